package com.zendano.dbactions;
import java.io.File;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleCallableStatement;

import snaq.db.CacheConnection;

/**
 * Oracle implementation of DBManager. Every report calls a stored function with "? := fn(...)" and
 * reads its result as a cursor from out parameter 1.
 */
public class OracleDBManager extends DBManager
{
	private static final Logger fLogger = Logger.getLogger(OracleDBManager.class.getPackage().getName());
	
	@Override
	public void purgeDocument(long documentID, String sDocSavePath, String userhost, String serverMachine, int userID, String params) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		ResultSet res = null;
		Vector<String> vPages = new Vector<String>();

		try 
		{
			conn = getConnection();
			
			//get pages to delete from FS
			call = conn.prepareCall("{call ? := fn_getdocuallphyslfiles(?)}");
			// The function result is a cursor, so it is registered as OracleTypes.CURSOR and read
			// back through getObject(1) as a ResultSet.
			call.registerOutParameter(1, OracleTypes.CURSOR);
			call.setLong(2, documentID);
			call.execute();
			res = (ResultSet)call.getObject(1);
			while (res.next()) 
			{
				// Paths are joined by plain concatenation with no separator added. sDocSavePath
				// must end with one unless FILE_SOURCE starts with one: "/data/" + "a/p1.tif"
				// gives "/data/a/p1.tif".
				vPages.add(sDocSavePath + res.getString("FILE_SOURCE"));
			}
			
			// Closed here so the variable can be reused for the purge call, leaving finally to
			// close only the second statement.
			res.close(); res = null;
			call.close(); call = null;
					
			//delete document from database
			call = conn.prepareCall("{call sp_purgeDocument(?,?,?,?,?)}");
			// The file list is fully read before the purge runs. If sp_purgeDocument throws, the
			// delete loop below is skipped and the files stay on disk.
			call.setLong(1, documentID);
			call.setString(2, userhost);
			call.setString(3, serverMachine);
			call.setInt(4, userID);
			call.setString(5, params);
			call.execute();
			
			//delete pages from FS
			for(int i = 0; i < vPages.size(); i++)
			{
				// Files that do not exist are skipped, and a failed delete neither stops the loop
				// nor raises.
				System.out.println("Deleting Page: " + vPages.get(i));
				File fPage = new File(vPages.get(i));
				if (fPage.exists()) 
				{
					fPage.delete();
				}
			}
		} 
		catch (SQLException ex)
		{
			// Only SQLException is caught here, and it is rethrown after logging, so callers still
			// see purge failures.
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			ex.printStackTrace();
			throw ex;
		}
		finally 
		{
			if (call != null)
			{
				try {call.close(); call = null;}
				catch (Exception ex) {ex.printStackTrace(); fLogger.log(Level.SEVERE, ex.getMessage(), ex); fLogger.severe(ex.getMessage());}
			}
			// With no null check, a failed getConnection leaves conn null. The resulting exception
			// is caught and logged by this catch.
			try {	conn.close();} 
			catch (Exception ex) 
			{ex.printStackTrace();fLogger.log(Level.SEVERE, ex.getMessage(), ex); fLogger.severe(ex.getMessage());}
		}
	}
	
    @Override
    public Vector getUserActivity(int userId, String dateFrom, String dateTo) throws SQLException
    {
        // Failures in this method are logged, not thrown. The caller gets the rows read before the
        // failure, or an empty Vector.
        fLogger.entering(getClass().getName(), "getUserActivity", userId);


        Vector retVal = new Vector();

        CallableStatement callStatement = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = getConnection();
            //call to report
            OracleConnection oracleCon = conn.getRawOracleConnection();
            // The statement is prepared on the raw Oracle connection so it can be cast to
            // OracleCallableStatement.
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := rpt_getuseractivity(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, userId);
            // An empty string binds SQL NULL for this bound. A null string fails here and ends in
            // the catch with an empty result.
            if(dateFrom.length()<=0)
            call.setNull(3, Types.DATE);
            else
            {
                // A non-empty bound must match dd-MM-yyyy HH:mm:ss: day first, month, four-digit
                // year, 24-hour time. Any other form throws ParseException and is swallowed by the
                // catch.
                call.setDate(3, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateFrom).getTime()));
            }
            if(dateTo.length()<=0)
            call.setNull(4, Types.DATE);
            else
            {
                call.setDate(4, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateTo).getTime()));
            }
            fLogger.info("rpt_getuseractivity");
            call.executeQuery();
            fLogger.info("end rpt_getuseractivity");
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                String OP_DATE = res.getString("OP_DATE");
                String DOCUMENT_NAME = res.getString("DOCUMENT_NAME");
                String OPERATION = res.getString("OPERATION");
                String USER_HOST= res.getString("USER_HOST");
                String OLD_VERSION = res.getString("OLD_VERSION");
                String NEW_VERSION = res.getString("NEW_VERSION");

                // Each row is a Vector of six strings in fixed order: OP_DATE, DOCUMENT_NAME,
                // OPERATION, USER_HOST, OLD_VERSION, NEW_VERSION. Position is the only key, so
                // reordering changes what readers of the result see.
                Vector item = new Vector();
                item.add(OP_DATE);
                item.add(DOCUMENT_NAME);
                item.add(OPERATION);
                item.add(USER_HOST);
                item.add(OLD_VERSION);
                item.add(NEW_VERSION);

                retVal.add(item);
            }

        }
        catch (Exception ex)
        {
            // Catches everything, including ParseException, so the declared SQLException is never
            // thrown from the body.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally
        {
            // Closes in reverse order of opening: result set, statement, then connection. Each
            // close has its own try so one failure does not skip the rest.
            if (res != null)
            {
                try
                {
                    res.close();
                    res = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (call != null)
            {
                try
                {
                    call.close();
                    call = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (conn != null)
            {
                try
                {
                    conn.close();
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getUserActivity");
        return retVal;
    }

	
    @Override
    public Vector getDocumentHistory(String sDocumentName, String dateFrom, String dateTo) throws SQLException
    {
        // Same contract as getUserActivity: empty bounds bind NULL, bad dates or SQL errors are
        // logged and give a partial or empty result.
        fLogger.entering(getClass().getName(), "getDocumentHistory", sDocumentName);


        Vector retVal = new Vector();

        CallableStatement callStatement = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = getConnection();
            //call to report
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := rpt_getDocumentHistory(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setString(2, sDocumentName);
            if(dateFrom.length()<=0)
            call.setNull(3, Types.DATE);
            else
            {
                call.setDate(3, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateFrom).getTime()));
            }
            if(dateTo.length()<=0)
            call.setNull(4, Types.DATE);
            else
              call.setDate(4, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateTo).getTime()));

            fLogger.info("rpt_getDocumentHistory");
            call.executeQuery();
            fLogger.info("end rpt_getDocumentHistory");
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                String OP_DATE = res.getString("OP_DATE");
                String DOCUMENT_NAME = res.getString("DOCUMENT_NAME");
                String USER_NAME = res.getString("USER_NAME");
                String OPERATION = res.getString("OPERATION");
                String USER_HOST= res.getString("USER_HOST");
                String OLD_VERSION = res.getString("OLD_VERSION");
                String NEW_VERSION = res.getString("NEW_VERSION");

                // Rows hold seven strings, with USER_NAME third: OP_DATE, DOCUMENT_NAME,
                // USER_NAME, OPERATION, USER_HOST, OLD_VERSION, NEW_VERSION.
                Vector item = new Vector();
                item.add(OP_DATE);
                item.add(DOCUMENT_NAME);
                item.add(USER_NAME);
                item.add(OPERATION);
                item.add(USER_HOST);
                item.add(OLD_VERSION);
                item.add(NEW_VERSION);

                retVal.add(item);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                    res = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (call != null)
            {
                try
                {
                    call.close();
                    call = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (conn != null)
            {
                try
                {
                    conn.close();
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getDocumentHistory");
        return retVal;
    }	
	
	
    @Override
    public Vector getUserProductivity(int userId, String dateFrom, String dateTo) throws SQLException
    {
        // Same date rules and error handling as getUserActivity.
        fLogger.entering(getClass().getName(), "getUserProductivity", userId);


        Vector retVal = new Vector();

        CallableStatement callStatement = null;
        Vector v = new Vector();
        ResultSet res = null;
        OracleCallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = getConnection();
            //call to report
            OracleConnection oracleCon = conn.getRawOracleConnection();
            call = (OracleCallableStatement) oracleCon.prepareCall("{call ? := rpt_getUserProductivity(?,?,?)}");
            call.registerOutParameter(1, OracleTypes.CURSOR);
            call.setInt(2, userId);
            if(dateFrom.length()<=0)
            call.setNull(3, Types.DATE);
            else
            {
                call.setDate(3, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateFrom).getTime()));
            }
            if(dateTo.length()<=0)
            call.setNull(4, Types.DATE);
            else
            {
                call.setDate(4, new Date((new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")).parse(dateTo).getTime()));
            }
            fLogger.info("rpt_getUserProductivity");
            call.executeQuery();
            fLogger.info("end rpt_getUserProductivity");
            res = (ResultSet) call.getObject(1);

            v = new Vector();
            while (res.next())
            {
                String user_name = res.getString("user_name");
                String PAGESCOUNT = res.getString("PAGESCOUNT");

                // Rows hold two strings: the user name, then PAGESCOUNT read as text rather than a
                // number.
                Vector item = new Vector();
                item.add(user_name);
                item.add(PAGESCOUNT);

                retVal.add(item);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally
        {
            if (res != null)
            {
                try
                {
                    res.close();
                    res = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (call != null)
            {
                try
                {
                    call.close();
                    call = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }

            if (conn != null)
            {
                try
                {
                    conn.close();
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }
        fLogger.exiting(getClass().getName(), "getUserProductivity");
        return retVal;
    }	

    @Override
    public void audit(int opId, long docId, long clientId, String userhost, String serverMachine, String params, long userid) throws SQLException
    {
        // Audit failures are logged and swallowed, so a failed audit never interrupts the caller's
        // operation.
        fLogger.entering(getClass().getName(), "audit");
        CacheConnection conn = null;
        OracleCallableStatement call = null;
        try
        {
            conn = getConnection();
            call = (OracleCallableStatement) conn.getRawOracleConnection().prepareCall("{ call sp_audit(?, ?, ?, ? , ? , ?) }");
            // The bind order differs from the Java argument order. sp_audit takes opId, userid,
            // docId, userhost, serverMachine, params, in that order.
            call.setInt(1, opId);
            call.setLong(2, userid);
            call.setLong(3, docId);
            call.setString(4, userhost);
            call.setString(5, serverMachine);
            call.setString(6, params);
            fLogger.info("call sp_audit");
            call.execute();
            fLogger.info("end sp_audit");
            // Closed and nulled on success so finally does not close it a second time.
            call.close();
            call = null;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        finally
        {
            if (call != null)
            {
                try
                {
                    call.close();
                    call = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
            if (conn != null)
            {
                try
                {
                    conn.close();
                    conn = null;
                } catch (Exception ex)
                {
                    fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    fLogger.severe(ex.getMessage());
                }
            }
        }

        fLogger.exiting(getClass().getName(), "audit");
    }
	
	
	
		
}
