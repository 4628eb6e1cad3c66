/*
 * Defines an SNMP monitoring plugin whose behaviour lives entirely in an embedded JavaScript
 * source string. That string is compiled once into a Rhino Function when the class is initialized,
 * and getFunction hands it back. The script reads optional parameters, creates an SNMP driver, and
 * registers fixed alarms on hardcoded scalar OIDs. It also registers per-drive alarms found by
 * walking a table, and finally starts the driver. Order matters inside the script: the driver must
 * exist before any addStaticAlarm or addDynAlarms call, and start runs last, after every alarm is
 * registered.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Subclass of BasePlugin that only supplies its script. The script uses host, snmp, navigator,
 * alarm, log and GSMPlugin without defining them, so these must already exist in the scope it runs
 * in.
 */
public class Seachange_BML extends BasePlugin {
	/**
	 * Label passed together with SCRIPT to compileScript when the function is built.
	 */
	public static final String PLUGIN_NAME = "Seachange_BML";
	/**
	 * Each parameter replaces its default only when truthy, so an empty string or 0 keeps the
	 * default. The first driver construction runs inside a Rhino Synchronizer. If it throws, the
	 * script loads the generic plugin with placeholder parameters and calls the constructor once
	 * more without a catch. statusTextHandler takes its text from textAlarmMap[result] (9 on the
	 * cluster node OID gives "Ok Online") and its status from alarmMap[result], falling back to
	 * UNKNOWN. getTableIndexVB follows getNextVB until nothing returns or the OID leaves the start
	 * prefix. A drive OID ending in .3 gets index 3 and sub-path Drive3.
	 */
	public static final String SCRIPT =
		"var myMIB = \"RFC1213-MIB\";\n" +
		"var type=\"SeachangeBML\";\n" +
		"var deviceClass=type;\n" +
		"var pollInterval = 5;\n" +
		"var retries = 2;\n" +
		"var timeout = 5;\n" +
		"\n" +
		"var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
		"//By default, the unique ID is the GSM IP.\n" +
		"var uniqueID = GSMhost;\n" +
		"\n" +
		"//For the OID verifier and initial state\n" +
		"snmp.retries = retries;\n" +
		"snmp.timeout = timeout;\n" +
		"\n" +
		"if(this.parameters) {\n" +
		"   if (this.parameters['alarmPath']) {\n" +
		"      alarmPath = this.parameters['alarmPath'];\n" +
		"   }\n" +
		"   if (this.parameters['pollInterval']) {\n" +
		"      pollInterval = this.parameters['pollInterval'];\n" +
		"   }\n" +
		"   if (this.parameters['pollOutputInterval']) {\n" +
		"      pollOutputInterval = this.parameters['pollOutputInterval'];\n" +
		"   }\n" +
		"   if (this.parameters['retries']) {\n" +
		"      retries = this.parameters['retries'];\n" +
		"   }\n" +
		"   if (this.parameters['timeout']) {\n" +
		"      timeout = this.parameters['timeout'];\n" +
		"   }\n" +
		"   if (this.parameters['uniqueID']) {\n" +
		"      uniqueID = this.parameters['uniqueID'];\n" +
		"   }\n" +
		"}\n" +
		"\n" +
		"// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n" +
		"function synchronize(func) {\n" +
		"\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
		"}\n" +
		"\n" +
		"/***************************************************************\n" +
		"*Creation of a new SNMP driver\n" +
		"****************************************************************/\n" +
		"\n" +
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
		"});\n" +
		"\n" +
		"StartGeneric();\n" +
		"\n" +
		"function statusTextHandler( result ) {\n" +
		"\tlog.error(\"received response \" + result);\n" +
		"\tif(this.textAlarmMap==undefined)\n" +
		"\t\tthis.gsmAlarm.text=result;\n" +
		"\telse\n" +
		"\t{\n" +
		"\t\tthis.gsmAlarm.text=this.textAlarmMap[result];\n" +
		"\t}\n" +
		"\n" +
		"\tvar result_alarm=this.alarmMap[result];\n" +
		"\tif (result_alarm==undefined)\n" +
		"\t{\n" +
		"\t\tresult_alarm=alarm.UNKNOWN;\n" +
		"\t}\n" +
		"\tthis.gsmAlarm.status=result_alarm;\n" +
		"}\n" +
		"\n" +
		"\n" +
		"var Cluster_Node_Status = new navigator.Alarm(\"RFC1213-MIB\", \"Cluster_Node_Status\", 0, \"Cluster_Node_Status\", \"Cluster Node Status\" , \"statustext\", 1, [alarm.UNKNOWN, alarm.WARNING, alarm.ERROR, alarm.ERROR, alarm.ERROR, alarm.ERROR, alarm.ERROR, alarm.WARNING, alarm.WARNING, alarm.NORMAL] );\n" +
		"//Hardcode OID because the MIB does not compile.\n" +
		"Cluster_Node_Status.OID = \".1.3.6.1.4.1.1971.100.1.6.0\";\n" +
		"Cluster_Node_Status.textAlarmMap = [ \"Not a Cluster\", \"Initialize\", \"Missing Two Nodes\", \"Missing One Node\", \"Rebuilding\", \"Degraded\", \"Error\", \"Polling\", \"Configuring\", \"Ok Online\" ];\n" +
		"Cluster_Node_Status.setHandler( statusTextHandler );\n" +
		"SNMP.addStaticAlarm( Cluster_Node_Status );\n" +
		"\n" +
		"var Temp_Chassis_Fahrenheit = new navigator.Alarm(\"RFC1213-MIB\", \"Temp_Chassis_Fahrenheit\", 0, \"Temp_Chassis_Fahrenheit\", \"Chassis Temperature (F)\" , \"text\", 1, null );\n" +
		"Temp_Chassis_Fahrenheit.OID = \".1.3.6.1.4.1.1971.100.1.3.0\";\n" +
		"SNMP.addStaticAlarm( Temp_Chassis_Fahrenheit );\n" +
		"\n" +
		"var Fans = new navigator.Alarm(\"RFC1213-MIB\", \"Fans\", 0, \"Fans\", \"Fan Status\" , \"status\", 1, [alarm.UNKNOWN, alarm.NORMAL, alarm.ERROR] );\n" +
		"Fans.OID = \".1.3.6.1.4.1.1971.100.1.4.0\";\n" +
		"SNMP.addStaticAlarm( Fans );\n" +
		"\n" +
		"var Power = new navigator.Alarm(\"RFC1213-MIB\", \"Power\", 0, \"Power\", \"Power Status\" , \"status\", 1, [alarm.UNKNOWN, alarm.NORMAL, alarm.ERROR] );\n" +
		"Power.OID = \".1.3.6.1.4.1.1971.100.1.5.0\";\n" +
		"SNMP.addStaticAlarm( Power );\n" +
		"\n" +
		"\n" +
		"var Cluster_Disk_Space = new navigator.Alarm(\"RFC1213-MIB\", \"Cluster_Disk_Space\", 0, \"Cluster_Disk_Space\", \"Cluster Disk Space\" , \"text\", 1, null );\n" +
		"Cluster_Disk_Space.OID = \".1.3.6.1.4.1.1971.100.1.8.0\";\n" +
		"SNMP.addStaticAlarm( Cluster_Disk_Space );\n" +
		"\n" +
		"\n" +
		"//Reimplemented function from generic that supports hard coded OIDs.\n" +
		"function getTableIndexVB (myMib, startPoint){\n" +
		"  \n" +
		"   var vb;\n" +
		"   var result = new Array()\n" +
		"   var parentOID = startPoint;\n" +
		"        \n" +
		"   var oid = parentOID;\n" +
		"\n" +
		"   var i;\n" +
		"   \n" +
		"   for (i=1 ; ; i++) {\n" +
		"   \n" +
		"      vb = snmp.getNextVB(oid);\n" +
		"\n" +
		"      if(vb==undefined)\n" +
		"   \t\t\tbreak;\n" +
		"   \n" +
		"      oid = vb.oid;\n" +
		"   \n" +
		"      //\n" +
		"      // The oid of the elements of the \"column\" should contain the parent as \n" +
		"      // the prefix. If not we overshot the column\n" +
		"      //\n" +
		"      if( (oid.indexOf(parentOID) != 0) || (vb == undefined) ){\n" +
		"         break;\n" +
		"      }\n" +
		"      if (oid in result) {\n" +
		"         continue;\n" +
		"      }\n" +
		"      result.push(vb);\n" +
		"   }\n" +
		"   return result;\n" +
		"}\n" +
		"\n" +
		"\n" +
		"\n" +
		"SNMP.addDynAlarms(function() {\n" +
		"\t\n" +
		"\tvar alarms = new Array();\n" +
		"\n" +
		"   //I couldn't get this alarm working because of a bug on the seachange. This part\n" +
		"   //may have to be debugged if they fix it on their side.\n" +
		"   var Status_Drive = getTableIndexVB( myMIB, \".1.3.6.1.4.1.1971.100.1.11.2.1.1\" ); \n" +
		"    for (var key in Status_Drive){\n" +
		"    \tvar oid = Status_Drive[ key ].oid;\n" +
		"\t\tlog.error(\"got drive\" + oid);\n" +
		"    \tvar lIndex = oid.substring(oid.lastIndexOf(\".\")+1);\n" +
		"\t\t//var lPortNumb = portNumberVB[ key ].value;\n" +
		"\t\t\n" +
		"\t\tvar alm=new navigator.Alarm(\"RFC1213-MIB\",'Status_Drive', lIndex,\"Status_Drive\", \"Drive Status\", \"statustext\",1, [alarm.UNKNOWN, alarm.NORMAL, alarm.WARNING, alarm.ERROR, alarm.ERROR, alarm.ERROR, alarm.ERROR, alarm.NORMAL, alarm.NORMAL, alarm.NORMAL, alarm.NORMAL, alarm.NORMAL ]);\n" +
		"\t\talm.OID = oid;\n" +
		"\t\talm.textAlarmMap = [ \"Unknown\", \"Online\", \"Consistency Check\", \"Rebuilding\", \"Offline\", \"Dead\", \"Empty\", \"Standby\", \"ReadOnly\", \"WriteOnly\", \"CD\", \"Tape\" ];\n" +
		"\t\talm.setHandler( statusTextHandler );\n" +
		"\t\talm.setSubPath(\"Drive\"+lIndex);\n" +
		"\t\talarms.push(alm);\n" +
		"\t\t//trappedAlarms[alm.OID] = alm;\n" +
		"\t}\n" +
		"    return alarms;\n" +
		"});\n" +
		"  \n" +
		"SNMP.start();\n" +
		"\n";

	/**
	 * Built once during static initialization, so every instance shares this one Function. If
	 * compileScript throws here, the failure appears when the class is first loaded, not when a
	 * plugin instance runs.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	/**
	 * Returns the shared static Function; nothing is compiled per call and no per-instance state
	 * is involved.
	 */
	protected Function getFunction() {
		return function;
	}
}
