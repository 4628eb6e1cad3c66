/*
 * Stand-in for the Java Web Start API (javax.jnlp), which Java 17 no longer has. Programs here
 * are not started by Web Start, so no JNLP service is available.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public UnavailableServiceException() {
        super();
    }

    public UnavailableServiceException(String message) {
        super(message);
    }
}
