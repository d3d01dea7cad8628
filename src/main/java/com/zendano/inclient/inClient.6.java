package com.zendano.inclient;

import com.zendano.comm.media.Modem;
import com.zendano.html.DocumentToHtmlConverter;
import com.zendano.incommon.ArchObject;
import com.zendano.incommon.IndexConstraint;
import com.zendano.incommon.Module;
import com.zendano.incommon.ModuleDocType;
import com.zendano.incommon.UserWorkFlow;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inPage;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.utilities.IOFile;
import com.zendano.utilities.Logger;
import com.zendano.utilities.StringUtilities;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Every server-backed method below uses the current sessionID, which stays -1 until it is set.
 * Each one also logs any failure and rethrows it wrapped in an unchecked RuntimeException, so
 * callers never receive the declared SQLException or RemoteException directly and must unwrap the
 * cause instead.
 */
public class inClient implements WorkFlowUser, WorkFlow2User {
    private long sessionID = -1;
    private Modem modem;
    Properties settingCom;

    /**
     * Dials only when the port opens and the modem initializes. If either step returns false, the
     * method returns quietly without dialing and without reporting the failure.
     */
    public void deal(String phoneNom) {
        // Boolean.parseBoolean is true only for the text "true" in any letter case. A missing key,
        // an empty value or any other text leaves auto-answer treated as off.
        boolean autoListen = Boolean.parseBoolean(settingCom.getProperty("autoListen", "false"));
        if (autoListen == true) {
            //autoanswer is enabled so it must be closed to deal
            closePort();
        }

        if (modem.openPort()) {
            if (modem.initializeModem()) {
                modem.dial(phoneNom);

            }
        }
    }

    public void transmit(ArchObject object) {
    }

    /**
     * The bytes come from String.getBytes() with no charset given, so the platform default
     * encoding decides what is sent.
     */
    public void transmit(String data) {
        // keeps sending the data without end
        while (true) {
            modem.transmitBytes(data.getBytes(), 1000);
        }
    }

    public String recieveData() {
        return String.valueOf(modem.receiveData("", 1000));
    }

    public ArchObject recieveArchObject() {
        return null;
    }

    public inDocument recieveDocument(File DocumentStorage) {
        inDocument doc = new inDocument();


        return null;
    }

