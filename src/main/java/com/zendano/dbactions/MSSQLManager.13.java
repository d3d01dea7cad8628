package com.zendano.dbactions;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * SQL Server implementation of the report storage calls. Each method takes a connection from
 * getConnection and maps bean fields onto positional procedure or statement parameters.
 */
public class MSSQLManager extends DBManager {

	@Override
	public boolean isReportPageSourceUsed(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*)  FROM REPORT WHERE PAGESOURCE_ID = "
							+ id);
			ResultSet rs = pStatment.executeQuery();
			// COUNT(*) always yields exactly one row, so the result of next() does not need
			// checking.
			rs.next();

			int count = rs.getInt(1);
			// Any number of referencing reports above zero marks the page source as used.
			if (count != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			// The failure is printed and then rethrown, so callers still see it.
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}

	@Override
	public int addReportHeaderFooterMaster(int clientID,
			JReportHeaderFooterMaster bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int masterID = -1;
		try {
			conn = getConnection();
			// The placeholder count must match the five parameters below. The fifth is the output
			// slot that receives the new master ID.
			call = conn.prepareCall("{ call sp_addReportHFMaster(?,?,?,?,?)}");
			call.setInt(1, bean.getKind());
			call.setString(2, bean.getName());
			call.setString(3, bean.getBackgroundColor());
			call.setString(4, bean.getBorder());
			// The out parameter must be registered before execute, and it is read back from the
			// same position afterwards.
			call.registerOutParameter(5, Types.INTEGER);

			call.execute();

			masterID = call.getInt(5);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return masterID;
	}

	@Override
	public void updateReportHeaderFooterMaster(int clientID,
			JReportHeaderFooterMaster bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_updateReportHFMaster(?,?,?,?)}");
			// The row is identified by the bean's ID. Kind is not passed, so this call sends only
			// name, colour and border.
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
		}
	}

	@Override
	public boolean deleteReportHeaderFooterMaster(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_MASTER  WHERE RHFM_ID = "
							+ id);
			// The number of rows removed decides the result. 0 means no detail master had that ID.
			int deletedRows = pStatment.executeUpdate();

			// True when the ID matched at least one row. An unknown ID gives false rather than an
			// exception.
			if (deletedRows != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
		return res;
	}

	@Override
	public boolean isReportHeaderMasterUsed(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			// Counts reports that use this master as their header. Footer use is checked
			// separately below.
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTHEADER_ID = "
							+ id);
			ResultSet rs = pStatment.executeQuery();
			rs.next();

			int count = rs.getInt(1);
			if (count != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
		return res;
	}

	@Override
	public boolean isReportFooterMasterUsed(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			// Counts reports that use this master as their footer. A master used only as a header
			// returns false here.
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTFOOTER_ID = "
							+ id);
			ResultSet rs = pStatment.executeQuery();
			rs.next();

			int count = rs.getInt(1);
			if (count != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
		return res;
	}

	@Override
	public int addReportHeaderFooterDetail(int clientID,
			JReportHeaderFooterDetail bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int detailID = -1;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_addReportHFDetail(?,?,?,?,?,?,?,?)}");
			call.setInt(1, bean.getMasterID());
			call.setInt(2, bean.getLocation());
			call.setString(3, bean.getFont());
			call.setString(4, bean.getDescription());
			call.setString(5, bean.getUrl());
			call.setInt(6, bean.getPostID());
			call.setString(7, bean.getAlign());
			call.registerOutParameter(8, Types.INTEGER);

			call.execute();

			detailID = call.getInt(8);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return detailID;
	}

	@Override
	public void updateReportHeaderFooterDetail(int clientID,
			JReportHeaderFooterDetail bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			// i is advanced before each setter, so positions run from 1 to 7. The order of the
			// setters is the parameter order.
			int i = 0;
			conn = getConnection();
			call = conn
					.prepareCall("{ call ecms_reports.sp_updateReportHFDetail(?,?,?,?,?,?,?)}");

			i++;
			call.setInt(i, bean.getID());
			i++;
			call.setInt(i, bean.getLocation());
			i++;
			call.setString(i, bean.getFont());
			i++;
			call.setString(i, bean.getDescription());
			i++;
			call.setString(i, bean.getUrl());
			i++;
			call.setInt(i, bean.getPostID());
			i++;
			call.setString(i, bean.getAlign());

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
		}

	}

	@Override
	public boolean deleteReportHeaderFooterDetail(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_DETAIL  WHERE RHFD_ID = "
							+ id);
			// Same rule as the other deletes: at least one removed row gives true.
			int deletedRows = pStatment.executeUpdate();

			if (deletedRows != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
		return res;
	}

	public String getReportProcBody(String procName) throws SQLException {
		String s = "";
		ResultSet res = null;

		PreparedStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// sp_helptext returns a procedure's definition as a series of text rows. They are
			// appended in the order they are returned.
			call = conn.prepareCall("{call sp_helptext(?)}");
			call.setString(1, procName);
			res = call.executeQuery();
			while (res.next()) {
				s += res.getString(1);
			}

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
		return s;
	}

	@Override
	public int addReport(int clientID, JReport report) throws SQLException {

		CallableStatement call = null;
		CacheConnection conn = null;
		int reportID = -1;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_addReport(?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.setString(1, report.getName());
			call.setString(2, report.getStoredProcedureName());
			// Header, footer and page source must all be set on the report, but only their IDs are
			// stored.
			call.setInt(3, report.getHeader().getID());
			call.setInt(4, report.getFooter().getID());
			call.setInt(5, report.getPageSource().getID());
			// Boolean flags are stored as 1 or 0 in positions 6 to 8.
			if (report.isRepeatHeader())
				call.setInt(6, 1);
			else
				call.setInt(6, 0);
			if (report.isRepeatFooter())
				call.setInt(7, 1);
			else
				call.setInt(7, 0);
			if (report.isRepeatFields())
				call.setInt(8, 1);
			else
				call.setInt(8, 0);
			call.setString(9, report.getDir());
			call.setInt(10, report.getReportType());
			call.setInt(11, clientID);

			call.registerOutParameter(12, Types.INTEGER);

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
		}
		return reportID;
	}

	@Override
	public void updateReport(int clientID, JReport report) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_updateReport(?,?,?,?,?,?,?,?,?,?,?)}");
			// Same layout as addReport, shifted by one for the leading report ID, with no client
			// ID and no output slot.
			call.setInt(1, report.getID());
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());
			if (report.isRepeatHeader())
				call.setInt(7, 1);
			else
				call.setInt(7, 0);
			if (report.isRepeatFooter())
				call.setInt(8, 1);
			else
				call.setInt(8, 0);
			if (report.isRepeatFields())
				call.setInt(9, 1);
			else
				call.setInt(9, 0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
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
		}
	}

	@Override
	public boolean deleteReport(int clientID, int id) throws SQLException {
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT WHERE REPORT_ID = "
							+ id);
			int deletedRows = pStatment.executeUpdate();
			// True when a report row was removed, false when the ID matched nothing.
			if (deletedRows != 0)
				res = true;
			else
				res = false;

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
		return res;
	}

	@Override
	public int addReportDetail(int clientID, JReportDetail bean)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int ID = -1;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			// The fifteenth placeholder is the output slot for the new detail ID. Positions 1 to
			// 14 follow the setter order.
			call.setInt(1, bean.getReportID());
			call.setString(2, bean.getDisplayName());
			if (bean.isIsVisible())
				call.setInt(3, 1);
			else
				call.setInt(3, 0);
			call.setString(4, bean.getGroupName());
			call.setInt(5, bean.getWidth());
			call.setString(6, bean.getBackgroundColor());
			call.setString(7, bean.getDataBackgroundColor());
			call.setString(8, bean.getFont());
			call.setString(9, bean.getDataFont());
			call.setString(10, bean.getBorder());
			call.setString(11, bean.getDataBorder());
			call.setString(12, bean.getAlign());
			call.setString(13, bean.getDataAlign());
			call.setInt(14, bean.getAddSum());
			call.registerOutParameter(15, Types.INTEGER);
			call.execute();
			ID = call.getInt(15);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ID;
	}

	@Override
	public boolean updateReportDetail(int clientID, JReportDetail bean)
			throws SQLException {

		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_updateReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.setInt(1, bean.getID());
			call.setInt(2, bean.getReportID());
			call.setString(3, bean.getDisplayName());
			if (bean.isIsVisible())
				call.setInt(4, 1);
			else
				call.setInt(4, 0);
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

			// Reaching this line means execute did not throw. Failures are rethrown, so this
			// method never returns false.
			res = true;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;

	}

	@Override
	public boolean deleteReportDetail(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT_DETAIL WHERE REPORTDETAIL_ID = "
							+ id);
			// Same rule: true only when a detail row with this ID existed and was removed.
			int deletedRows = pStatment.executeUpdate();
			if (deletedRows != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
		return res;
	}

	@Override
	public Hashtable getReports(int clientID) throws SQLException {
		// Reports are keyed by report ID. A repeated ID from the procedure would replace the
		// earlier entry.
		Hashtable reports = new Hashtable();
		ResultSet res = null;
		ResultSet res1 = null;

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_getReports}");
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(
						res.getInt("REPORT_ID"),
						res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"),
						res.getInt("REPEAT_HEADER") == 1 ? true : false,
						res.getInt("REPEAT_FOOTER") == 1 ? true : false,

						res.getInt("REPEAT_FIELDS") == 1 ? true : false,
						res.getString("DIR"));
				// Get report details
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				// Details are fetched with a separate call for each report. For 10 reports that is
				// 10 detail queries plus 10 parameter lookups after the outer query.
				Vector vecDetails = new Vector();
				call.setInt(1, report.getID());
				res1 = call.executeQuery();
				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1
							.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1
							.getString("REPORTDETAIL_DISPLAYNAME"),
							res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
							res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"),
							res1.getString("REPORTDETAIL_BGCOLOR"), res1
									.getString("REPORTDETAIL_DATABGCOLOR"),
							res1.getString("REPORTDETAIL_FONT"), res1
									.getString("REPORTDETAIL_DATAFONT"), res1
									.getString("REPORTDETAIL_BORDER"), res1
									.getString("REPORTDETAIL_DATABORDER"),
							res1.getString("REPORTDETAIL_ALIGN"), res1
									.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}
				report.setVecDetails(vecDetails);

				// Header, footer and page source are filled with IDs only. Their other fields stay
				// at the defaults of their no-argument constructors.
				JReportPageSource page = new JReportPageSource();
				page.setID(res.getInt("pagesource_id"));
				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));
				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));

				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);

				// Parameters are looked up by the report's stored procedure name, so they reflect
				// the procedure as it exists now, not a stored copy.
				Vector vecReportParams = getProcParams(report
						.getStoredProcedureName());
				report.setVecReportParams(vecReportParams);

				reports.put(report.getID(), report);

			}
			call.close();

		} catch (Exception ex) {
			// Failures are printed, not thrown. The table holds the reports read before the
			// failure, possibly none.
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

	@Override
	public int getReportsCount(int clientID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int res = 0;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*) AS CNT FROM REPORT");
			ResultSet result = pStatment.executeQuery();
			// The count query returns one row, so the loop body runs once.
			while (result.next()) {
				res = result.getInt("CNT");
			}
		} catch (SQLException ex) {
			// A failed query yields 0 instead of an exception, so callers cannot tell an error
			// from an empty table.
			ex.printStackTrace();
			res = 0;
		} finally {
			if (conn != null)
				conn.close();
		}
		return res;

	}

}
