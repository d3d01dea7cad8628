package com.zendano.dbactions;

import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import snaq.db.CacheConnection;

/*
 * Database helper methods that call stored procedures and read stored procedure metadata,
 * each opening its own connection and logging failures.
 */
abstract public class DBManager {



	/**
	 * The logger is named after the package, so every class in com.zendano.dbactions that uses
	 * this name shares its level and handlers.
	 */
	private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());

	/**
	 * Calls sp_LockDocument with the document id, locker id and host name, and returns its VARCHAR
	 * out parameter. Failures are logged and rethrown.
	 */
	public String LockDocument(long aDocId,int lockerId, String aHostName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "LockDocument");    
		CallableStatement call = null;
		// The "Error" default is overwritten on every normal return. Any SQLException is rethrown,
		// so callers only ever receive the procedure's out value.
		String res = "Error";
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_LockDocument(?,?,?,?)}");
			call.setLong(1,aDocId);
			call.setInt(2,lockerId);
			call.setString(3, aHostName);
			call.registerOutParameter(4, Types.VARCHAR);
      // The same message is logged before and after execute, so the two records' timestamps
      // bracket the procedure's run.
      fLogger.info("sp_LockDocument");
			call.execute();
      fLogger.info("sp_LockDocument");
			// getString returns null when the procedure leaves out parameter 4 as SQL NULL.
			res  = call.getString(4);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			// The statement is closed before the connection. Close failures are logged and
			// swallowed so they cannot replace an exception thrown from the try block, and the
			// connection close still runs.
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				// If getConnection threw, conn is null and the NullPointerException is caught and
				// logged here. The SQLException from the try block still propagates.
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "LockDocument");
		return res;
	}
	/**
	 * Sets the flag through sp_updateIndexNullable. Nothing is returned, and failures are rethrown
	 * after logging.
	 */
	public void  updateIndexNullable(long aIndexId,boolean aNullable) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateIndexNullable", aIndexId);
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_updateIndexNullable(?,?)}");
			call.setLong(1, aIndexId);
			call.setBoolean(2, aNullable);
      fLogger.info("sp_updateIndexNullable");
			call.execute();
      fLogger.info("sp_updateIndexNullable");
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "updateIndexNullable");
	}
	/**
	 * Sets the flag through sp_updateIndexUnique. Nothing is returned, and failures are rethrown
	 * after logging.
	 */
	public void  updateIndexUnique(long aIndexId,boolean aUnique) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateIndexUnique", aIndexId);
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_updateIndexUnique(?,?)}");
			call.setLong(1, aIndexId);
			call.setBoolean(2, aUnique);
      fLogger.info("sp_updateIndexUnique");
			call.execute();
      fLogger.info("sp_updateIndexUnique");
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                        fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
		}
                fLogger.exiting(this.getClass().getName(), "updateIndexUnique");
	}
	/**
	 * aConstrains is passed to the procedure unchanged; null is sent as a SQL NULL string.
	 */
	public void  updateIndexConstraints(long aIndexId,String aConstrains) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateIndexConstraints");
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_updateIndexConstraints(?,?)}");
			call.setLong(1, aIndexId);
			call.setString(2, aConstrains);
      fLogger.info("sp_updateIndexConstraints");
			call.execute();
      fLogger.info("sp_updateIndexConstraints");
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                        fLogger.severe(ex.getMessage());  
			throw (ex);

		}

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
		}
                fLogger.exiting(this.getClass().getName(), "updateIndexConstraints");
	}
	/**
	 * Opens its own DriverManager connection from aURL, aDBName and aDBPASS rather than using
	 * getConnection. aDBType 0 selects SQL Server; any other value selects Oracle.
	 */
	public Vector<SPInfo> getDBSPs(int aDBType,String aURL,String aHost,String aPort, String aDBName,String aDBPASS) throws SQLException, ClassNotFoundException {
		fLogger.entering(this.getClass().getName(), "getDBSPs");
		String driver=null;
		Connection con = null;
		PreparedStatement call = null;
		String sql = null;
		Vector<SPInfo> v = new Vector<SPInfo>();
		java.sql.ResultSet rs = null;
		try {
			if (aDBType == 0){
				driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				// In sysobjects, type 'P' marks stored procedures; the names are returned sorted
				// by name.
				sql = "select name from sysobjects where type='P' order by name";
			}
			else {
				driver = "oracle.jdbc.driver.OracleDriver";
				// Oracle's DECODE returns object_name alone when procedure_name is null, otherwise
				// "object_name.procedure_name". A procedure P in package PKG is listed as "PKG.P",
				// and a standalone procedure Q is listed as "Q".
				sql = "select decode(procedure_name,null, object_name,object_name||'.'||procedure_name) from user_procedures order by procedure_name,object_name";
			}
			// If the driver class cannot be found or instantiated, nothing is rethrown. The
			// failure lands in the general catch below, so the caller gets an empty vector.
			Driver theDriver = (Driver)Class.forName(driver).newInstance();
            DriverManager.registerDriver(theDriver);
			
			con = DriverManager.getConnection(aURL, aDBName,aDBPASS);
			call = con.prepareStatement(sql);
			if (aDBType == 0) {
				rs = call.executeQuery();    
			}
			else {
				rs = call.executeQuery();
			}
			// Entries are numbered from 1 in result order, so three rows give 1, 2, 3. An empty
			// result gives an empty vector.
			int i =1;
			while (rs.next()) {
				String sPName =  rs.getString(1);
				SPInfo sPInfo = new SPInfo(i,sPName);
				v.addElement(sPInfo);
				i++;
			}
		} 
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());             
			throw (ex);
		}
		catch (java.lang.ClassCastException ex) {
			// A driver class that does not implement java.sql.Driver is rethrown without being
			// logged.
			ex.printStackTrace();  
			throw (ex);
		}        
		catch (Exception ex) {
			// other failures are only logged; the procedures read so far are returned
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
		}         

		finally
		{
			try
			{
				// rs is still null if the failure came before the query ran. The resulting
				// NullPointerException is caught and logged here, and the statement and connection
				// closes still run.
				rs.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				// con is null if getConnection failed; that exception is logged here and the
				// vector is still returned.
				con.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "getDBSPs");
		return v;


	}


	/**
	 * aDBType 0 selects SQL Server; any other value selects Oracle. Procedure arguments are listed
	 * for aSPName, which is matched exactly through the bound parameter.
	 */
	public Vector<SPParamInfo> getSPParams(int aDBType,String aURL,
			String aHost,String aPort, String aDBName,
			String aDBPASS,String aSPName) throws SQLException, ClassNotFoundException {
		fLogger.entering(this.getClass().getName(), "getSPParams");
		String driver=null;
		Connection con = null;
		PreparedStatement call = null;
		String sql = null;
		Vector<SPParamInfo> v = new Vector<SPParamInfo>();
		java.sql.ResultSet rs = null;
		try {
			if (aDBType == 0){
				driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				sql = "select name from syscolumns where id= object_id(?)";
			}
			else {
				driver = "oracle.jdbc.driver.OracleDriver";
				// Only IN arguments of the four listed PL/SQL types are returned. Arguments of any
				// other mode or type are left out of the vector.
				sql = "select ARGUMENT_NAME,POSITION,DEFAULT_VALUE,IN_OUT,PLS_TYPE"
						+ " from USER_ARGUMENTS"
						+ " where OBJECT_NAME = ?"
						+ " and PLS_TYPE in ('INTEGER','NUMBER','VARCHAR','VARCHAR2') and IN_OUT='IN'";
						
			}
			// Loading the class lets the driver register itself with DriverManager. There is no
			// general catch in this method, so a missing driver propagates as
			// ClassNotFoundException.
			Class.forName(driver);

			con = DriverManager.getConnection(aURL, aDBName,aDBPASS);
			call = con.prepareStatement(sql);
			call.setString(1, aSPName);
			if (aDBType == 0) {
				rs = call.executeQuery();
			}
			else {
				rs = call.executeQuery();
			}
			// Entries are numbered from 1 in result order, independent of the argument's POSITION
			// column.
			int i =1;
			while (rs.next()) {
				String columnName =  rs.getString("ARGUMENT_NAME");
				int position = rs.getInt("POSITION");
				String defValue = rs.getString("DEFAULT_VALUE");
				// Because the Oracle query filters on IN_OUT='IN', Oracle rows always map to 1.
				// The value 2 appears only for other mode text.
				int inOut = (rs.getString("IN_OUT").equalsIgnoreCase("IN")?1:2); 
				String dataType = rs.getString("PLS_TYPE");
				SPParamInfo sPInfo = new SPParamInfo(i,columnName,0,dataType,position,defValue,false,"",inOut);
				v.addElement(sPInfo);
				i++;
			}
		} 
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);
		}
		catch (java.lang.ClassCastException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());  
            throw (ex);
		}
		finally
		{
			try
			{
				rs.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());                  
			}
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				con.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());                
			}
		}
		fLogger.exiting(this.getClass().getName(), "getSPParams");
		return v;


	}

	/**
	 * Unlike the logging methods, the wF2 and wf2 methods only print stack traces and rethrow
	 * SQLException.
	 */
	public int wF2BindIndexToJob(int aWFId,int aJobId, long aIndexId,int UserId) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_WF2bindJobIndex(?,?,?,?,?,?)}");
			call.setInt(1, aWFId);
			call.setInt(2, aJobId);
			call. setLong(3, aIndexId);
			call. setInt(4, UserId);
			// The fifth input is always 0 for this call. The result comes back in out parameter 6.
			call. setInt(5,0);
			call.registerOutParameter(6, Types.INTEGER);
			call.execute();
			// JDBC getInt yields 0 when the out value is SQL NULL, the same as the initial res.
			res = call.getInt(6);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return res;
	}
	public void wF2BindGroup(int aWFJobId,int aGroupId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_WF2BindGroup(?,?)}");
			call.setInt(1, aWFJobId);
			call.setInt(2, aGroupId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);
		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		
	}
	public void wf2bindJobIndexToParam(int aJobId, long aIndexId,int aParamId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2bindJobIndexToParam(?,?,?)}");
			call.setInt(1, aJobId);
			call. setLong(2, aIndexId);
			call. setInt(3,aParamId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);
		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}	
	/**
	 * Subclasses supply the user task query.
	 */
	public abstract Vector wf2GetUserTasks(int aUserId,int aJobId) throws SQLException;

	/**
	 * Returns the INTEGER out parameter of sp_createConnection. Failures are logged and rethrown.
	 */
	public int createConnection(String aName,String aUserName,String aPass) throws SQLException {
		fLogger.entering(this.getClass().getName(), "createConnection", aName);
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{ call  sp_createConnection(?,?,?,?)}");
			call.setString(1, aName);
			call.setString(2, aUserName);
			call.setString(3, aPass);
			call.registerOutParameter(4, Types.INTEGER);
      fLogger.info("sp_createConnection");
			call.execute();
      fLogger.info("sp_createConnection");
			// JDBC getInt yields 0 if out parameter 4 is SQL NULL.
			res  = call.getInt(4);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "createConnection");
		return res;
	}
	/**
	 * Returns the INTEGER out parameter of sp_createStoredProcedure for the given name and
	 * connection id.
	 */
	public int createStoredProcedure(String aName,int aConnectionId) throws SQLException {
		fLogger.entering(this.getClass().getName(), "createStoredProcedure", aName);
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{ call  sp_createStoredProcedure(?,?,?)}");
			call.setString(1, aName);
			call.setInt(2, aConnectionId);
			call.registerOutParameter(3, Types.INTEGER);
      fLogger.info("sp_createStoredProcedure");
			call.execute();
      fLogger.info("sp_createStoredProcedure");
			// JDBC getInt yields 0 if out parameter 3 is SQL NULL.
			res  = call.getInt(3);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "createStoredProcedure");
		return res;
	}
	/**
	 * Passes all seven values to sp_createParameter in argument order and returns its INTEGER out
	 * parameter.
	 */
	public int createParameter(String aName,int aSPId,int aPos, int aDataType,String aDefaultValue,boolean aTransient,String aChoices) throws SQLException {
		fLogger.entering(this.getClass().getName(), "createParameter");
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{ call  sp_createParameter(?,?,?,?,?,?,?,?)}");
			call.setString(1, aName);
			call.setInt(2, aSPId);
			call.setInt(3, aPos);
			call.setInt(4, aDataType);
			call.setString(5, aDefaultValue);
			call.setBoolean(6, aTransient);
			call.setString(7, aChoices);
			call.registerOutParameter(8, Types.INTEGER);
      fLogger.info("sp_createParameter");
			call.execute();
      fLogger.info("sp_createParameter");
			// JDBC getInt yields 0 if out parameter 8 is SQL NULL.
			res  = call.getInt(8);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace(); 
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "createParameter");
		return res;
	}

	public void wf2bindJobToSP(int aJobId, int aSPId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2bindJobToSP(?,?)}");
			call.setInt(1, aJobId);
			call. setInt(2, aSPId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);
		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	public int wF2CreateJob(String aName) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call  sp_WF2CreateJob(?,?)}");
			call.setString(1,aName);
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			// JDBC getInt yields 0 if out parameter 2 is SQL NULL.
			res  = call.getInt(2);
		} 
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);

		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return res;
	}
	/**
	 * Subclasses supply the document type security lookup.
	 */
	public abstract int getDocTypeSecurity(int aUserId,int aDocTypeId) throws SQLException;
	
}
