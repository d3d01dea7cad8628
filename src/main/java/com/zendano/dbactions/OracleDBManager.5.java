package com.zendano.dbactions;

import com.zendano.incommon.DocInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.StorageInfo;
import com.zendano.incommon.UserInfo;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.STRUCT;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Each method takes a connection from getConnection() and
 * calls a stored function whose return value is a ref cursor. It maps each row to a value object,
 * then closes the result set, statement and connection in finally, in that order, so the cursor is
 * released before its statement and both before the connection.
 */
public class OracleDBManager extends DBManager {

	private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());
	
	/**
	 * Returns one GroupInfo per group row for the user. Any exception is printed and swallowed, so
	 * on failure the caller gets an empty or partly filled Vector that looks the same as a user
	 * with fewer groups.
	 */
	@Override
	public Vector getUserGroups(int userID) throws SQLException {

    	fLogger.entering(getClass().getName(), "getUserGroups");

    	CacheConnection conn = null;
    	ResultSet res = null; 
    	
    	Vector v = new Vector();
    	GroupInfo groupInfo = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;	
    	try
    	{ 
       		conn = getConnection();
       			    			       			
       		// The call is prepared on the raw Oracle connection so the statement can be cast to
       		// OracleCallableStatement and use the Oracle cursor type.
       		oracleCon = conn.getRawOracleConnection();

            // JDBC escape for a function call: parameter 1 is the return value, and the later ones
            // are the function's arguments.
            String storedProcedure = "{call ? := sp_getUserGroups(?)}";

    		call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
			
    		// The function returns a ref cursor. It must be registered as an out parameter before
    		// execute, and getObject(1) then yields it as a ResultSet.
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		
    		call.setInt(2, userID);
    		   		
    		call.execute();

    		res = (ResultSet)call.getObject(1);
    		
    		v = new Vector();

    		while(res.next())
    		{
    			// getInt gives 0 when the column is SQL NULL, so a missing id, role or level reads
    			// as 0.
    			int groupID = res.getInt("group_id");
    			String groupName = res.getString("group_name");
    			int roleID = res.getInt("role_id");
    			int groupLevel = res.getInt("group_level");
    			
    			groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
    			
    			v.add(groupInfo);
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
            // Each close is tried on its own so that a failure closing the result set still lets
            // the statement and connection be closed.
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}
    	
    	fLogger.exiting(getClass().getName(), "getUserGroups");
    	
    	return v;
	}

	/**
	 * Returns one UserInfo per member of the group. Failures are printed and swallowed, giving an
	 * empty or partial Vector.
	 */
	@Override
	public Vector getGroupUsers(int groupID) throws SQLException {

    	int userID;
    	String userName;
    	
    	CacheConnection conn = null;
    	ResultSet res = null;
    	
    	Vector v = new Vector();
    	UserInfo userInfo=null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       		oracleCon = conn.getRawOracleConnection();

           	String storedProcedure = "{call ? := sp_getGroupUsers(?)}";

        	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		
    		call.setInt(2, groupID);
    		
    		call.execute();

    		res = (ResultSet)call.getObject(1);
    		
    		v = new Vector();
    		  		

    		while(res.next())
    		{
    			userID = res.getInt("user_id");
    			userName = res.getString("user_name");
    			// A null user name becomes an empty string, so UserInfo never receives null from
    			// this method.
    			if( userName==null ) userName="";
    					
    			userInfo = new UserInfo(userName, userID);
    			
    			v.add(userInfo);
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}

		return v;
	}

	/**
	 * Lists all roles. Failures are logged and an empty or partial Vector is returned.
	 */
	@Override
	public Vector getRoles() throws SQLException {
    	fLogger.entering(getClass().getName(), "getRoles");
    	
    	int roleID;
    	int role;
    	
    	String roleName;
    	
    	CacheConnection conn = null;
    	ResultSet res = null;
    	
    	Vector v = new Vector();
    	RoleInfo roleInfo = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       		
       		oracleCon = conn.getRawOracleConnection();

           	String storedProcedure = "{call ? := sp_getRoles()}";

	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
			
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		
    		// execute and retrieve the result set
        	fLogger.info("sp_getReportByID");
    		call.execute();
        	fLogger.info("sp_getReportByID");
    		
    		res = (ResultSet)call.getObject(1);
    		
    		v = new Vector();
    		                                                        
    		// показать результат запроса
    		while (res.next()) 
    		{
    			roleID       = res.getInt("role_id");
    			role         = res.getInt("role");
    			
    			roleName = res.getString("roleName");
    			// Null role names become empty strings before RoleInfo is built.
    			if(roleName == null) { roleName=""; }
    			
    			roleInfo = new RoleInfo(roleID, role, roleName);
    			
    			v.add(roleInfo);
    		}
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
    	}
    	finally
    	{    		    		
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());                                    	
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }
    	}
    	
    	fLogger.exiting(getClass().getName(), "getRoles");
		return v;
	}


	/**
	 * Returns storage entries for a document as seen by the given user. Failures are printed and
	 * swallowed, giving an empty or partial Vector.
	 */
	@Override
	public Vector getStorageInfo(long docID, int userID) throws SQLException {

    	CacheConnection conn = null;
    	
    	Vector v = new Vector();
    	StorageInfo storageInfo = null;
    	ResultSet res = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{    		
       		conn = getConnection();

       		oracleCon = conn.getRawOracleConnection();

           	String storedProcedure = "{call ?:= sp_getStorageInfo(?,?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setLong(2, docID);
    		call.setInt(3, userID);
    		
    		call.execute();
    		res = (ResultSet)call.getObject(1);    		

            STRUCT struct;
            Object[] attrs;
                        	            
            while(res.next())
            {
            	// each row holds one storage object whose attributes are read by position
            	struct = (STRUCT)res.getObject(1);   
            	attrs = struct.getAttributes(); 
            	
            	// Oracle NUMBER attributes arrive as BigDecimal. intValue drops any fraction and
            	// keeps only the low 32 bits of larger values. Positions 0 to 6 must follow the
            	// attribute order of the database object type, because reordering that type shifts
            	// every field read here. A null NUMBER attribute makes intValue throw
            	// NullPointerException, which the catch below turns into a shortened result.
            	int storage_id        = ((BigDecimal)attrs[0]).intValue();
            	// modify_date is cast to String, so the object type must deliver it as text rather
            	// than as a date value.
            	String modify_date        = (String)attrs[1];
            	int modifier_id       = ((BigDecimal)attrs[2]).intValue();
            	int pages              = ((BigDecimal)attrs[3]).intValue();
            	String file_id            = (String)attrs[4];
            	int role        = ((BigDecimal)attrs[5]).intValue();
            	int sz = ((BigDecimal)attrs[6]).intValue();  
            	
            	storageInfo = new StorageInfo(storage_id, modify_date,
                        modifier_id, pages, file_id, role, sz);

                v.addElement(storageInfo);    
            }
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}    	    	
		return v;
	}

	
	/**
	 * Returns users related to userId, each with a role id. Unlike getGroupUsers, a null user_name
	 * is passed to UserInfo unchanged. Failures are logged and give an empty or partial Vector.
	 */
	@Override
	public Vector getRelativeUserInfo(int userId) throws SQLException {
    	fLogger.entering(getClass().getName(), "getRelativeUserInfo", userId);
    	CacheConnection conn = null;
    	
    	Vector v = new Vector();
    	UserInfo userInfo = null;
    	ResultSet res = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{    		
       		conn = getConnection();

       		oracleCon = conn.getRawOracleConnection();

           	String storedProcedure = "{call ?:= sp_getRelativeUserInfo(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, userId);

    		// execute and retrieve the result set
        	fLogger.info("sp_getRelativeUserInfo");
    		call.execute();
        	fLogger.info("sp_getRelativeUserInfo");

    		res = (ResultSet)call.getObject(1);    		
            
            while (res.next()) {
            	userInfo = new UserInfo(res.getString("user_name"), res.getInt("user_id"), res.getInt("role_id"));
                v.addElement(userInfo);
            }
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call = null;                   
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }    		
    	}    	    	
    	
    	fLogger.exiting(getClass().getName(), "getRelativeUserInfo", v.size());    	
    	return v;
	}

	/**
	 * Returns groups related to userId. SQLException is logged and rethrown, and other exceptions
	 * propagate unlogged. In both cases the finally block still closes the result set, statement
	 * and connection.
	 */
	@Override
	public Vector getRelativeGroupsInfo(int userId) throws SQLException {
    	fLogger.entering(getClass().getName(), "getRelativeGroupsInfo");    	
    	CacheConnection conn = null;
    	
    	Vector v = new Vector();
    	GroupInfo groupInfo = null;
    	ResultSet res = null;
    	
    	OracleConnection oracleCon = null;
    	OracleCallableStatement call = null;
    	try
    	{    		
       		conn = getConnection();

       		oracleCon = conn.getRawOracleConnection();

           	String storedProcedure = "{call ?:= sp_getRelativeGroupsInfo(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, userId);
    		

    		// execute and retrieve the result set
        	fLogger.info("sp_getRelativeGroupsInfo");
    		call.execute();
        	fLogger.info("end sp_getRelativeGroupsInfo");
    		res = (ResultSet)call.getObject(1);    		
            
            while (res.next())
            {
            	groupInfo = new GroupInfo(res.getInt("group_id"), res.getString("group_name"), res.getInt("level"), res.getInt("role_id"));
            	
                v.addElement(groupInfo);
            }
    	}
    	catch(SQLException ex)
    	{
    		ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());    		
    		throw ex;
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
                conn = null;
            }    		
    	}
    	
    	fLogger.exiting(getClass().getName(), "getRelativeGroupsInfo", v.size());    	
		return v;
	}
	
	/**
	 * Returns groups allowed for the document type. SQLException is printed and rethrown after
	 * cleanup, so callers see database failures rather than an empty list.
	 */
	@Override
	public Vector getDoctypeAllGroupAllowed(int doctypeId) throws SQLException {
    	int groupID;
    	int roleID;
    	String groupName;
    	int groupLevel;
         	
    	CacheConnection conn = null;
    	ResultSet res = null;

    	Vector v = new Vector();
    	GroupInfo groupInfo = null;
    	
       	OracleConnection oracleCon = null;    	
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       			    		       			
       		oracleCon = conn.getRawOracleConnection();

           	String storedProcedure = "{call ?:= sp_getDoctypeAllGroupAllowed(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, doctypeId);   		
    		call.execute();
    		res = (ResultSet)call.getObject(1);    		

    		v = new Vector();

    		while(res.next())
    		{
    			groupID = res.getInt("group_id");
    			groupName = res.getString("group_name");
    			roleID = res.getInt("role_id");
    			groupLevel = res.getInt("group_level");
    			
    			groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
    			
    			v.add(groupInfo);
    		} 		    		    		
    	}
    	catch(SQLException ex)
    	{
    		ex.printStackTrace();
    		throw ex;
    	}
    	finally
    	{
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}

		return v;
	}

	/**
	 * Returns users allowed for the document type. SQLException is printed and rethrown after
	 * cleanup, while other exceptions propagate without printing.
	 */
	@Override
	public Vector getDoctypeAllUserAllowed(int doctypeId) throws SQLException {
    	int userID;
    	String userName;
    	int roleID;
         	
    	CacheConnection conn = null;
    	ResultSet res = null;

    	Vector v = new Vector();
    	UserInfo userInfo = null;
    	
       	OracleConnection oracleCon = null;    	
    	OracleCallableStatement call = null;
    	try
    	{
       		conn = getConnection();
       			    		       			
       		oracleCon = conn.getRawOracleConnection();

           	String storedProcedure = "{call ?:= sp_getDoctypeAllUserAllowed(?)}";

            v = new Vector();
            
	    	call = (OracleCallableStatement)oracleCon.prepareCall(storedProcedure);
    		call.registerOutParameter(1, OracleTypes.CURSOR);
    		call.setInt(2, doctypeId);   		
    		call.execute();
    		res = (ResultSet)call.getObject(1);    		

    		v = new Vector();

    		while(res.next())
    		{
    			userID = res.getInt("user_id");
    			userName = res.getString("user_name");
    			// Null user names become empty strings here, as in getGroupUsers.
    			if( userName==null ) userName="";
    			roleID = res.getInt("role_id");    			
    			userInfo = new UserInfo(userName, userID, roleID);
    			
    			v.add(userInfo);
    		} 		    		    		
    	}
    	catch(SQLException ex)
    	{
    		ex.printStackTrace();
    		throw ex;
    	}
    	finally
    	{    	
            if (res != null) {
                try {
                    res.close();
                } catch (Exception e) {
                }
            }
            if (call != null) {
                try {
                    call.close();
                }
                catch (Exception ex) {
                    call = null;
                }
            }

            try {
                conn.close();
                conn = null;
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }    		
    	}

		return v;
	}

	/**
	 * Функция возвращает информацию о документе
	 *
	 * @param docId
	 * @param userId
	 * @return Информация о документе
	 */
	
	public DocInfo getDocumentInfo(long docId, int userId) throws SQLException
	{
		// Delegates to the three-argument overload with 0L fixed as the middle argument.
		return getDocumentInfo(docId, 0L, userId);
	}	
}
