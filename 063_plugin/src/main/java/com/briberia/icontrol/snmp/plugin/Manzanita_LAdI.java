/*
 * Packages an SNMP device driver written as embedded JavaScript, which the class compiles once
 * into a Rhino Function and returns from getFunction. When run, the script reads optional
 * parameters, creates an SNMP driver for the host with GET requests disabled, and registers eight
 * static alarms, including a trap counter under the Health subpath. A trap handler, installed
 * before the driver starts, ignores traps from any other agent address and maps critical event
 * codes 400 to 405 onto those alarms and an HTML event-log line. After start, every alarm is set
 * to UNKNOWN, the counter text to "0" and the log text to empty.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Declares no constructor, so instances are built through the implicit call to BasePlugin's
 * no-argument constructor; all behavior lives in the static compiled script and its accessor.
 */
public class Manzanita_LAdI extends BasePlugin{

	/**
	 * Passed together with SCRIPT to compileScript; the script's own type variable carries the
	 * same text when it creates its driver.
	 */
	public static final String PLUGIN_NAME = "Manzanita_LAdI";

	/**
	 * Parameters override defaults only when truthy, so 0 or an empty string keeps the default.
	 * StartGeneric builds the driver inside a Rhino Synchronizer; if construction throws, it loads
	 * the generic plugin and retries once, letting a second failure propagate. Every trap from the
	 * watched host bumps TrapCount, from "0" to 1 on the first. Only the stripped critical-event
	 * OID changes alarms: event 401 with parameter 13 sets overTemp and events_status to ERROR and
	 * writes the local date and time, " - Over temp., system shutdown:13" in html, with the
	 * parameter HTML-escaped; 402 and 403 both raise outBufferLow.
	 */
	public static final String SCRIPT = 
		"/*\n"+
		" * The Manzanita Local Ad Inserter can only send traps when specific events are sent. The\n"+
		" *  device does not support polling, so this driver only receive the traps and put an event description\n"+
		" *  in a text box.\n"+
		" *\n"+
		" * It's impossible to get the initial status or to reset the status to normal.\n"+
		" *\n"+
		" * From the manual:\n"+
		"\n"+
		" * LAdI can also send an SNMP trap when events occur. The IP address of the SNMP alert host, or\n"+ 
		" * Network Management Station, must be configured on the LAdI Configuration Screen for LAdI to send\n"+
		" * SNMP traps. Note that LAdI?s SNMP support is limited to sending traps. LAdI does not have full\n"+
		" * SNMP support.\n"+
		" * The SNMP trap MIB is defined in two MIB files, MANZ-MIB.txt and MANZ-LADI-MIB.txt, that are\n"+
		" * included in the mib folder (subdirectory) on the LAdI Recovery CD. Each trap includes the generating\n"+
		" * unit?s serial number, the event code and the two parameters.\n"+
		" * Manzanita?s enterprise MIB is 1.3.6.1.4.1.20511 (enterprises.20511). \n"+
		" \n"+
		" * An example minor trap is shown below:\n"+
		" * SNMPv2-MIB::sysUpTime.0 = Timeticks: (16385957) 1 day, 21:30:59.57\n"+
		" * SNMPv2-MIB::snmpTrapOID.0 = OID:\n"+
		" * SNMPv2-SMI::enterprises.20511.2.1.2.1\n"+
		" * SNMPv2-SMI::enterprises.20511.1.4 = STRING: \"00003\"\n"+
		" * SNMPv2-SMI::enterprises.20511.2.1.1.2.1 = INTEGER: 304\n"+
		" * SNMPv2-SMI::enterprises.20511.2.1.1.2.2 = INTEGER: 13\n"+
		" * SNMPv2-SMI::enterprises.20511.2.1.1.2.3 = INTEGER: 0\n"+
		" * In the example, the trap is from LAdI serial number 00003 with event 304 (ASI status) parameter1 =\n"+
		" * 13, parameter2 = 0. This indicates the receiver packet sync was lost.\n"+
		" *\n"+
		" *\n"+
		" */\n"+
		" \n"+
		"var myMIB = 'MANZ-LADI-MIB';\n" +
		"var type=\"Manzanita_LAdI\";\n"+
		"var deviceClass=\"Manzanita LAdI\";\n"+
		"var pollInterval = 10;\n"+
		"var retries = 2;\n"+
		"var timeout = 3;\n"+
		"\n"+
		"var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n"+
		"//By default, the unique ID is the GSM IP.\n"+
		"var uniqueID = GSMhost;\n"+
		"\n"+
		"if(this.parameters) {\n"+
		"   \n"+
		"   if (this.parameters['alarmPath']) {\n"+
		"      alarmPath = this.parameters['alarmPath'];\n"+
		"   }\n"+
		"   if (this.parameters['pollInterval']) {\n"+
		"      pollInterval = this.parameters['pollInterval'];\n"+
		"   }\n"+
		"   if (this.parameters['retries']) {\n"+
		"      retries = this.parameters['retries'];\n"+
		"   }\n"+
		"   if (this.parameters['timeout']) {\n"+
		"      timeout = this.parameters['timeout'];\n"+
		"   }\n"+
		"   if (this.parameters['uniqueID']) {\n"+
		"      uniqueID = this.parameters['uniqueID'];\n"+
		"   }\n"+
		"   if (this.parameters['host']) {\n"+
		"      deviceIP = this.parameters['host'];\n"+
		"   }\n"+
		"}\n"+
		"\n"+
		"var errorCode=new Array();\n"+
		"errorCode[400]=\"System is stopping\";\n"+
		"errorCode[401]=\"Over temp., system shutdown\";\n"+
		"errorCode[402]=\"Output buffer low, stopping\";\n"+
		"errorCode[403]=\"Output buffer low, stopping\";\n"+
		"errorCode[404]=\"High temp. warning\";\n"+
		"errorCode[405]=\"System not enabled\";\n"+
		"\n"+
		"// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n"+
		"function synchronize(func) {\n"+
		"\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n"+
		"}\n"+		
		"\n"+
		"/***************************************************************\n"+
		"*Creation of a new SNMP driver\n"+
		"****************************************************************/\n"+
		"var SNMP;\n"+
		"var StartGeneric = synchronize(function() {\n"+
		"    try {\n"+
		"           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n"+
		"    }\n"+
		"    catch(e) {\n"+
		"           log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n"+
		"           var plugin = new GSMPlugin('com.briberia.icontrol.snmp.plugin.generic');\n"+
		"           var parameters = new Array();\n"+
		"           parameters['host'] = 'Generic';\n"+
		"           parameters['name'] = 'Generic';\n"+
		"           parameters['path'] = 'Generic';\n"+
		"           plugin.parameters = parameters;\n"+
		"           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n"+
		"    }\n"+
		"});\n"+
		"\n"+
		"StartGeneric();\n"+
		"\n"+
		"SNMP.enableGet(false);\n"+
		"\n"+
		"//Add mode 4 alarms that are not polled, only updated with incoming traps.\n"+
		"var systemStopping=new navigator.Alarm(null,null,1,\"systemStopping\", errorCode[400], \"status\",3,null);\n"+
		"SNMP.addStaticAlarm(systemStopping);\n"+
		"\n"+
		"var overTemp = new navigator.Alarm(null,null,1,\"overTemp\", errorCode[401], \"status\",3,null);\n"+
		"SNMP.addStaticAlarm(overTemp);\n"+
		"\n"+
		"var outBufferLow = new navigator.Alarm(null,null,1,\"outBufferLow\", errorCode[402], \"status\",3,null);\n"+
		"SNMP.addStaticAlarm(outBufferLow);\n"+
		"\n"+
		"var highTemp=new navigator.Alarm(null,null,1,\"highTemp\", errorCode[404], \"status\",3,null);\n"+
		"SNMP.addStaticAlarm(highTemp);\n"+
		"\n"+
		"var notEnabled = new navigator.Alarm(null,null,1,\"notEnabled\", errorCode[405], \"status\",3,null);\n"+
		"SNMP.addStaticAlarm(notEnabled);\n"+
		"\n"+
		"var events_text = new navigator.Alarm(null,null,1,\"events_text\", \"Event log\", \"text\",3,null);\n"+
		"SNMP.addStaticAlarm(events_text);\n"+
		"\n"+
		"var events_status = new navigator.Alarm(null,null,1,\"events_status\", \"Device status\", \"status\",3,null);\n"+
		"SNMP.addStaticAlarm(events_status);\n"+
		"\n"+
		"var trapcount=new navigator.Alarm(null,null,1,\"TrapCount\", \"Number of received traps\", \"text\",3,null);\n"+
		"trapcount.setSubPath(\"Health\");\n"+
		"SNMP.addStaticAlarm(trapcount);\n"+
		"\n"+
		"var ladiTrapEventCriticalOID =navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'ladiTrapEventCritical'));\n"+
		"var leiEventIDOID =snmp.getOID(myMIB,'leiEventID');\n"+
		"var leiEventPar1OID =snmp.getOID(myMIB,'leiEventPar1');\n"+
		"\n"+
		"SNMP.setTrapHandler(function(event){\n"+
		"\n"+
		"   //We got a Trap, we make sure it comes from the host we are watching\n"+
		"   if (event.agentAddress != host) {\n"+
		"      return;\n"+
		"   }\n"+
		"   \n"+
		"   //log.error(\"TRAP! agent: \" + event.agentAddress\n"+
		"   //      + \"  community: \" + event.community\n"+
		"   //      + \"  enterprise: \" + event.enterprise\n"+
		"   //      + \"  uptime: \" + event.upTime\n"+
		"   //      + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n"+
		"   //      + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n"+
		"   //      + \"  version: \" + event.version);\n"+
		"   //for (i in event.variables) {\n"+
		"   //   log.error(\"      \" + i + \" = \" + event.variables[i]);\n"+
		"   //}\n"+
		"\n"+
		"   if(trapcount.gsmAlarm.text==null) {\n"+
		"   \ttrapcount.gsmAlarm.text=1\n"+
		"   } else {\n"+
		"   \ttrapcount.gsmAlarm.text=Number(trapcount.gsmAlarm.text)+1.0; //Increment trap count\n"+
		"   }\n"+
		"\n"+
		"   \tswitch(event.trapOID)\n"+
		"   \t{\n"+
		"\t\tcase ladiTrapEventCriticalOID:\n"+
		"\t\t//Change the status of events alarm first and text at the end to try to avoid bug 3633\n"+
		"\t\t\tevents_status.gsmAlarm.status=alarm.ERROR;\n"+
		"\t\t\tvar eventID=Number(navigator.genericSNMP.getVariable(event.variables,leiEventIDOID));\n"+
		"\t\t   \tvar param1=navigator.genericSNMP.getVariable(event.variables,leiEventPar1OID); \n"+
		"\t\t   \n"+
		"\t\t\tswitch (eventID)\n"+
		"\t\t\t{\n"+
		"\t\t\t\tcase 400:\n"+
		"\t\t\t\t\tsystemStopping.gsmAlarm.status=alarm.ERROR;\n"+
		"\t\t\t\t\tbreak;\n"+
		"\t\t\t\tcase 401:\n"+
		"\t\t\t\t\toverTemp.gsmAlarm.status=alarm.ERROR;\n"+
		"\t\t\t\t\tbreak;\n"+
		"\t\t\t\tcase 402:\n"+
		"\t\t\t\t\toutBufferLow.gsmAlarm.status=alarm.ERROR;\n"+
		"\t\t\t\t\tbreak;\n"+
		"\t\t\t\tcase 403:\n"+
		"\t\t\t\t\toutBufferLow.gsmAlarm.status=alarm.ERROR;\n"+
		"\t\t\t\t\tbreak;\t\t\t\t\n"+
		"\t\t\t\tcase 404:\n"+
		"\t\t\t\t\thighTemp.gsmAlarm.status=alarm.ERROR;\n"+
		"\t\t\t\t\tbreak;\t\t   \n"+
		"\t\t\t\tcase 405:\n"+
		"\t\t\t\t\tnotEnabled.gsmAlarm.status=alarm.ERROR;\n"+
		"\t\t\t\t\tbreak;\t\t\t\t\n"+
		"\t\t\t}\n"+
		"\t\t\t   \n"+
		"\t\t\tvar d = new Date();\n"+
		"\t\t\tevents_text.gsmAlarm.text= \"<html>\" + d.toLocaleDateString() + \" at \" + d.toLocaleTimeString() + \" - \" + errorCode[eventID]+\":\"+String(param1).replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;').replace(/\"/g,'&quot;') + \"</html>\";\n"+
		"\t\t\tbreak;\n"+
		"   \t\tdefault:\n"+
		"   \t\t\t//A trap we don't know or we don't care\n"+
		"   \t\n"+
		"   \t}\n"+
		"\n"+
		"});\n"+
		"\n"+
		"SNMP.start();\n"+
		"notEnabled.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"events_status.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"trapcount.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"highTemp.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"outBufferLow.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"overTemp.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"systemStopping.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"events_text.gsmAlarm.status = alarm.UNKNOWN;\n"+
		"trapcount.gsmAlarm.text=\"0\";\n"+
		"events_text.gsmAlarm.text=\"\";\n";

	/**
	 * Compiled once during class initialization and shared by every instance, so edits to SCRIPT
	 * take effect only after the class is reloaded; if compileScript throws here, the error
	 * surfaces from class initialization and the class cannot be used.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);
	
	/**
	 * Returns the shared compiled script instead of compiling per call, so every instance and
	 * every call yield the same Function object.
	 */
	protected Function getFunction() {
		return function;
	}
}
