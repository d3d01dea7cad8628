package com.zendano.inclient.util;

import com.zendano.inclient.inClient;
import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.Pair;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inPage;
import com.zendano.server.DataBaseIsDisconnectedException;
import com.zendano.server.ServerInterface;
import com.zendano.utilities.DateTime;
import com.zendano.utilities.Logger;

import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Vector;

import security.BytesEncryptor;

/**
 * Keeps no state beyond the two references below, so every method works only through client and
 * server.
 */
public class RemoteUtil {

    /**
     * Supplies the session id and readiness check for server calls, and performs the local lookups
     * and creations used by the copy and match methods.
     */
    inClient client;
    /**
     * Receives every remote call; remoteCopyNode calls connectToOtherServer on it before
     * remoteCreateNode and disconnectFromOtherServer afterwards.
     */
    ServerInterface server;

    // ==============================================================================
    public RemoteUtil(inClient client, ServerInterface server) {
        // Both references are kept as given for the lifetime of the object.
        this.client = client;
        this.server = server;
    }

    // ==============================================================================
    // remoteGetNodeChildren
    // ==============================================================================
    private void remoteGetNodeChildren(int nodeId, Vector mdlChildren) throws RemoteException, SQLException, Exception {
        // The children are appended to mdlChildren, so the caller passes an empty vector to get
        // only this node's children.
        try {
            mdlChildren.addAll(server.remoteGetNodeChildern(nodeId));
        } catch (Exception ex) {
            // Any exception other than RemoteException or SQLException is logged and swallowed,
            // and the method returns with mdlChildren unchanged.
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
    }
    // ==============================================================================
    // remoteGetDocTypeIndices
    // ==============================================================================
    public void remoteGetDocTypeIndices(int docType, Vector vDocTypeIndices) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            // Results are appended to vDocTypeIndices; matchDocType depends on this when it fills
            // a candidate's index vector in place.
            vDocTypeIndices.addAll(server.remoteGetDocTypeIndices(client.getSessionID(), docType, true));
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
    }
    // ==============================================================================
    // remoteGetDocumentTypes
    // ==============================================================================
    private void remoteGetDocumentTypes(Vector V) throws SQLException, RemoteException, DataBaseIsDisconnectedException,
            Exception {
        // When the client reports the server is not ready, nothing is fetched and
        // DataBaseIsDisconnectedException is thrown instead.
        if (client.serverIsReady()) {
            try {
                V.addAll(server.remoteGetDocumentTypes(client.getSessionID()));
            } catch (NullPointerException ex) {
                // Only a NullPointerException is absorbed here; any other exception from the call
                // reaches the caller.
                ex.printStackTrace();
            }
            return;
        }
        throw new DataBaseIsDisconnectedException("Database is disconnected");
    }

    // ==============================================================================
    public void remoteImportDocType(inDocumentType docType) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        try {
            // The mask id comes from docType.getMask(), so a type without a mask ends in a
            // NullPointerException that the catch logs and swallows, and the type keeps its old
            // id.
            int docTypeId = server.createDocType(client.getSessionID(), docType.getName(), docType.getTtl(), docType.getTtlAction(), docType.getMask().getMaskId(), docType.getFolderId(), docType.getSubNodePrefix(), docType.getSubNodeInfix(), docType.getSubNodePostfix());
            // The id is stored before the indices are added, so the caller's object names the new
            // type even if adding an index fails later.
            docType.setId(docTypeId);
            // the indices are added to the new doc type, each taking its new id
            Vector indices = docType.getIndices2();
            for (int i = 0; i < indices.size(); i++) {
                inIndex index = (inIndex) indices.elementAt(i);
                // Each index is added under the new type id and takes the returned id; if a later
                // add fails, the earlier indices keep their new ids and the rest keep their old
                // ones.
                long newIndexId = server.addDocTypeIndex(client.getSessionID(), docTypeId, index.getName(), index.getType(),
                        index.getDefaultValue(), index.isUnique(), index.isNullable(), index.getConstraints(), index.getOrder(), 1,
                        index.getParentId(), index.getIsSearchable(), index.getIsRange());
                index.setId(newIndexId);
            }
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
    }

    // ==============================================================================
    Vector<SpecInfo> remoteGetMaskSpecs(int docType) throws SQLException, RemoteException, DataBaseIsDisconnectedException {
        try {
            // Callers receive either the server's vector or, after a swallowed exception, an empty
            // vector, never null from this method.
            return server.remoteGetMaskSpecs(client.getSessionID(), docType);
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
            return new Vector();
        }
    }

