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
 * Report and chart methods run stored procedures or SQL on a connection taken per call and closed
 * in finally. Most document, security and lookup methods return fixed values without touching the
 * database.
 */
public class MSSQLManager extends DBManager 
{
	/**
	 * Returns the reports visible to userID, keyed by REPORT_ID. Each report carries "userRole"
	 * and "groupRole" vectors of per-user and per-group permissions. It runs one procedure plus
	 * two per report, so 10 reports cost 21 calls.
	 */
	public Hashtable getReportsWithSecurity( int userID ) throws SQLException
	{
		Hashtable 			reports 			= new Hashtable( );
		ResultSet 			res					= null;
		ResultSet 			res1				= null;
		ResultSet 			res2				= null;
		CallableStatement 	call				= null;
		CallableStatement	call1				= null;
		CallableStatement	call2				= null;
		CacheConnection  	conn				= null;
		
		try
		{
			conn 	= getConnection( );
			call	= conn.prepareCall( "{call sp_getSecurityReports(?)}"  );
			call.setInt( 1, userID );
			
			res		= call.executeQuery( );
			
			// The outer result set stays open while the per-report procedures below run on the
			// same connection, so this loop relies on that connection allowing it.
			while( res.next( ) )
			{
				FieldSet 	report	= new FieldSet( );
				report.setField( "reportID"		, res.getInt( "REPORT_ID" ) );
				report.setField( "reportName"	, res.getString( "REPORT_NAME" ) );
				report.setField( "reportCreator", res.getString( "creator_name" )  );
				
				//get the users with permission on this report.
				call1	= conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1	= call1.executeQuery( );
				
				Vector vecUsers = new Vector( );
				
				while( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID"		, res1.getInt( "user_id" ) );
					userRole.setField( "userName"	, res1.getString( "user_name" ) );
					userRole.setField( "roleValue"	, res1.getInt( "role" ) );
					userRole.setField( "level"	, res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				
				res1.close( );
				call1.close( );
				
				// Here "userRole" holds a Vector of FieldSets, whereas getUnallocatedReports
				// stores an int role under the same key.
				report.put( "userRole", vecUsers );
				
				//get the groups with permission on this report.
				call2	= conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2	= call2.executeQuery( );
				
				Vector vecGroups = new Vector( );
				
				while( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID"	, res2.getInt( "group_id" ) );
					userRole.setField( "groupName"	, res2.getString( "group_name" ) );
					userRole.setField( "roleValue"	, res2.getInt( "role" ) );
					userRole.setField( "level"	, res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				
				report.put( "groupRole", vecGroups );
				
				// A repeated REPORT_ID replaces the earlier entry, so only the last row for each
				// ID is kept.
				reports.put( res.getInt( "REPORT_ID" ), report );
			}

			return reports;
		}
		finally
		{
			if( res != null )
				try {res.close( );} catch (Exception ex){}

			if (call != null)
			try{call.close();}catch(Exception ex){call = null;}
	
			// conn may still be null if getConnection threw; catching Exception covers that.
			try{conn.close();}catch(Exception ex){ex.printStackTrace();conn = null;}
		}
	}

	/**
	 * Returns reports for userID from sp_getUnallocatedReports, keyed by REPORT_ID, with
	 * "userRole" as the int role column. The table is empty when there are no rows.
	 */
	public Hashtable getUnallocatedReports( int userID ) throws SQLException
	{
		Hashtable 			reports 			= new Hashtable( );
		ResultSet 			res					= null;
		CallableStatement 	call				= null;
		CacheConnection  	conn				= null;
		
		try
		{
			conn 	= getConnection( );
			call	= conn.prepareCall( "{call sp_getUnallocatedReports(?)}"  );
			call.setInt( 1, userID );
			
			res		= call.executeQuery( );
		
			while( res.next( ) )
			{
				FieldSet 	report	= new FieldSet( );
				report.setField( "reportID"		, res.getInt( "REPORT_ID" ) );
				report.setField( "reportName"	, res.getString( "REPORT_NAME" ) );
				report.setField( "userRole"		, res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" )  );

				reports.put( res.getInt( "REPORT_ID" ), report );
			}
			
			return reports;
		}
		finally
		{
			if( res != null )
				try {res.close( );} catch (Exception ex){}

			if (call != null)
			try{call.close();}catch(Exception ex){call = null;}
	
			try{conn.close();}catch(Exception ex){ex.printStackTrace();conn = null;}
		}
	}

	/**
	 * Returns a single report for the user together with its user and group permission vectors.
	 * Only the first row is read; when none matches, an empty FieldSet comes back rather than
	 * null.
	 */
	public FieldSet getAllocatedReport( int userID, int reportID ) throws SQLException
	{
		FieldSet 			report  		= new FieldSet( );
		ResultSet 			res				= null;
		ResultSet 			res1			= null;
		ResultSet 			res2			= null;
		CallableStatement 	call			= null;
		CallableStatement	call1			= null;
		CallableStatement	call2			= null;
		CacheConnection  	conn			= null;
		
		try
		{
			conn  	= getConnection( );
			call	= conn.prepareCall( "{call sp_getAllocatedReport(?,?)}" );
			call.setInt( 1, userID );
			call.setInt( 2, reportID );
			
			res		= call.executeQuery( );
			
			if( res.next( ) )
			{
				report.setField( "reportID"		, res.getInt( "REPORT_ID" ) );
				report.setField( "reportName"	, res.getString( "REPORT_NAME" ) );
				report.setField( "userRole"		, res.getInt( "role" ) );
				report.setField( "reportCreator", res.getString( "user_name" )  );
				
				//get the users with permission on this report.
				call1	= conn.prepareCall( "{call sp_getReportRolePerUsers(?)}" );
				call1.setInt( 1, res.getInt( "REPORT_ID" ) );
				res1	= call1.executeQuery( );
				
				Vector vecUsers = new Vector( );
				
				while( res1.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "userID"		, res1.getInt( "user_id" ) );
					userRole.setField( "userName"	, res1.getString( "user_name" ) );
					userRole.setField( "roleValue"	, res1.getInt( "role" ) );
					userRole.setField( "level"	, res1.getInt( "userLevel" ) );
					vecUsers.add( userRole );
				}
				res1.close( );
				call1.close( );
				
				report.put( "userRole", vecUsers );
				
				//get the groups with permission on this report.
				call2	= conn.prepareCall( "{call sp_getReportRolePerGroups(?)}" );
				call2.setInt( 1, res.getInt( "REPORT_ID" ) );
				res2	= call2.executeQuery( );
				
				Vector vecGroups = new Vector( );
				
				while( res2.next( ) )
				{
					FieldSet userRole = new FieldSet( );
					userRole.setField( "groupID"	, res2.getInt( "group_id" ) );
					userRole.setField( "groupName"	, res2.getString( "group_name" ) );
					userRole.setField( "roleValue"	, res2.getInt( "role" ) );
					userRole.setField( "level"	, res2.getInt( "GROUP_Level" ) );
					vecGroups.add( userRole );
				}
				res2.close( );
				call2.close( );
				
				report.put( "groupRole", vecGroups );
			}

			return report;
		}
		finally
		{
			if( res != null )
				try {res.close( );} catch (Exception ex){}
	
			if (call != null)
			try{call.close();}catch(Exception ex){call = null;}
	
			try{conn.close();}catch(Exception ex){ex.printStackTrace();conn = null;}
		}
	}

	/**
	 * Grants role to userID on reportID. The procedure takes its parameters in the order report,
	 * user, role.
	 */
	public void addReportUserRole( int clientID, int reportID, int userID, int role ) throws SQLException
	{
		CallableStatement 	call			= null;
		CacheConnection  	conn			= null;
		
		try
		{
			conn  		= getConnection( );
			call		= conn.prepareCall( "{ call sp_AddReportUserRole(?,?,?)}"  );
			call.setInt( 1, reportID );
			call.setInt( 2, userID );
			call.setInt( 3, role);
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			// Catching Exception also covers call or conn still being null when getConnection or
			// prepareCall threw.
			try{ call.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
			try{ conn.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
		}
	}

	/**
	 * Same as addReportUserRole but for a group; the parameter order is report, group, role.
	 */
	public void addReportGroupRole( int clientID, int reportID, int groupID, int role ) throws SQLException
	{
		CallableStatement 	call			= null;
		CacheConnection  	conn			= null;

		try
		{
			conn  		= getConnection( );
			call		= conn.prepareCall( "{ call sp_AddReportGroupRole(?,?,?)}"  );
			call.setInt( 1, reportID );
			call.setInt( 2, groupID );
			call.setInt( 3, role);
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try{ call.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
			try{ conn.close( ); } catch( Exception ex){ ex.printStackTrace( ); }
		}
	}

	/**
	 * Stores a chart row and its file bytes, and returns the chart name taken from item. That name
	 * is the only key used to find the row again, so it should match exactly one row.
	 */
	public String addChart(int userId,FieldSet item,byte[] input) throws SQLException
	{
		String 		 chartName 		= item.getString( "chartName" );
		int          intUpdateCount = 0;
		OutputStream out 			= null;
		ResultSet    rslt 			= null;
		PreparedStatement pStatement 		= null;
		Blob         chart 			= null;
		CacheConnection  	conn			= null;
	
		try 
		{
			conn = getConnection( );
			// The row is inserted with an empty blob first. The bytes are written afterwards
			// through the blob obtained by selecting the row for update.
			String sqlStr = "insert into chart ( chart_name, title, sub_title, chart_file, procedure_name," +
								"description, creator_id ) values ( ?, ?, ?, empty_blob( ), ?, ?, ? )";
			pStatement  			= ( PreparedStatement )conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );
			pStatement.setString( 2, item.getString( "title" ) );
			pStatement.setString( 3, item.getString( "subTitle" ) );
			pStatement.setString( 4, item.getString( "procedureName" ) );
			pStatement.setString( 5, item.getString( "description" ) );
			pStatement.setInt( 6, userId );
			intUpdateCount 			= pStatement.executeUpdate( );
		
			intUpdateCount 			= 0;
			// NOWAIT makes this select fail at once with an SQLException if another session holds
			// the row lock, instead of blocking.
			sqlStr 					= "select chart_file from chart where chart_name = ? for update nowait";
			pStatement  			= ( PreparedStatement )conn.prepareStatement( sqlStr );
			pStatement.setString( 1, chartName );
			rslt 					= pStatement.executeQuery( );
		
			rslt.next( );
			chart 					= rslt.getBlob( 1 );
			rslt.close( );
			rslt 					= null;
			pStatement.close( );
			pStatement 				= null;
		
			out 					= chart.setBinaryStream( chart.length( ) );
			out.write( input, 0, input.length );
			out.close( );
			out 					= null;
		}
		catch( IOException ex )
		{
			// Only the message is carried over; the IOException is not attached as the cause.
			throw  new SQLException( ex.getMessage( ) );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			if( rslt != null )
				try{ rslt.close( ); } catch( SQLException ex){}
		
			if( pStatement != null )
				try{ pStatement.close( ); } catch( SQLException ex){}
		
			if( out != null )
				try{ out.close( ); } catch( IOException ex){}

			if( conn != null )
				try{ conn.close( ); } catch( SQLException ex){}
		}
		
		return chartName;
	}

	/**
	 * Returns all charts keyed by chart name. Errors are printed and swallowed, so a failure
	 * yields an empty or partial table rather than an exception.
	 */
	public Hashtable getCharts( ) throws SQLException
	{
		Hashtable 			htItems 	= new Hashtable( );
		ResultSet 			res			= null;
		CallableStatement 	call		= null;
		CacheConnection		conn		= null;
		
		try
		{
			conn 	= getConnection( );
			call 	= conn.prepareCall( "{call sp_getCharts}" );
			res  	= call.executeQuery( );
			
			while( res.next( ))
			{
				FieldSet item		= new FieldSet( );
				String	 chartName	= res.getString( "chart_name" );
				item.setField( "chartName", chartName );
				item.setField( "title", res.getString( "title" ) );
				item.setField( "subTitle", res.getString( "sub_title" ) );
				item.setField( "description", res.getString( "description" ) );
				item.setField( "procedureName", res.getString( "procedure_name" ) );
				
				// Equal names overwrite each other, keeping the last row.
				htItems.put( chartName, item );
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace( );
		}
		finally
		{
			if( res != null )
				try{	res.close( );		} catch( Exception ex ){ }
		
			if( call != null )
				try{	call.close( );		} catch( Exception ex ){ }
		
			if( conn != null )
				try{	conn.close( );		} catch( Exception ex ){ }
		}
		
		return htItems;
	}

	/**
	 * Loads the title, subtitle, description and the whole chart file for chartName. If no
	 * metadata row exists, those fields stay unset.
	 */
	public FieldSet openChart( String chartName, Vector parameters ) throws SQLException
	{
		Vector     vecData		= null;
		String	   procName		= null;
		Blob       chart 		= null;
		InputStream in			= null;
		ResultSet  res			= null;
		CallableStatement call	= null;
		CacheConnection	conn	= null;
		FieldSet chartData		= new FieldSet( );
		
		try
		{
			conn 		= getConnection( );
			String sqlStat = "select title, sub_title, procedure_name,description from " +  
											"chart where chart_name= ?";
								
			PreparedStatement pStat = (PreparedStatement)conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res		= pStat.executeQuery( );
			
			if( res.next( ) )
			{
				chartData.setField( "title", res.getString( "title" ) );
				chartData.setField( "subTitle", res.getString( "sub_title" ) );
				procName = res.getString( "procedure_name" );
				chartData.setField( "description", res.getString( "description" ) );
			}
			res.close( );
			pStat.clearParameters( );
			
			sqlStat = "select chart_file from chart where chart_name = ?";
			pStat.close( );
			pStat = (PreparedStatement)conn.prepareStatement( sqlStat );
			pStat.setString( 1, chartName );
			res = pStat.executeQuery( );
			res.next( );
			chart 		= res.getBlob( 1 );
			res.close( );
			res 		= null;
			pStat.close( );
			pStat = null;
		
			// The blob is copied into memory in 1024-byte chunks; a 3000-byte file takes three
			// reads of 1024, 1024 and 952 bytes.
			byte [] buff 			= new byte[ 1024 ];
			in 						= chart.getBinaryStream( );
			int count 				= -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream( );
			
			while( ( count  = in.read( buff ) ) != -1 )
				baos.write( buff, 0 , count );
			buff 					= null;
			in.close( );
			
			chartData.put( "chartFile", baos.toByteArray( ) );
			
			//placeholder chart data.
			Number data[] = null;
			vecData = new Vector( );
			data	= new Number[]{1,2,3};
			vecData.add( data );
			
			data	= new Number[]{1,2,3};
			vecData.add( data );
			
			data	= new Number[]{1,2,3};
			vecData.add( data );
			
			data	= new Number[]{1,2,3};
			vecData.add( data );
			
			chartData.put( "chartData", vecData );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		catch( IOException ex )
		{
			
		}
		finally
		{
			if( res != null )
				try{ res.close( ); } catch( Exception ex ) { }
		
			if( call != null )
				try{ call.close( ); } catch( Exception ex ) { }
		
			if( conn != null )
				try{ conn.close( ); } catch( Exception ex ) { }
		}
		
		return chartData;
	}

	/**
	 * Deletes the chart by name through sp_deleteChart.
	 */
	public void deleteChart( int userId , String chartName ) throws SQLException
	{
		CallableStatement 	call	= null;
		CacheConnection		conn	= null;
		
		try
		{
			conn 	= getConnection( );
			call 	= conn.prepareCall( "{call sp_deleteChart(?)}" );
			call.setString( 1, chartName );
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try{ call.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
			try{ conn.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
		}
	}

/**
 * Does nothing; pages are neither stored nor copied.
 */
public void setDocumentPages( long docId, boolean saveToDB, long clientId, String clientName,
                                  Vector<inPage> pages, String sSourcePath, String sTargetPath, 
                                  int ChunkSize, String userhost, String serverMachine, int clientID,String params )
                                                      throws SQLException, IOException
    {
	}
    
    public Vector<inPage> getDocumentPages(long docId, long versionId, String userhost, String serverMachine, int userID, String params) throws SQLException
	{
		return null;
	}

    public boolean pageHasThumb( long pageStorageId ) throws SQLException
	{
		return false;
	}

    public boolean pageHasAnn( long pageStorageId ) throws SQLException
	{
		return false;
	}

    public String getStorageFileName( long storageId ) throws SQLException
	{
		return "";
	}

    public int getNodeLevel( int NodeID ) throws SQLException
	{
		return 0;
	}
	
	public int getDocRole(long docID , long userID)throws SQLException
	{
		return 0;
	}
	
	/**
	 * Returns -1, while the neighbouring role lookups return 0.
	 */
	public int getAdminRole(int userId,int nodeId)throws SQLException
	{
		return -1;
	}
	
	public boolean isAdminUser( int userID )
	{
		return false;
	}
	
	public Vector getNodedeletedDocuments( int userId,int parentID )throws SQLException
	{
		return null;
	}
	
	public Vector getLibraries( ) throws SQLException, IOException
	{
		return null;
	}
	
	public void updateNodePath( int nodeID, String path ) throws SQLException
	{
		
	}
	
	public String getDocumentSavePath( long docId ) throws SQLException
	{
		return "";
	}
	
	public String getNodeSavePath( long docId ) throws SQLException
	{
		return "";
	}
	
	public ACL getACL( Principle p, DndObject o ) throws SQLException 
	{
		return null;
	}
	public Hashtable<Integer, Integer> getPrinciplePermissions( Principle p, DndObject o ) throws SQLException 
	{
		return null;
	}
	
	public Vector<Privilage> getPrivilages( ) throws SQLException 
	{
		return null;
	}
	
	public void setACL( ACL acl, DndObject o ) throws SQLException 
	{
		
	}
	
	public int getObjectPermission( long objid, int objtype, int princid, int princtype, int privid ) throws SQLException
	{
		return 0;
	}
	public int getPrinciplePermission( int princid, int princtype, int privid ) throws SQLException
	{
		return 0;
	}

	 /**
	  * Calls sp_purgeDocument with document ID, client host, server machine, user and params, in
	  * that order.
	  */
	 public void purgeDocument( long documentID , String sDocSavePath , String userhost, String serverMachine, int userID, String params ) throws SQLException
	{
		CallableStatement 	call	= null;
		CacheConnection		conn	= null;
		
		try
		{
			conn 	= getConnection( );
			call 	= conn.prepareCall( "{call sp_purgeDocument(?,?,?,?,?)}" );
			call.setLong( 1, documentID );
			call.setString( 2, userhost );
			call.setString( 3, serverMachine );
			call.setInt( 4, userID );
			call.setString( 5, params );
			call.execute( );
		}
		catch( SQLException ex )
		{
			ex.printStackTrace( );
			throw ex;
		}
		finally
		{
			try{ call.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
			try{ conn.close( ) ; } catch( Exception ex ){ ex.printStackTrace( ); } 
		}
	}
	
	public Vector getNodeDocuments( int userId, int nodeID, int sortColumn, boolean showUnreachableDocs ) throws SQLException 
	{
		return null;
	}
	
	public Vector getUserActivity( int userId, String dateFrom, String dateTo ) throws SQLException
	{
		return null;
	}
	
	public Vector getDocumentHistory( String sDocumentUser, String dateFrom, String dateTo ) throws SQLException
	{
		return null;
	}

	public Vector getUserProductivity( int userId, String dateFrom, String dateTo ) throws SQLException
	{
		return null;
	}
	
	public void audit( int opId, long docId, long clientId, String userhost, String serverMachine, String params,long userid ) throws SQLException
	{
		
	}
	
	public void formDesignerWrite( int docType, String inner, String outer, String xml ) throws SQLException, IOException
	{ 
		
	}
	
	public int createDocType( inDocumentType docType ) throws SQLException
	{
		return 0;
	}

	public Vector<LookupItem> getLookupData( int index_id ) throws SQLException
	{
		return null;
	}

	public Vector<TreeLookupItem> getTreeLookupData( int index_id, long pid ) throws SQLException
	{
		return null;
	}
}
