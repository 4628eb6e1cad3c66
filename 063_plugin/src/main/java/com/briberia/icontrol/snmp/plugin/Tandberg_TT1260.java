/*
 * Defines a device plugin whose behaviour lives in a JavaScript source string. The string is
 * compiled once into a Rhino Function, and getFunction hands that Function to the base class. The
 * script first creates status alarms keyed by OID, text alarms keyed by OID, and one alarm per
 * service-health bit, then asks the poller for the service-health OID only. On the first
 * successful poll it reads each candidate OID directly, queues the readable ones, reads six static
 * text values once, and restarts polling. Later results map status codes, copy text values and
 * test each bit; a failed poll sets every alarm to unknown and every text to "~".
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * This plugin handles the Tandberg TT1260 device.
 * 
 * The plugin polls status and text variables over SNMP, each represented as
 * one iControl alarm. Static variables are read once, at the first successful
 * poll, and are set as text alarms.
 * 
 * At first only the service health variable is polled. Once the device
 * answers, only the variables that the device knows about are put in the
 * "to-poll" list.
 */
public class Tandberg_TT1260 extends BasePlugin {

    /** The name of the plugin */
    public static final String PLUGIN_NAME = "Tandberg_TT1260";

    public static final String SCRIPT = "\n" +

            "var ttvTrapsMib = 'TTVAlarmTrap-MIB';\n"
            + "var tt1260Mib = 'TTV-TT1260-MIB';\n"
            + "var type = \"TT1260\";\n"
            + "\n\n"
            + "//\n// The path now includes the company name as the first element\n//\n"
            +

            "var alarmPath = \"Tandberg/\" + type + \" (\" + host + \")\";\n"
            + "var pollInterval = 5;\n" + "var retries = 1;\n"
            + "var timeout = 5;\n" + "var uniqueID = \"\";\n" + "\n"
            +

            "if(this.parameters) {\n" + "   \n"
            + "   if (this.parameters['alarmPath']) {\n"
            + "      alarmPath = this.parameters['alarmPath'];\n" + "   }\n"
            + "   if (this.parameters['pollInterval']) {\n"
            + "      pollInterval = this.parameters['pollInterval'];\n"
            + "   }\n"
            + "   if (this.parameters['retries']) {\n"
            + "      retries = this.parameters['retries'];\n" + "   }\n"
            + "   if (this.parameters['timeout']) {\n"
            + "      timeout = this.parameters['timeout'];\n" + "   }\n"
            + "   if (this.parameters['uniqueID']) {\n"
            + "      uniqueID = this.parameters['uniqueID'];\n" + "   }\n"
            + "}\n"
            + "\n"
            +

            "var prefixURI = \"snmp://\"+type+\":\"+host;\n"
            + "if(uniqueID != \"\"){\n"
            + "   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n"
            + "}\n"
            + "\n"
            + "//\n// This variable is false until a first connection with the device is \n"
            + "// established, via poller.onResult. At that time all the variables to poll\n"
            + "// will be added to the set.\n//\n"
            + "this.deviceConnectionEstablished = false;\n"
            + "\n"
            +

            "//Set the Poller with correct values\n"
            + "poller.pollInterval = pollInterval;\n"
            + "poller.retries = retries;\n"
            + "poller.timeout = timeout;\n"
            + "poller.plugin = this;\n" + "\n"
            +

            "//For the OID verifier and initial state\n"
            + "snmp.retries = retries;\n" + "snmp.timeout = timeout;\n" + "\n"
            +

            "//\n// Use this array to translate a status from the device to a status understood\n"
            + "// by iControl.\n"
            + "// The device has: 1=unknown, 2=alarm on, 3=alarm off\n"
            + "//\n"
            + "this.statusArray =  [ alarm.UNKNOWN,\n"
            + "                      alarm.UNKNOWN,\n"
            + "                      alarm.ERROR,\n"
            + "                      alarm.NORMAL ];\n"
            + "\n"
            +

