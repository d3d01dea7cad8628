/*
 * Stand-in for the javax.comm serial-port API (not served by any registry): see SerialPort.
 * A port name is known when the system property "javax.comm.port.NAME" names the local device
 * or file its streams use.
 */
package javax.comm;

public class CommPortIdentifier {
    public static final int PORT_SERIAL = 1;

    private final String name;
    private final String device;
    private SerialPort owned;

    private CommPortIdentifier(String name, String device) {
        this.name = name;
        this.device = device;
    }

    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException {
        String device = System.getProperty("javax.comm.port." + name);
        if (device == null) {
            throw new NoSuchPortException("no such port: " + name);
        }
        return new CommPortIdentifier(name, device);
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return PORT_SERIAL;
    }

    public synchronized SerialPort open(String owner, int timeout) throws PortInUseException {
        if (owned != null && owned.isOpen()) {
            throw new PortInUseException(name + " is owned by " + owned.getOwner());
        }
        owned = new SerialPort(name, device, owner);
        return owned;
    }
}
