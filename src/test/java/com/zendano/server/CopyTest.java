/*
 * Builds folder trees and documents through an administrator session, copies them and reads the
 * results back through node contents. The folder test copies a cabinet with its folder under a new
 * library, then copies it again through RemoteUtil pointed at this same server over RMI. The
 * document test copies a document with its index values, then copies one whose type name is shared
 * with another type. It checks that the copy lands on a different type id while its second index
 * value survives.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.util.RemoteUtil;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inNode;
import java.rmi.Naming;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

/** Copying a folder tree or a document, on this server and to another one (here, the same). */
public class CopyTest {

    private static inAdministrator admin;

    @BeforeClass
    public static void start() throws Exception {
        // Reuses DocumentsTest's setup, whose folder, create and count helpers this class calls.
        DocumentsTest.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    /**
     * Gives the names of a node's direct children in the order getNodeContents returns them.
     */
    private static Vector<String> names(int node) throws Exception {
        Vector nodes = new Vector();
        admin.getNodeContents(node, nodes);
        Vector<String> names = new Vector<>();
        for (Object n : nodes) {
            names.add(((inNode) n).getName());
        }
        return names;
    }

    @Test
    public void aFolderTreeIsCopiedHereAndToAnotherServer() throws Exception {
        // Appending nanoTime gives each top-level library a fresh name.
        int lib = FoldersTest.create(admin, 0, "Source" + System.nanoTime(), 1);
        int cabinet = FoldersTest.create(admin, lib, "Cabinet", 2);
        FoldersTest.create(admin, cabinet, "Folder", 3);
        int target = FoldersTest.create(admin, 0, "Target" + System.nanoTime(), 1);
        // The fifth argument is the node type, the same number passed to FoldersTest.create: 1 for
        // libraries, 2 for the cabinet, 3 for the folder.
        inNode source = new inNode(0, cabinet, "Cabinet", 0, 2, 0);
        // Passing the cabinet's child couples makes the copy take the whole subtree, not just the
        // cabinet.
        admin.copyNodeXml(source, new inNode(0, target, "Target", 0, 1, 0), admin.getNodeChildern(cabinet));
        assertEquals("[Cabinet]", names(target).toString());
        // getNodeChildern returns NodeCouple objects; the child id of the first is the new
        // cabinet.
        int copied = ((com.zendano.incommon.NodeCouple) admin.getNodeChildern(target).get(0)).getChildNodeId();
        assertEquals("[Folder]", names(copied).toString());
        int remote = FoldersTest.create(admin, 0, "Remote" + System.nanoTime(), 1);
        ServerInterface server = (ServerInterface) Naming.lookup("//127.0.0.1:" + Launcher.port() + "/Server");
        // Copies through the server found at the given host and port, here this same server,
        // acting for admin's database id.
        new RemoteUtil(admin, server).remoteCopyNode(new inNode(0, cabinet, "Cabinet", 0, 2, 0),
                new inNode(0, remote, "Remote", 0, 1, 0), "127.0.0.1", Launcher.port(), admin.getDbId());
        Vector couples = admin.getNodeChildern(remote);
        // The remote copy is expected to leave two child couples under the target library.
        assertEquals(2, couples.size());
        Vector inCabinet = new Vector();
        admin.getNodeContents(((com.zendano.incommon.NodeCouple) couples.get(0)).getChildNodeId(), inCabinet);
        assertEquals(3, ((inNode) inCabinet.get(0)).getType()); // a folder, as in the source
    }

    @Test
    public void aDocumentIsCopiedIntoAnotherFolder() throws Exception {
        int from = DocumentsTest.folder("CopyFrom");
        int to = DocumentsTest.folder("CopyTo");
        long id = DocumentsTest.create(admin, from, "original", "Zed", "Z-1");
        inDocument doc = new inDocument();
        admin.getDocument(id, doc);
        admin.getDocumentIndicesValues(doc);
        // Marking the indices modified makes the copy carry the values just loaded.
        doc.setIndicesModefied(true);
        admin.copyDocumentXml(doc, new inNode(0, to, "in", 0, 2, 0));
        // copyDocumentXml updates doc in place, so afterwards it holds the copy's id.
        assertTrue(doc.getId() != id);
        assertEquals(1, DocumentsTest.count(to));
        Vector values = new Vector();
        admin.getDocumentIndicesValues(doc.getId(), 0, doc.getDocType().getID(), values);
        assertEquals("Zed", ((com.zendano.incommon.inIndex) values.get(0)).getValue());

        // the destination's type of the same name has other indices: a renamed copy takes the values
        String name = "Memo" + System.nanoTime();
        // other is created first with only Topic, so memo, with the same name and two indices,
        // gets a second type id.
        inDocumentType other = new inDocumentType(0, name, false);
        other.getIndices2().add(new inIndex("", 0, 2, "Topic", false, true, "", 1, 1, 0));
        admin.createDocType(other);
        inDocumentType memo = new inDocumentType(0, name, false);
        memo.getIndices2().add(new inIndex("", 0, 2, "Topic", false, true, "", 1, 1, 0));
        memo.getIndices2().add(new inIndex("", 0, 2, "Author", false, true, "", 2, 1, 0));
        memo.setId(admin.createDocType(memo));
        inDocument note = new inDocument();
        note.setName("note");
        note.setParentID(from);
        note.setDocType(memo);
        Vector indices = new Vector();
        admin.getDocTypeIndices(memo.getId(), indices);
        ((inIndex) indices.get(1)).setValue("Ann");
        note.getIndices2().addAll(indices);
        note.setIndicesModefied(true);
        // createDocument returns the new id, and getDocument reloads note from it.
        admin.getDocument(admin.createDocument(note), note);
        admin.getDocumentIndicesValues(note);
        note.setIndicesModefied(true);
        admin.copyDocumentXml(note, new inNode(0, to, "in", 0, 2, 0));
        // The copy is expected to sit under a different type id than memo, with Ann still in its
        // second index.
        assertTrue(note.getDocType().getID() != memo.getId());
        values.clear();
        admin.getDocumentIndicesValues(note.getId(), 0, note.getDocType().getID(), values);
        assertEquals("Ann", ((inIndex) values.get(1)).getValue());
    }
}
