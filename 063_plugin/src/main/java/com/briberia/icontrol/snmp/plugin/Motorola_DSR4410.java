/*
 * Defines an SNMP monitoring plugin for one device model. All of its behaviour lives in an
 * embedded JavaScript text, which is compiled once into a Rhino Function and returned by
 * getFunction. When run, the script reads optional parameters, configures the shared poller,
 * registers alarms keyed by MIB object name, and groups some of them into OR-mode virtual alarms.
 * Each poll result then flows into poller.onResult, which turns polled integers into alarm status
 * or text, reads the unpolled text values once after each connect, and marks the alarms unknown
 * when the device cannot be reached. The script expects host, snmp, poller, gsm, alarm and
 * GSMAlarm to exist in its scope.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * All monitoring logic sits in SCRIPT, and this class only names, holds and compiles it. In the
 * script, snmpAlarm resolves a name in the DSR4410-MIB through getOID, which caches the result in
 * OID; if no OID comes back, it logs an error and registers nothing. Polled names are pushed onto
 * objectIDs, which becomes poller.objectIDs, so only alarmConditionLED, authorizationState and
 * acquisitionState are fetched each cycle, while the seven identification and ethernet entries are
 * read once. Overall combines authorizationState and alarmConditionLED. OverallHM wraps
 * commStatus, which has no OID and is driven only by poll success or failure.
 */
public class Motorola_DSR4410 extends BasePlugin {

	/**
	 * Given to compileScript together with SCRIPT. The script builds its logger name, URIs and
	 * device class from its own type and manufacturer variables, so changing this constant does
	 * not change them.
	 */
	public static final String PLUGIN_NAME = "Motorola_DSR4410";

