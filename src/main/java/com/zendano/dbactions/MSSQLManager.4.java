package com.zendano.dbactions;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.StorageInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inHistoryDocument;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * SQL Server implementation of DBManager. Every method takes its own connection, calls one stored
 * procedure through the JDBC {call ...} escape syntax, maps each row to an object, and closes the
 * result set, statement and connection in finally.
 */
public class MSSQLManager extends DBManager {

    /**
     * Lists the storage entries of a document for a user. Any failure is printed and swallowed, so
     * callers get an empty or partly filled vector instead of an exception, despite the throws
     * clause.
     */
    @Override
    public Vector getStorageInfo(long docID, int userId)
            throws SQLException {

        StorageInfo sInfo;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vStorageInfo = new Vector();

        try {
            con = getConnection();
            // Parameter order must match the procedure: docID first, userId second.
            stmt = con.prepareCall("{call sp_getStorageInfo(?,?)}");

            /*input parameters*/
            vStorageInfo = new Vector();
            stmt.setLong(1, docID);
            stmt.setInt(2, userId);
            // execute the sp
            rset = stmt.executeQuery();
            // One StorageInfo per row. A NULL in an int column reads as 0 through getInt.
            while (rset.next()) {
                sInfo = new StorageInfo();
                sInfo.setStorageId(rset.getInt("storage_id"));
                sInfo.setModificationDate(rset.getString("modification_date"));
                sInfo.setModifierId(rset.getInt("modifier_id"));
                sInfo.setPages(rset.getInt("pages"));
                sInfo.setFileId(rset.getString("file_id"));
                sInfo.setRole(rset.getInt("role"));
                sInfo.setSize(rset.getInt("doc_size"));
                vStorageInfo.addElement(sInfo);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed in dependency order (result set, then statement, then connection). Close
            // errors are ignored so that the later resources are still released.
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            // If getConnection failed, con is still null here. The resulting NullPointerException
            // is caught and printed by this catch.
            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vStorageInfo;
    }

    /**
     * Returns the history rows for a user. Like getStorageInfo, errors are printed and not
     * rethrown, so an empty vector can mean either no history or a failure.
     */
    @Override
    public Vector getHistory(int userId)
            throws SQLException {

        inHistoryDocument hdoc;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vInDocHistory = new Vector();

        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getHistory(?)}");

            /*input parameters*/

            stmt.setInt(1, userId);

            // execute the sp
            rset = stmt.executeQuery();
            vInDocHistory = new Vector();
            while (rset.next()) {
                hdoc = new inHistoryDocument();
                hdoc.setId(rset.getLong("document_id"));
                hdoc.setDescription(rset.getString("description"));
                hdoc.setDocTypeId(rset.getInt("doctype_id"));
                // The column name "refernce_document_id" is spelled as the procedure returns it.
                // Changing the spelling here makes the lookup fail.
                hdoc.setReferencedocument(rset.getInt("refernce_document_id"));
                hdoc.setCreator(rset.getInt("creator_id"));
                hdoc.setDateCreated(rset.getString("create_date"));
                hdoc.setDateModefied(rset.getString("modification_date"));
                // getInt and getBoolean return 0 and false for SQL NULL. A missing parent_id or
                // openedby therefore reads as 0, and a NULL isdeleted reads as false.
                hdoc.setParentID(rset.getInt("parent_id"));
                hdoc.setIsdeleted(rset.getBoolean("isdeleted"));
                hdoc.setIsopened(rset.getBoolean("isopened"));
                hdoc.setOpenedBy(rset.getInt("openedby"));
                hdoc.setName(rset.getString("document_name"));
                hdoc.setPageCount(rset.getInt("pages"));
                hdoc.setRole(rset.getInt("role"));
                hdoc.setTimeToLive(rset.getString("ttl"));
                hdoc.setTimeToLiveAction_id(rset.getInt("ttlaction_id"));
                hdoc.setSize(rset.getInt("doc_size"));
                hdoc.setDocTypeName(rset.getString("doctype_name"));
                hdoc.setHistoryDate(rset.getString("history_date"));
                vInDocHistory.add(hdoc);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vInDocHistory;
    }

    /**
     * Users related to userId, each with the role_id from its row. Errors are printed and
     * swallowed.
     */
    @Override
    public Vector getRelativeUserInfo(int userId)
            throws SQLException {
        UserInfo usInfo = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vUserInfo = new Vector();

        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getRelativeUserInfo(?)}");

            /*input parameters*/
            vUserInfo = new Vector();
            stmt.setInt(1, userId);
            // execute the sp
            rset = stmt.executeQuery();
            while (rset.next()) {
                // Unlike the other user lookups, a NULL user_name is passed to UserInfo unchanged
                // rather than defaulted to "".
                usInfo = new UserInfo(rset.getString("user_name"),
                        rset.getInt("user_id"), rset.getInt("role_id"));
                vUserInfo.add(usInfo);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vUserInfo;
    }

    /**
     * Groups related to userId. SQLExceptions are printed and rethrown. Only the connection-close
     * failure is swallowed.
     */
    @Override
    public Vector getRelativeGroupsInfo(int userId)
            throws SQLException {
        GroupInfo gInfo = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vGroupInfo = new Vector();
        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getRelativeGroupsInfo(?)}");

            /*input parameters*/
            vGroupInfo = new Vector();
            stmt.setInt(1, userId);
            // execute the sp
            rset = stmt.executeQuery();
            while (rset.next()) {
                // Argument order here is id, name, level, role_id.
                gInfo = new GroupInfo(
                        rset.getInt("group_id"), rset.getString("group_name"),
                        rset.getInt("level"), rset.getInt("role_id"));
                vGroupInfo.add(gInfo);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vGroupInfo;
    }

    /**
     * Groups allowed for a document type. SQLExceptions are printed and rethrown to the caller.
     */
    @Override
    public Vector getDoctypeAllGroupAllowed(int doctypeId)
            throws SQLException {

        GroupInfo gInfo;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vGroupInfo = new Vector();

        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getDoctypeAllGroupAllowed(?)}");

            /*input parameters*/

            stmt.setInt(1, doctypeId);

            // execute the sp
            rset = stmt.executeQuery();
            vGroupInfo = new Vector();
            while (rset.next()) {

                int group_id = rset.getInt("group_id");
                String groupName = rset.getString("group_name");
                // role_id goes into the third GroupInfo argument and group_level into the fourth.
                int orderInParent = rset.getInt("role_id");
                int groupLevel = rset.getInt("group_level");
                gInfo = new GroupInfo(group_id, groupName, orderInParent, groupLevel);
                vGroupInfo.add(gInfo);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vGroupInfo;
    }

    /**
     * Users allowed for a document type. SQLExceptions are rethrown.
     */
    @Override
    public Vector getDoctypeAllUserAllowed(int doctypeId)
            throws SQLException {

        UserInfo uInfo = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vUserInfo = new Vector();

        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getDoctypeAllUserAllowed(?)}");

            /*input parameters*/

            stmt.setInt(1, doctypeId);

            // execute the sp
            rset = stmt.executeQuery();
            vUserInfo = new Vector();
            while (rset.next()) {
                int group_id = rset.getInt("user_id");
                String groupName = rset.getString("user_name");
                // A NULL user_name becomes "", so callers never see null names from this method.
                if (groupName == null) {
                    groupName = "";
                }
                int orderInParent = rset.getInt("role_id");
                uInfo = new UserInfo(groupName, group_id, orderInParent);
                vUserInfo.add(uInfo);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vUserInfo;
    }

    /**
     * Reads one document's details. Only doc_id and user_id are bound; the third parameter is the
     * folder path returned as output.
     */
    @Override
    public DocInfo getDocumentInfo(long doc_id, long revision_id, int user_id)
            throws SQLException {
        DocInfo inDocInfo = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;

        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getdocumentInfo(?,?,?)}");

            /*input parameters*/
            stmt.setLong(1, doc_id);
            stmt.setInt(2, user_id);

            // set the out parameter
            stmt.registerOutParameter(3, java.sql.Types.VARCHAR);

            // execute the sp
            rset = stmt.executeQuery();
            // The result of next() is not checked. If the procedure returns no row, the getString
            // calls below throw an SQLException, which is rethrown.
            rset.next();

            String DocName = rset.getString("document_name");
            String Description = rset.getString("description");
            String DocTypeName = rset.getString("doctype_name");
            String UserName = rset.getString("user_name");
            if (UserName == null) {
                UserName = "";
            }
            int CreatorId = rset.getInt("creator_id");
            String CreationDate = rset.getString("create_date");
            String ModificationDate = rset.getString("modification_date");
            int docTypeId = rset.getInt("doctype_id");
            int pageCount = rset.getInt("pagecount");
            int role = rset.getInt("role");
            // The output parameter is read only after the row's columns. With SQL Server, output
            // values follow the result rows.
            String folderPath = stmt.getString(3);

            inDocInfo = new DocInfo(DocName, Description, DocTypeName,
                    UserName, CreatorId, CreationDate, ModificationDate, docTypeId, pageCount, role);
            inDocInfo.setFolderPath(folderPath);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return inDocInfo;
    }

    /**
     * Loads one role. The caller's roleId is stored alongside the Role and RoleName columns of the
     * first row.
     */
    @Override
    public RoleInfo getRoleInfo(int roleId)
            throws SQLException {
        RoleInfo roleInfo = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;

        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getRole(?)}");

            /*input parameters*/
            stmt.setInt(1, roleId);

            rset = stmt.executeQuery();
            // With no matching row, the getInt that follows throws an SQLException, which is
            // rethrown rather than returning null.
            rset.next();
            int role = rset.getInt("Role");
            String roleName = rset.getString("RoleName");
            roleInfo = new RoleInfo(roleId, role, roleName);

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return roleInfo;
    }