    /**
     * Adds one new, empty Module to v without contacting the server. Whatever v already held is
     * kept, as in every Vector-filling method here.
     */
    public void getModules(Vector v) throws RemoteException, DataBaseIsDisconnectedException, SQLException {
        try {
            v.addElement(new Module());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The id is not read. Each call appends a single empty ModuleDocType to v.
     */
    public void getModuleDocTypes(int id, Vector v) throws RemoteException, DataBaseIsDisconnectedException, SQLException {
        try {
            v.addElement(new ModuleDocType());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The initial 0 is never returned, because the method either returns the server's result or
     * throws. The same holds for every int and boolean result variable below.
     */
    public int addCaptureModule(String captureName) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().addCaptureModule(captureName);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateCaptureModule(int captureID, String captureName) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateCaptureModule(captureID, captureName);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModule(int captureID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModule(captureID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Uses addAll, so the server's results are appended after any existing elements of v. Callers
     * that want only fresh results must clear v first.
     */
    public void getCaptureModules(Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            v.addAll(getServer().getCaptureModules());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getCaptureModuleDocTypes(int captureId, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            v.addAll(getServer().getCaptureModuleDocTypes(captureId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int addCaptureModuleDocType(int captureID, int doctypeID, int order, int pages) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().addCaptureModuleDocType(captureID, doctypeID, order, pages);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModuleDocType(int wdID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModuleDocType(wdID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModuleDocTypes(int captureId) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModuleDocTypes(captureId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateCaptureModuleDocType(int wdId, int order, int pages) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateCaptureModuleDocType(wdId, order, pages);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getCaptureModuleIndices(int docTypeID, int captureID, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            v.addAll(getServer().getCaptureModuleIndices(docTypeID, captureID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int addCaptureModuleIndex(int wdID, long indexID, String indexVal, int inc) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().addCaptureModuleIndex(wdID, indexID, indexVal, inc);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteCaptureModuleIndex(int wdiID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteCaptureModuleIndex(wdiID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateCaptureModuleIndex(int wdiID, String indexVal, int inc) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateCaptureModuleIndex(wdiID, indexVal, inc);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * indexId is narrowed to int before the call, so values outside the int range wrap. For
     * example, 4294967297L becomes 1.
     */
    public void wf2GetIndexConstraints(long indexId, int wfId, Vector<IndexConstraint> v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().getCaptureModuleIndices((int) indexId, wfId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2BindDocType(int wFId, int docTypeId, boolean isTimed, int wfOrder, int startingJobId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindDocType(sessionID, wFId, docTypeId, isTimed, wfOrder, startingJobId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetDocTypes(int wfId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetDocTypes(sessionID, wfId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetUserWorkFlows(Vector<UserWorkFlow> v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wf2GetUserWorkFlows(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2Report(int taskId, int userId, int status) throws SQLException, RemoteException {
        try {
            getServer().wF2Report(sessionID, taskId, userId, status);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wF2ReportOnLine(int taskId, int userId, int status) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wF2ReportOnLine(sessionID, taskId, userId, status);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wF2sendToUserOnLine(int taskId, int userId, int status) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wF2sendToUserOnLine(sessionID, taskId, userId, status);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetUnusedDocTypes(Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetUnusedDocTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetMaxOrder(int wfId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetMaxOrder(sessionID, wfId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2getNewTasks(int taskId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2getNewTasks(sessionID, taskId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2PendTask(int taskId) throws SQLException, RemoteException {
        try {
            getServer().wF2PendTask(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2PendAllTasks() throws SQLException, RemoteException {
        try {
            getServer().wF2PendAllTasks(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetPendingTasks(int wfId, int jobId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetPendingTasks(sessionID, wfId, jobId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetNewPendingTasks(int wfId, int pendingOrder, int taskId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetNewPendingTasks(sessionID, wfId, pendingOrder, taskId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2UnPendTask(int taskId) throws SQLException, RemoteException {
        try {
            getServer().wF2UnPendTask(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2UnbindDocType(int wfId, int docTypeId) throws SQLException, RemoteException {
        try {
            getServer().wF2UnbindDocType(sessionID, wfId, docTypeId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wf2DeleteWorkFlow(int wfId) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wf2DeleteWorkFlow(sessionID, wfId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2RegisterTask(int taskId, int type) throws SQLException, RemoteException {
        try {
            getServer().wF2RegisterTask(sessionID, taskId, type);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetSynchronizingTasks(int taskId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetSynchronizingTasks(sessionID, taskId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean wF2IsJobSynchronizing(int taskId) throws SQLException, RemoteException {
        boolean res = false;
        try {
            res = getServer().wF2IsJobSynchronizing(sessionID, taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2PopSynchronizedTasks(int taskId) throws SQLException, RemoteException {
        try {
            getServer().wF2PopSynchronizedTasks(sessionID, taskId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetNextWorkFlow(int taskId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetNextWorkFlow(sessionID, taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2RegisterTaskInWorkFlow(int taskId, int wfId) throws SQLException, RemoteException {
        try {
            getServer().wF2RegisterTaskInWorkFlow(sessionID, taskId, wfId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetTaskState(int taskId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetPrevUserId(taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2GetPrevUserId(int taskId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2GetPrevUserId(taskId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetDocTypeWorkFlows(int docTypeId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetDocTypeWorkFlows(sessionID, docTypeId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetAllDoctypes(Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetAllDoctypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetJobWorkFlows(int jobId, Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetJobWorkFlows(sessionID, jobId));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2UpdateWorkFlowDocType(int wfId, int newStartingJobInfoId, int docTypeWorkFlowId, int newOrder) throws SQLException, RemoteException {
        try {
            getServer().wF2UpdateWorkFlowDocType(sessionID, wfId, newStartingJobInfoId, docTypeWorkFlowId, newOrder);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wF2GetWorkFlows(Vector v) throws SQLException, RemoteException {
        try {
            v.addAll(getServer().wF2GetWorkFlows(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wf2BindUserToConstraint(int constraintid, int useridOrGroupId, boolean isgroup) throws SQLException, RemoteException {
        try {
            getServer().wf2BindUserToConstraint(sessionID, useridOrGroupId, constraintid, isgroup);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wf2UnbindUserFromConstraint(int userId) throws SQLException, RemoteException {
        try {
            getServer().wf2UnbindUserFromConstraint(sessionID, userId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void wf2deleteindexconstratint(int constraintId) throws SQLException, RemoteException {
        try {
            getServer().wf2deleteindexconstratint(sessionID, constraintId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * The empty Vector is replaced by the server's reply, so the method returns exactly what the
     * server gave back, including null if the server returned null.
     */
    public Vector wf2GetConstraintGroups(int constraintId) throws SQLException, RemoteException {
        Vector res = new Vector();
        try {
            res = getServer().wf2GetConstraintGroups(sessionID, constraintId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public Vector wf2GetConstraintUsers(int constraintId) throws SQLException, RemoteException {
        Vector res = new Vector();
        try {
            res = getServer().wf2GetConstraintUsers(sessionID, constraintId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wF2BindJob(int wFId, int jobId, int jobOrder, int theJobOrder, int duration, int constraintId) throws SQLException, Exception, RemoteException {
        int res = 0;
        try {
            res = getServer().wF2BindJob(sessionID, wFId, jobId, jobOrder, theJobOrder, duration, constraintId);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public int wf2CreateConstraint(int wfid, long indexid, int lessthan, int morethan) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().wf2Createconstraint(sessionID, wfid, indexid, lessthan, morethan);
            return res;
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    //Sets a new password using the current session ID
    public void updatePassword(String newPassword) throws SQLException, RemoteException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeySpecException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        try {
            getServer().updatePassword(this.getSessionID(), newPassword);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Delegates with a storageId of 0.
     */
    public void convertDocToHtml(inDocument doc, String filePath, String htmlFilesFolder, String tmpFolder) throws DataBaseIsDisconnectedException, RemoteException, SQLException, IOException, Exception {
        convertDocToHtml(doc, filePath, htmlFilesFolder, tmpFolder, 0);
    }

    /**
     * The steps must stay in this order. The document and its index values are loaded first, then
     * the doc type's index definitions, then the pages, and only after that is the converter run
     * over the filled-in document.
     */
    public void convertDocToHtml(inDocument doc, String filePath, String htmlFilesFolder, String tmpFolder, long storageId) throws DataBaseIsDisconnectedException, RemoteException, SQLException, IOException, Exception {
        try {
            File f = new File(filePath);
            //index constraints
            getDocument(doc.getId(), doc);
            getDocumentIndicesValues(doc);
            getDocTypeIndices(doc.getDocType());

            // Copies type, name, default, uniqueness, nullability and constraints from the doc
            // type's matching index onto each document index. Matching uses indexOf, so it depends
            // on inIndex equality. A document index with no match gives -1, elementAt(-1) throws,
            // and the whole conversion ends in a RuntimeException.
            for (int j = 0; j < doc.indices.size(); j++) {
                inIndex index = (inIndex) doc.indices.elementAt(j);

                int dtIndexOrder = doc.getDocType().indices.indexOf(index);
                inIndex dtIndex = doc.getDocType().indices.elementAt(dtIndexOrder);

                index.setType(dtIndex.getType());
                index.setName(dtIndex.getName());
                index.setDefaultValue(dtIndex.getDefaultValue());
                index.setUnique(dtIndex.isUnique());
                index.setNullable(dtIndex.isNullable());
                index.setConstraints(dtIndex.getConstraints());
            }

            //temporary path, deleted at the end
            String zipPath = tmpFolder + "/" + System.currentTimeMillis();
            // Cuts the path at its last dot. The millisecond suffix has no dot, so any dot found
            // here lies in tmpFolder, and the cut then removes the separator and the time part
            // along with everything after that dot.
            int lastIndexOfDot = zipPath.lastIndexOf('.');
            if (lastIndexOfDot > 0) {
                zipPath = zipPath.substring(0, lastIndexOfDot);
            }

            getDocumentPages(doc, tmpFolder);
            // Every page is downloaded twice into tmpFolder, first with 1 and then with 2. Both
            // downloads must finish before DocumentToHtmlConverter.convert reads the pages.
            for (int v = 0; v < doc.getPages().size(); v++) {
                DownloadPage(doc, (inPage) doc.getPages().get(v), 1, tmpFolder);
                DownloadPage(doc, (inPage) doc.getPages().get(v), 2, tmpFolder);
            }

            Properties prop = new Properties();
            try {
                // html.properties is opened relative to the process working directory. If it is
                // missing or unreadable, the error is only printed and conversion continues with
                // an empty Properties. The input stream is not closed here.
                prop.load(new FileInputStream("html.properties"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            DocumentToHtmlConverter.convert(doc, doc.getPages(), tmpFolder, f, prop);

            String fileName = StringUtilities.getFileName(f.getAbsolutePath());
            // The support folder name is the result of getFileName with "_files" appended. It is
            // used as a path with no parent, so unless that result contains directories it
            // resolves against the working directory rather than next to the HTML file.
            String folder = fileName + "_files";
            File destFolder = new File(folder);
            // Copies everything from htmlFilesFolder into that support folder after the HTML file
            // has been written. A failed copy lands in the outer catch and is rethrown.
            IOFile.copy(new File(htmlFilesFolder), destFolder);

            // A failed delete is not an error: File.delete() returns false without throwing, and
            // that result is ignored. Only an exception from the delete attempt reaches this
            // catch, and it is printed rather than rethrown.
            try {
                f = new File(zipPath);
                f.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }
}
