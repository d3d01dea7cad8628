/*
 * Declares the single Java RMI contract through which a client drives the document server: its
 * documents, versions and pages; its folder nodes; its document types and their indices; searches,
 * users, groups, roles and ACLs; reports, logs, server settings and links to other servers. Most
 * methods take the acting user's id as a leading long userId. Records are named by numeric ids,
 * many of which the create and add methods return. Lists come back as Vector or Hashtable, mostly
 * raw, so callers must know and cast the element types themselves. File content travels as byte
 * arrays, either whole through add or piece by piece through the chunk methods, and several lists
 * are read a page at a time through first, next, previous and last calls.
 */
package com.zendano.server;

import com.zendano.inclient.ClientArgument;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.GroupInfo;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.LookupItem;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.RoleInfo;
import com.zendano.incommon.SPInfo;
import com.zendano.incommon.SPParamInfo;
import com.zendano.incommon.TreeLookupItem;
import com.zendano.incommon.UserInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inPage;
import com.zendano.incommon.inSearchCriteria;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.security.ACL;
import com.zendano.security.DndObject;
import com.zendano.security.Principle;
import com.zendano.security.Privilage;
import com.zendano.security.UnAuthenticatedUserException;
import com.zendano.workflow.WorkFlowServer;
import com.zendano.workflow2.WorkFlow2Server;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.naming.AuthenticationException;
import javax.naming.CommunicationException;
import javax.naming.InvalidNameException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.InvalidAttributeValueException;
import javax.naming.directory.InvalidSearchFilterException;

/**
 * Because it extends Remote, each method here can be called through an RMI stub. Because it also
 * extends WorkFlowServer and WorkFlow2Server, an implementing class must supply their methods too,
 * and a client can reach those workflow methods through the same ServerInterface reference.
 */
public interface ServerInterface extends Remote, WorkFlowServer, WorkFlow2Server{

	/**
	 * Returns a ClientArgument built from the credentials, the client's address, host and port, a
	 * language code and a version string. The throws list ends with Exception, which covers every
	 * other checked type listed, so a single catch of Exception handles all of them. The JNDI
	 * types (NamingException and its subclasses) appear alongside the SQL and RMI ones.
	 */
	public ClientArgument logIn(String userName, String password, String domain, InetAddress address, String host, int port ,int language, String version, boolean isEncrypted) throws UnAuthenticatedUserException, IOException,DataBaseIsDisconnectedException ,RemoteException, NotBoundException, MalformedURLException, InvalidAttributeValueException, AuthenticationException, InvalidSearchFilterException, InvalidNameException, CommunicationException, NameNotFoundException, NamingException,Exception;
	/**
	 * Declares SQLException besides RemoteException, so a logout can fail on database work;
	 * cleanDB is passed straight through and its effect is set by the implementation.
	 */
	public void logOut(long userId, boolean cleanDB) throws SQLException, RemoteException;
	
	/**
	 * Sends the full content for one document version in a single byte array. The piecewise route
	 * is uploadChunk, which takes a String id and no userId.
	 */
	public void add(long userId, long docId,long verionID, byte[] data) throws IOException, SQLException, RemoteException;
	public Vector getNodeContents(long userId, int nodeId) throws RemoteException, SQLException;
	public Vector getDocumentVersions(long userId, long docId) throws RemoteException, SQLException;
	/**
	 * These four paging calls take a document id as their only position argument, never a page
	 * number. NextPage takes lastDocId and PrevPage takes firstDocId, so a caller keeps the
	 * boundary ids of the page it is showing and passes the right one back.
	 */
	public Vector getNodeDocuments(long userId, int nodeId,int docTypeId) throws RemoteException, SQLException;
	public Vector getNodeDocumentsFirstPage(long userId, int nodeId,int docTypeId) throws RemoteException, SQLException;
	public Vector getNodeDocumentsNextPage(long userId, int nodeId,int docTypeId, long lastDocId) throws RemoteException, SQLException ;
	public Vector getNodeDocumentsPrevPage(long userId, int nodeId,int docTypeId, long firstDocId) throws RemoteException, SQLException ;
	public Vector getNodeDocumentsLastPage(long userId, int nodeId,int docTypeId) throws RemoteException, SQLException;
	public int createNode(long userId, inNode node ) throws RemoteException, SQLException ;
	/**
	 * Returns an inDocument rather than an id. The indices argument is a raw Vector, so nothing at
	 * compile time checks what it holds.
	 */
	public inDocument createDocument(long userId, inDocument document , Vector indices) throws RemoteException, SQLException ;
	public void updateDoctypeIndices(long userId, long indexId, int docTypeId, Vector indices ) throws RemoteException, SQLException ;
	/**
	 * The overload is chosen by argument type: a long id selects this form, and an inDocument
	 * object selects the next one. purgeDocument has the same pair.
	 */
	public void deleteDocument(long userId, long docId) throws SQLException,RemoteException;
	public void deleteDocument(long userId, inDocument doc) throws SQLException,RemoteException;
	public void purgeDocument(long userId, long docId) throws SQLException,RemoteException;
	
	public void purgeDocument(long userId, inDocument doc) throws SQLException,RemoteException;
	public void synchronizeUsers(String[] users) throws SQLException,RemoteException;
	public long getUserID(long userId, String userName ) throws SQLException,RemoteException;

	/**
	 * Two ways to read content. This overload locates a piece by document, version and an int
	 * chunkIndex, while the next one locates it by a long offset and an explicit chunkSize.
	 */
	public byte[] getChunk(long userId, long docId,long versionID, int chunkIndex) throws RemoteException, SQLException, IOException;
	/**
	 * Because offset is a long, positions beyond Integer.MAX_VALUE (2147483647) can be expressed,
	 * but chunkSize is an int. A caller stepping through with chunkSize 4096 passes offsets 0,
	 * 4096, 8192 and so on. Unlike the other overload, this one has no version argument.
	 */
	public byte[] getChunk(long userId, long docId, int nType, long offset, int chunkSize) throws RemoteException, SQLException, IOException;
	/**
	 * Takes the doc type fields one by one, including an int expiry and a String expiryDate; the
	 * overload that follows takes a whole inDocumentType. Both return an int doc type id.
	 */
	public int createDocType(long userId, String name, String description, int size, int docTypeId, int expiry,
			String expiryDate, String shortCut, String documentsPath) throws SQLException, RemoteException;
	public int createDocType(long userId, inDocumentType docType) throws SQLException, RemoteException;
	
	/**
	 * Returns a long index id and takes two user values: userId as a long and userId2 as an int.
	 * Index ids are long in most methods here, but deleteDocumentTypeIndex takes an int indexId,
	 * so passing it one of these values needs an explicit narrowing cast.
	 */
	public long addDocTypeIndex(long userId, int docTypeId, String indexName, int type, String defaultValue, boolean nullable, boolean unique, String lookupTableName,int size, int decimals,int flags, int pos, int userId2) throws SQLException, RemoteException;
	/**
	 * The visible flag selects which indices are listed. insertNoneVisibleIndices also works with
	 * indices by visibility.
	 */
	public Vector getDocTypeIndices(long userId, int docTypeId, boolean visible) throws SQLException, RemoteException;

	public Vector getDocumentIndicesValues(long userId, long docId,long verionId, int currDocType) throws SQLException, RemoteException;
	public void updateDocumentIndexValue(long userId, long docId, long indexId, String value) throws SQLException, RemoteException;
	/**
	 * Returns a boolean outcome. checDocTypeIfUsed returns an int and is the separate query on
	 * whether a doc type is in use.
	 */
	public boolean deleteDocType(long userId, int docTypeId) throws SQLException, RemoteException;

	public Vector getDocumentTypes(long userId) throws SQLException,RemoteException;
	public Vector getDocumentTypes(long userId, boolean changeSize) throws SQLException,RemoteException;
	/**
	 * oldDoctypeId is a long and hidden is an int, while the index id is an int here.
	 */
	public void deleteDocumentTypeIndex(long userId, int indexId,long oldDoctypeId,int hidden) throws SQLException,RemoteException;
	
	/**
	 * Takes no userId and returns a String array. getUsers(long) further down is a separate
	 * overload that returns a Vector, and Java picks between them by argument count.
	 */
	public String[] getUsers() throws RemoteException ;
	
