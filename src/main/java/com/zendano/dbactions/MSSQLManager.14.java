package com.zendano.dbactions;

import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Report and header/footer lookups through SQL Server stored procedures. Each method opens its own
 * connection and releases it in finally.
 */
public class MSSQLManager extends DBManager {

	/**
	 * Loads the first page of reports for a client whose name matches repName. The result is keyed
	 * by REPORT_ID, so its iteration order is not the order the procedure returned. If there are
	 * no rows or a query fails, the table is empty, or holds only the reports read before the
	 * failure.
	 */
	@Override
	public Hashtable getReportsFirstPage(int clientID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsFirstPage(?,?)}");
			// set the name parameter for the stored procedure
			call.setString(1, repName);
			// Arguments are positional and must follow the procedure's own order: name first, then
			// client.
			call.setInt(2, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			// Each outer row is one report. Its details and parameters are fetched with further
			// calls before moving to the next row.
			while (res.next()) {
				// A flag is true only when the column is exactly 1. Any other value, including
				// NULL (which getInt reads as 0), gives false.
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				// One detail query runs per report row, so a page of N reports makes N + 1
				// procedure calls, plus any parameter lookups.
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				// Details keep the order the procedure returns them. A report with no detail rows
				// gets an empty vector, never null.
				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}

				report.setVecDetails(vecDetails);

				JReportPageSource page = new JReportPageSource();
				// The page source, header and footer IDs come from the outer row res, which stays
				// on the current report while res1 is read.
				page.setID(res.getInt("PAGESOURCE_ID"));

				// Only the ID is set on these header, footer and page source objects.
				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));

				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));

				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);
				// Parameter lookup is skipped when the report has no procedure name. Such a report
				// is given an empty vector, so it never carries a null parameter list here.
				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());
				// A repeated REPORT_ID replaces the earlier entry with the same key.
				reports.put(report.getID(), report);

			}
			call.close();
		} catch (Exception ex) {
			// Any exception, including a failed getConnection, is printed and swallowed. Callers
			// get whatever was collected so far, not an exception.
			ex.printStackTrace();
		} finally {
			// Each close has its own try so that a failure closing one resource still lets the
			// connection be closed.
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}

	/**
	 * Loads the page after the one ending at lastID. Which rows count as "after" is decided by
	 * sp_getReportsNextPage. The result is built and keyed exactly as in getReportsFirstPage.
	 */
	@Override
	public Hashtable getReportsNextPage(int clientID, int lastID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsNextPage(?,?,?)}");
			// set the parameters for the stored procedure
			call.setInt(1, lastID);
			// Positions follow the procedure's order: boundary ID, then name, then client.
			call.setString(2, repName);
			call.setInt(3, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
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

				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());

				reports.put(report.getID(), report);
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}

	/**
	 * Loads the page before the one starting at firstID. The boundary ID goes first, as in
	 * getReportsNextPage. Failures leave an empty or partial table.
	 */
	@Override
	public Hashtable getReportsPrevPage(int clientID, int firstID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsPrevPage(?,?,?)}");
			// set the parameters for the stored procedure
			call.setInt(1, firstID);
			call.setString(2, repName);
			call.setInt(3, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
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

				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());
				reports.put(report.getID(), report);
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}

	/**
	 * Loads the last page of reports. Its argument order is name first, then client, matching
	 * getReportsFirstPage.
	 */
	@Override
	public Hashtable getReportsLastPage(int clientID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsLastPage(?,?)}");
			// set the name parameter for the stored procedure
			call.setString(1, repName);
			call.setInt(2, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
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

				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());

				reports.put(report.getID(), report);
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}
	
	/**
	 * Loads every header/footer master with its detail lines, keyed by RHFM_ID. A repeated ID
	 * keeps the last row read.
	 */
	@Override
	public Hashtable getHeadersFooters(int clientID) throws SQLException {
		Hashtable reporthf = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getAllHeaderFooter}");
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				// CANDELETE is treated as true only when it equals 1.
				JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
						res.getString("RHFM_NAME"), res.getString("RHFM_BGCOLOR"), res.getInt("RHFM_KIND"),
						res.getString("RHFM_BORDER"), (res.getInt("CANDELETE") == 1));
				// One detail query runs per master row. A master with no detail rows gets an empty
				// vector.
				call = conn.prepareCall("{call getReportHFDetail(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, hf.getID());
				res1 = call.executeQuery();
				while (res1.next()) {
					JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
							res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
							res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"),
							res1.getInt("POST_ID"), res1.getString("RHFD_ALIGN"));
					vecDetails.add(detail);
				}
				hf.setVecDetail(vecDetails);
				reporthf.put(hf.getID(), hf);
			}
			call.close();
		} catch (Exception ex) {
			// As with the report loaders, errors are printed and the table collected so far is
			// returned.
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reporthf;
	}
}
