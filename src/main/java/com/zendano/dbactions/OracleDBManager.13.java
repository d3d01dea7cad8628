package com.zendano.dbactions;

import com.zendano.incommon.ConnectionInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.IndexUserSecurityInfo;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

import snaq.db.CacheConnection;

/**
 * Oracle-specific DBManager. Each method borrows a pooled connection, calls one stored function,
 * maps its result to model objects, and closes the result set, then the statement, then the
 * connection in finally. Each close has its own try, so one failing close does not stop the
 * others.
 */
public class OracleDBManager extends DBManager {
	
	private static final Logger fLogger = Logger
	.getLogger(OracleDBManager.class.getPackage().getName());
	/**
	 * Every entry carries the indexId passed in, not a value from the cursor. The cursor supplies
	 * only user_id, user_name and role. An unknown index yields an empty vector.
	 */
	@Override
	public Vector getIndexUserSecurityInfo(long indexId) throws SQLException {
		// long index_id , int user_id ,String user_name, int role
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// The statement is prepared on the raw Oracle connection. The pooled CacheConnection
			// is still the one closed in finally.
			OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
			// The function-call escape makes parameter 1 the function's return value, so the real
			// arguments start at index 2. For sp_getIndexUsersSecurity(indexId), that is index 1
			// for the cursor and index 2 for indexId.
			call = oracleCon.prepareCall("{call ?:= sp_getIndexUsersSecurity(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			// With OracleTypes.CURSOR registered, the returned REF CURSOR comes back as a
			// ResultSet through getObject.
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				int role = res.getInt("role");
				IndexUserSecurityInfo sec = new IndexUserSecurityInfo(indexId,user_id,user_name,role);
				v.add(sec);
			}
		} catch (SQLException ex) {
			// The stack trace is printed and the same SQLException is rethrown, so callers still
			// see the failure.
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			// The connection is closed last, after the result set and statement that depend on it.
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}
	
