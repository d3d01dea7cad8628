package com.zendano.dbactions;
import com.zendano.incommon.DocTypeGroupSecurityInfo;
import com.zendano.incommon.IndexGroupSecurityInfo;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inSearchCriteria;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MSSQLManager extends DBManager {
	
	
	 /**
     Restore the database
    */
   @Override
   public void restore(String userName,
			   String password,
			   String hostName,
			   int port,
			   String dbname,
			   String newDBPassl,
			   String serviceName,
			   boolean isTape,
			   String fileName) throws SQLException,
			   ClassNotFoundException {
		String driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
		
		String dBUrl = "jdbc:microsoft:SQLServer://";
		dBUrl += hostName;
		dBUrl += ":";
		dBUrl += port;
		dBUrl += ";DatabaseName=master";
		
		Connection connection = null;
		PreparedStatement stmt = null;
		try {
			Class.forName(driver);
			connection = DriverManager.getConnection(dBUrl, 
					 userName, 
					 password);
			 
			//restore file list only
			String sql = null;
			if (isTape) {
				String fName = "\\\\.\\" + fileName;
				sql = "Restore filelistonly FROM DISK= " + quoteLiteral(fName);
			}
			else {
				sql = "Restore filelistonly FROM DISK= " + quoteLiteral(fileName);
			}
			
			int folderInt = fileName.lastIndexOf("\\");
			
			if (folderInt < 0) 
				folderInt = fileName.lastIndexOf("/");
			
			
			stmt = connection.prepareCall(sql);
			ResultSet resultset = stmt.executeQuery();
			resultset.next();
			String s1 = resultset.getString(1);
		    resultset.next();
			String s2 = resultset.getString(1);
			try
			{
				stmt.close();
			}
			catch (Exception ex2)
			{
				ex2.printStackTrace();
			}
			try
			{
				connection.close();
			}
			catch (Exception ex3)
			{
				ex3.printStackTrace();
			}
			
			
			String folder = fileName.substring(0, folderInt);
		
			folder += "\\";
			//restore
			if (isTape) {
				String fName = "\\\\.\\" + fileName;
			sql = "RESTORE DATABASE " + quoteName(dbname) + " FROM DISK="+ quoteLiteral(fName) +" with replace," +
			  "move "+ quoteLiteral(s1) +" to " + quoteLiteral(folder + dbname + "_dat.mdf") + " , " + "move " + quoteLiteral(s2) + " to " + quoteLiteral(folder + dbname + "_dat.ldf") + " ";
			}
				else {
					sql = "RESTORE DATABASE " + quoteName(dbname) + " FROM DISK="+ quoteLiteral(fileName) +" with replace," +
					"move "+ quoteLiteral(s1) +" to " + quoteLiteral(folder + dbname + "_dat.mdf") + " , " + "move " + quoteLiteral(s2) + " to " + quoteLiteral(folder + dbname + "_dat.ldf") + " ";
				}
			connection = DriverManager.getConnection(dBUrl, 
					 userName, 
					 password);
			stmt = connection.prepareCall(sql);			
			stmt.execute();
			try
			{
				stmt.close();
			}
			catch (Exception ex10)
			{
				ex10.printStackTrace();
			}
			
			try
			{
				connection.close();
			}
			catch (Exception ex11)
			{
				ex11.printStackTrace();
			}
			
	}//try
	catch (SQLException ex1) {
		ex1.printStackTrace();
		throw ex1;
	}
	catch (ClassNotFoundException ex1) {		
		ex1.printStackTrace();
		throw ex1;
	}
	finally {
		try
		{
			stmt.close();
		}
		catch (Exception ex4)
		{
			ex4.printStackTrace();
		}
		
		try
		{
			connection.close();
		}
		catch (Exception ex5)
		{
			ex5.printStackTrace();
		}
	}
}
   
   
   private static String quoteLiteral(String value) {
	   return "'" + value.replace("'", "''") + "'";
   }
   
   private static String quoteName(String name) {
	   return "[" + name.replace("]", "]]") + "]";
   }
   
   public Vector<String> getTablesNames() throws SQLException {
	   
	   	Vector<String> v = new Vector<String>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_getTablesNames()}");
			
			res = call.executeQuery();		
			
			v = new Vector<String>();
			
			while (res.next()) {	
				String tableName = 
					res.getString("table_name");
									
				v.addElement(tableName);
			}
			return v;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}	
		finally {
			if(res != null) {try {res.close();} catch (Exception ex5) {}}
			if (call != null)
			{
				try 
				{
					call.close();
				}
				catch (Exception ex4)
				{
					ex4 = null;
				}
			}
			
			try
			{
				conn.close();
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
		}		
   }
   
   
    @Override
    public Vector wf2GetUserTasks(int userId, int wfId) throws SQLException {

	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;

	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_wf2getUserTasks(?,?)}");

		call.setInt(1, userId);
		call.setInt(2, wfId);
		
		res = call.executeQuery();

		v = new Vector();
			
		while (res.next()) {	
			WorkFlow2Task workFlowTask = new WorkFlow2Task();
			
			 workFlowTask.setWorkFlowTaskId(res.getInt("wftask_id"));
			 workFlowTask.setWorkFlowId(res.getInt("wf_id"));
			 workFlowTask.setDocumentId(res.getLong("document_id"));
			 workFlowTask.setUserId(res.getInt("user_id"));
			 workFlowTask.setStatus(res.getInt("status"));
			 workFlowTask.setStartDate(res.getString("startdate"));
			 workFlowTask.setEndDate(res.getString("enddate"));
			 workFlowTask.setPrevUserId(res.getInt("prev_user_id"));
			 workFlowTask.setWfDescription(res.getString("wf_description"));
			 workFlowTask.setUserName(res.getString("user_name"));
			 workFlowTask.setDocumentName(res.getString("document_name"));
			 workFlowTask.setPrevUserName(res.getString("prev_user_name"));	
			 workFlowTask.setUserOrder(res.getInt("user_order"));
			 workFlowTask.setIsLast(res.getBoolean("islast"));
			 workFlowTask.setJobDescription(res.getString("job_description"));
			 workFlowTask.setPendingOrder(res.getInt("pending_order"));
			 workFlowTask.setJobId(res.getInt("job_id"));
			 workFlowTask.setTaskNumber(res.getString("task_number"));
			 
			 v.add(workFlowTask);
		 }
		
		return v;
	}
	
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}
	
	finally {

		if(res != null) {try {res.close();} catch (Exception ex5) {}}
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		do {
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
	}
 
}


