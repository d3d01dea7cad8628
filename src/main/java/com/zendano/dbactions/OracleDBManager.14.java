package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.report.JReport;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each method takes a connection from getConnection, calls a
 * stored function, maps the returned rows into objects or positional vectors, and closes
 * everything in finally.
 */
public class OracleDBManager extends DBManager {
    
    private static final Logger fLogger = 
            Logger.getLogger(OracleDBManager.class.getPackage().getName());
    

    /**
     * Loads the parameters of stored procedure spId; each SPParamInfo also carries spId. An empty
     * cursor yields an empty Vector.
     */
    @Override
    public Vector<SPParamInfo> wf2GetSPParamInfo(int spId) throws SQLException {
        int param_id;
        String param_name;
        int param_order;
        int param_type;
        String param_default_value;
        Boolean isbound;
        String bound_value;

        Vector<SPParamInfo> v = new Vector<SPParamInfo>();

        ResultSet res = null;
        CallableStatement call = null;
        
        CacheConnection conn = null;

        try {
            conn = getConnection();                        
            // The cursor out-parameter type and the STRUCT rows are Oracle-specific, so the call
            // is prepared on the raw Oracle connection under the pooled one.
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // This is JDBC function-call syntax: parameter 1 receives the function's return value
            // (a REF CURSOR), and parameter 2 is the input.
            call = oracleCon.prepareCall("{call ? := sp_wf2GetSPParamInfo(?)}");            
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, spId);
            call.execute();

            // The cursor is only available after execute, and it comes back as a ResultSet through
            // getObject.
            res = (ResultSet)call.getObject(1);
            v = new Vector<SPParamInfo>();

            while (res.next()) {
                param_id = res.getInt("param_id");
                param_name = res.getString("param_name");
                param_order = res.getInt("param_order");
                param_type = res.getInt("param_type");
                param_default_value = res.getString("param_default_value");
                // getBoolean maps a numeric 0 to false and any other number to true. SQL NULL
                // gives false, so the boxed value is never null here.
                isbound = res.getBoolean("isbound");
                bound_value = res.getString("bound_value");

                // Construct SPParamInfo object and put it in Vector v
                SPParamInfo dt = new SPParamInfo(param_id, param_name, spId, 
                        param_type, param_order, param_default_value, 
                        isbound.booleanValue(), bound_value, 1);

                v.add(dt);
            }
            return v;
        }
        catch(SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally { // Close all
            // Close in reverse order of acquisition: result set, then statement, then connection.
            // Close failures are swallowed so the SQLException from the try block is the one that
            // propagates.
            if (res!=null) try { res.close(); } catch(Exception e) {};
            if (call!=null) try { call.close(); } catch(Exception e) {};
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Lists the document types available to userId as inDocumentType objects with folder, TTL and
     * mask set. SQLExceptions are printed and rethrown.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector wf2getAllUserDocTypes(int userId) throws SQLException {
        int doctype_id;
        int TTLAction;
        int maskId;
        
        String doctype_name;
        String TTL;

        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ?:= sp_getalluserdoctypes(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            
            //set input parameters
            call.setInt(2, userId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            while (res.next()) {
                // Columns are read by position, so the cursor's column order in the stored
                // function must stay doctype id, name, TTL, TTL action, mask id, folder id.
                doctype_id = res.getInt(1);
                doctype_name = res.getString(2);
                TTL = res.getString(3);
                TTLAction = res.getInt(4);
                maskId = res.getInt(5);
                int folderId = res.getInt(6);

                // The third constructor argument is passed as false rather than read from this
                // cursor.
                inDocumentType doctype = new inDocumentType(doctype_id, 
                        doctype_name, false);
                doctype.setFolderId(folderId);
                doctype.setTtl(TTL);
                doctype.setTtlAction(TTLAction);
                doctype.getMask().setMaskId(maskId);

                v.add(doctype);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    Exception ex1 = ex;
                }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Exception ex1 = ex;
            }
        }
    }

    /**
     * Lists the document types userId can work with, including workflow, timing, folder path and
     * role, read from one object column per row.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector wf2getAppDocTypes(int userId) throws SQLException {
        int TTLAction;
        int role;
        int maskId;

        boolean isFDAttached;
        boolean isTimed;

        String wfDescription;
        String doctype_name;
        String folderPath;
        String TTL;

        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ?:= sp_getAppUserDoctypes(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            
            //set input parameters
            call.setInt(2, userId);
            // execute statement
            call.execute();

            res = (ResultSet)call.getObject(1);

            // fetch data
            while (res.next()) {
                Object[] attrs = null;

                // Each row has a single column holding an Oracle object, and its attributes come
                // back in the object type's declared order. Numbers arrive as BigDecimal and text
                // as String, so indexes 0 to 12 must match the type's 13 attributes exactly.
                STRUCT struct = (STRUCT)res.getObject(1);
                attrs = struct.getAttributes();

                wfDescription = (String)attrs[0];
                // Every numeric attribute must be non-null, because intValue is called on the
                // element directly. Any fraction is dropped, so 7.9 becomes 7.
                int wfId = ((BigDecimal)attrs[1]).intValue();
                int doctype_id = ((BigDecimal)attrs[2]).intValue();
                // Any positive value means true; 0 or a negative value means false. For example, 1
                // gives true and 0 gives false.
                isTimed = (((BigDecimal)attrs[3]).intValue()) > 0;
                int maxTime = ((BigDecimal)attrs[4]).intValue();
                doctype_name = (String)attrs[5];
                isFDAttached = (((BigDecimal)attrs[6]).intValue()) > 0;
                int folderId = ((BigDecimal)attrs[7]).intValue();
                folderPath = (String)attrs[8];
                TTL = (String)attrs[9];
                TTLAction = ((BigDecimal)attrs[10]).intValue();
                maskId = ((BigDecimal)attrs[11]).intValue();
                role = ((BigDecimal)attrs[12]).intValue();

                inDocumentType doctype =
                    new inDocumentType(doctype_id, doctype_name, isFDAttached);

                doctype.setWfId(wfId);
                doctype.setWfName(wfDescription);
                doctype.setTimed(isTimed);
                doctype.setMaxTime(maxTime);
                doctype.setFolderId(folderId);
                doctype.setFolderPath(folderPath);
                doctype.setTtl(TTL);
                doctype.setTtlAction(TTLAction);
                doctype.getMask().setMaskId(maskId);
                doctype.setRole(role);

                v.add(doctype);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    Exception ex1 = ex;
                }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Exception ex1 = ex;
            }
        }
    }

    /**
     * Same row mapping as wf2getAppDocTypes, limited to the children of doctypeID for userId.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector getAppDoctypeChilren(int userId, int doctypeID) throws SQLException {  
        fLogger.entering(this.getClass().getName(), "getAppDoctypeChilren", 
                doctypeID);
        
        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall(
                    "{call ?:= sp_getAppDoctypeChildren(?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            
            call.setInt(2, userId);
            call.setInt(3, doctypeID);
            // These two log lines bracket execute, so the time spent in the stored function shows
            // in the log.
            fLogger.info("sp_getAppDoctypeChildren");
            call.execute();
            fLogger.info("end sp_getAppDoctypeChildren");
            
            res = ((ResultSet)call.getObject(1));
            String wfDescription, doctype_name, folderPath, TTL;

            inDocumentType doctype;
            boolean isFDAttached, isTimed;

            while (res.next()) {
                Object[] attrs = null;

                // Same 13-attribute object layout as in wf2getAppDocTypes; both readers must
                // change together if the type changes.
                STRUCT struct = (STRUCT)res.getObject(1);
                attrs = struct.getAttributes();

                wfDescription = (String)attrs[0];
                int wfId = ((BigDecimal)attrs[1]).intValue();
                int doctype_id = ((BigDecimal)attrs[2]).intValue();
                isTimed = (((BigDecimal)attrs[3]).intValue()) > 0;
                int maxTime = ((BigDecimal)attrs[4]).intValue();
                doctype_name = (String)attrs[5];
                isFDAttached = (((BigDecimal)attrs[6]).intValue()) > 0;
                int folderId = ((BigDecimal)attrs[7]).intValue();
                folderPath = (String)attrs[8];
                TTL = (String)attrs[9];
                int TTLAction = ((BigDecimal)attrs[10]).intValue();
                int maskId = ((BigDecimal)attrs[11]).intValue();
                
                int role = ((BigDecimal)attrs[12]).intValue();

                doctype = new inDocumentType(doctype_id, doctype_name, 
                        isFDAttached);

                doctype.setWfId(wfId);
                doctype.setWfName(wfDescription);
                doctype.setTimed(isTimed);
                doctype.setMaxTime(maxTime);
                doctype.setFolderId(folderId);
                doctype.setFolderPath(folderPath);
                doctype.setTtl(TTL);
                doctype.setTtlAction(TTLAction);
                doctype.getMask().setMaskId(maskId);
                doctype.setRole(role);

                v.add(doctype);
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                };
            if (call != null)
                try {
                    call.close();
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
        
        // The exit entry records how many document types were read.
        fLogger.exiting(this.getClass().getName(), "getAppDoctypeChilren", 
                v.size());
        
        return v;
    }

    /**
     * Loads the jobs of workflow wfId as Workflow2JobInfo objects, in the order the cursor returns
     * them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Vector wF2GetWorkFlowJobs(int wfId) throws SQLException {
        int wf_job_id;
        int job_id;
        int DURATION;
        int job_amount;
        int job_time;
        int job_order;
        int the_job_order;
        int end_job;
        int sp_id;

        String wf_description;
        String jobDesc;

        Vector v = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ?:=sp_wf2GetWorkFlowJobs(?)}");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            v = new Vector();

            while (res.next()) {
                wf_job_id = res.getInt("wf_job_id");
                // The wfId parameter is overwritten from each row's wf_id column, so every job
                // carries the value its own row reports.
                wfId = res.getInt("wf_id");
                job_id = res.getInt("job_id");
                DURATION = res.getInt("DURATION");
                // The cursor columns accum_amount and accum_time feed job_amount and job_time.
                job_amount = res.getInt("accum_amount");
                job_time = res.getInt("accum_time");
                job_order = res.getInt("job_order");
                the_job_order = res.getInt("the_job_order");
                end_job = res.getInt("end_job");
                sp_id = res.getInt("sp_id");
                wf_description = res.getString("wf_description");
                jobDesc = res.getString("description");

                Workflow2JobInfo jobInfo =
                    new Workflow2JobInfo(wf_job_id, job_id, jobDesc, job_order, the_job_order,
                                         end_job, wfId, wf_description, DURATION,
                                         job_amount, job_time, sp_id, 0);

                v.add(jobInfo);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    Exception ex1 = ex;
                }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Exception ex1 = ex;
            }
        }
    }

    /**
     * Loads the constraint parts of one job index; jobIndexId is bound as a long, matching its
     * type.
     */
    @Override
    public Vector<IndexConstraintPart> wf2GetIndexConstraintParts(
            long jobIndexId) throws SQLException {
        int constraintdet_id;
        int type;
        int relation;
        int nextwf_job_id;
        int index_id;
        int order;

        String index_name;
        String nextwf_job;

        String VALUE;

        Vector<IndexConstraintPart> v = new Vector<IndexConstraintPart>();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();            
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall(
                    "{call ? := sp_wf2GetIndexConstraintParts(?)}");            

            //register output parameter
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setLong(2, jobIndexId);
            call.execute();

            res = (ResultSet)call.getObject(1);
            v = new Vector<IndexConstraintPart>();

            while (res.next()) {
                constraintdet_id = res.getInt("constraintdet_id");
                type = res.getInt("type");
                VALUE = res.getString("VALUE");
                relation = res.getInt("relation");
                nextwf_job_id = res.getInt("nextwf_job_id");
                nextwf_job = res.getString("nextwf_job");
                index_name = res.getString("index_name");
                index_id = res.getInt("index_id");
                order = res.getInt("det_order");

                // Construct IndexConstraintPart object and put it in Vector v
                IndexConstraintPart dt =
                    new IndexConstraintPart(constraintdet_id, VALUE, type, relation,
                                            jobIndexId, 0, nextwf_job_id, order);
                dt.setNextJobName(nextwf_job);
                dt.setIndexName(index_name);
                v.add(dt);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
            if (res != null)
                try {
                    res.close();
                } catch (Exception e) {
                };
            if (call != null)
                try {
                    call.close();
                } catch (Exception e) {
                };
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Returns one [job_id, end_job] pair per row for workflow wfId.
     */
    @Override
    public Vector wf2GetEndJob(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{ call ? := SP_WF2GETENDJOB(?) }");

            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            // Each row becomes a two-element Vector of Integer, [job_id, end_job], for example
            // [12, 1].
            while (res.next()) {
                v1 = new Vector();
                int jobId = res.getInt("job_id");
                int endJob = res.getInt("end_job");
                v1.addElement(new Integer(jobId));
                v1.addElement(new Integer(endJob));
                v.addElement(v1);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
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

    /**
     * Returns one [job_id, the_job_order] pair per row for workflow wfId.
     */
    @Override
    public Vector wf2GetTheJobOrder(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{ call ? := SP_WF2GETTHEJOBORDER(?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            // Each row becomes [job_id, the_job_order] as Integers, for example [12, 3].
            while (res.next()) {
                v1 = new Vector();
                int jobId = res.getInt("job_id");
                int the_order = res.getInt("the_job_order");

                v1.addElement(new Integer(jobId));
                v1.addElement(new Integer(the_order));

                v.addElement(v1);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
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

    /**
     * Returns one [wf_job_id, x, y] triple per row, the stored position of each workflow job.
     */
    @Override
    public Vector wf2GetWorkflowShapes(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{ call ? := sp_getWorkflowShapes(?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            //set input parameters
            call.setInt(2, wfId);
            call.execute();
            res = (ResultSet)call.getObject(1);
            // Each row becomes [wf_job_id, x, y] as Integers, for example [5, 120, 40].
            while (res.next()) {
                v1 = new Vector();
                int wfJobId = res.getInt("wf_job_id");
                int xpos = res.getInt("x");
                int ypos = res.getInt("y");
                v1.addElement(new Integer(wfJobId));
                v1.addElement(new Integer(xpos));
                v1.addElement(new Integer(ypos));
                v.addElement(v1);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally { // Close all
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

    /**
     * Moves task taskId on for userId and returns the stored function's text result. SQLExceptions
     * are printed and rethrown.
     */
    @Override
    public String wF2SendToNextJob(int taskId, int userId) throws SQLException {
        String res;
        CallableStatement call = null;
        
        CacheConnection conn = null;

        try {
            conn = getConnection();
            // Only a VARCHAR comes back, with no Oracle-specific type, so the call is prepared on
            // the pooled connection directly.
            call = conn.prepareCall("{ call ?:= sp_WF2SendToNextJob(?,?)}");
            call.registerOutParameter(1, java.sql.Types.VARCHAR);

            //set input parameters
            call.setInt(2, taskId);
            call.setInt(3, userId);
            call.execute();
            // This is the string the stored function returns; it is null when the function returns
            // SQL NULL.
            res = call.getString(1);
            return res;
        } catch (SQLException ex) {
            ex.printStackTrace();

            throw ex;
            
        } finally { // Close all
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

    /**
     * Returns one four-element entry per constraint-detail relation of workflow wfId.
     */
    @Override
    public Vector wf2GetConstraintDetRels(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();            
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall(
                    "{ call ? := sp_getWf2ConstraintDetRels(?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, wfId);
            call.execute();

            res = (ResultSet)call.getObject(1);

            // The pair is stored in a different order from the one it is read in: [det1, relation,
            // det2, nextwf_job_id], so a row with det1 4, det2 9, relation 2 and next 30 becomes
            // [4, 2, 9, 30]. Consumers index these positions, so the order is part of the
            // contract.
            while (res.next()) {
                v1 = new Vector();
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
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally { // Close all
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

    @SuppressWarnings("unchecked")
    @Override
    public Vector getAllReports(int clientID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getAllReports");
        
        // Any Exception is logged and swallowed, not rethrown. A failure before the cursor is read
        // returns null, while a failure during the loop returns the rows read so far.
        Vector v = null;

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The packaged function takes no arguments, so the only bind is the returned cursor.
            // clientID is not passed to it.
            call = oracleCon.prepareCall("{call ? := ECMS_REPORTS.sp_getAllReports}");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            fLogger.info("getAllReports");
            call.execute();
            fLogger.info("end getAllReports");
           
            res = (ResultSet)call.getObject(1);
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
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally { // Close all

            if (res != null)
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
        }
        
        // v stays null when the query failed
        fLogger.exiting(this.getClass().getName(), "getAllReports", 
                v == null ? 0 : v.size());
        
        return v;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Hashtable getNodeEmployeeReports(int clientID, int nodeID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeEmployeeReports", 
                nodeID);
        
        // Errors are logged and not rethrown. On failure the caller gets an empty or partly filled
        // table, never null.
        Hashtable htItems = new Hashtable();

        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall(
                    "{call ? := ECMS_REPORTS.sp_getNodeEmployeeReports(?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);

            //set input parameters
            call.setInt(2, nodeID);
            call.setInt(3, clientID);
            fLogger.info("sp_getNodeEmployeeReports");
            call.execute();
            fLogger.info("end sp_getNodeEmployeeReports");
            res = (ResultSet)call.getObject(1);

            while (res.next()) {
                FieldSet item = new FieldSet();
                int id = res.getInt("REPORT_ID");
                item.setField("reportID", id);
                item.setField("reportName", res.getString("REPORT_NAME"));
                item.setField("procName", res.getString("PROCNAME"));
                
                // Rows are keyed by REPORT_ID, so a repeated id replaces the earlier entry and the
                // last row wins.
                htItems.put(id, item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally { // Close all
            if (res != null)
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (call != null)
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            if (conn != null)
                try {
                    conn.close();
                } catch (Exception ex) {
                     fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
        }
        
        fLogger.exiting(this.getClass().getName(), "sp_getNodeEmployeeReports");
        return htItems;
    }
}
