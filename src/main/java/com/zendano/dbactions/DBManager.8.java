package com.zendano.dbactions;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Base for database access. Each concrete method runs one stored procedure through JDBC call
 * escape syntax on its own connection, logs and rethrows any SQLException, and always closes the
 * statement and then the connection. Subclasses supply getConnection-backed operations that need
 * more than a single call.
 */
public abstract class DBManager
{
	/**
	 * The logger is named after the package, so the level set for com.zendano.dbactions governs
	 * these messages.
	 */
	private static final Logger fLogger =  Logger.getLogger(DBManager.class.getPackage().getName());
		
	/**
	 * Passes taskId and userId to sp_WFUnPendTask. No result is read back.
	 */
	public void wFUnPendTask( int taskId, int userId  )
		throws SQLException
	{
		// entering and exiting are logged at FINER, so they appear only when this logger is set
		// that low. exiting is reached only on normal return, not when an exception propagates.
		fLogger.entering( getClass().getName(), "wFUnPendTask", taskId );
	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {
		  // A connection is taken per call and released in finally, so nothing is held between
		  // calls.
		  conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFUnPendTask(?,?)}");
                    
          call.setInt(1, taskId);
		  call.setInt(2, userId);
	    
          // The same line is logged before and after execute. A log with only the first line marks
          // a call that never returned.
          fLogger.info("sp_WFUnPendTask");
          call.execute();
          fLogger.info("sp_WFUnPendTask");
        }
		catch (SQLException ex)
        {
          // The exception is logged and rethrown unchanged, so callers still get the driver's own
          // message and SQL state.
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );

