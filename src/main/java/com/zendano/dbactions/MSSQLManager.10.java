package com.zendano.dbactions;

import com.zendano.incommon.DocTypeUserSecurityInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexUserSecurityInfo;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * DBManager implementation where each method calls one stored procedure through JDBC call escape
 * syntax, maps its rows into the shared info classes and releases the statement and connection
 * before returning.
 */
public class MSSQLManager extends DBManager  {
	
  /**
   * Returns one inDocumentType per row of sp_getUserDoctypes for the given user, or an empty
   * Vector when the user has none. SQLExceptions are printed and rethrown.
   */
  @Override
  public Vector wf2getSeenDocTypes(int userId) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getUserDoctypes(?)}");
            call.setInt(1, userId);
            res = call.executeQuery();
            while (res.next()) {
                inDocumentType type = new inDocumentType();
                type.setId(res.getInt("doctype_id"));
                type.setName(res.getString("doctype_name"));
                type.setIsFormDesignerAttached(res.getBoolean("isFormDesignerAttached"));
                type.setWfId(res.getInt("wf_id"));
                type.setWfName(res.getString("wf_description"));
                type.setTimed(res.getBoolean("istimed"));
                type.setMaxTime(res.getInt("maxtime"));
                type.setFolderId(res.getInt("folder_id"));
                type.setFolderPath(res.getString("folder_path"));
                type.setTtl(res.getString("ttl"));
                type.setTtlAction(res.getInt("ttl_action"));
                // The procedure supplies only the mask id here, so the MaskInfo carries a null
                // mask text. Callers needing the text must fetch it separately, for example with
                // getDocTypeMask.
                MaskInfo ms = new MaskInfo(res.getInt("mask_id"), null);
                type.setMask(ms);
                type.setRole(res.getInt("roleval"));
                v.addElement(type);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // Resources are closed in reverse order of opening, each in its own try, so a failure
            // closing one still lets the others close.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            // conn is still null if getConnection failed. The NullPointerException that follows is
            // caught and printed here, so the original SQLException still reaches the caller.
            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        } 
    }
    
  
  
  
  
  
  
   /**
    * Returns the tasks from sp_wf2getUserTasks for one user. For int, long and boolean columns, a
    * SQL NULL reads as 0 or false, so those fields cannot show a missing value.
    */
   @Override
   public Vector wf2GetUserTasks(int user_id) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_wf2getUserTasks(?)}");
            call.setInt(1, user_id);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                WorkFlow2Task workFlowTask = new WorkFlow2Task();
                workFlowTask.setWorkFlowTaskId(res.getInt("task_id"));
                workFlowTask.setWorkFlowId(res.getInt("wf_id"));
                workFlowTask.setDocumentId(res.getLong("document_id"));
                workFlowTask.setUserId(res.getInt("user_id"));
                workFlowTask.setStatus(res.getInt("status"));
                workFlowTask.setStartDate(res.getString("startdate"));
                workFlowTask.setEndDate(res.getString("enddate"));
                workFlowTask.setPrevUserId(res.getInt("prev_user_id"));
                workFlowTask.setWfDescription(res.getString("wf_description"));
                workFlowTask.setUserName(res.getString("user_name"));
                workFlowTask.setDocumentName(res.getString("document_name"));
                workFlowTask.setPrevUserName(res.getString("prev_user_name"));
                workFlowTask.setUserOrder(res.getInt("user_order"));
                workFlowTask.setIsLast(res.getBoolean("islast"));
                workFlowTask.setJobDescription(res.getString("job_description"));
                workFlowTask.setPendingOrder(res.getInt("pending_order"));
                workFlowTask.setJobId(res.getInt("job_id"));
                workFlowTask.setTaskNumber(res.getString("task_number"));

                v.addElement(workFlowTask);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

   /**
    * Unlike the other methods, this one never throws. Any exception is printed, and the Vector is
    * returned holding whatever rows were read before the failure, possibly none.
    */
   @Override
   public Vector<inNode> getDocTypeShortcutsPaths(int doctype_id, int user_id) throws SQLException {
        Vector<inNode> v = new Vector<inNode>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{ call sp_getDocTypeShortcutsPaths(?,?) }");
            call.setInt(1, doctype_id);
            call.setInt(2, user_id);
            res = call.executeQuery();
            v = new Vector<inNode>();
            while (res.next()) {
                // Columns are read by position, so the order of the procedure's result columns
                // must stay 1 to 5 as mapped here. The fourth constructor argument is always 0L.
                inNode node = new inNode(res.getInt(3), res.getInt(1), res.getString(2), 0L, res.getInt(4), res.getInt(5));
                v.addElement(node);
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
        return v;
    }

    /**
     * Search over workflow tasks. The six arguments are bound in the order the procedure declares
     * them. startDate and endDate are passed as plain strings, so their format is whatever
     * sp_wF2SearchTask parses.
     */
    @Override
    public Vector<WorkFlow2Task> wF2SearchTask(int user_id, int wf_id, int status,
            int today, String startDate, String endDate) throws SQLException {
        Vector<WorkFlow2Task> v = new Vector<WorkFlow2Task>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{ call sp_wF2SearchTask(?,?,?,?,?,?) }");
            call.setInt(1, user_id);
            call.setInt(2, wf_id);
            call.setInt(3, status);
            call.setInt(4, today);
            call.setString(5, startDate);
            call.setString(6, endDate);
            res = call.executeQuery();
            v = new Vector<WorkFlow2Task>();
            while (res.next()) {
                WorkFlow2Task workFlowTask = new WorkFlow2Task();
                workFlowTask.setWorkFlowTaskId(res.getInt("task_id"));
                workFlowTask.setWorkFlowId(res.getInt("wf_id"));
                workFlowTask.setDocumentId(res.getLong("document_id"));
                workFlowTask.setUserId(res.getInt("user_id"));
                workFlowTask.setStatus(res.getInt("status"));
                workFlowTask.setStartDate(res.getString("startdate"));
                workFlowTask.setEndDate(res.getString("enddate"));
                workFlowTask.setPrevUserId(res.getInt("prev_user_id"));
                workFlowTask.setWfDescription(res.getString("wf_description"));
                workFlowTask.setUserName(res.getString("user_name"));
                workFlowTask.setDocumentName(res.getString("document_name"));
                workFlowTask.setPrevUserName(res.getString("prev_user_name"));
                workFlowTask.setUserOrder(res.getInt("user_order"));
                workFlowTask.setIsLast(res.getBoolean("islast"));
                workFlowTask.setJobDescription(res.getString("job_description"));
                workFlowTask.setPendingOrder(res.getInt("pending_order"));
                workFlowTask.setJobId(res.getInt("job_id"));
                workFlowTask.setTaskNumber(res.getString("task_number"));

                v.addElement(workFlowTask);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
        return v;
    }
    
/**
 * Returns every mask from sp_getMasks. The id is read by column name but the mask text by position
 * 2, so the text must stay the second result column.
 */
@Override
public Vector getMasks() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getMasks()}");
            res = call.executeQuery();
            while (res.next()) {
                int mask_id = res.getInt("mask_id");
                String mask = res.getString(2);
                MaskInfo maskInfo = new MaskInfo(mask_id, mask);
                v.addElement(maskInfo);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

/**
 * Returns the spec rows of one mask as SpecInfo, in the order the procedure returns them. The
 * mask_id argument is copied into every SpecInfo rather than read from the row.
 */
@Override
public Vector getMaskSpecs(int mask_id) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getMaskSpecs(?)}");
            call.setInt(1, mask_id);
            res = call.executeQuery();
            while (res.next()) {
                int spec_order = res.getInt("spec_order");
                int spec_type = res.getInt("spec_type");
                int min_len = res.getInt("min_len");
                String separator = res.getString("separator");
                String start_val = res.getString("start_val");
                String max_val = res.getString("end_val");
                String end_val = res.getString("end_val");
                boolean incremental = res.getBoolean("incremental");
                int linkedto = res.getInt("linkedto");
                SpecInfo specInfo = new SpecInfo(mask_id, incremental, start_val, max_val, separator, min_len, spec_type, spec_order, end_val, linkedto);
                v.addElement(specInfo);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }
/**
 * Users with a role on the document type from sp_getDocTypeUsersSecurity. The role comes from the
 * column "role".
 */
@Override
public Vector getDocTypeUserSecurityInfo(int doctype_id) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getDocTypeUsersSecurity(?)}");
            call.setInt(1, doctype_id);
            res = call.executeQuery();
            while (res.next()) {
                int user_id = res.getInt("user_id");
                String user_name = res.getString("user_name");
                int role = res.getInt("role");
                DocTypeUserSecurityInfo sec = new DocTypeUserSecurityInfo(doctype_id, user_id, user_name, role);
                v.addElement(sec);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * Same shape as getDocTypeUserSecurityInfo, but this procedure names its role column
     * "roleVal". The two cannot share a mapping without handling that difference.
     */
    @Override
    public Vector getAbsoluteDocTypeUserSecurityInfo(int doctype_id) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getDocTypeAbsUsrsSecurity(?)}");
            call.setInt(1, doctype_id);
            res = call.executeQuery();
            while (res.next()) {
                int user_id = res.getInt("user_id");
                String user_name = res.getString("user_name");
                int role = res.getInt("roleVal");
                DocTypeUserSecurityInfo sec = new DocTypeUserSecurityInfo(doctype_id, user_id, user_name, role);
                v.addElement(sec);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * Index ids are long, so the parameter is bound with setLong rather than setInt.
     */
    @Override
    public Vector getIndexUserSecurityInfo(long index_id) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getIndexUsersSecurity(?)}");
            call.setLong(1, index_id);
            res = call.executeQuery();
            while (res.next()) {
                int user_id = res.getInt("user_id");
                String user_name = res.getString("user_name");
                int role = res.getInt("role");
                IndexUserSecurityInfo sec = new IndexUserSecurityInfo(index_id, user_id, user_name, role);
                v.addElement(sec);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * Reads the same columns as getIndexUserSecurityInfo, but from sp_getIndexAbsUsrsSecurity.
     */
    @Override
    public Vector getAbsoluteIndexUserSecurityInfo(long index_id) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getIndexAbsUsrsSecurity(?)}");
            call.setLong(1, index_id);
            res = call.executeQuery();
            while (res.next()) {
                int user_id = res.getInt("user_id");
                String user_name = res.getString("user_name");
                int role = res.getInt("role");
                IndexUserSecurityInfo sec = new IndexUserSecurityInfo(index_id, user_id, user_name, role);
                v.addElement(sec);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }
    
     /**
      * Reads only the first row: column 1 is the mask id and column 2 the mask text. Any further
      * rows are ignored.
      */
     @Override
     public MaskInfo getDocTypeMask(int doctypeId) throws SQLException{
        
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getDocTypeMask(?)}");
            call.setInt(1, doctypeId);
            res = call.executeQuery();
            
                // The result of next() is not checked. With an empty result there is no current
                // row for the reads below.
                res.next();
                int mask_id = res.getInt(1);
                String mask = res.getString(2);
                MaskInfo maskInfo = new MaskInfo(mask_id, mask);
           
            return maskInfo;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }
     
     /**
      * Scalar-valued procedure call. Placeholder 1 is the VARCHAR return value, so the first input
      * parameter is index 2.
      */
     @Override
     public String getDocTypeDocumentsPath(int docypeId) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{?= call dbo.sp_getDocTypeDocumentPath(?)}");
            // The out parameter must be registered before execute(), or getString(1) has nothing
            // to read.
            call.registerOutParameter(1, Types.VARCHAR);
            call.setInt(2, docypeId);
            call.execute();
            String path = call.getString(1);
            return path;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            // res is never assigned in this method, so this block never runs. It is kept only to
            // match the shape of the other methods.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * Placeholder 1 is the returned path, and inputs start at index 2. The fixed "localhost" and
     * "/" arguments are passed unchanged on every call.
     */
    @Override
    public String getNodePath(int nodeId) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{?= call dbo.sp_getFolderPath(?,?,?,?)}");
            call.registerOutParameter(1, Types.VARCHAR);
            call.setString(2, "localhost");
            call.setInt(3, nodeId);
            call.setString(4, "/");
            call.execute();

            String path = call.getString(1);
            // keep only the part after the first '|'
            path = path.substring(path.indexOf("|") + 1, path.length());
            return path;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }
    
    /**
     * Always returns an empty string without touching the database.
     */
    @Override
    public String getNodePath2(int nodeId) throws SQLException {
        return "";
    }
    
    /**
     * Returns a UserInfo for each user of one job in a workflow. The last two constructor
     * arguments are fixed at 0 and false for every user.
     */
    @Override
    public Vector wf2GetWfJobUsers(int wf_id, int job_id) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_wf2getwfjobusers(?,?)}");
            call.setInt(1, wf_id);
            call.setInt(2, job_id);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                int userID = res.getInt("user_id");
                String userName = res.getString("user_name");
                // A NULL user name becomes "", so every UserInfo built here gets a non-null name.
                if (userName == null) {
                    userName = "";
                }
                UserInfo userInfo = new UserInfo(userName, userID, 0, false);
                v.addElement(userInfo);
            }

            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }
    
     /**
      * Returns a GroupInfo for each group of one job in a workflow, with both numeric trailing
      * fields fixed at 0.
      */
     @Override
     public Vector wf2GetWfJobGroups(int wf_id, int job_id)  throws SQLException{

        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_wf2getwfjobgroups(?,?)}");
            call.setInt(1, wf_id);
            call.setInt(2, job_id);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                int groupID = res.getInt("group_id");
                String groupName = res.getString("group_name");

                GroupInfo groupInfo = new GroupInfo(groupID, groupName, 0, 0);
                v.addElement(groupInfo);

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
                } catch (Exception exe) {
                }
            }

            if (call != null) {
                try {
                    call.close();
                } catch (Exception exe) {
                }
            }


            try {
                conn.close();
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
        return v;
    }
    

      
  
  
}
