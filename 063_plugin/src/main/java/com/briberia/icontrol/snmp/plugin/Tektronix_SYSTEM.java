/*
 * Supplies an SNMP monitoring driver for Tektronix devices as embedded JavaScript, compiled when
 * the class loads into a shared Rhino Function that getFunction hands to the BasePlugin machinery.
 * The script sets SNMP retries and timeout, and lets this.parameters override retries, timeout and
 * uniqueID. It then creates a navigator.SNMPdriver inside a Synchronizer; if that creation throws,
 * it instantiates the generic plugin and tries again. Finally it registers five Health Monitoring
 * status alarms plus model and IP address text alarms, and starts the driver only after every
 * alarm is added.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Exposes only the compiled script, so all device behaviour lives in SCRIPT.
 */
public class Tektronix_SYSTEM extends BasePlugin
{
	/**
	 * Passed with SCRIPT to compileScript when the class loads.
	 */
	public static final String PLUGIN_NAME = "Tektronix_SYSTEM";
	/**
	 * Order matters in the script: snmp.retries and snmp.timeout are assigned before the
	 * parameters block, so parameter overrides reach only SNMP.setSNMPretries and
	 * SNMP.setSNMPtimeout. The handler maps event states as follows: 0x0000 is unknown, 0x1000
	 * normal, 0x2000 warning and 0x4000 disabled, while 0x3000 up to 0x3FFF is error, so 0x3005
	 * gives ERROR. Any other value reapplies whatever the global result_alarm held from the
	 * previous call. Each alarm's short name appends the id in decimal, so 0x1004 yields
	 * "abevtEventState4100". The eventTableIds array is stored on the driver object before start.
	 */
	public static final String SCRIPT = 
		"//This driver is currently used on : MTM400 (and maybe other Tektronix products)\n" +
		"var systemMIB = 'AD-SYSTEM-MIB'; 		// Tektronix genereic system Mib\n" +
		"var type=\"TEKTRONIXSYSTEM\";\n"+
		"var deviceClass=type;\n" +
		"var retries = 1;\n" +
		"var timeout = 5;\n" +
		"var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
		"//By default, the unique ID is the GSM IP.\n" +
		"var uniqueID = GSMhost;\n\n" +
		"//abevtTable ids. those are all status errors with values ()\n" +	
		"//In AD-SYSTEM, the abevtTable tells almost all the Health Mionitoring information.\n" +
		"//Thoses index never vary, see Tech reference Tektronix 071-1560-XX\n" +
	    "var eventTableIds = new Array();\n"+
	    "eventTableIds[0] = [\"Device status\", 0x1000];\n"+
		"eventTableIds[1] = [\"Temperature\",   0x1004];\n"+
		"eventTableIds[2] = [\"Front Panel\",   0x1214];\n"+
		"eventTableIds[3] = [\"Battery\",       0x1202];\n"+
		"eventTableIds[4] = [\"Time source\",   0x1213];\n\n"+
		
		"// new handler to manage eventTableIds alarms\n" +
		"var abevtTableHandler=function(result)\n"+
		"{\n"+
		"	if (result == 0x0000)\n"+
		"	{\n"+
		"		result_alarm=alarm.UNKNOWN;\n"+
		"	}\n"+
		"	if (result == 0x1000)\n"+
		"	{\n"+
		"		result_alarm=alarm.NORMAL;\n"+
		"	}\n"+
		"	if (result == 0x2000)\n"+
		"	{\n"+
		"		result_alarm=alarm.WARNING;\n"+
		"	}\n"+
		"	if (result == 0x4000)\n"+
		"	{\n"+
		"		result_alarm=alarm.DISABLED;\n"+
		"	}\n"+
		"	if (result >= 0x3000 && result < 0x4000)\n"+
		"	{\n"+
		"		result_alarm=alarm.ERROR;\n"+
		"	}\n"+
		"	this.gsmAlarm.status=result_alarm;\n"+
		"}\n\n"+
		
		"//For the OID verifier and initial state\n"+
		"snmp.retries = retries;\n"+
		"snmp.timeout = timeout;\n\n"+