          throw ex;			
        }
		finally {			
		  // Each close has its own try, so a failure closing the statement still lets the
		  // connection be closed. Catching Exception keeps a close error from replacing the
		  // SQLException being rethrown from the catch above.
		  try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
		  }
		  catch(Exception ex) {
              ex.printStackTrace();	
              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
              fLogger.severe( ex.getMessage() );
		  }
		  
		  try {
			// If getConnection threw, conn is still null here. The resulting exception is caught
			// and logged below, and the original SQLException still propagates.
			conn.close();
		  }
		  catch(Exception ex) {
              ex.printStackTrace();					  
              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
              fLogger.severe( ex.getMessage() );
		  }
		}
	 
		fLogger.exiting( getClass().getName() , "wFUnPendTask" );
	}
	
	/**
	 * Returns the integer the procedure writes to its second parameter for workflow wFId. The
	 * value is 0 when that parameter is NULL.
	 */
	public int wFCheckWorkFlowIfUsed( int wFId )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFCheckWorkFlowIfUsed", wFId );
	    CallableStatement call = null;
		int res = 0;
	    CacheConnection conn =  null;

		try
        {

          conn = getConnection();
          call = conn.prepareCall("{call sp_WFCheckWorkFlowIfUsed(?,?)}");
          call.setInt(1, wFId);
          // The out parameter must be registered before execute and read only after it. getInt
          // returns 0 when the procedure leaves it NULL, so callers cannot tell a NULL result from
          // a real 0.
          call.registerOutParameter(2, Types.INTEGER);
          
          fLogger.info("sp_WFCheckWorkFlowIfUsed");
          call.execute();
          fLogger.info("sp_WFCheckWorkFlowIfUsed");
          
          res = call.getInt(2);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex );
          fLogger.severe(ex.getMessage());

          throw ex;
        }
		finally {			
			  try {
				  if (call != null)
				  {
					  call.close();
					  call = null;
				  }
			  }
			  catch(Exception ex) {
                  ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                  fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				 conn.close();
			  }
  		      catch(Exception ex) {
			      ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                  fLogger.severe( ex.getMessage() );
			  }
		}
		  
		fLogger.exiting( getClass().getName(), "wFCheckWorkFlowIfUsed" );

		return res;
   }		    
				
	/**
	 * Removes userId from workflow wfId. Both ids are bound as ints in that order.
	 */
	public void wFUnbindUser( int wfId, int userId )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFUnbindUser"  );

		CallableStatement call = null;
	    CacheConnection conn =  null;

		try
        {
		  conn = getConnection();		
          call = conn.prepareCall("{ call  sp_WFUnbindUser(?,?)}");
          call.setInt(1, wfId);
          call.setInt(2, userId);

          fLogger.info("sp_WFUnbindUser");
          call.execute();
          fLogger.info("sp_WFUnbindUser");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex );
          fLogger.severe( ex.getMessage() );
		  throw ex;
        }
		finally {			
			try {
				  if (call != null)
				  {
					  call.close();
					  call = null;
				  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex );
	              fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				conn.close();
			  }
			  catch(Exception ex) {
	              ex.printStackTrace();					  
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex );
	              fLogger.severe( ex.getMessage() );
			  }
		  }
	  
		  fLogger.exiting( getClass().getName()  , "wFUnbindUser");    
	 }
		

	/**
	 * Removes docTypeId from workflow wfId. Both ids are bound as ints in that order.
	 */
	public void wFUnbindDocType( int wfId, int docTypeId )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFUnbindDocType"  );
	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {
		  conn = getConnection();		
          call = conn.prepareCall("{ call  sp_WFUnbindDocType(?,?)}");
          
          call.setInt(1, wfId);
          call.setInt(2, docTypeId);
          
          fLogger.info("sp_WFUnbindDocType");
          call.execute();
          fLogger.info("sp_WFUnbindDocType");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
		  fLogger.log( Level.SEVERE, ex.getMessage(), ex );
		  fLogger.severe( ex.getMessage() );

          throw ex;
        }
		finally {			 
			try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex );
                  fLogger.severe( ex.getMessage() );
			  }
			  
			try {
				conn.close();
			}
			catch(Exception ex) {
	              ex.printStackTrace();					  
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex );
                  fLogger.severe( ex.getMessage() );
			}
		  
		}
		   
		fLogger.exiting( getClass().getName(), "wFUnbindDocType" );

	}

	/**
	 * Deletes the workflow through sp_DeleteWorkFlow and maps its integer out value to a boolean.
	 */
	public boolean wfDeleteWorkFlow( int wfId  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wfDeleteWorkFlow"  );
	    CallableStatement call = null;
		boolean res = false;
	    CacheConnection conn =  null;
		
		try
        {

          conn = getConnection();
          call = conn.prepareCall("{ call  sp_DeleteWorkFlow(?,?)}");
                    
          call.setInt(1, wfId);
          // Registered before execute, because the count is read back from position 2 after the
          // call.
          call.registerOutParameter(2, Types.INTEGER);
                    
          fLogger.info("sp_DeleteWorkFlow");
          call.execute();
          fLogger.info("sp_DeleteWorkFlow");
        
          final int count = call.getInt(2);
		  // True only when the procedure reports a count of zero or less. For example, a count of
		  // 0 gives true and a count of 2 gives false. A NULL out value reads as 0 through getInt,
		  // so it also gives true.
		  res = (count <= 0);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );

          throw ex;
        }
		finally {			  
			try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	              fLogger.severe( ex.getMessage() );
			  }
			  
				try {
					conn.close();
					}
				catch(Exception ex) {
		              ex.printStackTrace();					  
		              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
		              fLogger.severe( ex.getMessage() );
				}

		  }
		  
		  
		  fLogger.exiting( getClass().getName(), "wfDeleteWorkFlow" );
		  
		  return res;
	}		
		  
		  
	/**
	 * docId is bound as a long. userName is passed alongside the new description as the third
	 * argument.
	 */
	public void updateDocDesc(long docId, String docDesc, String userName)
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "updateDocDesc" );
		CallableStatement call = null; 
		CacheConnection conn =  null;
		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_updateDocDesc(?,?, ?)}");
          call.setLong(1, docId);
          call.setString( 2, docDesc );
          call.setString(3, userName);

          fLogger.info("sp_updateDocDesc");
          call.execute();
          fLogger.info("sp_updateDocDesc");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                  fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				  conn.close();
			  }
			  catch(Exception ex) {
		              ex.printStackTrace();					  
	                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                  fLogger.severe( ex.getMessage() );
			  }
		  }
	  
		  fLogger.exiting( getClass().getName(), "updateDocDesc" );
	  }
		
	/**
	 * Same pattern as updateDocDesc, with the new name in position 2.
	 */
	public void updateDocName(long docId, String docName, String userName )
		throws SQLException
	{
      fLogger.entering( getClass().getName(), "updateDocName" );

	  CallableStatement call =  null;
	  CacheConnection conn =  null;
	  
	  try
      {
        conn = getConnection();
	    call = conn.prepareCall("{ call  sp_updateDocName(?,?,?)}");
	    call.setLong(1, docId );
	    call.setString(2, docName);
	    call.setString( 3, userName );
	    
	    fLogger.info("sp_updateDocName");
	    call.execute();
	    fLogger.info("sp_updateDocName");
      }
	  catch (SQLException ex)
      {
	    ex.printStackTrace();
        fLogger.log( Level.SEVERE, ex.getMessage(), ex);
        fLogger.severe( ex.getMessage() );
	    throw ex;			
      }
	  finally {
		  try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
		  }
		  catch(Exception ex) {
              ex.printStackTrace();	
              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
              fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				  conn.close();
			  }
			  catch(Exception ex) {
		              ex.printStackTrace();					  
	                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                  fLogger.severe( ex.getMessage() );
			  }
	  }
		 
		  fLogger.exiting( getClass().getName(), "updateDocName" );

	}
	
	/**
	 * Left to each subclass. It takes the connection details directly instead of using
	 * getConnection, and may also fail with ClassNotFoundException or IOException.
	 */
	public abstract void		backup(String url, String user, String password, int deviceType, String host, String operatorName,
		String device, boolean disable, String comment)
		throws SQLException, ClassNotFoundException, IOException;
	
	/**
	 * Left to each subclass, with the same parameters and exceptions as backup.
	 */
	public abstract void		restore(String url, String user, String password, int deviceType, String host, String operatorName,
		String device, boolean disable, String comment)
		throws SQLException, ClassNotFoundException, IOException;
		
	/**
	 * Creates a job named name and returns the integer written to the procedure's second
	 * parameter. The return is 0 if that parameter is NULL.
	 */
	public int wFCreateJob( String name  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFCreateJob" );
	    CallableStatement call = null;
		int res = 0;
	    CacheConnection conn =  null;
		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFCreateJob(?,?)}");
                    
          call.setString(1, name);
          call.registerOutParameter(2, Types.INTEGER);
                    
          fLogger.info("sp_WFCreateJob");
          call.execute();
          fLogger.info("sp_WFCreateJob");
        
          res = call.getInt(2);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			 try {
				 if (call != null)
				 {
					 call.close();
					 call = null;
				 }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	              fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				  conn.close();
			  }
			  catch(Exception ex) {
		              ex.printStackTrace();					  
	                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                  fLogger.severe( ex.getMessage() );
			  }
		  
			  
		 }
             
		  fLogger.exiting( getClass().getName() , "wFCreateJob" );  
		  
		  return res;
	}
	
	
	/**
	 * The procedure takes the job id only, so the call has a single placeholder.
	 */
	public void wFDeleteJob( int jobId  )
		throws SQLException
	{
		fLogger.entering( getClass().getName() , "wFDeleteJob" );

	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {

          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFDeleteJob(?)}");

          call.setInt(1, jobId);
      
          fLogger.info("sp_WFDeleteJob");
          call.execute();
          fLogger.info("sp_WFDeleteJob");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
					conn.close();
				}
				 catch(Exception ex) {
		             ex.printStackTrace();					  
	                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                 fLogger.severe( ex.getMessage() );
				}
		  }
		  
		  
		  fLogger.exiting( getClass().getName() , "wFDeleteJob" );
		  
	}
	
	/**
	 * Arguments are bound in the order wfId, jobId, userId. In this method a failing call is
	 * printed to standard error and rethrown without being logged.
	 */
	public void wFBindUserToJob( int wfId, int jobId, int userId )
		throws SQLException
	{
		fLogger.entering( getClass().getName() , "wFBindUserToJob"  );

	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {

          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFBindUserToJob(?,?,?)}");

          call.setInt(1, wfId);
          call.setInt(2, jobId);
          call.setInt(3, userId);
          
          fLogger.info("sp_WFBindUserToJob");
          call.execute();
          fLogger.info("sp_WFBindUserToJob");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
					conn.close();
				}
				 catch(Exception ex) {
		             ex.printStackTrace();					  
	                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                 fLogger.severe( ex.getMessage() );
				}
		  }
		  
		  
		  fLogger.exiting( getClass().getName(), "wFBindUserToJob" );
		  
	}
	
	/**
	 * The procedure name is spelled with a capital B (UnBind), unlike the method name. The
	 * argument order is the same as wFBindUserToJob.
	 */
	public void wFUnbindUserFromJob( int wfId, int jobId, int userId  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFUnbindUserFromJob" );
	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFUnBindUserFromJob(?,?,?)}");

          call.setInt(1, wfId);
          call.setInt(2, jobId);
          call.setInt(3, userId);
          
          fLogger.info("sp_WFUnBindUserFromJob");
          call.execute();
          fLogger.info("sp_WFUnBindUserFromJob");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
	             fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	             fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
					conn.close();
			 }
			 catch(Exception ex) {
		             ex.printStackTrace();					  
	                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                 fLogger.severe( ex.getMessage() );
			 }
		  }
		  
		  
		  fLogger.exiting( getClass().getName(), "wFUnbindUserFromJob" );
		  
	}

	/**
	 * Six arguments in fixed positions. documentID is bound as a long, and taskNumber as a string
	 * rather than a number.
	 */
	public void wFStepTask( int wfId, long documentID, int userId, int prevUserId, int jobId, String taskNumber  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFStepTask" );

	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFStepTask(?,?,?,?,?,?)}");

          call.setInt(1, wfId);
          call.setLong(2, documentID);
          call.setInt(3, userId);
          call.setInt(4, prevUserId);
          call.setInt(5, jobId);
          call.setString(6, taskNumber);
          
          fLogger.info("sp_WFStepTask");
          call.execute();
          fLogger.info("sp_WFStepTask");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
				conn.close();
			 }
 		     catch(Exception ex) {
			     ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
		     }
		}
		  
		  
		  fLogger.exiting( getClass().getName(), "wFStepTask" );
		  
		}

	  
	/**
	 * Returns the integer out value for taskID. It is 0 when the procedure leaves it NULL.
	 */
	public int wFGetNextJob( int taskID  )
		throws SQLException
	{
	  fLogger.entering( getClass().getName(), "wFGetNextJob" );

	  int res = 0;
	  CallableStatement call = null;
	  CacheConnection conn =  null;		
		
	  try
      {
		conn = getConnection();
        call = conn.prepareCall("{call sp_WFGetNextJob(?,?)}");

        call.setInt(1, taskID);
        call.registerOutParameter(2, Types.INTEGER);
          
        fLogger.info("sp_WFGetNextJob");
        call.execute();
        fLogger.info("sp_WFGetNextJob");
          
        // Read only after execute, since the value does not exist before the call runs.
        res = call.getInt(2);
      }
	  catch (SQLException ex)
      {
        ex.printStackTrace();
        fLogger.log( Level.SEVERE, ex.getMessage(), ex);
        fLogger.severe( ex.getMessage() );
        throw ex;
      }
	  finally {			
	    try {
		  if (call != null)
		  {
		    call.close();
		    call = null;
		  }
	    }
		 catch(Exception ex) {
             ex.printStackTrace();	
             fLogger.log( Level.SEVERE, ex.getMessage(), ex);
             fLogger.severe( ex.getMessage() );
		 }
			 
		 try {
			conn.close();
		 }
		 catch(Exception ex) {
       	    ex.printStackTrace();					  
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		 }
	  }
		  
	  fLogger.exiting( getClass().getName(), "wFGetNextJob" );
		  
	  return res;
  }		

	/**
	 * Left to subclasses, since it returns a collection rather than a single out value.
	 */
	public abstract Vector wFGetNextUsers( int taskId ) throws SQLException;
		  
	/**
	 * Records the task for userId with the given type. See the binding order below.
	 */
	public void wfRegisterTask( int taskID, int type, int userId )
		throws SQLException
	{
		  fLogger.entering( getClass().getName() , "wfRegisterTask", taskID );

		  CallableStatement call = null;
		  CacheConnection conn =  null;		
			
		  try
	       {
	         conn = getConnection();
	         call = conn.prepareCall("{call sp_WFRegisterTask(?,?,?)}");

	         call.setInt(1, taskID);
	         // Values are bound in the procedure's parameter order, not this method's: userId goes
	         // to position 2 and type to position 3. Reordering them to match the signature would
	         // put each value in the other's slot.
	         call.setInt(2, userId );
	         call.setInt(3, type);
	         
	         fLogger.info("sp_WFRegisterTask");
	         call.execute();
	         fLogger.info("sp_WFRegisterTask");
	       }
		  catch (SQLException ex)
		  {
	         ex.printStackTrace();
             fLogger.log( Level.SEVERE, ex.getMessage(), ex);
             fLogger.severe( ex.getMessage() );
	         throw ex;
	       }
		  finally {			
		    try {
			 if (call != null)
			 {
			   call.close();
			   call = null;
			 }
		    }
			catch(Exception ex) {
                ex.printStackTrace();	
                fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
			}
			 
			try {
		      conn.close();
			}
			catch(Exception ex) {
	       	    ex.printStackTrace();					  
                fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
			}
		  }
		  
		  fLogger.exiting( getClass().getName() , "wfRegisterTask" );

	}
		
	/**
	 * Left to subclasses, like wFGetNextUsers.
	 */
	public abstract Vector wfGetSynchronizingTasks( int taskId ) throws SQLException;
	
	/**
	 * Asks the procedure whether the job for taskID is synchronizing. The BIT out value comes back
	 * as a boolean.
	 */
	public boolean wfIsJobSynchronizing( int taskID )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wfIsJobSynchronizing" );

	    boolean res = false;
	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		
	    try
        {
		  conn = getConnection();
          call = conn.prepareCall("{call sp_wfIsJobSynchronizing(?,?)}");

          call.setInt(1, taskID);
          call.registerOutParameter(2, Types.BIT);
          
          fLogger.info("sp_wfIsJobSynchronizing");
          call.execute();
          fLogger.info("sp_wfIsJobSynchronizing");
          
          // The BIT out parameter is read as a boolean. A NULL result reads as false, the same as
          // an explicit false.
          res = call.getBoolean(2);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
		  try {
			if (call != null)
			{
				call.close();
				call = null;
			}
		  }
		  catch(Exception ex) {
            ex.printStackTrace();	
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		  }
			 
		  try {
			conn.close();
		  }
		  catch(Exception ex) {
       	    ex.printStackTrace();					  
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		  }
		  
		}
		  
	    fLogger.exiting( getClass().getName() , "wfIsJobSynchronizing" );

	    return res;
	}
	
	/**
	 * Runs a one-argument procedure call with taskID and returns nothing to the caller.
	 */
	public void wfPopSynchronizedTasks( int taskID )
		throws SQLException
	{
		fLogger.entering( getClass().getName() , "wfPopSynchronizedTasks" );

	    boolean res = false;
	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		
	    try
        {
		    conn = getConnection();
            call = conn.prepareCall("{call sp_wfIsJobSynchronizing(?)}");

            call.setInt(1, taskID);
            
            fLogger.info("sp_wfIsJobSynchronizing");
            call.execute();
            fLogger.info("sp_wfIsJobSynchronizing");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
		  try {
		    if (call != null)
		    {
			  call.close();
			  call = null;
			}
		  }
		  catch(Exception ex) {
	        ex.printStackTrace();	
	        fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	        fLogger.severe( ex.getMessage() );
		  }
			 
		  try {
			conn.close();
		  }
		  catch(Exception ex) {
       	    ex.printStackTrace();					  
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		  }		  
		}  
		  
	    fLogger.exiting( getClass().getName(), "wfPopSynchronizedTasks" );

	}
}
