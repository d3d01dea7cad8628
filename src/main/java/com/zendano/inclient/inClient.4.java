package com.zendano.inclient;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.DocsLink;
import com.zendano.incommon.WorkFlowTask;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inPage;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Client-side wrapper around the server calls for documents, storages, favorites, history,
 * security and workflow tasks. Every server call follows one rule: any exception is logged, then
 * rethrown wrapped in a RuntimeException. Callers therefore see RuntimeException, not the
 * SQLException, RemoteException or DataBaseIsDisconnectedException named in the throws clauses.
 * The Vector-filling methods append to the caller's vector and never clear it. On failure nothing
 * is added, because addAll runs only after the server returns.
 */
public class inClient implements WorkFlowUser, WorkFlow2User {

  /**
   * Starts at -1. Every server call below sends whatever value this field holds at the time of the
   * call.
   */
  private long sessionID = -1;
  /**
   * After wfRefresh this holds the server's user tasks followed by the pending tasks. After
   * wFCheckin it holds the user tasks only.
   */
  private Vector vecWorkFlow = new Vector();
  private WorkFlowTask currentWFTask;
  private Vector vecPendingTasks = new Vector();

  public long getStorageId(long docID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    long res = 0;
    try{
      res = getServer().getStorageID(sessionID, docID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getFavorites(int nodeID, Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getFavorites(sessionID, nodeID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getHistory(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getHistory(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getFavorites(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getFavorites(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public int getUserLevel(int nodeID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    int res = 0;
    try {
      // This is the only call here that sends no session id, just the node id.
      res = getServer().getUserLevel(nodeID);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getRelativeUserInfo(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try {
      vec.addAll(getServer().getRelativeUserInfo(sessionID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getRelativeGroupInfo(Vector vec) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try {
      vec.addAll(getServer().getRelativeGroupInfo(sessionID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * This overload sends the sessionID parameter, which shadows the field. Any session id can be
   * passed, not only this client's.
   */
  public int getGroupLevel(long sessionID, int groupId) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    int res = 0;
    try {
      res = getServer().getGroupLevel(sessionID, groupId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  /**
   * The sessionID parameter shadows the field. The overload below sends the client's own session
   * instead.
   */
  public int getStorageRole(long sessionID, int storageId) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    int res = 0;
    try {
      res = getServer().getStorageRole(sessionID, storageId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public int getStorageRole(int storageId
                            ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    int res = 0;
    try {
      res = getServer().getStorageRole(sessionID, storageId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void setStorageUserRole(int storageID, int userID, int role
                                 ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try{
      getServer().setStorageUserRole(sessionID, storageID, userID, role);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  /**
   * The sessionID parameter shadows the field. The overload below sends the client's own session.
   */
  public void setStorageGroupRole(long sessionID, int storageID, int groupId,
                                  int role) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      getServer().setStorageGroupRole(sessionID, storageID, groupId, role);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void setStorageGroupRole(int storageID, int groupId,
                                  int role) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      getServer().setStorageGroupRole(sessionID, storageID, groupId, role);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDoctypeAllGroupAllowed(int docTypeID, Vector groups) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    try {
      groups.addAll(getServer().getDoctypeAllGroupAllowed(sessionID, docTypeID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDoctypeAllUserAllowed(int docTypeID, Vector users) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    try {
      users.addAll(getServer().getDoctypeAllUserAllowed(sessionID, docTypeID));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public boolean getDoctypeUserAllowed(int docTypeID, int userID) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    boolean res = false;
    try {
      res = getServer().getDoctypeUserAllowed(sessionID, docTypeID, userID);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public boolean getDoctypeGroupAllowed(int docTypeID, int groupID) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    boolean res = false;
    try {
      res = getServer().getDoctypeGroupAllowed(sessionID, docTypeID, groupID);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public Vector getDeletedDocuments() throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    Vector res = new Vector();
    try {
      // This uses getSessionID(), while the vector-filling overload below reads the field
      // directly. Whatever the server returns is handed back, and a failure throws instead of
      // returning the empty vector.
      res = getServer().getDeletedDocuments(getSessionID());
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getDeletedDocuments(Vector vec) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().getDeletedDocuments(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void undelete(long nodeID) throws RemoteException, SQLException,
      DataBaseIsDisconnectedException {
    try{
      getServer().undelete(sessionID, nodeID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public void moveDocument(long docID, int nodeID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().moveDocument(sessionID, docID, nodeID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public void addToHistory(long docID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().addToHistory(sessionID, docID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void addToFavorites(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().addToFavorites(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteFromFavorites(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().deleteFromFavorites(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteFromHistory(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().deleteFromHistory(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void renameFavorites(long docID, String displayName) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    try{
      getServer().renameFavorites(sessionID, docID, displayName);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public DocInfo getDocumentInfo(long docID) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    // Passes version 0, the same default that getDocument(long, inDocument) uses.
    return (getDocumentInfo(docID, 0));
  }

  public DocInfo getDocumentInfo(long docID, long version) throws SQLException,
      RemoteException, DataBaseIsDisconnectedException {
    DocInfo res = new DocInfo();
    try {
      res = getServer().getDocumentInfo(sessionID, docID, version);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void getNodeSecurityUsersInfo(int nodeId, Vector res
                                       ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      res.addAll(getServer().getNodeSecurityUsersInfo(sessionID, nodeId));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDocumentSecurityUsersInfo(long docNodeId, Vector res
                                       ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      res.addAll(getServer().getDocumentSecurityUsersInfo(sessionID, docNodeId));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getStorageSecurityUsersInfo(long svNodeId, Vector res
                                       ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try {
      res.addAll(getServer().getStorageSecurityUsersInfo(sessionID, svNodeId));
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public long getStorageSize(long storadeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    long res = 0;
    try {
      res = getServer().getStorageSize(sessionID, storadeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void deleteStorage(int storadeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().deleteStorage(sessionID, storadeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void addPageToStorageDetail(int storadeId, inPage page
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().addPageToStorageDetail(sessionID, storadeId, page);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void updateStorageDetail(int storadeId, inPage page
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().updateStorageDetail(sessionID, storadeId, page);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deleteStorageDetail(int storadeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().deleteStorageDetail(sessionID, storadeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void deletePageFromStorageDetail(int pageId
                                 ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    try {
      getServer().deletePageFromStorageDetail(sessionID, pageId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void setStorageDetail(int storadeId, Vector storage
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    // A null vector is ignored without error. Elements must be inPage, or a ClassCastException
    // escapes unwrapped. Pages flagged deleted are skipped. Each remaining page is a separate
    // server call, so a failure partway leaves the earlier pages stored.
    if (storage == null) return;
    int size = storage.size();
    for (int i = 0; i < size; i++){
      inPage page = (inPage)storage.elementAt(i);
      // Only pages still present are sent. Deleting pages from a stored detail goes through
      // deletePageFromStorageDetail.
      if (!page.isPageDeleted())
        addPageToStorageDetail(storadeId, page);
    }

  }

    // it returns wFTaskName
  private String wFCheckin(int action, int nextActor, long docID) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    String taskNom = "";
    try{
      taskNom = getServer().wFCheckin(sessionID, nextActor, docID, action);
      // Unlike wfRefresh, this rebuild holds only the server's user tasks and does not append
      // vecPendingTasks.
      vecWorkFlow.removeAllElements();
      vecWorkFlow.addAll(getServer().getUserTasks(sessionID));
      // The check-in has already been sent to the server at this point. If getUserTasks returns an
      // empty list, firstElement throws NoSuchElementException, which is wrapped below. The caller
      // then gets a failure even though the check-in itself went through.
      currentWFTask = (WorkFlowTask) vecWorkFlow.firstElement();
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }

    return taskNom;
  }

  private int wFCheckout(int wFTaskId) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    int res = 0;
    try{
      res = getServer().wFCheckout(sessionID, wFTaskId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public int getNodeDocumentsCount(int nodeId
                             ) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException{
    int res = 0;
    try {
      res = getServer().getNodeDocumentsCount(sessionID, nodeId);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  private WorkFlowTask wfGetNextTask(){
    // This treats vecWorkFlow as a queue and removes its head. On an empty vector, firstElement
    // throws NoSuchElementException. That exception is not wrapped, because there is no try block
    // here.
    WorkFlowTask wfTask = (WorkFlowTask)vecWorkFlow.firstElement();
    vecWorkFlow.removeElementAt(0);
   return wfTask;
  }
  public boolean sendToNextJob(int wfTskId
                               ) throws SQLException,
                                        RemoteException,
                                        Exception{
    boolean res = false;
    try{
      // Returns the server's answer for the given task id. Unlike the no-argument overload, this
      // does no refresh and does not touch currentWFTask.
      res = getServer().sendToNextJob(sessionID, wfTskId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  return res;
  }

  public void sendToNextJob(
                            ) throws SQLException,
                                        RemoteException,
                                        Exception{
    try{
      wfRefresh();
      int wfTskId = -1;
      // currentWFTask is whatever the last wFCheckin set. wfRefresh above rebuilds vecWorkFlow but
      // never reassigns it. If no check-in has run in this object, it is null, and the
      // NullPointerException comes out wrapped in a RuntimeException.
      wfTskId = currentWFTask.getWorkFlowTaskId();
      currentWFTask.getUserOrder();
      // The server's boolean result is not returned here, unlike sendToNextJob(int).
      getServer().sendToNextJob(sessionID, wfTskId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getSynchronizedTasks(int docTypeId, Vector res) {
  }
  public void getSynchronizingTasks(long docId, Vector res){
  }

  public void wfRefresh()
                                        throws RemoteException,
                                        SQLException,
                                        Exception{
    try{
      // The order is fixed: the server tasks go first, then the pending tasks. firstElement
      // therefore returns a server task whenever the server reported any. getPendingTasks must run
      // before vecPendingTasks is appended, so the list holds what that call leaves there.
      vecWorkFlow.removeAllElements();
      vecWorkFlow.addAll(getServer().getUserTasks(sessionID));
      getPendingTasks();
      vecWorkFlow.addAll(vecPendingTasks);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfRefresh(String annoncement)
                                        throws RemoteException,
                                        SQLException,
                                        Exception{
    try{
      vecWorkFlow.removeAllElements();
      vecWorkFlow.addAll(getServer().getUserTasks(sessionID));
      getPendingTasks();
      vecWorkFlow.addAll(vecPendingTasks);
      // The announcement runs only after the list is rebuilt. If announce throws, vecWorkFlow
      // already holds the new tasks.
      announce(annoncement);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDocument(long docID, inDocument doc) throws Exception{
      // Passes version 0, like getDocumentInfo(long).
      getDocument(docID, 0, doc);
  }
  public void getDocument(long docID, long version, inDocument doc) throws Exception{
    try{
      // The server's document is copied field by field into the caller's doc. A field added to
      // inDocument is not carried over unless a setter call is added below.
      inDocument dd = getServer().getDocument(sessionID, docID, version);
      doc.setId(dd.getId());
      doc.setVersionId(dd.getVersionId());
      doc.setName(dd.getName());
      doc.setParentID(dd.getParentID());
      // The doc type name and id are read through dd.getDocType(). If that throws, id, version id,
      // name and parent id have already been overwritten in doc, so the caller's object is left
      // partly updated.
      doc.setDocTypeName(dd.getDocType().getName());
      doc.setDocTypeId(dd.getDocType().getId());
      doc.setDescription(dd.getDescription());
      doc.setSize(dd.getSize());
      doc.setRole(dd.getRole());
      doc.setCreator(dd.getCreator());
      doc.setDateCreated(dd.getDateCreated());
      doc.setDateModefied(dd.getDateModefied());
      doc.setDeleted(dd.isDeleted());
      doc.setFolderPath(dd.getFolderPath());
      doc.setPhysicalPath(dd.getPhysicalPath());
      doc.setIsCompressed(dd.isCompressed());
      doc.setIsEncrypted(dd.isEncrypted());
      doc.setSaveMethod(dd.getSaveMethod());
      doc.setVersion(dd.getVersion());
      doc.setRevision(dd.getRevision());
      doc.setDocVersion(dd.getDocVersion());
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfIsWorkFlowMember(Vector vec) throws
      SQLException, RemoteException, DataBaseIsDisconnectedException {
    try{
      vec.addAll(getServer().wfIsWorkFlowMember(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wFGetUsers(int wfId, Vector res) throws SQLException, RemoteException,
      DataBaseIsDisconnectedException {
    try{
      res.addAll(getServer().wFGetUsers(sessionID, wfId));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfSendToUser(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    try{
      // The last argument is the report code. This method, wfReportError and wfAskManager pass 0,
      // -1 and -3 respectively. Each must stay matched with its OnLine counterpart.
      getServer().wfReport(sessionID, wFTaskId, userId, 0);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public boolean wfSendToUserOnLine(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    boolean res = false;
    try {
      // This uses sendToUserOnLine, while wfSendToUser uses wfReport. The code 0 is the same as in
      // wfSendToUser.
      res = getServer().sendToUserOnLine(sessionID, wFTaskId,userId, 0);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void wfReportError(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    try{
      getServer().wfReport(sessionID, wFTaskId, userId, -1);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public boolean wfReportErrorOnLine(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    boolean res = false;
    try {
      // This uses the same code, -1, as wfReportError, but through wfReportOnLine, which returns a
      // result.
      res = getServer().wfReportOnLine(sessionID, wFTaskId,userId, -1);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void wfAskManager(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    try {
      getServer().wfReport(sessionID, wFTaskId, userId, -3);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public boolean wfAskManagerOnLine(int wFTaskId, int userId) throws SQLException,
      RemoteException, Exception {
    boolean res = false;
    try {
      // This uses the same code, -3, as wfAskManager.
      res = getServer().wfReportOnLine(sessionID, wFTaskId,userId, -3);
    } catch (Exception ex) {
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
    return res;
  }

  public void createLink(DocsLink docsLink) throws SQLException, RemoteException,
      Exception{
    try{
      int size = docsLink.size();
      // Each link is its own server call. If call i fails, links 0 to i-1 stay added on the
      // server. An empty DocsLink makes no calls.
      for(int i = 0; i < size; i++){
        long refID = docsLink.getLinkAt(i);
        getServer().addDocToLink(sessionID, docsLink.getMainDocId(), refID);
      }
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void romoveFromLink(long mainDocId, long linkedDocId)
        throws SQLException, RemoteException,
      Exception{
    try{
      getServer().romoveFromLink(sessionID, mainDocId, linkedDocId);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }
  public void romoveAllLinkDocs(int dosLinkID)
        throws SQLException, RemoteException,
      Exception{
    try{
      getServer().romoveAllLinkDocs(sessionID, dosLinkID);
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void getDocLinks(long docID, Vector vec)
        throws SQLException, RemoteException,
      Exception{
    try{
      vec.addAll(getServer().getDocLinks(sessionID, docID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  public void wfGetUnusedDocTypes(Vector vec)
        throws SQLException, RemoteException,
      Exception{
    try{
      vec.addAll(getServer().wfGetUnusedDocTypes(sessionID));
    }catch(Exception ex){
      Logger.log(ex);
      throw new RuntimeException(ex);
    }
  }

  }
