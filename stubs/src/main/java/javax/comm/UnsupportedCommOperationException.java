/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: the port
 * registry and the port types the project's own fake driver (com.briberia.common.comm.FakeCommDriver)
 * plugs into. It opens no hardware port.
 */
package javax.comm;

public class UnsupportedCommOperationException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnsupportedCommOperationException() {
        super();
    }

    public UnsupportedCommOperationException(String message) {
        super(message);
    }
}
