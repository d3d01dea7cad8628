package com.zendano.server;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inNode;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, WorkFlow2Engine, RemoteServerInterface {
    private static boolean singleOpenDoc;
    private static final Logger fLogger = Logger.getLogger(Server.class.getPackage().getName());
    private static Properties logProperties = new Properties();

    RemoteServerInterface remoteServer;
    private int log(int operation,
                           String parameters,
                           int userId,
                           String userHost,
                           String serverHost,
                           boolean doLog) throws SQLException, RemoteException {
        int res = 0;
        if(doLog){
            res = getDbmanager().log(operation,
                    parameters,
                    userId,
                    userHost,
                    serverHost);
        }
        return res;
    }

    public int logDownload(long clientId,
                           String parameters) throws SQLException, RemoteException {
        int res = 0;

        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        boolean isLog = Boolean.valueOf(logProperties.getProperty("download")).booleanValue();

        if(isLog){
            res = getDbmanager().log(506,
                    parameters,
                    userId, client.getAddress().getHostName(),
                    serverAddress.getHostName());
        }
        return res;
    }




    public void logDone(int logId) throws SQLException, RemoteException {
    }

    public void logDownloadDone(long clientId, long docId,
                                int logId, boolean declareOpened
                                ) throws SQLException, RemoteException {


        if(logId > 0){
            getDbmanager().logDone(logId);


        }
    }

    public void saveWFLogProperties() throws IOException{
        logProperties.store(new FileOutputStream(logPropertiesFileName), null);
    }


    private static String logPropertiesFileName = "LogProperties.properties";

    private static OCRClientRepresentation oCRClientRepresentation;
    private static Properties openedDocs;

    private static long serverId;
    private static boolean saveToDb = true;



    public Vector wfGetJobs(long clientId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wfGetJobs();
        return res;
    }

    public Vector wfGetWorkFlowJobs(long clientId, int wfId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wfGetWorkFlowJobs(wfId);
        return res;
    }

    public void wFBindJobToWorkFlow(long clientId, int wfId, int jobId, int jobOrder) throws SQLException, RemoteException{
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(getDbmanager().isLog("wFBindJobToWorkFlow")){
            int opid = getDbmanager().getOpID("wFBindJobToWorkFlow");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", (new StringBuilder()).append(wfId).append(",").
                                          append(jobId).append(",").append(jobOrder).toString());
            logFieldset.setField("userID", (new StringBuilder()).append(userId).toString());
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().wFBindJobToWorkFlow(wfId, jobId, jobOrder);
        logDone(logId);
    }

    public Vector getFormDesignerDocTypes(long clientId) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("getFormDesignerDocTypes");
        }

        Vector res = new Vector();
        res = getDbmanager().getFormDesignerDocTypes();
        return res;
    }

    public String getFormDesignerXML(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("getFormDesignerXML");
        }
        String res = "";
        res = getDbmanager().getFormDesignerXML(docType);
        return res;
    }

    public String formDesignerReadXML (long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            getUserRole(clientId);
            throw new AccessDeniedException("formDesignerReadXML");
        }
        String res = "";
        int logId = -1;
        try{
            res = getDbmanager().formDesignerReadXML(docType);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public void formDesignerWrite(long clientId, int docType, String inner, String outer,
                                  String xml) throws SQLException, RemoteException, IOException{
        com.zendano.utilities.Logger.log("formDesignerWrite");
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(client == null){
            fLogger.severe("Erorr: client is NULL in formDesignerWrite");
        }
        if(!client.isAdmin()){
            throw new AccessDeniedException("formDesignerWrite");
        }
        getDbmanager().formDesignerWrite(docType, inner, outer, xml);
        com.zendano.utilities.Logger.log("formDesignerWrite End");
    }

    public String formDesignerReadInnerHtml(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("formDesignerReadInnerHtml");
        }
        String res = "";
        try{
            res = getDbmanager().formDesignerReadInnerHtml(docType);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public String formDesignerReadOuterHtml(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("formDesignerReadOuterHtml");
        }
        String res = "";
        try{
            res = getDbmanager().formDesignerReadOuterHtml(docType);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return res;
    }

    public boolean isFormDesignerAttached(long clientId, int docType) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        if(!client.isAdmin()){
            throw new AccessDeniedException("isFormDesignerAttached");
        }
        boolean res = false;
        res = getDbmanager().isFormDesignerAttached(docType);
        return res;
    }
    /**
     * @param docId - document id
     */
    public int isFormDesignerAttached2(long clientId, long docId) throws SQLException, RemoteException{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int res = 0;
        res = getDbmanager().isFormDesignerAttached2(docId);
        return res;
    }

    public Vector wFGetJobUsers(long clientId, int wfId, int jobId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wFGetJobUsers(wfId, jobId);
        return res;
    }

    public Vector wFGetDocTypeWorkFlows(long clientId, int docTypeId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wFGetDocTypeWorkFlows(docTypeId);
        return res;
    }

    public Vector wfGetAllDoctypes(long clientId) throws SQLException, RemoteException{
        Vector res = new Vector();
        res = getDbmanager().wfGetAllDoctypes();
        return res;
    }

    public boolean isIndexUnique(long clientId, long indexID, String indexValue) throws RemoteException, SQLException, Exception {
        boolean res = false;
        res = getDbmanager().isIndexUnique(indexID, indexValue);
        return res;
    }

    public static int getUserCode(){
        return ((Integer)(ht.get("uc"))).intValue();
    }
    public static String getAppCode() throws InvalidKeyException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeySpecException,
            InvalidAlgorithmParameterException,
            UnsupportedEncodingException,
            IOException,
            IllegalBlockSizeException,
            BadPaddingException{
        return "1793811965";
    }
    public static int getcode(){
        return 1;
    }
    public static int getcode2(){
        return 2;
    }
    public int connectToOtherServer(String ServerName, int ServerPort){
        try{
            String looked = (new StringBuilder()).
                            append("//").
                            append(ServerName).
                            append(":").
                            append(ServerPort).
                            append("/").
                            append("Server").toString();
            remoteServer =(RemoteServerInterface)Naming.lookup(looked);
        }catch(Exception ex){
            ex.printStackTrace();
            return -1;
        }
        return 0;
    }



    public void disconnectFromOtherServer(){
        remoteServer = null;
    }
    public Vector wFGetJobWorkFlows(long clientId, int jobId) throws SQLException, RemoteException {
        Vector res = new Vector();
        res = getDbmanager().wFGetJobWorkFlows(jobId);
        return res;
    }

    public void updateWorkFlowDocType(long clientId, int wfId, int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder) throws SQLException, RemoteException {
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(getDbmanager().isLog("updateWorkFlowDocType")){
            int opid = getDbmanager().getOpID("updateWorkFlowDocType");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", (new StringBuilder()).append(wfId).append(",").
                                          append(newStartingJobInfoId).append(",").
                                          append(docTypeWorkFlowId).append(",").append(newOrder).toString());
            logFieldset.setField("userID", (new StringBuilder()).append(userId).toString());
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().updateWorkFlowDocType(wfId, newStartingJobInfoId, docTypeWorkFlowId, newOrder);
        logDone(logId);
    }

    public void wFUnbindUsersFromJob(int wfId, int jobId) throws SQLException, RemoteException {
        getDbmanager().wFUnbindUsersFromJob(wfId, jobId);
    }

    public void updateRoleName(int roleID, String newName) throws SQLException, RemoteException{
        getDbmanager().updateRoleName(roleID, newName);
    }
    public void updateRoleValue(int roleID, int newVal) throws SQLException, RemoteException{
        getDbmanager().updateRoleValue(roleID, newVal);
    }
    public void wFUnbindJobFromWorkFlow(int wfId, int jobId) throws SQLException, RemoteException {
        getDbmanager().wFUnbindJobFromWorkFlow(wfId, jobId);
    }

    public void wFSetJobOrder(int wfId, int jobId, int jobOrder) throws SQLException, RemoteException {
        getDbmanager().wFSetJobOrder(wfId, jobId, jobOrder);
    }

    public void bulkMoveNode(long clientId, String nodeIDs, int newParent) throws SQLException, RemoteException {
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(!client.isAdmin()){
            int perm = getNodePermission(newParent, userId, 9);
            if(!hasPermission(perm)){
                throw new AccessDeniedException("bulkMoveNode");
            }
        }

        getDbmanager().bulkMoveNode(nodeIDs, newParent);
        logDone(logId);
    }


    public void bulkMoveDocument(long clientId, String docIDs, int nodeID) throws SQLException, RemoteException {
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(!client.isAdmin()){
            int perm = getNodePermission(nodeID, userId, 10);
            if(!hasPermission(perm)){
                throw new AccessDeniedException("bulkMoveDocument");
            }
        }

        getDbmanager().bulkMoveDocument(docIDs, nodeID);
    }

    public void copyDocument(long clientId, long docId, int nodeID) throws SQLException, RemoteException {
        System.out.println("Server.copyDocument()");
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(!client.isAdmin()){
            // needs permission on both the target node and the source document
            int perm = getNodePermission(nodeID, userId, 10);
            int perm2 = getDocumentPermission(docId, userId, 4);
            boolean no_perm = !hasPermission(perm) || !hasPermission(perm2);
            if(no_perm){
                throw new AccessDeniedException("copyDocument");
            }
        }

        getDbmanager().copyDocument(docId, nodeID, client.getDbId());
    }

    public String remoteSayToto() throws RemoteException, UnknownHostException, RemoteException{
        return remoteServer.remoteResponceSayToto();
    }

    public String remoteResponceSayToto() throws RemoteException, UnknownHostException{
        return InetAddress.getLocalHost().getHostName();
    }

    public void remoteCopyNode(int srcNodeId, int destNodeId) throws SQLException, RemoteException{
        remoteServer.remoteResponceCopyNode(srcNodeId, destNodeId);
    }

    public void remoteResponceCopyNode(int srcNodeId, int destNodeId){
    }
    public Vector remoteGetNodeChildern(int nodeId) throws RemoteException, SQLException, Exception{
        return remoteServer.remoteResponcGetNodeChildern(nodeId);
    }
    public Vector getNodeChildern(int nodeId) throws RemoteException, SQLException, Exception{
        return getDbmanager().getNodeChildern(nodeId);
    }
    public Vector remoteResponcGetNodeChildern(int nodeId) throws RemoteException, SQLException, Exception{
        Vector res = new Vector();
        res = getDbmanager().getNodeChildern(nodeId);
        return res;
    }
    public Vector remoteGetDocumentTypes(long clientId) throws RemoteException, SQLException, Exception{
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        return remoteServer.remoteRespondGetDocumentTypes(userId);
    }
    public Vector remoteRespondGetDocumentTypes(int userId) throws RemoteException, SQLException, Exception{
        return getDbmanager().getDocumentTypes2(userId);
    }
    public int remoteCreateDocType(String docTypeName, String ttl, int ttlAction, int maskId,
                                   int folderId, String prefix, String infix, String postfix)
                                    throws SQLException, RemoteException{
        return remoteServer.remoteRespondCreateDocType(docTypeName, ttl, ttlAction, maskId,
                                   folderId, prefix, infix, postfix);
    }

    public int remoteRespondCreateDocType(String docTypeName, String ttl, int ttlAction, int maskId,
                                          int folderId, String prefix, String infix, String postfix)
                                    throws SQLException, RemoteException{
        int res = 0;
        res = getDbmanager().createDocType(docTypeName, ttl, ttlAction, maskId,
                                   folderId, prefix, infix, postfix);
        return res;
    }

    public inDocument remoteCreateDocument(inDocument doc, int userId) throws RemoteException, SQLException {
        return remoteServer.remoteRespondCreateDocument(doc, userId);
    }

    public inDocument remoteRespondCreateDocument(inDocument doc, int userId) throws RemoteException, SQLException {
        int logId = -1;
        inDocument resDoc = null;
        resDoc = getDbmanager().createDocument(doc, userId);
        getDbmanager().insertNoneVisibleIndices(doc.getId(), userId);

        return resDoc;
    }

    public void remoteUpdateDocumentIndexValue(long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
        remoteServer.rempteRespondUpdateDocumentIndexValue(documentID, indexID, indexValue);
    }
    public void rempteRespondUpdateDocumentIndexValue(long clientId, long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
        int logId = -1;
        AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
        int userId = client.getDbId();
        if(getDbmanager().isLog("rempteRespondUpdateDocumentIndexValue")){
            int opid = getDbmanager().getOpID("rempteRespondUpdateDocumentIndexValue");
            FieldSet logFieldset = new FieldSet();
            logFieldset.setField("opid", opid);
            logFieldset.setField("param", (new StringBuilder()).append(documentID).append(",").append(indexID).append(",").append(indexValue).toString());
            logFieldset.setField("userID", (new StringBuilder()).append(userId).toString());
            logFieldset.setField("userhosts", client.getAddress().getHostName());
            logFieldset.setField("serverHost", serverAddress.getHostName());
            logId = getDbmanager().addLog(logFieldset);
        }
        getDbmanager().updateDocumentIndexValue(documentID, indexID, indexValue);
        logDone(logId);
    }

    public void remoteAddToHistory(long docId, int userId) throws SQLException, RemoteException{
        remoteServer.remoteRespondAddToHistory(docId, userId);
    }

    public void remoteRespondAddToHistory(long docId, int userId) throws SQLException, RemoteException{
        getDbmanager().addToHistory(docId,userId);
    }

    public boolean remoteIsSaveToDb() throws RemoteException{
        return remoteServer.remoteRespondIsSaveToDb();
    }
    public boolean remoteRespondIsSaveToDb(){
        return saveToDb;
    }
    public boolean remoteSetUnReachable(long documentID) throws SQLException, RemoteException {
        return remoteServer.remoteRespondSetUnReachable(documentID);
    }
    public boolean remoteRespondSetUnReachable(long documentID) throws SQLException, RemoteException {
        boolean res = false;
        getDbmanager().setUnReachable(documentID);
        res = true;
        return res;
    }
    public int remoteCreateStorage(long docId, int pageCount, String fileId,inInteger Int, int userId) throws SQLException, RemoteException{
        return remoteServer.remoteRespondCreateStorage(docId, pageCount, fileId, Int, userId);
    }
    public int remoteRespondCreateStorage(long docId, int pageCount, String fileId,inInteger Int, int userId) throws SQLException, RemoteException{
        int res = 0;
        StringBuffer pathBuff = new StringBuffer();
        res = getDbmanager().createStorage(docId,
                                           pageCount,
                                           fileId,
                                           false,
                                           true,
                                           userId,
                                           0,
                                           getTotalVersionsPerUser() ,
                                           pathBuff);
        Int.setValue(res);
        return res;
    }

    public void remoteAdd(long storageId, long offset, byte[] data) throws IOException, RemoteException, SQLException{
        remoteServer.remoteRespondAdd(storageId, offset, data);
    }

    public void remoteRespondAdd(long storageId,
                           long offset,
                           byte[] data) throws IOException, RemoteException, SQLException{
            getDbmanager().uploadChunk(
                          storageId,
                          offset,
                          data
                          );

    }
    public void remoteUploadChunk(String destination, byte[] buff) throws RemoteException, IOException{
        remoteServer.remoteRespondUploadChunk(destination, buff);
    }
    public void rempteRespondUpdateDocumentIndexValue(long documentID, long indexID, String indexValue) throws RemoteException, SQLException{
        getDbmanager().updateDocumentIndexValue(documentID, indexID, indexValue);
    }
    public void remoteRespondUploadChunk(String destination, byte[] buff) throws RemoteException, IOException{
        uploadChunk(destination, buff);
    }
    public boolean remoteSetNormal(long documentID) throws SQLException, RemoteException {
        return remoteServer.remoteRespondSetNormal(documentID);
    }
    public boolean remoteRespondSetNormal(long documentID) throws SQLException, RemoteException {
        return getDbmanager().setNormal(documentID);
    }
    public long remoteGetStorageID(long docId, int userId) throws SQLException, RemoteException {
        return remoteServer.remoteRespondGetStorageID(docId, userId);
    }
    public long remoteRespondGetStorageID(long docId, int userId) throws SQLException, RemoteException {
        return getDbmanager().getStorageID(docId, userId);
    }

    public String remoteGetFileId(long docId, int userId) throws SQLException, RemoteException {
        return remoteServer.remoteRespondGetFileId(docId, userId);
    }
    public String remoteRespondGetFileId(long docId, int userId) throws SQLException, RemoteException{
        return getDbmanager().getFileId((int)docId, userId);
    }
    public int remoteCreateNode(inNode node, int userId) throws SQLException, RemoteException {
        return remoteServer.remoteRespondCreateNode(node, userId);
    }
    private static Hashtable clientsIDs = new Hashtable();
	private static Hashtable ht;
	private static InetAddress serverAddress;

}
