/* Stand-in for the javax.comm serial-port API (not served by any registry): see SerialPort. */
package javax.comm;

import java.util.EventObject;

public class SerialPortEvent extends EventObject {
    public static final int DATA_AVAILABLE = 1;
    public static final int OUTPUT_BUFFER_EMPTY = 2;
    public static final int CTS = 3;
    public static final int DSR = 4;
    public static final int RI = 5;
    public static final int CD = 6;
    public static final int OE = 7;
    public static final int PE = 8;
    public static final int FE = 9;
    public static final int BI = 10;

    private final int eventType;
    private final boolean newValue;

    /**
     * This stub drops oldValue and has no getOldValue, unlike javax.comm, which keeps and returns
     * it.
     */
    public SerialPortEvent(SerialPort source, int eventType, boolean oldValue, boolean newValue) {
        super(source);
        this.eventType = eventType;
        this.newValue = newValue;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean getNewValue() {
        return newValue;
    }
}
