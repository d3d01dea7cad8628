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
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of the report storage operations, using stored procedures in the
 * ecms_reports package for inserts, updates and reads, and plain SQL for deletes and usage checks.
 */
public class OracleDBManager extends DBManager {

    /**
     * The logger is named after the package, so log levels set for the package apply to every
     * class in it that uses the same name.
     */
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    @Override
    public void updateReportHeaderFooterMaster(int clientID, JReportHeaderFooterMaster bean)
            throws SQLException {
        fLogger.entering(getClass().getName(), "updateReportHeaderFooterMaster");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            int i = 0;
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Parameters are bound by position, so the order of the setters must match the
            // procedure's parameter list. After the last setter, i equals 4, one per placeholder.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReportHFMaster(?,?,?,?)}");
            i++;
            call.setInt(i, bean.getID());
            i++;
            call.setString(i, bean.getName());
            i++;
            call.setString(i, bean.getBackgroundColor());
            i++;
            call.setString(i, bean.getBorder());
            fLogger.info("sp_updateReportHFMaster");
            call.execute();
            fLogger.info("sp_updateReportHFMaster");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // Each failure is logged and then the same exception is rethrown to the caller.
            // Because of the throw, the exiting entry below is not logged on that path.
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "updateReportHeaderFooterMaster");
    }

    @Override
    public boolean deleteReportHeaderFooterMaster(int clientID, int id)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_MASTER "
                     + " WHERE RHFM_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            // True when at least one row was removed. An ID that does not exist gives false, not
            // an exception.
            res = (deletedRows != 0);
            oracleCon.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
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
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // COUNT(*) always returns exactly one row, so next() is called once without a check.
            // The result is true when any report uses this ID as its header.
            PreparedStatement pStatment = oracleCon.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTHEADER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            res = (count != 0);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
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
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Same check as isReportHeaderMasterUsed, against the footer column.
            PreparedStatement pStatment = oracleCon.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTFOOTER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            res = (count != 0);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    @Override
    public int addReportHeaderFooterDetail(int clientID, JReportHeaderFooterDetail bean)
            throws SQLException {
        fLogger.entering(getClass().getName(), "addReportHeaderFooterDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        int detailID = -1;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The JDBC escape "? = call" is another form of the function-call syntax in addReport.
            // Index 1 is the returned detail ID and the seven inputs are bound at 2 to 8.
            call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFDetail(?,?,?,?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setInt(2, bean.getMasterID());
            call.setInt(3, bean.getLocation());
            call.setString(4, bean.getFont());
            call.setString(5, bean.getDescription());
            call.setString(6, bean.getUrl());
            call.setInt(7, bean.getPostID());
            call.setString(8, bean.getAlign());
            fLogger.info("sp_addReportHFDetail");
            call.execute();
            fLogger.info("end sp_addReportHFDetail");
            detailID = call.getInt(1);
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
        }
        // The returned detail ID is passed to exiting so it is recorded with the trace entry.
        fLogger.exiting(getClass().getName(), "addReportHeaderFooterDetail", detailID);
        return detailID;
    }

    @Override
    public void updateReportHeaderFooterDetail(int clientID, JReportHeaderFooterDetail bean)
            throws SQLException {
        fLogger.entering(getClass().getName(), "updateReportHeaderFooterDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            int i = 0;
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Same positional binding as the master update. The seven setters end with i at 7,
            // matching the seven placeholders.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReportHFDetail(?,?,?,?,?,?,?)}");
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
            fLogger.info("sp_updateReportHFDetail");
            call.execute();
            fLogger.info("sp_updateReportHFDetail");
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
        }
        fLogger.exiting(getClass().getName(), "updateReportHeaderFooterDetail");
    }

    @Override
    public boolean deleteReportHeaderFooterDetail(int clientID, int id)
            throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_DETAIL "
                     + " WHERE RHFD_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);
            oracleCon.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    // Returns the concatenated source text of the named stored procedure.
    public String getReportProcBody(String procName)
            throws SQLException {
        fLogger.entering(getClass().getName(), "getReportProcBody");
        String s = "";
        ResultSet res = null;
        PreparedStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("select text from user_source where upper(name) like upper(?)");
            call.setString(1, procName);
            fLogger.info("select text from user_source where upper(name) like");
            res = call.executeQuery();
            fLogger.info("select text from user_source where upper(name) like");
            // Each source row adds one line of text. With no match the result stays "".
            while (res.next()) {
                s += res.getString(1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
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
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getReportProcBody");
        return s;
    }

    @Override
    public int addReport(int clientID, JReport report)
            throws SQLException {
        fLogger.entering(getClass().getName(), "addReport");
        CallableStatement call = null;
        CacheConnection conn = null;
        int reportID = -1;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The PL/SQL form "? := function(...)" makes placeholder 1 the function's return
            // value, so inputs start at index 2. The 12 placeholders are the new report ID, 10
            // report fields, and clientID last at index 12.
            call = oracleCon.prepareCall("{ call ? := ecms_reports.sp_addReport(?,?,?,?,?,?,?,?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setString(2, report.getName());
            call.setString(3, report.getStoredProcedureName());
            call.setInt(4, report.getHeader().getID());
            call.setInt(5, report.getFooter().getID());
            call.setInt(6, report.getPageSource().getID());
            // Flags are sent as 1 or 0. getReports reads them back with "== 1", so any other
            // stored value is read as false.
            call.setInt(7, report.isRepeatHeader() ? 1 : 0);
            call.setInt(8, report.isRepeatFooter() ? 1 : 0);
            call.setInt(9, report.isRepeatFields() ? 1 : 0);
            call.setString(10, report.getDir());
            call.setInt(11, report.getReportType());
            call.setInt(12, clientID);
            fLogger.info("ecms_reports.sp_addReport");
            call.execute();
            fLogger.info("end ecms_reports.sp_addReport");
            // getInt yields 0 if the function returns SQL NULL, so 0 as well as a real ID can come
            // back from a call that succeeded.
            reportID = call.getInt(1);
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
        }
        fLogger.exiting(getClass().getName(), "addReport", reportID);
        return reportID;
    }

    @Override
    public void updateReport(int clientID, JReport report)
            throws SQLException {
        fLogger.entering(getClass().getName(), "updateReport");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Unlike sp_addReport, this call takes the report ID first and no clientID. That gives
            // 11 inputs and no return placeholder.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReport(?,?,?,?,?,?,?,?,?,?,?)}");
            call.setInt(1, report.getID());
            call.setString(2, report.getName());
            call.setString(3, report.getStoredProcedureName());
            call.setInt(4, report.getHeader().getID());
            call.setInt(5, report.getFooter().getID());
            call.setInt(6, report.getPageSource().getID());
            call.setInt(7, report.isRepeatHeader() ? 1 : 0);
            call.setInt(8, report.isRepeatFooter() ? 1 : 0);
            call.setInt(9, report.isRepeatFields() ? 1 : 0);
            call.setString(10, report.getDir());
            call.setInt(11, report.getReportType());
            fLogger.info("sp_updateReport");
            call.execute();
            fLogger.info("sp_updateReport");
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
        }
        fLogger.exiting(getClass().getName(), "updateReport");
    }

    @Override
    public boolean deleteReport(int clientID, int id)
            throws SQLException {
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Returns true when the report row existed and was removed, then commits.
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT WHERE REPORT_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);
            oracleCon.commit();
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
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Function call with the new detail ID at index 1 and 14 inputs at 2 to 15. The order
            // of the inputs matches sp_updateReportDetail from index 2 on.
            call = oracleCon.prepareCall("{ call ? := ecms_reports.sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.INTEGER);
            call.setInt(2, bean.getReportID());
            call.setString(3, bean.getDisplayName());
            int visible = 0;
            // Visibility is stored as 1 or 0. getReports maps only 1 back to true.
            if (bean.isIsVisible()) {
                visible = 1;
            }
            call.setInt(4, visible);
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
            ID = call.getInt(1);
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
        fLogger.entering(getClass().getName(), "updateReportDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Fifteen inputs and no return value. The detail ID comes first, followed by the same
            // fields in the same order as sp_addReportDetail.
            call = oracleCon.prepareCall("{ call ecms_reports.sp_updateReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            call.setInt(1, bean.getID());
            call.setInt(2, bean.getReportID());
            call.setString(3, bean.getDisplayName());
            int visible = 0;
            if (bean.isIsVisible()) {
                visible = 1;
            }
            call.setInt(4, visible);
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
            fLogger.info("sp_updateReportDetail");
            call.execute();
            fLogger.info("sp_updateReportDetail");
            // Only reached after execute succeeds. A failure is rethrown, so this method never
            // returns false.
            res = true;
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
        }
        fLogger.exiting(getClass().getName(), "updateReportDetail");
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
            OracleConnection oracleCon = conn.getRawOracleConnection();
            PreparedStatement pStatment = oracleCon.prepareStatement("DELETE FROM REPORT_DETAIL "
                     + "WHERE REPORTDETAIL_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);
            oracleCon.commit();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }
        return res;
    }

    /**
     * Builds a table of all reports keyed by report ID, each with its details, its header, footer
     * and page-source IDs, and its procedure parameters. Any exception is logged and swallowed, so
     * the caller gets whatever reports were added before the failure, possibly an empty table,
     * instead of an exception.
     */
    @Override
    public Hashtable getReports(int clientID)
            throws SQLException {
        fLogger.entering(getClass().getName(), "getReports");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The function returns a ref cursor. It is bound as OracleTypes.CURSOR and read back
            // as a ResultSet through getObject.
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReports}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);
            JReport report;
            JReportPageSource page;
            JReportHeaderFooterMaster h, f;
            JReportDetail detail;
            Vector vecDetails;
            while (res.next()) {
                report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1,
                        res.getInt("REPEAT_FOOTER") == 1,
                        res.getInt("REPEAT_FIELDS") == 1,
                        res.getString("DIR"));
                // For each report row, a second cursor call fetches that report's details on the
                // same connection while the outer cursor stays open.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                fLogger.info("sp_getReportDetails");
                call.execute();
                fLogger.info("sp_getReportDetails");
                res1 = (ResultSet) call.getObject(1);
                while (res1.next()) {
                    detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"),
                            res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                            res1.getString("REPORTDETAIL_GROUPNAME"),
                            res1.getInt("REPORTDETAIL_WIDTH"),
                            res1.getString("REPORTDETAIL_BGCOLOR"),
                            res1.getString("REPORTDETAIL_DATABGCOLOR"),
                            res1.getString("REPORTDETAIL_FONT"),
                            res1.getString("REPORTDETAIL_DATAFONT"),
                            res1.getString("REPORTDETAIL_BORDER"),
                            res1.getString("REPORTDETAIL_DATABORDER"),
                            res1.getString("REPORTDETAIL_ALIGN"),
                            res1.getString("REPORTDETAIL_DATAALIGN"));
                    // ADD_SUM is not a constructor argument, so it is set after the detail is
                    // built.
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);
                }
                report.setVecDetails(vecDetails);
                page = new JReportPageSource();
                // These columns come from the current outer report row, not the detail cursor,
                // which has already been read through. Only the IDs are filled in, and the other
                // fields of these objects keep their defaults.
                page.setID(res.getInt("pagesource_id"));
                h = new JReportHeaderFooterMaster();
                h.setID(res.getInt("REPORTHEADER_ID"));
                f = new JReportHeaderFooterMaster();
                f.setID(res.getInt("REPORTFOOTER_ID"));
                report.setHeader(h);
                report.setFooter(f);
                report.setPageSource(page);
                // Parameter metadata is looked up from the report's stored procedure name, once
                // per report row.
                report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
                // The ID is boxed as the key. If two rows share an ID, the later one replaces the
                // earlier one.
                reports.put(report.getID(), report);
            }
            call.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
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
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getReports");
        return reports;
    }
}
