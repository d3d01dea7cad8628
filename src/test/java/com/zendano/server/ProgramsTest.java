/*
 * Starts the server with its RMI registry on port 1255 and exercises the small client programs
 * against it. The first test runs their main methods and checks that no session is added and no
 * PDF is written. It then checks that refused log-ins leave no client to log out. The second test
 * puts a logged-in administrator into OraFrmClient's private static client field by reflection. It
 * then checks the numeric result codes for folders, documents, tab-separated index values
 * (including Arabic sent as single-byte code-page text), page counts, versions and log-out.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.OraFrmClient;
import com.zendano.inclient.inAdministrator;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inIndex;
import com.zendano.inclient.inClient;
import com.zendano.ui.clientRunner;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProgramsTest {

    @BeforeClass
    public static void start() throws Exception {
        new java.io.File("c:").mkdirs(); // the programs' log and files
        // Fixed so that the log-in calls below, which name port 1255, reach this server.
        Launcher.start("RMIPort", "1255");
    }

    @Test
    public void theSmallProgramsStopAtTheLicenceGate() throws Exception {
        // The server's map of client sessions, whose size must not change across the three main
        // calls.
        Hashtable sessions = (Hashtable) Launcher.get("clientsIDs");
        int before = sessions.size();
        OraFrmClient.main(new String[0]);
        inClient.main(new String[0]);
        clientRunner.main(new String[0]);
        assertEquals(before, sessions.size());
        // None of the programs may have written c:/tre.pdf.
        assertFalse(new java.io.File("c:/tre.pdf").exists());
        // a refused log-in leaves no client behind: the next one is tried, and there is none to log out
        assertTrue(OraFrmClient.client_LogIn("localhost", 1255, "administrator", "", "") != OraFrmClient.CLIENT_ALREADY_LOGGED_IN);
        assertEquals(OraFrmClient.NULL_PTR_EXC, OraFrmClient.client_LogOut());
        // A direct log-in returns -1 when it is refused.
        assertEquals(-1, new inClient().login("localhost", 1255, "administrator", "", "localdomain"));
    }

    @Test
    public void oraFrmClientAnswersInCodesBehindTheLicenceGate() throws Exception {
        inAdministrator admin = Launcher.logIn(new inAdministrator(), "administrator", "");
        int type = DocTypesTest.createType(admin, "Form", "Amount", "Code");
        int library = FoldersTest.create(admin, 0, "Forms" + System.nanoTime(), 1);
        // Setting the private static field lets OraFrmClient's static calls act through this
        // administrator session without a log-in of their own.
        Field client = OraFrmClient.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, admin);

        int folder = OraFrmClient.createNode(library, "received", "");
        assertTrue(folder > 0);
        // Values are tab-separated in index order, so a single value for a type with two indices
        // gives INVLID_INDICES_COUNT.
        assertEquals(OraFrmClient.INVLID_INDICES_COUNT, OraFrmClient.createDocument(type, folder, "OraFrmForm", "", "12", ""));
        long doc = OraFrmClient.createDocument(type, folder, "OraFrmForm", "", "12\tA-1", "");
        assertTrue(doc > 0);
        // A successful update returns 1, and the stored values are read back in index order.
        assertEquals(1, OraFrmClient.SetDocumentIndicesValues(type, doc, "13\tA-2"));
        Vector values = new Vector();
        admin.getDocumentIndicesValues(doc, 0, type, values);
        assertEquals("13", ((inIndex) values.get(0)).getValue());
        assertEquals("A-2", ((inIndex) values.get(1)).getValue());
        assertEquals(OraFrmClient.DOC_TYPE_NOT_FOUND, OraFrmClient.SetDocumentIndicesValues(-5, doc, "1\t2"));
        // An empty value string gives INVALID_INDICES rather than the count error.
        assertEquals(OraFrmClient.INVALID_INDICES, OraFrmClient.createDocument(type, folder, "OraFrmForm", "", "", ""));
        // Oracle Forms hands Arabic over as its Cp1256 bytes, one character each
        String forms = new String("عقد".getBytes("Cp1256"), "ISO-8859-1");
        long arabic = OraFrmClient.createDocument(type, folder, "OraFrmForm", "", forms + "\tA-3", "");
        values.clear();
        admin.getDocumentIndicesValues(arabic, 0, type, values);
        assertEquals("عقد", ((inIndex) values.get(0)).getValue());
        assertEquals("A-3", ((inIndex) values.get(1)).getValue());
        // Text already in Unicode must also be stored unchanged, so both forms come out the same.
        long unicode = OraFrmClient.createDocument(type, folder, "OraFrmForm", "", "عقد\tA-4", "");
        values.clear();
        admin.getDocumentIndicesValues(unicode, 0, type, values);
        assertEquals("عقد", ((inIndex) values.get(0)).getValue());
        inDocument typed = new inDocument();
        typed.setName("مذكرة");
        typed.setParentID(folder);
        typed.setDocType(new com.zendano.incommon.inDocumentType(type, "", false));
        admin.getDocTypeIndices(type, typed.getIndices2());
        ((inIndex) typed.getIndices2().get(0)).setValue("مذكرة");
        ((inIndex) typed.getIndices2().get(1)).setValue("B-1");
        // The flag makes the index values go with the document, and the Arabic name and value must
        // be stored unaltered.
        typed.setIndicesModefied(true);
        values.clear();
        admin.getDocumentIndicesValues(admin.createDocument(typed), 0, type, values);
        assertEquals("[مذكرة, B-1]", "[" + ((inIndex) values.get(0)).getValue() + ", " + ((inIndex) values.get(1)).getValue() + "]");
        // No pages were uploaded, so the count is 0.
        assertEquals(0, OraFrmClient.getDocumentPagesCount(doc));
        inDocument read = new inDocument();
        admin.getDocument(doc, read);
        assertEquals(read.getDocVersion(), OraFrmClient.getDocumentTechnicalVersion(doc));
        assertEquals(OraFrmClient.OP_SUCCESS, OraFrmClient.client_LogOut());
        // A second log-out finds no client and gives NULL_PTR_EXC.
        assertEquals(OraFrmClient.NULL_PTR_EXC, OraFrmClient.client_LogOut());
    }
}
