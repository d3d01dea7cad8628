package com.zendano.dbactions;

import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inUsers;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of the DBManager queries. Each method calls a stored function that returns
 * a REF CURSOR, maps its rows, and releases the cursor, statement and connection in its finally
 * block.
 */
public class OracleDBManager extends DBManager
{
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    /**
     * вернет вектор результирующих документов ищем файл таблицу из БД, считываем
     * пейджами. Возващаемые параметры:
     * вектор результирующих документов от предыдущей страыцы document Id -
     * последний документ searcWithinUnreachableDocs - искать или нет с ограниченной видимостью
     * (см инфо по group_level)
     */
    @Override
    public Vector getSearchResultsPrevPage2(String searchTableName, int userId, long documentID,
        boolean searcWithinUnreachableDocs) throws SQLException, IOException
    {
        fLogger.entering(this.getClass().getName(), "getSearchResultsPrevPage2");
        java.util.Vector v = new java.util.Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // In the "? := fn(...)" form, placeholder 1 is the function's return cursor. Inputs
            // therefore start at index 2: table name 2, document id 3, user id 4, flag 5.
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getsearchPrevPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // Hyphens become underscores before the name is sent, so "a-b" is passed as "a_b".
            // Unquoted Oracle identifiers cannot contain a hyphen. The rewritten value is what the
            // procedure receives.
            searchTableName = searchTableName.replaceAll("-", "_");
            call.setString(2, searchTableName);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, searcWithinUnreachableDocs);
            fLogger.info("sp_getsearchPrevPage");
            call.execute();
            fLogger.info("sp_getsearchPrevPage");
            res = (ResultSet)call.getObject(1);

