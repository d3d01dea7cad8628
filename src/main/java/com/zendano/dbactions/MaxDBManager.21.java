package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inNode;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.utilities.DateTime;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager {

    private Vector execReportProcedure(String name, Vector params) {
        FieldSet param = null;
        String procName = name;
        int dataType = 0;
        int i = 0;
        int pos = 0;
        int paramCount = 0;
        Vector v = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            paramCount = params.size();
            call = conn.prepareCall("{call " + procName + getParamsString(paramCount) + "}");
            for (i = 0; i < paramCount; i++) {
                param = (FieldSet) params.get(i);
                pos = param.getInteger("order").intValue() + 1;
                dataType = param.getInteger("dataType").intValue();
                switch (dataType) {
                    case 1:
                    case 5:
                    case 6:
                        call.setInt(pos, param.getInteger("defaultValue", 0).intValue());
                        break;
                    case 2:
                        call.setFloat(pos, param.getFloat("defaultValue", 0f).floatValue());
                        break;
                    case 3:
                    case 4:
                    case 7:
                        call.setString(pos, param.getString("defaultValue", ""));
                        break;
                }
            }
            call.execute();
            res = (ResultSet) call.getObject(1);
            v = new Vector();
            StringBuffer all;
            while (res.next()) {
                int j = 0;
                Struct struct = (Struct) res.getObject(1);
                Object array[] = struct.getAttributes();
                all = new StringBuffer((String) array[j++]);
                v.add(all.toString());
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception sqlex) {
            }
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

    public Hashtable getReportTemplateData() throws SQLException{
        Hashtable htData = new Hashtable();
        ResultSet res = null, res1 = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        JReport report;
        JReportDetail detail;
        JReportPageSource page;
        JReportHeaderFooterDetail detailHf;
        JReportHeaderFooterMaster hf;
        Vector vecDetails, vecReport, vecHeaderFooter, vecProc, vecPageSource;

        try {


            conn = getConnection();
            call = conn.prepareCall("{call sp_getReports}");
            res = call.executeQuery();
            vecReport = new Vector();
            while (res.next() == true) {
                report = new JReport(res.getInt("REPORT_ID"),
                        res.getString("REPORT_NAME"),
                        res.getString("REPORT_STOREDPROCEDURE"),
                        res.getInt("REPEAT_HEADER") == 1,
                        res.getInt("REPEAT_FOOTER") == 1,
                        res.getInt("REPEAT_FIELDS") == 1,
                        res.getString("DIR"));
                call = conn.prepareCall("{call sp_getReportDetails(?)}");
                vecDetails = new Vector();
                call.setInt(1, report.getID());
                res1 = call.executeQuery();
                while (res1.next() == true) {
                    detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),
                            res1.getInt("REPORT_ID"),
                            res1.getString("REPORTDETAIL_DISPLAYNAME"),
                            res1.getInt("REPORTDETAIL_ISVISIBLE") == 1,
                            res1.getString("REPORTDETAIL_GROUPNAME"),
                            res1.getInt("REPORTDETAIL_WIDTH"),
                            res1.getString("REPORTDETAIL_BGCOLOR"),
                            res1.getString("REPORTDETAIL_DATABGCOLOR"),
                            res1.getString("REPORTDETAIL_FONT"),
                            res1.getString("REPORTDETAIL_DATAFONT"),
                            res1.getString("REPORTDETAIL_BORDER"),
                            res1.getString("REPORTDETAIL_DATABORDER"),
                            res1.getString("REPORTDETAIL_ALIGN"),
                            res1.getString("REPORTDETAIL_DATAALIGN"));
                    detail.setAddSum(res1.getInt("ADD_SUM"));
                    vecDetails.add(detail);
                }
                report.setVecDetails(vecDetails);
                vecReport.add(report);
            }
            call.close();
            htData.put("reports", vecReport);

            call = conn.prepareCall("{call sp_getReportStoredProcedures}");
            res = call.executeQuery();
            vecProc = new Vector();
            while (res.next() == true) {
                vecProc.add(res.getString("object_name"));
            }
            call.close();
            htData.put("procedures", vecProc);

            call = conn.prepareCall("{call sp_getPageSource}");
            res = call.executeQuery();
            vecPageSource = new Vector();
            while (res.next() == true) {
                page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),
                        res.getString("PAGESOURCE_NAME"),
                        res.getString("PAGESOURCE_WIDTH"),
                        res.getString("PAGESOURCE_HEIGHT"),
                        res.getInt("PAGESOURCE_ORIENTATION"),
                        res.getInt("CANDELETE") == 1);
                vecPageSource.add(page);
            }
            call.close();
            htData.put("pages", vecPageSource);

            call = conn.prepareCall("{call sp_getAllHeaderFooter}");
            res = call.executeQuery();
            vecHeaderFooter = new Vector();
            while (res.next() == true) {
                hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),
                        res.getString("RHFM_NAME"),
                        res.getString("RHFM_BGCOLOR"),
                        res.getInt("RHFM_KIND"),
                        res.getString("RHFM_BORDER"),
                        res.getInt("CANDELETE") == 1);
                call = conn.prepareCall("{call getReportHFDetail(?)}");
                vecDetails = new Vector();
                call.setInt(1, hf.getID());
                res1 = call.executeQuery();
                while (res1.next() == true) {
                    detailHf = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),
                            res1.getInt("RHFM_ID"),
                            res1.getInt("RHFD_LOCATION"),
                            res1.getString("RHFD_FONT"),
                            res1.getString("RHFD_DESCRIPTION"),
                            res1.getString("RHFD_URL"),
                            res1.getInt("POST_ID"),
                            res1.getString("RHFD_ALIGN"));
                    vecDetails.add(detailHf);
                }
                hf.setVecDetail(vecDetails);
                vecHeaderFooter.add(hf);
            }
            htData.put("headerfooters", vecHeaderFooter);
            call.close();
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception sqlex) {
            }
        }
        return htData;
    }

    private String getParamsString(int count) {
        String str = "";
        int i = 0;
        if (count <= 0) {
            return "";
        }

        str += "(";
        for (i = 0; i < count; i++) {
            str += "?,";
        }
        str = str.substring(0, str.length() - 1);
        str += ")";
        return str;
    }

    public String saveReportProcText(long clientId, String procText, String procName) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        String res = "Function Created !!";
        String text = "";
        try {
            conn = getConnection();

            text = procText.replace("\r", "");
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

    //--------------------------------------------------------------------------
    @Override
    public void createSearch(String searchTableName) throws java.sql.SQLException, SQLException, IOException {
        try {
            searchTableName = searchTableName.replaceAll("-", "_");
            Sp_CreateSearchTable(searchTableName);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    //--------------------------------------------------------------------------
    // function: Sp_CopyNode
    @Override
    public void copyNode(inNode node, int to) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            Sp_CopyNode(node.getId(), node.getParent(), to);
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
    }
    //--------------------------------------------------------------------------
    // function: sp_deleteNode

    @Override
    public void deleteNode(int nodeID, int ParentID) throws SQLException {
        try {
            Sp_DeleteNode(nodeID, ParentID);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void setUserMode(int userId, int userMode) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserMode(?,?)}");
            call.setInt(1, userId);
            call.setInt(2, userMode);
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
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void setUserType(int userId, int userType) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_setUserType(?,?)}");
            call.setInt(1, userId);
            call.setInt(2, userType);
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
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void updateAdminDescriptor(int userId, FieldSet item) throws SQLException {
        int j = 0, val = 0;
        int descriptor[] = null;
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            descriptor = (int[]) item.get("descriptor");
            for (j = 1; j <= 21; j++) {
                val = descriptor[j];
                call = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
                call.setInt(1, j);
                call.setInt(2, userId);
                call.setInt(3, val);
                call.execute();
            }
        } catch (Exception ex) {
            try {
                ex.printStackTrace();
            } catch (Exception sqlex) {
            }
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
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public inDocument createDocument(inDocument doc,
            String indexArr,
            int userId,
            String userName,
            String userhost,
            String serverMachine,
            String params)
            throws SQLException {

        // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Step # 1 - Variables Declaration and Initiation
        String datetime = DateTime.getDateTimeString();
        long docid = Sp_CreateDocument(doc.getname(),
                doc.getParentID(),
                doc.getDocType().getID(),
                userName,
                datetime,
                doc.getDescription(),
                doc.getTimeToLive(),
                doc.getTimeToLiveAction_id());
        doc.setID(docid);
        doc.setDateCreated(datetime);
        doc.setDateModefied(datetime);
        doc.setCreator(userId);
        doc.setPageCount(0);
        return doc;
    }

    @Override
    public void insertNoneVisibleIndices(long docId, int userId) throws SQLException {
        Sp_InsertNoneVisibleIndices(docId, userId);
    }

    @Override
    public void updateAllIndices(long documentID,
            String userName,
            String indexArr,
            String userhost,
            String serverMachine,
            int clientID,
            String params) throws SQLException {
        long indexid = 0;
        String value = "";
        CallableStatement call = null;
        CacheConnection conn = null;
        String indexarrtemp = indexArr;

        try {
            conn = getConnection();
            // ----------------------------------------------------------------------------------
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Get Index id and its value and update it
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< we receive index1 id,value1,index2 id,value2,...
            do {
                indexid = Long.parseLong(indexarrtemp.substring(0, indexarrtemp.indexOf(",")));
                indexarrtemp = indexarrtemp.substring(indexarrtemp.indexOf(",") + 1, indexarrtemp.length());
                value = indexarrtemp.substring(0,
                        indexarrtemp.indexOf(",") == -1 ? indexarrtemp.length() : indexarrtemp.indexOf(","));
                indexarrtemp = indexarrtemp.substring(indexarrtemp.indexOf(",") + 1, indexarrtemp.length());
                // updating indices values
                call = conn.prepareCall("{call sp_updatedocumentIndexValues(?,?,?)}");
                call.setLong(1, documentID);
                call.setString(2, value);
                call.setLong(3, indexid);
                call.execute();
            } while (indexarrtemp.indexOf(",") != -1);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (call != null) {
                try {
                    call.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void deleteFromHistory(long docId,
            String date,
            int userId) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Step # 1 -- Variables Declaration
            conn = getConnection();
            String tempdate = date;

            if (!"".equals(tempdate) && tempdate != null) {
                // Date and Time come in DD-MM-YYYY HH:MM format
                // and are converted to YYYYMMDDHHMMSS.
                // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Extract Day, Month, Year,Hours and Minutes from
                // the date format [DD-MM-YYYY HH:MM]
                // 1- Day.
                int day = Integer.parseInt(tempdate.substring(0, tempdate.indexOf("-")));
                tempdate = tempdate.substring(tempdate.indexOf("-") + 1);
                // 2- month.
                int month = Integer.parseInt(tempdate.substring(0, tempdate.indexOf("-")));
                tempdate = tempdate.substring(tempdate.indexOf("-") + 1);
                // 3- Year.
                int year = Integer.parseInt(tempdate.substring(0, tempdate.indexOf(" ")));
                tempdate = tempdate.substring(tempdate.indexOf(" ") + 1);
                // 4- Hours.
                int hour = Integer.parseInt(tempdate.substring(0, tempdate.indexOf(":")));
                tempdate = tempdate.substring(tempdate.indexOf(":") + 1);
                // 5- Minutes.
                int minute = Integer.parseInt(tempdate.substring(0, tempdate.length()));
                tempdate = year + lpad(month + "", 2, "0") + lpad(day + "", 2, "0") + lpad(hour + "", 2, "0") + lpad(minute + "", 2, "0") + "00";
            }
            // <<<<<<<<<<<<<<<<<<<<<<<<<<<<< Step # 2 - Deletion of History items
            call = conn.prepareCall("{call sp_deleteFromHistory(?,?,?)}");
            call.setLong(1, docId);
            call.setInt(2, userId);
            call.setString(3, tempdate);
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
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void copyDocument(long docId, int nodeID, int userId) throws SQLException {
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_copyDocument(?,?,?,?)}");
            call.setLong(1, docId);
            call.setInt(2, nodeID);
            call.setInt(3, userId);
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
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getResCount(String searchTableName, int userid) throws java.sql.SQLException {
        int res = 0;
        try {
            searchTableName = searchTableName.replaceAll("-", "_");

            res = Sp_GetResCount(searchTableName);
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        }
        return res;
    }

    @Override
    public void formDesignerWrite(int docType, String inner, String outer, String xml) throws SQLException, IOException {
    }

    @Override
    public Hashtable getUsers_V4(long clientId) throws SQLException {
        Hashtable users = new Hashtable();
        ResultSet res = null;
        ResultSet res1 = null;
        FieldSet user = null;
        FieldSet desc = null;
        Vector vec = null;
        int h = 0;
        int userID = 0;
        int userLevel = 1000;
        CallableStatement call = null;
        CallableStatement call1 = null;
        CallableStatement call2 = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getUsers()}");
            res = call.executeQuery();
            while (res.next() == true) {
                user = new FieldSet();
                userID = res.getInt("user_id");
                user.setField("userID", userID);
                user.setField("userName", res.getString("user_name"));
                user.setField("password", res.getString("password"));
                user.setField("roleID", res.getInt("role_id"));
                user.setField("active", res.getInt("active"));
                user.setField("userType", res.getInt("user_type"));
                user.setField("userMode", res.getInt("user_mode"));
                // ------------------------------------------------------------------------------
                // Get User Descriptor
                call1 = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
                call1.setInt(1, userID);
                res1 = call1.executeQuery();
                h = 0;
                vec = new Vector();
                if (userID != 2) {
                    while (res1.next()) {
                        h++;
                        desc = new FieldSet();
                        desc.setField("nodeID", res1.getInt("node_id"));
                        desc.setField("roleValue", res1.getInt("role_value"));
                        vec.add(desc);
                    } // end while
                    if (h == 0) // default
                    {
                        for (int i = 1; i <= 20; i++) {
                            desc = new FieldSet();
                            desc.setField("nodeID", i);
                            desc.setField("roleValue", 0);
                            vec.add(desc);
                        }
                    }
                } // End If
                else {
                    for (int i = 1; i <= 20; i++) {
                        desc = new FieldSet();
                        desc.setField("nodeID", i);
                        desc.setField("roleValue", 31);
                        vec.add(desc);
                    }
                }
                res1.close();
                call1.close();
                // ------------------------------------------------------------------------------
                // Get User Level
                call2 = conn.prepareCall("{call sp_getUserLevel(?,?)}");
                call2.setInt(1, userID);
                call2.registerOutParameter(2, Types.INTEGER);
                call2.execute();
                userLevel = call2.getInt(2);
                call2.close();
                user.setField("userLevel", userLevel);
                // add descriptor to user fieldset.
                user.put("descriptor", vec);
                // --------------------------- -------------------------------------------------
                users.put(userID, user);
            } //End while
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
            try {
                conn.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (users);
    }
}
