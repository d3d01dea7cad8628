package com.zendano.dbactions;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

// Methods that run stored procedures on SQL Server and return their rows as hashtables of
// field sets, plus the method that loads a report and its details.
public class MSSQLManager extends DBManager {

  /**
   * Runs sp_FreeSpaceWithinDataFiles and returns one FieldSet per row. The other no-argument
   * methods below follow the same pattern, each with its own procedure and columns.
   */
  @Override
  public Hashtable getFreeSpaceWithinDataFiles() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_FreeSpaceWithinDataFiles}");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        // Callers read the field keys exactly as spelled, including "fielName", so renaming a key
        // here breaks them.
        item.setField("fielName",res.getString("FILE_NAME"));
        item.setField("allocatedMb",res.getString("ALLOCATED_MB"));
        item.setField("usedMb",res.getString("USED_MB"));
        item.setField("freeSpaceMb",res.getString("FREE_SPACE_MB"));
        // Keys are Integer 1..n in the procedure's row order and equal the stored itemID field.
        // Hashtable keeps no order, so read by key from 1 to size() to keep row order. An empty
        // result gives an empty table, not null.
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      // Every failure is swallowed here. If it happens before the table is created (for example,
      // getConnection fails), the method returns null. If it happens mid-loop, it returns the rows
      // read so far. Callers must handle both cases.
      ex.printStackTrace();
    }finally{
      // Closed in reverse order of opening, each in its own try, so a failing close cannot stop
      // the connection from being closed.
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    return htItems;
  }

  @Override
  public Hashtable getFreeSpaceWithinTableSpaces() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_FreeSpaceWithinTableSpaces}");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("tablespaceName",res.getString("tablespace_name"));
        item.setField("fielName",res.getString("FILE_NAME"));
        item.setField("mByte",res.getString("MBYTE"));
        item.setField("mbFree",res.getString("MBFREE"));
        item.setField("mBmax",res.getString("MB_MAX"));
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }

  @Override
  public Hashtable getTablespaceBeforItFull() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_tablespaceBeforItFull }");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("tablespaceName",res.getString("tablespace_name"));
        // getInt reads a NULL column as 0, so a missing value cannot be told apart from a real
        // zero. The getString columns give null instead.
        item.setField("largestFreeeSpace",res.getInt("Largest_freespace"));
        item.setField("maximumNextExtent",res.getInt("Maximum_next_extent"));
        item.setField("extentsBeforFull",res.getInt("Extents_Befor_full"));
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }

  @Override
  public Hashtable getEXTWARNING() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getEXTWARNING }");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("tablespaceName",res.getString("tablespace_name"));
        item.setField("largestFreeeSpace",res.getInt("Largest_Free"));
        item.setField("owner",res.getString("owner"));
        item.setField("segmentType",res.getString("segment_type"));
        item.setField("segmentName",res.getString("segment_name"));
        item.setField("nextExtent",res.getInt("next_extent"));
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }

  @Override
  public Hashtable getExtError() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getExtError }");
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("segmentName",res.getString("Sname"));
        item.setField("segmentType",res.getString("Stype"));
        item.setField("size",res.getInt("Size"));
        item.setField("next",res.getInt("Next"));
        item.setField("tableSpaceName",res.getString("TName"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getHighWaterMark(FieldSet searchItem) throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getHighWaterMark(?) }");
      // Parameter indexes are 1-based, so ++ii binds the first placeholder. A null searchItem
      // throws here, before the table is created, so the method returns null.
      call.setString(++ii,searchItem.getString("tableName"));
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("owner",res.getString("owner"));
        item.setField("tableName",res.getString("table_name"));
        item.setField("numRows",res.getString("num_rows"));
        item.setField("avgSpace",res.getInt("avg_space"));
        item.setField("avgRowLen",res.getInt("avg_row_len"));
        item.setField("allocateBlocks",res.getString("alcblks"));
        item.setField("emptyBlocks",res.getString("empty_blocks"));
        // Callers read this key as spelled, "highWaaterMark".
        item.setField("highWaaterMark",res.getString("hgwtr"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getCheckingStorage() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getCheckingStorage }");
      
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("segmentType",res.getString("segment_type"));
        item.setField("averageSegmSize",res.getInt("averageSegmSize"));
        item.setField("nextExtent",res.getString("nextExtent"));
        item.setField("pctIncrease",res.getString("pct_increase"));
        item.setField("currentExtents",res.getString("currentExtents"));
        item.setField("maximumExtents",res.getString("maximumExtents"));
        // The column label includes the "#" and must match the procedure's result exactly.
        item.setField("total",res.getInt("total#"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getDBGrowthPerMonth() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_GetDBGrowthPerMonth}");
      
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("perMonth",res.getString("perMonth"));
        item.setField("growthInMeg",res.getString("growthInMeg"));
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  @Override
  public Hashtable getInvalidObjects() throws SQLException{
    Hashtable htItems=null;
    FieldSet item=null;
    CacheConnection conn=null;
    CallableStatement call=null;
    ResultSet res=null;
    int itemID,ii;
    try{
      ii=0;
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_GetInvalidObjects}");
      
      res=call.executeQuery();
      itemID=0;
      htItems=new Hashtable();
      while(res.next()){
        itemID++;
        item=new FieldSet();
        item.setField("itemID",itemID);
        item.setField("OWNER",res.getString("OWNER"));
        item.setField("objectName",res.getString("OBJECT_NAME"));
        item.setField("subObjectName",res.getString("SUBOBJECT_NAME"));
        item.setField("ObjectID",res.getInt("OBJECT_ID"));
        item.setField("dataObjectID",res.getInt("DATA_OBJECT_ID"));
        item.setField("objectType",res.getString("OBJECT_TYPE"));
        item.setField("created",res.getString("CREATED"));
        item.setField("lastDdlTime",res.getString("LAST_DDL_TIME"));
        item.setField("timeStamp",res.getString("TIMESTAMP"));
        item.setField("status",res.getString("STATUS"));
        item.setField("temporary",res.getString("TEMPORARY"));
        item.setField("generated",res.getString("GENERATED"));
        item.setField("secondary",res.getString("SECONDARY"));
        
        
        htItems.put(itemID,item);
      }
    }catch(Exception ex){
      ex.printStackTrace();
    }finally{
      if(res!=null)try{res.close();}catch(Exception e){}
      if(call!=null)try{call.close();}catch(Exception e){}
      if(conn!=null)try{conn.close();}catch(Exception e){}
    }
    
    return htItems;
  }
  
  
  @Override
  public JReport getReport(int clientId, int repID) throws SQLException{
    ResultSet res=null;
    ResultSet res1=null;
    // This empty report is never returned. It is either replaced by the row read below, or an
    // exception leaves the method.
    JReport report=new JReport();

    JReportDetail detail;
    CallableStatement call=null;
    CacheConnection conn=null;
    try{
      conn=this.getConnection();
      call=conn.prepareCall("{call sp_getReportByID(?)}");
      call.setInt(1,repID);
      res=call.executeQuery();
      res.next();
      // The result of next() is not checked, so if the procedure returns no row these getters
      // throw SQLException, which is logged and rethrown. Only the first row is read. In the
      // REPEAT columns, only 1 gives true; NULL reads as 0 and gives false.
      report=new JReport(res.getInt("REPORT_ID"),res.getString("REPORT_NAME"),
                         res.getString("REPORT_STOREDPROCEDURE"),
                         res.getInt("REPEAT_HEADER")==1,res.getInt("REPEAT_FOOTER")==1,
                         res.getInt("REPEAT_FIELDS")==1,
                         res.getString("DIR"));

      // Under JDBC, closing the statement also closes its result set. Both are released before the
      // same connection is reused for the details call.
      call.close();
      res.close();
      // Retrieve Details
      call=conn.prepareCall("{call sp_getReportDetails(?)}");
      Vector vecDetails=new Vector();
      // Details are looked up by the ID read back from the report row, not by repID directly.
      call.setInt(1,report.getID());
      res=call.executeQuery();
      while(res.next()){
        detail=new JReportDetail(res.getInt("REPORTDETAIL_ID"),
                                 res.getInt("REPORT_ID"),
                                 res.getString("REPORTDETAIL_DISPLAYNAME"),
                                 res.getInt("REPORTDETAIL_ISVISIBLE")==1,
                                 res.getString("REPORTDETAIL_GROUPNAME"),
                                 res.getInt("REPORTDETAIL_WIDTH"),
                                 res.getString("REPORTDETAIL_BGCOLOR"),
                                 res.getString("REPORTDETAIL_DATABGCOLOR"),
                                 res.getString("REPORTDETAIL_FONT"),
                                 res.getString("REPORTDETAIL_DATAFONT"),
                                 res.getString("REPORTDETAIL_BORDER"),
                                 res.getString("REPORTDETAIL_DATABORDER"),
                                 res.getString("REPORTDETAIL_ALIGN"),
                                 res.getString("REPORTDETAIL_DATAALIGN"));
        // ADD_SUM is applied after construction. Details keep the procedure's row order in the
        // vector.
        detail.setAddSum(res.getInt("ADD_SUM"));
        vecDetails.add(detail);
      }
      report.setVecDetails(vecDetails);
      return report;
    }catch(SQLException ex){
      ex.printStackTrace();
      throw ex;
    }finally{
      // By now these variables hold the details query, since the first statement and result set
      // were closed above. Each close has its own try so one failure cannot skip the rest.
      if(res!=null)try{res.close();}catch(Exception e){e.printStackTrace();}
      if(call!=null)try{call.close();}catch(Exception e){e.printStackTrace();}
      if(conn!=null)try{conn.close();}catch(Exception e){e.printStackTrace();}
    }
  }
}
