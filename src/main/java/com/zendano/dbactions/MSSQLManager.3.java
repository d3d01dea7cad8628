package com.zendano.dbactions;

import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inFavDocument;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Runs each query as a stored procedure through the JDBC call escape syntax. Every method takes
 * its own connection from getConnection and closes it in finally, so no connection outlives a
 * call. Failures are caught and printed, not thrown, despite the throws clause.
 */
public class MSSQLManager extends DBManager {

    /**
     * Returns String[2] pairs, one per row. The Vector is empty when the procedure yields no rows
     * or the call fails.
     */
    @Override
    public Vector getSenderQueuesAndReceivers(String Sender) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call Sp_getSenderQueuesAndReceivers(?)}");
            call.setString(1, Sender);
            call.execute();
            res = call.executeQuery();

            // Both values are read by column position, not label, so the procedure's column order
            // decides which is element[0] and which is element[1].
            while (res.next()) {
                String[] element = new String[2];
                element[0] = res.getString(1);
                element[1] = res.getString(2);
                v.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Result set, then statement, then connection. Each close has its own try, so a
            // failing close cannot skip the ones after it.
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;
    }

    @Override
    public Vector getReceiverQueuesAndSenders(String receiver) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();

        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call Sp_getReceiverQueuesAndSenders(?)}");
            call.setString(1, receiver);
            res = call.executeQuery();
            v = new Vector();

            while (res.next()) {
                String[] element = new String[2];
                element[0] = res.getString(1);
                element[1] = res.getString(2);
                v.add(element);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;
    }

    /**
     * Returns null when the lookup fails for any reason, including when no row matches groupID.
     */
    @Override
    public GroupInfo getGroupInfo(int groupID) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        GroupInfo groupInfo = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getGroupInfo(?)}");
            call.setInt(1, groupID);
            res = call.executeQuery();
            // Only the first row is used. If there is none, the next column read throws, and the
            // catch leaves groupInfo null.
            res.next();
            String groupName = res.getString("group_name");
            int roleID = res.getInt("role_id");
            int groupLevel = res.getInt("group_level");
            groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            // The null check lets this close be skipped quietly when getConnection failed before
            // conn was set.
            try {if (conn != null) conn.close();} catch (Exception ignored) {}
        }

        return groupInfo;
    }

    /**
     * Returns null on any failure or when no row matches. The UserInfo id comes from the user_id
     * column as an int, not from the long argument.
     */
    @Override
    public UserInfo getUserInfo(long userID) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        UserInfo userInfo = null;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getUserInfo(?)}");
            call.setLong(1, userID);
            res = call.executeQuery();
            res.next();
            String userName = res.getString("user_name");
            // An empty string replaces a database null, so the UserInfo never holds a null name.
            // The same rule applies in getUsers and getGroupUsers.
            if (userName == null)
                userName = "";

            int roleId = res.getInt("role_id");
            int userDbId = res.getInt("user_id");
            userInfo = new UserInfo(userName, userDbId, roleId);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {if (conn != null) conn.close();} catch (Exception ignored) {}
        }

        return userInfo;
    }

    /**
     * One GroupInfo per row in the order the procedure returns them. The Vector is empty when
     * there are no rows.
     */
    @Override
    public Vector getGroups() throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();
        GroupInfo groupInfo;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getGroups()}");
            res = call.executeQuery();
            v = new Vector();
            int groupID;
            String groupName;
            int roleID;
            int groupLevel;

            while (res.next()) {

                groupID = res.getInt("group_id");
                groupName = res.getString("group_name");
                roleID = res.getInt("role_id");
                groupLevel = res.getInt("group_level");
                groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
                v.add(groupInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;
    }

    /**
     * Builds the fuller UserInfo, which also carries active, user_type and user_mode. getUserInfo
     * and getGroupUsers fill fewer fields.
     */
    @Override
    public Vector getUsers() throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();
        UserInfo userInfo;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getUsers()}");
            res = call.executeQuery();
            v = new Vector();
            String userName;
            int roleId;
            int userDbId;
            int usrType;
            int usrMode;
            boolean active;
            while (res.next()) {
                res.getLong("user_id");
                userName = res.getString("user_name");
                if (userName == null)
                    userName = "";

                roleId = res.getInt("role_id");
                userDbId = res.getInt("user_id");
                active = res.getBoolean("active");
                usrType = res.getInt("user_type");
                usrMode = res.getInt("user_mode");
                userInfo = new UserInfo(userName, userDbId, roleId, active, usrType, usrMode);
                v.add(userInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;
    }

    /**
     * Same row mapping as getGroups, limited to the groups the procedure links to userID.
     */
    @Override
    public Vector getUserGroups(int userID) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();
        GroupInfo groupInfo;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getUserGroups(?)}");
            call.setInt(1, userID);
            res = call.executeQuery();
            v = new Vector();
            int groupID;
            String groupName;
            int roleID;
            int groupLevel;

            while (res.next()) {

                groupID = res.getInt("group_id");
                groupName = res.getString("group_name");
                roleID = res.getInt("role_id");
                groupLevel = res.getInt("group_level");
                groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
                v.add(groupInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;
    }

    /**
     * Each entry carries only name and id. Role, type and mode are not read here.
     */
    @Override
    public Vector getGroupUsers(int groupID) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();
        UserInfo userInfo;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getGroupUsers(?)}");
            call.setInt(1, groupID);
            res = call.executeQuery();
            v = new Vector();
            int userID;
            String userName;

            while (res.next()) {
                userID = res.getInt("user_id");
                userName = res.getString("user_name");
                if (userName == null)
                    userName = "";
                userInfo = new UserInfo(userName, userID);
                v.add(userInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;
    }

    @Override
    public Vector getRoles() throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();
        RoleInfo roleInfo;
        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getRoles()}");
            res = call.executeQuery();
            v = new Vector();
            int roleID;
            int role;
            String roleName;

            while (res.next()) {
                roleID = res.getInt("role_id");
                role = res.getInt("role");
                // Read as roleName, unlike the snake_case labels elsewhere. It must match the
                // label sp_getRoles actually returns, or every row fails.
                roleName = res.getString("roleName");
                if (roleName == null) {
                    roleName = "";
                }
                roleInfo = new RoleInfo(roleID, role, roleName);
                v.add(roleInfo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;

    }

    /**
     * Returns one inFavDocument per row. A missing or renamed column in the procedure's output
     * makes the read throw, so only the rows read before it are returned.
     */
    @Override
    public Vector getFavorites(int userID) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Vector v = new Vector();

        try {
            conn = this.getConnection();
            call = conn.prepareCall("{call sp_getFavorites(?)}");
            call.setInt(1, userID);
            res = call.executeQuery();
            v = new Vector();


            // Column labels are matched as written, including refernce_document_id. Renaming a
            // column in the procedure without changing the label here breaks the read.
            while (res.next()) {
                inFavDocument doc = new inFavDocument();
                doc.setId(res.getLong("document_id"));
                doc.setDescription(res.getString("description"));
                doc.setDocTypeId(res.getInt("doctype_id"));
                doc.setReferencedocument(res.getInt("refernce_document_id"));
                doc.setCreator(res.getInt("creator_id"));
                // The dates and ttl are passed on as the strings getString returns, so their
                // format is whatever the driver produces for those columns.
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
                doc.setDisplayName(res.getString("display_name"));
                v.add(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null)
                try {res.close();} catch (Exception ignored) {}
            if (call != null)
                try {call.close();} catch (Exception ignored) {}
            try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
        }

        return v;
    }

}
