/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.framework;

/** A fault inside the drawing framework. */
public class JHotDrawRuntimeException extends RuntimeException {
    public JHotDrawRuntimeException(String msg) {
        super(msg);
    }

    public JHotDrawRuntimeException(Exception nestedException) {
        super(nestedException);
    }
}