	/**
	 * Checks a login, password and domain and gives back only a boolean. It takes no userId and
	 * returns no ClientArgument, unlike logIn.
	 */
	public boolean AuthenticatedUser(String login, String password, String domain) throws RemoteException, SQLException;
	public String getUserGroup(String login ) throws RemoteException;
	public String[] getGroupUsers(String group) throws RemoteException;
	public String[] getGroups(String login) throws RemoteException ;
	
	/**
	 * All four status setters return a boolean. setStatus takes the status as a raw int, while the
	 * other three fix the value by the method chosen; the matching is* queries and getStatus read
	 * it back.
	 */
	public boolean setReadOnly(long userId, long docId) throws SQLException,RemoteException;
	public boolean setUnReachable(long userId, long docId) throws SQLException,RemoteException;
	public boolean setNormal(long userId, long docId) throws SQLException,RemoteException;
	public boolean setStatus(long userId, long docId, int status) throws SQLException,RemoteException;
	

	public boolean isReadOnly(long userId, long docId) throws SQLException,RemoteException;
	public boolean isUnReachable(long userId, long docId) throws SQLException,RemoteException;
	public boolean isNormal(long userId, long docId) throws SQLException,RemoteException;
	public int getStatus(long userId, long docId) throws SQLException,RemoteException;
	public Vector getDeletedDocuments(long userId) throws RemoteException,SQLException;
	/**
	 * Returns a java.sql.Blob, so a caller needs the JDBC types on its classpath.
	 */
	public Blob testBlob(long userId) throws RemoteException, SQLException;

	// get/Set functions
	public int getChunkSize() throws RemoteException;
	/**
	 * Sets a single server-wide int. The offset-based getChunk ignores it for sizing, because it
	 * takes chunkSize per call.
	 */
	public void setChunkSize(int size) throws RemoteException;
	/**
	 * Declares Exception as well as RemoteException. The Hashtable is raw, so the types of its
	 * keys and values are not fixed here.
	 */
	public Hashtable getClientsIDs() throws RemoteException, Exception;
	public void setClientsIDs(Hashtable CliensIDs) throws RemoteException;
	public int getDBPort() throws RemoteException;
	public String getDBServer() throws RemoteException;
	
	public String getDBUserName() throws RemoteException;
	public void setDBUserName(String DBUserName) throws RemoteException;
	
	/**
	 * This interface has a setter for the port but no getter; getDBPort reports the database port,
	 * which is a different value.
	 */
	public void setPort(int Port) throws RemoteException;
	public long getTimeOut() throws RemoteException;
	public void setTimeOut(long TimeOut) throws RemoteException;
	// get/Set functions end
	
	
	public void undelete(long userId, long docId) throws SQLException,RemoteException;
	/**
	 * deleteType is an int code whose meanings are set by the implementation.
	 */
	public void deleteNode(long userId, int nodeId,int deleteType) throws SQLException,RemoteException;
	public void movenode(long userId, int nodeId,int targetNodeId) throws SQLException,RemoteException;
	public void renameNode(long userId, int folderid,String name) throws SQLException,RemoteException;
	public void copyNode(long userId, inNode sourceNode, int targetNodeId) throws SQLException,RemoteException;
	/**
	 * setLog takes a log file path as a String, getLogContents returns the whole log as bytes, and
	 * clearLogFile also needs a userId.
	 */
	public void setLog(String logFile) throws RemoteException;
	public inDocumentType getDocumentDocType(long userId, long docId) throws SQLException,RemoteException;
	public byte[] getLogContents() throws RemoteException, IOException;
	public void renameDocType(long userId, inDocumentType docType)throws SQLException,RemoteException;
	
	public Vector getIndicesTypes(long userId)throws SQLException,RemoteException;
	public Vector getIndicesTypes(long userId, boolean query)throws SQLException,RemoteException;

	public String getUserName(long userId, int targetUserId)throws SQLException,RemoteException;
	
	public String getDBUrl()throws RemoteException;

	/**
	 * hasStorage and getPagesCount take no userId, unlike most document queries.
	 */
	public boolean hasStorage(long docId,long verionId)throws SQLException,RemoteException;
	public int getPagesCount(long docId,long verionId)throws SQLException,RemoteException;
	/**
	 * Returns a String for a result id and declares IOException as well as SQLException.
	 */
	public String createSearch(long userId, int resultId)throws SQLException,RemoteException,IOException;
	/**
	 * search, searchV4 and searchwithinhitlist all return void. Their only handle is an int id of
	 * the same kind that getSearchResults*, getResCount and deleteSearch take, so any rows have to
	 * be read through those calls.
	 */
	public void search(long userId, inSearchCriteria searchCriteria, int searchId)throws SQLException,RemoteException,IOException;
	/**
	 * Unlike the getSearchResults* paging, this search takes a query string, a numeric pageSize
	 * and pageNumber, and an int Flags value.
	 */
	public void searchV4(long userId, int searchId,String query,int pageSize,int pageNumber, int Flags) throws SQLException,RemoteException,IOException;

	public void searchwithinhitlist(long userId,	inSearchCriteria searchCriteria, int searchId) throws SQLException,RemoteException,IOException;
	public void deleteSearch(long userId,int resultId) throws SQLException,RemoteException,IOException;
	/**
	 * Search result paging follows the node paging calls: the next and previous calls take a
	 * boundary document id instead of a page number, plus the resultId.
	 */
	public Vector getSearchResultsFirstPage(long userId,int resultId) throws IOException,SQLException,RemoteException;
	public Vector getSearchResultsNextPage(long userId,long lastDocId, int resultId) throws IOException,SQLException,RemoteException;
	public Vector getSearchResultsPrevPage(long userId,long firstDocId, int resultId) throws IOException,SQLException,RemoteException;
	public Vector getSearchResultsLastPage(long userId,int resultId) throws SQLException,IOException,RemoteException;
	/**
	 * Declares IOException but not RemoteException directly. That still satisfies RMI, because
	 * RemoteException is a subclass of IOException.
	 */
	public Vector getCreators(long userId) throws IOException,SQLException;
	public int getResCount(long userId, int resultID)throws SQLException,RemoteException;
	/**
	 * Returns an int rather than a boolean, so callers compare the count or code themselves before
	 * calling deleteDocType.
	 */
	public int checDocTypeIfUsed(long userId, int docTypeId)throws SQLException,RemoteException;


	/**
	 * Validity entries are keyed by sender and receiver names plus a String queueID, not by
	 * numeric ids. removeValidityByQueue removes by queue alone, and the getQueueName* calls look
	 * up the queue from the names.
	 */
	public void addValidity(long userId, String senderName, String queueID,String receiverName)throws SQLException,RemoteException;
	public void removeValidity(long userId, String senderName, String receiverName)throws SQLException,RemoteException;
	public void removeValidityByQueue(long userId, String queueID)throws SQLException,RemoteException;
	public String getQueueName(long userId, String senderName, String receiverName)throws SQLException,RemoteException;
	public String getQueueNameAsSender(long userId, String senderName)throws SQLException,RemoteException;
	public String getQueueNameAsReciever(long userId, String receiverName)throws SQLException,RemoteException;
	public boolean validityIsUsed(long userId, String senderName, String queueID)throws SQLException,RemoteException;
	public Vector getSenderQueuesAndReceivers(long userId, String senderName)throws SQLException,RemoteException;
	/**
	 * Overloads without a name argument differ only by argument count. The named forms narrow the
	 * list to one sender or one receiver.
	 */
	public Vector getSenderQueuesAndReceivers(long userId)throws SQLException,RemoteException;
	public Vector getReceiverQueuesAndSenders(long userId, String receiverName)throws SQLException,RemoteException;
	public Vector getReceiverQueuesAndSenders(long userId)throws SQLException,RemoteException;

	public boolean serverIsReady()throws RemoteException;
	/**
	 * searchForUsers, searchForGroups and commonSearch declare NamingException, the JNDI base
	 * type. commonSearch takes the filter as a raw String.
	 */
	public Vector searchForUsers() throws	RemoteException, NamingException;
	public Vector searchForGroups() throws	RemoteException, NamingException;
	public Vector commonSearch(String filter) throws RemoteException, NamingException;
	
	/**
	 * Declares UnknownHostException, which is thrown while host names are resolved into addresses.
	 */
	public String[] getClientIPs(long userId) throws RemoteException, UnknownHostException;
	public String getClientHostIP(long userId) throws RemoteException, UnknownHostException;
	
	public void updateDocTypeName(long userId, int docTypeId,String name ) throws SQLException,RemoteException;
	public void updateDocTypeIndex(long userId, int docTypeId, long indexId,String name ) throws SQLException,RemoteException;
	
