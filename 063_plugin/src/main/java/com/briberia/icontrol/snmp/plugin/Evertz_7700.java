/*
 * Embeds a JavaScript monitoring script for an Evertz 7700 frame as a string constant and compiles
 * it once into a Rhino Function, which getFunction returns. When run, the script reads optional
 * parameters and creates alarms for the frame and for slots 2 through 15, grouping them under
 * OR-mode virtual alarms. A poller reads both power supply statuses and sysUpTime. A drop in
 * uptime, or a poll after a communication error, makes it call initEvertz, which rediscovers cards
 * and refetches their statuses through SNMP gets. A trap receiver filtered on the agent address
 * updates the same alarm objects, so the poller, the traps and initEvertz all share state kept on
 * the script's this object.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Adds no behavior of its own beyond naming, holding and exposing the compiled script; all runtime
 * work happens inside SCRIPT. The script uses names it never declares, such as host, snmp, gsm,
 * poller, alarm, log and SNMPTrapReceiver, so they must be defined in the scope it runs in.
 */
public class Evertz_7700 extends BasePlugin {

      /**
       * Passed to compileScript together with the script text. The script builds its alarm URIs
       * from its own type string, not from this constant.
       */
      public static final String PLUGIN_NAME = "Evertz_7700";

      public static final String SCRIPT =
          "\n" +
          "var type = \"Evertz7700\";\n" +
          "\n" +
          "//Default values\n" +
          "var alarmPath = \"Evertz/\" + type + \" (\" + host + \")\";\n" +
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
          "//FC alarms + initial statusses\n" +
          "var subFolderHM = \"Health Monitoring\";\n" +
          "this.powerSupply1Status = createAlarm(\"powerSupply1Status\", \"Power supply 1\", \"status\", subFolderHM);\n" +
          "this.powerSupply2Status = createAlarm(\"powerSupply2Status\", \"Power supply 2\", \"status\", subFolderHM);\n" +
          "this.frameStatusLine = createAlarm(\"frameStatusLine\", \"Frame line\", \"status\", subFolderHM);\n" +
          "this.tempOver = createAlarm(\"tempOver\", \"Temperature over\", \"status\", subFolderHM);\n" +
          "this.tempUnder = createAlarm(\"tempUnder\", \"Temperature under\", \"status\", subFolderHM);\n" +
          "this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"status\", subFolderHM);\n" +
          "this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"status\", subFolderHM);\n" +
          "\n" +
          "\n" +
          "//Info Alarms Creation\n" +
          "var alarmPathI = \"Misc Info\";\n" +
          "this.softwareBuild = createAlarm(\"softwareBuild\", \"Software Build\", \"text\", alarmPathI);\n" +
          "this.softwareBuildDate = createAlarm(\"softwareBuildDate\", \"Software Build Date\", \"text\", alarmPathI);\n" +
          "this.tagName = createAlarm(\"tagName\", \"Tag Name\", \"text\", alarmPathI);\n" +
          "\n" +
          "\n" +
          "//HM Overall alarm\n" +
          "var alarmOverallHM = new Object();\n" +
          "var subs = new Array();\n" +
          "\n" +
          "alarmOverallHM.path = alarmPath + \"/\" + subFolderHM;\n" +
          "alarmOverallHM.name = prefixURI + \"/OverallHM\";\n" +
          "alarmOverallHM.mode = \"OR\";\n" +
          "\n" +
          "subs[0] = this.commStatus.uri;\n" +
          "subs[1] = this.powerCycle.uri;\n" +
          "subs[2] = this.powerSupply1Status.uri;\n" +
          "subs[3] = this.powerSupply2Status.uri;\n" +
          "subs[4] = this.frameStatusLine.uri;\n" +
          "subs[5] = this.tempOver.uri;\n" +
          "subs[6] = this.tempUnder.uri;\n" +
          "\n" +
          "gsm.addVirtualAlarm(alarmOverallHM, subs);\n" +
          "\n" +
          "\n" +
          "this.productNameArray = new Array();   //Array of the GSM text Alarms for the card type\n" +
          "this.cardPresenceArray = new Array();  //Array for the GSM status alarm of the card presence\n" +
          "for (var i = 2; i <= 15; i++) { \n" +
          "   this.productNameArray[i] = createAlarm(\"cardType\" + i, \"Card type in slot \" + i, \"text\");\n" +
          "   this.cardPresenceArray[i] = createAlarm(\"cardPresence\" + i, \"Card presence in slot \" + i, \"status\");\n" +
          "   \n" +
          "   //Default initialization\n" +
          "   this.productNameArray[i].text = \"N/A\";\n" +
          "   this.cardPresenceArray[i].status = alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "\n" +
          "//To know which OIDs we need to parse\n" +
          "var LTOIDs = false;\n" +
          "var RECOIDs = false;\n" +
          "var CATVTOIDs = false;\n" +
          "var DTOIDs = false;\n" +
          "var EOOIDs = false;\n" +
          "var OEOIDs = false;\n" +
          "var ETOIDs = false;\n" +
          "\n" +
          "this.initEvertz = function initEvertz() {\n" +
          "   \n" +
          "   this.frameStatusLine.status = (snmp.get(\"FC-MIB\", \"trapPresent\", 15) == 1) ? alarm.NORMAL : alarm.ERROR;\n" +
          "   this.tempOver.status = (snmp.get(\"FC-MIB\", \"trapPresent\", 16) == 1) ? alarm.NORMAL : alarm.ERROR;\n" +
          "   this.tempUnder.status = (snmp.get(\"FC-MIB\", \"trapPresent\", 17) == 1) ? alarm.NORMAL : alarm.ERROR;\n" +
          "   \n" +
          "   this.softwareBuild.text = snmp.get(\"FC-MIB\", \"softwareBuild\");\n" +
          "   this.softwareBuildDate.text = snmp.get(\"FC-MIB\", \"softwareBuildDate\");\n" +
          "   this.tagName.text = snmp.get(\"FC-MIB\", \"tagName\");\n" +
          "   \n" +
          "   //Go through the slots\n" +
          "   for (var i = 2; i <= 15; i++) { \n" +
          "      \n" +
          "      var name = snmp.get(\"FC-MIB\", \"productName\", i);\n" +
          "      \n" +
          "      if(name != undefined){\n" +
          "         //Decode the card name from the HEX-STRING values\n" +
          "         var correctName = \"\";\n" +
          "         for (var j = 0; j<name.length; j++) {\n" +
          "            if (name.charCodeAt(j) == 0) {\n" +
          "               break;\n" +
          "            }\n" +
          "            correctName += name.charAt(j);\n" +
          "         }\n" +
          "         name = correctName;\n" +
          "         log.debug(\"Name of the card discovered: \"+name);\n" +
          "         \n" +
          "         if( (this.productNameArray[i].text == \"N/A\") && (name != \"\") ){\n" +
          "            //this slot was never discovered before\n" +
          "            this.productNameArray[i].text = name;\n" +
          "            \n" +
          "         } else if ( (this.productNameArray[i].text == \"N/A\") && (name == \"\") ) {\n" +
          "            //Slot is empty\n" +
          "            this.cardPresenceArray[i].status = alarm.ERROR;\n" +
          "            continue;\n" +
          "            \n" +
          "         } else {\n" +
          "            //The card was already discovered\n" +
          "            //Refetch the statusses if the slot is filled\n" +
          "            \n" +
          "            log.debug(\"Slot \" + i + \" Already Discovered...\");\n" +
          "            \n" +
          "            if (name == \"\") {\n" +
          "               this.updateCard(i, this, \"removed\");\n" +
          "               continue;\n" +
          "            }\n" +
          "            \n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            switch(this.productNameArray[i].text) {\n" +
          "            \n" +
          "            case \"DT\" :\n" +
          "               getDTStatusses(i, this);\n" +
          "               break;   \n" +
          "               \n" +
          "            case \"LT\" :\n" +
          "               getLTStatusses(i, this);\n" +
          "               break;\n" +
          "               \n" +
          "            case \"LR\":\n" +
          "            case \"CATVR\":\n" +
          "               getRecStatusses(i, this);\n" +
          "               break;\n" +
          "               \n" +
          "            case \"CATVT\" :\n" +
          "               getCATVTStatusses(i, this);\n" +
          "               break;\n" +
          "               \n" +
          "            case \"ET\" :\n" +
          "               getETStatusses(i, this);\n" +
          "               break;\n" +
          "               \n" +
          "            case \"EOSD3\" :\n" +
          "               getEOStatusses(i, this);\n" +
          "               break;\n" +
          "               \n" +
          "            case \"OESD3\" :\n" +
          "               getOEStatusses(i, this);\n" +
          "               break;\n" +
          "               \n" +
          "            default:\n" +
          "               break;\n" +
          "            }\n" +
          "            \n" +
          "            //We don't need to go any further... Go to next slot.\n" +
          "            continue;\n" +
          "         }\n" +
          "         \n" +
          "         \n" +
          "         switch(name){\n" +
          "         \n" +
          "         case \"LT\":\n" +
          "            //We have an LT card\n" +
          "            log.debug(host + \"LT Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(LTOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "               this.LTlaserFailedOIDArray = new Array;\n" +
          "               this.laserDegradedOIDArray = new Array;\n" +
          "               this.LTrfInputPowerLowOIDArray = new Array;\n" +
          "               this.LTrfInputPowerHighOIDArray = new Array;\n" +
          "               this.cableShortedOIDArray = new Array;\n" +
          "               \n" +
          "               for (var k = 2; k <= 15; k++) {\n" +
          "                  // index starts at 2, ends at 15   \n" +
          "                  this.LTlaserFailedOIDArray[k] = snmp.getOID(\"LT-MIB\", \"faultPresent\", 1) + \".\" + k;\n" +
          "                  this.laserDegradedOIDArray[k] = snmp.getOID(\"LT-MIB\", \"faultPresent\", 2) + \".\" + k;\n" +
          "                  this.LTrfInputPowerLowOIDArray[k] = snmp.getOID(\"LT-MIB\", \"faultPresent\", 3) + \".\" + k;\n" +
          "                  this.LTrfInputPowerHighOIDArray[k] = snmp.getOID(\"LT-MIB\", \"faultPresent\", 4) + \".\" + k;\n" +
          "                  this.cableShortedOIDArray[k] = snmp.getOID(\"LT-MIB\", \"faultPresent\", 5) + \".\" + k;\n" +
          "               }\n" +
          "               //LT Alarms Array\n" +
          "               this.LTlaserFailedArray = new Array();\n" +
          "               this.laserDegradedArray = new Array();\n" +
          "               this.LTrfInputPowerLowArray = new Array();\n" +
          "               this.LTrfInputPowerHighArray = new Array();\n" +
          "               this.cableShortedArray = new Array();\n" +
          "               \n" +
          "               LTOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createLTAlarms(i, this)\n" +
          "            \n" +
          "            //Get the initial statusses  \n" +
          "            getLTStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "            \n" +
          "         case \"CATVT\":\n" +
          "            \n" +
          "            //We have an CATVT card\n" +
          "            log.debug(host + \"CATVT Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(CATVTOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "               this.CAlaserFailedOIDArray = new Array;\n" +
          "               this.CArfInputPowerLowOIDArray = new Array;\n" +
          "               this.CArfInputPowerHighOIDArray = new Array;\n" +
          "               \n" +
          "               for (var k = 2; k <= 15; k++) {\n" +
          "                  // index starts at 2, ends at 15\n" +
          "                  log.debug(\"Test: \" + snmp.getOID(\"CATVT-MIB\", \"faultPresent\", 1));\n" +
          "                  \n" +
          "                  this.CAlaserFailedOIDArray[k] = snmp.getOID(\"CATVT-MIB\", \"faultPresent\", 1) + \".\" + k;\n" +
          "                  this.CArfInputPowerLowOIDArray[k] = snmp.getOID(\"CATVT-MIB\", \"faultPresent\", 2) + \".\" + k;\n" +
          "                  this.CArfInputPowerHighOIDArray[k] = snmp.getOID(\"CATVT-MIB\", \"faultPresent\", 3) + \".\" + k;\n" +
          "               }\n" +
          "               //CATVT Alarms Array\n" +
          "               this.CAlaserFailedArray = new Array();\n" +
          "               this.CArfInputPowerLowArray = new Array();\n" +
          "               this.CArfInputPowerHighArray = new Array();\n" +
          "               \n" +
          "               CATVTOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createCATVTAlarms(i, this)\n" +
          "            \n" +
          "            //Get the initial statusses  \n" +
          "            getCATVTStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "         case \"DT\":        \n" +
          "            \n" +
          "            //We have a DT card\n" +
          "            log.debug(host + \"DT Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(DTOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "               this.DTopticalLinkOIDArray = new Array;\n" +
          "               this.DTlaserOIDArray = new Array;\n" +
          "               this.DTopticalPowerAlarmOIDArray = new Array;\n" +
          "               \n" +
          "               for (var k = 2; k <= 15; k++) {\n" +
          "                  // index starts at 2, ends at 15   \n" +
          "                  this.DTopticalLinkOIDArray[k] = snmp.getOID(\"DT-MIB\", \"faultPresent\", 1) + \".\" + k;\n" +
          "                  this.DTlaserOIDArray[k] = snmp.getOID(\"DT-MIB\", \"faultPresent\", 2) + \".\" + k;\n" +
          "                  this.DTopticalPowerAlarmOIDArray[k] = snmp.getOID(\"DT-MIB\", \"faultPresent\", 3) + \".\" + k;\n" +
          "               }\n" +
          "               \n" +
          "               //DT Alarms Array\n" +
          "               this.DTopticalLinkArray = new Array();\n" +
          "               this.DTlaserArray = new Array();\n" +
          "               this.opticalPowerAlarmArray = new Array();\n" +
          "               \n" +
          "               DTOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createDTAlarms(i, this)\n" +
          "            \n" +
          "            //Get the initial statusses\n" +
          "            getDTStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "            \n" +
          "         case \"CATVR\":        \n" +
          "            \n" +
          "            //We have a CATVR card\n" +
          "            log.debug(host + \"CATVR Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(RECOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "               this.opticalPowerLowOIDArray = new Array;\n" +
          "               this.opticalPowerHighOIDArray = new Array;\n" +
          "               this.rfOutputPowerLowOIDArray = new Array;\n" +
          "               this.rfOutputPowerHighOIDArray = new Array;\n" +
          "               \n" +
          "               //CATVR Alarms Array\n" +
          "               this.opticalPowerLowArray = new Array();\n" +
          "               this.opticalPowerHighArray = new Array();\n" +
          "               this.rfOutputPowerLowArray = new Array();\n" +
          "               this.rfOutputPowerHighArray = new Array();\n" +
          "               \n" +
          "               RECOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            this.opticalPowerLowOIDArray[i] = snmp.getOID(\"CATVR-MIB\", \"faultPresent\", 1) + \".\" + i;\n" +
          "            this.opticalPowerHighOIDArray[i] = snmp.getOID(\"CATVR-MIB\", \"faultPresent\", 2) + \".\" + i;\n" +
          "            this.rfOutputPowerLowOIDArray[i] = snmp.getOID(\"CATVR-MIB\", \"faultPresent\", 3) + \".\" + i;\n" +
          "            this.rfOutputPowerHighOIDArray[i] = snmp.getOID(\"CATVR-MIB\", \"faultPresent\", 4) + \".\" + i;\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createRecAlarms(i, this, \"CATVR\")\n" +
          "            \n" +
          "            //Get the initial statusses\n" +
          "            getRecStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "         case \"LR\":\n" +
          "            //We have a receiver card\n" +
          "            log.debug(host + \"LR Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(RECOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "               this.opticalPowerLowOIDArray = new Array;\n" +
          "               this.opticalPowerHighOIDArray = new Array;\n" +
          "               this.rfOutputPowerLowOIDArray = new Array;\n" +
          "               this.rfOutputPowerHighOIDArray = new Array;\n" +
          "\n" +
          "               //LR Alarms Array\n" +
          "               this.opticalPowerLowArray = new Array();\n" +
          "               this.opticalPowerHighArray = new Array();\n" +
          "               this.rfOutputPowerLowArray = new Array();\n" +
          "               this.rfOutputPowerHighArray = new Array();\n" +
          "               \n" +
          "               RECOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            this.opticalPowerLowOIDArray[i] = snmp.getOID(\"LR-MIB\", \"faultPresent\", 1) + \".\" + i;\n" +
          "            this.opticalPowerHighOIDArray[i] = snmp.getOID(\"LR-MIB\", \"faultPresent\", 2) + \".\" + i;\n" +
          "            this.rfOutputPowerLowOIDArray[i] = snmp.getOID(\"LR-MIB\", \"faultPresent\", 3) + \".\" + i;\n" +
          "            this.rfOutputPowerHighOIDArray[i] = snmp.getOID(\"LR-MIB\", \"faultPresent\", 4) + \".\" + i;\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createRecAlarms(i, this, \"LR\")\n" +
          "            \n" +
          "            //Get the initial statusses\n" +
          "            getRecStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "         case \"EOSD3\":        \n" +
          "            \n" +
          "            /**********************************************************\n" +
          "             *  These are the traps sent by the EOSD3 card:\n" +
          "             *  { laser1NotOk ( 1 ) , laser2NotOk ( 2 ) , \n" +
          "             *  laser3NotOk ( 3 ) , coaxInput1NotPresent ( 4 ),\n" +
          "             *  coaxInput2NotPresent ( 5 ) , coaxInput3NotPresent ( 6 ) } \n" +
          "             * *******************************************************/\n" +
          "            \n" +
          "            //We have a EOSD3 card\n" +
          "            log.debug(host + \"EOSD3 Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(EOOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "               this.laser1NotOkOIDArray = new Array;\n" +
          "               this.laser2NotOkOIDArray = new Array;\n" +
          "               this.laser3NotOkOIDArray = new Array;\n" +
          "               this.coaxInput1NotPresentOIDArray = new Array;\n" +
          "               this.coaxInput2NotPresentOIDArray = new Array;\n" +
          "               this.coaxInput3NotPresentOIDArray = new Array;\n" +
          "               \n" +
          "               \n" +
          "               for (var k = 2; k <= 15; k++) {\n" +
          "                  // index starts at 2, ends at 15   \n" +
          "                  this.laser1NotOkOIDArray[k] = snmp.getOID(\"EOSD3-MIB\", \"faultPresent\", 1) + \".\" + k;\n" +
          "                  this.laser2NotOkOIDArray[k] = snmp.getOID(\"EOSD3-MIB\", \"faultPresent\", 2) + \".\" + k;\n" +
          "                  this.laser3NotOkOIDArray[k] = snmp.getOID(\"EOSD3-MIB\", \"faultPresent\", 3) + \".\" + k;\n" +
          "                  this.coaxInput1NotPresentOIDArray[k] = snmp.getOID(\"EOSD3-MIB\", \"faultPresent\", 4) + \".\" + k;\n" +
          "                  this.coaxInput2NotPresentOIDArray[k] = snmp.getOID(\"EOSD3-MIB\", \"faultPresent\", 5) + \".\" + k;\n" +
          "                  this.coaxInput3NotPresentOIDArray[k] = snmp.getOID(\"EOSD3-MIB\", \"faultPresent\", 6) + \".\" + k;\n" +
          "               }\n" +
          "               \n" +
          "               //EOSD3 Alarms Array\n" +
          "               this.laser1NotOkArray = new Array;\n" +
          "               this.laser2NotOkArray = new Array;\n" +
          "               this.laser3NotOkArray = new Array;\n" +
          "               this.coaxInput1NotPresentArray = new Array;\n" +
          "               this.coaxInput2NotPresentArray = new Array;\n" +
          "               this.coaxInput3NotPresentArray = new Array;\n" +
          "               EOOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createEOAlarms(i, this)\n" +
          "            \n" +
          "            //Get the initial statusses\n" +
          "            getEOStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "            \n" +
          "         case \"OESD3\":        \n" +
          "            \n" +
          "            /**********************************************************\n" +
          "             *  These are the traps sent by the OESD3 card:\n" +
          "             * { opticalLink1NotPresent ( 1 ) , \n" +
          "             * opticalLink2NotPresent ( 2 ) , \n" +
          "             * opticalLink3NotPresent ( 3 ) } \n" +
          "             *********************************************************/\n" +
          "            \n" +
          "            //We have a OESD3 card\n" +
          "            log.debug(host + \"OESD3 Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(OEOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "             \n" +
          "               this.opticalLink1NotPresentOIDArray = new Array;\n" +
          "               this.opticalLink2NotPresentOIDArray = new Array;\n" +
          "               this.opticalLink3NotPresentOIDArray = new Array;\n" +
          "               \n" +
          "               for (var k = 2; k <= 15; k++) {\n" +
          "                  // index starts at 2, ends at 15   \n" +
          "                  this.opticalLink1NotPresentOIDArray[k] = snmp.getOID(\"OESD3-MIB\", \"faultPresent\", 1) + \".\" + k;\n" +
          "                  this.opticalLink2NotPresentOIDArray[k] = snmp.getOID(\"OESD3-MIB\", \"faultPresent\", 2) + \".\" + k;\n" +
          "                  this.opticalLink3NotPresentOIDArray[k] = snmp.getOID(\"OESD3-MIB\", \"faultPresent\", 3) + \".\" + k;\n" +
          "               }\n" +
          "               \n" +
          "               //OESD3 Alarms Array\n" +
          "               this.opticalLink1NotPresentArray = new Array;\n" +
          "               this.opticalLink2NotPresentArray = new Array;\n" +
          "               this.opticalLink3NotPresentArray = new Array;\n" +
          "               OEOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createOEAlarms(i, this)\n" +
          "            \n" +
          "            //Get the initial statusses\n" +
          "            getOEStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "            \n" +
          "         case \"ET\":        \n" +
          "            \n" +
          "            /**********************************************************\n" +
          "             *  These are the traps sent by the ET card:\n" +
          "             *  { opticalLinkStatus ( 1 ) , laserOK ( 2 ) ,\n" +
          "             *  ethernetLinkStatus1 ( 3 ) , ethernetLinkStatus2 ( 4 ) ,\n" +
          "             *  ethernetLinkStatus3 ( 5 ) , ethernetLinkStatus4 ( 6 ) ,\n" +
          "             *  t1e1j1LinkStatus ( 7 ) , receivedErrors ( 8 ) } \n" +
          "             **********************************************************/\n" +
          "            \n" +
          "            //We have a ET card\n" +
          "            log.debug(host + \"ET Card detected in slot : \" + i);\n" +
          "            this.cardPresenceArray[i].status = alarm.NORMAL;\n" +
          "            \n" +
          "            if(ETOIDs == false){\n" +
          "               \n" +
          "               //We need to create the array with OIDs\n" +
          "               this.ETopticalLinkOIDArray = new Array;\n" +
          "               this.ETlaserOIDArray = new Array;\n" +
          "               this.t1e1j1LinkOIDArray = new Array;\n" +
          "               this.ethernet1LinkOIDArray = new Array;\n" +
          "               this.ethernet2LinkOIDArray = new Array;\n" +
          "               this.ethernet3LinkOIDArray = new Array;\n" +
          "               this.ethernet4LinkOIDArray = new Array;\n" +
          "               this.receivedErrorsOIDArray = new Array;\n" +
          "               \n" +
          "               for (var k = 2; k <= 15; k++) {\n" +
          "                  // index starts at 2, ends at 15   \n" +
          "                  this.ETopticalLinkOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 1) + \".\" + k;\n" +
          "                  this.ETlaserOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 2) + \".\" + k;\n" +
          "                  this.ethernet1LinkOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 3) + \".\" + k;\n" +
          "                  this.ethernet2LinkOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 4) + \".\" + k;\n" +
          "                  this.ethernet3LinkOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 5) + \".\" + k;\n" +
          "                  this.ethernet4LinkOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 6) + \".\" + k;\n" +
          "                  this.t1e1j1LinkOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 7) + \".\" + k;\n" +
          "                  this.receivedErrorsOIDArray[k] = snmp.getOID(\"ET-MIB\", \"trapPresent\", 8) + \".\" + k;\n" +
          "               }\n" +
          "               \n" +
          "               //ET Alarms Array\n" +
          "               this.ETopticalLinkArray = new Array;\n" +
          "               this.ETlaserArray = new Array;\n" +
          "               this.t1e1j1LinkArray = new Array;\n" +
          "               this.ethernet1LinkArray = new Array;\n" +
          "               this.ethernet2LinkArray = new Array;\n" +
          "               this.ethernet3LinkArray = new Array;\n" +
          "               this.ethernet4LinkArray = new Array;\n" +
          "               this.receivedErrorsArray = new Array;\n" +
          "               \n" +
          "               ETOIDs = true;\n" +
          "            }\n" +
          "            \n" +
          "            //Create the alarms\n" +
          "            createETAlarms(i, this)\n" +
          "            \n" +
          "            //Get the initial statusses\n" +
          "            getETStatusses(i, this);\n" +
          "            break;\n" +
          "            \n" +
          "            \n" +
          "            \n" +
          "         default:\n" +
          "            //We shouldn't be in there\n" +
          "            log.error(host + \"WARNING, Card unsupported: \" + name);\n" +
          "         this.productNameArray[i].text = \"Unsupported Card: \" + name;\n" +
          "         this.cardPresenceArray[i].status = alarm.WARNING;\n" +
          "         }  \n" +
          "      }\n" +
          "   }\n" +
          "}\n" +
          "\n" +
          "function createLTAlarms(i, scope) {\n" +
          "   \n" +
          "   var subFolder = \"Slot \" + i + \" (LT card)\";\n" +
          "   scope.LTlaserFailedArray[i] = createAlarm(\"laserFailed\" + i, \"Laser failed\", \"status\", subFolder);\n" +
          "   scope.laserDegradedArray[i] = createAlarm(\"laserDegraded\" + i, \"Laser degraded\", \"status\", subFolder);\n" +
          "   scope.LTrfInputPowerLowArray[i] = createAlarm(\"rfInputPowerLow\" + i, \"RF input power low\", \"status\", subFolder);\n" +
          "   scope.LTrfInputPowerHighArray[i] = createAlarm(\"rfInputPowerHigh\" + i, \"RF input power high\", \"status\", subFolder);\n" +
          "   scope.cableShortedArray[i] = createAlarm(\"cableShorted\" + i, \"Cable shorted\", \"status\", subFolder);\n" +
          "   \n" +
          "   //Virtual Overall Alarm Creation\n" +
          "   var alarmOverall = new Object();\n" +
          "   var subs = new Array();\n" +
          "   \n" +
          "   alarmOverall.path = alarmPath + \"/\" + subFolder;\n" +
          "   alarmOverall.name = prefixURI + \"/Overall_Card\" + i;\n" +
          "   alarmOverall.mode = \"OR\";\n" +
          "   \n" +
          "   subs[0] = scope.LTlaserFailedArray[i].uri;\n" +
          "   subs[1] = scope.laserDegradedArray[i].uri;\n" +
          "   subs[2] = scope.LTrfInputPowerLowArray[i].uri;\n" +
          "   subs[3] = scope.LTrfInputPowerHighArray[i].uri;\n" +
          "   subs[4] = scope.cableShortedArray[i].uri;\n" +
          "   \n" +
          "   gsm.addVirtualAlarm(alarmOverall, subs);\n" +
          "}\n" +
          "\n" +
          "function createCATVTAlarms(i, scope) {\n" +
          "   \n" +
          "   var subFolder = \"Slot \" + i + \" (CATVT card)\";\n" +
          "   scope.CAlaserFailedArray[i] = createAlarm(\"laserFailed\" + i, \"Laser failed\", \"status\", subFolder);\n" +
          "   scope.CArfInputPowerLowArray[i] = createAlarm(\"rfInputPowerLow\" + i, \"RF input power low\", \"status\", subFolder);\n" +
          "   scope.CArfInputPowerHighArray[i] = createAlarm(\"rfInputPowerHigh\" + i, \"RF input power high\", \"status\", subFolder);\n" +
          "   \n" +
          "   //Virtual Overall Alarm Creation\n" +
          "   var alarmOverall = new Object();\n" +
          "   var subs = new Array();\n" +
          "   \n" +
          "   alarmOverall.path = alarmPath + \"/\" + subFolder;\n" +
          "   alarmOverall.name = prefixURI + \"/Overall_Card\" + i;\n" +
          "   alarmOverall.mode = \"OR\";\n" +
          "   \n" +
          "   subs[0] = scope.CAlaserFailedArray[i].uri;\n" +
          "   subs[1] = scope.CArfInputPowerLowArray[i].uri;\n" +
          "   subs[2] = scope.CArfInputPowerHighArray[i].uri;\n" +
          "   \n" +
          "   gsm.addVirtualAlarm(alarmOverall, subs);\n" +
          "}\n" +
          "\n" +
          "//Function used by both LR & CATVR receiver cards\n" +
          "function createRecAlarms(i, scope, cardType) {\n" +
          "   \n" +
          "   var subFolder = \"Slot \" + i + \" (\" + cardType + \" card)\";\n" +
          "   scope.opticalPowerLowArray[i] = createAlarm(\"opticalPowerLow\" + i, \"Optical power low\", \"status\", subFolder);\n" +
          "   scope.opticalPowerHighArray[i] = createAlarm(\"opticalPowerHigh\" + i, \"Optical power high\", \"status\", subFolder);\n" +
          "   scope.rfOutputPowerLowArray[i] = createAlarm(\"rfOutputPowerLow\" + i, \"RF output power low\", \"status\", subFolder);\n" +
          "   scope.rfOutputPowerHighArray[i] = createAlarm(\"rfOutputPowerHigh\" + i, \"RF output power high\", \"status\", subFolder);\n" +
          "   \n" +
          "   //Virtual Overall Alarm Creation\n" +
          "   var alarmOverall = new Object();\n" +
          "   var subs = new Array();\n" +
          "   \n" +
          "   alarmOverall.path = alarmPath + \"/\" + subFolder;\n" +
          "   alarmOverall.name = prefixURI + \"/Overall_Card\" + i;\n" +
          "   alarmOverall.mode = \"OR\";\n" +
          "   \n" +
          "   subs[0] = scope.opticalPowerLowArray[i].uri;\n" +
          "   subs[1] = scope.opticalPowerHighArray[i].uri;\n" +
          "   subs[2] = scope.rfOutputPowerLowArray[i].uri;\n" +
          "   subs[3] = scope.rfOutputPowerHighArray[i].uri;\n" +
          "   \n" +
          "   gsm.addVirtualAlarm(alarmOverall, subs);   \n" +
          "}\n" +
          "\n" +
          "function createDTAlarms(i, scope) {\n" +
          "   \n" +
          "   var subFolder = \"Slot \" + i + \" (DT card)\";\n" +
          "   scope.DTopticalLinkArray[i] = createAlarm(\"opticalLink\" + i, \"Optical Link\", \"status\", subFolder);\n" +
          "   scope.DTlaserArray[i] = createAlarm(\"laser\" + i, \"Laser\", \"status\", subFolder);\n" +
          "   scope.opticalPowerAlarmArray[i] = createAlarm(\"opticalPowerAlarm\" + i, \"Optical Power Alarm Threshold\", \"status\", subFolder);\n" +
          "   \n" +
          "   //Virtual Overall Alarm Creation\n" +
          "   var alarmOverall = new Object();\n" +
          "   var subs = new Array();\n" +
          "   \n" +
          "   alarmOverall.path = alarmPath + \"/\" + subFolder;\n" +
          "   alarmOverall.name = prefixURI + \"/Overall_Card\" + i;\n" +
          "   alarmOverall.mode = \"OR\";\n" +
          "   \n" +
          "   subs[0] = scope.DTopticalLinkArray[i].uri;\n" +
          "   subs[1] = scope.DTlaserArray[i].uri;\n" +
          "   subs[2] = scope.opticalPowerAlarmArray[i].uri;\n" +
          "   \n" +
          "   gsm.addVirtualAlarm(alarmOverall, subs);\n" +
          "}\n" +
          "\n" +
          "function createETAlarms(i, scope) {\n" +
          "   \n" +
          "   var subFolder = \"Slot \" + i + \" (ET card)\";\n" +
          "   scope.ETopticalLinkArray[i] = createAlarm(\"opticalLink\" + i, \"Optical Link\", \"status\", subFolder);\n" +
          "   scope.ETlaserArray[i] = createAlarm(\"laser\" + i, \"Laser\", \"status\", subFolder);\n" +
          "   scope.t1e1j1LinkArray[i] = createAlarm(\"t1e1j1Link\" + i, \"T1 E1 J1 Link\", \"status\", subFolder);\n" +
          "   scope.ethernet1LinkArray[i] = createAlarm(\"ethernet1Link\" + i, \"Ethernet 1 Link\", \"status\", subFolder);\n" +
          "   scope.ethernet2LinkArray[i] = createAlarm(\"ethernet2Link\" + i, \"Ethernet 2 Link\", \"status\", subFolder);\n" +
          "   scope.ethernet3LinkArray[i] = createAlarm(\"ethernet3Link\" + i, \"Ethernet 3 Link\", \"status\", subFolder);\n" +
          "   scope.ethernet4LinkArray[i] = createAlarm(\"ethernet4Link\" + i, \"Ethernet 4 Link\", \"status\", subFolder);\n" +
          "   scope.receivedErrorsArray[i] = createAlarm(\"receivedErrors\" + i, \"Received Errors\", \"status\", subFolder);\n" +
          "   \n" +
          "   //Virtual Overall Alarm Creation\n" +
          "   var alarmOverall = new Object();\n" +
          "   var subs = new Array();\n" +
          "   \n" +
          "   alarmOverall.path = alarmPath + \"/\" + subFolder;\n" +
          "   alarmOverall.name = prefixURI + \"/Overall_Card\" + i;\n" +
          "   alarmOverall.mode = \"OR\";\n" +
          "   \n" +
          "   subs[0] = scope.ETopticalLinkArray[i].uri;\n" +
          "   subs[1] = scope.ETlaserArray[i].uri;\n" +
          "   subs[2] = scope.t1e1j1LinkArray[i].uri;\n" +
          "   subs[3] = scope.ethernet1LinkArray[i].uri;\n" +
          "   subs[4] = scope.ethernet2LinkArray[i].uri;\n" +
          "   subs[5] = scope.ethernet3LinkArray[i].uri;\n" +
          "   subs[6] = scope.ethernet4LinkArray[i].uri;\n" +
          "   subs[7] = scope.receivedErrorsArray[i].uri;\n" +
          "   \n" +
          "   gsm.addVirtualAlarm(alarmOverall, subs);\n" +
          "}\n" +
          "\n" +
          "function createOEAlarms(i, scope) {\n" +
          "   var subFolder = \"Slot \" + i + \" (OESD3 card)\";\n" +
          "   scope.opticalLink1NotPresentArray[i] = createAlarm(\"opticalLink1slot\"+i, \"Optical Link 1\", \"status\", subFolder);\n" +
          "   scope.opticalLink2NotPresentArray[i] = createAlarm(\"opticalLink2slot\"+i, \"Optical Link 2\", \"status\", subFolder);\n" +
          "   scope.opticalLink3NotPresentArray[i] = createAlarm(\"opticalLink3slot\"+i, \"Optical Link 3\", \"status\", subFolder);\n" +
          "   \n" +
          "   \n" +
          "   //Virtual Overall Alarm Creation\n" +
          "   var alarmOverall = new Object();\n" +
          "   var subs = new Array();\n" +
          "   \n" +
          "   alarmOverall.path = alarmPath + \"/\" + subFolder;\n" +
          "   alarmOverall.name = prefixURI + \"/Overall_Card\" + i;\n" +
          "   alarmOverall.mode = \"OR\";\n" +
          "   \n" +
          "   subs[0] = scope.opticalLink1NotPresentArray[i].uri;\n" +
          "   subs[1] = scope.opticalLink2NotPresentArray[i].uri;\n" +
          "   subs[2] = scope.opticalLink3NotPresentArray[i].uri;\n" +
          "   \n" +
          "   gsm.addVirtualAlarm(alarmOverall, subs);\n" +
          "}\n" +
          "\n" +
          "function createEOAlarms(i, scope) {\n" +
          "   \n" +
          "   var subFolder = \"Slot \" + i + \" (EOSD3 card)\";\n" +
          "   scope.laser1NotOkArray[i] = createAlarm(\"laser1slot\" + i, \"Laser 1\", \"status\", subFolder);\n" +
          "   scope.laser2NotOkArray[i] = createAlarm(\"laser2slot\" + i, \"Laser 2\", \"status\", subFolder);\n" +
          "   scope.laser3NotOkArray[i] = createAlarm(\"laser3slot\" + i, \"Laser 3\", \"status\", subFolder);\n" +
          "   scope.coaxInput1NotPresentArray[i] = createAlarm(\"coaxInput1slot\" + i, \"Coax Input 1\", \"status\", subFolder);\n" +
          "   scope.coaxInput2NotPresentArray[i] = createAlarm(\"coaxInput2slot\" + i, \"Coax Input 2\", \"status\", subFolder);\n" +
          "   scope.coaxInput3NotPresentArray[i] = createAlarm(\"coaxInput3slot\" + i, \"Coax Input 3\", \"status\", subFolder);\n" +
          "   \n" +
          "   //Virtual Overall Alarm Creation\n" +
          "   var alarmOverall = new Object();\n" +
          "   var subs = new Array();\n" +
          "   \n" +
          "   alarmOverall.path = alarmPath + \"/\" + subFolder;\n" +
          "   alarmOverall.name = prefixURI + \"/Overall_Card\" + i;\n" +
          "   alarmOverall.mode = \"OR\";\n" +
          "   \n" +
          "   subs[0] = scope.laser1NotOkArray[i].uri;\n" +
          "   subs[1] = scope.laser2NotOkArray[i].uri;\n" +
          "   subs[2] = scope.laser3NotOkArray[i].uri;\n" +
          "   subs[3] = scope.coaxInput1NotPresentArray[i].uri;\n" +
          "   subs[4] = scope.coaxInput2NotPresentArray[i].uri;\n" +
          "   subs[5] = scope.coaxInput3NotPresentArray[i].uri;\n" +
          "      \n" +
          "   gsm.addVirtualAlarm(alarmOverall, subs);\n" +
          "}\n" +
          "\n" +
          "//No need to have a getCATVR, same indexes as the LR card\n" +
          "function getRecStatusses(slotIndex, scope) {\n" +
          "   scope.opticalPowerLowArray[slotIndex].status = snmp.get(scope.opticalPowerLowOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.opticalPowerHighArray[slotIndex].status = snmp.get(scope.opticalPowerHighOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.rfOutputPowerLowArray[slotIndex].status = snmp.get(scope.rfOutputPowerLowOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.rfOutputPowerHighArray[slotIndex].status = snmp.get(scope.rfOutputPowerHighOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "function getLTStatusses(slotIndex, scope) {\n" +
          "   scope.LTlaserFailedArray[slotIndex].status = snmp.get(scope.LTlaserFailedOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.laserDegradedArray[slotIndex].status = snmp.get(scope.laserDegradedOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.LTrfInputPowerLowArray[slotIndex].status = snmp.get(scope.LTrfInputPowerLowOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.LTrfInputPowerHighArray[slotIndex].status = snmp.get(scope.LTrfInputPowerHighOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.cableShortedArray[slotIndex].status = snmp.get(scope.cableShortedOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "function getCATVTStatusses(slotIndex, scope) {\n" +
          "   scope.CAlaserFailedArray[slotIndex].status = snmp.get(scope.CAlaserFailedOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.CArfInputPowerLowArray[slotIndex].status = snmp.get(scope.CArfInputPowerLowOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.CArfInputPowerHighArray[slotIndex].status = snmp.get(scope.CArfInputPowerHighOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "function getDTStatusses(slotIndex, scope) {\n" +
          "   scope.DTopticalLinkArray[slotIndex].status = snmp.get(scope.DTopticalLinkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.DTlaserArray[slotIndex].status = snmp.get(scope.DTlaserOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.opticalPowerAlarmArray[slotIndex].status = snmp.get(scope.DTopticalPowerAlarmOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "function getETStatusses(slotIndex, scope) {\n" +
          "   scope.ETopticalLinkArray[slotIndex].status = snmp.get(scope.ETopticalLinkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.ETlaserArray[slotIndex].status = snmp.get(scope.ETlaserOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.t1e1j1LinkArray[slotIndex].status = snmp.get(scope.t1e1j1LinkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.ethernet1LinkArray[slotIndex].status = snmp.get(scope.ethernet1LinkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.ethernet2LinkArray[slotIndex].status = snmp.get(scope.ethernet2LinkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.ethernet3LinkArray[slotIndex].status = snmp.get(scope.ethernet3LinkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.ethernet4LinkArray[slotIndex].status = snmp.get(scope.ethernet4LinkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.receivedErrorsArray[slotIndex].status = snmp.get(scope.receivedErrorsOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "function getOEStatusses(slotIndex, scope) {\n" +
          "   scope.opticalLink1NotPresentArray[slotIndex].status = snmp.get(scope.opticalLink1NotPresentOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.opticalLink2NotPresentArray[slotIndex].status = snmp.get(scope.opticalLink2NotPresentOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.opticalLink3NotPresentArray[slotIndex].status = snmp.get(scope.opticalLink3NotPresentOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "function getEOStatusses(slotIndex, scope) {\n" +
          "   scope.laser1NotOkArray[slotIndex].status = snmp.get(scope.laser1NotOkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.laser2NotOkArray[slotIndex].status = snmp.get(scope.laser2NotOkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.laser3NotOkArray[slotIndex].status = snmp.get(scope.laser3NotOkOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.coaxInput1NotPresentArray[slotIndex].status = snmp.get(scope.coaxInput1NotPresentOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.coaxInput2NotPresentArray[slotIndex].status = snmp.get(scope.coaxInput2NotPresentOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "   scope.coaxInput3NotPresentArray[slotIndex].status = snmp.get(scope.coaxInput3NotPresentOIDArray[slotIndex]) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
          "}\n" +
          "\n" +
          "\n" +
          "this.updateCard = function updateCard(slotIndex, scope, status){\n" +
          "   \n" +
          "   var name = scope.productNameArray[slotIndex].text;\n" +
          "   \n" +
          "   if(status == \"inserted\"){\n" +
          "      //We just inserted the card\n" +
          "      scope.cardPresenceArray[slotIndex].status = alarm.NORMAL;\n" +
          "      \n" +
          "      if(scope.productNameArray[slotIndex].text == \"N/A\"){\n" +
          "         //UNKNOWN Card, Fetch the statuses \n" +
          "         scope.initEvertz()\n" +
          "      }\n" +
          "      \n" +
          "      switch(name){\n" +
          "      case \"LR\":\n" +
          "      case \"CATVR\":\n" +
          "         getRecStatusses(slotIndex, scope);\n" +
          "         break;\n" +
          "         \n" +
          "      case \"LT\":\n" +
          "         getLTStatusses(slotIndex, scope);\n" +
          "         break;\n" +
          "         \n" +
          "      case \"DT\":\n" +
          "         getDTStatusses(slotIndex, scope);\n" +
          "         break;\n" +
          "         \n" +
          "      case \"CATVT\":\n" +
          "         getCATVTStatusses(slotIndex, scope);\n" +
          "         break;\n" +
          "         \n" +
          "      case \"ET\":\n" +
          "         getETStatusses(slotIndex, scope);\n" +
          "         break;\n" +
          "         \n" +
          "      case \"EOSD3\":\n" +
          "         getEOStatusses(slotIndex, scope);\n" +
          "         break;\n" +
          "         \n" +
          "      case \"OESD3\":\n" +
          "         getOEStatusses(slotIndex, scope);\n" +
          "         break;\n" +
          "      }\n" +
          "      \n" +
          "   } else if(status == \"removed\" || status == \"offline\"){\n" +
          "      \n" +
          "      //Set the right card presence status\n" +
          "      scope.cardPresenceArray[slotIndex].status = (status == \"removed\") ? alarm.ERROR : alarm.UNKNOWN;\n" +
          "      \n" +
          "      \n" +
          "      switch(name){\n" +
          "      case \"LR\":\n" +
          "      case \"CATVR\":\n" +
          "         scope.opticalPowerLowArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.opticalPowerHighArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.rfOutputPowerLowArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.rfOutputPowerHighArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         break;\n" +
          "         \n" +
          "      case \"DT\":\n" +
          "         scope.DTopticalLinkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.DTlaserArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.opticalPowerAlarmArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         break;\n" +
          "         \n" +
          "      case \"LT\":\n" +
          "         scope.LTlaserFailedArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.laserDegradedArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.LTrfInputPowerLowArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.LTrfInputPowerHighArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.cableShortedArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         break;\n" +
          "         \n" +
          "      case \"CATVT\":\n" +
          "         scope.CAlaserFailedArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.CArfInputPowerLowArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.CArfInputPowerHighArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         break;\n" +
          "         \n" +
          "      case \"ET\":\n" +
          "         scope.ETopticalLinkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.ETlaserArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.t1e1j1LinkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.ethernet1LinkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.ethernet2LinkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.ethernet3LinkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.ethernet4LinkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.receivedErrorsArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         break;\n" +
          "         \n" +
          "      case \"OESD3\":\n" +
          "         scope.opticalLink1NotPresentArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.opticalLink2NotPresentArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.opticalLink3NotPresentArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         break;\n" +
          "         \n" +
          "      case \"EOSD3\":\n" +
          "                \n" +
          "         scope.laser1NotOkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.laser2NotOkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.laser3NotOkArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.coaxInput1NotPresentArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.coaxInput2NotPresentArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         scope.coaxInput3NotPresentArray[slotIndex].status = alarm.UNKNOWN;\n" +
          "         break;\n" +
          "         \n" +
          "      }\n" +
          "   }\n" +
          "}\n" +
          "\n" +
          "//Right now, we need to poll for both Power Supply alarms\n" +
          "//because the box doesn't send us a trap when there's a failure... DEH!\n" +
          "var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
          "poller.objectIDs = [ snmp.getOID(\"FC-MIB\", \"powerSupply1Status\"),\n" +
          "                     snmp.getOID(\"FC-MIB\", \"powerSupply2Status\"),\n" +
          "                     sysuptime_OID ];\n" +
          "\n" +
          "this.uptime = 0;\n" +
          "\n" +
          "poller.onResult = function onResult(event) {\n" +
          "   if (event.success) {\n" +
          "      //The device is connected!\n" +
          "      this.plugin.powerSupply1Status.status = event.values[0] == 2 ? alarm.NORMAL : alarm.ERROR;\n" +
          "      this.plugin.powerSupply2Status.status = event.values[1] == 2 ? alarm.NORMAL : alarm.ERROR;\n" +
          "\n" +
          "      var uptime = this.plugin.uptime;\n" +
          "      if( (event.variables[sysuptime_OID]) != undefined ) {\n" +
          "         this.plugin.uptime = java.lang.Long(event.variables[sysuptime_OID]);\n" +
          "         \n" +
          "         var j;\n" +
          "         if ( ((j = this.plugin.uptime.compareTo(uptime)) < 0) || (this.plugin.commStatus.status != alarm.NORMAL) ) {\n" +
          "            //Device restarted, Re-fetch the initial statuses\n" +
          "            this.plugin.initEvertz();\n" +
          "         }\n" +
          "         \n" +
          "         this.plugin.powerCycle.status = (j < 0) ? alarm.WARNING : alarm.NORMAL;\n" +
          "      }\n" +
          "      \n" +
          "      this.plugin.commStatus.status = alarm.NORMAL;\n" +
          "      \n" +
          "   } else {\n" +
          "      //Error communicating with device...\n" +
          "      log.error(host + \": \" + \"Error: \" + event.error);\n" +
          "      this.plugin.commStatus.status = alarm.ERROR;\n" +
          "      \n" +
          "      this.plugin.powerSupply1Status.status = alarm.UNKNOWN;\n" +
          "      this.plugin.powerSupply2Status.status = alarm.UNKNOWN;\n" +
          "      this.plugin.frameStatusLine.status = alarm.UNKNOWN;\n" +
          "      this.plugin.tempOver.status = alarm.UNKNOWN;\n" +
          "      this.plugin.tempUnder.status = alarm.UNKNOWN;\n" +
          "      this.plugin.powerCycle.status = alarm.UNKNOWN;\n" +
          "      this.plugin.softwareBuild.text = '~';\n" +
          "      this.plugin.softwareBuildDate.text = '~';\n" +
          "      this.plugin.tagName.text = '~';\n" +
          "      \n" +
          "      //Put all the card statuses to UNKNOWN\n" +
          "      for (var i = 2; i <= 15; i++) { \n" +
          "         this.plugin.updateCard(i, this.plugin, \"offline\");\n" +
          "      }\n" +
          "   }\n" +
          "}\n" +
          "\n" +
          "\n" +
          "//Function to create the GSM Alarm\n" +
          "function createAlarm (alarmName, description, alarmType, subFolder) {\n" +
          "   \n" +
          "   var myAlarmPath = alarmPath;\n" +
          "   if (subFolder != null && !(\"\".equals(subFolder)) && !(\"undefined\".equals(subFolder))) {\n" +
          "      myAlarmPath += \"/\" + subFolder;\n" +
          "   }\n" +
          "   \n" +
          "   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
          "         description,                         //alarmName\n" +
          "         myAlarmPath,                         //path\n" +
          "         \"Evertz 7700\",                       //deviceClass\n" +
          "         prefixURI,                           //deviceURI\n" +
          "         alarmType );                         //type\n" +
          "}\n" +
          "\n" +
          "\n" +
          "//TRAPS handling\n" +
          "var fcTrapFaultOID = snmp.getOID(\"FC-TRAPS\", \"trapFault\");\n" +
          "var ltTrapFaultOID = snmp.getOID(\"LT-TRAPS\", \"trapFault\");\n" +
          "var lrTrapFaultOID = snmp.getOID(\"LR-TRAPS\", \"trapFault\");\n" +
          "var catvrTrapFaultOID = snmp.getOID(\"CATVR-TRAPS\", \"trapFault\");\n" +
          "var catvtTrapFaultOID = snmp.getOID(\"CATVT-TRAPS\", \"trapFault\");\n" +
          "var dtTrapFaultOID = snmp.getOID(\"DT-TRAPS\", \"trapFault\");\n" +
          "var etTrapFaultOID = snmp.getOID(\"ET-TRAPS\", \"trapFault\");\n" +
          "var eoTrapFaultOID = snmp.getOID(\"EOSD3-TRAPS\", \"trapFault\");\n" +
          "var oeTrapFaultOID = snmp.getOID(\"OESD3-TRAPS\", \"trapFault\");\n" +
          "\n" +
          "\n" +
          "//var locInstanceOID = snmp.getOID(\"FC-MIB\", \"locInstance\");\n" +
          "//var ltInstanceOID = snmp.getOID(\"LT-MIB\", \"ltInstance\");\n" +
          "//var lrInstanceOID = snmp.getOID(\"LR-MIB\", \"lrInstance\");\n" +
          "//var catvrInstanceOID = snmp.getOID(\"CATVR-MIB\", \"catvrInstance\");\n" +
          "//var catvtInstanceOID = snmp.getOID(\"CATVT-MIB\", \"catvtInstance\");\n" +
          "//var dtInstanceOID = snmp.getOID(\"DT-MIB\", \"dtInstance\");\n" +
          "\n" +
          "//Slot index carried in a card trap, or -1 if it is not a slot of the frame\n" +
          "function slotIndexOf(value) {\n" +
          "   var slot = Number(String(value));\n" +
          "   if (slot != Math.floor(slot) || slot < 2 || slot > 15) {\n" +
          "      return -1;\n" +
          "   }\n" +
          "   return slot;\n" +
          "}\n" +
          "\n" +
          "var trapper = new SNMPTrapReceiver();\n" +
          "trapper.communityEnabled = false;\n" +
          "trapper.plugin = this;\n" +
          "trapper.onTrap = function onTrap(event) {\n" +
          "   \n" +
          "   //We got a Trap, we need to filter\n" +
          "   if (event.agentAddress != host) {\n" +
          "      //this is not for us\n" +
          "      return;\n" +
          "   }\n" +
          "   \n" +
          "   switch (event.enterprise + \".0\") {\n" +
          "   case fcTrapFaultOID:\n" +
          "      var trapSpecificType = event.specificType;\n" +
          "      \n" +
          "      switch (trapSpecificType) {\n" +
          "      case 1028: //faultFrameStatusLineFalse, frame status is ok\n" +
          "         this.plugin.frameStatusLine.status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1029: //faultFrameStatusLineTrue, frame status is not ok\n" +
          "         this.plugin.frameStatusLine.status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1030: //faultTemperatureOverFalse, Temperature Ok\n" +
          "         this.plugin.tempOver.status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1031: //faultTemperatureOverTrue, Temperature Over\n" +
          "         this.plugin.tempOver.status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1032: //faultTemperatureUnderFalse, Temperature Ok\n" +
          "         this.plugin.tempUnder.status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1033: //faultTemperatureUnderTrue, Temperature Under\n" +
          "         this.plugin.tempUnder.status = alarm.ERROR;\n" +
          "         break;\n" +
          "      default:\n" +
          "         if (1000 <= trapSpecificType && trapSpecificType <= 1027) {\n" +
          "            if (trapSpecificType % 2 == 0) {\n" +
          "               // insertion\n" +
          "               var slotIndex = ((trapSpecificType - 1000) / 2) + 2;\n" +
          "               //java.lang.System.out.println(\"Card Inserted in slot : \" + slotIndex);\n" +
          "               \n" +
          "               //We need to wait a little bit for the card initialization...\n" +
          "               //I have seen some errors that are not accurate if your fetch right away the statuses.\n" +
          "               //Unfortunately, there's no way to know when the card is initialized with the MIB.\n" +
          "               java.lang.Thread.sleep(100);\n" +
          "               this.plugin.updateCard(slotIndex, this.plugin, \"inserted\");\n" +
          "               \n" +
          "            } else {\n" +
          "               // removal\n" +
          "               var slotIndex = ((trapSpecificType - 1001) / 2) + 2;\n" +
          "               //java.lang.System.out.println(\"Card Removed in slot : \" + slotIndex);\n" +
          "               this.plugin.updateCard(slotIndex, this.plugin, \"removed\");\n" +
          "            }\n" +
          "         }\n" +
          "      break;\n" +
          "      }\n" +
          "      break;\n" +
          "      \n" +
          "   case ltTrapFaultOID:\n" +
          "      \n" +
          "      var index = slotIndexOf(event.variables[0]);\n" +
          "      if (index < 0) {\n" +
          "         break;\n" +
          "      }\n" +
          "      switch (event.specificType) {\n" +
          "      case 1000: //faultlaserFailedFalse, Laser OK\n" +
          "         this.plugin.LTlaserFailedArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1001: //faultlaserFailedTrue, Laser Failed\n" +
          "         this.plugin.LTlaserFailedArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1002: //faultlaserDegradedFalse , Laser Not Degraded\n" +
          "         this.plugin.laserDegradedArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1003: //faultlaserDegradedTrue , Laser Degraded\n" +
          "         this.plugin.laserDegradedArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1004: //faultrfInputPowerLowFalse , RF Input Power Not Low\n" +
          "         this.plugin.LTrfInputPowerLowArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1005: //faultrfInputPowerLowTrue , RF Input Power Low\n" +
          "         this.plugin.LTrfInputPowerLowArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1006: //faultrfInputPowerHighFalse , RF Input Power Not High\n" +
          "         this.plugin.LTrfInputPowerHighArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1007: //faultrfInputPowerHighTrue, RF Input Power High\n" +
          "         this.plugin.LTrfInputPowerHighArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1008: //faultcableShortedFalse , Cable Shorted False\n" +
          "         this.plugin.cableShortedArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1009: //faultcableShortedTrue, Cable Shorted True\n" +
          "         this.plugin.cableShortedArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      }         \n" +
          "      break;\n" +
          "      \n" +
          "      \n" +
          "   case catvtTrapFaultOID:\n" +
          "      \n" +
          "      var index = slotIndexOf(event.variables[0]);\n" +
          "      if (index < 0) {\n" +
          "         break;\n" +
          "      }\n" +
          "      switch (event.specificType) {\n" +
          "      case 1000: //faultlaserFailedFalse, Laser OK\n" +
          "         this.plugin.CAlaserFailedArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1001: //faultlaserFailedTrue, Laser Failed\n" +
          "         this.plugin.CAlaserFailedArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1002: //faultrfInputPowerLowFalse , RF Input Power Not Low\n" +
          "         this.plugin.CArfInputPowerLowArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1003: //faultrfInputPowerLowTrue , RF Input Power Low\n" +
          "         this.plugin.CArfInputPowerLowArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1004: //faultrfInputPowerHighFalse , RF Input Power Not High\n" +
          "         this.plugin.CArfInputPowerHighArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1005: //faultrfInputPowerHighTrue, RF Input Power High\n" +
          "         this.plugin.CArfInputPowerHighArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      }         \n" +
          "      break;\n" +
          "      \n" +
          "      \n" +
          "   case dtTrapFaultOID:\n" +
          "      \n" +
          "      var index = slotIndexOf(event.variables[0]);\n" +
          "      if (index < 0) {\n" +
          "         break;\n" +
          "      }\n" +
          "      switch (event.specificType) {\n" +
          "      case 1000: //faultopticalLinkNotPresentFalse\n" +
          "         this.plugin.DTopticalLinkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1001: //faultopticalLinkNotPresentTrue\n" +
          "         this.plugin.DTopticalLinkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1002: //faultlaserNotOkFalse\n" +
          "         this.plugin.DTlaserArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1003: //faultlaserNotOkTrue\n" +
          "         this.plugin.DTlaserArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1004: //faultopticalPowerAlarmThresholdFalse\n" +
          "         this.plugin.opticalPowerAlarmArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1005: //faultopticalPowerAlarmThresholdTrue\n" +
          "         this.plugin.opticalPowerAlarmArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      }            \n" +
          "      break;\n" +
          "      \n" +
          "      \n" +
          "   case lrTrapFaultOID:\n" +
          "   case catvrTrapFaultOID:\n" +
          "      \n" +
          "      var index = slotIndexOf(event.variables[0]);\n" +
          "      if (index < 0) {\n" +
          "         break;\n" +
          "      }\n" +
          "      switch (event.specificType) {\n" +
          "      case 1000: //faultopticalPowerLowFalse , Optical Power Not Low\n" +
          "         this.plugin.opticalPowerLowArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1001: //faultopticalPowerLowTrue , Optical Power Low\n" +
          "         this.plugin.opticalPowerLowArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1002: //faultopticalPowerHighFalse  , Optical Power Not High\n" +
          "         this.plugin.opticalPowerHighArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1003: //faultopticalPowerHighTrue  , Optical Power High\n" +
          "         this.plugin.opticalPowerHighArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1004: //faultrfOutputPowerLowFalse  , RF Output Power Not Low\n" +
          "         this.plugin.rfOutputPowerLowArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1005: //faultrfOutputPowerLowTrue  , RF Output Power Low\n" +
          "         this.plugin.rfOutputPowerLowArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1006: //faultrfOutputPowerHighFalse  , RF Output Power Not High\n" +
          "         this.plugin.rfOutputPowerHighArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1007: //faultrfOutputPowerHighTrue , RF Output Power High\n" +
          "         this.plugin.rfOutputPowerHighArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      }            \n" +
          "      break;\n" +
          "      \n" +
          "   case eoTrapFaultOID:\n" +
          "      \n" +
          "      var index = slotIndexOf(event.variables[0]);\n" +
          "      if (index < 0) {\n" +
          "         break;\n" +
          "      }\n" +
          "      switch (event.specificType) {\n" +
          "      case 1000: //faultlaser1NotOkFalse\n" +
          "         this.plugin.laser1NotOkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1001: //faultlaser1NotOkTrue\n" +
          "         this.plugin.laser1NotOkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1002: //faultlaser2NotOkFalse\n" +
          "         this.plugin.laser2NotOkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1003: //faultlaser2NotOkTrue\n" +
          "         this.plugin.laser2NotOkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1004: //faultlaser3NotOkFalse\n" +
          "         this.plugin.laser3NotOkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1005: //faultlaser3NotOkTrue\n" +
          "         this.plugin.laser3NotOkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1006: //faultcoaxInput1NotPresentFalse\n" +
          "         this.plugin.coaxInput1NotPresentArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1007: //faultcoaxInput1NotPresentTrue\n" +
          "         this.plugin.coaxInput1NotPresentArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1008: //faultcoaxInput2NotPresentFalse\n" +
          "         this.plugin.coaxInput2NotPresentArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1009: //faultcoaxInput2NotPresentTrue\n" +
          "         this.plugin.coaxInput2NotPresentArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1010: //faultcoaxInput3NotPresentFalse\n" +
          "         this.plugin.coaxInput3NotPresentArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1011: //faultcoaxInput3NotPresentTrue\n" +
          "         this.plugin.coaxInput3NotPresentArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      }            \n" +
          "      break;\n" +
          "      \n" +
          "   case oeTrapFaultOID:\n" +
          "      \n" +
          "      var index = slotIndexOf(event.variables[0]);\n" +
          "      if (index < 0) {\n" +
          "         break;\n" +
          "      }\n" +
          "      switch (event.specificType) {\n" +
          "      case 1000: //faultopticalLink1NotPresentFalse\n" +
          "         this.plugin.opticalLink1NotPresentArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1001: //faultopticalLink1NotPresentTrue\n" +
          "         this.plugin.opticalLink1NotPresentArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1002: //faultopticalLink2NotPresentFalse\n" +
          "         this.plugin.opticalLink2NotPresentArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1003: //faultopticalLink2NotPresentTrue\n" +
          "         this.plugin.opticalLink2NotPresentArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1004: //faultopticalLink3NotPresentFalse\n" +
          "         this.plugin.opticalLink3NotPresentArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1005: //faultopticalLink3NotPresentTrue\n" +
          "         this.plugin.opticalLink3NotPresentArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      }            \n" +
          "      break;\n" +
          "      \n" +
          "   case etTrapFaultOID:\n" +
          "      \n" +
          "      var index = slotIndexOf(event.variables[0]);\n" +
          "      if (index < 0) {\n" +
          "         break;\n" +
          "      }\n" +
          "      switch (event.specificType) {\n" +
          "      case 1000: //opticalLinkFalseTrap-Optical Link Not Present \n" +
          "         this.plugin.ETopticalLinkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1001: //opticalLinkTrueTrap-Optical link Present\n" +
          "         this.plugin.ETopticalLinkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1002: //laserOKFalseTrap-Laser Not OK\n" +
          "         this.plugin.ETlaserArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1003: //laserOKTrueTrap-Laser OK\n" +
          "         this.plugin.ETlaserArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1004: //ethernet1LinkStatusFalseTrap-Ethernet 1 Link Not Present\n" +
          "         this.plugin.ethernet1LinkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1005: //ethernet1LinkStatusTrueTrap-Ethernet 1 Link Present\n" +
          "         this.plugin.ethernet1LinkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1006: //ethernet2LinkStatusFalseTrap-Ethernet 2 Link Not Present\n" +
          "         this.plugin.ethernet2LinkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1007: //ethernet2LinkStatusTrueTrap-Ethernet 2 Link Present\n" +
          "         this.plugin.ethernet2LinkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1008: //ethernet3LinkStatusFalseTrap-Ethernet 3 Link Not Present\n" +
          "         this.plugin.ethernet3LinkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1009: //ethernet3LinkStatusTrueTrap-Ethernet 3 Link Present\n" +
          "         this.plugin.ethernet3LinkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1010: //ethernet4LinkStatusFalseTrap-Ethernet 4 Link Not Present\n" +
          "         this.plugin.ethernet4LinkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1011: //ethernet4LinkStatusTrueTrap-Ethernet 4 Link Present\n" +
          "         this.plugin.ethernet4LinkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1012: //t1e1j1LinkStatusFalseTrap-t1/e1/j1 Link Not Present\n" +
          "         this.plugin.t1e1j1LinkArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      case 1013: //t1e1j1LinkStatusTrueTrap-t1/e1/j1 Link Present\n" +
          "         this.plugin.t1e1j1LinkArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1014: //receivedErrorsFalseTrap-No Transmission Error\n" +
          "         this.plugin.receivedErrorsArray[index].status = alarm.NORMAL;\n" +
          "         break;\n" +
          "      case 1015: //receivedErrorsTrueTrap-Error In Transmission\n" +
          "         this.plugin.receivedErrorsArray[index].status = alarm.ERROR;\n" +
          "         break;\n" +
          "      }            \n" +
          "      break;\n" +
          "   }\n" +
          "};\n";
      /**
       * Static, so the script is compiled once, when the class is initialized, and every instance
       * shares the result instead of recompiling the text.
       */
      static Function function = compileScript(SCRIPT, PLUGIN_NAME);

      /**
       * Hands out the single shared compiled Function. The alarm arrays, discovery flags and
       * uptime the script builds are kept on the script's this object and in its variables, not in
       * this Java field.
       */
      protected Function getFunction() {
         return function;
      }

}
