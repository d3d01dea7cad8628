package com.zendano.dbactions;

import com.zendano.dongle.common.SecurityLine;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.inDocument;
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

/**
 * Abstract base for database access. The pool and connection settings are static, so every
 * subclass and instance shares them. Each concrete method borrows one pooled connection, runs one
 * stored procedure, and closes both the statement and the connection in finally.
 */
public abstract class DBManager {
    static String local="local0";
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
    private static Properties props=null;
    
    
    static ConnectionPoolManager poolManager=null;
    /**
     * getConnection reads this without a null check, so it must be assigned before any method here
     * touches the database.
     */
    static ConnectionPool connectionPool=null; 
    private static final Logger fLogger = Logger.getLogger(DBManager.class.getPackage().getName());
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
   
}
