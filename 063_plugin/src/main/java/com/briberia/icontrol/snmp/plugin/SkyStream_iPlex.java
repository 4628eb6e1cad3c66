/*
 * Supplies an SNMP device plugin whose behaviour is an embedded JavaScript program, compiled once
 * into a Rhino Function and handed out through getFunction. When run, the script reads optional
 * parameters, tunes the poller and SNMP agent, and builds status and text alarms. Each poll result
 * then drives a state machine kept in the iPlexStateText alarm text, and incoming traps adjust the
 * failure, down and sync alarms. Operations such as apply, copy to flash and file transfers send
 * chained SNMP sets, where one failed set makes every later set skip, then block polling a status
 * variable.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * All device logic lives in the SCRIPT text, which is compiled during static initialisation into
 * one Function shared by every instance. Inside that script the order of top-level statements
 * matters: parameters override the defaults before poller and snmp are tuned, and createAlarms and
 * poller.objectID run last, once every function and OID table is defined. Names such as host,
 * poller, snmp, alarm, gsm, parameters and SNMPTrapReceiver are not declared in the script, so
 * they must already exist in the scope the Function runs in.
 */
public class SkyStream_iPlex extends BasePlugin{

   /**
    * Name handed to compileScript together with the source. The script's own log messages use a
    * literal copy of the same text rather than this constant, so renaming one does not rename the
    * other.
    */
   public static final String PLUGIN_NAME = "SkyStream_iPlex";

