package com.zendano.server;

import com.zendano.dbactions.DBManager;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inPage;
import com.zendano.security.ACL;
import com.zendano.security.AccessDeniedException;
import com.zendano.security.ManyFailedLoginsException;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import com.zendano.comm.server.DLic;
import com.zendano.inclient.ClientArgument;
import com.zendano.inclient.RemoteClientInterface;
import com.zendano.inclient.RemoteOCRClientInterface;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.SeatsExceededException;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlow;
import com.zendano.utilities.DateTime;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.prefs.Preferences;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;
import com.zendano.inclient.inClient;
import com.zendano.licence.LicenceFileReader;
import com.zendano.security.LDAPSecurityManager;
import com.zendano.security.WindowsSecurityManager;
import com.zendano.utilities.IOFile;
import com.zendano.utilities.StringUtilities;
import de.calratix.Matrix;
import java.rmi.RMISecurityManager;
import java.rmi.registry.LocateRegistry;
import javax.swing.JOptionPane;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inSearchCriteria;
import java.net.Socket;
import java.sql.Blob;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inInteger;
import java.io.InputStream;
import com.zendano.security.FaildAddressLoginInfo;
import com.zendano.security.FaildUserLoginInfo;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import security.fileEncryptor;
import java.util.Random;
import java.net.UnknownHostException;
import java.io.ObjectInputStream;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.OperationInfo;
import security.StringEncryptor;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.ocr.ArabicOCR;
import com.zendano.ocr.OCRNotifier;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.incommon.IndexConstraintPart;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;

public class Server extends UnicastRemoteObject implements ServerInterface, com.zendano.workflow.WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {
    private static InetAddress serverAddress;
    private static Hashtable ht;
    private static boolean dbIsReady = false;
    private static boolean dbWasReady = false;
    private static Properties openedDocs;
    private static final java.util.logging.Logger fLogger = java.util.logging.Logger.getLogger(Server.class.getPackage().getName());
    public static int kind = 1;
    private static Hashtable<String, OutputStream> activeUploadedFiles = new Hashtable<>();
    private static int seats = -1;
    private static Process rmid;
    private static Registry registry;
    private static String dBUrl;
    private static String driver;
    private static Properties logProperties = new Properties();
    public static int authintication = 1;
	public static String AUTHENTICATION_PASS = null;
	private static String password = null;
    private static DBManager dbmanager;
    private static com.zendano.security.SecurityManager securityManager;
    private static int port;
    private static String DBServer;
    private static int DBPort;
    private static boolean ran = false;
    private static String dBUserName;
    private static int ChunkSize;
    private long timeOut = 10000;
    private NotifyAdapter notifyAdapter = new NotifyAdapter();
    private static Hashtable clientsIDs = new Hashtable<>();
    private static String DBName = "";
    private static String adminName;
    private static boolean saveToDb = true;
    private static String savePath;
    private static int loggedNormalClients = 0;
    private static int loggedAdminClients = 0;
    private static int loggedThinClients = 0;
    private static int loggedWebAdminClients = 0;
    private static boolean workFlowsRefreshed = true;
    public static int CLIENTS_PER_CONNECTION = 20;
    private static pingTask pinger;
    private static String propertiesFileName = "properties.properties";
    private static String system = "windows";
    private static Hashtable workFlows = new Hashtable<>();
    private static boolean allowNotifying = true;
    private static int wfType = 0;
    private static Properties trashStorage;
    private static String trashStorageFileName = "storage.dat";
	private static int authenticationType = 0;
    private static int connectPeriod = 300000;
    private static String ALL_MACHINES = "<ALL MACHINES>";

