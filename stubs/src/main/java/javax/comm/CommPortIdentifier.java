/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: the port
 * registry and the port types the project's own fake driver (com.briberia.common.comm.FakeCommDriver)
 * plugs into. It opens no hardware port.
 */
package javax.comm;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of the ports that drivers offer, and the owner of each open port. A port is
 * owned by one application at a time, from open until the port is closed.
 */
public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;

    private static final Map<String, CommPortIdentifier> ports = new LinkedHashMap<String, CommPortIdentifier>();

    /* Like the real API, loads the drivers named by the Driver= lines of javax.comm.properties. */
    static {
        try {
            java.io.InputStream in = CommPortIdentifier.class.getResourceAsStream("/javax.comm.properties");
            if (in != null) {
                java.io.BufferedReader r = new java.io.BufferedReader(new java.io.InputStreamReader(in, "UTF-8"));
                for (String line; (line = r.readLine()) != null;) {
                    if (line.trim().startsWith("Driver=")) {
                        CommDriver d = (CommDriver) Class.forName(line.trim().substring(7).trim()).newInstance();
                        d.initialize();
                    }
                }
                r.close();
            }
        } catch (Exception e) {
            System.err.println("javax.comm: cannot load a driver: " + e);
        }
    }

    private final String name;
    private final int portType;
    private final CommDriver driver;
    private String owner;
    private CommPort port;

    private CommPortIdentifier(String name, int portType, CommDriver driver) {
        this.name = name;
        this.portType = portType;
        this.driver = driver;
    }

    /** Registers a port of the driver; a name registered again takes the new driver. */
    public static void addPortName(String portName, int portType, CommDriver driver) {
        synchronized (ports) {
            ports.put(portName, new CommPortIdentifier(portName, portType, driver));
        }
    }

    /** The identifiers of all registered ports. */
    public static Enumeration getPortIdentifiers() {
        synchronized (ports) {
            return Collections.enumeration(new java.util.ArrayList<CommPortIdentifier>(ports.values()));
        }
    }

    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        synchronized (ports) {
            CommPortIdentifier id = ports.get(portName);
            if (id == null) {
                throw new NoSuchPortException(portName);
            }
            return id;
        }
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }

    public synchronized String getCurrentOwner() {
        return owner;
    }

    public synchronized boolean isCurrentlyOwned() {
        return port != null;
    }

    /**
     * Opens the port for the application, waiting up to timeout ms for its owner to close it.
     * @throws PortInUseException if it stays owned, or the driver has no such port
     */
    public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
        long end = System.currentTimeMillis() + timeout;
        while (port != null) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new PortInUseException(name + " is owned by " + owner);
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new PortInUseException(name + ": interrupted");
            }
        }
        CommPort p = driver.getCommPort(name, portType);
        if (p == null) {
            throw new PortInUseException(name + ": not available from its driver");
        }
        p.identifier = this;
        port = p;
        owner = appName;
        return p;
    }

    synchronized void release(CommPort p) {
        if (port == p) {
            port = null;
            owner = null;
            notifyAll();
        }
    }

    public String toString() {
        return name;
    }
}
