package com.zendano.dbactions;

import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inPage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each method borrows a connection, calls one stored procedure
 * or function, maps the rows and closes everything in finally. SQL errors are logged and rethrown.
 */
public class OracleDBManager extends DBManager
{

	/**
	 * The logger is named after the package, so it is shared with any class that asks for the same
	 * name.
	 */
	private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

	@Override
	public Vector getDocumentSecurityUsersInfo(long docId, int userID) throws SQLException
	{
		NodeUser nodeUser = null;
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection();
			// The statement is prepared on the underlying Oracle connection, but only conn is
			// closed in finally. oracleCon must not be closed separately.
			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon
					.prepareCall("{call ?:= sp_getDocSecurityUsersInfo(?,?)}");
			v = new Vector();

			// Placeholder 1 is the function's return value, a REF CURSOR. It must be registered
			// before execute and is read back through getObject(1) as a ResultSet.
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, docId);
			call.setInt(3, userID);

			call.execute();
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				// Each cursor row holds a single object-type column. Its attributes are
				// positional: 0 user id, 1 name, 2 groups, 3 role. Numeric attributes arrive as
				// BigDecimal and are narrowed with intValue.
				STRUCT struct = (STRUCT)res.getObject(1);
				Object[] attrs = struct.getAttributes();

				int userId = ((BigDecimal)attrs[0]).intValue();
				String userName = (String)attrs[1];
				String groups = (String)attrs[2];
				int role = ((BigDecimal)attrs[3]).intValue();

