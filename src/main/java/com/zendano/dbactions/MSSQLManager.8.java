package com.zendano.dbactions;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.Module;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.ModuleIndex;
import com.zendano.incommon.NodeUser;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlow2;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inPage;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import snaq.db.CacheConnection;

/**
 * Each method takes a pooled connection, calls one stored procedure through JDBC escape syntax,
 * maps each row to an object and closes the result, statement and connection in finally. SQL
 * errors are printed and rethrown unchanged, and failures while closing are swallowed so they
 * never replace that exception.
 */
public class MSSQLManager extends DBManager {
        
  @Override
  public Vector wF2GetUserActiveSubs(int wfID, int userId) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_WF2GetUserActiveSubs(?,?)}");
      call.setInt(1, wfID);
      call.setInt(2, userId);
      res = call.executeQuery();  
      v = new Vector();
      String userName;
      while(res.next()){
         int userID = res.getInt("user_id");
         userName = res.getString("user_name");
         // Null names become empty strings so UserInfo never receives null, and every user
         // returned here is marked active.
         if (userName == null)
             userName = "";
         int roleId = res.getInt("role_id");
         UserInfo userInfo = new UserInfo(userName, userID, roleId, true);
         v.add(userInfo);
      }
      // An empty result gives an empty vector, never null; rows keep the order the procedure
      // returns.
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       // If getConnection failed, conn is null and this close throws inside its own try, so the
       // SQLException from the try block is what reaches the caller.
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  
 @Override
 public Vector wF2GetWorkFlows() throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_WF2GetWorkFlows()}");
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         WorkFlow2 workFlow = new WorkFlow2(res);
         v.add(workFlow);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
 
  @Override
  public void initDB(String dbName) throws SQLException, IOException{
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_initDB1}");
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        call.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      try {
        conn.close();
      } catch (Exception ex){
        ex.printStackTrace();
      } 
    } 
  }  
  
  @Override
  public Vector getCaptureModules() throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_getCaptureWizzard(?)}");
      call.setInt(1, -1);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         Module workFlow = new Module(res);
         v.add(workFlow);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  
  @Override
  public Vector getCaptureModuleDocTypes(int captureId) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_GetCaptureWizzardDocTypes(?)}");
      call.setInt(1, captureId);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         // Page count and order are taken as the procedure returns them; the vector holds them as
         // ModuleDocType under the inDocumentType type.
         inDocumentType dt = new ModuleDocType(res.getInt("doctype_id"),res.getString("doctype_name"),res.getInt("pages"),res.getInt("doctype_order"));   
         v.add(dt);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  @Override
  public Vector getCaptureModuleIndices(int docTypeID, int captureID) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_GetCaptureWizzardIndexes(?,?)}");
      call.setInt(1, docTypeID);
      call.setInt(2, captureID);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
        // Arguments follow the order of the ModuleIndex constructor, and the column names must
        // match those the procedure returns.
        inIndex workFlow = new ModuleIndex(res.getString("def_Value"), 
                                           res.getInt("Index_Id"),
                                           res.getInt("Index_type"),
                                           res.getString("index_name"),
                                           res.getBoolean("unique1"),
                                           res.getBoolean("nullable"),
                                           res.getString("constraints"),
                                           res.getInt("index_order"),
                                           res.getInt("wdi_id"),
                                           res.getInt("capture_id"),
                                           res.getInt("incremental"));
        v.add(workFlow);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector getNodeSecurityUsersInfo(int nodeId, int userID) throws SQLException{
    NodeUser nodeUser = null;
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_getNodeSecurityUsersInfo(?,?)}");
      v = new Vector();
      call.setInt(1, nodeId);
      call.setInt(2, userID);
      res = call.executeQuery();
      while (res.next()){
        // The groups column is passed on as the single string the procedure returns. The document
        // and storage variants below build the same objects, taking a long id instead.
        nodeUser = new NodeUser(res.getInt("uid"),
                                res.getString("username"),
                                res.getString("groups"),
                                res.getInt("role"));
        v.addElement(nodeUser);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector getDocumentSecurityUsersInfo(long docId, int userID) throws SQLException{
    NodeUser nodeUser = null;
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_getDocSecurityUsersInfo(?,?)}");
      v = new Vector();
      call.setLong(1, docId);
      call.setInt(2, userID);
      res = call.executeQuery();
      while (res.next()){
        nodeUser = new NodeUser(res.getInt("uid"),
                                res.getString("username"),
                                res.getString("groups"),
                                res.getInt("role"));
        v.addElement(nodeUser);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector getStorageSecurityUsersInfo(long storageId, int userID) throws SQLException{
    NodeUser nodeUser = null;
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_getStorageSecurityUsersInfo(?,?)}");
      v = new Vector();
      call.setLong(1, storageId);
      call.setInt(2, userID);
      res = call.executeQuery();
      while (res.next()){
        nodeUser = new NodeUser(res.getInt("uid"),
                                res.getString("username"),
                                res.getString("groups"),
                                res.getInt("role"));
        v.addElement(nodeUser);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

    @Override
    public Vector<LogInfo> getLog(String selectedServers, String selectedUsers, String selectedUserHosts, String timeBefore, String timeAfter, String selectedOperations, int done) throws SQLException {
        Vector<LogInfo> v = new Vector<LogInfo>();
        ResultSet res = null;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_GetLog(?,?,?,?,?,?,?,?)}");
            call.setString(1, selectedServers);
            call.setString(2, selectedUsers);
            call.setString(3, selectedUserHosts);
            call.setString(4, timeBefore);
            call.setString(5, timeAfter);
            call.setString(6, selectedOperations);
            call.setInt(7, done);
            // Type 4 is java.sql.Types.INTEGER.
            call.registerOutParameter(8, 4);
            res = call.executeQuery();
            while(res.next()){
                LogInfo logInfo = new LogInfo(res.getInt("LOG_ID"), res.getString("LOG_DATE"), res.getInt("OP_ID"), res.getString("Op_Name"), res.getString("PARAMETERS"), res.getString("USERHOST"), res.getString("SERVERMACHINE"), res.getInt("USER_ID"),
                        res.getString("User_Name"), res.getBoolean("DONE"), res.getString("OLDVERSION"),res.getString("NEWVERSION"),res.getString("DOCUMENT_NAME"));
                v.add(logInfo);
            }

            // Output parameters are read only after all result rows have been consumed, as JDBC
            // requires for calls that also return rows.
            call.getInt(8);
            return v;
        } catch(SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (res != null) {
                try {
                    res.close();
                }
                catch (Exception ex) {}
            }
            if (call != null)
                try {
                call.close();
            }
            catch (Exception ex) {
                call = null;
            }
            ;
            try {
                conn.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                conn = null;
            }
        }
    }

  @Override
  public Vector<OperationInfo> getOperations() throws SQLException{
    Vector<OperationInfo> v = new Vector<OperationInfo>();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_GetOperations}");
      res = call.executeQuery();
      boolean b;
      while(res.next()){
         // The log column is read in its own try, so a result without it, or with an unreadable
         // value, gives false instead of failing the whole list.
         try {
           b = res.getBoolean("log");
         } catch (SQLException ex){
           b = false;
         }
         OperationInfo operationInfo = new OperationInfo(res.getInt("op_id"), res.getString("op_name"), res.getString("parameters"), b);
         v.add(operationInfo);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
  
  @Override
  public Vector<IndexConstraint> wf2GetIndexConstraints(long indexId, int wfId) throws SQLException{
    Vector<IndexConstraint> v = new Vector<IndexConstraint>();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call Sp_Wf2GetIdxCons(?,?)}");
      call.setLong(1, indexId);
      call.setInt(2, wfId);
      res = call.executeQuery();
      while(res.next()){
          IndexConstraint indexConstraint = new IndexConstraint();
          v.add(indexConstraint);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector<GroupInfo> wf2GetConstraintGroups(int constraintId) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call Sp_Wf2GetIdxConsAllGroups(?)}");
      call.setInt(1, constraintId);
      res = call.executeQuery();  
      v = new Vector();
      while(res.next()){
         int groupID = res.getInt("group_id");
         String groupName = res.getString("group_name");
         int roleID = res.getInt("role_id");
         int groupLevel = res.getInt("group_level");
         // One GroupInfo per row, carrying the group level as returned; the vector is filled raw,
         // so element types rest on the Vector<GroupInfo> return type alone.
         GroupInfo groupInfo = new GroupInfo(groupID, groupName, roleID, groupLevel);
         v.add(groupInfo);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }

  @Override
  public Vector<UserInfo> wf2GetConstraintUsers(int constraintId) throws SQLException{
    Vector<UserInfo> v = new Vector<UserInfo>();
    ResultSet res = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call Sp_Wf2GetIdxConsAllUsr(?)}");
      call.setInt(1, constraintId);
      res = call.executeQuery();  
      v = new Vector();
      String userName;
      while(res.next()){
         res.getLong("user_id");
         userName = res.getString("user_name");
         // Null names become empty strings. Unlike wF2GetUserActiveSubs, the active flag is taken
         // from the row.
         if (userName == null)
           userName = "";
         
         int roleId = res.getInt("role_id");
         int userDbId = res.getInt("user_id");
         boolean active = res.getBoolean("active");
         
         UserInfo userInfo = new UserInfo(userName, userDbId, roleId, active);
         v.add(userInfo);
      }
      return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
    } 
  }
    @Override
    public void backup(String userName, String password, String hostName, int port, String dbname, String DBUrl, String driver, boolean isTape, String fileName) throws SQLException,ClassNotFoundException{
        // The backup runs over its own DriverManager connection to the master database on
        // hostName:port, outside the pool. For host dbhost and port 1433 the URL ends
        // "dbhost:1433;DatabaseName=master".
        String dBUrl = "jdbc:microsoft:SQLServer://";
            dBUrl += hostName;
            dBUrl += ":";
            dBUrl += port;
            dBUrl += ";DatabaseName=master";
        //connection
        PreparedStatement stmt = null;
        Connection connection = null;
        try{
          // Loading the driver class registers it with DriverManager before the connection is
          // requested.
          Class.forName(driver);
          connection = DriverManager.getConnection(dBUrl,userName,password);
          String sql = null;
          // quotes in the file name are doubled so it stays one SQL string literal
          // and the database name is written as one bracketed identifier
          if (isTape){
            // The Windows device namespace prefix turns a name such as Tape0 into \\.\Tape0.
            String fName = "\\\\.\\" + fileName;
            sql = "BACKUP DATABASE "+quoteIdentifier(dbname)+" to tape = '"+fName.replace("'", "''")+"'";
          }else{
            sql = "BACKUP DATABASE "+quoteIdentifier(dbname)+" to disk = '"+String.valueOf(fileName).replace("'", "''")+"'";
          }
          stmt = connection.prepareCall(sql);
          stmt.execute();
        } catch(SQLException ex) {
          ex.printStackTrace();
          throw ex;
        } finally {
          // Either may still be null if the failure came earlier. The resulting exception is
          // caught and printed, so it cannot hide the original one.
          try {stmt.close();}catch (Exception ex) {ex.printStackTrace();}
          try {connection.close();}catch (Exception ex){ex.printStackTrace();}
        }
  }

  /**
   * Wraps the name in brackets and doubles any closing bracket, so "a]b" becomes "[a]]b]"; a null
   * name becomes "[null]".
   */
  private static String quoteIdentifier(String name) {
    return "[" + String.valueOf(name).replace("]", "]]") + "]";
  }
   @Override
   public void addPageToStorageDetail(long storageId, inPage page) throws SQLException{
    CallableStatement call = null;
    CacheConnection conn = null;
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_addPageToStorageDetail(?,?,?,?,?,?)}");
      String name = page.getName();    
      long size = page.getSize();
      String description = page.getDescription();
      String virtualName = page.getVirtualName();
      
      call.setLong(1,storageId); 
      call.setString(2,name);
      // A null or empty description is sent as SQL NULL rather than an empty byte array. Otherwise
      // the string is encoded with the platform default charset, which getStorageDetail relies on
      // when decoding.
      if(description == null ||description == "" || description.length() == 0 ){
        byte b[] = null;
        call.setBytes(3,b);
      }else 
        call.setBytes(3,description.getBytes());
      call.setLong(4,size);
      call.setString(5,virtualName);
      call.registerOutParameter(6,java.sql.Types.INTEGER);
      call.execute();
      // Output parameter 6 holds the id the procedure assigned. It can only be read after execute,
      // and it is written back into the caller's page object.
      int pageId = call.getInt(6);
      page.setId(pageId);
     }catch(SQLException ex) {
           ex.printStackTrace();
           throw ex;
        } finally {
          try {call.close();}catch (Exception ex) {ex.printStackTrace();}
          try {conn.close();}catch (Exception ex){ex.printStackTrace();}
       } 
   }
      @Override
      public Vector getStorageDetail(long storageID) throws SQLException{
    Vector v = new Vector();
    ResultSet res = null;
    ResultSet res2 = null;
    CallableStatement call = null;
    CacheConnection conn = null;
    CallableStatement call2 = null;    
    try{
      conn = getConnection();
      call = conn.prepareCall("{call sp_getStorageDetail(?)}");
      call.setLong(1, storageID);
      res = call.executeQuery();
        
      // One statement serves every page row: it is prepared once before the loop and only its
      // parameter changes per row.
      call2 = conn.prepareCall("{call sp_getPageDescription(?)}");  
      while(res.next()){ 
         String desc = null;
         // A failed or empty description lookup leaves desc null for that page, and the row is
         // still added; the error is not passed on.
         try{
            int pid = res.getInt("page_id");
            call2.setInt(1,pid);
            res2 = call2.executeQuery();
            if(res2.next()) {
               // The description is stored as raw bytes. Decoding with the platform default
               // charset matches the encoding used in addPageToStorageDetail, so writer and reader
               // must share the same default or the text changes.
               byte[] b = res2.getBytes(1);
               desc = new String(b);
            }
         }catch(SQLException e) {
         }
         // page_id is read again from the outer row, because the inner query runs on a separate
         // statement and leaves the outer cursor where it was.
         inPage page = new inPage(res.getInt("page_id"), 
         res.getString("page_name"), desc, 
         res.getInt("page_size"), res.getInt("storage_id"),res.getString("virtual_Name"));
         v.addElement(page);
         }
       return v;
    } catch(SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
       if (res != null){
         try {
           res.close();
         } catch (Exception ex) {}
       }
       if (res2 != null){
         try {
           res2.close();
         } catch (Exception ex) {}
       }
       if (call != null){
         try {
           call.close();
         } catch (Exception ex) {call =null;};
       }
       try {
         conn.close();
       } catch (Exception ex){
         ex.printStackTrace();
         conn = null;
       } 
       try {
        call2.close();
       } catch (Exception ex){
        ex.printStackTrace();
        call2 = null;
       }
    }
      } 
}
