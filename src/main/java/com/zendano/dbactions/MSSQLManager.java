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
        return null;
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
        Vector v = new Vector();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;

        try {

            conn = getConnection();
            call = conn.prepareCall("{call sp_getDeletedDocuments(?)}");
            call.setInt(1, userId);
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

            // the call is prepared but never executed, so the result stays empty
            v = new Vector();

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
        return null;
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

}
