package com.zendano.dbactions;

import com.zendano.dongle.Reader;
import com.zendano.dongle.ReaderImpl;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inUsers;
import java.io.File;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import snaq.db.CacheConnection;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.Module;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlow2;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.DocTypeGroupSecurityInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inPage;
import com.zendano.incommon.inSearchCriteria;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Types;
import com.zendano.incommon.DocTypeUserSecurityInfo;
import com.zendano.incommon.IndexGroupSecurityInfo;
import com.zendano.incommon.IndexUserSecurityInfo;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inNode;
import java.math.BigDecimal;
import oracle.sql.STRUCT;
import com.zendano.incommon.ConnectionInfo;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.Workflow2JobInfo;
import java.util.Hashtable;
import java.sql.PreparedStatement;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.StorageInfo;
import java.util.Calendar;
import java.sql.Clob;
import com.zendano.incommon.inFavDocument;
import com.zendano.incommon.inHistoryDocument;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.report.JNodeEmployeeReport;
import com.zendano.incommon.report.JNodeReport;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportDefinition;
import java.util.Enumeration;
import com.zendano.utilities.DateTime;
import java.sql.Struct;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A DBManager whose reads go through stored procedures on pooled CacheConnections. Each reader
 * closes the result set, then the statement, then the connection in finally. Each close has its
 * own try so that one failing close does not skip the rest.
 */
public class MaxDBManager extends DBManager {

