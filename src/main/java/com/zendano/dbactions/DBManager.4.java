package com.zendano.dbactions;

import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Abstract base for the data layer. Each concrete method here makes one stored-procedure call on
 * its own connection from getConnection() and closes both the statement and the connection before
 * returning. Subclasses supply the query methods that return Vectors.
 */
public abstract class DBManager  {
    
    /**
     * The logger is named after the package, so its level and handlers are shared with every
     * logger-based class in the same package.
     */
    private static final Logger fLogger = Logger.getLogger( DBManager.class.getPackage().getName() );
    
    
    public abstract Vector getSenderQueuesAndReceivers(String senderEmail) throws SQLException;
    public abstract Vector getReceiverQueuesAndSenders(String receiverEmail) throws SQLException;


    /**
     * Returns the role the procedure reports for this user on this node. A SQL NULL result comes
     * back as 0.
     */
    public  int getNodeRole(int nodeID,
                                  long userID) throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getNodeRole", nodeID);
        // res is returned only when execute and getInt succeed. Every SQLException is rethrown, so
        // this initial 0 never reaches the caller on a failed call.
        int res = 0;
        System.out.println("DBManager.getNodeRole()");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            // The cast requires getConnection() to return a CacheConnection. Any other type throws
            // ClassCastException, which the SQLException handler does not catch, but the finally
            // block still runs.
            conn = (CacheConnection) getConnection();

            // These values are written to standard output on every call, in addition to the
            // logger.
            System.out.println("USER_ID = "+userID+ " NODEID = "+nodeID);

            call = conn.prepareCall("{call sp_getNodeRole(?,?,?)}");
            call.setInt(1,nodeID);
            call.setLong(2,userID);
            // The out parameter is registered before execute. Its index 3 must match the third
            // placeholder in the call string, or getInt(3) fails.
            call.registerOutParameter(3,java.sql.Types.INTEGER);

            // The same message is logged before and after execute, so a lone entry marks a call
            // that did not return.
            fLogger.info("sp_getNodeRole");
            call.execute();
            fLogger.info("sp_getNodeRole");

            // CallableStatement.getInt returns 0 when the out value is SQL NULL, so a NULL role
            // cannot be told apart from a role of 0.
            res = call.getInt(3);

