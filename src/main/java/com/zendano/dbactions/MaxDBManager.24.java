package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inPage;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Implementation of the DBManager operations for one database. Each method opens its own
 * connection from getConnection and closes it in a finally block. Operations that have no query
 * here return fixed values: null, false, 0, -1 or an empty string.
 */
public class MaxDBManager extends DBManager
{
	@Override
	public Hashtable getReportsWithSecurity(int userID) throws SQLException
	{
		Hashtable reports = new Hashtable( );
		ResultSet res = null, res1 = null, res2 = null;
		CallableStatement call = null, call1 = null, call2 = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getSecurityReports(?)}" );
			call.setInt( 1, userID );
			// For each report, two more procedures run on the same connection while this result
			// set is still open. The connection must therefore allow several open statements at
			// once.
			for ( res = call.executeQuery( ); res.next( ); )
			{
				FieldSet report = new FieldSet( );
				report.setField( "reportID", res.getInt( "REPORT_ID" ) );
				report.setField( "reportName", res.getString( "REPORT_NAME" ) );
				report.setField( "reportCreator", res.getString( "creator_name" ) );

				call1 = conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1 = call1.executeQuery( );
				Vector vecUsers = new Vector( );
				while ( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID", res1.getInt( "user_id" ) );
					userRole.setField( "userName", res1.getString( "user_name" ) );
					userRole.setField( "roleValue", res1.getInt( "role" ) );
					userRole.setField( "level", res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				// The inner result set and statement are closed on each pass. The finally block
				// only closes the outer ones, so an exception partway through a report leaves that
				// report's inner ones open.
				res1.close( );
				call1.close( );
				// Each entry in userRole holds userID, userName, roleValue and level. Entries keep
				// the order the procedure returns them in.
				report.put( "userRole", vecUsers );

				call2 = conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2 = call2.executeQuery( );
				Vector vecGroups = new Vector( );
				while ( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID", res2.getInt( "group_id" ) );
					userRole.setField( "groupName", res2.getString( "group_name" ) );
					userRole.setField( "roleValue", res2.getInt( "role" ) );
					userRole.setField( "level", res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				// Group entries mirror the user entries, with groupID and groupName in place of
				// the user fields.
				report.put( "groupRole", vecGroups );

				// Keyed by REPORT_ID. If the procedure returns the same ID twice, the last row
				// replaces the earlier one.
				reports.put( res.getInt( "REPORT_ID" ), report );
			}
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception e )
				{
					call = null;
				}
			// If getConnection threw, conn is null. The resulting NullPointerException is caught
			// here, so the original SQLException still reaches the caller.
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				call = null;

			}
		}
		return reports;
	}

