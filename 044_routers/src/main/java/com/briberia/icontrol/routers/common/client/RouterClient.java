/*
 * Defines the contract for a per-router client that republishes router state as java.beans
 * property events, along with the property-name constants those events use. A listener registers
 * on the PropertyChangeSupport from getPropertyHandler under a name built by prefixing the router
 * name to a constant: for a router named "R1", crosspoint events arrive as "R1" +
 * CROSSPOINT_EVENT. The calls init, stop, incrementCounter and decrementCounter form the client's
 * lifecycle, and getRouter exposes the LogicalRouter that the events come from.
 */
package com.briberia.icontrol.routers.common.client;

import com.briberia.icontrol.routers.common.LogicalRouter;

import java.beans.PropertyChangeSupport;

public interface RouterClient
{
    public static final String APP_FOLDER = ".iControlRouter";

    //java.beans property name Strings, prefixed with the router name when fired
    public static final String LEVEL_STATE_EVENT = "ROUTER_CLIENT_LEVEL_STATE_EVENT";
    public static final String CROSSPOINT_EVENT = "ROUTER_CLIENT_CROSSPOINT_EVENT";
    public static final String TEXTMESSAGE_EVENT = "ROUTER_CLIENT_TEXTMESSAGE_EVENT";
    public static final String LOCK_EVENT = "ROUTER_CLIENT_LOCK_EVENT";
    public static final String LEVEL_LABEL_EVENT = "ROUTER_CLIENT_LEVEL_LABEL_EVENT";
    public static final String SOURCE_LABEL_EVENT = "ROUTER_CLIENT_SOURCE_LABEL_EVENT";
    public static final String SOURCE_ALIAS_EVENT = "ROUTER_CLIENT_SOURCE_ALIAS_EVENT";
    public static final String DEST_LABEL_EVENT = "ROUTER_CLIENT_DEST_LABEL_EVENT";
    public static final String DEST_ALIAS_EVENT = "ROUTER_CLIENT_DEST_ALIAS_EVENT";
    public static final String DEST_GROUP_EVENT = "ROUTER_CLIENT_DEST_GROUP_EVENT";
    public static final String SRC_GROUP_EVENT = "ROUTER_CLIENT_SRC_GROUP_EVENT";
    public static final String EXCLUSION_EVENT = "ROUTER_CLIENT_EXCLUSION_EVENT";
    public static final String GROUP_CAT_EVENT = "ROUTER_CLIENT_GROUP_CAT_EVENT";
    public static final String SRC_GROUP_CAT_EVENT = "ROUTER_CLIENT_SRC_GROUP_CAT_EVENT";
    public static final String MONITOR_EVENT = "ROUTER_CLIENT_MONITOR_EVENT";
    public static final String SALVO_CAT_EVENT = "ROUTER_CLIENT_SALVO_CAT_EVENT";
    public static final String SALVO_EVENT = "ROUTER_CLIENT_SALVO_EVENT";
    public static final String DEST_MAP_EVENT = "ROUTER_CLIENT_DEST_MAP_EVENT";
    public static final String SOURCE_MAP_EVENT = "ROUTER_CLIENT_SOURCE_MAP_EVENT";
    /**
     * RouterClientAbstract fires this with the LogicalRouter as the new value once the router
     * reports init. It also fires it with old value "" and new value null when stop runs, so a
     * listener can tell ready from cleared by checking the new value for null.
     */
    public static final String INIT_EVENT = "ROUTER_CLIENT_INIT_EVENT";
    /**
     * RouterClientAbstract fires this with null for both values, so a listener must rely on the
     * event name alone.
     */
    public static final String BATCH_COMPLETE = "ROUTER_CLIENT_BATCH_COMPLETE";
    public static final String TEXT_MESSAGE = "ROUTER_CLIENT_TEXT_MESSAGE";
    public static final String ERROR_MESSAGE = "ROUTER_CLIENT_ERROR_MESSAGE";
    /**
     * Carries Boolean.TRUE while discovery is running or after the service is lost, and
     * Boolean.FALSE once init has been handled.
     */
    public static final String SEARCH_IN_PROGRESS = "ROUTER_CLIENT_SEARCH_IN_PROGRESS";
    public static final String SERVICE_NOT_FOUND = "ROUTER_CLIENT_SERVICE_NOT_FOUND";

    public static final String SET_DESTINATION = "ROUTER_CLIENT_SET_DESTINATION";
    public static final String SET_SOURCE = "ROUTER_CLIENT_SET_SOURCE";
    public static final String SET_LOCATION = "ROUTER_CLIENT_SET_LOCATION_";
    public static final String SET_SIZE = "ROUTER_CLIENT_SET_SIZE";
    public static final String ROUTER_NAME = "ROUTER_CLIENT_ROUTER_NAME";
    public static final String INIT_PROPERTIES_EVENT = "ROUTER_CLIENT_INIT_PROPERTIES_EVENT";
    public static final String UNREGISTER_WINDOW = "ROUTER_CLIENT_UNREGISTER_WINDOW";

    public static final String MONITOR_REQUEST_ATTACH_EVENT = "ROUTER_CLIENT_MONITOR_REQUEST_ATTACH_EVENT";
    public static final String MONITOR_REPLY_ATTACH_EVENT = "ROUTER_CLIENT_MONITOR_REPLY_ATTACH_EVENT";
    public static final String MONITOR_SOURCE_EVENT = "ROUTER_CLIENT_MONITOR_SOURCE_EVENT";
    public static final String CLIENT_WINDOW_ADDED = "ROUTER_CLIENT_WINDOW_ADDED";
	public static final String CLIENT_WINDOW_REMOVED = "ROUTER_CLIENT_WINDOW_REMOVED";
    public static final String ROUTER_VIEW_EVENT = "ROUTER_CLIENT_ROUTER_VIEW";
    public static final String UNICAST_ADDRESS = "com.briberia.icontrol.routers.common.client.RouterClient.UNICAST_ADDRESS";
    public static final String KX_UNICAST_ADDRESS = "com.briberia.icontrol.routers.common.client.RouterClient.KX_UNICAST_ADDRESS";
    
    public static final String MONITOR_STARTUP_ID = "MONITOR_STARTUP_ID";
    public static final String OPEN_MONITOR_EVENT = "OPEN_MONITOR_EVENT";
    
    public static final String LOGICAL_ROUTER = "LOGICAL_ROUTER";

    public static final String PROPERTIES_SUPPORT = "PROPERTIES_SUPPORT";
    public static final String WINDOW_RESIZE = "RESIZEWINDOW";

    /**
     * Numeric codes for the URI format. 0 means no format has been chosen.
     */
    public static final int ROUTER_URI_FORMAT_UNDEFINED = 0;
	public static final int ROUTER_URI_FORMAT_ICONTROL = 1;
	public static final int ROUTER_URI_FORMAT_KX = 2;


    /**
     * Listeners must register here using the router-name-prefixed property names, not the bare
     * constants.
     */
    public PropertyChangeSupport getPropertyHandler();

    public String getRouterName();

	/**
	 * Clear the router
	 */
	public void stop();

	/**
	 * Returns the router
	 */
	public LogicalRouter getRouter();

    /**
	 * Start listening for the router
	 */
	public void init();
	
	/**
	 * In RouterClientAbstract each increment must be matched by a decrement, and the decrement
	 * that brings the count to zero calls stop.
	 */
	public void incrementCounter();
	
	public void decrementCounter();

}
