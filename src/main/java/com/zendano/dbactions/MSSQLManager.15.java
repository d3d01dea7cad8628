package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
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

public class MSSQLManager extends DBManager {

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

        }
         
     }
}
