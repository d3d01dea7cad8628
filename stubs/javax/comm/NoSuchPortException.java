/* Stand-in for the javax.comm serial-port API (not served by any registry): see SerialPort. */
package javax.comm;

public class NoSuchPortException extends Exception {
    public NoSuchPortException(String message) {
        super(message);
    }
}
