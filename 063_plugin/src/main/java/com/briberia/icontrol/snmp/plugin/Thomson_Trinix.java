/*
 * Holds a JavaScript SNMP driver for a video router, compiles it once when the class loads, and
 * hands the compiled function to the base plugin through getFunction. When run, the script lets
 * optional parameters override its defaults and creates the driver inside a synchronizer, loading
 * a generic plugin and retrying if creation throws. It registers four static health alarms, plus
 * name and status alarms for each power supply, reference signal and fan row found by walking
 * table indexes. Traps from the watched host pick an alarm by trap OID and set its level from the
 * trap's severity code, and an OR-type Overall virtual alarm collects the status alarms before the
 * driver starts.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Thomson Trinix plugin.
 */
public class Thomson_Trinix extends BasePlugin {
   /**
    * The Java Script plugin.
    */
   public static final String SCRIPT=
   "var HealthMIB = 'THOMSON-MATRIX-MIB';\n" +
   "var type=\"TRINIX\";\n" +
   "var deviceClass=\"VIDEO_ROUTER\";\n" +
   "var pollInterval = 5;\n" +
   "var retries = 3;\n" +
   "var timeout = 10;\n\n" +
   "var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
   "//By default, the unique ID is the GSM IP.\n" +
   "var uniqueID = GSMhost;\n\n"+
   "var virtualAlarmArray = new Array();\n\n" +
   "//For the OID verifier and initial state\n" +
   "snmp.retries = 0;\n" +
   "snmp.timeout = 1;\n\n" +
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
   "}\n\n\n" +
   "/***************************************************************\n" +
   "*Handlers and arrays used for mapping statuses to \"get\" results\n"+
   "****************************************************************/\n"+
   "var mtxStatusHandler = function(result){\n"+
   "	if (result==undefined)\n"+
   "		result=alarm.UNKNOWN;\n"+
   "	else if(result==\"1\")//ok\n"+
   "		result=alarm.NORMAL;\n"+
   "	else if (result==\"2\")\n"+
   "		result=alarm.ERROR;//error\n"+
   "	this.gsmAlarm.status=result;\n"+
   "}\n\n"+
   "var mtxPwrHandler = function(result){\n" +
   "	if (result==undefined)\n"+
   "		result=alarm.UNKNOWN;\n" +
   "	else if(result==\"1\") //Active\n" +
   "		result=alarm.NORMAL;\n" +
   "	else if (result==\"2\") //Faulty\n" +
   "		result=alarm.ERROR;\n" +
   "	else if (result == \"3\") //Missing\n" +
   "		result=alarm.WARNING;\n" +
   "	else if (result == \"4\") //not applicable\n" +
   "		result=alarm.DISABLED; \n" +
   "	this.gsmAlarm.status=result;\n" +
   "}\n\n" +
   "var mtxRefStatus = function(result){\n"+
   "	if (result==undefined || result==\"0\")\n"+
   "		result=alarm.UNKNOWN;\n" +
   "	else if(result==\"1\") //present\n"+
   "		result=alarm.NORMAL;\n"+
   "	else if (result==\"2\") //missing\n"+
   "		result=alarm.ERROR;\n"+
   "	this.gsmAlarm.status=result;\n"+
   "}\n\n"+
   "var fanStatusHandler = function(result){\n"+
   "	if (result==undefined)\n"+
   "		result=alarm.UNKNOWN;\n"+
   "	else if(result==\"1\")//running\n"+
   "		result=alarm.NORMAL;\n"+
   "	else if (result==\"2\")//halted\n" +
   "		result=alarm.ERROR;\n" +
   "	this.gsmAlarm.status=result;\n"+
   "}\n\n"+
   "var severityArray = new Array(); \n"+
   "severityArray[1] = alarm.ERROR; //major ( 1 )\n"+
   "severityArray[2] = alarm.WARNING;  //minor ( 2 )\n"+
   "severityArray[3] = alarm.WARNING; //warning ( 3 )\n"+
   "severityArray[4] = alarm.ERROR; //critical ( 4 )\n"+
   "severityArray[5] = alarm.WARNING; //information ( 5 )\n"+
   "severityArray[6] = alarm.WARNING; //indeterminant ( 6 )\n"+
   "severityArray[7] = alarm.NORMAL; //cleared ( 7 )\n\n"+
   "// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n" +
   "function synchronize(func) {\n" +
   "	return new Packages.org.mozilla.javascript.Synchronizer(func);\n"+
   "}\n\n"+
   "/***************************************************************\n"+
   "*Creation of a new SNMP driver\n" +
   "****************************************************************/\n\n"+
   "var SNMP;\n"+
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
   "/***************************************************************\n"+
   "*Creation of a static alarms\n" +
   "****************************************************************/\n\n"+
   "var mtxInputSignalStatus=new navigator.Alarm(HealthMIB,\'mtxInputSignalStatus\',0,\"mtxInputSignalStatus\", \"Input Signal Status\", \"status\",2,null);\n"+
   "mtxInputSignalStatus.setSubPath(\"Health\");\n"+
   "mtxInputSignalStatus.setHandler(mtxStatusHandler);\n"+
   "SNMP.addStaticAlarm(mtxInputSignalStatus);\n\n"+
   "var mtxOutputSignalStatus=new navigator.Alarm(HealthMIB,\'mtxOutputSignalStatus\',0,\"mtxOutputSignalStatus\", \"Output Signal Status\", \"status\",2,null);\n"+
   "mtxOutputSignalStatus.setSubPath(\"Health\");\n"+
   "mtxOutputSignalStatus.setHandler(mtxStatusHandler);\n"+
   "SNMP.addStaticAlarm(mtxOutputSignalStatus);\n\n"+
   "var mtxBoardStatus=new navigator.Alarm(HealthMIB,\'mtxBoardStatus\',0,\"mtxBoardStatus\", \"Board Status\", \"status\",2,null);\n"+
   "mtxBoardStatus.setSubPath(\"Health\");\n"+
   "mtxBoardStatus.setHandler(mtxStatusHandler);\n"+
   "SNMP.addStaticAlarm(mtxBoardStatus);\n\n"+
   "var mtxFrameTemp=new navigator.Alarm(HealthMIB,\'mtxFrameTemp\',0,\"mtxFrameTemp\", \"Frame Temperature\", \"status\",2,null);\n"+
   "mtxFrameTemp.setSubPath(\"Health\");\n"+
   "mtxFrameTemp.setHandler(mtxStatusHandler);\n"+
   "SNMP.addStaticAlarm(mtxFrameTemp);\n\n"+
   "/***************************************************************\n"+
   "*Creation of dynamic alarms from indexes tables\n" +
   "****************************************************************/\n" +
   "SNMP.addDynAlarms(function(){\n\n" +
   "	var alarms=new Array();\n\n" +
   "	//mtxPowerSupplyTable\n"+
   "	this.mtxPwrIDVB = new Array();\n" +
   "	this.pwrIDArray = new Array();\n" +
   "	this.pwrIndexArray = new Array();\n\n"+
   "	//We find the indexes in the mtxPowerSupplyTable by looking at the different indexes of mtxPwrID\n"+
   "	this.mtxPwrIDVB = SNMP.getTableIndexVB(HealthMIB, \"mtxPwrID\", this.mtxPwrIDVB);\t\t\n"+
   "	for (var result in this.mtxPwrIDVB){\n"+
   "		var pwrID = this.mtxPwrIDVB[result].value; //the pwrID is used as the key of the Pwr variables\n" +
   "		var index = this.mtxPwrIDVB[result].oid;\n" +
   "		index = index.substring(index.length, index.lastIndexOf(\".\")+1); //the index is the last part of the oid\n"+
   "		this.pwrIDArray[index] = pwrID; //we save the pwrID in an array\n"+
   "		this.pwrIndexArray[index]=index; //we save the indexes in an array\n"+
   "	}\n" +
   "	for (var rowIndex in this.pwrIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxPwrName\",this.pwrIndexArray[rowIndex],\"pwr\" + this.pwrIndexArray[rowIndex] +\"/mtxPwrName\", \"Power Supply Name\", \"text\",2,null);\n" +
   "		alm.setSubPath(\"Health/PowerSupplies/PwrSupply_\" + this.pwrIDArray[rowIndex]);\n" +
   "		alarms.push(alm);\n" +
   "	}\n" +
   "	for (var rowIndex in this.pwrIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxPwrStatus\",this.pwrIndexArray[rowIndex],\"pwr\" + this.pwrIndexArray[rowIndex] +\"/mtxPwrStatus\", \"Power Supply Status\", \"status\",2,null);\n" +
   "		alm.setSubPath(\"Health/PowerSupplies/PwrSupply_\" + this.pwrIDArray[rowIndex]);\n" +
   "		alm.setHandler(mtxPwrHandler);\n" +
   "		alarms.push(alm);\n" +
   "		//java.lang.System.err.println(\"alarmUri: \" +alm.uri);\n" +
   "       virtualAlarmArray.push(alm); \n" +
   "	}\t\n" +
   "	for (var rowIndex in this.pwrIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxPwrACStatus\",this.pwrIndexArray[rowIndex],\"pwr\" + this.pwrIndexArray[rowIndex] +\"/mtxPwrACStatus\", \"Power Supply AC Status\", \"status\",2,null);\n" +
   "		alm.setSubPath(\"Health/PowerSupplies/PwrSupply_\" + this.pwrIDArray[rowIndex]);\n" +
   "		alm.setHandler(mtxPwrHandler);\n" +
   "		alarms.push(alm);\n" +
   "		virtualAlarmArray.push(alm);\n" +
   "	}\t\t\n" +
   "	for (var rowIndex in this.pwrIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxPwrDCStatus\",this.pwrIndexArray[rowIndex],\"pwr\" + this.pwrIndexArray[rowIndex] +\"/mtxPwrDCStatus\", \"Power Supply DC Status\", \"status\",2,null);\n" +
   "		alm.setSubPath(\"Health/PowerSupplies/PwrSupply_\" + this.pwrIDArray[rowIndex]);\n" +
   "		alm.setHandler(mtxPwrHandler);\n" +
   "		alarms.push(alm);\n" +
   "		virtualAlarmArray.push(alm);\n" +
   "	}\t\t\n" +
   "	for (var rowIndex in this.pwrIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxPwrFanStatus\",this.pwrIndexArray[rowIndex],\"pwr\" + this.pwrIndexArray[rowIndex] +\"/mtxPwrFanStatus\", \"Power Supply Fan Status\", \"status\",2,null);\n" +
   "		alm.setSubPath(\"Health/PowerSupplies/PwrSupply_\" + this.pwrIDArray[rowIndex]);\n" +
   "		alm.setHandler(mtxPwrHandler);\n" +
   "		alarms.push(alm);\n" +
   "		virtualAlarmArray.push(alm);\n" +
   "	}\t\n" +
   "		\n" +
   "	//mtxRefSignalTable\t\t\n"+
   "	this.refIndexVB = new Array();\n" +
   "	this.refIDArray = new Array();\n" +
   "	this.refIndexArray = new Array();\t\n"+
   "	\n" +
   "	this.refIndexVB = SNMP.getTableIndexVB(HealthMIB, \"mtxRefIndex\", this.refIndexVB);\n"+
   "	for (var result in this.refIndexVB){\n"+
   "		var refName = this.refIndexVB[result].value;\n" +
   "		var index = this.refIndexVB[result].oid;\n" +
   "		index = index.substring(index.length, index.lastIndexOf(\".\")+1);\n" +
   "		this.refIDArray[index] = refName;\n"+
   "		this.refIndexArray[index]= index;\n"+
   "	}\n" +
   "	for (var rowIndex in this.refIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxRefName\",this.refIndexArray[rowIndex],\"ref\" + this.refIndexArray[rowIndex] +\"/mtxRefName\", \"Reference Signal Name\", \"text\",2,null);\n"+
   "		alm.setSubPath(\"Health/ReferenceSignals/RefSignal_\" + this.refIDArray[rowIndex]);\n"+
   "		alarms.push(alm);\n" +
   "	}\n" +
   "	for (var rowIndex in this.refIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxRefStatus\",this.refIndexArray[rowIndex],\"ref\" + this.refIndexArray[rowIndex] +\"/mtxRefStatus\", \"Reference Signal Status\", \"status\",2,null);\n"+
   "		alm.setSubPath(\"Health/ReferenceSignals/RefSignal_\" + this.refIDArray[rowIndex]);\n"+
   "		alm.setHandler(mtxRefStatus);\n"+
   "		alarms.push(alm);\n" +
   "		virtualAlarmArray.push(alm);\n" +
   "	}\t\n" +
   "	\n" +
   "	//mtxFanStatusTable\n" +
   "	this.fanIdVB = new Array();\n" +
   "	this.fanIdArray = new Array();\n" +
   "	this.fanIndexArray = new Array();\n" +
   "	this.fanIdVB = SNMP.getTableIndexVB(HealthMIB, \"mtxFanId\", this.fanIdVB);\n"+
   "	for (var result in this.fanIdVB){\n" +
   "		var fanID = this.fanIdVB[result].value;\n" +
   "		var index = this.fanIdVB[result].oid;\n" +
   "		index = index.substring(index.length, index.lastIndexOf(\".\")+1);\n" +
   "		this.fanIdArray[index] = fanID;\n"+
   "		this.fanIndexArray[index]= index;\n"+
   "	}\t\n" +
   "	for (var rowIndex in this.fanIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxFanName\",this.fanIndexArray[rowIndex],\"fan\"+this.fanIndexArray[rowIndex]+\"/mtxFanName\", \"Fan Name\", \"text\",2,null);\n"+
   "		alm.setSubPath(\"Health/FansStatuses/Fan_\" + this.fanIdArray[rowIndex]);\n"+
   "		alarms.push(alm);\n" +
   "	}\t\n" +
   "	for (var rowIndex in this.fanIndexArray){\n" +
   "		var alm=new navigator.Alarm(HealthMIB,\"mtxFanStatus\",this.fanIndexArray[rowIndex],\"fan\"+this.fanIndexArray[rowIndex]+\"/mtxFanStatus\", \"Fan Status\", \"status\",2,null);\n"+
   "		alm.setSubPath(\"Health/FansStatuses/Fan_\" + this.fanIdArray[rowIndex]);\n"+
   "		alm.setHandler(fanStatusHandler);\n"+
   "		alarms.push(alm);\n" +
   "		virtualAlarmArray.push(alm);\n" +
   "	}\t\n" +
   "	return alarms;\n" +
   "});\n\n" +

