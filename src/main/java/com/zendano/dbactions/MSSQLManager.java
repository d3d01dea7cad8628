package com.zendano.dbactions;

import com.zendano.dongle.Reader;
import com.zendano.dongle.ReaderImpl;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import java.io.File;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import snaq.db.CacheConnection;
import com.zendano.incommon.inUsers;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inFavDocument;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.StorageInfo;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inHistoryDocument;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.DocTypeWorkFlow;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.WFDocType;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.Module;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.ModuleIndex;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.WorkFlow2;
import com.zendano.incommon.inPage;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import com.zendano.incommon.DocTypeGroupSecurityInfo;
import com.zendano.incommon.IndexGroupSecurityInfo;
import com.zendano.incommon.inSearchCriteria;
import com.zendano.incommon.DocTypeUserSecurityInfo;
import com.zendano.incommon.IndexUserSecurityInfo;
import com.zendano.incommon.SpecInfo;
import java.sql.Types;
import java.sql.Statement;
import com.zendano.incommon.ConnectionInfo;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JNodeEmployeeReport;
import com.zendano.incommon.report.JNodeReport;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportPageSource;
import java.util.Hashtable;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import java.util.Enumeration;
import com.zendano.incommon.report.JReportDefinition;
import java.sql.Struct;
import com.zendano.utilities.DateTime;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import java.util.Arrays;
import java.util.Map;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;

/**
 * SQL Server flavour of DBManager. Every query goes through a stored procedure in JDBC call-escape
 * syntax, on a connection taken from the pool. Each method releases the result set, the statement
 * and the connection in that order in its finally block. Every close has its own try, so one
 * failing close cannot skip the rest.
 */
public class MSSQLManager extends DBManager {

 
    public MSSQLManager(String url, String Drivers, String UserName, String Password,
            int maxPool, int maxConn, int expiry, boolean debug, boolean cache) throws SQLException, IOException {
        init(url, Drivers, UserName, Password, maxPool, maxConn, expiry, debug, cache);
        // The pool is looked up after init, which receives all the pool settings passed to this
        // constructor.
        connectionPool = poolManager.getPool(local);
        Reader r = new ReaderImpl();
          // d.dat is resolved against the process working directory, not the class path. A failure
          // reading it is only printed, so construction still succeeds and dongle is left as it
          // was.
          try {
             dongle = r.readDongleInfo(new File("d.dat"), null);
         } catch (Exception ex) {
             ex.printStackTrace();
         }
    }

 

