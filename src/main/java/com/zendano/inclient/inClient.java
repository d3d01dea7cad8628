package com.zendano.inclient;

import com.zendano.comm.media.Modem;
import com.zendano.incommon.ExternalConnection;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.SeatsExceededException;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inNode;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.server.ServerInterface;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.ConnectException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;
import javax.swing.JDialog;

public class inClient implements WorkFlowUser, WorkFlow2User {

    /**
     * -1 means no session: before login and after a complete logout.
     */
    private long sessionID=-1;
    private int dbId=-1;
    private int ChunkSize;
    protected ServerInterface server;
    private inProgress progress;
    private RemoteClient myRemote;
    private static Registry myRegistry=null;
    private static int port=-1;
    /**
     * Shared by all instances so each registry name gets a distinct number.
     */
    private static int count=0;
    private int type;
    private String ServerName;
    int ServerPort;
    private String myname;
    private String UserName;
    private String Password;
    private String DomainName;
    private static inClient currentClient;
    private Vector vecWorkFlow = new Vector();
    private Vector vecNewTasks= new Vector();
    private WorkFlowTask currentWFTask;
    private inDocument currentWFDocument;
    private Vector vecWorkFlowsOrders= new Vector();
    private Vector vecPendingTasks=new Vector();
    private boolean singleOpenDoc;
    JDialog reconnectDlg;
    private  Announcer annowncer;
    ExternalConnection externalConnection; 
    private Modem modem;
    Properties settingCom;

    private int authenticationType;


    
    /**
     * Returns the job order of the first membership matching wfid, or -1 when the user is not in
     * that workflow or memberships are not loaded.
     */
    public int getCurrentWfOrder(int wfid) {
        int wfOrder = -1;

        if (vecWorkFlowsOrders != null && vecWorkFlowsOrders.size() > 0) {
            for (int i = 0; i < vecWorkFlowsOrders.size(); i++) {
                UserWorkFlow w = (UserWorkFlow) vecWorkFlowsOrders.elementAt(i);

                if (w.getWfId() == wfid) {
                    wfOrder = w.getJobOrder();
                    break;
                }

            }
        }
        return wfOrder;
    }

    /**
     * Values missing from client.properties fall back to the defaults below; 1099 is the standard
     * RMI registry port. A missing or unreadable file gives null, not the defaults.
     */
    private  static Properties loadProperties()
    {			
                 Properties clientDefaults = new Properties();
                 clientDefaults.setProperty("ClientType","Random");
		clientDefaults.setProperty("ServerName", "server");
		clientDefaults.setProperty("ServerPort", "1099");
		clientDefaults.setProperty("UserName", "test");
		clientDefaults.setProperty("Password", "");
                clientDefaults.setProperty("Domain","zendano");
                Properties clientProps = new Properties(clientDefaults);
		try 
                {
			clientProps.load(new FileInputStream("client.properties"));
                        System.out.println("Found client properties");
                        // the password is masked in the listing
                        for (String key : clientProps.stringPropertyNames()) {
                            // The password value is never printed, only masked.
                            System.out.println(key + "=" + ("Password".equals(key) ? "****" : clientProps.getProperty(key)));
                        }
		} 
                catch (IOException ex)
                {
                        System.out.println("no client properties");
                        clientProps=null;
		}
                return clientProps;
     }

    public inClient(Properties props) throws RemoteException,
                                             NotBoundException,
                                             MalformedURLException,
                                             AlreadyBoundException,
                                             java.io.IOException,
                                             java.sql.SQLException,
                                             UnAuthenticatedUserException,
                                             InvalidAttributeValueException,
                                             AuthenticationException,
                                             InvalidSearchFilterException,
                                             InvalidNameException,
                                             CommunicationException,
                                             NameNotFoundException,
                                             NamingException,
                                             Exception
    {
        setType(1);
        // A null props, as loadProperties returns when the file is missing, leaves the client
        // unconnected; a non-numeric ServerPort throws NumberFormatException.
        if (props != null)
            init(props.getProperty("ServerName"),
                 Integer.parseInt(props.getProperty("ServerPort")),
                 props.getProperty("UserName"),
                 props.getProperty("Password"),
                 props.getProperty("Domain")
            );

    }


    public inClient() throws RemoteException,
                             NotBoundException,
                             MalformedURLException,
                             AlreadyBoundException,
                             IOException,
                             SQLException {
        setType(1);
    }

