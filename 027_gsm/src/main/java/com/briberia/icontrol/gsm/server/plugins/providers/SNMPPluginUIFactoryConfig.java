/*
 * Serializable SNMP agent settings. The community "public", port "161" and version "v1" are all
 * kept as strings.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.io.Serializable;

public class SNMPPluginUIFactoryConfig implements Serializable {
	
	private static final long serialVersionUID = 5779187193419064192L;
	
	public String ipAddress = "";
	public String snmpCommunity = "public";
	public String snmpAgentPort = "161";
	public String snmpVersion = "v1";
}
