package com.zendano.inclient;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inNode;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.utilities.Logger;
import com.zendano.utilities.NetUtilities;
import com.zendano.workflow.WorkFlowUser;
import com.zendano.workflow2.WorkFlow2User;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.Vector;

import security.BytesEncryptor;

/**
 * Client side of the document server: each call forwards to getServer() with this client's
 * sessionID. Registry, port and currentClient are static, so every instance in the JVM shares
 * them.
 */
public class inClient implements WorkFlowUser, WorkFlow2User {
    private long sessionID = -1L;
    private int ChunkSize;
    private inProgress progress;
    private static Registry myRegistry;
    private static int port = -1;
    private int type;
    private String ServerName;
    int ServerPort;
    private String UserName, Password;
    private String DomainName;
    private static inClient currentClient;

    private class UploadThread extends Thread {
        private long documentID;
        int pageCount;
        InputStream storage;
        Exception uploadException = null;
        String fileId;
        long storageId;
        boolean formDesignerAttached;

        public UploadThread(long documentID, int pagecount, InputStream storage, String fileId
                , boolean formDesignerAttached, long sId) {
            this.documentID = documentID;
            this.pageCount = pagecount;
            this.storage = storage;
            this.fileId = fileId;
            this.formDesignerAttached = formDesignerAttached;
            this.storageId = sId;
        }

        public void run() {
            try {
                // Takes the document lock before sending anything. If it is not granted, nothing
                // is uploaded and getException stays null.
                if (getServer().setUnReachable(sessionID, documentID)) { // try to lock this document
                    byte[] data = new byte[ChunkSize];
                    int i = 0;
                    long offset;
                    int len = -1;
                    // The total is read once up front so progress has a fixed denominator.
                    long whole = storage.available();
                    while (storage.available() > 0) {
                        len = ChunkSize;
                        len = storage.read(data);
                        // A short read is copied into an array of exactly the bytes read, so the
                        // server never gets stale bytes from the previous chunk.
                        if (len < ChunkSize) {
                            byte[] tmp = new byte[len];
                            System.arraycopy(data, 0, tmp, 0, len);
                            data = tmp;
                        }
                        // Offsets follow chunk order, e.g. with ChunkSize 32500 the third chunk (i
                        // = 2) goes to offset 65000.
                        offset = i * ChunkSize;
                        getServer().add(sessionID, storageId, offset, data);

                        if (progress != null) {
                            // Reports the end of the chunk just sent as a share of the maximum.
                            // E.g. 32500 bytes of 100000 with maximum 100 gives 32.5.
                            progress.setProgress((offset + ChunkSize) * 1.0 / (whole * 1.0) * progress.getMaximum());
                        }
                        i++;
                    }
                    storage.close();
                }
            } catch (Exception ex) {
                Logger.log(ex);
                uploadException = ex;

            }
        }

        public Exception getException() {
            return uploadException;
        }
    }


