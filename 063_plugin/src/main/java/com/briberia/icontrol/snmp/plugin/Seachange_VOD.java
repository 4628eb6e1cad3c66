/*
 * Packages an SNMP trap monitor as JavaScript source held in a string constant, compiles that
 * source once when the class initializes, and hands the compiled function to the base plugin class
 * through getFunction. When the script runs it reads optional parameters and builds a device URI
 * from the host and an optional unique ID. It then registers one status alarm per known device
 * alarm ID plus an OR-mode virtual alarm over all of them, marks each status alarm UNKNOWN, and
 * changes single alarms as traps from the configured host arrive. The script declares none of
 * host, snmp, gsm, log, alarm or SNMPTrapReceiver, so its run scope must supply them.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Plugin whose behavior lies in SCRIPT; the class adds only the name and the shared compiled
 * function. In the script, trapper.onTrap drops any trap whose agentAddress differs from host and
 * logs each field and variable at debug level. It then looks up the itvAlarmId variable in
 * this.plugin.alarmIDs, so it expects this to be the trapper, whose plugin property the script set
 * to its own this. Because the tests use ==, specificType 3 (number or string) sets that alarm to
 * ERROR and 4 sets NORMAL. Other types, a missing ID or an unlisted ID change nothing; for
 * example, type 3 with ID 50 sets alarmIDs[50] to ERROR.
 */
public class Seachange_VOD extends BasePlugin {

   /**
    * Passed to compileScript together with SCRIPT; as a compile-time constant it is already set
    * when the static function field below is initialized.
    */
   public static final String PLUGIN_NAME = "Seachange_VOD";

