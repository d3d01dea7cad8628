package com.zendano.dbactions;

import com.zendano.incommon.DocTypeUserSecurityInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.IndexGroupSecurityInfo;
import com.zendano.incommon.IndexUserSecurityInfo;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Implementation of DBManager that runs each query as a stored procedure call on a pooled
 * CacheConnection. Each method takes its own connection and releases it in its finally block, so
 * no connection is held between calls.
 */
public class MaxDBManager extends DBManager {


	@Override
	public Vector getIndexGroupSecurityInfo(long indexId)throws SQLException
	{
		// Rows are added in the order the procedure returns them. An unknown indexId yields an
		// empty vector.
		Vector v= new Vector();
		ResultSet res= null;
			 CallableStatement call= null;
		CacheConnection conn= null;
				// If getConnection throws, conn stays null. The close in finally then throws a
				// NullPointerException, which is caught and printed, so the original SQLException
				// still reaches the caller.
				try{ conn= (CacheConnection)getConnection();
				call = conn.prepareCall( "{call sp_getIndexGroupsSecurity(?)}" );
				call.setLong(1, indexId);
				res= call.executeQuery();
				while(res.next())
				{
					int group_id= res.getInt("group_id");
					String group_name= res.getString("group_name");
					// getInt returns 0 for a NULL column, so a missing role arrives as 0 rather
					// than failing.
					int role= res.getInt("role");
					IndexGroupSecurityInfo sec= new IndexGroupSecurityInfo(indexId,group_id,group_name,role);					
					v.add(sec);
				}			
				return v;
				}
				catch(SQLException ex){ex.printStackTrace();throw ex;}
				finally
				{
					// Resources are closed in the order result set, statement, connection. Each
					// close has its own try, so a failure in one does not skip the others.
					if(res!= null)
						try{res.close();}catch(Exception e){}
					if(call!= null)
						try{call.close();}catch(Exception ex){ex= null;}
					try{conn.close();}catch(Exception ex){ex.printStackTrace();ex= null;}
				}
	}
	@Override
	public Vector getAbsoluteIndexGroupSecurityInfo(long indexId)throws SQLException
	{
		Vector v= new Vector();
		ResultSet res= null;
			 CallableStatement call= null;
		CacheConnection conn= null;
				try{ conn= (CacheConnection)getConnection();
				call = conn.prepareCall( "{call sp_getIndexAbsGrpsSecurity(?)}" );
				call.setLong(1, indexId);
				res= call.executeQuery();
				while(res.next())
				{
					int group_id= res.getInt("group_id");
					String group_name= res.getString("group_name");
					// This procedure names its role column "roleVal", unlike the "role" column of
					// sp_getIndexGroupsSecurity. The column name must follow the procedure's
					// result set.
					int role= res.getInt("roleVal");
					IndexGroupSecurityInfo sec= new IndexGroupSecurityInfo(indexId,group_id,group_name,role);					
					v.add(sec);
				}			
				return v;
				}
				catch(SQLException ex){ex.printStackTrace();throw ex;}
				finally
				{
					if(res!= null)
						try{res.close();}catch(Exception e){}
					if(call!= null)
						try{call.close();}catch(Exception ex){ex= null;}
					try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}
				}
	}
	@Override
	public Vector wf2getSeenDocTypes(int userId) throws SQLException {
		Vector v = new Vector();
		// The vector created above is discarded; the caller gets whatever Sp_GetUserDoctypes
		// returns.
		v = Sp_GetUserDoctypes(userId);
		return v;
	}
	@Override
	public Vector wf2GetUserTasks(int userId) throws SQLException {
		Vector v = new Vector();
		v = Sp_WF2GetUserTasks(userId);
		return v;
	}

	@Override
	public Vector<inNode> getDocTypeShortcutsPaths(int doctypeId, int userId) throws SQLException
	{
		return null;
	}

	@Override
	public Vector<WorkFlow2Task> wF2SearchTask(int userId, int wfId, int status,
			int today, String fDate, String tDate) throws SQLException {
		Vector<WorkFlow2Task> v = new Vector<WorkFlow2Task>();
		v =  Sp_WF2SearchTask(userId,wfId,status,today,fDate,tDate);
		return v;
	}
	@Override
	public Vector getMasks() throws SQLException {

		Vector v = new Vector();
		v = Sp_GetMasks();
	
		return v;
	}
	@Override
	public Vector getMaskSpecs(int maskId)throws SQLException
	{
		Vector v= new Vector();
		ResultSet res= null;
			 CallableStatement call= null;
		CacheConnection conn= null;
	
			try{	conn= (CacheConnection)getConnection();
				call = conn.prepareCall( "{call sp_getMaskSpecs(?)}" );
				call.setInt(1, maskId);
				res= call.executeQuery();
	
				while(res.next())
				{
					int spec_order= res.getInt("spec_order");
					int spec_type= res.getInt("spec_type");
					int min_len= res.getInt("min_len");
					String separator= res.getString("separator");
					String start_val= res.getString("start_val");
					String max_val= res.getString("end_val");
					String end_val= res.getString("end_val");
					boolean incremental= res.getBoolean("incremental");
					int linkedto = res.getInt("linkedto");
					SpecInfo  specInfo= new SpecInfo(maskId,incremental,start_val,max_val,separator,min_len,spec_type,spec_order,end_val,linkedto);
					v.add(specInfo);
				}
	
				return v;
			}
			catch(SQLException ex){ex.printStackTrace();throw ex;}
			finally{if(res!= null) try{res.close();}catch(Exception e){}
			if(call!= null) try{call.close();}catch(Exception ex){ex= null;}
				try{conn.close();}catch(Exception ex){ex.printStackTrace();ex= null;}}
	}
	@Override
	public Vector getDocTypeUserSecurityInfo(int docType)throws SQLException
	{
		Vector v= new Vector();
		ResultSet res= null;
			 CallableStatement call= null;
		CacheConnection conn= null;
		
			try{	conn= (CacheConnection)getConnection();
				call = conn.prepareCall( "{call sp_getDocTypeUsersSecurity(?)}" );
				call.setInt(1, docType);
				res= call.executeQuery();
	
				while(res.next())
				{
					int user_id= res.getInt("user_id");
					String user_name= res.getString("user_name");
					int role= res.getInt("role");
					DocTypeUserSecurityInfo sec= new DocTypeUserSecurityInfo(docType,user_id,user_name,role);					
					v.add(sec);
				}
	
				return v;
			}
			catch(SQLException ex){ex.printStackTrace();throw ex;}
			finally{
				if(res!= null)
					try{res.close();}catch(Exception e){}
				if(call!= null)
					try{call.close();}catch(Exception ex){ex= null;}
					try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}
			}
	}
	@Override
	public Vector getAbsoluteDocTypeUserSecurityInfo(int docType)throws SQLException
	{
		Vector v= new Vector();
		ResultSet res= null;
			 CallableStatement call= null;
		CacheConnection conn= null;
		
			try{	conn= (CacheConnection)getConnection();
				call = conn.prepareCall( "{call sp_getDocTypeAbsUsrsSecurity(?)}" );
				call.setInt(1, docType);
				res= call.executeQuery();
	
				while(res.next())
				{
					int user_id= res.getInt("user_id");
					String user_name= res.getString("user_name");
					int role= res.getInt("roleVal");
					DocTypeUserSecurityInfo sec= new DocTypeUserSecurityInfo(docType,user_id,user_name,role);					
					v.add(sec);
				}
	
				return v;
			}
			catch(SQLException ex){ex.printStackTrace();throw ex;}
			finally{if(res!= null) try{res.close();}catch(Exception e){}
			if(call!= null) try{call.close();}catch(Exception ex){ex= null;}
		try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}}
	}
	@Override
	public Vector getIndexUserSecurityInfo(long indexId)throws SQLException
	{
		Vector v= new Vector();
		ResultSet res= null;
			 CallableStatement call= null;
		CacheConnection conn= null;
			try{		 conn= (CacheConnection)getConnection();
				call = conn.prepareCall( "{call sp_getIndexUsersSecurity(?)}" );
				call.setLong(1, indexId);
				res= call.executeQuery();
	
				while(res.next())
				{
					int user_id= res.getInt("user_id");
					String user_name= res.getString("user_name");
					int role= res.getInt("role");
					IndexUserSecurityInfo sec= new IndexUserSecurityInfo(indexId,user_id,user_name,role);					
					v.add(sec);
				}
	
				return v;
			}
			catch(SQLException ex){ex.printStackTrace();throw ex;}
			finally
			{
				if(res!= null)
					try{res.close();}catch(Exception e){}
				if(call!= null)
					try{call.close();}catch(Exception ex){ex= null;}
				try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}
			}
	}
	@Override
	public Vector getAbsoluteIndexUserSecurityInfo(long indexId)throws SQLException
	{
		Vector v= new Vector();
		ResultSet res= null;
			 CallableStatement call= null;
		CacheConnection conn= null;
			try{		 conn= (CacheConnection)getConnection();
				call = conn.prepareCall( "{call sp_getIndexAbsUsrsSecurity(?)}" );
				call.setLong(1, indexId);
				res= call.executeQuery();
	
				while(res.next())
				{
					int user_id= res.getInt("user_id");
					String user_name= res.getString("user_name");
					int role= res.getInt("role");
					IndexUserSecurityInfo sec= new IndexUserSecurityInfo(indexId,user_id,user_name,role);					
					v.add(sec);
				}
	
				return v;
			}
			catch(SQLException ex){ex.printStackTrace();throw ex;}
			finally
			{
				if(res!= null)
					try{res.close();}catch(Exception e){}
				if(call!= null)
					try{call.close();}catch(Exception ex){ex= null;}
				try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}
			}
	}
	@Override
	public MaskInfo getDocTypeMask(int docypeId) throws SQLException
	{
		MaskInfo maskInfo = new MaskInfo();
		maskInfo = Sp_GetDoctypeMask(docypeId);
		return maskInfo;
	}
	@Override
	public String getDocTypeDocumentsPath(int docypeId)throws SQLException
	{
		ResultSet res= null;
		
			 CallableStatement call = null;
		CacheConnection conn= null;

			try{
				conn= (CacheConnection)getConnection();
				// The id is written into the call text instead of being bound, so position 1 is
				// the only parameter: the function's return value.
				call = conn.prepareCall( "{? = call sp_getDocTypeDocumentPath("+docypeId+")}");
				// The out parameter must be registered before execute, or getString(1) has no
				// value to read.
				call.registerOutParameter(1,Types.VARCHAR);
				call.execute();
				String path = call.getString(1);
				return path;
			}
			catch(SQLException ex){ex.printStackTrace();throw ex;}
			finally{if(res!= null) try{res.close();}catch(Exception e){}

		if(call!= null)
			try{call.close();}catch(Exception ex){ex= null;}
		try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}}
	}

	@Override
	public String getNodePath(int nodeId)throws SQLException
	{
		ResultSet res= null;
		
			CallableStatement call = null;
		CacheConnection conn= null;

			try{
				conn= (CacheConnection)getConnection();
				// Only nodeId varies between calls; the other two arguments are fixed literals.
				call = conn.prepareCall( "{? = call sp_getFolderPath('localhost',"+nodeId+",'/')}");
				call.registerOutParameter(1,Types.VARCHAR);
				call.execute();
				String path = call.getString(1);
				return path;
			}
			catch(SQLException ex){ex.printStackTrace();throw ex;}
			finally{if(res!= null) 
			try{res.close();
			}
			catch(Exception e){}
			if(call!= null) try{call.close();}catch(Exception ex){ex= null;}
		try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}}
	}
	@Override
	public String getNodePath2(int nodeId)throws SQLException
	{
		return "";
	}
	@Override
	public Vector wf2GetWfJobUsers(int wfId, int jobId) throws SQLException {
		Vector v = new Vector();
		ResultSet res= null;

		CallableStatement call= null;
		CacheConnection conn= null;
	
        try
        {
        	conn= (CacheConnection)getConnection();
            call = conn.prepareCall("{call sp_wf2getwfjobusers(?,?)}");
            call.setInt(1, wfId);
            call.setInt(2, jobId);
            res= call.executeQuery();
            // This replaces the vector created above, so a procedure that returns no rows yields
            // an empty vector, never null.
            v = new Vector();
            while(res.next())
            {
                int userID = res.getInt("user_id");
                String userName = res.getString("user_name");
                
                // This keeps UserInfo from ever receiving a null name; a NULL user_name becomes an
                // empty string.
                if(userName==null)
                	userName = "";
                
                UserInfo userInfo = new UserInfo(userName,userID, 0, false);
                v.add(userInfo);
               
            }

           
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            if(res != null)
                try { res.close(); } 
				catch(Exception ex) 
				{ 
				}
            if(call != null)
                try { call.close(); } 
				catch(Exception ex){ex = null;}
					try 
					{ 
						conn.close(); 
					}          
            catch(Exception ex)
            {
                ex.printStackTrace();
                ex = null;
            }
        }

        return v;
	}
	@Override
	public Vector wf2GetWfJobGroups(int wfId, int jobId) throws SQLException {
		Vector v = new Vector();
		ResultSet res= null;

		CallableStatement call= null;
		CacheConnection conn= null;

		try
		{
			conn= (CacheConnection)getConnection();

			call = conn.prepareCall("{call sp_wf2getwfjobgroups(?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, jobId);
			res= call.executeQuery();
			v = new Vector();
			while(res.next())
			{
				int groupID = res.getInt("group_id");
				String groupName = res.getString("group_name");
				
				GroupInfo groupInfo = new GroupInfo(groupID, groupName, 0, 0);
				v.add(groupInfo);

			}


		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		catch(Exception ex)
		{
			// Any exception other than SQLException is printed and not rethrown. The method then
			// returns the groups collected before the failure, which may be an empty vector.
			ex.printStackTrace();
		}
		finally
		{
			if(res != null)
				try { res.close(); } 
				catch(Exception ex) 
				{ 
				}
			if(call != null)
				try { call.close(); } 
				catch(Exception ex){ex = null;}
				try 
				{ 
					conn.close(); 
				}          
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex = null;
			}
		}

		return v;
	}
	@Override
	public Vector wf2GetWfJobAllUsers(int wfId, int jobId) throws SQLException {
		Vector v = new Vector();
		v = Sp_WF2GetWfJobAllUsers(wfId,jobId);
		return v;
		
	}
	@Override
	public Vector<WF2JobIndex> wf2GetWfJobIndices(int wfId, int jobId) throws SQLException
	{
		Vector<WF2JobIndex> v = new Vector<WF2JobIndex>() ;
		ResultSet res= null;
		 CallableStatement call= null;
		CacheConnection conn= null;
		 try{conn= (CacheConnection)getConnection();
		 call = conn.prepareCall( "{call sp_wf2getwfjobindices(?,?)}" );
		 call.setInt(1, wfId);
		 call.setInt(2, jobId);

		 res= call.executeQuery();

		 while(res.next())
		 {
			 int jobindex_id=res.getInt("jobindex_id");
			 int wf_doctype_id=res.getInt("wf_doctype_id");
				int wf_job_id=res.getInt("wf_job_id");
				int index_id=res.getInt("index_id");
				int index_role=res.getInt("index_role");
				int DURATION=res.getInt("DURATION");
				String index_name=res.getString("index_name");
				int index_type=res.getInt("index_type");
				// The column names "unique1", "constraints1" and "DURATION" must match the
				// procedure's result set exactly.
				boolean unique1=res.getBoolean("unique1");
				boolean nullable=res.getBoolean("nullable");
				String constraints1=res.getString("constraints1");
				// The constructor takes only the six job-link fields. The index's own name, type,
				// flags and constraints text come from the same row and are set afterwards.
				WF2JobIndex index = new WF2JobIndex(jobindex_id, wf_doctype_id, wf_job_id, index_id, index_role, DURATION);
				index.setName(index_name);
				index.setType(index_type);
				index.setUnique(unique1);
				index.setNullable(nullable);
				index.setConstraints(constraints1);
				v.addElement(index);
		 }


		 return v;

		 }
		 catch(SQLException ex){ex.printStackTrace();throw ex;}
		 finally{if(res!= null) try{res.close();}catch(Exception e){}
		 if(call!= null) try{call.close();}catch(Exception ex){ex= null;}
		 try{conn.close();}catch(Exception ex){ex.printStackTrace();;ex= null;}}
	}

	@Override
	public Vector<inDocument> getDocsIdsByName(String docName, int userId)throws SQLException
	{
		return null;
	}


	/**
	 * returns all the direct children of the given doctype
	 */

	@Override
	public Vector<inDocumentType> getDocTypeChildren(int doctypeId)throws SQLException
	{
		Vector<inDocumentType> v= new Vector<inDocumentType>();
		ResultSet res= null;

		CallableStatement call= null;
		CacheConnection conn= null;

		try
		{
			conn= (CacheConnection)getConnection();

			call = conn.prepareCall( "{call sp_getDocTypeChildren(?)}" );

			call.setInt(1, doctypeId);
			
			res= call.executeQuery();
			v = new Vector<inDocumentType>();
			while(res.next())
			{
				// Each row holds one STRUCT in column 1. The attribute positions below must match
				// the order of the database object type: 0 id, 1 name, 2 form flag, 3 ttl, 4 ttl
				// action, 5 mask, 6 folder id, 7 role.
				STRUCT s = ( STRUCT )res.getObject(1);
				Object [] attrs=s.getAttributes();
				// Numeric attributes are cast to BigDecimal, so a change of attribute type in the
				// database object causes a ClassCastException here. intValue drops any fraction,
				// so 3.7 becomes 3.
				int doctype_id= ((BigDecimal)attrs[0]).intValue();
				String doctype_name= (String) attrs[1];
				// Any positive value counts as attached: 2 gives true, while 0 or a negative value
				// gives false.
				boolean isFormDesignerAttached =  ((BigDecimal)attrs[2]).intValue() > 0 ;

				String doctype_ttl= (String) attrs[3];
				int doctype_ttlaction= ((BigDecimal)attrs[4]).intValue();
				String doctype_mask= (String) attrs[5];
				int folder_id= ((BigDecimal)attrs[6]).intValue();
				int roleVal= ((BigDecimal)attrs[7]).intValue();

				inDocumentType dt = new inDocumentType(doctype_id,doctype_name,isFormDesignerAttached);
				dt.setTtl(doctype_ttl);
				dt.setTtlAction(doctype_ttlaction);
				dt.getMask().setMask(doctype_mask);
				dt.setFolderId(folder_id);
				dt.setRole(roleVal);
				
				v.add(dt);
			}	
		
			
			return v;
		}
		catch(SQLException ex){ex.printStackTrace();throw ex;}
		finally
		{
			if(res!= null)
				try{res.close();}catch(Exception e){}
			if(call!= null)
				try{call.close();}catch(Exception e){}
			if(conn!= null)
				try{conn.close();}catch(Exception ex){ex.printStackTrace();;}
		}
	}
	
	@Override
	public IndexConstraint wf2GetIndexConstraint(long jobIndexId) throws SQLException
	{
		IndexConstraint doc = new IndexConstraint();
		ResultSet res= null;

		CallableStatement call= null;
		CacheConnection conn= null;
		
		try
		{
			conn= (CacheConnection)getConnection();
	       
			call = conn.prepareCall("{call sp_wf2GetIndexConstraint(?)}");
			call.setLong(1, jobIndexId);
			
			res= call.executeQuery();

			// If the procedure returns several rows, the last row wins. If it returns none, the
			// default IndexConstraint from above is returned without a job index id set.
			while(res.next())
			{ 
				int constraint_id =  res.getInt("constraint_id"); 
				String  constraint_name=res.getString("constraint_name");
				doc = new IndexConstraint( constraint_id,  constraint_name);
				doc.setJobIndexId(jobIndexId);
			}  
			return doc;
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if(res != null)
			try { res.close(); } 
			catch(Exception ex) 
			{ 
				
			}
			if(call != null)
			try { call.close(); } 
			catch(Exception ex){}
			if(conn != null) {
				try {
					res.close();
					res = null;
				}catch (Exception e){ }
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
	}

}