    /**
     * As in most methods here, any failure is logged and rethrown as RuntimeException. The
     * declared checked exceptions do not come from the server call.
     */
    public void setStatus(long docID, int status) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().setStatus(sessionID, docID, status);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }

    }

    public int getStatus(long docID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().getStatus(sessionID, docID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    /**
     * The document's size is set from the stored size after the upload, not from the local file.
     */
    public long upload(inDocument doc, String FileName)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        long storageId = -1;
        boolean formDesignerAttached = false;
        try {
            formDesignerAttached = doc.getDocType().isIsFormDesignerAttached();
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        storageId = upload(doc.getID(), doc.getPageCount(), new FileInputStream(FileName)
                , formDesignerAttached);
        doc.setSize(getStorageSize(storageId));
        return storageId;
    }

    public long download(inDocument document, String fileName)
            throws IOException, SQLException, RemoteException, DataBaseIsDisconnectedException, Exception {
        return download(document, fileName, true);
    }

    /**
     * Copies the server's metadata into the document before the transfer. Size is read afterwards
     * from the storage the transfer used.
     */
    long download(inDocument document, String fileName, boolean declareOpened)
            throws IOException, SQLException, RemoteException,
            DataBaseIsDisconnectedException, Exception {
        long storageId = -1;
        DocInfo docInfo = getDocumentInfo(document.getID());
        document.setCreator(docInfo.getCreatorId());
        document.setDateCreated(docInfo.getCreationDate());
        document.setDateModefied(docInfo.getModificationDate());
        document.setDescription(docInfo.getDescription());
        document.setDocType(docInfo.getDocTypeId());
        document.getDocType().setName(docInfo.getDocTypeName());
        document.setName(docInfo.getDocName());
        document.setPageCount(docInfo.getPages());
        document.setRole(docInfo.getRole());
        document.setFolderPath(docInfo.getFolderPath());
        document.setIsCompressed(docInfo.getIsCopresssed() == 1);
        document.setIsEncrypted(docInfo.getIsEncrypted() == 1);
        document.setSaveMethod(docInfo.getSaveMethod());
        document.setPhysicalPath(docInfo.getPhysicalPath());
        // History is recorded before the transfer, so it is recorded even if the download then
        // fails.
        addToHistory(document.getId());
        storageId = download(document.getID(), new FileOutputStream(fileName), declareOpened);
        long size = getStorageSize(storageId);
        document.setSize(size);
        return storageId;
    }

    /**
     * Uses the given storageId rather than looking one up, and reads the size before the transfer.
     */
    void download(inDocument document, String fileName, long storageId, boolean declareOpened)
            throws IOException, SQLException, RemoteException,
            DataBaseIsDisconnectedException, Exception {

        DocInfo docInfo = getDocumentInfo(document.getID());
        document.setCreator(docInfo.getCreatorId());
        document.setDateCreated(docInfo.getCreationDate());
        document.setDateModefied(docInfo.getModificationDate());
        document.setDescription(docInfo.getDescription());
        document.setDocType(docInfo.getDocTypeId());
        document.getDocType().setName(docInfo.getDocTypeName());
        document.setName(docInfo.getDocName());
        document.setPageCount(docInfo.getPages());
        document.setRole(docInfo.getRole());
        long size = getStorageSize(storageId);
        document.setSize(size);
        document.setIsCompressed(docInfo.getIsCopresssed() == 1);
        document.setIsEncrypted(docInfo.getIsEncrypted() == 1);
        document.setSaveMethod(docInfo.getSaveMethod());
        document.setPhysicalPath(docInfo.getPhysicalPath());
        download(document.getID(), new FileOutputStream(fileName), storageId, declareOpened);
    }

    /**
     * Returns the storage id looked up on the server, so callers can read its size.
     */
    long download(long documentID, OutputStream out, boolean declareOpened)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        long storageID = -1;

        // A document locked by another session is refused before any storage lookup or download
        // logging.
        if (getServer().isUnReachable(sessionID, documentID)) {
            throw new SQLException("Document is locked for another user");
        }
        storageID = getServer().getStorageID(sessionID, documentID);
        String fileId = getServer().getFileId(sessionID, storageID);
        downloadThread th = new downloadThread(documentID, storageID, fileId, out, singleOpenDoc, declareOpened);
        // run() is called directly, so the transfer runs on the calling thread and getException is
        // already set when it returns.
        th.run();
        Exception tmpExp = th.getException();
        if (tmpExp != null) {
            Logger.log(tmpExp);
            throw tmpExp;
        }
        return storageID;
    }

    void download(long documentID, OutputStream out, long storageId, boolean declareOpened)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        if (getServer().isUnReachable(sessionID, documentID)) {
            throw new SQLException("Document is locked for another user");
        }
        String fileId = getServer().getFileId(sessionID, storageId);
        downloadThread th = new downloadThread(documentID, storageId, fileId, out, singleOpenDoc, declareOpened);
        th.run();
        Exception tmpExp = th.getException();
        if (tmpExp != null) {
            Logger.log(tmpExp);
            throw tmpExp;
        }
    }

    /**
     * Returns the server's page count, not a storage id; the size goes back through Size.
     * declareOpened is always false here.
     */
    public long download(long documentID, long storageId, String fileName, inInteger Size)
            throws IOException, RemoteException, SQLException, DataBaseIsDisconnectedException, Exception {
        String fileId;
        int pagesCount = -1;
        fileId = getServer().getFileId(sessionID, storageId);
        pagesCount = getServer().getPagesCount(sessionID, storageId);
        FileOutputStream out = new FileOutputStream(fileName);
        long size = getStorageSize(storageId);
        Size.setValue(size);
        downloadThread th = new downloadThread(documentID, storageId, fileId, out, singleOpenDoc, false);
        th.run();
        Exception tmpExp = th.getException();
        if (tmpExp != null) {
            Logger.log(tmpExp);
            throw tmpExp;
        }
        return pagesCount;
    }

    private class downloadThread extends Thread {
        long storageID;
        String fileID;
        long documentID;
        OutputStream storage;
        Exception downloadException = null;
        private boolean singleOpenDoc;
        private boolean declareOpened;

        public downloadThread(long documentID, long storageID, String fileID, OutputStream storage, boolean singleOpenDoc
                , boolean declareOpened) {
            this.documentID = documentID;
            this.storageID = storageID;
            this.fileID = fileID;
            this.storage = storage;
            this.singleOpenDoc = singleOpenDoc;
            this.declareOpened = declareOpened;
        }

        public void run() {
            try {
                // The log entry is opened before any data moves. It is closed by logDownloadDone
                // only after the stream is closed, so a failed transfer leaves it open.
                int logId = getServer().logDownload(sessionID, documentID + ": " + storageID);
                byte[] data = null;
                // Short-circuits: with no storage, setReadOnly is not called and nothing is
                // written. The stream is still closed and the download still logged as done, so
                // the target file ends up empty.
                if (getServer().hasStorage(sessionID, documentID) && // make sure document has storage
                        getServer().setReadOnly(sessionID, documentID))
                {
                    if ((fileID != null) && (!fileID.equals(""))) {
                        if (getServer().isDataEncrypted(fileID)) {
                            int i = 0;
                            BytesEncryptor strEnc = new BytesEncryptor("<encryption-key>");
                            data = null;
                            // Encrypted content is fetched by chunk number passed as text ("0",
                            // "1", ...). Each chunk is decrypted on its own before writing, until
                            // the server returns null.
                            while ((data = getServer().getFileContent(fileID, i + "")) != null) {
                                data = strEnc.decrypt(data);
                                storage.write(data);
                                i++;
                            }
                        } else {
                            int i = 0;
                            while ((data = getServer().downloadChunk(fileID, ChunkSize, i * ChunkSize)) != null) {

                                // A full chunk means more may follow. A shorter chunk is the tail
                                // and is written after the loop. If null ends the loop, there is
                                // nothing left to write.
                                if (data.length == ChunkSize) {
                                    storage.write(data);
                                    i++;
                                } else {
                                    break;
                                }
                            }
                            if (data != null)
                                storage.write(data);
                        }
                    } else {
                        // no file id: read the chunks from the storage
                        for (long i = 0; (data = getServer().getChunk(sessionID, storageID, i * ChunkSize, ChunkSize)) !=
                                null; i++) // get the chunks
                        {
                            if (data == null)
                                break;
                            // Same end rule as the fileId branch: only a chunk exactly ChunkSize
                            // long lets the loop ask for the next offset.
                            if (data.length == ChunkSize) {
                                storage.write(data);
                                continue;
                            } else {
                                break;
                            }
                        }
                        if (data != null)
                            storage.write(data);
                    }
                }
                storage.close();

                getServer().logDownloadDone(sessionID, documentID, logId, declareOpened);

            } catch (Exception ex) {
                downloadException = ex;
                Logger.log(ex);
            }
        }

        public Exception getException() {
            return downloadException;
        }
    }

    public void download(long documentID, String fileName)
            throws IOException, SQLException, RemoteException, DataBaseIsDisconnectedException, Exception {
        download(documentID, new FileOutputStream(fileName), true);
    }

    public void test() throws SQLException, RemoteException, IOException {
        try {
            download(353, "oo.mp3");
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public void getDocTypeIndices(int docType, Vector v) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        getDocTypeIndices(docType, v, false);
    }

    protected void getDocTypeIndices(int docType, Vector V, boolean isAdminTool)
            throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocTypeIndices(sessionID, docType, isAdminTool));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteDocumentTypeIndex(int docTypeID, long indexID, int dtUsed) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteDocumentTypeIndex(sessionID, docTypeID, indexID, dtUsed);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocTypeIndices(inDocumentType dt) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        // The fill methods append with addAll, so the list is emptied or created first to avoid
        // duplicates across calls.
        if (dt.indices == null) dt.indices = new Vector();
        else
            dt.indices.removeAllElements();
        getDocTypeIndices(dt.getId(), dt.indices);
    }

    public void getDocTypeIndices(inDocumentType dt, boolean log) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        if (dt.indices == null) dt.indices = new Vector();
        else
            dt.indices.removeAllElements();
        // log is passed through as the isAdminTool argument.
        getDocTypeIndices(dt.getID(), dt.indices, log);
    }

    public void getDocumentIndicesValues(long documentID, long versionID, int docType, Vector V)
            throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocumentIndicesValues(sessionID, documentID, versionID, docType));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocumentIndicesValues(inDocument document) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        // Cleared or created first for the same reason: values are appended, not replaced.
        if (document.indices == null) document.indices = new Vector();
        else
            document.indices.removeAllElements();
        getDocumentIndicesValues(document.getID(), document.getVersionId(), document.getDocType().getID(),
                document.indices);
    }

    public void setDocumentIndicesValues(inDocument document) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            // A document whose indices were never loaded or set is left untouched on the server.
            if (document.indices == null) return;
            // Falls back to the type object's id when the stored doc type id is not positive.
            int dtid = document.getDocTypeID() > 0 ? document.getDocTypeID() : document.getDocType().getID();

            getServer().updateDoctypeIndices(sessionID, document.getID(), dtid, document.getIndices());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void updateDocumentIndexValue(long documentID, long indexID, String indexValue) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        try {
            getServer().updateDocumentIndexValue(sessionID, documentID, indexID, indexValue);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocumentTypes(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocumentTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getDocumentTypes(Vector V, boolean log) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getDocumentTypes(sessionID, log));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public long getSessionID() {
        return sessionID;
    }

    public void setProgress(inProgress progress) {
        this.progress = progress;
    }

    /**
     * Created lazily once per JVM on a free port. Until then port is -1.
     */
    public static Registry getRegistry() throws RemoteException, IOException {
        try {
            if (myRegistry == null) {
                port = NetUtilities.getFreePort();
                myRegistry = LocateRegistry.createRegistry(port);
            }
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return myRegistry;
    }

    /**
     * Replaces the shared registry for all instances; port is left as it was.
     */
    public static void setRegistry(Registry reg) {
        myRegistry = reg;
    }

    public Blob testBlob() throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        Blob res = null;
        try {
            res = getServer().testBlob(sessionID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void deleteNode(inNode node) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteNode(sessionID, node.getID(), node.getParent());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void deleteNode(int nodeID, int parentID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().deleteNode(sessionID, nodeID, parentID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void moveNode(inNode node, inNode newParent) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().movenode(sessionID, node.getID(), newParent.getID());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void moveNode(int nodeID, int newParentID) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().movenode(sessionID, nodeID, newParentID);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void renameNode(inNode node, String newName) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().renameNode(sessionID, node.getID(), newName);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void renameNode(int nodeID, String newName) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().renameNode(sessionID, nodeID, newName);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void copyNode(inNode node, inNode to) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().copyNode(sessionID, node, to.getID());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public int getServerPort() {
        return ServerPort;
    }

    public void setServerPort(int ServerPort) {
        this.ServerPort = ServerPort;
    }

    protected void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }

    public int getPort() {
        return port;
    }

    /**
     * port is static, so this changes it for every instance.
     */
    public void setPort(int Port) {
        port = Port;
    }

    public String getDomainName() {
        return DomainName;
    }

    public void setDomainName(String DomainName) {
        this.DomainName = DomainName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * The field used by upload and download is always set to 32500; the argument does not reach
     * it.
     */
    protected void setChunkSize(int ChunkSize) {
        this.ChunkSize = 32500;
    }

    /**
     * Asks the server each time; this does not read the field set by setChunkSize.
     */
    public int getChunkSize() throws RemoteException {
        return getServer().getChunkSize();
    }

    public int createDocType(String DocTypeName, String ttl, int ttlAction, int maskId, int folderId, String prefix, String infix, String postfix) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().createDocType(sessionID, DocTypeName, ttl, ttlAction, maskId, folderId, prefix,
                    infix, postfix);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public int createDocType(inDocumentType docType) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            res = getServer().createDocType(sessionID, docType);
            docType.setID(res);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public long addDocTypeIndex(int docTypeID, inIndex index, int dtUsed)
            throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        long res = 0;
        try {
            res = getServer().addDocTypeIndex(sessionID, docTypeID, index.getName(), index.getType(),
                    index.getDefaultValue(), index.isUnique(), index.isNullable(), index.getConstraints(),
                    index.getOrder(), dtUsed, index.getParentId(), index.getIsSearchable(), index.getIsRange());
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
        return res;
    }

    public void renameDocType(inDocumentType docType) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            getServer().renameDocType(sessionID, docType);
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getIndicesTypes(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getIndicesTypes(sessionID));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public void getIndicesTypes(Vector V, boolean log) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            V.addAll(getServer().getIndicesTypes(sessionID, log));
        } catch (Exception ex) {
            Logger.log(ex);
            throw new RuntimeException(ex);
        }
    }

    public static inClient getCurrentClient() {
        return currentClient;
    }

    /**
     * One shared client per JVM; setting it replaces the previous one for all callers.
     */
    public static void setCurrentClient(inClient currentClient) {
        inClient.currentClient = currentClient;
    }

    private inDocument currentWFDocument;
    private boolean singleOpenDoc;

    public void setCurrentWFDocument(inDocument currentWFDocument) {
        this.currentWFDocument = currentWFDocument;
    }

}
