/*
 * Serializable holder of an IP address plus an RMON alarm index and name, all strings defaulting
 * to empty.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;

public class SNMPRmonPluginUIFactoryConfig implements Serializable {

	private static final long serialVersionUID = -4027742447390962528L;

	public String ipAddress = "";
	public String alarmIndex = "";
	public String alarmName = "";
}
