package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

/** Interface for plugins consuming alarm notifications.
 */
public interface AlarmConsumerPlugin extends AlarmConsumer, Plugin {
   
   /** Called when new alarms are added.
    */
   void alarmsAdded(AlarmDescriptor[] alarms);
   
   /** Called when alarms disappear.
    */
   void alarmsRemoved(AlarmDescriptor[] alarms);
}