    /**
     * Machine names linked to a user name. NULL names are added as null elements.
     */
    @Override
    public Vector getUserMachines(String userName)
            throws SQLException {

        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vMachines = new Vector();
        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getUserMachines(?)}");

            /*input parameters*/
            vMachines = new Vector();
            stmt.setString(1, userName);
            rset = stmt.executeQuery();
            while (rset.next()) {
                String machine = rset.getString("machine_name");
                vMachines.addElement(machine);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                // isClosed is checked before closing. A null con still ends up in the catch below.
                if (!con.isClosed()) {
                    con.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vMachines;
    }

    /**
     * User names linked to a machine. A NULL name is added as "", so the vector holds only
     * non-null strings.
     */
    @Override
    public Vector getMachineUsers(String machineName)
            throws SQLException {

        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vUsers = new Vector();
        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_getMachineUsers(?)}");

            /*input parameters*/
            vUsers = new Vector();
            stmt.setString(1, machineName);
            rset = stmt.executeQuery();
            while (rset.next()) {
                String userName = rset.getString("user_name");
                if (userName == null) {
                    userName = "";
                }
                vUsers.addElement(userName);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vUsers;
    }

    /**
     * Users of a workflow with their position from user_order.
     */
    @Override
    public Vector wFGetUsers(int wFId)
            throws SQLException {

        UserInfo uInfo = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vUsers = new Vector();
        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_WFGetUsers(?)}");

            /*input parameters*/
            stmt.setInt(1, wFId);

            // execute the sp
            rset = stmt.executeQuery();
            vUsers = new Vector();
            while (rset.next()) {
                int user_id = rset.getInt("user_id");
                String groupName = rset.getString("user_name");
                if (groupName == null) {
                    groupName = "";
                }
                int order = rset.getInt("user_order");
                // The third argument, which the other lookups fill from role_id, is fixed at 0
                // here. Position is carried separately through setOrder.
                uInfo = new UserInfo(groupName, user_id, 0, false);
                uInfo.setOrder(order);
                vUsers.add(uInfo);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vUsers;
    }

    /**
     * Pending tasks for a user in a workflow. SQLExceptions are rethrown.
     */
    @Override
    public Vector wFGetPendingDocuments(int wFId, int userId)
            throws SQLException {

        WorkFlowTask wFTask = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vWFTask = new Vector();
        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_WFGetPendingDocuments(?,?)}");

            /*input parameters*/
            stmt.setInt(1, wFId);
            stmt.setInt(2, userId);

            // execute the sp
            rset = stmt.executeQuery();
            vWFTask = new Vector();
            while (rset.next()) {
                // The task is built from the row the cursor is on now. It must read everything it
                // needs before the next call to next() moves on.
                wFTask = new WorkFlowTask(rset);
                vWFTask.add(wFTask);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vWFTask;
    }

    /**
     * All workflows. The procedure takes no parameters, so nothing is bound before execution.
     */
    @Override
    public Vector wFGetWorkFlows()
            throws SQLException {

        WorkFlow wf = null;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vWF = new Vector();
        try {
            con = getConnection();
            stmt = con.prepareCall("{call sp_WFGetWorkFlows()}");


            // execute the sp
            rset = stmt.executeQuery();
            vWF = new Vector();
            while (rset.next()) {
                // Each WorkFlow is built from the current row, the same way as WorkFlowTask above.
                wf = new WorkFlow(rset);
                vWF.add(wf);
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vWF;
    }

    /**
     * Document types attached to a workflow. Errors of any kind are printed and swallowed, so the
     * caller may get a partial vector.
     */
    @Override
    public Vector wFGetDocTypes(int wf_id)
            throws SQLException {
        inDocumentType inDocType;
        ResultSet rset = null;
        CallableStatement stmt = null;
        CacheConnection con = null;
        Vector vInDocType = new Vector();

        try {
            con = getConnection();
            stmt = con.prepareCall("{call  sp_WFGetDocTypes(?)}");

            /*input parameters*/
            stmt.setInt(1, wf_id);


            // execute the sp
            rset = stmt.executeQuery();
            vInDocType = new Vector();
            while (rset.next()) {
                // The constructor gets the positioned row first. The workflow-specific columns are
                // then set on top of it from that same row.
                inDocType = new inDocumentType(rset);
                inDocType.setWfId(rset.getInt("wf_id"));
                inDocType.setTimed(rset.getBoolean("isTimed"));
                inDocType.setWfName(rset.getString("wf_description"));
                inDocType.setIsFormDesignerAttached(rset.getBoolean("isformdesignerattached"));
                vInDocType.add(inDocType);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

            ex.printStackTrace();
        } finally {
            if (rset != null) {
                try {
                    rset.close();
                } catch (Exception e) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                }
            }

            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return vInDocType;
    }
}
