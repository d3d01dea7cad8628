/*
 * Drives documents of one shared type through an administrator session: creation with index
 * values, renaming, status, paging within a folder, locking between two users, move, copy, trash
 * and purge, links, favourites and history. `start` creates the "Letter" type with the indices
 * "Sender" and "Reference". Every document the tests create uses that type. Each test makes its
 * own library and folder through `folder`, so counts in one test are not affected by documents
 * from another. `create` and `count` are also open to other classes in the package.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.DocInfo;
import com.zendano.incommon.DocsLink;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inFavDocument;
import com.zendano.incommon.inHistoryDocument;
import com.zendano.incommon.inIndex;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentsTest {

    private static inAdministrator admin;
    /**
     * Id of the type made in `start`. `create` and `values` both depend on it, so `start` must
     * have run first.
     */
    private static int type;

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
        type = DocTypesTest.createType(admin, "Letter", "Sender", "Reference");
    }

    /** A document of the test's type made through the client library, with its index values. */
    static long create(inClient client, int node, String name, String... values) throws Exception {
        inDocument doc = new inDocument();
        doc.setName(name);
        doc.setParentID(node);
        // Only the type id matters here, so the name is left empty.
        doc.setDocType(new inDocumentType(type, "", false));
        doc.setDescription("about " + name);
        Vector indices = new Vector();
        // Fetches fresh index definitions and fills values in the type's order. Surplus values
        // throw an index-out-of-bounds error, and missing ones leave those indices unset.
        client.getDocTypeIndices(type, indices);
        for (int i = 0; i < values.length; i++) {
            ((inIndex) indices.get(i)).setValue(values[i]);
        }
        doc.getIndices2().addAll(indices);
        // Marks the attached indices as changed so their values are sent with the document.
        doc.setIndicesModefied(true);
        return client.createDocument(doc);
    }

    /**
     * Returns one document's index values in the type's order, e.g. "[Alice, A-1]".
     */
    private static Vector<String> values(long doc) throws Exception {
        Vector found = new Vector();
        admin.getDocumentIndicesValues(doc, 0, type, found);
        Vector<String> values = new Vector<>();
        for (Object i : found) {
            values.add(((inIndex) i).getValue());
        }
        return values;
    }

    /** How many documents a node lists for the administrator. */
    static int count(int node) throws Exception {
        Vector docs = new Vector();
        // Only the first page of up to 100 is read, so a node with more documents reports 100.
        admin.getNodeDocumentsFirstPage(node, 100, docs);
        return docs.size();
    }

    /**
     * Builds a fresh library with a uniquely named node "in" under it, so each test starts with an
     * empty node.
     */
    static int folder(String name) throws Exception {
        int lib = FoldersTest.create(admin, 0, name + System.nanoTime(), 1);
        return FoldersTest.create(admin, lib, "in", 2);
    }

    @Test
    public void documentsAreCreatedReadNamedAndIndexed() throws Exception {
        int node = folder("Mail");
        long doc = create(admin, node, "first", "Alice", "A-1");
        create(admin, node, "second", "Bob", "B-2");
        inDocument read = new inDocument();
        admin.getDocument(doc, read);
        assertEquals("first", read.getName());
        assertEquals(node, read.getParentID());
        // The values come back in the type's index order: Sender, then Reference.
        assertEquals("[Alice, A-1]", values(doc).toString());
        admin.updateDocName(doc, "renamed");
        admin.updateDocDesc(doc, "described");
        DocInfo info = admin.getDocumentInfo(doc);
        assertEquals("renamed", info.getDocName());
        assertEquals("described", info.getDescription());
        Vector indices = new Vector();
        admin.getDocTypeIndices(type, indices);
        long sender = ((inIndex) indices.get(0)).getId();
        admin.updateDocumentIndexValue(doc, sender, "Carol");
        assertEquals("[Carol, A-1]", values(doc).toString());
        // "Bob" is already the sender of the second document, so the value is not unique for that
        // index. "Dave" is used nowhere.
        assertFalse(admin.isIndexUnique(sender, "Bob"));
        assertTrue(admin.isIndexUnique(sender, "Dave"));
        admin.setStatus(doc, 1);
        assertEquals(1, admin.getStatus(doc));
        // Both documents stay in the node after the renames.
        assertEquals(2, count(node));
    }

    @Test
    public void nodeDocumentsArePagedInOrder() throws Exception {
        int node = folder("Paged");
        long[] docs = new long[5];
        for (int i = 0; i < docs.length; i++) {
            // Five documents d0 to d4, created in order. The paging below expects this creation
            // order.
            docs[i] = create(admin, node, "d" + i, "s" + i, "r" + i);
        }
        Vector page = new Vector();
        Vector all = new Vector();
        admin.getNodeDocuments(node, 1, all);
        assertEquals(5, all.size());
        // With a page size of 2, the first page holds d0 and d1.
        admin.getNodeDocumentsFirstPage(node, 2, page);
        inDocument second = (inDocument) page.get(1);
        assertEquals(docs[1], second.getId());
        page.clear();
        // The next page starts after the given anchor document (d1), so it begins with d2.
        admin.getNodeDocumentsNextPage(node, 2, second, page);
        assertEquals(docs[2], ((inDocument) page.get(0)).getId());
        page.clear();
        // The last page of two holds d3 and d4.
        admin.getNodeDocumentsLastPage(node, 2, page);
        inDocument fourth = (inDocument) page.get(0);
        assertEquals(docs[3], fourth.getId());
        page.clear();
        // The previous page ends just before the anchor d3, so it holds d1 and d2. Pages follow
        // the anchor, not fixed blocks of two.
        admin.getNodeDocumentsPrevPage(node, 2, fourth, page);
        assertEquals(docs[1], ((inDocument) page.get(0)).getId());
        assertEquals(docs[2], ((inDocument) page.get(1)).getId());
    }

    @Test
    public void documentsAreLockedMovedCopiedAndTrashed() throws Exception {
        int from = folder("From");
        int to = folder("To");
        long a = create(admin, from, "a", "x", "1");
        long b = create(admin, from, "b", "y", "2");
        // `LockDocument` returns the name of the lock holder, here the caller itself.
        assertEquals("administrator", admin.LockDocument(a));
        String other = Server.getDbmanager().getUserName(SessionTest.addUser(admin, "reader", 1, true));
        inClient reader = Launcher.logIn(new inClient(), other, "");
        // The lock is refused while the administrator holds it, so the holder's name comes back
        // instead of the reader's.
        assertEquals("administrator", reader.LockDocument(a));
        admin.UnlockDocument(a);
        // After the unlock, the reader becomes the holder.
        assertEquals(other, reader.LockDocument(a));
        reader.UnlockDocument(a);
        reader.logout();
        admin.moveDocument(a, to);
        admin.copyDocument(b, to);
        // Document a was moved and a copy of b was made, so "to" holds two documents while b stays
        // in "from".
        assertEquals(2, count(to));
        // Ids go as one comma-separated string. a returns to "from" and b is already there, so
        // only the copy of b stays in "to".
        admin.bulkMoveDocument(a + "," + b, from);
        assertEquals(1, count(to));
        admin.deleteDocument(a);
        Vector deleted = admin.getDeletedDocuments();
        assertTrue(deleted.stream().anyMatch(d -> ((inDocument) d).getId() == a));
        admin.undelete(a);
        // The undeleted a is back in "from" beside b.
        assertEquals(2, count(from));
        inDocument stored = new inDocument();
        admin.getDocument(b, stored);
        java.io.File file = java.io.File.createTempFile("purged", ".bin");
        java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
        // Uploads three bytes as b's content so that b has storage before it is trashed and
        // purged.
        admin.upload(stored, file.getPath());
        admin.deleteDocument(b);
        // Trashed documents can be listed per node, and b was deleted from "from".
        assertEquals(b, ((inDocument) admin.getDeletedDocuments(from).get(0)).getId());
        assertEquals(0, admin.getDeletedDocuments(to).size());
        admin.purgeDocument(b);
        assertFalse(admin.getDeletedDocuments().stream().anyMatch(d -> ((inDocument) d).getId() == b));
        // -1 is expected once the purge has removed b's stored content.
        assertEquals(-1, admin.getStorageId(b));
        // a was restored earlier and is not in the trash, and its index values are still readable
        // after this purge.
        admin.purgeDocument(a);
        assertEquals("[x, 1]", values(a).toString());
    }

    @Test
    public void linksFavouritesAndHistory() throws Exception {
        int node = folder("Linked");
        long main = create(admin, node, "main", "m", "0");
        long one = create(admin, node, "one", "o", "1");
        long two = create(admin, node, "two", "t", "2");
        DocsLink link = new DocsLink(main);
        // `addLink` takes an int, so the long ids are narrowed.
        link.addLink((int) one);
        link.addLink((int) two);
        admin.createLink(link);
        Vector linked = new Vector();
        admin.getDocLinks(main, linked);
        // Both links were created on "main".
        assertEquals(2, linked.size());
        // After removing "one", "two" is still linked, so "main" is its parent link.
        admin.romoveFromLink(main, one);
        Vector parents = new Vector();
        admin.getDocParentLinks(two, parents);
        assertEquals(main, ((inDocument) parents.get(0)).getId());
        admin.addToFavorites(one, "mine");
        admin.renameFavorites(one, "ours");
        Vector favourites = new Vector();
        admin.getFavorites(favourites);
        // The renamed display name replaces the one given when adding.
        assertTrue(favourites.stream().anyMatch(f -> "ours".equals(((inFavDocument) f).getDisplayName())));
        admin.deleteFromFavorites(one, "ours");
        admin.addToHistory(two);
        Vector history = new Vector();
        admin.getHistory(history);
        inHistoryDocument seen = (inHistoryDocument) history.get(0);
        assertEquals(two, seen.getId());
        // A history entry is identified by its document and the date it was recorded, so the date
        // is read back from the entry first.
        admin.deleteFromHistory(two, seen.getHistoryDate());
        history.clear();
        admin.getHistory(history);
        assertFalse(history.stream().anyMatch(h -> ((inDocument) h).getId() == two));
    }
}
