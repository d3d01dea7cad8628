package com.zendano.server;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inPage;
import com.zendano.security.AccessDeniedException;
import com.zendano.security.FaildAddressLoginInfo;
import com.zendano.security.FaildUserLoginInfo;
import com.zendano.security.ManyFailedLoginsException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import javax.naming.NamingException;

public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, WorkFlow2Engine , RemoteServerInterface {

	private static Hashtable clientsIDs = new Hashtable();
	private static String DBName = "";
	private static String ALL_MACHINES = "<ALL MACHINES>";
	private static InetAddress serverAddress;

	/** Groups */
	private static String[] groups;

	/** Users */
	private static String[] users;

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
		Integer isCompressed = new Integer(0);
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
		if (getDbmanager().isLog("setUserActivated")) {
			int opid = getDbmanager().getOpID("setUserActivated");
			FieldSet logFieldset = new FieldSet();
			logFieldset.setField("opid", opid);
			logFieldset.setField("param", "" + userId + "," + activated);
			logFieldset.setField("userID", "" + userId);
			logFieldset.setField("userhosts", client.getAddress().getHostName());
			logFieldset.setField("serverHost", serverAddress.getHostName());

		}
		getDbmanager().setUserActivated(userId, activated);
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

	private static boolean dbIsReady = false;
	private static boolean dbWasReady = false;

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
		InetAddress[] inetAddresses = InetAddress.getAllByName(clientName);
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

	private static Properties properties;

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

}
