package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager {

    /**
     * Returns the free space within the table spaces, one FieldSet per row
     * keyed by its row number. Errors are printed and the rows read so far
     * are returned.
     */
    @Override
    public Hashtable getFreeSpaceWithinTableSpaces() throws SQLException {
        // Stays null if getConnection, prepareCall or executeQuery fails, because the table is
        // only created once the query has run; callers then get null rather than an empty table. A
        // query with no rows gives an empty table, and a failure while reading rows gives the rows
        // stored so far.
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_FreeSpaceWithinTableSpaces}");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("tablespaceName", res.getString("tablespace_name"));
                // Readers of this item must use the key as spelled here, fielName.
                item.setField("fielName", res.getString("FILE_NAME"));
                item.setField("mByte", res.getString("MBYTE"));
                item.setField("mbFree", res.getString("MBFREE"));
                item.setField("mBmax", res.getString("MB_MAX"));
                // Keys are Integer row numbers starting at 1 and equal to the item's itemID, so
                // the third row is stored under 3 with itemID 3. Iterating a Hashtable does not
                // follow this numbering; look rows up by key to keep their order.
                htItems.put(rowCount, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // Closed in reverse order of opening: result set, statement, connection. Each close
            // has its own try so a failure in one still lets the next run, and such failures are
            // dropped without a trace.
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

    /**
     * Returns, per table space, how many extents fit before it is full, one
     * FieldSet per row keyed by its row number.
     */
    @Override
    public Hashtable getTablespaceBeforItFull() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_tablespaceBeforItFull }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("tablespaceName", res.getString("tablespace_name"));
                // getInt yields 0 for a SQL NULL, so a missing value cannot be told apart from a
                // real zero in these fields.
                item.setField("largestFreeeSpace", res.getInt("Largest_freespace"));
                item.setField("maximumNextExtent", res.getInt("Maximum_next_extent"));
                item.setField("extentsBeforFull", res.getInt("Extents_Befor_full"));

                htItems.put(rowCount, item);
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
        return htItems;
    }

    /**
     * Returns the extent warnings, one FieldSet per row keyed by its row
     * number.
     */
    @Override
    public Hashtable getEXTWARNING() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getEXTWARNING }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("tablespaceName", res.getString("tablespace_name"));
                // Stored under the same key as Largest_freespace in getTablespaceBeforItFull,
                // though read here from the Largest_Free column.
                item.setField("largestFreeeSpace", res.getInt("Largest_Free"));
                item.setField("owner", res.getString("owner"));
                item.setField("segmentType", res.getString("segment_type"));
                item.setField("segmentName", res.getString("segment_name"));
                item.setField("nextExtent", res.getInt("next_extent"));

                htItems.put(rowCount, item);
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
        return htItems;

    }

    /**
     * Returns the extent errors, one FieldSet per row keyed by its row
     * number.
     */
    @Override
    public Hashtable getExtError() throws SQLException {

        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getExtError }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("segmentName", res.getString("Sname"));
                item.setField("segmentType", res.getString("Stype"));
                item.setField("size", res.getInt("Size"));
                item.setField("next", res.getInt("Next"));
                item.setField("tableSpaceName", res.getString("TName"));

                htItems.put(rowCount, item);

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
        return htItems;
    }

    /**
     * Returns the high water mark data for the table named by the
     * "tableName" field of searchItem, one FieldSet per row keyed by its row
     * number.
     */
    @Override
    public Hashtable getHighWaterMark(FieldSet searchItem) throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getHighWaterMark(?) }");

            // ++i makes the index 1 for the single placeholder. A null searchItem throws here
            // after the connection is already open; the exception is caught below, the connection
            // closed, and null returned.
            call.setString(++i, searchItem.getString("tableName"));
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("owner", res.getString("owner"));
                item.setField("tableName", res.getString("table_name"));
                item.setField("numRows", res.getString("num_rows"));
                item.setField("avgSpace", res.getInt("avg_space"));
                item.setField("avgRowLen", res.getInt("avg_row_len"));
                item.setField("allocateBlocks", res.getString("alcblks"));
                item.setField("emptyBlocks", res.getString("empty_blocks"));
                // Readers of this item must use the key as spelled here, highWaaterMark.
                item.setField("highWaaterMark", res.getString("hgwtr"));

                htItems.put(rowCount, item);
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
        return htItems;
    }

    /**
     * Returns the storage check per segment type, one FieldSet per row keyed
     * by its row number.
     */
    @Override
    public Hashtable getCheckingStorage() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_getCheckingStorage }");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("segmentType", res.getString("segment_type"));
                item.setField("averageSegmSize", res.getInt("averageSegmSize"));
                item.setField("nextExtent", res.getString("nextExtent"));
                item.setField("pctIncrease", res.getString("pct_increase"));
                item.setField("currentExtents", res.getString("currentExtents"));
                item.setField("maximumExtents", res.getString("maximumExtents"));
                // The column label includes the # sign and has to match the procedure's result set
                // exactly.
                item.setField("total", res.getInt("total#"));

                htItems.put(rowCount, item);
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
        return htItems;
    }

    /**
     * Returns the database growth per month, one FieldSet per row keyed by
     * its row number.
     */
    @Override
    public Hashtable getDBGrowthPerMonth() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_GetDBGrowthPerMonth}");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                item.setField("perMonth", res.getString("perMonth"));
                item.setField("growthInMeg", res.getString("growthInMeg"));

                htItems.put(rowCount, item);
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
        return htItems;
    }

    /**
     * Returns the invalid database objects, one FieldSet per row keyed by
     * its row number.
     */
    @Override
    public Hashtable getInvalidObjects() throws SQLException {
        Hashtable htItems = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            int i = 0;

            conn = getConnection();
            call = conn.prepareCall("{call sp_GetInvalidObjects}");
            res = call.executeQuery();
            int rowCount = 0;
            htItems = new Hashtable();
            FieldSet item;
            while (res.next()) {
                rowCount++;
                item = new FieldSet();

                item.setField("itemID", rowCount);
                // These keys use their own capitalisation, OWNER and ObjectID, unlike owner
                // elsewhere in this class; lookups must match it exactly.
                item.setField("OWNER", res.getString("OWNER"));
                item.setField("objectName", res.getString("OBJECT_NAME"));
                item.setField("subObjectName", res.getString("SUBOBJECT_NAME"));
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

                htItems.put(rowCount, item);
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
        return htItems;
    }

    /**
     * Loads the report with the given repID together with its detail rows, kept in the order
     * sp_getReportDetails returns them. Unlike the Hashtable methods, SQL errors are rethrown
     * rather than swallowed.
     */
    @Override
    public JReport getReport(int clientId, int repID) throws SQLException {
        ResultSet res = null, res1 = null;
        JReport report = new JReport();
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getReportByID(?)}");
            call.setInt(1, repID);
            res = call.executeQuery();
            // The result of next() is not checked, so when sp_getReportByID returns no row the
            // column reads below throw SQLException, which is printed and rethrown to the caller.
            res.next();
            // Each REPEAT_ flag is true only when its column holds 1; 0, 2 or a SQL NULL (read as
            // 0) all give false.
            report = new JReport(res.getInt("REPORT_ID"),
                    res.getString("REPORT_NAME"),
                    res.getString("REPORT_STOREDPROCEDURE"),
                    res.getInt("REPEAT_HEADER") == 1,
                    res.getInt("REPEAT_FOOTER") == 1,
                    res.getInt("REPEAT_FIELDS") == 1,
                    res.getString("DIR"));
            // The first statement and result set are closed here because both variables are reused
            // for the details query; the finally block only closes whatever they hold last.
            call.close();
            res.close();

            call = conn.prepareCall("{call sp_getReportDetails(?)}");
            Vector vecDetails = new Vector();
            JReportDetail detail;
            // The details are looked up by the REPORT_ID read from the row, not by repID as passed
            // in.
            call.setInt(1, report.getID());
            res = call.executeQuery();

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
                // ADD_SUM is set after construction because the constructor call above does not
                // take it; the raw int is passed on unchanged.
                detail.setAddSum(res.getInt("ADD_SUM"));
                vecDetails.add(detail);
            }
            report.setVecDetails(vecDetails);
            return report;

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Close errors are printed but not rethrown, so they never replace the exception in
            // flight or the report already being returned.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
