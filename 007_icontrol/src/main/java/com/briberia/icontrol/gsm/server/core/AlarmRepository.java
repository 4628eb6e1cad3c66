package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmProducer;

/** Root repository of alarms within the <code>GSMServer</code>.
 *
 */
public interface AlarmRepository extends AlarmProducer, AlarmConsumer {
   
   /** Preregisters a collection of alarms for the given provider.
    * @param id the identifier of the provider.
    */
   void addAlarmDescriptors(AlarmDescriptor[] desc, AlarmProviderPlugin prov, long id);
   
   /** Reverses the effect of {@link #addAlarmDescriptors(AlarmDescriptor[], AlarmProviderPlugin, long)}.
    */
   void removeAlarmDescriptors(AlarmDescriptor[] desc, AlarmProviderPlugin prov, long id);

   /** Processes a collection of alarms.
    */
   void dispatchAlarms(Alarm[] alarms);
   
   /** Processes a collection of alarms as delivered by the given provider.
    * @throws GSMServer.PluginNotOwnerException if the provider does not own the alarms.
    */
   void dispatchAlarms(Alarm[] alarms, AlarmProviderPlugin prov) throws GSMServer.PluginNotOwnerException;
}
