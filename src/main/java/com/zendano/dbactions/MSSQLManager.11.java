package com.zendano.dbactions;
import com.zendano.incommon.ConnectionInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * SQL Server implementation of DBManager. Every method runs one stored procedure through a JDBC
 * call escape, on a connection taken from getConnection for that call alone, and maps each row
 * into the shared info objects.
 */
public class MSSQLManager extends DBManager{

    /**
     * Returns a UserInfo for each user the procedure lists for the given workflow and job. The
     * returned Vector is empty when there are none.
     */
    @Override
    public Vector wf2GetWfJobAllUsers(int wfId, int jobId) throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn
                    .prepareCall("{call sp_wf2getwfjoballusers(?,?)}");
            call.setInt(1, wfId);
            call.setInt(2, jobId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next())
            {
                int userID = res.getInt("user_id");
                String userName = res.getString("user_name");
                // A SQL NULL name becomes an empty string, so UserInfo never receives a null name.
                if (userName == null)
                {
                    userName = "";
                }
                UserInfo userInfo = new UserInfo(userName, userID, 0, false);
                v.add(userInfo);
            }
        } catch (SQLException ex)
        {
            // The trace is printed and the same exception rethrown, so callers still receive the
            // SQLException.
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // Resources are closed in reverse order of opening: result set, statement, then
            // connection. Errors while closing are ignored, so they cannot replace the query's own
            // outcome.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                    call = null;
                } catch (Exception ignored) {
                }
            }
            // close() runs on every path, so the connection is released even after a failed query.
            // If getConnection itself threw, conn is still null. The exception from this call is
            // only printed, and the original SQLException is the one the caller sees.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    /**
     * Loads the indices of one workflow job. Each index carries its name, type, uniqueness,
     * nullability and constraint text from the same row.
     */
    @Override
    public Vector<WF2JobIndex> wf2GetWfJobIndices(int wfId, int jobId) throws SQLException
    {
        Vector<WF2JobIndex> v = new Vector<>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_wf2getwfjobindices(?,?)}");
            call.setInt(1, wfId);
            call.setInt(2, jobId);
            res = call.executeQuery();

            while (res.next()) {

                int jobindex_id = res.getInt("jobindex_id");
                int wf_doctype_id = res.getInt("wf_doctype_id");
                int wf_job_id = res.getInt(
                        "wf_job_id");
                int index_id = res.getInt(
                        "index_id");

                int index_role = res.getInt("index_role");
                int DURATION = res.getInt("DURATION");
                String index_name = res.getString("index_name");
                int index_type = res.getInt("index_type");
                // The procedure returns these flags as unique1 and constraints1, so those exact
                // labels must stay in its result.
                boolean unique = res.getBoolean("unique1");
                boolean nullable = res.getBoolean("nullable");
                String constraints = res.getString("constraints1");

                WF2JobIndex index = new WF2JobIndex(jobindex_id, wf_doctype_id, wf_job_id, index_id, index_role, DURATION);
                index.setName(index_name);
                index.setType(index_type);
                index.setUnique(unique);
                index.setNullable(nullable);
                index.setConstraints(constraints);

                v.addElement(index);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                    call = null;
                } catch (Exception ignored) {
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
     * Finds the documents matching docName for the given user. Only the id of each inDocument is
     * filled in. Unlike the other methods, this one never throws.
     */
    @Override
    public Vector<inDocument> getDocsIdsByName(String docName,int userId)
    {
        Vector<inDocument> v = new Vector<>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getdocsIdsByName(?,?)}");
            call.setString(1, docName);
            call.setInt(2, userId);
            res = call.executeQuery();

            while (res.next())
            {
                long docId = res.getLong("document_id");
                inDocument doc = new inDocument();
                doc.setId(docId);
                v.add(doc);
            }
        } catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                    call = null;
                } catch (Exception ignored) {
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
     * Lists the child document types of doctypeId with TTL, TTL action, mask text, folder and
     * role.
     */
    @Override
    public Vector<inDocumentType> getDocTypeChildren(int doctypeId) throws SQLException 
    {
        Vector<inDocumentType> v = new Vector<>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getDocTypeChildren(?)}");
            call.setInt(1, doctypeId);
            res = call.executeQuery();
            v = new Vector<inDocumentType>();
            while (res.next()) 
            {
                inDocumentType dt = new inDocumentType(res.getInt("doctype_id"),
                                res.getString("doctype_name"), true);
                dt.setTtl(res.getString("doctype_ttl"));
                dt.setTtlAction(res.getInt("doctype_ttlaction"));
                // The mask text is written into the mask object the doctype already holds; no new
                // MaskInfo is created here.
                dt.getMask().setMask(res.getString("doctype_mask"));
                dt.setFolderId(res.getInt("folder_id"));
                dt.setRole(res.getInt("roleVal"));
                v.add(dt);
            }
        } catch (SQLException ex) 
        {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return v;

    }

    /**
     * Returns the constraint attached to one job index. The result is never null.
     */
    @Override
    public IndexConstraint wf2GetIndexConstraint(long jobIndexId) throws SQLException
    {
        IndexConstraint doc = new IndexConstraint();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_wf2GetIndexConstraint(?)}");
            call.setLong(1, jobIndexId);
            res = call.executeQuery();

            while (res.next()) {

                int constraint_id = res.getInt("constraint_id");
                String constraint_name = res.getString("constraint_name");

                // Each row replaces the previous one, so with several rows the last constraint
                // wins; with no rows the default-constructed IndexConstraint is returned, and its
                // job index id is never set.
                doc = new IndexConstraint(constraint_id, constraint_name);
                doc.setJobIndexId(jobIndexId);

            }
        } catch (SQLException ex) 
        {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                try {
                    res.close();
                    res = null;
                } catch (Exception ignored) {}
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return doc;
    }

    /**
     * Returns the stored procedure attached to a workflow job, with its id, name and connection
     * details, or null when none is attached.
     */
    @Override
    public SPInfo wf2GetSPInfo(int wf2JobId) throws SQLException
    {
        SPInfo doc = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_wf2GetSPInfo(?)}");
            call.setInt(1, wf2JobId);
            res = call.executeQuery();

            // Only the first row is used; if the procedure returns no row the method returns null,
            // not an empty SPInfo.
            if (res.next()) {

                int sp_id = res.getInt("sp_id");
                int cId = res.getInt("cid");
                String proc_name = res.getString("proc_name");
                String usrName = res.getString("usr");
                String connection = res.getString("conn");
                // No password column is read, so the ConnectionInfo built here always carries an
                // empty password.
                String pwd = "";
                ConnectionInfo connectionInfo = new ConnectionInfo(cId, connection, usrName, pwd);
                doc = new SPInfo(sp_id, proc_name);
                doc.setConnectionInfo(connectionInfo);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                try {
                    res.close();
                    res = null;
                } catch (Exception ignored) {}
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return doc;
    }

    /**
     * Lists the parameters of stored procedure spId. Each SPParamInfo takes spId from the
     * argument, not from the row.
     */
    @Override
    public Vector<SPParamInfo> wf2GetSPParamInfo(int spId) throws SQLException
    {
        Vector<SPParamInfo> v = new Vector<>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_wf2GetSPParamInfo(?)}");
            call.setInt(1, spId);
            res = call.executeQuery();
            v = new Vector<>();

            while (res.next()) {

                int param_id = res.getInt("param_id");
                String param_name = res.getString("param_name");

                int param_order = res.getInt("param_order");
                int param_type = res.getInt("param_type");
                String param_default_value = res.getString("param_default_value");
                // JDBC getBoolean yields false for SQL NULL, so an unset isbound counts as not
                // bound.
                Boolean isbound = res.getBoolean("isbound");
                String bound_value = res.getString("bound_value");
                // Every parameter gets direction 1; no direction column is read from the
                // procedure's rows.
                int direction = 1;
                SPParamInfo dt = new SPParamInfo(param_id, param_name, spId, param_type, param_order, param_default_value, isbound.booleanValue(), bound_value, direction);
                v.add(dt);

            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return v;
    }

    /**
     * Lists every document type the procedure returns for the user. Only folder, TTL, TTL action
     * and mask id are set beyond id and name.
     */
    @Override
    public Vector wf2getAllUserDocTypes(int userId) throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getalluserdoctypes(?)}");
            call.setInt(1, userId);
            res = call.executeQuery();
            while (res.next())
            {
                // Columns are read by position, so the procedure must return them in exactly this
                // order: id, name, TTL, TTL action, mask id, folder id.
                int doctype_id = res.getInt(1);
                String doctype_name = res.getString(2);
                String TTL = res.getString(3);
                int TTLAction = res.getInt(4);
                int maskId = res.getInt(5);
                int folderId = res.getInt(6);
                inDocumentType doctype =  new inDocumentType(doctype_id, doctype_name, false);
                doctype.setFolderId(folderId);
                doctype.setTtl(TTL);
                doctype.setTtlAction(TTLAction);
                doctype.getMask().setMaskId(maskId);
                v.add(doctype);
            }
        } catch (SQLException ex) 
        {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                    call = null;
                } catch (Exception ignored) {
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
     * Lists the document types the procedure returns for the user. Each carries workflow, timing,
     * form-designer flag, folder, TTL, mask id and role.
     */
    @Override
    public Vector wf2getAppDocTypes(int userId) throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getAppUserDoctypes(?)}");
            call.setInt(1, userId);
            res = call.executeQuery();
            while (res.next()) {
                inDocumentType dt = new inDocumentType();
                dt.setWfName(res.getString("wf_description"));
                dt.setWfId(res.getInt("wf_id"));
                dt.setId(res.getInt("doctype_id"));
                dt.setTimed(res.getBoolean("istimed"));
                dt.setMaxTime(res.getInt("maxtime"));
                dt.setName(res.getString("doctype_name"));
                dt.setIsFormDesignerAttached(res.getBoolean("isformdesignerattached"));
                dt.setFolderId(res.getInt("folder_id"));
                dt.setFolderPath(res.getString("folder_path"));
                dt.setTtl(res.getString("ttl"));
                dt.setTtlAction(res.getInt("doctype_ttlaction"));
                // Only the mask id comes from the row; the MaskInfo gets null for its second
                // argument.
                MaskInfo ms = new MaskInfo(res.getInt("mask_id"), null);
                dt.setMask(ms);
                dt.setRole(res.getInt("roleval"));
                v.add(dt);
            }
        } catch (SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                    call = null;
                } catch (Exception ignored) {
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
     * Same mapping as wf2getAppDocTypes, restricted by the procedure to the children of doctypeID
     * for that user.
     */
    @Override
    public Vector getAppDoctypeChilren(int userId,  int doctypeID) throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getAppDoctypeChildren(?,?)}");
            call.setInt(1, userId);
            call.setInt(2, doctypeID);
            res = call.executeQuery();
            while (res.next()) {
                inDocumentType dt = new inDocumentType();
                dt.setWfName(res.getString("wf_description"));
                dt.setWfId(res.getInt("wf_id"));
                dt.setId(res.getInt("doctype_id"));
                dt.setTimed(res.getBoolean("istimed"));
                dt.setMaxTime(res.getInt("maxtime"));
                dt.setName(res.getString("doctype_name"));
                dt.setIsFormDesignerAttached(res.getBoolean("isformdesignerattached"));
                dt.setFolderId(res.getInt("folder_id"));
                dt.setFolderPath(res.getString("folder_path"));
                dt.setTtl(res.getString("ttl"));
                dt.setTtlAction(res.getInt("doctype_ttlaction"));
                MaskInfo ms = new MaskInfo(res.getByte("mask_id"), null);
                dt.setMask(ms);
                dt.setRole(res.getInt("roleval"));
                v.add(dt);
            }
        } catch (SQLException ex)
        {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                    call = null;
                } catch (Exception ignored) {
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
     * Lists the jobs of one workflow as Workflow2JobInfo, in the order the procedure returns them.
     */
    @Override
    public Vector wF2GetWorkFlowJobs(int wfId) throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_wf2GetWorkFlowJobs(?)}");
            call.setInt(1, wfId);

            res = call.executeQuery();
            v = new Vector();

            while (res.next()) {

                int wf_job_id = res.getInt("wf_job_id");
                int wf_id = res.getInt(
                        "wf_id");
                int job_id = res.getInt(
                        "job_id");

                int DURATION = res.getInt("DURATION");
                // accum_amount and accum_time feed the job amount and job time arguments of
                // Workflow2JobInfo.
                int job_amount = res.getInt("accum_amount");
                int job_time = res.getInt("accum_time");
                int job_order = res.getInt("job_order");
                // job_order and the_job_order are separate columns, and both are passed on.
                int the_job_order = res.getInt("the_job_order");
                int end_job = res.getInt("end_job");
                int sp_id = res.getInt("sp_id");
                String wf_description = res.getString("wf_description");
                String jobDesc = res.getString("description");
                // The error count starts at 0 for every job; it is not read from the procedure.
                int totalErrors = 0;

                Workflow2JobInfo jobInfo = new Workflow2JobInfo(wf_job_id, job_id, jobDesc, job_order, the_job_order, end_job, wf_id, wf_description, DURATION, job_amount, job_time, sp_id, totalErrors);
                v.add(jobInfo);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally
        {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                    call = null;
                } catch (Exception ignored) {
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
     * Lists the parts of a job index's constraint. jobIndexId comes from the argument into every
     * part, along with the next job's name and the index name.
     */
    @Override
    public Vector<IndexConstraintPart> wf2GetIndexConstraintParts(long jobIndexId) throws SQLException
    {
        Vector<IndexConstraintPart> v = new Vector<IndexConstraintPart>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_wf2GetIndexConstraintParts(?)}");

            call.setLong(1, jobIndexId);
            res = call.executeQuery();
            v = new Vector<IndexConstraintPart>();

            while (res.next()) {

                int constraintdet_id = res.getInt("constraintdet_id");
                int type = res.getInt("type");
                // JDBC matches column labels case-insensitively, so "VALUE" finds the column
                // however the procedure spells it.
                String value = res.getString(
                        "VALUE");
                int relation = res.getInt(
                        "relation");
                int nextwf_job_id = res.getInt("nextwf_job_id");
                String nextwf_job = res.getString("nextwf_job");
                String index_name = res.getString("index_name");
                int index_id = res.getInt("index_id");
                int order = res.getInt("det_order");
                // nextwf_job_id links the constraint to the job it leads to
                IndexConstraintPart dt = new IndexConstraintPart(constraintdet_id, value, type, relation, jobIndexId, 0, nextwf_job_id, order);
                dt.setNextJobName(nextwf_job);
                dt.setIndexName(index_name);
                v.add(dt);

            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ignored) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return v;
    }

    /**
     * Returns one [job id, end_job] pair per row for the workflow. The outer Vector is empty when
     * the procedure returns nothing.
     */
    @Override
    public Vector wf2GetEndJob(int wfId) throws SQLException
    {
        Vector v = new Vector();
        Vector v1 = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{ call SP_WF2GETENDJOB(?) }");

            call.setInt(1, wfId);
            res = call.executeQuery();

            // Each row becomes a two-element Vector of Integer: job id at index 0 and end_job at
            // index 1.
            while (res.next()) {
                v1 = new Vector();
                int jobId = res.getInt("job_id");
                int endJob = res.getInt("end_job");
                v1.addElement(new Integer(jobId));
                v1.addElement(new Integer(endJob));
                v.addElement(v1);

            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Under JDBC, closing a statement also closes its current ResultSet, so res is
            // released here without its own close call.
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
        return v;
    }

    /**
     * Returns one [job id, the_job_order] pair per row for the workflow.
     */
    @Override
    public Vector wf2GetTheJobOrder(int wfId) throws SQLException
    {
        Vector v = new Vector();
        Vector v1 = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{ call SP_WF2GETTHEJOBORDER(?) }");

            call.setInt(1, wfId);
            res = call.executeQuery();

            // Each row becomes a two-element Vector of Integer: job id at index 0 and
            // the_job_order at index 1. Rows keep the order the procedure returns.
            while (res.next()) {
                v1 = new Vector();
                int jobId = res.getInt("job_id");
                int the_order = res.getInt("the_job_order");
                v1.addElement(new Integer(jobId));
                v1.addElement(new Integer(the_order));
                v.addElement(v1);

            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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

        return v;
    }

    /**
     * Returns the drawing position of each workflow job as [wf_job_id, x, y].
     */
    @Override
    public Vector wf2GetWorkflowShapes(int wfId) throws SQLException
    {
        Vector v = new Vector();
        Vector v1 = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{ call sp_getWorkflowShapes(?) }");

            call.setInt(1, wfId);
            res = call.executeQuery();

            // Each row becomes a three-element Vector of Integer: wf_job_id, x, then y.
            while (res.next())
            {
                v1 = new Vector();
                int wfJobId = res.getInt("wf_job_id");
                int xpos = res.getInt("x");
                int ypos = res.getInt("y");
                
                v1.addElement(new Integer(wfJobId));
                v1.addElement(new Integer(xpos));
                v1.addElement(new Integer(ypos));
                v.addElement(v1);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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
        return v;
    }
}
