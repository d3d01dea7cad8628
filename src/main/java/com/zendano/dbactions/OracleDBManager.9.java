package com.zendano.dbactions;

import com.zendano.incommon.DocTypeWorkFlow;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.Module;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.ModuleIndex;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlow2;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each query takes a connection from the pool, unwraps it to
 * the raw OracleConnection so a REF CURSOR can be bound, and calls a stored function whose result
 * is bound at index 1, so the inputs start at index 2. Result set, statement and connection are
 * closed in finally, each in its own try, so one failing close does not skip the others or hide
 * the query's exception.
 */
public class OracleDBManager extends DBManager {
	/**
	 * The logger is named after the package, so level settings made for the package apply here.
	 */
	private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());
	
	@Override
	public Vector wF2GetSynchronizingTasks(int jobId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			// With the "?:=" form the function result takes index 1, so jobId goes to index 2.
			call = oracleCon.prepareCall("{call ?:= sp_wf2GetSynchronizingTasks(?)}");
			// The out parameter must be registered before execute, or the cursor cannot be read
			// with getObject(1).
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, jobId);
			call.execute();
			
			// The cursor comes back as a ResultSet that lives only as long as the statement, so it
			// is fully read here before finally closes the statement.
			res = (ResultSet) call.getObject(1);
			v = new Vector();
			while(res.next()) {
				int tId = res.getInt("task_id");
				// Vector holds objects, so each task id is boxed. An empty cursor gives an empty
				// Vector, never null.
				Integer TId = new Integer(tId);
				v.add(TId);
			}
			// The Vector is already filled when return runs; finally then closes the cursor,
			// statement and connection.
			return v;
		} catch(SQLException ex) {
			// The trace is printed and the same exception is rethrown, so callers still see the
			// failure.
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	
	
	@Override
	public Vector wF2GetJobs()throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:=sp_wf2getJobs()}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet)call.getObject(1);
			
			while(res.next()) {
				int jobId = res.getInt("job_id");
				String desc = res.getString("description");
				JobInfo jobInfo = new JobInfo(jobId,desc);
				v.add(jobInfo);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	@Override
	public Vector wF2GetJobUsers(int wFId, int JobId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ? :=  sp_WF2AdminGetJobUsers(?,?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.setInt(3, JobId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				// A null user name becomes "", so UserInfo is never built with a null name.
				if(userName == null) {
					userName = "";
				}
				// Role is fixed at 0 with false, unlike wF2GetUserActiveSubs, which passes the
				// row's role and true.
				UserInfo userInfo = new UserInfo(userName, userID, 0, false);
				v.add(userInfo);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}



	
	@Override
	public Vector wF2GetDocTypeWorkFlows(int docTypeId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall( "{ call ?:= sp_WF2GetDocTypeWorkFlows(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, docTypeId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector();
			while(res.next()) {
				// The loop advances the cursor, and each row is handed to the constructor while
				// the cursor is on it.
				DocTypeWorkFlow wf = new DocTypeWorkFlow(res);
				v.addElement(wf);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	@Override
	public Vector wF2GetAllDoctypes() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			
			
			// Every doc type is mapped to DocTypeWorkFlow, the same type that
			// wF2GetDocTypeWorkFlows returns.
			call = oracleCon.prepareCall( "{ call ?:= sp_WF2GetAllDoctypes()}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				DocTypeWorkFlow dw = new DocTypeWorkFlow(res);
				v.addElement(dw);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
			
		}
	}
	
	@Override
	public Vector wF2GetJobWorkFlows(int jobId) throws SQLException {
		
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall( "{ call ?:= sp_WF2GetJobWorkFlows(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, jobId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				WorkFlow dw = new WorkFlow(res);
				v.addElement(dw);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
		
	}
	
	
	@Override
	public Vector wF2GetUserWorkFlows(int userId) throws SQLException {
		
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			
			// sp_WF2Isuser returns the workflows of the given user.
			call = oracleCon.prepareCall( "{call ? := sp_WF2Isuser(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			
			v = new Vector();
			while(res.next()) {
				
				
				
				int wfID = res.getInt("wf_id");
				// The cast needs a character column. A SQL NULL stays null, so wfName and
				// doctypeName may be null.
				String wfName = (String)res.getObject("wf_description");
				// Job id and job order are not read from the cursor. Every UserWorkFlow built here
				// gets 1 for both.
				int jobId = 1;
				int jobOrder = 1;
				int doctypeId = res.getInt("docType_id");
				String doctypeName = (String)res.getObject("docType_name");
				// getBoolean reads SQL NULL as false, so a missing istimed flag means not timed.
				boolean timed = res.getBoolean("istimed");
				
				
				UserWorkFlow uw = new UserWorkFlow(wfID, jobId, jobOrder);
				uw.setWfName(wfName);
				uw.getDocType().setId(doctypeId);
				uw.getDocType().setName(doctypeName);
				uw.getDocType().setTimed(timed);
				v.add(uw);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				
				ex.printStackTrace();
				ex = null;
			}
		}
		
	}
	
	@Override
	public Vector wF2GetUsers(int wFId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall( "{call ?:= sp_WF2GetUsers(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, wFId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if(userName == null) {
					userName = "";
				}
				UserInfo userInfo = new UserInfo(userName, userID, 0, false);
				v.add(userInfo);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	
	@Override
	public Vector wF2GetUserActiveSubs(int wfID, int userId) throws SQLException {
		
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall( "{call ?:= sp_WF2GetUserActiveSubs(?,?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			
			call.setInt(2, wfID);
			call.setInt(3, userId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while(res.next()) {
				int userID = res.getInt("user_id");
				String userName = res.getString("user_name");
				if(userName == null) {
					userName = "";
				}
				int roleId = res.getInt("role_id");
				// Here the row's role id is kept, and the flag is true, unlike wF2GetUsers.
				UserInfo userInfo = new UserInfo(userName, userID, roleId, true);
				v.add(userInfo);
				
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	
	
	@Override
	public Vector wF2GetWorkFlows() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_WF2GetWorkFlows()}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				WorkFlow2 workFlow = new WorkFlow2(res);
				v.add(workFlow);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
		
	}
	
	@Override
	public void initDB(String dbName) throws SQLException, IOException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			call = conn.prepareCall("{call sp_initDB1}");
			
		}catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			
			try{ call.close(); }catch(Exception ex) { ex.printStackTrace();}
			try{ conn.close(); }catch(Exception ex) { ex.printStackTrace();}
			
		}
	}

	@Override
	public Vector getCaptureModules() throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_getCaptureWizzard(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			// This method takes no id, so the fixed argument -1 is always sent.
			call.setInt(2, -1);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				Module workFlow = new Module(res);
				v.add(workFlow);
			}
			return v;
		} catch(SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { ex = null;}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	@Override
	public Vector getCaptureModuleDocTypes(int captureId) throws SQLException {
		// entering is always logged, but exiting only on a normal return, because the SQLException
		// is rethrown.
		fLogger.entering(this.getClass().getName(), "getCaptureModuleDocTypes");
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_GetCaptureWizzardDocTypes(?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, captureId);
			fLogger.info("sp_GetCaptureWizzardDocTypes");
			
			call.execute();
			
			fLogger.info("end sp_GetCaptureWizzardDocTypes");
			res = (ResultSet)call.getObject(1);
			
			v = new Vector();
			
			while(res.next()) {
				// On SQL NULL, getInt yields 0, so a null pages or doctype_order becomes 0.
				inDocumentType dt = new ModuleDocType(res.getInt("doctype_id"), res.getString("doctype_name"), res.getInt("pages"), res.getInt("doctype_order"));
				v.add(dt);
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { 
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
		fLogger.exiting(this.getClass().getName(), "getCaptureModuleDocTypes");
		// Unlike the methods above, the return comes after finally, so the Vector is handed back
		// once the resources are closed.
		return v;
	}

	@Override
	public Vector getCaptureModuleIndices(int docTypeID, int captureID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "getCaptureModuleIndices", docTypeID );
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			
			call = oracleCon.prepareCall("{call ?:= sp_GetCaptureWizzardIndexes(?,?)}");
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, docTypeID);
			call.setInt(3, captureID);
			fLogger.info("sp_GetCaptureWizzardIndexes");
			call.execute();
			fLogger.info("end sp_GetCaptureWizzardIndexes");
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			
			while(res.next()) {
				// The arguments are positional and each column name must match the cursor.
				// Index_Id is read as a long. NULL numeric columns become 0 and NULL boolean
				// columns become false.
				inIndex workFlow = new ModuleIndex(
						res.getString("def_Value"), 
						res.getLong("Index_Id"), 
						res.getInt("Index_type"), 
						res.getString("index_name"), 
						res.getBoolean("unique1"), 
						res.getBoolean("nullable"),
						res.getString("constraints"),
						res.getInt("index_order"),
						res.getInt("wdi_id"),
						res.getInt("capture_id"),
				        res.getInt("incremental"));
				v.add(workFlow);
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { 
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
		// The exit log carries the row count, for example 3 for a cursor of three index rows.
		fLogger.exiting(this.getClass().getName(), "getCaptureModuleIndices", v.size());
		return v;
	}

	@Override
	public Vector getNodeSecurityUsersInfo(int nodeId, int userID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "getNodeSecurityUsersInfo", nodeId);
		NodeUser nodeUser = null;
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			
			call = oracleCon.prepareCall( "{call ?:= sp_getNodeSecurityUsersInfo(?,?)}");
			// The Vector is replaced before execute, so a failed call leaves nothing half filled
			// to return.
			v=new Vector();
			call.registerOutParameter( 1,OracleTypes.CURSOR);
			call.setInt(2, nodeId);
			call.setInt(3, userID);
			fLogger.info("sp_getNodeSecurityUsersInfo");
			call.execute();
			fLogger.info("end sp_getNodeSecurityUsersInfo");
			res = (ResultSet)call.getObject(1);
			while(res.next()) {
				// each row holds one object: (user id, user name, groups, role)
				STRUCT struct = (STRUCT)res.getObject(1);
                // Attribute positions follow the declared order of the database object type.
                // Reordering that type shifts every cast below.
                Object[] attrs = struct.getAttributes();
				// Oracle NUMBER attributes arrive as BigDecimal. intValue drops any fraction, so
				// 12.7 becomes 12, and values outside the int range lose their high bits. The id
				// and role attributes must not be null, because intValue is called on them.
				int userId = ((BigDecimal) attrs[0]).intValue();
                String userName = (String)attrs[1];
				String groups = (String)attrs[2];
				int role = ((BigDecimal) attrs[3]).intValue();
				// A new NodeUser is built for each row, so the Vector holds one entry per cursor
				// row.
				nodeUser = new NodeUser(userId, userName, groups, role);
				v.addElement(nodeUser);
			}
		} catch(SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if(res != null) {
				try{ res.close();} catch(Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if(call != null) {
				try{ call.close();} catch(Exception ex) { 
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(this.getClass().getName(), "getNodeSecurityUsersInfo", v.size());
		return v;
	}
	}
