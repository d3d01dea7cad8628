package com.zendano.dbactions;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inUsers;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Fetches document pages, search pages and creators through stored procedures. Every method
 * obtains its own connection and closes it before returning, so no statement or result set
 * outlives the call.
 */
public class MSSQLManager extends DBManager{

  /**
   * Returns the page of documents in a node that follows the document with the given id, in the
   * order the procedure returns them. Unlike the other methods here, an SQLException is logged and
   * rethrown rather than swallowed. An empty result gives an empty vector, never null.
   */
  @Override
  public Vector getNodeDocumentsNextPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException{
	  Vector v = new Vector();
	  ResultSet res = null;
	  CallableStatement call = null;
	  inDocument doc;
	  CacheConnection conn = null;
	  try
	  {
		  conn = getConnection();
		  // The placeholders are bound by position, so their order must match the procedure's
		  // parameter list: node, page size, anchor document id, user, unreachable-docs flag.
		  call = conn.prepareCall("{call sp_getNodeDocumentsNextPage(?,?,?,?,?)}");
		  call.setInt(1, nodeID);
		  call.setInt(2, pageSize);
		  // Document ids are bound and read as long, while the other ids are int.
		  call.setLong(3, documentID);
		  call.setInt(4, userId);
		  call.setBoolean(5, showUnreachableDocs);
		  res = call.executeQuery();
		  v = new Vector();
		  while(res.next())
		  {
			  doc = new inDocument();
			  doc.setId(res.getLong("document_id"));
			  doc.setDescription(res.getString("description"));
			  doc.setDocTypeId(res.getInt("doctype_id"));
			  // Columns are read by label and must match the procedure's result set exactly,
			  // including the spelling refernce_document_id.
			  doc.setReferencedocument(res.getInt("refernce_document_id"));
			  doc.setCreator(res.getInt("creator_id"));
			  doc.setDateCreated(res.getString("create_date"));
			  doc.setDateModefied(res.getString("modification_date"));
			  doc.setParentID(res.getInt("parent_id"));
			  doc.setIsdeleted(res.getBoolean("isdeleted"));
			  doc.setIsopened(res.getBoolean("isopened"));
			  doc.setOpenedBy(res.getInt("openedby"));
			  doc.setName(res.getString("document_name"));
			  doc.setPageCount(res.getInt("pages"));
			  doc.setRole(res.getInt("role"));
			  doc.setTimeToLive(res.getString("ttl"));
			  doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
			  doc.setSize(res.getInt("doc_size"));
			  doc.setDocTypeName(res.getString("doctype_name"));
			  v.add(doc);
		  }
	  }
	  catch(SQLException ex)
	  {
		  ex.printStackTrace();
		  throw ex;
	  } finally
	  {
		  // Closed in reverse order of opening: result set, statement, then connection. Each close
		  // has its own try, so a failure on one still lets the next run.
		  if (res != null) {
			  try {
				  res.close();
			  } catch (Exception ex) {
				  res = null;
			  }
		  }
		  
		  if (call != null) {
			  try {
				  call.close();
			  } catch (Exception ex) {
				  call = null;
			  }
		  }
		  
		  if (conn != null) {
			  try {
				  conn.close();
			  } catch (Exception ex) {
				  conn = null;
			  }
		  }
	  }
    return(v);
  }
  
