/*
 * Exercises file utilities on real files in a per-test temporary folder: client-side encryption,
 * zipping, recursive and single-file copying, the server list file, stream transfer and the
 * logger. Each test checks its result by reading the written bytes or archive entries back. The
 * logger test alone writes outside the temporary folder, into java_log under the working
 * directory.
 */
package com.zendano.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendano.filetransfer.transfereManager;
import com.zendano.inclient.inClient;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileToolsTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Random is seeded with the size, so a file of a given size always has the same content and a
     * failing run repeats exactly.
     */
    private File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        File f = dir.newFile(name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void aFileEncryptedByTheClientDecryptsToItself() throws Exception {
        File plain = file("plain.bin", 10000);
        File sealed = new File(dir.getRoot(), "sealed.bin");
        File opened = new File(dir.getRoot(), "opened.bin");
        inClient client = new inClient();
        client.fileEncrypt(plain.getPath(), sealed.getPath());
        // Differing bytes show the output is not a plain copy, and the round trip below shows all
        // 10000 bytes come back unchanged.
        assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(sealed.toPath())));
        client.fileDecrypt(sealed.getPath(), opened.getPath());
        assertArrayEquals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(opened.toPath()));
    }

    @Test
    public void folderIsZippedAndCopied() throws Exception {
        File folder = dir.newFolder("pages");
        Files.write(new File(folder, "p1.tif").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(folder, "p2.tif").toPath(), new byte[] {4, 5});
        File zip = new File(dir.getRoot(), "pages.zip");
        // zipFolder stores entries by bare file name, so p2.tif sits at the archive root with its
        // 2 bytes.
        Zip.zipFolder(folder.getPath(), zip.getPath());
        try (ZipFile archive = new ZipFile(zip)) {
            assertEquals(2, archive.size());
            assertEquals(2, archive.getEntry("p2.tif").getSize());
        }
        File pair = new File(dir.getRoot(), "pair.zip");
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(pair))) {
            // zipFile takes the folder name as a prefix, so the entries come out as pages/p1.tif
            // and pages/p2.tif. The stream stays open across both calls and is closed, finishing
            // the archive, by try-with-resources.
            Zip.zipFile(new File(folder, "p1.tif"), "pages", out);
            Zip.zipFile(new File(folder, "p2.tif"), "pages", out);
        }
        try (ZipFile archive = new ZipFile(pair)) {
            assertEquals(3, archive.getEntry("pages/p1.tif").getSize());
            assertEquals(2, archive.getEntry("pages/p2.tif").getSize());
        }
        File copy = new File(dir.getRoot(), "copy");
        // The subfolder is added after zipping so that the copy below must recurse into it.
        new File(folder, "sub").mkdir();
        Files.write(new File(folder, "sub/p3.tif").toPath(), new byte[] {6});
        IOFile.copy(folder, copy);
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(new File(copy, "p2.tif").toPath()));
        assertArrayEquals(new byte[] {6}, Files.readAllBytes(new File(copy, "sub/p3.tif").toPath()));
        // The same copy method also takes a single file, here copied to a target name containing a
        // space.
        IOFile.copy(new File(folder, "p2.tif"), new File(dir.getRoot(), "p2 copy.tif"));
        assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(new File(dir.getRoot(), "p2 copy.tif").toPath()));
    }

    @Test
    public void serverListIsWrittenAndReadBack() throws Exception {
        String list = new File(dir.getRoot(), "servers.dat").getPath();
        Vector names = new Vector(Arrays.asList("one", "two"));
        Vector domains = new Vector(Arrays.asList("d1", "d2"));
        Vector ports = new Vector(Arrays.asList(1425, 1426));
        Vector connected = new Vector(Arrays.asList(true, false));
        // The four vectors are parallel, with one element per server, and both calls report
        // success with true. Domains are written but not compared below.
        assertTrue(IOFile.writeToFile(list, names, domains, ports, connected));
        Vector n = new Vector(), d = new Vector(), p = new Vector(), c = new Vector();
        assertTrue(IOFile.readFromFile(list, n, d, p, c));
        assertEquals(names, n);
        assertEquals(ports, p);
        assertEquals(connected, c);
    }

    @Test
    public void streamIsTransferredAndAnExceptionLogged() throws Exception {
        File target = new File(dir.getRoot(), "out.bin");
        // 5000 bytes in 1024-byte chunks take four full reads and one of 904, so the length check
        // shows the last, short chunk is written.
        transfereManager.transfere(new ByteArrayInputStream(new byte[5000]), target.getPath(), 1024);
        assertEquals(5000, target.length());
        File logs = new File("java_log");
        // A missing java_log folder counts as zero files. After Logger.main the folder must exist
        // and hold exactly one more entry.
        int before = logs.exists() ? logs.list().length : 0;
        Thread.sleep(1100);
        Logger.main(new String[0]);
        String[] after = logs.list();
        assertEquals(before + 1, after.length);
    }
}
