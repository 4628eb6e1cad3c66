package com.briberia.icontrol.web.mvcFigures.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base for log viewer models configured by either a GSM IP or a service ID. getDescription and
 * getElement always return null.
 */
public abstract class GSMAbstractLogViewerModel 
		extends GenericModel {
			
	// ************************************************************************
	// constants
	// ************************************************************************
	
	private static final Logger log=Logger.getLogger(GSMAbstractLogViewerModel.class);
		
	// ************************************************************************
	// members
	// ************************************************************************
	
	// constants	
	public static final int GSM_IP=1;
	public static final int SERVICE_ID=2;
	
	// members
	private String gsmIP;
	private String serviceID;
	private boolean disableDelete;
	
	/** The plugin ID if this model belongs to a plugin. */
	private String pluginID;
	
	// ************************************************************************
	// constructors
	// ************************************************************************

	public GSMAbstractLogViewerModel(String string, int type){
		super();
		
		// type picks the field to set. An unknown type only logs a warning and leaves both fields
		// null.
		switch(type) {
			case GSM_IP: setGsmIP(string); 
				break;
			case SERVICE_ID: setServiceID(string); 
				break;
			default: log.warn("GSMLogViewerModel - unknown type, ignoring value");  
		}
	}

	/**
	 * Reads no attributes. Subclasses call readInitData themselves.
	 */
	public GSMAbstractLogViewerModel(Node node) {
		super(node);
	}
	
	// ************************************************************************
	// methods
	// ************************************************************************	
	protected String readInitData(Node node) {
	    Node nodeRegion = node.getAttributes().getNamedItem("xlink:href");
	    String value=null;
	    
	    if (nodeRegion != null) {
	        try {
	            value = nodeRegion.getNodeValue();
	            value=URLDecoder.decode(value,"UTF-8");
	            
	            // check for plugin id
	            String[] strings = value.split(":");
	            value = strings[0];
	            if (strings.length>1) {
	            	setPluginID(strings[1]);
	            }
	            
	            // Checked after the split, so "dd" must end the part before the first colon.
	            if (value.endsWith("dd")) {
	            	disableDelete=true;
	            	value=value.substring(0, value.length()-2);
	            }	            
	        }
	        catch (UnsupportedEncodingException uee) {
	            log.error("GSMAbstractLogViewerModel",uee);
	        }
	    }
	    
	    return value;
	}
	
	
	/**
	 * @return  unsupported
	 */
	public String getDescription() {
		// unsupported
		return null;
	}

	/**
	 * @return  unsupported
	 */
	public Element getElement(Document document,String region) {
		// unsupported
		return null;
	}

	/**
	 * @return The serviceID.
	 */
	public String getServiceID() {
		return serviceID;
	}

	/**
	 * @param serviceID The serviceID to set.
	 */
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}

	/**
	 * @return Returns the gsmIP.
	 */
	public String getGsmIP() {
		return gsmIP;
	}

	/**
	 * @param ip The gsmIP to set.
	 */
	public void setGsmIP(String ip) {
		this.gsmIP = ip;
	}

	/**
	 * @return Returns the disableDelete.
	 */
	public boolean isDeleteDisabled() {
		return disableDelete;
	}

	/**
	 * @param disabled The disableDelete to set.
	 */
	public void setDeleteDisabled(boolean disabled) {
		this.disableDelete = disabled;
	}

	/**
	 * Sets the plugin ID.
	 * @param id The pluginID to set.
	 */
	public void setPluginID(String id) {
		this.pluginID = id;
	}

	/**
	 * Returns the plugin ID.
	 * @return Returns the pluginID.
	 */
	public String getPluginID() {
		return pluginID;
	}
}
