package com.zendano.dbactions;

import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.inDocument;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

abstract public class DBManager {

	private static final Logger fLogger=Logger.getLogger(DBManager.class.getPackage().getName());
	
	/**
	 * To bind a user and his/her state to a doctype in the doctype security table
	 * @param doctype_id Id of the doctype
	 * @param user_id ID of the user
	 * @param state State of the security ( Read/ Write etc)
	 * @exception SQLException
	 */
	
	public void bindDocTypeUserSecurityInfo(int doctype_id, int user_id, 
										 int state)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_bindDocTypeUserSecurity(?,?,?)}");
			call.setInt(1, doctype_id);
			call.setInt(2, user_id);
			call.setInt(3, state);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	
	/**
	 * To get all the user id's and their states for an index 
	 * id from index security info table
	 * @param index_id id of the index to be searched
	 * @return Vector of User Ids and Their states
	 * @exception SQLException
	 */
	
	
	public  abstract Vector getIndexUserSecurityInfo(long index_id)
		throws SQLException;
	
	/**
	 * To get all the user id's and their absolute states states for an index 
	 * id from index security info table
	 * @param index_id id of the index to be searched
	 * @return Vector of User Ids and Their states
	 * @exception SQLException
	 */
	
	
	public abstract Vector getAbsoluteIndexUserSecurityInfo(long index_id)
		throws SQLException;
	
	/**
	 * To remove the user Id and his/her states on an index 
	 * from index user security table
	 * @param index_id Id of the index
	 * @param user_id Id of the user
	 * @exception SQLException
	 */
	public void deleteIndexUserSecurityInfo(long index_id, int user_id)
		throws SQLException {
		
		fLogger.entering(getClass().getName(),"deleteIndexUserSecurityInfo");
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_deleteIndexUserSecurity(?,?)}");
			call.setLong(1, index_id);
			call.setInt(2, user_id);
			fLogger.info("sp_deleteIndexUserSecurity");
			call.execute();
			fLogger.info("sp_deleteIndexUserSecurity");
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(),"deleteIndexUserSecurityInfo");
	}
	
	/**
	 * To add user_id and it's states to index security
	 * table for corresponding index id's 
	 * @param index_id id of the index
	 * @param user_id id of teh user
	 * @param state State of the user
	 * @exception SQLException
	 */
	
	public void bindIndexUserSecurityInfo(long index_id, int user_id, 
										 int state)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_bindIndexUserSecurity(?,?,?)}");
			call.setLong(1, index_id);
			call.setInt(2, user_id);
			call.setInt(3, state);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	
	/**
	 * To set the TTL of the doctype records
	 * 
	 * @param doctype id of the doctype
	 * @exception SQLException
	 */
	public void setDoctypeTTL(int doctype, String ttl, int ttl_updated)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDoctypeTTL(?,?,?)}");
			call.setInt(1, doctype);
			call.setString(2, ttl);
			call.setInt(3, ttl_updated);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	public abstract MaskInfo getDocTypeMask(int id)
		throws SQLException;

	public abstract String getNodePath(int parent_id)
		throws SQLException;
	
	public abstract String getNodePath2(int parent_id)
		throws SQLException;
	
	public void updatedoctypeIndexOrder(long doctypeindex_id, int index_order)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_updatedoctypeIndexOrder(?,?)}");
			call.setLong(1, doctypeindex_id);
			call.setInt(2, index_order);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	
	/**
	 * To insert the invisible indexes
	 * @param doctype_id Id of the doctype
	 */
	 
	public abstract void insertNoneVisibleIndices(long index_id,int doctype_id) throws SQLException;
	
	/*
	 * To edit the work flow Name
	 * @param wfId
	 * @param newName
	 * @throws java.sql.SQLException
	 */
	
	public void wf2UpdateWorkFlowName(int wfId, String newName) 
		throws SQLException {
		 
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call = conn.prepareCall("{call sp_wf2UpdateWorkFlowName(?,?)}");
			call.setInt(1, wfId);
			call.setString(2, newName);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	/**
	 * to fetch users attached to this job
	 * @param wfJobId
         * @param wfId
	 */
	
	public abstract Vector wf2GetWfJobUsers(int wfJobId, int wfId) throws SQLException;
	
	/**
	 * to fetch users groups attached to this job
	 * @param wfJobId
         * @param wfId
	 */
	
	public abstract Vector wf2GetWfJobGroups(int wfJobId, int wfId) throws SQLException;
	
	/**
	 * to fetch all users attached to this job
	 * @param wfJobId
	 */
	
	public abstract Vector wf2GetWfJobAllUsers(int wfJobId, int wfId) throws SQLException;
	
	
	/**
	 * to fetch job indices information
	 * @param wfJobId
	 */	
	public abstract Vector wf2GetWfJobIndices(int wfJobId, int wfId) throws SQLException;
	
	
	/*
	 * @param docName
	 * @param userId
	 * @throws java.sql.SQLException
	 * @return java.util.Vector<com.zendano.incommon.inDocument>
	 */
	public abstract Vector<inDocument> getDocsIdsByName(String docName, int userId) throws SQLException;
	
	/**
	 * remove all mask spces attached to this mask
	 * @param maskId
	 */
	
	public void removeMaskSpecs(int maskId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call = conn.prepareCall("{call sp_removeMaskSpecs(?)}");
			call.setInt(1, maskId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	
	/**
     * Delete the mask specified by the ID.
	 * @param mask_id The ID of the mask.
	 */
	public void deleteMask(int mask_id)
            throws SQLException {
	    
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
		    conn = getConnection();
		    call = conn.prepareCall("{call sp_deleteMask(?)}");
		    call.setInt(1, mask_id);
		    call.execute();
		}
		catch (SQLException ex) {
		    ex.printStackTrace();
		    throw ex;
		}
		finally {
		    try {
			if (call != null) {
			    call.close();
					call = null;
			}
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
	
	
	/**
	 * To create new constraint 
	 */
	
	public int createConstraint() throws SQLException {
		
		fLogger.entering(getClass().getName(),"createConstraint");
		
		CallableStatement call=null;
		CacheConnection conn=null;
		int res = 0;

		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_createConstraint(?)}");
			call.registerOutParameter(1, Types.INTEGER);
			fLogger.info("sp_createConstraint");
			call.execute();
			fLogger.info("sp_createConstraint");
			res = call.getInt(1);
		}
		catch (SQLException ex) {
			ex.printStackTrace(); 
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(),"createConstraint");
		return res;
	}
	
	/**
	 * To read all values of a column from a table of an external database
	 * @param datasourceId
	 * @param cacheUrl
	 * @param dbhost
	 * @param dbPort
	 * @param userName
	 * @param password
	 * @param tableName
	 * @param columnName
	 * @exception SQLException
	 * @exception ClassNotFoundException
	 * @return Vector<String>
	 */
	public Vector<String> getTableColumnData(int datasourceId, String cacheUrl, 
						  String dbhost, String dbPort, String userName, String password,
						  String tableName, String columnName)   throws java.sql.SQLException, java.lang.ClassNotFoundException{
        
		Vector<String> v = new Vector<String>();
		Connection conn=null;
    	PreparedStatement call = null;
    	String sql = null;
		ResultSet res = null;
		
		try {
	                String driver="";
					
				//SQL-Server
				if(datasourceId == 0){					
						driver="com.microsoft.jdbc.sqlserver.SQLServerDriver";
						sql = "select "+ columnName + " from "+ tableName;	
				}
					
				// For Oracle Database
				else
				{
					driver="oracle.jdbc.driver.OracleDriver";
					sql = "select "+ columnName + " from "+ tableName;	
				}				
				
				Class.forName(driver);
				conn = DriverManager.getConnection (cacheUrl, userName, password);
	
				call = conn.prepareStatement(sql);
			if(datasourceId == 0)	
				res = call.executeQuery();
			else
				res = call.executeQuery();

				while(res.next())
				{
					String s = res.getString(1);	
					v.addElement(s);
				}
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;	
		}
		catch (ClassCastException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
 
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return v;
	}
		
	/**
	 * To add docytpe sub-node to index
	 * @param doctype Node Id to be added to the users
	 * @param prefix Prefix of the Docytpe
	 * @param infix  infix of the doctype
	 * @param postfix Postfix of the doctype
	 * @exception SQLException
	 */
	public void setDoctypeSubNode(int doctype, String prefix, String infix, String postfix)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDoctypeSubNodeName(?,?,?,?)}");
			call.setInt(1, doctype);
			call.setString(2, prefix);
			call.setString(3, infix);
			call.setString(4, postfix);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	/**
	 * To create new constraint and give the constraint a name
	 * @param consName
	 * @throws java.sql.SQLException
	 * @return id of the new constraint
	 */
	
	public int createConstraint(String consName) throws SQLException{
		
		fLogger.entering(getClass().getName(),"createConstraint");
		
		CallableStatement call=null;
		CacheConnection conn=null;
		int res = 0;

		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_createConstraint(?,?)}");
			call.setString(1, consName);
			call.registerOutParameter(2, Types.INTEGER);
			fLogger.info("sp_createConstraint");
			call.execute();
			fLogger.info("sp_createConstraint");
			res = call.getInt(2);
		}
		catch (SQLException ex) {
			ex.printStackTrace(); 
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(),"createConstraint");
		return res;
	}
	
	/**
	 * To add a part to a constraint
	 * @return id returned by the stored procedure
	 */
	public int createConstraintPart(int indexId, long jobIndexId, int confType, int rowType, String defaultValue, 
                       int relationType, int groupId)
		throws SQLException{

		CallableStatement call=null;
		CacheConnection conn=null;
		int res =0;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_createConstraintPart(?,?,?,?,?,?,?,?)}");
			call.setInt(1, indexId);
			call.setLong(2, jobIndexId);
			call.setInt(3, confType);
			call.setInt(4, rowType);
			call.setString(5, defaultValue);
			call.setInt(6, relationType);
			call.setInt(7, groupId);
			call.registerOutParameter(8, Types.INTEGER);
			call.execute();
			res = call.getInt(8);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}
	
	/*
	 * @param wfJobId
	 * @throws java.sql.SQLException
	 * @return String
	 */
	public String wf2GetWfJobName(int wfJobId) throws SQLException{
		
		CallableStatement call=null;
		CacheConnection conn=null;
		String jobName="";
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_getWfJobName(?,?)}");
			call.setInt(1, wfJobId);
			call.registerOutParameter(2, Types.VARCHAR);
			call.execute();
			jobName = call.getString(2);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
			}
		}
		return jobName;
	}
	
	/**
	 * to reset the work flow
	 * @param wfId
	 * @param indexId
	 * @param jobId
	 */
	
	public void resetWorkFlow2(int wfId, long indexId, int jobId) 
		throws SQLException{
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_resetWorkFlow2(?,?,?)}");
			call.setInt(1, wfId);
			call.setLong(2, indexId);
			call.setInt(3, jobId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	/*
	 * @param wFId
	 * @param jobId
	 * @param jobOrder
	 * @param theJobOrder
	 * @param duration
	 * @param amount
	 * @param time
	 * @param constraintId
	 * @throws java.sql.SQLException
	 * @throws java.lang.Exception
	 * @return int
	 */
	 
	public int wF2BindJob(int wFId, int jobId, int jobOrder, 
						  int  theJobOrder, int duration, 
						  int amount, int time, 
						  int constraintId) 
		throws SQLException, Exception{
	
		int wfJobId;
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,?,?,?,?,?,?)}");
			call.setInt(1, wFId);
			call.setInt(2, jobId);
			call.setInt(3, duration);
			call.setInt(4, amount);
			call.setInt(5, time);
			call.setInt(6, jobOrder);
			call.setInt(7, theJobOrder);
			call.setInt(8, constraintId);
			call.registerOutParameter(9, Types.INTEGER);
			call.execute();
			wfJobId = call.getInt(9);
			
			
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
			}
		}
		return wfJobId;
	}
	
	/**
	 * To add teh expiry date to the doctype for providing the search 
	 * proper filtering
	 * @param doctype id of the doctype
	 * @param expiry_date Expiry date of the records
	 * @exception SQLException
	 */
	public void setDocTypeExpiryDate(int doctype, String expiry_date)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDocTypeExpiryDate(?,?)}");
			call.setInt(1, doctype);
			call.setString(2, expiry_date);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	/**
	 * To add functionality to the document type
	 * @param doctype id of the doctype
	 * @param valid Flag for the same
	 * @exception SQLException
	 */
	
	public void setDocTypeFunctional(int doctype, boolean valid)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDocTypeFunctional(?,?)}");
			call.setInt(1, doctype);
			call.setBoolean(2, valid);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	/**
	 * To fetch all the childs of a doc type
	 * @param doctype id of the doctype
	 * @return Vector Of Childs of that Node
	 * @exception SQLException
	 */
	
	public abstract Vector getDocTypeChildren(int doctype)
		throws SQLException;
	
	
	/**
	 * To bind a node to the doc type
	 * @param doctype id of the doctype
	 * @param child_id id of the child
	 * @exception SQLException
	 */
	
	public void addDocTypeChild(int doctype, int child_id)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_addDocTypeChild(?,?)}");
			call.setInt(1, doctype);
			call.setInt(2, child_id);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	/**
	 * To remove a child of a doc type
	 * @param doctype id of the doctype
	 * @param child_id id of the child
	 * @exception SQLException
	 */
	
	public void removeDocTypeChild(int doctype, int child_id)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_removeDocTypeChild(?,?)}");
			call.setInt(1, doctype);
			call.setInt(2, child_id);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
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
	
	/**
	 * To get Constraint part details
	 * @param constraintId
	 * @throws java.sql.SQLException
	 * @return Vector of IndexConstraintPart
	 */
	public abstract Vector<IndexConstraintPart> wf2GetIndexConstraintParts(long constraintId) 
		throws SQLException;
	
	/**
	 * To get Constraint details
	 * @param constraintId
	 * @throws java.sql.SQLException
	 * @return IndexConstraint
	 */
	public abstract IndexConstraint wf2GetIndexConstraint(long constraintId) 
		throws SQLException;
	
	/**
	 *<p>to get stored procedure details</p>
	 *@param spId
	 *@throws java.sql.SQLException
	 */
	public abstract SPInfo wf2GetSPInfo(int spId) throws SQLException;
	
	/**
	 *<p>to get all stored procedure idnex parameter info</p>
	 *@param spId
	 *@throws java.sql.SQLException
	 */
	public abstract Vector<SPParamInfo> wf2GetSPParamInfo(int spId) throws SQLException;
	
	/**
	 * To check if there are any job indices attached to a mask
	 * @param maskId
	 * @throws java.sql.SQLException
	 * @return int
	 */
	
	public int isMaskUsed(int maskId) throws SQLException{
		
		CallableStatement call = null;
		int res=0;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call = conn.prepareCall("{call sp_isMaskUsed(?,?)}");
			call.setInt(1, maskId);
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			res = call.getInt(2);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}
	
	public abstract void updateAllIndices(long index_id,String name,String description,String type,String format,int order,String values)
		throws SQLException;

}
