/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thalesbm.seagull.common.processing;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import thalesbm.seagull.common.communication.XmlCommand;
import thalesbm.seagull.common.processing.event.DocumentEvent;
import thalesbm.seagull.common.processing.event.DocumentEventListener;
import thomcast.common.xml.DocumentFactory;

/**
 * A request document and the listeners told of its reply.
 */
public abstract class XmlManager implements XmlCommand {

    private final List m_Listeners = new ArrayList();

    public abstract Document getXmlRequest();

    /** Tells the listeners of the reply (documentUpdated). */
    public void setXmlResponse(Document response) {
        Object[] ls;
        synchronized (m_Listeners) {
            ls = m_Listeners.toArray();
        }
        DocumentEvent evt = new DocumentEvent(this, response);
        for (int i = 0; i < ls.length; i++)
            ((DocumentEventListener) ls[i]).documentUpdated(evt);
    }

    public void addDocumentEventListener(DocumentEventListener l) {
        synchronized (m_Listeners) {
            if (!m_Listeners.contains(l))
                m_Listeners.add(l);
        }
    }

    public void removeDocumentEventListener(DocumentEventListener l) {
        synchronized (m_Listeners) {
            m_Listeners.remove(l);
        }
    }

    /** A GET of the named document. */
    protected static Document newGet(String docName) {
        Document doc = DocumentFactory.newDocument();
        Element root = doc.createElement("GET");
        doc.appendChild(root);
        root.setAttribute("docname", docName);
        return doc;
    }
}
