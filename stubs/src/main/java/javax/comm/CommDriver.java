/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: the port
 * registry and the port types the project's own fake driver (com.briberia.common.comm.FakeCommDriver)
 * plugs into. It opens no hardware port.
 */
package javax.comm;

/**
 * A source of ports: registers its port names with CommPortIdentifier.addPortName and makes
 * the port when one is opened.
 */
public interface CommDriver {

    /** Registers the driver's ports. */
    void initialize();

    /** The port of that name and type, or null if the driver has none. */
    CommPort getCommPort(String portName, int portType);
}
