package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocumentType;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Workflow2 queries; each method takes a connection from getConnection and closes it in its
 * finally block.
 */
public class MaxDBManager extends DBManager {

	
	
	//Fetchin the users eligible to the task completed
	public Vector Sp_WF2GetNextJobUsers(int taskid) throws SQLException
	{
		Vector vecreturn = new Vector();
		CacheConnection conn = null;
		ResultSet res = null;
		CallableStatement call = null;
		
		String statement = "";
		PreparedStatement pStatement=null;
		int wfjobid = 0;
		try
		{
			conn = getConnection();
			
			// The procedure maps the task to the workflow job that follows it and returns that
			// job's id in out parameter 2.
			call = conn.prepareCall("{call sp_wf2getnextjob(?,?)}");
			call.setLong(1, taskid);
			call.registerOutParameter(2, java.sql.Types.INTEGER);
			
			call.execute();
			// getInt returns 0 when the out parameter is SQL NULL, so both queries then run with
			// wf_job_id = 0.
			wfjobid = call.getInt(2);
			
			statement = "select a.user_id,b.user_name,b.active from wf2_wfjob_usergroup a" +
					" left outer join users b on a.user_id = b.user_id" +
					" where a.wf_job_id = " + wfjobid +" and a.user_id is not null";
			
			pStatement=conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			while(res.next())
			{
				vecreturn.add(new Integer(res.getInt("user_id")));
			}
			
			// Group members who are also assigned directly are excluded here and distinct removes
			// users in several groups, so the second query adds nobody already taken from the
			// first.
			statement = "select distinct b.user_id,b.user_name,b.active from users b" +
					" where b.user_id in (" +
					" select user_id from grouptouser where group_id in (select group_id from wf2_wfjob_usergroup where wf_job_id = " + wfjobid +" and group_id is not null)" +
							" and user_id not in (select user_id " +
									" from wf2_wfjob_usergroup a" +
									" where a.wf_job_id = " + wfjobid +" and a.user_id is not null))";
			
			pStatement=conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			while(res.next())
			{
				vecreturn.add(new Integer(res.getInt("user_id")));
			}
			
			return vecreturn;
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace();}
			try { pStatement.close(); } catch (Exception ex) { ex.printStackTrace();}
			try { res.close(); } catch (Exception ex) { ex.printStackTrace();}
			if(call != null)
			{
				try { call.close(); } catch (Exception ex) { ex.printStackTrace();}
			}
		}
		
	}
	
	
	
		/**
		 * Returns the tasks for a user with the given status. The user must be the assignee for
		 * statuses -8, 4, 6, 2, 3 or the previous user for statuses -8, 0, 1. Any other stat gives
		 * an empty result.
		 */
		public Vector<WorkFlow2Task> Sp_WF2SearchTask(int userid,int wfid,int stat,int today,String fdate,String tdate) throws SQLException
		{
			Vector<WorkFlow2Task> vecreturn = new Vector<WorkFlow2Task>();
			CacheConnection conn = null;
			ResultSet res = null;
			ResultSet res1 = null;
			PreparedStatement pStatement=null;
			String statement = "";
			String jobdescription = "";
			String prevusername = "";
			int mx = 0;
			int order = 0;
			int islast = 0;
			try
			{
				conn = getConnection();
				
				statement = "select wft.*,wf.wf_description,u.user_name,d.document_name,cc.job_id from wf2_tasks wft" +
						" left outer join workflow2 wf on wft.wf_id = wf.wf_id" +
						" left outer join users u on wft.user_id = u.user_id" +
						" left outer join documents d on wft.document_id = d.document_id" +
						" left outer join wf2_workflow_jobs cc on wft.wfjob_id = cc.wf_job_id" +
						" where ((wft.user_id = " + userid + " and wft.status = " + stat + " and wft.status in (-8,4,6,2,3)) or (wft.prev_user_id = " + userid + " and wft.status = " + stat + " and wft.status in (-8,0,1)))";
						
				// A wfid of zero or less leaves tasks of all workflows in the result.
				if(wfid > 0)
				{
					statement += " and wft.wf_id = " + wfid;
				}
				
				// When today is 1 only tasks whose end date falls on the current day are kept, and
				// fdate and tdate are ignored.
				if(today == 1)
					statement += " and timestamp(fn_dateformat(wft.enddate)) between timestamp(CHR(YEAR(NOW()))||'-'||CHR(MONTH(NOW()))||'-'||CHR(DAY(NOW()))||' 00:00:01') and timestamp(CHR(YEAR(NOW()))||'-'||CHR(MONTH(NOW()))||'-'||CHR(DAY(NOW()))||' 23:59:59')";
				else
				{
					// Each date filter adds one placeholder. Null and empty strings add no filter.
					if((fdate != null) && (!fdate.equals("")))
					{
						statement += " and timestamp(fn_dateformat(wft.enddate)) >= timestamp(fn_dateformat(?))";
					}
					
					if((tdate != null) && (!tdate.equals("")))
					{
						statement += " and timestamp(fn_dateformat(wft.enddate)) <= timestamp(fn_dateformat(?))";
					}
				}
				
				pStatement=conn.prepareStatement(statement);
				
				// Binding must use the same conditions and order as the appends above. Example:
				// with only tdate given, tdate is bound to index 1.
				if(today != 1)
				{
					int paramIndex = 1;
					if((fdate != null) && (!fdate.equals("")))
					{
						pStatement.setString(paramIndex++, fdate);
					}
					
					if((tdate != null) && (!tdate.equals("")))
					{
						pStatement.setString(paramIndex++, tdate);
					}
				}
				
				res = pStatement.executeQuery();
				while(res.next())
				{
					// The extra lookups below run once for every task row.
					statement = "select max(job_order) from wf2_workflow_jobs where wf_id = " + res.getInt("wf_id");
  					
  					pStatement=conn.prepareStatement(statement);
  					
  					res1 = pStatement.executeQuery();
  					if(res1.next())
  					{
  						mx = res1.getInt(1);
  					}
  					
  					
  					// The job's position is looked up within the task's own workflow, because the
  					// same job_id can have a different order in another workflow.
  					statement = "select job_order from wf2_workflow_jobs where job_id = " + res.getInt("job_id") + " and wf_id = " + res.getInt("wf_id");
  					
  					pStatement=conn.prepareStatement(statement);
  					
  					res1 = pStatement.executeQuery();
  					
  					if(res1.next())
  					{
  						order = res1.getInt(1);
  					}
  					
  					statement = "select description from wf2_job where job_id = " + res.getInt("job_id");
  					
  					pStatement=conn.prepareStatement(statement);
  					
  					res1 = pStatement.executeQuery();
  					if(res1.next())
  					{
  						jobdescription = res1.getString(1);
  					}
  					
  					// A task is last when its job order is the highest in the workflow. Example:
  					// orders 1 to 3 and order 3 give islast true, order 2 gives false.
  					if(order < mx){
  						islast = 0;
  					}else{
  						islast = 1;
  					}
  					
  					// getInt gives 0 for SQL NULL as well, so tasks without a previous user get an
  					// empty name and no lookup.
  					if(res.getInt("prev_user_id") == 0)
  					{
  						prevusername = "";
  					}else{
  						
  						statement = "select user_name from users where user_id =" + res.getInt("prev_user_id");
  						
  						pStatement=conn.prepareStatement(statement);
  						
  						res1 = pStatement.executeQuery();
  						if(res1.next())
  						{
  							prevusername = res1.getString(1);
  						}
  						
  					}
					
					WorkFlow2Task workFlowTask = new WorkFlow2Task();
					workFlowTask.setWorkFlowTaskId(res.getInt("task_id"));
					workFlowTask.setWorkFlowId(res.getInt("wf_id"));
					workFlowTask.setDocumentId(res.getInt("document_id"));
					workFlowTask.setUserId(res.getInt("user_id"));
					workFlowTask.setStatus(res.getInt("status"));
					workFlowTask.setStartDate(res.getString("startdate"));
					workFlowTask.setEndDate(res.getString("enddate"));
					workFlowTask.setPrevUserId(res.getInt("prev_user_id"));
					workFlowTask.setWfDescription(res.getString("wf_description"));
					workFlowTask.setUserName(res.getString("user_name"));
					workFlowTask.setDocumentName(res.getString("document_name"));
					workFlowTask.setPrevUserName(prevusername);
					workFlowTask.setUserOrder(order);
					workFlowTask.setIsLast((islast == 1)?true:false);
					workFlowTask.setJobDescription(jobdescription);
  					workFlowTask.setPendingOrder(res.getInt("pending_order"));
  					workFlowTask.setJobId(res.getInt("job_id"));
					workFlowTask.setTaskNumber(res.getString("task_number"));
					
					vecreturn.add(workFlowTask);
				}
				
				return vecreturn;
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
			finally
			{
				try { conn.close(); } catch (Exception ex) { ex.printStackTrace();}
				try { pStatement.close(); } catch (Exception ex) { ex.printStackTrace();}
				try { res.close(); } catch (Exception ex) { ex.printStackTrace();}
				if(res1 != null)
				{
					try { res1.close(); } catch (Exception ex) { ex.printStackTrace();}
				}
			}
			
		}
		
		//To draw the graph
		public Vector St_DrawGraph(int wfid,int year1) throws SQLException
		{
			Vector vecreturn = new Vector();
			CacheConnection conn = null;
			ResultSet res = null;
			PreparedStatement pStatement=null;
			FieldSet fiel = null;
			String statement = "";
			try
			{
				conn = getConnection();
				
				for(int i=1;i<13;i++)
				{
					// A wfid of zero or less counts tasks of all workflows.
					if(wfid > 0)
					{
						statement = "select count(distinct document_id) from wf2_tasks where enddate is not null and year(timestamp(fn_dateformat(enddate))) = " + year1 + " and month(timestamp(fn_dateformat(enddate))) = " + i + " and wf_id = " + wfid;
					}else{
						statement = "select count(distinct document_id) from wf2_tasks where enddate is not null and year(timestamp(fn_dateformat(enddate))) = " + year1 + " and month(timestamp(fn_dateformat(enddate))) = " + i;
					}
					
		  			pStatement=conn.prepareStatement(statement);
		  			
		  			res = pStatement.executeQuery();
		  			// count always returns one row, so every month gets an entry even when its
		  			// count is 0.
		  			if(res.next())
		  			{
		  				fiel = new FieldSet();
		  				fiel.setField("task_month",i);
		  				fiel.setField("task_count",res.getInt(1));
		  				
		  				vecreturn.add(fiel);
		  			}
				}
				
				return vecreturn;
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
			finally
			{
				try { conn.close(); } catch (Exception ex) { ex.printStackTrace();}
				try { pStatement.close(); } catch (Exception ex) { ex.printStackTrace();}
				try { res.close(); } catch (Exception ex) { ex.printStackTrace();}
			}
		}
		
	
		//To fetch the doctypes attached to workflows
		public Vector Sp_GetAllUserDoctypes(int userid) throws SQLException
		{
			Vector vecreturn = new Vector();
			CacheConnection conn = null;
			ResultSet res = null;
			CallableStatement call = null;
			PreparedStatement pStatement=null;
			String statement = "";
			
			try
			{
				conn = getConnection();
				
				statement = "select * from doctypes where doctype_id in (select doctype_id from wf2_doctype)";
				
				pStatement=conn.prepareStatement(statement);
				
				res = pStatement.executeQuery();
				while (res.next())
				{
					inDocumentType dt = new inDocumentType();
					dt.setId(res.getInt("doctype_id"));
					dt.setName(res.getString("doctype_name"));
					dt.setIsFormDesignerAttached(false);
					dt.setTtl(res.getString("doctype_ttl"));
					dt.setTtlAction(res.getInt("doctype_ttlaction"));
					dt.setFolderId(res.getInt("folder_id"));
					
					MaskInfo ms = new MaskInfo(res.getInt("doctype_mask"),null);
					dt.setMask(ms);
  	  				
  	  				vecreturn.add(dt);
  	  			}
				
				return vecreturn;
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
			finally
			{
				try { conn.close(); } catch (Exception ex) { ex.printStackTrace();}
				try { pStatement.close(); } catch (Exception ex) { ex.printStackTrace();}
				try { res.close(); } catch (Exception ex) { ex.printStackTrace();}
				if(call != null)
				{
					try { call.close(); } catch (Exception ex) { ex.printStackTrace();}
				}
			}
		}
	
	
	
	
	//Methods implemented for workflow2
	public Vector Sp_WF2IsUser(int userid) throws SQLException
	{
		Vector vecreturn = new Vector();
		CacheConnection conn = null;
		ResultSet res = null;
		CallableStatement call = null;
		PreparedStatement pStatement=null;
		String statement = "";
		int role = 0;
		
		try
		{
			conn = getConnection();
			
			// decode replaces NULLs with defaults: istimed false, maxtime 0, and -1 for folder_id,
			// doctype_ttlAction and doctype_mask.
			statement = "select ww.wf_description,w.wf_id,w.doctype_id,decode(w.istimed,null,false,w.istimed) istimed,decode(w.maxtime,null,0,w.maxtime) maxtime,d.doctype_name,decode(d.folder_id,null,-1,d.folder_id) folder_id,d.doctype_ttl,decode(d.doctype_ttlAction,null,-1,d.doctype_ttlAction) doctype_ttlAction,decode(d.doctype_mask,null,-1,d.doctype_mask) doctype_mask" +
					" from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id" +
					" left outer join workflow2 ww on w.wf_id = ww.wf_id" +
					" where w.doctype_id in (select doctype_id from formdesignerdoctype)";
			
  				pStatement=conn.prepareStatement(statement);
  				
	  			res = pStatement.executeQuery();
	  			while(res.next())
	  			{
	  	  			
	  	  			// The security procedure is called once for each row, and its result becomes
	  	  			// roleVal.
	  	  			call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid + ")}");
	  	  			call.registerOutParameter(1,java.sql.Types.INTEGER);
	  	  			
	  	  			call.execute();
	  	  			role = call.getInt(1);
					
	  	  			FieldSet fiel = new FieldSet();
	  	  			fiel.setField("wf_description", res.getString("wf_description"));
	  	  			fiel.setField("wf_id", res.getInt("wf_id"));
	  	  			fiel.setField("doctype_id", res.getInt("doctype_id"));
	  	  			fiel.setField("istimed", res.getBoolean("istimed"));
	  	  			fiel.setField("maxtime", res.getInt("maxtime"));
	  	  			fiel.setField("doctype_name", res.getString("doctype_name"));
	  	  			// Set to 1 because the query keeps only doctypes found in formdesignerdoctype.
	  	  			fiel.setField("isformdesignerattached", 1);
	  	  			fiel.setField("folder_id", res.getInt("folder_id"));
	  	  			fiel.setField("folder_path", "");
	  	  			fiel.setField("ttl", res.getString("doctype_ttl"));
	  	  			fiel.setField("ttl_action", res.getInt("doctype_ttlAction"));
	  	  			fiel.setField("mask_id", res.getInt("doctype_mask"));
	  	  			fiel.setField("roleVal", role);
	  	  			
	  	  			vecreturn.add(fiel);
	  	  		}
			
			return vecreturn;
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace();}
			try { pStatement.close(); } catch (Exception ex) { ex.printStackTrace();}
			try { res.close(); } catch (Exception ex) { ex.printStackTrace();}
			if(call != null)
			{
				try { call.close(); } catch (Exception ex) { ex.printStackTrace();}
			}
		}
	}
	
	
	/**
	 * Same fields as Sp_WF2IsUser but limited to one workflow.
	 */
	public Vector Sp_WF2GetDoctypes(int wfid,int userid) throws SQLException
	{
		Vector vecreturn = new Vector();
		CacheConnection conn = null;
		ResultSet res = null;
		CallableStatement call = null;
		PreparedStatement pStatement=null;
		String statement = "";
		int role = 0;
		
		try
		{
			conn = getConnection();
			
			// With wfid above zero only that workflow's form designer doctypes are returned.
			// Otherwise only rows whose wf_id equals wfid are returned, without the form designer
			// filter.
			if(wfid > 0)
			{
				statement = "select ww.wf_description,w.wf_id,w.doctype_id,decode(w.istimed,null,false,w.istimed) istimed,decode(w.maxtime,null,0,w.maxtime) maxtime,d.doctype_name,decode(d.folder_id,null,-1,d.folder_id) folder_id,d.doctype_ttl,decode(d.doctype_ttlAction,null,-1,d.doctype_ttlAction) doctype_ttlAction,decode(d.doctype_mask,null,-1,d.doctype_mask) doctype_mask" +
						" from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id" +
						" left outer join workflow2 ww on w.wf_id = ww.wf_id" +
						" where w.wf_id = " + wfid + " and w.doctype_id in (select doctype_id from formdesignerdoctype)";
			}else{
				
				statement = "select ww.wf_description,w.wf_id,w.doctype_id,decode(w.istimed,null,false,w.istimed) istimed,decode(w.maxtime,null,0,w.maxtime) maxtime,d.doctype_name,decode(d.folder_id,null,-1,d.folder_id) folder_id,d.doctype_ttl,decode(d.doctype_ttlAction,null,-1,d.doctype_ttlAction) doctype_ttlAction,decode(d.doctype_mask,null,-1,d.doctype_mask) doctype_mask" +
						" from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id" +
						" left outer join workflow2 ww on w.wf_id = ww.wf_id" +
						" where w.wf_id = " + wfid;
			}
			
  				pStatement=conn.prepareStatement(statement);
  				
	  			res = pStatement.executeQuery();
	  			while(res.next())
	  			{
	  	  			
	  	  			call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid + ")}");
	  	  			call.registerOutParameter(1,java.sql.Types.INTEGER);
	  	  			
	  	  			call.execute();
	  	  			role = call.getInt(1);
					
	  	  			FieldSet fiel = new FieldSet();
	  	  			fiel.setField("wf_description", res.getString("wf_description"));
	  	  			fiel.setField("wf_id", res.getInt("wf_id"));
	  	  			fiel.setField("doctype_id", res.getInt("doctype_id"));
	  	  			fiel.setField("istimed", res.getBoolean("istimed"));
	  	  			fiel.setField("maxtime", res.getInt("maxtime"));
	  	  			fiel.setField("doctype_name", res.getString("doctype_name"));
	  	  			fiel.setField("isformdesignerattached", 1);
	  	  			fiel.setField("folder_id", res.getInt("folder_id"));
	  	  			fiel.setField("folder_path", "");
	  	  			fiel.setField("ttl", res.getString("doctype_ttl"));
	  	  			fiel.setField("ttl_action", res.getInt("doctype_ttlAction"));
	  	  			fiel.setField("mask_id", res.getInt("doctype_mask"));
	  	  			fiel.setField("roleVal", role);
	  	  			
	  	  			vecreturn.add(fiel);
	  	  		}
			
			return vecreturn;
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace();}
			try { pStatement.close(); } catch (Exception ex) { ex.printStackTrace();}
			try { res.close(); } catch (Exception ex) { ex.printStackTrace();}
			if(call != null)
			{
				try { call.close(); } catch (Exception ex) { ex.printStackTrace();}
			}
		}
	}
	
}
