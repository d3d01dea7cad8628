package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inDocument;
import com.zendano.utilities.DateTime;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;

import snaq.db.CacheConnection;

/**
 * Each method here takes a connection from getConnection and runs stored procedures through JDBC
 * call escape syntax. Result rows are copied into FieldSet objects before the result set is
 * closed.
 */
public class MSSQLManager extends DBManager{


		/**
		 * Returns one FieldSet per user who has a role on the given index, keyed by userID. If a
		 * user appears in more than one row, the last row wins. The result is empty when the
		 * procedure returns no rows.
		 */
		public Hashtable getIndexUsersSecurity_V4(int indexID) throws SQLException {
			Hashtable hash = new Hashtable();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try {


				conn = getConnection();

				call = conn.prepareCall("{call sp_getIndexUsersSecurity(?)}");

				call.setInt(1, indexID);
				res = call.executeQuery();

				while (res.next()) {
					FieldSet user = new FieldSet();
					// The index ID is copied into every entry, so each entry still says which
					// index it belongs to once it is passed on by itself.
					user.setField("indexID",indexID);
					user.setField("userID", res.getInt("user_id"));
					user.setField("userName", res.getString("user_name"));
					user.setField("roleValue", res.getInt("role"));
					hash.put(user.getInteger("userID"), user);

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
						Exception ex1 = null;
					}
				}
				// There is no null check here. If getConnection threw, the NullPointerException
				// from close is caught and printed, and the original SQLException still
				// propagates.
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					Exception ex1 = null;
				}
			}
			return hash;
		}


		/**
		 * Same shape as getIndexUsersSecurity_V4, but the entries are keyed by groupID.
		 */
		public Hashtable getIndexGroupsSecurity_V4(int indexID) throws SQLException {
			Hashtable hash = new Hashtable();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try {
				conn = getConnection();
				call = conn.prepareCall("{call sp_getIndexGroupsSecurity(?)}");

				call.setInt(1, indexID);
				res = call.executeQuery();

				while (res.next()) {
					FieldSet user = new FieldSet();
					user.setField("indexID",indexID);
					user.setField("groupID", res.getInt("group_id"));
					user.setField("groupName", res.getString("group_name"));
					user.setField("roleValue", res.getInt("role"));
					hash.put(user.getInteger("groupID"), user);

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
						Exception ex1 = null;
					}
				}
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					Exception ex1 = null;
				}
			}
			return hash;
		}


        @Override
		public int getResCount(String searchTableName, int userid) throws SQLException
		{
			int res = 0;
			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_getresCount(?,?)}");
				// Dashes in the table name are replaced before it is sent, so "my-table" is passed
				// as "my_table".
				searchTableName=searchTableName.replaceAll("-", "_");
				call.setString(1, searchTableName);

				// The count comes back through output parameter 2. It is only valid after execute.
				call.registerOutParameter(2, java.sql.Types.INTEGER);

				call.execute();
				res = call.getInt(2);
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
					call.close();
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
			return res;
		}

        @Override
		public void copyDocument(long docId,int nodeID, int userId) throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_copyDocument(?,?,?)}");


				call.setLong(1,docId);
				call.setInt(2, nodeID);
				call.setInt(3, userId);
				call.execute();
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
					call.close();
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
		public void deleteFromHistory(long docId,String date, int userId) throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_deleteFromHistory(?,?,?)}");


				// The bind order follows the procedure (document, user, date), not the method's
				// argument order (document, date, user).
				call.setLong(1,docId);
				call.setInt(2, userId);
				call.setString(3, date);
				call.execute();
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
					call.close();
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
        public void updateAllIndices(long documentID, String userName, String indexArr,String userhost,
            								String serverMachine,int clientID, String params)
		throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				// The procedure takes only the document ID and the index string.
				call = conn.prepareCall("{call sp_updatedocumentIndexValues(?,?)}");

				call.setLong(1, documentID);
				call.setString(2, indexArr);
				call.execute();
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
					call.close();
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
        public void insertNoneVisibleIndices(long docId, int userId) throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_insertnonevisibleindices(?,?)}");


				call.setLong(1,docId);
				call.setInt(2, userId);

				call.execute();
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
					call.close();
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
public inDocument createDocument(inDocument doc, String indexArr, int userId,String userName,String userhost,
								String serverMachine,String params)
		throws SQLException
		{
                // One timestamp is taken and used both for the stored row and for the created and
                // modified dates on doc, so the in-memory object matches the database.
                String datetime=DateTime.getDateTimeString();

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
						call = conn
							.prepareCall("{call sp_createDocument(?,?,?,?,?,?,?,?,?)}");

					call.setString(1, doc.getname());
					call.setLong(2, doc.getParentID());
					call.setInt(3, doc.getDocType().getID());
					call.setString(4, userName);
					call.setString(5,datetime);
					// Output parameter 6 returns the new document's ID. It is read into doc only
					// after execute succeeds.
					call.registerOutParameter(6, Types.INTEGER);
					// description and time-to-live columns

					call.setString(7, doc.getDescription());
					call.setString(8,doc.getTimeToLive());
					call.setInt(9, doc.getTimeToLiveAction_id());

					call.execute();
					doc.setID(call.getInt(6));
					doc.setDateCreated(datetime);
					doc.setDateModefied(datetime);
					doc.setCreator(userId);
					// A newly created document starts with no pages.
					doc.setPageCount(0);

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
					call.close();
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

			// Returns the same instance that was passed in, now carrying its new ID and dates.
			return doc;
		}