    /**
     * Lists the documents of one node visible to userId. The parent id is set from the nodeID
     * argument, not from a result column, so every returned document carries the requested node.
     * An empty node gives an empty vector; SQL errors are printed and rethrown.
     */
    @Override
    public Vector getNodeDocuments(int nodeID, int userId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {

            conn = getConnection();
            call = conn.prepareCall("{call sp_getNodeDocuments(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, userId);
            res = call.executeQuery();
            
            v = new Vector();
            while (res.next()) {
                long document_id = res.getLong("document_id");
                String description = res.getString("description");
                int doctype_id = res.getInt("doctype_id");
                int creator_id = res.getInt("creator_id");
                String create_date = res.getString("create_date");
                String modification_date = res.getString("modification_date");
                String document_name = res.getString("document_name");
                int pages = res.getInt("pages");
                String ttl = res.getString("ttl");
                int ttlaction_id = res.getInt("ttlaction_id");
                inDocument doc = new inDocument();
                doc.setId(document_id);
                doc.setDescription(description);
                doc.setDocTypeId(doctype_id);
                doc.setCreator(creator_id);
                doc.setDateCreated(create_date);
                doc.setDateModefied(modification_date);
                doc.setParentID(nodeID);
                doc.setName(document_name);
                doc.setPageCount(pages);
                doc.setTimeToLive(ttl);
                doc.setTimeToLiveAction_id(ttlaction_id);
                //add doc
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

    }

 

    /**
     * Index definitions of a document type for userId, with isAdminTool passed through to the
     * procedure. SQL errors are printed and rethrown.
     */
    @Override
    public Vector getDocTypeIndices2(int docType, int userId, boolean isAdminTool) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();
            call = conn.prepareCall("{call sp_getDocTypeIndices(?,?,?)}");
            call.setInt(1, docType);
            call.setInt(2, userId);
            call.setBoolean(3, isAdminTool);
            res = call.executeQuery();
            v = new Vector();
            inIndex index;
            while (res.next()) {
                 index = new inIndex();
                index.setId(res.getInt("index_id"));
                index.setName(res.getString("index_name"));
                index.setType(res.getInt("index_type"));
                index.setDefaultValue(res.getString("def_value"));
                // unique1 and nullable count as true only when the column holds exactly 1. Any
                // other value is false, including the 0 that getInt returns for SQL NULL.
                index.setUnique(res.getInt("unique1") == 1);
                index.setNullable(res.getInt("nullable") == 1);
                index.setConstraints(res.getString("constraints1"));
                index.setOrder(res.getInt("index_order"));
                index.setRole(res.getInt("roleval"));
                index.setParentId(res.getInt("parent_id"));
                index.setIsSearchable(res.getInt("issearchable"));

                v.add(index);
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
                    e.printStackTrace();
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
 
    }

 

    /**
     * Reads one chunk of stored content at offset. ChunkSize is not passed to the procedure, so
     * the procedure alone decides how many bytes come back, and only the first column of the first
     * row is used. This method does not throw. Any failure is printed and returned as null, so
     * callers must treat null as no data. That includes an empty result, where getBytes fails
     * after next() returned false.
     */
    @Override
    public byte[] getChunk(long storageID, long offset, int ChunkSize) throws SQLException, IOException {
        CallableStatement call = null;
        ResultSet res = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();
            call = conn.prepareCall("{ call sp_downloadChunck(?,?)}");
            call.setLong(1, storageID);
            call.setLong(2, offset);

            res = call.executeQuery();

            res.next();
            byte[] b = res.getBytes(1);

            return b;

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;

        } finally {
            try {
                res.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                call.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                conn.close();
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

 

    @Override
    public byte[] getChunk(long storageID, int nType, long offset, int ChunkSize) throws SQLException, IOException {
        return getPageFile(storageID, nType, offset, ChunkSize);
    }

 

    /**
     * Only documentID and docType reach the procedure. versionID, userhost, serverMachine, userID
     * and params do not affect the result.
     */
    @Override
    public Vector getDocumentIndicesValues2(long documentID,long versionID, int docType,
            String userhost, String serverMachine, int userID, String params) throws SQLException {

        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();
            call = conn.prepareCall("{call sp_getdocumentIndicesValues(?,?)}");
            call.setLong(1, documentID);
            call.setInt(2, docType);
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                // Columns 1 and 2 are read by position, so the procedure must keep them first in
                // its select list. Fields it does not return are filled with the literal "not
                // returned" and false.
                inIndex inx = new inIndex(res.getInt(1), docType, 0L, 
                        res.getString(2)
                                , "not returned", false, false, "not returned");

                // Columns looked up by label here are matched case-insensitively by JDBC, so
                // parent_Id and isSearchable still find their columns.
                int parentId = res.getInt("parent_Id");
                inx.setParentId(parentId);
                inx.setIsSearchable(res.getInt("isSearchable"));

                inx.setType(res.getInt("index_type"));
                v.add(inx);
            }
            return v;

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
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
      
    }

 

    /**
     * Documents flagged deleted, as seen by userId. Column labels must match the procedure's
     * spelling exactly, refernce_document_id included. No rows give an empty vector.
     */
    @Override
    public Vector getDeletedDocuments2(int userId) throws SQLException {
        return deletedDocuments("{call sp_getDeletedDocuments(?)}", userId);
    }

    /** The deleted documents a procedure lists for its arguments, the user first. */
    private Vector deletedDocuments(String procedure, int... args) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {

            conn = getConnection();
            call = conn.prepareCall(procedure);
            for (int i = 0; i < args.length; i++) {
                call.setInt(i + 1, args[i]);
            }
            res = call.executeQuery();
            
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
                //add doc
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

    }

 

    /**
     * Document types visible to userId. Each row also carries its mask as a MaskInfo, built from
     * the doctype_mask number and the mask text. It also carries the folder path and the sub-node
     * prefix, infix and postfix.
     */
    @Override
    public Vector getDocumentTypes2(int userId) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {

            conn = getConnection();
            call = conn.prepareCall("{call sp_getDocTypes(?)}");
            call.setInt(1, userId);
            res = call.executeQuery();
            v = new Vector();
            inDocumentType dt;
            while (res.next()) {
                dt = new inDocumentType();
                dt.setId(res.getInt("doctype_id"));
                dt.setName(res.getString("doctype_name"));
                dt.setIsFormDesignerAttached(res.getBoolean("isFormDesignerAttached"));
                dt.setTtl(res.getString("doctype_ttl"));
                dt.setTtlAction(res.getInt("doctype_ttlaction"));
                dt.setFolderId(res.getInt("folder_id"));
                dt.setRole(res.getInt("roleval"));
                dt.setExpiryDate(res.getString("expiry"));
                MaskInfo ms = new MaskInfo(res.getInt("doctype_mask"), res.getString("mask"));
                dt.setMask(ms);
                dt.setSubNodePrefix(res.getString("prefix"));
                dt.setSubNodeInfix(res.getString("infix"));
                dt.setFolderPath(res.getString("path"));
                dt.setSubNodePostfix(res.getString("postfix"));
                dt.setFunctional(res.getBoolean("isfunctional"));
                //add dt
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
        
    }

 

    @Override
    public Vector getIndicesTypes2() throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();
            call = conn.prepareCall("{call sp_getIndicesTypes}");
            res = call.executeQuery();
            v = new Vector();
            while (res.next()) {
                inIndex type = new inIndex();
                type.setType(res.getInt("index_type"));
                type.setName(res.getString("type_name"));
                v.add(type);
            }

            return v;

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
     * The password is never printed. The output is " DBManager : " followed by url, user name and
     * eight asterisks, separated by single backslashes. For example, url "jdbc:srv" with user "sa"
     * gives " DBManager : jdbc:srv\sa\********".
     */
    @Override
    public String toString() {
        return new StringBuilder(" DBManager : ").append(url).append("\\").append(UserName).append("\\")
                .append("********").toString();
    }

 

    @Override
    public Vector getDocumentVersions(long docid) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getDocumentVersions(?)}");
            call.setLong(1, docid);
            res = call.executeQuery();
            while (res.next()) {
                inDocument doc = new inDocument(res.getLong("document_id"), res.getLong("version_id"),
                        res.getInt("parent_id"), new inDocumentType(res.getInt("doctype_id"), "", false), 0,
                        res.getInt("pages"), res.getString("document_name"), res.getString("description"),
                        res.getInt("creator_id"), res.getString("create_date"), "", false, false, 0, "", 0, 0L,
                        res.getInt("user_version"), res.getInt("user_revision"), res.getString("docVersion"));
                doc.setIsCompressed(res.getInt("is_compressed") == 1);
                doc.setIsEncrypted(res.getInt("is_encrypted") == 1);
                doc.setSaveMethod(res.getInt("save_method"));
                doc.setPhysicalPath(res.getString("physical_path"));
                v.add(doc);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try { res.close(); } catch (Exception ex) { }
            try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
            try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

 

    /**
     * Child nodes of nodeID as seen by userId. Unlike the list methods above, every exception is
     * printed and swallowed rather than rethrown. The caller gets the rows read before the
     * failure, or an empty vector, and never an SQLException despite the throws clause.
     */
    @Override
    public Vector getNodeContents2(int nodeID, int userId, boolean showUnreachableNodes) throws SQLException {
        CallableStatement call2 = null;
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {

            conn = getConnection();
            call2 = conn.prepareCall("{call sp_getrdn(?,?,?,?,?)}");
            call2.setInt(1, userId);
            call2.setInt(2, 1);
            call2.registerOutParameter(3, java.sql.Types.INTEGER);
            call2.registerOutParameter(4, java.sql.Types.INTEGER);
            call2.registerOutParameter(5, java.sql.Types.INTEGER);
            call = conn.prepareCall("{ call sp_getNodeContents(?,?,?,?,?) }");
            call.setInt(1, nodeID);
            call.setInt(2, userId);
            call.setBoolean(3, showUnreachableNodes);
            call.setInt(4, 1);
            call.setInt(5, 2);
            res = call.executeQuery();
            
            v = new Vector();

            inNode node;
            while (res.next()) {
                node = new inNode(res.getInt("parent_id"), res.getInt("node_id"),
                        res.getString("nodename"), 0L, res.getInt("node_type"), res.getInt("role"));
                //add node
                v.add(node);
            }

            return v;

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
            try {
                    call2.close();
                } catch (Exception ex) {
                   ex.printStackTrace();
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
     * Variant of getNodeContents2 that calls the four-parameter form of sp_getNodeContents,
     * without the unreachable-nodes flag. Exceptions are printed and swallowed the same way,
     * returning the rows read so far or an empty vector.
     */
    public Vector getNodeContents2copy(int nodeID, int userId) throws SQLException {

        CallableStatement call2 = null;

        CacheConnection conn2 = null;

        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {

            conn = getConnection();

            call2 = conn.prepareCall("{call sp_getrdn(?,?,?,?,?)}");

            call2.setInt(1, userId);

            call2.setInt(2, 1);

            call2.registerOutParameter(3, java.sql.Types.INTEGER);

            call2.registerOutParameter(4, java.sql.Types.INTEGER);

            call2.registerOutParameter(5, java.sql.Types.INTEGER);

            call = conn.prepareCall("{call sp_getNodeContents(?,?,?,?)}");

            call.setInt(1, nodeID);

            call.setInt(2, userId);

            call.setInt(3, 1);

            call.setInt(4, 2);

            res = call.executeQuery();

 

            v = new Vector();

            inNode node;

            while (res.next()) {

                node = new inNode(res.getInt("parent_id"), res.getInt("node_id"),

                        res.getString("nodename"), 0L, res.getInt("node_type"), res.getInt("role"));

                //add node

                v.add(node);

            }

            return v;

 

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

            try {

                call2.close();

            } catch (Exception ex) {

                ex.printStackTrace();

            }

 

            try {

                conn2.close();

            } catch (Exception ex) {

                ex.printStackTrace();

            }

        }

        return v;

 

    }

 

    /**
     * First page of a node's documents. pageSize goes to the procedure, which does the limiting,
     * and the unreachable-documents flag is filtered there too. Exceptions are printed and
     * swallowed, so the caller gets the rows read so far or an empty vector.
     */
    @Override
    public Vector getNodeDocumentsFirstPage2(int nodeID, int pageSize, int userId, boolean showUnreachableDocs) throws SQLException {
        CallableStatement call2 = null;
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = getConnection();
            call = conn.prepareCall("{call sp_getNodeDocumentsFirstPage(?,?,?,?,?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, pageSize);
            call.setInt(3, userId);
            call.setBoolean(4, showUnreachableDocs);
            call.setInt(5, 1);
            call.setInt(6, 2);
            res = call.executeQuery();
            v = new Vector();
            // Row mapping matches getDeletedDocuments2 column for column; change both together if
            // the procedures' columns change.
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

                //add doc
                v.add(doc);
            }
            return v;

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
   * Returns the page of documents in a node that follows the document with the given id, in the
   * order the procedure returns them. Unlike the other methods here, an SQLException is logged and
   * rethrown rather than swallowed. An empty result gives an empty vector, never null.
   */
  @Override
  public Vector getNodeDocumentsNextPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException{
	  Vector v = new Vector();
	  ResultSet res = null;
	  CallableStatement call = null;
	  inDocument doc;
	  CacheConnection conn = null;
	  try
	  {
		  conn = getConnection();
		  // The placeholders are bound by position, so their order must match the procedure's
		  // parameter list: node, page size, anchor document id, user, unreachable-docs flag.
		  call = conn.prepareCall("{call sp_getNodeDocumentsNextPage(?,?,?,?,?)}");
		  call.setInt(1, nodeID);
		  call.setInt(2, pageSize);
		  // Document ids are bound and read as long, while the other ids are int.
		  call.setLong(3, documentID);
		  call.setInt(4, userId);
		  call.setBoolean(5, showUnreachableDocs);
		  res = call.executeQuery();
		  v = new Vector();
		  while(res.next())
		  {
			  doc = new inDocument();
			  doc.setId(res.getLong("document_id"));
			  doc.setDescription(res.getString("description"));
			  doc.setDocTypeId(res.getInt("doctype_id"));
			  // Columns are read by label and must match the procedure's result set exactly,
			  // including the spelling refernce_document_id.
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
	  catch(SQLException ex)
	  {
		  ex.printStackTrace();
		  throw ex;
	  } finally
	  {
		  // Closed in reverse order of opening: result set, statement, then connection. Each close
		  // has its own try, so a failure on one still lets the next run.
		  if (res != null) {
			  try {
				  res.close();
			  } catch (Exception ex) {
				  res = null;
			  }
		  }
		  
		  if (call != null) {
			  try {
				  call.close();
			  } catch (Exception ex) {
				  call = null;
			  }
		  }
		  
		  if (conn != null) {
			  try {
				  conn.close();
			  } catch (Exception ex) {
				  conn = null;
			  }
		  }
	  }
    return(v);
  }
  
  /**
   * Like the next-page lookup, but for the page before the anchor document. Any exception,
   * including SQLException, is only logged. The caller then receives whatever rows were read
   * before the failure, possibly none.
   */
  @Override
  public Vector getNodeDocumentsPrevPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    inDocument doc;
    CacheConnection conn = null;
    try
    {
	    conn = getConnection();
	    call = conn.prepareCall("{call sp_getNodeDocumentsPrevPage(?,?,?,?,?)}");
	    call.setInt(1, nodeID);
	    call.setInt(2, pageSize);
	    call.setLong(3, documentID);
	    call.setInt(4, userId);
	    call.setBoolean(5, showUnreachableDocs);
	    res = call.executeQuery();
	    
	    v = new Vector();
	    while(res.next())
	    {
	      doc = new inDocument();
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
    catch(Exception ex )
    {
      ex.printStackTrace();
    }
    finally
    {
    	if(res != null){
            try {
            	res.close();
            } catch (Exception ex) {
            	res = null;
            }
        }
        
        if(call != null){
            try {
            	call.close();
            } catch (Exception ex) {
            	call = null;
            }
        }
        
        if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				conn = null;
			}
		}
    }
    return(v);
  }
  
  /**
   * Returns the final page of a node. It needs no anchor id, so the procedure takes four
   * parameters instead of five. Failures are logged and give a partial or empty vector.
   */
  @Override
  public Vector getNodeDocumentsLastPage2(int nodeID, int pageSize, int userId, boolean showUnreachableDocs) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    inDocument doc;
    CacheConnection conn = null;
    try
    {
    	conn = getConnection();
	    call = conn.prepareCall("{call sp_getNodeDocumentsLastPage(?,?,?,?)}");
	    call.setInt(1, nodeID);
	    call.setInt(2, pageSize);
	    call.setInt(3, userId);
	    call.setBoolean(4, showUnreachableDocs);
	    res = call.executeQuery();
	    
	    v = new Vector();
	    while(res.next())
	    {
	      doc = new inDocument();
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
    catch(Exception ex ) 
    {
      ex.printStackTrace();
    }
    finally
    {
    	if(res != null){
            try {
                res.close();
            } catch (Exception ex) {
            	res = null;
            }
        }
        
        if(call != null){
            try {
                call.close();
            } catch (Exception ex) {
            	call = null;
            }
        }
        
        if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				conn = null;
			}
		}
    }
    return(v);
  }
  
  /**
   * First page of a stored search, which the procedure identifies by a table name passed as a
   * string parameter. Search rows carry folder_path and no reference document id, unlike node
   * pages.
   */
  @Override
  public Vector getSearchResultsFirstPage2(int userId, String searchTableName, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
	    Vector v = new Vector();

	    ResultSet res = null;
	    CallableStatement call = null;
	    inDocument doc;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	        call = conn.prepareCall("{call sp_getsearchFirstPage(?,?,?)}");
	        // Hyphens become underscores before binding, e.g. "a-b-c" is sent as "a_b_c". A null
	        // name throws here, and the catch below then yields an empty vector.
	        searchTableName =  searchTableName.replaceAll("-", "_");
	        call.setString(1, searchTableName);
	        call.setInt(2, userId);
	        call.setBoolean(3, searcWithinUnreachableDocs);
	        res = call.executeQuery();

	        while (res.next()) {
	        	doc = new inDocument();
	            doc.setId(res.getLong("document_id"));
	            doc.setDescription(res.getString("description"));
	            doc.setDocTypeId(res.getInt("doctype_id"));
	            doc.setCreator(res.getInt("creator_id"));
	            doc.setDateCreated(res.getString("create_date"));
	            doc.setDateModefied(res.getString("modification_date"));
	            doc.setParentID(res.getInt("parent_id"));
	            doc.setIsdeleted(res.getBoolean("isdeleted"));
	            doc.setIsopened(res.getBoolean("isopened"));
	            // Search procedures return this column as opendby, not openedby as the node page
	            // procedures do. The label must stay in step with the procedure.
	            doc.setOpenedBy(res.getInt("opendby"));
	            doc.setName(res.getString("document_name"));
	            doc.setPageCount(res.getInt("pages"));
	            doc.setRole(res.getInt("role"));
	            doc.setTimeToLive(res.getString("ttl"));
	            doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	            doc.setSize(res.getInt("doc_size"));
	            doc.setDocTypeName(res.getString("doctype_name"));
	            doc.setFolderPath(res.getString("folder_path"));
	            v.add(doc);
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally {
	    	 
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);
  }
  
  
  /**
   * Next page of a stored search after the anchor document. Parameter order differs from the node
   * version: table name, anchor id, user, flag.
   */
  @Override
  public Vector getSearchResultsNextPage2(int userId, String searchTableName, long documentID, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
	    Vector v = new Vector();
	    ResultSet res = null;
	    CallableStatement call = null;
	    inDocument doc;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	        call = conn.prepareCall("{call sp_getsearchNextPage(?,?,?,?)}");
	        searchTableName =  searchTableName.replaceAll("-", "_");
	        call.setString(1, searchTableName);
	        call.setLong(2, documentID);
	        call.setInt(3, userId);
	        call.setBoolean(4, searcWithinUnreachableDocs);
	        res = call.executeQuery();
	        
	        while (res.next()) {
	        	doc = new inDocument();
	            doc.setId(res.getLong("document_id"));
	            doc.setDescription(res.getString("description"));
	            doc.setDocTypeId(res.getInt("doctype_id"));
	            doc.setCreator(res.getInt("creator_id"));
	            doc.setDateCreated(res.getString("create_date"));
	            doc.setDateModefied(res.getString("modification_date"));
	            doc.setParentID(res.getInt("parent_id"));
	            doc.setIsdeleted(res.getBoolean("isdeleted"));
	            doc.setIsopened(res.getBoolean("isopened"));
	            doc.setOpenedBy(res.getInt("opendby"));
	            doc.setName(res.getString("document_name"));
	            doc.setPageCount(res.getInt("pages"));
	            doc.setRole(res.getInt("role"));
	            doc.setTimeToLive(res.getString("ttl"));
	            doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	            doc.setSize(res.getInt("doc_size"));
	            doc.setDocTypeName(res.getString("doctype_name"));
	            doc.setFolderPath(res.getString("folder_path"));
	            v.add(doc);
	         }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally {
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);
  }
  
  /**
   * Previous page of a stored search. This signature takes the table name before the user id, the
   * reverse of the first and next page methods, so callers must watch argument order.
   */
  @Override
  public Vector getSearchResultsPrevPage2(String searchTableName, int userId,long documentID, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    inDocument doc;
    CacheConnection conn = null;
    try
    {
    	conn = getConnection();
	    call = conn.prepareCall("{call sp_getsearchPrevPage(?,?,?,?)}");
	    searchTableName =  searchTableName.replaceAll("-", "_");
	    call.setString(1, searchTableName);
	    call.setLong(2, documentID);
	    call.setInt(3, userId);
	    call.setBoolean(4, searcWithinUnreachableDocs);
	    res = call.executeQuery();
	    
	    while(res.next())
	    {
	     doc = new inDocument();
	      doc.setId(res.getLong("document_id"));
	      doc.setDescription(res.getString("description"));
	      doc.setDocTypeId(res.getInt("doctype_id"));
	      doc.setCreator(res.getInt("creator_id"));
	      doc.setDateCreated(res.getString("create_date"));
	      doc.setDateModefied(res.getString("modification_date"));
	      doc.setParentID(res.getInt("parent_id"));
	      doc.setIsdeleted(res.getBoolean("isdeleted"));
	      doc.setIsopened(res.getBoolean("isopened"));
	      doc.setOpenedBy(res.getInt("opendby"));
	      doc.setName(res.getString("document_name"));
	      doc.setPageCount(res.getInt("pages"));
	      doc.setRole(res.getInt("role"));
	      doc.setTimeToLive(res.getString("ttl"));
	      doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	      doc.setSize(res.getInt("doc_size"));
	      doc.setDocTypeName(res.getString("doctype_name"));
	      doc.setFolderPath(res.getString("folder_path"));
	      v.add(doc);
	    }
    }
    catch(Exception ex ) 
    {
      ex.printStackTrace();
    }
    finally
    {
    	if(res != null){
            try {
                res.close();
            } catch (Exception e) {
            	res = null;
            }
        }
        
        if(call != null){
            try {
                call.close();
            } catch (Exception e) {
            	call = null;
            }
        }
        
        if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				conn = null;
			}
		}
    }
    return(v);
  }
  
  /**
   * Last page of a stored search. Like the first page, it takes no anchor id.
   */
  @Override
  public Vector getSearchResultsLastPage2(String searchTableName, int userId, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
	    Vector v = new Vector();
	    ResultSet res = null;
	    CallableStatement call = null;
	    inDocument doc;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	        call = conn.prepareCall("{call sp_getsearchLastPage(?,?,?)}");
	        searchTableName =  searchTableName.replaceAll("-", "_");
	        call.setString(1, searchTableName);
	        call.setInt(2, userId);
	        call.setBoolean(3, searcWithinUnreachableDocs);
	        res = call.executeQuery();
	        
	        while (res.next()) {
	        	doc = new inDocument();
	            doc.setId(res.getLong("document_id"));
	            doc.setDescription(res.getString("description"));
	            doc.setDocTypeId(res.getInt("doctype_id"));
	            doc.setCreator(res.getInt("creator_id"));
	            doc.setDateCreated(res.getString("create_date"));
	            doc.setDateModefied(res.getString("modification_date"));
	            doc.setParentID(res.getInt("parent_id"));
	            doc.setIsdeleted(res.getBoolean("isdeleted"));
	            doc.setIsopened(res.getBoolean("isopened"));
	            doc.setOpenedBy(res.getInt("opendby"));
	            doc.setName(res.getString("document_name"));
	            doc.setPageCount(res.getInt("pages"));
	            doc.setRole(res.getInt("role"));
	            doc.setTimeToLive(res.getString("ttl"));
	            doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	            doc.setSize(res.getInt("doc_size"));
	            doc.setDocTypeName(res.getString("doctype_name"));
	            doc.setFolderPath(res.getString("folder_path"));
	            v.add(doc);
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();

	    } finally {
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);
  }
  
/**
 * Lists the creators returned by sp_getCreators as inUsers objects. Failures are logged and give
 * an empty or partial vector.
 */
@Override
public Vector getCreators2() throws SQLException, IOException {
	    Vector v = new Vector();
	    ResultSet res = null;
	    CallableStatement call = null;
	    inUsers user;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	    	call = conn.prepareCall("{call sp_getCreators()}");
	        res = call.executeQuery();
	        v = new Vector();
	        while (res.next()) {
	            // Columns are read by position: the first must be the string and the second the
	            // int passed to the inUsers constructor. Reordering the procedure's select list
	            // changes what lands where.
	            user = new inUsers(res.getString(1), res.getInt(2));
	            v.add(user);
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();

	    } finally {
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);

	}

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
                sInfo.setSize((int) contentSize(rset.getLong("doc_size"), rset.getString("file_id")));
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
                gInfo = new GroupInfo(
                        rset.getInt("group_id"), rset.getString("group_name"),
                        rset.getInt("role_id"), rset.getInt("level"));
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
            doc.setPhysicalPath(res.getString("physical_path"));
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
        return getFormDesignerXML(doctypeID);
    }

    @Override
    public String formDesignerReadInnerHtml(int doctypeID)
            throws SQLException, IOException {
        return formDesignerHtml(doctypeID, false);
    }

    @Override
    public String formDesignerReadOuterHtml(int doctypeID)
            throws SQLException, IOException {
        return formDesignerHtml(doctypeID, true);

    }

    /**
     * The inner or the outer HTML of a document type's form, null when it has none.
     */
    private String formDesignerHtml(int doctypeID, boolean outer) throws SQLException {
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{ call sp_GetFormDesignerHtml(?,?) }");
            call.setInt(1, doctypeID);
            call.setBoolean(2, outer);
            res = call.executeQuery();
            return res.next() ? res.getString(1) : null;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try { res.close(); } catch (Exception ex) { }
            try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
            try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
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
	@Override
	 public Vector wfGetUserWorkFlows(int userID) throws SQLException {
		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call  sp_WFIsUser(?)}");
			  call.setInt(1, userID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // getInt returns 0 for a NULL column, so a missing id shows up as 0 rather than
				  // failing.
				  int wfID = res.getInt("wf_id");
				  int jobID = res.getInt("job_Id");
				  int jobOrder = res.getInt("wfj_order");
				  UserWorkFlow uw = new UserWorkFlow(wfID,jobID,jobOrder);
				  v.add(uw);
			  }
			  
		  }catch (Exception ex)
		  {
			  ex.printStackTrace();
		  }finally
		  {
			  // The result set is still null if anything failed before executeQuery, hence the
			  // check.
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  
		return v;
	}

	@Override
	public Vector getHosts() throws SQLException {
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_getMachines()}");
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Host names are added as plain Strings, NULL included.
				  String h = res.getString("machine_name");
				  v.add(h);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetDocTypes(int wFId, int userId) throws SQLException
	{
	 Vector v = new Vector();
	 ResultSet res = null;
     CallableStatement call = null;
     CacheConnection conn = null;
     try
     {
    	 conn = (CacheConnection)getConnection();
   	     call = conn.prepareCall("{call sp_WF2GetDocTypes(?,?)}");
   	  call.setInt(1, wFId);
   	  call.setInt(2, userId);
   	  res = call.executeQuery();
   	  while(res.next())
   	  {
   		  inDocumentType dt = new WFDocType();
   		  // Numeric columns read as 0 and boolean columns as false when NULL.
   		  dt.setId(res.getInt("doctype_id"));
   		  dt.setName(res.getString("doctype_name"));
   		  dt.setTimed(res.getBoolean("istimed"));
   		  dt.setIsFormDesignerAttached(res.getBoolean("isformdesignerattached"));
   		  dt.setWfId(res.getInt("wf_id"));
   		  dt.setWfName(res.getString("wf_description"));
   		  dt.setMaxTime(res.getInt("maxtime"));
   		  dt.setFolderId(res.getInt("folder_id"));
   		  dt.setFolderPath(res.getString("folder_path"));
   		  dt.setTtl(res.getString("doctype_ttl"));
   		  dt.setTtlAction(res.getInt("doctype_ttlAction"));
   		  // The mask string goes into the object held by the doc type, not into a new one.
   		  dt.getMask().setMask(res.getString("mask"));
		  dt.setRole(res.getInt("role"));

   		  v.add(dt);
   	  }
     }catch (SQLException ex)
     {
    	 ex.printStackTrace();
    	 throw ex;
     }catch (Exception ex)
     {
    	ex.printStackTrace();
    	
     }finally
	  {
		  if(res!=null)
			try {
				res.close();
			} catch (Exception e) 
			{}
		if(call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex = null;
			}
		}
		try
		{
		conn.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			ex= null;
		}
	  }
	 return v;
	}

	@Override
	public Vector wF2GetNewTasks(int taskId, int userId) throws SQLException 
	{
		 Vector v = new Vector();
		 ResultSet res = null;
	     CallableStatement call = null;
	     CacheConnection conn = null;
	     try
	     {
	    	 conn = (CacheConnection)getConnection();
	   	     call = conn.prepareCall("{call sp_wf2getNewTasks(?)}");
	   	  // The procedure's first parameter is the user id, although taskId comes first in the
	   	  // method signature.
	   	  call.setInt(1, userId);
	   	  call.setInt(2, taskId);
	   	  res = call.executeQuery();
	   	  while(res.next())
	   	  {
	   		// The task is built from the result set while it sits on the current row, so
	   		// construction must happen before next() is called again.
	   		WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
	   		  v.add(workFlow2Task);
	   	  }
	     }catch (SQLException ex)
	     {
	    	 ex.printStackTrace();
	    	 throw ex;
	     }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		 return v;
		}

	@Override
	public Vector wF2GetUnusedDocTypes() throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call  sp_wf2getUnUsedDocTypes()}");
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Id and name are read by position, so the procedure must return them as its
				  // first and second columns; the flag passed in is always false.
				  inDocumentType dt = new inDocumentType(
				  res.getInt(1),
				  res.getString(2),
				  false);
				  
				  dt.setIsFormDesignerAttached(res.getBoolean("isFormDesignerAttached"));
				  
				  v.add(dt);
			  }
		  }catch (Exception ex)
		  {
			  ex.printStackTrace();
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2PendTask(int taskID) throws SQLException 
	{
		  Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2PendTask(?)}");
			  call.setInt(1, taskID);
			  res = call.executeQuery();
			  while(res.next())
			  {
				  int userID = res.getInt("user_id");
				  // The Vector holds boxed Integer user ids, one per row, in the order the
				  // procedure returns them.
				  v.add(new Integer(userID));
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  return v;
	}

	@Override
	public Vector wF2GetPendingTasks(int wFId, int jobId) throws SQLException 
	{
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetPendingTasks(?,?)}");
			  // The procedure takes the job id first and the workflow id second, the reverse of
			  // this method's arguments; keep the binding in the procedure's order.
			  call.setInt(1, jobId);
			  call.setInt(2, wFId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
				  v.add(workFlow2Task);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetNewPendingTasks(int wFId, int pendingOrder, int taskID) throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetNewPendingTasks(?,?,?)}");
			  // Bound in the procedure's parameter order (pending order, workflow id, task id),
			  // not in the order of the method arguments.
			  call.setInt(1, pendingOrder);
			  call.setInt(2, wFId);
			  call.setInt(3, taskID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  WorkFlow2Task workFlow2Task = new WorkFlow2Task(res);
				  v.add(workFlow2Task);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetNextUsers(int taskId) throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetNextJobUsers(?)}");
			  call.setInt(1, taskId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // getInt is autoboxed, so the elements are Integer user ids, like those from
				  // wF2PendTask.
				  v.add(res.getInt("user_id"));
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetSynchronizingTasks(int jobId) throws SQLException {
		Vector v = new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_wf2GetSynchronizingTasks(?)}");
			  call.setInt(1, jobId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Task ids are returned boxed as Integer, one per row.
				  int tId = res.getInt("task_id");
				  Integer TId = new Integer(tId);
				  v.add(TId);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetJobs() throws SQLException {
		 Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_wf2getJobs()}");
			  res = call.executeQuery();
			  while(res.next())
			  {
				  int jobId = res.getInt("job_id");
				  String desc = res.getString("description");
				  // One JobInfo per row, holding the job id and description.
				  JobInfo jobInfo = new JobInfo(jobId, desc);
				  v.add(jobInfo);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetJobUsers(int wFId, int JobId) throws SQLException {
		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2AdminGetJobUsers(?,?)}");
			  call.setInt(1, wFId);
			  call.setInt(2, JobId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  int userID = res.getInt("user_id");
				  String userName = res.getString("user_name");
				  // A NULL user name becomes an empty string so UserInfo never receives null; the
				  // other two UserInfo arguments are fixed.
				  if(userName==null)
					  userName="";
				  UserInfo userInfo = new UserInfo(userName,userID,0,false);
				  v.add(userInfo);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetDocTypeWorkFlows(int docTypeID) throws SQLException {
		
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2GetDocTypeWorkFlows(?)}");
			  call.setInt(1, docTypeID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  // Built from the current row of the result set; the next call to next() moves
				  // on.
				  DocTypeWorkFlow wf =  new DocTypeWorkFlow(res);
				  v.addElement(wf);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  
		return v;
	}

	@Override
	public Vector wF2GetAllDoctypes() throws SQLException {
		
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2GetAllDoctypes()}");
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  DocTypeWorkFlow dw = new DocTypeWorkFlow(res);
				  v.addElement(dw);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetJobWorkFlows(int jobID) throws SQLException {

		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{ call sp_WF2GetJobWorkFlows(?)}");
			  call.setInt(1, jobID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  WorkFlow dw = new WorkFlow(res);
				  v.addElement(dw);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}

	@Override
	public Vector wF2GetUserWorkFlows(int userID) throws SQLException {
		  
		Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2Isuser(?)}");
			  call.setInt(1, userID);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  int wfID = res.getInt("wf_id");
				  // getObject returns null for SQL NULL, so the workflow and doc type names can be
				  // null here, unlike user names in wF2GetUsers.
				  String wfName = (String)res.getObject("wf_description");
				  // The procedure's rows are not read for a job, so every entry gets job 1 and
				  // order 1.
				  int jobID=1;
				  int jobOrder = 1;
				  int doctypeID = res.getInt("docType_id");
				  String doctypeName = (String)res.getObject("docType_name");
				  boolean istimed = res.getBoolean("istimed");
				  UserWorkFlow uw = new UserWorkFlow(wfID,jobID,jobOrder);
				  uw.setWfName(wfName);
				  uw.getDocType().setId(doctypeID);
				  uw.getDocType().setName(doctypeName);
				  uw.getDocType().setTimed(istimed);
				  v.add(uw);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		  
		
		return v;
	}

	@Override
	public Vector wF2GetUsers(int wFId) throws SQLException {
		  Vector v= new Vector();
		  ResultSet res = null;
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {
			  conn = (CacheConnection)getConnection();
			  call = conn.prepareCall("{call sp_WF2GetUsers(?)}");
			  call.setInt(1, wFId);
			  res = call.executeQuery();
			  v = new Vector();
			  while(res.next())
			  {
				  int userID = res.getInt("user_id");
				  String userName = res.getString("user_name");
				  // A NULL user name becomes an empty string, as in wF2GetJobUsers.
				  if(userName==null)
					  userName="";
				  UserInfo userInfo = new UserInfo(userName,userID,0,false);
				  v.add(userInfo);
			  }
		  }catch (SQLException ex)
		  {
			  ex.printStackTrace();
			  throw ex;
		  }finally
		  {
			  if(res!=null)
				try {
					res.close();
				} catch (Exception e) 
				{}
			if(call != null)
			{
				try
				{
					call.close();
				}
				catch(Exception ex)
				{
					ex = null;
				}
			}
			try
			{
			conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				ex= null;
			}
		  }
		return v;
	}
        
  @Override
  public Vector wF2GetUserActiveSubs(int wfID, int userId) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_WF2GetUserActiveSubs(?,?)}");
      call.setInt(1, wfID);
      call.setInt(2, userId);
      res = call.executeQuery();  
      v = new Vector();
      String userName;
      while(res.next()){
         int userID = res.getInt("user_id");
         userName = res.getString("user_name");
         // Null names become empty strings so UserInfo never receives null, and every user
         // returned here is marked active.
         if (userName == null)
             userName = "";
         int roleId = res.getInt("role_id");
         UserInfo userInfo = new UserInfo(userName, userID, roleId, true);
         v.add(userInfo);
      }
      // An empty result gives an empty vector, never null; rows keep the order the procedure
      // returns.
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       // If getConnection failed, conn is null and this close throws inside its own try, so the
       // SQLException from the try block is what reaches the caller.
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  
 @Override
 public Vector wF2GetWorkFlows() throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_WF2GetWorkFlows()}");
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         WorkFlow2 workFlow = new WorkFlow2(res);
         v.add(workFlow);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
 
  @Override
  public void initDB(String dbName) throws SQLException, IOException{
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_initDB1}");
    } catch(SQLException ex) {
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
      } catch (Exception ex){
        ex.printStackTrace();
      } 
    } 
  }  
  
  @Override
  public Vector getCaptureModules() throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_getCaptureWizzard(?)}");
      call.setInt(1, -1);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         Module workFlow = new Module(res);
         v.add(workFlow);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  
  @Override
  public Vector getCaptureModuleDocTypes(int captureId) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_GetCaptureWizzardDocTypes(?)}");
      call.setInt(1, captureId);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         // Page count and order are taken as the procedure returns them; the vector holds them as
         // ModuleDocType under the inDocumentType type.
         inDocumentType dt = new ModuleDocType(res.getInt("doctype_id"),res.getString("doctype_name"),res.getInt("pages"),res.getInt("doctype_order"));   
         v.add(dt);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  @Override
  public Vector getCaptureModuleIndices(int docTypeID, int captureID) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_GetCaptureWizzardIndexes(?,?)}");
      call.setInt(1, docTypeID);
      call.setInt(2, captureID);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
        // Arguments follow the order of the ModuleIndex constructor, and the column names must
        // match those the procedure returns.
        inIndex workFlow = new ModuleIndex(res.getString("def_Value"), 
                                           res.getInt("Index_Id"),
                                           res.getInt("Index_type"),
                                           res.getString("index_name"),
                                           res.getBoolean("unique1"),
                                           res.getBoolean("nullable"),
                                           res.getString("constraints"),
                                           res.getInt("index_order"),
                                           res.getInt("wdi_id"),
                                           res.getInt("capture_id"),
                                           res.getInt("incremental"));
        v.add(workFlow);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector getNodeSecurityUsersInfo(int nodeId, int userID) throws SQLException{
    NodeUser nodeUser = null;
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_getNodeSecurityUsersInfo(?,?)}");
      v = new Vector();
      call.setInt(1, nodeId);
      call.setInt(2, userID);
      res = call.executeQuery();
      while (res.next()){
        // The groups column is passed on as the single string the procedure returns. The document
        // and storage variants below build the same objects, taking a long id instead.
        nodeUser = new NodeUser(res.getInt("uid"),
                                res.getString("username"),
                                res.getString("groups"),
                                res.getInt("role"));
        v.addElement(nodeUser);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector getDocumentSecurityUsersInfo(long docId, int userID) throws SQLException{
    NodeUser nodeUser = null;
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_getDocSecurityUsersInfo(?,?)}");
      v = new Vector();
      call.setLong(1, docId);
      call.setInt(2, userID);
      res = call.executeQuery();
      while (res.next()){
        nodeUser = new NodeUser(res.getInt("uid"),
                                res.getString("username"),
                                res.getString("groups"),
                                res.getInt("role"));
        v.addElement(nodeUser);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector getStorageSecurityUsersInfo(long storageId, int userID) throws SQLException{
    NodeUser nodeUser = null;
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_getStorageSecurityUsersInfo(?,?)}");
      v = new Vector();
      call.setLong(1, storageId);
      call.setInt(2, userID);
      res = call.executeQuery();
      while (res.next()){
        nodeUser = new NodeUser(res.getInt("uid"),
                                res.getString("username"),
                                res.getString("groups"),
                                res.getInt("role"));
        v.addElement(nodeUser);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

    @Override
    public Vector<LogInfo> getLog(String selectedServers, String selectedUsers, String selectedUserHosts, String timeBefore, String timeAfter, String selectedOperations, int done) throws SQLException {
        Vector<LogInfo> v = new Vector<LogInfo>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_GetLog(?,?,?,?,?,?,?,?)}");
            call.setString(1, selectedServers);
            call.setString(2, selectedUsers);
            call.setString(3, selectedUserHosts);
            call.setString(4, timeBefore);
            call.setString(5, timeAfter);
            call.setString(6, selectedOperations);
            call.setInt(7, done);
            // Type 4 is java.sql.Types.INTEGER.
            call.registerOutParameter(8, 4);
            res = call.executeQuery();
            while(res.next()){
                LogInfo logInfo = new LogInfo(res.getInt("LOG_ID"), res.getString("LOG_DATE"), res.getInt("OP_ID"), res.getString("Op_Name"), res.getString("PARAMETERS"), res.getString("USERHOST"), res.getString("SERVERMACHINE"), res.getInt("USER_ID"),
                        res.getString("User_Name"), res.getBoolean("DONE"), res.getString("OLDVERSION"),res.getString("NEWVERSION"),res.getString("DOCUMENT_NAME"));
                v.add(logInfo);
            }

            // Output parameters are read only after all result rows have been consumed, as JDBC
            // requires for calls that also return rows.
            call.getInt(8);
            return v;
        } catch(SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception ex) {}
            }
            if (call != null)
                try {
                call.close();
            }
            catch (Exception ex) {
                call = null;
            }
            ;
            try {
                conn.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

  @Override
  public Vector<OperationInfo> getOperations() throws SQLException{
    Vector<OperationInfo> v = new Vector<OperationInfo>();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_GetOperations}");
      res = call.executeQuery();
      boolean b;
      while(res.next()){
         // The log column is read in its own try, so a result without it, or with an unreadable
         // value, gives false instead of failing the whole list.
         try {
           b = res.getBoolean("log");
         } catch (SQLException ex){
           b = false;
         }
         OperationInfo operationInfo = new OperationInfo(res.getInt("op_id"), res.getString("op_name"), res.getString("parameters"), b);
         v.add(operationInfo);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  
  @Override
  public Vector<IndexConstraint> wf2GetIndexConstraints(long indexId, int wfId) throws SQLException{
    Vector<IndexConstraint> v = new Vector<IndexConstraint>();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call Sp_Wf2GetIdxCons(?,?)}");
      call.setLong(1, indexId);
      call.setInt(2, wfId);
      res = call.executeQuery();
      while(res.next()){
          IndexConstraint indexConstraint = new IndexConstraint(res.getInt("constraint_id"), res.getString("constraint_name"));
          v.add(indexConstraint);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector<GroupInfo> wf2GetConstraintGroups(int constraintId) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call Sp_Wf2GetIdxConsAllGroups(?)}");
      call.setInt(1, constraintId);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         int groupID = res.getInt("group_id");
         String groupName = res.getString("group_name");
         int roleID = res.getInt("role_id");
         int groupLevel = res.getInt("group_level");
         // One GroupInfo per row, carrying the group level as returned; the vector is filled raw,
         // so element types rest on the Vector<GroupInfo> return type alone.
         GroupInfo groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
         v.add(groupInfo);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector<UserInfo> wf2GetConstraintUsers(int constraintId) throws SQLException{
    Vector<UserInfo> v = new Vector<UserInfo>();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call Sp_Wf2GetIdxConsAllUsr(?)}");
      call.setInt(1, constraintId);
      res = call.executeQuery();  
      v = new Vector();
      String userName;
      while(res.next()){
         res.getLong("user_id");
         userName = res.getString("user_name");
         // Null names become empty strings. Unlike wF2GetUserActiveSubs, the active flag is taken
         // from the row.
         if (userName == null)
           userName = "";
         
         int roleId = res.getInt("role_id");
         int userDbId = res.getInt("user_id");
         boolean active = res.getBoolean("active");
         
         UserInfo userInfo = new UserInfo(userName, userDbId, roleId, active);
         v.add(userInfo);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
    @Override
    public void backup(String userName, String password, String hostName, int port, String dbname, String DBUrl, String driver, boolean isTape, String fileName) throws SQLException,ClassNotFoundException{
        // The backup runs over its own DriverManager connection to the master database on
        // hostName:port, outside the pool. For host dbhost and port 1433 the URL ends
        // "dbhost:1433;DatabaseName=master".
        String dBUrl = "jdbc:microsoft:SQLServer://";
            dBUrl += hostName;
            dBUrl += ":";
            dBUrl += port;
            dBUrl += ";DatabaseName=master";
        //connection
        PreparedStatement stmt = null;
        Connection connection = null;
        try{
          // Loading the driver class registers it with DriverManager before the connection is
          // requested.
          Class.forName(driver);
          connection = DriverManager.getConnection(dBUrl,userName,password);
          String sql = null;
          // quotes in the file name are doubled so it stays one SQL string literal
          // and the database name is written as one bracketed identifier
          if (isTape){
            // The Windows device namespace prefix turns a name such as Tape0 into \\.\Tape0.
            String fName = "\\\\.\\" + fileName;
            sql = "BACKUP DATABASE "+quoteIdentifier(dbname)+" to tape = '"+fName.replace("'", "''")+"'";
          }else{
            sql = "BACKUP DATABASE "+quoteIdentifier(dbname)+" to disk = '"+String.valueOf(fileName).replace("'", "''")+"'";
          }
          stmt = connection.prepareCall(sql);
          stmt.execute();
        } catch(SQLException ex) {
          ex.printStackTrace();
          throw ex;
        } finally {
          // Either may still be null if the failure came earlier. The resulting exception is
          // caught and printed, so it cannot hide the original one.
          try {stmt.close();}catch (Exception ex) {ex.printStackTrace();}
          try {connection.close();}catch (Exception ex){ex.printStackTrace();}
        }
  }

  /**
   * Wraps the name in brackets and doubles any closing bracket, so "a]b" becomes "[a]]b]"; a null
   * name becomes "[null]".
   */
  private static String quoteIdentifier(String name) {
    return "[" + String.valueOf(name).replace("]", "]]") + "]";
  }
   @Override
   public void addPageToStorageDetail(long storageId, inPage page) throws SQLException{
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_addPageToStorageDetail(?,?,?,?,?,?)}");
      String name = page.getName();    
      long size = page.getSize();
      String description = page.getDescription();
      String virtualName = page.getVirtualName();
      
      call.setLong(1,storageId); 
      call.setString(2,name);
      // A null or empty description is sent as SQL NULL rather than an empty byte array. Otherwise
      // the string is encoded with the platform default charset, which getStorageDetail relies on
      // when decoding.
      if(description == null ||description == "" || description.length() == 0 ){
        byte b[] = null;
        call.setBytes(3,b);
      }else 
        call.setBytes(3,description.getBytes());
      call.setLong(4,size);
      call.setString(5,virtualName);
      call.registerOutParameter(6,java.sql.Types.INTEGER);
      call.execute();
      // Output parameter 6 holds the id the procedure assigned. It can only be read after execute,
      // and it is written back into the caller's page object.
      int pageId = call.getInt(6);
      page.setId(pageId);
     }catch(SQLException ex) {
           ex.printStackTrace();
           throw ex;
        } finally {
          try {call.close();}catch (Exception ex) {ex.printStackTrace();}
          try {conn.close();}catch (Exception ex){ex.printStackTrace();}
       } 
   }
      @Override
      public Vector getStorageDetail(long storageID) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    ResultSet res2 = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    CallableStatement call2 = null;    
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_getStorageDetail(?)}");
      call.setLong(1, storageID);
      res = call.executeQuery();
        
      // One statement serves every page row: it is prepared once before the loop and only its
      // parameter changes per row.
      call2 = conn.prepareCall("{call sp_getPageDescription(?)}");  
      while(res.next()){ 
         String desc = null;
         // A failed or empty description lookup leaves desc null for that page, and the row is
         // still added; the error is not passed on.
         try{
            int pid = res.getInt("page_id");
            call2.setInt(1,pid);
            res2 = call2.executeQuery();
            if(res2.next()) {
               // The description is stored as raw bytes. Decoding with the platform default
               // charset matches the encoding used in addPageToStorageDetail, so writer and reader
               // must share the same default or the text changes.
               byte[] b = res2.getBytes(1);
               if (b != null)
                  desc = new String(b);
            }
         }catch(SQLException e) {
         }
         // page_id is read again from the outer row, because the inner query runs on a separate
         // statement and leaves the outer cursor where it was.
         inPage page = new inPage(res.getInt("page_id"), 
         res.getString("page_name"), desc, 
         res.getInt("page_size"), res.getInt("storage_id"),res.getString("virtual_Name"));
         v.addElement(page);
         }
       return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (res2 != null){
         try {
           res2.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
       try {
        call2.close();
       } catch (Exception ex){
        ex.printStackTrace();
        call2 = null;
       }
    }
      }
	
	
	 /**
     Restore the database
    */
   @Override
   public void restore(String userName,
			   String password,
			   String hostName,
			   int port,
			   String dbname,
			   String newDBPassl,
			   String serviceName,
			   boolean isTape,
			   String fileName) throws SQLException,
			   ClassNotFoundException {
		String driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
		
		String dBUrl = "jdbc:microsoft:SQLServer://";
		dBUrl += hostName;
		dBUrl += ":";
		dBUrl += port;
		dBUrl += ";DatabaseName=master";
		
		Connection connection = null;
		PreparedStatement stmt = null;
		try {
			Class.forName(driver);
			connection = DriverManager.getConnection(dBUrl, 
					 userName, 
					 password);
			 
			//restore file list only
			String sql = null;
			if (isTape) {
				String fName = "\\\\.\\" + fileName;
				sql = "Restore filelistonly FROM DISK= " + quoteLiteral(fName);
			}
			else {
				sql = "Restore filelistonly FROM DISK= " + quoteLiteral(fileName);
			}
			
			int folderInt = fileName.lastIndexOf("\\");
			
			if (folderInt < 0) 
				folderInt = fileName.lastIndexOf("/");
			
			
			stmt = connection.prepareCall(sql);
			ResultSet resultset = stmt.executeQuery();
			resultset.next();
			String s1 = resultset.getString(1);
		    resultset.next();
			String s2 = resultset.getString(1);
			try
			{
				stmt.close();
			}
			catch (Exception ex2)
			{
				ex2.printStackTrace();
			}
			try
			{
				connection.close();
			}
			catch (Exception ex3)
			{
				ex3.printStackTrace();
			}
			
			
			String folder = fileName.substring(0, folderInt);
		
			folder += "\\";
			//restore
			if (isTape) {
				String fName = "\\\\.\\" + fileName;
			sql = "RESTORE DATABASE " + quoteName(dbname) + " FROM DISK="+ quoteLiteral(fName) +" with replace," +
			  "move "+ quoteLiteral(s1) +" to " + quoteLiteral(folder + dbname + "_dat.mdf") + " , " + "move " + quoteLiteral(s2) + " to " + quoteLiteral(folder + dbname + "_dat.ldf") + " ";
			}
				else {
					sql = "RESTORE DATABASE " + quoteName(dbname) + " FROM DISK="+ quoteLiteral(fileName) +" with replace," +
					"move "+ quoteLiteral(s1) +" to " + quoteLiteral(folder + dbname + "_dat.mdf") + " , " + "move " + quoteLiteral(s2) + " to " + quoteLiteral(folder + dbname + "_dat.ldf") + " ";
				}
			connection = DriverManager.getConnection(dBUrl, 
					 userName, 
					 password);
			stmt = connection.prepareCall(sql);			
			stmt.execute();
			try
			{
				stmt.close();
			}
			catch (Exception ex10)
			{
				ex10.printStackTrace();
			}
			
			try
			{
				connection.close();
			}
			catch (Exception ex11)
			{
				ex11.printStackTrace();
			}
			
	}//try
	catch (SQLException ex1) {
		ex1.printStackTrace();
		throw ex1;
	}
	catch (ClassNotFoundException ex1) {		
		ex1.printStackTrace();
		throw ex1;
	}
	finally {
		try
		{
			stmt.close();
		}
		catch (Exception ex4)
		{
			ex4.printStackTrace();
		}
		
		try
		{
			connection.close();
		}
		catch (Exception ex5)
		{
			ex5.printStackTrace();
		}
	}
}
   
   
   private static String quoteLiteral(String value) {
	   return "'" + value.replace("'", "''") + "'";
   }
   
   private static String quoteName(String name) {
	   return "[" + name.replace("]", "]]") + "]";
   }
   
   public Vector<String> getTablesNames() throws SQLException {
	   
	   	Vector<String> v = new Vector<String>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_getTablesNames()}");
			
			res = call.executeQuery();		
			
			v = new Vector<String>();
			
			while (res.next()) {	
				String tableName = 
					res.getString("table_name");
									
				v.addElement(tableName);
			}
			return v;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}	
		finally {
			if(res != null) {try {res.close();} catch (Exception ex5) {}}
			if (call != null)
			{
				try 
				{
					call.close();
				}
				catch (Exception ex4)
				{
					ex4 = null;
				}
			}
			
			try
			{
				conn.close();
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
		}		
   }
   
   
    @Override
    public Vector wf2GetUserTasks(int userId, int wfId) throws SQLException {

	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;

	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_wf2getUserTasks(?,?)}");

