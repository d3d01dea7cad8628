package com.zendano.dbactions;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocumentType;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Data access methods for doctypes and workflow2 jobs and tasks. Each method takes its own
 * connection from getConnection and releases it in finally.
 */
public class MaxDBManager extends DBManager
{
    /*SUPPORT FUNCTIONS*/
    //RETREIVE MASK INFO
	public MaskInfo Sp_GetDoctypeMask(int doctypeid) throws SQLException
    {
    	// Reads the mask id of one doctype and pairs it with the string from AddNewNumber(0, id).
    	CacheConnection conn=null;
    	MaskInfo maskInfo=new MaskInfo();
    	ResultSet res=null;
    	PreparedStatement pStatement=null;
    	String statement="";
    	String mask="";
    	try
		{
			conn=getConnection();
			// decode turns a NULL mask into -1, so getInt yields -1 rather than the 0 a NULL would
			// give.
			statement="select decode(doctype_masK,null,-1,doctype_mask) from doctypes where doctype_id = "+doctypeid;
			pStatement=conn.prepareStatement(statement);
			res=pStatement.executeQuery();
			// When no doctype row matches, the MaskInfo made by the no-argument constructor is
			// returned.
			if(res.next())
			{
				mask=AddNewNumber(0,res.getInt(1));
				maskInfo=new MaskInfo(res.getInt(1),mask);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			// Each close has its own try, so one failing close does not skip the others. If
			// getConnection threw, the null references fail inside these tries and are only
			// printed.
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				pStatement.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				res.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return maskInfo;
    }
	
	
	/*END SUPPORT FUNCTIONS*/

    

    //RETREIVE DOCTYPES REMOVED FROM WORKFLOW
    public Vector Sp_WFGetUnusedDoctypes(int userid) throws SQLException
	{
		// Lists doctypes that appear in no wf2_doctype row. Prefix, infix, postfix, folder path
		// and expiry date are left null, and functional is false.
		Vector vecreturn=new Vector();
		CacheConnection conn=null;
		CallableStatement call=null;
		ResultSet res=null;
		ResultSet res1=null;
		PreparedStatement pStatement=null;
		String statement="";
		String dttl="";
		String ddate="";
		int days=0;
		int maskid=0;
		int folderid=0;
		int role=0;
		int count=0;
		int val=0;
		try
		{
			conn=getConnection();
			statement="select * from doctypes d where d.doctype_id not in (select doctype_id from wf2_doctype)";
			pStatement=conn.prepareStatement(statement);
			res=pStatement.executeQuery();
			while(res.next())
			{
				// A blank or NULL ttl gives a null ttl. Otherwise the ttl must parse as a whole
				// number of days. A NumberFormatException is not caught by the SQLException
				// handler and leaves the method after the finally block runs. For a ttl of "30",
				// dttl becomes "30|" followed by day-month-year taken from Calendar fields 30 days
				// from now.
				if(res.getString("doctype_ttl")!=null&&!res.getString("doctype_ttl").isEmpty())
				{
					//Retreive the date when a doc type expires
					days=Integer.parseInt(res.getString("doctype_ttl"));
					Calendar now=Calendar.getInstance();
					now.add(Calendar.DATE,days);
					ddate=String.valueOf(now.get(Calendar.DAY_OF_MONTH)+"-"+now.get(Calendar.MONTH)+"-"+now.get(Calendar.YEAR));
					dttl=res.getString("doctype_ttl")+"|"+ddate;
				}
				else
				{
					dttl=null;
				}
				// getInt returns 0 for a NULL column, so NULL and a stored 0 both become -1 here.
				if (res.getInt("doctype_mask")==0)
				{
					maskid=-1;
				}
				else
				{
					maskid=res.getInt("doctype_mask");
				}
				if(res.getInt("folder_id")==0)
				{
					folderid=-1;
				}
				else
				{
					folderid=res.getInt("folder_id");
				}
				// The role is fetched once per doctype for this user, with one stored-function
				// call per row.
				call=conn.prepareCall("{? = call sp_getDoctypeSecurity("+res.getInt("doctype_id")+","+userid+")}");
				call.registerOutParameter(1,java.sql.Types.INTEGER);
				call.execute();
				role=call.getInt(1);
				statement="select count(*) from formdesignerdoctype where doctype_id = "+res.getInt("doctype_id");
				pStatement=conn.prepareStatement(statement);
				res1=pStatement.executeQuery();
				// count(*) always returns one row, so count is replaced on every iteration.
				if(res1.next())
				{
					count=res1.getInt(1);
				}
				inDocumentType dt=new inDocumentType();
				dt.setId(res.getInt("doctype_id"));
				dt.setName(res.getString("doctype_name"));
				if (count==0)
				{
					dt.setIsFormDesignerAttached(false);
				}
				else
				{
					dt.setIsFormDesignerAttached(true);
				}
				dt.setTtl(dttl);
				dt.setTtlAction(res.getInt("doctype_ttlaction"));
				dt.setFolderId(folderid);
				dt.setRole(role);
				dt.setExpiryDate(null);
				MaskInfo ms=new MaskInfo(maskid,null);
				dt.setMask(ms);
				
				dt.setSubNodePrefix(null);
				dt.setSubNodeInfix(null);
				dt.setFolderPath(null);
				dt.setSubNodePostfix(null);
				dt.setFunctional(false);
				
				vecreturn.add(dt);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				pStatement.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				res.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			if(call!=null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			if(res1!=null)
			{
				try
				{
					res1.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return vecreturn;
	}
	/*END RETREIVE DOCTYPES REMOVED FROM WORKFLOW */
	
	//RETREIVE DOCUMENT TYPES
    public Vector Sp_GetUserDoctypes(int userid) throws SQLException
	{
		// Builds the doctype list in two passes. The first covers doctypes bound to no workflow,
		// with wfId -1. The second covers workflow-bound doctypes that the user can start.
		Vector vecreturn=new Vector();
		CacheConnection conn=null;
		CallableStatement call=null;
		ResultSet res=null;
		ResultSet res1=null;
		PreparedStatement pStatement=null;
		String statement="";
		String ddate="";
		String dttl="";
		String folderpath="";
		int days=0;
		int maskid=0;
		int folderid=0;
		int role=0;
		int count=0;
		int joborder=0;
		try
		{
			conn=getConnection();

			statement="select * from doctypes d where d.doctype_id not in (select doctype_id from wf2_doctype)";
			pStatement=conn.prepareStatement(statement);
			res=pStatement.executeQuery();
			while(res.next())
			{
				if(res.getString("doctype_ttl")!=null&&!res.getString("doctype_ttl").isEmpty())
				{
					//Retreive the date when a doc type expires
					days=Integer.parseInt(res.getString("doctype_ttl"));
					Calendar now=Calendar.getInstance();
					now.add(Calendar.DATE,days);
					ddate=String.valueOf(now.get(Calendar.DAY_OF_MONTH)+"-"+now.get(Calendar.MONTH)+"-"+now.get(Calendar.YEAR));
					dttl=res.getString("doctype_ttl")+"|"+ddate;
				}
				else
				{
					dttl=null;
				}
				if (res.getInt("doctype_mask")==0)
				{
					maskid=-1;
				}
				else
				{
					maskid=res.getInt("doctype_mask");
				}
				if(res.getInt("folder_id")==0)
				{
					folderid=-1;
				}
				else
				{
					folderid=res.getInt("folder_id");
				}
				call=conn.prepareCall("{? = call sp_getDoctypeSecurity("+res.getInt("doctype_id")+","+userid+")}");
				call.registerOutParameter(1,java.sql.Types.INTEGER);
				call.execute();
				role=call.getInt(1);
				
				// A folder path is looked up only for positive folder ids. Otherwise the path
				// stays null.
				if(folderid>0)
				{
					call=conn.prepareCall("{? = call sp_getFolderPath('localhost',"+folderid+",'/')}");
					call.registerOutParameter(1,java.sql.Types.VARCHAR);
					call.execute();
					folderpath=call.getString(1);
				}
				else
				{
					folderpath=null;
				}
				
				statement="select count(*) from formdesignerdoctype where doctype_id = "+res.getInt("doctype_id");
				pStatement=conn.prepareStatement(statement);
				res1=pStatement.executeQuery();
				if(res1.next())
				{
					count=res1.getInt(1);
				}
				
				inDocumentType dt=new inDocumentType();
				dt.setId(res.getInt("doctype_id"));
				dt.setName(res.getString("doctype_name"));
				if(count>0)
				{
					dt.setIsFormDesignerAttached(true);
				}
				else
				{
					dt.setIsFormDesignerAttached(false);
				}
				// A wfId of -1 marks a doctype that is not bound to a workflow.
				dt.setWfId(-1);
				dt.setWfName(null);
				dt.setTimed(false);
				dt.setMaxTime(0);
				dt.setFolderId(folderid);
				dt.setFolderPath(folderpath);
				dt.setTtl(dttl);
				dt.setTtlAction(res.getInt("doctype_ttlaction"));
				MaskInfo ms=new MaskInfo(maskid,null);
				dt.setMask(ms);
				dt.setRole(role);
				vecreturn.add(dt);
			}

			// The decode calls supply defaults for NULL columns: istimed false, maxtime 0,
			// folder_id -1 and doctype_mask -1. Only doctypes that have a formdesignerdoctype row
			// are selected, which is why setIsFormDesignerAttached is set to true below.
			statement="select ww.wf_description,w.wf_id,w.doctype_id,decode(w.istimed,null,false,w.istimed) istimed,decode(w.maxtime,null,0,w.maxtime) maxtime,d.doctype_name,decode(d.folder_id,null,-1,d.folder_id) folder_id,d.doctype_ttl,d.doctype_ttlaction,decode(d.doctype_mask,null,-1,d.doctype_mask) doctype_mask from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id left outer join workflow2 ww on w.wf_id = ww.wf_id where w.doctype_id in (select doctype_id from formdesignerdoctype)";
			pStatement=conn.prepareStatement(statement);
			res=pStatement.executeQuery();
			while(res.next())
			{
				if(res.getString("doctype_ttl")!=null&&!res.getString("doctype_ttl").isEmpty())
				{
					//Retreive the date when a doc type expires
					days=Integer.parseInt(res.getString("doctype_ttl"));
					Calendar now=Calendar.getInstance();
					now.add(Calendar.DATE,days);
					ddate=String.valueOf(now.get(Calendar.DAY_OF_MONTH)+"-"+now.get(Calendar.MONTH)+"-"+now.get(Calendar.YEAR));
					dttl=res.getString("doctype_ttl")+"|"+ddate;
				}
				else
				{
					dttl=null;
				}
				
				
				
				call=conn.prepareCall("{? = call sp_getDoctypeSecurity("+res.getInt("doctype_id")+","+userid+")}");
				call.registerOutParameter(1,java.sql.Types.INTEGER);
				call.execute();
				role=call.getInt(1);
				
				call=conn.prepareCall("{? = call sp_getuserwffirstjoborder("+res.getInt("wf_id")+","+userid+")}");
				call.registerOutParameter(1,java.sql.Types.INTEGER);
				call.execute();
				joborder=call.getInt(1);
				
				// folder_id is already decoded to -1 for NULL. This check catches a stored 0.
				if(res.getInt("folder_id")==0)
				{
					folderid=-1;
				}
				else
				{
					folderid=res.getInt("folder_id");
				}
				
				if(folderid>0)
				{
					call=conn.prepareCall("{? = call sp_getFolderPath('localhost',"+folderid+",'/')}");
					call.registerOutParameter(1,java.sql.Types.VARCHAR);
					call.execute();
					folderpath=call.getString(1);
				}
				else
				{
					folderpath=null;
				}
				
				// Only doctypes where the user's first job order in the workflow is 1 are added. A
				// doctype linked to several workflows can appear once for each qualifying
				// workflow, and also in the first pass.
				if(joborder==1) //if is first in workflow
				{
					inDocumentType dt=new inDocumentType();
					dt.setId(res.getInt("doctype_id"));
					dt.setName(res.getString("doctype_name"));
					dt.setIsFormDesignerAttached(true);
					dt.setWfId(res.getInt("wf_id"));
					dt.setWfName(res.getString("wf_description"));
					dt.setTimed(res.getBoolean("istimed"));
					dt.setMaxTime(res.getInt("maxtime"));
					dt.setFolderId(folderid);
					dt.setFolderPath(folderpath);
					dt.setTtl(dttl);
					dt.setTtlAction(res.getInt("doctype_ttlaction"));
					MaskInfo ms=new MaskInfo(res.getInt("doctype_mask"),null);
					dt.setMask(ms);
					dt.setRole(role);
					vecreturn.add(dt);
				}
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				pStatement.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				res.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			if(call!=null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
			if(res1!=null)
			{
				try
				{
					res1.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return vecreturn;
	}
	/*END DOCUMENT TYPES*/

    
    //WORKFLOW2 - JOB FUNCTIONS
    public Vector Sp_WF2GetWfJobAllUsers(int wfid,int jobid) throws SQLException
	{
		// Direct user assignments for the job come first. Each assigned group is then expanded
		// into its member users. A user reached more than once, directly or through several
		// groups, is added once per path. Each UserInfo is built with 0 as its third argument.
		Vector vecreturn=new Vector();
		CacheConnection conn=null;
		ResultSet res=null;
		ResultSet res1=null;
		PreparedStatement pStatement=null;
		String statement="";
		try
		{
			conn=getConnection();
			statement="select a.user_id,b.user_name,b.active from wf2_wfjob_usergroup a left outer join user b on a.user_id = b.user_id where group_id is null and wf_job_id in (select wf_job_id from wf2_workflow_jobs where job_id = "+jobid+" and wf_id = "+wfid+")";
			pStatement=conn.prepareStatement(statement);
			res=pStatement.executeQuery();
			while(res.next())
			{
				UserInfo userInfo=new UserInfo(res.getString("user_name"),res.getInt("user_id"),0,res.getBoolean("active"));
				vecreturn.add(userInfo);
			}
			statement="select a.group_id from wf2_wfjob_usergroup a where user_id is null and wf_job_id in (select wf_job_id from wf2_workflow_jobs where job_id = "+jobid+" and wf_id = "+wfid+")";
			pStatement=conn.prepareStatement(statement);
			res=pStatement.executeQuery();
			while(res.next())
			{
				statement="select user_id,user_name,active from users where user_id in (select user_id from grouptouser where group_id = "+res.getInt(1)+")";
				pStatement=conn.prepareStatement(statement);
				res1=pStatement.executeQuery();
				while(res1.next())
				{
					UserInfo userInfo=new UserInfo(res1.getString("user_name"),res1.getInt("user_id"),0,res1.getBoolean("active"));
					vecreturn.add(userInfo);
				}
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				pStatement.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				res.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				res1.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return vecreturn;
    }
    /**
     * Returns one WorkFlow2Task per matching task. Each task costs up to four extra queries, for
     * the highest job order, the current job order, the job description and the previous user's
     * name.
     */
    public Vector Sp_WF2GetUserTasks(int userid) throws SQLException
	{
		Vector vecreturn=new Vector();
		CacheConnection conn=null;
		ResultSet res=null;
		ResultSet res1=null;
		PreparedStatement pStatement=null;
		String statement="";
		String jobdescription="";
        String prevusername="";
        int mx=0;
        int order=0;
        int islast=0;
		try
		{
			conn=getConnection();
			// Selects status-0 tasks on jobs assigned to the user, either directly (group_id NULL)
			// or through any of the user's groups. It also selects tasks the user already holds
			// with status 1, 4, 7, 9 or 10.
			statement="select wft.*,wf.wf_description,u.user_name,d.document_name,cc.job_id from wf2_tasks wft left outer join workflow2 wf on wft.wf_id = wf.wf_id left outer join users u on wft.user_id = u.user_id left outer join documents d on wft.document_id = d.document_id left outer join wf2_workflow_jobs cc on wft.wfjob_id = cc.wf_job_id where  (wft.wfjob_id in (select distinct wf_job_id from wf2_wfjob_usergroup where (user_id = "+userid+" and group_id is null) or (user_id is null and group_id in (select group_id from grouptouser where user_id = "+userid+"))) and (wft.status in (0))) or (wft.user_id = "+userid+" and wft.status in (1,4,7,9,10))";
			pStatement=conn.prepareStatement(statement);
			res=pStatement.executeQuery();
			while(res.next())
			{
				//Retreive maximum job order in workflow
				statement="select max(job_order) from wf2_workflow_jobs where wf_id = "+res.getInt("wf_id");
				pStatement=conn.prepareStatement(statement);
				res1=pStatement.executeQuery();
				if(res1.next())
				{
					mx=res1.getInt(1);
				}
				//Retreive current job order in workflow
				statement="select job_order from wf2_workflow_jobs where job_id = "+res.getInt("job_id")+" and wf_id = "+res.getInt("wf_id");
				pStatement=conn.prepareStatement(statement);
				res1=pStatement.executeQuery();
				if(res1.next())
				{
					order=res1.getInt(1);
				}
				statement="select description from wf2_job where job_id = "+res.getInt("job_id");
				pStatement=conn.prepareStatement(statement);
				res1=pStatement.executeQuery();
				if(res1.next())
				{
					jobdescription=res1.getString(1);
				}
				// A task is last when its job order reaches the workflow's highest job order. With
				// a max of 3, order 3 gives isLast true and order 2 gives false.
				if(order<mx)
				{
					islast=0;
				}
				else
				{
					islast=1;
				}
				// getInt returns 0 for SQL NULL, so both 0 and NULL skip the name lookup and give
				// an empty prevUserName.
				if(res.getInt("prev_user_id")==0)
				{
					prevusername="";
				}
				else
				{
					statement="select user_name from users where user_id ="+res.getInt("prev_user_id");
					pStatement=conn.prepareStatement(statement);
					res1=pStatement.executeQuery();
					if(res1.next())
					{
						prevusername=res1.getString(1);
					}
				}
				WorkFlow2Task workFlowTask=new WorkFlow2Task();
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
				workFlowTask.setIsLast(islast==1);
				workFlowTask.setJobDescription(jobdescription);
				workFlowTask.setPendingOrder(res.getInt("pending_order"));
				workFlowTask.setJobId(res.getInt("job_id"));
				workFlowTask.setTaskNumber(res.getString("task_number"));
				vecreturn.add(workFlowTask);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				pStatement.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				res.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			if(res1!=null)
			{
				try
				{
					res1.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		return vecreturn;
    }
}