   "//Creation of the Trap Count Alarm\n"+
   "//var trapcount=new navigator.Alarm(null,null,0,\"TrapCount\", \"Number of received traps\", \"text\",3,null);\n" +
   "//SNMP.addStaticAlarm(trapcount);\n\n"+

   "//We get the OID of some variables needed for handling traps\n" +
   "var matrixPowerSupplyErrorOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixPowerSupplyError\')); \n" +
   "var matrixPowerSupplyNoACOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixPowerSupplyNoAC\'));\n" +
   "var matrixPowerSupplyNoDCOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixPowerSupplyNoDC\'));\n" +
   "var matrixPowerSupplyFanErrorOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixPowerSupplyFanError\'));\n" +
   "var matrixFrameFanErrorOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixFrameFanError\'));\n" +
   "var matrixRefSignalAbsentOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixRefSignalAbsent\'));\n" +
   "var matrixInputSignalAbsentOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixInputSignalAbsent\'));\n" +
   "var matrixOutputSignalAbsentOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixOutputSignalAbsent\'));\n" +
   "var matrixBoardFaultOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixBoardFault\'));\n" +
   "var matrixTempOutofBoundOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'matrixTempOutofBound\'));\n" +
   "var msgClassOID=snmp.getOID(HealthMIB,\'msgClass\'); \n" +
   "var msgSeverityOID=snmp.getOID(HealthMIB,\'msgSeverity\');\n" +
   "var msgBehaviorOID=snmp.getOID(HealthMIB,\'msgBehavior\');\n" +
   "var faultDescriptionStringOID=snmp.getOID(HealthMIB,\'faultDescriptionString\');\n" +
   "var mtxPwrIDOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'mtxPwrID\')); \n" +
   "var mtxRefIndexOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'mtxRefIndex\')); \n" +
   "var mtxFanIdOID=navigator.genericSNMP.stripOID(snmp.getOID(HealthMIB,\'mtxFanId\')); \n\n\n" +