				nodeUser = new NodeUser(userId, userName, groups, role);
				v.addElement(nodeUser);
			}
			// The Vector holds objects built from copied column values, so it stays usable after
			// finally closes the cursor.
			return v;

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally
		{
			// The result set, statement and connection are closed in that order, each in its own
			// try, so a failing close does not skip the others.
			if (res != null)
			{
				try
				{
					res.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			// If getConnection failed, conn is null here. The resulting exception is caught and
			// logged, so the original SQLException still propagates.
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
	}

	@Override
	public Vector getStorageSecurityUsersInfo(long storageID, int userID) throws SQLException
	{
		NodeUser nodeUser = null;
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ?:= sp_getStorageSecurityUsersInfo(?,?)}");
			v = new Vector();

			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, storageID);
			call.setInt(3, userID);

			call.execute();
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				STRUCT struct = (STRUCT)res.getObject(1);
				Object[] attrs = struct.getAttributes();

				int userId = ((BigDecimal)attrs[0]).intValue();
				String userName = (String)attrs[1];
				String groups = (String)attrs[2];
				int role = ((BigDecimal)attrs[3]).intValue();

				nodeUser = new NodeUser(userId, userName, groups, role);
				v.addElement(nodeUser);
			}
			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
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
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
	}

	@Override
	public Vector<LogInfo> getLog(String selectedServers, String selectedUsers,	String selectedUserHosts, String timeBefore, String timeAfter, String selectedOperations, int done) throws SQLException
	{

		Vector<LogInfo> v = new Vector<LogInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{

			conn = getConnection();

			call = conn.prepareCall("{call ?:= sp_getlog(?,?,?,?,?,?,?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setString(2, selectedServers);
			call.setString(3, selectedUsers);
			call.setString(4, selectedUserHosts);
			call.setString(5, timeBefore);
			call.setString(6, timeAfter);
			call.setString(7, selectedOperations);
			call.setInt(8, done);
			// Placeholder 9 is an OUT INTEGER and has to be registered for the nine-placeholder
			// call to bind.
			call.registerOutParameter(9, Types.INTEGER);

			call.execute();
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				// Columns are read by name. LOG_DATE arrives as a string and DONE through
				// getBoolean, so any nonzero value means done.
				LogInfo logInfo = new LogInfo(
						res.getInt("LOG_ID"),
						res.getString("LOG_DATE"),
						res.getInt("OP_ID"),
						res.getString("Op_Name"),
						res.getString("PARAMETERS"),
						res.getString("USERHOST"),
						res.getString("SERVERMACHINE"),
						res.getInt("USER_ID"),
						res.getString("User_Name"),
						res.getBoolean("DONE"),
						res.getString("OLDVERSION"),
						res.getString("NEWVERSION"),
						res.getString("DOCUMENT_NAME"));

				v.add(logInfo);
			}
			call.getInt(9);
			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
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
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
	}

	@Override
	public void updateNodePath(int nodeID, String path) throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "updateNodePath");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();

			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call sp_updatenodepath (?, ?) }");
			call.setInt(1, nodeID);
			call.setString(2, path);
			fLogger.info("updateNodePath");
			call.execute();
			fLogger.info("end updateNodePath");
		} catch (SQLException ex) {
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (conn != null)
			{
				try
				{
					conn.close();
				} catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
		}
		// The exit is logged only on success, because a thrown SQLException skips this line.
		fLogger.exiting(this.getClass().getName(), "updateNodePath");
	}

	@Override
	public Vector<OperationInfo> getOperations() throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "getOperations");
		Vector<OperationInfo> v = new Vector<OperationInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();

			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ?:= sp_GetOperations}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			fLogger.info("sp_GetOperations");
			call.execute();
			fLogger.info("end sp_GetOperations");
			res = (ResultSet)call.getObject(1);
			while( res.next()){

				// A missing or unreadable "log" column is not an error. The operation is built
				// with log false and the remaining rows are still read.
				boolean b;
				try {
					b = res.getBoolean("log");
				} catch (SQLException ex) {
					b = false;
				}
				OperationInfo operationInfo = new OperationInfo(
						res.getInt("op_id"),
						res.getString("op_name"),
						res.getString("parameters"),
						b);
				v.add(operationInfo);

			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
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
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		// v is returned after finally has closed all resources. On failure the SQLException is
		// rethrown instead.
		fLogger.exiting(this.getClass().getName(), "getOperations");
		return v;
	}

	@Override
	public Vector<IndexConstraint> wf2GetIndexConstraints(long indexId, int wfId) throws SQLException
	{
		Vector<IndexConstraint> v = new Vector<IndexConstraint>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ?:= Sp_Wf2GetIdxCons(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, indexId);
			call.setInt(3, wfId);
			call.execute();
			res = (ResultSet)call.getObject(1);

			while (res.next())
			{
				IndexConstraint indexConstraint = new IndexConstraint();
				v.add(indexConstraint);
			}
			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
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
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

	}

	@Override
	public Vector<GroupInfo> wf2GetConstraintGroups(int constraintId) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ? := Sp_Wf2GetIdxConsAllGroups(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, constraintId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector();
			while( res.next()){

				int groupID = res.getInt("group_id");
				String groupName = res.getString("group_name");
				int roleID = res.getInt("role_id");
				int groupLevel = res.getInt("group_level");

				GroupInfo groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
				v.add(groupInfo);
			}
			return v;

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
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
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

	}

	@Override
	public Vector<UserInfo> wf2GetConstraintUsers(int constraintId) throws SQLException
	{
		Vector<UserInfo> v = new Vector<UserInfo>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();

			call = oracleCon.prepareCall("{call ? := Sp_Wf2GetIdxConsAllUsr(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, constraintId);
			call.execute();
			res = (ResultSet)call.getObject(1);
			v = new Vector<UserInfo>();
			while( res.next()){

				res.getLong("user_id");
				String userName = res.getString("user_name");

				// A null user name is replaced with an empty string, so UserInfo never receives
				// null.
				if (userName == null){
					userName = "";
				}
				int roleId = res.getInt("role_id");
				int userDbId = res.getInt("user_id");
				boolean active = res.getBoolean("active");

				UserInfo userInfo = new UserInfo(userName, userDbId, roleId, active);
				v.add(userInfo);

			}
			return v;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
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
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null)
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

	}

	@Override
	public void backup(String userName, String password, String hostName, int port, String dbname, String DBUrl, String driver, boolean isTape, String fileName) throws ClassNotFoundException, IOException
	{
		fLogger.entering(this.getClass().getName(), "backup");
		try
		{
			String sql;
			String[] cmd;

			if (!isTape)
			{
				Vector<String> tablesNames = getTablesNames();
				// Joins the table names into a parenthesised list: A, B, C gives "(A,B,C)" and an
				// empty list gives "()".
				String tablesNamesStr = "(";
				for (int i = 0; i < tablesNames.size(); i++)
				{
					if (i<tablesNames.size()-1){
						tablesNamesStr += tablesNames.elementAt(i)+",";
					}
					else {
						tablesNamesStr += tablesNames.elementAt(i);
					}
				}
				tablesNamesStr += ")";

				File dir = new File(fileName);
				// fileName is used as a directory. It is created with its parents if missing, and
				// an existing path that is not a directory fails with IOException.
				if (!(dir.exists()))
				{
					boolean dirCreated = dir.mkdirs();
					if (!(dirCreated))
					{
						throw new IOException("Directory Not Created");
					}
				}
				else {
					if (!(dir.isDirectory()))
					{
						throw new IOException("Not Directory");
					}
				}

				// Derives the log name from fileName. "bk/db.dmp" gives "bk/db_log.log" and "bk"
				// gives "bk_log.log". A leading dot, as in ".bk", counts as no extension and gives
				// ".bk_log.log".
				int split = fileName.lastIndexOf(".");
				String logName = null;
				if(split<=0){
					logName = fileName+"_log.log";
				}
				else{
					logName = fileName.substring(0,split)+"_log.log";
				}

				// 34 is the double quote character
				int slash = 34;
				char c = (char)slash;
				char[] cc = new char[1];
				cc[0] = c;
				String s = new String(cc);
				s.concat(fileName).concat(s);
				// l1 is the log name between double quotes, so "bk_log.log" becomes
				// "\"bk_log.log\"".
				String l1 = s.concat(logName).concat(s);

				String files = "";
				int NoOfFiles = 2;
				String fileSize = "1000k";
				// Builds one quoted canonical path per dump file, named 0 and 1 inside the target
				// directory. For fileName "bk" this gives "/abs/bk/0","/abs/bk/1". FILESIZE caps
				// each file at 1000k.
				for (int i=0;i<NoOfFiles;i++){
					File f = new File(fileName+"/"+i);
					String fName = f.getCanonicalPath();
					if (i<NoOfFiles-1){
						files += "\""+fName+"\""+",";
					}
					else {
						files += "\""+fName+"\"";
					}
				}
				sql = "exp "+userName+"/"+password+"@"+dbname+" file="+files;
				sql += " FILESIZE="+fileSize;
				sql += " tables="+tablesNamesStr;
				sql +=  " log="+l1;
				// The command goes to exec as an array, so no shell parses it and each element
				// reaches exp as one argument. The quotes inside files and l1 are passed through
				// literally. The sql string only feeds the console line.
				cmd = new String[] {
						"exp",
						userName+"/"+password+"@"+dbname,
						"file="+files,
						"FILESIZE="+fileSize,
						"tables="+tablesNamesStr,
						"log="+l1 };
				System.out.println(sql.replace("/"+password+"@", "/****@"));
			}
			else {
				// Prefixes the Windows device namespace, so "TAPE0" becomes "\\.\TAPE0".
				String fName = "\\\\.\\"+fileName;
				cmd = new String[] {
						"exp",
						userName+"/"+password+"@"+dbname+"to",
						"tape",
						"=",
						"'"+fName+"'" };
			}
			// Runtime.exec starts exp and returns at once. The exit status and output of the
			// process are never read, so backup returns before the export finishes and does not
			// report whether it succeeded.
			Runtime rt = Runtime.getRuntime();
			rt.exec(cmd);
		} catch(IOException ex){
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
		}
		fLogger.exiting(this.getClass().getName(), "backup");
	}

	/**
	 * Add a new detail for a storage which is a copy for a page
	 * @param storageID storage ID which the detail will link to it
	 * @param page page to copy; its ID is set to the ID of the inserted detail
	 * @throws java.sql.SQLException
	 */
	@Override
	public void addPageToStorageDetail(long storageID, inPage page) throws SQLException
	{
		fLogger.entering(this.getClass().getName(), "addPageToStorageDetail", Long.valueOf(storageID));
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();

			call = conn.prepareCall("{call sp_addPageToStorageDetail(?,?,?,?,?,?,?)}");

			String name = page.getName();
			long size = page.getSize();
			String description = page.getDescription();
			String virtualName = page.getVirtualName();
			byte[] b;

			call.setLong(1, storageID);
			call.setString(2, name);

			// A null or empty description is sent as SQL NULL. Otherwise its bytes go in the
			// platform default charset, so "abc" is sent as 3 bytes.
			if (description == null || description == "" || description.length() == 0)
			{
				b = null;
				call.setBytes(3, b);
			} else
			{
				call.setBytes(3, description.getBytes());
			}

			call.setLong(4, size);
			call.setString(5, virtualName);
			// Placeholder 6 returns the id of the inserted detail row. It is copied into page
			// after execute, so the caller's page is modified.
			call.registerOutParameter(6, Types.BIGINT);
			call.setString(7, page.getPhysicalPath());
			fLogger.info("call sp_addPageToStorageDetail");
			call.execute();
			fLogger.info("end call sp_addPageToStorageDetail");
			page.setId(call.getLong(6));

		} catch (SQLException ex)
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally
		{
			// If the connection or prepareCall failed, call is null here. That exception is caught
			// and logged, and the connection is still closed.
			try
			{
				call.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try
			{
				conn.close();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(this.getClass().getName(), "addPageToStorageDetail");
	}

}
