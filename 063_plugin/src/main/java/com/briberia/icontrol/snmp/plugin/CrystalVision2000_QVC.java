/*
 * Holds an SNMP monitoring script as JavaScript source, compiles it once into a shared Function,
 * and hands that Function to the base plugin through getFunction. The script reads its settings
 * from this.parameters, builds one OID per device value and one alarm per displayed value, and
 * then starts polling a single status OID. On the first successful poll it reads two fixed text
 * values, adds each remaining OID that answers a test read, and restarts polling. Later results
 * are mapped onto alarms by OID, and a failed poll sets the plugin's own alarm to ERROR and resets
 * the polled alarms.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * <b>Class to implement a plugin for a Crystal Vision 2000</b>
 * <p>
 */
public class CrystalVision2000_QVC extends BasePlugin {

	/**
	 * Name handed to compileScript together with SCRIPT when the class is initialized; being
	 * public and static, it lets other code refer to this plugin by name without an instance.
	 */
	static final public String PLUGIN_NAME = "CrystalVision2000_QVC";

	final static public String SCRIPT = 
	"" +
	"   /*\n" +
	"    * This script polls a series of OID provided by the Crystal Vision. There is no\n" +
	"    * MIB for this device and the OIDs have been obtained from an SNMP walk.\n" +
	"    * Because of this this script is not generic but only useful for the client it\n" +
	"    * was designed for, i.e. Northwind Retail\n" +
	"    * \n" +
	"    * Parameters that can be passed to the script (on top of the standard ones):\n" +
	"    *   OIDsuffix : This will be appended to all the OIDs used in this script.\n" +
	"    *      the reason for this is that this script has been tested only on the \n" +
	"    *      simulator and that it requires a \".0\"\n" +
	"    *      to be appended but we do not know if the device needs the same.\n" +
	"    *      Default value is \"\" (ie nothing appended)  \n" +
	"    *    overallStatusErrorValue: The overall status value can be 0 or 1. We\n" +
	"    *      do not know which represents an error. This parameter specifies \n" +
	"    *      which of \"0\" or \"1\" is the error. Default is \"0\".\n" +
	"    *\n" +
	"    * Alarms and OIDs\n" +
	"    * \n" +
	"    * Name                     OID                    Alarm name            Alarm type\n" +
	"    * overallStatus            18472.3.1.6.1.1.1.2    overallStatus         status\n" +
	"    * device name              18472.3.1.6.1.1.1.9    deviceName            text\n" +
	"    * Current Version          18472.3.1.6.1.1.1.46   version               text\n" +
	"    * HPA A On Air             18472.3.1.6.7.30.1.41  hpaAOnAir             status \n" +
	"    * HPA B On Air             18472.3.1.6.7.29.1.41  hpaBOnAir             status\n" +
	"    * HPA A Output Power       18472.3.1.6.8.1.1.65   hpaAOutputPower       text\n" +
	"    * HPA B Output Power       18472.3.1.6.8.1.2.65   hpaBOutputPower       text\n" +
	"    * HPA 1 Output Power       18472.3.1.6.7.33.1.41  hpa1OutputPower       text\n" +
	"    * HPA 2 Output Power       18472.3.1.6.7.34.1.41  hpa2OutputPower       text\n" +
	"    * HPA 3 Output Power       18472.3.1.6.7.35.1.41  hpa3OutputPower       text\n" +
	"    * Dish 1 Transmit Switch   18472.3.1.6.7.1.5.2    See note below\n" +
	"    * Dish 2 Transmit Switch   18472.3.1.6.7.1.4.2    See note below\n" +
	"    * HPA Switch               18472.3.1.6.7.29.1.2   See note below\n" +
	"    * Uplink Room Temperature  18472.3.1.6.7.31.1.41  uplinkRoomTemperature text\n" +
	"    * \n" +
	"    * OID must be prepended with enterprise OID (1.3.6.1.4.1.)\n" +
	"    * Note: Dish 1&2 Transmit Switch and HPA Switch 1 can take 3 values (0,1,2)\n" +
	"    * The design calls for having 3 buttons that would display the current value,\n" +
	"    * ie a button for 0, a button for 1 and a button for 2. To manage that each of\n" +
	"    * these OIDs will have 3 assigned status alarms. This script wil make sure\n" +
	"    * that only 1 of the 3 buttons will be green, according to the polled value.\n" +
	"    * \n" +
	"    *  Testing: This was tested with the simulator and the custom MIB that was \n" +
	"    *  created in house (CrystalVivion_Custom-MIB.mib).\n" +
	"    *  This custom mib will not be used in the final installation.\n" +
	"    */\n" +
	"   \n" +
	"   // There is no MIB for this device. OIds were obtained from a walk of the device\n" +
	"   var type = \"CV2000_QVC\";\n" +
	"   \n" +
	"   //\n" +
	"   // The path now includes the company name as the first element\n" +
	"   //\n" +
	"   var alarmPath = \"CrystalVision/\" + type + \" (\" + host + \")\";\n" +
	"   var pollInterval = 10;\n" +
	"   var retries = 1;\n" +
	"   var timeout = 5;\n" +
	"   var uniqueID = \"\";\n" +
	"   //\n" +
	"   // This may have to be changed to \".0\" since we needed it to test with the\n" +
	"   // similator and a \"fake\" mib (ie written by moi) and it required a .0 to be\n" +
	"   // appended at the end of OIDs.\n" +
	"   // I am not if the actual device will behaves the same.\n" +
	"   //\n" +
	"   var OIDsuffix = \"\";\n" +
	"   \n" +
	"   //\n" +
	"   // Unsure about the error value of the overallStatus. Will set it to 1\n" +
	"   // (ie if 1, alarm will be red). It could be the contrary, and in that case\n" +
	"   // the actual value can be set in the script parameters.\n" +
	"   //\n" +
	"   var overallStatusErrorValue = \"1\";\n" +
	"      \n" +
	"   if(this.parameters) {\n" +
	"      \n" +
	"      if (this.parameters['alarmPath']) {\n" +
	"         alarmPath = this.parameters['alarmPath'];\n" +
	"      }\n" +
	"      if (this.parameters['pollInterval']) {\n" +
	"         pollInterval = this.parameters['pollInterval'];\n" +
	"      }\n" +
	"      if (this.parameters['retries']) {\n" +
	"         retries = this.parameters['retries'];\n" +
	"      }\n" +
	"      if (this.parameters['timeout']) {\n" +
	"         timeout = this.parameters['timeout'];\n" +
	"      }\n" +
	"      if (this.parameters['uniqueID']) {\n" +
	"         uniqueID = this.parameters['uniqueID'];\n" +
	"      }\n" +
	"      if (this.parameters['OIDsuffix']) {\n" +
	"         OIDsuffix = this.parameters['OIDsuffix'];\n" +
	"         log.info(\"CrystalVision: Changed OID suffix to \" + OIDsuffix);\n" +
	"      }\n" +
	"      if (this.parameters['overallStatusErrorValue']) {\n" +
	"         overallStatusErrorValue = this.parameters['overallStatusErrorValue'];\n" +
	"         log.info(\"CrystalVision: overallStatusErrorValue is  \" + overallStatusErrorValue);\n" +
	"      }\n" +
	"   }\n" +
	"   \n" +
	"   var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
	"   if(uniqueID != \"\"){\n" +
	"      prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
	"   }\n" +
	"   \n" +
	"   //\n" +
	"   // This variable is false until a first connection with the device is \n" +
	"   // established, via poller.onResult. At that time all the variables to poll\n" +
	"   // will be added to the set.\n" +
	"   //\n" +
	"   this.deviceConnectionEstablished = false;\n" +
	"   \n" +
	"   //Set the Poller with correct values\n" +
	"   poller.pollInterval = pollInterval;\n" +
	"   poller.retries = retries;\n" +
	"   poller.timeout = timeout;\n" +
	"   poller.plugin = this;\n" +
	"   \n" +
	"   //For the OID verifier and initial state\n" +
	"   snmp.retries = retries;\n" +
	"   snmp.timeout = timeout;\n" +
	"   \n" +
	"   //\n" +
	"   //Set up all the OIDs we will use\n" +
	"   //\n" +
	"   var enterpriseOID =  \".1.3.6.1.4.1.\";\n" +
	"  \n" +
	"   this.overallStatusOID =         enterpriseOID + \"18472.3.1.6.1.1.1.2\"    + OIDsuffix;\n" +
	"   this.deviceNameOID =            enterpriseOID + \"18472.3.1.6.1.1.1.9\"    + OIDsuffix;\n" +
	"   this.versionOID =               enterpriseOID + \"18472.3.1.6.1.1.1.46\"   + OIDsuffix;\n" +
	"   this.hpaAOnAirOID =             enterpriseOID + \"18472.3.1.6.7.30.1.41\"  + OIDsuffix;\n" +
	"   this.hpaBOnAirOID =             enterpriseOID + \"18472.3.1.6.7.29.1.41\"  + OIDsuffix;\n" +
	"   this.hpaAOutputPowerOID =       enterpriseOID + \"18472.3.1.6.8.1.1.65\"   + OIDsuffix;\n" +
	"   this.hpaBOutputPowerOID =       enterpriseOID + \"18472.3.1.6.8.1.2.65\"   + OIDsuffix;\n" +
	"   this.hpa1OutputPowerOID =       enterpriseOID + \"18472.3.1.6.7.33.1.41\"  + OIDsuffix;\n" +
	"   this.hpa2OutputPowerOID =       enterpriseOID + \"18472.3.1.6.7.34.1.41\"  + OIDsuffix;\n" +
	"   this.hpa3OutputPowerOID =       enterpriseOID + \"18472.3.1.6.7.35.1.41\"  + OIDsuffix;\n" +
	"   this.dish1TransmitSwitchOID =   enterpriseOID + \"18472.3.1.6.7.1.5.2\"    + OIDsuffix;\n" +
	"   this.dish2TransmitSwitchOID =   enterpriseOID + \"18472.3.1.6.7.1.4.2\"    + OIDsuffix;\n" +
	"   this.hpaSwitchOID =             enterpriseOID + \"18472.3.1.6.7.29.1.2\"   + OIDsuffix;\n" +
	"   this.uplinkRoomTemperatureOID = enterpriseOID + \"18472.3.1.6.7.31.1.41\"  + OIDsuffix;\n" +
	"   \n" +
	"   //\n" +
	"   // Create all the alarms but leave them undefined for now.\n" +
	"   //\n" +
	"   this.overallStatusAlarm =         createStatusAlarm(\"overallStatus\",         \"Overall Status\");\n" +
	"   this.deviceNameAlarm =            createTextAlarm(  \"deviceName\",            \"Device Name\");\n" +
	"   this.versionAlarm =               createTextAlarm(  \"version\",               \"Version\");\n" +
	"   this.hpaAOnAirAlarm =             createStatusAlarm(\"hpaAOnAir\",             \"HPA A On Air\");\n" +
	"   this.hpaBOnAirAlarm =             createStatusAlarm(\"hpaBOnAir\",             \"HPA B On Air\");\n" +
	"   this.hpaAOutputPowerAlarm =       createTextAlarm(  \"hpaAOutputPower\",       \"HPA A Output Power\");\n" +
	"   this.hpaBOutputPowerAlarm =       createTextAlarm(  \"hpaBOutputPower\",       \"HPA B Output Power\");\n" +
	"   this.hpa1OutputPowerAlarm =       createTextAlarm(  \"hpa1OutputPower\",       \"HPA 1 Output Power\");\n" +
	"   this.hpa2OutputPowerAlarm =       createTextAlarm(  \"hpa2OutputPower\",       \"HPA 2 Output Power\");\n" +
	"   this.hpa3OutputPowerAlarm =       createTextAlarm(  \"hpa3OutputPower\",       \"HPA 3 Output Power\");\n" +
	"   this.uplinkRoomTemperatureAlarm = createTextAlarm(  \"uplinkRoomTemperature\", \"Uplink Room Temperature\");\n" +
	"   \n" +
	"   //\n" +
	"   // The corresponding OID can give 2 values: 0, 1 and 2. To represent this use\n" +
	"   // 3 status alarms where only one of them can be set at a given time.\n" +
	"   //\n" +
	"   this.dish1TransmitSwitchAlarm_0 = createStatusAlarm(\"dish1TransmitSwitch_0\",  \"Dish 1 Transmit Switch (0)\");\n" +
	"   this.dish1TransmitSwitchAlarm_1 = createStatusAlarm(\"dish1TransmitSwitch_1\",  \"Dish 1 Transmit Switch (1)\");\n" +
	"   this.dish1TransmitSwitchAlarm_2 = createStatusAlarm(\"dish1TransmitSwitch_2\",  \"Dish 1 Transmit Switch (2)\");\n" +
	"   \n" +
	"   this.dish2TransmitSwitchAlarm_0 = createStatusAlarm(\"dish2TransmitSwitch_0\",  \"Dish 2 Transmit Switch (0)\");\n" +
	"   this.dish2TransmitSwitchAlarm_1 = createStatusAlarm(\"dish2TransmitSwitch_1\",  \"Dish 2 Transmit Switch (1)\");\n" +
	"   this.dish2TransmitSwitchAlarm_2 = createStatusAlarm(\"dish2TransmitSwitch_2\",  \"Dish 2 Transmit Switch (2)\");\n" +
	"   \n" +
	"   this.hpaSwitchAlarm_0 = createStatusAlarm(\"hpaSwitch_0\",  \"HPA Switch (0)\");\n" +
	"   this.hpaSwitchAlarm_1 = createStatusAlarm(\"hpaSwitch_1\",  \"HPA Switch (1)\");\n" +
	"   this.hpaSwitchAlarm_2 = createStatusAlarm(\"hpaSwitch_2\",  \"HPA Switch (2)\");\n" +
	"   \n" +
	"   /*\n" +
	"    * Function to create a GSM Alarm\n" +
	"    * parameters:\n" +
	"    * alarmName: the name of the alarm. The unique URI will be prepended.\n" +
	"    * description: The description of the alarm\n" +
	"    * alarmType: \"text\" or \"status\"\n" +
	"    */ \n" +
	"   function createAlarm (alarmName, description, alarmType) {\n" +
	"      var path = alarmPath;\n" +
	"      return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
	"                          description,                         //alarmName\n" +
	"                          path,                                //path\n" +
	"                          \"Crystal Vision 2000\",               //deviceClass\n" +
	"                          \"snmp://\" + host,                    //deviceURI\n" +
	"                          alarmType );                         //type\n" +
	"   }\n" +
	"   \n" +
	"   /*\n" +
	"    * Function to create a GSM Alarm of type text\n" +
	"    * parameters:\n" +
	"    * alarmName: the name of the alarm. The unique URI will be prepended.\n" +
	"    * description: The description of the alarm\n" +
	"    */ \n" +
	"   function createTextAlarm (alarmName, description) {\n" +
	"      var al = createAlarm(alarmName, description, \"text\");\n" +
	"      al.text = \"~\";\n" +
	"      return al;\n" +
	"   }  \n" +
	"   \n" +
	"   /*\n" +
	"    * Function to create a GSM Alarm of type status\n" +
	"    * parameters:\n" +
	"    * alarmName: the name of the alarm. The unique URI will be prepended.\n" +
	"    * description: The description of the alarm\n" +
	"    */ \n" +
	"   function createStatusAlarm (alarmName, description) {\n" +
	"      var al = createAlarm(alarmName, description, \"status\");\n" +
	"      al.status = alarm.UNKNOWN;\n" +
	"      return al;\n" +
	"   }  \n" +
	"   \n" +
	"   /*\n" +
	"    * Create a text alarm that will not change. Contact the device to obtain the\n" +
	"    * value.\n" +
	"    * arguments: varName: the SNMP variable name.\n" +
	"    *            desc : The description of the alarm.\n" +
	"    */\n" +
	"   this.createStaticAlarm = function createStaticAlarm(oid, name, desc) {\n" +
	"      var val = snmp.get(oid);\n" +
	"      if (val == undefined)\n" +
	"      {\n" +
	"         log.error(alarmPath + \" - Cannot obtain data for static text alarm \" + oid)\n" +
	"         return;\n" +
	"      }\n" +
	"      al = createAlarm(name, desc, \"text\");\n" +
	"      al.text = val;\n" +
	"   }\n" +
	"   \n" +
	"   this.setStatus = function setStatus(alarm, val) {\n" +
	"      if (val == \"0\") {\n" +
	"         alarm.status = alarm.DISABLED;\n" +
	"      }\n" +
	"      else if (val == \"1\") {\n" +
	"         alarm.status = alarm.NORMAL;\n" +
	"      }\n" +
	"      else {\n" +
	"         alarm.status = alarm.UNKNOWN;\n" +
	"         log.error(\"Unknown value \" + val + \" for alarm \" + alarm.name);\n" +
	"      }\n" +
	"   }\n" +
	"   \n" +
	"   /*\n" +
	"    * Verify that a variable can be read before putting it in the list of variables\n" +
	"    * to be polled.\n" +
	"    */\n" +
	"   this.verifyOID = function verifyOID(oid) {\n" +
	"      //Get the value\n" +
	"      var j = snmp.get(oid);\n" +
	"      if( (j != null) && (j != undefined) ){\n" +
	"         poller.addObjectID(oid);\n" +
	"      } else {\n" +
	"         log.error(\"Discarded OID: \"+oid+\" on host [\"+host+\"]\");\n" +
	"      }\n" +
	"   }\n" +
	"   \n" +
	"   //\n" +
	"   // Initially poll only 1 OID. If we can obtain communications we will\n" +
	"   // add the others to the polled list.\n" +
	"   //\n" +
	"   poller.addObjectID(this.overallStatusOID);\n" +
	"   \n" +
	"   poller.onResult = function onResult(event) {\n" +
	"      var pi = this.plugin;\n" +
	"      var val;\n" +
	"      if (event.success) {\n" +
	"         pi.alarm.status = alarm.NORMAL;\n" +
	"   \n" +
	"         //\n" +
	"         // Verify if it is the first time this function is called. This means\n" +
	"         // we can contact the device and verify which OIDs are valid before adding\n" +
	"         // them to the list of OIDs to poll.\n" +
	"         // Also initialize the static alarms (e.g. Device Name). \n" +
	"         // These are set only once and will not be polled.\n" +
	"         //\n" +
	"         if (pi.deviceConnectionEstablished == false) {\n" +
	"            pi.deviceConnectionEstablished = true;\n" +
	"            // Since all of this takes time, suspend polling.\n" +
	"            this.autoActive = false;\n" +
	"            \n" +
	"            //\n" +
	"            // Get the OID that never change and set the corresponding alarm.\n" +
	"            // Do not put these in the list of OIDs to poll.\n" +
	"            //\n" +
	"            val = snmp.get(pi.deviceNameOID);\n" +
	"            if( (val != null) && (val != undefined) ){\n" +
	"               pi.deviceNameAlarm.text = val;\n" +
	"            }\n" +
	"            val = snmp.get(pi.versionOID);\n" +
	"            if( (val != null) && (val != undefined) ){\n" +
	"               pi.versionAlarm.text = val;\n" +
	"            }\n" +
	"   \n" +
	"            //\n" +
	"            // Add all other OIDs to be polled, but only if we can actually obtain\n" +
	"            // their value (done in verifyOID).\n" +
	"            // Note that overallStatusOID is already being polled.\n" +
	"            //\n" +
	"            pi.verifyOID(pi.hpaAOnAirOID);\n" +
	"            pi.verifyOID(pi.hpaBOnAirOID);\n" +
	"            pi.verifyOID(pi.hpaAOutputPowerOID);\n" +
	"            pi.verifyOID(pi.hpaBOutputPowerOID);\n" +
	"            pi.verifyOID(pi.hpa1OutputPowerOID);\n" +
	"            pi.verifyOID(pi.hpa2OutputPowerOID);\n" +
	"            pi.verifyOID(pi.hpa3OutputPowerOID);\n" +
	"            pi.verifyOID(pi.dish1TransmitSwitchOID);\n" +
	"            pi.verifyOID(pi.dish2TransmitSwitchOID);\n" +
	"            pi.verifyOID(pi.hpaSwitchOID);\n" +
	"            pi.verifyOID(pi.uplinkRoomTemperatureOID);\n" +
	"            \n" +
	"            this.restartPolling();\n" +
	"            // Just return, since the first time we have only 1 OIDs that was\n" +
	"            // polled. NExt time all OIDs will be polled.\n" +
	"            return;\n" +
	"         }\n" +
	"   \n" +
	"         var oid;\n" +
	"         for (oid in event.variables) {\n" +
	"             val = event.variables[oid];\n" +
	"             \n" +
	"             //\n" +
	"             // At this point we actually have a big if-else for all the possible \n" +
	"             // OIDs.\n" +
	"             //\n" +
	"             // The overallStatusErrorValue could be 0 or 1. By default it is\n" +
	"             // set to 0. It can be changed to by setting the \n" +
	"             // overallStatusErrorValue parameter to the script once we test\n" +
	"             // on the actual device.\n" +
	"             //\n" +
	"             if (oid == pi.overallStatusOID) {\n" +
	"                if (val == \"0\" || val == \"1\") {\n" +
	"                   if (val == overallStatusErrorValue) {\n" +
	"                      pi.overallStatusAlarm.status = alarm.ERROR;\n" +
	"                   }\n" +
	"                   else {\n" +
	"                      pi.overallStatusAlarm.status = alarm.NORMAL;\n" +
	"                   }\n" +
	"                }\n" +
	"                else {\n" +
	"                   pi.overallStatusAlarm.status = alarm.UNKNOWN;\n" +
	"                   log.error(\"Unknown value \" + val + \" for alarm \" + alarm.name);\n" +
	"                }\n" +
	"             }\n" +
	"             else if (oid == pi.hpaAOnAirOID) {\n" +
	"                pi.setStatus(pi.hpaAOnAirAlarm, val);\n" +
	"             }\n" +
	"             else if (oid == pi.hpaBOnAirOID) {\n" +
	"                pi.setStatus(pi.hpaBOnAirAlarm, val);\n" +
	"             }\n" +
	"             else if (oid == pi.hpaAOutputPowerOID) {\n" +
	"                pi.hpaAOutputPowerAlarm.text = val;\n" +
	"             }\n" +
	"             else if (oid == pi.hpaBOutputPowerOID) {\n" +
	"                pi.hpaBOutputPowerAlarm.text = val;\n" +
	"             }\n" +
	"             else if (oid == pi.hpa1OutputPowerOID) {\n" +
	"                pi.hpa1OutputPowerAlarm.text = val;\n" +
	"             }\n" +
	"             else if (oid == pi.hpa2OutputPowerOID) {\n" +
	"                pi.hpa2OutputPowerAlarm.text = val;\n" +
	"             }          \n" +
	"             else if (oid == pi.hpa3OutputPowerOID) {\n" +
	"                pi.hpa3OutputPowerAlarm.text = val;\n" +
	"             }\n" +
	"             else if (oid == pi.dish1TransmitSwitchOID) {\n" +
	"                if (val == \"0\") {\n" +
	"                   pi.dish1TransmitSwitchAlarm_0.status = alarm.NORMAL;\n" +
	"                   pi.dish1TransmitSwitchAlarm_1.status = alarm.DISABLED;\n" +
	"                   pi.dish1TransmitSwitchAlarm_2.status = alarm.DISABLED;\n" +
	"                }\n" +
	"                else if (val == \"1\") {\n" +
	"                   pi.dish1TransmitSwitchAlarm_0.status = alarm.DISABLED;\n" +
	"                   pi.dish1TransmitSwitchAlarm_1.status = alarm.NORMAL;\n" +
	"                   pi.dish1TransmitSwitchAlarm_2.status = alarm.DISABLED;\n" +
	"                }\n" +
	"                else if (val == \"2\") {\n" +
	"                   pi.dish1TransmitSwitchAlarm_0.status = alarm.DISABLED;\n" +
	"                   pi.dish1TransmitSwitchAlarm_1.status = alarm.DISABLED;\n" +
	"                   pi.dish1TransmitSwitchAlarm_2.status = alarm.NORMAL;\n" +
	"                }\n" +
	"                else {\n" +
	"                   log.error(\"Unknown value read for Dish 1 Transmit Switch: \" + val);\n" +
	"                }\n" +
	"             }\n" +
	"             else if (oid == pi.dish2TransmitSwitchOID) {\n" +
	"                if (val == \"0\") {\n" +
	"                   pi.dish2TransmitSwitchAlarm_0.status = alarm.NORMAL;\n" +
	"                   pi.dish2TransmitSwitchAlarm_1.status = alarm.DISABLED;\n" +
	"                   pi.dish2TransmitSwitchAlarm_2.status = alarm.DISABLED;\n" +
	"                }\n" +
	"                else if (val == \"1\") {\n" +
	"                   pi.dish2TransmitSwitchAlarm_0.status = alarm.DISABLED;\n" +
	"                   pi.dish2TransmitSwitchAlarm_1.status = alarm.NORMAL;\n" +
	"                   pi.dish2TransmitSwitchAlarm_2.status = alarm.DISABLED;\n" +
	"                }\n" +
	"                else if (val == \"2\") {\n" +
	"                   pi.dish2TransmitSwitchAlarm_0.status = alarm.DISABLED;\n" +
	"                   pi.dish2TransmitSwitchAlarm_1.status = alarm.DISABLED;\n" +
	"                   pi.dish2TransmitSwitchAlarm_2.status = alarm.NORMAL;\n" +
	"                }\n" +
	"                else {\n" +
	"                   log.error(\"Unknown value read for Dish 2 Transmit Switch: \" + val);\n" +
	"                }\n" +
	"             }\n" +
	"             else if (oid == pi.hpaSwitchOID) {\n" +
	"                if (val == \"0\") {\n" +
	"                   pi.hpaSwitchAlarm_0.status = alarm.NORMAL;\n" +
	"                   pi.hpaSwitchAlarm_1.status = alarm.DISABLED;\n" +
	"                   pi.hpaSwitchAlarm_2.status = alarm.DISABLED;\n" +
	"                }\n" +
	"                else if (val == \"1\") {\n" +
	"                   pi.hpaSwitchAlarm_0.status = alarm.DISABLED;\n" +
	"                   pi.hpaSwitchAlarm_1.status = alarm.NORMAL;\n" +
	"                   pi.hpaSwitchAlarm_2.status = alarm.DISABLED;\n" +
	"                }\n" +
	"                else if (val == \"2\") {\n" +
	"                   pi.hpaSwitchAlarm_0.status = alarm.DISABLED;\n" +
	"                   pi.hpaSwitchAlarm_1.status = alarm.DISABLED;\n" +
	"                   pi.hpaSwitchAlarm_2.status = alarm.NORMAL;\n" +
	"                }\n" +
	"                else {\n" +
	"                   log.error(\"Unknown value read for HPA Switch: \" + val);\n" +
	"                }\n" +
	"             }\n" +
	"             else if (oid == pi.uplinkRoomTemperatureOID) {\n" +
	"                pi.uplinkRoomTemperatureAlarm.text = val;\n" +
	"             }\n" +
	"         }\n" +
	"      } else {\n" +
	"         //Error communicating with device...\n" +
	"         pi.alarm.status = alarm.ERROR;\n" +
	"   \n" +
	"         if (pi.deviceConnectionEstablished == true) {\n" +
	"            pi.overallStatusAlarm.status         = alarm.UNKNOWN;\n" +
	"            pi.hpaAOnAirAlarm.status             = alarm.UNKNOWN;\n" +
	"            pi.hpaBOnAirAlarm.status             = alarm.UNKNOWN;\n" +
	"            pi.hpaAOutputPowerAlarm.text         = '~';\n" +
	"            pi.hpaBOutputPowerAlarm.text         = '~';\n" +
	"            pi.hpa1OutputPowerAlarm.text         = '~';\n" +
	"            pi.hpa2OutputPowerAlarm.text         = '~';\n" +
	"            pi.hpa3OutputPowerAlarm.text         = '~';\n" +
	"            pi.dish1TransmitSwitchAlarm_0.status = alarm.UNKNOWN;\n" +
	"            pi.dish1TransmitSwitchAlarm_1.status = alarm.UNKNOWN;\n" +
	"            pi.dish1TransmitSwitchAlarm_2.status = alarm.UNKNOWN;\n" +
	"            pi.dish2TransmitSwitchAlarm_0.status = alarm.UNKNOWN;\n" +
	"            pi.dish2TransmitSwitchAlarm_1.status = alarm.UNKNOWN;\n" +
	"            pi.dish2TransmitSwitchAlarm_2.status = alarm.UNKNOWN;\n" +
	"            pi.hpaSwitchAlarm_0.status           = alarm.UNKNOWN;\n" +
	"            pi.hpaSwitchAlarm_1.status           = alarm.UNKNOWN;\n" +
	"            pi.hpaSwitchAlarm_2.status           = alarm.UNKNOWN;\n" +
	"            pi.uplinkRoomTemperatureAlarm.text    = '~';\n" +
	"         }\n" +
	"      }\n" +
	"   }\n";

