package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;

import snaq.db.CacheConnection;

/**
 * Oracle-specific DBManager. Each method borrows one connection, calls a stored function in the
 * ecms_auditTrail or ecms_reports package that returns a REF CURSOR (or a procedure with no
 * result), and closes the result set, the statement and the connection in the finally block.
 */
public class OracleDBManager extends DBManager {

    /**
     * The logger is named after the package, not the class, so level and handler settings for
     * com.zendano.dbactions apply here.
     */
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    /**
     * Returns one FieldSet per row of sp_GetDBGrowthPerMonth, keyed by a 1-based row counter. Any
     * exception is printed and swallowed, so the caller gets null if the failure came before the
     * table was created, or the rows read so far if it came during the loop.
     */
    @Override
    public Hashtable getDBGrowthPerMonth()
            throws SQLException {
        Hashtable htItems = null;

        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int paramIndex = 0;
            conn = getConnection();
            // The pool's wrapper is unwrapped because the OracleCallableStatement cast and the
            // OracleTypes.CURSOR out parameter need the driver's own connection.
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetDBGrowthPerMonth}");


            //1 return value
            call.registerOutParameter(++paramIndex, OracleTypes.CURSOR);

            //execute and retrieve the result set
            call.execute();

            // Index 1 is the "? :=" return slot that was registered as a CURSOR, so getObject
            // yields a ResultSet that stays readable only while call is open.
            res = (ResultSet) call.getObject(1);

            FieldSet item = null;
            int itemID = 0;

            htItems = new Hashtable();