		call.setInt(1, userId);
		call.setInt(2, wfId);
		
		res = call.executeQuery();

		v = new Vector();
			
		while (res.next()) {	
			WorkFlow2Task workFlowTask = new WorkFlow2Task();
			
			 workFlowTask.setWorkFlowTaskId(res.getInt("wftask_id"));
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
			 
			 v.add(workFlowTask);
		 }
		
		return v;
	}
	
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}
	
	finally {

		if(res != null) {try {res.close();} catch (Exception ex5) {}}
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		do {
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
	}
 
}


@Override
public void search(int userId, inSearchCriteria scr,
		String searchTableName) throws SQLException, IOException {
	   
	    CallableStatement call2 = null;
	    
	    int nodeID = scr.getNodeID();
    	String docTypeID = scr.getDocTypeID();
    	String creatorID = scr.getCreatorID();
    	String creationDateFrom = scr.getCreationDateFrom();
    	String creationDateTo = scr.getCreationDateTo();
    	String modifiedDateFrom = scr.getModifiedDateFrom();
    	String modifiedDateTo = scr.getModifiedDateTo();
    	String description = scr.getDescription();
    	String docName = scr.getDocName();
    	String index = scr.getIndex();
    	boolean deleted = scr.isDeleted();
    	String doctypeIndex = scr.getDoctypeIndex();
    	String taskNumber = scr.getTaskNumber();
    	String pageDesc = scr.getPageDescription();
	   
	    CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			conn = getConnection();
			
			
			call2 = conn.prepareCall("{call sp_getrdn(?,?,?,?,?)}");
			
			call2.setInt(1, userId);
			call2.setInt(2, 3);
			
			
			call2.registerOutParameter(3, java.sql.Types.INTEGER);
			call2.registerOutParameter(4, java.sql.Types.INTEGER);
			call2.registerOutParameter(5, java.sql.Types.INTEGER);
			
			
			call = conn.prepareCall("{call sp_search(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			
			call.setInt(1, nodeID);
			call.setString(2, docTypeID);
			call.setString(3, creatorID);
			call.setString(4, creationDateFrom);
			call.setString(5, creationDateTo);
			call.setString(6, modifiedDateFrom);
			call.setString(7, modifiedDateTo);
			if(description != null)
			{
				description = description.replaceAll("description like", "");
				description = description.replaceAll("%", "*");
				description = " regexp_like(description, " + description + ")" ;
			}
			call.setString(8, description);
			if(docName != null)
			{
				docName = docName.replaceAll("document_name like", "");
				docName = docName.replaceAll("%", "*");
				docName = " regexp_like(document_name, " + docName + ")" ;
			}
			call.setString(9, docName);
			if(index != null)
			{
				index = index.replaceAll("index_value like", "");
				index = index.replaceAll("%", "*");
				index = " regexp_like(index_value, " + index + ")" ;
			}
			call.setString(10, index);
			call.setBoolean(11, deleted);
			call.setString(12, doctypeIndex);	
			call.setString(13, taskNumber);
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(14, searchTableName);
			call.registerOutParameter(15, java.sql.Types.BIT);
			call.setInt(16, userId);
			if(pageDesc != null)
			{
				pageDesc = pageDesc.replaceAll("like", "");
				pageDesc = pageDesc.replaceAll("%", "*");
				pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")" ;
			}
			call.setString(17, pageDesc);
			call.setInt(18, 1);
			call.setInt(19, 2);
			

			call.execute();
			
			call.getBoolean(15);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}	
		finally {
			try
			{
				call.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
			}
			
			
			try
			{
				call2.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}		
}


@Override
public void searchV4(int userId, int nodeId, String where, String searchTableName, 
		int isDeleteFiles, int lastVersionOnly) throws SQLException, IOException {
   
   
   CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_searchV4(?,?,?,?,?,?)}");
		
		call.setInt(1, userId);
		call.setInt(2, nodeId);
		
		searchTableName = searchTableName.replaceAll("-", "_");
		call.setString(3, searchTableName);
		where = where.replace("\"", "'");
		call.setString(4, where);
		
		call.setInt(5, isDeleteFiles);
		call.registerOutParameter(6, java.sql.Types.BIT);
		call.execute();
		
		call.getBoolean(6);
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		try
		{
			call.close();
			;
		}
		catch (Exception ex1)
		{
			ex1.printStackTrace();
		}
		
		
		
		try
		{
			conn.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}		
}


@Override
public void searchwithinhitlist(inSearchCriteria scr,
		String searchTableName) throws SQLException, IOException {
   
    int nodeID = scr.getNodeID();
	String docTypeID = scr.getDocTypeID();
	String creatorID = scr.getCreatorID();
	String creationDateFrom = scr.getCreationDateFrom();
	String creationDateTo = scr.getCreationDateTo();
	String modifiedDateFrom = scr.getModifiedDateFrom();
	String modifiedDateTo = scr.getModifiedDateTo();
	String description = scr.getDescription();
	String docName = scr.getDocName();
	String index = scr.getIndex();
	boolean deleted = scr.isDeleted();
	String doctypeIndex = scr.getDoctypeIndex();
	String taskNumber = scr.getTaskNumber();
	String pageDesc = scr.getPageDescription();
   
    CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_searchwithinhitlist(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
		
		call.setInt(1, nodeID);
		call.setString(2, docTypeID);
		call.setString(3, creatorID);
		call.setString(4, creationDateFrom);
		call.setString(5, creationDateTo);
		call.setString(6, modifiedDateFrom);
		call.setString(7, modifiedDateTo);
		if(description != null)
		{
			description = description.replaceAll("description like", "");
			description = description.replaceAll("%", "*");
			description = " regexp_like(description, " + description + ")" ;
		}
		call.setString(8, description);
		if(docName != null)
		{
			docName = docName.replaceAll("document_name like", "");
			docName = docName.replaceAll("%", "*");
			docName = " regexp_like(document_name, " + docName + ")" ;
		}
		call.setString(9, docName);
		if(index != null)
		{
			index = index.replaceAll("index_value like", "");
			index = index.replaceAll("%", "*");
			index = " regexp_like(index_value, " + index + ")" ;
		}
		call.setString(10, index);
		call.setBoolean(11, deleted);
		call.setString(12, doctypeIndex);	
		call.setString(13, taskNumber);
		if(pageDesc != null)
		{
			pageDesc = pageDesc.replaceAll("like", "");
			pageDesc = pageDesc.replaceAll("%", "*");
			pageDesc = "regexp_like(utl_raw.cast_to_varchar2(page_description), " + pageDesc + ")" ;
		}
		call.setString(14, pageDesc);
		searchTableName = searchTableName.replaceAll("-", "_");
		call.setString(15, searchTableName);
		

		call.execute();
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		try
		{
			call.close();
			;
		}
		catch (Exception ex1)
		{
			ex1.printStackTrace();
		}
		
		try
		{
			conn.close();
		}
		catch (Exception ex1)
		{
			ex1.printStackTrace();
		}
	}		
}

@Override
public int getDocTypeSecurity(int docTypeId, int userId) throws SQLException {

	CallableStatement call = null;
	CacheConnection conn = null;
	
	int res = 0;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{?= call dbo.sp_getDoctypeSecurity(?,?)}");
		
		call.registerOutParameter(1, java.sql.Types.INTEGER);
		call.setInt(2, docTypeId);
		call.setInt(3, userId);
		call.execute();
		
		res = call.getInt(1);
		
		return res;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
		
	}		
}

@Override
public int getIndexSecurity(long indexId, int userId)
		 throws SQLException {

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = 0;
	
	try  {
		conn = getConnection();
		
		call = conn.prepareCall("{?= call dbo.sp_getIndexSecurity(?,?)}");
		
		call.registerOutParameter(1, java.sql.Types.INTEGER);
		call.setLong(2, indexId);
		call.setInt(3, userId);
		call.execute();
		
		res = call.getInt(1);
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
	}		
	return res;
}







@Override
public Vector getDocTypeGroupSecurityInfo(int docType) throws SQLException {
	
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_getDocTypeGroupsSecurity(?)}");
		
		call.setInt(1, docType);
		
		res = call.executeQuery();
		
		while (res.next()) {
			int group_id = res.getInt("group_id");
			String group_name = res.getString("group_name");
			int role = res.getInt("role");
			
			DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(
				docType, group_id, group_name, role);
			v.add(sec);
		}
		
		return v;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}
	finally {
		
		if(res != null) {try {res.close();} catch (Exception ex5) {;}}
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
		
	}			
}

@Override
public Vector getAbsoluteDocTypeGroupSecurityInfo(int docType) throws SQLException {
	
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_getDocTypeAbsGrpsSecurity(?)}");
			
			call.setInt(1, docType);
			
			 
			res = call.executeQuery();
			
			while (res.next()) {
				int group_id = res.getInt("group_id");
				String group_name = res.getString("group_name");
				int role = res.getInt("roleVal");
				
				DocTypeGroupSecurityInfo sec = new DocTypeGroupSecurityInfo(
					docType, group_id, group_name, role);
				v.add(sec);
			}
			
			return v;
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			
			if(res != null) {try {res.close();} catch (Exception ex5) {;}}
			
			if (call != null)
			{
				try 
				{
					call.close();
				}
				catch (Exception ex4)
				{
					ex4 = null;
				}
			}
			
			do
			{
				try
				{
					conn.close();
					;
				}
				catch (Exception ex1)
				{
					ex1.printStackTrace();
					ex1 = null;
				}
		  }while(false);
		}			
} 


@Override
public Vector getIndexGroupSecurityInfo(long indexId)
		throws SQLException {
	
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_getIndexGroupsSecurity(?)}");
		
		call.setLong(1, indexId);
		
		res = call.executeQuery();
		
		while (res.next()) {
			int group_id = res.getInt("group_id");
			String group_name = res.getString("group_name");
			int role = res.getInt("role");
			
			IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(
				indexId, group_id, group_name, role);
			v.add(sec);
		}
		
		return v;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}	
	finally {
		
		if(res != null) {try {res.close();} catch (Exception ex5) {;}}
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
		
	}			
	
}