            "var dateTimeOID =              snmp.getOID(tt1260Mib, 'dateTime');\n"
            + "var alarmLockStateOID =        snmp.getOID(tt1260Mib, 'alarmLockState');\n"
            + "var alarmBerStateOID =         snmp.getOID(tt1260Mib, 'alarmBerState');\n"
            + "var alarmBerThresholdOID =     snmp.getOID(tt1260Mib, 'alarmBerThreshold');\n"
            + "var alarmMerStateOID =         snmp.getOID(tt1260Mib, 'alarmMerState');\n"
            + "var alarmMerThresholdOID =     snmp.getOID(tt1260Mib, 'alarmMerThreshold');\n"
            + "var alarmVideoStateOID =       snmp.getOID(tt1260Mib, 'alarmVideoState');\n"
            + "var alarmAudio1StateOID =      snmp.getOID(tt1260Mib, 'alarmAudio1State');\n"
            + "var alarmAudio2StateOID =      snmp.getOID(tt1260Mib, 'alarmAudio2State');\n"
            + "var alarmAsyncStateOID =       snmp.getOID(tt1260Mib, 'alarmAsyncState');\n"
            + "var alarmCaStateOID =          snmp.getOID(tt1260Mib, 'alarmCaState');\n"
            + "var alarmVbiStateOID =         snmp.getOID(tt1260Mib, 'alarmVbiState');\n"
            + "var alarmTemperatureStateOID = snmp.getOID(tt1260Mib, 'alarmTemperatureState');\n"
            + "var alarmEbnoStateOID =        snmp.getOID(tt1260Mib, 'alarmEbnoState');\n"
            + "var alarmEbnoThresholdOID =    snmp.getOID(tt1260Mib, 'alarmEbnoThreshold');\n"
            + "\n"
            + "this.serviceHealthOID =        snmp.getOID(tt1260Mib, 'serviceHealth');\n"
            +

            "\n/*\n"
            + " * Some values seldom change, so we create \"static\" alarms directly from the\n"
            +

            " * initial value and these will not change. This function creates the alarms and\n"
            +

            " * set their value only once. It should be called the first time poller.onResult\n"
            + " * is called to ensure the device can be connected to. Do not call this \n"
            + " * function twice.\n" + " */\n"
            + "this.createStaticAlarms = function createStaticAlarms() {\n"
            + "   var al;\n" + "   var val;\n" + "   \n"
            + "   this.createStaticAlarm('hostname',                'HostName');\n"
            + "   this.createStaticAlarm('ipAddress',               'IP Address');\n"
            + "   this.createStaticAlarm('subnetMask',              'Subnet Mask');\n"
            + "   this.createStaticAlarm('defaultGatewayIpAddress', 'Default Gateway IP Address');\n"
            + "   this.createStaticAlarm('dnsServerIpAddress',      'DNS Server IP Address');\n"
            + "   this.createStaticAlarm('unitId',                  'Unit ID');\n"
            + "}\n"
            + "\n"
            +

            "/*\n"
            + " * Create a text alarm that will not change. Contact the device to obtain the\n"
            + " * value.\n"
            + " * arguments: varName: the SNMP variable name.\n"
            + " *            desc : The description of the alarm.\n" + " */\n"
            + "this.createStaticAlarm = function createStaticAlarm(varName, desc) {\n"
            + "   var val = snmp.get(tt1260Mib, varName);\n"
            + "   if (val == undefined)\n" + "   {\n"
            + "      log.error(alarmPath + \" - Cannot obtain data for static text alarm \" + varName)\n"
            + "      return;\n" + "   }\n"
            + "   al = createAlarm(\"info\", varName, desc, \"text\");\n"
            + "   al.text = val;\n" + "}\n" + "   \n"
            + "\n"
            + "//\n"
            + "// gsm alarms. Put in an array indexed by OIDs so we can get the alarm \n"
            + "// directly from the OID obtained in onResult().\n" + "//\n"
            + "this.statusAlarms = new Array();\n"
            + "this.statusAlarms[alarmLockStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmLockState\", \"Video Lock\", \"status\");\n"
            + "//\n"
            + "// These 2 variables are present in the MIB but the device does not know about\n"
            + "// them. There is a MIB version problem here. Still create the alarms but they\n"
            + "// will stay grey. If a variable is not available it will not be polled. \n"
            + "//\n"
            + "this.statusAlarms[alarmBerStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmBerState\", \"Bit Error Rate Alarm\", \"status\");\n"
            + "this.statusAlarms[alarmMerStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmMerState\", \"Modulation Error Rate\", \"status\");\n"
            + "\n"
            + "this.statusAlarms[alarmVideoStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmVideoState\", \"Video Alarm\", \"status\");\n"
            + "this.statusAlarms[alarmAudio1StateOID] =\n"
            + "   createAlarm(\"\", \"AlarmAudio1State\", \"Audio 1 Alarm\", \"status\");\n"
            + "this.statusAlarms[alarmAudio2StateOID] =\n"
            + "   createAlarm(\"\", \"AlarmAudio2State\", \"Audio 2 Alarm\", \"status\");\n"
            + "this.statusAlarms[alarmAsyncStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmAsyncState\", \"Async\", \"status\");\n"
            + "this.statusAlarms[alarmCaStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmCaState\", \"Conditional Access\", \"status\");\n"
            + "this.statusAlarms[alarmVbiStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmVbiState\", \"VBI\", \"status\");\n"
            + "this.statusAlarms[alarmTemperatureStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmTemperatureState\", \"Temperature\", \"status\");\n"
            + "this.statusAlarms[alarmEbnoStateOID] =\n"
            + "   createAlarm(\"\", \"AlarmEbnoState\", \"Signal to Noise Alarm (Eb/No)\", \"status\");\n"
            + "\n"
            + "\n"
            +

