/*
 * Checks that Server.Run, given a full set of start-up settings, refuses to start without a
 * licence. The call must end in a NullPointerException, and no RMI registry may answer afterwards
 * on the port it was given.
 */
package com.zendano.server;

import static org.junit.Assert.fail;

import com.zendano.utilities.NetUtilities;
import java.rmi.ConnectException;
import java.rmi.registry.LocateRegistry;
import org.junit.Test;

public class LicenceGateTest {

    @Test
    public void runDoesNotBringTheServerUpWithoutALicence() throws Exception {
        // A free port keeps the registry check from reaching a registry that belongs to another
        // run.
        int port = NetUtilities.getFreePort();
        try {
            Server.Run(port, "jdbc:microsoft:sqlserver://127.0.0.1:3307;DatabaseName=inas",
                    "com.microsoft.jdbc.sqlserver.SQLServerDriver", "sa", 32500, 3307, "127.0.0.1",
                    "localdomain", "sa", "administrator", true, "uploaded", false, "linux", 0, 1, "", "", "sa", "");
            fail("the server started without a licence");
        } catch (NullPointerException refused) {
            // the empty licence table holds no user code
        }
        try {
            LocateRegistry.getRegistry("127.0.0.1", port).list();
            fail("a registry was started without a licence");
        } catch (ConnectException expected) {
        }
    }
}