	/**
	 * Same mapping as getIndexUserSecurityInfo, but fed by sp_getIndexAbsUsrsSecurity.
	 */
	@Override
	public Vector getAbsoluteIndexUserSecurityInfo(long indexId) throws SQLException {
		// long index_id , int user_id ,String user_name, int role
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
			call = oracleCon.prepareCall("{call ?:= sp_getIndexAbsUsrsSecurity(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				int user_id = res.getInt("user_id");
				String user_name = res.getString("user_name");
				int role = res.getInt("role");
				IndexUserSecurityInfo sec = new IndexUserSecurityInfo(indexId,user_id,user_name,role);
				v.add(sec);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
		return v;
	}
	
	
	
	/**
	 * Columns are read by position, so the procedure's cursor must return the mask id first and
	 * the mask text second.
	 */
	@Override
	public MaskInfo getDocTypeMask(int docypeId) throws SQLException {
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeMask(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, docypeId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			MaskInfo maskInfo = null;
			res.next();
			int mask_id = res.getInt(1);
			String mask = res.getString(2);
			maskInfo = new MaskInfo(mask_id,mask);
			return maskInfo;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	
	@Override
	public String getDocTypeDocumentsPath(int docypeId) throws SQLException {
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
			call = oracleCon.prepareCall("{call ?:= sp_getDocTypeDocumentPath(?)}");
			// The function returns a plain VARCHAR rather than a cursor, so res stays null and its
			// close in finally is skipped.
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			call.setInt(2, docypeId);
			call.execute();
			
			String path = call.getString(1);
			return path;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;
			}
		}
	}
	
	//Get node path from node id
	@Override
	public String getNodePath(int nodeId) throws SQLException {
		// Entry and exit are logged at FINER through the package logger. Failures are logged at
		// SEVERE before being rethrown.
		fLogger.entering(getClass().getName(), "getNodePath", nodeId);
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
			// Five placeholders: 1 is the returned path, 2 to 4 are inputs, and 5 is an extra
			// VARCHAR out parameter. Only the value at 1 is read back.
			call = oracleCon.prepareCall("{call ?:= sp_getFolderPath(?,?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			// "localhost" and "/" are fixed arguments on every call. Only nodeId varies.
			call.setString(2, "localhost");
			call.setInt(3, nodeId);
			call.setString(4, "/");
			call.registerOutParameter(5, java.sql.Types.VARCHAR);
			fLogger.info("sp_getFolderPath");
			call.execute();
			fLogger.info("end sp_getFolderPath");
			String path = call.getString(1);
			fLogger.exiting(getClass().getName(), "getNodePath", path);
			return path;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,ex.getMessage() , ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage() , ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
	}
	
	//Get node path from node id
	@Override
	public String getNodePath2(int nodeId) throws SQLException {
		fLogger.entering(getClass().getName(), "getNodePath2", nodeId);
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
			// Same as getNodePath, but this function takes three inputs and has no extra out
			// parameter, so the indices run 1 to 4.
			call = oracleCon.prepareCall("{call ?:= sp_getfolderpath2(?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			call.setString(2, "localhost");
			call.setInt(3, nodeId);
			call.setString(4, "/");
			fLogger.info("sp_getfolderpath2");
			call.execute();
			fLogger.info("end sp_getfolderpath2");
			String path = call.getString(1);
			fLogger.exiting(getClass().getName(), "getNodePath2", path);
			return path;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,ex.getMessage() , ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					fLogger.log(Level.SEVERE,ex.getMessage() , ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage() , ex);
				fLogger.severe(ex.getMessage());
				ex = null;
			}
		}
	}
		
/* WF2 Security */	
	@Override
	public Vector wf2GetWfJobUsers(int wfId, int jobId) throws SQLException {
	
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
		call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjobusers(?,?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2, wfId);
		call.setInt(3, jobId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		
		v = new Vector();
		while(res.next()) {
			int userID = res.getInt("user_id");
			String userName = res.getString("user_name");
			// A null user name becomes "", so UserInfo never receives null. The remaining UserInfo
			// fields are fixed at 0 and false for every row.
			if(userName == null ){
				userName="";
			}
			UserInfo userInfo = new UserInfo(userName,userID,0,false);
			v.add(userInfo);
		} // *** end while	
	} catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;    
	} finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}
			catch(Exception ex){
				ex =null;
			}
		}
		try{
			conn.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
			ex = null;		
		}
	}
	return v;
}
	
	/**
	 * Unlike the user lookups, a non-SQL exception here is printed and swallowed, and the groups
	 * collected before it are still returned. Only SQLException reaches the caller.
	 */
	@Override
	public Vector wf2GetWfJobGroups(int wfId, int jobId) throws SQLException {
		
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
		call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjobgroups(?,?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2, wfId);
		call.setInt(3, jobId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		
		v = new Vector();
		while(res.next()) {
			int groupID = res.getInt("group_id");
			String groupName = res.getString("group_name");
			// The last two GroupInfo arguments are always 0 here. Only id and name come from the
			// cursor.
			GroupInfo groupInfo = new GroupInfo(groupID,groupName,0,0);
			v.add(groupInfo);
		} 
	} 
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}			
	catch (Exception ex) {
		ex.printStackTrace();
	} 			
	finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}
			catch(Exception ex){
				ex =null;
			}
		}
		try{
			conn.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
			ex = null;		
		}
	}
	return v;
}
	
	@Override
	public Vector wf2GetWfJobAllUsers(int wfId, int jobId) throws SQLException {
		
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
		call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjoballusers(?,?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2, wfId);
		call.setInt(3, jobId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		
		v = new Vector();
		while(res.next()) {
			int userID = res.getInt("user_id");
			String userName = res.getString("user_name");
			// Same null-name rule as wf2GetWfJobUsers: a missing name becomes "".
			if(userName == null ){
				userName="";
			}
			UserInfo userInfo = new UserInfo(userName,userID,0,false);
			v.add(userInfo);
		} // *** end while	
	} catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;    
	} finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}
			catch(Exception ex){
				ex =null;
			}
		}
		try{
			conn.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
			ex = null;		
		}
	}
	return v;
}
			
	@Override
	public Vector<WF2JobIndex> wf2GetWfJobIndices(int wfId, int jobId) throws SQLException {
		Vector<WF2JobIndex> v = new Vector<WF2JobIndex>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
			call = oracleCon.prepareCall("{call ?:= sp_wf2getwfjobindices(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wfId);
			call.setInt(3, jobId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				int jobindex_id = res.getInt("jobindex_id");
				int wf_doctype_id = res.getInt("wf_doctype_id");
				int wf_job_id = res.getInt("wf_job_id");
				int index_id = res.getInt("index_id");
				int index_role = res.getInt("index_role");
				int DURATION = res.getInt("DURATION");
				String index_name = res.getString("index_name");
				int index_type = res.getInt("index_type");
				// getBoolean maps a numeric 0 to false and any other number to true.
				boolean unique1 = res.getBoolean("unique1");
				boolean nullable = res.getBoolean("nullable");
				String constraints1 = res.getString("constraints1");
				// Six values go to the constructor. Name, type, uniqueness, nullability and
				// constraints are set afterwards. Rows are added in cursor order.
				WF2JobIndex index = new WF2JobIndex(jobindex_id, wf_doctype_id, wf_job_id, index_id, index_role,DURATION);
				
				index.setName(index_name);
				index.setType(index_type);
				index.setUnique(unique1);
				index.setNullable(nullable);
				index.setConstraints(constraints1);
				v.addElement(index);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();   
			throw ex;    
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					ex =null;
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
				ex = null;		
			}
		}
		return v;
	}			
	
	/**
	 * Any exception, SQL or not, is printed and swallowed, so callers get the documents read so
	 * far, or an empty vector, and never an exception. The cursor yields only ids, so each
	 * inDocument carries nothing but its id.
	 */
	@Override
	public Vector<inDocument> getDocsIdsByName(String docName, int userId) {
	Vector<inDocument> v = new Vector<inDocument>();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
	  conn = getConnection();
	  OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
	  call = oracleCon.prepareCall("{call ?:= sp_getdocsIdsByName(?,?)}");
	  call.registerOutParameter(1, OracleTypes.CURSOR);
	  call.setString(2,docName);
	  call.setInt(3,userId);
	  call.execute();
	  res = (ResultSet) call.getObject(1);
	  while (res.next()) {
		  long docId = res.getLong("document_id");
		  inDocument doc = new inDocument();
		  doc.setId(docId);
		  v.add(doc);
      }
             } catch (Exception ex) {
		          ex.printStackTrace();
		        }
            
		       finally {
		          if (res != null) {
		            try
		            {
		              res.close(); } catch (Exception localException) {
		          }
		         }
		          if (call != null)
		            try {
		              call.close(); } catch (Exception ex) { Exception localException1 = null;
		          }
		          try {
		            conn.close();
		          } catch (Exception ex) {
		            ex.printStackTrace();
		            Exception localException2 = null;
		          }
	       }
	      return v;
        }
	
	/**
	 * Children are always built with isFormDesignerAttached false, because the cursor carries no
	 * column for it.
	 */
	@Override
	public Vector<inDocumentType> getDocTypeChildren(int doctypeId) throws SQLException{

	Vector<inDocumentType> v = new Vector<inDocumentType>();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try {
		conn = getConnection();
		OracleConnection oracleCon = (OracleConnection)(conn.getRawOracleConnection());
		call = oracleCon.prepareCall("{call ? := sp_getDocTypeChildren(?)}");
		call.registerOutParameter(1, OracleTypes.CURSOR);
		call.setInt(2,doctypeId);
		call.execute();
		res = (ResultSet) call.getObject(1);
		v = new Vector<inDocumentType>();
		while(res.next()) {		
			boolean isFormDesignerAttached = false;
			int doctype_id = res.getInt("DOCTYPE_ID");
			String doctype_name = res.getString("DOCTYPE_NAME");	
			String doctype_ttl = res.getString("DOCTYPE_TTL");
			int doctype_ttlaction = res.getInt("DOCTYPE_TTLACTION");
			// JDBC column labels are case-insensitive, so "Doctype_mask" matches the DOCTYPE_MASK
			// column.
			String doctype_mask = res.getString("Doctype_mask");
			inDocumentType dt = new inDocumentType(doctype_id,doctype_name,isFormDesignerAttached);		
			dt.setTtl(doctype_ttl);
			dt.setTtlAction(doctype_ttlaction);
			// The mask text is stored on the mask object that the document type already holds, not
			// on a new MaskInfo.
			dt.getMask().setMask(doctype_mask);
			v.add(dt);
		}
	} catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	} finally {
		if (res != null){
			try{
				res.close();
			}
			catch(Exception e){}
		}
		if (call != null){
			try{
				call.close();
			}			
			catch(Exception e){}
		}

		if (conn != null){
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		} // *** end - finally
	}	
	return v;
}				
	
	/**
	 * The cursor is read to the end and each row replaces the previous result, so only the last
	 * row survives. With no rows, the default-constructed IndexConstraint is returned rather than
	 * null.
	 */
	@Override
	public IndexConstraint wf2GetIndexConstraint(long jobIndexId) throws SQLException{

		IndexConstraint doc = new IndexConstraint();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// This call prepares the statement on the pooled connection itself. The CURSOR out
			// parameter is still read as a ResultSet.
			call = conn.prepareCall("{call ? := sp_wf2GetIndexConstraint(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, jobIndexId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
			int constraint_id = res.getInt("constraint_id");
			String constraint_name = res.getString("constraint_name");
			doc = new IndexConstraint(constraint_id,constraint_name);
			doc.setJobIndexId(jobIndexId);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
					res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
					call.close();
				}
				catch(Exception ex){
					
				}
				}
				if (conn != null){
				try{
				res.close();
				res = null;
				}
				catch(Exception ex){
				}
			}
			try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
	}
	return doc;
	}		

	/**
	 * Only the first cursor row is used and any others are ignored. With no rows the method
	 * returns null, so callers must check for it. The fourth ConnectionInfo argument is always an
	 * empty string here.
	 */
	@Override
	public SPInfo wf2GetSPInfo(int wf2JobId) throws SQLException{
		SPInfo doc = null;
		ResultSet res = null;
		CallableStatement call = null;
			CacheConnection conn = null;
			try {
			conn = getConnection();
			call = conn.prepareCall("{call ? := sp_wf2GetSPInfo(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, wf2JobId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			if(res.next()) {
				int sp_id = res.getInt("sp_id");
				int cId = res.getInt("cid");
				String proc_name = res.getString("proc_name");
				String usrName = res.getString("usr");
				String connection = res.getString("conn");
				ConnectionInfo connectionInfo = new ConnectionInfo(cId,connection, usrName, "");
				doc = new SPInfo(sp_id,proc_name);
				doc.setConnectionInfo(connectionInfo);
		} 
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null){
				try{
				res.close();
				}
				catch(Exception e){}
			}
			if (call != null){
				try{
				call.close();
				}
				catch(Exception e){}
			}
					
			if (conn != null){
				try{
					res.close();
					res = null;
				}
				catch(Exception ex){
					
				}
				}
				try{
				conn.close();
			}
			catch(Exception ex){
				ex.printStackTrace();		
			}
			}		
	return doc;
	}
	
	
}