@Override
public void search(int userId, inSearchCriteria scr,
		String searchTableName) throws SQLException, IOException {
	   
	    CallableStatement call2 = null;
	    
	    int nodeID = scr.getNodeID();
    	String docTypeID = scr.getDocTypeID();
    	String creatorID = scr.getCreatorID();
    	String creationDateFrom = scr.getCreationDateFrom();
    	String creationDateTo = scr.getCreationDateTo();
    	String modifiedDateFrom = scr.getModifiedDateFrom();
    	String modifiedDateTo = scr.getModifiedDateTo();
    	String description = scr.getDescription();
    	String docName = scr.getDocName();
    	String index = scr.getIndex();
    	boolean deleted = scr.isDeleted();
    	String doctypeIndex = scr.getDoctypeIndex();
    	String taskNumber = scr.getTaskNumber();
    	String pageDesc = scr.getPageDescription();
	   
	    CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			conn = getConnection();
			
			
			call2 = conn.prepareCall("{call sp_getrdn(?,?,?,?,?)}");
			
			call2.setInt(1, userId);
			call2.setInt(2, 3);
			
			
			call2.registerOutParameter(3, java.sql.Types.INTEGER);
			call2.registerOutParameter(4, java.sql.Types.INTEGER);
			call2.registerOutParameter(5, java.sql.Types.INTEGER);
			
			
			call = conn.prepareCall("{call sp_search(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			
			call.setInt(1, nodeID);
			call.setString(2, docTypeID);
			call.setString(3, creatorID);
			call.setString(4, creationDateFrom);
			call.setString(5, creationDateTo);
			call.setString(6, modifiedDateFrom);
			call.setString(7, modifiedDateTo);
			if(description != null)
			{
				description = description.replaceAll("description like", "");
				description = description.replaceAll("%", "*");
				description = " regexp_like(description, " + description + ")" ;
			}
			call.setString(8, description);
			if(docName != null)
			{
				docName = docName.replaceAll("document_name like", "");
				docName = docName.replaceAll("%", "*");
				docName = " regexp_like(document_name, " + docName + ")" ;
			}
			call.setString(9, docName);
			if(index != null)
			{
				index = index.replaceAll("index_value like", "");
				index = index.replaceAll("%", "*");
				index = " regexp_like(index_value, " + index + ")" ;
			}
			call.setString(10, index);
			call.setBoolean(11, deleted);
			call.setString(12, doctypeIndex);	
			call.setString(13, taskNumber);
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(14, searchTableName);
			call.registerOutParameter(15, java.sql.Types.BIT);
			call.setInt(16, userId);
			if(pageDesc != null)
			{
				pageDesc = pageDesc.replaceAll("like", "");
				pageDesc = pageDesc.replaceAll("%", "*");
				pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")" ;
			}
			call.setString(17, pageDesc);
			call.setInt(18, 1);
			call.setInt(19, 2);
			

			call.execute();
			
			call.getBoolean(15);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}	
		finally {
			try
			{
				call.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
			}
			
			
			try
			{
				call2.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}		
}


@Override
public void searchV4(int userId, int nodeId, String where, String searchTableName, 
		int isDeleteFiles, int lastVersionOnly) throws SQLException, IOException {
   
   
   CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_searchV4(?,?,?,?,?,?)}");
		
		call.setInt(1, userId);
		call.setInt(2, nodeId);
		
		searchTableName = searchTableName.replaceAll("-", "_");
		call.setString(3, searchTableName);
		where = where.replace("\"", "'");
		call.setString(4, where);
		
		call.setInt(5, isDeleteFiles);
		call.registerOutParameter(6, java.sql.Types.BIT);
		call.execute();
		
		call.getBoolean(6);
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		try
		{
			call.close();
			;
		}
		catch (Exception ex1)
		{
			ex1.printStackTrace();
		}
		
		
		
		try
		{
			conn.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}		
}


