/* Stand-in for the javax.comm serial-port API (not served by any registry): see SerialPort. */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {
    void serialEvent(SerialPortEvent event);
}
