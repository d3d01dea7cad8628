package com.zendano.inclient;

import com.zendano.html.Publisher;
import com.zendano.inclient.util.RemoteUtil;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inNode;
import com.zendano.incommon.report.JRepProcParam;
import com.zendano.incommon.report.JReport;
import com.zendano.incommon.report.JReportDefinition;
import com.zendano.incommon.report.JReportDetail;
import com.zendano.incommon.report.JReportHeaderFooterDetail;
import com.zendano.incommon.report.JReportHeaderFooterMaster;
import com.zendano.incommon.report.JReportPageSource;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.server.ServerInterface;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client-side facade that forwards each call to ServerInterface. Methods follow one of two
 * conventions. The try/catch ones log and rethrow any failure as a RuntimeException, so a caller
 * catching their declared RemoteException or SQLException never receives one. The serverIsReady()
 * ones skip the call and return a default when the server is not ready, and let server exceptions
 * pass through unchanged.
 */
public class inClient implements WorkFlowUser, WorkFlow2User {

    /**
     * Starts at -1; session-scoped calls pass whatever value this holds when they run.
     */
    private long sessionID = -1;
    /**
     * Starts at -1; getUsers_V4 sends this instead of sessionID.
     */
    private int dbId = -1;
    
    protected ServerInterface server;

    
    
    

    
    
