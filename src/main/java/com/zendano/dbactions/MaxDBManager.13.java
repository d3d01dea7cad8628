package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inNode;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Answers node and document queries with SQL and stored procedures. Each method takes its own
 * connection from getConnection and closes it before returning.
 */
public class MaxDBManager extends DBManager {
	


	/**
	 * Returns every descendant of nodeid as FieldSet rows, level by level, filled from node_id,
	 * nodename, parent_id and the parent's nodename.
	 */
	public Vector Sp_GetNodeChildern(int nodeid) throws SQLException {
		
		Vector vecreturn = new Vector();
		Vector adata = new Vector();
		Vector atemp = new Vector();
		
		CacheConnection conn = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		String statement="";
		
		
		try {
			conn= this.getConnection();
			
			FieldSet fiel;
			
			if(nodeid!=0){
			// The left outer join keeps a child even when its parent row is missing; column 4 is
			// then NULL.
			statement = "select a.node_id,a.nodename,a.parent_id,b.nodename from nodes a left outer join nodes b on a.parent_id = b.node_id where a.parent_id = "+nodeid;
			}else{
			// For nodeid 0, roots are rows whose parent_id is NULL or 0.
			statement = "select a.node_id,a.nodename,a.parent_id,b.nodename from nodes a left outer join nodes b on a.parent_id = b.node_id where a.parent_id is null or  a.parent_id = "+nodeid;	
			}
			
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			
			while(res.next()){
				fiel = new FieldSet();
				fiel.setField("i",res.getInt(1));
				fiel.setField("n",res.getString(2));
				fiel.setField("j",res.getInt(3));
				fiel.setField("m",res.getString(4));
				adata.add(fiel);				
			}
				// With no direct children, the result stays empty and no deeper queries run.
				if(adata.size()!=0){
				// walk the tree level by level until no more children are found
				while(true){
				fiel = new FieldSet();
					for(int i = 0; i<adata.size(); i++){
						fiel = (FieldSet) adata.get(i);	
						atemp.add(fiel);
						NodeCouple nc = new NodeCouple();
						nc.setChildNodeId(fiel.getInteger("i"));
						nc.setChildNodeName(fiel.getString("n"));
						nc.setParentNodeId(fiel.getInteger("j"));
						nc.setParentNodeName(fiel.getString("n"));
						vecreturn.add(fiel);
					}
				adata.clear();
				// Every node of the current level is queried on its own; its children form the
				// next level, so results come out breadth-first.
				for(int i = 0; i<atemp.size(); i++){
					fiel = (FieldSet) atemp.get(i);
					statement = "select a.node_id,a.nodename,a.parent_id,b.nodename from nodes a left outer join nodes b on a.parent_id = b.node_id where a.parent_id = "+fiel.getInteger("i");
					
					pStatement = conn.prepareStatement(statement);
					
					res = pStatement.executeQuery();
			
					while(res.next()){
					fiel = new FieldSet();
					fiel.setField("i",res.getInt(1));
					fiel.setField("n",res.getString(2));
					fiel.setField("j",res.getInt(3));
					fiel.setField("m",res.getString(4));	
					adata.add(fiel);		
					}		
				}
				atemp.clear();
				// The walk ends only when a whole level returns no rows, so parent links must form
				// a tree.
				if(adata.size()==0){ adata.clear();break;}
				}					
			}

		} catch (SQLException ex) {
			// The stack trace is printed and the exception rethrown, so callers still see the
			// failure.
			ex.printStackTrace();
			throw ex;
			
		} finally {
			// Each close has its own try, so one failure does not skip the others or replace the
			// result. If getConnection failed, these closes meet null and the error is only
			// printed.
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
		}
		return vecreturn;
		
	}
	

