/* Stand-in for the javax.comm serial-port API (not served by any registry): see SerialPort. */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {
    public UnsupportedCommOperationException(String message) {
        super(message);
    }
}
