package com.zendano.dbactions;

import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of the DBManager report queries. Each method borrows a connection from
 * getConnection, unwraps the raw Oracle connection so it can bind OracleTypes.CURSOR out
 * parameters, and closes the connection in finally.
 */
public class OracleDBManager extends DBManager{
  
   private final static Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());
   
      
    /**
     * Returns the number of rows in REPORT, or 0 if the query fails.
     */
    @Override
    public int getReportsCount(int clientID) throws SQLException{
         fLogger.entering(getClass().getName(),
                         "getReportsCount");
        CallableStatement call = null;
        CacheConnection conn = null;
        int res = 0;
        try {

            conn = this.getConnection();

           
            OracleConnection oracleCon = conn.getRawOracleConnection();
              // The count covers the whole REPORT table.
              PreparedStatement pStatment=oracleCon.prepareStatement("SELECT COUNT(*) AS CNT FROM REPORT");
            fLogger.info("SELECT COUNT(*) AS CNT FROM REPORT");
            ResultSet result=pStatment.executeQuery();
            fLogger.info("SELECT COUNT(*) AS CNT FROM REPORT");

            // COUNT(*) returns one row, so the loop assigns once. On SQLException the error is
            // logged and 0 is returned instead of thrown, so a failure looks the same as an empty
            // table.
            while (result.next()) {
                res = result.getInt("CNT");
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            res = 0;
        } finally {
            // Closing in finally releases the connection even when the query fails.
            if (conn != null) {
                conn.close();
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsCount");
        return res;
    }
        
    
    /**
     * Loads the first page of reports for repName and clientID. Each report comes with its detail
     * columns and procedure parameters, and the table is keyed by report ID. Errors are logged and
     * give an empty or partial table rather than an exception, despite the throws clause.
     */
    @Override
    public Hashtable getReportsFirstPage(int clientID,String repName) throws SQLException{
    fLogger.entering(getClass().getName(),
                         "getReportsFirstPage");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {

            conn = this.getConnection();
            
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsFirstPage(?,?)}");
            // Index 1 is the function's return value, a ref cursor. The inputs start at index 2
            // and must follow the order the package function declares: report name, then client
            // ID.
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, repName);
            call.setInt(3, clientID);
            fLogger.info("sp_getReportsFirstPage");
            call.execute();
            fLogger.info("sp_getReportsFirstPage");
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                // getInt returns 0 for SQL NULL, so a NULL flag column reads as false. Only the
                // value 1 counts as true.
                JReport report = new JReport(res.getInt("REPORT_ID"),
                            res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                            res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                    //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                // The role column is read from the same outer row as the other report fields, so
                // it must appear in each paging function's cursor.
                report.setVolatileRole(res.getInt("role"));
                // Reassigning call here gives each report its own details statement. After the
                // loop, call refers only to the last of these, and that is the statement the close
                // below and the finally block act on.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                                res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                                res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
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
                // These IDs are read from the outer report row, not the detail cursor. The page
                // source, header and footer objects carry only the ID and none of their content.
                page.setID(res.getInt("PAGESOURCE_ID"));

                JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
                h.setID(res.getInt("REPORTHEADER_ID"));

                JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
                f.setID(res.getInt("REPORTFOOTER_ID"));

                report.setHeader(h);
                report.setFooter(f);
                report.setPageSource(page);
                
                // A null or empty procedure name skips getProcParams and sets an empty vector, so
                // the parameter list is not left unset.
                if (report.getStoredProcedureName() != null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
                } else {
                    report.setVecReportParams(new Vector());
                }
                // Reports are keyed by their ID, so a repeated REPORT_ID replaces the earlier
                // entry. The Hashtable does not keep the order in which the cursor returned the
                // rows.
                reports.put(report.getID(), report);
            }
            //Close the statement
            call.close();
            
        } catch (Exception ex) {
            // Any exception, including one thrown partway through the loop, is logged and not
            // rethrown. The caller receives whatever reports were added before the failure, or an
            // empty table.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
        } finally {
            //Close the result set
            if (res != null) {
                // Each close has its own try, so a failure on one still lets the later ones run.
                // The order is cursor, then statement, then connection.
                try {
                    res.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                   
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsFirstPage");
        return reports;
    }
        
     /**
      * Same shape as the first-page method, with lastID passed to the next-page function. Errors
      * are logged and give an empty or partial table.
      */
     @Override
    public Hashtable getReportsNextPage(int clientID,int lastID,String repName) throws SQLException{
fLogger.entering(getClass().getName(),
                         "getReportsNextPage");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Here the inputs are last ID, report name, client ID, in that order.
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsNextPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, lastID);
            call.setString(3, repName);
            call.setInt(4, clientID);
            fLogger.info("sp_getReportsNextPage");
            call.execute();
            fLogger.info("sp_getReportsNextPage");
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                report.setVolatileRole(res.getInt("role"));
                // A new details statement is prepared for every report row, the same as in the
                // first-page method.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                fLogger.info("sp_getReportDetails");
                call.execute();
                fLogger.info("sp_getReportDetails");
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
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

            
               // A null or empty procedure name sets an empty parameter vector instead of calling
               // getProcParams.
               if(report.getStoredProcedureName()!=null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
               }else{
                    report.setVecReportParams(new Vector());
               }
                // A repeated REPORT_ID replaces the earlier entry, and row order from the cursor
                // is not kept.
                reports.put(report.getID(), report);
            }
            
            //close the statement
            call.close();

        } catch (Exception ex) {
            // Any exception is logged and not rethrown, so the caller gets a partial or empty
            // table.
            ex.printStackTrace();
             fLogger.log(Level.SEVERE, ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
        } finally {
             //Close the result set
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                  
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsNextPage");
        return reports;
    }
     
     
    /**
     * Same shape as the next-page method, with firstID passed to the previous-page function. This
     * method does no entry or exit logging and discards exceptions without logging them.
     */
    @Override
     public Hashtable getReportsPrevPage(int clientID,int firstID,String repName) throws SQLException{
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // Same input order as the next-page call, with firstID in the first input position.
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsPrevPage(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, firstID);
            call.setString(3, repName);
            call.setInt(4, clientID);
            call.execute();
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                
              //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                report.setVolatileRole(res.getInt("role"));
                // A new details statement is prepared for every report row, the same as in the
                // first-page method.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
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

                // A null or empty procedure name sets an empty parameter vector instead of calling
                // getProcParams.
                if(report.getStoredProcedureName()!=null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
                }else{
                    report.setVecReportParams(new Vector());
               }
                // A repeated REPORT_ID replaces the earlier entry, and row order from the cursor
                // is not kept.
                reports.put(report.getID(), report);
            }
            
            //close the statement
            call.close();
        } catch (Exception ex) {
             // Exceptions here are only printed, not logged or rethrown. The caller gets the
             // reports read so far, or an empty table.
             ex.printStackTrace();
        } finally {
            
             //Close the result set
            if (res != null) {
                // Close failures are ignored without logging, and each close still runs.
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
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                }
            }
        }
        
        return reports;
     }
     
      /**
       * Loads the last page for repName and clientID. Exceptions in the main block are only
       * printed, while failures while closing are logged.
       */
      @Override
     public Hashtable getReportsLastPage(int clientID,String repName) throws SQLException{
        fLogger.entering(getClass().getName(),
                         "getReportsLastPage");
        Hashtable reports = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportsLastPage(?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, repName);
            call.setInt(3, clientID);
            fLogger.info("sp_getReportsLastPage");
            call.execute();
            fLogger.info("sp_getReportsLastPage");
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"), res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                //Reading ReportType Field
                report.setReportType(res.getInt("GENERATE_PDF"));
                report.setVolatileRole(res.getInt("role"));
                // A new details statement is prepared for every report row, the same as in the
                // first-page method.
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");
                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);

                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"), res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1, res1.getString("REPORTDETAIL_GROUPNAME"),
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

               // A null or empty procedure name sets an empty parameter vector instead of calling
               // getProcParams.
               if(report.getStoredProcedureName()!=null && !"".equals(report.getStoredProcedureName())) {
                    report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
               }else{
                    report.setVecReportParams(new Vector());
               }
                // A repeated REPORT_ID replaces the earlier entry, and row order from the cursor
                // is not kept.
                reports.put(report.getID(), report);
            }
            //Close the statement
            call.close();
        } catch (Exception ex) {
            // Exceptions here are only printed. The caller gets the reports read so far, or an
            // empty table.
            ex.printStackTrace();
        } finally {
             //Close the result set
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                   
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                  
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            //Close the connection
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    
                    fLogger.log(Level.SEVERE, ex.getMessage(),ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(),
                         "getReportsLastPage");
        return reports;
     }

   
    /**
     * Loads every header/footer master with its detail rows, keyed by master ID. A SQLException
     * propagates to the caller.
     */
    @Override
    public Hashtable getHeadersFooters(int clientID) throws SQLException{
        Hashtable reporthf = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CallableStatement call1 = null;
        
         CacheConnection conn = null;
        try {

            conn = this.getConnection();
            
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getAllHeaderFooter}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.execute();
            res = (ResultSet) call.getObject(1);

            while (res.next()) {
                // A CANDELETE value of 1 means deletable. NULL or any other value reads as false.
                JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
                        res.getString("RHFM_NAME"), res.getString("RHFM_BGCOLOR"),
                        res.getInt("RHFM_KIND"), res.getString("RHFM_BORDER"),
                        res.getInt("CANDELETE") == 1);
                    
                // Details are fetched with one call per master row, so the number of database
                // round trips grows with the number of headers and footers.
                call1 = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");
                Vector vecDetails = new Vector();
                call1.registerOutParameter(1, OracleTypes.CURSOR);
                call1.setInt(2, hf.getID());
                call1.execute();
                res1 = (ResultSet) call1.getObject(1);
                while (res1.next()) {
                    JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                            res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"),
                            res1.getString("RHFD_FONT"), res1.getString("RHFD_DESCRIPTION"),
                            res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                            res1.getString("RHFD_ALIGN"));
                    vecDetails.add(detail);
                }
                hf.setVecDetail(vecDetails);
                // The detail cursor and its statement are closed on every pass, so at most one
                // detail statement is open beside the outer cursor.
                res1.close();
                call1.close();
                // A repeated RHFM_ID replaces the earlier master in the table.
                reporthf.put(hf.getID(), hf);
            }
           
            
        } catch (SQLException ex) {
            ex.printStackTrace();
            // Unlike the paging methods, a database error reaches the caller. The finally block
            // still closes the outer cursor, statement and connection first.
            throw ex;
        } finally {
            if (res != null) {
                // Close failures are ignored, and the later closes still run.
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
                } catch (Exception e) {
                }
            }
        }
        
        return reporthf;
    }

}
