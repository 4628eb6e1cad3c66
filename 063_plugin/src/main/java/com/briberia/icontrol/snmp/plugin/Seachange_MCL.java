/*
 * Embeds a Rhino JavaScript SNMP monitoring script as a string, compiles it once when the class
 * loads, and gives the compiled function to BasePlugin through getFunction. The script reads
 * optional parameters (pollInterval, pollOutputInterval, retries, timeout, uniqueID, alarmPath)
 * and builds a driver with navigator.SNMPdriver inside a Synchronizer-wrapped function. It then
 * registers static alarms at fixed OIDs, registers a callback that builds per-port alarms,
 * installs a trap handler, and finally calls SNMP.start(). The order is required: SNMP is assigned
 * by StartGeneric(), and every later addStaticAlarm, setTrapHandler and addDynAlarms call
 * dereferences it before start runs.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The callback passed to addDynAlarms builds per-port alarms by calling createPortAlarms for table
 * 10 labelled "decoder" and table 11 labelled "encoder", and concatenates the two arrays.
 * getTableIndexVB walks a column with repeated getNextVB calls and stops when no binding comes
 * back or the returned OID no longer starts with the column prefix. For example, a binding at
 * ".1.3.6.1.4.1.1971.200.1.10.1.1.3" with value 7 gives lIndex "3". That yields a portStatus alarm
 * at ".1.3.6.1.4.1.1971.200.1.10.1.2.3" under sub-path "decoder7". Each alarm is also stored in
 * trappedAlarms under its OID so traps can reach it.
 */
public class Seachange_MCL extends BasePlugin{

	/**
	 * Name passed to compileScript together with SCRIPT. Inside the script, statusTextHandler sets
	 * the alarm text to textAlarmMap[result] when a map is set, otherwise to the raw result. It
	 * sets the status from alarmMap[result] and falls back to alarm.UNKNOWN when there is no
	 * entry. For cacheManageStatus, a result of 1 gives the text "Idle". The errorCode handler
	 * instead sets status UNKNOWN for null, NORMAL for 0 and ERROR for any other value, and keeps
	 * the raw result as text. The decoder table alone adds currentClipPD (column 6), and the
	 * encoder table alone adds the initializing clip name (column 9).
	 */
	public static final String PLUGIN_NAME = "Seachange_MCL";

