/*
 * Stand-in for the Java Web Start API (javax.jnlp), which Java 17 no longer has. Programs here
 * are not started by Web Start, so no JNLP service is available.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {

    /** Shows the document in the user's browser; true if it could. */
    boolean showDocument(URL url);
}
