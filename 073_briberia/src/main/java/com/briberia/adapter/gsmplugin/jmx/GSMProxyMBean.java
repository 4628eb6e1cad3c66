package com.briberia.adapter.gsmplugin.jmx;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.Pokable;

/**
 * What the alarm server's JMX plug-in lets other services do on the alarm server: switch an alarm
 * group on or off.
 */
public interface GSMProxyMBean extends Pokable {

    String MBEAN_NAME = "com.briberia.adapter.gsmplugin.jmx:name=GSMProxy";

    boolean enableAlarmGroup(String name) throws ServiceException;

    boolean disableAlarmGroup(String name) throws ServiceException;
}
