package com.zendano.dbactions;

import com.zendano.dongle.common.SecurityLine;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import com.zendano.utilities.DateTime;
import de.calratix.Matrix;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import snaq.db.CacheConnection;
import snaq.db.ConnectionPool;
import snaq.db.ConnectionPoolManager;
import com.zendano.incommon.inSearchCriteria;
import java.sql.Types;
import java.io.File;
import java.sql.ResultSet;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.inPage;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.DriverManager;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.OperationInfo;
import oracle.jdbc.OracleCallableStatement;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import java.sql.Driver;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;

/**
 * Abstract base for database access. The pool and connection settings are static, so every
 * subclass and instance shares them. Each concrete method borrows one pooled connection, runs one
 * stored procedure, and closes both the statement and the connection in finally.
 */
public abstract class DBManager {

    /**
     * Shared, mutable pool id. reProps changes it and newInit reads it.
     */
    static String local = "local0";
    static String url;
    static String UserName;
    private static String Drivers;
    private static String host;
    private static String dataBaseName;
    private static int maxPool;
    private static int maxConn;
    private static int expiry;
    private static int port;
    private static boolean debug;
    private static boolean cache;
    private static java.util.Properties props;
    
    
    static ConnectionPoolManager poolManager=null;
    /**
     * getConnection reads this without a null check, so it must be assigned before any method here
     * touches the database.
     */
    static ConnectionPool connectionPool=null;
    private final static java.util.logging.Logger fLogger = java.util.logging.Logger.getLogger(DBManager.class.getPackage().getName());
    Hashtable<Integer, SecurityLine> dongle;
    
    @Override
    public abstract String toString();
    
    /**
     * UserName is static, so setting it through any instance changes the value every DBManager
     * sees.
     */
    public void setUserName(String userName){
        this.UserName=userName;
    }
    public String getUsername(){
        return UserName;
    }
    
