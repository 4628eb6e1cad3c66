package com.briberia.monako.generic.alarms;

/**
 * An alarm dispatcher that an agent holds: the calls of AlarmDispatcherMBean, made locally.
 */
public interface AlarmDispatcher extends AlarmDispatcherMBean {
}
