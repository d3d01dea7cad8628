/* Stand-in for the javax.comm serial-port API (not served by any registry): see SerialPort. */
package javax.comm;

public class PortInUseException extends Exception {
    public PortInUseException(String message) {
        super(message);
    }
}
