/*
 * Shared names for privilege management, inherited by any class that implements this interface, as
 * PrivilegeManagerUtils does, so they can be used without qualification. Most action entries come
 * in pairs: the *_ACTION string is the key stored in action sets and Permission objects, and the
 * matching *_URN string is the readable label passed with it to ActionSet.addAction. The two
 * version strings are kept apart because resources and action sets each get their own version,
 * although both hold "1.0".
 */
package com.briberia.icontrol.security;

/**
 * Definitions for default actions specifed for each asset.
 */
public interface SecurityConstants {
  /**
   * Version given to each Resource that PrivilegeManagerUtils creates, both the type template and
   * the per-asset resource.
   */
  public static final String DOMAIN_ACTION_SET_VERSION = "1.0";
  /**
   * Version given to the ActionSet that PrivilegeManagerUtils commits in the default domain;
   * changing it does not change the resource version above.
   */
  public static final String DEFAULT_ACTION_SET_VERSION = "1.0";
  public static final String DOMAIN_PROPERTY = "DirectoryManager.domain";
  public static final String UNKNOWN_DOMAIN = "NoDomain";

  public static final String WEBPAGE_RESOURCE_TYPE = "webpage";
  public static final String WIDGETPAGE_RESOURCE_TYPE = "widgetpage";
  public static final String WEBSITE_RESOURCE_TYPE = "website";
  public static final String DOMAIN_RESOURCE_TYPE = "domain";

  public static final String EDIT_GROUPS_ACTION = "editGroups";
  public static final String EDIT_GROUPS_URN = "Add/Delete/Rename groups";
  public static final String START_NAVIGATOR_ACTION = "startNavigator";
  public static final String START_NAVIGATOR_URN = "Start iControl Navigator";
  /**
   * PrivilegeManagerUtils adds this action to each asset type's action set and copies each role's
   * permission on it from the type's " template" resource onto the asset's own resource.
   */
  public static final String OPEN_CONTROL_PANEL_ACTION = "openControlPanel";
  public static final String OPEN_CONTROL_PANEL_URN = "Open control panel";
  public static final String ACKNOWLEDGE_ALARMS_ACTION = "acknowledgeAlarms";
  public static final String ACKNOWLEDGE_ALARMS_URN = "Acknowledge alarms";
  public static final String RESET_LATCH_ALARMS_ACTION = "resetLatchAlarms";
  public static final String RESET_LATCH_ALARMS_URN = "Reset latch on alarms";
  public static final String RESET_LATCH_ALL_ALARMS_ACTION = "resetLatchAllAlarms";
  public static final String RESET_LATCH_ALL_ALARMS_URN = "Reset latch on all alarms";
  public static final String SET_MODE_ALARMS_ACTION = "setOperationalModeAlarms";
  public static final String SET_MODE_ALARMS_URN = "Set operational mode on alarms";
  public static final String SCHEDULE_ALARMS_ACTION = "scheduleAlarms";
  public static final String SCHEDULE_ALARMS_URN = "Schedule alarms";
  public static final String SNOOZE_ALARMS_ACTION = "snoozeAlarms";
  public static final String SNOOZE_ALARMS_URN = "Snooze alarms";
  public static final String START_CREATOR_ACTION = "startCreator";
  public static final String START_CREATOR_URN = "Start iControl web creator";
  public static final String CHANGE_WEBSITE_ACCESS_ACTION = "changeWebsiteAccess";
  public static final String CHANGE_WEBSITE_ACCESS_URN = "Change website access";
  public static final String START_ICONTROLWEB_ACTION = "startIControlWeb";
  public static final String START_ICONTROLWEB_URN = "Start iControl web";
  public static final String MANAGE_PRIVILEGES_ACTION = "managePrivileges";
  public static final String MANAGE_PRIVILEGES_URN = "Manage Privileges";
  public static final String START_ROUTER_ACTION = "startRouter";
  public static final String START_ROUTER_URN = "Start router manager";

  /**
   * Website, webpage and widget actions follow the same *_ACTION and *_URN pairing.
   */
  public static final String OPEN_WEBSITE_ACTION = "openWebsite";
  public static final String OPEN_WEBSITE_URN = "Open website";
  public static final String PUBLISH_WEBSITE_ACTION = "publishWebsite";
  public static final String PUBLISH_WEBSITE_URN = "Publish website";
  public static final String DELETE_WEBSITE_ACTION = "deleteWebsite";
  public static final String DELETE_WEBSITE_URN = "Delete website";

  public static final String OPEN_WEBPAGE_ACTION = "openWebpage";
  public static final String OPEN_WEBPAGE_URN = "Open webpage";
  public static final String DELETE_WEBPAGE_ACTION = "deleteWebpage";
  public static final String DELETE_WEBPAGE_URN = "Delete webpage";

  public static final String OPEN_WIDGET_ACTION = "openWidgetpage";
  public static final String OPEN_WIDGET_URN = "Edit widget";
  public static final String DELETE_WIDGET_ACTION = "deleteWidgetpage";
  public static final String DELETE_WIDGET_URN = "Delete widget";
}