	public static final String SCRIPT = "var HEADER = \"$Id: Motorola_DSR4410.js,v 1.6 2008/04/22 20:58:20 devuser Exp $\";\n\n" +
			"/**\n" +
			" * Device is not RFC1213 compliant. (no \"sysUpTime\"):\n" +
			" */\n\n" +
			"var MIB4410 = \"DSR4410-MIB\";\n" +
			"var type = \"DSR4410\";\n" +
			"var manufacturer = \"Motorola\"\n\n" +
			"var log = Packages.org.apache.log4j.Logger.getLogger( host + \":\" + type);\n\n" +
			"function logdebug( text ) {\n" +
			"    log.debug( text );\n" +
			"    //log.error(\"[DEBUG] \" + text);\n" +
			"}\n\n" +
			"//Default values\n" +
			"var baseAlarmPath = \"IRD/\" + manufacturer + \"/\" + type + \" (\" + host + \")\";\n" +
			"var pollInterval = 5;\n" +
			"var retries = 1;\n" +
			"var timeout = 5;\n" +
			"var uniqueID = \"\";\n\n" +
			"//For the OID verifier and initial state\n" +
			"snmp.retries = 1;\n" +
			"snmp.timeout = 5;\n\n" +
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
			"}\n\n" +
			"var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
			"if(uniqueID != \"\"){\n" +
			"   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
			"}\n\n" +
			"logdebug(\"Starting: \" + HEADER);\n\n" +
			"//Set the Poller with correct values\n" +
			"poller.pollInterval = pollInterval;\n" + 
			"poller.retries = retries;\n" +
			"poller.timeout = timeout;\n" +
			"poller.plugin = this;\n\n" +
			"var ISPOLLED = true;\n\n" +
			"this.OID = new Array();\n" +
			"this.alarms = new Array();\n" +
			"this.objectIDs = new Array();\n\n" +
			"this.getOID = function( myMIB, mibName ) {\n" +
			"    var oid = snmp.getOID( myMIB, mibName );\n" +
			"    if (!oid) {\n" +
			"        log.error(\"getOID - Failed to get OID for \" + mibName);\n" +
			"    }\n" +
			"    this.OID[mibName] = oid;\n" +
			"    return oid;\n" +
			"}\n\n" +
			"//Array to map Integer to Text\n"+
			"var acquisitionState_textMap = [\"pause\",          //Index: 0\n" +
			"                                \"initHardware\",   //1\n" +
			"                                \"calibration\",    //2\n" +
			"                                \"tune\",           //3\n" +
			"                                \"sweep\",          //4\n" +
			"                                \"acquireViterbi\", //5\n" +
			"                                \"acqReedSolomon\", //6\n" +
			"                                \"fadeCntrl\",      //7\n" +
			"                                \"virChFound\",     //8\n" +
			"                                \"done\"];          //9\n\n" +
			"var authorizationState_textMap = new Array();\n" +
			"authorizationState_textMap[0] = \"authorized\";\n" +
			"authorizationState_textMap[2] = \"missingProgramRekey\";\n" +
			"authorizationState_textMap[3] = \"missingWorkingKeyMesg\";\n" +
			"authorizationState_textMap[4] = \"missingEventBlackOutMesg\";\n" +
			"authorizationState_textMap[5] = \"missingCategoryKey\";\n" +
			"authorizationState_textMap[6] = \"oldCategorySequence\";\n" +
			"authorizationState_textMap[7] = \"programBought\";\n" +
			"authorizationState_textMap[8] = \"programBoughtWithoutTaping\";\n" +
			"authorizationState_textMap[9] = \"subscribedWithTaping\";\n" +
			"authorizationState_textMap[10] = \"subscribedWithoutTaping\";\n" +
			"authorizationState_textMap[11] = \"subscribedWithTapingPurchasable\";\n" +
			"authorizationState_textMap[12] = \"ippvWithTaping\";\n" +
			"authorizationState_textMap[13] = \"ippvWithoutTaping\";\n" +
			"authorizationState_textMap[14] = \"badSeedChecksum\";\n" +
			"authorizationState_textMap[15] = \"badDebitBufferChecksum\";\n" +
			"authorizationState_textMap[16] = \"ippvNotEnabled\";\n" +
			"authorizationState_textMap[17] = \"insufficientCreditToPurchase\";\n" +
			"authorizationState_textMap[18] = \"showCountLimitExceeded\"; \n" +
			"authorizationState_textMap[19] = \"debitRegisterWillOverflow\";\n" +
			"authorizationState_textMap[20] = \"noAnytimeFreePreviewRecordsAvailable\";\n" +
			"authorizationState_textMap[21] = \"maximumPackageCostExceeded\";\n" +
			"authorizationState_textMap[22] = \"noIPPVOverlayInMessage\";\n" +
			"authorizationState_textMap[23] = \"notSubscribed\";\n" +
			"authorizationState_textMap[24] = \"regionalBlackout\";\n" +
			"authorizationState_textMap[25] = \"eventBlackout\";\n" +
			"authorizationState_textMap[26] = \"circulatBlackout\";\n\n" +
			"//Function to create the GSM Alarm\n" +
			"this.createAlarm = function( alarmName, description, alarmType, alarmPath ) {\n" +
			"    var myAlarm = gsm.addAlarm(prefixURI + \"/\" + alarmName,             //alarmURI\n" +
			"                       description,                         //alarmName\n" +
			"                       alarmPath,                           //path\n" +
			"                       manufacturer + \" \" + type,           //deviceClass\n" +
			"                       prefixURI,                           //deviceURI\n" +
			"                       alarmType );                         //status or text\n" +
			"    myAlarm.type = alarmType;\n" +
			"    this.alarms[alarmName] = myAlarm;\n" +
			"    return myAlarm;\n" +
			"}\n\n" +
			"this.snmpAlarm = function( mibName, description, alarmType, alarmPath, isPolled ) {\n" +
			"    var oid = this.getOID( MIB4410, mibName );\n" +
			"    if (!oid) {\n" +
			"        return;\n" +
			"    }\n" +
			"    if (isPolled) {    //add to the list of polled OIDs\n" +
			"        this.objectIDs.push( oid );\n" +
			"    }\n" +
			"    if (alarmType) {\n" +
			"        var myAlarm = this.createAlarm( mibName, description, alarmType, baseAlarmPath + \"/\" + alarmPath );\n" +
			"        myAlarm.isPolled = isPolled;\n" +
			"    }\n" +
			"}\n\n" +
			"this.setStatus = function( alarmName, status ) {\n" +
			"    var myAlarm = this.alarms[ alarmName ];\n" +
			"    if (!myAlarm) {\n" +
			"        log.error(\"setStatus - failed to lookup alarm=\" + alarmName);\n" +
			"        return false;\n" +
			"    }\n" +
			"    myAlarm.status = status;\n" +
			"    return true;\n" +
			"}\n\n" +
			"this.setText = function( alarmName, value, map ) {\n" +
			"    var myAlarm = this.alarms[ alarmName ];\n" +
			"    if (!myAlarm) {\n" +
			"        log.error(\"setText - failed to lookup alarm=\" + alarmName);\n" +
			"        return false;\n" +
			"    }\n" +
			"    if (map) {\n" +
			"        var key = value;\n" +
			"        value = map[key];\n" +
			"        if (value == null) {\n" +
			"            log.warn(\"setText - value=\" + value + \" for key=\" + key);\n" +
			"        }\n" +
			"    }\n" +
			"    myAlarm.text = value;\n" +
			"    return true;\n" +
			"}\n\n" +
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
			"}\n\n" +
			"this.snmpAlarm( \"alarmConditionLED\", \"Video Presence\", GSMAlarm.TYPE_STATUS, \"Status\", ISPOLLED );\n" +
			"this.snmpAlarm( \"authorizationState\", \"Authorization\", GSMAlarm.TYPE_STATUS | GSMAlarm.TYPE_TEXT, \"Status\", ISPOLLED );\n" +
			"this.snmpAlarm( \"acquisitionState\", \"Acquisition State\", GSMAlarm.TYPE_TEXT, \"Status\", ISPOLLED );\n\n" +
			"this.createVirtualAlarm( \"Overall\", [\"authorizationState\", \"alarmConditionLED\"] );\n\n" +
			"this.snmpAlarm( \"alarmTrigger\", \"Alarm Trigger\", GSMAlarm.TYPE_TEXT, \"exHardware\", !ISPOLLED );\n\n" +
			"this.snmpAlarm( \"ipAddress\", \"IP Address\", GSMAlarm.TYPE_TEXT, \"ethernet\", !ISPOLLED );\n" +
			"this.snmpAlarm( \"subnetMask\", \"Subnet Mask\", GSMAlarm.TYPE_TEXT, \"ethernet\", !ISPOLLED );\n" +
			"this.snmpAlarm( \"defaultGateway\", \"Default Gateway\", GSMAlarm.TYPE_TEXT, \"ethernet\", !ISPOLLED );\n" +
			"this.snmpAlarm( \"macAddr\", \"Mac Address\", GSMAlarm.TYPE_TEXT, \"ethernet\", !ISPOLLED );\n\n" +
			"this.snmpAlarm( \"identMIBVersion\", \"MIB Version\", GSMAlarm.TYPE_TEXT, \"identification\", !ISPOLLED );\n" +
			"this.snmpAlarm( \"identUnitModel\", \"Unit Model\", GSMAlarm.TYPE_TEXT, \"identification\", !ISPOLLED );\n" +
			"poller.objectIDs = this.objectIDs;    //list of OIDs to poll\n\n" +
			"//Health Monitoring Alarm\n" +
			"var hmpath = \"Health Monitoring\";\n" +
			"var alarmPathHM = baseAlarmPath + \"/\" + hmpath;\n" +
			"this.createAlarm(\"commStatus\", \"Communication Status\", GSMAlarm.TYPE_STATUS, alarmPathHM);\n\n" +
			"this.createVirtualAlarm( \"OverallHM\", [\"commStatus\"], hmpath );\n\n" +
			"this.init = false;\n" +
			"this.uptime = 0;\n" +
			"this.inpoller = 0;\n\n" +
			"poller.onResult = function onResult( event ) {\n" +
			"    var pi = this.plugin;\n\n" +
			"    pi.inpoller++;\n" +
			"    if (pi.inpoller > 1) {    //trying to re-enter. This is bad\n" +
			"       log.error(\"poller.onResult - attempted to re-enter=\" + pi.inpoller);\n" +
			"       return;\n" +
			"    }\n" +
			"    try {\n" +
			"        if (event.success) {    //The device is connected!\n" +
			"            alarm.status = alarm.NORMAL;\n" +
			"            pi.setStatus(\"commStatus\", alarm.NORMAL);\n" +
			"    \n" +
			"            if (!pi.init) {    //device reconnected or rebooted\n" +
			"                for (var aa in pi.alarms) {\n" +
			"                    var myAlarm = pi.alarms[aa];\n" +
			"                    if ((myAlarm.type & GSMAlarm.TYPE_TEXT) && !myAlarm.isPolled) {\n" +
			"                        myAlarm.text = snmp.get( pi.OID[aa] );\n" +
			"                    }\n" +
			"                }\n" +
			"                pi.init = true;\n" +
			"            }\n" +
			"            //Poll these alarms every time\n" +
			"            \n" +
			"            if ( (j = event.variables[pi.OID[\"alarmConditionLED\"]]) != undefined) {    // The Alarm condition LED is on when the IRD is in alarm state\n" +
			"                //INTEGER  { off ( 0 ) , on ( 1 ) , blink ( 2 ) } \n" +
			"                var stat = GSMAlarm.WARNING;\n" +
			"                if (j == 0) {\n" +
			"                    stat = GSMAlarm.NORMAL;\n" +
			"                } else if (j == 1) {\n" +
			"                    stat = GSMAlarm.ERROR;\n" +
			"                }\n" +
			"                pi.setStatus(\"alarmConditionLED\",  stat );    \n" +
			"            }\n" +
			"            if ( (j = event.variables[pi.OID[\"acquisitionState\"]]) != undefined) {    // The acquisition state for the active signal\n" +
			"                pi.setText( \"acquisitionState\", j, acquisitionState_textMap );\n" +
			"            }\n" +
			"            if ( (j = event.variables[pi.OID[\"authorizationState\"]]) != undefined) {    //The authorization state for viewing the current signal. \n" +
			"                pi.setStatus(\"authorizationState\", (j == 0 || (j >= 7 && j <= 11)) ? GSMAlarm.NORMAL : GSMAlarm.ERROR);\n" +
			"                pi.setText( \"authorizationState\", j, authorizationState_textMap );\n" +
			"            }\n" +
			"    \n" +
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
			"};\n";

	/**
	 * Compiled once when the class initializes and shared by every instance. In the compiled
	 * script's onResult, inpoller blocks re-entry: a nested call sees a count above 1, logs and
	 * returns, and the outer call resets the count to 0 at the end. The catch keeps that reset
	 * reachable when handling throws. On success, commStatus goes NORMAL and, while init is false,
	 * every text alarm that is not polled is read with snmp.get before init is set. On failure,
	 * commStatus becomes ERROR and the rest UNKNOWN, text alarms show '~', and init is cleared so
	 * the next success rereads the unpolled values.
	 */
	static Function function = compileScript(
			SCRIPT, PLUGIN_NAME);

	/**
	 * Returns the one Function built in the static initializer, so every call and every instance
	 * gets the same object and the script text is never recompiled here.
	 */
	protected Function getFunction() {
		return function;
	}

}
