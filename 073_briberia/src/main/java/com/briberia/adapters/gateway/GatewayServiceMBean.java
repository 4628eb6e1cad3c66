/*
 * JMX view exposing the gateway port, its started flag and its open connection count.
 */
package com.briberia.adapters.gateway;

import org.apache.commons.lang.ClassUtils;

public interface GatewayServiceMBean {

	public static final String MBEAN_NAME = ClassUtils.getPackageName(GatewayServiceMBean.class) + ":name=GatewayService";

	public int getPort();

	public boolean isStarted();

	public int getActiveCount();
}
