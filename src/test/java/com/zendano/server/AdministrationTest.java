/*
 * Exercises administrator operations against a server started once for the class, through one
 * administrator session that every test shares. It covers settings kept in properties.properties,
 * listing and forcing out sessions, the operation log and its audit queries, log file and
 * parameter upkeep, admin descriptors, and storage monitoring. Tests that change shared files or
 * settings put them back in finally blocks.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.FieldSet;
import com.zendano.incommon.LogInfo;
import com.zendano.incommon.OperationInfo;
import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import java.io.File;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AdministrationTest {

    private static inAdministrator admin;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        // The server must be running before the log-in, since every test reaches it through admin.
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    @Test
    public void settingsAreChangedAndStored() throws Exception {
        File file = new File("properties.properties");
        byte[] shipped = Files.readAllBytes(file.toPath());
        java.util.Properties defaults = new java.util.Properties();
        // initProperties fills a Properties object with defaults; the check pins one default
        // value.
        inAdministrator.initProperties(defaults);
        assertEquals("50", defaults.getProperty("totalVersionsPerUser"));
        try {
            assertFalse(admin.isEncryptData());
            admin.setEncryptData("true");
            assertTrue(admin.isEncryptData());
            // Writes the current settings into properties.properties in the working directory.
            admin.storeProperties();
            assertTrue(new String(Files.readAllBytes(file.toPath())).contains("encryptData=true"));
            Files.delete(file.toPath());
            // A directory with the file's name makes the next store fail, which must surface as an
            // IOException.
            Files.createDirectory(file.toPath());
            try {
                admin.storeProperties();
                fail("settings that could not be written were taken as stored");
            } catch (java.io.IOException expected) {
            } finally {
                Files.delete(file.toPath());
            }
        } finally {
            // Resets the flag and restores the file's shipped bytes even when an assertion fails.
            admin.setEncryptData("false");
            Files.write(file.toPath(), shipped);
        }
    }

    @Test
    public void sessionsAreListedAndForcedOut() throws Exception {
        // addUser returns a database id, which is turned into the login name.
        String name = Server.getDbmanager().getUserName(SessionTest.addUser(admin, "kicked", 1, true));
        inClient user = Launcher.logIn(new inClient(), name, "");
        assertTrue(admin.getClientsIDs().containsKey(user.getSessionID()));
        ServerInterface server = (ServerInterface) Naming.lookup("//127.0.0.1:" + Launcher.port() + "/Server");
        // The server is looked up over RMI to end the user's session with the force flag set.
        server.logOut(user.getSessionID(), true);
        assertFalse(admin.getClientsIDs().containsKey(user.getSessionID()));
        Vector<LogInfo> found = new Vector<>();
        admin.getLog("", "", "", "", "", "logOut", 1, found);
        // The log-out is expected to be recorded under the user's database id and marked done.
        assertTrue(found.stream().anyMatch(l -> l.getUserId() == user.getDbId() && l.isDone()));
    }

    @Test
    public void operationsAreLoggedAuditedAndReported() throws Exception {
        int user = SessionTest.addUser(admin, "logged", 1, true);
        admin.setUserActivated(user, false);
        Vector<LogInfo> found = new Vector<>();
        admin.getLog("", "", "", "", "", "setUserActivated", 1, found);
        assertTrue(found.stream().anyMatch(l -> l.toString().equals("setUserActivated")));
        Vector<OperationInfo> operations = new Vector<>();
        admin.getOperations(operations);
        assertTrue(operations.size() >= 5);
        Hashtable page = new Hashtable();
        FieldSet search = new FieldSet();
        search.setField("opID", admin.getOpID("setUserActivated"));
        admin.getLog(search, "firstPage", page);
        // The audit page holds parameters as comma-joined text, so deactivating user 12 is logged
        // as "12,false".
        assertTrue(page.values().stream().anyMatch(e -> (user + ",false").equals(((FieldSet) e).getString("parameters"))));
        // After the record found earlier is deleted, the same query is expected to return nothing.
        admin.deleteLog((int) found.get(0).getLogId());
        found.clear();
        admin.getLog("", "", "", "", "", "setUserActivated", 1, found);
        assertTrue(found.isEmpty());
        assertTrue(admin.getLogPageCount() >= 1);
        int type = DocTypesTest.createType(admin, "Audited");
        int lib = FoldersTest.create(admin, 0, "Audit" + System.nanoTime(), 1);
        inDocument audited = new inDocument();
        audited.setName("audited" + user);
        audited.setParentID(lib);
        audited.setDocType(new inDocumentType(type, "", false));
        long doc = admin.createDocument(audited);
        // Auditing an operation on the new document is expected to put its name into the
        // administrator's activity and history.
        admin.audit(admin.getOpID("logIn"), doc, "seen");
        Vector activity = admin.getUserActivity(admin.getDbId(), "", "");
        assertTrue(activity.stream().anyMatch(r -> ((Vector) r).get(1).equals("audited" + user)));
        Vector history = admin.getDocumentHistory("audited" + user, "", "");
        assertEquals("administrator", ((Vector) history.get(0)).get(2));
        // Emptying the log brings the page count to zero.
        admin.clearLogFile();
        assertEquals(0, admin.getLogPageCount());
    }

    @Test
    public void logFileParametersAndDescriptors() throws Exception {
        File log = new File(dir.getRoot(), "server.log");
        // Points the log at a temporary file so the next call's stored procedure name can be found
        // in it.
        admin.setLogFileName(log.getPath());
        admin.bindUserMachine(2, "console");
        assertTrue(admin.getLogContent().contains("sp_bindUserMachine"));
        FieldSet values = new FieldSet();
        values.setField("logFileDir", "logs");
        values.setField("maxLogRecord", "500");
        values.setField("expiredLogRecord", "30");
        // Parameters are updated by name; restoreDefaultParamaters must then remove the value 500.
        admin.updateParamaters(values);
        Hashtable params = new Hashtable();
        admin.getParamaters("", params);
        assertTrue(params.values().stream().anyMatch(p -> "500".equals(((FieldSet) p).getString("paramaterValue"))));
        admin.restoreDefaultParamaters();
        params.clear();
        admin.getParamaters("", params);
        assertFalse(params.values().stream().anyMatch(p -> "500".equals(((FieldSet) p).getString("paramaterValue"))));
        int user = SessionTest.addUser(admin, "delegate", 1, true);
        FieldSet descriptor = new FieldSet();
        // A 22-slot role array with 9 at index 4 is expected to come back as 21 nodes with 9 at
        // position 3.
        int[] roles = new int[22];
        roles[4] = 9;
        descriptor.put("descriptor", roles);
        admin.updateAdminDescriptor(user, descriptor);
        Vector nodes = admin.getAdminDescriptor(user);
        assertEquals(21, nodes.size());
        assertEquals(9, ((FieldSet) nodes.get(3)).getInteger("roleValue").intValue());
        Hashtable space = new Hashtable();
        admin.getFreeSpaceWithinDataFiles(space);
        assertTrue(space.size() > 10);
        Hashtable monitored = new Hashtable();
        FieldSet table = new FieldSet();
        table.setField("tableName", "users");
        admin.getHighWaterMark(monitored, table);
        // The high-water mark for the users table is expected under key 1 of the result table.
        assertEquals("users", ((FieldSet) monitored.get(1)).getString("tableName"));
        admin.getFreeSpaceWithinTableSpaces(monitored);
        assertTrue(monitored.size() > 10);
        monitored.clear();
        admin.getCheckingStorage(monitored);
        // Key 2 of the storage check is expected to be an index segment, and no invalid objects
        // are expected.
        assertEquals("INDEX", ((FieldSet) monitored.get(2)).getString("segmentType"));
        monitored.clear();
        admin.getInvalidObjects(monitored);
        assertEquals(0, monitored.size());
    }
}
