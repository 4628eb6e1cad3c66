package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.util.Map;

/** Filters alarms listed by the server.
 *
 */
public interface AlarmFilter {

   /** Filter property key for the state of an alarm.
    */
   String ALARM_STATE = "ALARM_STATE";

   /** Indicates whether the given alarm should be included in the result set or not.
    */
   boolean accept(AlarmDescriptor descriptor, Map properties);
}
