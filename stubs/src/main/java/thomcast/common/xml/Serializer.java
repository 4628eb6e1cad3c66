/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thomcast.common.xml;

import java.io.Writer;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class Serializer {

    public static void serialize(Document doc, Writer writer) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(writer));
        writer.flush();
    }
}
