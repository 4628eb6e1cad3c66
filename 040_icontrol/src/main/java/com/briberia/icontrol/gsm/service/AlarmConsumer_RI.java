package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.common.AlarmConsumer;

import java.rmi.Remote;

/**
 * The remote form of an alarm consumer: the client's RemoteAlarmConsumer that the alarm server
 * dispatches alarms to over RMI.
 */
public interface AlarmConsumer_RI extends AlarmConsumer, Remote {
}