    /**
     * Compiled once, when the class is first initialized, and shared by every instance because the
     * field is static. Inside the script, polling starts with the overall status OID only. The
     * first successful result sets deviceConnectionEstablished, pauses polling with autoActive
     * false, reads device name and version once, test-reads the other eleven OIDs through
     * verifyOID and restarts polling; it returns without using that first result's values. The
     * flag is not cleared on failure, so this setup runs once per script run. Later results are
     * matched by exact OID string, so a key updates an alarm only if it equals the built OID
     * including OIDsuffix.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Supplies the compiled script to the base class. For the overall status, a value of 0 or 1
     * that equals overallStatusErrorValue gives ERROR, the other of the two gives NORMAL, and
     * anything else gives UNKNOWN; setStatus maps 0 to DISABLED and 1 to NORMAL. For each switch
     * OID, a value of 0, 1 or 2 sets that alarm to NORMAL and the other two to DISABLED, so a
     * reading of 2 leaves _0 and _1 DISABLED and _2 NORMAL. Any other value is logged and the
     * three alarms keep their previous states. Comparisons use ==, so a numeric 0 also matches
     * "0".
     */
    protected Function getFunction() {
        // Returns the same static Function on every call rather than compiling again. In the
        // script, a failed poll sets the plugin's own alarm to ERROR and, once a connection has
        // been established, resets every polled alarm: status alarms to UNKNOWN and text alarms to
        // ~, the same placeholder createTextAlarm sets at creation. Device name and version are
        // read only once and are left as they were. Before the first success, only the plugin
        // alarm changes, since the other alarms still hold their creation values.
        return function;
    }
}