	public void moveDocument(long userId, long docId,int nodeId) throws SQLException,RemoteException;
	/**
	 * nodeId is a long here, but an int everywhere else. An int node id widens to long with no
	 * cast, so callers can pass the same value.
	 */
	public int checkNode(long userId, long nodeId) throws SQLException,RemoteException;

	public void updatedoctypeIndexName(long userId,long indexId,String indexName)throws SQLException,RemoteException;
	public void updatedoctypeIndexDefValue(long userId,long indexId,String indexDefValue)throws SQLException,RemoteException;
	
	/**
	 * In the role queries, the forms with a target user take it as a long after the resource id;
	 * the shorter forms take only userId and the resource id.
	 */
	public int getNodeRole(long userId, int nodeId, long targetUserId) throws SQLException, RemoteException;
	public int getNodeRole(long userId, int nodeId) throws SQLException, RemoteException;
	public int getGroupRole(long userId, int groupId) throws SQLException, RemoteException;
	public int getUserRole(long userId, long targetUserId) throws SQLException, RemoteException;
	public int getUserRole(long userId) throws SQLException, RemoteException;
	/**
	 * Returns an int role id. deleteRole, bindUserRole, bindGroupRole and the set*Role methods all
	 * take role as an int.
	 */
	public int createRole(long userId, int userGroup, String description) throws SQLException, RemoteException;

	public void deleteRole(long userId, int role) throws SQLException, RemoteException;
	public void bindUserRole(long userId, long targetUserId, int role) throws SQLException, RemoteException;
	public void bindUserRole(long userId, int role) throws SQLException, RemoteException;
	public void bindGroupRole(long userId, int groupId, int role) throws SQLException, RemoteException;

	/**
	 * Node and document role setters come in user and group forms. The document form
	 * setDocUserRole also has an overload without a target user.
	 */
	public void setNodeUserRole(long userId, int nodeId, long targetUserId, int role) throws SQLException, RemoteException;
	public void setNodeGroupRole(long userId, int nodeId, int groupId, int role) throws SQLException, RemoteException;
	public int getDocRole(long userId, long docId, long targetUserID) throws SQLException, RemoteException;
	public int getDocRole(long userId, long docId) throws SQLException, RemoteException;
	public void setDocUserRole(long userId, long docId, long targetUserId, int role) throws SQLException, RemoteException;

	public void setDocUserRole(long userId, long docId, int role) throws SQLException, RemoteException;
	public void setDocGroupRole(long userId, long docId, int groupId, int role) throws SQLException, RemoteException;
	
	/**
	 * Returns the new group id as an int, with level fixed at creation; setGroupLevel changes it
	 * later.
	 */
	public int addGroup(long userId, String name, int level) throws SQLException, RemoteException;
	public void setGroupLevel(long userId, int groupId, int level) throws SQLException, RemoteException;
	
	public GroupInfo getGroupInfo(long userId, int groupId) throws SQLException, RemoteException;
	public UserInfo  getUserInfo(long userId, long targetUserId) throws SQLException, RemoteException;
	public UserInfo  getUserInfo(long userId) throws SQLException, RemoteException;
	
	/**
	 * Two overloads: with a target user id, or with userId alone.
	 */
	public int getUserGroupLevel(long userId, long tragetUserId)throws SQLException, RemoteException;
	public int getUserGroupLevel(long userId)throws SQLException, RemoteException;
	
	/**
	 * getGroups and getUsers with a long userId return Vectors. They overload the String-based
	 * forms above, so the argument type decides which one runs.
	 */
	public Vector getGroups(long userId)throws SQLException, RemoteException;
	public Vector getUsers(long userId)throws SQLException, RemoteException;
	public Vector getUserGroups(long userId, int targetUserId) throws SQLException, RemoteException;
	public Vector getUserGroups(long userId) throws SQLException, RemoteException;
	public Vector getGroupUsers(long userId, int groupId) throws SQLException, RemoteException;
	
	public String GetDomainName()throws RemoteException;

	/**
	 * Declares IOException and SQLException, while setLog and getLogContents declare no SQL
	 * failure.
	 */
	public void clearLogFile(long userId) throws RemoteException,IOException,SQLException;
	public String getDBName()throws RemoteException;
	public String getClientInfo(long userId) throws RemoteException;
	public Vector getRoles(long userId) throws RemoteException, SQLException;
	
	/**
	 * Storage lookups come in pairs. One form takes a page_index and the other omits it, and the
	 * pair is told apart by argument count.
	 */
	public Vector getStorageInfo(long userId, long storage_id, int page_index) throws SQLException, RemoteException;
	public Vector getStorageInfo(long userId, long storage_id) throws SQLException, RemoteException;
	public long getStorageID(long userId, long doc_id, int page_index) throws SQLException, RemoteException;
	public long getStorageID(long userId, long doc_id) throws SQLException, RemoteException;
	public Vector getStorageDetail(long userId, long storage_id) throws SQLException, RemoteException;
	public Vector getFavorites(long userId, int favorites_type) throws SQLException, RemoteException;
	public Vector getFavorites(long userId) throws SQLException, RemoteException;  
	/**
	 * Returns a String file id, which matches the String file_id of the first downloadChunk
	 * overload.
	 */
	public String getFileId(long userId, long doc_id, int page_index) throws SQLException, RemoteException;
	public String getFileId(long userId, long doc_id) throws SQLException, RemoteException;
	/**
	 * This overload takes no userId and no offset, only a file id, a chunk size and the total file
	 * size. The second overload takes a long file_id together with a document and page_index.
	 */
	public byte[] downloadChunk(String file_id,int chunksize,long filesize) throws RemoteException, IOException;
	public byte[] downloadChunk(long userId, long doc_id,int page_index,  long file_id) throws RemoteException, SQLException, IOException; 
	
	/**
	 * getUserLevel(int) and getUserLevel(long, int) are told apart by argument count. An int
	 * passed alone always reaches the one-argument form.
	 */
	public int getUserLevel(int userId) throws SQLException, RemoteException;
	public int getUserLevel(long userId, int targetUserId) throws SQLException, RemoteException;
	public Vector getRelativeUserInfo(long userId) throws SQLException, RemoteException;
	public Vector getRelativeGroupInfo(long userId) throws SQLException, RemoteException;
	
	public void addDocunetGroup(long userId,GroupInfo ginfo) throws SQLException, RemoteException;
	public int getGroupLevel(long userId,int targetGroupId) throws SQLException, RemoteException;
	
	public int getStorageRole(long userId, long storage_id) throws SQLException, RemoteException;
	/**
	 * The target user and group ids are ints here, while storage_id is a long.
	 */
	public void setStorageUserRole(long userId, long storage_id,int targetUserId, int role) throws SQLException, RemoteException;
	public void setStorageGroupRole(long userId, long storage_id,int targetGroupId, int role) throws SQLException, RemoteException;
	
	public Vector getDoctypeAllGroupAllowed(long userId, int docTypeId) throws SQLException, RemoteException;
	public Vector getDoctypeAllUserAllowed(long userId, int docTypeId) throws SQLException, RemoteException;

	public boolean getDoctypeUserAllowed(long userId,int doctypeId,int targetUserId) throws SQLException, RemoteException;
	public boolean getDoctypeGroupAllowed(long userId,int doctypeId,int groupId) throws SQLException, RemoteException;


	/**
	 * Returns an int. version is an int here, although getChunk and getDocumentInfo take version
	 * ids as long. userData is passed as an inInteger object, not as a primitive.
	 */
	public int createStorage(long userId,long docId,int version,String fileId, boolean depend, boolean dependSorage, inInteger userData) throws SQLException, RemoteException;

	public Vector getHistory(long userId) throws SQLException, RemoteException;
	public void addToHistory(long userId, long docId) throws SQLException, RemoteException;
	/**
	 * Favorites and history entries are addressed by docId together with a String name.
	 * renameFavorites takes the new name, and deleteFromHistory also needs a name.
	 */
	public void addToFavorites(long userId, long docId, String name) throws SQLException, RemoteException;
	public void deleteFromFavorites(long userId, long docId, String name) throws SQLException, RemoteException;
	public void deleteFromHistory(long userId, long docId, String name) throws SQLException, RemoteException;
	public void renameFavorites(long userId, long docId, String newName) throws SQLException, RemoteException;

	public DocInfo getDocumentInfo(long userId, long docId, long versionId) throws SQLException, RemoteException;
	public RoleInfo getRoleInfo(long userId, int roleId) throws SQLException, RemoteException;