    public int createNode(inNode node,int userId)throws SQLException{
        
        final String sqlStr="{call sp_createNode(?,?,?,?,?)}";
        CallableStatement call=null;
        
        CacheConnection conn=null;
        int res=0;
        try{
        conn=getConnection();
        call=conn.prepareCall(sqlStr);
        call.setString(1, node.getName());
        call.setLong(2, node.getParent());
        call.setInt(3, node.getType());
        call.setLong(4, userId);
        call.registerOutParameter(5, java.sql.Types.INTEGER);
        call.execute();
        // Output parameter 5 carries the new node id; it is written into node and also returned.
        res=call.getInt(5);
        node.setId(res);
        } catch (SQLException ex) {
                ex.printStackTrace();
                
                throw ex;
        } finally {
                try {if (call != null) call.close();}
                catch (Exception ex) {ex.printStackTrace();}
                // If conn is null this throws NullPointerException, which the catch prints and
                // discards.
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();}
        }
        return res;
    }
    
    public abstract inDocument createDocument(inDocument parent,String name,int docTypeId,String description,String timeToLive,String prefix,String postfix)throws SQLException;
    /**
     * Creates a document row from doc and returns the same object, now holding its new id, dates,
     * creator and a page count of 0. userCode is passed to the dongle decrypt step.
     */
    public inDocument createDocument2(inDocument doc,int userId,String userName,int userCode)throws SQLException{
          fLogger.entering(this.getClass().getName(), "createDocument2");
        // This constant holds the sp_createDocument call; the timestamp itself is datetime below.
        final String dateTime = "{call sp_createDocument(?,?,?,?,?,?,?,?,?,?,?)}";
        // One timestamp string is taken up front and used both as parameter 5 and as the created
        // and modified dates on doc. That keeps the object in step with what was sent.
        String datetime= DateTime.getDateTimeString();
        final String code="{call sp_getRandomCode(?,?)}";
         
        CallableStatement call=null,call2 = null;
        CacheConnection conn=null,conn2=null;
        try{
            conn2=getConnection();
        call2=conn2.prepareCall(code);
        call2.registerOutParameter(1, java.sql.Types.INTEGER);
        call2.registerOutParameter(2, java.sql.Types.INTEGER);
        
         fLogger.info(code);
        // The code pair must be fetched and decrypted before sp_createDocument runs, because the
        // decrypted values become its parameters 10 and 11.
        call2.execute();
        fLogger.info(code);
        int[] DataBlock = new int[2];
        DataBlock[0]=call2.getInt(1);DataBlock[1]=call2.getInt(2);
        
        // decrypt the random code pair in place with the dongle
        short DNG_Port=85;
               
            // The Matrix API is initialised on every call here, and only then are Dongle_Count and
            // Dongle_DecryptData called, in that order.
            Matrix.Init_MatrixAPI();
            // The dongle count found on DNG_Port is passed to the decrypt call together with the
            // same port.
            short DNG_Count=Matrix.Dongle_Count(DNG_Port);            
            Matrix.Dongle_DecryptData(userCode, DataBlock,DNG_Count, DNG_Port);
        
            
        // conn2 from the random-code call is still checked out here. From this point the method
        // holds two pooled connections at once, until the finally block releases both.
        conn=getConnection();
       
        call=conn.prepareCall(dateTime);
        call.setString(1, doc.getname());
        call.setInt(2, doc.getParentID());
        call.setInt(3, doc.getDocType().getID());
        call.setString(4, userName);
        call.setString(5, datetime);
        call.registerOutParameter(6, java.sql.Types.BIGINT);
        call.setString(7, doc.getDescription());
        call.setString(8, doc.getTimeToLive());
        call.setInt(9, doc.getTimeToLiveAction_id());
        // These are the two values after Dongle_DecryptData has run on DataBlock, not what
        // sp_getRandomCode returned.
        call.setInt(10, DataBlock[0]);
        call.setInt(11, DataBlock[1]);
         fLogger.info(dateTime);
        call.execute();
         fLogger.info(dateTime);
        // Parameter 6 is registered as BIGINT, so the new document id is read with getLong. doc is
        // only filled in after execute succeeds, and its page count starts at 0.
        doc.setID(call.getLong(6));
        doc.setDateCreated(datetime);
        doc.setDateModefied(datetime);
        doc.setCreator(userId);
        doc.setPageCount(0);
        } catch (SQLException ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
               // Each close has its own try, so a failure in one still lets the remaining
               // statement and both connections be closed.
               try {if (call != null){ call.close();call = null;}}
                catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
            try {conn.close();}
                catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
               try {call2.close();}
                catch (Exception ex) {
                ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
            try {conn2.close();}
                catch (Exception ex) {
                ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(this.getClass().getName(), "createDocument2");
        return doc;
    }
    
    

    
    public abstract Vector getNodeContents2(int nodeId,int userId,boolean md)throws SQLException;
    
   public abstract Vector<LookupItem> getLookupData(int lookupType)throws SQLException;
   public abstract Vector<TreeLookupItem> getTreeLookupData(int lookupType,long id)throws SQLException;
    
    public abstract Vector getNodeDocuments(int nodeId,int userId)throws SQLException;
    public abstract byte[] getChunk(long storageId,long offset,int length)throws SQLException,IOException;
    
    public abstract byte[] getChunk(long storageId,int pageNumber,long offset,int length)throws SQLException,IOException;
    /**
     * Passes all five arguments to sp_deleteDocument unchanged; nothing is returned.
     */
    public void deleteDocument(long documentID,String userhost,String serverMachine,int userID,String params)throws SQLException{
         fLogger.entering(this.getClass().getName(), "deleteDocument");
        CallableStatement call=null;
        final String sqlStr = "{call sp_deleteDocument(?,?,?,?,?)}";
        CacheConnection conn=null;
        try{
            


            conn=getConnection();
     
            call=conn.prepareCall(sqlStr);
            call.setLong(1, documentID);
            call.setString(2, userhost);
            call.setString(3, serverMachine);
            call.setInt(4, userID);
            call.setString(5, params);
         fLogger.info(sqlStr);
            call.execute();
         fLogger.info(sqlStr);
       
        } catch (SQLException ex) {
                ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
               try {if (call != null){call.close();call = null;}}
                catch (Exception ex) {
                ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
            try {conn.close();}
                catch (Exception ex) {
                ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(this.getClass().getName(), "deleteDocument");
    }
    
    /**
     * Writes data at offset within storage storageId in a single call. The whole array is sent, so
     * the caller decides the chunk size.
     */
    public void uploadChunk(long storageId,long offset,byte[] data)throws SQLException{
        // The procedure name must match the database's spelling exactly, including
        // sp_uploadChunck.
        final String sqlStr="{call sp_uploadChunck(?,?,?)}";
        CallableStatement call=null;
        
        CacheConnection conn=null;
        this.fLogger.entering(this.getClass().getName(), "uploadChunk");
        try{
            conn=getConnection();
        
       
            call=conn.prepareCall(sqlStr);
            call.setLong(1, storageId);
            call.setLong(2, offset);
            call.setBytes(3, data);
        
            fLogger.info(sqlStr);
            call.execute();
            fLogger.info(sqlStr);
        } catch(SQLException ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null){call.close();call = null;}}
                catch (Exception ex) {
                        ex.printStackTrace();
                         fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                }
                try {conn.close();}
                catch (Exception ex) {
                        ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                }
        }
        fLogger.exiting(this.getClass().getName(), "uploadChunk");
    }
    public abstract int createDocType(inDocumentType docType)throws SQLException;
    public int createDocType(String docTypeName,String ttl,int ttlAction,int maskId,int folderId,String prefix,String infix,String postfix)throws SQLException{
        this.fLogger.entering(this.getClass().getName(), "createDocType");
        CallableStatement call=null;final String sqlStr="{ call  sp_createDocType(?,?,?,?,?,?,?,?,?)}";
                int res=0;
        CacheConnection conn=null;
        try{
            conn=getConnection();
        
       
            call=conn.prepareCall(sqlStr);
        call.setString(1, docTypeName);
        call.setString(2, ttl);
        call.setInt(3, ttlAction);
        call.setInt(4, maskId);
        call.setInt(5, folderId);
        call.setString(6, prefix);
        call.setString(7, infix);
        call.setString(8, postfix);
        call.registerOutParameter(9, java.sql.Types.INTEGER);
         fLogger.info(sqlStr);
        call.execute();
         fLogger.info(sqlStr);
        // Output parameter 9 holds the new doc type id. It is returned only on success, since
        // failures rethrow.
        res=call.getInt(9);
        } catch (SQLException ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null){call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(this.getClass().getName(), "createDocType");
        return res;
    }
    
    
    

    
    public long addDocTypeIndex(int docTypeID,String indexName,int indexType,String defaultValue,boolean unique,boolean nullable,String constraints,int order,int dtUsed,int parentId,int isSearchable,int isRange )throws SQLException{
        final String sqlStr = "{call sp_adddoctypeindex(?,?,?,?,?,?,?,?,?,?,?,?,?)}";
        CallableStatement call = null;
        
        CacheConnection conn=null;
               // Failures rethrow, so the returned id always comes from getLong, which yields 0 if
               // the procedure leaves it SQL NULL.
               long id=-1;
               this.fLogger.entering(this.getClass().getName(), "addDocTypeIndex");
        try{
           conn=getConnection();
          
            call = conn.prepareCall(sqlStr);
            call.setInt(1, docTypeID);
            call.setString(2, indexName);
            call.setInt(3, indexType);
            call.setString(4, defaultValue);
            call.setBoolean(5, unique);
            call.setBoolean(6, nullable);
            call.setString(7, constraints);
            call.setInt(8, order);
            call.setInt(9, dtUsed);
            call.setInt(10, parentId);
            call.setInt(11, isSearchable);
            // Output parameter 12 sits between inputs, with isRange last at 13. These positions
            // must follow the declared order of sp_adddoctypeindex.
            call.registerOutParameter(12, java.sql.Types.BIGINT);
            call.setInt(13, isRange);
            fLogger.info(sqlStr);
            call.execute();
            fLogger.info(sqlStr);
            id=call.getLong(12);
            
          
        } catch (SQLException ex) {
                 ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null){call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        fLogger.exiting(this.getClass().getName(), "addDocTypeIndex");
        return id;
    }

    
    public abstract Vector getDocTypeIndices2(int docTypeId,int userId,boolean md )throws SQLException;

    public abstract Vector getDocumentIndicesValues2(long documentId,long indexId,int indexType,String ltl,String UTL,int order,String constraints  )throws SQLException;
    //sp_updateDocumentIndexValue
    public void updateDocumentIndexValue(long documentID,long indexID,String indexValue )throws SQLException{
         final String sqlStr = "{call sp_updatedocumentIndexValue(?,?,?)}";
        CallableStatement call = null;
        
        CacheConnection conn=null;
                this.fLogger.entering(this.getClass().getName(), "updateDocumentIndexValue");
        try{
            conn=getConnection();
        
            call = conn.prepareCall(sqlStr);
        
            call.setLong(1, documentID);
            call.setLong(2, indexID);
            call.setString(3, indexValue);
            fLogger.info(sqlStr);
            call.execute();
            fLogger.info(sqlStr);
 
        } catch (SQLException ex) {
             ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null) {call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
         this.fLogger.exiting(this.getClass().getName(), "updateDocumentIndexValue");
    }
    
    //sp_deleteDocType
    public boolean deleteDocType(int docTypeID)throws SQLException{
         final String sqlStr = "{call sp_deleteDocType(?,?)}";
        CallableStatement call = null;
        boolean res = false;
        CacheConnection conn=null;
                this.fLogger.entering(this.getClass().getName(), "deleteDocType");
        try{
        conn=getConnection();
      
        call=conn.prepareCall(sqlStr);
        call.setInt(1, docTypeID);
        call.registerOutParameter(2, java.sql.Types.INTEGER);
        fLogger.info(sqlStr);
        call.execute();
        fLogger.info(sqlStr);
        // Only an output of exactly 1 counts as success. Any other value gives false, including
        // SQL NULL, which getInt reads as 0.
        res=call.getInt(2)==1;
        } catch (SQLException ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null){call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
         this.fLogger.exiting(this.getClass().getName(), "deleteDocType");
        return res;
    }
    public abstract Vector getDocumentTypes2(int userID )throws SQLException;
    //sp_deletedocTypeIndex
    public void deleteDocumentTypeIndex(int docTypeID,long indexID,int dtUsed)throws SQLException{
        final String sqlStr = "{call sp_deletedocTypeIndex(?,?,?)}";
        CallableStatement call = null;
        
        CacheConnection conn=null;
                this.fLogger.entering(this.getClass().getName(), "deleteDocumentTypeIndex");
        try{
       
            conn=getConnection();
            call=conn.prepareCall(sqlStr);
            call.setInt(1, docTypeID);
            call.setLong(2, indexID);
            call.setInt(3, dtUsed);
            fLogger.info(sqlStr);
            call.execute();
             fLogger.info(sqlStr);
        } catch (SQLException ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null){call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        this.fLogger.exiting(this.getClass().getName(), "deleteDocumentTypeIndex");
    }
    
    
    /**
     * Returns null when the pool throws SQLException. The exception is logged here and not
     * rethrown, so callers never see an SQLException from this step.
     */
    public CacheConnection getConnection()throws SQLException{
      
        CacheConnection connection=null;
        this.fLogger.entering(this.getClass().getName(), "getConnection");
  
        try{            
        // Pool figures are logged only when at least one connection is already checked out.
        if (connectionPool.getCheckedOut() > 0) {
             String sLog = "Pool Free="+connectionPool.getFreeCount() +" Used="+connectionPool.getCheckedOut() +" Size="+connectionPool.getPoolSize() +" Max="+connectionPool.getMaxSize();
             fLogger.info(sLog);
        }
            // The cast requires the pool to hand out CacheConnection objects; any other type
            // raises ClassCastException.
            connection =(CacheConnection) connectionPool.getConnection();            
           
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
        }
         this.fLogger.exiting(this.getClass().getName(), "getConnection");
        return connection;
    }
    public abstract Vector getDeletedDocuments2(int userId)throws SQLException;
    

    public void undelete(long docId)throws SQLException{
        CallableStatement call=null;
                String sqlStr = "{call sp_undeletedocument(?)}";
        CacheConnection conn=null;
                this.fLogger.entering(this.getClass().getName(), "undelete");
        try{
            conn=getConnection();
        

            call=conn.prepareCall(sqlStr);
            call.setLong(1, docId);
             fLogger.info(sqlStr);
            call.execute();
             fLogger.info(sqlStr);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
                try {if (call != null){call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        this.fLogger.exiting(this.getClass().getName(), "undelete");
    }
    
    public abstract void deleteNode(int nodeId,int UserId)throws SQLException;
    
    public void movenode(int nodeID,int newParent)throws SQLException{
         fLogger.entering(this.getClass().getName(), "movenode");
        String sqlStr="{call sp_moveNode(?,?)}";                
        CallableStatement call=null;
        
        CacheConnection conn=null;
        try{
            conn=getConnection();
       
            call=conn.prepareCall(sqlStr);
            call.setInt(1, nodeID);
            call.setInt(2,newParent);
             fLogger.info(sqlStr);
            call.execute();
             fLogger.info(sqlStr);
        } catch (SQLException ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null) {call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        this.fLogger.exiting(this.getClass().getName(), "movenode");
    }
    
     
    
    public void renameNode(int nodeID,String newName)throws SQLException{
          // nodeID is logged as the entering parameter, boxed to Integer.
          this.fLogger.entering(this.getClass().getName(), "renameNode",nodeID);
        String sqlStr="{call sp_renameNode(?,?)}";
                CallableStatement call=null;
        
                CacheConnection conn=null;
        try{
            conn=getConnection();
    
            call=conn.prepareCall(sqlStr);
            call.setInt(1, nodeID);
            call.setString(2,newName);
             fLogger.info(sqlStr);
            call.execute();
             fLogger.info(sqlStr);
      
        } catch (SQLException ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());
                throw ex;
        } finally {
                try {if (call != null) {call.close();call = null;}}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
                try {conn.close();}
                catch (Exception ex) {ex.printStackTrace();
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
   fLogger.severe(ex.getMessage());}
        }
        this.fLogger.exiting(this.getClass().getName(), "renameNode");
    }

    public void renameDocType(inDocumentType docType) throws SQLException {
        fLogger.entering(getClass().getName(), "renameDocType", docType.getID());
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_renameDocType(?,?)}");
            call.setInt(1, docType.getID());
            call.setString(2, docType.getName());
            fLogger.info("sp_renameDocType");
            call.execute();
            fLogger.info("sp_renameDocType");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // The statement is closed before the connection is returned. Each close has its own
            // try, so a failure closing the statement still lets the connection close. Close
            // errors are logged and never replace the result or the rethrown exception.
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            // If getConnection threw, conn is still null here. The resulting exception is caught
            // and logged by this handler.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "renameDocType");
    }

    public abstract void copyNode(inNode node, int depth) throws SQLException;

    public abstract void purgeDocument(long docID, String CURRENTUSER_LOGINNAME, String CURRENTUSER_PASSWORD, String CURRENTUSER_DOMAIN, int DocAge, String PurgeReason) throws SQLException;

    public abstract Vector getIndicesTypes2() throws SQLException;

    public abstract java.util.Vector getDocumentVersions(long requestID) throws SQLException;

    public abstract java.util.Vector getNodeDocuments(int requestID, int sortColID, int sortOrder, boolean child) throws SQLException;

    /**
     * The paging methods take the page size and a sort column. The Next and Prev variants also
     * take a document id that anchors the page.
     */
    public abstract java.util.Vector getNodeDocumentsFirstPage2(int requestID, int pageSize, int sortColID, boolean asc) throws SQLException;

    public abstract java.util.Vector getNodeDocumentsNextPage2(int requestID, int pageSize, long docID, int sortColID, boolean asc) throws SQLException;

    public abstract java.util.Vector getNodeDocumentsPrevPage2(int requestID, int pageSize, long docID, int sortColID, boolean asc) throws SQLException;

    public abstract java.util.Vector getNodeDocumentsLastPage2(int requestID, int pageSize, int sortColID, boolean asc) throws SQLException;

    /**
     * Chooses the subclass from the JDBC URL prefix. The comparison is case-insensitive because
     * the URL is lowercased first. Any other prefix fails with an SQLException rather than
     * returning null.
     */
    public static DBManager getManager(String url1, String driver1, String user, String pass, int poolsize, int connsize, int expiry1, boolean dbg, boolean caching) throws SQLException, IOException {
        if (url1.toLowerCase().startsWith("jdbc:microsoft:sqlserver:")) {
            return new MSSQLManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        } else if (url1.toLowerCase().startsWith("jdbc:oracle:oci8:")) {
            return new OracleDBManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        } else if (url1.toLowerCase().startsWith("jdbc:oracle:thin:")) {
            return new OracleDBManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        } else if (url1.toLowerCase().startsWith("jdbc:sapdb:")) {
            return new MaxDBManager(url1, driver1, user, pass, poolsize, connsize, expiry1, dbg, caching);
        }
        throw new SQLException("not supported database type");
    }

    public inDocumentType getDocumentDocType(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "getDocumentDocType", docID);
        CallableStatement call = null;
        inDocumentType dt = null;
        CacheConnection conn = null;
        try {
            int res2;
            conn = getConnection();
            call = conn.prepareCall("{call sp_getdocumentdoctype(?,?,?,?)}");
            call.setLong(1, docID);
            call.registerOutParameter(2, Types.INTEGER);
            call.registerOutParameter(3, Types.LONGVARCHAR);
            call.registerOutParameter(4, Types.INTEGER);
            fLogger.info("sp_getdocumentdoctype");
            call.execute();
            fLogger.info("sp_getdocumentdoctype");
            // The mask id in output parameter 4 is read separately. A failure reading only that
            // parameter falls back to mask id 0 instead of failing the whole lookup.
            dt = new inDocumentType(call.getInt(2), call.getString(3), false);
            try {
                res2 = call.getInt(4);
            } catch (Exception ex) {
                res2 = 0;
            }
            dt.getMask().setMaskId(res2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "getDocumentDocType");
        return dt;
    }

    public boolean hasStorage(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "hasStorage", docID);
        CallableStatement call = null;
        boolean res = false;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_checkstorage(?,?)}");
            call.setLong(1, docID);
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_checkstorage");
            call.execute();
            fLogger.info("sp_checkstorage");
            // Any positive value from sp_checkstorage counts as having storage. Zero or a negative
            // value means none.
            res = (call.getInt(2) > 0);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "hasStorage");
        return res;
    }

    public String getUserName(int UserID) throws SQLException {
        fLogger.entering(getClass().getName(), "getUserName", UserID);
        CallableStatement call = null;
        String res = "";
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getuserName(?,?)}");
            call.setInt(1, UserID);
            call.registerOutParameter(2, Types.VARCHAR);
            fLogger.info("sp_getuserName");
            call.execute();
            fLogger.info("sp_getuserName");
            // JDBC getString returns null for an SQL NULL out value, so the caller can receive
            // null here, not the initial "".
            res = call.getString(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "getUserName");
        return res;
    }

    /**
     * The pool is fetched by the current static local. Callers must have run reProps first so the
     * name matches the id written into props1.
     */
    protected static void newInit(Properties props1) throws SQLException, IOException {
        fLogger.entering("DBManager", "newInit");
        ConnectionPoolManager.createInstance(props1);
        poolManager = ConnectionPoolManager.getInstance();
        connectionPool = poolManager.getPool(local);
        fLogger.exiting("DBManager", "newInit");
    }

    /**
     * Builds the snaq pool properties for the next pool name, advancing local as a side effect.
     * The result is also kept in the static props so reset() can rebuild the pool later. All
     * per-pool keys must use the updated local, so the rename has to happen before any setProperty
     * call.
     */
    protected java.util.Properties reProps(String Password) {
        fLogger.entering(getClass().getName(), "reProps");
        props = new java.util.Properties();
        // The pool name is "local" followed by a number, so substring(5) is the counter. Each call
        // advances it: "local0" becomes "local1", then "local2", so every re-init registers a pool
        // under a fresh id.
        int correntIndex = Integer.parseInt(local.substring(5)) + 1;
        local = "local" + correntIndex;
        props.setProperty(local + ".url", url);
        props.setProperty("drivers", Drivers);
        props.setProperty("id", local);
        props.setProperty("logfile", "dblog.log");
        props.setProperty(local + ".user", UserName);
        props.setProperty(local + ".password", Password);
        props.setProperty(local + ".maxpool", "" + maxPool);
        props.setProperty(local + ".maxconn", "" + maxConn);
        props.setProperty(local + ".expiry", "" + expiry);
        props.setProperty(local + ".cache", "" + cache);
        props.setProperty(local + ".debug", "" + debug);
        props.setProperty(local + ".validator", "snaq.db.AutoCommitValidator");
        fLogger.exiting(getClass().getName(), "reProps");
        return props;
    }

    /**
     * Every field written here is static, so calling init on any manager changes the settings and
     * pool seen by all DBManager instances. The password is passed straight through to the pool
     * properties and is not kept in a field.
     */
    public void init(String url1, String Drivers1, String UserName1, String Password1, int maxpool, int maxconn, int expiry1, boolean debug1, boolean cache1) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "init");
        url = url1;
        DBManager.Drivers = Drivers1;
        DBManager.UserName = UserName1;
        maxPool = maxpool;
        maxConn = maxconn;
        expiry = expiry1;
        debug = debug1;
        cache = cache1;
        // reProps runs as the argument, before newInit. That order matters because newInit looks
        // the pool up by the name reProps just set.
        newInit(reProps(Password1));
        fLogger.exiting(getClass().getName(), "init");
    }

    public void synchronizeUser(String UserName) throws SQLException {
        fLogger.entering(getClass().getName(), "synchronizeUser", UserName);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_synchronizeUser(?)}");
            call.setString(1, UserName);
            fLogger.info("sp_synchronizeUser");
            call.execute();
            fLogger.info("sp_synchronizeUser");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "synchronizeUser");
    }

    public int getUserId(String UserName) throws SQLException {
        fLogger.entering(getClass().getName(), "getUserId");
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getuserID(?,?)}");
            call.setString(1, UserName);
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_getuserID");
            call.execute();
            fLogger.info("sp_getuserID");
            // The id stays 0 unless the procedure sets output parameter 2.
            res = call.getInt(2);
            // The statement is closed and nulled on success, so the finally block sees null and
            // does not close it again.
            call.close();
            call = null;
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            // On failure the statement is closed here before the exception is rethrown. Nulling it
            // keeps the finally block from closing it a second time.
            if (call != null) {
                call.close();
                call = null;
            }
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "getUserId");
        return res;
    }

    /**
     * Only a document in status 0 or 1 may be made read-only. Repeating the call on a read-only
     * document is accepted and sets status 1 again. Any other status is rejected with an
     * SQLException.
     */
    public void setReadOnly(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "setReadOnly");
        int stts = getStatus(docID);
        if ((stts == 0) || (stts == 1)) {
            setStatus(docID, 1);
        } else {
            // The status check and the update below are separate database calls, each on its own
            // pooled connection.
            throw new SQLException("Document Already Locked for " + ((stts == 1) ? " Download " : " UpLoad "));
        }
        fLogger.exiting(getClass().getName(), "setReadOnly");
    }

    /**
     * Unlike setReadOnly, this accepts only status 0. A document that is already read-only (1) or
     * unreachable (2) is rejected.
     */
    public void setUnReachable(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "setUnReachable", docID);
        int stts = getStatus(docID);
        if (stts == 0) {
            setStatus(docID, 2);
        } else {
            throw new SQLException("Document Already Locked for " + ((stts == 1) ? " Download " : " UpLoad "));
        }
        fLogger.exiting(getClass().getName(), "setUnReachable");
    }

    /**
     * Clears the status without checking the current value. It always returns true, and failures
     * surface only as the SQLException from setStatus.
     */
    public boolean setNormal(long docID) throws SQLException {

        fLogger.entering(getClass().getName(), "setNormal", docID);
        setStatus(docID, 0);
        fLogger.exiting(getClass().getName(), "setNormal");
        return true;
    }

    /**
     * Writes the raw status value through sp_lockstorage. isNormal, isReadOnly and isUnReachable
     * read it back as 0, 1 and 2. The return value is always true, and errors are thrown.
     */
    public boolean setStatus(long docID, int val) throws SQLException {
        fLogger.entering(getClass().getName(), "setStatus", docID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_lockstorage(?,?)}");
            call.setLong(1, docID);
            call.setInt(2, val);
            fLogger.info("sp_lockstorage");
            call.execute();
            fLogger.info("sp_lockstorage");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            fLogger.exiting(getClass().getName(), "setStatus");
        }
        return true;
    }

    public boolean isReadOnly(long docID) throws SQLException {
        if (getStatus(docID) == 1) {
            return true;
        }
        return false;
    }

    public boolean isUnReachable(long docID) throws SQLException {
        if (getStatus(docID) == 2) {
            return true;
        }
        return false;
    }

    public boolean isNormal(long docID) throws SQLException {
        if (getStatus(docID) == 0) {
            return true;
        }
        return false;
    }

    /**
     * The status is registered as TINYINT but read with getInt. The value is 0 unless the
     * procedure sets it.
     */
    public int getStatus(long docID) throws SQLException {
        fLogger.entering(getClass().getName(), "getStatus", docID);
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getStorageStatus(?,?)}");
            call.setLong(1, docID);
            call.registerOutParameter(2, Types.TINYINT);
            fLogger.info("sp_getStorageStatus");
            call.execute();
            fLogger.info("sp_getStorageStatus");
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "getStatus");
        return res;
    }

    /**
     * Drivers is static, so a new value takes effect for every manager the next time reProps
     * builds pool properties.
     */
    public void setDriver(String dr) {
        Drivers = dr;
    }

    public String getDriver() {
        return Drivers;
    }

    public void setHost(String h) {
        host = h;
    }

    public String getHost() {
        return host;
    }

    public void setPort(int port1) {
        port = port1;
    }

    public int getPort() {
        return port;
    }

    public void setDataBaseName(String dn) {
        dataBaseName = dn;
    }

    public String getDataBaseName() {
        return dataBaseName;
    }

    /**
     * Rebuilds the pool manager from the last properties reProps produced. It does not advance the
     * pool name, so the pool is looked up under the same id init last used.
     */
    public static void reset() throws SQLException, IOException {
        newInit(props);
    }

    public abstract void createSearch(String searchID) throws SQLException, SQLException, IOException;

    public abstract void search(int depth, inSearchCriteria sc, String Search_Req_TableName) throws SQLException, IOException;

    public abstract void searchV4(int depth, int threadID, String searchString, String objectNameString, int creatorID, int NodeID) throws SQLException, IOException;

    public abstract void searchwithinhitlist(inSearchCriteria sc, String TableName) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsFirstPage2(int pageSize, String SRT, boolean asc) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsNextPage2(int pageSize, String SRT, long doc_id, boolean asc) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsPrevPage2(String SRT, int pageSize, long doc_id, boolean asc) throws SQLException, IOException;

    public abstract java.util.Vector getSearchResultsLastPage2(String SRT, int pageSize, boolean asc) throws SQLException, IOException;

    public boolean deleteSearch(String Search_Req_TableName) throws SQLException, IOException {
        fLogger.entering(getClass().getName(), "deleteSearch", Search_Req_TableName);
        boolean res = false;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deletesearchtable(?)}");
            call.setString(1, Search_Req_TableName);
            fLogger.info("deleteSearch");
            // The result is the JDBC execute() flag. It is true when the first result is a
            // ResultSet, not when the table was dropped. Deletion failures arrive as SQLException.
            res = call.execute();
            fLogger.info("deleteSearch");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteSearch");
        return res;
    }

    public abstract java.util.Vector getCreators2() throws SQLException, IOException;

    public abstract int getResCount(String tbl, int col) throws SQLException;

    public boolean checkUserInGroup(String userName, String groupName) throws SQLException {
        fLogger.entering(getClass().getName(), "checkUserInGroup");
        CallableStatement call = null;
        CacheConnection conn = null;
        boolean res;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_checkuserinGroup(?,?,?)}");
            call.setString(1, userName);
            call.setString(2, groupName);
            // The membership flag comes back as an SQL BOOLEAN out parameter and is read with
            // getBoolean.
            call.registerOutParameter(3, Types.BOOLEAN);
            fLogger.info("sp_checkuserinGroup");
            call.execute();
            fLogger.info("sp_checkuserinGroup");
            res = call.getBoolean(3);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "checkUserInGroup");
        return res;
    }

	/**
	 * Runs sp_synchronizeGroup for one group and returns nothing; any SQLException reaches the
	 * caller after it is logged.
	 */
	public void synchronizeGroup(String groupName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "synchronizeGroup",groupName);

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_synchronizeGroup(?)}");

			call.setString(1, groupName);

			// The same message before and after execute brackets the database round trip in the
			// log.
			fLogger.info("sp_synchronizeGroup");
			call.execute();
			fLogger.info("sp_synchronizeGroup");

		} catch (SQLException ex) {
			// The failure is printed to stderr and logged twice, then rethrown unchanged, so
			// callers still see the driver's exception.
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			// Close failures are logged and swallowed, so they never replace an exception already
			// leaving the try block.
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				// conn is still null if getConnection threw; the resulting exception is caught
				// below and only logged, and the original SQLException still propagates.
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "synchronizeGroup");

	}	

	/**
	 * Asks sp_isUserActivated through a BIT output parameter in position 2.
	 */
	public boolean isUserActivated(String userName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "isUserActivated",userName);

		CallableStatement call = null;
		boolean res = false;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_isUserActivated(?,?)}");

			call.setString(1, userName);
			call.registerOutParameter(2, Types.BIT);

			fLogger.info("sp_isUserActivated");
			call.execute();
			fLogger.info("sp_isUserActivated");

			// A SQL NULL output reads as false here, the same as "not activated".
			res = call.getBoolean(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "isUserActivated");

		return res;
	}	

	/**
	 * Passes the user first and the group second, in the order sp_addUserToGroup declares them.
	 */
	public void addUserToGroup(String userName,String groupName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "addUserToGroup");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_addUserToGroup(?,?)}");

			call.setString(1, userName);
			call.setString(2, groupName);

			fLogger.info("sp_addUserToGroup");
			call.execute();
			fLogger.info("sp_addUserToGroup");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "addUserToGroup");

	}		

	/**
	 * Returns the INTEGER output of sp_checkdoctype as is; callers decide what a given count or
	 * code means.
	 */
	public int checDocTypeIfUsed(int docTypeId) throws SQLException {
		fLogger.entering(this.getClass().getName(), "checDocTypeIfUsed", docTypeId);

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_checkdoctype(?,?)}");

			call.setInt(1, docTypeId);
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_checkdoctype");
			call.execute();
			fLogger.info("sp_checkdoctype");

			// getInt yields 0 when the output is SQL NULL, which cannot be told apart from a real
			// 0.
			res = call.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "checDocTypeIfUsed");

		return res;

	}		

	/**
	 * Renames a document type by id through sp_updatedoctypeName.
	 */
	public void updateDocTypeName(int docTypeId,String docTypeName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateDocTypeName", docTypeId);

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedoctypeName(?,?)}");

			call.setInt(1, docTypeId);
			call.setString(2, docTypeName);

			fLogger.info("updateDocTypeName");
			call.execute();
			fLogger.info("updateDocTypeName");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updateDocTypeName");

	}	

	/**
	 * docTypeId and indexID are bound as int and long, matching the setter calls, and the value is
	 * sent as a string whatever the index type.
	 */
	public void updateDocTypeIndex(int docTypeId,long indexID,String IndexValue) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateDocTypeIndex", docTypeId);

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedocumentIndexValue(?,?,?)}");

			call.setInt(1, docTypeId);
			call.setLong(2, indexID);
			call.setString(3, IndexValue);

			fLogger.info("sp_updatedocumentIndexValue");
			call.execute();
			fLogger.info("sp_updatedocumentIndexValue");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updateDocTypeIndex");

	}	

	/**
	 * Moves every physical file of a document from oldPhyPath to newPhyPath, then records the new
	 * node in the database. The files are moved first, so if sp_movedocument fails they already
	 * sit under newPhyPath while the database still points to the old node.
	 */
	/**
	 * The call that lists a document's physical files. The function returns a cursor over them in
	 * the first parameter, so the result is read with getObject, not a result set from execute.
	 */
	protected CallableStatement prepareDocumentFiles(CacheConnection conn, long docId) throws SQLException {
		CallableStatement call = conn.prepareCall("{call ? := fn_getdocuallphyslfiles(?)}");
		// -10: driver-specific cursor type
		call.registerOutParameter(1, -10);
		call.setLong(2, docId);
		return call;
	}

	/** The files that the executed call of prepareDocumentFiles lists. */
	protected ResultSet documentFiles(CallableStatement call) throws SQLException {
		return (ResultSet) call.getObject(1);
	}

	public void moveDocument(long docId,int nodeID, String oldPhyPath, String newPhyPath) throws SQLException {
		fLogger.entering(this.getClass().getName(), "moveDocument", nodeID);

		CallableStatement call = null;
		CacheConnection conn = null;
		ResultSet res = null;
		try {
			conn = getConnection();

			call = prepareDocumentFiles(conn, docId);

			call.execute();

			// Each row carries a FILE_SOURCE relative name, read twice per row.
			res = documentFiles(call);
			while (res.next()) {
				// No separator is inserted between the base path and the name. With oldPhyPath
				// "/store/a/" and FILE_SOURCE "p1.tif" the file is "/store/a/p1.tif", but
				// "/store/a" would give "/store/ap1.tif".
				File srcPageFile = new File(oldPhyPath+res.getString("FILE_SOURCE"));
				File destPageFile = new File(newPhyPath+res.getString("FILE_SOURCE"));
				// Rows whose source file does not exist are skipped without a log entry, so a
				// partly moved document can be moved again.
				if(srcPageFile.exists()) { 
					boolean successPage = srcPageFile.renameTo(destPageFile);
					// The loop ends only when renameTo returns true, so this thread keeps retrying
					// until the rename succeeds.
					while(!successPage) {
						successPage = srcPageFile.renameTo(destPageFile);
						fLogger.info("Move page try");
					}
				}
				srcPageFile= null;
				destPageFile = null;
			}
			// The cursor and its statement are closed and call is nulled before call is reused, so
			// finally closes only the second statement.
			res.close();
			call.close();
			call = null;
			res = null;

			// The row is updated on the same connection after all files were handled.
			call = conn.prepareCall("{call sp_movedocument(?,?)}");

			call.setLong(1, docId);
			call.setInt(2, nodeID);

			fLogger.info("sp_movedocument");
			call.execute();
			fLogger.info("sp_movedocument");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "moveDocument");

	}

	/**
	 * Returns the INTEGER output of sp_checkNode, 0 if it is SQL NULL.
	 */
	public int checkNode(long nodeID) throws SQLException {
		fLogger.entering(this.getClass().getName(), "checkNode", nodeID);

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_checkNode(?,?)}");

			call.setLong(1, nodeID);
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_checkNode");
			call.execute();
			fLogger.info("sp_checkNode");

			res = call.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "checkNode");
		return res;
	}

	/**
	 * Renames one index definition by index id through sp_updatedoctypeIndexName.
	 */
	public void updatedoctypeIndexName(long indexID,String IndexName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updatedoctypeIndexName");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedoctypeIndexName(?,?)}");

			call.setLong(1,indexID);
			call.setString(2,IndexName);

			fLogger.info("sp_updatedoctypeIndexName");
			call.execute();
			fLogger.info("sp_updatedoctypeIndexName");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updatedoctypeIndexName");

	}	

	/**
	 * Sets the default value of one index definition; the value is passed as a string.
	 */
	public void updatedoctypeIndexDefValue(long indexID,String DefValue) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updatedoctypeIndexDefValue");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_updatedoctypeIndexDefValue(?,?)}");

			call.setLong(1,indexID);
			call.setString(2, DefValue);

			fLogger.info("sp_updatedoctypeIndexDefValue");
			call.execute();
			fLogger.info("sp_updatedoctypeIndexDefValue");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(), "updatedoctypeIndexDefValue");

	}	

	/**
	 * Stores the sender, receiver and queue name triple through Sp_AddValidity, in that parameter
	 * order.
	 */
	public void addValidity(String sender,String reciever,String QName) throws SQLException {
		fLogger.entering(this.getClass().getName(),"addValidity");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_AddValidity(?,?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);
			call.setString(3,QName);

			fLogger.info("Sp_AddValidity");
			call.execute();
			fLogger.info("Sp_AddValidity");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"addValidity");

	}	
	/**
	 * Looks up the queue for a sender and receiver pair through a VARCHAR output parameter.
	 */
	public String getQueueName(String sender,String reciever) throws SQLException {
		fLogger.entering(this.getClass().getName(),"getQueueName");

		String res = "";
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_GetQueueName(?,?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);
			call.registerOutParameter(3, Types.VARCHAR);

			fLogger.info("Sp_GetQueueName");
			call.execute();
			fLogger.info("Sp_GetQueueName");

			// res starts as "" but is always overwritten here on success. getString returns null
			// when the output is SQL NULL, so callers can get null rather than "".
			res = call.getString(3);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"getQueueName");

		return res;

	}	


	/**
	 * Removes validity by sender and receiver; removeValidityByQueue does the same by queue name.
	 */
	public void removeValidity(String sender,String reciever) throws SQLException {
		fLogger.entering(this.getClass().getName(),"removeValidity");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_RemoveValidity(?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);

			fLogger.info("Sp_RemoveValidity");
			call.execute();
			fLogger.info("Sp_RemoveValidity");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"removeValidity");

	}	


	public void removeValidityByQueue(String Qname) throws SQLException {
		fLogger.entering(this.getClass().getName(),"removeValidityByQueue");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_RemoveValidityByQueue(?)}");

			call.setString(1,Qname);

			fLogger.info("Sp_RemoveValidityByQueue");
			call.execute();
			fLogger.info("Sp_RemoveValidityByQueue");


		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"removeValidityByQueue");

	}	
	/**
	 * Returns the INTEGER output of Sp_validityIsUsed for the pair, 0 if it is SQL NULL.
	 */
	public int validityIsUsed(String sender,String reciever) throws SQLException {
		fLogger.entering(this.getClass().getName(),"validityIsUsed");

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_validityIsUsed(?,?,?)}");

			call.setString(1,sender);
			call.setString(2,reciever);	
			call.registerOutParameter(3, Types.INTEGER);

			fLogger.info("Sp_validityIsUsed");
			call.execute();
			fLogger.info("Sp_validityIsUsed");

			res = call.getInt(3);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"validityIsUsed");

		return res;

	}	


	/**
	 * Same as validityIsUsed, but keyed by queue name with the output in position 2.
	 */
	public int validityIsUsedByQueue(String QName) throws SQLException {
		fLogger.entering(this.getClass().getName(),"validityIsUsedByQueue");

		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call Sp_ValidityIsUsedByQueue(?,?)}");

			call.setString(1,QName);	
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("Sp_ValidityIsUsedByQueue");
			call.execute();
			fLogger.info("Sp_ValidityIsUsedByQueue");

			res = call.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if(call!=null) {
					call.close();
					call=null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());				
			}
		}
		fLogger.exiting(this.getClass().getName(),"validityIsUsedByQueue");

		return res;

	}
    
    
    public abstract Vector getSenderQueuesAndReceivers(String senderEmail) throws SQLException;
    public abstract Vector getReceiverQueuesAndSenders(String receiverEmail) throws SQLException;


    /**
     * Returns the role the procedure reports for this user on this node. A SQL NULL result comes
     * back as 0.
     */
    public  int getNodeRole(int nodeID,
                                  long userID) throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getNodeRole", nodeID);
        // res is returned only when execute and getInt succeed. Every SQLException is rethrown, so
        // this initial 0 never reaches the caller on a failed call.
        int res = 0;
        System.out.println("DBManager.getNodeRole()");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            // The cast requires getConnection() to return a CacheConnection. Any other type throws
            // ClassCastException, which the SQLException handler does not catch, but the finally
            // block still runs.
            conn = (CacheConnection) getConnection();

            // These values are written to standard output on every call, in addition to the
            // logger.
            System.out.println("USER_ID = "+userID+ " NODEID = "+nodeID);

            call = conn.prepareCall("{call sp_getNodeRole(?,?,?)}");
            call.setInt(1,nodeID);
            call.setLong(2,userID);
            // The out parameter is registered before execute. Its index 3 must match the third
            // placeholder in the call string, or getInt(3) fails.
            call.registerOutParameter(3,java.sql.Types.INTEGER);

            // The same message is logged before and after execute, so a lone entry marks a call
            // that did not return.
            fLogger.info("sp_getNodeRole");
            call.execute();
            fLogger.info("sp_getNodeRole");

            // CallableStatement.getInt returns 0 when the out value is SQL NULL, so a NULL role
            // cannot be told apart from a role of 0.
            res = call.getInt(3);

            System.out.println("NODE ROLE RESULT ="+res);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            // The statement is closed before the connection it came from. Each close has its own
            // try, so a failure closing the statement still lets the connection close.
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { 
            	ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }
            // If getConnection() threw, conn is still null here. The NullPointerException is
            // caught and logged below, so the exception from the try block is the one that reaches
            // the caller.
            try {conn.close();} 
            catch (Exception ex) { 
            	ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }         
            
        }
        // Runs only on the success path. When an exception is rethrown, no exiting record is
        // logged.
        fLogger.exiting(getClass().getName(), "getNodeRole");
        return res;
    }
    
    /**
     * Returns the role the procedure reports for the group. A SQL NULL result comes back as 0.
     */
    public  int getGroupRole(int GroupID) throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getGroupRole");
        int res = 0;

        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getGroupRole(?,?)}");
            call.setInt(1,GroupID);
            call.registerOutParameter(2,java.sql.Types.INTEGER);

            fLogger.info("sp_getGroupRole");
            call.execute();
            fLogger.info("sp_getGroupRole");

            res = call.getInt(2);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getGroupRole");
        return res;
    }

    /**
     * Returns the role the procedure reports for the user. A SQL NULL result comes back as 0.
     */
    public  int getUserRole(long UserID) throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getUserRole");
        int res = 0;

        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getUserRole(?,?)}");
            call.setLong(1,UserID);
            call.registerOutParameter(2,java.sql.Types.INTEGER);

            fLogger.info("sp_getUserRole");
            call.execute();
            fLogger.info("sp_getUserRole");

            res = call.getInt(2);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getUserRole");
        return res;
    }

    /**
     * Returns the integer the procedure writes to its third parameter. Its meaning is defined by
     * sp_createRole; a SQL NULL reads as 0.
     */
    public  int createRole(int roleID, String rolename)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "createRole");
        int res = 0;

        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_createRole(?,?,?)}");
            call.setInt(1,roleID);
            call.setString(2,rolename);
            call.registerOutParameter(3,java.sql.Types.INTEGER);

            fLogger.info("createRole");
            call.execute();
            fLogger.info("createRole");

            res = call.getInt(3);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "createRole");
        return res;
    }

    /**
     * Has no out parameter, so the only failure signal is a thrown SQLException.
     */
    public  void deleteRole(int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "deleteRole", roleID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            call = conn.prepareCall("{call sp_deleteRole(?)}");
            call.setInt(1,roleID);

            fLogger.info("sp_deleteRole");
            call.execute();
            fLogger.info("sp_deleteRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "deleteRole");
    }

    /**
     * User IDs are bound with setLong and role IDs with setInt, matching the parameter types used
     * throughout this class.
     */
    public  void bindUserRole(long UserID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "bindUserRole");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_bindUserRole(?,?)}");
            call.setLong(1,UserID);
            call.setInt(2,roleID);

            fLogger.info("sp_bindUserRole");
            call.execute();
            fLogger.info("sp_bindUserRole");
        }
        catch( SQLException ex ){
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "bindUserRole");
    }

    /**
     * A failure here is printed to standard error and rethrown without going through fLogger.
     */
    public  void bindGroupRole(int groupID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "bindGroupRole");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_bindGroupRole(?,?)}");
            call.setInt(1,groupID);
            call.setInt(2,roleID);

            fLogger.info("sp_bindGroupRole");
            call.execute();
            fLogger.info("sp_bindGroupRole");
        }
        catch( SQLException ex ) {ex.printStackTrace(); throw ex;}
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace(); }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); }         
        }
    }

    /**
     * Argument order is node, user, role, matching the placeholders in sp_setNodeUserRole.
     */
    public  void setNodeUserRole(int nodeID, long userID, int roleID)
    throws java.sql.SQLException
    {
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setNodeUserRole(?,?,?)}");
            call.setInt(1,nodeID);
            call.setLong(2,userID);
            call.setInt(3,roleID);
            
            call.execute();
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setNodeUserRole");
    }

    /**
     * Argument order is node, group, role, matching the placeholders in sp_setNodeGroupRole.
     */
    public  void setNodeGroupRole(int nodeID, int groupID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setNodeGroupRole",  nodeID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setNodeGroupRole(?,?,?)}");
            call.setInt(1,nodeID);
            call.setInt(2,groupID);
            call.setInt(3,roleID);

            fLogger.info("sp_setNodeGroupRole");
            call.execute();
            fLogger.info("sp_setNodeGroupRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setNodeGroupRole");
    }

    public abstract int getDocRole(long docId, long userId) throws java.sql.SQLException;
    
    /**
     * The document ID and user ID are both bound as long; the role is bound as int.
     */
    public  void setDocUserRole(long docId, long userID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setDocUserRole", docId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();
            
            call = conn.prepareCall("{call sp_setDocUserRole(?,?,?)}");
            call.setLong(1,docId);
            call.setLong(2,userID);
            call.setInt(3,roleID);

            fLogger.info("sp_setDocUserRole");
            call.execute();
            fLogger.info("sp_setDocUserRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setDocUserRole");
    }

    /**
     * The document ID is bound as long; the group and role IDs are bound as int.
     */
    public  void setDocGroupRole(long docId, int groupID, int roleID)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setDocGroupRole");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setDocGroupRole(?,?,?)}");
            call.setLong(1,docId);
            call.setInt(2,groupID);
            call.setInt(3,roleID);

            fLogger.info("sp_setDocGroupRole");
            call.execute();
            fLogger.info("sp_setDocGroupRole");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setDocGroupRole");
    }

    /**
     * Returns the integer the procedure writes to its third parameter. A SQL NULL reads as 0.
     */
    public  int addGroup(String groupName, int groupLevel)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "addGroup");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            // The procedure name is spelled as the database defines it; the string must match
            // exactly.
            call = conn.prepareCall("{call sp_addDocunetGroup(?,?,?)}");
            call.setString(1,groupName);
            call.setInt(2,groupLevel);
            call.registerOutParameter(3,java.sql.Types.INTEGER);

            fLogger.info("sp_addDocunetGroup");
            call.execute();
            fLogger.info("sp_addDocunetGroup");

            res = call.getInt(3);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "addGroup");
        return res;
    }

    /**
     * Passes the new level straight to the procedure; no range is checked on this side.
     */
    public  void setGroupLevel(int groupID, int groupLevel)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "setGroupLevel");
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_setGroupLevel(?,?)}");
            call.setInt(1,groupID);
            call.setInt(2,groupLevel);

            fLogger.info("sp_setGroupLevel");
            call.execute();
            fLogger.info("sp_setGroupLevel");
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "setGroupLevel");
    }

    public abstract GroupInfo getGroupInfo(int groupId) throws SQLException;
    public abstract UserInfo getUserInfo(long userID) throws SQLException;

    
    /**
     * Returns the level the procedure reports for the user. A SQL NULL result comes back as 0.
     */
    public  int getUserGroupLevel(long UserId)
    throws java.sql.SQLException
    {
        fLogger.entering(getClass().getName(), "getUserGroupLevel");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getUserGroupLevel(?,?)}");
            call.setLong(1,UserId);
            call.registerOutParameter(2,java.sql.Types.INTEGER);

            fLogger.info("sp_getUserGroupLevel");
            call.execute();
            fLogger.info("sp_getUserGroupLevel");

            res = call.getInt(2);
        }
        catch( SQLException ex ) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally
        {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getUserGroupLevel");
        return res;
    }


    public abstract Vector getGroups() throws java.sql.SQLException;
    public abstract Vector getUsers() throws java.sql.SQLException;
    public abstract Vector getUserGroups(int groupID) throws java.sql.SQLException;
    public abstract Vector getGroupUsers(int groupID) throws java.sql.SQLException;
    public abstract Vector getRoles() throws java.sql.SQLException;
    public abstract Vector getFavorites(int userId) throws java.sql.SQLException;
    public abstract Vector getStorageInfo(long docId, int userId) throws java.sql.SQLException;
    
    /**
     * Registers the out value as BIGINT and reads it with getLong, so IDs beyond the int range
     * survive. A SQL NULL reads as 0.
     */
    public  long getStorageID(long docId, int userID) throws java.sql.SQLException{
        fLogger.entering(getClass().getName(), "getStorageID", docId);
        long res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try
        {
            conn = (CacheConnection) getConnection();

            call = conn.prepareCall("{call sp_getStorageID(?,?,?)}");
            call.setLong(1,docId);
            call.setInt(2, userID);
            // The type registered here must fit the getter used later. Registering INTEGER would
            // narrow IDs above 2147483647.
            call.registerOutParameter(3,java.sql.Types.BIGINT);

            fLogger.info("sp_getStorageID");
            call.execute();
            fLogger.info("sp_getStorageID");
            
            res = call.getLong(3);
        }
        catch (SQLException ex) {
        	ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
            throw ex;
        }
        finally {
            try {if (call != null) {call.close(); call = null;}} 
            catch (Exception ex) { ex.printStackTrace();
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }
            try {conn.close();} 
            catch (Exception ex) { ex.printStackTrace(); 
            	fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            	fLogger.severe( ex.getMessage() );
            }         
        }
        fLogger.exiting(getClass().getName(), "getStorageID");
        return res;
    }
    
    public abstract Vector getStorageDetail(long storageId) throws java.sql.SQLException;
    public abstract Vector getHistory(int userID) throws java.sql.SQLException;
    
	/**
	 * Only storageId is bound to the procedure. The returned string may be null.
	 */
	public  String getFileId(long storageId, int userId) throws java.sql.SQLException
	{
		fLogger.entering(getClass().getName(), "getFileId");

		// This initial value is always replaced on success. If the out value is SQL NULL,
		// getString returns null, so callers get null rather than "".
		String res = "";
		
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = (CacheConnection)this.getConnection();
			call = conn.prepareCall("{call sp_getFileId(?,?)}");
			call.setLong(1,storageId);
			call.registerOutParameter(2,java.sql.Types.VARCHAR);

			fLogger.info("sp_getFileId");
			call.execute();
			fLogger.info("sp_getFileId");
			
			// Reads the VARCHAR out parameter registered at index 2.
			res = call.getString(2);
		}
		catch(SQLException ex){
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe( ex.getMessage() );
			throw ex;
		}
		finally{
			try { if (call!=null) {call.close(); call = null;} } 
			catch (Exception ex) { ex.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe( ex.getMessage() );
			}
			try {conn.close();} 
			catch (Exception ex) { ex.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe( ex.getMessage() );
			}
		}
		fLogger.exiting(getClass().getName(), "getFileId");
		return res;
	}

    /**
     * Get access level for user.
     * @param id numeric identifier for user.
     * @return access level for selected user.
     */
    public int getUserLevel(int id)throws SQLException{
        // Each method here follows one pattern. It takes its own connection from getConnection,
        // runs a single stored procedure, then closes the statement and the connection in finally.
        // No transaction spans two methods, so two calls from a caller are never atomic. An
        // SQLException is logged and rethrown, and in that case the exiting record is never
        // written.
        fLogger.entering(this.getClass().getName(), "getUserLevel", id);
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getUserLevel(?,?)}");
            // The int id is widened to long for the first procedure parameter, so every int value
            // is passed unchanged.
            call.setLong(1, id);
            call.registerOutParameter(2,java.sql.Types.INTEGER);
            // This info line is written once before execute and again after it with the same text.
            // A single line with no partner marks a call that threw or never returned.
            fLogger.info("sp_getUserLevel");
            call.execute();
            fLogger.info("sp_getUserLevel");
            // getInt returns 0 when the procedure leaves the output NULL, so a caller cannot tell
            // 0 apart from "no level".
            res=call.getInt(2);
        }
        catch(SQLException ex){
            // The exception is rethrown unchanged after logging, so callers see the driver's own
            // SQLException and error code.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            // Close failures are caught as Exception and only logged. A failing close can
            // therefore never replace the value being returned or the SQLException already
            // propagating.
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            // If getConnection threw, conn is still null here and close throws
            // NullPointerException. The catch below logs it, and the original SQLException still
            // reaches the caller. The statement is always closed before its connection.
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getUserLevel");
        return res;

    }

    /**
     * Get information on all relative users for given user.
     * This method must be implemented by some subclass.
     *
     * @param id user identifier to find relatives
     * @return List of relative users.
     */
    public abstract Vector getRelativeUserInfo(int id) throws SQLException;

    /**
     * Get groups, relative to some user.
     * This method must be implemented by some subclass.
     * @param id user identifier to search relative group.
     * @return list of relative groups.
     */
    public abstract Vector getRelativeGroupsInfo( int id)throws SQLException;

    /**
     * Add new group to DocuNet.
     * @param groupInfo data for new group to add.
     */
    public void addDocunetGroup(GroupInfo groupInfo) throws SQLException{
        // groupInfo must not be null. A null argument throws NullPointerException from
        // getGroupName, which the SQLException catch does not handle, though finally still closes
        // the connection.
        fLogger.entering(this.getClass().getName(), "addDocunetGroup");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // Parameters go to the procedure in the order name, level, group id, not in the order
            // GroupInfo declares them.
            call=conn.prepareCall("{call sp_addDocunetGroup(?,?,?)}");
            call.setString(1, groupInfo.getGroupName());
            call.setInt(2,groupInfo.getGroupLevel());
            call.setInt(3, groupInfo.getGroupID());
            fLogger.info("sp_addDocunetGroup");
            call.execute();
            fLogger.info("sp_addDocunetGroup");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "addDocunetGroup");
    }

    /**
     * Get access level for given group.
     * @param id numeric identifier for group.
     * @return access level for given group.
     */
    public int getGroupLevel(int id) throws SQLException{
        // This follows the same borrow, call and close pattern as getUserLevel.
        fLogger.entering(this.getClass().getName(), "getGroupLevel");
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getGroupLevel(?,?)}");
            // The int group id is widened to long to match the first procedure parameter.
            call.setLong(1, id);
            call.registerOutParameter(2,Types.INTEGER);
            fLogger.info("sp_getGroupLevel");
            call.execute();
            fLogger.info("sp_getGroupLevel");
            // A NULL output reads as 0 here, the same value as a group with level 0.
            res=call.getInt(2);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getGroupLevel");
        return res;
    }

    /**
     * Get role of given user in given storage.
     */
    public int getStorageRole(long storageId, int userId) throws SQLException{
        // This follows the same borrow, call and close pattern. The storage id is a long and the
        // user id an int, and they are bound in that order.
        fLogger.entering(this.getClass().getName(), "getStorageRole");
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getStorageRole(?,?,?)}");
            call.setLong(1, storageId);
            call.setInt(2, userId);
            call.registerOutParameter(3,Types.INTEGER);
            fLogger.info("sp_getStorageRole");
            call.execute();
            fLogger.info("sp_getStorageRole");
            // A NULL output, for example a user with no role in the storage, reads as 0.
            res=call.getInt(3);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getStorageRole");
        return res;
         
    }

    /**
     * Set role of given user in given storage.
     */
    public void setStorageUserRole(long storageid, int userid, int roleid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "setStorageUserRole");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // Storage, user and role are bound in the same order as the method parameters.
            call=conn.prepareCall("{call sp_setStorageUserRole(?,?,?)}");
            call.setLong(1, storageid);
            call.setInt(2, userid);
            call.setInt(3, roleid);
            fLogger.info("sp_setStorageUserRole");
            call.execute();
            fLogger.info("sp_setStorageUserRole");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "setStorageUserRole");
    }

    /**
     * Set role of given group in given storage.
     */
    public void setStorageGroupRole(long storageid, int groupid, int roleid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "setStorageGroupRole");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_setStorageGroupRole(?,?,?)}");
            call.setLong(1, storageid);
            // The group id is bound with setLong while the role id uses setInt. The int argument
            // is widened, so its value is unchanged.
            call.setLong(2, groupid);
            call.setInt(3, roleid);
            fLogger.info("sp_setStorageGroupRole");
            call.execute();
            fLogger.info("sp_setStorageGroupRole");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "setStorageGroupRole");
    }

    /**
     * This method must be implemented by some subclass.
     * @param doctype requested document type.
     * @return list of identifiers for groups, allowed to work with given document type.
     */
    public abstract Vector getDoctypeAllGroupAllowed(int doctype) throws SQLException;

    /**
     * This method must be implemented by some subclass.
     *
     * @param doctype requested document type.
     * @return list of identifiers for users, allowed to work with given document type.
     */
    public abstract Vector getDoctypeAllUserAllowed(int doctype) throws SQLException;

    /**
     * Determines was given group could work with given document type.
     * @param doctype document type identifier to check.
     * @param groupid group identifier to check.
     * @return true if the group is allowed to work with the document type.
     */
    public boolean getDoctypeGroupAllowed(int doctype, int groupid) throws SQLException{
        // res is only returned after a successful execute. On failure the exception is rethrown
        // instead of returning false.
        fLogger.entering(this.getClass().getName(), "getDoctypeGroupAllowed");
        boolean res=false;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getDoctypeGroupAllowed(?,?,?)}");
            call.setInt(1, doctype);
            call.setLong(2, groupid);
            call.registerOutParameter(3,Types.INTEGER);
            fLogger.info("sp_getDoctypeGroupAllowed");
            call.execute();
            fLogger.info("sp_getDoctypeGroupAllowed");
            // The output is registered as INTEGER but read with getBoolean. By JDBC rules 0 gives
            // false and 1 gives true, and SQL NULL also gives false, so a missing row reads as
            // "not allowed".
            res=call.getBoolean(3);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getDoctypeGroupAllowed");
        return res;
    }

    /**
     * Determines was given user could work with given document type.
     * @param doctype document type identifier to check.
     * @param usrid user identifier to check.
     * @return true if the user is allowed to work with the document type.
     */
    public boolean getDoctypeUserAllowed(int doctype, int usrid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "getDoctypeUserAllowed");
        boolean res=false;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getDoctypeUserAllowed(?,?,?)}");
            call.setInt(1, doctype);
            call.setLong(2, usrid);
            call.registerOutParameter(3,Types.INTEGER);
            fLogger.info("sp_getDoctypeUserAllowed");
            call.execute();
            fLogger.info("sp_getDoctypeUserAllowed");
            // This has the same INTEGER-to-boolean reading as getDoctypeGroupAllowed: 0 or NULL is
            // false and 1 is true.
            res=call.getBoolean(3);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getDoctypeUserAllowed");
        return res;
    }

    /**
     * Add document or folder to user history list.
     * @param id document or folder identifier to add to history.
     * @param userid user identifier for which history record will be added.
     */
    public void addToHistory(long id, int userid ) throws SQLException{
        fLogger.entering(this.getClass().getName(), "addToHistory");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The item id and the user id are bound in the same order as the method parameters.
            call=conn.prepareCall("{call sp_addToHistory(?,?)}");
            call.setLong(1,id);
            call.setInt(2,userid);
            fLogger.info("sp_addToHistory");
            call.execute();
            fLogger.info("sp_addToHistory");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "addToHistory");
    }

    /**
     * Add document or folder to user favorites..
     * @param id folder or document id to add to favorites.
     * @param caption display name of the favorite item.
     * @param userid user id for user, adding favorite item.
     */
    public void addToFavorites(long id, String caption, int userid) throws SQLException{
        fLogger.entering(this.getClass().getName(), "addToFavorites");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The method takes (id, caption, userid), but the procedure expects (id, userid,
            // caption). The setters below do the reordering, so keep them in step if either side
            // changes.
            call=conn.prepareCall("{call sp_addToFavorites(?,?,?)}");
            call.setLong(1, id);
            call.setInt(2, userid);
            call.setString(3, caption);
            fLogger.info("sp_addToFavorites");
            call.execute();
            fLogger.info("sp_addToFavorites");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "addToFavorites");
    }

    /**
     * Delete document or folder from user's favorite list.
     * @param id folder or document identifier.
     * @param caption display name of the favorite item.
     * @param userid favorite's owner identifier.
     */
    public void deleteFromFavorites(long id, String caption, int userid ) throws SQLException{
        fLogger.entering(this.getClass().getName(), "deleteFromFavorites");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // As in addToFavorites, the procedure order is id, userid, caption, which differs from
            // the Java parameter order.
            call=conn.prepareCall("{call sp_deleteFromFavorites(?,?,?)}");
            call.setLong(1, id);
            call.setInt(2, userid);
            call.setString(3, caption);
            fLogger.info("sp_deleteFromFavorites");
            call.execute();
            fLogger.info("sp_deleteFromFavorites");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "deleteFromFavorites");
    }

    /**
     * This method must be implemented by some subclass.
     * @param id folder or document identifier to delete from history.
     * @param caption children data item name to delete from history.
     * @param userid history owner user identifier.
     */
    public abstract void deleteFromHistory(long id, String caption, int userid ) throws SQLException;

    /**
     * Renames favorite node.
     * @param id favorite node identifier.
     * @param name new node name.
     * @param userid host user id.
     * @throws java.sql.SQLException
     */
    public void renameFavorites(long id, String name, int userid ) throws SQLException{
        fLogger.entering(this.getClass().getName(), "renameFavorites");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The procedure expects id, userid, new name, which differs from the Java order (id,
            // name, userid).
            call=conn.prepareCall("{call sp_renameFavorites(?,?,?)}");
            call.setLong(1,id);
            call.setInt(2,userid);
            call.setString(3,name);
            // Log lines for this method name sp_renameNode, not sp_renameFavorites, so search the
            // log for that text when tracing renames.
            fLogger.info("sp_renameNode");
            call.execute();
            fLogger.info("sp_renameNode");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "renameFavorites");
    }

    /**
     * Gets information on document identified by docid and belonged to storage stid.
     * This method must be implemented by some subclass.
     * @param docid document identifier to find.
     * @param stid storage identifier to which belongs document to find.
     * @param userid requesting user identifier.
     * @return DocInfo object filled with information on required document.
     */
    public abstract DocInfo getDocumentInfo(long docid,long stid,int userid) throws SQLException;

    /**
     * This method must be implemented by some subclass.
     * @param roleid role identifier to request.
     * @return information on the role with the given identifier.
     */
    public abstract RoleInfo getRoleInfo(int roleid) throws SQLException;

    /**
     * Get information on users assigned to work with given node.
     * This method must be implemented by some subclass.
     * @param nodeid node identifier for which user information wanted.
     * @param nodetype node type.
     * @return list of user security information.
     */
    public abstract Vector getNodeSecurityUsersInfo( int nodeid, int nodetype ) throws SQLException;

    /**
     * Gets total number of pages for document, stored under inode <b>fid</b>.
     * @param fid data record identifier for which total page number need to estimate.
     * @return total number of pages for inode.
     */
    public int getPagesCount(long fid)throws SQLException{
        // The entering record includes fid, so failures can be matched to the record that caused
        // them.
        fLogger.entering(this.getClass().getName(), "getPagesCount", fid);
        int res=0;
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            call=conn.prepareCall("{call sp_getPagesCount(?,?)}");
            call.setLong(1, fid);
            call.registerOutParameter(2,Types.INTEGER);
            fLogger.info("sp_getPagesCount");
            call.execute();
            fLogger.info("sp_getPagesCount");
            // A NULL output reads as 0, the same value as a record with no pages.
            res=call.getInt(2);
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "getPagesCount");
        return res;
    }

    /**
     * Removes user from group.
     * @param username name of the user to remove.
     * @param groupname name of the group to remove the user from.
     * @throws java.sql.SQLException
     */
    public void removeUserFromGroup(String username, String groupname) throws SQLException{
        fLogger.entering(this.getClass().getName(), "removeUserFromGroup");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The user and the group are identified by name, not by numeric id. The strings are
            // passed to the procedure as given, with no trimming or case change.
            call=conn.prepareCall("{call sp_removeUserFromGroup(?,?)}");
            call.setString(1, username);
            call.setString(2,groupname);
            fLogger.info("sp_removeUserFromGroup");
            call.execute();
            fLogger.info("sp_removeUserFromGroup");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "removeUserFromGroup");
    }

    /**
     * Delete group.
     * @param gr identifier of group to delete.
     */
    public void deleteGroup(int gr) throws SQLException{
        fLogger.entering(this.getClass().getName(), "deleteGroup");
        CacheConnection conn=null;
        CallableStatement call=null;
        try{
            conn = getConnection();
            // The procedure is named sp_deleteDocuNetGroup, spelled differently from
            // sp_addDocunetGroup. Copy each name exactly as written when editing calls.
            call=conn.prepareCall("{call sp_deleteDocuNetGroup(?)}");
            // The group id is bound with setInt here, while getGroupLevel sends a group id with
            // setLong.
            call.setInt(1, gr);
            fLogger.info("sp_deleteDocuNetGroup");
            call.execute();
            fLogger.info("sp_deleteDocuNetGroup");
        }
        catch(SQLException ex){
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex );
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally{
            try{
                if(call!=null){
                    call.close();
                    call=null;
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
            try{
                conn.close();
            }
            catch(Exception ex){
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex );
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(), "deleteGroup");
    }

    /**
     * Returns information on users and their rights for document <b>Id</b>.
     * @param Id document identifier.
     * @param type type identifier.
     */
    public abstract Vector getDocumentSecurityUsersInfo( long Id, int type ) throws SQLException;

    /**
     * Gets security rights for users working with given storage.
     * This method must be implemented by some subclass.
     * @param stid storage identifier for which security information is required.
     * @param stype storage type identifier for which security information is required.
     */
    public abstract Vector getStorageSecurityUsersInfo( long stid,int stype ) throws SQLException;


    /**
     * The size of a version's content: its bytes in the database, or the length of the file in
     * the save path that its file id names, which the database does not see.
     */
    protected long contentSize(long bytesInDb, String fileId) {
        File file = fileId == null ? null : new File(fileId);
        return bytesInDb == 0 && file != null && file.isFile() ? file.length() : bytesInDb;
    }

    /** Return size of storage
     * @param storageId
     * @return size of storage
     * @throws java.sql.SQLException
     */
    public long getStorageSize(long storageId) throws SQLException {
        // The exiting record is written only on a normal return. When an exception escapes, the
        // log holds an entering record with no matching exiting record.
        fLogger.entering(this.getClass().getName(),"getStorageSize");
        long res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_getStorageSize(?,?,?)}");
            call.setLong(1, storageId);
            // The second input is always -1. No caller value reaches this position.
            call.setInt(2, -1);
            call.registerOutParameter(3, Types.BIGINT);
            // The same message is logged before and after execute(). A lone first record therefore
            // marks a procedure call that never returned.
            fLogger.info("sp_getStorageSize");
            call.execute();
            fLogger.info("sp_getStorageSize");
            // getLong returns 0 when the OUT value is SQL NULL, so a NULL result and a real zero
            // both come back as 0.
            res = call.getLong(3);
            if (res == 0) {
                res = contentSize(res, getFileId(storageId, 0));
            }
        } catch (SQLException ex) {
            // The exception is printed to stderr and logged twice, once with its stack trace and
            // once as a plain message. The same object is then rethrown, so callers still see its
            // SQLState and vendor code.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // The statement is closed before its connection. Each close sits in its own try, so a
            // failure closing one never skips the other, and a close error is only logged and
            // never replaces the exception from the try block.
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                // conn is still null when getConnection() throws. This call then raises
                // NullPointerException, which the catch below absorbs, so the SQLException from
                // the try block still reaches the caller unchanged.
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"getStorageSize");
        return res;
    }

    /** Delete storage from DB
     * @param storageId
     * @param pathBuff file path for physical deletion
     * @param isCompressed
     * @throws java.sql.SQLException
     */
    public void deleteStorage(long storageId, StringBuffer pathBuff, inInteger isCompressed) throws SQLException {
        fLogger.entering(this.getClass().getName(),"deleteStorage");
        String path = "";
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deleteStorage(?,?,?)}");
            call.setLong(1, storageId);
            call.registerOutParameter(2, Types.VARCHAR);
            call.registerOutParameter(3, Types.INTEGER);
            fLogger.info("sp_deleteStorage");
            call.execute();
            fLogger.info("sp_deleteStorage");
            path = call.getString(2);
            isCompressed.setValue(call.getInt(3));
            // The literal text "null", in any letter case, is treated like SQL NULL. In both cases
            // nothing is appended to the buffer.
            if(path == null || path.equalsIgnoreCase("null"))
                path = "";
            // The path is appended, not assigned, so callers pass an empty buffer to receive the
            // path alone. A null buffer throws NullPointerException, which the SQLException
            // handler does not catch, but the finally block still closes the statement and
            // connection.
            pathBuff.append(path);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"deleteStorage");
    }

    /**Updates storage synopsis with information about added page
     * @param storageId
     * @param page page to be added synopsis
     * @throws java.sql.SQLException
     */
    public abstract void addPageToStorageDetail(long storageId, inPage page) throws SQLException;

    /**Updates page information in storage synopsis
     * @param storageId
     * @param page page to be updated in synopsis
     * @throws java.sql.SQLException
     */
    public void updateStorageDetail(long storageId, inPage page) throws SQLException {
        fLogger.entering(this.getClass().getName(),"updateStorageDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_updateStorageDetail(?,?,?,?,?)}");
            // page must be non-null. A null page throws NullPointerException here, after the
            // connection is already open. The finally block still returns the connection.
            long id = page.getId();
            String name = page.getName();
            long size = page.getSize();
            String description = page.getDescription();
            String virtualName = page.getVirtualName();
            // Positions follow the procedure's parameter list, not the getter order: description
            // is bound at 3, before size at 4.
            call.setLong(1, id);
            call.setString(2, name);
            call.setString(3, description);
            call.setLong(4, size);
            call.setString(5, virtualName);
            fLogger.info("sp_updateStorageDetail");
            call.execute();
            fLogger.info("sp_updateStorageDetail");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"updateStorageDetail");
    }

    /**Deletes storage and all pages info from storage synopsis
     * @param storageId
     * @throws java.sql.SQLException
     */
    public void deleteStorageDetail(long storageId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"deleteStorageDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deleteStorageDetail(?)}");
            call.setLong(1, storageId);
            fLogger.info("sp_deleteStorageDetail");
            call.execute();
            fLogger.info("sp_deleteStorageDetail");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"deleteStorageDetail");
    }

    /**Deletes page from storage synopsis
     * @param pageId
     * @throws java.sql.SQLException
     */
    public void deletePageFromStorageDetail(long pageId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"deletePageFromStorageDetail");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_deletePageFromStorageDetail(?)}");
            call.setLong(1, pageId);
            fLogger.info("sp_deletePageFromStorageDetail");
            call.execute();
            fLogger.info("sp_deletePageFromStorageDetail");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"deletePageFromStorageDetail");
    }



    /** Activates or inactivates user
     * @param userId
     * @param activated
     * @throws java.sql.SQLException
     */
    public void setUserActivated(int userId, boolean activated) throws SQLException {
        fLogger.entering(this.getClass().getName(),"setUserActivated");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_activateUser(?,?)}");
            call.setInt(1, userId);
            // setBoolean leaves the mapping to the driver's boolean or bit type, so the procedure
            // receives true or false rather than a number chosen here.
            call.setBoolean(2, activated);
            fLogger.info("sp_activateUser");
            call.execute();
            fLogger.info("sp_activateUser");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"setUserActivated");
    }

    /** Binds or unbinds user to machine
     * @param userId
     * @param machine
     * @param bind
     * @throws java.sql.SQLException
     */
    public void bindUserMachine(int userId, String machine, boolean bind) throws SQLException {
        fLogger.entering(this.getClass().getName(),"bindUserMachine");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Logs the raw arguments before the call, so a failure in prepareCall or execute can
            // be traced to the exact user and machine.
            fLogger.info("Prepare call sp_bindUserMachine with userId="+userId+"machine="+machine+"bind="+bind);
            call = conn.prepareCall("{call sp_bindUserMachine(?,?,?)}");
            call.setInt(1, userId);
            call.setString(2, machine);
            call.setBoolean(3, bind);
            fLogger.info("sp_bindUserMachine");
            call.execute();
            fLogger.info("sp_bindUserMachine");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"bindUserMachine");
    }

    /**Returns machines list binded to user
     * @param userName
     * @return machines binded to user
     * @throws java.sql.SQLException
     */
    public abstract Vector getUserMachines(String userName)  throws SQLException;

    /**Returns users list binded to machine
     * @param machine
     * @return users binded to machine
     * @throws java.sql.SQLException
     */
    public abstract Vector getMachineUsers(String machine)  throws SQLException;

    //////////////////////////////Work flow actions///////////////////////////////////////
    /** Returns users of workflow*/
    public abstract Vector wFGetUsers(int wfID) throws SQLException;

    /**Sets user state in workflow*/
    public void wFSetUserState(int wfID, int userId, int state) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFSetUserState");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFSetUserState(?,?,?)}");
            call.setInt(1, wfID);
            call.setInt(2, userId);
            call.setInt(3, state);
            fLogger.info("sp_WFSetUserState");
            call.execute();
            fLogger.info("sp_WFSetUserState");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFSetUserState");
    }

    /**Sets user subscription in workflow*/
    public void wFSetUserSub(int wfID, int userId, int subID) throws SQLException {
        // Unlike the other methods, this passes wfID to entering, so the FINER record also carries
        // the workflow id.
        fLogger.entering(this.getClass().getName(),"wFSetUserSub",wfID);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFSetUserSub(?,?,?)}");
            call.setInt(1, wfID);
            call.setInt(2, userId);
            call.setInt(3, subID);
            fLogger.info("sp_WFSetUserSub");
            call.execute();
            fLogger.info("sp_WFSetUserSub");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFSetUserSub");
    }

    /**Returns user active subscriptions*/
    public abstract Vector wFGetUserActiveSubs(int wfID, int userId) throws SQLException;

    /**Returns next active user for task*/
    public int wFGetNextActiveUser(int taskID) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFGetNextActiveUser");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFGetNextActiveUser(?,?)}");
            call.setInt(1, taskID);
            // getInt returns 0 for a SQL NULL OUT value, so a NULL and a real 0 reach the caller
            // as the same 0.
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFGetNextActiveUser");
            call.execute();
            fLogger.info("sp_WFGetNextActiveUser");
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFGetNextActiveUser");
        return res;
    }

    /**Returns next user for task*/
    public int wFGetNextUser(int taskID) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFGetNextUser");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFGetNextUser(?,?)}");
            call.setInt(1, taskID);
            // As in wFGetNextActiveUser, a SQL NULL result arrives as 0.
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFGetNextUser");
            call.execute();
            fLogger.info("sp_WFGetNextUser");
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFGetNextUser");
        return res;
    }

    /**Checks in document to workflow; returns both output values joined by "$"*/
    public String wFCheckin(int wfId, long docId, int statusId, int userId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFCheckin");
        String res = "";
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFCheckin(?,?,?,?,?,?)}");
            // Positions follow the procedure, not the method signature: statusId goes first, then
            // wfId, userId and docId.
            call.setInt(1, statusId);
            call.setInt(2, wfId);
            call.setInt(3, userId);
            call.setLong(4, docId);
            call.registerOutParameter(5, Types.INTEGER);
            call.registerOutParameter(6, Types.VARCHAR);
            fLogger.info("sp_WFCheckin");
            call.execute();
            fLogger.info("sp_WFCheckin");
            // getInt gives 0 for SQL NULL and getString gives null. For example, OUT values 7 and
            // "abc" produce "7$abc", while two NULLs produce "0$null". Callers splitting on "$"
            // must allow for that text.
            int segment = call.getInt(5);
            String ext = call.getString(6);
            res = segment+"$"+ext;
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFCheckin");
        return res;
    }

    /**Returns pending user's documents*/
    public abstract Vector wFGetPendingDocuments(int wfID, int userId) throws SQLException;

    /**Checks out workflow task*/
    public int wFCheckout(int taskID) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFCheckout");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFCheckout(?,?)}");
            call.setInt(1, taskID);
            // The result is read from OUT position 2 after execute(). Reading it before execute()
            // is not valid in JDBC.
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFCheckout");
            call.execute();
            fLogger.info("sp_WFCheckout");
            // A SQL NULL from the procedure becomes 0.
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFCheckout");
        return res;
    }

    /**Returns workflow list*/
    public abstract Vector wFGetWorkFlows() throws SQLException;

    /**Returns document count in node*/
    public int getNodeDocumentsCount(int nodeId, int userId) throws SQLException {
        fLogger.entering(this.getClass().getName(),"getNodeDocumentsCount");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The count is computed for the given user as well as the node, so the same node can
            // return different counts per user.
            call = conn.prepareCall("{call sp_getNodeDocumentsCount(?,?,?)}");
            call.setInt(1, nodeId);
            call.setInt(2, userId);
            call.registerOutParameter(3, Types.INTEGER);
            fLogger.info("sp_getNodeDocumentsCount");
            call.execute();
            fLogger.info("sp_getNodeDocumentsCount");
            // A SQL NULL count is returned as 0.
            res = call.getInt(3);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"getNodeDocumentsCount");
        return res;
    }

    /** Creates workflow with given name*/
    public int wFCreateWorkFlow(String wFName) throws SQLException {
        fLogger.entering(this.getClass().getName(),"wFCreateWorkFlow");
        int res = 0;
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFCreateWorkFlow(?,?)}");
            // The name is passed to the procedure exactly as given. Nothing is trimmed or checked
            // here, so an empty name reaches the database as an empty string.
            call.setString(1, wFName);
            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFCreateWorkFlow");
            call.execute();
            fLogger.info("sp_WFCreateWorkFlow");
            // The method returns the integer the procedure writes to OUT position 2. A SQL NULL
            // becomes 0.
            res = call.getInt(2);
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE,ex.getMessage(),ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE,ex.getMessage(),ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(this.getClass().getName(),"wFCreateWorkFlow");
        return res;
    }

    public void wFBindDocType(int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException, Exception {
        // getClass() names the concrete subclass in the entry and exit records, not DBManager.
        fLogger.entering(getClass().getName(), "wFBindDocType");

        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            // Each call opens its own connection and closes it in finally, so no connection is
            // shared between calls or kept after one.
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFBindDocType(?,?,?,?,?)}");
            call.setInt(1, wFId);
            call.setInt(2, docTypeId);
            call.setBoolean(3, isTimed);
            call.setInt(4, wfOrder);
            call.setInt(5, startingJobId);

            // The same message is logged before and after execute, so a single record with no
            // matching second one marks a call that threw or never returned.
            fLogger.info("sp_WFBindDocType");
            call.execute();
            fLogger.info("sp_WFBindDocType");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            // The exception is logged and then rethrown unchanged, so callers still see the
            // original SQLException.
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            // Closing the statement has its own try, so a failure here is only logged and cannot
            // stop the connection from being closed next.
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            // If getConnection itself throws, conn is still null here. The resulting exception
            // from close is caught and logged, and the original SQLException still propagates.
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wFBindDocType");
    }

    public void wFBindUser(int wFId, int jobId, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFBindUser");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_WFBindUser(?,?,?)}");
            call.setInt(1, wFId);
            call.setInt(2, jobId);
            call.setInt(3, userId);
            fLogger.info("sp_WFBindUser");
            call.execute();
            fLogger.info("sp_WFBindUser");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "wFBindUser");
    }

    public void wFBindTaskToUser(int taskId, int userId, int status, int prevUserId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFBindTaskToUser");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Parameter order differs from this method's signature: prevUserId is bound third and
            // status fourth. Keep the bindings in step with the procedure, not with the Java
            // argument list.
            call = conn.prepareCall("{call sp_WFBindTaskToUser(?,?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            call.setInt(3, prevUserId);
            call.setInt(4, status);
            fLogger.info("sp_WFBindTaskToUser");
            call.execute();
            fLogger.info("sp_WFBindTaskToUser");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wFBindTaskToUser");
    }

    /**
     * This overload calls the three-argument form of sp_WFBindTaskToUser, with no previous user.
     */
    public void wFBindTaskToUser(int taskId, int userId, int status) throws SQLException {
        fLogger.entering(getClass().getName(), "wFBindTaskToUser");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();

            // Here status is bound third, right after userId, unlike the four-argument overload
            // where status is bound last.
            call = conn.prepareCall("{call sp_WFBindTaskToUser(?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            call.setInt(3, status);
            fLogger.info("sp_WFBindTaskToUser");
            call.execute();
            fLogger.info("sp_WFBindTaskToUser");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wFBindTaskToUser");
    }

    public abstract Vector wFGetDocTypes(int wFId) throws SQLException;

    /**
     * The caller supplies the connection, and this method closes it after a successful run, so the
     * caller must not use it afterwards.
     */
    public void executeCommand(Connection connection, String query) throws SQLException {
        fLogger.entering(getClass().getName(), "executeCommand");
        try {
            // query is sent as given, with no bound parameters, so it must already be complete
            // SQL.
            PreparedStatement stmt = connection.prepareStatement(query);
            fLogger.info(query);
            stmt.execute();
            fLogger.info(query);
            stmt.close();
            // The connection is closed only on the success path. When execute fails, the statement
            // and connection are left open.
            connection.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        }
        fLogger.exiting(getClass().getName(), "executeCommand");
    }

    public abstract inDocument getDocument(long docId, long versionId, int userId) throws SQLException;

    public abstract Vector wfIsWorkFlowMember(int workUserId) throws SQLException;

    public void wfReport(int taskId, int userId, int status, int prevUserId) throws SQLException {
        // The task id is passed as a parameter of the entry record, so log lines for different
        // tasks can be told apart.
        fLogger.entering(getClass().getName(), "wfReport", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // Unlike the four-argument wFBindTaskToUser, this procedure takes status third and
            // prevUserId fourth, in the same order as this method's signature.
            call = conn.prepareCall("{call sp_WFReport(?,?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            call.setInt(3, status);
            call.setInt(4, prevUserId);

            fLogger.info("sp_WFReport");
            call.execute();
            fLogger.info("sp_WFReport");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wfReport");
    }

    public abstract Vector getUserTasks(int userId) throws SQLException;

    public abstract Vector getNewTasks(int wFId, int docTypeId) throws SQLException;

    public void createLink(long docId) throws SQLException {
        fLogger.entering(getClass().getName(), "createLink", docId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The id is bound with setLong because document ids are long here, while workflow,
            // task and user ids are int.
            call = conn.prepareCall("{call sp_createLink(?)}");
            call.setLong(1, docId);
            fLogger.info("sp_createLink");
            call.execute();
            fLogger.info("sp_createLink");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "createLink");
    }

    public void addDocToLink(long mainDocId, long docId) throws SQLException {
        fLogger.entering(getClass().getName(), "addDocToLink");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_addDocToLink(?,?)}");
            call.setLong(1, mainDocId);
            call.setLong(2, docId);

            fLogger.info("sp_addDocToLink");
            call.execute();
            fLogger.info("sp_addDocToLink");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } catch (Exception ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "addDocToLink");
    }

    public void romoveFromLink(long mainDocId, long docId) throws SQLException {
        fLogger.entering(getClass().getName(), "romoveFromLink");
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_romoveFromLink(?,?)}");
            call.setLong(1, mainDocId);
            call.setLong(2, docId);

            fLogger.info("sp_romoveFromLink");
            call.execute();
            fLogger.info("sp_romoveFromLink");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "romoveFromLink");
    }

    public void romoveAllLinkDocs(long mainDocId) throws SQLException {
        fLogger.entering(getClass().getName(), "romoveAllLinkDocs", mainDocId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{call sp_romoveAllLinkDocs(?)}");
            call.setLong(1, mainDocId);

            fLogger.info("sp_romoveAllLinkDocs");
            call.execute();
            fLogger.info("sp_romoveAllLinkDocs");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "romoveAllLinkDocs");
    }

    public abstract Vector getDocLinks(long docId, int userId) throws SQLException;

    public abstract Vector wfGetUnusedDocTypes(int wfId) throws SQLException;

    public void wFSetTaskState(int taskId, int status, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFSetTaskState", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // This calls sp_wf2SetTaskState, a different procedure from the sp_WFSetTaskState used
            // by wFFinish.
            call = conn.prepareCall("{call sp_wf2SetTaskState(?,?,?)}");
            call.setInt(1, taskId);
            // userId is bound second and status third, the reverse of their order in this method's
            // signature.
            call.setInt(2, userId);
            call.setInt(3, status);
            fLogger.info("sp_wf2SetTaskState");
            call.execute();
            fLogger.info("sp_wf2SetTaskState");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wFSetTaskState");
    }

    public int wFGetMaxOrder(int wfId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFGetMaxOrder");
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // The second placeholder is an OUT parameter. It must be registered before execute, or
            // getInt(2) has nothing to read.
            call = conn.prepareCall("{ call  sp_WFGetMaxOrder(?,?)}");
            call.setInt(1, wfId);

            call.registerOutParameter(2, Types.INTEGER);
            fLogger.info("sp_WFGetMaxOrder");
            call.execute();
            fLogger.info("sp_WFGetMaxOrder");
            // JDBC getInt returns 0 for an SQL NULL, so a NULL result and a maximum order of 0
            // both come back as 0.
            res = call.getInt(2);
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            // Because the exception is rethrown, the return below only runs after a successful
            // call, so res is always the value read from the procedure.
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wFGetMaxOrder");
        return res;
    }

    public void wFFinish(int taskId, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFFinish", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            // This reuses the generic state procedure with a fixed state instead of taking a
            // status argument.
            call = conn.prepareCall("{ call  sp_WFSetTaskState(?,?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            // The value 3 is the state this method always sets. Changing it here affects every
            // caller of wFFinish.
            call.setInt(3, 3);
            fLogger.info("sp_WFSetTaskState");
            call.execute();
            fLogger.info("sp_WFSetTaskState");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "wFFinish");
    }

    public abstract Vector wFPendTask(int wFTaskId) throws SQLException;

    public void WFSendToNextJob(int taskId, int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "WFSendToNextJob", taskId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{ call  sp_WFSendToNextJob(?,?)}");
            call.setInt(1, taskId);
            call.setInt(2, userId);
            fLogger.info("sp_WFSendToNextJob");
            call.execute();
            fLogger.info("sp_WFSendToNextJob");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            fLogger.log(Level.SEVERE, sqlEx.getMessage(), sqlEx);
            fLogger.severe(sqlEx.getMessage());
            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "WFSendToNextJob");
    }

    public void wFPendAllTasks(int userId) throws SQLException {
        fLogger.entering(getClass().getName(), "wFPendAllTasks", userId);
        CallableStatement call = null;
        CacheConnection conn = null;
        try {
            conn = getConnection();
            call = conn.prepareCall("{ call  sp_WFPendAllTasks(?)}");
            call.setInt(1, userId);
            fLogger.info("sp_WFPendAllTasks");
            call.execute();
            fLogger.info("sp_WFPendAllTasks");
        } catch (SQLException sqlEx) {
            // In this method a failure is printed only to standard error, not to fLogger, before
            // it is rethrown.
            sqlEx.printStackTrace();

            throw sqlEx;
        } finally {
            try {
                if (call != null) {
                    call.close();
                    call = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
                conn.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "wFPendAllTasks");
    }

    public abstract Vector wFGetPendingTasks(int userId, int wFId) throws SQLException;

    public abstract Vector wFGetNewPendingTasks(int userId, int wFId, int selecteDocBykType) throws SQLException;
		
	/**
	 * Passes taskId and userId to sp_WFUnPendTask. No result is read back.
	 */
	public void wFUnPendTask( int taskId, int userId  )
		throws SQLException
	{
		// entering and exiting are logged at FINER, so they appear only when this logger is set
		// that low. exiting is reached only on normal return, not when an exception propagates.
		fLogger.entering( getClass().getName(), "wFUnPendTask", taskId );
	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {
		  // A connection is taken per call and released in finally, so nothing is held between
		  // calls.
		  conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFUnPendTask(?,?)}");
                    
          call.setInt(1, taskId);
		  call.setInt(2, userId);
	    
          // The same line is logged before and after execute. A log with only the first line marks
          // a call that never returned.
          fLogger.info("sp_WFUnPendTask");
          call.execute();
          fLogger.info("sp_WFUnPendTask");
        }
		catch (SQLException ex)
        {
          // The exception is logged and rethrown unchanged, so callers still get the driver's own
          // message and SQL state.
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );

          throw ex;			
        }
		finally {			
		  // Each close has its own try, so a failure closing the statement still lets the
		  // connection be closed. Catching Exception keeps a close error from replacing the
		  // SQLException being rethrown from the catch above.
		  try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
		  }
		  catch(Exception ex) {
              ex.printStackTrace();	
              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
              fLogger.severe( ex.getMessage() );
		  }
		  
		  try {
			// If getConnection threw, conn is still null here. The resulting exception is caught
			// and logged below, and the original SQLException still propagates.
			conn.close();
		  }
		  catch(Exception ex) {
              ex.printStackTrace();					  
              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
              fLogger.severe( ex.getMessage() );
		  }
		}
	 
		fLogger.exiting( getClass().getName() , "wFUnPendTask" );
	}
	
	/**
	 * Returns the integer the procedure writes to its second parameter for workflow wFId. The
	 * value is 0 when that parameter is NULL.
	 */
	public int wFCheckWorkFlowIfUsed( int wFId )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFCheckWorkFlowIfUsed", wFId );
	    CallableStatement call = null;
		int res = 0;
	    CacheConnection conn =  null;

		try
        {

          conn = getConnection();
          call = conn.prepareCall("{call sp_WFCheckWorkFlowIfUsed(?,?)}");
          call.setInt(1, wFId);
          // The out parameter must be registered before execute and read only after it. getInt
          // returns 0 when the procedure leaves it NULL, so callers cannot tell a NULL result from
          // a real 0.
          call.registerOutParameter(2, Types.INTEGER);
          
          fLogger.info("sp_WFCheckWorkFlowIfUsed");
          call.execute();
          fLogger.info("sp_WFCheckWorkFlowIfUsed");
          
          res = call.getInt(2);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex );
          fLogger.severe(ex.getMessage());

          throw ex;
        }
		finally {			
			  try {
				  if (call != null)
				  {
					  call.close();
					  call = null;
				  }
			  }
			  catch(Exception ex) {
                  ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                  fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				 conn.close();
			  }
  		      catch(Exception ex) {
			      ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                  fLogger.severe( ex.getMessage() );
			  }
		}
		  
		fLogger.exiting( getClass().getName(), "wFCheckWorkFlowIfUsed" );

		return res;
   }		    
				
	/**
	 * Removes userId from workflow wfId. Both ids are bound as ints in that order.
	 */
	public void wFUnbindUser( int wfId, int userId )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFUnbindUser"  );

		CallableStatement call = null;
	    CacheConnection conn =  null;

		try
        {
		  conn = getConnection();		
          call = conn.prepareCall("{ call  sp_WFUnbindUser(?,?)}");
          call.setInt(1, wfId);
          call.setInt(2, userId);

          fLogger.info("sp_WFUnbindUser");
          call.execute();
          fLogger.info("sp_WFUnbindUser");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex );
          fLogger.severe( ex.getMessage() );
		  throw ex;
        }
		finally {			
			try {
				  if (call != null)
				  {
					  call.close();
					  call = null;
				  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex );
	              fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				conn.close();
			  }
			  catch(Exception ex) {
	              ex.printStackTrace();					  
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex );
	              fLogger.severe( ex.getMessage() );
			  }
		  }
	  
		  fLogger.exiting( getClass().getName()  , "wFUnbindUser");    
	 }
		

	/**
	 * Removes docTypeId from workflow wfId. Both ids are bound as ints in that order.
	 */
	public void wFUnbindDocType( int wfId, int docTypeId )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFUnbindDocType"  );
	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {
		  conn = getConnection();		
          call = conn.prepareCall("{ call  sp_WFUnbindDocType(?,?)}");
          
          call.setInt(1, wfId);
          call.setInt(2, docTypeId);
          
          fLogger.info("sp_WFUnbindDocType");
          call.execute();
          fLogger.info("sp_WFUnbindDocType");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
		  fLogger.log( Level.SEVERE, ex.getMessage(), ex );
		  fLogger.severe( ex.getMessage() );

          throw ex;
        }
		finally {			 
			try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex );
                  fLogger.severe( ex.getMessage() );
			  }
			  
			try {
				conn.close();
			}
			catch(Exception ex) {
	              ex.printStackTrace();					  
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex );
                  fLogger.severe( ex.getMessage() );
			}
		  
		}
		   
		fLogger.exiting( getClass().getName(), "wFUnbindDocType" );

	}

	/**
	 * Deletes the workflow through sp_DeleteWorkFlow and maps its integer out value to a boolean.
	 */
	public boolean wfDeleteWorkFlow( int wfId  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wfDeleteWorkFlow"  );
	    CallableStatement call = null;
		boolean res = false;
	    CacheConnection conn =  null;
		
		try
        {

          conn = getConnection();
          call = conn.prepareCall("{ call  sp_DeleteWorkFlow(?,?)}");
                    
          call.setInt(1, wfId);
          // Registered before execute, because the count is read back from position 2 after the
          // call.
          call.registerOutParameter(2, Types.INTEGER);
                    
          fLogger.info("sp_DeleteWorkFlow");
          call.execute();
          fLogger.info("sp_DeleteWorkFlow");
        
          final int count = call.getInt(2);
		  // True only when the procedure reports a count of zero or less. For example, a count of
		  // 0 gives true and a count of 2 gives false. A NULL out value reads as 0 through getInt,
		  // so it also gives true.
		  res = (count <= 0);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );

          throw ex;
        }
		finally {			  
			try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	              fLogger.severe( ex.getMessage() );
			  }
			  
				try {
					conn.close();
					}
				catch(Exception ex) {
		              ex.printStackTrace();					  
		              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
		              fLogger.severe( ex.getMessage() );
				}

		  }
		  
		  
		  fLogger.exiting( getClass().getName(), "wfDeleteWorkFlow" );
		  
		  return res;
	}		
		  
		  
	/**
	 * docId is bound as a long. userName is passed alongside the new description as the third
	 * argument.
	 */
	public void updateDocDesc(long docId, String docDesc, String userName)
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "updateDocDesc" );
		CallableStatement call = null; 
		CacheConnection conn =  null;
		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_updateDocDesc(?,?, ?)}");
          call.setLong(1, docId);
          call.setString( 2, docDesc );
          call.setString(3, userName);

          fLogger.info("sp_updateDocDesc");
          call.execute();
          fLogger.info("sp_updateDocDesc");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                  fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				  conn.close();
			  }
			  catch(Exception ex) {
		              ex.printStackTrace();					  
	                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                  fLogger.severe( ex.getMessage() );
			  }
		  }
	  
		  fLogger.exiting( getClass().getName(), "updateDocDesc" );
	  }
		
	/**
	 * Same pattern as updateDocDesc, with the new name in position 2.
	 */
	public void updateDocName(long docId, String docName, String userName )
		throws SQLException
	{
      fLogger.entering( getClass().getName(), "updateDocName" );

	  CallableStatement call =  null;
	  CacheConnection conn =  null;
	  
	  try
      {
        conn = getConnection();
	    call = conn.prepareCall("{ call  sp_updateDocName(?,?,?)}");
	    call.setLong(1, docId );
	    call.setString(2, docName);
	    call.setString( 3, userName );
	    
	    fLogger.info("sp_updateDocName");
	    call.execute();
	    fLogger.info("sp_updateDocName");
      }
	  catch (SQLException ex)
      {
	    ex.printStackTrace();
        fLogger.log( Level.SEVERE, ex.getMessage(), ex);
        fLogger.severe( ex.getMessage() );
	    throw ex;			
      }
	  finally {
		  try {
			  if (call != null)
			  {
				  call.close();
				  call = null;
			  }
		  }
		  catch(Exception ex) {
              ex.printStackTrace();	
              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
              fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				  conn.close();
			  }
			  catch(Exception ex) {
		              ex.printStackTrace();					  
	                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                  fLogger.severe( ex.getMessage() );
			  }
	  }
		 
		  fLogger.exiting( getClass().getName(), "updateDocName" );

	}
	
	/**
	 * Left to each subclass. It takes the connection details directly instead of using
	 * getConnection, and may also fail with ClassNotFoundException or IOException.
	 */
	public abstract void		backup(String url, String user, String password, int deviceType, String host, String operatorName,
		String device, boolean disable, String comment)
		throws SQLException, ClassNotFoundException, IOException;
	
	/**
	 * Left to each subclass, with the same parameters and exceptions as backup.
	 */
	public abstract void		restore(String url, String user, String password, int deviceType, String host, String operatorName,
		String device, boolean disable, String comment)
		throws SQLException, ClassNotFoundException, IOException;
		
	/**
	 * Creates a job named name and returns the integer written to the procedure's second
	 * parameter. The return is 0 if that parameter is NULL.
	 */
	public int wFCreateJob( String name  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFCreateJob" );
	    CallableStatement call = null;
		int res = 0;
	    CacheConnection conn =  null;
		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFCreateJob(?,?)}");
                    
          call.setString(1, name);
          call.registerOutParameter(2, Types.INTEGER);
                    
          fLogger.info("sp_WFCreateJob");
          call.execute();
          fLogger.info("sp_WFCreateJob");
        
          res = call.getInt(2);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			 try {
				 if (call != null)
				 {
					 call.close();
					 call = null;
				 }
			 }
			  catch(Exception ex) {
	              ex.printStackTrace();	
	              fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	              fLogger.severe( ex.getMessage() );
			  }
			  
			  try {
				  conn.close();
			  }
			  catch(Exception ex) {
		              ex.printStackTrace();					  
	                  fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                  fLogger.severe( ex.getMessage() );
			  }
		  
			  
		 }
             
		  fLogger.exiting( getClass().getName() , "wFCreateJob" );  
		  
		  return res;
	}
	
	
	/**
	 * The procedure takes the job id only, so the call has a single placeholder.
	 */
	public void wFDeleteJob( int jobId  )
		throws SQLException
	{
		fLogger.entering( getClass().getName() , "wFDeleteJob" );

	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {

          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFDeleteJob(?)}");

          call.setInt(1, jobId);
      
          fLogger.info("sp_WFDeleteJob");
          call.execute();
          fLogger.info("sp_WFDeleteJob");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
					conn.close();
				}
				 catch(Exception ex) {
		             ex.printStackTrace();					  
	                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                 fLogger.severe( ex.getMessage() );
				}
		  }
		  
		  
		  fLogger.exiting( getClass().getName() , "wFDeleteJob" );
		  
	}
	
	/**
	 * Arguments are bound in the order wfId, jobId, userId. In this method a failing call is
	 * printed to standard error and rethrown without being logged.
	 */
	public void wFBindUserToJob( int wfId, int jobId, int userId )
		throws SQLException
	{
		fLogger.entering( getClass().getName() , "wFBindUserToJob"  );

	    CallableStatement call = null;
	    CacheConnection conn =  null;
		
		try
        {

          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFBindUserToJob(?,?,?)}");

          call.setInt(1, wfId);
          call.setInt(2, jobId);
          call.setInt(3, userId);
          
          fLogger.info("sp_WFBindUserToJob");
          call.execute();
          fLogger.info("sp_WFBindUserToJob");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
					conn.close();
				}
				 catch(Exception ex) {
		             ex.printStackTrace();					  
	                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                 fLogger.severe( ex.getMessage() );
				}
		  }
		  
		  
		  fLogger.exiting( getClass().getName(), "wFBindUserToJob" );
		  
	}
	
	/**
	 * The procedure name is spelled with a capital B (UnBind), unlike the method name. The
	 * argument order is the same as wFBindUserToJob.
	 */
	public void wFUnbindUserFromJob( int wfId, int jobId, int userId  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFUnbindUserFromJob" );
	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFUnBindUserFromJob(?,?,?)}");

          call.setInt(1, wfId);
          call.setInt(2, jobId);
          call.setInt(3, userId);
          
          fLogger.info("sp_WFUnBindUserFromJob");
          call.execute();
          fLogger.info("sp_WFUnBindUserFromJob");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
	             fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	             fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
					conn.close();
			 }
			 catch(Exception ex) {
		             ex.printStackTrace();					  
	                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	                 fLogger.severe( ex.getMessage() );
			 }
		  }
		  
		  
		  fLogger.exiting( getClass().getName(), "wFUnbindUserFromJob" );
		  
	}

	/**
	 * Six arguments in fixed positions. documentID is bound as a long, and taskNumber as a string
	 * rather than a number.
	 */
	public void wFStepTask( int wfId, long documentID, int userId, int prevUserId, int jobId, String taskNumber  )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wFStepTask" );

	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		
		try
        {
          conn = getConnection();
          call = conn.prepareCall("{ call  sp_WFStepTask(?,?,?,?,?,?)}");

          call.setInt(1, wfId);
          call.setLong(2, documentID);
          call.setInt(3, userId);
          call.setInt(4, prevUserId);
          call.setInt(5, jobId);
          call.setString(6, taskNumber);
          
          fLogger.info("sp_WFStepTask");
          call.execute();
          fLogger.info("sp_WFStepTask");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
			try {
				if (call != null)
				{
					call.close();
					call = null;
				}
			}
			 catch(Exception ex) {
	             ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
			 }
			 
			 try {
				conn.close();
			 }
 		     catch(Exception ex) {
			     ex.printStackTrace();	
                 fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                 fLogger.severe( ex.getMessage() );
		     }
		}
		  
		  
		  fLogger.exiting( getClass().getName(), "wFStepTask" );
		  
		}

	  
	/**
	 * Returns the integer out value for taskID. It is 0 when the procedure leaves it NULL.
	 */
	public int wFGetNextJob( int taskID  )
		throws SQLException
	{
	  fLogger.entering( getClass().getName(), "wFGetNextJob" );

	  int res = 0;
	  CallableStatement call = null;
	  CacheConnection conn =  null;		
		
	  try
      {
		conn = getConnection();
        call = conn.prepareCall("{call sp_WFGetNextJob(?,?)}");

        call.setInt(1, taskID);
        call.registerOutParameter(2, Types.INTEGER);
          
        fLogger.info("sp_WFGetNextJob");
        call.execute();
        fLogger.info("sp_WFGetNextJob");
          
        // Read only after execute, since the value does not exist before the call runs.
        res = call.getInt(2);
      }
	  catch (SQLException ex)
      {
        ex.printStackTrace();
        fLogger.log( Level.SEVERE, ex.getMessage(), ex);
        fLogger.severe( ex.getMessage() );
        throw ex;
      }
	  finally {			
	    try {
		  if (call != null)
		  {
		    call.close();
		    call = null;
		  }
	    }
		 catch(Exception ex) {
             ex.printStackTrace();	
             fLogger.log( Level.SEVERE, ex.getMessage(), ex);
             fLogger.severe( ex.getMessage() );
		 }
			 
		 try {
			conn.close();
		 }
		 catch(Exception ex) {
       	    ex.printStackTrace();					  
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		 }
	  }
		  
	  fLogger.exiting( getClass().getName(), "wFGetNextJob" );
		  
	  return res;
  }		

	/**
	 * Left to subclasses, since it returns a collection rather than a single out value.
	 */
	public abstract Vector wFGetNextUsers( int taskId ) throws SQLException;
		  
	/**
	 * Records the task for userId with the given type. See the binding order below.
	 */
	public void wfRegisterTask( int taskID, int type, int userId )
		throws SQLException
	{
		  fLogger.entering( getClass().getName() , "wfRegisterTask", taskID );

		  CallableStatement call = null;
		  CacheConnection conn =  null;		
			
		  try
	       {
	         conn = getConnection();
	         call = conn.prepareCall("{call sp_WFRegisterTask(?,?,?)}");

	         call.setInt(1, taskID);
	         // Values are bound in the procedure's parameter order, not this method's: userId goes
	         // to position 2 and type to position 3. Reordering them to match the signature would
	         // put each value in the other's slot.
	         call.setInt(2, userId );
	         call.setInt(3, type);
	         
	         fLogger.info("sp_WFRegisterTask");
	         call.execute();
	         fLogger.info("sp_WFRegisterTask");
	       }
		  catch (SQLException ex)
		  {
	         ex.printStackTrace();
             fLogger.log( Level.SEVERE, ex.getMessage(), ex);
             fLogger.severe( ex.getMessage() );
	         throw ex;
	       }
		  finally {			
		    try {
			 if (call != null)
			 {
			   call.close();
			   call = null;
			 }
		    }
			catch(Exception ex) {
                ex.printStackTrace();	
                fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
			}
			 
			try {
		      conn.close();
			}
			catch(Exception ex) {
	       	    ex.printStackTrace();					  
                fLogger.log( Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe( ex.getMessage() );
			}
		  }
		  
		  fLogger.exiting( getClass().getName() , "wfRegisterTask" );

	}
		
	/**
	 * Left to subclasses, like wFGetNextUsers.
	 */
	public abstract Vector wfGetSynchronizingTasks( int taskId ) throws SQLException;
	
	/**
	 * Asks the procedure whether the job for taskID is synchronizing. The BIT out value comes back
	 * as a boolean.
	 */
	public boolean wfIsJobSynchronizing( int taskID )
		throws SQLException
	{
		fLogger.entering( getClass().getName(), "wfIsJobSynchronizing" );

	    boolean res = false;
	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		
	    try
        {
		  conn = getConnection();
          call = conn.prepareCall("{call sp_wfIsJobSynchronizing(?,?)}");

          call.setInt(1, taskID);
          call.registerOutParameter(2, Types.BIT);
          
          fLogger.info("sp_wfIsJobSynchronizing");
          call.execute();
          fLogger.info("sp_wfIsJobSynchronizing");
          
          // The BIT out parameter is read as a boolean. A NULL result reads as false, the same as
          // an explicit false.
          res = call.getBoolean(2);
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
		  try {
			if (call != null)
			{
				call.close();
				call = null;
			}
		  }
		  catch(Exception ex) {
            ex.printStackTrace();	
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		  }
			 
		  try {
			conn.close();
		  }
		  catch(Exception ex) {
       	    ex.printStackTrace();					  
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		  }
		  
		}
		  
	    fLogger.exiting( getClass().getName() , "wfIsJobSynchronizing" );

	    return res;
	}
	
	/**
	 * Runs a one-argument procedure call with taskID and returns nothing to the caller.
	 */
	public void wfPopSynchronizedTasks( int taskID )
		throws SQLException
	{
		fLogger.entering( getClass().getName() , "wfPopSynchronizedTasks" );

	    boolean res = false;
	    CallableStatement call = null;
	    CacheConnection conn =  null;		
		
	    try
        {
		    conn = getConnection();
            call = conn.prepareCall("{call sp_wfPopSynchronizedTasks(?)}");

            call.setInt(1, taskID);
            
            fLogger.info("sp_wfPopSynchronizedTasks");
            call.execute();
            fLogger.info("sp_wfPopSynchronizedTasks");
        }
		catch (SQLException ex)
        {
          ex.printStackTrace();
          fLogger.log( Level.SEVERE, ex.getMessage(), ex);
          fLogger.severe( ex.getMessage() );
          throw ex;
        }
		finally {			
		  try {
		    if (call != null)
		    {
			  call.close();
			  call = null;
			}
		  }
		  catch(Exception ex) {
	        ex.printStackTrace();	
	        fLogger.log( Level.SEVERE, ex.getMessage(), ex);
	        fLogger.severe( ex.getMessage() );
		  }
			 
		  try {
			conn.close();
		  }
		  catch(Exception ex) {
       	    ex.printStackTrace();					  
            fLogger.log( Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe( ex.getMessage() );
		  }		  
		}  
		  
	    fLogger.exiting( getClass().getName(), "wfPopSynchronizedTasks" );

	}
	
	/**
	 * Returns the integer the procedure writes to output parameter 2 for this task. A SQL NULL
	 * there reads as 0 under JDBC, so it looks the same as a real 0.
	 */
	public int wfGetNextWorkFlow(int taskID) throws SQLException{
		
	    fLogger.entering(getClass().getName(), "wfGetNextWorkFlow");

		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_wfGetNextWorkFlow(?,?)}");
			call.setInt(1, taskID);
			call.registerOutParameter(2, Types.INTEGER);
			
			fLogger.info("sp_wfGetNextWorkFlow");
			call.execute();
			fLogger.info("sp_wfGetNextWorkFlow");
			res = call.getInt(2); //2 is the output parameter index
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		
		finally {
			// The statement is closed before the connection it came from. A failure while closing
			// is only logged, so it never replaces an exception already thrown from the try block.
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			// If getConnection threw, conn is still null here. The NullPointerException from close
			// is caught and logged below, and the original SQLException still propagates.
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
			
 	    fLogger.exiting(getClass().getName(), "wfGetNextWorkFlow");
		return res;
		
	}
	
	
	/**
	 * Only input parameters are bound here, so nothing is read back and nothing is returned.
	 */
	public void wfRegisterTaskInWorkFlow(int taskID, int wfId) throws SQLException{
		fLogger.entering(getClass().getName(), "wfRegisterTaskInWorkFlow");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_wfRegisterTaskInWorkFlow(?,?)}");
			call.setInt(1, taskID);
			call.setInt(2, wfId);
			
			
			fLogger.info("sp_wfRegisterTaskInWorkFlow");
			call.execute();
			fLogger.info("sp_wfRegisterTaskInWorkFlow");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
			
 	    fLogger.exiting(getClass().getName(), "wfRegisterTaskInWorkFlow");

	}
	
	public int wfGetTaskState(int taskID) throws SQLException { 
		fLogger.entering(getClass().getName(), "wfGetTaskState");

	// procedure that returns a task state given a task id 
	    CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();

			call = conn.prepareCall("{call sp_wfGetTaskState(?,?)}");
			call.setInt(1, taskID);
			call.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_wfGetTaskState");
			call.execute();
			fLogger.info("sp_wfGetTaskState");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		// The output parameter must be read before call is closed below. This cleanup runs only on
		// success, because any SQLException is rethrown from the catch above.
		res = call.getInt(2); 
		
		try {
			if (call != null) {
				call.close();
				call = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
		}
		try {
			conn.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
		}
		
		
 	    fLogger.exiting(getClass().getName(), "wfGetTaskState");
		return res;
	}
	
	public void wfReturn(int taskID) throws SQLException { 
		fLogger.entering(getClass().getName(), "wfReturn");

	// returns a task to the previous user

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_WFReturn(?)}");
			call.setInt(1, taskID);
			
			try {
    			fLogger.info("sp_WFReturn");
    			call.execute();
    			fLogger.info("sp_WFReturn");
			}
			catch (SQLException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			
		}
		
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "wfReturn");
		return ;
	}

	public int log(String operation, String parameters, String server, String actor ) throws SQLException { 
		fLogger.entering(getClass().getName(), "log");

	// the arguments are not passed to sp_Log
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_Log(?)}");
			call.setInt(1, 2);
			
			fLogger.info("sp_Log");
			call.execute();
			fLogger.info("sp_Log");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "log");
		return res;
	}
	
	public void logDone(int logId ) throws SQLException { 
		fLogger.entering(getClass().getName(), "logDone");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			
			call = conn.prepareCall("{call sp_LogDone(?)}");
			call.setInt(1, logId);
			
			fLogger.info("sp_LogDone");
			call.execute();
			fLogger.info("sp_LogDone");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "sp_LogDone");
	}
	
	public abstract String getFormDesignerXML(int docId) throws SQLException;
	
	/**
	 * Returns the user id from output parameter 2. SQL NULL reads as 0.
	 */
	public int  wFGetPrevUserId(int taskId) throws SQLException {
		fLogger.entering(getClass().getName(), "wFGetPrevUserId");

		CallableStatement call = null;
		int res = 0;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call sp_wFGetPrevUserId(?,?) }");
			
			call.setInt(1, taskId);
			call.registerOutParameter(2, Types.INTEGER);
			
			fLogger.info("sp_wFGetPrevUserId");
			call.execute();
			fLogger.info("sp_wFGetPrevUserId");
			
			res = call.getInt(2);
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "wFGetPrevUserId");
		  return res;		
	}
	
	public abstract Vector wfGetJobs() throws SQLException;
	
	public abstract Vector wfGetWorkFlowJobs(int wfId) throws SQLException;
	
	
	public void wFBindJobToWorkFlow(int wfId, int jobId, int jobOrder) throws SQLException {
		fLogger.entering(getClass().getName(), "wFBindJobToWorkFlow");

		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call sp_WFBindJobToWorkFlow(?,?,?) }");
			
			call.setInt(1, wfId);
			call.setInt(2, jobId);
			call.setInt(3, jobOrder);
			
			fLogger.info("sp_WFBindJobToWorkFlow");
			call.execute();
			fLogger.info("sp_WFBindJobToWorkFlow");
			
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
			
		}
		
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}

		
 	    fLogger.exiting(getClass().getName(), "wFBindJobToWorkFlow");
	}
	
	public abstract void formDesignerWrite(int docId, String xml,String innerHtml, String outerHtml ) throws SQLException, IOException;
	
	public abstract String formDesignerReadInnerHtml(int docId) throws SQLException, IOException ;
	
	public abstract String formDesignerReadXML(int docId) throws SQLException, IOException;
	
	public abstract String formDesignerReadOuterHtml(int docId) throws SQLException, IOException;
	
	/**
	 * Output parameter 2 is a BIT read with getBoolean. SQL NULL reads as false, the same as "not
	 * attached".
	 */
	public boolean  isFormDesignerAttached(int docType ) throws SQLException {
		fLogger.entering(getClass().getName(), "isFormDesignerAttached");


		boolean res = false;

		CallableStatement call = null;

		CacheConnection conn = null;
		 try {
				conn = getConnection();	
				 
				 call = conn.prepareCall("{call sp_IsFormDesignerAttached(?,?)}");
			 	 call.setInt(1,docType ); 
			 	 call.registerOutParameter(2, Types.BIT );
			
			 	fLogger.info("sp_renameNode");
			 	call.execute(); 
			 	fLogger.info("sp_renameNode");
			 	 res = call.getBoolean(2);
			 } 
			 catch (SQLException ex) {
				 ex.printStackTrace();
				 fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				 fLogger.severe(ex.getMessage());
				 throw ex;
			   }
		     finally {
					try {
						if (call != null) {
							call.close();
							call = null;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
					try {
						conn.close();
					} catch (Exception ex) {
						ex.printStackTrace();
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
				}
		 fLogger.exiting(getClass().getName(), "isFormDesignerAttached");
		return res;
		
	}
	
	/**
	 * Returns the integer from output parameter 3 when the BIT flag in parameter 2 is set,
	 * otherwise -1. When the flag is false, parameter 3 is never read, so any value the procedure
	 * puts there is ignored.
	 */
	public int  isFormDesignerAttached2(long docId ) throws SQLException {
		fLogger.entering(getClass().getName(), "isFormDesignerAttached2");

		boolean res = false;

		CallableStatement call = null;
		int dt = -1;
		CacheConnection conn = null;
		 try {
			 conn = getConnection();
			 call = conn.prepareCall("{call sp_IsFormDesignerAttached2(?,?,?)}");
		 	 call.setLong(1,docId ); 
		 	 call.registerOutParameter(2, Types.BIT );
		 	 call.registerOutParameter(3, Types.INTEGER);
		 	 fLogger.info("sp_IsFormDesignerAttached2");
		 	 call.execute(); 
		 	 fLogger.info("sp_IsFormDesignerAttached2");
		 	 res = call.getBoolean(2);
		 	 if (res)
		 		 dt =call.getInt(3);
		 	 else
		 		 dt =-1;
		 } catch (SQLException ex  ) {
			 ex.printStackTrace();
			 fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			 fLogger.severe(ex.getMessage());
			 throw ex;
		   }
	     finally {
				try {
					if (call != null) {
						call.close();
						call = null;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
					fLogger.severe(ex.getMessage());
				}
				try {
					conn.close();
				} catch (Exception ex) {
					ex.printStackTrace();
					fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
					fLogger.severe(ex.getMessage());
				}
			}
		 fLogger.exiting(getClass().getName(), "isFormDesignerAttached2");
		return dt;
	}

	
	public abstract Vector getFormDesignerDocTypes() throws SQLException ;
	
	public abstract Vector wFGetJobUsers(int wfId, int jobId) throws SQLException;

	
	public abstract Vector wFGetDocTypeWorkFlows(int docTypeId) throws SQLException ;
	
	public abstract Vector wfGetAllDoctypes() throws SQLException;
	
	
	/**
	 * Any Exception is caught and rethrown, not only SQLException, which is why Exception is
	 * declared.
	 */
	public boolean  isIndexUnique(long indexId , String indexValue) throws SQLException, Exception
	{
		fLogger.entering(getClass().getName(), "isIndexUnique");


		boolean res = false;

		CallableStatement call = null;

		CacheConnection conn = null;
		 try {
				conn = getConnection();	
				 
				 call = conn.prepareCall("{call sp_IsIndexUnique(?,?,?)}");
			 	 call.setLong(1,indexId ); 
			 	 call.setString(2, indexValue);
			 	 call.registerOutParameter(3, Types.INTEGER );
			
			 	fLogger.info("sp_IsIndexUnique");
			 	call.execute(); 
			 	fLogger.info("sp_IsIndexUnique");
			 	 // Any nonzero result, such as 1 or 3, gives false.
			 	 res = (call.getInt(3)==0) ? true : false ; // 0 means the value is unique
			 } 
			 catch (Exception ex) {
				 ex.printStackTrace();
				 fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				 fLogger.severe(ex.getMessage());
				  throw ex;
			   }
			 finally {
					try {
						if (call != null) {
							call.close();
							call = null;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
					try {
						conn.close();
					} catch (Exception ex) {
						ex.printStackTrace();
						fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
						fLogger.severe(ex.getMessage());
					}
				}
			 
			 fLogger.exiting(getClass().getName(), "isIndexUnique");
		return res;
		
	}
	
	public  static int getcode()
	{
		return 1;
	}
	
	public  static int getcode2()
	{
		return 2;
	}

	public abstract  Vector getNodeChildern(int nodeId) throws SQLException, Exception;
	public abstract Vector wFGetJobWorkFlows(int jobId) throws SQLException ;
	
	/**
	 * True only when the output value is exactly 1. A value of 0 or 2, or SQL NULL read as 0,
	 * gives false.
	 */
	public boolean deleteJob(int JobId) throws SQLException {
		fLogger.entering(getClass().getName(), "deleteJob");
		CallableStatement call = null;
		boolean res = false;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_deleteJob(?,?)}");
			call.setInt(1, JobId);
			call.registerOutParameter(2, Types.INTEGER);
			fLogger.info("sp_deleteJob");
			call.execute();
			fLogger.info("sp_deleteJob");
			res = call.getInt(2) == 1;
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}

		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,  ex.getMessage(),  ex);
				fLogger.severe(ex.getMessage());
			}
		}
		
 	    fLogger.exiting(getClass().getName(), "deleteJob");

		return res;
	}
	
	public void updateWorkFlowDocType(int wfId, int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder) throws SQLException {
		fLogger.entering(getClass().getName(), "updateWorkFlowDocType");
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// The positions follow the procedure's parameter list, not this method's argument
			// order. docTypeWorkFlowId is bound second and newStartingJobInfoId last, so swapping
			// them here would silently update the wrong columns.
			call = conn.prepareCall("{call sp_updateWorkFlowDocType(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, docTypeWorkFlowId);
			call.setInt(3, newOrder);
			call.setInt(4, newStartingJobInfoId);

			fLogger.info("sp_updateWorkFlowDocType");
			call.execute();
			fLogger.info("sp_updateWorkFlowDocType");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
 	    fLogger.exiting(getClass().getName(), "updateWorkFlowDocType");
	}
	
	public abstract Vector getDocumentTypes() throws SQLException;
	
	/**
	 * Fills the new ID, both dates, the creator and the page count into the passed doc and returns
	 * that same object. If the procedure fails, the exception propagates and these fields are left
	 * as they were.
	 */
	public inDocument createDocument(inDocument doc, int userId) throws SQLException {
		fLogger.entering(getClass().getName(), "createDocument");

		CallableStatement call = null;
		// The timestamp is taken once, so the creation time sent to the procedure and both dates
		// set on doc are identical.
		String datetime = DateTime.getDateTimeString();
		CacheConnection conn = null;
		try {
			conn = getConnection();
			// The procedure receives the creator as a user name, while doc keeps the numeric
			// userId. This lookup runs after the connection is taken and before the statement is
			// prepared.
			String userName=getUserName(userId);
			call = conn.prepareCall("{call sp_createDocument(?,?,?,?,?,?,?,?,?)}");

			call.setString(1, doc.getname());
			call.setInt(2, doc.getParentID());
			call.setInt(3, doc.getDocType().getID());
			call.setString(4, userName);
			call.setString(5, datetime);
			// The new document id comes back as BIGINT, so it is read with getLong to match the
			// long ID.
			call.registerOutParameter(6, Types.BIGINT);
			call.setString(7, doc.getDescription());
			call.setString(8, doc.getTimeToLive());
			call.setInt(9, doc.getTimeToLiveAction_id());
			fLogger.info("sp_createDocument");
			call.execute();
			fLogger.info("sp_createDocument");
			
			doc.setID(call.getLong(6));
			doc.setDateCreated(datetime);
			doc.setDateModefied(datetime);
			doc.setCreator(userId);
			// A newly created document starts with zero pages.
			doc.setPageCount(0);

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

 	    fLogger.exiting(getClass().getName(), "createDocument");
			
		return doc;
	}
    /**
     * Calls sp_WFUnbindUsersFromJob with a workflow ID and a job ID. Nothing is read back, so
     * success means only that no SQLException was thrown.
     */
    public void wFUnbindUsersFromJob(int wfId, int jobId) throws SQLException 
    {
	// Only wfId is recorded on entry; jobId is not.
	fLogger.entering(getClass().getName(), "wFUnbindUsersFromJob", wfId); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WFUnbindUsersFromJob(?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,jobId);
            // The same message is logged before and after execute; the second one appears only if
            // execute returned without throwing, so a lone first message marks a failed call.
            fLogger.info("sp_WFUnbindUsersFromJob"); 
            call.execute();
            fLogger.info("sp_WFUnbindUsersFromJob");
        }
        catch (SQLException ex)
        {
            // Only SQLException is caught: it is printed, logged twice and rethrown unchanged, so
            // callers get the original exception. Any other exception skips this logging but still
            // runs the finally block.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            // Each close sits in its own try, so a failure closing the statement still lets the
            // connection be closed, and a close failure is only logged and never replaces an
            // exception already leaving the try block.
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	// The exiting record is written only when the method completes normally; when the procedure
	// throws, only the SEVERE records appear.
	fLogger.exiting(getClass().getName(), "wFUnbindUsersFromJob"); 
    }  
    
    /**
     * Calls sp_UpdateRoleName with the role ID and the new name. Nothing is read back, so success
     * means only that no SQLException was thrown.
     */
    public void updateRoleName(int roleID, String newName) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "updateRoleName"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_UpdateRoleName(?,?)}");
            call.setInt(1,roleID);
            call.setString(2,newName);
            fLogger.info("sp_UpdateRoleName"); 
            call.execute();
            fLogger.info("sp_UpdateRoleName");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "updateRoleName"); 
    }
    
    /**
     * Calls sp_UpdateRoleValue with the role ID and the new value. Nothing is read back.
     */
    public void updateRoleValue(int roleID, int newVal) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "updateRoleValue"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_UpdateRoleValue(?,?)}");
            call.setInt(1,roleID);
            call.setInt(2,newVal);
            fLogger.info("sp_UpdateRoleValue"); 
            call.execute();
            fLogger.info("sp_UpdateRoleValue");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "updateRoleValue"); 
    } 
    
    /**
     * Calls sp_WFUnbindJobFromWorkFlow with a workflow ID and a job ID. Nothing is read back.
     */
    public void wFUnbindJobFromWorkFlow(int wfId, int jobId) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wFUnbindJobFromWorkFlow"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WFUnbindJobFromWorkFlow(?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,jobId);
            fLogger.info("sp_WFUnbindJobFromWorkFlow");
            call.execute();
            fLogger.info("sp_WFUnbindJobFromWorkFlow"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wFUnbindJobFromWorkFlow"); 
    }
    
    /**
     * Calls sp_WFSetJobOrder with a workflow ID, job ID and order value. jobOrder is passed
     * through with no range check on this side.
     */
    public void wFSetJobOrder(int wfId, int jobId, int jobOrder) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wFSetJobOrder"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WFSetJobOrder(?,?,?)}");
            call.setInt(1,wfId);
            call.setInt(2,jobId);
            call.setInt(3,jobOrder);
            fLogger.info("sp_WFSetJobOrder"); 
            call.execute();
            fLogger.info("sp_WFSetJobOrder"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wFSetJobOrder"); 
    }
    
    /**
     * Moves the documents listed in docIDs under nodeID in one procedure call. The whole list
     * travels as a single string that this method neither splits nor checks, so its format is
     * whatever sp_bulkMoveDocument expects.
     */
    public void bulkMoveDocument(String docIDs, int nodeID) throws SQLException 
    {
	// Only docIDs is recorded on entry; nodeID is not.
	fLogger.entering(getClass().getName(), "bulkMoveDocument", docIDs); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_bulkMoveDocument(?,?)}");
            call.setString(1,docIDs);
            call.setInt(2,nodeID);
            fLogger.info("sp_bulkMoveDocument"); 
            call.execute();
            fLogger.info("sp_bulkMoveDocument"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "bulkMoveDocument"); 
    }
    
    /**
     * Moves the nodes listed in nodeIDs under newParent in one procedure call. As with
     * bulkMoveDocument, the list is sent as one unchecked string.
     */
    public void bulkMoveNode(String nodeIDs, int newParent) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "bulkMoveNode", nodeIDs); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_bulkMoveNode(?,?)}");
            call.setString(1,nodeIDs);
            call.setInt(2,newParent);
            fLogger.info("sp_bulkMoveNode");
            call.execute();
            fLogger.info("sp_bulkMoveNode"); 
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "bulkMoveNode"); 
    }
    
    /**
     * Subclasses supply these operations; the Vector results are raw and untyped, so callers cast
     * their elements.
     */
    public abstract void copyDocument(long docId, int fromNodeId, int toNodeId) throws SQLException;
    public abstract Vector getDocParentLinks(long docId, int nodeId) throws SQLException; 
    public abstract Vector wfGetUserWorkFlows(int userId) throws SQLException;
     /**
      * Creates a storage record for a document and returns the integer from out parameter 7. The
      * path the procedure returns is appended to the caller's pathBuff, which is not cleared
      * first, so any text already in it stays in front.
      */
     public int createStorage(long docId, int pageCount, String filePath, boolean isEncrypted, boolean isCompressed, int userId, int docTotalVersionsNo, int docUserVersionsNo,StringBuffer pathBuff) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "createStorage", docId); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_createStorage(?,?,?,?,?,?,?,?,?,?)}");
            call.setLong(1,docId);
            call.setInt(2,pageCount);
            // Binding order follows the procedure, not the Java signature: userId goes third and
            // filePath fourth, and the user version count (slot 5) comes before the total version
            // count (slot 6).
            call.setInt(3,userId);
            call.setString(4, filePath);
            call.setInt(5,docUserVersionsNo);
            call.setInt(6,docTotalVersionsNo);
            // Slots 7 and 8 are outputs and must be registered before execute. They sit between
            // input slots, so adding a parameter shifts every later index, including the reads
            // after execute.
            call.registerOutParameter(7,java.sql.Types.INTEGER);
            call.registerOutParameter(8,java.sql.Types.VARCHAR);
            // The two flags go as the integers 1 or 0, not as JDBC booleans.
            call.setInt(9,(isEncrypted ? 1 : 0));
            call.setInt(10,(isCompressed ? 1 : 0));
		    fLogger.info("sp_createStorage"); 
            call.execute(); 
            fLogger.info("sp_createStorage"); 
            // JDBC getInt yields 0 for an SQL NULL, so a NULL result cannot be told apart from a
            // real 0.
            res = call.getInt(7);
            String s = call.getString(8);
            // An SQL NULL and the literal text "null" in any letter case both become an empty
            // string, so in those cases nothing is appended to pathBuff.
            if (s == null || s.equalsIgnoreCase("null"))
                s = "";
            pathBuff.append(s);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "createStorage"); 
            
        return res;
    }
     
     
    /**
     * Writes an entry through sp_log with a numeric operation code and returns the integer from
     * out parameter 6, or 0 if the procedure leaves it NULL.
     */
    public int log(int operation, String parameters, int userId, String userHost, String serverHost) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "log", operation); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_log(?,?,?,?,?,?)}");
            call.setInt(1,operation);
            call.setString(2, parameters);
            call.setInt(3,userId);
            call.setString(4, userHost);
            call.setString(5, serverHost);
            call.registerOutParameter(6,java.sql.Types.INTEGER);
            fLogger.info("sp_log"); 
            call.execute(); 
            fLogger.info("sp_log");
            res = call.getInt(6);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "log"); 
            
        return res;
    }
    
     /**
      * Same procedure and slots as the numeric overload; only the first argument is bound as a
      * string instead of an int.
      */
     public int log(String operation, String parameters, int userId, String userHost, String serverHost) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "log", operation); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_log(?,?,?,?,?,?)}");
            call.setString(1,operation);
            call.setString(2, parameters);
            call.setInt(3,userId);
            call.setString(4, userHost);
            call.setString(5, serverHost);
            call.registerOutParameter(6,java.sql.Types.INTEGER);
            fLogger.info("sp_log"); 
            call.execute(); 
            fLogger.info("sp_log"); 
            res = call.getInt(6);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "log"); 
            
        return res;
    }

    public abstract Vector getHosts() throws SQLException;
    
    /**
     * Calls sp_synchronizeMachine for one machine name and returns out parameter 2, which reads as
     * 0 when the procedure leaves it NULL.
     */
    public int synchronizeMachine(String machineName) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "synchronizeMachine", machineName); 
        CallableStatement call = null;
        int res = 0;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{ call  sp_synchronizeMachine(?,?)}");
            call.setString(1,machineName);
            call.registerOutParameter(2,java.sql.Types.INTEGER);
            fLogger.info("sp_synchronizeMachine");
            call.execute(); 
            fLogger.info("sp_synchronizeMachine");
            res = call.getInt(2);
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "synchronizeMachine"); 
            
        return res;
    }
    
    /**
     * Binds a workflow to a document type and returns the integer from out parameter 5. Besides
     * SQLException the signature also declares Exception, so callers must handle the broader type.
     */
    public int wF2BindDocType(int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException, Exception 
    {
	fLogger.entering(getClass().getName(), "wF2BindDocType"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        int res = 0;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindDocType(?,?,?,?,?)}");
            call.setInt(1,wFId);
            call.setInt(2,docTypeId);
            // isTimed is sent as a JDBC boolean, unlike createStorage, which sends its flags as
            // integers.
            call.setBoolean(3,isTimed);
            // startingJobId fills slot 4 and the out parameter is slot 5; the call has five
            // placeholders in total.
            call.setInt(4,startingJobId);
            call.registerOutParameter(5,java.sql.Types.INTEGER);
            fLogger.info("sp_WF2BindDocType"); 
            call.execute();
            fLogger.info("sp_WF2BindDocType"); 
            res = call.getInt(5);
            
            
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindDocType"); 
        return res;
    }

    /**
     * Calls sp_WF2BindUser with a workflow job ID and a user ID. Nothing is read back.
     */
    public void wF2BindUser(int wFJobId, int userId) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wF2BindUser"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindUser(?,?)}");
            call.setInt(1,wFJobId);
            call.setInt(2,userId);
            fLogger.info("sp_WF2BindUser"); 
            call.execute();
            fLogger.info("sp_WF2BindUser");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindUser"); 
    }
    
    /**
     * The procedure takes prevUserId third and status fourth, the reverse of this method's
     * parameter order. Keep the bindings below matched to the procedure, not to the signature.
     */
    public void wF2BindTaskToUser(int taskId, int userId, int status, int prevUserId) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wF2BindTaskToUser");    
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindTaskToUser(?,?,?,?)}");
            call.setInt(1,taskId);
            call.setInt(2,userId);
            call.setInt(3,prevUserId);
            call.setInt(4,status);
            fLogger.info("sp_WF2BindTaskToUser");
            call.execute();
            fLogger.info("sp_WF2BindTaskToUser");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindTaskToUser"); 
    }  
    
    /**
     * Same procedure name as the four-argument overload, but called with three arguments and no
     * previous user; status is third here.
     */
    public void wF2BindTaskToUser(int taskId, int userId, int status) throws SQLException 
    {
	fLogger.entering(getClass().getName(), "wF2BindTaskToUser"); 
        CallableStatement call = null;
        CacheConnection conn =  null;
        try
        {
            conn =  getConnection();
            call = conn.prepareCall( "{call sp_WF2BindTaskToUser(?,?,?)}");
            call.setInt(1,taskId);
            call.setInt(2,userId);
            call.setInt(3,status);
            fLogger.info("sp_WF2BindTaskToUser");
            call.execute();
            fLogger.info("sp_WF2BindTaskToUser");
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        }
        finally
        {
            try
            {
                if (call != null) 
                {
                    call.close();		
                    call = null;
                } 
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try
            {
                conn.close();
            }
            catch (Exception ex)
            {   	
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
	fLogger.exiting(getClass().getName(), "wF2BindTaskToUser"); 
    }  
    public abstract Vector wF2GetDocTypes(int wFId, int jobId) throws SQLException;

	/**
	 * Runs sp_WF2Report with the four ids bound in argument order. Nothing is returned, and any
	 * SQLException is logged and rethrown.
	 */
	public void wF2Report(int nFldId, int nAccId, int nFonReestr, int nUserId)
			throws SQLException {
		final String m = "wF2Report";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			// JDBC call escape. The driver maps {call ...} to the database's own procedure syntax,
			// and each ? is bound by position below.
			String query = "{call sp_WF2Report(?,?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nFldId);
			pStat.setInt(2, nAccId);
			pStat.setInt(3, nFonReestr);
			pStat.setInt(4, nUserId);

			// Logged both before and after execute(). If only one of the pair shows up in the log,
			// the call never returned.
			fLogger.info("sp_WF2Report");
			pStat.execute();
			fLogger.info("sp_WF2Report");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			// Rethrown after logging so the caller still sees the failure. The finally block
			// releases resources before the exception leaves.
			throw ex;
		} finally {
			// The statement is closed before its connection. Each close has its own try, so a
			// failure closing the statement still lets the connection be closed.
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				// This runs even when getConnection() threw. pConnect is then null, the resulting
				// exception is caught and logged here, and the original SQLException still
				// propagates.
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}

		// Reached only on success. An exception leaves through the rethrow, so failed calls log no
		// exiting record.
		fLogger.exiting(getClass().getName(), m);
	}

	public abstract Vector wF2GetNewTasks(int nDCFolderId, int nUserId)
			throws SQLException;

	public abstract Vector wF2GetUnusedDocTypes() throws SQLException;

	/**
	 * Sets the state of job njobId to nDocStatus through sp_WF2SetTaskState. Only these two values
	 * are bound.
	 */
	public void wF2SetTaskState(int njobId, int nDocStatus, int nUserId)
			throws SQLException {
		final String m = "wF2SetTaskState";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{call sp_WF2SetTaskState(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, njobId);
			pStat.setInt(2, nDocStatus);

			fLogger.info("sp_WF2SetTaskState");
			pStat.execute();
			fLogger.info("sp_WF2SetTaskState");

		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	/**
	 * Calls the same procedure as wF2SetTaskState, with the state fixed at 3.
	 */
	public void wF2Finish(int njobId, int nUserId) throws SQLException {

		final String m = "wF2Finish";

		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			// The extra spaces inside the escape are accepted by the driver and have no effect on
			// the call.
			String query = "{ call  sp_WF2SetTaskState(?,0,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, njobId);
			pStat.setInt(2, 3);

			fLogger.info("sp_WF2SetTaskState");
			pStat.execute();
			fLogger.info("sp_WF2SetTaskState");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	public abstract Vector wF2PendTask(int njobId) throws SQLException;

	/**
	 * This and the methods after it print failures to standard error only and write nothing to the
	 * logger, apart from the few that keep the entering and exiting pattern.
	 */
	public void wF2PendAllTasks(int nDcId) throws SQLException {

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call  sp_WF2PendAllTasks(?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nDcId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public abstract Vector wF2GetPendingTasks(int nDCFolderId, int nUserId)
			throws SQLException;

	public abstract Vector wF2GetNewPendingTasks(int nDCFolderId, int nUserId,
			int nWorkflowId) throws SQLException;

	/**
	 * Binds the document id first and the user id second. Both are logged around execute() as in
	 * the other logged methods.
	 */
	public void wF2UnPendTask(int nDocId, int nUserId) throws SQLException {
		final String m = "wF2UnPendTask";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call  sp_WF2UnPendTask(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nDocId);
			pStat.setInt(2, nUserId);

			fLogger.info("sp_WF2UnPendTask");
			pStat.execute();
			fLogger.info("sp_WF2UnPendTask");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	/**
	 * Returns the integer the procedure writes to its second parameter. The procedure decides what
	 * the value means, and the method does not check it.
	 */
	public int wF2CheckWorkFlowIfUsed(int nWorkFlowId) throws SQLException {
		final String m = "wF2CheckWorkFlowIfUsed";
		fLogger.entering(getClass().getName(), m);

		CallableStatement pStat = null;
		int nRes = 0;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{call sp_WF2CheckWorkFlowIfUsed(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWorkFlowId);
			pStat.registerOutParameter(2, Types.INTEGER);

			fLogger.info("sp_WF2CheckWorkFlowIfUsed");
			pStat.execute();
			fLogger.info("sp_WF2CheckWorkFlowIfUsed");

			// Read only after execute() has completed. If the call fails, the exception
			// propagates, so a returned value always comes from the procedure.
			nRes = pStat.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);

		return nRes;
	}

	/**
	 * The entry record carries nWfId as its single parameter, which makes calls traceable by
	 * workflow id.
	 */
	public void wF2UnbindUser(int nWfId, int nUserId) throws SQLException {
		final String m = "wF2UnbindUser";
		fLogger.entering(getClass().getName(), m, Integer.valueOf(nWfId));

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call  sp_WF2UnbindUser(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setInt(2, nUserId);
			fLogger.info("sp_WF2UnbindUser");
			pStat.execute();
			fLogger.info("sp_WF2UnbindUser");
		} catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());

			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(java.util.logging.Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), m);
	}

	/**
	 * Binds the workflow id first and the document type id second. Failures are printed and
	 * rethrown.
	 */
	public void wF2UnbindDocType(int nWFId, int nDocTypeId) throws SQLException {

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2UnbindDocType(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWFId);
			pStat.setInt(2, nDocTypeId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Calls sp_wf2deleteworkflow and turns its integer output into a boolean. Failures propagate
	 * as SQLException rather than returning false.
	 */
	public boolean wF2DeleteWorkFlow(int nWFId) throws SQLException {

		CallableStatement pStat = null;
		boolean bRes = false;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_wf2deleteworkflow(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWFId);
			pStat.registerOutParameter(2, Types.INTEGER);
			pStat.execute();
			final int nCount = pStat.getInt(2);
			// Any positive count gives false, and zero or less gives true. For example, a count of
			// 2 returns false and a count of 0 returns true.
			bRes = nCount <= 0;
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return bRes;
	}

	/**
	 * lIndex is bound with setLong, so the procedure's second argument must accept a 64-bit value.
	 * strJob is passed as given, including null.
	 */
	public void wF2CreateJob(String strJob, long lIndex) throws SQLException {

		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2CreateJob(?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setString(1, strJob);
			pStat.setLong(2, lIndex);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Deletes the job through sp_WF2DeleteJob with a single id argument. Failures are printed and
	 * rethrown.
	 */
	public void wF2DeleteJob(int nJobId) throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2DeleteJob(?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nJobId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Binds workflow, job and user ids in that order. wF2UnbindUserFromJob uses the same order.
	 */
	public void wF2BindUserToJob(int nWfId, int nJobId, int nUserId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2BindUserToJob(?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setInt(2, nJobId);
			pStat.setInt(3, nUserId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	public void wF2UnbindUserFromJob(int nWfId, int nJobId, int nUserId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2UnBindUserFromJob(?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setInt(2, nJobId);
			pStat.setInt(3, nUserId);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Six arguments are bound in declaration order, with strTaskNumber last. nDocId is the only
	 * one bound as a long.
	 */
	public void wF2StepTask(int nWfId, long nDocId, int nUserId,
			int nPrevUserId, int nJobId, String strTaskNumber)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{ call  sp_WF2StepTask(?,?,?,?,?,?)}";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nWfId);
			pStat.setLong(2, nDocId);
			pStat.setInt(3, nUserId);
			pStat.setInt(4, nPrevUserId);
			pStat.setInt(5, nJobId);
			pStat.setString(6, strTaskNumber);
			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Returns the integer output of sp_WF2GetNextJob for nTaskID. A failed call throws instead of
	 * returning 0.
	 */
	public int wF2GetNextJob(int nTaskID) throws SQLException {
		int nRes = 0;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_WF2GetNextJob(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();
			nRes = pStat.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return nRes;
	}

	public abstract Vector wF2GetNextUsers(int nSetTaskId) throws SQLException;

	public void wF2RegisterTask(int nTaskId, int nType, int nUserId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_WF2RegisterTask(?,?,?)}";

			pStat = pConnect.prepareCall(query);

			// The bind order differs from the argument list. nUserId goes to the second
			// placeholder and nType to the third, so the procedure receives task, user, type.
			pStat.setInt(1, nTaskId);
			pStat.setInt(2, nUserId);
			pStat.setInt(3, nType);

			pStat.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public abstract Vector wF2GetSynchronizingTasks(int nFatherTaskId)
			throws SQLException;

	public boolean wF2IsJobSynchronizing(int nTaskID) throws SQLException {
		boolean bRes = false;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2IsJobSynchronizing(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			// The output is registered as BIT and read with getBoolean, so this slot must hold a
			// value the driver can convert to boolean.
			pStat.registerOutParameter(2, Types.BIT);

			pStat.execute();
			bRes = pStat.getBoolean(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return bRes;
	}

	public void wF2PopSynchronizedTasks(int nTaskID) throws SQLException {
		boolean bRes = false;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2IsJobSynchronizing(?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.execute();

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the integer output of sp_wf2GetNextWorkFlow. As in wF2GetNextJob, the initial 0 is
	 * only overwritten after execute() succeeds.
	 */
	public int wF2GetNextWorkFlow(int nTaskID) throws SQLException {
		int nRes = 0;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2GetNextWorkFlow(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();
			nRes = pStat.getInt(2);

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return nRes;
	}

	/**
	 * Binds the task id first and the workflow id second, matching the argument order.
	 */
	public void wF2RegisterTaskInWorkFlow(int TaskID, int nWorkFlowId)
			throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2RegisterTaskInWorkFlow(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, TaskID);
			pStat.setInt(2, nWorkFlowId);

			pStat.execute();

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public int wF2GetTaskState(int nTaskID) throws SQLException {
		int nRes = 0;
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_wf2GetTaskState(?,?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskID);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		nRes = pStat.getInt(2);

		try {
			if (pStat != null) {
				pStat.close();
				pStat = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			pConnect.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return nRes;
	}

	public void wF2Return(int nTaskId) throws SQLException {
		CallableStatement pStat = null;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();
			String query = "{call sp_WF2Return(?)}";

			pStat = pConnect.prepareCall(query);

			pStat.setInt(1, nTaskId);
			try {
				pStat.execute();
			} catch (SQLException ex) {
				ex.printStackTrace();
				ex.printStackTrace();
				throw ex;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the integer output of sp_wF2GetPrevUserId for the task. Exceptions propagate after
	 * the statement and connection are closed.
	 */
	public int wF2GetPrevUserId(int nTaskId) throws SQLException {
		CallableStatement pStat = null;
		int nRes = 0;
        CacheConnection pConnect = null;

		try {
			pConnect = getConnection();

			String query = "{ call sp_wF2GetPrevUserId(?,?) }";
			pStat = pConnect.prepareCall(query);
			pStat.setInt(1, nTaskId);
			pStat.registerOutParameter(2, Types.INTEGER);

			pStat.execute();
			nRes = pStat.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (pStat != null) {
					pStat.close();
					pStat = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				pConnect.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return nRes;
	}

	public abstract Vector wF2GetJobs() throws SQLException;

	public abstract Vector wF2GetWorkFlowJobs(int nWFID) throws SQLException;

	public abstract Vector wF2GetJobUsers(int nJobID, int nWFID)
			throws SQLException;
	
	public abstract Vector wF2GetDocTypeWorkFlows(int wfId)
			throws SQLException;

	public abstract Vector wF2GetAllDoctypes() throws SQLException;

	public abstract Vector wF2GetJobWorkFlows(int wfId) throws SQLException;

	/**
	 * The method's parameter order differs from the procedure's: startingDtId is the second
	 * argument here but is bound to position 4.
	 */
	public void wF2UpdateWorkFlowDocType(int wfId, int startingDtId,
			int dtId, int next) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_updateWorkFlow2DocType(?,?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, dtId);
			call.setInt(3, next);
			call.setInt(4, startingDtId);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void wF2UnbindUsersFromJob(int wfId, int wdId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2UnbindUsersFromJob(?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wdId);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void wF2SetJobOrder(int wfId, int wdId, int next) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2SetJobOrder(?,?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wdId);
			call.setInt(3, next);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void wF2UnbindJobFromWorkFlow(int wfId, int wdId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2UnbindJobFromWorkFlow(?,?)}");
			call.setInt(1, wfId);
			call.setInt(2, wdId);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public abstract Vector wF2GetUserWorkFlows(int userID) throws SQLException;

	public abstract Vector wF2GetUsers(int userID) throws SQLException;

	public void wF2SetUserState(int taskID, int userID, int state)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2SetUserState(?,?,?)}");
			call.setInt(1, taskID);
			call.setInt(2, userID);
			call.setInt(3, state);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void wF2SetUserSub(int taskID, int userID, int active)
			throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2SetUserSub(?,?,?)}");
			call.setInt(1, taskID);
			call.setInt(2, userID);
			call.setInt(3, active);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public abstract Vector wF2GetUserActiveSubs(int taskID, int userID)
			throws SQLException;

	/**
	 * The result comes from OUT parameter 2. JDBC getInt yields 0 for SQL NULL, so a 0 result
	 * cannot be told apart from a procedure that set nothing.
	 */
	public int wF2GetNextActiveUser(int skipID)
			throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2GetNextActiveUser(?,?)}");
			call.setInt(1, skipID);
			// The OUT parameter must be registered before execute, or its value cannot be read
			// afterwards.
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			res = call.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// This is reached only when execute succeeded; on any SQLException the method throws
		// instead of returning the initial 0.
		return res;
	}

	/**
	 * Same contract as wF2GetNextActiveUser, against a different procedure: skipID goes in, and
	 * the int from OUT parameter 2 comes back, 0 if it is NULL.
	 */
	public int wF2GetNextUser(int skipID) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2GetNextUser(?,?)}");
			call.setInt(1, skipID);
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			res = call.getInt(2);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}

	public abstract Vector wF2GetWorkFlows() throws SQLException;

	/**
	 * Returns the id reported in OUT parameter 3, or 0 if the procedure leaves it NULL. clone is
	 * passed through unchanged as an int.
	 */
	public int wF2CreateWorkFlow(String name, int clone) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_WF2CreateWorkFlow(?,?,?)}");
			call.setString(1, name);
			call.setInt(2, clone);
			call.registerOutParameter(3, Types.INTEGER);
			call.execute();
			res = call.getInt(3);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}

	public abstract void initDB(String normalDriverName) throws SQLException,
			SQLException, IOException;
	

	/**
	 * Returns the value of OUT parameter 2, or 0 if it is NULL.
	 */
	public int addCaptureModule(String name) throws SQLException {
		int res=0;
		   CallableStatement call=null;
		   CacheConnection conn=null;
		   try{
			   conn=getConnection();
				call = (CallableStatement)conn.prepareCall("{call sp_AddCaptureWizzard(?,?)}");
				call.setString(1,name);	
				call.registerOutParameter(2, Types.INTEGER);
				call.execute();
				res=call.getInt(2);
		   } catch(SQLException ex){
			   ex.printStackTrace();
			   throw ex;
		   } finally{
		   // Unlike the other methods, close failures here are dropped without being printed.
		   try{if (call != null) {call.close();	call = null;}
			   } catch (Exception ex) { }
		   try{conn.close();}catch(Exception ex){}
		   }
		   return res;
	}
	
	public void updateCaptureModule(int wID,String name) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_UpdateCaptureWizzard(?,?)}");
			call.setInt(1, wID);
			call.setString(2, name);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void deleteCaptureModule(int wID) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureWizzard(?)}");
			call.setInt(1, wID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public abstract Vector getCaptureModules() throws SQLException;

	public abstract Vector getCaptureModuleDocTypes(int wID) throws SQLException;

	/**
	 * Returns the value of OUT parameter 5, or 0 if it is NULL. All four inputs are passed through
	 * as ints.
	 */
	public int addCaptureModuleDocType(int wID,int dt,int order,int nop) throws SQLException {
		int res=0;
		   CallableStatement call=null;
		   CacheConnection conn=null;
		   try{
			   conn=getConnection();
				call = (CallableStatement)conn.prepareCall("{call sp_AddCaptureWizzardDocType(?,?,?,?,?)}");
				call.setInt(1,wID);	
				call.setInt(2,dt);	
				call.setInt(3,order);	
				call.setInt(4,nop);
				call.registerOutParameter(5, Types.INTEGER);
				call.execute();
				res=call.getInt(5);
		   } catch(SQLException ex){
			   ex.printStackTrace();
			   throw ex;
		   } finally{
		   try{if (call != null) {call.close();	call = null;}
			   } catch (Exception ex) {ex.printStackTrace();}
		   try{conn.close();}catch(Exception ex){ex.printStackTrace();}
		   }
		   return res;
	}
	
	public void deleteCaptureModuleDocType(int wDTID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureWizzardDocType(?)}");
			call.setInt(1, wDTID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void deleteCaptureModuleDocTypes(int wID) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureDocTypes(?)}");
			call.setInt(1, wID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public void updateCaptureModuleDocType(int dtID,int order,int nop) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_UpdateCaptureWizzardDocType(?,?,?)}");
			call.setInt(1, dtID);
			call.setInt(2, order);
			call.setInt(3, nop);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public abstract Vector getCaptureModuleIndices(int wID,int dtID) throws SQLException;

	/**
	 * indexID is bound with setLong while every other id uses setInt, so the procedure's second
	 * parameter has to accept a 64-bit value.
	 */
	public int addCaptureModuleIndex(int dtID,long indexID,String mAndT,int len) throws SQLException {
		   int res=0;
		   CallableStatement call=null;
		   CacheConnection conn=null;
		   try{
			   conn=getConnection();
				call = (CallableStatement)conn.prepareCall("{call sp_AddCaptureWizzardIndex(?,?,?,?,?)}");
				call.setInt(1,dtID);	
				call.setLong(2,indexID);
				call.setString(3,mAndT);
				call.setInt(4,len);
				call.registerOutParameter(5, Types.INTEGER);
				call.execute();
				// 0 here means the procedure returned NULL or 0.
				res=call.getInt(5);
		   } catch(SQLException ex){
			   ex.printStackTrace();
			   throw ex;
		   } finally{
		   try{if (call != null) {call.close();	call = null;}
			   } catch (Exception ex) {ex.printStackTrace();}
		   try{conn.close();}catch(Exception ex){ex.printStackTrace();}
		   }
		   return res;
	}
	
	public void deleteCaptureModuleIndex(int wDIID) throws SQLException {
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_DeleteCaptureWizzardIndex(?)}");
			call.setInt(1, wDIID);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {ex.printStackTrace();}
			try {conn.close();} 
			catch (Exception ex) {ex.printStackTrace();}
		}
	}
	
	public void updateCaptureModuleIndex(int wDIID, String columnName,
			int length) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = (CallableStatement) conn
					.prepareCall("{call sp_UpdateCaptureWizzardIndex(?,?,?)}");
			call.setInt(1, wDIID);
			call.setString(2, columnName);
			call.setInt(3, length);
			call.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

		/**
		 * Connects straight through DriverManager with the given url and credentials, not through
		 * getConnection, and lists table names. An empty Vector means the query returned no rows.
		 */
		public Vector<String> getDBTables(int idb, String url, String dbhost, String dbPort, String userName, String password) throws SQLException, ClassNotFoundException {
			// The entering record carries idb as its parameter, so the chosen database type shows
			// up in the trace.
			fLogger.entering(getClass().getName(),"getDBTables", idb);
			Vector v = new Vector();
			String driver = null;
			Connection conn = null;
			PreparedStatement call = null;
			String sql = null;
			ResultSet res = null;
			try{
				// idb 0 selects SQL Server; any other value, negative ones included, selects
				// Oracle. The url has to be in the format the chosen driver accepts.
				if(idb == 0){
					driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
					// type 'U' limits the result to user tables.
					sql = "select name from sysobjects where type='U'";
				}
				else{
					driver = "oracle.jdbc.driver.OracleDriver";
					sql = "select * from tab";
				}
				// Loading the class registers the driver with DriverManager. If the class is
				// missing, ClassNotFoundException is not caught below and goes to the caller
				// without being logged.
				Class.forName(driver);
				conn = DriverManager.getConnection(url, userName, password);
				call = conn.prepareStatement(sql);
				if(idb == 0){
					res = call.executeQuery();
				}
				else{
					res = call.executeQuery();
				}	
				// Only the first column of each row is kept. With "select * from tab" that column
				// must be the table name.
				while(res.next()){
					String s = res.getString(1);
					v.addElement(s);
				}
			} catch(SQLException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			} catch(ClassCastException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}finally{ 
				// The result set is closed first, then the statement, then the connection. Each
				// close has its own try so one failure does not skip the rest.
				try{	res.close(); }
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{if (call != null) { call.close();	call = null; }}
				catch (Exception ex) { ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{ conn.close();}
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
			}
			fLogger.exiting(getClass().getName(),"getDBTables");
			return v;
		}
		
		/**
		 * Lists the column names of table_name over a direct DriverManager connection. An unknown
		 * table gives an empty Vector, not an error.
		 */
		public Vector<String> getTableColumns(int idb, String url, String dbhost, String dbPort, String userName, String password, String table_name) throws SQLException, ClassNotFoundException {
			fLogger.entering(getClass().getName(),"getTableColumns");
			Vector v = new Vector();
			String driver = null;
			Connection conn = null;
			PreparedStatement call = null;
			String sql = null;
			ResultSet res = null;
			try{
				if(idb == 0){
					driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
					// object_id returns NULL for a name it cannot resolve, so the query then
					// matches no rows.
					sql = "select name from syscolumns where id= object_id(?)";
				} else{
					driver = "oracle.jdbc.driver.OracleDriver";
					// Oracle stores unquoted names in upper case, so table_name must match the
					// stored case exactly to find any rows.
					sql = "select column_name from user_tab_columns where table_name = ?";
				}
				Class.forName(driver);
				conn = DriverManager.getConnection(url, userName, password);
				call = conn.prepareStatement(sql);
				// the table name is bound as a parameter, not spliced into the query
				call.setString(1, table_name);
				if(idb == 0){
					res = call.executeQuery();
				}
				else{
					res = call.executeQuery();
				}
				while(res.next()){
					String s = res.getString(1);
					v.addElement(s);
				}
			} catch(SQLException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			} catch(ClassCastException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}finally{
				try{res.close();}
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{if (call != null) {call.close();	call = null;}}
				catch (Exception ex) { ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
				try{conn.close();}
				catch(Exception ex){ ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
			}
			fLogger.exiting(getClass().getName(),"getTableColumns");
			return v;
		}

		/**
		 * Used only to check that a connection can be made: it returns nothing, and success means
		 * no exception was thrown. The connection is closed again straight away.
		 */
		public void getConnectToDb(int idb, String url, String dbhost, String dbPort, String userName, String password) throws SQLException, ClassNotFoundException{
			fLogger.entering(getClass().getName(),"getConnectToDb");
			String driver = null;
			Connection conn = null;
			try {
				if(idb == 0){
					driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				}
				else{
					driver = "oracle.jdbc.driver.OracleDriver";
				}
				Class.forName(driver);
				conn = DriverManager.getConnection(url, userName, password);
			}catch (SQLException ex)
			{
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			} catch(ClassCastException ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE,ex.getMessage(),ex);
				fLogger.severe(ex.getMessage());
				throw ex;
			}
			finally{
				// Closing here releases the test connection whether the connect succeeded or not.
				try{ conn.close();}
				catch(Exception ex) { ex.printStackTrace();fLogger.log(Level.SEVERE,ex.getMessage(),ex);fLogger.severe(ex.getMessage());}
			}
			fLogger.exiting(getClass().getName(),"getConnectToDb");
		}
    

	public void deleteLog() throws SQLException
	{
		fLogger.entering(getClass().getName(), "deleteLog");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_DeleteLog(NULL)}");
			// The same text is logged before and after execute. A single entry means the procedure
			// threw or has not returned.
			fLogger.info("sp_DeleteLog");
			call.execute();
			fLogger.info("sp_DeleteLog");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			// The exception is rethrown after logging, so callers always see it and the exiting
			// trace below is skipped on failure.
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){ 
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "deleteLog");

	}	
	
	
    public abstract Vector<LogInfo> getLog(String startDateOfLog, String endDateOfLog,
    		                     String userName, String hostName,
                                 String operation, String documentTitle, int isDeleted) throws SQLException;	
	
    public abstract Vector<OperationInfo> getOperations() throws SQLException;
	
	public abstract Vector<IndexConstraint> wf2GetIndexConstraints(long aIndexId, int aNodeId) throws SQLException;
	/**
	 * Like the other wf2 methods, this one only prints stack traces and writes nothing to fLogger.
	 * The flag is bound as a boolean, and what true means is left to the procedure.
	 */
	public void wf2BindUserToConstraint(int constraintid,int useridorgroupid,boolean groupOrRole) throws SQLException
	{
	    CallableStatement call = null;
	    CacheConnection conn=null;
	
	    try
	    {
	    	conn = getConnection();
	        call = conn.prepareCall("{call Sp_Wf2_BindUserToCons(?,?,?)}");
	        call.setInt(1, constraintid);
	        call.setInt(2, useridorgroupid);
	        call.setBoolean(3, groupOrRole);
	        call.execute();
	    } catch (SQLException ex) {
	        ex.printStackTrace();
	        throw ex;
	    } finally {
	        try {
	            if (call != null) {call.close(); call = null;}
	        } catch (Exception exc2) {
	            exc2.printStackTrace();
	        }
	        try {
	            conn.close();
	        } catch (Exception exc3) {
	            exc3.printStackTrace();
	        }
	    }
	}

	
	/**
	 * Placeholders one to four follow the argument order; the fifth is the out value returned.
	 */
	public int wf2Createconstraint(int aNodeId,long aIndexId, int aTinyInt ,int anotherTinyInt) throws SQLException
	{
	    CallableStatement call = null;
	    CacheConnection conn=null;
	    int res = 0;
	    try
	    {
	    	conn = getConnection();
	        call = conn.prepareCall("{call Sp_wf2_createconstraint(?,?,?,?,?)}");
	        call.setInt(1, aNodeId);
	        call.setLong(2, aIndexId);
	        call.setInt(3, aTinyInt);
	        call.setInt(4, anotherTinyInt);
	        call.registerOutParameter(5, java.sql.Types.INTEGER);
	        call.execute();
	        // JDBC getInt yields 0 when the out parameter is SQL NULL, so callers cannot tell a
	        // NULL result from a real 0.
	        res = call.getInt(5);
	    } catch (SQLException ex) {
	        ex.printStackTrace();
	        throw ex;
	    } finally {
	        try {
	            if (call != null) {call.close(); call = null;}
	        } catch (Exception exc2) {
	            exc2.printStackTrace();
	        }
	        try {
	            conn.close();
	        } catch (Exception exc3) {
	            exc3.printStackTrace();
	        }
	    }
	    return res;
	}
		
	public void wf2UnbindUserFromConstraint(int aConstraintId) throws SQLException
	{
	    CallableStatement call = null;
	    CacheConnection conn=null;
		
		try
		{
			conn = getConnection();
		    call = conn.prepareCall("{call Sp_Wf2_UnbindUserFromCons(?)}");
		    call.setInt(1,aConstraintId);
		    call.execute();
		} catch (SQLException ex) {
		    ex.printStackTrace();
		    throw ex;
		} finally {
		    try {
		        if (call != null) {call.close(); call = null;}
		    } catch (Exception exc2) {
		        exc2.printStackTrace();
		    }
		    try {
		        conn.close();
		    } catch (Exception exc3) {
		        exc3.printStackTrace();
		    }
		}
	}
	
	public void wf2deleteindexconstratint(int aConstraintId) throws SQLException
	{
 
	    CallableStatement call = null;
	    CacheConnection conn = null;
		try
		{
			conn = getConnection();
		    call = conn.prepareCall("{call sp_wf2deleteindexconstratint(?)}");
		    call.setInt(1,aConstraintId);
		    call.execute();
		} catch (SQLException ex) {
		    ex.printStackTrace();
		    throw ex;
		} finally {
		    try {
		        if (call != null) {call.close(); call = null;}
		    } catch (Exception exc2) {
		        exc2.printStackTrace();
		    }
		    try {
		        conn.close();
		    } catch (Exception exc3) {
		        exc3.printStackTrace();
		    }
		}		
	}
	
	public abstract Vector<GroupInfo> wf2GetConstraintGroups(int aConstraintId) throws SQLException;
	public abstract Vector<UserInfo> wf2GetConstraintUsers(int aConstraintId) throws SQLException;
	
	
	/**
	 * The procedure's seventh parameter is an out value, which becomes the return value.
	 */
	public int wF2BindJob(int aWFId, int aJobId, int aJobOrder, int aMailScenarioId, int aDaysNumber, int aWF_jobId) throws SQLException, Exception
	{
		CallableStatement call = null;
		CacheConnection conn = null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,0,0,?,?,0,?,?)}");
			call.setInt(1,aWFId);
			call.setInt(2,aJobId);
			// The days number binds to the third placeholder and the job order to the fourth, so
			// placeholder order differs from argument order here. Keep the two in step when
			// editing either side.
			call.setInt(3,aDaysNumber);
			call.setInt(4,aJobOrder);
			call.setInt(5,aMailScenarioId);
			call.setInt(6,aWF_jobId);	
			call.registerOutParameter(7, java.sql.Types.INTEGER);
			call.execute();	
			
			// The out value is read here, before finally closes the statement. Reading it after
			// the close would throw, because JDBC refuses reads on a closed statement.
			return call.getInt(7);
			
		}catch( SQLException ex ){
			ex.printStackTrace();
			throw ex;
		}finally{
			//disconnect:
			try{ 
				if (call != null) {
					call.close(); 
					call = null;
				}
			}catch(Exception ex4){
				ex4.printStackTrace();
			}
			try {
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}		
	}
	

	public void renameUser(int aUserId, String aNickName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "renameUser");
		CallableStatement call = null;
		CacheConnection conn=null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call Sp_RenameUser(?,?)}");
			call.setInt(1, aUserId);
			call.setString(2, aNickName);
			fLogger.info("Sp_RenameUser");
			call.execute();
			fLogger.info("Sp_RenameUser");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace(); 
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "renameUser");

	}
	
	public void clearLogFile() throws SQLException
	{
		fLogger.entering(getClass().getName(), "clearLogFile");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			// Oracle folds unquoted names to upper case, so this resolves to the same procedure as
			// deleteLog, which takes NULL for every entry.
			call = conn.prepareCall("{call sp_deleteLog(NULL)}");
			fLogger.info("sp_deleteLog");
			call.execute();
			fLogger.info("sp_deleteLog");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "clearLogFile");

	}
	
	public int deleteUser(int aUserId) throws SQLException
	{
		fLogger.entering(getClass().getName(), "deleteUser");
		CallableStatement call = null;
		CacheConnection conn = null;
		int res = 1;
		try
		{
			conn = getConnection();
			
			// The second placeholder is an out parameter whose value is returned to the caller.
			call = conn.prepareCall("{call sp_deleteuser(?,?)}");
			call.setInt(1, aUserId);
			call.registerOutParameter(2, java.sql.Types.INTEGER);
			fLogger.info("sp_deleteuser");
			call.execute();			
			fLogger.info("sp_deleteuser");
			// A NULL out value comes back as 0 here too, the same as a real 0.
			res = call.getInt(2);
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}			
		}
		fLogger.exiting(getClass().getName(), "deleteUser");
		return res;
	}
	
	
	public void updatePassword(int aUserId, String aNewPassword) throws SQLException
	{
		fLogger.entering(getClass().getName(), "updatePassword");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_updatePassword(?,?)}");
			call.setInt(1, aUserId);
			call.setString(2, aNewPassword);
			fLogger.info("sp_updatePassword");
			call.execute();			
			fLogger.info("sp_updatePassword");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}			
		}
		fLogger.exiting(getClass().getName(), "updatePassword");
	}
	
	public String getPassword(String aUserName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "getPassword");
		CallableStatement call = null;
		CacheConnection conn = null;
		String res = "";
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_getPassword(?,?)}");
			call.setString(1, aUserName);
			call.registerOutParameter(2, java.sql.Types.VARCHAR);
			fLogger.info("sp_getPassword");
			call.execute();			
			fLogger.info("sp_getPassword");
			// getString returns null when the out parameter is SQL NULL, so the caller can receive
			// null.
			res = call.getString(2);
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "getPassword");
		return res;
	}

	
	public void unLockDocument(long aIDDoc, int aUserId, String aHostName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "unLockDocument");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_UnLockDocument(?,?,?)}");
			call.setLong(1, aIDDoc);
			// The int user id is bound with setLong; the widening keeps the value unchanged.
			call.setLong(2, aUserId);
			call.setString(3, aHostName);
			fLogger.info("sp_UnLockDocument");
			call.execute();
			fLogger.info("sp_UnLockDocument");
		}
		catch( SQLException ex )
		{
			// This catch only prints the stack trace, while the closes in finally still log to
			// fLogger.
			ex.printStackTrace();
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "unLockDocument");

	}


	/**
	 * Walks every row of documents_pages_view and inserts one error row for each page file that is
	 * not present on this machine's file system. Progress goes to standard output.
	 */
	public void crosscheck(String aServerSavePath) throws SQLException
	{
		System.out.println("DocuNet-DMS crosscheck started ...");
		long lErrCount = 0;
		CacheConnection conn = null;
		java.sql.CallableStatement call1 = null;
		CacheConnection conn1 = null;
		ResultSet res = null;
		PreparedStatement stmt = null;
		try
		{
			
			conn = getConnection();
			// A second connection carries the error inserts, so they run while the cursor on conn
			// is still being read.
			conn1 = getConnection();
			call1 = conn1.prepareCall("{call sp_insertcrossCheckError(?,?,?,?,?)}");
			// Rows are ordered by document_id, so all pages of one document are checked one after
			// another.
			stmt = conn.getDelegateConnection().prepareStatement("select * from documents_pages_view order by document_id");
			res = stmt.executeQuery();
			long document_id = 0;
			int isDeleted = -1;
			long version_id = 0;
			int pages = 0;
			String pagePath = "";
			System.out.println("Checking ...");
			while (res.next())
			{
				document_id = res.getLong("document_id");
				isDeleted = res.getInt("isdeleted");
				version_id = res.getLong("version_id");
				pages = res.getInt("pages");
				pagePath = res.getString("pagePath");
				System.out.println("Checking " + document_id + " " + pagePath);
				// A relative pagePath is resolved against the working directory of this JVM.
				File pageFile = new File(pagePath);
				
				System.out.println("Check " + pagePath);
				
				// a missing page file is recorded as a crosscheck error
				if (!pageFile.exists())
				{
					System.out.println("Error: file not found " + pagePath);
					
					// The one prepared call is reused for every missing file. All five parameters
					// are set anew each time, so no value carries over from an earlier row.
					call1.setLong(1, document_id);
					call1.setInt(2, isDeleted);
					call1.setLong(3, version_id);
					call1.setInt(4, pages);
					call1.setString(5, pagePath);
					call1.execute();					
					
					// Counts missing page files, not documents; a document with three missing
					// pages adds 3.
					lErrCount = lErrCount + 1;
				}
				pageFile = null;
			}
			
			res.close(); res = null;
			stmt.close(); stmt = null;
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (stmt != null) {stmt.close(); stmt = null;}
				
				// The summary is printed in finally, so after an SQL failure it still reports the
				// missing files counted up to the failing row.
				if (lErrCount > 0)
				{
					System.out.println("DocuNet-DMS crosscheck finished with " + lErrCount +  " Errors");
				}
				else
				{
					System.out.println("DocuNet-DMS crosscheck finished with no Errors");
				}

			}
			catch(Exception ex2)
			{
				ex2.printStackTrace();
			}
			try{
				conn.close();
				conn1.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}		
		
	}

	
	
	public void unLockAllDocument(int aUserId, String aHostName) throws SQLException
	{
		fLogger.entering(getClass().getName(), "unLockAllDocument");
		CallableStatement call = null;
		CacheConnection conn = null;
		try
		{
			conn = getConnection();
			call = conn.prepareCall("{call sp_UnLockAllDocument(?,?)}");
			// The int user id is bound with setLong here too. Unlike unLockDocument, no document
			// id is passed.
			call.setLong(1, aUserId);
			call.setString(2, aHostName);
			fLogger.info("sp_UnLockAllDocument");
			call.execute();
			fLogger.info("sp_UnLockAllDocument");
		}
		catch( SQLException ex )
		{
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;						
		}
		finally
		{
			//disconnect:
			try{
				if (call !=null){call.close();call=null;}
			}catch(Exception ex2){
				ex2.printStackTrace();
				fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				fLogger.severe(ex2.getMessage());
			}
			try{
				conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(), "unLockAllDocument");
	}	
	
	
	public void clearTempPages(long clientId) throws SQLException
	{
		fLogger.entering(getClass().getName(), "clearTempPages");
		  PreparedStatement call = null;
		  CacheConnection conn = null;
		  try
		  {		    
			  conn = getConnection();
			  // A clientId of 0 empties the whole table; any other value removes only that
			  // client's rows.
			  if (clientId != 0)
			  {				  
				  // This is plain SQL rather than a call escape, so it is a prepared statement.
				  call = conn.prepareStatement("delete from tempPages where clientid='" + clientId +"'");
			  }
			  else
			  {
				  call = conn.prepareStatement("delete from tempPages");
			  }
			  fLogger.info("call delete from tempPages");
			  call.execute();	
			  fLogger.info("end delete from tempPages");
			  // The statement is closed and nulled here, so on success the close in finally is
			  // skipped and never runs twice.
			  call.close(); call = null;
		  }
		  catch( SQLException ex )
		  {
			  ex.printStackTrace();
			  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			  fLogger.severe(ex.getMessage());
			  throw ex;						
		  }
		  finally
		  {
			  //disconnect:
			  try
			  {
				  if (call !=null) {call.close(); call = null;}
			  }
			  catch(Exception ex2)
			  {
				  ex2.printStackTrace();
				  fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				  fLogger.severe(ex2.getMessage());
			  }
			  try
			  {
				  conn.close();
			  }
			  catch(Exception ex)
			  {
				  ex.printStackTrace();
				  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				  fLogger.severe(ex.getMessage());
			  }
		  }
		  fLogger.exiting(getClass().getName(), "clearTempPages");
	  }  
	
	
	/**
	 * Both ids are bound with setLong and passed unchanged to sp_docOpened.
	 */
	public void docOpened(long ServerID, long DocID) throws SQLException
	{
		fLogger.entering(getClass().getName(), "docOpened");
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {		    
			  conn = getConnection();
			  call = conn.prepareCall("{call sp_docOpened(?,?)}");
			  call.setLong(1, ServerID);
			  call.setLong(2, DocID);
			  fLogger.info("sp_docOpened");
			  call.execute();	
			  fLogger.info("sp_docOpened");
		  }
		  catch( SQLException ex ){
			  ex.printStackTrace();
			  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			  fLogger.severe(ex.getMessage());
			  throw ex;						
		  } finally{
			  //disconnect:
			  try {
				  if (call !=null) {call.close(); call = null;}
			  } catch (Exception ex2) {
				  ex2.printStackTrace(); 
				  fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				  fLogger.severe(ex2.getMessage());
			  }
			  try {
				  conn.close();
			  } catch(Exception ex) {
				  ex.printStackTrace();
				  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				  fLogger.severe(ex.getMessage());
			  }
		  }
		  fLogger.exiting(getClass().getName(), "docOpened");
	  }
	  
	  public void updateServerDocs(long ServerID) throws SQLException
	  {
		  fLogger.entering(getClass().getName(), "updateServerDocs");
		  CallableStatement call = null;
		  CacheConnection conn = null;
		  try
		  {		    
			  conn = getConnection();
			  call = conn.prepareCall("{call sp_updateServerDocs(?)}");
			  call.setLong(1, ServerID);
			  fLogger.info("sp_updateServerDocs");
			  call.execute();	
			  fLogger.info("sp_updateServerDocs");
		  }
		  catch( SQLException ex )
		  {
			  ex.printStackTrace();
			  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			  fLogger.severe(ex.getMessage());
			  throw ex;						
		  }
		  finally
		  {
			  //disconnect:
			  try{
				  if (call !=null){call.close();call=null;}
			  }catch(Exception ex2){
				  ex2.printStackTrace(); 
				  fLogger.log(Level.SEVERE, ex2.getMessage(), ex2);
				  fLogger.severe(ex2.getMessage());
			  }
			  try{
				  conn.close();
			  }catch(Exception ex){
				  ex.printStackTrace();
				  fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				  fLogger.severe(ex.getMessage());
			  }
		  }
		  fLogger.exiting(getClass().getName(), "updateServerDocs");
	  }

	/**
	 * Calls sp_LockDocument with the document id, locker id and host name, and returns its VARCHAR
	 * out parameter. Failures are logged and rethrown.
	 */
	public String LockDocument(long aDocId,int lockerId, String aHostName) throws SQLException {
		fLogger.entering(this.getClass().getName(), "LockDocument");    
		CallableStatement call = null;
		// The "Error" default is overwritten on every normal return. Any SQLException is rethrown,
		// so callers only ever receive the procedure's out value.
		String res = "Error";
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_LockDocument(?,?,?,?)}");
			call.setLong(1,aDocId);
			call.setInt(2,lockerId);
			call.setString(3, aHostName);
			call.registerOutParameter(4, Types.VARCHAR);
      // The same message is logged before and after execute, so the two records' timestamps
      // bracket the procedure's run.
      fLogger.info("sp_LockDocument");
			call.execute();
      fLogger.info("sp_LockDocument");
			// getString returns null when the procedure leaves out parameter 4 as SQL NULL.
			res  = call.getString(4);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			// The statement is closed before the connection. Close failures are logged and
			// swallowed so they cannot replace an exception thrown from the try block, and the
			// connection close still runs.
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				// If getConnection threw, conn is null and the NullPointerException is caught and
				// logged here. The SQLException from the try block still propagates.
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "LockDocument");
		return res;
	}
	/**
	 * Sets the flag through sp_updateIndexNullable. Nothing is returned, and failures are rethrown
	 * after logging.
	 */
	public void  updateIndexNullable(long aIndexId,boolean aNullable) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateIndexNullable", aIndexId);
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_updateIndexNullable(?,?)}");
			call.setLong(1, aIndexId);
			call.setBoolean(2, aNullable);
      fLogger.info("sp_updateIndexNullable");
			call.execute();
      fLogger.info("sp_updateIndexNullable");
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "updateIndexNullable");
	}
	/**
	 * Sets the flag through sp_updateIndexUnique. Nothing is returned, and failures are rethrown
	 * after logging.
	 */
	public void  updateIndexUnique(long aIndexId,boolean aUnique) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateIndexUnique", aIndexId);
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_updateIndexUnique(?,?)}");
			call.setLong(1, aIndexId);
			call.setBoolean(2, aUnique);
      fLogger.info("sp_updateIndexUnique");
			call.execute();
      fLogger.info("sp_updateIndexUnique");
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                        fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
		}
                fLogger.exiting(this.getClass().getName(), "updateIndexUnique");
	}
	/**
	 * aConstrains is passed to the procedure unchanged; null is sent as a SQL NULL string.
	 */
	public void  updateIndexConstraints(long aIndexId,String aConstrains) throws SQLException {
		fLogger.entering(this.getClass().getName(), "updateIndexConstraints");
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{call sp_updateIndexConstraints(?,?)}");
			call.setLong(1, aIndexId);
			call.setString(2, aConstrains);
      fLogger.info("sp_updateIndexConstraints");
			call.execute();
      fLogger.info("sp_updateIndexConstraints");
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
                        fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                        fLogger.severe(ex.getMessage());  
			throw (ex);

		}

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                fLogger.severe(ex.getMessage());  
			}
		}
                fLogger.exiting(this.getClass().getName(), "updateIndexConstraints");
	}
	/**
	 * Opens its own DriverManager connection from aURL, aDBName and aDBPASS rather than using
	 * getConnection. aDBType 0 selects SQL Server; any other value selects Oracle.
	 */
	public Vector<SPInfo> getDBSPs(int aDBType,String aURL,String aHost,String aPort, String aDBName,String aDBPASS) throws SQLException, ClassNotFoundException {
		fLogger.entering(this.getClass().getName(), "getDBSPs");
		String driver=null;
		Connection con = null;
		PreparedStatement call = null;
		String sql = null;
		Vector<SPInfo> v = new Vector<SPInfo>();
		java.sql.ResultSet rs = null;
		try {
			if (aDBType == 0){
				driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				// In sysobjects, type 'P' marks stored procedures; the names are returned sorted
				// by name.
				sql = "select name from sysobjects where type='P' order by name";
			}
			else {
				driver = "oracle.jdbc.driver.OracleDriver";
				// Oracle's DECODE returns object_name alone when procedure_name is null, otherwise
				// "object_name.procedure_name". A procedure P in package PKG is listed as "PKG.P",
				// and a standalone procedure Q is listed as "Q".
				sql = "select decode(procedure_name,null, object_name,object_name||'.'||procedure_name) from user_procedures order by procedure_name,object_name";
			}
			// If the driver class cannot be found or instantiated, nothing is rethrown. The
			// failure lands in the general catch below, so the caller gets an empty vector.
			Driver theDriver = (Driver)Class.forName(driver).newInstance();
            DriverManager.registerDriver(theDriver);
			
			con = DriverManager.getConnection(aURL, aDBName,aDBPASS);
			call = con.prepareStatement(sql);
			if (aDBType == 0) {
				rs = call.executeQuery();    
			}
			else {
				rs = call.executeQuery();
			}
			// Entries are numbered from 1 in result order, so three rows give 1, 2, 3. An empty
			// result gives an empty vector.
			int i =1;
			while (rs.next()) {
				String sPName =  rs.getString(1);
				SPInfo sPInfo = new SPInfo(i,sPName);
				v.addElement(sPInfo);
				i++;
			}
		} 
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());             
			throw (ex);
		}
		catch (java.lang.ClassCastException ex) {
			// A driver class that does not implement java.sql.Driver is rethrown without being
			// logged.
			ex.printStackTrace();  
			throw (ex);
		}        
		catch (Exception ex) {
			// other failures are only logged; the procedures read so far are returned
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
		}         

		finally
		{
			try
			{
				// rs is still null if the failure came before the query ran. The resulting
				// NullPointerException is caught and logged here, and the statement and connection
				// closes still run.
				rs.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				// con is null if getConnection failed; that exception is logged here and the
				// vector is still returned.
				con.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "getDBSPs");
		return v;


	}


	/**
	 * aDBType 0 selects SQL Server; any other value selects Oracle. Procedure arguments are listed
	 * for aSPName, which is matched exactly through the bound parameter.
	 */
	public Vector<SPParamInfo> getSPParams(int aDBType,String aURL,
			String aHost,String aPort, String aDBName,
			String aDBPASS,String aSPName) throws SQLException, ClassNotFoundException {
		fLogger.entering(this.getClass().getName(), "getSPParams");
		String driver=null;
		Connection con = null;
		PreparedStatement call = null;
		String sql = null;
		Vector<SPParamInfo> v = new Vector<SPParamInfo>();
		java.sql.ResultSet rs = null;
		try {
			if (aDBType == 0){
				driver = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
				// a procedure's parameters, under the names the reader below takes from Oracle
				sql = "select name as ARGUMENT_NAME, colid as POSITION, null as DEFAULT_VALUE,"
						+ " case isoutparam when 1 then 'OUT' else 'IN' end as IN_OUT, xtype as PLS_TYPE"
						+ " from syscolumns where id= object_id(?) order by colid";
			}
			else {
				driver = "oracle.jdbc.driver.OracleDriver";
				// Only IN arguments of the four listed PL/SQL types are returned. Arguments of any
				// other mode or type are left out of the vector.
				sql = "select ARGUMENT_NAME,POSITION,DEFAULT_VALUE,IN_OUT,PLS_TYPE"
						+ " from USER_ARGUMENTS"
						+ " where OBJECT_NAME = ?"
						+ " and PLS_TYPE in ('INTEGER','NUMBER','VARCHAR','VARCHAR2') and IN_OUT='IN'";
						
			}
			// Loading the class lets the driver register itself with DriverManager. There is no
			// general catch in this method, so a missing driver propagates as
			// ClassNotFoundException.
			Class.forName(driver);

			con = DriverManager.getConnection(aURL, aDBName,aDBPASS);
			call = con.prepareStatement(sql);
			call.setString(1, aSPName);
			if (aDBType == 0) {
				rs = call.executeQuery();
			}
			else {
				rs = call.executeQuery();
			}
			// Entries are numbered from 1 in result order, independent of the argument's POSITION
			// column.
			int i =1;
			while (rs.next()) {
				String columnName =  rs.getString("ARGUMENT_NAME");
				int position = rs.getInt("POSITION");
				String defValue = rs.getString("DEFAULT_VALUE");
				// Because the Oracle query filters on IN_OUT='IN', Oracle rows always map to 1.
				// The value 2 appears only for other mode text.
				int inOut = (rs.getString("IN_OUT").equalsIgnoreCase("IN")?1:2); 
				String dataType = rs.getString("PLS_TYPE");
				SPParamInfo sPInfo = new SPParamInfo(i,columnName,0,dataType,position,defValue,false,"",inOut);
				v.addElement(sPInfo);
				i++;
			}
		} 
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);
		}
		catch (java.lang.ClassCastException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());  
            throw (ex);
		}
		finally
		{
			try
			{
				rs.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());                  
			}
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				con.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());                
			}
		}
		fLogger.exiting(this.getClass().getName(), "getSPParams");
		return v;


	}

	/**
	 * Unlike the logging methods, the wF2 and wf2 methods only print stack traces and rethrow
	 * SQLException.
	 */
	public int wF2BindIndexToJob(int aWFId,int aJobId, long aIndexId,int UserId) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_WF2bindJobIndex(?,?,?,?,?,?)}");
			call.setInt(1, aWFId);
			call.setInt(2, aJobId);
			call. setLong(3, aIndexId);
			call. setInt(4, UserId);
			// The fifth input is always 0 for this call. The result comes back in out parameter 6.
			call. setInt(5,0);
			call.registerOutParameter(6, Types.INTEGER);
			call.execute();
			// JDBC getInt yields 0 when the out value is SQL NULL, the same as the initial res.
			res = call.getInt(6);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return res;
	}
	public void wF2BindGroup(int aWFJobId,int aGroupId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_WF2BindGroup(?,?)}");
			call.setInt(1, aWFJobId);
			call.setInt(2, aGroupId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);
		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		
	}
	public void wf2bindJobIndexToParam(int aJobId, long aIndexId,int aParamId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2bindJobIndexToParam(?,?,?)}");
			call.setInt(1, aJobId);
			call. setLong(2, aIndexId);
			call. setInt(3,aParamId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);
		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}	
	/**
	 * Subclasses supply the user task query.
	 */
	public abstract Vector wf2GetUserTasks(int aUserId,int aJobId) throws SQLException;

	/**
	 * Returns the INTEGER out parameter of sp_createConnection. Failures are logged and rethrown.
	 */
	public int createConnection(String aName,String aUserName,String aPass) throws SQLException {
		fLogger.entering(this.getClass().getName(), "createConnection", aName);
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{ call  sp_createConnection(?,?,?,?)}");
			call.setString(1, aName);
			call.setString(2, aUserName);
			call.setString(3, aPass);
			call.registerOutParameter(4, Types.INTEGER);
      fLogger.info("sp_createConnection");
			call.execute();
      fLogger.info("sp_createConnection");
			// JDBC getInt yields 0 if out parameter 4 is SQL NULL.
			res  = call.getInt(4);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "createConnection");
		return res;
	}
	/**
	 * Returns the INTEGER out parameter of sp_createStoredProcedure for the given name and
	 * connection id.
	 */
	public int createStoredProcedure(String aName,int aConnectionId) throws SQLException {
		fLogger.entering(this.getClass().getName(), "createStoredProcedure", aName);
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{ call  sp_createStoredProcedure(?,?,?)}");
			call.setString(1, aName);
			call.setInt(2, aConnectionId);
			call.registerOutParameter(3, Types.INTEGER);
      fLogger.info("sp_createStoredProcedure");
			call.execute();
      fLogger.info("sp_createStoredProcedure");
			// JDBC getInt yields 0 if out parameter 3 is SQL NULL.
			res  = call.getInt(3);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "createStoredProcedure");
		return res;
	}
	/**
	 * Passes all seven values to sp_createParameter in argument order and returns its INTEGER out
	 * parameter.
	 */
	public int createParameter(String aName,int aSPId,int aPos, int aDataType,String aDefaultValue,boolean aTransient,String aChoices) throws SQLException {
		fLogger.entering(this.getClass().getName(), "createParameter");
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
      conn = getConnection();
			call = conn.prepareCall("{ call  sp_createParameter(?,?,?,?,?,?,?,?)}");
			call.setString(1, aName);
			call.setInt(2, aSPId);
			call.setInt(3, aPos);
			call.setInt(4, aDataType);
			call.setString(5, aDefaultValue);
			call.setBoolean(6, aTransient);
			call.setString(7, aChoices);
			call.registerOutParameter(8, Types.INTEGER);
      fLogger.info("sp_createParameter");
			call.execute();
      fLogger.info("sp_createParameter");
			// JDBC getInt yields 0 if out parameter 8 is SQL NULL.
			res  = call.getInt(8);
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());  
			throw (ex);

		} 

		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();  
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace(); 
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());  
			}
		}
		fLogger.exiting(this.getClass().getName(), "createParameter");
		return res;
	}

	public void wf2bindJobToSP(int aJobId, int aSPId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{call sp_wf2bindJobToSP(?,?)}");
			call.setInt(1, aJobId);
			call. setInt(2, aSPId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);
		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	public int wF2CreateJob(String aName) throws SQLException {
		CallableStatement call = null;
		int res = 0;
		CacheConnection conn=null;
		try {
			conn = getConnection();
			call = conn.prepareCall("{ call  sp_WF2CreateJob(?,?)}");
			call.setString(1,aName);
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			// JDBC getInt yields 0 if out parameter 2 is SQL NULL.
			res  = call.getInt(2);
		} 
		catch (SQLException ex) {
			ex.printStackTrace();  
			throw (ex);

		} 
		finally
		{
			try
			{
				if (call != null)
				{
					call.close();
					call  = null;
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				conn.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		return res;
	}
	/**
	 * Subclasses supply the document type security lookup.
	 */
	public abstract int getDocTypeSecurity(int aUserId,int aDocTypeId) throws SQLException;
 

    public void setDoctypeUserSecurity(int doctypeId, int userId, int role) throws SQLException {

        // Logs entry with the doctype id. The matching exiting record is written only when the
        // call succeeds, because a rethrown exception leaves the method before it.
        fLogger.entering(getClass().getName(), "setDoctypeUserSecurity", doctypeId);
        CallableStatement stat = null;
        CacheConnection con = null;
        try {

        	con = getConnection();
            stat = con.prepareCall("{call sp_setDoctypeUserSecurity(?,?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, userId);
            stat.setInt(3, role);

            // The same message is logged before and after execute. A single occurrence without its
            // pair means the procedure threw.
            fLogger.info("sp_setDoctypeUserSecurity");
            stat.execute();
             fLogger.info("sp_setDoctypeUserSecurity");
        } catch (SQLException ex) {
            // The failure is printed, logged twice at SEVERE (once with the stack trace, once
            // without) and then rethrown unchanged. Callers still receive the original
            // SQLException.
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            // The statement and the connection are closed in separate try blocks, so a failure
            // closing one still lets the other close. Errors here are logged and swallowed, so
            // they never replace an SQLException already being rethrown.
            try {
                // stat is still null when getConnection or prepareCall failed, so it is closed
                // only if it was actually created.
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            // The statement is closed before its connection, so the statement is never touched
            // after the connection is closed.
            try {
            	con.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "setDoctypeUserSecurity");
    }

    public void setDoctypeGroupSecurity(int doctypeId, int groupId, int role) throws SQLException {

        fLogger.entering(getClass().getName(), "setDoctypeGroupSecurity", doctypeId);
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con= getConnection();
            stat = con.prepareCall("{call sp_setDoctypeGrpSecurity(?,?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, groupId);
            stat.setInt(3, role);

            fLogger.info("sp_setDoctypeGrpSecurity");
            stat.execute();
            fLogger.info("sp_setDoctypeGrpSecurity");

        } catch (SQLException ex) {

            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "setDoctypeGroupSecurity");
    }

    public void deleteDoctypeUserSecurity(int doctypeId, int userId) throws SQLException {

        fLogger.entering(getClass().getName(), "deleteDoctypeUserSecurity", doctypeId);
       CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            stat = con.prepareCall("{call sp_deleteDoctypeUsrSecurity(?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, userId);

            fLogger.info("sp_deleteDoctypeUsrSecurity");
            stat.execute();
            fLogger.info("sp_deleteDoctypeUsrSecurity");

        } catch (SQLException ex) {

            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "deleteDoctypeUserSecurity");
    }

    public void deleteDoctypeGroupSecurity(int doctypeId, int groupId) throws SQLException {

        // Unlike the other entry records, this one carries no parameter value.
        fLogger.entering(getClass().getName(), "deleteDoctypeGroupSecurity");
   CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            stat = con.prepareCall("{call sp_deleteDoctypeGrpSecurity(?,?)}");
            stat.setInt(1, doctypeId);
            stat.setInt(2, groupId);

            fLogger.info("sp_deleteDoctypeGrpSecurity");
            stat.execute();
            fLogger.info("sp_deleteDoctypeGrpSecurity");

        } catch (SQLException ex) {

            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();}
             catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }

        fLogger.exiting(getClass().getName(), "deleteDoctypeGroupSecurity");
    }

    /**
     * Gets group security rights for a doctypeID
     * @param docTypeId Doctype ID
     * @return Vector of role objects
     * @throws SQLException
     */
    public abstract Vector getDocTypeGroupSecurityInfo(int docTypeId) throws SQLException;

    /** Gets Absolute Group Security rights for a doctype
     * 
     * @param docTypeId Doctype id
     * @return Vector of role Objects
     * @throws SQLException
     */
    public abstract Vector getAbsoluteDocTypeGroupSecurityInfo(int docTypeId) throws SQLException;

    /** Deletes Doc Type group Security Info
     * 
     * @param docTypeId Doctype id
     * @param grpId group Id
     * @throws SQLException
     */
    public void deleteDocTypeGroupSecurityInfo(int docTypeId, int grpId) throws SQLException {
        // Calls sp_deleteGroupDoctypeDesc, which is a different procedure from the one used by
        // deleteDoctypeGroupSecurity.
        fLogger.entering(getClass().getName(), "deleteDocTypeGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteGroupDoctypeDesc(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, grpId);
            fLogger.info("sp_deleteGroupDoctypeDesc");
            stat.execute();
            fLogger.info("sp_deleteGroupDoctypeDesc");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteDocTypeGroupSecurityInfo");

    }

    /** Bins doc type Goup with the security Info
     * 
     * @param docTypeId Doc type id
     * @param grpId group id
     * @param secId security Id
     * @throws SQLException
     */
    public void bindDocTypeGroupSecurityInfo(int docTypeId, int grpId, int secId) throws SQLException {
        fLogger.entering(getClass().getName(), "bindDocTypeGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con= getConnection();
            stat = con.prepareCall("{ call  sp_bindDocTypeGroupSecurity(?,?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, grpId);
            stat.setInt(3, secId);
            fLogger.info("sp_bindDocTypeGroupSecurity");
            stat.execute();
            fLogger.info("sp_bindDocTypeGroupSecurity");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "bindDocTypeGroupSecurityInfo");
    }

    

    /**
     * Gets group security rights for an IndexId
     * @param indexId indexId
     * @return Vector of role objects
     * @throws SQLException
     */
    public abstract Vector getIndexGroupSecurityInfo(long indexId) throws SQLException;

    /** Gets Absolute Group Security rights for a index
     *
     * @param indexId index id
     * @return Vector of role Objects
     * @throws SQLException
     */
    public abstract Vector getAbsoluteIndexGroupSecurityInfo(long indexId) throws SQLException;


    /** Deletes Index group Security Info
     *
     * @param indexId index
     * @param grpId group Id
     * @throws SQLException
     */
    public void deleteIndexGroupSecurityInfo(long indexId, int grpId) throws SQLException {
        fLogger.entering(getClass().getName(), "deleteIndexGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteIndexGroupSecurity(?,?)}");
            // The index id is bound as a long, matching the long index ids taken by all the index
            // methods.
            stat.setLong(1, indexId);
            stat.setInt(2, grpId);
            fLogger.info("sp_deleteIndexGroupSecurity");
            stat.execute();
            fLogger.info("sp_deleteIndexGroupSecurity");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteIndexGroupSecurityInfo");

    }

    /** Bins doc type Goup with the security Info
     *
     * @param indexId index id
     * @param grpId group id
     * @param secId security Id
     * @throws SQLException
     */
    public void bindIndexGroupSecurityInfo(long indexId, int grpId, int secId) throws SQLException {
        fLogger.entering(getClass().getName(), "bindIndexGroupSecurityInfo");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_bindIndexGroupSecurity(?,?,?)}");
            // The index id is bound as a long; the group and security ids stay int.
            stat.setLong(1, indexId);
            stat.setInt(2, grpId);
            stat.setInt(3, secId);
            fLogger.info("sp_bindIndexGroupSecurity");
            stat.execute();
            fLogger.info("sp_bindIndexGroupSecurity");
        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());

            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "bindIndexGroupSecurityInfo");
    }

    
    /**
     * Returns a raw Vector, so the element type is decided by the implementing class and is not
     * checked here.
     */
    public abstract Vector wf2getSeenDocTypes(int roleID) throws SQLException;

    public abstract Vector wf2getAppDocTypes(int roleID) throws SQLException;

    /**
     * Unlike the security methods above, this and the later workflow, path and mask writes only
     * print failures and write nothing to fLogger.
     */
    public String wF2Checkin(int wfID,long docId,int status,int userId) throws SQLException {
        // This empty value is never returned. On success it is always overwritten, and every
        // SQLException is rethrown.
        String subject="";
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            // The procedure takes status first, then workflow id, user id and document id. That is
            // not the order of this method's parameters. Positions 5 and 6 are outputs that are
            // read back after execute.
            stat = con.prepareCall("{call sp_WF2Checkin(?,?,?,?,?,?)}");
            stat.setInt(1, status);
            stat.setInt(2, wfID);
            stat.setInt(3, userId);
            stat.setLong(4, docId);
            stat.registerOutParameter(5, java.sql.Types.INTEGER);
            stat.registerOutParameter(6, java.sql.Types.VARCHAR);
            stat.execute();
            int _task=stat.getInt(5);
            String _taskdata=stat.getString(6);
            // Joins the task number and task data with "$", so 17 and "Review" give "17$Review".
            // The integer part never contains "$", so the first "$" always splits the two. A SQL
            // NULL task reads as 0, and a NULL data string becomes the text "null".
            subject=_task+"$"+_taskdata;
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();}

             catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return subject;
    }

    
    public abstract Vector wf2GetUserTasks(int versionID) throws SQLException;

    /**
     * Passes docTypeId and grpId to the procedure in that order and reads nothing back.
     */
    public void setDocTypeDocumentsPath(int docTypeId, int grpId) throws SQLException {

        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_setDocTypeDocumentPath(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, grpId);

            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Add a alternative root to populate the new folder dialog.
     * 
     * @param docTypeId DocType Id
     * @param nodeId Node Id
     * @throws SQLException
     */
    public void addDocTypeShortcutsPath(int docTypeId, int nodeId) throws SQLException {
        fLogger.entering(getClass().getName(), "addDocTypeShortcutsPath");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_addDocTypeShortcutsPath(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, nodeId);
            fLogger.info("sp_addDocTypeShortcutsPath");
            stat.execute();

            fLogger.info("sp_addDocTypeShortcutsPath");

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "addDocTypeShortcutsPath");

    }

    /** Delete Shortcut folders set for Document Type
     * 
     * @param docTypeId DocType Id
     * @param nodeId Node Id
     * @throws SQLException
     */
    public void deleteDocTypeShortcutsPath(int docTypeId, int nodeId) throws SQLException {
         fLogger.entering(getClass().getName(), "deleteDocTypeShortcutsPath");
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteDocTypeShortcutsPath(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, nodeId);
            fLogger.info("sp_deleteDocTypeShortcutsPath");
            stat.execute();
            fLogger.info("sp_deleteDocTypeShortcutsPath");

        } catch (SQLException ex) {
            ex.printStackTrace();
            fLogger.log(Level.SEVERE, ex.getMessage(), ex);
            fLogger.severe(ex.getMessage());
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
                fLogger.log(Level.SEVERE, ex.getMessage(), ex);
                fLogger.severe(ex.getMessage());
            }
        }
        fLogger.exiting(getClass().getName(), "deleteDocTypeShortcutsPath");

    }

    /** Gets the Documents Path where the document Generated or from third party Aplication
     *  should be stored
     * 
     * @param docTypeId Doctype Id
     * @return Document Path as string
     * @throws SQLException
     */
    public abstract String getDocTypeDocumentsPath(int docTypeId) throws SQLException;

    /** Gets the Shortcut paths which can be used for adding documents for this doctype
     * 
     * @param docTypeId DocType id
     * @return Vector of Shortcuts
     * @throws SQLException
     */
    public abstract Vector<inNode> getDocTypeShortcutsPaths(int docTypeId,int usrId) throws SQLException;

    public void wF2RejectTask(int userId, int taskId) throws SQLException {
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
            con = getConnection();
            // Passes the user id first and the task id second; nothing is read back.
            stat = con.prepareCall("{ call  sp_wF2RejectTask(?,?)}");
            stat.setInt(1, userId);
            stat.setInt(2, taskId);
            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Search Upon Tasks on bases of criteria entered.
     *
     * @param userID User Id
     * @param taskID Task Id
     * @param docID Document Id
     * @param taskStatus Task Status
     * @param fromDate From Date
     * @param toDate To Date
     * @return Vector of WorkFlow2Task
     * @throws SQLException
     */
    public abstract Vector<WorkFlow2Task> wF2SearchTask(int userID, int taskID, int docID, int taskStatus, String fromDate,String toDate) throws SQLException;

    public abstract int getIndexSecurity(long indexID,int grpId) throws SQLException;
    
    /** Creates a new Mask
     * 
     * @throws SQLException
     * @return Mask Id
     */
    public int createMask() throws SQLException{
    	CallableStatement stat = null;
    	int MaskId=0;
    	CacheConnection con = null;
    	 try {
             con = getConnection();
             // The only parameter is an output carrying the new mask id; no inputs are sent.
             stat = con.prepareCall("{ call  sp_createMask(?)}");
             stat.registerOutParameter(1,java.sql.Types.INTEGER);
             stat.execute();
             // A SQL NULL output reads back as 0 through getInt, indistinguishable from the
             // initial MaskId.
             MaskId = stat.getInt(1);
            
         } catch (SQLException ex) {
             ex.printStackTrace();
             throw ex;

         } finally {
             try {
                 if (stat != null) {
                     stat.close();
                     stat = null;
                 }
             } catch (Exception ex) {
                 ex.printStackTrace();
             }
             try {
            	 con.close();

             } catch (Exception ex) {
                 ex.printStackTrace();
             }
         }
    	return(MaskId);
    }
    
    
    /**
     * 
     * Creates a spec for a newly created mask
     * 
     */

    public int createSpec(int counterType, int maskId, boolean cyclic, String prefix,String suffix,String seperator, int numlen, int fmt,int length) throws SQLException{
    	CallableStatement stat = null;
    	int SpecId=0;
    	CacheConnection con = null;
    	 try {
             con = getConnection();
             // Takes nine inputs in the order set below, then returns the new spec id through the
             // tenth parameter, which is an output.
             stat = con.prepareCall("{ call  sp_createSpec(?,?,?,?,?,?,?,?,?,?)}");
             stat.setInt(1,counterType);
             stat.setInt(2,maskId);
             stat.setBoolean(3,cyclic);
             stat.setString(4,prefix);
             stat.setString(5,suffix);
             stat.setString(6,seperator);
             stat.setInt(7,numlen);
             stat.setInt(8,fmt);
             stat.setInt(9,length);
             stat.registerOutParameter(10,java.sql.Types.INTEGER);
             stat.execute();
             // A SQL NULL output reads back as 0 through getInt, the same value as the initial
             // SpecId.
             SpecId = stat.getInt(10);
             
         } catch (SQLException ex) {
             ex.printStackTrace();
             throw ex;

         } finally {
             try {
                 if (stat != null) {
                     stat.close();
                     stat = null;
                 }
             } catch (Exception ex) {
                 ex.printStackTrace();
             }
             try {
            	 con.close();

             } catch (Exception ex) {
                 ex.printStackTrace();
             }
         }
    	return(SpecId);
    	
    }
    
    
    /**
     * Passes the mask id first and the spec id second; nothing is read back.
     */
    public void bindMaskSpec(int maskId, int specId) throws SQLException {

        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_bindMaskSpec(?,?)}");
            stat.setInt(1, maskId);
            stat.setInt(2, specId);
            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    /** Gets all masks
     *
     * @return IndexID:IndexName:DocTypeID:DocTypeName:MaskID:Mask Name
     * @throws SQLException
     */
    public abstract Vector getMasks() throws SQLException;
    
    /** Gets all specs of a mask
     *
     * @param maskId Mask id
     * @return SpecId:type:counterfmt:counterlen:prefix:suffix:separator:cyclic
     * @throws SQLException
     */
    public abstract Vector getMaskSpecs(int maskId) throws SQLException;
    
    public void bindDocTypeMask(int docTypeId, int maskId) throws SQLException {

        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_bindDocTypeMask(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, maskId);
            stat.execute();
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;

        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public abstract Vector getDocTypeUserSecurityInfo(int docTypeId) throws SQLException;

    public abstract Vector getAbsoluteDocTypeUserSecurityInfo(int docTypeId) throws SQLException;

    /**
     * Calls sp_deleteUserDoctypeDesc, which is a different procedure from the one used by
     * deleteDoctypeUserSecurity, and writes no log records.
     */
    public void deleteDocTypeUserSecurityInfo(int docTypeId, int userId) throws SQLException {
        CallableStatement stat = null;
        CacheConnection con = null;
        try {
        	con = getConnection();
            stat = con.prepareCall("{ call  sp_deleteUserDoctypeDesc(?,?)}");
            stat.setInt(1, docTypeId);
            stat.setInt(2, userId);
            stat.execute();


        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (stat != null) {
                    stat.close();
                    stat = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
            	con.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
	
	/**
	 * To bind a user and his/her state to a doctype in the doctype security table
	 * @param doctype_id Id of the doctype
	 * @param user_id ID of the user
	 * @param state State of the security ( Read/ Write etc)
	 * @exception SQLException
	 */
	
	public void bindDocTypeUserSecurityInfo(int doctype_id, int user_id, 
										 int state)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_bindDocTypeUserSecurity(?,?,?)}");
			call.setInt(1, doctype_id);
			call.setInt(2, user_id);
			call.setInt(3, state);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * To get all the user id's and their states for an index 
	 * id from index security info table
	 * @param index_id id of the index to be searched
	 * @return Vector of User Ids and Their states
	 * @exception SQLException
	 */
	
	
	public  abstract Vector getIndexUserSecurityInfo(long index_id)
		throws SQLException;
	
	/**
	 * To get all the user id's and their absolute states states for an index 
	 * id from index security info table
	 * @param index_id id of the index to be searched
	 * @return Vector of User Ids and Their states
	 * @exception SQLException
	 */
	
	
	public abstract Vector getAbsoluteIndexUserSecurityInfo(long index_id)
		throws SQLException;
	
	/**
	 * To remove the user Id and his/her states on an index 
	 * from index user security table
	 * @param index_id Id of the index
	 * @param user_id Id of the user
	 * @exception SQLException
	 */
	public void deleteIndexUserSecurityInfo(long index_id, int user_id)
		throws SQLException {
		
		fLogger.entering(getClass().getName(),"deleteIndexUserSecurityInfo");
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_deleteIndexUserSecurity(?,?)}");
			call.setLong(1, index_id);
			call.setInt(2, user_id);
			fLogger.info("sp_deleteIndexUserSecurity");
			call.execute();
			fLogger.info("sp_deleteIndexUserSecurity");
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(),"deleteIndexUserSecurityInfo");
	}
	
	/**
	 * To add user_id and it's states to index security
	 * table for corresponding index id's 
	 * @param index_id id of the index
	 * @param user_id id of teh user
	 * @param state State of the user
	 * @exception SQLException
	 */
	
	public void bindIndexUserSecurityInfo(long index_id, int user_id, 
										 int state)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_bindIndexUserSecurity(?,?,?)}");
			call.setLong(1, index_id);
			call.setInt(2, user_id);
			call.setInt(3, state);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * To set the TTL of the doctype records
	 * 
	 * @param doctype id of the doctype
	 * @exception SQLException
	 */
	public void setDoctypeTTL(int doctype, String ttl, int ttl_updated)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDoctypeTTL(?,?,?)}");
			call.setInt(1, doctype);
			call.setString(2, ttl);
			call.setInt(3, ttl_updated);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public abstract MaskInfo getDocTypeMask(int id)
		throws SQLException;

	public abstract String getNodePath(int parent_id)
		throws SQLException;
	
	public abstract String getNodePath2(int parent_id)
		throws SQLException;
	
	public void updatedoctypeIndexOrder(long doctypeindex_id, int index_order)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_updatedoctypeIndexOrder(?,?)}");
			call.setLong(1, doctypeindex_id);
			call.setInt(2, index_order);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
	 * To insert the invisible indexes
	 * @param doctype_id Id of the doctype
	 */
	 
	public abstract void insertNoneVisibleIndices(long index_id,int doctype_id) throws SQLException;
	
	/*
	 * To edit the work flow Name
	 * @param wfId
	 * @param newName
	 * @throws java.sql.SQLException
	 */
	
	public void wf2UpdateWorkFlowName(int wfId, String newName) 
		throws SQLException {
		 
		int res = 0;
		CallableStatement call = null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call = conn.prepareCall("{call sp_wf2UpdateWorkFlowName(?,?)}");
			call.setInt(1, wfId);
			call.setString(2, newName);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * to fetch users attached to this job
	 * @param wfJobId
         * @param wfId
	 */
	
	public abstract Vector wf2GetWfJobUsers(int wfJobId, int wfId) throws SQLException;
	
	/**
	 * to fetch users groups attached to this job
	 * @param wfJobId
         * @param wfId
	 */
	
	public abstract Vector wf2GetWfJobGroups(int wfJobId, int wfId) throws SQLException;
	
	/**
	 * to fetch all users attached to this job
	 * @param wfJobId
	 */
	
	public abstract Vector wf2GetWfJobAllUsers(int wfJobId, int wfId) throws SQLException;
	
	
	/**
	 * to fetch job indices information
	 * @param wfJobId
	 */	
	public abstract Vector wf2GetWfJobIndices(int wfJobId, int wfId) throws SQLException;
	
	
	/*
	 * @param docName
	 * @param userId
	 * @throws java.sql.SQLException
	 * @return java.util.Vector<com.zendano.incommon.inDocument>
	 */
	public abstract Vector<inDocument> getDocsIdsByName(String docName, int userId) throws SQLException;
	
	/**
	 * remove all mask spces attached to this mask
	 * @param maskId
	 */
	
	public void removeMaskSpecs(int maskId) throws SQLException {
		CallableStatement call = null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call = conn.prepareCall("{call sp_removeMaskSpecs(?)}");
			call.setInt(1, maskId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	
	/**
     * Delete the mask specified by the ID.
	 * @param mask_id The ID of the mask.
	 */
	public void deleteMask(int mask_id)
            throws SQLException {
	    
		CallableStatement call = null;
		CacheConnection conn = null;
		
		try {
		    conn = getConnection();
		    call = conn.prepareCall("{call sp_deleteMask(?)}");
		    call.setInt(1, mask_id);
		    call.execute();
		}
		catch (SQLException ex) {
		    ex.printStackTrace();
		    throw ex;
		}
		finally {
		    try {
			if (call != null) {
			    call.close();
					call = null;
			}
		    } catch (Exception ex) {
			ex.printStackTrace();
		    }
			
		    try {
			conn.close();
		    } catch (Exception ex) {
			ex.printStackTrace();
		    }
		}
	}
	
	
	/**
	 * To create new constraint 
	 */
	
	public int createConstraint() throws SQLException {
		
		fLogger.entering(getClass().getName(),"createConstraint");
		
		CallableStatement call=null;
		CacheConnection conn=null;
		int res = 0;

		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_createConstraint(NULL,?)}");
			call.registerOutParameter(1, Types.INTEGER);
			fLogger.info("sp_createConstraint");
			call.execute();
			fLogger.info("sp_createConstraint");
			res = call.getInt(1);
		}
		catch (SQLException ex) {
			ex.printStackTrace(); 
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(),"createConstraint");
		return res;
	}
	
	/**
	 * To read all values of a column from a table of an external database
	 * @param datasourceId
	 * @param cacheUrl
	 * @param dbhost
	 * @param dbPort
	 * @param userName
	 * @param password
	 * @param tableName
	 * @param columnName
	 * @exception SQLException
	 * @exception ClassNotFoundException
	 * @return Vector<String>
	 */
	public Vector<String> getTableColumnData(int datasourceId, String cacheUrl, 
						  String dbhost, String dbPort, String userName, String password,
						  String tableName, String columnName)   throws java.sql.SQLException, java.lang.ClassNotFoundException{
        
		Vector<String> v = new Vector<String>();
		Connection conn=null;
    	PreparedStatement call = null;
    	String sql = null;
		ResultSet res = null;
		
		try {
	                String driver="";
					
				//SQL-Server
				if(datasourceId == 0){					
						driver="com.microsoft.jdbc.sqlserver.SQLServerDriver";
						sql = "select "+ columnName + " from "+ tableName;	
				}
					
				// For Oracle Database
				else
				{
					driver="oracle.jdbc.driver.OracleDriver";
					sql = "select "+ columnName + " from "+ tableName;	
				}				
				
				Class.forName(driver);
				conn = DriverManager.getConnection (cacheUrl, userName, password);
	
				call = conn.prepareStatement(sql);
			if(datasourceId == 0)	
				res = call.executeQuery();
			else
				res = call.executeQuery();

				while(res.next())
				{
					String s = res.getString(1);	
					v.addElement(s);
				}
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;	
		}
		catch (ClassCastException ex) {
			ex.printStackTrace();
			throw ex;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			try {
				res.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
 
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
	
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return v;
	}
		
	/**
	 * To add docytpe sub-node to index
	 * @param doctype Node Id to be added to the users
	 * @param prefix Prefix of the Docytpe
	 * @param infix  infix of the doctype
	 * @param postfix Postfix of the doctype
	 * @exception SQLException
	 */
	public void setDoctypeSubNode(int doctype, String prefix, String infix, String postfix)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDoctypeSubNodeName(?,?,?,?)}");
			call.setInt(1, doctype);
			call.setString(2, prefix);
			call.setString(3, infix);
			call.setString(4, postfix);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * To create new constraint and give the constraint a name
	 * @param consName
	 * @throws java.sql.SQLException
	 * @return id of the new constraint
	 */
	
	public int createConstraint(String consName) throws SQLException{
		
		fLogger.entering(getClass().getName(),"createConstraint");
		
		CallableStatement call=null;
		CacheConnection conn=null;
		int res = 0;

		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_createConstraint(?,?)}");
			call.setString(1, consName);
			call.registerOutParameter(2, Types.INTEGER);
			fLogger.info("sp_createConstraint");
			call.execute();
			fLogger.info("sp_createConstraint");
			res = call.getInt(2);
		}
		catch (SQLException ex) {
			ex.printStackTrace(); 
			fLogger.log(Level.SEVERE, ex.getMessage(), ex);
			fLogger.severe(ex.getMessage());
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
				fLogger.log(Level.SEVERE, ex.getMessage(), ex);
				fLogger.severe(ex.getMessage());
			}
		}
		fLogger.exiting(getClass().getName(),"createConstraint");
		return res;
	}
	
	/**
	 * To add a part to a constraint
	 * @return id returned by the stored procedure
	 */
	public int createConstraintPart(int indexId, long jobIndexId, int confType, int rowType, String defaultValue, 
                       int relationType, int groupId)
		throws SQLException{

		CallableStatement call=null;
		CacheConnection conn=null;
		int res =0;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_createConstraintPart(?,?,?,?,?,?,?,0,?)}");
			call.setInt(1, indexId);
			call.setLong(2, jobIndexId);
			call.setInt(3, confType);
			call.setInt(4, rowType);
			call.setString(5, defaultValue);
			call.setInt(6, relationType);
			call.setInt(7, groupId);
			call.registerOutParameter(8, Types.INTEGER);
			call.execute();
			res = call.getInt(8);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}
	
	/*
	 * @param wfJobId
	 * @throws java.sql.SQLException
	 * @return String
	 */
	public String wf2GetWfJobName(int wfJobId) throws SQLException{
		
		CallableStatement call=null;
		CacheConnection conn=null;
		String jobName="";
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_getWfJobName(?,?)}");
			call.setInt(1, wfJobId);
			call.registerOutParameter(2, Types.VARCHAR);
			call.execute();
			jobName = call.getString(2);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
			}
		}
		return jobName;
	}
	
	/**
	 * to reset the work flow
	 * @param wfId
	 * @param indexId
	 * @param jobId
	 */
	
	public void resetWorkFlow2(int wfId, long indexId, int jobId) 
		throws SQLException{
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_resetWorkFlow2(?,?,?)}");
			call.setInt(1, wfId);
			call.setLong(2, indexId);
			call.setInt(3, jobId);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
			}
		}
	}
	
	/*
	 * @param wFId
	 * @param jobId
	 * @param jobOrder
	 * @param theJobOrder
	 * @param duration
	 * @param amount
	 * @param time
	 * @param constraintId
	 * @throws java.sql.SQLException
	 * @throws java.lang.Exception
	 * @return int
	 */
	 
	public int wF2BindJob(int wFId, int jobId, int jobOrder, 
						  int  theJobOrder, int duration, 
						  int amount, int time, 
						  int constraintId) 
		throws SQLException, Exception{
	
		int wfJobId;
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,?,?,?,?,0,?,?)}");
			call.setInt(1, wFId);
			call.setInt(2, jobId);
			call.setInt(3, duration);
			call.setInt(4, amount);
			call.setInt(5, time);
			call.setInt(6, jobOrder);
			call.setInt(7, theJobOrder);
			call.setInt(8, constraintId);
			call.registerOutParameter(9, Types.INTEGER);
			call.execute();
			wfJobId = call.getInt(9);
			
			
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
					call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();	
			}
		}
		return wfJobId;
	}
	
	/**
	 * To add teh expiry date to the doctype for providing the search 
	 * proper filtering
	 * @param doctype id of the doctype
	 * @param expiry_date Expiry date of the records
	 * @exception SQLException
	 */
	public void setDocTypeExpiryDate(int doctype, String expiry_date)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDocTypeExpiryDate(?,?)}");
			call.setInt(1, doctype);
			call.setString(2, expiry_date);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * To add functionality to the document type
	 * @param doctype id of the doctype
	 * @param valid Flag for the same
	 * @exception SQLException
	 */
	
	public void setDocTypeFunctional(int doctype, boolean valid)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_setDocTypeFunctional(?,?)}");
			call.setInt(1, doctype);
			call.setBoolean(2, valid);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * To fetch all the childs of a doc type
	 * @param doctype id of the doctype
	 * @return Vector Of Childs of that Node
	 * @exception SQLException
	 */
	
	public abstract Vector getDocTypeChildren(int doctype)
		throws SQLException;
	
	
	/**
	 * To bind a node to the doc type
	 * @param doctype id of the doctype
	 * @param child_id id of the child
	 * @exception SQLException
	 */
	
	public void addDocTypeChild(int doctype, int child_id)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_addDocTypeChild(?,?)}");
			call.setInt(1, doctype);
			call.setInt(2, child_id);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * To remove a child of a doc type
	 * @param doctype id of the doctype
	 * @param child_id id of the child
	 * @exception SQLException
	 */
	
	public void removeDocTypeChild(int doctype, int child_id)
		throws SQLException {
		
		CallableStatement call=null;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call=conn.prepareCall("{ call  sp_removeDocTypeChild(?,?)}");
			call.setInt(1, doctype);
			call.setInt(2, child_id);
			call.execute();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * To get Constraint part details
	 * @param constraintId
	 * @throws java.sql.SQLException
	 * @return Vector of IndexConstraintPart
	 */
	public abstract Vector<IndexConstraintPart> wf2GetIndexConstraintParts(long constraintId) 
		throws SQLException;
	
	/**
	 * To get Constraint details
	 * @param constraintId
	 * @throws java.sql.SQLException
	 * @return IndexConstraint
	 */
	public abstract IndexConstraint wf2GetIndexConstraint(long constraintId) 
		throws SQLException;
	
	/**
	 *<p>to get stored procedure details</p>
	 *@param spId
	 *@throws java.sql.SQLException
	 */
	public abstract SPInfo wf2GetSPInfo(int spId) throws SQLException;
	
	/**
	 *<p>to get all stored procedure idnex parameter info</p>
	 *@param spId
	 *@throws java.sql.SQLException
	 */
	public abstract Vector<SPParamInfo> wf2GetSPParamInfo(int spId) throws SQLException;
	
	/**
	 * To check if there are any job indices attached to a mask
	 * @param maskId
	 * @throws java.sql.SQLException
	 * @return int
	 */
	
	public int isMaskUsed(int maskId) throws SQLException{
		
		CallableStatement call = null;
		int res=0;
		CacheConnection conn=null;
		
		try {
			conn=getConnection();
			call = conn.prepareCall("{call sp_isMaskUsed(?,?)}");
			call.setInt(1, maskId);
			call.registerOutParameter(2, Types.INTEGER);
			call.execute();
			res = call.getInt(2);
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (call != null) {
					call.close();
				call = null;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				conn.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return res;
	}
	
	public abstract void updateAllIndices(long index_id,String name,String description,String type,String format,int order,String values)
		throws SQLException;

  /**
   * Runs sp_createWorkflowShape with the workflow id, workflow job id and x/y coordinates. Nothing
   * is read back.
   */
  public void wf2CreateShape(int wfId, int wfJobId, int x, int y) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_createWorkflowShape(?,?,?,?)}");
      call.setInt(1, wfId);
      call.setInt(2, wfJobId);
      call.setInt(3, x);
      call.setInt(4, y);
      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        // The statement is closed before the connection it belongs to. The null check covers a
        // failure in getConnection or prepareCall, where call was never assigned.
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      try {
        // If getConnection threw, conn is still null. The NullPointerException from close is
        // caught below, so the caller still gets the original SQLException.
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public void wf2ResetWorkflowShapes(int wfId) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_resetWorkflowShapes(?)}");

      call.setInt(1, wfId);

      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public abstract Vector wf2getAllUserDocTypes(int userId) throws SQLException;

  /**
   * Returns out parameter 7 of sp_WF2bindJobIndex. The initial 0 is never returned after a failed
   * call, because any SQLException is rethrown.
   */
  public int wF2BindIndexToJob(int wFId, int wfJobId, long indexId, int role, String val)
    throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    int res = 0;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_WF2bindJobIndex(?,?,?,?,?,?,?)}");

      call.setInt(1, wFId);
      call.setInt(2, wfJobId);
      // The index id is bound as a long while the other ids are ints.
      call.setLong(3, indexId);
      call.setInt(4, role);
      // Position 5 is always bound to 0, and callers of this method cannot set it.
      call.setInt(5, 0);
      call.setString(6, val);

      call.registerOutParameter(7, java.sql.Types.INTEGER);

      call.execute();
      res = call.getInt(7);
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return res;
  }

  public String wf2getJobIndexVal(long jobIndexId) throws SQLException {
    String val = "";
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{ call sp_wf2getjobindexval(?,?) }");
      call.setLong(1, jobIndexId);
      call.registerOutParameter(2, Types.VARCHAR);
      call.execute();
      // The "" initial value is never returned. On success it is overwritten here, and on failure
      // the exception propagates. Callers can receive null, because getString returns null when
      // the out value is SQL NULL.
      val = call.getString(2);
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return val;
  }

  public abstract Vector<inDocumentType> getAppDoctypeChilren(int appId, int docTypeId)
    throws SQLException;

  /**
   * Eight-parameter form of sp_WF2BindJobToWorkFlow, which returns out parameter 8. The return
   * inside try still runs the finally block, so the statement and connection are closed after the
   * value has been read.
   */
  public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int constraintId)
    throws SQLException, Exception {
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,0,0,?,?,?,?,?)}");

      call.setInt(1, wFId);
      call.setInt(2, jobId);
      call.setInt(3, duration);

      // The Java parameter order is not the procedure's order. Duration is bound third, ahead of
      // jobOrder, theJobOrder and endJob, while callers pass (jobOrder, theJobOrder, endJob,
      // duration, ...). Keep both lists aligned when either one changes.
      call.setInt(4, jobOrder);
      call.setInt(5, theJobOrder);
      call.setInt(6, endJob);
      call.setInt(7, constraintId);
      call.registerOutParameter(8, Types.INTEGER);

      call.execute();

      return call.getInt(8);
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Ten-parameter form of the same procedure name. It adds amount and time and returns out
   * parameter 10.
   */
  public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int amount,
                        int time, int constraintId) throws SQLException, Exception {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_WF2BindJobToWorkFlow(?,?,?,?,?,?,?,?,?,?)}");
      call.setInt(1, wFId);
      call.setInt(2, jobId);
      // This uses the same reordering as the eight-parameter overload, with amount and time bound
      // straight after duration. In this form the procedure takes ten parameters, and the tenth is
      // the integer result.
      call.setInt(3, duration);
      call.setInt(4, amount);
      call.setInt(5, time);
      call.setInt(6, jobOrder);
      call.setInt(7, theJobOrder);
      call.setInt(8, endJob);
      call.setInt(9, constraintId);
      call.registerOutParameter(10, Types.INTEGER);
      call.execute();
      return call.getInt(10);
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Runs a function call that takes int arguments and gives an int, as "{ ? = call f(?,...) }".
   */
  protected int callIntFunction(String sql, long... args) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall(sql);
      call.registerOutParameter(1, Types.INTEGER);
      for (int i = 0; i < args.length; i++)
        call.setLong(i + 2, args[i]);
      call.execute();
      return call.getInt(1);
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
      try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
    }
  }

  /** The rows a chart's procedure gives for the parameters, each row as one Number[]. */
  protected Vector chartRows(CacheConnection conn, String procName, Vector params) throws SQLException {
    Vector rows = new Vector();
    String marks = String.join(",", java.util.Collections.nCopies(params.size(), "?"));
    CallableStatement call = conn.prepareCall("{call " + procName + "(" + marks + ")}");
    try {
      bindReportParams(call, params);
      ResultSet res = call.executeQuery();
      int columns = res.getMetaData().getColumnCount();
      while (res.next()) {
        Number[] row = new Number[columns];
        for (int c = 0; c < columns; c++)
          row[c] = (Number) res.getObject(c + 1);
        rows.add(row);
      }
    } finally {
      call.close();
    }
    return rows;
  }

  /** Binds each report parameter (a FieldSet) at its order with its default value, by its data type. */
  protected void bindReportParams(CallableStatement call, Vector params) throws SQLException {
			for(int i=0;i<params.size();i++)
			{
				FieldSet param    = (FieldSet)params.get(i);				
				int pos           = param.getInteger("order").intValue()+1;
				int dataType      = param.getInteger("dataType");
				switch( dataType )
				{
					case 1:
					case 5:
					case 6:
						call.setInt(pos, param.getInteger("defaultValue",0).intValue());
						break;
					case 2:
						call.setFloat(pos,param.getFloat("defaultValue",0.0F).floatValue());
						break;
					case 3:
					case 4:
					case 7:
						call.setString(pos,param.getString("defaultValue",""));
						break;
				}
			}
  }

  public int wf2getTaskWFJobId(int taskId) throws SQLException {
    return callIntFunction("{ ? = call fn_wf2TaskJob(?) }", taskId);
  }

  public boolean wf2IsEndJob(int wfId, int wfJobId) throws SQLException {
    return callIntFunction("{ ? = call fn_wf2IsEndJob(?,?) }", wfId, wfJobId) == 1;
  }

  /**
   * Returns out parameter 9 of sp_createConstraintPart. The job index id is bound as a long and
   * value as a string; the rest are ints.
   */
  public int createConstraintPart(int costraintId, long jobindexId, int wfId, int nextjobId, String value,
                                  int type, int relation, int detOrder) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    int res = 0;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_createConstraintPart(?,?,?,?,?,?,?,?,?)}");

      call.setInt(1, costraintId);

      call.setLong(2, jobindexId);

      call.setInt(3, wfId);

      call.setInt(4, nextjobId);

      call.setString(5, value);

      call.setInt(6, type);

      call.setInt(7, relation);

      call.setInt(8, detOrder);

      call.registerOutParameter(9, Types.INTEGER);

      call.execute();

      res = call.getInt(9);
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    return res;
  }

  public int wf2GetIndexOrder(int detId) throws SQLException {
    return callIntFunction("{ ? = call fn_wf2IndexOrder(?) }", detId);
  }

  public int wf2GetIndexNextJob(int detId) throws SQLException {
    return callIntFunction("{ ? = call fn_wf2IndexNextJob(?) }", detId);
  }

  public abstract Vector wf2GetEndJob(int wfId)
    throws SQLException;

  public abstract Vector wf2GetTheJobOrder(int wfId)
    throws SQLException;

  public abstract String wF2SendToNextJob(int taskId, int userId)
    throws SQLException;

  public abstract Vector wf2GetWorkflowShapes(int wfId)
    throws SQLException;

  public abstract Vector wf2GetConstraintDetRels(int wfId)
    throws SQLException;

  /** Two constraint parts joined by a relation lead to the next place. */
  public void createConstraintDetRel(int wfId, int det1Id, int rel, int det2Id, int nextjobId)
    throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_createConstraintDetRel(?,?,?,?,?)}");
      call.setInt(1, wfId);
      call.setInt(2, det1Id);
      call.setInt(3, rel);
      call.setInt(4, det2Id);
      call.setInt(5, nextjobId);
      call.execute();
    } finally {
      try { call.close(); } catch (Exception ex) { ex.printStackTrace(); }
      try { conn.close(); } catch (Exception ex) { ex.printStackTrace(); }
    }
  }

  public abstract Vector getAdminDescriptor(int userId)
    throws SQLException;

  public abstract void wf2CreateXmlShape(int wfId, int wfJobId, String shapeXml, int shapeType)
    throws SQLException;

  /**
   * Runs sp_resetWorkflowXmlShapes for one workflow. It takes the workflow id only, as
   * sp_resetWorkflowShapes does for the plain shapes.
   */
  public void wf2ResetWorkflowXmlShapes(int wfId) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      call = conn.prepareCall("{call sp_resetWorkflowXmlShapes(?)}");

      call.setInt(1, wfId);

      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();

      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public abstract Vector wf2GetWorkflowXmlShapes(int wfId)
    throws SQLException;

  public abstract JReportDefinition getReportDefinition(int reportId, String procName, Vector params)
    throws SQLException;

  public abstract Vector getAllReports(int userId)
    throws SQLException;

  public abstract Vector getAllNodeReports(int nodeId)
    throws SQLException;

  public abstract Vector getNodeReports(int userId, int nodeId)
    throws SQLException;

  public abstract Hashtable getNodeEmployeeReports(int nodeId, int employeeId)
    throws SQLException;

  public abstract Hashtable getReportsWithParams(int userId, int nodeId)
    throws SQLException;

  public abstract Vector getNodeAndNotNodeReports(int userId, int nodeId)
    throws SQLException;

  public abstract void updateNodeReports(int userId, int nodeId, String reportIds)
    throws SQLException;

  public abstract Vector getAllNodeEmployeeReports(int nodeId)
    throws SQLException;

  public abstract Vector getReportAndNotReportEmployees(int userId, int nodeId, int reportId)
    throws SQLException;

  public abstract void updateReportEmployees(int userId, int nodeId, int reportId, String employeeIds)
    throws SQLException;

  public abstract int addReportPageSource(int userId, JReportPageSource pageSource)
    throws SQLException;

  public abstract void updateReportPageSource(int userId, JReportPageSource pageSource)
    throws SQLException;

  public abstract boolean deleteReportPageSource(int userId, int pageSourceId)
    throws SQLException;

  public abstract boolean isReportPageSourceUsed(int userId, int pageSourceId)
    throws SQLException;

  public abstract int addReportHeaderFooterMaster(int userId, JReportHeaderFooterMaster master)
    throws SQLException;

  public abstract void updateReportHeaderFooterMaster(int userId, JReportHeaderFooterMaster master)
    throws SQLException;

  public abstract boolean deleteReportHeaderFooterMaster(int userId, int masterId)
    throws SQLException;

  public abstract boolean isReportHeaderMasterUsed(int userId, int masterId)
    throws SQLException;

  public abstract boolean isReportFooterMasterUsed(int userId, int masterId)
    throws SQLException;

  public abstract int addReportHeaderFooterDetail(int userId, JReportHeaderFooterDetail detail)
    throws SQLException;

  public abstract void updateReportHeaderFooterDetail(int userId, JReportHeaderFooterDetail detail)
    throws SQLException;

  public abstract boolean deleteReportHeaderFooterDetail(int userId, int detailId)
    throws SQLException;

  public abstract int addReport(int userId, JReport report)
    throws SQLException;

  public abstract void updateReport(int userId, JReport report)
    throws SQLException;

  public abstract boolean deleteReport(int userId, int reportId)
    throws SQLException;

  public abstract int addReportDetail(int userId, JReportDetail detail)
    throws SQLException;

  public abstract boolean updateReportDetail(int userId, JReportDetail detail)
    throws SQLException;

  public abstract boolean updateReportParams(int userId, JRepProcParam param)
    throws SQLException;

  public abstract boolean deleteReportDetail(int userId, int detailId)
    throws SQLException;

  public abstract Hashtable getReports(int userId)
    throws SQLException;

  public abstract int getReportsCount(int userId)
    throws SQLException;

  public abstract Hashtable getReportsFirstPage(int userId, String filter)
    throws SQLException;

  public abstract Hashtable getReportsNextPage(int userId, int lastId, String filter)
    throws SQLException;

  public abstract Hashtable getReportsPrevPage(int userId, int firstId, String filter)
    throws SQLException;

  public abstract Hashtable getReportsLastPage(int userId, String filter)
    throws SQLException;

  public abstract Hashtable getHeadersFooters(int userId)
    throws SQLException;

  public abstract Hashtable getStoredProcedures(int userId)
    throws SQLException;

  public abstract Hashtable getPageSources(int userId)
    throws SQLException;

  public abstract String saveReportProcText(int userId, String procName, String procText)
    throws SQLException;

  public abstract boolean deleteReportProcParams(int userId, String procName)
    throws SQLException;

  public abstract boolean deleteProcedure(int userId, String procName)
    throws SQLException;

  public abstract Hashtable getAllUsers(long nodeId)
    throws SQLException;

  public abstract int addUser(long nodeId, FieldSet user)
    throws SQLException;

  public abstract void updateUser(long nodeId, FieldSet user)
    throws SQLException;

  public abstract void updateAdminDescriptor(int userId, FieldSet descriptor)
    throws SQLException;

  public abstract void setUserMode(int userId, int mode)
    throws SQLException;

  public abstract void setUserType(int userId, int type)
    throws SQLException;

  public abstract Hashtable getUsers_V4(long nodeId)
    throws SQLException;

  public abstract int addUser_V4(long nodeId, FieldSet user)
    throws SQLException;

  public abstract void updateUser_V4(long nodeId, FieldSet user)
    throws SQLException;

  public abstract Hashtable getDocumentTypes_V4(int userId)
    throws SQLException;

  public abstract int addLog(FieldSet log)
    throws SQLException;

  public abstract boolean isLog(String opName)
    throws SQLException;

  public abstract int getOpID(String opName)
    throws SQLException;

  public abstract int getLogPageCount()
    throws SQLException;

  public abstract Hashtable getLog(FieldSet filter, String page)
    throws SQLException;

  public abstract void deleteLog(int logId)
    throws SQLException;

  public abstract void initParamaters()
    throws SQLException;

  public abstract int updateParamaters(FieldSet params)
    throws SQLException;

  public abstract int restoreDefaultParamaters()
    throws SQLException;

  public abstract int saveAsDefaultParamaters(FieldSet params)
    throws SQLException;

  public abstract Hashtable getParamaters(String group)
    throws SQLException;

  public abstract Hashtable getFreeSpaceWithinDataFiles()
    throws SQLException;

  public abstract Hashtable getTablespaceBeforItFull()
    throws SQLException;

  public abstract Hashtable getEXTWARNING()
    throws SQLException;

  public abstract Hashtable getHighWaterMark(FieldSet criteria)
    throws SQLException;

  public abstract Hashtable getExtError()
    throws SQLException;

  public abstract Hashtable getCheckingStorage()
    throws SQLException;

  public abstract Hashtable getFreeSpaceWithinTableSpaces()
    throws SQLException;

  public abstract Hashtable getDBGrowthPerMonth()
    throws SQLException;

  public abstract Hashtable getInvalidObjects()
    throws SQLException;

  public abstract JReport getReport(int userId, int reportId)
    throws SQLException;

  public abstract Hashtable getReportsWithSecurity(int userId)
    throws SQLException;

  public abstract Hashtable getUnallocatedReports(int userId)
    throws SQLException;

  public abstract FieldSet getAllocatedReport(int userId, int reportId)
    throws SQLException;

  public abstract void addReportUserRole(int reportId, int userId, int role, int nodeId)
    throws SQLException;

  public abstract void addReportGroupRole(int reportId, int groupId, int role, int nodeId)
    throws SQLException;

  public abstract String addChart(int userId, FieldSet chart, byte[] chartData)
    throws SQLException;

  public abstract Hashtable getCharts()
    throws SQLException;

  public abstract FieldSet openChart(String chartId, Vector params)
    throws SQLException;

  public abstract void deleteChart(int userId, String chartId)
    throws SQLException;

  public int getUserType(int userId) throws SQLException {
    this.fLogger.entering(getClass().getName(), "getUserType", Integer.valueOf(userId));
    int res = 0;
    CallableStatement call = null;
    CacheConnection conn = null;

    try {
      conn = getConnection();

      // JDBC escape syntax for a stored function call. The first placeholder receives the function
      // result, so the user id goes in parameter 2, not 1.
      call = conn.prepareCall("{? = call getUserType(?)}");
      // 4 is the value of java.sql.Types.INTEGER.
      call.registerOutParameter(1, 4);
      call.setInt(2, userId);

      // The same message is logged before and after execute, so the two records differ only by
      // their timestamps.
      this.fLogger.info("getUserType");
      call.execute();
      this.fLogger.info("getUserType");

      res = call.getInt(1);
    } catch (SQLException ex) {
      ex.printStackTrace();
      // Each failure is printed to stderr and also logged twice: once with the stack trace and
      // once as the message alone.
      this.fLogger.log(Level.SEVERE, ex.getMessage(), ex);
      this.fLogger.severe(ex.getMessage());
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();

          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        this.fLogger.log(Level.SEVERE, ex.getMessage(), ex);
        this.fLogger.severe(ex.getMessage());
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
        this.fLogger.log(Level.SEVERE, ex.getMessage(), ex);
        this.fLogger.severe(ex.getMessage());
      }
    }

    // This line runs only on success. A thrown SQLException leaves the entering record without a
    // matching exiting record.
    this.fLogger.exiting(getClass().getName(), "getUserType");
    return res;
  }

  public abstract int getAdminRole(int userId, int nodeId)
    throws SQLException;

  /**
   * saveMethod is bound to sp_setNodeProperty as a long, although setDocumentPages takes its
   * saveMethod as an int.
   */
  public void setNodeProperty(int nodeID, long saveMethod, String path) throws SQLException {
    CallableStatement call = null;
    CacheConnection conn = null;
    try {
      conn = getConnection();
      call = conn.prepareCall("{call sp_setNodeProperty(?,?,?)}");
      call.setInt(1, nodeID);
      call.setLong(2, saveMethod);
      call.setString(3, path);
      call.execute();
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (call != null) {
          call.close();
          call = null;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      try {
        conn.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

  public abstract void setDocumentPages(long documentId, boolean append, long nodeId, String savePath, Vector<inPage> pages, String userName, String clientAddress, int userId, String docTypeName, String nodeName, int saveMethod, String storagePath)
    throws SQLException, IOException;

  public abstract Vector<inPage> getDocumentPages(long documentId, long nodeId, String savePath, String userName, int userId, String clientAddress)
    throws SQLException;

  public abstract boolean pageHasThumb(long pageId)
    throws SQLException;

  public abstract boolean pageHasAnn(long pageId)
    throws SQLException;

  public abstract String getStorageFileName(long pageId)
    throws SQLException;

  public abstract int getNodeLevel(int nodeId)
    throws SQLException;

  public abstract boolean isAdminUser(int userId);

  public abstract Vector getNodedeletedDocuments(int nodeId, int userId)
    throws SQLException;

  public abstract Vector getLibraries()
    throws SQLException, IOException;

  public abstract void updateNodePath(int nodeId, String path)
    throws SQLException;

  public abstract String getDocumentSavePath(long documentId)
    throws SQLException;

  public abstract String getNodeSavePath(long nodeId)
    throws SQLException;

  public abstract ACL getACL(Principle principle, DndObject object)
    throws SQLException;

  public abstract Hashtable<Integer, Integer> getPrinciplePermissions(Principle principle, DndObject object)
    throws SQLException;

  public abstract void setACL(ACL acl, DndObject object)
    throws SQLException;

  public abstract Vector<Privilage> getPrivilages()
    throws SQLException;

  public abstract int getObjectPermission(long objectId, int objectType, int principleId, int principleType, int privilageId)
    throws SQLException;

  public abstract int getPrinciplePermission(int principleId, int principleType, int privilageId)
    throws SQLException;

  public abstract Vector getUserActivity(int userId, String fromDate, String toDate)
    throws SQLException;

  public abstract Vector getDocumentHistory(String documentId, String fromDate, String toDate)
    throws SQLException;

  public abstract Vector getUserProductivity(int userId, String fromDate, String toDate)
    throws SQLException;

  public abstract void audit(int userId, long objectId, long nodeId, String operation, String details, String clientAddress, long documentId)
    throws SQLException;
}