   /**
    * With the default pollInterval of 5, onResult treats a sysUpTime below 3 * 5 * 100 = 1500 as a
    * fresh reboot; in SNMP hundredths of a second that is 15 s. It moves to Rebooted only once the
    * slot 1 bladeState reads "1", and until then waitingForMcmOnline keeps the check alive on
    * later polls. A failed poll while Rebooting becomes Not Communicating only after
    * rebootTimeout, 5 * 60 * 1000 = 300000 ms. Each snmpSet sleeps 300 ms, so the nine ftp sets
    * take at least 2.7 s before the 5000 ms first status check and the 2000 ms rechecks.
    */
   public static final String SCRIPT = 
   "var HEADER = \"$Id: SkyStream_iPlex.java,v 1.5 2006/10/17 17:56:30 jdoe Exp $\";\n" +
   "/*\n" +
   " * \n" +
   " * This manages the SkyStream iplex device. It knows nothing of high level\n" +
   " * management like which is a primary and which is a backup device.\n" +
   " * \n" +
   " * Author: John Smith, 2005-12\n" +
   " * \n" +
   " * Alarms:\n" +
   " * This alarm gives the overall state of the driver. Possible values are:\n" +
   " *      IPLEX_NOT_COMMUNICATING: If the polling fails and we are not in the \n" +
   " *      IPLEX_REBOOTING state.\n" +
   " *      IPLEX_REBOOTING: This state can only come about when the reboot() api\n" +
   " *      call is made. IF in this state and polling fails (as it should since we\n" +
   " *      are rebooting) the state will not be switched to IPLEX_NOT_COMMUNICATING\n" +
   " *      IPLEX_REBOOTED: Switch to this state if we are able to poll and we were \n" +
   " *      in IPLEX_REBOOTING state. The rationale is that we are not rebooting any\n" +
   " *      more since we are communicating. Also switch to this site if we start\n" +
   " *      communicating and the sysUpTime is low.\n" +
   " *      IPLEX_APPLYING: This state happens when the applyConfigFile() api call\n" +
   " *      is made. \n" +
   " *      IPLEX_TRANDFERRING: This state happens when one of the ftp API calls is\n" +
   " *      made.\n" +
   " *      IPLEX_READY: The device is up and an apply has been done.\n" +
   " *       \n" +
   " *      \n" +
   " */\n" +
   "\n" +
   "var log = Packages.org.apache.log4j.Logger.getLogger(\"gsm.script.snmp.skystream.iPlex.\" + host);\n" +
   "\n" +
   "var SCM_SLOT_NUM = 10;\n" +
   "var MCM_SLOT_NUM = 1;\n" +
   "\n" +
   "var prefixURI = \"snmp://skystream/iplex/\" + host;\n" +
   "var alarmPath = \"snmp/SkyStream/iPlex/\" + host;\n" +
   "var deviceClass = \"SkyStream iPlex\";\n" +
   "\n" +
   "this.IPLEX_NOT_COMMUNICATING = \"Not Communicating\";\n" +
   "this.IPLEX_REBOOTING         = \"Rebooting\";\n" +
   "this.IPLEX_REBOOTED          = \"Rebooted\";\n" +
   "this.IPLEX_APPLYING          = \"Applying\";\n" +
   "this.IPLEX_TRANSFERRING      = \"Transferring\";\n" +
   "this.IPLEX_READY             = \"Ready\";\n" +
   "this.IPLEX_OFFLINE           = \"Offline\";\n" +
   "\n" +
   "var APPLY_READY   = 0;\n" +
   "var APPLY_SUCCESS = 1;\n" +
   "var APPLY_RUNNING = 2;\n" +
   "var APPLY_FAIL    = 3;\n" +
   "\n" +
   "this.APPLY_STATUS_ALARM = new Array(\n" +
   "      alarm.NORMAL,   //0 Ready\n" +
   "      alarm.NORMAL,   //1 Success\n" +
   "      alarm.WARNING,  //2 Running\n" +
   "      alarm.ERROR);   //3 Fail\n" +
   "\n" +
   "var APPLY_STATUS_TEXT = new Array(\n" +
   "      \"Ready\",   //0\n" +
   "      \"Success\", //1\n" +
   "      \"Running\", //2\n" +
   "      \"Fail\");   //3\n" +
   "\n" +
   "//Default values\n" +
   "var pollInterval = 5;\n" +
   "var retries = 2;\n" +
   "var timeout = 3;\n" +
   "\n" +
   "//\n" +
   "// If after this time we still cannot talk to the device consider that\n" +
   "// we are not rebooting any more but we are in the cannot communicate state.\n" +
   "//\n" +
   "this.rebootTimeout = 5 * 60 * 1000;\n" +
   "\n" +
   "this.timeRebootStarted = undefined;\n" +
   "\n" +
   "this.iPlexAlarms = new Array();\n" +
   "\n" +
   "\n" +
   "//\n" +
   "// The last sysuptime coming from the poll. \n" +
   "//\n" +
   "this.lastSysUpTime = -1;\n" +
   "\n" +
   "this.getSysUpTime = function getSysUpTime() {\n" +
   "    return lastSysUpTime;\n" +
   "}\n" +
   "\n" +
   "//\n" +
   "//This will be set to true if we have just rebooted but the MCM is still\n" +
   "//not online. The REBOOTED state can be reached only when the MCM becomes\n" +
   "//online.\n" +
   "//\n" +
   "this.waitingForMcmOnline = false;\n" +
   "\n" +
   "\n" +
   "//\n" +
   "// The failureMessage is used give more information in case of the failure\n" +
   "// of an operation. In particular it will give the OID of the snmp variable\n" +
   "// that failed if the failure involved an snmp exchange.\n" +
   "//\n" +
   "this.failureMessage = \"\";\n" +
   "this.failureTime = \"\";\n" +
   "\n" +
   "this.setFailureMessage = function setFailureMessage(message) {\n" +
   "    this.failureMessage = message;\n" +
   "    this.failureTime = \"\" + Date();\n" +
   "}\n" +
   "\n" +
   "this.resetFailureMessage = function resetFailureMessage() {\n" +
   "    this.failureMessage = \"\";\n" +
   "    this.failureTime = \"\";\n" +
   "}\n" +
   "\n" +
   "//\n" +
   "// The port to monitor for loss of sync. If -1, no alarm will be created and\n" +
   "// sync loss will not be monitored.\n" +
   "// If different from -1, we create an alarm and monitor this particular port\n" +
   "// for sync ok and sync loss.\n" +
   "//\n" +
   "this.monitoredPort = -1;\n" +
   "\n" +
   "this.communicationEstablished = false;\n" +
   "\n" +
   "for (var ii in this.parameters) {\n" +
   "    log.info(\"SkyStream_iPlex parameters[\" + ii + \"] = \" + this.parameters[ii]);\n" +
   "}\n" +
   "\n" +
   "//Custom values\n" +
   "if(this.parameters) {\n" +
   "   if (this.parameters['monitoredPort'] != undefined) {\n" +
   "      this.monitoredPort = this.parameters['monitoredPort'];\n" +
   "      log.debug(\"SkyStream_iPlex - Setting monitored port to \" + this.monitoredPort);\n" +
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
   "   if (this.parameters['alarmPath']) {\n" +
   "      alarmPath = this.parameters['alarmPath'];\n" +
   "   }\n" +
   "   if (this.parameters['prefixURI']) {\n" +
   "      prefixURI = this.parameters['prefixURI'];\n" +
   "   }\n" +
   "}\n" +
   "\n" +
   "//POLLER\n" +
   "poller.pollInterval = pollInterval;\n" +
   "poller.timeout = timeout;\n" +
   "poller.retries = retries;\n" +
   "\n" +
   "log.info(\"poller.pollInterval \" + poller.pollInterval);\n" +
   "log.info(\"poller.retries \" + poller.retries);\n" +
   "log.info(\"poller.timeout \" + poller.timeout);\n" +
   "\n" +
   "//SNMP Agent\n" +
   "snmp.retries = retries;\n" +
   "snmp.timeout = timeout;\n" +
   "\n" +
   "log.info(\"snmp.retries \" + snmp.retries);\n" +
   "log.info(\"snmp.timeout \" + snmp.timeout);\n" +
   "\n" +
   "this.online = true;\n" +
   "\n" +
   "\n" +
   "poller.plugin = this;\n" +
   "\n" +
   "var pmcTypes = new Array();\n" +
   "pmcTypes[1] = \"asiIn\";\n" +
   "pmcTypes[2] = \"encoder\";\n" +
   "pmcTypes[3] = \"asiOut\";\n" +
   "pmcTypes[5] = \"atm\";\n" +
   "pmcTypes[6] = \"pmc-6Pac\";\n" +
   "pmcTypes[7] = \"pmc-4Pac\";\n" +
   "pmcTypes[8] = \"atmDs3E3\";\n" +
   "pmcTypes[9] = \"advEncoder\"; \n" +
   "\n" +
   "/**\n" +
   " * Return true if we can do an apply or ftp based on the status passed as argument\n" +
   "*/\n" +
   "this.availableForOperation = function availableForOperation(statusText) {\n" +
   "   if (statusText == this.IPLEX_REBOOTED ||\n" +
   "      statusText == this.IPLEX_READY ||\n" +
   "      statusText == this.IPLEX_OFFLINE) {\n" +
   "      return true;\n" +
   "   }\n" +
   "   return false;\n" +
   "}\n" +
   "\n" +
   "//\n" +
   "// There is a maximum of 8 submodules in an iPlex.\n" +
   "//\n" +
   "var submodulesTextAlarms = new Array(8); \n" +
   "var numSubmodulesTextAlarm;\n" +
   "\n" +
   "this.setOffline = function setOffline() {\n" +
   "   this.online = false;\n" +
   "   log.warn(\"Setting iplex \" + host + \" offline.\");\n" +
   "   \n" +
   "   //\n" +
   "   // Set all alarms to UNKNOWN\n" +
   "   //\n" +
   "   if (\"iPlexState\" in this.iPlexAlarms) {\n" +
   "      this.iPlexAlarms[\"iPlexState\"].status = alarm.DISABLED;\n" +
   "      this.iPlexAlarms[\"iPlexBladesState\"].status = alarm.DISABLED;\n" +
   "      this.iPlexAlarms[\"failureTrap\"].status = alarm.DISABLED;\n" +
   "      this.iPlexAlarms[\"downTrap\"].status = alarm.DISABLED;\n" +
   "      if (\"syncTrap\" in this.iPlexAlarms) {\n" +
   "         this.iPlexAlarms[\"syncTrap\"].status = alarm.DISABLED;\n" +
   "      }\n" +
   "      this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_OFFLINE;\n" +
   "\n" +
   "   }\n" +
   "}\n" +
   "this.setOnline = function setOnline() {\n" +
   "   this.online = true;\n" +
   "   log.warn(\"Setting iplex \" + host + \" online.\")\n" +
   "   //\n" +
   "   // Set all alarms to NORMAL\n" +
   "   //\n" +
   "   if (\"iPlexState\" in this.iPlexAlarms) {\n" +
   "      this.iPlexAlarms[\"iPlexBladesState\"].status = alarm.NORMAL;\n" +
   "      this.iPlexAlarms[\"failureTrap\"].status = alarm.NORMAL;\n" +
   "      this.iPlexAlarms[\"downTrap\"].status = alarm.NORMAL;\n" +
   "      if (\"syncTrap\" in this.iPlexAlarms) {\n" +
   "         this.iPlexAlarms[\"syncTrap\"].status = alarm.NORMAL;\n" +
   "      }\n" +
   "      this.iPlexAlarms[\"iPlexState\"].status = alarm.NORMAL;\n" +
   "      if (this.isApplied()) {\n" +
   "         this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_READY;\n" +
   "      }\n" +
   "      else {\n" +
   "         this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_REBOOTED;\n" +
   "      }\n" +
   "   }\n" +
   "}\n" +
   "\n" +
   "/**\n" +
   " * Return true is a successful apply was done in the past.\n" +
   " *        false if not, or if there was an error applying or if the apply \n" +
   " *        is taking place right now.\n" +
   " */\n" +
   "this.isApplied = function isApplied() {\n" +
   "   var res = snmp.get(applyOIDs[\"applyStatus\"]);\n" +
   "   // ready ( 0 ) , success ( 1 ) , running ( 2 ) , fail ( 3 ) } \n" +
   "   if (res == this.APPLY_SUCCESS) {\n" +
   "      return true;\n" +
   "   }\n" +
   "   //\n" +
   "   // Any other state we consider the apply did not take place, including if\n" +
   "   // the result is null indicating it cannot communicate.\n" +
   "   //\n" +
   "   return false;\n" +
   "}\n" +
   "\n" +
   "/**\n" +
   " * Get the list of submodules. Also update the submodules text alarms\n" +
   " */\n" +
   "this.getSubmodules = function getSubmodules() {\n" +
   "   var list = new Array();\n" +
   "   \n" +
   "   // \n" +
   "   // First get the number of submodules on the iplex\n" +
   "   //\n" +
   "   var numSubmodules = snmp.get(\"MEDIAPLEX-CHASSIS-MIB\", \"chassisPmcCount\");\n" +
   "   if (numSubmodulesTextAlarm != undefined) {\n" +
   "      numSubmodulesTextAlarm.text = numSubmodules;\n" +
   "   }\n" +
   "\n" +
   "   //\n" +
   "   // Get the OID of the parent.\n" +
   "   //\n" +
   "   \n" +
   "   var parent = snmp.getOID(\"MEDIAPLEX-CHASSIS-MIB\", \"pmcType\");  \n" +
   "\n" +
   "   var i;\n" +
   "\n" +
   "   for (i=0 ; i < 8 ; i++) {\n" +
   "      list.push(\"empty\");\n" +
   "   }\n" +
   "   \n" +
   "   var oid = parent;   \n" +
   "   for (i=0 ; i<numSubmodules ; i++) {\n" +
   "      var vb = snmp.getNextVB(oid);\n" +
   "      oid = vb.oid;\n" +
   "      var position = oid.match(/\\d$/); \n" +
   "      var val = snmp.get(oid);\n" +
   "      var str = pmcTypes[val] + \"(\" + val + \")\";\n" +
   "      list[position] = str;\n" +
   "      if (submodulesTextAlarms[position] != undefined) {\n" +
   "         submodulesTextAlarms[position].text = str;\n" +
   "      }\n" +
   "   }\n" +
   "   \n" +
   "   return list;\n" +
   "}\n" +
   "\n" +
   "//\n" +
   "// Create iPlexAlarms for the configuration of the iplex once we can talk to it\n" +
   "//\n" +
   "this.createSubmodulesAlarms = function createSubmodulesAlarms() {\n" +
   "   numSubmodulesTextAlarm = createAlarm(\"numberOfSubmodules\", \"Number of submodules\", \"Static Configuration\", \"text\");\n" +
   "   var numSpots = 8;\n" +
   "   for (var i=0 ; i < numSpots ; i++) {\n" +
   "      submodulesTextAlarms[i] = createAlarm(\"submodule\"+i, \"Submodule #\" + i, \"Static Configuration\", \"text\");\n" +
   "      submodulesTextAlarms[i].text = \"empty\";\n" +
   "   }\n" +
   "}\n" +
   "//\n" +
   "// Update the submodules alarms from the iPlex device.\n" +
   "//\n" +
   "this.updateSubmodulesAlarms = function updateSubmodulesAlarms() {\n" +
   "\n" +
   "   if (numSubmodulesTextAlarm == undefined) {\n" +
   "      this.createSubmodulesAlarms();\n" +
   "   }\n" +
   "   \n" +
   "   //\n" +
   "   // Getting the list of submodules also updates the alarms.\n" +
   "   //\n" +
   "   this.getSubmodules();\n" +
   "}\n" +
   "\n" +
   "\n" +
   "poller.onResult = function onResult(event) {\n" +
   "   var pi = this.plugin;\n" +
   "     \n" +
   "   if (pi.online == false) {\n" +
   "      log.debug(\"Polling suspended while iplex offline\");\n" +
   "      return;\n" +
   "   }\n" +
   "   \n" +
   "//   log.error(\"In onResult success = \" + event.success + \" initialized = \" + pi.initialized);\n" +
   "   if (event.success) {      \n" +
   "      //\n" +
   "      // If we can communicate, we do not need to check for a reboot that takes\n" +
   "      // too long\n" +
   "      //\n" +
   "     \n" +
   "      pi.timeRebootStarted = undefined;\n" +
   "      \n" +
   "      var sysuptime;\n" +
   "      if (this.objectID in event.variables) {\n" +
   "         sysuptime = event.variables[this.objectID];\n" +
   "         pi.lastSysUpTime = sysuptime;\n" +
   "      }\n" +
   "      else {\n" +
   "         log.error(\"objectID \" + this.objectID + \" not in event\");\n" +
   "      }\n" +
   "      \n" +
   "      if (pi.communicationEstablished == false) {\n" +
   "         log.debug(\"onResult():: communicationEstablished = false\");\n" +
   "         pi.communicationEstablished = true;\n" +
   "         pi.createSubmodulesAlarms();\n" +
   "         pi.updateSubmodulesAlarms();\n" +
   "      }\n" +
   "\n" +
   "      var currentState = pi.iPlexAlarms[\"iPlexStateText\"].text;\n" +
   "\n" +
   "      //\n" +
   "      // Get the MCM blade state. Pnly when it becomes ONLINE(1) can we consider that\n" +
   "      // the iPlex has finished rebooting.\n" +
   "      //\n" +
   "      var mcmState = pi.snmp.get(\"MEDIAPLEX-CHASSIS-MIB\", \"bladeState\", MCM_SLOT_NUM);\n" +
   "      \n" +
   "      if (mcmState == null) {\n" +
   "         log.debug(\"In onResult: MCM state is not in table. Set to unreachable\")\n" +
   "         mcmState = \"2\";   // Unreachable\n" +
   "      }\n" +
   "      \n" +
   "      var applyStatus = snmp.get(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"applyStatus\");\n" +
   "      pi.iPlexAlarms[\"applyStatus\"].status = pi.APPLY_STATUS_ALARM[applyStatus];\n" +
   "      var applyStatusString = snmp.get(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"applyStatusString\");\n" +
   "      pi.iPlexAlarms[\"applyStatusString\"].text = applyStatusString;\n" +
   "      \n" +
   "      \n" +
   "      //\n" +
   "      // If sysuptime is very low, the iplex was just rebooted. Set the alarm\n" +
   "      // Also if we were rebooting, we should switch to rebooted since it is\n" +
   "      // obvious that we can now communicate.\n" +
   "      // We can switch to the REBOOTED state only if the MCM is online.\n" +
   "      //\n" +
   "      if (sysuptime < (3 * this.pollInterval * 100) ||\n" +
   "            currentState == pi.IPLEX_REBOOTING ||\n" +
   "            pi.waitingForMcmOnline == true) {\n" +
   "/*\n" +
   "         log.error(\"onResult - sysuptime = \" + sysuptime + \" currentState = \" + \n" +
   "               currentState + \" pi.waitingForMcmOnline = \" + pi.waitingForMcmOnline +\n" +
   "               \" mcmState = \" + mcmState);\n" +
   "*/\n" +
   "         \n" +
   "         log.debug(\"onResult():: iPlex is now rebooted\");\n" +
   "         // \"1\" is online\n" +
   "         if (mcmState != \"1\") {\n" +
   "            pi.waitingForMcmOnline = true;\n" +
   "            log.debug(\"onResult():: wainting for the MCM to come online\");\n" +
   "//            log.error(\"onResult - waiting for mcm online sysuptime = \" + sysuptime);\n" +
   "         }\n" +
   "         else {\n" +
   "            \n" +
   "            log.debug(\"onResult():: going to put iPlex State Text = IPLEX_REBOOTED\");\n" +
   "            pi.waitingForMcmOnline = false;\n" +
   "            pi.iPlexAlarms[\"iPlexState\"].status = this.NORMAL;\n" +
   "            pi.iPlexAlarms[\"iPlexStateText\"].text = pi.IPLEX_REBOOTED;\n" +
   "            log.debug(\"onResult():: going to put iPlex State Status = NORMAL\");            \n" +
   "            \n" +
   "            //\n" +
   "            // Since there is no way to reset the sync alarm other than receiving\n" +
   "            // the sync OK trap (which will not happen if we reboot), we \n" +
   "            // unilaterally set the sync alarm to a normal after a reboot (if it\n" +
   "            // exists)\n" +
   "            //\n" +
   "            if (\"syncTrap\" in pi.iPlexAlarms) {\n" +
   "               pi.iPlexAlarms[\"syncTrap\"].status = alarm.NORMAL;\n" +
   "            }\n" +
   "         }\n" +
   "      }\n" +
   "      else if(currentState == pi.IPLEX_NOT_COMMUNICATING) {\n" +
   "         //\n" +
   "         // Sysuptime is high, and we just reestablished communication.\n" +
   "         // Check the applyStatus to know if we should go in the READY or\n" +
   "         // REBOOTED state.\n" +
   "         //\n" +
   "         log.debug(\"onResult():: SysUptime is high but the GSM just came back online... setting back the state\");\n" +
   "         if (applyStatus == pi.APPLY_SUCCESS) {\n" +
   "            pi.iPlexAlarms[\"iPlexStateText\"].text = pi.IPLEX_READY;\n" +
   "         }\n" +
   "         else {\n" +
   "            pi.iPlexAlarms[\"iPlexStateText\"].text = pi.IPLEX_REBOOTED;\n" +
   "         }\n" +
   "         pi.iPlexAlarms[\"iPlexState\"].status = this.NORMAL;\n" +
   "      }\n" +
   "      \n" +
   "      //\n" +
   "      // Get the MCM and SCM state. If any of these is unreachable, iPlexBladesState\n" +
   "      // will be in error. Otherwise the alarm will be normal.\n" +
   "      // If both are online, failureTrap and downTrap will be set to normal.\n" +
   "      //\n" +
   "      // Check for unreachable (2 is unreachable)\n" +
   "      var scmState = pi.snmp.get(\"MEDIAPLEX-CHASSIS-MIB\", \"bladeState\", SCM_SLOT_NUM);\n" +
   "      if (scmState == \"2\" || mcmState == \"2\") {\n" +
   "         pi.iPlexAlarms[\"iPlexBladesState\"].status = this.ERROR;\n" +
   "      }\n" +
   "      else {\n" +
   "         pi.iPlexAlarms[\"iPlexBladesState\"].status = this.NORMAL;\n" +
   "         \n" +
   "         //\n" +
   "         // Check if both are online\n" +
   "         //\n" +
   "         if (scmState == \"1\" && mcmState == \"1\") {\n" +
   "            pi.iPlexAlarms[\"failureTrap\"].status = this.NORMAL;\n" +
   "            pi.iPlexAlarms[\"downTrap\"].status = this.NORMAL;\n" +
   "//            pi.iPlexAlarms[\"syncTrap\"].status = this.NORMAL;\n" +
   "         }\n" +
   "      }\n" +
   "      \n" +
   "\n" +
   "   } else {\n" +
   "      //\n" +
   "      // It is ok not to be comminicating if we are rebooting. If not,\n" +
   "      // set the status to ERROR\n" +
   "      //\n" +
   "      if (pi.iPlexAlarms[\"iPlexStateText\"].text != pi.IPLEX_REBOOTING) {\n" +
   "         log.debug(\"onResult():: iPlex is not rebooting and not cummunicating ?? do something to fix this!!!\");\n" +
   "         pi.iPlexAlarms[\"iPlexStateText\"].text = pi.IPLEX_NOT_COMMUNICATING;\n" +
   "         pi.iPlexAlarms[\"iPlexState\"].status = this.ERROR;\n" +
   "      }\n" +
   "      else {\n" +
   "         // If we are rebooting, still check if we have been rebooting for too long\n" +
   "         log.debug(\"onResult():: iPlex is rebooting\");\n" +
   "         if (pi.timeRebootStarted != undefined) {\n" +
   "            var currentTime = (new Date()).getTime();\n" +
   "            var diffTime = currentTime - pi.timeRebootStarted;\n" +
   "            if (diffTime >= pi.rebootTimeout) {\n" +
   "               log.debug(\"onResult():: timeout expired... Rebooting for too long now.. setting status to Not communicating\");\n" +
   "               pi.iPlexAlarms[\"iPlexStateText\"].text = pi.IPLEX_NOT_COMMUNICATING;\n" +
   "               pi.iPlexAlarms[\"iPlexState\"].status = this.ERROR;\n" +
   "               pi.timeRebootStarted = undefined;\n" +
   "            }\n" +
   "         }\n" +
   "         \n" +
   "      }\n" +
   "      \n" +
   "   }\n" +
   "}\n" +
   "\n" +
   "\n" +
   "function createAlarm (alarmName, description, path, type) {\n" +
   "   return gsm.addAlarm(prefixURI + \"/\" +alarmName, \n" +
   "         description,\n" +
   "         alarmPath + \"/\" + path,\n" +
   "         deviceClass,\n" +
   "         prefixURI,\n" +
   "         type);\n" +
   "}\n" +
   "\n" +
   "\n" +
   "\n" +
   "var ftpOIDs = new Array();\n" +
   "ftpOIDs[\"fileMgmtOperationType\"] =  snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtOperationType\");\n" +
   "ftpOIDs[\"fileMgmtMediaType\"] =      snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtMediaType\");\n" +
   "ftpOIDs[\"fileMgmtFileType\"] =       snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtFileType\");\n" +
   "ftpOIDs[\"fileMgmtFileSourceName\"] = snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtFileSourceName\");\n" +
   "ftpOIDs[\"fileMgmtFileDestName\"] =   snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtFileDestName\");\n" +
   "ftpOIDs[\"fileMgmtServerAddress\"] =  snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtServerAddress\");\n" +
   "ftpOIDs[\"fileMgmtServerUserName\"] = snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtServerUserName\");\n" +
   "ftpOIDs[\"fileMgmtServerPassword\"] = snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtServerPassword\");\n" +
   "ftpOIDs[\"fileMgmtCommand\"] =        snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtCommand\");\n" +
   "ftpOIDs[\"fileMgmtState\"] =          snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtState\");\n" +
   "ftpOIDs[\"fileMgmtFailCause\"] =      snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileMgmtFailCause\");\n" +
   "\n" +
   "\n" +
   "\n" +
   "\n" +
   "//TRAP RECEIVER\n" +
   "var mediaPlexNotificationV2OID = snmp.getOID(\"MEDIAPLEX-NOTIFICATIONV2-MIB\", \"mediaPlexNotificationV2\");\n" +
   "var notificationIdOID = snmp.getOID(\"MEDIAPLEX-NOTIFICATIONV2-MIB\", \"notificationId\");\n" +
   "var slotNumberOID = snmp.getOID(\"MEDIAPLEX-NOTIFICATIONV2-MIB\", \"slotNumber\");\n" +
   "var unitNumberOID = snmp.getOID(\"MEDIAPLEX-NOTIFICATIONV2-MIB\", \"unitNumber\");\n" +
   "\n" +
   "var OK        = \"1\";\n" +
   "var FAILURE   = \"2\";\n" +
   "var UP        = \"3\";\n" +
   "var DOWN      = \"4\";\n" +
   "var INSERTED  = \"5\";\n" +
   "var REMOVED   = \"6\";\n" +
   "var SYNC_OK   = \"14\";\n" +
   "var SYNC_LOSS = \"15\";\n" +
   "\n" +
   "var trapper = new SNMPTrapReceiver();\n" +
   "trapper.plugin = this;\n" +
   "trapper.communityEnabled = false;\n" +
   "trapper.onTrap = function (event) {\n" +
   "   pi = this.plugin;\n" +
   "   \n" +
   "   if (pi.online == false) {\n" +
   "      log.info(\"Trap suspended while iplex offline\");\n" +
   "      return;\n" +
   "   }\n" +
   "   //\n" +
   "   // Do not start managing traps until the first communication is established\n" +
   "   // and the iPlexAlarms are created. This will be done in onResult.\n" +
   "   //\n" +
   "   if (pi.communicationEstablished == false) {\n" +
   "      return;\n" +
   "   }\n" +
   "   //We got a Trap, we need to filter\n" +
   "   //The trap can come from the chassis (host)\n" +
   "   if (event.agentAddress != host) {\n" +
   "      return;\n" +
   "   }\n" +
   "   \n" +
   "   /*\n" +
   "   log.error(\"trapper.onTrap - agentAddress:\" + event.agentAddress\n" +
   "         + \" community:\" + event.community\n" +
   "         + \" enterprise:\" + event.enterprise\n" +
   "         + \" remoteHost:\" + event.remoteHost\n" +
   "         + \" remotePort:\" + event.remotePort\n" +
   "         + \" specificType:\" + event.specificType\n" +
   "         + \" trapOID:\" + event.trapOID\n" +
   "         + \" trapType:\" + event.trapType\n" +
   "         + \" upTime:\" + event.upTime\n" +
   "         + \" version:\" + event.version);\n" +
   "   for (var i in event.variables) {\n" +
   "      log.info(\"trapper.onTrap - variables \" + i + \" = \" + event.variables[i]);\n" +
   "   }\n" +
   "   */\n" +
   "   \n" +
   "   log.info(\"event.trapOID = \" + event.trapOID + \" mediaPlexNotificationV2OID = \" + mediaPlexNotificationV2OID);\n" +
   "   if ((event.trapOID + \".0\") == mediaPlexNotificationV2OID) {\n" +
   "      var notificationId = event.variables[notificationIdOID];\n" +
   "      var slot = event.variables[slotNumberOID];\n" +
   "      var unitNumber = event.variables[unitNumberOID];\n" +
   "      \n" +
   "      log.info(\"in onTrap notificationId = \" + notificationId + \" unitNumber = \" +\n" +
   "            unitNumber  + \" pi.monitoredPort = \" + pi.monitoredPort + \" SYNC_LOSS = \" + SYNC_LOSS);\n" +
   "      \n" +
   "      switch(notificationId) {\n" +
   "         case OK:\n" +
   "            pi.iPlexAlarms[\"failureTrap\"].status = alarm.NORMAL;\n" +
   "            break;\n" +
   "         case FAILURE:\n" +
   "            pi.iPlexAlarms[\"failureTrap\"].status = alarm.ERROR;\n" +
   "            break;\n" +
   "         case UP:\n" +
   "            log.debug(\"trapper.ontrap - blade \" + slot + \" is up\");\n" +
   "            pi.iPlexAlarms[\"downTrap\"].status = alarm.NORMAL;\n" +
   "            break;\n" +
   "         case DOWN:\n" +
   "            log.debug(\"trapper.ontrap - blade \" + slot + \" is down\");\n" +
   "            pi.iPlexAlarms[\"downTrap\"].status = alarm.ERROR;\n" +
   "            break;\n" +
   "         case SYNC_OK:\n" +
   "            if (pi.monitoredPort == unitNumber) {\n" +
   "               if (\"syncTrap\" in pi.iPlexAlarms) {\n" +
   "                  pi.iPlexAlarms[\"syncTrap\"].status = alarm.NORMAL;\n" +
   "               }\n" +
   "            }\n" +
   "            break;\n" +
   "         case SYNC_LOSS:\n" +
   "            log.error(\"SYNC_LOSS detected\");\n" +
   "            if (pi.monitoredPort == unitNumber) {\n" +
   "               log.error(\"Checking for syncTrap in iPlexAlarms\");\n" +
   "               if (\"syncTrap\" in pi.iPlexAlarms) {\n" +
   "                  log.error(\"Found \" + pi.iPlexAlarms[\"syncTrap\"].name + \" \" + \n" +
   "                        pi.iPlexAlarms[\"syncTrap\"].uri + \", setting alarm to \" + alarm.ERROR);\n" +
   "                  pi.iPlexAlarms[\"syncTrap\"].status = alarm.ERROR;\n" +
   "                  log.error(\"Done alarm.NORMAL = \" + alarm.NORMAL);\n" +
   "               }\n" +
   "            }\n" +
   "            break;\n" +
   "         default:\n" +
   "            log.info(\"trapper.onTrap - ignoring notificationId \" + notificationId);\n" +
   "            break;\n" +
   "      }\n" +
   "   }\n" +
   "}\n" +
   "\n" +
   "\n" +
   "this.createAlarms = function createAlarms() {\n" +
   "   //Configuration iPlexAlarms\n" +
   "   this.iPlexAlarms[\"iPlexStateText\"] = createAlarm(\"iPlexStateText\", \"iPlex State Text\", \"\", \"text\");\n" +
   "   // It is important that the initial state is NOT_COMMUNICATING because the\n" +
   "   // proper state will actually be set after the first successful poll and the\n" +
   "   // logic for initial state is the same as if we were not communicating\n" +
   "   this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_NOT_COMMUNICATING;\n" +
   "//   this.iPlexAlarms[\"activeStatus\"] = createAlarm(\"activeStatus\", \"Active Status\", \"\", \"status\");\n" +
   "//   this.iPlexAlarms[\"activeText\"] = createAlarm(\"activeText\", \"Active Text\", \"\", \"text\");\n" +
   "   \n" +
   "   //Status iPlexAlarms\n" +
   "   this.iPlexAlarms[\"iPlexState\"] = createAlarm(\"iPlexState\", \"iPlex State\", \"\", \"status\");\n" +
   "   this.iPlexAlarms[\"iPlexState\"].status = alarm.UNKNOWN;\n" +
   "   \n" +
   "   this.iPlexAlarms[\"iPlexBladesState\"] = createAlarm(\"iPlexBladesState\", \"iPlex Blades State\", \"\", \"status\");\n" +
   "   \n" +
   "   this.iPlexAlarms[\"failureTrap\"] = createAlarm(\"failureTrap\", \"Failure Trap\", \"\", \"status\");\n" +
   "   this.iPlexAlarms[\"downTrap\"] = createAlarm(\"downTrap\", \"Down Trap\", \"\", \"status\");\n" +
   "   \n" +
   "   \n" +
   "   this.iPlexAlarms[\"applyStatus\"] = createAlarm(\"applyStatus\", \"Apply Status\", \"apply\", \"status\");\n" +
   "   this.iPlexAlarms[\"applyTimeStarted\"] = createAlarm(\"applyTimeStarted\", \"Apply Time Started\", \"apply\", \"text\");\n" +
   "   this.iPlexAlarms[\"applyStatusString\"] = createAlarm(\"applyStatusString\", \"Apply Status String\", \"apply\", \"text\");\n" +
   "\n" +
   "   if (this.monitoredPort != -1) {\n" +
   "      this.iPlexAlarms[\"syncTrap\"] = createAlarm(\"syncTrap\", \"Sync Trap\", \"\", \"status\");\n" +
   "      this.iPlexAlarms[\"syncTrap\"].status = alarm.NORMAL;\n" +
   "   }\n" +
   "   \n" +
   "   \n" +
   "   //Overall Virtual alarm\n" +
   "   var parameters = new Object();\n" +
   "   parameters.name = \"snmp://skystream_iplex_\" + host + \"_overallStatus\";\n" +
   "   parameters.path = alarmPath;\n" +
   "   parameters.mode = \"OR\";\n" +
   "   var subAlarms = new Array();\n" +
   "   subAlarms.push(this.iPlexAlarms[\"iPlexState\"].uri);\n" +
   "   subAlarms.push(this.iPlexAlarms[\"failureTrap\"].uri);\n" +
   "   subAlarms.push(this.iPlexAlarms[\"downTrap\"].uri);\n" +
   "   subAlarms.push(this.iPlexAlarms[\"iPlexBladesState\"].uri);\n" +
   "   if (\"syncTrap\" in this.iPlexAlarms) {\n" +
   "      subAlarms.push(this.iPlexAlarms[\"syncTrap\"].uri);\n" +
   "   }\n" +
   "   this.overallAlarm = gsm.addVirtualAlarm(parameters, subAlarms);\n" +
   "   this.overallAlarmURI = this.overallAlarm.uri;\n" +
   "   this.iPlexAlarms[\"overallStatus\"] = this.overallAlarm;\n" +
   "\n" +
   "}\n" +
   "\n" +
   "//\n" +
   "//Copy config OIDs\n" +
   "//\n" +
   "var ccOIDs = new Array();\n" +
   "ccOIDs[\"copySourceFileType\"] =    snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copySourceFileType\");\n" +
   "ccOIDs[\"copyDestFileType\"] =      snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copyDestFileType\");\n" +
   "ccOIDs[\"copyFileName\"] =          snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copyFileName\");\n" +
   "ccOIDs[\"copyBladeNumber\"] =       snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copyBladeNumber\");\n" +
   "ccOIDs[\"copySectionType\"] =       snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copySectionType\");\n" +
   "ccOIDs[\"copySaveDefaultValues\"] = snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copySaveDefaultValues\");\n" +
   "ccOIDs[\"copyCommand\"] =           snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copyCommand\");\n" +
   "ccOIDs[\"copyState\"] =             snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copyState\");\n" +
   "ccOIDs[\"copyFailCause\"] =         snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"copyFailCause\");\n" +
   "\n" +
   "\n" +
   "//\n" +
   "// The delay in miliseconds between every snmp set operation\n" +
   "//\n" +
   "this.snmpSetDelay = 300;\n" +
   "\n" +
   "/**\n" +
   " * Set the delay between snmp sets, in miliseconds\n" +
   " */\n" +
   "this.setSnmpSetDelay = function setSnmpSetDelay(delay) {\n" +
   "   this.snmpSetDelay = delay;\n" +
   "}\n" +
   "\n" +
   "//\n" +
   "// The delay in miliseconds between the launch of an operation (apply, copy config\n" +
   "// or ftp) and the first verification of status\n" +
   "//\n" +
   "this.initialStatusVerificationDelay = 5000;\n" +
   "\n" +
   "//\n" +
   "// The delay in miliseconds between each verification of status of an \n" +
   "// operation (apply, copy config or ftp) after the first verification.\n" +
   "//\n" +
   "this.statusVerificationDelay = 2000;\n" +
   "\n" +
   "/**\n" +
   " * Set the delay in  miliseconds between the launch of an operation \n" +
   " * (apply, copy config or ftp) and the first verification of status\n" +
   " */\n" +
   "this.setInitialStatusVerificationDelay = function setInitialStatusVerificationDelay(delay) {\n" +
   "   this.initialStatusVerificationDelay = delay;\n" +
   "}\n" +
   "\n" +
   "/**\n" +
   " * Set the delay in  miliseconds between each verification of status of an \n" +
   " * operation (apply, copy config or ftp) after the first verification.\n" +
   " */\n" +
   "this.setStatusVerificationDelay = function setStatusVerificationDelay(delay) {\n" +
   "   this.statusVerificationDelay = delay;\n" +
   "}\n" +
   "\n" +
   "/**\n" +
   " * Set a snmp variable.\n" +
   " * arguments:\n" +
   " * oid : The OID of the variable\n" +
   " * val : The string value to set\n" +
   " * status : If this value is null, return null. This is there as a convenience\n" +
   " *   since the snmpSet call is likely to be made in a sequence. As soon as one\n" +
   " *   call returns null, passing the result to the subsequent will result in the\n" +
   " *   set not being done.\n" +
   " * \n" +
   " * Return value:\n" +
   " * A string representing the value set once interpreted through the MIB.\n" +
   " * null if the set was not possible.\n" +
   " */\n" +
   "this.snmpSet = function snmpSet(oid, val, status) {\n" +
   "   if (status == null) {\n" +
   "      return null;\n" +
   "   }\n" +
   "   var delay = this.snmpSetDelay;\n" +
   "   var res = snmp.set(oid, val);  // running config\n" +
   "   if (res == null) {\n" +
   "       var shown = (oid == ftpOIDs[\"fileMgmtServerPassword\"]) ? \"****\" : val;\n" +
   "       log.error(\"snmpSet(\" + oid + \", \" + shown + \") failed\");\n" +
   "       this.setFailureMessage(\"snmpSet(\" + oid + \", \" + shown + \") failed\");\n" +
   "   }\n" +
   "   java.lang.Thread.sleep(delay);\n" +
   "   return res;\n" +
   "}\n" +
   "\n" +
   "this.COPYCONF_SUCCESS = 2;\n" +
   "this.COPYCONF_FAILURE = 3;\n" +
   "\n" +
   "this.copyConfigurationToFlash = function copyConfigurationToFlash() {\n" +
   "   if (this.isApplied()) {\n" +
   "   var res = 1;\n" +
   "   log.info(\"copyConfigurationToFlash - Starting copy config\");\n" +
   "   res = this.snmpSet(ccOIDs[\"copySourceFileType\"],    \"2\", res);  // running config\n" +
   "   res = this.snmpSet(ccOIDs[\"copyDestFileType\"],      \"4\", res);  // local config\n" +
   "   res = this.snmpSet(ccOIDs[\"copyFileName\"],          host, res); // file name is the ip address\n" +
   "   res = this.snmpSet(ccOIDs[\"copyBladeNumber\"],       \"0\", res);  // 0 means all blades  \n" +
   "   res = this.snmpSet(ccOIDs[\"copySectionType\"],       \"0\", res);     \n" +
   "   res = this.snmpSet(ccOIDs[\"copySaveDefaultValues\"], \"0\", res);     \n" +
   "   res = this.snmpSet(ccOIDs[\"copyCommand\"],           \"1\", res);  // Start copy     \n" +
   "\n" +
   "   //\n" +
   "   // If the result is null it means that one of the snmp sets did not work.\n" +
   "   // Return with an error\n" +
   "   //\n" +
   "   if (res == null) {\n" +
   "      log.error(\"copyConfigurationToFlash failed\"); \n" +
   "      return this.COPYCONF_FAILURE;\n" +
   "   }\n" +
   "\n" +
   "   java.lang.Thread.sleep(this.initialStatusVerificationDelay);\n" +
   "   while (true) {\n" +
   "      res = snmp.get(ccOIDs[\"copyState\"]);\n" +
   "      // idle ( 0 ) , running ( 1 ) , successful ( 2 ) , failed ( 3 ) } \n" +
   "      if (res != \"1\") {\n" +
   "         break;\n" +
   "      }\n" +
   "     java.lang.Thread.sleep(this.statusVerificationDelay);\n" +
   "   }\n" +
   "   log.info(\"copyConfigurationToFlash - Done. Return value = \" + res);\n" +
   "   return res;\n" +
   "   }else{\n" +
   "      log.error(\"copyConfigurationToFlash failed. No configuration found!!! Please apply a configuration prior to save it to flash.\");\n" +
   "      return this.COPYCONF_NOT_POSSIBLE;\n" +
   "}\n" +
   "}\n" +
   "\n" +
   "\n" +
   "this.TRANSFER_SUCCESS = 2;\n" +
   "this.TRANSFER_FAILURE = 3;\n" +
   "this.TRANSFER_NOT_POSSIBLE = 4;\n" +
   "\n" +
   "\n" +
   "this.ftpConfigFromServer = function ftpConfigFromServer(fileName, serverIP, userName, password) {\n" +
   "   log.info(\"ftpConfigFromServer - starting\");\n" +
   "   this.resetFailureMessage();\n" +
   "   \n" +
   "   var currentStatusText = this.iPlexAlarms[\"iPlexStateText\"].text;\n" +
   "   var currentStatus = this.iPlexAlarms[\"iPlexState\"].status;\n" +
   "   if (this.availableForOperation(currentStatusText) == false) {\n" +
   "      log.error(\"Cannot ftp. Current status is \" + currentStatusText);\n" +
   "      return this.TRANSFER_NOT_POSSIBLE;\n" +
   "   }\n" +
   "\n" +
   "   var res = 1;\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtOperationType\"],  \"1\",      res); // download\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtMediaType\"],      \"2\",      res); // from flash\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtFileType\"],       \"1\",      res); // config file type\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtFileSourceName\"], fileName, res); // Use device IP for name\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtFileDestName\"],   fileName, res); // Use devuce IP for name\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtServerAddress\"],  serverIP, res); // IP of ftp server\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtServerUserName\"], userName, res); // ftp user\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtServerPassword\"], password, res); // user password\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtCommand\"],        \"1\"     , res); // launch operation\n" +
   "   \n" +
   "   if (res == null) {\n" +
   "      // The failure message should be set in snmpSet\n" +
   "      return this.TRANSFER_FAILURE;\n" +
   "   }\n" +
   "   \n" +
   "   this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_TRANSFERRING;\n" +
   "   this.iPlexAlarms[\"iPlexState\"].status = alarm.WARNING;\n" +
   "\n" +
   "   \n" +
   "   java.lang.Thread.sleep(this.initialStatusVerificationDelay);\n" +
   "   // While still running\n" +
   "   while (true) {\n" +
   "      res = snmp.get(ftpOIDs[\"fileMgmtState\"]);\n" +
   "      // INTEGER  { running ( 1 ) , done ( 2 ) , failed ( 3 ) } \n" +
   "      if (res != \"1\") {\n" +
   "         break;\n" +
   "      }\n" +
   "     java.lang.Thread.sleep(this.statusVerificationDelay);\n" +
   "   }\n" +
   "   \n" +
   "   this.iPlexAlarms[\"iPlexStateText\"].text = currentStatusText;\n" +
   "   this.iPlexAlarms[\"iPlexState\"].status = currentStatus;\n" +
   "   log.info(\"ftpConfigFromServer - done. Return value = \" + res);\n" +
   "   \n" +
   "   if (res == this.TRANSFER_FAILURE) {\n" +
   "       this.setFailureMessage(\"snmp fileMgmtState returned failed ( 3 )\");\n" +
   "   }\n" +
   "   return res;\n" +
   "   \n" +
   "\n" +
   "}\n" +
   "\n" +
   "this.ftpConfigToServer = function ftpConfigToServer(serverIP, userName, password) {\n" +
   "   log.info(\"ftpConfigToServer - starting\");\n" +
   "   this.resetFailureMessage();\n" +
   "   \n" +
   "   var currentStatusText = this.iPlexAlarms[\"iPlexStateText\"].text;\n" +
   "   var currentStatus = this.iPlexAlarms[\"iPlexState\"].status;\n" +
   "   if (this.availableForOperation(currentStatusText) == false) {\n" +
   "      log.error(\"Cannot ftp. Current status is \" + currentStatusText);\n" +
   "      return this.TRANSFER_NOT_POSSIBLE;\n" +
   "   }\n" +
   "\n" +
   "   this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_TRANSFERRING;\n" +
   "   this.iPlexAlarms[\"iPlexState\"].status = alarm.WARNING;\n" +
   "\n" +
   "   //\n" +
   "   // First copy configuration to flash\n" +
   "   //\n" +
   "   var res = this.copyConfigurationToFlash();\n" +
   "   if (res != this.COPYCONF_SUCCESS) {\n" +
   "      this.iPlexAlarms[\"iPlexStateText\"].text = currentStatusText;\n" +
   "      this.iPlexAlarms[\"iPlexState\"].status = currentStatus;\n" +
   "      return this.TRANSFER_FAILURE;\n" +
   "   }\n" +
   "   \n" +
   "   //\n" +
   "   // Then ftp to server\n" +
   "   //\n" +
   "   res = 1;\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtOperationType\"],  \"2\",      res); // upload\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtMediaType\"],      \"2\",      res); // from flash\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtFileType\"],       \"1\",      res); // config file type\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtFileSourceName\"], host,     res); // Use device IP for name\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtFileDestName\"],   host,     res); // Use devuce IP for name\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtServerAddress\"],  serverIP, res); // IP of ftp server\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtServerUserName\"], userName, res); // ftp user\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtServerPassword\"], password, res); // user password\n" +
   "   res = this.snmpSet(ftpOIDs[\"fileMgmtCommand\"],        \"1\",      res); // launch operation\n" +
   "\n" +
   "   if (res == null) {\n" +
   "      // the snmpSet should have set the \n" +
   "      this.iPlexAlarms[\"iPlexStateText\"].text = currentStatusText;\n" +
   "      this.iPlexAlarms[\"iPlexState\"].status = currentStatus;\n" +
   "      return this.TRANSFER_FAILURE;\n" +
   "   }\n" +
   "\n" +
   "   java.lang.Thread.sleep(this.initialStatusVerificationDelay);\n" +
   "   while (true) {\n" +
   "      res = snmp.get(ftpOIDs[\"fileMgmtState\"]);\n" +
   "      // INTEGER  { running ( 1 ) , done ( 2 ) , failed ( 3 ) } \n" +
   "      if (res != \"1\") {\n" +
   "         break;\n" +
   "      }\n" +
   "      java.lang.Thread.sleep(this.statusVerificationDelay);\n" +
   "   }\n" +
   "   this.iPlexAlarms[\"iPlexStateText\"].text = currentStatusText;\n" +
   "   this.iPlexAlarms[\"iPlexState\"].status = currentStatus;\n" +
   "\n" +
   "   if (res == this.TRANSFER_FAILURE) {\n" +
   "       this.setFailureMessage(\"snmp fileMgmtState returned failed ( 3 )\");\n" +
   "   }\n" +
   "\n" +
   "   log.info(\"ftpConfigToServer - done. Return value = \" + res);\n" +
   "   return res;\n" +
   "   \n" +
   "}\n" +
   "\n" +
   "this.setTSID = function setTSID(tsid) {\n" +
   "   if (tsid != undefined) {\n" +
   "      if (this.smrPlugin != undefined) {\n" +
   "         if (this.smrPlugin.setTSID(tsid) == this.smrPlugin.SET_TSID_FAILURE) {\n" +
   "            log.error(\"Could not set TSID \" + tsid + \" on SMR\" );\n" +
   "         }\n" +
   "      }\n" +
   "      else {\n" +
   "         log.error(\"Cannot set TSID because no SMR plugin was given to the iPlex plugin\");\n" +
   "      }\n" +
   "   }\n" +
   "}\n" +
   "\n" +
   "var applyOIDs = new Array();\n" +
   "applyOIDs[\"applyFileName\"] = snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"applyFileName\");\n" +
   "applyOIDs[\"applyBlade\"] = snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"applyBlade\");\n" +
   "applyOIDs[\"applyCommand\"] = snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"applyCommand\");\n" +
   "applyOIDs[\"applyStatus\"] = snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"applyStatus\");\n" +
   "applyOIDs[\"applyStatusString\"] = snmp.getOID(\"MEDIAPLEX-CONFIG-FILE-MGMT-MIB\", \"applyStatusString\");\n" +
   "\n" +
   "\n" +
   "this.APPLY_READY   = 0;\n" +
   "this.APPLY_SUCCESS = 1;\n" +
   "this.APPLY_RUNNING = 2;\n" +
   "this.APPLY_FAILURE = 3;\n" +
   "this.APPLY_NOT_POSSIBLE = 4;\n" +
   "this.APPLY_CONFIG_NOT_FOUND = 5;\n" +
   "\n" +
   "this.applyConfigFile = function applyConfigFile(fileName, tsid) {\n" +
   "   this.resetFailureMessage();\n" +
   "   //\n" +
   "   // We can do an apply only in the rebooted or ready mode\n" +
   "   var currentStatusText = this.iPlexAlarms[\"iPlexStateText\"].text;\n" +
   "   var currentStatus = this.iPlexAlarms[\"iPlexState\"].status;\n" +
   "   \n" +
   "   if (this.availableForOperation(currentStatusText) == false) {\n" +
   "      this.setFailureMessage(\"Cannot apply. Current status is \" + currentStatusText);\n" +
   "      log.error(\"Cannot apply. Current status is \" + currentStatusText);\n" +
   "      return this.APPLY_NOT_POSSIBLE;\n" +
   "   }\n" +
   "         \n" +
   "   if (fileName == undefined) {\n" +
   "      fileName = this.host;\n" +
   "   }\n" +
   "   \n" +
   "   try {\n" +
   "      if (!this.isConfigFilePresent(fileName)){\n" +
   "         return this.APPLY_CONFIG_NOT_FOUND;\n" +
   "      }\n" +
   "   } catch (ex) {\n" +
   "      log.error(\"applyConfigFile: Cannot check if config file is present: \" + ex);\n" +
   "      return this.APPLY_FAILURE;\n" +
   "   }\n" +
   "   \n" +
   "   log.debug(\"applyConfigFile:: State status = \" + currentStatus);\n" +
   "   log.debug(\"applyConfigFile:: Status Text = \" + currentStatusText);\n" +
   "   \n" +
   "   log.debug(\"applyConfigFile:: Going to set Status to : WARNING\");   \n" +
   "   this.iPlexAlarms[\"iPlexState\"].status = alarm.WARNING;\n" +
   "   log.debug(\"applyConfigFile:: iPlexState  should be WARNING // is it? >  \"  + this.iPlexAlarms[\"iPlexState\"].status);\n" +
   "   \n" +
   "   log.debug(\"applyConfigFile:: Going to set State Text to : APPLYING\");\n" +
   "   this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_APPLYING;\n" +
   "   log.debug(\"applyConfigFile:: iPlexStateText should be Applying // is it? >  \"  + this.iPlexAlarms[\"iPlexStateText\"].text);  \n" +
   "   this.iPlexAlarms[\"applyTimeStarted\"].text = \"\" + Date();\n" +
   "   \n" +
   "   log.info(\"applyConfigFile - applying file \\\"\" + fileName + \"\\\" ...\");\n" +
   "   var res = 1;\n" +
   "   res = this.snmpSet(applyOIDs[\"applyFileName\"], fileName, res);  // running config\n" +
   "   res = this.snmpSet(applyOIDs[\"applyBlade\"],    \"0\",      res);  // 0 means all blades  \n" +
   "   res = this.snmpSet(applyOIDs[\"applyCommand\"],  \"1\",      res);  // Start apply     \n" +
   "\n" +
   "   if(res == null) {\n" +
   "      return this.APPLY_FAILURE;\n" +
   "   }\n" +
   "   \n" +
   "  java.lang.Thread.sleep(this.initialStatusVerificationDelay);\n" +
   "   while (true) {\n" +
   "      res = snmp.get(applyOIDs[\"applyStatus\"]);\n" +
   "      // ready ( 0 ) , success ( 1 ) , running ( 2 ) , fail ( 3 ) } \n" +
   "      if (res != this.APPLY_RUNNING) {\n" +
   "         break;\n" +
   "      }\n" +
   "     java.lang.Thread.sleep(this.statusVerificationDelay);      \n" +
   "   }\n" +
   "   \n" +
   "   //\n" +
   "   // If the apply failed, return to the previous values.\n" +
   "   // res is null if we cannot communicate. The next poll will catch this situation.\n" +
   "   //\n" +
   "   if (res == null || res == this.APPLY_FAILURE) {\n" +
   "      this.setFailureMessage(\"snmp iPlexStatus reported fail ( 3 )\");\n" +
   "      log.debug(\"applyConfigFile:: Apply FAILED !!!\");\n" +
   "      this.iPlexAlarms[\"iPlexStateText\"].text = currentStatusText;\n" +
   "      log.debug(\"applyConfigFile:: iPlexStateText is rollback to \"+currentStatusText+\" // is it? >  \"  + this.iPlexAlarms[\"iPlexStateText\"].text);\n" +
   "      this.iPlexAlarms[\"iPlexState\"].status = currentStatus;\n" +
   "      log.debug(\"applyConfigFile:: iPlexState is rollback to \"+currentStatus+\" // is it? >  \"  + this.iPlexAlarms[\"iPlexState\"].status);\n" +
   "   }\n" +
   "   else {\n" +
   "      //\n" +
   "      // Apply succeeded, set the TSID if a SMR is available and a tsid was \n" +
   "      // provided.\n" +
   "      //\n" +
   "      if (tsid != undefined) {\n" +
   "         if (this.smrPlugin != undefined) {\n" +
   "            if (this.smrPlugin.setTSID(tsid) == this.smrPlugin.SET_TSID_FAILURE) {\n" +
   "               log.error(\"Could not set TSID \" + tsid + \" on SMR\" );\n" +
   "            }\n" +
   "         }\n" +
   "         else {\n" +
   "             log.error(\"Cannot set TSID because no SMR plugin was given to the iPlex plugin\");\n" +
   "         }\n" +
   "      }\n" +
   "      this.iPlexAlarms[\"iPlexState\"].status = alarm.NORMAL;\n" +
   "      this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_READY;      \n" +
   "      \n" +
   "      //\n" +
   "      // Since there is no way yo reset the sync alarm other than receiving\n" +
   "      // the sync OK trap, we unilaterally set the sync alarm to normal \n" +
   "      // after a successful apply\n" +
   "      //\n" +
   "      if (\"syncTrap\" in this.iPlexAlarms) {\n" +
   "         this.iPlexAlarms[\"syncTrap\"].status = alarm.NORMAL;\n" +
   "      }\n" +
   "   }\n" +
   "   \n" +
   "   log.info(\"applyConfigFile - Done. Return value = \" + res);\n" +
   "   return res;\n" +
   "}\n" +
   "\n" +
   "/**\n" +
   " * Get the list of config file present on the device.\n" +
   " * return: An array of strings for the file names, indexed by index number OR\n" +
   " *         null if there was a communication problem with the device. \n" +
   " */\n" +
   "this.getConfigFileList = function getConfigFileList() {\n" +
   "   var list = new Array();\n" +
   "   //\n" +
   "   // We are looking only for config files, so we will do our walk \n" +
   "   // on fileType and only obtain the fileName of files that\n" +
   "   // are config files.\n" +
   "   //\n" +
   "   // Get the OID of the parent.\n" +
   "   // For some reason we need to remove an ending .0 before we can start\n" +
   "   // walking the column of the table.\n" +
   "   //\n" +
   "   var parent = snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileType\");\n" +
   "   parent = parent.substring(0, parent.length-2);\n" +
   "   \n" +
   "   var i = 0;\n" +
   "\n" +
   "   var oid = parent;\n" +
   "   \n" +
   "   while (true) {\n" +
   "      var vb = snmp.getNextVB(oid);\n" +
   "      if (vb == null) {\n" +
   "         return null;\n" +
   "      }\n" +
   "      oid = vb.oid;\n" +
   "      // Check if we overshot the table\n" +
   "      if (oid.indexOf(parent) != 0) {\n" +
   "         break;\n" +
   "      }\n" +
   "      \n" +
   "      if (vb.value == \"config(1)\") {\n" +
   "         var fileName = snmp.get(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileName\", i);\n" +
   "         list.push(fileName);\n" +
   "      }\n" +
   "      i++;\n" +
   "   }\n" +
   "   return list;\n" +
   "}\n" +
   "\n" +
   "/**\n" +
   " * Check to see if a file is present on the iPlex.\n" +
   " * argument: file The file name of the file to check\n" +
   " * return : true if the file is present\n" +
   " *          false if the file is not present OR if there was a problem with \n" +
   " *          communicating with the device. \n" +
   " *          \n" +
   " */\n" +
   "this.isConfigFilePresent = function isConfigFilePresent(file) {\n" +
   "\n" +
   "   var parent = snmp.getOID(\"MEDIAPLEX-FILE-MGMT-MIB\", \"fileName\");\n" +
   "   parent = parent.substring(0, parent.length-2);\n" +
   "   \n" +
   "   var oid = parent;\n" +
   "   \n" +
   "   while (true) {\n" +
   "      var vb = snmp.getNextVB(oid);\n" +
   "      oid = vb.oid;\n" +
   "      if (oid.indexOf(parent) != 0) {\n" +
   "         break;\n" +
   "      }\n" +
   "      \n" +
   "      if (vb.value == file) {\n" +
   "         return true;\n" +
   "      }\n" +
   "   }\n" +
   "   return false;\n" +
   "}\n" +
   "\n" +
   "\n" +
   "this.rebootPlugin = undefined;\n" +
   "this.rebootOutlet;\n" +
   "\n" +
   "this.smrPlugin = undefined;\n" +
   "\n" +
   "this.setSMRPlugin = function setSMRPlugin(plugin) {\n" +
   "   this.smrPlugin = plugin;\n" +
   "}\n" +
   "\n" +
   "this.setRebootPlugin = function setRebootPlugin(plugin, outlet) {\n" +
   "   this.rebootPlugin = plugin;\n" +
   "   this.rebootOutlet = outlet;\n" +
   "}\n" +
   "\n" +
   "this.reboot = function reboot() {\n" +
   "   if (this.rebootPlugin == undefined) {\n" +
   "      log.error(\"Cannot reboot. No reboot plugin defined.\");\n" +
   "      return false;\n" +
   "   }\n" +
   "   this.iPlexAlarms[\"iPlexState\"].status = alarm.WARNING;\n" +
   "   this.iPlexAlarms[\"iPlexStateText\"].text = this.IPLEX_REBOOTING;   \n" +
   "   this.rebootPlugin.reboot(this.rebootOutlet);\n" +
   "   this.timeRebootStarted = (new Date()).getTime();   \n" +
   "   return true;\n" +
   "}\n" +
   "\n" +
   "this.getAlarm = function getAlarm(name) {\n" +
   "   return this.iPlexAlarms[name];\n" +
   "}\n" +
   "\n" +
   "this.createAlarms();\n" +
   "poller.objectID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
   "\n";

   /**
    * Built once when the class is initialised, from SCRIPT under PLUGIN_NAME. Because it is
    * static, every plugin instance shares this one compiled Function, so per-device values such as
    * host reach the script only through the scope it is executed in, not through this field.
    */
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Supplies the shared compiled script to the caller. It does no compilation of its own, so
     * every call returns the same Function object that was built during class initialisation.
     */
    protected Function getFunction() {
        return function;
    }
}
