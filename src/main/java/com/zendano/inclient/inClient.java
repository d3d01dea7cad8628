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
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.utilities.NetUtilities;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.rmi.registry.LocateRegistry;
import java.sql.Blob;
import security.BytesEncryptor;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inSearchCriteria;
import com.zendano.incommon.DocsLink;
import com.zendano.incommon.inPage;
import com.zendano.inclient.util.RemoteUtil;
import com.zendano.incommon.NodeCouple;
import com.zendano.html.DocumentToHtmlConverter;
import com.zendano.incommon.ArchObject;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.Module;
import com.zendano.incommon.ModuleDocType;
import com.zendano.utilities.IOFile;
import com.zendano.utilities.StringUtilities;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import com.zendano.incommon.WF2JobIndex;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.xml.saver.DocumentSaver;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.TransformerException;
import com.zendano.html.Publisher;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import java.util.Hashtable;
import javax.swing.JOptionPane;
import com.zendano.security.ACL;
import com.zendano.security.AclEntry;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Enumeration;
import javax.swing.JLabel;
import javax.swing.JPanel;
import security.fileEncryptor;

public class inClient implements WorkFlowUser, WorkFlow2User {
    private long sessionID = -1L;
    /**
     * Starts at -1; getUsers_V4 sends this instead of sessionID.
     */
    private int dbId = -1;
  
    private int ChunkSize ;
    protected ServerInterface server;
    private inProgress progress;
    private RemoteClient myRemote;
    private static Registry myRegistry=null;
    private static int port = -1;
    /**
     * Shared by all instances so each registry name gets a distinct number.
     */
    private static int count=0;
    private int type;
    private String ServerName;
    int ServerPort;
    private String myname;
    private String UserName, Password;
    private String DomainName;
    private static inClient currentClient;
    private Vector vecWorkFlow = new Vector();
    private Vector vecNewTasks= new Vector();
    private WorkFlowTask currentWFTask;
    private inDocument currentWFDocument;
	private Vector vecWorkFlowsOrders = new Vector();
    /**
     * Exposed only through the getters below; hasTask does not look at it.
     */
    private Vector vecPendingTasks = new Vector();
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
			FileInputStream in = new FileInputStream("client.properties");
			try {
			    clientProps.load(in);
			} finally {
			    in.close();
			}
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

    /** The callback object that log-in binds and hands to the server. */
    RemoteClient newRemote() throws RemoteException {
        return new RemoteClient(getType());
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
        boolean loggedIn = false;
        RemoteClient created = null;
        try {
            System.out.println("BEGIN : inClient.login()");
            System.setSecurityManager(new RMISecurityManager());
            // The counter plus the current time keeps the registry name unique across repeated
            // logins in this JVM; binding a name that is already taken throws
            // AlreadyBoundException.
            myname = "inRemoteClient"+ (++count)+System.currentTimeMillis();

            myRemote = newRemote();
            created = myRemote;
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
            loggedIn = true;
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
        finally {
            if (!loggedIn && created != null) {
                try {
                    getRegistry().unbind(myname);
                } catch (Exception ex) {
                    Logger.log(ex);
                }
                try {
                    UnicastRemoteObject.unexportObject(created, true);
                } catch (Exception ex) {
                    Logger.log(ex);
                }
            }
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

    private class UploadThread extends Thread {
        private long documentID;
        int pageCount;
        InputStream storage;
        Exception uploadException = null;
        String fileId;
        long storageId;
        boolean formDesignerAttached;

        public UploadThread(long documentID, int pagecount, InputStream storage, String fileId
                , boolean formDesignerAttached, long sId) {
            this.documentID = documentID;
            this.pageCount = pagecount;
            this.storage = storage;
            this.fileId = fileId;
            this.formDesignerAttached = formDesignerAttached;
            this.storageId = sId;
        }

        public void run() {
            try {
                // Takes the document lock before sending anything. If it is not granted, nothing
                // is uploaded and getException stays null.
                if (getServer().setUnReachable(sessionID, documentID)) { // try to lock this document
                    byte[] data = new byte[ChunkSize];
                    int i = 0;
                    long offset;
                    int len = -1;
                    // The total is read once up front so progress has a fixed denominator.
                    long whole = storage.available();
                    while (storage.available() > 0) {
                        len = ChunkSize;
                        len = storage.read(data);
                        // A short read is copied into an array of exactly the bytes read, so the
                        // server never gets stale bytes from the previous chunk.
                        if (len < ChunkSize) {
                            byte[] tmp = new byte[len];
                            System.arraycopy(data, 0, tmp, 0, len);
                            data = tmp;
                        }
                        // Offsets follow chunk order, e.g. with ChunkSize 32500 the third chunk (i
                        // = 2) goes to offset 65000.
                        offset = i * ChunkSize;
                        getServer().add(sessionID, storageId, offset, data);

                        if (progress != null) {
                            // Reports the end of the chunk just sent as a share of the maximum.
                            // E.g. 32500 bytes of 100000 with maximum 100 gives 32.5.
                            progress.setProgress((offset + ChunkSize) * 1.0 / (whole * 1.0) * progress.getMaximum());
                        }
                        i++;
                    }
                    storage.close();
                }
            } catch (Exception ex) {
                Logger.log(ex);
                uploadException = ex;

            }
        }

        public Exception getException() {
            return uploadException;
        }
    }


    /**
     * As in most methods here, any failure is logged and rethrown as RuntimeException. The
     * declared checked exceptions do not come from the server call.
     */
    public void setStatus(long docID, int status) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().setStatus(sessionID, docID, status);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

    }

    public int getStatus(long docID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().getStatus(sessionID, docID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    /**
     * The document's size is set from the stored size after the upload, not from the local file.
     */
    public long upload(inDocument doc, String FileName)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        long storageId = -1;
        boolean formDesignerAttached = false;
        try {
            formDesignerAttached = doc.getDocType().isIsFormDesignerAttached();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        InputStream in = new FileInputStream(FileName);
        try {
            storageId = upload(doc.getID(), doc.getPageCount(), in
                    , formDesignerAttached);
        } finally {
            in.close();
        }
        doc.setSize(getStorageSize(storageId));
        return storageId;
    }

    public long download(inDocument document, String fileName)
            throws IOException, SQLException, RemoteException, DataBaseIsDisconnectedException, Exception {
        return download(document, fileName, true);
    }

    /**
     * Copies the server's metadata into the document before the transfer. Size is read afterwards
     * from the storage the transfer used.
     */
    long download(inDocument document, String fileName, boolean declareOpened)
            throws IOException, SQLException, RemoteException,
            DataBaseIsDisconnectedException, Exception {
        long storageId = -1;
        DocInfo docInfo = getDocumentInfo(document.getID());
        document.setCreator(docInfo.getCreatorId());
        document.setDateCreated(docInfo.getCreationDate());
        document.setDateModefied(docInfo.getModificationDate());
        document.setDescription(docInfo.getDescription());
        document.setDocType(docInfo.getDocTypeId());
        document.getDocType().setName(docInfo.getDocTypeName());
        document.setName(docInfo.getDocName());
        document.setPageCount(docInfo.getPages());
        document.setRole(docInfo.getRole());
        document.setFolderPath(docInfo.getFolderPath());
        document.setIsCompressed(docInfo.getIsCopresssed() == 1);
        document.setIsEncrypted(docInfo.getIsEncrypted() == 1);
        document.setSaveMethod(docInfo.getSaveMethod());
        document.setPhysicalPath(docInfo.getPhysicalPath());
        // History is recorded before the transfer, so it is recorded even if the download then
        // fails.
        addToHistory(document.getId());
        OutputStream out = new FileOutputStream(fileName);
        try {
            storageId = download(document.getID(), out, declareOpened);
        } finally {
            out.close();
        }
        long size = getStorageSize(storageId);
        document.setSize(size);
        return storageId;
    }

    /**
     * Uses the given storageId rather than looking one up, and reads the size before the transfer.
     */
    void download(inDocument document, String fileName, long storageId, boolean declareOpened)
            throws IOException, SQLException, RemoteException,
            DataBaseIsDisconnectedException, Exception {

        DocInfo docInfo = getDocumentInfo(document.getID());
        document.setCreator(docInfo.getCreatorId());
        document.setDateCreated(docInfo.getCreationDate());
        document.setDateModefied(docInfo.getModificationDate());
        document.setDescription(docInfo.getDescription());
        document.setDocType(docInfo.getDocTypeId());
        document.getDocType().setName(docInfo.getDocTypeName());
        document.setName(docInfo.getDocName());
        document.setPageCount(docInfo.getPages());
        document.setRole(docInfo.getRole());
        long size = getStorageSize(storageId);
        document.setSize(size);
        document.setIsCompressed(docInfo.getIsCopresssed() == 1);
        document.setIsEncrypted(docInfo.getIsEncrypted() == 1);
        document.setSaveMethod(docInfo.getSaveMethod());
        document.setPhysicalPath(docInfo.getPhysicalPath());
        download(document.getID(), new FileOutputStream(fileName), storageId, declareOpened);
    }

    /**
     * Returns the storage id looked up on the server, so callers can read its size.
     */
    long download(long documentID, OutputStream out, boolean declareOpened)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        long storageID = -1;

        // A document locked by another session is refused before any storage lookup or download
        // logging.
        if (getServer().isUnReachable(sessionID, documentID)) {
            throw new SQLException("Document is locked for another user");
        }
        storageID = getServer().getStorageID(sessionID, documentID);
        String fileId = getServer().getFileId(sessionID, storageID);
        downloadThread th = new downloadThread(documentID, storageID, fileId, out, singleOpenDoc, declareOpened);
        // run() is called directly, so the transfer runs on the calling thread and getException is
        // already set when it returns.
        th.run();
        Exception tmpExp = th.getException();
        if (tmpExp != null) {
            Logger.log(tmpExp);
            throw tmpExp;
        }
        return storageID;
    }

    void download(long documentID, OutputStream out, long storageId, boolean declareOpened)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        if (getServer().isUnReachable(sessionID, documentID)) {
            throw new SQLException("Document is locked for another user");
        }
        String fileId = getServer().getFileId(sessionID, storageId);
        downloadThread th = new downloadThread(documentID, storageId, fileId, out, singleOpenDoc, declareOpened);
        th.run();
        Exception tmpExp = th.getException();
        if (tmpExp != null) {
            Logger.log(tmpExp);
            throw tmpExp;
        }
    }

    /**
     * Returns the server's page count, not a storage id; the size goes back through Size.
     * declareOpened is always false here.
     */
    public long download(long documentID, long storageId, String fileName, inInteger Size)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        String fileId;
        int pagesCount = -1;
        fileId = getServer().getFileId(sessionID, storageId);
        pagesCount = getServer().getPagesCount(sessionID, storageId);
        FileOutputStream out = new FileOutputStream(fileName);
        long size = getStorageSize(storageId);
        Size.setValue(size);
        downloadThread th = new downloadThread(documentID, storageId, fileId, out, singleOpenDoc, false);
        th.run();
        Exception tmpExp = th.getException();
        if (tmpExp != null) {
            Logger.log(tmpExp);
            throw tmpExp;
        }
        return pagesCount;
    }

    private class downloadThread extends Thread {
        long storageID;
        String fileID;
        long documentID;
        OutputStream storage;
        Exception downloadException = null;
        private boolean singleOpenDoc;
        private boolean declareOpened;

        public downloadThread(long documentID, long storageID, String fileID, OutputStream storage, boolean singleOpenDoc
                , boolean declareOpened) {
            this.documentID = documentID;
            this.storageID = storageID;
            this.fileID = fileID;
            this.storage = storage;
            this.singleOpenDoc = singleOpenDoc;
            this.declareOpened = declareOpened;
        }

        public void run() {
            try {
                // The log entry is opened before any data moves. It is closed by logDownloadDone
                // only after the stream is closed, so a failed transfer leaves it open.
                int logId = getServer().logDownload(sessionID, documentID + ": " + storageID);
                byte[] data = null;
                // Short-circuits: with no storage, setReadOnly is not called and nothing is
                // written. The stream is still closed and the download still logged as done, so
                // the target file ends up empty.
                if (getServer().hasStorage(sessionID, documentID) && // make sure document has storage
                        getServer().setReadOnly(sessionID, documentID))
                {
                    if ((fileID != null) && (!fileID.equals(""))) {
                        if (getServer().isDataEncrypted(fileID)) {
                            int i = 0;
                            BytesEncryptor strEnc = new BytesEncryptor("<encryption-key>");
                            data = null;
                            // Encrypted content is fetched by chunk number passed as text ("0",
                            // "1", ...). Each chunk is decrypted on its own before writing, until
                            // the server returns null.
                            while ((data = getServer().getFileContent(fileID, i + "")) != null) {
                                data = strEnc.decrypt(data);
                                storage.write(data);
                                i++;
                            }
                        } else {
                            int i = 0;
                            while ((data = getServer().downloadChunk(fileID, ChunkSize, i * ChunkSize)) != null) {

                                // A full chunk means more may follow. A shorter chunk is the tail
                                // and is written after the loop. If null ends the loop, there is
                                // nothing left to write.
                                if (data.length == ChunkSize) {
                                    storage.write(data);
                                    i++;
                                } else {
                                    break;
                                }
                            }
                            if (data != null)
                                storage.write(data);
                        }
                    } else {
                        // no file id: read the chunks from the storage
                        for (long i = 0; (data = getServer().getChunk(sessionID, storageID, i * ChunkSize, ChunkSize)) !=
                                null; i++) // get the chunks
                        {
                            if (data == null)
                                break;
                            // Same end rule as the fileId branch: only a chunk exactly ChunkSize
                            // long lets the loop ask for the next offset.
                            if (data.length == ChunkSize) {
                                storage.write(data);
                                continue;
                            } else {
                                break;
                            }
                        }
                        if (data != null)
                            storage.write(data);
                    }
                }
                storage.close();

                getServer().logDownloadDone(sessionID, documentID, logId, declareOpened);

            } catch (Exception ex) {
                downloadException = ex;
                Logger.log(ex);
            }
        }

        public Exception getException() {
            return downloadException;
        }
    }

    public void download(long documentID, String fileName)
            throws IOException, SQLException, RemoteException, DataBaseIsDisconnectedException, Exception {
        download(documentID, new FileOutputStream(fileName), true);
    }

    public void test() throws SQLException, RemoteException, IOException {
        try {
            download(353, "oo.mp3");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void getDocTypeIndices(int docType, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        getDocTypeIndices(docType, v, false);
    }

    protected void getDocTypeIndices(int docType, Vector V, boolean isAdminTool)
            throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocTypeIndices(sessionID, docType, isAdminTool));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteDocumentTypeIndex(int docTypeID, long indexID, int dtUsed) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteDocumentTypeIndex(sessionID, docTypeID, indexID, dtUsed);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocTypeIndices(inDocumentType dt) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        // The fill methods append with addAll, so the list is emptied or created first to avoid
        // duplicates across calls.
        if (dt.indices == null) dt.indices = new Vector();
        else
            dt.indices.removeAllElements();
        getDocTypeIndices(dt.getId(), dt.indices);
    }

    public void getDocTypeIndices(inDocumentType dt, boolean log) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        if (dt.indices == null) dt.indices = new Vector();
        else
            dt.indices.removeAllElements();
        // log is passed through as the isAdminTool argument.
        getDocTypeIndices(dt.getID(), dt.indices, log);
    }

