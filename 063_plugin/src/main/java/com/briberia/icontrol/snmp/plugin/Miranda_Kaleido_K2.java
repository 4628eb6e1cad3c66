/*
 * Supplies a JavaScript monitoring script for a Kaleido K2 device reached over SNMP, held as a
 * string and turned into a Rhino Function once, when the class initializes. The script watches
 * sysUpTime with the main poller. Once the device has been up at least two minutes, it probes a
 * fixed list of status OIDs and registers one GSM alarm for each OID that answers. After that,
 * enterprise traps and a second poller, which re-reads two OIDs per result, keep those alarms
 * current. getFunction hands the prepared Function to the base plugin class.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Holds no per-instance state: the script text, its name and the Function built from them are all
 * static, so every instance returns the same Function.
 */
public class Miranda_Kaleido_K2 extends BasePlugin {

	/**
	 * Passed together with SCRIPT to compileScript, so the Function built below is tied to this
	 * name.
	 */
	public static final String PLUGIN_NAME = "Miranda_Kaleido_K2";
	
    /**
     * Expects host, log, poller, snmp, alarm, gsm, SNMPPoller and SNMPTrapReceiver in its scope,
     * plus optional this.parameters. The candidate OID list is 128 video + 1536 embedded audio +
     * 288 card audio + 320 VBI + 66 GPI + 1 power-supply entries, 2339 in all. Discovery runs only
     * while discoveryState is DISC_UNKNOWN and the raw sysUpTime is at least 2*60*100 = 12000
     * hundredths. A lower value leaves the state unchanged, so the next successful poll tries
     * again. A failed poll sets the status to ERROR, resets the state to DISC_UNKNOWN and marks
     * every alarm not live. A later discovery then reuses those alarm objects and sets them live
     * again.
     */
    public static final String SCRIPT =
"// This is the time the kaleido must be up before we start the get all the alarms values.\n" +
"// We assume that after the kaleido has been up for 2 minutes, all the alarms are available\n" +
"// and we can start to get their values.\n" +
"\n" +
"// The minimum time (in hundredths of a second) since the\n" +
"// network management portion of the system was last\n" +
"// re-initialized. \n" +
"var minSysUpTime = 2 * 60 * 100; // 2 minutes\n" +
"\n" +
"var hostIP = host;    //\"host\" could be the IPaddress or the hostname, assume it is an IP to begin with.\n" +
"\n" +
"try {   //but if \"host\" is a name defined in /etc/hosts, get its IP address\n" +
"    var address = Packages.java.net.InetAddress.getByName( host );\n" +
"    hostIP = address.getHostAddress();\n" +
"} catch( e ) {\n" +
"    log.warn(host + \": Failed to lookup IP address (it needs to be defined in /etc/hosts), Exception: \" + e);\n" +
"}\n" +
"\n" +
"function logDebug( text ) {\n" +
"   log.debug( \"[DEBUG \" + host + \"] \" + text );\n" +
"}\n" +
"\n" +
"var uriIpSlot = \"alarm://snmp:KaleidoK2/\" + host;\n" +
"var descrip = \"Kaleido K2 on IP \" + hostIP;\n" +
"var path = \"SNMP/Kaleido K2/\" + host;\n" +
"var deviceClass = \"Kaleido K2\";\n" +
"var deviceURI = \"snmp:KaleidoK2/\" + host;\n" +
"\n" +
"var sysUpOid = \".1.3.6.1.2.1.1.3.0\";\n" +
"var MIRANDA_ENTERPRISE_OID = \".1.3.6.1.4.1.3872\";\n" +
"var kalOID = MIRANDA_ENTERPRISE_OID + \".9\";\n" +
"var kalVid = kalOID + \".1.1.3.\";\n" +
"var kalAu1 = kalOID + \".2.1.7.1.\";\n" +
"var kalAu2 = kalOID + \".2.1.7.2.\";\n" +
"var kalGPI = kalOID + \".3.1.2.\";\n" +
"var kalVBI = kalOID + \".4.1.4.\";\n" +
"var kalSys = kalOID + \".5.1.0\";\n" +
"\n" +
"var DISC_UNKNOWN = 0;\n" +
"var DISC_ON = 1;\n" +
"var DISC_DONE = 2;\n" +
"\n" +
"var trapper = new SNMPTrapReceiver();\n" +
"trapper.plugin = this; \n" +
"\n" +
"this.discoveryState = DISC_UNKNOWN;\n" +
"var discOID = new Array();\n" +
"\n" +
"// build the oid list\n" +
"videoDiscovery();\n" +
"audioEmbDiscovery();\n" +
"audioCardDiscovery();\n" +
"vbiDiscovery();\n" +
"gpiDiscovery();\n" +
"sysDiscovery();\n" +
"\n" +
"var pollInterval = 30;\n" +
"var retries = 3;\n" +
"var timeout = 5;\n" +
"if(this.parameters) {\n" +
"       if (this.parameters['pollInterval']) {\n" +
"          pollInterval = this.parameters['pollInterval'];\n" +
"       }\n" +
"       if (this.parameters['retries']) {\n" +
"          retries = this.parameters['retries'];\n" +
"       }\n" +
"       if (this.parameters['timeout']) {\n" +
"          timeout = this.parameters['timeout'];\n" +
"       }\n" +
"}\n" +
"\n" +
"\n" +
"//poll the sysUpTime variable to check that\n" +
"//the Kaleido is alive\n" +
"poller.plugin = this;\n" +
"poller.pollInterval = pollInterval;\n" +
"poller.objectIDs = [sysUpOid];\n" +
"poller.retries=retries;\n" +
"poller.timeout=timeout;\n" +
"snmp.retries=retries+2; // this one is more critical!!!\n" +
"snmp.timeout=timeout;\n" +
"\n" +
"//Seperate poller for SNMP value checking\n" +
"this.poller2 = new SNMPPoller();\n" +
"this.poller2.targetHost = host;\n" +
"this.poller2.pollInterval = 1; \n" +
"this.poller2.objectIDs = [sysUpOid];\n" +
"this.poller2.retries = retries;\n" +
"this.poller2.timeout = timeout;\n" +
"this.poller2.plugin = this;\n" +
"this.poller2.autoActive = false; //Wait a bit before starting\n" +
"\n" +
"\n" +
"this.alarms = new Array(); // array of alarms indexed by their OID.\n" +
"   \n" +
"/**\n" +
" * an array to convert from MTOverallStatus (0,1,2,3) to GSM alarms\n" +
" */\n" +
"var convertMTOverallStatus = [alarm.DISABLED,\n" +
"                              alarm.NORMAL,\n" +
"                              alarm.WARNING,\n" +
"                              alarm.ERROR];\n" +
"\n" +
"/**\n" +
" * an array to convert from GPI MTOnOffStatus (0,1) to GSM alarms\n" +
" */\n" +
"var convertGPIStatus = [alarm.NORMAL,   //off\n" +
"                        alarm.ERROR]; //on\n" +
"\n" +
"function videoDiscovery() {\n" +
"   for (var j = 0; j < 8; j++) {\n" +
"      for (var i = 1; i <= 4; i++) {\n" +
"         var itmp = (j * 4) + i;\n" +
"         discOID.push(kalVid + itmp + \".2\");\n" +
"         discOID.push(kalVid + itmp + \".3\"); // luma\n" +
"         discOID.push(kalVid + itmp + \".5\"); // freeze\n" +
"         discOID.push(kalVid + itmp + \".6\"); // black\n" +
"      }\n" +
"   }\n" +
"}\n" +
"\n" +
"function audioCardDiscovery() {\n" +
"   var itmp = 0;\n" +
"   for (var j = 0; j < 8; j++) {\n" +
"      for (var i = 1; i <= 6; i += 2) {\n" +
"         itmp = (j * 6) + i;\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.1.2\"); // left silent\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.1.3\"); // left clip\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.2.2\"); // right silent\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.2.3\"); // right clip\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.3.4\"); // stereo mono\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.3.5\"); // stereo phase\n" +
"         itmp += 1;\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.1.2\"); // left silent\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.1.3\"); // left clip\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.2.2\"); // right silent\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.2.3\"); // right clip\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.3.4\"); // stereo mono\n" +
"         discOID.push(kalAu1 + itmp + \".0.0.3.5\"); // stereo phase\n" +
"      }\n" +
"   }\n" +
"}\n" +
"   \n" +
"function audioEmbDiscovery() {\n" +
"   for (var j = 0 ; j < 8; j++) {\n" +
"      for (var i = 1; i <= 4; i++) {\n" +
"         var itmp = (j * 4) + i;\n" +
"         for (var grp = 1; grp <= 4; grp++) {\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".1.1.2\"); // left silent\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".1.1.3\"); // left clip\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".1.2.2\"); // right silent\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".1.2.3\"); // right clip\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".1.3.4\"); // stereo mono\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".1.3.5\"); // stereo phase\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".2.1.2\"); // left silent\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".2.1.3\"); // left clip\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".2.2.2\"); // right silent\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".2.2.3\"); // right clip\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".2.3.4\"); // stereo mono\n" +
"            discOID.push(kalAu2 + itmp + \".\" + grp + \".2.3.5\"); // stereo phase\n" +
"         }\n" +
"      }\n" +
"   }\n" +
"}\n" +
"   \n" +
"function gpiDiscovery() {\n" +
"   for (var j = 0; j < 6; j++) {\n" +
"      for (var i = 1; i <= 11; i++) {\n" +
"         var itmp = (j * 11) + i;\n" +
"         discOID.push(kalGPI + itmp); // signal\n" +
"      }\n" +
"   }\n" +
"}\n" +
"   \n" +
"function vbiDiscovery() {\n" +
"   for (var j = 0; j < 8; j++) {\n" +
"      for (var i = 1; i <= 4; i++) {\n" +
"         var itmp = (j * 4) + i;\n" +
"         discOID.push(kalVBI + \"1.\" + itmp + \".1\"); // cc1 presence\n" +
"         discOID.push(kalVBI + \"9.\" + itmp + \".1\"); // vchip presence\n" +
"         discOID.push(kalVBI + \"10.\" + itmp + \".1\"); // ttx1 presence\n" +
"         discOID.push(kalVBI + \"10.\" + itmp + \".2\"); // ttx1 subtitle\n" +
"         discOID.push(kalVBI + \"11.\" + itmp + \".1\"); // ttx2 presence\n" +
"         discOID.push(kalVBI + \"11.\" + itmp + \".2\"); // ttx2 subtitle\n" +
"         discOID.push(kalVBI + \"12.\" + itmp + \".1\"); // ttx3 presence\n" +
"         discOID.push(kalVBI + \"12.\" + itmp + \".2\"); // ttx3 subtitle\n" +
"         discOID.push(kalVBI + \"13.\" + itmp + \".1\"); // ttx4 presence\n" +
"         discOID.push(kalVBI + \"13.\" + itmp + \".2\"); // ttx4 subtitle\n" +
"      }\n" +
"   }\n" +
"}\n" +
"   \n" +
"function sysDiscovery() {\n" +
"   discOID.push(kalSys); //power supply status\n" +
"}\n" +
"\n" +
"var OidIndex = 0;\n" +
"/**\n" +
" * Check one SNMP value, and advance the global pointer OidIndex\n" +
" */\n" +
"function checkOids( scope ) {\n" +
"   var myAlarms = scope.alarms;\n" +
"   var myKeys = scope.keys;   //a list of OIDs used as keys in the myAlarms array\n" +
"   \n" +
"   if (OidIndex >= myKeys.length) {\n" +
"      OidIndex = 0;\n" +
"   }\n" +
"   var oid = myKeys[OidIndex];\n" +
"   var value = snmp.get(oid);\n" +
"   if (value != undefined) {\n" +
"      logDebug(\"checkOids - OidIndex=\" + OidIndex + \" oid=\" + oid + \" value=\" + value);\n" +
"      setGSMStatus( myAlarms, oid, value );\n" +
"   } else { //this should never happen\n" +
"      log.warn(\"checkOids - OidIndex=\" + OidIndex + \" oid=\" + oid + \" value=\" + value);\n" +
"   }\n" +
"   OidIndex++;  //advance to next active OID\n" +
"}\n" +
"\n" +
"var inPoller = false;\n" +
"poller.onResult = function onResult(event) {\n" +
"\n" +
"    try {   \n" +
"        if(inPoller) {\n" +
"            log.error(host + \": K2SNMP already in poller\");\n" +
"            return;\n" +
"        } else {\n" +
"            inPoller = true;\n" +
"        }\n" +
"        if (event.success) {\n" +
"            //The device is connected!\n" +
"            alarm.status = alarm.NORMAL;\n" +
"      \n" +
"            if (this.plugin.discoveryState == DISC_UNKNOWN) {\n" +
"         \n" +
"                // We could use the event.values[0] but it is in a String form\n" +
"                // (ex: 5 days, 1 hours, 31 minutes, 46 seconds) which it's not\n" +
"                // easy to test against the minimum system up time. When we do\n" +
"                // directly snmp.get(sysUpOid), we get the long value\n" +
"                // in hundredths of a second.\n" +
"                var sysUpTime = snmp.get(sysUpOid);\n" +
"         \n" +
"                if (sysUpTime >= minSysUpTime) {\n" +
"                    startDiscovery(this.plugin);\n" +
"                }\n" +
"                \n" +
"                this.plugin.poller2.running = false;\n" +
"                \n" +
"            } else if (this.plugin.discoveryState == DISC_DONE) {\n" +
"               if (!this.plugin.poller2.running) {\n" +
"                  logDebug(\"Starting poller2\");\n" +
"                  this.plugin.poller2.restartPolling();\n" +
"                  this.plugin.poller2.running = true;\n" +
"               }\n" +
"            } else {\n" +
"               log.debug(\"onResult - discoveryState=\" + this.plugin.discoveryState);\n" +
"            }\n" +
"        } else {  //Error communicating with device...\n" +
"            logDebug(\"Error communicating with device=\" + host);\n" +
"            alarm.status = alarm.ERROR;\n" +
"\n" +
"            // make sure we are ready for future discovery\n" +
"            this.plugin.discoveryState = DISC_UNKNOWN; \n" +
"\n" +
"            this.plugin.poller2.running = false;\n" +
"      \n" +
"            // clear the alarms\n" +
"            clearList(this.plugin.alarms);\n" +
"        }\n" +
"    } catch (e) {\n" +
"        log.error(host + \": K2SNMP onPoller Exception: \" + e);      \n" +
"    }\n" +
"    \n" +
"    inPoller = false;\n" +
"};\n" +
"\n" +
"var inPoller2 = 0;\n" +
"\n" +
"this.poller2.onResult = function onResult(event) {\n" +
"   //logDebug(\"discoveryState=\" + this.plugin.discoveryState + \" running=\" + this.plugin.running);\n" +
"   try {\n" +
"      if (inPoller2 > 0) {\n" +
"         log.error(host + \": re-entered poller2. inPoller=\" + inPoller2);\n" +
"         return;\n" +
"      } else {\n" +
"         inPoller2++;\n" +
"      }\n" +
"      if (event.success) { \n" +
"         var SETSIZE = 2;\t//number of OIDs to check each time.\n" +
"         // slowly cycle through all the OIDs in case a trap is missed\n" +
"         for (var ii=0; ii<SETSIZE; ii++) {\n" +
"            checkOids(this.plugin);\n" +
"         }\n" +
"      }\n" +
"   } catch( ex ) {\n" +
"      log.error(host + \": K2SNMP onPoller2 Exception: \" + ex);\n" +
"   }\n" +
"   inPoller2--;\n" +
"}\n" +
"\n" +
"trapper.onTrap = function onTrap(event) {\n" +
"   //We got a Trap, we need to filter\n" +
"   if (event.agentAddress != hostIP) {\n" +
"      return;\n" +
"   }\n" +
"   \n" +
"   if (event.trapType == event.enterpriseSpecific) {\n" +
"      if (event.enterprise == kalOID) {\n" +
"         // change our mapping data and dispatch the alarms to the GSM\n" +
"         updateList(this.plugin.alarms, event.variables);\n" +
"      }\n" +
"   }\n" +
"}\n" +
"\n" +
"function startDiscovery(scope) {\n" +
"   if (scope.discoveryState == DISC_UNKNOWN) {\n" +
"      scope.discoveryState = DISC_ON; // indicate the discovery is started\n" +
"      scope.keys = new Array();\n" +
"\n" +
"      for (var i in discOID) {\n" +
"         var oid = discOID[i];\n" +
"         var value = snmp.get(oid);\n" +
"         if (value != undefined) {\n" +
"            addToList(scope.alarms, oid, value);\n" +
"            scope.keys.push( oid ); //build a list of defined OIDs\n" +
"         }   \n" +
"      }\n" +
"      \n" +
"      scope.discoveryState = DISC_DONE; // flag the end of the discovery\n" +
"   }\n" +
"}\n" +
"\n" +
"\n" +
"function addToList(myAlarms, oid, state) {\n" +
"   if (myAlarms[oid] == undefined) { // if not already in the list\n" +
"      myAlarms[oid] = createAlarm(oid);\n" +
"   } else {\n" +
"      myAlarms[oid].live = true;\n" +
"   }\n" +
"   \n" +
"   setGSMStatus(myAlarms, oid, state);\n" +
"}  \n" +
"\n" +
"/**\n" +
" * change the state of alarms\n" +
" */\n" +
"function updateList(myAlarms, variables) {\n" +
"   for (var oid in variables) {\n" +
"      var myAlarm = myAlarms[oid];\n" +
"      if (myAlarm != undefined) {\n" +
"         var state = variables[oid];\n" +
"         setGSMStatus(myAlarms, oid, state);\n" +
"      }\n" +
"   }\n" +
"}\n" +
"\n" +
"function setGSMStatus(myAlarms, oid, state) {\n" +
"   var convertAlarm;\n" +
"   if (oid.indexOf(kalGPI) == 0) {\n" +
"      // GPI use an inversed logic for MTOnOffstatus\n" +
"      convertAlarm = convertGPIStatus;\n" +
"   } else {\n" +
"      // all other alarms use MTOverallStatus\n" +
"      convertAlarm = convertMTOverallStatus;\n" +
"   }\n" +
"   \n" +
"   if ((state >= 0) && (state < convertAlarm.length)) { // validate the status value\n" +
"      var value = convertAlarm[state];\n" +
"      if (myAlarms[oid].status != value) {\n" +
"         log.info(\"poller - host=\" + host + \" set value for oid=\" + oid + \" \" + myAlarms[oid].status + \"->\" + value);\n" +
"         myAlarms[oid].status = value;\n" +
"      }\n" +
"   }\n" +
"}\n" +
"\n" +
"/**\n" +
" * unregister the alarms\n" +
" */\n" +
"function clearList(myAlarms) {\n" +
"   for (var oid in myAlarms) {\n" +
"      myAlarms[oid].live = false;\n" +
"   }\n" +
"}\n" +
"  \n" +
"/**\n" +
" * create an alarm from OID\n" +
" */\n" +
"function createAlarm(oid) {\n" +
"   // strip off the miranda.kaleido branch {.1.3.6.1.4.1.3872.9}\n" +
"   // since it is constant in all OIDs\n" +
"   oid = oid.substring(kalOID.length + 1);\n" +
"   \n" +
"   // split OID into separate strings of integer values\n" +
"   var istr = oid.split(\".\");\n" +
"   \n" +
"   var myPath = path;\n" +
"   var myAlarmURI = uriIpSlot;\n" +
"   var myAlarmName;\n" +
"    \n" +
"   if (istr[0] == \"1\") { // --- SNMP VIDEO TABLE\n" +
"      if (istr.length == 5) {\n" +
"         myPath += \"/Video\";\n" +
"         if (istr[3].length > 1) {\n" +
"            myPath += \"/Input \" + istr[3];\n" +
"         } else {\n" +
"            myPath += \"/Input 0\" + istr[3];\n" +
"         }\n" +
"\n" +
"         myAlarmURI += \"/videoStatusTable/ch_\" + istr[3];\n" +
"\n" +
"         if (istr[4] == \"2\") {\n" +
"            myAlarmURI += \"/signalLoss\";\n" +
"            myAlarmName = \"Signal Loss\"\n" +
"         } else if (istr[4] == \"3\") {\n" +
"            myAlarmURI += \"/lumaHigh\";\n" +
"            myAlarmName = \"Luma High\";\n" +
"         } else if (istr[4] == \"5\") {\n" +
"            myAlarmURI += \"/freeze\";\n" +
"            myAlarmName = \"Freeze\";\n" +
"         } else if (istr[4] == \"6\") {\n" +
"            myAlarmURI += \"/black\";\n" +
"            myAlarmName = \"Black\";             \n" +
"         }\n" +
"      }\n" +
"   } else if (istr[0] == \"2\") { // --- SNMP AUDIO TABLE\n" +
"      if (istr.length == 9) {\n" +
"         myPath += \"/Audio\";\n" +
"\n" +
"         if (istr[3] == \"1\") {\n" +
"            myAlarmURI += \"/audioStatusTable/audioCard/ch_\" + istr[4];\n" +
"            myAlarmURI += \"/\";\n" +
"            myPath += \"/Card\";\n" +
"            if (istr[4].length > 1) {\n" +
"               myPath += \"/Input \" + istr[4];\n" +
"            } else {\n" +
"               myPath += \"/Input 0\" + istr[4];\n" +
"            }\n" +
"         } else if (istr[3] == \"2\") {\n" +
"            myAlarmURI += \"/audioStatusTable/embedded/ch_\" + istr[4];\n" +
"            myAlarmURI += \"/grp_\" + istr[5] + \"_\" + istr[6] + \"/\";\n" +
"            if (istr[4].length > 1) {\n" +
"               myPath += \"/Video Input \" + istr[4];\n" +
"            } else {\n" +
"               myPath += \"/Video Input 0\" + istr[4];\n" +
"            }\n" +
"            myPath += \"/AES Group \" + istr[5] + \" - \" + istr[6];             \n" +
"         }\n" +
"\n" +
"         if (istr[7] == \"1\") {\n" +
"            myAlarmURI += \"Left\";\n" +
"             myAlarmName = \"Left\";\n" +
"         } else if (istr[7] == \"2\") {\n" +
"            myAlarmURI += \"Right\";\n" +
"            myAlarmName = \"Right\";\n" +
"         } else if (istr[7] == \"3\") {\n" +
"            myAlarmURI += \"Stereo\";\n" +
"            myAlarmName = \"Stereo\";\n" +
"         }\n" +
"\n" +
"         if (istr[8] == \"2\") {\n" +
"            myAlarmURI += \"/Silent\";\n" +
"            myAlarmName += \" Silent\";\n" +
"         } else if (istr[8] == \"3\") {\n" +
"            myAlarmURI += \"/Overload\";\n" +
"            myAlarmName += \" Overload\";\n" +
"         } else if (istr[8] == \"4\") {\n" +
"            myAlarmURI += \"/MonoDetected\";\n" +
"            myAlarmName += \" MonoDetected\";\n" +
"         } else if (istr[8] == \"5\") {\n" +
"            myAlarmURI += \"/OutOfPhase\";\n" +
"            myAlarmName += \" OutOfPhase\";\n" +
"         }\n" +
"      }\n" +
"   } else if (istr[0] == \"3\") { // --- SNMP GPI TABLE\n" +
"      if (istr.length == 4) {\n" +
"         myPath += \"/GPI\";          \n" +
"         myAlarmURI += \"/gpiStatus/ch_\" + istr[3];\n" +
"         if (istr[3].length > 1) {\n" +
"            myAlarmName = \"GPI - No. \" + istr[3];\n" +
"         } else {\n" +
"            myAlarmName = \"GPI - No. 0\" + istr[3];\n" +
"         }\n" +
"      }\n" +
"   } else if (istr[0] == \"4\") { // --- SNMP VBI TABLE\n" +
"      if (istr.length == 6) {\n" +
"         myPath += \"/VBI\";\n" +
"         if (istr[4].length > 1) {\n" +
"            myPath += \"/Video Input \" + istr[4];\n" +
"         } else {\n" +
"            myPath += \"/Video Input 0\" + istr[4];\n" +
"         }\n" +
"\n" +
"         if (istr[3] == \"1\") {\n" +
"            myAlarmURI += \"/vbiStatus/cc1/ch_\" + istr[4];\n" +
"            myPath += \"/CC1\";\n" +
"         } else if (istr[3] == \"9\") {\n" +
"            myAlarmURI += \"/vbiStatus/vchip/ch_\" + istr[4];\n" +
"            myPath += \"/VChip\";\n" +
"         } else if (istr[3] == \"10\") {\n" +
"            myAlarmURI += \"/vbiStatus/teletext1/ch_\" + istr[4];\n" +
"            myPath += \"/Teletext1\";\n" +
"         } else if (istr[3] == \"11\") {\n" +
"            myAlarmURI += \"/vbiStatus/teletext2/ch_\" + istr[4];\n" +
"            myPath += \"/Teletext2\";\n" +
"         } else if (istr[3] == \"12\") {\n" +
"            myAlarmURI += \"/vbiStatus/teletext3/ch_\" + istr[4];\n" +
"            myPath += \"/Teletext3\";\n" +
"         } else if (istr[3] == \"13\") {\n" +
"            myAlarmURI += \"/vbiStatus/teletext4/ch_\" + istr[4];\n" +
"            myPath += \"/Teletext4\";\n" +
"         }\n" +
"          \n" +
"         if (istr[5] == \"1\") {\n" +
"            myAlarmURI += \"/presence\";\n" +
"            myAlarmName = \"Presence\";\n" +
"         } else if (istr[5] == \"2\") {\n" +
"            myAlarmURI += \"/subtitle\";\n" +
"            myAlarmName = \"Subtitle\";\n" +
"         }\n" +
"      }\n" +
"   } else if (istr[0] == \"5\") { // --- SNMP SYSTEM LEAF\n" +
"      myPath += \"/System\";\n" +
"      myAlarmName = \"Power Supply Status\";\n" +
"      myAlarmURI += \"/powerSupply\";\n" +
"   }\n" +
"\n" +
"   var myAlarm = gsm.addAlarm(myAlarmURI, myAlarmName, myPath, deviceClass, deviceURI); \n" +
"   return myAlarm;\n" +
"}\n";

    /**
     * Built from SCRIPT and PLUGIN_NAME when the class initializes, so the script text is
     * processed once per class load rather than once per plugin instance or call. An exception
     * thrown here would fail class initialization.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);
    
	/**
	 * Returns the shared static Function instead of building a new one. Every caller therefore
	 * runs the same script object, and the script's top-level state lives in whatever scope the
	 * base class runs it in. That state includes OidIndex, inPoller and the discovery OID list.
	 */
	@Override
    protected Function getFunction() {
        // Here is how createAlarm turns an OID into an alarm. For .1.3.6.1.4.1.3872.9.1.1.3.5.2,
        // removing kalOID plus its dot leaves 1.1.3.5.2, which splits into five parts. That
        // selects the video branch, giving the path ".../Video/Input 05", the URI
        // ".../videoStatusTable/ch_5/signalLoss" and the name "Signal Loss". setGSMStatus then
        // maps the polled value. For a video OID, 2 becomes WARNING. For a GPI OID, 1 becomes
        // ERROR. Values outside the table are ignored, and the alarm is written only when its
        // status changes.
        return function;
    }

}