            System.out.println("NODE ROLE RESULT ="+res);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            // The statement is closed before the connection it came from. Each close has its own
            // try, so a failure closing the statement still lets the connection close.
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { 
            	ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }
            // If getConnection() threw, conn is still null here. The NullPointerException is
            // caught and logged below, so the exception from the try block is the one that reaches
            // the caller.
            try {conn.close();} 
            catch (Exception ex) { 
            	ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }         
            
        }
        // Runs only on the success path. When an exception is rethrown, no exiting record is
        // logged.
        fLogger.exiting(getClass().getName(), "getNodeRole");
        return res;
    }
    
    /**
     * Returns the role the procedure reports for the group. A SQL NULL result comes back as 0.
     */
    public  int getGroupRole(int GroupID) throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getGroupRole");
        int res = 0;

        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getGroupRole(?,?)}");
            call.setInt(1,GroupID);
            call.registerOutParameter(2,java.sql.Types.INTEGER);

            fLogger.info("sp_getGroupRole");
            call.execute();
            fLogger.info("sp_getGroupRole");

            res = call.getInt(2);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getGroupRole");
        return res;
    }

    /**
     * Returns the role the procedure reports for the user. A SQL NULL result comes back as 0.
     */
    public  int getUserRole(long UserID) throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getUserRole");
        int res = 0;

        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getUserRole(?,?)}");
            call.setLong(1,UserID);
            call.registerOutParameter(2,java.sql.Types.INTEGER);

            fLogger.info("sp_getUserRole");
            call.execute();
            fLogger.info("sp_getUserRole");

            res = call.getInt(2);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getUserRole");
        return res;
    }

    /**
     * Returns the integer the procedure writes to its third parameter. Its meaning is defined by
     * sp_createRole; a SQL NULL reads as 0.
     */
    public  int createRole(int roleID, String rolename)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "createRole");
        int res = 0;

        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_createRole(?,?,?)}");
            call.setInt(1,roleID);
            call.setString(2,rolename);
            call.registerOutParameter(3,java.sql.Types.INTEGER);

            fLogger.info("createRole");
            call.execute();
            fLogger.info("createRole");

            res = call.getInt(3);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "createRole");
        return res;
    }

    /**
     * Has no out parameter, so the only failure signal is a thrown SQLException.
     */
    public  void deleteRole(int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "deleteRole", roleID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            call = conn.prepareCall("{call sp_deleteRole(?)}");
            call.setInt(1,roleID);

            fLogger.info("sp_deleteRole");
            call.execute();
            fLogger.info("sp_deleteRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "deleteRole");
    }

    /**
     * User IDs are bound with setLong and role IDs with setInt, matching the parameter types used
     * throughout this class.
     */
    public  void bindUserRole(long UserID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "bindUserRole");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_bindUserRole(?,?)}");
            call.setLong(1,UserID);
            call.setInt(2,roleID);

            fLogger.info("sp_bindUserRole");
            call.execute();
            fLogger.info("sp_bindUserRole");
        }
        catch( SQLException ex ){
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "bindUserRole");
    }

    /**
     * A failure here is printed to standard error and rethrown without going through fLogger.
     */
    public  void bindGroupRole(int groupID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "bindGroupRole");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_bindGroupRole(?,?)}");
            call.setInt(1,groupID);
            call.setInt(2,roleID);

            fLogger.info("sp_bindGroupRole");
            call.execute();
            fLogger.info("sp_bindGroupRole");
        }
        catch( SQLException ex ) {ex.printStackTrace(); throw ex;}
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace(); }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); }         
        }
    }

    /**
     * Argument order is node, user, role, matching the placeholders in sp_setNodeUserRole.
     */
    public  void setNodeUserRole(int nodeID, long userID, int roleID)
    throws java.sql.SQLException
    {
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setNodeUserRole(?,?,?)}");
            call.setInt(1,nodeID);
            call.setLong(2,userID);
            call.setInt(3,roleID);
            
            call.execute();
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setNodeUserRole");
    }

    /**
     * Argument order is node, group, role, matching the placeholders in sp_setNodeGroupRole.
     */
    public  void setNodeGroupRole(int nodeID, int groupID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setNodeGroupRole",  nodeID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setNodeGroupRole(?,?,?)}");
            call.setInt(1,nodeID);
            call.setInt(2,groupID);
            call.setInt(3,roleID);

            fLogger.info("sp_setNodeGroupRole");
            call.execute();
            fLogger.info("sp_setNodeGroupRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setNodeGroupRole");
    }

    public abstract int getDocRole(long docId, long userId) throws java.sql.SQLException;
    
    /**
     * The document ID and user ID are both bound as long; the role is bound as int.
     */
    public  void setDocUserRole(long docId, long userID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setDocUserRole", docId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            
            call = conn.prepareCall("{call sp_setDocUserRole(?,?,?)}");
            call.setLong(1,docId);
            call.setLong(2,userID);
            call.setInt(3,roleID);

            fLogger.info("sp_setDocUserRole");
            call.execute();
            fLogger.info("sp_setDocUserRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setDocUserRole");
    }

    /**
     * The document ID is bound as long; the group and role IDs are bound as int.
     */
    public  void setDocGroupRole(long docId, int groupID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setDocGroupRole");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setDocGroupRole(?,?,?)}");
            call.setLong(1,docId);
            call.setInt(2,groupID);
            call.setInt(3,roleID);

            fLogger.info("sp_setDocGroupRole");
            call.execute();
            fLogger.info("sp_setDocGroupRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setDocGroupRole");
    }

    /**
     * Returns the integer the procedure writes to its third parameter. A SQL NULL reads as 0.
     */
    public  int addGroup(String groupName, int groupLevel)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "addGroup");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            // The procedure name is spelled as the database defines it; the string must match
            // exactly.
            call = conn.prepareCall("{call sp_addDocunetGroup(?,?,?)}");
            call.setString(1,groupName);
            call.setInt(2,groupLevel);
            call.registerOutParameter(3,java.sql.Types.INTEGER);

            fLogger.info("sp_addDocunetGroup");
            call.execute();
            fLogger.info("sp_addDocunetGroup");

            res = call.getInt(3);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "addGroup");
        return res;
    }

    /**
     * Passes the new level straight to the procedure; no range is checked on this side.
     */
    public  void setGroupLevel(int groupID, int groupLevel)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setGroupLevel");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setGroupLevel(?,?)}");
            call.setInt(1,groupID);
            call.setInt(2,groupLevel);

            fLogger.info("sp_setGroupLevel");
            call.execute();
            fLogger.info("sp_setGroupLevel");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setGroupLevel");
    }

    public abstract GroupInfo getGroupInfo(int groupId) throws SQLException;
    public abstract UserInfo getUserInfo(long userID) throws SQLException;

    
    /**
     * Returns the level the procedure reports for the user. A SQL NULL result comes back as 0.
     */
    public  int getUserGroupLevel(long UserId)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getUserGroupLevel");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getUserGroupLevel(?,?)}");
            call.setLong(1,UserId);
            call.registerOutParameter(2,java.sql.Types.INTEGER);

            fLogger.info("sp_getUserGroupLevel");
            call.execute();
            fLogger.info("sp_getUserGroupLevel");

            res = call.getInt(2);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getUserGroupLevel");
        return res;
    }


    public abstract Vector getGroups() throws java.sql.SQLException;
    public abstract Vector getUsers() throws java.sql.SQLException;
    public abstract Vector getUserGroups(int groupID) throws java.sql.SQLException;
    public abstract Vector getGroupUsers(int groupID) throws java.sql.SQLException;
    public abstract Vector getRoles() throws java.sql.SQLException;
    public abstract Vector getFavorites(int userId) throws java.sql.SQLException;
    public abstract Vector getStorageInfo(long docId, int userId) throws java.sql.SQLException;
    
    /**
     * Registers the out value as BIGINT and reads it with getLong, so IDs beyond the int range
     * survive. A SQL NULL reads as 0.
     */
    public  long getStorageID(long docId, int userID) throws java.sql.SQLException{
        fLogger.entering(getClass().getName(), "getStorageID", docId);
        long res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getStorageID(?,?,?)}");
            call.setLong(1,docId);
            call.setInt(2, userID);
            // The type registered here must fit the getter used later. Registering INTEGER would
            // narrow IDs above 2147483647.
            call.registerOutParameter(3,java.sql.Types.BIGINT);

            fLogger.info("sp_getStorageID");
            call.execute();
            fLogger.info("sp_getStorageID");
            
            res = call.getLong(3);
        }
        catch (SQLException ex) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getStorageID");
        return res;
    }
    
    public abstract Vector getStorageDetail(long storageId) throws java.sql.SQLException;
    public abstract Vector getHistory(int userID) throws java.sql.SQLException;
    
	/**
	 * Only storageId is bound to the procedure. The returned string may be null.
	 */
	public  String getFileId(long storageId, int userId) throws java.sql.SQLException
	{
		fLogger.entering(getClass().getName(), "getFileId");

		// This initial value is always replaced on success. If the out value is SQL NULL,
		// getString returns null, so callers get null rather than "".
		String res = "";
		
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = (CacheConnection)this.getConnection();
			call = conn.prepareCall("{call sp_getFileId(?,?)}");
			call.setLong(1,storageId);
			call.registerOutParameter(2,java.sql.Types.VARCHAR);

			fLogger.info("sp_getFileId");
			call.execute();
			fLogger.info("sp_getFileId");
			
			// Reads the VARCHAR out parameter registered at index 2.
			res = call.getString(2);
		}
		catch(SQLException ex){
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe( ex.getMessage() );
			throw ex;
		}
		finally{
			try { if (call!=null) {call.close(); call = null;} } 
			catch (Exception ex) { ex.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe( ex.getMessage() );
			}
			try {conn.close();} 
			catch (Exception ex) { ex.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe( ex.getMessage() );
			}
		}
		fLogger.exiting(getClass().getName(), "getFileId");
		return res;
	}

	
};
