package com.zendano.dbactions;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Stored-procedure implementation of DBManager. Each method takes a connection from getConnection,
 * runs one procedure, maps every result row into a Vector, and releases the result set, statement
 * and connection in finally. The connection is held only for the duration of one call.
 */
public class MSSQLManager
    extends DBManager
{

    /**
     *
     * @param wfID int
     * @param userId int
     * @throws SQLException
     * @return Vector
     */
    @Override
    public Vector wFGetUserActiveSubs(int wfID, int userId) throws SQLException
    {
    	// This stays the returned value when the connection or query fails before the loop, so
    	// callers always get a Vector, never null.
    	Vector v  = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            // This uses JDBC call escape syntax, which the driver maps to a stored-procedure call.
            // Placeholders are numbered from 1 in the order they appear.
            call = conn.prepareCall("{call sp_WFGetUserActiveSubs(?,?)}");
            call.setInt(1, wfID);
            call.setInt(2, userId);
            res = call.executeQuery();
            // This replaces the empty vector created above. If connecting or executing fails
            // first, that earlier empty vector is what gets returned.
            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
                String userName = res.getString("user_name");
               // A SQL NULL name becomes "", so UserInfo never receives a null name. Per JDBC, the
               // NULL id and role columns read as 0 and a NULL active flag reads as false.
               if(userName == null)
                 userName = "";
                int roleId = res.getInt("role_id");
                boolean active = res.getBoolean("active");
                UserInfo userInfo = new UserInfo(userName, userID, roleId,
                                                 active);
                v.add(userInfo);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }


    @Override
    public inDocument getDocument(long docId, long versionId, int userid) throws SQLException
    {
        // This stays null only if an SQLException is not thrown yet no document is built.
        // Otherwise an error propagates to the caller.
        inDocument doc = null;
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            // Only docId is bound; the procedure takes a single argument.
            call = conn.prepareCall("{call sp_getDocument(?)}");

                 call.setLong(1, docId);

            res = call.executeQuery();
            // Only the first row of the result is used. inDocument is built from the cursor's
            // current row, so next() must run before the constructor.
            res.next();
            doc = new inDocument(res,0,0L);
            
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            //clean up
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }

            if (conn != null) {
                try {
                    res.close();
                    res = null;
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        return doc;
    }



    @Override
    public Vector wfIsWorkFlowMember(int userID) throws SQLException
   	{
   		// Each returned UserWorkFlow pairs a workflow id with a job id and that job's order within
   		// the workflow.
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call  sp_WFIsUser(?)}");
            call.setInt(1, userID);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                int wfID = res.getInt("wf_id");
                int jobId = res.getInt("job_Id");
                int jobOrder = res.getInt("wfj_order");
                UserWorkFlow uw = new UserWorkFlow(wfID, jobId,jobOrder);
                v.add(uw);
            }
        }
        catch (Exception ex) {
           
            ex.printStackTrace();
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    
    @Override
    public Vector getUserTasks(int userId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_wfgetUserTasks(?)}");
            call.setInt(1, userId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                // WorkFlowTask reads its fields from the cursor's current row. The procedure's
                // result columns must therefore include every column that constructor reads, and
                // the same holds wherever it is built from a result set in this class.
                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
            }
        }
        catch (Exception ex) {
           
            ex.printStackTrace();
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
    
    /**
     * Tasks for a user ready to be executed
     * @param taskId int
     * @param userId int
     * @throws SQLException
     * @return Vector
     */
    @Override
    public Vector getNewTasks(int taskId , int userId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_wfgetNewTAsks(?,?)}");
            // The procedure takes userId first and taskId second, the reverse of this method's
            // parameter order. JDBC binds by position, so swapping these two lines would silently
            // query for a different user and task rather than fail.
            call.setInt(1, userId);
            call.setInt(2, taskId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
            }
        }
        catch (Exception ex) {
           
            ex.printStackTrace();
           
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
    
    
    /**
     * Shared documents
     * @param docId long
     * @param userId int
     * @throws SQLException
     * @return Vector
     */
    @Override
    public Vector getDocLinks(long docId, int userId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getDocLinks(?,?)}");
            call.setLong(1, docId);
            call.setInt(2, userId);
            res = call.executeQuery();
            v = new Vector();
            // JDBC getInt, getLong and getBoolean return 0 or false for NULL columns, so absent
            // ids, counts and flags arrive as 0 or false. String columns such as description, the
            // dates, ttl and the names stay null. Dates are passed on as the strings the driver
            // returns.
            while (res.next()) {
               
                inDocument doc = new inDocument();
                doc.setId(res.getLong("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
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
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
    
    
    /**
     * Get doctypes not used in workflows
     * @return Vector
     * @throws SQLException
     */
    @Override
    public Vector wfGetUnusedDocTypes(int userId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call  sp_wfgetUnUsedDocTypes()}");
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                int doctype_id = res.getInt("doctype_id");
                String doctype_name = res.getString("doctype_name");
                boolean isFormDesignerAttached = res.getBoolean("isFormDesignerAttached");
                String doctype_ttl = res.getString("doctype_ttl");
                int doctype_ttlaction =res.getInt("doctype_ttlaction");
                String doctype_mask = res.getString("doctype_mask");
                int folder_id = res.getInt("folder_id");
                int roleVal = res.getInt("roleVal");
                // Only the id, name and form-designer flag go through the constructor. The ttl,
                // ttl action, mask, folder and role are applied afterwards from the same row.
                inDocumentType dt = new inDocumentType(doctype_id, doctype_name, isFormDesignerAttached);
                dt.setTtl(doctype_ttl);
                dt.setTtlAction(doctype_ttlaction);
                dt.getMask().setMask(doctype_mask);
                dt.setFolderId(folder_id);
                dt.setRole(roleVal);
                v.add(dt);
            }
        }
        catch (Exception ex) {
		
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }


    @Override
    public Vector wFGetPendingTasks(int wfId,int jobId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            // Returns pending tasks for the given workflow and job, one WorkFlowTask per row.
            call = conn.prepareCall("{call sp_WFGetPendingTasks(?,?)}");
            call.setInt(1, wfId);
            call.setInt(2, jobId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) { 
                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
            }
        }
        catch (Exception ex) {
           
            ex.printStackTrace();
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
    
    /**
     * New pending tasks to execute after a synchronizing tasks
     * @param wfId int
     * @param pendingOrder int
     * @param taskId int
     * @throws SQLException
     * @return Vector
     */
    @Override
    public Vector wFGetNewPendingTasks(int wfId, int pendingOrder,int taskId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFGetNewPendingTasks(?,?,?)}");
            // Binding order is pendingOrder, wfId, taskId, which differs from the method's
            // parameter order. The positions must follow the procedure's declaration, not the Java
            // signature.
            call.setInt(1, pendingOrder);
            call.setInt(2, wfId);
            call.setInt(3, taskId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                WorkFlowTask workFlowTask = new WorkFlowTask(res);
                v.add(workFlowTask);
            }
        }
        catch (Exception ex) {
          
            ex.printStackTrace();
          
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
    
    
   
    
    @Override
    public Vector wFGetNextUsers(int taskId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            // Each row yields one user id for the job following the given task.
            call = conn.prepareCall("{call sp_WFGetNextJobUsers(?)}");
            call.setInt(1, taskId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
               int userId = res.getInt("user_id");
               // The result is a Vector of Integer user ids, one per row, in the order the
               // procedure returns them.
               Integer UserId  = new Integer(userId);
                v.add(UserId);
            }
        }
        catch (Exception ex) {
           
            ex.printStackTrace();
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
    
    
    
    @Override
    public Vector wfGetSynchronizingTasks(int jobId) throws SQLException
   	{
   		Vector v = new Vector();
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        snaq.db.CacheConnection conn = null;

        try {
            conn = getConnection();
            // Each row yields the id of a task that synchronizes on the given job.
            call = conn.prepareCall("{call sp_wfGetSynchronizingTasks(?)}");
            call.setInt(1, jobId);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
               int tId = res.getInt("task_id");
               // The result is a Vector of Integer task ids, one per row, in the order the
               // procedure returns them.
               Integer TId  = new Integer(tId);
                v.add(TId);
            }
        }
        catch (Exception ex) {
           
            ex.printStackTrace();
            ex.printStackTrace();
        }
        finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception e) {}
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception e) {}
            }
            try {
                conn.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
}
