package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inNode;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Oracle implementation of DBManager built on stored procedures and functions. Each method takes
 * its own connection from getConnection and closes its statement, then the connection, in a
 * finally block.
 */
public class OracleDBManager extends DBManager {

    /**
     * Named after the package, so logging settings for the package apply to this class.
     */
    private static final Logger fLogger =
        Logger.getLogger(OracleDBManager.class.getPackage().getName());

    @Override
    public int addUser(long clientId, FieldSet item) throws SQLException {
        fLogger.entering(getClass().getName(), "addUser");
        java.sql.CallableStatement call = null;
        java.sql.CallableStatement descCall = null;
        snaq.db.CacheConnection conn = null;
        int res = -1;
        try {
            int i = 0;
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
            // Function-call syntax: parameter 1 is the returned new user ID, and parameters 2 to 6
            // are the inputs in the order set below.
            call = oracleCon.prepareCall("{call ?:= sp_addUser(?,?,?,?,?)}");
            call.registerOutParameter(1, java.sql.Types.INTEGER);
            call.setString(2,item.getString("userName"));
            int roleID = item.getInteger("roleID", 0);
            // A roleID of 0 or an absent roleID is sent as SQL NULL rather than as 0.
            if (roleID != 0)
              call.setInt(3,roleID);
            else
              call.setNull(3,java.sql.Types.INTEGER);
            call.setInt(4,item.getInteger("active"));
            call.setInt(5, item.getInteger("userType", 0));
            call.setInt(6, item.getInteger("userMode", 0));                                             
            fLogger.info("sp_addUser");
            call.execute();
            fLogger.info("end sp_addUser");
            res = call.getInt(1);
            // Descriptors are written only for userType 0, and a missing userType also counts as
            // 0. The new row's ID returned by sp_addUser becomes the user key for each descriptor
            // entry.
            if (item.getInteger("userType", 0) == 0) {
              Integer[] descriptor = (Integer[])item.get("descriptor");
              // The descriptor array is read from index 1 to 21, so it needs at least 22 elements
              // and its element 0 is never written. A null element fails on unboxing with a
              // NullPointerException, which the SQLException handler below does not log, though
              // the finally block still closes the statement and connection.
              for (int j=1; j<=21; j++) {
                int val = descriptor[j];
                descCall = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                descCall.setInt(1,j);
                descCall.setInt(2,res);
                descCall.setInt(3,val);
                fLogger.info("sp_updateAdminDescriptor");
                descCall.execute();
                fLogger.info("end sp_updateAdminDescriptor");
              }
            }
            if (descCall != null)
              descCall.close();
        } catch(SQLException ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (call != null) 
                try {call.close(); } catch (Exception ex) {ex.printStackTrace(); fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());}
            if (conn != null)
                try {conn.close();} catch (Exception ex) {ex.printStackTrace(); fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "addUser", res);
        return(res);                
    }

    @Override
    public void updateUser(long clientId, FieldSet item) throws SQLException {
        fLogger.entering(getClass().getName(), "updateUser");
        java.sql.CallableStatement call = null;
        java.sql.CallableStatement descCall = null;
        snaq.db.CacheConnection conn = null;
        int res = -1;
        try {            
            int i = 0;
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
            // The counter advances before each setter, so the parameters fill positions 1 to 6 in
            // the order sp_updateUser declares them.
            i++;
            call.setInt(i,item.getInteger("userID"));
            i++;
            call.setString(i,item.getString("userName"));
            int roleID = item.getInteger("roleID", 0);
            if (roleID != 0) {
              i++;
              call.setInt(i,roleID);
            } else {
              i++;
              call.setNull(i,java.sql.Types.INTEGER);
            }
            i++;
            // Here a missing "active" defaults to 0, whereas addUser has no default for it.
            call.setInt(i,item.getInteger("active",0));
            i++;
            call.setInt(i,item.getInteger("userType",0));                        
            i++;
            call.setInt(i,item.getInteger("userMode",0));                                    
            fLogger.info("sp_updateUser");
            call.execute();
            fLogger.info("sp_updateUser");
            // The default here is 1, so a FieldSet without userType skips the descriptor update.
            // In addUser a missing userType defaults to 0, which writes descriptors.
            if (item.getInteger("userType", 1) != 1) {
              Integer[] descriptor = (Integer[])item.get("descriptor");
              for (int j=1; j<=21; j++) {
                int val = descriptor[j];
                descCall = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                descCall.setInt(1,j);
                descCall.setInt(2,item.getInteger("userID"));
                descCall.setInt(3,val);
                fLogger.info("sp_updateAdminDescriptor");
                descCall.execute();
                fLogger.info("sp_updateAdminDescriptor");
              }
            }
        } catch(SQLException ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (call != null) 
                try {call.close(); } catch (Exception ex) {ex.printStackTrace();fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());
            }
            if (conn != null)
                try {conn.close();} catch (Exception ex) {ex.printStackTrace();fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "updateUser");
    }

