package com.briberia.monako.generic.alarms;

import com.briberia.icontrol.gsm.common.Alarm;

/**
 * Takes the alarms of the agents and hands them to the alarm server. An alarm is found by its
 * URI; its state is a status level value (10 normal ... 30 critical) or a text. The alarm provider
 * plug-in of the alarm server registers under MBEAN_NAME.
 */
public interface AlarmDispatcherMBean {

    String MBEAN_NAME = "com.briberia.adapter.gsmplugin.jmx:name=JMXAlarmProviderPlugin";

    void dispatch(String theURI, int theAlarmState);

    void dispatch(String theURI, String theAlarmText);

    void dispatch(String theURI, int theAlarmState, String theAlarmText);

    /**
     * The full form: the alarm's name, state and text, its path in the alarm tree, the class and
     * URI of its device, and its type (1 a level, 4 a text).
     */
    void dispatch(String theURI, String name, int theAlarmState, String theAlarmText, String[] path, String deviceClass,
            String deviceURI, int type);

    void dispatchAlarms(Alarm[] alarms);

    /** Drops every alarm whose URI starts with the base URI. */
    void unregister(String baseURI);

    /** Tells the server the dispatcher is alive. */
    void poke();
}
