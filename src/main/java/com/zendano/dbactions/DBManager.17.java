package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inPage;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Base for the database back ends. Every concrete method here follows one pattern: take a
 * connection from getConnection, run a single stored procedure through a CallableStatement, print
 * and rethrow any SQLException, and close the statement and then the connection in finally.
 * Failures while closing are printed but never rethrown. All other operations are left abstract.
 */
public abstract class DBManager {
  /**
   * The logger is named after the package, so every class in com.zendano.dbactions shares it.
   * In this class only getUserType writes to it.
   */
  private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());

  /**
   * Runs sp_createWorkflowShape with the workflow id, workflow job id and x/y coordinates. Nothing
   * is read back.
   */
  public void wf2CreateShape(int wfId, int wfJobId, int x, int y) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_createWorkflowShape(?,?,?,?)}");
      call.setInt(1, wfId);
      call.setInt(2, wfJobId);
      call.setInt(3, x);
      call.setInt(4, y);
      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        // The statement is closed before the connection it belongs to. The null check covers a
        // failure in getConnection or prepareCall, where call was never assigned.
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      try {
        // If getConnection threw, conn is still null. The NullPointerException from close is
        // caught below, so the caller still gets the original SQLException.
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public void wf2ResetWorkflowShapes(int wfId) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_resetWorkflowShapes(?)}");

      call.setInt(1, wfId);

      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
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

  public abstract Vector wf2getAllUserDocTypes(int userId) throws SQLException;

  /**
   * Returns out parameter 7 of sp_WF2bindJobIndex. The initial 0 is never returned after a failed
   * call, because any SQLException is rethrown.
   */
  public int wF2BindIndexToJob(int wFId, int wfJobId, long indexId, int role, String val)
    throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    int res = 0;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_WF2bindJobIndex(?,?,?,?,?,?,?)}");

      call.setInt(1, wFId);
      call.setInt(2, wfJobId);
      // The index id is bound as a long while the other ids are ints.
      call.setLong(3, indexId);
      call.setInt(4, role);
      // Position 5 is always bound to 0, and callers of this method cannot set it.
      call.setInt(5, 0);
      call.setString(6, val);

      call.registerOutParameter(7, java.sql.Types.INTEGER);

      call.execute();
      res = call.getInt(7);
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return res;
  }

  public String wf2getJobIndexVal(long jobIndexId) throws SQLException {
    String val = "";
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{ call sp_wf2getjobindexval(?,?) }");
      call.setLong(1, jobIndexId);
      call.registerOutParameter(2, Types.VARCHAR);
      call.execute();
      // The "" initial value is never returned. On success it is overwritten here, and on failure
      // the exception propagates. Callers can receive null, because getString returns null when
      // the out value is SQL NULL.
      val = call.getString(2);
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return val;
  }

  public abstract Vector<inDocumentType> getAppDoctypeChilren(int appId, int docTypeId)
    throws SQLException;

  /**
   * Eight-parameter form of sp_WF2BindJobToWorkFlow, which returns out parameter 8. The return
   * inside try still runs the finally block, so the statement and connection are closed after the
   * value has been read.
   */
  public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int constraintId)
    throws SQLException, Exception {
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,?,?,?,?,?)}");

      call.setInt(1, wFId);
      call.setInt(2, jobId);
      call.setInt(3, duration);

      // The Java parameter order is not the procedure's order. Duration is bound third, ahead of
      // jobOrder, theJobOrder and endJob, while callers pass (jobOrder, theJobOrder, endJob,
      // duration, ...). Keep both lists aligned when either one changes.
      call.setInt(4, jobOrder);
      call.setInt(5, theJobOrder);
      call.setInt(6, endJob);
      call.setInt(7, constraintId);
      call.registerOutParameter(8, Types.INTEGER);

      call.execute();

      return call.getInt(8);
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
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

  /**
   * Ten-parameter form of the same procedure name. It adds amount and time and returns out
   * parameter 10.
   */
  public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int amount,
                        int time, int constraintId) throws SQLException, Exception {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,?,?,?,?,?,?,?)}");
      call.setInt(1, wFId);
      call.setInt(2, jobId);
      // This uses the same reordering as the eight-parameter overload, with amount and time bound
      // straight after duration. In this form the procedure takes ten parameters, and the tenth is
      // the integer result.
      call.setInt(3, duration);
      call.setInt(4, amount);
      call.setInt(5, time);
      call.setInt(6, jobOrder);
      call.setInt(7, theJobOrder);
      call.setInt(8, endJob);
      call.setInt(9, constraintId);
      call.registerOutParameter(10, Types.INTEGER);
      call.execute();
      return call.getInt(10);
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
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

  public int wf2getTaskWFJobId(int taskId) throws SQLException {
    return 0;
  }

  public boolean wf2IsEndJob(int wfId, int wfJobId) throws SQLException {
    return false;
  }

  /**
   * Returns out parameter 9 of sp_createConstraintPart. The job index id is bound as a long and
   * value as a string; the rest are ints.
   */
  public int createConstraintPart(int costraintId, long jobindexId, int wfId, int nextjobId, String value,
                                  int type, int relation, int detOrder) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    int res = 0;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_createConstraintPart(?,?,?,?,?,?,?,?,?)}");

      call.setInt(1, costraintId);

      call.setLong(2, jobindexId);

      call.setInt(3, wfId);

      call.setInt(4, nextjobId);

      call.setString(5, value);

      call.setInt(6, type);

      call.setInt(7, relation);

      call.setInt(8, detOrder);

      call.registerOutParameter(9, Types.INTEGER);

      call.execute();

      res = call.getInt(9);
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return res;
  }

  public int wf2GetIndexOrder(int detId) throws SQLException {
    return 0;
  }

  public int wf2GetIndexNextJob(int detId) throws SQLException {
    return 0;
  }

  public abstract Vector wf2GetEndJob(int wfId)
    throws SQLException;

  public abstract Vector wf2GetTheJobOrder(int wfId)
    throws SQLException;

  public abstract String wF2SendToNextJob(int taskId, int userId)
    throws SQLException;

  public abstract Vector wf2GetWorkflowShapes(int wfId)
    throws SQLException;

  public abstract Vector wf2GetConstraintDetRels(int wfId)
    throws SQLException;

  public void createConstraintDetRel(int wfId, int det1Id, int rel, int det2Id, int nextjobId)
    throws SQLException {
  }

  public abstract Vector getAdminDescriptor(int userId)
    throws SQLException;

  public abstract void wf2CreateXmlShape(int wfId, int wfJobId, String shapeXml, int shapeType)
    throws SQLException;

  /**
   * Runs sp_resetWorkflowXmlShapes for one workflow. It takes the workflow id only, as
   * sp_resetWorkflowShapes does for the plain shapes.
   */
  public void wf2ResetWorkflowXmlShapes(int wfId) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_resetWorkflowXmlShapes(?)}");

      call.setInt(1, wfId);

      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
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

  public abstract Vector wf2GetWorkflowXmlShapes(int wfId)
    throws SQLException;

  public abstract JReportDefinition getReportDefinition(int reportId, String procName, Vector params)
    throws SQLException;

  public abstract Vector getAllReports(int userId)
    throws SQLException;

  public abstract Vector getAllNodeReports(int nodeId)
    throws SQLException;

  public abstract Vector getNodeReports(int userId, int nodeId)
    throws SQLException;

  public abstract Hashtable getNodeEmployeeReports(int nodeId, int employeeId)
    throws SQLException;

  public abstract Hashtable getReportsWithParams(int userId, int nodeId)
    throws SQLException;

  public abstract Vector getNodeAndNotNodeReports(int userId, int nodeId)
    throws SQLException;

  public abstract void updateNodeReports(int userId, int nodeId, String reportIds)
    throws SQLException;

  public abstract Vector getAllNodeEmployeeReports(int nodeId)
    throws SQLException;

  public abstract Vector getReportAndNotReportEmployees(int userId, int nodeId, int reportId)
    throws SQLException;

  public abstract void updateReportEmployees(int userId, int nodeId, int reportId, String employeeIds)
    throws SQLException;

  public abstract int addReportPageSource(int userId, JReportPageSource pageSource)
    throws SQLException;

  public abstract void updateReportPageSource(int userId, JReportPageSource pageSource)
    throws SQLException;

  public abstract boolean deleteReportPageSource(int userId, int pageSourceId)
    throws SQLException;

  public abstract boolean isReportPageSourceUsed(int userId, int pageSourceId)
    throws SQLException;

  public abstract int addReportHeaderFooterMaster(int userId, JReportHeaderFooterMaster master)
    throws SQLException;

  public abstract void updateReportHeaderFooterMaster(int userId, JReportHeaderFooterMaster master)
    throws SQLException;

  public abstract boolean deleteReportHeaderFooterMaster(int userId, int masterId)
    throws SQLException;

  public abstract boolean isReportHeaderMasterUsed(int userId, int masterId)
    throws SQLException;

  public abstract boolean isReportFooterMasterUsed(int userId, int masterId)
    throws SQLException;

  public abstract int addReportHeaderFooterDetail(int userId, JReportHeaderFooterDetail detail)
    throws SQLException;

  public abstract void updateReportHeaderFooterDetail(int userId, JReportHeaderFooterDetail detail)
    throws SQLException;

  public abstract boolean deleteReportHeaderFooterDetail(int userId, int detailId)
    throws SQLException;

  public abstract int addReport(int userId, JReport report)
    throws SQLException;

  public abstract void updateReport(int userId, JReport report)
    throws SQLException;

  public abstract boolean deleteReport(int userId, int reportId)
    throws SQLException;

  public abstract int addReportDetail(int userId, JReportDetail detail)
    throws SQLException;

  public abstract boolean updateReportDetail(int userId, JReportDetail detail)
    throws SQLException;

  public abstract boolean updateReportParams(int userId, JRepProcParam param)
    throws SQLException;

  public abstract boolean deleteReportDetail(int userId, int detailId)
    throws SQLException;

  public abstract Hashtable getReports(int userId)
    throws SQLException;

  public abstract int getReportsCount(int userId)
    throws SQLException;

  public abstract Hashtable getReportsFirstPage(int userId, String filter)
    throws SQLException;

  public abstract Hashtable getReportsNextPage(int userId, int lastId, String filter)
    throws SQLException;

  public abstract Hashtable getReportsPrevPage(int userId, int firstId, String filter)
    throws SQLException;

  public abstract Hashtable getReportsLastPage(int userId, String filter)
    throws SQLException;

  public abstract Hashtable getHeadersFooters(int userId)
    throws SQLException;

  public abstract Hashtable getStoredProcedures(int userId)
    throws SQLException;

  public abstract Hashtable getPageSources(int userId)
    throws SQLException;

  public abstract String saveReportProcText(int userId, String procName, String procText)
    throws SQLException;

  public abstract boolean deleteReportProcParams(int userId, String procName)
    throws SQLException;

  public abstract boolean deleteProcedure(int userId, String procName)
    throws SQLException;

  public abstract Hashtable getAllUsers(long nodeId)
    throws SQLException;

  public abstract int addUser(long nodeId, FieldSet user)
    throws SQLException;

  public abstract void updateUser(long nodeId, FieldSet user)
    throws SQLException;

  public abstract void updateAdminDescriptor(int userId, FieldSet descriptor)
    throws SQLException;

  public abstract void setUserMode(int userId, int mode)
    throws SQLException;

  public abstract void setUserType(int userId, int type)
    throws SQLException;

  public abstract Hashtable getUsers_V4(long nodeId)
    throws SQLException;

  public abstract int addUser_V4(long nodeId, FieldSet user)
    throws SQLException;

  public abstract void updateUser_V4(long nodeId, FieldSet user)
    throws SQLException;

  public abstract Hashtable getDocumentTypes_V4(int userId)
    throws SQLException;

  public abstract int addLog(FieldSet log)
    throws SQLException;

  public abstract boolean isLog(String opName)
    throws SQLException;

  public abstract int getOpID(String opName)
    throws SQLException;

  public abstract int getLogPageCount()
    throws SQLException;

  public abstract Hashtable getLog(FieldSet filter, String page)
    throws SQLException;

  public abstract void deleteLog(int logId)
    throws SQLException;

  public abstract void initParamaters()
    throws SQLException;

  public abstract int updateParamaters(FieldSet params)
    throws SQLException;

  public abstract int restoreDefaultParamaters()
    throws SQLException;

  public abstract int saveAsDefaultParamaters(FieldSet params)
    throws SQLException;

  public abstract Hashtable getParamaters(String group)
    throws SQLException;

  public abstract Hashtable getFreeSpaceWithinDataFiles()
    throws SQLException;

  public abstract Hashtable getTablespaceBeforItFull()
    throws SQLException;

  public abstract Hashtable getEXTWARNING()
    throws SQLException;

  public abstract Hashtable getHighWaterMark(FieldSet criteria)
    throws SQLException;

  public abstract Hashtable getExtError()
    throws SQLException;

  public abstract Hashtable getCheckingStorage()
    throws SQLException;

  public abstract Hashtable getFreeSpaceWithinTableSpaces()
    throws SQLException;

  public abstract Hashtable getDBGrowthPerMonth()
    throws SQLException;

  public abstract Hashtable getInvalidObjects()
    throws SQLException;

  public abstract JReport getReport(int userId, int reportId)
    throws SQLException;

  public abstract Hashtable getReportsWithSecurity(int userId)
    throws SQLException;

  public abstract Hashtable getUnallocatedReports(int userId)
    throws SQLException;

  public abstract FieldSet getAllocatedReport(int userId, int reportId)
    throws SQLException;

  public abstract void addReportUserRole(int reportId, int userId, int role, int nodeId)
    throws SQLException;

  public abstract void addReportGroupRole(int reportId, int groupId, int role, int nodeId)
    throws SQLException;

  public abstract String addChart(int userId, FieldSet chart, byte[] chartData)
    throws SQLException;

  public abstract Hashtable getCharts()
    throws SQLException;

  public abstract FieldSet openChart(String chartId, Vector params)
    throws SQLException;

  public abstract void deleteChart(int userId, String chartId)
    throws SQLException;

  public int getUserType(int userId) throws SQLException {
    this.fLogger.entering(getClass().getName(), "getUserType", Integer.valueOf(userId));
    int res = 0;
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      // JDBC escape syntax for a stored function call. The first placeholder receives the function
      // result, so the user id goes in parameter 2, not 1.
      call = conn.prepareCall("{call ? :=getUserType(?)}");
      // 4 is the value of java.sql.Types.INTEGER.
      call.registerOutParameter(1, 4);
      call.setInt(2, userId);

      // The same message is logged before and after execute, so the two records differ only by
      // their timestamps.
      this.fLogger.info("getUserType");
      call.execute();
      this.fLogger.info("getUserType");

      res = call.getInt(1);
    } catch (SQLException ex) {
      ex.printStackTrace();
      // Each failure is printed to stderr and also logged twice: once with the stack trace and
      // once as the message alone.
      this.fLogger.log(Level.SEVERE, ex.getMessage(), ex);
      this.fLogger.severe(ex.getMessage());
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        this.fLogger.log(Level.SEVERE, ex.getMessage(), ex);
        this.fLogger.severe(ex.getMessage());
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
        this.fLogger.log(Level.SEVERE, ex.getMessage(), ex);
        this.fLogger.severe(ex.getMessage());
      }
    }

    // This line runs only on success. A thrown SQLException leaves the entering record without a
    // matching exiting record.
    this.fLogger.exiting(getClass().getName(), "getUserType");
    return res;
  }

  public abstract int getAdminRole(int userId, int nodeId)
    throws SQLException;

  /**
   * saveMethod is bound to sp_setNodeProperty as a long, although setDocumentPages takes its
   * saveMethod as an int.
   */
  public void setNodeProperty(int nodeID, long saveMethod, String path) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_setNodeProperty(?,?,?)}");
      call.setInt(1, nodeID);
      call.setLong(2, saveMethod);
      call.setString(3, path);
      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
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

  public abstract void setDocumentPages(long documentId, boolean append, long nodeId, String savePath, Vector<inPage> pages, String userName, String clientAddress, int userId, String docTypeName, String nodeName, int saveMethod, String storagePath)
    throws SQLException, IOException;

  public abstract Vector<inPage> getDocumentPages(long documentId, long nodeId, String savePath, String userName, int userId, String clientAddress)
    throws SQLException;

  public abstract boolean pageHasThumb(long pageId)
    throws SQLException;

  public abstract boolean pageHasAnn(long pageId)
    throws SQLException;

  public abstract String getStorageFileName(long pageId)
    throws SQLException;

  public abstract int getNodeLevel(int nodeId)
    throws SQLException;

  public abstract boolean isAdminUser(int userId);

  public abstract Vector getNodedeletedDocuments(int nodeId, int userId)
    throws SQLException;

  public abstract Vector getLibraries()
    throws SQLException, IOException;

  public abstract void updateNodePath(int nodeId, String path)
    throws SQLException;

  public abstract String getDocumentSavePath(long documentId)
    throws SQLException;

  public abstract String getNodeSavePath(long nodeId)
    throws SQLException;

  public abstract ACL getACL(Principle principle, DndObject object)
    throws SQLException;

  public abstract Hashtable<Integer, Integer> getPrinciplePermissions(Principle principle, DndObject object)
    throws SQLException;

  public abstract void setACL(ACL acl, DndObject object)
    throws SQLException;

  public abstract Vector<Privilage> getPrivilages()
    throws SQLException;

  public abstract int getObjectPermission(long objectId, int objectType, int principleId, int principleType, int privilageId)
    throws SQLException;

  public abstract int getPrinciplePermission(int principleId, int principleType, int privilageId)
    throws SQLException;

  public abstract Vector getUserActivity(int userId, String fromDate, String toDate)
    throws SQLException;

  public abstract Vector getDocumentHistory(String documentId, String fromDate, String toDate)
    throws SQLException;

  public abstract Vector getUserProductivity(int userId, String fromDate, String toDate)
    throws SQLException;

  public abstract void audit(int userId, long objectId, long nodeId, String operation, String details, String clientAddress, long documentId)
    throws SQLException;
}