   "/***************************************************************\n" +
   "*SET TRAP HANDLER\n" +
   "*\n*" +
   "Trap example SNMP v2 from emulator:\n" +
   "*\n* " +
   "TRAP! agent: 10.3.252.232  community: public  \n" +
   "* enterprise: null  uptime: 371800  remote host: 10.3.252.232:161\n" +
   "* trap type: 0 (0)  version: 1\n" +
   "* .1.3.6.1.2.1.1.3.0 = 1 day, 0 hours, 58 minutes, 32 seconds. ,\n" +
   "* .1.3.6.1.6.3.1.1.4.1.0 = .1.3.6.1.4.1.4947.2.4.2.12,\n" +
   "* .1.3.6.1.4.1.4947.2.4.2.1.0 = abc\n" +
   "* .1.3.6.1.4.1.4947.2.4.2.8.1.1.1 = 1,\n" +
   "* .1.3.6.1.4.1.4947.2.4.2.8.1.2.1 = abc\n" +
   "* .1.3.6.1.4.1.4947.2.4.3.1.0 = 1,\n" +
   "* .1.3.6.1.4.1.4947.2.4.3.2.0 = 1,\n" +
   "* .1.3.6.1.4.1.4947.2.4.3.3.0 = 1,\n" +
   "* .1.3.6.1.4.1.4947.2.4.3.4.0 = abc\n" +
   "*\n" +
   "****************************************************************/\n" +
   "SNMP.setTrapHandler(function(event){\n" +
   "   //We got a Trap, we make sure it comes from the host we are watching\n" +
   "   if (event.agentAddress != host) {\n" +
   "      return;\n" +
   "   }\n" +
   "   \n" +
   "   log.debug(\"TRAP! agent: \" + event.agentAddress\n" +
   "         + \"  community: \" + event.community\n" +
   "         + \"  enterprise: \" + event.enterprise\n" +
   "         + \"  uptime: \" + event.upTime\n" +
   "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
   "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
   "         + \"  version: \" + event.version);\n" +
   "   for (i in event.variables) {\n" +
   "	      log.debug(\"      \" + i + \" = \" + event.variables[i]);\n" +
   "   }\n\n" +
   "   /*if(trapcount.gsmAlarm.text==null) {\n" +
   "   \t\ttrapcount.gsmAlarm.text=1;\n" +
   "   } else {\n" +
   "   \t\ttrapcount.gsmAlarm.text=Number(trapcount.gsmAlarm.text)+1; //Increment trap count\n" +
   "   }*/\n" +
   "   \n" +
   "   if (event.trapType==0 && event.trapOID != undefined) // enterprise specific SNMP v2\n" +
   "   {\n" +
   "		var alarmClass = event.variables[msgClassOID];\n" +
   "		var severity = event.variables[msgSeverityOID];\n" +
   "		var behavior = event.variables[msgBehaviorOID];\n" +
   "		var description = event.variables[faultDescriptionStringOID];\n\n" +
   "		switch(event.trapOID)\n" +
   "		{\n" +
   "			case matrixPowerSupplyErrorOID:\n" +
   "				var alarmName = \"/mtxPwrStatus\";\n" +
   "				var pwrID = navigator.genericSNMP.getVariable(event.variables,mtxPwrIDOID);\n" +
   "				alarmName = \"pwr\"+pwrID+alarmName;\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\n" +
   "				break;\n" +
   "			case matrixPowerSupplyNoACOID:\n" +
   "				var alarmName =\"/mtxPwrACStatus\";\n" +
   "				var pwrID = navigator.genericSNMP.getVariable(event.variables,mtxPwrIDOID);\n" +
   "				alarmName = \"pwr\"+pwrID+alarmName;\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\t\t\t\t\n" +
   "				break;\n" +
   "			case matrixPowerSupplyNoDCOID:\n" +
   "				var alarmName =\"/mtxPwrDCStatus\";\n" +
   "				var pwrID = navigator.genericSNMP.getVariable(event.variables,mtxPwrIDOID);\n" +
   "				alarmName = \"pwr\"+pwrID+alarmName;\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\t\n" +
   "				break;\n" +
   "			case matrixPowerSupplyFanErrorOID:\n" +
   "				var alarmName =\"/mtxPwrFanStatus\";\n" +
   "				var pwrID = navigator.genericSNMP.getVariable(event.variables,mtxPwrIDOID);\n" +
   "				alarmName = \"pwr\"+pwrID+alarmName;\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\t\n" +
   "				break;\n" +
   "			case matrixRefSignalAbsentOID:\n" +
   "				var alarmName =\"/mtxRefStatus\";\n" +
   "				var refID = navigator.genericSNMP.getVariable(event.variables,mtxRefIndexOID);\n" +
   "				alarmName = \"ref\"+refID+alarmName;\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\t\n" +
   "				break;\n" +
   "			case matrixFrameFanErrorOID:\n" +
   "				var alarmName =\"/mtxFanStatus\";\n" +
   "				var fanID = navigator.genericSNMP.getVariable(event.variables,mtxFanIdOID);\n" +
   "				alarmName = \"fan\"+fanID+alarmName;\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\n" +
   "				break;\n" +
   "			case matrixInputSignalAbsentOID:\n" +
   "				var alarmName =\"mtxInputSignalStatus\";\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\t\n" +
   "				break;\n" +
   "			case matrixOutputSignalAbsentOID:\n" +
   "				var alarmName =\"mtxOutputSignalStatus\";\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\t\n" +
   "				break;\n" +
   "			case matrixBoardFaultOID:\n" +
   "				var alarmName =\"mtxBoardStatus\";\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\t\n" +
   "				break;\n" +
   "			case matrixTempOutofBoundOID:\n" +
   "				var alarmName =\"mtxFrameTemp\";\n" +
   "				updateTrappedAlarm(alarmName,severity,description);\n" +
   "				break;\n" +
   "\t   \t\t}\n\n" +
   "	}\n\n" +
   "});\n\n" +

