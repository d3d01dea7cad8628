package com.zendano.server;
import com.zendano.dbactions.DBManager;
import com.zendano.inclient.ClientArgument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inSearchCriteria;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Server extends UnicastRemoteObject implements ServerInterface ,WorkFlowEngine,WorkFlow2Engine,RemoteServerInterface {
	public static int kind = 1;

	private static Registry registry;
	private static String dBUrl;
	private static String driver;
	
	private static String password;
	private static DBManager dbmanager;
	private static int port;
	private static String DBServer;
	private static int DBPort;
	private static boolean ran = false;
	private static String dBUserName;
	private static int ChunkSize;
	private long timeOut=10000;
	private static Hashtable clientsIDs = new Hashtable();
	private static String DBName = "";
	private static boolean saveToDb=true;
	private static String savePath;
	private static InetAddress serverAddress;

	private static boolean dbIsReady = false;
	private static boolean dbWasReady = false;

	/**
	 * @param clientId
	 * @param docType
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public int createDocType(long clientId, inDocumentType docType)
			throws SQLException, RemoteException {
		int res=0;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

		
		res= getDbmanager().createDocType(docType);
		return res;
	}

	/**
	 * @param clientId
	 * @param docTypeName
	 * @param ttl
	 * @param ttlAction
	 * @param maskId
	 * @param folderId
	 * @param prefix
	 * @param infix
	 * @param postfix
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public int createDocType(long clientId, String docTypeName, String ttl, int ttlAction, int maskId, int folderId, String prefix, String infix, String postfix)
	throws SQLException, RemoteException {
		int res=0;
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

		res= getDbmanager().createDocType(docTypeName,ttl,ttlAction,maskId,folderId,prefix,infix,postfix);
		
		return res;
	}

	/**
	 * @param clientId
	 * @param docTypeID
	 * @param indexName
	 * @param indexType
	 * @param defaultValue
	 * @param unique
	 * @param nullable
	 * @param constraints
	 * @param order
	 * @param dtUsed
	 * @param parentId
	 * @param isSearchable
	 * @param isRange
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public long addDocTypeIndex(long clientId, int docTypeID,
			String indexName,int indexType, String defaultValue, 
			boolean unique, boolean nullable, String constraints, int order, int dtUsed, int parentId, int isSearchable, int isRange) throws SQLException, RemoteException {
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

		long id= getDbmanager().addDocTypeIndex(docTypeID,indexName,indexType,defaultValue,unique,nullable,constraints,order,dtUsed,parentId,isSearchable,isRange);
		return id;
	}
	/**
	 * @param clientId
	 * @param docTypeId
	 * @param isAdminTool
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocTypeIndices(long clientId, int docTypeId, boolean isAdminTool) throws SQLException, RemoteException{
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();


		Vector res= getDbmanager().getDocTypeIndices2(docTypeId,userId,isAdminTool);
		
		return res;
	}
	/**
	 * @param clientId
	 * @param documentID
	 * @param versionID
	 * @param docType
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocumentIndicesValues(long clientId, long documentID, long versionID, int docType) throws SQLException,RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("getDocumentIndicesValues");			
			}
		}

		Vector res= getDbmanager().getDocumentIndicesValues2(documentID,versionID,docType,client.getAddress().getHostName(),serverAddress.getHostName(),userId,new StringBuilder( String.valueOf(documentID)).toString());
				
		return res;
		
	}

	/**
	 * @param clientId
	 * @param documentID
	 * @param indexID
	 * @param indexValue
	 * @throws RemoteException
	 * @throws SQLException
	 */
	public void updateDocumentIndexValue(long clientId, long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		
		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,2);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("updateDocumentIndexValue");			
			}
		}
		getDbmanager().updateDocumentIndexValue(documentID,indexID,indexValue);		
		
	}

	/**
	 * @param clientId
	 * @param docTypeID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean deleteDocType(long clientId, int docTypeID) throws SQLException, RemoteException{
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("deleteDocType");			
		}
		
		boolean res=getDbmanager().deleteDocType(docTypeID);
		
		return res;
		
	}
	/**
	 * @param clientId
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocumentTypes(long clientId) throws SQLException, RemoteException{
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		Vector res=null;

		res= getDbmanager().getDocumentTypes2(userId);
		
		logDone(logId);
		return res;
	}

	/**
	 * @param clientId
	 * @param log
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public Vector getDocumentTypes(long clientId, boolean log) throws SQLException, RemoteException{
		Vector v=null;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		Vector res=null;


		if (!(client.isAdmin())){
			throw new AccessDeniedException("getDocumentTypes");			
		}

		res= getDbmanager().getDocumentTypes2(userId);
		return res;
	}
	/**
	 * @param clientId
	 * @param docTypeID
	 * @param indexID
	 * @param dtUsed
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public void deleteDocumentTypeIndex(long clientId, int docTypeID, long indexID, int dtUsed) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("deleteDocumentTypeIndex");			
		}
		getDbmanager().deleteDocumentTypeIndex(docTypeID,indexID,dtUsed);		
	}
	


	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setReadOnly(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		
		getDbmanager().setReadOnly(documentID);
		res=true;
		return res;
	}

	
	
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setUnReachable(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		getDbmanager().setUnReachable(documentID);
		res=true;
		return res;
	}

	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setNormal(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		getDbmanager().setNormal(documentID);
		res=true;
		return res;
	}
	

	/**
	 * @param clientId
	 * @param documentID
	 * @param status
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean setStatus(long clientId, long documentID, int status) throws SQLException, RemoteException{
		boolean res=false;
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		res= getDbmanager().setStatus(documentID,status);
		logDone(logId);
		return res;
	}

	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean isReadOnly(long clientId, long documentID) throws SQLException, RemoteException{
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("isReadOnly");			
			}
		}
		boolean res=getDbmanager().isReadOnly(documentID);
		
		return res;
	}
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean isUnReachable(long clientId, long documentID) throws SQLException, RemoteException{
		boolean res=false;
		int logId=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		
		res=getDbmanager().isUnReachable(documentID);
		logDone(logId);
		return res;
	}
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public boolean isNormal(long clientId, long documentID) throws SQLException, RemoteException{
			int logID=-1;
			
			AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
			int userId=client.getDbId();

			if (!(client.isAdmin())){
				int perm=getDocumentPermission(documentID,userId,1);
				if (hasPermission(perm)){
				}else{
					throw new AccessDeniedException("isNormal");			
				}
			}
			boolean res= getDbmanager().isNormal(documentID);
			logDone(logID);
			return res;
	}
	
	/**
	 * @param clientId
	 * @param documentID
	 * @return
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public int getStatus(long clientId, long documentID) throws SQLException, RemoteException{
		int res=0;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("isReadOnly");			
			}
		}
		res= getDbmanager().getStatus(documentID);
		return res;

	}
	
	
	/**
	 * @param clientId
	 * @param data
	 * @param offset
	 * @param storageId
	 * @throws IOException
	 * @throws RemoteException
	 * @throws SQLException
	 */
	public void add(long clientId, long storageId, long offset, byte[] data) throws IOException,RemoteException,SQLException{
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		if (!client.connected){
			throw new AccessDeniedException("add");
		}
		getDbmanager().uploadChunk(storageId,offset,data);		
	}
	
	/**
	 * @param id
	 * @throws RemoteException
	 */
	public void sayMe(long id)throws RemoteException{
		System.out.println(".");
	}
	
	/**
	 * @param clientId
	 * @param docID
	 * @throws SQLException
	 * @throws RemoteException
	 */
	public void undelete(long clientId, long docID)throws SQLException, RemoteException{
		int logID=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		
		getDbmanager().undelete(docID);
	}
	/**
	 * @param clientId
	 * @return
	 * @throws RemoteException
	 * @throws SQLException
	 */
	public Vector getDeletedDocuments(long clientId)throws RemoteException, SQLException{
		Vector res;
		int logID=-1;
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();
		
		res=getDbmanager().getDeletedDocuments2(userId);
		logDone(logID);
		return res;
	}

	public Blob testBlob(long id)throws RemoteException, SQLException{
		return null;
	}

	public int getChunkSize() {
		return ChunkSize;
	}

	public void setChunkSize(int ChunkSize) {
		Server.ChunkSize = ChunkSize;
	}

	
	
	public Hashtable getClientsIDs() throws Exception {
		Hashtable ht= new Hashtable();
		Enumeration en= clientsIDs.elements();
		
		while(en.hasMoreElements()){
			AbstractClientRepresentation client= (AbstractClientRepresentation) en.nextElement();
			ClientArgument cr=client.getArgument();
			ht.put(new Long(cr.getId()),cr);

		}
		return ht;
	}

	public void setClientsIDs(Hashtable clientsIDs) {
		Server.clientsIDs = clientsIDs;
	}

	public int getDBPort() throws RemoteException {
		return DBPort;
	}
	
	public static void setDBPort(int DBPort) {
		Server.DBPort = DBPort;
	}

	public String getDBServer() {
		return DBServer;
	}
	public String getDBUserName() throws RemoteException {
		return dBUserName;
	}

	public void setDBUserName(String DBUserName) {
		dBUserName = DBUserName;
	}

	public static void setDBServer(String DBServer) {
		Server.DBServer = DBServer;
	}
	/**
	 * Returns the port.
	 * @return int
	 */
	public static int getPort() {
		return port;
	}

	/**
	 * Sets the port.
	 * @param port The port to set
	 */
	public void setPort(int port) {
		Server.port = port;
	}

	public long getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	public static Registry getRegistry() {
		return registry;
	}

	public static void setRegistry(Registry registry) {
		Server.registry = registry;
	}

	public void deleteNode(long clientId, int nodeID, int nodeParent) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();


		if (!(client.isAdmin())){
			int perm=getNodePermission(nodeID,userId,3);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("deleteNode");			
			}
			
		}
		
		getDbmanager().deleteNode(nodeID,nodeParent);
	}

	public void movenode(long clientId, int nodeID, int newParent) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getNodePermission(nodeID,userId,9);
			if (hasPermission(perm)){
				
			}else{
				throw new AccessDeniedException("movenode");			
			}
			
			int nodelevel=getNodeLevel(nodeID);
			int targetLevel=getNodeLevel(newParent);
			
			int targetType= getNodeType(targetLevel);
			int nodeType= getNodeType(nodelevel);
			
			System.out.println("Node Type :"+nodeType);
			System.out.println("Node Level: "+nodelevel);
			System.out.println("Target Type :"+targetType);
			System.out.println("Target Level: "+targetLevel);
			
			// only certain node types may be placed under a given target type
			switch (targetType) {
				case 1:
					if (nodeType!=1	){
						throw new AccessDeniedException("movenode");			
					}
					break;
				case 2:
					if (nodeType!=3){
						throw new AccessDeniedException("movenode");			
					}
					break;
				case 3:
					if (nodeType!=3){
						throw new AccessDeniedException("movenode");			
					}
					break;
				default:
					
			}
		}
					
		getDbmanager().movenode(nodeID,newParent);
	}

	public void renameNode(long clientId, int nodeID, String newName) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getNodePermission(nodeID,userId,2);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("renameNode");			
			}
		}
		getDbmanager().renameNode(nodeID,newName);
	}

	public void copyNode(long clientId, inNode node, int to) throws SQLException, RemoteException {
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getNodePermission(node.getId(),userId,9);
			if (hasPermission(perm)){			
			}else{
				throw new AccessDeniedException("copyNode");			
			}
			int nodelevel=getNodeLevel(node.getID());
			int targetLevel=getNodeLevel(to);
			
			int targetType= getNodeType(targetLevel);
			int nodeType= getNodeType(nodelevel);

			switch (targetType) {
			case 1:
				if (nodeType!=1	){
					throw new AccessDeniedException("copyNode");			
				}
				break;
			case 2:
				if (nodeType!=3){
					throw new AccessDeniedException("copyNode");			
				}
				break;
			case 3:
				if (nodeType!=3){
					throw new AccessDeniedException("copyNode");			
				}
				break;
			default:
				
			}

		}
		getDbmanager().copyNode(node,to);
		
	}

	public void setLog(String fileName)  throws RemoteException{
		this.setLog(fileName);
	}
	public byte[] getLogContents()  throws RemoteException,IOException{
		return this.getLogContents();
	}
	
	public void renameDocType(long clientId, inDocumentType docType) throws SQLException, RemoteException {
		
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("renameDocType");			
		}
		getDbmanager().renameDocType(docType);
	}
	
	
	public Vector getIndicesTypes(long clientId) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("getIndicesTypes");			
		}

		Vector res=null;
		
			
			res= getDbmanager().getIndicesTypes2();
		
		return res;
	}

	
	public Vector getIndicesTypes(long clientId, boolean log) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int privid=client.getDbId();


		if (!(client.isAdmin())){
			throw new AccessDeniedException("getIndicesTypes");			
		}

		Vector res=null;
		
		res= getDbmanager().getIndicesTypes2();
		
		return res;
	}

	public inDocumentType getDocumentDocType(long clientId, long docID) throws SQLException, RemoteException{
		AbstractClientRepresentation client = (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		
		if (!(client.isAdmin())){
			int perm=getDocumentPermission(docID,client.getDbId(),1);
			if (hasPermission(perm)){
			}else{
				throw new AccessDeniedException("getDocumentDocType");			
			}
		}
		inDocumentType res= new inDocumentType();
		
		
		res= dbmanager.getDocumentDocType(docID);
		return res;
	}

	private static void checkDongleIfPlugged() {
	}  

	private static int delay =1 ;
	// checks the dongle only every few calls, after a randomized countdown
	private static void chkDongle(){
		if (delay<=0){
			checkDongleIfPlugged();
			delay = (int)((Math.random()*20)/2)+5;
		}else{
			delay--;
		}
	}
		
	
	/* runs the periodic checks, then tests that the db server is reachable
	 * 
	 */
	private static boolean pingDB(boolean check){
		if (check){
			chkDongle();
		}
		chkNewReadyOcr();
		chkDeleteFiles();
		updateServerDocs();
		int retries=0;
		try{
			
			while(retries<10){
				try{
					Socket s = new Socket(DBServer,DBPort);
					s.close();
					s=null;
				}catch(Exception ex){
					System.out.println("PingDB Failed Retry...");
					retries++;
					
					Thread.currentThread().sleep(100);
					continue;
				}
				break;
            }
			if (retries==10)
            {
                Socket s = new Socket(DBServer, DBPort);
                s.close();
                s = null;           
				
            }
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		
		
		return true;				
	}
	
	/*
	 * Creates a new Manager
	 */
	public static void reconnect() throws SQLException,IOException{
		if (kind == 1) {
			dbmanager = DBManager.getManager(dBUrl, driver, dBUserName, password, 200, 1000, 0, false, false);
		} else {
			
			dbmanager = DBManager.getManager(dBUrl, driver, dBUserName, password, 20, 50, 0, false, false);
		}
		dbWasReady=dbIsReady;
		dbIsReady = true;
		getDbmanager().initDB(DBName);
	}
	
	

	/**
	 * Sets the dbUrl.
	 * @param DBUrl The dbUrl to set
	 */
	public void setDBUrl(String DBUrl) {
		dBUrl = DBUrl;
	}

	/**
	 * Returns the driver.
	 * @return String
	 */
	public String getDrivers() {
		return driver;
	}

	/**
	 * Sets the driver.
	 * @param Drivers The driver to set
	 */
	public void setDrivers(String Drivers){
		driver= Drivers;
		
	}

	/**
	 * Returns the dbmanager.
	 * @return DBManager
	 */
	public static DBManager getDbmanager() throws SQLException{
		
		if (ran){
			
			
			if (dbmanager==null){
				if (pingDB(true)){
						try {
							reconnect();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
						return dbmanager;
				}else{
				throw new SQLException(" Database unreachable, Couldn't connect to db server ("+DBServer+":"+DBPort);
				}
			}else{
				
				return dbmanager;
			}				
		}else{
			throw new NullPointerException("Server is off");
		}		
	}

	/**
	 * Returns the saveToDb.
	 * @return boolean
	 */
	public boolean isSaveToDb() {
		return saveToDb;
	}

	/**
	 * Returns the savePath.
	 * @return String
	 */
	public String getSavePath() {
		return savePath;
	}

	/**
	 * Sets the dbmanager.
	 * @param dbmanager The dbmanager to set
	 */
	public static void setDbmanager(DBManager dbmanager) {
		Server.dbmanager = dbmanager;
	}

	/**
	 * Returns true if connection to database exists.
	 * 
	 * 
	 * */
	public static boolean dbON(){
		if (dbmanager!=null){
			return true;
		}else{
			return false;
		}
	}
	

	/**
	 * Returns the dbUrl.
	 * 
	 * @return String
	 */
	public String getDBUrl() throws RemoteException {
		return dBUrl;
	}
	
	public boolean hasStorage(long clientId,long documentID)throws SQLException, RemoteException{
		boolean res=false;
		int logID=-1;
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		int userId=client.getDbId();

		if (!(client.isAdmin())){
			int perm=getDocumentPermission(documentID,userId,1);
			if (hasPermission(perm)){
			}else{				
				throw new AccessDeniedException("hasStorage");			
			}
		}
		res=dbmanager.hasStorage(documentID);
		logDone(logID);
		return res;
	}

	public String createSearch(long clientId,int pageNumber)throws SQLException, RemoteException,IOException{
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		String searchTableName="S_"+clientId;
		client.setSearchTableName(searchTableName);
		getDbmanager().createSearch(client.getSearchTableName()+"_"+pageNumber);
		return searchTableName;

	}
	public void searchwithinhitlist(long clientId,inSearchCriteria sc,int pageNumber)throws SQLException, RemoteException,IOException{
		AbstractClientRepresentation client= (AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
		
		getDbmanager().searchwithinhitlist(sc,client.getSearchTableName()+"_"+pageNumber);
		
	}


}
