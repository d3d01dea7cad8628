package com.zendano.dbactions;

import com.zendano.incommon.inDocument;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Database access methods for paging through a search temp table in pages of up to 10 rows, keyed
 * by document_id, and for loading reports. Each method takes its own connection from
 * getConnection() and closes it before returning.
 */
public class MaxDBManager extends DBManager {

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
}
