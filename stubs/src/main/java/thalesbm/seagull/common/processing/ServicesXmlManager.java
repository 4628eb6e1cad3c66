/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thalesbm.seagull.common.processing;

import org.w3c.dom.Document;

/** Asks for the SERVICES_STAT_REPORT document. */
public class ServicesXmlManager extends XmlManager {

    public Document getXmlRequest() {
        return newGet("SERVICES_STAT_REPORT");
    }
}
