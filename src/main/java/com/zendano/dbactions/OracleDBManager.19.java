package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDefinition;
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
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

public class OracleDBManager extends DBManager {

    private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());

    // For Reports...

    @Override
    public JReportDefinition getReportDefinition(int reportID, String procName, Vector params) throws SQLException {

        fLogger.entering(getClass().getName(), "getReportDefinition");

        JReportDefinition reportDef = new JReportDefinition();

        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            Vector vecReportData = execReportProcedure(procName, params);

            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();

            PreparedStatement pStatment = oracleCon.prepareStatement("select * from report where report_id = " + reportID);
            fLogger.info("select * from report where report_id =" + reportID);
            res = pStatment.executeQuery();
            fLogger.info("select * from report where report_id =" + reportID);

            if (res.next()) {

                JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"), res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1, res.getString("DIR"));
                report.setReportType(res.getInt("GENERATE_PDF"));
                reportDef.setReport(report);
                reportDef.setParams(params); //We are sending the same instance as that of Client
                reportDef.setVecReportData(vecReportData);
                
                int headerID = res.getInt("REPORTHEADER_ID");
                int footerID = res.getInt("REPORTFOOTER_ID");
                int pageSrcID = res.getInt("PAGESOURCE_ID");

                res.close();
                pStatment.close();

                // get header of this report
                pStatment = oracleCon.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + headerID);
                res1 = pStatment.executeQuery();

                if (res1.next()) {
                    JReportHeaderFooterMaster header = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"), res1.getString("RHFM_BGCOLOR"), res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"), false);

                    res1.close();
                    pStatment.close();

                    // get details of this header
                    call = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.registerOutParameter(1, OracleTypes.CURSOR);
                    call.setInt(2, header.getID());
                    call.execute();
                    res1 = (ResultSet) call.getObject(1);
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        vecDetails.add(detail);
                    }
                    header.setVecDetail(vecDetails);

                    res1.close();
                    call.close();
                    call = null;
                    reportDef.setHeader(header);
                }

                res1.close();
                pStatment.close();

                // get footer of this report
                pStatment = oracleCon.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + footerID);
                res1 = pStatment.executeQuery();

                if (res1.next()) {
                    JReportHeaderFooterMaster footer = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"), res1.getString("RHFM_BGCOLOR"), res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"), false);

                    res1.close();
                    pStatment.close();

                    call = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.registerOutParameter(1, OracleTypes.CURSOR);
                    call.setInt(2, footer.getID());
                    call.execute();

                    res1 = (ResultSet) call.getObject(1);
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        detail.setPostName(res1.getString("post_name"));
                        vecDetails.add(detail);
                    }
                    footer.setVecDetail(vecDetails);
                    res1.close();
                    call.close();
                    call = null;

                    reportDef.setFooter(footer);
                }

                // get page source of this report
                pStatment = oracleCon.prepareStatement("select * from PAGESOURCE where PAGESOURCE_ID = " + pageSrcID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportPageSource page = new JReportPageSource(res1.getInt("PAGESOURCE_ID"),
                            res1.getString("PAGESOURCE_NAME"), res1.getString("PAGESOURCE_WIDTH"),
                            res1.getString("PAGESOURCE_HEIGHT"), res1.getInt("PAGESOURCE_ORIENTATION"), false);
                    reportDef.setPageSrc(page);
                }

                res1.close();
                pStatment.close();

                // get details of fields in this report
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportFields(?)}");

                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, reportDef.getReport().getID());
                call.execute();
                res1 = (ResultSet) call.getObject(1);
                
                while (res1.next()) {
                    STRUCT struct = (STRUCT) res1.getObject(1);
                    Object[] attrs = struct.getAttributes();
                    String all = (String) attrs[0];
                    String[] x = all.split(",");
                    JReportDetail detail = new JReportDetail(Integer.parseInt(x[0]), Integer.parseInt(x[1]), x[2],
                            Integer.parseInt(x[3]) == 1, x[4], Integer.parseInt(x[5]), x[6], x[7], x[8],
                            x[9], x[10], x[11], x[12], x[13]);
                    detail.setAddSum(Integer.parseInt(x[14]));
                    vecDetails.add(detail);
                }
                reportDef.setVecDetails(vecDetails);

                res1.close();
                call.close();
                call = null;

                
                res.close();
            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        fLogger.exiting(getClass().getName(), "getReportDefinition");
        return reportDef;
    }

    private Vector execReportProcedure(String procName, Vector params) {
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();
            int paramCount = params.size();

            call = oracleCon.prepareCall("{call ? := " + qualifiedProcName(oracleCon, procName) + getParamsString(paramCount) + "}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            int paramType;

            for (int i = 0; i < paramCount; i++) {
                FieldSet param = (FieldSet) params.get(i);
                // bind the param's default value according to its data type
                int pos = param.getInteger("order").intValue() + 1; // shifted by one for the returned cursor at position 1


                paramType = param.getInteger("dataType");
                if (paramType == 3 || paramType == 4 || paramType == 7) {
                    //set the string value
                    call.setString(pos, param.getString("defaultValue", ""));
                } else if (paramType == 2) {
                    //set the float value
                    call.setFloat(pos, param.getFloat("defaultValue", 0.0f));
                } else if (paramType == 1 || paramType == 5 || paramType == 6) {
                    //set the int value
                    call.setInt(pos, param.getInteger("defaultValue", 0));
                }
            }

            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            while (res.next()) {
                STRUCT struct = (STRUCT) res.getObject(1);
                Object[] attrs = struct.getAttributes();
                String all = (String) attrs[0];

                v.add(all);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }

        }
        return v;
    }

    public Hashtable getReportTemplateData() throws SQLException {

        fLogger.entering(getClass().getName(), "getReportTemplateData");

        Hashtable htData = new Hashtable();

        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();

            // first get the reports data
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReports}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getReports");
            call.execute();
            fLogger.info("sp_getReports");
            res = (ResultSet) call.getObject(1);

            Vector vecReport = new Vector();
            while (res.next()) {
                JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"), res.getInt("REPEAT_HEADER") == 1, res.getInt("REPEAT_FOOTER") == 1, res.getInt("REPEAT_FIELDS") == 1,res.getString("DIR"));

                // get details of fields in this report
                call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportDetails(?)}");

                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, report.getID());
                fLogger.info("sp_getReportDetails");
                call.execute();
                fLogger.info("sp_getReportDetails");
                res1 = (ResultSet) call.getObject(1);
                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID"),
                            res1.getString("REPORTDETAIL_DISPLAYNAME"), res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                            res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH"),
                            res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR"),
                            res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT"),
                            res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER"),
                            res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);
                }
                report.setVecDetails(vecDetails);

                vecReport.add(report);
            }
            call.close();
            call = null;
            htData.put("reports", vecReport);

            //  then get reports stored procedures
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportStoredProcedures}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getReportStoredProcedures");
            call.execute();
            fLogger.info("sp_getReportStoredProcedures");
            res = (ResultSet) call.getObject(1);

            Vector vecProc = new Vector();
            while (res.next()) {
                vecProc.add(res.getString("object_name"));
            }
            call.close();
            call = null;
            htData.put("procedures", vecProc);

            // then get the page sources for reports
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getPageSource}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getPageSource");
            call.execute();
            fLogger.info("sp_getPageSource");
            res = (ResultSet) call.getObject(1);

            Vector vecPageSource = new Vector();
            while (res.next()) {
                JReportPageSource page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),
                        res.getString("PAGESOURCE_NAME"), res.getString("PAGESOURCE_WIDTH"),
                        res.getString("PAGESOURCE_HEIGHT"), res.getInt("PAGESOURCE_ORIENTATION"),
                        res.getInt("CANDELETE") == 1);
                vecPageSource.add(page);
            }
            call.close();
            call = null;
            htData.put("pages", vecPageSource);

            // finally get all footers and headers
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getAllHeaderFooter}");

            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getAllHeaderFooter");
            call.execute();
            fLogger.info("sp_getAllHeaderFooter");
            res = (ResultSet) call.getObject(1);

            Vector vecHeaderFooter = new Vector();
            while (res.next()) {
                JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
                        res.getString("RHFM_NAME"), res.getString("RHFM_BGCOLOR"), res.getInt("RHFM_KIND"),
                        res.getString("RHFM_BORDER"), res.getInt("CANDELETE") == 1);

                // get details of this header/footer
                call = oracleCon.prepareCall("{call ? := ecms_reports.getReportHFDetail(?)}");

                Vector vecDetails = new Vector();
                call.registerOutParameter(1, OracleTypes.CURSOR);
                call.setInt(2, hf.getID());
                fLogger.info("getReportHFDetail");
                call.execute();
                fLogger.info("getReportHFDetail");
                res1 = (ResultSet) call.getObject(1);
                while (res1.next()) {
                    JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                            res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT"),
                            res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL"), res1.getInt("POST_ID"),
                            res1.getString("RHFD_ALIGN"));
                    vecDetails.add(detail);
                }
                hf.setVecDetail(vecDetails);

                vecHeaderFooter.add(hf);
            }

            htData.put("headerfooters", vecHeaderFooter);
            call.close();
            call = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                }
            }
        }

        fLogger.exiting(getClass().getName(), "getReportTemplateData");

        return htData;
    }

    private String qualifiedProcName(OracleConnection oracleCon, String procName) throws SQLException {
        PreparedStatement check = oracleCon.prepareStatement("select sys.dbms_assert.qualified_sql_name(?) from dual");
        try {
            check.setString(1, procName);
            ResultSet rs = check.executeQuery();
            rs.next();
            rs.close();
            return procName;
        } finally {
            check.close();
        }
    }

    private String getParamsString(int count) {
        fLogger.entering(getClass().getName(), "getParamsString");
        if (count <= 0) {
            return "";
        }
        String str = "(";
        for (int i = 0; i < count; i++) {
            str += "?,";
        }
        fLogger.exiting(getClass().getName(), "getParamsString");
        return str.substring(0, str.length() - 1) + ")";
    }

    public String saveReportProcText(long clientId, String procText, String procName) throws SQLException {
        fLogger.entering(getClass().getName(), "saveReportProcText");
        CallableStatement call = null;
        CacheConnection conn = null;
        String res = "Function Created !!";
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();

            String text = procText.replace("\r", "");
            PreparedStatement pStatment = oracleCon.prepareStatement(text);
            fLogger.info(text);
            pStatment.execute();
            fLogger.info(text);
            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            res = ex.getMessage();
        } finally {
            if (conn != null) {
                conn.close();

            }
        }

        fLogger.exiting(getClass().getName(), "saveReportProcText", res);
        return res;
    }

    @Override
    public Hashtable getAllUsers(long clientId) throws SQLException {
        fLogger.entering(getClass().getName(), "getAllUsers", clientId);
        Hashtable users = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        CallableStatement call = null;
        CallableStatement call1 = null;  
        CacheConnection conn = null;
        try {
            conn = getConnection();
            OracleConnection oracleCon = (OracleConnection) conn.getRawOracleConnection();

            call = oracleCon.prepareCall("{call ? := sp_getUsers()}");

            call.registerOutParameter(1, OracleTypes.CURSOR);


            
            fLogger.info("sp_getUsers");
            call.execute();
            fLogger.info("end sp_getUsers");
               
            res = (ResultSet) call.getObject(1);
            while (res.next()) {            	
                FieldSet user = new FieldSet();
                int userID = res.getInt("user_id");
                user.setField("userID", userID);
                user.setField("userName", res.getString("user_name"));
                user.setField("password", res.getString("password"));
                user.setField("roleID", res.getInt("role_id"));
                user.setField("active", res.getInt("active"));
                user.setField("userType", res.getInt("user_type"));
                user.setField("userMode", res.getInt("user_mode"));
                
                // now get the descriptor for this user
                call1 = oracleCon.prepareCall("{call ? := sp_getAdminDescriptor(?)}");
                call1.registerOutParameter(1, OracleTypes.CURSOR);
                call1.setInt(2, userID);
                fLogger.info("sp_getAdminDescriptor");
                call1.execute();
                fLogger.info("sp_getAdminDescriptor");
                res1 = (ResultSet) call1.getObject(1);
                Vector vec = new Vector();
                while (res1.next()) {
                     FieldSet desc = new FieldSet();
                     desc.setField("nodeID", res1.getInt("node_id"));
                     desc.setField("roleValue", res1.getInt("role_value"));
                     vec.add(desc);
                }
                res1.close();
                call1.close();
                user.put("descriptor", vec);
                users.put(userID, user);
            }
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
                        } 
                    catch (Exception ex) 
                    {
                            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                            fLogger.severe(ex.getMessage());
                        }
                }
                try {
                    conn.close();
                }
                catch (Exception ex) 
                {
                    ex.printStackTrace();
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            
        }
        fLogger.exiting(getClass().getName(), "getAllUsers", users.size());
        return users;
    }
}