   public static final String SCRIPT = 
      "var myMIB = \"SeaChangeITV-MIB\";\n" +
      "var type = \"VOD\";\n" +
      "\n" + 
      "//Default values\n" + 
      "var alarmPath = \"SeaChange/\" + type + \" (\" + host + \")\";\n" +
      "var pollInterval = 5;\n" + 
      "var retries = 3;\n" + 
      "var timeout = 10;\n" + 
      "var uniqueID = \"\";\n" +
      "\n" + 
      "//For the OID verifier and initial state\n" + 
      "snmp.retries = 1;\n" + 
      "snmp.timeout = 5;\n" +
      "\n"+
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
      "}\n" + 
      "\n" +
      "var prefixURI = \"snmp://\"+type+\":\"+host;\n" + 
      "if(uniqueID != \"\"){\n" +
      "   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
      "}\n" +
      "\n" +
      "/*\n" + 
      "//Set the Poller with correct values\n" + 
      "poller.pollInterval = pollInterval;\n" + 
      "poller.retries = retries;\n" + 
      "poller.timeout = timeout;\n" +
      "poller.plugin = this;\n" +
      "*/\n" + 
      "var trapper = new SNMPTrapReceiver();\n" +
      "trapper.plugin = this;\n" +
      "\n" + 
      "var interactiveTVOID = getOID(myMIB,\"interactiveTV\");\n" +
      "//var alarmTriggeredOID = interactiveTVOID + \".6.3\";\n" +
      "//var alarmRescindedOID = interactiveTVOID + \".6.4\";\n" +
      "var itvAlarmSeqNoOID = snmp.getOID(myMIB,\"itvAlarmSeqNo\");\n" +
      "var itvAlarmIdOID = snmp.getOID(myMIB,\"itvAlarmId\");\n" +
      "var itvAlarmTimeOID = snmp.getOID(myMIB,\"itvAlarmTime\");\n" +
      "var itvAlarmTroubleSourceOID = snmp.getOID(myMIB,\"itvAlarmTroubleSource\");\n" + 
      "var itvAlarmTextOID = snmp.getOID(myMIB,\"itvAlarmText\");\n" +
      "\n" + 
      "\n" + 
      "function getOID (myMIB, variable) {\n" + 
      "   var oid = snmp.getOID(myMIB, variable);\n" + 
      "   // remove the .0 at the end of the oid\n" + 
      "   return oid.substring(0, oid.length - 2);\n" + 
      "}\n" + 
      "\n" + 
      "/* We do not pull for the sysuptime since we do not know if it is supported\n" +
      "//Poll the sysUptime\n" + 
      "var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" + 
      "poller.addObjectID(sysuptime_OID);\n" + 
      "\n" + 
      "//Get the present uptime\n" + 
      "var tmp = snmp.get(sysuptime_OID);\n" + 
      "if(tmp != undefined) {\n" + 
      "   this.uptime = new java.lang.Long(tmp);\n" + 
      "} else {\n" + 
      "   this.uptime = null;\n" + 
      "}\n" + 
      "*/\n" +
      "\n" +
      "//Health Monitoring Alarm\n" + 
      "var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" + 
      "\n" + 
      "/******THE BOX DOES NOT SUPPORT POLLING. UNTIL PROVEN OTHERWISE, WE CANNOT COMMUNICATE WITH THE BOX*******/\n" +
      "\n" + 
      "//The Code regarding Health Monitoring based on sysUptime is left for future implementation if the box support polling then\n" +
      "\n" +
      "//this.powerCycle = createAlarm(\"powerCycle\",\"Device Reboot\", \"status\", alarmPathHM);\n" + 
      "//this.commStatus = createAlarm(\"commStatus\",\"Communication Status\", \"status\", alarmPathHM);\n" + 
      "//this.sysuptime = createAlarm(\"sysuptime\",\"System Uptime\", \"text\", alarmPathHM);\n" + 
      "\n" +
      "this.alarmIDs = new Array();\n" + 
      "this.alarmIDs[0] = createAlarm(\"alarmIDs_0\", \"Alarm ID 0 - Catch-all System error\", \"status\",alarmPath);\n" +
      "this.alarmIDs[1] = createAlarm(\"alarmIDs_1\", \"Alarm ID 1 - Application Popup - General Alarm\", \"status\",alarmPathHM);\n" + 
      "this.alarmIDs[2] = createAlarm(\"alarmIDs_2\", \"Alarm ID 2 - Application Popup, Application Crash/Out of Memory\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[10] = createAlarm(\"alarmIDs_10\", \"Alarm ID 10 - Dac960NT Error\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[11] = createAlarm(\"alarmIDs_11\", \"Alarm ID 11 - Dac960NT TMO\", \"status\",alarmPath);\n" +
      "this.alarmIDs[20] = createAlarm(\"alarmIDs_20\", \"Alarm ID 20 - EventLog - General Error\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[21] = createAlarm(\"alarmIDs_21\", \"Alarm ID 21 - EventLog - Application EventLog full\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[22] = createAlarm(\"alarmIDs_22\", \"Alarm ID 22 - EventLog - System restarted\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[30] = createAlarm(\"alarmIDs_30\", \"Alarm ID 30 - ftdisk - Mirrored disk errors\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[35] = createAlarm(\"alarmIDs_35\", \"Alarm ID 35 - hscc - Kencast/Satellite card\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[36] = createAlarm(\"alarmIDs_36\", \"Alarm ID 36 - hscc - insufficient driver resources\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[37] = createAlarm(\"alarmIDs_37\", \"Alarm ID 37 - hscc - IRQ/Port conflict\", \"status\",alarmPathHM);\n" + 
      "this.alarmIDs[40] = createAlarm(\"alarmIDs_40\", \"Alarm ID 40 - Save Dump errors\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[41] = createAlarm(\"alarmIDs_41\", \"Alarm ID 41 - Save Dump - System rebooted after bugcheck\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[50] = createAlarm(\"alarmIDs_50\", \"Alarm ID 50 - Scsi Disk errors\", \"status\",alarmPathHM);\n" + 
      "this.alarmIDs[60] = createAlarm(\"alarmIDs_60\", \"Alarm ID 60 - Serial controller errors\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[70] = createAlarm(\"alarmIDs_70\", \"Alarm ID 70 - TCPIP errors\", \"status\",alarmPathHM);\n" + 
      "this.alarmIDs[71] = createAlarm(\"alarmIDs_71\", \"Alarm ID 71 - TCPIP - IP Address conflict\", \"status\",alarmPath);\n" + 
      "this.alarmIDs[80] = createAlarm(\"alarmIDs_80\", \"Alarm ID 80 - UPS errors\", \"status\",alarmPathHM);\n" + 
      "this.alarmIDs[81] = createAlarm(\"alarmIDs_81\", \"Alarm ID 81 - UPS - Power/battery problems\", \"status\",alarmPathHM);\n" + 
      "this.alarmIDs[90] = createAlarm(\"alarmIDs_90\", \"Alarm ID 90 - VelaScsi errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[91] = createAlarm(\"alarmIDs_91\", \"Alarm ID 91 - VelaScsi DataUnderRun errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[92] = createAlarm(\"alarmIDs_92\", \"Alarm ID 92 - VelaScsi Provider TMO\", \"status\",alarmPath);\n" +
      "this.alarmIDs[93] = createAlarm(\"alarmIDs_93\", \"Alarm ID 93 - VelaScsi Genlock not enabled\", \"status\",alarmPath);\n" +
      "this.alarmIDs[94] = createAlarm(\"alarmIDs_94\", \"Alarm ID 94 - VelaScsi invalid mpeg2 stream\", \"status\",alarmPath);\n" +
      "this.alarmIDs[95] = createAlarm(\"alarmIDs_95\", \"Alarm ID 95 - VelaScsi too many consecutive hard errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[96] = createAlarm(\"alarmIDs_96\", \"Alarm ID 96 - VelaScsi hardware problems\", \"status\",alarmPath);\n" +
      "this.alarmIDs[100] = createAlarm(\"alarmIDs_100\", \"Alarm ID 100 - Vstrm errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[101] = createAlarm(\"alarmIDs_101\", \"Alarm ID 101 - Checksum errors on Hello message.IOP HW possible bad\", \"status\",alarmPath);\n" +
      "this.alarmIDs[102] = createAlarm(\"alarmIDs_102\", \"Alarm ID 102 - Sync Byte errors detected on play out stream\", \"status\",alarmPath);\n" +
      "this.alarmIDs[103] = createAlarm(\"alarmIDs_103\", \"Alarm ID 103 - (VSTRM) Media Cluster Node State Degraded\", \"status\",alarmPath);\n" +
      "this.alarmIDs[110] = createAlarm(\"alarmIDs_110\", \"Alarm ID 110 - Service Control Manager errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[111] = createAlarm(\"alarmIDs_111\", \"Alarm ID 111 - Service Control Manager: Service failed to start\", \"status\",alarmPath);\n" +
      "this.alarmIDs[120] = createAlarm(\"alarmIDs_120\", \"Alarm ID 120 - Srv errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[121] = createAlarm(\"alarmIDs_121\", \"Alarm ID 121 - Srv - Unable to allocate from nonpaged pool\", \"status\",alarmPath);\n" +
      "this.alarmIDs[122] = createAlarm(\"alarmIDs_122\", \"Alarm ID 122 - Srv - Disk nearly full\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[123] = createAlarm(\"alarmIDs_123\", \"Alarm ID 123 - Srv - Out of Virtual Memory\", \"status\",alarmPath);\n" +
      "this.alarmIDs[130] = createAlarm(\"alarmIDs_130\", \"Alarm ID 130 - SeaMon - General errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[131] = createAlarm(\"alarmIDs_131\", \"Alarm ID 131 - SeaMon - failed to read RAID device information\", \"status\",alarmPath);\n" +
      "this.alarmIDs[132] = createAlarm(\"alarmIDs_132\", \"Alarm ID 132 - SeaMon - Shelf failure\", \"status\",alarmPath);\n" +
      "this.alarmIDs[134] = createAlarm(\"alarmIDs_134\", \"Alarm ID 134 - SeaMon - Shelf error\", \"status\",alarmPath);\n" +
      "this.alarmIDs[135] = createAlarm(\"alarmIDs_135\", \"Alarm ID 135 - SeaMon - Write Cache error\", \"status\",alarmPath);\n" +
      "this.alarmIDs[136] = createAlarm(\"alarmIDs_136\", \"Alarm ID 136 - SeaMon - Internal log structures getting full\", \"status\",alarmPath);\n" +
      "this.alarmIDs[137] = createAlarm(\"alarmIDs_137\", \"Alarm ID 137 - SeaMon - hard disk has failed\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[138] = createAlarm(\"alarmIDs_138\", \"Alarm ID 138 - SeaMon - Hard disk is not being automatically\", \"status\",alarmPath);\n" +
      "this.alarmIDs[139] = createAlarm(\"alarmIDs_139\", \"Alarm ID 139 - SeaMon - Rebuild of system drive in progress\", \"status\",alarmPath);\n" +
      "this.alarmIDs[140] = createAlarm(\"alarmIDs_140\", \"Alarm ID 140 - SeaMon - Rebuild status\", \"status\",alarmPath);\n" +
      "this.alarmIDs[141] = createAlarm(\"alarmIDs_141\", \"Alarm ID 141 - SeaMon - Rebuild complete\", \"status\",alarmPath);\n" +
      "this.alarmIDs[142] = createAlarm(\"alarmIDs_142\", \"Alarm ID 142 - SeaMon - ERROR during rebuild on DAC960\", \"status\",alarmPath);\n" +
      "this.alarmIDs[143] = createAlarm(\"alarmIDs_143\", \"Alarm ID 143 - SeaMon - ERROR during rebuild on DAC960\", \"status\",alarmPath);\n" +
      "this.alarmIDs[144] = createAlarm(\"alarmIDs_144\", \"Alarm ID 144 - SeaMon - ERROR during rebuild on DAC960\", \"status\",alarmPath);\n" +
      "this.alarmIDs[145] = createAlarm(\"alarmIDs_145\", \"Alarm ID 145 - SeaMon - Replacement table full. No further\", \"status\",alarmPath);\n" +
      "this.alarmIDs[146] = createAlarm(\"alarmIDs_146\", \"Alarm ID 146 - SeaMon - DRIVE_ERRORS\", \"status\",alarmPath);\n" +
      "this.alarmIDs[147] = createAlarm(\"alarmIDs_147\", \"Alarm ID 147 - SeaMon - No Disk controllers\", \"status\",alarmPath);\n" +
      "this.alarmIDs[148] = createAlarm(\"alarmIDs_148\", \"Alarm ID 148 - SeaMon - power supply failure/restoration\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[149] = createAlarm(\"alarmIDs_149\", \"Alarm ID 149 - SeaMon - Fan failure/restoration\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[150] = createAlarm(\"alarmIDs_150\", \"Alarm ID 150 - SeaMon - System temperature alert/ok\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[151] = createAlarm(\"alarmIDs_151\", \"Alarm ID 151 - SeaMon - DWDM board in MANUFACTURE TEST mode\", \"status\",alarmPath);\n" +
      "this.alarmIDs[152] = createAlarm(\"alarmIDs_152\", \"Alarm ID 152 - SeaMon - DWDM Board Temperature out of range\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[153] = createAlarm(\"alarmIDs_153\", \"Alarm ID 153 - SeaMon - DWDM board 5 volt power out of range\", \"status\",alarmPath);\n" +
      "this.alarmIDs[154] = createAlarm(\"alarmIDs_154\", \"Alarm ID 154 - SeaMon - DWDM board 3.3 volt power out of range\", \"status\",alarmPath);\n" +
      "this.alarmIDs[155] = createAlarm(\"alarmIDs_155\", \"Alarm ID 155 - SeaMon - DWDM Bus A 3.3 volt power out of range\", \"status\",alarmPath);\n" +
      "this.alarmIDs[156] = createAlarm(\"alarmIDs_156\", \"Alarm ID 156 - SeaMon - DWDM Bus A 2.5 volt power out of range\", \"status\",alarmPath);\n" +
      "this.alarmIDs[157] = createAlarm(\"alarmIDs_157\", \"Alarm ID 157 - SeaMon - DWDM Bus B 3.3 volt power out of range\", \"status\",alarmPath);\n" +
      "this.alarmIDs[158] = createAlarm(\"alarmIDs_158\", \"Alarm ID 158 - SeaMon - DWDM Bus B 2.5 volt power out of range\", \"status\",alarmPath);\n" +
      "this.alarmIDs[159] = createAlarm(\"alarmIDs_159\", \"Alarm ID 159 - SeaMon - DWDM Laser Status Problem\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[162] = createAlarm(\"alarmIDs_162\", \"Alarm ID 162 - SeaMon - Memory usage monitor threshold information\", \"status\",alarmPath);\n" +
      "this.alarmIDs[163] = createAlarm(\"alarmIDs_163\", \"Alarm ID 163 - SeaMon - Memory usage monitor threshold warning\", \"status\",alarmPath);\n" +
      "this.alarmIDs[164] = createAlarm(\"alarmIDs_164\", \"Alarm ID 164 - SeaMon - Memory usage monitor threshold error\", \"status\",alarmPathHM);\n" +
      "this.alarmIDs[170] = createAlarm(\"alarmIDs_170\", \"Alarm ID 170 - atdisk errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[175] = createAlarm(\"alarmIDs_175\", \"Alarm ID 175 - dlttape errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[180] = createAlarm(\"alarmIDs_180\", \"Alarm ID 180 - NE3200 errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[185] = createAlarm(\"alarmIDs_185\", \"Alarm ID 185 - NetBIOS errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[190] = createAlarm(\"alarmIDs_190\", \"Alarm ID 190 - NetBT errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[195] = createAlarm(\"alarmIDs_195\", \"Alarm ID 195 - NetLogon errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[200] = createAlarm(\"alarmIDs_200\", \"Alarm ID 200 - RemoteAccess errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[205] = createAlarm(\"alarmIDs_205\", \"Alarm ID 205 - Browser errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[210] = createAlarm(\"alarmIDs_210\", \"Alarm ID 210 - Rdr errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[215] = createAlarm(\"alarmIDs_215\", \"Alarm ID 215 - EE16 errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[220] = createAlarm(\"alarmIDs_220\", \"Alarm ID 220 - flnk errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[225] = createAlarm(\"alarmIDs_225\", \"Alarm ID 225 - pralel errors\", \"status\",alarmPath);\n" +
      "this.alarmIDs[230] = createAlarm(\"alarmIDs_230\", \"Alarm ID 230 - (Legato) Disk Drive Member 1 is Broken\", \"status\",alarmPath);\n" +
      "this.alarmIDs[231] = createAlarm(\"alarmIDs_231\", \"Alarm ID 231 - Disk error: not ready for access yet\", \"status\",alarmPath);\n" +
      "this.alarmIDs[232] = createAlarm(\"alarmIDs_232\", \"Alarm ID 232 - (VincaMV) Possible CoStandby Failover\", \"status\",alarmPath);\n" +
      "this.alarmIDs[233] = createAlarm(\"alarmIDs_233\", \"Alarm ID 233 - (VincaMV) CoStandby mirrored disk error\", \"status\",alarmPath);\n" +
      "this.alarmIDs[2001] = createAlarm(\"alarmIDs_2001\", \"Alarm ID 2001 - (MCAServer) Vstrm sharing violation\", \"status\",alarmPath);\n" +
      "\n" +
      "/* This code was supposed to be used for reporting alarms not listed above\n" +
      "this.itvAlarmId_text = createAlarm(\"itvAlarmId\", \"Alarm ID\", \"text\");\n" +
      "this.itvAlarmSeqNo_text = createAlarm(\"itvAlarmSeqNo\", \"Alarm Sequence number\", \"text\");\n" +
      "this.itvAlarmTime_text = createAlarm(\"itvAlarmTime\", \"Alarm time\", \"text\");\n" +
      "this.itvAlarmTroubleSource_text = createAlarm(\"itvAlarmTroubleSource\", \"Trouble source\", \"text\");\n" +
      "this.itvAlarmText_text = createAlarm(\"itvAlarmText\", \"Alarm Text\", \"text\");\n" +
      "*/\n" +
      "\n" +
      "//Function to fetch the initial statuses\n" +
      "this.initVOD = function initVOD() {\n" +
      "   for (var i in this.alarmIDs){\n" +
      "      this.alarmIDs[i].status = alarm.UNKNOWN;\n" +
      "   }\n" +
      "/*\n" +
      "   this.itvAlarmId_text.text = \"~\";\n" +
      "   this.itvAlarmSeqNo_text.text = \"~\";\n" +
      "   this.itvAlarmTime_text.text = \"~\";\n" +
      "   this.itvAlarmTroubleSource_text.text = \"~\";\n" +
      "   this.itvAlarmText_text.text = \"~\";\n" +
      "*/\n" + 
      "}\n" +
      "\n" +
      "\n" +
      "function StatusAlarm(oid, alarm) {\n" +
      "   this.oid = oid;\n" +
      "   this.alarm = alarm;\n" +
      "}\n" +
      "\n" +
      "\n" +
      "//Function to create the GSM Alarm\n" +
      "function createAlarm (alarmName, description, alarmType, alarmPath) {\n" +
      "   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
      "         description,                         //alarmName\n" +
      "         alarmPath,                           //path\n" +
      "         \"SeaChange\",                    //deviceClass\n" +
      "         prefixURI,                           //deviceURI\n" +
      "         alarmType );                         //type\n" +
      "}\n" +
      "this.initVOD();\n" + 
      "\n" +
      "\n" +
      "//var objectIDs = [this.sysuptime_OID];\n" +
      "\n" +
      "//poller.objectIDs = objectIDs;\n" + 
      "\n" +
      "//this.init = false;\n" +
      "//this.uptime = 0;\n" + 
      "\n" +
      "/*\n" +
      "poller.onResult = function onResult(event) {\n" + 
      "	if (event.success) {\n" +
      "\n" + 
      "		//The device is connected!\n" +
      "		this.plugin.commStatus.status = alarm.NORMAL;\n" + 
      "\n" + 
      "		var j;\n" +
      "		var uptime = this.plugin.uptime;\n" + 
      "		if( (j = event.variables[this.plugin.sysuptime_OID]) != undefined ) {\n" + 
      "		   this.plugin.uptime = java.lang.Long(event.variables[this.plugin.sysuptime_OID]);\n" + 
      "		   this.plugin.sysuptime.text = this.plugin.uptime;\n" + 
      "		   \n" + 
      "		   if (this.plugin.uptime.compareTo(uptime) < 0) {\n" + 
      "		      //Device restarted\n" + 
      "		      this.plugin.init = false;\n" + 
      "		      this.plugin.powerCycle.status = alarm.WARNING;\n" + 
      "		      \n" + 
      "		   } else {\n" + 
      "		      this.plugin.powerCycle.status = alarm.NORMAL;\n" + 
      "		   }\n" + 
      "		}\n" + 
      "\n" + 
      "		if(!this.plugin.init) {\n" + 
      "		   //Box reconnected or rebooted\n" + 
      "			this.plugin.init = true;\n" + 
      "		}\n" + 
      "		\n" + 
      "	} else {\n" +
      "	   log.error(host + \": \" + \"Error: \" + event.error);\n" + 
      "\n" + 
      "	   //Error communicating with device...\n" + 
      "	   this.plugin.commStatus.status = alarm.ERROR;\n" + 
      "\n" + 
      "	   //Set all other Alarms to UNKNOWN\n" + 
      "	   for (var i in this.plugin.alarmIDs){\n" + 
      "		      this.plugin.alarmIDs[i].status = alarm.UNKNOWN;\n" + 
      "	   }\n" + 
      "	   this.plugin.sysuptime.text = '~';\n" + 
      "	   this.plugin.powerCycle.status = alarm.UNKNOWN;\n" + 
      "	   this.plugin.init = false;  //We should re-init the box\n" + 
      "	  \n" + 
      "	}\n" + 
      "    \n" +  
      "      \n" + 
      "\n" + 
      "};\n" +
      "*/\n" + 
      "\n" + 
      "//We only monitor the alarms listed above, no other for now.\n" + 
      "trapper.onTrap = function onTrap(event) {\n" + 
      "   //We got a Trap, we need to filter\n" + 
      "   if (event.agentAddress != host) {\n" + 
      "      return;\n" + 
      "   }\n" + 
      "   log.debug(\"TRAP! agent: \" + event.agentAddress\n" +  
      "         + \"  community: \" + event.community\n" + 
      "         + \"  enterprise: \" + event.enterprise\n" + 
      "         + \"  uptime: \" + event.upTime\n" + 
      "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" + 
      "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
      "         + \"  version: \" + event.version);\n" + 
      "   \n" +
      "   for (var i in event.variables) {\n" +
      "      log.debug(\"      \" + i + \" = \" + event.variables[i]);\n" + 
      "   }\n" +
      "   \n" + 
      "   var alarmState= event.specificType;\n" + 
      "\n" +
      "   var trapOID = event.trapOID;\n" + 
      "   \n" +
      "   var itvAlarmId = event.variables[itvAlarmIdOID];\n" + 
      "/*\n" +
      "   var itvAlarmSeqNo = event.variables[itvAlarmSeqNoOID];\n" + 
      "   var itvAlarmTime = event.variables[itvAlarmTimeOID];\n" +
      "   var itvAlarmTroubleSource = event.variables[itvAlarmTroubleSourceOID];\n" +
      "   var itvAlarmText = event.variables[itvAlarmTextOID];\n" +
      "*/\n" +
      "   if (itvAlarmId!=undefined)\n" + 
      "   {\n" +
      "	   var myStatusAlarm = this.plugin.alarmIDs[itvAlarmId];\n" + 
      "   \n" + 
      "	   //we check to see if the alarm ID is one that we are monitoring   \n" + 
      "	   if (myStatusAlarm != undefined && myStatusAlarm.status != undefined) {\n" +
      "	      if(alarmState == \"3\"){ //alarm triggered\n" + 
      "	         myStatusAlarm.status = alarm.ERROR;\n" +
      "	      } else if (alarmState == \"4\"){ //alarm rescinded\n" +
      "	         myStatusAlarm.status = alarm.NORMAL;\n" + 
      "	      }\n" + 
      "	   }\n" + 
      "   }\n" + 
      "   \n" + 
      "   /*else{ //it is an alarm that we are not monitoring therefore we display the text of the alarm ID\n" + 
      "      if(alarmStatus == \"3\"){//alarm triggered\n" + 
      "         this.plugin.itvAlarmId_text.text = itvAlarmId + \" (Alarm Triggered)\" ;\n" + 
      "         this.plugin.itvAlarmSeqNo_text.text = itvAlarmSeqNo;\n" + 
      "         this.plugin.itvAlarmTime_text.text = itvAlarmTime;\n" + 
      "         this.plugin.itvAlarmTroubleSource_text.text = itvAlarmTroubleSource;\n" + 
      "         this.plugin.itvAlarmText_text.text = itvAlarmText;\n" + 
      "      }\n" + 
      "      else if (alarmStatus == \"4\"){\n" + 
      "         this.plugin.itvAlarmId_text.text = itvAlarmId + \" (Alarm Rescinded)\";\n" + 
      "         this.plugin.itvAlarmSeqNo_text.text = itvAlarmSeqNo;\n" + 
      "         this.plugin.itvAlarmTime_text.text = itvAlarmTime;\n" + 
      "         this.plugin.itvAlarmTroubleSource_text.text = itvAlarmTroubleSource;\n" + 
      "         this.plugin.itvAlarmText_text.text = itvAlarmText;\n" + 
      "      }\n" + 
      "   }*/\n" + 
      "   \n" + 
      "};\n" + 
      "\n" + 
      "\n" + 
      "\n" + 
      "//Virtual Overall Alarm Creation\n" + 
      "var alarmOverall = new Object();\n" + 
      "var subs = new Array();\n" + 
      "\n" + 
      "alarmOverall.path = alarmPath;\n" +
      "alarmOverall.name = prefixURI + \"/Overall\";\n" +
      "alarmOverall.mode = \"OR\";\n" + 
      "\n" +
      "for (var i in this.alarmIDs){\n" +
      "   subs[i] = this.alarmIDs[i].uri;\n" +
      "}\n" + 
      "\n" + 
      "gsm.addVirtualAlarm(alarmOverall, subs);\n";

   /**
    * Compiled once, when the class initializes, and shared by every instance, so each instance
    * runs the same script code; differences between devices must come from the scope the function
    * is run in, such as host and this.parameters. Both arguments are compile-time constants, so
    * the textual order of these static fields does not affect what is compiled.
    */
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);

   /**
    * Gives the base class the shared compiled script; each instance returns the same Function
    * object, so this method holds no per-instance state.
    */
   protected Function getFunction() {
      // Returns the static field directly instead of compiling again, so repeated calls yield the
      // identical object at no extra cost.
      return function;
   }

}