	public MaxDBManager(String url, String Drivers, String UserName,
			String Password, int maxPool, int maxConn, int expiry, boolean debug,boolean cache  ) throws SQLException, IOException {
		
		super();

		init(url, Drivers, UserName, Password, maxPool, maxConn, expiry, debug,cache);
		// The pool lookup comes after init, which receives the connection settings passed in.
		connectionPool = poolManager.getPool(local);

		Reader r = new ReaderImpl();
		try {
			// d.dat is resolved against the process working directory. If reading fails, the stack
			// trace is printed and construction still succeeds with dongle unchanged.
			dongle = r.readDongleInfo(new File("d.dat"), null);
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	public  Vector getNodeDocuments( int nodeID,  int userId) throws java.sql.SQLException
	{
		
		Vector v=new Vector();
		
		// The helper's result is cast to Vector. Any other type fails here with
		// ClassCastException.
		v=(Vector)Sp_GetNodeDocuments(nodeID,userId);
		return v;
		
	}

	public  Vector getDocTypeIndices2(int docType, int userId, boolean isAdminTool) throws java.sql.SQLException
	{
		
		Vector v=new Vector();
		
		v=(Vector)Sp_GetDoctypeIndices(docType,userId,isAdminTool);
		return v;
		
	}

	public  byte[] getChunk(long storageID, long offset, int ChunkSize) throws SQLException, IOException
	{
		
		return null;
	}
	
	public  byte[] getChunk(long storageID,  int nType,long offset, int ChunkSize) throws SQLException, IOException
	{
		return null;
	}

	public  Vector getDocumentIndicesValues2(long documentID, long versionID, int docType, String userhost,
	        String serverMachine,
			                                   int userID, String params) throws
	    SQLException {
		
		Vector v=new Vector();
	
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{ call sp_getdocumentIndicesValues(?,?) }");
			call.setLong(1, documentID);
			call.setInt(2, docType);
			res = call.executeQuery();
			v = new Vector();
			while (res.next()) {
				// Only the index id (column 1) and name (column 2) come from the row by position.
				// The remaining constructor arguments are fixed filler values.
				inIndex inx = new inIndex(res.getInt(1), docType, 0L, res.getString(2),
				         "not returned",
				                          false, false, "not returned");
				// The rows are read by position above and by name here, so the procedure's result
				// must keep id and name as its first two columns and also expose parent_Id,
				// isSearchable and index_type.
				int parentId = res.getInt("parent_Id");
				inx.setParentId(parentId);
				inx.setIsSearchable(res.getInt("isSearchable"));
				inx.setType(res.getInt("index_type"));
				v.add(inx);
			}
			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {}

		}
	}
	
	public  Vector getDeletedDocuments2(int userId) throws java.sql.SQLException
	{
		
		Vector v=new Vector();
		
		v=(Vector)Sp_GetDeletedDocuments(userId);
		
		return v;
		
	}

	public  Vector getDocumentTypes2(int userId) throws java.sql.SQLException
	{
		
		Vector v=new Vector();
		
		v=(Vector)Sp_GetDocTypes(userId);
		return v;
		
	}
	
	public Vector getIndicesTypes2()  throws java.sql.SQLException
	{
		 Vector v=new Vector();
		 ResultSet res = null;
		 CallableStatement call = null;
		 CacheConnection conn = null;
		  
		 try {
		  conn = (CacheConnection) getConnection();
		  // the statement is prepared but never executed, so the result stays empty
		  call = conn.prepareCall("{call sp_getIndicesTypes}");
		  v = new Vector();
		  
		 } catch (Exception ex) {
		  ex.printStackTrace();
		 } finally {
		  if (res != null) {
		   try {
		    res.close();
		   } catch (Exception e) {}
		  }
		  if (call != null) {
		   try {
		    call.close();
		   } catch (Exception e) {}
		  }
		  if (conn != null) {
		   try {
		    conn.close();
		   } catch (Exception e) {}
		  }
		 }
		 return v;
		}
	public  Vector getNodeContents2copy(int nodeID, int userId) throws java.sql.SQLException
	{
		
		Vector v=new Vector();
		
		// Same call as getNodeContents2 with showUnreachableNodes fixed to true.
		v=(Vector)Sp_GetNodeContents(nodeID,userId,true,1,2);
		return v;
		
	}
	public  Vector getNodeContents2(int nodeID, int userId,boolean showUnreachableNodes) throws java.sql.SQLException
	{
		
		Vector v=new Vector();
		
		v=(Vector)Sp_GetNodeContents(nodeID,userId,showUnreachableNodes,1,2);
		return v;
		
	}
	public String toString(){

		
		// The password is never printed and is always shown as asterisks. The separators are
		// single backslashes, escaped in the literal.
		return " DBManager : "+url+"\\"+UserName+"\\"+"********";
	
	}

	public Vector getDocumentVersions(long docid) throws SQLException

	{
		return null;

	}

	public Vector getNodeDocumentsFirstPage2(int nodeID, int pageSize,int userId,boolean showUnreachableDocs)
	throws java.sql.SQLException{
		Vector v=new Vector();
	
		v=(Vector)Sp_GetNodeDocumentsFirstPage(nodeID,pageSize,userId,showUnreachableDocs,1,2);
		return v;
	}


	public Vector getNodeDocumentsNextPage2(int nodeID, int pageSize, long documentID,int userId,boolean showUnreachableDocs)
	throws java.sql.SQLException{
		Vector v=new Vector();
		
		v=(Vector)Sp_GetNodeDocumentsNextPage(nodeID,pageSize,documentID,userId,showUnreachableDocs);
		return v;
	}


	public Vector getNodeDocumentsPrevPage2(int nodeID,int pageSize, long documentID,int userId,boolean showUnreachableDocs)
	throws java.sql.SQLException{
		
		Vector v=new Vector();
		
		v=(Vector)Sp_GetNodeDocumentsPrevPage(nodeID,pageSize,documentID,userId,showUnreachableDocs);
		return v;
	}


	public Vector getNodeDocumentsLastPage2(int nodeID,int pageSize ,int userId,boolean showUnreachableDocs)
	throws java.sql.SQLException{
		Vector v=new Vector();
		
		v=(Vector)Sp_GetNodeDocumentsLastPage(nodeID,pageSize,userId,showUnreachableDocs);
		return v;
	}


	public Vector getSearchResultsFirstPage2(int userId,String searchTableName,boolean searcWithinUnreachableDocs )
	throws java.sql.SQLException, java.io.IOException {
		   Vector v=new Vector();
		   // Hyphens become underscores, for example "srch-12-a" becomes "srch_12_a". In a regex a
		   // bare "-" matches itself. A null table name throws NullPointerException before any
		   // database work.
		   searchTableName=searchTableName.replaceAll("-","_");
		   v=(Vector)Sp_GetSearchFirstPage(searchTableName,userId,searcWithinUnreachableDocs);
		    
		  
		return v;
	}


	public Vector getSearchResultsNextPage2(int userId,String searchTableName, long documentID,boolean searcWithinUnreachableDocs )
	throws java.sql.SQLException, java.io.IOException {
		Vector v=new Vector();
		// Same hyphen to underscore mapping as the first page, so all four paging calls name the
		// same table.
		searchTableName=searchTableName.replaceAll("-","_");
		v=(Vector)Sp_GetSearchNextPage(searchTableName,documentID,userId,searcWithinUnreachableDocs);
		
		return v;
	}


	public Vector getSearchResultsPrevPage2(String searchTableName, int userId, long documentID,boolean searcWithinUnreachableDocs)
	throws java.sql.SQLException, java.io.IOException {
		
		Vector v=new Vector();
	searchTableName=searchTableName.replaceAll("-","_");
		v=(Vector)Sp_GetSearchPrevPage(searchTableName,documentID,userId,searcWithinUnreachableDocs);
		return v;
	}


	public Vector getSearchResultsLastPage2(String searchTableName, int userId,boolean searcWithinUnreachableDocs)
	throws java.sql.SQLException, java.io.IOException {
		 Vector v=new Vector();
		 searchTableName=searchTableName.replaceAll("-","_");
		v=(Vector)Sp_GetSearchLastPage(searchTableName,userId,searcWithinUnreachableDocs);
		
		return v;
		
	}

	public Vector getCreators2() throws java.sql.SQLException,
	        java.
			io.
			IOException {
		
		Vector v = new Vector();
	
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
	
		try {
			
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{call sp_getCreators}");
	    
			res = call.executeQuery();

			v = new Vector();
			inUsers doc = null;
			while (res.next()) {
				doc = new inUsers(res.getString(1), res.getInt(2));
				v.add(doc);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {}
			}
		}
		return v;

	}

	public Vector getSenderQueuesAndReceivers(String Sender) throws
	        SQLException {
		return null;
	}

	public Vector getReceiverQueuesAndSenders(String receiver)
	        throws SQLException {
		return null;
	}
	public GroupInfo getGroupInfo(int groupID) throws SQLException {
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		GroupInfo groupInfo = null;
		String groupName = null;
		int roleID = -1;
		int groupLevel = -1;
		try {
			conn = (CacheConnection) getConnection();

			// This call is Oracle style: the function returns a REF CURSOR through out parameter
			// 1, so groupID binds to index 2. The other readers use executeQuery instead.
			call = conn.prepareCall("{call ? := sp_getGroupInfo(?)}");

			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);

			call.setInt(2, groupID);

			call.execute();

			// The cursor comes back as the out parameter rather than from executeQuery. Closing it
			// in finally still applies.
			res = (ResultSet) call.getObject(1);

			// The return value of next() is not checked. With no row, the getString below throws,
			// the exception is only printed, and the method returns null. So null means either "no
			// such group" or "query failed".
			res.next();

			groupName = res.getString("group_name");

			roleID = res.getInt("role_id");

			groupLevel = res.getInt("group_level");
			
			groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);

		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

		finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {}
			}

			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {}
			}
		}
		return groupInfo;
	}
	public UserInfo getUserInfo(long userID) throws SQLException {

		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		UserInfo userInfo = null;
		String userName = null;
		int roleId = -1;
		int userDbId = -1;

		try {
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{call sp_getUserInfo(?)}");
			call.setLong(1, userID);
			res = call.executeQuery();

			// As in getGroupInfo, a missing row makes the next read throw. That is caught and
			// printed, so the caller gets null.
			res.next();
			userName = res.getString("user_name");
			// A null user name is turned into an empty string so UserInfo never receives null
			// here.
			if (userName == null)
				userName = "";

			roleId = res.getInt("role_id");
			userDbId = res.getInt("user_id");

			userInfo = new UserInfo(userName, userDbId, roleId);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {}
			}
		}
		return userInfo;
	}
	public Vector getGroups() throws SQLException {

		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = (CacheConnection) getConnection();

			call = conn.prepareCall("{call sp_getGroups}");

			res = call.executeQuery();

			v = new Vector();
			GroupInfo g = null;
			while (res.next()) {
				int groupID = res.getInt("group_id");
				String groupName = res.getString("group_name");
				int roleID = res.getInt("role_id");
				int groupLevel = res.getInt("group_level");
				g = new GroupInfo(groupID, groupName,
				                  roleID, groupLevel);

				v.add(g);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {}
			}

			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {}
			}
			try {
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
				conn = null;
			}
		}
		return v;
	}
	public Vector getUsers() throws SQLException {

		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		UserInfo userInfo = null;
		String userName = null;
		int roleId = -1;
		int userDbId = -1;

		try {
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{call sp_getUsers}");

			res = call.executeQuery();

			v = new Vector();
			while (res.next()) {
				// user_id is read twice, once as long and once as int. UserInfo receives the int
				// value.
				long userID = res.getLong("user_id");

				userName = res.getString("user_name");
				if (userName == null)
					userName = "";

				roleId = res.getInt("role_id");
				userDbId = res.getInt("user_id");

				boolean active = res.getBoolean("active");
				int usrType = res.getInt("user_type");
				int usrMode = res.getInt("user_mode");

				// active, user_type and user_mode must be present in sp_getUsers' result, or the
				// read throws and the list stops at the rows read so far.
				userInfo = new UserInfo(userName, userDbId, roleId, active,
				                        usrType, usrMode);

				v.add(userInfo);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {}
			}
			try {
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
				conn = null;
			}
		}
		return v;
	}
	public Vector getUserGroups(int userID) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{call sp_getUserGroups(?)}");
			call.setInt(1, userID);

			res = call.executeQuery();

			v = new Vector();
			GroupInfo g = null;
			while (res.next()) {
				int groupID = res.getInt("group_id");
				String groupName = res.getString("group_name");
				int roleID = res.getInt("role_id");
				int groupLevel = res.getInt("group_level");

				g = new GroupInfo(groupID, groupName,
				                  roleID, groupLevel);

				v.add(g);

			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {}
			}

			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {}
			}
			try {
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
				conn = null;
			}
		}
		return v;
	}
	public Vector getGroupUsers(int groupID) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		UserInfo userInfo = null;
		String userName = null;
		try {
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{call sp_getGroupUsers(?)}");
			call.setInt(1, groupID);
			res = call.executeQuery();
			v = new Vector();
			while (res.next()) {
				int userID = res.getInt("user_id");
				userName = res.getString("user_name");
				// Null names become empty strings, as in getUserInfo and getUsers.
				if (userName == null)
					userName = "";

				userInfo = new UserInfo(userName,
				                        userID);

				v.add(userInfo);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {}
			}

			try {
				conn.close();
			} catch (Exception e) {
				e.printStackTrace();
				conn = null;
			}
		}
		return v;
	}
		
	/**
	 * This catches every Exception, prints it and returns what was collected so far, so it never
	 * throws despite its signature. A failure partway through the rows gives a shortened list, and
	 * a failure before the query gives an empty one.
	 */
	@Override
	public Vector getRoles () throws SQLException
	{
		java.sql.ResultSet rs = null ;
		
		CallableStatement cs = null ;
		CacheConnection con = null ;
		Vector results = new Vector () ;
		int roleID ;
		int role ;
		String roleName ;
		RoleInfo roleInfo ;
		
		try
		{
			con = getConnection ();
			cs	= con.prepareCall("{call sp_getRoles}");
			
			rs = cs.executeQuery();
			
			results = new Vector () ;
					
			while ( rs.next() )
			{
				roleID 		= rs.getInt	("role_id") ;
				role		= rs.getInt	("role") ;
				roleName	= rs.getString ("roleName");			
				
				// A null role name becomes "" so RoleInfo never holds a null name.
				if( roleName == null )
					roleName = "" ;
					
				roleInfo = new RoleInfo (roleID, role, roleName );
				results.add( roleInfo );
				
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		finally
		{
			if(rs!=null)
			{
				try
				{
					rs.close();
				}
				catch(Exception ex){}
			}
			if(cs != null)
			{
				try
				{
					cs.close();
					cs = null ;
				}
				catch(Exception ex){}
			}
			// If getConnection() threw, con is still null here. The NullPointerException from
			// close() is caught and printed, so the first error is the one that reaches the
			// caller.
			try
			{
				con.close();
				con		= null ;
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return results ;
	}
	
	
	@Override
	public Vector getFavorites(int userid) throws SQLException
	{
		Vector results = new Vector();
		
		// The Vector allocated above is thrown away, and the caller gets exactly what
		// Sp_GetFavorites returns. The other methods here that delegate to an Sp_ method behave
		// the same way.
		results = Sp_GetFavorites(userid);
		
		return results ;
	}	/// getFavorites
	


	@Override
	public Vector getStorageInfo(long docID, int userID) throws SQLException
	{
		Vector vecStorageInfo = new Vector ();
		
		vecStorageInfo = Sp_GetStorageInfo(docID, userID);
		
		return vecStorageInfo ;
	}	/// getStorageInfo
	
	@Override
	public Vector getHistory(int userid) throws SQLException
	{
		Vector results = new Vector();
		
		results = Sp_GetHistory(userid);
		
		return results ;
	}	/// getHistory

	
	/**
	 * This returns null, not an empty Vector, so callers must check for null before iterating. The
	 * same holds for every other Vector method here whose body is only "return null".
	 */
	@Override
	public Vector getRelativeUserInfo (int userId) throws SQLException
	{
		return null ;
	}	/// getRelativeUserInfo
	
	
	@Override
	public Vector getRelativeGroupsInfo (int userId)  throws SQLException
	{
		return null ;
	}	/// getRelativeGroupsInfo
	
	
	@Override
	public Vector  getDoctypeAllGroupAllowed (int doctypeId) throws SQLException
	{
		return null;
	}	/// getDoctypeAllGroupAllowed
	
	
	@Override
	public Vector getDoctypeAllUserAllowed (int doctypeId) throws SQLException
	{
		return null ;
	}	/// getDoctypeAllUserAllowed
	
	
	/**
	 * Only the first row is read. If the procedure returns no row, the first getter throws
	 * SQLException, which is printed and rethrown after cleanup.
	 */
	@Override
	public DocInfo getDocumentInfo (long docId , long versionId,int userId) throws SQLException
	{
		
		DocInfo docInfo			= null ; 
		java.sql.ResultSet rs	= null ;
		CallableStatement cs	= null ;
		CacheConnection c		= null ;
		//	run the sp to get document info
		try
		{
			c		= this.getConnection ();
			cs 		= c.prepareCall ( "{call sp_getdocumentInfo(?,?)}" ) ;
			
			cs.setLong 	( 1 , docId 	) ;
			cs.setInt 	( 2 , userId 	) ;
			
			cs.execute();
			
			rs = cs.executeQuery();
			rs.next();
			
			String path			= rs.getString	( "path" ) ;
			String docName		= rs.getString	( "document_name" );
			String desc			= rs.getString	( "description" );
			String docTypeName	= rs.getString	( "doctype_name" );
			String userName 	= rs.getString	( "user_name" ) ;
			// A missing user name becomes "" so DocInfo never gets a null user name.
			if ( userName == null )
				userName = "" ;
			int creatorID		= rs.getInt		( "creator_id" );
			String createDate	= rs.getString	( "create_date" );
			String modified		= rs.getString	( "modification_date" );
			int docTypeID		= rs.getInt		( "doctype_id" );
			int pageCount		= rs.getInt		( "pagecount" );
			int role			= rs.getInt		( "role" );
			
			docInfo = new DocInfo ( docName , desc , docTypeName , userName , 
								creatorID , createDate , modified , docTypeID , pageCount, role );
            // The folder path is not a constructor argument, so it is set on the built object.
            docInfo.setFolderPath( path );

		}
		catch (SQLException ex )
		{
			ex.printStackTrace();
			throw ex  ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
					rs = null ;
				}catch ( Exception ex )
				{
					//	absorb this exception, we're done with it
				}
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception ex )
				{
					//	let it go, man ...
				}
			}
			try
			{
				c.close();
				c = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return docInfo ;
	}
        
	/**
	 * Only the first row is read. With no row, the getter throws SQLException, which is printed
	 * and rethrown. A null RoleName is passed to RoleInfo as is and is not replaced with "".
	 */
	@Override
	public RoleInfo getRoleInfo (int roleId) throws SQLException
	{
		
		RoleInfo roleInfo		= null ; 
		java.sql.ResultSet rs	= null ;
		CallableStatement cs	= null ;
		CacheConnection c		= null ;
		//	run the sp to get role info
		try
		{
			c		= this.getConnection ();
			cs 		= c.prepareCall ( "{call sp_getRole(?)}" ) ;
			
			cs.setInt 	( 1 , roleId 	) ;
			
			rs = cs.executeQuery();
			rs.next();
			int role			= rs.getInt( "Role" );
			String roleName 	= rs.getString( "RoleName" );
			
			roleInfo = new RoleInfo ( roleId , role, roleName );
		}
		catch (SQLException ex )
		{
			ex.printStackTrace();
			throw ex  ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
					rs = null ;
				}catch ( Exception ex )
				{
					//	absorb this exception, we're done with it
				}
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception ex )
				{
					//	let it go, man ...
				}
			}
			try
			{
				c.close();
				c = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return roleInfo ;
	}
	
	
	/**
	 * Returns one entry per row in result order, duplicates included, and an empty Vector when the
	 * user has no machines. A null machine_name is added as null.
	 */
	@Override
	public Vector getUserMachines (String userName) throws SQLException
	{
		Vector machines = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con = getConnection ();
			cs	= con.prepareCall("{call sp_getUserMachines(?)}");

			machines = new Vector () ;

			cs.setString (1 , userName ) ;

			rs = cs.executeQuery();

			String tempMachine ;

			while (rs.next())
			{
				tempMachine = rs.getString("machine_name");
				machines.addElement( tempMachine );
			}//while ends

			// The finally block still runs before the caller receives this Vector, so the
			// connection is closed by then.
			return machines ;

		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				// This is the only method that checks isClosed() before closing. If con is null,
				// the NullPointerException is caught and printed.
				if ( ! con.isClosed () )
					con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}




	@Override
	public Vector getMachineUsers(String machineName) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetUsers(int wFId) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetPendingDocuments(int wFId, int userId) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetWorkFlows() throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetDocTypes(int wFId) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetUserActiveSubs (int wfID , int userId) throws SQLException
	{
		return null;
	}
	
	
	/**
	 * The inDocument is built from the current row of rs, so rs.next() must come first. With no
	 * row, getString throws SQLException, which is printed and rethrown.
	 */
	@Override
	public inDocument getDocument (long docID, long versionID, int userID) throws SQLException
	{
		inDocument doc 		= null ;
		ResultSet rs 		= null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;
		
		try
		{
			con = this.getConnection() ;
			cs	= con.prepareCall ( "{call sp_getDocument(?)}");
			cs.setLong( 1 , docID ) ;
			
			rs = cs.executeQuery();
			rs.next();
            String path			= rs.getString	( "path" ) ;
			doc	= new inDocument(rs , 0 , 0L );
            doc.setFolderPath( path );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if ( rs != null )
			{
				try{rs.close();}
				catch ( Exception ex ) {}
			}
			if ( cs != null )
			{
				try{cs.close();}
				catch ( Exception ex ) {}
			}
			if ( con != null )
			{
				try
				{
					rs.close();
					rs = null ;
				}
				catch ( Exception ex ){}
			}
			try
			{
				con.close();
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}
		return doc ;
	}
	
	
	@Override
	public Vector wfIsWorkFlowMember (int userID) throws SQLException
	{
		return null;
	}//wfIsWorkFlowMember  ends
	
	
	@Override
	public Vector getUserTasks (int userId) throws SQLException
	{
		return null;
	}//getUserTasks  ends
	
	
	@Override
	public Vector getNewTasks(int taskId, int userId) 
		throws SQLException
	{
		return null;
	}//getNewTasks ends
	
	
	@Override
	public Vector getDocLinks(long docId, int userId) throws SQLException
	{
		Vector docLinks = new Vector ();
		
		docLinks = Sp_GetDocLinks(docId, userId);
		
		return docLinks ;
	}	/// getDocLinks
	
	@Override
	public Vector wfGetUnusedDocTypes(int userId)  throws SQLException
	{
		Vector vecUnusedDocTypes = new Vector();

		vecUnusedDocTypes = Sp_WFGetUnusedDoctypes (userId);
		
		return vecUnusedDocTypes ;
	}	/// wfGetUnusedDocTypes
	
	
	@Override
	public Vector wFGetPendingTasks(int wfId, int jobId) throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wFGetNewPendingTasks(int wfId, int pendingOrder, int taskId) 
		throws SQLException
	{
		return null;
	}
	
	@Override
	public Vector wFGetNextUsers(int taskId) throws SQLException 
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetSynchronizingTasks (int jobId)  throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetJobs() throws SQLException 
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetWorkFlowJobs(int wfId)    throws SQLException
	{
		return null ;
	}
	
	
	/**
	 * Returns "" rather than null, as do the three formDesignerRead methods below. Callers get an
	 * empty string and no null check is needed.
	 */
	@Override
	public  String getFormDesignerXML (int docType)
        throws SQLException
    {
        return "";
    }
	
	
	  @Override
	  public String formDesignerReadXML( int doctypeID )
        throws SQLException , IOException
    {
        return "" ;
    }
	
	
    @Override
    public String formDesignerReadInnerHtml( int doctypeID )
        throws SQLException , IOException
    {
        return "" ;
    }
	
	
    @Override
    public String formDesignerReadOuterHtml( int doctypeID )
        throws SQLException , IOException
    {
        return "" ;
    }
	
	
	@Override
	public Vector getFormDesignerDocTypes ()
		throws SQLException
	{
		Vector FDDocTypes = new Vector();
		
		FDDocTypes = Sp_GetFormDesignerDoctypes ();
		
		return FDDocTypes;
	}	/// getFormDesignerDocTypes
	
	
	@Override
	public Vector wFGetJobUsers(int wFId, int JobId)  throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wFPendTask(int taskId) throws SQLException 
	{
		return null;
	}

	
	@Override
	public Vector wFGetDocTypeWorkFlows (int docTypeId) throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetAllDoctypes() throws SQLException
	{
		return null;
	}
	
	public static int getcode()
	{
		return 1;
	}
        
        @Override
        public Vector getNodeChildern( int nodeId)  throws SQLException {
		Vector nodeChildren = new Vector();

		nodeChildren = Sp_GetNodeChildern (nodeId);
		
		return nodeChildren;
	}

        @Override
        public Vector wFGetJobWorkFlows( int jobId ) throws SQLException {
        return null ;
    }

	@Override
	public Vector getDocumentTypes() throws SQLException 
	{
		Vector docTypes = new Vector () ;

		docTypes = Sp_GetDocTypes ( 2 ) ;
		
		return docTypes ;
	}	/// getDocumentTypes
    
	
	@Override
	public Vector getDocParentLinks
			(
				long  docId,
				int userId
			)
							throws SQLException
	{
		Vector parentLinks = new Vector ();
		
		parentLinks = Sp_GetDocParentLinks (docId , userId);
		
		return parentLinks ;
	}	/// getDocParentLinks


	@Override
	public Vector wfGetUserWorkFlows(int userId)   throws SQLException
	{
		return null ;
	}

	/**
	 * Lists every machine with no user filter and reads the same machine_name column as
	 * getUserMachines. Returns an empty Vector when there are no rows.
	 */
	@Override
	public Vector getHosts() throws SQLException
	{
		Vector hosts = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs	= null ;
		CacheConnection con		= null ;

		try
		{
			con = getConnection ();
			cs = con.prepareCall ("{call sp_getMachines}");
			rs = cs.executeQuery();
			hosts = new Vector () ;
			while ( rs.next() )
			{
				String host = rs.getString("machine_name" );
				hosts.add ( host );
			}
		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return hosts ;
	}		// getHosts

@Override
public Vector wF2GetDocTypes
			(
				int wFId,
				int userId
			)
					throws SQLException
	{
		Vector docTypes = new Vector () ;

		docTypes = Sp_WF2GetDoctypes ( wFId , userId ) ;

		return docTypes ;
	}		// wF2GetDocTypes
	
	@Override
	public Vector wF2GetNewTasks
			(
				int taskId,
				int userId
			)	
				throws SQLException
	{
		return null ;
	}

    @Override
    public Vector wF2GetUnusedDocTypes()    throws SQLException
	{
		return null ;
	}

    /**
     * Collects user_id values as Integer objects in result order and returns an empty Vector when
     * no row comes back. A SQL NULL id becomes 0 through getInt.
     */
    @Override
    public Vector wF2PendTask(int taskId)  throws SQLException
    {
        Vector userIds = new Vector () ;
		java.sql.ResultSet rs	= null ;
		CallableStatement cs	= null ;
		CacheConnection c		= null ;
		
		try
		{
			c		= this.getConnection ();
			cs 		= c.prepareCall ( "{ call sp_WF2PendTask(?)}" ) ;
			cs.setInt ( 1 , taskId );
			rs		= cs.executeQuery();
			
			int uId = 0 ;
			while ( rs.next () )
			{
				uId = rs.getInt ( "user_id" ) ;
				userIds.add ( new Integer (uId ));
			}			
		}
		catch (SQLException ex )
		{
			ex.printStackTrace();
			throw ex  ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
					rs = null ;
				}catch ( Exception ex )
				{
					//	absorb this exception, we're done with it
				}
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception ex )
				{
					//	let it go, man ...
				}
			}
			try
			{
				c.close();
				c = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return userIds ;
    }		// wF2PendTask
	
	@Override
	public Vector wF2GetPendingTasks
			(
				int wfId,
				int jobId
			)
				throws SQLException
	{
		return null ;		
	}		// wF2GetPendingTasks
	
	@Override
	public Vector wF2GetNewPendingTasks
			(
				int wfId,
				int pendingOrder,
				int taskId
			)
				throws SQLException
	{
		return null ;		
	}		// wF2GetNewPendingTasks
	
	@Override
	public Vector wF2GetNextUsers ( int taskId ) throws SQLException 
	{
		Vector nextusers = new Vector () ;

		nextusers = Sp_WF2GetNextJobUsers ( taskId ) ;

		return nextusers ;
	}		// wF2GetNextUsers
	
	@Override
	public Vector wF2GetSynchronizingTasks ( int jobId ) throws SQLException
	{
		return null ;
	}		// wF2GetSynchronizingTasks
	
	/**
	 * Builds one JobInfo per row from job_id and description. A null description is passed through
	 * unchanged.
	 */
	@Override
	public Vector wF2GetJobs() throws SQLException 
	{  
		Vector jobs = new Vector () ;
                java.sql.ResultSet rs = null ;
                    CallableStatement cs= null ;
                    CacheConnection con = null ;

            try
            {
                    con = getConnection () ;
                    cs	= con.prepareCall("{call sp_wf2getJobs}");

                    rs = cs.executeQuery();

                    while ( rs.next() )
                    {
                        int jobId = rs.getInt( "job_id" );
                        String desc = rs.getString( "description" );
                        JobInfo j = new JobInfo(jobId,desc);
                        jobs.add(j);
                    }//while ends
            }
            catch (SQLException ex)
            {
                    ex.printStackTrace();
                    throw ex ;
            }
            finally
            {
                    if (rs!=null)
                    {
                            try{rs.close();}catch(Exception ex){}
                    }
                    if(cs != null)
                    {
                            try{cs.close();cs = null ;}catch(Exception ex){}
                    }
                    try
                    {
                            con.close();
                            con = null ;
                    }
                    catch (Exception ex)
                    {
                            ex.printStackTrace();
                    }
            }
            return jobs;
	} // wF2GetJobs ends

	@Override
	public Vector wF2GetJobUsers(int wFId, int JobId)  throws SQLException
	{
		return null ;
	}
	
	@Override
	public Vector wF2GetDocTypeWorkFlows (int docTypeId) throws SQLException
	{
		return null ;
	}
    
	@Override
	public Vector wF2GetAllDoctypes() throws SQLException {
		return null;
	}
	
	/**
	 * One WorkFlow is built from each row while rs is positioned on it, so the constructor must
	 * read only the current row.
	 */
	@Override
	public Vector wF2GetJobWorkFlows(int jobId)  throws SQLException {
		Vector wfs = new Vector () ;
                java.sql.ResultSet rs = null ;
                    CallableStatement cs= null ;
                    CacheConnection con = null ;
            try
            {
                con = getConnection () ;
                cs	= con.prepareCall("{ call sp_WF2GetJobWorkFlows(?)}");
                cs.setInt(1, jobId);
                rs = cs.executeQuery();

                wfs = new Vector () ;
                while (rs.next())
                {
                    WorkFlow w = new WorkFlow (rs);
                    wfs.addElement( w );
                }
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
                throw ex ;
            }
            finally
            {
                if (rs!=null)
                {
                    try{rs.close();}catch(Exception ex){}
                }
                if(cs != null)
                {
                    try{cs.close();cs = null ;}catch(Exception ex){}
                }
                try
                {
                    con.close();
                    con = null ;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }// finally ends
		return wfs ;
	}// wF2GetJobWorkFlows ends
	
	@Override
	public Vector wF2GetUserWorkFlows(int userId) throws SQLException
	{
		Vector userWFs = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con		= this.getConnection ();
			cs		= con.prepareCall ("{call sp_WF2Isuser(?)}");
			cs.setInt (1 , userId );
			rs		= cs.executeQuery();

			userWFs = new Vector () ;

			int wfID = 0 ;
			String wfName = "" ;
			int jobOrder = 0 ;
			int jobId = 0 ;
			int doctypeId  = 0 ;
			String doctypeName  = "" ;
			boolean timed = false ;
			UserWorkFlow uw = null ;
			
			// jobId and jobOrder are set to 1 for every row because no job columns are read from
			// this result. Each UserWorkFlow therefore carries job 1, order 1.
			while ( rs.next () )
			{
				wfID = rs.getInt ( "wf_id" );
				// A SQL NULL gives a null name. A non-string column value throws
				// ClassCastException, which the SQLException handler does not catch, so it reaches
				// the caller after cleanup.
				wfName = ( String ) rs.getObject ( "wf_description" );
				jobId = 1 ;
				jobOrder = 1 ;
				doctypeId = rs.getInt( "docType_id" );
				doctypeName = ( String ) rs.getObject ( "docType_name" );
				// A SQL NULL istimed reads as false.
				timed = rs.getBoolean ( "istimed" );
				
				uw = new UserWorkFlow ( wfID , jobId , jobOrder );
				uw.setWfName ( wfName );
				uw.getDocType().setId ( doctypeId );
				uw.getDocType().setName ( doctypeName );
				uw.getDocType().setTimed ( timed );
				
				userWFs.add ( uw );
			}
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace() ;
			throw ex ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
				}
				catch ( Exception ex )
				{
					//	absorb this exception
				}
				
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception execp )
				{
					//	absorb this exception too
				}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return userWFs ;
	}		//	wF2GetUserWorkFlows
	
	
	@Override
	public Vector wF2GetUsers (int wFId) throws SQLException
	{
		Vector users = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con = getConnection () ;
			cs	= con.prepareCall("{call sp_WF2GetUsers(?)}");
			cs.setInt (1 , wFId ) ;
			rs	= cs.executeQuery();

			users = new Vector () ;
			UserInfo uInfo = null ;

			int userID = 0 ;
			String userName = "" ;
			int nodeID = 0 ;
			boolean locked = false ;

			while ( rs.next() )
			{
				userID = rs.getInt ( "user_id" );
				userName = rs.getString ( "user_name" );
				if ( userName == null )
					userName = "" ;
				// nodeID stays 0 and locked stays false for every user, since only user_id and
				// user_name come from the procedure.
				uInfo = new UserInfo ( userName , userID , nodeID , locked );
				users.add ( uInfo );
			}// while ends
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return users ;
	}		// WF2Getusers

	@Override
	public Vector wF2GetUserActiveSubs
			(
				int wfID,
				int userId
			)
							throws SQLException
	{
		return null ;
	} 	/// wF2GetUserActiveSubs

	/**
	 * One WorkFlow2 is built per row from the positioned ResultSet, in result order.
	 */
	@Override
	public Vector wF2GetWorkFlows()  throws SQLException
	{
		Vector wfs  = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con = getConnection () ;
			cs	= con.prepareCall("{call sp_WF2GetWorkFlows}");

			rs = cs.executeQuery();

			wfs = new Vector () ;

			WorkFlow2 w;


			while ( rs.next() )
			{
				w = new WorkFlow2 ( rs );
				wfs.add ( w );
			}//while ends
		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}	//	finally ends
		return wfs ;
	} //wF2GetWorkFlows


	/**
	 * Runs sp_initDB1 and reads no result from it.
	 */
	@Override
	public void initDB(String dbName)  throws SQLException, IOException
	{ 
		CallableStatement cs	= null ;
		CacheConnection con		= null ;
		
		try
		{
			con	= this.getConnection() ;
			cs	= con.prepareCall ( "{call sp_initDB1}" ) ;
			cs.execute(); 
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			// cs is closed without a null check. If getConnection or prepareCall failed, the
			// NullPointerException is printed and the SQLException is still the one thrown.
			try
			{
				cs.close();
			}catch (Exception ex ){ex.printStackTrace();}
			try
			{
				con.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}	//initDB ends


	/**
	 * One Module is built from each row while rs is positioned on it. Returns an empty Vector when
	 * the procedure yields no rows.
	 */
	@Override
	public Vector getCaptureModules () throws SQLException
	{
		Vector modules = new Vector();
		java.sql.ResultSet rs 	= null ;
		CallableStatement cs	= null ;
		CacheConnection cda		= null ;
		
		try 
		{
			cda = this.getConnection() ;
			cs  = cda.prepareCall ("{call sp_getCaptureWizzard(?)}");
			cs.setInt(1,-1);
			rs  = cs.executeQuery();
			
			modules = new Vector();
			
			while ( rs.next () )
			{
				Module m = new Module ( rs ) ;
				modules.add ( m ) ;
			}
		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace() ;
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				cda.close();
				cda		= null ;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return modules ;
	}		// getCaptureModules

	
	


	@Override
	public Vector getCaptureModuleDocTypes(int captureId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();

			call = conn.prepareCall("{call sp_GetCaptureWizzardDocTypes(?)}");
			call.setInt(1, captureId);

			res = call.executeQuery();
			v = new Vector();
			while (res.next()) {
				inDocumentType dt = new ModuleDocType(res
						.getInt("doctype_id"), res
						.getString("doctype_name"), res.getInt("pages"), res
						.getInt("doctype_order"));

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
				} catch (Exception ex) {
					ex = null;
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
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
	public Vector getCaptureModuleIndices(int docTypeID, int captureID)
			throws SQLException {
		return null;
	}

	@Override
	public Vector getNodeSecurityUsersInfo(int nodeId, int userID)
			throws SQLException {
		Vector v = new Vector();
		v = Sp_GetNodeSecurityUsersInfo(nodeId, userID);
		return v;
	}

	@Override
	public Vector getDocumentSecurityUsersInfo(long docId, int userID)
			throws SQLException {
		Vector v = new Vector();
		v = Sp_GetDocSecurityUsersInfo(docId, userID);
		return v;
	}

	@Override
	public Vector getStorageSecurityUsersInfo(long storageId, int userID)
			throws SQLException {
		Vector v = new Vector();
		v = Sp_GetStorageSecurityUsersInfo(storageId, userID);
		return v;
	}

	@Override
	public Vector<LogInfo> getLog(String selectedServers,
			String selectedUsers, String selectedUserHosts, String timeBefore,
			String timeAfter, String selectedOperations, int done)
			throws SQLException {
		Vector<LogInfo> v = new Vector();
		v = Sp_GetLog(selectedServers, selectedUsers, selectedUserHosts,
				timeBefore, timeAfter, selectedOperations, done);
		return v;
	}

	@Override
	public Vector<OperationInfo> getOperations() throws SQLException {
		Vector<OperationInfo> v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();

			call = conn.prepareCall("{call sp_GetOperations}");

			res = call.executeQuery();

			while (res.next()) {
				boolean b;
				try {
					b = res.getBoolean("log");
				} catch (SQLException ex) {
					b = false;
				}
				OperationInfo operationInfo = new OperationInfo(res
						.getInt("op_id"), res.getString("op_name"), res
						.getString("parameters"), b);

				v.add(operationInfo);
			}

			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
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
	public Vector<IndexConstraint> wf2GetIndexConstraints(long indexId,
			int wfId) throws SQLException {
		return null;
	}

	@Override
	public Vector<GroupInfo> wf2GetConstraintGroups(int constraintId)
			throws SQLException {
		return null;
	}

	@Override
	public Vector<UserInfo> wf2GetConstraintUsers(int constraintId)
			throws SQLException {
		return null;
	}

	@Override
	public void backup(String userName, String password, String hostName,
			int port, String dbname, String DBUrl, String driver,
			boolean isTape, String fileName) throws ClassNotFoundException,
			IOException {
		String sql;
		try {
			if (isTape == false) {

				Vector<String> tablesNames = getTablesNames();
				String tablesNamesStr = "(";
				for (int i = 0; i < tablesNames.size(); i++) {
					if (i < tablesNames.size() - 1) {
						tablesNamesStr = tablesNamesStr
								+ tablesNames.elementAt(i) + ",";
					} else {
						tablesNamesStr = tablesNamesStr
								+ tablesNames.elementAt(i);
					}
				}
				tablesNamesStr = tablesNamesStr + ")";

				File dir = new File(fileName);

				if (dir.exists()) {
					if (dir.isDirectory()) {
					} else
						throw new IOException("Not Directory");
				} else {
					boolean dirCreated = dir.mkdirs();
					if (!dirCreated) {
						throw new IOException("Directory Not Created");
					}
				}

				int split = fileName.lastIndexOf(".");
				String logName = null;
				if (split <= 0) {
					logName = fileName + "_log.log";
				} else {
					logName = fileName.substring(0, split) + "_log.log";
				}

				// 34 is the double quote character
				int slash = 34;
				char c = (char) (slash);
				char cc[] = new char[1];
				cc[0] = c;
				String s = new String(cc);
				s.concat(fileName).concat(s);
				String l1 = s.concat(logName).concat(s);

				sql = "exp " + userName + "/" + password + "@" + dbname
						+ " file=";

				int NoOfFiles = 2;

				String fileSize = "1000k";
				for (int i = 0; i < NoOfFiles; i++) {
					File f = new File(fileName + "/" + i);
					String fName = f.getCanonicalPath();
					if (i < NoOfFiles - 1) {
						sql = sql + "\"" + fName + "\"" + ",";
					} else {
						sql = sql + "\"" + fName + "\"";
					}
				}
				sql = sql + " FILESIZE=" + fileSize;
				sql = sql + " tables=" + tablesNamesStr;
				sql = sql + " log=" + l1;

				System.out.println(sql.replace("/" + password + "@", "/****@"));

			} else {
				String fName = "\\\\.\\" + fileName;
				sql = "exp " + userName + "/" + password + "@" + dbname
						+ "to tape = '" + fName + "'";
			}
			Runtime rt = Runtime.getRuntime();
			rt.exec(sql);
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void addPageToStorageDetail(long storageId, inPage page)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();

			call = conn
					.prepareCall("{call sp_addPageToStorageDetail(?,?,?,?,?,?)}");

			String name = page.getName();
			long size = page.getSize();
			String description = page.getDescription();
			String virtualName = page.getVirtualName();
			call.setLong(1, storageId);
			call.setString(2, name);

			if (description == null || description == ""
					|| description.length() == 0) {
				byte[] b = null;
				call.setBytes(3, b);

			} else {
				call.setBytes(3, description.getBytes());
			}

			call.setLong(4, size);
			call.setString(5, virtualName);

			call.registerOutParameter(6, Types.INTEGER);
			call.execute();

			page.setId(call.getInt(6));

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	@Override
	public Vector getStorageDetail(long storageID) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		CallableStatement call2 = null;
		try {
			conn = this.getConnection();

			call = conn.prepareCall("{call sp_getStorageDetail(?)}");

			call.setLong(1, storageID);

			res = call.executeQuery();

			call2 = null;
			call2 = conn.prepareCall("{call sp_getPageDescription(?,?)}");

			call2.registerOutParameter(2, Types.BLOB);
			while (res.next()) {
				String desc = null;
				try {
					int pid = res.getInt("page_id");
					call2.setInt(1, pid);
					call2.execute();
					Blob b = call2.getBlob(2);
					byte[] bb = null;
					if (b != null)
						bb = b.getBytes(1, (int) b.length());
					desc = bb == null ? null : new String(bb);
				} catch (SQLException e) {
				}

				inPage page = new inPage(res.getInt("page_id"), res
						.getString("page_name"), desc, res.getInt("page_size"),
						res.getInt("storage_id"), res.getString("virtual_Name"));

				v.addElement(page);
			}
			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
			try {
				call2.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
	}

	@Override
	public void restore(String userName, String password, String hostName,
			int port, String dbname, String newDBPassl, String serviceName,
			boolean isTape, String fileName) throws SQLException,
			ClassNotFoundException, IOException {

		String driver = "oracle.jdbc.driver.OracleDriver";

		String dBUrl = "jdbc:oracle:thin:@";

		dBUrl += hostName;
		dBUrl += ":";
		dBUrl += port;
		dBUrl += ":";
		dBUrl += serviceName;

		Connection connection = null;
		Statement stmt = null;

		try {
			Class.forName(driver);

			connection = DriverManager.getConnection(dBUrl, userName, password);
			stmt = connection.createStatement();
			String sql = "";

			File dir = new File(fileName);
			String command;
			if (dir.exists() == false) {
				throw new IOException("Backup file not found");
			}

			if (dir.isDirectory()) {
				command = "imp " + dbname + "/" + newDBPassl + "@"
						+ serviceName + " FILE=";
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					String fName = f.getCanonicalPath();
					if (i < files.length - 1) {
						command = command + "\"" + fName + "\"" + ",";
					} else {
						command = command + "\"" + fName + "\"";
					}
				}
				command = command + " LOG=c:\\toto.log";
				command = command + " COMMIT=Y";
			} else {

				command = "imp " + dbname + "/" + newDBPassl + "@"
						+ serviceName + " FILE= \"" + fileName + "\" FULL = Y";
			}

			System.out.println(command.replace("/" + newDBPassl + "@", "/****@"));
			Runtime runTime = Runtime.getRuntime();
			runTime.exec(command);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {

			try {
				stmt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				connection.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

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
			while (res.next()) {
				v.addElement(res.getString("table_name"));
			}
			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {res.close();} catch (Exception ex) {}
			try {call.close();} catch (Exception ex) {}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
	}

	@Override
	public Vector wf2GetUserTasks(int userId, int wfId) throws SQLException {
		Vector v = new Vector();
		v = Sp_WF2GetUserTasks(userId);
		return v;
	}

	@Override
	public void search(int userId, inSearchCriteria scr, String searchTableName)
			throws SQLException, IOException {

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

		if (description != null) {
			description = description.replaceAll("description like", "");
			description = description.replaceAll("%", "*");
			description = " regexp_like(description, " + description + ")";
		}
		if (docName != null) {
			docName = docName.replaceAll("document_name like", "");
			docName = docName.replaceAll("%", "*");
			docName = " regexp_like(document_name, " + docName + ")";
		}

		if (index != null) {
			index = index.replaceAll("index_value like", "");
			index = index.replaceAll("%", "*");
			index = " regexp_like(index_value, " + index + ")";
		}
		if (pageDesc != null) {
			pageDesc = pageDesc.replaceAll("like", "");
			pageDesc = pageDesc.replaceAll("%", "*");
			pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), "
					+ pageDesc + ")";
		}

		Sp_GetRdn(userId, 3);

		searchTableName = searchTableName.replaceAll("-", "_");

		Sp_Search(nodeID, docTypeID, creatorID, creationDateFrom,
				creationDateTo, modifiedDateFrom, modifiedDateTo, description,
				docName, index, deleted, doctypeIndex, taskNumber,
				searchTableName, userId, pageDesc, 1, 2);

	}

	@Override
	public void searchV4(int userId, int nodeId, String where,
			String searchTableName, int isdeleted, int lastVersionOnly)
			throws SQLException, IOException {
		where = where.replace("\"", "\'");

		searchTableName = searchTableName.replaceAll("-", "_");
		Sp_SearchV4(userId, nodeId, searchTableName, where, isdeleted != 0);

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
		if (description != null) {
			description = description.replaceAll("description like", "");
			description = description.replaceAll("%", "*");
			description = " regexp_like(description, " + description + ")";
		}
		if (docName != null) {
			docName = docName.replaceAll("document_name like", "");
			docName = docName.replaceAll("%", "*");
			docName = " regexp_like(document_name, " + docName + ")";
		}

		if (index != null) {
			index = index.replaceAll("index_value like", "");
			index = index.replaceAll("%", "*");
			index = " regexp_like(index_value, " + index + ")";
		}
		if (pageDesc != null) {
			pageDesc = pageDesc.replaceAll("like", "");
			pageDesc = pageDesc.replaceAll("%", "*");
			pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), "
					+ pageDesc + ")";
		}

		searchTableName = searchTableName.replaceAll("-", "_");

		Sp_SearchWithInHitList(nodeID, docTypeID, creatorID, creationDateFrom,
				creationDateTo, modifiedDateFrom, modifiedDateTo, description,
				docName, index, deleted, doctypeIndex, taskNumber, pageDesc,
				searchTableName);

	}

	@Override
	public int getDocTypeSecurity(int doctypeId, int userId)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int res = 0;
		try {
			conn = this.getConnection();

			call = conn
					.prepareCall("{? = call sp_getDoctypeSecurity("
							+ doctypeId + "," + userId + ")}");
			call.registerOutParameter(1, Types.INTEGER);
			call.execute();
			res = call.getInt(1);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
		}
		return res;
	}

	@Override
	public int getIndexSecurity(long indexId, int userId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int res = 0;
		try {
			conn = this.getConnection();

			call = conn
					.prepareCall("{? = call sp_getIndexSecurity(" + indexId
							+ "," + userId + ")}");
			call.registerOutParameter(1, Types.INTEGER);
			call.execute();
			res = call.getInt(1);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				ex = null;
			}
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
			conn = this.getConnection();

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
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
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
	public Vector getAbsoluteDocTypeGroupSecurityInfo(int docType)
			throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = this.getConnection();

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
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
					ex = null;
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex = null;
				}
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

	/**
	 * Pads on the right by repeating stringtoadd, cutting the result to exactly length; for
	 * example rpad("ab", 5, "xy") gives "abxyx". Input already at or over length is cut, so
	 * rpad("abcdef", 3, "x") gives "abc". A null instring throws NullPointerException.
	 */
	private static String rpad(String instring, int length, String stringtoadd) {
		String retstr = instring;
		if (instring.length() < length) {
			for (int i = instring.length(); i < length; i++) {
				retstr += stringtoadd;
				if (retstr.length() >= length) {
					retstr = retstr.substring(0, length);
					return retstr;
				}
			}
		} else {
			retstr = instring.substring(0, length);
		}
		return retstr;
	}

	/**
	 * Pads on the left so the result is exactly length; for example lpad("7", 3, "0") gives "007".
	 * Longer input keeps its leading characters, so lpad("12345", 3, "0") gives "123", not "345".
	 */
	private static String lpad(String instring, int length, String stringtoadd) {
		String retstr = instring;
		String padding = "";
		if (instring.length() < length) {
			for (int i = instring.length(); i < length; i++) {
				padding += stringtoadd;
				// The padding is trimmed to the gap still left, length minus the input length, so
				// a multi-character stringtoadd never overshoots.
				if (padding.length() >= length - instring.length()) {
					padding = padding.substring(0, length - instring.length());
					break;
				}
			}
			retstr = padding + instring;
		} else {
			retstr = instring.substring(0, length);
		}
		return retstr;
	}

	/*-----------------------------------workflow2
	 * ------------------------------*/
	@Override
	public SPInfo wf2GetSPInfo(int wf2JobId) throws SQLException {
		SPInfo doc = null;
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2GetSPInfo(?)}");
			call.setInt(1, wf2JobId);
			res = call.executeQuery();
			// Only the first row is used; with no rows the method returns null.
			if (res.next()) {
				int sp_id = res.getInt("sp_id");
				int cId = res.getInt("cid");
				String proc_name = res.getString("proc_name");
				String usrName = res.getString("usr");
				String connection = res.getString("conn");
				// The password is passed as an empty string because the procedure returns no
				// password column.
				ConnectionInfo connectionInfo = new ConnectionInfo(cId,
						connection, usrName, "");
				doc = new SPInfo(sp_id, proc_name);
				doc.setConnectionInfo(connectionInfo);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			// The stack trace is printed and the same exception is rethrown, so callers still see
			// the failure.
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			if (conn != null) {
				try {
					res.close();
					res = null;
				} catch (Exception ex) {
					;
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return doc;
	}

	@Override
	public Vector<SPParamInfo> wf2GetSPParamInfo(int spId) throws SQLException {

		Vector<SPParamInfo> params = new Vector<SPParamInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2GetSPParamInfo(?)}");
			call.setInt(1, spId);
			res = call.executeQuery();
			params = new Vector<SPParamInfo>();
			// With no rows the method returns an empty Vector, never null.
			while (res.next()) {
				int param_id = res.getInt("param_id");
				String param_name = res.getString("param_name");
				int param_order = res.getInt("param_order");
				int param_type = res.getInt("param_type");
				String param_default_value = res
						.getString("param_default_value");
				// getBoolean yields false for a SQL NULL isbound, so unbound is the default.
				Boolean isbound = res.getBoolean("isbound");
				String bound_value = res.getString("bound_value");
				SPParamInfo paramInfo = new SPParamInfo(param_id, param_name,
						spId, param_type, param_order, param_default_value,
						isbound.booleanValue(), bound_value, 1);
				params.add(paramInfo);
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					conn = null;
				}
			}
		}

		return params;
	}

	@Override
	public Vector wf2getAllUserDocTypes(int userId) throws SQLException {

		Vector types = new Vector();
		types = Sp_GetAllUserDoctypes(userId);
		return types;
	}

	@Override
	public Vector wf2getAppDocTypes(int userId) throws SQLException {
		Vector types = new Vector();
		types = Sp_GetAppUserDoctypes(userId);
		return types;
	}

	@Override
	public Vector getAppDoctypeChilren(int userId, int doctypeID)
			throws SQLException {
		Vector children = new Vector();
		children = Sp_GetAppDoctypeChildren(userId, doctypeID);
		return children;
	}

	@Override
	public Vector wF2GetWorkFlowJobs(int wfId) throws SQLException {
		Vector jobs = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2GetWorkFlowJobs(?)}");
			call.setInt(1, wfId);
			res = call.executeQuery();
			jobs = new Vector();
			while (res.next()) {
				int wf_job_id = res.getInt("wf_job_id");
				int wf_id = res.getInt("wf_id");
				int job_id = res.getInt("job_id");
				int DURATION = res.getInt("DURATION");
				// The accum_amount and accum_time columns feed the job amount and time arguments.
				int job_amount = res.getInt("accum_amount");
				int job_time = res.getInt("accum_time");
				int job_order = res.getInt("job_order");
				int the_job_order = res.getInt("the_job_order");
				int end_job = res.getInt("end_job");
				int sp_id = res.getInt("sp_id");
				String wf_description = res.getString("wf_description");
				String jobDesc = res.getString("description");
				Workflow2JobInfo jobInfo = new Workflow2JobInfo(wf_job_id,
						job_id, jobDesc, job_order, the_job_order, end_job,
						wf_id, wf_description, DURATION, job_amount, job_time,
						sp_id, 0);
				jobs.add(jobInfo);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}

		return jobs;
	}

	@Override
	public Vector<IndexConstraintPart> wf2GetIndexConstraintParts(
			long jobIndexId) throws SQLException {
		Vector<IndexConstraintPart> parts = new Vector<IndexConstraintPart>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = getConnection();
			call = conn
					.prepareCall("{call sp_wf2GetIndexConstraintParts(?)}");
			call.setLong(1, jobIndexId);
			res = call.executeQuery();
			parts = new Vector<IndexConstraintPart>();
			while (res.next()) {
				int constraintdet_id = res.getInt("constraintdet_id");
				int type = res.getInt("type");
				String VALUE = res.getString("VALUE");
				int relation = res.getInt("relation");
				int nextwf_job_id = res.getInt("nextwf_job_id");
				String nextwf_job = res.getString("nextwf_job");
				String index_name = res.getString("index_name");
				res.getInt("index_id");
				int order = res.getInt("det_order");
				// jobIndexId is passed through as the owning index id of each part, since the rows
				// themselves carry no such column.
				IndexConstraintPart dt = new IndexConstraintPart(
						constraintdet_id, VALUE, type, relation, jobIndexId, 0,
						nextwf_job_id, order);
				dt.setNextJobName(nextwf_job);
				dt.setIndexName(index_name);
				parts.add(dt);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					conn = null;
				}
			}
		}

		return parts;
	}

	@Override
	public Vector wf2GetEndJob(int wfId) throws SQLException {

		Vector result = new Vector();
		Vector row = new Vector();

		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call SP_WF2GETENDJOB(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			while (res.next()) {
				row = new Vector();
				int jobId = res.getInt("job_id");
				int endJob = res.getInt("end_job");
				// Each row is a two-element Vector of Integer: job_id, then end_job.
				row.addElement(new Integer(jobId));
				row.addElement(new Integer(endJob));
				result.addElement(row);

			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return result;
	}

	@Override
	public Vector wf2GetTheJobOrder(int wfId) throws SQLException {
		Vector result = new Vector();
		Vector row = new Vector();

		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call SP_WF2GETTHEJOBORDER(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			while (res.next()) {
				row = new Vector();
				int jobId = res.getInt("job_id");
				int the_order = res.getInt("the_job_order");
				// Each row is a two-element Vector of Integer: job_id, then the_job_order.
				row.addElement(new Integer(jobId));
				row.addElement(new Integer(the_order));
				result.addElement(row);

			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return result;
	}

	@Override
	public Vector wf2GetWorkflowShapes(int wfId) throws SQLException {
		return null;
	}

	@Override
	public String wF2SendToNextJob(int taskId, int userId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		String res;
		try {
			conn = getConnection();
			// The function result is registered as parameter 1, so taskId and userId occupy
			// positions 2 and 3.
			call = conn.prepareCall("{? = call sp_WF2SendToNextJob(?,?)}");
			call.registerOutParameter(1, java.sql.Types.VARCHAR);
			call.setInt(2, taskId);
			call.setInt(3, userId);
			call.execute();
			res = call.getString(1);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return res;
	}

	@Override
	public Vector wf2GetConstraintDetRels(int wfId) throws SQLException {
		Vector result = new Vector();
		Vector row = new Vector();

		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_getWf2ConstraintDetRels(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			while (res.next()) {
				row = new Vector();
				int det1 = res.getInt("det1_id");
				int det2 = res.getInt("det2_id");
				int rel = res.getInt("relation");
				int next = res.getInt("nextwf_job_id");
				// Row layout is [det1_id, relation, det2_id, nextwf_job_id], which differs from
				// the order the columns are read.
				row.addElement(new Integer(det1));
				row.addElement(new Integer(rel));
				row.addElement(new Integer(det2));
				row.addElement(new Integer(next));
				result.addElement(row);

			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
		return result;
		
	}
	
	@Override
	public Hashtable getAllUsers(long clientId) throws SQLException {
		Hashtable users = new Hashtable();
		ResultSet res = null;
		ResultSet adminRes = null;
		CallableStatement call = null;
		CallableStatement adminCall = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_getUsers}");
			res = call.executeQuery();
			while (res.next()) {
				FieldSet user = new FieldSet();
				int userID = res.getInt("user_id");
				user.setField("userID", userID);
				user.setField("userName", res.getString("user_name"));
				user.setField("password", res.getString("password"));
				user.setField("roleID", res.getInt("role_id"));
				user.setField("active", res.getInt("active"));
				user.setField("userType", res.getInt("user_type"));
				user.setField("userMode", res.getInt("user_mode"));
				// A second procedure runs per user on the same connection, so its result set is
				// closed before the next user row is read.
				adminCall = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
				adminCall.setInt(1, userID);
				adminRes = adminCall.executeQuery();
				Vector vec = new Vector();
				while (adminRes.next()) {
					FieldSet desc = new FieldSet();
					desc.setField("nodeID", adminRes.getInt("node_id"));
					desc.setField("roleValue", adminRes.getInt("role_value"));
					vec.add(desc);
				}
				adminRes.close();
				adminCall.close();
				// The descriptor list goes in with put rather than setField; users are keyed by
				// the boxed userID.
				user.put("descriptor", vec);
				users.put(userID, user);
			}
		}

		finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}

		}
		return users;
	}

	@Override
	public int addUser(long clientId, FieldSet item) throws SQLException {
		CallableStatement call = null;
		CallableStatement updateCall = null;
		CacheConnection conn = null;
		int res = -1;
		try {
			int i = 0;
			conn = getConnection();
			int roleID = item.getInteger("roleID",0);
			call = conn.prepareCall("{? = call sp_addUser(?,?,?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.INTEGER);
			call.setString(2, item.getString("userName"));
			// A roleID of 0, including a missing roleID, is stored as SQL NULL rather than as role
			// 0.
			if (roleID != 0) {
				call.setInt(3, roleID);
			} else {
				call.setNull(3, Types.INTEGER);
			}
			// A missing active field is sent as SQL NULL, whereas updateUser sends 0 for the same
			// case.
			Integer active = item.getInteger("active");
			if (active != null) {
				call.setInt(4, active);
			} else {
				call.setNull(4, Types.INTEGER);
			}
			call.setInt(5, item.getInteger("userType",0));
			call.setInt(6, item.getInteger("userMode",0));
			call.execute();
			res = call.getInt(1);
			// Only userType 0 carries an admin descriptor; other user types skip the per-node
			// updates.
			if (item.getInteger("userType",0) == 0) {
				// The descriptor must be an Integer array of at least 22 entries; index 0 is never
				// read, entries 1 to 21 become node ids 1 to 21, and a null entry throws when
				// unboxed into val.
				Integer[] descriptor = (Integer[])item.get("descriptor");
				for (int j = 1; j<=21; j++) {
					int val = descriptor[j];
					updateCall = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
					updateCall.setInt(1, j);
					// res is the id the sp_addUser function returned, so descriptor rows go to the
					// user just created.
					updateCall.setInt(2, res);
					updateCall.setInt(3, val);
					updateCall.execute();					
				}				
			}	
			if (updateCall != null) {
				updateCall.close();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	@Override
	public void updateUser(long clientId, FieldSet item) throws SQLException {
		CallableStatement call = null;
		CallableStatement updateCall = null;
		CacheConnection conn = null;
		int res = -1;
		try {
			int i = 0;
			conn = getConnection();
			call = conn.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
			// i advances before every set call so the six parameters land in positions 1 to 6 in
			// this order; adding a parameter means keeping that order in step with the procedure.
			i++;call.setInt(i, item.getInteger("userID"));
			i++; call.setString(i, item.getString("userName"));     
			int roleID = item.getInteger("roleID",0);
			if (roleID != 0) {
				i++; call.setInt(i, roleID);
			} else {
				i++;call.setNull(i, Types.INTEGER);
			}
			i++;call.setInt(i, item.getInteger("active",0));
			i++;call.setInt(i, item.getInteger("userType",0));
			i++;call.setInt(i, item.getInteger("userMode",0));
			call.execute();
			if (item.getInteger("userType",0) == 0) {
				// Same descriptor layout as in addUser: entries 1 to 21 are read, index 0 is not
				// used.
				Integer[] descriptor = (Integer[])item.get("descriptor");
				for (int j=1; j<=21; j++) {
				  int val = descriptor[j];
				  updateCall = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
				  updateCall.setInt(1, j);
				  updateCall.setInt(2, item.getInteger("userID"));
				  updateCall.setInt(3, val);
				  updateCall.execute();					
			    }	
			}		
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
	}

	@Override
	public Vector getAdminDescriptor(int userID) throws SQLException {
		Vector<FieldSet> vec = new Vector<FieldSet>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
			call.setInt(1, userID);
			res = call.executeQuery();
			while(res.next()) {
				FieldSet desc = new FieldSet();
				desc.setField("nodeID", res.getInt("node_id"));
				desc.setField("roleValue", res.getInt("role_value"));
				vec.add(desc);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception e) {
				}
			}
			
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
				}
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return vec;
		
	}

	@Override
	public void wf2CreateXmlShape(int wfId, int wfJobId, String xml, int isJob)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;

		try {
			conn = getConnection();
			call = conn
					.prepareCall("{call sp_createWorkflowXmlShape(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wfJobId);
			call.setString(3, xml);
			// isJob is sent as an int flag rather than a boolean.
			call.setInt(4, isJob);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				call = null;
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				conn = null;
			}
		}
	}

	@Override
	public Vector wf2GetWorkflowXmlShapes(int wfId) throws SQLException {
		return null;
	}

	public Vector<LogInfo> Sp_GetLog(String server_machine, String userid,
			String userhost, String timebefor, String timeafter,
			String operations, int done) throws SQLException {
		// server_machine : takes servers machine name.
		// userid : takes user id.
		// userhost : User host name.
		// timebefor , timeafter : dates.
		// operations : operations id values.
		// done : 1 , 0 else = (1,0);

		String qstr = "";
		qstr += "select lg.log_id,lg.log_date,lg.op_id,lg.parameters,lg.servermachine,"
				+ "lg.user_id,lg.done,lg.userhost,usr.user_name,oprn.op_name"
				+ " from log lg left outer join users usr on lg.user_id = usr.user_id"
				+ " left outer join log_operations oprn on lg.op_id = oprn.op_id where ";
		if (done == 0)
			qstr += "lg.done = 0";
		else if (done == 1)
			qstr += "lg.done = 1";
		else
			qstr += "lg.done in (0,1)";
		if ((server_machine != null) && (server_machine != ""))
			qstr += " and lg.servermachine in " + server_machine;
		if ((userid != null) && (userid != ""))
			qstr += " and lg.user_id in " + userid;
		if ((userhost != null) && (userhost != ""))
			qstr += " and lg.userhost in " + userhost;
		if ((timebefor != null) && (timebefor != ""))
			qstr += " and timestamp(fn_dateformat(lg.log_date)) <= timestamp(fn_dateformat('"
					+ timebefor + "'))";
		if ((timeafter != null) && (timeafter != ""))
			qstr += " and timestamp(fn_dateformat(lg.log_date)) >= timestamp(fn_dateformat('"
					+ timeafter + "'))";
		if ((operations != null) && (operations != ""))
			qstr += " and chr(lg.op_id) in" + operations;
		qstr += " order by lg.log_date";

		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		Vector<LogInfo> vecreturned = new Vector<LogInfo>();

		try {

			conn = this.getConnection();
			pStatement = conn.prepareStatement(qstr);
			res = pStatement.executeQuery();
			while (res.next()) {
				LogInfo logInfo = new LogInfo();
				logInfo.setLogId(res.getInt("log_id"));
				logInfo.setLogDate(res.getString("log_date"));
				logInfo.setOpId(res.getInt("op_id"));
				logInfo.setOpName(res.getString("op_name"));
				logInfo.setParameters(res.getString("parameters"));
				logInfo.setUserMachine(res.getString("userhost"));
				logInfo.setServerMachine(res.getString("servermachine"));
				logInfo.setUserId(res.getInt("user_id"));
				logInfo.setUserName(res.getString("user_name"));
				logInfo.setDone(res.getInt("done") != 0);

				vecreturned.add(logInfo);
			}
			return vecreturned;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static String Sp_Createstatement(int nodeid, String doctypeid,
			String creatorid, String creation_date_from,
			String creation_date_to, String modified_date_from,
			String modified_date_to, String desc1, String docname,
			String indexval, boolean isdeleted, String doctypeindexstatement,
			String tasknumber, String pagedesc) {
		String selectstatement = "";
		String wherestatement = "";

		// select clause of statement
		selectstatement += "select distinct document_id,document_name,doctype_id,description,creator_id,"
				+ "create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,sp_getdocpath(document_id) folder_path"
				+ " from documents"
				+ " where isdeleted = "
				+ Boolean.toString(isdeleted)
				+ " and parent_id = " + Integer.toString(nodeid);
		// where clause of statement
		if ((doctypeid != null) && (doctypeid != ""))
			wherestatement += " and chr(doctype_id) in " + doctypeid;
		if ((creatorid != null) && (creatorid != ""))
			wherestatement += " and chr(creator_id) in " + creatorid;
		if ((creation_date_from != null) && (creation_date_from != ""))
			wherestatement += " and timestamp(fn_dateformat(create_date)) >= timestamp(fn_dateformat('"
					+ creation_date_from + "'))";
		if ((creation_date_to != null) && (creation_date_to != ""))
			wherestatement += " and timestamp(fn_dateformat(create_date)) <= timestamp(fn_dateformat('"
					+ creation_date_to + "'))";
		if ((modified_date_from != null) && (modified_date_from != ""))
			wherestatement += " and timestamp(fn_dateformat(modification_date)) >= timestamp(fn_dateformat('"
					+ modified_date_from + "'))";
		if ((modified_date_to != null) && (modified_date_to != ""))
			wherestatement += " and timestamp(fn_dateformat(modification_date)) <= timestamp(fn_dateformat('"
					+ modified_date_to + "'))";
		if ((desc1 != null) && (desc1 != ""))
			wherestatement += " and " + desc1;
		if ((docname != null) && (docname != ""))
			wherestatement += " and " + docname;
		if ((indexval != null) && (indexval != ""))
			wherestatement += " and document_id in "
					+ "(select distinct document_id from documentindices where "
					+ indexval + ")";
		if ((doctypeindexstatement != null) && (doctypeindexstatement != ""))
			wherestatement += " and document_id in "
					+ "(select distinct document_id from documentindices where "
					+ doctypeindexstatement + ")";
		if ((tasknumber != null) && (tasknumber != ""))
			wherestatement += " and document_id in "
					+ "(select distinct document_id from workflow where task_number like "
					+ tasknumber + ")";
		if ((pagedesc != null) && (pagedesc != ""))
			wherestatement += " and document_id in "
					+ "(select distinct document_id from storage where storage_id in "
					+ "(select storage_id from storage_detail where "
					+ pagedesc + "))";

		selectstatement += wherestatement;
		return selectstatement;
	}

	public static String Sp_CreateTruncateTeble(int opertype, String temptable) {
		String createtruncatestatement = "";
		if (opertype == 0) {
			createtruncatestatement += "create table " + temptable.toUpperCase()
					+ "(document_id integer not null,"
					+ "document_name varchar(255) unicode,"
					+ "doctype_id integer,description varchar(255) unicode,creator_id integer,"
					+ "create_date varchar(255) unicode,modification_date varchar(255) unicode,"
					+ "isdeleted boolean,isopened boolean,openedby integer,pages integer,"
					+ "parent_id integer,folder_path varchar(1024) unicode)";
		} else
			createtruncatestatement += "truncate table " + temptable;
		return createtruncatestatement;
	}

	public static String CreateInsertStatement(String statement, String temptable) {
		String substatement1 = "";
		String substatement2 = "";
		String insertstatement = "";

		if (statement.length() >= 255) {
			substatement1 = statement.substring(0, 255);
			substatement2 = statement.substring(255);
			insertstatement = "insert /*+ append */ into " + temptable.toString()
					+ " bulk " + substatement1 + substatement2;
		} else
			insertstatement = "insert /*+ append */ into " + temptable.toString()
					+ " bulk " + statement;
		return insertstatement;

	}

	public void Sp_Search(int nodeid, String doctypeid, String creatorid,
			String creation_date_from, String creation_date_to,
			String modified_date_from, String modified_date_to, String desc1,
			String docname, String indexval, boolean isdeleted,
			String doctypeindexstatement, String tasknumber, String temptable,
			int userid, String pagedesc, int option1, int option2)
			throws SQLException {

		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		PreparedStatement InsertpStatement = null;
		PreparedStatement InsertDeletepStatement = null;
		int count = 0;
		try {
			conn = this.getConnection();
			pStatement = conn
					.prepareStatement("select count(*) from user_tables where table_name = upper('"
							+ temptable + "')");
			res = pStatement.executeQuery();

			// create temptesble if not exists else truncate tem table
			if (res.next()) {
				count = res.getInt(1);
				String createtruncatestatement = Sp_CreateTruncateTeble(count,
						temptable);
				pStatement = conn
						.prepareStatement(createtruncatestatement);
				pStatement.execute();
			}

			// Create select statement for the start node
			String statement = Sp_Createstatement(nodeid, doctypeid, creatorid,
					creation_date_from, creation_date_to, modified_date_from,
					modified_date_to, desc1, docname, indexval, isdeleted,
					doctypeindexstatement, tasknumber, pagedesc);

			String insertstatement = CreateInsertStatement(statement,
					temptable);

			InsertpStatement = conn.prepareStatement(insertstatement);
			int rowinserted = InsertpStatement.executeUpdate();

			// Select nodes to be inserted
			String TreeStatement = new String();
			if (nodeid != 0)
				TreeStatement = "select node_id,parent_id from nodes where parent_id ="
						+ nodeid;
			else
				TreeStatement = "select node_id,parent_id from nodes where parent_id is null or parent_id=0";
			pStatement = conn.prepareStatement(TreeStatement);
			res = pStatement.executeQuery();
			String insertdeletetemp = "";
			int flag = 0;
			// Walk the node tree level by level, keeping the current level in temptabletree
			while (true) {
				if (res.next()) {
					flag++;
					insertdeletetemp = "insert into temptabletree values("
							+ res.getInt(1) + "," + "'" + temptable + "')";
					InsertDeletepStatement = conn
							.prepareStatement(insertdeletetemp);
					rowinserted = InsertDeletepStatement.executeUpdate();
					statement = Sp_Createstatement(res.getInt(1), doctypeid,
							creatorid, creation_date_from, creation_date_to,
							modified_date_from, modified_date_to, desc1,
							docname, indexval, isdeleted,
							doctypeindexstatement, tasknumber, pagedesc);

					insertstatement = CreateInsertStatement(statement,
							temptable);

					InsertpStatement = null;
					InsertpStatement = conn.prepareStatement(insertstatement);
					rowinserted = InsertpStatement.executeUpdate();
				} else {
					TreeStatement = "select t.node_id,t.parent_id from nodes t inner join temptabletree t1"
							+ " on t.parent_id = t1.node_id where temptable ='"
							+ temptable + "'";
					pStatement = conn.prepareStatement(TreeStatement);
					res = pStatement.executeQuery();
					insertdeletetemp = "delete temptabletree where temptable='"
							+ temptable + "'";
					InsertDeletepStatement = conn
							.prepareStatement(insertdeletetemp);
					InsertDeletepStatement.executeUpdate();
					if (flag != 0)
						flag = 0;
					else
						break;
				}
			}
			return;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				InsertpStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				InsertDeletepStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	public int Sp_SearchV4(int userid, int nodeid1, String temptable,
			String wherestatement, boolean isdeleted) throws SQLException {

		String statement1 = "select distinct document_id,document_name,doctype_id,description,creator_id,create_date,modification_date,"
				+ "isdeleted,isopened,openedby,pages,parent_id,sp_getdocpath(document_id) folder_path from documents where isdeleted = "
				+ Boolean.toString(isdeleted) + " ";
		String statement = null;
		String nodestatement = statement + " ";
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		PreparedStatement InsertpStatement = null;
		PreparedStatement InsertDeletepStatement = null;
		int count = 0;

		try {

			conn = this.getConnection();
			pStatement = conn
					.prepareStatement("select count(*) from user_tables where table_name = upper('"
							+ temptable + "')");
			res = pStatement.executeQuery();

			// create temptesble if not exists else truncate tem table
			if (res.next()) {
				count = res.getInt(1);
				String createtruncatestatement = Sp_CreateTruncateTeble(count,
						temptable);
				pStatement = conn
						.prepareStatement(createtruncatestatement);
				pStatement.execute();
			}

			statement1 += wherestatement;

			if (nodeid1 > 0)
				nodestatement = " and parent_id =" + nodeid1 + " ";
			else
				nodestatement = " and parent_id is null ";
			statement = statement1 + nodestatement;
			System.out.println(statement);

			String insertstatement = CreateInsertStatement(statement,
					temptable);

			InsertpStatement = conn.prepareStatement(insertstatement);
			int rowinserted = InsertpStatement.executeUpdate();

			// Select nodes to be inserted
			String TreeStatement = new String();
			if (nodeid1 > 0)
				TreeStatement = "select node_id from nodes where parent_id =" + nodeid1;
			else
				TreeStatement = "select node_id from nodes where parent_id is null or parent_id=0";
			pStatement = conn.prepareStatement(TreeStatement);
			res = pStatement.executeQuery();
			String insertdeletetemp = "";
			int flag = 0;
			// Walk the node tree level by level, keeping the current level in temptabletree
			while (true) {
				if (res.next()) {
					flag++;
					insertdeletetemp = "insert into temptabletree values("
							+ res.getInt(1) + "," + "'" + temptable + "')";
					InsertDeletepStatement = conn
							.prepareStatement(insertdeletetemp);
					rowinserted = InsertDeletepStatement.executeUpdate();

					nodestatement = " and parent_id =" + res.getInt("node_id");
					statement = statement1 + nodestatement;

					insertstatement = CreateInsertStatement(statement,
							temptable);

					InsertpStatement = null;
					InsertpStatement = conn.prepareStatement(insertstatement);
					rowinserted = InsertpStatement.executeUpdate();
				} else {
					TreeStatement = "select t.node_id from nodes t inner join temptabletree t1"
							+ " on t.parent_id = t1.node_id where temptable ='"
							+ temptable + "'";
					pStatement = conn.prepareStatement(TreeStatement);
					res = pStatement.executeQuery();
					insertdeletetemp = "delete temptabletree where temptable='"
							+ temptable + "'";
					InsertDeletepStatement = conn
							.prepareStatement(insertdeletetemp);
					InsertDeletepStatement.executeUpdate();
					if (flag != 0)
						flag = 0;
					else
						break;
				}
			}
			return 1;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				InsertpStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				InsertDeletepStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	public Vector Sp_GetRelativeUsersInfo(int userid) throws SQLException {
		CacheConnection conn = null;
		CallableStatement call = null;
		PreparedStatement pStatement = null;
		ResultSet res = null;
		Vector VecReturned = new Vector();
		int userlevel = 0;
		int oldlevel = 0;

		try {
			conn = this.getConnection();
			call = conn.prepareCall("{call sp_getuserlevel(?,?)}");
			call.setLong(1, userid);
			call.registerOutParameter(2, java.sql.Types.INTEGER);
			call.execute();
			oldlevel = call.getInt(2);

			String statment = "select user_id,user_name from users where user_id <>"
					+ userid;
			pStatement = conn.prepareStatement(statment);
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getuserlevel(?,?)}");
				call.setLong(1, res.getInt(1));
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				userlevel = call.getInt(2);
				if (userlevel >= oldlevel) {

					FieldSet Fiel = new FieldSet();
					Fiel.setField("userid", res.getInt(1));
					Fiel.setField("username", res.getString(2));
					VecReturned.add(Fiel);
				}
			}

			return VecReturned;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Loads the first page (up to 10 rows) of search results from the temp table.
	 *
	 * @param temptable         parameter for use in select ... from ...
	 * @param rights_user_or_id user who called method. it used in
	 *                          sp_getdocuserrole(documentid, rights_user_or_id)
	 * @param srchunauthor      whether documents without read rights are included
	 * @return getted list of documents
	 */
	public Vector Sp_GetSearchFirstPage(String temptable, int rights_user_or_id, boolean srchunauthor) throws SQLException {
		Vector VecReturned = new Vector();
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		int role = 0;
		int role1 = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int ttlactionid = 0;
		String ttl = "0";
		// temptable is placed into the SQL text as it stands, so it must be a bare table name.
		// Deleted rows are excluded, and rows are ordered by document_id, which the next and
		// previous page methods use as the page key.
		String querystr = "select TOP 10 document_id,document_name,doctype_id,description,creator_id,"
				+ "create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,folder_path from "
				+ temptable + " where isdeleted = false " + "order by document_id asc ";
		try {
			conn = getConnection();
			pStatement = conn.prepareStatement(querystr);
			res = pStatement.executeQuery();
			while (res.next()) {
				// Four procedure calls and one function call run for each row on the same
				// connection while res is still open. The page count comes from sp_getpagescount
				// for the row's storage id; the selected pages column is never read.
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				role = call.getInt(3);
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				storageid = call.getInt(3);
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				size = call.getInt(2);
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				pages = call.getInt(2);
				// The time-to-live values are reset for each row and are always "0" and 0 in this
				// method.
				ttl = "0";
				ttlactionid = 0;

				call = conn.prepareCall("{? = call fn_and(" + role + "," + 2 + ")}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
				call.execute();
				role1 = call.getInt(1);
				// srchunauthor keeps every row. Otherwise a row is kept only when fn_and(role, 2)
				// returns 2. The filter runs after TOP 10, so a page may hold fewer than 10
				// documents even when later rows exist.
				if (srchunauthor || role1 == 2) {
					inDocument doc = new inDocument();
					doc.setId(res.getInt("document_id"));
					doc.setDescription(res.getString("description"));
					doc.setDocTypeId(res.getInt("doctype_id"));
					doc.setCreator(res.getInt("creator_id"));
					doc.setDateCreated(res.getString("create_date"));
					doc.setDateModefied(res.getString("modification_date"));
					doc.setParentID(res.getInt("parent_id"));
					doc.setIsdeleted(res.getBoolean("isdeleted"));
					doc.setIsopened(res.getBoolean("isopened"));
					doc.setOpenedBy(res.getInt("openedby"));
					doc.setName(res.getString("document_name"));
					doc.setPageCount(pages);
					doc.setRole(role);
					doc.setTimeToLive(ttl);
					doc.setTimeToLiveAction_id(ttlactionid);
					doc.setSize(size);
					doc.setFolderPath(res.getString("folder_path"));
					VecReturned.add(doc);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			// Each close has its own try, so one failure does not skip the others. That includes a
			// null when getConnection or prepareStatement threw. These exceptions are printed, not
			// rethrown.
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (call != null)
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
		return VecReturned;
	}

	/**
	 * Returns the rows after the last whole page of 10 by document_id. It uses the same per-row
	 * lookups and read-rights filter as Sp_GetSearchFirstPage.
	 */
	public Vector Sp_GetSearchLastPage(String temptable, int rights_user_or_id, boolean srchunauthor) throws SQLException {
		Vector VecReturned = new Vector();
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		int role = 0;
		int role1 = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int ttlactionid = 0;
		int count = 0;
		int resid = 0;
		int ddocid = 0;
		int ddid = 0;
		int end = 0;
		String ttl = "0";
		String querystr = "";
		double div = 0;
		count = Sp_GetResCount(temptable);
		// count / 10 is integer division before it is stored in div, so div is always a whole
		// number. With 25 rows, resid is 5, div is 2 and end is 0, so two pages of 10 are skipped
		// and the last page holds 5 rows. With 30 rows, resid is 0, div is 3 and end is 1, so only
		// two pages are skipped and the last page holds a full 10 rows instead of none.
		resid = count % 10;
		div = count / 10;
		if (resid > 0)
			end = 0;
		else
			end = 1;
		try {
			conn = getConnection();
			// skip whole pages of 10 to find the last document id before the last page
			while (div > end) {
				div--;
				// ddid keeps the largest id read so far, and each pass fetches the next 10 ids
				// after it. After n passes it holds the (10*n)-th id. These skip queries do not
				// filter on isdeleted, unlike the final query.
				if (ddocid == 0) {
					querystr = "select top 10 document_id from " + temptable + " order by document_id";
					pStatement = conn.prepareStatement(querystr);
					res = pStatement.executeQuery();
					while (res.next()) {
						if (ddid < res.getInt(1))
							ddid = res.getInt(1);
					}
				} else {
					querystr = "select top 10 document_id from " + temptable + " where document_id >" + ddocid
							+ " order by document_id";
					pStatement = conn.prepareStatement(querystr);
					res = pStatement.executeQuery();
					while (res.next()) {
						if (ddid < res.getInt(1))
							ddid = res.getInt(1);
					}
				}
				ddocid = ddid;
			}
			// With fewer than 10 rows, or none, the loop never runs, ddid stays 0 and every
			// non-deleted row is read. The final query has no TOP limit, so it returns every
			// non-deleted row after ddid.
			if (ddid > 0)
				querystr = "select document_id,document_name,doctype_id,description,creator_id,create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,folder_path from "
						+ temptable + " where isdeleted = false "
						+ " and document_id > " + ddid + "order by document_id asc ";
			else
				querystr = "select document_id,document_name,doctype_id,description,creator_id,create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,folder_path from "
						+ temptable + " where isdeleted = false "
						+ "order by document_id asc ";
			pStatement = conn.prepareStatement(querystr);
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				role = call.getInt(3);
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				storageid = call.getInt(3);
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				size = call.getInt(2);
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				pages = call.getInt(2);
				ttl = "0";
				ttlactionid = 0;

				call = conn.prepareCall("{? = call fn_and(" + role + "," + 2 + ")}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
				call.execute();
				role1 = call.getInt(1);
				if (srchunauthor || role1 == 2) {
					inDocument doc = new inDocument();
					doc.setId(res.getInt("document_id"));
					doc.setDescription(res.getString("description"));
					doc.setDocTypeId(res.getInt("doctype_id"));
					doc.setCreator(res.getInt("creator_id"));
					doc.setDateCreated(res.getString("create_date"));
					doc.setDateModefied(res.getString("modification_date"));
					doc.setParentID(res.getInt("parent_id"));
					doc.setIsdeleted(res.getBoolean("isdeleted"));
					doc.setIsopened(res.getBoolean("isopened"));
					doc.setOpenedBy(res.getInt("openedby"));
					doc.setName(res.getString("document_name"));
					doc.setPageCount(pages);
					doc.setRole(role);
					doc.setTimeToLive(ttl);
					doc.setTimeToLiveAction_id(ttlactionid);
					doc.setSize(size);
					doc.setFolderPath(res.getString("folder_path"));
					VecReturned.add(doc);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (call != null)
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
		return VecReturned;
	}

	/**
	 * docid is the highest document_id on the current page. This returns up to 10 rows with a
	 * larger id, in ascending order. When all ids are positive, passing 0 gives the same rows as
	 * the first page.
	 */
	public Vector Sp_GetSearchNextPage(String temptable, long docid, int rights_user_or_id, boolean srchunauthor)
			throws SQLException {
		Vector VecReturned = new Vector();
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		int role = 0;
		int role1 = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int ttlactionid = 0;
		String ttl = "0";
		String querystr = "select TOP 10 document_id,document_name,doctype_id,description,creator_id,create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,folder_path "
				+ "from " + temptable + " where isdeleted = false " + " and document_id > " + docid
				+ "order by document_id asc ";
		try {
			conn = getConnection();
			pStatement = conn.prepareStatement(querystr);
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				role = call.getInt(3);
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				storageid = call.getInt(3);
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				size = call.getInt(2);
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				pages = call.getInt(2);
				ttl = "0";
				ttlactionid = 0;

				call = conn.prepareCall("{? = call fn_and(" + role + "," + 2 + ")}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
				call.execute();
				role1 = call.getInt(1);
				if (srchunauthor || role1 == 2) {
					inDocument doc = new inDocument();
					doc.setId(res.getInt("document_id"));
					doc.setDescription(res.getString("description"));
					doc.setDocTypeId(res.getInt("doctype_id"));
					doc.setCreator(res.getInt("creator_id"));
					doc.setDateCreated(res.getString("create_date"));
					doc.setDateModefied(res.getString("modification_date"));
					doc.setParentID(res.getInt("parent_id"));
					doc.setIsdeleted(res.getBoolean("isdeleted"));
					doc.setIsopened(res.getBoolean("isopened"));
					doc.setOpenedBy(res.getInt("openedby"));
					doc.setName(res.getString("document_name"));
					doc.setPageCount(pages);
					doc.setRole(role);
					doc.setTimeToLive(ttl);
					doc.setTimeToLiveAction_id(ttlactionid);
					doc.setSize(size);
					doc.setFolderPath(res.getString("folder_path"));
					VecReturned.add(doc);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (call != null)
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
		return VecReturned;
	}

	/**
	 * docid is the lowest document_id on the current page. This returns up to 10 rows with a
	 * smaller id, in ascending order.
	 */
	public Vector Sp_GetSearchPrevPage(String temptable, long docid, int rights_user_or_id, boolean srchunauthor)
			throws SQLException {
		Vector VecReturned = new Vector();
		Vector TempVec = new Vector();
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		int role = 0;
		int role1 = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int ttlactionid = 0;
		String ttl = "0";
		// Descending order makes TOP 10 pick the 10 ids just below docid. Ascending order would
		// pick the lowest ids in the table.
		String querystr = "select TOP 10 document_id,document_name,doctype_id,description,creator_id,create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,folder_path "
				+ "from " + temptable + " where isdeleted = false " + " and document_id < " + docid
				+ "order by document_id desc ";
		try {
			conn = getConnection();
			pStatement = conn.prepareStatement(querystr);
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				role = call.getInt(3);
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1, res.getInt("document_id"));
				call.setLong(2, rights_user_or_id);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				storageid = call.getInt(3);
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				size = call.getInt(2);
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1, storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				pages = call.getInt(2);
				ttl = "0";
				ttlactionid = 0;

				call = conn.prepareCall("{? = call fn_and(" + role + "," + 2 + ")}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
				call.execute();
				role1 = call.getInt(1);
				if (srchunauthor || role1 == 2) {
					inDocument doc = new inDocument();
					doc.setId(res.getInt("document_id"));
					doc.setDescription(res.getString("description"));
					doc.setDocTypeId(res.getInt("doctype_id"));
					doc.setCreator(res.getInt("creator_id"));
					doc.setDateCreated(res.getString("create_date"));
					doc.setDateModefied(res.getString("modification_date"));
					doc.setParentID(res.getInt("parent_id"));
					doc.setIsdeleted(res.getBoolean("isdeleted"));
					doc.setIsopened(res.getBoolean("isopened"));
					doc.setOpenedBy(res.getInt("openedby"));
					doc.setName(res.getString("document_name"));
					doc.setPageCount(pages);
					doc.setRole(role);
					doc.setTimeToLive(ttl);
					doc.setTimeToLiveAction_id(ttlactionid);
					doc.setSize(size);
					doc.setFolderPath(res.getString("folder_path"));
					TempVec.add(doc);
				}
			}
			// rows were read in descending order; return them ascending
			for (int i = TempVec.size() - 1; i >= 0; i--) {
				inDocument doc = (inDocument) TempVec.get(i);
				VecReturned.add(doc);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (call != null)
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		}
		return VecReturned;
	}

	/**
	 * Loads the first page (up to 10) of reports the user may see.
	 *
	 * @param reportName name of the report for searching
	 * @return Hashtable
	 */
	public Hashtable Sp_GetReportsFirstPage(String reportName, int rights_user_or_id) throws SQLException {
		CacheConnection conn = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		Hashtable hash = new Hashtable();
		// rights_user_or_id is an int joined into the SQL text. A report appears only when
		// sp_getReportSecurity returns more than 0, and that value comes back again as the role
		// column.
		String wherestat = "where sp_getReportSecurity(d.report_id, " + rights_user_or_id + ")>0";
		// A null or empty reportName means no name filter, and the statement then has no
		// parameters.
		boolean filterByName = reportName != null && !"".equals(reportName);
		if (filterByName) {
			wherestat += " and report_name like ?";
		}
		String statement = "select top 10 d.* , sp_getReportSecurity(d.report_id, " + rights_user_or_id
				+ ") role from report d " + wherestat + "order by report_id";
		try {
			conn = getConnection();
			pStatement = conn.prepareStatement(statement);
			if (filterByName) {
				// The name is bound with % on both sides, so it matches anywhere in report_name.
				// Any % or _ inside reportName also acts as a wildcard.
				pStatement.setString(1, "%" + reportName + "%");
			}
			res = pStatement.executeQuery();
			while (res.next()) {
				JReport report = new JReport(res.getInt("report_id"), res.getString("report_name"),
						res.getString("report_storedprocedure"), res.getInt("repeat_header") == 1,
						res.getInt("repeat_footer") == 1, res.getInt("repeat_fields") == 1, res.getString("dir"));
				report.setReportType(res.getInt("generate_pdf"));
				report.setVolatileRole(res.getInt("role"));
				// Details come from a separate call per report, run while res is still open on the
				// same connection.
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1, report.getID());
				res1 = call.executeQuery();
				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"),
							res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
							res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"),
							res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"),
							res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"),
							res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"),
							res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}
				report.setVecDetails(vecDetails);
				JReportPageSource page = new JReportPageSource();
				page.setID(res.getInt("PAGESOURCE_ID"));
				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));
				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));
				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);
				// A null or empty stored procedure name gives an empty parameter list instead of
				// calling getProcParams.
				if (report.getStoredProcedureName() != null && !"".equals(report.getStoredProcedureName()))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());
				// Reports are keyed by report id, so the query's report_id order is not kept in
				// the Hashtable. A repeated id would replace the earlier report.
				hash.put(report.getID(), report);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return hash;
	}
  /**
   * Keyset paging forward. Returns up to 10 reports with report_id greater than lastid, read in
   * ascending id order, limited to those where sp_getReportSecurity gives the user a value above
   * 0.
   */
  public Hashtable Sp_GetReportsNextPage(int lastid, String repname, int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null; ResultSet res1 = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    Hashtable hash = new Hashtable();
    // A null or empty name means no name filter, and no parameter is bound.
    boolean hasName = (repname != null) && (!"".equals(repname));
    String wherestat = "where report_id > " + lastid;
    // The security value is computed twice. Here it filters rows, and in the select list it is
    // returned as the role column.
    wherestat = wherestat + " and sp_getReportSecurity(d.report_id, " + userid + ")>0";
    if (hasName) {
      wherestat = wherestat + " and report_name like ?";
    }
    String statement = "select top 10 d.* , sp_getReportSecurity(d.report_id, " + userid + ") role from report d " + wherestat + "order by report_id";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      if (hasName) {
        // The name filter is the only placeholder, so it is always index 1. The name is wrapped in
        // % to match anywhere in report_name, so "sales" matches "Q1 sales total".
        pStatement.setString(1, "%" + repname + "%");
      }

      res = pStatement.executeQuery();
      while (res.next()) {
        // Each repeat flag is true only when the column holds exactly 1. Any other value,
        // including 0 or 2, is false.
        JReport report = new JReport(res.getInt("report_id"), res.getString("report_name"), res.getString("report_storedprocedure"), res.getInt("repeat_header") == 1, res.getInt("repeat_footer") == 1, res.getInt("repeat_fields") == 1, res.getString("dir"));

        report.setReportType(res.getInt("generate_pdf"));
        report.setVolatileRole(res.getInt("role"));

        // sp_getReportDetails runs once per report row, while the page result set is still open. A
        // page of 10 reports costs 10 extra calls plus any getProcParams lookups.
        call = conn.prepareCall("{call sp_getReportDetails(?)}");

        Vector vecDetails = new Vector();
        call.setInt(1, report.getID()); res1 = call.executeQuery();
        while (res1.next()) {
          JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));

          detail.setAddSum(res1.getInt("ADD_SUM"));
          vecDetails.add(detail);
        }

        report.setVecDetails(vecDetails);

        // Page source, header and footer are only given their ids here. Nothing else about them is
        // loaded.
        JReportPageSource page = new JReportPageSource();
        page.setID(res.getInt("PAGESOURCE_ID"));
        JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
        h.setID(res.getInt("REPORTHEADER_ID"));
        JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
        f.setID(res.getInt("REPORTFOOTER_ID"));

        report.setHeader(h);
        report.setFooter(f);

        report.setPageSource(page);

        // A null or empty procedure name gives an empty Vector, so a report never leaves with null
        // parameters.
        if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
          report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
        else {
          report.setVecReportParams(new Vector());
        }
        // The key is the report id. A duplicate id would replace the earlier entry.
        hash.put(report.getID(), report);
      }
    } catch (SQLException ex) {
      // The stack trace is printed and the same exception is rethrown, so callers still see the
      // failure.
      ex.printStackTrace();
      throw ex;
    } finally {
      // Each close has its own try, so one failing close does not skip the others. If
      // getConnection failed, these fields are still null, and the resulting NullPointerException
      // is caught by the same handlers.
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace(); } 
      if (call != null)
        try {
          call.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      if (res1 != null)
        try {
          res1.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Keyset paging backward. This takes the 10 highest ids below firstid, reading them in
   * descending order. Without that ordering, top 10 would return the lowest ids instead of the
   * page just before firstid.
   */
  public Hashtable Sp_GetReportsPrevPage(int firstid, String repname, int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null; ResultSet res1 = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    Hashtable hash = new Hashtable();
    boolean hasName = (repname != null) && (!"".equals(repname));
    String wherestat = "where report_id < " + firstid;
    wherestat = wherestat + " and sp_getReportSecurity(d.report_id, " + userid + ")>0";
    if (hasName) {
      wherestat = wherestat + " and report_name like ?";
    }
    String statement = "select top 10 d.* , sp_getReportSecurity(d.report_id, " + userid + ") role from report d " + wherestat + "order by report_id desc";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      if (hasName) {
        pStatement.setString(1, "%" + repname + "%");
      }
      res = pStatement.executeQuery();

      Vector tempvec = new Vector();

      // Every row is copied into a FieldSet first. This finishes reading the page query before any
      // detail call is made, and lets the rows be replayed in reverse.
      while (res.next()) {
        FieldSet fiel = new FieldSet();
        fiel.setField("report_id", res.getInt("report_id"));
        fiel.setField("report_name", res.getString("report_name"));
        fiel.setField("report_storedprocedure", res.getString("report_storedprocedure"));
        fiel.setField("repeat_header", res.getInt("repeat_header"));
        fiel.setField("repeat_footer", res.getInt("repeat_footer"));
        fiel.setField("repeat_fields", res.getInt("repeat_fields"));
        fiel.setField("dir", res.getString("dir"));
        fiel.setField("generate_pdf", res.getInt("generate_pdf"));
        fiel.setField("role", res.getInt("role"));
        fiel.setField("PAGESOURCE_ID", res.getInt("PAGESOURCE_ID"));
        fiel.setField("REPORTHEADER_ID", res.getInt("REPORTHEADER_ID"));
        fiel.setField("REPORTFOOTER_ID", res.getInt("REPORTFOOTER_ID"));

        tempvec.add(fiel);
      }

      // rows were read in descending order; walk them back to ascending
      for (int i = tempvec.size() - 1; i >= 0; i--) {
        FieldSet fiel = new FieldSet();
        fiel = (FieldSet)tempvec.get(i);
        JReport report = new JReport(fiel.getInteger("report_id").intValue(), fiel.getString("report_name"), fiel.getString("report_storedprocedure"), fiel.getInteger("repeat_header").intValue() == 1, fiel.getInteger("repeat_footer").intValue() == 1, fiel.getInteger("repeat_fields").intValue() == 1, fiel.getString("dir"));

        report.setReportType(fiel.getInteger("generate_pdf"));
        report.setVolatileRole(fiel.getInteger("role"));

        // The detail and parameter lookups run in ascending id order, after the page query has
        // been read in full.
        call = conn.prepareCall("{call sp_getReportDetails(?)}");

        Vector vecDetails = new Vector();
        call.setInt(1, report.getID()); res1 = call.executeQuery();
        while (res1.next()) {
          JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));

          detail.setAddSum(res1.getInt("ADD_SUM"));
          vecDetails.add(detail);
        }

        report.setVecDetails(vecDetails);

        JReportPageSource page = new JReportPageSource();
        page.setID(fiel.getInteger("PAGESOURCE_ID"));
        JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
        h.setID(fiel.getInteger("REPORTHEADER_ID"));
        JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
        f.setID(fiel.getInteger("REPORTFOOTER_ID"));

        report.setHeader(h);
        report.setFooter(f);

        report.setPageSource(page);

        if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
          report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
        else {
          report.setVecReportParams(new Vector());
        }
        hash.put(report.getID(), report);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace(); } 
      if (call != null)
        try {
          call.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      if (res1 != null)
        try {
          res1.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Returns the final page, sized by the remainder of the row count, with its reports in ascending
   * id order.
   */
  public Hashtable Sp_GetReportsLastPage(String repname, int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null; ResultSet res1 = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    Hashtable hash = new Hashtable();
    int count = 0; int lastpagecount = 0;
    boolean hasName = (repname != null) && (!"".equals(repname));
    String wherestat = "where sp_getReportSecurity(d.report_id, " + userid + ")>0";
    if (hasName) {
      wherestat = wherestat + " and report_name like ?";
    }
    String statement = "";

    try
    {
      conn = getConnection();

      // This count runs over the whole report table. Neither the security check nor the name
      // filter applies to it.
      String getcountstatement = "select count(*) from report";
      pStatement = conn.prepareStatement(getcountstatement);
      res = pStatement.executeQuery();
      if (res.next()) {
        count = res.getInt(1);
      }
      // A remainder of 0 means the last page is full. For example, 23 rows give a last page of 3,
      // while 30 rows or 0 rows give 10.
      lastpagecount = count % 10;
      if (lastpagecount == 0) lastpagecount = 10;
      // Descending order with top N picks the N highest ids. The reversing loop below puts them
      // back in ascending order.
      statement = "select top " + lastpagecount + " d.* , sp_getReportSecurity(d.report_id, " + userid + ") role from report d " + wherestat + "order by report_id desc";

      // pStatement and res are reassigned here. Only the objects held at the end are closed in
      // finally.
      pStatement = conn.prepareStatement(statement);
      if (hasName) {
        pStatement.setString(1, "%" + repname + "%");
      }
      res = pStatement.executeQuery();

      Vector tempvec = new Vector();

      while (res.next()) {
        FieldSet fiel = new FieldSet();
        fiel.setField("report_id", res.getInt("report_id"));
        fiel.setField("report_name", res.getString("report_name"));
        fiel.setField("report_storedprocedure", res.getString("report_storedprocedure"));
        fiel.setField("repeat_header", res.getInt("repeat_header"));
        fiel.setField("repeat_footer", res.getInt("repeat_footer"));
        fiel.setField("repeat_fields", res.getInt("repeat_fields"));
        fiel.setField("dir", res.getString("dir"));
        fiel.setField("generate_pdf", res.getInt("generate_pdf"));
        fiel.setField("role", res.getInt("role"));
        fiel.setField("PAGESOURCE_ID", res.getInt("PAGESOURCE_ID"));
        fiel.setField("REPORTHEADER_ID", res.getInt("REPORTHEADER_ID"));
        fiel.setField("REPORTFOOTER_ID", res.getInt("REPORTFOOTER_ID"));

        tempvec.add(fiel);
      }

      // rows were read in descending order; walk them back to ascending
      for (int i = tempvec.size() - 1; i >= 0; i--) {
        FieldSet fiel = new FieldSet();
        fiel = (FieldSet)tempvec.get(i);
        JReport report = new JReport(fiel.getInteger("report_id").intValue(), fiel.getString("report_name"), fiel.getString("report_storedprocedure"), fiel.getInteger("repeat_header").intValue() == 1, fiel.getInteger("repeat_footer").intValue() == 1, fiel.getInteger("repeat_fields").intValue() == 1, fiel.getString("dir"));

        report.setReportType(fiel.getInteger("generate_pdf"));
        report.setVolatileRole(fiel.getInteger("role"));

        call = conn.prepareCall("{call sp_getReportDetails(?)}");

        Vector vecDetails = new Vector();

        call.setInt(1, report.getID()); res1 = call.executeQuery();
        while (res1.next()) {
          JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));

          detail.setAddSum(res1.getInt("ADD_SUM"));
          vecDetails.add(detail);
        }

        report.setVecDetails(vecDetails);

        JReportPageSource page = new JReportPageSource();
        page.setID(fiel.getInteger("PAGESOURCE_ID"));
        JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
        h.setID(fiel.getInteger("REPORTHEADER_ID"));
        JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
        f.setID(fiel.getInteger("REPORTFOOTER_ID"));

        report.setHeader(h);
        report.setFooter(f);

        report.setPageSource(page);

        if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
          report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
        else {
          report.setVecReportParams(new Vector());
        }
        hash.put(report.getID(), report);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace(); } 
      if (call != null)
        try {
          call.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      if (res1 != null)
        try {
          res1.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Returns up to 100 log rows in log_id order, filtered by whichever criteria are given. The
   * value -1 for opid or userid, and null or empty for a string, means that criterion is not
   * applied.
   */
  public Hashtable Sp_GetLogFirstPage(int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum)
    throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();
    Vector params = new Vector();

    // "2>1" is always true. It lets every optional filter below be appended with a leading " and".
    String statement = "select top 100 sp_getUserNamea(a.user_id) userName, sp_getOperationName(a.op_id) operationName, a.* from log a where 2>1 ";

    if (opid != -1) {
      statement = statement + " and op_id = " + opid;
    }
    // Each string filter adds a placeholder and pushes its value onto params in the same order.
    // Binding below is by position i+1, so the append order here must match the order of the ?
    // marks.
    if ((param != null) && (!"".equals(param))) {
      statement = statement + " and parameter like ?";
      params.add("%" + param + "%");
    }
    if (userid != -1) {
      statement = statement + " and user_id = " + userid;
    }
    if ((userhost != null) && (!"".equals(userhost))) {
      statement = statement + " and userhost like ?";
      params.add("%" + userhost + "%");
    }
    if ((serverhost != null) && (!"".equals(serverhost))) {
      statement = statement + " and serverhost like ?";
      params.add("%" + serverhost + "%");
    }
    if ((fdate != null) && (!"".equals(fdate))) {
      // The dates pass as strings through fn_dateformat and timestamp on both sides. The lower
      // bound and the upper bound are both inclusive.
      statement = statement + " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
      params.add(fdate);
    }
    if ((tdate != null) && (!"".equals(tdate))) {
      statement = statement + " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
      params.add(tdate);
    }

    statement = statement + " order by log_id";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      // Every placeholder is bound as a string, including the two dates.
      for (int i = 0; i < params.size(); i++) {
        pStatement.setString(i + 1, (String)params.get(i));
      }
      res = pStatement.executeQuery();
      while (res.next()) {
        FieldSet item = new FieldSet();
        int itemID = res.getInt("log_id");

        // The returned keys are renamed from the column names, for example log_id becomes logID
        // and USERHOST becomes userHost.
        item.setField("logID", itemID);
        item.setField("logDate", res.getString("log_date"));
        item.setField("opID", res.getInt("op_id"));
        item.setField("operationName", res.getString("operationName"));
        item.setField("parameters", res.getString("PARAMETERS"));
        item.setField("serverMachine", res.getString("SERVERMACHINE"));
        item.setField("userName", res.getString("userName"));
        item.setField("userID", res.getInt("user_id"));
        item.setField("done", res.getInt("done"));
        item.setField("userHost", res.getString("USERHOST"));

        // The key is log_id, so each row appears once.
        hash.put(itemID, item);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace();
      }
    }
    return hash;
  }

  /**
   * This has the same filters and row limit as Sp_GetLogFirstPage, but instead of the always-true
   * start condition, the first condition is op_id greater than lastopid.
   */
  public Hashtable Sp_GetLogNextPage(int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum, int lastopid)
    throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();
    Vector params = new Vector();

    // When opid is not -1, this lower bound and the op_id equality below both apply to the same
    // column.
    String statement = "select top 100 sp_getUserNamea(a.user_id) userName, sp_getOperationName(a.op_id) operationName, a.* from log a where op_id > " + lastopid;

    if (opid != -1) {
      statement = statement + " and op_id = " + opid;
    }
    if ((param != null) && (!"".equals(param))) {
      statement = statement + " and parameter like ?";
      params.add("%" + param + "%");
    }
    if (userid != -1) {
      statement = statement + " and user_id = " + userid;
    }
    if ((userhost != null) && (!"".equals(userhost))) {
      statement = statement + " and userhost like ?";
      params.add("%" + userhost + "%");
    }
    if ((serverhost != null) && (!"".equals(serverhost))) {
      statement = statement + " and serverhost like ?";
      params.add("%" + serverhost + "%");
    }
    if ((fdate != null) && (!"".equals(fdate))) {
      statement = statement + " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
      params.add(fdate);
    }
    if ((tdate != null) && (!"".equals(tdate))) {
      statement = statement + " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
      params.add(tdate);
    }

    statement = statement + " order by log_id";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      for (int i = 0; i < params.size(); i++) {
        pStatement.setString(i + 1, (String)params.get(i));
      }
      res = pStatement.executeQuery();
      while (res.next()) {
        FieldSet item = new FieldSet();
        int itemID = res.getInt("log_id");

        item.setField("logID", itemID);
        item.setField("logDate", res.getString("log_date"));
        item.setField("opID", res.getInt("op_id"));
        item.setField("operationName", res.getString("operationName"));
        item.setField("parameters", res.getString("PARAMETERS"));
        item.setField("serverMachine", res.getString("SERVERMACHINE"));
        item.setField("userName", res.getString("userName"));
        item.setField("userID", res.getInt("user_id"));
        item.setField("done", res.getInt("done"));
        item.setField("userHost", res.getString("USERHOST"));

        hash.put(itemID, item);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace();
      }
    }
    return hash;
  }
  //----------------------------------------------------------------------------------------------------
  // get the previous page of log entries, before the given log operation id
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetLogPrevPage( int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum, int firstopid) throws SQLException
{
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();
    Vector params = new Vector();
    String statement = "select top 100 sp_getUserNamea(a.user_id) userName, sp_getOperationName(a.op_id) operationName, a.* from log a where op_id < " + firstopid;

    if ( opid != -1 )
    {
      statement += " and op_id = " + opid;
    }

    if ( param != null && !"".equals( param ) )
    {
      statement += " and parameter like ?";
      params.add( "%" + param + "%" );
    }
    if ( userid != -1 )
    {
      statement += " and user_id = " + userid;
    }
    if ( userhost != null && !"".equals( userhost ) )
    {
      statement += " and userhost like ?";
      params.add( "%" + userhost + "%" );
    }
    if ( serverhost != null && !"".equals( serverhost ) )
    {
      statement += " and serverhost like ?";
      params.add( "%" + serverhost + "%" );
    }
    if ( fdate != null && !"".equals( fdate ) )
    {
      statement += " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
      params.add( fdate );
    }
    if ( tdate != null && !"".equals( tdate ) )
    {
      statement += " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
      params.add( tdate );
    }

    statement += " order by log_id desc";

    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( statement );
      for ( int p = 0; p < params.size(); p++ )
      {
        pStatement.setString( p + 1, ( String ) params.get( p ) );
      }
      res = pStatement.executeQuery();

      int itemID;
      FieldSet item;
      Vector vec = new Vector();
      while ( res.next() )
      {
        item = new FieldSet();
        itemID = res.getInt( "log_id" );
        item.setField( "logID", itemID );
        item.setField( "logDate", res.getString( "log_date" ) );
        item.setField( "opID", res.getInt( "op_id" ) );
        item.setField( "operationName", res.getString( "operationName" ) );
        item.setField( "parameters", res.getString( "PARAMETERS" ) );
        item.setField( "serverMachine", res.getString( "SERVERMACHINE" ) );
        item.setField( "userName", res.getString( "userName" ) );
        item.setField( "userID", res.getInt( "user_id" ) );
        item.setField( "done", res.getInt( "done" ) );
        item.setField( "userHost", res.getString( "USERHOST" ) );
        vec.add( item );
      }

      for ( int i = vec.size() - 1; i >= 0; i-- )
      {
        item = new FieldSet();
        item = ( FieldSet ) vec.get( i );
        itemID = item.getInteger( "logID" );
        hash.put( itemID, item );
      }

    }
    catch ( SQLException ex )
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
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
    }

    return hash;

  }

  //----------------------------------------------------------------------------------------------------
  // get the last page of log entries
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetLogLastPage( int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();

    try
    {
      conn = this.getConnection();

      String st = "select count(*) from log";
      pStatement = conn.prepareStatement( st );
      res = pStatement.executeQuery();

      int res1 = 0;
      int cnt = 0;
      if ( res.next() )
      {
        cnt = res.getInt( 1 );
      }

      // size of the last page, with pages of 100 entries
      res1 = cnt % 100;
      if ( res1 == 0 )
      {
        res1 = 100;
      }

      Vector params = new Vector();
      String statement = "select top " + ( res1 ) + " sp_getUserNamea(a.user_id) userName, " + "sp_getOperationName(a.op_id) operationName, a.* from log a where 2>1 ";

      if ( opid != -1 )
      {
        statement += " and op_id = " + opid;
      }

      if ( param != null && !"".equals( param ) )
      {
        statement += " and parameter like ?";
        params.add( "%" + param + "%" );
      }
      if ( userid != -1 )
      {
        statement += " and user_id = " + userid;
      }
      if ( userhost != null && !"".equals( userhost ) )
      {
        statement += " and userhost like ?";
        params.add( "%" + userhost + "%" );
      }
      if ( serverhost != null && !"".equals( serverhost ) )
      {
        statement += " and serverhost like ?";
        params.add( "%" + serverhost + "%" );
      }
      if ( fdate != null && !"".equals( fdate ) )
      {
        statement += " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
        params.add( fdate );
      }
      if ( tdate != null && !"".equals( tdate ) )
      {
        statement += " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
        params.add( tdate );
      }

      statement += " order by log_id desc";

      pStatement = conn.prepareStatement( statement );
      for ( int p = 0; p < params.size(); p++ )
      {
        pStatement.setString( p + 1, ( String ) params.get( p ) );
      }
      res = pStatement.executeQuery();

      int itemID;
      FieldSet item;
      Vector vec = new Vector();
      while ( res.next() )
      {
        item = new FieldSet();
        itemID = res.getInt( "log_id" );
        item.setField( "logID", itemID );
        item.setField( "logDate", res.getString( "log_date" ) );
        item.setField( "opID", res.getInt( "op_id" ) );
        item.setField( "operationName", res.getString( "operationName" ) );
        item.setField( "parameters", res.getString( "PARAMETERS" ) );
        item.setField( "serverMachine", res.getString( "SERVERMACHINE" ) );
        item.setField( "userName", res.getString( "userName" ) );
        item.setField( "userID", res.getInt( "user_id" ) );
        item.setField( "done", res.getInt( "done" ) );
        item.setField( "userHost", res.getString( "USERHOST" ) );
        vec.add( item );
      }

      for ( int i = vec.size() - 1; i >= 0; i-- )
      {
        item = new FieldSet();
        item = ( FieldSet ) vec.get( i );
        itemID = item.getInteger( "logID" );
        hash.put( itemID, item );
      }

    }
    catch ( SQLException ex )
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
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
    }

    return hash;

  }

  //----------------------------------------------------------------------------------------------------
  // get unallocated reports
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetUnallocatedReports(int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;

    Hashtable hash = new Hashtable();
    
    String statement = "select a.report_id, a.report_name, b.user_name, sp_getReportSecurity(a.report_id, " + userid + ") role " + 
                       " from report a   left outer join users b on a.creator_id = b.user_id" +
                       " where ecms_reports.sp_getReportSecurity(a.report_id, " + userid + ") > 0 " +
                       " and a.report_id not in (select report_id from report_desc)";

    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( statement );
      res = pStatement.executeQuery();

      while ( res.next() )
      {
        FieldSet report = new FieldSet();
        report.setField("reportID",res.getInt("REPORT_ID"));
        report.setField("reportName",res.getString("REPORT_NAME"));
        report.setField("userRole",res.getInt("role"));
        report.setField("reportCreator",res.getString("user_name"));

        hash.put( res.getInt("REPORT_ID"), report );
      }
    }
    catch ( SQLException ex )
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
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return hash;
  }

  //----------------------------------------------------------------------------------------------------
  // get an allocated report
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetAllocatedReport(int userid, int reportid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;

    Hashtable hash = new Hashtable();
    
    String statement = "select a.report_id, a.report_name, b.user_name, sp_getReportSecurity(a.report_id, " + userid + ") role " + 
                       " from report a   left outer join users b on a.creator_id = b.user_id" +
                       " where ecms_reports.sp_getReportSecurity(a.report_id, " + userid + ") > 0 " + 
                       " and a.report_id = " + reportid;

    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( statement );
      res = pStatement.executeQuery();

      while ( res.next() )
      {
        FieldSet report = new FieldSet();
        report.setField("reportID",res.getInt("REPORT_ID"));
        report.setField("reportName",res.getString("REPORT_NAME"));
        report.setField("userRole",res.getInt("role"));
        report.setField("reportCreator",res.getString("user_name"));

        hash.put( res.getInt("REPORT_ID"), report );
      }
    }
    catch ( SQLException ex )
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
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return hash;
  }

  //----------------------------------------------------------------------------------------------------
  // get info of the storages of a document
  //----------------------------------------------------------------------------------------------------
  public Vector Sp_GetStorageInfo( long documentid, int userid) throws SQLException
  {
    Vector VecReturned = new Vector();
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    int role = 0;
    int size = 0;

    String qstr = "select storage_id, modification_date, modifier_id, pages, file_id from storage where document_id = " + documentid + " and state<>2";
    
    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( qstr );
      res = pStatement.executeQuery();

      while ( res.next())
      {
        call = conn.prepareCall( "{call sp_getstoragerole(?,?,?)}" );
        call.setLong( 1, res.getInt("storage_id") );
        call.setLong( 2, userid );
        call.registerOutParameter( 3, Types.INTEGER );
        call.execute();
        role = call.getInt( 3 );

        call = conn.prepareCall( "{call sp_getstoragesize(?,?)}" );
        call.setLong( 1, res.getInt("storage_id") );
        call.registerOutParameter( 2, Types.INTEGER );
        call.execute();
        size = call.getInt( 2 );

        StorageInfo storageInfo = new StorageInfo();
        
        storageInfo.setStorageId( res.getInt("storage_id") );
        storageInfo.setModificationDate( res.getString("modification_date") );
        storageInfo.setModifierId( res.getInt("modifier_id") );
        storageInfo.setPages( res.getInt("pages") );
        storageInfo.setFileId( res.getString("file_id") );
        storageInfo.setRole( role );
        storageInfo.setSize( size );

        VecReturned.add( storageInfo );
      }
    }
    catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return VecReturned;
  }

  //----------------------------------------------------------------------------------------------------
  // get the users at or above the caller's level with their role on a storage
  //----------------------------------------------------------------------------------------------------
  public Vector Sp_GetStorageSecurityUsersInfo( long storageid, int userid) throws SQLException
  {
    CacheConnection conn = null;
    CallableStatement call = null;
    PreparedStatement pStatement = null;
    PreparedStatement pStatement1 = null;
    ResultSet res = null;
    ResultSet res1 = null;
    Vector VecReturned = new Vector();
    int userlevel = 0;
    int oldlevel = 0;
    int role = 0;
    String groupname = "";

    try
    {
      conn = this.getConnection();

      call = conn.prepareCall( "{call sp_getuserlevel(?,?)}" );
      call.setLong( 1, userid );
      call.registerOutParameter( 2, Types.INTEGER );
      call.execute();
      oldlevel = call.getInt( 2 );

      String statment = "select user_id,user_name from users where user_id <>" + userid;

      pStatement = conn.prepareStatement( statment );
      res = pStatement.executeQuery();

      while ( res.next() )
      {
        groupname = "";
        call = conn.prepareCall( "{call sp_getuserlevel(?,?)}" );
        call.setLong( 1, res.getInt(1) );
        call.registerOutParameter( 2, Types.INTEGER );
        call.execute();
        userlevel = call.getInt( 2 );

        if( userlevel >= oldlevel )
        {
          call = conn.prepareCall( "{call sp_getstoragerole(?,?,?)}" );
          call.setLong( 1, storageid );
          call.setLong( 2, res.getInt(1) );
          call.registerOutParameter( 3, Types.INTEGER );
          call.execute();
          role = call.getInt( 3 );

          statment = "select group_name from groups where group_id in (select group_id from grouptouser where user_id = " +res.getInt(1) + ")";
          pStatement1 = conn.prepareStatement( statment );
          res1 = pStatement1.executeQuery();

          while( res1.next() )
          {
            groupname += res1.getString(1);
          }

          NodeUser nodeUser = new NodeUser();
          nodeUser.setUserId( res.getInt(1) );
          nodeUser.setUserName( res.getString(2) );
          nodeUser.setGroups( groupname );
          nodeUser.setRole( role );

          VecReturned.add( nodeUser );
        }
      }
    }
    catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement1.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( res1 != null )
      {
        try
        {
          res1.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return VecReturned;
  }

  //----------------------------------------------------------------------------------------------------
  // get the row count of a table
  //----------------------------------------------------------------------------------------------------
  public int Sp_GetResCount( String tablename) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    int count = 0;
    PreparedStatement pStatement = null;

    String qstr = "select count(*) from " + tablename;
    
    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( qstr );
      res = pStatement.executeQuery();

      if( res.next())
      {
        count = res.getInt(1);
      }
    }
    catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
    }
    return count;
  }

	// Copies a node and all of its descendants under newparentid (0 = root).
	public void Sp_CopyNode(long nodeid, long parentid,long newparentid) throws SQLException {
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		Vector nodeRows = new Vector();
		Vector tempRows = new Vector();
		Vector resultRows = new Vector();
		FieldSet row = new FieldSet();
		FieldSet resRow = new FieldSet();
		int nodetype = 0;
		int tempparentid = 0;
		int rowinserted = 0;
		String nodename = "";
		String statement = "";

		try {
			conn = getConnection();
			statement = "select node_id,parent_id from nodes where parent_id = "
					+ nodeid;
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			while (res.next()) {
				row = new FieldSet();
				row.setField("nodeid", res.getInt(1));
				row.setField("parentid", res.getInt(2));
				nodeRows.add(row);
			}
			// Collect all descendants level by level into resultRows
			if (nodeRows.size() != 0) {
				while (true) {
					for (int i = 0; i < nodeRows.size(); i++) {
						row = new FieldSet();
						row = (FieldSet) nodeRows.get(i);
						tempRows.add(row);
						resultRows.add(row);
					}
					nodeRows.clear();
					for (int i = 0; i < tempRows.size(); i++) {
						row = (FieldSet) tempRows.get(i);
						statement = "select node_id,parent_id from nodes where parent_id = "
								+ row.getInteger("nodeid");
						pStatement = conn.prepareStatement(statement);
						res = pStatement.executeQuery();
						while (res.next()) {
							row = new FieldSet();
							row.setField("nodeid", res.getInt(1));
							row.setField("parentid", res.getInt(2));
							nodeRows.add(row);
						}
					}
					tempRows.clear();
					if(nodeRows.size()==0){
						nodeRows.clear();
						break;
					}
				}
			}
			if (parentid != 0) {
				statement = "select node_type,nodename from nodes where node_id = "
						+ nodeid + " and parent_id = " + parentid;
			} else {
				statement = "select node_type,nodename from nodes where node_id = "
						+ nodeid + " and (parent_id is not null or parent_id =0)";

			}

			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			if (res.next()) {
				nodetype = res.getInt(1);
				nodename = res.getString(2);
			}

			statement = "select nodes_seq.nextval from dual";
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			if (res.next()) {
				tempparentid = res.getInt(1);
			}
			if (newparentid != 0) {
					statement = "insert into nodes (node_id,nodename,node_type,parent_id) values("
							+ tempparentid
							+ ",?,"
							+ nodetype
							+ ","
							+ newparentid
							+ ")";
					
			} else {
				statement = "insert into nodes (node_id,nodename,node_type,parent_id) values("
						+ tempparentid
						+ ",?,"
						+ nodetype
						+ ",0)";
			}

			pStatement = conn.prepareStatement(statement);
			pStatement.setString(1, nodename);
			
			rowinserted = pStatement.executeUpdate();
			// Map old node ids to their new copies while inserting the descendants
			nodeRows.clear();
		    row = new FieldSet();
		    row.setField("newchiledid", tempparentid);
			row.setField("oldchiledid", nodeid);
			nodeRows.add(row);
			for(int i = 0;i<resultRows.size();i++){
				resRow = (FieldSet) resultRows.get(i);
				for(int j = 0;j<nodeRows.size();j++){
					row = (FieldSet) nodeRows.get(j);
					int oldchiledid = row.getInteger("oldchiledid");
					int parentid1 = resRow.getInteger("parentid");
					if(oldchiledid==parentid1){
						statement = "select node_type,nodename from nodes where node_id = "
							+ resRow.getInteger("nodeid");

						pStatement = conn.prepareStatement(statement);
						res = pStatement.executeQuery();
						if (res.next()) {
							nodetype = res.getInt(1);
							nodename = res.getString(2);
						}

						statement = "select nodes_seq.nextval from dual";
						pStatement = conn.prepareStatement(statement);
						res = pStatement.executeQuery();
						if (res.next()) {
							tempparentid = res.getInt(1);
						}
						statement = "insert into nodes (node_id,nodename,node_type,parent_id) values("
							+ tempparentid
							+ ",?,"
							+ nodetype
							+ ","
							+ row.getInteger("newchiledid")
							+ ")";
						pStatement = conn.prepareStatement(statement);
						pStatement.setString(1, nodename);
						rowinserted = pStatement.executeUpdate();
						row = new FieldSet();
						row.setField("newchiledid", tempparentid);
						row.setField("oldchiledid", resRow.getInteger("nodeid").intValue());
						tempRows.add(row);	
					}	
					
				}
				for(int j = 0;j<tempRows.size();j++){
					row = (FieldSet) tempRows.get(j);
					nodeRows.add(row);
				}
				
				tempRows.clear();
			}
			
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// Advances or resets the mask segment at thiscount and cascades to the segment linked to it.
	private static Vector checkresetinc(Vector maskvec, int thiscount,
			int spec_order, int reset) {
		Vector maskvect = new Vector();
		FieldSet row = new FieldSet();
		maskvect = maskvec;
		int linkedto = 0;
		int spec_order_linked = 0;
		int linkedto1 = 0;
		int spec_order1 = 0;
		int spec_type = 0;
		int spec_n = 0;
		int min_len = 0;
		int incremental = 0;
		int counter = 0;
		String spec = "";
		String start_val = "";
		String end_val = "";
		String separator = "";

		for (int i = 0; i < maskvec.size(); i++) {
			row = (FieldSet) maskvec.get(i);
			linkedto = row.getInteger("linkedto");
			if (linkedto == spec_order) {
				spec_order_linked = row.getInteger("spec_order");
				counter = i;
				break;
			}
		}
		row = (FieldSet) maskvect.get(thiscount);
		spec_type = row.getInteger("spec_type");
		min_len = row.getInteger("min_len");
		start_val = row.getString("start_val");
		end_val = row.getString("end_val");
		spec = row.getString("spec");
		incremental = row.getInteger("incremental");
		separator = row.getString("separator");
		linkedto1 = row.getInteger("linkedto");
		spec_order1 = row.getInteger("spec_order");
		if (spec_type == 0) {

			spec_n = Integer.parseInt(spec);
			if (incremental == 1 && (reset == 1 || reset == 2)) {
				spec_n = spec_n + 1;
				if (((spec_n >= Integer.parseInt(end_val) && min_len != -1) || reset == 2)
						&& Integer.parseInt(end_val) > 0) {
					if (start_val.length() <= min_len && min_len != -1) {
						start_val = lpad(start_val, min_len, "0");
					}
					spec = start_val;
					if(spec_order_linked!=0){
						if(reset == 1) maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,1);
						else maskvect = checkresetinc(maskvect, counter,
								spec_order_linked,2);
					}
				} else {
					if(spec_order_linked != 0)
					maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,0);
					spec = String.valueOf(spec_n);
				}
			} else {
				if(spec_order_linked != 0){
				maskvect = checkresetinc(maskvect, counter,
						spec_order_linked,0);}
				spec = String.valueOf(spec_n);
			}
			
			
		} else {
			
			Calendar now = Calendar.getInstance();
			if (("%YYYY%".equals(start_val.toUpperCase()))) {
				start_val = String.valueOf(now.get(Calendar.YEAR));
				if (Integer.parseInt(spec) < Integer.parseInt(start_val)) {
					spec = start_val;
				    if(spec_order_linked!=0)  maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,2);
				} else
				    if(spec_order_linked!=0) maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,1);				
				
			} else if (("%MM%".equals(start_val.toUpperCase()))) {
				if(reset == 2)	start_val = "01"; 
				else 	start_val = lpad(String.valueOf(now.get(Calendar.MONTH) + 1), 2, "0");
				if (Integer.parseInt(spec) < Integer.parseInt(start_val)) {
					spec = start_val;
				    if(spec_order_linked!=0)   maskvect = checkresetinc(maskvect, counter,
							spec_order_linked,2);				
				} else
				   if(spec_order_linked!=0)  maskvect = checkresetinc(maskvect, counter,
						spec_order_linked,1);								
			}
		}
		row = new FieldSet();

		row.setField("spec_type", spec_type);
		row.setField("min_len", min_len);
		row.setField("start_val", start_val);
		row.setField("end_val", end_val);
		row.setField("spec", spec);
		row.setField("incremental", incremental);
		row.setField("separator", separator);
		row.setField("linkedto", linkedto1);
		row.setField("spec_order", spec_order1);
		row.setField("reset", 1);
		maskvec.set(thiscount, row);
		return maskvect;
	}

	// Builds the next document number for the given mask from the last stored number.
	public String AddNewNumber(int doctypeid, int maskid) throws SQLException {
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		String statement = "";
		String last_number = "";
		String retvalue = "";
		String separator = "";
		String start_val = "";
		String end_val = "";
		String spec = "";
		String last_number1 = "";
		String last_numbert = "";
		String sepa = "";
		String separator1 = "";
		FieldSet row = new FieldSet();
		Vector maskvec = new Vector();
		int spec_order = 0;
		int spec_type = 0;
		int min_len = 0;
		int incremental = 0;
		int linkedto = 0;
		int sepa_location = 0;
		int reset = 0;
		boolean flag = true;

		if (maskid <= 0)
			return retvalue;
		try {
			conn = getConnection();
			if (doctypeid != 0) {
				statement = "select last_number from mask_document where doctype_id = "
						+ doctypeid + " and mask_id = " + maskid;
				pStatement = conn.prepareStatement(statement);
				res = pStatement.executeQuery();
				if (res.next()) {
					last_number = res.getString(1);
					last_number1 = last_number;
				}
			}

			statement = "select spec_order,spec_type,min_len,decode(separator,null,'',separator) separator,decode(start_val,null,'',start_val) start_val,decode(end_val,null,'',end_val) end_val,incremental,linkedto from mask_detail where mask_id = "
					+ maskid + " order by spec_order";

			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			retvalue = "";
			while (res.next()) {
				spec_order = res.getInt("spec_order");
				spec_type = res.getInt("spec_type");
				min_len = res.getInt("min_len");
				separator = res.getString("separator");
				start_val = res.getString("start_val");
				end_val = res.getString("end_val");
				incremental = res.getInt("incremental");
				linkedto = res.getInt("linkedto");
				if (last_number != "" && last_number != null) {
					last_numbert = "";
					boolean scanning = true;
					do {
						sepa_location = last_number.indexOf(separator);
						if (sepa_location == -1 || sepa_location == 0) {
							if( flag ){
									separator1 = res.getString("separator");
									flag = false;
									sepa = "";
								} else {
									sepa = separator1;
									separator1 = res.getString("separator");									
								}
							
							spec = last_number;
							last_number = last_numbert;
							break;
						} else {
							last_numbert += last_number.substring(0,
									sepa_location);
							last_number = last_number
									.substring(sepa_location + 1);
						}
					} while (scanning);
				} else {

					if (start_val.length() < min_len && min_len != -1) {
						start_val = lpad(start_val, min_len, "0");
					}
					if (spec_type != 0) {

						Calendar now = Calendar.getInstance();
						if (("%YYYY%".equals(start_val.toUpperCase()))) {
							start_val = String.valueOf(now.get(Calendar.YEAR));
						} else if (("%MM%".equals(start_val.toUpperCase()))) {
							start_val = lpad(String.valueOf(now
									.get(Calendar.MONTH) + 1), 2, "0");
						}
					}
					spec = start_val;
				}

				row = new FieldSet();

				row.setField("spec_type", spec_type);
				row.setField("min_len", min_len);
				row.setField("start_val", start_val);
				row.setField("end_val", end_val);
				row.setField("spec", spec);
				row.setField("incremental", incremental);
				row.setField("separator", separator);
				row.setField("linkedto", linkedto);
				row.setField("spec_order", spec_order);
				row.setField("reset", 0);
				maskvec.add(row);

			}
			if (last_number1 != null && last_number1 != "") {
				for (int i = 0; i < maskvec.size(); i++) {
					row = (FieldSet) maskvec.get(i);
					reset = row.getInteger("reset");
					linkedto = row.getInteger("linkedto");
					spec_order = row.getInteger("spec_order");
					if (linkedto == -1 && reset == 0) {
						maskvec = checkresetinc(maskvec, i, spec_order,1);
					}
				}
			}

			if (last_number1 != null && last_number1 != "") {
				for (int i = 0; i < maskvec.size(); i++) {
					row = (FieldSet) maskvec.get(i);
					reset = row.getInteger("reset");
					linkedto = row.getInteger("linkedto");
					spec_order = row.getInteger("spec_order");
					if (reset == 0) {
						maskvec = checkresetinc(maskvec, i, spec_order,1);
					}
				}
			}

			for (int i = 0; i < maskvec.size(); i++) {
				row = (FieldSet) maskvec.get(i);
				retvalue = (row.getString("separator") + row.getString("spec") + retvalue);
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return retvalue;
	}

	public long Sp_CreateDocument(String documentname, long parentid,
			int doctypeid, String creatorname, String createdate,
			String description1, String ttl1, int ttlaction_id1)
			throws SQLException {
		long documentid = 0;
		int maskid = 0;

		CacheConnection conn = null;
		CallableStatement call = null;
		PreparedStatement pStatement = null;
		ResultSet res = null;
		String mask = "";
		String statement = "";

		statement = "select doctype_mask from doctypes where doctype_id = "
				+ doctypeid;
		try {

			conn = getConnection();
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			if (res.next()) {
				maskid = res.getInt(1);
			}

			if (maskid != 0) {
				mask = AddNewNumber(doctypeid, maskid);
				call = conn.prepareCall("{call sp_addrepository(?,?,?)}");
				call.setInt(1, doctypeid);
				call.setInt(2, maskid);
				call.setString(3, mask);
				call.execute();
			} else
				mask = documentname;
			call = conn
					.prepareCall("{call sp_createdocument(?,?,?,?,?,?,?,?,?)}");

			call.setString(1, mask);
			call.setLong(2, parentid);
			call.setInt(3, doctypeid);
			call.setString(4, creatorname);
			call.setString(5, createdate);
			call.setString(7, description1);
			call.setString(8, ttl1);
			call.setInt(9, ttlaction_id1);
			call.registerOutParameter(6, java.sql.Types.INTEGER);
			call.execute();
			documentid = call.getInt(6);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return documentid;
	}

	public void Sp_CreateSearchTable(String tablename) throws SQLException {
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		int count = 0;
		try {
			conn = getConnection();
			pStatement = conn
					.prepareStatement("select count(*) from user_tables where table_name = upper(?)");
			pStatement.setString(1, tablename);
			res = pStatement.executeQuery();
			if (res.next()) {
				count = res.getInt(1);
				String createtruncatestatement = Sp_CreateTruncateTeble(count,
						tablename);

				pStatement = conn.prepareStatement(createtruncatestatement);

				pStatement.execute();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

    /**
     * Removes a node and every node below it. Documents under any of those nodes are kept but
     * flagged deleted and detached. Descendants are found breadth first, one tree level per pass
     * of the loop, with temptabletree holding the level currently being expanded.
     */
    public void Sp_DeleteNode(int nodeid, int parent_id) throws SQLException {
        CacheConnection conn = null;
        ResultSet res = null;
        PreparedStatement pStatement = null,pStatement2 = null;
        String statement = "",statement2 = "";
        int flag = 0,rowinsertedupdeteddeleted = 0;
        Vector treevec = new Vector();
        try {
            conn = getConnection();
            statement = "select node_id from nodes where parent_id =" + nodeid;
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();
            // flag counts the rows of the level being read. A level that ends with flag still 0
            // means no deeper nodes exist.
            flag = 0;
            // collects all descendant nodes level by level through temptabletree
            while(true){
                if(!res.next()){
                    // The next level is selected from the temp rows of the current level, so this
                    // query must run before those rows are deleted just below.
                    statement = "select t.node_id from nodes t inner join temptabletree t1 on " +
                            "t.parent_id = t1.node_id where temptable ='" + nodeid + parent_id + "'";
                    pStatement = conn.prepareStatement(statement);
                    res = pStatement.executeQuery();
                    // Temp rows are cleared after every level. When the loop ends, no rows for
                    // this key remain in temptabletree.
                    statement2 = "delete temptabletree where temptable='" + nodeid + parent_id + "'";
                    pStatement2 = conn.prepareStatement(statement2);
                    rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                    // The level just read was empty, so treevec now holds the whole subtree. This
                    // also covers a node with no children, where treevec stays empty and only the
                    // node itself is handled.
                    if(flag == 0){
                        // Documents are soft-deleted: the rows stay, with isdeleted set and
                        // parent_id cleared.
                        statement2 = "update documents set isdeleted = true, parent_id = null where parent_id = " + nodeid;
                        pStatement2 = conn.prepareStatement(statement2);
                        rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        // Bubble sort into ascending id order, e.g. [7, 3, 5] becomes [3, 5, 7].
                        // The document updates and node deletes below then run in that order.
                        for(int i = 1;i < treevec.size();i++){
                            for(int j=0;j<treevec.size()-1;j++){
                                int x = (Integer)treevec.get(j);
                                int y = (Integer)treevec.get(j+1);
                                if(x > y){
                                    treevec.set(j,y);
                                    treevec.set(j+1,x);
                                }
                            }
                        }
                        for(int i = 0;i < treevec.size();i++){
                            statement2 = "update documents set isdeleted = true, parent_id = null where parent_id = " + (Integer)treevec.get(i);
                            pStatement2 = conn.prepareStatement(statement2);
                            rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        }
                        // Descendant nodes are removed only after their documents were detached
                        // above, so no document is left pointing at a removed node.
                        for(int i = 0;i < treevec.size();i++){
                            statement2 = "delete nodes where node_id =  " + (Integer)treevec.get(i);
                            pStatement2 = conn.prepareStatement(statement2);
                            rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        }
                        // The starting node goes last, after everything beneath it.
                        statement2 = "delete nodes where node_id =  " + nodeid;
                        pStatement2 = conn.prepareStatement(statement2);
                        rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                        // Leaves from inside the loop. The finally block still closes everything.
                        return;
                    }
                    // Start counting the level that was just selected.
                    flag = 0;
                }else{
                    flag++;
                    // The temp key is the two ids joined as text, e.g. nodeid 12 and parent_id 3
                    // give '123'.
                    statement2 = "insert into temptabletree values(" + res.getInt(1) + ",'" +
                            nodeid + parent_id + "')";
                    pStatement2 = conn.prepareStatement(statement2);
                    rowinsertedupdeteddeleted = pStatement2.executeUpdate();
                    // treevec receives ids in discovery order, level by level.
                    treevec.add(res.getInt(1));
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Each close has its own try, so a failing close, or a null left by an earlier
            // failure, only prints a trace and the remaining closes still run.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement2.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    /**
     * Lists every document flagged deleted. userid affects only the role, storage id and size
     * reported for each document, not which documents are returned.
     */
    public Vector Sp_GetDeletedDocuments(int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null;
        PreparedStatement pStatement = null;
        String statement = "";
        int role = 0,storageid = 0,docsize = 0;
        try {
            conn = getConnection();
            // The outer join keeps documents whose doctype has no match; for those the doctype
            // name is null.
            statement = "select d.*,t.doctype_name from documents d left outer join doctypes t on d.doctype_id = t.doctype_id where isdeleted = true";

            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                // Three procedure calls per document: role, then storage id, then size of that
                // storage.
                call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                role = call.getInt(3);

                call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                storageid = call.getInt(3);

                call = conn.prepareCall("{call sp_getstoragesize(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                docsize = call.getInt(2);


                inDocument doc = new inDocument();
                doc.setId(res.getInt("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                doc.setDateCreated(res.getString("create_date"));
                doc.setDateModefied(res.getString("modification_date"));
                // Sp_DeleteNode clears parent_id on deleted documents. getInt returns 0 for SQL
                // NULL, so these documents normally report parent 0.
                doc.setParentID(res.getInt("parent_id"));
                doc.setIsdeleted(res.getBoolean("isdeleted"));
                doc.setIsopened(res.getBoolean("isopened"));
                doc.setOpenedBy(res.getInt("openedby"));
                doc.setName(res.getString("document_name"));

                // Page count here comes from the documents column, whereas the link methods ask
                // sp_getpagescount.
                doc.setPageCount(res.getInt("pages"));
                doc.setRole(role);
                doc.setTimeToLive(res.getString("ttl"));
                doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
                doc.setSize(docsize);
                doc.setDocTypeName(res.getString("doctype_name"));
                vecreturn.add(doc);
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Documents that docid references, ordered by id, with role, size and page count worked out
     * for userid.
     */
    public Vector Sp_GetDocLinks(long docid,int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null,res1 = null;
        PreparedStatement pStatement = null;
        String statement = "",doctypename = "";
        int role = 0,storageid = 0,docsize = 0,pagecount = 0;
        try {
            conn = getConnection();
            statement = "select * from documents where document_id in (select ref_doc_id from " +
                    "documentreferences where document_id =" + docid + ") order by document_id";
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                role = call.getInt(3);

                call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                storageid = call.getInt(3);

                call = conn.prepareCall("{call sp_getstoragesize(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                docsize = call.getInt(2);

                // Page count is looked up by storage id, so it depends on the storage id returned
                // for this user.
                call = conn.prepareCall("{call sp_getpagescount(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                pagecount = call.getInt(2);

                // The doctype name is read by a separate query per document rather than a join.
                statement = "select doctype_name from doctypes where doctype_id =" + res.getInt("doctype_id");

                pStatement = conn.prepareStatement(statement);
                res1 = pStatement.executeQuery();
                if(res1.next()){
                    doctypename = res1.getString(1);
                }

                inDocument doc = new inDocument();
                doc.setId(res.getInt("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                doc.setDateCreated(res.getString("create_date"));
                doc.setDateModefied(res.getString("modification_date"));
                doc.setParentID(res.getInt("parent_id"));
                doc.setIsdeleted(res.getBoolean("isdeleted"));
                doc.setIsopened(res.getBoolean("isopened"));
                doc.setOpenedBy(res.getInt("openedby"));
                doc.setName(res.getString("document_name"));
                doc.setPageCount(pagecount);
                doc.setRole(role);
                doc.setTimeToLive(res.getString("ttl"));
                doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
                doc.setSize(docsize);
                doc.setDocTypeName(doctypename);
                vecreturn.add(doc);
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(res1 != null){
                try {
                    res1.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Reverse of Sp_GetDocLinks: documents that reference docid, ordered by id.
     */
    public Vector Sp_GetDocParentLinks(long docid,int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null,res1 = null;
        PreparedStatement pStatement = null;
        String statement = "",doctypename = "";
        int role = 0,storageid = 0,docsize = 0,pagecount = 0;
        try {
            conn = getConnection();
            statement = "select * from documents where document_id in (select document_id from " +
                    "documentreferences where ref_doc_id =" + docid + ") order by document_id";
            
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                role = call.getInt(3);

                call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");

                call.setInt(1, res.getInt("document_id"));
                call.setInt(2, userid);
                call.registerOutParameter(3, java.sql.Types.INTEGER);
                call.execute();
                storageid = call.getInt(3);

                call = conn.prepareCall("{call sp_getstoragesize(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                docsize = call.getInt(2);

                call = conn.prepareCall("{call sp_getpagescount(?,?)}");

                call.setLong(1, storageid);
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                pagecount = call.getInt(2);

                statement = "select doctype_name from doctypes where doctype_id =" + res.getInt("doctype_id");

                pStatement = conn.prepareStatement(statement);
                res1 = pStatement.executeQuery();
                if(res1.next()){
                    doctypename = res1.getString(1);
                }
                
                inDocument doc = new inDocument();
                doc.setId(res.getInt("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                doc.setDateCreated(res.getString("create_date"));
                doc.setDateModefied(res.getString("modification_date"));
                doc.setParentID(res.getInt("parent_id"));
                doc.setIsdeleted(res.getBoolean("isdeleted"));
                doc.setIsopened(res.getBoolean("isopened"));
                doc.setOpenedBy(res.getInt("openedby"));
                doc.setName(res.getString("document_name"));
                doc.setPageCount(pagecount);
                doc.setRole(role);
                doc.setTimeToLive(res.getString("ttl"));
                doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
                doc.setSize(docsize);
                doc.setDocTypeName(doctypename);
                vecreturn.add(doc);
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (res1 != null) {
                try {
                    res1.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Lists the other users whose level is at least the caller's, each with their role on
     * documentid and their group names.
     */
    public Vector Sp_GetDocSecurityUsersInfo(long documentid,int userid) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null,res1 = null;
        PreparedStatement pStatement = null;
        String statement = "",groupname = "";
        int oldlevel = 0,ulevel = 0,role = 0;
        try {
            conn = getConnection();
            // The caller's level is the threshold for everyone else.
            call = conn.prepareCall("{call sp_getuserlevel(?,?)}");

            call.setInt(1, userid);
            call.registerOutParameter(2, java.sql.Types.INTEGER);
            call.execute();
            oldlevel = call.getInt(2);

            // The caller is never part of the result.
            statement = "select user_id,user_name from users where user_id <> " + userid;

            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();

            while (res.next()) {

                call = conn.prepareCall("{call sp_getuserlevel(?,?)}");

                call.setInt(1, res.getInt(1));
                call.registerOutParameter(2, java.sql.Types.INTEGER);
                call.execute();
                ulevel = call.getInt(2);

                // Reset per user so group names never carry over from the previous user.
                groupname = "";
                // Users below the threshold are skipped entirely; their role and groups are not
                // queried.
                if(ulevel >= oldlevel){

                    call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");

                    call.setLong(1, documentid);
                    call.setInt(2, res.getInt(1));
                    call.registerOutParameter(3, java.sql.Types.INTEGER);
                    call.execute();
                    role = call.getInt(3);

                    statement = "select group_name from groups where group_id in " +
                            "(select group_id from grouptouser where user_id = " +
                            res.getInt(1) + ")";
                    
                    pStatement = conn.prepareStatement(statement);
                    res1 = pStatement.executeQuery();

                    // Group names are joined with no separator and a single ';' is appended.
                    // Groups "Sales" and "Ops" give "SalesOps;", and a user with no groups gets
                    // ";".
                    while (res1.next()) {
                        groupname = groupname + res1.getString(1);
                    }
                    
                    groupname = groupname + ";";
                    NodeUser nodeUser = new NodeUser();
                    nodeUser.setUserId(res.getInt(1));
                    nodeUser.setUserName(res.getString(2));
                    nodeUser.setGroups(groupname);
                    nodeUser.setRole(role);
                    vecreturn.add(nodeUser);
                }
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Indices of a doctype, ordered by index_order then index_id. Only those where userid ends up
     * with a positive role are returned.
     */
    public Vector Sp_GetDoctypeIndices(int doctypeid,int userid, boolean isadmintool) throws SQLException {
        Vector vecreturn = new Vector();
        CacheConnection conn = null;
        CallableStatement call = null;
        ResultSet res = null;
        PreparedStatement pStatement = null;
        String statement = "";
        int iswoekflowuser = 0,role = 0;
        try {
            conn = getConnection();
            statement = "select index_id,index_name,index_type,def_value,unique1,nullable," +
                    "constraints1,index_order,parent_id,issearchable from " +
                    "doctypeindices where doctype_id = " + doctypeid + "order by index_order,index_id";
            pStatement = conn.prepareStatement(statement);
            res = pStatement.executeQuery();
            while (res.next()) {

                // The result depends only on userid and doctypeid, so it is the same for every
                // index row.
                call = conn.prepareCall("{? = call isworkflowusrdt(" + userid + "," + doctypeid + ")}");
                call.registerOutParameter(1,java.sql.Types.INTEGER);
                call.execute();
                iswoekflowuser = call.getInt(1);

                // The admin tool, or a user who is not a workflow user (result 0 or less), gets
                // the plain index security. Otherwise the workflow variant decides the role.
                if(isadmintool || iswoekflowuser <= 0){

                    call = conn.prepareCall("{? = call sp_getIndexSecurity(" + res.getInt("index_id") + "," + userid + ")}");
                    call.registerOutParameter(1,java.sql.Types.INTEGER);
                    call.execute();
                    role = call.getInt(1);

                }else{
                    call = conn.prepareCall("{? = call getwfindexsecurity(" + res.getInt("index_id") + "," + userid + ")}");
                    call.registerOutParameter(1,java.sql.Types.INTEGER);
                    call.execute();
                    role = call.getInt(1);
                }
                // Indices with a role of 0 or less are left out.
                if (role > 0) {
                    inIndex index = new inIndex();
                    index.setId(res.getInt("index_id"));
                    index.setName(res.getString("index_name"));
                    index.setType(res.getInt("index_type"));

                    Clob b = res.getClob("def_value");
                    String defValue = null;
                    if (b != null) {
                        // Clob positions start at 1, so this reads the whole value. A null Clob
                        // leaves the default as null.
                        defValue = new String(b.getSubString(1,(int)b.length()));
                    }
                    index.setDefaultValue(defValue);
                    // Only a stored 1 counts as true. Any other value, such as 0 or 2, gives
                    // false.
                    index.setUnique(res.getInt("unique1") == 1);
                    index.setNullable(res.getInt("nullable") == 1);
                    index.setConstraints(res.getString("constraints1"));
                    index.setOrder(res.getInt("index_order"));
                    index.setRole(role);
                    index.setParentId(res.getInt("parent_id"));
                    index.setIsSearchable(res.getInt("issearchable"));
                    vecreturn.add(index);
                }
            }

            return vecreturn;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                pStatement.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                res.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

  /**
   * Returns only the indexes of one doctype on which the user holds a positive role, keyed by
   * index id. A doctype with no indexes, or none the user may see, gives an empty table.
   */
  public Hashtable Sp_GetDoctypeIndices_v4(int doctypeid, int userid, boolean isadmintool)
    throws SQLException
  {
    Hashtable hash = new Hashtable();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int iswoekflowuser = 0;
    int role = 0;
    try
    {
      conn = getConnection();
      statement = (new StringBuilder("select index_id,index_name,index_type,def_value,unique1,nullable,constraints1,index_order,parent_id,issearchable from doctypeindices where doctype_id = ")).append(doctypeid).append(" order by index_order,index_id").toString();
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // The arguments are the same on every row, so each pass asks for the workflow flag of the
        // same user and doctype. A value above 0 selects the workflow security function below,
        // unless the admin tool is asking.
        call = conn.prepareCall((new StringBuilder("{? = call isworkflowusrdt(")).append(userid).append(",").append(doctypeid).append(")}").toString());
        // 4 is java.sql.Types.INTEGER, so the function's return value is read as an int.
        call.registerOutParameter(1, 4);
        call.execute();
        iswoekflowuser = call.getInt(1);
        // workflow users outside the admin tool get the workflow index security
        if(isadmintool || iswoekflowuser <= 0)
        {
          call = conn.prepareCall((new StringBuilder("{? = call sp_getIndexSecurity(")).append(res.getInt("index_id")).append(",").append(userid).append(")}").toString());
          call.registerOutParameter(1, 4);
          call.execute();
          role = call.getInt(1);
        } else
        {
          call = conn.prepareCall((new StringBuilder("{? = call getwfindexsecurity(")).append(res.getInt("index_id")).append(",").append(userid).append(")}").toString());
          call.registerOutParameter(1, 4);
          call.execute();
          role = call.getInt(1);
        }
        // Indexes with a role of zero or below are left out entirely rather than returned with no
        // rights.
        if(role > 0)
        {
          FieldSet index = new FieldSet();
          index.setField("doctypeID", doctypeid);
          index.setField("indexID", res.getInt("index_id"));
          index.setField("indexType", res.getInt("index_type"));
          index.setField("indexName", res.getString("index_name"));
          index.setField("indexDefaultValue", res.getString("def_value"));
          index.setField("isUnique", res.getBoolean("unique1"));
          index.setField("isNullable", res.getBoolean("nullable"));
          index.setField("constraints", res.getString("constraints1"));
          index.setField("indexOrder", res.getInt("index_order"));
          index.setField("indexRole", role);
          index.setField("parentID", res.getInt("parent_id"));
          index.setField("isSearchable", res.getInt("issearchable") == 1);
          index.put("usersSecurity", getIndexUsersSecurity_V4(index.getInteger("indexID").intValue()));
          index.put("groupsSecurity", getIndexGroupsSecurity_V4(index.getInteger("indexID").intValue()));
          // Hashtable keeps no order, so the index_order sort from the query is lost here and
          // callers need the indexOrder field. A repeated index id would replace the earlier
          // entry.
          hash.put(index.getInteger("indexID"), index);
        }
      }

      return hash;
    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      // Each close has its own try, so one failure, or a null left by an early exception, does not
      // skip the others. If getConnection threw, conn is null and the resulting
      // NullPointerException is only printed.
      try
      {
        conn.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Returns every doctype as an inDocumentType whatever the user's role, so callers must check the
   * role themselves.
   */
  public Vector Sp_GetDocTypes(int userid)
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    ResultSet res1 = null;
    PreparedStatement pStatement = null;
    String statement = "";
    String ddate = "";
    String dttl = "";
    String doctypemask = "";
    int days = 0;
    int role = 0;
    int count = 0;
    try
    {
      conn = getConnection();
      // decode turns a null ttl into 0 and a null ttl action, mask or folder into -1. This keeps
      // getInt from reporting SQL NULL as 0 for those columns.
      statement = "select doctype_id,doctype_name,decode(doctype_ttl,null,0,doctype_ttl) doctype_ttl,decode(doctype_ttlaction,null,-1,doctype_ttlaction) doctype_ttlaction,decode(doctype_mask,null,-1,doctype_mask) doctype_mask,decode(folder_id,null,-1,folder_id) folder_id,subnodeprefix,subnodeinfix,subnodepostfix,sp_getfolderpath2('localhost',folder_id,'/') path,expire_date,isfunctional from doctypes";
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // ttl is stored as "<days>|<day>-<month>-<year>" of the expiry
        if(!"0".equals(res.getString("doctype_ttl")))
        {
          // parseInt throws NumberFormatException, which is not caught here, if the ttl text is
          // not a plain integer.
          days = Integer.parseInt(res.getString("doctype_ttl"));
          Calendar now = Calendar.getInstance();
          // Field 5 is Calendar.DAY_OF_MONTH, so the expiry is today plus ttl days, rolling over
          // months and years.
          now.add(5, days);
          // Field 2 is Calendar.MONTH, which counts from 0, so January is written as 0. Field 1 is
          // the year, and day and month are not zero-padded.
          ddate = (new StringBuilder(String.valueOf(String.valueOf(now.get(5))))).append("-").append(String.valueOf(now.get(2))).append("-").append(String.valueOf(now.get(1))).toString();
          dttl = (new StringBuilder(String.valueOf(res.getString("doctype_ttl")))).append("|").append(ddate).toString();
        } else
        {
          dttl = null;
        }
        call = conn.prepareCall((new StringBuilder("{? = call sp_getDoctypeSecurity(")).append(res.getInt("doctype_id")).append(",").append(userid).append(")}").toString());
        call.registerOutParameter(1, 4);
        call.execute();
        role = call.getInt(1);
        // count is not reset per row, but count(*) always returns one row, so no value carries
        // over from the previous doctype.
        statement = (new StringBuilder("select count(*) from formdesignerdoctype where doctype_id = ")).append(res.getInt("doctype_id")).toString();
        pStatement = conn.prepareStatement(statement);
        res1 = pStatement.executeQuery();
        if(res1.next())
          count = res1.getInt(1);

        doctypemask = AddNewNumber(0, res.getInt("doctype_mask"));
        inDocumentType dt = new inDocumentType();
        dt.setId(res.getInt("doctype_id"));
        dt.setName(res.getString("doctype_name"));
        // The flag is true when at least one formdesignerdoctype row exists for this doctype.
        if(count == 0)
          dt.setIsFormDesignerAttached(false);
        else
          dt.setIsFormDesignerAttached(true);
        dt.setTtl(dttl);
        dt.setTtlAction(res.getInt("doctype_ttlaction"));
        dt.setFolderId(res.getInt("folder_id"));
        dt.setRole(role);
        dt.setExpiryDate(res.getString("expire_date"));
        MaskInfo ms = new MaskInfo(res.getInt("doctype_mask"), doctypemask);
        dt.setMask(ms);
        dt.setSubNodePrefix(res.getString("subnodeprefix"));
        dt.setSubNodeInfix(res.getString("subnodeinfix"));
        dt.setFolderPath(res.getString("path"));
        dt.setSubNodePostfix(res.getString("subnodepostfix"));
        dt.setFunctional(res.getBoolean("isfunctional"));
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
      try
      {
        conn.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Uses the same rows and TTL handling as Sp_GetDocTypes, but each doctype is a FieldSet keyed by
   * its id and carries its security lists and indexes. Every doctype is included regardless of
   * role.
   */
  public Hashtable Sp_GetDocTypes_V4(int userid)
    throws SQLException
  {
    Hashtable hash = new Hashtable();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    ResultSet res1 = null;
    PreparedStatement pStatement = null;
    String statement = "";
    String ddate = "";
    String dttl = "";
    String doctypemask = "";
    int days = 0;
    int role = 0;
    int count = 0;
    try
    {
      conn = getConnection();
      statement = "select doctype_id,doctype_name,decode(doctype_ttl,null,0,doctype_ttl) doctype_ttl,decode(doctype_ttlaction,null,-1,doctype_ttlaction) doctype_ttlaction,decode(doctype_mask,null,-1,doctype_mask) doctype_mask,decode(folder_id,null,-1,folder_id) folder_id,subnodeprefix,subnodeinfix,subnodepostfix,sp_getfolderpath2('localhost',folder_id,'/') path,expire_date,isfunctional from doctypes";
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // Same TTL rule as in Sp_GetDocTypes: "0" means no ttl and gives a null ttl field.
        if(!"0".equals(res.getString("doctype_ttl")))
        {
          days = Integer.parseInt(res.getString("doctype_ttl"));
          Calendar now = Calendar.getInstance();
          now.add(5, days);
          ddate = (new StringBuilder(String.valueOf(String.valueOf(now.get(5))))).append("-").append(String.valueOf(now.get(2))).append("-").append(String.valueOf(now.get(1))).toString();
          dttl = (new StringBuilder(String.valueOf(res.getString("doctype_ttl")))).append("|").append(ddate).toString();
        } else
        {
          dttl = null;
        }
        call = conn.prepareCall((new StringBuilder("{? = call sp_getDoctypeSecurity(")).append(res.getInt("doctype_id")).append(",").append(userid).append(")}").toString());
        call.registerOutParameter(1, 4);
        call.execute();
        role = call.getInt(1);
        statement = (new StringBuilder("select count(*) from formdesignerdoctype where doctype_id = ")).append(res.getInt("doctype_id")).toString();
        pStatement = conn.prepareStatement(statement);
        res1 = pStatement.executeQuery();
        if(res1.next())
          count = res1.getInt(1);

        doctypemask = AddNewNumber(0, res.getInt("doctype_mask"));
        FieldSet doctype = new FieldSet();
        doctype.setField("id", res.getInt("doctype_id"));
        doctype.setField("folderID", res.getInt("folder_id"));
        doctype.setField("ttl", dttl);
        doctype.setField("ttlAction", res.getInt("doctype_ttlaction"));
        doctype.setField("role", role);
        doctype.setField("maskID", res.getInt("doctype_mask"));
        doctype.setField("Name", res.getString("doctype_name"));
        doctype.setField("folderPath", res.getString("path"));
        doctype.setField("subNodePrefix", res.getString("subnodeprefix"));
        doctype.setField("subNodeInfix", res.getString("subnodeinfix"));
        doctype.setField("subNodePostfix", res.getString("subnodepostfix"));
        doctype.setField("expiryDate", res.getString("expire_date"));
        if(count == 0)
          doctype.setField("isFormDesignerAttached", false);
        else
          doctype.setField("isFormDesignerAttached", true);
        doctype.setField("isFunctional", res.getBoolean("isfunctional"));
        doctype.put("usersSecurity", getDocTypeUsersSecurity_V4(userid, doctype.getInteger("id")));
        doctype.put("groupsSecurity", getDocTypeGroupsSecurity_V4(userid, doctype.getInteger("id")));
        // Each doctype row triggers a further index load, so the cost grows with the number of
        // doctypes.
        doctype.put("indexes", getDocTypeIndices_V4(userid, doctype.getInteger("id")));
        hash.put(doctype.getInteger("id"), doctype);
      }

      return hash;
    }
    catch(SQLException ex)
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
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Returns the user's favorites with role, storage size and display name. The outer joins keep a
   * favorite whose document or doctype row is missing.
   */
  public Vector Sp_GetFavorites(int userid)
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int role = 0;
    int storageid = 0;
    int docsize = 0;
    try
    {
      conn = getConnection();
      // d.* has no decode, so null parent, opener or ttl action ids read as 0 through getInt. In
      // Sp_GetHistory the same columns read as -1.
      statement = (new StringBuilder("select d.*, f.display_name, t.doctype_name from favorites f left outer join documents d on f.document_id = d.document_id left outer join doctypes t on d.doctype_id = t.doctype_id where f.user_id = ")).append(userid).toString();
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // A favorite with no document row has a null document_id, which getInt gives as 0, so the
        // three calls below run for document 0.
        call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        role = call.getInt(3);
        call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        storageid = call.getInt(3);
        // The size lookup takes the storage id returned by the call before it, so these calls must
        // stay in this order.
        call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
        call.setLong(1, storageid);
        call.registerOutParameter(2, 4);
        call.execute();
        docsize = call.getInt(2);
        inFavDocument doc = new inFavDocument();
        doc.setId(res.getInt("document_id"));
        doc.setDescription(res.getString("description"));
        doc.setDocTypeId(res.getInt("doctype_id"));
        doc.setReferencedocument(res.getInt("refernce_document_id"));
        doc.setCreator(res.getInt("creator_id"));
        doc.setDateCreated(res.getString("create_date"));
        doc.setDateModefied(res.getString("modification_date"));
        doc.setParentID(res.getInt("parent_id"));
        doc.setIsdeleted(res.getBoolean("isdeleted"));
        doc.setIsopened(res.getBoolean("isopened"));
        doc.setOpenedBy(res.getInt("openedby"));
        doc.setName(res.getString("document_name"));
        doc.setPageCount(res.getInt("pages"));
        doc.setRole(role);
        doc.setTimeToLive(res.getString("ttl"));
        doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
        doc.setSize(docsize);
        doc.setDocTypeName(res.getString("doctype_name"));
        doc.setDisplayName(res.getString("display_name"));
        vecreturn.add(doc);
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
      try
      {
        conn.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Lists the doctypes named in formdesignerdoctypes. Here isFormDesignerAttached is set from the
   * documents count, so it is true when at least one document of that type exists.
   */
  public Vector Sp_GetFormDesignerDoctypes()
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    ResultSet res = null;
    ResultSet res1 = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int aux1 = 0;
    boolean aux = true;
    try
    {
      conn = getConnection();
      statement = "select doctype_id , doctype_name from doctypes where doctype_id in (select doctype_id from formdesignerdoctypes)";
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        statement = (new StringBuilder("select count (*) from documents where doctype_id = ")).append(res.getInt("doctype_id")).toString();
        pStatement = conn.prepareStatement(statement);
        res1 = pStatement.executeQuery();
        if(res1.next())
          aux1 = res1.getInt(1);

        aux = aux1 != 0;
        inDocumentType dt = new inDocumentType();
        dt.setId(res.getInt("doctype_id"));
        dt.setName(res.getString("doctype_name"));
        dt.setIsFormDesignerAttached(aux);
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
      try
      {
        conn.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(res1 != null)
        try
        {
          res1.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  public Vector Sp_GetHistory(int userid)
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int role = 0;
    int storageid = 0;
    int docsize = 0;
    try
    {
      conn = getConnection();
      // history_date is built in SQL as day-month-year hour:minute text. The sort uses the raw
      // timestamp, so entries come oldest first. Null parent, opener and ttl action ids become -1.
      statement = (new StringBuilder("select d.document_id, d.description, d.doctype_id,d.refernce_document_id,d.creator_id, d.create_date,d.modification_date, decode(d.parent_id,null, -1,d.parent_id) parent_id,d.isdeleted,d.isopened, decode(d.openedby,null, -1,d.openedby) openedby, d.document_name,d.pages,d.ttl, decode(d.ttlaction_id,null, -1,d.ttlaction_id) ttlaction_id,chr(day(h.history_date)) || '-' ||chr(month(h.history_date)) || '-' ||chr(year(h.history_date)) || ' ' ||chr(hour(h.history_date)) || ':' ||chr(minute(h.history_date)) history_date,t.doctype_name from history h left outer join documents d on h.document_id = d.document_id left outer join doctypes t on d.doctype_id = t.doctype_id where h.user_id =")).append(userid).append(" order by h.history_date asc").toString();
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        role = call.getInt(3);
        call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        storageid = call.getInt(3);
        call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
        call.setLong(1, storageid);
        call.registerOutParameter(2, 4);
        call.execute();
        docsize = call.getInt(2);
        inHistoryDocument doc = new inHistoryDocument();
        doc.setId(res.getInt("document_id"));
        doc.setDescription(res.getString("description"));
        doc.setDocTypeId(res.getInt("doctype_id"));
        doc.setReferencedocument(res.getInt("refernce_document_id"));
        doc.setCreator(res.getInt("creator_id"));
        doc.setDateCreated(res.getString("create_date"));
        doc.setDateModefied(res.getString("modification_date"));
        doc.setParentID(res.getInt("parent_id"));
        doc.setIsdeleted(res.getBoolean("isdeleted"));
        doc.setIsopened(res.getBoolean("isopened"));
        doc.setOpenedBy(res.getInt("openedby"));
        doc.setName(res.getString("document_name"));
        doc.setPageCount(res.getInt("pages"));
        doc.setRole(role);
        doc.setTimeToLive(res.getString("ttl"));
        doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
        doc.setSize(docsize);
        doc.setDocTypeName(res.getString("doctype_name"));
        doc.setHistoryDate(res.getString("history_date"));
        vecreturn.add(doc);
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
      try
      {
        conn.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }
	


	/**
	 * Returns every descendant of nodeid as FieldSet rows, level by level, filled from node_id,
	 * nodename, parent_id and the parent's nodename.
	 */
	public Vector Sp_GetNodeChildern(int nodeid) throws SQLException {
		
		Vector vecreturn = new Vector();
		Vector adata = new Vector();
		Vector atemp = new Vector();
		
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		String statement="";
		
		
		try {
			conn= this.getConnection();
			
			FieldSet fiel;
			
			if(nodeid!=0){
			// The left outer join keeps a child even when its parent row is missing; column 4 is
			// then NULL.
			statement = "select a.node_id,a.nodename,a.parent_id,b.nodename from nodes a left outer join nodes b on a.parent_id = b.node_id where a.parent_id = "+nodeid;
			}else{
			// For nodeid 0, roots are rows whose parent_id is NULL or 0.
			statement = "select a.node_id,a.nodename,a.parent_id,b.nodename from nodes a left outer join nodes b on a.parent_id = b.node_id where a.parent_id is null or  a.parent_id = "+nodeid;	
			}
			
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			
			while(res.next()){
				fiel = new FieldSet();
				fiel.setField("i",res.getInt(1));
				fiel.setField("n",res.getString(2));
				fiel.setField("j",res.getInt(3));
				fiel.setField("m",res.getString(4));
				adata.add(fiel);				
			}
				// With no direct children, the result stays empty and no deeper queries run.
				if(adata.size()!=0){
				// walk the tree level by level until no more children are found
				while(true){
				fiel = new FieldSet();
					for(int i = 0; i<adata.size(); i++){
						fiel = (FieldSet) adata.get(i);	
						atemp.add(fiel);
						NodeCouple nc = new NodeCouple();
						nc.setChildNodeId(fiel.getInteger("i"));
						nc.setChildNodeName(fiel.getString("n"));
						nc.setParentNodeId(fiel.getInteger("j"));
						nc.setParentNodeName(fiel.getString("n"));
						vecreturn.add(fiel);
					}
				adata.clear();
				// Every node of the current level is queried on its own; its children form the
				// next level, so results come out breadth-first.
				for(int i = 0; i<atemp.size(); i++){
					fiel = (FieldSet) atemp.get(i);
					statement = "select a.node_id,a.nodename,a.parent_id,b.nodename from nodes a left outer join nodes b on a.parent_id = b.node_id where a.parent_id = "+fiel.getInteger("i");
					
					pStatement = conn.prepareStatement(statement);
					
					res = pStatement.executeQuery();
			
					while(res.next()){
					fiel = new FieldSet();
					fiel.setField("i",res.getInt(1));
					fiel.setField("n",res.getString(2));
					fiel.setField("j",res.getInt(3));
					fiel.setField("m",res.getString(4));	
					adata.add(fiel);		
					}		
				}
				atemp.clear();
				// The walk ends only when a whole level returns no rows, so parent links must form
				// a tree.
				if(adata.size()==0){ adata.clear();break;}
				}					
			}

		} catch (SQLException ex) {
			// The stack trace is printed and the exception rethrown, so callers still see the
			// failure.
			ex.printStackTrace();
			throw ex;
			
		} finally {
			// Each close has its own try, so one failure does not skip the others or replace the
			// result. If getConnection failed, these closes meet null and the error is only
			// printed.
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		return vecreturn;
		
	}
	

	/**
	 * Returns the direct child nodes of nodeid as inNode objects. Each child's role comes from
	 * sp_getnoderole for userid.
	 */
	public Vector Sp_GetNodeContents(int nodeid, int userid,
			boolean showunreachable,int nodecount,int pageno) throws SQLException {
		
		
Vector vecreturn = new Vector();
		
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		String statement="";
		String str1 = "";
		String str2 = "";
		int canDelete = 0;
		int role = 0;
		int role1 = 0;
		
		
		try {
			conn= this.getConnection();
			
			if(nodeid ==0){
				// Node 0 stands for the root level, matching NULL or 0 parents.
				statement = "select node_id,nodename,parent_id,node_type from nodes where parent_id is null or parent_id = 0";
			}else{
				statement = "select node_id,nodename,parent_id,node_type from nodes where parent_id = "+nodeid;	
			}
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			
			while(res.next()){
				
				call = conn.prepareCall("{call sp_checkchildrencandelete(?,?,?)}");
				call.setInt(1,res.getInt("node_id"));
				call.setInt(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				canDelete = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getnoderole(?,?,?)}");
				call.setInt(1,res.getInt("node_id"));
				call.setInt(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				// The role is reduced only when sp_checkchildrencandelete reports 0, so the inNode
				// below carries the reduced role in that case.
				if(canDelete == 0){
					
				// drop the 8 and 32 bits from the role when they are set
				call = conn.prepareCall("{? = call fn_dec2bin("+role+")}");
				call.registerOutParameter(1, java.sql.Types.VARCHAR);
			    call.execute();
			    
			    str1 = call.getString(1);
			    // fn_dec2bin must return at least 5 digits here, or substring throws
			    // StringIndexOutOfBoundsException. A digit is tested only when it reads "1".
			    str2=str1.substring(str1.length()-3,str1.length()-2 );
			    if("1".equals(str2)){
			    	role = role-8;
			    }
			    
			    // Converts again from the already reduced role, because the first digit string no
			    // longer matches it after the subtraction.
			    call = conn.prepareCall("{? = call fn_dec2bin("+role+")}");
				call.registerOutParameter(1, java.sql.Types.VARCHAR);
			    call.execute();
			    
			    str1 = call.getString(1);
			    str2=str1.substring(str1.length()-5,str1.length()-4 );
			    if("1".equals(str2)){
			    	role = role-32;
			    }
				}
				
				
				// Bit 1 of the role decides whether the node counts as reachable.
				call = conn.prepareCall("{? = call fn_and("+role+",1)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
				
			    // With showunreachable true, every child is returned whatever its role; otherwise
			    // nodes without bit 1 are dropped.
			    if(showunreachable == false && role1 != 1){
			    	continue;	
			    }
				
				inNode node = new inNode(res.getInt("parent_id"),res.getInt("node_id"),res.getString("nodename"),0L,res.getInt("node_type"), role);
				vecreturn.add(node);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			
		}
		return vecreturn;
		
	}


	
	/**
	 * Returns every undeleted document under nodeid whose role for userid has bit 2 set, with
	 * size, page count and type name filled in.
	 */
	public Vector Sp_GetNodeDocuments(int nodeid, int userid) throws SQLException {
		


		Vector vecveturned = new Vector();
		
		CacheConnection conn = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		String statement="";
		String doctypename = "";
		
		int role = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int role1 = 0;
		
		try {
			conn= this.getConnection();
			
			statement = "select document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id ="+nodeid+" and isdeleted = false";
			
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			
			while(res.next()){
				
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				storageid = call.getInt(3);
				
				
				// Size and page count are looked up by the storage id found for this document and
				// user.
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				size = call.getInt(2);
				
				// The page count comes from the storage procedure, not from the pages column
				// selected above.
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				pages = call.getInt(2);
				
				
				statement = "select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
				
				pStatement = conn.prepareStatement(statement);
				
				res1 = pStatement.executeQuery();
				
				// When no doctypes row matches, doctypename keeps the value set for the previous
				// document in this loop.
				if(res1.next()){
					doctypename = res1.getString(1);
				}
			
				// Unlike the paged variants, this method has no showunreachable switch. Documents
				// whose role lacks bit 2 are always left out.
				call = conn.prepareCall("{? = call fn_and("+role+",2)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
			
			    if(role1 == 2 ){
			    	inDocument doc = new inDocument();
			    	doc.setId(res.getInt("document_id"));
			    	doc.setDescription(res.getString("description"));
			    	doc.setDocTypeId(res.getInt("doctype_id"));
			    	doc.setReferencedocument(res.getInt("refernce_document_id"));
			    	doc.setCreator(res.getInt("creator_id"));
			    	doc.setDateCreated(res.getString("create_date"));
			    	doc.setDateModefied(res.getString("modification_date"));
			    	doc.setParentID(res.getInt("parent_id"));
			    	doc.setIsdeleted(res.getBoolean("isdeleted"));
			    	doc.setIsopened(res.getBoolean("isopened"));
			    	doc.setOpenedBy(res.getInt("openedby"));
			    	doc.setName(res.getString("document_name"));
			    	doc.setPageCount(pages);
			    	doc.setRole(role);
			    	doc.setTimeToLive(res.getString("ttl"));
			    	doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
			    	doc.setSize(size);
			    	doc.setDocTypeName(doctypename);
			    	vecveturned.add(doc);		
			    }
			 			
			}
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			if(res1 != null){
			try {
				res1.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			
		}
		return vecveturned;
		
	}


	
	/**
	 * Returns the first 100 undeleted documents under nodeid by document_id, filtered by role bit
	 * 2 unless showunreachable is true.
	 */
	public Vector Sp_GetNodeDocumentsFirstPage(int nodeid,int pagenum, int userid,boolean showunreachable,int nodecount,int pageCount) throws SQLException {



		Vector vecreturn = new Vector();
		
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement="";
		String doctypename = "";
		
		int role = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int role1 = 0;
		
		try {
			conn= this.getConnection();
			
			statement = "select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false order by document_id";
			
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				storageid = call.getInt(3);
				
				
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				size = call.getInt(2);
				
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				pages = call.getInt(2);
				
				
				statement = "select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
				
				pStatement = conn.prepareStatement(statement);
				
				res1 = pStatement.executeQuery();
				
				// When no doctypes row matches, doctypename keeps the value set for the previous
				// document in this loop.
				if(res1.next()){
					doctypename = res1.getString(1);
				}
			
				// check the see right on the document
				call = conn.prepareCall("{? = call fn_and("+role+",2)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
			
			    // The filter runs after "top 100", so fewer than 100 documents may come back when
			    // some are dropped.
			    if(showunreachable == false && role1 != 2){
			    	continue;	
			    }
			    inDocument doc = new inDocument();
		    	doc.setId(res.getInt("document_id"));
		    	doc.setDescription(res.getString("description"));
		    	doc.setDocTypeId(res.getInt("doctype_id"));
		    	doc.setReferencedocument(res.getInt("refernce_document_id"));
		    	doc.setCreator(res.getInt("creator_id"));
		    	doc.setDateCreated(res.getString("create_date"));
		    	doc.setDateModefied(res.getString("modification_date"));
		    	doc.setParentID(res.getInt("parent_id"));
		    	doc.setIsdeleted(res.getBoolean("isdeleted"));
		    	doc.setIsopened(res.getBoolean("isopened"));
		    	doc.setOpenedBy(res.getInt("openedby"));
		    	doc.setName(res.getString("document_name"));
		    	doc.setPageCount(pages);
		    	doc.setRole(role);
		    	doc.setTimeToLive(res.getString("ttl"));
		    	doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
		    	doc.setSize(size);
		    	doc.setDocTypeName(doctypename);
		    	vecreturn.add(doc);
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			if(res1 != null){
			try {
				res1.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			
		}
		return vecreturn;
		
	}


	
	/**
	 * Returns the last page of up to 100 documents under nodeid by document_id, filtered by role
	 * bit 2 unless showunreachable is true.
	 */
	public Vector Sp_GetNodeDocumentsLastPage(int nodeid,int pagenum, int userid,boolean showunreachable) throws SQLException {

		Vector vecreturn = new Vector();
		
		CacheConnection conn = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		String statement="";
		String doctypename = "";
		
		int count = 0;
		int div = 0;
		int ddocid = 0;
		int ddid = 0;
		int residue = 0;
		int end = 0;
		
		int role = 0;
		
		int pages = 0;
		int storageid = 0;
		int size = 0;
		
		int role1 = 0;
		
		try {
			
			conn= this.getConnection();
			// get documents count
			call = conn.prepareCall("{call sp_getnodedocumentscount(?,?,?)}");
			call.setInt(1,nodeid);
			call.setInt(2,userid);
			call.registerOutParameter(3, java.sql.Types.INTEGER);
			call.execute();
			
			count = call.getInt(3);
			
			// Pages hold 100 rows each. For count 250, div is 2 and residue is 50; for count 200,
			// div is 2 and residue is 0.
			div = count/100;
			
			residue = count%100;
			
			// With a partial last page (250 rows), the loop skips both full pages (end 0) and the
			// last page is rows 201-250. With an exact multiple (200 rows), it skips one page (end
			// 1) so the last page is the full rows 101-200.
			if(residue > 0 ){ end = 0;}
			else {end = 1;}
			
			
			// skip the full pages before the last one, remembering the highest document id seen
			while(div > end){
				div--;
				if(ddocid == 0){
					statement = "select top 100 document_id from documents where isdeleted = false and parent_id = "+nodeid+" order by document_id";
					pStatement = conn.prepareStatement(statement);
					res = pStatement.executeQuery();
					while(res.next()){
						if(ddid < res.getInt(1)){
							ddid = res.getInt(1);
						}
					}	
				} else{
				
					statement = "select top 100 document_id from documents where document_id >"+ddocid+" and isdeleted = false and parent_id = "+nodeid+" order by document_id";
					pStatement = conn.prepareStatement(statement);
					res = pStatement.executeQuery();
					while(res.next()){
						if(ddid < res.getInt(1)){
							ddid = res.getInt(1);
						}
					}
				}
			ddocid = ddid;
			} 
			
			
			
			// ddid stays 0 when no page was skipped (count 0 to 100), so the plain first-page
			// query serves as the last page.
			if(ddid > 0){
			statement = "select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false and document_id > "+ddid+" order by document_id";
			}else{
				statement = "select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false order by document_id";
			}
			
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				storageid = call.getInt(3);
				
				
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				size = call.getInt(2);
				
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				pages = call.getInt(2);
				
				
				statement = "select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
				
				pStatement = conn.prepareStatement(statement);
				
				res1 = pStatement.executeQuery();
				
				if(res1.next()){
					doctypename = res1.getString(1);
				}
			
				// check the see right on the document
				call = conn.prepareCall("{? = call fn_and("+role+",2)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
			
			    if(showunreachable == false && role1 != 2){
			    	continue;	
			    }
			    inDocument doc = new inDocument();
		    	doc.setId(res.getInt("document_id"));
		    	doc.setDescription(res.getString("description"));
		    	doc.setDocTypeId(res.getInt("doctype_id"));
		    	doc.setReferencedocument(res.getInt("refernce_document_id"));
		    	doc.setCreator(res.getInt("creator_id"));
		    	doc.setDateCreated(res.getString("create_date"));
		    	doc.setDateModefied(res.getString("modification_date"));
		    	doc.setParentID(res.getInt("parent_id"));
		    	doc.setIsdeleted(res.getBoolean("isdeleted"));
		    	doc.setIsopened(res.getBoolean("isopened"));
		    	doc.setOpenedBy(res.getInt("openedby"));
		    	doc.setName(res.getString("document_name"));
		    	doc.setPageCount(pages);
		    	doc.setRole(role);
		    	doc.setTimeToLive(res.getString("ttl"));
		    	doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
		    	doc.setSize(size);
		    	doc.setDocTypeName(doctypename);
		    	vecreturn.add(doc);
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			if(res1 != null){
			try {
				res1.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
		}
		return vecreturn;
		
	}

public Vector Sp_GetNodeDocumentsNextPage(int nodeid,int pagenum,long documentid,int userid,boolean showunreachable) throws SQLException
	{
	    Vector vecreturn=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
		ResultSet res1 = null;
        PreparedStatement pStatement=null;
        CallableStatement call=null;
        String statement="";
		String doctypename="";
		int role=0;
		int storageid=0;
		int size=0;
		int pages=0;
		int role1=0;
        try
			{   	
				conn=getConnection();
				statement="select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false and document_id > "+documentid+"order by document_id";
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
                {
						call=conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        role=call.getInt(3);
						call=conn.prepareCall("{call sp_getstorageid(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        storageid=call.getInt(3);
                        call=conn.prepareCall("{call sp_getstoragesize(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        size=call.getInt(2);
                        call=conn.prepareCall("{call sp_getpagescount(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        pages=call.getInt(2);
						statement="select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
						pStatement=conn.prepareStatement(statement);
						res1=pStatement.executeQuery();
						if(res1.next())
						{
							doctypename=res1.getString(1);
						}
						call=conn.prepareCall("{? = call fn_and("+role+","+2+")}");
                        call.registerOutParameter(1,Types.INTEGER);
						call.execute();
                        role1=call.getInt(1);
						if(showunreachable == true || role1==2)
						{
						inDocument doc=new inDocument();
						doc.setId(res.getInt("document_id"));
						doc.setDescription(res.getString("description"));
						doc.setDocTypeId(res.getInt("doctype_id"));
						doc.setReferencedocument(res.getInt("refernce_document_id"));
						doc.setCreator(res.getInt("creator_id"));
						doc.setDateCreated(res.getString("create_date"));
						doc.setDateModefied(res.getString("modification_date"));
						doc.setParentID(res.getInt("parent_id"));
						doc.setIsdeleted(res.getBoolean("isdeleted"));
						doc.setIsopened(res.getBoolean("isopened"));
						doc.setOpenedBy(res.getInt("openedby"));
						doc.setName(res.getString("document_name"));
						doc.setPageCount(pages);
                        doc.setRole(role);
						doc.setTimeToLive(res.getString("ttl"));
						doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
						doc.setSize(size);
						doc.setDocTypeName(doctypename);
						vecreturn.add(doc);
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
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
				if(call != null)
                   try {call.close();}
					 catch(Exception ex){ex.printStackTrace();}
				if(res1 != null)
                   try {res1.close();}
					 catch(Exception ex){ex.printStackTrace();}
			}
	}
	public Vector Sp_GetNodeDocumentsPrevPage(int nodeid,int pagenum,long documentid,int userid,boolean showunreachable) throws SQLException
	{
	    Vector vecreturn=new Vector();
		Vector tempvec=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
		ResultSet res1 = null;
        PreparedStatement pStatement=null;
        CallableStatement call=null;
		String statement="";
		String doctypename="";
		inDocument doc=null;
		int role=0;
		int storageid=0;
		int size=0;
		int pages=0;
		int role1=0;
        try
			{   	
				conn=getConnection();
				statement="select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false and document_id < "+documentid+"order by document_id desc";
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
                {
						call=conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        role=call.getInt(3);
						call=conn.prepareCall("{call sp_getstorageid(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        storageid=call.getInt(3);
                        call=conn.prepareCall("{call sp_getstoragesize(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        size=call.getInt(2);
                        call=conn.prepareCall("{call sp_getpagescount(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        pages=call.getInt(2);
						statement="select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
						pStatement=conn.prepareStatement(statement);
						res1=pStatement.executeQuery();
						if(res1.next())
						{
							doctypename=res1.getString(1);
						}
						call=conn.prepareCall("{? = call fn_and("+role+","+2+")}");
                        call.registerOutParameter(1,Types.INTEGER);
						call.execute();
                        role1=call.getInt(1);
						if(showunreachable == true || role1==2)
						{
							
							doc=new inDocument();
							doc.setId(res.getInt("document_id"));
							doc.setDescription(res.getString("description"));
							doc.setDocTypeId(res.getInt("doctype_id"));
							doc.setReferencedocument(res.getInt("refernce_document_id"));
							doc.setCreator(res.getInt("creator_id"));
							doc.setDateCreated(res.getString("create_date"));
							doc.setDateModefied(res.getString("modification_date"));
							doc.setParentID(res.getInt("parent_id"));
							doc.setIsdeleted(res.getBoolean("isdeleted"));
							doc.setIsopened(res.getBoolean("isopened"));
							doc.setOpenedBy(res.getInt("openedby"));
							doc.setName(res.getString("document_name"));
							doc.setPageCount(pages);
                            doc.setRole(role);
							doc.setTimeToLive(res.getString("ttl"));
							doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
							doc.setSize(size);
							doc.setDocTypeName(doctypename);
							tempvec.add(doc);
						}
				}
				for(int i=tempvec.size()-1;i>=0;i--)
				{
					doc = (inDocument)tempvec.get(i);
					vecreturn.add(doc);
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
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
				if(call != null)
					  try {call.close();}
						 catch(Exception ex){ex.printStackTrace();}
				if(res1 != null)
					  try {res1.close();}
						 catch(Exception ex){ex.printStackTrace();}

			}
	}
	public Vector Sp_GetNodeSecurityUsersInfo(int nodeid,int userid) throws SQLException
	{
	    Vector vecreturn=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
		ResultSet res1 = null;
        PreparedStatement pStatement=null;
        CallableStatement call=null;
        String statement="";
		String groupname ="";
        int olevel=0;
		int ulevel=0;
		int role=0;

        try
			{   	
                conn=getConnection();
				call=conn.prepareCall("{call sp_getuserlevel(?,?)}");
                call.setLong(1,userid);
                call.registerOutParameter(2,Types.INTEGER);
				call.execute();
				olevel=call.getInt(2);
				statement="select user_id,user_name from users where user_id <>"+userid;
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
				{
					call=conn.prepareCall("{call sp_getuserlevel(?,?)}");
					call.setLong(1,res.getInt(1));
					call.registerOutParameter(2,Types.INTEGER);
					call.execute();
					ulevel=call.getInt(2);
					groupname = "";
					if(ulevel>olevel)
					{
						call=conn.prepareCall("{call sp_getnoderole(?,?,?)}");
						call.setLong(1,nodeid);
						call.setLong(2,res.getInt(1));
						call.registerOutParameter(3,Types.INTEGER);
						call.execute();
						role=call.getInt(3);
						statement="select group_name from groups where group_id in (select group_id from grouptouser where user_id ="+res.getInt(1)+")";
						pStatement=conn.prepareStatement(statement);
						res1=pStatement.executeQuery();
						while(res1.next())
							groupname += res1.getString(1);
						groupname += ";";	
						NodeUser nodeUser=new NodeUser();
						nodeUser.setUserId(res.getInt(1));
						nodeUser.setUserName(res.getString(2));
						nodeUser.setGroups(groupname);
						nodeUser.setRole(role);
						vecreturn.add(nodeUser);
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
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
			    if(call != null)
					  try {call.close();}
						 catch(Exception ex){ex.printStackTrace();}
			    if(res1 != null)
					  try {res1.close();}
						 catch(Exception ex){ex.printStackTrace();}

			}
	}
	public String Sp_CreateHitListStatment(int nodeid,String doctypeid,String creatorid,String creation_date_from,String creation_date_to,String modified_date_from,String modified_date_to,String desc1,String tablename,String docname,String indexval,boolean isdeleted,String doctypeindexstatement,String tasknumber,String pagedesc)
	{
			String selectstatement="";
			String wherestatement="";
			selectstatement += "select distinct document_id,document_name,doctype_id,description,creator_id,create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,folder_path from "+tablename+" where isdeleted = "+Boolean.toString(isdeleted)+" and parent_id = "+Integer.toString(nodeid);
			if(doctypeid != null && !doctypeid.isEmpty())
					wherestatement += " and chr(doctype_id) in "+doctypeid;
			if(creatorid != null && !creatorid.isEmpty())
					wherestatement += " and chr(creator_id) in "+creatorid;
			  
			if(creation_date_from != null && !creation_date_from.isEmpty())
					wherestatement += " and timestamp(fn_dateformat(create_date)) >= timestamp(fn_dateformat('" + creation_date_from + "'))";
			if(creation_date_to != null && !creation_date_to.isEmpty())
					wherestatement += " and timestamp(fn_dateformat(create_date)) <= timestamp(fn_dateformat('"  + creation_date_to + "'))";
				
			if(modified_date_from != null && !modified_date_from.isEmpty())
					  wherestatement += " and timestamp(fn_dateformat(modification_date)) >= timestamp(fn_dateformat('" + modified_date_from + "'))";
			if(modified_date_to != null && !modified_date_to.isEmpty())
					  wherestatement += " and timestamp(fn_dateformat(modification_date)) <= timestamp(fn_dateformat('" + modified_date_to + "'))";
			  
			if(desc1 != null && !desc1.isEmpty())
					wherestatement += " and " + desc1;
			if(docname != null && !docname.isEmpty())
					wherestatement += " and " + docname;
			if(indexval != null && !indexval.isEmpty())
					wherestatement += " and document_id in (select distinct document_id from documentindices where " + indexval + ")";
			if(doctypeindexstatement != null && !doctypeindexstatement.isEmpty())
					  wherestatement += " and document_id in (select distinct document_id from documentindices where " + doctypeindexstatement + ")";
			if(tasknumber != null && !tasknumber.isEmpty())
					  wherestatement += " and document_id in (select distinct document_id from workflow where task_number like " + tasknumber + ")";
			if(pagedesc != null && !pagedesc.isEmpty())
					  wherestatement += " and document_id in (select distinct document_id from storage where storage_id in (select storage_id from storage_detail where " + pagedesc +"))";
			selectstatement += wherestatement;
			return selectstatement;
	}
	  public void Sp_SearchWithInHitList(int nodeid,String doctypeid,String creatorid,String creation_date_from,String creation_date_to,
	                                            String modified_date_from,String modified_date_to,String desc1,String docname,String indexval,boolean isdeleted,
	                                            String doctypeindexstatement,String tasknumber,String pagedesc,String temptable) throws SQLException
	{
		CacheConnection conn = null;
        ResultSet res = null;
        PreparedStatement pStatement=null;
		PreparedStatement InsertpStatement=null;
		PreparedStatement InsertDeletepStatement=null;
		int count=0;
        try
			{   	
				conn=getConnection();
				pStatement=conn.prepareStatement("select count(*) from user_tables where table_name = upper('"+temptable+"_HT')");
				res=pStatement.executeQuery();
				if(res.next())
				{
					count=res.getInt(1);
					String createtruncatestatement=Sp_CreateTruncateTeble(count,temptable+"_HT");
					pStatement=conn.prepareStatement(createtruncatestatement);
					pStatement.execute();
				}
				String statement=Sp_CreateHitListStatment(nodeid,doctypeid,creatorid,creation_date_from,creation_date_to,modified_date_from,modified_date_to,desc1,temptable,docname,indexval,isdeleted,doctypeindexstatement,tasknumber,pagedesc);
				String insertstatement=CreateInsertStatement(statement,temptable+"_HT");
				InsertpStatement=conn.prepareStatement(insertstatement);
				int rowinserted= InsertpStatement.executeUpdate();
				String TreeStatement=new String();
				if(nodeid!=0)
				 TreeStatement="select node_id,parent_id from nodes where parent_id ="+nodeid;
				else
				 TreeStatement="select node_id,parent_id from nodes where parent_id is null or parent_id=0";
				pStatement=conn.prepareStatement(TreeStatement);
				res=pStatement.executeQuery();
				String insertdeletetemp="";
				int flag=0;
				// Walks the node tree level by level until a level has no child nodes
				while(true)
                {
					if(!res.next())
					{
						TreeStatement="select t.node_id,t.parent_id from nodes t inner join temptabletree t1 on t.parent_id = t1.node_id where temptable ='"+temptable+"_HT'";
						pStatement=conn.prepareStatement(TreeStatement);
						res=pStatement.executeQuery();
						insertdeletetemp="delete temptabletree where temptable='"+temptable+"_HT'";
						InsertDeletepStatement=conn.prepareStatement(insertdeletetemp);
						InsertDeletepStatement.executeUpdate();
						if(flag==0)
						{
							boolean flag1=false;
							statement="truncate table "+temptable;
							pStatement=conn.prepareStatement(statement);
							flag1=pStatement.execute();
							statement="insert into "+temptable+" select * from "+temptable+"_HT";
							pStatement=conn.prepareStatement(statement);
							rowinserted= pStatement.executeUpdate();
							statement="truncate table "+temptable+"_HT";
							pStatement=conn.prepareStatement(statement);
							flag1=pStatement.execute();
							return ;
						}
						flag=0;
					}
					else
					{
						flag++;
						insertdeletetemp ="insert into temptabletree values("+res.getInt(1)+",'"+temptable+"_HT')";
						InsertDeletepStatement=conn.prepareStatement(insertdeletetemp);
						rowinserted= InsertDeletepStatement.executeUpdate();
						statement=Sp_CreateHitListStatment(res.getInt(1),doctypeid,creatorid,creation_date_from,creation_date_to,modified_date_from,modified_date_to,desc1,temptable,docname,indexval,isdeleted,doctypeindexstatement,tasknumber,pagedesc);
						insertstatement=CreateInsertStatement(statement,temptable+"_HT");
						if(InsertpStatement!=null)
						 InsertpStatement=null;
						InsertpStatement=conn.prepareStatement(insertstatement);
						rowinserted= InsertpStatement.executeUpdate();
					}
				}
				
			}
          catch(SQLException ex)
		  {
		    ex.printStackTrace();
			throw ex;
		  }
		    finally
			{
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {InsertpStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {InsertDeletepStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
			}
	}

	 public int Sp_GetRdn(int userid,int function)
	 {
			int ret=0;
			int ind=0;
			String randomval=String.valueOf(Math.random()*2048.0);
			ind=randomval.indexOf(".");
			randomval=randomval.substring(0,ind);
			ret=Integer.parseInt(randomval);
			return ret;
	 }
	public Vector Sp_GetMasks() throws SQLException
	{
	    Vector vecreturn=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
        PreparedStatement pStatement=null;
        String statement="";
		String mask="";
        try
			{   	
				conn=getConnection();
				statement="select mask_id from mask ";
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
				{
					mask=AddNewNumber(0,res.getInt(1));
					MaskInfo maskInfo=new MaskInfo(res.getInt(1),mask);
					vecreturn.add(maskInfo);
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
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
			}
	}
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
			statement="select a.user_id,b.user_name,b.active from wf2_wfjob_usergroup a left outer join users b on a.user_id = b.user_id where group_id is null and wf_job_id in (select wf_job_id from wf2_workflow_jobs where job_id = "+jobid+" and wf_id = "+wfid+")";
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
	/**
	 * Returns the document types offered to userid in two groups, non-workflow types first and
	 * then workflow types. Each entry carries the role, folder path, TTL and mask for that user.
	 */
	public Vector Sp_GetAppUserDoctypes(int userid) throws SQLException {
		Vector vecreturn = new Vector();
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement = "";
		
		String ddate = "";
		String dttl = "";
		String folderpath = "";
		
		int days = 0;
		int role = 0;
		int count = 0;
		int folderid = 0;
		int maskid = 0;
		int val = 0;
		int joborder = 0;
		   try
		    {
		    	
		        conn = getConnection();
		    	
		        // First pass covers functional document types that are not bound to any workflow.
		        // These entries always get wf id -1, no workflow name and no timing.
		        statement = "select * from doctypes where doctype_id not in (select doctype_id from wf2_doctype) and isfunctional = true";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{	
		        	
		        	// An empty or null doctype_ttl leaves the TTL null. Otherwise the TTL becomes
		        	// "days|day-month-year" for today plus that many days. For example "30" gives
		        	// "30|" followed by the date 30 days ahead. A value that is not numeric throws
		        	// NumberFormatException, which passes through the SQLException handler.
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		
		        		Calendar now = Calendar.getInstance(); 
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        	
		        	// A stored mask of 0 is passed on as -1, so 0 never reaches MaskInfo.
		        	if (res.getInt("doctype_mask")== 0){
		        		maskid = -1;
		        	}else{
		        		maskid = res.getInt("doctype_mask");
		        	}
		        	
		        	// A folder id of 0 is normalised to -1. Only positive ids get a path lookup
		        	// below.
		        	if (res.getInt("folder_id")== 0){
		        		folderid = -1;
		        	}else{
		        		folderid = res.getInt("folder_id");
		        	}
		        	
		        
					// The role is fetched per row from the database function, so every document
					// type costs at least one extra round trip.
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}
					
					// count(*) always yields exactly one row, so count is refreshed for every
					// document type and never keeps a previous row's value.
					statement = "select count(*) from formdesignerdoctype where doctype_id = " + res.getInt("doctype_id");
					pStatement = conn.prepareStatement(statement);
			        res1=pStatement.executeQuery();
			        
			        if (res1.next()){
			        	count = res1.getInt(1);
			        }
					
					
					inDocumentType dt = new inDocumentType();
					dt.setWfName(null);
					dt.setWfId(-1);
					dt.setId(res.getInt("doctype_id"));
					dt.setTimed(false);
					dt.setMaxTime(0);
					dt.setName(res.getString("doctype_name"));
			

					
					if (count ==0){
						dt.setIsFormDesignerAttached(false);
					}else{
						dt.setIsFormDesignerAttached(true);
					}
						
					dt.setFolderId(folderid);
			        dt.setFolderPath(folderpath);
			        dt.setTtl(dttl);
			        dt.setTtlAction(res.getInt("doctype_ttlaction"));
			        MaskInfo ms = new MaskInfo(maskid, null);
			        dt.setMask(ms);
					dt.setRole(role);
					
					vecreturn.add(dt);
					
		    	}
		        
		   
		        // Second pass covers workflow document types that have a form designer attached,
		        // which is why their flag is set to true without a count. The decode calls supply
		        // the defaults: not timed, max time 0, folder -1 and mask -1.
		        statement = "select ww.wf_description,w.wf_id,w.doctype_id,";
		        statement += "decode(w.istimed,null,false,w.istimed) istimed,";
		        statement += "decode(w.maxtime,null,0,w.maxtime) maxtime,";
		        statement += "d.doctype_name,decode(w.folder_id,null,-1,w.folder_id) folder_id,";
		        statement += "d.doctype_ttl,d.doctype_ttlaction,";
		        statement += "decode(w.doctype_mask,null,-1,w.doctype_mask) doctype_mask ";
		        statement += "from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id left outer join workflow2 ww on w.wf_id = ww.wf_id ";
		        // Requiring d.isfunctional = true also drops workflow rows with no matching
		        // doctypes row, because a null comparison is never true. This makes the first
		        // outer join behave like an inner join.
		        statement += "where w.doctype_id in (select doctype_id from formdesignerdoctype) and d.isfunctional = true";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		Calendar now = Calendar.getInstance(); 
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        
		        	
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					
					call = conn.prepareCall("{? = call sp_getuserwffirstjoborder(" + res.getInt("wf_id")+ "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					joborder = call.getInt(1);
		        	

					// A folder stored as null arrives here as -1 from decode. A stored 0 is mapped
					// to -1 as well, so both mean no folder.
					if (res.getInt("folder_id")==0){
						folderid = -1;
					}else{
						folderid = res.getInt("folder_id");
					}
					
		        	if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}

					
					// only offered when the user holds the first job of the workflow
					if (joborder == 1){

						inDocumentType dt = new inDocumentType();
						dt.setWfName(res.getString("wf_description"));
						dt.setWfId(res.getInt("wf_id"));
						dt.setId(res.getInt("doctype_id"));
						dt.setTimed(res.getBoolean("istimed"));
						dt.setMaxTime(res.getInt("maxtime"));
						dt.setName(res.getString("doctype_name"));
						dt.setIsFormDesignerAttached(true);
					
						dt.setFolderId(folderid);
				        dt.setFolderPath(folderpath);
				        dt.setTtl(dttl);
				        dt.setTtlAction(res.getInt("doctype_ttlaction"));
				        MaskInfo ms = new MaskInfo(res.getInt("doctype_mask") == 0 ? -1 : res.getInt("doctype_mask"), null);
				        dt.setMask(ms);
						dt.setRole(role);
						
						vecreturn.add(dt);
					}	
					
		    	}
		        
		    }
		    catch (SQLException ex)
		    {
		        // Failures are logged and rethrown, so the caller never gets a partial list from
		        // this method.
		        ex.printStackTrace();
		        throw ex;
		    }
		    finally
		    {
		        try{conn.close();}catch (Exception ex){ex.printStackTrace();}
		        try{pStatement.close();}catch (Exception ex){ex.printStackTrace();}
		        try{res.close();}catch (Exception ex){ex.printStackTrace();}
		        if(call!=null){try{call.close();}catch (Exception ex){ex.printStackTrace();}}
		    }
	    
	    return vecreturn;
	}
	

	/**
	 * Same as Sp_GetAppUserDoctypes, except the non-workflow pass only returns child types of
	 * doctypeid.
	 */
	public Vector Sp_GetAppDoctypeChildren(int userid,int doctypeid) throws SQLException {
		Vector vecreturn = new Vector();
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement = "";
		
		String ddate = "";
		String dttl = "";
		String folderpath = "";
		
		int days = 0;
		int role = 0;
		int count = 0;
		int folderid = 0;
		int maskid = 0;
		int val = 0;
		int joborder = 0;
		   try
		    {
		    	
		        conn = getConnection();
		        // Children are found through doctype_doctype rows whose parent_id equals
		        // doctypeid. A doctype with no children gives an empty first pass.
		        statement = "select * from doctypes where doctype_id not in (select doctype_id from wf2_doctype) and isfunctional = true and doctype_id in ";
		        statement += "(select child_id from doctype_doctype where parent_id = "+ doctypeid + ")";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{	
		        	
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		
		        		Calendar now = Calendar.getInstance();
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        	
		        	if (res.getInt("doctype_mask")== 0){
		        		maskid = -1;
		        	}else{
		        		maskid = res.getInt("doctype_mask");
		        	}
		        	
		        	if (res.getInt("folder_id")== 0){
		        		folderid = -1;
		        	}else{
		        		folderid = res.getInt("folder_id");
		        	}
		        	
		        
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}
					
					statement = "select count(*) from formdesignerdoctype where doctype_id = " + res.getInt("doctype_id");
					pStatement = conn.prepareStatement(statement);
			        res1=pStatement.executeQuery();
			        
			        if (res1.next()){
			        	count = res1.getInt(1);
			        }
					
					inDocumentType dt = new inDocumentType();
					dt.setWfName(null);
					dt.setWfId(-1);
					dt.setId(res.getInt("doctype_id"));
					dt.setTimed(false);
					dt.setMaxTime(0);
					dt.setName(res.getString("doctype_name"));
			
					if (count ==0){
						dt.setIsFormDesignerAttached(false);
					}else{
						dt.setIsFormDesignerAttached(true);
					}
						
					dt.setFolderId(folderid);
			        dt.setFolderPath(folderpath);
			        dt.setTtl(dttl);
			        dt.setTtlAction(res.getInt("doctype_ttlaction"));
			        MaskInfo ms = new MaskInfo(maskid, null);
			        dt.setMask(ms);
					dt.setRole(role);
					
					vecreturn.add(dt);
					
		    	}
		        
		        
		        // Workflow pass, with the same defaults and filters as the second query in
		        // Sp_GetAppUserDoctypes.
		        statement = "select ww.wf_description,w.wf_id,w.doctype_id,";
		        statement += "decode(w.istimed,null,false,w.istimed) istimed,";
		        statement += "decode(w.maxtime,null,0,w.maxtime) maxtime,";
		        statement += "d.doctype_name,decode(w.folder_id,null,-1,w.folder_id) folder_id,";
		        statement += "d.doctype_ttl,d.doctype_ttlaction,decode(w.doctype_mask,null,-1,w.doctype_mask) doctype_mask ";
		        statement += "from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id ";
		        statement += "left outer join workflow2 ww on w.wf_id = ww.wf_id ";
		        statement += "where w.doctype_id in (select doctype_id from formdesignerdoctype) and d.isfunctional = true";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		Calendar now = Calendar.getInstance();
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        
		        	
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					
					call = conn.prepareCall("{? = call sp_getuserwffirstjoborder(" + res.getInt("wf_id")+ "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					joborder = call.getInt(1);
		        	

					if (res.getInt("folder_id")==0){
						folderid = -1;
					}else{
						folderid = res.getInt("folder_id");
					}
					
		        	if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}

					
					// only offered when the user holds the first job of the workflow
					if (joborder == 1){

						inDocumentType dt = new inDocumentType();
						dt.setWfName(res.getString("wf_description"));
						dt.setWfId(res.getInt("wf_id"));
						dt.setId(res.getInt("doctype_id"));
						dt.setTimed(res.getBoolean("istimed"));
						dt.setMaxTime(res.getInt("maxtime"));
						dt.setName(res.getString("doctype_name"));
						dt.setIsFormDesignerAttached(true);
					
						dt.setFolderId(folderid);
				        dt.setFolderPath(folderpath);
				        dt.setTtl(dttl);
				        dt.setTtlAction(res.getInt("doctype_ttlaction"));
				        MaskInfo ms = new MaskInfo(res.getInt("doctype_mask") == 0 ? -1 : res.getInt("doctype_mask"), null);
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
		        try{conn.close();}catch (Exception ex){ex.printStackTrace();}
		        try{pStatement.close();}catch (Exception ex){ex.printStackTrace();}
		        try{res.close();}catch (Exception ex){ex.printStackTrace();}
		        if(res1!=null){try{res1.close();}catch (Exception ex){ex.printStackTrace();}}
		        if(call!=null){try{call.close();}catch (Exception ex){ex.printStackTrace();}}
		    }
	    
	    return vecreturn;
	}
	
	
	/**
	 * Writes a documentindices row for each index of the document's type for which the security
	 * function returns 0. The value stored is the index default, adjusted by index type.
	 */
	void Sp_InsertNoneVisibleIndices(long documentid, int userid) throws SQLException {

		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement = "";
		
		String valstr = "";
		   int cnt=0;
		   int indextype = 0;
		   int role = 0;
		   Clob val = null;
		
	    try
	    {
	    	
	        conn = getConnection();
	    	
	        // cnt is above 0 when the document's type is bound to a workflow. It decides which
	        // security function is called for each index below.
	        statement = "select count(*) from  wf2_doctype where doctype_id in (select doctype_id from documents where document_id = " + documentid + ")";
	        pStatement = conn.prepareStatement(statement);
	        res=pStatement.executeQuery();

	        if (res.next()){
	        	cnt = res.getInt(1);
	        }
	        
			// The subquery must yield a single doctype_id for documentid. If the document does not
			// exist, no indices are returned and nothing is inserted.
			statement = "select index_id, def_value from doctypeindices where doctype_id=(select doctype_id from documents where document_id = " + documentid + ")";
			pStatement = conn.prepareStatement(statement);
		    res=pStatement.executeQuery();
		    
		    while (res.next()){
				// The index type is read with a separate query for each index.
				statement = "select index_type from doctypeIndices where index_id = " + res.getInt("index_id");
				pStatement = conn.prepareStatement(statement);
				res1 = pStatement.executeQuery();
				if (res1.next()){
					indextype = res1.getInt("index_type");
				}
				// The CLOB is read whole from position 1, since JDBC CLOB positions start at 1.
				val = res.getClob("def_value");
				if(val!=null)
				{
					valstr = new String(val.getSubString(1,(int)val.length()));
				}
				else valstr = null;
				
				if (indextype == 1 || indextype == 8)
				{
					if (valstr != null || valstr == "" ){
						valstr=null;
					}
				}				
				else if (indextype == 6)
					valstr = "0";
				else if(indextype == 4)
				{
					// A date index with an empty default or the literal %DATE% is filled with the
					// current local date and time as "day-month-year hour:minute". A minute of 5
					// is written as "5", with no zero padding.
					if (valstr == null || valstr == "" || "%DATE%".equals(valstr)){
						Calendar now = Calendar.getInstance();
						valstr = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR)) + " " + String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE));
					}
				}				
				else if(indextype == 5)
				{
					// Type 5 always stores FALSE, type 6 always stores "0" and type 7 always
					// stores an empty string, whatever the default says. Other types keep the
					// default unchanged.
					valstr = "FALSE";
				}
				else if(indextype == 7)
				{
					valstr = "";
				}	
				
				// workflow document types use the workflow index security
				if (cnt > 0){
					call = conn.prepareCall("{? = call getWfIndexSecurity("+ res.getInt("index_id") + "," + userid +")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);

				}else{
					call = conn.prepareCall("{? = call sp_getindexsecurity("+ res.getInt("index_id") + "," + userid +")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
				}
				
				
				// Only role 0 leads to an insert. The value is bound as a parameter, so a null
				// valstr stores SQL NULL.
				if (role == 0){									
					statement = "insert into documentindices values (" + documentid + "," + res.getInt("index_id") + ",?)";
					pStatement = conn.prepareStatement(statement);
					pStatement.setString(1, valstr);
				    pStatement.executeUpdate();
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
	        try{conn.close();}catch (Exception ex){ex.printStackTrace();}
	        try{pStatement.close();}catch (Exception ex){ex.printStackTrace();}
	        try{res.close();}catch (Exception ex){ex.printStackTrace();}
	        if(res1!=null){try{res1.close();}catch (Exception ex){ex.printStackTrace();}}
	        if(call!=null){try{call.close();}catch (Exception ex){ex.printStackTrace();}}
	    }
		
	}

	
	/**
	 * Lists every report returned by sp_getAllReports as a JReport holding its id, name and
	 * procedure name.
	 */
	@Override
	public Vector getAllReports(int clientID) throws SQLException {
		JReport	bean=null;
		Vector v=null;
		CallableStatement call	=	null;
		ResultSet res	=null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getAllReports}");
			res = call.executeQuery();
			v=new Vector();
			while(res.next())
			{
				bean=new JReport();
				bean.setID(res.getInt("REPORT_ID"));
				bean.setName(res.getString("REPORT_NAME"));
				bean.setStoredProcedureName(res.getString("PROCNAME"));
				v.add(bean);
				bean=null;
			}
		}
		catch(Exception ex)
		{
			// Errors are logged and swallowed, not rethrown. A failure before the query runs
			// returns null, and a failure while reading rows returns the reports read so far.
			ex.printStackTrace();
		}
		finally
		{
			if(res!=null)try{res.close();}catch(Exception ex){}
			if(call!=null)	try{call.close();	}catch(Exception ex){}
			if (conn != null) try {conn.close();}catch (Exception ex) {}
		}
		return v;
	}

    @Override
    public Hashtable getNodeEmployeeReports(int clientID, int nodeID) throws SQLException {
        Hashtable htItems = new Hashtable();

        ResultSet res = null;
        CallableStatement call = null;
        FieldSet item;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeEmployeeReports(?,?)}");
            // The procedure takes the node id first and the client id second, which is the reverse
            // of this method's parameter order.
            call.setInt(1, nodeID);
            call.setInt(2, clientID);

            res = call.executeQuery();

            while (res.next()) {
                item = new FieldSet();
                int id = res.getInt("REPORT_ID");
                item.setField("reportID", id);
                item.setField("reportName", res.getString("REPORT_NAME"));
                item.setField("procName", res.getString("PROCNAME"));
                // The table is keyed by REPORT_ID, so if a report id appears twice, the later row
                // replaces the earlier one.
                htItems.put(id, item);
            }

        } catch (Exception ex) {
            // Every exception is printed and then swallowed. A failure returns whatever rows were
            // read so far, so callers see it as an empty or short table.
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return htItems;
    }

    @Override
    public Vector getNodeAndNotNodeReports(int clientID, int nodeID) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JNodeReport bean;
        Vector vecNodeReports, vecNotNodeReports;

        try {
            conn = getConnection();

            // getNodeReports opens and closes its own connection, so two connections are open
            // while it runs.
            vecNodeReports = getNodeReports(clientID, nodeID);

            // Only the node id is passed here. The client id does not reach this procedure.
            call = conn.prepareCall("{call sp_getNotNodeReports(?)}");
            call.setInt(1, nodeID);

            res = call.executeQuery();

            vecNotNodeReports = new Vector();

            while (res.next()) {
                // Reports not on the node carry node id 0 and a null node name.
                bean = new JNodeReport(0, null, res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNotNodeReports.add(bean);
            }
            // These are closed as soon as they are read. The finally block closes them again, and
            // calling close a second time is a no-op in JDBC.
            res.close();
            call.close();

            v.add(vecNodeReports);
            v.add(vecNotNodeReports);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return v;
    }

    @Override
    public Vector getAllNodeReports(int clientID) throws SQLException {
        // This stays null until the query has run. If the connection or the call fails, null is
        // returned instead of an empty Vector.
        Vector v = null;
        JNodeReport bean;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            // The procedure takes no arguments, so clientID has no effect on the rows returned.
            call = conn.prepareCall("{call sp_getAllNodeReports}");

            res = call.executeQuery();

            v = new Vector();

            while (res.next()) {
                bean = new JNodeReport(res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                v.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return v;

    }

    @Override
    public Vector getNodeReports(int clientID, int nodeID) throws SQLException {
        Vector vecNodeReports = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JNodeReport bean;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReports(?)}");
            call.setInt(1, nodeID);

            res = call.executeQuery();

            while (res.next()) {
                bean = new JNodeReport(res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNodeReports.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return vecNodeReports;
    }

    @Override
    public void updateNodeReports(int clientID, int nodeID, String selectedReps) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{ call sp_updateNodeReports(?,?)}");
            call.setInt(1, nodeID);
            // The selected reports are sent as one string. Its format is whatever
            // sp_updateNodeReports parses.
            call.setString(2, selectedReps);
            call.execute();

        } catch (SQLException ex) {
            // SQL errors are printed and then rethrown, unlike the read methods, which swallow
            // them.
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

    }

    @Override
    public Vector getAllNodeEmployeeReports(int clientID) throws SQLException {
        // As in getAllNodeReports, this returns null when the failure happens before the query
        // runs.
        Vector v = null;
        JNodeEmployeeReport bean;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getAllNodeEmployeeReports}");

            res = call.executeQuery();

            v = new Vector();

            while (res.next()) {
                bean = new JNodeEmployeeReport(res.getInt("NODE_ID"),
                        res.getString("NODE_NAME"), res.getInt("EMPLOYEE_ID"),
                        res.getString("EMPLOYEE_NAME"), res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), 0);
                v.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return v;
    }

    @Override
    public Vector getReportAndNotReportEmployees(int clientID, int nodeID, int reportID) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JNodeEmployeeReport bean;
        Vector vecReportEmployees;
        Vector vecNotReportEmployees;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);

            res = call.executeQuery();

            vecReportEmployees = new Vector();

            while (res.next()) {
                bean = new JNodeEmployeeReport(0, null, res.getInt("EMPLOYEE_ID"),
                        res.getString("EMPLOYEE_NAME"), res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), 0);
                vecReportEmployees.add(bean);
            }
            // Both variables are reused for the second call, so the first pair must be closed
            // here. The finally block only sees the last pair.
            res.close();
            call.close();

            call = conn.prepareCall("{call sp_getNodeNotReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            res = call.executeQuery();
            vecNotReportEmployees = new Vector();

            while (res.next()) {
                bean = new JNodeEmployeeReport(0, null,
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"), 0, null,
                        res.getInt("ROLE_VALUE"));
                vecNotReportEmployees.add(bean);
            }
            res.close();
            call.close();
            v.add(vecReportEmployees);
            v.add(vecNotReportEmployees);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        return v;
    }

    @Override
    public void updateReportEmployees(int clientID, int nodeID, int reportID, String selectedReps) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_updateReportEmployees(?,?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            call.setString(3, selectedReps);
            call.execute();

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

    }

    @Override
    public int addReportPageSource(int clientID, JReportPageSource bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        int ID = -1;

        try {
            conn = getConnection();

            // Index 1 is the procedure's return value, so the bound inputs start at index 2.
            call = conn.prepareCall("{? = call sp_addReportPageSource(?,?,?,?)}");
            call.registerOutParameter(1, java.sql.Types.INTEGER);
            call.setString(2, bean.getName());
            call.setString(3, bean.getWidth());
            call.setString(4, bean.getHeight());
            call.setInt(5, bean.getOrientation());
            call.execute();
            // getInt returns 0 if the procedure returns SQL NULL.
            ID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        return ID;

    }

    public Vector getProcParams(String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        ResultSet res = null;
        // This call is outside the try block, so a connection failure is thrown to the caller.
        // Errors from the query itself are swallowed, and the rows read so far are returned.
        conn = getConnection();

        Vector v = new Vector();
        JRepProcParam param;
        try {

            call = conn.prepareCall("{call sp_getProcedureParams(?)}");
            call.setString(1, procName);

            res = call.executeQuery();

            while (res.next()) {
                param = new JRepProcParam();

                // Column labels are matched case-insensitively by JDBC, so the mixed case here
                // does not matter.
                param.setId(res.getInt("param_id"));
                param.setName(res.getString("param_name"));
                param.setVirtualName(res.getString("PARAM_VIRTUALNAME"));
                param.setDefValue(res.getString("PARAM_DEFAULTVALUE"));
                param.setDataType(res.getInt("param_type"));
                param.setStatus(res.getInt("param_status"));
                // param_position is stored as the parameter's order. The Vector keeps the row
                // order the procedure returns.
                param.setOrder(res.getInt("param_position"));
                param.setNullable(res.getInt("PARAM_NULLABLE"));

                v.add(param);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            ex.getErrorCode();
        } finally {
            try { if (res != null) res.close(); } catch (Exception ex) { ex.printStackTrace(); }
            try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
            try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
        return v;
    }

    @Override
    public boolean updateReportParams(int clientID, JRepProcParam param) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        conn = getConnection();

        try {

            // The bind order is id, report id, virtual name, default value, status, nullable, data
            // type. The method's setters do not follow this order.
            call = conn.prepareCall("{call sp_updateReportParam(?,?,?,?,?,?,?)}");
            call.setInt(1, param.getId());
            call.setInt(2, param.getReportID());
            call.setString(3, param.getVirtualName());
            call.setString(4, param.getDefValue());
            call.setInt(5, param.getStatus());
            call.setInt(6, param.getNullable());
            call.setInt(7, param.getDataType());

            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        // This method only ever returns true. A failure arrives as a thrown SQLException.
        return true;
    }

    @Override
    public void updateReportPageSource(int clientID, JReportPageSource bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_updateReportPageSource(?,?,?,?,?)}");
            call.setInt(1, bean.getID());
            call.setString(2, bean.getName());
            call.setString(3, bean.getWidth());
            call.setString(4, bean.getHeight());
            call.setInt(5, bean.getOrientation());

            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

    }

    @Override
    public boolean deleteReportPageSource(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            // Because id is an int, the appended text is always a decimal number, for example "...
            // = 42" or "... = -1".
            PreparedStatement pStatment = conn.prepareStatement("DELETE FROM PAGESOURCE WHERE PAGESOURCE_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            // True when at least one row was deleted. False when no page source had that id.
            res = (deletedRows != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }

        return res;

    }

    @Override
    public boolean isReportPageSourceUsed(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            int count;

            // Counts reports that point at this page source. Any count above 0 means it is in use.
            PreparedStatement pStatment = conn.prepareStatement("SELECT COUNT(*)  FROM REPORT WHERE PAGESOURCE_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            // A COUNT query always returns one row. The 0 fallback only applies if none comes
            // back.
            count = rs.next() ? rs.getInt(1) : 0;
            res = (count != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }
        return res;

    }

    @Override
    public int addReportHeaderFooterMaster(int clientID, JReportHeaderFooterMaster bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        int masterID = -1;

        try {
            conn = getConnection();

            // The kind is written into the call text instead of being bound. That leaves index 1
            // for the return value and indexes 2 to 4 for name, background color and border.
            call = conn.prepareCall("{? = call sp_addReportHFMaster(" + bean.getKind() + ",?,?,?)}");
            call.registerOutParameter(1, java.sql.Types.INTEGER);
            call.setString(2, bean.getName());
            call.setString(3, bean.getBackgroundColor());
            call.setString(4, bean.getBorder());
            call.execute();
            // The new master's id is the procedure's return value.
            masterID = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        return masterID;
    }

    @Override
    public void updateReportHeaderFooterMaster(int clientID, JReportHeaderFooterMaster bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_updateReportHFMaster(?,?,?,?)}");
            call.setInt(1, bean.getID());
            call.setString(2, bean.getName());
            call.setString(3, bean.getBackgroundColor());
            call.setString(4, bean.getBorder());

            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

    }

    @Override
    public boolean deleteReportHeaderFooterMaster(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            // The result is true only when a row with this RHFM_ID existed and was removed.
            PreparedStatement pStatment = conn.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_MASTER  WHERE RHFM_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }
        return res;

    }

    @Override
    public boolean isReportHeaderMasterUsed(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            int count;

            // Only the header column is checked here. isReportFooterMasterUsed checks
            // REPORTFOOTER_ID.
            PreparedStatement pStatment = conn.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTHEADER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            count = rs.next() ? rs.getInt(1) : 0;

            res = (count != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }

        return res;
    }

    @Override
    public boolean isReportFooterMasterUsed(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            int count;

            // Only the footer column is checked here. A master used only as a header still gives
            // false.
            PreparedStatement pStatment = conn.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTFOOTER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            count = rs.next() ? rs.getInt(1) : 0;
            res = (count != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }

        return res;

    }

    /**
     * Inserts one header/footer detail line and returns the new ID from the function result. A SQL
     * NULL result comes back as 0, since getInt maps NULL to 0.
     */
    @Override
	public int addReportHeaderFooterDetail(int clientID,JReportHeaderFooterDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		int detailID = -1;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{? = call sp_addReportHFDetail(?,?,?,?,?,?,?)}");
			// Index 1 is the return value, so the procedure arguments start at index 2.
			call.registerOutParameter(1, Types.INTEGER);
			call.setInt(2, bean.getMasterID());
			call.setInt(3, bean.getLocation());
			call.setString(4, bean.getFont());
			call.setString(5, bean.getDescription());
			call.setString(6, bean.getUrl());
			call.setInt(7, bean.getPostID());
			call.setString(8, bean.getAlign());
			call.execute();
			detailID = call.getInt(1);
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
		return detailID;
	}

    /**
     * Rewrites the detail row identified by bean.getID(). The master ID is not passed, so a detail
     * keeps its master here.
     */
    @Override
	public void updateReportHeaderFooterDetail(int clientID,JReportHeaderFooterDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			// Each ++i takes the next index starting at 1, so the binding order is the order of
			// the setter lines below. Moving a line changes which argument it lands on.
			int i = 0;
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_updateReportHFDetail(?,?,?,?,?,?,?)}");
			call.setInt(++i, bean.getID());
			call.setInt(++i, bean.getLocation());
			call.setString(++i, bean.getFont());
			call.setString(++i, bean.getDescription());
			call.setString(++i, bean.getUrl());
			call.setInt(++i, bean.getPostID());
			call.setString(++i, bean.getAlign());
			call.execute();
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
	}

    /**
     * Returns true when at least one row was removed, false when no row had this ID.
     */
    @Override
	public boolean deleteReportHeaderFooterDetail(int clientID,int id) throws SQLException{
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_DETAIL  WHERE RHFD_ID = " + id);
			int deletedRows = pStatment.executeUpdate();
			res = (deletedRows != 0) ? true : false;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
		return res;
	}

/**
 * Returns the stored source text of a database function or procedure by name, or "" when nothing
 * matches or any error occurs. Matching is case-insensitive and uses LIKE, so % and _ in procName
 * act as wildcards.
 */
public String getReportProcBody(String procName) throws SQLException{
	String s = "";
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try{
		conn = (CacheConnection)getConnection();
		call = (CallableStatement)conn.prepareCall("select * from domain.dbprocparams where upper(parametername) like upper(?)");
		call.setString(1, procName);
		res = call.executeQuery();
		// Any row in dbprocparams for this name is taken to mean a function. With no row, the name
		// is looked up as a procedure.
		if (res.next())  //then it is function, bring body from domain.functions
			call = (CallableStatement)conn.prepareCall("select definition from domain.functions where upper(functionname) like upper(?)");
		else //it is procedure so bring from domain.dbprocedures
			call = (CallableStatement)conn.prepareCall("select definition from domain.dbprocedures where upper(dbprocname) like upper(?)");
		call.setString(1, procName);
		res.close();
		res = call.executeQuery();
		
		// A definition may span several rows. They are joined in the order returned, with no
		// separator.
		while (res.next()){
			s = s+res.getString(1);
		}
	}catch(Exception ex){
		ex.printStackTrace();
	}finally{
		if(res != null){
            try{res.close();}catch(Exception ex){}
        }
        if(call != null){
            try{call.close();}catch(Exception ex){}
        }
        if(conn != null){
            try{conn.close();}catch(Exception ex){}
        }
	}
	return s;
 }
	
	
    /**
     * Inserts a report and returns its new ID from the output parameter. Header, footer and page
     * source must be non-null, as their IDs are read.
     */
    @Override
	public int addReport(int clientID,JReport report) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		int reportID = -1;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{? = call sp_addReport(?,?,?,?,?,?,?,?,?,?,?)}");
			call.registerOutParameter(1, Types.INTEGER);
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());
			// Booleans are stored as 1/0, and getReports treats only 1 as true.
			call.setInt(7, (report.isRepeatHeader())? 1:0);
			call.setInt(8, (report.isRepeatFooter())? 1:0);
			call.setInt(9, (report.isRepeatFields())? 1:0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
			// The client ID is bound last here and is not part of the update call.
			call.setInt(12, clientID);
			call.execute();
			reportID = call.getInt(1);
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
		return reportID;
	}

    @Override
	public void updateReport(int clientID,JReport report) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			// Same argument order as the insert, except the report ID comes first and no client ID
			// is sent.
			call = (CallableStatement)conn.prepareCall("{ call sp_updateReport(?,?,?,?,?,?,?,?,?,?,?)}");
			call.setInt(1, report.getID());
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());
			call.setInt(7, (report.isRepeatHeader())? 1:0);
			call.setInt(8, (report.isRepeatFooter())? 1:0);
			call.setInt(9, (report.isRepeatFields())? 1:0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
			call.execute();
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
	}

    /**
     * Returns true when at least one REPORT row was deleted.
     */
    @Override
	public boolean deleteReport(int clientID,int id) throws SQLException{
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("DELETE FROM REPORT WHERE REPORT_ID = " + id);
			
			int deletedRows = pStatment.executeUpdate();
			res = (deletedRows != 0) ? true : false;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{conn.close();}catch(Exception ex){ex.printStackTrace();}
		}
		return res;
	}

    /**
     * Inserts one column definition of a report and returns its new ID. Arguments start at index 2
     * because index 1 is the return value.
     */
    @Override
	public int addReportDetail(int clientID,JReportDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		int ID = -1;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{? = call sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.registerOutParameter(1, Types.INTEGER);
			call.setInt(2, bean.getReportID());
			call.setString(3, bean.getDisplayName());
			call.setInt(4, (bean.isIsVisible())? 1:0);
			call.setString(5, bean.getGroupName());
			call.setInt(6, bean.getWidth());
			call.setString(7, bean.getBackgroundColor());
			call.setString(8, bean.getDataBackgroundColor());
			call.setString(9, bean.getFont());
			call.setString(10, bean.getDataFont());
			call.setString(11, bean.getBorder());
			call.setString(12, bean.getDataBorder());
			call.setString(13, bean.getAlign());
			call.setString(14, bean.getDataAlign());
			call.setInt(15, bean.getAddSum());
			call.execute();
			ID = call.getInt(1);
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
		return ID;
	}

    /**
     * Returns true whenever the call completes. It does not check whether a row with this ID
     * existed.
     */
    @Override
	public boolean updateReportDetail(int clientID,JReportDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{ call sp_updateReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.setInt(1, bean.getID());
			call.setInt(2, bean.getReportID());
			call.setString(3, bean.getDisplayName());
			call.setInt(4, (bean.isIsVisible())? 1:0);
			call.setString(5, bean.getGroupName());
			call.setInt(6, bean.getWidth());
			call.setString(7, bean.getBackgroundColor());
			call.setString(8, bean.getDataBackgroundColor());
			call.setString(9, bean.getFont());
			call.setString(10, bean.getDataFont());
			call.setString(11, bean.getBorder());
			call.setString(12, bean.getDataBorder());
			call.setString(13, bean.getAlign());
			call.setString(14, bean.getDataAlign());
			call.setInt(15, bean.getAddSum());
			call.execute();
			res = true;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}
		return res;
	}

    @Override
	public boolean deleteReportDetail(int clientID,int id) throws SQLException{
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("DELETE FROM REPORT_DETAIL WHERE REPORTDETAIL_ID = " + id);
			int deletedRows = pStatment.executeUpdate();
			res = (deletedRows != 0) ? true : false;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
		return res;
	}

    /**
     * Builds every report keyed by report ID, each with its detail columns and parameters. Header,
     * footer and page source objects carry only their IDs. On any error the table holds only the
     * reports read so far.
     */
    @Override
	public Hashtable getReports(int clientID) throws SQLException{
		Hashtable reports = new Hashtable();
		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_getReports}");
			res = call.executeQuery();
			while(res.next()){
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"), 
								 res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
								 (res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1),
								 res.getString("DIR") );
				// Details are fetched per report while the outer result set stays open, so the
				// header, footer and page IDs below are still read from the current outer row.
				call = (CallableStatement)conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1, report.getID());
				res1 = call.executeQuery();
				while(res1.next()){
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID")
						, res1.getString("REPORTDETAIL_DISPLAYNAME"), (res1.getInt("REPORTDETAIL_ISVISIBLE") == 1)
						, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH")
						, res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR")
						, res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT")
						, res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER")
						, res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}
				report.setVecDetails(vecDetails);
				JReportPageSource page = new JReportPageSource();
					page.setID(res.getInt("pagesource_id"));
				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
					h.setID(res.getInt("REPORTHEADER_ID"));
				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
					f.setID(res.getInt("REPORTFOOTER_ID"));
					
				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);
				report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				// A repeated report ID replaces the earlier entry.
				reports.put(report.getID(), report);
			}
			call.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(res != null){
				try{res.close();}catch(Exception ex){}
			}
			if(call != null){
				try{call.close();}catch(Exception ex){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
			
		}
		return reports;
	}
	
    /**
     * Counts all rows in REPORT regardless of clientID. An SQLException yields 0.
     */
    @Override
	public int getReportsCount(int clientID) throws SQLException{
		CacheConnection conn = null;
		int res = 0;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("SELECT COUNT(*) AS CNT FROM REPORT");
			ResultSet result = pStatment.executeQuery();
			// COUNT(*) gives one row, so the loop sets res once.
			while(result.next()){
				res = result.getInt("CNT");
			}
		}catch(SQLException ex){
			ex.printStackTrace();
			res = 0;
		}finally{
			if(conn != null){
				conn.close();
			}
		}
		return res;
	}
	
    /**
     * The page is built entirely by Sp_GetReportsFirstPage, which takes the name first and the
     * client ID second.
     */
    @Override
	public Hashtable getReportsFirstPage(int clientID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsFirstPage(repName,clientID);
		return reports;
	}
	
    @Override
	public Hashtable getReportsNextPage(int clientID,int lastID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsNextPage(lastID,repName,clientID);
		return reports;
	}
	
    @Override
	public Hashtable getReportsPrevPage(int clientID,int firstID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsPrevPage(firstID,repName,clientID);
		return reports;
	}
	
    @Override
	public Hashtable getReportsLastPage(int clientID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsLastPage(repName,clientID);
		return reports;
	}
	
    /**
     * Reads every header/footer master with its detail lines, keyed by master ID. A CANDELETE
     * value of 1 marks it deletable, and any other value does not. Errors are printed and the
     * partial table returned.
     */
    @Override
	public Hashtable getHeadersFooters(int clientID) throws SQLException{
		Hashtable reporthf = new Hashtable();
		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_getAllHeaderFooter}");
			res = call.executeQuery();
			while(res.next()){
				JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"), res.getString("RHFM_NAME")
												, res.getString("RHFM_BGCOLOR"), res.getInt("RHFM_KIND")
												, res.getString("RHFM_BORDER"), res.getInt("CANDELETE") == 1);
				call = (CallableStatement)conn.prepareCall("{call getReportHFDetail(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1, hf.getID());
				res1 = call.executeQuery();
				while(res1.next()){
					JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID")
						, res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT")
						, res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL")
						, res1.getInt("POST_ID"), res1.getString("RHFD_ALIGN"));
					vecDetails.add(detail);
				}
				hf.setVecDetail(vecDetails);
				reporthf.put(hf.getID(), hf);
			}
			call.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(res != null){
				try{res.close();}catch(Exception ex){}
			}
			if(call != null){
				try{call.close();}catch(Exception ex){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
			
		}
		return reporthf;
	}
    /**
     * Maps each report stored procedure name to its source text. Each body lookup calls
     * getConnection again through getReportProcBody, and a failed lookup stores "" without
     * stopping the loop.
     */
    @Override
	public Hashtable getStoredProcedures(int clientID) throws SQLException{
		Hashtable prcedures = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_getReportStoredProcedures}");
			res = call.executeQuery();
			while(res.next()){
				String name = res.getString("object_name");
				prcedures.put(name,getReportProcBody(name));
			}
		call.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(res != null){
				try{res.close();}catch(Exception ex){}
			}
			if(call != null){
				try{call.close();}catch(Exception ex){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
			
		}
		return prcedures;
	}

    @Override
    public Hashtable getPageSources(int clientID) throws SQLException {
        Hashtable pageSources = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            String sql = "{call sp_getPageSource}";
            call = conn.prepareCall(sql);
            res = call.executeQuery();
            while (res.next()) {
                JReportPageSource page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),
                        res.getString("PAGESOURCE_NAME"),
                        res.getString("PAGESOURCE_WIDTH"),
                        res.getString("PAGESOURCE_HEIGHT"),
                        res.getInt("PAGESOURCE_ORIENTATION"),
                        res.getInt("CANDELETE") == 1);
                pageSources.put(page.getID(), page);
            }
            call.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return pageSources;
    }

    @Override
    public String saveReportProcText(int clientID, String procText, String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        String res = "Function Created !!";

        try {
            conn = getConnection();

            String text = procText.replace("\r", "");
            PreparedStatement pStatment = conn.prepareStatement(text);
            pStatment.execute();
            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            res = ex.getMessage();
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return res;
    }

    @Override
    public boolean deleteReportProcParams(int clientID, String procName) throws SQLException {

        CacheConnection conn = null;
        boolean res = true;
        String text = null;
        try {
            conn = getConnection();
            text = "DELETE FROM report_params WHERE upper(STOREDPROCEDURE) like upper(?)";
            PreparedStatement pStatment = conn.prepareStatement(text);
            pStatment.setString(1, procName);
            pStatment.execute();

            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return res;
    }

    @Override
    public boolean deleteProcedure(int clientID, String procName) throws SQLException {
        CacheConnection conn = null;
        boolean res = true;
        String text = null;
        try {
            conn = getConnection();
            // DDL takes no parameters: only a plain, possibly schema-qualified, name is put in it
            if (!procName.matches("[A-Za-z_][\\w$#]*(\\.[A-Za-z_][\\w$#]*)?"))
                throw new SQLException("not a function name: " + procName);
            text = "DROP FUNCTION " + procName;
            PreparedStatement pStatment = conn.prepareStatement(text);
            pStatment.execute();

            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return res;

    }

    @Override
    public Hashtable getReportsWithParams(int clientID, int nodeID) throws SQLException {
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        Hashtable htReports = null;
        try {
            htReports = getNodeEmployeeReports(clientID, nodeID);

            conn = getConnection();
            call = conn.prepareCall("{call sp_getReportParams(?)}");
            for (Enumeration e = htReports.elements(); e.hasMoreElements();) {
                FieldSet report = (FieldSet) e.nextElement();
                call.setInt(1, report.getInteger("reportID").intValue());
                res = call.executeQuery();
                v = new Vector();
                while (res.next()) {

                    JRepProcParam bean = new JRepProcParam(res.getInt("PARAM_TYPE"),
                            0,
                            res.getString("PARAM_NAME"),
                            res.getString("PARAM_VIRTUALNAME"),
                            res.getInt("PARAM_POSITION"),
                            res.getString("PARAM_DEFAULTVALUE"),
                            res.getString("PROCNAME"),
                            res.getInt("PARAM_STATUS"),
                            res.getInt("PARAM_NULLABLE"));
                    v.add(bean);
                }
                report.put("params", v);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                }
            }
            if (conn != null) {

                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return htReports;
    }

    public String saveProcParams(Vector vecParams) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        conn = getConnection();
        String xmlDoc = "<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n";
        JRepProcParam param = null;
        call = conn.prepareCall("{call sp_updateReportParam(?,?,?,?,?,?)}");
        String procName="";
        for (int i = 0; i < vecParams.size(); i++) {
            param = (JRepProcParam) vecParams.elementAt(i);
            procName = param.getProcName();
            call.setInt(1, param.getId());
            call.setString(2, param.getVirtualName());         
            call.setString(3, param.getDefValue());
            call.setInt(4, param.getStatus());
            call.setInt(5, param.getNullable());
            call.setInt(6, param.getDataType());
            call.execute();
        }
        xmlDoc += "<report-params>"
                + "<proc-name>" + procName + "</proc-name>"
                + "</report-params>";
        return xmlDoc;
    }

    public String buildReport(int clientID, Hashtable data) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        conn = getConnection();
        StringBuilder sbXMLMappingIDs = new StringBuilder();
        sbXMLMappingIDs.append("<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n");

        Vector vecDetail;

        JReport report = (JReport) data.get("report");

        Vector vecPageSrc = (Vector) data.get("vecPageSrc");
        Vector vecHeaders = (Vector) data.get("vecHeaders");
        Vector vecFooters = (Vector) data.get("vecFooters");

        String deletedItems = (String) data.get("deletedPapers");
        if (!"".equals(deletedItems)) {
            int deletedRows = deleteByIds(conn, "PAGESOURCE", "PAGESOURCE_ID", deletedItems);
            System.out.println(deletedRows + " papers deleted...");
        }

        // "deletedHeaders" and "deletedFooters" are strings containing RHFM_IDs seperated by a ','
        String deletedHeaders = (String) data.get("deletedHeaders");
        String deletedFooters = (String) data.get("deletedFooters");
        deletedItems = deletedHeaders + deletedFooters;
        if (!"".equals(deletedItems)) {
            deleteByIds(conn, "REPORT_HEADERFOOTER_MASTER", "RHFM_ID", deletedItems);
        }

        sbXMLMappingIDs.append("<report-spec>");
        addReportHeaderFooterMaster(vecHeaders, sbXMLMappingIDs, report, "header");
        addReportHeaderFooterMaster(vecFooters, sbXMLMappingIDs, report, "footer");

        int reportID = -1;
        try {
            call = conn.prepareCall("{? = call sp_addReport(?,?,"
                    + report.getHeader().getID() + "," + report.getFooter().getID() + "," + report.getPageSource().getID() + ","
                    + (report.isRepeatHeader() ? 1 : 0) + "," + (report.isRepeatFooter() ? 1 : 0) + "," + (report.isRepeatFields() ? 1 : 0) + ",?,"
                    + report.getReportType() + "," + clientID + ")}");
            call.clearParameters();
            call.setString(2, report.getName());
            call.setString(3, report.getStoredProcedureName());
            call.setString(4, report.getDir());
            call.registerOutParameter(1, Types.INTEGER);
            call.execute();
            reportID = call.getInt(1);
            sbXMLMappingIDs.append("<new-report id=\"" + reportID + "\"></new-report>");
            call.close();


            vecDetail = report.getVecDetails();

            int size = vecDetail.size();
            sbXMLMappingIDs.append("<rep-details>");
            for (int j = 0; j < size; j++) {
                JReportDetail bean = (JReportDetail) vecDetail.elementAt(j);
                call = conn.prepareCall("{? = call sp_addReportDetail(" + reportID + ",?," + (bean.isIsVisible() ? 1 : 0) + "," +
                        "?," + bean.getWidth() + ",?,?,?,?,?,?,?,?," +
                        bean.getAddSum() + ")}");
                call.clearParameters();
                call.setString(2, bean.getDisplayName());
                call.setString(3, bean.getGroupName());
                call.setString(4, bean.getBackgroundColor());
                call.setString(5, bean.getDataBackgroundColor());
                call.setString(6, bean.getFont());
                call.setString(7, bean.getDataFont());
                call.setString(8, bean.getBorder());
                call.setString(9, bean.getDataBorder());
                call.setString(10, bean.getAlign());
                call.setString(11, bean.getDataAlign());
                call.registerOutParameter(1, Types.INTEGER);
                call.execute();
                int ID = call.getInt(1);
                sbXMLMappingIDs.append("<rep-detail oldID=\"" + bean.getID() + "\" newID=\"" + ID + "\"/>");
                call.close();
            }
            sbXMLMappingIDs.append("</rep-details></report-spec>");

            PreparedStatement pStatment = conn.prepareStatement("UPDATE REPORT_PARAMS SET REPORT_ID = " + reportID + " WHERE UPPER(STOREDPROCEDURE)=UPPER(?)");
            pStatment.setString(1, report.getStoredProcedureName());
            pStatment.executeUpdate();

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        return sbXMLMappingIDs.substring(0);
    }

    private int deleteByIds(CacheConnection conn, String table, String column, String ids) throws SQLException {
        Vector idList = new Vector();
        for (String id : ids.split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() > 0) {
                idList.add(Integer.valueOf(trimmed));
            }
        }
        if (idList.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("delete from ").append(table).append(" where ").append(column).append(" in (");
        for (int i = 0; i < idList.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        PreparedStatement pStatment = conn.prepareStatement(sql.toString());
        try {
            for (int i = 0; i < idList.size(); i++) {
                pStatment.setInt(i + 1, ((Integer) idList.elementAt(i)).intValue());
            }
            return pStatment.executeUpdate();
        } finally {
            pStatment.close();
        }
    }

    public int addReportHeaderFooterMaster(Vector vecHeaders, StringBuilder xmlMappingIDs, JReport report, String kind) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        JReportHeaderFooterMaster bean;
        JReportHeaderFooterDetail det;
        Vector vecDetails;
        int masterID = -1;
        try {
            conn = getConnection();
            boolean isHeader = kind.equals("header");
            int selectedHeaderFooterID = isHeader ? report.getHeader().getID() : report.getFooter().getID();
            xmlMappingIDs.append("<rep-" + kind + "s>");
            int size = vecHeaders.size();
            for (int z = 0; z < size; z++) {
                bean = (JReportHeaderFooterMaster) vecHeaders.elementAt(z);
                call = conn.prepareCall("{? = call sp_addReportHFMaster(" + bean.getKind() + ",?,?,?)}");
                call.setString(2, bean.getName());
                call.setString(3, bean.getBackgroundColor());
                call.setString(4, bean.getBorder());
                call.registerOutParameter(1, Types.INTEGER);
                call.execute();
                masterID = call.getInt(1);
                xmlMappingIDs.append("<" + kind + " oldID=\"" + bean.getID() + "\"" + " newID=\"" + masterID + "\">");
                xmlMappingIDs.append("<details>");

                vecDetails = bean.getVecDetail();
                int size1 = vecDetails.size();
                for (int j = 0; j < size1; j++) {
                    det = (JReportHeaderFooterDetail) vecDetails.elementAt(j);
                    call = conn.prepareCall("{? = call sp_addReportHFDetail(" + masterID + "," + det.getLocation() + ",?,?,?," + det.getPostID() + ",?)}");
                    call.setString(2, det.getFont());
                    call.setString(3, det.getDescription());
                    call.setString(4, det.getUrl());
                    call.setString(5, det.getAlign());
                    call.registerOutParameter(1, Types.INTEGER);
                    call.execute();
                    int detailID = call.getInt(1);
                    xmlMappingIDs.append("<detail oldID=\"" + det.getID() + "\"" + " newID=\"" + detailID + "\"" + "/>");
                }
                xmlMappingIDs.append("</details></" + kind + ">");
            }

            xmlMappingIDs.append("</rep-" + kind + "s>");
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        return masterID;
    }

    @Override
    public JReportDefinition getReportDefinition(int reportID, String procName, Vector params) throws SQLException {
        JReportDefinition reportDef = new JReportDefinition();
        ResultSet res1 = null,  res = null;

        PreparedStatement pStatment = null;

        CallableStatement call = null;

        CacheConnection conn = null;
        JReport report;


        try {
            Vector vecReportData = execReportProcedure(procName, params);


            conn = getConnection();

            pStatment = conn.prepareStatement("select * from report where report_id = " + reportID);

            res = pStatment.executeQuery();
            if (res.next()) {
                report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1,
                        res.getInt("REPEAT_FOOTER") == 1,
                        res.getInt("REPEAT_FIELDS") == 1,
                        res.getString("DIR")
                        );
                report.setReportType(res.getInt("GENERATE_PDF"));

                reportDef.setReport(report);
                reportDef.setParams(params);

                reportDef.setVecReportData(vecReportData);

                int headerID = res.getInt("REPORTHEADER_ID");
                int footerID = res.getInt("REPORTFOOTER_ID");

                int pageSrcID = res.getInt("PAGESOURCE_ID");

                res.close();
                pStatment.close();

                pStatment = conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + headerID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportHeaderFooterMaster header = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"),
                            res1.getString("RHFM_BGCOLOR"),
                            res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"),
                            false);
                    res1.close();
                    pStatment.close();

                    call = conn.prepareCall("{call getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.setInt(1, header.getID());
                    res1 = call.executeQuery();
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"),
                                res1.getInt("RHFD_LOCATION"),
                                res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"),
                                res1.getString("RHFD_URL"),
                                res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        vecDetails.add(detail);
                    }
                    header.setVecDetail(vecDetails);
                    res1.close();
                    call.close();
                    reportDef.setHeader(header);
                }
                res1.close();
                pStatment.close();

                pStatment = conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + footerID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportHeaderFooterMaster footer = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"),
                            res1.getString("RHFM_BGCOLOR"),
                            res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"),
                            false);
                    res1.close();
                    pStatment.close();
                    call = conn.prepareCall("{call getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.setInt(1, footer.getID());
                    res1 = call.executeQuery();
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"),
                                res1.getInt("RHFD_LOCATION"),
                                res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"),
                                res1.getString("RHFD_URL"),
                                res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        detail.setPostName(res1.getString("post_name"));
                        vecDetails.add(detail);
                    }
                    footer.setVecDetail(vecDetails);
                    res1.close();
                    call.close();
                    reportDef.setFooter(footer);
                }


                pStatment = conn.prepareStatement("select * from PAGESOURCE where PAGESOURCE_ID = " + pageSrcID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportPageSource page = new JReportPageSource(res1.getInt("PAGESOURCE_ID"),
                            res1.getString("PAGESOURCE_NAME"),
                            res1.getString("PAGESOURCE_WIDTH"),
                            res1.getString("PAGESOURCE_HEIGHT"),
                            res1.getInt("PAGESOURCE_ORIENTATION"),
                            false);

                    reportDef.setPageSrc(page);
                }
                res1.close();
                pStatment.close();


                call = conn.prepareCall("{call sp_getReportFields(?)}");

                Vector vecDetails = new Vector();
                call.setInt(1, reportDef.getReport().getID());
                res1 = call.executeQuery();
                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt(1),
                            res1.getInt(2),
                            res1.getString(3),
                            res1.getInt(4) == 1,
                            res1.getString(5),
                            res1.getInt(6),
                            res1.getString(7),
                            res1.getString(8),
                            res1.getString(9),
                            res1.getString(10),
                            res1.getString(11),
                            res1.getString(12),
                            res1.getString(13),
                            res1.getString(14)
                            );
                    detail.setAddSum(res1.getInt(15));

                    vecDetails.add(detail);
                }


                reportDef.setVecDetails(vecDetails);
                res1.close();
                call.close();
                res.close();

            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return reportDef;

    }

    private Vector execReportProcedure(String name, Vector params) {
        String procName = name;
        int paramCount = 0;
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            paramCount = params.size();
            call = conn.prepareCall("{call " + procName + getParamsString(paramCount) + "}");
            bindReportParams(call, params);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            StringBuffer all;
            while (res.next()) {
                int j = 0;
                Struct struct = (Struct) res.getObject(1);
                Object array[] = struct.getAttributes();
                all = new StringBuffer((String) array[j++]);
                v.add(all.toString());
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception sqlex) {
            }
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return v;
    }

    public Hashtable getReportTemplateData() throws SQLException{
        Hashtable htData = new Hashtable();
        ResultSet res = null, res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JReport report;
        JReportDetail detail;
        JReportPageSource page;
        JReportHeaderFooterDetail detailHf;
        JReportHeaderFooterMaster hf;
        Vector vecDetails, vecReport, vecHeaderFooter, vecProc, vecPageSource;

        try {


            conn = getConnection();
            call = conn.prepareCall("{call sp_getReports}");
            res = call.executeQuery();
            vecReport = new Vector();
            while (res.next() == true) {
                report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1,
                        res.getInt("REPEAT_FOOTER") == 1,
                        res.getInt("REPEAT_FIELDS") == 1,
                        res.getString("DIR"));
                call = conn.prepareCall("{call sp_getReportDetails(?)}");
                vecDetails = new Vector();
                call.setInt(1, report.getID());
                res1 = call.executeQuery();
                while (res1.next() == true) {
                    detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"),
                            res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                            res1.getString("REPORTDETAIL_GROUPNAME"),
                            res1.getInt("REPORTDETAIL_WIDTH"),
                            res1.getString("REPORTDETAIL_BGCOLOR"),
                            res1.getString("REPORTDETAIL_DATABGCOLOR"),
                            res1.getString("REPORTDETAIL_FONT"),
                            res1.getString("REPORTDETAIL_DATAFONT"),
                            res1.getString("REPORTDETAIL_BORDER"),
                            res1.getString("REPORTDETAIL_DATABORDER"),
                            res1.getString("REPORTDETAIL_ALIGN"),
                            res1.getString("REPORTDETAIL_DATAALIGN"));
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);
                }
                report.setVecDetails(vecDetails);
                vecReport.add(report);
            }
            call.close();
            htData.put("reports", vecReport);

            call = conn.prepareCall("{call sp_getReportStoredProcedures}");
            res = call.executeQuery();
            vecProc = new Vector();
            while (res.next() == true) {
                vecProc.add(res.getString("object_name"));
            }
            call.close();
            htData.put("procedures", vecProc);

            call = conn.prepareCall("{call sp_getPageSource}");
            res = call.executeQuery();
            vecPageSource = new Vector();
            while (res.next() == true) {
                page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),
                        res.getString("PAGESOURCE_NAME"),
                        res.getString("PAGESOURCE_WIDTH"),
                        res.getString("PAGESOURCE_HEIGHT"),
                        res.getInt("PAGESOURCE_ORIENTATION"),
                        res.getInt("CANDELETE") == 1);
                vecPageSource.add(page);
            }
            call.close();
            htData.put("pages", vecPageSource);

            call = conn.prepareCall("{call sp_getAllHeaderFooter}");
            res = call.executeQuery();
            vecHeaderFooter = new Vector();
            while (res.next() == true) {
                hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
                        res.getString("RHFM_NAME"),
                        res.getString("RHFM_BGCOLOR"),
                        res.getInt("RHFM_KIND"),
                        res.getString("RHFM_BORDER"),
                        res.getInt("CANDELETE") == 1);
                call = conn.prepareCall("{call getReportHFDetail(?)}");
                vecDetails = new Vector();
                call.setInt(1, hf.getID());
                res1 = call.executeQuery();
                while (res1.next() == true) {
                    detailHf = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                            res1.getInt("RHFM_ID"),
                            res1.getInt("RHFD_LOCATION"),
                            res1.getString("RHFD_FONT"),
                            res1.getString("RHFD_DESCRIPTION"),
                            res1.getString("RHFD_URL"),
                            res1.getInt("POST_ID"),
                            res1.getString("RHFD_ALIGN"));
                    vecDetails.add(detailHf);
                }
                hf.setVecDetail(vecDetails);
                vecHeaderFooter.add(hf);
            }
            htData.put("headerfooters", vecHeaderFooter);
            call.close();
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception sqlex) {
            }
        } finally {
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }
        return htData;
    }

    private String getParamsString(int count) {
        String str = "";
        int i = 0;
        if (count <= 0) {
            return "";
        }

        str += "(";
        for (i = 0; i < count; i++) {
            str += "?,";
        }
        str = str.substring(0, str.length() - 1);
        str += ")";
        return str;
    }

    public String saveReportProcText(long clientId, String procText, String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        String res = "Function Created !!";
        String text = "";
        try {
            conn = getConnection();

            text = procText.replace("\r", "");
            PreparedStatement pStatment = conn.prepareStatement(text);
            pStatment.execute();
            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            res = ex.getMessage();
        } finally {
            if (conn != null) {
                conn.close();
            }
        }
        return res;
    }

    //--------------------------------------------------------------------------
    @Override
    public void createSearch(String searchTableName) throws java.sql.SQLException, SQLException, IOException {
        try {
            searchTableName = searchTableName.replaceAll("-", "_");
            Sp_CreateSearchTable(searchTableName);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    //--------------------------------------------------------------------------
    // function: Sp_CopyNode
    @Override
    public void copyNode(inNode node, int to) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            Sp_CopyNode(node.getId(), node.getParent(), to);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    //--------------------------------------------------------------------------
    // function: sp_deleteNode

    @Override
    public void deleteNode(int nodeID, int ParentID) throws SQLException {
        try {
            Sp_DeleteNode(nodeID, ParentID);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void setUserMode(int userId, int userMode) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserMode(?,?)}");
            call.setInt(1, userId);
            call.setInt(2, userMode);
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setUserType(int userId, int userType) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserType(?,?)}");
            call.setInt(1, userId);
            call.setInt(2, userType);
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void updateAdminDescriptor(int userId, FieldSet item) throws SQLException {
        int j = 0, val = 0;
        int descriptor[] = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            descriptor = (int[]) item.get("descriptor");
            for (j = 1; j <= 21; j++) {
                val = descriptor[j];
                call = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                call.setInt(1, j);
                call.setInt(2, userId);
                call.setInt(3, val);
                call.execute();
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception sqlex) {
            }
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public inDocument createDocument(inDocument doc,
            String indexArr,
            int userId,
            String userName,
            String userhost,
            String serverMachine,
            String params)
            throws SQLException {

        // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Step # 1 - Variables Declaration and Initiation
        String datetime = DateTime.getDateTimeString();
        long docid = Sp_CreateDocument(doc.getname(),
                doc.getParentID(),
                doc.getDocType().getID(),
                userName,
                datetime,
                doc.getDescription(),
                doc.getTimeToLive(),
                doc.getTimeToLiveAction_id());
        doc.setID(docid);
        doc.setDateCreated(datetime);
        doc.setDateModefied(datetime);
        doc.setCreator(userId);
        doc.setPageCount(0);
        return doc;
    }

    @Override
    public void insertNoneVisibleIndices(long docId, int userId) throws SQLException {
        Sp_InsertNoneVisibleIndices(docId, userId);
    }

    @Override
    public void updateAllIndices(long documentID,
            String userName,
            String indexArr,
            String userhost,
            String serverMachine,
            int clientID,
            String params) throws SQLException {
        long indexid = 0;
        String value = "";
        CallableStatement call = null;
        CacheConnection conn = null;
        String indexarrtemp = indexArr;

        try {
            conn = getConnection();
            // ----------------------------------------------------------------------------------
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Get Index id and its value and update it
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< we receive index1 id,value1,index2 id,value2,...
            do {
                indexid = Long.parseLong(indexarrtemp.substring(0, indexarrtemp.indexOf(",")));
                indexarrtemp = indexarrtemp.substring(indexarrtemp.indexOf(",") + 1, indexarrtemp.length());
                value = indexarrtemp.substring(0,
                        indexarrtemp.indexOf(",") == -1 ? indexarrtemp.length() : indexarrtemp.indexOf(","));
                indexarrtemp = indexarrtemp.substring(indexarrtemp.indexOf(",") + 1, indexarrtemp.length());
                // updating indices values
                call = conn.prepareCall("{call sp_updatedocumentIndexValues(?,?,?)}");
                call.setLong(1, documentID);
                call.setString(2, value);
                call.setLong(3, indexid);
                call.execute();
            } while (indexarrtemp.indexOf(",") != -1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void deleteFromHistory(long docId,
            String date,
            int userId) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Step # 1 -- Variables Declaration
            conn = getConnection();
            String tempdate = date;

            if (!"".equals(tempdate) && tempdate != null) {
                // Date and Time come in DD-MM-YYYY HH:MM format
                // and are converted to YYYYMMDDHHMMSS.
                // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Extract Day, Month, Year,Hours and Minutes from
                // the date format [DD-MM-YYYY HH:MM]
                // 1- Day.
                int day = Integer.parseInt(tempdate.substring(0, tempdate.indexOf("-")));
                tempdate = tempdate.substring(tempdate.indexOf("-") + 1);
                // 2- month.
                int month = Integer.parseInt(tempdate.substring(0, tempdate.indexOf("-")));
                tempdate = tempdate.substring(tempdate.indexOf("-") + 1);
                // 3- Year.
                int year = Integer.parseInt(tempdate.substring(0, tempdate.indexOf(" ")));
                tempdate = tempdate.substring(tempdate.indexOf(" ") + 1);
                // 4- Hours.
                int hour = Integer.parseInt(tempdate.substring(0, tempdate.indexOf(":")));
                tempdate = tempdate.substring(tempdate.indexOf(":") + 1);
                // 5- Minutes.
                int minute = Integer.parseInt(tempdate.substring(0, tempdate.length()));
                tempdate = year + lpad(month + "", 2, "0") + lpad(day + "", 2, "0") + lpad(hour + "", 2, "0") + lpad(minute + "", 2, "0") + "00";
            }
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Step # 2 - Deletion of History items
            call = conn.prepareCall("{call sp_deleteFromHistory(?,?,?)}");
            call.setLong(1, docId);
            call.setInt(2, userId);
            call.setString(3, tempdate);
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void copyDocument(long docId, int nodeID, int userId) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_copyDocument(?,?,?,?)}");
            call.setLong(1, docId);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getResCount(String searchTableName, int userid) throws java.sql.SQLException {
        int res = 0;
        try {
            searchTableName = searchTableName.replaceAll("-", "_");

            res = Sp_GetResCount(searchTableName);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        return res;
    }

    @Override
    public void formDesignerWrite(int docType, String inner, String outer, String xml) throws SQLException, IOException {
    }

    @Override
    public Hashtable getUsers_V4(long clientId) throws SQLException {
        Hashtable users = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        FieldSet user = null;
        FieldSet desc = null;
        Vector vec = null;
        int h = 0;
        int userID = 0;
        int userLevel = 1000;
        CallableStatement call = null;
        CallableStatement call1 = null;
        CallableStatement call2 = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getUsers()}");
            res = call.executeQuery();
            while (res.next() == true) {
                user = new FieldSet();
                userID = res.getInt("user_id");
                user.setField("userID", userID);
                user.setField("userName", res.getString("user_name"));
                user.setField("password", res.getString("password"));
                user.setField("roleID", res.getInt("role_id"));
                user.setField("active", res.getInt("active"));
                user.setField("userType", res.getInt("user_type"));
                user.setField("userMode", res.getInt("user_mode"));
                // ------------------------------------------------------------------------------
                // Get User Descriptor
                call1 = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
                call1.setInt(1, userID);
                res1 = call1.executeQuery();
                h = 0;
                vec = new Vector();
                if (userID != 2) {
                    while (res1.next()) {
                        h++;
                        desc = new FieldSet();
                        desc.setField("nodeID", res1.getInt("node_id"));
                        desc.setField("roleValue", res1.getInt("role_value"));
                        vec.add(desc);
                    } // end while
                    if (h == 0) // default
                    {
                        for (int i = 1; i <= 20; i++) {
                            desc = new FieldSet();
                            desc.setField("nodeID", i);
                            desc.setField("roleValue", 0);
                            vec.add(desc);
                        }
                    }
                } // End If
                else {
                    for (int i = 1; i <= 20; i++) {
                        desc = new FieldSet();
                        desc.setField("nodeID", i);
                        desc.setField("roleValue", 31);
                        vec.add(desc);
                    }
                }
                res1.close();
                call1.close();
                // ------------------------------------------------------------------------------
                // Get User Level
                call2 = conn.prepareCall("{call sp_getUserLevel(?,?)}");
                call2.setInt(1, userID);
                call2.registerOutParameter(2, Types.INTEGER);
                call2.execute();
                userLevel = call2.getInt(2);
                call2.close();
                user.setField("userLevel", userLevel);
                // add descriptor to user fieldset.
                user.put("descriptor", vec);
                // --------------------------- -------------------------------------------------
                users.put(userID, user);
            } //End while
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (users);
    }

  @Override
  public void updateUser_V4(long clientId, FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CallableStatement calll = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{call sp_updateUser(?,?,?,?,?,?)}";
      call = conn.prepareCall(query);
      // Positions must match sp_updateUser's parameter order. The ++i counter keeps them in step,
      // so both branches of the role check below must consume exactly one slot.
      call.setInt(++i, item.getInteger("userID").intValue());
      call.setString(++i, item.getString("userName"));
      // A missing or zero role is sent as SQL NULL rather than as 0.
      int roleID = item.getInteger("roleID", 0).intValue();
      if (roleID != 0) {
        call.setInt(++i, roleID);
      }
      else {
        call.setNull( ++i, java.sql.Types.INTEGER);
      }
      call.setInt(++i, item.getInteger("active", 0).intValue());
      call.setInt(++i, item.getInteger("userType", 0).intValue());
      call.setInt(++i, item.getInteger("userMode", 0).intValue());
      // The user row is written before the descriptors. A failure in the descriptor loop therefore
      // leaves the user update in place.
      call.execute();
      // user type 0 also stores the 21 descriptor values
      if (item.getInteger("userType", 0).intValue() == 0) {
        // The descriptor array is read at indices 1 to 21, so it needs at least 22 elements. Index
        // 0 is never read. A shorter array or a null element throws before the remaining
        // descriptors are written, and the user row from the call above stays updated.
        Integer[] n = (Integer[]) item.get("descriptor");
        // One stored procedure call is made per descriptor, so this is 21 round trips. j is the
        // descriptor number passed as the first argument.
        for (int j = 1; j <= 21; j++) {
          int val = n[j].intValue();
          String queryy =
              "{call sp_updateAdminDescriptor(?,?,?)}";
          calll = conn.prepareCall(queryy);
          calll.setInt(1, j);
          calll.setInt(2, item.getInteger("userID").intValue());
          calll.setInt(3, val);
          calll.execute();
        }
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
  }
@Override
public Hashtable getDocumentTypes_V4(int userID) throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    hash = Sp_GetDocTypes_V4(userID);
    return hash;
}


  public Hashtable getDocTypeUsersSecurity_V4(long clientId, int doctypeID) throws
      SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getDocTypeUsersSecurity(?)}";
      call = conn.prepareCall(query);
      call.setInt(1, doctypeID);
      res = call.executeQuery();
      while (res.next()) {
        FieldSet user = new FieldSet();
        // Every row carries the requested doctypeID so that an entry can stand on its own once it
        // is taken out of the table.
        user.setField("doctypeID", doctypeID);
        user.setField("userID", res.getInt("user_id"));
        user.setField("userType", res.getInt("user_type"));
        user.setField("userName", res.getString("user_name"));
        user.setField("roleValue", res.getInt("role"));
        // Entries are keyed by user id, so a repeated id in the result keeps only the last row.
        hash.put(user.getInteger("userID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    return hash;
  }

  public Hashtable getDocTypeGroupsSecurity_V4(long clientId, int doctypeID) throws
      SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getDocTypeGroupsSecurity(?)}";
      call = conn.prepareCall(query);
      call.setInt(1, doctypeID);
      res = call.executeQuery();
      while (res.next()) {
        FieldSet user = new FieldSet();
        user.setField("doctypeID", doctypeID);
        user.setField("groupID", res.getInt("group_id"));
        user.setField("groupName", res.getString("group_name"));
        user.setField("roleValue", res.getInt("role"));
        // Entries are keyed by group id, so a repeated id keeps only the last row.
        hash.put(user.getInteger("groupID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    return hash;
  }

  public Hashtable getIndexUsersSecurity_V4(long indexID) throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getIndexUsersSecurity(?)}";
      call = conn.prepareCall(query);
      call.setLong(1, indexID);
      res = call.executeQuery();
      // This reads only the first row, so the returned table holds at most one entry.
      if (res.next()) {
        FieldSet user = new FieldSet();
        user.setField("indexID", indexID);
        user.setField("userID", res.getInt("user_id"));
        user.setField("userName", res.getString("user_name"));
        user.setField("roleValue", res.getInt("role"));
        hash.put(user.getInteger("userID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    return hash;
  }

public Hashtable getDocTypeIndices_V4(int userID, int doctypeID)
throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    // The helper takes doctypeID before userID, the reverse of this method's parameter order.
    hash = Sp_GetDoctypeIndices_v4(doctypeID, userID, true);
    return hash;
}

  public Hashtable getIndexGroupsSecurity_V4(long indexID) throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getIndexGroupsSecurity(?)}";
      call = conn.prepareCall(query);
      call.setLong(1, indexID);
      res = call.executeQuery();
      // This reads only the first row, so the returned table holds at most one entry.
      if (res.next()) {
        FieldSet user = new FieldSet();
        user.setField("indexID", indexID);
        user.setField("groupID", res.getInt("group_id"));
        user.setField("groupName", res.getString("group_name"));
        user.setField("roleValue", res.getInt("role"));
        hash.put(user.getInteger("groupID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    return hash;
  }

  @Override
  public int addUser_V4(long clientId, FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CallableStatement calll = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = null;
      int roleID = item.getInteger("roleID", 0).intValue();
      query = "{? = call sp_addUser(?,?,?,?,?)}";
      call = conn.prepareCall(query);
      // Slot 1 is the procedure's return value, so the input parameters start at position 2.
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      // String.valueOf turns a null userName into the text "null", not SQL NULL. The same applies
      // to every String.valueOf argument in this class.
      call.setString(++i, String.valueOf(item.getString("userName")));
      if (roleID != 0) {
        call.setInt(++i, roleID);
      }
      else {
        call.setNull(++i, java.sql.Types.INTEGER);
      }
      // Unlike updateUser_V4, no default of 0 is applied to active here. The Integer from the item
      // is passed as it is.
      call.setObject(++i, item.getInteger("active"), java.sql.Types.INTEGER);
      call.setInt(++i, item.getInteger("userType", 0).intValue());
      call.setInt(++i, item.getInteger("userMode", 0).intValue());
      call.execute();
      // The return value of sp_addUser is the new user's id. The descriptor rows below are written
      // against it, so they must run after execute, not before.
      res = call.getInt(1);
      // user type 0 also stores the 21 descriptor values
      if (item.getInteger("userType", 0).intValue() == 0) {
        // Same rule as in updateUser_V4: the descriptor array needs at least 22 elements, and only
        // indices 1 to 21 are read.
        Integer[] n = (Integer[]) item.get("descriptor");
        for (int j = 1; j <= 21; j++) {
          int val = n[j].intValue();
          query = "{call sp_updateAdminDescriptor(?,?,?)}";
          calll = conn.prepareCall(query);
          calll.setInt(1, j);
          // This is the id just returned by sp_addUser, not the caller's userID field, which a new
          // user does not have yet.
          calll.setInt(2, res);
          calll.setInt(3, val);
          calll.execute();
        }
      }
      if (calll != null) {
        calll.close();
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }



  @Override
  public int addLog(FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call sp_Log(?,?,?,?,?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.setObject(++i, item.getInteger("opid"), java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(item.getString("param")));
      call.setObject(++i, item.getInteger("userID"), java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(item.getString("userhosts")));
      call.setString(++i, String.valueOf(item.getString("serverHost")));
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    return res;
  }

  @Override
  public int getOpID(String opreationName) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call sp_getOperationID(?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(opreationName));
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    return res;
  }

  @Override
  public boolean isLog(String opreationName) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call SP_isLog(?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(opreationName));
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    // Only a return value of exactly 1 counts as logging enabled. Any other value gives false.
    if (res == 1) {
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public Hashtable getLog(FieldSet searchItem, String searchType) throws
      SQLException {
    Hashtable htItems = new java.util.Hashtable();

    // Comparing from the literal side lets a null searchType through without an exception. An
    // unrecognised type returns the empty table created above, not null.
    if ("firstPage".equals(searchType)) {
      // Missing opID and userID filters are sent as -1. The same seven filters go, in the same
      // order, to each of the four page helpers.
      htItems = Sp_GetLogFirstPage(searchItem.getInteger("opID", -1),
                                   searchItem.getString("param"),
                                   searchItem.getInteger("userID", -1),
                                   searchItem.getString("userHost"),
                                   searchItem.getString("serverHost"),
                                   searchItem.getString("fDate"),
                                   searchItem.getString("tDate"),
                                   1);
    }
    else if ("nextPage".equals(searchType)) {
      htItems = Sp_GetLogNextPage(searchItem.getInteger("opID", -1),
                                  searchItem.getString("param"),
                                  searchItem.getInteger("userID", -1),
                                  searchItem.getString("userHost"),
                                  searchItem.getString("serverHost"),
                                  searchItem.getString("fDate"),
                                  searchItem.getString("tDate"),
                                  1, 1);
    }
    else if ("prevPage".equals(searchType)) {
      htItems = Sp_GetLogPrevPage(searchItem.getInteger("opID", -1),
                                  searchItem.getString("param"),
                                  searchItem.getInteger("userID", -1),
                                  searchItem.getString("userHost"),
                                  searchItem.getString("serverHost"),
                                  searchItem.getString("fDate"),
                                  searchItem.getString("tDate"),
                                  1, 1);
    }
    else if ("lastPage".equals(searchType)) {
      htItems = Sp_GetLogLastPage(searchItem.getInteger("opID", -1),
                                  searchItem.getString("param"),
                                  searchItem.getInteger("userID", -1),
                                  searchItem.getString("userHost"),
                                  searchItem.getString("serverHost"),
                                  searchItem.getString("fDate"),
                                  searchItem.getString("tDate"),
                                  1);
    }

    return htItems;
  }

  @Override
  public int getLogPageCount() throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0, j = 0;
    try {
      conn = getConnection();
      // The procedure name carries the dbo schema prefix, unlike the other calls in this class.
      String query = "{? = call dbo.sp_GetPageCount}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.execute();
      res = call.getInt(1);
      // The finally block closes the statement again. Closing an already-closed JDBC statement has
      // no effect.
      call.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }

  @Override
  public void deleteLog(int ID) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{ call  sp_DeleteLog(?)}";
      call = conn.prepareCall(query);
      call.setInt(1, ID);
      call.execute();
    }
    catch (SQLException ex) {
      // Failures are printed and not rethrown, so a caller cannot tell a failed delete from a
      // successful one.
      ex.printStackTrace();
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
  }

  @Override
  public Hashtable getParamaters(String paramaterType) throws SQLException {
    // This stays null if anything fails before the table is created below, because every exception
    // is caught and only printed.
    Hashtable htItems = null;
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;


    try {
      int ii = 0;
      conn = getConnection();
      String query = "{call sp_GetParamaters}";
      call = conn.prepareCall(query);
      res = call.executeQuery();
      htItems = new java.util.Hashtable();

      while (res.next()) {
        FieldSet item = new FieldSet();
        String itemID = res.getString("paramater_name");
        item.setField("paramaterName", itemID);
        item.setField("paramaterID", res.getInt("paramater_id"));
        item.setField("paramaterValue", res.getString("paramater_value"));
        // Entries are keyed by parameter name, so a repeated name keeps only its last row.
        htItems.put(itemID, item);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {;}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {;}
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {;}
    }
    return htItems;
  }

  @Override
  public void initParamaters() throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{ call sp_initParamaters}";
      call = conn.prepareCall(query);
      call.execute();
    }
    catch (SQLException ex) {
      // Failures are printed and not rethrown despite the throws clause.
      ex.printStackTrace();
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
  }

  @Override
  public int updateParamaters(FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0, j = 0;
    try {
      conn = getConnection();
      // The parameter name is a literal in the call text, so only the value is bound. Position 1
      // is the return value and position 2 is the value.
      String query = "{? = call sp_UpdateParamaters('logFileDir',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("logFileDir")));
      call.execute();

      // Each parameter is updated by a separate procedure call, in a fixed order. A failure stops
      // the later ones.
      query = "{? = call sp_UpdateParamaters('maxLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("maxLogRecord")));
      call.execute();

      query = "{? = call sp_UpdateParamaters('expiredLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("expiredLogRecord")));
      call.execute();
      // Only the third update's return value is reported. The results of the first two are not
      // read.
      res = call.getInt(1);
      call.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      // Rollback is attempted when any of the three updates fails. Whether earlier updates are
      // undone depends on the connection's commit mode.
      conn.rollback();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }

  @Override
  public int restoreDefaultParamaters() throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call sp_RestoreDefaultParamaters}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
    }
    return res;
  }

  @Override
  public int saveAsDefaultParamaters(FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0, j = 0;
    try {
      conn = getConnection();
      String query = "{? = call  sp_saveAsDefaultParamaters('logFileDir',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("logFileDir")));
      call.execute();

      query = "{? = call  sp_saveAsDefaultParamaters('maxLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("maxLogRecord")));
      call.execute();

      query = "{? = call  sp_saveAsDefaultParamaters('expiredLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("expiredLogRecord")));
      call.execute();
      // Only the expiredLogRecord save's return value is reported.
      res = call.getInt(1);
      call.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }

  @Override
  public Hashtable getFreeSpaceWithinDataFiles() throws SQLException {
    // This stays null if anything fails before the table is created, because every exception is
    // caught and only printed.
    Hashtable htItems = null;
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;


    try {
      int ii = 0;
      conn = getConnection();
      String query = "{call sp_FreeSpaceWithinDataFiles}";
      call = conn.prepareCall(query);
      res = call.executeQuery();
      // Rows get keys 1, 2, 3 and so on in result order. For example, three data files give keys 1
      // to 3.
      int itemID = 0;
      htItems = new java.util.Hashtable();
      while (res.next()) {
        itemID++;
        FieldSet item = new FieldSet();
        item.setField("itemID", itemID);
        // Readers must use this exact key text, including its spelling.
        item.setField("fielName", res.getString("FILE_NAME"));
        // Sizes are kept as the strings the procedure returns, not as numbers.
        item.setField("allocatedMb", res.getString("ALLOCATED_MB"));
        item.setField("usedMb", res.getString("USED_MB"));
        item.setField("freeSpaceMb", res.getString("FREE_SPACE_MB"));
        htItems.put(itemID, item);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {;}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {;}
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {;}
    }
    return htItems;
  }

    /**
     * Returns the free space within the table spaces, one FieldSet per row
     * keyed by its row number. Errors are printed and the rows read so far
     * are returned.
     */
    @Override
    public Hashtable getFreeSpaceWithinTableSpaces() throws SQLException {
        // Stays null if getConnection, prepareCall or executeQuery fails, because the table is
        // only created once the query has run; callers then get null rather than an empty table. A
        // query with no rows gives an empty table, and a failure while reading rows gives the rows
        // stored so far.
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_FreeSpaceWithinTableSpaces}");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("tablespaceName", res.getString("tablespace_name"));
                // Readers of this item must use the key as spelled here, fielName.
                item.setField("fielName", res.getString("FILE_NAME"));
                item.setField("mByte", res.getString("MBYTE"));
                item.setField("mbFree", res.getString("MBFREE"));
                item.setField("mBmax", res.getString("MB_MAX"));
                // Keys are Integer row numbers starting at 1 and equal to the item's itemID, so
                // the third row is stored under 3 with itemID 3. Iterating a Hashtable does not
                // follow this numbering; look rows up by key to keep their order.
                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // Closed in reverse order of opening: result set, statement, connection. Each close
            // has its own try so a failure in one still lets the next run, and such failures are
            // dropped without a trace.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;

    }

    /**
     * Returns, per table space, how many extents fit before it is full, one
     * FieldSet per row keyed by its row number.
     */
    @Override
    public Hashtable getTablespaceBeforItFull() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_tablespaceBeforItFull }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("tablespaceName", res.getString("tablespace_name"));
                // getInt yields 0 for a SQL NULL, so a missing value cannot be told apart from a
                // real zero in these fields.
                item.setField("largestFreeeSpace", res.getInt("Largest_freespace"));
                item.setField("maximumNextExtent", res.getInt("Maximum_next_extent"));
                item.setField("extentsBeforFull", res.getInt("Extents_Befor_full"));

                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;
    }

    /**
     * Returns the extent warnings, one FieldSet per row keyed by its row
     * number.
     */
    @Override
    public Hashtable getEXTWARNING() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getEXTWARNING }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("tablespaceName", res.getString("tablespace_name"));
                // Stored under the same key as Largest_freespace in getTablespaceBeforItFull,
                // though read here from the Largest_Free column.
                item.setField("largestFreeeSpace", res.getInt("Largest_Free"));
                item.setField("owner", res.getString("owner"));
                item.setField("segmentType", res.getString("segment_type"));
                item.setField("segmentName", res.getString("segment_name"));
                item.setField("nextExtent", res.getInt("next_extent"));

                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;

    }

    /**
     * Returns the extent errors, one FieldSet per row keyed by its row
     * number.
     */
    @Override
    public Hashtable getExtError() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getExtError }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("segmentName", res.getString("Sname"));
                item.setField("segmentType", res.getString("Stype"));
                item.setField("size", res.getInt("Size"));
                item.setField("next", res.getInt("Next"));
                item.setField("tableSpaceName", res.getString("TName"));

                htItems.put(rowCount, item);

            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;
    }

    /**
     * Returns the high water mark data for the table named by the
     * "tableName" field of searchItem, one FieldSet per row keyed by its row
     * number.
     */
    @Override
    public Hashtable getHighWaterMark(FieldSet searchItem) throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getHighWaterMark(?) }");

            // ++i makes the index 1 for the single placeholder. A null searchItem throws here
            // after the connection is already open; the exception is caught below, the connection
            // closed, and null returned.
            call.setString(++i, searchItem.getString("tableName"));
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("owner", res.getString("owner"));
                item.setField("tableName", res.getString("table_name"));
                item.setField("numRows", res.getString("num_rows"));
                item.setField("avgSpace", res.getInt("avg_space"));
                item.setField("avgRowLen", res.getInt("avg_row_len"));
                item.setField("allocateBlocks", res.getString("alcblks"));
                item.setField("emptyBlocks", res.getString("empty_blocks"));
                // Readers of this item must use the key as spelled here, highWaaterMark.
                item.setField("highWaaterMark", res.getString("hgwtr"));

                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;
    }

    /**
     * Returns the storage check per segment type, one FieldSet per row keyed
     * by its row number.
     */
    @Override
    public Hashtable getCheckingStorage() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getCheckingStorage }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("segmentType", res.getString("segment_type"));
                item.setField("averageSegmSize", res.getInt("averageSegmSize"));
                item.setField("nextExtent", res.getString("nextExtent"));
                item.setField("pctIncrease", res.getString("pct_increase"));
                item.setField("currentExtents", res.getString("currentExtents"));
                item.setField("maximumExtents", res.getString("maximumExtents"));
                // The column label includes the # sign and has to match the procedure's result set
                // exactly.
                item.setField("total", res.getInt("total#"));

                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;
    }

    /**
     * Returns the database growth per month, one FieldSet per row keyed by
     * its row number.
     */
    @Override
    public Hashtable getDBGrowthPerMonth() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_GetDBGrowthPerMonth}");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("perMonth", res.getString("perMonth"));
                item.setField("growthInMeg", res.getString("growthInMeg"));

                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;
    }

    /**
     * Returns the invalid database objects, one FieldSet per row keyed by
     * its row number.
     */
    @Override
    public Hashtable getInvalidObjects() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_GetInvalidObjects}");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                // These keys use their own capitalisation, OWNER and ObjectID, unlike owner
                // elsewhere in this class; lookups must match it exactly.
                item.setField("OWNER", res.getString("OWNER"));
                item.setField("objectName", res.getString("OBJECT_NAME"));
                item.setField("subObjectName", res.getString("SUBOBJECT_NAME"));
                item.setField("ObjectID", res.getInt("OBJECT_ID"));
                item.setField("dataObjectID", res.getInt("DATA_OBJECT_ID"));
                item.setField("objectType", res.getString("OBJECT_TYPE"));
                item.setField("created", res.getString("CREATED"));
                item.setField("lastDdlTime", res.getString("LAST_DDL_TIME"));
                item.setField("timeStamp", res.getString("TIMESTAMP"));
                item.setField("status", res.getString("STATUS"));
                item.setField("temporary", res.getString("TEMPORARY"));
                item.setField("generated", res.getString("GENERATED"));
                item.setField("secondary", res.getString("SECONDARY"));

                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {

                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {

                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }

        }
        return htItems;
    }

    /**
     * Loads the report with the given repID together with its detail rows, kept in the order
     * sp_getReportDetails returns them. Unlike the Hashtable methods, SQL errors are rethrown
     * rather than swallowed.
     */
    @Override
    public JReport getReport(int clientId, int repID) throws SQLException {
        ResultSet res = null, res1 = null;
        JReport report = new JReport();
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getReportByID(?)}");
            call.setInt(1, repID);
            res = call.executeQuery();
            // The result of next() is not checked, so when sp_getReportByID returns no row the
            // column reads below throw SQLException, which is printed and rethrown to the caller.
            res.next();
            // Each REPEAT_ flag is true only when its column holds 1; 0, 2 or a SQL NULL (read as
            // 0) all give false.
            report = new JReport(res.getInt("REPORT_ID"),
                    res.getString("REPORT_NAME"),
                    res.getString("REPORT_STOREDPROCEDURE"),
                    res.getInt("REPEAT_HEADER") == 1,
                    res.getInt("REPEAT_FOOTER") == 1,
                    res.getInt("REPEAT_FIELDS") == 1,
                    res.getString("DIR"));
            // The first statement and result set are closed here because both variables are reused
            // for the details query; the finally block only closes whatever they hold last.
            call.close();
            res.close();

            call = conn.prepareCall("{call sp_getReportDetails(?)}");
            Vector vecDetails = new Vector();
            JReportDetail detail;
            // The details are looked up by the REPORT_ID read from the row, not by repID as passed
            // in.
            call.setInt(1, report.getID());
            res = call.executeQuery();

            while (res.next()) {
                detail = new JReportDetail(res.getInt("REPORTDETAIL_ID"),
                        res.getInt("REPORT_ID"),
                        res.getString("REPORTDETAIL_DISPLAYNAME"),
                        res.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                        res.getString("REPORTDETAIL_GROUPNAME"),
                        res.getInt("REPORTDETAIL_WIDTH"),
                        res.getString("REPORTDETAIL_BGCOLOR"),
                        res.getString("REPORTDETAIL_DATABGCOLOR"),
                        res.getString("REPORTDETAIL_FONT"),
                        res.getString("REPORTDETAIL_DATAFONT"),
                        res.getString("REPORTDETAIL_BORDER"),
                        res.getString("REPORTDETAIL_DATABORDER"),
                        res.getString("REPORTDETAIL_ALIGN"),
                        res.getString("REPORTDETAIL_DATAALIGN"));
                // ADD_SUM is set after construction because the constructor call above does not
                // take it; the raw int is passed on unchanged.
                detail.setAddSum(res.getInt("ADD_SUM"));
                vecDetails.add(detail);
            }
            report.setVecDetails(vecDetails);
            return report;

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Close errors are printed but not rethrown, so they never replace the exception in
            // flight or the report already being returned.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
	@Override
	public Hashtable getReportsWithSecurity(int userID) throws SQLException
	{
		Hashtable reports = new Hashtable( );
		ResultSet res = null, res1 = null, res2 = null;
		CallableStatement call = null, call1 = null, call2 = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getSecurityReports(?)}" );
			call.setInt( 1, userID );
			// For each report, two more procedures run on the same connection while this result
			// set is still open. The connection must therefore allow several open statements at
			// once.
			for ( res = call.executeQuery( ); res.next( ); )
			{
				FieldSet report = new FieldSet( );
				report.setField( "reportID", res.getInt( "REPORT_ID" ) );
				report.setField( "reportName", res.getString( "REPORT_NAME" ) );
				report.setField( "reportCreator", res.getString( "creator_name" ) );

				call1 = conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1 = call1.executeQuery( );
				Vector vecUsers = new Vector( );
				while ( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID", res1.getInt( "user_id" ) );
					userRole.setField( "userName", res1.getString( "user_name" ) );
					userRole.setField( "roleValue", res1.getInt( "role" ) );
					userRole.setField( "level", res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				// The inner result set and statement are closed on each pass. The finally block
				// only closes the outer ones, so an exception partway through a report leaves that
				// report's inner ones open.
				res1.close( );
				call1.close( );
				// Each entry in userRole holds userID, userName, roleValue and level. Entries keep
				// the order the procedure returns them in.
				report.put( "userRole", vecUsers );

				call2 = conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2 = call2.executeQuery( );
				Vector vecGroups = new Vector( );
				while ( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID", res2.getInt( "group_id" ) );
					userRole.setField( "groupName", res2.getString( "group_name" ) );
					userRole.setField( "roleValue", res2.getInt( "role" ) );
					userRole.setField( "level", res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				// Group entries mirror the user entries, with groupID and groupName in place of
				// the user fields.
				report.put( "groupRole", vecGroups );

				// Keyed by REPORT_ID. If the procedure returns the same ID twice, the last row
				// replaces the earlier one.
				reports.put( res.getInt( "REPORT_ID" ), report );
			}
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception e )
				{
					call = null;
				}
			// If getConnection threw, conn is null. The resulting NullPointerException is caught
			// here, so the original SQLException still reaches the caller.
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				call = null;

			}
		}
		return reports;
	}

	@Override
	public Hashtable getUnallocatedReports(int userID) throws SQLException
	{
		Hashtable reports = new Hashtable( );
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getUnallocatedReports(?)}" );
			call.setInt( 1, userID );
			for ( res = call.executeQuery( ); res.next( ); )
			{
				FieldSet report = new FieldSet( );
				report.setField( "reportID", res.getInt( "REPORT_ID" ) );
				report.setField( "reportName", res.getString( "REPORT_NAME" ) );
				report.setField( "userRole", res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" ) );
				// Keyed by REPORT_ID, so duplicate IDs collapse to the last row.
				reports.put( res.getInt( "REPORT_ID" ), report );
			}
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception e )
				{
					call = null;
				}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				call = null;

			}
		}
		return reports;
	}

	@Override
	public FieldSet getAllocatedReport(int userID, int reportID) throws SQLException
	{
		FieldSet report = new FieldSet( );
		ResultSet res = null, res1 = null, res2 = null;
		CallableStatement call = null, call1 = null, call2 = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getAllocatedReport(?,?)}" );
			call.setInt( 1, userID );
			call.setInt( 2, reportID );
			// Only the first row is used (see the break below). When the procedure returns no
			// rows, the FieldSet comes back empty instead of null.
			for ( res = call.executeQuery( ); res.next( ); )
			{
				report.setField( "reportID", res.getInt( "REPORT_ID" ) );
				report.setField( "reportName", res.getString( "REPORT_NAME" ) );
				report.setField( "userRole", res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" ) );

				call1 = conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1 = call1.executeQuery( );
				Vector vecUsers = new Vector( );
				while ( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID", res1.getInt( "user_id" ) );
					userRole.setField( "userName", res1.getString( "user_name" ) );
					userRole.setField( "roleValue", res1.getInt( "role" ) );
					userRole.setField( "level", res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				res1.close( );
				call1.close( );
				report.put( "userRole", vecUsers );

				call2 = conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2 = call2.executeQuery( );
				Vector vecGroups = new Vector( );
				while ( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID", res2.getInt( "group_id" ) );
					userRole.setField( "groupName", res2.getString( "group_name" ) );
					userRole.setField( "roleValue", res2.getInt( "role" ) );
					userRole.setField( "level", res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				report.put( "groupRole", vecGroups );

				// Stops after the first row, so at most one report is loaded.
				break;
			}
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception e )
				{
					call = null;
				}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				call = null;

			}
		}
		return report;
	}

	@Override
	public void addReportUserRole(int clientID, int reportID, int userID, int role) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Parameter order is report, user, role. The clientID argument is not passed to the
			// procedure.
			call = conn.prepareCall( "{ call sp_AddReportUserRole(?,?,?)}" );
			call.setInt( 1, reportID );
			call.setInt( 2, userID );
			call.setInt( 3, role );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			// When getConnection fails, call and conn are still null. The NullPointerExceptions
			// from these closes are caught and printed, and the SQLException rethrown above still
			// propagates.
			try
			{
				call.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
		}
	}

	@Override
	public void addReportGroupRole(int clientID, int reportID, int groupID, int role) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Parameter order is report, group, role, the same as the user variant.
			call = conn.prepareCall( "{ call sp_AddReportGroupRole(?,?,?)}" );
			call.setInt( 1, reportID );
			call.setInt( 2, groupID );
			call.setInt( 3, role );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try
			{
				call.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
		}
	}

	@Override
	public String addChart(int userId, FieldSet item, byte file[]) throws SQLException
	{
		String chartName = item.getString( "chartName" );
		int rows = 0;
		OutputStream out = null;
		ResultSet rslt = null;
		PreparedStatement pStatement = null;
		Blob chart = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			String sqlStr = "insert into chart ( chart_name, title, sub_title, chart_file, procedure_name," 
					+ "description, creator_id ) values ( ?, ?, ?, empty_blob( ), ?, ?, ? )";

			pStatement = conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );
			pStatement.setString( 2, item.getString( "title" ) );
			pStatement.setString( 3, item.getString( "subTitle" ) );
			pStatement.setString( 4, item.getString( "procedureName" ) );
			pStatement.setString( 5, item.getString( "description" ) );
			pStatement.setInt( 6, userId );
			rows = pStatement.executeUpdate( );

			rows = 0;
			// The row is inserted with empty_blob() first and then selected FOR UPDATE to get a
			// blob locator that accepts writes. NOWAIT makes this select fail at once instead of
			// waiting when another session holds the row lock.
			sqlStr = "select chart_file from chart where chart_name = ? for update nowait";
			pStatement = conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );

			// The row is found by chart_name, so the first row with that name receives the file.
			rslt = pStatement.executeQuery( );
			rslt.next( );
			chart = rslt.getBlob( 1 );

			rslt.close( );
			rslt = null;
			pStatement.close( );
			pStatement = null;

			// Writing starts at the position given by the blob's current length, on the row locked
			// by the select above.
			out = chart.setBinaryStream( chart.length( ) );
			out.write( file, 0, file.length );
			out.close( );
			out = null;

		}
		catch ( IOException e )
		{
			// Only the message of the IOException is kept, so callers only have to handle
			// SQLException.
			throw new SQLException( e.getMessage( ) );
		}
		catch ( SQLException e )
		{
			e.printStackTrace( );
			throw e;
		}
		finally
		{
			if ( rslt != null )
			{
				try
				{
					rslt.close( );
				}
				catch ( SQLException ignore )
				{ }
			}
			if ( pStatement != null )
			{
				try
				{
					pStatement.close( );
				}
				catch ( SQLException ignore )
				{ }
			}
			if ( out != null )
			{
				try
				{
					out.close( );
				}
				catch ( IOException ignore )
				{ }
			}
			if ( conn != null )
			{
				try
				{
					conn.close( );
				}
				catch ( SQLException ignore )
				{ }
			}

		}
		return chartName;
	}

	@Override
	public Hashtable getCharts() throws SQLException
	{
		Hashtable htItems = new Hashtable( );
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getCharts}" ) ;
			for ( res = call.executeQuery( ); res.next( ); )
			{
				FieldSet item = new FieldSet( );
				String chartName = res.getString( "chart_name" );
				item.setField( "chartName", chartName );
				item.setField( "title", res.getString( "title" ) );
				item.setField( "subTitle", res.getString( "sub_title" ) );
				item.setField( "description", res.getString( "description" ) );
				item.setField( "procedureName", res.getString( "procedure_name" ) );
				
				// Keyed by chart_name. A repeated name keeps only the last row.
				htItems.put( chartName, item );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( );
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( conn != null )
				try
				{
					conn.close( );
				}
				catch ( Exception ignore )
				{ }
		}
		return htItems;
	}

	@Override
	public FieldSet openChart( String chartName, Vector params ) throws SQLException
	{
		Blob chart = null;
		InputStream in = null;
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		FieldSet chartData = new FieldSet( );
		String procName = null;

		try
		{
			conn = getConnection( );
			String sqlStat = "select title, sub_title, procedure_name,description from chart where chart_name= ?";
			PreparedStatement pStat = conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res = pStat.executeQuery( );

			// With no matching chart, title, subTitle and description are simply not set.
			if ( res.next( ) )
			{
				chartData.setField( "title", res.getString( "title" ) );
				chartData.setField( "subTitle", res.getString( "sub_title" ) );
				procName = res.getString( "procedure_name" );
				chartData.setField( "description", res.getString( "description" ) );
			}
			res.close( );
			pStat.clearParameters( );
			// The blob is read in a second query, separate from the descriptive columns.
			sqlStat = "select chart_file from chart where chart_name = ?";
			pStat.close( );
			pStat = conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res = pStat.executeQuery( );

			res.next( );
			chart = res.getBlob( 1 );
			res.close( );
			res = null;
			pStat.close( );
			pStat = null;

			byte buff[] = new byte[1024];
			in = chart.getBinaryStream( );
			int count = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream( );

			// Copies the blob in 1024-byte chunks until read returns -1. The whole file ends up in
			// memory.
			while ( ( count = in.read( buff ) ) != -1 )
			{
				baos.write( buff, 0, count );

			}

			buff = null;
			in.close( );

			chartData.put( "chartFile", baos.toByteArray( ) );
			chartData.put( "chartData", chartRows( conn, procName, params ) );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		catch ( IOException ex1 )
		{  }
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{  }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception ignore )
				{  }
			if ( conn != null )
				try
				{
					conn.close( );
				}
				catch ( Exception ignore )
				{  }
		}
		return chartData;
	}

	@Override
	public void deleteChart(int userId, String chartName) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Only the chart name is passed, so deletion is by name alone.
			call = conn.prepareCall( "{call sp_deleteChart(?)}" );
			call.setString( 1, chartName );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try
			{
				call.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
		}
	}

	@Override
	public int getAdminRole(int userId, int nodeId) throws SQLException
	{
		return -1;
	}

	@Override
	public void setDocumentPages(long docId, boolean newDoc, long clientId, String clientName, Vector<inPage> pages, String sSourcePath,
			String sTargetPath, int ChunkSize, String userhost, String serverMachine, int clientID, String params) throws SQLException,java.io.IOException
	{
	}

	@Override
	public Vector<inPage> getDocumentPages(long docId, long versionId, String userhost, String serverMachine, 
			int userID, String params) throws SQLException
	{
		return null;
	}

	@Override
	public boolean pageHasThumb(long pageStorageId) throws SQLException
	{
		return false;
	}

	@Override
	public boolean pageHasAnn(long pageStorageId) throws SQLException
	{
		return false;
	}

	@Override
	public String getStorageFileName(long storageId) throws SQLException
	{
		return "";
	}

	@Override
	public int getNodeLevel(int NodeID) throws SQLException
	{
		return 0;
	}

	@Override
	public int getDocRole(long docID, long userID) throws SQLException
	{
		return 0;
	}

	@Override
	public boolean isAdminUser(int userID)
	{
		return false;
	}

	@Override
	public Vector getNodedeletedDocuments(int userId, int parentID) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getLibraries() throws SQLException,IOException
	{
		return null;
	}

	@Override
	public void updateNodePath(int nodeID, String path) throws SQLException
	{
	}

	@Override
	public String getDocumentSavePath(long docId) throws SQLException
	{
		return "";
	}

	@Override
	public String getNodeSavePath(long ndeId) throws SQLException
	{
		return "";
	}

	@Override
	public ACL getACL(Principle p, DndObject o) throws SQLException
	{
		return null;
	}

	@Override
	public Hashtable<Integer,Integer> getPrinciplePermissions(Principle p, DndObject o) throws SQLException
	{
		return null;
	}

	@Override
	public Vector<Privilage> getPrivilages() throws SQLException
	{
		return null;
	}

	@Override
	public void setACL(ACL acl, DndObject o) throws SQLException
	{
	}

	@Override
	public int getObjectPermission(long objid, int objtype, int princid, int princtype, int privid) throws SQLException
	{
		return 0;
	}

	@Override
	public int getPrinciplePermission(int princid, int princtype, int privid) throws SQLException
	{
		return 0;
	}

	@Override
	public void purgeDocument(long documentID, String sDocSavePath, String userhost, String serverMachine, int userID, String params) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Parameter order is document ID, user host, server machine, user ID and params.
			// sDocSavePath is not passed on.
			call = conn.prepareCall( "{call sp_purgeDocument(?,?,?,?,?)}" );
			call.setLong( 1, documentID );
			call.setString( 2, userhost );
			call.setString( 3, serverMachine );
			call.setInt( 4, userID );
			call.setString( 5, params );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try
			{
				call.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
		}
	}

	@Override
	public Vector getNodeDocuments(int userId, int nodeID, int sortColumn, boolean showUnreachableDocs) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getUserActivity(int userId, String dateFrom, String dateTo) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getDocumentHistory(String sDocumentUser, String dateFrom, String dateTo) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getUserProductivity(int userId, String dateFrom, String dateTo) throws SQLException
	{
		return null;
	}

	@Override
	public void audit(int opId, long docId, long clientId, String userhost, String serverMachine, String params,long userid) throws SQLException
	{

	}

	@Override
	public int createDocType(inDocumentType docType) throws SQLException
	{
		return 0;
	}

	@Override
	public Vector<LookupItem> getLookupData(int index_id) throws SQLException
	{
		return null;
	}

	@Override
	public Vector<TreeLookupItem> getTreeLookupData(int index_id,long pid) throws SQLException
	{
		return null;
	}
}
