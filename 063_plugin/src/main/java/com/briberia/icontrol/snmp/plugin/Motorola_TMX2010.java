/*
 * Holds a device-monitoring script as JavaScript source and exposes it, compiled once, as a Rhino
 * Function. The script reads optional parameters, configures the shared poller and snmp objects,
 * creates alarms under a URI prefix and polls sysUpTime. On each successful poll it raises the
 * reboot alarm when uptime goes down, runs initTMX while init is false, then runs refresh while
 * fresh is false. fresh is cleared once uptime has advanced more than SNMPrefresh*100 since the
 * last refresh, which is 30000 by default. Traps from the host update alarms through alarmByOID or
 * force a refresh, and a failed poll blanks the values and clears init.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The plugin's behaviour is the SCRIPT text; the Java members only name it and hand out its
 * compiled form. Inside the script, initTMX must run before refresh, because it fills
 * statusAlarms, adds detected cards to alarmByOID and sets this.index, all of which refresh reads;
 * onResult keeps that order. index stays 1 unless host differs from the first tmxNetEqpIpAddress
 * and equals the second. Board LED values are bitmasks over ten ports: 5 (binary 101) puts ports 0
 * and 2 in ERROR, the rest in NORMAL, and the overall alarm in ERROR because 5 is nonzero; an
 * undefined read sets all eleven to UNKNOWN.
 */
public class Motorola_TMX2010 extends BasePlugin {
   /**
    * Name of the plugin
    */
   public static final String PLUGIN_NAME = "Motorola_TMX2010";
   
