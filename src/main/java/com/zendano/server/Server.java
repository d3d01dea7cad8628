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
    public static String AUTHENTICATION_PASS;
    private static String password;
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
    private static int authenticationType;
    private static int connectPeriod = 300000;
    private static String ALL_MACHINES = "<ALL MACHINES>";

    private static void fillTrashStorage() {
        trashStorage = new Properties();
        try {
            trashStorage.load(new FileInputStream(trashStorageFileName));
        } catch (FileNotFoundException ex) {
            File f = new File(trashStorageFileName);
            try {
                f.createNewFile();
                trashStorage.store(new FileOutputStream(trashStorageFileName), "Very critical file do not edit it!");
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (SecurityException ex) {
            ex.printStackTrace();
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
                        trashStorage.store(new FileOutputStream(trashStorageFileName),
                                "Very critical file do not edit it!");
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
        com.zendano.utilities.Logger.log("SetDocumentPages call db::setDocumentPages");
        getDbmanager().setDocumentPages(docId, saveToDB, clientId,
                client.getName(), V, getSavePath(), savePath,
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
    private static String domainName;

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
}
