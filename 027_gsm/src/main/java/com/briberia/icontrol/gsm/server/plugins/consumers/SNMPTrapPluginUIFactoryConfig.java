/*
 * Serializable SNMP trap settings. The defaults are trap number 1, an empty host and version
 * "v2c", and the state vectors start empty rather than null.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.io.Serializable;
import java.util.Vector;

public class SNMPTrapPluginUIFactoryConfig implements Serializable {

	public Vector previousState = new Vector();
	public AlarmDescriptor[] alarms;
	public Vector nextState = new Vector();
	public Integer trapNumber = new Integer(1);
	public String host = "";
	public String version = "v2c";
	/**
	 * 162 is the standard SNMP trap port.
	 */
	public int port = 162;
}
