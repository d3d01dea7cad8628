package com.zendano.dbactions;
import com.zendano.incommon.inDocument;
import com.zendano.utilities.DateTime;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/**
 * Base class for the database access layer. Every method here borrows its own connection, runs one
 * stored procedure through a CallableStatement, and closes both before it returns. Subclasses
 * supply the queries that return a Vector and the form designer storage.
 */
public abstract class  DBManager {
   
	private final static Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());
	
	/**
	 * Returns the integer the procedure writes to output parameter 2 for this task. A SQL NULL
	 * there reads as 0 under JDBC, so it looks the same as a real 0.
	 */
	public int wfGetNextWorkFlow(int taskID) throws SQLException{
		
	    fLogger.entering(getClass().getName(), "wfGetNextWorkFlow");

		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_wfGetNextWorkFlow(?,?)}");
			call.setInt(1, taskID);
			call.registerOutParameter(2, Types.INTEGER);
			
			fLogger.info("sp_wfGetNextWorkFlow");
			call.execute();
			fLogger.info("sp_wfGetNextWorkFlow");
			res = call.getInt(2); //2 is the output parameter index
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		
		finally {
			// The statement is closed before the connection it came from. A failure while closing
			// is only logged, so it never replaces an exception already thrown from the try block.
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			// If getConnection threw, conn is still null here. The NullPointerException from close
			// is caught and logged below, and the original SQLException still propagates.
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
			
 	    fLogger.exiting(getClass().getName(), "wfGetNextWorkFlow");
		return res;
		
	}
	
	
	/**
	 * Only input parameters are bound here, so nothing is read back and nothing is returned.
	 */
	public void wfRegisterTaskInWorkFlow(int taskID, int wfId) throws SQLException{
		fLogger.entering(getClass().getName(), "wfRegisterTaskInWorkFlow");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_wfRegisterTaskInWorkFlow(?,?)}");
			call.setInt(1, taskID);
			call.setInt(2, wfId);
			
			
			fLogger.info("sp_wfRegisterTaskInWorkFlow");
			call.execute();
			fLogger.info("sp_wfRegisterTaskInWorkFlow");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
			
 	    fLogger.exiting(getClass().getName(), "wfRegisterTaskInWorkFlow");

	}
	
	public int wfGetTaskState(int taskID) throws SQLException { 
		fLogger.entering(getClass().getName(), "wfGetTaskState");

	// procedure that returns a task state given a task id 
	    CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_wfGetTaskState(?,?)}");
			call.setInt(1, taskID);
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_wfGetTaskState");
			call.execute();
			fLogger.info("sp_wfGetTaskState");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		// The output parameter must be read before call is closed below. This cleanup runs only on
		// success, because any SQLException is rethrown from the catch above.
		res = call.getInt(2); 
		
		try {
			if (call != null) {
				call.close();
				call = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
		}
		try {
			conn.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
		}
		
		
 	    fLogger.exiting(getClass().getName(), "wfGetTaskState");
		return res;
	}
	
	public void wfReturn(int taskID) throws SQLException { 
		fLogger.entering(getClass().getName(), "wfReturn");

	// returns a task to the previous user

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_WFReturn(?)}");
			call.setInt(1, taskID);
			
			try {
    			fLogger.info("sp_WFReturn");
    			call.execute();
    			fLogger.info("sp_WFReturn");
			}
			catch (SQLException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			
		}
		
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "wfReturn");
		return ;
	}

	public int log(String operation, String parameters, String server, String actor ) throws SQLException { 
		fLogger.entering(getClass().getName(), "log");

	// the arguments are not passed to sp_Log
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_Log(?)}");
			call.setInt(1, 2);
			
			fLogger.info("sp_Log");
			call.execute();
			fLogger.info("sp_Log");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "log");
		return res;
	}
	
	public void logDone(int logId ) throws SQLException { 
		fLogger.entering(getClass().getName(), "logDone");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_LogDone(?)}");
			call.setInt(1, logId);
			
			fLogger.info("sp_LogDone");
			call.execute();
			fLogger.info("sp_LogDone");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "sp_LogDone");
	}
	
	public abstract String getFormDesignerXML(int docId) throws SQLException;
	
	/**
	 * Returns the user id from output parameter 2. SQL NULL reads as 0.
	 */
	public int  wFGetPrevUserId(int taskId) throws SQLException {
		fLogger.entering(getClass().getName(), "wFGetPrevUserId");

		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call sp_wFGetPrevUserId(?,?) }");
			
			call.setInt(1, taskId);
			call.registerOutParameter(2, Types.INTEGER);
			
			fLogger.info("sp_wFGetPrevUserId");
			call.execute();
			fLogger.info("sp_wFGetPrevUserId");
			
			res = call.getInt(2);
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "wFGetPrevUserId");
		  return res;		
	}
	
	public abstract Vector wfGetJobs() throws SQLException;
	
	public abstract Vector wfGetWorkFlowJobs(int wfId) throws SQLException;
	
	
	public void wFBindJobToWorkFlow(int wfId, int jobId, int jobOrder) throws SQLException {
		fLogger.entering(getClass().getName(), "wFBindJobToWorkFlow");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call sp_WFBindJobToWorkFlow(?,?,?) }");
			
			call.setInt(1, wfId);
			call.setInt(2, jobId);
			call.setInt(3, jobOrder);
			
			fLogger.info("sp_WFBindJobToWorkFlow");
			call.execute();
			fLogger.info("sp_WFBindJobToWorkFlow");
			
		} catch (SQLException ex) {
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
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}

		
 	    fLogger.exiting(getClass().getName(), "wFBindJobToWorkFlow");
	}
	
	public abstract void formDesignerWrite(int docId, String xml,String innerHtml, String outerHtml ) throws SQLException, IOException;
	
	public abstract String formDesignerReadInnerHtml(int docId) throws SQLException, IOException ;
	
	public abstract String formDesignerReadXML(int docId) throws SQLException, IOException;
	
	public abstract String formDesignerReadOuterHtml(int docId) throws SQLException, IOException;
	
	/**
	 * Output parameter 2 is a BIT read with getBoolean. SQL NULL reads as false, the same as "not
	 * attached".
	 */
	public boolean  isFormDesignerAttached(int docType ) throws SQLException {
		fLogger.entering(getClass().getName(), "isFormDesignerAttached");


		boolean res = false;

		CallableStatement call = null;

		CacheConnection conn = null;
		 try {
				conn = getConnection();	
				 
				 call = conn.prepareCall("{call sp_IsFormDesignerAttached(?,?)}");
			 	 call.setInt(1,docType ); 
			 	 call.registerOutParameter(2, Types.BIT );
			
			 	fLogger.info("sp_renameNode");
			 	call.execute(); 
			 	fLogger.info("sp_renameNode");
			 	 res = call.getBoolean(2);
			 } 
			 catch (SQLException ex) {
				 ex.printStackTrace();
				 fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
					try {
						conn.close();
					} catch (Exception ex) {
						ex.printStackTrace();
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
				}
		 fLogger.exiting(getClass().getName(), "isFormDesignerAttached");
		return res;
		
	}
	
	/**
	 * Returns the integer from output parameter 3 when the BIT flag in parameter 2 is set,
	 * otherwise -1. When the flag is false, parameter 3 is never read, so any value the procedure
	 * puts there is ignored.
	 */
	public int  isFormDesignerAttached2(long docId ) throws SQLException {
		fLogger.entering(getClass().getName(), "isFormDesignerAttached2");

		boolean res = false;

		CallableStatement call = null;
		int dt = -1;
		CacheConnection conn = null;
		 try {
			 conn = getConnection();
			 call = conn.prepareCall("{call sp_IsFormDesignerAttached2(?,?,?)}");
		 	 call.setLong(1,docId ); 
		 	 call.registerOutParameter(2, Types.BIT );
		 	 call.registerOutParameter(3, Types.INTEGER);
		 	 fLogger.info("sp_IsFormDesignerAttached2");
		 	 call.execute(); 
		 	 fLogger.info("sp_IsFormDesignerAttached2");
		 	 res = call.getBoolean(2);
		 	 if (res)
		 		 dt =call.getInt(3);
		 	 else
		 		 dt =-1;
		 } catch (SQLException ex  ) {
			 ex.printStackTrace();
			 fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
					fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
					fLogger.severe(ex.getMessage());
				}
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
					fLogger.severe(ex.getMessage());
				}
			}
		 fLogger.exiting(getClass().getName(), "isFormDesignerAttached2");
		return dt;
	}

	
	public abstract Vector getFormDesignerDocTypes() throws SQLException ;
	
	public abstract Vector wFGetJobUsers(int wfId, int jobId) throws SQLException;

	
	public abstract Vector wFGetDocTypeWorkFlows(int docTypeId) throws SQLException ;
	
	public abstract Vector wfGetAllDoctypes() throws SQLException;
	
	
	/**
	 * Any Exception is caught and rethrown, not only SQLException, which is why Exception is
	 * declared.
	 */
	public boolean  isIndexUnique(long indexId , String indexValue) throws SQLException, Exception
	{
		fLogger.entering(getClass().getName(), "isIndexUnique");


		boolean res = false;

		CallableStatement call = null;

		CacheConnection conn = null;
		 try {
				conn = getConnection();	
				 
				 call = conn.prepareCall("{call sp_IsIndexUnique(?,?,?)}");
			 	 call.setLong(1,indexId ); 
			 	 call.setString(2, indexValue);
			 	 call.registerOutParameter(3, Types.INTEGER );
			
			 	fLogger.info("sp_IsIndexUnique");
			 	call.execute(); 
			 	fLogger.info("sp_IsIndexUnique");
			 	 // Any nonzero result, such as 1 or 3, gives false.
			 	 res = (call.getInt(3)==0) ? true : false ; // 0 means the value is unique
			 } 
			 catch (Exception ex) {
				 ex.printStackTrace();
				 fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
					try {
						conn.close();
					} catch (Exception ex) {
						ex.printStackTrace();
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
				}
			 
			 fLogger.exiting(getClass().getName(), "isIndexUnique");
		return res;
		
	}
	
	public  static int getcode()
	{
		return 1;
	}
	
	public  static int getcode2()
	{
		return 2;
	}

	public abstract  Vector getNodeChildern(int nodeId) throws SQLException, Exception;
	public abstract Vector wFGetJobWorkFlows(int jobId) throws SQLException ;
	
	/**
	 * True only when the output value is exactly 1. A value of 0 or 2, or SQL NULL read as 0,
	 * gives false.
	 */
	public boolean deleteJob(int JobId) throws SQLException {
		fLogger.entering(getClass().getName(), "deleteJob");
		CallableStatement call = null;
		boolean res = false;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_deleteJob(?,?)}");
			call.setInt(1, JobId);
			call.registerOutParameter(2, Types.INTEGER);
			fLogger.info("sp_deleteJob");
			call.execute();
			fLogger.info("sp_deleteJob");
			res = call.getInt(2) == 1;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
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
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "deleteJob");

		return res;
	}
	
	public void updateWorkFlowDocType(int wfId, int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder) throws SQLException {
		fLogger.entering(getClass().getName(), "updateWorkFlowDocType");
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// The positions follow the procedure's parameter list, not this method's argument
			// order. docTypeWorkFlowId is bound second and newStartingJobInfoId last, so swapping
			// them here would silently update the wrong columns.
			call = conn.prepareCall("{call sp_updateWorkFlowDocType(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, docTypeWorkFlowId);
			call.setInt(3, newOrder);
			call.setInt(4, newStartingJobInfoId);

			fLogger.info("sp_updateWorkFlowDocType");
			call.execute();
			fLogger.info("sp_updateWorkFlowDocType");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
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
 	    fLogger.exiting(getClass().getName(), "updateWorkFlowDocType");
	}
	
	public abstract Vector getDocumentTypes() throws SQLException;
	
	/**
	 * Fills the new ID, both dates, the creator and the page count into the passed doc and returns
	 * that same object. If the procedure fails, the exception propagates and these fields are left
	 * as they were.
	 */
	public inDocument createDocument(inDocument doc, int userId) throws SQLException {
		fLogger.entering(getClass().getName(), "createDocument");

		CallableStatement call = null;
		// The timestamp is taken once, so the creation time sent to the procedure and both dates
		// set on doc are identical.
		String datetime = DateTime.getDateTimeString();
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// The procedure receives the creator as a user name, while doc keeps the numeric
			// userId. This lookup runs after the connection is taken and before the statement is
			// prepared.
			String userName=getUserName(userId);
			call = conn.prepareCall("{call sp_createDocument(?,?,?,?,?,?,?,?,?)}");

			call.setString(1, doc.getname());
			call.setInt(2, doc.getParentID());
			call.setInt(3, doc.getDocType().getID());
			call.setString(4, userName);
			call.setString(5, datetime);
			// The new document id comes back as BIGINT, so it is read with getLong to match the
			// long ID.
			call.registerOutParameter(6, Types.BIGINT);
			call.setString(7, doc.getDescription());
			call.setString(8, doc.getTimeToLive());
			call.setInt(9, doc.getTimeToLiveAction_id());
			fLogger.info("sp_createDocument");
			call.execute();
			fLogger.info("sp_createDocument");
			
			doc.setID(call.getLong(6));
			doc.setDateCreated(datetime);
			doc.setDateModefied(datetime);
			doc.setCreator(userId);
			// A newly created document starts with zero pages.
			doc.setPageCount(0);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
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

 	    fLogger.exiting(getClass().getName(), "createDocument");
			
		return doc;
	}
	
}