    public void getDocumentIndicesValues(long documentID, long versionID, int docType, Vector V)
            throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocumentIndicesValues(sessionID, documentID, versionID, docType));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocumentIndicesValues(inDocument document) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        // Cleared or created first for the same reason: values are appended, not replaced.
        if (document.indices == null) document.indices = new Vector();
        else
            document.indices.removeAllElements();
        getDocumentIndicesValues(document.getID(), document.getVersionId(), document.getDocType().getID(),
                document.indices);
    }

    public void setDocumentIndicesValues(inDocument document) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            // A document whose indices were never loaded or set is left untouched on the server.
            if (document.indices == null) return;
            // Falls back to the type object's id when the stored doc type id is not positive.
            int dtid = document.getDocTypeID() > 0 ? document.getDocTypeID() : document.getDocType().getID();

            getServer().updateDoctypeIndices(sessionID, document.getID(), dtid, document.getIndices());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateDocumentIndexValue(long documentID, long indexID, String indexValue) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        try {
            getServer().updateDocumentIndexValue(sessionID, documentID, indexID, indexValue);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocumentTypes(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocumentTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocumentTypes(Vector V, boolean log) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocumentTypes(sessionID, log));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setProgress(inProgress progress) {
        this.progress = progress;
    }

    /**
     * Created lazily once per JVM on a free port. Until then port is -1.
     */
    public static Registry getRegistry() throws RemoteException, IOException {
        try {
            if (myRegistry == null) {
                port = NetUtilities.getFreePort();
                myRegistry = LocateRegistry.createRegistry(port);
            }
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return myRegistry;
    }

    /**
     * Replaces the shared registry for all instances; port is left as it was.
     */
    public static void setRegistry(Registry reg) {
        myRegistry = reg;
    }

    public Blob testBlob() throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        Blob res = null;
        try {
            res = getServer().testBlob(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void deleteNode(inNode node) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteNode(sessionID, node.getID(), node.getParent());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteNode(int nodeID, int parentID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteNode(sessionID, nodeID, parentID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void moveNode(inNode node, inNode newParent) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().movenode(sessionID, node.getID(), newParent.getID());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void moveNode(int nodeID, int newParentID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().movenode(sessionID, nodeID, newParentID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void renameNode(inNode node, String newName) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().renameNode(sessionID, node.getID(), newName);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void renameNode(int nodeID, String newName) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().renameNode(sessionID, nodeID, newName);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void copyNode(inNode node, inNode to) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().copyNode(sessionID, node, to.getID());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public int getServerPort() {
        return ServerPort;
    }

    public void setServerPort(int ServerPort) {
        this.ServerPort = ServerPort;
    }

    protected void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }

    public int getPort() {
        return port;
    }

    /**
     * port is static, so this changes it for every instance.
     */
    public void setPort(int Port) {
        port = Port;
    }

    public String getDomainName() {
        return DomainName;
    }

    public void setDomainName(String DomainName) {
        this.DomainName = DomainName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * The field used by upload and download is always set to 32500; the argument does not reach
     * it.
     */
    protected void setChunkSize(int ChunkSize) {
        this.ChunkSize = 32500;
    }

    /**
     * Asks the server each time; this does not read the field set by setChunkSize.
     */
    public int getChunkSize() throws RemoteException {
        return getServer().getChunkSize();
    }

    public int createDocType(String DocTypeName, String ttl, int ttlAction, int maskId, int folderId, String prefix, String infix, String postfix) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().createDocType(sessionID, DocTypeName, ttl, ttlAction, maskId, folderId, prefix,
                    infix, postfix);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int createDocType(inDocumentType docType) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().createDocType(sessionID, docType);
            docType.setID(res);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public long addDocTypeIndex(int docTypeID, inIndex index, int dtUsed)
            throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        long res = 0;
        try {
            res = getServer().addDocTypeIndex(sessionID, docTypeID, index.getName(), index.getType(),
                    index.getDefaultValue(), index.isUnique(), index.isNullable(), index.getConstraints(),
                    index.getOrder(), dtUsed, index.getParentId(), index.getIsSearchable(), index.getIsRange());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void renameDocType(inDocumentType docType) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().renameDocType(sessionID, docType);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getIndicesTypes(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getIndicesTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getIndicesTypes(Vector V, boolean log) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getIndicesTypes(sessionID, log));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public static inClient getCurrentClient() {
        return currentClient;
    }

    /**
     * One shared client per JVM; setting it replaces the previous one for all callers.
     */
    public static void setCurrentClient(inClient currentClient) {
        inClient.currentClient = currentClient;
    }

    public void setCurrentWFDocument(inDocument currentWFDocument) {
        this.currentWFDocument = currentWFDocument;
    }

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

  public long getStorageId(long docID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    long res = 0;
    try{
      res = getServer().getStorageID(sessionID, docID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getFavorites(int nodeID, Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getFavorites(sessionID, nodeID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getHistory(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getHistory(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getFavorites(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getFavorites(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public int getUserLevel(int nodeID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    int res = 0;
    try {
      // This is the only call here that sends no session id, just the node id.
      res = getServer().getUserLevel(nodeID);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getRelativeUserInfo(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try {
      vec.addAll(getServer().getRelativeUserInfo(sessionID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getRelativeGroupInfo(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try {
      vec.addAll(getServer().getRelativeGroupInfo(sessionID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * This overload sends the sessionID parameter, which shadows the field. Any session id can be
   * passed, not only this client's.
   */
  public int getGroupLevel(long sessionID, int groupId) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    int res = 0;
    try {
      res = getServer().getGroupLevel(sessionID, groupId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  /**
   * The sessionID parameter shadows the field. The overload below sends the client's own session
   * instead.
   */
  public int getStorageRole(long sessionID, int storageId) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    int res = 0;
    try {
      res = getServer().getStorageRole(sessionID, storageId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public int getStorageRole(int storageId
                            ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    int res = 0;
    try {
      res = getServer().getStorageRole(sessionID, storageId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void setStorageUserRole(int storageID, int userID, int role
                                 ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try{
      getServer().setStorageUserRole(sessionID, storageID, userID, role);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * The sessionID parameter shadows the field. The overload below sends the client's own session.
   */
  public void setStorageGroupRole(long sessionID, int storageID, int groupId,
                                  int role) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      getServer().setStorageGroupRole(sessionID, storageID, groupId, role);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void setStorageGroupRole(int storageID, int groupId,
                                  int role) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      getServer().setStorageGroupRole(sessionID, storageID, groupId, role);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDoctypeAllGroupAllowed(int docTypeID, Vector groups) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    try {
      groups.addAll(getServer().getDoctypeAllGroupAllowed(sessionID, docTypeID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDoctypeAllUserAllowed(int docTypeID, Vector users) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    try {
      users.addAll(getServer().getDoctypeAllUserAllowed(sessionID, docTypeID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public boolean getDoctypeUserAllowed(int docTypeID, int userID) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    boolean res = false;
    try {
      res = getServer().getDoctypeUserAllowed(sessionID, docTypeID, userID);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public boolean getDoctypeGroupAllowed(int docTypeID, int groupID) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    boolean res = false;
    try {
      res = getServer().getDoctypeGroupAllowed(sessionID, docTypeID, groupID);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public Vector getDeletedDocuments() throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    Vector res = new Vector();
    try {
      // This uses getSessionID(), while the vector-filling overload below reads the field
      // directly. Whatever the server returns is handed back, and a failure throws instead of
      // returning the empty vector.
      res = getServer().getDeletedDocuments(getSessionID());
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getDeletedDocuments(Vector vec) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getDeletedDocuments(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void undelete(long nodeID) throws RemoteException, SQLException,
      DataBaseIsDisconnectedException {
    try{
      getServer().undelete(sessionID, nodeID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public void moveDocument(long docID, int nodeID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().moveDocument(sessionID, docID, nodeID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public void addToHistory(long docID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().addToHistory(sessionID, docID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void addToFavorites(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().addToFavorites(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteFromFavorites(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().deleteFromFavorites(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteFromHistory(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().deleteFromHistory(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void renameFavorites(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().renameFavorites(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public DocInfo getDocumentInfo(long docID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    // Passes version 0, the same default that getDocument(long, inDocument) uses.
    return (getDocumentInfo(docID, 0));
  }

  public DocInfo getDocumentInfo(long docID, long version) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    DocInfo res = new DocInfo();
    try {
      res = getServer().getDocumentInfo(sessionID, docID, version);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getNodeSecurityUsersInfo(int nodeId, Vector res
                                       ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      res.addAll(getServer().getNodeSecurityUsersInfo(sessionID, nodeId));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDocumentSecurityUsersInfo(long docNodeId, Vector res
                                       ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      res.addAll(getServer().getDocumentSecurityUsersInfo(sessionID, docNodeId));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getStorageSecurityUsersInfo(long svNodeId, Vector res
                                       ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      res.addAll(getServer().getStorageSecurityUsersInfo(sessionID, svNodeId));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public long getStorageSize(long storadeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    long res = 0;
    try {
      res = getServer().getStorageSize(sessionID, storadeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void deleteStorage(int storadeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().deleteStorage(sessionID, storadeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void addPageToStorageDetail(int storadeId, inPage page
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().addPageToStorageDetail(sessionID, storadeId, page);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void updateStorageDetail(int storadeId, inPage page
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().updateStorageDetail(sessionID, storadeId, page);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteStorageDetail(int storadeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().deleteStorageDetail(sessionID, storadeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deletePageFromStorageDetail(int pageId
                                 ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().deletePageFromStorageDetail(sessionID, pageId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void setStorageDetail(int storadeId, Vector storage
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    // A null vector is ignored without error. Elements must be inPage, or a ClassCastException
    // escapes unwrapped. Pages flagged deleted are skipped. Each remaining page is a separate
    // server call, so a failure partway leaves the earlier pages stored.
    if (storage == null) return;
    int size = storage.size();
    for (int i = 0; i < size; i++){
      inPage page = (inPage)storage.elementAt(i);
      // Only pages still present are sent. Deleting pages from a stored detail goes through
      // deletePageFromStorageDetail.
      if (!page.isPageDeleted())
        addPageToStorageDetail(storadeId, page);
    }

  }

    // it returns wFTaskName
  private String wFCheckin(int action, int nextActor, long docID) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    String taskNom = "";
    try{
      taskNom = getServer().wFCheckin(sessionID, nextActor, docID, action);
      // Unlike wfRefresh, this rebuild holds only the server's user tasks and does not append
      // vecPendingTasks.
      vecWorkFlow.removeAllElements();
      vecWorkFlow.addAll(getServer().getUserTasks(sessionID));
      // The check-in has already been sent to the server at this point. If getUserTasks returns an
      // empty list, firstElement throws NoSuchElementException, which is wrapped below. The caller
      // then gets a failure even though the check-in itself went through.
      currentWFTask = (WorkFlowTask) vecWorkFlow.firstElement();
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }

    return taskNom;
  }

  private int wFCheckout(int wFTaskId) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    int res = 0;
    try{
      res = getServer().wFCheckout(sessionID, wFTaskId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public int getNodeDocumentsCount(int nodeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    int res = 0;
    try {
      res = getServer().getNodeDocumentsCount(sessionID, nodeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  private WorkFlowTask wfGetNextTask(){
    // This treats vecWorkFlow as a queue and removes its head. On an empty vector, firstElement
    // throws NoSuchElementException. That exception is not wrapped, because there is no try block
    // here.
    WorkFlowTask wfTask = (WorkFlowTask)vecWorkFlow.firstElement();
    vecWorkFlow.removeElementAt(0);
   return wfTask;
  }
  public boolean sendToNextJob(int wfTskId
                               ) throws SQLException,
                                        RemoteException,
                                        Exception{
    boolean res = false;
    try{
      // Returns the server's answer for the given task id. Unlike the no-argument overload, this
      // does no refresh and does not touch currentWFTask.
      res = getServer().sendToNextJob(sessionID, wfTskId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  return res;
  }

  public void sendToNextJob(
                            ) throws SQLException,
                                        RemoteException,
                                        Exception{
    try{
      wfRefresh();
      int wfTskId = -1;
      // currentWFTask is whatever the last wFCheckin set. wfRefresh above rebuilds vecWorkFlow but
      // never reassigns it. If no check-in has run in this object, it is null, and the
      // NullPointerException comes out wrapped in a RuntimeException.
      wfTskId = currentWFTask.getWorkFlowTaskId();
      currentWFTask.getUserOrder();
      // The server's boolean result is not returned here, unlike sendToNextJob(int).
      getServer().sendToNextJob(sessionID, wfTskId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getSynchronizedTasks(int docTypeId, Vector res) {
  }
  public void getSynchronizingTasks(long docId, Vector res){
  }

  public void wfRefresh()
                                        throws RemoteException,
                                        SQLException,
                                        Exception{
    try{
      // The order is fixed: the server tasks go first, then the pending tasks. firstElement
      // therefore returns a server task whenever the server reported any. getPendingTasks must run
      // before vecPendingTasks is appended, so the list holds what that call leaves there.
      vecWorkFlow.removeAllElements();
      vecWorkFlow.addAll(getServer().getUserTasks(sessionID));
      getPendingTasks();
      vecWorkFlow.addAll(vecPendingTasks);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfRefresh(String annoncement)
                                        throws RemoteException,
                                        SQLException,
                                        Exception{
    try{
      vecWorkFlow.removeAllElements();
      vecWorkFlow.addAll(getServer().getUserTasks(sessionID));
      getPendingTasks();
      vecWorkFlow.addAll(vecPendingTasks);
      // The announcement runs only after the list is rebuilt. If announce throws, vecWorkFlow
      // already holds the new tasks.
      announce(annoncement);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDocument(long docID, inDocument doc) throws Exception{
      // Passes version 0, like getDocumentInfo(long).
      getDocument(docID, 0, doc);
  }
  public void getDocument(long docID, long version, inDocument doc) throws Exception{
    try{
      // The server's document is copied field by field into the caller's doc. A field added to
      // inDocument is not carried over unless a setter call is added below.
      inDocument dd = getServer().getDocument(sessionID, docID, version);
      doc.setId(dd.getId());
      doc.setVersionId(dd.getVersionId());
      doc.setName(dd.getName());
      doc.setParentID(dd.getParentID());
      // The doc type name and id are read through dd.getDocType(). If that throws, id, version id,
      // name and parent id have already been overwritten in doc, so the caller's object is left
      // partly updated.
      doc.setDocTypeName(dd.getDocType().getName());
      doc.setDocTypeId(dd.getDocType().getId());
      doc.setDescription(dd.getDescription());
      doc.setSize(dd.getSize());
      doc.setRole(dd.getRole());
      doc.setCreator(dd.getCreator());
      doc.setDateCreated(dd.getDateCreated());
      doc.setDateModefied(dd.getDateModefied());
      doc.setDeleted(dd.isDeleted());
      doc.setFolderPath(dd.getFolderPath());
      doc.setPhysicalPath(dd.getPhysicalPath());
      doc.setIsCompressed(dd.isCompressed());
      doc.setIsEncrypted(dd.isEncrypted());
      doc.setSaveMethod(dd.getSaveMethod());
      doc.setVersion(dd.getVersion());
      doc.setRevision(dd.getRevision());
      doc.setDocVersion(dd.getDocVersion());
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfIsWorkFlowMember(Vector vec) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().wfIsWorkFlowMember(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wFGetUsers(int wfId, Vector res) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try{
      res.addAll(getServer().wFGetUsers(sessionID, wfId));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfSendToUser(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    try{
      // The last argument is the report code. This method, wfReportError and wfAskManager pass 0,
      // -1 and -3 respectively. Each must stay matched with its OnLine counterpart.
      getServer().wfReport(sessionID, wFTaskId, userId, 0);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public boolean wfSendToUserOnLine(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    boolean res = false;
    try {
      // This uses sendToUserOnLine, while wfSendToUser uses wfReport. The code 0 is the same as in
      // wfSendToUser.
      res = getServer().sendToUserOnLine(sessionID, wFTaskId,userId, 0);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void wfReportError(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    try{
      getServer().wfReport(sessionID, wFTaskId, userId, -1);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public boolean wfReportErrorOnLine(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    boolean res = false;
    try {
      // This uses the same code, -1, as wfReportError, but through wfReportOnLine, which returns a
      // result.
      res = getServer().wfReportOnLine(sessionID, wFTaskId,userId, -1);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void wfAskManager(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    try {
      getServer().wfReport(sessionID, wFTaskId, userId, -3);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public boolean wfAskManagerOnLine(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    boolean res = false;
    try {
      // This uses the same code, -3, as wfAskManager.
      res = getServer().wfReportOnLine(sessionID, wFTaskId,userId, -3);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void createLink(DocsLink docsLink) throws SQLException, RemoteException,
      Exception{
    try{
      int size = docsLink.size();
      // Each link is its own server call. If call i fails, links 0 to i-1 stay added on the
      // server. An empty DocsLink makes no calls.
      for(int i = 0; i < size; i++){
        long refID = docsLink.getLinkAt(i);
        getServer().addDocToLink(sessionID, docsLink.getMainDocId(), refID);
      }
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void romoveFromLink(long mainDocId, long linkedDocId)
        throws SQLException, RemoteException,
      Exception{
    try{
      getServer().romoveFromLink(sessionID, mainDocId, linkedDocId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public void romoveAllLinkDocs(int dosLinkID)
        throws SQLException, RemoteException,
      Exception{
    try{
      getServer().romoveAllLinkDocs(sessionID, dosLinkID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDocLinks(long docID, Vector vec)
        throws SQLException, RemoteException,
      Exception{
    try{
      vec.addAll(getServer().getDocLinks(sessionID, docID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfGetUnusedDocTypes(Vector vec)
        throws SQLException, RemoteException,
      Exception{
    try{
      vec.addAll(getServer().wfGetUnusedDocTypes(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

	public void wFGetDocTypes(int wFId, Vector v) throws java.sql.SQLException,
		java.rmi.RemoteException, com.zendano.server.DataBaseIsDisconnectedException {
		try {
			v.addAll(getServer().wFGetDocTypes(getSessionID(), wFId));
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void getSeenDocTypes(Vector v) throws java.sql.SQLException,
		java.rmi.RemoteException, Exception {
		try {
			wfGetUnusedDocTypes(v);
			Vector tmp = new Vector();
			wfIsWorkFlowMember(tmp);
			if (tmp != null && tmp.size() > 0) {
				for (int i = 0; i < tmp.size(); i++) {
					UserWorkFlow uw = (UserWorkFlow) tmp.elementAt(i);
					if (uw.getJobOrder() == 0) {
						Vector tmp2 = new Vector();
						int wfId = uw.getWfId();
						wFGetDocTypes(wfId, tmp2);
						if (tmp2 != null && tmp2.size() > 0) {
							for (int j = 0; j < tmp2.size(); j++) {
								v.addElement(tmp2.elementAt(j));
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void wFSetTaskState(int taskId, int status) throws SQLException,
		RemoteException, com.zendano.server.DataBaseIsDisconnectedException {
		try {
			getServer().wFSetTaskState(getSessionID(), taskId, status);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public int wFGetMaxOrder(int wfId) throws SQLException, RemoteException,
		DataBaseIsDisconnectedException {
		int res = 0;
		try {
			res = getServer().wFGetMaxOrder(getSessionID(), wfId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void wFFinish(int taskId) throws SQLException, RemoteException,
		DataBaseIsDisconnectedException {
		try {
			getServer().wFFinish(sessionID,taskId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void wFGetPendingTasks(int wFId, int pendingOrder, Vector v)
		throws SQLException, RemoteException,
		com.zendano.server.DataBaseIsDisconnectedException {
		try {
			v.addAll(getServer().wFGetPendingTasks(getSessionID(), wFId, pendingOrder));
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void notifyRomovingTask(int wFTaskId) throws RemoteException, DataBaseIsDisconnectedException, SQLException {
		try {
			getServer().notifyRomovingTask(sessionID, wFTaskId);
			getServer().wFUnPendTask(sessionID, wFTaskId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public int wFCheckWorkFlowIfUsed(int wFId) throws SQLException, RemoteException,
		DataBaseIsDisconnectedException {
		int res = 0;
		try {
			res = getServer().wFCheckWorkFlowIfUsed(sessionID, wFId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void wFUnbindUser(int wfId, int userId) throws SQLException,
		RemoteException, DataBaseIsDisconnectedException {
		try {
			getServer().wFUnbindUser(sessionID, wfId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public boolean isEncryptData() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isEncryptData();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isShowUnreachableNodes() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isShowUnreachableNodes();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isShowUnreachableDocs() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isShowUnreachableDocs();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isConnectUsersIfFaildToConnectToDB() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isConnectUsersIfFaildToConnectToDB();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isDeleteOnExpiry() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isDeleteOnExpiry();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isPurgeOnExpiry() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isPurgeOnExpiry();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isAllowMultipleOpen() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isAllowMultipleOpen();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isAllowSaveIfMultipleOpen() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isAllowSaveIfMultipleOpen();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isGetPendingWFTasksFirstly() throws RemoteException, DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isGetPendingWFTasksFirstly();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void wFStepTask(int wfId, long documentId, int userId,
		int prevUserId, int jobId, String taskNumber) throws SQLException,
		RemoteException, DataBaseIsDisconnectedException {
		try {
			getServer().wFStepTask(sessionID, wfId, documentId, userId,prevUserId, jobId, taskNumber);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void registerTask(int taskId) throws SQLException,
		RemoteException, DataBaseIsDisconnectedException {
		try {
			getServer().wfRegisterTask(sessionID, taskId, 1);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void unregisterTask(int taskId) throws SQLException,
		RemoteException, DataBaseIsDisconnectedException {
		try {
			getServer().wfRegisterTask(sessionID, taskId, 0);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public boolean wFReturn(int taskId) throws DataBaseIsDisconnectedException,
		RemoteException, SQLException {
		boolean res = false;
		try {
			res = getServer().wfReturn(sessionID, taskId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void saveWFLogProperties() throws IOException,
		RemoteException, IOException, SQLException {
		try {
			getServer().saveWFLogProperties();
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}
	
	public void deleteFormDesignerDocType(int docTypeId) throws java.sql.SQLException, java.rmi.RemoteException,
			com.zendano.server.DataBaseIsDisconnectedException {
		try {
			getServer().deleteDocType(sessionID, docTypeId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void getFormDesignerDocTypes(java.util.Vector v) throws java.sql.SQLException,
			java.rmi.RemoteException, com.zendano.server.DataBaseIsDisconnectedException {
		try {
			v.addAll(getServer().getFormDesignerDocTypes(getSessionID()));
		} catch (Exception ex) {
			com.zendano.utilities.Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public String FormDesignerReadXML(int doctypeID) throws java.rmi.RemoteException,
			java.sql.SQLException, com.zendano.server.DataBaseIsDisconnectedException {
		try {
			return getServer().formDesignerReadXML(sessionID, doctypeID);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void FormDesignerWrite(int doctypeID, String inner, String outer, String xml)
			throws java.rmi.RemoteException, java.sql.SQLException,
			com.zendano.server.DataBaseIsDisconnectedException {
		try {
			getServer().formDesignerWrite(sessionID, doctypeID, inner, outer, xml);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public String FormDesignerReadInnerHtml(int doctypeID) throws
			java.rmi.RemoteException, java.sql.SQLException,
			com.zendano.server.DataBaseIsDisconnectedException {
		try {
			String ret = getServer().formDesignerReadInnerHtml(sessionID, doctypeID);
			return ret;
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public String FormDesignerReadOuterHtml(int doctypeID) throws java.rmi.RemoteException,
			java.sql.SQLException, com.zendano.server.DataBaseIsDisconnectedException {
		try {
			String ret = getServer().formDesignerReadOuterHtml(sessionID, doctypeID);
			return ret;
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public boolean isFormDesignerAttached(int doctypeID) throws java.rmi.RemoteException,
			java.sql.SQLException, com.zendano.server.DataBaseIsDisconnectedException {
		boolean res = false;
		try {
			res = getServer().isFormDesignerAttached(sessionID, doctypeID);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public int isFormDesignerAttached2(long docId) throws java.rmi.RemoteException,
			java.sql.SQLException, com.zendano.server.DataBaseIsDisconnectedException {
		int res = 0;
		try {
			res = getServer().isFormDesignerAttached2(sessionID, docId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public boolean isIndexUnique(long indexId, String indexValue) throws SQLException,
			RemoteException, DataBaseIsDisconnectedException, Exception {
		boolean res = false;
		try {
			res = getServer().isIndexUnique(sessionID, indexId, indexValue);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	private String getUserCode() throws Exception {
		String res = "";
		res =  "" + (1793811965 );
		return res;
	}

	private int getcode() {
		return 1;
	}

	public Vector getNodeChildern(int nodeId) throws RemoteException,
			SQLException, Exception {
		Vector res = new Vector(0);
		try {
			res = getServer().getNodeChildern(nodeId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;

	}

	public void getNodeChildern(int nodeId, Vector v) throws RemoteException,
			SQLException, Exception {
		try {
			v.addAll(getServer().getNodeChildern(nodeId));
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	// Moves the couples whose parent is nodeId out of v into the result.
	private Vector getNodeChildren(int nodeId, Vector v) {
		Vector res = new Vector();
		for (int i = 0; i < v.size(); i++) {
			NodeCouple nc = (NodeCouple) v.elementAt(i);
			int parentNodeId = nc.getParentNodeId();
			if (parentNodeId == nodeId) {
				res.addElement(nc);
				v.removeElement(nc);
				i--;
			}
		}
		return res;

	}

	public void bulkMoveNode(String nodeIDs, int newParent) throws SQLException,
			RemoteException {
		try {
			getServer().bulkMoveNode(sessionID, nodeIDs, newParent);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void bulkMoveDocument(String docIDs, int nodeID) throws SQLException,
			RemoteException {
		try {
			getServer().bulkMoveDocument(sessionID, docIDs, nodeID);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void copyDocument(long docId, int nodeID) throws SQLException,
			RemoteException {
		try {
			getServer().copyDocument(sessionID, docId, nodeID);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void getDocParentLinks(long mainDocId, Vector v) throws SQLException,
			RemoteException, Exception {
		try {
			v.addAll(getServer().getDocParentLinks(sessionID, mainDocId));
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public String formDesignerReadXML(int doctypeID) throws java.rmi.RemoteException,
			java.sql.SQLException, com.zendano.server.DataBaseIsDisconnectedException {
		String res = "";
		try {
			try {
				res = getServer().formDesignerReadXML(sessionID, doctypeID);
			} catch (java.lang.NullPointerException ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void initExternalConnection(String server, int framesNom, int respondTime,
			int byteWaitTime, int frameWaitTime,
			String commPortIdentifierName, String charsetName, int baudrate) {
		try {
			externalConnection = new ExternalConnection(server, framesNom, respondTime,
					byteWaitTime, frameWaitTime, commPortIdentifierName,
					charsetName, baudrate);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void initExternalConnection(String server, int framesNom, int respondTime,
			int byteWaitTime, int frameWaitTime,
			String commPortIdentifierName) {
		try {
			externalConnection = new ExternalConnection(server, framesNom, respondTime,
					byteWaitTime, frameWaitTime, commPortIdentifierName);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void initExternalConnection(String server, int framesNom,
			String commPortIdentifierName) {
		try {
			externalConnection = new ExternalConnection(server, framesNom,
					commPortIdentifierName);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void initExternalConnection(String server, int framesNom) {
		try {
			externalConnection = new ExternalConnection(server, framesNom);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void initExternalConnection() throws IOException {
		Properties properties = new Properties();
		properties.setProperty("server", "localhost");
		properties.setProperty("framesNom", "10");
		properties.setProperty("respondTime", "300");
		properties.setProperty("byteWaitTime", "1");
		properties.setProperty("frameWaitTime", "100");
		properties.setProperty("charsetName", "ISO-8859-1"); // Latin-1
		properties.setProperty("baudRate", "9600");
		properties.setProperty("commPortIdentifierName", "COM1");
		properties.store(new FileOutputStream("externalConnection.properties"),
				"Please do not edit this file if you dont know what you are doing.\n#Caution: times in milliseconds");
		properties.load(new FileInputStream("externalConnection.properties"));
		externalConnection = new ExternalConnection(properties.getProperty("server"),
				Integer.parseInt(properties.getProperty("framesNom")),
				Integer.parseInt(properties.getProperty("respondTime")),
				Integer.parseInt(properties.getProperty("byteWaitTime")),
				Integer.parseInt(properties.getProperty("frameWaitTime")),
				properties.getProperty("commPortIdentifierName"),
				properties.getProperty("charsetName"),
				Integer.parseInt(properties.getProperty("baudRate")));
	}

	public void copyNodeXml(inNode srcNode, inNode destNode, Vector<NodeCouple> nodes)
			throws RemoteException, SQLException, Exception {
		RemoteUtil remoteUtil = new RemoteUtil(this, server);
		remoteUtil.copyNodeXml(srcNode, destNode, nodes);
	}

	public boolean wF2sendToNextJob(int taskId) throws SQLException, RemoteException,
			Exception {
		boolean res = false;
		try {
			res = getServer().wF2sendToNextJob(sessionID, taskId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	private void wF2GetPendingTasks() {
		vecPendingTasks.removeAllElements();
		for (int i = 0; i < vecWorkFlowsOrders.size(); i++) {
			UserWorkFlow uw = (UserWorkFlow) vecWorkFlowsOrders.elementAt(i);
			int wfId = uw.getWfId();
			int jobId = uw.getJobId();
			try {
				vecPendingTasks.addAll(getServer().wF2GetPendingTasks(sessionID, wfId,
						jobId));
			} catch (Exception ex) {
				Logger.log(ex);
				throw new RuntimeException(ex);
			}
		}
	}

	public void wF2AskManager(int taskId, int userId) throws SQLException,
			RemoteException, Exception {
		try {
			getServer().wF2Report(sessionID, taskId, userId, 4);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public boolean wF2AskManagerOnLine(int taskId, int userId) throws SQLException,
			RemoteException, Exception {
		boolean res = false;
		try {
			res = getServer().wF2ReportOnLine(sessionID, taskId, userId, 4);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void wF2SetTaskState(int taskId, int status) throws SQLException,
			RemoteException {
		try {
			getServer().wF2SetTaskState(getSessionID(), taskId, status);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void wF2Finish(int taskId) throws SQLException, RemoteException {
		try {
			getServer().wF2Finish(sessionID, taskId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public int wF2CheckWorkFlowIfUsed(int wFId) throws SQLException, RemoteException {
		int res = 0;
		try {
			res = getServer().wF2CheckWorkFlowIfUsed(sessionID, wFId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void wF2UnbindUser(int wfId, int userId) throws SQLException, RemoteException {
		try {
			getServer().wF2UnbindUser(sessionID, wfId, userId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void wF2RegisterTask(int taskId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			getServer().wF2RegisterTask(sessionID, taskId, 1);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public void wF2UnregisterTask(int taskId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
		try {
			getServer().wF2RegisterTask(sessionID, taskId, 0);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
	}

	public boolean wF2Return(int taskId) throws RemoteException, SQLException {
		boolean res = false;
		try {
			res = getServer().wF2Return(sessionID, taskId);
		} catch (Exception ex) {
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

	public void initModem() {
		settingCom = new Properties();
		try (FileInputStream in = new FileInputStream("Com.properties")) {
			settingCom.load(in);
		} catch (Exception ex) {
			Logger.log(ex);
		}
		boolean autoListen = Boolean.parseBoolean(settingCom.getProperty(
				"autoListen", "false"));
		modem = new Modem();
		modem.setPortName(settingCom.getProperty("port", "COM1"));
		modem.dataBits = 8;
		if (autoListen) {
			this.listen();
		}
	}

	public void listen() {
		if (modem.openPort() && modem.initializeModem()) {
			modem.waitForCall();
		}
	}

	public void closePort() {
		modem.closePort();
	}

    /**
     * Dials only when the port opens and the modem initializes. If either step returns false, the
     * method returns quietly without dialing and without reporting the failure.
     */
    public void deal(String phoneNom) {
        // Boolean.parseBoolean is true only for the text "true" in any letter case. A missing key,
        // an empty value or any other text leaves auto-answer treated as off.
        boolean autoListen = Boolean.parseBoolean(settingCom.getProperty("autoListen", "false"));
        if (autoListen == true) {
            //autoanswer is enabled so it must be closed to deal
            closePort();
        }

        if (modem.openPort()) {
            if (modem.initializeModem()) {
                modem.dial(phoneNom);

            }
        }
    }

    /** Ends each frame on the line: a text, or an object's serialized form in Base64. */
    private static final String FRAME_END = "\r\n";

    public void transmit(ArchObject object) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            transmit(java.util.Base64.getEncoder().encodeToString(bytes.toByteArray()));
        } catch (IOException ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The bytes come from String.getBytes() with no charset given, so the platform default
     * encoding decides what is sent. The text is sent once, as one frame.
     */
    public void transmit(String data) {
        byte[] frame = (data + FRAME_END).getBytes();
        modem.transmitBytes(frame, frame.length);
    }

    /** The next frame's text, or null when none came (carrier lost, time out). */
    public String recieveData() {
        byte[] frame = modem.receiveData(FRAME_END, 1000);
        if (frame == null)
            return null;
        // the modem's answer (CONNECT ...) ends in CR LF and its wait stops at the CR: the LF is skipped
        int start = frame[0] == '\n' ? 1 : 0;
        return new String(frame, start, frame.length - FRAME_END.length() - start);
    }

    public ArchObject recieveArchObject() {
        try {
            byte[] bytes = java.util.Base64.getDecoder().decode(recieveData());
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes));
            // a peer's frame may build only this program's objects and the java.lang and java.util values they hold
            in.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter("com.zendano.**;java.lang.*;java.util.*;!*"));
            return (ArchObject) in.readObject();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public inDocument recieveDocument(File DocumentStorage) {
        inDocument doc = (inDocument) recieveArchObject();
        return doc;
    }

    /**
     * Adds one new, empty Module to v without contacting the server. Whatever v already held is
     * kept, as in every Vector-filling method here.
     */
    public void getModules(Vector v) throws RemoteException, DataBaseIsDisconnectedException, SQLException {
        try {
            v.addElement(new Module());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The id is not read. Each call appends a single empty ModuleDocType to v.
     */
    public void getModuleDocTypes(int id, Vector v) throws RemoteException, DataBaseIsDisconnectedException, SQLException {
        try {
            v.addElement(new ModuleDocType());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The initial 0 is never returned, because the method either returns the server's result or
     * throws. The same holds for every int and boolean result variable below.
     */
    public int addCaptureModule(String captureName) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().addCaptureModule(captureName);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateCaptureModule(int captureID, String captureName) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateCaptureModule(captureID, captureName);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModule(int captureID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModule(captureID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Uses addAll, so the server's results are appended after any existing elements of v. Callers
     * that want only fresh results must clear v first.
     */
    public void getCaptureModules(Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            v.addAll(getServer().getCaptureModules());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getCaptureModuleDocTypes(int captureId, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            v.addAll(getServer().getCaptureModuleDocTypes(captureId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int addCaptureModuleDocType(int captureID, int doctypeID, int order, int pages) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().addCaptureModuleDocType(captureID, doctypeID, order, pages);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModuleDocType(int wdID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModuleDocType(wdID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModuleDocTypes(int captureId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModuleDocTypes(captureId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateCaptureModuleDocType(int wdId, int order, int pages) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateCaptureModuleDocType(wdId, order, pages);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getCaptureModuleIndices(int docTypeID, int captureID, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            v.addAll(getServer().getCaptureModuleIndices(docTypeID, captureID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int addCaptureModuleIndex(int wdID, long indexID, String indexVal, int inc) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().addCaptureModuleIndex(wdID, indexID, indexVal, inc);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModuleIndex(int wdiID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModuleIndex(wdiID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateCaptureModuleIndex(int wdiID, String indexVal, int inc) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateCaptureModuleIndex(wdiID, indexVal, inc);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * indexId is narrowed to int before the call, so values outside the int range wrap. For
     * example, 4294967297L becomes 1.
     */
    public void wf2GetIndexConstraints(long indexId, int wfId, Vector<IndexConstraint> v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wf2GetIndexConstraints(indexId, wfId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2BindDocType(int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindDocType(sessionID, wFId, docTypeId, isTimed, wfOrder, startingJobId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetDocTypes(int wfId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetDocTypes(sessionID, wfId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetUserWorkFlows(Vector<UserWorkFlow> v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wf2GetUserWorkFlows(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2Report(int taskId, int userId, int status) throws SQLException, RemoteException {
        try {
            getServer().wF2Report(sessionID, taskId, userId, status);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wF2ReportOnLine(int taskId, int userId, int status) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wF2ReportOnLine(sessionID, taskId, userId, status);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wF2sendToUserOnLine(int taskId, int userId, int status) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wF2sendToUserOnLine(sessionID, taskId, userId, status);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetUnusedDocTypes(Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetUnusedDocTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetMaxOrder(int wfId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetMaxOrder(sessionID, wfId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2getNewTasks(int taskId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2getNewTasks(sessionID, taskId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2PendTask(int taskId) throws SQLException, RemoteException {
        try {
            getServer().wF2PendTask(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2PendAllTasks() throws SQLException, RemoteException {
        try {
            getServer().wF2PendAllTasks(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetPendingTasks(int wfId, int jobId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetPendingTasks(sessionID, wfId, jobId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetNewPendingTasks(int wfId, int pendingOrder, int taskId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetNewPendingTasks(sessionID, wfId, pendingOrder, taskId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2UnPendTask(int taskId) throws SQLException, RemoteException {
        try {
            getServer().wF2UnPendTask(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2UnbindDocType(int wfId, int docTypeId) throws SQLException, RemoteException {
        try {
            getServer().wF2UnbindDocType(sessionID, wfId, docTypeId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wf2DeleteWorkFlow(int wfId) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wf2DeleteWorkFlow(sessionID, wfId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2RegisterTask(int taskId, int type) throws SQLException, RemoteException {
        try {
            getServer().wF2RegisterTask(sessionID, taskId, type);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetSynchronizingTasks(int taskId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetSynchronizingTasks(sessionID, taskId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wF2IsJobSynchronizing(int taskId) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wF2IsJobSynchronizing(sessionID, taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2PopSynchronizedTasks(int taskId) throws SQLException, RemoteException {
        try {
            getServer().wF2PopSynchronizedTasks(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetNextWorkFlow(int taskId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetNextWorkFlow(sessionID, taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2RegisterTaskInWorkFlow(int taskId, int wfId) throws SQLException, RemoteException {
        try {
            getServer().wF2RegisterTaskInWorkFlow(sessionID, taskId, wfId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetTaskState(int taskId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetTaskState(sessionID, taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetPrevUserId(int taskId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetPrevUserId(taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetDocTypeWorkFlows(int docTypeId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetDocTypeWorkFlows(sessionID, docTypeId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetAllDoctypes(Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetAllDoctypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetJobWorkFlows(int jobId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetJobWorkFlows(sessionID, jobId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2UpdateWorkFlowDocType(int wfId, int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder) throws SQLException, RemoteException {
        try {
            getServer().wF2UpdateWorkFlowDocType(sessionID, wfId, newStartingJobInfoId, docTypeWorkFlowId, newOrder);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetWorkFlows(Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetWorkFlows(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wf2BindUserToConstraint(int constraintid, int useridOrGroupId, boolean isgroup) throws SQLException, RemoteException {
        try {
            getServer().wf2BindUserToConstraint(sessionID, constraintid, useridOrGroupId, isgroup);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wf2UnbindUserFromConstraint(int userId) throws SQLException, RemoteException {
        try {
            getServer().wf2UnbindUserFromConstraint(sessionID, userId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wf2deleteindexconstratint(int constraintId) throws SQLException, RemoteException {
        try {
            getServer().wf2deleteindexconstratint(sessionID, constraintId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The empty Vector is replaced by the server's reply, so the method returns exactly what the
     * server gave back, including null if the server returned null.
     */
    public Vector wf2GetConstraintGroups(int constraintId) throws SQLException, RemoteException {
        Vector res = new Vector();
        try {
            res = getServer().wf2GetConstraintGroups(sessionID, constraintId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public Vector wf2GetConstraintUsers(int constraintId) throws SQLException, RemoteException {
        Vector res = new Vector();
        try {
            res = getServer().wf2GetConstraintUsers(sessionID, constraintId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int duration, int constraintId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindJob(sessionID, wFId, jobId, jobOrder, theJobOrder, duration, constraintId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wf2CreateConstraint(int wfid, long indexid, int lessthan, int morethan) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wf2Createconstraint(sessionID, wfid, indexid, lessthan, morethan);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    //Sets a new password using the current session ID
    public void updatePassword(String newPassword) throws SQLException, RemoteException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeySpecException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        try {
            getServer().updatePassword(this.getSessionID(), newPassword);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Delegates with a storageId of 0.
     */
    public void convertDocToHtml(inDocument doc, String filePath, String htmlFilesFolder, String tmpFolder) throws DataBaseIsDisconnectedException, RemoteException, SQLException, IOException, Exception {
        convertDocToHtml(doc, filePath, htmlFilesFolder, tmpFolder, 0);
    }

    /**
     * The steps must stay in this order. The document and its index values are loaded first, then
     * the doc type's index definitions, then the pages, and only after that is the converter run
     * over the filled-in document.
     */
    public void convertDocToHtml(inDocument doc, String filePath, String htmlFilesFolder, String tmpFolder, long storageId) throws DataBaseIsDisconnectedException, RemoteException, SQLException, IOException, Exception {
        try {
            File f = new File(filePath);
            //index constraints
            getDocument(doc.getId(), doc);
            getDocumentIndicesValues(doc);
            getDocTypeIndices(doc.getDocType());

            // Copies type, name, default, uniqueness, nullability and constraints from the doc
            // type's matching index onto each document index. Matching uses indexOf, so it depends
            // on inIndex equality. A document index with no match gives -1, elementAt(-1) throws,
            // and the whole conversion ends in a RuntimeException.
            for (int j = 0; j < doc.indices.size(); j++) {
                inIndex index = (inIndex) doc.indices.elementAt(j);

                int dtIndexOrder = doc.getDocType().indices.indexOf(index);
                inIndex dtIndex = doc.getDocType().indices.elementAt(dtIndexOrder);

                index.setType(dtIndex.getType());
                index.setName(dtIndex.getName());
                index.setDefaultValue(dtIndex.getDefaultValue());
                index.setUnique(dtIndex.isUnique());
                index.setNullable(dtIndex.isNullable());
                index.setConstraints(dtIndex.getConstraints());
            }

            //temporary path, deleted at the end
            String zipPath = tmpFolder + "/" + System.currentTimeMillis();
            // Cuts the path at its last dot. The millisecond suffix has no dot, so any dot found
            // here lies in tmpFolder, and the cut then removes the separator and the time part
            // along with everything after that dot.
            int lastIndexOfDot = zipPath.lastIndexOf('.');
            if (lastIndexOfDot > 0) {
                zipPath = zipPath.substring(0, lastIndexOfDot);
            }

            getDocumentPages(doc, tmpFolder);
            // Every page is downloaded twice into tmpFolder, first with 1 and then with 2. Both
            // downloads must finish before DocumentToHtmlConverter.convert reads the pages.
            for (int v = 0; v < doc.getPages().size(); v++) {
                DownloadPage(doc, (inPage) doc.getPages().get(v), 1, tmpFolder);
                DownloadPage(doc, (inPage) doc.getPages().get(v), 2, tmpFolder);
            }

            Properties prop = new Properties();
            try {
                // html.properties is opened relative to the process working directory. If it is
                // missing or unreadable, the error is only printed and conversion continues with
                // an empty Properties. The input stream is not closed here.
                prop.load(new FileInputStream("html.properties"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            DocumentToHtmlConverter.convert(doc, doc.getPages(), tmpFolder, f, prop);

            String fileName = StringUtilities.getFileName(f.getAbsolutePath());
            // The support folder name is the result of getFileName with "_files" appended. It is
            // used as a path with no parent, so unless that result contains directories it
            // resolves against the working directory rather than next to the HTML file.
            String folder = fileName + "_files";
            File destFolder = new File(folder);
            // Copies everything from htmlFilesFolder into that support folder after the HTML file
            // has been written. A failed copy lands in the outer catch and is rethrown.
            IOFile.copy(new File(htmlFilesFolder), destFolder);

            // A failed delete is not an error: File.delete() returns false without throwing, and
            // that result is ignored. Only an exception from the delete attempt reaches this
            // catch, and it is printed rather than rethrown.
            try {
                f = new File(zipPath);
                f.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
	
    /**
     * Streams a local file to the server in ChunkSize pieces under a new file id. Callers invoke
     * run() directly, so it works on the caller's thread. fileId and uploadException are read as
     * soon as run() returns, and would not be set yet if this were started as a separate thread
     * without waiting for it.
     */
    private class UploadThreadOCR extends Thread
    {
      InputStream storage;
      Exception uploadException = null;
      String fileId;
      public UploadThreadOCR(InputStream storage)
      {
        this.storage = storage;
      }

      public void run()
      {
        try
        {
          byte[] data = new byte[ChunkSize];
          long whole = storage.available();
          int i = 0;
          String savePath = getServer().getOcrPath();

          // The id joins the server's OCR path with the current time in milliseconds. Every chunk
          // of one upload is sent under this id.
          fileId = savePath  + "/" + System.currentTimeMillis();
          while (storage.available() > 0)
          {
            int len = ChunkSize;

            len = storage.read(data);

            // Only the last read can be short. Copying it into an array of exactly len bytes keeps
            // the unused tail of the buffer from being sent. For example, with ChunkSize 4096 and
            // a 10000-byte file, two full chunks go first and the third is 1808 bytes.
            if (len < ChunkSize)
            {
              byte[] Tmp = new byte[len];
              System.arraycopy(data, 0, Tmp, 0, len);
              data = Tmp;
            }
            getServer().uploadChunk(fileId, data);
            if (progress != null)
              progress.setProgress((i + 1) * (long) ChunkSize * 1.0 / (whole * 1.0) *
                                   progress.getMaximum());
              
            i++;
          }
          storage.close();
        }
       catch (Exception ex)
       {
         // The failure is stored rather than thrown, so uploadOcr can rethrow it after run()
         // returns.
         uploadException = ex;
         Logger.log(ex);
       }
      }

      public Exception getException()
      {
        return uploadException;
      }
    }


	/**
	 * Uploads the file, then asks the server for its OCR text. Any failure, including a failed
	 * upload, reaches the caller as a RuntimeException.
	 */
	public String getOcr(String fileName) throws DataBaseIsDisconnectedException, SQLException, RemoteException, IOException, Exception
	{
		String res = "";
		try
		{
			String fileId = uploadOcr(fileName);
			res = getServer().readArOCR(sessionID, fileId);
		}
		catch (Exception ex)
		{
			Logger.log(ex);
			throw new RuntimeException(ex);
		}
		return res;
	}

    public void getOcr2(String fileName) throws DataBaseIsDisconnectedException,SQLException, RemoteException, IOException, Exception
    {
        try
        {
            String fileId =  uploadOcr(fileName);
            getServer().getOCR2(sessionID, fileId);
        }
        catch (Exception ex)
        {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getOcr3(String fileName) throws DataBaseIsDisconnectedException,SQLException, RemoteException, IOException, Exception
    {
        try
        {
            String fileId = uploadOcr(fileName);
            getServer().getOCR3(sessionID, fileId);
        }
        catch (Exception ex)
        {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void notifyNewOCR(String args, String fileName)
    {
        ClientNotifier.notifyNewOCR(args,fileName);
    }

    /**
     * Downloads the server file fileName to destFileName, then tells the server it may delete it.
     * A failed download is logged and thrown, and the server's file is kept.
     */
    public void responceNewOCR(String fileName,String destFileName) throws DataBaseIsDisconnectedException,SQLException, RemoteException, IOException, Exception
      {
          downloadThreadOCR d = new downloadThreadOCR(fileName,destFileName);
          try
          {
              // run() is called directly, so the download has finished before canDelete is sent.
              d.run();
          }
          catch (Exception ex)
          {
        	  Logger.log(ex);
        	  throw ex;
          }
          
          try
          {
              getServer().canDelete(fileName);
          }
          catch (Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
      }

    /**
     * Pulls a server file in ChunkSize pieces and writes it to a local file. Unlike the upload, it
     * records a failure and also throws it.
     */
    private class downloadThreadOCR extends Thread
  {
    String fileID, ocrFileName;
    Exception downloadException = null;

    public downloadThreadOCR(String fileID,String ocrFileName)
    {
      this.fileID = fileID;
      this.ocrFileName = ocrFileName;
    }

    public void run()
    {
      try
      {
        FileOutputStream storage = new FileOutputStream(ocrFileName);
        byte[] data;

        int i = 0;
        // Chunk i is requested at offset i * ChunkSize. The loop stops at the first null or short
        // chunk, and a short final chunk is written after the loop. With ChunkSize 4096 and a
        // 10000-byte file, the chunks at 0 and 4096 are full, and the 1808 bytes at 8192 end the
        // loop.
        while ( (data = getServer().downloadChunk(fileID, ChunkSize,
            i * ChunkSize)) != null &&
               data.length == ChunkSize)
        {
          storage.write(data);
          i++;
        }
        // A null result means there is nothing more to write.
        if (data != null)
          storage.write(data);
        storage.close();
        storage.close();
      }
      catch (Exception ex)
      {
        downloadException = ex;
        Logger.log(ex);
        throw new RuntimeException(ex);
      }
    }

    public Exception getException()
    {
      return downloadException;
    }
  }

    public boolean isSingleOpenDoc()
	{
		return singleOpenDoc;
	}

	public int getAuthenticationType()
	{
		return authenticationType;
	}

  public String LockDocument(long documentID) throws RemoteException,SQLException
  {
      try
      {
          return getServer().LockDocument(sessionID, documentID);
      }catch (Exception e)
      {
    	  Logger.log(e);
          throw new RuntimeException(e);
      }
  }

  public void UnlockDocument(long docId) throws SQLException, RemoteException
  {
	 
  	try
	{
		getServer().UnlockDocument(sessionID, docId);
	}
	 catch (Exception ex)
	  {
		Logger.log(ex);
		throw new RuntimeException(ex);
	  }
  }

  public void sayIamHere() throws RemoteException
  {
      try
        {
            getServer().sayIamHere(sessionID);
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
  }

   
  
 
  public int getWFType() throws RemoteException
  {
    int res = 0;
      try
      {
          res = getServer().getWFType(sessionID);
      }
      catch(Exception ex)
      {
    	  Logger.log(ex);
          throw new RuntimeException(ex);
      }
      return res;
  }
       
  /**
   * Runs the upload on the calling thread and returns the server file id. A failure recorded by
   * the upload is rethrown as is, not wrapped.
   */
  String uploadOcr(String fileName) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException,Exception
  {
    InputStream storage = new FileInputStream(fileName);
    UploadThreadOCR th = new UploadThreadOCR(storage);
    th.run();
    String fileId = th.fileId;

    Exception tmpExp = th.getException();
    if (tmpExp != null){
        Logger.log(tmpExp);
        throw tmpExp;
    }
    return fileId;
  }

    /**
     * Same as the three-argument form with storageId 0, so the storage id is taken from download.
     */
    public void convertDocToXML(inDocument doc, String fileName) throws  TransformerException, DataBaseIsDisconnectedException, RemoteException, SQLException,Exception, FactoryConfigurationError
    {
        convertDocToXML(doc,fileName, 0);
    }

    /**
     * Writes doc, with its index values and page storage, to fileName as XML. The document, its
     * index values and its type's index definitions are loaded first because the loop below copies
     * each index's type, name, default, uniqueness, nullability and constraints from the matching
     * type index.
     */
    public void convertDocToXML(inDocument doc, String fileName,long storageId) throws  TransformerException, DataBaseIsDisconnectedException, RemoteException, SQLException,Exception, FactoryConfigurationError
    {
        try
        {
            // Built before fileName is rewritten below, so the XML goes to the name the caller
            // gave.
            File f = new File(fileName);

            // Load document information ...
            getDocument(doc.getId(), doc);
            getDocumentIndicesValues(doc);
            getDocTypeIndices(doc.getDocType());
            for (int j = 0; j < doc.indices.size(); j++)
            {
                inIndex index = (inIndex) doc.indices.elementAt(j);
                // Matching uses indexOf, which relies on the index's equals. An index with no
                // match gives -1, elementAt then throws, and the conversion ends with a
                // RuntimeException.
                int dtIndexOrder = doc.getDocType().indices.indexOf(index);
                inIndex dtIndex = (inIndex) doc.getDocType().indices.elementAt(dtIndexOrder);
                index.setType(dtIndex.getType());
                index.setName(dtIndex.getName());
                index.setDefaultValue(dtIndex.getDefaultValue());
                index.setUnique(dtIndex.isUnique());
                index.setNullable(dtIndex.isNullable());
                index.setConstraints(dtIndex.getConstraints());
            }
            // Load document storage information
            Vector pages = new Vector();

            // The storage file name drops the last extension and adds "_Storage", so
            // "out/report.xml" becomes "out/report_Storage". A dot at position 0 is kept, so
            // ".xml" becomes ".xml_Storage".
            int lastIndexOfDot = fileName.lastIndexOf('.');
            if(lastIndexOfDot > 0)
                fileName = fileName.substring(0, lastIndexOfDot);
            
            fileName += "_Storage";
            // A positive storageId downloads that storage. Otherwise download returns the id it
            // used, which getStorageDetail needs.
            if (storageId > 0)
                download(doc, fileName,storageId,false);
            else
                storageId = download(doc, fileName,false);

            getStorageDetail(storageId, pages);

            DocumentSaver ds = new DocumentSaver();
            ds.convertDocument(doc,pages,f);

        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }


    }

    public void wf2GetUserTasks(int wfId, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException
  {
    try
    {
      v.addAll(getServer().wf2GetUserTasks(sessionID, wfId));
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * Sends report code 6, the same code wF2ReportErrorOnLine sends.
   */
  public void wF2ReportError(int taskId, int userId) throws SQLException, RemoteException, Exception
  {
      try
      {
        getServer().wF2Report(sessionID,taskId, userId, 6);
      }
      catch (Exception ex)
      {
    	  Logger.log(ex);
        throw new RuntimeException(ex);
      }
    }

    public boolean wF2ReportErrorOnLine(int taskId, int userId) throws SQLException, RemoteException, Exception
  {
    boolean res = false;
      try
      {
        // Same report code as wF2ReportError, sent through wF2ReportOnLine, whose result is
        // returned.
        res = getServer().wF2ReportOnLine(sessionID,taskId,userId,6);
      }
      catch (Exception ex)
      {
    	  Logger.log(ex);
        throw new RuntimeException(ex);
      }
    return res;
  }

    public int getDocTypeSecurity(int doctypeId) throws SQLException, RemoteException
  {
    int res = 0;
    try
    {
      res = getServer().getDocTypeSecurity(sessionID, doctypeId);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void setDoctypeUserSecurity(int doctypeId,int userId,int role) throws SQLException, RemoteException
  {
    try
    {
      getServer().setDoctypeUserSecurity(sessionID, doctypeId, userId, role);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void setDoctypeGroupSecurity(int doctypeId, int groupId, int role) throws SQLException, RemoteException
  {
    try
    {
      getServer().setDoctypeGroupSecurity(sessionID, doctypeId, groupId, role);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteDoctypeUserSecurity(int doctypeId,int userId) throws SQLException, RemoteException
  {
    try
    {
      getServer().deleteDoctypeUserSecurity(sessionID, doctypeId, userId);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteDoctypeGroupSecurity(int doctypeId,int groupId) throws SQLException, RemoteException
  {
    try
    {
      getServer().deleteDoctypeGroupSecurity(sessionID, doctypeId, groupId);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }

  }
  public void getDocTypeGroupSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
        try
        {
          V.addAll( getServer().getDocTypeGroupSecurityInfo(sessionID, docType));
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getAbsoluteDocTypeGroupSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( getServer().getAbsoluteDocTypeGroupSecurityInfo(sessionID, docType));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
    }

    public void getIndexGroupSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
        try
        {
          V.addAll( getServer().getIndexGroupSecurityInfo(sessionID, indexId));
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getAbsoluteIndexGroupSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( getServer().getAbsoluteIndexGroupSecurityInfo(sessionID, indexId));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
    }

    public void wf2getSeenDocTypes(Vector v) throws SQLException, RemoteException, Exception
  {
    try
    {
      v.addAll(getServer().wf2getSeenDocTypes(sessionID));
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public String wF2Checkin(int status, int wfID,long docID) throws SQLException, RemoteException,DataBaseIsDisconnectedException
  {
      // Stays empty only if the server returns no task name; a failure throws instead of returning
      // it.
      String taskNom = "";
    try
    {
        taskNom = getServer().wF2Checkin(sessionID,wfID,docID,status);
        // After check-in the cached task list is rebuilt from the server. Unlike wF2Refresh,
        // pending tasks are not added.
        vecWorkFlow.removeAllElements();
        wf2GetUserTasks(vecWorkFlow);

    }
    catch (Exception ex)
    {
    	Logger.log(ex);
     throw new RuntimeException(ex);
    }
      return taskNom;
  }
  public void wf2GetUserTasks(Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException
  {
    try
    {
      v.addAll(getServer().wf2GetUserTasks(sessionID));
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }


    public String getDocTypeDocumentsPath(int doctypeId) throws RemoteException, SQLException
    {
        String res = "";
        try
        {
          res = getServer().getDocTypeDocumentsPath(sessionID, doctypeId);
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
        return res;
    }

    public void getDocTypeShortcutsPaths(int doctypeId,Vector<inNode> v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().getDocTypeShortcutsPaths(sessionID, doctypeId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }

    }



    public void wF2GetUsers(int wfID, Vector v)throws RemoteException, SQLException
  {
    try
    {
      v.addAll( getServer().wF2GetUsers(sessionID, wfID));
    }
    catch(Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }
   }

    public void wF2RejectTask(int taskId) throws RemoteException, SQLException
  {
      try
      {
        getServer().wF2RejectTask(sessionID, taskId);
      }
      catch(Exception ex)
      {
    	  Logger.log(ex);
        throw new RuntimeException(ex);
      }
    }


    /**
     * Rebuilds vecWorkFlow with the user's tasks first, followed by the pending tasks.
     */
    public void wF2Refresh() throws RemoteException, SQLException,Exception
  {
    try
    {
        vecWorkFlow.removeAllElements();
        vecWorkFlow.addAll(getServer().wf2GetUserTasks(sessionID));
        // Called before vecPendingTasks is appended, so the list appended is the one this call
        // leaves.
        wF2GetPendingTasks();
        vecWorkFlow.addAll(vecPendingTasks);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }

  }

    /**
     * Same rebuild as wF2Refresh(), then announces args according to type.
     */
    public void wF2Refresh(String args) throws RemoteException, SQLException,Exception
  {
    try
    {
        vecWorkFlow.removeAllElements();
        vecWorkFlow.addAll(getServer().wf2GetUserTasks(sessionID));
        wF2GetPendingTasks();
        vecWorkFlow.addAll(vecPendingTasks);
        // Type 1 calls announce and type 3 calls announce4java. Any other type refreshes without
        // announcing.
        if(type == 1)
        announce(args);
        else if(type == 3)
          announce4java(args);
    }
    catch (Exception ex)
    {
    	Logger.log(ex);
      throw new RuntimeException(ex);
    }

  }
    public void wF2SearchTask(int wfId, int status, int today,String fDate,String tDate, Vector<WorkFlow2Task> v) throws RemoteException, SQLException
    {
         try
         {
                    v.addAll(getServer().wF2SearchTask(sessionID, wfId,status,today,fDate,tDate));
         }
         catch(Exception ex)
         {
        	 Logger.log(ex);
             throw new RuntimeException(ex);
         }
    }
     public void getDocTypeUserSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
     try
     {
       V.addAll( getServer().getDocTypeUserSecurityInfo(sessionID, docType));
     }catch(Exception ex)
     {
    	 Logger.log(ex);
         throw new RuntimeException(ex);
     }
    }

    public void getAbsoluteDocTypeUserSecurityInfo(int docType,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
           try
           {
             V.addAll( getServer().getAbsoluteDocTypeUserSecurityInfo(sessionID, docType));
           }catch(Exception ex)
           {
        	   Logger.log(ex);
               throw new RuntimeException(ex);
           }
    }

    public void getIndexUserSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( getServer().getIndexUserSecurityInfo(sessionID, indexId));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }
    }
 
    public void getAbsoluteIndexUserSecurityInfo(long indexId,Vector V)throws SQLException, RemoteException, DataBaseIsDisconnectedException
    {
          try
          {
            V.addAll( server.getAbsoluteIndexUserSecurityInfo(sessionID, indexId));
          }catch(Exception ex)
          {
        	  Logger.log(ex);
              throw new RuntimeException(ex);
          }

    }

    public String getNodePath(int nodeId) throws RemoteException, SQLException
    {
        String res = "";
        try
        {
            res = getServer().getNodePath(sessionID,nodeId);
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public String getNodePath2(int nodeId) throws RemoteException, SQLException
    {
        String res = "";
        try
        {
            res = getServer().getNodePath2(sessionID,nodeId);
        }catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

   public void insertNoneVisibleIndices(long docId) throws SQLException, RemoteException
   {
     try
     {
       getServer().insertNoneVisibleIndices(sessionID, docId);
     }
     catch (Exception ex)
     {
    	 Logger.log(ex);
       throw new RuntimeException(ex);
     }
   }

    public void wF2GetWorkFlowJobs(int wfId,Vector<Workflow2JobInfo> v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wF2GetWorkFlowJobs(sessionID, wfId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobUsers(int wfId,int jobId, Vector v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobUsers(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobGroups(int wfId,int jobId, Vector v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobGroups(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobAllUsers(int wfId,int jobId, Vector v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobAllUsers(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetWfJobIndices(int wfId,int jobId, Vector<WF2JobIndex> v) throws RemoteException, SQLException
    {
        try
        {
          v.addAll( getServer().wf2GetWfJobIndices(sessionID, wfId,jobId));
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void getDocsIdsByName(String docName, Vector<inDocument> v)  throws SQLException, RemoteException
    {
         try
         {
          v.addAll( getServer().getDocsIdsByName(sessionID, docName));
          
         }
         catch(Exception ex)
         {
        	 Logger.log(ex);
           throw new RuntimeException(ex);
         }
    }

    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int duration, int amount, int time, int constraintId) throws SQLException, Exception, RemoteException
    {
        int res = 0;
        try
        {
            res = getServer().wF2BindJob(sessionID,wFId,jobId,jobOrder,theJobOrder,duration,amount,time,constraintId);
        }
        catch(Exception ex)
        {
        	Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void getDocTypeChildren(int doctypeId, Vector<inDocumentType> v) throws SQLException, RemoteException
    {
        try
        {
          v.addAll( getServer().getDocTypeChildren(sessionID, doctypeId));

        }
        catch(Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }
    }

    public void wf2GetIndexConstraintParts(long jobIndexId, Vector v) throws SQLException, RemoteException
    {
        try
        {
          v.addAll(getServer().wf2GetIndexConstraintParts(sessionID, jobIndexId));
        }
        catch (Exception ex)
        {
        	Logger.log(ex);
          throw new RuntimeException(ex);
        }

    }

    
    
    

    
    
    /**
     * Copies only id and name from the server's constraint into the caller's object, so its other
     * fields keep their previous values. A null reply fails on getId() and surfaces as a
     * RuntimeException wrapping the NullPointerException.
     */
    public void wf2GetIndexConstraint(int jobIndexId, IndexConstraint constraint) throws SQLException, RemoteException {
        try {
            IndexConstraint c = new IndexConstraint();
            c = getServer().wf2GetIndexConstraint(sessionID, jobIndexId);
            constraint.setId(c.getId());
            constraint.setName(c.getName());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Returns the server's object as is; on any failure this throws rather than returning the
     * initial default.
     */
    public IndexConstraint wf2GetIndexConstraint(long jobIndexId) throws SQLException, RemoteException {
        IndexConstraint res = new IndexConstraint();
        try {
            res = getServer().wf2GetIndexConstraint(sessionID, jobIndexId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    // _________________ DOCUMENT FILES Methods _________________  
    public Vector getMaskSpecs(int maskId) throws java.rmi.RemoteException, java.sql.SQLException {
  Vector res = new Vector();
        try {
            res = getServer().getMaskSpecs(getSessionID(),maskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
}


     public String  getFileId(long storageId) throws java.sql.SQLException, java.rmi.RemoteException {
        String res = "";
        try {
            res = getServer().getFileId(sessionID, storageId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }
  
    /**
     * Not wrapped, so exceptions from RemoteUtil reach the caller as thrown. A new RemoteUtil is
     * built on each call from the server field.
     */
    public void copyDocumentXml(inDocument srcDocument, inNode destNode) throws java.rmi.RemoteException,java.sql.SQLException,Exception{
        RemoteUtil remoteUtil = new RemoteUtil(this, server);
        remoteUtil.copyDocumentXml(srcDocument, destNode);
    }

    public int createMask() throws RemoteException, SQLException {
        int res = 0;
        try {
            res = getServer().createMask(getSessionID());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int createSpec(SpecInfo specInfo, int maskId) throws RemoteException, SQLException {
        int res = 0;
        try {
            // Keep this argument order aligned with the server method's parameter order, since
            // positional arguments of matching types are not checked by name.
            res = getServer().createSpec(getSessionID(), maskId, specInfo.getAffects(), specInfo.isIncremental(),
                    specInfo.getStartsWith(), specInfo.getMaxValue(), specInfo.getSeparator(), specInfo.getMinlen(),
                    specInfo.getType(), specInfo.getOrder());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void bindMaskSpec(int maskId, int specId) throws RemoteException, SQLException {
        try {
            getServer().bindMaskSpec(getSessionID(), maskId, specId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void bindDocTypeMask(int docypeId, int maskId) throws RemoteException, SQLException {
        try {
            getServer().bindDocTypeMask(getSessionID(), docypeId, maskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean isDeleteIndexFromUsedDocType() throws RemoteException, DataBaseIsDisconnectedException {
        boolean res = false;
        try {
            res = getServer().isDeleteIndexFromUsedDocType();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public boolean isConsiderMaskInCopyDocType() throws RemoteException, DataBaseIsDisconnectedException {
        boolean res = false;
        try {
            res = getServer().isConsiderMaskInCopyDocType();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    
    /**
     * Replaces the node's document list with the server's reply for node.getId().
     */
    public void getNodeDocuments(inNode node) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        try {
            node.setDocuments(getServer().getNodeDocuments(sessionID, node.getId()));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Depth-first fill of the whole subtree: the node's documents, then its children, then each
     * child recursively. Recursion depth equals tree depth, so a very deep tree can overflow the
     * stack. The first failure stops the walk, leaving nodes visited earlier filled and later ones
     * not.
     */
    public void fillNode(inNode node) throws DataBaseIsDisconnectedException, SQLException, RemoteException {
        getNodeDocuments(node);

        // The node's own child vector is passed, so the children loaded here are the ones the loop
        // below visits.
        getNodeContents(node.getId(), node.getChildren());

        // Read after getNodeContents so the loop sees the freshly loaded children.
        Vector<inNode> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {

            inNode childNode = children.elementAt(i);

            fillNode(childNode);
        }
    }
            
    
    public void publishNode(inNode node, String destFolder, String imagesFolder, String tmpFolder) 
            throws RemoteException, SQLException, DataBaseIsDisconnectedException, IOException, Exception {

        // The whole subtree is loaded before Publisher reads it, which costs a set of server round
        // trips per node.
        fillNode(node);

        Publisher publisher = new Publisher(this, destFolder, imagesFolder, tmpFolder);
        publisher.publishNode(node);
    }

    /**
     * Appends to the caller's vector and keeps its existing entries, so pass an empty vector to
     * get only the server's list.
     */
    public void wf2getAllUserDocTypes(Vector v) throws SQLException, RemoteException, Exception {
        try {
            v.addAll(getServer().wf2getAllUserDocTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Appends to the caller's vector, like wf2getAllUserDocTypes.
     */
    public void wf2getAppDocTypes(Vector v) throws SQLException, RemoteException, Exception {
        try {
            v.addAll(getServer().wf2getAppDocTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getAppDoctypeChilren(int doctypeID, Vector v) throws SQLException, RemoteException, Exception {
        try {
            v.addAll(getServer().getAppDoctypeChilren(sessionID, doctypeID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }



    // ______________ WorkFlow2 methods ______________
    
    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int constraintId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindJob(sessionID, wFId, jobId, jobOrder, theJobOrder, endJob, duration, constraintId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int amount, int time, int constraintId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindJob(sessionID, wFId, jobId, jobOrder, theJobOrder, endJob, duration, amount, time, constraintId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public boolean wf2isEndJob(int wfId, int wfJobId) throws SQLException, RemoteException, Exception {
        boolean b = false;
        try {
            b = getServer().wf2IsEndJob(sessionID, wfId, wfJobId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

        return b;
    }

    public int wf2getTaskWFJobId(int taskId) throws SQLException, RemoteException, Exception {
        int wfJobId = -1;
        try {
            wfJobId = getServer().wf2getTaskWFJobId(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

        return wfJobId;
    }

    public int wF2CreateWorkFlow(String name) throws SQLException, RemoteException {
        
        int res = 0;
        
        return res;   
    } 
    
    // ____________ ADMIN DESK_TOP Methods ___________
    
    public Vector getAdminDescriptor(int userID) throws SQLException, RemoteException {
        // Unlike the other wrapped methods, this does not log before rethrowing. It is keyed by
        // userID rather than the session.
        Vector v = new Vector();
        try {
            v = getServer().getAdminDescriptor(userID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return v;
    }
    // ________ Dynamic reports ________
    
    public JReportDefinition getReportDefinition(int reportID, String procName, Vector params) throws RemoteException, SQLException {
        // Returns null, not an empty definition, when the server is not ready. The call carries no
        // session id.
        if (serverIsReady()) {
            return getServer().getReportDefinition(reportID, procName, params);
        }
        return null;
    }
    
    /**
     * Guarded reads leave the caller's collection untouched when the server is not ready, so an
     * unchanged collection can mean either no data or no server.
     */
    public void getAllReports(Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getAllReports(sessionID)); 
        }
    }
    
    public void getAllNodeReports(Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getAllNodeReports(sessionID)); 
        }
    }
    
    public void getNodeAndNotNodeReports(int nodeID, Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getNodeAndNotNodeReports(sessionID, nodeID));
        }
    }
    
    public void getNodeReports(int nodeID, Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getNodeReports(sessionID, nodeID));
        }
    }
    
    public void getNodeEmployeeReports(int nodeID, Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getNodeEmployeeReports(sessionID, nodeID));
        }
    }
    
    public void getReportsWithParams(int nodeID, Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsWithParams(sessionID, nodeID));
        }
    }
    
    public void updateNodeReports(int nodeID, String selectedReps) throws RemoteException, SQLException {
        if (serverIsReady()) {
           getServer().updateNodeReports(sessionID, nodeID, selectedReps);
        }
    }
    
    public void getAllNodeEmployeeReports(Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getAllNodeEmployeeReports(sessionID));
        }
    }
    
    public void getReportAndNotReportEmployees(int nodeID, int reportID, Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getReportAndNotReportEmployees(sessionID, nodeID, reportID));
        }
    }
    
    public void updateReportEmployees(int nodeID, int reportID, String selectedEmps) throws RemoteException, SQLException {
        if (serverIsReady()) {
           getServer().updateReportEmployees(sessionID, nodeID, reportID, selectedEmps);
        }
    }
    
    public int addReportPageSource(JReportPageSource bean) throws RemoteException, SQLException {
        // -1 is returned when the server is not ready.
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportPageSource(sessionID, bean);
        }
        
        return res;
    }

    public void updateReportPageSource(JReportPageSource bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReportPageSource(sessionID, bean);
        }
    }

    public boolean deleteReportPageSource(int id) throws RemoteException, SQLException {

        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportPageSource(sessionID, id);
        }
        
        return res;

    }

    public boolean isReportPageSourceUsed(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().isReportPageSourceUsed(sessionID, id);
        }
        
        return res;
    }

    public int addReportHeaderFooterMaster(JReportHeaderFooterMaster bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportHeaderFooterMaster(sessionID, bean);
        }
        
        return res;

    }

    public void updateReportHeaderFooterMaster(JReportHeaderFooterMaster bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReportHeaderFooterMaster(sessionID, bean);
        }
    }

    public boolean deleteReportHeaderFooterMaster(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportHeaderFooterMaster(sessionID, id);
        }
        
        return res;
    }

    public boolean isReportHeaderMasterUsed(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().isReportHeaderMasterUsed(sessionID, id);
        }
        
        return res;
    }

    public boolean isReportFooterMasterUsed(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().isReportFooterMasterUsed(sessionID, id);
        }
        
        return res;
    }

    public int addReportHeaderFooterDetail(JReportHeaderFooterDetail bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportHeaderFooterDetail(sessionID, bean);
        }

        return res;
    }

    public void updateReportHeaderFooterDetail(JReportHeaderFooterDetail bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReportHeaderFooterDetail(sessionID, bean);
        }
    }

    public boolean deleteReportHeaderFooterDetail(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportHeaderFooterDetail(sessionID, id);
        }

        return res;
    }

    public int addReport(JReport bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReport(sessionID, bean);
        }
        
        return res;
    }

    public void updateReport(JReport bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReport(sessionID, bean);
        }
    }

    public boolean deleteReport(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReport(sessionID, id);
        }
        
        return res;
    }

    public int addReportDetail(JReportDetail bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportDetail(sessionID, bean);
        }
        
        return res;
    }

    /**
     * The server's reply is not read here; true only means the server was ready and the call did
     * not throw.
     */
    public boolean updateReportDetail(JReportDetail bean) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            getServer().updateReportDetail(sessionID, bean);
            res = true;
        }
        
        return res;

    }

    /**
     * As in updateReportDetail, true only means the call ran without throwing.
     */
    public boolean updateReportParams(JRepProcParam bean) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            getServer().updateReportParams(sessionID, bean);
            res = true;
        }
        
        return res;
    }

    public boolean deleteReportDetail(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportDetail(sessionID, id);
        }

        return res;
    }

    public void getReports(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReports(sessionID));
        }
    }
    
    public int getReportsCount() throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().getReportsCount(sessionID);
        }
        
        return res;
    }

    public void getReportsFirstPage(Hashtable htItems, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsFirstPage(sessionID, repName));
        }
    }
    
    public void getReportsNextPage(Hashtable htItems, int lastID, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(server.getReportsNextPage(sessionID, lastID, repName));
        }
    }
    
    public void getReportsPrevPage(Hashtable htItems, int firstID, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsPrevPage(sessionID, firstID, repName));
        }
    }
    
    public void getReportsLastPage(Hashtable htItems, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsLastPage(sessionID, repName));
        }
    }

    public void getHeadersFooters(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getHeadersFooters(sessionID));
        }
    }
    
    public void getStoredProcedures(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getStoredProcedures(sessionID));
        }
    }
    
    public void getPageSources(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getPageSources(sessionID));
        }
    }

    /**
     * Returns an empty string when the server is not ready.
     */
    public String saveReportProcText(String procText, String procName) throws RemoteException, SQLException {
        String err = "";

        if (serverIsReady()) {
            err = getServer().saveReportProcText(sessionID, procText, procName);
        }
        
        return err;
    }

    public boolean deleteReportProcParams(String procName) throws RemoteException, SQLException {
        // Defaults to true when the server is not ready, unlike deleteReport and the other
        // deletes, which default to false.
        boolean res = true;

        if (serverIsReady()) {
            res = getServer().deleteReportProcParams(sessionID, procName);
        }
        
        return res;
    }

    public boolean deleteProcedure(String procName) throws RemoteException, SQLException {
        // Defaults to true when the server is not ready, as in deleteReportProcParams.
        boolean res = true;

        if (serverIsReady()) {
            res = getServer().deleteProcedure(sessionID, procName);
        }
        
        return res;
    }

    // ___________ USERS Methods ___________
    public Hashtable getAllUsers() throws RemoteException, SQLException {
        // A fresh empty table is returned when the server is not ready.
        Hashtable res = new Hashtable();
        if (serverIsReady()) {
            res = getServer().getAllUsers(sessionID);
        }
        return res;
    }

    public int addUser(FieldSet item) throws RemoteException, SQLException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().addUser(sessionID, item);
        }
        return res;
    }

    public void updateUser(FieldSet item) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateUser(sessionID, item);
        }
    }

    public void updateAdminDescriptor(int userID, FieldSet item) throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().updateAdminDescriptor(userID, item);
        }
    }
    
    // ________ Admin desk top _________
    
    public Hashtable getUsers_V4() throws RemoteException, SQLException {
        Hashtable res = new Hashtable();
        if (serverIsReady()) {
            res = getServer().getUsers_V4(sessionID);
        }
        return res;
    }
    
    public int addUser_V4(FieldSet item) throws RemoteException, SQLException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().addUser_V4(sessionID, item);
        }
        return res;
    }
    
    public void updateUser_V4(FieldSet item) throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().updateUser_V4(sessionID, item);
        }
    }
    
    public Hashtable getDocumentTypes_V4() throws RemoteException, SQLException {
        Hashtable res = new Hashtable();
        if (serverIsReady()) {
            res = getServer().getDocumentTypes_V4(sessionID);
        }
        return res;
    }

    // ______________ LOG Methods ____________
    public int addLog(FieldSet item) throws SQLException, RemoteException {
        // Log calls carry no session id. This returns -1 when the server is not ready.
        int res = -1;
        if (serverIsReady()) {
            res = getServer().addLog(item);
        }
        return res;
    }
    /**
     * Returns false when the server is not ready, so the caller treats the operation as not
     * logged.
     */
    public boolean isLog(String opName) throws SQLException, RemoteException {
        if (serverIsReady()) {
        return getServer().isLog(opName);
        } else {
            return false;
        }
    }
    public int getOpID(String opName) throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().getOpID(opName);
        }
        return res;
    }

    public int getLogPageCount() throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().getLogPageCount();
        }
        return res;
    }

    public void getLog(FieldSet searchItem, String searchType, Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getLog(searchItem, searchType));
        }
    }

    public void deleteLog(int ID) throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().deleteLog(ID);
        }
    }

    // _________________ PARAMETERS Methods __________
    public int updateParamaters(FieldSet item) throws SQLException, RemoteException {
        // Parameter calls carry no session id. This returns -1 when the server is not ready.
        int res = -1;
        if (serverIsReady()) {
            res = getServer().updateParamaters(item);
        }
        return res;
    }
    
    public void initParamaters() throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().initParamaters();
        }
    }

    public int restoreDefaultParamaters() throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().restoreDefaultParamaters();
        }
        return res;
    }

    public int saveAsDefaultParamaters(FieldSet item) throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().saveAsDefaultParamaters(item);
        }
        return res;
    }
    public void getParamaters(String paramaterType, Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getParamaters(paramaterType));
        }
    }
    
    public void getFreeSpaceWithinDataFiles(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getFreeSpaceWithinDataFiles());
        }
    }

    public void getTablespaceBeforItFull(Hashtable items) throws SQLException, RemoteException {
        // When the server is not ready the map is left unchanged and no error is raised. The same
        // holds for the other methods that fill a map passed in.
        if (serverIsReady()) {
            items.putAll(getServer().getTablespaceBeforItFull());
        }
    }

    public void getEXTWARNING(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getEXTWARNING());
        }
    }

    public void getExtError(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getExtError());
        }
    }

    public void getHighWaterMark(Hashtable items, FieldSet searchItem) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getHighWaterMark(searchItem));
        }
    }

    public void getCheckingStorage(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getCheckingStorage());
        }
    }

    public void getFreeSpaceWithinTableSpaces(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getFreeSpaceWithinTableSpaces());
        }
    }

    public void getDBGrowthPerMonth(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getDBGrowthPerMonth());
        }
    }

    public void getInvalidObjects(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getInvalidObjects());
        }
    }

    /**
     * Returns an empty report, not null, when the server is not ready.
     */
    public JReport getReport(int repID) throws RemoteException, SQLException {

        JReport report = new JReport();
        if (serverIsReady()) {
            report = getServer().getReport(sessionID, repID);
        }
        return report;
    }

    /**
     * Returns null when the server is not ready. getUnallocatedReports and getAllocatedReport do
     * the same.
     */
    public Hashtable getReportsWithSecurity() throws RemoteException, SQLException {
        Hashtable ht = null;
        if (serverIsReady()) {
            ht = getServer().getReportsWithSecurity(sessionID);
        }
        return ht;
    }

    public Hashtable getUnallocatedReports() throws RemoteException, SQLException {
        Hashtable ht = null;
        if (serverIsReady()) {
            ht = getServer().getUnallocatedReports(sessionID);
        }
        return ht;
    }

    public FieldSet getAllocatedReport(int reportID) throws RemoteException, SQLException {
        FieldSet ht = null;
        if (serverIsReady()) {
            ht = getServer().getAllocatedReport(sessionID, reportID);
        }
        return ht;
    }

    public int getSelfLevel() throws SQLException, RemoteException, DataBaseIsDisconnectedException {

        int res = 0;
        try {
            // Every failure is logged and rethrown as RuntimeException, so the declared checked
            // exceptions never escape. The same wrapping is used in getAdminRole,
            // getIndexSecurity, setNodeProperty and isAdmin.
            res = getServer().getSelfLevel(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void addReportRoles(String reportID, String users, String groups, int role) throws SQLException, RemoteException,
            DataBaseIsDisconnectedException {
        getServer().addReportRoles(sessionID, reportID, users, groups, role);
    }

    public String addChart(FieldSet item, byte[] input) throws RemoteException, SQLException {

        if (serverIsReady()) {
            return getServer().addChart(sessionID, item, input);
        }
        return null;
    }

    public void getCharts(Hashtable htItems) throws RemoteException, SQLException {

        if (serverIsReady()) {
            htItems.putAll(getServer().getCharts());
        }
    }

    public FieldSet openChart(String chartName, Vector params) throws RemoteException, SQLException {

        if (serverIsReady()) {
            return getServer().openChart(chartName, params);
        }
        return null;
    }

    public void deleteChart(String chartName) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().deleteChart(sessionID, chartName);
        }
    }

    public void setUserType(int userId, int userType) throws SQLException, RemoteException {
        getServer().setUserType(sessionID, userId, userType);
    }

    public void setUserMode(int userId, int userMode) throws SQLException, RemoteException {
        getServer().setUserMode(sessionID, userId, userMode);
    }

    public int getUserType(int userId) throws SQLException, RemoteException {
        return getServer().getUserType(userId);
    }

    public int getAdminRole(int nodeId) throws SQLException, RemoteException {

        int res = 0;
        try {
            res = getServer().getAdminRole(sessionID, nodeId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getIndexSecurity(long indexId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().getIndexSecurity(sessionID, indexId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void setNodeProperty(int nodeID, int saveMethod, String path) throws SQLException, RemoteException,
            DataBaseIsDisconnectedException {
        try {

            getServer().setNodeProperty(sessionID, nodeID, saveMethod, path);
        } catch (Exception ex) {

            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean isAdmin() {

        try {
            return getServer().isAdmin(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void DownloadPage(inDocument document, inPage page, int type, String sTargetFolder) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        String sTargetFile = sTargetFolder + File.separator + page.getVirtualName();
        // Type 1 writes the page content, plus its annotation if one exists. Type 2 writes only
        // the thumbnail. Any other value writes nothing.
        if (type == 1) {
            getServer();
            OutputStream os = new FileOutputStream(sTargetFile + "." + page.getExtension());
            // Only the content download uses the document id and save method. Thumbnail (2) and
            // annotation (3) downloads always take the getChunk path with document id 0.
            downloadThread_V3 th = new downloadThread_V3(document.getId(),
                    page.getStorageId(),
                    1,
                    os, singleOpenDoc, false,
                    document.getSaveMethod() == 0,
                    document.isEncrypted());
            // run() is called directly rather than start(), so the download finishes on this
            // thread before the exception is checked.
            th.run();
            Exception tmpExp = th.getException();
            if (tmpExp != null) {
                Logger.log(tmpExp);
                // Closes the stream the failed download left open so the partial file can be
                // deleted.
                os.close();
                // Tries once to delete the partial file; a failed delete leaves it in place.
                new File(sTargetFile + "." + page.getExtension()).delete();
                throw tmpExp;
            }
            if (getServer().pageHasAnn(sessionID, page.getStorageId())) {
                os = new FileOutputStream(sTargetFile + ".ann");
                th = new downloadThread_V3(0,
                        page.getStorageId(),
                        3,
                        os,
                        singleOpenDoc, false,
                        true,
                        document.isEncrypted());
                th.run();
                tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
        if (type == 2) {
            if (getServer().pageHasThumb(sessionID, page.getStorageId())) {
                OutputStream os = new FileOutputStream(sTargetFile + ".thb");
                downloadThread_V3 th = new downloadThread_V3(0,
                        page.getStorageId(),
                        2,
                        os,
                        singleOpenDoc, false,
                        true,
                        document.isEncrypted());
                th.run();
                Exception tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
    }

    /**
     * @param sTargetFolder path in local disk (client side)
     */
    public void getDocumentPages(inDocument document, String sTargetFolder) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        Logger.client_log("inClient::getDocumentPages");
        try {
            OutputStream os;
            downloadThread_V3 th;
            Exception tmpExp;

            // Clears the old page list before the server list replaces it.
            if (document.pages != null) {
                document.pages.removeAllElements();
            }
            Logger.client_log("inClient::getDocumentPages call server::GetDocumentPages");
            document.setPages(getServer().GetDocumentPages(sessionID,
                    document.getId(), document.getVersionId()));
            Logger.client_log("inClient::getDocumentPages End call server::GetDocumentPages");
            java.util.Vector vec = document.getPages();
            inPage page;
            // get the files of this document on the local disk (client side) from the server side.
            if (sTargetFolder.trim().length() > 0 && vec != null) {

                for (int i = 0; i < vec.size(); i++) {

                    page = (inPage) vec.get(i);
                    String sTargetFile = sTargetFolder + java.io.File.separator + page.getVirtualName();

                    // Only the first page in the list gets its content, thumbnail and annotation
                    // files written. Later pages are set on the document but not downloaded here.
                    if (i == 0) // first loop
                    {
                        // download image file
                        os = new FileOutputStream(sTargetFile + "." + page.getExtension());
                        th = new downloadThread_V3(document.getId(),
                                page.getStorageId(),
                                1,
                                os,
                                singleOpenDoc, false,
                                document.getSaveMethod() == 0,
                                document.isEncrypted());
                        th.run();
                        tmpExp = th.getException();
                        if (tmpExp != null) {
                            Logger.log(tmpExp);
                            throw tmpExp;
                        }
                        //Download thumb file
                        if (getServer().pageHasThumb(sessionID, page.getStorageId())) {
                            os = new FileOutputStream(sTargetFile + ".thb");
                            th = new downloadThread_V3(0,
                                    page.getStorageId(),
                                    2,
                                    os,
                                    singleOpenDoc, false,
                                    true,
                                    document.isEncrypted());
                            th.run();
                            tmpExp = th.getException();
                            if (tmpExp != null) {
                                Logger.log(tmpExp);
                                throw tmpExp;
                            }
                        }
                        //Download Ann file
                        if (getServer().pageHasAnn(sessionID, page.getStorageId())) {
                            os = new FileOutputStream(sTargetFile + ".ann");
                            th = new downloadThread_V3(0,
                                    page.getStorageId(),
                                    3,
                                    os,
                                    singleOpenDoc, false,
                                    true,
                                    document.isEncrypted());
                            th.run();
                            tmpExp = th.getException();
                            if (tmpExp != null) {
                                Logger.log(tmpExp);
                                throw tmpExp;
                            }
                        }
                    }

                } //End loop
            }
        } catch (Exception e) {
            Logger.log(e);
            // Every failure, including a null folder, shows a dialog and is rethrown as
            // RuntimeException. The declared checked exceptions never leave this method.
            JOptionPane.showConfirmDialog(null, e.toString() + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * @param sSourceFolder path in local disk (client side)
     */
    public void setDocumentPages(inDocument document, String sSourceFolder) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        Logger.client_log("inClient::setDocumentPages");
        InputStream is;
        UploadThread_V2 th;

        Exception tmpExp;
        getServer();
        Logger.client_log("inClient::setDocumentPages getDocumentPages from server");
        if (document.getPages() == null) {
            return;
        }

        inPage page;
        Logger.client_log("inClient::setDocumentPages loop into pages");
        for (int i = 0; i < document.getPages().size(); i++) {

            page = (inPage) document.getPages().get(i);
            // Deleted pages upload no files but stay in the list sent to SetDocumentPages below.
            if (page.isPageDeleted()) {
                continue;
            }
            // Only new, changed or annotated pages are uploaded.
            if (!(page.isPageNew() || page.isPageChanged() || page.isPageAnnotated())) // skip unchanged pages
            {
                continue;
            }

            // it is an image file name in local disk
            String fileName = sSourceFolder + File.separator
                    + page.getVirtualName() + "."
                    + page.getExtension();
            File file = new File(fileName);
            // Falls back to the page name when no file exists under the virtual name. The fallback
            // is not checked, so a missing file throws FileNotFoundException when opened.
            if (!file.exists()) {
                fileName = sSourceFolder + File.separator
                        + page.getName() + "."
                        + page.getExtension();
            }
            file = null;

            // it is a file name on the server side to which the contents of above file will be uploaded
            String sServerFileName = sessionID + "_"
                    + document.getId()
                    + "_" + page.getOrder();

            Logger.client_log("inClient::setDocumentPages upload " + fileName);
            is = new FileInputStream(fileName);
            th = new UploadThread_V2(document.getId(), document.getPageCount(), is,
                    sServerFileName + "." + page.getExtension(), "",
                    false, false, document.isEncrypted(), document.isCompressed(), document.getPhysicalPath(), 0);
            th.run();
            // Safe to close right after run(), because run() is synchronous.
            is.close();
            tmpExp = th.getException();
            if (tmpExp != null) {
                Logger.log(tmpExp);
                throw tmpExp;
            }

            // the thumbnail of this  document if any
            String thumbFileName = sSourceFolder + File.separator
                    + page.getVirtualName() + ".thb";
            file = new File(thumbFileName);
            if (!file.exists()) {
                thumbFileName = sSourceFolder + File.separator
                        + page.getName() + ".thb";
                file = new File(thumbFileName);
            }
            // Thumbnail and annotation files are optional; each is uploaded only if found under
            // the virtual or the plain page name.
            if (file.exists()) {
                Logger.client_log("inClient::setDocumentPages upload " + thumbFileName);
                is = new FileInputStream(thumbFileName);
                th = new UploadThread_V2(document.getId(), document.getPageCount(), is,
                        sServerFileName + ".thb",
                        "",
                        false,
                        false,
                        document.isEncrypted(),
                        document.isCompressed(),
                        document.getPhysicalPath(), 0);
                th.run();
                is.close();
                tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }

            // the annotation of this document
            String annFileName = sSourceFolder + File.separator
                    + page.getVirtualName() + ".ann";
            file = new File(annFileName);
            if (!file.exists()) {
                annFileName = sSourceFolder + File.separator
                        + page.getName() + ".ann";
                file = new File(annFileName);
            }
            if (file.exists()) {
                Logger.client_log("inClient::setDocumentPages upload " + annFileName);
                is = new FileInputStream(annFileName);
                th = new UploadThread_V2(document.getId(), document.getPageCount(), is,
                        sServerFileName + ".ann",
                        "",
                        false,
                        false,
                        document.isEncrypted(),
                        document.isCompressed(),
                        document.getPhysicalPath(), 0);
                th.run();
                is.close();
                tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }

        }

        try {
            Logger.client_log("inClient::setDocumentPages call server::SetDocumentPages");
            // Page metadata is sent only after every file upload succeeded. Any upload failure
            // throws before this point.
            getServer().SetDocumentPages(sessionID,
                    document.getId(),
                    document.getSaveMethod() == 0,
                    document.getPages());
        } catch (Exception e) {
            throw e;
        }
        Logger.client_log("inClient::setDocumentPages End");
    }

    public void getLibraries(Vector<inNode> libs) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            libs.addAll(getServer().getLibraries(sessionID));
        } catch (Exception ex) {
            // Failures are wrapped without being logged here.
            throw new RuntimeException(ex);
        }
    }

    public void updateNodePath(int nodeId, String path) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateNodePath(sessionID, nodeId, path);
        } catch (Exception e) {
            Logger.log(e);
            throw new RuntimeException(e);
        }
    }

    private class downloadThread_V3 extends Thread {

        long storageID;
        long documentID;
        int nType;
        OutputStream storage;
        Exception downloadException = null;
        private boolean singleOpenDoc;
        private boolean declareOpened;
        boolean isSaveDB, isEncrypt;

        public downloadThread_V3(long documentID, long storageID, int nType,
                OutputStream storage, boolean singleOpenDoc,
                boolean declareOpened, boolean isSaveDB,
                boolean isEncrypt) {
            this.documentID = documentID;
            this.storageID = storageID;
            this.nType = nType;
            this.storage = storage;
            this.singleOpenDoc = singleOpenDoc;
            this.declareOpened = declareOpened;
            this.isSaveDB = isSaveDB;
            this.isEncrypt = isEncrypt;
        }

        @Override
        public void run() {

            try {

                // Chooses the reader by the isSaveDB flag. The getChunk path reads by storage id
                // and item type; the downloadChunk path reads by document and storage id and
                // ignores nType.
                if (isSaveDB) {
                    // counter is a long, so counter * ChunkSize is computed in long arithmetic.
                    long counter = 0;
                    byte[] data;
                    while ((data = getServer().getChunk(sessionID,
                            storageID, nType, counter * ChunkSize,
                            ChunkSize)) != null) {

                        if (data == null) {
                            break;
                        }

                        if (data.length == ChunkSize) {
                            storage.write(data);
                        } else {
                            break;
                        }

                        counter++;
                    }
                    //write last data from DB
                    if (data != null) {
                        storage.write(data);
                    }
                } else {
                    // i is an int, so i * ChunkSize is int arithmetic and keeps its value only
                    // while the offset stays within Integer.MAX_VALUE.
                    int i = 0;
                    byte[] data;
                    while ((data = getServer().downloadChunk(documentID, storageID,
                            ChunkSize, i * ChunkSize)) != null) {

                        if (data.length == ChunkSize) {
                            storage.write(data);
                        } else {
                            break;
                        }

                        i++;
                    }

                    //write last data from server
                    if (data != null) {
                        storage.write(data);
                    }

                }
                // The stream is closed here only on success. On failure it stays open and the
                // caller owns closing it.
                storage.close();

            } catch (Exception ex) {
                // Failures are kept for getException instead of being thrown, because run() cannot
                // throw checked exceptions.
                downloadException = ex;
                Logger.log(ex);
            }

        }

        public Exception getException() {
            return downloadException;
        }
    }

    public int upload_V2(inDocument doc, String FileName) throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        boolean formDesignerAttached = false;
        int storageId = 0;
        try {
            formDesignerAttached = doc.getDocType().isIsFormDesignerAttached();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        // With a form designer attached nothing is uploaded, 0 is returned and the document size
        // is left unchanged.
        if (!formDesignerAttached) {
            storageId = upload_V2(doc.getID(),
                    doc.getPageCount(),
                    new File(FileName), formDesignerAttached,
                    doc.getSaveMethod() == 0, doc.isEncrypted(), doc.isCompressed(), doc.getPhysicalPath());
            // The document size is taken from the stored result, not from the local file.
            doc.setSize(getStorageSize(storageId));
        }
        return storageId;

    }

    public int upload_V2(long documentID, int pagecount, File FileIn, boolean formDesignerAttached, boolean isSaveDB,
            boolean isEncrypted, boolean isCompressed, String PhysicalPath)
            throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        // Stays -1 when a form designer is attached, since nothing is uploaded then.
        int storageId = -1;
        String savePath = getServer().getSavePath();
        String filePath = null;
        if (PhysicalPath != null) {
            // Keeps exactly one slash between save path and PhysicalPath: "/data" and "docs" give
            // "/data/docs", and "/data/" and "docs" also give "/data/docs". An empty save path
            // makes subSequence throw.
            if (savePath.subSequence(savePath.length() - 1, savePath.length()).equals("/")) {
                filePath = savePath + PhysicalPath;
            } else {
                filePath = savePath + "/" + PhysicalPath;
            }
        }
        inInteger Int = new inInteger();
        Vector<inPage> vecPages = new Vector<inPage>();
        if (FileIn.isDirectory()) {
            int sId = -1;
            if (!formDesignerAttached) {
                // One storage is created for the whole directory tree, and every file in it is
                // uploaded under that storage id.
                sId = getServer().createStorage(sessionID, documentID, pagecount, filePath, isEncrypted, isCompressed, Int);
                uploadDir_V2(documentID, pagecount, FileIn, formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId, vecPages);
                storageId = sId;
                // The page list is recorded only after the whole tree uploaded without an
                // exception.
                setStorageDetail(storageId, vecPages);
            }
        } else {
            int sId = -1;
            if (!formDesignerAttached) {
                // The millisecond clock prefix gives repeated uploads of the same file name
                // distinct server names, for example "1234.scan.pdf".
                String fn = System.currentTimeMillis() + "." + FileIn.getName();
                // the file's id is where the upload thread writes it; none for the database
                String fileId = isSaveDB ? null : (filePath == null ? savePath : filePath) + "/" + fn;
                sId = getServer().createStorage(sessionID, documentID, pagecount, fileId, isEncrypted, isCompressed, Int);
                InputStream storage = new FileInputStream(FileIn);
                UploadThread_V2 th = new UploadThread_V2(documentID, pagecount, storage, fn, "",
                        formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId);
                th.run();
                storageId = sId;
                Exception tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
        return storageId;
    }

    void uploadDir_V2(long documentID, int pagecount, File FileIn, boolean formDesignerAttached, boolean isSaveDB, boolean isEncrypted, boolean isCompressed, String PhysicalPath,
            int sId, Vector<inPage> vecPages) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        // listFiles returns null when the path cannot be listed, and the loop then throws
        // NullPointerException.
        File[] arrFile = FileIn.listFiles();
        for (int i = 0; i < arrFile.length; i++) {
            if (arrFile[i].isDirectory()) {
                uploadDir_V2(documentID, pagecount, arrFile[i], formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId, vecPages);
            } else {
                // Server name is documentId_storageId.fileName, for example document 7, storage 12
                // and "p1.tif" give "7_12.p1.tif". Files with the same name in different
                // subdirectories get the same server name.
                String fn = documentID + "_" + sId + "." + arrFile[i].getName();
                if (arrFile[i].getName().contains("Thumbs.db")) {
                    continue; // skip Windows thumbnail cache files
                }
                InputStream storage = new FileInputStream(arrFile[i]);
                UploadThread_V2 th = new UploadThread_V2(documentID, pagecount,
                        storage, fn, "", formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId);
                th.run();

                // Thumbnail and annotation files are uploaded but not listed as pages.
                if (!arrFile[i].getName().contains("$thumb$") && !arrFile[i].getName().contains(".ann")) {
                    // The page order is the index within the current directory, so files in each
                    // subdirectory start again from 0. The length is cast to int.
                    inPage page = new inPage(i, arrFile[i].getName(), "",
                            (int) arrFile[i].length(), sId, arrFile[i].getName());
                    page.setPhysicalPath(fn);
                    vecPages.add(page);
                }
                // A page is already added before its upload error is checked. The throw still
                // keeps setStorageDetail from running.
                Exception tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
    }    
  
    
    
    /*=====================Upload Thread V_2 Class ========================*/
    
    private class UploadThread_V2 extends Thread
    {
        /**
         * One upload pass over a stream. It sends either storage chunks at byte offsets or file
         * chunks that are appended by name.
         */
        private long documentID;
        int pageCount;
        
        InputStream storage;
        Exception uploadException=null;
        String fileId;
        boolean formDesignerAttached;
        boolean isSaveDB;
        boolean isEncrypted;
        boolean isCompressed;
        String PhysicalPath;
        String fileName;
        int sId;
        int storageId;
        
        
        public UploadThread_V2(long documentID,int pagecount,InputStream storage,String FileName, String fileId,boolean formDesignerAttached, boolean isSaveDB, boolean isEncrypted, boolean isCompressed, String PhysicalPath,int sId)
        {
            this.documentID=documentID;
            this.pageCount=pagecount;
            this.storage=storage;
            this.fileId=fileId;
            this.formDesignerAttached=formDesignerAttached;
            this.isSaveDB=isSaveDB;
            this.isEncrypted=isEncrypted;
            this.isCompressed=isCompressed;
            this.PhysicalPath = PhysicalPath; 
            this.fileName= FileName;
            this.sId=sId;
            this. storageId = sId;
            
        }
        
        public void run()
        {   
            try
            {   
                if(isSaveDB)
                {
                    // Nothing is sent unless the server accepts setUnReachable for this document.
                    // The upload fails quietly in that case, with no exception recorded.
                    if(inClient.this.getServer().setUnReachable(sessionID,documentID))
                    {
                        byte[] data=new byte[ChunkSize];
                        long whole = storage.available();
                        int i = 0;
                        new inInteger();
                        while(storage.available() > 0)
                        {
                            
                            int  len = ChunkSize;
                            len = storage.read(data);
                            // The last, shorter read is copied into an exact-length array so the
                            // server does not receive stale bytes left over from the previous
                            // chunk.
                            if(len < ChunkSize)
                            {
                                byte[] tmp = new byte[len];
                                System.arraycopy(data,0,tmp,0,len);
                                data = tmp;
                            }
                            
                            
                            // Chunk i starts at byte i * ChunkSize. For example, with ChunkSize
                            // 4096 the third chunk (i = 2) goes to offset 8192.
                            long offset = i * ChunkSize;
                            
                            inClient.this.getServer().add(sessionID,sId,offset,data);
                            
                            if(progress!=null)
                            {
                                progress.setProgress((((offset + ChunkSize) * 1.0) / (whole * 1.0)) * progress.getMaximum());
                            }
                            i++;
                        }   
                        storage.close();
                    }
                }
                else 
                {   
                    
                    if(inClient.this.getServer().setUnReachable(sessionID,documentID))
                    {
                        byte[] data=new byte[ChunkSize];
                        long whole = storage.available();
                        int i = 0;
                        String savePath =inClient.this.getServer().getSavePath();
                        // In file-system mode the target is rebuilt from the server's save path
                        // and PhysicalPath (when the document has one), replacing any fileId
                        // passed to the constructor.
                        fileId=this.PhysicalPath==null?savePath:savePath+"/"+this.PhysicalPath;
                        new inInteger();
                        while(storage.available() > 0)
                        {
                            
                            int  len = ChunkSize;
                            len = storage.read(data);
                            if(len < ChunkSize)
                            {
                                byte[] tmp = new byte[len];
                                System.arraycopy(data,0,tmp,0,len);
                                data = tmp;
                            }
                            
                            inClient.this.getServer().uploadChunk(fileId,fileName,data);
                            
                            if(progress!=null)
                            {
                                progress.setProgress(((((i+ChunkSize) * 1.0) / (whole * 1.0)) * progress.getMaximum()));

                            }
                            i++;
                        }   
                        storage.close();
                        // the file is whole: the document is reachable again
                        inClient.this.getServer().setNormal(sessionID,documentID);
                    }
                    // A call with null data follows the chunks and is made even when
                    // setUnReachable returned false.
                    inClient.this.getServer().uploadChunk(fileId,fileName,null); 
                }
                
            }
            catch(Exception ex)
            {
                Logger.log(ex);
                uploadException=ex;
            }
        }
        
        public Exception getException()
        {
            return uploadException;
        }
    }
    
    /*=====================download Thread V_2 Class===================*/
    
    
    public long download_V2(inDocument document,String fileName,int storageID) throws IOException,SQLException,RemoteException,DataBaseIsDisconnectedException,Exception
    {
        
        return download_V2( document,fileName,true,storageID);
    }
    
    
    long  download_V2(inDocument document,String fileName,boolean declareOpened,int storageID) throws IOException,SQLException,RemoteException,DataBaseIsDisconnectedException,Exception
    {
        
        
        
        // Document metadata is copied from the server before the transfer because the call below
        // takes the save method, encryption flag and physical path from the document. The server
        // flags use 1 for true.
        DocInfo docInfo = getDocumentInfo(document.getID()); 
        document.setCreator(docInfo.getCreatorId());
        
        document.setDateCreated(docInfo.getCreationDate());
        document.setDateModefied(docInfo.getModificationDate());
        document.setDescription(docInfo.getDescription());
        document.setDocType(docInfo.getDocTypeId());
        document.getDocType().setName(docInfo.getDocTypeName());
        document.setName(docInfo.getDocName());
        document.setPageCount(docInfo.getPages());   
        document.setRole(docInfo.getRole());
        document.setFolderPath(docInfo.getFolderPath());
        document.setIsCompressed(docInfo.getIsCopresssed()==1);
        document.setIsEncrypted(docInfo.getIsEncrypted() == 1 );
        document.setSaveMethod(docInfo.getSaveMethod());
        document.setPhysicalPath(docInfo.getPhysicalPath());
        
        addToHistory( document.getId());
        
        // A save method above 0 is passed on as isSaveDB.
        long storageId = download_V2(document.getID(),fileName,declareOpened,(document.getSaveMethod()>0), document.isEncrypted(), document.getPhysicalPath(),storageID);
        
        
        // The size is read from the storage after the download, not from the local file.
        long size = getStorageSize(storageId);
        document.setSize(size);
        return storageId;
        
    }
    
    
    long download_V2(long documentID,String fileName,boolean declareOpened,boolean isSaveDB , boolean isEncrypt, String PhysicalPath,int storageId) throws IOException,   RemoteException,SQLException,DataBaseIsDisconnectedException,Exception
    {
        
        long storageID = storageId;        
        // A document marked unreachable by another session is refused before any storage lookup.
        if(getServer().isUnReachable(sessionID,documentID))
        { 
            throw new SQLException("Document is locked for another user");            
        }
        
        // A storageId of 0 or less means "use the document's current storage". If the server also
        // returns 0 or less, nothing is downloaded and that value is returned.
        if(storageID<=0) 
        {
            storageID = getServer().getStorageID(sessionID,documentID); 
        }
        
        if(storageID>0)
        {   
            String fileId=getServer().getFileId(sessionID,storageID);
            
            // Encrypted data is downloaded per page, and fileName is then treated as a folder, not
            // a file.
            if(fileId != null && getServer().isDataEncrypted(fileId))
            {
                downloadDir_V2(documentID, storageID,fileName, declareOpened, isSaveDB, isEncrypt, fileId);  
            }
            else
            {           
                OutputStream out = new FileOutputStream(fileName);  
                downloadThread_V2 th = new downloadThread_V2(documentID, storageID, out, singleOpenDoc, declareOpened, isSaveDB, isEncrypt,fileId);
                // run() is called directly rather than start(), so the transfer happens on this
                // thread and getException() is already final when it returns.
                th.run();
                Exception tmpExp = th.getException();
                if( tmpExp != null ) 
                {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }      
        return storageID;        
    }
    
    
    
    
    /**
     * Downloads an encrypted storage page by page into the folder named by fileName. Each page's
     * server path is PhysicalPath joined directly, with no separator, to the page's own physical
     * path. The first failing page stops the loop: files for earlier pages stay on disk and later
     * pages are not attempted.
     */
    void downloadDir_V2(long documentID,long storageID, String fileName,boolean declareOpened,boolean isSaveDB , boolean isEncrypt, String PhysicalPath) throws IOException, RemoteException,SQLException,DataBaseIsDisconnectedException,Exception
    {
        if(getServer().isUnReachable(sessionID,documentID))
        {   
            throw new SQLException("Document is locked for another user");
        }
        if(storageID>0)
        {   
            Vector<inPage> pages=new Vector<inPage>();
            getStorageDetail(storageID,pages);
            // each page is downloaded into its own file inside the target folder
            for(int i=0;i<pages.size();i++)
            {   
                inPage page =pages.elementAt(i);
                OutputStream out = new FileOutputStream(pageFilePath(fileName, ((inPage)page).getVirtualName()));
                
                downloadThread_V2 th = new downloadThread_V2(documentID, storageID, out, singleOpenDoc, declareOpened, isSaveDB, isEncrypt, PhysicalPath+((inPage)page).getPhysicalPath());
                // Runs synchronously, so a page's failure is known before the next page is opened.
                th.run();
                Exception tmpExp = th.getException();
                if( tmpExp != null ) 
                {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
                
            }             
            
        }
    }
    
    /**
     * Builds folder/pageName and rejects any page name whose canonical path is the folder itself
     * or lies outside it. For example, "a.tif" is accepted, while "..", "../x" or "." throw
     * IOException. Comparing canonical forms means "." and ".." segments and symbolic links are
     * resolved before the check.
     */
    private static String pageFilePath(String folder, String pageName) throws IOException
    {
        String path = folder + "/" + pageName;
        File base = new File(folder + "/").getCanonicalFile();
        File target = new File(path).getCanonicalFile();
        if(target.equals(base) || !target.toPath().startsWith(base.toPath()))
        {
            throw new IOException("Invalid page name: " + pageName);
        }
        return path;
    }
    
    
    
    
    
    /**
     * One download pass into an output stream. Callers here invoke run() directly and then read
     * getException().
     */
    private class downloadThread_V2 extends Thread
    {
        
        long storageID;
        long documentID;
        OutputStream storage;
        Exception downloadException =null;
        private boolean singleOpenDoc;
        private boolean declareOpened;
        boolean isSaveDB;
        boolean isEncrypt ;
        String PhysicalPath;
        
        public downloadThread_V2(long documentID,long storageID,OutputStream storage,boolean singleOpenDoc,boolean declareOpened ,boolean isSaveDB , boolean isEncrypt, String PhysicalPath)
        {
            this.documentID = documentID;
            this.storageID = storageID;
            this.storage = storage;
            this.singleOpenDoc = singleOpenDoc;
            this.declareOpened = declareOpened;
            this.isSaveDB = isSaveDB;
            this.isEncrypt =isEncrypt ;
            this.PhysicalPath = PhysicalPath;
        }
        
        public void run()
        {
            try
            {  
                // The download is logged before any data moves. logDownloadDone is reached only
                // after the stream is closed, so a failed transfer leaves the log without its
                // completion entry.
                int logId = getServer().logDownload(sessionID,documentID + ": " + storageID);
                
                // If either check fails, no data is written, but the empty stream is still closed
                // and the download is still recorded as done.
                if(getServer().hasStorage(sessionID, documentID))
                {
                    if(getServer().setReadOnly(sessionID,documentID))
                    {  
                        if(PhysicalPath != null && !PhysicalPath.equals(""))
                        try
                        {
                            byte[] data = null;
                            int i = 0;
                            
                            // Reads from the physical path while the server returns full chunks. A
                            // shorter chunk ends the loop and is written once below. Null ends it
                            // with nothing more to write. With ChunkSize 1000 and 2500 bytes, the
                            // calls return 1000, 1000 and 500 bytes.
                            while((data = getServer().downloadChunk(PhysicalPath,ChunkSize,i * ChunkSize)) != null)
                            {  
                                if(data.length == ChunkSize )
                                {
                                    storage.write(data);
                                    i++;
                                }
                                else
                                    break;
                            }
                            
                            if(data != null)
                                storage.write(data);
                            
                        }
                        finally
                        {
                            // whole or failed, the document is no longer read-only
                            getServer().setNormal(sessionID,documentID);
                        }
                        else
                        {
                            byte[] data = null;
                            long i = 0 ;
                            
                            // Same full-chunk rule as above, but reading by session and storage
                            // ID. The long counter keeps offsets beyond the int range correct.
                            while((data = getServer().getChunk(sessionID,storageID,i * ChunkSize,ChunkSize)) != null )
                            {
                                if(data != null )
                                    if(data.length == ChunkSize )
                                    {    
                                        storage.write(data);
                                        i++;
                                    }
                                    else
                                        break;
                            }
                            if(data != null )
                            {    
                                storage.write(data);
                            }
                            
                        }
                    }
                }
                
                storage.close();
                
                // update document log
                getServer().logDownloadDone(sessionID, documentID, logId, declareOpened);
            }
            catch(Exception ex)
            {
                downloadException=ex;
                Logger.log(ex);
            }
        }
        
        public Exception getException()
        {
            return downloadException;
        }
        
    }
    
    
    
    
    
    /************************ encryption/decryption methods  **********************************/
    /**
     * Encrypt a particular file  using your own symmetric encryption    
     * @param source address  
     * @param destination address
     * 
     */
    public void  fileEncrypt(String source, String destination) throws InvalidKeySpecException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,InvalidAlgorithmParameterException, IOException
    {  
        fileEncryptor fileEnc=null;
        // using hard coded password for encryption
        fileEnc=new fileEncryptor("<FILE_ENCRYPTION_PASSWORD>");
        fileEnc.encrypt(source, destination);

       
    }
    /**
     * decrypt a particular file  using your own symmetric encryption    
     * @param source address  
     * @param destination address
     * 
     */
    public void  fileDecrypt(String source, String destination) throws InvalidKeySpecException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException,InvalidAlgorithmParameterException, IOException
    {
        fileEncryptor fileEnc=new fileEncryptor("<FILE_ENCRYPTION_PASSWORD>");
        fileEnc.decrypt(source, destination);

    }
    
    /*----------------------------- deleted documents methods ----------------------------------*/
    
    
    public Vector getDeletedDocuments( int nodeID) throws SQLException,RemoteException,DataBaseIsDisconnectedException
    {
        
        // Errors are logged and swallowed here, so callers get an empty vector instead of an
        // exception.
        Vector res =new Vector();
        try
        {   
            res =  getServer().getNodedeletedDocuments(getSessionID(),nodeID);
        }
        catch(Exception ex)
        {
            Logger.log(ex);
        }
        return res;
    }
    
       
    public void getDeletedDocuments( int nodeID , Vector v) throws SQLException,RemoteException,DataBaseIsDisconnectedException
    {
        
        try
        {   
            // Unlike the overload above, failures here are wrapped in RuntimeException and thrown.
            v.addAll(getServer().getNodedeletedDocuments(sessionID,nodeID));
            
        }
        catch(Exception ex)
        {
            Logger.log(ex);
            throw( new RuntimeException(ex));
            
        }
        
        
    }
   
    
    /*======================== access control methods ================================*/
    /**
       * getting ACL for the given entity and object
     * @param p
     * @param o
     * @param acl
     * @throws java.rmi.RemoteException
     */
   
     public void getACL(Principle p,DndObject o, ACL acl)   throws RemoteException
    {   
        try
        { 
            ACL a=getServer().getACL(sessionID,p,o);
            acl.load(a);
        }
        catch(Exception ex)
        {
            Logger.log(ex);
           throw( new RuntimeException(ex));
        }            	
    }
    public void getACL( DndObject o, ACL acl)   throws RemoteException
    {  
        // Uses a principle built from dbId with type 1.
        getACL( new Principle(dbId, 1), o , acl);
    }
    public void getACL(ACL acl)   throws RemoteException
    {  
      // Passes a null object to the server.
      getACL(new Principle(dbId, 1), null, acl);
    }
        
    /**
     * fills the given table with the access permissions of a particular principle and object.
     * @param p Principle
     * @param o DndObject
     * @param directpermissions receives the permissions
     * @throws java.rmi.RemoteException
     */
    public void getPrinciplePermissions(Principle p ,  DndObject o ,  Hashtable<Integer,Integer> directpermissions )
    throws RemoteException
    {   
        try
        { 
            // The server's entries are merged into the caller's table. Existing keys are
            // overwritten, and other keys are kept.
            directpermissions.putAll(getServer().getPrinciplePermissions(sessionID,p,o));            
        }
        catch(Exception ex)
        {
            Logger.log(ex);
           throw( new RuntimeException(ex));
        }
    }
    /**
     * fills the given vector with the access permissions of a particular principle and object.
     * @param p Principle
     * @param o DndObject
     * @param res receives the permission entries
     * @throws java.rmi.RemoteException
     */
    public void getPrinciplePermissions(Principle p ,  DndObject o ,  Vector<AclEntry> res )
    throws RemoteException
    {   
        
        try
        {   
                Hashtable<Integer,Integer> entries = getServer().getPrinciplePermissions(sessionID,p,o);
                
                // Slots 0 to 50 hold privilege IDs. A privilege ID above 50 from the server raises
                // an index exception, which is wrapped in RuntimeException below.
                int[] perms_array = new int[51];
                int[] privs_array = new int[51];  
                
                // Only principle types 1 and 2 are accepted. Any other type throws before the
                // server entries are read.
                if(p.getObjecttype() == 1)
                {
                    Arrays.fill(perms_array, 3); 
                }
                else if(p.getObjecttype() == 2)            
                {  
                    Arrays.fill(perms_array, 0);       
                }
                else 
                    throw new IllegalArgumentException("setACL:Illegal Prenciple Type."); 
                Enumeration<Integer> keys = entries.keys();
                while (keys.hasMoreElements()) 
                {
                    Integer elem= (Integer) keys.nextElement();
                    Integer val= (Integer) entries.get(elem);
                    int index =(int) elem;
                    // Marks which IDs the server returned. Only marked IDs become entries, so the
                    // defaults filled above are never emitted.
                    privs_array[index] = index;
                    perms_array[index] = (int) val;
                }      
                // Starts at 1, so ID 0 is never emitted. Entries come out in ascending ID order.
                // For example, a server map {12→2, 5→1} yields (5,1) and then (12,2).
                for(int i=1;i<perms_array.length;i++)
                { 
                    
                    if(privs_array[i] == i)
                    {   
                        res.add(new AclEntry(i,perms_array[i]));
                        
                    } 
                }
                
                
            } 
        
        catch(Exception ex)
        {              
            Logger.log(ex);
            throw( new RuntimeException(ex));
            
        }
        
    }
    
    /**
     * set and apply the specified acl to the server
     * @param acl
     * @param o
     */
   
    public void setACL(ACL acl,DndObject o) throws RemoteException
    {    	   	
        try
        {  
           getServer().setACL(sessionID,acl,o);
        }
        catch(Exception e)
        {   
            Logger.log(e);
            throw (new RuntimeException(e));
        }
    }
    
    
    
 /**
     * getting all privilages defined in server.
     * @param v Vector
     */
   
    public void getPrivilages( Vector<Privilage> v ) throws SQLException ,RemoteException
    {    
        try
        { 
            v.addAll(getServer().getPrivilages(sessionID));
            
        }
        catch(Exception  e)
        {  
            Logger.log(e);
            // SQLException and RemoteException reach the caller unchanged. Any other failure is
            // wrapped in RuntimeException.
            if(e instanceof SQLException)
            {
                SQLException ex = (SQLException)e;
                throw ex;
            }
            else    if(e instanceof RemoteException)
            {
                RemoteException ex = (RemoteException)e;
                throw ex;
            }
            else    
                throw (new RuntimeException(e));
        }
    }
    
    
    private void showReconnectDialog( boolean bShow )
    {    
        // The first request only builds the dialog. It is made visible on a later request while
        // the dialog still exists.
        if( bShow ) 
        {
            if(reconnectDlg==null)
            {
               reconnectDlg= new JDialog( new Frame( ) );
               JPanel mainPanel_1=new JPanel();
               reconnectDlg.setTitle( "DocuNet.DMS" );
               JLabel labelStatus = new JLabel( "Reconnecting to DocuNet.DMS Server." );
               JLabel labelStatus2 = new JLabel( "Please wait ..." );
               labelStatus.setFont( labelStatus.getFont().deriveFont( Font.PLAIN ) );
               mainPanel_1.add( labelStatus );
               mainPanel_1.add( labelStatus2 );
               reconnectDlg.setMinimumSize( new Dimension( 300 , 100) );
               
               reconnectDlg.add( mainPanel_1 );
               reconnectDlg.setLocationRelativeTo( null );
               
            }else
            {  
               reconnectDlg.setLocationRelativeTo( null );
               reconnectDlg.setVisible( true );
            }
        }else if( reconnectDlg != null )
        {
            reconnectDlg.setVisible( false );   
            reconnectDlg = null;            
        }
    }
    
   /**
    * audit function. this function is called by system to log any user function
    * in a named entity.
    * @param opId int
    * @param docId long
    * @param params String
    * @throws java.sql.SQLException
    */
    public void audit(int opId,long docId,String params)throws SQLException,RemoteException
    {
        // The call is skipped silently when the server is not ready.
        if( serverIsReady()) 
        { 
            
            getServer().audit(opId,sessionID,docId,params);
        }
       
    }
    /**
     * Returns a vector holding user activity record filtered by date criteria.
     * @param userId int
     * @param dateFrom String
     * @param dateTo String
     * @throws java.rmi.RemoteException
     * @throws java.sql.SQLException
     * @return Vector
     */
    public Vector getUserActivity(int userId, String dateFrom,String dateTo) 
        throws SQLException, RemoteException
    {    
        
        // Returns null when the server is not ready, so callers must check for null.
        if( serverIsReady())
            return getServer().getUserActivity(userId,dateFrom,dateTo);
         
        return null;
    
    }
      
    /**
     * return a vector holding the user activity record filtered by date criteria 
     * for a specific document.
     * @param sDocumentName String
     * @param dateFrom String
     * @param dateTo String
     * @throws java.sql.SQLException
     * @throws java.rmi.RemoteException
     * @return Vector
     */
    public Vector getDocumentHistory(String sDocumentName, String dateFrom, String dateTo) 
        throws SQLException, RemoteException
    {   
        // Returns null when the server is not ready.
        if( serverIsReady())
            return getServer().getDocumentHistory(sDocumentName,dateFrom,dateTo);
       
        return null;
    }



    /**
     * returns a vector holding the user activity record filtered by datet criteria 
     * and group by user.
     * @param userId int
     * @param dateFrom String
     * @param dateTo String
     * @throws java.sql.SQLException
     * @throws java.rmi.RemoteException
     * @return Vector
     */
    public Vector getUserProductivity(int userId, String dateFrom, String dateTo) 
        throws SQLException, RemoteException
    {
        // Returns null when the server is not ready.
        if( serverIsReady())
            return getServer().getUserProductivity(userId,dateFrom,dateTo);
       
        return null;
    }



    /**
     * Pings the server on every call. On ConnectException it looks the server up again at
     * //ServerName:ServerPort/Server and logs in with the stored credentials. This replaces
     * sessionID, so the session ID can change between any two server calls.
     */
    private ServerInterface getServer()
    {   
        String looked="//"+ServerName+":"+ServerPort+"/Server";
        
        try
        {   
            if( server== null  )
              JOptionPane.showConfirmDialog(null, "server is null;");
            
            server.pingServer( );
            
        } 
        catch (ConnectException e)
        {    
                showReconnectDialog( true );
                
                // look the server up again and open a new session
                try
                {
                	server = (ServerInterface)Naming.lookup(looked);
                	ClientArgument args=server.logIn(UserName, Password,DomainName,InetAddress.getLocalHost(),myname,port, getType(), getUserCode(),true);
                	sessionID=args.getID();
               	
                }
                catch( ConnectException ex)
                {
                   ex.printStackTrace();
                   try
                   {
                   Thread.currentThread();
					Thread.sleep(1000);
                   }
                   catch (InterruptedException exx) 
                   {
                    exx.printStackTrace();
                    }
                    return getServer();
                	
                }
                catch(MalformedURLException ex) 
                {
                    ex.printStackTrace();
                }
                catch(RemoteException ex)
                {
                    ex.printStackTrace();
                }
                catch( NotBoundException ex) 
                {
                   // When the server name is not bound, this rebinds this client's remote object
                   // under myname in the local registry and then retries.
                   try
                   {
                	   System.out.println("Alex NotBoundException ex");
                    	myRegistry.rebind(myname,myRemote);
                   }
                   catch(Exception exxx)
                   {
                	   exxx.printStackTrace();
                   }
                	ex.printStackTrace() ;
                   return getServer();
                   
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }   
                
              
        }
        catch (RemoteException e)
        {       
             e.printStackTrace();
		}
        showReconnectDialog( false );
        if ( server == null )
             JOptionPane.showConfirmDialog(null, "server will be returned null;");   
        return server;
    }
        
    
   
    /*==========================
     * main method which calls
     * special methods for debug
     *==========================*/
    
    public static void main(String[] Args)
    {
    
		// Debug entry point that logs in locally, converts one document and lists versions.
		inClient client = null;
		try
		{
		  client = new inClient("127.0.0.1",1255,"Administrator","","");
		  client.login("localhost",1255,"administrator", "", "");
                  inDocument doc = new inDocument();
                  doc.setId(8069165); 
                  client.convertDocToHtml(doc,"C:\\temp\\test\\vol.html", "F:\\work\\VC_DND\\Build\\UNI_Debug\\htmlImages", "C:\\temp\\test2");
                  System.out.println(doc.getDocVersion());
                  Vector v = new Vector();
                  client.getDocumentVersions(25,v);
                  client.logout(); 
		}
		catch (AuthenticationException e) 
		{
			e.printStackTrace();
		}
		catch (RemoteException e) 
		{
			e.printStackTrace();
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
		} 
		catch (InvalidAttributeValueException e) {
			e.printStackTrace();
		} catch (InvalidSearchFilterException e) {
			e.printStackTrace();
		} catch (InvalidNameException e) {
			e.printStackTrace();
		} catch (CommunicationException e) {
			e.printStackTrace();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} 
                catch(NotBoundException e)
                {
                    e.printStackTrace();
                } 
                catch(AlreadyBoundException e)
                {
                    e.printStackTrace();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }
                catch(UnAuthenticatedUserException e)
                {
                    e.printStackTrace();
                }
                catch(NamingException e)
                {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                 	e.printStackTrace();
                }
	}
}
