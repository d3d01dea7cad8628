package com.zendano.dbactions;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WFDocType;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each method calls a stored function that returns a REF
 * CURSOR, copies the rows into a new Vector, and closes the result set, the statement and the
 * connection in finally, in that order. An empty cursor yields an empty Vector, not null.
 */
public class OracleDBManager extends DBManager {

    /**
     * The logger is named after the package, so its level and handlers are shared with other
     * classes configured under that package name.
     */
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

// Overriden inherited Methods

    @Override
    public Vector getNodeChildern(int nodeId) throws java.sql.SQLException {

        // Only this method logs entry and exit. No exiting record is written when an SQLException
        // is rethrown.
        fLogger.entering(this.getClass().getName(), "getNodeChildern", nodeId);

        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            // The raw Oracle connection is used so the prepared call can be cast to
            // OracleCallableStatement. The pooled wrapper still owns the connection and is the one
            // closed below.
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // In the "? := function(...)" form, placeholder 1 is the function's return value and
            // the function's own arguments start at index 2.
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getNodeChildern(?)}");
            // The function returns a REF CURSOR. The driver hands it back from getObject(1) as a
            // ResultSet, which is why line 54 casts it.
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, nodeId);

            fLogger.info("sp_getNodeChildern");

            call1.execute();

            fLogger.info("end sp_getNodeChildern");

            receivedResultSet = (ResultSet) call1.getObject(1);
            
            v = new Vector();

            while (receivedResultSet.next()) {

// read STRUCT representing NodeCouple in Oracle
                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                // recreate NodeCouple Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();
                // A null NUMBER attribute makes this cast-and-unbox throw NullPointerException, so
                // every numeric attribute read this way must be non-null. intValue drops any
                // fraction, so 2.9 becomes 2.
                int childNodeId = ((BigDecimal) attrs[0]).intValue();
                String childNodeName = (String) attrs[1];
                int parentNodeId = ((BigDecimal) attrs[2]).intValue();
                String parentNodeName = (String) attrs[3];
                NodeCouple nc = new NodeCouple(childNodeId, childNodeName, parentNodeId, parentNodeName);

                v.addElement(nc);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {

            // The result set is closed first and the statement before the connection, because the
            // cursor depends on both. Close failures are only logged, so they never replace an
            // exception already in flight.
            if (receivedResultSet != null) {

                try {
                    receivedResultSet.close();
                } catch (Exception ex) {

                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (call1 != null) {

                try {
                    call1.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call1 = null;
                }

            }

            try {

                // If getConnection threw, conn is null here. The resulting NullPointerException is
                // caught just below, so the original SQLException still propagates.
                if (!conn.isClosed()) {
                    conn.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }
        }

        fLogger.exiting(this.getClass().getName(), "getNodeChildern");
        return v;
    }

    @Override
    public Vector wFGetJobWorkFlows(int jobId) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFGetJobWorkFlows(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, jobId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (res.next()) {
                // WorkFlow reads its fields from the current row itself, so the cursor's columns
                // must match what that constructor expects.
                WorkFlow dw = new WorkFlow(res);
                v.addElement(dw);
            }

            // The finally block runs after this return value is computed, so the caller receives
            // the filled Vector once all resources are closed.
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                // When conn is null because getConnection failed, the NullPointerException is
                // swallowed here and the original SQLException still reaches the caller.
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    @Override
    public Vector getDocumentTypes() throws java.sql.SQLException {
        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getDocTypes}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (receivedResultSet.next()) {

// read STRUCT representing inDocumentType in Oracle
                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                // recreate inDocumentType Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();
                int doctype_id = ((BigDecimal) attrs[0]).intValue();
                String doctype_name = (String) attrs[1];
                // A NUMBER flag counts as true only when greater than zero, so 1 and 2 give true
                // while 0 and -1 give false.
                boolean isFormDesignerAttached = ((BigDecimal) attrs[2]).intValue() > 0;
                String doctype_ttl = (String) attrs[3];
                int doctype_ttlaction = ((BigDecimal) attrs[4]).intValue();
                String doctype_mask = (String) attrs[5];
                int folder_id = ((BigDecimal) attrs[6]).intValue();
                int roleVal = ((BigDecimal) attrs[7]).intValue();

                inDocumentType dt = new inDocumentType(doctype_id, doctype_name, isFormDesignerAttached);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlaction);
                // The document type's mask is set from its mask text here. wF2GetDocTypes sets
                // only the mask id instead.
                dt.getMask().setMask(doctype_mask);
                dt.setFolderId(folder_id);
                dt.setRole(roleVal);
                v.add(dt);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                }

            }

            // The connection is closed here and then checked again below. The second close runs
            // only if isClosed still reports it open.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }

            try {
                if (!conn.isClosed()) {
                    conn.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    @Override
    public Vector getDocParentLinks(long docId, int userId) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_getDocParentLinks(?,?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setLong(2, docId);
            call1.setInt(3, userId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();
            while (res.next()) {

// read STRUCT representing inDocument in Oracle
                STRUCT struct = (STRUCT) res.getObject(1);
                // recreate inDocument Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();

                // Document id and size are read as long. Parent id and the other ids are read with
                // intValue, which keeps only the low 32 bits of larger values.
                long document_id = ((BigDecimal) attrs[0]).longValue();
                String description = (String) attrs[1];
                //inDocumentType
                int doctype_id = ((BigDecimal) attrs[2]).intValue();
                String doctype_name = (String) attrs[3];

                //USERS creator
                int creator_id = ((BigDecimal) attrs[5]).intValue();

                // Creation and modification dates arrive as character attributes and are passed on
                // as strings without parsing.
                String create_date = ((String) attrs[6]);

                String modification_date = ((String) attrs[7]);

                int parent_id = ((BigDecimal) attrs[8]).intValue();

                boolean isdeleted = ((BigDecimal) attrs[9]).intValue() > 0;
                boolean isopened = ((BigDecimal) attrs[10]).intValue() > 0;
                int openedby = ((BigDecimal) attrs[11]).intValue();
                String document_name = (String) attrs[12];
                int pages = ((BigDecimal) attrs[13]).intValue();
                int role = ((BigDecimal) attrs[14]).intValue();
                String TTL = (String) attrs[15];
                int TTLAction_id = ((BigDecimal) attrs[16]).intValue();
                long size = ((BigDecimal) attrs[17]).longValue();

                // The embedded document type is built with only id and name. Its form-designer
                // flag is always false here.
                inDocument doc = new inDocument(document_id, parent_id,
                        new inDocumentType(doctype_id, doctype_name, false),
                        openedby, pages, document_name, description, creator_id, create_date,
                        modification_date, isdeleted, isopened, role, TTL, TTLAction_id, size);
                v.add(doc);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }

    @Override
    public Vector wfGetUserWorkFlows(int userId) throws java.sql.SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_WFIsuser(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, userId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (res.next()) {
                // Columns are looked up by name, so the cursor must project wf_id, job_Id and
                // wfj_order. JDBC name lookup ignores case.
                int wfID = res.getInt("wf_id");
                int jobId = res.getInt("job_Id");
                int jobOrder = res.getInt("wfj_order");
                UserWorkFlow uw = new UserWorkFlow(wfID, jobId, jobOrder);
                v.add(uw);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }

    @Override
    public Vector getHosts() throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getMachines()}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (res.next()) {
                // Each host is returned as a plain String from the machine_name column.
                String h = res.getString("machine_name");
                v.add(h);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetDocTypes(
            int wFId,
            int userId
    ) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WF2GetDocTypes(?,?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, wFId);
            call1.setInt(3, userId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);

            while (res.next()) {

                // read STRUCT representing inDocumentType in Oracle
                STRUCT struct = (STRUCT) res.getObject(1);
                // recreate WFDocType Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();

                String wf_description = (String) attrs[0];
                int wf_id = ((BigDecimal) attrs[1]).intValue();
                int doctype_id = ((BigDecimal) attrs[2]).intValue();
                boolean isTimed = ((BigDecimal) attrs[3]).intValue() > 0;
                int maxtime = ((BigDecimal) attrs[4]).intValue();
                String doctypeName = (String) attrs[5];
                // Attribute 6 is not read. Every type returned by this method has its
                // form-designer flag set to true.
                boolean isFormDesignerAttached = true;
                int folder_Id = ((BigDecimal) attrs[7]).intValue();
                String folder_path = (String) attrs[8];
                String doctype_ttl = (String) attrs[9];
                int doctype_ttlAction = ((BigDecimal) attrs[10]).intValue();
                int mask_id = ((BigDecimal) attrs[11]).intValue();
                int roleVal = ((BigDecimal) attrs[12]).intValue();

                inDocumentType dt = new WFDocType(doctype_id, doctypeName, isTimed, isFormDesignerAttached);
                dt.setWfId(wf_id);
                dt.setTimed(isTimed);
                dt.setWfName(wf_description);
                dt.setMaxTime(maxtime);
                dt.setFolderId(folder_Id);
                dt.setFolderPath(folder_path);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlAction);
                // Only the mask id is stored here, not the mask text.
                dt.getMask().setMaskId(mask_id);
                dt.setRole(roleVal);

                v.add(dt);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
        // Reached only through the non-SQL catch branch, because the normal path returns inside
        // the try.
        return v;
    }

    @Override
    public Vector wF2GetNewTasks(int taskId, int userId) throws SQLException {

        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wf2getNewTasks(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, userId);
            call1.setInt(3, taskId);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);

            while (receivedResultSet.next()) {
                // WorkFlow2Task reads the current row of the cursor, so the procedure must return
                // the columns that constructor uses.
                WorkFlow2Task workFlow2Task = new WorkFlow2Task(receivedResultSet);
                v.add(workFlow2Task);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetUnusedDocTypes() throws SQLException {
        Vector v = new Vector();
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wf2getUnUsedDocTypes()}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);
            while (receivedResultSet.next()) {

                // read STRUCT representing inDocumentType in Oracle
                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                // recreate inDocumentType Java object from Oracle STRUCT data
                Object attrs[] = struct.getAttributes();
                // Only the first three attributes are read. TTL, folder, mask and role are left at
                // the type's defaults.
                int doctype_id = ((BigDecimal) attrs[0]).intValue();
                String doctypeName = (String) attrs[1];
                boolean isFormDesignerAttached = ((BigDecimal) attrs[2]).intValue() > 0;

                inDocumentType dt = new inDocumentType(doctype_id, doctypeName, isFormDesignerAttached);
                dt.setIsFormDesignerAttached(isFormDesignerAttached);

                v.add(dt);

            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }

    @Override
    public Vector wF2PendTask(int taskId) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WF2PendTask(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);

            call1.setInt(2, taskId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);

            while (res.next()) {
                int userID = res.getInt("user_id");
                // The result holds boxed Integer user ids, one per cursor row, with duplicates
                // kept as returned.
                v.add(new Integer(userID));
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetPendingTasks(
            int wfId, int jobId) throws java.sql.SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call1 = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WF2GetPendingTasks(?,?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            // The procedure takes the job id first and the workflow id second, the reverse of this
            // method's parameter order.
            call1.setInt(2, jobId);
            call1.setInt(3, wfId);

            call1.execute();
            res = (ResultSet) call1.getObject(1);
            v = new Vector();
            while (res.next()) {
                // Rows are passed to WorkFlow2Task one at a time while the cursor is open. The
                // object must copy what it needs before the result set is closed in finally.
                WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
                v.add(workFlow2Task);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetNewPendingTasks(int wfId, int pendingOrder, int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ?:= sp_WF2GetNewPendingTasks(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // Binding order is pendingOrder, wfId, taskId, which differs from the method
            // signature. The procedure's argument positions depend on this order.
            call.setInt(2, pendingOrder);
            call.setInt(3, wfId);
            call.setInt(4, taskId);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();

            while (res.next()) {
                WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
                v.add(workFlow2Task);
            }

            return v;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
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
                    call = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wF2GetNextUsers(int taskId) throws SQLException {

        Vector v = new Vector();
        CallableStatement call1 = null;
        CacheConnection conn = null;
        ResultSet receivedResultSet = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call1 = oracleCon.prepareCall("{call ?:= sp_WF2GetNextJobUsers(?)}");
            call1.registerOutParameter(1, OracleTypes.CURSOR);
            call1.setInt(2, taskId);

            call1.execute();
            receivedResultSet = (ResultSet) call1.getObject(1);
            v = new Vector();

            while (receivedResultSet.next()) {

// read STRUCT holding the user id in Oracle

                STRUCT struct = (STRUCT) receivedResultSet.getObject(1);
                Object attrs[] = struct.getAttributes();
                int userId = ((BigDecimal) attrs[0]).intValue();
                // The int is autoboxed, so the Vector holds Integer user ids in cursor order.
                v.add(userId);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (receivedResultSet != null) {
                try {
                    receivedResultSet.close();
                } catch (Exception ex) {
                }
            }

            if (call1 != null) {
                try {
                    call1.close();
                } catch (Exception ex) {
                    call1 = null;
                }

            }

            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }

    }

}
