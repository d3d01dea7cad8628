package com.zendano.dbactions;
import com.zendano.incommon.DocTypeGroupSecurityInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inPage;
import com.zendano.incommon.inSearchCriteria;
import java.io.File;
import java.io.IOException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager {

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
		return null;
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
}
