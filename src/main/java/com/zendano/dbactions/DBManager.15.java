package com.zendano.dbactions;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inNode;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Base for doctype, index, workflow, path and mask persistence. Read queries are abstract. Each
 * concrete write here makes exactly one stored-procedure call on a connection it obtains and
 * closes itself, so consecutive calls such as createMask, createSpec and bindMaskSpec never share
 * a connection.
 */
public abstract class DBManager {

    /**
     * Named after the package rather than the class, so every lookup by this package name gets the
     * same logger instance and level settings.
     */
    private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());
 

    public void setDoctypeUserSecurity(int doctypeId, int userId, int role) throws SQLException {

        // Logs entry with the doctype id. The matching exiting record is written only when the
        // call succeeds, because a rethrown exception leaves the method before it.
        fLogger.entering(getClass().getName(), "setDoctypeUserSecurity", doctypeId);
        CallableStatement stat = null;
        CacheConnection con = null;
        try {

        	con = getConnection();
            stat = con.prepareCall("{call sp_setDoctypeUserSecurity(?,?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, userId);
            stat.setInt(3, role);

            // The same message is logged before and after execute. A single occurrence without its
            // pair means the procedure threw.
            fLogger.info("sp_setDoctypeUserSecurity");
            stat.execute();
             fLogger.info("sp_setDoctypeUserSecurity");
        } catch (SQLException ex) {
            // The failure is printed, logged twice at SEVERE (once with the stack trace, once
            // without) and then rethrown unchanged. Callers still receive the original
            // SQLException.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // The statement and the connection are closed in separate try blocks, so a failure
            // closing one still lets the other close. Errors here are logged and swallowed, so
            // they never replace an SQLException already being rethrown.
            try {
                // stat is still null when getConnection or prepareCall failed, so it is closed
                // only if it was actually created.
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            // The statement is closed before its connection, so the statement is never touched
            // after the connection is closed.
            try {
            	con.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "setDoctypeUserSecurity");
    }

    public void setDoctypeGroupSecurity(int doctypeId, int groupId, int role) throws SQLException {

        fLogger.entering(getClass().getName(), "setDoctypeGroupSecurity", doctypeId);
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con= getConnection();
            stat = con.prepareCall("{call sp_setDoctypeGrpSecurity(?,?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, groupId);
            stat.setInt(3, role);

            fLogger.info("sp_setDoctypeGrpSecurity");
            stat.execute();
            fLogger.info("sp_setDoctypeGrpSecurity");

        } catch (SQLException ex) {

            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "setDoctypeGroupSecurity");
    }

    public void deleteDoctypeUserSecurity(int doctypeId, int userId) throws SQLException {

        fLogger.entering(getClass().getName(), "deleteDoctypeUserSecurity", doctypeId);
       CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            stat = con.prepareCall("{call sp_deleteDoctypeUsrSecurity(?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, userId);

            fLogger.info("sp_deleteDoctypeUsrSecurity");
            stat.execute();
            fLogger.info("sp_deleteDoctypeUsrSecurity");

        } catch (SQLException ex) {

            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "deleteDoctypeUserSecurity");
    }

    public void deleteDoctypeGroupSecurity(int doctypeId, int groupId) throws SQLException {

        // Unlike the other entry records, this one carries no parameter value.
        fLogger.entering(getClass().getName(), "deleteDoctypeGroupSecurity");
   CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            stat = con.prepareCall("{call sp_deleteDoctypeGrpSecurity(?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, groupId);

            fLogger.info("sp_deleteDoctypeGrpSecurity");
            stat.execute();
            fLogger.info("sp_deleteDoctypeGrpSecurity");

        } catch (SQLException ex) {

            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();}
             catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "deleteDoctypeGroupSecurity");
    }

    /**
     * Gets group security rights for a doctypeID
     * @param docTypeId Doctype ID
     * @return Vector of role objects
     * @throws SQLException
     */
    public abstract Vector getDocTypeGroupSecurityInfo(int docTypeId) throws SQLException;

    /** Gets Absolute Group Security rights for a doctype
     * 
     * @param docTypeId Doctype id
     * @return Vector of role Objects
     * @throws SQLException
     */
    public abstract Vector getAbsoluteDocTypeGroupSecurityInfo(int docTypeId) throws SQLException;

    /** Deletes Doc Type group Security Info
     * 
     * @param docTypeId Doctype id
     * @param grpId group Id
     * @throws SQLException
     */
    public void deleteDocTypeGroupSecurityInfo(int docTypeId, int grpId) throws SQLException {
        // Calls sp_deleteGroupDoctypeDesc, which is a different procedure from the one used by
        // deleteDoctypeGroupSecurity.
        fLogger.entering(getClass().getName(), "deleteDocTypeGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteGroupDoctypeDesc(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, grpId);
            fLogger.info("sp_deleteGroupDoctypeDesc");
            stat.execute();
            fLogger.info("sp_deleteGroupDoctypeDesc");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteDocTypeGroupSecurityInfo");

    }

    /** Bins doc type Goup with the security Info
     * 
     * @param docTypeId Doc type id
     * @param grpId group id
     * @param secId security Id
     * @throws SQLException
     */
    public void bindDocTypeGroupSecurityInfo(int docTypeId, int grpId, int secId) throws SQLException {
        fLogger.entering(getClass().getName(), "bindDocTypeGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con= getConnection();
            stat = con.prepareCall("{ call  sp_bindDocTypeGroupSecurity(?,?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, grpId);
            stat.setInt(3, secId);
            fLogger.info("sp_bindDocTypeGroupSecurity");
            stat.execute();
            fLogger.info("sp_bindDocTypeGroupSecurity");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "bindDocTypeGroupSecurityInfo");
    }

    

    /**
     * Gets group security rights for an IndexId
     * @param indexId indexId
     * @return Vector of role objects
     * @throws SQLException
     */
    public abstract Vector getIndexGroupSecurityInfo(long indexId) throws SQLException;

    /** Gets Absolute Group Security rights for a index
     *
     * @param indexId index id
     * @return Vector of role Objects
     * @throws SQLException
     */
    public abstract Vector getAbsoluteIndexGroupSecurityInfo(long indexId) throws SQLException;


    /** Deletes Index group Security Info
     *
     * @param indexId index
     * @param grpId group Id
     * @throws SQLException
     */
    public void deleteIndexGroupSecurityInfo(long indexId, int grpId) throws SQLException {
        fLogger.entering(getClass().getName(), "deleteIndexGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteIndexGroupSecurity(?,?)}");
            // The index id is bound as a long, matching the long index ids taken by all the index
            // methods.
            stat.setLong(1, indexId);
            stat.setInt(2, grpId);
            fLogger.info("sp_deleteIndexGroupSecurity");
            stat.execute();
            fLogger.info("sp_deleteIndexGroupSecurity");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteIndexGroupSecurityInfo");

    }

    /** Bins doc type Goup with the security Info
     *
     * @param indexId index id
     * @param grpId group id
     * @param secId security Id
     * @throws SQLException
     */
    public void bindIndexGroupSecurityInfo(long indexId, int grpId, int secId) throws SQLException {
        fLogger.entering(getClass().getName(), "bindIndexGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_bindIndexGroupSecurity(?,?,?)}");
            // The index id is bound as a long; the group and security ids stay int.
            stat.setLong(1, indexId);
            stat.setInt(2, grpId);
            stat.setInt(3, secId);
            fLogger.info("sp_bindIndexGroupSecurity");
            stat.execute();
            fLogger.info("sp_bindIndexGroupSecurity");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "bindIndexGroupSecurityInfo");
    }

    
    /**
     * Returns a raw Vector, so the element type is decided by the implementing class and is not
     * checked here.
     */
    public abstract Vector wf2getSeenDocTypes(int roleID) throws SQLException;

    public abstract Vector wf2getAppDocTypes(int roleID) throws SQLException;

    /**
     * Unlike the security methods above, this and the later workflow, path and mask writes only
     * print failures and write nothing to fLogger.
     */
    public String wF2Checkin(int wfID,long docId,int status,int userId) throws SQLException {
        // This empty value is never returned. On success it is always overwritten, and every
        // SQLException is rethrown.
        String subject="";
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            // The procedure takes status first, then workflow id, user id and document id. That is
            // not the order of this method's parameters. Positions 5 and 6 are outputs that are
            // read back after execute.
            stat = con.prepareCall("{call sp_WF2Checkin(?,?,?,?,?,?)}");
            stat.setInt(1, status);
            stat.setInt(2, wfID);
            stat.setInt(3, userId);
            stat.setLong(4, docId);
            stat.registerOutParameter(5, java.sql.Types.INTEGER);
            stat.registerOutParameter(6, java.sql.Types.VARCHAR);
            stat.execute();
            int _task=stat.getInt(5);
            String _taskdata=stat.getString(6);
            // Joins the task number and task data with "$", so 17 and "Review" give "17$Review".
            // The integer part never contains "$", so the first "$" always splits the two. A SQL
            // NULL task reads as 0, and a NULL data string becomes the text "null".
            subject=_task+"$"+_taskdata;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();}

             catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return subject;
    }

    
    public abstract Vector wf2GetUserTasks(int versionID) throws SQLException;

    /**
     * Passes docTypeId and grpId to the procedure in that order and reads nothing back.
     */
    public void setDocTypeDocumentsPath(int docTypeId, int grpId) throws SQLException {

        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_setDocTypeDocumentPath(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, grpId);

            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Add a alternative root to populate the new folder dialog.
     * 
     * @param docTypeId DocType Id
     * @param nodeId Node Id
     * @throws SQLException
     */
    public void addDocTypeShortcutsPath(int docTypeId, int nodeId) throws SQLException {
        fLogger.entering(getClass().getName(), "addDocTypeShortcutsPath");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_addDocTypeShortcutsPath(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, nodeId);
            fLogger.info("sp_addDocTypeShortcutsPath");
            stat.execute();

            fLogger.info("sp_addDocTypeShortcutsPath");

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "addDocTypeShortcutsPath");

    }

    /** Delete Shortcut folders set for Document Type
     * 
     * @param docTypeId DocType Id
     * @param nodeId Node Id
     * @throws SQLException
     */
    public void deleteDocTypeShortcutsPath(int docTypeId, int nodeId) throws SQLException {
         fLogger.entering(getClass().getName(), "deleteDocTypeShortcutsPath");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteDocTypeShortcutsPath(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, nodeId);
            fLogger.info("sp_deleteDocTypeShortcutsPath");
            stat.execute();
            fLogger.info("sp_deleteDocTypeShortcutsPath");

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteDocTypeShortcutsPath");

    }

    /** Gets the Documents Path where the document Generated or from third party Aplication
     *  should be stored
     * 
     * @param docTypeId Doctype Id
     * @return Document Path as string
     * @throws SQLException
     */
    public abstract String getDocTypeDocumentsPath(int docTypeId) throws SQLException;

    /** Gets the Shortcut paths which can be used for adding documents for this doctype
     * 
     * @param docTypeId DocType id
     * @return Vector of Shortcuts
     * @throws SQLException
     */
    public abstract Vector<inNode> getDocTypeShortcutsPaths(int docTypeId,int usrId) throws SQLException;

    public void wF2RejectTask(int userId, int taskId) throws SQLException {
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            // Passes the user id first and the task id second; nothing is read back.
            stat = con.prepareCall("{ call  sp_wF2RejectTask(?,?)}");
            stat.setInt(1, userId);
            stat.setInt(2, taskId);
            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Search Upon Tasks on bases of criteria entered.
     *
     * @param userID User Id
     * @param taskID Task Id
     * @param docID Document Id
     * @param taskStatus Task Status
     * @param fromDate From Date
     * @param toDate To Date
     * @return Vector of WorkFlow2Task
     * @throws SQLException
     */
    public abstract Vector<WorkFlow2Task> wF2SearchTask(int userID, int taskID, int docID, int taskStatus, String fromDate,String toDate) throws SQLException;

    public abstract int getIndexSecurity(long indexID,int grpId) throws SQLException;
    
    /** Creates a new Mask
     * 
     * @throws SQLException
     * @return Mask Id
     */
    public int createMask() throws SQLException{
    	CallableStatement stat = null;
    	int MaskId=0;
    	CacheConnection con = null;
    	 try {
             con = getConnection();
             // The only parameter is an output carrying the new mask id; no inputs are sent.
             stat = con.prepareCall("{ call  sp_createMask(?)}");
             stat.registerOutParameter(1,java.sql.Types.INTEGER);
             stat.execute();
             // A SQL NULL output reads back as 0 through getInt, indistinguishable from the
             // initial MaskId.
             MaskId = stat.getInt(1);
            
         } catch (SQLException ex) {
             ex.printStackTrace();
             throw ex;

         } finally {
             try {
                 if (stat != null) {
                     stat.close();
                     stat = null;
                 }
             } catch (Exception ex) {
                 ex.printStackTrace();
             }
             try {
            	 con.close();

             } catch (Exception ex) {
                 ex.printStackTrace();
             }
         }
    	return(MaskId);
    }
    
    
    /**
     * 
     * Creates a spec for a newly created mask
     * 
     */

    public int createSpec(int counterType, int maskId, boolean cyclic, String prefix,String suffix,String seperator, int numlen, int fmt,int length) throws SQLException{
    	CallableStatement stat = null;
    	int SpecId=0;
    	CacheConnection con = null;
    	 try {
             con = getConnection();
             // Takes nine inputs in the order set below, then returns the new spec id through the
             // tenth parameter, which is an output.
             stat = con.prepareCall("{ call  sp_createSpec(?,?,?,?,?,?,?,?,?,?)}");
             stat.setInt(1,counterType);
             stat.setInt(2,maskId);
             stat.setBoolean(3,cyclic);
             stat.setString(4,prefix);
             stat.setString(5,suffix);
             stat.setString(6,seperator);
             stat.setInt(7,numlen);
             stat.setInt(8,fmt);
             stat.setInt(9,length);
             stat.registerOutParameter(10,java.sql.Types.INTEGER);
             stat.execute();
             // A SQL NULL output reads back as 0 through getInt, the same value as the initial
             // SpecId.
             SpecId = stat.getInt(10);
             
         } catch (SQLException ex) {
             ex.printStackTrace();
             throw ex;

         } finally {
             try {
                 if (stat != null) {
                     stat.close();
                     stat = null;
                 }
             } catch (Exception ex) {
                 ex.printStackTrace();
             }
             try {
            	 con.close();

             } catch (Exception ex) {
                 ex.printStackTrace();
             }
         }
    	return(SpecId);
    	
    }
    
    
    /**
     * Passes the mask id first and the spec id second; nothing is read back.
     */
    public void bindMaskSpec(int maskId, int specId) throws SQLException {

        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_bindMaskSpec(?,?)}");
            stat.setInt(1, maskId);
            stat.setInt(2, specId);
            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /** Gets all masks
     *
     * @return IndexID:IndexName:DocTypeID:DocTypeName:MaskID:Mask Name
     * @throws SQLException
     */
    public abstract Vector getMasks() throws SQLException;
    
    /** Gets all specs of a mask
     *
     * @param maskId Mask id
     * @return SpecId:type:counterfmt:counterlen:prefix:suffix:separator:cyclic
     * @throws SQLException
     */
    public abstract Vector getMaskSpecs(int maskId) throws SQLException;
    
    public void bindDocTypeMask(int docTypeId, int maskId) throws SQLException {

        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_bindDocTypeMask(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, maskId);
            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public abstract Vector getDocTypeUserSecurityInfo(int docTypeId) throws SQLException;

    public abstract Vector getAbsoluteDocTypeUserSecurityInfo(int docTypeId) throws SQLException;

    /**
     * Calls sp_deleteUserDoctypeDesc, which is a different procedure from the one used by
     * deleteDoctypeUserSecurity, and writes no log records.
     */
    public void deleteDocTypeUserSecurityInfo(int docTypeId, int userId) throws SQLException {
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteUserDoctypeDesc(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, userId);
            stat.execute();


        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

}
