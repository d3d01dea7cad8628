package com.zendano.dbactions;

import com.zendano.incommon.DocTypeWorkFlow;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inDocumentType;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle-specific DBManager. Each method borrows a pooled connection, calls one stored function
 * that returns a REF CURSOR, a CLOB or a scalar, maps the result, and closes everything in
 * finally.
 */
public class OracleDBManager extends DBManager {
    /**
     * The logger is named after the package, not the class. Only getcode writes to it; the other
     * methods report errors through printStackTrace.
     */
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    /**
     * Returns one inDocumentType per cursor row, with TTL, TTL action, mask id, folder and role
     * copied from the row's object attributes.
     */
    @Override
    public Vector wfGetUnusedDocTypes(int userId) throws SQLException {
        // Replaced by a fresh Vector once the cursor is open. An empty cursor returns an empty
        // Vector, never null.
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            // The raw Oracle connection is unwrapped so the call can be cast to
            // OracleCallableStatement and can return Oracle types such as CURSOR and CLOB. The
            // pooled wrapper conn, not oracleCon, is the one closed in finally.
            OracleConnection oracleCon = conn.getRawOracleConnection();

            // In the "?:=" function-call escape, parameter 1 is the function's return value, so
            // the procedure's own arguments start at index 2.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfgetUnUsedDocTypes(?)}");

            // The REF CURSOR must be registered before execute. After the call it is read back as
            // a ResultSet through getObject(1).
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, userId);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {

                // Each row carries one Oracle object in column 1. Its attributes are read by
                // position, so the object type's attribute order must stay in step with indexes 0
                // to 7 here. NUMBER attributes arrive as BigDecimal.
                STRUCT struct = (STRUCT) res.getObject(1);

                Object[] attrs = struct.getAttributes();
                // intValue drops any fraction and keeps only the low 32 bits, so 3.9 becomes 3.
                // Attributes 0, 2 and 4 to 7 are dereferenced without a null check, so the object
                // type must never leave them NULL.
                int doctype_id = ((BigDecimal) attrs[0]).intValue();
                String doctype_name = (String) attrs[1];

                int tmpFD = ((BigDecimal) attrs[2]).intValue();
                // Any positive count means a form designer is attached. Zero or a negative value
                // means none.
                boolean isFormDesignerAttached = tmpFD > 0;


                String doctype_ttl = (String) attrs[3];
                int doctype_ttlaction = ((BigDecimal) attrs[4]).intValue();
                int doctype_mask = ((BigDecimal) attrs[5]).intValue();
                int folder_id = ((BigDecimal) attrs[6]).intValue();
                int roleVal = ((BigDecimal) attrs[7]).intValue();

                inDocumentType dt = new inDocumentType(doctype_id, doctype_name, isFormDesignerAttached);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlaction);
                // The mask id is set on the object that getMask returns, not passed through a
                // setter on dt.
                dt.getMask().setMaskId(doctype_mask);
                dt.setFolderId(folder_id);
                dt.setRole(roleVal);

