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
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;

import snaq.db.CacheConnection;

public class OracleDBManager extends DBManager{
	private static final Logger fLogger = Logger
    .getLogger(OracleDBManager.class.getPackage().getName());

	@Override
	public Hashtable getStoredProcedures(int clientID) throws SQLException {
		Hashtable prcedures = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();
			call = oracleCon
					.prepareCall("{call ? := ecms_reports.sp_getReportStoredProcedures}");
			call.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
			call.execute();
			res = (ResultSet) call.getObject(1);
			while (res.next()) {
				String name=res.getString("object_name");
				prcedures.put(name,getReportProcBody(name));
			}
			call.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (res != null)
				try {
					res.close();
				} catch (Exception e) {
				}
			if (call != null)
				try {
					call.close();
				} catch (Exception e) {
				}
			if (conn != null)
				try {
					conn.close();
				} catch (Exception e) {
				}
		}
		return prcedures;
	
	}

    @Override
    public Hashtable getPageSources(int clientID) throws SQLException {
        fLogger.entering(this.getClass().getName(), "getPageSources");
        Hashtable pageSources = new Hashtable();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

		    OracleConnection oracleCon = conn.getRawOracleConnection();		    
            call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getPageSource}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            fLogger.info("sp_getPageSource");
            call.execute();
            fLogger.info("end sp_getPageSource");
            res = (ResultSet) call.getObject(1);
            JReportPageSource page;
            while (res.next()) {
                page = new JReportPageSource(res.getInt("PAGESOURCE_ID"), res.
                                             getString("PAGESOURCE_NAME"),
                                             res.getString("PAGESOURCE_WIDTH"),
                                             res.getString("PAGESOURCE_HEIGHT"),
                                             res.getInt("PAGESOURCE_ORIENTATION"), res.getInt("CANDELETE") == 1);
                pageSources.put(page.getID(), page);
            }
            call.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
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
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(this.getClass().getName(), "getPageSources",
                        pageSources.size());
        return pageSources;
    }

	@Override
	public String saveReportProcText(int clientID, String procText,
			String procName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "saveReportProcText");
	    CallableStatement call = null;
		CacheConnection conn = null;
		String res="Function Created !!";
		  try {
	            conn = getConnection();
			    OracleConnection oracleCon = conn.getRawOracleConnection();
		    procText=procText.replaceAll("\r", "");
			PreparedStatement pStatment=oracleCon.prepareStatement(procText);
			pStatment.execute();
			pStatment.close();
		  }
		   catch (SQLException ex) {
	            ex.printStackTrace();
	            res=ex.getMessage();
	        }  finally {
	            if (conn != null) {
	               
					conn.close();
				
	            }
	        }
		fLogger.exiting(this.getClass().getName(), "saveReportProcText");
		return  res;
	}

	@Override
	public boolean deleteReportProcParams(int clientID, String procName)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean  res= true;
		  try {
	            conn = getConnection();
		    OracleConnection oracleCon = conn.getRawOracleConnection();
			PreparedStatement pStatment=oracleCon.prepareStatement("DELETE FROM report_params WHERE upper(STOREDPROCEDURE) like upper(?)");
			pStatment.setString(1, procName);
			pStatment.execute();
			oracleCon.commit();
			pStatment.close();
		  }
		   catch (SQLException ex) {
	            ex.printStackTrace();
	            throw ex;
	        }  finally {
	            if (call != null) {
	                try {
	                    call.close();
	                } catch (Exception e) {}
	               
	            }
	            if (conn != null) {
	                try {
	                    conn.close();
	                } catch (Exception e) {}
	               
	            }
	        }
		
		return  res;
	}

	@Override
	public boolean deleteProcedure(int clientID, String procName)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean  res= true;
		  try {
	            conn = getConnection();
		    OracleConnection oracleCon = conn.getRawOracleConnection();
			PreparedStatement pStatment=oracleCon.prepareStatement("DROP FUNCTION "+procName);
			pStatment.execute();
			oracleCon.commit();
			pStatment.close();
		  }
		   catch (SQLException ex) {
	            ex.printStackTrace();
	            throw ex;
	        }  finally {
	            if (call != null) {
	                try {
	                    call.close();
	                } catch (Exception e) {}
	               
	            }
	            if (conn != null) {
	                try {
	                    conn.close();
	                } catch (Exception e) {}
	               
	            }
	        }
		
		return  res;
	}

	@Override
	public Hashtable getReportsWithParams(int clientID, int nodeID)
			throws SQLException {	
		fLogger.entering(this.getClass().getName(), "getReportsWithParams");
		Vector v= null;
		ResultSet res = null;	
		CallableStatement call = null;
		CacheConnection conn = null;
		Hashtable htReports=null;
		try {
			htReports=getNodeEmployeeReports(clientID, nodeID);
			conn = getConnection();
		    OracleConnection oracleCon = conn.getRawOracleConnection();
		    call = oracleCon.prepareCall("{call ? := ecms_reports.sp_getReportParams(?)}");
		    JRepProcParam bean;
		    Enumeration<FieldSet> e=htReports.elements(); 
		    while( e.hasMoreElements()) {
		    	// get params
		    	FieldSet  report = e.nextElement(); 
		        call.registerOutParameter(1, OracleTypes.CURSOR);
	            call.setInt(2,report.getInteger("reportID"));
	            fLogger.info("sp_getReportParams");
	            call.execute();
	            fLogger.info("sp_getReportParams");
	            res = (ResultSet) call.getObject(1);	           
		        v= new Vector();
		        while (res.next()) {	
		        	bean= new JRepProcParam(res.getInt("PARAM_TYPE"),0, res.getString("PARAM_NAME"),res.getString("PARAM_VIRTUALNAME"),
							res.getInt("PARAM_POSITION"),res.getString("PARAM_DEFAULTVALUE"),
							res.getString("PROCNAME"),res.getInt("PARAM_STATUS"),res.getInt("PARAM_NULLABLE"));
		            v.add(bean);
		        }
		        report.put("params", v);		        
		        
		    }
		   		   
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			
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
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}

			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					fLogger.log(Level.SEVERE, ex.getMessage(), ex);
					fLogger.severe(ex.getMessage());
				}
			}
		}
		fLogger.exiting(this.getClass().getName(), "getReportsWithParams");		
		return htReports;
	}
	public String saveProcParams(Vector vecParams) throws SQLException {
		fLogger.entering(this.getClass().getName(), "saveProcParams");

		CallableStatement call = null;
		CacheConnection conn = null;
		conn = getConnection();
		OracleConnection oracleCon = conn.getRawOracleConnection();		
		String xmlDoc = "<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n";
	
		call = oracleCon
				.prepareCall("{call ecms_reports.sp_updateReportParam(?,?,?,?,?,?)}");
		JRepProcParam param;
		String procName ="";
		for (int i = 0; i < vecParams.size(); i++) {
			param = (JRepProcParam) vecParams.elementAt(i);
			procName=param.getProcName();
			call.setInt(1, param.getId());
			call.setString(2, param.getVirtualName());
			call.setString(3, param.getDefValue());	
			call.setInt(4, param.getStatus());	
			call.setInt(5, param.getNullable());	
			call.setInt(6, param.getDataType());	
			call.execute();
		}
		oracleCon.commit();
		xmlDoc += "<report-params><proc-name>" +procName+ "</proc-name></report-params>";
		
		fLogger.exiting(this.getClass().getName(), "saveProcParams");

		return xmlDoc;
	}
	public String buildReport(int clientID, Hashtable data) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		conn = getConnection();
		OracleConnection oracleCon = conn.getRawOracleConnection();			
		
		StringBuilder sbXMLMappingIDs=new StringBuilder();
		sbXMLMappingIDs.append("<?xml version=\"1.0\" encoding=\"windows-1256\"?>\n");
		JReport report=(JReport)data.get("report");
		Vector vecPageSrc=(Vector) data.get("vecPageSrc");
		Vector vecHeaders=(Vector) data.get("vecHeaders");		
  	    Vector vecFooters=(Vector) data.get("vecFooters");
		String deletedItems=(String)data.get("deletedPapers");
		//  delete papers & header&footers		
		if(!"".equals(deletedItems)){
			int deletedRows=deleteByIDs(oracleCon, "delete from PAGESOURCE where PAGESOURCE_ID in (", deletedItems);
			System.out.println(deletedRows+" papers deleted...");
			oracleCon.commit();
		}
		deletedItems=(String)data.get("deletedHeaders")+((String)data.get("deletedFooters"));
		int reportID=-1;
		if(!"".equals(deletedItems)){
			deleteByIDs(oracleCon, "delete from REPORT_HEADERFOOTER_MASTER where RHFM_ID in (", deletedItems);
			oracleCon.commit();
		}
		// save report
		sbXMLMappingIDs.append("<report-spec>");
		addReportHeaderFooterMaster(vecHeaders,sbXMLMappingIDs,report,"header");
		addReportHeaderFooterMaster(vecFooters,sbXMLMappingIDs,report,"footer");
		
		try {
			call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReport(?,?,?,?,?,?,?,?,?,?,?)}");
			call.clearParameters();
			call.registerOutParameter(1, Types.INTEGER);
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());		
			call.setInt(7, report.isRepeatHeader()?1:0);
			call.setInt(8, report.isRepeatFooter()?1:0);
			call.setInt(9, report.isRepeatFields()?1:0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
			call.setInt(12, clientID);
			
			call.execute();		
			reportID = call.getInt(1);
			sbXMLMappingIDs.append("<new-report id=\""+reportID+"\"></new-report>");
			call.close();
		    // add report details		
		    Vector vecDetails = report.getVecDetails();
		    int size = vecDetails.size();
		    sbXMLMappingIDs.append("<rep-details>");
		    int ID;
		    for (int j = 0; j < size; j++) {		
			   call= oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");	
			   JReportDetail bean = (JReportDetail) vecDetails.elementAt(j);		
			   call.clearParameters();			
			   call.registerOutParameter(1, Types.INTEGER);									  
			   call.setInt(2, reportID);		  
			   call.setString(3, bean.getDisplayName());	
			   call.setInt(4, bean.isIsVisible()?1:0);
			   call.setString(5, bean.getGroupName());
			   call.setInt(6, bean.getWidth());
			   call.setString(7, bean.getBackgroundColor());
			   call.setString(8, bean.getDataBackgroundColor());
			   call.setString(9, bean.getFont());
			   call.setString(10, bean.getDataFont());
			   call.setString(11, bean.getBorder());
			   call.setString(12, bean.getDataBorder());
			   call.setString(13, bean.getAlign());
			   call.setString(14, bean.getDataAlign());
			   call.setInt(15, bean.getAddSum());
			   call.execute();		
			   ID = call.getInt(1);
			   sbXMLMappingIDs.append("<rep-detail oldID=\""+bean.getID()+"\" newID=\""+ID+"\"/>");
			   call.close();
		    }	
		    sbXMLMappingIDs.append("</rep-details></report-spec>");
		    PreparedStatement pStatment=oracleCon.prepareStatement("UPDATE REPORT_PARAMS SET REPORT_ID = "
		    		+reportID+" WHERE UPPER(STOREDPROCEDURE)=UPPER(?)");
		    pStatment.setString(1, report.getStoredProcedureName());
			pStatment.executeUpdate();
			oracleCon.commit();
		    
		} catch (SQLException ex) {
            ex.printStackTrace();            
            throw ex;
        }		
		return sbXMLMappingIDs.substring(0);
	
	}

	private static int deleteByIDs(OracleConnection con, String sqlPrefix, String ids) throws SQLException {
		Vector<Integer> values = new Vector<Integer>();
		for (String token : ids.split(",")) {
			token = token.trim();
			if (token.length() == 0) {
				continue;
			}
			try {
				values.add(Integer.valueOf(token));
			} catch (NumberFormatException e) {
				throw new SQLException("Invalid ID: " + token);
			}
		}
		if (values.isEmpty()) {
			return 0;
		}
		StringBuilder sql = new StringBuilder(sqlPrefix);
		for (int i = 0; i < values.size(); i++) {
			sql.append(i == 0 ? "?" : ",?");
		}
		sql.append(")");
		PreparedStatement pStatment = con.prepareStatement(sql.toString());
		try {
			for (int i = 0; i < values.size(); i++) {
				pStatment.setInt(i + 1, values.elementAt(i));
			}
			return pStatment.executeUpdate();
		} finally {
			pStatment.close();
		}
	}

    public int addReportHeaderFooterMaster(Vector vecHeaders,StringBuilder xmlMappingIDs
    		                              ,JReport report,String kind) throws SQLException {
		fLogger.entering(this.getClass().getName(), "addReportHeaderFooterMaster");
		CallableStatement call = null;
		CacheConnection conn = null;
		int masterID = -1;

		try {
			conn = getConnection();
			OracleConnection oracleCon = conn.getRawOracleConnection();	  
			call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFMaster(?,?,?,?)}");
			boolean isHeader=kind.equals("header");
			int selectedHeaderFooterID=isHeader?report.getHeader().getID():report.getFooter().getID();		
			xmlMappingIDs.append("<rep-"+kind+"s>");
			for (int z = 0, size = vecHeaders.size(); z < size; z++) {		
				call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFMaster(?,?,?,?)}");			   
				JReportHeaderFooterMaster bean = (JReportHeaderFooterMaster) vecHeaders.elementAt(z);
				call.registerOutParameter(1, Types.INTEGER);
				call.setInt(2, bean.getKind());
				call.setString(3, bean.getName());
				call.setString(4, bean.getBackgroundColor());
				call.setString(5, bean.getBorder());
				call.execute();


				masterID = call.getInt(1);
				xmlMappingIDs.append("<"+kind+" oldID=\""+bean.getID()+"\" newID=\""+masterID+"\">");
				call = oracleCon.prepareCall("{ ? = call ecms_reports.sp_addReportHFDetail(?,?,?,?,?,?,?)}");
				xmlMappingIDs.append("<details>");
				Vector vecDetails = bean.getVecDetail();
				JReportHeaderFooterDetail det;
				int size1 = vecDetails.size();
				int detailID;
				for (int j = 0; j < size1; j++) {
					det = (JReportHeaderFooterDetail) vecDetails.elementAt(j);
					call.registerOutParameter(1, Types.INTEGER);
					call.setInt(2, masterID);
					call.setInt(3, det.getLocation());
					call.setString(4, det.getFont());
					call.setString(5, det.getDescription());
					call.setString(6, det.getUrl());
					call.setInt(7, det.getPostID());
					call.setString(8, det.getAlign());
					call.execute();
					detailID = call.getInt(1);
					xmlMappingIDs.append("<detail oldID=\""+det.getID()+"\" newID=\""+detailID+"\"/>");
				}
				xmlMappingIDs.append("</details></"+kind+">");
			}
			xmlMappingIDs.append("</rep-"+kind+"s>");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {

			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(this.getClass().getName(), "addReportHeaderFooterMaster", masterID);
		return masterID;
	}


}
