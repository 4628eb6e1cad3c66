/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thomcast.common.xml;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class DocumentFactory {

    public static Document newDocument() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    public static Document parse(java.io.InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
    }
}
