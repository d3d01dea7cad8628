/*
 * Checks how document content is stored and returned: uploads with versions, files written under
 * the server's save path, encrypted chunks decrypted on download, file calls refused outside the
 * save path, and page details of a storage. Setup brings up the server, the administrator and a
 * folder from DocumentsTest. Each test makes its own document through document() and writes its
 * files into a fresh temporary folder.
 */
package com.zendano.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendano.inclient.inAdministrator;
import com.zendano.incommon.StorageInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inInteger;
import com.zendano.incommon.inPage;
import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Random;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import security.BytesEncryptor;

public class StorageTest {

    private static inAdministrator admin;
    private static int node;

    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so file names can repeat
     * across tests.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
        DocumentsTest.start();
        node = DocumentsTest.folder("Stored");
    }

    /**
     * A fixed seed gives the same bytes on each run, so a failing comparison can be reproduced.
     */
    private File content(String name, int size, long seed) throws Exception {
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        File file = dir.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static inDocument document(String name) throws Exception {
        inDocument doc = new inDocument();
        // Creates the document with sender s and reference r, then loads its stored fields into
        // doc.
        admin.getDocument(DocumentsTest.create(admin, node, name, "s", "r"), doc);
        return doc;
    }

    @Test
    public void uploadedBytesComeBackFromTheDatabaseByVersion() throws Exception {
        inDocument doc = document("scan");
        File first = content("first.bin", 80000, 1);
        File second = content("second.bin", 100, 2);
        admin.upload(doc, first.getPath());
        assertEquals(80000, doc.getSize());
        File back = new File(dir.getRoot(), "back.bin");
        admin.download(doc, back.getPath());
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(back.toPath()));
        // The second upload replaces what download returns. Versions list newest first, so entry 0
        // is version 2, while storage entry 0 still reports the 80000-byte upload.
        admin.upload(doc, second.getPath());
        admin.download(doc, back.getPath());
        assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(back.toPath()));
        Vector versions = new Vector();
        admin.getDocumentVersions(doc.getID(), versions);
        assertEquals(2, versions.size());
        assertEquals(2, ((inDocument) versions.get(0)).getVersion());
        Vector info = new Vector();
        admin.getStorageInfo(doc.getID(), info);
        assertEquals(80000, ((StorageInfo) info.get(0)).getSize());
        // Once status 2 is set, the test expects download to fail with SQLException rather than
        // write the file.
        admin.setStatus(doc.getID(), 2);
        try {
            admin.download(doc, back.getPath());
            fail("an unreachable document was downloaded");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void uploadedBytesComeBackFromTheSavePath() throws Exception {
        inDocument doc = document("filed");
        // Save method 1 with physical path docs writes the content as a file, whose path
        // getFileId(storage, 0) returns.
        doc.setSaveMethod(1);
        doc.setPhysicalPath("docs");
        File original = content("filed.bin", 70000, 3);
        int storage = admin.upload_V2(doc, original.getPath());
        String fileId = Server.getDbmanager().getFileId(storage, 0);
        assertTrue(fileId, new File(fileId).isFile());
        assertEquals(70000, doc.getSize());
        Vector info = new Vector();
        admin.getStorageInfo(doc.getID(), info);
        assertEquals(70000, ((StorageInfo) info.get(0)).getSize());
        File back = new File(dir.getRoot(), "filed.back");
        admin.download_V2(doc, back.getPath(), storage);
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(back.toPath()));
        // Uploading the downloaded copy again with save method 0 must still round-trip to the
        // original bytes.
        doc.setSaveMethod(0);
        storage = admin.upload_V2(doc, back.getPath());
        admin.download_V2(doc, back.getPath(), storage);
        assertArrayEquals(Files.readAllBytes(original.toPath()), Files.readAllBytes(back.toPath()));
    }

    @Test
    public void encryptedChunksAreDecryptedOnTheWayBack() throws Exception {
        inDocument doc = document("sealed");
        byte[] plain = Files.readAllBytes(content("sealed.bin", 50000, 4).toPath());
        Server server = Launcher.start();
        String folder = new File(server.getSavePath(), "sealed" + System.nanoTime()).getPath();
        BytesEncryptor encryptor = new BytesEncryptor("<encryption-key>");
        // Cuts 50000 bytes into 20000-byte chunks: i=0 covers 0 to 20000, i=1 covers 20000 to
        // 40000, and i=2 covers 40000 to 50000. The loop stops at i=3 because 60000 is past the
        // end. Each chunk is encrypted on its own and saved with its index as the file name.
        for (int i = 0; i * 20000 < plain.length; i++) {
            byte[] part = java.util.Arrays.copyOfRange(plain, i * 20000, Math.min(plain.length, (i + 1) * 20000));
            server.saveBytesToFile(encryptor.incrypt(part), folder, "" + i);
        }
        // Registers that folder as the document's storage; download must then return the plain
        // bytes joined in order.
        server.createStorage(admin.getSessionID(), doc.getID(), 1, folder, true, false, new inInteger());
        File back = new File(dir.getRoot(), "sealed.back");
        admin.download(doc, back.getPath());
        assertArrayEquals(plain, Files.readAllBytes(back.toPath()));
    }

    @Test
    public void filesOutsideTheServersFoldersAreRefused() throws Exception {
        Server server = Launcher.start();
        File outside = content("outside.bin", 10, 6);
        // Each name selects one server call in the switch, and the default branch is
        // saveBytesToFile. Every call must throw AccessDeniedException for a file outside the save
        // path.
        String[] calls = {"downloadChunk", "uploadChunk", "uploadChunk to a folder", "getFileContent", "saveBytesToFile"};
        for (String call : calls) {
            try {
                switch (call) {
                    case "downloadChunk": server.downloadChunk(outside.getPath(), 10, 0); break;
                    case "uploadChunk": server.uploadChunk(outside.getPath(), new byte[] {1}); break;
                    case "uploadChunk to a folder": server.uploadChunk(outside.getParent(), outside.getName(), new byte[] {1}); break;
                    case "getFileContent": server.getFileContent(outside.getParent(), outside.getName()); break;
                    default: server.saveBytesToFile(new byte[] {1}, outside.getParent(), outside.getName());
                }
                fail(call + " reached a file outside the save path");
            } catch (com.zendano.security.AccessDeniedException expected) {
            }
        }
        // The file still holds its 10 bytes, so none of the calls wrote to it.
        assertEquals(10, outside.length());
    }

    @Test
    public void storageDetailsKeepPagesAndTheirDescriptions() throws Exception {
        inDocument doc = document("detailed");
        admin.upload(doc, content("detailed.bin", 10, 5).getPath());
        int storage = (int) admin.getStorageId(doc.getID());
        // The page flagged pageDeleted is skipped when details are set, so only cover and back are
        // read back.
        inPage dropped = new inPage(0, "dropped", "", 1, storage, "0");
        dropped.pageDeleted = true;
        Vector<inPage> pages = new Vector<inPage>();
        pages.add(new inPage(0, "cover", "the cover ا", 4, storage, "1"));
        pages.add(dropped);
        pages.add(new inPage(0, "back", "", 6, storage, "2"));
        admin.setStorageDetail(storage, pages);
        Vector details = new Vector();
        admin.getStorageDetail(storage, details);
        assertEquals(2, details.size());
        inPage cover = (inPage) details.get(0);
        // The non-ASCII letter in the description must survive storing and reading back.
        assertEquals("the cover \u0627", cover.getDescription());
        cover.setDescription("front");
        admin.updateStorageDetail(storage, cover);
        // Deletes back by the id read from the stored details, leaving only cover with its updated
        // description.
        admin.deletePageFromStorageDetail((int) ((inPage) details.get(1)).getId());
        details.clear();
        admin.getStorageDetail(storage, details);
        assertEquals(1, details.size());
        assertEquals("front", ((inPage) details.get(0)).getDescription());
    }
}
