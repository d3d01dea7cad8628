/*
 * Starts the server and logs a client in. Checks that the session is registered and answers, then
 * logs out and checks that the session is gone.
 */
package com.zendano.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.inclient.inClient;
import org.junit.Test;

public class StartTest {

    @Test
    public void serverComesUpAndAClientSessionReachesIt() throws Exception {
        Server server = Launcher.start();
        inClient client = Launcher.logIn(new inClient(), "administrator", "");
        long session = client.getSessionID();
        assertTrue(server.getClientsIDs().containsKey(session));
        assertTrue(client.serverIsReady());
        client.sayIamHere();
        client.logout();
        // Logging out resets the client's session id to -1.
        assertEquals(-1, client.getSessionID());
        assertFalse(server.getClientsIDs().containsKey(session));
    }
}
