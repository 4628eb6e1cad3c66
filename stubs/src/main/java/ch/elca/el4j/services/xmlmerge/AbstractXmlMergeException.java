/*
 * Stand-in for the XML merge module of the EL4J library (not served by a registry): the merge
 * failure that the merge helper reports.
 */
package ch.elca.el4j.services.xmlmerge;

public abstract class AbstractXmlMergeException extends Exception {

    private static final long serialVersionUID = 1L;

    protected AbstractXmlMergeException(String message, Throwable cause) {
        super(message, cause);
    }
}
