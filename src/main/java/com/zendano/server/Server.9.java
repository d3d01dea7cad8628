package com.zendano.server;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.UserInfo;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class Server extends UnicastRemoteObject implements ServerInterface,
		WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {

	private static boolean workFlowsRefreshed = true;
	private static Hashtable clientsIDs = new Hashtable();
	private static boolean allowNotifying = true;
	private static int wfType = 0;
	private static String domainName;
	static String hostName = "";
	private static InetAddress serverAddress;

	static int rmiPort = 0;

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
		int userId = wFGetPrevUserId(taskId);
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
}
