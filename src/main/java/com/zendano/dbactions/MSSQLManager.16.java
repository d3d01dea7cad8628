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
import java.sql.Struct;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MSSQLManager extends DBManager
{
    @Override
    public JReportDefinition getReportDefinition(int reportID,String procName,Vector params) throws SQLException
	{
		JReportDefinition reportDef = new JReportDefinition();
		ResultSet res=null;
		ResultSet res1=null;
		CallableStatement call=null;
		CacheConnection conn = null;
		try
		{   PreparedStatement pStatment;
       
            Vector vecReportData = execReportProcedure(procName,params);			
			
			conn = (CacheConnection)getConnection();
			pStatment = conn.prepareStatement("select * from report where report_id = " + reportID + "");
			res = pStatment.executeQuery();
			if(res.next())
			{
				JReport report = new JReport(res.getInt("REPORT_ID"),res.getString("REPORT_NAME"),res.getString("REPORT_STOREDPROCEDURE"),( res.getInt("REPEAT_HEADER")== 1)?true:false,( res.getInt("REPEAT_FOOTER")== 1)?true:false,( res.getInt("REPEAT_FIELDS")== 1)?true:false,res.getString("DIR"));
				report.setReportType(res.getInt("GENERATE_PDF"));
				reportDef.setReport(report);
				reportDef.setParams(params);
				reportDef.setVecReportData(vecReportData);
				int headerID = res.getInt("REPORTHEADER_ID");
				int footerID = res.getInt("REPORTFOOTER_ID");
				int pageSrcID= res.getInt("PAGESOURCE_ID");
				
				res.close();
				pStatment.close();

				//Header get details
				pStatment=conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + headerID);			
				res1 = pStatment.executeQuery();
				if(res1.next())
				{
					JReportHeaderFooterMaster header = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),res1.getString("RHFM_NAME"),res1.getString("RHFM_BGCOLOR"),res1.getInt("RHFM_KIND"),res1.getString("RHFM_BORDER"),false);
					res1.close();
					pStatment.close();
					call = conn.prepareCall("{call getReportHFDetail(?)}");
					Vector vecDetails = new Vector();
					call.setInt(1,header.getID());
					res1 = call.executeQuery();
					while(res1.next())
					{
						JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),res1.getInt("RHFM_ID"),res1.getInt("RHFD_LOCATION"),res1.getString("RHFD_FONT"),res1.getString("RHFD_DESCRIPTION"),res1.getString("RHFD_URL"),res1.getInt("POST_ID"),res1.getString("RHFD_ALIGN"));
						vecDetails.add(detail);
					}
					header.setVecDetail(vecDetails);
					res1.close();
					call.close();
					reportDef.setHeader(header);
				}
				res1.close();
				pStatment.close();
				//Footer get details
				pStatment=conn.prepareStatement("select * from REPORT_HEADERFOOTER_MASTER where RHFM_ID = " + footerID);			
				res1 = pStatment.executeQuery();
				if(res1.next())
				{
					JReportHeaderFooterMaster footer = new JReportHeaderFooterMaster(res1.getInt("RHFM_ID"),res1.getString("RHFM_NAME"),res1.getString("RHFM_BGCOLOR"),res1.getInt("RHFM_KIND"),res1.getString("RHFM_BORDER"),false);
					res1.close();
					pStatment.close();
					call = conn.prepareCall("{call getReportHFDetail(?)}");
					Vector vecDetails = new Vector();
					call.setInt(1,footer.getID());
					res1 = call.executeQuery();
					while(res1.next())
					{
						JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),res1.getInt("RHFM_ID"),res1.getInt("RHFD_LOCATION"),res1.getString("RHFD_FONT"),res1.getString("RHFD_DESCRIPTION"),res1.getString("RHFD_URL"),res1.getInt("POST_ID"),res1.getString("RHFD_ALIGN"));
						detail.setPostName(res1.getString("post_name"));
						vecDetails.add(detail);
					}
					footer.setVecDetail(vecDetails);
					res1.close();
					call.close();
					reportDef.setFooter(footer);
				}
				//Page source set
				pStatment=conn.prepareStatement("select * from PAGESOURCE where PAGESOURCE_ID = " + pageSrcID);
				res1 = pStatment.executeQuery();			
				if(res1.next())
				{
					JReportPageSource page = new JReportPageSource(res1.getInt("PAGESOURCE_ID"),res1.getString("PAGESOURCE_NAME"),res1.getString("PAGESOURCE_WIDTH"),res1.getString("PAGESOURCE_HEIGHT"),res1.getInt("PAGESOURCE_ORIENTATION"),false);
					reportDef.setPageSrc(page);
				}
				res1.close();
				pStatment.close();
				//Detail fields
				call = conn.prepareCall("{call sp_getReportFields(?)}");
				Vector vecDetails = new Vector(); 
				call.setInt(1,reportDef.getReport().getID() );
				res1 = call.executeQuery();
				while(res1.next())
				{
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),res1.getInt("REPORT_ID"),res1.getString("REPORTDETAIL_DISPLAYNAME"),(res1.getInt("REPORTDETAIL_ISVISIBLE")==1)?true:false,res1.getString("REPORTDETAIL_GROUPNAME"),res1.getInt("REPORTDETAIL_WIDTH"),res1.getString("REPORTDETAIL_BGCOLOR"),res1.getString("REPORTDETAIL_DATABGCOLOR"),res1.getString("REPORTDETAIL_FONT"),res1.getString("REPORTDETAIL_DATAFONT"),res1.getString("REPORTDETAIL_BORDER"),res1.getString("REPORTDETAIL_DATABORDER"),res1.getString("REPORTDETAIL_ALIGN"),res1.getString("REPORTDETAIL_DATAALIGN") );
					detail.setAddSum(res1.getInt("add_sum"));
					vecDetails.add(detail);
				}
				reportDef.setVecDetails(vecDetails);
				res1.close();
				call.close();
				res.close();
			}
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			throw e;
		}
	
		return reportDef;
	}

	private Vector execReportProcedure(String procName, Vector params) {
		Vector v=null;
		ResultSet res=null;
		CallableStatement call=null;
		CacheConnection conn = null;
		
		try
		{         
			conn = (CacheConnection)getConnection();
			int paramCount   = params.size();

			call = conn.prepareCall("{call " + procName + getParamsString(paramCount) + "}");

			for(int i=0;i<paramCount;i++)
			{
				FieldSet param    = (FieldSet)params.get(i);				
				int pos           = param.getInteger("order").intValue()+1;
				int dataType      = param.getInteger("dataType");
				switch( dataType )
				{
					case 1:
					case 5:
					case 6:
						call.setInt(pos, param.getInteger("defaultValue",0).intValue());
						break;
					case 2:
						call.setFloat(pos,param.getFloat("defaultValue",0.0F).floatValue());
						break;
					case 3:
					case 4:
					case 7:
						call.setString(pos,param.getString("defaultValue",""));
						break;
				}
			}
			res = call.executeQuery();
			v=new Vector();

			while (res.next())
			{
				Struct struct = (Struct) res.getObject(1);
				Object[] attr = struct.getAttributes();
				String all =(String)attr[0];
				v.add(all);
			}   

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			if(res != null)   
			{
				try { res.close(); }
				catch (Exception e){ }
			}
			
			if(call != null){
				try { call.close(); }
				catch (Exception e){ }
			}
			
			if(conn != null){
				try { conn.close(); }
				catch (Exception e){ }
			}
		}
		return v;
	}

	public Hashtable getReportTemplateData() throws SQLException
	{
		Hashtable htData = new Hashtable();
		ResultSet res=null;
		ResultSet res1=null;
		CallableStatement call=null;
		CacheConnection conn=null;
		try
		{  
            conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_getReports}");
			res = call.executeQuery();
			Vector vecReport = new Vector();
			while(res.next())
			{
				JReport report = new JReport(res.getInt("REPORT_ID"),res.getString("REPORT_NAME"),res.getString("REPORT_STOREDPROCEDURE"),(res.getInt("REPEAT_HEADER")==1)?true:false,(res.getInt("REPEAT_FOOTER")==1)?true:false,(res.getInt("REPEAT_FIELDS")==1)?true:false,res.getString("DIR"));			
				call = conn.prepareCall("{call sp_getReportDetails(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1,report.getID());
				res1 = call.executeQuery();
				while(res1.next())
				{
					JReportDetail detail = new JReportDetail(res1.getInt("REPORTDETAIL_ID"),res1.getInt("REPORT_ID"),res1.getString("REPORTDETAIL_DISPLAYNAME"),(res1.getInt("REPORTDETAIL_ISVISIBLE")==1)?true:false,res1.getString("REPORTDETAIL_GROUPNAME"),res1.getInt("REPORTDETAIL_WIDTH"),res1.getString("REPORTDETAIL_BGCOLOR"),res1.getString("REPORTDETAIL_DATABGCOLOR"),res1.getString("REPORTDETAIL_FONT"),res1.getString("REPORTDETAIL_DATAFONT"),res1.getString("REPORTDETAIL_BORDER"),res1.getString("REPORTDETAIL_DATABORDER"),res1.getString("REPORTDETAIL_ALIGN"),res1.getString("REPORTDETAIL_DATAALIGN") );
					detail.setAddSum(res1.getInt("ADD_SUM"));	
					vecDetails.add(detail);
				}
				report.setVecDetails(vecDetails);
				vecReport.add(report);
			}
			call.close();
			
			htData.put("reports",vecReport);
			call = conn.prepareCall("{call sp_getReportStoredProcedures}");
			res = call.executeQuery();
			
			Vector vecProc = new Vector();
			while(res.next())
			{
				String procName = res.getString("object_name");
				vecProc.add(procName);
			}
			call.close();
			
			htData.put("procedures",vecProc);
			call = conn.prepareCall("{call sp_getPageSource}");
			res = call.executeQuery();
			Vector vecPageSource = new Vector();
			while(res.next())
			{
				JReportPageSource page = new JReportPageSource(res.getInt("PAGESOURCE_ID"),res.getString("PAGESOURCE_NAME"),res.getString("PAGESOURCE_WIDTH"),res.getString("PAGESOURCE_HEIGHT"),res.getInt("PAGESOURCE_ORIENTATION"),(res.getInt("CANDELETE")==1)?true:false);
				vecPageSource.add(page);
			}
			call.close();
			htData.put("pages",vecPageSource);
			
			call = conn.prepareCall("{call sp_getAllHeaderFooter}");
			res = call.executeQuery();
			Vector vecHeaderFooter = new Vector();
			while(res.next())
			{
				JReportHeaderFooterMaster hf = new JReportHeaderFooterMaster(res.getInt("RHFM_ID"),res.getString("RHFM_NAME"),res.getString("RHFM_BGCOLOR"),res.getInt("RHFM_KIND"),res.getString("RHFM_BORDER"),(res.getInt("CANDELETE")==1)?true:false );
				call = conn.prepareCall("{call getReportHFDetail(?)}");
				Vector vecDetails = new Vector();
				call.setInt(1,hf.getID() );
				res1 = call.executeQuery();
				while(res1.next())
				{
					JReportHeaderFooterDetail detail = new JReportHeaderFooterDetail(res1.getInt("RHFD_ID"),res1.getInt("RHFM_ID"),res1.getInt("RHFD_LOCATION"),res1.getString("RHFD_FONT"),res1.getString("RHFD_DESCRIPTION"),res1.getString("RHFD_URL"),res1.getInt("POST_ID"),res1.getString("RHFD_ALIGN"));
					vecDetails.add(detail);
				}   
				hf.setVecDetail(vecDetails);
				vecHeaderFooter.add(hf);
			}
			htData.put("headerfooters",vecHeaderFooter);
			
			call.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return htData;
	}

	private String getParamsString(int count) {
		
		if(count <= 0)
			return "";
		else
		{
			String str="(";
			for(int i=0;i<count;i++)
			{                                                          		
				str += "?" + ",";
			}
			str = str.substring(0,str.length()-1) + ")";
			
			return str;	
		}
	}
	
	public String saveReportProcText(long clientId,String procText,String procName) throws SQLException
	{
		CallableStatement call = null;	
		CacheConnection conn = null;
		String res = "Function Created !!";
		try
		{
			conn = (CacheConnection)getConnection();
			procText = procText.replace("\r", "");	
			PreparedStatement pStatment = conn.prepareStatement(procText);					
			pStatment.execute();

			pStatment.close();
		}
		catch(SQLException ex ){
			ex.printStackTrace();
			res = ex.getMessage();
		}
		finally
		{
			if(conn != null)
				conn.close();	
		}
		return res;
	}
    @Override
    public Hashtable getAllUsers(long clientId) throws SQLException
	{		
		Hashtable users=new Hashtable();
		ResultSet res=null;
		ResultSet res1 = null;
		CallableStatement call=null;
		CallableStatement call1=null;
		CacheConnection conn=null;
		Vector vec;
		int userID=0;
		try
		{	
            conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_getUsers()}");
			res = call.executeQuery();
			while(res.next())
			{
				FieldSet user = new FieldSet();

				userID=res.getInt("user_id");
				user.setField("userID",userID);
				user.setField("userName",res.getString("user_name"));
				user.setField("password",res.getString("password"));
				user.setField("roleID",res.getInt("role_id"));
				user.setField("active",res.getInt("active"));
				user.setField("userType",res.getInt("user_type"));
				user.setField("userMode",res.getInt("user_mode"));

				call1 = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
				call1.setInt(1,userID);
				res1 = call1.executeQuery();

				vec = new Vector();

				while(res1.next())
				{
					FieldSet desc = new FieldSet();
					desc.setField("nodeID",res1.getInt("node_id"));
					desc.setField("roleValue",res1.getInt("role_value"));
					vec.add(desc);
				}
				res1.close();
				call1.close();

				user.put("descriptor",vec);
				users.put(userID,user);
			}
		
		}
		finally
		{
			if(res != null)
			{
				try { res.close(); }
				catch (Exception e){}
			}
			if(call != null)
			{
				try { call.close(); }
				catch (Exception e){}
			
			}
			
			try { conn.close(); 	}
			catch (Exception e){ e.printStackTrace(); }
		}

		return users;
	
	}
	@Override
	public int addUser(long clientId,FieldSet item) throws SQLException	
	{		
		
		CallableStatement call = null;	
		CallableStatement calll = null;	

		CacheConnection conn=null;
		int res=-1;
		try
		{
			int i=0;
			conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_addUser(?,?,?,?,?,?)}");
			
			call.setString(1,item.getString("userName"));
			
			int roleID = item.getInteger("roleID",0);
			if(roleID != 0)
				call.setInt(2,roleID);
			else
				call.setNull(2,java.sql.Types.INTEGER);

			call.setInt(3,item.getInteger("active").intValue());
			call.setInt(4,item.getInteger("userType",0).intValue());
			call.setInt(5,item.getInteger("userMode",0).intValue()); 
			call.registerOutParameter( 6, java.sql.Types.INTEGER);
								
			call.execute();

			res = call.getInt(6);
			
			if(item.getInteger("userType",0).intValue()==0)
			{
					Integer[] n =  (Integer[]) item.get("descriptor");
				
					// one descriptor value per node, nodes 1..21
					for(int j=1;j<=21;j++)
					{
						int val = n[j];
						calll = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
						calll.setInt(1,j);
						calll.setInt(2,res);
						calll.setInt(3,val);
						calll.execute();
					}
			}
			if(calll != null)
				calll.close();

		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			
			if(call != null)
			{
				try {
						call.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
			if(conn != null)
			{
				try {
						conn.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
		}
		return res;
	}
	@Override
	public void updateUser(long clientId,FieldSet item) throws SQLException	
	{	
		CallableStatement call = null;	
		CallableStatement calll = null;	
		CacheConnection conn=null;
		int res=-1;
		try
		{
			int i=0;
			conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_updateUser(?,?,?,?,?,?)}");
			call.setInt(++i,item.getInteger("userID").intValue());
			call.setString(++i,item.getString("userName"));
			
            int roleID = item.getInteger("roleID",0);
            
			if (roleID!=0)
				call.setInt(++i,roleID);
			else
				call.setNull(++i,java.sql.Types.INTEGER);
				
			call.setInt(++i,item.getInteger("active",0).intValue());
			call.setInt(++i,item.getInteger("userType",0).intValue());
			call.setInt(++i,item.getInteger("userMode",0).intValue());
		
			call.execute();

			if(item.getInteger("userType",1).intValue()!=1)
			{
					Integer[] n =  (Integer[]) item.get("descriptor");
				
					for(int j=1;j<=21;j++)
					{
						int val = n[j];
						calll = conn.prepareCall("{call sp_updateAdminDescriptor(?,?,?)}");
						calll.setInt(1,j);
						calll.setInt(2,item.getInteger("userID").intValue());
						calll.setInt(3,val);
						calll.execute();
					}
				
			}

		}
		catch(SQLException ex)
		{
            ex.printStackTrace();
            throw ex;
        }
		finally
		{
			if(call != null)
			{
				try {
						call.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
			if(conn != null)
			{
				try {
						conn.close();
					}
				catch (Exception e){ e.printStackTrace(); }
			}
		}
	
	}
	@Override
	public Vector getAdminDescriptor(int userID) throws SQLException
	{
		Vector vec=new Vector();

		ResultSet res=null;
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try
		{	
						
			conn = (CacheConnection)getConnection();
			call = conn.prepareCall("{call sp_getAdminDescriptor(?)}");
			call.setInt(1,userID);
			res = call.executeQuery();

			while(res.next())
			{
				FieldSet desc = new FieldSet();
				desc.setField("nodeID",res.getInt("node_id"));
				desc.setField("roleValue",res.getInt("role_value"));
				vec.add(desc);
			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{      
			if(res != null)
			{
				try { res.close(); }
				catch (Exception e){}
			}
			if(call != null)
			{
				try { call.close(); }
				catch (Exception e){}
			}
			try { conn.close(); }
			catch (Exception e){ e.printStackTrace(); }
		}
		return vec;
	}
	
	
	
}