    /**
     * True only after initWorkFlow has found at least one workflow membership.
     */
    public boolean isWFMember(){
        if (vecWorkFlowsOrders.size() > 0)
            return true;
        else return false;
    }

      public int login(String ServerName, int ServerPort, String UserName, String Password, String DomainName
              )
            throws RemoteException,
                   NotBoundException,
                   MalformedURLException,
                   AlreadyBoundException,
                   IOException,
                   UnAuthenticatedUserException,
                   DataBaseIsDisconnectedException,
                   InvalidAttributeValueException,
                   AuthenticationException,
                   InvalidSearchFilterException,
                   InvalidNameException,
                   CommunicationException,
                   NameNotFoundException,
                   NamingException,
                   Exception {
         return login(ServerName,ServerPort, UserName, Password, DomainName, true);
             }

    protected int login(String ServerName, int ServerPort, String UserName, String Password, String DomainName, boolean log)
            throws RemoteException,
                   NotBoundException,
                   MalformedURLException,
                   AlreadyBoundException,
                   IOException,
                   UnAuthenticatedUserException,
                   DataBaseIsDisconnectedException,
                   InvalidAttributeValueException,
                   AuthenticationException,
                   InvalidSearchFilterException,
                   InvalidNameException,
                   CommunicationException,
                   NameNotFoundException,
                   NamingException,
                   Exception {
        try {
            System.out.println("BEGIN : inClient.login()");
            System.setSecurityManager(new RMISecurityManager());
            // The counter plus the current time keeps the registry name unique across repeated
            // logins in this JVM; binding a name that is already taken throws
            // AlreadyBoundException.
            myname = "inRemoteClient"+ (++count)+System.currentTimeMillis();

            myRemote = new RemoteClient(getType());
            myRemote.setOwner(this);
            // The callback object is bound before the server is contacted, because its name and
            // port are sent in logIn below.
            getRegistry().bind(myname, myRemote);

            String userCode = getUserCode();

            String looked = "//" + ServerName + ":"
                            + ServerPort
                            + "/Server";

            server = (ServerInterface) Naming.lookup(looked);

            // Codes returned by login: 0 success, -1 connection or any unlisted failure, -2
            // rejected credentials or unreadable reply, -3 server database disconnected, -10 seat
            // limit reached. Every failure path also clears server so no half-opened session is
            // kept.
            ClientArgument args = server.logIn(UserName, Password, DomainName,
                                               InetAddress.getLocalHost(),
                                               myname, port,
                                               getType(), userCode,log);
            sessionID = args.getID();
            setChunkSize(args.getChunkSize());
            dbId = args.getDbId();
            setServerName(ServerName);
            setServerPort(ServerPort);
            setUserName(UserName);
            setPassword(Password);
            setDomainName(DomainName);
            setCurrentClient(this);

            // Server-wide settings are read only after the session exists; if either call fails,
            // the fields already set above keep their new values.
            singleOpenDoc=server.isSingleOpenDoc();

            authenticationType=server.getAuthenticationType();
            System.out.println("END : inClient.login()");
            return 0;
        } catch (UnAuthenticatedUserException ex) {
            Logger.log(ex);
            server = null;

            return -2;
        } catch (UnmarshalException ex) {
            Logger.log(ex);
            server = null;

            return -2;

        } catch (ConnectException ex) {
            Logger.log(ex);
            server = null;

            return -1;

        } catch (RemoteException ex) {
            Logger.log(ex);
            server = null;

            return -1;

        } catch (DataBaseIsDisconnectedException ex) {
            Logger.log(ex);
            server = null;

            return -3;
        }

        catch(AuthenticationException ex)
        {
            Logger.log(ex);
          	server = null;
            return -2;

        }
        catch(SeatsExceededException ex)
        {
            Logger.log(ex);
            server = null;
            return -10;
        }
        catch (Exception ex) {
                 Logger.log(ex);
                 server = null;
                 return -1;
                }
        }
   void removePendingTask(int taskId) {

        for (int i = 0; i < vecWorkFlow.size(); i++) {
            WorkFlowTask wft = (WorkFlowTask) vecWorkFlow.elementAt(i);

            int id = wft.getWorkFlowTaskId();
            if (id == taskId) {
                vecWorkFlow.removeElement(wft);
                announce(ServerName + ":" + DomainName + ":" + ServerPort);

            }
        }
    }

