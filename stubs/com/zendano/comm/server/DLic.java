/*
 * Stand-in for the machine licence check, which can't be had here. It always refuses: no
 * machine is licensed.
 */
package com.zendano.comm.server;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public class DLic {

    /** Seats licensed to this machine: none. */
    public static int checkMachine() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        return 0;
    }

    /** Writes no machine file: there is no licence issuer to send one to. */
    public static void generateMachineFile() {
    }
}
