/*
 * Stand-in for the javax.comm serial port (Sun's Java Communications API is not served by any
 * registry). The port's input reads from, and its output writes to, the local device or file
 * that CommPortIdentifier found for it ("in-path" + File.pathSeparator + "out-path" names two),
 * so the caller's own AT-command and framing logic runs over it. Line settings are kept, not
 * applied, and no events are raised.
 */
package javax.comm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;

public class SerialPort {
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;
    public static final int FLOWCONTROL_NONE = 0;
    public static final int FLOWCONTROL_RTSCTS_IN = 1;
    public static final int FLOWCONTROL_RTSCTS_OUT = 2;
    public static final int FLOWCONTROL_XONXOFF_IN = 4;
    public static final int FLOWCONTROL_XONXOFF_OUT = 8;

    private final String name;
    private final String owner;
    private final String inPath;
    private final String outPath;
    private InputStream in;
    private OutputStream out;
    private boolean open = true;
    private int flowControl = FLOWCONTROL_NONE;
    private SerialPortEventListener listener;

    SerialPort(String name, String device, String owner) {
        this.name = name;
        this.owner = owner;
        String[] paths = device.split(File.pathSeparator, 2);
        inPath = paths[0];
        outPath = paths.length > 1 ? paths[1] : paths[0];
    }

    String getOwner() {
        return owner;
    }

    boolean isOpen() {
        return open;
    }

    public String getName() {
        return name;
    }

    public synchronized InputStream getInputStream() throws IOException {
        if (in == null) {
            in = new FileInputStream(inPath);
        }
        return in;
    }

    public synchronized OutputStream getOutputStream() throws IOException {
        if (out == null) {
            out = new FileOutputStream(outPath, true);
        }
        return out;
    }

    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
            throws UnsupportedCommOperationException {
        if (baudRate <= 0) {
            throw new UnsupportedCommOperationException("baud rate " + baudRate);
        }
    }

    public void enableReceiveTimeout(int time) throws UnsupportedCommOperationException {
    }

    public void enableReceiveFraming(int framingByte) throws UnsupportedCommOperationException {
    }

    public void setFlowControlMode(int flowControl) throws UnsupportedCommOperationException {
        this.flowControl = flowControl;
    }

    public int getFlowControlMode() {
        return flowControl;
    }

    /** The carrier of a local device or file stands while the port is open. */
    public boolean isCD() {
        return open;
    }

    public void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
        if (this.listener != null) {
            throw new TooManyListenersException();
        }
        this.listener = listener;
    }

    public void notifyOnDataAvailable(boolean enable) {
    }

    public void notifyOnCarrierDetect(boolean enable) {
    }

    public void notifyOnBreakInterrupt(boolean enable) {
    }

    public void notifyOnCTS(boolean enable) {
    }

    public void notifyOnDSR(boolean enable) {
    }

    public void notifyOnFramingError(boolean enable) {
    }

    public void notifyOnOutputEmpty(boolean enable) {
    }

    public void notifyOnOverrunError(boolean enable) {
    }

    public void notifyOnParityError(boolean enable) {
    }

    public void notifyOnRingIndicator(boolean enable) {
    }

    public synchronized void close() {
        open = false;
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }
}
