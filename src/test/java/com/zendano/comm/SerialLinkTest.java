/*
 * Drives the client's modem code over serial ports mapped, through javax.comm.port.<name> system
 * properties, to a pair of files: the first supplies what the modem answers, the second records
 * what the program sends. Each test writes the modem's replies, runs a dialing path and compares
 * the bytes sent. One test relays a whole session: what one client transmits is captured, prefixed
 * with dialing replies and fed to a second client as its incoming line.
 */
package com.zendano.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendano.comm.client.Client;
import com.zendano.inclient.inClient;
import com.zendano.incommon.ExternalConnection;
import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The serial link over the javax.comm stand-in: the port reads one file and writes another. */
public class SerialLinkTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Points the port at a file holding what the modem answers, and gives the file it is sent. */
    private File port(String name, String answers) throws Exception {
        // TemporaryFolder removes these files after each test, so ports do not share contents
        // between tests.
        File in = dir.newFile(name + ".in");
        File out = dir.newFile(name + ".out");
        Files.write(in.toPath(), answers.getBytes("ISO-8859-1"));
        // The property joins the input and output paths with the platform's path separator.
        System.setProperty("javax.comm.port." + name, in.getPath() + File.pathSeparator + out.getPath());
        return out;
    }

    @Test
    public void clientDialsSendsAndHangsUp() throws Exception {
        // Three OKs answer the three setup commands, CONNECT answers the dial, and the rest is
        // what the client reads once connected.
        File sent = port("COM1", "OK\r\nOK\r\nOK\r\nCONNECT 9600\r\nhello\r\nOK\r\n");
        Client.main(new String[0]);
        // Each command ends in a bare carriage return.
        assertEquals("ATZ\rATE0\rATV1Q0\rATDT5550100\rATO0\rthis +++ATH\r", new String(Files.readAllBytes(sent.toPath())));
    }

    @Test
    public void theClientLibraryDialsThroughItsModem() throws Exception {
        // NO CARRIER after the dial leaves the client unconnected, so only the setup and dial
        // commands are written.
        File sent = port("COM1", "OK\r\nOK\r\nOK\r\nNO CARRIER\r\n");
        inClient client = new inClient();
        client.initModem();
        client.deal("5550101");
        client.closePort();
        assertEquals("ATZ\rATE0\rATV1Q0\rATDT5550101\r", new String(Files.readAllBytes(sent.toPath())));
    }

    /** The library's modem on the port Com.properties names, opened as dialling opens it. */
    private static inClient modemOn(File in, File out) throws Exception {
        System.setProperty("javax.comm.port.COM9", in.getPath() + File.pathSeparator + out.getPath());
        inClient client = new inClient();
        client.initModem();
        java.lang.reflect.Field modem = inClient.class.getDeclaredField("modem");
        modem.setAccessible(true);
        // Reaches the private modem field by reflection to open the port as dialing would, without
        // needing a CONNECT reply.
        assertTrue(((com.zendano.comm.media.Modem) modem.get(client)).openPort());
        return client;
    }

    @Test
    public void theClientLibrarySendsTextAndADocumentToAnother() throws Exception {
        File settings = new File("Com.properties");
        // The port is chosen from Com.properties; its shipped bytes are written back in finally so
        // later tests see them unchanged.
        byte[] shipped = Files.readAllBytes(settings.toPath());
        File line = dir.newFile("line");
        try {
            Files.write(settings.toPath(), "port=COM9\n".getBytes());
            // The sender reads an empty file and writes to line, which later becomes the
            // receiver's input.
            inClient sender = modemOn(dir.newFile("silent"), line);
            sender.transmit("hello there");
            com.zendano.incommon.inDocument doc = new com.zendano.incommon.inDocument();
            doc.setName("faxed");
            sender.transmit(doc);
            java.io.ByteArrayOutputStream foreign = new java.io.ByteArrayOutputStream();
            // A serialized java.io.File, Base64-encoded and sent as text, checks that the receiver
            // refuses to deserialize a class from outside the program.
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(foreign)) {
                out.writeObject(new File("notes.txt"));
            }
            sender.transmit(java.util.Base64.getEncoder().encodeToString(foreign.toByteArray()));
            sender.closePort();
            File dialled = dir.newFile("dialled");
            // The receiver's input is the dialing replies followed by everything the sender wrote.
            Files.write(dialled.toPath(), ("OK\r\nOK\r\nOK\r\nCONNECT 9600\r\n" + new String(Files.readAllBytes(line.toPath()))).getBytes());
            System.setProperty("javax.comm.port.COM9", dialled.getPath() + File.pathSeparator + dir.newFile("answers").getPath());
            inClient receiver = new inClient();
            receiver.initModem();
            receiver.deal("5550103");
            assertEquals("hello there", receiver.recieveData());
            assertEquals("faxed", receiver.recieveDocument(null).getName());
            try {
                receiver.recieveArchObject();
                fail("a frame holding a class from outside the program was read");
            } catch (RuntimeException refused) {
                // The refusal arrives as a RuntimeException wrapping an InvalidClassException.
                assertTrue(refused.getCause() instanceof java.io.InvalidClassException);
            }
            receiver.closePort();
        } finally {
            Files.write(settings.toPath(), shipped);
        }
    }

    @Test
    public void externalConnectionDialsAndReadsTheAnswer() throws Exception {
        // Only one reply is available, so the later ATH command gets an empty answer.
        File sent = port("COM7", "OK\r");
        ExternalConnection link = new ExternalConnection("srv", 1, 10, 0, 10, "COM7");
        link.dialupConnect("5550102", "COM7");
        assertEquals("AT\rATZ\rATDT5550102\r", new String(Files.readAllBytes(sent.toPath()), "ISO-8859-1"));
        assertEquals("", link.sendAT("ATH"));
        link.close();
        assertTrue(new String(Files.readAllBytes(sent.toPath())).endsWith("ATH\r"));
        try {
            // After close, sendAT must throw RemoteException rather than report the command as
            // sent.
            link.sendAT("AT");
            fail("a command on a closed port was taken as sent");
        } catch (java.rmi.RemoteException expected) {
        }
    }

    @Test(timeout = 10000)
    public void aCarrierUpEventLeavesTheEventThreadFree() throws Exception {
        port("COM6", "OK\r");
        ExternalConnection link = new ExternalConnection("srv", 1, 10, 0, 10, "COM6");
        link.dialupConnect("5550103", "COM6");
        // Delivers a carrier-detect event whose new value is true straight to the handler; the
        // timeout fails the test if handling it blocks this thread.
        link.serialEvent(new javax.comm.SerialPortEvent(link.getPort(), javax.comm.SerialPortEvent.CD, false, true));
        link.close();
    }
}
