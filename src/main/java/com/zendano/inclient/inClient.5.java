package com.zendano.inclient;

import com.zendano.comm.media.Modem;
import com.zendano.inclient.util.RemoteUtil;
import com.zendano.incommon.ExternalConnection;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.inNode;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.server.ServerInterface;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

@SuppressWarnings("unchecked")
public class inClient implements WorkFlowUser, WorkFlow2User {

	private long sessionID = -1;
	protected ServerInterface server;
	private Vector vecWorkFlowsOrders = new Vector();
	private Vector vecPendingTasks = new Vector();

	ExternalConnection externalConnection;

	private Modem modem;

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
		Properties settingCom = new Properties();
		try {
			settingCom.load(new FileInputStream("com.properties"));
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
}
