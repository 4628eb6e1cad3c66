/*
 * Holds a device-monitoring script for a modular gateway as JavaScript source text, which is
 * compiled once into a shared function when the class is initialized. The script reads optional
 * parameters, registers text and status alarms for unit identity, power, temperature, fault and
 * slot count, and at first polls only sysUpTime. On the first successful result it checks which
 * fast-poll OIDs are readable, walks the slot table to build per-slot alarms, and then restarts
 * polling. Later results set the status alarms from their strings and, on a counter-driven cycle,
 * refresh the slow-poll text alarms through direct gets.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Has no instance state: the script text, its name and the compiled function are all static, so
 * every instance hands back the same compiled function. The script uses host, poller, snmp, gsm,
 * log and alarm without declaring them, so the scope it runs in must define them. It keeps its
 * tables on this, and the poller callback reaches them through poller.plugin. Slot alarms are made
 * for each of eight columns by walking n next-OIDs from the column's base, so 4 slots yield 32
 * alarms such as slotUserName-3 under Slots/Slot-3.
 */
public class SnellWilcox_ModularInterfaces extends BasePlugin
{
   /**
    * Passed together with SCRIPT to compileScript when the static function field is initialized;
    * its value matches the class name.
    */
   public final static String PLUGIN_NAME = "SnellWilcox_ModularInterfaces";
   
   /**
    * Returns the static field that is filled once at class initialization, so every instance gets
    * the same compiled script and it is never rebuilt per call.
    */
   protected Function getFunction()
   {
         return function;
   }