            "//\n// Special case for Service Health that has a bit-field value. The bits are\n"
            + "// defined like this:\n"
            + "// 1 = video task failed\n"
            + "// 2 = audio1 task failed\n"
            + "// 4 = audio2 task failed\n"
            + "// 8 = service model builder task failed\n"
            + "// 16 = brain task failed\n"
            + "// 32 = indirectly monitored task failed\n"
            + "//\n"
            + "this.serviceHealthAlarms = new Array();\n"
            + "this.serviceHealthAlarms[1] = \n"
            + "   createAlarm(\"serviceHealth\", \"VideoTask\", \"Video Task\", \"status\");\n"
            + "this.serviceHealthAlarms[2] = \n"
            + "   createAlarm(\"serviceHealth\", \"Audio1Task\", \"Audio 1 Task\", \"status\");\n"
            + "this.serviceHealthAlarms[4] =  \n"
            + "   createAlarm(\"serviceHealth\", \"Audio2Task\", \"Audio 2 Task\", \"status\");\n"
            + "this.serviceHealthAlarms[8] = \n"
            + "   createAlarm(\"serviceHealth\", \"ServiceModelBuilderTask\", \"Service Model Builder\", \"status\");\n"
            + "this.serviceHealthAlarms[16] = \n"
            + "   createAlarm(\"serviceHealth\", \"BrainTask\", \"Brain Task Failed\", \"status\");\n"
            + "this.serviceHealthAlarms[32] = \n"
            + "   createAlarm(\"serviceHealth\", \"IndirectlyMonitoredTask\", \"Indirectly Monitored Task\", \"status\");\n"
            + "\n"
            +

            "//\n"
            + "// Array for text alarms where the text read from the device is directly put\n"
            + "// in the alarm.\n" + "//\n"
            + "this.textAlarms = new Array();\n" + "\n"
            + "//\n"
            + "// These 3 variables are present in the MIB but the device does not know about \n"
            + "// them. There is a MIB version problem here. Still create the alarms but they\n"
            + "// will stay grey. If a variable is not available it will not be polled.\n"
            + "//\n"
            + "this.textAlarms[alarmBerThresholdOID] =  \n"
            + "   createAlarm(\"\", \"AlarmBerThreshold\", \"Bit Error Rate Alarm Threshold\", \"text\");\n"
            + "this.textAlarms[alarmMerThresholdOID] =  \n"
            + "   createAlarm(\"\", \"AlarmMerThreshold\", \"Modulation Error Rate Threshold\", \"text\");\n"
            + "this.textAlarms[alarmEbnoThresholdOID] = \n"
            + "   createAlarm(\"\", \"AlarmEdnoThreshold\", \"Signal to Noise Alarm (Eb/No) Threshold\", \"text\")\n"
            + "   \n"
            + "this.textAlarms[dateTimeOID] =           \n"
            + "   createAlarm(\"info\", \"dateTime\", \"Device Date and Time\", \"text\")\n"
            + "\n"
            +

