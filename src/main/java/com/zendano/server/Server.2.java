package com.zendano.server;

import com.zendano.comm.server.DLic;
import com.zendano.inclient.ClientArgument;
import com.zendano.inclient.RemoteClientInterface;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.SeatsExceededException;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.WorkFlow;
import com.zendano.security.AccessDeniedException;
import com.zendano.security.ManyFailedLoginsException;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.utilities.DateTime;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;

public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {

    private static final Logger fLogger = Logger.getLogger(Server.class.getPackage().getName());
    private static int seats = -1;

    private NotifyAdapter notifyAdapter = new NotifyAdapter();

    private static Hashtable workFlows = new Hashtable<>();
    private static boolean allowNotifying = true;
    private static int wfType = 0;
    private static InetAddress serverAddress;
    private static Properties openedDocs;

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

    
    public static int authintication = 1;
    private static int ChunkSize;

    private void checkAuthentication(String userName, String password, String domainName, InetAddress clientAddress) throws UnAuthenticatedUserException, SQLException, RemoteException {
        if (authintication == 2) {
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
        } else if (authintication == 3) {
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
        } else if (authintication == 1) {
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

    private static Hashtable clientsIDs = new Hashtable();
    private static int loggedNormalClients = 0;
    private static int loggedAdminClients = 0;
    private static int loggedThinClients = 0;
    private static int loggedWebAdminClients = 0;

    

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
            getDbmanager().addLog(logFieldset);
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
    
   
}
