/*
 * Defines an SNMP plugin whose behaviour lives in an embedded JavaScript script, compiled once
 * into a Rhino Function that the base plugin class obtains through getFunction. When run, the
 * script reads optional parameters and builds a URI prefix from the host. It then creates one
 * status alarm and one text alarm for each of seven event IDs and registers a virtual overall
 * alarm over the seven status alarms. A trap receiver then drives those alarms. A trap from the
 * configured host that carries a known event ID sets the status from its severity text and copies
 * its message into the paired text alarm.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Traps are filtered in a fixed order, and a trap that fails any step is silently ignored. Its
 * agentAddress must equal host, its trapType must be enterpriseSpecific, its enterprise must equal
 * fehServerTraps_OID, and it must carry an event ID that is a key of criticalErrorStatusAlarms.
 * The severity is tested for "error" first and then for "information", both case-insensitively. So
 * "Error" sets ERROR, "Information" sets NORMAL, and any other severity leaves the status
 * unchanged. A present message becomes the text alarm as message plus the ID in parentheses:
 * message abc with ID 10100 gives "abc (10100)".
 */
public class Microsoft_IPG extends BasePlugin {
	
   /**
    * Name handed to compileScript together with the script. The script writes its own deviceClass
    * literal into each alarm and never reads this constant, so changing one does not change the
    * other. The trailing marker tells string-externalization tooling to leave the literal
    * untranslated.
    */
   public static final String PLUGIN_NAME = "Microsoft_IPG"; //$NON-NLS-1$
	