    /**
     * Copies only id and name from the server's constraint into the caller's object, so its other
     * fields keep their previous values. A null reply fails on getId() and surfaces as a
     * RuntimeException wrapping the NullPointerException.
     */
    public void wf2GetIndexConstraint(int jobIndexId, IndexConstraint constraint) throws SQLException, RemoteException {
        try {
            IndexConstraint c = new IndexConstraint();
            c = getServer().wf2GetIndexConstraint(sessionID, jobIndexId);
            constraint.setId(c.getId());
            constraint.setName(c.getName());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Returns the server's object as is; on any failure this throws rather than returning the
     * initial default.
     */
    public IndexConstraint wf2GetIndexConstraint(long jobIndexId) throws SQLException, RemoteException {
        IndexConstraint res = new IndexConstraint();
        try {
            res = getServer().wf2GetIndexConstraint(sessionID, jobIndexId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    // _________________ DOCUMENT FILES Methods _________________  
    public Vector getMaskSpecs(int maskId) throws java.rmi.RemoteException, java.sql.SQLException {
  Vector res = new Vector();
        try {
            res = getServer().getMaskSpecs(getSessionID(),maskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
}


     public String  getFileId(long storageId) throws java.sql.SQLException, java.rmi.RemoteException {
        String res = "";
        try {
            res = getServer().getFileId(sessionID, storageId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }
  
    /**
     * Not wrapped, so exceptions from RemoteUtil reach the caller as thrown. A new RemoteUtil is
     * built on each call from the server field.
     */
    public void copyDocumentXml(inDocument srcDocument, inNode destNode) throws java.rmi.RemoteException,java.sql.SQLException,Exception{
        RemoteUtil remoteUtil = new RemoteUtil(this, server);
        remoteUtil.copyDocumentXml(srcDocument, destNode);
    }

    public int createMask() throws RemoteException, SQLException {
        int res = 0;
        try {
            res = getServer().createMask(getSessionID());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int createSpec(SpecInfo specInfo, int maskId) throws RemoteException, SQLException {
        int res = 0;
        try {
            // Keep this argument order aligned with the server method's parameter order, since
            // positional arguments of matching types are not checked by name.
            res = getServer().createSpec(getSessionID(), maskId, specInfo.getAffects(), specInfo.isIncremental(),
                    specInfo.getStartsWith(), specInfo.getMaxValue(), specInfo.getSeparator(), specInfo.getMinlen(),
                    specInfo.getType(), specInfo.getOrder());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void bindMaskSpec(int maskId, int specId) throws RemoteException, SQLException {
        try {
            getServer().bindMaskSpec(getSessionID(), maskId, specId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void bindDocTypeMask(int docypeId, int maskId) throws RemoteException, SQLException {
        try {
            getServer().bindDocTypeMask(getSessionID(), docypeId, maskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean isDeleteIndexFromUsedDocType() throws RemoteException, DataBaseIsDisconnectedException {
        boolean res = false;
        try {
            res = getServer().isDeleteIndexFromUsedDocType();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public boolean isConsiderMaskInCopyDocType() throws RemoteException, DataBaseIsDisconnectedException {
        boolean res = false;
        try {
            res = getServer().isConsiderMaskInCopyDocType();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    
    /**
     * Replaces the node's document list with the server's reply for node.getId().
     */
    public void getNodeDocuments(inNode node) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        try {
            node.setDocuments(getServer().getNodeDocuments(sessionID, node.getId()));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Depth-first fill of the whole subtree: the node's documents, then its children, then each
     * child recursively. Recursion depth equals tree depth, so a very deep tree can overflow the
     * stack. The first failure stops the walk, leaving nodes visited earlier filled and later ones
     * not.
     */
    public void fillNode(inNode node) throws DataBaseIsDisconnectedException, SQLException, RemoteException {
        getNodeDocuments(node);

        // The node's own child vector is passed, so the children loaded here are the ones the loop
        // below visits.
        getNodeContents(node.getId(), node.getChildren());

        // Read after getNodeContents so the loop sees the freshly loaded children.
        Vector<inNode> children = node.getChildren();
        for (int i = 0; i < children.size(); i++) {

            inNode childNode = children.elementAt(i);

            fillNode(childNode);
        }
    }
            
    
    public void publishNode(inNode node, String destFolder, String imagesFolder, String tmpFolder) 
            throws RemoteException, SQLException, DataBaseIsDisconnectedException, IOException, Exception {

        // The whole subtree is loaded before Publisher reads it, which costs a set of server round
        // trips per node.
        fillNode(node);

        Publisher publisher = new Publisher(this, destFolder, imagesFolder, tmpFolder);
        publisher.publishNode(node);
    }

    /**
     * Appends to the caller's vector and keeps its existing entries, so pass an empty vector to
     * get only the server's list.
     */
    public void wf2getAllUserDocTypes(Vector v) throws SQLException, RemoteException, Exception {
        try {
            v.addAll(getServer().wf2getAllUserDocTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Appends to the caller's vector, like wf2getAllUserDocTypes.
     */
    public void wf2getAppDocTypes(Vector v) throws SQLException, RemoteException, Exception {
        try {
            v.addAll(getServer().wf2getAppDocTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getAppDoctypeChilren(int doctypeID, Vector v) throws SQLException, RemoteException, Exception {
        try {
            v.addAll(getServer().getAppDoctypeChilren(sessionID, doctypeID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }



    // ______________ WorkFlow2 methods ______________
    
    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int constraintId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindJob(sessionID, wFId, jobId, jobOrder, theJobOrder, endJob, duration, constraintId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int endJob, int duration, int amount, int time, int constraintId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindJob(sessionID, wFId, jobId, jobOrder, theJobOrder, endJob, duration, amount, time, constraintId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public boolean wf2isEndJob(int wfId, int wfJobId) throws SQLException, RemoteException, Exception {
        boolean b = false;
        try {
            b = getServer().wf2IsEndJob(sessionID, wfId, wfJobId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

        return b;
    }

    public int wf2getTaskWFJobId(int taskId) throws SQLException, RemoteException, Exception {
        int wfJobId = -1;
        try {
            wfJobId = getServer().wf2getTaskWFJobId(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

        return wfJobId;
    }

    public int wF2CreateWorkFlow(String name) throws SQLException, RemoteException {
        
        int res = 0;
        
        return res;   
    } 
    
    // ____________ ADMIN DESK_TOP Methods ___________
    
    public Vector getAdminDescriptor(int userID) throws SQLException, RemoteException {
        // Unlike the other wrapped methods, this does not log before rethrowing. It is keyed by
        // userID rather than the session.
        Vector v = new Vector();
        try {
            v = getServer().getAdminDescriptor(userID);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return v;
    }
    // ________ Dynamic reports ________
    
    public JReportDefinition getReportDefinition(int reportID, String procName, Vector params) throws RemoteException, SQLException {
        // Returns null, not an empty definition, when the server is not ready. The call carries no
        // session id.
        if (serverIsReady()) {
            return getServer().getReportDefinition(reportID, procName, params);
        }
        return null;
    }
    
    /**
     * Guarded reads leave the caller's collection untouched when the server is not ready, so an
     * unchanged collection can mean either no data or no server.
     */
    public void getAllReports(Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getAllReports(sessionID)); 
        }
    }
    
    public void getAllNodeReports(Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getAllNodeReports(sessionID)); 
        }
    }
    
    public void getNodeAndNotNodeReports(int nodeID, Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getNodeAndNotNodeReports(sessionID, nodeID));
        }
    }
    
    public void getNodeReports(int nodeID, Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getNodeReports(sessionID, nodeID));
        }
    }
    
    public void getNodeEmployeeReports(int nodeID, Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getNodeEmployeeReports(sessionID, nodeID));
        }
    }
    
    public void getReportsWithParams(int nodeID, Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsWithParams(sessionID, nodeID));
        }
    }
    
    public void updateNodeReports(int nodeID, String selectedReps) throws RemoteException, SQLException {
        if (serverIsReady()) {
           getServer().updateNodeReports(sessionID, nodeID, selectedReps);
        }
    }
    
    public void getAllNodeEmployeeReports(Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getAllNodeEmployeeReports(sessionID));
        }
    }
    
    public void getReportAndNotReportEmployees(int nodeID, int reportID, Vector v) throws RemoteException, SQLException {
        if (serverIsReady()) {
           v.addAll(getServer().getReportAndNotReportEmployees(sessionID, nodeID, reportID));
        }
    }
    
    public void updateReportEmployees(int nodeID, int reportID, String selectedEmps) throws RemoteException, SQLException {
        if (serverIsReady()) {
           getServer().updateReportEmployees(sessionID, nodeID, reportID, selectedEmps);
        }
    }
    
    public int addReportPageSource(JReportPageSource bean) throws RemoteException, SQLException {
        // -1 is returned when the server is not ready.
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportPageSource(sessionID, bean);
        }
        
        return res;
    }

    public void updateReportPageSource(JReportPageSource bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReportPageSource(sessionID, bean);
        }
    }

    public boolean deleteReportPageSource(int id) throws RemoteException, SQLException {

        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportPageSource(sessionID, id);
        }
        
        return res;

    }

    public boolean isReportPageSourceUsed(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().isReportPageSourceUsed(sessionID, id);
        }
        
        return res;
    }

    public int addReportHeaderFooterMaster(JReportHeaderFooterMaster bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportHeaderFooterMaster(sessionID, bean);
        }
        
        return res;

    }

    public void updateReportHeaderFooterMaster(JReportHeaderFooterMaster bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReportHeaderFooterMaster(sessionID, bean);
        }
    }

    public boolean deleteReportHeaderFooterMaster(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportHeaderFooterMaster(sessionID, id);
        }
        
        return res;
    }

    public boolean isReportHeaderMasterUsed(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().isReportHeaderMasterUsed(sessionID, id);
        }
        
        return res;
    }

    public boolean isReportFooterMasterUsed(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().isReportFooterMasterUsed(sessionID, id);
        }
        
        return res;
    }

    public int addReportHeaderFooterDetail(JReportHeaderFooterDetail bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportHeaderFooterDetail(sessionID, bean);
        }

        return res;
    }

    public void updateReportHeaderFooterDetail(JReportHeaderFooterDetail bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReportHeaderFooterDetail(sessionID, bean);
        }
    }

    public boolean deleteReportHeaderFooterDetail(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportHeaderFooterDetail(sessionID, id);
        }

        return res;
    }

    public int addReport(JReport bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReport(sessionID, bean);
        }
        
        return res;
    }

    public void updateReport(JReport bean) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateReport(sessionID, bean);
        }
    }

    public boolean deleteReport(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReport(sessionID, id);
        }
        
        return res;
    }

    public int addReportDetail(JReportDetail bean) throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().addReportDetail(sessionID, bean);
        }
        
        return res;
    }

    /**
     * The server's reply is not read here; true only means the server was ready and the call did
     * not throw.
     */
    public boolean updateReportDetail(JReportDetail bean) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            getServer().updateReportDetail(sessionID, bean);
            res = true;
        }
        
        return res;

    }

    /**
     * As in updateReportDetail, true only means the call ran without throwing.
     */
    public boolean updateReportParams(JRepProcParam bean) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            getServer().updateReportParams(sessionID, bean);
            res = true;
        }
        
        return res;
    }

    public boolean deleteReportDetail(int id) throws RemoteException, SQLException {
        boolean res = false;

        if (serverIsReady()) {
            res = getServer().deleteReportDetail(sessionID, id);
        }

        return res;
    }

    public void getReports(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReports(sessionID));
        }
    }
    
    public int getReportsCount() throws RemoteException, SQLException {
        int res = -1;

        if (serverIsReady()) {
            res = getServer().getReportsCount(sessionID);
        }
        
        return res;
    }

    public void getReportsFirstPage(Hashtable htItems, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsFirstPage(sessionID, repName));
        }
    }
    
