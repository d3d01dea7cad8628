package com.zendano.server;
import com.zendano.incommon.inSearchCriteria;
import com.zendano.security.ACL;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

public class Server
    extends UnicastRemoteObject
    implements ServerInterface, WorkFlowEngine,WorkFlow2Engine, RemoteServerInterface  {
    
    private static Hashtable clientsIDs = new Hashtable();
    
    private static InetAddress serverAddress;
    
    public void search(long clientId, inSearchCriteria sc, int pageNumber)throws SQLException, RemoteException,IOException{        
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        
        getDbmanager().search(userId,sc,client.getSearchTableName()+"_"+pageNumber);
          try{Thread.sleep(150);
        }catch(java.lang.InterruptedException ex){ex.printStackTrace();}
    }

    public void searchV4(long clientId, int nodeId, String where, int pageNumber, int isdeleted, int lastVersionsOnly)throws SQLException, RemoteException,IOException{
        System.out.println("Server.searchV4()");
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        
        getDbmanager().searchV4(userId, nodeId,where,client.getSearchTableName()+"_"+pageNumber, isdeleted, lastVersionsOnly);
        System.out.println("Search Table : "+client.getSearchTableName()+"_"+pageNumber);
        System.out.println("Node ID : "+nodeId);
        System.out.println("WHERE : "+where);
        System.out.println("Is Deleted : "+isdeleted);
        try{Thread.sleep(150);
        }catch(java.lang.InterruptedException ex){ex.printStackTrace();}
      
    }   
    
    
       public void deleteSearch(long clientId,int pageNumber)throws SQLException, RemoteException,IOException{
        int logID=-1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        
        if (getDbmanager().isLog("deleteSearch")) {
            int opid = getDbmanager().getOpID("deleteSearch");
            com.zendano.incommon.FieldSet logFieldset = new com.zendano.incommon.FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", ""+pageNumber);
            logFieldset.setField("userID", "" + userId);
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logID = getDbmanager().addLog(logFieldset);
        }
        
        getDbmanager().createSearch(client.getSearchTableName()+"_"+pageNumber);
       logDone(logID);
    }
    
 
    
    
      public Vector getSearchResultsFirstPage(long clientId,int pageNumber)throws SQLException, IOException,RemoteException{
        
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
       boolean b=isSearchWithinUnautherizedDocuments();
       
        Vector res = getDbmanager().getSearchResultsFirstPage2(client.getDbId() , client.getSearchTableName()+"_"+pageNumber,b);
    return res;
    }
    

    public Vector getSearchResultsNextPage(long clientId,long documentID, int pageNumber)throws SQLException, RemoteException,IOException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    boolean b = isSearchWithinUnautherizedDocuments();
    Vector res = getDbmanager().getSearchResultsNextPage2(client.getDbId(), client.getSearchTableName()+"_"+pageNumber, documentID,b);
    return res;
    }
    

     public Vector getSearchResultsPrevPage(long clientId,long documentID,int pageNumber)throws IOException,SQLException,RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        boolean b = isSearchWithinUnautherizedDocuments();
        Vector res=getDbmanager().getSearchResultsPrevPage2( client.getSearchTableName()+"_"+pageNumber, client.getDbId(), documentID,b);
    return res;
    }
    
    
    public Vector getSearchResultsLastPage(long clientId,int pageNumber)throws SQLException, IOException,RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
       boolean b=isSearchWithinUnautherizedDocuments();
      
       Vector res =   getDbmanager().getSearchResultsLastPage2(client.getSearchTableName()+"_"+pageNumber, client.getDbId(),b);
        
        return res;
    }
    
    public Vector getCreators(long clientId) throws IOException, SQLException{
        
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        
        Vector res=getDbmanager().getCreators2();
    return res;
    }
    
 
    
   // check if Doc Type is used by some document
     public int checDocTypeIfUsed(long clientId, int docTypeId)throws SQLException, RemoteException{
        int res=0;
     AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    res=getDbmanager().checDocTypeIfUsed(docTypeId);
    return res;
    }
    
   /**
    * Update Doc Type Name
    * @param clientId
    * @param docTypeId
    * @param docTypeName
    * @throws java.sql.SQLException
    * @throws java.rmi.RemoteException
    */
     public void updateDocTypeName(long clientId, int docTypeId, String docTypeName)throws SQLException, RemoteException{
        int logID=-1;
     AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
     int userId = client.getDbId();
     if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("updateDocTypeName");}
     
    getDbmanager().updateDocTypeName(docTypeId, docTypeName);
    }
    
   // Update Doc Type Indexes
     public void updateDocTypeIndex(long clientId, int docTypeId, long indexID, String IndexValue)throws SQLException, RemoteException{
        int logID=-1;
     AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
     int userId = client.getDbId();
     if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("updateDocTypeIndex");}
    getDbmanager().updateDocTypeIndex(docTypeId, indexID, IndexValue);
    
    }
    
  
     /* move document to another node 
      * @param [1] docID document ID
      * @param [2] nodeId destination node ID
      */