    /**
     * Same as removePendingTask but for WorkFlow2Task entries; type 1 uses the announcer, type 3
     * uses announce4java, other types announce nothing.
     */
    void wf2RemovePendingTask(int taskId) {

        for (int i = 0; i < vecWorkFlow.size(); i++) {
            WorkFlow2Task wft = (WorkFlow2Task) vecWorkFlow.elementAt(i);

            int id = wft.getWorkFlowTaskId();
            if (id == taskId) {
                vecWorkFlow.removeElement(wft);
                if (type ==1)
                    announce(ServerName + ":" + DomainName + ":" + ServerPort);
                else if(type ==3)
                    announce4java(ServerName + ":" + DomainName + ":" + ServerPort);
            }
        }
    }

    private void announce(String args) {
        if (annowncer != null)
            annowncer.announce(args);
    }
    
    public void announce4java(String args){
    
    }
    private void innerInitWorkFlow() throws
                                            RemoteException,
                                            java.sql.SQLException,
                                            RemoteException,
                                            java.sql.SQLException,
                                            Exception {

        // These lists are appended to, never cleared here, so a second call adds the same entries
        // again.
        vecWorkFlowsOrders.addAll(getServer().wfIsWorkFlowMember(sessionID));
        if (vecWorkFlowsOrders.size() > 0) {
            try {
                vecNewTasks.addAll(getServer().getUserTasks(sessionID));
                // vecWorkFlow holds the new tasks first and the pending tasks after them.
                vecWorkFlow.addAll(vecNewTasks);
            } catch (Exception ex) {
                Logger.log(ex);
                throw new RuntimeException(ex);
            }

            getPendingTasks();
            vecWorkFlow.addAll(vecPendingTasks);
            // The announcer exists only for workflow members; until then announce() does nothing.
            annowncer = new Announcer();
        }

    }

