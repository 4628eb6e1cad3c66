/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: the port
 * registry and the port types the project's own fake driver (com.briberia.common.comm.FakeCommDriver)
 * plugs into. It opens no hardware port.
 */
package javax.comm;

import java.util.EventListener;

public interface SerialPortEventListener extends EventListener {

    void serialEvent(SerialPortEvent ev);
}
