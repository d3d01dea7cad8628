package com.zendano.dbactions;

import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inSearchCriteria;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;

import snaq.db.CacheConnection;
import snaq.db.ConnectionPool;
import snaq.db.ConnectionPoolManager;

/**
 * Base for the database-specific managers. Shared stored-procedure calls live here, each on its
 * own pooled connection. Dialect-specific queries, searching and paging are left to subclasses.
 * Connection settings and the pool are held statically and shared by every instance.
 */
public abstract class DBManager {

    /**
     * Shared, mutable pool id. reProps changes it and newInit reads it.
     */
    static String local = "local0";
    static String url;
    static String UserName;
    private static String Drivers;
    private static String host;
    private static String dataBaseName;
    private static int maxPool;
    private static int maxConn;
    private static int expiry;
    private static int port;
    private static boolean debug;
    private static boolean cache;
    private static java.util.Properties props;
    static ConnectionPoolManager poolManager;
    static ConnectionPool connectionPool;
    private final static java.util.logging.Logger fLogger = java.util.logging.Logger.getLogger(DBManager.class.getPackage().getName());

    public void renameDocType(inDocumentType docType) throws SQLException {
        fLogger.entering(getClass().getName(), "renameDocType", docType.getID());
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_renameDocType(?,?)}");
            call.setInt(1, docType.getID());
            call.setString(2, docType.getName());
            fLogger.info("sp_renameDocType");
            call.execute();
            fLogger.info("sp_renameDocType");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // The statement is closed before the connection is returned. Each close has its own
            // try, so a failure closing the statement still lets the connection close. Close
            // errors are logged and never replace the result or the rethrown exception.
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            // If getConnection threw, conn is still null here. The resulting exception is caught
            // and logged by this handler.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "renameDocType");
    }

    public abstract void copyNode(inNode node, int depth) throws SQLException;

    public abstract void purgeDocument(long docID, String CURRENTUSER_LOGINNAME, String CURRENTUSER_PASSWORD, String CURRENTUSER_DOMAIN, int DocAge, String PurgeReason) throws SQLException;

    public abstract Vector getIndicesTypes2() throws SQLException;

    public abstract java.util.Vector getDocumentVersions(long requestID) throws SQLException;

    public abstract java.util.Vector getNodeDocuments(int requestID, int sortColID, int sortOrder, boolean child) throws SQLException;

    /**
     * The paging methods take the page size and a sort column. The Next and Prev variants also
     * take a document id that anchors the page.
     */
    public abstract java.util.Vector getNodeDocumentsFirstPage2(int requestID, int pageSize, int sortColID, boolean asc) throws SQLException;

    public abstract java.util.Vector getNodeDocumentsNextPage2(int requestID, int pageSize, long docID, int sortColID, boolean asc) throws SQLException;

    public abstract java.util.Vector getNodeDocumentsPrevPage2(int requestID, int pageSize, long docID, int sortColID, boolean asc) throws SQLException;

    public abstract java.util.Vector getNodeDocumentsLastPage2(int requestID, int pageSize, int sortColID, boolean asc) throws SQLException;

    /**
     * Chooses the subclass from the JDBC URL prefix. The comparison is case-insensitive because
     * the URL is lowercased first. Any other prefix fails with an SQLException rather than
     * returning null.
     */
    public static DBManager getManager(String url1, String driver1, String user, String pass, int poolsize, int connsize, int expiry1, boolean dbg, boolean caching) throws SQLException, IOException {
        if (url1.toLowerCase().startsWith("jdbc:microsoft:sqlserver:")) {
            return new MSSQLManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        } else if (url1.toLowerCase().startsWith("jdbc:oracle:oci8:")) {
            return new OracleDBManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        } else if (url1.toLowerCase().startsWith("jdbc:oracle:thin:")) {
            return new OracleDBManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        } else if (url1.toLowerCase().startsWith("jdbc:sapdb:")) {
            return new MaxDBManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        }
        throw new SQLException("not supported database type");
    }

    public inDocumentType getDocumentDocType(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "getDocumentDocType", docID);
        CallableStatement call = null;
        inDocumentType dt = null;
        CacheConnection conn = null;
        try {
            int res2;
            conn = getConnection();
            call = conn.prepareCall("{call sp_getdocumentdoctype(?,?,?,?)}");
            call.setLong(1, docID);
            call.registerOutParameter(2, Types.INTEGER);
            call.registerOutParameter(3, Types.LONGVARCHAR);
            call.registerOutParameter(4, Types.INTEGER);
            fLogger.info("sp_getdocumentdoctype");
            call.execute();
            fLogger.info("sp_getdocumentdoctype");
            // The mask id in output parameter 4 is read separately. A failure reading only that
            // parameter falls back to mask id 0 instead of failing the whole lookup.
            dt = new inDocumentType(call.getInt(2), call.getString(3), false);
            try {
                res2 = call.getInt(4);
            } catch (Exception ex) {
                res2 = 0;
            }
            dt.getMask().setMaskId(res2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "getDocumentDocType");
        return dt;
    }

    public boolean hasStorage(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "hasStorage", docID);
        CallableStatement call = null;
        boolean res = false;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_checkstorage(?,?)}");
            call.setLong(1, docID);
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_checkstorage");
            call.execute();
            fLogger.info("sp_checkstorage");
            // Any positive value from sp_checkstorage counts as having storage. Zero or a negative
            // value means none.
            res = (call.getInt(2) > 0);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "hasStorage");
        return res;
    }

    public String getUserName(int UserID) throws SQLException {
        fLogger.entering(getClass().getName(), "getUserName", UserID);
        CallableStatement call = null;
        String res = "";
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getuserName(?,?)}");
            call.setInt(1, UserID);
            call.registerOutParameter(2, Types.VARCHAR);
            fLogger.info("sp_getuserName");
            call.execute();
            fLogger.info("sp_getuserName");
            // JDBC getString returns null for an SQL NULL out value, so the caller can receive
            // null here, not the initial "".
            res = call.getString(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "getUserName");
        return res;
    }

    /**
     * The pool is fetched by the current static local. Callers must have run reProps first so the
     * name matches the id written into props1.
     */
    protected static void newInit(Properties props1) throws SQLException, IOException {
        fLogger.entering("DBManager", "newInit");
        ConnectionPoolManager.createInstance(props1);
        poolManager = ConnectionPoolManager.getInstance();
        connectionPool = poolManager.getPool(local);
        fLogger.exiting("DBManager", "newInit");
    }

    /**
     * Builds the snaq pool properties for the next pool name, advancing local as a side effect.
     * The result is also kept in the static props so reset() can rebuild the pool later. All
     * per-pool keys must use the updated local, so the rename has to happen before any setProperty
     * call.
     */
    protected java.util.Properties reProps(String Password) {
        fLogger.entering(getClass().getName(), "reProps");
        props = new java.util.Properties();
        // The pool name is "local" followed by a number, so substring(5) is the counter. Each call
        // advances it: "local0" becomes "local1", then "local2", so every re-init registers a pool
        // under a fresh id.
        int correntIndex = Integer.parseInt(local.substring(5)) + 1;
        local = "local" + correntIndex;
        props.setProperty(local + ".url", url);
        props.setProperty("drivers", Drivers);
        props.setProperty("id", local);
        props.setProperty("logfile", "dblog.log");
        props.setProperty(local + ".user", UserName);
        props.setProperty(local + ".password", Password);
        props.setProperty(local + ".maxpool", "" + maxPool);
        props.setProperty(local + ".maxconn", "" + maxConn);
        props.setProperty(local + ".expiry", "" + expiry);
        props.setProperty(local + ".cache", "" + cache);
        props.setProperty(local + ".debug", "" + debug);
        props.setProperty(local + ".validator", "snaq.db.AutoCommitValidator");
        fLogger.exiting(getClass().getName(), "reProps");
        return props;
    }

    /**
     * Every field written here is static, so calling init on any manager changes the settings and
     * pool seen by all DBManager instances. The password is passed straight through to the pool
     * properties and is not kept in a field.
     */
    public void init(String url1, String Drivers1, String UserName1, String Password1, int maxpool, int maxconn, int expiry1, boolean debug1, boolean cache1) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "init");
        url = url1;
        DBManager.Drivers = Drivers1;
        DBManager.UserName = UserName1;
        maxPool = maxpool;
        maxConn = maxconn;
        expiry = expiry1;
        debug = debug1;
        cache = cache1;
        // reProps runs as the argument, before newInit. That order matters because newInit looks
        // the pool up by the name reProps just set.
        newInit(reProps(Password1));
        fLogger.exiting(getClass().getName(), "init");
    }

    public void synchronizeUser(String UserName) throws SQLException {
        fLogger.entering(getClass().getName(), "synchronizeUser", UserName);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_synchronizeUser(?)}");
            call.setString(1, UserName);
            fLogger.info("sp_synchronizeUser");
            call.execute();
            fLogger.info("sp_synchronizeUser");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "synchronizeUser");
    }

    public int getUserId(String UserName) throws SQLException {
        fLogger.entering(getClass().getName(), "getUserId");
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getuserID(?,?)}");
            call.setString(1, UserName);
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_getuserID");
            call.execute();
            fLogger.info("sp_getuserID");
            // The id stays 0 unless the procedure sets output parameter 2.
            res = call.getInt(2);
            // The statement is closed and nulled on success, so the finally block sees null and
            // does not close it again.
            call.close();
            call = null;
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // On failure the statement is closed here before the exception is rethrown. Nulling it
            // keeps the finally block from closing it a second time.
            if (call != null) {
                call.close();
                call = null;
            }
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "getUserId");
        return res;
    }

    /**
     * Only a document in status 0 or 1 may be made read-only. Repeating the call on a read-only
     * document is accepted and sets status 1 again. Any other status is rejected with an
     * SQLException.
     */
    public void setReadOnly(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "setReadOnly");
        int stts = getStatus(docID);
        if ((stts == 0) || (stts == 1)) {
            setStatus(docID, 1);
        } else {
            // The status check and the update below are separate database calls, each on its own
            // pooled connection.
            throw new SQLException("Document Already Locked for " + ((stts == 1) ? " Download " : " UpLoad "));
        }
        fLogger.exiting(getClass().getName(), "setReadOnly");
    }

    /**
     * Unlike setReadOnly, this accepts only status 0. A document that is already read-only (1) or
     * unreachable (2) is rejected.
     */
    public void setUnReachable(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "setUnReachable", docID);
        int stts = getStatus(docID);
        if (stts == 0) {
            setStatus(docID, 2);
        } else {
            throw new SQLException("Document Already Locked for " + ((stts == 1) ? " Download " : " UpLoad "));
        }
        fLogger.exiting(getClass().getName(), "setUnReachable");
    }

    /**
     * Clears the status without checking the current value. It always returns true, and failures
     * surface only as the SQLException from setStatus.
     */
    public boolean setNormal(long docID) throws SQLException {

        fLogger.entering(getClass().getName(), "setNormal", docID);
        setStatus(docID, 0);
        fLogger.exiting(getClass().getName(), "setNormal");
        return true;
    }

    /**
     * Writes the raw status value through sp_lockstorage. isNormal, isReadOnly and isUnReachable
     * read it back as 0, 1 and 2. The return value is always true, and errors are thrown.
     */
    public boolean setStatus(long docID, int val) throws SQLException {
        fLogger.entering(getClass().getName(), "setStatus", docID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_lockstorage(?,?)}");
            call.setLong(1, docID);
            call.setInt(2, val);
            fLogger.info("sp_lockstorage");
            call.execute();
            fLogger.info("sp_lockstorage");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
            fLogger.exiting(getClass().getName(), "setStatus");
        }
        return true;
    }

    public boolean isReadOnly(long docID) throws SQLException {
        if (getStatus(docID) == 1) {
            return true;
        }
        return false;
    }

    public boolean isUnReachable(long docID) throws SQLException {
        if (getStatus(docID) == 2) {
            return true;
        }
        return false;
    }

    public boolean isNormal(long docID) throws SQLException {
        if (getStatus(docID) == 0) {
            return true;
        }
        return false;
    }

    /**
     * The status is registered as TINYINT but read with getInt. The value is 0 unless the
     * procedure sets it.
     */
    public int getStatus(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "getStatus", docID);
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getStorageStatus(?,?)}");
            call.setLong(1, docID);
            call.registerOutParameter(2, Types.TINYINT);
            fLogger.info("sp_getStorageStatus");
            call.execute();
            fLogger.info("sp_getStorageStatus");
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "getStatus");
        return res;
    }

    /**
     * Drivers is static, so a new value takes effect for every manager the next time reProps
     * builds pool properties.
     */
    public void setDriver(String dr) {
        Drivers = dr;
    }

    public String getDriver() {
        return Drivers;
    }

    public void setHost(String h) {
        host = h;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port1) {
        port = port1;
    }

    public int getPort() {
        return port;
    }

    public void setDataBaseName(String dn) {
        dataBaseName = dn;
    }

    public String getDataBaseName() {
        return dataBaseName;
    }

    /**
     * Rebuilds the pool manager from the last properties reProps produced. It does not advance the
     * pool name, so the pool is looked up under the same id init last used.
     */
    public static void reset() throws SQLException, IOException {
        newInit(props);
    }

    public abstract void createSearch(String searchID) throws SQLException, SQLException, IOException;

    public abstract void search(int depth, inSearchCriteria sc, String Search_Req_TableName) throws SQLException, IOException;

    public abstract void searchV4(int depth, int threadID, String searchString, String objectNameString, int creatorID, int NodeID) throws SQLException, IOException;

    public abstract void searchwithinhitlist(inSearchCriteria sc, String TableName) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsFirstPage2(int pageSize, String SRT, boolean asc) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsNextPage2(int pageSize, String SRT, long doc_id, boolean asc) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsPrevPage2(String SRT, int pageSize, long doc_id, boolean asc) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsLastPage2(String SRT, int pageSize, boolean asc) throws SQLException, IOException;

    public boolean deleteSearch(String Search_Req_TableName) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "deleteSearch", Search_Req_TableName);
        boolean res = false;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deletesearchtable(?)}");
            call.setString(1, Search_Req_TableName);
            fLogger.info("deleteSearch");
            // The result is the JDBC execute() flag. It is true when the first result is a
            // ResultSet, not when the table was dropped. Deletion failures arrive as SQLException.
            res = call.execute();
            fLogger.info("deleteSearch");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "deleteSearch");
        return res;
    }

    public abstract java.util.Vector getCreators2() throws SQLException, IOException;

    public abstract int getResCount(String tbl, int col) throws SQLException;

    public boolean checkUserInGroup(String userName, String groupName) throws SQLException {
        fLogger.entering(getClass().getName(), "checkUserInGroup");
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_checkuserinGroup(?,?,?)}");
            call.setString(1, userName);
            call.setString(2, groupName);
            // The membership flag comes back as an SQL BOOLEAN out parameter and is read with
            // getBoolean.
            call.registerOutParameter(3, Types.BOOLEAN);
            fLogger.info("sp_checkuserinGroup");
            call.execute();
            fLogger.info("sp_checkuserinGroup");
            res = call.getBoolean(3);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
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
        fLogger.exiting(getClass().getName(), "checkUserInGroup");
        return res;
    }
}