            "//\n"
            + "// The box seems to have some traps but the meaning of these traps is \n"
            + "// unclear at this time. We will poll instead.\n"
            + "// For the moment poll only for one variable. Once in poller.onResult we will\n"
            + "// be able to communicate with the device and make sure all variable are actually\n"
            + "// available or not poll for the variables that are not available.\n"
            + "//\n"
            + "poller.addObjectID(this.serviceHealthOID);\n"
            + "\n"
            + "/*\n"
            + " * Verify that a variable can be read before putting it in the list of variables\n"
            + " * to be polled.\n" + " */\n"
            + "this.verifyOID = function verifyOID(oid) {\n"
            + "   //Get the value\n" + "   var j = snmp.get(oid);\n"
            + "   if( (j != null) && (j != undefined) ){\n"
            + "      poller.addObjectID(oid);\n" + "   } else {\n"
            + "      log.error(\"Discarded OID: \"+oid+\" on host [\"+host+\"]\");\n"
            + "   }\n" + "}\n" + "\n"
            +

            "/*\n * Function to create the GSM Alarm\n"
            + " * parameters:\n"
            +

            " * pathSuffix: A suffix to add the the alarm path for this device. It should not\n"
            + " *  start or end with a slash (/).\n"
            + " * alarmName: the name of the alarm. The unique URI will be prepended.\n"
            + " * description: The description of the alarm\n"
            + " * alarmType: \"text\" or \"status\"\n"
            + " */ \n"
            + "function createAlarm (pathSuffix, alarmName, description, alarmType) {\n"
            + "   var path = alarmPath;\n" + "   if (pathSuffix != \"\") {\n"
            + "      path = alarmPath + \"/\" + pathSuffix;\n" + "   }\n"
            + "   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n"
            + "                       description,                         //alarmName\n"
            +

            "                       path,                                //path\n"
            + "                       \"Tandberg TT1260\",                   //deviceClass\n"
            +

            "                       \"snmp://\" + host,                    //deviceURI\n"
            + "                       alarmType );                         //type\n"
            + "}  \n"
            + "\n"
            + "\n"
            + "poller.onResult = function onResult(event) {\n"
            + "   var pi = this.plugin;\n" + "   if (event.success) {\n"
            + "      alarm.status = alarm.NORMAL;\n" + "\n"
            +

            "      //\n"
            + "      // Verify if it is the first time this function is called. This means\n"
            + "      // we can contact the device and verify which OIDs are valid before adding\n"
            + "      // them to the list of OIDs to poll.\n"
            +

            "      // Also initialize the static alarms (e.g. IP address). \n"
            +

            "      // These are set only once and will not be polled.\n"
            + "      // Since all of this takes time, suspend polling.\n"
            + "      //\n"
            + "      if (pi.deviceConnectionEstablished == false) {\n"
            + "         pi.deviceConnectionEstablished = true;\n"
            + "         this.autoActive = false;\n"
            +

            "         // Verify the OIDs to poll. Only add the OIDs the device knows about.\n"
            +

            "         for (var oid in pi.statusAlarms) {\n"
            + "            pi.verifyOID(oid);\n" + "         }\n" + "\n"
            + "         for (var oid in pi.textAlarms) {\n"
            + "            pi.verifyOID(oid);\n" + "         }\n" + "\n"
            + "         pi.createStaticAlarms();\n" + "\n"
            + "         this.restartPolling();\n"
            + "         // Just return, since the first time we have only 1 OIDs that was\n"
            +

            "         // polled. NExt time all OIDs will be polled.\n"
            + "         return;\n" + "      }\n" + "\n"
            + "      var oid;\n" + "      var val;\n" + "      //\n"
            +

            "      // Read all the values for the status alarms and set the alarms\n"
            + "      //\n"
            + "      for (oid in pi.statusAlarms) {\n"
            + "         val = event.variables[oid];\n"
            + "         if (val == undefined) {    \n"
            +