@Override
public Vector getAbsoluteIndexGroupSecurityInfo(
		long indexId) throws SQLException {
 
	Vector v = new Vector();
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	
	try {
		conn = getConnection();
		
		call = conn.prepareCall("{call sp_getIndexAbsGrpsSecurity(?)}");
		
		call.setLong(1, indexId);
		
		res = call.executeQuery();
		
		while (res.next()) {
			int group_id = res.getInt("group_id");
			String group_name = res.getString("group_name");
			int role = res.getInt("roleVal");
			
			IndexGroupSecurityInfo sec = new IndexGroupSecurityInfo(
				indexId, group_id, group_name, role);
			v.add(sec);
		}
		
		return v;
	}
	catch (SQLException ex) {
		ex.printStackTrace();
		throw ex;
	}
	finally {
		
		if(res != null) {try {res.close();} catch (Exception ex5) {;}}
		
		if (call != null)
		{
			try 
			{
				call.close();
			}
			catch (Exception ex4)
			{
				ex4 = null;
			}
		}
		
		do
		{
			try
			{
				conn.close();
				;
			}
			catch (Exception ex1)
			{
				ex1.printStackTrace();
				ex1 = null;
			}
	  }while(false);
	}				
}
	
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
            call = conn.prepareCall("{call sp_wf2getUserTasks(?,0)}");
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
            call = conn.prepareCall("{?= call dbo.sp_getFolderPath(?,?,?)}");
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
    
    @Override
    public String getNodePath2(int nodeId) throws SQLException {
        return getNodePath(nodeId);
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



    @Override
    public String wF2SendToNextJob(int taskId, int userId) throws SQLException {

        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{ call sp_WF2SendToNextJob(?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            // The procedure's third parameter is an output string. It is readable only after
            // execute().
            call.registerOutParameter(3, Types.VARCHAR);
            call.execute();
            String res = call.getString(3);
            return res;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            // If getConnection() threw, `call` is still null. The NullPointerException from
            // close() is caught here, so the original SQLException is still the one rethrown.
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

    @Override
    public Vector wf2GetConstraintDetRels(int wfId) throws SQLException {
        Vector v = new Vector();
        Vector v1 = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall(
                    "{ call sp_getWf2ConstraintDetRels(?) }");
            call.setInt(1, wfId);
            res = call.executeQuery();

            while (res.next()) {
                v1 = new Vector();
                // Each row becomes a four-element vector in the order det1, relation, det2, next
                // job ID. Readers index it by position, so this order must not change.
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
            // No matching rows gives an empty vector, not null.
            return v;
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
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

    @Override
    public Vector getAllReports(int clientID) throws SQLException {
        // Stays null if the connection or the call fails before the loop. Callers must handle null
        // as well as an empty vector.
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            // clientID is not passed to the procedure, so the list covers every report it returns.
            call = conn.prepareCall("{call sp_getAllReports}");
            res = call.executeQuery();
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
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return v;
    }

    @Override
    public Hashtable getNodeEmployeeReports(int clientID, int nodeID) throws SQLException {
        Hashtable htItems = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeEmployeeReports(?,?)}");
            // The procedure takes the node first and the client second, the reverse of this
            // method's signature.
            call.setInt(1, nodeID);
            call.setInt(2, clientID);
            res = call.executeQuery();

            while (res.next()) {
                FieldSet item = new FieldSet();
                int id = res.getInt("REPORT_ID");
                item.setField("reportID", id);
                item.setField("reportName", res.getString("REPORT_NAME"));
                item.setField("procName", res.getString("PROCNAME"));
                // Rows are keyed by REPORT_ID, so a repeated ID keeps only the last row. The int
                // key is autoboxed to Integer, and lookups must use Integer keys too.
                htItems.put(id, item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return htItems;
    }

    @Override
    public Vector getNodeAndNotNodeReports(int clientID, int nodeID) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            // This runs on a separate pooled connection that getNodeReports opens and closes
            // itself. The connection held here is used only for the not-node query.
            Vector vecNodeReports = getNodeReports(clientID, nodeID);
            call = conn.prepareCall("{call sp_getNotNodeReports(?)}");
            call.setInt(1, nodeID);
            res = call.executeQuery();

            Vector vecNotNodeReports = new Vector();
            while (res.next()) {
                // Reports not linked to the node carry node ID 0 and a null node name.
                JNodeReport bean = new JNodeReport(0, null, res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNotNodeReports.add(bean);
            }

            // Both are closed early. The finally block closes them again, which JDBC treats as a
            // no-op on closed objects.
            res.close();
            call.close();

            // Result layout is index 0 for the node's reports and index 1 for the other reports.
            // Both are added only after both queries succeed, so after a failure the vector is
            // empty rather than a pair.
            v.add(vecNodeReports);
            v.add(vecNotNodeReports);

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return v;
    }

    @Override
    public Vector getAllNodeReports(int clientID) throws SQLException {
        // Same contract as getAllReports: null on early failure, otherwise the rows read so far.
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getAllNodeReports}");
            res = call.executeQuery();
            v = new Vector();

            while (res.next()) {

                JNodeReport bean = new JNodeReport(
                        res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                v.add(bean);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return v;
    }

    @Override
    public Vector getNodeReports(int clientID, int nodeID) throws SQLException {
        Vector vecNodeReports = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReports(?)}");
            call.setInt(1, nodeID);
            res = call.executeQuery();

            while (res.next()) {
                JNodeReport bean = new JNodeReport(
                        res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"));
                vecNodeReports.add(bean);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return vecNodeReports;
    }

    @Override
    public void updateNodeReports(int clientID, int nodeID, String selectedReps) throws SQLException {

        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{ call sp_updateNodeReports(?,?)}");
            call.setInt(1, nodeID);
            // The selected reports go as one string. Its format is whatever sp_updateNodeReports
            // parses.
            call.setString(2, selectedReps);

            call.execute();

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        	try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }

    }

    @Override
    public Vector getAllNodeEmployeeReports(int clientID) throws SQLException {
        // Null on early failure. The trailing 0 fills the role slot, which this query does not
        // supply.
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getAllNodeEmployeeReports}");
            res = call.executeQuery();
            v = new Vector();

            while (res.next()) {
                JNodeEmployeeReport bean = new JNodeEmployeeReport(
                        res.getInt("NODE_ID"), res.getString("NODE_NAME"),
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"), 0);
                v.add(bean);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return v;
    }

    @Override
    public Vector getReportAndNotReportEmployees(int clientID, int nodeID, int reportID) throws SQLException {
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            call = conn.prepareCall("{call sp_getNodeReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            res = call.executeQuery();
            Vector vecReportEmployees = new Vector();

            while (res.next()) {
                JNodeEmployeeReport bean = new JNodeEmployeeReport(
                        0, null,
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"),
                        res.getInt("REPORT_ID"), res.getString("REPORT_NAME"), 0);
                vecReportEmployees.add(bean);
            }
            // The first result set and statement are closed before `call` is reassigned. Otherwise
            // the finally block would close only the second statement.
            res.close();
            call.close();
            call = conn.prepareCall("{call sp_getNodeNotReportEmployees(?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            res = call.executeQuery();

            Vector vecNotReportEmployees = new Vector();
            while (res.next()) {
                // Employees without the report carry 0 and null for the report fields and keep
                // ROLE_VALUE. Employees in the first list get role 0.
                JNodeEmployeeReport bean = new JNodeEmployeeReport(
                        0, null,
                        res.getInt("EMPLOYEE_ID"), res.getString("EMPLOYEE_NAME"),
                        0, null, res.getInt("ROLE_VALUE"));
                vecNotReportEmployees.add(bean);
            }

            res.close();
            call.close();

            // Index 0 holds the employees linked to the report and index 1 the rest. Any failure
            // leaves the vector empty.
            v.add(vecReportEmployees);
            v.add(vecNotReportEmployees);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ee) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return v;
    }

    @Override
    public void updateReportEmployees(int clientID, int nodeID, int reportID, String selectedReps) throws SQLException {

        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{ call sp_updateReportEmployees(?,?,?)}");
            call.setInt(1, nodeID);
            call.setInt(2, reportID);
            // The selection is passed as a single string, in the format sp_updateReportEmployees
            // expects.
            call.setString(3, selectedReps);

            call.execute();

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        	try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }

    }

    @Override
    public int addReportPageSource(int clientID, JReportPageSource bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        // Stays -1 only if execute() never returns. getInt() yields 0 when the output parameter is
        // SQL NULL.
        int ID = -1;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{call sp_addReportPageSource(?,?,?,?,?)}");
            call.setString(1, bean.getName());
            // Width and height are sent as strings, not numbers.
            call.setString(2, bean.getWidth());
            call.setString(3, bean.getHeight());
            call.setInt(4, bean.getOrientation());
            call.registerOutParameter(5, Types.INTEGER);
            call.execute();
            ID = call.getInt(5);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        	try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
        return ID;
    }

    public Vector getProcParams(String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        // Obtaining the connection and preparing the call happen outside the try. Failures there
        // propagate to the caller.
        conn = getConnection();
        Vector v = new Vector();
        call = conn.prepareCall("{call sp_getProcedureParams(?)}");
        call.setString(1, procName);
        try {
            // Query errors are printed and not rethrown, so a failure mid-read returns the
            // parameters collected so far.
            ResultSet res = call.executeQuery();
            while (res.next()) {
                JRepProcParam param = new JRepProcParam();
                param.setId(res.getInt("param_id"));
                param.setName(res.getString("param_name"));
                param.setVirtualName(res.getString("PARAM_VIRTUALNAME"));
                param.setDefValue(res.getString("PARAM_DEFAULTVALUE"));
                param.setDataType(res.getInt("param_type"));
                param.setStatus(res.getInt("param_status"));
                // Position comes from param_position. The list keeps the row order the procedure
                // returns.
                param.setOrder(res.getInt("param_position"));
                param.setNullable(res.getInt("PARAM_NULLABLE"));

                v.add(param);
            }
            return v;
        } catch (SQLException ex) {
            ex.printStackTrace();
            ex.getErrorCode();
        } finally {
            conn.close();
        }
        return v;
    }

    @Override
    public boolean updateReportParams(int clientID, JRepProcParam param) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        conn = getConnection();
        try {
            // The seven placeholders are positional, so the setter order below must match the
            // procedure's parameter list.
            call = conn.prepareCall("{call sp_updateReportParam(?,?,?,?,?,?,?)}");
            call.setInt(1, param.getId());
            call.setInt(2, param.getReportID());
            call.setString(3, param.getVirtualName());
            call.setString(4, param.getDefValue());
            call.setInt(5, param.getStatus());
            call.setInt(6, param.getNullable());
            call.setInt(7, param.getDataType());
            call.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        	try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
        // Returns true whenever no SQLException was raised. A failure surfaces only as the
        // exception.
        return true;
    }

    @Override
    public void updateReportPageSource(int clientID, JReportPageSource bean) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall(
                    "{ call sp_updateReportPageSource(?,?,?,?,?)}");
            call.setInt(1, bean.getID());
            call.setString(2, bean.getName());
            call.setString(3, bean.getWidth());
            call.setString(4, bean.getHeight());
            call.setInt(5, bean.getOrientation());

            call.execute();

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        	try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    @Override
    public boolean deleteReportPageSource(int clientID, int id) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = false;

        try {
            conn = getConnection();
            // The int id is concatenated into the statement text rather than bound as a parameter.
            PreparedStatement pStatment = conn.prepareStatement("DELETE FROM PAGESOURCE WHERE PAGESOURCE_ID = " + id);
            int deletedRows = pStatment.executeUpdate();
            // True when at least one row was removed, false when no row has that ID.
            res = (deletedRows != 0) ? true : false;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {

            if (call != null) {
                try {
                    call.close();
                } catch (Exception ee) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ee) {
                }
            }
        }
        return res;
    }

	@Override
	public boolean isReportPageSourceUsed(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*)  FROM REPORT WHERE PAGESOURCE_ID = "
							+ id);
			ResultSet rs = pStatment.executeQuery();
			// COUNT(*) always yields exactly one row, so the result of next() does not need
			// checking.
			rs.next();

			int count = rs.getInt(1);
			// Any number of referencing reports above zero marks the page source as used.
			if (count != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			// The failure is printed and then rethrown, so callers still see it.
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		return res;
	}

	@Override
	public int addReportHeaderFooterMaster(int clientID,
			JReportHeaderFooterMaster bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int masterID = -1;
		try {
			conn = getConnection();
			// The placeholder count must match the five parameters below. The fifth is the output
			// slot that receives the new master ID.
			call = conn.prepareCall("{ call sp_addReportHFMaster(?,?,?,?,?)}");
			call.setInt(1, bean.getKind());
			call.setString(2, bean.getName());
			call.setString(3, bean.getBackgroundColor());
			call.setString(4, bean.getBorder());
			// The out parameter must be registered before execute, and it is read back from the
			// same position afterwards.
			call.registerOutParameter(5, Types.INTEGER);

			call.execute();

			masterID = call.getInt(5);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		return masterID;
	}

	@Override
	public void updateReportHeaderFooterMaster(int clientID,
			JReportHeaderFooterMaster bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_updateReportHFMaster(?,?,?,?)}");
			// The row is identified by the bean's ID. Kind is not passed, so this call sends only
			// name, colour and border.
			call.setInt(1, bean.getID());
			call.setString(2, bean.getName());
			call.setString(3, bean.getBackgroundColor());
			call.setString(4, bean.getBorder());
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}

	@Override
	public boolean deleteReportHeaderFooterMaster(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_MASTER  WHERE RHFM_ID = "
							+ id);
			// The number of rows removed decides the result. 0 means no detail master had that ID.
			int deletedRows = pStatment.executeUpdate();

			// True when the ID matched at least one row. An unknown ID gives false rather than an
			// exception.
			if (deletedRows != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return res;
	}

	@Override
	public boolean isReportHeaderMasterUsed(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			// Counts reports that use this master as their header. Footer use is checked
			// separately below.
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTHEADER_ID = "
							+ id);
			ResultSet rs = pStatment.executeQuery();
			rs.next();

			int count = rs.getInt(1);
			if (count != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return res;
	}

	@Override
	public boolean isReportFooterMasterUsed(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			// Counts reports that use this master as their footer. A master used only as a header
			// returns false here.
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*) FROM REPORT WHERE REPORTFOOTER_ID = "
							+ id);
			ResultSet rs = pStatment.executeQuery();
			rs.next();

			int count = rs.getInt(1);
			if (count != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return res;
	}

	@Override
	public int addReportHeaderFooterDetail(int clientID,
			JReportHeaderFooterDetail bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int detailID = -1;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_addReportHFDetail(?,?,?,?,?,?,?,?)}");
			call.setInt(1, bean.getMasterID());
			call.setInt(2, bean.getLocation());
			call.setString(3, bean.getFont());
			call.setString(4, bean.getDescription());
			call.setString(5, bean.getUrl());
			call.setInt(6, bean.getPostID());
			call.setString(7, bean.getAlign());
			call.registerOutParameter(8, Types.INTEGER);

			call.execute();

			detailID = call.getInt(8);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		return detailID;
	}

	@Override
	public void updateReportHeaderFooterDetail(int clientID,
			JReportHeaderFooterDetail bean) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			// i is advanced before each setter, so positions run from 1 to 7. The order of the
			// setters is the parameter order.
			int i = 0;
			conn = getConnection();
			call = conn
					.prepareCall("{ call ecms_reports.sp_updateReportHFDetail(?,?,?,?,?,?,?)}");

			i++;
			call.setInt(i, bean.getID());
			i++;
			call.setInt(i, bean.getLocation());
			i++;
			call.setString(i, bean.getFont());
			i++;
			call.setString(i, bean.getDescription());
			i++;
			call.setString(i, bean.getUrl());
			i++;
			call.setInt(i, bean.getPostID());
			i++;
			call.setString(i, bean.getAlign());

			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}

	}

	@Override
	public boolean deleteReportHeaderFooterDetail(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_DETAIL  WHERE RHFD_ID = "
							+ id);
			// Same rule as the other deletes: at least one removed row gives true.
			int deletedRows = pStatment.executeUpdate();

			if (deletedRows != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return res;
	}

	public String getReportProcBody(String procName) throws SQLException {
		String s = "";
		ResultSet res = null;

		PreparedStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// sp_helptext returns a procedure's definition as a series of text rows. They are
			// appended in the order they are returned.
			call = conn.prepareCall("{call sp_helptext(?)}");
			call.setString(1, procName);
			res = call.executeQuery();
			while (res.next()) {
				s += res.getString(1);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return s;
	}

	@Override
	public int addReport(int clientID, JReport report) throws SQLException {

		CallableStatement call = null;
		CacheConnection conn = null;
		int reportID = -1;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_addReport(?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.setString(1, report.getName());
			call.setString(2, report.getStoredProcedureName());
			// Header, footer and page source must all be set on the report, but only their IDs are
			// stored.
			call.setInt(3, report.getHeader().getID());
			call.setInt(4, report.getFooter().getID());
			call.setInt(5, report.getPageSource().getID());
			// Boolean flags are stored as 1 or 0 in positions 6 to 8.
			if (report.isRepeatHeader())
				call.setInt(6, 1);
			else
				call.setInt(6, 0);
			if (report.isRepeatFooter())
				call.setInt(7, 1);
			else
				call.setInt(7, 0);
			if (report.isRepeatFields())
				call.setInt(8, 1);
			else
				call.setInt(8, 0);
			call.setString(9, report.getDir());
			call.setInt(10, report.getReportType());
			call.setInt(11, clientID);

			call.registerOutParameter(12, Types.INTEGER);

			call.execute();
			reportID = call.getInt(12);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		return reportID;
	}

	@Override
	public void updateReport(int clientID, JReport report) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_updateReport(?,?,?,?,?,?,?,?,?,?,?)}");
			// Same layout as addReport, shifted by one for the leading report ID, with no client
			// ID and no output slot.
			call.setInt(1, report.getID());
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());
			if (report.isRepeatHeader())
				call.setInt(7, 1);
			else
				call.setInt(7, 0);
			if (report.isRepeatFooter())
				call.setInt(8, 1);
			else
				call.setInt(8, 0);
			if (report.isRepeatFields())
				call.setInt(9, 1);
			else
				call.setInt(9, 0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}

	@Override
	public boolean deleteReport(int clientID, int id) throws SQLException {
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT WHERE REPORT_ID = "
							+ id);
			int deletedRows = pStatment.executeUpdate();
			// True when a report row was removed, false when the ID matched nothing.
			if (deletedRows != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}

	@Override
	public int addReportDetail(int clientID, JReportDetail bean)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int ID = -1;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			// The fifteenth placeholder is the output slot for the new detail ID. Positions 1 to
			// 14 follow the setter order.
			call.setInt(1, bean.getReportID());
			call.setString(2, bean.getDisplayName());
			if (bean.isIsVisible())
				call.setInt(3, 1);
			else
				call.setInt(3, 0);
			call.setString(4, bean.getGroupName());
			call.setInt(5, bean.getWidth());
			call.setString(6, bean.getBackgroundColor());
			call.setString(7, bean.getDataBackgroundColor());
			call.setString(8, bean.getFont());
			call.setString(9, bean.getDataFont());
			call.setString(10, bean.getBorder());
			call.setString(11, bean.getDataBorder());
			call.setString(12, bean.getAlign());
			call.setString(13, bean.getDataAlign());
			call.setInt(14, bean.getAddSum());
			call.registerOutParameter(15, Types.INTEGER);
			call.execute();
			ID = call.getInt(15);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		return ID;
	}

	@Override
	public boolean updateReportDetail(int clientID, JReportDetail bean)
			throws SQLException {

		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			call = conn
					.prepareCall("{ call sp_updateReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.setInt(1, bean.getID());
			call.setInt(2, bean.getReportID());
			call.setString(3, bean.getDisplayName());
			if (bean.isIsVisible())
				call.setInt(4, 1);
			else
				call.setInt(4, 0);
			call.setString(5, bean.getGroupName());
			call.setInt(6, bean.getWidth());
			call.setString(7, bean.getBackgroundColor());
			call.setString(8, bean.getDataBackgroundColor());
			call.setString(9, bean.getFont());
			call.setString(10, bean.getDataFont());
			call.setString(11, bean.getBorder());
			call.setString(12, bean.getDataBorder());
			call.setString(13, bean.getAlign());
			call.setString(14, bean.getDataAlign());
			call.setInt(15, bean.getAddSum());
			call.execute();

			// Reaching this line means execute did not throw. Failures are rethrown, so this
			// method never returns false.
			res = true;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
		return res;

	}

	@Override
	public boolean deleteReportDetail(int clientID, int id)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("DELETE FROM REPORT_DETAIL WHERE REPORTDETAIL_ID = "
							+ id);
			// Same rule: true only when a detail row with this ID existed and was removed.
			int deletedRows = pStatment.executeUpdate();
			if (deletedRows != 0)
				res = true;
			else
				res = false;

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return res;
	}

	@Override
	public Hashtable getReports(int clientID) throws SQLException {
		// Reports are keyed by report ID. A repeated ID from the procedure would replace the
		// earlier entry.
		Hashtable reports = new Hashtable();
		ResultSet res = null;
		ResultSet res1 = null;

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_getReports}");
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(
						res.getInt("REPORT_ID"),
						res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"),
						res.getInt("REPEAT_HEADER") == 1 ? true : false,
						res.getInt("REPEAT_FOOTER") == 1 ? true : false,

						res.getInt("REPEAT_FIELDS") == 1 ? true : false,
						res.getString("DIR"));
				// Get report details
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				// Details are fetched with a separate call for each report. For 10 reports that is
				// 10 detail queries plus 10 parameter lookups after the outer query.
				Vector vecDetails = new Vector();
				call.setInt(1, report.getID());
				res1 = call.executeQuery();
				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1
							.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1
							.getString("REPORTDETAIL_DISPLAYNAME"),
							res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
							res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"),
							res1.getString("REPORTDETAIL_BGCOLOR"), res1
									.getString("REPORTDETAIL_DATABGCOLOR"),
							res1.getString("REPORTDETAIL_FONT"), res1
									.getString("REPORTDETAIL_DATAFONT"), res1
									.getString("REPORTDETAIL_BORDER"), res1
									.getString("REPORTDETAIL_DATABORDER"),
							res1.getString("REPORTDETAIL_ALIGN"), res1
									.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}
				report.setVecDetails(vecDetails);

				// Header, footer and page source are filled with IDs only. Their other fields stay
				// at the defaults of their no-argument constructors.
				JReportPageSource page = new JReportPageSource();
				page.setID(res.getInt("pagesource_id"));
				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));
				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));

				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);

				// Parameters are looked up by the report's stored procedure name, so they reflect
				// the procedure as it exists now, not a stored copy.
				Vector vecReportParams = getProcParams(report
						.getStoredProcedureName());
				report.setVecReportParams(vecReportParams);

				reports.put(report.getID(), report);

			}
			call.close();

		} catch (Exception ex) {
			// Failures are printed, not thrown. The table holds the reports read before the
			// failure, possibly none.
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}

	@Override
	public int getReportsCount(int clientID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		int res = 0;
		try {
			conn = getConnection();
			PreparedStatement pStatment = conn
					.prepareStatement("SELECT COUNT(*) AS CNT FROM REPORT");
			ResultSet result = pStatment.executeQuery();
			// The count query returns one row, so the loop body runs once.
			while (result.next()) {
				res = result.getInt("CNT");
			}
		} catch (SQLException ex) {
			// A failed query yields 0 instead of an exception, so callers cannot tell an error
			// from an empty table.
			ex.printStackTrace();
			res = 0;
		} finally {
			if (conn != null)
				conn.close();
		}
		return res;

	}

	/**
	 * Loads the first page of reports for a client whose name matches repName. The result is keyed
	 * by REPORT_ID, so its iteration order is not the order the procedure returned. If there are
	 * no rows or a query fails, the table is empty, or holds only the reports read before the
	 * failure.
	 */
	@Override
	public Hashtable getReportsFirstPage(int clientID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsFirstPage(?,?)}");
			// set the name parameter for the stored procedure
			call.setString(1, repName);
			// Arguments are positional and must follow the procedure's own order: name first, then
			// client.
			call.setInt(2, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			// Each outer row is one report. Its details and parameters are fetched with further
			// calls before moving to the next row.
			while (res.next()) {
				// A flag is true only when the column is exactly 1. Any other value, including
				// NULL (which getInt reads as 0), gives false.
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				// One detail query runs per report row, so a page of N reports makes N + 1
				// procedure calls, plus any parameter lookups.
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				// Details keep the order the procedure returns them. A report with no detail rows
				// gets an empty vector, never null.
				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}

				report.setVecDetails(vecDetails);

				JReportPageSource page = new JReportPageSource();
				// The page source, header and footer IDs come from the outer row res, which stays
				// on the current report while res1 is read.
				page.setID(res.getInt("PAGESOURCE_ID"));

				// Only the ID is set on these header, footer and page source objects.
				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));

				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));

				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);
				// Parameter lookup is skipped when the report has no procedure name. Such a report
				// is given an empty vector, so it never carries a null parameter list here.
				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());
				// A repeated REPORT_ID replaces the earlier entry with the same key.
				reports.put(report.getID(), report);

			}
			call.close();
		} catch (Exception ex) {
			// Any exception, including a failed getConnection, is printed and swallowed. Callers
			// get whatever was collected so far, not an exception.
			ex.printStackTrace();
		} finally {
			// Each close has its own try so that a failure closing one resource still lets the
			// connection be closed.
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}

	/**
	 * Loads the page after the one ending at lastID. Which rows count as "after" is decided by
	 * sp_getReportsNextPage. The result is built and keyed exactly as in getReportsFirstPage.
	 */
	@Override
	public Hashtable getReportsNextPage(int clientID, int lastID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsNextPage(?,?,?)}");
			// set the parameters for the stored procedure
			call.setInt(1, lastID);
			// Positions follow the procedure's order: boundary ID, then name, then client.
			call.setString(2, repName);
			call.setInt(3, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}

				report.setVecDetails(vecDetails);

				JReportPageSource page = new JReportPageSource();
				page.setID(res.getInt("PAGESOURCE_ID"));

				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));

				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));

				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);

				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());

				reports.put(report.getID(), report);
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}

	/**
	 * Loads the page before the one starting at firstID. The boundary ID goes first, as in
	 * getReportsNextPage. Failures leave an empty or partial table.
	 */
	@Override
	public Hashtable getReportsPrevPage(int clientID, int firstID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsPrevPage(?,?,?)}");
			// set the parameters for the stored procedure
			call.setInt(1, firstID);
			call.setString(2, repName);
			call.setInt(3, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}

				report.setVecDetails(vecDetails);

				JReportPageSource page = new JReportPageSource();
				page.setID(res.getInt("PAGESOURCE_ID"));

				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));

				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));

				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);

				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());
				reports.put(report.getID(), report);
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}

	/**
	 * Loads the last page of reports. Its argument order is name first, then client, matching
	 * getReportsFirstPage.
	 */
	@Override
	public Hashtable getReportsLastPage(int clientID, String repName) throws SQLException {
		Hashtable reports = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getReportsLastPage(?,?)}");
			// set the name parameter for the stored procedure
			call.setString(1, repName);
			call.setInt(2, clientID);
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
						res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
						(res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1), res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				report.setVolatileRole(res.getInt("role"));
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, report.getID());
				// make a call to the stored procedure
				res1 = call.executeQuery();

				while (res1.next()) {
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
							res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
							(res1.getInt("REPORTDETAIL_ISVISIBLE") == 1), res1.getString("REPORTDETAIL_GROUPNAME"),
							res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"),
							res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"),
							res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"),
							res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"),
							res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}

				report.setVecDetails(vecDetails);

				JReportPageSource page = new JReportPageSource();
				page.setID(res.getInt("PAGESOURCE_ID"));

				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
				h.setID(res.getInt("REPORTHEADER_ID"));

				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
				f.setID(res.getInt("REPORTFOOTER_ID"));

				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);

				if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
					report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				else
					report.setVecReportParams(new Vector());

				reports.put(report.getID(), report);
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reports;
	}
	
	/**
	 * Loads every header/footer master with its detail lines, keyed by RHFM_ID. A repeated ID
	 * keeps the last row read.
	 */
	@Override
	public Hashtable getHeadersFooters(int clientID) throws SQLException {
		Hashtable reporthf = new Hashtable();

		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			// set up the database call
			call = conn.prepareCall("{call sp_getAllHeaderFooter}");
			// make a call to the stored procedure
			res = call.executeQuery();
			while (res.next()) {
				// CANDELETE is treated as true only when it equals 1.
				JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
						res.getString("RHFM_NAME"), res.getString("RHFM_BGCOLOR"), res.getInt("RHFM_KIND"),
						res.getString("RHFM_BORDER"), (res.getInt("CANDELETE") == 1));
				// One detail query runs per master row. A master with no detail rows gets an empty
				// vector.
				call = conn.prepareCall("{call getReportHFDetail(?)}");
				Vector vecDetails = new Vector();

				call.setInt(1, hf.getID());
				res1 = call.executeQuery();
				while (res1.next()) {
					JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
							res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
							res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"),
							res1.getInt("POST_ID"), res1.getString("RHFD_ALIGN"));
					vecDetails.add(detail);
				}
				hf.setVecDetail(vecDetails);
				reporthf.put(hf.getID(), hf);
			}
			call.close();
		} catch (Exception ex) {
			// As with the report loaders, errors are printed and the table collected so far is
			// returned.
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return reporthf;
	}

    @Override
    public Hashtable getStoredProcedures(int clientID) throws SQLException {

        Hashtable prcedures = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getReportStoredProcedures}");
            res = call.executeQuery();

            while (res.next()) {
                String name = res.getString("object_name");
                prcedures.put(name, getReportProcBody(name));
            }
            call.close();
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
        return prcedures;
    }

    @Override
    public Hashtable getPageSources(int clientID) throws SQLException {
        Hashtable pageSources = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getPageSource}");
            res = call.executeQuery();

            while (res.next()) {
                // create a new page source...
                JReportPageSource page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),
                        res.getString("PAGESOURCE_NAME"),
                        res.getString("PAGESOURCE_WIDTH"),
                        res.getString("PAGESOURCE_HEIGHT"),
                        res.getInt("PAGESOURCE_ORIENTATION"), res.getInt("CANDELETE") == 1);

                pageSources.put(page.getID(), page);
            }
            call.close();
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

        return pageSources;
    }

    @Override
    public String saveReportProcText(int clientID, String procText, String procName) throws SQLException {

        CallableStatement call = null;
        CacheConnection conn = null;
        String res = "Function Created !!";

        try {
            conn = getConnection();
            procText = procText.replace("\r", "");
            PreparedStatement pStatment = conn.prepareStatement(procText);

            // execute the function text...
            pStatment.execute();
            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            res = ex.getMessage();
        } finally {
            if (conn != null) {
                conn.close();
            }
        }

        return res;
    }

    @Override
    public boolean deleteReportProcParams(int clientID, String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = true;

        try {
            conn = getConnection();
            PreparedStatement pStatment = conn.prepareStatement("DELETE FROM report_params WHERE upper(STOREDPROCEDURE) like upper(?)");
            pStatment.setString(1, procName);

            pStatment.execute();
            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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

        return res;
    }

    @Override
    public boolean deleteProcedure(int clientID, String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res = true;

        try {
            conn = getConnection();
            PreparedStatement pStatment = conn.prepareStatement(
                    "DECLARE @id int = OBJECT_ID(?); "
                    + "DECLARE @stmt nvarchar(max) = N'DROP FUNCTION ' + COALESCE(QUOTENAME(OBJECT_SCHEMA_NAME(@id)) + N'.' + QUOTENAME(OBJECT_NAME(@id)), QUOTENAME(?)); "
                    + "EXEC sp_executesql @stmt;");
            pStatment.setString(1, procName);
            pStatment.setString(2, procName);

            pStatment.execute();
            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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

        return res;
    }

    @Override
    public Hashtable getReportsWithParams(int clientID, int nodeID) throws SQLException {
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        Hashtable htReports = null;
        try {

            // get the reports of the node's employee...
            htReports = getNodeEmployeeReports(clientID, nodeID);

            conn = getConnection();
            call = conn.prepareCall("{call sp_getReportParams(?)}");
            Enumeration<FieldSet> e = htReports.elements();

            while (e.hasMoreElements()) {
                FieldSet report = e.nextElement();
                call.setInt(1, report.getInteger("reportID").intValue());
                res = call.executeQuery();

                v = new Vector();
                while (res.next()) {

                    // create new param and add it into the vector...
                    JRepProcParam bean = new JRepProcParam(res.getInt("PARAM_TYPE"),
                            0, res.getString("PARAM_NAME"),
                            res.getString("PARAM_VIRTUALNAME"),
                            res.getInt("PARAM_POSITION"), res.getString("PARAM_DEFAULTVALUE"),
                            res.getString("PROCNAME"), res.getInt("PARAM_STATUS"),
                            res.getInt("PARAM_NULLABLE"));

                    v.add(bean);
                }

                report.put("params", v);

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

        return htReports;
    }

    public String saveProcParams(Vector vecParams) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;

        conn = getConnection();

        String xmlDoc = "<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n";

        call = conn.prepareCall("{call sp_updateReportParam(?,?,?,?,?,?)}");
        String procName = "";
        for (int i = 0; i < vecParams.size(); i++) {
            JRepProcParam param = (JRepProcParam) vecParams.elementAt(i);
            procName = param.getProcName();
            call.setInt(1, param.getId());
            call.setString(2, param.getVirtualName());
            call.setString(3, param.getDefValue());
            call.setInt(4, param.getStatus());
            call.setInt(5, param.getNullable());
            call.setInt(6, param.getDataType());
            call.execute();
        }

        xmlDoc += "<report-params>" + "<proc-name>" + procName + "</proc-name>" + "</report-params>";
        return xmlDoc;

    }

    public String buildReport(int clientID, Hashtable data) throws SQLException {

        CallableStatement call = null;
        CacheConnection conn = null;

        conn = getConnection();
        StringBuilder sbXMLMappingIDs = new StringBuilder();
        sbXMLMappingIDs.append("<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n");

        int reportID;
        int ID;

        JReport report = (JReport) data.get("report");
        Vector vecPageSrc = (Vector) data.get("vecPageSrc");
        Vector vecHeaders = (Vector) data.get("vecHeaders");
        Vector vecFooters = (Vector) data.get("vecFooters");
        String deletedItems = (String) data.get("deletedPapers");
        if (!"".equals(deletedItems)) {
            PreparedStatement pStatment = prepareDeleteByIds(conn, "delete from PAGESOURCE where PAGESOURCE_ID in (", deletedItems);

            int deletedRows = pStatment.executeUpdate();
            System.out.println(deletedRows + " papers deleted...");
        }

        deletedItems = (String) data.get("deletedHeaders") + (String) data.get("deletedFooters");

        if (!"".equals(deletedItems)) {
            PreparedStatement pStatment = prepareDeleteByIds(conn, "delete from REPORT_HEADERFOOTER_MASTER where RHFM_ID in (", deletedItems);
            pStatment.executeUpdate();

        }

        sbXMLMappingIDs.append("<report-spec>");

        addReportHeaderFooterMaster(vecHeaders, sbXMLMappingIDs, report, "header");
        addReportHeaderFooterMaster(vecFooters, sbXMLMappingIDs, report, "footer");
        reportID = -1;
        try {

            call = conn.prepareCall("{ call sp_addReport(?,?,?,?,?,?,?,?,?,?,?,?)}");
            call.clearParameters();

            call.setString(1, report.getName());
            call.setString(2, report.getStoredProcedureName());
            call.setInt(3, report.getHeader().getID());
            call.setInt(4, report.getFooter().getID());
            call.setInt(5, report.getPageSource().getID());
            call.setInt(6, report.isRepeatHeader() ? 1 : 0);
            call.setInt(7, report.isRepeatFooter() ? 1 : 0);
            call.setInt(8, report.isRepeatFields() ? 1 : 0);
            call.setString(9, report.getDir());
            call.setInt(10, report.getReportType());
            call.setInt(11, clientID);
            call.registerOutParameter(12, Types.INTEGER);

            call.execute();

            //get the new id...
            reportID = call.getInt(12);

            sbXMLMappingIDs.append("<new-report id=\"" + reportID + "\"></new-report>");
            call.close();

            Vector vecDetails = report.getVecDetails();
            int size = vecDetails.size();

            sbXMLMappingIDs.append("<rep-details>");
            for (int j = 0; j < size; j++) {
                call = conn.prepareCall("{ sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

                JReportDetail bean = (JReportDetail) vecDetails.elementAt(j);
                call.clearParameters();
                call.setInt(1, reportID);
                call.setString(2, bean.getDisplayName());
                call.setInt(3, bean.isIsVisible() ? 1 : 0);
                call.setString(4, bean.getGroupName());
                call.setInt(5, bean.getWidth());
                call.setString(6, bean.getBackgroundColor());
                call.setString(7, bean.getDataBackgroundColor());
                call.setString(8, bean.getFont());
                call.setString(9, bean.getDataFont());
                call.setString(10, bean.getBorder());
                call.setString(11, bean.getDataBorder());
                call.setString(12, bean.getAlign());
                call.setString(13, bean.getDataAlign());
                call.setInt(14, bean.getAddSum());
                call.registerOutParameter(15, Types.INTEGER);
                call.execute();
                ID = call.getInt(15);
                sbXMLMappingIDs.append("<rep-detail oldID=\"" + bean.getID() + "\" newID=\"" + ID + "\"/>");
                call.close();
            }
            sbXMLMappingIDs.append("</rep-details></report-spec>");

            // link the procedure's params to the new report...
            PreparedStatement pStatment = conn.prepareStatement("UPDATE REPORT_PARAMS SET REPORT_ID = " + reportID + " WHERE UPPER(STOREDPROCEDURE)=UPPER(?)");
            pStatment.setString(1, report.getStoredProcedureName());
            pStatment.executeUpdate();

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }

        return sbXMLMappingIDs.substring(0);
    }

    private PreparedStatement prepareDeleteByIds(CacheConnection conn, String sqlPrefix, String idList) throws SQLException {
        String[] parts = idList.split(",");
        int[] ids = new int[parts.length];
        int count = 0;
        StringBuilder sql = new StringBuilder(sqlPrefix);
        for (String part : parts) {
            String token = part.trim();
            if (token.length() == 0) {
                continue;
            }
            try {
                ids[count] = Integer.parseInt(token);
            } catch (NumberFormatException ex) {
                throw new SQLException("Invalid id: " + token);
            }
            sql.append(count == 0 ? "?" : ",?");
            count++;
        }
        sql.append(")");
        PreparedStatement pStatment = conn.prepareStatement(sql.toString());
        for (int i = 0; i < count; i++) {
            pStatment.setInt(i + 1, ids[i]);
        }
        return pStatment;
    }

     public int addReportHeaderFooterMaster(Vector vecHeaders,StringBuilder xmlMappingIDs,JReport report,String kind)throws SQLException
     {
         CallableStatement call = null;
        CacheConnection conn = null;
        int masterID=-1;
        try {


            conn = getConnection();
            call = conn.prepareCall("{ sp_addReportHFMaster(?,?,?,?,?)}");



             
               boolean isHeader=kind.equals("header");
               int selectedHeaderFooterID=isHeader?report.getHeader().getID():report.getFooter().getID();
            

            xmlMappingIDs.append("<rep-"+kind+"s>");
            int size = vecHeaders.size();
            for (int z = 0; z < size; z++) {

                call = conn.prepareCall("{ call sp_addReportHFMaster(?,?,?,?,?)}");

                JReportHeaderFooterMaster bean = (JReportHeaderFooterMaster) vecHeaders.elementAt(z);

                call.setInt(1, bean.getKind());
                call.setString(2, bean.getName());
                call.setString(3, bean.getBackgroundColor());
                call.setString(4, bean.getBorder());
                call.registerOutParameter(5, Types.INTEGER);
                call.execute();
                masterID = call.getInt(5);

                int detailID;
                xmlMappingIDs.append("<"+kind+" oldID=\"" + bean.getID() + "\" newID=\"" + masterID + "\">");
                call = conn.prepareCall("{ call sp_addReportHFDetail(?,?,?,?,?,?,?,?,?)}");
                xmlMappingIDs.append("<details>");


                Vector vecDetails = bean.getVecDetail();
                int size1 = vecDetails.size();
                for (int j = 0; j < size1; j++) {
                    JReportHeaderFooterDetail det = (JReportHeaderFooterDetail) vecDetails.elementAt(j);
                    call.setInt(1, masterID);
                    call.setInt(2, det.getLocation());
                    call.setString(3, det.getFont());
                    call.setString(4, det.getDescription());
                    call.setString(5, det.getUrl());
                    call.setInt(6, det.getPostID());
                    call.setString(7, det.getAlign());
                    call.registerOutParameter(8, Types.INTEGER);
                    call.execute();
                    detailID = call.getInt(8);

                    xmlMappingIDs.append("<detail oldID=\"" + det.getID() + "\" newID=\"" + detailID + "\"/>");
                }


                xmlMappingIDs.append("</details></"+kind+">");
            }

        xmlMappingIDs.append("</rep-"+kind+"s>");


        return masterID;

         } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        	try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
        }
         
     }
    @Override
    public JReportDefinition getReportDefinition(int reportID,String procName,Vector params) throws SQLException
	{
		JReportDefinition reportDef = new JReportDefinition();
		ResultSet res=null;
		ResultSet res1=null;
		CallableStatement call=null;
		CacheConnection conn = null;
		try
		{   PreparedStatement pStatment;
       
            Vector vecReportData = execReportProcedure(procName,params);			
			
			conn = (CacheConnection)getConnection();
			pStatment = conn.prepareStatement("select * from report where report_id = " + reportID + "");
			res = pStatment.executeQuery();
			if(res.next())
			{
				JReport report = new JReport(res.getInt("REPORT_ID"),res.getString("REPORT_NAME"),res.getString("REPORT_STOREDPROCEDURE"),( res.getInt("REPEAT_HEADER")== 1)?true:false,( res.getInt("REPEAT_FOOTER")== 1)?true:false,( res.getInt("REPEAT_FIELDS")== 1)?true:false,res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				reportDef.setReport(report);
				reportDef.setParams(params);
				reportDef.setVecReportData(vecReportData);
				int headerID = res.getInt("REPORTHEADER_ID");
				int footerID = res.getInt("REPORTFOOTER_ID");
				int pageSrcID= res.getInt("PAGESOURCE_ID");
				
				res.close();
				pStatment.close();

				//Header get details
				pStatment=conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + headerID);			
				res1 = pStatment.executeQuery();
				if(res1.next())
				{
					JReportHeaderFooterMaster header = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),res1.getString("RHFM_NAME"),res1.getString("RHFM_BGCOLOR"),res1.getInt("RHFM_KIND"),res1.getString("RHFM_BORDER"),false);
					res1.close();
					pStatment.close();
					call = conn.prepareCall("{call getReportHFDetail(?)}");
					Vector vecDetails = new Vector();
					call.setInt(1,header.getID());
					res1 = call.executeQuery();
					while(res1.next())
					{
						JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),res1.getInt("RHFM_ID"),res1.getInt("RHFD_LOCATION"),res1.getString("RHFD_FONT"),res1.getString("RHFD_DESCRIPTION"),res1.getString("RHFD_URL"),res1.getInt("POST_ID"),res1.getString("RHFD_ALIGN"));
						vecDetails.add(detail);
					}
					header.setVecDetail(vecDetails);
					res1.close();
					call.close();
					reportDef.setHeader(header);
				}
				res1.close();
				pStatment.close();
				//Footer get details
				pStatment=conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + footerID);			
				res1 = pStatment.executeQuery();
				if(res1.next())
				{
					JReportHeaderFooterMaster footer = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),res1.getString("RHFM_NAME"),res1.getString("RHFM_BGCOLOR"),res1.getInt("RHFM_KIND"),res1.getString("RHFM_BORDER"),false);
					res1.close();
					pStatment.close();
					call = conn.prepareCall("{call getReportHFDetail(?)}");
					Vector vecDetails = new Vector();
					call.setInt(1,footer.getID());
					res1 = call.executeQuery();
					while(res1.next())
					{
						JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),res1.getInt("RHFM_ID"),res1.getInt("RHFD_LOCATION"),res1.getString("RHFD_FONT"),res1.getString("RHFD_DESCRIPTION"),res1.getString("RHFD_URL"),res1.getInt("POST_ID"),res1.getString("RHFD_ALIGN"));
						detail.setPostName(res1.getString("post_name"));
						vecDetails.add(detail);
					}
					footer.setVecDetail(vecDetails);
					res1.close();
					call.close();
					reportDef.setFooter(footer);
				}
				//Page source set
				pStatment=conn.prepareStatement("select * from PAGESOURCE where PAGESOURCE_ID = " + pageSrcID);
				res1 = pStatment.executeQuery();			
				if(res1.next())
				{
					JReportPageSource page = new JReportPageSource(res1.getInt("PAGESOURCE_ID"),res1.getString("PAGESOURCE_NAME"),res1.getString("PAGESOURCE_WIDTH"),res1.getString("PAGESOURCE_HEIGHT"),res1.getInt("PAGESOURCE_ORIENTATION"),false);
					reportDef.setPageSrc(page);
				}
				res1.close();
				pStatment.close();
				//Detail fields
				call = conn.prepareCall("{call sp_getReportFields(?)}");
				Vector vecDetails = new Vector(); 
				call.setInt(1,reportDef.getReport().getID() );
				res1 = call.executeQuery();
				while(res1.next())
				{
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),res1.getInt("REPORT_ID"),res1.getString("REPORTDETAIL_DISPLAYNAME"),(res1.getInt("REPORTDETAIL_ISVISIBLE")==1)?true:false,res1.getString("REPORTDETAIL_GROUPNAME"),res1.getInt("REPORTDETAIL_WIDTH"),res1.getString("REPORTDETAIL_BGCOLOR"),res1.getString("REPORTDETAIL_DATABGCOLOR"),res1.getString("REPORTDETAIL_FONT"),res1.getString("REPORTDETAIL_DATAFONT"),res1.getString("REPORTDETAIL_BORDER"),res1.getString("REPORTDETAIL_DATABORDER"),res1.getString("REPORTDETAIL_ALIGN"),res1.getString("REPORTDETAIL_DATAALIGN") );
					detail.setAddSum(res1.getInt("add_sum"));
					vecDetails.add(detail);
				}
				reportDef.setVecDetails(vecDetails);
				res1.close();
				call.close();
				res.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (conn != null)
				conn.close();
		}
	
		return reportDef;
	}

	private Vector execReportProcedure(String procName, Vector params) {
		Vector v=null;
		ResultSet res=null;
		CallableStatement call=null;
		CacheConnection conn = null;
		
		try
		{         
			conn = (CacheConnection)getConnection();
			int paramCount   = params.size();

			call = conn.prepareCall("{call " + procName + getParamsString(paramCount) + "}");

			bindReportParams(call, params);
			res = call.executeQuery();
			v=new Vector();

			while (res.next())
			{
				// a row comes as an object whose first attribute is its text, or as that text itself
				Object row = res.getObject(1);
				String all = (row instanceof Struct) ? (String) ((Struct) row).getAttributes()[0] : res.getString(1);
				v.add(all);
			}   

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(res != null)   
			{
				try { res.close(); }
				catch (Exception e){ }
			}
			
			if(call != null){
				try { call.close(); }
				catch (Exception e){ }
			}
			
			if(conn != null){
				try { conn.close(); }
				catch (Exception e){ }
			}
		}
		return v;
	}

	public Hashtable getReportTemplateData() throws SQLException
	{
		Hashtable htData = new Hashtable();
		ResultSet res=null;
		ResultSet res1=null;
		CallableStatement call=null;
		CacheConnection conn=null;
		try
		{  
            conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_getReports}");
			res = call.executeQuery();
			Vector vecReport = new Vector();
			while(res.next())
			{
				JReport report = new JReport(res.getInt("REPORT_ID"),res.getString("REPORT_NAME"),res.getString("REPORT_STOREDPROCEDURE"),(res.getInt("REPEAT_HEADER")==1)?true:false,(res.getInt("REPEAT_FOOTER")==1)?true:false,(res.getInt("REPEAT_FIELDS")==1)?true:false,res.getString("DIR"));			
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1,report.getID());
				res1 = call.executeQuery();
				while(res1.next())
				{
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),res1.getInt("REPORT_ID"),res1.getString("REPORTDETAIL_DISPLAYNAME"),(res1.getInt("REPORTDETAIL_ISVISIBLE")==1)?true:false,res1.getString("REPORTDETAIL_GROUPNAME"),res1.getInt("REPORTDETAIL_WIDTH"),res1.getString("REPORTDETAIL_BGCOLOR"),res1.getString("REPORTDETAIL_DATABGCOLOR"),res1.getString("REPORTDETAIL_FONT"),res1.getString("REPORTDETAIL_DATAFONT"),res1.getString("REPORTDETAIL_BORDER"),res1.getString("REPORTDETAIL_DATABORDER"),res1.getString("REPORTDETAIL_ALIGN"),res1.getString("REPORTDETAIL_DATAALIGN") );
					detail.setAddSum(res1.getInt("ADD_SUM"));	
					vecDetails.add(detail);
				}
				report.setVecDetails(vecDetails);
				vecReport.add(report);
			}
			call.close();
			
			htData.put("reports",vecReport);
			call = conn.prepareCall("{call sp_getReportStoredProcedures}");
			res = call.executeQuery();
			
			Vector vecProc = new Vector();
			while(res.next())
			{
				String procName = res.getString("object_name");
				vecProc.add(procName);
			}
			call.close();
			
			htData.put("procedures",vecProc);
			call = conn.prepareCall("{call sp_getPageSource}");
			res = call.executeQuery();
			Vector vecPageSource = new Vector();
			while(res.next())
			{
				JReportPageSource page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),res.getString("PAGESOURCE_NAME"),res.getString("PAGESOURCE_WIDTH"),res.getString("PAGESOURCE_HEIGHT"),res.getInt("PAGESOURCE_ORIENTATION"),(res.getInt("CANDELETE")==1)?true:false);
				vecPageSource.add(page);
			}
			call.close();
			htData.put("pages",vecPageSource);
			
			call = conn.prepareCall("{call sp_getAllHeaderFooter}");
			res = call.executeQuery();
			Vector vecHeaderFooter = new Vector();
			while(res.next())
			{
				JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),res.getString("RHFM_NAME"),res.getString("RHFM_BGCOLOR"),res.getInt("RHFM_KIND"),res.getString("RHFM_BORDER"),(res.getInt("CANDELETE")==1)?true:false );
				call = conn.prepareCall("{call getReportHFDetail(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1,hf.getID() );
				res1 = call.executeQuery();
				while(res1.next())
				{
					JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),res1.getInt("RHFM_ID"),res1.getInt("RHFD_LOCATION"),res1.getString("RHFD_FONT"),res1.getString("RHFD_DESCRIPTION"),res1.getString("RHFD_URL"),res1.getInt("POST_ID"),res1.getString("RHFD_ALIGN"));
					vecDetails.add(detail);
				}   
				hf.setVecDetail(vecDetails);
				vecHeaderFooter.add(hf);
			}
			htData.put("headerfooters",vecHeaderFooter);
			
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			try {conn.close();} catch (Exception ex) {ex.printStackTrace();}
		}

		return htData;
	}

	private String getParamsString(int count) {
		
		if(count <= 0)
			return "";
		else
		{
			String str="(";
			for(int i=0;i<count;i++)
			{                                                          		
				str += "?" + ",";
			}
			str = str.substring(0,str.length()-1) + ")";
			
			return str;	
		}
	}
	
	public String saveReportProcText(long clientId,String procText,String procName) throws SQLException
	{
		CallableStatement call = null;	
		CacheConnection conn = null;
		String res = "Function Created !!";
		try
		{
			conn = (CacheConnection)getConnection();
			procText = procText.replace("\r", "");	
			PreparedStatement pStatment = conn.prepareStatement(procText);					
			pStatment.execute();

			pStatment.close();
		}
		catch(SQLException ex ){
			ex.printStackTrace();
			res = ex.getMessage();
		}
		finally
		{
			if(conn != null)
				conn.close();	
		}
		return res;
	}
    @Override
    public Hashtable getAllUsers(long clientId) throws SQLException
	{		
		Hashtable users=new Hashtable();
		ResultSet res=null;
		ResultSet res1 = null;
		CallableStatement call=null;
		CallableStatement call1=null;
		CacheConnection conn=null;
		Vector vec;
		int userID=0;
		try
		{	
            conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_getUsers()}");
			res = call.executeQuery();
			while(res.next())
			{
				FieldSet user = new FieldSet();

				userID=res.getInt("user_id");
				user.setField("userID",userID);
				user.setField("userName",res.getString("user_name"));
				user.setField("password",res.getString("password"));
				user.setField("roleID",res.getInt("role_id"));
				user.setField("active",res.getInt("active"));
				user.setField("userType",res.getInt("user_type"));
				user.setField("userMode",res.getInt("user_mode"));

				call1 = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
				call1.setInt(1,userID);
				res1 = call1.executeQuery();

				vec = new Vector();

				while(res1.next())
				{
					FieldSet desc = new FieldSet();
					desc.setField("nodeID",res1.getInt("node_id"));
					desc.setField("roleValue",res1.getInt("role_value"));
					vec.add(desc);
				}
				res1.close();
				call1.close();

				user.put("descriptor",vec);
				users.put(userID,user);
			}
		
		}
		finally
		{
			if(res != null)
			{
				try { res.close(); }
				catch (Exception e){}
			}
			if(call != null)
			{
				try { call.close(); }
				catch (Exception e){}
			
			}
			
			try { conn.close(); 	}
			catch (Exception e){ e.printStackTrace(); }
		}

		return users;
	
	}
	@Override
	public int addUser(long clientId,FieldSet item) throws SQLException	
	{		
		
		CallableStatement call = null;	
		CallableStatement calll = null;	

		CacheConnection conn=null;
		int res=-1;
		try
		{
			int i=0;
			conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_addUser(?,?,?,?,?,?)}");
			
			call.setString(1,item.getString("userName"));
			
			int roleID = item.getInteger("roleID",0);
			if(roleID != 0)
				call.setInt(2,roleID);
			else
				call.setNull(2,java.sql.Types.INTEGER);

			call.setInt(3,item.getInteger("active").intValue());
			call.setInt(4,item.getInteger("userType",0).intValue());
			call.setInt(5,item.getInteger("userMode",0).intValue()); 
			call.registerOutParameter( 6, java.sql.Types.INTEGER);
								
			call.execute();

			res = call.getInt(6);
			
			if(item.getInteger("userType",0).intValue()==0)
			{
					Integer[] n =  (Integer[]) item.get("descriptor");
				
					// one descriptor value per node, nodes 1..21
					for(int j=1;j<=21;j++)
					{
						int val = n[j];
						calll = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
						calll.setInt(1,j);
						calll.setInt(2,res);
						calll.setInt(3,val);
						calll.execute();
					}
			}
			if(calll != null)
				calll.close();

		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			
			if(call != null)
			{
				try {
						call.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
			if(conn != null)
			{
				try {
						conn.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
		}
		return res;
	}
	@Override
	public void updateUser(long clientId,FieldSet item) throws SQLException	
	{	
		CallableStatement call = null;	
		CallableStatement calll = null;	
		CacheConnection conn=null;
		int res=-1;
		try
		{
			int i=0;
			conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
			call.setInt(++i,item.getInteger("userID").intValue());
			call.setString(++i,item.getString("userName"));
			
            int roleID = item.getInteger("roleID",0);
            
			if (roleID!=0)
				call.setInt(++i,roleID);
			else
				call.setNull(++i,java.sql.Types.INTEGER);
				
			call.setInt(++i,item.getInteger("active",0).intValue());
			call.setInt(++i,item.getInteger("userType",0).intValue());
			call.setInt(++i,item.getInteger("userMode",0).intValue());
		
			call.execute();

			if(item.getInteger("userType",1).intValue()!=1)
			{
					Integer[] n =  (Integer[]) item.get("descriptor");
				
					for(int j=1;j<=21;j++)
					{
						int val = n[j];
						calll = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
						calll.setInt(1,j);
						calll.setInt(2,item.getInteger("userID").intValue());
						calll.setInt(3,val);
						calll.execute();
					}
				
			}

		}
		catch(SQLException ex)
		{
            ex.printStackTrace();
            throw ex;
        }
		finally
		{
			if(call != null)
			{
				try {
						call.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
			if(conn != null)
			{
				try {
						conn.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
		}
	
	}
	@Override
	public Vector getAdminDescriptor(int userID) throws SQLException
	{
		Vector vec=new Vector();

		ResultSet res=null;
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try
		{	
						
			conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
			call.setInt(1,userID);
			res = call.executeQuery();

			while(res.next())
			{
				FieldSet desc = new FieldSet();
				desc.setField("nodeID",res.getInt("node_id"));
				desc.setField("roleValue",res.getInt("role_value"));
				vec.add(desc);
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{      
			if(res != null)
			{
				try { res.close(); }
				catch (Exception e){}
			}
			if(call != null)
			{
				try { call.close(); }
				catch (Exception e){}
			}
			try { conn.close(); }
			catch (Exception e){ e.printStackTrace(); }
		}
		return vec;
	}

	@Override
	public void wf2CreateXmlShape(int wfId, int wfJobId, String xml, int isJob) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_createWorkflowXmlShape(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wfJobId);
			call.setString(3, xml);
			call.setInt(4, isJob);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			// Each close has its own try, so a failure closing the statement still lets the
			// connection close. If getConnection() failed, call is null. The resulting exception
			// is caught here, and the original SQLException still propagates.
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public Vector wf2GetWorkflowXmlShapes(int wfId) throws SQLException {
		Vector v = new Vector();
		Vector v1 = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{ call sp_getWorkflowXmlShapes(?) }");
			call.setInt(1, wfId);
			res = call.executeQuery();
			// Each row becomes a three-element Vector of strings: job id, xml, type. For example,
			// job 12 of type 1 gives ["12", xml, "1"].
			while( res.next() ) {
				v1 = new Vector();				
				int wfJobId = res.getInt("wf_job_id");
				String xml = res.getString("xmlString");
				int isJob = res.getInt("type");
				v1.addElement(String.valueOf(wfJobId));
				v1.addElement(xml);
				v1.addElement(String.valueOf(isJob));
				v.addElement(v1);
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		catch (Exception ex)
		{	
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
		return v;
	}
	@Override
	public void deleteNode(int nodeID, int ParentID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_deleteNode(?,?)}");
			call.setInt(1, nodeID);
			call.setInt(2, ParentID);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
	}
	
	@Override
	public void copyNode(inNode node, int to) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_copyNode(?,?,?)}");
			// Sends the node's id, its current parent and the target, in that order.
			call.setInt(1, node.getID());
			call.setInt(2, node.getParent());
			call.setInt(3, to);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
	}
	@Override
	public void createSearch(String searchTableName) throws SQLException, IOException {
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_createsearchtable(?)}");
			// Hyphens become underscores before the name is passed on. For example, "doc-search-a"
			// becomes "doc_search_a". replaceAll takes a regex, but "-" has no special meaning
			// there.
			searchTableName = searchTableName.replaceAll("-", "_");
			call.setString(1, searchTableName );
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}			
		}
	}
	@Override
	public void setUserType(int userId, int userType) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
	
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_setUserType(?,?)}");
			call.setInt(1, userId);
			call.setInt(2, userType);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
				
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public void setUserMode(int userId, int userMode) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
	
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_setUserMode(?,?)}");
			call.setInt(1, userId);
			call.setInt(2, userMode);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try{
				call.close();
			}catch(Exception ex) {ex.printStackTrace();}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public void updateAdminDescriptor(int userId, FieldSet item) throws SQLException
	{
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
	
		try
		{
			conn = getConnection();
			int val;
			int[] n = (int[])item.get("descriptor");
			
			// Reads n[1] through n[21], so the "descriptor" array needs at least 22 elements. n[0]
			// is never sent. Any exception here, including an out-of-bounds index, is printed and
			// not rethrown, so the caller cannot tell a partial update from a full one.
			for( int j = 1; j <= 21; j++ ) {
				val = n[j];
				call = conn.prepareCall( "{call sp_updateAdminDescriptor(?,?,?)}" );
				call.setInt(1, j);
				call.setInt(2, userId);
				call.setInt(3, val);
				call.execute();
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
		finally
		{
			// res is never assigned in this method, so this branch does nothing.
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			if (call != null)
				try{
					call.close();
				}catch(Exception ex) {}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
	}
	@Override
	public Hashtable getUsers_V4(long clientId) throws SQLException
	{
		Hashtable users = new Hashtable();
		ResultSet res = null;
		ResultSet descRes = null;
		// Each user's level comes from output parameter 2. This starting value is overwritten
		// before it is stored.
		int userLevel = 1000;
		CallableStatement call = null;
		CallableStatement descCall = null;
		CallableStatement levelCall = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getUsers()}");
			res = call.executeQuery();
			while(res.next())
			{
				FieldSet user = new FieldSet();
				int userID = res.getInt("user_id");
				user.setField("userID", userID);
				user.setField("userName", res.getString("user_name"));
				user.setField("password", res.getString("password"));
				user.setField("roleID", res.getInt("role_id"));
				user.setField("active", res.getInt("active"));
				user.setField("userType", res.getInt("user_type"));
				user.setField("userMode", res.getInt("user_mode"));
				// The descriptor and level calls run once per user on the same connection while
				// the outer result set is still open. So n users cost 2n extra procedure calls.
				descCall = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
				descCall.setInt(1, userID);
				descRes = descCall.executeQuery();
				FieldSet desc;
				Vector vec = new Vector();
				
				if( userID != 2 )
				{
				int h = 0;
				while( descRes.next() ) {
					h++;
					desc = new FieldSet();
					desc.setField( "nodeID", descRes.getInt("node_id") );
					desc.setField( "roleValue", descRes.getInt("role_value") );
					vec.add(desc);
				}
				
				// When a user has no stored descriptor rows, a default row with roleValue 0 is
				// built for each of nodes 1..20.
				if( h ==0 ) {
					for( int i = 1; i <= 20; i++ ) {
						desc = new FieldSet();
						desc.setField( "nodeID", i );
						desc.setField( "roleValue", 0 );
						vec.add(desc);
					}
				}
				}
				else
				{
					// user 2 gets the full role value on every node
					for( int i = 1; i <= 20; i++ ) {
					desc = new FieldSet();
					desc.setField( "nodeID", i );
					desc.setField( "roleValue", 31 );
					vec.add(desc);
				}
				}
				// The per-user descriptor statement is closed inside the loop, before the next
				// user's statement is prepared.
				descRes.close();
				descCall.close();
				
				levelCall = conn.prepareCall("{call sp_getUserLevel(?,?)}");
				levelCall.setInt(1, userID);
				levelCall.registerOutParameter(2, java.sql.Types.INTEGER);	
				levelCall.execute();
				userLevel = levelCall.getInt(2);
				levelCall.close();
				
				user.setField("userLevel", userLevel);
				user.put( "descriptor", vec);
				// The map is keyed by userID. A repeated user_id replaces the earlier entry.
				users.put(userID, user);
			}
		}
		finally
		{
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			
			if(call!=null)
				try{
					call.close();
				}catch(Exception ex) {}
			try{
				conn.close();
			}catch(Exception ex) {ex.printStackTrace();}
		}
		return users;
	}
	@Override
	public int addUser_V4(long clientId, FieldSet item) throws SQLException
	{
		CallableStatement call = null;
		CallableStatement descCall = null;
		CacheConnection conn = null;
		int res = -1;
		
		try
		{
			int i = 0;
			conn = getConnection();
			call = conn.prepareCall("{call sp_addUser(?,?,?,?,?,?)}");
			// ++i keeps the six placeholders in order: name, role, active, type, mode, then the
			// output id. i is 6 when the output is registered, so getInt(i) reads the id the
			// procedure assigned.
			call.setString(++i, item.getString("userName"));

			int roleID =  item.getInteger("roleID", 0);

			// A roleID of 0 or a missing roleID is sent as SQL NULL, not 0.
			if(roleID != 0)
				call.setInt(++i, roleID);
			else
				call.setNull(++i, java.sql.Types.INTEGER);
			call.setInt(++i, item.getInteger("active").intValue());
			call.setInt(++i, item.getInteger("userType", 0).intValue());
			call.setInt(++i, item.getInteger("userMode", 0).intValue());
			call.registerOutParameter(++i, java.sql.Types.INTEGER);
			call.execute();
			res = call.getInt(i);

			// Descriptors are written only for userType 0, and a missing "userType" counts as 0.
			// Writing them needs the new id in res, so this must come after execute().
			if(item.getInteger("userType", 0).intValue() == 0)
			{
				int val;
				Integer[] n = (Integer[])item.get("descriptor");
				// Reads n[1] through n[20], so the Integer[] needs at least 21 elements. A null
				// element throws when unboxed.
				for( int j = 1; j <= 20; j++ ) {
					val = n[j];
					descCall = conn.prepareCall( "{call sp_updateAdminDescriptor(?,?,?)}" );
					descCall.setInt(1, j);
					descCall.setInt(2, res);
					descCall.setInt(3, val);
					descCall.execute();
				}
			}

			if (descCall != null)
				descCall.close();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception e){e.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception e){e.printStackTrace();}
		}
		
		return res;
	}
	@Override
	public void updateUser_V4(long clientId, FieldSet item) throws SQLException
	{
		CallableStatement call = null;
		CallableStatement descCall = null;
		CacheConnection conn = null;
		
		int res = -1;
		try
		{
			int i = 0;
			conn = getConnection();
			call = conn.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
			call.setInt(++i, item.getInteger("userID").intValue());

			call.setString(++i, item.getString("userName"));
			int roleID =  item.getInteger("roleID", 0);
			// As in addUser_V4, a roleID of 0 means SQL NULL.
			if(roleID != 0)
				call.setInt(++i, roleID);
			else
				call.setNull(++i, java.sql.Types.INTEGER);
			call.setInt(++i, item.getInteger("active", 0).intValue());
			call.setInt(++i, item.getInteger("userType", 0).intValue());
			call.setInt(++i, item.getInteger("userMode", 0).intValue());
			call.execute();
			
			// The default here is 1, so a missing "userType" skips the descriptor update. In
			// addUser_V4 the default is 0, so a missing "userType" writes descriptors there.
			if( item.getInteger("userType", 1).intValue() != 1 ) {
				int val;
				Integer[] n = (Integer[])item.get("descriptor");
				
				for( int j = 1; j <= 20; j++ ) {
					val = n[j];
					descCall = conn.prepareCall( "{call sp_updateAdminDescriptor(?,?,?)}" );
					descCall.setInt(1, j);
					descCall.setInt(2, item.getInteger("userID").intValue());
					descCall.setInt(3, val);
					descCall.execute();
				}
				descCall.close();
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception e){e.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception e){e.printStackTrace();}
		}
		return;
	}
	@Override
	public Hashtable getDocumentTypes_V4(int userID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getDocTypes(?)}");
			call.setInt(1, userID);
			
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet doctype = new FieldSet();
				doctype.setField("id", res.getInt("doctype_id"));
				doctype.setField("folderID", res.getInt("folder_id"));
				doctype.setField("ttl", res.getString("doctype_ttl"));
				doctype.setField("ttlAction", res.getInt("doctype_ttlaction"));
				doctype.setField("role", res.getInt("roleVal"));
				doctype.setField("maskID", res.getInt("doctype_mask"));
				doctype.setField("Name", res.getString("doctype_name"));
				doctype.setField("folderPath", res.getString("path"));
				doctype.setField("subNodePrefix", res.getString("prefix"));
				doctype.setField("subNodeInfix", res.getString("infix"));
				doctype.setField("subNodePostfix", res.getString("postfix"));
				doctype.setField("expiryDate", res.getString("expiry"));
				doctype.setField("isFormDesignerAttached", res.getBoolean("isFormDesignerAttached"));
				doctype.setField("isFunctional", res.getBoolean("isfunctional"));
				// Each document type triggers three more queries, each on its own connection. Any
				// exception, including one from those queries, is printed. The map built so far is
				// then returned.
				doctype.put("usersSecurity", this.getDocTypeUsersSecurity_V4(userID, doctype.getInteger("id")));
				doctype.put("groupsSecurity", this.getDocTypeGroupsSecurity_V4(userID, doctype.getInteger("id")));
				doctype.put("indexes", this.getDocTypeIndices_V4(userID, doctype.getInteger("id"))    );
				// Keyed by doc type id, so a repeated id keeps only the last row.
				hash.put(doctype.getInteger("id"), doctype);
			}		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if( res != null )
				try {
					res.close();
				} catch( Exception ex ) {}
				
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception e){e.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception e){e.printStackTrace();}
		}
		
		return hash;
	}
	public Hashtable getDocTypeIndices_V4(int userID, int doctypeID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{ call sp_getDocTypeIndices(?,?,?) }");
			call.setInt(1, doctypeID);
			// The user id is bound as a long. The third argument is always true.
			call.setLong(2, userID);
			call.setBoolean(3, true);
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet index = new FieldSet();
				index.setField("doctypeID", doctypeID);
				index.setField("indexID", res.getInt("index_id"));
				index.setField("indexType", res.getInt("index_type"));
				index.setField("indexName", res.getString("index_name"));
				index.setField("indexDefaultValue", res.getString("def_value"));
				index.setField("isUnique", res.getBoolean("unique1"));
				index.setField("isNullable", res.getBoolean("nullable1"));
				index.setField("constraints", res.getString("constraints1"));
				index.setField("indexOrder", res.getInt("index_order"));
				index.setField("indexRole", res.getInt("rolVal"));
				index.setField("parentID", res.getInt("parent_id"));
				index.setField("isSearchable", res.getBoolean("issearchable"));
				index.put("usersSecurity", getIndexUsersSecurity_V4(index.getInteger("indexID")));
				index.put("groupsSecurity", getIndexGroupsSecurity_V4(index.getInteger("indexID")));
				// Keyed by index id, so a repeated id keeps only the last row.
				hash.put(index.getInteger("indexID"), index);
			}
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if( res != null )
				try {
					res.close();
				} catch( Exception ex ) {ex.printStackTrace();}
				
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception ex){ex.printStackTrace();}
			if (conn != null)
				try{
					conn.close();
				}catch(Exception ex){ex.printStackTrace();}
		}
		return hash;
	}
	
	public Hashtable getDocTypeUsersSecurity_V4(int userID, int doctypeID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getDocTypeUsersSecurity(?)}");
			call.setInt(1, doctypeID);		
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet user = new FieldSet();
				user.setField("doctypeID", doctypeID);
				user.setField("userID", res.getInt("user_id"));
				user.setField("userType", res.getInt("user_type"));
				user.setField("userName", res.getString("user_name"));
				user.setField("roleValue", res.getInt("role"));
				// Keyed by user id, so a user listed twice keeps only the last row.
				hash.put(user.getInteger("userID"), user);
			}	
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception ex){}
			try{
				conn.close();
			}catch(Exception ex){ex.printStackTrace();}
		}
		return hash;
	}
	public Hashtable getDocTypeGroupsSecurity_V4(int clientId, int doctypeID) throws SQLException
	{
		Hashtable hash = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getDocTypeGroupsSecurity(?)}");
			call.setInt(1, doctypeID);		
			res = call.executeQuery();		
			while(res.next())
			{
				FieldSet user = new FieldSet();
				user.setField("doctypeID", doctypeID);
				user.setField("groupID", res.getInt("group_id"));
				user.setField("groupName", res.getString("group_name"));
				user.setField("roleValue", res.getInt("role"));
				// Keyed by group id, so a group listed twice keeps only the last row.
				hash.put(user.getInteger("groupID"), user);
			}	
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			if( res != null )
					try { res.close(); }
					catch(Exception ex) {}
			if (call != null)
				try
				{
					call.close();
				}
				catch(Exception ex){}
			try{
				conn.close();
			}catch(Exception ex){ex.printStackTrace();}
		}
		return hash;
	}


		/**
		 * Returns one FieldSet per user who has a role on the given index, keyed by userID. If a
		 * user appears in more than one row, the last row wins. The result is empty when the
		 * procedure returns no rows.
		 */
		public Hashtable getIndexUsersSecurity_V4(int indexID) throws SQLException {
			Hashtable hash = new Hashtable();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try {


				conn = getConnection();

				call = conn.prepareCall("{call sp_getIndexUsersSecurity(?)}");

				call.setInt(1, indexID);
				res = call.executeQuery();

				while (res.next()) {
					FieldSet user = new FieldSet();
					// The index ID is copied into every entry, so each entry still says which
					// index it belongs to once it is passed on by itself.
					user.setField("indexID",indexID);
					user.setField("userID", res.getInt("user_id"));
					user.setField("userName", res.getString("user_name"));
					user.setField("roleValue", res.getInt("role"));
					hash.put(user.getInteger("userID"), user);

				}
			} catch (SQLException ex) {
				ex.printStackTrace();
				throw ex;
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
						Exception ex1 = null;
					}
				}
				// There is no null check here. If getConnection threw, the NullPointerException
				// from close is caught and printed, and the original SQLException still
				// propagates.
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					Exception ex1 = null;
				}
			}
			return hash;
		}


		/**
		 * Same shape as getIndexUsersSecurity_V4, but the entries are keyed by groupID.
		 */
		public Hashtable getIndexGroupsSecurity_V4(int indexID) throws SQLException {
			Hashtable hash = new Hashtable();
			ResultSet res = null;
			CallableStatement call = null;
			CacheConnection conn = null;
			try {
				conn = getConnection();
				call = conn.prepareCall("{call sp_getIndexGroupsSecurity(?)}");

				call.setInt(1, indexID);
				res = call.executeQuery();

				while (res.next()) {
					FieldSet user = new FieldSet();
					user.setField("indexID",indexID);
					user.setField("groupID", res.getInt("group_id"));
					user.setField("groupName", res.getString("group_name"));
					user.setField("roleValue", res.getInt("role"));
					hash.put(user.getInteger("groupID"), user);

				}
			} catch (SQLException ex) {
				ex.printStackTrace();
				throw ex;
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
						Exception ex1 = null;
					}
				}
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					Exception ex1 = null;
				}
			}
			return hash;
		}


        @Override
		public int getResCount(String searchTableName, int userid) throws SQLException
		{
			int res = 0;
			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_getresCount(?,?)}");
				// Dashes in the table name are replaced before it is sent, so "my-table" is passed
				// as "my_table".
				searchTableName=searchTableName.replaceAll("-", "_");
				call.setString(1, searchTableName);

				// The count comes back through output parameter 2. It is only valid after execute.
				call.registerOutParameter(2, java.sql.Types.INTEGER);

				call.execute();
				res = call.getInt(2);
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();

				throw ex;

			}
			finally
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{

					ex.printStackTrace();
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{

					ex.printStackTrace();
				}
			}
			return res;
		}

        @Override
		public void copyDocument(long docId,int nodeID, int userId) throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_copyDocument(?,?,?)}");


				call.setLong(1,docId);
				call.setInt(2, nodeID);
				call.setInt(3, userId);
				call.execute();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				throw ex;

			}
			finally
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

        @Override
		public void deleteFromHistory(long docId,String date, int userId) throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_deleteFromHistory(?,?,?)}");


				// The bind order follows the procedure (document, user, date), not the method's
				// argument order (document, date, user).
				call.setLong(1,docId);
				call.setInt(2, userId);
				call.setString(3, date);
				call.execute();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				throw ex;

			}
			finally
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}


        @Override
        public void updateAllIndices(long documentID, String userName, String indexArr,String userhost,
            								String serverMachine,int clientID, String params)
		throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				// The procedure takes only the document ID and the index string.
				call = conn.prepareCall("{call sp_updatedocumentIndexValues(?,?)}");

				call.setLong(1, documentID);
				call.setString(2, indexArr);
				call.execute();
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				throw ex;

			}

			finally
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}

        @Override
        public void insertNoneVisibleIndices(long docId, int userId) throws SQLException
		{

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
				call = conn.prepareCall("{call sp_insertnonevisibleindices(?,?)}");


				call.setLong(1,docId);
				call.setInt(2, userId);

				call.execute();
			}
			catch (SQLException ex)
			{

				ex.printStackTrace();
				throw ex;

			}

			finally
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}


