package com.zendano.server;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.WorkFlow2Task;
import com.zendano.incommon.Workflow2JobInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inNode;
import com.zendano.security.AccessDeniedException;
import com.zendano.workflow.WorkFlowEngine;
import com.zendano.workflow2.WorkFlow2Engine;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * RMI server that answers the clients' document, workflow and security requests.
 */
public class Server extends UnicastRemoteObject implements ServerInterface, WorkFlowEngine, 
                                                           WorkFlow2Engine, RemoteServerInterface
{ 

  public void deleteDocTypeGroupSecurityInfo(long clientId, int docTypeId, int groupId) throws RemoteException,  SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteDocTypeGroupSecurityInfo");
    }
    
    getDbmanager().deleteDocTypeGroupSecurityInfo(docTypeId, groupId);
    
  }

  public void bindDocTypeGroupSecurityInfo(long clientId, int docTypeId, int groupId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindDocTypeGroupSecurityInfo");
    }

    getDbmanager().bindDocTypeGroupSecurityInfo(docTypeId, groupId, role);
    
  }

  public Vector getIndexGroupSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{

    return getDbmanager().getIndexGroupSecurityInfo(indexId);
  }

  public Vector getAbsoluteIndexGroupSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{
    return getDbmanager().getAbsoluteIndexGroupSecurityInfo(indexId);
  }

  public void deleteIndexGroupSecurityInfo(long clientId, long indexId, int groupId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteIndexGroupSecurityInfo");
    }
    
    getDbmanager().deleteIndexGroupSecurityInfo(indexId, groupId);
    
  }

  public void bindIndexGroupSecurityInfo(long clientId, long indexId, int groupId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindIndexGroupSecurityInfo");
    }

    getDbmanager().bindIndexGroupSecurityInfo(indexId, groupId, role);
    
  }



  public java.util.Vector wf2getSeenDocTypes( long clientId) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    return getDbmanager().wf2getSeenDocTypes(userId);
    
  }

  public Vector wf2getAppDocTypes(long clientId) throws RemoteException, SQLException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    return getDbmanager().wf2getAppDocTypes(userId);
    
  }

  public String wF2Checkin(long clientId, int wfID, long docID, int status) throws SQLException, RemoteException{
    String res = "";
    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();    
    res = getDbmanager().wF2Checkin(wfID, docID, status, userId);
    return res;
  }

  public Vector wf2GetUserTasks(long clientId ) throws SQLException, RemoteException{

    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));

    int userId = client.getDbId();    

    Vector res = getDbmanager().wf2GetUserTasks(userId);
    
    return res;
  }

  public void setDocTypeDocumentsPath(long clientId, int doctypeId, int nodeId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();

    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDocTypeDocumentsPath");
    }

    getDbmanager().setDocTypeDocumentsPath(doctypeId, nodeId);
    
  }
  public void addDocTypeShortcutsPath(long clientId, int doctypeId, int nodeId) throws RemoteException, SQLException{
    int logId = -1;

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();

    if (!client.isAdmin()) {
      throw new AccessDeniedException("addDocTypeShortcutsPath");
    }

    getDbmanager().addDocTypeShortcutsPath(doctypeId, nodeId);
    
  }

  public void deleteDocTypeShortcutsPath(long clientId, int doctypeId, int nodeId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();

    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteDocTypeShortcutsPath");
    }
    
    getDbmanager().deleteDocTypeShortcutsPath(doctypeId, nodeId);
    
  }


  public String getDocTypeDocumentsPath(long clientId, int doctypeId) throws RemoteException, SQLException {
    return getDbmanager().getDocTypeDocumentsPath(doctypeId);
    
  }

  
  public Vector<inNode> getDocTypeShortcutsPaths(long clientId, int doctypeId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();    

    return getDbmanager().getDocTypeShortcutsPaths(doctypeId, userId);
    
  }

  
  public Vector wF2GetUsers(long clientId, int wfID) throws RemoteException, SQLException{


    return getDbmanager().wF2GetUsers(wfID);
  }

  public void wF2RejectTask(long clientId, int taskId) throws RemoteException, SQLException{
    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();    
    getDbmanager().wF2RejectTask(userId, taskId);
    
  }

  public Vector<WorkFlow2Task> wF2SearchTask(long clientId, int wfId, int status, int today, String fDate, String tDate) throws RemoteException, SQLException{
    AbstractClientRepresentation client =(AbstractClientRepresentation) clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    return getDbmanager().wF2SearchTask(userId, wfId, status, today, fDate, tDate);
  }


  public int createMask(long clientId) throws RemoteException, SQLException{
    return getDbmanager().createMask();
  }

  public int createSpec(long clientId, int maskId, int affects, boolean icremental, String startsWith, String maxVal, String separator, int minlen, int type, int order) throws RemoteException, SQLException{
    return getDbmanager().createSpec(affects, maskId, icremental, startsWith, maxVal, separator, minlen, type, order);
  }

  public void bindMaskSpec(long clientId, int maskId, int specId) throws RemoteException, SQLException{
    
    getDbmanager().bindMaskSpec(maskId, specId);
  }

  public Vector getMasks(long clientId) throws RemoteException, SQLException{
    
    return getDbmanager().getMasks();
  }

  public Vector getMaskSpecs(long clientId, int maskId) throws RemoteException, SQLException{
    
    return getDbmanager().getMaskSpecs(maskId);
  }

  public void bindDocTypeMask(long clientId, int docypeId, int maskId) throws RemoteException, SQLException{
    
    getDbmanager().bindDocTypeMask(docypeId, maskId);
  }

  public Vector getDocTypeUserSecurityInfo( long clientId, int docType) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getDocTypeUserSecurityInfo");
    }

    return getDbmanager().getDocTypeUserSecurityInfo(docType);
    
  }

  public Vector getAbsoluteDocTypeUserSecurityInfo(long clientId, int docType) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getAbsoluteDocTypeUserSecurityInfo");
    }

    return getDbmanager().getAbsoluteDocTypeUserSecurityInfo(docType);
    
  }

  public void deleteDocTypeUserSecurityInfo(long clientId, int docTypeId, int userId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteDocTypeUserSecurityInfo");
    }
    
    getDbmanager().deleteDocTypeUserSecurityInfo(docTypeId, userId);
    
  }
  public void bindDocTypeUserSecurityInfo(long clientId, int docTypeId, int userId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindDocTypeUserSecurityInfo");
    }
    
    getDbmanager().bindDocTypeUserSecurityInfo(docTypeId, userId, role);
    
  }

  public Vector getIndexUserSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getIndexUserSecurityInfo");
    }

    return getDbmanager().getIndexUserSecurityInfo(indexId);
    
  }

  public Vector getAbsoluteIndexUserSecurityInfo(long clientId, long indexId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("getAbsoluteIndexUserSecurityInfo");
    }

    return getDbmanager().getAbsoluteIndexUserSecurityInfo(indexId);
    
  }
  public void deleteIndexUserSecurityInfo(long clientId, long indexId, int userId) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("deleteIndexUserSecurityInfo");
    }
    
    getDbmanager().deleteIndexUserSecurityInfo(indexId, userId);
    
  }
  public void bindIndexUserSecurityInfo(long clientId, long indexId, int userId, int role) throws RemoteException, SQLException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("bindIndexUserSecurityInfo");
    }
    
    getDbmanager().bindIndexUserSecurityInfo(indexId, userId, role);
    
  }

  public void setDoctypeTTL(long clientId, int doctypeid, String ttl, int action) throws RemoteException, SQLException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDoctypeTTL");
    }

    getDbmanager().setDoctypeTTL(doctypeid, ttl, action);
    
  }

  public MaskInfo getDocTypeMask(long clientId, int docypeId) throws RemoteException, SQLException{

    return getDbmanager().getDocTypeMask(docypeId);
    
  }

  public String getNodePath(long clientId, int nodeId) throws RemoteException, SQLException{
    return  getDbmanager().getNodePath(nodeId);
  }

  public String getNodePath2(long clientId, int nodeId) throws RemoteException, SQLException{
    return  getDbmanager().getNodePath2(nodeId);
  }
  public void updatedoctypeIndexOrder(long clientId, long indexID, int indexOrder) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();  
    if (!client.isAdmin()) {
      throw new AccessDeniedException("updatedoctypeIndexOrder");
    }

    getDbmanager().updatedoctypeIndexOrder(indexID, indexOrder);
    
  }

  public void insertNoneVisibleIndices(long clientId, long docId) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();  
    if (!client.isAdmin()) {
      throw new AccessDeniedException("insertNoneVisibleIndices");
    }

    getDbmanager().insertNoneVisibleIndices(docId, userId);
    
  }
  

  static private InetAddress serverAddress;
  static private Hashtable clientsIDs = new Hashtable();

  public void wF2DeleteJob(long clientId,  int jobId) throws SQLException, RemoteException{
    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("wF2DeleteJob")) {
      int opid = getDbmanager().getOpID("wF2DeleteJob");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", jobId + "");          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    getDbmanager().wF2DeleteJob(jobId);
    logDone(logId);
  }

  public void wf2UpdateWorkFlowName(long clientId, int wfId, String wfName) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("wf2UpdateWorkFlowName")) {
      int opid = getDbmanager().getOpID("wf2UpdateWorkFlowName");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", wfId + "," + wfName);          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    getDbmanager().wf2UpdateWorkFlowName(wfId, wfName);
    logDone(logId);
  }



  public Vector<Workflow2JobInfo> wF2GetWorkFlowJobs(long clientId, int wfId) throws RemoteException, SQLException{
    return getDbmanager().wF2GetWorkFlowJobs(wfId);
  }

  public Vector wf2GetWfJobUsers(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobUsers(wfId, jobId);
  }

  public Vector wf2GetWfJobGroups(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobGroups(wfId, jobId);
  }

  public Vector wf2GetWfJobAllUsers(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobAllUsers(wfId, jobId);
  }

  public Vector wf2GetWfJobIndices(long clientId, int wfId, int jobId) throws RemoteException, SQLException{
    return getDbmanager().wf2GetWfJobIndices(wfId, jobId);
  }
  
  public Vector<inDocument> getDocsIdsByName(long clientId, String docName) throws SQLException, RemoteException{
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    return  getDbmanager().getDocsIdsByName(docName, userId);
  }

  public void removeMaskSpecs(long clientId, int maskId) throws SQLException, RemoteException{  
    getDbmanager().removeMaskSpecs(maskId);
    

  }

  public void deleteMask(long clientId, int maskId) throws SQLException, RemoteException{
    getDbmanager().deleteMask(maskId);
  }


  public int createConstraint(long clientId) throws SQLException, RemoteException{
    return getDbmanager().createConstraint();
  } 

  public Vector<String> getTableColumnData(int dbKind, String dbUrl, String dbhost, String dbPort, String  userName, String password, String tableName, String columnName) throws SQLException, RemoteException, DataBaseIsDisconnectedException, ClassNotFoundException{
    return getDbmanager().getTableColumnData(dbKind, dbUrl, dbhost, dbPort,  userName, password, tableName, columnName);
  }


  public void setDoctypeSubNode(long clientId, int doctypeid, String prefix, String infix, String postfix) throws SQLException, RemoteException{

    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    client.getDbId();
    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDoctypeSubNode");
    }

    getDbmanager().setDoctypeSubNode(doctypeid, prefix, infix, postfix);

  }

  public int createConstraint(long clientId, String consName) throws SQLException, RemoteException{
    return getDbmanager().createConstraint(consName);
  }

  public int createConstraintPart(long clientId, int costraintId, long jobindexId, int wfId, int nextjobId, String value, int type, int relation) throws SQLException, RemoteException{


    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("createConstraintPart")) {
      int opid = getDbmanager().getOpID("createConstraintPart");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", costraintId + "," + jobindexId + "," + wfId +  "," + nextjobId +  "," + value +  "," + relation);          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    logDone(logId);
    return getDbmanager().createConstraintPart(costraintId, jobindexId, wfId, nextjobId, value, type, relation);
  }

  public void resetWorkFlow2(long clientId, int wfId, int costraintId, long jobindexId) throws SQLException, RemoteException{

    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));
    int userId = client.getDbId();
    if (getDbmanager().isLog("resetWorkFlow2")) {
      int opid = getDbmanager().getOpID("resetWorkFlow2");
      FieldSet logFieldset = new FieldSet();
      logFieldset.setField("opid", opid);
      logFieldset.setField("param", costraintId + "," + jobindexId +  "," + wfId);          
      logFieldset.setField("userID", userId + "");
      logFieldset.setField("userhosts", client.getAddress().getHostName());
      logFieldset.setField("serverHost", serverAddress.getHostName());
      logId = getDbmanager().addLog(logFieldset);
    }

    getDbmanager().resetWorkFlow2(wfId, jobindexId, costraintId);
    logDone(logId);
  }

  public String wf2GetWFJobName(long clientId, int wfJobId) throws SQLException, RemoteException{

    return getDbmanager().wf2GetWfJobName(wfJobId);

  }


  public int wF2BindJob(long clientId, int wFId, int jobId, int jobOrder, int theJobOrder, int duration, int amount, int time, int constraintId) throws SQLException,  Exception,  RemoteException{

    int res = getDbmanager().wF2BindJob(wFId, jobId, jobOrder, theJobOrder, duration, amount, time, constraintId);

    return res;
    

  }

  public void setDocTypeExpiryDate(long clientId, int doctypeId, String date) throws SQLException, RemoteException{
    int logId = -1;
    AbstractClientRepresentation client = (AbstractClientRepresentation)clientsIDs.get(new Long(clientId));

    client.getDbId();


    if (!client.isAdmin()) {
      throw new AccessDeniedException("setDocTypeExpiryDate");
    }   

    getDbmanager().setDocTypeExpiryDate(doctypeId, date);
  
  }






}
