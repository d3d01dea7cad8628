package com.zendano.dbactions;

import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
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
 * Oracle-specific DBManager. It reads document pages and search results through stored functions
 * that return a REF CURSOR, and maps each cursor row to an inDocument.
 */
public class OracleDBManager extends DBManager {

    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    /**
     * Returns the node's documents for the page selected by sp_getNodeDocumentsNextPage, with
     * nodeID, documentID, userId and showUnreachableDocs passed in that order. An empty cursor
     * yields an empty vector. A SQLException is logged and rethrown, unlike the sibling page
     * methods. The finally block closes resources either way.
     */
    @Override
    public Vector getNodeDocumentsNextPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(getClass().getName(), "getNodeDocumentsNextPage2", nodeID);
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The cast to OracleCallableStatement and the OracleTypes.CURSOR out parameter need
            // the driver's own connection, so the call is prepared on the raw Oracle connection
            // rather than on the pooled wrapper.
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getNodeDocumentsNextPage(?,?,?,?)}");
            // Index 1 is the function's return value, a cursor, so the procedure's own arguments
            // start at index 2. Adding an argument shifts every later index.
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);

            fLogger.info("sp_getNodeDocumentsNextPage");
            call.execute();
            fLogger.info("end sp_getNodeDocumentsNextPage");
            // For a CURSOR out parameter, getObject returns a ResultSet. It belongs to the
            // statement, so it must be fully read before the call is closed.
            res = (ResultSet) call.getObject(1);

            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                String modification_date = res.getString("MODIFICATION_DATE");
                // By JDBC, getInt returns 0 for SQL NULL, so a NULL PARENT_ID gives the same 0 as
                // this default. The catch only logs a NullPointerException thrown by the read and
                // keeps the row with the default.
                int parentId = 0;  //parent node id
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }

                // Any positive value counts as true. NULL reads as 0 and so gives false.
                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // SIZE1 is read as int here, while the other page methods read it as long, so the
                // size must fit in an int in this method.
                int size1 = 0;
                try {
                    size1 = res.getInt("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // The default of 1 survives only if the read throws. A NULL SAVE_METHOD reads as
                // 0, not 1.
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");
                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                // Column lookup by label is case-insensitive in JDBC, so this mixed-case name must
                // still match a label in the cursor.
                String docVersion = res.getString("docVersion");
                // The arguments are positional and several share a type, such as the ints and the
                // date strings. Reordering them compiles but silently swaps fields.
                inDocument doc = new inDocument(document_id, versionid, parentId,
                        new inDocumentType(
                        doctype_id,
                        doctype_name,
                        false),
                        openedby,
                        pages,
                        document_name,
                        description,
                        creator_id,
                        create_date,
                        modification_date,
                        isdeleted,
                        isopened,
                        role,
                        TTL,
                        TTLAction_id,
                        size1,
                        version,
                        revision,
                        docVersion);
                // Only exactly 1 sets these flags. Any other value, including 2 or NULL, leaves
                // them false. The search methods instead treat any positive value as true.
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // Closing runs in reverse order of opening: cursor, statement, then connection. Each
            // close has its own try, so a failure in one still lets the later ones run and the
            // connection is released.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getNodeDocumentsNextPage2");
        return v;

    }

    /**
     * Same mapping as the next-page method but through sp_getNodeDocumentsPrevPage. Any exception
     * is logged and not thrown, despite the throws clause. The caller then gets the rows read
     * before the failure, or an empty vector, and cannot tell that from a short page.
     */
    @Override
    public Vector getNodeDocumentsPrevPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(getClass().getName(), "getNodeDocumentsPrevPage2", nodeID);
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getNodeDocumentsPrevPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);

            fLogger.info("sp_getNodeDocumentsPrevPage");
            call.execute();
            fLogger.info("end sp_getNodeDocumentsPrevPage");
            res = (ResultSet) call.getObject(1);

            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                String modification_date = res.getString("MODIFICATION_DATE");
                int parentId = 0;  //parent node id
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }

                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // Here SIZE1 is read as long, matching the last-page and search methods.
                long size1 = 0;
                try {
                    size1 = res.getLong("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");

                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                String docVersion = res.getString("docVersion");

                inDocument doc = new inDocument(document_id, versionid, parentId,
                        new inDocumentType(
                        doctype_id,
                        doctype_name,
                        false),
                        openedby,
                        pages,
                        document_name,
                        description,
                        creator_id,
                        create_date,
                        modification_date,
                        isdeleted,
                        isopened,
                        role,
                        TTL,
                        TTLAction_id,
                        size1,
                        version,
                        revision,
                        docVersion);
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getNodeDocumentsPrevPage2");
        return v;

    }

    /**
     * Fetches the node's last page through sp_getNodeDocumentsLastPage. No document anchor is
     * passed, so the arguments are nodeID, userId and showUnreachableDocs at indexes 2 to 4.
     * Errors are logged and a possibly partial vector is returned. The exiting log records the row
     * count.
     */
    @Override
    public Vector getNodeDocumentsLastPage2(int nodeID, int pageSize, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(getClass().getName(), "getNodeDocumentsLastPage2", nodeID);
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();

            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getNodeDocumentsLastPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            call.setBoolean(4, showUnreachableDocs);

            fLogger.info("sp_getNodeDocumentsLastPage");
            call.execute();
            fLogger.info("end sp_getNodeDocumentsLastPage");
            res = (ResultSet) call.getObject(1);

            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                String modification_date = res.getString("MODIFICATION_DATE");
                int parentId = 0;  //parent node id
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }

                boolean isdeleted = res.getInt("ISDELETED") > 0;
                boolean isopened = res.getInt("ISOPENED") > 0;
                int openedby = 0;
                try {
                    openedby = res.getInt("OPENEDBY");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String document_name = res.getString("DOCUMENT_NAME");
                int pages = res.getInt("PAGES");
                int role = res.getInt("USER_ROLE");
                String TTL = res.getString("TTL");
                int TTLAction_id = 0;
                try {
                    TTLAction_id = res.getInt("TTLACTION_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                long size1 = 0;
                try {
                    size1 = res.getLong("SIZE1");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                int saveMethod = 1;
                try {
                    saveMethod = res.getInt("SAVE_METHOD");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                String pp = res.getString("PHYSICAL_PATH");
                int iscomp = res.getInt("IS_COMPRESSED");
                int isenc = res.getInt("IS_ENCRYPTED");

                long versionid = res.getLong("VERSIONID");
                int version = res.getInt("VERSION");
                int revision = res.getInt("REVISION");
                String docVersion = res.getString("docVersion");

                inDocument doc = new inDocument(document_id, versionid, parentId,
                        new inDocumentType(
                        doctype_id,
                        doctype_name,
                        false),
                        openedby,
                        pages,
                        document_name,
                        description,
                        creator_id,
                        create_date,
                        modification_date,
                        isdeleted,
                        isopened,
                        role,
                        TTL,
                        TTLAction_id,
                        size1,
                        version,
                        revision,
                        docVersion);
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(pp);
                v.add(doc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        // The returned count is logged, so an empty or truncated result shows up in the trace.
        fLogger.exiting(this.getClass().getName(), "getNodeDocumentsLastPage2", v.size());
        return v;

    }

    /**
     * Returns the first page of results stored in the named search table, read through
     * sp_getsearchFirstPage. This cursor has a different column set from the node-page procedures,
     * for example "ttlaction" rather than "TTLACTION_ID", plus "folder_path" and "full_version".
     * Errors are logged and not thrown.
     */
    @Override
    public Vector getSearchResultsFirstPage2(int userId, String searchTableName, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "getSearchResultsFirstPage2");
        Vector v = new Vector();


        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getsearchFirstPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // The name reaches the procedure as a table name, and unquoted Oracle identifiers may
            // not contain '-'. For example, "srch-12" becomes "srch_12". replaceAll takes a regex,
            // but '-' is literal there. A null name throws inside the try, which is logged, and
            // the method returns an empty vector.
            searchTableName = searchTableName.replaceAll("-", "_"); // replace the '-' with '_' in the table name
            call.setString(2, searchTableName);
            call.setInt(3, userId);
            call.setBoolean(4, searcWithinUnreachableDocs);

            fLogger.info("getSearchResultsFirstPage2");
            call.execute();
            fLogger.info("getSearchResultsFirstPage2");
            res = (ResultSet) call.getObject(1);
            //iterate through  the result set and return vector of "inDocument" items.
            while (res.next()) {
                long version_id = res.getLong("version_id");
                long document_id = res.getLong("DOCUMENT_ID");
                String document_name = res.getString("document_name");
                int doctype_id = res.getInt("doctype_id");
                String description = res.getString("description");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                // Unlike the node-page methods, any positive flag value counts as true here, and
                // that includes is_compressed and is_encrypted below.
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
                // This constructor overload takes no version id. Version id, version and full
                // version are set through setters after construction instead. The doc type name is
                // left empty, openedby is 0 and isopened is fixed to false, because this cursor
                // does not carry those values.
                inDocument doc = new inDocument(document_id, parent_id,
                        new inDocumentType(doctype_id, "", false),
                        0,
                        pages,
                        document_name,
                        description,
                        creator_id, create_date, modification_date,
                        isdeleted, false, //isopened is false
                        role,
                        ttl,
                        ttlaction, size);

                // Folder path is set only for search results, since the node-page cursors do not
                // return it.
                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);


                v.add(doc); //add the result document to vector

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSearchResultsFirstPage2");
        return v;

    }

    /**
     * Next page of a stored search through sp_getsearchNextPage. documentID is passed at index 3,
     * between the table name and userId. Row mapping, table-name rewriting and error handling are
     * the same as for the first page.
     */
    @Override
    public Vector getSearchResultsNextPage2(int userId, String searchTableName, long documentID, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "getSearchResultsNextPage2");
        Vector v = new Vector();


        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := sp_getsearchNextPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // Hyphens are rewritten the same way as on the first page, so both calls name the same
            // table. For example, "srch-12" becomes "srch_12" in both.
            searchTableName = searchTableName.replaceAll("-", "_"); // replace the '-' with '_' in the table name
            call.setString(2, searchTableName);
            call.setLong(3, documentID);
            call.setInt(4, userId);
            call.setBoolean(5, searcWithinUnreachableDocs);

            fLogger.info("sp_getsearchNextPage");
            call.execute();
            fLogger.info("sp_getsearchNextPage");
            res = (ResultSet) call.getObject(1);
            //iterate through  the result set and return vector of "inDocument" items.
            while (res.next()) {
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
                inDocument doc = new inDocument(document_id, parent_id,
                        new inDocumentType(doctype_id, "", false),
                        0,
                        pages,
                        document_name,
                        description,
                        creator_id, create_date, modification_date,
                        isdeleted, false, //isopened is false
                        role,
                        ttl,
                        ttlaction, size);

                doc.setFolderPath(folder_path);
                doc.setSaveMethod(save_method);
                doc.setPhysicalPath(physical_path);
                doc.setIsCompressed(is_compressed);
                doc.setIsEncrypted(is_encrypted);

                // The version fields go in through setters because the constructor used here has
                // no version parameters.
                doc.setVersionId(version_id);
                doc.setVersion(version);
                doc.setDocVersion(full_version);

                v.add(doc); //add the result document to vector

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getSearchResultsNextPage2");
        return v;

    }

}
