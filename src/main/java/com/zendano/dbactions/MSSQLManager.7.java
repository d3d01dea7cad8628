package com.zendano.dbactions;

import com.zendano.incommon.DocTypeWorkFlow;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WFDocType;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocumentType;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Each method gets its own connection, calls one stored procedure with the JDBC call escape
 * syntax, copies the rows into a Vector, and closes the result set, statement and connection in
 * that order in finally. Each close sits in its own try so a failing close does not stop the ones
 * after it.
 */
public class MSSQLManager extends DBManager {
	@Override
	 public Vector wfGetUserWorkFlows(int userID) throws SQLException {
		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call  sp_WFIsUser(?)}");
			  call.setInt(1, userID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // getInt returns 0 for a NULL column, so a missing id shows up as 0 rather than
				  // failing.
				  int wfID = res.getInt("wf_id");
				  int jobID = res.getInt("job_Id");
				  int jobOrder = res.getInt("wfj_order");
				  UserWorkFlow uw = new UserWorkFlow(wfID,jobID,jobOrder);
				  v.add(uw);
			  }
			  
		  }catch (Exception ex)
		  {
			  ex.printStackTrace();
		  }finally
		  {
			  // The result set is still null if anything failed before executeQuery, hence the
			  // check.
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  
		return v;
	}

	@Override
	public Vector getHosts() throws SQLException {
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_getMachines()}");
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Host names are added as plain Strings, NULL included.
				  String h = res.getString("machine_name");
				  v.add(h);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetDocTypes(int wFId, int userId) throws SQLException
	{
	 Vector v = new Vector();
	 ResultSet res = null;
     CallableStatement call = null;
     CacheConnection conn = null;
     try
     {
    	 conn = (CacheConnection)getConnection();
   	     call = conn.prepareCall("{call sp_WF2GetDocTypes(?,?)}");
   	  call.setInt(1, wFId);
   	  call.setInt(2, userId);
   	  res = call.executeQuery();
   	  while(res.next())
   	  {
   		  inDocumentType dt = new WFDocType();
   		  // Numeric columns read as 0 and boolean columns as false when NULL.
   		  dt.setId(res.getInt("doctype_id"));
   		  dt.setName(res.getString("doctype_name"));
   		  dt.setTimed(res.getBoolean("istimed"));
   		  dt.setIsFormDesignerAttached(res.getBoolean("isformdesignerattached"));
   		  dt.setWfId(res.getInt("wf_id"));
   		  dt.setWfName(res.getString("wf_description"));
   		  dt.setMaxTime(res.getInt("maxtime"));
   		  dt.setFolderId(res.getInt("folder_id"));
   		  dt.setFolderPath(res.getString("folder_path"));
   		  dt.setTtl(res.getString("doctype_ttl"));
   		  dt.setTtlAction(res.getInt("doctype_ttlAction"));
   		  // The mask string goes into the object held by the doc type, not into a new one.
   		  dt.getMask().setMask(res.getString("mask"));
		  dt.setRole(res.getInt("role"));

   		  v.add(dt);
   	  }
     }catch (SQLException ex)
     {
    	 ex.printStackTrace();
    	 throw ex;
     }catch (Exception ex)
     {
    	ex.printStackTrace();
    	
     }finally
	  {
		  if(res!=null)
			try {
				res.close();
			} catch (Exception e) 
			{}
		if(call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex = null;
			}
		}
		try
		{
		conn.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ex= null;
		}
	  }
	 return v;
	}

	@Override
	public Vector wF2GetNewTasks(int taskId, int userId) throws SQLException 
	{
		 Vector v = new Vector();
		 ResultSet res = null;
	     CallableStatement call = null;
	     CacheConnection conn = null;
	     try
	     {
	    	 conn = (CacheConnection)getConnection();
	   	     call = conn.prepareCall("{call sp_wf2getNewTasks(?)}");
	   	  // The procedure's first parameter is the user id, although taskId comes first in the
	   	  // method signature.
	   	  call.setInt(1, userId);
	   	  call.setInt(2, taskId);
	   	  res = call.executeQuery();
	   	  while(res.next())
	   	  {
	   		// The task is built from the result set while it sits on the current row, so
	   		// construction must happen before next() is called again.
	   		WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
	   		  v.add(workFlow2Task);
	   	  }
	     }catch (SQLException ex)
	     {
	    	 ex.printStackTrace();
	    	 throw ex;
	     }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		 return v;
		}

	@Override
	public Vector wF2GetUnusedDocTypes() throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call  sp_wf2getUnUsedDocTypes()}");
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Id and name are read by position, so the procedure must return them as its
				  // first and second columns; the flag passed in is always false.
				  inDocumentType dt = new inDocumentType(
				  res.getInt(1),
				  res.getString(2),
				  false);
				  
				  dt.setIsFormDesignerAttached(res.getBoolean("isFormDesignerAttached"));
				  
				  v.add(dt);
			  }
		  }catch (Exception ex)
		  {
			  ex.printStackTrace();
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2PendTask(int taskID) throws SQLException 
	{
		  Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2PendTask(?)}");
			  call.setInt(1, taskID);
			  res = call.executeQuery();
			  while(res.next())
			  {
				  int userID = res.getInt("user_id");
				  // The Vector holds boxed Integer user ids, one per row, in the order the
				  // procedure returns them.
				  v.add(new Integer(userID));
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  return v;
	}

	@Override
	public Vector wF2GetPendingTasks(int wFId, int jobId) throws SQLException 
	{
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetPendingTasks(?,?)}");
			  // The procedure takes the job id first and the workflow id second, the reverse of
			  // this method's arguments; keep the binding in the procedure's order.
			  call.setInt(1, jobId);
			  call.setInt(2, wFId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
				  v.add(workFlow2Task);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetNewPendingTasks(int wFId, int pendingOrder, int taskID) throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetNewPendingTasks(?,?,?)}");
			  // Bound in the procedure's parameter order (pending order, workflow id, task id),
			  // not in the order of the method arguments.
			  call.setInt(1, pendingOrder);
			  call.setInt(2, wFId);
			  call.setInt(3, taskID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
				  v.add(workFlow2Task);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetNextUsers(int taskId) throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetNextJobUsers(?)}");
			  call.setInt(1, taskId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // getInt is autoboxed, so the elements are Integer user ids, like those from
				  // wF2PendTask.
				  v.add(res.getInt("user_id"));
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetSynchronizingTasks(int jobId) throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_wf2GetSynchronizingTasks(?)}");
			  call.setInt(1, jobId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Task ids are returned boxed as Integer, one per row.
				  int tId = res.getInt("task_id");
				  Integer TId = new Integer(tId);
				  v.add(TId);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetJobs() throws SQLException {
		 Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_wf2getJobs()}");
			  res = call.executeQuery();
			  while(res.next())
			  {
				  int jobId = res.getInt("job_id");
				  String desc = res.getString("description");
				  // One JobInfo per row, holding the job id and description.
				  JobInfo jobInfo = new JobInfo(jobId, desc);
				  v.add(jobInfo);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetJobUsers(int wFId, int JobId) throws SQLException {
		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2AdminGetJobUsers(?,?)}");
			  call.setInt(1, wFId);
			  call.setInt(2, JobId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  int userID = res.getInt("user_id");
				  String userName = res.getString("user_name");
				  // A NULL user name becomes an empty string so UserInfo never receives null; the
				  // other two UserInfo arguments are fixed.
				  if(userName==null)
					  userName="";
				  UserInfo userInfo = new UserInfo(userName,userID,0,false);
				  v.add(userInfo);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetDocTypeWorkFlows(int docTypeID) throws SQLException {
		
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2GetDocTypeWorkFlows(?)}");
			  call.setInt(1, docTypeID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Built from the current row of the result set; the next call to next() moves
				  // on.
				  DocTypeWorkFlow wf =  new DocTypeWorkFlow(res);
				  v.addElement(wf);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  
		return v;
	}

	@Override
	public Vector wF2GetAllDoctypes() throws SQLException {
		
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2GetAllDoctypes()}");
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  DocTypeWorkFlow dw = new DocTypeWorkFlow(res);
				  v.addElement(dw);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetJobWorkFlows(int jobID) throws SQLException {

		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2GetJobWorkFlows(?)}");
			  call.setInt(1, jobID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  WorkFlow dw = new WorkFlow(res);
				  v.addElement(dw);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetUserWorkFlows(int userID) throws SQLException {
		  
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2Isuser(?)}");
			  call.setInt(1, userID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  int wfID = res.getInt("wf_id");
				  // getObject returns null for SQL NULL, so the workflow and doc type names can be
				  // null here, unlike user names in wF2GetUsers.
				  String wfName = (String)res.getObject("wf_description");
				  // The procedure's rows are not read for a job, so every entry gets job 1 and
				  // order 1.
				  int jobID=1;
				  int jobOrder = 1;
				  int doctypeID = res.getInt("docType_id");
				  String doctypeName = (String)res.getObject("docType_name");
				  boolean istimed = res.getBoolean("istimed");
				  UserWorkFlow uw = new UserWorkFlow(wfID,jobID,jobOrder);
				  uw.setWfName(wfName);
				  uw.getDocType().setId(doctypeID);
				  uw.getDocType().setName(doctypeName);
				  uw.getDocType().setTimed(istimed);
				  v.add(uw);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  
		
		return v;
	}

	@Override
	public Vector wF2GetUsers(int wFId) throws SQLException {
		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetUsers(?)}");
			  call.setInt(1, wFId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  int userID = res.getInt("user_id");
				  String userName = res.getString("user_name");
				  // A NULL user name becomes an empty string, as in wF2GetJobUsers.
				  if(userName==null)
					  userName="";
				  UserInfo userInfo = new UserInfo(userName,userID,0,false);
				  v.add(userInfo);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

}
