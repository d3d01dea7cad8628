package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.StorageInfo;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

public class MaxDBManager extends DBManager
{
  //----------------------------------------------------------------------------------------------------
  // get the previous page of log entries, before the given log operation id
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetLogPrevPage( int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum, int firstopid) throws SQLException
{
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();
    Vector params = new Vector();
    String statement = "select top 100 sp_getUserNamea(a.user_id) userName, sp_getOperationName(a.op_id) operationName, a.* from log where op_id < " + firstopid;

    if ( opid != -1 )
    {
      statement += " and op_id = " + opid;
    }

    if ( param != null && !"".equals( param ) )
    {
      statement += " and parameter like ?";
      params.add( "%" + param + "%" );
    }
    if ( userid != -1 )
    {
      statement += " and user_id = " + userid;
    }
    if ( userhost != null && !"".equals( userhost ) )
    {
      statement += " and userhost like ?";
      params.add( "%" + userhost + "%" );
    }
    if ( serverhost != null && !"".equals( serverhost ) )
    {
      statement += " and serverhost like ?";
      params.add( "%" + serverhost + "%" );
    }
    if ( fdate != null && !"".equals( fdate ) )
    {
      statement += " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
      params.add( fdate );
    }
    if ( tdate != null && !"".equals( tdate ) )
    {
      statement += " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
      params.add( tdate );
    }

    statement += " order by log_id desc";

    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( statement );
      for ( int p = 0; p < params.size(); p++ )
      {
        pStatement.setString( p + 1, ( String ) params.get( p ) );
      }
      res = pStatement.executeQuery();

      int itemID;
      FieldSet item;
      Vector vec = new Vector();
      while ( res.next() )
      {
        item = new FieldSet();
        itemID = res.getInt( "log_id" );
        item.setField( "logID", itemID );
        item.setField( "logDate", res.getString( "log_date" ) );
        item.setField( "opID", res.getInt( "op_id" ) );
        item.setField( "operationName", res.getString( "operationName" ) );
        item.setField( "parameters", res.getString( "PARAMETERS" ) );
        item.setField( "serverMachine", res.getString( "SERVERMACHINE" ) );
        item.setField( "userName", res.getString( "userName" ) );
        item.setField( "userID", res.getInt( "user_id" ) );
        item.setField( "done", res.getInt( "done" ) );
        item.setField( "userHost", res.getString( "USERHOST" ) );
        vec.add( item );
      }

      for ( int i = vec.size() - 1; i >= 0; i-- )
      {
        item = new FieldSet();
        item = ( FieldSet ) vec.get( i );
        itemID = item.getInteger( "logID" );
        hash.put( itemID, item );
      }

    }
    catch ( SQLException ex )
    {
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
    }

