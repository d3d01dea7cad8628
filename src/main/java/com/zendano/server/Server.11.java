package com.zendano.server;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inPage;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {

	private static Hashtable clientsIDs = new Hashtable();

	private static String savePath;

	private static boolean allowNotifying = true;

	private static int wfType = 0;

	private static String domainName;

	static String hostName = "";

	private static InetAddress serverAddress;

	static int rmiPort = 0;

	RemoteServerInterface remoteServer;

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
			String paramsStr = sp.substring(parenthisIndex+1);
			String params[] = paramsStr.split(",");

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
}
