/*
 * Drives document pages through one administrator session that is set up once and shared by every
 * test. Helpers create a document in a folder from DocumentsTest, write page, thumbnail and
 * annotation files into a source folder and upload two new pages from it. The tests then download
 * the pages into temporary folders and compare their bytes. Further cases cover deleting and
 * reordering pages into a new version, a folder with a path of its own under both save methods,
 * and publishing a folder tree as HTML pages.
 */
package com.zendano.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inNode;
import com.zendano.incommon.inPage;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PagesTest {

    /**
     * Set in start and shared by all tests; node is the folder that most documents go into.
     */
    private static inAdministrator admin;
    private static int node;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        new File("c:").mkdirs(); // the client library's trace log
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
        // DocumentsTest's own set-up runs before its folder helper is used below.
        DocumentsTest.start();
        node = DocumentsTest.folder("Paged");
    }

    /**
     * Builds a page marked new whose virtual name is its order as text, so page("first", 1) has
     * virtual name "1" and matches the 1.tif written in paged.
     */
    private static inPage page(String name, int order) {
        inPage page = new inPage();
        page.setName(name);
        page.setVirtualName("" + order);
        page.setOrder(order);
        page.setExtension("tif");
        page.pageNew = true;
        return page;
    }

    private File write(File folder, String name, String text) throws Exception {
        File file = new File(folder, name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Creates the document through DocumentsTest.create, reads it back into a fresh inDocument and
     * sets the save method on that copy.
     */
    private inDocument document(int folder, String name, int saveMethod) throws Exception {
        inDocument doc = new inDocument();
        admin.getDocument(DocumentsTest.create(admin, folder, name, "p", "q<"), doc);
        doc.setSaveMethod(saveMethod);
        return doc;
    }

    /** Two new pages, the second's file under its page name rather than its virtual name. */
    private inDocument paged(String name, int saveMethod, File source) throws Exception {
        return paged(node, name, saveMethod, source);
    }

    /** The client uploads the pages under the save path, in the folder's own path that getDocument gives. */
    private inDocument paged(int folder, String name, int saveMethod, File source) throws Exception {
        inDocument doc = document(folder, name, saveMethod);
        // Page one gets an image, a thumbnail and annotations, while page two gets only an image
        // named after its page name. This is why no 2.thb comes back later.
        write(source, "1.tif", "page one " + name);
        write(source, "1.thb", "thumb one");
        write(source, "1.ann", "notes one");
        write(source, "second.tif", "page two " + name);
        Vector<inPage> pages = new Vector<inPage>();
        pages.add(page("first", 1));
        pages.add(page("second", 2));
        doc.setPages(pages);
        admin.setDocumentPages(doc, source.getPath());
        // The re-read replaces the client's copy of the document after the upload, so the save
        // method is applied once more.
        admin.getDocument(doc.getID(), doc);
        doc.setSaveMethod(saveMethod);
        return doc;
    }

    @Test
    public void pagesStoredInTheDatabaseComeBackWithThumbAndAnnotations() throws Exception {
        inDocument doc = paged("leaves", 0, dir.newFolder("in"));
        File out = dir.newFolder("out");
        admin.getDocumentPages(doc, out.getPath());
        assertEquals(2, doc.getPages().size());
        assertEquals("page one leaves", new String(Files.readAllBytes(new File(out, "1.tif").toPath())));
        assertEquals("thumb one", new String(Files.readAllBytes(new File(out, "1.thb").toPath())));
        assertEquals("notes one", new String(Files.readAllBytes(new File(out, "1.ann").toPath())));
        inPage second = doc.getPages().get(1);
        assertEquals("second", second.getName());
        // Page two is downloaded by two calls, with 1 and then 2 as the third argument. Afterwards
        // its image must exist as 2.tif, and no thumbnail may exist because none was uploaded.
        admin.DownloadPage(doc, second, 1, out.getPath());
        admin.DownloadPage(doc, second, 2, out.getPath());
        assertEquals("page two leaves", new String(Files.readAllBytes(new File(out, "2.tif").toPath())));
        assertFalse(new File(out, "2.thb").exists());
    }

    @Test
    public void deletedAndReorderedPagesMakeANewVersion() throws Exception {
        File source = dir.newFolder("in");
        inDocument doc = paged("sheaf", 0, source);
        // The version before the edit is kept so that the old pages can be read again at the end.
        long firstVersion = doc.getVersionId();
        // An empty path loads the page list without writing any files, so the flags can be set on
        // it.
        admin.getDocumentPages(doc, "");
        Vector<inPage> pages = doc.getPages();
        // Page one is deleted and page two is moved to order 1, so the new version has a single
        // page whose 1.tif holds page two's text.
        pages.get(0).pageDeleted = true;
        pages.get(1).pageReordered = true;
        pages.get(1).setOrder(1);
        admin.setDocumentPages(doc, source.getPath());
        admin.getDocument(doc.getID(), doc);
        admin.getDocumentPages(doc, dir.newFolder("out").getPath());
        assertEquals(1, doc.getPages().size());
        assertEquals("page two sheaf", new String(Files.readAllBytes(new File(dir.getRoot(), "out/1.tif").toPath())));
        // Pointing the document back at its first version must give both pages again, which shows
        // the edit left the old version intact.
        doc.setVersionId(firstVersion);
        admin.getDocumentPages(doc, "");
        assertEquals(2, doc.getPages().size());
    }

    @Test
    public void pagesInAFolderWithItsOwnPathComeBackWithEitherSaveMethod() throws Exception {
        int own = DocumentsTest.folder("Own");
        // Property 1 gives the folder a path of its own. The loop then uploads and downloads under
        // save methods 0 and 1, each with its own source and target folders.
        admin.setNodeProperty(own, 1, "own" + own);
        for (int method = 0; method < 2; method++) {
            inDocument doc = paged(own, "folio", method, dir.newFolder("in" + method));
            File out = dir.newFolder("out" + method);
            admin.getDocumentPages(doc, out.getPath());
            assertEquals("page one folio", new String(Files.readAllBytes(new File(out, "1.tif").toPath())));
            assertEquals("thumb one", new String(Files.readAllBytes(new File(out, "1.thb").toPath())));
        }
    }

    @Test
    public void aPublishedFolderHoldsAPageForEachDocument() throws Exception {
        int top = DocumentsTest.folder("Published");
        // annex is a subfolder of top, so publishing top must also write pages under in/annex.
        int annex = FoldersTest.create(admin, top, "annex", 2);
        File memoPages = dir.newFolder("in");
        // Only memo gets a thumbnail for its second page, and the published page must list it
        // after the first page's thumbnail.
        write(memoPages, "second.thb", "thumb two");
        paged(top, "memo", 0, memoPages);
        paged(annex, "plan", 0, dir.newFolder("in2"));
        paged(annex, "q&a", 0, dir.newFolder("in3"));
        File images = dir.newFolder("images");
        write(images, "main.css", "body {}");
        File site = new File(dir.getRoot(), "site");
        // The node carries the id of top and the name in, so everything is published under
        // site/in.
        inNode node = new inNode(0, "in", 0, 2, 0);
        node.setId(top);
        admin.publishNode(node, site.getPath(), images.getPath(), dir.newFolder("tmp").getPath());
        String memo = new String(Files.readAllBytes(new File(site, "in/memo.html").toPath()));
        // The page must carry the document name, the index value q< escaped as q&lt;, and a quoted
        // link to memo_files/1.tif.
        assertTrue(memo, memo.contains("memo ( Letter") && memo.contains("q&lt;") && memo.contains("\"memo_files/1.tif\""));
        assertTrue(memo, memo.indexOf("memo_files/1.thb") < memo.indexOf("memo_files/2.thb"));
        assertTrue(new File(site, "in/memo_files/2.thb").isFile());
        // The stylesheet from the images folder must be copied into memo's files folder.
        assertTrue(new File(site, "in/memo_files/main.css").isFile());
        assertEquals("page one memo", new String(Files.readAllBytes(new File(site, "in/memo_files/1.tif").toPath())));
        assertTrue(new File(site, "in/annex/plan.html").isFile());
        String qa = new String(Files.readAllBytes(new File(site, "in/annex/q&a.html").toPath()));
        // The ampersand stays raw in the file name but is escaped as &amp; in the page text.
        assertTrue(qa, qa.contains("q&amp;a ( Letter"));
    }
}
