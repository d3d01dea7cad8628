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
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Report definitions, their detail columns and header/footer blocks, read and written through
 * stored procedures and direct SQL on CacheConnection connections. The clientID argument is used
 * only by addReport and the paging methods, and every other method here ignores it. Write methods
 * print and rethrow SQLException, while the bulk readers print and return whatever they had
 * gathered.
 */
public class MaxDBManager extends DBManager {

    /**
     * Inserts one header/footer detail line and returns the new ID from the function result. A SQL
     * NULL result comes back as 0, since getInt maps NULL to 0.
     */
    @Override
	public int addReportHeaderFooterDetail(int clientID,JReportHeaderFooterDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		int detailID = -1;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{? = call sp_addReportHFDetail(?,?,?,?,?,?,?)}");
			// Index 1 is the return value, so the procedure arguments start at index 2.
			call.registerOutParameter(1, Types.INTEGER);
			call.setInt(2, bean.getMasterID());
			call.setInt(3, bean.getLocation());
			call.setString(4, bean.getFont());
			call.setString(5, bean.getDescription());
			call.setString(6, bean.getUrl());
			call.setInt(7, bean.getPostID());
			call.setString(8, bean.getAlign());
			call.execute();
			detailID = call.getInt(1);
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
		}
		return detailID;
	}

    /**
     * Rewrites the detail row identified by bean.getID(). The master ID is not passed, so a detail
     * keeps its master here.
     */
    @Override
	public void updateReportHeaderFooterDetail(int clientID,JReportHeaderFooterDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			// Each ++i takes the next index starting at 1, so the binding order is the order of
			// the setter lines below. Moving a line changes which argument it lands on.
			int i = 0;
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_updateReportHFDetail(?,?,?,?,?,?,?)}");
			call.setInt(++i, bean.getID());
			call.setInt(++i, bean.getLocation());
			call.setString(++i, bean.getFont());
			call.setString(++i, bean.getDescription());
			call.setString(++i, bean.getUrl());
			call.setInt(++i, bean.getPostID());
			call.setString(++i, bean.getAlign());
			call.execute();
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
		}
	}

    /**
     * Returns true when at least one row was removed, false when no row had this ID.
     */
    @Override
	public boolean deleteReportHeaderFooterDetail(int clientID,int id) throws SQLException{
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("DELETE FROM REPORT_HEADERFOOTER_DETAIL  WHERE RHFD_ID = " + id);
			int deletedRows = pStatment.executeUpdate();
			res = (deletedRows != 0) ? true : false;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
		return res;
	}

/**
 * Returns the stored source text of a database function or procedure by name, or "" when nothing
 * matches or any error occurs. Matching is case-insensitive and uses LIKE, so % and _ in procName
 * act as wildcards.
 */
