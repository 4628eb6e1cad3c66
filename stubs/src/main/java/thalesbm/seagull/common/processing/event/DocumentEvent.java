/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thalesbm.seagull.common.processing.event;

import java.util.EventObject;

import org.w3c.dom.Document;

public class DocumentEvent extends EventObject {

    private final transient Document m_Document;

    public DocumentEvent(Object source, Document document) {
        super(source);
        m_Document = document;
    }

    public Document getDocument() {
        return m_Document;
    }
}
