/*
 * Holds two JavaScript source snippets as string constants; the class has no state or methods, so
 * the snippets are only read, never changed.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

/**
 * The <code>Template</code> class is the central place to hold all
 * constants for the various templates used in the module.
 */
public final class Template {

	/**
	 * Copies pollInterval, retries, timeout and uniqueID from this.parameters only when each value
	 * is truthy in JavaScript, so a zero or empty parameter leaves the earlier value in place.
	 */
	public static final String THIS_PARAMETER_TAG = 
			"if (this.parameters) {\n" + "" +
			"\tif (this.parameters['pollInterval']) {\n" + "" +
			"\t\tpollInterval = this.parameters['pollInterval'];\n" + "" +
			"\t}\n" + "" +
			"\tif (this.parameters['retries']) {\n" + "" +
			"\t\tretries = this.parameters['retries'];\n" + "" +
			"\t}\n" + "" +
			"\tif (this.parameters['timeout']) {\n" + "" +
			"\t\ttimeout = this.parameters['timeout'];\n" + "" +
			"\t}\n" + "" +
			"\tif (this.parameters['uniqueID']) {\n" + "" +
			"\t\tuniqueID = this.parameters['uniqueID'];\n" + "" +
			"\t}\n";

	/**
	 * Creates an SNMP driver and sets its fields from script variables such as readCommunity,
	 * port, trapPort, interval and refresh, so those names must already be defined in the script
	 * this text joins.
	 */
	public static final String SNMP_TAG =
			"\n" + "" +
			"// Creation of a new SNMP driver\n" + "" +
			"var SNMP = navigator.createSNMPDriver(devicePath, host, deviceclass, uniqueID, gsm, alarm);\n" + "" +
			"\n" + "" +
			"SNMP.readCommunity = readCommunity;\n" + "" +
			"SNMP.snmpRetries = retries;\n" + "" +
			"SNMP.snmpTimeout = timeout;\n" + "" +
			"SNMP.snmpPort = port;\n" + "" +
			"SNMP.snmpTrapPort = trapPort;\n" + "" +
			"SNMP.snmpInterval = interval;\n" + "" +
			"SNMP.snmpRefresh = refresh;";

	
} // End of public final class Template.
