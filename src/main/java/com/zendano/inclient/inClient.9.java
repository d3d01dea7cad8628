package com.zendano.inclient;

import com.zendano.incommon.FieldSet;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inPage;
import com.zendano.incommon.report.JReport;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.utilities.Logger;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Client-side facade over the server. Every call passes the current sessionID, and file transfers
 * are chunked through the download and upload workers.
 */
public class inClient implements WorkFlowUser, WorkFlow2User {

    /**
     * Starts at -1, and every server call below sends whatever value it holds.
     */
    private long sessionID = -1;
    /**
     * Used as both the chunk length and the stride of download offsets. A returned chunk shorter
     * than this ends a download.
     */
    private int ChunkSize;
    private boolean singleOpenDoc;

    public void getTablespaceBeforItFull(Hashtable items) throws SQLException, RemoteException {
        // When the server is not ready the map is left unchanged and no error is raised. The same
        // holds for the other methods that fill a map passed in.
        if (serverIsReady()) {
            items.putAll(getServer().getTablespaceBeforItFull());
        }
    }

    public void getEXTWARNING(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getEXTWARNING());
        }
    }

    public void getExtError(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getExtError());
        }
    }

    public void getHighWaterMark(Hashtable items, FieldSet searchItem) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getHighWaterMark(searchItem));
        }
    }

    public void getCheckingStorage(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getCheckingStorage());
        }
    }

    public void getFreeSpaceWithinTableSpaces(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getFreeSpaceWithinTableSpaces());
        }
    }

    public void getDBGrowthPerMonth(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getDBGrowthPerMonth());
        }
    }

    public void getInvalidObjects(Hashtable items) throws SQLException, RemoteException {
        if (serverIsReady()) {
            items.putAll(getServer().getInvalidObjects());
        }
    }

    /**
     * Returns an empty report, not null, when the server is not ready.
     */
    public JReport getReport(int repID) throws RemoteException, SQLException {

        JReport report = new JReport();
        if (serverIsReady()) {
            report = getServer().getReport(sessionID, repID);
        }
        return report;
    }

    /**
     * Returns null when the server is not ready. getUnallocatedReports and getAllocatedReport do
     * the same.
     */
    public Hashtable getReportsWithSecurity() throws RemoteException, SQLException {
        Hashtable ht = null;
        if (serverIsReady()) {
            ht = getServer().getReportsWithSecurity(sessionID);
        }
        return ht;
    }

    public Hashtable getUnallocatedReports() throws RemoteException, SQLException {
        Hashtable ht = null;
        if (serverIsReady()) {
            ht = getServer().getUnallocatedReports(sessionID);
        }
        return ht;
    }

    public FieldSet getAllocatedReport(int reportID) throws RemoteException, SQLException {
        FieldSet ht = null;
        if (serverIsReady()) {
            ht = getServer().getAllocatedReport(sessionID, reportID);
        }
        return ht;
    }

    public int getSelfLevel() throws SQLException, RemoteException, DataBaseIsDisconnectedException {

        int res = 0;
        try {
            // Every failure is logged and rethrown as RuntimeException, so the declared checked
            // exceptions never escape. The same wrapping is used in getAdminRole,
            // getIndexSecurity, setNodeProperty and isAdmin.
            res = getServer().getSelfLevel(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void addReportRoles(String reportID, String users, String groups, int role) throws SQLException, RemoteException,
            DataBaseIsDisconnectedException {
        getServer().addReportRoles(sessionID, reportID, users, groups, role);
    }

    public String addChart(FieldSet item, byte[] input) throws RemoteException, SQLException {

        if (serverIsReady()) {
            return getServer().addChart(sessionID, item, input);
        }
        return null;
    }

    public void getCharts(Hashtable htItems) throws RemoteException, SQLException {

        if (serverIsReady()) {
            htItems.putAll(getServer().getCharts());
        }
    }

    public FieldSet openChart(String chartName, Vector params) throws RemoteException, SQLException {

        if (serverIsReady()) {
            return getServer().openChart(chartName, params);
        }
        return null;
    }

    public void deleteChart(String chartName) throws RemoteException, SQLException {

        if (serverIsReady()) {
            getServer().deleteChart(sessionID, chartName);
        }
    }

    public void setUserType(int userId, int userType) throws SQLException, RemoteException {
        getServer().setUserType(userId, userType);
    }

    public void setUserMode(int userId, int userMode) throws SQLException, RemoteException {
        getServer().setUserMode(userId, userMode);
    }

    public int getUserType(int userId) throws SQLException, RemoteException {
        return getServer().getUserType(userId);
    }

    public int getAdminRole(int nodeId) throws SQLException, RemoteException {

        int res = 0;
        try {
            res = getServer().getAdminRole(sessionID, nodeId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getIndexSecurity(long indexId) throws SQLException, RemoteException {
        int res = 0;
        try {
            res = getServer().getIndexSecurity(sessionID, indexId);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void setNodeProperty(int nodeID, int saveMethod, String path) throws SQLException, RemoteException,
            DataBaseIsDisconnectedException {
        try {

            getServer().setNodeProperty(sessionID, nodeID, saveMethod, path);
        } catch (Exception ex) {

            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public boolean isAdmin() {

        try {
            return getServer().isAdmin(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void DownloadPage(inDocument document, inPage page, int type, String sTargetFolder) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        String sTargetFile = sTargetFolder + File.separator + page.getVirtualName();
        // Type 1 writes the page content, plus its annotation if one exists. Type 2 writes only
        // the thumbnail. Any other value writes nothing.
        if (type == 1) {
            getServer();
            OutputStream os = new FileOutputStream(sTargetFile + "." + page.getExtension());
            // Only the content download uses the document id and save method. Thumbnail (2) and
            // annotation (3) downloads always take the getChunk path with document id 0.
            downloadThread_V3 th = new downloadThread_V3(document.getId(),
                    page.getStorageId(),
                    1,
                    os, singleOpenDoc, false,
                    document.getSaveMethod() == 0,
                    document.isEncrypted());
            // run() is called directly rather than start(), so the download finishes on this
            // thread before the exception is checked.
            th.run();
            Exception tmpExp = th.getException();
            if (tmpExp != null) {
                Logger.log(tmpExp);
                // Closes the stream the failed download left open so the partial file can be
                // deleted.
                os.close();
                // Repeats the delete until it succeeds, so this returns only once the partial file
                // is gone.
                while (!new File(sTargetFile + "." + page.getExtension()).delete()) {
                }
                throw tmpExp;
            }
            if (getServer().pageHasAnn(sessionID, page.getStorageId())) {
                os = new FileOutputStream(sTargetFile + ".ann");
                th = new downloadThread_V3(0,
                        page.getStorageId(),
                        3,
                        os,
                        singleOpenDoc, false,
                        true,
                        document.isEncrypted());
                th.run();
                tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
        if (type == 2) {
            if (getServer().pageHasThumb(sessionID, page.getStorageId())) {
                OutputStream os = new FileOutputStream(sTargetFile + ".thb");
                downloadThread_V3 th = new downloadThread_V3(0,
                        page.getStorageId(),
                        2,
                        os,
                        singleOpenDoc, false,
                        true,
                        document.isEncrypted());
                th.run();
                Exception tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
    }

    /**
     * @param sTargetFolder path in local disk (client side)
     */
    public void getDocumentPages(inDocument document, String sTargetFolder) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        Logger.client_log("inClient::getDocumentPages");
        try {
            OutputStream os;
            downloadThread_V3 th;
            Exception tmpExp;

            // Clears the old page list before the server list replaces it.
            if (document.pages != null) {
                document.pages.removeAllElements();
            }
            Logger.client_log("inClient::getDocumentPages call server::GetDocumentPages");
            document.setPages(getServer().GetDocumentPages(sessionID,
                    document.getId(), document.getVersionId()));
            Logger.client_log("inClient::getDocumentPages End call server::GetDocumentPages");
            java.util.Vector vec = document.getPages();
            inPage page;
            // get the files of this document on the local disk (client side) from the server side.
            if (sTargetFolder.trim().length() > 0 && vec != null) {

                for (int i = 0; i < vec.size(); i++) {

                    page = (inPage) vec.get(i);
                    String sTargetFile = sTargetFolder + java.io.File.separator + page.getVirtualName();

                    // Only the first page in the list gets its content, thumbnail and annotation
                    // files written. Later pages are set on the document but not downloaded here.
                    if (i == 0) // first loop
                    {
                        // download image file
                        os = new FileOutputStream(sTargetFile + "." + page.getExtension());
                        th = new downloadThread_V3(document.getId(),
                                page.getStorageId(),
                                1,
                                os,
                                singleOpenDoc, false,
                                document.getSaveMethod() == 0,
                                document.isEncrypted());
                        th.run();
                        tmpExp = th.getException();
                        if (tmpExp != null) {
                            Logger.log(tmpExp);
                            throw tmpExp;
                        }
                        //Download thumb file
                        if (getServer().pageHasThumb(sessionID, page.getStorageId())) {
                            os = new FileOutputStream(sTargetFile + ".thb");
                            th = new downloadThread_V3(0,
                                    page.getStorageId(),
                                    2,
                                    os,
                                    singleOpenDoc, false,
                                    true,
                                    document.isEncrypted());
                            th.run();
                            tmpExp = th.getException();
                            if (tmpExp != null) {
                                Logger.log(tmpExp);
                                throw tmpExp;
                            }
                        }
                        //Download Ann file
                        if (getServer().pageHasAnn(sessionID, page.getStorageId())) {
                            os = new FileOutputStream(sTargetFile + ".ann");
                            th = new downloadThread_V3(0,
                                    page.getStorageId(),
                                    3,
                                    os,
                                    singleOpenDoc, false,
                                    true,
                                    document.isEncrypted());
                            th.run();
                            tmpExp = th.getException();
                            if (tmpExp != null) {
                                Logger.log(tmpExp);
                                throw tmpExp;
                            }
                        }
                    }

                } //End loop
            }
        } catch (Exception e) {
            Logger.log(e);
            // Every failure, including a null folder, shows a dialog and is rethrown as
            // RuntimeException. The declared checked exceptions never leave this method.
            JOptionPane.showConfirmDialog(null, e.toString() + e.getMessage());
            throw new RuntimeException(e);
        }
    }

    /**
     * @param sSourceFolder path in local disk (client side)
     */
    public void setDocumentPages(inDocument document, String sSourceFolder) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        Logger.client_log("inClient::setDocumentPages");
        InputStream is;
        UploadThread_V2 th;

        Exception tmpExp;
        getServer();
        Logger.client_log("inClient::setDocumentPages getDocumentPages from server");
        if (document.getPages() == null) {
            return;
        }

        inPage page;
        Logger.client_log("inClient::setDocumentPages loop into pages");
        for (int i = 0; i < document.getPages().size(); i++) {

            page = (inPage) document.getPages().get(i);
            // Deleted pages upload no files but stay in the list sent to SetDocumentPages below.
            if (page.isPageDeleted()) {
                continue;
            }
            // Only new, changed or annotated pages are uploaded.
            if (!(page.isPageNew() || page.isPageChanged() || page.isPageAnnotated())) // skip unchanged pages
            {
                continue;
            }

            // it is an image file name in local disk
            String fileName = sSourceFolder + File.separator
                    + page.getVirtualName() + "."
                    + page.getExtension();
            File file = new File(fileName);
            // Falls back to the page name when no file exists under the virtual name. The fallback
            // is not checked, so a missing file throws FileNotFoundException when opened.
            if (!file.exists()) {
                fileName = sSourceFolder + File.separator
                        + page.getName() + "."
                        + page.getExtension();
            }
            file = null;

            // it is a file name on the server side to which the contents of above file will be uploaded
            String sServerFileName = sessionID + "_"
                    + document.getId()
                    + "_" + page.getOrder();

            Logger.client_log("inClient::setDocumentPages upload " + fileName);
            is = new FileInputStream(fileName);
            th = new UploadThread_V2(document.getId(), document.getPageCount(), is,
                    sServerFileName + "." + page.getExtension(), "",
                    false, false, document.isEncrypted(), document.isCompressed(), document.getPhysicalPath(), 0);
            th.run();
            // Safe to close right after run(), because run() is synchronous.
            is.close();
            tmpExp = th.getException();
            if (tmpExp != null) {
                Logger.log(tmpExp);
                throw tmpExp;
            }

            // the thumbnail of this  document if any
            String thumbFileName = sSourceFolder + File.separator
                    + page.getVirtualName() + ".thb";
            file = new File(thumbFileName);
            if (!file.exists()) {
                thumbFileName = sSourceFolder + File.separator
                        + page.getName() + ".thb";
                file = new File(thumbFileName);
            }
            // Thumbnail and annotation files are optional; each is uploaded only if found under
            // the virtual or the plain page name.
            if (file.exists()) {
                Logger.client_log("inClient::setDocumentPages upload " + thumbFileName);
                is = new FileInputStream(thumbFileName);
                th = new UploadThread_V2(document.getId(), document.getPageCount(), is,
                        sServerFileName + ".thb",
                        "",
                        false,
                        false,
                        document.isEncrypted(),
                        document.isCompressed(),
                        document.getPhysicalPath(), 0);
                th.run();
                is.close();
                tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }

            // the annotation of this document
            String annFileName = sSourceFolder + File.separator
                    + page.getVirtualName() + ".ann";
            file = new File(annFileName);
            if (!file.exists()) {
                annFileName = sSourceFolder + File.separator
                        + page.getName() + ".ann";
                file = new File(annFileName);
            }
            if (file.exists()) {
                Logger.client_log("inClient::setDocumentPages upload " + annFileName);
                is = new FileInputStream(annFileName);
                th = new UploadThread_V2(document.getId(), document.getPageCount(), is,
                        sServerFileName + ".ann",
                        "",
                        false,
                        false,
                        document.isEncrypted(),
                        document.isCompressed(),
                        document.getPhysicalPath(), 0);
                th.run();
                is.close();
                tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }

        }

        try {
            Logger.client_log("inClient::setDocumentPages call server::SetDocumentPages");
            // Page metadata is sent only after every file upload succeeded. Any upload failure
            // throws before this point.
            getServer().SetDocumentPages(sessionID,
                    document.getId(),
                    document.getSaveMethod() == 0,
                    document.getPages());
        } catch (Exception e) {
            throw e;
        }
        Logger.client_log("inClient::setDocumentPages End");
    }

    public void getLibraries(Vector<inNode> libs) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            libs.addAll(getServer().getLibraries(sessionID));
        } catch (Exception ex) {
            // Failures are wrapped without being logged here.
            throw new RuntimeException(ex);
        }
    }

    public void updateNodePath(int nodeId, String path) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().updateNodePath(sessionID, nodeId, path);
        } catch (Exception e) {
            Logger.log(e);
            throw new RuntimeException(e);
        }
    }

    private class downloadThread_V3 extends Thread {

        long storageID;
        long documentID;
        int nType;
        OutputStream storage;
        Exception downloadException = null;
        private boolean singleOpenDoc;
        private boolean declareOpened;
        boolean isSaveDB, isEncrypt;

        public downloadThread_V3(long documentID, long storageID, int nType,
                OutputStream storage, boolean singleOpenDoc,
                boolean declareOpened, boolean isSaveDB,
                boolean isEncrypt) {
            this.documentID = documentID;
            this.storageID = storageID;
            this.nType = nType;
            this.storage = storage;
            this.singleOpenDoc = singleOpenDoc;
            this.declareOpened = declareOpened;
            this.isSaveDB = isSaveDB;
            this.isEncrypt = isEncrypt;
        }

        @Override
        public void run() {

            try {

                // Chooses the reader by the isSaveDB flag. The getChunk path reads by storage id
                // and item type; the downloadChunk path reads by document and storage id and
                // ignores nType.
                if (isSaveDB) {
                    // counter is a long, so counter * ChunkSize is computed in long arithmetic.
                    long counter = 0;
                    byte[] data;
                    while ((data = getServer().getChunk(sessionID,
                            storageID, nType, counter * ChunkSize,
                            ChunkSize)) != null) {

                        if (data == null) {
                            break;
                        }

                        if (data.length == ChunkSize) {
                            storage.write(data);
                        } else {
                            break;
                        }

                        counter++;
                    }
                    //write last data from DB
                    if (data != null) {
                        storage.write(data);
                    }
                } else {
                    // i is an int, so i * ChunkSize is int arithmetic and keeps its value only
                    // while the offset stays within Integer.MAX_VALUE.
                    int i = 0;
                    byte[] data;
                    while ((data = getServer().downloadChunk(documentID, storageID,
                            ChunkSize, i * ChunkSize)) != null) {

                        if (data.length == ChunkSize) {
                            storage.write(data);
                        } else {
                            break;
                        }

                        i++;
                    }

                    //write last data from server
                    if (data != null) {
                        storage.write(data);
                    }

                }
                // The stream is closed here only on success. On failure it stays open and the
                // caller owns closing it.
                storage.close();

            } catch (Exception ex) {
                // Failures are kept for getException instead of being thrown, because run() cannot
                // throw checked exceptions.
                downloadException = ex;
                Logger.log(ex);
            }

        }

        public Exception getException() {
            return downloadException;
        }
    }

    public int upload_V2(inDocument doc, String FileName) throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        boolean formDesignerAttached = false;
        int storageId = 0;
        try {
            formDesignerAttached = doc.getDocType().isIsFormDesignerAttached();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        // With a form designer attached nothing is uploaded, 0 is returned and the document size
        // is left unchanged.
        if (!formDesignerAttached) {
            storageId = upload_V2(doc.getID(),
                    doc.getPageCount(),
                    new File(FileName), formDesignerAttached,
                    doc.getSaveMethod() == 0, doc.isEncrypted(), doc.isCompressed(), doc.getPhysicalPath());
            // The document size is taken from the stored result, not from the local file.
            doc.setSize(getStorageSize(storageId));
        }
        return storageId;

    }

    public int upload_V2(long documentID, int pagecount, File FileIn, boolean formDesignerAttached, boolean isSaveDB,
            boolean isEncrypted, boolean isCompressed, String PhysicalPath)
            throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        // Stays -1 when a form designer is attached, since nothing is uploaded then.
        int storageId = -1;
        String savePath = getServer().getSavePath();
        String filePath = null;
        if (PhysicalPath != null) {
            // Keeps exactly one slash between save path and PhysicalPath: "/data" and "docs" give
            // "/data/docs", and "/data/" and "docs" also give "/data/docs". An empty save path
            // makes subSequence throw.
            if (savePath.subSequence(savePath.length() - 1, savePath.length()).equals("/")) {
                filePath = savePath + PhysicalPath;
            } else {
                filePath = savePath + "/" + PhysicalPath;
            }
        }
        inInteger Int = new inInteger();
        Vector<inPage> vecPages = new Vector<inPage>();
        if (FileIn.isDirectory()) {
            int sId = -1;
            if (!formDesignerAttached) {
                // One storage is created for the whole directory tree, and every file in it is
                // uploaded under that storage id.
                sId = getServer().createStorage(sessionID, documentID, pagecount, filePath, isEncrypted, isCompressed, Int);
                uploadDir_V2(documentID, pagecount, FileIn, formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId, vecPages);
                storageId = sId;
                // The page list is recorded only after the whole tree uploaded without an
                // exception.
                setStorageDetail(storageId, vecPages);
            }
        } else {
            int sId = -1;
            if (!formDesignerAttached) {
                // The millisecond clock prefix gives repeated uploads of the same file name
                // distinct server names, for example "1234.scan.pdf".
                String fn = System.currentTimeMillis() + "." + FileIn.getName();
                sId = getServer().createStorage(sessionID, documentID, pagecount, filePath + fn, isEncrypted, isCompressed, Int);
                InputStream storage = new FileInputStream(FileIn);
                UploadThread_V2 th = new UploadThread_V2(documentID, pagecount, storage, fn, "",
                        formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId);
                th.run();
                storageId = sId;
                Exception tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
        return storageId;
    }

    void uploadDir_V2(long documentID, int pagecount, File FileIn, boolean formDesignerAttached, boolean isSaveDB, boolean isEncrypted, boolean isCompressed, String PhysicalPath,
            int sId, Vector<inPage> vecPages) throws RemoteException, IOException, SQLException, DataBaseIsDisconnectedException, Exception {
        // listFiles returns null when the path cannot be listed, and the loop then throws
        // NullPointerException.
        File[] arrFile = FileIn.listFiles();
        for (int i = 0; i < arrFile.length; i++) {
            if (arrFile[i].isDirectory()) {
                uploadDir_V2(documentID, pagecount, arrFile[i], formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId, vecPages);
            } else {
                InputStream storage = new FileInputStream(arrFile[i]);
                // Server name is documentId_storageId.fileName, for example document 7, storage 12
                // and "p1.tif" give "7_12.p1.tif". Files with the same name in different
                // subdirectories get the same server name.
                String fn = documentID + "_" + sId + "." + arrFile[i].getName();
                if (arrFile[i].getName().contains("Thumbs.db")) {
                    continue; // skip Windows thumbnail cache files
                }
                UploadThread_V2 th = new UploadThread_V2(documentID, pagecount,
                        storage, fn, "", formDesignerAttached, isSaveDB, isEncrypted, isCompressed, PhysicalPath, sId);
                th.run();

                // Thumbnail and annotation files are uploaded but not listed as pages.
                if (!arrFile[i].getName().contains("$thumb$") && !arrFile[i].getName().contains(".ann")) {
                    // The page order is the index within the current directory, so files in each
                    // subdirectory start again from 0. The length is cast to int.
                    inPage page = new inPage(i, arrFile[i].getName(), "",
                            (int) arrFile[i].length(), sId, arrFile[i].getName());
                    page.setPhysicalPath(fn);
                    vecPages.add(page);
                }
                // A page is already added before its upload error is checked. The throw still
                // keeps setStorageDetail from running.
                Exception tmpExp = th.getException();
                if (tmpExp != null) {
                    Logger.log(tmpExp);
                    throw tmpExp;
                }
            }
        }
    }

}
