/*
 * Defines a plugin for an IRD4500 receiver whose behavior is a JavaScript program held as a Java
 * string, compiled once when the class loads and returned through getFunction. The script reads
 * optional parameters and builds a URI prefix from host and uniqueID. It registers status and text
 * alarms under three paths, points the poller at four OIDs, and installs onResult to turn each
 * poll into alarm updates. State shared between polls lives on the script's this: an init flag and
 * the last uptime, which together decide when the one-off info reads and the trigger write repeat.
 * Two OR-mode virtual alarms roll up video/authorization and communication/reboot.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Adds nothing beyond the compiled script; onResult does the per-poll work. On success it sets
 * commStatus NORMAL and compares sysUpTime with the stored uptime. A drop, say from 500000 to
 * 1200, clears init and raises powerCycle to WARNING. While init is false it reads the seven info
 * OIDs, writes alarmTrigger as 1 for HD or 0 for SD, reads it back and sets init, so a reboot seen
 * in this poll is handled in the same call. On failure it logs, sets commStatus ERROR, other
 * statuses UNKNOWN and texts '~', and clears init so the next success repeats that setup.
 */
public class Motorola_IRD4500 extends BasePlugin {

   /**
    * Passed with the script to compileScript as its name. The script never reads it, so the device
    * class string and the default IRD/Motorola/IRD4500 alarm path come from literals inside SCRIPT
    * and do not follow a change here.
    */
   public static final String PLUGIN_NAME = "Motorola_IRD4500";
   public static final String SCRIPT =

      "var myMIB = \"IRD4500X-MIB\";\n" +
      "var type = \"IRD4500\";\n\n" +

      "//Default values\n" +
      "var alarmPath = \"IRD/Motorola/\" + type + \" (\" + host + \")\";\n" +
      "var pollInterval = 5;\n" +
      "var retries = 1;\n" +
      "var timeout = 5;\n" +
      "var uniqueID = \"\";\n"+
      "var signalTypeHD = false;\n\n" +

      "//For the OID verifier and initial state\n" +
      "snmp.retries = 1;\n" +
      "snmp.timeout = 5;\n\n" +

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
      "   if (this.parameters['signalTypeHD']) {\n" +
      "      signalTypeHD = this.parameters['signalTypeHD'];\n" +
      "   }\n" +
      "}\n\n" +

      "var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
      "if(uniqueID != \"\"){\n" +
      "   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
      "}\n\n" +

      "//Set the Poller with correct values\n" +
      "poller.pollInterval = pollInterval;\n" +
      "poller.retries = retries;\n" +
      "poller.timeout = timeout;\n" +
      "poller.plugin = this;\n\n" +

      "var alarmState_OID = snmp.getOID(myMIB, 'alarmState');\n" +
      "var acquisitionState_OID = snmp.getOID(myMIB, 'acquisitionState');\n" +
      "var authorizationState_OID = snmp.getOID(myMIB, 'authorizationState');\n" +
      "var alarmTrigger_OID = snmp.getOID(myMIB, 'alarmTrigger');\n\n" +

      "//Misc Info OIDs\n" +
      "var ipAddress_OID = snmp.getOID(myMIB, 'ipAddress');\n" +
      "var subnetMask_OID = snmp.getOID(myMIB, 'subnetMask');\n" +
      "var defaultGateway_OID = snmp.getOID(myMIB, 'defaultGateway');\n" +
      "var macAddress_OID = snmp.getOID(myMIB, 'macAddress');\n" +
      "var identSoftwareVersion_OID = snmp.getOID(myMIB, 'identSoftwareVersion');\n" +
      "var identMIBVersion_OID = snmp.getOID(myMIB, 'identMIBVersion');\n" +
      "var identUnitModel_OID = snmp.getOID(myMIB, 'identUnitModel');\n\n" +

      "//HM related OIDs\n" +
      "var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n\n" +


      "//Array to map Integer to Text\n" +