public String getReportProcBody(String procName) throws SQLException{
	String s = "";
	ResultSet res = null;
	CallableStatement call = null;
	CacheConnection conn = null;
	try{
		conn = (CacheConnection)getConnection();
		call = (CallableStatement)conn.prepareCall("select * from domain.dbprocparams where upper(parametername) like upper(?)");
		call.setString(1, procName);
		res = call.executeQuery();
		// Any row in dbprocparams for this name is taken to mean a function. With no row, the name
		// is looked up as a procedure.
		if (res.next())  //then it is function, bring body from domain.functions
			call = (CallableStatement)conn.prepareCall("select definition from domain.functions where upper(functionname) like upper(?)");
		else //it is procedure so bring from domain.dbprocedures
			call = (CallableStatement)conn.prepareCall("select definition from domain.dbprocedures where upper(dbprocname) like upper(?)");
		call.setString(1, procName);
		res.close();
		res = call.executeQuery();
		
		// A definition may span several rows. They are joined in the order returned, with no
		// separator.
		while (res.next()){
			s = s+res.getString(1);
		}
	}catch(Exception ex){
		ex.printStackTrace();
	}finally{
		if(res != null){
            try{res.close();}catch(Exception ex){}
        }
        if(call != null){
            try{call.close();}catch(Exception ex){}
        }
        if(conn != null){
            try{conn.close();}catch(Exception ex){}
        }
	}
	return s;
 }
	
	
    /**
     * Inserts a report and returns its new ID from the output parameter. Header, footer and page
     * source must be non-null, as their IDs are read.
     */
    @Override
	public int addReport(int clientID,JReport report) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		int reportID = -1;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call ? = sp_addReport(?,?,?,?,?,?,?,?,?,?)}");
			call.registerOutParameter(1, Types.INTEGER);
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());
			// Booleans are stored as 1/0, and getReports treats only 1 as true.
			call.setInt(7, (report.isRepeatHeader())? 1:0);
			call.setInt(8, (report.isRepeatFooter())? 1:0);
			call.setInt(9, (report.isRepeatFields())? 1:0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
			// The client ID is bound last here and is not part of the update call.
			call.setInt(12, clientID);
			call.execute();
			reportID = call.getInt(1);
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
		}
		return reportID;
	}

    @Override
	public void updateReport(int clientID,JReport report) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			// Same argument order as the insert, except the report ID comes first and no client ID
			// is sent.
			call = (CallableStatement)conn.prepareCall("{ call sp_updateReport(?,?,?,?,?,?,?,?,?,?,?)}");
			call.setInt(1, report.getID());
			call.setString(2, report.getName());
			call.setString(3, report.getStoredProcedureName());
			call.setInt(4, report.getHeader().getID());
			call.setInt(5, report.getFooter().getID());
			call.setInt(6, report.getPageSource().getID());
			call.setInt(7, (report.isRepeatHeader())? 1:0);
			call.setInt(8, (report.isRepeatFooter())? 1:0);
			call.setInt(9, (report.isRepeatFields())? 1:0);
			call.setString(10, report.getDir());
			call.setInt(11, report.getReportType());
			call.execute();
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
		}
	}

    /**
     * Returns true when at least one REPORT row was deleted.
     */
    @Override
	public boolean deleteReport(int clientID,int id) throws SQLException{
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("DELETE FROM REPORT WHERE REPORT_ID = " + id);
			
			int deletedRows = pStatment.executeUpdate();
			res = (deletedRows != 0) ? true : false;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{conn.close();}catch(Exception ex){ex.printStackTrace();}
		}
		return res;
	}

    /**
     * Inserts one column definition of a report and returns its new ID. Arguments start at index 2
     * because index 1 is the return value.
     */
    @Override
	public int addReportDetail(int clientID,JReportDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		int ID = -1;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{? = call sp_addReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.registerOutParameter(1, Types.INTEGER);
			call.setInt(2, bean.getReportID());
			call.setString(3, bean.getDisplayName());
			call.setInt(4, (bean.isIsVisible())? 1:0);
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
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
		}
		return ID;
	}

    /**
     * Returns true whenever the call completes. It does not check whether a row with this ID
     * existed.
     */
    @Override
	public boolean updateReportDetail(int clientID,JReportDetail bean) throws SQLException{
		CallableStatement call = null;
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{ call sp_updateReportDetail(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
			call.setInt(1, bean.getID());
			call.setInt(2, bean.getReportID());
			call.setString(3, bean.getDisplayName());
			call.setInt(4, (bean.isIsVisible())? 1:0);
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
			res = true;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			try{call.close();}catch(Exception ex){ex.printStackTrace();}
		}
		return res;
	}

    @Override
	public boolean deleteReportDetail(int clientID,int id) throws SQLException{
		CacheConnection conn = null;
		boolean res = false;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("DELETE FROM REPORT_DETAIL WHERE REPORTDETAIL_ID = " + id);
			int deletedRows = pStatment.executeUpdate();
			res = (deletedRows != 0) ? true : false;
		}catch(SQLException ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
		}
		return res;
	}

    /**
     * Builds every report keyed by report ID, each with its detail columns and parameters. Header,
     * footer and page source objects carry only their IDs. On any error the table holds only the
     * reports read so far.
     */
    @Override
	public Hashtable getReports(int clientID) throws SQLException{
		Hashtable reports = new Hashtable();
		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_getReports}");
			res = call.executeQuery();
			while(res.next()){
				JReport report = new JReport(res.getInt("REPORT_ID"), res.getString("REPORT_NAME"), 
								 res.getString("REPORT_STOREDPROCEDURE"), (res.getInt("REPEAT_HEADER") == 1),
								 (res.getInt("REPEAT_FOOTER") == 1), (res.getInt("REPEAT_FIELDS") == 1),
								 res.getString("DIR") );
				// Details are fetched per report while the outer result set stays open, so the
				// header, footer and page IDs below are still read from the current outer row.
				call = (CallableStatement)conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1, report.getID());
				res1 = call.executeQuery();
				while(res1.next()){
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"), res1.getInt("REPORT_ID")
						, res1.getString("REPORTDETAIL_DISPLAYNAME"), (res1.getInt("REPORTDETAIL_ISVISIBLE") == 1)
						, res1.getString("REPORTDETAIL_GROUPNAME"), res1.getInt("REPORTDETAIL_WIDTH")
						, res1.getString("REPORTDETAIL_BGCOLOR"), res1.getString("REPORTDETAIL_DATABGCOLOR")
						, res1.getString("REPORTDETAIL_FONT"), res1.getString("REPORTDETAIL_DATAFONT")
						, res1.getString("REPORTDETAIL_BORDER"), res1.getString("REPORTDETAIL_DATABORDER")
						, res1.getString("REPORTDETAIL_ALIGN"), res1.getString("REPORTDETAIL_DATAALIGN"));
					detail.setAddSum(res1.getInt("ADD_SUM"));
					vecDetails.add(detail);
				}
				report.setVecDetails(vecDetails);
				JReportPageSource page = new JReportPageSource();
					page.setID(res.getInt("pagesource_id"));
				JReportHeaderFooterMaster h = new JReportHeaderFooterMaster();
					h.setID(res.getInt("REPORTHEADER_ID"));
				JReportHeaderFooterMaster f = new JReportHeaderFooterMaster();
					f.setID(res.getInt("REPORTFOOTER_ID"));
					
				report.setHeader(h);
				report.setFooter(f);
				report.setPageSource(page);
				report.setVecReportParams(getProcParams(report.getStoredProcedureName()));
				// A repeated report ID replaces the earlier entry.
				reports.put(report.getID(), report);
			}
			call.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(res != null){
				try{res.close();}catch(Exception ex){}
			}
			if(call != null){
				try{call.close();}catch(Exception ex){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
			
		}
		return reports;
	}
	
    /**
     * Counts all rows in REPORT regardless of clientID. An SQLException yields 0.
     */
    @Override
	public int getReportsCount(int clientID) throws SQLException{
		CacheConnection conn = null;
		int res = 0;
		try{
			conn = (CacheConnection)getConnection();
			PreparedStatement pStatment = (PreparedStatement)conn.prepareStatement("SELECT COUNT(*) AS CNT FROM REPORT");
			ResultSet result = pStatment.executeQuery();
			// COUNT(*) gives one row, so the loop sets res once.
			while(result.next()){
				res = result.getInt("CNT");
			}
		}catch(SQLException ex){
			ex.printStackTrace();
			res = 0;
		}finally{
			if(conn != null){
				conn.close();
			}
		}
		return res;
	}
	
    /**
     * The page is built entirely by Sp_GetReportsFirstPage, which takes the name first and the
     * client ID second.
     */
    @Override
	public Hashtable getReportsFirstPage(int clientID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsFirstPage(repName,clientID);
		return reports;
	}
	
    @Override
	public Hashtable getReportsNextPage(int clientID,int lastID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsNextPage(lastID,repName,clientID);
		return reports;
	}
	
    @Override
	public Hashtable getReportsPrevPage(int clientID,int firstID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsPrevPage(firstID,repName,clientID);
		return reports;
	}
	
    @Override
	public Hashtable getReportsLastPage(int clientID,String repName) throws SQLException{
		Hashtable reports = new Hashtable();
		reports = Sp_GetReportsLastPage(repName,clientID);
		return reports;
	}
	
    /**
     * Reads every header/footer master with its detail lines, keyed by master ID. A CANDELETE
     * value of 1 marks it deletable, and any other value does not. Errors are printed and the
     * partial table returned.
     */
    @Override
	public Hashtable getHeadersFooters(int clientID) throws SQLException{
		Hashtable reporthf = new Hashtable();
		ResultSet res = null;
		ResultSet res1 = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_getAllHeaderFooter}");
			res = call.executeQuery();
			while(res.next()){
				JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"), res.getString("RHFM_NAME")
												, res.getString("RHFM_BGCOLOR"), res.getInt("RHFM_KIND")
												, res.getString("RHFM_BORDER"), res.getInt("CANDELETE") == 1);
				call = (CallableStatement)conn.prepareCall("{call getReportHFDetail(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1, hf.getID());
				res1 = call.executeQuery();
				while(res1.next()){
					JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID")
						, res1.getInt("RHFM_ID"), res1.getInt("RHFD_LOCATION"), res1.getString("RHFD_FONT")
						, res1.getString("RHFD_DESCRIPTION"), res1.getString("RHFD_URL")
						, res1.getInt("POST_ID"), res1.getString("RHFD_ALIGN"));
					vecDetails.add(detail);
				}
				hf.setVecDetail(vecDetails);
				reporthf.put(hf.getID(), hf);
			}
			call.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(res != null){
				try{res.close();}catch(Exception ex){}
			}
			if(call != null){
				try{call.close();}catch(Exception ex){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
			
		}
		return reporthf;
	}
    /**
     * Maps each report stored procedure name to its source text. Each body lookup calls
     * getConnection again through getReportProcBody, and a failed lookup stores "" without
     * stopping the loop.
     */
    @Override
	public Hashtable getStoredProcedures(int clientID) throws SQLException{
		Hashtable prcedures = new Hashtable();
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		try{
			conn = (CacheConnection)getConnection();
			call = (CallableStatement)conn.prepareCall("{call sp_getReportStoredProcedures}");
			res = call.executeQuery();
			while(res.next()){
				String name = res.getString("object_name");
				prcedures.put(name,getReportProcBody(name));
			}
		call.close();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(res != null){
				try{res.close();}catch(Exception ex){}
			}
			if(call != null){
				try{call.close();}catch(Exception ex){}
			}
			if(conn != null){
				try{conn.close();}catch(Exception ex){}
			}
			
		}
		return prcedures;
	}

}
