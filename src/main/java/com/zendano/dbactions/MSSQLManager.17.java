package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inNode;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Each operation here calls one stored procedure on a connection taken from getConnection() and
 * closes that connection in finally. Every SQLException is printed before it is rethrown, unless a
 * method says otherwise.
 */
public class MSSQLManager extends DBManager {

	@Override
	public void wf2CreateXmlShape(int wfId, int wfJobId, String xml, int isJob) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_createWorkflowXmlShape(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wfJobId);
			call.setString(3, xml);
			call.setInt(4, isJob);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			// Each close has its own try, so a failure closing the statement still lets the
			// connection close. If getConnection() failed, call is null. The resulting exception
			// is caught here, and the original SQLException still propagates.
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public Vector wf2GetWorkflowXmlShapes(int wfId) throws SQLException {
		Vector v = new Vector();
		Vector v1 = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{ call sp_getWorkflowXmlShapes(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			// Each row becomes a three-element Vector of strings: job id, xml, type. For example,
			// job 12 of type 1 gives ["12", xml, "1"].
			while( res.next() ) {
				v1 = new Vector();				
				int wfJobId = res.getInt("wf_job_id");
				String xml = res.getString("xmlString");
				int isJob = res.getInt("type");
				v1.addElement(String.valueOf(wfJobId));
				v1.addElement(xml);
				v1.addElement(String.valueOf(isJob));
				v.addElement(v1);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		catch (Exception ex)
		{	
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
		return v;
	}
	@Override
	public void deleteNode(int nodeID, int ParentID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_deleteNode(?,?)}");
			call.setInt(1, nodeID);
			call.setInt(2, ParentID);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
	}
	
	@Override
	public void copyNode(inNode node, int to) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_copyNode(?,?,?)}");
			// Sends the node's id, its current parent and the target, in that order.
			call.setInt(1, node.getID());
			call.setInt(2, node.getParent());
			call.setInt(3, to);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
	}
	@Override
	public void createSearch(String searchTableName) throws SQLException, IOException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_createsearchtable(?)}");
			// Hyphens become underscores before the name is passed on. For example, "doc-search-a"
			// becomes "doc_search_a". replaceAll takes a regex, but "-" has no special meaning
			// there.
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(1, searchTableName );
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
	}
	@Override
	public void setUserType(int userId, int userType) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
	
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_setUserType(?,?)}");
			call.setInt(1, userId);
			call.setInt(2, userType);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
				
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public void setUserMode(int userId, int userMode) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
	
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_setUserMode(?,?)}");
			call.setInt(1, userId);
			call.setInt(2, userMode);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public void updateAdminDescriptor(int userId, FieldSet item) throws SQLException
	{
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
	
		try
		{
			conn = getConnection();
			int val;
			int[] n = (int[])item.get("descriptor");
			
			// Reads n[1] through n[21], so the "descriptor" array needs at least 22 elements. n[0]
			// is never sent. Any exception here, including an out-of-bounds index, is printed and
			// not rethrown, so the caller cannot tell a partial update from a full one.
			for( int j = 1; j <= 21; j++ ) {
				val = n[j];
				call = conn.prepareCall( "{call sp_updateAdminDescriptor(?,?,?)}" );
				call.setInt(1, j);
				call.setInt(2, userId);
				call.setInt(3, val);
				call.execute();
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			// res is never assigned in this method, so this branch does nothing.
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			if (call != null)
				try{
					call.close();
				}catch(Exception ex) {}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public Hashtable getUsers_V4(long clientId) throws SQLException
	{
		Hashtable users = new Hashtable();
		ResultSet res = null;
		ResultSet descRes = null;
		// Each user's level comes from output parameter 2. This starting value is overwritten
		// before it is stored.
		int userLevel = 1000;
		CallableStatement call = null;
		CallableStatement descCall = null;
		CallableStatement levelCall = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getUsers()}");
			res = call.executeQuery();
			while(res.next())
			{
				FieldSet user = new FieldSet();
				int userID = res.getInt("user_id");
				user.setField("userID", userID);
				user.setField("userName", res.getString("user_name"));
				user.setField("password", res.getString("password"));
				user.setField("roleID", res.getInt("role_id"));
				user.setField("active", res.getInt("active"));
				user.setField("userType", res.getInt("user_type"));
				user.setField("userMode", res.getInt("user_mode"));
				// The descriptor and level calls run once per user on the same connection while
				// the outer result set is still open. So n users cost 2n extra procedure calls.
				descCall = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
				descCall.setInt(1, userID);
				descRes = descCall.executeQuery();
				FieldSet desc;
				Vector vec = new Vector();
				
				if( userID != 2 )
				{
				int h = 0;
				while( descRes.next() ) {
					h++;
					desc = new FieldSet();
					desc.setField( "nodeID", descRes.getInt("node_id") );
					desc.setField( "roleValue", descRes.getInt("role_value") );
					vec.add(desc);
				}
				
				// When a user has no stored descriptor rows, a default row with roleValue 0 is
				// built for each of nodes 1..20.
				if( h ==0 ) {
					for( int i = 1; i <= 20; i++ ) {
						desc = new FieldSet();
						desc.setField( "nodeID", i );
						desc.setField( "roleValue", 0 );
						vec.add(desc);
					}
				}
				}
				else
				{
					// user 2 gets the full role value on every node
					for( int i = 1; i <= 20; i++ ) {
					desc = new FieldSet();
					desc.setField( "nodeID", i );
					desc.setField( "roleValue", 31 );
					vec.add(desc);
				}
				}
				// The per-user descriptor statement is closed inside the loop, before the next
				// user's statement is prepared.
				descRes.close();
				descCall.close();
				
				levelCall = conn.prepareCall("{call sp_getUserLevel(?,?)}");
				levelCall.setInt(1, userID);
				levelCall.registerOutParameter(2, java.sql.Types.INTEGER);	
				levelCall.execute();
				userLevel = levelCall.getInt(2);
				levelCall.close();
				
				user.setField("userLevel", userLevel);
				user.put( "descriptor", vec);
				// The map is keyed by userID. A repeated user_id replaces the earlier entry.
				users.put(userID, user);
			}
		}
		finally
		{
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			
			if(call!=null)
				try{
					call.close();
				}catch(Exception ex) {}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
		return users;
	}
	@Override
	public int addUser_V4(long clientId, FieldSet item) throws SQLException
	{
		CallableStatement call = null;
		CallableStatement descCall = null;
		CacheConnection conn = null;
		int res = -1;
		
		try
		{
			int i = 0;
			conn = getConnection();
			call = conn.prepareCall("{call sp_addUser(?,?,?,?,?,?)}");
			// ++i keeps the six placeholders in order: name, role, active, type, mode, then the
			// output id. i is 6 when the output is registered, so getInt(i) reads the id the
			// procedure assigned.
			call.setString(++i, item.getString("userName"));

			int roleID =  item.getInteger("roleID", 0);

			// A roleID of 0 or a missing roleID is sent as SQL NULL, not 0.
			if(roleID != 0)
				call.setInt(++i, roleID);
			else
				call.setNull(++i, java.sql.Types.INTEGER);
			call.setInt(++i, item.getInteger("active").intValue());
			call.setInt(++i, item.getInteger("userType", 0).intValue());
			call.setInt(++i, item.getInteger("userMode", 0).intValue());
			call.registerOutParameter(++i, java.sql.Types.INTEGER);
			call.execute();
			res = call.getInt(i);

			// Descriptors are written only for userType 0, and a missing "userType" counts as 0.
			// Writing them needs the new id in res, so this must come after execute().
			if(item.getInteger("userType", 0).intValue() == 0)
			{
				int val;
				Integer[] n = (Integer[])item.get("descriptor");
				// Reads n[1] through n[20], so the Integer[] needs at least 21 elements. A null
				// element throws when unboxed.
				for( int j = 1; j <= 20; j++ ) {
					val = n[j];
					descCall = conn.prepareCall( "{call sp_updateAdminDescriptor(?,?,?)}" );
					descCall.setInt(1, j);
					descCall.setInt(2, res);
					descCall.setInt(3, val);
					descCall.execute();
				}
			}

			if (descCall != null)
				descCall.close();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception e){e.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception e){e.printStackTrace();}
		}
		
		return res;
	}
	@Override
	public void updateUser_V4(long clientId, FieldSet item) throws SQLException
	{
		CallableStatement call = null;
		CallableStatement descCall = null;
		CacheConnection conn = null;
		
		int res = -1;
		try
		{
			int i = 0;
			conn = getConnection();
			call = conn.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
			call.setInt(++i, item.getInteger("userID").intValue());

			call.setString(++i, item.getString("userName"));
			int roleID =  item.getInteger("roleID", 0);
			// As in addUser_V4, a roleID of 0 means SQL NULL.
			if(roleID != 0)
				call.setInt(++i, roleID);
			else
				call.setNull(++i, java.sql.Types.INTEGER);
			call.setInt(++i, item.getInteger("active", 0).intValue());
			call.setInt(++i, item.getInteger("userType", 0).intValue());
			call.setInt(++i, item.getInteger("userMode", 0).intValue());
			call.execute();
			
			// The default here is 1, so a missing "userType" skips the descriptor update. In
			// addUser_V4 the default is 0, so a missing "userType" writes descriptors there.
			if( item.getInteger("userType", 1).intValue() != 1 ) {
				int val;
				Integer[] n = (Integer[])item.get("descriptor");
				
				for( int j = 1; j <= 20; j++ ) {
					val = n[j];
					descCall = conn.prepareCall( "{call sp_updateAdminDescriptor(?,?,?)}" );
					descCall.setInt(1, j);
					descCall.setInt(2, item.getInteger("userID").intValue());
					descCall.setInt(3, val);
					descCall.execute();
				}
				descCall.close();
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception e){e.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception e){e.printStackTrace();}
		}
		return;
	}
	@Override
	public Hashtable getDocumentTypes_V4(int userID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getDocTypes(?)}");
			call.setInt(1, userID);
			
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet doctype = new FieldSet();
				doctype.setField("id", res.getInt("doctype_id"));
				doctype.setField("folderID", res.getInt("folder_id"));
				doctype.setField("ttl", res.getInt("doctype_ttl"));
				doctype.setField("ttlAction", res.getInt("doctype_ttlaction"));
				doctype.setField("role", res.getInt("roleVal"));
				doctype.setField("maskID", res.getInt("mask"));
				doctype.setField("Name", res.getString("doctype_name"));
				doctype.setField("folderPath", res.getString("path"));
				doctype.setField("subNodePrefix", res.getString("prefix"));
				doctype.setField("subNodeInfix", res.getString("infix"));
				doctype.setField("subNodePostfix", res.getString("postfix"));
				doctype.setField("expiryDate", res.getString("expiry"));
				doctype.setField("isFormDesignerAttached", res.getBoolean("isFormDesignerAttached"));
				doctype.setField("isFunctional", res.getBoolean("isfunctional"));
				// Each document type triggers three more queries, each on its own connection. Any
				// exception, including one from those queries, is printed. The map built so far is
				// then returned.
				doctype.put("groupsSecurity", this.getDocTypeUsersSecurity_V4(userID, doctype.getInteger("id")));
				doctype.put("usersSecurity", this.getDocTypeGroupsSecurity_V4(userID, doctype.getInteger("id")));
				doctype.put("indexes", this.getDocTypeIndices_V4(userID, doctype.getInteger("id"))    );
				// Keyed by doc type id, so a repeated id keeps only the last row.
				hash.put(doctype.getInteger("id"), doctype);
			}		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if( res != null )
				try {
					res.close();
				} catch( Exception ex ) {}
				
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception e){e.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception e){e.printStackTrace();}
		}
		
		return hash;
	}
	public Hashtable getDocTypeIndices_V4(int userID, int doctypeID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{ call sp_getDocTypeIndices(?,?,?) }");
			call.setInt(1, doctypeID);
			// The user id is bound as a long. The third argument is always true.
			call.setLong(2, userID);
			call.setBoolean(3, true);
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet index = new FieldSet();
				index.setField("doctypeID", doctypeID);
				index.setField("indexID", res.getInt("index_id"));
				index.setField("indexType", res.getInt("index_type"));
				index.setField("indexName", res.getString("index_name"));
				index.setField("indexDefaultValue", res.getString("def_value"));
				index.setField("isUnique", res.getBoolean("unique1"));
				index.setField("isNullable", res.getBoolean("nullable1"));
				index.setField("constraints", res.getString("constraints1"));
				index.setField("indexOrder", res.getInt("index_order"));
				index.setField("indexRole", res.getInt("rolVal"));
				index.setField("parentID", res.getInt("parent_id"));
				index.setField("isSearchable", res.getBoolean("issearchable"));
				index.put("groupsSecurity", getIndexUsersSecurity_V4(index.getInteger("indexID")));
				index.put("usersSecurity", getIndexGroupsSecurity_V4(index.getInteger("indexID")));
				// Keyed by index id, so a repeated id keeps only the last row.
				hash.put(index.getInteger("indexID"), index);
			}
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if( res != null )
				try {
					res.close();
				} catch( Exception ex ) {ex.printStackTrace();}
				
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception ex){ex.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception ex){ex.printStackTrace();}
		}
		return hash;
	}
	
	public Hashtable getDocTypeUsersSecurity_V4(int userID, int doctypeID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getDocTypeUsersSecurity(?)}");
			call.setInt(1, doctypeID);		
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet user = new FieldSet();
				user.setField("doctypeID", doctypeID);
				user.setField("userID", res.getInt("user_id"));
				user.setField("userType", res.getInt("user_type"));
				user.setField("userName", res.getString("user_name"));
				user.setField("roleValue", res.getInt("role"));
				// Keyed by user id, so a user listed twice keeps only the last row.
				hash.put(user.getInteger("userID"), user);
			}	
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception ex){}
			try{
				conn.close();
			}catch(Exception ex){ex.printStackTrace();}
		}
		return hash;
	}
	public Hashtable getDocTypeGroupsSecurity_V4(int clientId, int doctypeID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getDocTypeGroupsSecurity(?)}");
			call.setInt(1, doctypeID);		
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet user = new FieldSet();
				user.setField("doctypeID", doctypeID);
				user.setField("groupID", res.getInt("group_id"));
				user.setField("groupName", res.getString("group_name"));
				user.setField("roleValue", res.getInt("role"));
				// Keyed by group id, so a group listed twice keeps only the last row.
				hash.put(user.getInteger("groupID"), user);
			}	
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception ex){}
			try{
				conn.close();
			}catch(Exception ex){ex.printStackTrace();}
		}
		return hash;
	}
}