	public Vector getNodeSecurityUsersInfo(long userId, int nodeId) throws SQLException, RemoteException;
	/**
	 * Group membership is changed by user and group names, while deleteGroup and the other group
	 * calls use the int groupId.
	 */
	public void removeUserFromGroup(long userId, String userName,String groupName) throws SQLException, RemoteException;
	public void addUserToGroup(long userId, String userName,String groupName) throws SQLException, RemoteException;
	public void deleteGroup(long userId, int groupId) throws SQLException, RemoteException;
	
	public Vector getDocumentSecurityUsersInfo(long userId, long docId) throws SQLException, RemoteException;
	public Vector getStorageSecurityUsersInfo(long userId, long storage_id) throws SQLException, RemoteException;
	/**
	 * Returns the storage size as a long.
	 */
	public long getStorageSize(long userId, long storageId) throws SQLException, RemoteException;
	public void deleteStorage(long userId, long storageId) throws SQLException, RemoteException;
	/**
	 * Pages in a storage detail are addressed by a long page_id. The add and update calls carry
	 * the page data as an inPage.
	 */
	public void addPageToStorageDetail(long userId, long page_id,inPage page) throws SQLException, RemoteException;
	public void updateStorageDetail(long userId, long page_id,inPage page) throws SQLException, RemoteException;
	public void deleteStorageDetail(long userId, long page_id) throws SQLException, RemoteException;
	public void deletePageFromStorageDetail(long userId, long page_id) throws SQLException, RemoteException;
	public void setUserActivated(long userId,int targetUserId,boolean activated) throws SQLException, RemoteException;
	/**
	 * bindit is passed as a boolean next to the machine name, and getUserMachines lists machines
	 * by name.
	 */
	public void bindUserMachine(long userId,int targetUserId,String machineName,boolean bindit) throws SQLException, RemoteException;
	/**
	 * Takes a String id and data but no userId; the overload further down adds a path.
	 * remoteUploadChunk has the same two parameters.
	 */
	public void uploadChunk(String id, byte[] data) throws RemoteException, IOException;
	public boolean isSaveToDb() throws RemoteException;
	public String getSavePath() throws RemoteException;
	public Vector getUserMachines(long userId,String machineName) throws SQLException, RemoteException;
	public int getNodeDocumentsCount(long userId,int nodeId) throws SQLException, RemoteException;
	/**
	 * getDocument with a version id overloads the form without one.
	 */
	public inDocument getDocument(long userId,long docId) throws RemoteException, SQLException;
	public inDocument getDocument(long userId,long docId, long versionId) throws RemoteException, SQLException;
	
	// WorkFlow  extention
	public Vector wfIsWorkFlowMember(long userId) throws SQLException, RemoteException;
	public void wfReport(long userId,int wfJobId,int wfTaskId,int wfUserId) throws SQLException, RemoteException;
			
	public Vector getUserTasks(long userId) throws SQLException, RemoteException;
	public Vector getNewTasks(long userId,int wfTaskId) throws SQLException, RemoteException;

	/**
	 * createLink returns void, so a caller that needs a linkId for addDocToLink, romoveFromLink or
	 * romoveAllLinkDocs has to get it through another call.
	 */
	public void createLink(long userId,long docId) throws SQLException, RemoteException;
	public void romoveFromLink(long userId,long docId, long linkId) throws SQLException, RemoteException;
	public void romoveAllLinkDocs(long userId,long linkId) throws SQLException, RemoteException;
	public void addDocToLink(long userId,long docId, long linkId) throws SQLException, RemoteException;
	public Vector getDocLinks(long userId,long docId) throws SQLException,RemoteException;
	public void updateDocName(long userId,long docId, String docName) throws SQLException, RemoteException;
	public void updateDocDesc(long userId,long docId, String docDesc) throws SQLException, RemoteException;
	
	/**
	 * These flag getters take no userId and return booleans. Their setters below take Strings
	 * instead.
	 */
	public boolean isSearchWithinUnautherizedDocuments() throws RemoteException;
	public boolean isEncryptData() throws RemoteException;
	public boolean isShowUnreachableNodes() throws RemoteException;
	public boolean isShowUnreachableDocs() throws RemoteException;
	public boolean isConnectUsersIfFaildToConnectToDB() throws RemoteException;
	public boolean isDeleteOnExpiry() throws RemoteException;
	public boolean isPurgeOnExpiry() throws RemoteException;
	public boolean isAllowMultipleOpen() throws RemoteException;
	public boolean isAllowSaveIfMultipleOpen() throws RemoteException;
	public boolean isGetPendingWFTasksFirstly() throws RemoteException;
	

	/**
	 * Returns a java.util.Properties. The keys and values of a Properties object are Strings,
	 * which is why the setters below take String arguments.
	 */
	public Properties getProperties() throws RemoteException;
	
	/**
	 * Each setter takes its value as a String. setTotalVersionsPerUser has no matching getter in
	 * this interface, and storeProperties, which declares IOException, is a separate call.
	 */
	public void setSearchWithinUnautherizedDocuments(String isSearchWithinUnautherizedDocuments) throws RemoteException;
	public void setEncryptData(String encryptData) throws RemoteException;
	public void setShowUnreachableNodes(String showUnreachableNodes) throws RemoteException;
	public void setShowUnreachableDocs(String showUnreachableNodes) throws RemoteException;
	public void setConnectUsersIfFaildToConnectToDB(String isConnectUsersIfFaildToConnectToDB) throws RemoteException;
	public void setDeleteOnExpiry(String isDeleteOnExpiry) throws RemoteException;
	public void setPurgeOnExpiry(String isPurgeOnExpiry) throws RemoteException;
	public void setAllowMultipleOpen(String isAllowMultipleOpen) throws RemoteException;
	public void setAllowSaveIfMultipleOpen(String isAllowSaveIfMultipleOpen) throws RemoteException;
	public void setTotalVersionsPerUser(String totalVersionsPerUser) throws RemoteException;
	public void setGetPendingWFTasksFirstly(String isGetPendingWFTasksFirstly) throws RemoteException;
	/**
	 * The only settings call that declares IOException. The setters above declare none, so their
	 * changes involve no stream I/O until this call.
	 */
	public void storeProperties() throws RemoteException, IOException;
	
	/**
	 * Declares ClassNotFoundException with IOException and SQLException. The data flag is a plain
	 * boolean passed with the parent folder path.
	 */
	public void backup(long userId, String parentFolderPath, boolean data) throws RemoteException, IOException, ClassNotFoundException, SQLException;
	/**
	 * Takes the database connection settings as Strings, including dbPort, while getDBPort returns
	 * the port as an int.
	 */
	public void restore(long userId,String parentFolderPath, String dbName, String dbPort, String dbPassword, String dbServer,	boolean dbAvailable) throws RemoteException, IOException, ClassNotFoundException, SQLException;
	public String getFormDesignerXML(long userId, int docTypeId) throws SQLException, RemoteException;
	/**
	 * Writes inner HTML, outer HTML and designer XML in one call for a doc type. Each is read back
	 * by its own formDesignerRead* method.
	 */
	public void formDesignerWrite(long userId,int docTypeId,String innerHtml,String outerHtml,String designerXML) throws SQLException, RemoteException, IOException;
	public String formDesignerReadInnerHtml(long userId,int docTypeId) throws SQLException, RemoteException;
	public String formDesignerReadOuterHtml(long userId,int docTypeId) throws SQLException, RemoteException;
	public boolean isFormDesignerAttached(long userId, int docTypeId) throws SQLException, RemoteException;
	/**
	 * Unlike isFormDesignerAttached, which takes a docTypeId and returns a boolean, this form
	 * takes a document id and returns an int.
	 */
	public int isFormDesignerAttached2(long userId, long docId)throws SQLException,RemoteException;
	public String formDesignerReadXML(long userId,int docTypeId) throws SQLException, RemoteException;
	public Vector getFormDesignerDocTypes(long userId) throws SQLException,RemoteException;
	/**
	 * Declares Exception, so callers must catch the broadest checked type.
	 */
	public boolean isIndexUnique(long userId, long indexId, String value) throws RemoteException, SQLException,Exception;
	/**
	 * Returns an int. disconnectFromOtherServer takes no argument to name which connection to
	 * close.
	 */
	public int connectToOtherServer(String IP, int port) throws RemoteException ;
	public String remoteSayToto() throws RemoteException, UnknownHostException ;

	public void remoteCopyNode(int folderId, int targetNodeId) throws SQLException, RemoteException;

