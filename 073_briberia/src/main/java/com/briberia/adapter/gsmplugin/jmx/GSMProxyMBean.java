package com.briberia.adapter.gsmplugin.jmx;

import java.net.URI;

import com.briberia.commons.lang.ServiceException;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.commons.management.Pokable;

/**
 * What the alarm server's JMX plug-in lets other services do on the alarm server: read the
 * current state of an alarm, and switch an alarm group on or off.
 */
public interface GSMProxyMBean extends Pokable {

    String MBEAN_NAME = "com.briberia.adapter.gsmplugin.jmx:name=GSMProxy";

    /** The current state of the alarm of this URI. */
    Alarm getAlarm(URI uri);

    boolean enableAlarmGroup(String name) throws ServiceException;

    boolean disableAlarmGroup(String name) throws ServiceException;
}
