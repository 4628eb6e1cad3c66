/*
 * Carries a JavaScript monitoring program for an SNMP device as one string constant. When the
 * class loads, it passes that program with the plugin name to compileScript and keeps the returned
 * Rhino Function in a static field that getFunction returns. The script sets up a poller that
 * reads only sysUpTime. The poller's result handler drives everything else: on the first
 * successful poll it reads the router count and builds per-router, system and overall alarms. It
 * then re-reads health states after a communication loss, a detected restart, or five minutes of
 * uptime. A trap receiver updates the same alarms between polls, and both callbacks reach the
 * script's shared state through poller.plugin and trapper.plugin.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

public class nVision_NV9000 extends BasePlugin {
  /**
   * The static initializer below passes the same text as a literal rather than through this
   * constant, so renaming one leaves the other unchanged.
   */
  public static final String PLUGIN_NAME = "nVision_NV9000";
  /**
   * A parameter overrides its default only when it is truthy, so a pollInterval or retries of 0
   * keeps 10 or 1. Health readings map through logic as 1 to NORMAL, 2 to WARNING and 5 to ERROR,
   * and any other value gives undefined. sysUpTime counts hundredths of a second, so with an
   * interval of 10 an uptime below 3*10*100 = 3000 (30 s) marks a restart and reruns initdevice
   * and InitPoll. A gap above 30000 (5 min) since lastRePoll forces a full re-read. Only SNMPv1
   * traps whose remoteHost equals host are applied, with each variable name minus its last arc
   * matched against the health-state column prefixes.
   */
  public static final String SCRIPT =
        "/*" +
        "    * Alarms created:\n" +
        "    * NOTE: We'll have to remove/change these two if sysUptime is not available\n" +
        "    * Device Communication: Will be in ERROR if the GSM cannot communicate with the \n" +
        "    *   device.\n" +
        "    * Device Restarted: Will be NORMAL if the system uptime increases normally. \n" +
        "    *   Will be in WARNING if the system uptime decreased, ie the ssytem was restarted.\n" +
        "    *   Note that if the alarm is in WARNING, it is likely to return to NORMAL at  \n" +
        "    *   the next poll period. The latch status of the alarm can be used to know if\n" +
        "    *   the device was restarted.\n" +
        "*/\n" +
        "\n" +
        "var rfc1213MIB = \"RFC1213-MIB\";\n" +
        "var myMIB = \"NVISION-NV9000-MIB\";\n" +
        "var type = \"NV9000\"\n" +
        "\n" +
        "//Default values\n" +
        "var alarmPath = \"nVision/\" + type + \" (\" + host + \")\";\n" +
        "var pollInterval = 10;\n" +
        "var retries = 1;\n" +
        "var timeout = 5;\n" +
        "var uniqueID = \"\";\n" +
        "\n" +
        "//For the OID verifier and initial state\n" +
        "snmp.retries = 1;\n" +
        "snmp.timeout = 5;\n" +
        "\n" +
        "if(this.parameters) {\n" +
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
        "}\n" +
        "\n" +
        "this.logic=new Array();\n" +
        "this.logic[1]=alarm.NORMAL;\n" +
        "this.logic[2]=alarm.WARNING;\n" +
        "this.logic[5]=alarm.ERROR;\n" +
        "\n" +
        "\n" +
        "var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
        "if(uniqueID != \"\" && uniqueID != undefined){\n" +
        "   prefixURI = \"snmp://\"+uniqueID+\":\"+ type+\":\"+host;\n" +
        "}\n" +
        "\n" +
        "//Set the Poller with correct values\n" +
        "poller.pollInterval = pollInterval;\n" +
        "poller.retries = retries;\n" +
        "poller.timeout = timeout;\n" +
        "poller.plugin = this;\n" +
        "snmp.retries = retries;\n" +
        "snmp.timeout = timeout;\n" +
        "snmp.writeCommunity=\"public\";\n" +
        "\n" +
        "/*\n" +
        " * Create an alarm and assign a default state. For status alarms, the default\n" +
        " *    state is UNKNOWN. For text alarms, the default text is \"~\"\n" +
        " * Args: alarmName: The name of the alarm\n" +
        " *       description: The descrption of the alarm. This will be visible to the \n" +
        " *                    user.\n" +
        " *       alarmType: One of \"text\" or \"status\"\n" +
        " * \n" +
        " * Returns: The create alarm\n" +
        " */\n" +
        "this.createAlarm = function createAlarm (alarmName, description, alarmType) {\n" +
        "   var alarm = gsm.addAlarm(prefixURI+\"/\"+alarmName,        //alarmURI\n" +
        "                       description,                         //alarmName\n" +
        "                       alarmPath,                           //path\n" +
        "                       \"nVision\",                     //deviceClass\n" +
        "                       \"snmp://\" + host,               //deviceURI\n" +
        "                       alarmType );                         //type\n" +
        "   if (alarmType == \"text\") {\n" +
        "      alarm.text = \"~\";\n" +
        "   }\n" +
        "   else {\n" +
        "      alarm.status = alarm.UNKNOWN;\n" +
        "   }\n" +
        "   return alarm;\n" +
        "}  \n" +
        "\n" +
        "function stripOID(oid)\n" +
        "{\n" +
        "    return oid.substring(0,oid.lastIndexOf(\".\"))\n" +
        "}\n" +
        "\n" +
        "/*\n" +
        "var trapper = new SNMPTrapReceiver();\n" +
        "trapper.communityEnabled = false;\n" +
        "trapper.plugin = this;\n" +
        "*/\n" +
        "\n" +
        "this.alarmStatehosts = new Array();\n" +
        "this.alarmStateSystem = null;\n" +
        "\n" +
        "\n" +
        "//\n" +
        "//Obtain useful OIDs\n" +
        "//\n" +
        "\n" +
        "this.sysuptime_OID = snmp.getOID(rfc1213MIB, \"sysUpTime\");\n" +
        "this.overallhealth_OID = snmp.getOID(myMIB, \"nv9000SystemOverallHealthState\");\n" +
        "this.numRtrs_OID = snmp.getOID(myMIB, \"nv9000NumRtrsConfigured\");\n" +
        "//this.RtrHealthWarnTrap_OID = snmp.getOID(rfc1213MIB, \"nv9000RtrHealthWarnEv\");\n" +
        "//this.RtrHealthCriticalTrap_OID = snmp.getOID(rfc1213MIB, \"nv9000RtrHealthCriticalEv\");\n" +
        "//this.SystemHealthWarnTrap_OID = snmp.getOID(rfc1213MIB, \"nv9000SystemHealthWarnEv\");\n" +
        "//this.SystemHealthCriticalTrap_OID = snmp.getOID(rfc1213MIB, \"nv9000SystemHealthCriticalEv\");\n" +
        "\n" +
        "this.RtrHealthWarnTrap_OID = snmp.getOID(myMIB, \"nv9000RtrHealthWarnEv\");\n" +
        "this.RtrHealthCriticalTrap_OID = snmp.getOID(myMIB, \"nv9000RtrHealthCriticalEv\");\n" +
        "this.RtrHealthInfoTrap_OID=snmp.getOID(myMIB, \"nv9000RtrHealthInfoEv\");\n" +
        "this.SystemHealthWarnTrap_OID = snmp.getOID(myMIB, \"nv9000SystemHealthWarnEv\");\n" +
        "this.SystemHealthCriticalTrap_OID = snmp.getOID(myMIB, \"nv9000SystemHealthCriticalEv\");\n" +
        "this.SystemHealthInfoTrap_OID=snmp.getOID(myMIB, \"nv9000SystemHealthInfoEv\");\n" +
        "this.nv9000RtrHealthState_OID= stripOID(snmp.getOID(myMIB, \"nv9000RtrHealthState\"));\n" +
        "this.nv9000HostHealthState_OID= stripOID(snmp.getOID(myMIB, \"nv9000HostHealthState\"));\n" +
        "this.nv9000RtrId_OID=snmp.getOID(myMIB, \"nv9000RtrId\");\n" +
        "\n" +
        "//Here, since the box is trap based, we need to poll the sysUptime OID.\n" +
        "poller.objectIDs = [ this.sysuptime_OID ];\n" +
        "\n" +
        "\n" +
        "//\n" +
        "// This is used to determine if the system uptime decreased.\n" +
        "//\n" +
        "this.lastUptime = null;   \n" +
        "\n" +
        "//\n" +
        "// This alarm will be in error if we cannot talk to the device.\n" +
        "//\n" +
        "this.deviceCommAlarm = this.createAlarm(\"DeviceCommAlarm\", \"Device Communication\", \"status\");\n" +
        "\n" +
        "//\n" +
        "// This alarm will be set to WARNING if the device was restarted according to \n" +
        "// the sysuptime. It will return to green as soon as the sysuptime stop \n" +
        "// decreasing. The latch status of the alarm will tell if there was a restart\n" +
        "// in the past.\n" +
        "//\n" +
        "this.deviceRestartedAlarm = this.createAlarm(\"DeviceRestarted\", \"Device Restarted\", \"status\");\n" +
        "\n" +
        "function StatusAlarm(index, alarm) {\n" +
        "\t   this.index = index;\n" +
        "\t   this.alarm = alarm;\n" +
        "}\n" +
        "\n" +
        "this.initdevice = function initdevice(numRtrs,pi) {\n" +
        "\n" +
        "\tthis.alarmStateSystem=this.createAlarm(\"nv9000SystemOverallHealthState\",\"System Health\",\"status\")\n" +
        "\t\n" +
        "\t//Config the trap sending about the routers\n" +
        "\t// Settable by the user to specify Trap  severity thresholds.\n" +
        "\t// If set = 'enableAll', enabled traps are:\n" +
        "\t// \t nv9000RtrInfoEv\n" +
        "\t// \t nv9000RtrWarnEv\n" +
        "\t// \t nv9000RtrCriticalEv\n" +
        "\t// If set = 'enableWarnAndCrit, enabled traps are:\n" +
        "\t// \t nv9000RtrWarnEv\n" +
        "\t// \t nv9000RtrCriticalEv\n" +
        "\t// If set = 'enableCrit', enabled traps are:\n" +
        "\t// \t nv9000RtrCriticalEv\n" +
        "\t// If set = 'disableAll', none of these traps will be sent.\n" +
        "\t//\n" +
        "\t// This user-settable data is persistent through system resets. \n" +
        "\tsnmp.set(myMIB,\"nv9000RtrHealthTrapEn\",\"1\") //enableAll\n" +
        "\t//Config the trap sending about the device\n" +
        "\tsnmp.set(myMIB,\"nv9000SystemHealthTrapEn\",\"1\") //enableAll\n" +
        "\t\n" +
        "\t//Create an alarm for every router\n" +
        "\t   for (var i in this.alarmStatehosts){           \n" +
        "          this.alarmStatehosts[i].alarm.live = false;\n" +
        "       }\n" +
        "    \n" +
        "\t   for (var i =1; i<=numRtrs; i++) {\n" +
        "\t\t   var thrtrName=\"Router \"+i\n" +
        "\t\t   var rtrID=i\n" +
        "\t\t   var rtrName=snmp.get(myMIB,\"nv9000RtrName\",i)\n" +
        "\t\t   var rtrID=snmp.get(myMIB,\"nv9000RtrId\",i)\n" +
        "\t\t   if((this.alarmStatehosts[rtrID] == undefined || this.alarmStatehosts[rtrID].alarm == undefined) && rtrID != null) {\n" +
        "\t        //this.alarmStateInputs[i] = createAlarm(\"vfGpiInputStatus\" + i, \"GPI input \" + i, \"status\");\n" +
        "            var tempAlarm = this.createAlarm( \"router/\"+rtrID, rtrName+\" (\"+rtrID+\") Health\", \"status\");\n" +
        "            this.alarmStatehosts[rtrID] = new StatusAlarm(i,tempAlarm);\n" +
        "            subs[i-1] = tempAlarm.uri;\n" +
        "\t\t   }else{\n" +
        "              this.alarmStatehosts[rtrID].alarm.live = true;\n" +
        "           }\n" +
        "\t   }\n" +
        "\t\n" +
        "\t//finish the virtual overall alarm creation\n" +
        "\t\tsubs[numRtrs] = this.alarmStateSystem.uri;\n" +
        "\t\tsubs[numRtrs+1] = this.deviceCommAlarm.uri;\n" +
        "\t\tsubs[numRtrs+2] = this.deviceRestartedAlarm.uri;\n" +
        "\n" +
        "\t   gsm.addVirtualAlarm(alarmOverall, subs);\n" +
        "\t   \n" +
        "\t   \n" +
        "\t   //Initial poll of the alarms\n" +
        "//\t\tfor (var i in this.alarmStatehosts) {\n" +
        "//\t\t\tthis.alarmStatehosts[i].alarm.status=this.logic[snmp.get(myMIB, 'nv9000RtrHealthState', this.alarmStatehosts[i].index)];\n" +
        "//\t\t}\n" +
        "\t\t\n" +
        "      // InitPoll(pi);\n" +
        "     //  this.alarmStateSystem.status=this.logic[snmp.get(myMIB, 'nv9000SystemOverallHealthState')];\n" +
        "\t}\n" +
        "\n" +
        "function InitPoll(pi){   \n" +
        "   try{\n" +
        "      log.debug(\"Re-Polling all System and Router health monitoring alarms...\");\n" +
        "      //Initial poll of the alarms\n" +
        "      for (var i in pi.alarmStatehosts) {\n" +
        "        pi.alarmStatehosts[i].alarm.status=pi.logic[snmp.get(myMIB, 'nv9000RtrHealthState', pi.alarmStatehosts[i].index)];       \n" +
        "      }\n" +
        "      pi.alarmStateSystem.status=pi.logic[snmp.get(myMIB, 'nv9000SystemOverallHealthState')];\n" +
        "   }catch(e){\n" +
        "      log.error(\"NV9000 Initial polling failed...\");\n" +
        "      log.error(\"ROOT CAUSE : \" + e.rhinoException);\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "this.numRtrs = -1; //Default\n" +
        "\n" +
        "\n" +
        "var lastRePoll = null;\n" +
        "this.poller.onResult = function onResult(event) {\n" +
        "   var oid;\n" +
        "   var pi = this.plugin; \n" +
        "   if (event.success) {       \n" +
        "\t   // If it's the first poll, we need to create the alarms\n" +
        "\t   if (pi.numRtrs==-1)\n" +
        "\t   {\n" +
        "\t\t   pi.numRtrs = snmp.get(pi.numRtrs_OID);           \n" +
        "\t\t   pi.initdevice(pi.numRtrs,pi);\n" +
        "\t   }\n" +
        "       \n" +
        "\t   //Check if the device was previously in error, or if it's the first time we poll \n" +
        "\t   if (pi.deviceCommAlarm.status != alarm.NORMAL) \n" +
        "\t   {\n" +
        "\t\t   //Poll the alarms\n" +
        "\t\t\tfor (var i in pi.alarmStatehosts) {\n" +
        "\t\t\t\tpi.alarmStatehosts[i].alarm.status=pi.logic[snmp.get(myMIB, 'nv9000RtrHealthState', pi.alarmStatehosts[i].index)];\n" +
        "\t\t\t}\n" +
        "\t\t\tpi.alarmStateSystem.status=pi.logic[snmp.get(myMIB, 'nv9000SystemOverallHealthState')];\n" +
        "\t   }\n" +
        "\t  \n" +
        "      pi.deviceCommAlarm.status = alarm.NORMAL;\n" +
        "      pi.alarm.status = alarm.NORMAL;\n" +
        "\n" +
        "      //\n" +
        "      // We should normally only have the system uptime in the event variables.\n" +
        "      //\n" +
        "      for (oid in event.variables) {\n" +
        "         if (oid == pi.sysuptime_OID) {            \n" +
        "            var uptime = java.lang.Long(event.variables[oid]);            \n" +
        "            //\n" +
        "            // the first time the lastUptime will be null, so we assume \n" +
        "            // the deviceRestartedAlarm should be normal.\n" +
        "            //\n" +
        "            if (pi.lastUptime == null) {               \n" +
        "               pi.deviceRestartedAlarm.status = alarm.NORMAL;               \n" +
        "               InitPoll(pi);\n" +
        "               lastRePoll = uptime;\n" +
        "            }\n" +
        "            else {               \n" +
        "               // Check if box was rebooted.\n" +
        "               // If so, set the device restarted alarm to Warning.\n" +
        "               if (uptime < (3 * this.pollInterval * 100)) {                \n" +
        "                  pi.deviceRestartedAlarm.status = alarm.WARNING;                                       \n" +
        "                  pi.initdevice(pi.numRtrs,pi);\n" +
        "                  InitPoll(pi);\n" +
        "                  lastRePoll = uptime;\n" +
        "               }\n" +
        "               else\n" +
        "               {                  \n" +
        "            \t  //If it's not rebooted since the last poll, return to Normal.\n" +
        "            \t  pi.deviceRestartedAlarm.status = alarm.NORMAL;\n" +
        "                  if ((uptime - lastRePoll) > (5 * 60 * 100)){ //Repolling all values every 5 minutes                    \n" +
        "                     InitPoll(pi);\n" +
        "                     lastRePoll = uptime;\n" +
        "                  }                 \n" +
        "               }               \n" +
        "            }             \n" +
        "            pi.lastUptime = uptime;\n" +
        "         }\n" +
        "      }\n" +
        "   } else {\n" +
        "      log.error(host + \": \" + \"Error: \" + event.error);\n" +
        "      pi.alarm.status = alarm.ERROR;\n" +
        "      pi.deviceCommAlarm.status = alarm.ERROR;\n" +
        "      if (pi.numRtrs!=-1) //Check if the driver was previously initialized\n" +
        "      {\n" +
        "    \t  pi.deviceRestartedAlarm.status = alarm.UNKNOWN;\n" +
        "    \t  pi.alarmStateSystem.status=alarm.UNKNOWN;\n" +
        "    \t  for (var i in pi.alarmStatehosts) {\n" +
        "    \t\t  pi.alarmStatehosts[i].alarm.status = alarm.UNKNOWN;\n" +
        "    \t  }\n" +
        "      }\n" +
        "   }\n" +
        "\n" +
        "}\n" +
        "\n" +
        "var trapper = new SNMPTrapReceiver();\n" +
        "trapper.communityEnabled = false;\n" +
        "trapper.plugin = this;\n" +
        "\n" +
        "trapper.onTrap = function onTrap(event) {  \n" +
        "   var pi = this.plugin;\n" +
        "  log.debug(\"\\n TRAP RECEIVED!!!\"\n" +
        "           + \"\\n  agent               : \" + event.agentAddress\n" +
        "\t\t   + \"\\n  community           : \" + event.community\n" +
        "\t\t   + \"\\n  trapOID             : \" + event.trapOID\n" +
        "\t\t   + \"\\n  uptime              : \" + event.upTime\n" +
        "\t\t   + \"\\n  remote host         : \" + event.remoteHost + \":\" + event.remotePort\n" +
        "\t\t   + \"\\n  trap type           : \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
        "\t\t   + \"\\n  version             : \" + event.version);   \t\t\n" +
        "   //We got a Trap, we need to filter\n" +
        "   \n" +
        "   //Unfortunately, the NV9000 sends a different agentAddress than the host address we use.\n" +
        "   //This device has 4 nics and use the Control Net IP in the agentAddress\n" +
        "   // VHO4:\n" +
        "   // House Net               \t192.168.3.4\n" +
        "   // Panel/Router Net #1 \t\t192.168.4.1\n" +
        "   // Panel/Router Net #2 \t\t192.168.5.1\n" +
        "   // Control Net               172.16.1.1\n" +
        "   // The backup NV9000 will use \"172.16.1.2\" as a Control Net IP. This is documented at page 383 \n" +
        "   // of the NV9000 User Guide.\n" +
        "   // BUG: We support only one NV9000 per appserver, and we can't receive traps from the backup NV9000\n" +
        "\n" +
        "\t//Fix 1: hardcode this IP\n" +
        "   //if ((event.agentAddress != host) && (event.agentAddress != \"172.16.1.1\")) {\n" +
        "   // Fix 2: Use remoteHost instead\n" +
        "   if (event.remoteHost != host) {\n" +
        "       //this is not for us\n" +
        "       return;\n" +
        "   }\n" +
        "   if (event.version == 0){ // SNMP TRAP version 1      \n" +
        "      for (var i in event.variables) {     \n" +
        "         var y = i.substring(0,(i.lastIndexOf(\".\"))).toString();      \n" +
        "         switch(y)\n" +
        "         {     \n" +
        "            case pi.nv9000RtrHealthState_OID:                                    \n" +
        "                  var rtrID=getVariable(event.variables,pi.nv9000RtrId_OID);                  \n" +
        "                  pi.alarmStatehosts[rtrID].alarm.status=pi.logic[event.variables[i]];\n" +
        "                  break;\n" +
        "            case pi.nv9000HostHealthState_OID:\n" +
        "                  pi.alarmStateSystem.status = pi.logic[event.variables[i]];\n" +
        "                break;\n" +
        "            default:\n" +
        "                break;\n" +
        "         }         \n" +
        "      }\n" +
        "   }\n" +
        "   \n" +
        "   if (event.version == 1){ // SNMP TRAP version 2\n" +
        "      //TODO Need to implement the v2 Trap specification\n" +
        "      log.error(\"NVISION TRAP v2 NOT SUPPORTED!!! Trap is ignored.\")\n" +
        "//      log.error(\"V2 trapOID = \" + event.trapOID+\".0\");\n" +
        "//      log.error(\"RtrHealthCriticalTrap_OID = \" + RtrHealthCriticalTrap_OID);\n" +
        "//      switch(event.trapOID+\".0\")\n" +
        "//        {\n" +
        "//        case pi.RtrHealthWarnTrap_OID:\n" +
        "//        case pi.RtrHealthCriticalTrap_OID:\n" +
        "//        case pi.RtrHealthInfoTrap_OID:\n" +
        "//            log.error(\"inside...\");\n" +
        "//            rtrID=getVariable(event.variables,pi.nv9000RtrId_OID);\n" +
        "//            pi.alarmStatehosts[rtrID].alarm.status=pi.logic[getVariable(event.variables,pi.nv9000RtrHealthState_OID)];\n" +
        "//            break;\n" +
        "//        case pi.SystemHealthInfoTrap_OID:\n" +
        "//        case pi.SystemHealthCriticalTrap_OID:\n" +
        "//        case pi.SystemHealthWarnTrap_OID:\n" +
        "//            pi.alarmStateSystem.status=pi.logic[getVariable(event.variables,pi.nv9000SystemOverallHealthState_OID)];\n" +
        "//            break;\n" +
        "//        default:\n" +
        "//            break;\n" +
        "//        }\n" +
        "   }\n" +
        "   \n" +
        "}\n" +
        "\n" +
        "//Function to find the content of an object inside a trap. This function is necessary\n" +
        "//when dealing with traps returning information from a table: The last number of the OID\n" +
        "//is not \".0\" and there's no easy way to guess it, so we ignore this last number\n" +
        "// eventvar_array: the event.variables array sent by the trap\n" +
        "// oid: The oid of the object we're expecting (with a trailing \".0\")\n" +
        "function getVariable(eventvar_array,oid)\n" +
        "{\n" +
        "\tvar prefixOID=oid.substring(0,oid.lastIndexOf(\".\"));\n" +
        "\tfor (var i in eventvar_array)\n" +
        "\t{\n" +
        "\t\tif (i.indexOf(prefixOID)!=-1)\n" +
        "\t\t{\n" +
        "\t\t\treturn eventvar_array[i];\n" +
        "\t\t\tbreak;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "}\n" +
        "\n" +
        "//Virtual Overall Alarm Creation\n" +
        "var alarmOverall = new Object();\n" +
        "var subs = new Array();\n" +
        "\n" +
        "alarmOverall.path = alarmPath;\n" +
        "alarmOverall.name = prefixURI + \"/Overall\";\n" +
        "alarmOverall.mode = \"OR\";\n" +
        "//The subs are defined in deviceinit()\n" +
        "";
  /**
   * Runs once in the static initializer, so the script text is handed to compileScript a single
   * time per class load. The name argument carries the same text as PLUGIN_NAME.
   */
  static Function function = compileScript(SCRIPT, "nVision_NV9000");

  /**
   * Returns the class-wide Function built at class load, so every instance and every call gets the
   * same object. Nothing here compiles the script again.
   */
  protected Function getFunction() {
    return function;
  }
}