    @Override
    public java.util.Vector getAdminDescriptor(int userID) throws SQLException {
        java.util.Vector vec = new java.util.Vector();
        java.sql.ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ? := sp_getAdminDescriptor(?)}");
            // The function returns a cursor, which requires the raw Oracle connection and the
            // Oracle CURSOR type. getObject then yields it as a ResultSet.
            call.registerOutParameter(1,oracle.jdbc.driver.OracleTypes.CURSOR);
            call.setInt(2,userID);
            call.execute();
            res = (java.sql.ResultSet)call.getObject(1);
            while(res.next()) {
                // Each row becomes a FieldSet with nodeID and roleValue, in the order the cursor
                // returns them.
                FieldSet desc = new FieldSet();
                desc.setField("nodeID",res.getInt("node_id"));
                desc.setField("roleValue",res.getInt("role_value"));
                vec.add(desc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ex) {}
            if (call != null)
                try {call.close();} catch (Exception ex) {}
            // If getConnection failed, conn is still null, and the resulting exception is caught
            // here.
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return vec;
    }

    @Override
    public void wf2CreateXmlShape(int wfId, int wfJobId, String xml, int isJob) throws SQLException{
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            // No Oracle-specific types are needed, so the pooled connection's own prepareCall is
            // used.
            call = conn.prepareCall("{call sp_createWorkflowXmlShape(?,?,?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,wfJobId);
            call.setString(3,xml);
            call.setInt(4,isJob);                        
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
    }

    @Override
    public java.util.Vector wf2GetWorkflowXmlShapes(int wfId) throws SQLException {
        java.util.Vector result = new java.util.Vector();
        java.util.Vector row = new java.util.Vector();
        java.sql.ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{ call ? := sp_getWorkflowXmlShapes(?) }");
            call.registerOutParameter(1,oracle.jdbc.driver.OracleTypes.CURSOR);
            call.setInt(2,wfId);
            call.execute();
            res = (java.sql.ResultSet)call.getObject(1);
            while(res.next()) {
                // Each row is a three-element Vector of strings: job ID, XML text, and the type
                // column that wf2CreateXmlShape stores as isJob.
                row = new java.util.Vector();				
                int wfJobId = res.getInt("wf_job_id");                                
                String xml = res.getString("xmlString");                                
                int isJob = res.getInt("type");                                
                row.addElement(String.valueOf(wfJobId));
                row.addElement(xml);
                row.addElement(String.valueOf(isJob));
                result.addElement(row);
            }
        } catch(SQLException ex) { 
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        
        return(result);        
    }    

    @Override
    public void deleteNode(int nodeID, int ParentID) throws SQLException {
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_deleteNode(?,?)}");
            call.setInt(1,nodeID);
            // The parent is passed along with the node so the procedure knows which link to
            // remove.
            call.setInt(2,ParentID);                        
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
    }

