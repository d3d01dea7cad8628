package com.zendano.dbactions;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/*
 * Stored-procedure wrappers that obtain a connection, call a procedure,
 * log the outcome and release the resources.
 */
public abstract class DBManager {
    /**
     * Calls sp_WFUnbindUsersFromJob with a workflow ID and a job ID. Nothing is read back, so
     * success means only that no SQLException was thrown.
     */
    public void wFUnbindUsersFromJob(int wfId, int jobId) throws SQLException 
    {
	// Only wfId is recorded on entry; jobId is not.
	fLogger.entering(getClass().getName(), "wFUnbindUsersFromJob", wfId); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WFUnbindUsersFromJob(?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,jobId);
            // The same message is logged before and after execute; the second one appears only if
            // execute returned without throwing, so a lone first message marks a failed call.
            fLogger.info("sp_WFUnbindUsersFromJob"); 
            call.execute();
            fLogger.info("sp_WFUnbindUsersFromJob");
        }
        catch (SQLException ex)
        {
            // Only SQLException is caught: it is printed, logged twice and rethrown unchanged, so
            // callers get the original exception. Any other exception skips this logging but still
            // runs the finally block.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            // Each close sits in its own try, so a failure closing the statement still lets the
            // connection be closed, and a close failure is only logged and never replaces an
            // exception already leaving the try block.
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	// The exiting record is written only when the method completes normally; when the procedure
	// throws, only the SEVERE records appear.
	fLogger.exiting(getClass().getName(), "wFUnbindUsersFromJob"); 
    }  
    
