package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Data access for report definitions and log entries. Each method returns a Hashtable keyed by id,
 * and a Hashtable keeps no order, so callers needing ascending ids must sort the keys themselves.
 */
public class MaxDBManager extends DBManager
{
  /**
   * Keyset paging forward. Returns up to 10 reports with report_id greater than lastid, read in
   * ascending id order, limited to those where sp_getReportSecurity gives the user a value above
   * 0.
   */
  public Hashtable Sp_GetReportsNextPage(int lastid, String repname, int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null; ResultSet res1 = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    Hashtable hash = new Hashtable();
    // A null or empty name means no name filter, and no parameter is bound.
    boolean hasName = (repname != null) && (!"".equals(repname));
    String wherestat = "where report_id > " + lastid;
    // The security value is computed twice. Here it filters rows, and in the select list it is
    // returned as the role column.
    wherestat = wherestat + " and sp_getReportSecurity(d.report_id, " + userid + ")>0";
    if (hasName) {
      wherestat = wherestat + " and report_name like ?";
    }
    String statement = "select top 10 d.* , sp_getReportSecurity(d.report_id, " + userid + ") role from report d " + wherestat + "order by report_id";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      if (hasName) {
        // The name filter is the only placeholder, so it is always index 1. The name is wrapped in
        // % to match anywhere in report_name, so "sales" matches "Q1 sales total".
        pStatement.setString(1, "%" + repname + "%");
      }

      res = pStatement.executeQuery();
      while (res.next()) {
        // Each repeat flag is true only when the column holds exactly 1. Any other value,
        // including 0 or 2, is false.
        JReport report = new JReport(res.getInt("report_id"), res.getString("report_name"), res.getString("report_storedprocedure"), res.getInt("repeat_header") == 1, res.getInt("repeat_footer") == 1, res.getInt("repeat_fields") == 1, res.getString("dir"));

        report.setReportType(res.getInt("generate_pdf"));
        report.setVolatileRole(res.getInt("role"));

        // sp_getReportDetails runs once per report row, while the page result set is still open. A
        // page of 10 reports costs 10 extra calls plus any getProcParams lookups.
        call = conn.prepareCall("{call sp_getReportDetails(?)}");

        Vector vecDetails = new Vector();
        call.setInt(1, report.getID()); res1 = call.executeQuery();
        while (res1.next()) {
          JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));

          detail.setAddSum(res1.getInt("ADD_SUM"));
          vecDetails.add(detail);
        }

        report.setVecDetails(vecDetails);

        // Page source, header and footer are only given their ids here. Nothing else about them is
        // loaded.
        JReportPageSource page = new JReportPageSource();
        page.setID(res.getInt("PAGESOURCE_ID"));
        JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
        h.setID(res.getInt("REPORTHEADER_ID"));
        JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
        f.setID(res.getInt("REPORTFOOTER_ID"));

        report.setHeader(h);
        report.setFooter(f);

        report.setPageSource(page);

