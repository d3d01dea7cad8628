package com.zendano.dbactions;

import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.report.JReport;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Data access for document types, their workflows, default index rows and reports. Each public
 * method opens its own connection and closes it before returning.
 */
public class MaxDBManager extends DBManager {	
	/**
	 * Returns the document types offered to userid in two groups, non-workflow types first and
	 * then workflow types. Each entry carries the role, folder path, TTL and mask for that user.
	 */
	public Vector Sp_GetAppUserDoctypes(int userid) throws SQLException {
		Vector vecreturn = new Vector();
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement = "";
		
		String ddate = "";
		String dttl = "";
		String folderpath = "";
		
		int days = 0;
		int role = 0;
		int count = 0;
		int folderid = 0;
		int maskid = 0;
		int val = 0;
		int joborder = 0;
		   try
		    {
		    	
		        conn = getConnection();
		    	
		        // First pass covers functional document types that are not bound to any workflow.
		        // These entries always get wf id -1, no workflow name and no timing.
		        statement = "select * from doctypes where doctype_id not in (select doctype_id from wf2_doctype) and isfunctional = true";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{	
		        	
		        	// An empty or null doctype_ttl leaves the TTL null. Otherwise the TTL becomes
		        	// "days|day-month-year" for today plus that many days. For example "30" gives
		        	// "30|" followed by the date 30 days ahead. A value that is not numeric throws
		        	// NumberFormatException, which passes through the SQLException handler.
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		
		        		Calendar now = Calendar.getInstance(); 
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        	
		        	// A stored mask of 0 is passed on as -1, so 0 never reaches MaskInfo.
		        	if (res.getInt("doctype_mask")== 0){
		        		maskid = -1;
		        	}else{
		        		maskid = res.getInt("doctype_mask");
		        	}
		        	
		        	// A folder id of 0 is normalised to -1. Only positive ids get a path lookup
		        	// below.
		        	if (res.getInt("folder_id")== 0){
		        		folderid = -1;
		        	}else{
		        		folderid = res.getInt("folder_id");
		        	}
		        	
		        
					// The role is fetched per row from the database function, so every document
					// type costs at least one extra round trip.
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}
					
					// count(*) always yields exactly one row, so count is refreshed for every
					// document type and never keeps a previous row's value.
					statement = "select count(*) from formdesignerdoctype where doctype_id = " + res.getInt("doctype_id");
					pStatement = conn.prepareStatement(statement);
			        res1=pStatement.executeQuery();
			        
			        if (res1.next()){
			        	count = res1.getInt(1);
			        }
					
					
					inDocumentType dt = new inDocumentType();
					dt.setWfName(null);
					dt.setWfId(-1);
					dt.setId(res.getInt("doctype_id"));
					dt.setTimed(false);
					dt.setMaxTime(0);
					dt.setName(res.getString("doctype_name"));
			

					
					if (count ==0){
						dt.setIsFormDesignerAttached(false);
					}else{
						dt.setIsFormDesignerAttached(true);
					}
						
					dt.setFolderId(folderid);
			        dt.setFolderPath(folderpath);
			        dt.setTtl(dttl);
			        dt.setTtlAction(res.getInt("doctype_ttlaction"));
			        MaskInfo ms = new MaskInfo(maskid, null);
			        dt.setMask(ms);
					dt.setRole(role);
					
					vecreturn.add(dt);
					
		    	}
		        
		   
		        // Second pass covers workflow document types that have a form designer attached,
		        // which is why their flag is set to true without a count. The decode calls supply
		        // the defaults: not timed, max time 0, folder -1 and mask -1.
		        statement = "select ww.wf_description,w.wf_id,w.doctype_id,";
		        statement += "decode(w.istimed,null,false,w.istimed) istimed,";
		        statement += "decode(w.maxtime,null,0,w.maxtime) maxtime,";
		        statement += "d.doctype_name,decode(w.folder_id,null,-1,w.folder_id) folder_id,";
		        statement += "d.doctype_ttl,d.doctype_ttlaction,";
		        statement += "decode(w.doctype_mask,null,-1,w.doctype_mask) doctype_mask ";
		        statement += "from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id left outer join workflow2 ww on w.wf_id = ww.wf_id ";
		        // Requiring d.isfunctional = true also drops workflow rows with no matching
		        // doctypes row, because a null comparison is never true. This makes the first
		        // outer join behave like an inner join.
		        statement += "where w.doctype_id in (select doctype_id from formdesignerdoctype) and d.isfunctional = true";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		Calendar now = Calendar.getInstance(); 
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        
		        	
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					
					call = conn.prepareCall("{? = call sp_getuserwffirstjoborder(" + res.getInt("wf_id")+ "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					joborder = call.getInt(1);
		        	

					// A folder stored as null arrives here as -1 from decode. A stored 0 is mapped
					// to -1 as well, so both mean no folder.
					if (res.getInt("folder_id")==0){
						folderid = -1;
					}else{
						folderid = res.getInt("folder_id");
					}
					
		        	if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}

					
					// only offered when the user holds the first job of the workflow
					if (joborder == 1){

						inDocumentType dt = new inDocumentType();
						dt.setWfName(res.getString("wf_description"));
						dt.setWfId(res.getInt("wf_id"));
						dt.setId(res.getInt("doctype_id"));
						dt.setTimed(res.getBoolean("istimed"));
						dt.setMaxTime(res.getInt("maxtime"));
						dt.setName(res.getString("doctype_name"));
						dt.setIsFormDesignerAttached(true);
					
						dt.setFolderId(folderid);
				        dt.setFolderPath(folderpath);
				        dt.setTtl(dttl);
				        dt.setTtlAction(res.getInt("doctype_ttlaction"));
				        MaskInfo ms = new MaskInfo(maskid, null);
				        dt.setMask(ms);
						dt.setRole(role);
						
						vecreturn.add(dt);
					}	
					
		    	}
		        
		    }
		    catch (SQLException ex)
		    {
		        // Failures are logged and rethrown, so the caller never gets a partial list from
		        // this method.
		        ex.printStackTrace();
		        throw ex;
		    }
		    finally
		    {
		        try{conn.close();}catch (Exception ex){ex.printStackTrace();}
		        try{pStatement.close();}catch (Exception ex){ex.printStackTrace();}
		        try{res.close();}catch (Exception ex){ex.printStackTrace();}
		        if(call!=null){try{call.close();}catch (Exception ex){ex.printStackTrace();}}
		    }
	    
	    return vecreturn;
	}
	

	/**
	 * Same as Sp_GetAppUserDoctypes, except the non-workflow pass only returns child types of
	 * doctypeid.
	 */
	public Vector Sp_GetAppDoctypeChildren(int userid,int doctypeid) throws SQLException {
		Vector vecreturn = new Vector();
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement = "";
		
		String ddate = "";
		String dttl = "";
		String folderpath = "";
		
		int days = 0;
		int role = 0;
		int count = 0;
		int folderid = 0;
		int maskid = 0;
		int val = 0;
		int joborder = 0;
		   try
		    {
		    	
		        conn = getConnection();
		        // Children are found through doctype_doctype rows whose parent_id equals
		        // doctypeid. A doctype with no children gives an empty first pass.
		        statement = "select * from doctypes where doctype_id not in (select doctype_id from wf2_doctype) and isfunctional = true and doctype_id in ";
		        statement += "(select child_id from doctype_doctype where parent_id = "+ doctypeid + ")";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{	
		        	
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		
		        		Calendar now = Calendar.getInstance();
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        	
		        	if (res.getInt("doctype_mask")== 0){
		        		maskid = -1;
		        	}else{
		        		maskid = res.getInt("doctype_mask");
		        	}
		        	
		        	if (res.getInt("folder_id")== 0){
		        		folderid = -1;
		        	}else{
		        		folderid = res.getInt("folder_id");
		        	}
		        	
		        
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}
					
					statement = "select count(*) from formdesignerdoctype where doctype_id = " + res.getInt("doctype_id");
					pStatement = conn.prepareStatement(statement);
			        res1=pStatement.executeQuery();
			        
			        if (res1.next()){
			        	count = res1.getInt(1);
			        }
					
					inDocumentType dt = new inDocumentType();
					dt.setWfName(null);
					dt.setWfId(-1);
					dt.setId(res.getInt("doctype_id"));
					dt.setTimed(false);
					dt.setMaxTime(0);
					dt.setName(res.getString("doctype_name"));
			
					if (count ==0){
						dt.setIsFormDesignerAttached(false);
					}else{
						dt.setIsFormDesignerAttached(true);
					}
						
					dt.setFolderId(folderid);
			        dt.setFolderPath(folderpath);
			        dt.setTtl(dttl);
			        dt.setTtlAction(res.getInt("doctype_ttlaction"));
			        MaskInfo ms = new MaskInfo(maskid, null);
			        dt.setMask(ms);
					dt.setRole(role);
					
					vecreturn.add(dt);
					
		    	}
		        
		        
		        // Workflow pass, with the same defaults and filters as the second query in
		        // Sp_GetAppUserDoctypes.
		        statement = "select ww.wf_description,w.wf_id,w.doctype_id,";
		        statement += "decode(w.istimed,null,false,w.istimed) istimed,";
		        statement += "decode(w.maxtime,null,0,w.maxtime) maxtime,";
		        statement += "d.doctype_name,decode(w.folder_id,null,-1,w.folder_id) folder_id,";
		        statement += "d.doctype_ttl,d.doctype_ttlaction,decode(w.doctype_mask,null,-1,w.doctype_mask) doctype_mask ";
		        statement += "from wf2_doctype w left outer join doctypes d on w.doctype_id = d.doctype_id ";
		        statement += "left outer join workflow2 ww on w.wf_id = ww.wf_id ";
		        statement += "where w.doctype_id in (select doctype_id from formdesignerdoctype) and d.isfunctional = true";
		        pStatement = conn.prepareStatement(statement);
		        res=pStatement.executeQuery();
		        while(res.next())
		    	{
		        	if (res.getString("doctype_ttl") != null && res.getString("doctype_ttl") !=""){
		        		days = Integer.parseInt(res.getString("doctype_ttl"));
		        		Calendar now = Calendar.getInstance();
		        		now.add(Calendar.DAY_OF_MONTH, days);
		        		ddate = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR));
		        		dttl = res.getString("doctype_ttl") + "|" + ddate;
		        	}else{
		        		dttl = null;
		        	}
		        
		        	
					call = conn.prepareCall("{? = call sp_getDoctypeSecurity(" + res.getInt("doctype_id") + "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
					
					
					call = conn.prepareCall("{? = call sp_getuserwffirstjoborder(" + res.getInt("wf_id")+ "," + userid+")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					joborder = call.getInt(1);
		        	

					if (res.getInt("folder_id")==0){
						folderid = -1;
					}else{
						folderid = res.getInt("folder_id");
					}
					
		        	if (folderid > 0){
						call = conn.prepareCall("{? = call sp_getFolderPath('localhost'," + folderid + ",'/')}");
						call.registerOutParameter(1, java.sql.Types.VARCHAR);
						
						call.execute();
						folderpath = call.getString(1);
					}else{
						folderpath = null;
					}

					
					// only offered when the user holds the first job of the workflow
					if (joborder == 1){

						inDocumentType dt = new inDocumentType();
						dt.setWfName(res.getString("wf_description"));
						dt.setWfId(res.getInt("wf_id"));
						dt.setId(res.getInt("doctype_id"));
						dt.setTimed(res.getBoolean("istimed"));
						dt.setMaxTime(res.getInt("maxtime"));
						dt.setName(res.getString("doctype_name"));
						dt.setIsFormDesignerAttached(true);
					
						dt.setFolderId(folderid);
				        dt.setFolderPath(folderpath);
				        dt.setTtl(dttl);
				        dt.setTtlAction(res.getInt("doctype_ttlaction"));
				        MaskInfo ms = new MaskInfo(maskid, null);
				        dt.setMask(ms);
						dt.setRole(role);
						
						vecreturn.add(dt);
					}	
					
		    	}
		        
		    }
		    catch (SQLException ex)
		    {
		        ex.printStackTrace();
		        throw ex;
		    }
		    finally
		    {
		        try{conn.close();}catch (Exception ex){ex.printStackTrace();}
		        try{pStatement.close();}catch (Exception ex){ex.printStackTrace();}
		        try{res.close();}catch (Exception ex){ex.printStackTrace();}
		        if(res1!=null){try{res1.close();}catch (Exception ex){ex.printStackTrace();}}
		        if(call!=null){try{call.close();}catch (Exception ex){ex.printStackTrace();}}
		    }
	    
	    return vecreturn;
	}
	
	
	/**
	 * Writes a documentindices row for each index of the document's type for which the security
	 * function returns 0. The value stored is the index default, adjusted by index type.
	 */
	void Sp_InsertNoneVisibleIndices(long documentid, int userid) throws SQLException {

		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement = "";
		
		String valstr = "";
		   int cnt=0;
		   int indextype = 0;
		   int role = 0;
		   Clob val = null;
		
	    try
	    {
	    	
	        conn = getConnection();
	    	
	        // cnt is above 0 when the document's type is bound to a workflow. It decides which
	        // security function is called for each index below.
	        statement = "select count(*) from  wf2_doctype where doctype_id in (select doctype_id from documents where document_id = " + documentid + ")";
	        pStatement = conn.prepareStatement(statement);
	        res=pStatement.executeQuery();

	        if (res.next()){
	        	cnt = res.getInt(1);
	        }
	        
			// The subquery must yield a single doctype_id for documentid. If the document does not
			// exist, no indices are returned and nothing is inserted.
			statement = "select index_id, def_value from doctypeindices where doctype_id=(select doctype_id from documents where document_id = " + documentid + ")";
			pStatement = conn.prepareStatement(statement);
		    res=pStatement.executeQuery();
		    
		    while (res.next()){
				// The index type is read with a separate query for each index.
				statement = "select index_type from doctypeIndices where index_id = " + res.getInt("index_id");
				pStatement = conn.prepareStatement(statement);
				res1 = pStatement.executeQuery();
				if (res1.next()){
					indextype = res1.getInt("index_type");
				}
				// The CLOB is read whole from position 1, since JDBC CLOB positions start at 1.
				val = res.getClob("def_value");
				if(val!=null)
				{
					valstr = new String(val.getSubString(1,(int)val.length()));
				}
				else valstr = null;
				
				if (indextype == 1 || indextype == 8)
				{
					if (valstr != null || valstr == "" ){
						valstr=null;
					}
				}				
				else if (indextype == 6)
					valstr = "0";
				else if(indextype == 4)
				{
					// A date index with an empty default or the literal %DATE% is filled with the
					// current local date and time as "day-month-year hour:minute". A minute of 5
					// is written as "5", with no zero padding.
					if (valstr == null || valstr == "" || "%DATE%".equals(valstr)){
						Calendar now = Calendar.getInstance();
						valstr = String.valueOf(now.get(Calendar.DAY_OF_MONTH))+ "-" + String.valueOf(now.get(Calendar.MONTH)) + "-" + String.valueOf(now.get(Calendar.YEAR)) + " " + String.valueOf(now.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(now.get(Calendar.MINUTE));
					}
				}				
				else if(indextype == 5)
				{
					// Type 5 always stores FALSE, type 6 always stores "0" and type 7 always
					// stores an empty string, whatever the default says. Other types keep the
					// default unchanged.
					valstr = "FALSE";
				}
				else if(indextype == 7)
				{
					valstr = "";
				}	
				
				// workflow document types use the workflow index security
				if (cnt > 0){
					call = conn.prepareCall("{? = call getWfIndexSecurity("+ res.getInt("index_id") + "," + userid +")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);

				}else{
					call = conn.prepareCall("{? = call sp_getindexsecurity("+ res.getInt("index_id") + "," + userid +")}");
					call.registerOutParameter(1, java.sql.Types.INTEGER);
					call.execute();
					role = call.getInt(1);
				}
				
				
				// Only role 0 leads to an insert. The value is bound as a parameter, so a null
				// valstr stores SQL NULL.
				if (role == 0){									
					statement = "insert into documentindices values (" + documentid + "," + res.getInt("index_id") + ",?)";
					pStatement = conn.prepareStatement(statement);
					pStatement.setString(1, valstr);
				    pStatement.executeUpdate();
				}

		    }
		      
	    }
	    catch (SQLException ex)
	    {
	        ex.printStackTrace();
	        throw ex;
	    }
	    finally
	    {
	        try{conn.close();}catch (Exception ex){ex.printStackTrace();}
	        try{pStatement.close();}catch (Exception ex){ex.printStackTrace();}
	        try{res.close();}catch (Exception ex){ex.printStackTrace();}
	        if(res1!=null){try{res1.close();}catch (Exception ex){ex.printStackTrace();}}
	        if(call!=null){try{call.close();}catch (Exception ex){ex.printStackTrace();}}
	    }
		
	}

	
	/**
	 * Lists every report returned by sp_getAllReports as a JReport holding its id, name and
	 * procedure name.
	 */
	@Override
	public Vector getAllReports(int clientID) throws SQLException {
		JReport	bean=null;
		Vector v=null;
		CallableStatement call	=	null;
		ResultSet res	=null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getAllReports}");
			res = call.executeQuery();
			v=new Vector();
			while(res.next())
			{
				bean=new JReport();
				bean.setID(res.getInt("REPORT_ID"));
				bean.setName(res.getString("REPORT_NAME"));
				bean.setStoredProcedureName(res.getString("PROCNAME"));
				v.add(bean);
				bean=null;
			}
		}
		catch(Exception ex)
		{
			// Errors are logged and swallowed, not rethrown. A failure before the query runs
			// returns null, and a failure while reading rows returns the reports read so far.
			ex.printStackTrace();
		}
		finally
		{
			if(res!=null)try{res.close();}catch(Exception ex){}
			if(call!=null)	try{call.close();	}catch(Exception ex){}
			if (conn != null) try {conn.close();}catch (Exception ex) {}
		}
		return v;
	}
}