	/**
	 * Returns the direct child nodes of nodeid as inNode objects. Each child's role comes from
	 * sp_getnoderole for userid.
	 */
	public Vector Sp_GetNodeContents(int nodeid, int userid,
			boolean showunreachable,int nodecount,int pageno) throws SQLException {
		
		
Vector vecreturn = new Vector();
		
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		PreparedStatement pStatement = null;
		String statement="";
		String str1 = "";
		String str2 = "";
		int canDelete = 0;
		int role = 0;
		int role1 = 0;
		
		
		try {
			conn= this.getConnection();
			
			if(nodeid ==0){
				// Node 0 stands for the root level, matching NULL or 0 parents.
				statement = "select node_id,nodename,parent_id,node_type from nodes where parent_id is null or parent_id = 0";
			}else{
				statement = "select node_id,nodename,parent_id,node_type from nodes where parent_id = "+nodeid;	
			}
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			
			while(res.next()){
				
				call = conn.prepareCall("{call sp_checkchildrencandelete(?,?,?)}");
				call.setInt(1,res.getInt("node_id"));
				call.setInt(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				canDelete = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getnoderole(?,?,?)}");
				call.setInt(1,res.getInt("node_id"));
				call.setInt(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				// The role is reduced only when sp_checkchildrencandelete reports 0, so the inNode
				// below carries the reduced role in that case.
				if(canDelete == 0){
					
				// drop the 8 and 32 bits from the role when they are set
				call = conn.prepareCall("{? = call fn_dec2bin("+role+")}");
				call.registerOutParameter(1, java.sql.Types.VARCHAR);
			    call.execute();
			    
			    str1 = call.getString(1);
			    // fn_dec2bin must return at least 5 digits here, or substring throws
			    // StringIndexOutOfBoundsException. A digit is tested only when it reads "1".
			    str2=str1.substring(str1.length()-3,str1.length()-2 );
			    if("1".equals(str2)){
			    	role = role-8;
			    }
			    
			    // Converts again from the already reduced role, because the first digit string no
			    // longer matches it after the subtraction.
			    call = conn.prepareCall("{? = call fn_dec2bin("+role+")}");
				call.registerOutParameter(1, java.sql.Types.VARCHAR);
			    call.execute();
			    
			    str1 = call.getString(1);
			    str2=str1.substring(str1.length()-5,str1.length()-4 );
			    if("1".equals(str2)){
			    	role = role-32;
			    }
				}
				
				
				// Bit 1 of the role decides whether the node counts as reachable.
				call = conn.prepareCall("{? = call fn_and("+role+",1)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
				
			    // With showunreachable true, every child is returned whatever its role; otherwise
			    // nodes without bit 1 are dropped.
			    if(showunreachable == false && role1 != 1){
			    	continue;	
			    }
				
				inNode node = new inNode(res.getInt("parent_id"),res.getInt("node_id"),res.getString("nodename"),0L,res.getInt("node_type"), role);
				vecreturn.add(node);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			
		}
		return vecreturn;
		
	}


	
	/**
	 * Returns every undeleted document under nodeid whose role for userid has bit 2 set, with
	 * size, page count and type name filled in.
	 */
	public Vector Sp_GetNodeDocuments(int nodeid, int userid) throws SQLException {
		


		Vector vecveturned = new Vector();
		
		CacheConnection conn = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		String statement="";
		String doctypename = "";
		
		int role = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int role1 = 0;
		
		try {
			conn= this.getConnection();
			
			statement = "select document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id ="+nodeid+" and isdeleted = false";
			
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			
			while(res.next()){
				
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				storageid = call.getInt(3);
				
				
				// Size and page count are looked up by the storage id found for this document and
				// user.
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				size = call.getInt(2);
				
				// The page count comes from the storage procedure, not from the pages column
				// selected above.
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				pages = call.getInt(2);
				
				
				statement = "select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
				
				pStatement = conn.prepareStatement(statement);
				
				res1 = pStatement.executeQuery();
				
				// When no doctypes row matches, doctypename keeps the value set for the previous
				// document in this loop.
				if(res1.next()){
					doctypename = res1.getString(1);
				}
			
				// Unlike the paged variants, this method has no showunreachable switch. Documents
				// whose role lacks bit 2 are always left out.
				call = conn.prepareCall("{? = call fn_and("+role+",2)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
			
			    if(role1 == 2 ){
			    	inDocument doc = new inDocument();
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
			    	vecveturned.add(doc);		
			    }
			 			
			}
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			if(res1 != null){
			try {
				res1.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			
		}
		return vecveturned;
		
	}


	
	/**
	 * Returns the first 100 undeleted documents under nodeid by document_id, filtered by role bit
	 * 2 unless showunreachable is true.
	 */
	public Vector Sp_GetNodeDocumentsFirstPage(int nodeid,int pagenum, int userid,boolean showunreachable,int nodecount,int pageCount) throws SQLException {



		Vector vecreturn = new Vector();
		
		CacheConnection conn = null;
		CallableStatement call = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		String statement="";
		String doctypename = "";
		
		int role = 0;
		int storageid = 0;
		int size = 0;
		int pages = 0;
		int role1 = 0;
		
		try {
			conn= this.getConnection();
			
			statement = "select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false order by document_id";
			
			pStatement = conn.prepareStatement(statement);
			
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				storageid = call.getInt(3);
				
				
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				size = call.getInt(2);
				
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				pages = call.getInt(2);
				
				
				statement = "select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
				
				pStatement = conn.prepareStatement(statement);
				
				res1 = pStatement.executeQuery();
				
				// When no doctypes row matches, doctypename keeps the value set for the previous
				// document in this loop.
				if(res1.next()){
					doctypename = res1.getString(1);
				}
			
				// check the see right on the document
				call = conn.prepareCall("{? = call fn_and("+role+",2)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
			
			    // The filter runs after "top 100", so fewer than 100 documents may come back when
			    // some are dropped.
			    if(showunreachable == false && role1 != 2){
			    	continue;	
			    }
			    inDocument doc = new inDocument();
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

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			if(res1 != null){
			try {
				res1.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			
		}
		return vecreturn;
		
	}


	
	/**
	 * Returns the last page of up to 100 documents under nodeid by document_id, filtered by role
	 * bit 2 unless showunreachable is true.
	 */
	public Vector Sp_GetNodeDocumentsLastPage(int nodeid,int pagenum, int userid,boolean showunreachable) throws SQLException {

		Vector vecreturn = new Vector();
		
		CacheConnection conn = null;
		ResultSet res = null;
		ResultSet res1 = null;
		PreparedStatement pStatement = null;
		CallableStatement call = null;
		String statement="";
		String doctypename = "";
		
		int count = 0;
		int div = 0;
		int ddocid = 0;
		int ddid = 0;
		int residue = 0;
		int end = 0;
		
		int role = 0;
		
		int pages = 0;
		int storageid = 0;
		int size = 0;
		
		int role1 = 0;
		
		try {
			
			conn= this.getConnection();
			// get documents count
			call = conn.prepareCall("{call sp_getnodedocumentscount(?,?,?)}");
			call.setInt(1,nodeid);
			call.setInt(2,userid);
			call.registerOutParameter(3, java.sql.Types.INTEGER);
			call.execute();
			
			count = call.getInt(3);
			
			// Pages hold 100 rows each. For count 250, div is 2 and residue is 50; for count 200,
			// div is 2 and residue is 0.
			div = count/100;
			
			residue = count%100;
			
			// With a partial last page (250 rows), the loop skips both full pages (end 0) and the
			// last page is rows 201-250. With an exact multiple (200 rows), it skips one page (end
			// 1) so the last page is the full rows 101-200.
			if(residue > 0 ){ end = 0;}
			else {end = 1;}
			
			
			// skip the full pages before the last one, remembering the highest document id seen
			while(div > end){
				div--;
				if(ddocid == 0){
					statement = "select top 100 document_id from documents where isdeleted = false and parent_id = "+nodeid+" order by document_id";
					pStatement = conn.prepareStatement(statement);
					res = pStatement.executeQuery();
					while(res.next()){
						if(ddid < res.getInt(1)){
							ddid = res.getInt(1);
						}
					}	
				} else{
				
					statement = "select top 100 document_id from documents where document_id >"+ddocid+" and isdeleted = false and parent_id = "+nodeid+" order by document_id";
					pStatement = conn.prepareStatement(statement);
					res = pStatement.executeQuery();
					while(res.next()){
						if(ddid < res.getInt(1)){
							ddid = res.getInt(1);
						}
					}
				}
			ddocid = ddid;
			} 
			
			
			
			// ddid stays 0 when no page was skipped (count 0 to 100), so the plain first-page
			// query serves as the last page.
			if(ddid > 0){
			statement = "select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false and document_id > "+ddid+" order by document_id";
			}else{
				statement = "select top 100 document_id,description,doctype_id,refernce_document_id,creator_id,create_date,modification_date,parent_id,isdeleted,isopened,openedby,document_name,pages,ttl,ttlaction_id from documents where parent_id = "+nodeid+" and isdeleted = false order by document_id";
			}
			
			pStatement = conn.prepareStatement(statement);
			res = pStatement.executeQuery();
			while (res.next()) {
				call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				role = call.getInt(3);
				
				
				
				call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
				call.setLong(1,res.getInt("document_id"));
				call.setLong(2,userid);
				call.registerOutParameter(3, java.sql.Types.INTEGER);
				call.execute();
				
				storageid = call.getInt(3);
				
				
				call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				size = call.getInt(2);
				
				call = conn.prepareCall("{call sp_getpagescount(?,?)}");
				call.setLong(1,storageid);
				call.registerOutParameter(2, java.sql.Types.INTEGER);
				call.execute();
				
				pages = call.getInt(2);
				
				
				statement = "select doctype_name from doctypes where doctype_id = "+res.getInt("doctype_id");
				
				pStatement = conn.prepareStatement(statement);
				
				res1 = pStatement.executeQuery();
				
				if(res1.next()){
					doctypename = res1.getString(1);
				}
			
				// check the see right on the document
				call = conn.prepareCall("{? = call fn_and("+role+",2)}");
				call.registerOutParameter(1, java.sql.Types.INTEGER);
			    call.execute();
			    
			    role1 = call.getInt(1);
			
			    if(showunreachable == false && role1 != 2){
			    	continue;	
			    }
			    inDocument doc = new inDocument();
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

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pStatement.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if(call != null){
			try {
				call.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
			if(res1 != null){
			try {
				res1.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}}
		}
		return vecreturn;
		
	}

	
}