   public static final String SCRIPT = 
	  "   /*\n" + //$NON-NLS-1$
	  "    * This script polls only the system uptime. All other information comes from\n" + //$NON-NLS-1$
	  "    * a single trap that has 10 variables.\n" + //$NON-NLS-1$
	  "    * \n" + //$NON-NLS-1$
	  "    * Alarms created:\n" + //$NON-NLS-1$
	  "    * NOTE: These two are removed until we can confirm the availability of sysUptime\n" + //$NON-NLS-1$
	  "    * Device Communication: Will be in ERROR if the GSM cannot communicate with the \n" + //$NON-NLS-1$
	  "    *   device.\n" + //$NON-NLS-1$
	  "    * Device Restarted: Will be NORMAL if the system uptime increases normally. \n" + //$NON-NLS-1$
	  "    *   Will be in WARNING if the system uptime decreased, ie the ssytem was restarted.\n" + //$NON-NLS-1$
	  "    *   Note that if the alarm is in WARNING, it is likely to return to NORMAL at  \n" + //$NON-NLS-1$
	  "    *   the next poll period. The latch status of the alarm can be used to know if\n" + //$NON-NLS-1$
	  "    *   the device was restarted.\n" + //$NON-NLS-1$
	  "    *\n" + //$NON-NLS-1$
	  "    * The documentation describes the type of information that comes with the \n" + //$NON-NLS-1$
	  "    * traps. Some of the traps relate to critical errors. We will create a status\n" + //$NON-NLS-1$
	  "    * and text alarm for each event that is a critical error. When we receive a \n" + //$NON-NLS-1$
	  "    * trap about a specific event, the alarm will be put in error and the\n" + //$NON-NLS-1$
	  "    * corresponding text alarm will contain the fehEventMessage received with the\n" + //$NON-NLS-1$
	  "    * trap.\n" + //$NON-NLS-1$
	  "    * \n" + //$NON-NLS-1$
	  "    * Event ID      Alarm Name               Text Alarm Name \n" + //$NON-NLS-1$
	  "    * 10100         addUserError             addUserErrorMessage\n" + //$NON-NLS-1$
	  "    * 10101         setPasswordError         setPasswordErrorMessage\n" + //$NON-NLS-1$
	  "    * 10102         setControlFlagsError     setControlFlagsErrorMessage\n" + //$NON-NLS-1$
	  "    * 33002         generalCriticalError     generalCriticalErrorMessage\n" + //$NON-NLS-1$
	  "    * 30002         miscellaneousError       miscellaneousErrorMessage\n" + //$NON-NLS-1$
	  "    * 30502         EPGDBCriticalError       EPGDBCriticalErrorMessage\n" + //$NON-NLS-1$
	  "    * 14402         unexpectedException      unexpectedExceptionMessage\n" + //$NON-NLS-1$
	  "    * \n" + //$NON-NLS-1$
	  "    * \n" + //$NON-NLS-1$
	  "    * To  some basic tests on the driver, use the command:\n" + //$NON-NLS-1$
	  "    * snmptrap -v 1 -c public 10.10.20.10 1.3.6.1.4.1.311.1.21.27.3.2.0 10.3.5.1 6 \\\n" + //$NON-NLS-1$
	  "    * 1102 '' 1.3.6.1.4.1.311.1.21.27.3.1.8.0 i 10100 1.3.6.1.4.1.311.1.21.27.3.1.3.0 \\\n" + //$NON-NLS-1$
	  "    * s \"salut\"\n" + //$NON-NLS-1$
	  "    * It sends the addUserError trap with the  addUserErrorMessage message \"salut\"\n" + //$NON-NLS-1$
	  "    * \n" + //$NON-NLS-1$
	  "    snmptrap -v 1 -c public 10.10.10.10 1.3.6.1.4.1.311.1.21.27.3.2 10.3.5.1 6 1102 '' 1.3.6.1.4.1.311.1.21.27.3.1.8.0 i 10100 1.3.6.1.4.1.311.1.21.27.3.1.3.0 s \"salutfasdfasdfasdfas\" 1.3.6.1.4.1.311.1.21.27.3.1.9.0 s \"information\"\n" + //$NON-NLS-1$
	  "    \n" + //$NON-NLS-1$
	  "    */\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   var rfc1213MIB = \"RFC1213-MIB\";\n" + //$NON-NLS-1$
	  "   var mib = \"MSTV-FEH\";\n" + //$NON-NLS-1$
	  "   var type = \"MSTV_IPG\";\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // The path now includes the company name as the first element\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   var alarmPath = \"Microsoft/\" + type + \" (\" + host + \")\";\n" + //$NON-NLS-1$
	  "   var pollInterval = 10;\n" + //$NON-NLS-1$
	  "   var retries = 1;\n" + //$NON-NLS-1$
	  "   var timeout = 5;\n" + //$NON-NLS-1$
	  "   var uniqueID = \"\";\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   if(this.parameters) {\n" + //$NON-NLS-1$
	  "      \n" + //$NON-NLS-1$
	  "      if (this.parameters['alarmPath']) {\n" + //$NON-NLS-1$
	  "         alarmPath = this.parameters['alarmPath'];\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "      if (this.parameters['pollInterval']) {\n" + //$NON-NLS-1$
	  "         pollInterval = this.parameters['pollInterval'];\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "      if (this.parameters['retries']) {\n" + //$NON-NLS-1$
	  "         retries = this.parameters['retries'];\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "      if (this.parameters['timeout']) {\n" + //$NON-NLS-1$
	  "         timeout = this.parameters['timeout'];\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "      if (this.parameters['uniqueID']) {\n" + //$NON-NLS-1$
	  "         uniqueID = this.parameters['uniqueID'];\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "   }\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   this.prefixURI = \"snmp://\"+type+\":\"+host;\n" + //$NON-NLS-1$
	  "   if(uniqueID != \"\"){\n" + //$NON-NLS-1$
	  "      this.prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" + //$NON-NLS-1$
	  "   }\n" + //$NON-NLS-1$
	  "   /* Remove this until availability of sysuptime is confirmed\n" + //$NON-NLS-1$
	  "   poller.pollInterval = pollInterval;\n" + //$NON-NLS-1$
	  "   poller.retries = retries;\n" + //$NON-NLS-1$
	  "   poller.timeout = timeout;\n" + //$NON-NLS-1$
	  "   poller.plugin = this;\n" + //$NON-NLS-1$
	  "   snmp.retries = retries;\n" + //$NON-NLS-1$
	  "   snmp.timeout = timeout;\n" + //$NON-NLS-1$
	  "   */\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   /*\n" + //$NON-NLS-1$
	  "    * Create an alarm and assign a default state. For status alarms, the default\n" + //$NON-NLS-1$
	  "    *    state is NORMAL. For text alarms, the default text is \"~\"\n" + //$NON-NLS-1$
	  "    * Args: alarmName: The name of the alarm\n" + //$NON-NLS-1$
	  "    *       description: The descrption of the alarm. This will be visible to the \n" + //$NON-NLS-1$
	  "    *                    user.\n" + //$NON-NLS-1$
	  "    *       alarmType: One of \"text\" or \"status\"\n" + //$NON-NLS-1$
	  "    * \n" + //$NON-NLS-1$
	  "    * Returns: The create alarm\n" + //$NON-NLS-1$
	  "    */\n" + //$NON-NLS-1$
	  "   this.createAlarm = function createAlarm (alarmName, description, alarmType) {\n" + //$NON-NLS-1$
	  "      var alarm = gsm.addAlarm(this.prefixURI+\"/\"+alarmName,        //alarmURI\n" + //$NON-NLS-1$
	  "                          description,                         //alarmName\n" + //$NON-NLS-1$
	  "                          alarmPath,                           //path\n" + //$NON-NLS-1$
	  "                          \"Microsoft_IPG\",                     //deviceClass\n" + //$NON-NLS-1$
	  "                          \"snmp://\" + this.host,               //deviceURI\n" + //$NON-NLS-1$
	  "                          alarmType );                         //type\n" + //$NON-NLS-1$
	  "      if (alarmType == \"text\") {\n" + //$NON-NLS-1$
	  "         alarm.text = \"~\";\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "      else {\n" + //$NON-NLS-1$
	  "         alarm.status = alarm.UNKNOWN;\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "      return alarm;\n" + //$NON-NLS-1$
	  "   }  \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // Obtain useful OIDs\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // Removed until we know if the device has sysuptime\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   //this.sysuptime_OID = snmp.getOID(rfc1213MIB, \"sysUpTime\");\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   this.fehServerTraps_OID = getOID(mib, \"fehServerTraps\")\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // This is used to determine if the system uptime decreased.\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   this.lastUptime = null;   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // This alarm will be in error if we cannot talk to the device.\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // Removed until we can confirm the availability of sysuptime\n" + //$NON-NLS-1$
	  "   //this.deviceCommAlarm = this.createAlarm(\"DeviceCommAlarm\", \"Device Communication\", \"status\");\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // This alarm will be set to WARNING if the device was restarted according to \n" + //$NON-NLS-1$
	  "   // the sysuptime. It will return to green as soon as the sysuptime stop \n" + //$NON-NLS-1$
	  "   // decreasing. The latch status of the alarm will tell if there was a restart\n" + //$NON-NLS-1$
	  "   // in the past.\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   //Removed until we can confirm the availability of sysuptime\n" + //$NON-NLS-1$
	  "   //this.deviceRestartedAlarm = this.createAlarm(\"DeviceRestarted\", \"Device Restarted\", \"status\");\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // An array of status alarms indexed on the fehEventID received with the trap\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   this.criticalErrorStatusAlarms = new Array();\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   //An array of text alarms indexed on the fehEventID received with the trap\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   this.criticalErrorTextAlarms = new Array();\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   /**\n" + //$NON-NLS-1$
	  "    * Create a pair of alarms related to a specific fehEventID received with a\n" + //$NON-NLS-1$
	  "    * trap. The status alarm will be NORMAL by default. The text alarm will show\n" + //$NON-NLS-1$
	  "    * \"~\" by default.\n" + //$NON-NLS-1$
	  "    */\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms = function createCriticalErrorAlarms(id, name, desc) {\n" + //$NON-NLS-1$
	  "      this.criticalErrorStatusAlarms[id] = this.createAlarm(name, desc, \"status\");\n" + //$NON-NLS-1$
	  "      this.criticalErrorTextAlarms[id] = this.createAlarm(name + \"Message\", desc + \" Message\", \"text\");\n" + //$NON-NLS-1$
	  "   }\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // These status alarms will be put in error if the corresponding fehEventID \n" + //$NON-NLS-1$
	  "   // is received in the trap\n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms(\"10100\", \"addUserError\",         \"Add User Error\");\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms(\"10101\", \"setPasswordError\",     \"Set Password Error\");\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms(\"10102\", \"setControlFlagsError\", \"Set Control Flags Error\");\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms(\"33002\", \"generalCriticalError\", \"General Critical Error\");\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms(\"30002\", \"miscellaneousError\",   \"Miscellaneous Error\");\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms(\"30502\", \"EPGDBCriticalError\",   \"EPGDB Critical Error\");\n" + //$NON-NLS-1$
	  "   this.createCriticalErrorAlarms(\"14402\", \"unexpectedException\",  \"Unexpected Exception\");\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   function getOID (mib, variable) {\n" + //$NON-NLS-1$
	  "\t   var oid = snmp.getOID(mib, variable);\n" + //$NON-NLS-1$
	  "\t   // remove the .0 at the end of the oid\n" + //$NON-NLS-1$
	  "\t   return oid.substring(0, oid.length - 2);\n" + //$NON-NLS-1$
	  "\t}\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   // These specific oid are used to obtain variables received with the traps. \n" + //$NON-NLS-1$
	  "   //\n" + //$NON-NLS-1$
	  "   this.fehEventID_OID      = snmp.getOID(mib, \"fehEventID\");\n" + //$NON-NLS-1$
	  "   this.fehEventMessage_OID = snmp.getOID(mib, \"fehEventMessage\");\n" + //$NON-NLS-1$
	  "   this.fehEventSeverity_OID= snmp.getOID(mib, \"fehEventSeverity\");\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   /* All this section is removed until we confirm the availability of sysuptime\n" + //$NON-NLS-1$
	  "   this.poller.addObjectID(this.sysuptime_OID);\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   this.poller.onResult = function onResult(event) {\n" + //$NON-NLS-1$
	  "      var oid;\n" + //$NON-NLS-1$
	  "      var pi = this.plugin;   \n" + //$NON-NLS-1$
	  "      if (event.success) {\n" + //$NON-NLS-1$
	  "         pi.deviceCommAlarm.status = alarm.NORMAL;\n" + //$NON-NLS-1$
	  "         this.criticalErrorAlarm.status = alarm.NORMAL;\n" + //$NON-NLS-1$
	  "         pi.alarm.status = alarm.NORMAL;\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "         //\n" + //$NON-NLS-1$
	  "         // We should normally only have the system uptime in the event variables.\n" + //$NON-NLS-1$
	  "         //\n" + //$NON-NLS-1$
	  "         for (oid in event.variables) {\n" + //$NON-NLS-1$
	  "            if (oid == pi.sysuptime_OID) {\n" + //$NON-NLS-1$
	  "               var uptime = java.lang.Long(event.variables[oid]);\n" + //$NON-NLS-1$
	  "               //\n" + //$NON-NLS-1$
	  "               // the first time the lastUptime will be null, so we assume \n" + //$NON-NLS-1$
	  "               // the deviceRestartedAlarm should be normal.\n" + //$NON-NLS-1$
	  "               //\n" + //$NON-NLS-1$
	  "               if (pi.lastUptime == null) {\n" + //$NON-NLS-1$
	  "                  pi.deviceRestartedAlarm.status = alarm.NORMAL;\n" + //$NON-NLS-1$
	  "               }\n" + //$NON-NLS-1$
	  "               else {\n" + //$NON-NLS-1$
	  "                  // Check if box was rebooted.\n" + //$NON-NLS-1$
	  "                  // If so, set the device restarted alarm to Warning.\n" + //$NON-NLS-1$
	  "                  if (uptime.compareTo(pi.lastUptime) < 0) {\n" + //$NON-NLS-1$
	  "                     pi.deviceRestartedAlarm.status = alarm.WARNING;\n" + //$NON-NLS-1$
	  "                  }\n" + //$NON-NLS-1$
	  "               }\n" + //$NON-NLS-1$
	  "               pi.lastUptime = uptime;\n" + //$NON-NLS-1$
	  "            }\n" + //$NON-NLS-1$
	  "         }\n" + //$NON-NLS-1$
	  "      } else {\n" + //$NON-NLS-1$
	  "         log.error(host + \": \" + \"Error: \" + event.error);\n" + //$NON-NLS-1$
	  "         pi.alarm.status = alarm.ERROR;\n" + //$NON-NLS-1$
	  "         pi.deviceCommAlarm.status = alarm.ERROR;\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   }\n" + //$NON-NLS-1$
	  "      \n" + //$NON-NLS-1$
	  "   */\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   var trapper = new SNMPTrapReceiver();\n" + //$NON-NLS-1$
	  "   trapper.communityEnabled = false;\n" + //$NON-NLS-1$
	  "   trapper.plugin = this;\n" + //$NON-NLS-1$
	  "   trapper.onTrap = function onTrap(event) {\n" + //$NON-NLS-1$
	  "      var pi = this.plugin;\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "      //log.error(\"TRAP! agent: \" + event.agentAddress\n" + //$NON-NLS-1$
	  "      //   + \"  community: \" + event.community\n" + //$NON-NLS-1$
	  "      //   + \"  enterprise: \" + event.enterprise\n" + //$NON-NLS-1$
	  "      //   + \"  uptime: \" + event.upTime\n" + //$NON-NLS-1$
	  "      //   + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" + //$NON-NLS-1$
	  "      //   + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" + //$NON-NLS-1$
	  "      //   + \"  version: \" + event.version);\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "\t  // for (i in event.variables) {\n" + //$NON-NLS-1$
	  "\t  //    log.error(\"      \" + i + \" = \" + event.variables[i]);\n" + //$NON-NLS-1$
	  "\t  // }\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "      //We got a Trap, we need to filter\n" + //$NON-NLS-1$
	  "      if (event.agentAddress != host) {\n" + //$NON-NLS-1$
	  "          //this is not for us\n" + //$NON-NLS-1$
	  "          return;\n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "      \n" + //$NON-NLS-1$
	  "      //\n" + //$NON-NLS-1$
	  "      // There should be only 1 trap: fehServerTraps\n" + //$NON-NLS-1$
	  "      //\n" + //$NON-NLS-1$
	  "      if (event.trapType == event.enterpriseSpecific) {\n" + //$NON-NLS-1$
	  "         if (event.enterprise == pi.fehServerTraps_OID) {\n" + //$NON-NLS-1$
	  "            //\n" + //$NON-NLS-1$
	  "            // Obtain the event ID from the variables\n" + //$NON-NLS-1$
	  "            //\n" + //$NON-NLS-1$
	  "            var eventID = event.variables[pi.fehEventID_OID];\n" + //$NON-NLS-1$
	  "            var EventSeverity=event.variables[pi.fehEventSeverity_OID];\n" + //$NON-NLS-1$
	  "            if (eventID != undefined) {\n" + //$NON-NLS-1$
	  "               if (eventID in pi.criticalErrorStatusAlarms) {\n" + //$NON-NLS-1$
	  "            \t  var regexpError=/error/i; //Matches error, case insensitive\n" + //$NON-NLS-1$
	  "            \t  var regexpNormal=/information/i; //Matches error, case insensitive\n" + //$NON-NLS-1$
	  "            \t  if (regexpError.test(EventSeverity))\n" + //$NON-NLS-1$
	  "            \t  {\n" + //$NON-NLS-1$
	  "\t            \t  pi.criticalErrorStatusAlarms[eventID].status = alarm.ERROR;\n" + //$NON-NLS-1$
	  "            \t  } \n" + //$NON-NLS-1$
	  "            \t  else if (regexpNormal.test(EventSeverity))\n" + //$NON-NLS-1$
	  "            \t  {\n" + //$NON-NLS-1$
	  "            \t\t  pi.criticalErrorStatusAlarms[eventID].status = alarm.NORMAL;\n" + //$NON-NLS-1$
	  "            \t  }\n" + //$NON-NLS-1$
	  "            \t  \n" + //$NON-NLS-1$
	  "            \t  var eventMessage = event.variables[pi.fehEventMessage_OID];\n" + //$NON-NLS-1$
	  "                  if (eventMessage != undefined) {\n" + //$NON-NLS-1$
	  "                     pi.criticalErrorTextAlarms[eventID].text = eventMessage + \" (\" + eventID + \")\";\n" + //$NON-NLS-1$
	  "                  }\n" + //$NON-NLS-1$
	  "               }\n" + //$NON-NLS-1$
	  "            }\n" + //$NON-NLS-1$
	  "         }\n" + //$NON-NLS-1$
	  "   \n" + //$NON-NLS-1$
	  "      }\n" + //$NON-NLS-1$
	  "   };\n" + //$NON-NLS-1$
	  "\n" + //$NON-NLS-1$
	  "// Virtual Overall Alarm Creation\n" + //$NON-NLS-1$
	  "   var alarmOverall = new Object();\n" + //$NON-NLS-1$
	  "   var subs = new Array();\n" + //$NON-NLS-1$
	  "\n" + //$NON-NLS-1$
	  "   alarmOverall.path = alarmPath;\n" + //$NON-NLS-1$
	  "   alarmOverall.name = this.prefixURI + \"/Overall\";\n" + //$NON-NLS-1$
	  "   alarmOverall.mode = \"OR\";\n" + //$NON-NLS-1$
	  "\n" + //$NON-NLS-1$
	  "   subs[0] = this.criticalErrorStatusAlarms[10100].uri;\n" + //$NON-NLS-1$
	  "   subs[1] = this.criticalErrorStatusAlarms[10101].uri;\n" + //$NON-NLS-1$
	  "   subs[2] = this.criticalErrorStatusAlarms[10102].uri;\n" + //$NON-NLS-1$
	  "   subs[3] = this.criticalErrorStatusAlarms[33002].uri;\n" + //$NON-NLS-1$
	  "   subs[4] = this.criticalErrorStatusAlarms[30002].uri;\n" + //$NON-NLS-1$
	  "   subs[5] = this.criticalErrorStatusAlarms[30502].uri;\n" + //$NON-NLS-1$
	  "   subs[6] = this.criticalErrorStatusAlarms[14402].uri;\n" + //$NON-NLS-1$
	  "\n" + //$NON-NLS-1$
	  "   gsm.addVirtualAlarm(alarmOverall, subs);\n"; //$NON-NLS-1$
	
    /**
     * Compiled once, when the class is initialized, and shared by every instance of the plugin.
     * SCRIPT and PLUGIN_NAME are compile-time constant strings, so both already hold their values
     * when this initializer runs, whatever the textual order.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    
	/**
	 * Every instance hands back the same compiled Function. Per-instance state does not live in
	 * the function. The script keeps it on the object it runs against: the parameters, prefixURI,
	 * both alarm tables and the OID values. The trap receiver's plugin field points back at that
	 * object, which is how onTrap reaches the alarm tables through pi rather than through its own
	 * this.
	 */
	@Override
	protected Function getFunction() {

		// The script this function holds ends by registering a virtual alarm named prefixURI
		// followed by "/Overall", in OR mode over the URIs of the seven status alarms. Those
		// lookups index the tables with numbers such as 10100. JavaScript turns a numeric property
		// key into the string "10100", the same key that createCriticalErrorAlarms stored under,
		// so each lookup finds the alarm created earlier. The same conversion lets a trap's
		// eventID match through the in test whether it arrives as a number or as a string.
		return function;
	}

}
