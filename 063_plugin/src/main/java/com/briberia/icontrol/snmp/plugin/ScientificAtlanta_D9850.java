/*
 * An SNMP device driver written in JavaScript is kept as a string and compiled once, when the
 * class loads, into a Rhino Function that getFunction returns. The script reads optional
 * parameters and registers alarms under a URI prefix built from type, host and an optional
 * uniqueID. It also gives the poller its OIDs and timing. Poll results reach poller.onResult,
 * which finds the alarms through poller.plugin, so that assignment must come before polling
 * starts. The plugin's init, uptime and inpoller flags carry state between polls, and a sysUpTime
 * drop or a failed poll clears init so the info OIDs are read again. Two OR-mode virtual alarms
 * roll up the signal alarms and the health alarms.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Plugin for Scientific Atlanta D9850
 *
 */
public class ScientificAtlanta_D9850 extends BasePlugin {
   /**
    * Passed as the second argument to compileScript, together with SCRIPT, when the static
    * function field is built.
    */
   public final static String PLUGIN_NAME = "ScientificAtlanta_D9850";
    public final static String SCRIPT =
			"\nvar myMIB = 'SA-PROGRAM-RECEIVER-MIB';\n"+
			"var type = \"D9850\";\n"+
			"\n"+
			"var alarmPath = \"IRD/Scientific Atlanta/\" + type + \" (\" + host + \")\";\n"+
			"\n"+
			"var pollInterval = 5;\n"+
			"var retries = 1;\n"+
			"var timeout = 5;\n"+
			"var uniqueID = \"\";\n"+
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
			"if(!lightweight_driver) {\n"+
			"   var saCaScrambledModeArray = [ \"N/A\", \"DVB\", \"DES\", \"NOT SCRAMBLED\", \"NOT AVAILABLE\", \"BISS1\" ];\n"+
			"   \n"+
			"   //Info related OIDs\n"+
			"   var saAboutCurrentVer_OID = snmp.getOID(myMIB, 'saAboutCurrentVer');\n"+
			"   var saAboutSafeVer_OID = snmp.getOID(myMIB, 'saAboutSafeVer');\n"+
			"   var saAboutBootVer_OID = snmp.getOID(myMIB, 'saAboutBootVer');\n"+
			"   var saAboutBoard_OID = snmp.getOID(myMIB, 'saAboutBoard');\n"+
			"   var saAboutProductId_OID = snmp.getOID(myMIB, 'saAboutProductId');\n"+
			"   var saIpdataMacAddr_OID = snmp.getOID(myMIB, 'saIpdataMacAddr');\n"+
			"   var saIpdataCurIpAddr_OID = snmp.getOID(myMIB, 'saIpdataCurIpAddr');\n"+
			"   var saIpdataCurNetworkMask_OID = snmp.getOID(myMIB, 'saIpdataCurNetworkMask');\n"+
			"   var saIpdataCurDefaultGateway_OID = snmp.getOID(myMIB, 'saIpdataCurDefaultGateway');\n"+
			"   \n"+
			"   var saCaEncrypted_OID = snmp.getOID(myMIB, 'saCaEncrypted');\n"+
			"   var saCaScrambledMode_OID = snmp.getOID(myMIB, 'saCaScrambledMode');\n"+
			"   var saVideoBitrate_OID = snmp.getOID(myMIB, 'saVideoBitrate');\n"+
			"   var saAudioBitRate1_OID = snmp.getOID(myMIB, 'saAudioBitRate',1);\n"+
			"   var saAudioBitRate2_OID = snmp.getOID(myMIB, 'saAudioBitRate',2);\n"+
			"   var saFeDemodFecRate_OID = snmp.getOID(myMIB, 'saFeDemodFecRate',1);\n"+
			"   var saFeDemodSymbolRate_OID = snmp.getOID(myMIB, 'saFeDemodSymbolRate',1);\n"+
			"   var saFeBitErrorRatio_OID = snmp.getOID(myMIB, 'saFeBitErrorRatio',1);\n"+
			"   var saFeSignalRatio_OID = snmp.getOID(myMIB, 'saFeSignalRatio',1);\n"+
			"   var saFeAfcLevel_OID = snmp.getOID(myMIB, 'saFeAfcLevel',1);\n"+
			"   var saFeCorrErrorCount_OID = snmp.getOID(myMIB, 'saFeCorrErrorCount',1);\n"+
			"   var saFeUncorrErrorCount_OID = snmp.getOID(myMIB, 'saFeUncorrErrorCount',1);\n"+
			"}\n"+
			"\n"+
			"//HM related OIDs\n"+
			"var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n"+
			"\n"+
			"//Signal related OIDs\n"+
			"var saCaAuthorized_OID = snmp.getOID(myMIB, 'saCaAuthorized');\n"+
			"var saFeSignalState_OID = snmp.getOID(myMIB, 'saFeSignalState',1);\n"+
			"var saFeSignalLevel_OID = snmp.getOID(myMIB, 'saFeSignalLevel',1);\n"+
			"\n"+
			"//Alarms creation\n"+
			"this.saFeSignalState = createAlarm(\"saFeSignalState\", \"Signal Lock\", \"status\", alarmPath);\n"+
			"this.saCaAuthorized = createAlarm(\"saCaAuthorized\", \"Authorization\", \"status\", alarmPath);\n"+
			"this.LBandInput = createAlarm(\"LBandInput\", \"L-Band Input\", \"text\", alarmPath);\n"+
			"\n"+
			"if(!lightweight_driver) {\n"+
			"   this.saCaEncrypted = createAlarm(\"saCaEncrypted\", \"Encrypted\", \"status\", alarmPath);\n"+
			"   this.saCaScrambledMode = createAlarm(\"saCaScrambledMode\", \"Scrambled\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saAudioBitRate1 = createAlarm(\"saAudioBitRate1\", \"Audio bitrate 1 \", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saAudioBitRate2 = createAlarm(\"saAudioBitRate2\", \"Audio bitrate 2\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saVideoBitrate = createAlarm(\"saVideoBitrate\", \"Video bitrate\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saFeDemodFecRate = createAlarm(\"saFeDemodFecRate\", \"Forward ECR\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saFeDemodSymbolRate = createAlarm(\"saFeDemodSymbolRate\", \"Symbols rate (10^6/sec)\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saFeBitErrorRatio = createAlarm(\"saFeBitErrorRatio\", \"Bit error ratio\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saFeSignalRatio = createAlarm(\"saFeSignalRatio\", \"Signal-Noise ratio\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saFeAfcLevel = createAlarm(\"saFeAfcLevel\", \"AFC Level\", \"text\", alarmPath);\n"+
			"   this.saFeCorrErrorCount = createAlarm(\"saFeCorrErrorCount\", \"Corrected errors\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"   this.saFeUncorrErrorCount = createAlarm(\"saFeUncorrErrorCount\", \"Uncorrected errors\", Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED), alarmPath);\n"+
			"\n"+
			"   //Info Alarms Creation\n"+
			"   var alarmPathI = alarmPath + \"/Misc Info\";\n"+
			"   this.saAboutCurrentVer = createAlarm(\"saAboutCurrentVer\", \"Current Version\", \"text\", alarmPathI);\n"+
			"   this.saAboutSafeVer = createAlarm(\"saAboutSafeVer\", \"Safe Version\", \"text\", alarmPathI);\n"+
			"   this.saAboutBootVer = createAlarm(\"saAboutBootVer\", \"Boot Version\", \"text\", alarmPathI);\n"+
			"   this.saAboutProductId = createAlarm(\"saAboutProductId\", \"Product ID\", \"text\", alarmPathI);\n"+
			"   this.saAboutBoard = createAlarm(\"saAboutBoard\", \"Main PCB board version\", \"text\", alarmPathI);\n"+
			"   this.saIpdataMacAddr = createAlarm(\"saIpdataMacAddr\", \"Network MAC\", \"text\", alarmPathI);\n"+
			"   this.saIpdataCurIpAddr = createAlarm(\"saIpdataCurIpAddr\", \"Network IP\", \"text\", alarmPathI);\n"+
			"   this.saIpdataCurNetworkMask = createAlarm(\"saIpdataCurNetworkMask\", \"Network Mask\", \"text\", alarmPathI);\n"+
			"   this.saIpdataCurDefaultGateway = createAlarm(\"saIpdataCurDefaultGateway\", \"Network Gateway\", \"text\", alarmPathI);\n"+
			"}\n"+
			"\n"+
			"//Health Monitoring Alarm\n"+
			"var alarmPathHM = alarmPath + \"/Health Monitoring\";\n"+
			"this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"status\", alarmPathHM);\n"+
			"this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"status\", alarmPathHM);\n"+
			"\n"+
			"var objectIDs = new Array();\n"+
			"\n"+
			"if(!lightweight_driver) {\n"+
		    "   //Set the Array of objects to pool\n"+
			"   objectIDs = [   saFeSignalState_OID,\n"+
      		"      \t\t\t   saFeDemodFecRate_OID,\n"+
			"      \t\t\t   saFeDemodSymbolRate_OID,\n"+
			"      \t\t\t   saFeBitErrorRatio_OID,\n"+
			"      \t\t\t   saFeSignalRatio_OID,\n"+
			"      \t\t\t   saFeSignalLevel_OID,\n"+
			"      \t\t\t   saFeAfcLevel_OID,\n"+
			"      \t\t\t   saFeCorrErrorCount_OID,\n"+
			"      \t\t\t   saFeUncorrErrorCount_OID,\n"+
        	"      \t\t\t   saCaAuthorized_OID,\n"+
      		"      \t\t\t   saCaEncrypted_OID,\n"+
      		"      \t\t\t   saCaScrambledMode_OID,\n"+
			"      \t\t\t   saVideoBitrate_OID,\n"+
			"      \t\t\t   saAudioBitRate1_OID,\n"+
			"      \t\t\t   saAudioBitRate2_OID,\n"+
			"                   sysuptime_OID ];\n"+
			"} else {\n"+
			"   objectIDs = [   saFeSignalState_OID,\n"+
			"                   saFeSignalLevel_OID,\n"+
			"                   saCaAuthorized_OID,\n"+
			"                   sysuptime_OID ];\n"+
			"   \n"+
			"}\n"+
			"poller.objectIDs = objectIDs;\n"+
			"\n"+
			"\n"+
			"//Function to create the GSM Alarm\n"+
			"function createAlarm (alarmName, description, alarmType, alarmPath) {\n"+
			"   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n"+
			"                       description,                         //alarmName\n"+
			"                       alarmPath,                           //path\n"+
			"                       \"Scientific Atlanta D9850\",          //deviceClass\n"+
			"                       prefixURI,                   \t\t   //deviceURI\n"+
			"                       alarmType );                         //type\n"+
			"}\n"+
			"\n"+
			"this.init = false;\n"+
			"this.uptime = 0;\n"+
			"this.inpoller=false;\n"+
			"\n"+
			"\n"+
			"poller.onResult = function onResult(event) {\n"+
            "   try {\n"+
      			"\n"+
            "    if(this.plugin.inpoller)\n"+
            "    {\n"+
            "        log.error(\"SA9850: Called poller onResult when previous call was not finished\");\n"+
            "        return;\n"+
            "    }\n"+
            "    this.plugin.inpoller=true;\n" +
            "      \n"+
			"\tif (event.success) {\n"+
			"\t\t\n"+
			"\t\t//The device is connected!\n"+
                        "      this.plugin.commStatus.status = alarm.NORMAL;\n"+
                        "      var j;\n"+
                        "      var uptime = this.plugin.uptime;\n"+
                        "      if( (j = event.variables[sysuptime_OID]) != undefined ) {\n"+
                        "         this.plugin.uptime = java.lang.Long(event.variables[sysuptime_OID]);\n"+
                        "         \n"+
                        "         if (this.plugin.uptime.compareTo(uptime) < 0) {\n"+
                        "            //Device restarted\n"+
                        "            this.plugin.init = false;\n"+
                        "            this.plugin.powerCycle.status = alarm.WARNING;\n"+
                        "            \n"+
                        "         } else {\n"+
                        "            this.plugin.powerCycle.status = alarm.NORMAL;\n"+
                        "         }\n"+
                        "      }\n"+
                        "      \n"+
                        "      if(!this.plugin.init) {\n"+
                        "         if(!lightweight_driver) {\n"+
                        "            //Box reconnected or rebooted\n"+
                        "            this.plugin.saAboutCurrentVer.text = snmp.get(saAboutCurrentVer_OID);\n"+
                        "            this.plugin.saAboutSafeVer.text = snmp.get(saAboutSafeVer_OID);\n"+
                        "            this.plugin.saAboutBootVer.text = snmp.get(saAboutBootVer_OID);\n"+
                        "            this.plugin.saAboutProductId.text = snmp.get(saAboutProductId_OID);\n"+
                        "            this.plugin.saAboutBoard.text = snmp.get(saAboutBoard_OID);\n"+
                        "            this.plugin.saIpdataMacAddr.text = snmp.get(saIpdataMacAddr_OID);\n"+
                        "            this.plugin.saIpdataCurIpAddr.text = snmp.get(saIpdataCurIpAddr_OID);\n"+
                        "            this.plugin.saIpdataCurNetworkMask.text = snmp.get(saIpdataCurNetworkMask_OID);\n"+
                        "            this.plugin.saIpdataCurDefaultGateway.text = snmp.get(saIpdataCurDefaultGateway_OID);\n"+
                        "         }\n"+
                        "         this.plugin.init = true;\n"+
                        "      }\n"+
                        "      \n"+
			"      if( (j = event.variables[saFeSignalState_OID]) != undefined ) {\n"+
			"         this.plugin.saFeSignalState.status = (j == \"Yes\") ? alarm.NORMAL : alarm.ERROR;\n"+
			"      }\n"+
			"\n"+
			"      if( (j = event.variables[saCaAuthorized_OID]) != undefined ) {\n"+
			"         this.plugin.saCaAuthorized.status = (j == 1) ? alarm.NORMAL : alarm.ERROR;\n"+
			"      }\n"+
			"\n"+
			"      if( (j = event.variables[saFeSignalLevel_OID]) != undefined ) {\n"+
			"         this.plugin.LBandInput.text = j;\n"+
			"         this.plugin.LBandInput.status = (j>45) ? alarm.NORMAL : alarm.ERROR;\n"+
			"      }   \n"+
			"\n"+
			"      if(!lightweight_driver) {\n"+
      		"   \n"+
      		"         if( (j = event.variables[saFeDemodFecRate_OID]) != undefined ) {\n"+
      		"            this.plugin.saFeDemodFecRate.text = j;\n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saFeDemodSymbolRate_OID]) != undefined ) {\n"+
      		"            this.plugin.saFeDemodSymbolRate.text = j;\n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saFeBitErrorRatio_OID]) != undefined ) {\n"+
      		"            this.plugin.saFeBitErrorRatio.text = j;\n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saFeSignalRatio_OID]) != undefined ) {\n"+
      		"            this.plugin.saFeSignalRatio.text = j;\n"+
      		"         }\n"+
      		"                  \n"+
      		"         if( (j = event.variables[saFeAfcLevel_OID]) != undefined ) {\n"+
      		"            this.plugin.saFeAfcLevel.text = j;\n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saFeCorrErrorCount_OID]) != undefined ) {\n"+
      		"            this.plugin.saFeCorrErrorCount.text = j;\n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saFeUncorrErrorCount_OID]) != undefined ) {\n"+
      		"            this.plugin.saFeUncorrErrorCount.text = j;\n"+
      		"         }\n"+
      		"      \t\t\n"+
      		"         if( (j = event.variables[saCaEncrypted_OID]) != undefined ) {\n"+
      		"            this.plugin.saCaEncrypted.status = (j == 1) ? alarm.NORMAL : alarm.ERROR;  \n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saCaScrambledMode_OID]) != undefined ) {\n"+
      		"            this.plugin.saCaScrambledMode.text = saCaScrambledModeArray[j];   \n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saVideoBitrate_OID]) != undefined ) {\n"+
      		"            this.plugin.saVideoBitrate.text = j;\n"+
      		"         }\n"+
      		"   \t\t\n"+
      		"         if( (j = event.variables[saAudioBitRate1_OID]) != undefined ) {\n"+
      		"            this.plugin.saAudioBitRate1.text = j;\n"+
      		"         }\n"+
      		"         \n"+
      		"         if( (j = event.variables[saAudioBitRate2_OID]) != undefined ) {\n"+
      		"            this.plugin.saAudioBitRate2.text = j;\n"+
      		"         }\n"+
      		"      }\n"+
      		"      \n"+
			"\t} else {\n"+
			"\t\t//Error communicating with device...\n"+
                        "      log.error(host + \": \" + \"Error: \" + event.error);\n"+
			"      this.plugin.commStatus.status = alarm.ERROR;\n"+
			"\t\t\n"+
			"      //Set all other Alarms to UNKNOWN.\n"+
			"      this.plugin.saFeSignalState.status = alarm.UNKNOWN;\n"+
			"      this.plugin.saCaAuthorized.status = alarm.UNKNOWN;\n"+
			"      this.plugin.LBandInput.status = alarm.UNKNOWN;\n"+
			"\n"+
			"      if(!lightweight_driver) {\n"+
			"         this.plugin.LBandInput.text = '~';\n"+
			"         this.plugin.saCaEncrypted.status = alarm.UNKNOWN;\n"+
			"         this.plugin.saCaScrambledMode.text = '~';\n"+
			"         this.plugin.saAudioBitRate1.text = '~';\n"+
			"         this.plugin.saAudioBitRate2.text = '~';\n"+
			"         this.plugin.saVideoBitrate.text = '~';\n"+
			"         this.plugin.saFeDemodFecRate.text = '~';\n"+
			"         this.plugin.saFeDemodSymbolRate.text = '~';\n"+
			"         this.plugin.saFeBitErrorRatio.text = '~';\n"+
			"         this.plugin.saFeSignalRatio.text = '~';\n"+
			"         this.plugin.saFeAfcLevel.text = '~';\n"+
			"         this.plugin.saFeCorrErrorCount.text = '~';\n"+
			"         this.plugin.saFeUncorrErrorCount.text = '~';\n"+
			"         this.plugin.saAboutCurrentVer.text = '~';\n"+
			"         this.plugin.saAboutSafeVer.text = '~';\n"+
			"         this.plugin.saAboutBootVer.text = '~';\n"+
			"         this.plugin.saAboutProductId.text = '~';\n"+
			"         this.plugin.saAboutBoard.text = '~';\n"+
			"         this.plugin.saIpdataMacAddr.text = '~';\n"+
			"         this.plugin.saIpdataCurIpAddr.text = '~';\n"+
			"         this.plugin.saIpdataCurNetworkMask.text = '~';\n"+
			"         this.plugin.saIpdataCurDefaultGateway.text = '~';\n"+
			"      }\n"+
			"      this.plugin.powerCycle.status = alarm.UNKNOWN;\n"+
			"      this.plugin.init = false;  //We should re-init the box\n"+
			"\t}\n"+
                        "  } catch(exception) {\n"+
                        "      log.error(host + \": SA9850 : Exception in poller thread \" + exception);\n"+
                        "  }\n"+
                        "  \n"+
                        "  this.plugin.inpoller=false;\n"+
                        "\n"+
			"}\n"+
			"\n"+
			"//Virtual Overall Alarm Creation\n"+
			"var alarmOverall = new Object();\n"+
			"var subs = new Array();\n"+
			"\n"+
			"alarmOverall.path = alarmPath;\n"+
			"alarmOverall.name = prefixURI + \"/Overall\";\n"+
			"alarmOverall.mode = \"OR\";\n"+
			"\n"+
			"subs[0] = this.LBandInput.uri;\n"+
			"subs[1] = this.saFeSignalState.uri;\n"+
			"subs[2] = this.saCaAuthorized.uri;\n"+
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
			"";

    /**
     * Initialized once when the class loads and shared by all instances, so the script text is
     * compiled a single time rather than once per instance.
     */
    static Function   function = compileScript(SCRIPT, PLUGIN_NAME );
	    
	    /**
	     * Hands back the class-wide compiled script, so every instance runs the same Function
	     * object and nothing is compiled here.
	     */
	    protected Function getFunction() {
	        return function;
	    }
}
