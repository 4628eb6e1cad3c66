/*
 * Builds request documents for rate thresholds. get prepares a GET for the services statistics
 * report, and set prepares a SET_RATE_THRESHOLD from a parameter map. Each call replaces the held
 * document and returns this. getXmlRequest returns null before any call and, after that, whatever
 * the last call built.
 */
package com.briberia.icontrol.asi.protocol.granite;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import thalesbm.seagull.common.processing.XmlManager;

import thomcast.common.xml.DocumentFactory;

/**
 * XmlManager used to handle threshold query and set.
 */
class ThresholdSetup
    extends XmlManager {
        
  private static final Logger log = Logger.getLogger(Tr101290Config.class);

  private Document doc;

  public ThresholdSetup() {
  }
  
  public Document getXmlRequest() {
    return doc;
  }

  public ThresholdSetup get() { 
    doc = DocumentFactory.newDocument();
    Node node = doc.createElement("GET");
    doc.appendChild(node);
    Element element = (Element)node;
    element.setAttribute("docname", "SERVICES_STAT_REPORT");
    return this;
  }  

  public ThresholdSetup set(HashMap params) {
    if (log.isDebugEnabled()) {
      log.debug("set - " + params);
    }
    doc = DocumentFactory.newDocument();
    Node node = doc.createElement("SET");
    doc.appendChild(node);
    Element element = (Element)node;
    element.setAttribute("docname", "SET_RATE_THRESHOLD");

    // If a map value is not a String, its cast throws ClassCastException before any attribute but
    // docname is written. The catch swallows it, so the SET keeps only its docname.
    try {
      String sid = (String)params.get("sid");
      String pmtPid = (String)params.get("pmtPid");
      String pid = (String)params.get("pid");        
      String logParam = (String)params.get("log");
      String min = (String)params.get("min");
      String max = (String)params.get("max");

      // Without sid or pmtPid the method returns early, leaving a SET element that carries only
      // its docname.
      if ((sid == null) || (pmtPid == null)) {
        return this;
      } 
      // An absent pid, min or max defaults to "-1", while log is added only when given.
      if (pid == null) {
        pid = "-1";
      }
      element.setAttribute("pid", pid);
      element.setAttribute("pmt_pid", pmtPid);
      element.setAttribute("sid", sid);   
      if (logParam != null) {
        element.setAttribute("log", logParam);    
      }
      if (min == null) {
        min = "-1";
      }
      element.setAttribute("min", min);
      if (max == null) {
        max = "-1";
      }
      element.setAttribute("max", max);           
      if (log.isDebugEnabled()) {
        log.debug("set - element: " + element);
      }
    }
    catch (Exception ex) {
      // do nothing
    }
    
    return this;
  }

}
