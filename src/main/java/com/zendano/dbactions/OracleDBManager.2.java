package com.zendano.dbactions;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle-specific DBManager. Each query calls a stored function that returns a ref cursor and maps
 * its rows into inNode or inDocument objects. Errors are logged rather than rethrown, so callers
 * get a Vector that may be partial or empty.
 */
public class OracleDBManager extends DBManager {

    /**
     * The logger is named after the package, not the class, so level settings for the package
     * apply to every class that does the same.
     */
    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class
            .getPackage().getName());

    /**
     * Reads a node's children from sp_getNodeContents, where each row is one object-typed column.
     * The sp_getrdn statement is set up but never executed. secondConn is never assigned.
     */
    public Vector getNodeContents2copy(int nodeID, int userId) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeContents2copy",
                nodeID);
        CallableStatement prepared = null;
        CacheConnection secondConn = null;

        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // prepared but never executed; only closed below
            prepared = conn.prepareCall("{call sp_getrdn(?,?,?,?,?)}");
            prepared.setInt(1, userId);
            prepared.setInt(2, 1);
            prepared.registerOutParameter(3, java.sql.Types.INTEGER);
            prepared.registerOutParameter(4, java.sql.Types.INTEGER);
            prepared.registerOutParameter(5, java.sql.Types.INTEGER);

            // The Oracle cursor type and the cast to OracleCallableStatement need the driver's own
            // connection, not the pool wrapper. Only the wrapper conn is closed later; the raw
            // connection's lifetime stays with it.
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall(
                    "{ call ? := sp_getNodeContents(?,?,?,?) }");
            // Index 1 is the function's return value, so the input binds start at 2 and must stay
            // in the function's parameter order.
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            call.setInt(4, 1);
            call.setInt(5, 2);
            fLogger.info("getNodeContents2copy");
            call.execute();
            fLogger.info("end getNodeContents2copy");

            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                // Each row holds one Oracle object. Its attribute positions 0 to 4 are read below
                // as id, name, parent, type and role, so reordering the object type's attributes
                // breaks this mapping.
                oracle.sql.STRUCT struct = (oracle.sql.STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                // Oracle NUMBER attributes arrive as BigDecimal. A null id, type or role makes the
                // cast or the unboxing fail, which ends the whole loop.
                int nodeId = ((BigDecimal) attrs[0]).intValue();
                String nodName = (String) attrs[1];
                int parentNodId = 0;
                // A null parent attribute fails only this inner block, so that node keeps parent 0
                // and the loop goes on.
                try {
                    parentNodId = ((BigDecimal) attrs[2]).intValue();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                int nodType = ((BigDecimal) attrs[3]).intValue();
                int role = ((BigDecimal) attrs[4]).intValue();
                // The constructor takes the parent id first, then the node id. The fourth argument
                // is always 0 here.
                inNode node = new inNode(parentNodId, nodeId, nodName, 0L, nodType, role);
                v.add(node);
            }
        } catch (Exception ex) {
            // Any failure ends the row loop early. The method then returns the nodes collected so
            // far instead of throwing, despite the throws clause.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            // Close order is cursor, then statement, then connection. The cursor belongs to the
            // statement, which belongs to the connection.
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

            try {
                prepared.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                secondConn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getNodeContents2copy",
                v.size());
        return v;
    }

    /**
     * Lists a node's children, reading columns by name. The flag decides whether nodes the user
     * cannot reach are included.
     */
    @Override
    public Vector getNodeContents2(int nodeID, int userId,
            boolean showUnreachableNodes) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeContents2", nodeID);
        // v is set before the try so that the exit log and the return see an empty Vector, never
        // null, when the query fails.
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();


            OracleConnection oracleCon = conn.getRawOracleConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{ call ? := sp_getnodecontents(?,?,?) }");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
            call.setBoolean(4, showUnreachableNodes);
            fLogger.info("sp_getnodecontents");
            call.execute();
            fLogger.info("sp_getnodecontents");
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();

            while (res.next()) {
                fLogger.finest("new record");
                int node_id = res.getInt("NODE_ID");
                String nodename = res.getString("NODENAME");
                int parent_id = 0;
                // getInt returns 0 for SQL NULL, so a missing parent or type becomes 0.
                parent_id = res.getInt("PARENT_ID");
                int node_type = 0;
                node_type = res.getInt("NODE_TYPE");
                String physical_path = res.getString("PHYSICAL_PATH");
                // The initial 1 is always overwritten. A NULL SAVE_METHOD yields 0 from getInt.
                int save_method = 1;
                save_method = res.getInt("SAVE_METHOD");
                inNode node = new inNode();
                node.setId(node_id);
                node.setParent(parent_id);
                node.setName(nodename);
                node.setSaveMethod(save_method);
                node.setType(node_type);
                node.setPhysicalPath(physical_path);
                v.add(node);
            }
        } catch (SQLException ex) {
            // Only SQLException is caught here. A runtime exception still closes the resources in
            // finally and then reaches the caller.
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
        fLogger.exiting(this.getClass().getName(), "getNodeContents2", v.size());
        return v;
    }

    @Override
    public String toString() {
        fLogger.entering(this.getClass().getName(), "toString");
        // The password is always written as asterisks, giving " DBManager :
        // <url>\<user>\********", with a single backslash between parts.
        return new StringBuilder(" DBManager : ").append(this.url).append("\\").append(this.UserName).append("\\").append("********").toString();
    }

    /**
     * Returns every stored version of one document. Each entry carries only the columns read
     * below; the other inDocument fields come out empty, zero or false.
     */
    @Override
    public Vector getDocumentVersions(long docid) throws SQLException {
        CallableStatement prepared = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{call ? := sp_getDocumentVersions(?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setLong(2, docid);
            call.executeQuery();
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                // Day first, 24-hour clock, in the JVM's default locale. A NULL create_date makes
                // format throw and ends the loop.
                String create_date
                        = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(res.
                                        getTimestamp("create_date"));
                int parent_id = res.getInt("parent_id");
                String document_name = res.getString("document_name");
                int pages = res.getInt("pages");
                int saveMethod = res.getInt("save_method");
                String physicalPath = res.getString("physical_path");
                int iscomp = res.getInt("is_compressed");
                int isenc = res.getInt("is_encrypted");
                long versionid = res.getLong("version_id");
                int version = res.getInt("user_version");
                int revision = res.getInt("user_revision");
                String docVersion = res.getString("docVersion");
                inDocument doc
                        = new inDocument(document_id,
                                versionid,
                                parent_id,
                                new inDocumentType(doctype_id, "", false),
                                0,
                                pages,
                                document_name,
                                description,
                                creator_id,
                                create_date,
                                "",
                                false,
                                false,
                                0,
                                "",
                                0,
                                0L,
                                version, revision, docVersion);
                // Only exactly 1 counts as true. Any other value, including NULL read as 0, is
                // false.
                doc.setIsCompressed(iscomp == 1);
                doc.setIsEncrypted(isenc == 1);
                doc.setSaveMethod(saveMethod);
                doc.setPhysicalPath(physicalPath);

                v.add(doc);
            }
        } catch (Exception ex) {
            // Failures here only print a stack trace and are not logged. Close failures below are
            // ignored.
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
     * Lists the documents of one node in the order chosen by sortColumn. The flag decides whether
     * documents the user cannot reach are included.
     */
    @Override
    public Vector getNodeDocuments(int userId,
            int nodeID,
            int sortColumn,
            boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getNodeDocuments", nodeID);
        CallableStatement prepared = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
   
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{call ? := fn_getnodedocuments(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // The Java parameter order (userId, nodeID, sortColumn) differs from the function's
            // (node, sort column, user, flag). Keep each bind index matched to the function, not
            // to the method signature.
            call.setInt(2, nodeID);
            call.setInt(3, sortColumn);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);
            fLogger.info("fn_getNodeDocuments");
            call.executeQuery();
            fLogger.info("end fn_getNodeDocuments");
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();

            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                // CREATE_DATE is taken in whatever string form the driver gives. Only
                // MODIFICATION_DATE goes through the fixed pattern below.
                String create_date = res.getString("CREATE_DATE");
                // Locale.US fixes the formatting locale whatever the JVM default is. A NULL
                // modification date makes format throw and ends the loop.
                String modification_date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(res.
                                getTimestamp("MODIFICATION_DATE"));
                // getInt gives 0 for SQL NULL, so parentId is 0 both for a NULL and for a stored
                // 0.
                int parentId = 0;
                try {
                    parentId = res.getInt("PARENT_ID");
                } catch (NullPointerException ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
                // Any positive value counts as deleted or opened, whereas the compressed and
                // encrypted flags below need exactly 1.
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


                // As with the other numeric columns, a NULL SAVE_METHOD reads as 0, not the
                // initial 1.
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
                // JDBC column lookup ignores case, so this lower-case label matches the same
                // column as the upper-case ones.
                String docVersion = res.getString("docVersion");
                inDocument doc
                        = new inDocument(document_id, versionid, parentId,
                                new inDocumentType(doctype_id, doctype_name, false), openedby,
                                pages, document_name, description, creator_id,
                                create_date, modification_date, isdeleted, isopened, role, TTL,
                                TTLAction_id, size1, version, revision, docVersion);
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
        fLogger.exiting(this.getClass().getName(), "getNodeDocuments");
        return v;
    }

    /**
     * Fetches the first pageSize documents of a node. The rows map exactly as in getNodeDocuments,
     * except that both dates are taken as strings.
     */
    @Override
    public Vector getNodeDocumentsFirstPage2(int nodeID,
            int pageSize, int userId, boolean showUnreachableDocs) throws SQLException {
        fLogger.entering(this.getClass().getName(),
                "getNodeDocumentsFirstPage2", nodeID);
        CallableStatement prepared = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call
                    = (OracleCallableStatement) oracleCon.prepareCall(
                            "{call ? := sp_getNodeDocumentsFirstPage(?,?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            // The function's order is node, page size, user, flag, which differs from the Java
            // parameter order only by the position of userId.
            call.setInt(2, nodeID);
            call.setInt(3, pageSize);
            call.setInt(4, userId);
            call.setBoolean(5, showUnreachableDocs);
            fLogger.info("sp_getNodeDocumentsFirstPage");
            call.executeQuery();
            fLogger.info("end sp_getNodeDocumentsFirstPage");
            res = (java.sql.ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("DOCUMENT_ID");
                String description = res.getString("DESCRIPTION");
                int doctype_id = res.getInt("DOCTYPE_ID");
                String doctype_name = res.getString("DOCTYPE_NAME");
                int creator_id = res.getInt("CREATOR_ID");
                String create_date = res.getString("CREATE_DATE");
                // Unlike getNodeDocuments, the modification date is not reformatted, so its text
                // form may differ between the two calls.
                String modification_date = res.getString("MODIFICATION_DATE");
                int parentId = 0;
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
                inDocument doc
                        = new inDocument(document_id, versionid, parentId,
                                new inDocumentType(doctype_id, doctype_name, false), openedby,
                                pages, document_name, description, creator_id,
                                create_date, modification_date, isdeleted, isopened, role, TTL,
                                TTLAction_id, size1, version, revision, docVersion);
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
        fLogger.exiting(this.getClass().getName(),
                "getNodeDocumentsFirstPage2");
        return v;
    }

}