  /**
   * Like the next-page lookup, but for the page before the anchor document. Any exception,
   * including SQLException, is only logged. The caller then receives whatever rows were read
   * before the failure, possibly none.
   */
  @Override
  public Vector getNodeDocumentsPrevPage2(int nodeID, int pageSize, long documentID, int userId, boolean showUnreachableDocs) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    inDocument doc;
    CacheConnection conn = null;
    try
    {
	    conn = getConnection();
	    call = conn.prepareCall("{call sp_getNodeDocumentsPrevPage(?,?,?,?,?)}");
	    call.setInt(1, nodeID);
	    call.setInt(2, pageSize);
	    call.setLong(3, documentID);
	    call.setInt(4, userId);
	    call.setBoolean(5, showUnreachableDocs);
	    res = call.executeQuery();
	    
	    v = new Vector();
	    while(res.next())
	    {
	      doc = new inDocument();
	      doc.setId(res.getLong("document_id"));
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
	      doc.setPageCount(res.getInt("pages"));
	      doc.setRole(res.getInt("role"));
	      doc.setTimeToLive(res.getString("ttl"));
	      doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	      doc.setSize(res.getInt("doc_size"));
	      doc.setDocTypeName(res.getString("doctype_name"));
	      v.add(doc);
	    }
    }
    catch(Exception ex )
    {
      ex.printStackTrace();
    }
    finally
    {
    	if(res != null){
            try {
            	res.close();
            } catch (Exception ex) {
            	res = null;
            }
        }
        
        if(call != null){
            try {
            	call.close();
            } catch (Exception ex) {
            	call = null;
            }
        }
        
        if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				conn = null;
			}
		}
    }
    return(v);
  }
  
  /**
   * Returns the final page of a node. It needs no anchor id, so the procedure takes four
   * parameters instead of five. Failures are logged and give a partial or empty vector.
   */
  @Override
  public Vector getNodeDocumentsLastPage2(int nodeID, int pageSize, int userId, boolean showUnreachableDocs) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    inDocument doc;
    CacheConnection conn = null;
    try
    {
    	conn = getConnection();
	    call = conn.prepareCall("{call sp_getNodeDocumentsLastPage(?,?,?,?)}");
	    call.setInt(1, nodeID);
	    call.setInt(2, pageSize);
	    call.setInt(3, userId);
	    call.setBoolean(4, showUnreachableDocs);
	    res = call.executeQuery();
	    
	    v = new Vector();
	    while(res.next())
	    {
	      doc = new inDocument();
	      doc.setId(res.getLong("document_id"));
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
	      doc.setPageCount(res.getInt("pages"));
	      doc.setRole(res.getInt("role"));
	      doc.setTimeToLive(res.getString("ttl"));
	      doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	      doc.setSize(res.getInt("doc_size"));
	      doc.setDocTypeName(res.getString("doctype_name"));
	      v.add(doc);
	    }
    }
    catch(Exception ex ) 
    {
      ex.printStackTrace();
    }
    finally
    {
    	if(res != null){
            try {
                res.close();
            } catch (Exception ex) {
            	res = null;
            }
        }
        
        if(call != null){
            try {
                call.close();
            } catch (Exception ex) {
            	call = null;
            }
        }
        
        if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				conn = null;
			}
		}
    }
    return(v);
  }
  
  /**
   * First page of a stored search, which the procedure identifies by a table name passed as a
   * string parameter. Search rows carry folder_path and no reference document id, unlike node
   * pages.
   */
  @Override
  public Vector getSearchResultsFirstPage2(int userId, String searchTableName, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
	    Vector v = new Vector();

	    ResultSet res = null;
	    CallableStatement call = null;
	    inDocument doc;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	        call = conn.prepareCall("{call sp_getsearchFirstPage(?,?,?)}");
	        // Hyphens become underscores before binding, e.g. "a-b-c" is sent as "a_b_c". A null
	        // name throws here, and the catch below then yields an empty vector.
	        searchTableName =  searchTableName.replaceAll("-", "_");
	        call.setString(1, searchTableName);
	        call.setInt(2, userId);
	        call.setBoolean(3, searcWithinUnreachableDocs);
	        res = call.executeQuery();

	        while (res.next()) {
	        	doc = new inDocument();
	            doc.setId(res.getLong("document_id"));
	            doc.setDescription(res.getString("description"));
	            doc.setDocTypeId(res.getInt("doctype_id"));
	            doc.setCreator(res.getInt("creator_id"));
	            doc.setDateCreated(res.getString("create_date"));
	            doc.setDateModefied(res.getString("modification_date"));
	            doc.setParentID(res.getInt("parent_id"));
	            doc.setIsdeleted(res.getBoolean("isdeleted"));
	            doc.setIsopened(res.getBoolean("isopened"));
	            // Search procedures return this column as opendby, not openedby as the node page
	            // procedures do. The label must stay in step with the procedure.
	            doc.setOpenedBy(res.getInt("opendby"));
	            doc.setName(res.getString("document_name"));
	            doc.setPageCount(res.getInt("pages"));
	            doc.setRole(res.getInt("role"));
	            doc.setTimeToLive(res.getString("ttl"));
	            doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	            doc.setSize(res.getInt("doc_size"));
	            doc.setDocTypeName(res.getString("doctype_name"));
	            doc.setFolderPath(res.getString("folder_path"));
	            v.add(doc);
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally {
	    	 
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);
  }
  
  
  /**
   * Next page of a stored search after the anchor document. Parameter order differs from the node
   * version: table name, anchor id, user, flag.
   */
  @Override
  public Vector getSearchResultsNextPage2(int userId, String searchTableName, long documentID, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
	    Vector v = new Vector();
	    ResultSet res = null;
	    CallableStatement call = null;
	    inDocument doc;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	        call = conn.prepareCall("{call sp_getsearchNextPage(?,?,?,?)}");
	        searchTableName =  searchTableName.replaceAll("-", "_");
	        call.setString(1, searchTableName);
	        call.setLong(2, documentID);
	        call.setInt(3, userId);
	        call.setBoolean(4, searcWithinUnreachableDocs);
	        res = call.executeQuery();
	        
	        while (res.next()) {
	        	doc = new inDocument();
	            doc.setId(res.getLong("document_id"));
	            doc.setDescription(res.getString("description"));
	            doc.setDocTypeId(res.getInt("doctype_id"));
	            doc.setCreator(res.getInt("creator_id"));
	            doc.setDateCreated(res.getString("create_date"));
	            doc.setDateModefied(res.getString("modification_date"));
	            doc.setParentID(res.getInt("parent_id"));
	            doc.setIsdeleted(res.getBoolean("isdeleted"));
	            doc.setIsopened(res.getBoolean("isopened"));
	            doc.setOpenedBy(res.getInt("opendby"));
	            doc.setName(res.getString("document_name"));
	            doc.setPageCount(res.getInt("pages"));
	            doc.setRole(res.getInt("role"));
	            doc.setTimeToLive(res.getString("ttl"));
	            doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	            doc.setSize(res.getInt("doc_size"));
	            doc.setDocTypeName(res.getString("doctype_name"));
	            doc.setFolderPath(res.getString("folder_path"));
	            v.add(doc);
	         }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    } finally {
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);
  }
  
  /**
   * Previous page of a stored search. This signature takes the table name before the user id, the
   * reverse of the first and next page methods, so callers must watch argument order.
   */
  @Override
  public Vector getSearchResultsPrevPage2(String searchTableName, int userId,long documentID, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    inDocument doc;
    CacheConnection conn = null;
    try
    {
    	conn = getConnection();
	    call = conn.prepareCall("{call sp_getsearchPrevPage(?,?,?,?)}");
	    searchTableName =  searchTableName.replaceAll("-", "_");
	    call.setString(1, searchTableName);
	    call.setLong(2, documentID);
	    call.setInt(3, userId);
	    call.setBoolean(4, searcWithinUnreachableDocs);
	    res = call.executeQuery();
	    
	    while(res.next())
	    {
	     doc = new inDocument();
	      doc.setId(res.getLong("document_id"));
	      doc.setDescription(res.getString("description"));
	      doc.setDocTypeId(res.getInt("doctype_id"));
	      doc.setCreator(res.getInt("creator_id"));
	      doc.setDateCreated(res.getString("create_date"));
	      doc.setDateModefied(res.getString("modification_date"));
	      doc.setParentID(res.getInt("parent_id"));
	      doc.setIsdeleted(res.getBoolean("isdeleted"));
	      doc.setIsopened(res.getBoolean("isopened"));
	      doc.setOpenedBy(res.getInt("opendby"));
	      doc.setName(res.getString("document_name"));
	      doc.setPageCount(res.getInt("pages"));
	      doc.setRole(res.getInt("role"));
	      doc.setTimeToLive(res.getString("ttl"));
	      doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	      doc.setSize(res.getInt("doc_size"));
	      doc.setDocTypeName(res.getString("doctype_name"));
	      doc.setFolderPath(res.getString("folder_path"));
	      v.add(doc);
	    }
    }
    catch(Exception ex ) 
    {
      ex.printStackTrace();
    }
    finally
    {
    	if(res != null){
            try {
                res.close();
            } catch (Exception e) {
            	res = null;
            }
        }
        
        if(call != null){
            try {
                call.close();
            } catch (Exception e) {
            	call = null;
            }
        }
        
        if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				conn = null;
			}
		}
    }
    return(v);
  }
  
  /**
   * Last page of a stored search. Like the first page, it takes no anchor id.
   */
  @Override
  public Vector getSearchResultsLastPage2(String searchTableName, int userId, boolean searcWithinUnreachableDocs) throws SQLException, IOException {
	    Vector v = new Vector();
	    ResultSet res = null;
	    CallableStatement call = null;
	    inDocument doc;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	        call = conn.prepareCall("{call sp_getsearchLastPage(?,?,?)}");
	        searchTableName =  searchTableName.replaceAll("-", "_");
	        call.setString(1, searchTableName);
	        call.setInt(2, userId);
	        call.setBoolean(3, searcWithinUnreachableDocs);
	        res = call.executeQuery();
	        
	        while (res.next()) {
	        	doc = new inDocument();
	            doc.setId(res.getLong("document_id"));
	            doc.setDescription(res.getString("description"));
	            doc.setDocTypeId(res.getInt("doctype_id"));
	            doc.setCreator(res.getInt("creator_id"));
	            doc.setDateCreated(res.getString("create_date"));
	            doc.setDateModefied(res.getString("modification_date"));
	            doc.setParentID(res.getInt("parent_id"));
	            doc.setIsdeleted(res.getBoolean("isdeleted"));
	            doc.setIsopened(res.getBoolean("isopened"));
	            doc.setOpenedBy(res.getInt("opendby"));
	            doc.setName(res.getString("document_name"));
	            doc.setPageCount(res.getInt("pages"));
	            doc.setRole(res.getInt("role"));
	            doc.setTimeToLive(res.getString("ttl"));
	            doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
	            doc.setSize(res.getInt("doc_size"));
	            doc.setDocTypeName(res.getString("doctype_name"));
	            doc.setFolderPath(res.getString("folder_path"));
	            v.add(doc);
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();

	    } finally {
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);
  }
  
/**
 * Lists the creators returned by sp_getCreators as inUsers objects. Failures are logged and give
 * an empty or partial vector.
 */
@Override
public Vector getCreators2() throws SQLException, IOException {
	    Vector v = new Vector();
	    ResultSet res = null;
	    CallableStatement call = null;
	    inUsers user;
	    CacheConnection conn = null;
	    try {
	    	conn = getConnection();
	    	call = conn.prepareCall("{call sp_getCreators()}");
	        res = call.executeQuery();
	        v = new Vector();
	        while (res.next()) {
	            // Columns are read by position: the first must be the string and the second the
	            // int passed to the inUsers constructor. Reordering the procedure's select list
	            // changes what lands where.
	            user = new inUsers(res.getString(1), res.getInt(2));
	            v.add(user);
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();

	    } finally {
	        if (res != null) {
	            try {
	                res.close();
	            } catch (Exception e) {
	                res = null;
	            }
	        }
	        if (call != null) {
	            try {
	                call.close();
	            } catch (Exception e) {
	                call = null;
	            }
	        }
	        if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
					conn = null;
				}
			}
	    }
	    return (v);

	}

}