	public Vector remoteGetNodeChildern(int parentId) throws RemoteException, SQLException, Exception;

	public Vector getNodeChildern(int nodeId) throws RemoteException, SQLException, Exception;
	
	public Vector wFGetJobWorkFlows(long userId, int jobId) throws SQLException, RemoteException;
	public void updateWorkFlowDocType(long userId, int doctypeId,int workFlowId, int sDoctypeId, int workFlowno) throws SQLException, RemoteException;

	public Vector remoteGetDocumentTypes(long userId) throws RemoteException, SQLException, Exception;

	/**
	 * Takes files, indices and expiry as Strings plus an int type and parent, while createDocType
	 * takes an int expiry.
	 */
	public int remoteCreateDocType(String name, String description,	int type, int parent, int size, String files, String indices, String expiry)	throws SQLException, RemoteException;
	
	public inDocument remoteCreateDocument(inDocument document,	int currDocType) throws RemoteException, SQLException;

	public void remoteUpdateDocumentIndexValue(long userId, long indexId,	String value) throws RemoteException, SQLException;
	
	/**
	 * docId is an int here, while addToHistory takes a long.
	 */
	public void remoteAddToHistory(long userId, int docId) throws SQLException, RemoteException;
	public boolean remoteIsSaveToDb() throws RemoteException;

	

	public boolean remoteSetUnReachable(long userId) throws SQLException, RemoteException;

	/**
	 * The overload at 425 drops the inInteger userData argument. Both take a String pageId and an
	 * int indecesCount.
	 */
	public int remoteCreateStorage(long docId,int pageIndex,String pageId, inInteger userData, int indecesCount) throws SQLException, RemoteException;

	public void remoteAdd(long userId, long docId, byte[] data) throws IOException, RemoteException, SQLException ;

	public void remoteUploadChunk(String id, byte[] data) throws RemoteException, IOException;
	
	public boolean remoteSetNormal(long docId) throws SQLException, RemoteException;

	/**
	 * Takes no arguments.
	 */
	public void disconnectFromOtherServer()	throws RemoteException;
	
	public long remoteGetStorageID(long docId, int pageNumber) throws SQLException, RemoteException;
	public String remoteGetFileId(long userId, int pageNumber) throws SQLException, RemoteException;
	public int remoteCreateNode(inNode node, int parentId) throws SQLException, RemoteException;
	public void wFUnbindUsersFromJob(int jobId,int userId) throws SQLException, RemoteException;
	public void updateRoleName(int roleId, String roleName) throws SQLException, RemoteException;
	public void updateRoleValue(int roleId, int roleValue) throws SQLException, RemoteException;
	public void wFUnbindJobFromWorkFlow(int workflowId,int jobId)throws SQLException, RemoteException;
	public void wFSetJobOrder(int jobId,int newOrder,int workflowId)throws SQLException, RemoteException;
	/**
	 * bulkMoveNode and bulkMoveDocument take all the items as one String called nodes, so its
	 * layout is set by the implementation. The second argument is an int docid for the first call
	 * and an int folderid for the second.
	 */
	public void bulkMoveNode(long userId,String nodes,int docid)throws SQLException, RemoteException;
	public void bulkMoveDocument(long userId,String nodes,int folderid)throws SQLException, RemoteException;
	public void copyDocument(long userId, long docId, int folderId)throws SQLException, RemoteException;

	public Vector remoteGetDocTypeIndices(long userId, int docTypeId, boolean visible) throws SQLException, RemoteException;
	public void remoteAddPageToStorageDetail(long pageId, inPage page, int folderId) throws SQLException, RemoteException;

	public int remoteCreateStorage(long docId, int pageIndex, String pageId, int indecesCount) throws SQLException, RemoteException;

	public Vector getDocParentLinks(long userId, long docId) throws SQLException, RemoteException;

	
	public Vector remoteGetDocumentIndicesValues(long userId, long docId, int currDocType) throws SQLException, RemoteException;

	public boolean remoteIsFormDesignerAttached(int docId) throws SQLException, RemoteException;

	public void refreshWorkFlows()throws SQLException, RemoteException;

	/**
	 * Workflows are attached to and removed from a client by int ids, and only RemoteException is
	 * declared.
	 */
	public void addWorkFlowToClient(int clientId,int workFlowId) throws RemoteException ;

	public void removeWorkFlowFromClient(int clientId,int workFlowId) throws RemoteException ;

	public Vector getHosts()throws SQLException,RemoteException;

	/**
	 * Capture modules and their doc type and index rows are managed by int ids, and each add call
	 * returns the new id. addCaptureModuleIndex takes indexId as a long.
	 */
	public int addCaptureModule(String name)throws SQLException,RemoteException;

	public void updateCaptureModule(int moduleId, String name)throws SQLException,RemoteException;

	public void deleteCaptureModule(int moduleId)throws SQLException,RemoteException;

	public Vector getCaptureModules()throws SQLException,RemoteException;

	public Vector getCaptureModuleDocTypes(int moduleId)throws SQLException,RemoteException;

	public int addCaptureModuleDocType(int moduleId, int doctypeId, int weight, int quantity)throws SQLException,RemoteException;

	public void deleteCaptureModuleDocType(int moduleDoctypeId)throws SQLException,RemoteException;

	public void deleteCaptureModuleDocTypes(int moduleId)throws SQLException,RemoteException;

	public void updateCaptureModuleDocType(int moduleDoctypeId, int weight,	int quantity)throws SQLException,RemoteException;

	public Vector getCaptureModuleIndices(int moduleDoctypeId,int indexId)throws SQLException,RemoteException;

	public int addCaptureModuleIndex(int moduleDoctypeId, long indexId,String defValue, int flags)throws SQLException,RemoteException;

	public void deleteCaptureModuleIndex(int indexId)throws SQLException,RemoteException;

	public void updateCaptureModuleIndex(int indexId, String defValue,int flags)throws SQLException,RemoteException;

	/**
	 * getDBTables, connectToDb and getTableColumns take full connection settings for a database
	 * given by the caller: type, server, name, dbName, user and pass. They declare
	 * ClassNotFoundException and DataBaseIsDisconnectedException along with SQLException.
	 */
	public Vector<String> getDBTables(int type, String server, String name, String dbName, String user, String pass)throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException;

	public void connectToDb(int type, String server, String name, String dbName, String user, String pass) throws SQLException,RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException;

	public Vector<String> getTableColumns(int type, String server, String name, String dbName, String user, String pass, String tableName)throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException;

	/**
	 * The six String filters and the int filter are positional and named param1 to param7.
	 */
	public Vector<LogInfo> getLogInfo(long userId,String param1,String param2,String param3,String param4,String param5,String param6,int param7)throws SQLException,RemoteException ;

	/**
	 * Overload pitfall: deleteLog(long) and deleteLog(int) at 770 differ only in parameter type.
	 * deleteLog(5) with an int argument calls the int logID form, while deleteLog(5L) or a long
	 * variable calls this one.
	 */
	public void deleteLog(long userId)throws SQLException,RemoteException ;

	public Vector<OperationInfo> getOperations()throws SQLException,RemoteException;

	public Vector<IndexConstraint> wf2GetIndexConstraints(long userId, int jobId) throws SQLException,RemoteException;
	
	public void renameUser(long userId, int targetUserId, String newName) throws SQLException,RemoteException;
	
	/**
	 * Returns an int, unlike the void user updates around it.
	 */
	public int deleteUser(long userId,int targetUserId)throws SQLException,RemoteException;
	
	public void synchronizeUser(long userId,String userName) throws SQLException,RemoteException;

	/**
	 * Both updatePassword overloads declare the javax.crypto and java.security cipher exceptions,
	 * so callers must handle key, padding and block size failures as checked exceptions.
	 */
	public void updatePassword(long userId,String password) throws SQLException,RemoteException,InvalidKeyException,NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidAlgorithmParameterException,UnsupportedEncodingException,IllegalBlockSizeException,BadPaddingException;

	public void updatePassword(long userId,int targetUserId,String password) throws SQLException,RemoteException,InvalidKeyException,NoSuchAlgorithmException,NoSuchPaddingException,InvalidKeySpecException,InvalidAlgorithmParameterException,UnsupportedEncodingException,IllegalBlockSizeException,BadPaddingException;

	/**
	 * Returns an int, while logDownloadDone takes a long logId. An int widens to long without a
	 * cast.
	 */
	public int logDownload(long userId,String docName) throws SQLException,RemoteException;
	
