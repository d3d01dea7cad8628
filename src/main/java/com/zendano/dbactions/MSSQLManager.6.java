package com.zendano.dbactions;

import com.zendano.incommon.DocTypeWorkFlow;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Each method borrows its own connection from getConnection, runs one stored procedure through a
 * JDBC call escape, and closes the result set, the statement and then the connection in finally,
 * so nothing is held between calls. Failure handling differs by method: those catching Exception
 * print it and return what was gathered, while those catching only SQLException print it and
 * rethrow it.
 */
public class MSSQLManager extends DBManager {

    /**
     * This method will return all workflow jobs
     *
     * @return the jobs
     */
    @Override
    public Vector wfGetJobs() throws SQLException {
        // Errors never reach the caller: any exception is printed and the vector built so far is
        // returned, so an empty result can mean either no jobs or a failed call.
        ResultSet res = null;
        CallableStatement call = null;
        Vector v = new Vector();
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_wfgetJobs()}");

            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                // next() has already positioned the cursor on the row that the JobInfo constructor
                // reads.
                JobInfo jobInfo = new JobInfo(res);
                v.add(jobInfo);
            }

            return v;

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            return v;
        } finally {
            // Resources are closed in reverse order of opening, each in its own try, so a failing
            // close does not skip the ones after it.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignore) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wfGetWorkFlowJobs(int wfId) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        Vector v = new Vector();
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_wfgetworkflowJobs(?)}");
            call.setInt(1, wfId);
            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                JobInfo jobInfo = new JobInfo(res);
                // The job's position within workflow wfId comes from wfj_order and is set after
                // construction. The vector itself keeps the procedure's row order.
                jobInfo.setOrder(res.getInt("wfj_order"));
                v.add(jobInfo);
            }

            return v;

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            return v;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignore) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public String getFormDesignerXML(int docType) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{ call sp_GetFormDesignerXML(?) }");
            call.setInt(1, docType);
            res = call.executeQuery();
            // Only the first column of the first row is read. If the procedure returns no row,
            // getString throws, and the catch prints it and returns null, as it does for any other
            // failure.
            res.next();
            String ret = res.getString(1);
            return ret;

        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
            return null;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    /* ignored */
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
    public String formDesignerReadXML(int doctypeID) throws SQLException, IOException {
        return "";
    }

    @Override
    public String formDesignerReadInnerHtml(int doctypeID)
            throws SQLException, IOException {
        return "";
    }

    @Override
    public String formDesignerReadOuterHtml(int doctypeID)
            throws SQLException, IOException {
        return "";

    }

    /**
     * This method will return a vector containing all form designer document types
     *
     * @return the document types
     */
    @Override
    public Vector getFormDesignerDocTypes() throws SQLException {
        // v stays null until the query has run, but it is never returned null: an SQLException is
        // rethrown and any other exception propagates uncaught.
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getFormDesignerDocTypes}");

            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                inDocumentType dt = new inDocumentType();
                dt.setId(res.getInt("doctype_id"));
                dt.setName(res.getString("doctype_name"));
                dt.setIsFormDesignerAttached(res.getBoolean("isFormDesignerAttached"));
                v.add(dt);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    /* ignored */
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
        // Lists the users of job JobId within workflow wFId. Each user becomes a UserInfo built
        // from its name and id, with the remaining constructor arguments fixed at 0 and false.
        ResultSet res = null;
        CallableStatement call = null;
        Vector v = new Vector();
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFAdminGetJobUsers(?,?)}");
            call.setInt(1, wFId);
            call.setInt(2, JobId);

            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
                String userName = res.getString("user_name");
                // A null user name becomes an empty string, so every UserInfo in the vector has a
                // non-null name.
                if (userName == null)
                    userName = "";
                UserInfo userInfo = new UserInfo(userName, userID, 0, false);
                v.add(userInfo);
            }

            return v;

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            return v;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignore) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                conn = null;
            }

        }
    }

    @Override
    public Vector wFPendTask(int taskId) throws SQLException {
        // Runs sp_WFPendTask for taskId and collects the user_id of each returned row.
        ResultSet res = null;
        CallableStatement call = null;
        Vector v = new Vector();
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn
                    .prepareCall("{ call  sp_WFPendTask(?)}");

            call.setInt(1, taskId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
                // The elements are Integer user ids, not UserInfo objects, so callers must cast
                // accordingly.
                v.add(new Integer(userID));
            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignore) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                conn = null;
            }

        }

        // The return comes after finally, so on any exception the user ids read before the failure
        // are still returned, possibly none.
        return v;
    }

    /**
     * Returns All Workflows of specific doctype
     *
     * @param docTypeId docTypeId
     * @return the docTypeWorkflow of specific doctype
     */
    @Override
    public Vector wFGetDocTypeWorkFlows(int docTypeId) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        Vector v = new Vector();
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn
                    .prepareCall("{ call  sp_WFGetDocTypeWorkFlows(?)}");

            call.setInt(1, docTypeId);
            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                // Columns are mapped by name to the constructor's positional arguments, and the
                // sixth argument is an empty string rather than a value from the row. Reordering
                // either the constructor or this call must keep the two aligned.
                DocTypeWorkFlow wf = new DocTypeWorkFlow(res
                        .getInt("doctype_id"), res.getInt("wf_id"), res
                        .getBoolean("istimed"), res.getInt("wf_order"), res
                        .getInt("starting_job_id"), "", res
                        .getString("wf_description"));
                v.addElement(wf);

            }

        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignore) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                conn = null;
            }

        }

        return v;
    }

    @Override
    public Vector wfGetAllDoctypes() throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        Vector v = new Vector();
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn
                    .prepareCall("{ call  sp_WFGetAllDoctypes()}");

            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                // Here each DocTypeWorkFlow is built by its ResultSet constructor from the current
                // row. wFGetDocTypeWorkFlows instead builds it from individual columns.
                DocTypeWorkFlow dw = new DocTypeWorkFlow(res);
                v.addElement(dw);
            }

            return v;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            return v;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignore) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                conn = null;
            }
        }
    }

    public static int getcode() {
        return 1;

    }

    /**
     * This method will return a vector containing the child node couples of the given node
     *
     * @return the node couples
     */
    @Override
    public Vector getNodeChildern(int nodeId) throws SQLException {
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getNodeChildern(?)}");

            call.setInt(1, nodeId);

            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                // Each row yields one NodeCouple from columns i, n, j and m, passed in that order.
                NodeCouple nc = new NodeCouple(res.getInt("i"), res
                        .getString("n"), res.getInt("j"), res.getString("m"));
                v.addElement(nc);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    /* ignored */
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
                // The connection is closed only if it is still open. Any exception here, including
                // one raised when no connection was ever obtained, is printed and kept inside
                // finally, so it cannot replace the SQLException being rethrown from the catch.
                if (!conn.isClosed())
                    conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

    @Override
    public Vector wFGetJobWorkFlows(int jobId) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        Vector v = new Vector();
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn
                    .prepareCall("{ call  sp_WFGetJobWorkFlows(?)}");

            call.setInt(1, jobId);
            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                WorkFlow dw = new WorkFlow(res);
                v.addElement(dw);
            }

            return v;
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            return v;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignore) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    call = null;
                }
            }
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
                conn = null;
            }

        }
    }

    /**
     * This method will return a vector containing all document types
     *
     * @return the document types
     */
    @Override
    public Vector getDocumentTypes() throws SQLException {
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getDocTypes}");

            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                inDocumentType dt = new inDocumentType();
                dt.setId(res.getInt("doctype_id"));
                dt.setName(res.getString("doctype_name"));
                dt.setIsFormDesignerAttached(res.getBoolean("isFormDesignerAttached"));
                dt.setTtl(res.getString("doctype_ttl"));
                dt.setTtlAction(res.getInt("doctype_ttlaction"));
                dt.setFolderId(res.getInt("folder_id"));
                dt.setRole(res.getInt("role"));
                dt.setExpiryDate(res.getString("expire_date"));
                // The mask is built from two columns: the doctype_mask number and the mask text.
                MaskInfo ms = new MaskInfo(res.getInt("doctype_mask"), res
                        .getString("mask"));
                dt.setMask(ms);
                dt.setSubNodePrefix(res.getString("prefix"));
                dt.setSubNodeInfix(res.getString("infix"));
                dt.setFolderPath(res.getString("path"));
                dt.setSubNodePostfix(res.getString("postfix"));
                dt.setFunctional(res.getBoolean("isfunctional"));
                v.add(dt);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                    /* ignored */
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    // ignored
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    // ignored
                }
            }
            try {
                if (!conn.isClosed())
                    conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * This method will return a vector containing document parent Linked Docuemnt
     *
     * @return the document parent links
     */
    @Override
    public Vector getDocParentLinks(long docId, int userId) throws SQLException {
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getDocParentLinks(?,?)}");
            // docId is bound as a long, matching the long document_id read back into each
            // inDocument.
            call.setLong(1, docId);
            call.setInt(2, userId);

            res = call.executeQuery();

            v = new Vector();
            while (res.next()) {
                inDocument doc = new inDocument();
                doc.setId(res.getLong("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                // Column names must match the procedure's result set exactly as spelled here,
                // refernce_document_id included.
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                // Dates are kept as the strings getString returns, with no parsing here.
                doc.setDateCreated(res.getString("create_date"));
                doc.setDateModefied(res.getString("modification_date"));
                doc.setParentID(res.getInt("parent_id"));
                doc.setIsdeleted(res.getBoolean("isdeleted"));
                doc.setIsopened(res.getBoolean("isopened"));
                doc.setOpenedBy(res.getInt("openedby"));
                doc.setName(res.getString("document_name"));
                doc.setPageCount(res.getInt("pages"));
                doc.setRole(res.getInt("role"));
                doc.setTimeToLive(res.getString("ttl"));
                doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
                doc.setSize(res.getInt("doc_size"));
                doc.setDocTypeName(res.getString("doctype_name"));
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
                } catch (Exception e) {
                    /* ignored */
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

}