            // Keys follow cursor order: the first row is 1, the second is 2, and so on. Hashtable
            // does not keep order, so a caller that needs the procedure's order must sort by
            // itemID.
            while (res.next()) {
                itemID++;
                item = new FieldSet();
                item.setField("itemID", itemID);
                item.setField("perMonth", res.getString("perMonth"));
                item.setField("growthInMeg", res.getString("growthInMeg"));

                htItems.put(itemID, item);
            }
        } catch (Exception ex) {
            // Only the stack trace is printed. Nothing is logged or rethrown, despite the throws
            // clause.
            ex.printStackTrace();

        } finally {
            // Resources are closed in reverse order of acquisition. Each close has its own try, so
            // a failure in one still lets the later ones run.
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
            // Closing the CacheConnection releases the pooled connection. It must come last
            // because res and call depend on it.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        // This is null only when an exception happened before htItems was assigned.
        return htItems;

    }

    /**
     * Same contract as getDBGrowthPerMonth: rows of sp_GetInvalidObjects keyed from 1, exceptions
     * swallowed, and null or partial results on failure.
     */
    @Override
    public Hashtable getInvalidObjects()
            throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            int paramIndex = 0;
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_auditTrail.sp_GetInvalidObjects}");


            //1 return value
            call.registerOutParameter(++paramIndex, OracleTypes.CURSOR);

            //execute and retrieve the result set
            call.execute();

            res = (ResultSet) call.getObject(1);

            FieldSet item = null;
            int itemID = 0;

            htItems = new Hashtable();

            while (res.next()) {
                itemID++;
                item = new FieldSet();
                item.setField("itemID", itemID);
                item.setField("OWNER", res.getString("OWNER"));
                item.setField("objectName", res.getString("OBJECT_NAME"));
                item.setField("subObjectName", res.getString("SUBOBJECT_NAME"));
                // getInt maps SQL NULL to 0, so a missing OBJECT_ID or DATA_OBJECT_ID reads as 0.
                item.setField("ObjectID", res.getInt("OBJECT_ID"));
                item.setField("dataObjectID", res.getInt("DATA_OBJECT_ID"));
                item.setField("objectType", res.getString("OBJECT_TYPE"));
                item.setField("created", res.getString("CREATED"));
                item.setField("lastDdlTime", res.getString("LAST_DDL_TIME"));
                item.setField("timeStamp", res.getString("TIMESTAMP"));
                item.setField("status", res.getString("STATUS"));
                item.setField("temporary", res.getString("TEMPORARY"));
                item.setField("generated", res.getString("GENERATED"));
                item.setField("secondary", res.getString("SECONDARY"));

                htItems.put(itemID, item);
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
     * Loads the report header by repID, then its detail rows. A SQLException is logged and
     * rethrown, so the returned report is only reached on success.
     */
    @Override
    public JReport getReport(int clientId, int repID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getReport");
        ResultSet res = null;
        ResultSet res1 = null;
        JReport report = new JReport();
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportByID(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, repID);

            fLogger.info("sp_getReportByID");
            call.execute();
            fLogger.info("end sp_getReportByID");
            res = (ResultSet) call.getObject(1);
            // Only the first row of sp_getReportByID is used. Any further rows are ignored.
            res.next();
            // The three REPEAT_ flags are true only for the value 1; every other value, including
            // NULL read as 0, gives false.
            report = new JReport(
                    res.getInt("REPORT_ID"),
                    res.getString("REPORT_NAME"),
                    res.getString("REPORT_STOREDPROCEDURE"),
                    res.getInt("REPEAT_HEADER") == 1,
                    res.getInt("REPEAT_FOOTER") == 1,
                    res.getInt("REPEAT_FIELDS") == 1,
                    res.getString("DIR"));

            // The first statement is closed before call is reused for the detail query, and nulled
            // so the finally block never closes it a second time.
            call.close();
            call = null;
            res.close();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");

            JReportDetail detail = null;
            Vector vecDetails = new Vector<JReportDetail>();

            call.registerOutParameter(1, OracleTypes.CURSOR);

            // The details are looked up with the REPORT_ID read from the row, not with the repID
            // argument.
            call.setInt(2, report.getID());


            fLogger.info("sp_getReportDetails");
            call.execute();
            fLogger.info("end sp_getReportDetails");
            res = (ResultSet) call.getObject(1);
            while (res.next()) {
                detail = new JReportDetail(res.getInt("REPORTDETAIL_ID"),
                        res.getInt("REPORT_ID"),
                        res.getString("REPORTDETAIL_DISPLAYNAME"),
                        res.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                        res.getString("REPORTDETAIL_GROUPNAME"),
                        res.getInt("REPORTDETAIL_WIDTH"),
                        res.getString("REPORTDETAIL_BGCOLOR"),
                        res.getString("REPORTDETAIL_DATABGCOLOR"),
                        res.getString("REPORTDETAIL_FONT"),
                        res.getString("REPORTDETAIL_DATAFONT"),
                        res.getString("REPORTDETAIL_BORDER"),
                        res.getString("REPORTDETAIL_DATABORDER"),
                        res.getString("REPORTDETAIL_ALIGN"),
                        res.getString("REPORTDETAIL_DATAALIGN"));
                // ADD_SUM is set separately because the JReportDetail constructor has no parameter
                // for it.
                detail.setAddSum(res.getInt("ADD_SUM"));
                vecDetails.add(detail);
            }
            report.setVecDetails(vecDetails);
        } catch (SQLException ex) {
            // The exception is printed and logged twice, then rethrown. The finally block still
            // runs first.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getReport");
        return report;

    }

    /**
     * For each report visible to userID, attaches the per-user roles under "userRole" and the
     * per-group roles under "groupRole". No catch is present, so a SQLException reaches the caller
     * after cleanup.
     */
    @Override
    public Hashtable getReportsWithSecurity(int userID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getReportsWithSecurity");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        ResultSet res2 = null;
        OracleCallableStatement call = null;
        OracleCallableStatement call1 = null;
        OracleCallableStatement call2 = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getSecurityReports(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, userID);

            call.execute();

            res = (ResultSet) call.getObject(1);

            FieldSet report = null;
            FieldSet userRole = null;
            Vector vecUsers = null;
            Vector vecGroups = null;

            // For every outer row, two more calls run on the same connection while the outer
            // cursor is still open. A list of N reports costs 2N + 1 database round trips.
            while (res.next()) {
                report = new FieldSet();

                report.setField("reportID", res.getInt("REPORT_ID"));
                report.setField("reportName", res.getString("REPORT_NAME"));
                report.setField("reportCreator", res.getString("creator_name"));


                call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerUsers(?)}");

                call1.registerOutParameter(1, OracleTypes.CURSOR);

                // REPORT_ID is read again from the outer cursor, which is still positioned on the
                // current row.
                call1.setInt(2, res.getInt("REPORT_ID"));


                fLogger.info("sp_getReportRolePerUsers");
                call1.execute();
                fLogger.info("sp_getReportRolePerUsers");
                res1 = (ResultSet) call1.getObject(1);
                vecUsers = new Vector<FieldSet>();
                while (res1.next()) {
                    userRole = new FieldSet();
                    userRole.setField("userID", res1.getInt("user_id"));
                    userRole.setField("userName", res1.getString("user_name"));
                    userRole.setField("roleValue", res1.getInt("role"));
                    userRole.setField("level", res1.getInt("userLevel"));
                    vecUsers.add(userRole);
                }
                // The inner cursor and statement are closed on every iteration, so each report's
                // lookups do not pile up open cursors.
                res1.close();
                call1.close();
                report.put("userRole", vecUsers);

                call2 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerGroups(?)}");

                call2.registerOutParameter(1, OracleTypes.CURSOR);

                call2.setInt(2, res.getInt("REPORT_ID"));


                fLogger.info("sp_getReportRolePerGroups");
                call2.execute();
                fLogger.info("sp_getReportRolePerGroups");
                res2 = (ResultSet) call2.getObject(1);
                vecGroups = new Vector<FieldSet>();
                while (res2.next()) {
                    userRole = new FieldSet();
                    userRole.setField("groupID", res2.getInt("group_id"));
                    userRole.setField("groupName", res2.getString("group_name"));
                    userRole.setField("roleValue", res2.getInt("role"));
                    userRole.setField("level", res2.getInt("GROUP_Level"));
                    vecGroups.add(userRole);
                }
                res2.close();
                call2.close();
                report.put("groupRole", vecGroups);


                // Reports are keyed by REPORT_ID. If the cursor returns the same ID twice, the
                // later row replaces the earlier one.
                reports.put(res.getInt("REPORT_ID"), report);
            }
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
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
        fLogger.exiting(this.getClass().getName(), "getReportsWithSecurity");
        return reports;
    }

    /**
     * Returns the reports from sp_getUnallocatedReports for userID, keyed by REPORT_ID. Here
     * "userRole" holds a single int, whereas in getReportsWithSecurity it holds a Vector.
     */
    @Override
    public Hashtable getUnallocatedReports(int userID) throws SQLException {
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getUnallocatedReports(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, userID);

            call.execute();

            res = (ResultSet) call.getObject(1);

            FieldSet report = null;

            while (res.next()) {
                report = new FieldSet();

                report.setField("reportID", res.getInt("REPORT_ID"));
                report.setField("reportName", res.getString("REPORT_NAME"));
                report.setField("userRole", res.getInt("role"));
                report.setField("reportCreator", res.getString("user_name"));
                // A duplicate REPORT_ID overwrites the earlier entry.
                reports.put(res.getInt("REPORT_ID"), report);
            }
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


        return reports;
    }

    /**
     * Returns one report for userID and reportID with its user and group role lists. When the
     * procedure returns no row, the result is an empty FieldSet, not null.
     */
    @Override
    public FieldSet getAllocatedReport(int userID, int reportID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getAllocatedReport");
        FieldSet report = new FieldSet();
        ResultSet res = null;
        ResultSet res1 = null;
        ResultSet res2 = null;
        OracleCallableStatement call = null;
        OracleCallableStatement call1 = null;
        OracleCallableStatement call2 = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getAllocatedReport(?,?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            call.setInt(2, userID);
            call.setInt(3, reportID);

            fLogger.info("getAllocatedReport");
            call.execute();
            fLogger.info("end getAllocatedReport");
            res = (ResultSet) call.getObject(1);

            FieldSet userRole = null;
            Vector vecUsers = null;
            Vector vecGroups = null;

            // Only the first row is read. The role lookups run only when a row exists.
            if (res.next()) {
                report.setField("reportID", res.getInt("REPORT_ID"));
                report.setField("reportName", res.getString("REPORT_NAME"));
                report.setField("userRole", res.getInt("role"));
                report.setField("reportCreator", res.getString("user_name"));
                call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerUsers(?)}");

                call1.registerOutParameter(1, OracleTypes.CURSOR);

                // The role lookups use the REPORT_ID from the row, not the reportID argument.
                call1.setInt(2, res.getInt("REPORT_ID"));


                call1.execute();

                res1 = (ResultSet) call1.getObject(1);
                vecUsers = new Vector<FieldSet>();
                while (res1.next()) {
                    userRole = new FieldSet();
                    userRole.setField("userID", res1.getInt("user_id"));
                    userRole.setField("userName", res1.getString("user_name"));
                    userRole.setField("roleValue", res1.getInt("role"));
                    userRole.setField("level", res1.getInt("userLevel"));
                    vecUsers.add(userRole);
                }
                res1.close();
                call1.close();
                report.put("userRole", vecUsers);

                call2 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportRolePerGroups(?)}");

                call2.registerOutParameter(1, OracleTypes.CURSOR);

                call2.setInt(2, res.getInt("REPORT_ID"));


                call2.execute();

                res2 = (ResultSet) call2.getObject(1);
                vecGroups = new Vector<FieldSet>();
                while (res2.next()) {
                    userRole = new FieldSet();
                    userRole.setField("groupID", res2.getInt("group_id"));
                    userRole.setField("groupName", res2.getString("group_name"));
                    userRole.setField("roleValue", res2.getInt("role"));
                    userRole.setField("level", res2.getInt("GROUP_Level"));
                    vecGroups.add(userRole);
                }
                res2.close();
                call2.close();
                report.put("groupRole", vecGroups);

            }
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
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        // The FieldSet size is logged on exit; 0 means no row was found.
        fLogger.exiting(this.getClass().getName(), "getAllocatedReport", report.size());
        return report;
    }

    /**
     * Runs sp_AddReportUserRole with reportID, userID and role in that order. A SQLException is
     * logged and rethrown.
     */
    @Override
    public void addReportUserRole(int clientID, int reportID, int userID, int role)
            throws SQLException {
        fLogger.entering(this.getClass().getName(), "addReportUserRole");
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // This is a plain procedure call with no "? :=" return slot, so every placeholder is
            // an IN parameter numbered from 1.
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ecms_reports.sp_AddReportUserRole(?,?,?)}");
            call.setInt(1, reportID);
            call.setInt(2, userID);
            call.setInt(3, role);
            fLogger.info("sp_AddReportUserRole");
            call.execute();
            fLogger.info("end sp_AddReportUserRole");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "addReportUserRole");
    }

    /**
     * Same pattern as addReportUserRole, but with groupID passed to sp_AddReportGroupRole.
     */
    @Override
    public void addReportGroupRole(int clientID, int reportID, int groupID, int role)
            throws SQLException {
        // Only reportID is recorded as the entry parameter.
        fLogger.entering(this.getClass().getName(), "addReportGroupRole", reportID);
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ecms_reports.sp_AddReportGroupRole(?,?,?)}");
            call.setInt(1, reportID);
            call.setInt(2, groupID);
            call.setInt(3, role);
            call.execute();

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    if (call != null) {
                        call.close();
                        call = null;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "addReportGroupRole");
    }
}
