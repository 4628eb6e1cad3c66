package com.briberia.icontrol.widget.zone;

import com.briberia.icontrol.web.region.Region;
import com.briberia.icontrol.widget.model.GenericModel;

import java.io.Serializable;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Serializable model of one zone: its scripting ID, action type, action target and content model.
 * Content changes go to listeners under CONTENT_CHANGED or CONTENT_REFRESHED, and ZoneUI rebuilds
 * its view for either one.
 */
public class ZoneModel extends GenericModel implements Serializable {

    /* Log object for class. */
    private static final Logger log = Logger.getLogger(ZoneModel.class);

    /** Property name of the contentModel field */
    public static String CONTENT_CHANGED = "contentModel";
    /**
     * Property name fired by refreshContentModel. Listeners get the same old and new values as
     * with CONTENT_CHANGED.
     */
    public static String CONTENT_REFRESHED = "refreshModel";

    /** The default base name for zone ID's */
    public static final String DEFAULT_ID = "Zone";

    /** Prefix for zone names. */
    public final static String DEFAULT_ZONE_PREFIX = "region.";

    /** Action type. */
    public static final String ACTION_SERVICE_PANEL = "service panel";

    /** Action type. */
    public static final String ACTION_PAGE = "page";

    /** Action type. */
    public static final String ACTION_WIDGET = "widget";

    /** Action type. */
    public static final String ACTION_VTR = "vtr";

    /** Action type. */
    public static final String ACTION_GLOBAL_LOG = "global log";

    /** Action type. */
    public static final String ACTION_SERVICE_LOG = "service log";

    /** Action type. */
    public static final String ACTION_INCIDENT_LOG = "incident log";

    /** Action type. */
    public static final String ACTION_MIB_BROWSER = "mib browser";

    /** Action type. */
    public static final String ACTION_NAVIGATOR = "navigator";

    /** Action type. */
    public static final String ACTION_VNC = "VNC viewer";

    /** Action type. */
    public static final String ACTION_WEBBROWSER = "Web Browser";

    public static final String EMPTY_ZONE = "empty zone";



    public static final String ACTION_ALARMBROWSER = "alarm browser";

    public static final String ACTION_APPLET = "applet";

    /** The zone ID (The name to be used from within scripting code). */
    private String zoneID;

    /** The zone action (widget, applet, etc.). */
    private String action;

    /** The action id (a service ID, page ID, or widget name/location). */
    private String actionID;

    /** The model of the region that contains this zone */
    private Region region;

    /** The component model */
    private GenericModel contentModel;


    /**
     * The content model is cleaned before the zone's own state. A null content model is skipped.
     */
    public void clean() {
        if (contentModel != null) {
            contentModel.clean();
        }
        super.clean();
    }

    /**
     * Default constructor.
     */
    public ZoneModel() {
    }

    /**
     * Clones the zone
     */
    public Object clone() {
        // Built with new ZoneModel() instead of super.clone(), so only the three string fields
        // carry over. The copy has no region and must be given one before ZoneUI.initialize, which
        // reads model.getRegion().
        ZoneModel r = new ZoneModel();
        r.setZoneID(zoneID);
        r.setAction(action);
        r.setActionID(actionID);
        // contentModel and region are not copied
        return r;
    }

    public String getZoneID() {
    	return zoneID;
    }

    public void setZoneID(String zoneID) {
    	this.zoneID = zoneID;
    }

    /**
     * @return a String describing the model
     */
    public String getDescription() {
        return zoneID;
    }