		"// External parameters adjustment\n" +
		"if(this.parameters) {\n" +
		"   /*if (this.parameters['pollInterval']) {\n" +
		"      pollInterval = this.parameters['pollInterval'];\n" +
		"   }*/\n" +
		"   if (this.parameters['retries']) {\n" +
		"      retries = this.parameters['retries'];\n" +
		"   }\n" +
		"   if (this.parameters['timeout']) {\n" +
		"      timeout = this.parameters['timeout'];\n" +
		"   }\n" +
		"	if (this.parameters['uniqueID']) {\n" +
		"      uniqueID = this.parameters['uniqueID'];\n" +
		"   }   \n" +
		"}\n\n" +
		"// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n" +
		"function synchronize(func) {\n" +
		"	return new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
		"}\n\n" +
		"// Creation of a new SNMP driver\n" +
		"var SNMP;\n" +
		"var StartGeneric = synchronize(function() {\n" +
		"    try {\n" +
		"           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n" +
		"    }\n" +
		"    catch(e) {\n" +
		"           log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n" +
		"           var plugin = new GSMPlugin('com.briberia.icontrol.snmp.plugin.generic');\n" +
		"           var parameters = new Array();\n" +
		"           parameters['host'] = 'Generic';\n" +
		"           parameters['name'] = 'Generic';\n" +
		"           parameters['path'] = 'Generic';\n" +
		"           plugin.parameters = parameters;\n" +
		"           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n" +
		"    }\n" +
		"});\n\n" +
		"StartGeneric();\n\n" +
		
		"//usefull there, especially for trap management purpose\n"+
		"SNMP.eventTableIds = eventTableIds;\n\n" +
		
		"// Set basic parameters\n" +
		"SNMP.setSNMPretries(retries);\n" +
		"SNMP.setSNMPtimeout(timeout);\n\n" +
		
		"// Static alarms - FYI -> Alarm Constructor : Alarm(mib,variable,index,shortname,description,type,mode,alarmMap)\n" +
		"// Health monitoring\n" +
		"var HMpath = \"Health Monitoring\";\n"+
		"var eventTableAlarm = new Array();\n"+
		"for(eventTableIdsIndex in eventTableIds){\n"+
		"    eventTableAlarm[eventTableIdsIndex]=new navigator.Alarm(systemMIB,'abevtEventState',eventTableIds[eventTableIdsIndex][1],\"abevtEventState\"+eventTableIds[eventTableIdsIndex][1], eventTableIds[eventTableIdsIndex][0], \"status\",2,null)\n"+
		"    eventTableAlarm[eventTableIdsIndex].setHandler(abevtTableHandler);\n"+
		"    eventTableAlarm[eventTableIdsIndex].setSubPath(HMpath);\n"+
		"    SNMP.addStaticAlarm(eventTableAlarm[eventTableIdsIndex]);\n"+
		"}\n"+
		"var adsysProductName=new navigator.Alarm(systemMIB,'adsysProductName',0,\"adsysProductName\", \"Model\", \"text\",2,null)\n"+
		"adsysProductName.setSubPath(HMpath);\n"+
		"SNMP.addStaticAlarm(adsysProductName);\n"+
		"var aNetIpAddress=new navigator.Alarm(systemMIB,'aNetIpAddress',0,\"aNetIpAddress\", \"IP Address\", \"text\",2,null)\n"+
		"aNetIpAddress.setSubPath(HMpath);\n"+
		"SNMP.addStaticAlarm(aNetIpAddress);\n\n"+
		"//This last one seems to behave poorly with MTM400 (always unknown), so it is disabled\n"+
		"//var abevtBoxEventState=new navigator.Alarm(systemMIB,'abevtBoxEventState',0,\"abevtBoxEventState\", \"Overall state\", \"status\",2,null)\n"+
		"//abevtBoxEventState.setHandler(abevtTableHandler);\n"+
		"//abevtBoxEventState.setSubPath(HMpath);\n"+
		"//SNMP.addStaticAlarm(abevtBoxEventState)\n\n"+
				
		"// Start SNMP Generic Driver\n" +
		"SNMP.start();\n";	
	
	
	/**
	 * Compiled once during class initialization, and every instance shares this Function.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	protected Function getFunction() {
      
		// Returns the shared compiled script instead of compiling it again on each call.
		return function;
	}	
}