    return hash;

  }

  //----------------------------------------------------------------------------------------------------
  // get the last page of log entries
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetLogLastPage( int opid, String param, int userid, String userhost, String serverhost, String fdate, String tdate, int pagnum) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    Hashtable hash = new Hashtable();

    try
    {
      conn = this.getConnection();

      String st = "select count(*) from log";
      pStatement = conn.prepareStatement( st );
      res = pStatement.executeQuery();

      int res1 = 0;
      int cnt = 0;
      if ( res.next() )
      {
        cnt = res.getInt( 1 );
      }

      // size of the last page, with pages of 100 entries
      res1 = cnt % 100;
      if ( res1 == 0 )
      {
        res1 = 100;
      }

      Vector params = new Vector();
      String statement = "select top " + ( res1 ) + " sp_getUserNamea(a.user_id) userName, " + "sp_getOperationName(a.op_id) operationName, a.* from log where 2>1 ";

      if ( opid != -1 )
      {
        statement += " and op_id = " + opid;
      }

      if ( param != null && !"".equals( param ) )
      {
        statement += " and parameter like ?";
        params.add( "%" + param + "%" );
      }
      if ( userid != -1 )
      {
        statement += " and user_id = " + userid;
      }
      if ( userhost != null && !"".equals( userhost ) )
      {
        statement += " and userhost like ?";
        params.add( "%" + userhost + "%" );
      }
      if ( serverhost != null && !"".equals( serverhost ) )
      {
        statement += " and serverhost like ?";
        params.add( "%" + serverhost + "%" );
      }
      if ( fdate != null && !"".equals( fdate ) )
      {
        statement += " and timestamp(fn_dateformat(log_date)) >= timestamp(fn_dateformat(?))";
        params.add( fdate );
      }
      if ( tdate != null && !"".equals( tdate ) )
      {
        statement += " and timestamp(fn_dateformat(log_date)) <= timestamp(fn_dateformat(?))";
        params.add( tdate );
      }

      statement += " order by log_id desc";

      pStatement = conn.prepareStatement( statement );
      for ( int p = 0; p < params.size(); p++ )
      {
        pStatement.setString( p + 1, ( String ) params.get( p ) );
      }
      res = pStatement.executeQuery();

      int itemID;
      FieldSet item;
      Vector vec = new Vector();
      while ( res.next() )
      {
        item = new FieldSet();
        itemID = res.getInt( "log_id" );
        item.setField( "logID", itemID );
        item.setField( "logDate", res.getString( "log_date" ) );
        item.setField( "opID", res.getInt( "op_id" ) );
        item.setField( "operationName", res.getString( "operationName" ) );
        item.setField( "parameters", res.getString( "PARAMETERS" ) );
        item.setField( "serverMachine", res.getString( "SERVERMACHINE" ) );
        item.setField( "userName", res.getString( "userName" ) );
        item.setField( "userID", res.getInt( "user_id" ) );
        item.setField( "done", res.getInt( "done" ) );
        item.setField( "userHost", res.getString( "USERHOST" ) );
        vec.add( item );
      }

      for ( int i = vec.size() - 1; i >= 0; i-- )
      {
        item = new FieldSet();
        item = ( FieldSet ) vec.get( i );
        itemID = item.getInteger( "logID" );
        hash.put( itemID, item );
      }

    }
    catch ( SQLException ex )
    {
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
    }

    return hash;

  }

  //----------------------------------------------------------------------------------------------------
  // get unallocated reports
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetUnallocatedReports(int userid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;

    Hashtable hash = new Hashtable();
    
    String statement = "select a.report_id, a.report_name, b.user_name, sp_getReportSecurity(a.report_id, " + userid + ") role " + 
                       " from report a   left outer join users b on a.creator_id = b.user_id" +
                       " where ecms_reports.sp_getReportSecurity(a.report_id, " + userid + ") > 0 " +
                       " and a.report_id not in (select report_id from report_desc)";

    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( statement );
      res = pStatement.executeQuery();

      while ( res.next() )
      {
        FieldSet report = new FieldSet();
        report.setField("reportID",res.getInt("REPORT_ID"));
        report.setField("reportName",res.getString("REPORT_NAME"));
        report.setField("userRole",res.getInt("role"));
        report.setField("reportCreator",res.getString("user_name"));

        hash.put( res.getInt("REPORT_ID"), report );
      }
    }
    catch ( SQLException ex )
    {
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return hash;
  }

  //----------------------------------------------------------------------------------------------------
  // get an allocated report
  //----------------------------------------------------------------------------------------------------
  public Hashtable Sp_GetAllocatedReport(int userid, int reportid) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;

    Hashtable hash = new Hashtable();
    
    String statement = "select a.report_id, a.report_name, b.user_name, sp_getReportSecurity(a.report_id, " + userid + ") role " + 
                       " from report a   left outer join users b on a.creator_id = b.user_id" +
                       " where ecms_reports.sp_getReportSecurity(a.report_id, " + userid + ") > 0 " + 
                       " and a.report_id = " + reportid;

    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( statement );
      res = pStatement.executeQuery();

      while ( res.next() )
      {
        FieldSet report = new FieldSet();
        report.setField("reportID",res.getInt("REPORT_ID"));
        report.setField("reportName",res.getString("REPORT_NAME"));
        report.setField("userRole",res.getInt("role"));
        report.setField("reportCreator",res.getString("user_name"));

        hash.put( res.getInt("REPORT_ID"), report );
      }
    }
    catch ( SQLException ex )
    {
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return hash;
  }

  //----------------------------------------------------------------------------------------------------
  // get info of the storages of a document
  //----------------------------------------------------------------------------------------------------
  public Vector Sp_GetStorageInfo( long documentid, int userid) throws SQLException
  {
    Vector VecReturned = new Vector();
    CacheConnection conn = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    CallableStatement call = null;
    int role = 0;
    int size = 0;

    String qstr = "select storage_id, modification_date, modifier_id, pages, file_id from storage where document_id = " + documentid + " and state<>2";
    
    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( qstr );
      res = pStatement.executeQuery();

      while ( res.next())
      {
        call = conn.prepareCall( "{call sp_getstoragerole(?,?,?)}" );
        call.setLong( 1, res.getInt("storage_id") );
        call.setLong( 2, userid );
        call.registerOutParameter( 3, Types.INTEGER );
        call.execute();
        role = call.getInt( 3 );

        call = conn.prepareCall( "{call sp_getstoragesize(?,?)}" );
        call.setLong( 1, res.getInt("storage_id") );
        call.registerOutParameter( 2, Types.INTEGER );
        call.execute();
        size = call.getInt( 2 );

        StorageInfo storageInfo = new StorageInfo();
        
        storageInfo.setStorageId( res.getInt("storage_id") );
        storageInfo.setModificationDate( res.getString("modification_date") );
        storageInfo.setModifierId( res.getInt("modifier_id") );
        storageInfo.setPages( res.getInt("pages") );
        storageInfo.setFileId( res.getString("file_id") );
        storageInfo.setRole( role );
        storageInfo.setSize( size );

        VecReturned.add( storageInfo );
      }
    }
    catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return VecReturned;
  }

  //----------------------------------------------------------------------------------------------------
  // get the users at or above the caller's level with their role on a storage
  //----------------------------------------------------------------------------------------------------
  public Vector Sp_GetStorageSecurityUsersInfo( long storageid, int userid) throws SQLException
  {
    CacheConnection conn = null;
    CallableStatement call = null;
    PreparedStatement pStatement = null;
    PreparedStatement pStatement1 = null;
    ResultSet res = null;
    ResultSet res1 = null;
    Vector VecReturned = new Vector();
    int userlevel = 0;
    int oldlevel = 0;
    int role = 0;
    String groupname = "";

    try
    {
      conn = this.getConnection();

      call = conn.prepareCall( "{call sp_getuserlevel(?,?)}" );
      call.setLong( 1, userid );
      call.registerOutParameter( 2, Types.INTEGER );
      call.execute();
      oldlevel = call.getInt( 2 );

      String statment = "select user_id,user_name from users where user_id <>" + userid;

      pStatement = conn.prepareStatement( statment );
      res = pStatement.executeQuery();

      groupname = "";
      while ( res.next() )
      {
        call = conn.prepareCall( "{call sp_getuserlevel(?,?)}" );
        call.setLong( 1, res.getInt(1) );
        call.registerOutParameter( 2, Types.INTEGER );
        call.execute();
        userlevel = call.getInt( 2 );

        if( userlevel >= oldlevel )
        {
          call = conn.prepareCall( "{call sp_getstoragerole(?,?,?)}" );
          call.setLong( 1, storageid );
          call.setLong( 2, res.getInt(1) );
          call.registerOutParameter( 3, Types.INTEGER );
          call.execute();
          role = call.getInt( 3 );

          statment = "select group_name from groups where group_id in (select group_id from grouptouser where user_id = " +res.getInt(1) + ")";
          pStatement1 = conn.prepareStatement( statment );
          res1 = pStatement1.executeQuery();

          while( res1.next() )
          {
            groupname += res1.getString(1);
          }

          NodeUser nodeUser = new NodeUser();
          nodeUser.setUserId( res.getInt(1) );
          nodeUser.setUserName( res.getString(2) );
          nodeUser.setGroups( groupname );
          nodeUser.setRole( role );

          VecReturned.add( nodeUser );
        }
      }
    }
    catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( call != null )
      {
        try
        {
          call.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement1.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      if ( res1 != null )
      {
        try
        {
          res1.close();
        }
        catch ( Exception ex )
        {
          ex.printStackTrace();
        }
      }
    }
    return VecReturned;
  }

  //----------------------------------------------------------------------------------------------------
  // get the row count of a table
  //----------------------------------------------------------------------------------------------------
  public int Sp_GetResCount( String tablename) throws SQLException
  {
    CacheConnection conn = null;
    ResultSet res = null;
    int count = 0;
    PreparedStatement pStatement = null;

    String qstr = "select count(*) from " + tablename;
    
    try
    {
      conn = this.getConnection();
      pStatement = conn.prepareStatement( qstr );
      res = pStatement.executeQuery();

      if( res.next())
      {
        count = res.getInt(1);
      }
    }
    catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      try
      {
        conn.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch ( Exception ex )
      {
        ex.printStackTrace();
      }
    }
    return count;
  }

}
