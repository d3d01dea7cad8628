/* Stand-in for the dongle-data reader, which can't be had here: see ReaderImpl. */
package com.zendano.dongle;

import com.zendano.dongle.common.SecurityLine;
import java.io.File;
import java.util.Hashtable;

public interface Reader {
    Hashtable<Integer, SecurityLine> readDongleInfo(File file, String key) throws Exception;
}
