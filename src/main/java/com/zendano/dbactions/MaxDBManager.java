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
}