    private static void fillTrashStorage() {
        trashStorage = new Properties();
        try (FileInputStream in = new FileInputStream(trashStorageFileName)) {
            trashStorage.load(in);
        } catch (FileNotFoundException ex) {
            File f = new File(trashStorageFileName);
            try {
                f.createNewFile();
                storeTrashStorage();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    private static void storeTrashStorage() throws IOException {
        try (FileOutputStream out = new FileOutputStream(trashStorageFileName)) {
            trashStorage.store(out, "Very critical file do not edit it!");
        }
    }

    /**
     * Deletes the files and folders queued in the trash storage and drops
     * the entries that were removed.
     */
    private static void deleteFiles() {
        if (trashStorage == null) {
            fillTrashStorage();
        }
        if (trashStorage != null) {
            Enumeration keys = trashStorage.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String path = trashStorage.getProperty(key);
                File f = new File(path);
                try {
                    boolean exist = f.exists();
                    boolean deleted = !exist;
                    if (exist) {
                        if (f.isDirectory()) {
                            File[] subFiles = f.listFiles();
                            for (int i = 0; i < subFiles.length; i++) {
                                File subFile = subFiles[i];
                                subFile.delete();
                            }
                        }
                        deleted = f.delete();
                    }
                    if (deleted) {
                        trashStorage.remove(key);
                        storeTrashStorage();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return;
        }
    }

    private static int deleteDelay = 1;

    // Runs deleteFiles only once every few calls.
    private static void chkDeleteFiles() {
        try {
            if (deleteDelay <= 0) {
                deleteFiles();
                deleteDelay = 15;
            } else {
                deleteDelay--;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private class pingTask extends Thread {
        pingTask() {
        }

        @Override
        public void run() {
            while (true) {
                try {
                    checkDb();
                    sleep(timeOut);
                    System.gc();
                    check();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

        private void checkDb() {
            dbWasReady = dbIsReady;
            if (pingDB(true)) {
                dbIsReady = true;
                dealWithDbConnect();
                if (!workFlowsRefreshed) {
                    try {
                        refreshWorkFlows();
                        workFlowsRefreshed = true;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        workFlowsRefreshed = false;
                    }
                }
            } else {
                dbIsReady = false;
                dealWithDbDisconnect();
            }
        }

        private void tellConnected() {
            System.out.println("Connected to db...");
        }

        private void dealWithDbConnect() {
            if (!dbWasReady) {
                try {
                    reconnect();
                    tellConnected();
                } catch (SQLException ex) {
                    dbIsReady = false;
                    ex.printStackTrace();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        private void dealWithDbDisconnect() {
            if (dbWasReady) {
                nullDBManager();
                logOutAllUsers();

            }
        }

        private void logOutAllUsers() {
            System.out.println("pingTask.logOutAllUsers()");
            openedDocs.clear();
            Enumeration clients = clientsIDs.elements();
            while (clients.hasMoreElements()) {
                try {
                    AbstractClientRepresentation client =
                            (AbstractClientRepresentation) clients.nextElement();
                    logOut(client.getID(), false);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }

            }
            clientsIDs.clear();
        }

        void nullDBManager() {
            dbmanager = null;
        }

        private void check() {

            Enumeration Enum = ((Hashtable) clientsIDs.clone()).elements();
            AbstractClientRepresentation client = null;
            Vector clientsOut = new Vector();
            while (Enum.hasMoreElements()) {
                client = (AbstractClientRepresentation) Enum.nextElement();
                if (!client.ping()) {

                    try {
                        unLockAllDocuments(client.getID());
                        clientsOut.add(new Long(client.getID()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    continue;
                }
                // Client types 3 and 4 are dropped when they have not refreshed for too long.
                if (client.getType() == 3 ||
                        client.getType() == 4) {
                    long timeGap = System.currentTimeMillis() - client.getLastRefresh();
                    if (timeGap > connectPeriod) {
                        try {
                            clientsOut.add(new Long(client.getID()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            Iterator iter = clientsOut.iterator();
            while (iter.hasNext()) {
                long clientId = ((Long) iter.next()).longValue();
                try {
                    logOut(clientId, true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public Server(MarshalledObject data) throws RemoteException, SQLException, IOException, ClassNotFoundException {
        super(0);
        ServerArgument args = (ServerArgument) data.get();
        ChunkSize = args.getChunkSize();
        pinger = new pingTask();
        pinger.start();
    }

    public int createNode(long clientId, inNode node)
            throws SQLException, RemoteException {
        int res = 0;
   	AbstractClientRepresentation client =
                (AbstractClientRepresentation) clientsIDs.get(new Long(
                        clientId));
        int userId = client.getDbId();
        if (!client.isAdmin()) {
            long parent = node.getParent();
            int perm = getNodePermission(parent, userId, 9);
            if (!hasPermission(perm)) {
                throw new AccessDeniedException("createNode");
            }
        }


        res = getDbmanager().createNode(node, userId);
        return res;
    }

    public inDocument createDocument(long clientId, inDocument doc, Vector V)
            throws RemoteException, SQLException {
        inDocument res = new inDocument();
   	AbstractClientRepresentation client =
                (AbstractClientRepresentation) clientsIDs.get(new Long(
                        clientId));
        int userId = client.getDbId();
        if (!client.isAdmin()) {
            int nodeID = doc.getParentID();
            int perm = getNodePermission(nodeID, userId, 10);

            if (!hasPermission(perm)) {
                throw new AccessDeniedException("createDocument");
            }
        }


        String userName = client.getName();

        Iterator iter = V.iterator();
        String str = "";
        while (iter.hasNext()) {
            inIndex index = (inIndex) iter.next();
            String val = index.getValue();
            if ((val == null) || "".equals(val)) {
                val = " ";
            }
            str = str + index.getID() + "," + val + ",";
        }

        res =
                getDbmanager().createDocument(doc, str, userId, userName,
                client.getAddress().
                getHostName(),
                serverAddress.getHostName(),
                doc.toString() + "," + userId + "," +
                userName);
        return res;
    }


    private String getNodeSavePath(long nodeId) throws SQLException {
        String savePath = getDbmanager().getNodeSavePath(nodeId);
        if (savePath.isEmpty()) {
            savePath = getSavePath();
        } else {
            if (savePath.lastIndexOf(':') > -1) {
                savePath = savePath.substring(savePath.lastIndexOf(':') - 1);
            }
            if (savePath.charAt(1) != ':') {
                savePath = getSavePath() + savePath;
            }
        }

        if (!savePath.endsWith("\\")) {
            savePath += '\\';
        }
        return savePath;
    }

    private String getDocumentSavePath(long docId) throws SQLException {
        String savePath = getDbmanager().getDocumentSavePath(docId);
        if (savePath.isEmpty()) {
            savePath = getSavePath();
        } else {
            if (savePath.lastIndexOf(':') > -1) {
                savePath = savePath.substring(savePath.lastIndexOf(':') - 1);
            }
            if (savePath.charAt(1) != ':') {
                savePath = getSavePath() + savePath;
            }
        }

        if (!savePath.endsWith("\\")) {
            savePath += '\\';
        }
        // Documents are spread over sub folders of 50000 documents each.
        int nSubFolder = (int) (docId / 50000);
        savePath += nSubFolder + "\\";
        File dir = new File(savePath);
        dir.mkdirs();
        dir = null;

        return savePath;
    }

    public void SetDocumentPages(long clientId, long docId, boolean saveToDB, Vector<inPage> V)
            throws RemoteException, SQLException, IOException {

		com.zendano.utilities.Logger.log("SetDocumentPages");
        AbstractClientRepresentation client =
                (AbstractClientRepresentation) clientsIDs.get(new Long(
                        clientId));
				
		com.zendano.utilities.Logger.log("SetDocumentPages ckeck admin");
        if (!client.isAdmin()) {
            com.zendano.utilities.Logger.log("SetDocumentPages generate pages states");
            Hashtable<String, Boolean> statuses = getPagesVectorStatus(V);
            if (statuses == null) {
                return;
            }
            com.zendano.utilities.Logger.log("SetDocumentPages get user permissions");
            int userId = client.getDbId();
            ACL acl = getDocACL(userId, docId);

            com.zendano.utilities.Logger.log("SetDocumentPages check new page permissions");
            boolean status = statuses.get("NEW_PAGE").booleanValue();
            if (status) {
                if (hasPermission(acl, 5) != 1) {
                    throw new AccessDeniedException("SetDocumentPages");
                }
            }

            com.zendano.utilities.Logger.log("SetDocumentPages check changed/Annotated page permissions");
            status = statuses.get("PAGE_CHANGED").booleanValue() || statuses.get("PAGE_ANNOTATETD").booleanValue();
            if (status) {
                if (hasPermission(acl, 7) != 1) {
                    throw new AccessDeniedException("SetDocumentPages");
                }
            }

            com.zendano.utilities.Logger.log("SetDocumentPages check reorder page permissions");
            status = statuses.get("PAGE_REORDERD").booleanValue();
            if (status) {
                if (hasPermission(acl, 7) != 1) {
                    throw new AccessDeniedException("SetDocumentPages");
                }
            }

            com.zendano.utilities.Logger.log("SetDocumentPages check delete page permissions");
            status = statuses.get("PAGE_DELETED").booleanValue();
            if (status) {
                if (hasPermission(acl, 6) != 1) {
                    throw new AccessDeniedException("SetDocumentPages");
                }
            }
        }
        int userId = client.getDbId();
		com.zendano.utilities.Logger.log("SetDocumentPages prepare pages arguments");
        com.zendano.utilities.Logger.log("SetDocumentPages get document save path");
        String savePath = getDocumentSavePath(docId);
        // the client uploads the pages to the document's own folder under the save path, if it has one
        String ownPath = getDbmanager().getDocumentSavePath(docId);
        com.zendano.utilities.Logger.log("SetDocumentPages call db::setDocumentPages");
        getDbmanager().setDocumentPages(docId, saveToDB, clientId,
                client.getName(), V, ownPath.isEmpty() ? getSavePath() : getSavePath() + "/" + ownPath, savePath,
                102400, client.getAddress().
                getHostName(),
                serverAddress.getHostName(),
                userId, docId + "," + V.
                toString());
		com.zendano.utilities.Logger.log("SetDocumentPages End");

    }

    public Vector<inPage> GetDocumentPages(long clientId, long docId,
            long versionID) throws SQLException, RemoteException {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if (!client.isAdmin()) {
            int perm = getDocumentPermission(docId, userId, 1);
            if (!hasPermission(perm)) {
                throw new AccessDeniedException("GetDocumentPages");
            }
        }
        Vector<inPage> res =
                getDbmanager().getDocumentPages(docId, versionID,
                client.getAddress().getHostName(),
                serverAddress.getHostName(),
                userId, docId + "");
        return res;
    }

    public boolean pageHasThumb(long clientId, long pageStorageId) throws SQLException,
            RemoteException {
        return getDbmanager().pageHasThumb(pageStorageId);
    }

    public boolean pageHasAnn(long clientId, long pageStorageId) throws SQLException,
            RemoteException {
        return getDbmanager().pageHasAnn(pageStorageId);
    }

    public void updateDoctypeIndices(long clientId, long docID, int doctypeID, Vector V)
            throws RemoteException, SQLException {
  		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if (!client.isAdmin()) {
            int perm = getDocumentPermission(docID, userId, 2);
            if (!hasPermission(perm)) {
                throw new AccessDeniedException("updateDoctypeIndices");
            }
        }
        Iterator iter = V.iterator();
        String str = "";
        while (iter.hasNext()) {
            inIndex index = (inIndex) iter.next();
            String val = index.getValue();
            if ((val == null) || "".equals(val)) {
                val = " ";
            }
            str = str + index.getID() + "," + val + ",";
        }
        getDbmanager().updateAllIndices(docID, client.getName(), str,
                client.getAddress().getHostName(),
                serverAddress.getHostName(), userId,
                docID + "," + V.toString());
    }

    boolean isLogGetChunk = true;

    public byte[] getChunk(long sessionID, long storageID, long offset, int ChunkSize)
            throws RemoteException, SQLException, IOException {
        byte[] res = new byte[0];
        res = getDbmanager().getChunk(storageID, offset, ChunkSize);
        return res;
    }

    public byte[] getChunk(long sessionID, long storageID, int nType, long offset, int ChunkSize)
            throws RemoteException, SQLException, IOException {
        byte[] res = new byte[0];

        res = getDbmanager().getChunk(storageID, nType, offset, ChunkSize);

        return res;
    }

    /**
     * Gets the application users.
     *
     * @return the user names
     * @exception RemoteException on remote failure
     */
    public String[] getUsers() throws RemoteException {
        return securityManager.getUsers();
    }

    boolean isLogAuthenticatedUser = true;
	private static String domainName=null;

    public boolean AuthenticatedUser(String userName, String password, String domainName) throws RemoteException, RemoteException, SQLException {
        boolean b = false;
        b = securityManager.AuthenticatedUser(domainName, userName, password);
        return b;
    }

    public String getUserGroup(String userName) throws RemoteException {
        throw new RemoteException("not supported command");
    }

    public String[] getGroupUsers(String GroupName) throws RemoteException {
        throw new RemoteException("not supported command");
    }


    public String[] getGroups(String domain) throws RemoteException {
        return securityManager.getGroups(domain);
    }

    private void checkCodeValidity(String appCode, String UserName, InetAddress clientAddress) throws UnAuthenticatedUserException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeySpecException, InvalidAlgorithmParameterException, UnsupportedEncodingException, IOException, IllegalBlockSizeException, BadPaddingException {
        String serverCode = getAppCode();
        if (!appCode.equals(serverCode)) {
            try {
                incrFaildLogins(UserName, clientAddress.getHostName());
            } catch (com.zendano.security.ManyFailedLoginsException ex) {
                System.out.println("Too many failed logins, possible hacking!");
            }
            throw new UnAuthenticatedUserException(
                    "Unauthorized User Application");

        }

    }

    private void checkAdminValidity(int type, String UserName, InetAddress clientAddress) throws UnAuthenticatedUserException {
        boolean isAdmin = (type == 2) || (type == 4) ? true : false;
    }

    private void checkMaxusersValidity(String UserName, InetAddress clientAddress, int type) throws UnAuthenticatedUserException {
        switch (type) {

            case 1:
                int c = ((Integer) ht.get("c")).intValue();
                if ((loggedNormalClients >= c) && (c >= 0)) {
                    System.out.println("can not login client UnAuthenticated User logedin clients >= max Users Allowed");
                    try {
                        incrFaildLogins(UserName, clientAddress.getHostName());
                    } catch (com.zendano.security.ManyFailedLoginsException ex) {
                        System.out.println("Too many failed logins, possible hacking!");
                    }
                    UnAuthenticatedUserException ue =
                            new UnAuthenticatedUserException("max users limit reached");
                    throw ue;
                }
                break;
            case 2:
                int a = ((Integer) ht.get("a")).intValue();
                if ((loggedAdminClients >= a) && (a >= 0)) {
                    System.out.println("can not login client UnAuthenticated User clientsIDs.size() > maxUsersAllowed");
                    try {
                        incrFaildLogins(UserName, clientAddress.getHostName());
                    } catch (com.zendano.security.ManyFailedLoginsException ex) {
                        System.out.println("Too many failed logins, possible hacking!");
                    }
                    UnAuthenticatedUserException ue =
                            new UnAuthenticatedUserException("max users limit reached");
                    throw ue;
                }
                break;
            case 3:
                int wc = ((Integer) ht.get("wc")).intValue();
                if ((loggedThinClients >= wc) && (wc >= 0)) {
                    System.out.println("can not login client UnAuthenticated User clientsIDs.size() > maxUsersAllowed");
                    try {
                        incrFaildLogins(UserName, clientAddress.getHostName());
                    } catch (com.zendano.security.ManyFailedLoginsException ex) {
                        System.out.println("Too many failed logins, possible hacking!");
                    }
                    UnAuthenticatedUserException ue =
                            new UnAuthenticatedUserException("max users limit reached");
                    throw ue;
                }
                break;
            case 4:
                int wa = ((Integer) ht.get("wa")).intValue();
                if ((loggedWebAdminClients >= wa) && (wa >= 0)) {
                    System.out.println("can not login client UnAuthenticated User clientsIDs.size() > maxUsersAllowed");
                    try {
                        incrFaildLogins(UserName, clientAddress.getHostName());
                    } catch (com.zendano.security.ManyFailedLoginsException ex) {
                        System.out.println("Too many failed logins, possible hacking!");
                    }
                    UnAuthenticatedUserException ue =
                            new UnAuthenticatedUserException("max users limit reached");
                    throw ue;
                }
                break;
            case 5:
                break;
            default:
                UnAuthenticatedUserException ue =
                        new UnAuthenticatedUserException("Unrecognized client");
                throw ue;
        }

    }

    private void checkUserActivatedValidity(String UserName, InetAddress clientAddress) throws UnAuthenticatedUserException, SQLException {
        if (!isUserActivated(UserName)) {
            System.out.println("user activation validity");
            UnAuthenticatedUserException ue;
            try {
                incrFaildLogins(UserName, clientAddress.getHostName());
            } catch (ManyFailedLoginsException ex) {
                System.out.println("Too many failed logins, possible hacking!");
            }
            ue = new UnAuthenticatedUserException("User is anActivated");
            System.out.println(UserName + " is not activated.");
            throw ue;
        }
    }

    private void checkUserAllowdValidity(String UserName, InetAddress clientAddress) throws UnAuthenticatedUserException, SQLException, RemoteException {
        int userID = (int) getUserID(UserName);

        if (isAdminUser(userID)) {
            return;
        }
        boolean canonocal = isUserAllowed(UserName, clientAddress.getHostName());
        
        boolean normal  = false;

        normal = isUserAllowed(UserName, clientAddress.getHostName());

        boolean allowed = canonocal || normal;
        if (!allowed) {
            UnAuthenticatedUserException ue;
            try {
                incrFaildLogins(UserName, clientAddress.getHostName());
            } catch (ManyFailedLoginsException ex) {
                System.out.println("Too many failed logins, possible hacking!");
            }

            ue = new UnAuthenticatedUserException("User is notAllowed on this machine");
            System.out.println(UserName + " is not allowed to login from host: " + clientAddress.getHostName());
            throw ue;
        }
    }

    private void checkAuthentication(String userName, String password, String domainName, InetAddress clientAddress) throws UnAuthenticatedUserException, SQLException, RemoteException {
        if (authenticationType == 2) {
            UnAuthenticatedUserException ue;
            if (!AuthenticatedUser(userName, password, domainName)) {
                try {
                    incrFaildLogins(userName, clientAddress.getHostName());
                } catch (ManyFailedLoginsException ex) {
                    System.out.println("possible hacking: too many failed logins");
                }

                ue = new UnAuthenticatedUserException("invalid user name or password");
                System.out.println("invalid username or password");
                throw ue;
            }
        } else if (authenticationType == 3) {
            UnAuthenticatedUserException ue;
            if (!AuthenticatedUser(userName, password, domainName)) {
                try {
                    incrFaildLogins(userName, clientAddress.getHostName());
                } catch (ManyFailedLoginsException ex) {
                    System.out.println("possible hacking: too many failed logins");
                }
                ue = new UnAuthenticatedUserException("invalid user name or password");
                System.out.println("invalid username or password");
                throw ue;
            }
        } else if (authenticationType == 1) {
            UnAuthenticatedUserException ue;
            String real;
            try {
                real = getPassword(userName);
                if (real != null && !real.equals(password)) {
                    try {
                        incrFaildLogins(userName, clientAddress.getHostName());
                    } catch (ManyFailedLoginsException ex) {
                        System.out.println("possible hacking: too many failed logins");
                    }
                    ue = new UnAuthenticatedUserException("invalid user name or password");
                    System.out.println("invalid username or password");
                    throw ue;
                }
                if ((real == null || real.equals("")) && (password == null || password.equals("")) || (real != null && real.equals(password))) {
                    // both empty or matching: credentials accepted
                } else {
                    try {
                        incrFaildLogins(userName, clientAddress.getHostName());
                    } catch (ManyFailedLoginsException ex) {
                        System.out.println("possible hacking: too many failed logins");
                    }
                    ue = new UnAuthenticatedUserException("invalid user name or password");
                    System.out.println("invalid username or password");
                    throw ue;
                }
            } catch (Exception ex) {
                UnAuthenticatedUserException ue1 = new UnAuthenticatedUserException(ex.getMessage());
                throw ue1;
            }
        }
    }

    private void checkPingDB(String UserName, InetAddress clientAddress) throws UnAuthenticatedUserException {
        UnAuthenticatedUserException ue;
        if (!pingDB(false)) {
            try {
                incrFaildLogins(UserName, clientAddress.getHostName());
            } catch (ManyFailedLoginsException ex) {
                System.out.println("Too many failed logins, possible hacking!");
            }
            ue = new UnAuthenticatedUserException("DataBase Is Disconnected");
            throw ue;
        }
    }

    private void increaseLoggedinClients(int type) {
        try {
            switch (type) {
                case 1:
                    loggedNormalClients++;
                    break;
                case 2:
                    loggedAdminClients++;
                    break;
                case 3:
                    loggedThinClients++;
                    break;
                case 4:
                    loggedWebAdminClients++;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void decreaseLoggedinClients(int type) {
        try {
            switch (type) {
                case 1:
                    loggedNormalClients = (loggedNormalClients <= 0) ? 0 : loggedNormalClients - 1;
                    break;
                case 2:
                    loggedAdminClients = (loggedAdminClients <= 0) ? 0 : loggedAdminClients - 1;
                    break;
                case 3:
                    loggedThinClients = (loggedThinClients <= 0) ? 0 : loggedThinClients - 1;
                    break;
                case 4:
                    loggedWebAdminClients = (loggedWebAdminClients <= 0) ? 0 : loggedWebAdminClients - 1;
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    

    public ClientArgument logIn(String UserName, String password, String domainName, InetAddress clientAddress, String clientName, int clientPort, int type, String appCode, boolean log) throws RemoteException, IOException, NotBoundException, MalformedURLException, UnAuthenticatedUserException, DataBaseIsDisconnectedException, InvalidAttributeValueException, AuthenticationException, InvalidSearchFilterException, InvalidNameException, CommunicationException, NameNotFoundException, NamingException, SQLException, SeatsExceededException, Exception {
        if (!hasSeat(type)) {
            throw new SeatsExceededException("");
        }


        String typeStr = ClientArgument.getTypeStr(type);
        AbstractClientRepresentation newClient = null;
        String s = "Naming //" + clientAddress.getHostName() + ":" + clientPort + "/" + "user name: " + UserName +
                "/type: " + typeStr + "/" + "Could not login";
        ClientArgument argument;

        try {
            int logId = -1;
            // ============== log====================
            int dbId = getDbmanager().getUserId(UserName);

            if (getDbmanager().isLog("logIn")) {
                int opid = getDbmanager().getOpID("logIn");
                FieldSet logFieldset = new FieldSet();
                logFieldset.setField("opid", opid);

                String logParam = UserName + "," + domainName + "," + clientAddress.getHostName() + "," +
                        clientPort + "," + type + "," + appCode + "," + log;

                logFieldset.setField("param", logParam);
                logFieldset.setField("userID", dbId);
                logFieldset.setField("userhosts", clientAddress.getHostName());
                logFieldset.setField("serverHost", serverAddress.getHostName());
                logId = getDbmanager().addLog(logFieldset);
            }
			checkCodeValidity(appCode, UserName, clientAddress);
            checkMaxusersValidity(UserName, clientAddress, type);
            checkAdminValidity(type, UserName, clientAddress);
            checkAuthentication(UserName, password, domainName, clientAddress);
            checkPingDB(UserName, clientAddress);
            checkUserActivatedValidity(UserName, clientAddress);
            checkUserAllowdValidity(UserName, clientAddress);
            increaseLoggedinClients(type);
            try {
                decrFaildLogins(UserName, clientAddress.getHostName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            synchronized (clientsIDs) {
                RemoteClientInterface client = null;

                try {
                    client = (RemoteClientInterface) Naming.lookup("//" + clientAddress.getHostName() + ":" + clientPort + "/" + clientName);
                } catch (Exception ex1) {
                    try {
                        client = (RemoteClientInterface) Naming.lookup("//localhost" + ":" + clientPort + "/" + clientName);
                    } catch (Exception ex) {
                        try {
                            client = (RemoteClientInterface) Naming.lookup("//" + clientAddress.getHostName() + ":" + clientPort + "/" + clientName);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                            throw ex;
                        }
                    }
                }
                // the OCR client's callback is the one the server orders OCR through
                if (client instanceof RemoteOCRClientInterface) {
                    oCRClientRepresentation = new OCRClientRepresentation();
                    oCRClientRepresentation.remote2 = (RemoteOCRClientInterface) client;
                }
                if (type == 1) {
                    newClient = new NormalClientRepresentation(UserName, password, domainName, clientAddress, client);
                    if (allowNotifying) {
                            ((NormalClientRepresentation) newClient).addNotifyListener(notifyAdapter);
                    }

                } else if (type == 2) {
                    newClient = new AdminRepresentation(UserName, password, domainName, clientAddress, client);
                } else if (type == 3) {
                    newClient = new ThinClientRepresentation(UserName, password, domainName, clientAddress, client);
                } else if (type == 4) {
                    newClient = new WebAdminRepresentation(UserName, password, domainName, clientAddress, client);
                }else if (type == 5) {
                    newClient = new ApplicationClientRepresentation(UserName, password, domainName, clientAddress, client);
                }
                newClient.setDbId(dbId);
                newClient.setAdmin(isAdminUser(dbId));
                    initClientWorkflow(newClient);
                clientsIDs.put(new Long(newClient.getID()), newClient);
                logDone(logId);
                s = "A client in : sessionId: " + newClient.getID() +
                        "/user name: " + UserName + "/type: " + typeStr + "/time: " +
                        DateTime.getDateTimeString();

                argument = new ClientArgument(newClient.getID(), UserName, ChunkSize, dbId, type, clientAddress);

            }
        } catch ( Exception ex) {
           
            throw ex;
        } finally {
            if (log) {
                System.out.println(s);
            }
        }
          
        
        return argument;
    }

    private static boolean hasSeat(int type) {
        try {
            if (seats == -1) {
                seats = DLic.checkMachine();
            }
            if (seats == 0) {
                fLogger.severe("Invalid License File.");
                String sDate = "";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Calendar cal = Calendar.getInstance();
                Preferences systemRoot = Preferences.systemRoot();
                // trial start date is kept in the system preferences
                sDate = systemRoot.get("marses", "");
                if (sDate.length() > 1) {
                    try {
                        Date startDate = sdf.parse(sDate);
                        cal.setTime(startDate);
                    } catch (ParseException e) {
                        System.out.println(e);
                        fLogger.log(Level.SEVERE, e.getMessage(), e);
                        fLogger.severe(e.getMessage());
                        return false;
                    }
                } else {
                    String curDate = sdf.format(cal.getTime());
                    systemRoot.put("marses", curDate);
                }
                cal.add(Calendar.DATE, 30);
                // days left in the trial period
                long y = (cal.getTime().getTime() - Calendar.getInstance().getTime().getTime()) / 86400000L;
                if (y > 0L) {
                    String sMsg = "Please Note:\n This is a 30(" + y
                            + ") day trial version of DocuNet-DMS.\n in order to activate please call +10005550100";
                    fLogger.severe(sMsg);
                    return true;
                }
                String sMsg = "Please Note:\n DocuNet-DMS 30 day trial has been finished.\n in order to activate please call +10005550101";
                fLogger.severe(sMsg);
                return false;
            }
            fLogger.severe("logged-in count " + clientsIDs.size());
            if (clientsIDs.size() > seats) {
                fLogger.severe("No More Seats.");
                return false;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            fLogger.log(Level.SEVERE, e.getMessage(), e);
            fLogger.severe(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            fLogger.log(Level.SEVERE, e.getMessage(), e);
            fLogger.severe(e.getMessage());
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
            fLogger.log(Level.SEVERE, e.getMessage(), e);
            fLogger.severe(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            fLogger.log(Level.SEVERE, e.getMessage(), e);
            fLogger.severe(e.getMessage());
        }
        return false;
    }

    void initClientWorkflow(AbstractClientRepresentation client) {
            if (allowNotifying) {
                if (wfType == 1) {
                    if (client.getType() == 1) {
                        try {
                            Vector uwfs = wfGetUserWorkFlows(client.getDbId());
                            for (int i = 0; i < uwfs.size(); i++) {
                                UserWorkFlow uwf = (UserWorkFlow) uwfs.elementAt(i);
                                int wfId = uwf.getWfId();
                                WorkFlow wf = (WorkFlow) workFlows.get(new Integer(wfId));
                                if (wf != null) {
                                    ((NormalClientRepresentation) client).addWF(wf);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (wfType == 2) {
                    if (isClient(client.getType())) {
                        try {
                            Vector uwfs = wf2GetUserWorkFlowsInner(client.getDbId());
                            for (int i = 0; i < uwfs.size(); i++) {
                                UserWorkFlow uwf = (UserWorkFlow) uwfs.elementAt(i);
                                int wfId = uwf.getWfId();
                                WorkFlow wf = (WorkFlow) workFlows.get(new Integer(wfId));
                                if (wf != null) {
                                    ((ClientRepresentation) client).addWF(wf);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }

    private boolean isClient(int type) {
        if (type == 3) {
            return true;
        }
        if (type == 1) {
            return true;
        }
        return false;
    }

    
    public void addWorkFlowToClient(int userId, int workFlowId) throws RemoteException {
        
            Enumeration clients = clientsIDs.elements();
            while (clients.hasMoreElements()) {
                AbstractClientRepresentation client = (AbstractClientRepresentation) clients.nextElement();

                if (wfType == 1) {
                    if (client instanceof NormalClientRepresentation) {
                        WorkFlow workFlow = (WorkFlow) workFlows.get(new Integer(workFlowId));
                        if (client.getDbId() == userId) {
                            ((NormalClientRepresentation) client).addWF(workFlow);
                        }
                    }
                } else if (wfType == 2) {
                    if (isClient(client.getType())) {
                        WorkFlow workFlow = (WorkFlow) workFlows.get(new Integer(workFlowId));
                        if (client.getDbId() == userId) {
                            ((ClientRepresentation) client).addWF(workFlow);
                        }
                    }
                }
            }

    }

    
    public void removeWorkFlowFromClient(int userId, int workFlowId) throws RemoteException {
        Enumeration clients = clientsIDs.elements();
        while (clients.hasMoreElements()) {
            AbstractClientRepresentation client = (AbstractClientRepresentation) clients.nextElement();
            if (wfType == 1) {
                if (client instanceof NormalClientRepresentation) {
                    if (client.getDbId() == userId) {
                        ((NormalClientRepresentation) client).removeWF(workFlowId);
                    }
                }
            } else if (wfType == 2) {
                if (isClient(client.getType())) {
                    if (client.getDbId() == userId) {
                        ((ClientRepresentation) client).removeWF(workFlowId);
                    }
                }			}
        }
    }

    public void logOut(long sessionID, boolean log) throws RemoteException, SQLException {

        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(sessionID));
        logOut(client, log);
    }

    public void logOut(AbstractClientRepresentation client, boolean log) throws RemoteException, SQLException {

        String typeStr = ClientArgument.getTypeStr(client.getType());

        int logId = -1;

        int userId = client.getDbId();

        // ============log=========================
        if (getDbmanager().isLog("logOut")) {
            int opid = getDbmanager().getOpID("logOut");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", log + " ");
            logFieldset.setField("userID", userId + "");
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);
        }
        try {
            if (log) {
                System.out.println("A client out: sessionId: " + client.getID() +
                        "/user name: " + client.getName() + "/type: " + typeStr + "/time: " +
                        DateTime.getDateTimeString());
            }

            if (wfType == 1) {
                if (client.getType() == 1) {
                    try {
                        wFPendAllTasks(client.getID());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } else if (wfType == 2) {
                if (isClient(client.getType())) {
                    try {
                        wF2PendAllTasks(client.getID());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            Enumeration keys = openedDocs.keys();
            while (keys.hasMoreElements()) {
                String docIdStr = (String) keys.nextElement();
                Long.parseLong(docIdStr);
                try {

                    long cId = Long.parseLong(
                            (String) openedDocs.getProperty(docIdStr));
                    if (cId == client.getID()) {
                        unLockAllDocuments(client.getID());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            int type = client.getType();
            decreaseLoggedinClients(type);
            client.getOut();

            synchronized (clientsIDs) {

                clientsIDs.remove(new Long(client.getID()));
            }
            logDone(logId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    public Vector getNodeContents(long clientId, int nodeID) throws RemoteException, SQLException,
            AccessDeniedException {
        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

        int userId = client.getDbId();

        boolean b = isShowUnreachableNodes();


        Vector res = getDbmanager().getNodeContents2(nodeID, userId, b);
        return res;
    }

    
    public Vector getDocumentVersions(long clientId, long document_id) throws RemoteException, SQLException {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if (!client.isAdmin()) {
            int perm = getDocumentPermission(document_id, userId, 12);
            if (!hasPermission(perm)) {
                throw new AccessDeniedException("getDocumentVersions");
            }
        }
        Vector res = getDbmanager().getDocumentVersions(document_id);
        return res;
    }

    
    
    public Vector<LookupItem> getLookupData(long clientId,int index_id) throws RemoteException, SQLException {
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        client.getDbId();

        Vector res = getDbmanager().getLookupData(index_id);
        return res;
    }

     public Vector < TreeLookupItem > getTreeLookupData(long clientId,int index_id,Long pid) throws RemoteException, SQLException 
	{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		client.getDbId();
		
		Vector res = getDbmanager().getTreeLookupData(index_id,pid);
		return res;
	}
	private static String logPropertiesFileName = "LogProperties.properties";
	private static String[] users;
	private static Properties properties;
	private static long serverId=0;

	private static String ocrPath;
	private static String ocrResPath;

	public Vector getNodeDocuments(long ClientId, int parentID, int sortColumn) throws RemoteException, SQLException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		boolean b = isShowUnreachableDocs();
		Vector res = getDbmanager().getNodeDocuments(userId, parentID, sortColumn, b);

		return res;
	}

	public Vector getNodeDocumentsFirstPage(long ClientId, int parentID, int pageSize) throws RemoteException, SQLException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		boolean b = isShowUnreachableDocs();
		Vector res = getDbmanager().getNodeDocumentsFirstPage2(parentID, pageSize, userId, b);

		logDone(logId);
		return res;
	}

	public Vector getNodeDocumentsNextPage(long ClientId, int parentID, int pageSize, long documentID) throws RemoteException, SQLException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		boolean b = isShowUnreachableDocs();
		Vector res = getDbmanager().getNodeDocumentsNextPage2(parentID, pageSize, documentID, userId, b);

		logDone(logId);
		return res;
	}

	public Vector getNodeDocumentsPrevPage(long ClientId, int parentID, int pageSize, long documentID) throws RemoteException, SQLException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		boolean b = isShowUnreachableDocs();
		Vector res = getDbmanager().getNodeDocumentsPrevPage2(parentID, pageSize, documentID, userId, b);

		logDone(logId);
		return res;
	}

	public Vector getNodeDocumentsLastPage(long ClientId, int parentID, int pageSize) throws RemoteException, SQLException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		boolean b = isShowUnreachableDocs();
		Vector res = getDbmanager().getNodeDocumentsLastPage2(parentID, pageSize, userId, b);

		logDone(logId);
		return res;
	}

	public void deleteDocument(long ClientId, long ID) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(ID, userId, 3);
			if (!hasPermission(perm)) {
				throw new AccessDeniedException("deleteDocument");
			}
		}
		getDbmanager().deleteDocument(ID, client.getAddress().getHostName(), serverAddress.getHostName(), userId, "" + ID);
	}

	public String getUserName(long ClientId, int UserID) throws SQLException, RemoteException {
		String res = "";
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		client.getDbId();

		res = getDbmanager().getUserName(UserID);
		return res;
	}

	public void deleteDocument(long ClientId, inDocument doc) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(doc.getId(), userId, 3);
			if (!hasPermission(perm)) {
				throw new AccessDeniedException("deleteDocument");
			}
		}
		getDbmanager().deleteDocument(doc.getID(), client.getAddress().getHostName(), serverAddress.getHostName(), userId, "" + doc.getID());
	}

	public void purgeDocument(long ClientId, long documentID) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("purgeDocument");
		}
		getDbmanager().purgeDocument(documentID, getDocumentSavePath(documentID), client.getAddress().getHostName(), serverAddress.getHostName(), userId, "" + documentID);
	}

	public void purgeDocument(long ClientId, inDocument doc) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(ClientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("purgeDocument");
		}
		getDbmanager().purgeDocument(doc.getID(), getDocumentSavePath(doc.getID()), client.getAddress().getHostName(), serverAddress.getHostName(), userId, "" + doc.getID());
	}

	public void synchronizeUsers(String[] users) throws SQLException, RemoteException {
		for (int i = 0; i < users.length; i++) {
			getDbmanager().synchronizeUser(users[i]);
		}
	}

	public long getUserID(long ClientId, String UserName) throws SQLException, RemoteException {
		long res = 0;

		res = getDbmanager().getUserId(UserName);
		return res;
	}

	public static void shutdown() {
		try {
			System.out.println("Shutting Down Server");
			fLogger.severe("Shutting Down Server");
			registry.unbind("Server");
			System.gc();
			System.out.println("Server is Off");
			fLogger.severe("Server is Off");
			ran = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void runRmid() throws IOException {
		// unbinds the server when the JVM shuts down
		class inshutdownHook extends Thread {
			public inshutdownHook() {
				super();
			}

			public void run() {
				if (ran) {
					shutdown();
				}
			}
		}
		Runtime rtime = Runtime.getRuntime();
		rtime.addShutdownHook(new inshutdownHook());
	}

	public String GetDomainName() throws RemoteException {
		return domainName;
	}

	public String GetDomainAndServer() throws RemoteException {
		return domainName + ":" + DBServer;
	}

	String databaseServerName = "";
	static String hostName = "";

	private static void tellRunningServer() {
		System.out.println("Running a Server for " + domainName + ":" + hostName + ":" + rmiPort + "@" + dBUserName);
	}

	static int rmiPort = 0;
	static Server server;
	private static boolean singleOpenDoc = false;

	public static void Run(int RMIPort, String DBUrl, String Drivers, String userName, int ChunkSize, int DBPort, String DBServer, String domainName, String DbUserName, String adminName, boolean saveToDb,
			String savePath, boolean allowNotifying, String system, int wfType, int authenticationType, String ocrPath, String ocrResPath, String password, String sCmd) throws RemoteException, IOException,
			SQLException, ClassNotFoundException, InvalidAlgorithmParameterException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException,
			NoSuchAlgorithmException, UnsupportedEncodingException {
		// initialize codes
		String key = "" + getcode2();
		key = key + DBManager.getcode2();
		key = key + inDocument.getcode2();
		key = key + getcode2();
		if (password != null && password.length() > 0) {
			Server.password = password;
		}
		ht = LicenceFileReader.readLicenceFile(key, "licence", "key");

		if (Server.password == null || Server.password.length() <= 0) {
			Server.password = (String) ht.get("pass");
		}

		Matrix.Init_MatrixAPI();
		int usercode = getUserCode();
		int[] x = new int[4];
		short DNG_Port = 85;
		short DNG_Count = Matrix.Dongle_Count(DNG_Port);
		Matrix.Dongle_ReadData(usercode, x, (short) 4, DNG_Count, DNG_Port);

		AUTHENTICATION_PASS = "AUTHENTICATION_PASS_PLACEHOLDER";
		if (kind == 1) {
			Server.wfType = wfType;
		}
		Server.allowNotifying = allowNotifying;

		Server.dBUrl = DBUrl;
		Server.domainName = domainName;
		Server.DBPort = DBPort;
		IOFile.loadLogProperties(logPropertiesFileName, logProperties);

		Server.ChunkSize = ChunkSize;
		Server.dBUserName = DbUserName;
		Server.adminName = adminName;
		Server.saveToDb = saveToDb;
		Server.savePath = savePath;
		if (kind == 1) {
			Server.authenticationType = authenticationType;
		} else {
			Server.authenticationType = 1;
		}

		String sysProp = System.getProperty("os.name").toLowerCase();
		if (system == null || system.equals("")) {
			if (sysProp.contains("windows")) {
				Server.system = "windows";
			} else if (sysProp.contains("linux")) {
				Server.system = "linux";
			} else if (sysProp.contains("solaris")) {
				Server.system = "solaris";
			} else {
				System.out.println("Operating System not recognized: " + sysProp);
				System.out.println("Server is down");
				System.exit(0);
			}
		} else {
			Server.system = system;
		}

		if (sCmd.isEmpty()) {
			DLic.generateMachineFile();
			if (!hasSeat(0)) {
				String sDate = "";
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

				Calendar cal;
				cal = Calendar.getInstance();

				// the trial start date is kept in the system preferences
				Preferences systemRoot = Preferences.systemRoot();

				sDate = systemRoot.get("marses", "");
				if (sDate.length() > 1) {
					try {
						Date startDate = sdf.parse(sDate);
						cal.setTime(startDate);
					} catch (ParseException e) {
						System.out.println(e);
						fLogger.log(Level.SEVERE, e.getMessage(), e);
						fLogger.severe(e.getMessage());
						return;
					}
				} else {
					String curDate = sdf.format(cal.getTime());
					systemRoot.put("marses", curDate);
				}
				cal.add(Calendar.DAY_OF_MONTH, 30);

				if (!Calendar.getInstance().before(cal)) {
					String sMsg = "Please Note:\n DocuNet-DMS 30 day trial has been finished.\n in order to activate please call +1 555 0100";
					JOptionPane.showMessageDialog(null, sMsg);
					fLogger.severe(sMsg);

					return;
				} else {
					String sMsg = "Please Note:\n This is a 30 day trial version of DocuNet-DMS.\n in order to activate please call +1 555 0100";
					JOptionPane.showMessageDialog(null, sMsg);
					fLogger.severe(sMsg);
				}
			}
		}
		rmiPort = RMIPort;
		serverAddress = InetAddress.getLocalHost();
		hostName = serverAddress.getHostName();
		File file = new File(savePath);
		boolean mkdirs = true;
		boolean saveToHD = !saveToDb;
		if (!file.exists() && saveToHD) {
			mkdirs = file.mkdirs();
		}
		boolean dirNotCreated = !mkdirs;
		if (dirNotCreated && saveToHD) {
			throw new IOException("can not make uploading directory: " + savePath);
		}
		Server.dBUrl = DBUrl;
		driver = Drivers;

		if (DBUrl.toLowerCase().startsWith("jdbc:microsoft:sqlserver:")) {
			String dbServer = DBUrl.substring(DBUrl.indexOf("//") + 2,
					(DBUrl.indexOf("//") + DBUrl.substring(DBUrl.indexOf("//"), DBUrl.length()).indexOf(":")));
			setDBServer(dbServer);
			int DBport = Integer.parseInt(DBUrl.substring(
					(DBUrl.indexOf("//") + DBUrl.substring(DBUrl.indexOf("//"), DBUrl.length()).indexOf(":") + 1),
					(DBUrl.indexOf("//") + DBUrl.substring(DBUrl.indexOf("//"), DBUrl.length()).indexOf(";"))));
			setDBPort(DBport);
			String[] ss = StringUtilities.SplitSelection(DBUrl, "=");
			String dbName = ss[ss.length - 1];
			DBName = dbName;
		} else if (DBUrl.toLowerCase().startsWith("jdbc:oracle:oci8:")) {
			setDBServer(DBServer);
			setDBPort(DBPort);
		} else if (DBUrl.toLowerCase().startsWith("jdbc:oracle:thin:")) {
			String s1 = DBUrl.split("@")[1];
			String[] ss1 = s1.split(":");
			String dbserver = null;
			if (ss1.length > 0) {
				dbserver = ss1[0];
				setDBServer(dbserver);
			}
			if (ss1.length > 1) {
				String dBPort = ss1[1];
				DBPort = Integer.parseInt(dBPort);
				setDBPort(DBPort);
			}
			if (ss1.length > 2) {
				DBName = ss1[2];
			} else {
				DBName = null;
			}
		} else if (DBUrl.toLowerCase().startsWith("jdbc:sapdb:")) {
			setDBServer(DBServer);
			setDBPort(DBPort);
		} else {
			System.out.println("Server is down");
			System.exit(0);
		}
		Server.dBUrl = DBUrl;
		Server.driver = Drivers;

		if (sCmd.isEmpty()) {
			tellRunningServer();
		}

		if (Server.authenticationType == 2) {
			securityManager = new WindowsSecurityManager();
		} else {
			if (Server.authenticationType == 3) {
				securityManager = new LDAPSecurityManager();
			}
		}

		MarshalledObject data = null;
		if (sCmd.isEmpty()) {
			runRmid();
			if (registry == null) {
				registry = LocateRegistry.createRegistry(RMIPort);
				inClient.setRegistry(registry);
			}
			System.setSecurityManager(new RMISecurityManager());

			if (kind == 1) {
				if (Server.authenticationType == 2 || Server.authenticationType == 3) {
					users = securityManager.getUsers();
				}
			}

			data = ServerArgument.createMarshalled(DBUrl, userName, ChunkSize);
			fillTrashStorage();
		}
		serverId = System.currentTimeMillis();

		if (Server.pingDB(true)) {
			if (kind == 1) {
				dbmanager = DBManager.getManager(DBUrl, Drivers, userName, Server.password, 200, 1000, 0, false, false);
			} else {
				dbmanager = DBManager.getManager(DBUrl, Drivers, userName, Server.password, 20, 50, 0, false, false);
			}
			dbWasReady = dbIsReady;
			dbIsReady = true;

			if (sCmd.isEmpty()) {
				try {
					ran = true;

					if (kind == 1) {
						if (Server.authenticationType == 2 || Server.authenticationType == 3) {
							synchronizeUsers();
						}
					}
					InetAddress address = InetAddress.getLocalHost();
					String hostName = address.getHostName();
					getDbmanager().bindUserMachine(2, hostName, true);

					getDbmanager().initDB(DBName);
					dbIsReady = true;
					dbWasReady = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					System.out.println("Server is down");
					System.exit(1);
				}

				if (allowNotifying) {
					try {
						loadWorkFlows();
					} catch (Exception ex) {
						ex.printStackTrace();
						System.out.println("Server is down");
						System.exit(1);
					}
				}
			}
		} else {
			dbmanager = null;
			System.out.println("Server is down");
			System.exit(0);
		}

		if (sCmd.isEmpty()) {
			initOpenedDocs();
		}

		if (sCmd.isEmpty()) {
			server = new Server(data);
		}

		if (sCmd.isEmpty()) {
			registry.rebind("Server", server);
		}

		try {
			loadProperties(propertiesFileName);
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Can't load properties");
		}
		try {
			singleOpenDoc = !Boolean.valueOf(properties.getProperty("allowMultipleOpen").toLowerCase()).booleanValue();
		} catch (Exception ex) {
			singleOpenDoc = true;
		}

		Server.ocrPath = ocrPath;
		Server.ocrResPath = ocrResPath;
		// The server has OCR when its OCR engine's native library loads.
		try {
			ArabicOCR.initArOCR();
			hasOcr = true;
		} catch (UnsatisfiedLinkError ex) {
			hasOcr = false;
		}

		if (ocrPath != null && !ocrPath.equals("") && hasOcr) {
			try {
				File f = new File(ocrPath);

				if (!f.exists()) {
					f.mkdirs();
				}

				File[] files = f.listFiles();

				for (int i = 0; i < files.length; i++) {
					File file1 = files[i];
					canDelete2(file1.getCanonicalPath());
				}

				ocrActive = true;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (ocrResPath != null && !ocrResPath.equals("") && hasOcr) {
			try {
				File f = new File(ocrResPath);

				if (!f.exists()) {
					f.mkdirs();
				}

				File[] files = f.listFiles();

				for (int i = 0; i < files.length; i++) {
					File file1 = files[i];
					canDelete2(file1.getCanonicalPath());
				}

				ocrActive = true;
			} catch (Exception ex) {
				ocrActive = false;
				ex.printStackTrace();
			}
		}

		if (sCmd.isEmpty()) {
			dbmanager.clearTempPages(0);

			tellRegester();
		}

		if (sCmd.compareToIgnoreCase("-crosscheck") == 0) {
			dbmanager.crosscheck(savePath);
		}
	}

	private static boolean ocrActive = false;

	private static boolean hasOcr = false;

	public void refreshWorkFlows() throws SQLException {
		Vector workFlowsVec;
		if (wfType == 1) {
			workFlowsVec = getDbmanager().wFGetWorkFlows();
		} else {
			workFlowsVec = getDbmanager().wF2GetWorkFlows();
		}
		workFlows.clear();
		if (workFlowsVec != null) {
			for (int i = 0; i < workFlowsVec.size(); i++) {
				WorkFlow wf = (WorkFlow) workFlowsVec.elementAt(i);
				int wfId = wf.getId();
				workFlows.put(new Integer(wfId), wf);
			}
		}
		workFlowsRefreshed = true;
	}

	private static void loadWorkFlows() throws SQLException {
		Vector workFlowsVec = new Vector();
		if (wfType == 1) {
			workFlowsVec = getDbmanager().wFGetWorkFlows();
		} else {
			if (wfType == 2) {
				workFlowsVec = getDbmanager().wF2GetWorkFlows();
			}
		}
		if (workFlowsVec != null) {
			for (int i = 0; i < workFlowsVec.size(); i++) {
				WorkFlow wf = (WorkFlow) workFlowsVec.elementAt(i);
				int wfId = wf.getId();
				workFlows.put(new Integer(wfId), wf);
			}
		}

		if (workFlowsVec != null) {
			for (int i = 0; i < workFlowsVec.size(); i++) {
				WorkFlow wf = (WorkFlow) workFlowsVec.elementAt(i);
				int wfId = wf.getId();
				workFlows.put(new Integer(wfId), wf);
			}
		}

	}

	private static void tellRegester() {

		System.out.println("Server is registered");
		fLogger.severe("Server is registered");

	}

	/**
	 * @param clientId
	 * @param docType
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public int createDocType(long clientId, inDocumentType docType)
			throws SQLException, RemoteException {
		int res=0;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

		
		res= getDbmanager().createDocType(docType);
		return res;
	}

	/**
	 * @param clientId
	 * @param docTypeName
	 * @param ttl
	 * @param ttlAction
	 * @param maskId
	 * @param folderId
	 * @param prefix
	 * @param infix
	 * @param postfix
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public int createDocType(long clientId, String docTypeName, String ttl, int ttlAction, int maskId, int folderId, String prefix, String infix, String postfix)
	throws SQLException, RemoteException {
		int res=0;
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

		res= getDbmanager().createDocType(docTypeName,ttl,ttlAction,maskId,folderId,prefix,infix,postfix);
		
		return res;
	}

	/**
	 * @param clientId
	 * @param docTypeID
	 * @param indexName
	 * @param indexType
	 * @param defaultValue
	 * @param unique
	 * @param nullable
	 * @param constraints
	 * @param order
	 * @param dtUsed
	 * @param parentId
	 * @param isSearchable
	 * @param isRange
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public long addDocTypeIndex(long clientId, int docTypeID,
			String indexName,int indexType, String defaultValue, 
			boolean unique, boolean nullable, String constraints, int order, int dtUsed, int parentId, int isSearchable, int isRange) throws SQLException, RemoteException {
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

		long id= getDbmanager().addDocTypeIndex(docTypeID,indexName,indexType,defaultValue,unique,nullable,constraints,order,dtUsed,parentId,isSearchable,isRange);
		return id;
	}
	/**
	 * @param clientId
	 * @param docTypeId
	 * @param isAdminTool
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocTypeIndices(long clientId, int docTypeId, boolean isAdminTool) throws SQLException, RemoteException{
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();


		Vector res= getDbmanager().getDocTypeIndices2(docTypeId,userId,isAdminTool);
		
		return res;
	}
	/**
	 * @param clientId
	 * @param documentID
	 * @param versionID
	 * @param docType
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocumentIndicesValues(long clientId, long documentID, long versionID, int docType) throws SQLException,RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("getDocumentIndicesValues");			
			}
		}

		Vector res= getDbmanager().getDocumentIndicesValues2(documentID,versionID,docType,client.getAddress().getHostName(),serverAddress.getHostName(),userId,new StringBuilder( String.valueOf(documentID)).toString());
				
		return res;
		
	}

	/**
	 * @param clientId
	 * @param documentID
	 * @param indexID
	 * @param indexValue
	 * @throws RemoteException
	 * @throws SQLException
	 */
	public void updateDocumentIndexValue(long clientId, long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		
		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,2);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("updateDocumentIndexValue");			
			}
		}
		getDbmanager().updateDocumentIndexValue(documentID,indexID,indexValue);		
		
	}

	/**
	 * @param clientId
	 * @param docTypeID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean deleteDocType(long clientId, int docTypeID) throws SQLException, RemoteException{
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("deleteDocType");			
		}
		
		boolean res=getDbmanager().deleteDocType(docTypeID);
		
		return res;
		
	}
	/**
	 * @param clientId
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocumentTypes(long clientId) throws SQLException, RemoteException{
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		Vector res=null;

		res= getDbmanager().getDocumentTypes2(userId);
		
		logDone(logId);
		return res;
	}

	/**
	 * @param clientId
	 * @param log
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocumentTypes(long clientId, boolean log) throws SQLException, RemoteException{
		Vector v=null;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		Vector res=null;


		if (!(client.isAdmin())){
			throw new AccessDeniedException("getDocumentTypes");			
		}

		res= getDbmanager().getDocumentTypes2(userId);
		return res;
	}
	/**
	 * @param clientId
	 * @param docTypeID
	 * @param indexID
	 * @param dtUsed
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public void deleteDocumentTypeIndex(long clientId, int docTypeID, long indexID, int dtUsed) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("deleteDocumentTypeIndex");			
		}
		getDbmanager().deleteDocumentTypeIndex(docTypeID,indexID,dtUsed);		
	}
	


	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setReadOnly(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		
		getDbmanager().setReadOnly(documentID);
		res=true;
		return res;
	}

	
	
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setUnReachable(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		getDbmanager().setUnReachable(documentID);
		res=true;
		return res;
	}

	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setNormal(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		getDbmanager().setNormal(documentID);
		res=true;
		return res;
	}
	

	/**
	 * @param clientId
	 * @param documentID
	 * @param status
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setStatus(long clientId, long documentID, int status) throws SQLException, RemoteException{
		boolean res=false;
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		res= getDbmanager().setStatus(documentID,status);
		logDone(logId);
		return res;
	}

	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean isReadOnly(long clientId, long documentID) throws SQLException, RemoteException{
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("isReadOnly");			
			}
		}
		boolean res=getDbmanager().isReadOnly(documentID);
		
		return res;
	}
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean isUnReachable(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		
		res=getDbmanager().isUnReachable(documentID);
		logDone(logId);
		return res;
	}
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean isNormal(long clientId, long documentID) throws SQLException, RemoteException{
			int logID=-1;
			
			AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
			int userId=client.getDbId();

			if (!(client.isAdmin())){
				int perm=getDocumentPermission(documentID,userId,1);
				if (hasPermission(perm)){
				}else{
					throw new AccessDeniedException("isNormal");			
				}
			}
			boolean res= getDbmanager().isNormal(documentID);
			logDone(logID);
			return res;
	}
	
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public int getStatus(long clientId, long documentID) throws SQLException, RemoteException{
		int res=0;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("isReadOnly");			
			}
		}
		res= getDbmanager().getStatus(documentID);
		return res;

	}
	
	
	/**
	 * @param clientId
	 * @param data
	 * @param offset
	 * @param storageId
	 * @throws IOException
	 * @throws RemoteException
	 * @throws SQLException
	 */
	public void add(long clientId, long storageId, long offset, byte[] data) throws IOException,RemoteException,SQLException{
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		if (!client.connected){
			throw new AccessDeniedException("add");
		}
		getDbmanager().uploadChunk(storageId,offset,data);		
	}
	
	/**
	 * @param id
	 * @throws RemoteException
	 */
	public void sayMe(long id)throws RemoteException{
		System.out.println(".");
	}
	
	/**
	 * @param clientId
	 * @param docID
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public void undelete(long clientId, long docID)throws SQLException, RemoteException{
		int logID=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		
		getDbmanager().undelete(docID);
	}
	/**
	 * @param clientId
	 * @return
	 * @throws RemoteException
	 * @throws SQLException
	 */
	public Vector getDeletedDocuments(long clientId)throws RemoteException, SQLException{
		Vector res;
		int logID=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		
		res=getDbmanager().getDeletedDocuments2(userId);
		logDone(logID);
		return res;
	}

	public Blob testBlob(long id)throws RemoteException, SQLException{
		return null;
	}

	public int getChunkSize() {
		return ChunkSize;
	}

	public void setChunkSize(int ChunkSize) {
		Server.ChunkSize = ChunkSize;
	}

	
	
	public Hashtable getClientsIDs() throws Exception {
		Hashtable ht= new Hashtable();
		Enumeration en= clientsIDs.elements();
		
		while(en.hasMoreElements()){
			AbstractClientRepresentation client= (AbstractClientRepresentation) en.nextElement();
			ClientArgument cr=client.getArgument();
			ht.put(new Long(cr.getId()),cr);

		}
		return ht;
	}

	public void setClientsIDs(Hashtable clientsIDs) {
		Server.clientsIDs = clientsIDs;
	}

	public int getDBPort() throws RemoteException {
		return DBPort;
	}
	
	public static void setDBPort(int DBPort) {
		Server.DBPort = DBPort;
	}

	public String getDBServer() {
		return DBServer;
	}
	public String getDBUserName() throws RemoteException {
		return dBUserName;
	}

	public void setDBUserName(String DBUserName) {
		dBUserName = DBUserName;
	}

	public static void setDBServer(String DBServer) {
		Server.DBServer = DBServer;
	}
	/**
	 * Returns the port.
	 * @return int
	 */
	public static int getPort() {
		return port;
	}

	/**
	 * Sets the port.
	 * @param port The port to set
	 */
	public void setPort(int port) {
		Server.port = port;
	}

	public long getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	public static Registry getRegistry() {
		return registry;
	}

	public static void setRegistry(Registry registry) {
		Server.registry = registry;
	}

	public void deleteNode(long clientId, int nodeID, int nodeParent) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();


		if (!(client.isAdmin())){
			int perm=getNodePermission(nodeID,userId,3);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("deleteNode");			
			}
			
		}
		
		getDbmanager().deleteNode(nodeID,nodeParent);
	}

	public void movenode(long clientId, int nodeID, int newParent) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getNodePermission(nodeID,userId,9);
			if (hasPermission(perm)){
				
			}else{
				throw new AccessDeniedException("movenode");			
			}
			
			int nodelevel=getNodeLevel(nodeID);
			int targetLevel=getNodeLevel(newParent);
			
			int targetType= getNodeType(targetLevel);
			int nodeType= getNodeType(nodelevel);
			
			System.out.println("Node Type :"+nodeType);
			System.out.println("Node Level: "+nodelevel);
			System.out.println("Target Type :"+targetType);
			System.out.println("Target Level: "+targetLevel);
			
			// only certain node types may be placed under a given target type
			switch (targetType) {
				case 1:
					if (nodeType!=1	){
						throw new AccessDeniedException("movenode");			
					}
					break;
				case 2:
					if (nodeType!=3){
						throw new AccessDeniedException("movenode");			
					}
					break;
				case 3:
					if (nodeType!=3){
						throw new AccessDeniedException("movenode");			
					}
					break;
				default:
					
			}
		}
					
		getDbmanager().movenode(nodeID,newParent);
	}

	public void renameNode(long clientId, int nodeID, String newName) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getNodePermission(nodeID,userId,2);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("renameNode");			
			}
		}
		getDbmanager().renameNode(nodeID,newName);
	}

	public void copyNode(long clientId, inNode node, int to) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getNodePermission(node.getId(),userId,9);
			if (hasPermission(perm)){			
			}else{
				throw new AccessDeniedException("copyNode");			
			}
			int nodelevel=getNodeLevel(node.getID());
			int targetLevel=getNodeLevel(to);
			
			int targetType= getNodeType(targetLevel);
			int nodeType= getNodeType(nodelevel);

			switch (targetType) {
			case 1:
				if (nodeType!=1	){
					throw new AccessDeniedException("copyNode");			
				}
				break;
			case 2:
				if (nodeType!=3){
					throw new AccessDeniedException("copyNode");			
				}
				break;
			case 3:
				if (nodeType!=3){
					throw new AccessDeniedException("copyNode");			
				}
				break;
			default:
				
			}

		}
		getDbmanager().copyNode(node,to);
		
	}

	private static String logFileName;

	/** The server's log records go to the file too, from now on. */
	public void setLog(String fileName)  throws RemoteException{
		try {
			java.util.logging.FileHandler handler = new java.util.logging.FileHandler(fileName, true);
			handler.setFormatter(new java.util.logging.SimpleFormatter());
			java.util.logging.Logger.getLogger("com.zendano").addHandler(handler);
			logFileName = fileName;
		} catch (IOException ex) {
			throw new RemoteException(ex.getMessage(), ex);
		}
	}
	public byte[] getLogContents()  throws RemoteException,IOException{
		return java.nio.file.Files.readAllBytes(new File(logFileName).toPath());
	}
	
	public void renameDocType(long clientId, inDocumentType docType) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("renameDocType");			
		}
		getDbmanager().renameDocType(docType);
	}
	
	
	public Vector getIndicesTypes(long clientId) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("getIndicesTypes");			
		}

		Vector res=null;
		
			
			res= getDbmanager().getIndicesTypes2();
		
		return res;
	}

	
	public Vector getIndicesTypes(long clientId, boolean log) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("getIndicesTypes");			
		}

		Vector res=null;
		
		res= getDbmanager().getIndicesTypes2();
		
		return res;
	}

	public inDocumentType getDocumentDocType(long clientId, long docID) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		
		if (!(client.isAdmin())){
			int perm=getDocumentPermission(docID,client.getDbId(),1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("getDocumentDocType");			
			}
		}
		inDocumentType res= new inDocumentType();
		
		
		res= dbmanager.getDocumentDocType(docID);
		return res;
	}

	private static void checkDongleIfPlugged() {
	}  

	private static int delay =1 ;
	// checks the dongle only every few calls, after a randomized countdown
	private static void chkDongle(){
		if (delay<=0){
			checkDongleIfPlugged();
			delay = (int)((Math.random()*20)/2)+5;
		}else{
			delay--;
		}
	}
		
	
	/* runs the periodic checks, then tests that the db server is reachable
	 * 
	 */
	private static boolean pingDB(boolean check){
		if (check){
			chkDongle();
		}
		chkNewReadyOcr();
		chkDeleteFiles();
		updateServerDocs();
		int retries=0;
		try{
			
			while(retries<10){
				try{
					Socket s = new Socket(DBServer,DBPort);
					s.close();
					s=null;
				}catch(Exception ex){
					System.out.println("PingDB Failed Retry...");
					retries++;
					
					Thread.currentThread().sleep(100);
					continue;
				}
				break;
            }
			if (retries==10)
            {
                Socket s = new Socket(DBServer, DBPort);
                s.close();
                s = null;           
				
            }
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		
		
		return true;				
	}
	
	/*
	 * Creates a new Manager
	 */
	public static void reconnect() throws SQLException,IOException{
		if (kind == 1) {
			dbmanager = DBManager.getManager(dBUrl, driver, dBUserName, password, 200, 1000, 0, false, false);
		} else {
			
			dbmanager = DBManager.getManager(dBUrl, driver, dBUserName, password, 20, 50, 0, false, false);
		}
		dbWasReady=dbIsReady;
		dbIsReady = true;
		getDbmanager().initDB(DBName);
	}
	
	

	/**
	 * Sets the dbUrl.
	 * @param DBUrl The dbUrl to set
	 */
	public void setDBUrl(String DBUrl) {
		dBUrl = DBUrl;
	}

	/**
	 * Returns the driver.
	 * @return String
	 */
	public String getDrivers() {
		return driver;
	}

	/**
	 * Sets the driver.
	 * @param Drivers The driver to set
	 */
	public void setDrivers(String Drivers){
		driver= Drivers;
		
	}

	/**
	 * Returns the dbmanager.
	 * @return DBManager
	 */
	public static DBManager getDbmanager() throws SQLException{
		
		if (ran){
			
			
			if (dbmanager==null){
				if (pingDB(true)){
						try {
							reconnect();
						} catch (IOException ex) {
							ex.printStackTrace();
							throw new SQLException(ex.getMessage(), ex);
						}
						return dbmanager;
				}else{
				throw new SQLException(" Database unreachable, Couldn't connect to db server ("+DBServer+":"+DBPort);
				}
			}else{
				
				return dbmanager;
			}				
		}else{
			throw new NullPointerException("Server is off");
		}		
	}

	/**
	 * Returns the saveToDb.
	 * @return boolean
	 */
	public boolean isSaveToDb() {
		return saveToDb;
	}

	/**
	 * Returns the savePath.
	 * @return String
	 */
	public String getSavePath() {
		return savePath;
	}

	/**
	 * Sets the dbmanager.
	 * @param dbmanager The dbmanager to set
	 */
	public static void setDbmanager(DBManager dbmanager) {
		Server.dbmanager = dbmanager;
	}

	/**
	 * Returns true if connection to database exists.
	 * 
	 * 
	 * */
	public static boolean dbON(){
		if (dbmanager!=null){
			return true;
		}else{
			return false;
		}
	}
	

	/**
	 * Returns the dbUrl.
	 * 
	 * @return String
	 */
	public String getDBUrl() throws RemoteException {
		return dBUrl;
	}
	
	public boolean hasStorage(long clientId,long documentID)throws SQLException, RemoteException{
		boolean res=false;
		int logID=-1;
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{				
				throw new AccessDeniedException("hasStorage");			
			}
		}
		res=dbmanager.hasStorage(documentID);
		logDone(logID);
		return res;
	}

	public String createSearch(long clientId,int pageNumber)throws SQLException, RemoteException,IOException{
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		String searchTableName="S_"+clientId;
		client.setSearchTableName(searchTableName);
		getDbmanager().createSearch(client.getSearchTableName()+"_"+pageNumber);
		return searchTableName;

	}
	public void searchwithinhitlist(long clientId,inSearchCriteria sc,int pageNumber)throws SQLException, RemoteException,IOException{
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		
		getDbmanager().searchwithinhitlist(sc,client.getSearchTableName()+"_"+pageNumber);
		
	}
    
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
        
        getDbmanager().deleteSearch(client.getSearchTableName()+"_"+pageNumber);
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
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("createRole");}
    res=getDbmanager().createRole(role,rolename);
    return res;
    }
    
    
    
    public void deleteRole(long clientId, int roleID)throws SQLException, RemoteException{
     
      AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId)); 
    int userId = client.getDbId();
    if (!client.isAdmin()) {throw new com.zendano.security.AccessDeniedException("deleteRole");}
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

    public GroupInfo getGroupInfo(long clientId,int groupID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getGroupInfo");

        GroupInfo  res = new GroupInfo();
                                                               
        res = getDbmanager().getGroupInfo(groupID);                
        return res;
    }

    
    public UserInfo getUserInfo(long clientId,long userID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserInfo");

                                                               
        return getDbmanager().getUserInfo(userID);                
    }

    public UserInfo getUserInfo(long clientId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserInfo");

                                                               
        return getDbmanager().getUserInfo(userId);                
    }

    public int getUserGroupLevel(long clientId,long userID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserGroupLevel");

                                                               
        return getDbmanager().getUserGroupLevel(userID);                
    }

    public int getUserGroupLevel(long clientId)throws SQLException,RemoteException
    {
        int res = 0;

        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserGroupLevel");

                                                               
        res = getDbmanager().getUserGroupLevel(userId);                
        return res;
    }

    public Vector getGroups(long clientId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getGroups");

        Vector res = getDbmanager().getGroups();                
        return res;
    }

    public Vector getUsers(long clientId)throws SQLException,RemoteException
    {
        Vector res = getDbmanager().getUsers(); 
        return res;
    }

    public Vector getUserGroups(long clientId,int userID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

        Vector res = getDbmanager().getUserGroups(userID);          
        
        return res;
    }

    public Vector getUserGroups(long clientId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        Vector res = getDbmanager().getUserGroups(userId);          
        
        return res;
    }

    public Vector getGroupUsers(long clientId,int groupID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        Vector res = getDbmanager().getGroupUsers(groupID);           
        return res;
    }

    public Vector getRoles(long clientId)throws RemoteException, SQLException
    {
        Vector res = getDbmanager().getRoles();                 
        return res;
    }

    public Vector getFavorites(long clientId,int userid) throws SQLException,RemoteException {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        Vector res = getDbmanager().getFavorites(userid); 
        return res;
    }

    public Vector getFavorites(long clientId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        Vector res = getDbmanager().getFavorites(client.getDbId()); 
        return res;
    }

    public Vector getHistory(long clientId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        Vector res = getDbmanager().getHistory(client.getDbId());
        return res;
    }

    public String getFileId(long clientId,long docId,int userId)throws SQLException,RemoteException
    {
        String res = getDbmanager().getFileId(docId,userId); 
        
        return res;
    }

    public String getFileId(long clientId,long storageId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        String res = getDbmanager().getFileId(storageId,client.getDbId());                           
                                                               
        return res;
    }
    
    public byte[] downloadChunk(long documentID,long storageId,int chunksize,long offset) throws RemoteException,SQLException,IOException {
        String sFileName = getDocumentSavePath(documentID)+getDbmanager().getStorageFileName(storageId);
        InputStream inStream = new FileInputStream(sFileName);
        
        byte[] buff = new byte[chunksize];
        int i=-1;
        synchronized(inStream)
        {
            inStream.skip(offset);
            i = inStream.read(buff);
            if(i < chunksize)
            {
                if(i>0)
                {
                    byte[] tmp = new byte[i];
                    System.arraycopy(buff,0,tmp,0,i);
                    inStream.close();
                    buff = tmp;
                }else 
                    buff = null;
            }
        }
        inStream.close();
        return buff;
        
    }
    
    /** The file named by a client, refused unless it lies inside one of the given folders. */
    private static File inFolders(String path, String... folders) {
        java.nio.file.Path file = new File(path).toPath().toAbsolutePath().normalize();
        for (String folder : folders)
            if (folder != null && !folder.isEmpty() && file.startsWith(new File(folder).toPath().toAbsolutePath().normalize()))
                return file.toFile();
        throw new AccessDeniedException(path);
    }

    public byte[] downloadChunk(String source,int chunksize,long offset) throws RemoteException,IOException {
        InputStream inStream = new FileInputStream(inFolders(source, savePath, ocrPath, ocrResPath));
        
        byte[] buff = new byte[chunksize];
        int i=-1;
        synchronized(inStream)
        {
            inStream.skip(offset);
            i = inStream.read(buff);
            if(i < chunksize)
            {
                if(i>0)
                {
                    byte[] tmp = new byte[i];
                    System.arraycopy(buff,0,tmp,0,i);
                    inStream.close();
                    buff = tmp;
                }else 
                    buff = null;
            }
        }
        inStream.close();
        return buff;
        
    }

    public void uploadChunk(String destination,byte[] buff) throws RemoteException,IOException {
        OutputStream outStream = null;
        File file = inFolders(destination, savePath, ocrPath);
        if(file.exists())
            outStream = new FileOutputStream(file,true);
        else
            outStream = new FileOutputStream(file);
            
        synchronized(outStream)
        {
            outStream.write(buff);
        }
        outStream.close();
        
    }
    
    public int getUserLevel(int userId) throws SQLException,RemoteException {         
        int res = 0;
        res = getDbmanager().getUserLevel(userId);                      
        return res;
    }

    public int getUserLevel(long clientId,int userId) throws SQLException,RemoteException
    {
        int res = 0;
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int cuserId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getUserLevel");

        res = getDbmanager().getUserLevel(userId);                      
        return res;
    }

    public Vector getRelativeUserInfo(long clientId) throws SQLException,RemoteException {         
        Vector res = new Vector();

        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        res = getDbmanager().getRelativeUserInfo(client.getDbId());     
        return res;
    }

    public Vector getRelativeGroupInfo(long clientId) throws SQLException,RemoteException {         
        Vector res = new Vector();

        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        res = getDbmanager().getRelativeGroupsInfo(client.getDbId());     
        return res;
    }

    public void addDocunetGroup(long clientId,GroupInfo groupInfo)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("addDocunetGroup");

        getDbmanager().addDocunetGroup(groupInfo);
    }

    public int getGroupLevel(long clientId,int groupId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getGroupLevel");
                                                               
        int res = 0;
        res = getDbmanager().getGroupLevel(groupId);                      
        return res;
    }

    public int getStorageRole(long clientId,long storageId) throws SQLException,RemoteException
    {
        int res = 0;
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
                                                              
                                                               
        res = getDbmanager().getStorageRole(storageId,client.getDbId());                      
        return res;
    }

    public void setStorageUserRole(long clientId,long storageId,int userId,int roleId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
                                                              
                                                               
        getDbmanager().setStorageUserRole(storageId,userId,roleId);                      
    }

    public void setStorageGroupRole(long clientId,long storageId,int groupId,int roleId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        getDbmanager().setStorageGroupRole(storageId,groupId,roleId);                      
    }

    public Vector getDoctypeAllGroupAllowed(long clientId,int doctypeId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeAllGroupAllowed");

        Vector res = new Vector();
        res = getDbmanager().getDoctypeAllGroupAllowed(doctypeId);                      
        return res;
    }

    public Vector getDoctypeAllUserAllowed(long clientId,int doctypeId) throws SQLException,RemoteException {         
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeAllUserAllowed");

        Vector res = new Vector();
        res = getDbmanager().getDoctypeAllUserAllowed(doctypeId);                      
        return res;
    }

    public boolean getDoctypeUserAllowed(long clientId,int doctypeId,int userId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId2 = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeUserAllowed");

        boolean res = false;
        res = getDbmanager().getDoctypeUserAllowed(doctypeId,userId);                      
        return res;
    }

    public boolean getDoctypeGroupAllowed(long clientId,int doctypeId,int groupId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("getDoctypeGroupAllowed");

        boolean res = false;
        res = getDbmanager().getDoctypeGroupAllowed(doctypeId,groupId);                      
        return res;
    }

    public int createStorage(long clientId,long docId, int pageCount, String filePath, boolean isEncrypted, boolean isCompressed,inInteger Int ) throws SQLException,RemoteException {         
        int res = 0;
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                              
        StringBuffer pathBuff = new StringBuffer("");
        res = getDbmanager().createStorage(docId,pageCount,filePath,isEncrypted,isCompressed,client.getDbId(),0,getTotalVersionsPerUser(),pathBuff);   
        String path = pathBuff.toString();   
        Int.setValue(res);
        canDelete(path);
        return res;
    }
    
    public void addToHistory(long clientId,long docId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        getDbmanager().addToHistory(docId,client.getDbId());
    }
    
    public void addToFavorites(long clientId,long docId,String displayName) throws SQLException,RemoteException
    {
        int opid = 0,logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("addToFavorites"))
        {
            opid = getDbmanager().getOpID("addToFavorites");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(displayName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }

        getDbmanager().addToFavorites(docId,displayName,client.getDbId());
        logDone(logId);
    }

    boolean isLogDeleteFromFavorites = true;
    private static String[] groups;

    public void deleteFromFavorites(long clientId,long docId,String displayName) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("deleteFromFavorites"))
        {
            opid = getDbmanager().getOpID("deleteFromFavorites");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(displayName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().deleteFromFavorites(docId,displayName,client.getDbId());
        logDone(logId);
    }

    public void deleteFromHistory(long clientId,long docId,String date) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("deleteFromHistory"))
        {
            opid = getDbmanager().getOpID("deleteFromHistory");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(date).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().deleteFromHistory(docId,date,client.getDbId());
        logDone(logId);
    }

    public void renameFavorites(long clientId,long docId, String name) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(getDbmanager().isLog("renameFavorites"))
        {
            opid = getDbmanager().getOpID("renameFavorites");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(docId)).append(",").append(name).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }

        getDbmanager().renameFavorites(docId,name,client.getDbId());    
        logDone(logId);
    }

    public DocInfo getDocumentInfo(long clientId, long docId, long versionID)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
        {
            int perm = getDocumentPermission(docId,userId,1);
            if(!hasPermission(perm))
                throw new AccessDeniedException("getDocumentInfo");
        }

        return getDbmanager().getDocumentInfo(docId,versionID,client.getDbId());  
    }

    public RoleInfo getRoleInfo(long clientId,int roleId) throws SQLException,RemoteException
    {
        return getDbmanager().getRoleInfo(roleId);                      
    }

    public Vector getNodeSecurityUsersInfo(long clientId,int nodeId) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
        {
            int perm = getNodePermission(nodeId,userId,1);
            if(!hasPermission(perm))
                throw new AccessDeniedException("getNodeSecurityUsersInfo");
        }
                                                              
        Vector res = new Vector();
        res = getDbmanager().getNodeSecurityUsersInfo(nodeId,client.getDbId());    
        return res;
    }

    public int getPagesCount(long clientId,long storageId) throws SQLException,RemoteException
    {
        int res = 0;
        res = getDbmanager().getPagesCount(storageId);                      
        return res;
    }
    
    public void removeUserFromGroup(long clientId,String userName,String groupName) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(!client.isAdmin())
            throw new AccessDeniedException("removeUserFromGroup");
        
        if(getDbmanager().isLog("removeUserFromGroup"))
        {
            opid = getDbmanager().getOpID("removeUserFromGroup");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(userName)).append(",").append(groupName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().removeUserFromGroup(userName,groupName);
        logDone(logId);
    }
    
    public void addUserToGroup(long clientId,String userName,String groupName) throws SQLException,RemoteException
    {
        int opid = 0, logId = -1;
        FieldSet logFieldset;        
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
                                                               
        if(!client.isAdmin())
            throw new AccessDeniedException("addUserToGroup");
        
        if(getDbmanager().isLog("addUserToGroup"))
        {
            opid = getDbmanager().getOpID("addUserToGroup");

            logFieldset = new FieldSet();

            logFieldset.setField("opid",opid);
            logFieldset.setField("param",new StringBuilder(String.valueOf(userName)).append(",").append(groupName).toString());
            logFieldset.setField("userID",new StringBuilder(String.valueOf(userId)).toString());
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost",serverAddress.getHostName());

            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().addUserToGroup(userName,groupName);
        logDone(logId);
    }

    public void deleteGroup(long clientId,int groupId)throws SQLException,RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("deleteGroup");

        if(groupId == 2)
            throw new AccessDeniedException("deleteGroup : attempts to delete administrators group");

        getDbmanager().deleteGroup(groupId);
    }

	public Vector getDocumentSecurityUsersInfo(long clientId, long docId) throws SQLException, java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(docId, client.getDbId(), 1);
			if (!hasPermission(perm)) {

				throw new AccessDeniedException("getDocumentSecurityUsersInfo");
			}
		}
		Vector res = getDbmanager().getDocumentSecurityUsersInfo(docId, client.getDbId());
		return res;
	}

	public Vector getStorageSecurityUsersInfo(long clientId, long StorageId) throws SQLException, java.rmi.RemoteException {

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		Vector res = getDbmanager().getStorageSecurityUsersInfo(StorageId, client.getDbId());

		return res;
	}

	public long getStorageSize(long clientId, long storageId) throws SQLException, java.rmi.RemoteException {
		long res = 0;
		res = getDbmanager().getStorageSize(storageId);
		return res;
	}

	public void deleteStorage(long clientId, long storageId) throws SQLException, java.rmi.RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("deleteStorage")) {
			int opid = getDbmanager().getOpID("deleteStorage");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + storageId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}

		StringBuffer pathBuff = new StringBuffer("");
		inInteger isCompressed = new inInteger(0);
		getDbmanager().deleteStorage(storageId, pathBuff, isCompressed);
		if (isCompressed.intValue() != 1) {
			Vector<inPage> v = new Vector<inPage>();

			v.addAll(getStorageDetail(clientId, storageId));

			for (int i = 0; i < v.size(); i++) {
				canDelete(v.elementAt(i).getPhysicalPath());

				String path = pathBuff + "$thumb$" + v.elementAt(i).getVirtualName() + ".thumb";
				canDelete(path);
				// annotation file: virtual name without its extension
				path = pathBuff + v.elementAt(i).getVirtualName().split("\\.")[0] + ".ann";
				canDelete(path);
			}

		} else {
			String path = pathBuff.toString();
			canDelete(path);
		}
		logDone(logId);
	}

	public void addPageToStorageDetail(long clientId, long storageId, inPage page) throws SQLException, java.rmi.RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("addPageToStorageDetail")) {
			int opid = getDbmanager().getOpID("addPageToStorageDetail");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + storageId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().addPageToStorageDetail(storageId, page);
		logDone(logId);
	}

	public void updateStorageDetail(long clientId, long storageId, inPage page) throws SQLException, java.rmi.RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("updateStorageDetail")) {
			int opid = getDbmanager().getOpID("updateStorageDetail");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + storageId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateStorageDetail(storageId, page);
		logDone(logId);
	}

	public void deleteStorageDetail(long clientId, long storageId) throws SQLException, java.rmi.RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("deleteStorageDetail")) {
			int opid = getDbmanager().getOpID("deleteStorageDetail");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + storageId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().deleteStorageDetail(storageId);
		logDone(logId);
	}

	public void deletePageFromStorageDetail(long clientId, long pageId) throws SQLException, java.rmi.RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("deletePageFromStorageDetail")) {
			int opid = getDbmanager().getOpID("deletePageFromStorageDetail");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + pageId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().deletePageFromStorageDetail(pageId);

		logDone(logId);
	}

	public void setUserActivated(long clientId, int userId, boolean activated) throws SQLException, java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int adminId = client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("setUserActivated");
		}
		int logId = -1;
		if (getDbmanager().isLog("setUserActivated")) {
			int opid = getDbmanager().getOpID("setUserActivated");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + userId + "," + activated);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().setUserActivated(userId, activated);
		logDone(logId);
	}

	public void bindUserMachine(long clientId, int userId, String machine, boolean bind) throws SQLException, java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int adminId = client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("bindUserMachine");
		}
		getDbmanager().bindUserMachine(userId, machine, bind);
	}

	public int getNodeDocumentsCount(long clientId, int nodeId) throws SQLException, java.rmi.RemoteException {
		int res = 0;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int perm = getNodePermission(nodeId, client.getDbId(), 1);
		if (!hasPermission(perm)) {

			throw new AccessDeniedException("getNodeDocumentsCount");
		}
		res = getDbmanager().getNodeDocumentsCount(nodeId, client.getDbId());
		return res;
	}

	public boolean serverIsReady() {
		return dbIsReady;
	}

	public Vector searchForUsers() throws RemoteException, NamingException {
		throw new RemoteException("not supported command");
	}

	public Vector searchForGroups() throws RemoteException, NamingException {
		throw new RemoteException("not supported command");
	}

	public Vector commonSearch(String filter) throws RemoteException, NamingException {
		throw new RemoteException("not supported command");

	}

	private String cutIP(String InetAddress) {
		int ipStart = InetAddress.indexOf('/') + 1;
		char[] res1 = new char[InetAddress.length() - ipStart];
		InetAddress.getChars(ipStart, InetAddress.length(), res1, 0);
		String res = new String(res1);
		return res;
	}

	public String[] getClientIPs(long clientId) throws java.rmi.RemoteException, java.net.UnknownHostException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		String clientName = client.getName();
		InetAddress clientiAdress = client.getAddress();
		InetAddress[] inetAddresses = InetAddress.getAllByName(clientiAdress.getHostName());
		int IPsNom = inetAddresses.length;

		String[] res = new String[IPsNom];
		for (int i = 0; i < inetAddresses.length; i++) {

			res[i] = cutIP(inetAddresses[i].toString());
		}
		return res;

	}

	public String getClientHostIP(long clientId) throws java.rmi.RemoteException, java.net.UnknownHostException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		String clientName = client.getName();
		String HostAddress = client.getAddress().getHostAddress();
		return HostAddress;
	}

	public InetAddress getClientAddress(long clientId) throws java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		return client.getAddress();
	}

	public String getClientInfo(long clientId) {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		String clientName = client.getName();
		String HostAddress = client.getAddress().getHostAddress();
		String info = clientName + "  " + HostAddress;
		return info;
	}

	public int getResCount(long clientId, int pageNumber) throws java.sql.SQLException, java.rmi.RemoteException {
		int res = 0;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userid = client.getDbId();
		res = getDbmanager().getResCount(client.getSearchTableName() + "_" + pageNumber, userid);
		return res;
	}

	private static void synchronizeGroup() throws SQLException {
		for (int i = 0; i < groups.length; i++) {
			getDbmanager().synchronizeGroup(groups[i]);
		}
	}

	private static boolean isUserActivated(String userName) throws SQLException {
		boolean res = getDbmanager().isUserActivated(userName);
		return res;
	}

	private static boolean isUserAllowed(String userName, String machineName) throws SQLException {
		Vector vecMachines = getUserMachines(userName);
		if (vecMachines != null) {
			int size = vecMachines.size();
			for (int i = 0; i < size; i++) {
				String machine = (String) vecMachines.elementAt(i);
				if (machine.toUpperCase().equals(ALL_MACHINES)) {
					return true;
				}
				if (machine.equalsIgnoreCase(machineName)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	private static Vector getUserMachines(String userName) throws SQLException {
		Vector vec = getDbmanager().getUserMachines(userName);
		return vec;
	}

	private static Vector getMachineUsers(String userName) throws SQLException, java.rmi.RemoteException {

		return getDbmanager().getMachineUsers(userName);
	}

	public Vector getUserMachines(long clientId, String userName) throws java.sql.SQLException, java.rmi.RemoteException, SQLException {
		Vector res = new Vector();
		res = getDbmanager().getUserMachines(userName);
		return res;
	}

	private static void synchronizeUsers() throws SQLException {
		if (users == null)
			return;
		for (int i = 0; i < users.length; i++) {
			getDbmanager().synchronizeUser(users[i]);
		}

	}

	private BufferedWriter createLogFile() throws IOException {
		long time = System.currentTimeMillis();
		String strTime = String.valueOf(time);
		try {
			FileWriter fw = new FileWriter("log/" + strTime + ".log", true);
			BufferedWriter res = new BufferedWriter(fw);
			return res;
		} catch (IOException ex) {
			File dirFile = new File("log");
			dirFile.mkdir();
			try {
				FileWriter fw = new FileWriter("log/" + strTime + ".log", true);
				BufferedWriter res = new BufferedWriter(fw);

				return res;
			} catch (IOException ex2) {
				throw ex2;
			}
		}
	}

	private ObjectOutput createObjectOutput() throws IOException {
		long time = System.currentTimeMillis();
		String strTime = String.valueOf(time);
		try {
			FileOutputStream fos = new FileOutputStream("log/" + strTime + ".log", true);
			ObjectOutput res = new ObjectOutputStream(fos);
			return res;
		} catch (IOException ex) {
			File dirFile = new File("log");
			dirFile.mkdir();
			try {
				FileOutputStream fos = new FileOutputStream("log/" + strTime + ".log", true);
				ObjectOutput res = new ObjectOutputStream(fos);

				return res;
			} catch (IOException ex2) {
				throw ex2;
			}
		}
	}

	public void clearLogFile(long clientId) throws java.rmi.RemoteException, IOException, java.sql.SQLException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int cuserid = client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("clearLogFile");
		}

		getDbmanager().clearLogFile();

	}

	public String getDBName() throws java.rmi.RemoteException {
		return DBName;
	}

	private Vector faildUserLogins = new Vector();

	private Vector faildAddressLogins = new Vector();

	private FaildUserLoginInfo findUser(String userName) {
		int sise = faildUserLogins.size();
		for (int i = 0; i < sise; i++) {
			FaildUserLoginInfo faildUserLoginInfo = (FaildUserLoginInfo) faildUserLogins.elementAt(i);
			String user = faildUserLoginInfo.getUserName();
			if (userName.equalsIgnoreCase(user))
				return faildUserLoginInfo;
		}
		return null;
	}

	private FaildAddressLoginInfo findAddress(String userName) {
		int sise = faildAddressLogins.size();
		for (int i = 0; i < sise; i++) {
			FaildAddressLoginInfo faildAddressLoginInfo = (FaildAddressLoginInfo) faildAddressLogins.elementAt(i);
			String user = faildAddressLoginInfo.getAddressName();
			if (userName.equalsIgnoreCase(user))
				return faildAddressLoginInfo;
		}
		return null;
	}

	private static int permittedUserLogins = 2;

	private static int permittedAddressLogins = 2;

	final static int DELETE_EXPIRED = 1;

	final static int PURGE_EXPIRED = 2;

	final static int ARCHIVE_EXPIRED = 3;

	int manipulationKind;

	private void incrFaildLogins(String userName, String hostName) throws ManyFailedLoginsException {
		FaildUserLoginInfo faildUserLoginInfo = findUser(userName);
		FaildAddressLoginInfo faildAddressLoginInfo = findAddress(hostName);
		if (faildUserLoginInfo == null) {
			faildUserLoginInfo = new FaildUserLoginInfo(userName, permittedUserLogins);
			faildUserLogins.addElement(faildUserLoginInfo);
		}
		if (faildAddressLoginInfo == null) {
			faildAddressLoginInfo = new FaildAddressLoginInfo(hostName, permittedAddressLogins);
			faildAddressLogins.addElement(faildAddressLoginInfo);
		}
		faildUserLoginInfo.addNewAdress(hostName);
		faildAddressLoginInfo.addNewUser(userName);
	}

	private void decrFaildLogins(String userName, String hostName) {
		try {
			FaildUserLoginInfo faildUserLoginInfo = findUser(userName);
			FaildAddressLoginInfo faildAddressLoginInfo = findAddress(hostName);
			if (faildUserLoginInfo != null)
				faildUserLoginInfo.removeAdress(hostName);
			if (faildAddressLoginInfo != null)
				faildAddressLoginInfo.removeUser(userName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void manipulateExpiredDocument(inDocument doc) {
		switch (manipulationKind) {

		}
	}

	public inDocument getDocument(long clientId, long docId) throws java.rmi.RemoteException, java.sql.SQLException {

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(docId, client.getDbId(), 1);
			if (!hasPermission(perm)) {

				throw new AccessDeniedException("getDocument");
			}
		}
		return getDocument(clientId, docId, 0l);
	}

	public inDocument getDocument(long clientId, long docId, long versionID) throws java.rmi.RemoteException, java.sql.SQLException {

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(docId, client.getDbId(), 1);
			if (!hasPermission(perm)) {

				throw new AccessDeniedException("getDocument");
			}
		}
		int userId = client.getDbId();

		inDocument res = new inDocument();
		res = getDbmanager().getDocument(docId, versionID, userId);

		return res;
	}

	boolean isLogCreateLink = true;

	public void createLink(long clientId, long docId) throws java.sql.SQLException, java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(docId, client.getDbId(), 2);
			if (!hasPermission(perm)) {

				throw new AccessDeniedException("createLink");
			}
		}
		getDbmanager().createLink(docId);
	}

	public void romoveFromLink(long clientId, long mainDocId, long docId) throws java.sql.SQLException, java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(mainDocId, client.getDbId(), 2);
			if (!hasPermission(perm)) {

				throw new AccessDeniedException("romoveFromLink");
			}
		}
		getDbmanager().romoveFromLink(mainDocId, docId);
	}

	public void romoveAllLinkDocs(long clientId, long docId) throws java.sql.SQLException, java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(docId, client.getDbId(), 2);
			if (!hasPermission(perm)) {

				throw new AccessDeniedException("romoveAllLinkDocs");
			}
		}
		getDbmanager().romoveAllLinkDocs(docId);
	}

	public void addDocToLink(long clientId, long mainDocId, long docId) throws java.sql.SQLException, java.rmi.RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			int perm = getDocumentPermission(mainDocId, client.getDbId(), 2);
			if (!hasPermission(perm)) {

				throw new AccessDeniedException("addDocToLink");
			}
		}

		getDbmanager().addDocToLink(mainDocId, docId);
	}

	
	public Vector getDocLinks(long clientId , long docId) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		/** Begin Access Control */
			if(!client.isAdmin()){
				int perm = getDocumentPermission(docId, client.getDbId(), 1);
				if(!hasPermission(perm)){
					throw new AccessDeniedException("getDocLinks"); 
				}
			}
			/** End Access Control */
			Vector res = new Vector();
			
			res = getDbmanager().getDocLinks(docId,client.getDbId());
			return res;

	}
	
	private void p(){
		try{
		FileInputStream fis1 = new FileInputStream("c:/in1.txt");
		FileOutputStream fos1 = new FileOutputStream("out1.txt");
		
		fileEncryptor fi = new fileEncryptor("123");
		fi.encrypt(fis1,  fos1);
		
		
		FileInputStream fis2 = new FileInputStream("c:/out1.txt");
		FileOutputStream fos2 = new FileOutputStream("out2.txt");
		fi.decrypt(fis2, fos2);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}


	public void updateDocName(long clientId , long docId, String docName) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		
		/** Begin Access Control */
		if(!client.isAdmin()){
			int perm = getDocumentPermission(docId, client.getDbId(), 2);
			if(!hasPermission(perm)){
				throw new AccessDeniedException("updateDocName"); 
			}
		}
		/** End Access Control */
		int userId = client.getDbId();
		String userName = client.getName();
		getDbmanager().updateDocName(docId, docName,userName);
	}
	
	public void updateDocDesc(long clientId , long docId, String docDesc) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		/** Begin Access Control */
		if(!client.isAdmin()){
			int perm = getDocumentPermission(docId, client.getDbId(), 2);
			if(!hasPermission(perm)){
				throw new AccessDeniedException("updateDocDesc"); 
			}
		}
		/** End Access Control */

		int userId = client.getDbId();
		String userName = client.getName();
		getDbmanager().updateDocDesc(docId, docDesc,userName);
	}


	public static void initProperties(){
		properties = new Properties();
		
		//common properties
		properties.setProperty("searchWithinUnautherizedDocuments", "false");
		properties.setProperty("encryptData", "false");
		
		properties.setProperty("showUnreachableNodes", "false");
		
		properties.setProperty("showUnreachableDocs", "false");
		
		properties.setProperty("connectUsersIfFaildToConnectToDB", "false");

		properties.setProperty("deleteOnExpiry", "false");

		properties.setProperty("purgeOnExpiry", "false");
		
		properties.setProperty("allowMultipleOpen", "false");

		properties.setProperty("allowSaveIfMultipleOpen", "false");

		properties.setProperty("getPendingWFTasksFirstly", "false");
		
		properties.setProperty("totalVersionsPerDocument", "50");
		
		properties.setProperty("totalVersionsPerUser", "50");
		
		properties.setProperty("considerMaskInCopyDocType", "false");
		properties.setProperty("deleteIndexFromUsedDocType", "false");
		
		
	}
	
	private static void loadProperties(String fileName) throws IOException{	
			initProperties();
			properties.load(new FileInputStream(fileName));
	}
	
	private void loadProperties(InputStream stream) throws IOException{
			initProperties();
			properties.load(stream);
	}

	public boolean isSearchWithinUnautherizedDocuments() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("searchWithinUnautherizedDocuments")).booleanValue();
		return res;
	}

	public boolean isEncryptData() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("encryptData")).booleanValue();
		return res;
	}

	public boolean isShowUnreachableNodes() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("showUnreachableNodes")).booleanValue();
		return res;
	}

	public boolean isShowUnreachableDocs() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("showUnreachableDocs")).booleanValue();
		return res;
	}

	public boolean isConnectUsersIfFaildToConnectToDB() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("connectUsersIfFaildToConnectToDB")).booleanValue();
		return res;
	}

	public boolean isDeleteOnExpiry() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("deleteOnExpiry")).booleanValue();
		return res;
	}

	public boolean isPurgeOnExpiry() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("purgeOnExpiry")).booleanValue();
		return res;
	}
	
	public boolean isAllowMultipleOpen() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("allowMultipleOpen")).booleanValue();
		return res;
	}

	public boolean isAllowSaveIfMultipleOpen() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("allowSaveIfMultipleOpen")).booleanValue();
		return res;
	}

	public boolean isGetPendingWFTasksFirstly() throws RemoteException{
		boolean res = Boolean.valueOf(properties.getProperty("getPendingWFTasksFirstly")).booleanValue();
		return res;
	}

	public Properties getProperties() throws RemoteException{
		return properties;
	}

	public void setSearchWithinUnautherizedDocuments(String s) throws RemoteException{
		properties.setProperty("searchWithinUnautherizedDocuments", s);
	}

	public void setEncryptData(String s) throws RemoteException{
		properties.setProperty("encryptData", s);
	}

	public void setShowUnreachableNodes(String s) throws RemoteException{
		properties.setProperty("showUnreachableNodes", s);
	}

	public void setShowUnreachableDocs(String s) throws RemoteException{
		properties.setProperty("showUnreachableDocs", s);
	}

	public void setConnectUsersIfFaildToConnectToDB(String s) throws RemoteException{
		properties.setProperty("connectUsersIfFaildToConnectToDB", s);
	}

	public void setDeleteOnExpiry(String s) throws RemoteException{
		properties.setProperty("deleteOnExpiry", s);
	}

	public void setPurgeOnExpiry(String s) throws RemoteException{
		properties.setProperty("purgeOnExpiry", s);
	}

	public void setAllowMultipleOpen(String s) throws RemoteException{
		properties.setProperty("allowMultipleOpen", s);
	}

	public void setAllowSaveIfMultipleOpen(String s) throws RemoteException{
		properties.setProperty("allowSaveIfMultipleOpen", s);
	}
	
	public void setTotalVersionsPerUser(String s) throws RemoteException{
		properties.setProperty("totalVersionsPerUser", s);
	}
	
	public int getTotalVersionsPerUser() throws RemoteException{
		String s = properties.getProperty("totalVersionsPerUser", "10");
		int res = 0;
		try{
			res = Integer.parseInt(s);
		}
		catch(Exception ex){
			res = 10;	
		}
		return res;
	}

	public void setGetPendingWFTasksFirstly(String s) throws RemoteException{
		properties.setProperty("getPendingWFTasksFirstly", s);
	}

	public void storeProperties() throws RemoteException, IOException{
		properties.store(new FileOutputStream(propertiesFileName), "");	
	}

	boolean isLogBackup = true;
	public void backup(long clientId, String fileName, boolean isTape) throws RemoteException, IOException, ClassNotFoundException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("backup"); 
		}
		String s = (isTape) ? "Tape" : "HD";
		getDbmanager().backup(dBUserName, password, hostName, DBPort, DBName, dBUrl, driver,isTape,fileName);
	}

	public void restore(long clientId, String dbAdminName, String dbAdminPass, String fileName, String dbName, String serviceName, boolean isTape) throws RemoteException, IOException, ClassNotFoundException, SQLException{
		/** Begin Access Control */
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("restore"); 
		}
		String s = (isTape) ? "Tape" : "HD";
		getDbmanager().restore(dbAdminName, dbAdminPass, hostName, DBPort, dbName, password, serviceName, isTape, fileName);
	}
	
	private boolean getPendingWFTasksFirstly = false;

	public boolean getPendingWFTasksFirstly() throws RemoteException{
		return getPendingWFTasksFirstly;
	}
	
	/// Work Flow Methods

	public Vector wFGetUsers(long clientId, int wfID) throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wFGetUsers(wfID);
		return res;
	}

	public void wFSetUserState(long clientId, int wfID, int userId, int state) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		//LOGGING
		if(getDbmanager().isLog("wFSetUserState")){
			int opid = getDbmanager().getOpID("wFSetUserState");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField ("opid", opid);
			logFieldset.setField ("param", wfID+","+userId+","+state);
			logFieldset.setField ("userID", ""+userId);
			logFieldset.setField ("userhosts", client.getAddress().getHostName());
			logFieldset.setField ("serverHost", serverAddress.getHostName());
			//Insert entry to current log;
			logId = getDbmanager().addLog(logFieldset);

		}

		getDbmanager().wFSetUserState(wfID, userId, state);
		logDone(logId);
		
	}

	public void wFSetUserSub(long clientId, int wfID, int userId, int subID) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		//LOGGING
		if(getDbmanager().isLog("wFSetUserSub")){
			int opid = getDbmanager().getOpID("wFSetUserSub");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField ("opid", opid);
			logFieldset.setField ("param", wfID+","+userId+","+subID);
			logFieldset.setField ("userID", ""+userId);
			logFieldset.setField ("userhosts", client.getAddress().getHostName());
			logFieldset.setField ("serverHost", serverAddress.getHostName());
			//Insert entry to current log;
			logId = getDbmanager().addLog(logFieldset);

		}
	
		getDbmanager().wFSetUserSub(wfID, userId, subID);
		logDone(logId);
		
	}

	public int wFGetNextActiveUser(long clientId, int taskID) throws SQLException, RemoteException {
		int res = 0;
		res = getDbmanager().wFGetNextActiveUser(taskID);
		return res;

	}

	public int wFGetNextUser(long clientId, int taskID) throws SQLException, RemoteException {
		int res = 0;
		res = getDbmanager().wFGetNextUser(taskID);
		return res;

	}

	public String wFCheckin(long clientId, int wfID, long docID, int status) throws SQLException, RemoteException {
		String res = "";
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		res = getDbmanager().wFCheckin(wfID, docID, status, client.getDbId());
		return res;

	}

	public Vector wFGetPendingDocuments(long clientId, int wfID, int userId) throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wFGetPendingDocuments(wfID, userId);
		return res;

	}

	public int wFCheckout(long clientId, int taskID) throws SQLException, RemoteException {
		int res = 0;
		res = getDbmanager().wFCheckout(taskID);
		return res;

	}

	public Vector wFGetWorkFlows(long clientId) throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wFGetWorkFlows();
		return res;
	}

	public void wFBindDocType(long clientId, int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException,
			RemoteException, Exception {
		getDbmanager().wFBindDocType(wFId, docTypeId, isTimed, wfOrder, startingJobId);
	
	}

	public void wFBindUser(long clientId, int wFId, int jobId, int userId) throws SQLException, RemoteException {
		getDbmanager().wFBindUser(wFId, jobId, userId);
	}

	public Vector wFGetDocTypes(long clientId, int wfId) throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wFGetDocTypes(wfId);
		return res;
	}
	
	public Vector wfIsWorkFlowMember(long clientId) throws SQLException, RemoteException {
		Vector res = new Vector();
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		res = getDbmanager().wfIsWorkFlowMember(client.getDbId());
		return res;
	}

	public void wfReport(long clientId, int taskId, int userId, int status) throws SQLException, RemoteException {
		NormalClientRepresentation client = (NormalClientRepresentation) clientsIDs.get(new Long(clientId));
		getDbmanager().wfReport(taskId, userId, status, client.getDbId());
		try{
			boolean wFCommand = true;
			client.notifyNewPendingTasks(hostName + ":" + domainName + ":" + rmiPort , wFCommand);
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public boolean wfReportOnLine(long clientId, int taskId, int userId, int status) throws SQLException, RemoteException {
		NormalClientRepresentation client = (NormalClientRepresentation) clientsIDs.get(new Long(clientId));
		Vector v = findUsersIsOnline(userId);
		int size = v.size();
				
		
		if(size > 0){
			int logId = -1;
			getDbmanager().wfReport(taskId, userId, status, client.getDbId());
			for(int i = 0; i < size; i++){
				try{											
					NormalClientRepresentation onLine = (NormalClientRepresentation)v.elementAt(i);
					boolean  wFCommand =  true;
					onLine.notifyNewPendingTasks(hostName + ":" + domainName + ":"+rmiPort , wFCommand);
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			logDone(logId);
			return true;
		}
		else
			return false;
	}
	
	public boolean sendToUserOnLine(long clientId, int taskId, int userId, int status) throws SQLException, RemoteException {
		boolean res = false;
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		//LOGGING
		if(getDbmanager().isLog("sendToUserOnLine")){
			int opid = getDbmanager().getOpID("sendToUserOnLine");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField ("opid", opid);
			logFieldset.setField ("param", taskId+","+userId+","+status);
			logFieldset.setField ("userID", ""+userId);
			logFieldset.setField ("userhosts", client.getAddress().getHostName());
			logFieldset.setField ("serverHost", serverAddress.getHostName());
			//Insert entry to current log;
			logId = getDbmanager().addLog(logFieldset);
		}
		Vector v = findUsersIsOnline(userId);
		int size = v.size();
		getDbmanager().wfReport(taskId, userId, status, client.getDbId());
		
		try{
			for(int i = 0; i < size; i++){
				NormalClientRepresentation onLine = (NormalClientRepresentation)v.elementAt(i);
				boolean  wFCommand =  true;
				onLine.notifyNewPendingTasks(hostName + ": " + domainName + ": "+rmiPort , wFCommand);
				res = true;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		logDone(logId);
		return res;
	}
	
	
	public Vector wfGetUnusedDocTypes(long clientId) throws SQLException, RemoteException{
		Vector res = null;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		res = getDbmanager().wfGetUnusedDocTypes(client.getDbId());			
		return res;	
	}
	
	public void wFSetTaskState(long clientId, int taskId, int status) throws SQLException, RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		//LOGGING
		if(getDbmanager().isLog("wFSetTaskState")){
			int opid = getDbmanager().getOpID("wFSetTaskState");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField ("opid", opid);
			logFieldset.setField ("param", taskId+","+status);
			logFieldset.setField ("userID", ""+userId);
			logFieldset.setField ("userhosts", client.getAddress().getHostName());
			logFieldset.setField ("serverHost", serverAddress.getHostName());
			//Insert entry to current log;
			logId = getDbmanager().addLog(logFieldset);
		}
		
		getDbmanager().wFSetTaskState(taskId, status, client.getDbId());		
		logDone(logId);
	}
	
	
	public int wFGetMaxOrder(long clientId, int wfId) throws SQLException, RemoteException {
		int res = 0;
		res = getDbmanager().wFGetMaxOrder(wfId);
		return res;
	}

	private void sendToNextUser(int taskId) throws RemoteException, SQLException, Exception {

		int userId = -1;

		try {
			userId = getDbmanager().wFGetNextUser(taskId);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		Vector nextActiveUserSubs = null;

		try {
			nextActiveUserSubs = wFGetUserActiveSubs(taskId, userId);
			if (nextActiveUserSubs == null)
				nextActiveUserSubs = new Vector();
			nextActiveUserSubs.addElement(new UserInfo("", userId, 0, true));
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}

		Vector nextActiveUserOnlineSubs = this.findActiveOnlineUsers(nextActiveUserSubs);

		UserInfo choosedUser = chooseSuitableUser(0, nextActiveUserOnlineSubs);

		int status = 0;

		// fall back to any active substitute when none is online
		if (choosedUser == null)
			choosedUser = chooseSuitableUser(0, nextActiveUserSubs);			

		try {
			this.wFBindTaskToUser(taskId, choosedUser.getUserID(), status);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	public boolean sendToNextJob(long clientId, int taskId) throws RemoteException, SQLException, Exception  {		
		
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId = client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("sendToNextJob"); 
		}
		//LOGGING
		if(getDbmanager().isLog("sendToNextJob")){
			int opid = getDbmanager().getOpID("sendToNextJob");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField ("opid", opid);
			logFieldset.setField ("param", ""+taskId);
			logFieldset.setField ("userID", ""+userId);
			logFieldset.setField ("userhosts", client.getAddress().getHostName());
			logFieldset.setField ("serverHost", serverAddress.getHostName());
			//Insert entry to current log;
			logId = getDbmanager().addLog(logFieldset);
		}
		boolean ret = false;
		Vector nextJobActiveUsers = getDbmanager().wFGetNextUsers(taskId);
		Vector nextJobActiveUsersOnline = this.findActiveOnlineUsers3(nextJobActiveUsers);
		
		getDbmanager().WFSendToNextJob(taskId,client.getDbId());
		if(nextJobActiveUsersOnline != null  &&  nextJobActiveUsersOnline.size() > 0){
			ret = true;
			int size = nextJobActiveUsersOnline.size();
			for(int i = 0; i < size; i++){
				try{											
					NormalClientRepresentation onLine = (NormalClientRepresentation)nextJobActiveUsersOnline.elementAt(i);
					boolean  wFCommand =  true;
					onLine.notifyNewPendingTasks(hostName + ":" + domainName + ":" +rmiPort , wFCommand);
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}	
		}	
		else{
			ret = false;
		}
		logDone(logId);
		return ret;

	}			
	
	
	
	private Vector findActiveOnlineUsers(Vector taskUsers) {
		Vector res = new Vector();
		UserInfo ui;
		int size = taskUsers.size();
		for (int i = 0; i < size; i++) {
			ui = (UserInfo) taskUsers.elementAt(i);
			int userId = ui.getUserID();
			if (isUserIsOnline(userId))
				res.addElement(ui);
		}
		return res;
	}

	private Vector findActiveOnlineUsers2(Vector taskUsers) {
		Vector res = new Vector();
		int size = taskUsers.size();
		for (int i = 0; i < size; i++) {
			Integer UserId = (Integer) taskUsers.elementAt(i);
			int userId = UserId.intValue();
			if (isUserIsOnline(userId))
				res.addElement(UserId);
		}
		return res;
	}

	private Vector findActiveOnlineUsers3(Vector taskUsers) {
		Vector res = new Vector();
		int size = taskUsers.size();
		for (int i = 0; i < size; i++) {
			Integer UserId = (Integer) taskUsers.elementAt(i);
			int userId = UserId.intValue();
			addIfOnLine(userId, res);
		}
		return res;
	}

	private void addIfOnLine(int userId, Vector v) {
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			AbstractClientRepresentation client = (AbstractClientRepresentation) clients
					.nextElement();
			if (client.getDbId() == userId
					&& client instanceof ClientRepresentation) {
				if (client.ping()) {
						v.addElement(client);
				}

			}
		}
	}

	private boolean isUserIsOnline(int userId) {
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			NormalClientRepresentation client = (NormalClientRepresentation) clients
					.nextElement();
			if (client.getDbId() == userId) {
				return client.ping();
			}
		}
		return false;
	}

	private NormalClientRepresentation findUserIsOnline(int userId) {
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			NormalClientRepresentation client = (NormalClientRepresentation) clients
					.nextElement();
			if (client.getDbId() == userId) {
				if (client.ping()) {
					return client;
				}
			}
		}
		return null;
	}

	// This function can return more than 1 record
	private Vector findUsersIsOnline(int userId) {
		Enumeration clients = clientsIDs.elements();
		Vector v = new Vector();
		while (clients.hasMoreElements()) {
			AbstractClientRepresentation client = (AbstractClientRepresentation) clients
					.nextElement();
			if (client.getDbId() == userId) {
				if (client instanceof NormalClientRepresentation) {
					if (client.ping()) {
						v.addElement(client);
					}
				}
			}
		}
		return v;
	}

	private NormalClientRepresentation findUser(int userId) {
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			NormalClientRepresentation client = (NormalClientRepresentation) clients
					.nextElement();
			if (client.getDbId() == userId) {
				return client;
			}
		}
		return null;
	}

	private Vector wFGetUserActiveSubs(int wfId, int userId) throws SQLException {
		return getDbmanager().wFGetUserActiveSubs(wfId, userId);
	}

	private UserInfo chooseSuitableUser(int ChoosingMethod, Vector users) {
		if (users.size() > 0) {
			return (UserInfo) users.elementAt(rand(0, users.size() - 1));
		} else {
			return null;
		}
	}

	private void wFBindTaskToUser(int taskId, int userId, int status)
			throws SQLException {
		getDbmanager().wFBindTaskToUser(taskId, userId, status);
	}

	private static int rand(int low, int hi) {
		Random rnd = new Random(System.currentTimeMillis());
		int n = hi - low + 1;
		int i = rnd.nextInt() % n;
		if (i < 0)
			i = -i;
		return low + i;
	}

	public Vector getUserTasks(long clientId) throws SQLException,
			RemoteException {
		Vector res = new Vector();
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("getUserTasks")) {
			int opid = getDbmanager().getOpID("getUserTasks");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "");
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		res = getDbmanager().getUserTasks(client.getDbId());
		logDone(logId);
		return res;
	}

	public Vector getNewTasks(long clientId, int taskId) throws SQLException,
			RemoteException {
		Vector res = new Vector();
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		res = getDbmanager().getNewTasks(taskId, client.getDbId());
		return res;
	}

	public void wFFinish(long clientId, int taskId) throws SQLException,
			RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		getDbmanager().wFFinish(taskId, client.getDbId());
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			AbstractClientRepresentation client1 = (AbstractClientRepresentation) clients
					.nextElement();
			if (client1 instanceof NormalClientRepresentation
					&& client1.ping()) {
				try {
					((NormalClientRepresentation) client1)
							.notifyNewPendingTasks(hostName + ":" + domainName
									+ ":" + rmiPort, true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	public void wFPendTask(long clientId, int taskId) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wFPendTask")) {
			int opid = getDbmanager().getOpID("wFPendTask");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + taskId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFPendTask(taskId);
		logDone(logId);
	}

	public void wFPendAllTasks(long clientId) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wFPendAllTasks")) {
			int opid = getDbmanager().getOpID("wFPendAllTasks");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "");
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFPendAllTasks(client.getDbId());
		logDone(logId);
	}

	public Vector wFGetPendingTasks(long clientId, int wfId, int jobId)
			throws SQLException, RemoteException {
		Vector res;
		res = getDbmanager().wFGetPendingTasks(wfId, jobId);
		return res;
	}

	public void notifyRomovingTask(long clientId, int currentWFTaskId)
			throws RemoteException {
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			try {
				NormalClientRepresentation client = (NormalClientRepresentation) clients
						.nextElement();
				if (clientId != client.getID()) {
					if (wfType == 1) {
						client.removePendingTask(currentWFTaskId);
					} else {
						client.wf2RemovePendingTask(currentWFTaskId);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		System.out.println("notifyRomovingTask");
	}

	public Vector wFGetNewPendingTasks(long clientId, int wfId, int pendingOrder,
			int taskId) throws SQLException, RemoteException {
		Vector res = getDbmanager().wFGetNewPendingTasks(wfId, pendingOrder,
				taskId);
		return res;
	}

	public void wFUnPendTask(long clientId, int taskId) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wFUnPendTask")) {
			int opid = getDbmanager().getOpID("wFUnPendTask");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + taskId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFUnPendTask(taskId, client.getDbId());
		logDone(logId);
	}

	public int wFCheckWorkFlowIfUsed(long clientId, int wFId)
			throws SQLException, RemoteException {
		int res = 0;
		res = getDbmanager().wFCheckWorkFlowIfUsed(wFId);
		return res;
	}

	public void wFUnbindUser(long clientId, int wfId, int userId)
			throws SQLException, RemoteException {
		getDbmanager().wFUnbindUser(wfId, userId);
		if (allowNotifying) {
			this.removeWorkFlowFromClient(userId, wfId);
		}
	}

	public void wFUnbindDocType(long clientId, int wfId, int docTypeId)
			throws SQLException, RemoteException {
		getDbmanager().wFUnbindDocType(wfId, docTypeId);
	}

	public boolean wfDeleteWorkFlow(long clientId, int wfId) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wfDeleteWorkFlow")) {
			int opid = getDbmanager().getOpID("wfDeleteWorkFlow");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + wfId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		boolean res = getDbmanager().wfDeleteWorkFlow(wfId);
		logDone(logId);
		if (allowNotifying) {
			try {
				refreshWorkFlows();
				workFlowsRefreshed = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				workFlowsRefreshed = false;
			}
		}
		logDone(logId);
		return res;
	}

	public int wFCreateWorkFlow(long clientId, String name) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wFCreateWorkFlow")) {
			int opid = getDbmanager().getOpID("wFCreateWorkFlow");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + name);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		int wfId = getDbmanager().wFCreateWorkFlow(name);
		if (allowNotifying) {
			try {
				refreshWorkFlows();
				workFlowsRefreshed = true;
			} catch (Exception ex) {
				ex.printStackTrace();
				workFlowsRefreshed = false;
			}
		}
		logDone(logId);
		return wfId;
	}

	public int wFCreateJob(long clientId, String name) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wFCreateJob")) {
			int opid = getDbmanager().getOpID("wFCreateJob");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + name);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		int jobId = getDbmanager().wFCreateJob(name);
		logDone(logId);
		return jobId;
	}

	public void wFDeleteJob(long clientId, int jobId) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wFDeleteJob")) {
			int opid = getDbmanager().getOpID("wFDeleteJob");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + jobId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFDeleteJob(jobId);
		logDone(logId);
	}

	public void wFBindUserToJob(long clientId, int wfId, int jobId, int userId)
			throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		if (getDbmanager().isLog("wFBindUserToJob")) {
			int opid = getDbmanager().getOpID("wFBindUserToJob");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + wfId + "," + jobId + ","
					+ userId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFBindUserToJob(wfId, jobId, userId);
		if (allowNotifying) {
			if (wfType == 1) {
				this.addWorkFlowToClient(userId, wfId);
			}

		}
		logDone(logId);
	}

	public void wFUnbindUserFromJob(long clientId, int wfId, int jobId, int userId)
			throws SQLException, RemoteException {
		getDbmanager().wFUnbindUserFromJob(wfId, jobId, userId);
		if (allowNotifying) {
			this.removeWorkFlowFromClient(userId, wfId);
		}
	}

	public void wFStepTask(long clientId, int wfId, long documentID, int userId,
			int prevUserId, int jobId, String taskNumber) throws SQLException,
			RemoteException {
		getDbmanager().wFStepTask(wfId, documentID, userId, prevUserId, jobId,
				taskNumber);
	}

	public void wfRegisterTask(long clientId, int taskId, int type)
			throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wfRegisterTask")) {
			int opid = getDbmanager().getOpID("wfRegisterTask");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + taskId + "," + type);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress()
					.getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wfRegisterTask(taskId, type, client.getDbId());
		logDone(logId);
	}

	public Vector wfGetSynchronizingTasks(long clientId, int taskId)
			throws SQLException, RemoteException {
		Vector res;
		res = getDbmanager().wfGetSynchronizingTasks(taskId);
		return res;
	}

	public boolean wfIsJobSynchronizing(long clientId, int taskId)
			throws SQLException, RemoteException {
		boolean res = getDbmanager().wfIsJobSynchronizing(taskId);
		return res;
	}

	public void wfPopSynchronizedTasks(long clientId, int taskId)
			throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wfPopSynchronizedTasks")) {
			int opid = getDbmanager().getOpID("wfPopSynchronizedTasks");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + taskId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress()
					.getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wfPopSynchronizedTasks(taskId);
		logDone(logId);
	}

	public int wfGetNextWorkFlow(long clientId, int taskId) throws SQLException,
			RemoteException {
		int res;
		res = getDbmanager().wfGetNextWorkFlow(taskId);
		return res;
	}

	public void wfRegisterTaskInWorkFlow(long clientId, int taskId, int wfId)
			throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wfRegisterTaskInWorkFlow")) {
			int opid = getDbmanager().getOpID("wfRegisterTaskInWorkFlow");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + taskId + "," + wfId);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress()
					.getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wfRegisterTaskInWorkFlow(taskId, wfId);
	}

	public int wfGetTaskState(long clientId, int taskId) throws SQLException,
			RemoteException {
		int res;
		res = getDbmanager().wfGetTaskState(taskId);
		return res;
	}

	/**
	 * Returns the task to its previous user if that user is online and
	 * notifies him; otherwise pends the task and notifies the online users
	 * it was pended for.
	 * 
	 * @param clientId
	 * @param taskId
	 * @return false - task returned to the previous user, true - task pended
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean wfReturn(long clientId, int taskId) throws SQLException,
			RemoteException {
		int userId = getDbmanager().wFGetPrevUserId(taskId);
		boolean ret = false;
		Vector v = findUsersIsOnline(userId);
		int size = v.size();
		if (size > 0) {
			getDbmanager().wfReturn(taskId);
			for (int i = 0; i < size; i++) {
				try {
					NormalClientRepresentation OnLine = (NormalClientRepresentation) v
							.elementAt(i);
					OnLine.notifyNewPendingTasks(hostName + ":" + domainName
							+ ":" + rmiPort, true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} else {
			Vector Users = getDbmanager().wFPendTask(taskId);
			for (int j = 0; j < Users.size(); j++) {
				userId = ((Integer) Users.elementAt(j)).intValue();
				v = findUsersIsOnline(userId);
				size = v.size();
				for (int i = 0; i < size; i++) {
					try {
						NormalClientRepresentation OnLine = (NormalClientRepresentation) v
								.elementAt(i);
						OnLine.notifyNewPendingTasks(hostName + ": "
								+ domainName + ": " + rmiPort, true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			ret = true;
		}
		return ret;
	}

    RemoteServerInterface remoteServer;
    private int log(int operation,
                           String parameters,
                           int userId,
                           String userHost,
                           String serverHost,
                           boolean doLog) throws SQLException, RemoteException {
        int res = 0;
        if(doLog){
            res = getDbmanager().log(operation,
                    parameters,
                    userId,
                    userHost,
                    serverHost);
        }
        return res;
    }

    public int logDownload(long clientId,
                           String parameters) throws SQLException, RemoteException {
        int res = 0;

        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        boolean isLog = Boolean.valueOf(logProperties.getProperty("download")).booleanValue();

        if(isLog){
            res = getDbmanager().log(506,
                    parameters,
                    userId, client.getAddress().getHostName(),
                    serverAddress.getHostName());
        }
        return res;
    }




    public void logDone(int logId) throws SQLException, RemoteException {
        if (logId > 0) {
            getDbmanager().logDone(logId);
        }
    }

    public void logDownloadDone(long clientId, long docId,
                                int logId, boolean declareOpened
                                ) throws SQLException, RemoteException {


        if(logId > 0){
            getDbmanager().logDone(logId);


        }
    }

    public void saveWFLogProperties() throws IOException{
        logProperties.store(new FileOutputStream(logPropertiesFileName), null);
    }

    private static OCRClientRepresentation oCRClientRepresentation;



    public Vector wfGetJobs(long clientId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wfGetJobs();
        return res;
    }

    public Vector wfGetWorkFlowJobs(long clientId, int wfId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wfGetWorkFlowJobs(wfId);
        return res;
    }

    public void wFBindJobToWorkFlow(long clientId, int wfId, int jobId, int jobOrder) throws SQLException, RemoteException{
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(getDbmanager().isLog("wFBindJobToWorkFlow")){
            int opid = getDbmanager().getOpID("wFBindJobToWorkFlow");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", (new StringBuilder()).append(wfId).append(",").
                                          append(jobId).append(",").append(jobOrder).toString());
            logFieldset.setField("userID", (new StringBuilder()).append(userId).toString());
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().wFBindJobToWorkFlow(wfId, jobId, jobOrder);
        logDone(logId);
    }

    public Vector getFormDesignerDocTypes(long clientId) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("getFormDesignerDocTypes");
        }

        Vector res = new Vector();
        res = getDbmanager().getFormDesignerDocTypes();
        return res;
    }

    public String getFormDesignerXML(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("getFormDesignerXML");
        }
        String res = "";
        res = getDbmanager().getFormDesignerXML(docType);
        return res;
    }

    public String formDesignerReadXML (long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            getUserRole(clientId);
            throw new AccessDeniedException("formDesignerReadXML");
        }
        String res = "";
        int logId = -1;
        try{
            res = getDbmanager().formDesignerReadXML(docType);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public void formDesignerWrite(long clientId, int docType, String inner, String outer,
                                  String xml) throws SQLException, RemoteException, IOException{
        com.zendano.utilities.Logger.log("formDesignerWrite");
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(client == null){
            fLogger.severe("Erorr: client is NULL in formDesignerWrite");
        }
        if(!client.isAdmin()){
            throw new AccessDeniedException("formDesignerWrite");
        }
        getDbmanager().formDesignerWrite(docType, inner, outer, xml);
        com.zendano.utilities.Logger.log("formDesignerWrite End");
    }

    public String formDesignerReadInnerHtml(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("formDesignerReadInnerHtml");
        }
        String res = "";
        try{
            res = getDbmanager().formDesignerReadInnerHtml(docType);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public String formDesignerReadOuterHtml(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("formDesignerReadOuterHtml");
        }
        String res = "";
        try{
            res = getDbmanager().formDesignerReadOuterHtml(docType);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public boolean isFormDesignerAttached(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("isFormDesignerAttached");
        }
        boolean res = false;
        res = getDbmanager().isFormDesignerAttached(docType);
        return res;
    }
    /**
     * @param docId - document id
     */
    public int isFormDesignerAttached2(long clientId, long docId) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int res = 0;
        res = getDbmanager().isFormDesignerAttached2(docId);
        return res;
    }

    public Vector wFGetJobUsers(long clientId, int wfId, int jobId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wFGetJobUsers(wfId, jobId);
        return res;
    }

    public Vector wFGetDocTypeWorkFlows(long clientId, int docTypeId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wFGetDocTypeWorkFlows(docTypeId);
        return res;
    }

    public Vector wfGetAllDoctypes(long clientId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wfGetAllDoctypes();
        return res;
    }

    public boolean isIndexUnique(long clientId, long indexID, String indexValue) throws RemoteException, SQLException, Exception {
        boolean res = false;
        res = getDbmanager().isIndexUnique(indexID, indexValue);
        return res;
    }

    public static int getUserCode(){
        return ((Integer)(ht.get("uc"))).intValue();
    }
    public static String getAppCode() throws InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeySpecException,
            InvalidAlgorithmParameterException,
            UnsupportedEncodingException,
            IOException,
            IllegalBlockSizeException,
            BadPaddingException{
        return "1793811965";
    }
    public static int getcode(){
        return 1;
    }
    public static int getcode2(){
        return 2;
    }
    public int connectToOtherServer(String ServerName, int ServerPort){
        try{
            String looked = (new StringBuilder()).
                            append("//").
                            append(ServerName).
                            append(":").
                            append(ServerPort).
                            append("/").
                            append("Server").toString();
            remoteServer =(RemoteServerInterface)Naming.lookup(looked);
        }catch(Exception ex){
            ex.printStackTrace();
            return -1;
        }
        return 0;
    }



    public void disconnectFromOtherServer(){
        remoteServer = null;
    }
    public Vector wFGetJobWorkFlows(long clientId, int jobId) throws SQLException, RemoteException {
        Vector res = new Vector();
        res = getDbmanager().wFGetJobWorkFlows(jobId);
        return res;
    }

    public void updateWorkFlowDocType(long clientId, int wfId, int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder) throws SQLException, RemoteException {
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(getDbmanager().isLog("updateWorkFlowDocType")){
            int opid = getDbmanager().getOpID("updateWorkFlowDocType");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", (new StringBuilder()).append(wfId).append(",").
                                          append(newStartingJobInfoId).append(",").
                                          append(docTypeWorkFlowId).append(",").append(newOrder).toString());
            logFieldset.setField("userID", (new StringBuilder()).append(userId).toString());
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().updateWorkFlowDocType(wfId, newStartingJobInfoId, docTypeWorkFlowId, newOrder);
        logDone(logId);
    }

    public void wFUnbindUsersFromJob(int wfId, int jobId) throws SQLException, RemoteException {
        getDbmanager().wFUnbindUsersFromJob(wfId, jobId);
    }

    public void updateRoleName(int roleID, String newName) throws SQLException, RemoteException{
        getDbmanager().updateRoleName(roleID, newName);
    }
    public void updateRoleValue(int roleID, int newVal) throws SQLException, RemoteException{
        getDbmanager().updateRoleValue(roleID, newVal);
    }
    public void wFUnbindJobFromWorkFlow(int wfId, int jobId) throws SQLException, RemoteException {
        getDbmanager().wFUnbindJobFromWorkFlow(wfId, jobId);
    }

    public void wFSetJobOrder(int wfId, int jobId, int jobOrder) throws SQLException, RemoteException {
        getDbmanager().wFSetJobOrder(wfId, jobId, jobOrder);
    }

    public void bulkMoveNode(long clientId, String nodeIDs, int newParent) throws SQLException, RemoteException {
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(!client.isAdmin()){
            int perm = getNodePermission(newParent, userId, 9);
            if(!hasPermission(perm)){
                throw new AccessDeniedException("bulkMoveNode");
            }
        }

        getDbmanager().bulkMoveNode(nodeIDs, newParent);
        logDone(logId);
    }


    public void bulkMoveDocument(long clientId, String docIDs, int nodeID) throws SQLException, RemoteException {
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(!client.isAdmin()){
            int perm = getNodePermission(nodeID, userId, 10);
            if(!hasPermission(perm)){
                throw new AccessDeniedException("bulkMoveDocument");
            }
        }

        getDbmanager().bulkMoveDocument(docIDs, nodeID);
    }

    public void copyDocument(long clientId, long docId, int nodeID) throws SQLException, RemoteException {
        System.out.println("Server.copyDocument()");
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(!client.isAdmin()){
            // needs permission on both the target node and the source document
            int perm = getNodePermission(nodeID, userId, 10);
            int perm2 = getDocumentPermission(docId, userId, 4);
            boolean no_perm = !hasPermission(perm) || !hasPermission(perm2);
            if(no_perm){
                throw new AccessDeniedException("copyDocument");
            }
        }

        getDbmanager().copyDocument(docId, nodeID, client.getDbId());
    }

    public String remoteSayToto() throws RemoteException, UnknownHostException, RemoteException{
        return remoteServer.remoteResponceSayToto();
    }

    public String remoteResponceSayToto() throws RemoteException, UnknownHostException{
        return InetAddress.getLocalHost().getHostName();
    }

    public void remoteCopyNode(int srcNodeId, int destNodeId) throws SQLException, RemoteException{
        remoteServer.remoteResponceCopyNode(srcNodeId, destNodeId);
    }

    public void remoteResponceCopyNode(int srcNodeId, int destNodeId){
    }
    public Vector remoteGetNodeChildern(int nodeId) throws RemoteException, SQLException, Exception{
        return remoteServer.remoteResponcGetNodeChildern(nodeId);
    }
    public Vector getNodeChildern(int nodeId) throws RemoteException, SQLException, Exception{
        return getDbmanager().getNodeChildern(nodeId);
    }
    public Vector remoteResponcGetNodeChildern(int nodeId) throws RemoteException, SQLException, Exception{
        Vector res = new Vector();
        res = getDbmanager().getNodeChildern(nodeId);
        return res;
    }
    public Vector remoteGetDocumentTypes(long clientId) throws RemoteException, SQLException, Exception{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        return remoteServer.remoteRespondGetDocumentTypes(userId);
    }
    public Vector remoteRespondGetDocumentTypes(int userId) throws RemoteException, SQLException, Exception{
        return getDbmanager().getDocumentTypes2(userId);
    }
    public int remoteCreateDocType(String docTypeName, String ttl, int ttlAction, int maskId,
                                   int folderId, String prefix, String infix, String postfix)
                                    throws SQLException, RemoteException{
        return remoteServer.remoteRespondCreateDocType(docTypeName, ttl, ttlAction, maskId,
                                   folderId, prefix, infix, postfix);
    }

    public int remoteRespondCreateDocType(String docTypeName, String ttl, int ttlAction, int maskId,
                                          int folderId, String prefix, String infix, String postfix)
                                    throws SQLException, RemoteException{
        int res = 0;
        res = getDbmanager().createDocType(docTypeName, ttl, ttlAction, maskId,
                                   folderId, prefix, infix, postfix);
        return res;
    }

    public inDocument remoteCreateDocument(inDocument doc, int userId) throws RemoteException, SQLException {
        return remoteServer.remoteRespondCreateDocument(doc, userId);
    }

    public inDocument remoteRespondCreateDocument(inDocument doc, int userId) throws RemoteException, SQLException {
        int logId = -1;
        inDocument resDoc = null;
        resDoc = getDbmanager().createDocument(doc, userId);
        getDbmanager().insertNoneVisibleIndices(doc.getId(), userId);

        return resDoc;
    }

    public void remoteUpdateDocumentIndexValue(long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
        remoteServer.rempteRespondUpdateDocumentIndexValue(documentID, indexID, indexValue);
    }
    public void rempteRespondUpdateDocumentIndexValue(long clientId, long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(getDbmanager().isLog("rempteRespondUpdateDocumentIndexValue")){
            int opid = getDbmanager().getOpID("rempteRespondUpdateDocumentIndexValue");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", (new StringBuilder()).append(documentID).append(",").append(indexID).append(",").append(indexValue).toString());
            logFieldset.setField("userID", (new StringBuilder()).append(userId).toString());
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().updateDocumentIndexValue(documentID, indexID, indexValue);
        logDone(logId);
    }

    public void remoteAddToHistory(long docId, int userId) throws SQLException, RemoteException{
        remoteServer.remoteRespondAddToHistory(docId, userId);
    }

    public void remoteRespondAddToHistory(long docId, int userId) throws SQLException, RemoteException{
        getDbmanager().addToHistory(docId,userId);
    }

    public boolean remoteIsSaveToDb() throws RemoteException{
        return remoteServer.remoteRespondIsSaveToDb();
    }
    public boolean remoteRespondIsSaveToDb(){
        return saveToDb;
    }
    public boolean remoteSetUnReachable(long documentID) throws SQLException, RemoteException {
        return remoteServer.remoteRespondSetUnReachable(documentID);
    }
    public boolean remoteRespondSetUnReachable(long documentID) throws SQLException, RemoteException {
        boolean res = false;
        getDbmanager().setUnReachable(documentID);
        res = true;
        return res;
    }
    public int remoteCreateStorage(long docId, int pageCount, String fileId,inInteger Int, int userId) throws SQLException, RemoteException{
        return remoteServer.remoteRespondCreateStorage(docId, pageCount, fileId, Int, userId);
    }
    public int remoteRespondCreateStorage(long docId, int pageCount, String fileId,inInteger Int, int userId) throws SQLException, RemoteException{
        int res = 0;
        StringBuffer pathBuff = new StringBuffer();
        res = getDbmanager().createStorage(docId,
                                           pageCount,
                                           fileId,
                                           false,
                                           true,
                                           userId,
                                           0,
                                           getTotalVersionsPerUser() ,
                                           pathBuff);
        Int.setValue(res);
        return res;
    }

    public void remoteAdd(long storageId, long offset, byte[] data) throws IOException, RemoteException, SQLException{
        remoteServer.remoteRespondAdd(storageId, offset, data);
    }

    public void remoteRespondAdd(long storageId,
                           long offset,
                           byte[] data) throws IOException, RemoteException, SQLException{
            getDbmanager().uploadChunk(
                          storageId,
                          offset,
                          data
                          );

    }
    public void remoteUploadChunk(String destination, byte[] buff) throws RemoteException, IOException{
        remoteServer.remoteRespondUploadChunk(destination, buff);
    }
    public void rempteRespondUpdateDocumentIndexValue(long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
        getDbmanager().updateDocumentIndexValue(documentID, indexID, indexValue);
    }
    public void remoteRespondUploadChunk(String destination, byte[] buff) throws RemoteException, IOException{
        uploadChunk(destination, buff);
    }
    public boolean remoteSetNormal(long documentID) throws SQLException, RemoteException {
        return remoteServer.remoteRespondSetNormal(documentID);
    }
    public boolean remoteRespondSetNormal(long documentID) throws SQLException, RemoteException {
        return getDbmanager().setNormal(documentID);
    }
    public long remoteGetStorageID(long docId, int userId) throws SQLException, RemoteException {
        return remoteServer.remoteRespondGetStorageID(docId, userId);
    }
    public long remoteRespondGetStorageID(long docId, int userId) throws SQLException, RemoteException {
        return getDbmanager().getStorageID(docId, userId);
    }

    public String remoteGetFileId(long docId, int userId) throws SQLException, RemoteException {
        return remoteServer.remoteRespondGetFileId(docId, userId);
    }
    public String remoteRespondGetFileId(long docId, int userId) throws SQLException, RemoteException{
        return getDbmanager().getFileId((int)docId, userId);
    }
    public int remoteCreateNode(inNode node, int userId) throws SQLException, RemoteException {
        return remoteServer.remoteRespondCreateNode(node, userId);
    }

	public int remoteRespondCreateNode(inNode newNode, int userID) throws SQLException, RemoteException {
		int logId = -1;
		int res = 0;
		res = getDbmanager().createNode(newNode, userID);
		return res;
	}

	public Vector remoteGetDocTypeIndices(long clientId, int docType, boolean isAdminTool) throws SQLException, RemoteException {
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(clientId)));
		int userid = client.getDbId();
		return remoteServer.remoteRespondGetDocTypeIndices(docType, userid, isAdminTool);
	}

	public Vector remoteRespondGetDocTypeIndices(int docType, int userId, boolean isAdminTool) throws SQLException, RemoteException {
		return getDbmanager().getDocTypeIndices2(docType, userId, isAdminTool);
	}

	public void remoteAddPageToStorageDetail(long storageId, inPage newPage, int userId) throws SQLException, RemoteException {
		remoteServer.remoteRespondAddPageToStorageDetail(storageId, newPage, userId);
	}

	public void remoteRespondAddPageToStorageDetail(long storageId, inPage newPage, int userId) throws SQLException, RemoteException {
		getDbmanager().addPageToStorageDetail(storageId, newPage);
	}

	public int remoteCreateStorage(long destdocumentID, int pageCount, String fileId, int userId) throws SQLException, RemoteException {
		return remoteServer.remoteRespondCreateStorage(destdocumentID, pageCount, fileId, userId);
	}

	public int remoteRespondCreateStorage(int destdocumentID, int pageCount, String fileId, int userId) throws SQLException,
			RemoteException {
		int logId = -1;
		int res = 0;
		String path = null;
		StringBuffer pathBuff = new StringBuffer();
		res = getDbmanager().createStorage(destdocumentID, pageCount, fileId, true, false, userId, 0, getTotalVersionsPerUser(), pathBuff);
		return res;
	}

	public boolean remoteIsEncryptData() throws SQLException, RemoteException {
		return remoteServer.remoteRespondIsEncryptData();
	}

	public boolean remoteRespondIsEncryptData() throws SQLException, RemoteException {
		return isEncryptData();
	}


	public String remoteGetSavePath() throws SQLException, RemoteException {
		return remoteServer.remoteRespondGetSavePath();
	}

	public String remoteRespondGetSavePath() throws SQLException, RemoteException {
		return savePath;
	}

	public Vector getDocParentLinks(long sessionId, long nodeID) throws SQLException, RemoteException {
		Vector res = new Vector();
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		res = getDbmanager().getDocParentLinks(nodeID, client.getDbId());
		return res;
	}

	public Vector remoteGetDocumentIndicesValues(long documentID, long versionID, int docType) throws SQLException, RemoteException {
		return remoteServer.remoteRespondGetDocumentIndicesValues(documentID, versionID, docType);
	}

	public Vector remoteRespondGetDocumentIndicesValues(long documentID, long versionID, int docType) throws SQLException, RemoteException {
		return null;
	}

	public boolean remoteIsFormDesignerAttached(int documentID) throws SQLException, RemoteException {
		return remoteServer.remoteRespondIsFormDesignerAttached(documentID);
	}

	public boolean remoteRespondIsFormDesignerAttached(int docTypeId) throws SQLException, RemoteException {
		return getDbmanager().isFormDesignerAttached(docTypeId);
	}

	private Vector wfGetUserWorkFlows(int userID) throws SQLException, RemoteException {
		return getDbmanager().wfGetUserWorkFlows(userID);
	}

	private class LogOutThread extends Thread {
		AbstractClientRepresentation client;

		Exception e;

		LogOutThread(AbstractClientRepresentation client) {
			this.client = client;
			System.out.println("LogOutThread.LogOutThread()");
		}

		@Override
		public void run() {
			try {
				System.out.println("a client out " + "sessionId: " + client.getID() + "/" +
				"user name: " + client.getName() + "/" +
				"type: " + client.getType());
				if (client.getType() == 1) {
					try {
						wFPendAllTasks(client.getID());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				decreaseLoggedinClients(client.getType());
				client.getOut();
				synchronized (clientsIDs) {
					clientsIDs.remove(new Long(client.getID()));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				this.e = ex;
			}

		}
	}

	private class NotifyAdapter implements NotifyListener {

		NotifyAdapter() {
		}

		public void notifyRefreshTasks(NotifyEvent e) {
			if (wfType == 1) {
				AbstractClientRepresentation client = e.getClient();
				if (client instanceof NormalClientRepresentation) {
					Hashtable wfs = ((NormalClientRepresentation) client).getMemberInWFs();
					Enumeration enums = clientsIDs.elements();
					AbstractClientRepresentation tmpClient;
					while (enums.hasMoreElements()) {
						try {
							tmpClient = (AbstractClientRepresentation) enums.nextElement();
							if (tmpClient instanceof NormalClientRepresentation)
									{
								if (((NormalClientRepresentation) tmpClient).hasWfs(wfs)) {
									if (!client.equals(tmpClient)) {
										if (tmpClient.ping())
												{
											try {
												((NormalClientRepresentation) tmpClient).notifyNewPendingTasks(hostName + ":" + domainName + ":" + rmiPort, false);
											} catch (Exception ex) {
												System.err.println(tmpClient.getName() + ": " + tmpClient.getID() + " came out");
											}
										}
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			} else if (wfType == 2) {
				AbstractClientRepresentation client = e.getClient();
				if (isClient(client.getType())) {
					Hashtable wfs = ((ClientRepresentation) client).getMemberInWFs();
					Enumeration enums = clientsIDs.elements();
					AbstractClientRepresentation tmpClient;
					while (enums.hasMoreElements()) {
						try {
							tmpClient = (AbstractClientRepresentation) enums.nextElement();
							if (isClient(tmpClient.getType()))
									{
								if (((ClientRepresentation) tmpClient).hasWfs(wfs)) {
									if (!client.equals(tmpClient)) {
										if (tmpClient.ping())
												{
											try {
												((ClientRepresentation) tmpClient).notifyNewPendingTasks(hostName + ":" + domainName + ":" + rmiPort, false);
											} catch (Exception ex) {
												System.err.println(tmpClient.getName() + ": " + tmpClient.getID() + " came out");
											}
										}
									}
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
		}

		public void writeObject(ObjectOutputStream oos) throws IOException {
			oos.defaultWriteObject();
		}

		public void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
			ois.defaultReadObject();
		}
	}

	// workflow2 begin
	public Vector getHosts() throws SQLException, RemoteException {
		return getDbmanager().getHosts();
	}

	public int wF2BindDocType(long sessionId, int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException, RemoteException,
			Exception {
		int res = getDbmanager().wF2BindDocType(wFId, docTypeId, isTimed, wfOrder, startingJobId);
		return res;
	}

	public void wF2BindUser(long sessionId, int jobId, int userid) throws SQLException, RemoteException {
		getDbmanager().wF2BindUser(jobId, userid);
	}

	public Vector wF2GetDocTypes(long sessionId, int wfId) throws SQLException, RemoteException {
		Vector res = new Vector();
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userID = client.getDbId();
		res = getDbmanager().wF2GetDocTypes(wfId, userID);
		return res;
	}

	public void wF2Report(long sessionId, int taskId, int userId, int status) throws SQLException, RemoteException {
		NormalClientRepresentation client = ((NormalClientRepresentation) clientsIDs.get(new Long(sessionId)));
		client.getDbId();
		getDbmanager().wfReport(taskId, userId, status, client.getDbId());
		try {
			client.notifyNewPendingTasks(hostName + ":" + domainName + ":" + rmiPort, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean wF2ReportOnLine(long sessionId, int taskId, int userId, int status) throws SQLException, RemoteException {
		NormalClientRepresentation client = ((NormalClientRepresentation) clientsIDs.get(new Long(sessionId)));
		Vector v = findUsersIsOnline(userId);

		int size = v.size();
		if (size > 0) {
			int logId = -1;
			getDbmanager().wF2Report(taskId, userId, status, client.getDbId());
			for (int i = 0; i < size; i++) {
				try {
					NormalClientRepresentation onLine = (NormalClientRepresentation) v.elementAt(i);
					onLine.notifyNewPendingTasks(hostName + ":" + domainName + ":" + rmiPort, true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			logDone(logId);
			return true;
		} else
			return false;
	}

	public boolean wF2sendToUserOnLine(long sessionId, int taskId, int userId, int status) throws SQLException, RemoteException {
		NormalClientRepresentation client = ((NormalClientRepresentation) clientsIDs.get(new Long(sessionId)));
		Vector v = findUsersIsOnline(userId);
		int size = v.size();
		getDbmanager().wfReport(taskId, userId, status, client.getDbId());

		boolean res = false;

		try {
			for (int i = 0; i < size; i++) {
				NormalClientRepresentation onLine = (NormalClientRepresentation) v.elementAt(i);
				onLine.notifyNewPendingTasks(hostName + ":" + domainName + ":" + rmiPort, true);
				res = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}

	public Vector wF2GetUnusedDocTypes(long sessionId) throws SQLException, RemoteException {
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		Vector res = getDbmanager().wfGetUnusedDocTypes(userId);
		return res;
	}

	public void wF2SetTaskState(long sessionId, int taskId, int state) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2SetTaskState")) {
			int opid = getDbmanager().getOpID("wF2SetTaskState");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(taskId).append(",").append(state).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());
			logFieldset.setField("userhosts", client.getAddress().getHostName());

			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFSetTaskState(taskId, state, client.getDbId());
		logDone(logId);
	}

	public int wF2GetMaxOrder(long sessionId, int wfId) throws SQLException, RemoteException {
		int res = (getDbmanager()).wFGetMaxOrder(wfId);
		return res;
	}

	public boolean wF2sendToNextJob(long sessionId, int taskId) throws RemoteException, SQLException, Exception {
		boolean ret = false;
		Vector nextJobActiveUsers = getDbmanager().wF2GetNextUsers(taskId);
		Vector nextJobActiveUsersOnline = findActiveOnlineUsers3(nextJobActiveUsers);
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		String sPInfo = getDbmanager().wF2SendToNextJob(taskId, client.getDbId());
		if (sPInfo != null) {
			// connection url, user name, password and stored procedure call, separated by '|'
			String[] cons = sPInfo.split("\\|");
			String connUrl = cons[0];
			String connUserName = cons[1];
			String connPassword = cons[2];
			String sp = cons[3];
			int parenthisIndex = sp.indexOf("(");
			String spName = sp.substring(0, parenthisIndex);
			String paramsStr = sp.substring(parenthisIndex+1, sp.lastIndexOf(")"));
			String params[] = paramsStr.isEmpty() ? new String[0] : paramsStr.split(",");
			// the place's external procedure, called on its own connection with the values bound
			java.sql.Connection external = java.sql.DriverManager.getConnection(connUrl, connUserName, connPassword);
			try {
				String marks = String.join(",", java.util.Collections.nCopies(params.length, "?"));
				java.sql.CallableStatement call = external.prepareCall("{call " + spName + "(" + marks + ")}");
				for (int i = 0; i < params.length; i++) {
					call.setString(i + 1, params[i]);
				}
				call.execute();
			} finally {
				external.close();
			}
		}
		if (nextJobActiveUsersOnline == null || nextJobActiveUsersOnline.size() <= 0) {

			ret = false;
		} else {
			ret = true;
			int size = nextJobActiveUsersOnline.size();
			for (int i = 0; i < size; i++) {
				try {
					NormalClientRepresentation onLine = (NormalClientRepresentation) nextJobActiveUsersOnline.elementAt(i);
					onLine.notifyNewPendingTasks(hostName + ":" + domainName + ":" + rmiPort, true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return ret;
	}

	public Vector wF2getNewTasks(long sessionId, int taskId) throws SQLException, RemoteException {
		Vector res = new Vector();
		int logId = -1;
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2getNewTasks")) {
			int opid = getDbmanager().getOpID("wF2getNewTasks");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(taskId).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		res = getDbmanager().getNewTasks(taskId, client.getDbId());
		logDone(logId);
		return res;
	}

	public void wF2Finish(long sessionId, int taskId) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client =  ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2Finish")) {
			int opid = getDbmanager().getOpID("wF2Finish");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(taskId).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wF2Finish(taskId, client.getDbId());
		logDone(logId);
	}

	public void wF2PendTask(long sessionId, int taskId) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2PendTask")) {
			int opid = getDbmanager().getOpID("wF2PendTask");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(taskId).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());

			logFieldset.setField("userhosts", client.getAddress().getHostName());

			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFPendTask(taskId);
		logDone(logId);
	}

	public void wF2PendAllTasks(long sessionId) throws SQLException, RemoteException {

		int logId = -1;
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2PendAllTasks")) {
			int opid = getDbmanager().getOpID("wF2PendAllTasks");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(sessionId).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());
			logFieldset.setField("userhosts", client.getAddress().getHostName());

			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wF2PendAllTasks(client.getDbId());
		logDone(logId);
	}

	public Vector wF2GetPendingTasks(long sessionId, int wfId, int jobId) throws SQLException, RemoteException {
		Vector res = (getDbmanager()).wFGetPendingTasks(wfId, jobId);
		return res;
	}
	public Vector wF2GetNewPendingTasks(long sessionId, int wfId, int pendingOrder, int taskId) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client =  ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2GetNewPendingTasks")) {
			int opid = getDbmanager().getOpID("wF2GetNewPendingTasks");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(wfId).append(",").append(pendingOrder).append(",").append(taskId).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());
			logFieldset.setField("userhosts", client.getAddress().getHostName());

			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		Vector res = getDbmanager().wFGetNewPendingTasks(wfId, pendingOrder, taskId);
		logDone(logId);
		return res;
	}
	public void wF2UnPendTask(long sessionId, int taskId) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2UnPendTask")) {
			int opid = getDbmanager().getOpID("wF2UnPendTask");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(taskId).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());

			logFieldset.setField("userhosts", client.getAddress().getHostName());

			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFUnPendTask(taskId, client.getDbId());
		logDone(logId);

	}

	public int wF2CheckWorkFlowIfUsed(long sessionId, int wFId) throws SQLException, RemoteException {
		int res = 0;
		res = (getDbmanager()).wF2CheckWorkFlowIfUsed(wFId);
		return res;
	}

	public void wF2UnbindUser(long sessionId, int wfId, int userId) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client =  ((AbstractClientRepresentation) clientsIDs.get(new Long(sessionId)));
		if (getDbmanager().isLog("wF2UnbindUser")) {
			int opid = getDbmanager().getOpID("wF2UnbindUser");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", new StringBuilder().append(wfId).append(",").append(userId).toString());
			logFieldset.setField("userID", new StringBuilder().append(userId).toString());

			logFieldset.setField("userhosts", client.getAddress().getHostName());

			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wF2UnbindUser(wfId, userId);
		if (allowNotifying)
			removeWorkFlowFromClient(userId, wfId);
		logDone(logId);
	}

	// workflow2 end


	// workflow

	public void wF2UnbindDocType(long clientId, int wfId, int docTypeId)
			throws SQLException, RemoteException {
		int logId = -1;

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2UnbindDocType")) {
			int opid = getDbmanager().getOpID("wF2UnbindDocType");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", wfId + "," + docTypeId);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wFUnbindDocType(wfId, docTypeId);
		logDone(logId);
	}

	public boolean wf2DeleteWorkFlow(long clientId, int wfId)
			throws SQLException, RemoteException {
		int logId = -1;

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wf2DeleteWorkFlow")) {
			int opid = getDbmanager().getOpID("wf2DeleteWorkFlow");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", wfId + "");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		boolean res = getDbmanager().wF2DeleteWorkFlow(wfId);
		logDone(logId);
		if (allowNotifying) {
			try {
				refreshWorkFlows();

			} catch (Exception ex) {
				ex.printStackTrace();
				workFlowsRefreshed = false;
			}
		}
		logDone(logId);
		return res;
	}

	public void wF2RegisterTask(long clientId, int taskId, int type)
			throws SQLException, RemoteException {
		int logId = -1;

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2RegisterTask")) {
			int opid = getDbmanager().getOpID("wF2RegisterTask");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", taskId + "," + type);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wF2RegisterTask(taskId, type, client.getDbId());
		logDone(logId);
	}

	public Vector wF2GetSynchronizingTasks(long clientId, int taskId)
			throws SQLException, RemoteException {
		Vector res = getDbmanager().wfGetSynchronizingTasks(taskId);
		return res;
	}

	public boolean wF2IsJobSynchronizing(long clientId, int taskId)
			throws SQLException, RemoteException {
		int logId = -1;

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2IsJobSynchronizing")) {
			int opid = getDbmanager().getOpID("wF2IsJobSynchronizing");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", taskId + "");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		boolean res = getDbmanager().wfIsJobSynchronizing(taskId);
		logDone(logId);
		return res;

	}

	public void wF2PopSynchronizedTasks(long clientId, int taskId)
			throws SQLException, RemoteException {
		int logId = -1;

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2PopSynchronizedTasks")) {
			int opid = getDbmanager().getOpID("wF2PopSynchronizedTasks");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", taskId + "");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wfPopSynchronizedTasks(taskId);
		logDone(logId);
	}

	public int wF2GetNextWorkFlow(long clientId, int taskId)
			throws SQLException, RemoteException {
		int res = getDbmanager().wF2GetNextWorkFlow(taskId);
		return res;
	}

	public void wF2RegisterTaskInWorkFlow(long clientId, int taskId, int wfId)
			throws SQLException, RemoteException {
		int logId = -1;

		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wF2RegisterTaskInWorkFlow")) {
			int opid = getDbmanager().getOpID("wF2RegisterTaskInWorkFlow");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", taskId + "," + wfId);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wF2RegisterTaskInWorkFlow(taskId, wfId);
		logDone(logId);
	}

	public int wF2GetTaskState(long clientId, int taskId) throws SQLException,
			RemoteException {
		int res = getDbmanager().wF2GetTaskState(taskId);
		return res;
	}

	public boolean wF2Return(long clientId, int taskId) throws SQLException,
			RemoteException {
		int userId = wF2GetPrevUserId(taskId);
		boolean ret = false;
		Vector v = findUsersIsOnline(userId);
		int size = v.size();
		// previous user is online: hand the task back to him,
		// otherwise pend it and notify the online candidates
		if (size > 0) {
			getDbmanager().wF2Return(taskId);
			for (int i = 0; i < size; i++) {
				try {
					NormalClientRepresentation onLine = (NormalClientRepresentation) v
							.elementAt(i);
					onLine.notifyNewPendingTasks(hostName + ":" + domainName
							+ ":" + rmiPort, true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return ret;
		} else {
			Vector Users = getDbmanager().wF2PendTask(taskId);
			for (int j = 0; j < Users.size(); j++) {
				userId = ((Integer) Users.elementAt(j)).intValue();
				v = findUsersIsOnline(userId);
				size = v.size();
				for (int i = 0; i < size; i++) {
					try {
						NormalClientRepresentation onLine = (NormalClientRepresentation) v
								.elementAt(i);
						onLine.notifyNewPendingTasks(hostName + ":"
								+ domainName + ":" + rmiPort, true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			ret = true;
		}
		return ret;
	}

	public int wF2GetPrevUserId(int taskId) throws SQLException,
			RemoteException {
		return getDbmanager().wF2GetPrevUserId(taskId);

	}

	public Vector wF2GetDocTypeWorkFlows(long clientId, int docTypeId)
			throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wF2GetDocTypeWorkFlows(docTypeId);
		return res;
	}

	public Vector wF2GetAllDoctypes(long clientId) throws SQLException,
			RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wF2GetAllDoctypes();
		return res;
	}

	public Vector wF2GetJobWorkFlows(long clientId, int jobId)
			throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wF2GetJobWorkFlows(jobId);
		return res;
	}

	public void wF2UpdateWorkFlowDocType(long clientId, int wfId,
			int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder)
			throws SQLException, RemoteException {
		getDbmanager().wF2UpdateWorkFlowDocType(wfId, newStartingJobInfoId,
				docTypeWorkFlowId, newOrder);

	}

	// capture modules

	public int addCaptureModule(String captureName) throws SQLException,
			RemoteException {
		return getDbmanager().addCaptureModule(captureName);
	}

	public void updateCaptureModule(int captureID, String captureName)
			throws SQLException, RemoteException {
		getDbmanager().updateCaptureModule(captureID, captureName);
	}

	public void deleteCaptureModule(int captureID) throws SQLException,
			RemoteException {
		getDbmanager().deleteCaptureModule(captureID);
	}

	public Vector getCaptureModules() throws SQLException, RemoteException {
		return getDbmanager().getCaptureModules();
	}

	public Vector getCaptureModuleDocTypes(int captureId) throws SQLException,
			RemoteException {
		return getDbmanager().getCaptureModuleDocTypes(captureId);
	}

	public int addCaptureModuleDocType(int captureID, int doctypeID, int order,
			int pages) throws SQLException, RemoteException {
		return getDbmanager().addCaptureModuleDocType(captureID, doctypeID,
				order, pages);
	}

	public void deleteCaptureModuleDocType(int wdID) throws SQLException,
			RemoteException {
		getDbmanager().deleteCaptureModuleDocType(wdID);
	}

	public void deleteCaptureModuleDocTypes(int captureId) throws SQLException,
			RemoteException {
		getDbmanager().deleteCaptureModuleDocTypes(captureId);
	}

	public void updateCaptureModuleDocType(int wdId, int order, int pages)
			throws SQLException, RemoteException {
		getDbmanager().updateCaptureModuleDocType(wdId, order, pages);
	}

	public Vector getCaptureModuleIndices(int docTypeID, int captureID)
			throws SQLException, RemoteException {
		return getDbmanager().getCaptureModuleIndices(docTypeID, captureID);
	}

	public int addCaptureModuleIndex(int wdID, long indexID, String indexVal,
			int inc) throws SQLException, RemoteException {
		return getDbmanager()
				.addCaptureModuleIndex(wdID, indexID, indexVal, inc);
	}

	public void deleteCaptureModuleIndex(int wdiID) throws SQLException,
			RemoteException {
		getDbmanager().deleteCaptureModuleIndex(wdiID);
	}

	public void updateCaptureModuleIndex(int wdiID, String indexVal, int inc)
			throws SQLException, RemoteException {
		getDbmanager().updateCaptureModuleIndex(wdiID, indexVal, inc);
	}

	// external database connection
	public Vector<String> getDBTables(int dbKind, String dbUrl, String dbhost,
			String dbPort, String userName, String password)
			throws SQLException, RemoteException,
			DataBaseIsDisconnectedException, ClassNotFoundException {
		return getDbmanager().getDBTables(dbKind, dbUrl, dbhost, dbPort,
				userName, password);
	}

	public Vector<String> getTableColumns(int dbKind, String dbUrl,
			String dbhost, String dbPort, String userName, String password,
			String tableName) throws SQLException, RemoteException,
			DataBaseIsDisconnectedException, ClassNotFoundException {
		return getDbmanager().getTableColumns(dbKind, dbUrl, dbhost, dbPort,
				userName, password, tableName);
	}

	public void connectToDb(int dbKind, String dbUrl, String dbhost,
			String dbPort, String userName, String password)
			throws SQLException, RemoteException,
			DataBaseIsDisconnectedException, ClassNotFoundException {
		getDbmanager().getConnectToDb(dbKind, dbUrl, dbhost, dbPort, userName,
				password);
	}

	public Vector wF2GetWorkFlows(long clientId) throws SQLException,
			RemoteException {
		Vector res = getDbmanager().wF2GetWorkFlows();
		return res;
	}

	public java.util.Vector<LogInfo> getLogInfo(long clientId,
			String selectedServers, String selectedUsers,
			String selectedUserHosts, String timeBefore, String timeAfter,
			String selectedOperations, int done) throws SQLException,
			RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (!client.isAdmin())
			throw new AccessDeniedException("getLogInfo");
		if (getDbmanager().isLog("getLogInfo")) {
			int opid = getDbmanager().getOpID("getLogInfo");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", selectedServers + ","
					+ selectedUsers + "," + selectedUserHosts + ","
					+ timeBefore + "," + timeAfter + "," + selectedOperations
					+ "," + done);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		Vector res = getDbmanager().getLog(selectedServers, selectedUsers,
				selectedUserHosts, timeBefore, timeAfter, selectedOperations,
				done);
		logDone(logId);
		return res;
	}

	public void deleteLog(long clientId) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		client.getDbId();
		if (!client.isAdmin())
			throw new AccessDeniedException("deleteLog");
		getDbmanager().deleteLog();
	}

	public Vector<OperationInfo> getOperations() throws SQLException,
			RemoteException {
		Vector res = getDbmanager().getOperations();
		return res;
	}

	public java.util.Vector<IndexConstraint> wf2GetIndexConstraints(
			long indexId, int wfId) throws SQLException, RemoteException {
		java.util.Vector res = getDbmanager().wf2GetIndexConstraints(indexId,
				wfId);
		return res;
	}

	public int wF2CreateWorkFlow(long clientId, String name, int oldWfId)
			throws SQLException, RemoteException {
		int wfId = getDbmanager().wF2CreateWorkFlow(name, oldWfId);
		return wfId;

	}

	public void wf2BindUserToConstraint(long clientId, int constraintid,
			int useridOrGroupId, boolean isgroup) throws SQLException,
			RemoteException {

		getDbmanager().wf2BindUserToConstraint(constraintid, useridOrGroupId,
				isgroup);

	}

	public int wf2Createconstraint(long clientId, int wfid, long indexid,
			int lessthan, int morethan) throws SQLException, RemoteException {
		int res = 0;
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wf2Createconstraint")) {
			int opid = getDbmanager().getOpID("wf2Createconstraint");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", wfid + "," + indexid + "," + lessthan
					+ "," + morethan);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		res = getDbmanager().wf2Createconstraint(wfid, indexid, lessthan,
				morethan);
		logDone(logId);
		return res;

	}

	public void wf2UnbindUserFromConstraint(long clientId, int userId)
			throws SQLException, RemoteException {
		getDbmanager().wf2UnbindUserFromConstraint(userId);
	}

	public void wf2deleteindexconstratint(long clientId, int constraintId)
			throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (getDbmanager().isLog("wf2deleteindexconstratint")) {
			int opid = getDbmanager().getOpID("wf2deleteindexconstratint");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", constraintId + "");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		getDbmanager().wf2deleteindexconstratint(constraintId);
		logDone(logId);
	}

	public Vector<GroupInfo> wf2GetConstraintGroups(long clientId,
			int constraintId) throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wf2GetConstraintGroups(constraintId);
		return res;
	}

	public Vector<UserInfo> wf2GetConstraintUsers(long clientId, int constraintId)
			throws SQLException, RemoteException {
		Vector res = new Vector();
		res = getDbmanager().wf2GetConstraintUsers(constraintId);
		return res;
	}

	public int wF2BindJob(long clientId, int wFId, int jobId, int jobOrder,
			int theJobOrder, int duration, int constraintId)
			throws SQLException, Exception, RemoteException {
		int res = getDbmanager().wF2BindJob(wFId, jobId, jobOrder,
				theJobOrder, duration, constraintId);
		return res;
	}

	public void renameUser(long clientId, int userId, String newName)
			throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		client.getDbId();
		if (!client.isAdmin())
			throw new AccessDeniedException("renameUser");
		getDbmanager().renameUser(userId, newName);
	}

	public int deleteUser(long clientId, int userId) throws SQLException,
			RemoteException {
		int res = 0;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		client.getDbId();
		if (!client.isAdmin())
			throw new AccessDeniedException("deleteUser");

		else if (userId == 2) {
			throw new AccessDeniedException(
					"deleteUser : attampt to delete administrator");
		}
		res = getDbmanager().deleteUser(userId);
		return res;
	}

	public void synchronizeUser(long clientId, String userName)
			throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		client.getDbId();
		if (!client.isAdmin())
			throw new AccessDeniedException("synchronizeUser");

		getDbmanager().synchronizeUser(userName);
	}

	public void updatePassword(long clientId, String newPassword)
			throws SQLException, RemoteException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeySpecException, InvalidAlgorithmParameterException,
			UnsupportedEncodingException, IllegalBlockSizeException,
			BadPaddingException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		StringEncryptor se = new StringEncryptor(AUTHENTICATION_PASS);
		String enc = se.encrypt(newPassword);
		getDbmanager().updatePassword(userId, enc);
	}
	
	
	private String getPassword(String userName) throws SQLException, RemoteException, 
	InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, 
	InvalidKeySpecException, InvalidAlgorithmParameterException, 
	UnsupportedEncodingException, IOException, 
	IllegalBlockSizeException, BadPaddingException{
		String enc = getDbmanager().getPassword(userName);
		if(enc==null || enc.length()==0){
			return enc;
		}else{
			StringEncryptor se = new StringEncryptor(AUTHENTICATION_PASS);
			String plain = se.decrypt(enc);
			return plain;
		}
	}
	
	public void updatePassword(long clientId,int userId,String newPassword) throws SQLException, RemoteException, 
	InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, 
	InvalidKeySpecException, InvalidAlgorithmParameterException, 
	UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException{
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("You are uanble to change Index constraints. admin option!!");
		}
		if (getDbmanager().isLog("updatePassword")) {
			int opid = getDbmanager().getOpID("updatePassword");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			// the new password itself is never written to the log
			logFieldset.setField("param", userId+"");
			logFieldset.setField("userID", userId+"");
			logFieldset.setField("userhosts", client.getAddress()
					.getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}		
		StringEncryptor se = new StringEncryptor(AUTHENTICATION_PASS);
		String enc = se.encrypt(newPassword);
		getDbmanager().updatePassword(userId, enc);
		logDone(logId);
	}
	
	public String readArOCR(long clientId,String fileName) throws SQLException, RemoteException {
		String s = null;
		inFolders(fileName, ocrPath);
		s = ArabicOCR.readArOCR(fileName);
		trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
		try {
			storeTrashStorage();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}
	public String getOcrPath() {
		return ocrPath;
	}
	private void orderArabicOCR(long clientId, String fileName) throws RemoteException {
		oCRClientRepresentation.orderArabicOCR(clientId, fileName);
	}
	public void getOCR2(long clientId, String fileName) throws SQLException, RemoteException {
		inFolders(fileName, ocrPath);
		orderArabicOCR(clientId, fileName);
		trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
		try {
			storeTrashStorage();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public String getArabicOCR(long clientId,String fileName) throws SQLException, RemoteException {
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			try {
				AbstractClientRepresentation client = (AbstractClientRepresentation) clients
						.nextElement();
				if (client instanceof NormalClientRepresentation) {
					if (client.ping()) {
						try {
							((NormalClientRepresentation) client)
									.notifyNewPendingTasks(hostName + ":"
											+ domainName + ":" + rmiPort, false);
						} catch (Exception ex) {
							System.err.println(client.getName() + ": "
									+ client.getID() + " came out");
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return "";
	}
	private static void initAnnowncedOCR() {
		
	}
	public static void getArabicOCR2(long clientId, String fileName) throws SQLException, RemoteException {
		Enumeration clients = clientsIDs.elements();
		while (clients.hasMoreElements()) {
			try {
				AbstractClientRepresentation client = (AbstractClientRepresentation) clients
						.nextElement();
				if (client.getID() == clientId && client.ping()) {
					try {
						client.notifyNewOCR(hostName + ":"
								+ domainName + ":" + rmiPort, fileName);
					} catch (Exception ex) {
						ex.printStackTrace();
						canDelete2(fileName);
						continue;
					}
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	public void getOCR3(long clientId, String fileName) throws SQLException, RemoteException {
		if(ocrActive){
			File file = new File(fileName);
			
			String name = file.getName();
			String resFileName = ocrResPath + "/" + name + "_" + clientId;
			OCRNotifier.notifyArabicOCR(fileName, resFileName);
		}
	}
	
	private static void chkNewReadyOcr() {
		if (ocrActive) {
			try {
				File ocrDir = new File(ocrResPath);
				if (ocrDir.isDirectory()) {
					File[] files = ocrDir.listFiles();
					for (int i = 0; i < files.length; i++) {
						File f = files[i];
						String fileName = f.getCanonicalPath();
						if (!trashStorage.contains(fileName)) {
							// result files are named <source name>_<client id>
							String[] s2 = fileName.split("_");
							long clientId = -1;
							if (s2.length >= 2) {
								clientId = Long.parseLong(s2[s2.length - 1]);
							}
							getArabicOCR2(clientId, fileName);
							String fileName2 = f.getName();
							String s1 = fileName2.substring(0, fileName2
									.lastIndexOf("_"));
							String mustDeletedPath = ocrPath + "/" + s1;
							canDelete2(mustDeletedPath);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	public  void canDelete(String fileName) throws SQLException, RemoteException {
		try {
			File f = new File(fileName);
			if (f.exists()) {
				if (f.isDirectory()) {
					File[] subFiles = f.listFiles();
					for (int i = 0; i < subFiles.length; i++) {
						File subFile = subFiles[i];
						subFile.delete();
					}
				}
				boolean deleted = f.delete();
				if (!deleted) {
					trashStorage.setProperty(System.currentTimeMillis() + "",
							fileName);

					try {
						storeTrashStorage();
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			if (fileName != null && !fileName.equals("")) {
				trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
				try {
					storeTrashStorage();
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}
	}
	public  static void canDelete2(String fileName) throws SQLException, RemoteException {
		try {
			File f = new File(fileName);
			if (f.exists()) {
				boolean deleted = f.delete();
				if (!deleted) {
					trashStorage.setProperty(System.currentTimeMillis() + "",
							fileName);
					try {
						storeTrashStorage();
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			if (fileName != null && !fileName.equals("")) {
				trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
				try {
					storeTrashStorage();
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}
	}
	public  void saveStringToFile(String dataStr, String filePath, String fileId) throws RemoteException, IOException {
		inFolders(filePath + "/" + fileId, savePath);
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileWriter fw = new FileWriter(filePath + "/" + fileId);
		fw.write(dataStr);
		fw.close();
	}
	public  byte[] getFileContent(String filePath,String fileId)
			throws RemoteException, IOException {
		File dir = new File(filePath);
		if (!dir.exists()) {
			return null;
		}
		File file = inFolders(new File(filePath, fileId).getPath(), savePath);
		FileInputStream in = null;
		byte[] bytes;
		try {
			in = new FileInputStream(file);
			int size = in.available();
			bytes = new byte[size];
			in.read(bytes);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null)
				in.close();
		}
		return bytes;
	}
	private static void initOpenedDocs() {
		openedDocs = new Properties();
	}
	public  void UnlockDocument(long clientId,long docId) throws
			SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		getDbmanager().unLockDocument(docId,client.getDbId(),client.getAddress().getHostName());
	}
	private void unLockAllDocuments(long clientId) throws
			SQLException {
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		getDbmanager().unLockAllDocument(client.getDbId(),client.getAddress().getHostName());
	}
	private void clearTempPages(long clientId) throws
			SQLException {
		getDbmanager().clearTempPages(clientId);
	}
	public  String LockDocument(long clientId,long docId) throws SQLException,
			RemoteException {		
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		return getDbmanager().LockDocument(docId,client.getDbId(),client.getAddress().getHostName());
	}
	private static int updateServerDocsDelay=2;
	private static void updateServerDocs() {
		if (Server.singleOpenDoc) {
			if (updateServerDocsDelay <= 0) {
				try {
					getDbmanager().updateServerDocs(Server.serverId);
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
				updateServerDocsDelay = 2;
			} else {
				updateServerDocsDelay--;
			}
		}
	}
	public boolean isSingleOpenDoc() throws RemoteException {
		return singleOpenDoc;
	}
	public int getAuthenticationType() throws RemoteException{
		return authenticationType;
	}
	public void sayIamHere(long clientId) throws RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		client.setLastRefresh(System.currentTimeMillis());
	}
	public int getWFType(long clientId) throws RemoteException {
		return wfType;
	}
	public Vector wf2GetUserWorkFlowsInner(int userId) throws SQLException, 
	RemoteException {
		return getDbmanager().wF2GetUserWorkFlows(userId);
	}
	public Vector wf2GetUserWorkFlows(long clientId) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userid =client.getDbId();
		return getDbmanager().wF2GetUserWorkFlows(userid);
	}
	public  boolean isDataEncrypted(String fileId)
			throws RemoteException{
		File file = new File(fileId);
		return file.isDirectory();
	}
	public void updateIndexNullable(long clientId,long indexId,boolean nullable) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("updateIndexNullable");
		}
		getDbmanager().updateIndexNullable(indexId, nullable);
	}
	public void updateIndexUnique(long clientId,long indexId,boolean unique) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("updateIndexUnique");
		}
		getDbmanager().updateIndexUnique(indexId, unique);
	}
	public void updateIndexConstraints(long clientId,long indexId,String constraints) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("updateIndexConstraints");
		}
		getDbmanager().updateIndexConstraints(indexId, constraints);
	}
	public Vector<SPInfo> getDBSPs(int dbKind, String dbUrl, String dbhost,
			String dbPort, String userName, String password)
	throws SQLException, RemoteException,
	DataBaseIsDisconnectedException, ClassNotFoundException {
		return getDbmanager().getDBSPs(dbKind, dbUrl, dbhost, dbPort, userName, password);
	}
	public Vector<SPParamInfo> getSPParams(int dbKind,String dbUrl,String dbhost,String dbPort,String userName,String password,String tableName) throws SQLException, RemoteException,
	DataBaseIsDisconnectedException, ClassNotFoundException {
		return getDbmanager().getSPParams(dbKind, dbUrl, dbhost, dbPort, userName, password,tableName);
	}
	public int wF2BindIndexToJob(long clientId,int wFId, int jobId, long indexId,int role,String val)
			throws SQLException, RemoteException {
		return getDbmanager().wF2BindIndexToJob(wFId, jobId, indexId, role,val);
	}
	public String wf2getJobIndexVal(long clientId,long jobIndexId) throws SQLException,
	RemoteException{
		return getDbmanager().wf2getJobIndexVal(jobIndexId);
	}
	public void wF2BindGroup(long clientId,int wFJobId, int groupId) throws SQLException,
	RemoteException {
		int logId=-1;
		getDbmanager().wF2BindGroup(wFJobId, groupId);
		logDone(logId);
	}
	public void wf2bindJobIndexToParam(long clientId,int wfJobId,long indexId,int paramId) throws SQLException,
	RemoteException{
		getDbmanager().wf2bindJobIndexToParam(wfJobId, indexId, paramId);
	}
	public int createConnection(long clientId,String url,String userName,String password) throws SQLException,
	RemoteException{
		return getDbmanager().createConnection(url, userName, password);
	}
	public int createStoredProcedure(long clientId, String sPName,
			int connectionId) throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
		.get(new Long(clientId));
		int userId = client.getDbId();

		if (getDbmanager().isLog("createStoredProcedure")) {
			int opid = getDbmanager().getOpID("createStoredProcedure");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", sPName + "," + connectionId);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());
			logId = getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().createStoredProcedure(sPName,connectionId);
	}
	public int createParameter(long clientId, String sPName, int sPId, int order,
			int type, String defVal, boolean bound, String boundVal)  throws SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("createParameter");
		}
		return getDbmanager().createParameter(sPName, sPId, order, type, defVal, bound, boundVal);
	}
	public void wf2bindJobToSP(long clientId,int wfJobId,int spId) throws SQLException,
	RemoteException{
		getDbmanager().wf2bindJobToSP(wfJobId, spId);
	}
	
	public Vector wf2GetUserTasks(long clientId,int wfId) throws SQLException,
			RemoteException {
		Vector res=new Vector();
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		res = getDbmanager().wf2GetUserTasks(client.getDbId(),wfId);
		return res;
	}
	
	
	public Vector wf2GetJobs(long clientId) throws SQLException,	RemoteException {
		int logId = -1;		
		Vector res=new Vector();				    
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		res = getDbmanager().wF2GetJobs();
		logDone(logId);
		return res;
	}
	public int wF2CreateJob(long clientId,String name) throws SQLException,
	RemoteException {
		int logId=-1;
		
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userID =client.getDbId();
		int jobId = getDbmanager().wF2CreateJob(name);
		logDone(logId);
		return jobId;
	}
	public int getDocTypeSecurity(long clientId, int doctypeId) throws SQLException {
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int userId =client.getDbId();
		int res = getDbmanager().getDocTypeSecurity(doctypeId, userId);
		return res;
	}
	public void setDoctypeUserSecurity(long clientId, int doctypeId, int userId,
			int role) throws SQLException {
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int ownerId =client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("You are unable to doctype's security.");	
		}
		getDbmanager().setDoctypeUserSecurity(doctypeId,userId,role);
	}
	public void setDoctypeGroupSecurity(long clientId, int doctypeId, int groupId,
			int role) throws SQLException {
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int ownerId =client.getDbId();
		if(!client.isAdmin()){
			throw new AccessDeniedException("You are unable to doctype's security.");	
		}
		getDbmanager().setDoctypeGroupSecurity(doctypeId,groupId,role);
	}
	public void deleteDoctypeUserSecurity(long clientId, int doctypeId, int userId)
			throws SQLException {
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
		int ownerId =client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("deleteDoctypeUserSecurity");	
		}
		getDbmanager().deleteDoctypeUserSecurity(doctypeId,userId);
	}
	public void deleteDoctypeGroupSecurity(long clientId,int doctypeId, int groupId)
			throws RemoteException, SQLException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
				.get(new Long(clientId));
		int userId = client.getDbId();
		if (!client.isAdmin()) {
			throw new AccessDeniedException("deleteDoctypeGroupSecurity");	
		}
		getDbmanager().deleteDoctypeGroupSecurity(doctypeId,groupId);
	}
	public Vector getDocTypeGroupSecurityInfo(long clientId,
			int docType) throws RemoteException, SQLException {
		return getDbmanager().getDocTypeGroupSecurityInfo(docType);
	}
	public Vector getAbsoluteDocTypeGroupSecurityInfo(long clientId,int docType) throws RemoteException, SQLException {
		return getDbmanager().getAbsoluteDocTypeGroupSecurityInfo( docType);
	} 

  public void deleteDocTypeGroupSecurityInfo(long clientId, int docTypeId, int groupId) throws RemoteException,  SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteDocTypeGroupSecurityInfo");
    }
    
    getDbmanager().deleteDocTypeGroupSecurityInfo(docTypeId, groupId);
    
  }

  public void bindDocTypeGroupSecurityInfo(long clientId, int docTypeId, int groupId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindDocTypeGroupSecurityInfo");
    }

    getDbmanager().bindDocTypeGroupSecurityInfo(docTypeId, groupId, role);
    
  }

  public Vector getIndexGroupSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{

    return getDbmanager().getIndexGroupSecurityInfo(indexId);
  }

  public Vector getAbsoluteIndexGroupSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{
    return getDbmanager().getAbsoluteIndexGroupSecurityInfo(indexId);
  }

  public void deleteIndexGroupSecurityInfo(long clientId, long indexId, int groupId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteIndexGroupSecurityInfo");
    }
    
    getDbmanager().deleteIndexGroupSecurityInfo(indexId, groupId);
    
  }

  public void bindIndexGroupSecurityInfo(long clientId, long indexId, int groupId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindIndexGroupSecurityInfo");
    }

    getDbmanager().bindIndexGroupSecurityInfo(indexId, groupId, role);
    
  }



  public java.util.Vector wf2getSeenDocTypes( long clientId) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    return getDbmanager().wf2getSeenDocTypes(userId);
    
  }

  public Vector wf2getAppDocTypes(long clientId) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    return getDbmanager().wf2getAppDocTypes(userId);
    
  }

  public String wF2Checkin(long clientId, int wfID, long docID, int status) throws SQLException, RemoteException{
    String res = "";
    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();    
    res = getDbmanager().wF2Checkin(wfID, docID, status, userId);
    return res;
  }

  public Vector wf2GetUserTasks(long clientId ) throws SQLException, RemoteException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

    int userId = client.getDbId();    

    Vector res = getDbmanager().wf2GetUserTasks(userId);
    
    return res;
  }

  public void setDocTypeDocumentsPath(long clientId, int doctypeId, int nodeId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();

    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDocTypeDocumentsPath");
    }

    getDbmanager().setDocTypeDocumentsPath(doctypeId, nodeId);
    
  }
  public void addDocTypeShortcutsPath(long clientId, int doctypeId, int nodeId) throws RemoteException, SQLException{
    int logId = -1;

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();

    if (!client.isAdmin()) {
      throw new AccessDeniedException("addDocTypeShortcutsPath");
    }

    getDbmanager().addDocTypeShortcutsPath(doctypeId, nodeId);
    
  }

  public void deleteDocTypeShortcutsPath(long clientId, int doctypeId, int nodeId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();

    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteDocTypeShortcutsPath");
    }
    
    getDbmanager().deleteDocTypeShortcutsPath(doctypeId, nodeId);
    
  }


  public String getDocTypeDocumentsPath(long clientId, int doctypeId) throws RemoteException, SQLException {
    return getDbmanager().getDocTypeDocumentsPath(doctypeId);
    
  }

  
  public Vector<inNode> getDocTypeShortcutsPaths(long clientId, int doctypeId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();    

    return getDbmanager().getDocTypeShortcutsPaths(doctypeId, userId);
    
  }

  
  public Vector wF2GetUsers(long clientId, int wfID) throws RemoteException, SQLException{


    return getDbmanager().wF2GetUsers(wfID);
  }

  public void wF2RejectTask(long clientId, int taskId) throws RemoteException, SQLException{
    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();    
    getDbmanager().wF2RejectTask(userId, taskId);
    
  }

  public Vector<WorkFlow2Task> wF2SearchTask(long clientId, int wfId, int status, int today, String fDate, String tDate) throws RemoteException, SQLException{
    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    return getDbmanager().wF2SearchTask(userId, wfId, status, today, fDate, tDate);
  }


  public int createMask(long clientId) throws RemoteException, SQLException{
    return getDbmanager().createMask();
  }

  public int createSpec(long clientId, int maskId, int affects, boolean icremental, String startsWith, String maxVal, String separator, int minlen, int type, int order) throws RemoteException, SQLException{
    return getDbmanager().createSpec(affects, maskId, icremental, startsWith, maxVal, separator, minlen, type, order);
  }

  public void bindMaskSpec(long clientId, int maskId, int specId) throws RemoteException, SQLException{
    
    getDbmanager().bindMaskSpec(maskId, specId);
  }

  public Vector getMasks(long clientId) throws RemoteException, SQLException{
    
    return getDbmanager().getMasks();
  }

  public Vector getMaskSpecs(long clientId, int maskId) throws RemoteException, SQLException{
    
    return getDbmanager().getMaskSpecs(maskId);
  }

  public void bindDocTypeMask(long clientId, int docypeId, int maskId) throws RemoteException, SQLException{
    
    getDbmanager().bindDocTypeMask(docypeId, maskId);
  }

  public Vector getDocTypeUserSecurityInfo( long clientId, int docType) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getDocTypeUserSecurityInfo");
    }

    return getDbmanager().getDocTypeUserSecurityInfo(docType);
    
  }

  public Vector getAbsoluteDocTypeUserSecurityInfo(long clientId, int docType) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getAbsoluteDocTypeUserSecurityInfo");
    }

    return getDbmanager().getAbsoluteDocTypeUserSecurityInfo(docType);
    
  }

  public void deleteDocTypeUserSecurityInfo(long clientId, int docTypeId, int userId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteDocTypeUserSecurityInfo");
    }
    
    getDbmanager().deleteDocTypeUserSecurityInfo(docTypeId, userId);
    
  }
  public void bindDocTypeUserSecurityInfo(long clientId, int docTypeId, int userId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindDocTypeUserSecurityInfo");
    }
    
    getDbmanager().bindDocTypeUserSecurityInfo(docTypeId, userId, role);
    
  }

  public Vector getIndexUserSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getIndexUserSecurityInfo");
    }

    return getDbmanager().getIndexUserSecurityInfo(indexId);
    
  }

  public Vector getAbsoluteIndexUserSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getAbsoluteIndexUserSecurityInfo");
    }

    return getDbmanager().getAbsoluteIndexUserSecurityInfo(indexId);
    
  }
  public void deleteIndexUserSecurityInfo(long clientId, long indexId, int userId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteIndexUserSecurityInfo");
    }
    
    getDbmanager().deleteIndexUserSecurityInfo(indexId, userId);
    
  }
  public void bindIndexUserSecurityInfo(long clientId, long indexId, int userId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindIndexUserSecurityInfo");
    }
    
    getDbmanager().bindIndexUserSecurityInfo(indexId, userId, role);
    
  }

  public void setDoctypeTTL(long clientId, int doctypeid, String ttl, int action) throws RemoteException, SQLException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDoctypeTTL");
    }

    getDbmanager().setDoctypeTTL(doctypeid, ttl, action);
    
  }

  public MaskInfo getDocTypeMask(long clientId, int docypeId) throws RemoteException, SQLException{

    return getDbmanager().getDocTypeMask(docypeId);
    
  }

  public String getNodePath(long clientId, int nodeId) throws RemoteException, SQLException{
    return  getDbmanager().getNodePath(nodeId);
  }

  public String getNodePath2(long clientId, int nodeId) throws RemoteException, SQLException{
    return  getDbmanager().getNodePath2(nodeId);
  }
  public void updatedoctypeIndexOrder(long clientId, long indexID, int indexOrder) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();  
    if (!client.isAdmin()) {
      throw new AccessDeniedException("updatedoctypeIndexOrder");
    }

    getDbmanager().updatedoctypeIndexOrder(indexID, indexOrder);
    
  }

  public void insertNoneVisibleIndices(long clientId, long docId) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    if (!client.isAdmin()) {
      throw new AccessDeniedException("insertNoneVisibleIndices");
    }

    getDbmanager().insertNoneVisibleIndices(docId, userId);
    
  }

  public void wF2DeleteJob(long clientId,  int jobId) throws SQLException, RemoteException{
    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("wF2DeleteJob")) {
      int opid = getDbmanager().getOpID("wF2DeleteJob");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", jobId + "");          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    getDbmanager().wF2DeleteJob(jobId);
    logDone(logId);
  }

  public void wf2UpdateWorkFlowName(long clientId, int wfId, String wfName) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("wf2UpdateWorkFlowName")) {
      int opid = getDbmanager().getOpID("wf2UpdateWorkFlowName");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", wfId + "," + wfName);          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    getDbmanager().wf2UpdateWorkFlowName(wfId, wfName);
    logDone(logId);
  }



  public Vector<Workflow2JobInfo> wF2GetWorkFlowJobs(long clientId, int wfId) throws RemoteException, SQLException{
    return getDbmanager().wF2GetWorkFlowJobs(wfId);
  }

  public Vector wf2GetWfJobUsers(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobUsers(wfId, jobId);
  }

  public Vector wf2GetWfJobGroups(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobGroups(wfId, jobId);
  }

  public Vector wf2GetWfJobAllUsers(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobAllUsers(wfId, jobId);
  }

  public Vector wf2GetWfJobIndices(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobIndices(wfId, jobId);
  }
  
  public Vector<inDocument> getDocsIdsByName(long clientId, String docName) throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    return  getDbmanager().getDocsIdsByName(docName, userId);
  }

  public void removeMaskSpecs(long clientId, int maskId) throws SQLException, RemoteException{  
    getDbmanager().removeMaskSpecs(maskId);
    

  }

  public void deleteMask(long clientId, int maskId) throws SQLException, RemoteException{
    getDbmanager().deleteMask(maskId);
  }


  public int createConstraint(long clientId) throws SQLException, RemoteException{
    return getDbmanager().createConstraint();
  } 

  public Vector<String> getTableColumnData(int dbKind, String dbUrl, String dbhost, String dbPort, String  userName, String password, String tableName, String columnName) throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException{
    return getDbmanager().getTableColumnData(dbKind, dbUrl, dbhost, dbPort,  userName, password, tableName, columnName);
  }


  public void setDoctypeSubNode(long clientId, int doctypeid, String prefix, String infix, String postfix) throws SQLException, RemoteException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDoctypeSubNode");
    }

    getDbmanager().setDoctypeSubNode(doctypeid, prefix, infix, postfix);

  }

  public int createConstraint(long clientId, String consName) throws SQLException, RemoteException{
    return getDbmanager().createConstraint(consName);
  }

  public int createConstraintPart(long clientId, int costraintId, long jobindexId, int wfId, int nextjobId, String value, int type, int relation) throws SQLException, RemoteException{


    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("createConstraintPart")) {
      int opid = getDbmanager().getOpID("createConstraintPart");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", costraintId + "," + jobindexId + "," + wfId +  "," + nextjobId +  "," + value +  "," + relation);          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    logDone(logId);
    return getDbmanager().createConstraintPart(costraintId, jobindexId, wfId, nextjobId, value, type, relation);
  }

  public void resetWorkFlow2(long clientId, int wfId, int costraintId, long jobindexId) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("resetWorkFlow2")) {
      int opid = getDbmanager().getOpID("resetWorkFlow2");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", costraintId + "," + jobindexId +  "," + wfId);          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    getDbmanager().resetWorkFlow2(wfId, jobindexId, costraintId);
    logDone(logId);
  }

  public String wf2GetWFJobName(long clientId, int wfJobId) throws SQLException, RemoteException{

    return getDbmanager().wf2GetWfJobName(wfJobId);

  }


  public int wF2BindJob(long clientId, int wFId, int jobId, int jobOrder, int theJobOrder, int duration, int amount, int time, int constraintId) throws SQLException,  Exception,  RemoteException{

    int res = getDbmanager().wF2BindJob(wFId, jobId, jobOrder, theJobOrder, duration, amount, time, constraintId);

    return res;
    

  }

  public void setDocTypeExpiryDate(long clientId, int doctypeId, String date) throws SQLException, RemoteException{
    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));

    client.getDbId();


    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDocTypeExpiryDate");
    }   

    getDbmanager().setDocTypeExpiryDate(doctypeId, date);
  
  }
	
	public void setDocTypeFunctional(long clientId, int doctypeId, boolean functional) 
			throws java.sql.SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int clientDBID = client.getDbId();
		
		if(!client.isAdmin()){
			throw new AccessDeniedException("setDocTypeFunctional");
		}
		getDbmanager().setDocTypeFunctional(doctypeId, functional);
	}
	
	public Vector<inDocumentType> getDocTypeChildren(long clientId, int doctypeId) 
			throws java.sql.SQLException, RemoteException {
		Vector res = getDbmanager().getDocTypeChildren(doctypeId);
		
		return res;
	}

	public void addDocTypeChild(long clientId, int doctypeId, int childDoctypeId) 
			throws java.sql.SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int clientDBID = client.getDbId();
		
		if(!client.isAdmin()){
			throw new AccessDeniedException("addDocTypeChild");
		}
		getDbmanager().addDocTypeChild(doctypeId, childDoctypeId);
	}

	public void removeDocTypeChild(long clientId, int doctypeId, int childDoctypeId) 
			throws java.sql.SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int clientDBID = client.getDbId();
		
		if(!client.isAdmin()){
			throw new AccessDeniedException("removeDocTypeChild");
		}
		getDbmanager().removeDocTypeChild(doctypeId, childDoctypeId);
	}

	public Vector<IndexConstraintPart>  wf2GetIndexConstraintParts(long clientId, long jobIndexId)
	throws java.sql.SQLException, RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		Vector<IndexConstraintPart> res = getDbmanager().wf2GetIndexConstraintParts(jobIndexId);
		logDone(logId);
		return res;

	}

	public IndexConstraint wf2GetIndexConstraint(long clientId,long jobIndexId)
	   throws SQLException, RemoteException {
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		IndexConstraint res = getDbmanager().wf2GetIndexConstraint(jobIndexId);
		logDone(logId);
		return res;

	}
	
	public SPInfo wf2GetSPInfo(long clientId,int wf2JobId)
	   throws SQLException, RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		SPInfo res = getDbmanager().wf2GetSPInfo(wf2JobId);
		logDone(logId);
		return res;
		
	}
	
	public Vector<SPParamInfo>  wf2GetSPParamInfo(long clientId,int spId)
	   throws SQLException, RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		Vector<SPParamInfo> res = getDbmanager().wf2GetSPParamInfo(spId);
		
		logDone(logId);
		return res;
	}

	
	//remote masks copying methods
    public Vector<SpecInfo> remoteGetMaskSpecs(long clientId,int maskId) 
	  throws RemoteException,SQLException{
		return remoteServer.remoteRespondGetMaskSpecs(clientId,maskId);
	}
    
    public Vector<SpecInfo> remoteRespondGetMaskSpecs(long clientId,int maskId) 
	  throws RemoteException,SQLException{
		return getDbmanager().getMaskSpecs(maskId);
	}

    public boolean isConsiderMaskInCopyDocType() throws RemoteException{
    	boolean res = 
    		Boolean.valueOf(properties.getProperty("considerMaskInCopyDocType")).booleanValue();
    	return res;
    }
    
    public boolean isDeleteIndexFromUsedDocType() throws RemoteException{
    	boolean res = 
    		Boolean.valueOf(properties.getProperty("deleteIndexFromUsedDocType")).booleanValue();
    	return res;
    }
    
    
	public void setConsiderMaskInCopyDocType(String s) throws RemoteException{
		properties.setProperty("considerMaskInCopyDocType",s);
	}

	public void setDeleteIndexFromUsedDocType(String s) throws RemoteException{
		properties.setProperty("deleteIndexFromUsedDocType",s);
	}
	
	public int isMaskUsed(long clientId,int maskId) 
	  throws SQLException,RemoteException{
		return getDbmanager().isMaskUsed(maskId);
	}
	
	public Vector getNodeDocuments(long clientId, int nodeId) 
		throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		Vector res = getDbmanager().getNodeDocuments(nodeId, userId);
		return res;
	}


	//Workflow 2 ...
	public void wf2CreateShape(long clientId, int wfId, int wfJobId,
			int x, int y)
		throws SQLException,RemoteException{
		getDbmanager().wf2CreateShape(wfId, wfJobId, x,y);
	}
	
	public void wf2ResetWorkflowShapes(long clientId,int wfId)
		throws SQLException, RemoteException{
		getDbmanager().wf2ResetWorkflowShapes(wfId);
	}
	
	public Vector wf2GetWorkflowShapes(long clientId,int wfId)
		throws SQLException, RemoteException{
		Vector res = getDbmanager().wf2GetWorkflowShapes(wfId);
		return res;
	}
	
	public Vector wf2getAllUserDocTypes(long clientId) 
		throws RemoteException, SQLException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		return getDbmanager().wf2getAllUserDocTypes(userId);
	}

	
	public Vector wf2GetTheJobOrder(long clientId, int wfId)
		throws SQLException, RemoteException{
		Vector res = getDbmanager().wf2GetTheJobOrder(wfId);
		return res;
	}
	
	public Vector getAppDoctypeChilren(long clientId,int doctypeID)
		throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		return getDbmanager().getAppDoctypeChilren(userId, doctypeID);
	}
	
	public int wF2BindJob(long clientId,int wFId, int jobId, int jobOrder, int theJobOrder,
			int endJob,int duration, int constraintId)
		throws SQLException,Exception, RemoteException{
		int res = getDbmanager().wF2BindJob(wFId, jobId, jobOrder, theJobOrder,
				endJob, duration, constraintId);
		return res;
	}

	public int wF2BindJob(long clientId, int wFId, int jobId, int jobOrder, 
			int theJobOrder, int endJob, int duration, int amount, int time, int constraintId)
		throws SQLException, Exception, RemoteException{
		int res = getDbmanager().wF2BindJob(wFId, jobId, jobOrder, theJobOrder,
				endJob, duration, amount, time, constraintId);
		return res;
	}
	
	public Vector wf2GetEndJob(long clientId,int wfId)
		throws SQLException, RemoteException{
		return getDbmanager().wf2GetEndJob(wfId);
	}
	
	public boolean wf2IsEndJob(long clientId,int wfId,int wfJobId)
		throws SQLException, RemoteException{
		return getDbmanager().wf2IsEndJob(wfId, wfJobId);	
	}
	
	public int wf2getTaskWFJobId(long clientId,int taskId)
	 throws SQLException, RemoteException{
		return getDbmanager().wf2getTaskWFJobId(taskId);
	}
	
	public int createConstraintPart(long clientId, int costraintId,long jobindexId,int wfId,
			int nextjobId,String value,int type,int relation,int detOrder) 
	throws SQLException, RemoteException {
		
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		//log
		if (getDbmanager().isLog("createConstraintPart")) {
			int opid = getDbmanager().getOpID("createConstraintPart");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
	        logFieldset.setField("param", costraintId+","+jobindexId+","+wfId+","
	        		+nextjobId+","+value+","+relation+","+detOrder);
	        logFieldset.setField("userID", userId+"");
	        logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
			
			logId = getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().createConstraintPart(costraintId,jobindexId,wfId,
				nextjobId,value,type,relation,detOrder);
	}
	
	public int wf2GetIndexOrder(long clientId,int detId) 
	throws SQLException, RemoteException{
		return getDbmanager().wf2GetIndexOrder(detId);
	}
	
	public int wf2GetIndexNextJob(long ciientId,int detId) 
	throws SQLException,RemoteException{
		return getDbmanager().wf2GetIndexNextJob(detId);
	}
	
	public Vector wf2GetConstraintDetRels(long clientId,int wfId)
	throws SQLException, RemoteException{
		return getDbmanager().wf2GetConstraintDetRels(wfId);
	}
	
	public void createConstraintDetRel(long clientId,int wfId,
			int det1Id,int rel, int det2Id, int nextjobId)
    throws SQLException,RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		//log
		if (getDbmanager().isLog("createConstraintDetRel")) {
			int opid = getDbmanager().getOpID("createConstraintDetRel");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
	        logFieldset.setField("param", wfId+","+det1Id+","+rel+","
	        		+det2Id+","+nextjobId);
	        logFieldset.setField("userID", userId+"");
	        logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
			
			logId = getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		getDbmanager().createConstraintDetRel(wfId,det1Id,rel,det2Id,nextjobId);

	}
	
	public Vector getAdminDescriptor(int userID) 
		throws SQLException,RemoteException{
		return getDbmanager().getAdminDescriptor(userID);
	}

	
	
	public void wf2CreateXmlShape(long clientId, int wfId, int wfJobId,
			String xml, int isJob)
		throws SQLException,RemoteException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientId));
		int userId = client.getDbId();
		//log
		if (getDbmanager().isLog("wf2CreateXmlShape")) {
			int opid = getDbmanager().getOpID("wf2CreateXmlShape");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
	        logFieldset.setField("param", wfId+","+wfJobId+","+xml+","
	        		+isJob);
	        logFieldset.setField("userID", userId+"");
	        logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
			
			logId = getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		getDbmanager().wf2CreateXmlShape(wfId, wfJobId, xml, isJob);
	}
	
	public void wf2ResetWorkflowXmlShapes(long clientId,int wfId)
	throws SQLException, RemoteException{
	int logId = -1;
	AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
		.get(new Long(clientId));
	int userId = client.getDbId();
	//log
	if (getDbmanager().isLog("wf2ResetWorkflowXmlShapes")) {
		int opid = getDbmanager().getOpID("wf2ResetWorkflowXmlShapess");
		FieldSet logFieldset = new FieldSet();
		logFieldset.setField("opid", opid);
        logFieldset.setField("param", wfId+"");
        logFieldset.setField("userID", userId+"");
        logFieldset.setField("userhosts", client.getAddress().getHostName());
        logFieldset.setField("serverHost", serverAddress.getHostName());		
		logId = getDbmanager().addLog(logFieldset);
	}
	logDone(logId);
	getDbmanager().wf2ResetWorkflowXmlShapes(wfId);
}
	
	public Vector wf2GetWorkflowXmlShapes(long clientId,int wfId)
	throws SQLException, RemoteException{
		Vector res = getDbmanager().wf2GetWorkflowXmlShapes(wfId);
		return res;
	}

	

	public JReportDefinition getReportDefinition(int reportID, String procName, Vector params)
		throws SQLException, RemoteException {
			return getDbmanager().getReportDefinition(reportID, procName, params);
	}
	
	public Vector getAllReports(long clientID)
		throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
		.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getAllReports(userId);
	}

	public Vector getAllNodeReports(long clientID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
		.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getAllNodeReports(userId);
	}

	public Vector getNodeAndNotNodeReports(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getNodeAndNotNodeReports(userId, nodeID);
	}
	public Vector getNodeReports(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getNodeReports(userId, nodeID);
	}
	public Hashtable getReportsWithParams(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getReportsWithParams(userId, nodeID);
	}
	public Hashtable getNodeEmployeeReports(long clientID, int nodeID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getNodeEmployeeReports(userId, nodeID);
	}	
	public void updateNodeReports(long clientID, int nodeID, String selectedReps)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("updateNodeReports")) {
			int opid = getDbmanager().getOpID("updateNodeReports");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", nodeID+","+selectedReps);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
	
				logId =	getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateNodeReports(userId, nodeID, selectedReps);
		logDone(logId);
	}

	public Vector getAllNodeEmployeeReports(long clientID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getAllNodeEmployeeReports(userId);
	}

	public Vector getReportAndNotReportEmployees(long clientID, int nodeID, int reportID)
	throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().getReportAndNotReportEmployees(userId, nodeID, reportID);
	}

	public void updateReportEmployees(long clientID, int nodeID, int reportID, String selectedEmps)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("updateReportEmployees")) {
			int opid = getDbmanager().getOpID("updateReportEmployees");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", nodeID+","+reportID+","+selectedEmps);
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
		    logFieldset.setField("serverHost", serverAddress.getHostName());		
		    logId =	getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateReportEmployees(userId, nodeID, reportID, selectedEmps);
		logDone(logId);
	}

	public int addReportPageSource(long clientID, JReportPageSource bean)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("addReportPageSource")) {
			int opid = getDbmanager().getOpID("addReportPageSource");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", clientID+"");
		    logFieldset.setField("userID", userId + "");
		    logFieldset.setField("userhosts", client.getAddress().getHostName());
		    logFieldset.setField("serverHost", serverAddress.getHostName());		
		
				logId =	getDbmanager().addLog(logFieldset);
		}

		logDone(logId);
		return getDbmanager().addReportPageSource(userId, bean);
	}

	public void updateReportPageSource(long clientID, JReportPageSource bean)
	throws RemoteException, SQLException{
		int logId = -1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("updateReportPageSource")) {
			int opid = getDbmanager().getOpID("updateReportPageSource");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", clientID+"");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
		    logFieldset.setField("serverHost", serverAddress.getHostName());		
		
				logId =	getDbmanager().addLog(logFieldset);
		}

		getDbmanager().updateReportPageSource(userId, bean);
		logDone(logId);
	}

	public boolean deleteReportPageSource(long clientID, int id)
	throws RemoteException, SQLException{
		int logId = -1;		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		/*Log*/
		if (getDbmanager().isLog("deleteReportPageSource")) {
			int opid = getDbmanager().getOpID("deleteReportPageSources");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", id+"");
			logFieldset.setField("userID", userId + "");
			logFieldset.setField("userhosts", client.getAddress().getHostName());
	        logFieldset.setField("serverHost", serverAddress.getHostName());		
	
				logId =	getDbmanager().addLog(logFieldset);
		}

		logDone(logId);
		return getDbmanager().deleteReportPageSource(userId, id);
	}
	
	public boolean isReportPageSourceUsed(long clientID, int id)
	throws RemoteException, SQLException{		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs
			.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().isReportPageSourceUsed(userId, id);
	}

