/*
 * Builds a GET request document for one program. The subclass fixes the docname through the
 * constructor and set stores the sid and PMT PID. getXmlRequest builds a fresh document from them
 * on every call, so set must run first.
 */
package com.briberia.icontrol.asi.protocol.granite;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import thalesbm.seagull.common.processing.XmlManager;

import thomcast.common.xml.DocumentFactory;

public abstract class ProgramXmlManager
    extends XmlManager {

	  String m_Sid;
	  String m_PmtPid;
	  String m_DocName;

	  protected ProgramXmlManager(String docName) {
	    m_DocName = docName;
	  }

	  public void set(String sid, String pmtPid) {
	    m_Sid = sid;
	    m_PmtPid = pmtPid;
	  }

	  public Document getXmlRequest() {
	    Document returnedDoc = DocumentFactory.newDocument();
	    Element element = returnedDoc.createElement("GET");
	    returnedDoc.appendChild(element);
	    element.setAttribute("docname", m_DocName);
	    element.setAttribute("sid", m_Sid);
	    element.setAttribute("pmt_pid", m_PmtPid);

	    return returnedDoc;
	  }

}
