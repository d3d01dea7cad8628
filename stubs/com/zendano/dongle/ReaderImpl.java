/*
 * Stand-in for the dongle-data reader, which can't be had here. It always refuses: no dongle
 * data is found in any file.
 */
package com.zendano.dongle;

import com.zendano.dongle.common.SecurityLine;
import java.io.File;
import java.util.Hashtable;

public class ReaderImpl implements Reader {

    public Hashtable<Integer, SecurityLine> readDongleInfo(File file, String key) {
        return new Hashtable<Integer, SecurityLine>();
    }
}
