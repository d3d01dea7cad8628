/*
 * Checks logging in against the server: each client type gets a session, passwords are kept
 * encrypted, and wrong passwords are refused and counted. Inactive users, and users not bound to
 * this machine, are refused too. Users come from addUser, which other test classes share. A bad
 * log-in counts as refused only through UnAuthenticatedUserException.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import com.zendano.inclient.inAdministrator;
import com.zendano.inclient.inClient;
import com.zendano.incommon.FieldSet;
import com.zendano.security.FaildUserLoginInfo;
import com.zendano.security.UnAuthenticatedUserException;
import java.net.InetAddress;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;
import security.StringEncryptor;

public class SessionTest {

    private static inAdministrator admin;
    /**
     * Resolved once when the class loads. hostName turns the checked lookup failure into an
     * unchecked one so it can be thrown from this static initializer.
     */
    private static final String HOST = hostName();

    @BeforeClass
    public static void start() throws Exception {
        Launcher.start();
        admin = Launcher.logIn(new inAdministrator(), "administrator", "");
    }

    private static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A user added through the client library, active or not, bound to this machine or not. */
    static int addUser(inClient admin, String name, int active, boolean bound) throws Exception {
        FieldSet user = new FieldSet();
        // The nanoTime suffix keeps names distinct, so a base name such as clerk can be reused by
        // several tests and classes.
        user.setField("userName", name + System.nanoTime());
        user.setField("active", active);
        user.setField("userType", 1);
        int id = admin.addUser(user);
        // Binding to this host is what lets the user log in here, as the unbound case below shows.
        // The cast requires admin to be an inAdministrator.
        if (bound) {
            ((inAdministrator) admin).bindUserMachine(id, HOST);
        }
        return id;
    }

    private static void refused(String user, String password) throws Exception {
        try {
            // Only UnAuthenticatedUserException is caught. fail throws an AssertionError, which
            // the catch does not take, so a successful log-in fails the test.
            Launcher.logIn(new inClient(), user, password);
            fail(user + " logged in with " + password);
        } catch (UnAuthenticatedUserException expected) {
        }
    }

    @Test
    public void everyClientTypeLogsInAndOut() throws Exception {
        for (int type = 1; type <= 5; type++) {
            // Types 1 to 5 each get a session; type 2 is made with an administrator client.
            inClient client = type == 2 ? new inAdministrator() : new inClient();
            client.setType(type);
            Launcher.logIn(client, "administrator", "");
            // Reads the server's session table, keyed by session id, to check that the type set on
            // the client was recorded on its session.
            AbstractClientRepresentation session =
                    (AbstractClientRepresentation) ((java.util.Hashtable) Launcher.get("clientsIDs")).get(client.getSessionID());
            assertEquals(type, session.getType());
            client.logout();
        }
    }

    @Test
    public void passwordIsStoredEncryptedAndAWrongOneRefused() throws Exception {
        int id = addUser(admin, "clerk", 1, true);
        String name = Server.getDbmanager().getUserName(id);
        admin.updatePassword(id, "s3cret");
        String stored = Server.getDbmanager().getPassword(name);
        assertNotEquals("s3cret", stored);
        // The stored value differs from the plain password but decrypts back to it with the
        // server's authentication key.
        assertEquals("s3cret", new StringEncryptor(Server.AUTHENTICATION_PASS).decrypt(stored));
        refused(name, "wrong");
        inClient clerk = Launcher.logIn(new inClient(), name, "s3cret");
        clerk.logout();
    }

    @Test
    public void failedLogInsAreCountedUntilAGoodOne() throws Exception {
        int id = addUser(admin, "typo", 1, true);
        String name = Server.getDbmanager().getUserName(id);
        admin.updatePassword(id, "right");
        for (int i = 0; i < 3; i++) {
            refused(name, "wrong" + i);
        }
        // After three wrong tries this record shows 3. The same object reads 0 after the good
        // log-in, so the count is reset on the record the server holds.
        FaildUserLoginInfo failed = (FaildUserLoginInfo) Launcher.call("findUser", new Class<?>[] {String.class}, name);
        assertEquals(3, failed.getTrialsNom());
        Launcher.logIn(new inClient(), name, "right").logout();
        assertEquals(0, failed.getTrialsNom());
    }

    @Test
    public void inactiveAndUnboundUsersAreRefused() throws Exception {
        String inactive = Server.getDbmanager().getUserName(addUser(admin, "gone", 0, true));
        refused(inactive, "");
        int id = addUser(admin, "roamer", 1, false);
        String unbound = Server.getDbmanager().getUserName(id);
        // This user is active but has no bound machine, so it is refused. Once bindUserMachine
        // adds this host, one machine is listed and the log-in succeeds.
        refused(unbound, "");
        admin.bindUserMachine(id, HOST);
        Vector machines = Server.getDbmanager().getUserMachines(unbound);
        assertEquals(1, machines.size());
        Launcher.logIn(new inClient(), unbound, "").logout();
    }
}