@Override
public int addLog(FieldSet item) throws SQLException
{
	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try{
		// i is pre-incremented for each bind, so parameters fill positions 1 to 6 in order. After
		// the last increment, i is 6, the output slot read below.
		int i=0;
		conn = getConnection();
		call = conn.prepareCall("{call sp_Log(?,?,?,?,?,?)}");

		call.setInt(++i, item.getInteger("opid"));
                call.setString(++i, item.getString("param"));
		call.setInt(++i, item.getInteger("userID"));
		call.setString(++i, item.getString("userhosts"));
		call.setString(++i, item.getString("serverHost"));

		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(i);

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
	call.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	return res;
}

@Override
public int getOpID(String opreationName) throws SQLException
{
	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try{
		int i=0;
		conn = getConnection();
		call = conn.prepareCall("{call sp_getOperationID(?,?)}");

		// Position 1 is the operation name and position 2 is the output ID.
		call.setString(++i, opreationName);


		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(i);

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	return res;
}


@Override
public boolean isLog(String opreationName) throws SQLException{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try
	{
		int i=0;
		conn = getConnection();
		call = conn.prepareCall("{call SP_isLog(?,?)}");

		call.setString(++i, opreationName);
		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(i);

	}
	catch(SQLException ex)
	{
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	// Only an output value of exactly 1 counts as logging enabled. Any other value returns false.
	if(res == 1)
		return true;
	else
		return false;

}

@Override
public Hashtable getLog(FieldSet searchItem,String searchType) throws SQLException
{

	Hashtable htItems = null;
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try
	{
		int ii = 0;
		conn = getConnection();
		// searchType must be "firstPage", "nextPage", "prevPage" or "lastPage". Each one selects a
		// different paging procedure, and all four take the same eight parameters.
		if("firstPage".equals(searchType))
			call = conn.prepareCall("{call sp_getLogFirstPage(?,?,?,?,?,?,?,?)}");
		else if("nextPage".equals(searchType))
			call = conn.prepareCall("{call sp_GetLogNextPage(?,?,?,?,?,?,?,?)}");
		else if("prevPage".equals(searchType))
			call = conn.prepareCall("{call sp_GetLogPreviousPage(?,?,?,?,?,?,?,?)}");
		else if("lastPage".equals(searchType))
			call = conn.prepareCall("{call sp_GetLogLastPage(?,?,?,?,?,?,?,?)}");

		// An absent opID or userID is sent as -1.
		call.setInt(++ii, searchItem.getInteger("opID",-1));
		call.setString(++ii, searchItem.getString("param"));

		call.setInt(++ii, searchItem.getInteger("userID",-1));
		call.setString(++ii, searchItem.getString("userHost"));
		call.setString(++ii, searchItem.getString("serverHost"));
		call.setString(++ii, searchItem.getString("fDate"));
		call.setString(++ii, searchItem.getString("tDate"));
		// The eighth parameter is the requested page number (default 1) for the first three modes.
		// For "lastPage" it is the page count (default 1).
		if("firstPage".equals(searchType) || "nextPage".equals(searchType)
		|| "prevPage".equals(searchType))
			call.setInt(++ii, searchItem.getInteger("pageNum",1));
		else if("lastPage".equals(searchType))
			call.setInt(++ii, searchItem.getInteger("pageCount",1));
		res = call.executeQuery();

		// Entries are keyed by log_id. A Hashtable keeps no order, so callers must sort if they
		// need the procedure's row order.
		htItems = new Hashtable();
		while (res.next())
		{
			FieldSet item = new FieldSet();

			int itemID = res.getInt("log_id");
			item.setField("logID", itemID);
			item.setField("logDate", res.getString("log_date"));
			item.setField("opID", res.getInt("op_id"));
			item.setField("operationName", res.getString("operationName"));
			item.setField("parameters", res.getString("PARAMETERS"));
			item.setField("serverMachine",res.getString("SERVERMACHINE"));
			item.setField("userName", res.getString("userName"));
			item.setField("userID", res.getInt("user_id"));
			item.setField("done", res.getInt("done"));
			item.setField("userHost",res.getString("USERHOST"));
			htItems.put(itemID, item);
		}

	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	finally
	{
		if (res != null)
		{
			try
			{
				res.close();
			}
			catch (Exception ex)
			{ }
		}
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch (Exception ex)
			{}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{}
		}
	}
	return htItems;

}

@Override
public int getLogPageCount() throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1,j = 0;
	try
	{
		int i = 0;
		conn = getConnection();
		// This uses the return-value form, so index 1 holds the procedure's return value rather
		// than a declared output parameter.
		call = conn.prepareCall("{? = call dbo.sp_GetPageCount}");

		call.registerOutParameter(1, Types.INTEGER);
		call.execute();
		res = call.getInt(1);
		// The statement is closed again in finally. Under JDBC, closing an already closed
		// statement has no effect.
		call.close();

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally
	{
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (conn != null)
		{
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
	return res;

}

@Override
public void deleteLog(int ID) throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	
	try
	{

		conn = getConnection();
		call = conn.prepareCall("{ call  sp_DeleteLog(?)}");
		call.setInt(1, ID);
		call.execute();
	}
	catch(SQLException ex)
	{
		ex.printStackTrace();
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}

@Override
public Hashtable getParamaters(String paramaterType) throws SQLException
{

	Hashtable htItems = null;
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try
	{
		int ii = 0;
		conn = getConnection();

			call = conn.prepareCall("{call sp_GetParamaters}");

		res = call.executeQuery();

		htItems = new Hashtable();
		while (res.next())
		{
			FieldSet item = new FieldSet();

			// Entries are keyed by parameter name. A duplicate name keeps the last row.
			String itemID = res.getString("paramater_name");
			item.setField("paramaterName", itemID);
			item.setField("paramaterID", res.getInt("paramater_id"));
			item.setField("paramaterValue", res.getString("paramater_value"));
			htItems.put(itemID, item);
		}

	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
	finally
	{
		if (res != null)
		{
			try
			{
				res.close();
			}
			catch (Exception ex)
			{}
		}
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch (Exception ex)
			{}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{}
		}
	}
	return htItems;

}

@Override
public void initParamaters() throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;

	try
	{

		conn = getConnection();
		call = conn.prepareCall("{ call sp_initParamaters}");
		call.execute();
	}
	catch (SQLException ex)
	{
		ex.printStackTrace();
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

}

@Override
public int updateParamaters(FieldSet item) throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1,j = 0;
	try
	{
		int i = 0;
		conn = getConnection();
		// One statement is reused for three separate calls, one per named setting. Inputs are
		// rebound before each execute.
		call = conn.prepareCall("{call dbo.sp_UpdateParamaters(?,?,?)}");

			call.setString(1, "logFileDir");
			call.setString(2, item.getString("logFileDir"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "maxLogRecord");
			call.setString(2, item.getString("maxLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "expiredLogRecord");
			call.setString(2, item.getString("expiredLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			// Only the output of the last call (expiredLogRecord) is returned. The outputs of the
			// first two calls are overwritten before they are read.
			res = call.getInt(3);
			call.close();

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally
	{
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (conn != null)
		{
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
	return res;


}

@Override
public int restoreDefaultParamaters() throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try{
		int i=0;
		conn = getConnection();
		// The single parameter is output only, and its value is returned.
		call = conn.prepareCall("{call dbo.sp_RestoreDefaultParamaters(?)}");

		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(1);

	}
	catch(SQLException ex){

		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
		call.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	return res;
}

@Override
public int saveAsDefaultParamaters(FieldSet item) throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1,j = 0;
	try
	{
		int i = 0;
		conn = getConnection();
		// This writes the same three named settings as updateParamaters, and only the last call's
		// value is returned.
		call = conn.prepareCall("{? = call  dbo.sp_saveAsDefaultParamaters(?,?)}");

			call.setString(1, "logFileDir");
			call.setString(2, item.getString("logFileDir"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "maxLogRecord");
			call.setString(2, item.getString("maxLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "expiredLogRecord");
			call.setString(2, item.getString("expiredLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();
			res = call.getInt(3);
			call.close();
	}
	catch(SQLException ex)
	{
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally
	{
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		if (conn != null)
		{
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
	return res;

}

}
