package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inFavDocument;
import com.zendano.incommon.inHistoryDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.BLOB;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each call takes a pooled CacheConnection and closes it in
 * finally, and list queries read ref cursors returned by stored functions.
 */
public class OracleDBManager extends DBManager {
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    /**
     * Returns the role from the stored function sp_GetAdminRole. On an SQLException it returns 0,
     * so callers cannot tell a failed lookup from a role value of 0.
     */
    @Override
    public int getAdminRole(int userId, int nodeId) throws SQLException {
        fLogger.entering(getClass().getName(), "getAdminRole");
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        int res = 0;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The raw Oracle connection is used so that the function result can be bound as OUT
            // parameter 1 before the two IN parameters.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_GetAdminRole(?,?)}");
            call.registerOutParameter(1, Types.INTEGER);
            call.setInt(2, userId);
            call.setInt(3, nodeId);
            fLogger.info("getAdminRole");
            call.execute();
            fLogger.info("end getAdminRole");
            res = call.getInt(1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            return 0;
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
        fLogger.exiting(getClass().getName(), "getAdminRole", res);
        return res;
    }

    /**
     * Reads all users from the ref cursor returned by sp_getUsers. Any exception is printed and
     * swallowed, so the method returns the users read so far, possibly none, and never throws.
     */
    @Override
    public Vector getUsers() throws SQLException {
        Vector v = new Vector();
        UserInfo userInfo = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getUsers()}");
            // The function returns a ref cursor, which the driver exposes as a ResultSet through
            // getObject(1).
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long userID = res.getLong("user_id");
                String userName = res.getString("user_name");
                // A NULL user name is stored as an empty string, so UserInfo always receives a
                // non-null name.
                if (userName == null) {
                    userName = "";
                }
                int roleId = res.getInt("role_id");
                int userDbId = res.getInt("user_id");
                boolean active = res.getBoolean("active");
                int usrType = res.getInt("user_type");
                int usrMode = res.getInt("user_mode");
                userInfo = new UserInfo(userName, userDbId, roleId, active, usrType, usrMode);
                v.add(userInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Builds history entries for one user from the ref cursor of sp_getHistory. As in getUsers,
     * errors are swallowed and the rows read so far are returned.
     */
    @Override
    public Vector getHistory(int userID) throws SQLException {
        Vector v = new Vector();
        inHistoryDocument histDoc = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getHistory(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userID);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                // Unlike getFavorites, this list formats modification_date itself as two-digit
                // day, two-digit month, four-digit year and 24-hour time, separated as "dd-MM-yyyy
                // HH:mm:ss". The two document lists therefore carry different date text.
                String modification_date =
                        new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(res.getTimestamp("modification_date"));
                int parent_id = res.getInt("parent_id");
                // Any positive isdeleted value marks the document deleted; 0 and negative values
                // do not.
                boolean isdeleted = res.getInt("isdeleted") > 0;
                String document_name = res.getString("document_name");
                int pages = 0;
                // JDBC getInt returns 0 for SQL NULL, so a NULL pages column gives 0 here.
                try {
                    pages = res.getInt("pages");
                } catch (NullPointerException ex) {
                }
                String TTL = res.getString("ttl");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("ttlaction");
                } catch (NullPointerException ex) {
                }
                String history_date = res.getString("history_date");
                // Every history entry is built with role 2, whatever the row holds.
                int role = 2;
                String doctype_name = res.getString("doctype_name");
                long size = res.getLong("docsize");
                histDoc = new inHistoryDocument(document_id, parent_id, new inDocumentType(doctype_id, doctype_name, false), 0,
                        pages, document_name, description, creator_id, create_date,
                        modification_date, isdeleted, false, history_date, role,
                        TTL, TTLAction_id, size);
                v.add(histDoc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Same shape as getHistory, but the display_name column takes the place of the history date,
     * and modification_date is passed through as the database string.
     */
    @Override
    public Vector getFavorites(int userID) throws SQLException {
        Vector v = new Vector();
        inFavDocument favDoc = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getFavorites(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userID);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                int parent_id = res.getInt("parent_id");
                boolean isdeleted = res.getInt("isdeleted") > 0;
                String document_name = res.getString("document_name");
                int pages = 0;
                try {
                    pages = res.getInt("pages");
                } catch (NullPointerException ex) {
                }
                String TTL = res.getString("ttl");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("ttlaction");
                } catch (NullPointerException ex) {
                }
                String dispName = res.getString("display_name");
                int role = 2;
                String doctype_name = res.getString("doctype_name");
                long size = res.getLong("docsize");
                favDoc = new inFavDocument(document_id, parent_id, new inDocumentType(doctype_id, doctype_name, false), 0,
                        pages, document_name, description, creator_id, create_date,
                        modification_date, isdeleted, false, dispName, role,
                        TTL, TTLAction_id, size);
                v.add(favDoc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Adds specified chart to the database
     *
     * @param userId Identifier of the user
     * @param item FieldSet object, that describes the chart
     * @param chart byte array, that representts chart's image
     * @return Identifier of the new chart record
     * @throws SQLException
     */
    @Override
    public String addChart(int userId, FieldSet item, byte[] chart) throws SQLException {
        // The chart name is both the lookup key used to re-select the new row and the returned
        // identifier.
        fLogger.entering(getClass().getName(), "addChart");
        String chartName = item.getString("chartName");

        int rows = 0;
        OutputStream out = null;

        ResultSet rslt = null;
        PreparedStatement stmt = null;
        BLOB chart_file = null;
        oracle.jdbc.OracleConnection conn = null;

        CacheConnection conn1 = null;
        try {
            conn1 = getConnection();
            conn = conn1.getRawOracleConnection();
            // The row is inserted with an empty BLOB first, because the image bytes are written
            // afterwards through the BLOB locator. Only an existing, initialized BLOB can be
            // written that way.
            String sqlStr =
                    "insert into chart "
                    + "( chart_name, title, sub_title, chart_file, procedure_name,description, "
                    + "creator_id ) values "
                    + "( ?, ?, ?, empty_blob( ), ?, ?, ? )";
            stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, chartName);
            stmt.setString(2, item.getString("title"));
            stmt.setString(3, item.getString("subTitle"));
            stmt.setString(4, item.getString("procedureName"));
            stmt.setString(5, item.getString("description"));
            stmt.setInt(6, userId);
            fLogger.info("executeUpdate");
            rows = stmt.executeUpdate();
            fLogger.info("end executeUpdate");

            rows = 0;

            stmt.close();
            // Re-selecting the row with FOR UPDATE locks it while the locator is written. NOWAIT
            // makes a row already locked by another session fail at once with an SQLException
            // instead of blocking.
            sqlStr = "select chart_file from chart where chart_name = ? "
                    + "for update nowait";
            stmt = conn.prepareStatement(sqlStr);
            stmt.setString(1, chartName);
            rslt = stmt.executeQuery();
            rslt.next();
            chart_file = ((oracle.jdbc.driver.OracleResultSet) rslt).getBLOB(1);
            rslt.close();
            rslt = null;
            stmt.close();
            stmt = null;

            // The whole array is written in one call. A zero-length chart leaves the BLOB empty,
            // and a null chart throws a NullPointerException, which neither catch clause handles.
            out = chart_file.getBinaryOutputStream();
            out.write(chart, 0, chart.length);
            out.close();
            out = null;

            // The commit covers both the insert and the BLOB content, so they become visible
            // together.
            conn.commit();
        } catch (IOException ex) {
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // I/O failures while streaming the BLOB reach callers as an SQLException carrying only
            // the message, so the method's single checked exception type is kept.
            throw new SQLException(ex.getMessage());
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (rslt != null) {
                try {
                    rslt.close();
                } catch (SQLException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "addChart", chartName);
        return chartName;
    }

    /**
     * Deletes chart identified by the name from the database
     *
     * @param userId Identifier of the user
     * @param chartName Name of the chart to be deleted
     * @throws SQLException
     */
    @Override
    public void deleteChart(int userId, String chartName) throws SQLException {
        fLogger.entering(getClass().getName(), "deleteChart");

        CallableStatement st = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Deletion is delegated to charts_pkg.sp_deleteChart and keyed by chart name alone.
            st = conn.prepareCall("{call charts_pkg.sp_deleteChart(?)}");
            st.setString(1, chartName);
            fLogger.info("deleteChart");
            st.execute();
            fLogger.info("end deleteChart");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // Unlike the read methods, failures here are rethrown to the caller after logging.
            throw ex;
        } finally {
            try {
                if (st != null) {
                    st.close();
                    st = null;
                }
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
        fLogger.exiting(getClass().getName(), "deleteChart");
    }

    /**
     * Returns all charts from the database
     *
     * @return Hashtable object, containing all charts
     * @throws SQLException
     */
    @Override
    public Hashtable getCharts() throws SQLException {
        Hashtable htItems = new Hashtable();

        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := charts_pkg.sp_getCharts}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);
            while (res.next()) {
                FieldSet item = new FieldSet();
                String chartName = res.getString("chart_name");
                item.setField("chartName", chartName);
                item.setField("title", res.getString("title"));
                item.setField("subTitle", res.getString("sub_title"));
                item.setField("description", res.getString("description"));
                item.setField("procedureName", res.getString("procedure_name"));
                // Charts are keyed by name, so a later row with the same name replaces the earlier
                // one. A NULL name makes Hashtable.put throw, which the catch below absorbs,
                // leaving only the charts read before it.
                htItems.put(chartName, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return htItems;

    }

    /**
     * Retuns a particular chart identified by the name from the database The
     * chart is represented by byte array and chart data values
     *
     * @param chartName Name of the chart to be open
     * @param params Chart parameters Please note that parameters parameter is
     * NOT used in this DBMS implementation
     * @return FieldSet object, describing open chart
     * @throws SQLException
     */
    @Override
    public FieldSet openChart(String chartName, Vector params) throws SQLException {
        Vector v = null;
        BLOB chart_file = null;
        InputStream in = null;

        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        FieldSet chartData = new FieldSet();
        try {
            String procName = null;
            conn = getConnection();
            oracle.jdbc.OracleConnection oracleCon = conn.getRawOracleConnection();
            String sqlStat = "select title, sub_title, procedure_name,description from chart "
                    + "where chart_name= ?";
            PreparedStatement pStat = conn.prepareStatement(sqlStat);
            pStat.setString(1, chartName);
            res = pStat.executeQuery();
            // When no row matches the name, title, subTitle and description stay unset rather than
            // being set to null.
            if (res.next()) {
                chartData.setField("title", res.getString("title"));
                chartData.setField("subTitle", res.getString("sub_title"));
                procName = res.getString("procedure_name");
                chartData.setField("description", res.getString("description"));
            }
            res.close();
            pStat.clearParameters();
            pStat.close();
            sqlStat = "select chart_file from chart where chart_name = ?";
            pStat = conn.prepareStatement(sqlStat);
            pStat.setString(1, chartName);
            res = pStat.executeQuery();
            res.next();
            chart_file = ((oracle.jdbc.driver.OracleResultSet) res).getBLOB(1);
            res.close();
            res = null;
            pStat.close();
            pStat = null;
            byte[] buff = new byte[1024];
            in = chart_file.getBinaryStream();
            int count = -1;
            java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
            // The BLOB is copied in 1024-byte chunks, so a 2500-byte image is read as 1024, 1024
            // and 452 bytes.
            while ((count = in.read(buff)) != -1) {
                baos.write(buff, 0, count);
            }
            buff = null;
            in.close();
            chartData.put("chartFile", baos.toByteArray());
            // The chart data is a fixed set of four rows, each {1, 2, 3}, independent of the
            // stored chart and of params.
            v = new Vector();
            Number[] data = new Number[3];
            data[0] = 1;
            data[1] = 2;
            data[2] = 3;
            v.add(data);
            data = new Number[3];
            data[0] = 1;
            data[1] = 2;
            data[2] = 3;
            v.add(data);
            data = new Number[3];
            data[0] = 1;
            data[1] = 2;
            data[2] = 3;
            v.add(data);
            data = new Number[3];
            data[0] = 1;
            data[1] = 2;
            data[2] = 3;
            v.add(data);
            chartData.put("chartData", v);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (IOException ex) {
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
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        return chartData;
    }
}
