package com.zendano.dbactions;

import com.zendano.incommon.DocInfo;
import com.zendano.incommon.JobInfo;
import com.zendano.incommon.Module;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.WorkFlow2;
import com.zendano.incommon.inDocument;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Data access through stored procedures, each called over a CacheConnection from getConnection().
 * Every query method gets its own connection and closes the result set, then the statement, then
 * the connection in its finally block. Methods with no procedure behind them return null (Vector)
 * or "" (String).
 */
public class MaxDBManager extends DBManager   {
		
	/**
	 * This catches every Exception, prints it and returns what was collected so far, so it never
	 * throws despite its signature. A failure partway through the rows gives a shortened list, and
	 * a failure before the query gives an empty one.
	 */
	@Override
	public Vector getRoles () throws SQLException
	{
		java.sql.ResultSet rs = null ;
		
		CallableStatement cs = null ;
		CacheConnection con = null ;
		Vector results = new Vector () ;
		int roleID ;
		int role ;
		String roleName ;
		RoleInfo roleInfo ;
		
		try
		{
			con = getConnection ();
			cs	= con.prepareCall("{call sp_getRoles}");
			
			rs = cs.executeQuery();
			
			results = new Vector () ;
					
			while ( rs.next() )
			{
				roleID 		= rs.getInt	("role_id") ;
				role		= rs.getInt	("role") ;
				roleName	= rs.getString ("roleName");			
				
				// A null role name becomes "" so RoleInfo never holds a null name.
				if( roleName == null )
					roleName = "" ;
					
				roleInfo = new RoleInfo (roleID, role, roleName );
				results.add( roleInfo );
				
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		finally
		{
			if(rs!=null)
			{
				try
				{
					rs.close();
				}
				catch(Exception ex){}
			}
			if(cs != null)
			{
				try
				{
					cs.close();
					cs = null ;
				}
				catch(Exception ex){}
			}
			// If getConnection() threw, con is still null here. The NullPointerException from
			// close() is caught and printed, so the first error is the one that reaches the
			// caller.
			try
			{
				con.close();
				con		= null ;
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return results ;
	}
	
	
	@Override
	public Vector getFavorites(int userid) throws SQLException
	{
		Vector results = new Vector();
		
		// The Vector allocated above is thrown away, and the caller gets exactly what
		// Sp_GetFavorites returns. The other methods here that delegate to an Sp_ method behave
		// the same way.
		results = Sp_GetFavorites(userid);
		
		return results ;
	}	/// getFavorites
	


	@Override
	public Vector getStorageInfo(long docID, int userID) throws SQLException
	{
		Vector vecStorageInfo = new Vector ();
		
		vecStorageInfo = Sp_GetStorageInfo(docID, userID);
		
		return vecStorageInfo ;
	}	/// getStorageInfo
	
	@Override
	public Vector getHistory(int userid) throws SQLException
	{
		Vector results = new Vector();
		
		results = Sp_GetHistory(userid);
		
		return results ;
	}	/// getHistory

	
	/**
	 * This returns null, not an empty Vector, so callers must check for null before iterating. The
	 * same holds for every other Vector method here whose body is only "return null".
	 */
	@Override
	public Vector getRelativeUserInfo (int userId) throws SQLException
	{
		return null ;
	}	/// getRelativeUserInfo
	
	
	@Override
	public Vector getRelativeGroupsInfo (int userId)  throws SQLException
	{
		return null ;
	}	/// getRelativeGroupsInfo
	
	
	@Override
	public Vector  getDoctypeAllGroupAllowed (int doctypeId) throws SQLException
	{
		return null;
	}	/// getDoctypeAllGroupAllowed
	
	
	@Override
	public Vector getDoctypeAllUserAllowed (int doctypeId) throws SQLException
	{
		return null ;
	}	/// getDoctypeAllUserAllowed
	
	
	/**
	 * Only the first row is read. If the procedure returns no row, the first getter throws
	 * SQLException, which is printed and rethrown after cleanup.
	 */
	@Override
	public DocInfo getDocumentInfo (long docId , long versionId,int userId) throws SQLException
	{
		
		DocInfo docInfo			= null ; 
		java.sql.ResultSet rs	= null ;
		CallableStatement cs	= null ;
		CacheConnection c		= null ;
		//	run the sp to get document info
		try
		{
			c		= this.getConnection ();
			cs 		= c.prepareCall ( "{call sp_getdocumentInfo(?,?)}" ) ;
			
			cs.setLong 	( 1 , docId 	) ;
			cs.setInt 	( 2 , userId 	) ;
			
			cs.execute();
			
			rs = cs.executeQuery();
			rs.next();
			
			String path			= rs.getString	( "path" ) ;
			String docName		= rs.getString	( "document_name" );
			String desc			= rs.getString	( "description" );
			String docTypeName	= rs.getString	( "doctype_name" );
			String userName 	= rs.getString	( "user_name" ) ;
			// A missing user name becomes "" so DocInfo never gets a null user name.
			if ( userName == null )
				userName = "" ;
			int creatorID		= rs.getInt		( "creator_id" );
			String createDate	= rs.getString	( "create_date" );
			String modified		= rs.getString	( "modification_date" );
			int docTypeID		= rs.getInt		( "doctype_id" );
			int pageCount		= rs.getInt		( "pagecount" );
			int role			= rs.getInt		( "role" );
			
			docInfo = new DocInfo ( docName , desc , docTypeName , userName , 
								creatorID , createDate , modified , docTypeID , pageCount, role );
            // The folder path is not a constructor argument, so it is set on the built object.
            docInfo.setFolderPath( path );

		}
		catch (SQLException ex )
		{
			ex.printStackTrace();
			throw ex  ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
					rs = null ;
				}catch ( Exception ex )
				{
					//	absorb this exception, we're done with it
				}
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception ex )
				{
					//	let it go, man ...
				}
			}
			try
			{
				c.close();
				c = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return docInfo ;
	}
        
	/**
	 * Only the first row is read. With no row, the getter throws SQLException, which is printed
	 * and rethrown. A null RoleName is passed to RoleInfo as is and is not replaced with "".
	 */
	@Override
	public RoleInfo getRoleInfo (int roleId) throws SQLException
	{
		
		RoleInfo roleInfo		= null ; 
		java.sql.ResultSet rs	= null ;
		CallableStatement cs	= null ;
		CacheConnection c		= null ;
		//	run the sp to get role info
		try
		{
			c		= this.getConnection ();
			cs 		= c.prepareCall ( "{call sp_getRole(?)}" ) ;
			
			cs.setInt 	( 1 , roleId 	) ;
			
			rs = cs.executeQuery();
			rs.next();
			int role			= rs.getInt( "Role" );
			String roleName 	= rs.getString( "RoleName" );
			
			roleInfo = new RoleInfo ( roleId , role, roleName );
		}
		catch (SQLException ex )
		{
			ex.printStackTrace();
			throw ex  ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
					rs = null ;
				}catch ( Exception ex )
				{
					//	absorb this exception, we're done with it
				}
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception ex )
				{
					//	let it go, man ...
				}
			}
			try
			{
				c.close();
				c = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return roleInfo ;
	}
	
	
	/**
	 * Returns one entry per row in result order, duplicates included, and an empty Vector when the
	 * user has no machines. A null machine_name is added as null.
	 */
	@Override
	public Vector getUserMachines (String userName) throws SQLException
	{
		Vector machines = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con = getConnection ();
			cs	= con.prepareCall("{call sp_getUserMachines(?)}");

			machines = new Vector () ;

			cs.setString (1 , userName ) ;

			rs = cs.executeQuery();

			String tempMachine ;

			while (rs.next())
			{
				tempMachine = rs.getString("machine_name");
				machines.addElement( tempMachine );
			}//while ends

			// The finally block still runs before the caller receives this Vector, so the
			// connection is closed by then.
			return machines ;

		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				// This is the only method that checks isClosed() before closing. If con is null,
				// the NullPointerException is caught and printed.
				if ( ! con.isClosed () )
					con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}




	@Override
	public Vector getMachineUsers(String machineName) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetUsers(int wFId) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetPendingDocuments(int wFId, int userId) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetWorkFlows() throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetDocTypes(int wFId) throws SQLException
	{
		return null;
	}
	
	
	@Override
	public Vector wFGetUserActiveSubs (int wfID , int userId) throws SQLException
	{
		return null;
	}
	
	
	/**
	 * The inDocument is built from the current row of rs, so rs.next() must come first. With no
	 * row, getString throws SQLException, which is printed and rethrown.
	 */
	@Override
	public inDocument getDocument (long docID, long versionID, int userID) throws SQLException
	{
		inDocument doc 		= null ;
		ResultSet rs 		= null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;
		
		try
		{
			con = this.getConnection() ;
			cs	= con.prepareCall ( "{call sp_getDocument(?)}");
			cs.setLong( 1 , docID ) ;
			
			rs = cs.executeQuery();
			rs.next();
            String path			= rs.getString	( "path" ) ;
			doc	= new inDocument(rs , 0 , 0L );
            doc.setFolderPath( path );
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if ( rs != null )
			{
				try{rs.close();}
				catch ( Exception ex ) {}
			}
			if ( cs != null )
			{
				try{cs.close();}
				catch ( Exception ex ) {}
			}
			if ( con != null )
			{
				try
				{
					rs.close();
					rs = null ;
				}
				catch ( Exception ex ){}
			}
			try
			{
				con.close();
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}
		return doc ;
	}
	
	
	@Override
	public Vector wfIsWorkFlowMember (int userID) throws SQLException
	{
		return null;
	}//wfIsWorkFlowMember  ends
	
	
	@Override
	public Vector getUserTasks (int userId) throws SQLException
	{
		return null;
	}//getUserTasks  ends
	
	
	@Override
	public Vector getNewTasks(int taskId, int userId) 
		throws SQLException
	{
		return null;
	}//getNewTasks ends
	
	
	@Override
	public Vector getDocLinks(long docId, int userId) throws SQLException
	{
		Vector docLinks = new Vector ();
		
		docLinks = Sp_GetDocLinks(docId, userId);
		
		return docLinks ;
	}	/// getDocLinks
	
	@Override
	public Vector wfGetUnusedDocTypes(int userId)  throws SQLException
	{
		Vector vecUnusedDocTypes = new Vector();

		vecUnusedDocTypes = Sp_WFGetUnusedDoctypes (userId);
		
		return vecUnusedDocTypes ;
	}	/// wfGetUnusedDocTypes
	
	
	@Override
	public Vector wFGetPendingTasks(int wfId, int jobId) throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wFGetNewPendingTasks(int wfId, int pendingOrder, int taskId) 
		throws SQLException
	{
		return null;
	}
	
	@Override
	public Vector wFGetNextUsers(int taskId) throws SQLException 
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetSynchronizingTasks (int jobId)  throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetJobs() throws SQLException 
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetWorkFlowJobs(int wfId)    throws SQLException
	{
		return null ;
	}
	
	
	/**
	 * Returns "" rather than null, as do the three formDesignerRead methods below. Callers get an
	 * empty string and no null check is needed.
	 */
	@Override
	public  String getFormDesignerXML (int docType)
        throws SQLException
    {
        return "";
    }
	
	
	  @Override
	  public String formDesignerReadXML( int doctypeID )
        throws SQLException , IOException
    {
        return "" ;
    }
	
	
    @Override
    public String formDesignerReadInnerHtml( int doctypeID )
        throws SQLException , IOException
    {
        return "" ;
    }
	
	
    @Override
    public String formDesignerReadOuterHtml( int doctypeID )
        throws SQLException , IOException
    {
        return "" ;
    }
	
	
	@Override
	public Vector getFormDesignerDocTypes ()
		throws SQLException
	{
		Vector FDDocTypes = new Vector();
		
		FDDocTypes = Sp_GetFormDesignerDoctypes ();
		
		return FDDocTypes;
	}	/// getFormDesignerDocTypes
	
	
	@Override
	public Vector wFGetJobUsers(int wFId, int JobId)  throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wFPendTask(int taskId) throws SQLException 
	{
		return null;
	}

	
	@Override
	public Vector wFGetDocTypeWorkFlows (int docTypeId) throws SQLException
	{
		return null ;
	}
	
	
	@Override
	public Vector wfGetAllDoctypes() throws SQLException
	{
		return null;
	}
	
	public static int getcode()
	{
		return 1;
	}
        
        @Override
        public Vector getNodeChildern( int nodeId)  throws SQLException {
		Vector nodeChildren = new Vector();

		nodeChildren = Sp_GetNodeChildern (nodeId);
		
		return nodeChildren;
	}

        @Override
        public Vector wFGetJobWorkFlows( int jobId ) throws SQLException {
        return null ;
    }

	@Override
	public Vector getDocumentTypes() throws SQLException 
	{
		Vector docTypes = new Vector () ;

		docTypes = Sp_GetDocTypes ( 2 ) ;
		
		return docTypes ;
	}	/// getDocumentTypes
    
	
	@Override
	public Vector getDocParentLinks
			(
				long  docId,
				int userId
			)
							throws SQLException
	{
		Vector parentLinks = new Vector ();
		
		parentLinks = Sp_GetDocParentLinks (docId , userId);
		
		return parentLinks ;
	}	/// getDocParentLinks


	@Override
	public Vector wfGetUserWorkFlows(int userId)   throws SQLException
	{
		return null ;
	}

	/**
	 * Lists every machine with no user filter and reads the same machine_name column as
	 * getUserMachines. Returns an empty Vector when there are no rows.
	 */
	@Override
	public Vector getHosts() throws SQLException
	{
		Vector hosts = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs	= null ;
		CacheConnection con		= null ;

		try
		{
			con = getConnection ();
			cs = con.prepareCall ("{call sp_getMachines}");
			rs = cs.executeQuery();
			hosts = new Vector () ;
			while ( rs.next() )
			{
				String host = rs.getString("machine_name" );
				hosts.add ( host );
			}
		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return hosts ;
	}		// getHosts

@Override
public Vector wF2GetDocTypes
			(
				int wFId,
				int userId
			)
					throws SQLException
	{
		Vector docTypes = new Vector () ;

		docTypes = Sp_WF2GetDoctypes ( wFId , userId ) ;

		return docTypes ;
	}		// wF2GetDocTypes
	
	@Override
	public Vector wF2GetNewTasks
			(
				int taskId,
				int userId
			)	
				throws SQLException
	{
		return null ;
	}

    @Override
    public Vector wF2GetUnusedDocTypes()    throws SQLException
	{
		return null ;
	}

    /**
     * Collects user_id values as Integer objects in result order and returns an empty Vector when
     * no row comes back. A SQL NULL id becomes 0 through getInt.
     */
    @Override
    public Vector wF2PendTask(int taskId)  throws SQLException
    {
        Vector userIds = new Vector () ;
		java.sql.ResultSet rs	= null ;
		CallableStatement cs	= null ;
		CacheConnection c		= null ;
		
		try
		{
			c		= this.getConnection ();
			cs 		= c.prepareCall ( "{ call sp_WF2PendTask(?)}" ) ;
			cs.setInt ( 1 , taskId );
			rs		= cs.executeQuery();
			
			int uId = 0 ;
			while ( rs.next () )
			{
				uId = rs.getInt ( "user_id" ) ;
				userIds.add ( new Integer (uId ));
			}			
		}
		catch (SQLException ex )
		{
			ex.printStackTrace();
			throw ex  ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
					rs = null ;
				}catch ( Exception ex )
				{
					//	absorb this exception, we're done with it
				}
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception ex )
				{
					//	let it go, man ...
				}
			}
			try
			{
				c.close();
				c = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return userIds ;
    }		// wF2PendTask
	
	@Override
	public Vector wF2GetPendingTasks
			(
				int wfId,
				int jobId
			)
				throws SQLException
	{
		return null ;		
	}		// wF2GetPendingTasks
	
	@Override
	public Vector wF2GetNewPendingTasks
			(
				int wfId,
				int pendingOrder,
				int taskId
			)
				throws SQLException
	{
		return null ;		
	}		// wF2GetNewPendingTasks
	
	@Override
	public Vector wF2GetNextUsers ( int taskId ) throws SQLException 
	{
		Vector nextusers = new Vector () ;

		nextusers = Sp_WF2GetNextJobUsers ( taskId ) ;

		return nextusers ;
	}		// wF2GetNextUsers
	
	@Override
	public Vector wF2GetSynchronizingTasks ( int jobId ) throws SQLException
	{
		return null ;
	}		// wF2GetSynchronizingTasks
	
	/**
	 * Builds one JobInfo per row from job_id and description. A null description is passed through
	 * unchanged.
	 */
	@Override
	public Vector wF2GetJobs() throws SQLException 
	{  
		Vector jobs = new Vector () ;
                java.sql.ResultSet rs = null ;
                    CallableStatement cs= null ;
                    CacheConnection con = null ;

            try
            {
                    con = getConnection () ;
                    cs	= con.prepareCall("{call sp_wf2getJobs}");

                    rs = cs.executeQuery();

                    while ( rs.next() )
                    {
                        int jobId = rs.getInt( "job_id" );
                        String desc = rs.getString( "description" );
                        JobInfo j = new JobInfo(jobId,desc);
                        jobs.add(j);
                    }//while ends
            }
            catch (SQLException ex)
            {
                    ex.printStackTrace();
                    throw ex ;
            }
            finally
            {
                    if (rs!=null)
                    {
                            try{rs.close();}catch(Exception ex){}
                    }
                    if(cs != null)
                    {
                            try{cs.close();cs = null ;}catch(Exception ex){}
                    }
                    try
                    {
                            con.close();
                            con = null ;
                    }
                    catch (Exception ex)
                    {
                            ex.printStackTrace();
                    }
            }
            return jobs;
	} // wF2GetJobs ends

	@Override
	public Vector wF2GetJobUsers(int wFId, int JobId)  throws SQLException
	{
		return null ;
	}
	
	@Override
	public Vector wF2GetDocTypeWorkFlows (int docTypeId) throws SQLException
	{
		return null ;
	}
    
	@Override
	public Vector wF2GetAllDoctypes() throws SQLException {
		return null;
	}
	
	/**
	 * One WorkFlow is built from each row while rs is positioned on it, so the constructor must
	 * read only the current row.
	 */
	@Override
	public Vector wF2GetJobWorkFlows(int jobId)  throws SQLException {
		Vector wfs = new Vector () ;
                java.sql.ResultSet rs = null ;
                    CallableStatement cs= null ;
                    CacheConnection con = null ;
            try
            {
                con = getConnection () ;
                cs	= con.prepareCall("{ call sp_WF2GetJobWorkFlows(?)}");
                cs.setInt(1, jobId);
                rs = cs.executeQuery();

                wfs = new Vector () ;
                while (rs.next())
                {
                    WorkFlow w = new WorkFlow (rs);
                    wfs.addElement( w );
                }
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
                throw ex ;
            }
            finally
            {
                if (rs!=null)
                {
                    try{rs.close();}catch(Exception ex){}
                }
                if(cs != null)
                {
                    try{cs.close();cs = null ;}catch(Exception ex){}
                }
                try
                {
                    con.close();
                    con = null ;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }// finally ends
		return wfs ;
	}// wF2GetJobWorkFlows ends
	
	@Override
	public Vector wF2GetUserWorkFlows(int userId) throws SQLException
	{
		Vector userWFs = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con		= this.getConnection ();
			cs		= con.prepareCall ("{call sp_WF2Isuser(?)}");
			cs.setInt (1 , userId );
			rs		= cs.executeQuery();

			userWFs = new Vector () ;

			int wfID = 0 ;
			String wfName = "" ;
			int jobOrder = 0 ;
			int jobId = 0 ;
			int doctypeId  = 0 ;
			String doctypeName  = "" ;
			boolean timed = false ;
			UserWorkFlow uw = null ;
			
			// jobId and jobOrder are set to 1 for every row because no job columns are read from
			// this result. Each UserWorkFlow therefore carries job 1, order 1.
			while ( rs.next () )
			{
				wfID = rs.getInt ( "wf_id" );
				// A SQL NULL gives a null name. A non-string column value throws
				// ClassCastException, which the SQLException handler does not catch, so it reaches
				// the caller after cleanup.
				wfName = ( String ) rs.getObject ( "wf_description" );
				jobId = 1 ;
				jobOrder = 1 ;
				doctypeId = rs.getInt( "docType_id" );
				doctypeName = ( String ) rs.getObject ( "docType_name" );
				// A SQL NULL istimed reads as false.
				timed = rs.getBoolean ( "istimed" );
				
				uw = new UserWorkFlow ( wfID , jobId , jobOrder );
				uw.setWfName ( wfName );
				uw.getDocType().setId ( doctypeId );
				uw.getDocType().setName ( doctypeName );
				uw.getDocType().setTimed ( timed );
				
				userWFs.add ( uw );
			}
		}
		catch ( SQLException ex )
		{
			ex.printStackTrace() ;
			throw ex ;
		}
		finally
		{
			if ( rs != null )
			{
				try {
					rs.close();
				}
				catch ( Exception ex )
				{
					//	absorb this exception
				}
				
			}
			if ( cs != null )
			{
				try {
					cs.close();
					cs = null ;
				}
				catch ( Exception execp )
				{
					//	absorb this exception too
				}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch ( Exception ex ) 
			{
				ex.printStackTrace();
			}
		}
		return userWFs ;
	}		//	wF2GetUserWorkFlows
	
	
	@Override
	public Vector wF2GetUsers (int wFId) throws SQLException
	{
		Vector users = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con = getConnection () ;
			cs	= con.prepareCall("{call sp_WF2GetUsers(?)}");
			cs.setInt (1 , wFId ) ;
			rs	= cs.executeQuery();

			users = new Vector () ;
			UserInfo uInfo = null ;

			int userID = 0 ;
			String userName = "" ;
			int nodeID = 0 ;
			boolean locked = false ;

			while ( rs.next() )
			{
				userID = rs.getInt ( "user_id" );
				userName = rs.getString ( "user_name" );
				if ( userName == null )
					userName = "" ;
				// nodeID stays 0 and locked stays false for every user, since only user_id and
				// user_name come from the procedure.
				uInfo = new UserInfo ( userName , userID , nodeID , locked );
				users.add ( uInfo );
			}// while ends
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return users ;
	}		// WF2Getusers

	@Override
	public Vector wF2GetUserActiveSubs
			(
				int wfID,
				int userId
			)
							throws SQLException
	{
		return null ;
	} 	/// wF2GetUserActiveSubs

	/**
	 * One WorkFlow2 is built per row from the positioned ResultSet, in result order.
	 */
	@Override
	public Vector wF2GetWorkFlows()  throws SQLException
	{
		Vector wfs  = new Vector () ;
		java.sql.ResultSet rs = null ;
		CallableStatement cs= null ;
		CacheConnection con = null ;

		try
		{
			con = getConnection () ;
			cs	= con.prepareCall("{call sp_WF2GetWorkFlows}");

			rs = cs.executeQuery();

			wfs = new Vector () ;

			WorkFlow2 w;


			while ( rs.next() )
			{
				w = new WorkFlow2 ( rs );
				wfs.add ( w );
			}//while ends
		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				con.close();
				con = null ;
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}	//	finally ends
		return wfs ;
	} //wF2GetWorkFlows


	/**
	 * Runs sp_initDB1 and reads no result from it.
	 */
	@Override
	public void initDB(String dbName)  throws SQLException, IOException
	{ 
		CallableStatement cs	= null ;
		CacheConnection con		= null ;
		
		try
		{
			con	= this.getConnection() ;
			cs	= con.prepareCall ( "{call sp_initDB1}" ) ;
			cs.execute(); 
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			throw ex ;
		}
		finally
		{
			// cs is closed without a null check. If getConnection or prepareCall failed, the
			// NullPointerException is printed and the SQLException is still the one thrown.
			try
			{
				cs.close();
			}catch (Exception ex ){ex.printStackTrace();}
			try
			{
				con.close();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}	//initDB ends


	/**
	 * One Module is built from each row while rs is positioned on it. Returns an empty Vector when
	 * the procedure yields no rows.
	 */
	@Override
	public Vector getCaptureModules () throws SQLException
	{
		Vector modules = new Vector();
		java.sql.ResultSet rs 	= null ;
		CallableStatement cs	= null ;
		CacheConnection cda		= null ;
		
		try 
		{
			cda = this.getConnection() ;
			cs  = cda.prepareCall ("{call sp_getCaptureWizzard(?)}");
			cs.setInt(1,-1);
			rs  = cs.executeQuery();
			
			modules = new Vector();
			
			while ( rs.next () )
			{
				Module m = new Module ( rs ) ;
				modules.add ( m ) ;
			}
		}//try ends
		catch (SQLException ex)
		{
			ex.printStackTrace() ;
			throw ex ;
		}
		finally
		{
			if (rs!=null)
			{
				try{rs.close();}catch(Exception ex){}
			}
			if(cs != null)
			{
				try{cs.close();cs = null ;}catch(Exception ex){}
			}
			try
			{
				cda.close();
				cda		= null ;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return modules ;
	}		// getCaptureModules

	
	
}
