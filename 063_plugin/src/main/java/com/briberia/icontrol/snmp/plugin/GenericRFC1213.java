/*
 * Supplies an SNMP device plugin whose logic is an embedded JavaScript driver for RFC1213-MIB
 * devices. The script text is compiled once, when the class is initialized, into a Rhino Function
 * that the base plugin obtains through getFunction. When run, the script applies optional
 * parameters, creates text alarms for system name, description, contact and location plus an
 * uptime status alarm, and sets up a poller on sysUpTime. Each poll result updates the plugin
 * alarm status and the uptime alarm.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

public class GenericRFC1213 extends BasePlugin {

	/**
	 * Passed to compileScript together with SCRIPT.
	 */
	public static final String PLUGIN_NAME = "GenericRFC1213";
	/**
	 * The script relies on host, poller, snmp, gsm, alarm and log already being in scope.
	 * sysuptime_OID is assigned at the end but read only inside onResult, which runs after the
	 * script has finished. Uptime check example: a previous value of 5000 followed by 1200 sets
	 * the uptime alarm to ERROR, while 5000 followed by 6000 sets NORMAL. A failed poll logs the
	 * error, sets the plugin alarm to ERROR and the uptime alarm to UNKNOWN.
	 */
	public static final String SCRIPT = "/*\n * This driver creates alarms for a device that adheres to the RFC1213 rfc.\n * Alarms created:\n * \n */\nvar mib = 'RFC1213-MIB';\n\nvar path = \"SNMP/RFC1213/\" + host;\nvar pollInterval = 10;\nvar deviceURI = \"snmp://RFC1213Device:\" + host;\nvar uriPrefix = \"snmp://RMON:\" + host;\nvar readCommunity = \"public\";\n\n\n// Parse the generic parameters from the input configuration\nif(this.parameters) {\n    if (this.parameters['readCommunity']) {\n        readCommunity = this.parameters['readCommunity'];\n    }\n    if (this.parameters['alarmPath']) {\n        path = this.parameters['alarmPath'];\n    }\n    if (this.parameters['pollInterval']) {\n        pollInterval = this.parameters['pollInterval'];\n    } \n    if (this.parameters['retries']) {\n        retries = this.parameters['retries'];\n        poller.retries = retries;\n    }\n    if (this.parameters['timeout']) {\n        timeout = this.parameters['timeout'];\n        poller.timeout = timeout;\n    }\n    if (this.parameters['uriPrefix']) {\n        uriPrefix = this.parameters['uriPrefix'];\n    }\n}\n\n//Function to create GSM Text Alarm\nfunction createAlarm (uri, description, path, type) {\n   var thisAlarm = gsm.addAlarm( uri,\n         description,\n         path,\n         \"RFC1213Device\",\n         deviceURI,\n         type);\n   return thisAlarm;\n}\n\nfunction textAlarmURI(name) {\n   return uriPrefix + \"/\" + name;\n}\n\n// Create static GSM alarms.\nvar sysNameText = createAlarm(textAlarmURI(\"sysName\"), \"Name\", path, \"text\");\nvar sysDescrText = createAlarm(textAlarmURI(\"sysDescr\"), \"Description\", path, \"text\");\nvar sysContactText = createAlarm(textAlarmURI(\"sysContact\"), \"Contact\", path, \"text\");\nvar sysLocationText = createAlarm(textAlarmURI(\"sysLocation\"), \"Location\", path, \"text\");\nvar uptimeStatus = createAlarm(textAlarmURI(\"sysUptimeStatus\"), \"Uptime Status\", path, \"status\");\n\n\n// Init Agent\nsnmp.readCommunity = readCommunity;\n\n\n\nalarm.status = alarm.ERROR;\n\n// Done with the init.\n\n\nfunction initializeStaticAlarms() {\n    sysNameText.text = snmp.get(mib, \"sysName\");\n    sysDescrText.text = snmp.get(mib, \"sysDescr\");\n    sysContactText.text = snmp.get(mib, \"sysContact\");\n    sysLocationText.text = snmp.get(mib, \"sysLocation\");\n}\n\nvar deviceConnectionEstablished = false;\nvar sysUptime = undefined;\n\npoller.onResult = function onResult(event) {\n   var pi = this.plugin;\n   if (event.success) {\n      pi.alarm.status = alarm.NORMAL;\n\n      if (deviceConnectionEstablished == false) {\n      \tinitializeStaticAlarms();\n      }\n      \n      if (sysuptime_OID in event.variables) {\n         var val = event.variables[sysuptime_OID];\n         if (! sysUptime) {\n            uptimeStatus.status = alarm.NORMAL;\n         } else {\n         \tif (val < sysUptime) {\n         \t   uptimeStatus.status = alarm.ERROR;\n         \t} else {\n         \t   uptimeStatus.status = alarm.NORMAL;\n         \t}\n         }\n         sysUptime = val;\n      }\n   } else {\n      log.error(host + \": \" + \"Error: \" + event.error);\n      pi.alarm.status = alarm.ERROR;\n      deviceConnectionEstablished = false;\n      uptimeStatus.status = alarm.UNKNOWN;\n   }\n      \n}\n\n// Init polling\nvar sysuptime_OID = snmp.getOID(mib, \"sysUpTime\");\npoller.pollInterval = pollInterval;\npoller.addObjectID(sysuptime_OID);\npoller.plugin = this;\n";
	/**
	 * Compiled once in the static initializer and shared by every instance, so edits to SCRIPT
	 * apply only after the class is loaded again.
	 */
	static Function function = compileScript(SCRIPT,PLUGIN_NAME);

  /**
   * @return the javascript function to initialize this plugin
   */
  protected Function getFunction() {
    // Hands back the shared precompiled function instead of compiling the script on each call.
    return function;
  }
}