    // ==============================================================================
    // copyNodeXml
    // ==============================================================================
    public void copyNodeXml(inNode srcNode, inNode destNode, Vector<NodeCouple> mvOldParentChild) throws RemoteException, SQLException, Exception {
        try {
            // srcNode is changed in place: it is placed under destNode and its type becomes the
            // destination's type plus one, capped at 3, so destination type 1 gives 2 and type 3
            // gives 3.
            srcNode.setParent(destNode.getId());
            srcNode.setType(destNode.getType() > 2 ? 3 : destNode.getType() + 1);
            int newNodeId = client.createNode(srcNode);
            // Every couple whose parent was srcNode now holds newNodeId as its new parent.
            recordNewId(srcNode.getID(), newNodeId, mvOldParentChild);
            // One inNode is reused for every child; only name, id, parent and type are reset
            // before each createNode call.
            inNode node = new inNode();
            // A couple's new parent id is read before the child is created, so the couple of a
            // parent must come before the couples of its children in the vector.
            for (int i = 0; i < mvOldParentChild.size(); i++) {
                NodeCouple nc = (NodeCouple) mvOldParentChild.elementAt(i);
                node.setName(nc.getChildNodeName());
                node.setId(nc.getChildNodeId());
                node.setParent(nc.getNewParentId());
                int srcNodeType = srcNode.getType();
                // Every child gets the same type, one above srcNode's updated type and capped at
                // 3: with destination type 1, srcNode becomes 2 and all descendants 3.
                node.setType(srcNodeType > 2 ? 3 : srcNodeType + 1);
                newNodeId = client.createNode(node);
                // The couple's newParentId is overwritten with the child's own new id, and
                // recordNewId passes that id on to the couples whose parent is this child.
                nc.setNewParentId(newNodeId);
                recordNewId(nc.getChildNodeId(), nc.getNewParentId(), mvOldParentChild);
            }
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
    }

    // ===========================================
    static void recordNewId(int oldParentNodeId, int newParentNodeId, Vector<NodeCouple> mvOldParentChild) {
        // Each couple whose old parent id equals oldParentNodeId gets the new id; when none match
        // the vector is unchanged. One call scans the whole vector, so copying n children costs
        // about n squared comparisons.
        for (int i = 0; i < mvOldParentChild.size(); i++) {
            NodeCouple nc = (NodeCouple) mvOldParentChild.elementAt(i);
            if (nc.getParentNodeId() == oldParentNodeId) {
                nc.setNewParentId(newParentNodeId);
            }
        }
    }
    // ============================================================
    // connectToOtherServer
    // ============================================================
    int connectToOtherServer(String ServerName, int ServerPort) throws RemoteException {
        int res = 0;
        try {
            // The server's result is returned as given; after a swallowed non-remote exception the
            // method returns 0.
            res = server.connectToOtherServer(ServerName, ServerPort);
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
        }
        return res;
    }

    // ===========================================
    void disconnectFromOtherServer() throws RemoteException {
        try {
            // Only a RemoteException reaches the caller; any other failure is logged and ignored.
            server.disconnectFromOtherServer();
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
        }
    }

    // ===========================================
    // copy docTypes
    // ===========================================
    private inDocumentType getEquivalentDocTypeName(Vector mvDestDocTypes, inDocumentType docType) {
        // The first pass looks for a name equal to the source name ignoring case, and only if none
        // exists does the second pass take the first name starting with it, with case counting.
        // For source "Invoice" and destination names "Invoice_2" then "invoice", the first pass
        // returns "invoice".
        for (int i = 0; i < mvDestDocTypes.size(); i++) {
            inDocumentType dt = (inDocumentType) mvDestDocTypes.elementAt(i);
            if (dt.getName().equalsIgnoreCase(docType.getName())) {
                return dt;
            }
        }
        for (int i = 0; i < mvDestDocTypes.size(); i++) {
            inDocumentType dt = (inDocumentType) mvDestDocTypes.elementAt(i);
            if (dt.getName().startsWith(docType.getName())) {
                return dt;
            }
        }
        // A null result tells copyDocumentXml to create the type on the destination.
        return null;
    }

    // =====================================================
    private boolean haveSameIndices(Vector srcDocTypeIndices, Vector destDocTypeIndices) {
        // Vectors of different sizes cannot match, so the per-index search is skipped.
        if (srcDocTypeIndices.size() != destDocTypeIndices.size()) {
            return false;
        }
        // haveSameIndex rewrites each matched source index id to the destination id, so a false
        // result can leave the first few source ids already changed; copyDocumentXml restores them
        // from a snapshot.
        for (int i = 0; i < srcDocTypeIndices.size(); i++) {
            inIndex index = (inIndex) srcDocTypeIndices.elementAt(i);
            // Nothing stops two source indices from matching the same destination index, because
            // no pairs are tracked here.
            if (haveSameIndex(index, destDocTypeIndices) == 0) {
                return false;
            }
        }
        return true;
    }

    // =====================================================
    private int haveSameIndex(inIndex index, Vector VecIndices) {
        // Returns 1 at the first destination index with the same name, ignoring case, and the same
        // type, after copying that index's id onto the source index; returns 0 when none has both.
        for (int j = 0; j < VecIndices.size(); j++) {
            inIndex index2 = (inIndex) VecIndices.elementAt(j);
            if (index.getName().equalsIgnoreCase(index2.getName()) && index.getType() == index2.getType()) {
                index.setId(index2.getId());
                return 1;
            }
        }
        return 0;
    }

    // The document values of each index are found before any index takes its new id, and then
    // follow that index.
    private void toNewIndices(inDocument document, Vector indices, Vector newIndices) {
        // values holds, for each type index in order, the document's index entries that carry that
        // index's current id.
        Vector<Vector> values = new Vector<>();
        for (int i = 0; i < indices.size(); i++) {
            Vector matched = new Vector();
            for (Object value : document.getIndices2()) {
                if (((inIndex) value).getId() == ((inIndex) indices.elementAt(i)).getId()) {
                    matched.add(value);
                }
            }
            values.add(matched);
        }
        // Gathering first matters when ids overlap: with A id 5 and B id 7, mapped to 7 and 9, a
        // single pass would move A's values to 7 and then also move them to 9 with B's.
        for (int i = 0; i < indices.size(); i++) {
            inIndex index = (inIndex) indices.elementAt(i);
            // When no new index has the same name and type, the index keeps its id and so do its
            // values.
            haveSameIndex(index, newIndices);
            for (Object value : values.elementAt(i)) {
                ((inIndex) value).setId(index.getId());
            }
        }
    }

    /**
     * Takes the ids in vector order so restoreIndexIds can put them back after a matching step
     * rewrites them.
     */
    private long[] indexIds(Vector indices) {
        long[] ids = new long[indices.size()];
        for (int k = 0; k < ids.length; k++) {
            ids[k] = ((inIndex) indices.elementAt(k)).getId();
        }
        return ids;
    }

    /**
     * Restores ids by position, so indices must be in the same order as when the snapshot was
     * taken and hold at least ids.length entries.
     */
    private void restoreIndexIds(Vector indices, long[] ids) {
        for (int k = 0; k < ids.length; k++) {
            ((inIndex) indices.elementAt(k)).setId(ids[k]);
        }
    }

    // ============================================================
    // renaming docTypes
    // ============================================================
    private void renameRomoteDocType(Vector mvDestDocTypes, inDocumentType remoteDocType) {
        // An underscore and the current date-time string are appended, so the created type does
        // not take the name of the equivalent type already on the destination.
        remoteDocType.setName(remoteDocType.getName() + "_" + DateTime.getDateTimeString());
    }

    // ============================================================
    // copyDocumentXml
    // ============================================================
    public void copyDocumentXml(inDocument srcDocument, inNode destNode) throws RemoteException, SQLException, Exception {
        try {
            // first compare doctypes of source / destination, then inflate if
            // required
            Vector mvDestDocTypes = new Vector();
            // Destination document types are read through client and compared by name to the
            // document's own type.
            client.getDocumentTypes(mvDestDocTypes);
            inDocumentType destDocType = getEquivalentDocTypeName(mvDestDocTypes, srcDocument.getDocType());

            if (destDocType == null) {
                // simple create the new doctype
                int docTypeId = client.createDocType(srcDocument.getDocType());
                srcDocument.getDocType().setId(docTypeId);
                Vector newIndices = new Vector();
                client.getDocTypeIndices(docTypeId, newIndices);
                toNewIndices(srcDocument, srcDocument.getDocType().getIndices2(), newIndices);
            } else {
                Vector srcDocTypeIndices = new Vector();
                // The source type's indices are fetched again by its id and replace its index
                // vector, so the comparison works with the server's current definitions.
                client.getDocTypeIndices(srcDocument.getDocType().getId(), srcDocTypeIndices);
                srcDocument.getDocType().setIndices(srcDocTypeIndices);
                Vector destDocTypeIndices = new Vector();
                client.getDocTypeIndices(destDocType.getId(), destDocTypeIndices);
                destDocType.setIndices(destDocTypeIndices);
                // The snapshot is needed because haveSameIndices rewrites source index ids even
                // when it returns false.
                long[] srcIndexIds = indexIds(srcDocTypeIndices);
                if (!haveSameIndices(srcDocTypeIndices, destDocTypeIndices)) {
                    // The original ids are put back because toNewIndices finds the document's
                    // values by those ids.
                    restoreIndexIds(srcDocTypeIndices, srcIndexIds);
                    // Same name but different indices: the source type is renamed and created as a
                    // separate type rather than merged into the destination one.
                    renameRomoteDocType(mvDestDocTypes, srcDocument.getDocType());
                    int docTypeId = client.createDocType(srcDocument.getDocType());
                    Vector newIndices = new Vector();
                    client.getDocTypeIndices(docTypeId, newIndices);
                    toNewIndices(srcDocument, srcDocument.getDocType().getIndices2(), newIndices);
                    // The new id is set on the type and on the document only after toNewIndices,
                    // which does not read either.
                    srcDocument.getDocType().setId(docTypeId);
                    srcDocument.setDocTypeId(docTypeId);
                } else // same indices
                {
                    // On a match the document takes the destination type object, whose indices
                    // already share ids with the source indices that haveSameIndices rewrote.
                    srcDocument.setDocType(destDocType);
                }
            }
            // The document goes under destNode and then takes the id the client returns for the
            // new document.
            srcDocument.setParentID(destNode.getId());
            long newDocId = client.createDocument(srcDocument);
            srcDocument.setId(newDocId);

        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
    }

    private String updateInnerHtml(String content, Vector<Pair> mvIndexPairs) {
        String res = "";
        // Only text before the first "</script>" is rewritten; content without that marker throws
        // StringIndexOutOfBoundsException.
        String header = content.substring(0, content.indexOf("</script>"));
        // split header by enter
        String[] headerLines = header.split("\n");
        for (int i = 0; i < headerLines.length; i++) {
            String line = headerLines[i];
            // Only lines starting with "alias" after trimming, in any case, are changed; all other
            // lines are copied as they are.
            if (!line.trim().toLowerCase().startsWith("alias")) {
                continue;
            }
            // The old index id is the text between the last "c" of the line, in any case, and the
            // first apostrophe after it. For "alias['x'] = data['c12'];" it reads 12, and with a
            // destination id of 40 the tail "c12'];" becomes "c40'];".
            int lastIndexOfC = line.toLowerCase().lastIndexOf("c");
            String mustBeReplaced = line.substring(lastIndexOfC);
            String mustBeReplacedIntStr = mustBeReplaced.substring(1,
                    mustBeReplaced.toLowerCase().indexOf("'"));
            int mutBeReplacedInt = Integer.parseInt(mustBeReplacedIntStr);
            Pair indexPair = new Pair(mutBeReplacedInt, (long) 0);
            // The pair is found by indexOf with a probe Pair carrying the old id and 0; if none is
            // found indexOf returns -1 and elementAt throws ArrayIndexOutOfBoundsException.
            int indexPairIndex = mvIndexPairs.indexOf(indexPair);
            indexPair = (Pair) mvIndexPairs.elementAt(indexPairIndex);
            String newAlias = "c" + indexPair.getDstIndexId() + "'];";
            line = line.replace(mustBeReplaced, newAlias);
            headerLines[i] = line;
        }
        // Each header line is rejoined with a trailing newline, and the rest of the content, from
        // "</script>" on, is appended unchanged.
        for (int i = 0; i < headerLines.length; i++) {
            res = res + headerLines[i] + "\n";
        }
        res += content.substring(content.indexOf("</script>"));
        return res;
    }

    // =====================================================
// copy node to another server
// =====================================================
    public void remoteCopyNode(inNode srcNode, inNode destNode, String serverName, int serverPort, int userId) throws RemoteException, SQLException, Exception {
        try {
            // get source children
            Vector<NodeCouple> mvNodeChildern = new Vector<>();
            // The children are listed through client before connecting, so they come from the
            // source side.
            client.getNodeChildern(srcNode.getId(), mvNodeChildern);
            // connect to dest server
            connectToOtherServer(serverName, serverPort);
            // create node in the dest server
            srcNode.setParent(destNode.getId());
            // The top node is created through server after the connection is made, under destNode
            // on the other server.
            int newNodeId = remoteCreateNode(srcNode, userId);
            // Couples whose parent was srcNode now point at the node just created, which the loop
            // uses as the parent of the first level.
            recordNewId(srcNode.getID(), newNodeId, mvNodeChildern);
            // loop in children , get and create as same as in src
            // but update parentId to be the same as newNodeId
            inNode node = new inNode();
            for (int i = 0; i < mvNodeChildern.size(); i++) {
                NodeCouple nc = (NodeCouple) mvNodeChildern.elementAt(i);
                node.setName(nc.getChildNodeName());
                node.setId(nc.getChildNodeId());
                node.setParent(nc.getNewParentId());
                // As in copyNodeXml, the child type comes from srcNode's type, capped at 3: a
                // cabinet's descendants are folders. srcNode's own type is left as it is.
                int srcNodeType = srcNode.getType();
                node.setType(srcNodeType > 2 ? 3 : srcNodeType + 1);
                newNodeId = remoteCreateNode(node, userId);
                nc.setNewParentId(newNodeId);
                recordNewId(nc.getChildNodeId(), nc.getNewParentId(), mvNodeChildern);
            }
        } catch (Exception ex) {
            Logger.log(ex);
            // Unlike most methods here, every exception is rethrown, after the connection is
            // closed in finally.
            throw ex;
        } finally {
            // The connection is closed whether the copy finished or failed.
            disconnectFromOtherServer();
        }
    }

    // =====================================================
// remoteSayToto
// =====================================================
    String remoteSayToto() throws RemoteException, UnknownHostException, RemoteException {
        String res = "";
        try {
            // A swallowed non-remote exception leaves the empty-string default as the result.
            res = server.remoteSayToto();
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
        }
        return res;
    }

    // =====================================================
    // create a document
    // =====================================================
    long remoteCreateDocument(inDocument doc, int userId) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        try {

            // doc is reloaded from what the server returns, which supplies the id and type used by
            // the next calls.
            doc.load(server.remoteCreateDocument(doc, userId));
            // The index values are written separately by index id, after the document itself
            // exists.
            Vector idIndices = server.remoteGetDocTypeIndices(client.getSessionID(), doc.getDocType().getId(), true);
            Vector valIndices = doc.getIndices();
            for (int i = 0; i < valIndices.size(); i++) {
                inIndex valIndex = (inIndex) valIndices.elementAt(i);
                // Values and definitions are paired by position, so the document's values must be
                // in the same order as the type's definitions and there must be at least as many
                // definitions as values.
                inIndex idIndex = (inIndex) idIndices.elementAt(i);
                server.remoteUpdateDocumentIndexValue(doc.getID(), idIndex.getID(), valIndex.getValue());
            }
            // The history entry is added only after every index value has been written.
            server.remoteAddToHistory(doc.getID(), userId);
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
        // The id held by doc is returned even when a non-remote exception was swallowed, so it may
        // be the id doc had before the call.
        return doc.getID();
    }

    // =====================================================
    // copy a document storage xml
    // =====================================================
    private void remoteCopyStorage(final long srcDocID,
            final long srcStorageID, final String srcFileId,
            final long destDocID, final String destFileId, long destStorageId,
            boolean remoteSaveToDB, int chunkSize) {
        try {
            // Copying starts only when the source has storage and can be set read-only;
            // setReadOnly is not called when there is no storage.
            if (server.hasStorage(client.getSessionID(), srcDocID)
                    && server.setReadOnly(client.getSessionID(), srcDocID)) {
                // source doc is set read-only, destination doc unreachable
                // while copying
                if (server.remoteSetUnReachable(destDocID)) {
                    // Source encryption counts only for file-backed storage; with no file id it
                    // stays false.
                    boolean srcSaveExternalFileEncrypted = false;
                    // The destination's setting selects the write form for file output: encrypted
                    // numbered chunks or plain uploads.
                    boolean targetSaveExternalFileEncrypted = server.remoteIsEncryptData();
                    if (srcFileId != null && srcFileId.length() > 0) {
                        // check if source file is encrypted
                        srcSaveExternalFileEncrypted = server
                                .isDataEncrypted(srcFileId);
                    }

                    BytesEncryptor destEncryptor = null;
                    // One encryptor both decrypts source chunks and encrypts destination chunks.
                    destEncryptor = new BytesEncryptor("BYTES_ENCRYPTOR_KEY");

                    // A non-empty file id means the bytes are read as file chunks; otherwise they
                    // are read from the storage record by srcStorageID.
                    if (srcFileId != null && !srcFileId.equals("")) {
                        // the data of the storage located in files
                        // on the same server, or external server
                        int i = 0;
                        if (srcSaveExternalFileEncrypted) {
                            byte[] enData, data;
                            // Encrypted chunks are read by chunk number "0", "1", ... until the
                            // server returns null.
                            while ((enData = server.getFileContent(
                                    srcFileId, i + "")) != null) {
                                data = destEncryptor.decrypt(enData);
                                // The cast to long keeps the offset from overflowing: chunk 600000
                                // with chunkSize 4096 is at 2,457,600,000, above
                                // Integer.MAX_VALUE. The offset assumes each decrypted chunk holds
                                // chunkSize bytes.
                                long offset = (long) i * chunkSize;
                                // Each chunk goes to exactly one destination: the database storage
                                // at a byte offset, an encrypted file chunk by number, or a plain
                                // upload.
                                if (remoteSaveToDB) {
                                    server.remoteAdd(destStorageId, offset, data);
                                } else if (targetSaveExternalFileEncrypted) // save the data
                                // as encrypted in chunks
                                {
                                    enData = destEncryptor.incrypt(data);
                                    server.saveBytesToFile(enData, destFileId, i + "");
                                } else {
                                    server.remoteUploadChunk(destFileId, data);
                                }
                                i++;
                            }
                        } else {
                            byte[] data;
                            // Stops on null or on the first chunk shorter than chunkSize; that
                            // short chunk is written after the loop. i is incremented after
                            // writing, so encrypted destination chunks are numbered from "0" in
                            // this branch.
                            while ((data = server.downloadChunk(srcFileId, chunkSize,
                                    (long) i * chunkSize)) != null
                                    && data.length == chunkSize) {
                                long offset = (long) i * chunkSize;
                                if (remoteSaveToDB) {
                                    server.remoteAdd(destStorageId, offset, data);
                                } else if (targetSaveExternalFileEncrypted) // save the data
                                // as encrypted in chunks
                                {
                                    byte[] enData;
                                    enData = destEncryptor.incrypt(data);
                                    server.saveBytesToFile(enData, destFileId, i + "");
                                } else {
                                    server.remoteUploadChunk(destFileId, data);
                                }
                                i++;

                            }
                            // last, possibly shorter, chunk
                            if (data != null) {
                                // For 10000 bytes with chunkSize 4096, the loop writes chunks at 0
                                // and 4096 and this step writes the last 1808 bytes at 8192.
                                long offset = (long) i * chunkSize;
                                int dataLen = chunkSize;

                                dataLen = data.length;

                                // The short chunk is copied into an array of exactly its length
                                // before it is written.
                                if (dataLen < chunkSize) {
                                    byte[] tmp = new byte[dataLen];
                                    System.arraycopy(data, 0, tmp, 0, dataLen);
                                    data = tmp;
                                }

                                if (remoteSaveToDB) {
                                    server.remoteAdd(destStorageId, offset, data);
                                } else if (targetSaveExternalFileEncrypted) // save the data
                                // as encrypted in chunks
                                {
                                    byte[] enData;
                                    enData = destEncryptor.incrypt(data);
                                    server.saveBytesToFile(enData, destFileId, i + "");
                                } else {
                                    server.remoteUploadChunk(destFileId, data);
                                }
                                i++;
                            }
                        }
                    } else { // the storage is saved in storage detail
                        long offset = 0;
                        long i = 0;
                        byte[] data;
                        // The storage record is read by byte offset i times chunkSize; since i is
                        // a long here, the product is computed as a long without a cast.
                        while ((data = server.getChunk(client.getSessionID(),
                                srcStorageID, i * chunkSize, chunkSize)) != null && data != null
                                && data.length == chunkSize) {
                            offset = i * chunkSize;
                            if (remoteSaveToDB) {
                                server.remoteAdd(destStorageId, offset, data);
                            } else if (targetSaveExternalFileEncrypted) // save the data
                            // as encrypted in chunks
                            {
                                byte[] enData;
                                enData = destEncryptor.incrypt(data);
                                server.saveBytesToFile(enData, destFileId, i + "");
                            } else {
                                server.remoteUploadChunk(destFileId, data);
                            }
                            i++;
                        }
                        // The offset is taken before the null check, so a short last chunk lands
                        // right after the last full one.
                        offset = i * chunkSize;
                        // A null from getChunk ends the copy with nothing more written; a short or
                        // empty array is still written once.
                        if (data != null) {
                            int dataLen = chunkSize;
                            dataLen = data.length;
                            if (dataLen < chunkSize) {
                                byte[] tmp = new byte[dataLen];
                                System.arraycopy(data, 0, tmp, 0, dataLen);
                                data = tmp;
                            }
                            if (remoteSaveToDB) {
                                server.remoteAdd(destStorageId, offset, data);
                            } else if (targetSaveExternalFileEncrypted) // save the data
                            // as encrypted in chunks
                            {
                                byte[] enData;
                                enData = destEncryptor.incrypt(data);
                                server.saveBytesToFile(enData, destFileId, i + "");
                            } else {
                                server.remoteUploadChunk(destFileId, data);
                            }

                        }
                    }
                }
            }
            // Both documents are set back to normal even when nothing was copied, and also when
            // an exception, which is only logged, stops the copy.
        } catch (Exception ex) {
            Logger.log(ex);
        } finally {
            try {
                // Both documents are set back with the same two calls however the copy ended.
                server.setNormal(client.getSessionID(), srcDocID);
                server.remoteSetNormal(destDocID);
            } catch (Exception ex) {
                // A failure while setting documents back is only logged, so the method never
                // throws.
                Logger.log(ex);
            }
        }
    }

    String remoteGetSavePath() throws SQLException, RemoteException {
        String res = "";
        try {
            // The empty-string default is returned when a non-remote, non-SQL exception is
            // swallowed.
            res = server.remoteGetSavePath();
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
        return res;
    }

    public int remoteCreateStorage(long destdocumentID, int pageCount, String fileId, int userId) throws SQLException,
            RemoteException {
        int res = 0;
        try {
            // A result of 0 means either the server returned 0 or a non-remote, non-SQL exception
            // was swallowed.
            res = server.remoteCreateStorage(destdocumentID, pageCount, fileId, userId);
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
        return res;
    }

    void remoteAddPageToStorageDetail(int storageId, inPage page, int userId) throws SQLException, RemoteException,
            DataBaseIsDisconnectedException {
        try {
            // On success nothing is returned; only RemoteException and SQLException tell the
            // caller that adding the page failed.
            server.remoteAddPageToStorageDetail(storageId, page, userId);
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
    }

    public boolean remoteIsFormDesignerAttached(int docTypeId) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        boolean res = false;
        try {
            // A swallowed non-remote exception reports false, and matchDocType then compares that
            // false with the source type's state.
            res = server.remoteIsFormDesignerAttached(docTypeId);
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
        return res;
    }

    public int remoteCreateNode(inNode node, int userId) throws RemoteException, SQLException, DataBaseIsDisconnectedException {
        int res = 0;
        try {
            // After a swallowed exception 0 is returned, and remoteCopyNode then records 0 as the
            // new parent id for the node's children.
            res = server.remoteCreateNode(node, userId);
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
        return res;
    }

    boolean remoteIsSaveToDb() throws SQLException, RemoteException {
        // This default is true, so a swallowed non-remote failure reports saving to the database.
        boolean res = true;
        try {
            res = server.remoteIsSaveToDb();
        } catch (Exception ex) {
            Logger.log(ex);
            if (ex instanceof RemoteException) {
                throw (RemoteException) ex;
            }
            if (ex instanceof SQLException) {
                throw (SQLException) ex;
            }
        }
        return res;
    }

// ===========================================
    private void copyMask(inDocumentType docType, boolean considerMask) throws SQLException, RemoteException {
        // When masks are not considered, the type keeps its mask and nothing is created.
        if (!considerMask) {
            return;
        }
        int doctypeId = docType.getId();
        MaskInfo maskInfo = docType.getMask();
        // A new mask is created first because each spec is created under its id; the binding comes
        // last so the type is bound to a mask that already has its specs.
        int maskId = client.createMask();
        maskInfo.setMaskId(maskId);
        Vector<SpecInfo> specs = maskInfo.getSpecs();
        for (int i = 0; i < specs.size(); i++) {
            SpecInfo specInfo = specs.elementAt(i);
            // Each spec object takes the id of its new copy, so later lookups by spec id use the
            // destination ids.
            int specInfoId = client.createSpec(specInfo, maskId);
            specInfo.setId(specInfoId);
        }
        // docType's current id is used, so the type must already exist on the side client works
        // with.
        client.bindDocTypeMask(doctypeId, maskInfo.getMaskId());
    }

    // ===========================================
// match doctype
// ===========================================
    inDocumentType matchDocType(inDocumentType doctype, Vector<inDocumentType> docTypes, Vector<Pair> indexPairs, Vector<Pair> specPairs, boolean considerMask) throws DataBaseIsDisconnectedException, SQLException, RemoteException {
        inDocumentType res = null;

        // The source's form-designer state is read once and compared with each candidate's.
        boolean isFDAttached = client.isFormDesignerAttached(doctype.getId());
        // This snapshot undoes the id rewrites that sameIndexGot makes for each rejected
        // candidate.
        long[] srcIndexIds = indexIds(doctype.indices);
        for (int i = 0; i < docTypes.size(); i++) {
            // indexPairs and the source index ids are reset for each candidate. The loop stops at
            // the first match, so indexPairs holds the pairs of the returned candidate.
            indexPairs.removeAllElements();
            restoreIndexIds(doctype.indices, srcIndexIds);
            inDocumentType dt = docTypes.elementAt(i);
            // The fetched indices are appended to dt.indices, so a candidate whose vector already
            // held entries fails the size check.
            remoteGetDocTypeIndices(dt.getId(), dt.indices);
            // check if the doc type has the same indexes of
            // the current doc type if so this means this one is the
            // one that looked for
            // 1- check indexes
            if (doctype.indices.size() == dt.indices.size() && matchIndices(doctype.indices, dt.indices, indexPairs) && isFDAttached == remoteIsFormDesignerAttached(dt.getId())) {
                if (considerMask) {
                    // Both spec lists are emptied and reloaded, the source's through client and
                    // the candidate's through server, so the comparison uses current specs.
                    doctype.getMask().getSpecs().removeAllElements();
                    doctype.getMask().setSpecs(client.getMaskSpecs(doctype.getMaskId()));

                    dt.getMask().getSpecs().removeAllElements();
                    dt.getMask().setSpecs(remoteGetMaskSpecs(dt.getMaskId()));

                    // 2 - check spec info
                    Vector<SpecInfo> specs = doctype.getMask().getSpecs();
                    Vector<SpecInfo> destSpecs = dt.getMask().getSpecs();
                    // specPairs is cleared only for candidates that reach this check; when no
                    // candidate does, it keeps whatever the caller passed in.
                    specPairs.removeAllElements();
                    if (!matchSpecs(specs, destSpecs, specPairs)) {
                        // A spec mismatch moves on to the next candidate, and the loop head
                        // restores the index ids and clears the pairs.
                        continue;
                    }
                }
                res = dt;
                break;
            }
        }
        if (res == null) {
            // With no match, doctype's indices get their original ids back; after a match they
            // keep the ids of the chosen type.
            restoreIndexIds(doctype.indices, srcIndexIds);
        }
        return res;
    }

    // ===========================================
// match indices
// ===========================================
    private boolean matchIndices(Vector<inIndex> srcIndices, Vector<inIndex> dstIndices, Vector<Pair> indexPairs) {
        // The size check ensures that a full set of one-to-one matches covers both sides.
        if (srcIndices.size() != dstIndices.size()) {
            return false;
        }
        for (int i = 0; i < srcIndices.size(); i++) {
            inIndex index = srcIndices.elementAt(i);
            // Stops at the first source index with no partner; the ids already rewritten are left
            // for the caller to restore.
            if (!sameIndexGot(index, dstIndices, indexPairs)) {
                return false;
            }
        }
        return true;
    }

    // ===========================================
// match specs
// ===========================================
    private boolean matchSpecs(Vector<SpecInfo> srcSpecs, Vector<SpecInfo> dstSpecs, Vector<Pair> specPairs) {
        // Specs follow the same rule as indices: equal counts, and each source spec must find a
        // partner.
        if (srcSpecs.size() != dstSpecs.size()) {
            return false;
        }
        for (int i = 0; i < srcSpecs.size(); i++) {
            SpecInfo spec = srcSpecs.elementAt(i);
            // Each successful match rewrites the source spec's id before the next spec is tried.
            if (!sameSpecGot(spec, dstSpecs, specPairs)) {
                return false;
            }
        }
        return true;
    }

    // ===========================================
    // matching indices
    // ===========================================
    private boolean sameIndexGot(inIndex index, Vector VecIndices,
            Vector<Pair> indexPairs) {
        for (int j = 0; j < VecIndices.size(); j++) {
            inIndex index2 = (inIndex) VecIndices.elementAt(j);
            // A destination index is a candidate when its name matches ignoring case and its type
            // is the same; the first candidate not skipped wins.
            if (index.getName().equalsIgnoreCase(index2.getName())
                    && index.getType() == index2.getType()) {
                // A candidate is skipped when indexPairs already holds a Pair built as (candidate
                // id, source id), while new pairs are added as (source id, candidate id).
                if (indexPairs.contains(new Pair(index2.getId(), index.getId()))) {
                    continue;
                }
                // For source id 5 matched to destination id 9, Pair(5, 9) is recorded and the
                // source index takes id 9.
                indexPairs
                        .addElement(new Pair(index.getId(), index2.getId()));
                index.setId(index2.getId());
                return true;
            }
        }
        return false;
    }

    // =====================================================
    private boolean sameSpecGot(SpecInfo spec, Vector VecSpecs,
            Vector<Pair> specPairs) {
        for (int j = 0; j < VecSpecs.size(); j++) {
            SpecInfo spec2 = (SpecInfo) VecSpecs.elementAt(j);
            // Seven fields must agree; names, max values and separators ignore case, and a null
            // max value or separator on the source spec throws NullPointerException.
            if (spec.getAffects() == spec2.getAffects()
                    && spec.getMaxValue().equalsIgnoreCase(spec2.getMaxValue())
                    && spec.getMinlen() == spec2.getMinlen()
                    && spec.getName().equalsIgnoreCase(spec2.getName())
                    && spec.getOrder() == spec2.getOrder()
                    && spec.getSeparator().equalsIgnoreCase(spec2.getSeparator())
                    && spec.getType() == spec2.getType()) {
                // Pairs are checked and recorded with the same order as in sameIndexGot, and the
                // source spec takes the matched id.
                if (specPairs.contains(new Pair(spec2.getId(), spec.getId()))) {
                    continue;
                }
                specPairs
                        .addElement(new Pair(spec.getId(), spec2.getId()));
                spec.setId(spec2.getId());
                return true;
            }
        }
        return false;
    }

    private String updateInnerHtmlForIndex(String content, int oldIndexId,
            int newIndexId) {
        String res = "";
        String match = "c" + oldIndexId;
        String replace = "c" + newIndexId;
        // The whole content is printed to standard output before the replacement.
        System.out.println(content);
        // Every occurrence of "c" plus the old id is replaced, including ones followed by more
        // digits: old id 1 and new id 7 turn "c12" into "c72".
        res = content.replaceAll(match, replace);
        return res;
    }
}
