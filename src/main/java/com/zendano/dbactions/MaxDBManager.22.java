package com.zendano.dbactions;
import com.zendano.incommon.FieldSet;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import snaq.db.CacheConnection;

/**
 * Each method takes a pooled connection from getConnection and runs a stored procedure through
 * JDBC call escape syntax. Results come back as Hashtables of FieldSet rows or as an integer
 * status.
 */
public class MaxDBManager
    extends DBManager {

  @Override
  public void updateUser_V4(long clientId, FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CallableStatement calll = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{call sp_updateUser(?,?,?,?,?,?)}";
      call = conn.prepareCall(query);
      // Positions must match sp_updateUser's parameter order. The ++i counter keeps them in step,
      // so both branches of the role check below must consume exactly one slot.
      call.setInt(++i, item.getInteger("userID").intValue());
      call.setString(++i, item.getString("userName"));
      // A missing or zero role is sent as SQL NULL rather than as 0.
      int roleID = item.getInteger("roleID", 0).intValue();
      if (roleID != 0) {
        call.setInt(++i, roleID);
      }
      else {
        call.setNull( ++i, java.sql.Types.INTEGER);
      }
      call.setInt(++i, item.getInteger("active", 0).intValue());
      call.setInt(++i, item.getInteger("userType", 0).intValue());
      call.setInt(++i, item.getInteger("userMode", 0).intValue());
      // The user row is written before the descriptors. A failure in the descriptor loop therefore
      // leaves the user update in place.
      call.execute();
      // user type 0 also stores the 21 descriptor values
      if (item.getInteger("userType", 0).intValue() == 0) {
        // The descriptor array is read at indices 1 to 21, so it needs at least 22 elements. Index
        // 0 is never read. A shorter array or a null element throws before the remaining
        // descriptors are written, and the user row from the call above stays updated.
        Integer[] n = (Integer[]) item.get("descriptor");
        // One stored procedure call is made per descriptor, so this is 21 round trips. j is the
        // descriptor number passed as the first argument.
        for (int j = 1; j <= 21; j++) {
          int val = n[j].intValue();
          String queryy =
              "{call sp_updateAdminDescriptor(?,?,?)}";
          calll = conn.prepareCall(queryy);
          calll.setInt(1, j);
          calll.setInt(2, item.getInteger("userID").intValue());
          calll.setInt(3, val);
          calll.execute();
        }
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
  }
@Override
public Hashtable getDocumentTypes_V4(int userID) throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    hash = Sp_GetDocTypes_V4(userID);
    return hash;
}


  public Hashtable getDocTypeUsersSecurity_V4(long clientId, int doctypeID) throws
      SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getDocTypeUsersSecurity(?)}";
      call = conn.prepareCall(query);
      call.setInt(1, doctypeID);
      res = call.executeQuery();
      while (res.next()) {
        FieldSet user = new FieldSet();
        // Every row carries the requested doctypeID so that an entry can stand on its own once it
        // is taken out of the table.
        user.setField("doctypeID", doctypeID);
        user.setField("userID", res.getInt("user_id"));
        user.setField("userType", res.getInt("user_type"));
        user.setField("userName", res.getString("user_name"));
        user.setField("roleValue", res.getInt("role"));
        // Entries are keyed by user id, so a repeated id in the result keeps only the last row.
        hash.put(user.getInteger("userID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return hash;
  }

  public Hashtable getDocTypeGroupsSecurity_V4(long clientId, int doctypeID) throws
      SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getDocTypeGroupsSecurity(?)}";
      call = conn.prepareCall(query);
      call.setInt(1, doctypeID);
      res = call.executeQuery();
      while (res.next()) {
        FieldSet user = new FieldSet();
        user.setField("doctypeID", doctypeID);
        user.setField("groupID", res.getInt("group_id"));
        user.setField("groupName", res.getString("group_name"));
        user.setField("roleValue", res.getInt("role"));
        // Entries are keyed by group id, so a repeated id keeps only the last row.
        hash.put(user.getInteger("groupID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return hash;
  }

  public Hashtable getIndexUsersSecurity_V4(long indexID) throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getIndexUsersSecurity(?)}";
      call = conn.prepareCall(query);
      call.setLong(1, indexID);
      res = call.executeQuery();
      // This reads only the first row, so the returned table holds at most one entry.
      if (res.next()) {
        FieldSet user = new FieldSet();
        user.setField("indexID", indexID);
        user.setField("userID", res.getInt("user_id"));
        user.setField("userName", res.getString("user_name"));
        user.setField("roleValue", res.getInt("role"));
        hash.put(user.getInteger("userID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return hash;
  }

public Hashtable getDocTypeIndices_V4(int userID, int doctypeID)
throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    // The helper takes doctypeID before userID, the reverse of this method's parameter order.
    hash = Sp_GetDoctypeIndices_v4(doctypeID, userID, true);
    return hash;
}

  public Hashtable getIndexGroupsSecurity_V4(long indexID) throws SQLException {
    Hashtable hash = new java.util.Hashtable();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{call sp_getIndexGroupsSecurity(?)}";
      call = conn.prepareCall(query);
      call.setLong(1, indexID);
      res = call.executeQuery();
      // This reads only the first row, so the returned table holds at most one entry.
      if (res.next()) {
        FieldSet user = new FieldSet();
        user.setField("indexID", indexID);
        user.setField("groupID", res.getInt("group_id"));
        user.setField("groupName", res.getString("group_name"));
        user.setField("roleValue", res.getInt("role"));
        hash.put(user.getInteger("groupID"), user);
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception ex) {}
      try {
        ((CacheConnection) conn).close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return hash;
  }

  @Override
  public int addUser_V4(long clientId, FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CallableStatement calll = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = null;
      int roleID = item.getInteger("roleID", 0).intValue();
      query = "{? = call sp_addUser(?,?,?,?,?)}";
      call = conn.prepareCall(query);
      // Slot 1 is the procedure's return value, so the input parameters start at position 2.
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      // String.valueOf turns a null userName into the text "null", not SQL NULL. The same applies
      // to every String.valueOf argument in this class.
      call.setString(++i, String.valueOf(item.getString("userName")));
      if (roleID != 0) {
        call.setInt(++i, roleID);
      }
      else {
        call.setNull(++i, java.sql.Types.INTEGER);
      }
      // Unlike updateUser_V4, no default of 0 is applied to active here. The Integer from the item
      // is passed as it is.
      call.setObject(++i, item.getInteger("active"), java.sql.Types.INTEGER);
      call.setInt(++i, item.getInteger("userType", 0).intValue());
      call.setInt(++i, item.getInteger("userMode", 0).intValue());
      call.execute();
      // The return value of sp_addUser is the new user's id. The descriptor rows below are written
      // against it, so they must run after execute, not before.
      res = call.getInt(1);
      // user type 0 also stores the 21 descriptor values
      if (item.getInteger("userType", 0).intValue() == 0) {
        // Same rule as in updateUser_V4: the descriptor array needs at least 22 elements, and only
        // indices 1 to 21 are read.
        Integer[] n = (Integer[]) item.get("descriptor");
        for (int j = 1; j <= 21; j++) {
          int val = n[j].intValue();
          query = "{call sp_updateAdminDescriptor(?,?,?)}";
          calll = conn.prepareCall(query);
          calll.setInt(1, j);
          // This is the id just returned by sp_addUser, not the caller's userID field, which a new
          // user does not have yet.
          calll.setInt(2, res);
          calll.setInt(3, val);
          calll.execute();
        }
      }
      if (calll != null) {
        calll.close();
      }
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }



  @Override
  public int addLog(FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call sp_Log(?,?,?,?,?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.setObject(++i, item.getInteger("opid"), java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(item.getString("param")));
      call.setObject(++i, item.getInteger("userID"), java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(item.getString("userhosts")));
      call.setString(++i, String.valueOf(item.getString("serverHost")));
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return res;
  }

  @Override
  public int getOpID(String opreationName) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call sp_getOperationID(?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(opreationName));
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return res;
  }

  @Override
  public boolean isLog(String opreationName) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call SP_isLog(?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.setString(++i, String.valueOf(opreationName));
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    // Only a return value of exactly 1 counts as logging enabled. Any other value gives false.
    if (res == 1) {
      return true;
    }
    else {
      return false;
    }
  }

  @Override
  public Hashtable getLog(FieldSet searchItem, String searchType) throws
      SQLException {
    Hashtable htItems = new java.util.Hashtable();

    // Comparing from the literal side lets a null searchType through without an exception. An
    // unrecognised type returns the empty table created above, not null.
    if ("firstPage".equals(searchType)) {
      // Missing opID and userID filters are sent as -1. The same seven filters go, in the same
      // order, to each of the four page helpers.
      htItems = Sp_GetLogFirstPage(searchItem.getInteger("opID", -1),
                                   searchItem.getString("param"),
                                   searchItem.getInteger("userID", -1),
                                   searchItem.getString("userHost"),
                                   searchItem.getString("serverHost"),
                                   searchItem.getString("fDate"),
                                   searchItem.getString("tDate"),
                                   1);
    }
    else if ("nextPage".equals(searchType)) {
      htItems = Sp_GetLogNextPage(searchItem.getInteger("opID", -1),
                                  searchItem.getString("param"),
                                  searchItem.getInteger("userID", -1),
                                  searchItem.getString("userHost"),
                                  searchItem.getString("serverHost"),
                                  searchItem.getString("fDate"),
                                  searchItem.getString("tDate"),
                                  1, 1);
    }
    else if ("prevPage".equals(searchType)) {
      htItems = Sp_GetLogPrevPage(searchItem.getInteger("opID", -1),
                                  searchItem.getString("param"),
                                  searchItem.getInteger("userID", -1),
                                  searchItem.getString("userHost"),
                                  searchItem.getString("serverHost"),
                                  searchItem.getString("fDate"),
                                  searchItem.getString("tDate"),
                                  1, 1);
    }
    else if ("lastPage".equals(searchType)) {
      htItems = Sp_GetLogLastPage(searchItem.getInteger("opID", -1),
                                  searchItem.getString("param"),
                                  searchItem.getInteger("userID", -1),
                                  searchItem.getString("userHost"),
                                  searchItem.getString("serverHost"),
                                  searchItem.getString("fDate"),
                                  searchItem.getString("tDate"),
                                  1);
    }

    return htItems;
  }

  @Override
  public int getLogPageCount() throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0, j = 0;
    try {
      conn = getConnection();
      // The procedure name carries the dbo schema prefix, unlike the other calls in this class.
      String query = "{? = call dbo.sp_GetPageCount}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.execute();
      res = call.getInt(1);
      // The finally block closes the statement again. Closing an already-closed JDBC statement has
      // no effect.
      call.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }

  @Override
  public void deleteLog(int ID) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{ call  sp_DeleteLog(?)}";
      call = conn.prepareCall(query);
      call.setInt(1, ID);
      call.execute();
    }
    catch (SQLException ex) {
      // Failures are printed and not rethrown, so a caller cannot tell a failed delete from a
      // successful one.
      ex.printStackTrace();
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public Hashtable getParamaters(String paramaterType) throws SQLException {
    // This stays null if anything fails before the table is created below, because every exception
    // is caught and only printed.
    Hashtable htItems = null;
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;


    try {
      int ii = 0;
      conn = getConnection();
      String query = "{call sp_GetParamaters}";
      call = conn.prepareCall(query);
      res = call.executeQuery();
      htItems = new java.util.Hashtable();

      while (res.next()) {
        FieldSet item = new FieldSet();
        String itemID = res.getString("paramater_name");
        item.setField("paramaterName", itemID);
        item.setField("paramaterID", res.getInt("paramater_id"));
        item.setField("paramaterValue", res.getString("paramater_value"));
        // Entries are keyed by parameter name, so a repeated name keeps only its last row.
        htItems.put(itemID, item);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {;}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {;}
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {;}
    }
    return htItems;
  }

  @Override
  public void initParamaters() throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      String query = "{ call sp_initParamaters}";
      call = conn.prepareCall(query);
      call.execute();
    }
    catch (SQLException ex) {
      // Failures are printed and not rethrown despite the throws clause.
      ex.printStackTrace();
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  @Override
  public int updateParamaters(FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0, j = 0;
    try {
      conn = getConnection();
      // The parameter name is a literal in the call text, so only the value is bound. Position 1
      // is the return value and position 2 is the value.
      String query = "{? = call sp_UpdateParamaters('logFileDir',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("logFileDir")));
      call.execute();

      // Each parameter is updated by a separate procedure call, in a fixed order. A failure stops
      // the later ones.
      query = "{? = call sp_UpdateParamaters('maxLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("maxLogRecord")));
      call.execute();

      query = "{? = call sp_UpdateParamaters('expiredLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("expiredLogRecord")));
      call.execute();
      // Only the third update's return value is reported. The results of the first two are not
      // read.
      res = call.getInt(1);
      call.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      // Rollback is attempted when any of the three updates fails. Whether earlier updates are
      // undone depends on the connection's commit mode.
      conn.rollback();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }

  @Override
  public int restoreDefaultParamaters() throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0;
    try {
      conn = getConnection();
      String query = "{? = call sp_RestoreDefaultParamaters}";
      call = conn.prepareCall(query);
      call.registerOutParameter(++i, java.sql.Types.INTEGER);
      call.execute();
      res = call.getInt(1);
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      try {
        call.close();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return res;
  }

  @Override
  public int saveAsDefaultParamaters(FieldSet item) throws SQLException {
    int res;
    CallableStatement call = null;
    CacheConnection conn = null;
    res = -1;
    int i = 0, j = 0;
    try {
      conn = getConnection();
      String query = "{? = call  sp_saveAsDefaultParamaters('logFileDir',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("logFileDir")));
      call.execute();

      query = "{? = call  sp_saveAsDefaultParamaters('maxLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("maxLogRecord")));
      call.execute();

      query = "{? = call  sp_saveAsDefaultParamaters('expiredLogRecord',?)}";
      call = conn.prepareCall(query);
      call.registerOutParameter(1, java.sql.Types.INTEGER);
      call.setString(2, String.valueOf(item.getString("expiredLogRecord")));
      call.execute();
      // Only the expiredLogRecord save's return value is reported.
      res = call.getInt(1);
      call.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      conn.rollback();
      throw ex;
    }
    finally {
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
    }
    return res;
  }

  @Override
  public Hashtable getFreeSpaceWithinDataFiles() throws SQLException {
    // This stays null if anything fails before the table is created, because every exception is
    // caught and only printed.
    Hashtable htItems = null;
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;


    try {
      int ii = 0;
      conn = getConnection();
      String query = "{call sp_FreeSpaceWithinDataFiles}";
      call = conn.prepareCall(query);
      res = call.executeQuery();
      // Rows get keys 1, 2, 3 and so on in result order. For example, three data files give keys 1
      // to 3.
      int itemID = 0;
      htItems = new java.util.Hashtable();
      while (res.next()) {
        itemID++;
        FieldSet item = new FieldSet();
        item.setField("itemID", itemID);
        // Readers must use this exact key text, including its spelling.
        item.setField("fielName", res.getString("FILE_NAME"));
        // Sizes are kept as the strings the procedure returns, not as numbers.
        item.setField("allocatedMb", res.getString("ALLOCATED_MB"));
        item.setField("usedMb", res.getString("USED_MB"));
        item.setField("freeSpaceMb", res.getString("FREE_SPACE_MB"));
        htItems.put(itemID, item);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      if (res != null)
        try {
          res.close();
        }
        catch (Exception e) {;}
      if (call != null)
        try {
          call.close();
        }
        catch (Exception e) {;}
      if (conn != null)
        try {
          conn.close();
        }
        catch (Exception e) {;}
    }
    return htItems;
  }

}