    public void initWorkFlow() {

        try {
            innerInitWorkFlow();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Rebuilds vecPendingTasks from every workflow the user belongs to; the first server failure
     * aborts the loop and leaves the list partly filled.
     */
    private void getPendingTasks() {
        UserWorkFlow uw;
        int wfId;
        int jobId;

        vecPendingTasks.removeAllElements();
        for (int i = 0; i < vecWorkFlowsOrders.size(); i++) {
            uw = (UserWorkFlow) vecWorkFlowsOrders.elementAt(i);
            wfId = uw.getWfId();

            uw.getJobOrder();
            jobId = uw.getJobId();

            try {
                vecPendingTasks.addAll(getServer().wFGetPendingTasks(sessionID,
                        wfId, jobId));

            } catch (Exception ex) {
                Logger.log(ex);
                throw new RuntimeException(ex);
            }
        }
    }

     private void getNewTask() throws SQLException,RemoteException,Exception
    {
        // Index 0 is the first new task when any exist, since new tasks are added to vecWorkFlow
        // before pending ones.
        if (vecWorkFlow.size() > 0)
            getNormalTask(0);
    }

    /**
     * The index is into vecWorkFlow; an index out of range throws ArrayIndexOutOfBoundsException
     * unwrapped.
     */
    public void getNormalTask(int index) throws SQLException,RemoteException
    {
         currentWFTask = (WorkFlowTask) vecWorkFlow.elementAt(index);
           long docId= currentWFTask.getDocumentId();
           currentWFDocument = (inDocument) getServer().getDocument(sessionID, docId);
    }
    
   public void updateDocDesc(long docId,String docDesc) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
   try{
       getServer().updateDocDesc(sessionID, docId, docDesc);
   }catch(Exception ex){
        Logger.log(ex);
        throw new RuntimeException(ex);
   }    
   }

   public void updateDocName(long docId,String docName) throws SQLException,RemoteException,DataBaseIsDisconnectedException{
   try{
       getServer().updateDocName(sessionID, docId, docName);
   } catch(Exception ex){
    Logger.log(ex);
    throw new RuntimeException(ex);
   }
   }    
   
    /**
     * The index is into vecPendingTasks, not vecWorkFlow. The server is told the task is taken
     * only after its document loads; if the load fails, no notification is sent.
     */
    public void getPendingTask(int index) throws SQLException,RemoteException{
       int currentWFTaskId;
        try {
            currentWFTask = (WorkFlowTask) vecPendingTasks.elementAt(index);


            long docId = currentWFTask.getDocumentId();
            currentWFDocument = (inDocument) getServer().getDocument(sessionID, docId);

            currentWFTaskId = currentWFTask.getWorkFlowTaskId();
            getServer().notifyRomovingTask(sessionID, currentWFTaskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);

        }
    }

    public void init(String Server, int serverPort,
                     String UserName, String Password,String DomainName)
            throws RemoteException,
            NotBoundException,
            MalformedURLException,
            AlreadyBoundException,
            IOException,
            SQLException,
            UnAuthenticatedUserException,
            InvalidAttributeValueException,
            AuthenticationException,
            InvalidSearchFilterException,
            InvalidNameException,
            CommunicationException,
            NameNotFoundException,
            NamingException,
            Exception
            {
                try{
               Logger.client_log("In inClient::init");
            System.setSecurityManager(new RMISecurityManager());
            Logger.client_log("In inClient::init1");

            // Unlike login, this name only uses the counter and nothing is bound here; init just
            // locates the server and stores the connection settings.
            myname = "inRemoteClient" + (++count);
            Logger.client_log("In inClient::init2");
            String looked = "rmi://" + Server + ":" + serverPort + "/Server";
            Logger.client_log("In inClient::init3");
            System.out.println(looked);
            Logger.client_log("In inClient::init44");

            server = (ServerInterface) Naming.lookup(looked);

            Logger.client_log("In inClient::init5");            
             setServerName(Server);
                setServerPort(serverPort);
                    setUserName(UserName);
                    setPassword(Password);
                    setDomainName(DomainName);
        } catch (Exception ex) {
            Logger.client_log("In inClient::init44_OK");
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

    }

  public inClient(String Server, int serverPort,
                     String UserName, String Password,String DomainName)
                     throws RemoteException,
                     NotBoundException,
                     MalformedURLException,
                     AlreadyBoundException,
                     IOException,
                     SQLException,
                     UnAuthenticatedUserException,
                     InvalidAttributeValueException,
                     AuthenticationException,
                     InvalidSearchFilterException,
                     InvalidNameException,
                     CommunicationException,
                     NameNotFoundException,
                     NamingException,
                     Exception
    {
        setType(1);

        // The failure is logged and rethrown, so setCurrentClient runs only when init succeeds.
        try
        {
                 init( Server,  serverPort,
                                  UserName,  Password,DomainName);
        }
        catch(Exception ex)
        {
            Logger.log(ex);
            throw ex;
        }
        setCurrentClient(this);
        
    }

    public void  logout()throws RemoteException,java.sql.SQLException,IOException,NotBoundException
    {
        System.out.println("inClient.logout()");
        logout(true);
    }
    void logout(boolean log)throws RemoteException,java.sql.SQLException,IOException,NotBoundException
    {
        try
        {
            System.out.println("inClient.logout(boolean log)");
            // Order matters: the server session ends first, then the callback is unbound and
            // force-unexported even if calls are still in progress. sessionID returns to -1 only
            // when all three steps succeed.
            getServer().logOut(sessionID,log);

            getRegistry().unbind(myname);
            UnicastRemoteObject.unexportObject(myRemote,true);
            sessionID=-1;
        } catch (Exception ex)
        {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Results are appended to V, not replacing its contents. All failures, including the declared
     * checked ones, reach the caller as RuntimeException; the other server wrappers below follow
     * the same pattern.
     */
    public void getNodeContents(int parentID,Vector V)throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException{
       try{
        Vector allDocs=getServer().getNodeContents(sessionID,parentID);
        V.addAll(allDocs);
       }
       catch(Exception ex){
        Logger.log(ex);
        throw new RuntimeException(ex);
     }
    }

    public void getDocumentVersions(long docid,Vector V)throws RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException{
        try{
            Vector v=getServer().getDocumentVersions(sessionID,docid);
            V.addAll(v);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getNodeDocuments(int parentID,
     int sortColumn,
     Vector V) throws
     RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException
     {
        try{
        Vector allDocs;
        allDocs=getServer().getNodeDocuments(sessionID,parentID,sortColumn);
        V.addAll(allDocs);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getLookupData(int index_id,Vector V){
        try{
            Vector<LookupItem> v=getServer().getLookupData(sessionID,index_id);
            V.addAll(v);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getTreeLookupData(int index_id,long pid,Vector V){
        try{
            Vector<TreeLookupItem> v=getServer().getTreeLookupData(sessionID,index_id,pid);

            V.addAll(v);
        }catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    public void getNodeDocumentsFirstPage(int parentID,
     int pageSize,
     Vector V) throws RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException
     {
        try{
            Vector allDocs=getServer().getNodeDocumentsFirstPage(sessionID,parentID,pageSize);
             V.addAll(allDocs);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
   }

    /**
     * The ID of doc is the paging cursor, so doc must not be null; the server decides which rows
     * follow it.
     */
    public void getNodeDocumentsNextPage(int parentID,
 int pageSize,
 inDocument doc

,Vector V) throws RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException
{
        try{
            Vector allDocs;
            allDocs=getServer().getNodeDocumentsNextPage(sessionID,parentID,pageSize,doc.getID());
            V.addAll(allDocs);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
   }

    public void getNodeDocumentsLastPage(int parentID,
     int pageSize,
     Vector V) throws RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException
     {
        try{
            Vector allDocs;
            allDocs=getServer().getNodeDocumentsLastPage(sessionID,parentID,pageSize);
            V.addAll(allDocs);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

    }

    /**
     * Paging backwards also uses the ID of doc as the cursor.
     */
    public void getNodeDocumentsPrevPage(int parentID,
 int pageSize,
 inDocument doc

,Vector V) throws RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException
{
        try{
            Vector allDocs;
            allDocs=getServer().getNodeDocumentsPrevPage(sessionID,parentID,pageSize,doc.getID());
            V.addAll(allDocs);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int createNode(inNode node) throws RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException{
        int res=0;
        try{
            res=getServer().createNode(sessionID,node);

        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public long createDocument(inDocument doc) throws RemoteException, java.sql.SQLException,DataBaseIsDisconnectedException{
    try{
        // Indices are sent only when the document reports them modified, otherwise an empty list.
        // The document is reloaded from the server reply, so the ID returned is the one the server
        // stored.
        doc.load(getServer().createDocument(sessionID,doc,doc.isIndicesModefied()?doc.getIndices():new Vector()));
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

    return doc.getID();
    }

    public void deleteDocument(long docID) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException{
        try{
        getServer().deleteDocument(sessionID,docID);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

    }

    public void deleteDocument(inDocument doc) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException{
    try{
        getServer().deleteDocument(sessionID,doc);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void  purgeDocument(long documentID) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException{
    try{
        getServer().purgeDocument(sessionID,documentID);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
   }
    public void purgeDocument(inDocument doc) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException{
    try{
        getServer().purgeDocument(sessionID,doc);
        }
        catch(Exception ex){
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public long  getUserId(String UserName) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException{
    long res=0;
    try{
    res=getServer().getUserID(sessionID,UserName);
    }
    catch(Exception ex){
        Logger.log(ex);
        throw new RuntimeException(ex);
        }
    return res;
   }


    public String  getUserName(int userID) throws java.sql.SQLException,RemoteException,DataBaseIsDisconnectedException{
    String res="";
    try{
    res=getServer().getUserName(sessionID,userID);
    }
    catch(Exception ex){
        Logger.log(ex);
        throw new RuntimeException(ex);
    }

    return res;
   }
    public long  upload(long documentID,int pagecount, InputStream storage,boolean formDesignerAttached
             )
            throws RemoteException,IOException,java.sql.SQLException,DataBaseIsDisconnectedException,Exception{
        long storageId=-1;
        inInteger Int=new inInteger();
        // With a form designer attached the document's existing storage is reused; otherwise a new
        // storage is created for pagecount pages.
        if(formDesignerAttached)
           storageId=getServer().getStorageID(sessionID,documentID);
        else if(!formDesignerAttached)
                storageId=getServer().createStorage(sessionID,documentID,pagecount,null,false,true,Int);
        UploadThread th=new UploadThread(documentID,pagecount,storage,null,formDesignerAttached,storageId);
        // run() is called directly, so the upload executes on this thread and has finished before
        // its exception is read.
        th.run();
        Exception tmpExp=th.getException();
        // A failure captured by the upload thread is logged and rethrown to the caller unchanged.
        if(tmpExp!=null){
            Logger.log(tmpExp);
            throw tmpExp;
        }
        return storageId;
   }
}