@Override
public inDocument createDocument(inDocument doc, String indexArr, int userId,String userName,String userhost,
								String serverMachine,String params)
		throws SQLException
		{
                // One timestamp is taken and used both for the stored row and for the created and
                // modified dates on doc, so the in-memory object matches the database.
                String datetime=DateTime.getDateTimeString();

			CallableStatement call = null;
			CacheConnection conn = null;

			try
			{
				conn = getConnection();
						call = conn
							.prepareCall("{call sp_createDocument(?,?,?,?,?,?,?,?,?)}");

					call.setString(1, doc.getname());
					call.setLong(2, doc.getParentID());
					call.setInt(3, doc.getDocType().getID());
					call.setString(4, userName);
					call.setString(5,datetime);
					// Output parameter 6 returns the new document's ID. It is read into doc only
					// after execute succeeds.
					call.registerOutParameter(6, Types.INTEGER);
					// description and time-to-live columns

					call.setString(7, doc.getDescription());
					call.setString(8,doc.getTimeToLive());
					call.setInt(9, doc.getTimeToLiveAction_id());

					call.execute();
					doc.setID(call.getInt(6));
					doc.setDateCreated(datetime);
					doc.setDateModefied(datetime);
					doc.setCreator(userId);
					// A newly created document starts with no pages.
					doc.setPageCount(0);

			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				throw ex;

			}

			finally
			{
				try
				{
					call.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				try
				{
					conn.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

			// The index values that Server.createDocument sent ("id,value," pairs) are stored too.
			if (indexArr != null && indexArr.length() > 0)
				updateAllIndices(doc.getID(), userName, indexArr, userhost, serverMachine, userId, params);
			// Returns the same instance that was passed in, now carrying its new ID and dates.
			return doc;
		}


@Override
public int addLog(FieldSet item) throws SQLException
{
	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try{
		// i is pre-incremented for each bind, so parameters fill positions 1 to 6 in order. After
		// the last increment, i is 6, the output slot read below.
		int i=0;
		conn = getConnection();
		call = conn.prepareCall("{call sp_Log(?,?,?,?,?,?)}");

		call.setInt(++i, item.getInteger("opid"));
                call.setString(++i, item.getString("param"));
		call.setInt(++i, item.getInteger("userID"));
		call.setString(++i, item.getString("userhosts"));
		call.setString(++i, item.getString("serverHost"));

		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(i);

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
	call.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
	}
	return res;
}

@Override
public int getOpID(String opreationName) throws SQLException
{
	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try{
		int i=0;
		conn = getConnection();
		call = conn.prepareCall("{call sp_getOperationID(?,?)}");

		// Position 1 is the operation name and position 2 is the output ID.
		call.setString(++i, opreationName);


		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(i);

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
	}
	return res;
}


@Override
public boolean isLog(String opreationName) throws SQLException{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try
	{
		int i=0;
		conn = getConnection();
		call = conn.prepareCall("{call SP_isLog(?,?)}");

		call.setString(++i, opreationName);
		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(i);

	}
	catch(SQLException ex)
	{
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
	}

	// Only an output value of exactly 1 counts as logging enabled. Any other value returns false.
	if(res == 1)
		return true;
	else
		return false;

}

@Override
public Hashtable getLog(FieldSet searchItem,String searchType) throws SQLException
{

	Hashtable htItems = null;
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try
	{
		int ii = 0;
		conn = getConnection();
		// searchType must be "firstPage", "nextPage", "prevPage" or "lastPage". Each one selects a
		// different paging procedure, and all four take the same eight parameters.
		if("firstPage".equals(searchType))
			call = conn.prepareCall("{call sp_getLogFirstPage(?,?,?,?,?,?,?,?)}");
		else if("nextPage".equals(searchType))
			call = conn.prepareCall("{call sp_GetLogNextPage(?,?,?,?,?,?,?,?)}");
		else if("prevPage".equals(searchType))
			call = conn.prepareCall("{call sp_GetLogPreviousPage(?,?,?,?,?,?,?,?)}");
		else if("lastPage".equals(searchType))
			call = conn.prepareCall("{call sp_GetLogLastPage(?,?,?,?,?,?,?,?)}");

		// An absent opID or userID is sent as -1.
		call.setInt(++ii, searchItem.getInteger("opID",-1));
		call.setString(++ii, searchItem.getString("param"));

		call.setInt(++ii, searchItem.getInteger("userID",-1));
		call.setString(++ii, searchItem.getString("userHost"));
		call.setString(++ii, searchItem.getString("serverHost"));
		call.setString(++ii, searchItem.getString("fDate"));
		call.setString(++ii, searchItem.getString("tDate"));
		// The eighth parameter is the requested page number (default 1) for the first three modes.
		// For "lastPage" it is the page count (default 1).
		if("firstPage".equals(searchType) || "nextPage".equals(searchType)
		|| "prevPage".equals(searchType))
			call.setInt(++ii, searchItem.getInteger("pageNum",1));
		else if("lastPage".equals(searchType))
			call.setInt(++ii, searchItem.getInteger("pageCount",1));
		res = call.executeQuery();

		// Entries are keyed by log_id. A Hashtable keeps no order, so callers must sort if they
		// need the procedure's row order.
		htItems = new Hashtable();
		while (res.next())
		{
			FieldSet item = new FieldSet();

			int itemID = res.getInt("log_id");
			item.setField("logID", itemID);
			item.setField("logDate", res.getString("log_date"));
			item.setField("opID", res.getInt("op_id"));
			item.setField("operationName", res.getString("operationName"));
			item.setField("parameters", res.getString("PARAMETERS"));
			item.setField("serverMachine",res.getString("SERVERMACHINE"));
			item.setField("userName", res.getString("userName"));
			item.setField("userID", res.getInt("user_id"));
			item.setField("done", res.getInt("done"));
			item.setField("userHost",res.getString("USERHOST"));
			htItems.put(itemID, item);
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
			catch (Exception ex)
			{ }
		}
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch (Exception ex)
			{}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{}
		}
	}
	return htItems;

}

@Override
public int getLogPageCount() throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1,j = 0;
	try
	{
		int i = 0;
		conn = getConnection();
		// This uses the return-value form, so index 1 holds the procedure's return value rather
		// than a declared output parameter.
		call = conn.prepareCall("{? = call dbo.sp_GetPageCount}");

		call.registerOutParameter(1, Types.INTEGER);
		call.execute();
		res = call.getInt(1);
		// The statement is closed again in finally. Under JDBC, closing an already closed
		// statement has no effect.
		call.close();

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally
	{
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	return res;

}

@Override
public void deleteLog(int ID) throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	
	try
	{

		conn = getConnection();
		call = conn.prepareCall("{ call  sp_DeleteLog(?)}");
		call.setInt(1, ID);
		call.execute();
	}
	catch(SQLException ex)
	{
		ex.printStackTrace();
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
	}

}

@Override
public Hashtable getParamaters(String paramaterType) throws SQLException
{

	Hashtable htItems = null;
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try
	{
		int ii = 0;
		conn = getConnection();

			call = conn.prepareCall("{call sp_GetParamaters}");

		res = call.executeQuery();

		htItems = new Hashtable();
		while (res.next())
		{
			FieldSet item = new FieldSet();

			// Entries are keyed by parameter name. A duplicate name keeps the last row.
			String itemID = res.getString("paramater_name");
			item.setField("paramaterName", itemID);
			item.setField("paramaterID", res.getInt("paramater_id"));
			item.setField("paramaterValue", res.getString("paramater_value"));
			htItems.put(itemID, item);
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
			catch (Exception ex)
			{}
		}
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch (Exception ex)
			{}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{}
		}
	}
	return htItems;

}

@Override
public void initParamaters() throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;

	try
	{

		conn = getConnection();
		call = conn.prepareCall("{ call sp_initParamaters}");
		call.execute();
	}
	catch (SQLException ex)
	{
		ex.printStackTrace();
	}
	finally{
		try{
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
	}

}

@Override
public int updateParamaters(FieldSet item) throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1,j = 0;
	try
	{
		int i = 0;
		conn = getConnection();
		// One statement is reused for three separate calls, one per named setting. Inputs are
		// rebound before each execute.
		call = conn.prepareCall("{call dbo.sp_UpdateParamaters(?,?,?)}");

			call.setString(1, "logFileDir");
			call.setString(2, item.getString("logFileDir"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "maxLogRecord");
			call.setString(2, item.getString("maxLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "expiredLogRecord");
			call.setString(2, item.getString("expiredLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			// Only the output of the last call (expiredLogRecord) is returned. The outputs of the
			// first two calls are overwritten before they are read.
			res = call.getInt(3);
			call.close();

	}
	catch(SQLException ex){
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally
	{
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	return res;


}

@Override
public int restoreDefaultParamaters() throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1;
	try{
		int i=0;
		conn = getConnection();
		// The single parameter is output only, and its value is returned.
		call = conn.prepareCall("{call dbo.sp_RestoreDefaultParamaters(?)}");

		call.registerOutParameter(++i, Types.INTEGER);
		call.execute();
		res = call.getInt(1);

	}
	catch(SQLException ex){

		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally{
		try{
		call.close();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
	}
	return res;
}

@Override
public int saveAsDefaultParamaters(FieldSet item) throws SQLException
{

	CallableStatement call = null;
	CacheConnection conn = null;
	int res = -1,j = 0;
	try
	{
		int i = 0;
		conn = getConnection();
		// This writes the same three named settings as updateParamaters, and only the last call's
		// value is returned.
		call = conn.prepareCall("{call dbo.sp_saveAsDefaultParamaters(?,?,?)}");

			call.setString(1, "logFileDir");
			call.setString(2, item.getString("logFileDir"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "maxLogRecord");
			call.setString(2, item.getString("maxLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();

			call.setString(1, "expiredLogRecord");
			call.setString(2, item.getString("expiredLogRecord"));
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();
			res = call.getInt(3);
			call.close();
	}
	catch(SQLException ex)
	{
		ex.printStackTrace();
		conn.rollback();
		throw(ex);
	}
	finally
	{
		if (call != null)
		{
			try
			{
				call.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		if (conn != null)
		{
			try
			{
				conn.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	return res;

}

  /**
   * Runs sp_FreeSpaceWithinDataFiles and returns one FieldSet per row. The other no-argument
   * methods below follow the same pattern, each with its own procedure and columns.
   */
  @Override
  public Hashtable getFreeSpaceWithinDataFiles() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_FreeSpaceWithinDataFiles}");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        // Callers read the field keys exactly as spelled, including "fielName", so renaming a key
        // here breaks them.
        item.setField("fielName",res.getString("FILE_NAME"));
        item.setField("allocatedMb",res.getString("ALLOCATED_MB"));
        item.setField("usedMb",res.getString("USED_MB"));
        item.setField("freeSpaceMb",res.getString("FREE_SPACE_MB"));
        // Keys are Integer 1..n in the procedure's row order and equal the stored itemID field.
        // Hashtable keeps no order, so read by key from 1 to size() to keep row order. An empty
        // result gives an empty table, not null.
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      // Every failure is swallowed here. If it happens before the table is created (for example,
      // getConnection fails), the method returns null. If it happens mid-loop, it returns the rows
      // read so far. Callers must handle both cases.
      ex.printStackTrace();
    }finally{
      // Closed in reverse order of opening, each in its own try, so a failing close cannot stop
      // the connection from being closed.
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    return htItems;
  }

  @Override
  public Hashtable getFreeSpaceWithinTableSpaces() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_FreeSpaceWithinTableSpaces}");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("tablespaceName",res.getString("tablespace_name"));
        item.setField("fielName",res.getString("FILE_NAME"));
        item.setField("mByte",res.getString("MBYTE"));
        item.setField("mbFree",res.getString("MBFREE"));
        item.setField("mBmax",res.getString("MB_MAX"));
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }

  @Override
  public Hashtable getTablespaceBeforItFull() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_tablespaceBeforItFull }");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("tablespaceName",res.getString("tablespace_name"));
        // getInt reads a NULL column as 0, so a missing value cannot be told apart from a real
        // zero. The getString columns give null instead.
        item.setField("largestFreeeSpace",res.getInt("Largest_freespace"));
        item.setField("maximumNextExtent",res.getInt("Maximum_next_extent"));
        item.setField("extentsBeforFull",res.getInt("Extents_Befor_full"));
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }

  @Override
  public Hashtable getEXTWARNING() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getEXTWARNING }");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("tablespaceName",res.getString("tablespace_name"));
        item.setField("largestFreeeSpace",res.getInt("Largest_Free"));
        item.setField("owner",res.getString("owner"));
        item.setField("segmentType",res.getString("segment_type"));
        item.setField("segmentName",res.getString("segment_name"));
        item.setField("nextExtent",res.getInt("next_extent"));
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }

  @Override
  public Hashtable getExtError() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getExtError }");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("segmentName",res.getString("Sname"));
        item.setField("segmentType",res.getString("Stype"));
        item.setField("size",res.getInt("Size"));
        item.setField("next",res.getInt("Next"));
        item.setField("tableSpaceName",res.getString("TName"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getHighWaterMark(FieldSet searchItem) throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getHighWaterMark(?) }");
      // Parameter indexes are 1-based, so ++ii binds the first placeholder. A null searchItem
      // throws here, before the table is created, so the method returns null.
      call.setString(++ii,searchItem.getString("tableName"));
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("owner",res.getString("owner"));
        item.setField("tableName",res.getString("table_name"));
        item.setField("numRows",res.getString("num_rows"));
        item.setField("avgSpace",res.getInt("avg_space"));
        item.setField("avgRowLen",res.getInt("avg_row_len"));
        item.setField("allocateBlocks",res.getString("alcblks"));
        item.setField("emptyBlocks",res.getString("empty_blocks"));
        // Callers read this key as spelled, "highWaaterMark".
        item.setField("highWaaterMark",res.getString("hgwtr"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getCheckingStorage() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getCheckingStorage }");
      
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("segmentType",res.getString("segment_type"));
        item.setField("averageSegmSize",res.getInt("averageSegmSize"));
        item.setField("nextExtent",res.getString("nextExtent"));
        item.setField("pctIncrease",res.getString("pct_increase"));
        item.setField("currentExtents",res.getString("currentExtents"));
        item.setField("maximumExtents",res.getString("maximumExtents"));
        // The column label includes the "#" and must match the procedure's result exactly.
        item.setField("total",res.getInt("total#"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getDBGrowthPerMonth() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_GetDBGrowthPerMonth}");
      
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("perMonth",res.getString("perMonth"));
        item.setField("growthInMeg",res.getString("growthInMeg"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getInvalidObjects() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_GetInvalidObjects}");
      
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("OWNER",res.getString("OWNER"));
        item.setField("objectName",res.getString("OBJECT_NAME"));
        item.setField("subObjectName",res.getString("SUBOBJECT_NAME"));
        item.setField("ObjectID",res.getInt("OBJECT_ID"));
        item.setField("dataObjectID",res.getInt("DATA_OBJECT_ID"));
        item.setField("objectType",res.getString("OBJECT_TYPE"));
        item.setField("created",res.getString("CREATED"));
        item.setField("lastDdlTime",res.getString("LAST_DDL_TIME"));
        item.setField("timeStamp",res.getString("TIMESTAMP"));
        item.setField("status",res.getString("STATUS"));
        item.setField("temporary",res.getString("TEMPORARY"));
        item.setField("generated",res.getString("GENERATED"));
        item.setField("secondary",res.getString("SECONDARY"));
        
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  
  @Override
  public JReport getReport(int clientId, int repID) throws SQLException{
    ResultSet res=null;
    ResultSet res1=null;
    // This empty report is never returned. It is either replaced by the row read below, or an
    // exception leaves the method.
    JReport report=new JReport();

    JReportDetail detail;
    CallableStatement call=null;
    CacheConnection conn=null;
    try{
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getReportByID(?)}");
      call.setInt(1,repID);
      res=call.executeQuery();
      res.next();
      // The result of next() is not checked, so if the procedure returns no row these getters
      // throw SQLException, which is logged and rethrown. Only the first row is read. In the
      // REPEAT columns, only 1 gives true; NULL reads as 0 and gives false.
      report=new JReport(res.getInt("REPORT_ID"),res.getString("REPORT_NAME"),
                         res.getString("REPORT_STOREDPROCEDURE"),
                         res.getInt("REPEAT_HEADER")==1,res.getInt("REPEAT_FOOTER")==1,
                         res.getInt("REPEAT_FIELDS")==1,
                         res.getString("DIR"));

      // Under JDBC, closing the statement also closes its result set. Both are released before the
      // same connection is reused for the details call.
      call.close();
      res.close();
      // Retrieve Details
      call=conn.prepareCall("{call sp_getReportDetails(?)}");
      Vector vecDetails=new Vector();
      // Details are looked up by the ID read back from the report row, not by repID directly.
      call.setInt(1,report.getID());
      res=call.executeQuery();
      while(res.next()){
        detail=new JReportDetail(res.getInt("REPORTDETAIL_ID"),
                                 res.getInt("REPORT_ID"),
                                 res.getString("REPORTDETAIL_DISPLAYNAME"),
                                 res.getInt("REPORTDETAIL_ISVISIBLE")==1,
                                 res.getString("REPORTDETAIL_GROUPNAME"),
                                 res.getInt("REPORTDETAIL_WIDTH"),
                                 res.getString("REPORTDETAIL_BGCOLOR"),
                                 res.getString("REPORTDETAIL_DATABGCOLOR"),
                                 res.getString("REPORTDETAIL_FONT"),
                                 res.getString("REPORTDETAIL_DATAFONT"),
                                 res.getString("REPORTDETAIL_BORDER"),
                                 res.getString("REPORTDETAIL_DATABORDER"),
                                 res.getString("REPORTDETAIL_ALIGN"),
                                 res.getString("REPORTDETAIL_DATAALIGN"));
        // ADD_SUM is applied after construction. Details keep the procedure's row order in the
        // vector.
        detail.setAddSum(res.getInt("ADD_SUM"));
        vecDetails.add(detail);
      }
      report.setVecDetails(vecDetails);
      return report;
    }catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }finally{
      // By now these variables hold the details query, since the first statement and result set
      // were closed above. Each close has its own try so one failure cannot skip the rest.
      if(res!=null)try{res.close();}catch(Exception e){e.printStackTrace();}
      if(call!=null)try{call.close();}catch(Exception e){e.printStackTrace();}
      if(conn!=null)try{conn.close();}catch(Exception e){e.printStackTrace();}
    }
  }
	/**
	 * Returns the reports visible to userID, keyed by REPORT_ID. Each report carries "userRole"
	 * and "groupRole" vectors of per-user and per-group permissions. It runs one procedure plus
	 * two per report, so 10 reports cost 21 calls.
	 */
	public Hashtable getReportsWithSecurity( int userID ) throws SQLException
	{
		Hashtable 			reports 			= new Hashtable( );
		ResultSet 			res					= null;
		ResultSet 			res1				= null;
		ResultSet 			res2				= null;
		CallableStatement 	call				= null;
		CallableStatement	call1				= null;
		CallableStatement	call2				= null;
		CacheConnection  	conn				= null;
		
		try
		{
			conn 	= getConnection( );
			call	= conn.prepareCall( "{call sp_getSecurityReports(?)}"  );
			call.setInt( 1, userID );
			
			res		= call.executeQuery( );
			
			// The outer result set stays open while the per-report procedures below run on the
			// same connection, so this loop relies on that connection allowing it.
			while( res.next( ) )
			{
				FieldSet 	report	= new FieldSet( );
				report.setField( "reportID"		, res.getInt( "REPORT_ID" ) );
				report.setField( "reportName"	, res.getString( "REPORT_NAME" ) );
				report.setField( "reportCreator", res.getString( "creator_name" )  );
				
				//get the users with permission on this report.
				call1	= conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1	= call1.executeQuery( );
				
				Vector vecUsers = new Vector( );
				
				while( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID"		, res1.getInt( "user_id" ) );
					userRole.setField( "userName"	, res1.getString( "user_name" ) );
					userRole.setField( "roleValue"	, res1.getInt( "role" ) );
					userRole.setField( "level"	, res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				
				res1.close( );
				call1.close( );
				
				// Here "userRole" holds a Vector of FieldSets, whereas getUnallocatedReports
				// stores an int role under the same key.
				report.put( "userRole", vecUsers );
				
				//get the groups with permission on this report.
				call2	= conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2	= call2.executeQuery( );
				
				Vector vecGroups = new Vector( );
				
				while( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID"	, res2.getInt( "group_id" ) );
					userRole.setField( "groupName"	, res2.getString( "group_name" ) );
					userRole.setField( "roleValue"	, res2.getInt( "role" ) );
					userRole.setField( "level"	, res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				
				report.put( "groupRole", vecGroups );
				
				// A repeated REPORT_ID replaces the earlier entry, so only the last row for each
				// ID is kept.
				reports.put( res.getInt( "REPORT_ID" ), report );
			}

			return reports;
		}
		finally
		{
			if( res != null )
				try {res.close( );} catch (Exception ex){}

			if (call != null)
			try{call.close();}catch(Exception ex){call = null;}
	
			// conn may still be null if getConnection threw; catching Exception covers that.
			try{conn.close();}catch(Exception ex){ex.printStackTrace();conn = null;}
		}
	}

	/**
	 * Returns reports for userID from sp_getUnallocatedReports, keyed by REPORT_ID, with
	 * "userRole" as the int role column. The table is empty when there are no rows.
	 */
	public Hashtable getUnallocatedReports( int userID ) throws SQLException
	{
		Hashtable 			reports 			= new Hashtable( );
		ResultSet 			res					= null;
		CallableStatement 	call				= null;
		CacheConnection  	conn				= null;
		
		try
		{
			conn 	= getConnection( );
			call	= conn.prepareCall( "{call sp_getUnallocatedReports(?)}"  );
			call.setInt( 1, userID );
			
			res		= call.executeQuery( );
		
			while( res.next( ) )
			{
				FieldSet 	report	= new FieldSet( );
				report.setField( "reportID"		, res.getInt( "REPORT_ID" ) );
				report.setField( "reportName"	, res.getString( "REPORT_NAME" ) );
				report.setField( "userRole"		, res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" )  );

				reports.put( res.getInt( "REPORT_ID" ), report );
			}
			
			return reports;
		}
		finally
		{
			if( res != null )
				try {res.close( );} catch (Exception ex){}

			if (call != null)
			try{call.close();}catch(Exception ex){call = null;}
	
			try{conn.close();}catch(Exception ex){ex.printStackTrace();conn = null;}
		}
	}

	/**
	 * Returns a single report for the user together with its user and group permission vectors.
	 * Only the first row is read; when none matches, an empty FieldSet comes back rather than
	 * null.
	 */
	public FieldSet getAllocatedReport( int userID, int reportID ) throws SQLException
	{
		FieldSet 			report  		= new FieldSet( );
		ResultSet 			res				= null;
		ResultSet 			res1			= null;
		ResultSet 			res2			= null;
		CallableStatement 	call			= null;
		CallableStatement	call1			= null;
		CallableStatement	call2			= null;
		CacheConnection  	conn			= null;
		
		try
		{
			conn  	= getConnection( );
			call	= conn.prepareCall( "{call sp_getAllocatedReport(?,?)}" );
			call.setInt( 1, userID );
			call.setInt( 2, reportID );
			
			res		= call.executeQuery( );
			
			if( res.next( ) )
			{
				report.setField( "reportID"		, res.getInt( "REPORT_ID" ) );
				report.setField( "reportName"	, res.getString( "REPORT_NAME" ) );
				report.setField( "userRole"		, res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" )  );
				
				//get the users with permission on this report.
				call1	= conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1	= call1.executeQuery( );
				
				Vector vecUsers = new Vector( );
				
				while( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID"		, res1.getInt( "user_id" ) );
					userRole.setField( "userName"	, res1.getString( "user_name" ) );
					userRole.setField( "roleValue"	, res1.getInt( "role" ) );
					userRole.setField( "level"	, res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				res1.close( );
				call1.close( );
				
				report.put( "userRole", vecUsers );
				
				//get the groups with permission on this report.
				call2	= conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2	= call2.executeQuery( );
				
				Vector vecGroups = new Vector( );
				
				while( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID"	, res2.getInt( "group_id" ) );
					userRole.setField( "groupName"	, res2.getString( "group_name" ) );
					userRole.setField( "roleValue"	, res2.getInt( "role" ) );
					userRole.setField( "level"	, res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				
				report.put( "groupRole", vecGroups );
			}

			return report;
		}
		finally
		{
			if( res != null )
				try {res.close( );} catch (Exception ex){}
	
			if (call != null)
			try{call.close();}catch(Exception ex){call = null;}
	
			try{conn.close();}catch(Exception ex){ex.printStackTrace();conn = null;}
		}
	}

	/**
	 * Grants role to userID on reportID. The procedure takes its parameters in the order report,
	 * user, role.
	 */
	public void addReportUserRole( int clientID, int reportID, int userID, int role ) throws SQLException
	{
		CallableStatement 	call			= null;
		CacheConnection  	conn			= null;
		
		try
		{
			conn  		= getConnection( );
			call		= conn.prepareCall( "{ call sp_AddReportUserRole(?,?,?)}"  );
			call.setInt( 1, reportID );
			call.setInt( 2, userID );
			call.setInt( 3, role);
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			// Catching Exception also covers call or conn still being null when getConnection or
			// prepareCall threw.
			try{ call.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
			try{ conn.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
		}
	}

	/**
	 * Same as addReportUserRole but for a group; the parameter order is report, group, role.
	 */
	public void addReportGroupRole( int clientID, int reportID, int groupID, int role ) throws SQLException
	{
		CallableStatement 	call			= null;
		CacheConnection  	conn			= null;

		try
		{
			conn  		= getConnection( );
			call		= conn.prepareCall( "{ call sp_AddReportGroupRole(?,?,?)}"  );
			call.setInt( 1, reportID );
			call.setInt( 2, groupID );
			call.setInt( 3, role);
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try{ call.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
			try{ conn.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
		}
	}

	/**
	 * Stores a chart row and its file bytes, and returns the chart name taken from item. That name
	 * is the only key used to find the row again, so it should match exactly one row.
	 */
	public String addChart(int userId,FieldSet item,byte[] input) throws SQLException
	{
		String 		 chartName 		= item.getString( "chartName" );
		int          intUpdateCount = 0;
		OutputStream out 			= null;
		ResultSet    rslt 			= null;
		PreparedStatement pStatement 		= null;
		Blob         chart 			= null;
		CacheConnection  	conn			= null;
	
		try 
		{
			conn = getConnection( );
			// The row is inserted with an empty blob first. The bytes are written afterwards
			// through the blob obtained by selecting the row for update.
			String sqlStr = "insert into chart ( chart_name, title, sub_title, chart_file, procedure_name," +
								"description, creator_id ) values ( ?, ?, ?, empty_blob( ), ?, ?, ? )";
			pStatement  			= ( PreparedStatement )conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );
			pStatement.setString( 2, item.getString( "title" ) );
			pStatement.setString( 3, item.getString( "subTitle" ) );
			pStatement.setString( 4, item.getString( "procedureName" ) );
			pStatement.setString( 5, item.getString( "description" ) );
			pStatement.setInt( 6, userId );
			intUpdateCount 			= pStatement.executeUpdate( );
		
			intUpdateCount 			= 0;
			// NOWAIT makes this select fail at once with an SQLException if another session holds
			// the row lock, instead of blocking.
			sqlStr 					= "select chart_file from chart where chart_name = ? for update nowait";
			pStatement  			= ( PreparedStatement )conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );
			rslt 					= pStatement.executeQuery( );
		
			rslt.next( );
			chart 					= rslt.getBlob( 1 );
			rslt.close( );
			rslt 					= null;
			pStatement.close( );
			pStatement 				= null;
		
			// Blob positions start at 1, so the bytes go in after the last one.
			out 					= chart.setBinaryStream( chart.length( ) + 1 );
			out.write( input, 0, input.length );
			out.close( );
			out 					= null;
			// The written blob is stored back in the row, as this driver's blobs are copies.
			pStatement  			= ( PreparedStatement )conn.prepareStatement( "update chart set chart_file = ? where chart_name = ?" );
			pStatement.setBlob( 1, chart );
			pStatement.setString( 2, chartName );
			pStatement.executeUpdate( );
		}
		catch( IOException ex )
		{
			// Only the message is carried over; the IOException is not attached as the cause.
			throw  new SQLException( ex.getMessage( ) );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			if( rslt != null )
				try{ rslt.close( ); } catch( SQLException ex){}
		
			if( pStatement != null )
				try{ pStatement.close( ); } catch( SQLException ex){}
		
			if( out != null )
				try{ out.close( ); } catch( IOException ex){}

			if( conn != null )
				try{ conn.close( ); } catch( SQLException ex){}
		}
		
		return chartName;
	}

	/**
	 * Returns all charts keyed by chart name. Errors are printed and swallowed, so a failure
	 * yields an empty or partial table rather than an exception.
	 */
	public Hashtable getCharts( ) throws SQLException
	{
		Hashtable 			htItems 	= new Hashtable( );
		ResultSet 			res			= null;
		CallableStatement 	call		= null;
		CacheConnection		conn		= null;
		
		try
		{
			conn 	= getConnection( );
			call 	= conn.prepareCall( "{call sp_getCharts}" );
			res  	= call.executeQuery( );
			
			while( res.next( ))
			{
				FieldSet item		= new FieldSet( );
				String	 chartName	= res.getString( "chart_name" );
				item.setField( "chartName", chartName );
				item.setField( "title", res.getString( "title" ) );
				item.setField( "subTitle", res.getString( "sub_title" ) );
				item.setField( "description", res.getString( "description" ) );
				item.setField( "procedureName", res.getString( "procedure_name" ) );
				
				// Equal names overwrite each other, keeping the last row.
				htItems.put( chartName, item );
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace( );
		}
		finally
		{
			if( res != null )
				try{	res.close( );		} catch( Exception ex ){ }
		
			if( call != null )
				try{	call.close( );		} catch( Exception ex ){ }
		
			if( conn != null )
				try{	conn.close( );		} catch( Exception ex ){ }
		}
		
		return htItems;
	}

	/**
	 * Loads the title, subtitle, description and the whole chart file for chartName. If no
	 * metadata row exists, those fields stay unset.
	 */
	public FieldSet openChart( String chartName, Vector parameters ) throws SQLException
	{
		String	   procName		= null;
		Blob       chart 		= null;
		InputStream in			= null;
		ResultSet  res			= null;
		CallableStatement call	= null;
		CacheConnection	conn	= null;
		FieldSet chartData		= new FieldSet( );
		
		try
		{
			conn 		= getConnection( );
			String sqlStat = "select title, sub_title, procedure_name,description from " +  
											"chart where chart_name= ?";
								
			PreparedStatement pStat = (PreparedStatement)conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res		= pStat.executeQuery( );
			
			if( res.next( ) )
			{
				chartData.setField( "title", res.getString( "title" ) );
				chartData.setField( "subTitle", res.getString( "sub_title" ) );
				procName = res.getString( "procedure_name" );
				chartData.setField( "description", res.getString( "description" ) );
			}
			res.close( );
			pStat.clearParameters( );
			
			sqlStat = "select chart_file from chart where chart_name = ?";
			pStat.close( );
			pStat = (PreparedStatement)conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res = pStat.executeQuery( );
			res.next( );
			chart 		= res.getBlob( 1 );
			res.close( );
			res 		= null;
			pStat.close( );
			pStat = null;
		
			// The blob is copied into memory in 1024-byte chunks; a 3000-byte file takes three
			// reads of 1024, 1024 and 952 bytes.
			byte [] buff 			= new byte[ 1024 ];
			in 						= chart.getBinaryStream( );
			int count 				= -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream( );
			
			while( ( count  = in.read( buff ) ) != -1 )
				baos.write( buff, 0 , count );
			buff 					= null;
			in.close( );
			
			chartData.put( "chartFile", baos.toByteArray( ) );
			
			chartData.put( "chartData", chartRows( conn, procName, parameters ) );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		catch( IOException ex )
		{
			
		}
		finally
		{
			if( res != null )
				try{ res.close( ); } catch( Exception ex ) { }
		
			if( call != null )
				try{ call.close( ); } catch( Exception ex ) { }
		
			if( conn != null )
				try{ conn.close( ); } catch( Exception ex ) { }
		}
		
		return chartData;
	}

	/**
	 * Deletes the chart by name through sp_deleteChart.
	 */
	public void deleteChart( int userId , String chartName ) throws SQLException
	{
		CallableStatement 	call	= null;
		CacheConnection		conn	= null;
		
		try
		{
			conn 	= getConnection( );
			call 	= conn.prepareCall( "{call sp_deleteChart(?)}" );
			call.setString( 1, chartName );
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try{ call.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
			try{ conn.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
		}
	}

/**
 * Stores the pages as a new version of the document. Pages with none of the new, changed,
 * annotated, reordered or deleted flags keep their stored content. The files the client sent to
 * sSourcePath as clientId_docId_order (.ext, .thb, .ann) go into the database, except that with
 * saveToDB off the page file moves to sTargetPath as docId_versionId_order.ext.
 */
public void setDocumentPages( long docId, boolean saveToDB, long clientId, String clientName,
                                  Vector<inPage> pages, String sSourcePath, String sTargetPath, 
                                  int ChunkSize, String userhost, String serverMachine, int clientID,String params )
                                                      throws SQLException, IOException
    {
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			conn.setAutoCommit(false);
			PreparedStatement s = conn.prepareStatement("INSERT INTO storages (document_id, user_version, modifier_id) "
					+ "SELECT ?, COALESCE(MAX(user_version), 0) + 1, ? FROM storages WHERE document_id = ?", Statement.RETURN_GENERATED_KEYS);
			s.setLong(1, docId);
			s.setInt(2, clientID);
			s.setLong(3, docId);
			long versionId = generatedKey(s);
			update(conn, "INSERT INTO doc_pages (version_id, page_storage_id, page_order, page_original_filename, page_description, "
					+ "page_size, page_extension) SELECT ?, p.page_storage_id, p.page_order, p.page_original_filename, p.page_description, "
					+ "p.page_size, p.page_extension FROM doc_pages p JOIN documents d ON d.version_id = p.version_id WHERE d.document_id = ?",
					versionId, docId);
			for (inPage page : pages)
			{
				long storageId = page.getStorageId();
				if (!(page.isPageNew() || page.isPageChanged() || page.isPageAnnotated() || page.isPageReordered() || page.isPageDeleted()))
					continue;
				// the row carried over from the last version goes; a page that stays is written anew below
				if (!page.isPageNew() || page.isPageDeleted())
					update(conn, "DELETE FROM doc_pages WHERE version_id = ? AND page_storage_id = ?", versionId, storageId);
				if (page.isPageDeleted())
					continue;
				if (page.isPageNew() || page.isPageChanged() || page.isPageAnnotated())
				{
					String source = new File(sSourcePath, clientId + "_" + docId + "_" + page.getOrder()).getPath();
					String fileName = docId + "_" + versionId + "_" + page.getOrder() + "." + page.getExtension();
					s = conn.prepareStatement("INSERT INTO page_storages (file_name) VALUES (?)", Statement.RETURN_GENERATED_KEYS);
					s.setString(1, saveToDB ? null : fileName);
					storageId = generatedKey(s);
					File file = new File(source + "." + page.getExtension());
					if (saveToDB)
						storePageFile(conn, storageId, 1, file);
					else if (!file.renameTo(new File(sTargetPath + fileName)))
						throw new IOException("File Not Found: " + file);
					storePageFile(conn, storageId, 2, new File(source + ".thb"));
					storePageFile(conn, storageId, 3, new File(source + ".ann"));
				}
				s = conn.prepareStatement("INSERT INTO doc_pages (version_id, page_storage_id, page_order, page_original_filename, "
						+ "page_description, page_size, page_extension) VALUES (?, ?, ?, ?, ?, ?, ?)");
				s.setLong(1, versionId);
				s.setLong(2, storageId);
				s.setInt(3, page.getOrder());
				s.setString(4, page.getName());
				s.setString(5, page.getDescription());
				s.setLong(6, page.getSize());
				s.setString(7, page.getExtension());
				s.executeUpdate();
				s.close();
			}
			update(conn, "UPDATE documents d JOIN storages s ON s.storage_id = ? SET d.version_id = s.storage_id, "
					+ "d.user_version = s.user_version, d.user_revision = 0, d.modification_date = NOW(), "
					+ "d.pages = (SELECT COUNT(*) FROM doc_pages WHERE version_id = s.storage_id) WHERE d.document_id = ?", versionId, docId);
			update(conn, "UPDATE storages SET pages = (SELECT COUNT(*) FROM doc_pages WHERE version_id = ?) WHERE storage_id = ?",
					versionId, versionId);
			conn.commit();
		}
		catch (SQLException | IOException ex)
		{
			if (conn != null)
				conn.rollback();
			throw ex;
		}
		finally
		{
			if (conn != null)
			{
				conn.setAutoCommit(true);
				conn.close();
			}
		}
	}

	/** Runs the insert and gives the key it made. */
	private static long generatedKey(PreparedStatement s) throws SQLException
	{
		s.executeUpdate();
		ResultSet keys = s.getGeneratedKeys();
		keys.next();
		long key = keys.getLong(1);
		s.close();
		return key;
	}

	private static void update(CacheConnection conn, String sql, long... args) throws SQLException
	{
		PreparedStatement s = conn.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			s.setLong(i + 1, args[i]);
		s.executeUpdate();
		s.close();
	}

	/** Stores the file, when there is one, as the page storage's item of the type, and deletes it. */
	private static void storePageFile(CacheConnection conn, long storageId, int typeId, File file) throws SQLException, IOException
	{
		if (!file.exists())
			return;
		PreparedStatement s = conn.prepareStatement("INSERT INTO page_files (page_storage_id, type_id, data) VALUES (?, ?, ?)");
		s.setLong(1, storageId);
		s.setInt(2, typeId);
		s.setBytes(3, java.nio.file.Files.readAllBytes(file.toPath()));
		s.executeUpdate();
		s.close();
		file.delete();
	}

    /** The pages of the version in their order; the virtual name of each is its order. */
    public Vector<inPage> getDocumentPages(long docId, long versionId, String userhost, String serverMachine, int userID, String params) throws SQLException
	{
		Vector<inPage> v = new Vector<inPage>();
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			PreparedStatement s = conn.prepareStatement("SELECT * FROM doc_pages WHERE version_id = ? ORDER BY page_order");
			s.setLong(1, versionId);
			ResultSet res = s.executeQuery();
			while (res.next())
			{
				inPage page = new inPage(res.getLong("page_id"), res.getString("page_original_filename"),
						res.getString("page_description") == null ? "" : res.getString("page_description"),
						res.getLong("page_size"), res.getLong("page_storage_id"), res.getInt("page_order") + "");
				page.setExtension(res.getString("page_extension"));
				page.setOrder(res.getInt("page_order"));
				v.add(page);
			}
			s.close();
			return v;
		}
		finally
		{
			if (conn != null)
				conn.close();
		}
	}

    public boolean pageHasThumb( long pageStorageId ) throws SQLException
	{
		return getPageFile(pageStorageId, 2, 0, 0) != null;
	}

    public boolean pageHasAnn( long pageStorageId ) throws SQLException
	{
		return getPageFile(pageStorageId, 3, 0, 0) != null;
	}

	/** size bytes of the page storage's item of the type from offset; null when it has none. */
	private byte[] getPageFile(long pageStorageId, int typeId, long offset, int size) throws SQLException
	{
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			PreparedStatement s = conn.prepareStatement("SELECT SUBSTRING(data, ?, ?) FROM page_files WHERE page_storage_id = ? AND type_id = ?");
			s.setLong(1, offset + 1);
			s.setInt(2, size);
			s.setLong(3, pageStorageId);
			s.setInt(4, typeId);
			ResultSet res = s.executeQuery();
			byte[] b = res.next() ? res.getBytes(1) : null;
			s.close();
			return b;
		}
		finally
		{
			if (conn != null)
				conn.close();
		}
	}

    public String getStorageFileName( long storageId ) throws SQLException
	{
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			PreparedStatement s = conn.prepareStatement("SELECT file_name FROM page_storages WHERE page_storage_id = ?");
			s.setLong(1, storageId);
			ResultSet res = s.executeQuery();
			String name = res.next() ? res.getString(1) : "";
			s.close();
			return name;
		}
		finally
		{
			if (conn != null)
				conn.close();
		}
	}

    public int getNodeLevel( int NodeID ) throws SQLException
	{
		return callIntFunction("{ ? = call FN_GETNODELEVEL(?) }", NodeID);
	}

	public int getDocRole(long docID , long userID)throws SQLException
	{
		return userRole(docID, 2, userID);
	}
	
	public int getAdminRole(int userId,int nodeId)throws SQLException
	{
		return userRole(nodeId, 1, userId);
	}

	/** The role a user has on an object (1 a node, 2 a document), its own or inherited. */
	private int userRole(long objId, int objType, long userId) throws SQLException
	{
		return callIntFunction("{ ? = call fn_getUserRole(?,?,?) }", objId, objType, userId);
	}
	
	/** On SQL Server the document's files come as the result set of a procedure. */
	@Override
	protected CallableStatement prepareDocumentFiles(CacheConnection conn, long docId) throws SQLException
	{
		CallableStatement call = conn.prepareCall("{call sp_getdocuallphyslfiles(?)}");
		call.setLong(1, docId);
		return call;
	}

	@Override
	protected ResultSet documentFiles(CallableStatement call) throws SQLException
	{
		return call.getResultSet();
	}

	public boolean isAdminUser( int userID )
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		// A failed lookup reads as not admin, as on the Oracle path.
		try {
			conn = getConnection();
			call = conn.prepareCall("{ ? = call FN_ISADMIN(?) }");
			call.registerOutParameter(1, Types.INTEGER);
			call.setInt(2, userID);
			call.execute();
			return call.getInt(1) > 0;
		} catch (Exception ex) {
			return false;
		} finally {
			try { if (call != null) call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public Vector getNodedeletedDocuments( int userId,int parentID )throws SQLException
	{
		return deletedDocuments("{call sp_getNodeDeletedDocuments(?,?)}", userId, parentID);
	}
	
	public Vector getLibraries( ) throws SQLException, IOException
	{
		Vector libs = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getlibraries}");
			res = call.executeQuery();
			while (res.next())
			{
				inNode library = new inNode();
				library.setID(res.getInt("NODE_ID"));
				library.setName(res.getString("NODENAME"));
				library.setCreatorID(res.getInt("CREATOR_ID"));
				library.setPhysicalPath(res.getString("PHYSICAL_PATH"));
				library.setSaveMethod(res.getInt("SAVE_METHOD"));
				libs.add(library);
			}
			return libs;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { res.close(); } catch (Exception ex) { }
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public void updateNodePath( int nodeID, String path ) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_updatenodepath(?,?)}");
			call.setInt(1, nodeID);
			call.setString(2, path);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public String getDocumentSavePath( long docId ) throws SQLException
	{
		return physicalPath("{ ? = call fn_getdocumentphypath(?) }", docId);
	}
	
	public String getNodeSavePath( long docId ) throws SQLException
	{
		return physicalPath("{ ? = call fn_getNodePhyPath(?) }", docId);
	}

	/** The own save path a function gives for an object, "" where it has none. */
	private String physicalPath(String function, long id) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall(function);
			call.registerOutParameter(1, Types.VARCHAR);
			call.setLong(2, id);
			call.execute();
			String path = call.getString(1);
			return path == null ? "" : path.trim();
		} finally {
			try { if (call != null) call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { if (conn != null) conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	/**
	 * The principle's calculated permission for every privilege, on the object or, without one,
	 * its own.
	 */
	public ACL getACL( Principle p, DndObject o ) throws SQLException 
	{
		if (p == null)
			return null;
		return new ACL(p, permissions("{call sp_getcalcperms(?,?,?,?)}", p, o));
	}

	/**
	 * The permissions set directly for the principle, on the object or, without one, its own.
	 */
	public Hashtable<Integer, Integer> getPrinciplePermissions( Principle p, DndObject o ) throws SQLException 
	{
		if (p == null)
			return null;
		return permissions("{call sp_getdirectperms(?,?,?,?)}", p, o);
	}

	private Hashtable<Integer, Integer> permissions(String sql, Principle p, DndObject o) throws SQLException
	{
		Hashtable<Integer, Integer> permissions = new Hashtable<Integer, Integer>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall(sql);
			call.setLong(1, o == null ? 0 : o.getObjectid());
			call.setInt(2, o == null ? 0 : o.getObjecttype());
			call.setInt(3, p.getObjectId());
			call.setInt(4, p.getObjecttype());
			res = call.executeQuery();
			while (res.next())
				permissions.put(res.getInt("priv_id"), res.getInt("permission"));
			return permissions;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { res.close(); } catch (Exception ex) { }
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public Vector<Privilage> getPrivilages( ) throws SQLException 
	{
		Vector<Privilage> v = new Vector<Privilage>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getprivilages}");
			res = call.executeQuery();
			while (res.next())
				v.add(new Privilage(res.getInt("priv_id"), res.getString("priv_name")));
			return v;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { res.close(); } catch (Exception ex) { }
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	/**
	 * Stores the ACL's permissions as the list of privileges 1 to 50 that the Oracle path sends:
	 * a user's unset privileges inherit (3), a group's are denied (0). With no object they are
	 * the principle's own.
	 */
	public void setACL( ACL acl, DndObject o ) throws SQLException 
	{
		if (acl == null || acl.getPrinciple() == null)
			throw new NullPointerException("setACL");
		Principle p = acl.getPrinciple();
		int[] perms = new int[51];
		if (p.getObjecttype() == 1)
			Arrays.fill(perms, 3);
		else if (p.getObjecttype() != 2)
			throw new IllegalArgumentException("setACL:Illegal Prenciple Type.");
		for (Map.Entry<Integer, Integer> e : acl.getPermissions().entrySet())
			perms[e.getKey()] = e.getValue();
		StringBuffer buffer = new StringBuffer();
		for (int i = 1; i < perms.length; i++)
			buffer.append(perms[i]).append(' ');
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_setobjectpermissions(?,?,?,?,?)}");
			call.setLong(1, o == null ? 0 : o.getObjectid());
			call.setInt(2, o == null ? 0 : o.getObjecttype());
			call.setInt(3, p.getObjectId());
			call.setInt(4, p.getObjecttype());
			call.setString(5, buffer.toString());
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public int getObjectPermission( long objid, int objtype, int princid, int princtype, int privid ) throws SQLException
	{
		return callIntFunction("{ ? = call fn_getObjectPermission(?,?,?,?,?) }", objid, objtype, princid, princtype, privid);
	}
	public int getPrinciplePermission( int princid, int princtype, int privid ) throws SQLException
	{
		return callIntFunction("{ ? = call fn_getPrinciplePermission(?,?,?) }", princid, princtype, privid);
	}

	 /**
	  * Calls sp_purgeDocument with document ID, client host, server machine, user and params, in
	  * that order.
	  */
	 public void purgeDocument( long documentID , String sDocSavePath , String userhost, String serverMachine, int userID, String params ) throws SQLException
	{
		CallableStatement 	call	= null;
		CacheConnection		conn	= null;
		
		try
		{
			conn 	= getConnection( );
			call 	= conn.prepareCall( "{call sp_purgeDocument(?,?,?,?,?)}" );
			call.setLong( 1, documentID );
			call.setString( 2, userhost );
			call.setString( 3, serverMachine );
			call.setInt( 4, userID );
			call.setString( 5, params );
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try{ call.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
			try{ conn.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
		}
	}
	
	/**
	 * All of the node's documents in document order, as one page; the sort column is not used.
	 */
	public Vector getNodeDocuments( int userId, int nodeID, int sortColumn, boolean showUnreachableDocs ) throws SQLException 
	{
		return getNodeDocumentsFirstPage2(nodeID, Integer.MAX_VALUE, userId, showUnreachableDocs);
	}
	
	/** Dates are dd-MM-yyyy HH:mm:ss, empty for open. */
	public Vector getUserActivity( int userId, String dateFrom, String dateTo ) throws SQLException
	{
		return reportRows("{call rpt_getuseractivity(?,?,?)}", userId, dateFrom, dateTo);
	}
	
	public Vector getDocumentHistory( String sDocumentUser, String dateFrom, String dateTo ) throws SQLException
	{
		return reportRows("{call rpt_getDocumentHistory(?,?,?)}", sDocumentUser, dateFrom, dateTo);
	}

	public Vector getUserProductivity( int userId, String dateFrom, String dateTo ) throws SQLException
	{
		return reportRows("{call rpt_getUserProductivity(?,?,?)}", userId, dateFrom, dateTo);
	}

	/**
	 * Each row of the report procedure as a Vector of its columns' text, as the Oracle path gives
	 * them.
	 */
	private Vector reportRows(String sql, Object subject, String dateFrom, String dateTo) throws SQLException
	{
		Vector v = new Vector();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall(sql);
			call.setObject(1, subject);
			call.setString(2, dateFrom);
			call.setString(3, dateTo);
			res = call.executeQuery();
			int columns = res.getMetaData().getColumnCount();
			while (res.next())
			{
				Vector item = new Vector();
				for (int i = 1; i <= columns; i++)
					item.add(res.getString(i));
				v.add(item);
			}
			return v;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { res.close(); } catch (Exception ex) { }
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public void audit( int opId, long docId, long clientId, String userhost, String serverMachine, String params,long userid ) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_audit(?,?,?,?,?,?)}");
			call.setInt(1, opId);
			call.setLong(2, userid);
			call.setLong(3, docId);
			call.setString(4, userhost);
			call.setString(5, serverMachine);
			call.setString(6, params);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	public void formDesignerWrite( int docType, String inner, String outer, String xml ) throws SQLException, IOException
	{ 
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_formDesignerWrite(?,?,?,?)}");
			call.setInt(1, docType);
			call.setString(2, inner);
			call.setString(3, outer);
			call.setString(4, xml);
			call.execute();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
	
	/**
	 * The document type, then its indices in their order, each given its new id, then its form.
	 */
	public int createDocType( inDocumentType docType ) throws SQLException
	{
		int res = createDocType(docType.getName(), docType.getTtl(), docType.getTtlAction(),
				docType.getMaskId(), docType.getFolderId(), "", "", "");
		Vector<inIndex> indices = docType.getIndices2();
		for (int i = 0; i < indices.size(); i++)
		{
			inIndex index = indices.get(i);
			index.setId(addDocTypeIndex(res, index.getName(), index.getType(), index.getDefaultValue(),
					index.isUnique(), index.isNullable(), index.getConstraints(), index.getOrder(), 1,
					index.getParentId(), index.getIsSearchable(), index.getIsRange()));
		}
		if (docType.getXML() != null)
		{
			try
			{
				formDesignerWrite(res, docType.getInnerHTML(), docType.getOuterHTML(), docType.getXML());
			}
			catch (IOException ex)
			{
				throw new SQLException(ex);
			}
		}
		return res;
	}

	public Vector<LookupItem> getLookupData( int index_id ) throws SQLException
	{
		Vector<LookupItem> v = new Vector<LookupItem>();
		for (TreeLookupItem item : lookupItems("{call sp_getLookupItems(?)}", index_id, null))
			v.add(new LookupItem(item.getId(), item.getValue()));
		return v;
	}

	public Vector<TreeLookupItem> getTreeLookupData( int index_id, long pid ) throws SQLException
	{
		return lookupItems("{call sp_getTreeLookupItems(?,?)}", index_id, pid);
	}

	/**
	 * The lookup values of an index (those under pid when it is given) as tree items.
	 */
	private Vector<TreeLookupItem> lookupItems(String sql, int index_id, Long pid) throws SQLException
	{
		Vector<TreeLookupItem> v = new Vector<TreeLookupItem>();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall(sql);
			call.setInt(1, index_id);
			if (pid != null)
				call.setLong(2, pid);
			res = call.executeQuery();
			while (res.next())
				v.add(new TreeLookupItem(res.getLong("id"), pid == null ? 0 : res.getLong("pid"), res.getString("value")));
			return v;
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try { res.close(); } catch (Exception ex) { }
			try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
			try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
		}
	}
}
