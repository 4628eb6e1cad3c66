package com.briberia.adapters.gsm.client.spi;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;

/**
 * A consumer that is also told of its alarms' latched states.
 */
public interface HighPriorityAlarmConsumer extends AlarmConsumer {

    void dispatchAlarms(Alarm[] alarms);

    void dispatchLatches(Alarm[] alarms);
}
