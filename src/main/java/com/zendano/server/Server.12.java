package com.zendano.server;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.UserInfo;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import security.StringEncryptor;

public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {

	private static boolean workFlowsRefreshed = true;
	public static String AUTHENTICATION_PASS;

	private static Hashtable clientsIDs = new Hashtable();
	private static boolean allowNotifying = true;

	private static String domainName;
	static String hostName = "";
	private static InetAddress serverAddress;

	static int rmiPort = 0;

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

}
