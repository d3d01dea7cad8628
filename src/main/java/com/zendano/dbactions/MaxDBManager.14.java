package com.zendano.dbactions;

import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.inDocument;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager {

public Vector Sp_GetNodeDocumentsNextPage(int nodeid,int pagenum,long documentid,int userid,boolean showunreachable) throws SQLException
	{
	    Vector vecreturn=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
		ResultSet res1 = null;
        PreparedStatement pStatement=null;
        CallableStatement call=null;
        String statement="";
		String doctypename="";
		int role=0;
		int storageid=0;
		int size=0;
		int pages=0;
		int role1=0;
        try
			{   	
				conn=getConnection();
				statement="select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false and document_id > "+documentid+"order by document_id";
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
                {
						call=conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        role=call.getInt(3);
						call=conn.prepareCall("{call sp_getstorageid(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        storageid=call.getInt(3);
                        call=conn.prepareCall("{call sp_getstoragesize(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        size=call.getInt(2);
                        call=conn.prepareCall("{call sp_getpagescount(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        pages=call.getInt(2);
						statement="select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
						pStatement=conn.prepareStatement(statement);
						res1=pStatement.executeQuery();
						if(res1.next())
						{
							doctypename=res1.getString(1);
						}
						call=conn.prepareCall("{? = call fn_and("+role+","+2+")}");
                        call.registerOutParameter(1,Types.INTEGER);
						call.execute();
                        role1=call.getInt(1);
						if(showunreachable == true || role1==2)
						{
						inDocument doc=new inDocument();
						doc.setId(res.getInt("document_id"));
						doc.setDescription(res.getString("description"));
						doc.setDocTypeId(res.getInt("doctype_id"));
						doc.setReferencedocument(res.getInt("refernce_document_id"));
						doc.setCreator(res.getInt("creator_id"));
						doc.setDateCreated(res.getString("create_date"));
						doc.setDateModefied(res.getString("modification_date"));
						doc.setParentID(res.getInt("parent_id"));
						doc.setIsdeleted(res.getBoolean("isdeleted"));
						doc.setIsopened(res.getBoolean("isopened"));
						doc.setOpenedBy(res.getInt("openedby"));
						doc.setName(res.getString("document_name"));
						doc.setPageCount(pages);
                        doc.setRole(role);
						doc.setTimeToLive(res.getString("ttl"));
						doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
						doc.setSize(size);
						doc.setDocTypeName(doctypename);
						vecreturn.add(doc);
						}
					
				}
				return vecreturn;
			}
          catch(SQLException ex)
		  {
		    ex.printStackTrace();
			throw ex;
		  }
		    finally
			{
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
				if(call != null)
                   try {call.close();}
					 catch(Exception ex){ex.printStackTrace();}
				if(res1 != null)
                   try {res1.close();}
					 catch(Exception ex){ex.printStackTrace();}
			}
	}
	public Vector Sp_GetNodeDocumentsPrevPage(int nodeid,int pagenum,long documentid,int userid,boolean showunreachable) throws SQLException
	{
	    Vector vecreturn=new Vector();
		Vector tempvec=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
		ResultSet res1 = null;
        PreparedStatement pStatement=null;
        CallableStatement call=null;
		String statement="";
		String doctypename="";
		inDocument doc=null;
		int role=0;
		int storageid=0;
		int size=0;
		int pages=0;
		int role1=0;
        try
			{   	
				conn=getConnection();
				statement="select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false and document_id < "+documentid+"order by document_id desc";
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
                {
						call=conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        role=call.getInt(3);
						call=conn.prepareCall("{call sp_getstorageid(?,?,?)}");
                        call.setLong(1,res.getInt("document_id"));
                        call.setLong(2,userid);
                        call.registerOutParameter(3,Types.INTEGER);
                        call.execute();
                        storageid=call.getInt(3);
                        call=conn.prepareCall("{call sp_getstoragesize(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        size=call.getInt(2);
                        call=conn.prepareCall("{call sp_getpagescount(?,?)}");
                        call.setLong(1,storageid);
                        call.registerOutParameter(2,Types.INTEGER);
						call.execute();
                        pages=call.getInt(2);
						statement="select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
						pStatement=conn.prepareStatement(statement);
						res1=pStatement.executeQuery();
						if(res1.next())
						{
							doctypename=res1.getString(1);
						}
						call=conn.prepareCall("{? = call fn_and("+role+","+2+")}");
                        call.registerOutParameter(1,Types.INTEGER);
						call.execute();
                        role1=call.getInt(1);
						if(showunreachable == true || role1==2)
						{
							
							doc=new inDocument();
							doc.setId(res.getInt("document_id"));
							doc.setDescription(res.getString("description"));
							doc.setDocTypeId(res.getInt("doctype_id"));
							doc.setReferencedocument(res.getInt("refernce_document_id"));
							doc.setCreator(res.getInt("creator_id"));
							doc.setDateCreated(res.getString("create_date"));
							doc.setDateModefied(res.getString("modification_date"));
							doc.setParentID(res.getInt("parent_id"));
							doc.setIsdeleted(res.getBoolean("isdeleted"));
							doc.setIsopened(res.getBoolean("isopened"));
							doc.setOpenedBy(res.getInt("openedby"));
							doc.setName(res.getString("document_name"));
							doc.setPageCount(pages);
                            doc.setRole(role);
							doc.setTimeToLive(res.getString("ttl"));
							doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
							doc.setSize(size);
							doc.setDocTypeName(doctypename);
							tempvec.add(doc);
						}
				}
				for(int i=tempvec.size()-1;i>=0;i--)
				{
					doc = (inDocument)tempvec.get(i);
					vecreturn.add(doc);
				}
				return vecreturn;
			}
          catch(SQLException ex)
		  {
		    ex.printStackTrace();
			throw ex;
		  }
		    finally
			{
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
				if(call != null)
					  try {call.close();}
						 catch(Exception ex){ex.printStackTrace();}
				if(res1 != null)
					  try {res1.close();}
						 catch(Exception ex){ex.printStackTrace();}

			}
	}
	public Vector Sp_GetNodeSecurityUsersInfo(int nodeid,int userid) throws SQLException
	{
	    Vector vecreturn=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
		ResultSet res1 = null;
        PreparedStatement pStatement=null;
        CallableStatement call=null;
        String statement="";
		String groupname ="";
        int olevel=0;
		int ulevel=0;
		int role=0;

        try
			{   	
                conn=getConnection();
				call=conn.prepareCall("{call sp_getuserlevel(?,?)}");
                call.setLong(1,userid);
                call.registerOutParameter(2,Types.INTEGER);
				call.execute();
				olevel=call.getInt(2);
				statement="select user_id,user_name from users where user_id <>"+userid;
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
				{
					call=conn.prepareCall("{call sp_getuserlevel(?,?)}");
					call.setLong(1,res.getInt(1));
					call.registerOutParameter(2,Types.INTEGER);
					call.execute();
					ulevel=call.getInt(2);
					groupname = "";
					if(ulevel>olevel)
					{
						call=conn.prepareCall("{call sp_getnoderole(?,?,?)}");
						call.setLong(1,nodeid);
						call.setLong(2,res.getInt(1));
						call.registerOutParameter(3,Types.INTEGER);
						call.execute();
						role=call.getInt(3);
						statement="select group_name from groups where group_id in (select group_id from grouptouser where user_id ="+res.getInt(1)+")";
						pStatement=conn.prepareStatement(statement);
						res1=pStatement.executeQuery();
						while(res1.next())
							groupname += res1.getString(1);
						groupname += ";";	
						NodeUser nodeUser=new NodeUser();
						nodeUser.setUserId(res.getInt(1));
						nodeUser.setUserName(res.getString(2));
						nodeUser.setGroups(groupname);
						nodeUser.setRole(role);
						vecreturn.add(nodeUser);
					}
				}
				return vecreturn;
			}
          catch(SQLException ex)
		  {
		    ex.printStackTrace();
			throw ex;
		  }
			finally
			{
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
			    if(call != null)
					  try {call.close();}
						 catch(Exception ex){ex.printStackTrace();}
			    if(res1 != null)
					  try {res1.close();}
						 catch(Exception ex){ex.printStackTrace();}

			}
	}
	public String Sp_CreateHitListStatment(int nodeid,String doctypeid,String creatorid,String creation_date_from,String creation_date_to,String modified_date_from,String modified_date_to,String desc1,String tablename,String docname,String indexval,boolean isdeleted,String doctypeindexstatement,String tasknumber,String pagedesc)
	{
			String selectstatement="";
			String wherestatement="";
			selectstatement += "select distinct document_id,document_name,doctype_id,description,creator_id,create_date,modification_date,isdeleted,isopened,openedby,pages,parent_id,folder_path from "+tablename+" where isdeleted = "+Boolean.toString(isdeleted)+" and parent_id = "+Integer.toString(nodeid);
			if(doctypeid != null && !doctypeid.isEmpty())
					wherestatement += " and chr(doctype_id) in "+doctypeid;
			if(creatorid != null && !creatorid.isEmpty())
					wherestatement += " and chr(creator_id) in "+creatorid;
			  
			if(creation_date_from != null && !creation_date_from.isEmpty())
					wherestatement += " and timestamp(fn_dateformat(create_date)) >= timestamp(fn_dateformat('" + creation_date_from + "'))";
			if(creation_date_to != null && !creation_date_to.isEmpty())
					wherestatement += " and timestamp(fn_dateformat(create_date)) <= timestamp(fn_dateformat('"  + creation_date_to + "'))";
				
			if(modified_date_from != null && !modified_date_from.isEmpty())
					  wherestatement += " and timestamp(fn_dateformat(modification_date)) >= timestamp(fn_dateformat('" + modified_date_from + "'))";
			if(modified_date_to != null && !modified_date_to.isEmpty())
					  wherestatement += " and timestamp(fn_dateformat(modification_date)) <= timestamp(fn_dateformat('" + modified_date_to + "'))";
			  
			if(desc1 != null && !desc1.isEmpty())
					wherestatement += " and " + desc1;
			if(docname != null && !docname.isEmpty())
					wherestatement += " and " + docname;
			if(indexval != null && !indexval.isEmpty())
					wherestatement += " and document_id in (select distinct document_id from documentindices where " + indexval + ")";
			if(doctypeindexstatement != null && !doctypeindexstatement.isEmpty())
					  wherestatement += " and document_id in (select distinct document_id from documentindices where " + doctypeindexstatement + ")";
			if(tasknumber != null && !tasknumber.isEmpty())
					  wherestatement += " and document_id in (select distinct document_id from workflow where task_number like " + tasknumber + ")";
			if(pagedesc != null && !pagedesc.isEmpty())
					  wherestatement += " and document_id in (select distinct document_id from storage where storage_id in (select storage_id from storage_detail where " + pagedesc +"))";
			selectstatement += wherestatement;
			return selectstatement;
	}
	  public void Sp_SearchWithInHitList(int nodeid,String doctypeid,String creatorid,String creation_date_from,String creation_date_to,
	                                            String modified_date_from,String modified_date_to,String desc1,String docname,String indexval,boolean isdeleted,
	                                            String doctypeindexstatement,String tasknumber,String pagedesc,String temptable) throws SQLException
	{
		CacheConnection conn = null;
        ResultSet res = null;
        PreparedStatement pStatement=null;
		PreparedStatement InsertpStatement=null;
		PreparedStatement InsertDeletepStatement=null;
		int count=0;
        try
			{   	
				conn=getConnection();
				pStatement=conn.prepareStatement("select count(*) from user_tables where table_name = upper('"+temptable+"_HT')");
				res=pStatement.executeQuery();
				if(res.next())
				{
					count=res.getInt(1);
					String createtruncatestatement=Sp_CreateTruncateTeble(count,temptable+"_HT");
					pStatement=conn.prepareStatement(createtruncatestatement);
					pStatement.execute();
				}
				String statement=Sp_CreateHitListStatment(nodeid,doctypeid,creatorid,creation_date_from,creation_date_to,modified_date_from,modified_date_to,desc1,temptable,docname,indexval,isdeleted,doctypeindexstatement,tasknumber,pagedesc);
				String insertstatement=CreateInsertStatement(statement,temptable+"_HL");
				InsertpStatement=conn.prepareStatement(insertstatement);
				int rowinserted= InsertpStatement.executeUpdate();
				String TreeStatement=new String();
				if(nodeid!=0)
				 TreeStatement="select node_id,parent_id from nodes where parent_id ="+nodeid;
				else
				 TreeStatement="select node_id,parent_id from nodes where parent_id is null or parent_id=0";
				pStatement=conn.prepareStatement(TreeStatement);
				res=pStatement.executeQuery();
				String insertdeletetemp="";
				int flag=0;
				// Walks the node tree level by level until a level has no child nodes
				while(true)
                {
					if(!res.next())
					{
						TreeStatement="select t.node_id,t.parent_id from nodes t inner join temptabletree t1 on t.parent_id = t1.node_id where temptable ='"+temptable+"_HT'";
						pStatement=conn.prepareStatement(TreeStatement);
						res=pStatement.executeQuery();
						insertdeletetemp="delete temptabletree where temptable='"+temptable+"_HT'";
						InsertDeletepStatement=conn.prepareStatement(insertdeletetemp);
						InsertDeletepStatement.executeUpdate();
						if(flag==0)
						{
							boolean flag1=false;
							statement="truncate table "+temptable;
							pStatement=conn.prepareStatement(statement);
							flag1=pStatement.execute();
							statement="insert into "+temptable+" select * from "+temptable+"_HT";
							pStatement=conn.prepareStatement(statement);
							rowinserted= pStatement.executeUpdate();
							statement="truncate table "+temptable+"_HT";
							pStatement=conn.prepareStatement(statement);
							flag1=pStatement.execute();
							return ;
						}
						flag=0;
					}
					else
					{
						flag++;
						insertdeletetemp ="insert into temptabletree values("+res.getInt(1)+",'"+temptable+"_HT')";
						InsertDeletepStatement=conn.prepareStatement(insertdeletetemp);
						rowinserted= InsertDeletepStatement.executeUpdate();
						insertstatement=CreateInsertStatement(statement,temptable+"_HT");
						if(InsertpStatement!=null)
						 InsertpStatement=null;
						statement=Sp_CreateHitListStatment(res.getInt(1),doctypeid,creatorid,creation_date_from,creation_date_to,modified_date_from,modified_date_to,desc1,temptable,docname,indexval,isdeleted,doctypeindexstatement,tasknumber,pagedesc);
						InsertpStatement=conn.prepareStatement(insertstatement);
						rowinserted= InsertpStatement.executeUpdate();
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
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {InsertpStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {InsertDeletepStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
			}
	}

	 public int Sp_GetRdn(int userid,int function)
	 {
			int ret=0;
			int ind=0;
			String randomval=String.valueOf(Math.random()*2048.0);
			ind=randomval.indexOf(".");
			randomval=randomval.substring(0,ind);
			ret=Integer.parseInt(randomval);
			return ret;
	 }
	public Vector Sp_GetMasks() throws SQLException
	{
	    Vector vecreturn=new Vector();
		CacheConnection conn = null;
        ResultSet res = null;
        PreparedStatement pStatement=null;
        String statement="";
		String mask="";
        try
			{   	
				conn=getConnection();
				statement="select mask_id from mask ";
				pStatement=conn.prepareStatement(statement);
				res=pStatement.executeQuery();
				while(res.next())
				{
					mask=AddNewNumber(0,res.getInt(1));
					MaskInfo maskInfo=new MaskInfo(res.getInt(1),mask);
					vecreturn.add(maskInfo);
				}
				return vecreturn;
			}
          catch(SQLException ex)
		  {
		    ex.printStackTrace();
			throw ex;
		  }
		finally
			{
				try {conn.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {pStatement.close();}
				catch(Exception ex){ex.printStackTrace();}
				try {res.close();}
				catch(Exception ex){ex.printStackTrace();}
			}
	}
	
}