      "var acquisitionState_textMap = [\"pause\",          //Index: 0\n" +
      "                                \"initHardware\",   //1\n" +
      "                                \"calibration\",    //2\n" +
      "                                \"tune\",           //3\n" +
      "                                \"sweep\",          //4\n" +
      "                                \"acquireViterbi\", //5\n" +
      "                                \"acqReedSolomon\", //6\n" +
      "                                \"fadeCntrl\",      //7\n" +
      "                                \"virChFound\",     //8\n" +
      "                                \"done\"];          //9\n\n" +

      "var authorizationState_textMap =  [\"authorized\",               //Index: 0\n" +
      "                                   \"other\",                    //1\n" +
      "                                   \"missingProgramRekey\",      //2\n" +
      "                                   \"missingWorkingKeyMesg\",    //3\n" +
      "                                   \"missingEventBlackOutMesg\", //4\n" +
      "                                   \"missingCategoryKey\",       //5\n" +
      "                                   \"oldCategorySequence\",      //6\n" +
      "                                   \"badSeedCheckSum\",          //7\n" +
      "                                   \"notSubscribed\",            //8\n" +
      "                                   \"regionalBlackOut\",         //9\n" +
      "                                   \"eventBlackOut\",            //10\n" +
      "                                   \"channelLockOut\",           //11\n" +
      "                                   \"missingVirtualMap\",        //12\n" +
      "                                   \"channelNotDefinedInVCM\",   //13\n" +
      "                                   \"notInSync\",                //14\n" +
      "                                   \"missingServiceStatus\",     //15\n" +
      "                                   \"undefinedService\",         //16\n" +
      "                                   \"tvpcCommProb\",             //17\n" +
      "                                   \"tvpcRequired\",             //18\n" +
      "                                   \"tvpcValidationFailure\",    //19\n" +
      "                                   \"invalidUnitKeyNumber\",     //20\n" +
      "                                   \"oldTvpcUnitAdd\",           //21\n" +
      "                                   \"tvpcNotMated\",             //22\n" +
      "                                   \"tvpcBaseUnitAddMismatch\",  //23\n" +
      "                                   \"newTvpcWrongVersionNum\",   //24\n" +
      "                                   \"tvpcUnitAddMismatch\",      //25\n" +
      "                                   \"tvpcRefusesToMate\",        //26\n" +
      "                                   \"tvpcPurPrgAtOtherUnit\",    //27\n" +
      "                                   \"tvpcAKNParityMismatch\",    //28\n" +
      "                                   \"indeterminateTvpcReason\",  //29\n" +
      "                                   \"incompletePrgRekeyChain\"]; //30\n\n\n" +

      "this.alarmState = createAlarm(\"alarmState\", \"Video Presence\", \"status\", alarmPath);\n" +
      "this.acquisitionState_text = createAlarm(\"acquisitionState_text\", \"Acquisition State\", \"text\", alarmPath);\n" +
      "this.authorizationState = createAlarm(\"authorizationState\", \"Authorization\", \"status\", alarmPath);\n" +
      "this.authorizationState_text = createAlarm(\"authorizationState_text\", \"Authorization\", \"text\", alarmPath);\n" +
      "this.channelMode_text = createAlarm(\"channelMode\",\"Channel Mode\",\"text\", alarmPath);\n" +
      "this.alarmTrigger_text = createAlarm(\"alarmTrigger\",\"Alarm Trigger Value\",\"text\", alarmPath);\n\n\n" +

      "//Misc Info OIDs\n" +
      "var alarmPathI = alarmPath + \"/Misc Info\";\n" +
      "this.ipAddress = createAlarm(\"ipAddress\", \"IP Address\", \"text\", alarmPathI);\n" +
      "this.subnetMask = createAlarm(\"subnetMask\", \"Subnet Mask\", \"text\", alarmPathI);\n" +
      "this.defaultGateway = createAlarm(\"defaultGateway\", \"Gateway\", \"text\", alarmPathI);\n" +
      "this.macAddress = createAlarm(\"macAddress\", \"MAC\", \"text\", alarmPathI);\n" +
      "this.identSoftwareVersion = createAlarm(\"identSoftwareVersion\", \"Software Version\", \"text\", alarmPathI);\n" +
      "this.identMIBVersion = createAlarm(\"identMIBVersion\", \"MIB Version\", \"text\", alarmPathI);\n" +
      "this.identUnitModel = createAlarm(\"identUnitModel\", \"Unit Model\", \"text\", alarmPathI);\n\n\n" +


