package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inFavDocument;
import com.zendano.incommon.inHistoryDocument;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Reads document types, their indexes, favorites and history for a user. Every method takes a
 * connection from getConnection and builds one object per result row, after extra stored-procedure
 * lookups on the same connection. Any SQLException is printed and rethrown, and resources are
 * closed in finally.
 */
public class MaxDBManager extends DBManager
{

  /**
   * Returns only the indexes of one doctype on which the user holds a positive role, keyed by
   * index id. A doctype with no indexes, or none the user may see, gives an empty table.
   */
  public Hashtable Sp_GetDoctypeIndices_v4(int doctypeid, int userid, boolean isadmintool)
    throws SQLException
  {
    Hashtable hash = new Hashtable();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int iswoekflowuser = 0;
    int role = 0;
    try
    {
      conn = getConnection();
      statement = (new StringBuilder("select index_id,index_name,index_type,def_value,unique1,nullable,constraints1,index_order,parent_id,issearchable from doctypeindices where doctype_id = ")).append(doctypeid).append(" order by index_order,index_id").toString();
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // The arguments are the same on every row, so each pass asks for the workflow flag of the
        // same user and doctype. A value above 0 selects the workflow security function below,
        // unless the admin tool is asking.
        call = conn.prepareCall((new StringBuilder("{? = call isworkflowusrdt(")).append(userid).append(",").append(doctypeid).append(")}").toString());
        // 4 is java.sql.Types.INTEGER, so the function's return value is read as an int.
        call.registerOutParameter(1, 4);
        call.execute();
        iswoekflowuser = call.getInt(1);
        // workflow users outside the admin tool get the workflow index security
        if(isadmintool || iswoekflowuser <= 0)
        {
          call = conn.prepareCall((new StringBuilder("{? = call sp_getIndexSecurity(")).append(res.getInt("index_id")).append(",").append(userid).append(")}").toString());
          call.registerOutParameter(1, 4);
          call.execute();
          role = call.getInt(1);
        } else
        {
          call = conn.prepareCall((new StringBuilder("{? = call getwfindexsecurity(")).append(res.getInt("index_id")).append(",").append(userid).append(")}").toString());
          call.registerOutParameter(1, 4);
          call.execute();
          role = call.getInt(1);
        }
        // Indexes with a role of zero or below are left out entirely rather than returned with no
        // rights.
        if(role > 0)
        {
          FieldSet index = new FieldSet();
          index.setField("doctypeID", doctypeid);
          index.setField("indexID", res.getInt("index_id"));
          index.setField("indexType", res.getInt("index_type"));
          index.setField("indexName", res.getString("index_name"));
          index.setField("indexDefaultValue", res.getString("def_value"));
          index.setField("isUnique", res.getBoolean("unique1"));
          index.setField("isNullable", res.getBoolean("nullable"));
          index.setField("constraints", res.getString("constraints1"));
          index.setField("indexOrder", res.getInt("index_order"));
          index.setField("indexRole", role);
          index.setField("parentID", res.getInt("parent_id"));
          index.setField("isSearchable", res.getInt("issearchable") == 1);
          index.put("groupsSecurity", getIndexUsersSecurity_V4(index.getInteger("indexID").intValue()));
          index.put("usersSecurity", getIndexGroupsSecurity_V4(index.getInteger("indexID").intValue()));
          // Hashtable keeps no order, so the index_order sort from the query is lost here and
          // callers need the indexOrder field. A repeated index id would replace the earlier
          // entry.
          hash.put(index.getInteger("indexID"), index);
        }
      }

      return hash;
    }
    catch(SQLException ex)
    {
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      // Each close has its own try, so one failure, or a null left by an early exception, does not
      // skip the others. If getConnection threw, conn is null and the resulting
      // NullPointerException is only printed.
      try
      {
        conn.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Returns every doctype as an inDocumentType whatever the user's role, so callers must check the
   * role themselves.
   */
  public Vector Sp_GetDocTypes(int userid)
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    ResultSet res1 = null;
    PreparedStatement pStatement = null;
    String statement = "";
    String ddate = "";
    String dttl = "";
    String doctypemask = "";
    int days = 0;
    int role = 0;
    int count = 0;
    try
    {
      conn = getConnection();
      // decode turns a null ttl into 0 and a null ttl action, mask or folder into -1. This keeps
      // getInt from reporting SQL NULL as 0 for those columns.
      statement = "select doctype_id,doctype_name,decode(doctype_ttl,null,0,doctype_ttl) doctype_ttl,decode(doctype_ttlaction,null,-1,doctype_ttlaction) doctype_ttlaction,decode(doctype_mask,null,-1,doctype_mask) doctype_mask,decode(folder_id,null,-1,folder_id) folder_id,subnodeprefix,subnodeinfix,subnodepostfix,sp_getfolderpath2('localhost',folder_id,'/') path,expire_date,isfunctional from doctypes";
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // ttl is stored as "<days>|<day>-<month>-<year>" of the expiry
        if(!"0".equals(res.getString("doctype_ttl")))
        {
          // parseInt throws NumberFormatException, which is not caught here, if the ttl text is
          // not a plain integer.
          days = Integer.parseInt(res.getString("doctype_ttl"));
          Calendar now = Calendar.getInstance();
          // Field 5 is Calendar.DAY_OF_MONTH, so the expiry is today plus ttl days, rolling over
          // months and years.
          now.add(5, days);
          // Field 2 is Calendar.MONTH, which counts from 0, so January is written as 0. Field 1 is
          // the year, and day and month are not zero-padded.
          ddate = (new StringBuilder(String.valueOf(String.valueOf(now.get(5))))).append("-").append(String.valueOf(now.get(2))).append("-").append(String.valueOf(now.get(1))).toString();
          dttl = (new StringBuilder(String.valueOf(res.getString("doctype_ttl")))).append("|").append(ddate).toString();
        } else
        {
          dttl = null;
        }
        call = conn.prepareCall((new StringBuilder("{? = call sp_getDoctypeSecurity(")).append(res.getInt("doctype_id")).append(",").append(userid).append(")}").toString());
        call.registerOutParameter(1, 4);
        call.execute();
        role = call.getInt(1);
        // count is not reset per row, but count(*) always returns one row, so no value carries
        // over from the previous doctype.
        statement = (new StringBuilder("select count(*) from formdesignerdoctype where doctype_id = ")).append(res.getInt("doctype_id")).toString();
        pStatement = conn.prepareStatement(statement);
        res1 = pStatement.executeQuery();
        if(res1.next())
          count = res1.getInt(1);

        doctypemask = AddNewNumber(0, res.getInt("doctype_mask"));
        inDocumentType dt = new inDocumentType();
        dt.setId(res.getInt("doctype_id"));
        dt.setName(res.getString("doctype_name"));
        // The flag is true when at least one formdesignerdoctype row exists for this doctype.
        if(count == 0)
          dt.setIsFormDesignerAttached(false);
        else
          dt.setIsFormDesignerAttached(true);
        dt.setTtl(dttl);
        dt.setTtlAction(res.getInt("doctype_ttlaction"));
        dt.setFolderId(res.getInt("folder_id"));
        dt.setRole(role);
        dt.setExpiryDate(res.getString("expire_date"));
        MaskInfo ms = new MaskInfo(res.getInt("doctype_mask"), doctypemask);
        dt.setMask(ms);
        dt.setSubNodePrefix(res.getString("subnodeprefix"));
        dt.setSubNodeInfix(res.getString("subnodeinfix"));
        dt.setFolderPath(res.getString("path"));
        dt.setSubNodePostfix(res.getString("subnodepostfix"));
        dt.setFunctional(res.getBoolean("isfunctional"));
        vecreturn.add(dt);
      }

      return vecreturn;
    }
    catch(SQLException ex)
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
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Uses the same rows and TTL handling as Sp_GetDocTypes, but each doctype is a FieldSet keyed by
   * its id and carries its security lists and indexes. Every doctype is included regardless of
   * role.
   */
  public Hashtable Sp_GetDocTypes_V4(int userid)
    throws SQLException
  {
    Hashtable hash = new Hashtable();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    ResultSet res1 = null;
    PreparedStatement pStatement = null;
    String statement = "";
    String ddate = "";
    String dttl = "";
    String doctypemask = "";
    int days = 0;
    int role = 0;
    int count = 0;
    try
    {
      conn = getConnection();
      statement = "select doctype_id,doctype_name,decode(doctype_ttl,null,0,doctype_ttl) doctype_ttl,decode(doctype_ttlaction,null,-1,doctype_ttlaction) doctype_ttlaction,decode(doctype_mask,null,-1,doctype_mask) doctype_mask,decode(folder_id,null,-1,folder_id) folder_id,subnodeprefix,subnodeinfix,subnodepostfix,sp_getfolderpath2('localhost',folder_id,'/') path,expire_date,isfunctional from doctypes";
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // Same TTL rule as in Sp_GetDocTypes: "0" means no ttl and gives a null ttl field.
        if(!"0".equals(res.getString("doctype_ttl")))
        {
          days = Integer.parseInt(res.getString("doctype_ttl"));
          Calendar now = Calendar.getInstance();
          now.add(5, days);
          ddate = (new StringBuilder(String.valueOf(String.valueOf(now.get(5))))).append("-").append(String.valueOf(now.get(2))).append("-").append(String.valueOf(now.get(1))).toString();
          dttl = (new StringBuilder(String.valueOf(res.getString("doctype_ttl")))).append("|").append(ddate).toString();
        } else
        {
          dttl = null;
        }
        call = conn.prepareCall((new StringBuilder("{? = call sp_getDoctypeSecurity(")).append(res.getInt("doctype_id")).append(",").append(userid).append(")}").toString());
        call.registerOutParameter(1, 4);
        call.execute();
        role = call.getInt(1);
        statement = (new StringBuilder("select count(*) from formdesignerdoctype where doctype_id = ")).append(res.getInt("doctype_id")).toString();
        pStatement = conn.prepareStatement(statement);
        res1 = pStatement.executeQuery();
        if(res1.next())
          count = res1.getInt(1);

        doctypemask = AddNewNumber(0, res.getInt("doctype_mask"));
        FieldSet doctype = new FieldSet();
        doctype.setField("id", res.getInt("doctype_id"));
        doctype.setField("folderID", res.getInt("folder_id"));
        doctype.setField("ttl", dttl);
        doctype.setField("ttlAction", res.getInt("doctype_ttlaction"));
        doctype.setField("role", role);
        doctype.setField("maskID", res.getInt("doctype_mask"));
        doctype.setField("Name", res.getString("doctype_name"));
        doctype.setField("folderPath", res.getString("path"));
        doctype.setField("subNodePrefix", res.getString("subnodeprefix"));
        doctype.setField("subNodeInfix", res.getString("subnodeinfix"));
        doctype.setField("subNodePostfix", res.getString("subnodepostfix"));
        doctype.setField("expiryDate", res.getString("expire_date"));
        if(count == 0)
          doctype.setField("isFormDesignerAttached", false);
        else
          doctype.setField("isFormDesignerAttached", true);
        doctype.setField("isFunctional", res.getBoolean("isfunctional"));
        doctype.put("groupsSecurity", getDocTypeUsersSecurity_V4(userid, doctype.getInteger("id")));
        doctype.put("usersSecurity", getDocTypeGroupsSecurity_V4(userid, doctype.getInteger("id")));
        // Each doctype row triggers a further index load, so the cost grows with the number of
        // doctypes.
        doctype.put("indexes", getDocTypeIndices_V4(userid, doctype.getInteger("id")));
        hash.put(doctype.getInteger("id"), doctype);
      }

      return hash;
    }
    catch(SQLException ex)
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
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Returns the user's favorites with role, storage size and display name. The outer joins keep a
   * favorite whose document or doctype row is missing.
   */
  public Vector Sp_GetFavorites(int userid)
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int role = 0;
    int storageid = 0;
    int docsize = 0;
    try
    {
      conn = getConnection();
      // d.* has no decode, so null parent, opener or ttl action ids read as 0 through getInt. In
      // Sp_GetHistory the same columns read as -1.
      statement = (new StringBuilder("select d.*, f.display_name, t.doctype_name from favorites f left outer join documents d on f.document_id = d.document_id left outer join doctypes t on d.doctype_id = t.doctype_id where f.user_id = ")).append(userid).toString();
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        // A favorite with no document row has a null document_id, which getInt gives as 0, so the
        // three calls below run for document 0.
        call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        role = call.getInt(3);
        call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        storageid = call.getInt(3);
        // The size lookup takes the storage id returned by the call before it, so these calls must
        // stay in this order.
        call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
        call.setLong(1, storageid);
        call.registerOutParameter(2, 4);
        call.execute();
        docsize = call.getInt(2);
        inFavDocument doc = new inFavDocument();
        doc.setId(res.getInt("document_id"));
        doc.setDescription(res.getString("description"));
        doc.setDocTypeId(res.getInt("doctype_id"));
        doc.setReferencedocument(res.getInt("refernce_document_id"));
        doc.setCreator(res.getInt("creator_id"));
        doc.setDateCreated(res.getString("create_date"));
        doc.setDateModefied(res.getString("modification_date"));
        doc.setParentID(res.getInt("parent_id"));
        doc.setIsdeleted(res.getBoolean("isdeleted"));
        doc.setIsopened(res.getBoolean("isopened"));
        doc.setOpenedBy(res.getInt("openedby"));
        doc.setName(res.getString("document_name"));
        doc.setPageCount(res.getInt("pages"));
        doc.setRole(role);
        doc.setTimeToLive(res.getString("ttl"));
        doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
        doc.setSize(docsize);
        doc.setDocTypeName(res.getString("doctype_name"));
        doc.setDisplayName(res.getString("display_name"));
        vecreturn.add(doc);
      }

      return vecreturn;
    }
    catch(SQLException ex)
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
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  /**
   * Lists the doctypes named in formdesignerdoctypes. Here isFormDesignerAttached is set from the
   * documents count, so it is true when at least one document of that type exists.
   */
  public Vector Sp_GetFormDesignerDoctypes()
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    ResultSet res = null;
    ResultSet res1 = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int aux1 = 0;
    boolean aux = true;
    try
    {
      conn = getConnection();
      statement = "select doctype_id , doctype_name from doctypes where doctype_id in (select doctype_id from formdesignerdoctypes)";
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        statement = (new StringBuilder("select count (*) from documents where doctype_id = ")).append(res.getInt("doctype_id")).toString();
        pStatement = conn.prepareStatement(statement);
        res1 = pStatement.executeQuery();
        if(res1.next())
          aux1 = res1.getInt(1);

        aux = aux1 != 0;
        inDocumentType dt = new inDocumentType();
        dt.setId(res.getInt("doctype_id"));
        dt.setName(res.getString("doctype_name"));
        dt.setIsFormDesignerAttached(aux);
        vecreturn.add(dt);
      }

