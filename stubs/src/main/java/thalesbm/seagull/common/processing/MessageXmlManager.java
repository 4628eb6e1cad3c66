/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thalesbm.seagull.common.processing;

import org.w3c.dom.Document;

/**
 * Asks for the message log of a panel's LED: the probe-wide one (GLOBAL_MSG_LIST) or the one of
 * an input (MSG_LIST); the probe answers with a REPORT_MSG_LIST.
 */
public class MessageXmlManager extends XmlManager {

    private boolean m_Global;
    private String m_PanelName;
    private String m_LedId;

    public void setGlobalMsgLog(boolean global) {
        m_Global = global;
    }

    public void setPanelName(String panelName) {
        m_PanelName = panelName;
    }

    public void setLedId(String ledId) {
        m_LedId = ledId;
    }

    public Document getXmlRequest() {
        Document doc = newGet(m_Global ? "GLOBAL_MSG_LIST" : "MSG_LIST");
        if (m_PanelName != null)
            doc.getDocumentElement().setAttribute("panel", m_PanelName);
        if (m_LedId != null)
            doc.getDocumentElement().setAttribute("led_id", m_LedId);
        return doc;
    }
}
