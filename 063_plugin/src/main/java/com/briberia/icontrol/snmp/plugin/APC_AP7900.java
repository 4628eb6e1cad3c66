/*
 * Defines an SNMP plugin whose behaviour lives in a JavaScript script that controls and monitors
 * the outlets of a switched power strip. The script text is a Java string constant, compiled into
 * a Rhino Function when the class is initialized and returned by getFunction. The script's
 * top-level code reads the firmware revision to choose the outlet-control variable names and
 * configures a poller and a trap receiver. The first successful poll creates one status alarm per
 * outlet, later polls refresh them, and traps from the same host update them in between. Outlet
 * commands are SNMP sets of 1 for on, 2 for off and 3 for reboot.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Inside the script, the poller initially holds only sysUpTime. The first successful result
 * creates the outlet alarms, adds each outlet OID that can be read, writes the reboot delay and
 * restarts polling, then returns without reading values. Later results map each outlet value
 * through statusArray and statusText, so 1 gives NORMAL with "outlet On" and 2 gives DISABLED with
 * "outlet Off". A sysUpTime that does not grow sets WARNING. A failed poll sets ERROR, marks every
 * outlet UNKNOWN and clears deviceConnectionEstablished, so the next success builds the alarms
 * again.
 */
public class APC_AP7900 extends BasePlugin {
    /**
     * Passed to compileScript together with SCRIPT. The script has its own type variable with the
     * same text, which it uses in log prefixes, alarm paths and alarm URIs, so changing this
     * constant does not change those.
     */
    public static final String PLUGIN_NAME = "APC_AP7900";

