package com.zendano.dbactions;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Common ancestor for DocuNet database access through procedures.
 * Descendants must implement the abstract methods.
 */
public abstract class DBManager{

    /**
     * The logger is named after the package, so every class in the package shares its level and
     * handlers. Entry and exit records use getClass().getName(), so they carry the concrete
     * subclass name, not DBManager.
     */
    private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());

    /**
     * Get access level for user.
     * @param id numeric identifier for user.
     * @return access level for selected user.
     */
    public int getUserLevel(int id)throws SQLException{
        // Each method here follows one pattern. It takes its own connection from getConnection,
        // runs a single stored procedure, then closes the statement and the connection in finally.
        // No transaction spans two methods, so two calls from a caller are never atomic. An
        // SQLException is logged and rethrown, and in that case the exiting record is never
        // written.
        fLogger.entering(this.getClass().getName(), "getUserLevel", id);
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getUserLevel(?,?)}");
            // The int id is widened to long for the first procedure parameter, so every int value
            // is passed unchanged.
            call.setLong(1, id);
            call.registerOutParameter(2,java.sql.Types.INTEGER);
            // This info line is written once before execute and again after it with the same text.
            // A single line with no partner marks a call that threw or never returned.
            fLogger.info("sp_getUserLevel");
            call.execute();
            fLogger.info("sp_getUserLevel");
            // getInt returns 0 when the procedure leaves the output NULL, so a caller cannot tell
            // 0 apart from "no level".
            res=call.getInt(2);
        }
        catch(SQLException ex){
            // The exception is rethrown unchanged after logging, so callers see the driver's own
            // SQLException and error code.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            // Close failures are caught as Exception and only logged. A failing close can
            // therefore never replace the value being returned or the SQLException already
            // propagating.
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            // If getConnection threw, conn is still null here and close throws
            // NullPointerException. The catch below logs it, and the original SQLException still
            // reaches the caller. The statement is always closed before its connection.
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getUserLevel");
        return res;

    }

    /**
     * Get information on all relative users for given user.
     * This method must be implemented by some subclass.
     *
     * @param id user identifier to find relatives
     * @return List of relative users.
     */
    public abstract Vector getRelativeUserInfo(int id) throws SQLException;

    /**
     * Get groups, relative to some user.
     * This method must be implemented by some subclass.
     * @param id user identifier to search relative group.
     * @return list of relative groups.
     */
    public abstract Vector getRelativeGroupsInfo( int id)throws SQLException;

    /**
     * Add new group to DocuNet.
     * @param groupInfo data for new group to add.
     */
    public void addDocunetGroup(GroupInfo groupInfo) throws SQLException{
        // groupInfo must not be null. A null argument throws NullPointerException from
        // getGroupName, which the SQLException catch does not handle, though finally still closes
        // the connection.
        fLogger.entering(this.getClass().getName(), "addDocunetGroup");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // Parameters go to the procedure in the order name, level, group id, not in the order
            // GroupInfo declares them.
            call=conn.prepareCall("{call sp_addDocunetGroup(?,?,?)}");
            call.setString(1, groupInfo.getGroupName());
            call.setInt(2,groupInfo.getGroupLevel());
            call.setInt(3, groupInfo.getGroupID());
            fLogger.info("sp_addDocunetGroup");
            call.execute();
            fLogger.info("sp_addDocunetGroup");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "addDocunetGroup");
    }

    /**
     * Get access level for given group.
     * @param id numeric identifier for group.
     * @return access level for given group.
     */
    public int getGroupLevel(int id) throws SQLException{
        // This follows the same borrow, call and close pattern as getUserLevel.
        fLogger.entering(this.getClass().getName(), "getGroupLevel");
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getGroupLevel(?,?)}");
            // The int group id is widened to long to match the first procedure parameter.
            call.setLong(1, id);
            call.registerOutParameter(2,Types.INTEGER);
            fLogger.info("sp_getGroupLevel");
            call.execute();
            fLogger.info("sp_getGroupLevel");
            // A NULL output reads as 0 here, the same value as a group with level 0.
            res=call.getInt(2);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getGroupLevel");
        return res;
    }

    /**
     * Get role of given user in given storage.
     */
    public int getStorageRole(long storageId, int userId) throws SQLException{
        // This follows the same borrow, call and close pattern. The storage id is a long and the
        // user id an int, and they are bound in that order.
        fLogger.entering(this.getClass().getName(), "getStorageRole");
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getStorageRole(?,?,?)}");
            call.setLong(1, storageId);
            call.setInt(2, userId);
            call.registerOutParameter(3,Types.INTEGER);
            fLogger.info("sp_getStorageRole");
            call.execute();
            fLogger.info("sp_getStorageRole");
            // A NULL output, for example a user with no role in the storage, reads as 0.
            res=call.getInt(3);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getStorageRole");
        return res;
         
    }

    /**
     * Set role of given user in given storage.
     */
    public void setStorageUserRole(long storageid, int userid, int roleid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "setStorageUserRole");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // Storage, user and role are bound in the same order as the method parameters.
            call=conn.prepareCall("{call sp_setStorageUserRole(?,?,?)}");
            call.setLong(1, storageid);
            call.setInt(2, userid);
            call.setInt(3, roleid);
            fLogger.info("sp_setStorageUserRole");
            call.execute();
            fLogger.info("sp_setStorageUserRole");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "setStorageUserRole");
    }

    /**
     * Set role of given group in given storage.
     */
    public void setStorageGroupRole(long storageid, int groupid, int roleid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "setStorageGroupRole");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_setStorageGroupRole(?,?,?)}");
            call.setLong(1, storageid);
            // The group id is bound with setLong while the role id uses setInt. The int argument
            // is widened, so its value is unchanged.
            call.setLong(2, groupid);
            call.setInt(3, roleid);
            fLogger.info("sp_setStorageGroupRole");
            call.execute();
            fLogger.info("sp_setStorageGroupRole");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "setStorageGroupRole");
    }

    /**
     * This method must be implemented by some subclass.
     * @param doctype requested document type.
     * @return list of identifiers for groups, allowed to work with given document type.
     */
    public abstract Vector getDoctypeAllGroupAllowed(int doctype) throws SQLException;

    /**
     * This method must be implemented by some subclass.
     *
     * @param doctype requested document type.
     * @return list of identifiers for users, allowed to work with given document type.
     */
    public abstract Vector getDoctypeAllUserAllowed(int doctype) throws SQLException;

    /**
     * Determines was given group could work with given document type.
     * @param doctype document type identifier to check.
     * @param groupid group identifier to check.
     * @return true if the group is allowed to work with the document type.
     */
    public boolean getDoctypeGroupAllowed(int doctype, int groupid) throws SQLException{
        // res is only returned after a successful execute. On failure the exception is rethrown
        // instead of returning false.
        fLogger.entering(this.getClass().getName(), "getDoctypeGroupAllowed");
        boolean res=false;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getDoctypeGroupAllowed(?,?,?)}");
            call.setInt(1, doctype);
            call.setLong(2, groupid);
            call.registerOutParameter(3,Types.INTEGER);
            fLogger.info("sp_getDoctypeGroupAllowed");
            call.execute();
            fLogger.info("sp_getDoctypeGroupAllowed");
            // The output is registered as INTEGER but read with getBoolean. By JDBC rules 0 gives
            // false and 1 gives true, and SQL NULL also gives false, so a missing row reads as
            // "not allowed".
            res=call.getBoolean(3);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getDoctypeGroupAllowed");
        return res;
    }

    /**
     * Determines was given user could work with given document type.
     * @param doctype document type identifier to check.
     * @param usrid user identifier to check.
     * @return true if the user is allowed to work with the document type.
     */
    public boolean getDoctypeUserAllowed(int doctype, int usrid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "getDoctypeUserAllowed");
        boolean res=false;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getDoctypeUserAllowed(?,?,?)}");
            call.setInt(1, doctype);
            call.setLong(2, usrid);
            call.registerOutParameter(3,Types.INTEGER);
            fLogger.info("sp_getDoctypeUserAllowed");
            call.execute();
            fLogger.info("sp_getDoctypeUserAllowed");
            // This has the same INTEGER-to-boolean reading as getDoctypeGroupAllowed: 0 or NULL is
            // false and 1 is true.
            res=call.getBoolean(3);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getDoctypeUserAllowed");
        return res;
    }

    /**
     * Add document or folder to user history list.
     * @param id document or folder identifier to add to history.
     * @param userid user identifier for which history record will be added.
     */
    public void addToHistory(long id, int userid ) throws SQLException{
        fLogger.entering(this.getClass().getName(), "addToHistory");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The item id and the user id are bound in the same order as the method parameters.
            call=conn.prepareCall("{call sp_addToHistory(?,?)}");
            call.setLong(1,id);
            call.setInt(2,userid);
            fLogger.info("sp_addToHistory");
            call.execute();
            fLogger.info("sp_addToHistory");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "addToHistory");
    }

    /**
     * Add document or folder to user favorites..
     * @param id folder or document id to add to favorites.
     * @param caption display name of the favorite item.
     * @param userid user id for user, adding favorite item.
     */
    public void addToFavorites(long id, String caption, int userid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "addToFavorites");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The method takes (id, caption, userid), but the procedure expects (id, userid,
            // caption). The setters below do the reordering, so keep them in step if either side
            // changes.
            call=conn.prepareCall("{call sp_addToFavorites(?,?,?)}");
            call.setLong(1, id);
            call.setInt(2, userid);
            call.setString(3, caption);
            fLogger.info("sp_addToFavorites");
            call.execute();
            fLogger.info("sp_addToFavorites");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "addToFavorites");
    }

    /**
     * Delete document or folder from user's favorite list.
     * @param id folder or document identifier.
     * @param caption display name of the favorite item.
     * @param userid favorite's owner identifier.
     */
    public void deleteFromFavorites(long id, String caption, int userid ) throws SQLException{
        fLogger.entering(this.getClass().getName(), "deleteFromFavorites");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // As in addToFavorites, the procedure order is id, userid, caption, which differs from
            // the Java parameter order.
            call=conn.prepareCall("{call sp_deleteFromFavorites(?,?,?)}");
            call.setLong(1, id);
            call.setInt(2, userid);
            call.setString(3, caption);
            fLogger.info("sp_deleteFromFavorites");
            call.execute();
            fLogger.info("sp_deleteFromFavorites");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "deleteFromFavorites");
    }

    /**
     * This method must be implemented by some subclass.
     * @param id folder or document identifier to delete from history.
     * @param caption children data item name to delete from history.
     * @param userid history owner user identifier.
     */
    public abstract void deleteFromHistory(long id, String caption, int userid ) throws SQLException;

    /**
     * Renames favorite node.
     * @param id favorite node identifier.
     * @param name new node name.
     * @param userid host user id.
     * @throws java.sql.SQLException
     */
    public void renameFavorites(long id, String name, int userid ) throws SQLException{
        fLogger.entering(this.getClass().getName(), "renameFavorites");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The procedure expects id, userid, new name, which differs from the Java order (id,
            // name, userid).
            call=conn.prepareCall("{call sp_renameFavorites(?,?,?)}");
            call.setLong(1,id);
            call.setInt(2,userid);
            call.setString(3,name);
            // Log lines for this method name sp_renameNode, not sp_renameFavorites, so search the
            // log for that text when tracing renames.
            fLogger.info("sp_renameNode");
            call.execute();
            fLogger.info("sp_renameNode");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "renameFavorites");
    }

    /**
     * Gets information on document identified by docid and belonged to storage stid.
     * This method must be implemented by some subclass.
     * @param docid document identifier to find.
     * @param stid storage identifier to which belongs document to find.
     * @param userid requesting user identifier.
     * @return DocInfo object filled with information on required document.
     */
    public abstract DocInfo getDocumentInfo(long docid,long stid,int userid) throws SQLException;

    /**
     * This method must be implemented by some subclass.
     * @param roleid role identifier to request.
     * @return information on the role with the given identifier.
     */
    public abstract RoleInfo getRoleInfo(int roleid) throws SQLException;

    /**
     * Get information on users assigned to work with given node.
     * This method must be implemented by some subclass.
     * @param nodeid node identifier for which user information wanted.
     * @param nodetype node type.
     * @return list of user security information.
     */
    public abstract Vector getNodeSecurityUsersInfo( int nodeid, int nodetype ) throws SQLException;

    /**
     * Gets total number of pages for document, stored under inode <b>fid</b>.
     * @param fid data record identifier for which total page number need to estimate.
     * @return total number of pages for inode.
     */
    public int getPagesCount(long fid)throws SQLException{
        // The entering record includes fid, so failures can be matched to the record that caused
        // them.
        fLogger.entering(this.getClass().getName(), "getPagesCount", fid);
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getPagesCount(?,?)}");
            call.setLong(1, fid);
            call.registerOutParameter(2,Types.INTEGER);
            fLogger.info("sp_getPagesCount");
            call.execute();
            fLogger.info("sp_getPagesCount");
            // A NULL output reads as 0, the same value as a record with no pages.
            res=call.getInt(2);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getPagesCount");
        return res;
    }

    /**
     * Removes user from group.
     * @param username name of the user to remove.
     * @param groupname name of the group to remove the user from.
     * @throws java.sql.SQLException
     */
    public void removeUserFromGroup(String username, String groupname) throws SQLException{
        fLogger.entering(this.getClass().getName(), "removeUserFromGroup");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The user and the group are identified by name, not by numeric id. The strings are
            // passed to the procedure as given, with no trimming or case change.
            call=conn.prepareCall("{call sp_removeUserFromGroup(?,?)}");
            call.setString(1, username);
            call.setString(2,groupname);
            fLogger.info("sp_removeUserFromGroup");
            call.execute();
            fLogger.info("sp_removeUserFromGroup");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "removeUserFromGroup");
    }

    /**
     * Delete group.
     * @param gr identifier of group to delete.
     */
    public void deleteGroup(int gr) throws SQLException{
        fLogger.entering(this.getClass().getName(), "deleteGroup");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The procedure is named sp_deleteDocuNetGroup, spelled differently from
            // sp_addDocunetGroup. Copy each name exactly as written when editing calls.
            call=conn.prepareCall("{call sp_deleteDocuNetGroup(?)}");
            // The group id is bound with setInt here, while getGroupLevel sends a group id with
            // setLong.
            call.setInt(1, gr);
            fLogger.info("sp_deleteDocuNetGroup");
            call.execute();
            fLogger.info("sp_deleteDocuNetGroup");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "deleteGroup");
    }

    /**
     * Returns information on users and their rights for document <b>Id</b>.
     * @param Id document identifier.
     * @param type type identifier.
     */
    public abstract Vector getDocumentSecurityUsersInfo( long Id, int type ) throws SQLException;

    /**
     * Gets security rights for users working with given storage.
     * This method must be implemented by some subclass.
     * @param stid storage identifier for which security information is required.
     * @param stype storage type identifier for which security information is required.
     */
    public abstract Vector getStorageSecurityUsersInfo( long stid,int stype ) throws SQLException;
}
