package com.zendano.dbactions;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WFDocType;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each method borrows a pooled connection, calls one stored
 * function whose return value is a cursor, maps the rows and closes the result set, the statement
 * and then the connection. Any SQLException is printed and rethrown, so callers never get a
 * partial result in place of an error.
 */
public class OracleDBManager extends DBManager {
	
    /**
     * The logger is named after the package, so level and handler settings for the whole package
     * apply to it. Only getRoleInfo writes to it.
     */
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

	@Override
	public DocInfo getDocumentInfo(long docId, long versionId, int userId) throws SQLException {		
		DocInfo docInfo = null;
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	        conn = getConnection();	    	
	    	// The pooled wrapper is unwrapped to reach the Oracle driver connection, which the
	    	// casts to OracleCallableStatement and the cursor type rely on. Only the wrapper conn
	    	// is closed in finally, never oracleCon.
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			// The call uses function-call syntax. Parameter 1 receives the returned cursor, 2 to 4
			// are inputs, and 5 is an OUT VARCHAR holding the folder path. Both OUT parameters
			// must be registered before execute().
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getdocumentInfo(?,?,?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, docId);
			call.setLong(3, versionId);
			call.setInt(4, userId);
			call.registerOutParameter(5, OracleTypes.VARCHAR);
			call.execute();
			// The cursor is valid only while call is open, which is why the result set is closed
			// before the statement in finally.
			res = (java.sql.ResultSet) call.getObject(1);				
			// Only the first row is used and any further rows are ignored.
			res.next();			
			// The OUT parameter can be read only after execute(). Its value comes from the call
			// itself, not from the cursor row.
			String folderPath = call.getString(5);
			String docName = res.getString("document_name");			
			String description = res.getString("description");
			String docTypeName = res.getString("doctype_name");
			String userName  = res.getString("user_name");
			// A NULL user name becomes "" so DocInfo never receives null for it. The same rule is
			// applied in every method that reads user_name.
			if (userName == null) userName = "";
			// getInt returns 0 for a SQL NULL, so a NULL creator_id, pagecount, role or flag
			// column arrives here as 0.
			int creatorId = res.getInt("creator_id");
			String creationDate = res.getString("create_date");
			String modificationDate = res.getString("modification_date");
			int docyypeId = res.getInt("doctype_id");
			int pages = res.getInt("pagecount");
			int role = res.getInt("role");
			int isCompressed = res.getInt("is_compressed");
			int isEncrypted = res.getInt("is_encrypted");
			int saveMethod = res.getInt("save_method");
			String physicalPath = res.getString("physical_path");
			
			docInfo = new DocInfo(docName,description,docTypeName,userName,creatorId,
					creationDate,modificationDate,docyypeId,pages,role);
			docInfo.setFolderPath(folderPath);
			docInfo.setIsCopresssed(isCompressed);
			docInfo.setIsEncrypted(isEncrypted);
			docInfo.setSaveMethod(saveMethod);
			docInfo.setPhysicalPath(physicalPath);
			
		} catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	        // Closing runs in the order result set, statement, connection. Each close has its own
	        // try, so one failing close does not skip the ones after it.
	        if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        // If getConnection() threw, conn is still null, and the exception from this close is
	        // caught and printed here.
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	    // Reached only when the call succeeded, since every SQLException is rethrown. docInfo is
	    // then always set.
	    return docInfo;
	}


	/**
	 * Loads one role row by id. Every step, error and close failure is also written to fLogger,
	 * unlike the other methods here.
	 */
	@Override
	public RoleInfo getRoleInfo(int roleId) throws SQLException {		
		fLogger.entering(getClass().getName(), "getRoleInfo");
		RoleInfo roleInfo = null;
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;				
        
	    try {
	        conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getRole(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, roleId);
			fLogger.info("sp_getRole");
			call.execute();
			fLogger.info("sp_getRole");
			res = (java.sql.ResultSet) call.getObject(1);				
			res.next();
			// Column Role becomes the second RoleInfo argument and RoleName the third. The local
			// names do not match the columns.
			int creatorId = res.getInt("Role");
			String creationDate = res.getString("RoleName");			
			roleInfo = new RoleInfo(roleId,creatorId,creationDate);
			
		} catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(),ex);
			 fLogger.severe(ex.getMessage());
			 throw ex;
	    } finally {			 
			 
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) {
		    		fLogger.log(java.util.logging.Level.SEVERE, ex2.getMessage(),ex2);
		    		fLogger.severe(ex2.getMessage());
		    	}
		    }
		    	
		        
		    if (call != null) {
		    	try {
		    		call.close();
		    	} catch (Exception ex1) {		    	
		    		fLogger.log(java.util.logging.Level.SEVERE, ex1.getMessage(),ex1);
		    		fLogger.severe(ex1.getMessage());
		    	}		    	
		    }
		    	
		        try {  			    		
		  			   conn.close();
		  	    } catch(Exception ex) {
		  	    	 ex.printStackTrace();  	
		  	    	fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(),ex);
		  	    }
	    }
	    fLogger.exiting(getClass().getName(), "getRoleInfo");
	    return roleInfo;
	}

	


	@Override
	public Vector getUserMachines(String userName) throws SQLException {
		// The Vector is created again after prepareCall. The caller receives only machine_name
		// values, in cursor order.
		Vector v = new Vector();	
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
        
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getUserMachines(?)}");
			v = new Vector();			
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setString(2, userName);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			while (res.next()) {
				String machine = res.getString("machine_name");
				v.addElement(machine);
			}
			// Returning from inside try still runs finally before the Vector reaches the caller.
			// An empty cursor yields an empty Vector, never null.
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        try {  			    		
	  			// The connection is closed only when not already closed. The exception from a null
	  			// conn is caught below.
	  			if (!conn.isClosed())
	  				conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}


	@Override
	public Vector getMachineUsers(String machineName) throws SQLException {
		Vector v = new Vector();		
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
	    	call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getMachineUsers(?)}");
			v = new Vector();
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setString(2, machineName);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			while (res.next()) {
				String userName = res.getString("user_name");
				// NULL names are kept as "" so every entry is a non-null String, and the Vector
				// size equals the row count.
				if (userName == null) userName = "";
				v.addElement(userName);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}

	
	@Override
	public Vector wFGetUsers(int wFId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetUsers(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if (userName == null) userName = "";
				int userOrder = res.getInt("user_order");
				// Workflow members are built with role 0 and the last flag false. Their position
				// in the workflow comes only from user_order.
				UserInfo userInfo = new UserInfo(userName, userID, 0, false);
				userInfo.setOrder(userOrder);				
				v.add(userInfo);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}




	@Override
	public Vector wFGetPendingDocuments(int wFId, int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetPendingDocuments(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.setInt(3, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				// WorkFlowTask reads its fields from the current row, so it must not advance the
				// cursor itself. Each next() yields exactly one task.
				WorkFlowTask workFlowTask = new WorkFlowTask(res);
				v.add(workFlowTask);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}


	@Override
	public Vector wFGetWorkFlows() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetWorkFlows()}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				// One WorkFlow per cursor row, read from the current row. No workflows gives an
				// empty Vector.
				WorkFlow workFlow = new WorkFlow(res);
				v.add(workFlow);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}



	@Override
	public Vector wFGetDocTypes(int wFId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetDocTypes(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();			
			while (res.next()) {
				// Each row holds a single Oracle object in column 1, so fields are read by
				// position, not by name. The order of attrs must match the attribute order of the
				// database type. NUMBER attributes arrive as BigDecimal and flags count as true
				// when above zero, e.g. attrs[3] = 2 gives isTimed true and 0 gives false.
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				String wf_description = (String) attrs[0];
				int wf_id = ((BigDecimal) attrs[1]).intValue();
				int doctype_id = ((BigDecimal) attrs[2]).intValue();			
	            boolean isTimed = ((BigDecimal) attrs[3]).intValue() > 0;
	            String doctypeName = (String) attrs[4];
	            boolean isFormDesignerAttached = ((BigDecimal) attrs[5]).intValue() > 0;
	            inDocumentType dt = new WFDocType(doctype_id, doctypeName, isTimed, isFormDesignerAttached);	          					
	            dt.setWfId(wf_id); 
	            dt.setTimed(isTimed);
	            dt.setWfName(wf_description);
	            dt.setIsFormDesignerAttached(isFormDesignerAttached);
				v.add(dt);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}



	

	@Override
	public Vector wFGetUserActiveSubs(int wfID, int userId) throws SQLException {		
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetUserActiveSubs(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wfID);
			call.setInt(3, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if (userName == null) userName = "";
				int roleId = res.getInt("role_id");
				res.getBoolean("active");								
				
				// Each entry is built with the row's role_id and the last flag true.
				UserInfo userInfo = new UserInfo(userName,userID,roleId,true);
				v.add(userInfo);					
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
		    if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}	 
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}




	@Override
	public inDocument getDocument(long docId, long versionId, int userid) throws SQLException {
		inDocument doc = null;
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();	    	
			// The call is prepared on the pooled wrapper itself, not on the raw Oracle connection.
			// The cursor is still fetched through getObject(1).
			call = conn.prepareCall("{call ? := sp_getDocument(?,?,?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2,docId);
			call.setLong(3,versionId);
			call.setInt(4,userid);
			call.registerOutParameter(5,OracleTypes.VARCHAR);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);				
			res.next();
			// Read after execute(). This is the folder path returned as OUT parameter 5.
			String path = call.getString(5);
			// The inDocument constructor reads from the current row, so it must follow next(). The
			// setters below then overwrite or add fields from the same row.
			doc = new inDocument(res, 0, 0L);
			doc.setFolderPath(path);				
			doc.setPhysicalPath(res.getString("physical_path"));
			// Only exactly 1 counts as true here, so a stored 2 gives false. The struct-based
			// readers treat any value above zero as true.
			doc.setIsCompressed(res.getInt("is_compressed") == 1);
			doc.setIsEncrypted(res.getInt("is_encrypted") == 1);
			doc.setSaveMethod(res.getInt("save_method"));
			doc.setVersionId(res.getLong("version_id"));
			doc.setVersion(res.getInt("user_version"));
			doc.setRevision(res.getInt("user_revision"));
			// JDBC column labels are case-insensitive, so "docVersion" and "ROLE" match however
			// the procedure spells them.
			doc.setDocVersion(res.getString("docVersion"));
			doc.setPageCount(res.getInt("pages"));
			doc.setSize(res.getLong("verSize"));
			doc.setRole(res.getInt("ROLE"));
			
		} catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
		} finally {
			if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
		    	
		        
		    if (call != null) {
		    	try {
		    		call.close();
		    	} catch (Exception ex1) { }
		    }
		    	
		    if (conn != null) {
		    	try {
		    		res.close();
		    		res = null;
		    	} catch(Exception ex) { }
		    }
            try {  			    		
			conn.close();
	    	} catch(Exception ex) {
	    		 ex.printStackTrace();  
	    	}
		}
		return doc;
	}


	@Override
	public Vector wfIsWorkFlowMember(int userID) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFIsuser(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userID);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				int wfID = res.getInt("wf_id");
				int jobId = res.getInt("job_Id");			
				int jobOrder = res.getInt("wfj_order");
				// Each row is one job of the user within a workflow. A user in no workflow gets an
				// empty Vector, not null.
				UserWorkFlow uw = new UserWorkFlow(wfID, jobId, jobOrder);			
				v.add(uw);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}


	
	@Override
	public Vector getUserTasks(int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfgetUserTasks(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				WorkFlowTask workFlowTask = new WorkFlowTask(res);
				v.add(workFlowTask);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}




	@Override
	public Vector getNewTasks(int taskId, int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfgetNewTAsks(?)}");
			
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.setInt(3, taskId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();
			while (res.next()) {
				WorkFlowTask workFlowTask = new WorkFlowTask(res);
				v.add(workFlowTask);
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }

	}



	
	@Override
	public Vector getDocLinks(long docId,int userId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		OracleCallableStatement call = null;
		CacheConnection conn = null;
		
	    try {
	    	conn = getConnection();
	    	OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();       
			call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getDocLinks(?,?)}");
			
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, docId);
			call.setInt(3, userId);
			call.execute();
			res = (java.sql.ResultSet) call.getObject(1);
			v = new Vector();			
			while (res.next()) {				
				// Attributes are positional and must follow the order of the returned object type.
				// Index 4 is never read, so adding or moving an attribute shifts every later
				// index. Numbers arrive as BigDecimal, and flags are true only when above zero.
				STRUCT struct = (STRUCT) res.getObject(1);
				Object[] attrs = struct.getAttributes();
				long document_id = ((BigDecimal) attrs[0]).longValue();
				String description = (String) attrs[1]; 
				int doctype_id = ((BigDecimal) attrs[2]).intValue();
				String doctype_name = (String) attrs[3];
				int creator_id = ((BigDecimal) attrs[5]).intValue();
				String create_date = (String) attrs[6];						
				String modification_date = (String) attrs[7];
				int parent_id = ((BigDecimal) attrs[8]).intValue(); 
				boolean isdeleted = ((BigDecimal) attrs[9]).intValue() > 0;
				boolean isopened = ((BigDecimal) attrs[10]).intValue() > 0;
	            int openedby = ((BigDecimal) attrs[11]).intValue();
	            String document_name = (String) attrs[12];
	            int pages = ((BigDecimal) attrs[13]).intValue();
	            int role = ((BigDecimal) attrs[14]).intValue();
	            String TTL = (String) attrs[15]; 
	            int TTLAction_id = ((BigDecimal) attrs[16]).intValue();
	            long size = ((BigDecimal) attrs[17]).longValue();
	            
	            // Link types are built with the third inDocumentType argument false. Only id and
	            // name come from the row.
	            inDocument doc = new inDocument(document_id,parent_id,new inDocumentType(doctype_id, doctype_name, false),openedby,pages,
	            							   document_name, description, creator_id, create_date, modification_date, isdeleted,
	            							   isopened, role, TTL,TTLAction_id,size);	            				
	           v.add(doc);				
			}
			return v;
	    } catch (SQLException ex) {
			 ex.printStackTrace();  			 
			 throw ex;
	    } finally {
	    	if (res != null) {
		    	try {
		    		res.close();
		    	} catch (Exception ex2) { }
		    }
	    	
	        if (call != null) {
	    		try {
	    			call.close();
	    		} catch (Exception ex1) { }
	    	}
	        
	        try {  			    		
	  			conn.close();
	  	    } catch(Exception ex) {
	  	    	 ex.printStackTrace();  			   
	  	    }
	    }
	}


}