   /**
    * Plugin Script
    */
   public static final String SCRIPT = 
      "\n" +
      "var tmxMib = 'TMX-MIB';\n" +
      "var tmxTrapMib = 'TMX-TRAP-MIB';\n" +
      "var bcsIdentMib = 'BCS-IDENT-MIB';\n" +
      "var bcsStateMib = 'BCS-STATE-MIB';\n" +
      "var bcsTrapsMib = 'BCS-TRAPS-MIB';\n" +
      "var type = \"TMX2010\";\n" + 
      "\n" +
      "//Default values\n" +
      "var alarmPath = \"TMX/\" + type + \" (\" + host + \")\";\n" +
      "var SNMPrefresh=300;\n" +
      "var pollInterval = 10;\n" +
      "var retries = 1;\n" +
      "var timeout = 5;\n" +
      "var uniqueID = \"\";\n" +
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
      "}\n" +
      "\n" +
      "var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
      "if(uniqueID != \"\"){\n" +
      "   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
      "}\n" +
      "\n" +
      "//Set the Poller with correct values\n" +
      "poller.pollInterval = pollInterval;\n" +
      "poller.retries = retries;\n" +
      "poller.timeout = timeout;\n" +
      "poller.plugin = this;\n" +
      "snmp.retries = retries;\n" +
      "snmp.timeout = timeout;\n" +
      "\n" +
      "var OPERATIONAL_STATES = [alarm.UNKNOWN,\n" +
      "                      alarm.NORMAL,  //enabled \n" +
      "                      alarm.ERROR]   //disabled\n" +
      "\n" +
      "var ALARM_STATUS = [alarm.UNKNOWN,\n" +
      "                alarm.NORMAL,  //ok \n" +
      "                alarm.UNKNOWN, //indeterminate\n" +
      "                alarm.WARNING, //warning\n" +
      "                alarm.WARNING, //minor\n" +
      "                alarm.ERROR,   //major\n" +
      "                alarm.ERROR];  //critical\n" +
      "\n" +
      "var STANDBY_STATUS = [alarm.UNKNOWN,\n" +
      "                  alarm.ERROR,    //hotStandby \n" +
      "                  alarm.WARNING,  //coldStandby\n" +
      "                  alarm.NORMAL];  //providingService\n" +
      "\n" +
      "var ROLE = [\"standAlone\",\n" +
      "        \"primary\",\n" +
      "        \"backup\"];\n" +
      "\n" +
      "var OPERATIONAL_STATE_TEXT  = [\"active\",\n" +
      "                           \"standby\",\n" +
      "                           \"offline\"];\n" +
      "\n" +
      "\n" +
      "var trapper = new SNMPTrapReceiver();\n" +
      "trapper.plugin = this\n" +
      "trapper.communityEnabled = false;\n" +
      "\n" +
      "\n" +
      "var trapPerceivedSeverityOID = snmp.getOID(bcsTrapsMib, \"trapPerceivedSeverity\");\n" +
      "var trapChangedValueOID = snmp.getOID(bcsTrapsMib, \"trapChangedValueOID\");\n" +
      "var inputErrortrapOID = getOID(tmxTrapMib, \"tmxInputError\");\n" +
      "var tmxNetTableCfgChangeOID = getOID(tmxTrapMib, \"tmxNetTableCfgChange\");\n" +
      "var tmxCfgChangeOID = getOID(tmxTrapMib, \"tmxCfgChange\");\n" +
      "\n" +
      "\n" +
      "//Misc Info OIDs\n" +
      "var identSerialNumber_OID = snmp.getOID('BCS-IDENT-MIB', 'identSerialNumber');\n" +
      "var identSoftwareVersion_OID = snmp.getOID('BCS-IDENT-MIB', 'identSoftwareVersion');\n" +
      "var identMIBVersion_OID = snmp.getOID('BCS-IDENT-MIB', 'identMIBVersion');\n" +
      "var identAgentVersion_OID = snmp.getOID('BCS-IDENT-MIB', 'identAgentVersion');\n" +
      "var identUnitModel_OID = snmp.getOID('BCS-IDENT-MIB', 'identUnitModel');\n" +
      "var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
      "\n" +
      "\n" +
      "function getOID (mib, variable) {\n" +
      "   var oid = snmp.getOID(mib, variable);\n" +
      "   // remove the .0 at the end of the oid\n" +
      "   return oid.substring(0, oid.length - 2);\n" +
      "}\n" +
      "\n" +
      "\n" +
      "//Get the OIDs\n" +
      "var tmxBoard1LedsOID = snmp.getOID(tmxMib, \"tmxBoardLeds\", 1000);\n" +
      "var tmxBoard2LedsOID = snmp.getOID(tmxMib, \"tmxBoardLeds\", 2000);\n" +
      "var tmxNetEqpRole1OID = snmp.getOID(tmxMib, \"tmxNetEqpRole\", 1);\n" +
      "var tmxNetEqpName1OID = snmp.getOID(tmxMib, \"tmxNetEqpName\", 1);\n" +
      "var tmxNetEqpIpAddress1OID = snmp.getOID(tmxMib, \"tmxNetEqpIpAddress\", 1);\n" +
      "var tmxNetEqpActualOperationalState1OID = snmp.getOID(tmxMib, \"tmxNetEqpActualOperationalState\", 1);\n" +
      "var tmxNetEqpOperationalState1OID = snmp.getOID(tmxMib, \"tmxNetEqpOperationalState\", 1);\n" +
      "var tmxNetEqpRole2OID = snmp.getOID(tmxMib, \"tmxNetEqpRole\", 2);\n" +
      "var tmxNetEqpName2OID = snmp.getOID(tmxMib, \"tmxNetEqpName\", 2);\n" +
      "var tmxNetEqpIpAddress2OID = snmp.getOID(tmxMib, \"tmxNetEqpIpAddress\", 2);\n" +
      "var tmxNetEqpActualOperationalState2OID = snmp.getOID(tmxMib, \"tmxNetEqpActualOperationalState\", 2);\n" +
      "var tmxNetEqpOperationalState2OID = snmp.getOID(tmxMib, \"tmxNetEqpOperationalState\", 2);\n" +
      "\n" +
      "\n" +
      "//Misc Info Alarms\n" +
      "var alarmPathI = alarmPath + \"/Misc Info\";\n" +
      "this.ipAddressText1 = createAlarm(\"ipAddressText\", \"IP Address\", \"text\", alarmPathI);\n" +
      "this.roleText1 = createAlarm(\"roleText\", \"Role\", \"text\", alarmPathI);\n" +
      "this.nameText1 = createAlarm(\"nameText\", \"Name\", \"text\", alarmPathI);\n" +
      "this.actualOperationalStateText1 = createAlarm(\"actualOperationalStateText\", \"Operational State - Actual\", \"text\", alarmPathI);\n" +
      "this.tmxNetEqpOperationalState1 = createAlarm(\"tmxNetEqpOperationalStateText\", \"Operational State\", \"text\", alarmPathI);\n" +
      "this.identAgentVersion = createAlarm(\"identAgentVersion\", \"Agent Version\", \"text\", alarmPathI);\n" +
      "this.identMIBVersion = createAlarm(\"identMIBVersion\", \"MIB Version\", \"text\", alarmPathI);\n" +
      "this.identSoftwareVersion = createAlarm(\"identSoftwareVersion\", \"Software Version\", \"text\", alarmPathI);\n" +
      "this.identSerialNumber = createAlarm(\"identSerialNumber\", \"Serial Number\", \"text\", alarmPathI);\n" +
      "this.identUnitModel = createAlarm(\"identUnitModel\", \"Unit Model\", \"text\", alarmPathI);\n" +
      "\n" +
      "//Static Health Monitoring Alarm\n" +
      "var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" +
      "this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"status\", alarmPathHM);\n" +
      "this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"status\", alarmPathHM);\n" +
      "this.cpu = new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",5000),\"cpu/identIfAlarmStatus\", \"CPU Alarm Status\", \"status\", alarmPathHM);\n" +
      "this.tempLED = new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",5004),\"tempLED/identIfAlarmStatus\", \"Temperature LED\", \"status\", alarmPathHM);\n" +
      "this.frontFanLED = new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",5005),\"frontFanLED/identIfAlarmStatus\", \"Front Fan LED\", \"status\", alarmPathHM);\n" +
      "this.rearFanLED = new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",5006),\"rearFanLED/identIfAlarmStatus\", \"Rear Fan LED\", \"status\", alarmPathHM);\n" +
      "\n" +
      "var subs_hm=new Array();\n" +
      "var subs_muxDSP=new Array();\n" +
      "\n" +
      "this.alarmByOID=new Array();\n" +
      "this.alarmByOID[this.cpu.oid]=this.cpu;\n" +
      "this.alarmByOID[this.tempLED.oid]=this.tempLED;\n" +
      "this.alarmByOID[this.frontFanLED.oid]=this.frontFanLED;\n" +
      "this.alarmByOID[this.rearFanLED.oid]=this.rearFanLED;\n" +
      "\n" +
      "\n" +
      "//Get all the initial statusses\n" +
      "this.initTMX = function initTMX() {\n" +
      "   \n" +
      "   \t//Hashmap to map serial numbers to Devices\n" +
      "\tthis.devices = new Array();\n" +
      "\t\n" +
      "\t\n" +
      "\t//Put the static alarm, the dynamic are added later\n" +
      "\tthis.statusAlarms=[this.cpu,\n" +
      "\t\t\t\tthis.tempLED,\n" +
      "\t\t\t\tthis.frontFanLED,\n" +
      "\t\t\t\tthis.rearFanLED ];\n" +
      "\n" +
      "\n" +
      "\t//We need to parse the ifType table to known which card are inserted\n" +
      "\tvar ifType_OID=snmp.getOID(\"RFC1213-MIB\",\"ifType\");\n" +
      "\tvar oid = ifType_OID;\n" +
      "\tvar go4it = true;\n" +
      "\t\n" +
      "\t//subs_hm contains the OID of the alarms that are part of the Health Monitoring Alarm\n" +
      "\tsubs_hm=new Array();\n" +
      "\tsubs_muxDSP=new Array();\n" +
      "\t\t\n" +
      "\tvar rimASIcount=0;\n" +
      "\tvar romSTDcount=0;\n" +
      "\tvar TRCcount=0;\n" +
      "\tvar muxDSPcount=0;\n" +
      "\t\n" +
      "\t//Walk the table and detect the card that we are looking for.\n" +
      "\tdo {\n" +
      "\t   \n" +
      "\t   var vb = snmp.getNextVB(oid);\n" +
      "\t   if( (vb == null) || (vb.oid.indexOf(ifType_OID.substring(0, ifType_OID.length-1)) != 0) ){\n" +
      "\t      go4it = false;\n" +
      "\t      break;\n" +
      "\t   }\n" +
      "\t   \n" +
      "\t   //Indexes to map cards\n" +
      "\t   var index = vb.oid.substring(vb.oid.lastIndexOf('.'));\n" +
      "\t   //log.error(\"WALK: \" + vb.oid + \" = _\" + vb.value + \"_ (\" + vb.typeAsString + \")\");\n" +
      "\t   var alm = null;\n" +
      "\n" +
      "\t   //Check which type of devices\n" +
      "\t   switch(vb.value){\n" +
      "\t   \n" +
      "\t      case '55':\n" +
      "\t         log.debug(host + \": \" + \"Found a RIM-ASI @ index \" + index);\n" +
      "\t         \n" +
      "\t\t\trimASIcount=rimASIcount+1;\n" +
      "\t         alm=new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",index), \"rimASI\"+rimASIcount+\"/identIfAlarmStatus\", \"rimASI\"+rimASIcount+\" HW status\", \"status\", alarmPathHM);\n" +
      "\t\t\tsubs_hm.push(alm.alarm.uri)\n" +
      "\t         break;\n" +
      "\t      \n" +
      "\t      case '58':\n" +
      "\t\t\tlog.debug(host + \": \" + \"Found a ROM-STD @ index \" + index);\n" +
      "\t\t\tromSTDcount=romSTDcount+1;\n" +
      "\t\t\talm=new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",index), \"romSTD\"+romSTDcount+\"/identIfAlarmStatus\", \"romSTD\"+romSTDcount+\" HW status\", \"status\", alarmPathHM);\n" +
      "\t\t\tsubs_hm.push(alm.alarm.uri)\n" +
      "\t\t\t\n" +
      "\t\t\tbreak;\n" +
      "\t      case '60':\n" +
      "\t\t\tlog.debug(host + \": \" + \"Found a TRC @ index \" + index);\n" +
      "\t\t\tTRCcount=TRCcount+1;\n" +
      "\t\t\talm=new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",index), \"trc\"+TRCcount+\"/identIfAlarmStatus\", \"trc\"+TRCcount+\" HW status\", \"status\", alarmPathHM);\n" +
      "\t\t\tsubs_hm.push(alm.alarm.uri)\n" +
      "\t\t\t\n" +
      "\t\t\tbreak;\t         \n" +
      "\t      case '79':\n" +
      "\t\t\tlog.debug(host + \": \" + \"Found a muxDSP @ index \" + index);\n" +
      "\t\t\tmuxDSPcount=muxDSPcount+1;\n" +
      "\t\t\talm=new tmxAlarm (snmp.getOID(bcsIdentMib, \"identIfAlarmStatus\",index), \"muxDSP\"+muxDSPcount+\"/identIfAlarmStatus\", \"MUX DSP \"+muxDSPcount+\" Overflow\", \"status\", alarmPath);\n" +
      "\t\t\tsubs_muxDSP.push(alm.alarm.uri)\n" +
      "\t\t\tbreak;\t    \n" +
      "\t\tdefault:\n" +
      "\t\t\tbreak;\n" +
      "\t   }\n" +
      "\n" +
      "\t\tif(alm)\n" +
      "\t\t{\n" +
      "\t     this.statusAlarms.push(alm);\n" +
      "\t     this.alarmByOID[alm.oid]=alm;\n" +
      "\t\t}\n" +
      "\t   \n" +
      "\t   oid = vb.oid;\n" +
      "\t\n" +
      "\t} while (go4it);\n" +
      "\n" +
      "\n" +
      "\t//HM Overall alarm\n" +
      "\tvar alarmOverallHM = new Object();\n" +
      "\tvar subs = new Array();\n" +
      "\t\n" +
      "\talarmOverallHM.path = alarmPathHM;\n" +
      "\talarmOverallHM.name = prefixURI + \"/OverallHM\";\n" +
      "\talarmOverallHM.mode = \"OR\";\n" +
      "\t\n" +
      "\tsubs_hm.push(this.commStatus.uri);\n" +
      "\tsubs_hm.push(this.powerCycle.uri);\n" +
      "\tsubs_hm.push(this.cpu.alarm.uri);\n" +
      "\tsubs_hm.push(this.tempLED.alarm.uri);\n" +
      "\tsubs_hm.push(this.frontFanLED.alarm.uri);\n" +
      "\tsubs_hm.push(this.rearFanLED.alarm.uri);\n" +
      "\n" +
      "\tgsm.addVirtualAlarm(alarmOverallHM, subs_hm);\n" +
      "\n" +
      "\t//Transport Stream Output Overflow alarm\n" +
      "\tvar alarmOverallHM = new Object();\n" +
      "\tvar subs = new Array();\n" +
      "\t\n" +
      "\talarmOverallHM.path = alarmPath;\n" +
      "\talarmOverallHM.name = prefixURI + \"/Overflow\";\n" +
      "\talarmOverallHM.mode = \"OR\";\n" +
      "\tgsm.addVirtualAlarm(alarmOverallHM, subs_muxDSP);\n" +
      "   \n" +
      "\n" +
      "   //We need to find which index is the right from the IP address\n" +
      "\tvar index1 = snmp.get(tmxMib, \"tmxNetEqpIpAddress\", 1);\n" +
      "\tvar index2 = snmp.get(tmxMib, \"tmxNetEqpIpAddress\", 2);\n" +
      "\t\n" +
      "\tthis.index = 1;\n" +
      "\tif( (host != index1) && (host == index2) ) {\n" +
      "\t   //It's a backup\n" +
      "\t   this.index = 2;\n" +
      "\t}\n" +
      "}\n" +
      "\n" +
      "this.refresh = function refresh(){   \n" +
      "\n" +
      "   if(this.index == 1) {\n" +
      "\t   this.roleText1.text = ROLE[snmp.get(tmxNetEqpRole1OID)]; \n" +
      "\t   this.nameText1.text = snmp.get(tmxNetEqpName1OID);\n" +
      "\t   this.ipAddressText1.text = snmp.get(tmxNetEqpIpAddress1OID);\n" +
      "\t   this.actualOperationalStateText1.text = OPERATIONAL_STATE_TEXT[snmp.get(tmxNetEqpActualOperationalState1OID)]; \n" +
      "\t   this.tmxNetEqpOperationalState1.text = OPERATIONAL_STATE_TEXT[snmp.get(tmxNetEqpOperationalState1OID)];\n" +
      "   } else {\n" +
      "\t\tthis.roleText1.text = ROLE[snmp.get(tmxNetEqpRole2OID)]; \n" +
      "\t   this.nameText1.text = snmp.get(tmxNetEqpName2OID);\n" +
      "\t   this.ipAddressText1.text = snmp.get(tmxNetEqpIpAddress2OID);\n" +
      "\t   this.actualOperationalStateText1.text = OPERATIONAL_STATE_TEXT[snmp.get(tmxNetEqpActualOperationalState2OID)]; \n" +
      "\t   this.tmxNetEqpOperationalState1.text = OPERATIONAL_STATE_TEXT[snmp.get(tmxNetEqpOperationalState2OID)];\n" +
      "   }\n" +
      "   \n" +
      "   //Misc Info\n" +
      "   this.identAgentVersion.text = snmp.get(identAgentVersion_OID);\n" +
      "   this.identMIBVersion.text = snmp.get(identMIBVersion_OID);\n" +
      "   this.identSoftwareVersion.text = snmp.get(identSoftwareVersion_OID);\n" +
      "   this.identSerialNumber.text = snmp.get(identSerialNumber_OID);\n" +
      "   this.identUnitModel.text = snmp.get(identUnitModel_OID);\n" +
      "   \n" +
      "   updateBoardAlarms(tmxBoard1LedsOID, this.board1Alarms, this.board1OverallAlarm);\n" +
      "   updateBoardAlarms(tmxBoard2LedsOID, this.board2Alarms, this.board2OverallAlarm);\n" +
      "\n" +
      "\tfor (var alm in this.statusAlarms)\n" +
      "\t{\n" +
      "\t\tvar alarm=this.statusAlarms[alm];\n" +
      "\t\talarm.refresh();\n" +
      "\t\n" +
      "\t}\n" +
      "    \n" +
      "}\n" +
      "\n" +
      "this.board1Alarms = new Array(10); \n" +
      "this.board1OverallAlarm = createBoardOverallAlarm(1);\n" +
      "this.board2Alarms = new Array(10);\n" +
      "this.board2OverallAlarm = createBoardOverallAlarm(2);\n" +
      "\n" +
      "for (var i = 0; i < 10; i++) {\n" +
      "   this.board1Alarms[i] = createPortAlarm(1, i);\n" +
      "   this.board2Alarms[i] = createPortAlarm(2, i);\n" +
      "}\n" +
      "\n" +
      "function tmxAlarm(oid, alarmName, description, alarmType, alarmPath) {\n" +
      "   this.oid = oid;\n" +
      "   this.alarm = createAlarm (alarmName, description, alarmType, alarmPath);\n" +
      "   this.refresh=function refresh()\n" +
      "   {\n" +
      "   \tvar status=snmp.get(this.oid);\n" +
      "   \tthis.update(status);\n" +
      "   }\n" +
      "   this.update=function update(status)\n" +
      "   {\n" +
      "   \tswitch(status+\"\")\n" +
      "   \t{\n" +
      "   \t\tcase \"1\":\n" +
      "   \t\tcase \"2\":\n" +
      "   \t\tcase \"3\":\n" +
      "   \t\tcase \"4\":\n" +
      "    \tcase \"5\":\n" +
      "    \t   \tthis.alarm.status=alarm.ERROR;\n" +
      "   \t\t\tbreak;\n" +
      "   \t\tcase \"6\":\n" +
      "   \t\t\tthis.alarm.status=alarm.NORMAL;\n" +
      "   \t\t\tbreak;\n" +
      "   \t\tdefault:\n" +
      "   \t\t\tthis.alarm.status=alarm.UNKNOWN;\n" +
      "   \t\t\tbreak; \n" +
      "   \t}\n" +
      "   }\n" +
      "   this.updateSeverity=function updateSeverity(status)\n" +
      "   {\n" +
      "   \tswitch(status)\n" +
      "   \t{\n" +
      "   \t\tcase \"1\":\n" +
      "   \t\t\tthis.alarm.status=alarm.NORMAL;\n" +
      "   \t\t\tbreak;\n" +
      "   \t\tcase \"3\":\n" +
      "   \t\t\tthis.alarm.status=alarm.WARNING;\n" +
      "   \t\t\tbreak;\n" +
      "   \t\tcase \"4\":\n" +
      "   \t\tcase \"5\":\n" +
      "   \t\tcase \"6\":\n" +
      "   \t\t\tthis.alarm.status=alarm.ERROR;\n" +
      "   \t\t\tbreak;   \t\n" +
      "   \t\tdefault:\n" +
      "   \t\t\tthis.alarm.status=alarm.UNKNOWN;\n" +
      "   \t\t\tbreak; \n" +
      "   \t}\n" +
      "   }\n" +
      "}\n" +
      "\n" +
      "//Function to create the GSM Alarm\n" +
      "function createAlarm (alarmName, description, alarmType, alarmPath) {\n" +
      "   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
      "                       description,                         //alarmName\n" +
      "                       alarmPath,                           //path\n" +
      "                       \"Motorola TMX2010\",                  //deviceClass\n" +
      "                       prefixURI,                  \t\t\t//deviceURI\n" +
      "                       alarmType );                         //type\n" +
      "}\n" +
      "\n" +
      "function createPortAlarm (board, port) {\n" +
      "   return gsm.addAlarm(prefixURI + \"/board\" + board + \"/port\" + port,\n" +
      "                       \"Port \" + port,\n" +
      "                       alarmPath + \"/Board \" + board,\n" +
      "                       \"Motorola TMX2010\",\n" +
      "                       prefixURI,\n" +
      "                       \"status\" );\n" +
      "}\n" +
      "\n" +
      "function createBoardOverallAlarm (board) {\n" +
      "   return gsm.addAlarm(prefixURI + \"/board\" + board + \"/overall\",\n" +
      "                       \"Overall\",\n" +
      "                       alarmPath + \"/Board \" + board,\n" +
      "                       \"Motorola TMX2010\",\n" +
      "                       prefixURI,\n" +
      "                       \"status\" );\n" +
      "}\n" +
      "\n" +
      "function updateBoardAlarms(boardOID, boardAlarms, overallAlarm) {\n" +
      "   var boardStatus = snmp.get(boardOID);\n" +
      "   if (boardStatus != undefined) {\n" +
      "      for (var i = 0; i < boardAlarms.length; i++) {\n" +
      "         boardAlarms[i].status = ((boardStatus >> i) & 1) == 0 ? alarm.NORMAL : alarm.ERROR;\n" +
      "      }\n" +
      "      overallAlarm.status = boardStatus == 0 ? alarm.NORMAL : alarm.ERROR;\n" +
      "   } else {\n" +
      "      for (var i = 0; i < boardAlarms.length; i++) {\n" +
      "         boardAlarms[i].status = alarm.UNKNOWN;\n" +
      "      }\n" +
      "      overallAlarm.status = alarm.UNKNOWN;\n" +
      "   }\n" +
      "}\n" +
      "\n" +
      "\n" +
      "trapper.onTrap = function onTrap(event) {\n" +
      "   //We got a Trap, we need to filter\n" +
      "   if (event.agentAddress != host || event.version == 0) {\n" +
      "      return;\n" +
      "   }\n" +
      "\n" +
      "   var newstatus = event.variables[trapPerceivedSeverityOID];\n" +
      "   var changedOID=event.variables[trapChangedValueOID];\n" +
      "   \n" +
      "   //Check if it's a BCS trap\n" +
      "   if (changedOID!= undefined && newstatus != undefined)\n" +
      "   {\n" +
      "   \t\tvar alarm=this.plugin.alarmByOID[changedOID]\n" +
      "   \t\tif (alarm!=undefined)\n" +
      "   \t\t{\n" +
      "   \t\t\talarm.updateSeverity(newstatus);\n" +
      "   \t\t}\n" +
      "   \t\telse\n" +
      "   \t\t{\n" +
      "   \t\t\tlog.error(\"TMX \"+host+\": Trap for an unknown changed OID\");\n" +
      "   \t\t}\n" +
      "   }\n" +
      "\n" +
      "   if ( (event.trapOID == inputErrortrapOID) || (event.trapOID == tmxNetTableCfgChangeOID) || (event.trapOID == tmxCfgChangeOID) ) {\n" +
      "      \n" +
      "      //we need to reinstate the initial status\n" +
      "      this.plugin.refresh();     \n" +
      "   }\n" +
      "};\n" +
      "\n" +
      "\n" +
      "//Poll the sysUptime\n" +
      "poller.addObjectID(sysuptime_OID);\n" +
      "\n" +
      "this.uptime = 0;\n" +
      "this.lastupdatetime = 0;\n" +
      "this.init = false;\n" +
      "this.fresh = false;\n" +
      "\n" +
      "\n" +
      "poller.onResult = function onResult(event) {\n" +
      "   \n" +
      "   if (event.success) {\n" +
      "      //The device is connected!\n" +
      "      this.plugin.commStatus.status = alarm.NORMAL;\n" +
      "      \n" +
      "      var j;\n" +
      "      var uptime = this.plugin.uptime;\n" +
      "      if( (j = event.variables[sysuptime_OID]) != undefined ) {\n" +
      "         this.plugin.uptime = java.lang.Long(event.variables[sysuptime_OID]);\n" +
      "         \n" +
      "         if (this.plugin.uptime.compareTo(uptime) < 0) {\n" +
      "            //Device restarted\n" +
      "            this.plugin.init = false;\n" +
      "            this.plugin.powerCycle.status = alarm.WARNING;\n" +
      "\n" +
      "         } else {\n" +
      "            this.plugin.powerCycle.status = alarm.NORMAL;\n" +
      "         }\n" +
      "      }\n" +
      "      \n" +
      "      if( ((uptime-this.plugin.lastupdatetime) > SNMPrefresh*100) ) {\n" +
      "         //We need to force a refresh\n" +
      "         this.plugin.fresh=false;\n" +
      "      }\n" +
      "      \n" +
      "      \n" +
      "      if(!this.plugin.init) {\n" +
      "         this.plugin.initTMX();\n" +
      "         this.plugin.fresh=false\n" +
      "         this.plugin.init = true;\n" +
      "      }\n" +
      "      if(!this.plugin.fresh) {\n" +
      "         this.plugin.refresh();\n" +
      "         this.plugin.lastupdatetime=uptime;  \n" +
      "         this.plugin.fresh=true;\n" +
      "      }\n" +
      "\n" +
      "      \n" +
      "   } else {\n" +
      "      if (alarm.status != alarm.ERROR) {\n" +
      "         //Error communicating with device...\n" +
      "         log.error(host + \": \" + \"Error: \" + event.error);\n" +
      "         this.plugin.commStatus.status = alarm.ERROR;\n" +
      "         \n" +
      "         var i;\n" +
      "         //set all status to unknown and text to empty string\n" +
      "         for (i in this.plugin.board1Alarms) {\n" +
      "            this.plugin.board1Alarms[i].status = alarm.UNKNOWN;\n" +
      "            this.plugin.board1OverallAlarm.status = alarm.UNKNOWN;\n" +
      "         }\n" +
      "         for (i in this.plugin.board2Alarms) {\n" +
      "            this.plugin.board2Alarms[i].status = alarm.UNKNOWN;\n" +
      "            this.plugin.board2OverallAlarm.status = alarm.UNKNOWN;\n" +
      "         }     \n" +
      "         \n" +
      "         for (i in this.plugin.statusAlarms) {\n" +
      "            this.plugin.statusAlarms[i].update(\"\");\n" +
      "         }     \n" +
      "         \n" +
      "         this.plugin.roleText1.text = \"~\";\n" +
      "         this.plugin.nameText1.text = \"~\";\n" +
      "         this.plugin.ipAddressText1.text = \"~\";\n" +
      "         this.plugin.actualOperationalStateText1.text = \"~\";\n" +
      "         this.plugin.tmxNetEqpOperationalState1.text = \"~\";\n" +
      "         this.plugin.identSoftwareVersion.text = '~';\n" +
      "         this.plugin.identMIBVersion.text = '~';\n" +
      "         this.plugin.identUnitModel.text = '~';\n" +
      "         this.plugin.identAgentVersion.text = '~';\n" +
      "         this.plugin.identSerialNumber.text = '~';\n" +
      "         this.plugin.powerCycle.status = alarm.UNKNOWN;\n" +
      "         this.plugin.init = false;  //We should re-init the box\n" +
      "      }\n" +
      "   }\n" +
      "};\n" +
      "\n" +
      "\n" +
      "\n" +
      "\n" +
      "";
   
   // Compiled script
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);

  
   /**
    * Returns the Function that the static field got from compileScript(SCRIPT, PLUGIN_NAME) when
    * the class was initialized. Because the field is static, every instance returns the same
    * object and no call here compiles the script again. Inside that script, polled card status is
    * mapped by tmxAlarm.update: "1" to "5" give ERROR, "6" gives NORMAL, and anything else,
    * including the empty string used after a failed poll, gives UNKNOWN. Trap severities go
    * through updateSeverity instead: "1" gives NORMAL, "3" gives WARNING, "4" to "6" give ERROR,
    * and other values give UNKNOWN.
    */
   protected Function getFunction() {
      return function;
   }
   

}
