/*
 * Models one zone of a page: its id, an action string naming what the zone shows, an action id,
 * its region and the model of its content. getElement turns the zone into a DOM element, picking
 * the tag from the action and writing the region id and URL-encoded action id as attributes; an
 * applet zone with content hands this to its content model. Two setters swap the content model and
 * differ only in the property name they fire.
 */
package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.web.region.Region;

import java.io.Serializable;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is the model within the model
 */
public class ZoneModel extends GenericModel implements Serializable {

    private static final Logger log = Logger.getLogger(ZoneModel.class);
    
    /**
     * Property names fired by setContentModel and refreshContentModel respectively; listeners
     * match on these strings.
     */
    public static String CONTENT_CHANGED     = "contentModel";
    public static String CONTENT_REFRESHED   = "refreshModel";
    public static final String DEFAULT_ID    = "Zone";
    public static final String DEFAULT_ZONE_PREFIX = "region.";
    public static final String ACTION_SERVICE_PANEL = "service panel";
    public static final String ACTION_PAGE   = "page";
    public static final String ACTION_WIDGET = "widget";
    public static final String ACTION_VTR    = "vtr";
    public static final String ACTION_GLOBAL_LOG   = "global log";
    public static final String ACTION_SERVICE_LOG  = "service log";
    public static final String ACTION_INCIDENT_LOG = "incident log";
    public static final String ACTION_MIB_BROWSER  = "mib browser";
    public static final String ACTION_NAVIGATOR = "navigator";
    public static final String ACTION_VNC = "VNC viewer";
    public static final String ACTION_WEBBROWSER = "Web Browser";
    public static final String EMPTY_ZONE = "empty zone";
    public static final String ACTION_ALARMBROWSER = "alarm browser";
    public static final String ACTION_APPLET="applet";
    
    private String         zoneID; // the zone id
    /**
     * getElement compares this with equals against EMPTY_ZONE and the ACTION_ constants, so case
     * and spacing must match exactly, e.g. "VNC viewer" is capitalised while "page" is not.
     */
    private String         action; // see ACTION_XXX
    private String         actionID;
    private Region         region; // the associated region 
    
    private GenericModel      contentModel; // the model of the zone content

    /**
     * Cleans the content model first, when one is set, then the superclass state.
     */
    public void clean() {
    	if (contentModel != null){
    		contentModel.clean();
    	}
    	super.clean();
    }
    
    /**
     * Copies only zone id, action and action id; the copy has no region and no content model.
     */
    public Object clone() {
        ZoneModel zm= new ZoneModel();
        zm.setZoneID(zoneID);
        zm.setAction(action);
        zm.setActionID(actionID);
        return zm;
    }

    public String getZoneID() {
        return zoneID;
    }

    public void setZoneID(String zoneID) {
        this.zoneID = zoneID;
    }


	/**
	 * The zone id doubles as the description.
	 */
	public String getDescription() {
		return zoneID;
	}
	
	
	/**
	 * Example: action "page", id "r1", actionID "a b" gives <miranda:page region="r1"
	 * xlink:href="a+b"/>, since URLEncoder turns a space into '+'; the id argument, not zoneID,
	 * fills the region attribute.
	 */
	public Element getElement(Document doc, String id) {
		
		String tag=null;
		Element zone=null;
		if (getAction().equals(EMPTY_ZONE)){
			tag="";
		}else if (getAction().equals(ACTION_SERVICE_PANEL)){
			tag="miranda:panel";
		}else if (getAction().equals(ACTION_PAGE)){
			tag="miranda:page";
		}else if (getAction().equals(ACTION_WIDGET)){
			tag="miranda:zone_widget";
		}else if (getAction().equals(ACTION_VTR)){
			tag="miranda:vtr";
		}else if (getAction().equals(ACTION_GLOBAL_LOG)){
			tag="miranda:global_log";
		}else if (getAction().equals(ACTION_SERVICE_LOG)){
			tag="miranda:service_log";
		}else if (getAction().equals(ACTION_INCIDENT_LOG)){
			tag="miranda:incident_log";
		}else if (getAction().equals(ACTION_NAVIGATOR)){
			tag="miranda:navigator";
		}else if (getAction().equals(ACTION_VNC)){
			tag="miranda:vnc";
		}else if (getAction().equals(ACTION_MIB_BROWSER)){
			tag="miranda:mib_browser";			
		}else if (getAction().equals(ACTION_WEBBROWSER)){
			tag="miranda:web_browser";				
		}else if (getAction().equals(ACTION_ALARMBROWSER)){
			tag="miranda:alarm_browser";				
		}else if (getAction().equals(ACTION_APPLET)){
			// An applet zone with content returns the content model's own element for the same
			// document and id, without the region and href attributes added below.
			if (getContentModel()!=null) {
				return getContentModel().getElement(doc, id);
			}
			else tag="applet";				
		}
		zone = doc.createElement(tag);		
		
		// Region attribute
		Attr regionAttr = doc.createAttribute("region");
	    regionAttr.setValue(id);
	    zone.setAttributeNode(regionAttr);
	    // actionId is encoded with URLEncoder
		Attr actionAttr = doc.createAttribute("xlink:href");
		try {
			// A null action id yields an empty href; if encoding throws, the error is logged and
			// the attribute is still attached.
			actionAttr.setValue(actionID != null? URLEncoder.encode(actionID, "UTF-8") : "");
		} catch (Exception ex) {
			log.error("getElement - Could not encode " + actionID, ex);
		}
		zone.setAttributeNode(actionAttr);
        return zone;
	}

    public String getAction() {
        return action;
    }
    
    public String getActionID() {
        return actionID;
    }
    
    public void setAction(String action) {
		this.action=action;
		
	}

    public void setActionID(String actionID) {
		this.actionID=actionID;
		
	}

    public GenericModel getContentModel() {
        return contentModel;
    }

    public void setContentModel(GenericModel newContentModel) {
        
        // The old value is kept so the event carries both, and the field is set before firing so
        // listeners calling getContentModel see the new model.
        GenericModel oldValue = this.contentModel;
        this.contentModel   = newContentModel;
        firePropertyChange(CONTENT_CHANGED, oldValue, newContentModel);
    }
    
    /**
     * Same swap as setContentModel but fires CONTENT_REFRESHED, so listeners can treat it as a
     * reload rather than new content.
     */
    public void refreshContentModel(GenericModel newContentModel) {
        GenericModel oldValue = this.contentModel;
        this.contentModel = newContentModel;
    	firePropertyChange(CONTENT_REFRESHED, oldValue, newContentModel);
    }
    
	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}


}