	@Override
	public Hashtable getUnallocatedReports(int userID) throws SQLException
	{
		Hashtable reports = new Hashtable( );
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getUnallocatedReports(?)}" );
			call.setInt( 1, userID );
			for ( res = call.executeQuery( ); res.next( ); )
			{
				FieldSet report = new FieldSet( );
				report.setField( "reportID", res.getInt( "REPORT_ID" ) );
				report.setField( "reportName", res.getString( "REPORT_NAME" ) );
				report.setField( "userRole", res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" ) );
				// Keyed by REPORT_ID, so duplicate IDs collapse to the last row.
				reports.put( res.getInt( "REPORT_ID" ), report );
			}
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception e )
				{
					call = null;
				}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				call = null;

			}
		}
		return reports;
	}

	@Override
	public FieldSet getAllocatedReport(int userID, int reportID) throws SQLException
	{
		FieldSet report = new FieldSet( );
		ResultSet res = null, res1 = null, res2 = null;
		CallableStatement call = null, call1 = null, call2 = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getAllocatedReport(?,?)}" );
			call.setInt( 1, userID );
			call.setInt( 2, reportID );
			// Only the first row is used (see the break below). When the procedure returns no
			// rows, the FieldSet comes back empty instead of null.
			for ( res = call.executeQuery( ); res.next( ); )
			{
				report.setField( "reportID", res.getInt( "REPORT_ID" ) );
				report.setField( "reportName", res.getString( "REPORT_NAME" ) );
				report.setField( "userRole", res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" ) );

				call1 = conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1 = call1.executeQuery( );
				Vector vecUsers = new Vector( );
				while ( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID", res1.getInt( "user_id" ) );
					userRole.setField( "userName", res1.getString( "user_name" ) );
					userRole.setField( "roleValue", res1.getInt( "role" ) );
					userRole.setField( "level", res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				res1.close( );
				call1.close( );
				report.put( "userRole", vecUsers );

				call2 = conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2 = call2.executeQuery( );
				Vector vecGroups = new Vector( );
				while ( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID", res2.getInt( "group_id" ) );
					userRole.setField( "groupName", res2.getString( "group_name" ) );
					userRole.setField( "roleValue", res2.getInt( "role" ) );
					userRole.setField( "level", res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				report.put( "groupRole", vecGroups );

				// Stops after the first row, so at most one report is loaded.
				break;
			}
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception e )
				{
					call = null;
				}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
				call = null;

			}
		}
		return report;
	}

	@Override
	public void addReportUserRole(int clientID, int reportID, int userID, int role) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Parameter order is report, user, role. The clientID argument is not passed to the
			// procedure.
			call = conn.prepareCall( "{ call sp_AddReportUserRole(?,?,?)}" );
			call.setInt( 1, reportID );
			call.setInt( 2, userID );
			call.setInt( 3, role );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			// When getConnection fails, call and conn are still null. The NullPointerExceptions
			// from these closes are caught and printed, and the SQLException rethrown above still
			// propagates.
			try
			{
				call.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
		}
	}

	@Override
	public void addReportGroupRole(int clientID, int reportID, int groupID, int role) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Parameter order is report, group, role, the same as the user variant.
			call = conn.prepareCall( "{ call sp_AddReportGroupRole(?,?,?)}" );
			call.setInt( 1, reportID );
			call.setInt( 2, groupID );
			call.setInt( 3, role );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try
			{
				call.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception e )
			{
				e.printStackTrace( );
			}
		}
	}

	@Override
	public String addChart(int userId, FieldSet item, byte file[]) throws SQLException
	{
		String chartName = item.getString( "chartName" );
		int rows = 0;
		OutputStream out = null;
		ResultSet rslt = null;
		PreparedStatement pStatement = null;
		Blob chart = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			String sqlStr = "insert into chart ( chart_name, title, sub_title, chart_file, procedure_name," 
					+ "description, creator_id ) values ( ?, ?, ?, empty_blob( ), ?, ?, ? )";

			pStatement = conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );
			pStatement.setString( 2, item.getString( "title" ) );
			pStatement.setString( 3, item.getString( "subTitle" ) );
			pStatement.setString( 4, item.getString( "procedureName" ) );
			pStatement.setString( 5, item.getString( "description" ) );
			pStatement.setInt( 6, userId );
			rows = pStatement.executeUpdate( );

			rows = 0;
			// The row is inserted with empty_blob() first and then selected FOR UPDATE to get a
			// blob locator that accepts writes. NOWAIT makes this select fail at once instead of
			// waiting when another session holds the row lock.
			sqlStr = "select chart_file from chart where chart_name = ? for update nowait";
			pStatement = conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );

			// The row is found by chart_name, so the first row with that name receives the file.
			rslt = pStatement.executeQuery( );
			rslt.next( );
			chart = rslt.getBlob( 1 );

			rslt.close( );
			rslt = null;
			pStatement.close( );
			pStatement = null;

			// Writing starts at the position given by the blob's current length, on the row locked
			// by the select above.
			out = chart.setBinaryStream( chart.length( ) );
			out.write( file, 0, file.length );
			out.close( );
			out = null;

		}
		catch ( IOException e )
		{
			// Only the message of the IOException is kept, so callers only have to handle
			// SQLException.
			throw new SQLException( e.getMessage( ) );
		}
		catch ( SQLException e )
		{
			e.printStackTrace( );
			throw e;
		}
		finally
		{
			if ( rslt != null )
			{
				try
				{
					rslt.close( );
				}
				catch ( SQLException ignore )
				{ }
			}
			if ( pStatement != null )
			{
				try
				{
					pStatement.close( );
				}
				catch ( SQLException ignore )
				{ }
			}
			if ( out != null )
			{
				try
				{
					out.close( );
				}
				catch ( IOException ignore )
				{ }
			}
			if ( conn != null )
			{
				try
				{
					conn.close( );
				}
				catch ( SQLException ignore )
				{ }
			}

		}
		return chartName;
	}

	@Override
	public Hashtable getCharts() throws SQLException
	{
		Hashtable htItems = new Hashtable( );
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			call = conn.prepareCall( "{call sp_getCharts}" ) ;
			for ( res = call.executeQuery( ); res.next( ); )
			{
				FieldSet item = new FieldSet( );
				String chartName = res.getString( "chart_name" );
				item.setField( "chartName", chartName );
				item.setField( "title", res.getString( "title" ) );
				item.setField( "subTitle", res.getString( "sub_title" ) );
				item.setField( "description", res.getString( "description" ) );
				item.setField( "procedureName", res.getString( "procedure_name" ) );
				
				// Keyed by chart_name. A repeated name keeps only the last row.
				htItems.put( chartName, item );
			}
		}
		catch ( Exception ex )
		{
			ex.printStackTrace( );
		}
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception ignore )
				{ }
			if ( conn != null )
				try
				{
					conn.close( );
				}
				catch ( Exception ignore )
				{ }
		}
		return htItems;
	}

	@Override
	public FieldSet openChart( String chartName, Vector params ) throws SQLException
	{
		Vector v = null;
		Blob chart = null;
		InputStream in = null;
		ResultSet res = null;
		CallableStatement call = null;
		CacheConnection conn = null;
		FieldSet chartData = new FieldSet( );
		String procName = null;

		try
		{
			conn = getConnection( );
			String sqlStat = "select title, sub_title, procedure_name,description from chart where chart_name= ?";
			PreparedStatement pStat = conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res = pStat.executeQuery( );

			// With no matching chart, title, subTitle and description are simply not set.
			if ( res.next( ) )
			{
				chartData.setField( "title", res.getString( "title" ) );
				chartData.setField( "subTitle", res.getString( "sub_title" ) );
				procName = res.getString( "procedure_name" );
				chartData.setField( "description", res.getString( "description" ) );
			}
			res.close( );
			pStat.clearParameters( );
			// The blob is read in a second query, separate from the descriptive columns.
			sqlStat = "select chart_file from chart where chart_name = ?";
			pStat.close( );
			pStat = conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res = pStat.executeQuery( );

			res.next( );
			chart = res.getBlob( 1 );
			res.close( );
			res = null;
			pStat.close( );
			pStat = null;

			byte buff[] = new byte[1024];
			in = chart.getBinaryStream( );
			int count = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream( );

			// Copies the blob in 1024-byte chunks until read returns -1. The whole file ends up in
			// memory.
			while ( ( count = in.read( buff ) ) != -1 )
			{
				baos.write( buff, 0, count );

			}

			buff = null;
			in.close( );

			chartData.put( "chartFile", baos.toByteArray( ) );
			v = new Vector( );
			Number data[] =
			{ 1, 2, 3 };
			v.add( data );
			data = new Number[]
			{ 1, 2, 3 };
			v.add( data );
			data = new Number[]
			{ 1, 2, 3 };
			v.add( data );
			data = new Number[]
			{ 1, 2, 3 };
			v.add( data );

			chartData.put( "chartData", v );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		catch ( IOException ex1 )
		{  }
		finally
		{
			if ( res != null )
				try
				{
					res.close( );
				}
				catch ( Exception ignore )
				{  }
			if ( call != null )
				try
				{
					call.close( );
				}
				catch ( Exception ignore )
				{  }
			if ( conn != null )
				try
				{
					conn.close( );
				}
				catch ( Exception ignore )
				{  }
		}
		return chartData;
	}

	@Override
	public void deleteChart(int userId, String chartName) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Only the chart name is passed, so deletion is by name alone.
			call = conn.prepareCall( "{call sp_deleteChart(?)}" );
			call.setString( 1, chartName );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try
			{
				call.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
		}
	}

	@Override
	public int getAdminRole(int userId, int nodeId) throws SQLException
	{
		return -1;
	}

	@Override
	public void setDocumentPages(long docId, boolean newDoc, long clientId, String clientName, Vector<inPage> pages, String sSourcePath,
			String sTargetPath, int ChunkSize, String userhost, String serverMachine, int clientID, String params) throws SQLException,java.io.IOException
	{
	}

	@Override
	public Vector<inPage> getDocumentPages(long docId, long versionId, String userhost, String serverMachine, 
			int userID, String params) throws SQLException
	{
		return null;
	}

	@Override
	public boolean pageHasThumb(long pageStorageId) throws SQLException
	{
		return false;
	}

	@Override
	public boolean pageHasAnn(long pageStorageId) throws SQLException
	{
		return false;
	}

	@Override
	public String getStorageFileName(long storageId) throws SQLException
	{
		return "";
	}

	@Override
	public int getNodeLevel(int NodeID) throws SQLException
	{
		return 0;
	}

	@Override
	public int getDocRole(long docID, long userID) throws SQLException
	{
		return 0;
	}

	@Override
	public boolean isAdminUser(int userID)
	{
		return false;
	}

	@Override
	public Vector getNodedeletedDocuments(int userId, int parentID) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getLibraries() throws SQLException,IOException
	{
		return null;
	}

	@Override
	public void updateNodePath(int nodeID, String path) throws SQLException
	{
	}

	@Override
	public String getDocumentSavePath(long docId) throws SQLException
	{
		return "";
	}

	@Override
	public String getNodeSavePath(long ndeId) throws SQLException
	{
		return "";
	}

	@Override
	public ACL getACL(Principle p, DndObject o) throws SQLException
	{
		return null;
	}

	@Override
	public Hashtable<Integer,Integer> getPrinciplePermissions(Principle p, DndObject o) throws SQLException
	{
		return null;
	}

	@Override
	public Vector<Privilage> getPrivilages() throws SQLException
	{
		return null;
	}

	@Override
	public void setACL(ACL acl, DndObject o) throws SQLException
	{
	}

	@Override
	public int getObjectPermission(long objid, int objtype, int princid, int princtype, int privid) throws SQLException
	{
		return 0;
	}

	@Override
	public int getPrinciplePermission(int princid, int princtype, int privid) throws SQLException
	{
		return 0;
	}

	@Override
	public void purgeDocument(long documentID, String sDocSavePath, String userhost, String serverMachine, int userID, String params) throws SQLException
	{
		CallableStatement call = null;
		CacheConnection conn = null;

		try
		{
			conn = getConnection( );
			// Parameter order is document ID, user host, server machine, user ID and params.
			// sDocSavePath is not passed on.
			call = conn.prepareCall( "{call sp_purgeDocument(?,?,?,?,?)}" );
			call.setLong( 1, documentID );
			call.setString( 2, userhost );
			call.setString( 3, serverMachine );
			call.setInt( 4, userID );
			call.setString( 5, params );
			call.execute( );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try
			{
				call.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
			try
			{
				conn.close( );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace( );
			}
		}
	}

	@Override
	public Vector getNodeDocuments(int userId, int nodeID, int sortColumn, boolean showUnreachableDocs) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getUserActivity(int userId, String dateFrom, String dateTo) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getDocumentHistory(String sDocumentUser, String dateFrom, String dateTo) throws SQLException
	{
		return null;
	}

	@Override
	public Vector getUserProductivity(int userId, String dateFrom, String dateTo) throws SQLException
	{
		return null;
	}

	@Override
	public void audit(int opId, long docId, long clientId, String userhost, String serverMachine, String params,long userid) throws SQLException
	{

	}

	@Override
	public int createDocType(inDocumentType docType) throws SQLException
	{
		return 0;
	}

	@Override
	public Vector<LookupItem> getLookupData(int index_id) throws SQLException
	{
		return null;
	}

	@Override
	public Vector<TreeLookupItem> getTreeLookupData(int index_id,long pid) throws SQLException
	{
		return null;
	}

}