@Override
public void searchwithinhitlist(inSearchCriteria scr,
		String searchTableName) throws SQLException, IOException {
   
    int nodeID = scr.getNodeID();
	String docTypeID = scr.getDocTypeID();
	String creatorID = scr.getCreatorID();
	String creationDateFrom = scr.getCreationDateFrom();
	String creationDateTo = scr.getCreationDateTo();
	String modifiedDateFrom = scr.getModifiedDateFrom();
	String modifiedDateTo = scr.getModifiedDateTo();
	String description = scr.getDescription();
	String docName = scr.getDocName();
	String index = scr.getIndex();
	boolean deleted = scr.isDeleted();
	String doctypeIndex = scr.getDoctypeIndex();
	String taskNumber = scr.getTaskNumber();
	String pageDesc = scr.getPageDescription();
   
    CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_searchwithinhitlist(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		
		call.setInt(1, nodeID);
		call.setString(2, docTypeID);
		call.setString(3, creatorID);
		call.setString(4, creationDateFrom);
		call.setString(5, creationDateTo);
		call.setString(6, modifiedDateFrom);
		call.setString(7, modifiedDateTo);
		if(description != null)
		{
			description = description.replaceAll("description like", "");
			description = description.replaceAll("%", "*");
			description = " regexp_like(description, " + description + ")" ;
		}
		call.setString(8, description);
		if(docName != null)
		{
			docName = docName.replaceAll("document_name like", "");
			docName = docName.replaceAll("%", "*");
			docName = " regexp_like(document_name, " + docName + ")" ;
		}
		call.setString(9, docName);
		if(index != null)
		{
			index = index.replaceAll("index_value like", "");
			index = index.replaceAll("%", "*");
			index = " regexp_like(index_value, " + index + ")" ;
		}
		call.setString(10, index);
		call.setBoolean(11, deleted);
		call.setString(12, doctypeIndex);	
		call.setString(13, taskNumber);
		if(pageDesc != null)
		{
			pageDesc = pageDesc.replaceAll("like", "");
			pageDesc = pageDesc.replaceAll("%", "*");
			pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")" ;
		}
		call.setString(14, pageDesc);
		searchTableName = searchTableName.replaceAll("-", "_");
		call.setString(15, searchTableName);
		

		call.execute();
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		try
		{
			call.close();
			;
		}
		catch (Exception ex1)
		{
			ex1.printStackTrace();
		}
		
		try
		{
			conn.close();
		}
		catch (Exception ex1)
		{
			ex1.printStackTrace();
		}
	}		
}

