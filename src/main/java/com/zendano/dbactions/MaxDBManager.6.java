package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.LogInfo;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager {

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
			qstr += " and timestamp(fn_dateformat(lg.log_date)) >= timestamp(fn_dateformat('"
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
}
