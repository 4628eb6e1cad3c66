/*
 * Stand-in for the Java Web Start API (javax.jnlp), which Java 17 no longer has. Programs here
 * are not started by Web Start, so no JNLP service is available.
 */
package javax.jnlp;

public final class ServiceManager {

    private ServiceManager() {
    }

    /**
     * @throws UnavailableServiceException always: no program here runs under Web Start
     */
    public static Object lookup(String name) throws UnavailableServiceException {
        throw new UnavailableServiceException(name + ": not started by Java Web Start");
    }
}