   public final static String SCRIPT = "/*\n" +
   	" * Alarm list. These alarms get the same name as their MIB variable:\n" +
   	" * \n" +
   	" * MIB and alarm name       Alarm descption            Alarm type\n" +
   	" * unitAddress              Unit Address               text\n" +
   	" * unitName                 Unit Name                  text\n" +
   	" * unitID                   Unit ID                    text\n" +
   	" * unitSoftwareVersion      Unit Software Version      text\n" +
   	" * unitSoftwareBuildNumber  Unit Software Build Number text\n" +
   	" * unitHardwareRevision     Unit Hardware Revision     text\n" +
   	" * unitSerialNumber         Unit Serial Number         text \n" +
   	" * unitPowerStatus          Power Supply Status        status\n" +
   	" * unitPowerStatus          Power Supply Status String text\n" +
   	" * unitTempStatus           Temperature Status         status\n" +
   	" * unitTempStatus           Temperature Status String  text\n" +
   	" * unitFaultStatus          Unit Fault Status          status \n" +
   	" * unitFaultStatus          Unit Fault Status String   text\n" +
   	" * \n" +
   	" * The slots information is placed in the Slots folder:\n" +
   	" * Path           MIB name     Alarm name   Description      Alarm type\n" +
   	" * Slots          slotNumber   slotNumber   Number of Slots  text\n" +
   	" * \n" +
   	" * For each slot, we create s folder and create a series of alarms in each \n" +
   	" * folder (replace # by the slot number):\n" +
   	" * PATH           MIB name                  Alarm name                  Alarm description\n" +
   	" * Slots/Slot-#   slotFittedType            slotFittedType-#            Slot Fitted Type text\n" +
   	" * Slots/Slot-#   slotFittedTypeNameSlot    slotFittedTypeNameSlot-#    Fitted Type Name text\n" +
   	" * Slots/Slot-#   slotExpectedType          slotExpectedType-#          Slot Expected Type\n" +
   	" * Slots/Slot-#   slotUserName              slotUserName-#              Slot User Defined Name\n" +
   	" * Slots/Slot-#   slotAllowBlindControl     slotAllowBlindControl-#     Slot Allow Blind Control\n" +
   	" * Slots/Slot-#   slotLastBlindController   slotLastBlindController-#   Slot Last Blind Controller\n" +
   	" * Slots/Slot-#   slotTotalConnectedPackets slotTotalConnectedPackets-# Slot Total Connected Packets\n" +
   	" * Slots/Slot-#   slotTotalBlindPackets     slotTotalBlindPackets-#     Slot Total Blind Packets\n" +
   	" *\n" +
   	" * \n" +
   	" */\n" +
   	"var unitMIB = 'SNELL-WILCOX-UNIT';\n" +
   	"var mgMIB = 'SNELL-WILCOX-MODULAR-GATEWAY';\n" +
   	"/* Everything pertaining to rollmap has been removed until found useful and tested.\n" +
   	"var rollmapMIB = 'SNELL-WILCOX-ROLLMAP';\n" +
   	"*/\n" +
   	"var type = \"ModularInterfaces\";\n" +
   	"\n" +
   	"//\n" +
   	"// The path now includes the company name as the first element\n" +
   	"//\n" +
   	"var alarmPath = \"SnellWilcox/\" + type + \" (\" + host + \")\";\n" +
   	"var pollInterval = 5;\n" +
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
   	"poller.pollInterval = pollInterval;\n" +
   	"poller.retries = retries;\n" +
   	"poller.timeout = timeout;\n" +
   	"poller.plugin = this;\n" +
   	"poller.autoActive = false;\n" +
   	"\n" +
   	"//\n" +
   	"// This script would normally require a slow poller. There was a problem with\n" +
   	"// the slow poller that seemed to come from a limitation of the number of OIDs\n" +
   	"// that can be polled. TO remedy the fast (and only) poller will query the\n" +
   	"// oids that should have been in the slow poller directly by doing a series of\n" +
   	"// snmp.get in the onResult. Since it is supposed to be done less often than\n" +
   	"// the fast poller, the query will only be done once in a while, as determined\n" +
   	"// by the slowPollMult variable. If the poller interval in 5 seconds, the \n" +
   	"// slow poll query will be done every slowPollMult * 5 seconds (with a mult of \n" +
   	"// 10 this gives every 50 seconds).\n" +
   	"//\n" +
   	"this.slowPollMult = 12;\n" +
   	"this.numPolls = 0;\n" +
   	"\n" +
   	"//\n" +
   	"//This variable is false until a first connection with the device is \n" +
   	"//established, via poller.onResult. At that time all the variables to poll\n" +
   	"//will be added to the set.\n" +
   	"//\n" +
   	"this.deviceConnectionEstablished = false;\n" +
   	"\n" +
   	"\n" +
   	"/*\n" +
   	" * Associate an OID and its alarm. Used for alarms that need custom processing\n" +
   	" * of the SNMP data to generate the status of the alarm.\n" +
   	" */\n" +
   	"function SpecialAlarm(oid, alarm) {\n" +
   	"   this.oid = oid;\n" +
   	"   this.alarm = alarm;\n" +
   	"}\n" +
   	"\n" +
   	"\n" +
   	"//For the OID verifier and initial state\n" +
   	"snmp.retries = retries;\n" +
   	"snmp.timeout = timeout;\n" +
   	"\n" +
   	"//\n" +
   	"// All alarms where the result of the snmp.get() (or polling) is put directly\n" +
   	"// in the text. Indexed by OIDs\n" +
   	"//\n" +
   	"this.textAlarms = new Array();\n" +
   	"\n" +
   	"//\n" +
   	"// Every OID that needs to be slow polled is put in this array. Indexed by \n" +
   	"// an integer.\n" +
   	"//\n" +
   	"this.oidToSlowPoll = new Array();\n" +
   	"//\n" +
   	"//Every OID that needs to be fast polled is put in this array. Indexed by \n" +
   	"// an integer\n" +
   	"//\n" +
   	"this.oidToFastPoll = new Array();\n" +
   	"\n" +
   	"var oid;\n" +
   	"\n" +
   	"//\n" +
   	"// Create the unit address text alarm.\n" +
   	"// Note that the UnitAddress has this syntax (from the MIB):\n" +
   	"// RollCallAddressString. The form of the string is: nnnn:uu:pp\n" +
   	"// where    nnnn is the network routing specification\n" +
   	"//          uu   is the (ArcNet) unit address (1 - 255)\n" +
   	"//          pp   is the port address.\n" +
   	"// At this point we do not know how to interpret this so we will\n" +
   	"// display the string as-is.\n" +
   	"//\n" +
   	"oid = snmp.getOID(unitMIB, \"unitAddress\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"UnitAddress\", \"Unit Address\");\n" +
   	"\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitName\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"UnitName\", \"Unit Name\");\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitID\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"UnitId\", \"Unit ID\");\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitSoftwareVersion\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"SoftwareVersion\", \"Unit Software Version\");\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitSoftwareBuildNumber\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"SoftwareBuildNumber\", \"Unit Software Build Number\");\n" +
   	"\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitHardwareRevision\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"HardwareRevision\", \"Unit Hardware Revision\");\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitSerialNumber\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"SerialNumber\", \"Unit Serial Number\");\n" +
   	"\n" +
   	"//\n" +
   	"// Create the unit status alarms. Note that there is also the equivalent notification,\n" +
   	"// (unitPowerEvent, unitTempEvent and unitFaultEvent) but since we poll we will\n" +
   	"// not receive these events.\n" +
   	"//\n" +
   	"var al;\n" +
   	"oid = snmp.getOID(unitMIB, \"unitPowerStatus\");\n" +
   	"al = createStatusAlarm(\"\", \"PowerStatus\", \"Power Supply Status\");\n" +
   	"this.unitPowerStatus= new SpecialAlarm(oid, al);\n" +
   	"this.oidToFastPoll.push(oid);\n" +
   	"// also create a text alarm so we can get the exact string \n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"PowerStatusString\", \"Power Supply Status String\");\n" +
   	"\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitTempStatus\");\n" +
   	"al = createStatusAlarm(\"\", \"TempStatus\", \"Temperature Status\");\n" +
   	"this.unitTempStatus= new SpecialAlarm(oid, al);\n" +
   	"this.oidToFastPoll.push(oid);\n" +
   	"//also create a text alarm so we can get the exact string \n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"TempStatusString\", \"Temperature Status String\");\n" +
   	"\n" +
   	"\n" +
   	"oid = snmp.getOID(unitMIB, \"unitFaultStatus\");\n" +
   	"al = createStatusAlarm(\"\", \"UnitFaultStatus\", \"Unit Fault Status\");\n" +
   	"this.unitFaultStatus= new SpecialAlarm(oid, al);\n" +
   	"this.oidToFastPoll.push(oid);\n" +
   	"//also create a text alarm so we can get the exact string \n" +
   	"this.textAlarms[oid] = createTextAlarm(\"\", \"UnitFaultStatusString\", \"Unit Fault Status String\");\n" +
   	"\n" +
   	"//\n" +
   	"// Modular Gateway alarms\n" +
   	"//\n" +
   	"oid = snmp.getOID(mgMIB\t, \"slotNumber\");\n" +
   	"al = createTextAlarm(\"Slots\", \"SlotNumber\", \"Number of Slots\");\n" +
   	"this.numberOfSlots = new SpecialAlarm(oid, al);\n" +
   	"this.textAlarms[oid] = al;\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"\n" +
   	"\n" +
   	"/* Remove these for now since we could not access a device that has this OIDs\n" +
   	"//\n" +
   	"// Rollmap text alarms \n" +
   	"//\n" +
   	"// Note: Same syntax as unitAddress. See above.\n" +
   	"oid = snmp.getOID(rollmapMIB, \"rollmapLogSourceUnitAddress\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"Rollmap\", \"RollmapLogSourceUnitAddress\", \"Rollmap Log Source Unit Address\");\n" +
   	"\n" +
   	"oid = snmp.getOID(rollmapMIB, \"rollmapLogSourceUnitName\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"Rollmap\", \"RollmapLogSourceUnitName\", \"Rollmap Log Source Unit Name\");\n" +
   	"\n" +
   	"oid = snmp.getOID(rollmapMIB, \"rollmapLogSourceUnitID\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"Rollmap\", \"RollmapLogSourceUnitID\", \"Rollmap Log Source Unit ID\");\n" +
   	"\n" +
   	"oid = snmp.getOID(rollmapMIB, \"rollmapLogSourceUnitTypeName\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"Rollmap\", \"RollmapLogSourceUnitTypeName\", \"Rollmap Log Source Unit Type Name\");\n" +
   	"\n" +
   	"oid = snmp.getOID(rollmapMIB, \"rollmapLogEventTimeString\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"Rollmap\", \"RollmapLogEventTimeString\", \"Rollmap Log Event Time String\");\n" +
   	"\n" +
   	"oid = snmp.getOID(rollmapMIB, \"rollmapLogEventMessage\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"this.textAlarms[oid] = createTextAlarm(\"Rollmap\", \"RollmapLogEventMessage\", \"Rollmap Log Event Message\");\n" +
   	"\n" +
   	"//\n" +
   	"// Rollmap status alarms\n" +
   	"//\n" +
   	"// Lookup for the log event state\n" +
   	"this.rollmapLogEventStateLookup = [ alarm.UNKNOWN, // unknown(0)\n" +
   	"                                    alarm.NORMAL,  // good(1)\n" +
   	"                                    alarm.WARNING, // warning(2)\n" +
   	"                                    alarm.ERROR    // failure(3)\n" +
   	"                                   ];\n" +
   	"\n" +
   	"oid = snmp.getOID(rollmapMIB, \"rollmapLogEventState\");\n" +
   	"this.oidToSlowPoll.push(oid);\n" +
   	"al = createStatusAlarm(\"\", \"RollmapLogEventState\", \"Rollmap Log Event State\");\n" +
   	"this.rollmapLogEventState = new SpecialAlarm(oid, al);\n" +
   	"*/\n" +
   	"//\n" +
   	"// Poll the sysUptime. For now we will only poll this variable. We will\n" +
   	"// add other variables to poll once we have communication with the device, ie \n" +
   	"// if poller.onResult()\n" +
   	"//\n" +
   	"var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
   	"poller.addObjectID(sysuptime_OID);\n" +
   	"poller.restartPolling();\n" +
   	"\n" +
   	"\n" +
   	"\n" +
   	"/*\n" +
   	" * Create a series of text alarms from a \"row\" of a table.\n" +
   	" * Each alarm will be put in an alarm subdirectoy made of the worg Slot and\n" +
   	" * the index (e.g. Slot-1)\n" +
   	" * parameters:\n" +
   	" * num: the number of slots.\n" +
   	" * startPoint: the textual starting point of the row\n" +
   	" * alarmName: The Alarm name. The index number will be appended.  \n" +
   	" * alarmDesc: Description of the alarm.\n" +
   	" */\n" +
   	"this.createSlotAlarms = function createSlotAlarms(num, startPoint, alarmName, alarmDesc) {\n" +
   	"   var vb;\n" +
   	"   var oid = snmp.getOID(mgMIB, startPoint);\n" +
   	"   var i;\n" +
   	"   var subpath = \"Slots/Slot\";\n" +
   	"   \n" +
   	"   // We know there are num rows in the table\n" +
   	"   // so we need to do a SNMP walk where we ask for the next element of the table. \n" +
   	"   for (i=1 ; i <= num ; i++) {\n" +
   	"      vb = snmp.getNextVB(oid);\n" +
   	"      oid = vb.oid;\n" +
   	"      var alarm = createTextAlarm(subpath+\"-\"+i, alarmName+\"-\"+i, alarmDesc);\n" +
   	"//      alarm.text = vb.value;\n" +
   	"      \n" +
   	"      this.oidToSlowPoll.push(oid);\n" +
   	"      this.textAlarms[oid] = alarm;\n" +
   	"   }\n" +
   	"}\n" +
   	"\n" +
   	"/*\n" +
   	" * Init the slot alarms. the number of slots is passed as argument.\n" +
   	" * The slot alarms path will be prefixed with Slots/Slot-#, where # is the slot\n" +
   	" * number. \n" +
   	" */\n" +
   	"this.initSlotAlarms = function initSlotAlarms(n) {\n" +
   	"   this.createSlotAlarms(n, \"slotFittedType\",            \"slotFittedType\",            \"Slot Fitted Type\");\n" +
   	"   this.createSlotAlarms(n, \"slotFittedTypeName\",        \"slotFittedTypeName\",        \"Slot Fitted Type Name\");\n" +
   	"   this.createSlotAlarms(n, \"slotExpectedType\",          \"slotExpectedType\",          \"Slot Expected Type\");\n" +
   	"   this.createSlotAlarms(n, \"slotUserName\",              \"slotUserName\",              \"Slot User Defined Name\");\n" +
   	"   this.createSlotAlarms(n, \"slotAllowBlindControl\",     \"slotAllowBlindControl\",     \"Slot Allow Blind Control\");\n" +
   	"   this.createSlotAlarms(n, \"slotLastBlindController\",   \"slotLastBlindController\",   \"Slot Last Blind Controller\");\n" +
   	"   this.createSlotAlarms(n, \"slotTotalConnectedPackets\", \"slotTotalConnectedPackets\", \"Slot Total Connected Packets\");\n" +
   	"   this.createSlotAlarms(n, \"slotTotalBlindPackets\",     \"slotTotalBlindPackets\",     \"Slot Total Blind Packets\");\n" +
   	"}\n" +
   	"\n" +
   	"/*\n" +
   	" * Function to create a GSM Alarm\n" +
   	" * parameters:\n" +
   	" * pathSuffix: A suffix to add the the alarm path for this device. It should not\n" +
   	" *  start or end with a slash (/).\n" +
   	" * alarmName: the name of the alarm. The unique URI will be prepended.\n" +
   	" * description: The description of the alarm\n" +
   	" * alarmType: \"text\" or \"status\"\n" +
   	" */ \n" +
   	"function createAlarm (pathSuffix, alarmName, description, alarmType) {\n" +
   	"   var path = alarmPath;\n" +
   	"   if (pathSuffix != \"\") {\n" +
   	"      path = alarmPath + \"/\" + pathSuffix;\n" +
   	"   }\n" +
   	"   alarm = gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
   	"                       description,                         //alarmName\n" +
   	"                       path,                                //path\n" +
   	"                       \"Snell Wilcox\",                     //deviceClass\n" +
   	"                       \"snmp://\" + host,                    //deviceURI\n" +
   	"                       alarmType );                         //type\n" +
   	"   return alarm;\n" +
   	"}  \n" +
   	"\n" +
   	"/*\n" +
   	" * Function to create a GSM Alarm of type text\n" +
   	" * parameters:\n" +
   	" * pathSuffix: A suffix to add the the alarm path for this device. It should not\n" +
   	" *  start or end with a slash (/).\n" +
   	" * alarmName: the name of the alarm. The unique URI will be prepended.\n" +
   	" * description: The description of the alarm\n" +
   	" */ \n" +
   	"function createTextAlarm (pathSuffix, alarmName, description) {\n" +
   	"   var al = createAlarm(pathSuffix, alarmName, description, \"text\");\n" +
   	"   al.text = \"~\";\n" +
   	"   return al;\n" +
   	"}  \n" +
   	"\n" +
   	"/*\n" +
   	" * Function to create a GSM Alarm of type status\n" +
   	" * parameters:\n" +
   	" * pathSuffix: A suffix to add the the alarm path for this device. It should not\n" +
   	" *  start or end with a slash (/).\n" +
   	" * alarmName: the name of the alarm. The unique URI will be prepended.\n" +
   	" * description: The description of the alarm\n" +
   	" */ \n" +
   	"function createStatusAlarm (pathSuffix, alarmName, description) {\n" +
   	"   var al = createAlarm(pathSuffix, alarmName, description, \"status\");\n" +
   	"   al.status = alarm.UNKNOWN;\n" +
   	"   return al;\n" +
   	"}  \n" +
   	"\n" +
   	"/*\n" +
   	" * Verify that a variable can be read before putting it in the list of variables\n" +
   	" * to be polled.\n" +
   	" */\n" +
   	"this.verifyOID = function verifyOID(oid) {\n" +
   	"\t//Get the value\n" +
   	"   var val = snmp.get(oid);\n" +
   	"   if( (val != null) && (val != undefined) ){\n" +
   	"      this.poller.addObjectID(oid);\n" +
   	"   } else {\n" +
   	"      log.error(\"Discarded OID: \" + oid + \" on host [\"+host+\"]\");\n" +
   	"   }\n" +
   	"}\n" +
   	"\n" +
   	"this.poller.onResult = function onResult(event) {\n" +
   	" \n" +
   	"   var oid;\n" +
   	"   var pi = this.plugin;\n" +
   	"   \n" +
   	"   if (event.success) {\n" +
   	"      pi.alarm.status = alarm.NORMAL;\n" +
   	"      //\n" +
   	"      // Verify if it is the first time this function is called. This means\n" +
   	"      // we can contact the device and verify which OIDs are valid before adding\n" +
   	"      // them to the list of OIDs to poll.\n" +
   	"      // Since all of this takes time, suspend polling.\n" +
   	"      //\n" +
   	"      if (pi.deviceConnectionEstablished == false) {\n" +
   	"         pi.deviceConnectionEstablished = true;\n" +
   	"         this.autoActive = false;\n" +
   	"\n" +
   	"         // Verify the OIDs to poll. Only add the OIDs the device knows about.\n" +
   	"         for (var i = 0 ; i < pi.oidToFastPoll.length ; i++) {\n" +
   	"            pi.verifyOID(pi.oidToFastPoll[i]);\n" +
   	"         }\n" +
   	"\n" +
   	"         //\n" +
   	"         // Obtain the number of slots to be able to create slot alarms\n" +
   	"         //\n" +
   	"         var numOfSlots = snmp.get(mgMIB, \"slotNumber\");\n" +
   	"         pi.numberOfSlots.alarm.text = numOfSlots;\n" +
   	"         pi.initSlotAlarms(numOfSlots);\n" +
   	"\n" +
   	"         this.restartPolling();\n" +
   	"         // Just return, since the first time we have only 1 OIDs that was\n" +
   	"         // polled. NExt time all OIDs will be polled.\n" +
   	"         return;\n" +
   	"      }\n" +
   	"      \n" +
   	"      var val;\n" +
   	"      \n" +
   	"      for (oid in event.variables) {\n" +
   	"         var val = event.variables[oid];\n" +
   	"         if (val == undefined) {\n" +
   	"            log.error(host + \": \" + \"Error: cannot poll OID \" + oid);\n" +
   	"            continue;\n" +
   	"         }\n" +
   	"         \n" +
   	"         if (oid == pi.unitPowerStatus.oid) {\n" +
   	"            //\n" +
   	"            // For the power status, the MIB only says that the message\n" +
   	"            // could be POWER=OK. For now we will put NORMAL if we receive\n" +
   	"            // this string and ERROR for anything else.\n" +
   	"            // Note that there is also a text alarm that gives the exact string.\n" +
   	"            // See more explanation at the end of this script\n" +
   	"            //\n" +
   	"            if (val == \"POWER=OK\") {\n" +
   	"               pi.unitPowerStatus.alarm.status = alarm.NORMAL;\n" +
   	"            }\n" +
   	"            else {\n" +
   	"               pi.unitPowerStatus.alarm.status = alarm.ERROR;\n" +
   	"            }\n" +
   	"            if (oid in pi.textAlarms) {\n" +
   	"               pi.textAlarms[oid].text = val;\n" +
   	"            }\n" +
   	"         }\n" +
   	"         else if (oid == pi.unitTempStatus.oid) {\n" +
   	"            //\n" +
   	"            // For the temperature status, the MIB gives misleading information\n" +
   	"            // (it says TEMP=OK).\n" +
   	"            // According to info received from the\n" +
   	"            // S&W people (see bottom of this script) the string starts with \n" +
   	"            // \"TEMP_INLET=\", followed by either a number, meaning the temperature\n" +
   	"            // is OK, or HI:## if the temp is too high or LO:## if the temperature\n" +
   	"            // is too low. In these two case we put the alarm in error.\n" +
   	"            // Note that there is also a text alarm that gives the exact string.\n" +
   	"            //\n" +
   	"            if (val.search(/TEMP_INLET=[-+0-9]/i) != -1) {\n" +
   	"               pi.unitTempStatus.alarm.status = alarm.NORMAL;\n" +
   	"            }\n" +
   	"            else {\n" +
   	"               pi.unitTempStatus.alarm.status = alarm.ERROR;\n" +
   	"            }\n" +
   	"            if (oid in pi.textAlarms) {\n" +
   	"               pi.textAlarms[oid].text = val;\n" +
   	"            }\n" +
   	"         }\n" +
   	"         else if (oid == pi.unitFaultStatus.oid) {\n" +
   	"            //\n" +
   	"            // For the fault status, the MIB gives misleading information (it\n" +
   	"            // says FAULT_OK). According to info received from the\n" +
   	"            // S&W people (see bottom of this script) the string starts \n" +
   	"            // FAULT=NONE if everytinh OK. \n" +
   	"            // For now we will put NORMAL if we receive\n" +
   	"            // this string and ERROR for anything else.\n" +
   	"            // Note that there is also a text alarm that gives the exact string.\n" +
   	"            //\n" +
   	"            if (val == \"FAULT=NONE\") {\n" +
   	"               pi.unitFaultStatus.alarm.status = alarm.NORMAL;\n" +
   	"            }\n" +
   	"            else {\n" +
   	"               pi.unitFaultStatus.alarm.status = alarm.ERROR;\n" +
   	"            }\n" +
   	"            if (oid in pi.textAlarms) {\n" +
   	"               pi.textAlarms[oid].text = val;\n" +
   	"            }\n" +
   	"         }\n" +
   	"         else if (oid == pi.numberOfSlots.oid) {\n" +
   	"            pi.numberOfSlots.alarm.text = val;\n" +
   	"         }\n" +
   	"         /* All rollmap data has been removed until we find a use for it \n" +
   	"         else if (oid == pi.rollmapLogEventState.oid) {\n" +
   	"            var state = pi.rollmapLogEventStateLookup[val];\n" +
   	"            if (state == undefined) {\n" +
   	"               pi.rollmapLogEventState[oid].status = alarm.UNKNOWN;\n" +
   	"            }\n" +
   	"            else {\n" +
   	"               pi.rollmapLogEventState[oid].status = state;\n" +
   	"            }\n" +
   	"         }\n" +
   	"         */\n" +
   	"         //\n" +
   	"         // Check for any of the text alarms\n" +
   	"         //\n" +
   	"         else if (oid in pi.textAlarms)\n" +
   	"         {\n" +
   	"            pi.textAlarms[oid].text = val;\n" +
   	"         }\n" +
   	"      }\n" +
   	"\n" +
   	"      //\n" +
   	"      // We will query all the slow polled OIDs once in a while according to\n" +
   	"      // the slowPollMult value. For example if slowPollMult is 10, we will\n" +
   	"      // query every 10th time the onResult is called. If the interval is set to\n" +
   	"      // 5 seconds, the query will be done every 50 seconds.\n" +
   	"      //\n" +
   	"      if (pi.numPolls == 0) {\n" +
   	"         \n" +
   	"         //\n" +
   	"         // Visit every OID to slow poll. Currently all the corresponding alarms\n" +
   	"         // are text alarms present in the textAlarms array.\n" +
   	"         //\n" +
   	"         for (var i = 0 ; i < pi.oidToSlowPoll.length ; i++) {\n" +
   	"            oid = pi.oidToSlowPoll[i];\n" +
   	"            if (oid == undefined) {\n" +
   	"               continue;\n" +
   	"            }\n" +
   	"            val = pi.snmp.get(oid);\n" +
   	"            if (oid in pi.textAlarms) {\n" +
   	"               //\n" +
   	"               // If could not obtain the value, we will stop qurying this\n" +
   	"               // OID in the future (Maybe a bit drastic?).\n" +
   	"               //\n" +
   	"               if (val == undefined) {\n" +
   	"                  log.error(\"Discarded OID: \" + oid + \" used by alarm \" + \n" +
   	"                        pi.textAlarms[oid].name + \" on host [\"+ host +\"]\");\n" +
   	"                  // Remove from list to slow poll.\n" +
   	"                  // For now we will retry every variable.\n" +
   	"                  //pi.oidToSlowPoll[i] = undefined;\n" +
   	"                  pi.textAlarms[oid].text = \"~\";\n" +
   	"                  continue;\n" +
   	"               }\n" +
   	"               pi.textAlarms[oid].text = val;\n" +
   	"            }\n" +
   	"         }\n" +
   	"         pi.numPolls++;\n" +
   	"      }\n" +
   	"      else if (pi.numPolls >= pi.slowPollMult) {\n" +
   	"         pi.numPolls = 0;\n" +
   	"      }\n" +
   	"      else {\n" +
   	"         pi.numPolls++;\n" +
   	"      }\n" +
   	"   }\n" +
   	"   else {\n" +
   	"      //Error communicating with device...\n" +
   	"      pi.alarm.status = alarm.ERROR;\n" +
   	"      log.error(host + \": \" + \"Error: \" + event.error);\n" +
   	"      for (oid in pi.textAlarms) {\n" +
   	"         pi.textAlarms[oid].text = \"~\";\n" +
   	"      }\n" +
   	"      pi.numberOfSlots.alarm.text = \"~\";\n" +
   	"      \n" +
   	"      pi.unitPowerStatus.alarm.status = alarm.UNKNOWN;\n" +
   	"      pi.unitTempStatus.alarm.status = alarm.UNKNOWN;\n" +
   	"      pi.unitFaultStatus.alarm.status = alarm.UNKNOWN;\n" +
   	"      /* rollmap alarms have been removed\n" +
   	"      pi.rollmapLogEventState.alarm.status = alarm.UNKNOWN;\n" +
   	"      */\n" +
   	"   }\n" +
   	"}\n" +
   	"\n" +
   	"   \n" +
   	"//Virtual Overall Alarm Creation\n" +
   	"var alarmOverall = new Object();\n" +
   	"var subs = new Array();\n" +
   	"\n" +
   	"alarmOverall.path = alarmPath;\n" +
   	"alarmOverall.name = prefixURI + \"/Overall\";\n" +
   	"alarmOverall.mode = \"OR\";\n" +
   	"\n" +
   	"subs[0] = this.unitPowerStatus.alarm.uri;\n" +
   	"subs[1] = this.unitTempStatus.alarm.uri;\n" +
   	"subs[2] = this.unitFaultStatus.alarm.uri;\n" +
   	"\n" +
   	"gsm.addVirtualAlarm(alarmOverall, subs);\n" +
   	"\n" +
   	"/*****************************************************************\n" +
   	"Here is information that I received from the SnellWilcox people \n" +
   	"(Sam Example [sam.example@mail.example]) about some of the SNMP variables:\n" +
   	" \n" +
   	"unitPowerStatus\n" +
   	"The value will be one of the following (which are all pretty self-explanatory):\n" +
   	" \n" +
   	"FAIL:+7.5V_RAIL \n" +
   	"FAIL:-7.5V_RAIL \n" +
   	"FAIL:LEFT_PSU \n" +
   	"FAIL:LEFT_PSU_MISSING \n" +
   	"FAIL:RIGHT_PSU \n" +
   	"FAIL:RIGHT_PSU_MISSING\n" +
   	"Clearly, xxx_PSU_MISSING will be reported if and only if the gateway is \n" +
   	"configured to expect both PSUs to be fitted.\n" +
   	" \n" +
   	"\n" +
   	"unitTempStatus \n" +
   	"The MIB description is incorrect: it will never show \"TEMP_INLET =OK\".\n" +
   	" \n" +
   	"The value will be as follows\n" +
   	"if the inlet temperature > 40C (eg 45C), it will show \"TEMP_INLET =HI:45\" \n" +
   	"if the inlet temperature < 0C (eg -5C), it will show \"TEMP_INLET =LO:-5\" \n" +
   	"otherwise, the inlet temperature is in the normal expected range (eg 20C), \n" +
   	"and it will show \"TEMP _INLET =20\"\n" +
   	"\n" +
   	" \n" +
   	"\n" +
   	"unitFaultStatus \n" +
   	"The MIB description is incorrect: it will never show \"FAULT=OK\".\n" +
   	"\n" +
   	"The value will be as follows:\n" +
   	"\n" +
   	"if there are modules missing from the frame (as compared with the gateway \n" +
   	"configuration), the value will be \"FAULT=FAIL:n MODULES MISSING\" where n is \n" +
   	"the number of missing modules \n" +
   	"otherwise, if any of the modules are of different type (as compared with the \n" +
   	"gateway configuration), the value will be \"FAULT=FAIL:n WRONG TYPE\" where n \n" +
   	"is the number of incorrect type modules \n" +
   	"otherwise, if there are extra modules (as compared with the gateway \n" +
   	"configuration), the value will be \"FAULT=FAIL:n EXTRA MODULES\" where n is the \n" +
   	"number of extra modules \n" +
   	"otherwise, the value will be \"FAULT=NONE\"\n" +
   	"Note that the SNMP unitFaultStatus differs from the equivalent RollCall logging \n" +
   	"string, in that other types of fault which are reported in the log string \n" +
   	"(eg FAIL:FAN, FAIL:I2C) are not reported in SNMP unitFaultStatus. \n" +
   	"\n" +
   	"*/\n" +
   	"\n" +
   	"\n";
   /**
    * Runs compileScript once during class initialization and keeps the result for getFunction. In
    * the compiled script, power is NORMAL only for exactly "POWER=OK", and fault is NORMAL only
    * for exactly "FAULT=NONE". Temperature is NORMAL when TEMP_INLET= is followed by a sign or a
    * digit, ignoring case, so "TEMP_INLET=20" and "TEMP_INLET=-5" pass while "TEMP_INLET=HI:45"
    * becomes ERROR. A failed poll sets the plugin alarm to ERROR, every text alarm to "~" and all
    * three status alarms to UNKNOWN. The overall virtual alarm combines those three status alarms
    * with OR.
    */
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);
}
