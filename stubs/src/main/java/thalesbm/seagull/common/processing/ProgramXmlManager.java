/*
 * Stand-in for the outside ASI probe's XML protocol library (AWP client), which no registry
 * serves: a plain stand-in that lets the project's code run. Requests are XML documents posted
 * over HTTP to the probe (host from the caller, port from the system property
 * "seagull.awp.port", default 8080); the reply body is the answer document.
 */
package thalesbm.seagull.common.processing;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Asks for the PROGRAM_REPORT of one program (and of one of its audio pids). */
public class ProgramXmlManager extends XmlManager {

    private String m_Sid;
    private String m_PmtPid;
    private String m_AudioPid;
    private String m_VideoPid;

    public void setSid(String sid) {
        m_Sid = sid;
    }

    public void setPmtPid(String pmtPid) {
        m_PmtPid = pmtPid;
    }

    public void setAudioPid(String audioPid) {
        m_AudioPid = audioPid;
    }

    public void setVideoPid(String videoPid) {
        m_VideoPid = videoPid;
    }

    public Document getXmlRequest() {
        Document doc = newGet("PROGRAM_REPORT");
        Element root = doc.getDocumentElement();
        if (m_Sid != null)
            root.setAttribute("sid", m_Sid);
        if (m_PmtPid != null)
            root.setAttribute("pmt_pid", m_PmtPid);
        if (m_AudioPid != null)
            root.setAttribute("audio_pid", m_AudioPid);
        if (m_VideoPid != null)
            root.setAttribute("video_pid", m_VideoPid);
        return doc;
    }
}
