package com.zendano.server;

import com.zendano.comm.server.DLic;
import com.zendano.dbactions.DBManager;
import com.zendano.inclient.inClient;
import com.zendano.incommon.WorkFlow;
import com.zendano.incommon.inDocument;
import com.zendano.licence.LicenceFileReader;
import com.zendano.security.AccessDeniedException;
import com.zendano.security.LDAPSecurityManager;
import com.zendano.security.WindowsSecurityManager;
import com.zendano.utilities.IOFile;
import com.zendano.utilities.StringUtilities;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;

import de.calratix.Matrix;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.swing.JOptionPane;

public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {

	private static final Logger fLogger = Logger.getLogger(Server.class.getPackage().getName());
	public static int kind = 1;
	private static Registry registry;
	private static String dBUrl;
	private static String driver;
	private static Properties logProperties = new Properties();
	private static boolean workFlowsRefreshed = true;
	public static String AUTHENTICATION_PASS = null;
	private static String password = null;
	private static DBManager dbmanager;
	private static com.zendano.security.SecurityManager securityManager;
	private static int DBPort;
	private static boolean ran = false;
	private static String dBUserName;
	private static int ChunkSize;
	private static Hashtable clientsIDs = new Hashtable();
	private static String DBName = "";
	private static String adminName;
	private static boolean saveToDb = true;
	private static String savePath;
	private static String propertiesFileName = "properties.properties";
	private static String system = "windows";
	private static Hashtable workFlows = new Hashtable();
	private static String logPropertiesFileName = "LogProperties.properties";
	private static int wfType = 0;
	private static int authenticationType;
	private static String domainName;
	private static String[] users;
	private static String DBServer;
	private static boolean dbIsReady = false;
	private static boolean dbWasReady = false;
	private static Properties properties;
	private static long serverId;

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
	private static InetAddress serverAddress;

	private static void tellRunningServer() {
		System.out.println("Running a Server for " + domainName + ":" + hostName + ":" + rmiPort + "@" + dBUserName);
	}

	static int rmiPort = 0;
	private static Hashtable ht;
	static Server server;
	private static boolean singleOpenDoc;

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

}
