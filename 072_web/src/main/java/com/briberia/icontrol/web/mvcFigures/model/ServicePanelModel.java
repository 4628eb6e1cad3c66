/*
 * Model for a panel tied to one service, read from and written back to a DOM element. The
 * constructor takes the service identifier from the node's "xlink:href" attribute. getElement
 * writes it back, URL-encoded, into a new "miranda:panel" element whose region attribute is the
 * given direction, so the two form a round trip.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.service.MirandaLongID;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServicePanelModel extends GenericModel implements Serializable {
	
	private static final Logger log = Logger.getLogger(ServicePanelModel.class);

	private MirandaLongID serviceID = null;

	/**
	 * Constructor
	 */
	public ServicePanelModel(){
	}
	
	public ServicePanelModel(Node serviceNode) {
		super(serviceNode);
		
		// The href value is URL-decoded before being passed to MirandaLongID.
		Node serviceRef = serviceNode.getAttributes().getNamedItem("xlink:href"); 
		if (serviceRef != null){
			//          There is a href region to reference that service
			String href = serviceRef.getNodeValue();
			try {
				href = URLDecoder.decode(href, "UTF-8");
			} catch (Exception x){
				// On a decode failure the raw attribute text is still used to build the
				// identifier.
				log.warn("<init> - Could not decode " + href, x);
			}
			MirandaLongID m = new MirandaLongID(href);
			setServiceID(m);
    		
		} else {
    		// Without the attribute, serviceID stays null and getElement later writes an empty
    		// href.
    		log.warn("<init> - Could not find region for service, ignoring");
    	}
	}

	/**
	 * The copy is built with the no-argument constructor, and only the same identifier object is
	 * set on it.
	 */
	public Object clone(){
		ServicePanelModel newModel = new ServicePanelModel();
		newModel.setServiceID(getServiceID());
		return newModel;
     }


	/* (non-Javadoc)
	 * @see com.briberia.icontrol.web.mvcFigures.model.GenericModel#getElement(org.w3c.dom.Document, java.lang.String)
	 */
	public Element getElement(Document d, String direction) {
		Element elem = d.createElement("miranda:panel");

		Attr a = d.createAttribute("region");
		a.setValue(direction);
		elem.setAttributeNode(a);
	 	
		a = d.createAttribute("xlink:href");
		try {
			// Mirrors the decode in the constructor: a space becomes "+" here and "+" turns back
			// into a space there. The element is created but not attached, so the caller must
			// insert it.
			a.setValue(URLEncoder.encode( serviceID != null ? serviceID.toString() : "", "UTF-8"));        		
		} catch (Exception x){
			log.error("getElement - Could not encode " + serviceID, x);
		}
		
		elem.setAttributeNode(a);
        
        return elem;
	}
	
	public String getDescription(){
		return null;
	}

	/**
	 * @return the serviceID
	 */
	public MirandaLongID getServiceID() {
		return serviceID;
	}

	/**
	 * @param serviceID the serviceID to set
	 */
	public void setServiceID(MirandaLongID serviceID) {
		this.serviceID = serviceID;
	}
	
}