    /**
     * A failed firmware read leaves firmwareVersion at 0, which selects the older sPDU variable
     * names. A read of "v3.4.5" becomes "3.4", which is not below 3 and so selects the rPDU names.
     * A parameter overrides its default only when it is truthy, so 0 or an empty string keeps the
     * default. setRebootDelay rounds up to the next allowed value, so 12 becomes 15, and anything
     * above 60 ends the loop on 60. A non-empty uniqueID is inserted into prefixURI, which forms
     * the start of every alarm URI.
     */
    public static final String SCRIPT = "/*\n" +
" * \n" +
" * This script controls the APC AP7900 power switch. It can be used to\n" +
" * power on or power off devices using SNMP.\n" +
" * Alarms created:\n" +
" * There will be 1 status alarm per power outlet. If the power is on the alarm\n" +
" * will be green (normal). If the power is off the alarm will be black (disabled)\n" +
" * \n" +
" * Arguments to the script:\n" +
" * rebootDelay: A delay in seconds between poweroff and poweron when cycling the power. \n" +
" * Possible values are 5, 10, 15, 20, 30, 45, or 60.\n" +
" * NB: This feature is not available with firmware version >= 3. \n" +
" * \n" +
" * API:\n" +
" * These functions can be called from an outside script:\n" +
" * powerOff(outletnumber)\n" +
" * powerOn(outletnumber)\n" +
" * reboot(outletnumber)\n" +
" *    If the power is on, will power off, wait for the delay and then power on.\n" + 
" *    If power is off, will immediately power on.\n" +
" *    \n" +
" * alarm will reflect the state of the outlet, but only according to the polling\n" +
" * interval.\n" +
" * \n" +
" */\n" +
"\n" +
"var mib = 'PowerNet-MIB';\n" +
"var type = \"APC_AP7900\";\n" +
"\n" +
"function logdebug( msg ) {\n" +
"   log.debug( \"[\" + type + \"] \" + msg );\n" +
"}\n" +
"\n" +
"var firmwareVersion = 0;\n" +
"//determine the unit's firmware version\n" +
"try {\n" +
"   firmwareVersion = snmp.get(\"PowerNet-MIB\", \"rPDUIdentFirmwareRev\");\n" +
"   var mm = firmwareVersion.match(/^v(\\d+\\.\\d+)/); //format: \"v3.4.5\" \n" +
"   if (mm) {\n" +
"      firmwareVersion = mm[1];   //eg: \"2.7\"\n" +
"   } else {\n" +
"      log.warn(\"Failed to parse firmware string=\" + firmwareVersion);\n" +
"   }\n" +
"} catch( ex ) {\n" +
"   log.warn(\"Failed to get firmware version: \" + ex);\n" +
"}\n" +
"\n" +
"var outletControlVar, outletControlTableSizeVar;\n" +
"\n" +
"//the OIDs changed in firmware version 3\n" +
"if (firmwareVersion < 3) {\n" +
"   outletControlVar = \"sPDUOutletCtl\";\n" +
"   outletControlTableSizeVar = \"sPDUOutletControlTableSize\";   //number of outlets\n" +
"} else {\n" +
"   outletControlVar = \"rPDUOutletControlOutletCommand\";\n" +
"   outletControlTableSizeVar = \"rPDUOutletDevNumCntrlOutlets\";   //number of outlets\n" +
"}\n" +
"\n" +
"this.outletControl = function outletControl(command, description, outletNumber) {\n" +
"   logdebug(description + \" outlet=\" + outletNumber);\n" +
"   snmp.set(mib, outletControlVar, outletNumber, command);   \n" +
"}\n" +
"\n" +
"this.powerOff = function powerOff(outletNumber) {\n" +
"   this.outletControl(\"2\", \"Powering off\", outletNumber);\n" +
"}\n" +
"\n" +
"this.powerOn = function powerOn(outletNumber) {\n" +
"   this.outletControl(\"1\", \"Powering on\", outletNumber);\n" +
"}\n" +
"\n" +
"this.reboot = function reboot(outletNumber) {\n" +
"   this.outletControl(\"3\", \"Rebooting\", outletNumber);\n" +
"}\n" +
"\n" +
"//\n" +
"// The path now includes the company name as the first element\n" +
"//\n" +
"var alarmPath = \"APC/\" + type + \" (\" + host + \")\";\n" +
"var pollInterval = 5;\n" +
"var retries = 1;\n" +
"var timeout = 5;\n" +
"var uniqueID = \"\";\n" +
"\n" +
"this.rebootDelay = 5;\n" +
"\n" +
"var rebootDelayValues = [5, 10, 15, 20, 30, 45, 60];\n" +
"\n" +
"if(this.parameters) {\n" +
"   \n" +
"   if (this.parameters['alarmPath']) {\n" +
"      alarmPath = this.parameters['alarmPath'];\n" +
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
"   if (this.parameters['rebootDelay']) {\n" +
"      this.rebootDelay = this.parameters['rebootDelay'];\n" +
"   }\n" +
"}\n" +
"\n" +
"\n" +
"\n" +
"logdebug(\"firmwareVersion=\" + firmwareVersion + \" rebootDelay=\" + this.rebootDelay + \" uniqueID=\" + uniqueID);\n" +
"\n" +
"\n" +
"this.prefixURI = \"snmp://\"+type+\":\"+host;\n" +
"if(uniqueID != \"\"){\n" +
"   this.prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
"}\n" +
"\n" +
"this.outletAlarms = new Array();\n" +
"this.outletMap = new Array();\n" +
"this.OID = new Array();\n" +
"\n" +
"this.getOID = function( myMIB, mibName ) {\n" +
"    var oid = snmp.getOID( myMIB, mibName );\n" +
"    if (!oid) {\n" +
"        log.error(\"getOID - Failed to get OID for \" + mibName);\n" +
"    }\n" +
"    //logdebug(\"getOID - \" + oid + \"<->\" + mibName);\n" +
"    this.OID[mibName] = oid;\n" +
"    return oid;\n" +
"}\n" +
"\n" +
"this.getOID( mib, \"mtrapargsString\" );\n" +
"this.getOID( mib, \"rPDUOutletControlIndex\" );\n" +
"this.getOID(\"RFC1213-MIB\", 'sysUpTime');\n" +
"\n" +
"//\n" +
"//This variable is false until a first connection with the device is \n" +
"//established, via poller.onResult. At that time all the variables to poll\n" +
"//will be added to the set.\n" +
"//\n" +
"this.deviceConnectionEstablished = false;\n" +
"\n" +
"//Set the Poller with correct values\n" +
"poller.pollInterval = pollInterval;\n" +
"poller.retries = retries;\n" +
"poller.timeout = timeout;\n" +
"poller.plugin = this;\n" +
"\n" +
"//For the OID verifier and initial state\n" +
"snmp.retries = retries;\n" +
"snmp.timeout = timeout;\n" +
"\n" +
"this.statusArray = [ alarm.UNKNOWN,\n" +
"                    alarm.NORMAL,   // outletOn(1)\n" +
"                    alarm.DISABLED, // outletOff(2)\n" +
"                    alarm.UNKNOWN,  // outletReboot(3)\n" +
"                    alarm.UNKNOWN,  // outletUnknown(4)\n" +
"                    alarm.NORMAL,   // outletOnWithDelay(5)\n" +
"                    alarm.DISABLED, // outletOffWithDelay(6)\n" +
"                    alarm.UNKNOWN,  // outletRebootWithDelay(7)\n" +
"                    ];\n" +
"\n" +
"this.statusText = [ \"unknown\",\n" +
"                    \"outlet On\",\n" +
"                    \"outlet Off\",\n" +
"                    \"outlet Reboot\",\n" +
"                    \"outlet Unknown\",\n" +
"                    \"outletOnWithDelay\",\n" +
"                    \"outletOffWithDelay\",\n" +
"                    \"outletRebootWithDelay\"\n" +
"                    ];\n" +
"\n" +
"/*\n" +
"* Verify that a variable can be read before putting it in the list of variables\n" +
"* to be polled.\n" +
"*/\n" +
"this.verifyOID = function verifyOID(oid) {\n" +
"   //Get the value\n" +
"   var j = snmp.get(oid);\n" +
"   if( (j != null) && (j != undefined) ){\n" +
"      poller.addObjectID(oid);\n" +
"   } else {\n" +
"      log.error(\"Discarded OID: \"+oid+\" on host [\"+host+\"]\");\n" +
"   }\n" +
"}\n" +
"\n" +
"this.createAlarms = function createAlarms() {\n" +
"   var numOutlets = snmp.get(\"PowerNet-MIB\", outletControlTableSizeVar);\n" +
"   var oid = snmp.getOID(\"PowerNet-MIB\", outletControlVar);\n" +
"   var i;\n" +
"   \n" +
"   for (i = 1 ; i <= numOutlets ; i++) {\n" +
"      var vb = snmp.getNextVB(oid);\n" +
"      oid = vb.oid;\n" +
"      this.outletMap[i] = this.outletAlarms[oid] = this.createAlarm (\"outlet\" + i, \"Outlet \" + i, alarmPath, GSMAlarm.TYPE_STATUS|GSMAlarm.TYPE_TEXT );\n" +
"      this.verifyOID(oid);\n" +
"   }\n" +
"}\n" +
"\n" +
"this.setRebootDelay = function setRebootDelay(delay) {\n" +
"   //\n" +
"   // Make sure the reboot delay makes sense. If delay is between values, go up\n" +
"   // to the next value.\n" +
"   //\n" +
"   var checkedRebootDelay;\n" +
"   for (var i = 0 ; i < rebootDelayValues.length ; i++) {\n" +
"      checkedRebootDelay = rebootDelayValues[i];\n" +
"      if (delay <= checkedRebootDelay) {\n" +
"         break;\n" +
"      }\n" +
"   }\n" +
"   logdebug(\"Set reboot delay to \" + checkedRebootDelay);\n" +
"   snmp.set(\"PowerNet-MIB\", \"sPDUMasterConfigReboot\", checkedRebootDelay);\n" +
"}\n" +
"\n" +
"/*\n" +
"* Function to create the GSM Alarm\n" +
"* parameters:\n" +
"* pathSuffix: A suffix to add the the alarm path for this device. It should not\n" +
"*  start or end with a slash (/).\n" +
"* alarmName: the name of the alarm. The unique URI will be prepended.\n" +
"* description: The description of the alarm\n" +
"* alarmType: \"text\" or \"status\"\n" +
"*/ \n" +
"this.createAlarm = function createAlarm (alarmName, description, path, alarmType) {\n" +
"return gsm.addAlarm(this.prefixURI+\"/\"+alarmName,             //alarmURI\n" +
"                    description,                         //alarmName\n" +
"                    path,                                //path\n" +
"                    \"APC AP7900\",                   //deviceClass\n" +
"                    \"snmp://\" + host,                    //deviceURI\n" +
"                    alarmType );                         //type\n" +
"}  \n" +
"\n" +
"//this.createAlarm(\"essai\", \"Essai\", \"Un essai\", \"\", \"status\");\n" +
"\n" +
"poller.onResult = function onResult(event) {\n" +
"   var pi = this.plugin;\n" +
"   if (event.success) {\n" +
"      \n" +
"      //\n" +
"      // Verify if it is the first time this function is called. This means\n" +
"      // we can contact the device and verify which OIDs are valid before adding\n" +
"      // them to the list of OIDs to poll.\n" +
"      // Also initialize the static alarms (e.g. IP address). \n" +
"      // These are set only once and will not be polled.\n" +
"      // Since all of this takes time, suspend polling.\n" +
"      //\n" +
"      if (pi.deviceConnectionEstablished == false) {\n" +
"         pi.deviceConnectionEstablished = true;\n" +
"         \n" +
"         pi.createAlarms();\n" +
"         pi.setRebootDelay(pi.rebootDelay);\n" +
"         this.restartPolling();\n" +
"         \n" +
"         // Just return, since the first time we have only 1 OIDs that was\n" +
"         // polled. NExt time all OIDs will be polled.\n" +
"         return;\n" +
"      }\n" +
"      alarm.status = alarm.NORMAL;\n" +
"      \n" +
"      var sysUpTime = event.variables[pi.OID[\"sysUpTime\"]];\n" +
"      if (sysUpTime) {\n" +
"         sysUpTime = java.lang.Long(sysUpTime);\n" +
"         if (pi.sysUpTime && sysUpTime <= pi.sysUpTime) { //uptime did not advance\n" +
"            logdebug(\"poller - \" + host + \" restarted.\");\n" +
"            alarm.status = alarm.WARNING;\n" +
"         }\n" +
"         pi.sysUpTime = sysUpTime;\n" +
"      }\n" +
"      \n" +
"      var oid;\n" +
"      var val;\n" +
"      //\n" +
"      // Read all the values for the status alarms and set the alarms\n" +
"      //\n" +
"      for (oid in pi.outletAlarms) {\n" +
"         val = event.variables[oid];\n" +
"         var myAlarm = pi.outletAlarms[oid]; \n" +
"         var statusText = null;\n" +
"         var status = null;\n" +
"         if (val != null) {\n" +
"            status = pi.statusArray[val];\n" +
"            statusText = pi.statusText[val];\n" +
"         }\n" +
"         myAlarm.status = status ? status : alarm.UNKNOWN;\n" +
"         myAlarm.text = statusText ? statusText : \"unknown\";\n" +
"      }\n" +
"   }\n" +
"   else {\n" +
"      alarm.status = alarm.ERROR;\n" +
"      pi.deviceConnectionEstablished = false;\n" +
"      for (oid in pi.outletAlarms) {\n" +
"         pi.outletAlarms[oid].status = alarm.UNKNOWN;\n" +
"      }\n" +
"   }\n" +
"}\n" +
"poller.addObjectID( this.OID[\"sysUpTime\"] );\n" +
"poller.restartPolling();\n" +
"\n" +
"\n" +
"//Init trap catching\n" +
"var trapper = new SNMPTrapReceiver();\n" +
"trapper.plugin = this;\n" +
"trapper.communityEnabled = false;\n" +
"\n" +
"var stateMap = new Array();\n" +
"stateMap[\"on\"] = 1;\n" +
"stateMap[\"off\"] = 2;\n" +
"\n" +
"trapper.onTrap = function onTrap(event) {\n" +
"   if (event.agentAddress != host) {   //ignore traps not destined for this host\n" +
"      return;\n" +
"   }\n" +
"\n" +
"   var pi = this.plugin;\n" +
"\n" +
"   /*logdebug(\"trapper - agent: \" + event.agentAddress\n" +
"       + \"  community: \" + event.community\n" +
"       + \"  uptime: \" + event.upTime\n" +
"       + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
"       + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
"       + \"  version: \" + event.version);\n" +
"   for(var oid in event.variables) {\n" +
"      logdebug(\"  VB[\" + oid + \"] = \" + event.variables[oid]);\n" +
"   }*/\n" +
"   \n" +
"   var outlet = event.variables[pi.OID[\"rPDUOutletControlIndex\"]];\n" +
"   var text = event.variables[pi.OID[\"mtrapargsString\"]];\n" +
"   logdebug(\"trapper - outlet=\" + outlet + \" text=\" + text);\n" +
"   if (outlet == null) {\n" +
"      log.warn(\"trapper - failed to get value for outlet.\");\n" +
"      return;\n" +
"   }\n" +
"   var myAlarm = pi.outletMap[outlet];\n" +
"   myAlarm.text = text;\n" +
"   var state = alarm.UNKNOWN;\n" +
"   var mm = text.match(/(\\w+)\\W+$/);   //get the outlet state from the text\n" +
"   if (mm) {\n" +
"      state = pi.statusArray[stateMap[mm[1]]];\n" +
"   } else {\n" +
"      log.error(\"trapper - failed to match on \" + text);\n" +
"   }\n" +
"   myAlarm.status = state;\n" +
"}\n";

    /**
     * Because this is a static field, compileScript runs once when the class is initialized, and
     * every instance shares the resulting Function. An edit to SCRIPT takes effect only when this
     * class is compiled and loaded again. In the script's trap handler, a trap is ignored unless
     * its agent address equals host. The last word before trailing non-word characters selects the
     * state, so text ending in "off." yields "off", which maps to 2 and then DISABLED. Any word
     * other than "on" or "off" falls outside the map.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);
    
    /**
     * Returns the same Function object compiled in the static initializer on every call. It does
     * not compile anything again, so per-instance settings such as parameters have to reach the
     * script through its runtime scope rather than through this method.
     */
    protected Function getFunction() {
        return function;
    }
}