	public void logDownloadDone(long userId,long logId, int cnt,boolean log) throws SQLException,RemoteException;
	
	/**
	 * The OCR calls pair a long docId with a String path. readArOCR and getArabicOCR return a
	 * String, while getOCR2 and getOCR3 return void.
	 */
	public String readArOCR(long docId,String path)throws SQLException,RemoteException;
	
	public String getOcrPath()throws SQLException,RemoteException;
	
	public void getOCR2(long docId,String path)throws SQLException,RemoteException;
	public String getArabicOCR(long docId,String path)throws SQLException,RemoteException;

	/**
	 * saveStringToFile, getFileContent and saveBytesToFile name a file by separate path and file
	 * name Strings and declare IOException.
	 */
	public void saveStringToFile(String path,String text,String fileName) throws RemoteException, IOException;
	
	public byte[] getFileContent(String path,String fName) throws RemoteException, IOException;

	public void getOCR3(long docId,String path)throws SQLException,RemoteException;

	/**
	 * Returns void, so its outcome reaches the caller only through an exception.
	 */
	public void canDelete(String fName)throws SQLException,RemoteException;
	
	public void saveBytesToFile(byte[] data,String path,String fName)throws RemoteException, IOException;

	public void UnlockDocument(long userId,long docId) throws SQLException,RemoteException;
	/**
	 * LockDocument returns a String, and UnlockDocument returns nothing.
	 */
	public String LockDocument(long userId,long docId) throws SQLException,RemoteException;

	public boolean isSingleOpenDoc() throws RemoteException;
	
	public int getAuthenticationType() throws RemoteException;

	public void sayIamHere(long userId) throws RemoteException;

	public int getWFType(long userId) throws RemoteException;
	
	public boolean remoteIsEncryptData() throws SQLException,RemoteException;

	public String remoteGetSavePath() throws SQLException,RemoteException;
	
	/**
	 * Takes only a path and declares only RemoteException.
	 */
	public boolean isDataEncrypted(String path) throws RemoteException;

	public void updateIndexNullable(long userId, long indexId, boolean nullable) throws SQLException,RemoteException;
	public void updateIndexUnique(long userId, long indexId, boolean sUnique) throws SQLException,RemoteException;
	
	/**
	 * The constraint is passed as a single String.
	 */
	public void updateIndexConstraints(long userId, long indexId, String constraint) throws SQLException,RemoteException;

	/**
	 * Same layout as getDBTables, but the third argument is named port here, where getDBTables
	 * names that position name.
	 */
	public Vector<SPInfo> getDBSPs(int type, String server, String port, String dbName, String user, String pass) 
		throws SQLException,RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException;

	public Vector<SPParamInfo> getSPParams(int type, String server, String port, String dbName, String user, String pass, String sp) 
			throws SQLException,RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException;

	/**
	 * Doc type and index security comes in user and group variants of get, getAbsolute, delete and
	 * bind. Each bind takes an int level, and index ids are long while doc type ids are int.
	 */
	public int getDocTypeSecurity(long userId, int docTypeId) throws RemoteException, SQLException;

	public void setDoctypeUserSecurity(long userId, int docTypeId, int targetUserId, int level) throws RemoteException, SQLException;

	public void setDoctypeGroupSecurity(long userId, int docTypeId, int targetGroupId, int level) throws RemoteException, SQLException;

	public void deleteDoctypeUserSecurity(long userId, int docTypeId, int targetUser) throws RemoteException, SQLException;

	public void deleteDoctypeGroupSecurity(long userId, int docTypeId, int targetGroup) throws RemoteException, SQLException;

	public Vector getDocTypeGroupSecurityInfo(long userId, int docTypeId) throws RemoteException, SQLException;

	public Vector getAbsoluteDocTypeGroupSecurityInfo(long userId, int docTypeId) throws RemoteException, SQLException;

	public void deleteDocTypeGroupSecurityInfo(long userId, int docTypeId, int targetGroupId) throws RemoteException, SQLException;

	public void bindDocTypeGroupSecurityInfo(long userId, int docTypeId, int targetGroupId, int level) throws RemoteException, SQLException;

	public Vector getIndexGroupSecurityInfo(long userId, long indexId) throws RemoteException, SQLException;

	public Vector getAbsoluteIndexGroupSecurityInfo(long userId, long indexId) throws RemoteException, SQLException;

	public void deleteIndexGroupSecurityInfo(long userId, long indexId, int targetGroupId) throws RemoteException, SQLException;

	public void bindIndexGroupSecurityInfo(long userId, long indexId, int targetGroupId, int level) throws RemoteException, SQLException;

	public void setDocTypeDocumentsPath(long userId, int docTypeId, int nodeId) throws RemoteException, SQLException;

	public void addDocTypeShortcutsPath(long userId, int docTypeId, int nodeId) throws RemoteException, SQLException;

	public void deleteDocTypeShortcutsPath(long userId, int docTypeId, int nodeId) throws RemoteException, SQLException;

	public String getDocTypeDocumentsPath(long userId, int docTypeId) throws RemoteException, SQLException;

	public Vector<inNode> getDocTypeShortcutsPaths(long userId, int docTypeId) throws RemoteException, SQLException;

	/**
	 * Returns an int mask id. createSpec, bindMaskSpec, bindDocTypeMask, getMaskSpecs,
	 * removeMaskSpecs, deleteMask and isMaskUsed all take maskId as an int.
	 */
	public int createMask(long userId) throws RemoteException, SQLException;

	/**
	 * Returns the new spec id as an int, which bindMaskSpec takes as specId together with the
	 * maskId.
	 */
	public int createSpec(long userId, int maskId, int type, boolean mandatory, String value, String prefexPostfix, String format, int size, int mode, 
			int sideRadio) throws RemoteException, SQLException;

	public void bindMaskSpec(long userId, int maskId, int specId) throws RemoteException, SQLException;

	public Vector getMasks(long userId) throws RemoteException, SQLException;

	public Vector getMaskSpecs(long userId, int maskId) throws RemoteException, SQLException;

	public void bindDocTypeMask(long userId, int maskId, int docTypeId) throws RemoteException, SQLException;

	public Vector getDocTypeUserSecurityInfo(long userId, int docTypeId) throws RemoteException, SQLException;

	public Vector getAbsoluteDocTypeUserSecurityInfo(long userId, int docTypeId) throws RemoteException, SQLException;

	public void deleteDocTypeUserSecurityInfo(long userId, int docTypeId, int targetUserId) throws RemoteException, SQLException;

	public void bindDocTypeUserSecurityInfo(long userId, int docTypeId, int targetUserId, int level) throws RemoteException, SQLException;

	public Vector getIndexUserSecurityInfo(long userId, long indexId) throws RemoteException, SQLException;

	public Vector getAbsoluteIndexUserSecurityInfo(long userId, long indexId) throws RemoteException, SQLException;

	public void deleteIndexUserSecurityInfo(long userId, long indexId, int targetUserId) throws RemoteException, SQLException;

	public void bindIndexUserSecurityInfo(long userId, long indexId, int targetUserId, int level) throws RemoteException, SQLException;

	/**
	 * The cycle is a String and the amount is an int.
	 */
	public void setDoctypeTTL(long userId, int docTypeId, String cycle, int value) throws RemoteException, SQLException;

	public MaskInfo getDocTypeMask(long userId, int docTypeId) throws RemoteException, SQLException;

	public String getNodePath(long userId, int nodeId) throws RemoteException, SQLException;

	public String getNodePath2(long userId, int nodeId) throws RemoteException, SQLException;
	
	public void updatedoctypeIndexOrder(long userId,long indexId,int indexOrder)throws SQLException,RemoteException;
	
	/**
	 * replace is a boolean next to a typed Vector of inPage, and IOException is declared.
	 * GetDocumentPages reads pages back by document and a long versionid.
	 */
	public void SetDocumentPages(long userId,long docId,boolean replace,Vector<inPage> pages) throws SQLException, IOException,RemoteException;
	
	public Vector<inPage> GetDocumentPages(long userId,long docId,long versionid) throws SQLException,RemoteException;

	public boolean pageHasThumb(long userId, long pageId) throws SQLException,RemoteException;

	public boolean pageHasAnn(long userId, long pageId) throws SQLException,RemoteException;

	public void insertNoneVisibleIndices(long userId, long lastDoctype) throws SQLException,RemoteException;

