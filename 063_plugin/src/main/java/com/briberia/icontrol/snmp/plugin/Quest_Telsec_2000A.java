/*
 * Monitors an SNMP environmental alarm unit through an embedded JavaScript plugin, which the Java
 * class compiles once and returns from getFunction. The script registers status and text alarms
 * under a configurable path and polls sysUpTime to track reachability and reboots. After first
 * contact or a reboot it maps the unit's 16 inputs to alarms by matching search strings in each
 * input's text, then walks the alarm table to mark current faults. Traps from the same agent then
 * update single alarms, while further pollers refresh the temperature, humidity and battery text.
 * The shared init flag decides when that mapping and walk run again.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * All behaviour comes from the script, whose callbacks reach shared state through the plugin
 * property that is set to this on each poller and on the trap receiver. A sysUpTime lower than the
 * previous value marks powerCycle WARNING and clears init. While init is false, each successful
 * poll resets every alarm in strToAlarmsToInput to NORMAL, reruns initTelsec, restarts the battery
 * poller and sets init; an exception leaves init false, so the next poll retries. A failed poll
 * sets commStatus ERROR and powerCycle UNKNOWN and clears init. If init was already false, it
 * first sets those alarms UNKNOWN and the text alarms to '~'.
 */
public class Quest_Telsec_2000A extends BasePlugin {

    public static final String PLUGIN_NAME = "Quest_Telsec_2000A";


    /**
     * Script text compiled into the function this class returns. A parameter replaces its default
     * only when it is truthy, so passing 0 or an empty string keeps the default. The temperature
     * poller, created only when an input is mapped to BLDGTEMP, parses the reading and checks the
     * above thresholds before the below ones. With the defaults, 80 exceeds 75 but not 85 and
     * gives WARNING, 90 gives ERROR, 50 is under 55 but not 45 and gives WARNING, 40 gives ERROR
     * and 60 gives NORMAL. The battery OID keeps everything before its last dot and appends .1, so
     * the battery poller reads index 1.
     */
    public static final String SCRIPT = 

	"\n"+
	
