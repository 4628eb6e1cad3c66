package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;

/** Alarm provider with additional capabilities
 * (extends regular {@link AlarmProviderPlugin}).
 *
 */
public interface ExtendedAlarmProviderPlugin extends AlarmProviderPlugin {

   /** Retrieves a collection of children belonging to the given folder.
    */
   Object[] getChildren(AlarmFolder folder, String[] localIds);
   
   /** Resolves an alarm descriptor to the local form used by the plugin.
    */
   AlarmDescriptor resolveAlarm(AlarmDescriptor ad);
   
   /** Checks the alarm state.
    */
   byte getAlarmState(AlarmDescriptor ad);
   
   /** Provides the alarm text.
    */
   String getAlarmText(AlarmDescriptor ad);
   
   /** Checks if the descriptor corresponds to an alarm owned by this plugin.
    */
   boolean ownsAlarm(AlarmDescriptor ad);
}
