/*
 * Stand-in for the licence-file reader, which can't be had here. It always refuses: no licence
 * file reads as valid, so the table it gives back holds no licence data.
 */
package com.zendano.licence;

import java.util.Hashtable;

public class LicenceFileReader {

    public static Hashtable readLicenceFile(String key, String licenceFile, String keyFile) {
        return new Hashtable();
    }
}
