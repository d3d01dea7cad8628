package com.zendano.server;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.ocr.ArabicOCR;
import com.zendano.ocr.OCRNotifier;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import security.StringEncryptor;

public class Server extends UnicastRemoteObject implements ServerInterface,
WorkFlowEngine,
WorkFlow2Engine,
RemoteServerInterface {
	public static  String AUTHENTICATION_PASS =null;
	private static Hashtable clientsIDs = new Hashtable();
	private static int wfType=0;
	private static Properties trashStorage;
	private static String trashStorageFileName = "storage.dat";
	private static int authenticationType = 0;
	private static String domainName=null;
	static String hostName = "";
	private static InetAddress serverAddress;
	static int rmiPort = 0;
	private static String ocrPath;
	private static String ocrResPath;
	private static boolean ocrActive = false;
	private static OCRClientRepresentation oCRClientRepresentation;
	private static Properties openedDocs;
	private static long serverId=0;
	private static boolean singleOpenDoc = false;
	
	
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
		s = ArabicOCR.readArOCR(fileName);
		trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
		try {
			trashStorage.store(new FileOutputStream(
					trashStorageFileName),
					"Very critical file do not edit it!");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}
	public String getOcrPath() {
		return ocrPath;
	}
	private void orderArabicOCR(long clientId, String fileName) {
		oCRClientRepresentation.orderArabicOCR(clientId, fileName);
	}
	public void getOCR2(long clientId, String fileName) throws SQLException, RemoteException {
		orderArabicOCR(clientId, fileName);
		trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
		try {
			trashStorage.store(new FileOutputStream(
					trashStorageFileName),
					"Very critical file do not edit it!");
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
						trashStorage.store(new FileOutputStream(
								trashStorageFileName),
								"Very critical file do not edit it!");
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			if (fileName != null && !fileName.equals("")) {
				trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
				try {
					trashStorage.store(new FileOutputStream(trashStorageFileName),
							"Very critical file do not edit it!");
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
						trashStorage.store(new FileOutputStream(
								trashStorageFileName),
								"Very critical file do not edit it!");
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			if (fileName != null && !fileName.equals("")) {
				trashStorage.setProperty(System.currentTimeMillis() + "", fileName);
				try {
					trashStorage.store(new FileOutputStream(trashStorageFileName),
							"Very critical file do not edit it!");
				} catch (Exception ex1) {
					ex1.printStackTrace();
				}
			}
		}
	}
	public  void saveStringToFile(String dataStr, String filePath, String fileId) throws RemoteException, IOException {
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
		FileInputStream in = null;
		byte[] bytes;
		try {
			in = new FileInputStream(filePath);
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
}