	"var myMIB = 'TELSEC2000A-MIB';\n"+
	"var alarmPath  = 'Environmental monitoring/Telsec 2000A (' + host + ')'\n"+
	"\n"+
	"//Settings for slow networks\n"+
	"snmp.timeout = 4;\n"+
	"snmp.retries = 2;\n"+
	"\n"+
	"var pollLabelInterval = 60;\n"+
	"var pollInterval = 5;\n"+
	"var retries = 1;\n"+
	"var timeout = 5;\n"+
	"var uniqueID = \"\";\n"+
	"\n"+
    "var warningLvlBelow = 55; // Default values\n" +
    "var warningLvlAbove = 75; // Default values\n" +
    "var errorLvlBelow = 45; // Default values\n" +
    "var errorLvlAbove = 85; // Default values\n" +
    "\n" +
    "\n" +
	"if(this.parameters) {\n"+
	"   \n"+
	"   if (this.parameters['alarmPath']) {\n"+
	"      alarmPath = this.parameters['alarmPath'];\n"+
	"   }\n"+
	"   if (this.parameters['pollInterval']) {\n"+
	"      pollInterval = this.parameters['pollInterval'];\n"+
	"   }\n"+
	"   if (this.parameters['retries']) {\n"+
	"      retries = this.parameters['retries'];\n"+
	"   }\n"+
	"   if (this.parameters['timeout']) {\n"+
	"      timeout = this.parameters['timeout'];\n"+
	"   }\n"+
	"   if (this.parameters['uniqueID']) {\n"+
	"      uniqueID = this.parameters['uniqueID'];\n"+
	"   }\n"+
    "   if (this.parameters['warningLvlBelow']){\n"+
    "      warningLvlBelow = this.parameters['warningLvlBelow'];\n"+
    "   }\n"+
    "   if (this.parameters['warningLvlAbove']){\n"+
    "      warningLvlAbove = this.parameters['warningLvlAbove'];\n"+
    "   }\n"+
    "   if (this.parameters['errorLvlBelow']){\n"+
    "      errorLvlBelow = this.parameters['errorLvlBelow'];\n"+
    "   }\n"+
    "   if (this.parameters['errorLvlAbove']){\n"+
    "      errorLvlAbove = this.parameters['errorLvlAbove'];\n"+
    "   }          \n"+
	"}\n"+
	"\n"+
	"\n"+
	"//Variables initialization\n"+
	"this.init = false;\n"+
	"this.uptime = 0;\n"+
	"\n"+
	"//HM related OIDs\n"+
	"this.sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n"+
	"this.batteryOID = snmp.getOID(myMIB, \"battery\");\n"+
	"//Since we are only getting the info for the first battery at index one, we remove the .0 and the end and replace it by .1\n"+
	"this.batteryOID = this.batteryOID.substring(0,this.batteryOID.lastIndexOf(\".\")) + \".1\";\n"+ 
	"\n"+
	"\n"+
	"this.TRAPS = new Array( new Array(snmp.getOID(myMIB, 'telsecAlarmAin01CL20101'), snmp.getOID(myMIB, 'telsecAlarmAin01MN20301'), snmp.getOID(myMIB, 'telsecAlarmAin01MJ20401'), snmp.getOID(myMIB, 'telsecAlarmAin01CR20501')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin02CL20102'), snmp.getOID(myMIB, 'telsecAlarmAin02MN20302'), snmp.getOID(myMIB, 'telsecAlarmAin02MJ20402'), snmp.getOID(myMIB, 'telsecAlarmAin02CR20502')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin03CL20103'), snmp.getOID(myMIB, 'telsecAlarmAin03MN20303'), snmp.getOID(myMIB, 'telsecAlarmAin03MJ20403'), snmp.getOID(myMIB, 'telsecAlarmAin03CR20503')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin04CL20104'), snmp.getOID(myMIB, 'telsecAlarmAin04MN20304'), snmp.getOID(myMIB, 'telsecAlarmAin04MJ20404'), snmp.getOID(myMIB, 'telsecAlarmAin04CR20504')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin05CL20105'), snmp.getOID(myMIB, 'telsecAlarmAin05MN20305'), snmp.getOID(myMIB, 'telsecAlarmAin05MJ20405'), snmp.getOID(myMIB, 'telsecAlarmAin05CR20505')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin06CL20106'), snmp.getOID(myMIB, 'telsecAlarmAin06MN20306'), snmp.getOID(myMIB, 'telsecAlarmAin06MJ20406'), snmp.getOID(myMIB, 'telsecAlarmAin06CR20506')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin07CL20107'), snmp.getOID(myMIB, 'telsecAlarmAin07MN20307'), snmp.getOID(myMIB, 'telsecAlarmAin07MJ20407'), snmp.getOID(myMIB, 'telsecAlarmAin07CR20507')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin08CL20108'), snmp.getOID(myMIB, 'telsecAlarmAin08MN20308'), snmp.getOID(myMIB, 'telsecAlarmAin08MJ20408'), snmp.getOID(myMIB, 'telsecAlarmAin08CR20508')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin09CL20109'), snmp.getOID(myMIB, 'telsecAlarmAin09MN20309'), snmp.getOID(myMIB, 'telsecAlarmAin09MJ20409'), snmp.getOID(myMIB, 'telsecAlarmAin09CR20509')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin10CL20110'), snmp.getOID(myMIB, 'telsecAlarmAin10MN20310'), snmp.getOID(myMIB, 'telsecAlarmAin10MJ20410'), snmp.getOID(myMIB, 'telsecAlarmAin10CR20510')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin11CL20111'), snmp.getOID(myMIB, 'telsecAlarmAin11MN20311'), snmp.getOID(myMIB, 'telsecAlarmAin11MJ20411'), snmp.getOID(myMIB, 'telsecAlarmAin11CR20511')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin12CL20112'), snmp.getOID(myMIB, 'telsecAlarmAin12MN20312'), snmp.getOID(myMIB, 'telsecAlarmAin12MJ20412'), snmp.getOID(myMIB, 'telsecAlarmAin12CR20512')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin13CL20113'), snmp.getOID(myMIB, 'telsecAlarmAin13MN20313'), snmp.getOID(myMIB, 'telsecAlarmAin13MJ20413'), snmp.getOID(myMIB, 'telsecAlarmAin13CR20513')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin14CL20114'), snmp.getOID(myMIB, 'telsecAlarmAin14MN20314'), snmp.getOID(myMIB, 'telsecAlarmAin14MJ20414'), snmp.getOID(myMIB, 'telsecAlarmAin14CR20514')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin15CL20115'), snmp.getOID(myMIB, 'telsecAlarmAin15MN20315'), snmp.getOID(myMIB, 'telsecAlarmAin15MJ20415'), snmp.getOID(myMIB, 'telsecAlarmAin15CR20515')),\n"+
	"      new Array(snmp.getOID(myMIB, 'telsecAlarmAin16CL20116'), snmp.getOID(myMIB, 'telsecAlarmAin16MN20316'), snmp.getOID(myMIB, 'telsecAlarmAin16MJ20416'), snmp.getOID(myMIB, 'telsecAlarmAin16CR20516'))\n"+
	");\n"+
	"\n"+
	"\n"+
	"//Health Monitoring Alarm\n"+
	"var alarmPathHM = alarmPath + \"/Health Monitoring\";\n"+
	"this.powerCycle = createAlarm(\"powerCycle\",\"Device Reboot\", \"status\", alarmPathHM, false);\n"+
	"this.commStatus = createAlarm(\"commStatus\",\"Communication Status\", \"status\", alarmPathHM, false);\n"+
	"\n"+
	"\n"+
	"//Battery\n"+
	"var alarmPathMI = alarmPath + \"/Misc Info/Battery\";   \n"+
	"this.batteryNameAlarm = createAlarm(\"name/battery\",\"Name\", \"text\", alarmPathMI, false);\n"+
	"this.batteryVoltageAlarm = createAlarm(\"voltage/battery\",\"Voltage\", \"text\", alarmPathMI, false);\n"+
	"this.batteryTimeRemainingAlarm = createAlarm(\"timeRemaining/battery\",\"Time Remaining(hours)\", \"text\", alarmPathMI, false);\n"+
	"this.batteryCapacityAlarm = createAlarm(\"capacity/battery\",\"Capacity(hours)\", \"text\", alarmPathMI, false);\n"+
	"\n"+
	"//NOT USED ANYMORE\n"+
	"//this.DOOREXIT = createAlarm(\"DOOREXIT\", \"Door exit\", \"status\");\n"+
	"\n"+
	"//Array for the alarm levels\n"+
	"this.ALARM_LEVELS = [ alarm.NORMAL, alarm.ERROR, alarm.ERROR, alarm.ERROR ];\n"+
	"\n"+
	"\n"+
	"\n"+
	"//Fetch the Array of input table to know what's connected\n"+
	"//We're probing 16 elements with 4 alarm levels. Example of input table:\n"+
	"/*******************************************************************************\n"+
	" * CLEARED MINOR MAJOR CRITICAL input.1: 1. BLDGTEMP [0][0] [0][1] [0][2] [0][3]\n"+
	" * input.2: 2. BLDGHUMD [1][0] input.3: 3. DCPOWER ... input.4: 4. INTRUDER\n"+
	" * input.5: 5. DOOREXIT input.6: 6. ACPOWER input.7: 7. FIRE_AL input.8: 8.\n"+
	" * VIB_AL input.9: 9. HIWATER input.10:10. HVAC1_FL input.11:11. HVAC2_FL\n"+
	" * input.12:12. UTILITY input.13:13. LOWBATT input.14:14. GENALMS input.15:15.\n"+
	" * SPARE input.16:16. SPARE [15][3]\n"+
	" ******************************************************************************/\n"+
	"\n"+
	"//Mapped 2D array of: unique str , GSM alarms , input\n"+
	"//[0][0] [0][1] [0][2]\n"+
	"//...\n"+
	"\n"+
	"\n"+
	"//Create GSM Alarms\n"+
	"this.BLDGTEMP = createAlarm(\"BLDGTEMP\", \"Temperature\", \"status\", alarmPath,false);\n"+
	"this.BLDG_RH = createAlarm(\"BLDG_RH\", \"Relative humidity\", \"status\", alarmPath,false);\n"+
	"this.DCPOWER = createAlarm(\"DCPOWER\", \"DC power\", \"status\", alarmPath,false);\n"+
	"this.DOOR = createAlarm(\"DOOR\", \"Door\", \"status\", alarmPath,false);\n"+
	"this.GATE = createAlarm(\"GATE\", \"Gate\", \"status\", alarmPath,false);\n"+
	"this.ACPOWER = createAlarm(\"ACPOWER\", \"Commercial power\", \"status\", alarmPath,false);\n"+
	"this.FIRE_AL = createAlarm(\"FIRE_AL\", \"Smoke/fire alarm\", \"status\", alarmPath,false);\n"+
	"this.VIB_AL = createAlarm(\"VIB_AL\", \"Vibration\", \"status\", alarmPath,false);\n"+
	"this.HIWATER = createAlarm(\"HIWATER\", \"Hi-water\", \"status\", alarmPath,false);\n"+
	"this.HVAC1_FL = createAlarm(\"HVAC1_FL\", \"HVAC #1\", \"status\", alarmPath,false);\n"+
	"this.HVAC2_FL = createAlarm(\"HVAC2_FL\", \"HVAC #2\", \"status\", alarmPath,false);\n"+
	"this.UTILITY = createAlarm(\"UTILITY\", \"UPS utility\", \"status\", alarmPath,false);\n"+
	"this.LOWBATT = createAlarm(\"LOWBATT\", \"UPS low batt\", \"status\", alarmPath,false);\n"+
	"this.GENALMS = createAlarm(\"GENALMS\", \"UPS general alarm\", \"status\", alarmPath,false);\n"+
	"\n"+
	"//Text alarms\n"+
	"this.SITE_LOCATION = createAlarm(\"SITE_LOCATION\", \"Location\", \"text\", alarmPath,false);\n"+
	"this.FIRM_VERSION = createAlarm(\"FIRM_VERSION\", \"Version\", \"text\", alarmPath,false);\n"+
	"this.BLDGTEMP_text = createAlarm(\"BLDGTEMP_text\", \"Temperature\", \"text\", alarmPath,false);\n"+
	"this.BLDG_RH_text = createAlarm(\"BLDG_RH_text\", \"Relative humidity\", \"text\", alarmPath,false);\n"+    
	"\n"+
	"this.strToAlarmsToInput = [[\"BLDGTEMP\" , this.BLDGTEMP, -1], // init done\n"+
	"                           [\"BLDGHUMD\" , this.BLDG_RH , -1], \n"+
	"                           [\"DCPOWER\"  , this.DCPOWER , -1],\n"+
	"                           [\"DOOR OPEN\", this.DOOR    , -1],\n"+
	"                           [\"GATE OPEN\", this.GATE    , -1],\n"+
	"                           [\"ACPOWER\"  , this.ACPOWER , -1],\n"+
	"                           [\"FIRE_AL\"  , this.FIRE_AL , -1],\n"+
	"                           [\"VIB_AL\"   , this.VIB_AL  , -1],\n"+
	"                           [\"HIWATER\"  , this.HIWATER , -1],\n"+              
	"                           [\"HVAC1_FL\" , this.HVAC1_FL, -1],\n"+
	"                           [\"HVAC2_FL\" , this.HVAC2_FL, -1],\n"+
	"                           [\"UTILITY\"  , this.UTILITY , -1],\n"+
	"                           [\"LOWBATT\"  , this.LOWBATT , -1],\n"+
	"                           [\"GENALMS\"  , this.GENALMS , -1]];\n"+
	"\n"+
	"\n"+
	"//***************************************************************************************\n"+
	"//Set the SysUptime Poller with correct values\n"+
	"poller.pollInterval = pollInterval;\n"+
	"poller.retries = retries;\n"+
	"poller.timeout = timeout;\n"+
	"poller.plugin = this;\n"+    
	"poller.objectIDs = [ this.sysuptime_OID];\n"+
	"\n"+
	"\n"+
	"//Function to create the GSM Alarm and set them all to NORMAL\n"+
	"function createAlarm (alarmName, description, type, alarmPath, setToNormal) {\n"+
	"   var thisAlarm = gsm.addAlarm(\"snmp://\" + host + \"/\" + alarmName,\n"+ 
	"         description,\n"+
	"         alarmPath,\n"+
	"         \"QUEST TELSEC 2000A\",\n"+
	"         \"snmp://\" + host,\n"+
	"         type );\n"+
	"   if(setToNormal == true)   \n"+ 
	"      thisAlarm.status = alarm.NORMAL;\n"+
	"   return thisAlarm;\n"+
	"}\n"+
	"\n"+
	"\n"+
	"\n"+
	"//Function to init the all statuses\n"+
	"this.initTelsec = function initTelsec(alarmsToInput ,scope) {\n"+
	"      \n"+
	"   scope.mapAlarmsToInputs(alarmsToInput);\n"+
	"   \n"+
	"// Get the initial statuses\n"+
	"   \n"+
	"   scope.updateBattery(scope);\n"+
	"   \n"+
	"// TEMPERATURE \n"+
	"   if (alarmsToInput[0][2] != -1){\n"+
	"      var temperature = snmp.get(myMIB, 'variable', alarmsToInput[0][2])\n"+
	"      scope.BLDGTEMP_text.text = temperature.substring(temperature.length-4, \n"+
	"            temperature.length-1)+ ' oF';\n"+
	"   }\n"+
	"// REL_HUMIDITY\n"+
	"   if (alarmsToInput[1][2] != -1){\n"+
	"      var humidity = snmp.get(myMIB, 'variable', alarmsToInput[1][2]);\n"+
	"      scope.BLDG_RH_text.text = humidity.substring(humidity.length-3, \n"+
	"            humidity.length-1)+ ' %';\n"+
	"   }\n"+
	"   \n"+
	"// SITE_LOCATION\n"+
	"   scope.SITE_LOCATION.text = snmp.get(myMIB, 'id', 2);\n"+
	"   \n"+
	"// FIRM_VERSION\n"+
	"   var firm_version = snmp.get(myMIB, 'id', 3);\n"+
	"   scope.FIRM_VERSION.text = firm_version.substring(firm_version.length-39, \n"+
	"         firm_version.length-1);\n"+
	"   \n"+
	"   \n"+
	"   \n"+
	"   // Here, a SNMP walk is needed because the indexes are variable.\n"+
	"   var vb;\n"+
	"   var parent = snmp.getOID(myMIB, 'alarmTable', 0);\n"+
	"   var oid = parent;\n"+
	"   var i=0;\n"+
	"   var go4it = true;\n"+
	"   \n"+
	"   do {\n"+
	"      vb = snmp.getNextVB(oid);\n"+
	"      if( (vb == undefined) || (vb.oid.indexOf(parent.substring(0, parent.length-1)) != 0) ){\n"+
	"         go4it = false;\n"+
	"         break;\n"+
	"      }\n"+
	"      \n"+
	"      // java.lang.System.out.println(\"WALK: \" + vb.oid + \" = \" + vb.value + \"\n"+
	"      // Type : \" + vb.typeAsString);\n"+
	"      \n"+
	"      // We must avoid this crap:\n"+
	"      // WALK: .1.3.6.1.4.1.11476.1.9.1.1.1 = 2a 2a 20 33 33 30 20 52 45 50 54\n"+
	"      // 20 41 4c 4d 20\n"+
	"      // 45 4e 56 20 20 20 22 55 49 4e 2e 31 3a 4d 4a 2c 42 4c 44 47 54 45 4d 50\n"+
	"      // 2c 30 34\n"+
	"      // 2d 30 36 2c 30 33 2d 30 30 2d 35 32 3a 5c 22 20 20 20 20 20 35 34 2e 30\n"+
	"      // 32 20 df\n"+
	"      // 46 20 5c 22 22\n"+
	"      \n"+
	"      if ( (vb.value != \"NO ACTIVE ALARMS\") && (vb.value.length < 100) ) {\n"+
	"         \n"+
	"         // We need to extract the input number from the UIN\n"+
	"         var toFind = \"UIN.\"\n"+
	"            var start = vb.value.indexOf(toFind) + toFind.length;\n"+
	"         var delta = 2;\n"+
	"         \n"+
	"         if( vb.value.charAt(start+delta) != \":\" ){\n"+
	"            delta =+ 1; \n"+
	"         }\n"+
	"         \n"+
	"         var end = start + delta;\n"+
	"         \n"+
	"         var index = vb.value.substring(start,end)\n"+
	"         log.debug(host + \": \" + \"Faulty index: >\" + index +\"<\");\n"+
	"         \n"+
	"         // Find the index in the table and set the corresponding alarm to ERROR\n"+
	"         // state.\n"+
	"         var indexFound = 0;\n"+
	"         for (var l=0; l<alarmsToInput.length; l++) {\n"+
	"            \n"+
	"            if (alarmsToInput[l][2] == index) {\n"+
	"               indexFound = 1;\n"+
	"               log.debug(host + \": \" + \"Faulty index found in the alarm table. Setting up the alarm to ERROR.\");\n"+
	"               alarmsToInput[l][1].status = alarm.ERROR;\n"+
	"            }\n"+
	"         }\n"+
	"         \n"+
	"         if(indexFound == 0) {\n"+
	"            log.debug(host + \": \" + \"Faulty index not found. No alarm modified.\");\n"+
	"         }\n"+
	"      }\n"+
	"      \n"+
	"      i++;\n"+
	"      oid = vb.oid;\n"+
	"   } while (go4it);\n"+
	"   \n"+
	"   //if the TEMPERATURE alarm is not disabled\n"+
	"   if(alarmsToInput[0][2] != -1){\n"+
	"      // enable polling \n"+
	"      this.pollerTemp = new SNMPPoller();\n"+
	"      this.pollerTemp.targetHost = host;\n"+
	"      this.pollerTemp.pollInterval = 60; \n"+
	"      this.pollerTemp.retries = retries;\n"+
	"      this.pollerTemp.timeout = timeout;\n"+
	"      this.pollerTemp.plugin = this;\n"+
	"      \n"+
	"//    Set the Array of objects to pool\n"+
	"//    Create the array of IDs to be polled\n"+
	"      this.pollerTemp.objectIDs = [ snmp.getOID(myMIB, 'variable', alarmsToInput[0][2])];       \n"+
	"      \n"+
	"      this.pollerTemp.onResult = function onResult(event) {\n"+
	"         if (event.success) { \n"+
	"            for (var oid in event.values) {\n"+
	"               var text = event.values['0']; // BLDGTEMP\n"+
	"               this.plugin.BLDGTEMP_text.text = text.substring(text.length-4, text.length-1)+ ' oF';\n"+
    "               var Temp = parseInt(this.plugin.BLDGTEMP_text.text);               \n" +
    "               if (Temp > warningLvlAbove){\n" +
    "                  if (Temp > errorLvlAbove){                     \n" +
    "                     this.plugin.BLDGTEMP.status = alarm.ERROR;\n" +
    "                  }else{                     \n" +
    "                     this.plugin.BLDGTEMP.status = alarm.WARNING;\n" +
    "                  }\n" +
    "               }else{\n" +
    "                  if (Temp < warningLvlBelow){\n" +
    "                     if (Temp < errorLvlBelow){\n" +
    "                        this.plugin.BLDGTEMP.status = alarm.ERROR;\n" +
    "                     }else{\n" +
    "                        this.plugin.BLDGTEMP.status = alarm.WARNING;\n" +
    "                     }                     \n" +
    "                  }else{\n" +
    "                     this.plugin.BLDGTEMP.status = alarm.NORMAL;\n" +
    "                  }\n" +
    "               }\n" +                
	"            }\n"+
	"         }\n"+
	"      }\n"+
		"      \n"+
	"   } else \n"+
	"      scope.BLDGTEMP_text.text = '~';\n"+
	"   \n"+
	"   // REL_HUMIDITY\n"+
	"   if(alarmsToInput[1][2] != -1){\n"+
	"      // enable polling  \n"+
	"      this.pollerREL = new SNMPPoller();\n"+
	"      this.pollerREL.targetHost = host;\n"+
	"      this.pollerREL.pollInterval = 60; \n"+
	"      this.pollerREL.retries = retries;\n"+
	"      this.pollerREL.timeout = timeout;\n"+
	"      this.pollerREL.plugin = this;\n"+
	"      \n"+
	"//    Set the Array of objects to pool\n"+
	"//    Create the array of IDs to be polled\n"+
	"      this.pollerREL.objectIDs = [snmp.getOID(myMIB, 'variable', alarmsToInput[1][2])];\n"+
	"      \n"+
	"      this.pollerREL.onResult = function onResult(event) {\n"+
	"         if (event.success) { \n"+
	"            for (var oid in event.values) {\n"+
	"               text = event.values['0'];  // BLDG_RH\n"+
	"               this.plugin.BLDG_RH_text.text = text.substring(text.length-3, text.length-1)+ ' %';\n"+
	"            }\n"+
	"         }\n"+
	"      }\n"+
	"      \n"+
	"   }else\n"+
	"      scope.BLDG_RH_text.text='~';\n"+
	"   \n"+
	"}\n"+
	"\n"+
	"\n"+
	"var trapper = new SNMPTrapReceiver();\n"+
	"trapper.plugin = this;\n"+
	"\n"+
	"\n"+
	"trapper.onTrap = function onTrap(event) {\n"+
	"   \n"+
	"   // We got a Trap, we need to filter\n"+
	"   if (event.agentAddress != host) {\n"+
	"      return;\n"+
	"   }\n"+
	"   \n"+
	"   var eventVariables = event.variables;\n"+
	"   \n"+
	"   log.info(host + \": \" + \"TRAP! agent: \" + event.agentAddress\n"+
	"         + \"  community: \" + event.community\n"+
	"         + \"  enterprise: \" + event.enterprise\n"+
	"         + \"  uptime: \" + event.upTime\n"+
	"         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n"+
	"         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n"+
	"         + \"  version: \" + event.version);\n"+
	"   for (var i in event.variables) {\n"+
	"      log.info(host + \": \" + \"      \" + i + \" = \" + event.variables[i]);\n"+
	"   }\n"+
	"   \n"+
	"   var myTrap = event.variables['.1.3.6.1.6.3.1.1.4.1.0'] + '.0'; // trapOID\n"+
	"   \n"+
	"   for (var i=0; i<this.plugin.TRAPS.length; i++) {\n"+
	"      for (var j=0; j<this.plugin.TRAPS[i].length; j++) {\n"+
	"           if (this.plugin.TRAPS[i][j] == myTrap) {\n"+
	"            \n"+
	"            log.debug(host + \": \" + \"TRAP found in the TRAPS table @ i=\" + i + \" j=\" + j );\n"+
	"            \n"+
	"            // Found the good Trap. Set the right alarm.\n"+
	"            // Get which index has the input == i\n"+
	"            // Here i=0 => input=1\n"+
	"            // i=15 => input=16\n"+
	"            var realInput = i+1;\n"+
	"            \n"+
	"         \n"+
	"            for (var k=0; k<this.plugin.strToAlarmsToInput.length; k++) {\n"+
	"               \n"+
	"               log.debug(host + \": \" + \"Testing \"+ this.plugin.strToAlarmsToInput[k][0] +\" : >\" + \n"+
	"                     this.plugin.strToAlarmsToInput[k][2] + \"< vs >\" + realInput + \"<\");\n"+
	"               \n"+
	"               if (this.plugin.strToAlarmsToInput[k][2] == realInput){\n"+
	"                  // Found it\n"+
	"                  this.plugin.strToAlarmsToInput[k][1].status = this.plugin.ALARM_LEVELS[j];\n"+
	"                  \n"+
	"                  \n"+
	"                  log.debug(host + \": \" + \"TRAP MATCHED: \" + this.plugin.strToAlarmsToInput[k][0] );\n"+
	"                  return;\n"+
	"               }\n"+
	"            }\n"+
	"         }\n"+
	"      }\n"+
	"   }\n"+
	"   \n"+
	"   log.debug(host + \": \" + \"No match, TRAP DISCARDED!\");\n"+
	"   \n"+
	"};\n"+
	"\n"+
	"//enable polling \n"+
	"this.pollerBattery = new SNMPPoller();\n"+
	"this.pollerBattery.targetHost = host;\n"+
	"this.pollerBattery.pollInterval = 120; \n"+
	"this.pollerBattery.retries = retries;\n"+
	"this.pollerBattery.timeout = timeout;\n"+
	"this.pollerBattery.plugin = this;\n"+
	"this.pollerBattery.autoActive = false; //Wait a bit before starting\n"+
	"\n"+
	"//Set the Array of objects to poll\n"+
	"//Create the array of IDs to be polled\n"+
	"this.pollerBattery.objectIDs = [this.batteryOID];\n"+
	"\n"+
	"this.pollerBattery.onResult = function onResult(event) {\n"+
	"   if (event.success) { \n"+
	"      this.plugin.updateBattery(this.plugin);\n"+
	"   }\n"+
	"}\n"+
	"\n"+
	"\n"+
	"\n"+
	"poller.onResult = function onResult(event) {\n"+
	"   \n"+
	"   if (event.success) {\n"+
	"      // The device is connected!\n"+
	"      this.plugin.commStatus.status = alarm.NORMAL;\n"+
	"      \n"+
	"      var j;\n"+
	"      var uptime = this.plugin.uptime;\n"+
	"      if( (j = event.variables[this.plugin.sysuptime_OID]) != undefined ) {\n"+
	"         this.plugin.uptime = java.lang.Long(event.variables[this.plugin.sysuptime_OID]);\n"+
	"         \n"+
	"         if (this.plugin.uptime.compareTo(uptime) < 0) {\n"+
	"            // Device restarted\n"+
	"            this.plugin.init = false;\n"+
	"            this.plugin.powerCycle.status = alarm.WARNING;\n"+
	"            \n"+
	"         } else {\n"+
	"            this.plugin.powerCycle.status = alarm.NORMAL;\n"+
	"         }\n"+
	"      }\n"+
	"      \n"+
	"      if(!this.plugin.init) {\n"+
	"         // Box reconnected or rebooted\n"+
	"         // Get the (new) initial state\n"+
	"         \n"+
	"         try{\n"+
	"            //We remap the alarms to NORMAL\n"+
	"            for (var i=0; i<this.plugin.strToAlarmsToInput.length; i++) {               \n"+
	"               this.plugin.strToAlarmsToInput[i][1].status = alarm.NORMAL;\n"+
	"            }\n"+
	"            this.plugin.initTelsec(this.plugin.strToAlarmsToInput, this.plugin);\n"+
	"            \n"+
	"            this.plugin.pollerBattery.restartPolling();\n"+
	"            this.plugin.init = true;\n"+
	"         }\n"+
	"         catch(e){\n"+
	"            this.plugin.init = false;\n"+
	"            log.error(\"poller.onResult ERROR - Catch e: \"+ e.rhinoException);\n"+
	"            \n"+
	"         }\n"+
	"      }\n"+
	"           \n"+
	"   } else {\n"+
	"      // Error communicating with device...\n"+
	"      log.error(host + \": \" + \"Error: \" + event.error);\n"+
	"      this.plugin.commStatus.status = alarm.ERROR;\n"+
	"      \n"+
	"      if (!this.plugin.init){\n"+
	"         //Set all other Alarms to UNKNOWN\n"+
	"         for (var i=0; i<this.plugin.strToAlarmsToInput.length; i++) {\n"+
	"            this.plugin.strToAlarmsToInput[i][1].status = alarm.UNKNOWN;\n"+
	"         }\n"+
	"         \n"+
	"         this.plugin.batteryNameAlarm.text =  '~';\n"+
	"         this.plugin.batteryVoltageAlarm.text = '~';\n"+
	"         this.plugin.batteryTimeRemainingAlarm.text = '~';\n"+
	"         this.plugin.batteryCapacityAlarm.text = '~';\n"+
	"         \n"+
	"         this.plugin.BLDGTEMP_text.text = '~';\n"+
	"         this.plugin.BLDG_RH_text.text = '~';\n"+
	"         this.plugin.SITE_LOCATION.text = '~';\n"+
	"         this.plugin.FIRM_VERSION.text = '~';\n"+
	"      }\n"+
	"      \n"+
	"      this.plugin.powerCycle.status = alarm.UNKNOWN;\n"+
	"      this.plugin.init = false;  // We should re-init the box\n"+
	"   }\n"+
	"};\n"+
	"\n"+
	"\n"+
	"\n"+
	"this.mapAlarmsToInputs = function mapAlarmsToInputs(alarmsToInput){\n"+
	"   \n"+
	"   //Get return value format example:\n"+
	"   //[root@appserver.example root]# snmpwalk -c public -v 1 10.92.7.24 .1.3.6.1.4.1.11476.1.1.1.1\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.1 = STRING: \" 1. BLDGTEMP       62.15 _F       \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.2 = STRING: \" 2. BLDGHUMD       57.44 RH       \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.3 = STRING: \" 3. DCPOWER        21.00 VDC      \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.4 = STRING: \" 4. INTRUDER  OFF           MN  INTRUSION - DOOR OPEN            039:01:58     37:37 020:39:26 9738:51:49    523 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.5 = STRING: \" 5. INTRUDER  OFF           MN  INTRUSION - GATE OPEN                00:00     00:00 9738:51:48 9738:51:48      0 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.6 = STRING: \" 6. ACPOWER   OFF           MJ  COMMERCIAL POWER FAIL                00:00     00:00 9738:51:48 9738:51:48      0 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.7 = STRING: \" 7. FIRE_AL   OFF           MJ  SMOKE OR FIRE ALARM                  00:00     00:00 9738:51:48 9738:51:48      0 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.8 = STRING: \" 8. VIB_AL    OFF           MN  VIBRATION DETECTION ALARM            29:39     05:01 4125:14:52 9738:51:48     54 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.9 = STRING: \" 9. HIWATER   OFF           MJ  HI-WATER ALARM                       00:00     00:00 9738:51:47 9738:51:47      0 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.10 = STRING: \"10. HVAC1_FL  OFF           MN  HVAC#1 FAIL                          00:00     00:00 9738:51:47 9738:51:47      0 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.11 = STRING: \"11. HVAC2_FL  OFF           MN  HVAC#2 FAIL                          00:00     00:00 9738:51:47 9738:51:47      0 \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.12 = STRING: \"12. SPARE           0.00 MV       \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.13 = STRING: \"13. SPARE           0.00 MV       \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.14 = STRING: \"14. SPARE           0.00 MV       \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.15 = STRING: \"15. SPARE           0.00 MV       \"\n"+
	"   //SNMPv2-SMI::enterprises.11476.1.1.1.1.16 = STRING: \"16. DOOREXIT  OFF                 <NO TL1 ALARMING DEFINED>          00:00     0\n"+
	"   \n"+
	"   for (var i=1; i<=16; i++){\n"+
	"      // Get the input string\n"+
	"      var INPUT_string = snmp.get(myMIB, 'input', i);      \n"+
	"      // Check to which string it matches\n"+
	"      for (var j=0; j<alarmsToInput.length; j++) {   \n"+
	"         if( INPUT_string.indexOf(alarmsToInput[j][0]) >= 0 ){\n"+
	"            // Unique string found. Map the input to the right alarm.\n"+
	"            alarmsToInput[j][2] = i;\n"+
	"            log.debug(host + \": \" + \"Mapped unique string to input: \" +\n"+
	"                  alarmsToInput[j][0]+ \" --> \" + alarmsToInput[j][2]);\n"+
	"         }\n"+
	"      }\n"+
	"   } \n"+
	"   // Disable the unknown alarms\n"+
	"   for (var j=0; j<alarmsToInput.length; j++) {\n"+
	"       if (alarmsToInput[j][2] == -1){\n"+
	"         // Disable it\n"+
	"         alarmsToInput[j][1].status = alarm.DISABLED;\n"+
	"         log.debug(host + \": \" + \"Disabled Alarm: \" + alarmsToInput[j][0]);\n"+
	"      }\n"+
	"   }\n"+     
	"}\n"+     
	"\n"+
	"\n"+
	"this.updateBattery = function updateBattery(scope){\n"+
	"   //BATTERY\n"+
	"   // SNMPv2-SMI::enterprises.11476.1.7.1.1.1 = STRING: \" 1. BATTERY        21.00 VDC             0.00         0.40\"\n"+
	"   var batteryInfo =  snmp.get(myMIB, 'battery', 1);\n"+
	"   var batteryNumber =  batteryInfo.substring(0, batteryInfo.indexOf(\".\"));\n"+
	"   var batteryName =  batteryInfo.substring(batteryInfo.indexOf(\".\")+2, batteryInfo.indexOf(\"  \"));\n"+
	"   var batteryVoltageTemp =  batteryInfo.substring(batteryInfo.indexOf(\".\")+1,batteryInfo.indexOf(\"VDC\")+3);\n"+
	"   var batteryVoltage =  batteryVoltageTemp.substring(batteryVoltageTemp.indexOf(\".\")-3,batteryVoltageTemp.length);\n"+
	"   var batteryCapacity =  batteryInfo.substring(batteryInfo.length, batteryInfo.lastIndexOf(\" \"));\n"+
	"   var batteryTimeRemainingTemp =  batteryInfo.substring(batteryInfo.indexOf(\"VDC\")+3, batteryInfo.lastIndexOf(\" \"));\n"+
	"   var batteryTimeRemaining =  batteryTimeRemainingTemp.substring(batteryTimeRemainingTemp.indexOf(\".\")-3, batteryInfo.lastIndexOf(\".\")+2);\n"+
	"   \n"+
	"   scope.batteryNameAlarm.text =  batteryNumber + \" \" + batteryName;\n"+
	"   scope.batteryVoltageAlarm.text = batteryVoltage;\n"+
	"   scope.batteryTimeRemainingAlarm.text = batteryTimeRemaining;\n"+
	"   scope.batteryCapacityAlarm.text = batteryCapacity;  \n"+
	"}\n"+
	"";

    /**
     * Compiled once when the class is initialised and shared by every instance through this static
     * field. In the compiled script a trap is handled only when its agent address equals host. Its
     * trapOID value, with '.0' appended, is looked up in TRAPS, where row i stands for input i+1
     * and column j selects ALARM_LEVELS[j]. A hit at row 5, column 2 therefore sets the alarm
     * mapped to input 6 to ERROR, and a hit in column 0 sets it to NORMAL. A trap that matches no
     * mapped input is only logged.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the static compiled script instead of compiling on each call; because the field is
     * static, an edited SCRIPT takes effect only when the class is loaded again. Inside the
     * script, mapAlarmsToInputs reads inputs 1 to 16 and stores the input number on each entry
     * whose search text occurs in that input's string, so a later input overwrites an earlier
     * match. Entries still at -1 afterwards are set to DISABLED.
     */
    protected Function getFunction() {
        return function;
    }
}