	public Vector wf2GetWfJobUsers(long userId, int wfid, int jobId) throws RemoteException, SQLException;
	public Vector wf2GetWfJobGroups(long userId, int wfid, int jobId) throws RemoteException, SQLException ;
	public Vector wf2GetWfJobAllUsers(long userId, int wfid, int jobId) throws RemoteException, SQLException ;
	public Vector wf2GetWfJobIndices(long userId, int wfid, int jobId) throws RemoteException, SQLException ;
	public Vector<inDocument> getDocsIdsByName(long userId, String docName) throws SQLException, RemoteException;

	public void removeMaskSpecs(long userId, int maskId) throws SQLException, RemoteException;

	/**
	 * removeMaskSpecs and deleteMask are separate calls on the same int maskId.
	 */
	public void deleteMask(long userId, int maskId) throws SQLException, RemoteException;

	public int createConstraint(long userId) throws SQLException, RemoteException;

	/**
	 * Adds a colName to the getTableColumns arguments and returns the values as Strings.
	 */
	public Vector<String> getTableColumnData(int type, String server, String name, String dbName, String user, String pass, String tableName, String colName)
			throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException;

	public void setDoctypeSubNode(long userId, int docTypeId, String name, String value, String type) throws SQLException, RemoteException;

	/**
	 * Returns an InetAddress, while getClientHostIP returns a String and getClientIPs a String
	 * array.
	 */
	public InetAddress getClientAddress(long userId) throws RemoteException;

	/**
	 * The date is passed as a String, so its format is not checked at compile time.
	 */
	public void setDocTypeExpiryDate(long userId, int docTypeId, String date) throws SQLException, RemoteException;
	
	public void setDocTypeFunctional(long userId, int docTypeId, boolean functional) throws SQLException, RemoteException;
	
	public Vector<inDocumentType> getDocTypeChildren(long userId, int docTypeId) throws SQLException, RemoteException;
	
	public void addDocTypeChild(long userId, int parentDocTypeId, int childDocTypeId) throws SQLException, RemoteException;
	
	public void removeDocTypeChild(long userId, int parentDocTypeId, int childDocTypeId) throws SQLException, RemoteException;

	public Vector remoteGetMaskSpecs(long userId, int docId) throws RemoteException, SQLException;

	public boolean isConsiderMaskInCopyDocType() throws RemoteException;

	/**
	 * Like the other settings setters, these take a String where the matching is* getter returns a
	 * boolean.
	 */
	public void setConsiderMaskInCopyDocType(String consider) throws RemoteException;

	public void setDeleteIndexFromUsedDocType(String deleteIndex) throws RemoteException;

	public boolean isDeleteIndexFromUsedDocType() throws RemoteException;

	/**
	 * Returns an int rather than a boolean.
	 */
	public int isMaskUsed(long userId, int maskId) throws SQLException, RemoteException;

	/**
	 * This overload of getNodeDocuments drops docTypeId, and argument count decides which form
	 * runs.
	 */
	public Vector getNodeDocuments(long userId, int nodeId) throws RemoteException, SQLException;
	
	public Vector<LookupItem> getLookupData(long userId, int lookupId) throws RemoteException, SQLException;
	
	/**
	 * parentLookupId is a boxed Long, so a null can be passed; what null selects is up to the
	 * implementation.
	 */
	public Vector<TreeLookupItem> getTreeLookupData(long userId, int lookupId, Long parentLookupId) throws RemoteException, SQLException;

	public Vector wf2GetTheJobOrder(long userId, int jobId) throws SQLException, RemoteException;

	public Vector getAppDoctypeChilren(long userId, int docTypeId) throws SQLException, RemoteException;

	public Vector wf2GetEndJob(long userId, int jobId) throws SQLException, RemoteException;

	/**
	 * Takes the current jobId and a nextJob and returns a boolean.
	 */
	public boolean wf2IsEndJob(long userId, int jobId, int nextJob) throws SQLException, RemoteException;

	public int wf2getTaskWFJobId(long userId, int taskId) throws SQLException, RemoteException;

	public int wf2GetIndexOrder(long userId, int constId) throws SQLException, RemoteException;

	public int wf2GetIndexNextJob(long userId, int constId) throws SQLException, RemoteException;

	public Vector wf2GetConstraintDetRels(long userId, int constId) throws SQLException, RemoteException;

	/**
	 * disableFrom, disableTo and value are all ints tied to a constraint id and a job id.
	 */
	public void createConstraintDetRel(long userId, int constId, int jobId, int disableFrom, int disableTo, int value) throws SQLException, RemoteException;

	///////////////////////////////// Function Related to ADMINS DESCRIPTOR///////////////////////////////////////////////////
	public Vector getAdminDescriptor(int AdminID)throws SQLException,RemoteException;
	
	//////////////////////////////////////////WorkFlow ^2////////////////////////////////////////////////////////////////////////
	public void wf2CreateXmlShape(long userId, int workflowId, int shapeId,String frameXML,int shapeType) throws SQLException,RemoteException;
	/**
	 * Resets a workflow's shapes, and the next method lists them back by workflowId.
	 */
	public void wf2ResetWorkflowXmlShapes(long userId, int workflowId)throws SQLException,RemoteException;
	public Vector wf2GetWorkflowXmlShapes(long userId, int workflowId) throws SQLException,RemoteException;


	/////////////////////////////////_Reports_[START]_/////////////////////////////////////////////////////////
	public JReportDefinition getReportDefinition(int protectionLevel,String queryName,Vector reportParamsList) throws RemoteException,SQLException;

	public Vector getAllReports(long userId)throws RemoteException,SQLException;

	public Vector getAllNodeReports(long userId)throws RemoteException,SQLException;
	/**
	 * getNodeReports and getNodeEmployeeReports select by folderId. updateNodeReports and
	 * updateReportEmployees take the whole selection as one String.
	 */
	public Vector getNodeReports(long userId,int folderId)throws RemoteException,SQLException;
	public Hashtable getNodeEmployeeReports(long userId,int folderId)throws RemoteException,SQLException;
	public Hashtable getReportsWithParams(long userId,int reportId)throws RemoteException,SQLException;
	public Vector getNodeAndNotNodeReports(long userId,int folderId)throws RemoteException,SQLException;
	public void updateNodeReports(long userId,int folderId,String reports)throws RemoteException,SQLException;
	public Vector getAllNodeEmployeeReports(long userId) throws RemoteException, SQLException;
	public Vector getReportAndNotReportEmployees(long userId,int reportId,int folderId)throws RemoteException,SQLException;
	public void updateReportEmployees(long userId,int protectionLevel, int reportId, String employees)throws RemoteException,SQLException;

	/**
	 * For page sources and header/footer masters, add returns an int id, update returns void and
	 * delete returns a boolean, while the is*Used queries report whether a record is referenced.
	 */
	public int addReportPageSource(long userId,JReportPageSource pageSource)throws RemoteException,SQLException;
	public void updateReportPageSource(long userId,JReportPageSource pageSource)throws RemoteException,SQLException;
	public boolean deleteReportPageSource(long userId,int sourcePageId)throws RemoteException,SQLException;
	public boolean isReportPageSourceUsed(long userId,int sourcePageId)throws RemoteException,SQLException ;

	public int addReportHeaderFooterMaster(long userId,JReportHeaderFooterMaster master)throws RemoteException,SQLException;
	public void updateReportHeaderFooterMaster(long userId,JReportHeaderFooterMaster master)throws RemoteException,SQLException;
	public boolean deleteReportHeaderFooterMaster(long userId,int masterId)throws RemoteException,SQLException;
	/**
	 * Header and footer use of a master are queried separately, by the same int masterId.
	 */
	public boolean isReportHeaderMasterUsed(long userId,int masterId)throws RemoteException,SQLException;
	public boolean isReportFooterMasterUsed(long userId,int masterId)throws RemoteException,SQLException;

	public int addReportHeaderFooterDetail(long userId,JReportHeaderFooterDetail detail)throws RemoteException,SQLException;
	public void updateReportHeaderFooterDetail(long userId,JReportHeaderFooterDetail detail)throws RemoteException,SQLException;
	public boolean deleteReportHeaderFooterDetail(long userId,int detailId)throws RemoteException,SQLException;
	
	public int addReport(long userId,JReport report)throws RemoteException,SQLException;
	public void updateReport(long userId,JReport report)throws RemoteException,SQLException;
	public boolean deleteReport(long userId,int reportId)throws RemoteException,SQLException;