//*****************************************************
// All Reporting-specific stuff   ***************
//****************************************************
	public int addReportHeaderFooterMaster(long clientID,JReportHeaderFooterMaster bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReportHeaderFooterMaster")) 
		{
			int opid=getDbmanager().getOpID("addReportHeaderFooterMaster");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReportHeaderFooterMaster(userId,bean);
	}

	public void updateReportHeaderFooterMaster(long clientID,JReportHeaderFooterMaster bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportHeaderFooterMaster")) 
		{
			int opid=getDbmanager().getOpID("updateReportHeaderFooterMaster");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateReportHeaderFooterMaster(userId,bean);
		logDone(logId);
	}

	public boolean deleteReportHeaderFooterMaster(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportHeaderFooterMaster")) 
		{
			int opid=getDbmanager().getOpID("deleteReportHeaderFooterMaster");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportHeaderFooterMaster(userId,id);
	}

	public boolean isReportHeaderMasterUsed(long clientID, int id) throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId = client.getDbId();
		return getDbmanager().isReportHeaderMasterUsed(userId, id);
	}

	public boolean isReportFooterMasterUsed(long clientID, int id) throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().isReportFooterMasterUsed(userId,id);
	}

	public int addReportHeaderFooterDetail(long clientID,JReportHeaderFooterDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReportHeaderFooterDetail")) 
		{
			int opid=getDbmanager().getOpID("addReportHeaderFooterDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReportHeaderFooterDetail(userId,bean);
	}

	public void updateReportHeaderFooterDetail(long clientID,JReportHeaderFooterDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportHeaderFooterDetail")) 
		{
			int opid=getDbmanager().getOpID("updateReportHeaderFooterDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		getDbmanager().updateReportHeaderFooterDetail(userId,bean);
		logDone(logId);
	}

	public boolean deleteReportHeaderFooterDetail(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportHeaderFooterDetail")) 
		{
			int opid=getDbmanager().getOpID("deleteReportHeaderFooterDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportHeaderFooterDetail(userId,id);
	}

	public int addReport(long clientID,JReport bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReport")) 
		{
			int opid=getDbmanager().getOpID("addReport");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReport(userId,bean);
	}

	public void updateReport(long clientID,JReport bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReport")) 
		{
			int opid=getDbmanager().getOpID("updateReport");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}

		logDone(logId);
		getDbmanager().updateReport(userId,bean);
	}

	public boolean deleteReport(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReport")) 
		{
			int opid=getDbmanager().getOpID("deleteReport");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReport(userId,id);
	}

	public int addReportDetail(long clientID,JReportDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("addReportDetail")) 
		{
			int opid=getDbmanager().getOpID("addReportDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().addReportDetail(userId,bean);
	}

	public boolean updateReportDetail(long clientID,JReportDetail bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportDetail")) 
		{
			int opid=getDbmanager().getOpID("updateReportDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().updateReportDetail(userId,bean);
	}

	public boolean updateReportParams(long clientID,JRepProcParam bean) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("updateReportParams")) 
		{
			int opid=getDbmanager().getOpID("updateReportParams");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+clientID);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().updateReportParams(userId,bean);
	}

	public boolean deleteReportDetail(long clientID,int id) throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportDetail")) 
		{
			int opid=getDbmanager().getOpID("deleteReportDetail");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+id);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportDetail(userId,id);
	}

	public Hashtable getReports(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReports(userId);
	}

	public int getReportsCount(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsCount(userId);
	}

	public Hashtable getReportsFirstPage(long clientID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsFirstPage(userId,repName);
	}

	public Hashtable getReportsNextPage(long clientID,int lastID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsNextPage(userId,lastID,repName);
	}

	public Hashtable getReportsPrevPage(long clientID,int firstID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsPrevPage(userId,firstID,repName);
	}

	public Hashtable getReportsLastPage(long clientID,String repName) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getReportsLastPage(userId,repName);
	}

	public Hashtable getHeadersFooters(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getHeadersFooters(userId);
	}

	public Hashtable getStoredProcedures(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getStoredProcedures(userId);
	}

	public Hashtable getPageSources(long clientID) throws java.sql.SQLException, java.rmi.RemoteException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		return getDbmanager().getPageSources(userId);
	}

	public String saveReportProcText(long clientID,String procText,String procName) throws java.sql.SQLException, java.rmi.RemoteException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("saveReportProcText")) 
		{
			int opid=getDbmanager().getOpID("saveReportProcText");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",procName);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().saveReportProcText(userId,procText,procName);
	}

	public boolean deleteReportProcParams(long clientID,String procName) throws java.sql.SQLException, java.rmi.RemoteException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteReportProcParams")) 
		{
			int opid=getDbmanager().getOpID("deleteReportProcParams");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",procName);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteReportProcParams(userId,procName);

	}

	public boolean deleteProcedure(long clientID,String procName) throws java.sql.SQLException, java.rmi.RemoteException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();

		if(getDbmanager().isLog("deleteProcedure")) 
		{
			int opid=getDbmanager().getOpID("deleteProcedure");
			FieldSet logFieldset=new FieldSet();
			logFieldset.setField("opid",opid);
			logFieldset.setField("param",""+procName);
			logFieldset.setField("userID",""+userId);
			logFieldset.setField("userhosts",client.getAddress().getHostName());
			logFieldset.setField("serverHost",serverAddress.getHostName());
			logId=getDbmanager().addLog(logFieldset);
		}
		logDone(logId);
		return getDbmanager().deleteProcedure(userId,procName);

	}

	public Hashtable getAllUsers(long clientID)throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("getAllUsers");
		return getDbmanager().getAllUsers(userId);
	}

	public int addUser(long clientID,FieldSet item)throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("addUser");
		return getDbmanager().addUser(userId,item);
	}

	public void updateUser(long clientID,FieldSet item)throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("updateUser");
		getDbmanager().updateUser(userId,item);
	}
	
	public void setUserType(long clientId,int userId,int userType) throws SQLException, RemoteException
	{		
		if(!isAdmin(clientId)) throw new AccessDeniedException("setUserType");
		getDbmanager().setUserType(userId,userType);
	}

	public void setUserMode(long clientId,int userId,int userMode) throws SQLException, RemoteException
	{		
		if(!isAdmin(clientId)) throw new AccessDeniedException("setUserMode");
		getDbmanager().setUserMode(userId,userMode);
	}
	
	public void updateAdminDescriptor(int uid, FieldSet descriptor) throws SQLException
	{
		getDbmanager().updateAdminDescriptor(uid, descriptor);
	}
	
	public Hashtable getUsers_V4(long clientID) throws java.rmi.RemoteException, java.sql.SQLException{
		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("getUsers_V4");
		return getDbmanager().getUsers_V4(clientID);
	}
	
	public int addUser_V4(long clientID,FieldSet item)throws java.rmi.RemoteException, java.sql.SQLException{
		int logId=-1;

		AbstractClientRepresentation client=(AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
		int userId=client.getDbId();
		if(!client.isAdmin()) throw new com.zendano.security.AccessDeniedException("addUser_V4");
		return getDbmanager().addUser_V4(clientID,item);
	}

    public void updateUser_V4(long clientID, FieldSet item)throws RemoteException, SQLException 
    {
        int logId=-1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();

        if(!client.isAdmin())
            throw new AccessDeniedException("updateUser_V4");
        
        getDbmanager().updateUser_V4(clientID,item);
    }



    public Hashtable getDocumentTypes_V4(long clientID)throws RemoteException, SQLException 
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getDocumentTypes_V4(userId);
    }



    public int addLog(FieldSet item)throws SQLException, RemoteException 
    {
        return getDbmanager().addLog(item);
    }
    public boolean isLog(String opName)throws SQLException, RemoteException
    {
        return getDbmanager().isLog(opName);
    }

    public int getOpID(String opName)throws SQLException, RemoteException
    {
        return getDbmanager().getOpID(opName);
    }

    public int getLogPageCount()throws SQLException, RemoteException 
    {
        return getDbmanager().getLogPageCount();
    }

    public Hashtable getLog(FieldSet searchItem,String searchType)throws SQLException, RemoteException 
    {
        return getDbmanager().getLog(searchItem,searchType);
    }

    public void deleteLog(int id)throws RemoteException, SQLException 
    {
        getDbmanager().deleteLog(id);
    }

    public void initParamaters()throws RemoteException, SQLException 
    {
        getDbmanager().initParamaters();
    }


    public int updateParamaters(FieldSet item)throws SQLException, RemoteException 
    {
        return getDbmanager().updateParamaters(item);

    }

    public int restoreDefaultParamaters()throws SQLException, RemoteException 
    {
        return getDbmanager().restoreDefaultParamaters();

    }
    public int saveAsDefaultParamaters(FieldSet item)throws SQLException, RemoteException 
    {
        return getDbmanager().saveAsDefaultParamaters(item);

    }


    public Hashtable getParamaters(String paramaterType)throws SQLException, RemoteException 
    {
        return getDbmanager().getParamaters(paramaterType);
    }

    public Hashtable getFreeSpaceWithinDataFiles()throws SQLException, RemoteException
    {
        return getDbmanager().getFreeSpaceWithinDataFiles();
    }
    public Hashtable getTablespaceBeforItFull()throws SQLException, RemoteException
    {
        return getDbmanager().getTablespaceBeforItFull();
    }
    public Hashtable getEXTWARNING()throws SQLException, RemoteException
    {
        return getDbmanager().getEXTWARNING();
    }

    public Hashtable getExtError()throws SQLException, RemoteException
    {
        return getDbmanager().getExtError();
    }

    public Hashtable getHighWaterMark(FieldSet searchItem)throws SQLException, RemoteException
    {
        return getDbmanager().getHighWaterMark(searchItem);
    }
    public Hashtable getCheckingStorage()throws SQLException, RemoteException
    {
        return getDbmanager().getCheckingStorage();
    }
    public Hashtable getFreeSpaceWithinTableSpaces()throws SQLException, RemoteException
    {
        return getDbmanager().getFreeSpaceWithinTableSpaces();
    }

    public Hashtable getDBGrowthPerMonth()throws SQLException, RemoteException
    {
        return getDbmanager().getDBGrowthPerMonth();
    }

    public Hashtable getInvalidObjects()throws SQLException, RemoteException
    {
        return getDbmanager().getInvalidObjects();
    }


    public JReport getReport(long clientID,int repID)throws SQLException, RemoteException 
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();

        return getDbmanager().getReport(userId,repID);
    }

    public Hashtable getReportsWithSecurity(long clientID)throws SQLException, RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getReportsWithSecurity(userId);

    }


    public Hashtable getUnallocatedReports(long clientID)throws SQLException, RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getUnallocatedReports(userId);

    }

    public FieldSet getAllocatedReport(long clientID,int reportID)throws SQLException, RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientID));
        int userId = client.getDbId();
        return getDbmanager().getAllocatedReport(userId,reportID);
    }

    public int getSelfLevel(long clientId) throws SQLException,RemoteException
    {
       int res=0;
       AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
       res=getDbmanager().getUserLevel(client.getDbId());
       return res;
    }


    /**
     * Grants the role on every report in the comma-separated reportID list to the
     * comma-separated users and groups; an entry prefixed with '!' gets role 0.
     */
    public void addReportRoles(long clientID, String reportID,String users,String groups,int role)throws RemoteException, SQLException
    {
        int logId=-1;
        AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientID));

        int userId=client.getDbId();

        if(getDbmanager().isLog("addReportRoles"))
        {
            int opid=getDbmanager().getOpID("addReportRoles");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", reportID+"");
            logFieldset.setField("userID", userId+"");
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);

        }

        logDone(logId);
        
        String xuser[]=users.split(",");
        String xgroup[]=groups.split(",");
        String repIDs[]=reportID.split(",");
        for (int i = 0; i < xuser.length; i++)
        {
            if(xuser[i].startsWith("!"))
            {
                String userID=xuser[i].substring(1, xuser[i].length());
                for (int k = 0; k < repIDs.length; k++) {
                    int repID=Integer.parseInt(repIDs[k]);
                    getDbmanager().addReportUserRole(userId, repID, Integer.parseInt(userID), 0);
                }
            }
            else
            for (int k = 0; k < repIDs.length; k++) 
            {
                int repID=Integer.parseInt(repIDs[k]);
                getDbmanager().addReportUserRole(userId, repID, Integer.parseInt(xuser[i]), role);
            }
        }

        for (int i = 0; i < xgroup.length; i++)
        {
           if(xgroup[i].startsWith("!"))
           {
               String groupID=xgroup[i].substring(1,xgroup[i].length());
               for (int k = 0; k < repIDs.length; k++)
               {
                    int repID=Integer.parseInt(repIDs[k]);
                    getDbmanager().addReportGroupRole(userId, repID, Integer.parseInt(groupID), 0);
               }

           }
            else
           for (int k = 0; k < repIDs.length; k++)
           {
                int repID=Integer.parseInt(repIDs[k]);
                getDbmanager().addReportGroupRole(userId, repID, Integer.parseInt(xgroup[i]), role);
           }
        }

    }
    
    public String addChart(long clientId, FieldSet item, byte[] input)throws SQLException, RemoteException 
    {
        AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId=client.getDbId();
        if(!client.isAdmin())
            throw new AccessDeniedException("addChart");
        return getDbmanager().addChart(userId,item,input);
    }
    public Hashtable getCharts() throws SQLException,RemoteException
    {
        return getDbmanager().getCharts();
    }

    public FieldSet openChart(String chartName,Vector params)throws SQLException, RemoteException
    {
        
        return getDbmanager().openChart(chartName,params);
    }
    public void deleteChart(long clientId,String chartName) throws SQLException,RemoteException
    {
        AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
        int userId=client.getDbId();
        if(!client.isAdmin())
            throw new AccessDeniedException("deleteChart");
        getDbmanager().deleteChart(userId,chartName);
    }
    public int getUserType(int userId)throws SQLException, RemoteException
    {
        return getDbmanager().getUserType(userId);
    }


    public int getAdminRole(long clientId,int nodeId)throws SQLException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        int res = getDbmanager().getAdminRole(userId,nodeId);

        return res;
    }
  
    public int getIndexSecurity(long clientId,long indexId)throws SQLException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        int res = getDbmanager().getIndexSecurity(indexId,userId);

        return res;
    }

    /**
     * Sets the save method and path of a node.
     */
    public void setNodeProperty(long clientId,int nodeID,long saveMethod,String path) throws SQLException,RemoteException
    {
        int logID=-1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId=client.getDbId();

        if(getDbmanager().isLog("setNodeProperty"))
        {
            int opid=getDbmanager().getOpID("setNodeProperty");
            FieldSet logFieldset = new FieldSet();

            logFieldset.setField("opid", opid);
            logFieldset.setField("param", nodeID+","+saveMethod+","+path);
            logFieldset.setField("userID", userId+"");
            logFieldset.setField("userhosts",client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logID = getDbmanager().addLog(logFieldset);

        }

        getDbmanager().setNodeProperty(nodeID, saveMethod, path);
        logDone(logID);
    }

    public void saveBytesToFile(byte[] bytes,String filePath, String fileId)throws RemoteException, IOException
    {
         inFolders(filePath+"/"+fileId, savePath);
         File dir=new File(filePath);
          if(!dir.exists())
              dir.mkdirs();
          
          File file=new File(filePath+"/"+fileId);
          OutputStream outStream;
          if(file.exists())
              outStream = new FileOutputStream(file,true);
          else
              outStream = new FileOutputStream(file);


            synchronized(outStream)
            {
                    outStream.write(bytes);
            }
            outStream.close();

    }

    public void uploadChunk(String destination,String fileName,byte[] buff ) throws RemoteException, IOException
    {
        String sFileName=destination+"/"+fileName;
        
        com.zendano.utilities.Logger.log("uploadChunk "+sFileName);

        if(buff==null)
            return;
        inFolders(sFileName, savePath);


        File dir=new File(destination);
          if(!dir.exists())
              dir.mkdirs();

          File file=new File(sFileName);
          
          OutputStream outStream;
          if(file.exists())
              outStream = new FileOutputStream(file,true);
          else
              outStream = new FileOutputStream(file);



            synchronized(outStream)
            {
                outStream.write(buff);
            }
            outStream.flush();
            outStream.close();

            com.zendano.utilities.Logger.log("uploadChunk End");
    }
    

    private int getNodeLevel(int NodeID)throws SQLException
    {
        return getDbmanager().getNodeLevel(NodeID);
    }
    // level 0 -> type 1, level 1 -> type 2, deeper levels -> type 3
    private int getNodeType(int nodeLevel)
    {
        return (nodeLevel>=2)?3:nodeLevel==1?2:1;
    }
    
    private Hashtable<String, Boolean> getPagesVectorStatus(Vector<  inPage> pages)
    {
        try {
            if(pages.size() > 0) 
            {
                Hashtable<String, Boolean> status = new Hashtable<String, Boolean>();
                status.put("NEW_PAGE", new Boolean(false));
                status.put("PAGE_CHANGED", new Boolean(false));
                status.put("PAGE_ANNOTATETD", new Boolean(false));
                status.put("PAGE_REORDERD", new Boolean(false));
                status.put("PAGE_DELETED", new Boolean(false));

                Iterator pages_itr = pages.iterator();
                while (pages_itr.hasNext()) {
                    inPage page = (inPage) pages_itr.next();
                    if(!status.get("NEW_PAGE")) 
                        status.put("NEW_PAGE", new Boolean(page.isPageNew()));
                    if(!status.get("PAGE_CHANGED")) 
                        status.put("PAGE_CHANGED", new Boolean(page.isPageChanged()));
                    if(!status.get("PAGE_ANNOTATETD")) 
                        status.put("PAGE_ANNOTATETD", new Boolean(page.isPageAnnotated()));
                    if(!status.get("PAGE_REORDERD")) 
                        status.put("PAGE_REORDERD", new Boolean(page.isPageReordered()));
                    if(!status.get("PAGE_DELETED")) 
                        status.put("PAGE_DELETED", new Boolean(page.isPageDeleted()));
                }
                return status;
            }
        } catch (Exception e) {
        }
            return null;
    }
    
    private boolean isAdminUser(int userID){
        try {
            return getDbmanager().isAdminUser(userID);
        } catch (Exception e) {
        }
        return false;
    }
    
    public boolean isAdmin(long clientId)throws RemoteException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        return client.isAdmin();
    }

    public Vector getNodedeletedDocuments(long clientId ,int parentID)throws RemoteException, SQLException {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin())
            throw new AccessDeniedException("getNodedeletedDocuments");

        int userId=client.getDbId();
        try
        {
            return getDbmanager().getNodedeletedDocuments(userId,parentID);
        }
        catch(SQLException e)
        {
            throw e;
        }
    }

    public Vector getLibraries(long clientId)throws SQLException, IOException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
       if(!client.isAdmin())
            throw new AccessDeniedException("getLibraries");

        try
        {
            return getDbmanager().getLibraries();
        }
        catch (SQLException ex)
        {
            throw ex;
        }
    }

    public void updateNodePath(long clientId,int nodeId ,String path)throws SQLException
    {
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin())
            throw new AccessDeniedException("UpadateNodePath");
        getDbmanager().updateNodePath(nodeId, path);
    }

    private long getUserID(String UserName)throws SQLException, RemoteException
    {
        int res = getDbmanager().getUserId(UserName);
        return res;
    }

    public ACL getACL(long clientId,Principle p,DndObject o)throws RemoteException,SQLException
    {
         return getDbmanager().getACL(p, o);
    }

    private boolean hasPermission(int perm)
    {
        if(perm==1)
            return true;
        return false;
    }

    private int hasPermission(ACL acl,int privid)
    {
        try
        {
            return acl.getPermission(privid);
        }
        catch(NullPointerException ex)
        {
            return 0;
        }
        
    }

    private ACL getNodeACL(int userId,long nodeId)throws SQLException 
    {
        return getACL(userId,1, nodeId,1);

    }
    private ACL getDocACL(int userId,long docId)throws SQLException 
    {
        return getACL(userId,1,docId,2);
    }

    private int getDocumentPermission(long docId,int userId,int privid)
    {
        try {
            return getDbmanager().getObjectPermission(docId,2, userId,1, privid);
        } catch (SQLException e) {
            return 0;
        }

    }

    private int getNodePermission(long nodeId,int userId,int privid)
    {
        try {
            return getDbmanager().getObjectPermission(nodeId,1, userId,1, privid);
        } catch (SQLException e) {
            return 0;
        }

    }
    private int getObjectPermission(long objid,int objtype,int princid,int princtype,int privid)
    {
        try {
            
            return getDbmanager().getObjectPermission(objid, objtype, princid, princtype, privid);
        } catch (SQLException e) {
            return 0;
        }

    }

   private int getPrinciplePermission(int princid,int princtype,int privid)
    {
        try {

            return getDbmanager().getPrinciplePermission(princid, princtype, privid);
        } catch (Exception e) {
            return 0;
        }

    }

    private ACL getACL(int princid,int princtype)throws SQLException 
    {
        return getDbmanager().getACL(new Principle(princid,princtype), null);
    }

    private ACL getACL(int princid,int princtype,long objid,int objtype)throws SQLException
    {
        return getDbmanager().getACL(new Principle(princid,princtype), new DndObject(objid,objtype));
    }

    public Hashtable<Integer,Integer> getPrinciplePermissions(long clientId,Principle p,DndObject o)throws RemoteException, SQLException
    {
        return getDbmanager().getPrinciplePermissions(p, o);
    }
    public void setACL(long clientId, ACL acl,DndObject o) throws RemoteException, SQLException
    {

        try
        {

            AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
            int userId = client.getDbId();

            // non-admins need privilege 11 on the object, or on the principal when no object is given
            if(!client.isAdmin())
            {

                Principle p=acl.getPrinciple();
                
                if(o!=null)
                {
                    int perm=getObjectPermission(o.getObjectid(), o.getObjecttype(), userId, 1, 11);
                    if(!hasPermission(perm))
                        throw new AccessDeniedException("setACL");
                }
                else
                {
                    int perm=getPrinciplePermission(p.getObjectId(), p.getObjecttype(), 11);
                    if(!hasPermission(perm))
                        throw new AccessDeniedException("setACL");
                }
            }

            getDbmanager().setACL(acl,o);
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    public Vector<Privilage> getPrivilages(long clientId) throws RemoteException,SQLException
    {
        return getDbmanager().getPrivilages();

    }
    
    public int remoteRespondCreateStorage(long destdocumentID,int pageCount,String fileId,int userId)throws SQLException, RemoteException {
      return remoteRespondCreateStorage((int) destdocumentID, pageCount, fileId, userId);
    }

    public boolean pingServer() throws RemoteException {
        return true;
    }

    public Vector getUserActivity(int userId, String dateFrom, String dateTo) throws SQLException,RemoteException
    {
        return getDbmanager().getUserActivity(userId, dateFrom, dateTo);
    }
    
    public Vector getDocumentHistory(String sDocName,String dateFrom, String dateTo) throws SQLException,RemoteException
    {
        return getDbmanager().getDocumentHistory(sDocName, dateFrom, dateTo);
    }
    
    public Vector getUserProductivity(int userId,String dateFrom, String dateTo) throws SQLException,RemoteException
    {
        return getDbmanager().getUserProductivity(userId, dateFrom, dateTo);
    }

    public void audit(int opId,long clientId,long docId,String params) throws SQLException,RemoteException
    {
        com.zendano.utilities.Logger.log("audit");
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        getDbmanager().audit(opId, docId, clientId, client.getAddress().getHostName(),serverAddress.getHostName(),params,userId);
    }
}
