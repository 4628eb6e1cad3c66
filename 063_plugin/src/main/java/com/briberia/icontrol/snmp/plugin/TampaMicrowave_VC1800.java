/*
 * Defines a device plugin whose behavior lives in an embedded JavaScript program, which a base
 * plugin class compiles and this class hands out as a function. The script reads optional
 * parameters and points a poller at sysUpTime. It also registers two health alarms, grouped under
 * one OR virtual alarm, and per-carrier measurement alarms, grouped into one OR virtual alarm per
 * carrier index. Poll results drive the communication and reboot status. After each (re)connection
 * they also trigger an SNMP table walk that compares carrier measurements with the device's own
 * threshold tables. A trap receiver maps threshold-exceeded and threshold-cleared notifications
 * from the same host onto the same per-carrier alarms, so polls and traps share the alarm map kept
 * on the plugin object.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

public class TampaMicrowave_VC1800 extends BasePlugin {
	
	/**
	 * Thresholds are checked only while init is false: on the first successful poll, and after a
	 * failed poll or an uptime drop. Each check walks every listed column with getNext until the
	 * returned OID leaves the column prefix or 999 rows are read, keying each row by the last OID
	 * segment. A threshold row typed cnr(5) reads cmcarMeasuredCNR for its carrier. A threshold of
	 * 12 becomes 1200 before the comparison, and an enable flag counts only when it equals
	 * true(1). A trap named cmCarrierHighCNRExceeded reduces to CNR, then to cnr, and sets alarm
	 * carrierN/cnr to ERROR; the Cleared form sets it to NORMAL.
	 */
	public static final String SCRIPT =
		"var HEADER = \"$Id: TampaMicrowave_VC1800.js,v 1.8 2008/05/01 17:35:44 devuser Exp $\";\n" +
		"\n" +
		"var VC1800MIB = \"CarrierMonitor-MIB\";\n" +
		"var type = \"VC1800\";\n" +
		"var manufacturer = \"TampaMicrowave\"\n" +
		"\n" +
		"var log = Packages.org.apache.log4j.Logger.getLogger( host + \":\" + type);\n" +
		"\n" +
		"function logdebug( text ) {\n" +
		"    log.debug( text );\n" +
		"    //log.error(\"[DEBUG] \" + text);\n" +
		"}\n" +
		"\n" +
		"//Default values\n" +
		"var baseAlarmPath = manufacturer + \"/\" + type + \" (\" + host + \")\";\n" +
		"var pollInterval = 5;\n" +
		"var retries = 1;\n" +
		"var timeout = 5;\n" +
		"var uniqueID = \"\";\n" +
		"\n" +
		"//For the OID verifier and initial state\n" +
		"snmp.retries = 1;\n" +
		"snmp.timeout = 5;\n" +
		"snmp.writeCommunity = null;\n" +
		"\n" +
		"if (this.parameters) {\n" +
		"   \n" +
		"   if (this.parameters['alarmPath']) {\n" +
		"      baseAlarmPath = this.parameters['alarmPath'];\n" +
		"   }\n" +
		"   if (this.parameters['pollInterval']) {\n" +
		"      pollInterval = this.parameters['pollInterval'];\n" +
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
		"var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
		"if(uniqueID != \"\"){\n" +
		"   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
		"}\n" +
		"\n" +
		"logdebug(\"Starting: \" + HEADER);\n" +
		"\n" +
		"//Set the Poller with correct values\n" +
		"poller.pollInterval = pollInterval;\n" +
		"poller.retries = retries;\n" +
		"poller.timeout = timeout;\n" +
		"poller.plugin = this;\n" +
		"\n" +
		"var ISPOLLED = true;\n" +
		"\n" +
		"this.OID = new Array();\n" +
		"this.MIB = new Array();\n" +
		"this.alarms = new Array();\n" +
		"this.objectIDs = new Array();\n" +
		"\n" +
		"this.carrierValues = null;\n" +
		"\n" +
		"/*\n" +
		" * This function encodes a string using UTF-8 encoding.\n" +
		" */\n" +
		"function encode( iString ) {\n" +
		"    return ( Packages.java.net.URLEncoder.encode( iString, \"UTF-8\" ) );\n" +
		"}\n" +
		"\n" +
		"function eventToString( event ) {\n" +
		"    return \"\"\n" +
		"      + \" success: \" + event.success\n" +
		"      + \" agent: \" + event.agentAddress\n" +
		"      + \" community: \" + event.community\n" +
		"      + \" enterprise: \" + event.enterprise\n" +
		"      + \" uptime: \" + event.upTime\n" +
		"      + \" remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
		"      + \" trap type: \" + event.trapType + \" (\" + event.specificType + \")\";\n" +
		"}\n" +
		"\n" +
		"this.getOID = function( myMIB, mibName ) {\n" +
		"    var oid = snmp.getOID( myMIB, mibName );\n" +
		"    if (!oid) {\n" +
		"        log.error(\"getOID - Failed to get OID for \" + mibName);\n" +
		"    }\n" +
		"    this.OID[mibName] = oid;\n" +
		"    return oid;\n" +
		"}\n" +
		"\n" +
		"this.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
		"\n" +
		"//cmTransponderTable -  A collection of all transponders monitored by the system.\n" +
		"var transponderColumnNames = new Array();\n" +
		"transponderColumnNames.push(\"cmtrnIndex\");    // Index into the transponder table.\n" +
		"transponderColumnNames.push(\"cmtrnName\");    // User-friendly name for the transponder \n" +
		"transponderColumnNames.push(\"cmtrnInput\");    // Spectrum analyzer input where transponder signal is present. \n" +
		"transponderColumnNames.push(\"cmtrnStartFrequency\");    // Lowest frequency to measure for transponder \n" +
		"transponderColumnNames.push(\"cmtrnStopFrequency\");    // Last frequency to meausre for the transponder \n" +
		"transponderColumnNames.push(\"cmtrnPower\");    // The measured power of the transponder. \n" +
		"//transponderColumnNames.push(\"cmtrnMaxPower\");    // Maximum power measured for transponder \n" +
		"//transponderColumnNames.push(\"cmtrnMinPower\");    // Minimum measured power of the transponder \n" +
		"//transponderColumnNames.push(\"cmtrnAveragePower\");    // Running average of all power readings \n" +
		"//transponderColumnNames.push(\"cmtrnMeasurements\");    // Number of measurements contained in cmtrnAveragePower. \n" +
		"//cmCarrierTable -  List of all carriers monitored by this system \n" +
		"var carrierColumnNames = new Array();\n" +
		"carrierColumnNames.push(\"cmcarIndex\");     //Index of each carrier entry\n" +
		"carrierColumnNames.push(\"cmcarTransponder\");    // Pointer to the transponder that contains this carrier\n" +
		"carrierColumnNames.push(\"cmcarName\");    // User-friendly name for this carrier \n" +
		"carrierColumnNames.push(\"cmcarMeasuredCenterFrequency\");    // Measured center frequency of the latest sample. \n" +
		"//carrierColumnNames.push(\"cmcarMaxMeasuredCenterFrequency\");    // Maximum center frequency measured. \n" +
		"//carrierColumnNames.push(\"cmcarMinimumMeasuredCenterFrequency\");    // Minimum center frequency measured \n" +
		"//carrierColumnNames.push(\"cmcarAverageMeasuredCenterFrequency\");    // Running average of center frequency measured in  cmcarMeasurements samples. \n" +
		"carrierColumnNames.push(\"cmcarMeasuredBandwidth\");    // Measured bandwidth of the latest sample. \n" +
		"//carrierColumnNames.push(\"cmcarMaxMeasuredBandwidth\");    // Maximum bandwidth measured. \n" +
		"//carrierColumnNames.push(\"cmcarMinimumMeasuredBandWidth\");    // Minimum bandwdith measured \n" +
		"//carrierColumnNames.push(\"cmcarAverageMeasuredBandwidth\");    // Running average of bandwidth measured in cmcarMeasurements samples. \n" +
		"carrierColumnNames.push(\"cmcarMeasuredPower\");    // Measured power in the latest sample. \n" +
		"//carrierColumnNames.push(\"cmcarMaxMeasuredPower\");    // Maximum power measured \n" +
		"//carrierColumnNames.push(\"cmcarMinimumMeasuredPower\");    // Minimum power measured \n" +
		"//carrierColumnNames.push(\"cmcarAverageMeasuredPower\");    // Running average of power measured in cmcarMeasurements samples. \n" +
		"carrierColumnNames.push(\"cmcarMeasuredCNR\");    // Measured carrier-to-noise in the latest sample. \n" +
		"//carrierColumnNames.push(\"cmcarMaxMeasuredCNR\");    // Maximum carrier-to-noise measured \n" +
		"//carrierColumnNames.push(\"cmcarMinimumMeasuredCNR\");    // Minimum carrier-to-ratio measured \n" +
		"//carrierColumnNames.push(\"cmcarAverageMeasuredCNR\");    // Running average of measured carrier-to-noise ratio in cmcarMeasurements samples. \n" +
		"carrierColumnNames.push(\"cmcarMeasuredEbNo\");    // Measured Eb/No in the latest sample. \n" +
		"//carrierColumnNames.push(\"cmcarMaxMeasuredEbNo\");    // Maximum Eb/No measured \n" +
		"//carrierColumnNames.push(\"cmcarMinimumMeasuredEbNo\");    // Minimum Eb/No measured \n" +
		"//carrierColumnNames.push(\"cmcarAverageMeasuredEbNo\");    // Running average of measured Eb/No in cmcarMeasurements samples. \n" +
		"//carrierColumnNames.push(\"cmcarMeasurements\");    // Number of measurements contained in cmcarAverageXXX. \n" +
		"//cmTransponderThresholdTable - A list of the threshold test parameters for all transponders\n" +
		"var transponderThresholdColumnNames = new Array();\n" +
		"transponderThresholdColumnNames.push(\"cmttTransponder\");    // Pointer to the transponder to which these threshold parameters apply.\n" +
		"transponderThresholdColumnNames.push(\"cmttMeasurementType\");    // The transponder characteristic to which these thresholds apply. { power ( 1 ) }\n" +
		"transponderThresholdColumnNames.push(\"cmttEnableMinValueTrap\");    // Set to true to enable comparison and trap for a minimum value\n" +
		"transponderThresholdColumnNames.push(\"cmttMinThreshold\");    // Theshold below which a trap will occur\n" +
		"transponderThresholdColumnNames.push(\"cmttLowThreshold\");    // Theshold below which a trap will occur\n" +
		"transponderThresholdColumnNames.push(\"cmttHighThreshold\");    // Theshold above which a trap will occur\n" +
		"transponderThresholdColumnNames.push(\"cmttEnableMaxValueTrap\");    // Set to true to enable comparison and trap for a maximum value\n" +
		"transponderThresholdColumnNames.push(\"cmttMaxThreshold\");    // Theshold above which a trap will occur\n" +
		"//cmCarrierThresholdTable - A list of the threshold test parameters for all carriers\n" +
		"var carrierThresholdColumnNames = new Array();\n" +
		"carrierThresholdColumnNames.push(\"cmctCarrier\");    //Pointer to the carrier to which these threshold parameters apply.\n" +
		"carrierThresholdColumnNames.push(\"cmctMeasurementType\");    //{ power ( 2 ), bandwidth ( 3 ), centerfrequency ( 4 ), cnr ( 5 ), ebn0 ( 6 ) }\n" +
		"carrierThresholdColumnNames.push(\"cmctEnableMinValueTrap\");    // Set to true to enable comparison and trap for a minimum value\n" +
		"carrierThresholdColumnNames.push(\"cmctMinThreshold\");    //Theshold below which a trap will occur\n" +
		"//carrierThresholdColumnNames.push(\"cmctLowThreshold\");    //Theshold below which a trap will occur\n" +
		"//carrierThresholdColumnNames.push(\"cmctHighThreshold\");    //Theshold above which a trap will occur\n" +
		"carrierThresholdColumnNames.push(\"cmctEnableMaxValueTrap\");    // Set to true to enable comparison and trap for a maximum value\n" +
		"carrierThresholdColumnNames.push(\"cmctMaxThreshold\");    //Theshold above which a trap will occur\n" +
		"//all these have to be set to true\n" +
		"var thresholdEnableNames = new Array();\n" +
		"thresholdEnableNames.push(\"cmctEnableMinValueTrap\");    // Set to true to enable comparison and trap for a minimum value\n" +
		"//thresholdEnableNames.push(\"cmctEnableLowValueTrap\");    // Set to true to enable comparison and trap for a low value\n" +
		"//thresholdEnableNames.push(\"cmctEnableHighValueTrap\");    // Set to true to enable comparison and trap for a high value\n" +
		"thresholdEnableNames.push(\"cmctEnableMaxValueTrap\");    // Set to true to enable comparison and trap for a maximum value\n" +
		"\n" +
		"var columnNames = thresholdEnableNames.concat( transponderColumnNames, carrierColumnNames, transponderThresholdColumnNames, carrierThresholdColumnNames );\n" +
		"//get the OID for each node\n" +
		"for (var ii in columnNames) {\n" +
		"    this.getOID( VC1800MIB, columnNames[ii] );\n" +
		"}\n" +
		"\n" +
		"var trapMibNames = new Array();\n" +
		"trapMibNames.push(\"cmTransponder\");    // An object identifier that specifies the cmtrnName instance for the transponder experiencing a trap condition. \n" +
		"//Note that for the \"transponder\" type traps, the cmCarrier field does not contain a valid reference (ref Alex Sample email 2007-11-27)\n" +
		"trapMibNames.push(\"cmCarrier\");    // An object identifier that specifies the cmcarTransponder instance for the carrier experiencing a trap condition. \n" +
		"trapMibNames.push(\"cmThreshold\");    // A numeric string that specifies the threshold value which was exceeded (or not exceeded in the case of low and minimum threshold traps). \n" +
		"trapMibNames.push(\"cmMeasurement\");    // A numeric string that specifies the measured value which exceeded (or did not exceed in the case of low and minimum threshold traps) a specified threshold value. \n" +
		"//trapMibNames.push(\"cmCount\");    // A count of the number of occurrences of this notification type for the transponder or carrier. \n" +
		"trapMibNames.push(\"cmTimeStamp\");    // Date and time when the measurement that caused the trap was obtained. Passed as GMT unless the agent does not support local to GMT conversion. \n" +
		"\n" +
		"var trapTypeNames = new Array();\n" +
		"trapTypeNames.push(\"cmNotifications\");    // Prefix identifier for all traps produced by the carrier monitor.\n" +
		"//Exceeded\n" +
		"trapTypeNames.push(\"cmTransponderMaxPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmTransponderHighPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmTransponderLowPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmTransponderMinPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierHighPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierLowPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMinPowerExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxCFExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierHighCFExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierLowCFExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMinCFExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxBWExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierHighBWExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierLowBWExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMinBWExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxCNRExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierHighCNRExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierLowCNRExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMinCNRExceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxEbN0Exceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierHighEbN0Exceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierLowEbN0Exceeded\");\n" +
		"trapTypeNames.push(\"cmCarrierMinEbN0Exceeded\");\n" +
		"//Cleared\n" +
		"trapTypeNames.push(\"cmTransponderMaxPowerCleared\");\n" +
		"trapTypeNames.push(\"cmTransponderHighPowerCleared\");\n" +
		"trapTypeNames.push(\"cmTransponderLowPowerCleared\");\n" +
		"trapTypeNames.push(\"cmTransponderMinPowerCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxPowerCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierHighPowerCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierLowPowerCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMinPowerCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxCFCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierHighCFCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierLowCFCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMinCFCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxBWCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierHighBWCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierLowBWCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMinBWCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxCNRCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierHighCNRCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierLowCNRCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMinCNRCleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMaxEbN0Cleared\");\n" +
		"trapTypeNames.push(\"cmCarrierHighEbN0Cleared\");\n" +
		"trapTypeNames.push(\"cmCarrierLowEbN0Cleared\");\n" +
		"trapTypeNames.push(\"cmCarrierMinEbN0Cleared\");\n" +
		"\n" +
		"var trapNames = trapMibNames.concat( trapTypeNames );\n" +
		"for (var ii in trapNames ) {\n" +
		"    var mibName = trapNames[ii];\n" +
		"    var oid = this.getOID( VC1800MIB, mibName );\n" +
		"    oid = trimDotZero( oid );\n" +
		"    this.OID[mibName] = oid;\n" +
		"    this.MIB[oid] = mibName;    //reverse lookup\n" +
		"}\n" +
		"\n" +
		"/**\n" +
		" * Remove the .0 at the end of an OID, if present\n" +
		" */\n" +
		"function trimDotZero( oid ) {\n" +
		"   return oid.replace(/\\.0$/, \"\");\n" +
		"}\n" +
		"\n" +
		"/*\n" +
		" * Obtain a column of a table.\n" +
		" * arguments: \n" +
		" * startOid: The oid of the header of the table. If it ends in .0, the .0 will be removed\n" +
		" */\n" +
		"this.getTableColumn = function( key, valueTable ) {\n" +
		"   var startOid = this.OID[key];\n" +
		"   if (!startOid) {\n" +
		"       log.error(\"getTableColumn - no OID for \" + key);\n" +
		"       return null;\n" +
		"   }\n" +
		"   var vb;\n" +
		"   var parent = trimDotZero( startOid );   \n" +
		"   var oid = parent;\n" +
		"   //logdebug(\"getTableColumn - \" + key + \" from OID \" + parent);\n" +
		"   valueTable[key] = new Array();\n" +
		"\n" +
		"   var size = 0;\n" +
		"   while (size < 999) {\n" +
		"      vb = snmp.getNextVB( oid );\n" +
		"      if (!vb) {\n" +
		"         log.error(\"Could not continue walk after OID \" + oid);\n" +
		"         break;\n" +
		"      }\n" +
		"      oid = vb.oid;\n" +
		"      // The OID of each element of the column should contain the OID of the header. If not, we overshot\n" +
		"      if (oid.indexOf(parent) != 0) {\n" +
		"      \t //logdebug(\"Reached end parent = \" + parent + \" oid = \" + oid);\n" +
		"         break;\n" +
		"      }\n" +
		"      var index = size;\n" +
		"      size++;\n" +
		"      var mm = oid.match(/\\.(\\d+)$/);\n" +
		"      if (mm) {\n" +
		"          index = mm[1];\n" +
		"      }\n" +
		"      if (mm == null || index == null) {\n" +
		"          log.error(\"getTableColumn - failed to parse=\" + oid);\n" +
		"      }\n" +
		"      valueTable[key][index] = vb.value;\n" +
		"      this.MIB[oid] = key;    //reverse lookup\n" +
		"      //logdebug(\"getTableColumn - \" + key + \" - \" + index + \" oid=\" + oid + \" value=\" + vb.value);\n" +
		"   }\n" +
		"   return size;\n" +
		"}\n" +
		"\n" +
		"this.readTable = function( myColumnNames ) {\n" +
		"    var valueTable = new Array();\n" +
		"    var size = null;\n" +
		"    //logdebug(\"readTable --- \");\n" +
		"    for (var nn in myColumnNames) {\n" +
		"        var columnName = myColumnNames[nn];\n" +
		"        size = this.getTableColumn( columnName, valueTable );\n" +
		"        if (!size) {\n" +
		"            log.error(\"readTable - size=\" + size);\n" +
		"        }\n" +
		"    }\n" +
		"    return valueTable;\n" +
		"}\n" +
		"\n" +
		"var typeToMibMap = new Array();    //measurement type-> Mib name\n" +
		"typeToMibMap[\"power\"] = \"cmcarMeasuredPower\";\n" +
		"typeToMibMap[\"bandwidth\"] = \"cmcarMeasuredBandwidth\";\n" +
		"typeToMibMap[\"centerfrequency\"] = \"cmcarMeasuredCenterFrequency\";\n" +
		"typeToMibMap[\"cnr\"] = \"cmcarMeasuredCNR\";\n" +
		"typeToMibMap[\"ebn0\"] = \"cmcarMeasuredEbNo\";\n" +
		"\n" +
		"this.checkCarrierThresholds = function() {\n" +
		"    this.carrierValues = this.readTable( carrierColumnNames );\n" +
		"    var carrierThresholdValues = this.readTable( carrierThresholdColumnNames );\n" +
		"    var carriers = carrierThresholdValues[\"cmctCarrier\"];\n" +
		"    var measurementTypes = carrierThresholdValues[\"cmctMeasurementType\"];\n" +
		"    var minThresholds = carrierThresholdValues[\"cmctMinThreshold\"];\n" +
		"    var maxThresholds = carrierThresholdValues[\"cmctMaxThreshold\"];\n" +
		"    var enableMinValueTraps = carrierThresholdValues[\"cmctEnableMinValueTrap\"];\n" +
		"    var enableMaxValueTraps = carrierThresholdValues[\"cmctEnableMaxValueTrap\"];\n" +
		"\n" +
		"    var subs = new Array();\n" +
		"    var stats = new Array();\n" +
		"    var ii = 0;\n" +
		"    for (var cc in carriers) {\n" +
		"        var carrier = carriers[cc];\n" +
		"        var mm = carrier.match(/(\\d+)$/);\n" +
		"        var carrierIndex = mm[1];\n" +
		"        var measurementType = measurementTypes[cc];\n" +
		"        var minThreshold = parseInt( minThresholds[cc] ) * 100;\n" +
		"        var maxThreshold = parseInt( maxThresholds[cc] ) * 100;\n" +
		"        var enableMinValueTrap = enableMinValueTraps[cc];\n" +
		"        var enableMaxValueTrap = enableMaxValueTraps[cc];\n" +
		"        if (!measurementType) {\n" +
		"            log.error(\"checkThresholds - \" + cc + \" Type=\" + measurementType + \"  min=\" + minThreshold + \" max=\" + maxThreshold  \n" +
		"                     + \" enableMinVal=\" + enableMinValueTrap + \" enableMaxVal=\" + enableMaxValueTrap + \" carrier=\" + carrier);    //sometimes=undefined**********\n" +
		"            continue;\n" +
		"        }\n" +
		"        var value = null;\n" +
		"        var mm = measurementType.match(/^(.+)\\(\\d\\)$/);\n" +
		"        var type = mm[1];\n" +
		"        var MibName = typeToMibMap[type];\n" +
		"        if (MibName) {\n" +
		"            value = this.carrierValues[MibName][carrierIndex];\n" +
		"        } else {\n" +
		"            log.error(\"checkThresholds - invalid measurementType=\" + measurementType + \" (\" + type + \")\");\n" +
		"        }\n" +
		"        var doMin = (enableMinValueTrap == \"true(1)\");\n" +
		"        var doMax = (enableMaxValueTrap == \"true(1)\");\n" +
		"        value = parseInt( value );\n" +
		"        //logdebug(\"checkThresholds - \" + ii + \" index=\" + carrierIndex + \" \" + type + \" min=\" + minThreshold + \" max=\" + maxThreshold + \" value=\" + value + \" enableMinValueTrap=\" + enableMinValueTrap + \",\" + doMin + \" enableMaxValueTrap=\" + enableMaxValueTrap + \",\" + doMax);\n" +
		"        ii++;\n" +
		"        var alarm = this.createVC1800alarm( \"carrier\", carrierIndex, type );\n" +
		"        stats[carrierIndex] = GSMAlarm.NORMAL;\n" +
		"        if ((doMin && value < minThreshold) || (doMax && value > maxThreshold)) {\n" +
		"            log.error(\"checkThresholds - \" + measurementType + \"=\" + value + \" is out of range [\" + minThreshold + \",\" + maxThreshold + \"] for carrier=\" + carrierIndex);\n" +
		"            stats[carrierIndex] = GSMAlarm.ERROR;\n" +
		"        }\n" +
		"        alarm.status = stats[carrierIndex];\n" +
		"        if (!subs[carrierIndex]) {\n" +
		"            subs[carrierIndex] = new Array();\n" +
		"        }\n" +
		"        subs[carrierIndex].push( alarm.uri );\n" +
		"    }\n" +
		"    this.create1800virtualAlarm( \"carrier\", subs );\n" +
		"}\n" +
		"\n" +
		"this.checkTranponderThresholds = function() {\n" +
		"    //var transponderValues = this.readTable( transponderColumnNames );\n" +
		"    //var transponderThresholdValues = this.readTable( transponderThresholdColumnNames );\n" +
		"}\n" +
		"\n" +
		"this.checkThresholds = function() {\n" +
		"    this.checkCarrierThresholds();\n" +
		"    this.checkTranponderThresholds();\n" +
		"}\n" +
		"\n" +
		"this.createPathName = function( device, index ) {\n" +
		"    var devName = device + index;\n" +
		"    var path = baseAlarmPath + \"/\" + devName;\n" +
		"    if (this.carrierValues) {\n" +
		"        var carrierName = this.carrierValues[\"cmcarName\"][index];\n" +
		"        if (carrierName) {\n" +
		"            path = path + \" - \" + carrierName;\n" +
		"        }\n" +
		"    }\n" +
		"    return path;\n" +
		"}\n" +
		"\n" +
		"this.create1800virtualAlarm = function( device, subs ) {\n" +
		"    for (var carrierIndex in subs) {\n" +
		"        var devName = device + carrierIndex;\n" +
		"        var sub = subs[carrierIndex];\n" +
		"        var alarmOverall = new Object();\n" +
		"        alarmOverall.path = this.createPathName( device, carrierIndex );\n" +
		"        alarmOverall.name = prefixURI + \"/\" + devName + \"/overall\";\n" +
		"        alarmOverall.mode = \"OR\";\n" +
		"        gsm.addVirtualAlarm( alarmOverall, sub );\n" +
		"    }\n" +
		"}\n" +
		"\n" +
		"//Function to create the GSM Alarm\n" +
		"this.createAlarm = function( alarmName, description, alarmType, alarmPath ) {\n" +
		"    var myAlarm = gsm.addAlarm(prefixURI + \"/\" + alarmName,             //alarmURI\n" +
		"                       description,                         //alarmName\n" +
		"                       alarmPath,                           //path\n" +
		"                       manufacturer + \" \" + type,           //deviceClass\n" +
		"                       prefixURI,                           //deviceURI\n" +
		"                       alarmType );                         //status or text\n" +
		"    myAlarm.type = alarmType;\n" +
		"    //logdebug(\"createAlarm - \" + alarmName + \" description=\" + description + \" path=\" + alarmPath);\n" +
		"    this.alarms[alarmName] = myAlarm;\n" +
		"    return myAlarm;\n" +
		"}\n" +
		"\n" +
		"this.createVC1800alarm = function( device, index, type ) {\n" +
		"    var devName = device + index;\n" +
		"    var alarmName = devName + \"/\" + type;\n" +
		"    if (!this.alarms[alarmName]) {\n" +
		"        var path = this.createPathName( device, index );\n" +
		"        this.createAlarm( alarmName, device + \" \" + type, GSMAlarm.TYPE_STATUS, path );\n" +
		"    }\n" +
		"    return this.alarms[alarmName];\n" +
		"}\n" +
		"\n" +
		"this.setStatus = function( alarmName, status ) {\n" +
		"    var myAlarm = this.alarms[ alarmName ];\n" +
		"    if (!myAlarm) {\n" +
		"        log.error(\"setStatus - failed to lookup alarm=\" + alarmName);\n" +
		"        return false;\n" +
		"    }\n" +
		"    myAlarm.status = status;\n" +
		"    return true;\n" +
		"}\n" +
		"\n" +
		"this.createVirtualAlarm = function( alarmName, alarmList, path ) {\n" +
		"    var alarmOverall = new Object();\n" +
		"    var subs = new Array();\n" +
		"    \n" +
		"    alarmOverall.path = baseAlarmPath + (path ? (\"/\" + path) : \"\");\n" +
		"    alarmOverall.name = prefixURI + \"/\" + alarmName;\n" +
		"    alarmOverall.mode = \"OR\";\n" +
		"    \n" +
		"    for (var aa in alarmList) {\n" +
		"        var key = alarmList[ aa ];\n" +
		"        if (!this.alarms[key]) {\n" +
		"            log.error(\"createVirtualAlarm - no alarm for key=\" + key);\n" +
		"            continue;\n" +
		"        }\n" +
		"        subs.push( this.alarms[key].uri );\n" +
		"    }\n" +
		"    \n" +
		"    gsm.addVirtualAlarm( alarmOverall, subs );\n" +
		"}\n" +
		"\n" +
		"//Health Monitoring Alarms\n" +
		"var hmpath = \"Health Monitoring\";\n" +
		"var alarmPathHM = baseAlarmPath + \"/\" + hmpath;\n" +
		"this.createAlarm(\"powerCycle\", \"Device Reboot\", GSMAlarm.TYPE_STATUS, alarmPathHM);\n" +
		"this.createAlarm(\"commStatus\", \"Communication Status\", GSMAlarm.TYPE_STATUS, alarmPathHM);\n" +
		"\n" +
		"this.createVirtualAlarm( \"OverallHM\", [\"commStatus\", \"powerCycle\"], hmpath );\n" +
		"\n" +
		"this.init = false;\n" +
		"this.uptime = 0;\n" +
		"this.inpoller = 0;\n" +
		"\n" +
		"poller.onResult = function onResult( event ) {\n" +
		"    var pi = this.plugin;\n" +
		"\n" +
		"    pi.inpoller++;\n" +
		"    if (pi.inpoller > 1) {    //trying to re-enter. This is bad\n" +
		"       log.error(\"poller.onResult - attempted to re-enter=\" + pi.inpoller);\n" +
		"       return;\n" +
		"    }\n" +
		"    //logdebug(\"Poll: \" + eventToString(event));\n" +
		"    try {\n" +
		"        if (event.success) {    //The device is connected!\n" +
		"            alarm.status = alarm.NORMAL;\n" +
		"            pi.setStatus(\"commStatus\", alarm.NORMAL);\n" +
		"    \n" +
		"            var j;\n" +
		"            var oldUptime = pi.uptime;\n" +
		"            if ( (j = event.variables[pi.OID[\"sysUpTime\"]]) != undefined ) {\n" +
		"                pi.uptime = java.lang.Long( j );\n" +
		"    \n" +
		"                if (pi.uptime.compareTo(oldUptime) < 0) {    //Device restarted\n" +
		"                    pi.init = false;\n" +
		"                    pi.setStatus(\"powerCycle\", alarm.WARNING);\n" +
		"                } else {\n" +
		"                    pi.setStatus(\"powerCycle\", alarm.NORMAL);\n" +
		"                }\n" +
		"            } else {\n" +
		"                pi.setStatus(\"powerCycle\", alarm.UNKNOWN);\n" +
		"            }\n" +
		"            if (!pi.init) {    //device reconnected or rebooted\n" +
		"                logdebug(\"poller.onResult - device reconnected\");\n" +
		"                for (var aa in pi.alarms) {\n" +
		"                    var myAlarm = pi.alarms[aa];\n" +
		"                    if ((myAlarm.type & GSMAlarm.TYPE_TEXT) && !myAlarm.isPolled) {\n" +
		"                        myAlarm.text = snmp.get( pi.OID[aa] );\n" +
		"                    }\n" +
		"                }\n" +
		"                pi.checkThresholds();\n" +
		"                \n" +
		"                pi.init = true;\n" +
		"            }\n" +
		"        } else {\n" +
		"            log.warn(\"poller.onResult - Cannot communicate with device: \" + event.error);\n" +
		"            //set all alarms to UNKNOWN state\n" +
		"            for (var aa in pi.alarms) {\n" +
		"                var myAlarm = pi.alarms[aa];\n" +
		"                if (aa == \"commStatus\") {\n" +
		"                    myAlarm.status = GSMAlarm.ERROR;\n" +
		"                } else {\n" +
		"                    myAlarm.status = GSMAlarm.UNKNOWN;\n" +
		"                }\n" +
		"                if (myAlarm.type & GSMAlarm.TYPE_TEXT) {\n" +
		"                    myAlarm.text = '~';\n" +
		"                }\n" +
		"            }\n" +
		"            pi.init = false;  //We should re-init the device\n" +
		"        }\n" +
		"    } catch( ex ) {\n" +
		"        log.error(\"poller.onResult - failed: \" + ex);\n" +
		"    }\n" +
		"    pi.inpoller = 0;   \n" +
		"};\n" +
		"\n" +
		"this.getValue = function( event, node ) {\n" +
		"    return event.variables[this.OID[node]];\n" +
		"}\n" +
		"\n" +
		"var trapToMeasurementMap = new Array();    //trap type -> measurement type\n" +
		"trapToMeasurementMap[\"Power\"] = \"power\";\n" +
		"trapToMeasurementMap[\"BW\"] = \"bandwidth\";\n" +
		"trapToMeasurementMap[\"CF\"] = \"centerfrequency\";\n" +
		"trapToMeasurementMap[\"CNR\"] = \"cnr\";\n" +
		"trapToMeasurementMap[\"EbN0\"] = \"ebn0\";\n" +
		"\n" +
		"var statusText = new Array();    //for debugging\n" +
		"statusText[GSMAlarm.UNKNOWN] = \"UNKNOWN\";\n" +
		"statusText[GSMAlarm.NORMAL] = \"NORMAL\";\n" +
		"statusText[GSMAlarm.ERROR] = \"ERROR\";\n" +
		"\n" +
		"var trapper = new SNMPTrapReceiver();\n" +
		"trapper.communityEnabled = false;\n" +
		"trapper.plugin = this;\n" +
		"trapper.onTrap = function onTrap( event ) {\n" +
		"    var pi = this.plugin;\n" +
		"   \n" +
		"    if (event.agentAddress != host) {    //this is not for us\n" +
		"        return;\n" +
		"    }\n" +
		"    //logdebug(\"Trap: \" + eventToString(event));\n" +
		"    var trapValues = new Array();\n" +
		"    for (var oid in event.variables) {\n" +
		"        var node = pi.MIB[oid];\n" +
		"        if (node) {    //something we are monitoring\n" +
		"            trapValues[node] = event.variables[oid];\n" +
		"        }\n" +
		"    }\n" +
		"    var device = \"carrier\";\n" +
		"    var sourceOID = trapValues[\"cmCarrier\"];    //the source of the trap\n" +
		"    if (!sourceOID) {\n" +
		"        device = \"transponder\";\n" +
		"        sourceOID = trapValues[\"cmTransponder\"];\n" +
		"    }\n" +
		"    var node = null;\n" +
		"    var index = null;\n" +
		"    if (sourceOID) {\n" +
		"        var mm = sourceOID.match(/(\\d+)$/);    //last segment is index into table\n" +
		"        if (mm) {\n" +
		"            index = mm[1];\n" +
		"        } else {\n" +
		"            log.error(\"trapper.onTrap - failed to parse sourceOID=\" + sourceOID);\n" +
		"        }\n" +
		"    } else {\n" +
		"        log.error(\"trapper.onTrap - sourceOID=\" + sourceOID);\n" +
		"    }\n" +
		"    var trapTypeOID = pi.OID[\"cmNotifications\"] + \".\" + event.specificType;\n" +
		"    var trapType = pi.MIB[trapTypeOID];\n" +
		"    var mystat = GSMAlarm.UNKNOWN;\n" +
		"    var alarmType = null;\n" +
		"    if (trapType) {\n" +
		"        var upDevice = device.substring( 0, 1 ).toUpperCase() + device.substring( 1 );    //capitalize\n" +
		"        trapType = trapType.replace( \"cm\" + upDevice, \"\" );\n" +
		"        var mm = trapType.match(/(.+)Exceeded$/);\n" +
		"        if (mm) {\n" +
		"            trapType = mm[1];\n" +
		"            mystat = GSMAlarm.ERROR;\n" +
		"        } else {\n" +
		"            mm = trapType.match(/(.+)Cleared$/);\n" +
		"            if (mm) {\n" +
		"                trapType = mm[1];\n" +
		"                mystat = GSMAlarm.NORMAL;\n" +
		"            } else {\n" +
		"                log.error(\"trapper.onTrap - failed to parse trapType=\" + trapType);\n" +
		"            }\n" +
		"        }\n" +
		"        trapType = trapType.replace( /^Min/, \"\" );\n" +
		"        trapType = trapType.replace( /^Low/, \"\" );\n" +
		"        trapType = trapType.replace( /^High/, \"\" );\n" +
		"        trapType = trapType.replace( /^Max/, \"\" );\n" +
		"        if (trapType) {\n" +
		"            alarmType = trapToMeasurementMap[trapType];\n" +
		"        } else {\n" +
		"            log.error(\"trapper.onTrap - invalid trapType=\" + trapType + \" OID=\" + trapTypeOID);\n" +
		"        }\n" +
		"    } else {\n" +
		"        log.error(\"trapper.onTrap - no trap type for oid=\" + trapTypeOID);\n" +
		"    }\n" +
		"    if (index == null || alarmType == null) {\n" +
		"        log.error(\"trapper.onTrap - Failed.\");\n" +
		"        return;\n" +
		"    }\n" +
		"    log.error(\"trapper.onTrap - \" + device + \" Measurement=\" + trapValues[\"cmMeasurement\"] + \" outside threshold=\" + trapValues[\"cmThreshold\"] + \" for index=\" + index + \" type=\" + trapType + \"->\" + statusText[mystat]);\n" +
		"    var alarm = pi.createVC1800alarm( device, index, alarmType );\n" +
		"    alarm.status = mystat;\n" +
		"}\n" +
		"\n" +
		"poller.addObjectID( this.OID[\"sysUpTime\"] );\n" +
		"poller.restartPolling();\n" +
		"";
		
	/**
	 * Passed together with SCRIPT to compileScript, and matches the simple name of this class.
	 */
	public static final String PLUGIN_NAME = "TampaMicrowave_VC1800";
	/**
	 * Static, so the script is compiled once, when the class is initialized, and every instance
	 * shares the result. If compileScript throws, the class fails to initialize. The field is not
	 * final, so code in the same package could replace it; getFunction returns whatever value it
	 * holds at the time of the call.
	 */
	static Function function = BasePlugin.compileScript(SCRIPT, PLUGIN_NAME);

	/**
	 * API call to get the compiled JavaScript function form of this Plugin.
	 *
	 * @return Returns the function object
	 */
	protected Function getFunction()
	{
		// Returns the shared function held in the static field, so calling this never compiles the
		// script again.
		return function;
	}

}
