/*
 * Monitors an IRD4520 receiver over SNMP using a JavaScript program held in SCRIPT. That program
 * is passed to compileScript once, when the class is initialized, and the resulting Function is
 * stored. The script reads optional parameters, builds a URI prefix, registers alarms with gsm,
 * and gives the poller four OIDs plus an onResult callback. A drop in sysUpTime, such as from
 * 50000 to 1200, marks a reboot: powerCycle goes to WARNING and init is cleared. A failed poll
 * also clears init, so the next successful poll rereads the device info and rewrites the trigger.
 * With lightweight_driver set, the Misc Info OIDs and alarms are skipped at setup and in onResult.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The Java side holds no per-instance fields: it supplies a name, the script source and the
 * compiled Function, and all device behaviour lives in SCRIPT. Changing what is polled or which
 * alarms exist therefore means editing the script text, not adding Java members. State that must
 * survive between polls (init, uptime, inpoller and the alarm objects) is kept as properties the
 * script puts on this. The poller reaches that state through poller.plugin, which the script sets
 * before onResult can run.
 */
public class Motorola_IRD4520 extends BasePlugin  {
	
	/**
	 * Passed with SCRIPT to compileScript when the static field below is initialized. Inside the
	 * script, the device class and URI type come from separate string literals. Renaming this
	 * constant or the class therefore leaves every alarm URI unchanged, and changing those
	 * literals in the script does change every URI.
	 */
	public static final String PLUGIN_NAME = "Motorola_IRD4520"; // matches the class name


	public static final String SCRIPT = 