    /**
     * Writes the zone as one element whose tag follows the action. The region index goes in
     * "region" and the URL-encoded action ID in "xlink:href". The action must be set, because
     * equals is called on it. For an applet with a content model, that model's element is returned
     * instead and neither attribute is added here. An empty zone, or an action with no tag, gives
     * null.
     */
    public Element getElement(Document doc, String index) {

        String tag = null;

        if (getAction().equals(EMPTY_ZONE) ) {
            tag = "";
        } else if (getAction().equals(ACTION_SERVICE_PANEL) ) {
            tag = "miranda:panel";
        } else if (getAction().equals(ACTION_PAGE) ) {
            tag = "miranda:page";
        } else if (getAction().equals(ACTION_WIDGET)) {
            tag = "miranda:zone_widget";
        } else if (getAction().equals(ACTION_VTR)) {
            tag = "miranda:vtr";
        } else if (getAction().equals(ACTION_GLOBAL_LOG)) {
            tag = "miranda:global_log";
        } else if (getAction().equals(ACTION_SERVICE_LOG)) {
            tag = "miranda:service_log";
        } else if (getAction().equals(ACTION_INCIDENT_LOG)) {
            tag = "miranda:incident_log";
        } else if (getAction().equals(ACTION_NAVIGATOR)) {
            tag = "miranda:navigator";
        } else if (getAction().equals(ACTION_VNC)) {
            tag = "miranda:vnc";
        } else if (getAction().equals(ACTION_MIB_BROWSER)) {
            tag = "miranda:mib_browser";
        } else if (getAction().equals(ACTION_WEBBROWSER)) {
            tag = "miranda:web_browser";
        } else if (getAction().equals(ACTION_ALARMBROWSER)) {
            tag = "miranda:alarm_browser";
        } else if (getAction().equals(ACTION_APPLET) ) {
            // delegate to the content model if there is one
            if (getContentModel() != null) {
                return getContentModel().getElement(doc, index);
            }
            tag = "applet";
        }
        // An empty zone, or an action with no tag, adds no element.
        if (tag == null || tag.length() == 0) {
            return null;
        }
        Element node = doc.createElement(tag);

        Attr attrIndex = doc.createAttribute("region");
        attrIndex.setValue(index);
        node.setAttributeNode(attrIndex);

        Attr attrHref = doc.createAttribute("xlink:href");

        try {
            // URLEncoder uses form encoding, so an action ID of "My Page/1" becomes "My+Page%2F1".
            // A null action ID gives an empty href.
            attrHref.setValue(( (actionID != null) ? URLEncoder.encode(actionID, "UTF-8") : ""));
        } catch (Exception xcpt) {
            // If encoding fails the error is logged and the attribute is still attached.
            log.error("getElement - Could not encode " + actionID, xcpt);
        }
        node.setAttributeNode(attrHref);
        return node;
    }

    public String getAction() {
        return action;
    }

    public String getActionID() {
        return actionID;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
    }

    /**
     * Retrieves the content model of the zone, that may contain
     * a widget, service panel, applet, etc.
     *
     * @return GenericModel the contentModel bean property
     */
    public GenericModel getContentModel() {
        return contentModel;
    }

    /**
     * Sets the content model of the zone.
     *
     * @param newContentModel The new contentModel value
     */
    public void setContentModel(GenericModel newContentModel) {

        // The old value is kept so listeners receive both. ZoneUI answers this event by cleaning
        // and re-initializing the zone.
        GenericModel oldModel = this.contentModel;
        this.contentModel = newContentModel;
        // let listeners know the model has changed
        firePropertyChange(CONTENT_CHANGED, oldModel, newContentModel);

    }

    /**
     * Sets the new content model (without clearing old model).
     *
     * @param newContentModel
     */
    public void refreshContentModel(GenericModel newContentModel) {
    	// Same as setContentModel, but fired under CONTENT_REFRESHED, so listeners can tell a
    	// refresh from a replacement.
    	GenericModel oldModel = this.contentModel;
    	this.contentModel = newContentModel;
    	firePropertyChange(CONTENT_REFRESHED, oldModel, newContentModel);
    }


    /**
	 * @return the region
	 */
	public Region getRegion() {
		return region;
	}

	/**
	 * @param region the region to set
	 */
	public void setRegion(Region region) {
		this.region = region;
	}

}