      return vecreturn;
    }
    catch(SQLException ex)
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
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(res1 != null)
        try
        {
          res1.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }

  public Vector Sp_GetHistory(int userid)
    throws SQLException
  {
    Vector vecreturn = new Vector();
    CacheConnection conn = null;
    CallableStatement call = null;
    ResultSet res = null;
    PreparedStatement pStatement = null;
    String statement = "";
    int role = 0;
    int storageid = 0;
    int docsize = 0;
    try
    {
      conn = getConnection();
      // history_date is built in SQL as day-month-year hour:minute text. The sort uses the raw
      // timestamp, so entries come oldest first. Null parent, opener and ttl action ids become -1.
      statement = (new StringBuilder("select d.document_id, d.description, d.doctype_id,d.refernce_document_id,d.creator_id, d.create_date,d.modification_date, decode(d.parent_id,null, -1,d.parent_id) parent_id,d.isdeleted,d.isopened, decode(d.openedby,null, -1,d.openedby) openedby, d.document_name,d.pages,d.ttl, decode(d.ttlaction_id,null, -1,d.ttlaction_id) ttlaction_id,chr(day(h.history_date)) || '-' ||chr(month(h.history_date)) || '-' ||chr(year(h.history_date)) || ' ' ||chr(hour(h.history_date)) || ':' ||chr(minute(h.history_date)) history_date,t.doctype_name from history h left outer join documents d on h.document_id = d.document_id left outer join doctypes t on d.doctype_id = t.doctype_id where h.user_id =")).append(userid).append(" order by h.history_date asc").toString();
      pStatement = conn.prepareStatement(statement);
      for(res = pStatement.executeQuery(); res.next();)
      {
        call = conn.prepareCall("{call sp_getdocuserrole(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        role = call.getInt(3);
        call = conn.prepareCall("{call sp_getstorageid(?,?,?)}");
        call.setInt(1, res.getInt("document_id"));
        call.setInt(2, userid);
        call.registerOutParameter(3, 4);
        call.execute();
        storageid = call.getInt(3);
        call = conn.prepareCall("{call sp_getstoragesize(?,?)}");
        call.setLong(1, storageid);
        call.registerOutParameter(2, 4);
        call.execute();
        docsize = call.getInt(2);
        inHistoryDocument doc = new inHistoryDocument();
        doc.setId(res.getInt("document_id"));
        doc.setDescription(res.getString("description"));
        doc.setDocTypeId(res.getInt("doctype_id"));
        doc.setReferencedocument(res.getInt("refernce_document_id"));
        doc.setCreator(res.getInt("creator_id"));
        doc.setDateCreated(res.getString("create_date"));
        doc.setDateModefied(res.getString("modification_date"));
        doc.setParentID(res.getInt("parent_id"));
        doc.setIsdeleted(res.getBoolean("isdeleted"));
        doc.setIsopened(res.getBoolean("isopened"));
        doc.setOpenedBy(res.getInt("openedby"));
        doc.setName(res.getString("document_name"));
        doc.setPageCount(res.getInt("pages"));
        doc.setRole(role);
        doc.setTimeToLive(res.getString("ttl"));
        doc.setTimeToLiveAction_id(res.getInt("ttlaction_id"));
        doc.setSize(docsize);
        doc.setDocTypeName(res.getString("doctype_name"));
        doc.setHistoryDate(res.getString("history_date"));
        vecreturn.add(doc);
      }

      return vecreturn;
    }
    catch(SQLException ex)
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
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        pStatement.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      try
      {
        res.close();
      }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
      if(call != null)
        try
        {
          call.close();
        }
        catch(Exception ex)
        {
          ex.printStackTrace();
        }
    }
  }
}
