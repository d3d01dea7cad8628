package com.zendano.server;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.UserInfo;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import security.fileEncryptor;

public class Server
	extends UnicastRemoteObject
	implements ServerInterface, WorkFlowEngine, WorkFlow2Engine,RemoteServerInterface {   

	private static String dBUrl;


	private static String driver;

	private static String password;

	private static int DBPort;

	private static String dBUserName;

	private static Hashtable clientsIDs = new Hashtable();
	
	private static String DBName = "";

	private static String propertiesFileName = "properties.properties";



	private static String domainName;

	static String hostName = "";

	private static InetAddress serverAddress;

	static int rmiPort = 0;

	private static Properties properties;

	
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

}
