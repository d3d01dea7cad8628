package com.zendano.dbactions;

import java.io.IOException;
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

/**
 * Subclasses supply the queries that return a Vector, and initDB; this class holds the
 * stored-procedure calls that change rows or return one int. Each call opens its own connection
 * and releases it in finally, closing the statement before the connection. A failed close is
 * printed and not rethrown, so a SQLException from the call itself is what reaches the caller.
 */
public abstract class DBManager {

	/**
	 * Named after the package rather than the class, so logging settings for the whole package
	 * apply here.
	 */
	private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());
	
	public abstract Vector wF2GetDocTypeWorkFlows(int wfId)
			throws SQLException;

	public abstract Vector wF2GetAllDoctypes() throws SQLException;

	public abstract Vector wF2GetJobWorkFlows(int wfId) throws SQLException;

	/**
	 * The method's parameter order differs from the procedure's: startingDtId is the second
	 * argument here but is bound to position 4.
	 */
	public void wF2UpdateWorkFlowDocType(int wfId, int startingDtId,
			int dtId, int next) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_updateWorkFlow2DocType(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, dtId);
			call.setInt(3, next);
			call.setInt(4, startingDtId);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
	
	public void wF2UnbindUsersFromJob(int wfId, int wdId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2UnbindUsersFromJob(?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wdId);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public void wF2SetJobOrder(int wfId, int wdId, int next) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2SetJobOrder(?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wdId);
			call.setInt(3, next);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public void wF2UnbindJobFromWorkFlow(int wfId, int wdId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2UnbindJobFromWorkFlow(?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wdId);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public abstract Vector wF2GetUserWorkFlows(int userID) throws SQLException;

	public abstract Vector wF2GetUsers(int userID) throws SQLException;

	public void wF2SetUserState(int taskID, int userID, int state)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2SetUserState(?,?,?)}");
			call.setInt(1, taskID);
			call.setInt(2, userID);
			call.setInt(3, state);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public void wF2SetUserSub(int taskID, int userID, int active)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2SetUserSub(?,?,?)}");
			call.setInt(1, taskID);
			call.setInt(2, userID);
			call.setInt(3, active);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public abstract Vector wF2GetUserActiveSubs(int taskID, int userID)
			throws SQLException;

	/**
	 * The result comes from OUT parameter 2. JDBC getInt yields 0 for SQL NULL, so a 0 result
	 * cannot be told apart from a procedure that set nothing.
	 */
	public int wF2GetNextActiveUser(int skipID)
			throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2GetNextActiveUser(?,?)}");
			call.setInt(1, skipID);
			// The OUT parameter must be registered before execute, or its value cannot be read
			// afterwards.
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			res = call.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
		// This is reached only when execute succeeded; on any SQLException the method throws
		// instead of returning the initial 0.
		return res;
	}

	/**
	 * Same contract as wF2GetNextActiveUser, against a different procedure: skipID goes in, and
	 * the int from OUT parameter 2 comes back, 0 if it is NULL.
	 */
	public int wF2GetNextUser(int skipID) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2GetNextUser(?,?)}");
			call.setInt(1, skipID);
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			res = call.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public abstract Vector wF2GetWorkFlows() throws SQLException;

	/**
	 * Returns the id reported in OUT parameter 3, or 0 if the procedure leaves it NULL. clone is
	 * passed through unchanged as an int.
	 */
	public int wF2CreateWorkFlow(String name, int clone) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2CreateWorkFlow(?,?,?)}");
			call.setString(1, name);
			call.setInt(2, clone);
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();
			res = call.getInt(3);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public abstract void initDB(String normalDriverName) throws SQLException,
			SQLException, IOException;
	

	/**
	 * Returns the value of OUT parameter 2, or 0 if it is NULL.
	 */
	public int addCaptureModule(String name) throws SQLException {
		int res=0;
		   CallableStatement call=null;
		   CacheConnection conn=null;
		   try{
			   conn=getConnection();
				call = (CallableStatement)conn.prepareCall("{call sp_AddCaptureWizzard(?,?)}");
				call.setString(1,name);	
				call.registerOutParameter(2, Types.INTEGER);
				call.execute();
				res=call.getInt(2);
		   } catch(SQLException ex){
			   ex.printStackTrace();
			   throw ex;
		   } finally{
		   // Unlike the other methods, close failures here are dropped without being printed.
		   try{if (call != null) {call.close();	call = null;}
			   } catch (Exception ex) { }
		   try{conn.close();}catch(Exception ex){}
		   }
		   return res;
	}
	
	public void updateCaptureModule(int wID,String name) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_UpdateCaptureWizzard(?,?)}");
			call.setInt(1, wID);
			call.setString(2, name);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public void deleteCaptureModule(int wID) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureWizzard(?)}");
			call.setInt(1, wID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
	
	public abstract Vector getCaptureModules() throws SQLException;

	public abstract Vector getCaptureModuleDocTypes(int wID) throws SQLException;

	/**
	 * Returns the value of OUT parameter 5, or 0 if it is NULL. All four inputs are passed through
	 * as ints.
	 */
	public int addCaptureModuleDocType(int wID,int dt,int order,int nop) throws SQLException {
		int res=0;
		   CallableStatement call=null;
		   CacheConnection conn=null;
		   try{
			   conn=getConnection();
				call = (CallableStatement)conn.prepareCall("{call sp_AddCaptureWizzardDocType(?,?,?,?,?)}");
				call.setInt(1,wID);	
				call.setInt(2,dt);	
				call.setInt(3,order);	
				call.setInt(4,nop);
				call.registerOutParameter(5, Types.INTEGER);
				call.execute();
				res=call.getInt(5);
		   } catch(SQLException ex){
			   ex.printStackTrace();
			   throw ex;
		   } finally{
		   try{if (call != null) {call.close();	call = null;}
			   } catch (Exception ex) {ex.printStackTrace();}
		   try{conn.close();}catch(Exception ex){ex.printStackTrace();}
		   }
		   return res;
	}
	
	public void deleteCaptureModuleDocType(int wDTID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureWizzardDocType(?)}");
			call.setInt(1, wDTID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public void deleteCaptureModuleDocTypes(int wID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureDocTypes(?)}");
			call.setInt(1, wID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
	
	public void updateCaptureModuleDocType(int dtID,int order,int nop) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_UpdateCaptureWizzardDocType(?,?,?)}");
			call.setInt(1, dtID);
			call.setInt(2, order);
			call.setInt(3, nop);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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

	public abstract Vector getCaptureModuleIndices(int wID,int dtID) throws SQLException;

	/**
	 * indexID is bound with setLong while every other id uses setInt, so the procedure's second
	 * parameter has to accept a 64-bit value.
	 */
	public int addCaptureModuleIndex(int dtID,long indexID,String mAndT,int len) throws SQLException {
		   int res=0;
		   CallableStatement call=null;
		   CacheConnection conn=null;
		   try{
			   conn=getConnection();
				call = (CallableStatement)conn.prepareCall("{call sp_AddCaptureWizzardIndex(?,?,?,?,?)}");
				call.setInt(1,dtID);	
				call.setLong(2,indexID);
				call.setString(3,mAndT);
				call.setInt(4,len);
				call.registerOutParameter(5, Types.INTEGER);
				call.execute();
				// 0 here means the procedure returned NULL or 0.
				res=call.getInt(5);
		   } catch(SQLException ex){
			   ex.printStackTrace();
			   throw ex;
		   } finally{
		   try{if (call != null) {call.close();	call = null;}
			   } catch (Exception ex) {ex.printStackTrace();}
		   try{conn.close();}catch(Exception ex){ex.printStackTrace();}
		   }
		   return res;
	}
	
	public void deleteCaptureModuleIndex(int wDIID) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureWizzardIndex(?)}");
			call.setInt(1, wDIID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {ex.printStackTrace();}
			try {conn.close();} 
			catch (Exception ex) {ex.printStackTrace();}
		}
	}
	
	public void updateCaptureModuleIndex(int wDIID, String columnName,
			int length) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_UpdateCaptureWizzardIndex(?,?,?)}");
			call.setInt(1, wDIID);
			call.setString(2, columnName);
			call.setInt(3, length);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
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
		 * Connects straight through DriverManager with the given url and credentials, not through
		 * getConnection, and lists table names. An empty Vector means the query returned no rows.
		 */
		public Vector<String> getDBTables(int idb, String url, String dbhost, String dbPort, String userName, String password) throws SQLException, ClassNotFoundException {
			// The entering record carries idb as its parameter, so the chosen database type shows
			// up in the trace.
			fLogger.entering(getClass().getName(),"getDBTables", idb);
			Vector v = new Vector();
			String driver = null;
			Connection conn = null;
			PreparedStatement call = null;
			String sql = null;
			ResultSet res = null;
			try{
				// idb 0 selects SQL Server; any other value, negative ones included, selects
				// Oracle. The url has to be in the format the chosen driver accepts.
				if(idb == 0){
					driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
					// type 'U' limits the result to user tables.
					sql = "select name from sysobjects where type='U'";
				}
				else{
					driver = "oracle.jdbc.driver.OracleDriver";
					sql = "select * from tab";
				}
				// Loading the class registers the driver with DriverManager. If the class is
				// missing, ClassNotFoundException is not caught below and goes to the caller
				// without being logged.
				Class.forName(driver);
				conn = DriverManager.getConnection(url, userName, password);
				call = conn.prepareStatement(sql);
				if(idb == 0){
					res = call.executeQuery();
				}
				else{
					res = call.executeQuery();
				}	
				// Only the first column of each row is kept. With "select * from tab" that column
				// must be the table name.
				while(res.next()){
					String s = res.getString(1);
					v.addElement(s);
				}
			} catch(SQLException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			} catch(ClassCastException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}finally{ 
				// The result set is closed first, then the statement, then the connection. Each
				// close has its own try so one failure does not skip the rest.
				try{	res.close(); }
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{if (call != null) { call.close();	call = null; }}
				catch (Exception ex) { ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{ conn.close();}
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
			}
			fLogger.exiting(getClass().getName(),"getDBTables");
			return v;
		}
		
		/**
		 * Lists the column names of table_name over a direct DriverManager connection. An unknown
		 * table gives an empty Vector, not an error.
		 */
		public Vector<String> getTableColumns(int idb, String url, String dbhost, String dbPort, String userName, String password, String table_name) throws SQLException, ClassNotFoundException {
			fLogger.entering(getClass().getName(),"getTableColumns");
			Vector v = new Vector();
			String driver = null;
			Connection conn = null;
			PreparedStatement call = null;
			String sql = null;
			ResultSet res = null;
			try{
				if(idb == 0){
					driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
					// object_id returns NULL for a name it cannot resolve, so the query then
					// matches no rows.
					sql = "select name from syscolumns where id= object_id(?)";
				} else{
					driver = "oracle.jdbc.driver.OracleDriver";
					// Oracle stores unquoted names in upper case, so table_name must match the
					// stored case exactly to find any rows.
					sql = "select column_name from user_tab_columns where table_name = ?";
				}
				Class.forName(driver);
				conn = DriverManager.getConnection(url, userName, password);
				call = conn.prepareStatement(sql);
				// the table name is bound as a parameter, not spliced into the query
				call.setString(1, table_name);
				if(idb == 0){
					res = call.executeQuery();
				}
				else{
					res = call.executeQuery();
				}
				while(res.next()){
					String s = res.getString(1);
					v.addElement(s);
				}
			} catch(SQLException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			} catch(ClassCastException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}finally{
				try{res.close();}
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{if (call != null) {call.close();	call = null;}}
				catch (Exception ex) { ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{conn.close();}
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
			}
			fLogger.exiting(getClass().getName(),"getTableColumns");
			return v;
		}

		/**
		 * Used only to check that a connection can be made: it returns nothing, and success means
		 * no exception was thrown. The connection is closed again straight away.
		 */
		public void getConnectToDb(int idb, String url, String dbhost, String dbPort, String userName, String password) throws SQLException, ClassNotFoundException{
			fLogger.entering(getClass().getName(),"getConnectToDb");
			String driver = null;
			Connection conn = null;
			try {
				if(idb == 0){
					driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				}
				else{
					driver = "oracle.jdbc.driver.OracleDriver";
				}
				Class.forName(driver);
				conn = DriverManager.getConnection(url, userName, password);
			}catch (SQLException ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			} catch(ClassCastException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}
			finally{
				// Closing here releases the test connection whether the connect succeeded or not.
				try{ conn.close();}
				catch(Exception ex) { ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
			}
			fLogger.exiting(getClass().getName(),"getConnectToDb");
		}
	
}
