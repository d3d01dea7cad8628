package com.zendano.inclient;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inSearchCriteria;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;
import javax.naming.NamingException;

/**
 * Client-side facade that forwards each call to getServer() along with this client's sessionID. It
 * also holds the current workflow task, the current workflow document and the workflow and
 * pending-task lists. Server results come back either as a return value or appended to a
 * caller-supplied Vector.
 */
public class inClient implements WorkFlowUser,WorkFlow2User{
    /**
     * Starts at -1 and is sent unchanged with every session-scoped server call.
     */
    private long sessionID = -1;
    private int dbId=-1;

    //workflow
    private Vector vecWorkFlow = new Vector();
    /**
     * Both current* fields may be null; the two copy methods below depend on them being set.
     */
    private WorkFlowTask currentWFTask;
    private inDocument currentWFDocument;
    /**
     * Exposed only through the getters below; hasTask does not look at it.
     */
    private Vector vecPendingTasks = new Vector();

    public WorkFlowTask getCurrentWFTask() {
        return currentWFTask;
    }


    public inDocument getCurrentWFDocument() {
        return currentWFDocument;
    }



    /**
     * Returns the live Vector, not a copy, so changes the caller makes alter this client's state.
     * getVecPendingTasks behaves the same way.
     */
    public Vector getVecWorkFlow() {
        return vecWorkFlow;
    }

    public Vector getVecPendingTasks() {
        return vecPendingTasks;
    }

    public int getDbId() {
        return dbId;
    }

    /**
     * Appends to results without clearing it, so calling twice with the same Vector duplicates the
     * entries. Unlike the other Vector-filling methods, a null results throws NullPointerException
     * directly instead of a logged RuntimeException.
     */
    public void getVecPendingTasks(Vector results) {
        results.addAll(vecPendingTasks);
    }

   public void getVecWorkFlow(Vector results){
       try{
           // A null results ends up here and leaves as a logged RuntimeException.
           results.addAll(vecWorkFlow);
       }catch(Exception ex){
           Logger.log(ex);
           throw new RuntimeException(ex);
       }
   }

   /**
    * Overwrites wft's fields with those of the current task. Throws an uncaught
    * NullPointerException when currentWFTask or wft is null.
    */
   public void getCurrentWFTask(WorkFlowTask wft){
       wft.setDocumentId(currentWFTask.getDocumentId());
       wft.setEndDate(currentWFTask.getEndDate());
       wft.setStartDate(currentWFTask.getStartDate());
       wft.setStatus(currentWFTask.getStatus());
       wft.setDocumentId(currentWFTask.getDocumentId());
       wft.setUserId(currentWFTask.getUserId());
       wft.setWorkFlowId(currentWFTask.getWorkFlowId());
       wft.setDocumentId(currentWFTask.getDocumentId());
       wft.setWorkFlowTaskId(currentWFTask.getWorkFlowTaskId());
   }
   
   /**
    * Checks only vecWorkFlow, not vecPendingTasks, and is true only when it has at least one
    * entry.
    */
   public boolean hasTask(){
       if(vecWorkFlow!=null && vecWorkFlow.size()>0)
           return true;
       else
           return false;
   }

    /**
     * Each field is copied in its own try, so a failing getter or setter skips only that field and
     * the others are still copied. Errors go to stderr through printStackTrace, not to Logger, and
     * no Exception escapes this method. If no current document is set, or doc is null, every step
     * fails and nothing is copied.
     */
    public void getCurrentWFDocument(inDocument doc){
            try{
            doc.setCreator(currentWFDocument.getCreator());
        }catch(Exception ex){
            ex.printStackTrace();
        }
            try{
         doc.setDateCreated(currentWFDocument.getDateCreated());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setDateModefied(currentWFDocument.getDateModefied());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setDeleted(currentWFDocument.isDeleted());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setDescription(currentWFDocument.getDescription());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setDocType(currentWFDocument.getDocType());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setDocTypeID(currentWFDocument.getDocTypeID());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setId(currentWFDocument.getId());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setIndices(currentWFDocument.getIndices());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setIndicesModefied(currentWFDocument.isIndicesModefied());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setIndicesValues(currentWFDocument.getIndicesValues());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setIsdeleted(currentWFDocument.isIsdeleted());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setIsopened(currentWFDocument.isIsopened());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setOpened(currentWFDocument.isOpened());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setName(currentWFDocument.getname());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setOpenedBy(currentWFDocument.getOpenedBy());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setCreator(currentWFDocument.getCreator());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setPageCount(currentWFDocument.getPageCount());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setParentID(currentWFDocument.getParentID());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setReferencedocument(currentWFDocument.getReferencedocument());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setRole(currentWFDocument.getRole());
        }catch(Exception ex){
            ex.printStackTrace();
        }
               try{
         doc.setSize(currentWFDocument.getSize());
        }catch(Exception ex){
            ex.printStackTrace();
        }
            try{
               doc.setTimeToLive(currentWFDocument.getTimeToLive());
            }catch(Exception ex){
            ex.printStackTrace();
        }
             try{
              doc.setTimeToLiveAction(currentWFDocument.getTimeToLiveAction());
            }catch(Exception ex){
            ex.printStackTrace();
        }
              try{
              doc.setTimeToLiveAction_id(currentWFDocument.getTimeToLiveAction_id());
            }catch(Exception ex){
            ex.printStackTrace();
        }
                        
    }