            // Columns are read by name, so the cursor returned by the procedure must expose every
            // name used below, including size1 for the size.
            while (res.next())
            {
                long version_id = res.getLong("version_id");
                long document_id = res.getLong("DOCUMENT_ID");
                String document_name = res.getString("document_name");
                int doctype_id = res.getInt("doctype_id");
                String description = res.getString("description");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                // These flags are stored as numbers. Any value above zero reads as true, and zero
                // or a negative value reads as false.
                boolean isdeleted = res.getInt("isdeleted") > 0;
                int pages = res.getInt("pages");
                int parent_id = res.getInt("parent_id");
                String folder_path = res.getString("folder_path");
                int save_method = res.getInt("save_method");
                String physical_path = res.getString("physical_path");
                boolean is_compressed = res.getInt("is_compressed") > 0;
                boolean is_encrypted = res.getInt("is_encrypted") > 0;
                String ttl = res.getString("ttl");
                int ttlaction = res.getInt("ttlaction");
                int version = res.getInt("VERSION");
                String full_version = res.getString("full_version");
                int role = res.getInt("USER_ROLE");
                long size = res.getLong("size1");
                // The document type carries only its id, with an empty name. The version, path and
                // storage fields are set afterwards through setters.
                inDocument doc = new inDocument(document_id, parent_id, new inDocumentType(doctype_id, "", false), 0,
                    pages, document_name, description, creator_id, create_date, modification_date, isdeleted, false,
                    role, ttl, ttlaction, size);
                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);
                v.add(doc);
            }
        }
        catch (Exception ex)
        {
            // Every failure in the try block is caught here, including a failed connection or a
            // missing column. The method then returns the documents read so far, possibly none,
            // and never throws SQLException or IOException itself.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        finally
        {
            // Each close is wrapped separately, so a failure on one still lets the others run. The
            // order is cursor, then statement, then connection, so nothing is closed before what
            // depends on it.
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSearchResultsPrevPage2");
        return v;
    }

    /**
     * Returns the documents of the last page of the named search table for this user. Failures are
     * logged and swallowed, so an empty vector may mean either no rows or an error.
     */
    @Override
    public Vector getSearchResultsLastPage2(String searchTableName, int userId, boolean searcWithinUnreachableDocs)
        throws SQLException, IOException
    {
        fLogger.entering(this.getClass().getName(), "getSearchResultsLastPage2");
        java.util.Vector v = new java.util.Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The return cursor is placeholder 1 and three inputs follow: table name 2, user id 3,
            // flag 4.
            call = (OracleCallableStatement)oracleCon.prepareCall("{call  ? := sp_getsearchLastPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            searchTableName = searchTableName.replaceAll("-", "_");
            call.setString(2, searchTableName);
            call.setInt(3, userId);
            call.setBoolean(4, searcWithinUnreachableDocs);
            fLogger.info("getSearchResultsLastPage2");
            call.execute();
            fLogger.info("getSearchResultsLastPage2");
            res = (ResultSet)call.getObject(1);
            while (res.next())
            {
                long version_id = res.getLong("version_id");
                long document_id = res.getLong("DOCUMENT_ID");
                String document_name = res.getString("document_name");
                int doctype_id = res.getInt("doctype_id");
                String description = res.getString("description");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                boolean isdeleted = res.getInt("isdeleted") > 0;
                int pages = res.getInt("pages");
                int parent_id = res.getInt("parent_id");
                String folder_path = res.getString("folder_path");
                int save_method = res.getInt("save_method");
                String physical_path = res.getString("physical_path");
                boolean is_compressed = res.getInt("is_compressed") > 0;
                boolean is_encrypted = res.getInt("is_encrypted") > 0;
                String ttl = res.getString("ttl");
                int ttlaction = res.getInt("ttlaction");
                int version = res.getInt("VERSION");
                String full_version = res.getString("full_version");
                int role = res.getInt("USER_ROLE");
                long size = res.getLong("size1");
                inDocument doc = new inDocument(document_id, parent_id, new inDocumentType(doctype_id, "", false), 0,
                    pages, document_name, description, creator_id, create_date, modification_date, isdeleted, false,
                    role, ttl, ttlaction, size);
                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);
                v.add(doc);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSearchResultsLastPage2");
        return v;
    }

    /**
     * Returns an inUsers entry for each row of sp_getCreators. On any failure the stack trace is
     * printed and an empty or partial vector is returned.
     */
    @Override
    public Vector getCreators2() throws SQLException, IOException
    {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getCreators()}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet)call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                // Columns are read by position: the first is taken as the string argument, the
                // second as the int.
                inUsers doc = new inUsers(res.getString(1), res.getInt(2));
                v.add(doc);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return v;
    }

    /**
     * Returns two-element string arrays built from the first and second columns of the cursor for
     * this sender. On failure the rows read so far are returned.
     */
    @Override
    public Vector getSenderQueuesAndReceivers(String Sender) throws SQLException
    {
        fLogger.entering(this.getClass().getName(), "getSenderQueuesAndReceivers");
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := Sp_getSenderQueuesAndReceivers(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, Sender);
            fLogger.info("Sp_getSenderQueuesAndReceivers");
            call.execute();
            fLogger.info("Sp_getSenderQueuesAndReceivers");
            res = (ResultSet)call.getObject(1);

            while (res.next())
            {
                // A fresh array is built for each row so the entries in the vector do not share
                // storage.
                String[] element = new String[2];
                element[0] = res.getString(1);
                element[1] = res.getString(2);
                v.add(element);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            // conn is null when getConnection failed. The resulting NullPointerException is caught
            // and logged by the block below.
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSenderQueuesAndReceivers");
        return v;
    }

    /**
     * Returns two-element string arrays from the first and second columns of the cursor for this
     * receiver. On failure the rows read so far are returned.
     */
    @Override
    public Vector getReceiverQueuesAndSenders(String receiver) throws SQLException
    {
        fLogger.entering(this.getClass().getName(), "getReceiverQueuesAndSenders");
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := Sp_getReceiverQueuesAndSenders(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, receiver);
            fLogger.info("Sp_getReceiverQueuesAndSenders");
            call.execute();
            fLogger.info("end Sp_getReceiverQueuesAndSenders");
            res = (ResultSet)call.getObject(1);
            v = new Vector();
            while (res.next())
            {
                String[] element = new String[2];
                element[0] = res.getString(1);
                element[1] = res.getString(2);
                v.add(element);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        // The exit record includes the number of rows returned.
        fLogger.exiting(this.getClass().getName(), "getReceiverQueuesAndSenders", Integer.valueOf(v.size()));
        return v;
    }

    /**
     * Returns the single group row for groupID, or null when no row exists or any error occurs.
     * Only the first row of the cursor is used.
     */
    @Override
    public GroupInfo getGroupInfo(int groupID) throws SQLException
    {
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        CacheConnection conn = null;
        GroupInfo groupInfo = null;
        try
        {
            conn = this.getConnection();
            call = conn.prepareCall("{call ? := sp_getGroupInfo(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, groupID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            // The result of next() is not checked. When the cursor returns no row, the column read
            // below throws, the exception is caught, and the method returns null. A caller cannot
            // tell a missing group from a database failure.
            res.next();
            String groupName = res.getString("group_name");
            int roleID = res.getInt("role_id");
            int groupLevel = res.getInt("group_level");
            groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return groupInfo;
    }

    /**
     * Returns the user row for userID, or null when no row exists or any error occurs. The id
     * stored in UserInfo is read back from the user_id column, not copied from the argument.
     */
    @Override
    public UserInfo getUserInfo(long userID) throws SQLException
    {
        ResultSet res = null;
        java.sql.CallableStatement call = null;
        CacheConnection conn = null;
        UserInfo userInfo = null;
        try
        {
            conn = this.getConnection();
            call = conn.prepareCall("{call ? := sp_getUserInfo(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setLong(2, userID);
            call.execute();
            res = (ResultSet)call.getObject(1);
            // The result of next() is not checked. When no user row exists, the read below throws,
            // the exception is caught, and null is returned.
            res.next();
            String userName = res.getString("user_name");
            // A null user_name becomes an empty string, so the UserInfo built here never carries a
            // null name.
            if (userName == null)
            {
                userName = "";
            }
            int roleId = res.getInt("role_id");
            int userDbId = res.getInt("user_id");
            userInfo = new UserInfo(userName, userDbId, roleId);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                }
                catch (Exception ignore)
                {
                }
            }
        }
        return userInfo;
    }


    /**
     * Returns a GroupInfo for each row of sp_getGroups. On failure the stack trace is printed and
     * the groups read so far are returned.
     */
    @Override
    public Vector getGroups() throws SQLException
    {
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement)oracleCon.prepareCall("{call ? := sp_getGroups()}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet)call.getObject(1);
            v = new Vector();
            while (res.next())
            {
                int groupID = res.getInt("group_id");
                String groupName = res.getString("group_name");
                int roleID = res.getInt("role_id");
                int groupLevel = res.getInt("group_level");
                GroupInfo groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
                v.add(groupInfo);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                }
                catch (Exception ignore)
                {
                }
            }
            if (call != null)
            {
                try
                {
                    call.close();
                }
                catch (Exception ignore)
                {
                }
            }
            // conn is null when getConnection failed. The resulting exception is caught and
            // printed below.
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return v;
    }

}