                v.add(dt);
            }
            return v;
        } catch (SQLException ex) {
            // The stack trace is printed and the same exception is rethrown, so callers still see
            // the failure. The finally block still runs its cleanup.
            ex.printStackTrace();
            throw ex;
        } finally {
            // Cleanup runs in order: result set, statement, connection. A failure closing one of
            // them is swallowed so the later closes still run.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    res = null;
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    call = null;
                }
            }
            // conn is not null-checked. If getConnection failed, the exception thrown here is
            // caught and printed, and the original SQLException keeps propagating.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * Returns one WorkFlowTask per pending-task row.
     */
    @Override
    public Vector wFGetPendingTasks(int wfId, int jobId) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetPendingTasks(?,?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            // The procedure takes jobId before wfId, the reverse of this method's parameter order.
            // Keep these two bindings matched to the procedure's declaration, not to the Java
            // signature.
            call.setInt(2, jobId);
            call.setInt(3, wfId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // WorkFlowTask reads from the cursor's current row, so it must be built before the
                // next call to next() moves the cursor on.
                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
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
                    res = null;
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

    /**
     * Returns one WorkFlowTask per row for the given workflow, pending order and task.
     */
    @Override
    public Vector wFGetNewPendingTasks(int wfId, int pendingOrder, int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetNewPendingTasks(?,?,?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            // Binding order is pendingOrder, wfId, taskId, which differs from the signature's
            // wfId, pendingOrder, taskId. The procedure's argument order decides which value goes
            // in which slot.
            call.setInt(2, pendingOrder);
            call.setInt(3, wfId);
            call.setInt(4, taskId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {

                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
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
                    res = null;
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

    /**
     * Returns the user ids, boxed as Integer, that the cursor lists for the task.
     */
    @Override
    public Vector wFGetNextUsers(int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_WFGetNextJobUsers(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, taskId);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // The column is looked up by name, so the cursor must expose user_id. A SQL NULL
                // comes back as 0.
                int userId = res.getInt("user_id");
                Integer UserId = new Integer(userId);
                v.add(UserId);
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
                    res = null;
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

    /**
     * Returns the task ids, boxed as Integer, that the cursor lists for the job.
     */
    @Override
    public Vector wfGetSynchronizingTasks(int jobId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();


            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:= sp_wfGetSynchronizingTasks(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, jobId);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // The cursor must expose a task_id column. A SQL NULL is added as 0.
                int tId = res.getInt("task_id");
                Integer TId = new Integer(tId);
                v.add(TId);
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
                    res = null;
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

    /**
     * The function takes no arguments, so only the return slot is bound.
     */
    @Override
    public Vector wfGetJobs() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:=sp_wfgetJobs()}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                JobInfo jobInfo = new JobInfo(res);
                v.add(jobInfo);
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
                    res = null;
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

    /**
     * Returns the workflow's jobs, each carrying its position from wfj_order.
     */
    @Override
    public Vector wfGetWorkFlowJobs(int wfId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ?:=sp_wfGetWorkFlowJobs(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                JobInfo jobInfo = new JobInfo(res);
                // Unlike wfGetJobs, this cursor must also expose wfj_order on top of the columns
                // JobInfo reads.
                jobInfo.setOrder(res.getInt("wfj_order"));
                v.add(jobInfo);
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
                    res = null;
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

    /**
     * Returns the function's result as text, or null when it is SQL NULL.
     */
    @Override
    public String getFormDesignerXML(int docType) throws SQLException {
        String res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ? := sp_GetFormDesignerXML(?) }");
            call.registerOutParameter(1, java.sql.Types.INTEGER);
            call.setInt(2, docType);
            call.execute();

            res = call.getString(1);
            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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

    /**
     * Reads the whole CLOB returned for the document type into one String.
     */
    @Override
    public String formDesignerReadXML(int doctypeID) throws SQLException, IOException {
        // res starts empty, so an empty CLOB yields "" rather than null.
        String res = "";
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_formDesignerReadXML(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CLOB);
            call.setInt(2, doctypeID);

            call.execute();

            // The function must return a non-NULL CLOB, because b is dereferenced without a check.
            CLOB b = (CLOB) call.getCLOB(1);
            // The CLOB is opened read-only for the read. Closing the reader before closing the
            // CLOB keeps that open and close paired.
            b.open(b.MODE_READONLY);

            java.io.Reader readerXml = b.getCharacterStream();
            int c;
            // read() returns one UTF-16 unit as 0 to 65535, or -1 at the end, so any value above
            // -1 is a character to append.
            while ((c = readerXml.read()) > -1)
                res += (char) c;
            readerXml.close();
            b.close();

            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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
    public String formDesignerReadInnerHtml(int doctypeID) throws SQLException, IOException {
        // Starts empty, so an empty CLOB gives "".
        String res = "";
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_formdesignerreadinnerhtml(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CLOB);
            call.setInt(2, doctypeID);

            call.execute();

            CLOB b = (CLOB) call.getCLOB(1);
            // Same read-only open, read and close sequence as formDesignerReadXML. The function
            // must return a non-NULL CLOB.
            b.open(b.MODE_READONLY);

            java.io.Reader readerXml = b.getCharacterStream();
            int c;
            while ((c = readerXml.read()) > -1)
                res += (char) c;
            readerXml.close();
            b.close();
            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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
    public String formDesignerReadOuterHtml(int doctypeID) throws SQLException, IOException {
        // Starts empty, so an empty CLOB gives "".
        String res = "";
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_formdesignerreadouterhtml(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CLOB);
            call.setInt(2, doctypeID);
            call.execute();

            CLOB b = (CLOB) call.getCLOB(1);
            // Same read-only open, read and close sequence as formDesignerReadXML. The function
            // must return a non-NULL CLOB.
            b.open(b.MODE_READONLY);

            java.io.Reader readerXml = b.getCharacterStream();
            int c;
            while ((c = readerXml.read()) > -1)
                res += (char) c;
            readerXml.close();
            b.close();

            return res;

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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

    /**
     * Returns id, name and attachment flag only. TTL, mask, folder and role are left at their
     * inDocumentType defaults.
     */
    @Override
    public Vector getFormDesignerDocTypes() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The function is called without parentheses because it takes no arguments.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getFormDesignerDocTypes}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            int docTypeId;
            String docTypeName;
            int isFormDesignerAttachedInt;
            boolean isFormDesignerAttached;
            while (res.next()) {
                // Same positional layout as wfGetUnusedDocTypes for attributes 0 to 2: id, name,
                // then attachment count.
                STRUCT struct = (STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                docTypeId = ((BigDecimal) attrs[0]).intValue();
                docTypeName = (String) attrs[1];
                isFormDesignerAttachedInt = ((BigDecimal) attrs[2]).intValue();
                // Any positive value counts as attached.
                isFormDesignerAttached = (isFormDesignerAttachedInt > 0);

                v.add(new inDocumentType(docTypeId, docTypeName, isFormDesignerAttached));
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
                    res = null;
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
    public Vector wFGetJobUsers(int wFId, int JobId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();

            // Here the binding order, wFId then JobId, matches the method signature.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? :=  sp_WFAdminGetJobUsers(?,?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, wFId);
            call.setInt(3, JobId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
                String userName = res.getString("user_name");
                // A NULL name is replaced by "", so UserInfo never receives a null name.
                if (userName == null)
                    userName = "";
                // Only the id and name come from the cursor. The last two constructor arguments
                // are the same constants for every row.
                UserInfo userInfo = new UserInfo(userName, userID, 0, false);
                v.add(userInfo);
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
                    res = null;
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

    /**
     * Returns the user ids, boxed as Integer, from the cursor's user_id column.
     */
    @Override
    public Vector wFPendTask(int taskId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFPendTask(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, taskId);

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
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
                    res = null;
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

    /**
     * One DocTypeWorkFlow per row, built from the current cursor row. addElement behaves the same
     * as add.
     */
    @Override
    public Vector wFGetDocTypeWorkFlows(int docTypeId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFGetDocTypeWorkFlows(?)}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.setInt(2, docTypeId);
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                DocTypeWorkFlow wf = new DocTypeWorkFlow(res);
                v.addElement(wf);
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
                    res = null;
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

    /**
     * Uses the same DocTypeWorkFlow row mapping as wFGetDocTypeWorkFlows.
     */
    @Override
    public Vector wfGetAllDoctypes() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = (CacheConnection) getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{ call ?:= sp_WFGetAllDoctypes()}");
            call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
            call.execute();

            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                DocTypeWorkFlow dw = new DocTypeWorkFlow(res);
                v.addElement(dw);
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
                    res = null;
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

    /**
     * Always returns 1. Entry and exit are logged at FINER, so they appear only when that level is
     * enabled.
     */
    public static int getcode() {
        fLogger.entering("OracleDBManager", "getcode");

        fLogger.exiting("OracleDBManager", "getcode", 1);
        return 1;
    }

}