    ////archive+++++++++++++++++++++++++++++++++
    public inDocumentType getDocumentDocType(long docID) throws SQLException,
                                                                RemoteException,
                                                                DataBaseIsDisconnectedException {
        // The catch always rethrows, so this placeholder is never returned: the method gives back
        // either the server's result or a RuntimeException. The same holds for every default value
        // assigned before a try block in this class.
        inDocumentType res = new inDocumentType(0);
        // Any failure, including the declared SQLException, RemoteException and
        // DataBaseIsDisconnectedException, is logged and rethrown wrapped in a RuntimeException.
        // Callers that catch the declared checked types will therefore never see them; the
        // original exception is available through getCause(). Every server wrapper in this class
        // follows the same pattern.
        try {
            res = getServer().getDocumentDocType(sessionID,docID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }
    public void getDocumentDocType(inDocument document) throws SQLException,
                                                                         RemoteException,
                                                                         DataBaseIsDisconnectedException {
        try {
            // Replaces the document's type with the one the server returns for document.getID(). A
            // null document is caught here and rethrown as a RuntimeException.
            document.setDocType(getServer().getDocumentDocType(sessionID,document.getID()));
           
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
   
    public String createSearch(int pageNumber) throws SQLException,RemoteException,DataBaseIsDisconnectedException,IOException{
        String res = "";
        try{
            // Whatever string the server returns is passed through; the empty string only seeds
            // res.
            res = getServer().createSearch(sessionID, pageNumber);

        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void search(int pageNumber,inSearchCriteria sc) throws SQLException,RemoteException,DataBaseIsDisconnectedException,IOException{
        try{
            // The server receives the criteria ahead of the page number, the reverse of this
            // method's parameters.
            getServer().search(sessionID, sc,pageNumber);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void searchV4(int nodeId,
                                    int pageNumber,
                                    String where,
                                    int isdeleted) throws SQLException,
            RemoteException, DataBaseIsDisconnectedException, IOException {
        // lastVersionOnly defaults to 1 in this overload.
        searchV4(nodeId,pageNumber,where,isdeleted,1);
    }
    public void searchV4(int nodeId,
                                    int pageNumber,
                                    String where,
                                    int isdeleted,
                                    int lastVersionOnly) throws SQLException,
            RemoteException, DataBaseIsDisconnectedException, IOException {
        try {
            // The server takes where before pageNumber, the reverse of this method's parameter
            // order, so keep the mapping in step when either signature changes.
            getServer().searchV4(sessionID, nodeId,where, pageNumber,isdeleted,lastVersionOnly);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void searchwithinhitlist(int pageNumber,inSearchCriteria sc) throws SQLException,RemoteException,DataBaseIsDisconnectedException,IOException{
        try{
         getServer().searchwithinhitlist(sessionID, sc,pageNumber);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getSearchResultsFirstPage(int pageNumber,Vector results) throws SQLException,RemoteException,DataBaseIsDisconnectedException,IOException{
        try{
            // addAll appends to whatever results already holds; clear it between calls for it to
            // contain a single page.
            results.addAll(getServer().getSearchResultsFirstPage(sessionID, pageNumber));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getSearchResultsNextPage(int pageNumber,
                                         long documentID, Vector results) throws
            SQLException, RemoteException, DataBaseIsDisconnectedException,
            IOException {
        try{
            // documentID goes before pageNumber, matching the server's order rather than this
            // method's.
            results.addAll(getServer().getSearchResultsNextPage(sessionID,documentID, pageNumber));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getSearchResultsPrevPage(int pageNumber, long documentID,
                                         Vector results) throws SQLException,
            RemoteException, DataBaseIsDisconnectedException, IOException {
        try{
            results.addAll(getServer().getSearchResultsPrevPage(sessionID,documentID, pageNumber));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getSearchResultsLastPage(int pageNumber, Vector results) throws SQLException,RemoteException,DataBaseIsDisconnectedException,IOException{
        try{
            results.addAll(getServer().getSearchResultsLastPage(sessionID, pageNumber));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public boolean deleteSearch() throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        boolean res=false;
        return res;
    }
    public void getCreators(Vector results) throws RemoteException,DataBaseIsDisconnectedException,IOException,SQLException{
        try{
            results.addAll(getServer().getCreators(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public int getResCount(int pageNumber) throws SQLException,RemoteException{
        int res=0;
        try{
            res = getServer().getResCount(sessionID, pageNumber);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public String getQueueNameAsSender(String receiver) throws SQLException,RemoteException, DataBaseIsDisconnectedException{
       String res ="";
       try{
           // Reads the session through getSessionID() instead of the sessionID field, as do the
           // other queue methods below.
           res = getServer().getQueueNameAsSender(getSessionID(), receiver);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
       }
       return res;
    }
    public String getQueueNameAsReciever(String sender) throws SQLException,RemoteException, DataBaseIsDisconnectedException{
       String res ="";
       try{
           res = getServer().getQueueNameAsReciever(getSessionID(), sender);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
       }
       return res;
    }
    public void getSenderQueuesAndReceivers(Vector results) throws SQLException,RemoteException, DataBaseIsDisconnectedException{
       try{
            results.addAll(getServer().getSenderQueuesAndReceivers(getSessionID()));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
       }
    }
     public void getReceiverQueuesAndSenders(Vector results) throws SQLException,RemoteException, DataBaseIsDisconnectedException{
       try{
            results.addAll(getServer().getReceiverQueuesAndSenders(getSessionID()));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
       }
    }

    //--------------------------------------------------------------------------

    public boolean serverIsReady() throws RemoteException {
        boolean res=false;
        try{
        // One of the two calls here sent without sessionID; searchForUsers is the other.
        res = getServer().serverIsReady();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
       }
        return res;
    }
    public void searchForUsers(Vector results) throws RemoteException,NamingException {
        try{
           results.addAll(getServer().searchForUsers());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int getNodeRole(int nodeID,long userID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res =getServer().getNodeRole(sessionID, nodeID, userID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }
    public int getNodeRole(int nodeID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res=getServer().getNodeRole(sessionID, nodeID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getGroupRole(int groupID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res=getServer().getGroupRole(sessionID, groupID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getUserRole(long userID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res=getServer().getUserRole(sessionID, userID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getUserRole() throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res=getServer().getUserRole(sessionID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int createRole(int role,String rolename) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res=getServer().createRole(sessionID,role,rolename);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void deleteRole(int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().deleteRole(sessionID,roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void bindUserRole(long userID,int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().bindUserRole(sessionID, userID, roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void bindUserRole(int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().bindUserRole(sessionID,roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void bindGroupRole(int groupID,int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().bindGroupRole(sessionID, groupID, roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void setNodeUserRole(int nodeID,long userID,int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().setNodeUserRole(sessionID, nodeID,userID, roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void setNodeGroupRole(int nodeID,int groupID,int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().setNodeGroupRole(sessionID, nodeID,groupID, roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

     public int getDocRole(long docID,long userID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res =getServer().getDocRole(sessionID, docID, userID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }
    public int getDocRole(long docID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res = 0;
        try{
            res=getServer().getDocRole(sessionID, docID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void setDocUserRole(long  docID,long userID,int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().setDocUserRole(sessionID, docID,userID, roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void setDocUserRole(long  docID,int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().setDocUserRole(sessionID, docID, roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void setDocGroupRole(long docID,int groupID,int roleID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            getServer().setDocGroupRole(sessionID, docID,groupID, roleID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    //--------------------------------------------------------------------------
    public int addGroup(String groupName, int groupLevel) throws SQLException,RemoteException,DataBaseIsDisconnectedException {
        int res=0;
        try{
            res=getServer().addGroup(sessionID, groupName, groupLevel);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

   public void setGroupLevel(int groupID,int groupLevel) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
       try{
           getServer().setGroupLevel(sessionID, groupID, groupLevel);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
       }
   }

    public GroupInfo getGroupInfo(int groupID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        GroupInfo res = new GroupInfo();
        try{
            res=getServer().getGroupInfo(sessionID, groupID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public UserInfo getUserInfo(long userID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        UserInfo res = new UserInfo();
        try{
            res=getServer().getUserInfo(sessionID, userID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getUserGroupLevel(long userID) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        int res =0;
        try{
            res=getServer().getUserGroupLevel(sessionID, userID);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }
    public void getGroups(Vector results) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getGroups(sessionID));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    
    
    public void getUsers(Vector results) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getUsers(sessionID));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getUserGroups(int userID, Vector results) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getUserGroups(sessionID, userID));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getUserGroups(Vector results) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getUserGroups(sessionID));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getGroupUsers(int groupID, Vector results) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getGroupUsers(sessionID, groupID));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getRoles(Vector results) throws RemoteException,SQLException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getRoles(sessionID));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    //--------------------------------------------------------------------------
    public void getStorageInfo(long docId,Vector results)throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getStorageInfo(sessionID, docId));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getStorageDetail(long storageId,Vector results)throws SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
            results.addAll(getServer().getStorageDetail(sessionID, storageId));
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

}
