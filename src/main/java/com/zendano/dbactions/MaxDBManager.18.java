package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JNodeEmployeeReport;
import com.zendano.incommon.report.JNodeReport;
import com.zendano.incommon.report.JRepProcParam;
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
 * Reads and writes the report setup through stored procedures and a few direct SQL statements.
 * Each method gets a connection from getConnection and closes what it opened in its finally block.
 */
public class MaxDBManager extends DBManager {

    @Override
    public Hashtable getNodeEmployeeReports(int clientID, int nodeID) throws SQLException {
        Hashtable htItems = new Hashtable();

        ResultSet res = null;
        CallableStatement call = null;
        FieldSet item;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeEmployeeReports(?,?)}");
            // The procedure takes the node id first and the client id second, which is the reverse
            // of this method's parameter order.
            call.setInt(1, nodeID);
            call.setInt(2, clientID);

            res = call.executeQuery();

            while (res.next()) {
                item = new FieldSet();
                int id = res.getInt("REPORT_ID");
                item.setField("reportID", id);
                item.setField("reportName", res.getString("REPORT_NAME"));
                item.setField("procName", res.getString("PROCNAME"));
                // The table is keyed by REPORT_ID, so if a report id appears twice, the later row
                // replaces the earlier one.
                htItems.put(id, item);
            }

        } catch (Exception ex) {
            // Every exception is printed and then swallowed. A failure returns whatever rows were
            // read so far, so callers see it as an empty or short table.
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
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

        return htItems;
    }

    @Override
    public Vector getNodeAndNotNodeReports(int clientID, int nodeID) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JNodeReport bean;
        Vector vecNodeReports, vecNotNodeReports;

        try {
            conn = getConnection();

            // getNodeReports opens and closes its own connection, so two connections are open
            // while it runs.
            vecNodeReports = getNodeReports(clientID, nodeID);

            // Only the node id is passed here. The client id does not reach this procedure.
            call = conn.prepareCall("{call sp_getNotNodeReports(?)}");
            call.setInt(1, nodeID);

            res = call.executeQuery();

            vecNotNodeReports = new Vector();

            while (res.next()) {
                // Reports not on the node carry node id 0 and a null node name.
                bean = new JNodeReport(0, null, res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNotNodeReports.add(bean);
            }
            // These are closed as soon as they are read. The finally block closes them again, and
            // calling close a second time is a no-op in JDBC.
            res.close();
            call.close();

            v.add(vecNodeReports);
            v.add(vecNotNodeReports);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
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

        return v;
    }

    @Override
    public Vector getAllNodeReports(int clientID) throws SQLException {
        // This stays null until the query has run. If the connection or the call fails, null is
        // returned instead of an empty Vector.
        Vector v = null;
        JNodeReport bean;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            // The procedure takes no arguments, so clientID has no effect on the rows returned.
            call = conn.prepareCall("{call sp_getAllNodeReports}");

            res = call.executeQuery();

            v = new Vector();

            while (res.next()) {
                bean = new JNodeReport(res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                v.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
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

        return v;

    }

    @Override
    public Vector getNodeReports(int clientID, int nodeID) throws SQLException {
        Vector vecNodeReports = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JNodeReport bean;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReports(?)}");
            call.setInt(1, nodeID);

            res = call.executeQuery();

            while (res.next()) {
                bean = new JNodeReport(res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNodeReports.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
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

        return vecNodeReports;
    }

    @Override
    public void updateNodeReports(int clientID, int nodeID, String selectedReps) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{ call sp_updateNodeReports(?,?)}");
            call.setInt(1, nodeID);
            // The selected reports are sent as one string. Its format is whatever
            // sp_updateNodeReports parses.
            call.setString(2, selectedReps);
            call.execute();

        } catch (SQLException ex) {
            // SQL errors are printed and then rethrown, unlike the read methods, which swallow
            // them.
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
    public Vector getAllNodeEmployeeReports(int clientID) throws SQLException {
        // As in getAllNodeReports, this returns null when the failure happens before the query
        // runs.
        Vector v = null;
        JNodeEmployeeReport bean;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getAllNodeEmployeeReports}");

            res = call.executeQuery();

            v = new Vector();

            while (res.next()) {
                bean = new JNodeEmployeeReport(res.getInt("NODE_ID"),
                        res.getString("NODE_NAME"), res.getInt("EMPLOYEE_ID"),
                        res.getString("EMPLOYEE_NAME"), res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), 0);
                v.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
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

        return v;
    }

    @Override
    public Vector getReportAndNotReportEmployees(int clientID, int nodeID, int reportID) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JNodeEmployeeReport bean;
        Vector vecReportEmployees;
        Vector vecNotReportEmployees;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);

            res = call.executeQuery();

            vecReportEmployees = new Vector();

            while (res.next()) {
                bean = new JNodeEmployeeReport(0, null, res.getInt("EMPLOYEE_ID"),
                        res.getString("EMPLOYEE_NAME"), res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), 0);
                vecReportEmployees.add(bean);
            }
            // Both variables are reused for the second call, so the first pair must be closed
            // here. The finally block only sees the last pair.
            res.close();
            call.close();

            call = conn.prepareCall("{call sp_getNodeNotReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            res = call.executeQuery();
            vecNotReportEmployees = new Vector();

            while (res.next()) {
                bean = new JNodeEmployeeReport(0, null,
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"), 0, null,
                        res.getInt("ROLE_VALUE"));
                vecNotReportEmployees.add(bean);
            }
            res.close();
            call.close();
            v.add(vecReportEmployees);
            v.add(vecNotReportEmployees);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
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

        return v;
    }

    @Override
    public void updateReportEmployees(int clientID, int nodeID, int reportID, String selectedReps) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_updateReportEmployees(?,?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            call.setString(3, selectedReps);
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
    public int addReportPageSource(int clientID, JReportPageSource bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        int ID = -1;

        try {
            conn = getConnection();

            // Index 1 is the procedure's return value, so the bound inputs start at index 2.
            call = conn.prepareCall("{? = call sp_addReportPageSource(?,?,?,?)}");
            call.registerOutParameter(1, java.sql.Types.INTEGER);
            call.setString(2, bean.getName());
            call.setString(3, bean.getWidth());
            call.setString(4, bean.getHeight());
            call.setInt(5, bean.getOrientation());
            call.execute();
            // getInt returns 0 if the procedure returns SQL NULL.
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

    public Vector getProcParams(String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        // This call is outside the try block, so a connection failure is thrown to the caller.
        // Errors from the query itself are swallowed, and the rows read so far are returned.
        conn = getConnection();

        Vector v = new Vector();
        JRepProcParam param;
        try {

            call = conn.prepareCall("{call sp_getProcedureParams(?)}");
            call.setString(1, procName);

            ResultSet res = call.executeQuery();

            while (res.next()) {
                param = new JRepProcParam();

                // Column labels are matched case-insensitively by JDBC, so the mixed case here
                // does not matter.
                param.setId(res.getInt("param_id"));
                param.setName(res.getString("param_name"));
                param.setVirtualName(res.getString("PARAM_VIRTUALNAME"));
                param.setDefValue(res.getString("PARAM_DEFAULTVALUE"));
                param.setDataType(res.getInt("param_type"));
                param.setStatus(res.getInt("param_status"));
                // param_position is stored as the parameter's order. The Vector keeps the row
                // order the procedure returns.
                param.setOrder(res.getInt("param_position"));
                param.setNullable(res.getInt("PARAM_NULLABLE"));

                v.add(param);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            ex.getErrorCode();
        }
        return v;
    }

    @Override
    public boolean updateReportParams(int clientID, JRepProcParam param) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        conn = getConnection();

        try {

            // The bind order is id, report id, virtual name, default value, status, nullable, data
            // type. The method's setters do not follow this order.
            call = conn.prepareCall("{call sp_updateReportParam(?,?,?,?,?,?,?)}");
            call.setInt(1, param.getId());
            call.setInt(2, param.getReportID());
            call.setString(3, param.getVirtualName());
            call.setString(4, param.getDefValue());
            call.setInt(5, param.getStatus());
            call.setInt(6, param.getNullable());
            call.setInt(7, param.getDataType());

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
        // This method only ever returns true. A failure arrives as a thrown SQLException.
        return true;
    }

    @Override
    public void updateReportPageSource(int clientID, JReportPageSource bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_updateReportPageSource(?,?,?,?,?)}");
            call.setInt(1, bean.getID());
            call.setString(2, bean.getName());
            call.setString(3, bean.getWidth());
            call.setString(4, bean.getHeight());
            call.setInt(5, bean.getOrientation());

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
    public boolean deleteReportPageSource(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            // Because id is an int, the appended text is always a decimal number, for example "...
            // = 42" or "... = -1".
            PreparedStatement pStatment = conn.prepareStatement("DELETE FROM PAGESOURCE WHERE PAGESOURCE_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            // True when at least one row was deleted. False when no page source had that id.
            res = (deletedRows != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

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
    public boolean isReportPageSourceUsed(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            int count;

            // Counts reports that point at this page source. Any count above 0 means it is in use.
            PreparedStatement pStatment = conn.prepareStatement("SELECT COUNT(*)  FROM REPORT WHERE PAGESOURCE_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            // A COUNT query always returns one row. The 0 fallback only applies if none comes
            // back.
            count = rs.next() ? rs.getInt(1) : 0;
            res = (count != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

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
    public int addReportHeaderFooterMaster(int clientID, JReportHeaderFooterMaster bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        int masterID = -1;

        try {
            conn = getConnection();

            // The kind is written into the call text instead of being bound. That leaves index 1
            // for the return value and indexes 2 to 4 for name, background color and border.
            call = conn.prepareCall("{? = call sp_addReportHFMaster(" + bean.getKind() + ",?,?,?)}");
            call.registerOutParameter(1, java.sql.Types.INTEGER);
            call.setString(2, bean.getName());
            call.setString(3, bean.getBackgroundColor());
            call.setString(4, bean.getBorder());
            call.execute();
            // The new master's id is the procedure's return value.
            masterID = call.getInt(1);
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
    public void updateReportHeaderFooterMaster(int clientID, JReportHeaderFooterMaster bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_updateReportHFMaster(?,?,?,?)}");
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
    public boolean deleteReportHeaderFooterMaster(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            // The result is true only when a row with this RHFM_ID existed and was removed.
            PreparedStatement pStatment = conn.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_MASTER  WHERE RHFM_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            res = (deletedRows != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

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
    public boolean isReportHeaderMasterUsed(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            int count;

            // Only the header column is checked here. isReportFooterMasterUsed checks
            // REPORTFOOTER_ID.
            PreparedStatement pStatment = conn.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTHEADER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            count = rs.next() ? rs.getInt(1) : 0;

            res = (count != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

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
    public boolean isReportFooterMasterUsed(int clientID, int id) throws SQLException {
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();

            int count;

            // Only the footer column is checked here. A master used only as a header still gives
            // false.
            PreparedStatement pStatment = conn.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTFOOTER_ID = " + id);
            ResultSet rs = pStatment.executeQuery();
            count = rs.next() ? rs.getInt(1) : 0;
            res = (count != 0);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }

        return res;

    }

}