    @Override
    public void copyNode(inNode node, int to) throws SQLException {
        fLogger.entering(getClass().getName(), "copyNode");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_copyNode(?,?,?)}");
            // The node's current parent and the target are both passed, so the node must already
            // carry its parent ID.
            call.setInt(1,node.getID());
            call.setInt(2,node.getParent());                        
            call.setInt(3,to);                        
            fLogger.info("sp_copyNode");
            call.execute();
            fLogger.info("end sp_copyNode");
        } catch(SQLException ex) {          
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "copyNode");
    }
    @Override
    public void createSearch(String searchTableName) throws SQLException,SQLException,IOException {
        fLogger.entering(getClass().getName(), "createSearch");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_createsearchtable(?)}");
            // The table name is passed on with every hyphen turned into an underscore, for example
            // "acct-2-x" becomes "acct_2_x". A null name throws a NullPointerException after the
            // connection is taken, and the finally block still releases it.
            searchTableName = searchTableName.replaceAll("-","_");
            call.setString(1,searchTableName);
            fLogger.info("createSearch");
            call.execute();
            fLogger.info("end createSearch");
        } catch(SQLException ex) {          
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                          fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                          fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "createSearch");
    }
    
    @Override
    public void setUserType(int userId, int userType) throws SQLException {
        fLogger.entering(getClass().getName(), "setUserType");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserType(?,?)}");
            call.setInt(1,userId);
            call.setInt(2,userType);                        
            fLogger.info("sp_setUserType");
            call.execute();
            fLogger.info("sp_setUserType");
        } catch(SQLException ex) {
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {
                fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());ex.printStackTrace();}
            try {conn.close();} catch (Exception ex) {
                fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());ex.printStackTrace();}
        }
        fLogger.exiting(getClass().getName(), "setUserType");
    }    

    @Override
    public void setUserMode(int userId, int userMode) throws SQLException {
        fLogger.entering(getClass().getName(), "setUserMode");
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;
        
        try {			 
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserMode(?,?)}");
            call.setInt(1,userId);
            call.setInt(2,userMode);                        
            fLogger.info("sp_setUserMode");
            call.execute();
            fLogger.info("sp_setUserMode");
        } catch(SQLException ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                         fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                         fLogger.severe(ex.getMessage());}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                         fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);
                                                                                                                                         fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "setUserMode");
    }
    
    @Override
    public void updateAdminDescriptor(int userId, FieldSet item) throws SQLException {
        fLogger.entering(getClass().getName(), "updateAdminDescriptor");
        java.sql.ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
            // This method casts to int[], while addUser and updateUser cast the same "descriptor"
            // field to Integer[]. A FieldSet built for one of them fails the cast in the other
            // with a ClassCastException.
            int[] descriptor = (int[])item.get("descriptor");
            for (int j=1; j<=21; j++) {
                int val = descriptor[j];
                call = oracleCon.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                call.setInt(1,j);
                call.setInt(2,userId);
                call.setInt(3,val);
                fLogger.info("sp_updateAdminDescriptor");
                call.execute();
                fLogger.info("sp_updateAdminDescriptor");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ex) {
                    fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
                    fLogger.severe(ex.getMessage());
                }                
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {
                fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
                fLogger.severe(ex.getMessage());
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();
                                                                                                                                        fLogger.log(java.util.logging.Level.SEVERE,ex.getMessage(),ex);            
                                                                                                                                        fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(getClass().getName(), "updateAdminDescriptor");
        return;
    }    

    @Override
    public Hashtable getUsers_V4(long clientId) throws SQLException {
        java.util.Hashtable users = new java.util.Hashtable();
        java.sql.ResultSet res = null;
        java.sql.ResultSet descRes = null;
        int userID = 0;
        int userLevel = 1000;
        java.sql.CallableStatement call = null;
        java.sql.CallableStatement descCall = null;
        java.sql.CallableStatement levelCall = null;
        snaq.db.CacheConnection conn = null;
        try {
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
            // Function returning a cursor over all users. The clientId argument is not passed to
            // it.
            call = oracleCon.prepareCall("{call ? := sp_getUsers()}");
            call.registerOutParameter(1, oracle.jdbc.driver.OracleTypes.CURSOR);
            call.execute();
            res = (java.sql.ResultSet) call.getObject(1);
            while(res.next()) {
                FieldSet user = new FieldSet();
                userID = res.getInt("user_id");
                user.setField("userID",userID);
                user.setField("userName",res.getString("user_name"));
                // The stored password column is copied into each user's FieldSet.
                user.setField("password",res.getString("password"));
                user.setField("roleID",res.getInt("role_id"));
                user.setField("active",res.getInt("active"));
		user.setField("userType",res.getInt("user_type"));
		user.setField("userMode",res.getInt("user_mode"));
                
                // A new descriptor statement is prepared and closed for every user row, all on the
                // same connection.
                descCall = oracleCon.prepareCall("{call ? := sp_getAdminDescriptor(?)}");
                 descCall.registerOutParameter(1,oracle.jdbc.driver.OracleTypes.CURSOR);
                descCall.setInt(2,userID);
                 descCall.execute();
                 descRes = (java.sql.ResultSet)descCall.getObject(1);
                 Vector vec = new Vector();
                // user 2 gets full rights on nodes 1..20; others without a stored descriptor get none
                if (userID != 2) {
                int h = 0;
                 while(descRes.next()) {
                    h++;
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID",descRes.getInt("node_id"));
                     desc.setField("roleValue",descRes.getInt("role_value"));
                     vec.add(desc);
                }
                // A stored descriptor with at least one row is used as is. The 20 zero entries are
                // added only when the cursor is empty.
                if( h == 0) {
                for(int i=1; i<=20; i++) {
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID",i);
                     desc.setField("roleValue",0);
                     vec.add(desc);
                    }
                }
               } else {
                   for(int i=1; i<=20; i++) {
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID",i);
                     desc.setField("roleValue",31);
                     vec.add(desc);
                    }
               }
                 // The descriptor cursor and statement are closed before the level lookup reuses
                 // the connection.
                 descRes.close();
                 descCall.close();

                levelCall = oracleCon.prepareCall("{call sp_getUserLevel(?,?)}");
                levelCall.setInt(1,userID);
                levelCall.registerOutParameter(2,java.sql.Types.INTEGER);
                levelCall.execute();
                // The value comes from the out parameter of sp_getUserLevel, so the initial 1000
                // is always overwritten. A SQL NULL level arrives as 0 under the JDBC getInt rule.
                userLevel = levelCall.getInt(2);
                levelCall.close();

                user.setField("userLevel",userLevel);
                // The descriptor is stored as a Vector of FieldSets holding nodeID and roleValue,
                // the same shape getAdminDescriptor returns.
                user.put("descriptor",vec);
                // Users are keyed by user_id, so a repeated ID in the cursor replaces the earlier
                // entry.
                users.put(userID, user);
            }
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ex) {}
            try {if(call != null) {call.close();call = null;}} catch (Exception ex) {}
            try{conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        return(users);
    }
   
}
