package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JRepProcParam;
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
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager {

    @Override
    public Hashtable getPageSources(int clientID) throws SQLException {
        Hashtable pageSources = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            String sql = "{call sp_getPageSource}";
            call = conn.prepareCall(sql);
            res = call.executeQuery();
            while (res.next()) {
                JReportPageSource page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),
                        res.getString("PAGESOURCE_NAME"),
                        res.getString("PAGESOURCE_WIDTH"),
                        res.getString("PAGESOURCE_HEIGHT"),
                        res.getInt("PAGESOURCE_ORIENTATION"),
                        res.getInt("CANDELETE") == 1);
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

            String text = procText.replace("\r", "");
            PreparedStatement pStatment = conn.prepareStatement(text);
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

        CacheConnection conn = null;
        boolean res = true;
        String text = null;
        try {
            conn = getConnection();
            text = "DELETE FROM report_params WHERE upper(STOREDPROCEDURE) like upper(?)";
            PreparedStatement pStatment = conn.prepareStatement(text);
            pStatment.setString(1, procName);
            pStatment.execute();

            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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
        CacheConnection conn = null;
        boolean res = true;
        String text = null;
        try {
            conn = getConnection();
            text = "DROP FUNCTION " + procName;
            PreparedStatement pStatment = conn.prepareStatement(text);
            pStatment.execute();

            pStatment.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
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
            htReports = getNodeEmployeeReports(clientID, nodeID);

            conn = getConnection();
            call = conn.prepareCall("{call sp_getReportParams(?)}");
            for (Enumeration e = htReports.elements(); e.hasMoreElements();) {
                FieldSet report = (FieldSet) e.nextElement();
                call.setInt(1, report.getInteger("reportID").intValue());
                res = call.executeQuery();
                v = new Vector();
                while (res.next()) {

                    JRepProcParam bean = new JRepProcParam(res.getInt("PARAM_TYPE"),
                            0,
                            res.getString("PARAM_NAME"),
                            res.getString("PARAM_VIRTUALNAME"),
                            res.getInt("PARAM_POSITION"),
                            res.getString("PARAM_DEFAULTVALUE"),
                            res.getString("PROCNAME"),
                            res.getInt("PARAM_STATUS"),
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
        JRepProcParam param = null;
        call = conn.prepareCall("{call sp_updateReportParam(?,?,?,?,?,?)}");
        String procName="";
        for (int i = 0; i < vecParams.size(); i++) {
            param = (JRepProcParam) vecParams.elementAt(i);
            procName = param.getProcName();
            call.setInt(1, param.getId());
            call.setString(2, param.getVirtualName());         
            call.setString(3, param.getDefValue());
            call.setInt(4, param.getStatus());
            call.setInt(5, param.getNullable());
            call.setInt(6, param.getDataType());
            call.execute();
        }
        xmlDoc += "<report-params>"
                + "<proc-name>" + procName + "</proc-name>"
                + "</report-params>";
        return xmlDoc;
    }

    public String buildReport(int clientID, Hashtable data) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        conn = getConnection();
        StringBuilder sbXMLMappingIDs = new StringBuilder();
        sbXMLMappingIDs.append("<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n");

        Vector vecDetail;

        JReport report = (JReport) data.get("report");

        Vector vecPageSrc = (Vector) data.get("vecPageSrc");
        Vector vecHeaders = (Vector) data.get("vecHeaders");
        Vector vecFooters = (Vector) data.get("vecFooters");

        String deletedItems = (String) data.get("deletedPapers");
        if (!"".equals(deletedItems)) {
            int deletedRows = deleteByIds(conn, "PAGESOURCE", "PAGESOURCE_ID", deletedItems);
            System.out.println(deletedRows + " papers deleted...");
        }

        // "deletedHeaders" and "deletedFooters" are strings containing RHFM_IDs seperated by a ','
        String deletedHeaders = (String) data.get("deletedHeaders");
        String deletedFooters = (String) data.get("deletedFooters");
        deletedItems = deletedHeaders + deletedFooters;
        if (!"".equals(deletedItems)) {
            deleteByIds(conn, "REPORT_HEADERFOOTER_MASTER", "RHFM_ID", deletedItems);
        }

        sbXMLMappingIDs.append("<report-spec>");
        addReportHeaderFooterMaster(vecHeaders, sbXMLMappingIDs, report, "header");
        addReportHeaderFooterMaster(vecFooters, sbXMLMappingIDs, report, "footer");

        int reportID = -1;
        try {
            call = conn.prepareCall("{? = call sp_addReport(?,?,"
                    + report.getHeader().getID() + "," + report.getFooter().getID() + "," + report.getPageSource().getID() + ","
                    + (report.isRepeatHeader() ? 1 : 0) + "," + (report.isRepeatFooter() ? 1 : 0) + "," + (report.isRepeatFields() ? 1 : 0) + ",?,"
                    + report.getReportType() + "," + clientID + ")}");
            call.clearParameters();
            call.setString(2, report.getName());
            call.setString(3, report.getStoredProcedureName());
            call.setString(4, report.getDir());
            call.registerOutParameter(1, Types.INTEGER);
            call.execute();
            reportID = call.getInt(1);
            sbXMLMappingIDs.append("<new-report id=\"" + reportID + "\"></new-report>");
            call.close();


            vecDetail = report.getVecDetails();

            int size = vecDetail.size();
            sbXMLMappingIDs.append("<rep-details>");
            for (int j = 0; j < size; j++) {
                JReportDetail bean = (JReportDetail) vecDetail.elementAt(j);
                call = conn.prepareCall("{? = call sp_addReportDetail(" + reportID + ",?," + (bean.isIsVisible() ? 1 : 0) + "," +
                        "?," + bean.getWidth() + ",?,?,?,?,?,?,?,?," +
                        bean.getAddSum() + ")}");
                call.clearParameters();
                call.setString(2, bean.getDisplayName());
                call.setString(3, bean.getGroupName());
                call.setString(4, bean.getBackgroundColor());
                call.setString(5, bean.getDataBackgroundColor());
                call.setString(6, bean.getFont());
                call.setString(7, bean.getDataFont());
                call.setString(8, bean.getBorder());
                call.setString(9, bean.getDataBorder());
                call.setString(10, bean.getAlign());
                call.setString(11, bean.getDataAlign());
                call.registerOutParameter(1, Types.INTEGER);
                call.execute();
                int ID = call.getInt(1);
                sbXMLMappingIDs.append("<rep-detail oldID=\"" + bean.getID() + "\" newID=\"" + ID + "\"/>");
                call.close();
            }
            sbXMLMappingIDs.append("</rep-details></report-spec>");

            PreparedStatement pStatment = conn.prepareStatement("UPDATE REPORT_PARAMS SET REPORT_ID = " + reportID + " WHERE UPPER(STOREDPROCEDURE)=UPPER(?)");
            pStatment.setString(1, report.getStoredProcedureName());
            pStatment.executeUpdate();

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        return sbXMLMappingIDs.substring(0);
    }

    private int deleteByIds(CacheConnection conn, String table, String column, String ids) throws SQLException {
        Vector idList = new Vector();
        for (String id : ids.split(",")) {
            String trimmed = id.trim();
            if (trimmed.length() > 0) {
                idList.add(Integer.valueOf(trimmed));
            }
        }
        if (idList.isEmpty()) {
            return 0;
        }
        StringBuilder sql = new StringBuilder("delete from ").append(table).append(" where ").append(column).append(" in (");
        for (int i = 0; i < idList.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        PreparedStatement pStatment = conn.prepareStatement(sql.toString());
        try {
            for (int i = 0; i < idList.size(); i++) {
                pStatment.setInt(i + 1, ((Integer) idList.elementAt(i)).intValue());
            }
            return pStatment.executeUpdate();
        } finally {
            pStatment.close();
        }
    }

    public int addReportHeaderFooterMaster(Vector vecHeaders, StringBuilder xmlMappingIDs, JReport report, String kind) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        JReportHeaderFooterMaster bean;
        JReportHeaderFooterDetail det;
        Vector vecDetails;
        int masterID = -1;
        try {
            conn = getConnection();
            boolean isHeader = kind.equals("header");
            int selectedHeaderFooterID = isHeader ? report.getHeader().getID() : report.getFooter().getID();
            xmlMappingIDs.append("<rep-" + kind + "s>");
            int size = vecHeaders.size();
            for (int z = 0; z < size; z++) {
                bean = (JReportHeaderFooterMaster) vecHeaders.elementAt(z);
                call = conn.prepareCall("{? = call sp_addReportHFMaster(" + bean.getKind() + ",?,?,?)}");
                call.setString(2, bean.getName());
                call.setString(3, bean.getBackgroundColor());
                call.setString(4, bean.getBorder());
                call.registerOutParameter(1, Types.INTEGER);
                call.execute();
                masterID = call.getInt(1);
                xmlMappingIDs.append("<" + kind + " oldID=\"" + bean.getID() + "\"" + " newID=\"" + masterID + "\">");
                xmlMappingIDs.append("<details>");

                vecDetails = bean.getVecDetail();
                int size1 = vecDetails.size();
                for (int j = 0; j < size1; j++) {
                    det = (JReportHeaderFooterDetail) vecDetails.elementAt(j);
                    call = conn.prepareCall("{? = call sp_addReportHFDetail(" + masterID + "," + det.getLocation() + ",?,?,?," + det.getPostID() + ",?)}");
                    call.setString(2, det.getFont());
                    call.setString(3, det.getDescription());
                    call.setString(4, det.getUrl());
                    call.setString(5, det.getAlign());
                    call.registerOutParameter(1, Types.INTEGER);
                    call.execute();
                    int detailID = call.getInt(1);
                    xmlMappingIDs.append("<detail oldID=\"" + det.getID() + "\"" + " newID=\"" + detailID + "\"" + "/>");
                }
                xmlMappingIDs.append("</details></" + kind + ">");
            }

            xmlMappingIDs.append("</rep-" + kind + "s>");
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                call.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return masterID;
    }

    @Override
    public JReportDefinition getReportDefinition(int reportID, String procName, Vector params) throws SQLException {
        JReportDefinition reportDef = new JReportDefinition();
        ResultSet res1 = null,  res = null;

        PreparedStatement pStatment = null;

        CallableStatement call = null;

        CacheConnection conn = null;
        JReport report;


        try {
            Vector vecReportData = execReportProcedure(procName, params);


            conn = getConnection();

            pStatment = conn.prepareStatement("select * from report where report_id = " + reportID);

            res = pStatment.executeQuery();
            if (res.next()) {
                report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1,
                        res.getInt("REPEAT_FOOTER") == 1,
                        res.getInt("REPEAT_FIELDS") == 1,
                        res.getString("DIR")
                        );
                report.setReportType(res.getInt("GENERATE_PDF"));

                reportDef.setReport(report);
                reportDef.setParams(params);

                reportDef.setVecReportData(vecReportData);

                int headerID = res.getInt("REPORTHEADER_ID");
                int footerID = res.getInt("REPORTFOOTER_ID");

                int pageSrcID = res.getInt("PAGESOURCE_ID");

                res.close();
                pStatment.close();

                pStatment = conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + headerID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportHeaderFooterMaster header = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"),
                            res1.getString("RHFM_BGCOLOR"),
                            res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"),
                            false);
                    res1.close();
                    pStatment.close();

                    call = conn.prepareCall("{call getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.setInt(1, header.getID());
                    res1 = call.executeQuery();
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"),
                                res1.getInt("RHFD_LOCATION"),
                                res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"),
                                res1.getString("RHFD_URL"),
                                res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        vecDetails.add(detail);
                    }
                    header.setVecDetail(vecDetails);
                    res1.close();
                    call.close();
                    reportDef.setHeader(header);
                }
                res1.close();
                pStatment.close();

                pStatment = conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + footerID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportHeaderFooterMaster footer = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),
                            res1.getString("RHFM_NAME"),
                            res1.getString("RHFM_BGCOLOR"),
                            res1.getInt("RHFM_KIND"),
                            res1.getString("RHFM_BORDER"),
                            false);
                    res1.close();
                    pStatment.close();
                    call = conn.prepareCall("{call getReportHFDetail(?)}");

                    Vector vecDetails = new Vector();
                    call.setInt(1, footer.getID());
                    res1 = call.executeQuery();
                    while (res1.next()) {
                        JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                                res1.getInt("RHFM_ID"),
                                res1.getInt("RHFD_LOCATION"),
                                res1.getString("RHFD_FONT"),
                                res1.getString("RHFD_DESCRIPTION"),
                                res1.getString("RHFD_URL"),
                                res1.getInt("POST_ID"),
                                res1.getString("RHFD_ALIGN"));
                        detail.setPostName(res1.getString("post_name"));
                        vecDetails.add(detail);
                    }
                    footer.setVecDetail(vecDetails);
                    res1.close();
                    call.close();
                    reportDef.setFooter(footer);
                }


                pStatment = conn.prepareStatement("select * from PAGESOURCE where PAGESOURCE_ID = " + pageSrcID);
                res1 = pStatment.executeQuery();
                if (res1.next()) {
                    JReportPageSource page = new JReportPageSource(res1.getInt("PAGESOURCE_ID"),
                            res1.getString("PAGESOURCE_NAME"),
                            res1.getString("PAGESOURCE_WIDTH"),
                            res1.getString("PAGESOURCE_HEIGHT"),
                            res1.getInt("PAGESOURCE_ORIENTATION"),
                            false);

                    reportDef.setPageSrc(page);
                }
                res1.close();
                pStatment.close();


                call = conn.prepareCall("{call sp_getReportFields(?)}");

                Vector vecDetails = new Vector();
                call.setInt(1, reportDef.getReport().getID());
                res1 = call.executeQuery();
                while (res1.next()) {
                    JReportDetail detail = new JReportDetail(res1.getInt(1),
                            res1.getInt(2),
                            res1.getString(3),
                            res1.getInt(4) == 1,
                            res1.getString(5),
                            res1.getInt(6),
                            res1.getString(7),
                            res1.getString(8),
                            res1.getString(9),
                            res1.getString(10),
                            res1.getString(11),
                            res1.getString(12),
                            res1.getString(13),
                            res1.getString(14)
                            );
                    detail.setAddSum(res1.getInt(15));

                    vecDetails.add(detail);
                }


                reportDef.setVecDetails(vecDetails);
                res1.close();
                call.close();
                res.close();

            }

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        }

        return reportDef;

    }
}