   "/***************************************************************\n"+
   "*Creation of virtual alarms\n" +
   "****************************************************************/\n" +
   "SNMP.addVAlarms(function(){\n" +
   "	var overall = new navigator.VirtualAlarm(\"Overall\",\"OR\");\n" +
   "	overall.addSub(this.deviceCommAlarm);\n" +
   "	overall.addSub(mtxFrameTemp);\n" +
   "	overall.addSub(mtxBoardStatus);\n" +
   "	overall.addSub(mtxOutputSignalStatus);\n" +
   "	overall.addSub(mtxInputSignalStatus);\n" +
   "	overall.addSubArray(virtualAlarmArray);\n" +
   "	return [overall];\n" +
   "});\n\n" +

   "/***************************************************************\n"+
   "*Starting the driver\n" +
   "****************************************************************/\t\n"+
   "SNMP.start();\n\n" +
   "/***************************************************************\n"+
   "*Setting the trapcount alarm to 0\n" +
   "****************************************************************/\n"+
   "//trapcount.gsmAlarm.text=\"0\";\n\n\n" +


   "/****************************************************************\n" +
   "* Update alarms according to the info received in the trap\n" +
   "* alarmName: the unique alarm name\n" +
   "* severity: the alarm severity level\n" +
   "* description: the alarm description\n" +
   "******************************************************************/\n" +
   "var updateTrappedAlarm = function updateTrappedAlarm(alarmName,severity,description){\n" +
   "	try{\n" +
   "		var alarm = SNMP.getAlarmbyName(alarmName);\n" +
   "		alarm.gsmAlarm.status = severityArray[severity];\n" +
   "	}\n" +
   "	catch(e){\n" +
   "		log.debug(\"Cannot find alarm named \"+alarmName+ \" \" + e);\n" +
   "	}\n" +
   "};\n\n\n\n\n";


