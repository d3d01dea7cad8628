package com.zendano.dbactions;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.UserInfo;

import java.io.File;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.driver.OracleCallableStatement;

import snaq.db.CacheConnection;

/**
 * Each public method runs one stored procedure or statement on a connection taken from
 * getConnection. In finally it closes the statement and then the connection, each in its own try.
 * That way a failed statement close still lets the connection close, and no close error replaces
 * the exception already in flight or the value being returned.
 */
public abstract class DBManager {
	
    /**
     * The logger is named after the package rather than the class, so a level set on the package
     * governs it.
     */
    private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());
    

	public void deleteLog() throws SQLException
	{
		fLogger.entering(getClass().getName(), "deleteLog");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_DeleteLog}");
			// The same text is logged before and after execute. A single entry means the procedure
			// threw or has not returned.
			fLogger.info("sp_DeleteLog");
			call.execute();
			fLogger.info("sp_DeleteLog");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			// The exception is rethrown after logging, so callers always see it and the exiting
			// trace below is skipped on failure.
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){ 
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "deleteLog");

	}	
	
	
    public abstract Vector<LogInfo> getLog(String startDateOfLog, String endDateOfLog,
    		                     String userName, String hostName,
                                 String operation, String documentTitle, int isDeleted) throws SQLException;	
	
    public abstract Vector<OperationInfo> getOperations() throws SQLException;
	
	public abstract Vector<IndexConstraint> wf2GetIndexConstraints(long aIndexId, int aNodeId) throws SQLException;
	/**
	 * Like the other wf2 methods, this one only prints stack traces and writes nothing to fLogger.
	 * The flag is bound as a boolean, and what true means is left to the procedure.
	 */
	public void wf2BindUserToConstraint(int constraintid,int useridorgroupid,boolean groupOrRole) throws SQLException
	{
	    CallableStatement call = null;
	    CacheConnection conn=null;
	
	    try
	    {
	    	conn = getConnection();
	        call = conn.prepareCall("{call Sp_Wf2_BindUserToCons(?,?,?)}");
	        call.setInt(1, constraintid);
	        call.setInt(2, useridorgroupid);
	        call.setBoolean(3, groupOrRole);
	        call.execute();
	    } catch (SQLException ex) {
	        ex.printStackTrace();
	        throw ex;
	    } finally {
	        try {
	            if (call != null) {call.close(); call = null;}
	        } catch (Exception exc2) {
	            exc2.printStackTrace();
	        }
	        try {
	            conn.close();
	        } catch (Exception exc3) {
	            exc3.printStackTrace();
	        }
	    }
	}

	
	/**
	 * Placeholders one to four follow the argument order; the fifth is the out value returned.
	 */
	public int wf2Createconstraint(int aNodeId,long aIndexId, int aTinyInt ,int anotherTinyInt) throws SQLException
	{
	    CallableStatement call = null;
	    CacheConnection conn=null;
	    int res = 0;
	    try
	    {
	    	conn = getConnection();
	        call = conn.prepareCall("{call Sp_wf2_createconstraint(?,?,?,?,?)}");
	        call.setInt(1, aNodeId);
	        call.setLong(2, aIndexId);
	        call.setInt(3, aTinyInt);
	        call.setInt(4, anotherTinyInt);
	        call.registerOutParameter(5, java.sql.Types.INTEGER);
	        call.execute();
	        // JDBC getInt yields 0 when the out parameter is SQL NULL, so callers cannot tell a
	        // NULL result from a real 0.
	        res = call.getInt(5);
	    } catch (SQLException ex) {
	        ex.printStackTrace();
	        throw ex;
	    } finally {
	        try {
	            if (call != null) {call.close(); call = null;}
	        } catch (Exception exc2) {
	            exc2.printStackTrace();
	        }
	        try {
	            conn.close();
	        } catch (Exception exc3) {
	            exc3.printStackTrace();
	        }
	    }
	    return res;
	}
		
	public void wf2UnbindUserFromConstraint(int aConstraintId) throws SQLException
	{
	    CallableStatement call = null;
	    CacheConnection conn=null;
		
		try
		{
			conn = getConnection();
		    call = conn.prepareCall("{call Sp_Wf2_UnbindUserFromCons(?)}");
		    call.setInt(1,aConstraintId);
		    call.execute();
		} catch (SQLException ex) {
		    ex.printStackTrace();
		    throw ex;
		} finally {
		    try {
		        if (call != null) {call.close(); call = null;}
		    } catch (Exception exc2) {
		        exc2.printStackTrace();
		    }
		    try {
		        conn.close();
		    } catch (Exception exc3) {
		        exc3.printStackTrace();
		    }
		}
	}
	
	public void wf2deleteindexconstratint(int aConstraintId) throws SQLException
	{
 
	    CallableStatement call = null;
	    CacheConnection conn = null;
		try
		{
			conn = getConnection();
		    call = conn.prepareCall("{call sp_wf2deleteindexconstratint(?)}");
		    call.setInt(1,aConstraintId);
		    call.execute();
		} catch (SQLException ex) {
		    ex.printStackTrace();
		    throw ex;
		} finally {
		    try {
		        if (call != null) {call.close(); call = null;}
		    } catch (Exception exc2) {
		        exc2.printStackTrace();
		    }
		    try {
		        conn.close();
		    } catch (Exception exc3) {
		        exc3.printStackTrace();
		    }
		}		
	}
	
	public abstract Vector<GroupInfo> wf2GetConstraintGroups(int aConstraintId) throws SQLException;
	public abstract Vector<UserInfo> wf2GetConstraintUsers(int aConstraintId) throws SQLException;
	
	
	/**
	 * The procedure's seventh parameter is an out value, which becomes the return value.
	 */
	public int wF2BindJob(int aWFId, int aJobId, int aJobOrder, int aMailScenarioId, int aDaysNumber, int aWF_jobId) throws SQLException, Exception
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,?,?,?,?)}");
			call.setInt(1,aWFId);
			call.setInt(2,aJobId);
			// The days number binds to the third placeholder and the job order to the fourth, so
			// placeholder order differs from argument order here. Keep the two in step when
			// editing either side.
			call.setInt(3,aDaysNumber);
			call.setInt(4,aJobOrder);
			call.setInt(5,aMailScenarioId);
			call.setInt(6,aWF_jobId);	
			call.registerOutParameter(7, java.sql.Types.INTEGER);
			call.execute();	
			
			// The out value is read here, before finally closes the statement. Reading it after
			// the close would throw, because JDBC refuses reads on a closed statement.
			return call.getInt(7);
			
		}catch( SQLException ex ){
			ex.printStackTrace();
			throw ex;
		}finally{
			//disconnect:
			try{ 
				if (call != null) {
					call.close(); 
					call = null;
				}
			}catch(Exception ex4){
				ex4.printStackTrace();
			}
			try {
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}		
	}
	

	public void renameUser(int aUserId, String aNickName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "renameUser");
		CallableStatement call = null;
		CacheConnection conn=null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call Sp_RenameUser(?,?)}");
			call.setInt(1, aUserId);
			call.setString(2, aNickName);
			fLogger.info("Sp_RenameUser");
			call.execute();
			fLogger.info("Sp_RenameUser");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "renameUser");

	}
	
	public void clearLogFile() throws SQLException
	{
		fLogger.entering(getClass().getName(), "clearLogFile");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			// Oracle folds unquoted names to upper case, so this resolves to the same procedure as
			// deleteLog. The empty parentheses change nothing in the call escape.
			call = conn.prepareCall("{call sp_deleteLog()}");
			fLogger.info("sp_deleteLog");
			call.execute();
			fLogger.info("sp_deleteLog");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "clearLogFile");

	}
	
	public int deleteUser(int aUserId) throws SQLException
	{
		fLogger.entering(getClass().getName(), "deleteUser");
		CallableStatement call = null;
		CacheConnection conn = null;
		int res = 1;
		try
		{
			conn = getConnection();
			
			// The second placeholder is an out parameter whose value is returned to the caller.
			call = conn.prepareCall("{call sp_deleteuser(?,?)}");
			call.setInt(1, aUserId);
			call.registerOutParameter(2, java.sql.Types.INTEGER);
			fLogger.info("sp_deleteuser");
			call.execute();			
			fLogger.info("sp_deleteuser");
			// A NULL out value comes back as 0 here too, the same as a real 0.
			res = call.getInt(2);
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}			
		}
		fLogger.exiting(getClass().getName(), "deleteUser");
		return res;
	}
	
	
	public void updatePassword(int aUserId, String aNewPassword) throws SQLException
	{
		fLogger.entering(getClass().getName(), "updatePassword");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_updatePassword(?,?)}");
			call.setInt(1, aUserId);
			call.setString(2, aNewPassword);
			fLogger.info("sp_updatePassword");
			call.execute();			
			fLogger.info("sp_updatePassword");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}			
		}
		fLogger.exiting(getClass().getName(), "updatePassword");
	}
	
	public String getPassword(String aUserName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "getPassword");
		CallableStatement call = null;
		CacheConnection conn = null;
		String res = "";
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getPassword(?,?)}");
			call.setString(1, aUserName);
			call.registerOutParameter(2, java.sql.Types.VARCHAR);
			fLogger.info("sp_getPassword");
			call.execute();			
			fLogger.info("sp_getPassword");
			// getString returns null when the out parameter is SQL NULL, so the caller can receive
			// null.
			res = call.getString(2);
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "getPassword");
		return res;
	}

	
	public void unLockDocument(long aIDDoc, int aUserId, String aHostName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "unLockDocument");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_UnLockDocument(?,?,?)}");
			call.setLong(1, aIDDoc);
			// The int user id is bound with setLong; the widening keeps the value unchanged.
			call.setLong(2, aUserId);
			call.setString(3, aHostName);
			fLogger.info("sp_UnLockDocument");
			call.execute();
			fLogger.info("sp_UnLockDocument");
		}
		catch( SQLException ex )
		{
			// This catch only prints the stack trace, while the closes in finally still log to
			// fLogger.
			ex.printStackTrace();
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "unLockDocument");

	}


	/**
	 * Walks every row of documents_pages_view and inserts one error row for each page file that is
	 * not present on this machine's file system. Progress goes to standard output.
	 */
	public void crosscheck(String aServerSavePath) throws SQLException
	{
		System.out.println("DocuNet-DMS crosscheck started ...");
		long lErrCount = 0;
		CacheConnection conn = null;
		java.sql.CallableStatement call1 = null;
		CacheConnection conn1 = null;
		ResultSet res = null;
		PreparedStatement stmt = null;
		try
		{
			
			conn = getConnection();
			// A second connection carries the error inserts, so they run while the cursor on conn
			// is still being read.
			conn1 = getConnection();
			call1 = conn1.prepareCall("{call sp_insertcrossCheckError(?,?,?,?,?)}");
			// Rows are ordered by document_id, so all pages of one document are checked one after
			// another.
			stmt = conn.getRawOracleConnection().prepareStatement("select * from documents_pages_view order by document_id");
			res = stmt.executeQuery();
			long document_id = 0;
			int isDeleted = -1;
			long version_id = 0;
			int pages = 0;
			String pagePath = "";
			System.out.println("Checking ...");
			while (res.next())
			{
				document_id = res.getLong("document_id");
				isDeleted = res.getInt("isdeleted");
				version_id = res.getLong("version_id");
				pages = res.getInt("pages");
				pagePath = res.getString("pagePath");
				System.out.println("Checking " + document_id + " " + pagePath);
				// A relative pagePath is resolved against the working directory of this JVM.
				File pageFile = new File(pagePath);
				
				System.out.println("Check " + pagePath);
				
				// a missing page file is recorded as a crosscheck error
				if (!pageFile.exists())
				{
					System.out.println("Error: file not found " + pagePath);
					
					// The one prepared call is reused for every missing file. All five parameters
					// are set anew each time, so no value carries over from an earlier row.
					call1.setLong(1, document_id);
					call1.setInt(2, isDeleted);
					call1.setLong(3, version_id);
					call1.setInt(4, pages);
					call1.setString(5, pagePath);
					call1.execute();					
					
					// Counts missing page files, not documents; a document with three missing
					// pages adds 3.
					lErrCount = lErrCount + 1;
				}
				pageFile = null;
			}
			
			res.close(); res = null;
			stmt.close(); stmt = null;
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (stmt != null) {stmt.close(); stmt = null;}
				
				// The summary is printed in finally, so after an SQL failure it still reports the
				// missing files counted up to the failing row.
				if (lErrCount > 0)
				{
					System.out.println("DocuNet-DMS crosscheck finished with " + lErrCount +  " Errors");
				}
				else
				{
					System.out.println("DocuNet-DMS crosscheck finished with no Errors");
				}

			}
			catch(Exception ex2)
			{
				ex2.printStackTrace();
			}
			try{
				conn.close();
				conn1.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}		
		
	}

	
	
	public void unLockAllDocument(int aUserId, String aHostName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "unLockAllDocument");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_UnLockAllDocument(?,?)}");
			// The int user id is bound with setLong here too. Unlike unLockDocument, no document
			// id is passed.
			call.setLong(1, aUserId);
			call.setString(2, aHostName);
			fLogger.info("sp_UnLockAllDocument");
			call.execute();
			fLogger.info("sp_UnLockAllDocument");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "unLockAllDocument");
	}	
	
	
	public void clearTempPages(long clientId) throws SQLException
	{
		fLogger.entering(getClass().getName(), "clearTempPages");
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {		    
			  conn = getConnection();
			  // A clientId of 0 empties the whole table; any other value removes only that
			  // client's rows.
			  if (clientId != 0)
			  {				  
				  // This is plain SQL rather than a call escape, so it goes through the raw Oracle
				  // connection.
				  call = (OracleCallableStatement)conn.getRawOracleConnection().prepareCall("delete from tempPages where clientid='" + clientId +"'");
			  }
			  else
			  {
				  call = (OracleCallableStatement)conn.getRawOracleConnection().prepareCall("delete from tempPages");
			  }
			  fLogger.info("call delete from tempPages");
			  call.execute();	
			  fLogger.info("end delete from tempPages");
			  // The statement is closed and nulled here, so on success the close in finally is
			  // skipped and never runs twice.
			  call.close(); call = null;
		  }
		  catch( SQLException ex )
		  {
			  ex.printStackTrace();
			  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			  fLogger.severe(ex.getMessage());
			  throw ex;						
		  }
		  finally
		  {
			  //disconnect:
			  try
			  {
				  if (call !=null) {call.close(); call = null;}
			  }
			  catch(Exception ex2)
			  {
				  ex2.printStackTrace();
				  fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				  fLogger.severe(ex2.getMessage());
			  }
			  try
			  {
				  conn.close();
			  }
			  catch(Exception ex)
			  {
				  ex.printStackTrace();
				  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				  fLogger.severe(ex.getMessage());
			  }
		  }
		  fLogger.exiting(getClass().getName(), "clearTempPages");
	  }  
	
	
	/**
	 * Both ids are bound with setLong and passed unchanged to sp_docOpened.
	 */
	public void docOpened(long ServerID, long DocID) throws SQLException
	{
		fLogger.entering(getClass().getName(), "docOpened");
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {		    
			  conn = getConnection();
			  call = conn.prepareCall("{call sp_docOpened(?,?)}");
			  call.setLong(1, ServerID);
			  call.setLong(2, DocID);
			  fLogger.info("sp_docOpened");
			  call.execute();	
			  fLogger.info("sp_docOpened");
		  }
		  catch( SQLException ex ){
			  ex.printStackTrace();
			  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			  fLogger.severe(ex.getMessage());
			  throw ex;						
		  } finally{
			  //disconnect:
			  try {
				  if (call !=null) {call.close(); call = null;}
			  } catch (Exception ex2) {
				  ex2.printStackTrace(); 
				  fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				  fLogger.severe(ex2.getMessage());
			  }
			  try {
				  conn.close();
			  } catch(Exception ex) {
				  ex.printStackTrace();
				  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				  fLogger.severe(ex.getMessage());
			  }
		  }
		  fLogger.exiting(getClass().getName(), "docOpened");
	  }
	  
	  public void updateServerDocs(long ServerID) throws SQLException
	  {
		  fLogger.entering(getClass().getName(), "updateServerDocs");
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {		    
			  conn = getConnection();
			  call = conn.prepareCall("{call sp_updateServerDocs(?)}");
			  call.setLong(1, ServerID);
			  fLogger.info("sp_updateServerDocs");
			  call.execute();	
			  fLogger.info("sp_updateServerDocs");
		  }
		  catch( SQLException ex )
		  {
			  ex.printStackTrace();
			  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			  fLogger.severe(ex.getMessage());
			  throw ex;						
		  }
		  finally
		  {
			  //disconnect:
			  try{
				  if (call !=null){call.close();call=null;}
			  }catch(Exception ex2){
				  ex2.printStackTrace(); 
				  fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				  fLogger.severe(ex2.getMessage());
			  }
			  try{
				  conn.close();
			  }catch(Exception ex){
				  ex.printStackTrace();
				  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				  fLogger.severe(ex.getMessage());
			  }
		  }
		  fLogger.exiting(getClass().getName(), "updateServerDocs");
	  }	
	  
		
}
