package com.zendano.dbactions;

import com.zendano.incommon.inDocument;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Each concrete method runs one stored procedure on its own connection from getConnection and
 * closes that connection before returning. The abstract methods leave the queries that return a
 * Vector to subclasses.
 */
public abstract class DBManager {

    /**
     * The logger is named after the package, not the class, so every class in
     * com.zendano.dbactions writes to this same logger.
     */
    private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());

    public void wFBindDocType(int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException, Exception {
        // getClass() names the concrete subclass in the entry and exit records, not DBManager.
        fLogger.entering(getClass().getName(), "wFBindDocType");

        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            // Each call opens its own connection and closes it in finally, so no connection is
            // shared between calls or kept after one.
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFBindDocType(?,?,?,?,?)}");
            call.setInt(1, wFId);
            call.setInt(2, docTypeId);
            call.setBoolean(3, isTimed);
            call.setInt(4, wfOrder);
            call.setInt(5, startingJobId);

            // The same message is logged before and after execute, so a single record with no
            // matching second one marks a call that threw or never returned.
            fLogger.info("sp_WFBindDocType");
            call.execute();
            fLogger.info("sp_WFBindDocType");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            // The exception is logged and then rethrown unchanged, so callers still see the
            // original SQLException.
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            // Closing the statement has its own try, so a failure here is only logged and cannot
            // stop the connection from being closed next.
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
            // If getConnection itself throws, conn is still null here. The resulting exception
            // from close is caught and logged, and the original SQLException still propagates.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wFBindDocType");
    }

    public void wFBindUser(int wFId, int jobId, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFBindUser");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFBindUser(?,?,?)}");
            call.setInt(1, wFId);
            call.setInt(2, jobId);
            call.setInt(3, userId);
            fLogger.info("sp_WFBindUser");
            call.execute();
            fLogger.info("sp_WFBindUser");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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

        fLogger.exiting(getClass().getName(), "wFBindUser");
    }

    public void wFBindTaskToUser(int taskId, int userId, int status, int prevUserId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFBindTaskToUser");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Parameter order differs from this method's signature: prevUserId is bound third and
            // status fourth. Keep the bindings in step with the procedure, not with the Java
            // argument list.
            call = conn.prepareCall("{call sp_WFBindTaskToUser(?,?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            call.setInt(3, prevUserId);
            call.setInt(4, status);
            fLogger.info("sp_WFBindTaskToUser");
            call.execute();
            fLogger.info("sp_WFBindTaskToUser");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "wFBindTaskToUser");
    }

    /**
     * This overload calls the three-argument form of sp_WFBindTaskToUser, with no previous user.
     */
    public void wFBindTaskToUser(int taskId, int userId, int status) throws SQLException {
        fLogger.entering(getClass().getName(), "wFBindTaskToUser");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            // Here status is bound third, right after userId, unlike the four-argument overload
            // where status is bound last.
            call = conn.prepareCall("{call sp_WFBindTaskToUser(?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            call.setInt(3, status);
            fLogger.info("sp_WFBindTaskToUser");
            call.execute();
            fLogger.info("sp_WFBindTaskToUser");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "wFBindTaskToUser");
    }

    public abstract Vector wFGetDocTypes(int wFId) throws SQLException;

    /**
     * The caller supplies the connection, and this method closes it after a successful run, so the
     * caller must not use it afterwards.
     */
    public void executeCommand(Connection connection, String query) throws SQLException {
        fLogger.entering(getClass().getName(), "executeCommand");
        try {
            // query is sent as given, with no bound parameters, so it must already be complete
            // SQL.
            PreparedStatement stmt = connection.prepareStatement(query);
            fLogger.info(query);
            stmt.execute();
            fLogger.info(query);
            stmt.close();
            // The connection is closed only on the success path. When execute fails, the statement
            // and connection are left open.
            connection.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        fLogger.exiting(getClass().getName(), "executeCommand");
    }

    public abstract inDocument getDocument(long docId, long versionId, int userId) throws SQLException;

    public abstract Vector wfIsWorkFlowMember(int workUserId) throws SQLException;

    public void wfReport(int taskId, int userId, int status, int prevUserId) throws SQLException {
        // The task id is passed as a parameter of the entry record, so log lines for different
        // tasks can be told apart.
        fLogger.entering(getClass().getName(), "wfReport", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Unlike the four-argument wFBindTaskToUser, this procedure takes status third and
            // prevUserId fourth, in the same order as this method's signature.
            call = conn.prepareCall("{call sp_WFReport(?,?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            call.setInt(3, status);
            call.setInt(4, prevUserId);

            fLogger.info("sp_WFReport");
            call.execute();
            fLogger.info("sp_WFReport");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "wfReport");
    }

    public abstract Vector getUserTasks(int userId) throws SQLException;

    public abstract Vector getNewTasks(int wFId, int docTypeId) throws SQLException;

    public void createLink(long docId) throws SQLException {
        fLogger.entering(getClass().getName(), "createLink", docId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The id is bound with setLong because document ids are long here, while workflow,
            // task and user ids are int.
            call = conn.prepareCall("{call sp_createLink(?)}");
            call.setLong(1, docId);
            fLogger.info("sp_createLink");
            call.execute();
            fLogger.info("sp_createLink");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "createLink");
    }

    public void addDocToLink(long mainDocId, long docId) throws SQLException {
        fLogger.entering(getClass().getName(), "addDocToLink");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_addDocToLink(?,?)}");
            call.setLong(1, mainDocId);
            call.setLong(2, docId);

            fLogger.info("sp_addDocToLink");
            call.execute();
            fLogger.info("sp_addDocToLink");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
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
        fLogger.exiting(getClass().getName(), "addDocToLink");
    }

    public void romoveFromLink(long mainDocId, long docId) throws SQLException {
        fLogger.entering(getClass().getName(), "romoveFromLink");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_romoveFromLink(?,?)}");
            call.setLong(1, mainDocId);
            call.setLong(2, docId);

            fLogger.info("sp_romoveFromLink");
            call.execute();
            fLogger.info("sp_romoveFromLink");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "romoveFromLink");
    }

    public void romoveAllLinkDocs(long mainDocId) throws SQLException {
        fLogger.entering(getClass().getName(), "romoveAllLinkDocs", mainDocId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_romoveAllLinkDocs(?)}");
            call.setLong(1, mainDocId);

            fLogger.info("sp_romoveAllLinkDocs");
            call.execute();
            fLogger.info("sp_romoveAllLinkDocs");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "romoveAllLinkDocs");
    }

    public abstract Vector getDocLinks(long docId, int userId) throws SQLException;

    public abstract Vector wfGetUnusedDocTypes(int wfId) throws SQLException;

    public void wFSetTaskState(int taskId, int status, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFSetTaskState", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // This calls sp_wf2SetTaskState, a different procedure from the sp_WFSetTaskState used
            // by wFFinish.
            call = conn.prepareCall("{call sp_wf2SetTaskState(?,?,?)}");
            call.setInt(1, taskId);
            // userId is bound second and status third, the reverse of their order in this method's
            // signature.
            call.setInt(2, userId);
            call.setInt(3, status);
            fLogger.info("sp_wf2SetTaskState");
            call.execute();
            fLogger.info("sp_wf2SetTaskState");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "wFSetTaskState");
    }

    public int wFGetMaxOrder(int wfId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFGetMaxOrder");
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The second placeholder is an OUT parameter. It must be registered before execute, or
            // getInt(2) has nothing to read.
            call = conn.prepareCall("{ call  sp_WFGetMaxOrder(?,?)}");
            call.setInt(1, wfId);

            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFGetMaxOrder");
            call.execute();
            fLogger.info("sp_WFGetMaxOrder");
            // JDBC getInt returns 0 for an SQL NULL, so a NULL result and a maximum order of 0
            // both come back as 0.
            res = call.getInt(2);
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            // Because the exception is rethrown, the return below only runs after a successful
            // call, so res is always the value read from the procedure.
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "wFGetMaxOrder");
        return res;
    }

    public void wFFinish(int taskId, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFFinish", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // This reuses the generic state procedure with a fixed state instead of taking a
            // status argument.
            call = conn.prepareCall("{ call  sp_WFSetTaskState(?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            // The value 3 is the state this method always sets. Changing it here affects every
            // caller of wFFinish.
            call.setInt(3, 3);
            fLogger.info("sp_WFSetTaskState");
            call.execute();
            fLogger.info("sp_WFSetTaskState");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "wFFinish");
    }

    public abstract Vector wFPendTask(int wFTaskId) throws SQLException;

    public void WFSendToNextJob(int taskId, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "WFSendToNextJob", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{ call  sp_WFSendToNextJob(?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            fLogger.info("sp_WFSendToNextJob");
            call.execute();
            fLogger.info("sp_WFSendToNextJob");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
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
        fLogger.exiting(getClass().getName(), "WFSendToNextJob");
    }

    public void wFPendAllTasks(int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFPendAllTasks", userId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{ call  sp_WFPendAllTasks(?)}");
            call.setInt(1, userId);
            fLogger.info("sp_WFPendAllTasks");
            call.execute();
            fLogger.info("sp_WFPendAllTasks");
        } catch (SQLException sqlEx) {
            // In this method a failure is printed only to standard error, not to fLogger, before
            // it is rethrown.
            sqlEx.printStackTrace();

            throw sqlEx;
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

        fLogger.exiting(getClass().getName(), "wFPendAllTasks");
    }

    public abstract Vector wFGetPendingTasks(int userId, int wFId) throws SQLException;

    public abstract Vector wFGetNewPendingTasks(int userId, int wFId, int selecteDocBykType) throws SQLException;
}
