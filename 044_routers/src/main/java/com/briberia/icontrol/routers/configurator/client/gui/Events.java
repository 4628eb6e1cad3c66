package com.briberia.icontrol.routers.configurator.client.gui;

/**
 * Event names for property-change notifications, sent with values like DATA_CHANGED carrying the
 * RouterManagerData as the new value. Every value starts with "MAIN_FRAME_" so it cannot match
 * other property names on the same support, such as "DATA_MANAGER_CURRENT_MANAGER". Listeners
 * subscribe by exact string, so each value must stay unique, and renaming one breaks its
 * listeners.
 */
public interface Events
{
    /**
     * Used to indicate that the user has selected a new router for editing.
     */
    public static final String ROUTER_SELECTED = "MAIN_FRAME_ROUTER_SELECTED";

    /**
     * Used to indicate that the selected object should change.
     */
    public static final String LEVEL_SELECTED = "MAIN_FRAME_LEVEL_SELECTED";

    /**
     * Names for the physical and logical router lists.
     */
    public static final String PHYSICAL_ROUTERS_LIST = "MAIN_FRAME_PHYSICAL_ROUTERS_LIST";
    public static final String LOGICAL_ROUTERS_LIST = "MAIN_FRAME_LOGICAL_ROUTERS_LIST";

    /**
     * Sent when the frame types are modified and in need of saving
     */
    public static final String FRAME_TYPE_LIST = "MAIN_FRAME_FRAME_TYPE_LIST";

    /**
     * Announces that a new physical router was added to the data manager
     */
    public static final String NEW_PHYSICAL_ROUTER = "MAIN_FRAME_NEW_PHYSICAL_ROUTER";

    /**
     * Announces that a physical router was imported into the data manager from some outside source
     */
    public static final String PHYSICAL_ROUTER_IMPORTED = "MAIN_FRAME_PHYSICAL_ROUTER_IMPORTED";

    /**
     * Routers have changed so you need to repaint router panes
     */
    public static final String ROUTER_CHANGED = "MAIN_FRAME_ROUTER_CHANGED";

    /**
     * One physical router has changed so you need to repaint that router (in an option pane)
     */
    public static final String PHYSICAL_ROUTER_REPAINT = "MAIN_FRAME_PHYSICAL_ROUTER_REPAINT";

    /**
     * Remove a physical router from an option pane
     */
    public static final String PHYSICAL_ROUTER_REMOVED = "MAIN_FRAME_PHYSICAL_ROUTER_REMOVED";

    /**
     * Remove a physical level from an option pane
     */
    public static final String PHYSICAL_LEVEL_REMOVED = "MAIN_FRAME_PHYSICAL_LEVEL_REMOVED";

    /**
     * Data has been edited somehow, repaint the routers
     */
    public static final String DATA_CHANGED = "MAIN_FRAME_DATA_CHANGED";

    /**
     * Logical labels have been selected
     */
    public static final String LABELS_SELECTED = "MAIN_FRAME_LABELS_SELECTED";

    /**
     * Exclusion lists have been selected
     */
    public static final String EXCLUSION_SELECTED = "MAIN_FRAME_EXCLUSION_SELECTED";

    /**
     * Salvos have been selected
     */
    public static final String SALVO_SELECTED = "MAIN_FRAME_SALVO_SELECTED";

    /**
     * Monitoring has been selected
     */
    public static final String MONITOR_SELECTED = "MAIN_FRAME_MONITOR_SELECTED";

    /**
     * Groups have been selected
     */
    public static final String GROUP_SELECTED = "MAIN_FRAME_GROUP_SELECTED";

    /**
     * Source mapping has been selected
     */
    public static final String SOURCE_MAPPING_SELECTED = "MAIN_FRAME_SOURCE_MAPPING_SELECTED";

    /**
     * Destination mapping has been selected
     */
    public static final String DESTINATION_MAPPING_SELECTED = "MAIN_FRAME_DESTINATION_MAPPING_SELECTED";

    /**
     * Name for the logical router general event.
     */
    public static final String LOGICAL_ROUTER_GENERAL = "MAIN_FRAME_LOGICAL_ROUTER_GENERAL";

    /**
     * A logical router was removed from the model/view
     */
    public static final String LOGICAL_ROUTER_REMOVED = "MAIN_FRAME_LOGICAL_ROUTER_REMOVED";

    /**
     * A logical router was added to the model/view
     */
    public static final String LOGICAL_ROUTER_ADDED = "MAIN_FRAME_LOGICAL_ROUTER_ADDED";

    /**
     * A logical router has changed names so the view needs to repaint that logical router
     */
    public static final String LOGICAL_ROUTER_REPAINT = "MAIN_FRAME_LOGICAL_ROUTER_REPAINT";

    /**
     * Static data has changed (it is derived from the other data)
     */
    public static final String STATIC_DATA_MODEL_CHANGED = "MAIN_FRAME_STATIC_DATA_MODEL_CHANGED";
}