	// [BEGIN-SCRIPT]
	public static final String SCRIPT = 
"var myMIB = \"RFC1213-MIB\";\n"+
"var type=\"SeachangeMCL\";\n"+
"var deviceClass=type;\n"+
"var pollInterval = 5;\n"+
"var retries = 2;\n"+
"var timeout = 5;\n"+
"\n"+
"var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n"+
"//By default, the unique ID is the GSM IP.\n"+
"var uniqueID = GSMhost;\n"+
"\n"+
"//For the OID verifier and initial state\n"+
"snmp.retries = retries;\n"+
"snmp.timeout = timeout;\n"+
"\n"+
"if(this.parameters) {\n"+
"   if (this.parameters['alarmPath']) {\n"+
"      alarmPath = this.parameters['alarmPath'];\n"+
"   }\n"+
"   if (this.parameters['pollInterval']) {\n"+
"      pollInterval = this.parameters['pollInterval'];\n"+
"   }\n"+
"   if (this.parameters['pollOutputInterval']) {\n"+
"      pollOutputInterval = this.parameters['pollOutputInterval'];\n"+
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
"}\n"+
"\n"+
"// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n"+
"function synchronize(func) {\n"+
"	return new Packages.org.mozilla.javascript.Synchronizer(func);\n"+
"}\n"+
"\n"+
"/***************************************************************\n"+
"*Creation of a new SNMP driver\n"+
"****************************************************************/\n"+
"\n"+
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
"function statusTextHandler( result ) {\n"+
"	log.error(\"received response \" + result);\n"+
"	if(this.textAlarmMap==undefined)\n"+
"		this.gsmAlarm.text=result;\n"+
"	else\n"+
"	{\n"+
"		this.gsmAlarm.text=this.textAlarmMap[result];\n"+
"	}\n"+
"\n"+
"	var result_alarm=this.alarmMap[result];\n"+
"	if (result_alarm==undefined)\n"+
"	{\n"+
"		result_alarm=alarm.UNKNOWN;\n"+
"	}\n"+
"	this.gsmAlarm.status=result_alarm;\n"+
"}\n"+
"\n"+
"\n"+
"var cacheManageStatus = new navigator.Alarm(\"RFC1213-MIB\", \"cacheManageStatus\", 0, \"cacheManageStatus\", \"Cache Manager Status\" , \"statustext\", 1, [alarm.UNKNOWN, alarm.NORMAL, alarm.ERROR] );\n"+
"cacheManageStatus.OID = \".1.3.6.1.4.1.1971.200.1.1.5.0\";\n"+
"cacheManageStatus.textAlarmMap = [ \"Unknown\", \"Idle\", \"ID_ListRefreshing\" ];\n"+
"cacheManageStatus.setHandler( statusTextHandler );\n"+
"SNMP.addStaticAlarm( cacheManageStatus );\n"+
"\n"+
"var inventoryCachePath = new navigator.Alarm(\"RFC1213-MIB\", \"inventoryCachePath\", 0, \"inventoryCachePath\", \"Inventory Cache Path\" , \"text\", 1, null );\n"+
"inventoryCachePath.OID = \".1.3.6.1.4.1.1971.200.1.2.1.0\";\n"+
"SNMP.addStaticAlarm( inventoryCachePath );\n"+
"\n"+
"var hostName = new navigator.Alarm(\"RFC1213-MIB\", \"hostName\", 0, \"hostName\", \"MCL Host Name\" , \"text\", 2, null );\n"+
"hostName.OID = \".1.3.6.1.4.1.1971.200.3.2.1\";\n"+
"SNMP.addStaticAlarm( hostName );\n"+
"\n"+
"var hostName = new navigator.Alarm(\"RFC1213-MIB\", \"CPU_Usage\", 0, \"CPU_Usage\", \"CPU Usage\" , \"text\", 1, null );\n"+
"hostName.OID = \".1.3.6.1.4.1.1971.200.3.3.1\";\n"+
"SNMP.addStaticAlarm( hostName );\n"+
"\n"+
"var hostName = new navigator.Alarm(\"RFC1213-MIB\", \"memoryUsage\", 0, \"memoryUsage\", \"Memory Usage\" , \"text\", 1, null );\n"+
"hostName.OID = \".1.3.6.1.4.1.1971.200.3.3.2\";\n"+
"SNMP.addStaticAlarm( hostName );\n"+
"\n"+
"var ExdSrvApStatus = new navigator.Alarm(\"RFC1213-MIB\", \"ExdSrvApStatus\", 0, \"ExdSrvApStatus\", \"EXD Status\" , \"statustext\", 1, [alarm.UNKNOWN, alarm.NORMAL, alarm.NORMAL, alarm.ERROR] );\n"+
"ExdSrvApStatus.OID = \".1.3.6.1.4.1.1971.200.1.3.1.0\";\n"+
"ExdSrvApStatus.textAlarmMap = [ \"Unknown\", \"startIng\", \"closed\", \"error\" ];\n"+
"ExdSrvApStatus.setHandler( statusTextHandler );\n"+
"SNMP.addStaticAlarm( ExdSrvApStatus );\n"+
"\n"+
"var trappedAlarms = new Object();\n"+
"\n"+
"//var evtCodeOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'evtCode')); \n"+
"//var evtSeverityOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'evtSeverity')); \n"+
"\n"+
"SNMP.setTrapHandler(function(event){\n"+
"   //We got a Trap, we make sure it comes from the host we are watching\n"+
"   if (event.agentAddress != host) {\n"+
"      return;\n"+
"   }\n"+
"   \n"+
"   log.debug(\"TRAP! agent: \" + event.agentAddress\n"+
"         + \"  community: \" + event.community\n"+
"         + \"  enterprise: \" + event.enterprise\n"+
"         + \"  uptime: \" + event.upTime\n"+
"         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n"+
"         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n"+
"         + \"  version: \" + event.version);\n"+
"   for (i in event.variables) {\n"+
"	      log.debug(\"      \" + i + \" = \" + event.variables[i]);\n"+
"   }\n"+
"\n"+
"\n"+
"   if (event.trapType==6) // enterprise specific SNMP v2\n"+
"   {\n"+
"       //As we can't evaluate the status of our alarms after a single change, we\n"+
"       //have to repoll all the events. For instance, if we receive a cleared alarm\n"+
"       //for an input port, we have to make sure that all ports are ok before \n"+
"       //changing the status.\n"+
"		//updateTableAlarms();\n"+
"		var decoderID = navigator.genericSNMP.getVariable(event.variables, \".1.3.6.1.4.1.1971.200.1.10.1.1.0\");\n"+
"		var encoderID = navigator.genericSNMP.getVariable(event.variables, \".1.3.6.1.4.1.1971.200.1.11.1.1.0\");\n"+
"		\n"+
"		\n"+
"		var index;\n"+
"		if (encoderID != null) {\n"+
"			index=encoderID;\n"+
"		} else if (decoderID != null) {\n"+
"			index=decoderID;\n"+
"		} else {\n"+
"			return;\n"+
"		}\n"+
"		for ( var oid in event.variables ) {\n"+
"			if ( trappedAlarms[oid] != null ) {\n"+
"				//log.error(\"got value \" + event.variables[oid] + \" for oid \" + curoid);\n"+
"				trappedAlarms[oid].handler( event.variables[oid] );\n"+
"			} else {\n"+
"				//log.error(\"not found:\" + oid);\n"+
"			}\n"+
"		}\n"+
"				\n"+
"   }\n"+
"   \n"+
"});  \n"+
"\n"+
"\n"+
"//Reimplemented function from generic that supports hard coded OIDs.\n"+
"function getTableIndexVB (myMib, startPoint){\n"+
"  \n"+
"   var vb;\n"+
"   var result = new Array()\n"+
"   var parentOID = startPoint;\n"+
"        \n"+
"   var oid = parentOID;\n"+
"\n"+
"   var i;\n"+
"   \n"+
"   for (i=1 ; ; i++) {\n"+
"   \n"+
"      vb = snmp.getNextVB(oid);\n"+
"\n"+
"      if(vb==undefined)\n"+
"   			break;\n"+
"   \n"+
"      oid = vb.oid;\n"+
"   \n"+
"      //\n"+
"      // The oid of the elements of the \"column\" should contain the parent as \n"+
"      // the prefix. If not we overshot the column\n"+
"      //\n"+
"      if( (oid.indexOf(parentOID) != 0) || (vb == undefined) ){\n"+
"         break;\n"+
"      }\n"+
"      if (oid in result) {\n"+
"         continue;\n"+
"      }\n"+
"      result.push(vb);\n"+
"   }\n"+
"   return result;\n"+
"}\n"+
"\n"+
"\n"+
"\n"+
"function createPortAlarms ( labelName, index ) {\n"+
"	var alarms = new Array();\n"+
"    var portNumberVB = getTableIndexVB( myMIB, \".1.3.6.1.4.1.1971.200.1.\"+index+\".1.1\" ); //portNumber\n"+
"    for (var key in portNumberVB){\n"+
"    	var oid = portNumberVB[ key ].oid;\n"+
"    	var lIndex = oid.substring(oid.lastIndexOf(\".\")+1);\n"+
"		var lPortNumb = portNumberVB[ key ].value;\n"+
"		\n"+
"		var alm=new navigator.Alarm(\"RFC1213-MIB\",'portStatus', lIndex,\"portStatus\", \"Port Status\", \"text\",2);\n"+
"		alm.OID = \".1.3.6.1.4.1.1971.200.1.\"+index+\".1.2.\" + lIndex;\n"+
"		//alm.setHandler( statusTextHandler );\n"+
"		alm.setSubPath(labelName+lPortNumb);\n"+
"		alarms.push(alm);\n"+
"		trappedAlarms[alm.OID] = alm;\n"+
"		\n"+
"		var alm=new navigator.Alarm(\"RFC1213-MIB\",'errorCode', lIndex,\"errorCode\", \"Error Code\", \"text\",2);\n"+
"		alm.OID = \".1.3.6.1.4.1.1971.200.1.\"+index+\".1.3.\" + lIndex;\n"+
"		alm.setHandler( function(result) {\n"+
"			this.gsmAlarm.text=result;\n"+
"\n"+
"			if (result==null) {\n"+
"				this.gsmAlarm.status=alarm.UNKNOWN;\n"+
"				return;\n"+
"			}\n"+
"			if (result==0) {\n"+
"				this.gsmAlarm.status=alarm.NORMAL;\n"+
"			} else {\n"+
"				this.gsmAlarm.status=alarm.ERROR;\n"+
"			}\n"+
"		} );\n"+
"		alm.setSubPath(labelName+lPortNumb);\n"+
"		alarms.push(alm);\n"+
"		trappedAlarms[alm.OID] = alm;\n"+
"		\n"+
"		var alm=new navigator.Alarm(\"RFC1213-MIB\",'errorDescription', lIndex,\"errorDescription\", \"Error Description\", \"text\",2);\n"+
"		alm.OID = \".1.3.6.1.4.1.1971.200.1.\"+index+\".1.4.\" + lIndex;\n"+
"		alm.setSubPath(labelName+lPortNumb);\n"+
"		alarms.push(alm);\n"+
"		trappedAlarms[alm.OID] = alm;\n"+
"		\n"+
"		var alm=new navigator.Alarm(\"RFC1213-MIB\",'currentClipName', lIndex,\"currentClipName\", \"Current Clip Name\", \"text\",2);\n"+
"		alm.OID = \".1.3.6.1.4.1.1971.200.1.\"+index+\".1.5.\" + lIndex;\n"+
"		alm.setSubPath(labelName+lPortNumb);\n"+
"		alarms.push(alm);\n"+
"		trappedAlarms[alm.OID] = alm;\n"+
"		\n"+
"		if ( labelName == \"decoder\" ) {\n"+
"			var alm=new navigator.Alarm(\"RFC1213-MIB\",'currentClipPD', lIndex,\"currentClipPD\", \"Current Clip PD\", \"text\",2);\n"+
"			alm.OID = \".1.3.6.1.4.1.1971.200.1.\"+index+\".1.6.\" + lIndex;\n"+
"			alm.setSubPath(labelName+lPortNumb);\n"+
"			alarms.push(alm);\n"+
"			trappedAlarms[alm.OID] = alm;\n"+
"		}\n"+
"		\n"+
"		if ( labelName == \"encoder\" ) {\n"+
"			var alm=new navigator.Alarm(\"RFC1213-MIB\",'currentInitializedOrInitializingClipName', lIndex,\"currentInitializedOrInitializingClipName\", \"Initializing Clip Name\", \"text\",2);\n"+
"			alm.OID = \".1.3.6.1.4.1.1971.200.1.\"+index+\".1.9.\" + lIndex;\n"+
"			alm.setSubPath(labelName+lPortNumb);\n"+
"			alarms.push(alm);\n"+
"			trappedAlarms[alm.OID] = alm;\n"+
"		}\n"+
"		\n"+
"		\n"+
"	}	\n"+
"	return alarms;\n"+
"}\n"+
"\n"+
"SNMP.addDynAlarms(function() {\n"+
"	\n"+
"	var alarms = new Array();\n"+
"\n"+
"	alarms = createPortAlarms(\"decoder\",10);\n"+
" 	//alarms.concat(createPortAlarms(\"decoder\",10));\n"+
" 	//alarms = createPortAlarms(\"encoder\",11);\n"+
"	alarms = alarms.concat(createPortAlarms(\"encoder\",11));\n"+
" \n"+
" 	\n"+
"    \n"+
"    return alarms;\n"+
"});\n"+
"  \n"+
"SNMP.start();\n"+
"";
	// [END-SCRIPT]

	static Function function = compileScript(SCRIPT,PLUGIN_NAME);

	/**
	 * In the script, the trap handler drops any trap whose agentAddress differs from the watched
	 * host, then logs every field and variable at debug level. Only trapType 6 is processed
	 * further, and only when the trap carries one of the two ID variables at
	 * ".1.3.6.1.4.1.1971.200.1.10.1.1.0" or ".1.3.6.1.4.1.1971.200.1.11.1.1.0"; otherwise it
	 * returns. For each remaining variable whose OID is a key in trappedAlarms, that alarm's
	 * handler receives the value. Variables with other OIDs are ignored, so only per-port alarms
	 * built by createPortAlarms are updated from traps.
	 */
	@Override
	protected Function getFunction() {
	  // Returns the one Function compiled in the static initializer, so every instance and every
	  // call shares it and nothing is recompiled. An edit to SCRIPT takes effect only when the
	  // class is loaded again.
	  return function;
	}
}
