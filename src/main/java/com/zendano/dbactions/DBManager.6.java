package com.zendano.dbactions;
import com.zendano.incommon.inPage;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Base for stored-procedure access. Every concrete method follows one pattern: take a fresh
 * connection from getConnection(), run one procedure through the JDBC "{call ...}" escape, read
 * any OUT values, then close the statement and the connection in finally. The methods that return
 * a Vector are abstract and left to subclasses.
 */
public abstract class DBManager {

    /**
     * The logger is named after the package, so level settings for the package govern every class
     * in it. The entering and exiting records are written at FINER, so they show only when that
     * level is enabled.
     */
    private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());


    /** Return size of storage
     * @param storageId
     * @return size of storage
     * @throws java.sql.SQLException
     */
    public long getStorageSize(long storageId) throws SQLException {
        // The exiting record is written only on a normal return. When an exception escapes, the
        // log holds an entering record with no matching exiting record.
        fLogger.entering(this.getClass().getName(),"getStorageSize");
        long res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getStorageSize(?,?,?)}");
            call.setLong(1, storageId);
            // The second input is always -1. No caller value reaches this position.
            call.setInt(2, -1);
            call.registerOutParameter(3, Types.BIGINT);
            // The same message is logged before and after execute(). A lone first record therefore
            // marks a procedure call that never returned.
            fLogger.info("sp_getStorageSize");
            call.execute();
            fLogger.info("sp_getStorageSize");
            // getLong returns 0 when the OUT value is SQL NULL, so a NULL result and a real zero
            // both come back as 0.
            res = call.getLong(3);
        } catch (SQLException ex) {
            // The exception is printed to stderr and logged twice, once with its stack trace and
            // once as a plain message. The same object is then rethrown, so callers still see its
            // SQLState and vendor code.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // The statement is closed before its connection. Each close sits in its own try, so a
            // failure closing one never skips the other, and a close error is only logged and
            // never replaces the exception from the try block.
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                // conn is still null when getConnection() throws. This call then raises
                // NullPointerException, which the catch below absorbs, so the SQLException from
                // the try block still reaches the caller unchanged.
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"getStorageSize");
        return res;
    }

    /** Delete storage from DB
     * @param storageId
     * @param pathBuff file path for physical deletion
     * @param isCompressed
     * @throws java.sql.SQLException
     */
    public void deleteStorage(long storageId, StringBuffer pathBuff, Integer isCompressed) throws SQLException {
        fLogger.entering(this.getClass().getName(),"deleteStorage");
        String path = "";
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deleteStorage(?,?,?)}");
            call.setLong(1, storageId);
            call.registerOutParameter(2, Types.VARCHAR);
            call.registerOutParameter(3, Types.INTEGER);
            fLogger.info("sp_deleteStorage");
            call.execute();
            fLogger.info("sp_deleteStorage");
            path = call.getString(2);
            isCompressed = call.getInt(3);
            // The literal text "null", in any letter case, is treated like SQL NULL. In both cases
            // nothing is appended to the buffer.
            if(path == null || path.equalsIgnoreCase("null"))
                path = "";
            // The path is appended, not assigned, so callers pass an empty buffer to receive the
            // path alone. A null buffer throws NullPointerException, which the SQLException
            // handler does not catch, but the finally block still closes the statement and
            // connection.
            pathBuff.append(path);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"deleteStorage");
    }

    /**Updates storage synopsis with information about added page
     * @param storageId
     * @param page page to be added synopsis
     * @throws java.sql.SQLException
     */
    public abstract void addPageToStorageDetail(long storageId, inPage page) throws SQLException;

    /**Updates page information in storage synopsis
     * @param storageId
     * @param page page to be updated in synopsis
     * @throws java.sql.SQLException
     */
    public void updateStorageDetail(long storageId, inPage page) throws SQLException {
        fLogger.entering(this.getClass().getName(),"updateStorageDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_updateStorageDetail(?,?,?,?,?)}");
            // page must be non-null. A null page throws NullPointerException here, after the
            // connection is already open. The finally block still returns the connection.
            long id = page.getId();
            String name = page.getName();
            long size = page.getSize();
            String description = page.getDescription();
            String virtualName = page.getVirtualName();
            // Positions follow the procedure's parameter list, not the getter order: description
            // is bound at 3, before size at 4.
            call.setLong(1, id);
            call.setString(2, name);
            call.setString(3, description);
            call.setLong(4, size);
            call.setString(5, virtualName);
            fLogger.info("sp_updateStorageDetail");
            call.execute();
            fLogger.info("sp_updateStorageDetail");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"updateStorageDetail");
    }

    /**Deletes storage and all pages info from storage synopsis
     * @param storageId
     * @throws java.sql.SQLException
     */
    public void deleteStorageDetail(long storageId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"deleteStorageDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deleteStorageDetail(?)}");
            call.setLong(1, storageId);
            fLogger.info("sp_deleteStorageDetail");
            call.execute();
            fLogger.info("sp_deleteStorageDetail");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"deleteStorageDetail");
    }

    /**Deletes page from storage synopsis
     * @param pageId
     * @throws java.sql.SQLException
     */
    public void deletePageFromStorageDetail(long pageId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"deletePageFromStorageDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deletePageFromStorageDetail(?)}");
            call.setLong(1, pageId);
            fLogger.info("sp_deletePageFromStorageDetail");
            call.execute();
            fLogger.info("sp_deletePageFromStorageDetail");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"deletePageFromStorageDetail");
    }



    /** Activates or inactivates user
     * @param userId
     * @param activated
     * @throws java.sql.SQLException
     */
    public void setUserActivated(int userId, boolean activated) throws SQLException {
        fLogger.entering(this.getClass().getName(),"setUserActivated");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_activateUser(?,?)}");
            call.setInt(1, userId);
            // setBoolean leaves the mapping to the driver's boolean or bit type, so the procedure
            // receives true or false rather than a number chosen here.
            call.setBoolean(2, activated);
            fLogger.info("sp_activateUser");
            call.execute();
            fLogger.info("sp_activateUser");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"setUserActivated");
    }

    /** Binds or unbinds user to machine
     * @param userId
     * @param machine
     * @param bind
     * @throws java.sql.SQLException
     */
    public void bindUserMachine(int userId, String machine, boolean bind) throws SQLException {
        fLogger.entering(this.getClass().getName(),"bindUserMachine");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Logs the raw arguments before the call, so a failure in prepareCall or execute can
            // be traced to the exact user and machine.
            fLogger.info("Prepare call sp_bindUserMachine with userId="+userId+"machine="+machine+"bind="+bind);
            call = conn.prepareCall("{call sp_bindUserMachine(?,?,?)}");
            call.setInt(1, userId);
            call.setString(2, machine);
            call.setBoolean(3, bind);
            fLogger.info("sp_bindUserMachine");
            call.execute();
            fLogger.info("sp_bindUserMachine");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"bindUserMachine");
    }

    /**Returns machines list binded to user
     * @param userName
     * @return machines binded to user
     * @throws java.sql.SQLException
     */
    public abstract Vector getUserMachines(String userName)  throws SQLException;

    /**Returns users list binded to machine
     * @param machine
     * @return users binded to machine
     * @throws java.sql.SQLException
     */
    public abstract Vector getMachineUsers(String machine)  throws SQLException;

    //////////////////////////////Work flow actions///////////////////////////////////////
    /** Returns users of workflow*/
    public abstract Vector wFGetUsers(int wfID) throws SQLException;

    /**Sets user state in workflow*/
    public void wFSetUserState(int wfID, int userId, int state) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFSetUserState");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFSetUserState(?,?,?)}");
            call.setInt(1, wfID);
            call.setInt(2, userId);
            call.setInt(3, state);
            fLogger.info("sp_WFSetUserState");
            call.execute();
            fLogger.info("sp_WFSetUserState");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFSetUserState");
    }

    /**Sets user subscription in workflow*/
    public void wFSetUserSub(int wfID, int userId, int subID) throws SQLException {
        // Unlike the other methods, this passes wfID to entering, so the FINER record also carries
        // the workflow id.
        fLogger.entering(this.getClass().getName(),"wFSetUserSub",wfID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFSetUserSub(?,?,?)}");
            call.setInt(1, wfID);
            call.setInt(2, userId);
            call.setInt(3, subID);
            fLogger.info("sp_WFSetUserSub");
            call.execute();
            fLogger.info("sp_WFSetUserSub");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFSetUserSub");
    }

    /**Returns user active subscriptions*/
    public abstract Vector wFGetUserActiveSubs(int wfID, int userId) throws SQLException;

    /**Returns next active user for task*/
    public int wFGetNextActiveUser(int taskID) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFGetNextActiveUser");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFGetNextActiveUser(?,?)}");
            call.setInt(1, taskID);
            // getInt returns 0 for a SQL NULL OUT value, so a NULL and a real 0 reach the caller
            // as the same 0.
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFGetNextActiveUser");
            call.execute();
            fLogger.info("sp_WFGetNextActiveUser");
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFGetNextActiveUser");
        return res;
    }

    /**Returns next user for task*/
    public int wFGetNextUser(int taskID) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFGetNextUser");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFGetNextUser(?,?)}");
            call.setInt(1, taskID);
            // As in wFGetNextActiveUser, a SQL NULL result arrives as 0.
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFGetNextUser");
            call.execute();
            fLogger.info("sp_WFGetNextUser");
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFGetNextUser");
        return res;
    }

    /**Checks in document to workflow; returns both output values joined by "$"*/
    public String wFCheckin(int wfId, long docId, int statusId, int userId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFCheckin");
        String res = "";
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFCheckin(?,?,?,?,?,?)}");
            // Positions follow the procedure, not the method signature: statusId goes first, then
            // wfId, userId and docId.
            call.setInt(1, statusId);
            call.setInt(2, wfId);
            call.setInt(3, userId);
            call.setLong(4, docId);
            call.registerOutParameter(5, Types.INTEGER);
            call.registerOutParameter(6, Types.VARCHAR);
            fLogger.info("sp_WFCheckin");
            call.execute();
            fLogger.info("sp_WFCheckin");
            // getInt gives 0 for SQL NULL and getString gives null. For example, OUT values 7 and
            // "abc" produce "7$abc", while two NULLs produce "0$null". Callers splitting on "$"
            // must allow for that text.
            int segment = call.getInt(5);
            String ext = call.getString(6);
            res = segment+"$"+ext;
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFCheckin");
        return res;
    }

    /**Returns pending user's documents*/
    public abstract Vector wFGetPendingDocuments(int wfID, int userId) throws SQLException;

    /**Checks out workflow task*/
    public int wFCheckout(int taskID) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFCheckout");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFCheckout(?,?)}");
            call.setInt(1, taskID);
            // The result is read from OUT position 2 after execute(). Reading it before execute()
            // is not valid in JDBC.
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFCheckout");
            call.execute();
            fLogger.info("sp_WFCheckout");
            // A SQL NULL from the procedure becomes 0.
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFCheckout");
        return res;
    }

    /**Returns workflow list*/
    public abstract Vector wFGetWorkFlows() throws SQLException;

    /**Returns document count in node*/
    public int getNodeDocumentsCount(int nodeId, int userId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"getNodeDocumentsCount");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The count is computed for the given user as well as the node, so the same node can
            // return different counts per user.
            call = conn.prepareCall("{call sp_getNodeDocumentsCount(?,?,?)}");
            call.setInt(1, nodeId);
            call.setInt(2, userId);
            call.registerOutParameter(3, Types.INTEGER);
            fLogger.info("sp_getNodeDocumentsCount");
            call.execute();
            fLogger.info("sp_getNodeDocumentsCount");
            // A SQL NULL count is returned as 0.
            res = call.getInt(3);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"getNodeDocumentsCount");
        return res;
    }

    /** Creates workflow with given name*/
    public int wFCreateWorkFlow(String wFName) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFCreateWorkFlow");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFCreateWorkFlow(?,?)}");
            // The name is passed to the procedure exactly as given. Nothing is trimmed or checked
            // here, so an empty name reaches the database as an empty string.
            call.setString(1, wFName);
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFCreateWorkFlow");
            call.execute();
            fLogger.info("sp_WFCreateWorkFlow");
            // The method returns the integer the procedure writes to OUT position 2. A SQL NULL
            // becomes 0.
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFCreateWorkFlow");
        return res;
    }

}
