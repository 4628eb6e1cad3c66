/*
 * JMX management interface listing the alarm factory's cached alarm URIs, registered under a name
 * derived from its package.
 */
package com.briberia.adapter.gsmplugin.daq;

import java.util.List;

import org.apache.commons.lang.ClassUtils;

public interface GSMAlarmFactoryKXMBean {
	
	public static String MBEAN_NAME = ClassUtils.getPackageName(GSMAlarmFactoryKXMBean.class) + ":name=GSMAlarmFactory";
	
	public List<String> getRegisteredAlarms();

	public List<String> getUnsynchronizedRegisteredAlarms();

}