public void moveDocument(long clientId, long docID,int nodeID)throws SQLException, RemoteException{
    
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    int perm1;
    int perm2;
    if (!client.isAdmin()){
               perm1=getNodePermission( nodeID,userId,10);
               perm2=getDocumentPermission(docID, userId, 4);
               boolean no_perm = !hasPermission(perm1) || !hasPermission(perm2);
               
               if (no_perm)
                   throw new com.zendano.security.AccessDeniedException("moveDocument");
    }
    
    String sNodeSavePath = getNodeSavePath(nodeID);
    // documents are spread over sub folders of 50000 documents each
    int nSubFolder = (int)(docID / 50000L);
    
    sNodeSavePath += nSubFolder + "\\";
    File dir = new File(sNodeSavePath);
    dir.mkdirs();
    dir = null;
    
    getDbmanager().moveDocument(docID, nodeID, getDocumentSavePath(docID) , sNodeSavePath);

}
   
 public int checkNode(long clientId, long nodeID) throws SQLException, RemoteException{
    int res=0;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    
    res=getDbmanager().checkNode(nodeID);
    return res;
    }
    
 
 
    public void updatedoctypeIndexName(long clientId, long indexID, String IndexName)throws SQLException, RemoteException{
     AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("updatedoctypeIndexName");}
    getDbmanager().updatedoctypeIndexName( indexID,  IndexName);
    }
    
    
    public void updatedoctypeIndexDefValue(long clientId, long indexID, String DefValue)throws SQLException, RemoteException{
        int logID=-1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("updatedoctypeIndexDefValue");}
    getDbmanager().updatedoctypeIndexDefValue( indexID,  DefValue);
    logDone(logID);
    }
    

     public void addValidity(long clientId, String sender, String receiver, String QName)throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    getDbmanager().addValidity(sender, receiver, QName);
    }
     
      public void removeValidity(long clientId, String sender, String receiver)throws SQLException, RemoteException{
     AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    getDbmanager().removeValidity(sender, receiver);
     }
      
      public void removeValidityByQueue(long clientId, String QName)throws SQLException, RemoteException{
          int logID=-1;
     AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    getDbmanager().removeValidityByQueue(QName);
    logDone(logID);
    }
       
      public String getQueueName(long clientId, String sender, String receiver)throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    
     String res=getDbmanager().getQueueName( sender,receiver);
    return res;
    } 
    
     public String getQueueNameAsSender(long clientId, String receiver)throws SQLException, RemoteException{
         AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        
        String res=getDbmanager().getQueueName( client.getName(),receiver);
        return res;
    } 
      
         public String getQueueNameAsReciever(long clientId, String sender)throws SQLException, RemoteException{
             AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
            
            String res=getDbmanager().getQueueName( sender, client.getName());
            return res;
    } 
    
      public boolean validityIsUsed(long clientId, String sender, String receiver)throws SQLException, RemoteException{
        boolean res=false;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    int i=getDbmanager().validityIsUsed(sender, receiver);
            
    if (i==0){res=false;}
    else{res=true;       }
    return res;
    }
    
    public Vector getSenderQueuesAndReceivers(long clientId, String sender)throws SQLException, RemoteException{
             AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
             
    Vector res=getDbmanager().getSenderQueuesAndReceivers(sender);
    return res;
    }
    
    public Vector getSenderQueuesAndReceivers(long clientId)throws SQLException, RemoteException{
             AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
             
    Vector res=getDbmanager().getSenderQueuesAndReceivers(client.getName());
    return res;
    }
    
     public Vector getReceiverQueuesAndSenders(long clientId, String sender)throws SQLException, RemoteException{
             AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
             
    Vector res=getDbmanager().getReceiverQueuesAndSenders(sender);
    return res;
    }
    
     public Vector getReceiverQueuesAndSenders(long clientId)throws SQLException, RemoteException{
             AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
             
    Vector res=getDbmanager().getReceiverQueuesAndSenders(client.getName());
    return res;
    }
    
    
    public Vector getStorageInfo(long clientId, long docId, int userId)throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
             
    Vector res=getDbmanager().getStorageInfo(docId,userId);
    return res;
    }
    
     public Vector getStorageInfo(long clientId, long docId)throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
       Vector res=getDbmanager().getStorageInfo(docId,client.getDbId());
      
    return res;
    }
    
    
    public long getStorageID(long clientId, long docId, int userId)throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
     long res=getDbmanager().getStorageID(docId,userId);
    return res;
    }
    
      public long getStorageID(long clientId, long docId)throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
     long res=getDbmanager().getStorageID(docId,client.getDbId());
    return res;
    }
    
    
    public Vector getStorageDetail(long clientId,long storageId)throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    Vector res=getDbmanager().getStorageDetail(storageId);
    return res;
    }
    
    // Roles 
    
     public int getNodeRole(long clientId, int nodeID, long userID)throws SQLException, RemoteException{
    int res=0;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    res=getDbmanager().getNodeRole(nodeID, userID);
    return res;
    }
    
    public int getNodeRole(long clientId, int nodeID)throws SQLException, RemoteException{
    int res=0;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    res=getDbmanager().getNodeRole(nodeID, client.getDbId());
    return res;
    }
    
    
     public int getGroupRole(long clientId, int groupID)throws SQLException, RemoteException{
    int res=0;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    res=getDbmanager().getGroupRole(groupID);
    return res;
    }
    
    public int getUserRole(long clientId, long userID)throws SQLException, RemoteException{
    int res=0;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    res=getDbmanager().getUserRole(userID);
    return res;
    }
    
    public int getUserRole(long clientId)throws SQLException, RemoteException{
    int res=0;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    res=getDbmanager().getUserRole(client.getDbId());
    return res;
    }
    
    
    public int createRole(long clientId, int role, String rolename)throws SQLException, RemoteException{
        
      System.out.println("Server.createRole()");
     int res=0;
      AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId)); 
    int userId = client.getDbId();
    res=getDbmanager().createRole(role,rolename);
    return res;
    }
    
    
    
    public void deleteRole(long clientId, int roleID)throws SQLException, RemoteException{
     
      AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId)); 
    int userId = client.getDbId();
    getDbmanager().deleteRole(roleID);
    }
    
    public void bindUserRole( long clientId, long userID, int roleID)throws SQLException, RemoteException{
        
        System.out.println("Server.bindUserRole()");
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId)); 
    int userId = client.getDbId();
     if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("bindUserRole");}
    getDbmanager().bindUserRole(userID,roleID);
    }
    
    public void bindUserRole( long clientId,  int roleID)throws SQLException, RemoteException{
        int logID=-1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId)); 
    int userId = client.getDbId();
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("bindUserRole");}
    
    getDbmanager().bindUserRole(client.getDbId(),roleID);
 
    }
    
    
 public void bindGroupRole( long clientId, int groupID, int roleID)throws SQLException, RemoteException{
     int logID=-1;
   AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId)); 
    int userId = client.getDbId();
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("bindGroupRole");}
    getDbmanager().bindGroupRole(groupID,roleID);
    }
    
    
      // Set the role of a user on a given node.
      public void setNodeUserRole( long clientId, int nodeID,  long userID, int roleID)throws SQLException, RemoteException{
        
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    int perm;
    
    if (!client.isAdmin()) {
        perm=getNodePermission( nodeID, userId, 11);
     if(!hasPermission(perm)){ throw new com.zendano.security.AccessDeniedException("setNodeUserRole");}
    }
    
    getDbmanager().setNodeUserRole(nodeID,userID,roleID);
    }
      
      
      public void setNodeGroupRole( long clientId, int nodeID,  int groupID, int roleID)throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int perm;
    if (!client.isAdmin()) {
        perm=getNodePermission( nodeID, client.getDbId(), 11);
        if(!hasPermission(perm)){
            throw new com.zendano.security.AccessDeniedException("setNodeGroupRole");
        }
        }
        client.getDbId();
          getDbmanager().setNodeGroupRole(nodeID,  groupID,roleID);
    }
    
    
    //docRole
     public int getDocRole( long clientId, long docID, long userID)throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int res=0;
    res= getDbmanager().getDocRole(docID,userID);
    return res;
    }
     
      public int getDocRole( long clientId, long docID)throws SQLException, RemoteException{
          System.out.println("Server.getDocRole()");
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int res= getDbmanager().getDocRole(docID,client.getDbId());
    return res;
    }
    
    
    public void setDocUserRole( long clientId, long docID,  long userID, int roleID)throws SQLException, RemoteException{
        
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (!client.isAdmin()) {
        
        ACL acl=getDocACL(userId,docID);
        if (acl.getViewPermission()!=1 || acl.getPermission(11)!=1)
            throw new com.zendano.security.AccessDeniedException("setDocUserRole");
    }
    getDbmanager().setDocUserRole(docID,userID,roleID);
   
    }
    
    
    public void setDocUserRole( long clientId, long docID,  int roleID)throws SQLException, RemoteException{
        
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    
    if (!client.isAdmin()) {
        
        ACL acl=getDocACL(userId,docID);
        if (acl.getViewPermission()!=1 || acl.getPermission(11)!=1)
            throw new com.zendano.security.AccessDeniedException("setDocUserRole");
    }
    
     getDbmanager().setDocUserRole(docID,client.getDbId(),roleID);
    
    }
    
 public void setDocGroupRole( long clientId, long docID,  int groupID, int roleID)throws SQLException, RemoteException{
        
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    
    if (!client.isAdmin()) {
        
        ACL acl=getDocACL( userId, docID);
        if (acl.getViewPermission()!=1 || acl.getPermission(11)!=1)
            throw new com.zendano.security.AccessDeniedException("setDocUserRole");
    }
    
     getDbmanager().setDocGroupRole(docID,  groupID,roleID);
    
    }
 public int addGroup(long clientId, String groupName, int groupLevel)throws SQLException, RemoteException{
     int res=0;
      AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("addGroup");}
    res=getDbmanager().addGroup(groupName,groupLevel);
    
    return res;
            }
    
 public void setGroupLevel(long clientId, int groupID, int groupLevel)throws SQLException, RemoteException{
      AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("setGroupLevel");}
    getDbmanager().setGroupLevel(groupID, groupLevel);
    
      
 }
    
}
