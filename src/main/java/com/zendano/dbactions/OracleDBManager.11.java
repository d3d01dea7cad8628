package com.zendano.dbactions;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inPage;
import com.zendano.incommon.inSearchCriteria;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.BLOB;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/*
 * Oracle implementation of DBManager: stored-procedure data access for
 * storage details, table names, workflow tasks, searches and security lookups.
 */
public class OracleDBManager extends DBManager
{
	private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

	@Override
	public Vector getStorageDetail(long storageID) throws SQLException {
		fLogger.entering(getClass().getName(), "getStorageDetail");
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		OracleCallableStatement call2 = null;
		OracleConnection conn2 = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getStorageDetail(?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, storageID);
			fLogger.info("sp_getStorageDetail");
			call.execute();
			fLogger.info("sp_getStorageDetail");
			res = (ResultSet) call.getObject(1);
			call2 = null;
			conn2 = conn.getRawOracleConnection();
			call2 = (OracleCallableStatement) conn2.prepareCall("{call ?:= sp_getPageDescription(?)}"); //getPageDescription
			call2.registerOutParameter(1, OracleTypes.BLOB);
			while (res.next()) {
				String desc = null;
				try {
					long pid = res.getLong("page_id");
					call2.setLong(2, pid);
					call2.execute();
					oracle.sql.BLOB b = (BLOB) call2.getBLOB(1);
					if (!b.isEmptyLob()) {
						b.open(BLOB.MODE_READWRITE);
						byte bb[] = b.getBytes(1, (int) b.length());
						desc = new String(bb);
						b.close();
					}
				} catch (SQLException ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}

				inPage page = new inPage(res.getLong("page_id"), res.getString("page_name"), desc, res.getLong("page_size"), res.getLong("storage_id"), res.getString("virtual_Name"));
				page.setPhysicalPath(res.getString("physical_path"));

				v.addElement(page);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (res != null) {
				try {
					res.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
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
			}
			try {
				call2.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn2.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "getStorageDetail");
		return v;
	}

	@Override
	public void restore(String userName, String password, String hostName, int port, String dbname, String newDBPassl, String serviceName, boolean isTape, String fileName) throws SQLException, ClassNotFoundException, IOException {

		fLogger.entering(getClass().getName(), "restore");

		String driver = "oracle.jdbc.driver.OracleDriver";
		String dBUrl = "jdbc:oracle:thin:@";
		dBUrl = dBUrl + hostName;
		dBUrl = dBUrl + ":";
		dBUrl = dBUrl + port;
		dBUrl = dBUrl + ":";
		dBUrl = dBUrl + serviceName;

		Connection connection = null;
		Statement stmt = null;

		try {
			Class.forName(driver);
			connection = DriverManager.getConnection(dBUrl, userName, password);
			stmt = connection.createStatement();
			String sql = "";
			File dir = new File(fileName);
			String command;

			if (!dir.exists()) {
				throw new IOException("Backup file not found");
			}

			String userIdArg = dbname + "/" + newDBPassl + "@" + serviceName;
			Vector<String> args = new Vector<String>();
			args.add("imp");
			args.add(userIdArg);

			if (dir.isDirectory()) {

				String fileList = "";
				File[] files = dir.listFiles();

				for (int i = 0; i < files.length; i++) {
					File f = files[i];
					String fName = f.getCanonicalPath();
					if (i < files.length - 1) {
						fileList += "\"" + fName + "\"" + ",";
					} else {
						fileList += "\"" + fName + "\"";
					}
				}
				args.add("FILE=" + fileList);
				args.add("LOG=c:\\toto.log");
				args.add("COMMIT=Y");
				command = "imp " + userIdArg + " FILE=" + fileList;
				command = command + " LOG=c:\\toto.log";
				command = command + " COMMIT=Y";

			} else {
				args.add("FILE=");
				args.add("\"" + fileName + "\"");
				args.add("FULL");
				args.add("=");
				args.add("Y");
				command = "imp " + userIdArg + " FILE= \"" + fileName + "\"" + " FULL = Y";
			}
			// the printed command must not reveal the database password
			System.out.println(newDBPassl == null || newDBPassl.isEmpty() ? command : command.replace(newDBPassl, "****"));
			Runtime runTime = Runtime.getRuntime();
			runTime.exec(args.toArray(new String[args.size()]));
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				stmt.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				connection.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

		fLogger.exiting(getClass().getName(), "restore");
	}

	public Vector<String> getTablesNames()
			throws SQLException {
		Vector<String> v = new Vector<String>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ? := sp_getTablesNames()}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector<String>();
			while (res.next()) {
				String tableName = res.getString("table_name");
				v.addElement(tableName);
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
	public Vector wf2GetUserTasks(int userId, int wfId) throws SQLException {
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = (CacheConnection) getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_wf2getUserTasks(?,?)}");
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setInt(2, userId);
			call.setInt(3, wfId);
			call.execute();
			res = (ResultSet) call.getObject(1);
			v = new Vector();
			int taskId, wfd, doId, status, prevUserId, pending_order,
					job_id, userOrder;
			boolean isLast;

			while (res.next()) {
				STRUCT struct = (STRUCT) res.getObject(1);
				Object attrs[] = struct.getAttributes();
				taskId = ((BigDecimal) attrs[0]).intValue();
				wfd = ((BigDecimal) attrs[1]).intValue();
				doId = ((BigDecimal) attrs[2]).intValue();
				userId = ((BigDecimal) attrs[3]).intValue();
				status = ((BigDecimal) attrs[4]).intValue();
				String startdate = (String) attrs[5];
				String enddate = (String) attrs[6];
				try {
					prevUserId = ((BigDecimal) attrs[7]).intValue();
				} catch (Exception ex) {
					prevUserId = -1;
				}
				try {
					pending_order = ((BigDecimal) attrs[8]).intValue();
				} catch (Exception ex) {
					pending_order = -1;
				}
				job_id = ((BigDecimal) attrs[9]).intValue();
				String task_number = (String) attrs[10];
				String wfDescription = (String) attrs[11];
				String userName = (String) attrs[12];
				String documentName = (String) attrs[13];
				String prevUserName;
				try {
					prevUserName = (String) attrs[14];
				} catch (Exception exz) {
					prevUserName = "";
				}
				userOrder = ((BigDecimal) attrs[15]).intValue();
				isLast = ((BigDecimal) attrs[16]).intValue() > 0;
				String jobDescription = (String) attrs[17];

				WorkFlow2Task workFlowTask = new WorkFlow2Task(taskId, wfd, doId, userId, status, startdate, enddate,
																prevUserId,
																wfDescription, userName, documentName, prevUserName,
																userOrder, isLast, jobDescription, pending_order,
																job_id,
																task_number);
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
				} catch (Exception ex) {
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
	public void search(int userId, inSearchCriteria scr, String searchTableName)
			throws SQLException, IOException {
		fLogger.entering(getClass().getName(), "search");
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
			// prepared and registered only; this statement is never executed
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

			if (description != null) {
				description = description.replaceAll("description like", "");
				description = description.replaceAll("%", "*");
				description = " regexp_like(description, " + description + ")";
			}
			call.setString(8, description);

			if (docName != null) {
				docName = docName.replaceAll("document_name like", "");
				docName = docName.replaceAll("%", "*");
				docName = " regexp_like(document_name, " + docName + ")";
			}
			call.setString(9, docName);

			if (index != null) {
				index = index.replaceAll("index_value like", "");
				index = index.replaceAll("%", "*");
				index = " regexp_like(index_value, " + index + ")";
			}
			call.setString(10, index);

			call.setBoolean(11, deleted);
			call.setString(12, doctypeIndex);
			call.setString(13, taskNumber);
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(14, searchTableName);

			call.registerOutParameter(15, java.sql.Types.BIT);

			call.setInt(16, userId);

			if (pageDesc != null) {
				pageDesc = pageDesc.replaceAll("like", "");
				pageDesc = pageDesc.replaceAll("%", "*");
				pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")";
			}
			call.setString(17, pageDesc);

			call.setInt(18, 1);
			call.setInt(19, 2);

			fLogger.info("sp_getReportByID");
			call.execute();
			fLogger.info("sp_getReportByID");

			call.getBoolean(15);
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				call2.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "getReport");
	}

	@Override
	public void searchV4(int userId, int nodeId, String where, String searchTableName, int isdeleted, int lastVersionsOnly)
			throws SQLException, IOException {
		fLogger.entering(getClass().getName(), "searchV4");
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = (CacheConnection) getConnection();
			call = conn.prepareCall("{call ?:= sp_searchV5(?,?,?,?,?,?)}");
			call.registerOutParameter(1, java.sql.Types.BIT);

			call.setInt(2, userId);
			call.setInt(3, nodeId);
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(4, searchTableName);
			where = where.replace("\"", "'");
			call.setString(5, where);
			call.setInt(6, isdeleted);
			call.setInt(7, lastVersionsOnly);

			fLogger.info("sp_searchV5");
			call.execute();
			fLogger.info("sp_searchV5");

			System.out.println("WHERE : " + where);
			System.out.println("USER : " + userId);
			System.out.println("NODE : " + nodeId);
			System.out.println("Search Table : " + searchTableName);

			call.getBoolean(1);
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "searchV4");
	}

	@Override
	public void searchwithinhitlist(inSearchCriteria scr, String searchTableName) throws SQLException, IOException {
		fLogger.entering(getClass().getName(), "searchwithinhitlist");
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
			String sql = "{call sp_searchwithinhitlist(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}";
			call = conn.prepareCall(sql);
			call.setInt(1, nodeID);
			call.setString(2, docTypeID);
			call.setString(3, creatorID);
			call.setString(4, creationDateFrom);
			call.setString(5, creationDateTo);
			call.setString(6, modifiedDateFrom);
			call.setString(7, modifiedDateTo);

			if (description != null) {
				description = description.replaceAll("description like", "");
				description = description.replaceAll("%", "*");
				description = " regexp_like(description, " + description + ")";
			}
			call.setString(8, description);

			if (docName != null) {
				docName = docName.replaceAll("document_name like", "");
				docName = docName.replaceAll("%", "*");
				docName = " regexp_like(document_name, " + docName + ")";
			}
			call.setString(9, docName);

			if (index != null) {
				index = index.replaceAll("index_value like", "");
				index = index.replaceAll("%", "*");
				index = " regexp_like(index_value, " + index + ")";
			}
			call.setString(10, index);

			call.setBoolean(11, deleted);
			call.setString(12, doctypeIndex);
			call.setString(13, taskNumber);

			if (pageDesc != null) {
				pageDesc = pageDesc.replaceAll("like", "");
				pageDesc = pageDesc.replaceAll("%", "*");
				pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")";
			}
			call.setString(14, pageDesc);

			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(15, searchTableName);
			fLogger.info("sp_searchwithinhitlist");
			call.execute();
			fLogger.info("sp_searchwithinhitlist");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}

			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "searchwithinhitlist");
	}

	@Override
	public int getDocTypeSecurity(int doctypeId, int userId) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getDoctypeSecurity(?,?)}");
			call.registerOutParameter(1, java.sql.Types.INTEGER);
			call.setInt(2, doctypeId);
			call.setInt(3, userId);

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
		return res;
	}

	@Override
	public int getIndexSecurity(long indexId, int userId) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = (CacheConnection) getConnection();
			oracle.jdbc.OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();
			call = oracleCon.prepareCall("{call ?:= sp_getIndexSecurity(?,?)}");
			call.registerOutParameter(1, java.sql.Types.INTEGER);
			call.setLong(2, indexId);
			call.setInt(3, userId);

			call.execute();
			res = call.getInt(1);


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			if (call != null) {
				try {
					call.close();
				} catch (Exception ex) {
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
		return res;
	}
}
