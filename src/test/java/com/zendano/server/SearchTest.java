/*
 * Checks saved searches through an administrator client. Setup fills one folder with 25 documents,
 * then each test opens a numbered search, runs it, and reads counts and pages back. Search 1 is
 * narrowed within its own hits. Search 2 is paged both ways, then deleted on the server.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inAdministrator;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inSearchCriteria;
import java.rmi.Naming;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class SearchTest {

    private static inAdministrator admin;
    private static int node;
    /**
     * Ids in creation order. Even positions are named invoice-N and odd ones letter-N, each with
     * sender N and reference N; every count below relies on this.
     */
    private static long[] docs = new long[25];

    @BeforeClass
    public static void start() throws Exception {
        DocumentsTest.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
        node = DocumentsTest.folder("Searched");
        for (int i = 0; i < docs.length; i++) {
            docs[i] = DocumentsTest.create(admin, node, (i % 2 == 0 ? "invoice-" : "letter-") + i, "sender" + i, "ref" + i);
        }
    }

    /** The criteria the client wraps as conditions are left null when unused, as the code expects. */
    private static inSearchCriteria criteria(String name, String index) {
        return new inSearchCriteria(node, "", "", "", "", "", "", null, name, index, false, "", "");
    }

    @Test
    public void hitsAreFoundCountedAndPaged() throws Exception {
        admin.createSearch(1);
        admin.search(1, criteria("document_name like '%invoice%'", null));
        // invoice-0, invoice-2 up to invoice-24 are the even indexes from 0 to 24, which makes 13
        // hits.
        assertEquals(13, admin.getResCount(1));
        Vector page = new Vector();
        admin.getSearchResultsFirstPage(1, page);
        assertEquals(13, page.size());
        // The test expects hits in creation order, so invoice-0 leads the first page.
        assertEquals(docs[0], ((inDocument) page.get(0)).getId());
        // Only the 13 current hits are narrowed. Of their senders, sender10, sender12, sender14,
        // sender16 and sender18 contain sender1, giving 5; sender1 itself belongs to a letter.
        admin.searchwithinhitlist(1, criteria(null, "index_value like '%sender1%'"));
        assertEquals(5, admin.getResCount(1));
        Vector creators = new Vector();
        admin.getCreators(creators);
        assertTrue(creators.size() >= 1);
    }

    @Test
    public void aWhereClauseSearchPagesForwardAndBack() throws Exception {
        admin.createSearch(2);
        admin.searchV4(node, 2, "document_name like 'letter-%' or document_name like 'invoice-%'", 0);
        assertEquals(25, admin.getResCount(2));
        Vector first = new Vector();
        // All 25 names match, 20 per page. The first page holds docs[0] to docs[19] and the page
        // after docs[19] the last 5. The last page holds docs[5] to docs[24], so the page before
        // docs[5] holds docs[0] to docs[4].
        admin.getSearchResultsFirstPage(2, first);
        assertEquals(20, first.size());
        Vector next = new Vector();
        admin.getSearchResultsNextPage(2, docs[19], next);
        assertEquals(5, next.size());
        Vector last = new Vector();
        admin.getSearchResultsLastPage(2, last);
        assertEquals(docs[5], ((inDocument) last.get(0)).getId());
        Vector prev = new Vector();
        admin.getSearchResultsPrevPage(2, docs[5], prev);
        assertEquals(5, prev.size());
        ServerInterface server = (ServerInterface) Naming.lookup("//127.0.0.1:" + Launcher.port() + "/Server");
        server.deleteSearch(admin.getSessionID(), 2);
        assertEquals(0, admin.getResCount(2));
        // Id 2 is searched again after deletion without createSearch. No name starts with memo-,
        // so the count stays 0.
        admin.searchV4(node, 2, "document_name like 'memo-%'", 0);
        assertEquals(0, admin.getResCount(2));
    }
}