		"\n"+
		"var myMIB = \"IRD4520X-MIB\";\n"+
		"var type = \"IRD4520\";\n"+
		"\n"+
		"//Default values\n"+
		"var alarmPath = \"IRD/Motorola/\" + type + \" (\" + host + \")\";\n"+
		"var pollInterval = 5;\n"+
		"var retries = 1;\n"+
		"var timeout = 5;\n"+
		"var uniqueID = \"\";\n"+
		"var signalTypeHD = false;\n"+
		"var lightweight_driver = false;\n"+		
		"\n"+
		"//For the OID verifier and initial state\n"+
		"snmp.retries = 1;\n"+
		"snmp.timeout = 5;\n"+
		"\n"+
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
		"   if (this.parameters['signalTypeHD']) {\n"+
		"      signalTypeHD = this.parameters['signalTypeHD'];\n"+
		"   }\n"+
		"   if (this.parameters['lightweight_driver']) {\n"+
		"      lightweight_driver = this.parameters['lightweight_driver'];\n"+
		"   }\n"+
		"}\n"+
		"\n"+
		"var prefixURI = \"snmp://\"+type+\":\"+host;\n"+
		"if(uniqueID != \"\"){\n"+
		"   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n"+
		"}\n"+
		"\n"+
		"//Set the Poller with correct values\n"+
		"poller.pollInterval = pollInterval;\n"+
		"poller.retries = retries;\n"+
		"poller.timeout = timeout;\n"+
		"poller.plugin = this;\n"+
		"\n"+
		"var alarmState_OID = snmp.getOID(myMIB, 'alarmState');\n"+
		"var authorizationState_OID = snmp.getOID(myMIB, 'authorizationState');\n"+
		"var acquisitionState_OID = snmp.getOID(myMIB, 'acquisitionState');\n"+
		"var alarmTrigger_OID = snmp.getOID(myMIB, 'alarmTrigger');\n"+
		"\n"+
		"if(!lightweight_driver) {   \n"+
		"   //Misc Info OIDs\n"+
		"   var ipAddress1_OID = snmp.getOID(myMIB, 'ipAddress1');\n"+
		"   var subnetMask1_OID = snmp.getOID(myMIB, 'subnetMask1');\n"+
		"   var defaultGateway1_OID = snmp.getOID(myMIB, 'defaultGateway1');\n"+
		"   var ipAddress2_OID = snmp.getOID(myMIB, 'ipAddress2');\n"+
		"   var subnetMask2_OID = snmp.getOID(myMIB, 'subnetMask2');\n"+
		"   var mac1Addr_OID = snmp.getOID(myMIB, 'mac1Addr');\n"+
		"   var mac2Addr_OID = snmp.getOID(myMIB, 'mac2Addr');\n"+
		"   var identSoftwareVersion_OID = snmp.getOID(myMIB, 'identSoftwareVersion');\n"+
		"   var identMIBVersion_OID = snmp.getOID(myMIB, 'identMIBVersion');\n"+
		"   var identUnitModel_OID = snmp.getOID(myMIB, 'identUnitModel');\n"+
		"}\n"+
		"\n"+
		"//HM related OIDs\n"+
		"var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n"+
		"\n"+
		"\n"+
		"//Array to map Integer to Text\n"+
		"var acquisitionState_textMap = [\"pause\",          //Index: 0\n"+
		"                                \"initHardware\",   //1\n"+
		"                                \"calibration\",    //2\n"+
		"                                \"tune\",           //3\n"+
		"                                \"sweep\",          //4\n"+
		"                                \"acquireViterbi\", //5\n"+
		"                                \"acqReedSolomon\", //6\n"+
		"                                \"fadeCntrl\",      //7\n"+
		"                                \"virChFound\",     //8\n"+
		"                                \"done\"];          //9\n"+
		"\n"+
		"var authorizationState_textMap =  [\"authorized\",               //Index: 0\n"+
		"                                   \"other\",                    //1\n"+
		"                                   \"missingProgramRekey\",      //2\n"+
		"                                   \"missingWorkingKeyMesg\",    //3\n"+
		"                                   \"missingEventBlackOutMesg\", //4\n"+
		"                                   \"missingCategoryKey\",       //5\n"+
		"                                   \"oldCategorySequence\",      //6\n"+
		"                                   \"badSeedCheckSum\",          //7\n"+
		"                                   \"notSubscribed\",            //8\n"+
		"                                   \"regionalBlackOut\",         //9\n"+
		"                                   \"eventBlackOut\",            //10\n"+
		"                                   \"channelLockOut\",           //11\n"+
		"                                   \"missingVirtualMap\",        //12\n"+
		"                                   \"channelNotDefinedInVCM\",   //13\n"+
		"                                   \"notInSync\",                //14\n"+
		"                                   \"missingServiceStatus\",     //15\n"+
		"                                   \"undefinedService\",         //16\n"+
		"                                   \"tvpcCommProb\",             //17\n"+
		"                                   \"tvpcRequired\",             //18\n"+
		"                                   \"tvpcValidationFailure\",    //19\n"+
		"                                   \"invalidUnitKeyNumber\",     //20\n"+
		"                                   \"oldTvpcUnitAdd\",           //21\n"+
		"                                   \"tvpcNotMated\",             //22\n"+
		"                                   \"tvpcBaseUnitAddMismatch\",  //23\n"+
		"                                   \"newTvpcWrongVersionNum\",   //24\n"+
		"                                   \"tvpcUnitAddMismatch\",      //25\n"+
		"                                   \"tvpcRefusesToMate\",        //26\n"+
		"                                   \"tvpcPurPrgAtOtherUnit\",    //27\n"+
		"                                   \"tvpcAKNParityMismatch\",    //28\n"+
		"                                   \"indeterminateTvpcReason\",  //29\n"+
		"                                   \"incompletePrgRekeyChain\"]; //30\n"+
		"\n"+
		"\n"+
		"//Alarms Creation\n"+
		"this.alarmState = createAlarm(\"alarmState\", \"Video Presence\", \"status\", alarmPath);\n"+
		"this.authorizationState = createAlarm(\"authorizationState\", \"Authorization\", \"status\", alarmPath);\n"+
		"this.authorizationState_text = createAlarm(\"authorizationState_text\", \"Authorization\", \"text\", alarmPath);\n"+
		"this.acquisitionState_text = createAlarm(\"acquisitionState_text\", \"Acquisition State\", \"text\", alarmPath);\n"+
		"this.alarmTrigger_text = createAlarm(\"alarmTrigger\",\"Alarm Trigger Value\",\"text\", alarmPath);\n"+
		"this.channelMode_text = createAlarm(\"channelMode\",\"Channel Mode\",\"text\", alarmPath);\n"+
		"\n"+
		"if(!lightweight_driver) {\n"+
		"\n"+
		"   //Misc Info OIDs\n"+
		"   var alarmPathI = alarmPath + \"/Misc Info\";\n"+
		"   this.ipAddress1 = createAlarm(\"ipAddress1\", \"IP Address IF1\", \"text\", alarmPathI);\n"+
		"   this.subnetMask1 = createAlarm(\"subnetMask1\", \"Subnet Mask IF1\", \"text\", alarmPathI);\n"+
		"   this.defaultGateway1 = createAlarm(\"defaultGateway1\", \"Gateway IF1\", \"text\", alarmPathI);\n"+
		"   this.ipAddress2 = createAlarm(\"ipAddress2\", \"IP Address IF2\", \"text\", alarmPathI);\n"+
		"   this.subnetMask2 = createAlarm(\"subnetMask2\", \"Subnet Mask IF2\", \"text\", alarmPathI);\n"+
		"   this.mac1Addr = createAlarm(\"mac1Addr\", \"MAC IF1\", \"text\", alarmPathI);\n"+
		"   this.mac2Addr = createAlarm(\"mac2Addr\", \"MAC IF2\", \"text\", alarmPathI);\n"+
		"   this.identSoftwareVersion = createAlarm(\"identSoftwareVersion\", \"Software Version\", \"text\", alarmPathI);\n"+
		"   this.identMIBVersion = createAlarm(\"identMIBVersion\", \"MIB Version\", \"text\", alarmPathI);\n"+
		"   this.identUnitModel = createAlarm(\"identUnitModel\", \"Unit Model\", \"text\", alarmPathI);\n"+
		"}\n"+
		"//Health Monitoring Alarm\n"+
		"var alarmPathHM = alarmPath + \"/Health Monitoring\";\n"+
		"this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"status\", alarmPathHM);\n"+
		"this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"status\", alarmPathHM);\n"+
		"\n"+
		"\n"+
		"//Set the Array of objects to pool\n"+
		"var objectIDs = [ alarmState_OID,\n"+
		"                  acquisitionState_OID,\n"+
		"                  authorizationState_OID,\n"+
		"                  sysuptime_OID ];\n"+
		"\n"+
		"poller.objectIDs = objectIDs;\n"+
		"\n"+
		"\n"+
		"//Function to create the GSM Alarm\n"+
		"function createAlarm (alarmName, description, alarmType, alarmPath) {\n"+
		"   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n"+
		"                       description,                         //alarmName\n"+
		"                       alarmPath,                           //path\n"+
		"                       \"Motorola IRD4520\",                  //deviceClass\n"+
		"                       prefixURI,                           //deviceURI\n"+
		"                       alarmType );                         //type\n"+
		"}\n"+
		"\n"+
		"this.init = false;\n"+
		"this.uptime = 0;\n"+
		"this.inpoller=false;\n"+
		"\n"+
		"poller.onResult = function onResult(event) {\n"+
		"   try { \n"+
		"       if(this.plugin.inpoller)\n"+
		"       {\n"+
		"           log.error(\"IRD4520: Called poller onResult when previous call was not finished\");\n"+
		"           return;\n"+
		"       }\n"+
		"       this.plugin.inpoller=true;\n"+
		"      \n"+
		"       if (event.success) {\n"+
		"\n"+
		"          //The device is connected!\n"+
		"          this.plugin.commStatus.status = alarm.NORMAL;\n"+
		"\n"+
		"          var j;\n"+
		"          var uptime = this.plugin.uptime;\n"+
		"          if( (j = event.variables[sysuptime_OID]) != undefined ) {\n"+
		"             this.plugin.uptime = java.lang.Long(event.variables[sysuptime_OID]);\n"+
		"\n"+
		"             if (this.plugin.uptime.compareTo(uptime) < 0) {\n"+
		"                //Device restarted\n"+
		"                this.plugin.init = false;\n"+
		"                this.plugin.powerCycle.status = alarm.WARNING;\n"+
		"\n"+
		"             } else {\n"+
		"                this.plugin.powerCycle.status = alarm.NORMAL;\n"+
		"             }\n"+
		"          }\n"+
		"\n"+
		"          if(!this.plugin.init) {\n"+
		"             if(!lightweight_driver) {\n"+
		"                //Box reconnected or rebooted\n"+
		"                this.plugin.ipAddress1.text = snmp.get(ipAddress1_OID);\n"+
		"                this.plugin.subnetMask1.text = snmp.get(subnetMask1_OID);\n"+
		"                this.plugin.defaultGateway1.text = snmp.get(defaultGateway1_OID);\n"+
		"                this.plugin.ipAddress2.text = snmp.get(ipAddress2_OID);\n"+
		"                this.plugin.subnetMask2.text = snmp.get(subnetMask2_OID);\n"+
		"                this.plugin.mac1Addr.text = snmp.get(mac1Addr_OID);\n"+
		"                this.plugin.mac2Addr.text = snmp.get(mac2Addr_OID);\n"+
		"                this.plugin.identSoftwareVersion.text = snmp.get(identSoftwareVersion_OID);\n"+
		"                this.plugin.identMIBVersion.text = snmp.get(identMIBVersion_OID);\n"+
		"                this.plugin.identUnitModel.text = snmp.get(identUnitModel_OID);\n"+
		"             }         \n"+
		"             //Video signal presence alarm\n"+
		"             //Here we need to set the trigger to detect video presence\n"+
		"             //We set the trigger to 1 if the signal is HD, else (if SD)\n"+
		"             //we set it to 0.\n"+
		"             if(signalTypeHD == true){\n"+
		"                snmp.set(alarmTrigger_OID, 1);\n"+
		"                this.plugin.channelMode_text.text = \"HD\";\n"+
		"             } else {\n"+
		"                snmp.set(alarmTrigger_OID, 0);\n"+
		"                this.plugin.channelMode_text.text = \"SD\";\n"+
		"             }\n"+
		"\n"+
		"             //We display the AlarmTrigger value\n"+
		"             this.plugin.alarmTrigger_text.text = snmp.get(alarmTrigger_OID);\n"+
		"\n"+
		"             this.plugin.init = true;\n"+
		"          }\n"+
		"\n"+
		"\n"+
		"          if( (j = event.variables[alarmState_OID]) != undefined) {        \n"+
		"             this.plugin.alarmState.status = (j == 0) ? alarm.ERROR : alarm.NORMAL;   \n"+
		"          }\n"+
		"\n"+
		"          if( (j = event.variables[acquisitionState_OID]) != undefined) {\n"+
		"             this.plugin.acquisitionState_text.text = acquisitionState_textMap[j];\n"+
		"          }\n"+
		"\n"+
		"          if( (j = event.variables[authorizationState_OID]) != undefined) {\n"+
		"             this.plugin.authorizationState.status = (j == 0) ? alarm.NORMAL : alarm.ERROR;\n"+
		"             this.plugin.authorizationState_text.text = authorizationState_textMap[j]; \n"+
		"          }\n"+
		"\n"+
		"       } else {\n"+
		"          //Error communicating with device...\n"+
		"          log.error(host + \": \" + \"Error: \" + event.error);\n"+
		"          this.plugin.commStatus.status = alarm.ERROR;\n"+
		"\n"+
		"          //Set all other Alarms to UNKNOWN\n"+
		"          this.plugin.alarmState.status = alarm.UNKNOWN;\n"+
		"          this.plugin.acquisitionState_text.text = '~';\n"+
		"          this.plugin.authorizationState.status = alarm.UNKNOWN;\n"+
		"          this.plugin.authorizationState_text.text = '~';\n"+
		"          this.plugin.channelMode_text.text = '~';\n"+
		"          this.plugin.alarmTrigger_text.text = '~';\n"+
		"          if(!lightweight_driver) {\n"+
		"             this.plugin.ipAddress1.text = '~';\n"+
		"             this.plugin.subnetMask1.text = '~';\n"+
		"             this.plugin.defaultGateway1.text = '~';\n"+
		"             this.plugin.ipAddress2.text = '~';\n"+
		"             this.plugin.subnetMask2.text = '~';\n"+
		"             this.plugin.mac1Addr.text = '~';\n"+
		"             this.plugin.mac2Addr.text = '~';\n"+
		"             this.plugin.identSoftwareVersion.text = '~';\n"+
		"             this.plugin.identMIBVersion.text = '~';\n"+
		"             this.plugin.identUnitModel.text = '~';\n"+
		"          }\n"+
		"          this.plugin.powerCycle.status = alarm.UNKNOWN;\n"+
		"          this.plugin.init = false;  //We should re-init the box\n"+
		"       }\n"+
		"   } catch(exception) {\n"+
		"      log.error(host + \": IRD4520 : Exception in poller thread \" + exception);\n"+
		"   }\n"+
		"        \n"+
		"   this.plugin.inpoller=false;\n"+
		"   \n"+
		"};\n"+
		"\n"+
		"\n"+
		"//Virtual Overall Alarm Creation\n"+
		"var alarmOverall = new Object();\n"+
		"var subs = new Array();\n"+
		"\n"+
		"alarmOverall.path = alarmPath;\n"+
		"alarmOverall.name = prefixURI + \"/Overall\";\n"+
		"alarmOverall.mode = \"OR\";\n"+
		"\n"+
		"subs[0] = this.alarmState.uri;\n"+
		"subs[1] = this.authorizationState.uri; \n"+
		"\n"+
		"gsm.addVirtualAlarm(alarmOverall, subs);\n"+
		"\n"+
		"\n"+
		"//HM Overall alarm\n"+
		"var alarmOverallHM = new Object();\n"+
		"var subs = new Array();\n"+
		"\n"+
		"alarmOverallHM.path = alarmPathHM;\n"+
		"alarmOverallHM.name = prefixURI + \"/OverallHM\";\n"+
		"alarmOverallHM.mode = \"OR\";\n"+
		"\n"+
		"subs[0] = this.commStatus.uri;\n"+
		"subs[1] = this.powerCycle.uri;\n"+
		"\n"+
		"gsm.addVirtualAlarm(alarmOverallHM, subs);\n"+
		"\n"+
		"";

	/**
	 * Assigned once during class initialization, so the script is compiled a single time and
	 * shared by every instance of the class. If compileScript throws, the Java runtime reports an
	 * ExceptionInInitializerError the first time the class is used, rather than an error at a
	 * later getFunction call. Because the field is static and package-private, it is not tied to
	 * any plugin instance. The per-device values (host, parameters, poller, gsm and snmp) are
	 * therefore not baked in here; the script reads them as free names when it runs.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);
	/**
	 * Returns the already compiled Function instead of compiling SCRIPT again, so compilation
	 * costs are paid once no matter how many devices use this plugin. Every instance receives the
	 * same object. Separate devices are kept apart only by the properties that running the script
	 * sets on its this, such as init, uptime and inpoller, and by the URIs built from each
	 * device's host and uniqueID.
	 */
	protected Function getFunction() {
		// No null check is needed to order this: static initialization finishes before any
		// constructor or instance method can run. The value returned is exactly what compileScript
		// produced for SCRIPT and PLUGIN_NAME.
		return function;
	}

}