@Override
public int getDocTypeSecurity(int docTypeId, int userId) throws SQLException {

	CallableStatement call = null;
	CacheConnection conn = null;
	
	int res = 0;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{?= call dbo.sp_getDoctypeSecurity(?,?)}");
		
		call.registerOutParameter(1, java.sql.Types.INTEGER);
		call.setInt(2, docTypeId);
		call.setInt(3, userId);
		call.execute();
		
		res = call.getInt(1);
		
		return res;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
		
	}		
}

@Override
public int getIndexSecurity(long indexId, int userId)
		 throws SQLException {

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = 0;
	
	try  {
		conn = getConnection();
		
		call = conn.prepareCall("{?= call dbo.sp_getIndexSecurity(?,?)}");
		
		call.registerOutParameter(1, java.sql.Types.INTEGER);
		call.setLong(2, indexId);
		call.setInt(3, userId);
		call.execute();
		
		res = call.getInt(1);
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
	}		
	return res;
}







@Override
public Vector getDocTypeGroupSecurityInfo(int docType) throws SQLException {
	
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_getDocTypeGroupsSecurity(?)}");
		
		call.setInt(1, docType);
		
		res = call.executeQuery();
		
		while (res.next()) {
			int group_id = res.getInt("group_id");
			String group_name = res.getString("group_name");
			int role = res.getInt("role");
			
			DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(
				docType, group_id, group_name, role);
			v.add(sec);
		}
		
		return v;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}
	finally {
		
		if(res != null) {try {res.close();} catch (Exception ex5) {;}}
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
		
	}			
}

@Override
public Vector getAbsoluteDocTypeGroupSecurityInfo(int docType) throws SQLException {
	
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_getDocTypeAbsGrpsSecurity(?)}");
			
			call.setInt(1, docType);
			
			 
			res = call.executeQuery();
			
			while (res.next()) {
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				int role = res.getInt("roleVal");
				
				DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(
					docType, group_id, group_name, role);
				v.add(sec);
			}
			
			return v;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			
			if(res != null) {try {res.close();} catch (Exception ex5) {;}}
			
			if (call != null)
			{
				try 
				{
					call.close();
				}
				catch (Exception ex4)
				{
					ex4 = null;
				}
			}
			
			do
			{
				try
				{
					conn.close();
					;
				}
				catch (Exception ex1)
				{
					ex1.printStackTrace();
					ex1 = null;
				}
		  }while(false);
		}			
} 


@Override
public Vector getIndexGroupSecurityInfo(long indexId)
		throws SQLException {
	
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_getIndexGroupsSecurity(?)}");
		
		call.setLong(1, indexId);
		
		res = call.executeQuery();
		
		while (res.next()) {
			int group_id = res.getInt("group_id");
			String group_name = res.getString("group_name");
			int role = res.getInt("role");
			
			IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(
				indexId, group_id, group_name, role);
			v.add(sec);
		}
		
		return v;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		
		if(res != null) {try {res.close();} catch (Exception ex5) {;}}
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
		
	}			
	
}

@Override
public Vector getAbsoluteIndexGroupSecurityInfo(
		long indexId) throws SQLException {
 
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_getIndexAbsGrpsSecurity(?)}");
		
		call.setLong(1, indexId);
		
		res = call.executeQuery();
		
		while (res.next()) {
			int group_id = res.getInt("group_id");
			String group_name = res.getString("group_name");
			int role = res.getInt("roleVal");
			
			IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(
				indexId, group_id, group_name, role);
			v.add(sec);
		}
		
		return v;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}
	finally {
		
		if(res != null) {try {res.close();} catch (Exception ex5) {;}}
		
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
	}				
}

}