      "//Health Monitoring Alarm\n" +
      "var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" +
      "this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"status\", alarmPathHM);\n" +
      "this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"status\", alarmPathHM);\n\n\n" +

      "//Set the Array of objects to pool\n" +
      "var objectIDs = [ alarmState_OID,\n" +
      "                  acquisitionState_OID,\n" +
      "                  authorizationState_OID,\n" +
      "                  sysuptime_OID ];\n\n" +

      "poller.objectIDs = objectIDs;\n\n" +

      "this.init = false;\n" +
      "this.uptime = 0;\n\n\n" +

      "//Function to create the GSM Alarm\n" +
      "function createAlarm (alarmName, description, alarmType, alarmPath) {\n" +
      "   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
      "                       description,                         //alarmName\n" +
      "                       alarmPath,                           //path\n" +
      "                       \"Motorola IRD4500\",                  //deviceClass\n" +
      "                       prefixURI,                           //deviceURI\n" +
      "                       alarmType );                         //type\n" +
      "}\n\n\n" +

      "poller.onResult = function onResult(event) {\n" +
      "   if (event.success) {\n\n" +

      "      //The device is connected!\n" +
      "      this.plugin.commStatus.status = alarm.NORMAL;\n" +
      "      \n"+

      "      var j;\n" +
      "      var uptime = this.plugin.uptime;\n" +
      "      if( (j = event.variables[sysuptime_OID]) != undefined ) {\n" +
      "         this.plugin.uptime = java.lang.Long(event.variables[sysuptime_OID]);\n" +
      "         \n" +
      "         if (this.plugin.uptime.compareTo(uptime) < 0) {\n" +
      "            //Device restarted\n" +
      "            this.plugin.init = false;\n" +
      "            this.plugin.powerCycle.status = alarm.WARNING;\n" +
      "            \n" +
      "         } else {\n" +
      "            this.plugin.powerCycle.status = alarm.NORMAL;\n" +
      "         }\n" +
      "      }\n" +
      "      \n" +
      "      if(!this.plugin.init) {\n" +
      "         //Box reconnected or rebooted\n" +
      "         this.plugin.ipAddress.text = snmp.get(ipAddress_OID);\n" +
      "         this.plugin.subnetMask.text = snmp.get(subnetMask_OID);\n" +
      "         this.plugin.defaultGateway.text = snmp.get(defaultGateway_OID);\n" +
      "         this.plugin.macAddress.text = snmp.get(macAddress_OID);\n" +
      "         this.plugin.identSoftwareVersion.text = snmp.get(identSoftwareVersion_OID);\n" +
      "         this.plugin.identMIBVersion.text = snmp.get(identMIBVersion_OID);\n" +
      "         this.plugin.identUnitModel.text = snmp.get(identUnitModel_OID);\n" +
      "         \n" +
      "         //Video signal presence alarm\n" +
      "         //Here we need to set the trigger to detect video presence\n" +
      "         //We set the trigger to 1 if the signal is HD, else (if SD)\n" +
      "         //we set it to 0.\n" +
      "         if(signalTypeHD == true){\n" +
      "            snmp.set(alarmTrigger_OID, 1);\n" +
      "            this.plugin.channelMode_text.text = \"HD\";\n" +
      "         } else {\n" +
      "            snmp.set(alarmTrigger_OID, 0);\n" +
      "            this.plugin.channelMode_text.text = \"SD\";\n" +
      "         }\n" +
      "         \n" +
      "         //We display the AlarmTrigger value\n" +
      "         this.plugin.alarmTrigger_text.text = snmp.get(alarmTrigger_OID);\n" +
      "         \n" +
      "         this.plugin.init = true;\n" +
      "      }\n" +
      "      \n" +
      "      \n" +
      "      if( (j = event.variables[alarmState_OID]) != undefined) {        \n" +
      "         this.plugin.alarmState.status = (j == 0) ? alarm.ERROR : alarm.NORMAL;   \n" +
      "      }\n" +
      "      \n" +
      "      if( (j = event.variables[acquisitionState_OID]) != undefined) {\n" +
      "         this.plugin.acquisitionState_text.text = acquisitionState_textMap[j];\n" +
      "      }\n" +
      "      \n" +
      "      if( (j = event.variables[authorizationState_OID]) != undefined) {\n" +
      "         this.plugin.authorizationState.status = (j == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
      "         this.plugin.authorizationState_text.text = authorizationState_textMap[j]; \n" +
      "      }\n\n" +