    public void getReportsNextPage(Hashtable htItems, int lastID, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(server.getReportsNextPage(sessionID, lastID, repName));
        }
    }
    
    public void getReportsPrevPage(Hashtable htItems, int firstID, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsPrevPage(sessionID, firstID, repName));
        }
    }
    
    public void getReportsLastPage(Hashtable htItems, String repName) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getReportsLastPage(sessionID, repName));
        }
    }

    public void getHeadersFooters(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getHeadersFooters(sessionID));
        }
    }
    
    public void getStoredProcedures(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getStoredProcedures(sessionID));
        }
    }
    
    public void getPageSources(Hashtable htItems) throws RemoteException, SQLException {
        if (serverIsReady()) {
           htItems.putAll(getServer().getPageSources(sessionID));
        }
    }

    /**
     * Returns an empty string when the server is not ready.
     */
    public String saveReportProcText(String procText, String procName) throws RemoteException, SQLException {
        String err = "";

        if (serverIsReady()) {
            err = getServer().saveReportProcText(sessionID, procText, procName);
        }
        
        return err;
    }

    public boolean deleteReportProcParams(String procName) throws RemoteException, SQLException {
        // Defaults to true when the server is not ready, unlike deleteReport and the other
        // deletes, which default to false.
        boolean res = true;

        if (serverIsReady()) {
            res = getServer().deleteReportProcParams(sessionID, procName);
        }
        
        return res;
    }

    public boolean deleteProcedure(String procName) throws RemoteException, SQLException {
        // Defaults to true when the server is not ready, as in deleteReportProcParams.
        boolean res = true;

        if (serverIsReady()) {
            res = getServer().deleteProcedure(sessionID, procName);
        }
        
        return res;
    }

    // ___________ USERS Methods ___________
    public Hashtable getAllUsers() throws RemoteException, SQLException {
        // A fresh empty table is returned when the server is not ready.
        Hashtable res = new Hashtable();
        if (serverIsReady()) {
            res = getServer().getAllUsers(sessionID);
        }
        return res;
    }

    public int addUser(FieldSet item) throws RemoteException, SQLException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().addUser(sessionID, item);
        }
        return res;
    }

    public void updateUser(FieldSet item) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().updateUser(sessionID, item);
        }
    }

    public void updateAdminDescriptor(int userID, FieldSet item) throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().updateAdminDescriptor(userID, item);
        }
    }
    
    // ________ Admin desk top _________
    
    public Hashtable getUsers_V4() throws RemoteException, SQLException {
        // Keyed by dbId, unlike the other user calls, which send sessionID.
        Hashtable res = new Hashtable();
        if (serverIsReady()) {
            res = getServer().getUsers_V4(dbId);
        }
        return res;
    }
    
    public int addUser_V4(FieldSet item) throws RemoteException, SQLException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().addUser_V4(sessionID, item);
        }
        return res;
    }
    
    public void updateUser_V4(FieldSet item) throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().updateUser_V4(sessionID, item);
        }
    }
    
    public Hashtable getDocumentTypes_V4() throws RemoteException, SQLException {
        Hashtable res = new Hashtable();
        if (serverIsReady()) {
            res = getServer().getDocumentTypes_V4(sessionID);
        }
        return res;
    }

    // ______________ LOG Methods ____________
    public int addLog(FieldSet item) throws SQLException, RemoteException {
        // Log calls carry no session id. This returns -1 when the server is not ready.
        int res = -1;
        if (serverIsReady()) {
            res = getServer().addLog(item);
        }
        return res;
    }
    /**
     * Returns false when the server is not ready, so the caller treats the operation as not
     * logged.
     */
    public boolean isLog(String opName) throws SQLException, RemoteException {
        if (serverIsReady()) {
        return getServer().isLog(opName);
        } else {
            return false;
        }
    }
    public int getOpID(String opName) throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().getOpID(opName);
        }
        return res;
    }

    public int getLogPageCount() throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().getLogPageCount();
        }
        return res;
    }

    public void getLog(FieldSet searchItem, String searchType, Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getLog(searchItem, searchType));
        }
    }

    public void deleteLog(int ID) throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().deleteLog(ID);
        }
    }

    // _________________ PARAMETERS Methods __________
    public int updateParamaters(FieldSet item) throws SQLException, RemoteException {
        // Parameter calls carry no session id. This returns -1 when the server is not ready.
        int res = -1;
        if (serverIsReady()) {
            res = getServer().updateParamaters(item);
        }
        return res;
    }
    
    public void initParamaters() throws RemoteException, SQLException {
        if (serverIsReady()) {
            getServer().initParamaters();
        }
    }

    public int restoreDefaultParamaters() throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().restoreDefaultParamaters();
        }
        return res;
    }

    public int saveAsDefaultParamaters(FieldSet item) throws SQLException, RemoteException {
        int res = -1;
        if (serverIsReady()) {
            res = getServer().saveAsDefaultParamaters(item);
        }
        return res;
    }
    public void getParamaters(String paramaterType, Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getParamaters(paramaterType));
        }
    }
    
    public void getFreeSpaceWithinDataFiles(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getFreeSpaceWithinDataFiles());
        }
    }

}
