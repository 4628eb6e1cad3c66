/*
 * Builds request documents for TR 101 290 configuration. Reports and single items are fetched with
 * GET, and set turns a parameter map into one of four SET forms through the setParams overloads.
 * Every builder replaces the held document, and getXmlRequest returns the last one built, or null
 * before any build. The item forms share init, which creates the SET root and a detached CONFIG
 * element that each overload fills and then appends.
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
 * XmlManager used to handle TR 101-290 parameter setup.
 */
class Tr101290Config
    extends XmlManager {
  
  private static final Logger log = Logger.getLogger(Tr101290Config.class);

  private Document doc;

  public Tr101290Config() {
  }

  public Tr101290Config get() { 
    doc = DocumentFactory.newDocument();
    Node node = doc.createElement("GET");
    doc.appendChild(node);
    Element element = (Element)node;
    element.setAttribute("docname", "MPEG_TR_101_290_REPORT");
    element.setAttribute("complete", "1");
    return this;
  }
  
  public Tr101290Config get(String id) {
	  doc = DocumentFactory.newDocument();
	  Node node = doc.createElement("GET");
	  doc.appendChild(node);
	  Element element = (Element)node;
	  element.setAttribute("docname", "TR_101_290_CONFIG_ITEM");
	  element.setAttribute("id", id);
	  return this;
  }
  
  public void setParams(String id, String active, String logging, String relay, String dataStorage, String value) {
  	if(log.isDebugEnabled()) {
  		log.debug("SetParams: id="+id+" active="+active+" log="+logging+" relay="+relay+" dataStorage="+dataStorage+" value="+value);
  	}
  	// init must run before any createElement here because it replaces doc. Elements made from the
  	// earlier document could not be appended to the new one.
  	Element element[] = init(id, active, logging, relay, dataStorage);
  	Element root = element[0];
  	Element configElement = element[1];

	// When value is null, CONFIG carries only its four attributes and no INTEGER child.
	if(value!=null) {
		Element integerElement = doc.createElement("INTEGER");
		integerElement.setAttribute("name", "value");
		integerElement.setAttribute("value", value);
		configElement.appendChild(integerElement);
	}
	// CONFIG is appended only after its children are added, since init leaves it detached.
	root.appendChild(configElement);
  }

  /**
   * Builds a TR_101_290_MULTIPLE_ITEM request with no CONFIG child. set picks this form whenever
   * both type and value are present.
   */
  public void setParams(String type, String value) {
   	if(log.isDebugEnabled()) {
  		log.debug("setParams - type="+type+" value="+value);
   	}
	doc = DocumentFactory.newDocument();
	Node node = doc.createElement("SET");
	doc.appendChild(node);
	Element element = (Element)node;
	element.setAttribute("docname", "TR_101_290_MULTIPLE_ITEM");
	element.setAttribute("type", type);
	element.setAttribute("value", value);
  }

  public void setParams(String id, String active, String logging, String relay, String dataStorage, Integer value, String pidList) {
	if(log.isDebugEnabled()) {
  		log.debug("setParams - id="+id+" active="+active+" log="+logging+" relay="+relay
  			+" dataStorage="+dataStorage+" value="+value+" pidList="+pidList);
	}
  	Element element[] = init(id, active, logging, relay, dataStorage);
  	Element root = element[0];
  	Element configElement = element[1];

	if(value!=null) {
		Element integerElement = doc.createElement("INTEGER");
		integerElement.setAttribute("name", "value");
		integerElement.setAttribute("value", value.toString());
		configElement.appendChild(integerElement);
	}
	if(pidList!=null) {
		// pid_list goes on CONFIG as an attribute, while value becomes an INTEGER child.
		configElement.setAttribute("pid_list", pidList);
	}
	root.appendChild(configElement);
  }

  public void setParams(
  	String id, 
  	String active,
   	String logging, 
   	String relay, 
   	String dataStorage, 
   	String synchro, 
   	String unsynchro
  ) {
	if(log.isDebugEnabled()) {
  		log.debug("setParams - id="+id+" active="+active+" log="+logging+" relay="+relay
  			+" dataStorage="+dataStorage+" synchro="+synchro+" unsynchro="+unsynchro);
	}
  	Element element[] = init(id, active, logging, relay, dataStorage);
  	Element root = element[0];
  	Element configElement = element[1];

	// synchro and unsynchro each become their own INTEGER child, in that order. set calls this
	// overload only when both are present.
	if(synchro!=null) {
		Element integerElement = doc.createElement("INTEGER");
		integerElement.setAttribute("name", "synchro");
		integerElement.setAttribute("value", synchro);
		configElement.appendChild(integerElement);
	}
	if(unsynchro!=null) {
		Element integerElement = doc.createElement("INTEGER");
		integerElement.setAttribute("name", "unsynchro");
		integerElement.setAttribute("value", unsynchro);
		configElement.appendChild(integerElement);
  	}
	root.appendChild(configElement);
  }

  public Document getXmlRequest() {
    return doc;
  }

  public Tr101290Config set(
  	HashMap params,
  	com.briberia.icontrol.asi.TR101290Data data
  ) {


	try {
		String value = (String)params.get("value");
		String type = (String)params.get("type");
		// When type and value are both present they take priority over every other key, and id and
		// the rest are ignored.
		if((type!=null)&&(value!=null)) {
			setParams(type, value);
			return this;
		}

		String id = (String)params.get("id");
		String active = (String)params.get("active");
		String logging = (String)params.get("log");
		String relay = (String)params.get("relay");
		String dataStorage = (String)params.get("dataStorage");
		String synchro = (String)params.get("synchro");
		String unsynchro = (String)params.get("unsynchro");
	    String pidList = (String)params.get("pidList");

	    // With no id here, or below with no stored attributes for it, the method returns without
	    // building, so doc still holds the previous request.
	    if(id==null) {
	    	return this;
	    }
	    // A missing active, log, relay or dataStorage is filled from the stored attributes for
	    // this id. A map naming only id "7" and value "100" therefore keeps the item's other
	    // current settings.
	    if ((active == null) || (logging == null) || (relay == null) || (dataStorage == null)) {
	    	HashMap hashMap = data.getAttributes(id);
	    	if (hashMap == null) {
	    		return this;
	    	}
	    	if (active == null) {
	    		active = (String)hashMap.get("active");
	    	}
	    	if (logging == null) {
	    		logging = (String)hashMap.get("log");
	    	}
	    	if (relay == null) {
	    		relay = (String)hashMap.get("relay");
	    	}
	    	if (dataStorage == null) {
	    		dataStorage = (String)hashMap.get("dataStorage");
	    	}
	    }
	    if ((synchro != null) && (unsynchro != null)) {
	    	setParams(id, active, logging, relay, dataStorage, synchro, unsynchro);
	    }
	    else if (pidList != null) {
	     	// A non-numeric value makes new Integer throw before setParams runs, so the error is
	     	// logged and doc is left unchanged.
	     	setParams(id, active, logging, relay, dataStorage, (value == null) ? null : new Integer(value), pidList);
	    }
	    else {
	    	setParams(id, active, logging, relay, dataStorage, value);
	    }
    }
    catch(Exception ex) {
      log.error("set", ex);
    }
    return this;
  }  
    
  private Element[] init(
  	String id, 
	String active, 
	String logging, 
	String relay, 
	String dataStorage
  ) {
	doc = DocumentFactory.newDocument();
 	Node node = doc.createElement("SET");
	doc.appendChild(node);
	Element element = (Element)node;
	element.setAttribute("docname", "TR_101_290_CONFIG_ITEM");
	element.setAttribute("id", id);
	
	Element configElement = doc.createElement("CONFIG");
	// The active parameter is written to the CONFIG attribute named test.
	configElement.setAttribute("test", active);
	configElement.setAttribute("data_storage", dataStorage);
	configElement.setAttribute("log", logging);
	configElement.setAttribute("relay", relay);
	
	Element[] returnedValue = {element, configElement};	
	return returnedValue;
  }
    
}
