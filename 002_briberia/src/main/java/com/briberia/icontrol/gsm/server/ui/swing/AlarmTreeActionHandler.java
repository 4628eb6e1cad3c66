package com.briberia.icontrol.gsm.server.ui.swing;

import java.awt.Component;

/**
 * Callbacks from the alarm tree. The alarms argument carries an array of selected descriptors, and
 * parent anchors any dialog shown.
 */
public interface AlarmTreeActionHandler
{
  
  /**
   * Default action on the specified alarm descriptors.
   * 
   * @param parent Parent component
   * @param alarms An array containing selected descriptors.
   */
  void handleDefaultAction(Component parent, Object alarms);
  
  /**
   * Forwards a control initiated by the Alarm tree to an
   * external handler.
   * 
   * @param parent Parent component
   * @param control Control ID
   * @param alarms An array containing the selected descriptors.
   */
  void handleControlTransfer(Component parent, Object control, Object alarms);
  
}