   /**
    * Thomson Trinix driver name.
    */
   public static final String PLUGIN_NAME="Thomson_Trinix";


   /**
    * @see BasePlugin#BasePlugin()
    */
   public Thomson_Trinix() {
      // Calls only the no-argument BasePlugin constructor. The script is not compiled here,
      // because compiledFunction is a static field set once when the class is initialized, so
      // creating more instances never parses the script again.
      super();
   }


   /**
    * Return the plugin`s JavaScript
    *
    * @return the plugin`s JavaScript
    */
   @Override
   protected Function getFunction() {
      // Returns the shared static function rather than compiling on each call. Class
      // initialization finishes before any constructor runs, so the field is already assigned
      // whenever an instance exists to call this. In the script's status handlers, "1" maps to
      // NORMAL, "2" maps to ERROR, and undefined maps to UNKNOWN. The power handler also maps "3"
      // to WARNING and "4" to DISABLED, and the reference handler treats "0" as UNKNOWN. Any other
      // value is written to the alarm status unchanged.
      return compiledFunction;
   }

   /**
    * Compiled once during class initialization, so all instances share one Function and the script
    * text is parsed only once. SCRIPT and PLUGIN_NAME are compile-time constants, so both are set
    * before this runs. Inside the script, a row index is the text after the last dot of an OID.
    * JavaScript substring swaps its arguments when the start exceeds the end, so an OID ending in
    * .3 yields "3" and alarm names such as pwr3/mtxPwrStatus. A trap's severity code indexes
    * severityArray, so 4 gives ERROR and 7 gives NORMAL, while a code outside 1 to 7 sets the
    * status to undefined.
    */
   static Function compiledFunction = compileScript(SCRIPT, PLUGIN_NAME);
}