            "            pi.statusAlarms[oid].status = alarm.UNKNOWN;\n"
            + "         }\n" + "         else {\n"
            + "            pi.statusAlarms[oid].status = pi.statusArray[val];\n"
            + "         }\n" + "      }\n" + "      \n"
            + "      //\n"
            + "      // Read all the values for the text alarms and set the text.\n"
            + "      //\n" + "      for (oid in pi.textAlarms) {\n"
            + "         val = event.variables[oid];\n"
            + "         if (val == undefined) {    \n"
            + "            pi.textAlarms[oid].text = \"~\";\n"
            + "         }\n" + "         else {\n"
            + "            pi.textAlarms[oid].text = val;\n"
            + "         }\n" + "      }\n" + "      \n"
            + "      //\n"
            +

            "      // Set the alarms status for the Device Health bit field\n"
            + "      //\n"
            + "      val = event.variables[this.plugin.serviceHealthOID];\n"
            + "      for (var mask in pi.serviceHealthAlarms) {\n"
            + "         if (val == undefined) {\n"
            + "            pi.serviceHealthAlarms[mask].status = alarm.UNKNOWN;\n"
            + "            continue;\n" + "         }\n"
            + "         if (val & mask) {\n"
            +

            "            pi.serviceHealthAlarms[mask].status = alarm.ERROR;\n"
            + "         }\n" + "         else {\n"
            +

            "            pi.serviceHealthAlarms[mask].status = alarm.NORMAL;\n"
            + "         }\n" + "      }\n" + "      \n" + "   } else {\n"
            +

            "      //Error communicating with device...\n"
            + "      alarm.status = alarm.ERROR;\n"
            + "\n"
            +

            "      //Set all other Alarms to UNKNOWN.\n"
            + "      for (var i in pi.statusAlarms) {\n"
            +

            "         pi.statusAlarms[i].status = alarm.UNKNOWN;\n"
            + "      }\n" + "      \n"
            + "      for (var i in pi.textAlarms) {\n"
            + "         pi.textAlarms[i].text = \"~\";\n" + "      }      \n"
            + "      for (var i in pi.serviceHealthAlarms) {\n"
            + "         pi.serviceHealthAlarms[i].status = alarm.UNKNOWN;\n"
            + "      }      \n" + "   }\n" + "}\n" + "\n"
            + "//Virtual Overall Alarm Creation\n" + "/*\n"
            +

            " * Remove this for now, since some of these alarms are not available even\n"
            + " * if present in the MIB. In that case this virtual alarm always stays grey. \n"
            +

            "var alarmOverall = new Object();\n"
            + "var subs = new Array();\n" + "\n" + "alarmOverall.path = alarmPath;\n"
            +

            "alarmOverall.name = prefixURI + \"/Overall\";\n"
            + "alarmOverall.mode = \"OR\";\n"
            + "\n"
            +

            "var i = 0\n"
            + "for (var oid in statusAlarms) {\n"
            + "   subs[i] = statusAlarms[oid].uri;\n" + "   i++;\n" + "}\n"
            + "for (var mask in serviceHealthAlarms) {\n"
            +

            "   subs[i] = serviceHealthAlarms[mask].uri;\n" + "   i++;\n"
            + "}\n" + "\n" + "gsm.addVirtualAlarm(alarmOverall, subs);\n"
            + "*/\n" + "\n" + "\n";

    /**
     * compileScript comes from BasePlugin and runs once, when the class is initialised, so every
     * instance of this plugin shares one compiled Function. Any edit to SCRIPT takes effect only
     * through this recompilation. The ordering inside the script matters in several places.
     * statusArray maps device codes by index: 2 gives ERROR, 3 gives NORMAL, and 0 and 1 give
     * UNKNOWN. Service health is tested with val & mask, where the for-in key is a string that &
     * turns into a number. A value of 5 sets Video Task (1) and Audio 2 Task (4) to ERROR and the
     * other four bit alarms to NORMAL.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the shared compiled script, not a new compilation, so the base class runs the same
     * Function for each device. The first-poll handshake depends on the order of steps inside that
     * script. deviceConnectionEstablished is set to true before any OID is checked, so a later
     * result cannot repeat the verification. autoActive is cleared before the slow direct reads
     * and restartPolling is called after them. The handler then returns without touching any
     * alarm, so the first result's service-health value is not shown. Alarms change only from the
     * next poll, which carries every verified OID plus service health.
     */
    protected Function getFunction() {
        return function;
    }

}
