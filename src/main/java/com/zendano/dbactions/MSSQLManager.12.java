package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JNodeEmployeeReport;
import com.zendano.incommon.report.JNodeReport;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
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
 * DBManager implementation built mostly on stored procedures called through the JDBC "{call ...}"
 * escape. Each method takes its own connection from getConnection(), so methods that call each
 * other do not share one. The unchecked warnings are suppressed because results come back in raw
 * Vector and Hashtable collections.
 */
@SuppressWarnings("unchecked")
public class MSSQLManager extends DBManager {



    @Override
    public String wF2SendToNextJob(int taskId, int userId) throws SQLException {

        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{ call sp_WF2SendToNextJob(?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            // The procedure's third parameter is an output string. It is readable only after
            // execute().
            call.registerOutParameter(3, Types.VARCHAR);
            call.execute();
            String res = call.getString(3);
            return res;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // If getConnection() threw, `call` is still null. The NullPointerException from
            // close() is caught here, so the original SQLException is still the one rethrown.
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
    public Vector wf2GetConstraintDetRels(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall(
                    "{ call sp_getWf2ConstraintDetRels(?) }");
            call.setInt(1, wfId);
            res = call.executeQuery();

            while (res.next()) {
                v1 = new Vector();
                // Each row becomes a four-element vector in the order det1, relation, det2, next
                // job ID. Readers index it by position, so this order must not change.
                int det1 = res.getInt("det1_id");
                int det2 = res.getInt("det2_id");
                int rel = res.getInt("relation");
                int next = res.getInt("nextwf_job_id");
                v1.addElement(new Integer(det1));
                v1.addElement(new Integer(rel));
                v1.addElement(new Integer(det2));
                v1.addElement(new Integer(next));

                v.addElement(v1);

            }
            // No matching rows gives an empty vector, not null.
            return v;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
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
    public Vector getAllReports(int clientID) throws SQLException {
        // Stays null if the connection or the call fails before the loop. Callers must handle null
        // as well as an empty vector.
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            // clientID is not passed to the procedure, so the list covers every report it returns.
            call = conn.prepareCall("{call sp_getAllReports}");
            res = call.executeQuery();
            v = new Vector();

            while (res.next()) {
                JReport bean = new JReport();
                bean.setID(res.getInt("REPORT_ID"));
                bean.setName(res.getString("REPORT_NAME"));
                bean.setStoredProcedureName(res.getString("PROCNAME"));
                v.add(bean);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return v;
    }

    @Override
    public Hashtable getNodeEmployeeReports(int clientID, int nodeID) throws SQLException {
        Hashtable htItems = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeEmployeeReports(?,?)}");
            // The procedure takes the node first and the client second, the reverse of this
            // method's signature.
            call.setInt(1, nodeID);
            call.setInt(2, clientID);
            res = call.executeQuery();

            while (res.next()) {
                FieldSet item = new FieldSet();
                int id = res.getInt("REPORT_ID");
                item.setField("reportID", id);
                item.setField("reportName", res.getString("REPORT_NAME"));
                item.setField("procName", res.getString("PROCNAME"));
                // Rows are keyed by REPORT_ID, so a repeated ID keeps only the last row. The int
                // key is autoboxed to Integer, and lookups must use Integer keys too.
                htItems.put(id, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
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
        try {
            conn = getConnection();

            // This runs on a separate pooled connection that getNodeReports opens and closes
            // itself. The connection held here is used only for the not-node query.
            Vector vecNodeReports = getNodeReports(clientID, nodeID);
            call = conn.prepareCall("{call sp_getNotNodeReports(?)}");
            call.setInt(1, nodeID);
            res = call.executeQuery();

            Vector vecNotNodeReports = new Vector();
            while (res.next()) {
                // Reports not linked to the node carry node ID 0 and a null node name.
                JNodeReport bean = new JNodeReport(0, null, res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNotNodeReports.add(bean);
            }

            // Both are closed early. The finally block closes them again, which JDBC treats as a
            // no-op on closed objects.
            res.close();
            call.close();

            // Result layout is index 0 for the node's reports and index 1 for the other reports.
            // Both are added only after both queries succeed, so after a failure the vector is
            // empty rather than a pair.
            v.add(vecNodeReports);
            v.add(vecNotNodeReports);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return v;
    }

    @Override
    public Vector getAllNodeReports(int clientID) throws SQLException {
        // Same contract as getAllReports: null on early failure, otherwise the rows read so far.
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getAllNodeReports}");
            res = call.executeQuery();
            v = new Vector();

            while (res.next()) {

                JNodeReport bean = new JNodeReport(
                        res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                v.add(bean);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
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
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReports(?)}");
            call.setInt(1, nodeID);
            res = call.executeQuery();

            while (res.next()) {
                JNodeReport bean = new JNodeReport(
                        res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNodeReports.add(bean);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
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
            call = conn.prepareCall(
                    "{ call sp_updateNodeReports(?,?)}");
            call.setInt(1, nodeID);
            // The selected reports go as one string. Its format is whatever sp_updateNodeReports
            // parses.
            call.setString(2, selectedReps);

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
    public Vector getAllNodeEmployeeReports(int clientID) throws SQLException {
        // Null on early failure. The trailing 0 fills the role slot, which this query does not
        // supply.
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getAllNodeEmployeeReports}");
            res = call.executeQuery();
            v = new Vector();

            while (res.next()) {
                JNodeEmployeeReport bean = new JNodeEmployeeReport(
                        res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"), 0);
                v.add(bean);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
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
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            res = call.executeQuery();
            Vector vecReportEmployees = new Vector();

            while (res.next()) {
                JNodeEmployeeReport bean = new JNodeEmployeeReport(
                        0, null,
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"), 0);
                vecReportEmployees.add(bean);
            }
            // The first result set and statement are closed before `call` is reassigned. Otherwise
            // the finally block would close only the second statement.
            res.close();
            call.close();
            call = conn.prepareCall("{call sp_getNodeNotReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            res = call.executeQuery();

            Vector vecNotReportEmployees = new Vector();
            while (res.next()) {
                // Employees without the report carry 0 and null for the report fields and keep
                // ROLE_VALUE. Employees in the first list get role 0.
                JNodeEmployeeReport bean = new JNodeEmployeeReport(
                        0, null,
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"),
                        0, null, res.getInt("ROLE_VALUE"));
                vecNotReportEmployees.add(bean);
            }

            res.close();
            call.close();

            // Index 0 holds the employees linked to the report and index 1 the rest. Any failure
            // leaves the vector empty.
            v.add(vecReportEmployees);
            v.add(vecNotReportEmployees);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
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
            call = conn.prepareCall(
                    "{ call sp_updateReportEmployees(?,?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            // The selection is passed as a single string, in the format sp_updateReportEmployees
            // expects.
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
        // Stays -1 only if execute() never returns. getInt() yields 0 when the output parameter is
        // SQL NULL.
        int ID = -1;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{call sp_addReportPageSource(?,?,?,?,?)}");
            call.setString(1, bean.getName());
            // Width and height are sent as strings, not numbers.
            call.setString(2, bean.getWidth());
            call.setString(3, bean.getHeight());
            call.setInt(4, bean.getOrientation());
            call.registerOutParameter(5, Types.INTEGER);
            call.execute();
            ID = call.getInt(5);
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
        // Obtaining the connection and preparing the call happen outside the try. Failures there
        // propagate to the caller.
        conn = getConnection();
        Vector v = new Vector();
        call = conn.prepareCall("{call sp_getProcedureParams(?)}");
        call.setString(1, procName);
        try {
            // Query errors are printed and not rethrown, so a failure mid-read returns the
            // parameters collected so far.
            ResultSet res = call.executeQuery();
            while (res.next()) {
                JRepProcParam param = new JRepProcParam();
                param.setId(res.getInt("param_id"));
                param.setName(res.getString("param_name"));
                param.setVirtualName(res.getString("PARAM_VIRTUALNAME"));
                param.setDefValue(res.getString("PARAM_DEFAULTVALUE"));
                param.setDataType(res.getInt("param_type"));
                param.setStatus(res.getInt("param_status"));
                // Position comes from param_position. The list keeps the row order the procedure
                // returns.
                param.setOrder(res.getInt("param_position"));
                param.setNullable(res.getInt("PARAM_NULLABLE"));

                v.add(param);
            }
            return v;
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
            // The seven placeholders are positional, so the setter order below must match the
            // procedure's parameter list.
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
        // Returns true whenever no SQLException was raised. A failure surfaces only as the
        // exception.
        return true;
    }

    @Override
    public void updateReportPageSource(int clientID, JReportPageSource bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{ call sp_updateReportPageSource(?,?,?,?,?)}");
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
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();
            // The int id is concatenated into the statement text rather than bound as a parameter.
            PreparedStatement pStatment = conn.prepareStatement("DELETE FROM PAGESOURCE WHERE PAGESOURCE_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            // True when at least one row was removed, false when no row has that ID.
            res = (deletedRows != 0) ? true : false;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return res;
    }
}