        // A null or empty procedure name gives an empty Vector, so a report never leaves with null
        // parameters.
        if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
          report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
        else {
          report.setVecReportParams(new Vector());
        }
        // The key is the report id. A duplicate id would replace the earlier entry.
        hash.put(report.getID(), report);
      }
    } catch (SQLException ex) {
      // The stack trace is printed and the same exception is rethrown, so callers still see the
      // failure.
      ex.printStackTrace();
      throw ex;
    } finally {
      // Each close has its own try, so one failing close does not skip the others. If
      // getConnection failed, these fields are still null, and the resulting NullPointerException
      // is caught by the same handlers.
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace(); } 
      if (call != null)
        try {
          call.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      if (res1 != null)
        try {
          res1.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Keyset paging backward. This takes the 10 highest ids below firstid, reading them in
   * descending order. Without that ordering, top 10 would return the lowest ids instead of the
   * page just before firstid.
   */
  public Hashtable Sp_GetReportsPrevPage(int firstid, String repname, int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null; ResultSet res1 = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    Hashtable hash = new Hashtable();
    boolean hasName = (repname != null) && (!"".equals(repname));
    String wherestat = "where report_id < " + firstid;
    wherestat = wherestat + " and sp_getReportSecurity(d.report_id, " + userid + ")>0";
    if (hasName) {
      wherestat = wherestat + " and report_name like ?";
    }
    String statement = "select top 10 d.* , sp_getReportSecurity(d.report_id, " + userid + ") role from report d " + wherestat + "order by report_id desc";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      if (hasName) {
        pStatement.setString(1, "%" + repname + "%");
      }
      res = pStatement.executeQuery();

      Vector tempvec = new Vector();

      // Every row is copied into a FieldSet first. This finishes reading the page query before any
      // detail call is made, and lets the rows be replayed in reverse.
      while (res.next()) {
        FieldSet fiel = new FieldSet();
        fiel.setField("report_id", res.getInt("report_id"));
        fiel.setField("report_name", res.getString("report_name"));
        fiel.setField("report_storedprocedure", res.getString("report_storedprocedure"));
        fiel.setField("repeat_header", res.getInt("repeat_header"));
        fiel.setField("repeat_footer", res.getInt("repeat_footer"));
        fiel.setField("repeat_fields", res.getInt("repeat_fields"));
        fiel.setField("dir", res.getString("dir"));
        fiel.setField("generate_pdf", res.getInt("generate_pdf"));
        fiel.setField("role", res.getInt("role"));
        fiel.setField("PAGESOURCE_ID", res.getInt("PAGESOURCE_ID"));
        fiel.setField("REPORTHEADER_ID", res.getInt("REPORTHEADER_ID"));
        fiel.setField("REPORTFOOTER_ID", res.getInt("REPORTFOOTER_ID"));

        tempvec.add(fiel);
      }

      // rows were read in descending order; walk them back to ascending
      for (int i = tempvec.size() - 1; i >= 0; i--) {
        FieldSet fiel = new FieldSet();
        fiel = (FieldSet)tempvec.get(i);
        JReport report = new JReport(fiel.getInteger("report_id").intValue(), fiel.getString("report_name"), fiel.getString("report_storedprocedure"), fiel.getInteger("repeat_header").intValue() == 1, fiel.getInteger("repeat_footer").intValue() == 1, fiel.getInteger("repeat_fields").intValue() == 1, fiel.getString("dir"));

        report.setReportType(fiel.getInteger("generate_pdf"));
        report.setVolatileRole(fiel.getInteger("role"));

        // The detail and parameter lookups run in ascending id order, after the page query has
        // been read in full.
        call = conn.prepareCall("{call sp_getReportDetails(?)}");

        Vector vecDetails = new Vector();
        call.setInt(1, report.getID()); res1 = call.executeQuery();
        while (res1.next()) {
          JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));

          detail.setAddSum(res1.getInt("ADD_SUM"));
          vecDetails.add(detail);
        }

        report.setVecDetails(vecDetails);

        JReportPageSource page = new JReportPageSource();
        page.setID(fiel.getInteger("PAGESOURCE_ID"));
        JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
        h.setID(fiel.getInteger("REPORTHEADER_ID"));
        JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
        f.setID(fiel.getInteger("REPORTFOOTER_ID"));

        report.setHeader(h);
        report.setFooter(f);

        report.setPageSource(page);

        if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
          report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
        else {
          report.setVecReportParams(new Vector());
        }
        hash.put(report.getID(), report);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace(); } 
      if (call != null)
        try {
          call.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      if (res1 != null)
        try {
          res1.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Returns the final page, sized by the remainder of the row count, with its reports in ascending
   * id order.
   */
  public Hashtable Sp_GetReportsLastPage(String repname, int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null; ResultSet res1 = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    Hashtable hash = new Hashtable();
    int count = 0; int lastpagecount = 0;
    boolean hasName = (repname != null) && (!"".equals(repname));
    String wherestat = "where sp_getReportSecurity(d.report_id, " + userid + ")>0";
    if (hasName) {
      wherestat = wherestat + " and report_name like ?";
    }
    String statement = "";

    try
    {
      conn = getConnection();

      // This count runs over the whole report table. Neither the security check nor the name
      // filter applies to it.
      String getcountstatement = "select count(*) from report";
      pStatement = conn.prepareStatement(getcountstatement);
      res = pStatement.executeQuery();
      if (res.next()) {
        count = res.getInt(1);
      }
      // A remainder of 0 means the last page is full. For example, 23 rows give a last page of 3,
      // while 30 rows or 0 rows give 10.
      lastpagecount = count % 10;
      if (lastpagecount == 0) lastpagecount = 10;
      // Descending order with top N picks the N highest ids. The reversing loop below puts them
      // back in ascending order.
      statement = "select top " + lastpagecount + " d.* , sp_getReportSecurity(d.report_id, " + userid + ") role from report d " + wherestat + "order by report_id desc";

      // pStatement and res are reassigned here. Only the objects held at the end are closed in
      // finally.
      pStatement = conn.prepareStatement(statement);
      if (hasName) {
        pStatement.setString(1, "%" + repname + "%");
      }
      res = pStatement.executeQuery();

      Vector tempvec = new Vector();

      while (res.next()) {
        FieldSet fiel = new FieldSet();
        fiel.setField("report_id", res.getInt("report_id"));
        fiel.setField("report_name", res.getString("report_name"));
        fiel.setField("report_storedprocedure", res.getString("report_storedprocedure"));
        fiel.setField("repeat_header", res.getInt("repeat_header"));
        fiel.setField("repeat_footer", res.getInt("repeat_footer"));
        fiel.setField("repeat_fields", res.getInt("repeat_fields"));
        fiel.setField("dir", res.getString("dir"));
        fiel.setField("generate_pdf", res.getInt("generate_pdf"));
        fiel.setField("role", res.getInt("role"));
        fiel.setField("PAGESOURCE_ID", res.getInt("PAGESOURCE_ID"));
        fiel.setField("REPORTHEADER_ID", res.getInt("REPORTHEADER_ID"));
        fiel.setField("REPORTFOOTER_ID", res.getInt("REPORTFOOTER_ID"));

        tempvec.add(fiel);
      }

      // rows were read in descending order; walk them back to ascending
      for (int i = tempvec.size() - 1; i >= 0; i--) {
        FieldSet fiel = new FieldSet();
        fiel = (FieldSet)tempvec.get(i);
        JReport report = new JReport(fiel.getInteger("report_id").intValue(), fiel.getString("report_name"), fiel.getString("report_storedprocedure"), fiel.getInteger("repeat_header").intValue() == 1, fiel.getInteger("repeat_footer").intValue() == 1, fiel.getInteger("repeat_fields").intValue() == 1, fiel.getString("dir"));

        report.setReportType(fiel.getInteger("generate_pdf"));
        report.setVolatileRole(fiel.getInteger("role"));

        call = conn.prepareCall("{call sp_getReportDetails(?)}");

        Vector vecDetails = new Vector();

        call.setInt(1, report.getID()); res1 = call.executeQuery();
        while (res1.next()) {
          JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"), res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"), res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"), res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"), res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));

          detail.setAddSum(res1.getInt("ADD_SUM"));
          vecDetails.add(detail);
        }

        report.setVecDetails(vecDetails);

        JReportPageSource page = new JReportPageSource();
        page.setID(fiel.getInteger("PAGESOURCE_ID"));
        JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
        h.setID(fiel.getInteger("REPORTHEADER_ID"));
        JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
        f.setID(fiel.getInteger("REPORTFOOTER_ID"));

        report.setHeader(h);
        report.setFooter(f);

        report.setPageSource(page);

        if ((report.getStoredProcedureName() != null) && (!"".equals(report.getStoredProcedureName())))
          report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
        else {
          report.setVecReportParams(new Vector());
        }
        hash.put(report.getID(), report);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace(); } 
      if (call != null)
        try {
          call.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      if (res1 != null)
        try {
          res1.close();
        } catch (Exception ex) {
          ex.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Returns up to 100 log rows in log_id order, filtered by whichever criteria are given. The
   * value -1 for opid or userid, and null or empty for a string, means that criterion is not
   * applied.
   */
  public Hashtable Sp_GetLogFirstPage(int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum)
    throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();
    Vector params = new Vector();

    // "2>1" is always true. It lets every optional filter below be appended with a leading " and".
    String statement = "select top 100 sp_getUserNamea(a.user_id) userName, sp_getOperationName(a.op_id) operationName, a.* from log a where 2>1 ";

    if (opid != -1) {
      statement = statement + " and op_id = " + opid;
    }
    // Each string filter adds a placeholder and pushes its value onto params in the same order.
    // Binding below is by position i+1, so the append order here must match the order of the ?
    // marks.
    if ((param != null) && (!"".equals(param))) {
      statement = statement + " and parameter like ?";
      params.add("%" + param + "%");
    }
    if (userid != -1) {
      statement = statement + " and user_id = " + userid;
    }
    if ((userhost != null) && (!"".equals(userhost))) {
      statement = statement + " and userhost like ?";
      params.add("%" + userhost + "%");
    }
    if ((serverhost != null) && (!"".equals(serverhost))) {
      statement = statement + " and serverhost like ?";
      params.add("%" + serverhost + "%");
    }
    if ((fdate != null) && (!"".equals(fdate))) {
      // The dates pass as strings through fn_dateformat and timestamp on both sides. The lower
      // bound and the upper bound are both inclusive.
      statement = statement + " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
      params.add(fdate);
    }
    if ((tdate != null) && (!"".equals(tdate))) {
      statement = statement + " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
      params.add(tdate);
    }

    statement = statement + " order by log_id";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      // Every placeholder is bound as a string, including the two dates.
      for (int i = 0; i < params.size(); i++) {
        pStatement.setString(i + 1, (String)params.get(i));
      }
      res = pStatement.executeQuery();
      while (res.next()) {
        FieldSet item = new FieldSet();
        int itemID = res.getInt("log_id");

        // The returned keys are renamed from the column names, for example log_id becomes logID
        // and USERHOST becomes userHost.
        item.setField("logID", itemID);
        item.setField("logDate", res.getString("log_date"));
        item.setField("opID", res.getInt("op_id"));
        item.setField("operationName", res.getString("operationName"));
        item.setField("parameters", res.getString("PARAMETERS"));
        item.setField("serverMachine", res.getString("SERVERMACHINE"));
        item.setField("userName", res.getString("userName"));
        item.setField("userID", res.getInt("user_id"));
        item.setField("done", res.getInt("done"));
        item.setField("userHost", res.getString("USERHOST"));

        // The key is log_id, so each row appears once.
        hash.put(itemID, item);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace();
      }
    }
    return hash;
  }

  /**
   * This has the same filters and row limit as Sp_GetLogFirstPage, but instead of the always-true
   * start condition, the first condition is op_id greater than lastopid.
   */
  public Hashtable Sp_GetLogNextPage(int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum, int lastopid)
    throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();
    Vector params = new Vector();

    // When opid is not -1, this lower bound and the op_id equality below both apply to the same
    // column.
    String statement = "select top 100 sp_getUserNamea(a.user_id) userName, sp_getOperationName(a.op_id) operationName, a.* from log a where op_id > " + lastopid;

    if (opid != -1) {
      statement = statement + " and op_id = " + opid;
    }
    if ((param != null) && (!"".equals(param))) {
      statement = statement + " and parameter like ?";
      params.add("%" + param + "%");
    }
    if (userid != -1) {
      statement = statement + " and user_id = " + userid;
    }
    if ((userhost != null) && (!"".equals(userhost))) {
      statement = statement + " and userhost like ?";
      params.add("%" + userhost + "%");
    }
    if ((serverhost != null) && (!"".equals(serverhost))) {
      statement = statement + " and serverhost like ?";
      params.add("%" + serverhost + "%");
    }
    if ((fdate != null) && (!"".equals(fdate))) {
      statement = statement + " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
      params.add(fdate);
    }
    if ((tdate != null) && (!"".equals(tdate))) {
      statement = statement + " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
      params.add(tdate);
    }

    statement = statement + " order by log_id";

    try
    {
      conn = getConnection();
      pStatement = conn.prepareStatement(statement);
      for (int i = 0; i < params.size(); i++) {
        pStatement.setString(i + 1, (String)params.get(i));
      }
      res = pStatement.executeQuery();
      while (res.next()) {
        FieldSet item = new FieldSet();
        int itemID = res.getInt("log_id");

        item.setField("logID", itemID);
        item.setField("logDate", res.getString("log_date"));
        item.setField("opID", res.getInt("op_id"));
        item.setField("operationName", res.getString("operationName"));
        item.setField("parameters", res.getString("PARAMETERS"));
        item.setField("serverMachine", res.getString("SERVERMACHINE"));
        item.setField("userName", res.getString("userName"));
        item.setField("userID", res.getInt("user_id"));
        item.setField("done", res.getInt("done"));
        item.setField("userHost", res.getString("USERHOST"));

        hash.put(itemID, item);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { conn.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { pStatement.close(); } 
      catch (Exception ex) { ex.printStackTrace(); }

      try { res.close(); } 
      catch (Exception ex) { ex.printStackTrace();
      }
    }
    return hash;
  }
}