	public int addReportDetail(long userId,JReportDetail report)throws RemoteException,SQLException;
	public boolean updateReportDetail(long userId,JReportDetail report)throws RemoteException,SQLException;
	/**
	 * Returns a boolean and takes a JRepProcParam, while updateReportDetail takes a JReportDetail.
	 */
	public boolean updateReportParams(long userId,JRepProcParam report)throws RemoteException,SQLException;
	public boolean deleteReportDetail(long userId,int detailId)throws RemoteException,SQLException;
	public Hashtable getReports(long userId)throws RemoteException,SQLException;
	public int getReportsCount(long userId)throws RemoteException,SQLException;
	/**
	 * Report paging takes the sort order String on every call. Next and previous take a boundary
	 * report id, lastReportId or firstReportId, rather than a page number.
	 */
	public Hashtable getReportsFirstPage(long userId,String order)throws RemoteException,SQLException;
	public Hashtable getReportsNextPage(long userId,int lastReportId,String order)throws RemoteException,SQLException;
	public Hashtable getReportsPrevPage(long userId,int firstReportId,String order)throws RemoteException,SQLException;
	public Hashtable getReportsLastPage(long userId,String order)throws RemoteException,SQLException;
	public Hashtable getHeadersFooters(long userId)throws RemoteException,SQLException;
	public Hashtable getStoredProcedures(long userId)throws RemoteException,SQLException;
	public Hashtable getPageSources(long userId)throws RemoteException,SQLException;
	/**
	 * Returns a String built from the query text and the procedure name.
	 */
	public String saveReportProcText(long userId,String query,String procName)throws RemoteException,SQLException;
	public boolean deleteReportProcParams(long userId,String query)throws RemoteException,SQLException;
	public boolean deleteProcedure(long userId,String query)throws RemoteException,SQLException;


	/////////////////////////////////_Reports_[END]_//////////////////////////////////////////////////////////

	public Hashtable getAllUsers(long actUserId)throws RemoteException,SQLException;
	/**
	 * Users here are passed as FieldSet records. The _V4 methods repeat the get, add and update
	 * trio with userId instead of actUserId.
	 */
	public int addUser(long actUserId, FieldSet user)throws RemoteException,SQLException;
	public void updateUser(long actUserId, FieldSet user)throws RemoteException,SQLException;
	public void setUserType(long actUserId, int userId, int userType)throws RemoteException,SQLException;
	public void setUserMode(long actUserId, int userId, int userMode)throws RemoteException,SQLException;
	public void updateAdminDescriptor(int adminId, FieldSet admindDescriptor) throws RemoteException,SQLException;
	public Hashtable getUsers_V4(long userId) throws RemoteException,SQLException;
	public int addUser_V4(long userId, FieldSet user) throws RemoteException,SQLException;
	public void updateUser_V4(long userId, FieldSet user) throws RemoteException,SQLException;
	public Hashtable getDocumentTypes_V4(long userId) throws RemoteException,SQLException;
	
	/**
	 * Returns an int for the new log entry. isLog and getOpID look operations up by their String
	 * name.
	 */
	public int addLog(FieldSet currentLog)throws SQLException,RemoteException;
	public boolean isLog(String operation)throws SQLException,RemoteException;
	public int getOpID(String operation)throws SQLException,RemoteException;
	public int getLogPageCount() throws SQLException,RemoteException;
	/**
	 * The filters arrive as a FieldSet and the sort order as a String, and getLogPageCount gives
	 * the page count separately.
	 */
	public Hashtable getLog(FieldSet filterSet,String order) throws SQLException,RemoteException;
	public void deleteLog(int logID)throws RemoteException,SQLException;

	public void initParamaters() throws RemoteException,SQLException;
	/**
	 * updateParamaters, restoreDefaultParamaters and saveAsDefaultParamaters each return an int,
	 * and getParamaters filters by a String.
	 */
	public int updateParamaters(FieldSet paramaters) throws SQLException,RemoteException;
	public int restoreDefaultParamaters() throws SQLException,RemoteException;
	public int saveAsDefaultParamaters(FieldSet paramaters) throws SQLException,RemoteException;
	public Hashtable getParamaters(String filter)throws SQLException,RemoteException;

	/**
	 * These database monitoring queries take no userId. They return raw Hashtables, and only
	 * getHighWaterMark takes a filter.
	 */
	public Hashtable getFreeSpaceWithinDataFiles()   throws SQLException,RemoteException;
	public Hashtable getTablespaceBeforItFull()   throws SQLException,RemoteException;
	public Hashtable getEXTWARNING()   throws SQLException,RemoteException;
	public Hashtable getHighWaterMark(FieldSet filterSet)   throws SQLException,RemoteException;
	public Hashtable getExtError()   throws SQLException,RemoteException;
	public Hashtable getCheckingStorage()   throws SQLException,RemoteException;
	public Hashtable getFreeSpaceWithinTableSpaces()   throws SQLException,RemoteException;
	public Hashtable getDBGrowthPerMonth()   throws SQLException,RemoteException;
	public Hashtable getInvalidObjects()   throws SQLException,RemoteException;

	public JReport getReport(long userID, int reportId)throws SQLException,RemoteException;
	
	public Hashtable getReportsWithSecurity(long userId)throws SQLException,RemoteException;
	public int getSelfLevel(long userId)throws SQLException,RemoteException;

	public Hashtable getUnallocatedReports(long userId)throws SQLException,RemoteException;
	/**
	 * Returns a FieldSet for one report id, while getUnallocatedReports returns a Hashtable.
	 */
	public FieldSet getAllocatedReport(long userId, int reportId)throws SQLException,RemoteException;
	public void addReportRoles(long userID, String description, String userList, String groupList, int defaultRole)throws RemoteException,SQLException;
	
	/////////////////////////////////_Design_Studio_Extention_[START]_///////////////////////////////////////////////////////////
	public String addChart(long param1, FieldSet param2, byte[] param3)throws RemoteException,SQLException;
	/**
	 * The String returned by addChart is the same type openChart and deleteChart take as param1.
	 */
	public Hashtable getCharts()throws RemoteException,SQLException;
	public FieldSet openChart(String param1, Vector param2)throws RemoteException,SQLException;
	public void deleteChart(long param1, String param2)throws RemoteException,SQLException;
	
	/////////////////////////////////_Design_Studio_Extention_[END]_///////////////////////////////////////////////////////////
	public int getUserType(int userId)throws SQLException,RemoteException;
	public int getAdminRole(long userId, int adminId)throws RemoteException,SQLException;
	public int getIndexSecurity(long userId, long indexId)throws RemoteException,SQLException;
	public void setNodeProperty(long userId, int nodeId,long nodePropertyId, String value)throws SQLException,RemoteException;
	/**
	 * Adds a path to uploadChunk's id and data, and is told apart from the two-argument form by
	 * argument count.
	 */
	public void uploadChunk(String path,String id, byte[] data) throws RemoteException, IOException;
	
	public Vector getNodedeletedDocuments(long userId,int folderId) throws RemoteException, SQLException;
	/**
	 * Declares only RemoteException, so no database failure is reported as a checked exception.
	 */
	public boolean isAdmin(long userID)throws RemoteException;
	
	public Vector getLibraries(long userId)throws RemoteException, SQLException,IOException;
	public void updateNodePath(long userId, int nodeId,String path)throws RemoteException, SQLException ;
	
	/**
	 * ACLs are read and written per Principle and DndObject. getPrinciplePermissions returns a
	 * Hashtable typed Integer to Integer.
	 */
	public ACL getACL(long userId, Principle p, DndObject dndObject) throws RemoteException, SQLException;
	public Hashtable<Integer,Integer> getPrinciplePermissions(long userId, Principle p, DndObject dndObject) throws RemoteException, SQLException;
	public void setACL(long userId, ACL acl, DndObject dndObject) throws RemoteException, SQLException;
	public Vector<Privilage> getPrivilages(long userId)throws RemoteException, SQLException ;
	public boolean pingServer()throws RemoteException;
	
	/**
	 * The date ranges are Strings. getDocumentHistory selects by document name rather than by id.
	 */
	public Vector getUserActivity(int userId, String fromDate, String toDate)throws RemoteException, SQLException ;
	public Vector getDocumentHistory(String docName, String fromDate, String toDate)throws RemoteException, SQLException ;
	public Vector getUserProductivity(int userId, String fromDate, String toDate)throws RemoteException, SQLException ;
	/**
	 * userId is the second argument here, after the int action, not the first as in most methods.
	 */
	public void audit(int action, long userId, long targetDocId, String details)throws RemoteException, SQLException ;	

}