    /**
     * Calls sp_UpdateRoleName with the role ID and the new name. Nothing is read back, so success
     * means only that no SQLException was thrown.
     */
    public void updateRoleName(int roleID, String newName) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "updateRoleName"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_UpdateRoleName(?,?)}");
            call.setInt(1,roleID);
            call.setString(2,newName);
            fLogger.info("sp_UpdateRoleName"); 
            call.execute();
            fLogger.info("sp_UpdateRoleName");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "updateRoleName"); 
    }
    
    /**
     * Calls sp_UpdateRoleValue with the role ID and the new value. Nothing is read back.
     */
    public void updateRoleValue(int roleID, int newVal) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "updateRoleValue"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_UpdateRoleValue(?,?)}");
            call.setInt(1,roleID);
            call.setInt(2,newVal);
            fLogger.info("sp_UpdateRoleValue"); 
            call.execute();
            fLogger.info("sp_UpdateRoleValue");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "updateRoleValue"); 
    } 
    
    /**
     * Calls sp_WFUnbindJobFromWorkFlow with a workflow ID and a job ID. Nothing is read back.
     */
    public void wFUnbindJobFromWorkFlow(int wfId, int jobId) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wFUnbindJobFromWorkFlow"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WFUnbindJobFromWorkFlow(?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,jobId);
            fLogger.info("sp_WFUnbindJobFromWorkFlow");
            call.execute();
            fLogger.info("sp_WFUnbindJobFromWorkFlow"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wFUnbindJobFromWorkFlow"); 
    }
    
    /**
     * Calls sp_WFSetJobOrder with a workflow ID, job ID and order value. jobOrder is passed
     * through with no range check on this side.
     */
    public void wFSetJobOrder(int wfId, int jobId, int jobOrder) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wFSetJobOrder"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WFSetJobOrder(?,?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,jobId);
            call.setInt(3,jobOrder);
            fLogger.info("sp_WFSetJobOrder"); 
            call.execute();
            fLogger.info("sp_WFSetJobOrder"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wFSetJobOrder"); 
    }
    
    /**
     * Moves the documents listed in docIDs under nodeID in one procedure call. The whole list
     * travels as a single string that this method neither splits nor checks, so its format is
     * whatever sp_bulkMoveDocument expects.
     */
    public void bulkMoveDocument(String docIDs, int nodeID) throws SQLException 
    {
	// Only docIDs is recorded on entry; nodeID is not.
	fLogger.entering(getClass().getName(), "bulkMoveDocument", docIDs); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_bulkMoveDocument(?,?)}");
            call.setString(1,docIDs);
            call.setInt(2,nodeID);
            fLogger.info("sp_bulkMoveDocument"); 
            call.execute();
            fLogger.info("sp_bulkMoveDocument"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "bulkMoveDocument"); 
    }
    
    /**
     * Moves the nodes listed in nodeIDs under newParent in one procedure call. As with
     * bulkMoveDocument, the list is sent as one unchecked string.
     */
    public void bulkMoveNode(String nodeIDs, int newParent) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "bulkMoveNode", nodeIDs); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_bulkMoveNode(?,?)}");
            call.setString(1,nodeIDs);
            call.setInt(2,newParent);
            fLogger.info("sp_bulkMoveNode");
            call.execute();
            fLogger.info("sp_bulkMoveNode"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "bulkMoveNode"); 
    }
    
    /**
     * Subclasses supply these operations; the Vector results are raw and untyped, so callers cast
     * their elements.
     */
    public abstract void copyDocument(long docId, int fromNodeId, int toNodeId) throws SQLException;
    public abstract Vector getDocParentLinks(long docId, int nodeId) throws SQLException; 
    public abstract Vector wfGetUserWorkFlows(int userId) throws SQLException;
    /**
     * One static logger named after the package serves every subclass. The entering and exiting
     * calls use getClass(), so their records name the concrete subclass, not DBManager.
     */
    private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());
     /**
      * Creates a storage record for a document and returns the integer from out parameter 7. The
      * path the procedure returns is appended to the caller's pathBuff, which is not cleared
      * first, so any text already in it stays in front.
      */
     public int createStorage(long docId, int pageCount, String filePath, boolean isEncrypted, boolean isCompressed, int userId, int docTotalVersionsNo, int docUserVersionsNo,StringBuffer pathBuff) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "createStorage", docId); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_createStorage(?,?,?,?,?,?,?,?,?,?)}");
            call.setLong(1,docId);
            call.setInt(2,pageCount);
            // Binding order follows the procedure, not the Java signature: userId goes third and
            // filePath fourth, and the user version count (slot 5) comes before the total version
            // count (slot 6).
            call.setInt(3,userId);
            call.setString(4, filePath);
            call.setInt(5,docUserVersionsNo);
            call.setInt(6,docTotalVersionsNo);
            // Slots 7 and 8 are outputs and must be registered before execute. They sit between
            // input slots, so adding a parameter shifts every later index, including the reads
            // after execute.
            call.registerOutParameter(7,java.sql.Types.INTEGER);
            call.registerOutParameter(8,java.sql.Types.VARCHAR);
            // The two flags go as the integers 1 or 0, not as JDBC booleans.
            call.setInt(9,(isEncrypted ? 1 : 0));
            call.setInt(10,(isCompressed ? 1 : 0));
		    fLogger.info("sp_createStorage"); 
            call.execute(); 
            fLogger.info("sp_createStorage"); 
            // JDBC getInt yields 0 for an SQL NULL, so a NULL result cannot be told apart from a
            // real 0.
            res = call.getInt(7);
            String s = call.getString(8);
            // An SQL NULL and the literal text "null" in any letter case both become an empty
            // string, so in those cases nothing is appended to pathBuff.
            if (s == null || s.equalsIgnoreCase("null"))
                s = "";
            pathBuff.append(s);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "createStorage"); 
            
        return res;
    }
     
     
    /**
     * Writes an entry through sp_log with a numeric operation code and returns the integer from
     * out parameter 6, or 0 if the procedure leaves it NULL.
     */
    public int log(int operation, String parameters, int userId, String userHost, String serverHost) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "log", operation); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_log(?,?,?,?,?,?)}");
            call.setInt(1,operation);
            call.setString(2, parameters);
            call.setInt(3,userId);
            call.setString(4, userHost);
            call.setString(5, serverHost);
            call.registerOutParameter(6,java.sql.Types.INTEGER);
            fLogger.info("sp_log"); 
            call.execute(); 
            fLogger.info("sp_log");
            res = call.getInt(6);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "log"); 
            
        return res;
    }
    
     /**
      * Same procedure and slots as the numeric overload; only the first argument is bound as a
      * string instead of an int.
      */
     public int log(String operation, String parameters, int userId, String userHost, String serverHost) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "log", operation); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_log(?,?,?,?,?,?)}");
            call.setString(1,operation);
            call.setString(2, parameters);
            call.setInt(3,userId);
            call.setString(4, userHost);
            call.setString(5, serverHost);
            call.registerOutParameter(6,java.sql.Types.INTEGER);
            fLogger.info("sp_log"); 
            call.execute(); 
            fLogger.info("sp_log"); 
            res = call.getInt(6);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "log"); 
            
        return res;
    }

    public abstract Vector getHosts() throws SQLException;
    
    /**
     * Calls sp_synchronizeMachine for one machine name and returns out parameter 2, which reads as
     * 0 when the procedure leaves it NULL.
     */
    public int synchronizeMachine(String machineName) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "synchronizeMachine", machineName); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_synchronizeMachine(?,?)}");
            call.setString(1,machineName);
            call.registerOutParameter(2,java.sql.Types.INTEGER);
            fLogger.info("sp_synchronizeMachine");
            call.execute(); 
            fLogger.info("sp_synchronizeMachine");
            res = call.getInt(2);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "synchronizeMachine"); 
            
        return res;
    }
    
    /**
     * Binds a workflow to a document type and returns the integer from out parameter 5. Besides
     * SQLException the signature also declares Exception, so callers must handle the broader type.
     */
    public int wF2BindDocType(int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException, Exception 
    {
	fLogger.entering(getClass().getName(), "wF2BindDocType"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        int res = 0;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindDocType(?,?,?,?,?)}");
            call.setInt(1,wFId);
            call.setInt(2,docTypeId);
            // isTimed is sent as a JDBC boolean, unlike createStorage, which sends its flags as
            // integers.
            call.setBoolean(3,isTimed);
            // startingJobId fills slot 4 and the out parameter is slot 5; the call has five
            // placeholders in total.
            call.setInt(4,startingJobId);
            call.registerOutParameter(5,java.sql.Types.INTEGER);
            fLogger.info("sp_WF2BindDocType"); 
            call.execute();
            fLogger.info("sp_WF2BindDocType"); 
            res = call.getInt(5);
            
            
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindDocType"); 
        return res;
    }

    /**
     * Calls sp_WF2BindUser with a workflow job ID and a user ID. Nothing is read back.
     */
    public void wF2BindUser(int wFJobId, int userId) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wF2BindUser"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindUser(?,?)}");
            call.setInt(1,wFJobId);
            call.setInt(2,userId);
            fLogger.info("sp_WF2BindUser"); 
            call.execute();
            fLogger.info("sp_WF2BindUser");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindUser"); 
    }
    
    /**
     * The procedure takes prevUserId third and status fourth, the reverse of this method's
     * parameter order. Keep the bindings below matched to the procedure, not to the signature.
     */
    public void wF2BindTaskToUser(int taskId, int userId, int status, int prevUserId) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wF2BindTaskToUser");    
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindTaskToUser(?,?,?,?)}");
            call.setInt(1,taskId);
            call.setInt(2,userId);
            call.setInt(3,prevUserId);
            call.setInt(4,status);
            fLogger.info("sp_WF2BindTaskToUser");
            call.execute();
            fLogger.info("sp_WF2BindTaskToUser");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindTaskToUser"); 
    }  
    
    /**
     * Same procedure name as the four-argument overload, but called with three arguments and no
     * previous user; status is third here.
     */
    public void wF2BindTaskToUser(int taskId, int userId, int status) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wF2BindTaskToUser"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindTaskToUser(?,?,?)}");
            call.setInt(1,taskId);
            call.setInt(2,userId);
            call.setInt(3,status);
            fLogger.info("sp_WF2BindTaskToUser");
            call.execute();
            fLogger.info("sp_WF2BindTaskToUser");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindTaskToUser"); 
    }  
    public abstract Vector wF2GetDocTypes(int wFId, int jobId) throws SQLException;
    
}