      "   } else {\n" +
      "      //Error communicating with device...\n" +
      "      log.error(host + \": \" + \"Error: \" + event.error);\n" +
      "      this.plugin.commStatus.status = alarm.ERROR;\n\n" +

      "      //Set all other Alarms to UNKNOWN\n" +
      "      this.plugin.alarmState.status = alarm.UNKNOWN;\n" +
      "      this.plugin.acquisitionState_text.text = '~';\n" +
      "      this.plugin.authorizationState.status = alarm.UNKNOWN;\n" +
      "      this.plugin.authorizationState_text.text = '~';\n" +
      "      this.plugin.channelMode_text.text = '~';\n" +
      "      this.plugin.alarmTrigger_text.text = '~';\n" +
      "      this.plugin.ipAddress.text = '~';\n" +
      "      this.plugin.subnetMask.text = '~';\n" +
      "      this.plugin.defaultGateway.text = '~';\n" +
      "      this.plugin.macAddress.text = '~';\n" +
      "      this.plugin.identSoftwareVersion.text = '~';\n" +
      "      this.plugin.identMIBVersion.text = '~';\n" +
      "      this.plugin.identUnitModel.text = '~';\n" +
      "      this.plugin.powerCycle.status = alarm.UNKNOWN;\n" +
      "      this.plugin.init = false;  //We should re-init the box\n" +
      "   }\n" +
      "};\n\n\n" +

      "//Virtual Overall Alarm Creation\n" +
      "var alarmOverall = new Object();\n" +
      "var subs = new Array();\n\n" +

      "alarmOverall.path = alarmPath;\n" +
      "alarmOverall.name = prefixURI + \"/Overall\";\n" +
      "alarmOverall.mode = \"OR\";\n\n" +

      "subs[0] = this.alarmState.uri;\n" +
      "subs[1] = this.authorizationState.uri; \n\n" +

      "gsm.addVirtualAlarm(alarmOverall, subs);\n\n\n" +

      "//HM Overall alarm\n" +
      "var alarmOverallHM = new Object();\n" +
      "var subs = new Array();\n\n" +

      "alarmOverallHM.path = alarmPathHM;\n" +
      "alarmOverallHM.name = prefixURI + \"/OverallHM\";\n" +
      "alarmOverallHM.mode = \"OR\";\n\n" +

      "subs[0] = this.commStatus.uri;\n" +
      "subs[1] = this.powerCycle.uri;\n\n" +

      "gsm.addVirtualAlarm(alarmOverallHM, subs);\n";

   /**
    * Built during static initialization, so the script text becomes a Function once per class load
    * and every instance shares it. If compileScript throws here, the class fails to initialize.
    */
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);

   /**
    * Returns the Function stored once in the static field, so each call yields the same object and
    * no compilation happens on this path.
    */
   protected Function getFunction() {
      // A change to SCRIPT only takes effect after the class is loaded again, because this field
      // is never reassigned.
      return function;
   }
}
