/*
 * Supplies a JavaScript monitoring script, kept as one string, for an SNMP device reached through
 * the script variable host, and hands out a compiled form of it through getFunction. When the
 * script runs, it reads optional parameters and registers scalar alarms through gsm.addAlarm. It
 * then walks the device's MIB tables to add one alarm per table entry and reads the initial
 * values. A poller then watches sysUpTime and re-reads everything after a reboot or a recovered
 * connection. A trap receiver re-reads only the group chosen by each trap's specific type. The
 * script is compiled into a static Function when the class is initialized.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Adds only the script text and its static compiled function to BasePlugin. The script reads host,
 * snmp, gsm, poller, alarm and parameters without declaring them, so whatever executes the
 * function must have them in scope. Status conversions differ by group: inputStatus and the
 * entries of statusAlarms are NORMAL on 2, while most table status columns are NORMAL on 1. Some
 * checks choose a column by the character three from the end of an entry's OID; for an OID ending
 * in ".3.1" that character is "3". In initSCOPUS the direct gpiStatus read runs after
 * checkStatusAlarms, so its NORMAL-on-1 result is the one left in place.
 */
public class Scopus_CID3100 extends BasePlugin {
   /**
    * Passed together with SCRIPT to compileScript when the static function is built; its value
    * matches the class's simple name.
    */
   public static final String PLUGIN_NAME = "Scopus_CID3100";
   
   public static final String SCRIPT = "\n" +
      "var myMIB = \"CID3100-MIB\";\n" +
      "var type = \"CID3100\";\n" +
      "\n" +
      "//Default values\n" +
      "var alarmPath = \"Scopus/\" + type + \" (\" + host + \")\";\n" +
      "var pollInterval = 5;\n" +
      "var retries = 1;\n" +
      "var timeout = 5;\n" +
      "var uniqueID = \"\";\n" +
      "\n" +
      "//For the OID verifier and initial state\n" +
      "snmp.retries = 1;\n" +
      "snmp.timeout = 5;\n" +
      "\n" +
      "this.programTableStatusAlarm = new Array();\n" +
      "this.programTableTextAlarm = new Array();\n" +
      "this.modulesTableStatusAlarm = new Array();\n" +
      "this.dvbModulesTableStatusAlarm = new Array();\n" +
      "this.dvbModulesTableTextAlarm = new Array();\n" +
      "this.dvbStreamStatusAlarm = new Array();\n" +
      "this.dvbInputStatsTableTextAlarm = new Array();\n" +
      "this.esTableStatusAlarm = new Array();\n" +
      "this.esTableTextAlarm = new Array();\n" +
      "this.decryptionTableStatusAlarm = new Array();\n" +
      "this.decryptionTableTextAlarm = new Array();\n" +
      "\n" +
      "var decryptionSlot_value = [\"front-down\", //index 0\n" +
      "                            \"front-up\",\n" +
      "                            \"rear-down\",\n" +
      "                            \"rear-up\"];\n" +
      "\n" +
      "var decryptionMode_value = [\"program-mode\", //index 0\n" +
      "                            \"es-mode\"];\n" +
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
      "\n" +
      "var trapper = new SNMPTrapReceiver();\n" +
      "trapper.plugin = this;\n" +
      "\n" +
      "//alarm OID\n" +
      "var inputStatus_OID = snmp.getOID(myMIB, 'inputStatus');\n" +
      "var hwVersion_OID = snmp.getOID(myMIB, 'hwVersion');\n" +
      "var swVersion_OID = snmp.getOID(myMIB, 'swVersion');\n" +
      "var alarmPanelComError_OID = snmp.getOID(myMIB, 'alarmPanelComError');\n" +
      "var alarmSoftwareInternalErr_OID = snmp.getOID(myMIB, 'alarmSoftwareInternalErr');\n" +
      "var alarmHardwareInternalErr_OID = snmp.getOID(myMIB, 'alarmHardwareInternalErr');\n" +
      "var alarmGeneralMessage_OID = snmp.getOID(myMIB, 'alarmGeneralMessage');\n" +
      "var gpiStatus_OID = snmp.getOID(myMIB, 'gpiStatus');\n" +
      "var alarmModuleOutOfOrder_OID = snmp.getOID(myMIB, 'alarmModuleOutOfOrder');\n" +
      "var alarmModuleNotDVB_OID = snmp.getOID(myMIB, 'alarmModuleNotDVB');\n" +
      "var operationStatus_OID = snmp.getOID(myMIB, 'operationStatus');\n" +
      "\n" +
      "//alarm traps OID\n" +
      "var trapProgramTableChanged_OID = snmp.getOID(myMIB, 'trapProgramTableChanged');\n" +
      "var trapEsTableChanged_OID = snmp.getOID(myMIB, 'trapEsTableChanged');\n" +
      "var trapDecryptionTableChanged_OID = snmp.getOID(myMIB, 'trapDecryptionTableChanged');\n" +
      "var trapDvbModuleNotPresent_OID = snmp.getOID(myMIB, 'trapDvbModulePresent');\n" +
      "var trapOperationUpdateStatus_OID = snmp.getOID(myMIB, 'trapOperationUpdateStatus');\n" +
      "var trapInputUpdateStatus_OID = snmp.getOID(myMIB, 'trapInputUpdateStatus');\n" +
      "var trapAlarmModuleOutOfOrder_OID = snmp.getOID(myMIB, 'trapAlarmModuleOutOfOrder');\n" +
      "var trapAlarmModuleNotDVB_OID = snmp.getOID(myMIB, 'trapAlarmModuleNotDVB');\n" +
      "var trapAlarmPanelComError_OID = snmp.getOID(myMIB, 'trapAlarmPanelComError');\n" +
      "var trapAlarmHardwareInternalErr_OID = snmp.getOID(myMIB, 'trapAlarmHardwareInternalErr');\n" +
      "var trapAlarmSoftwareInternalErr_OID = snmp.getOID(myMIB, 'trapAlarmSoftwareInternalErr');\n" +
      "var trapGeneralMessage_OID = snmp.getOID(myMIB, 'trapGeneralMessage');\n" +
      "var trapAlarmGpi_OID = snmp.getOID(myMIB, 'trapAlarmGpi');\n" +
      "\n" +
      "this.inputStatus = createAlarm(\"\",\"inputStatus\", \"Input Status\", \"status\"); \n" +
      "this.hwVersion = createAlarm(\"\",\"hwVersion\", \"hwVersion\", \"text\");\n" +
      "this.swVersion = createAlarm(\"\",\"swVersion\", \"swVersion\", \"text\");\n" +
      "this.alarmPanelComError = createAlarm(\"\",\"alarmPanelComError\", \"Panel Com Error\", \"status\");\n" +
      "this.alarmSoftwareInternalErr = createAlarm(\"\",\"alarmSoftwareInternalErr\", \"Software Internal Err\", \"status\");\n" +
      "this.alarmHardwareInternalErr = createAlarm(\"\",\"alarmHardwareInternalErr\", \"Hardware Internal Err\", \"status\");\n" +
      "//this.alarmGeneralMessage = createAlarm(\"alarmGeneralMessage\", \"General Message\", \"text\");\n" +
      "this.gpiStatus = createAlarm(\"\",\"gpiStatus\", \"Gpi Status\", \"status\");\n" +
      "this.operationUpdateStatus = createAlarm(\"\",\"operationUpdateStatus\", \"Operation Update Status\", \"status\");\n" +
      "\n" +
      "//Map alarm trap oids to StatusAlarms\n" +
      "//these alarms return 1 if on, 2 if off\n" +
      "this.statusAlarms = new Array();\n" +
      "this.statusAlarms[trapAlarmPanelComError_OID] =  new StatusAlarm(alarmPanelComError_OID, this.alarmPanelComError);\n" +
      "this.statusAlarms[trapAlarmSoftwareInternalErr_OID] =  new StatusAlarm(alarmSoftwareInternalErr_OID, this.alarmSoftwareInternalErr);\n" +
      "this.statusAlarms[trapAlarmHardwareInternalErr_OID] =  new StatusAlarm(alarmHardwareInternalErr_OID, this.alarmHardwareInternalErr);\n" +
      "this.statusAlarms[trapAlarmGpi_OID] =  new StatusAlarm(gpiStatus_OID, this.gpiStatus);\n" +
      "this.statusAlarms[trapOperationUpdateStatus_OID] = new StatusAlarm(operationStatus_OID, this.operationUpdateStatus);\n" +
      "\n" +
      "function StatusAlarm(oid, alarm) {\n" +
      "   this.oid = oid;\n" +
      "   this.alarm = alarm;\n" +
      "}\n" +
      "\n" +
      "//Function to create the GSM Alarm\n" +
      "function createAlarm (pathSuffix,alarmName, description, alarmType) {\n" +
      "   var path = alarmPath;\n" +
      "   if (pathSuffix != \"\") {\n" +
      "      path = alarmPath + \"/\" + pathSuffix;\n" +
      "   }\n" +
      "   \n" +
      "   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
      "                       description,                         //alarmName\n" +
      "                       path,                           //path\n" +
      "                       \"Scopus CID3100\",                    //deviceClass\n" +
      "                       prefixURI,                           //deviceURI\n" +
      "                       alarmType );                         //type\n" +
      "}\n" +
      "\n" +
      "\n" +
      "this.initTableAlarms = function initTableAlarms(){\n" +
      "   \n" +
      "   var subpath = \"ProgramTables/ProgramTable\";   \n" +
      "   this.createStatusAlarms(subpath,\"scramblingStatus\",\"scramblingStatus\", \"Scrambling Status\", this.programTableStatusAlarm);\n" +
      "   this.createTextAlarms(subpath,\"programName\",\"programName\", \"Program Name\", this.programTableTextAlarm);\n" +
      "   this.createTextAlarms(subpath,\"serviceType\",\"serviceType\", \"Service Type\", this.programTableTextAlarm);\n" +
      "   this.createTextAlarms(subpath,\"caProvider\",\"caProvider\", \"CA Provider\", this.programTableTextAlarm);\n" +
      "   \n" +
      "   subpath = \"AlarmsModulesTables/AlarmsModulesTable\";   \n" +
      "   this.createStatusAlarms(subpath,\"alarmModuleOutOfOrder\",\"alarmModuleOutOfOrder\", \"Alarm Module Out Of Order\", this.modulesTableStatusAlarm);\n" +
      "   this.createStatusAlarms(subpath,\"alarmModuleNotDVB\",\"alarmModuleNotDVB\", \"alarmModuleNotDVB\", this.modulesTableStatusAlarm);\n" +
      "      \n" +
      "   subpath = \"DvbModulesTables/DvbModulesTable\";\n" +
      "   this.createTextAlarms(subpath,\"dvbModuleName\", \"dvbModuleName\", \"Dvb Module Name\", this.dvbModulesTableTextAlarm);\n" +
      "   this.createStatusAlarms(subpath,\"dvbModulePresent\",\"dvbModulePresent\",\"Dvb Module Present\", this.dvbModulesTableStatusAlarm);\n" +
      "   this.createStatusAlarms(subpath,\"dvbModuleReset\",\"dvbModuleReset\",\"Dvb Module Reset\", this.dvbModulesTableStatusAlarm);\n" +
      "   \n" +
      "   subpath = \"DvbInputStatsTables/DvbInputStatsTable\";\n" +
      "   this.createTextAlarms(subpath,\"dvbTotalSections\", \"dvbTotalSections\", \"Dvb Total Sections\", this.dvbInputStatsTableTextAlarm);\n" +
      "   this.createTextAlarms(subpath,\"dvbBadSections\", \"dvbBadSections\", \"Dvb Bad Sections\", this.dvbInputStatsTableTextAlarm);\n" +
      "   this.createTextAlarms(subpath,\"dvbErrorRate\", \"dvbErrorRate\", \"Dvb Error Rate\", this.dvbInputStatsTableTextAlarm);\n" +
      "\n" +
      "   subpath = \"EsTables/EsTable\";\n" +
      "   this.createTextAlarms(subpath,\"esTypeName\", \"esTypeName\", \"Es Type Name\", this.esTableTextAlarm);\n" +
      "   this.createTextAlarms(subpath,\"esDescription\", \"esDescription\", \"Es Description\", this.esTableTextAlarm);\n" +
      "   this.createStatusAlarms(subpath,\"esSelection\",\"esSelection\", \"Es Selection\", this.esTableStatusAlarm);\n" +
      "   this.createStatusAlarms(subpath,\"esCurrentExisting\",\"esCurrentExisting\", \"Es Current Existing\", this.esTableStatusAlarm);\n" +
      "  \n" +
      "   subpath = \"DecryptionTables/DecryptionTable\";\n" +
      "   this.createTextAlarms(subpath,\"decryptionSlot\", \"decryptionSlot\", \"Decryption Slot\", this.decryptionTableTextAlarm);\n" +
      "   this.createTextAlarms(subpath,\"decryptionMode\", \"decryptionMode\", \"Decryption Mode\", this.decryptionTableTextAlarm);\n" +
      "   this.createStatusAlarms(subpath,\"decryptionStatus\",\"decryptionStatus\", \"Decryption Status\", this.decryptionTableStatusAlarm);\n" +
      "\n" +
      "}\n" +
      "\n" +
      "/*\n" +
      " * Create a series of text alarms from a \"row\" of a table.\n" +
      " * Each alarm will be put in an alarm subdirectoy made of the type and the index\n" +
      " * (e.g. ProgramTables/ProgramTable-1, AlarmsModulesTables/AlarmsModulesTable-1).\n" +
      " * parameters:\n" +
      " * subpath: one of ProgramTables/ProgramTable, AlarmsModulesTables/AlarmsModulesTable.\n" +
      " *    The index will be appended.\n" +
      " * startPoint: the textual starting point of the row\n" +
      " * alarmName: The Alarm name. The index number will be appended.  \n" +
      " * alarmDesc: Description of the alarm.\n" +
      " * arr: The array to add to.\n" +
      " */\n" +
      "this.createTextAlarms = function createTextAlarms(subpath, startPoint, alarmName, alarmDesc, arr) {\n" +
      "   var vb;\n" +
      "\n" +
      "   //\n" +
      "   // Get the OID of the parent.\n" +
      "   // For some reason we need to remove an ending .0 before we can start\n" +
      "   // walking the column of the table.\n" +
      "   //\n" +
      "   var parent = snmp.getOID(myMIB, startPoint);\n" +
      "   parent = parent.substring(0, parent.length-2);\n" +
      "   \n" +
      "   var oid = parent;\n" +
      "   var i;\n" +
      "\n" +
      "   // There seems to be no way to know how many rows there are in these tables,\n" +
      "   // so we need to do a SNMP walk where we ask for the next element of the table. \n" +
      "   for (i=1 ; ; i++) {\n" +
      "      vb = snmp.getNextVB(oid);\n" +
      "      if (vb == undefined) {\n" +
      "         break;\n" +
      "      }\n" +
      "      oid = vb.oid;\n" +
      "      // Sleep a bit so not to overwhelm the device.\n" +
      "      java.lang.Thread.sleep(20);\n" +
      "      if( (oid.indexOf(parent) != 0) || (vb == undefined) ){\n" +
      "         break;\n" +
      "      }\n" +
      "      if (oid in arr) {\n" +
      "         continue;\n" +
      "      }\n" +
      "      var al = createAlarm(subpath+\"-\"+i, alarmName+\"-\"+i, alarmDesc, \"text\");\n" +
      "      arr[oid] = al;\n" +
      "      //al.text = snmp.get(oid);\n" +
      "      al.text = \"~\";\n" +
      "   }\n" +
      "}\n" +
      "\n" +
      "/*\n" +
      " *  Create a series of status alarms from a \"row\" of a table.\n" +
      " *  Each alarm will be put in an alarm subdirectoy made of the type and the index\n" +
      " *  (e.g. ProgramTables/ProgramTable-1, AlarmsModulesTables/AlarmsModulesTable-1).\n" +
      " *  parameters:\n" +
      " *    subpath: one of ProgramTables/ProgramTable, AlarmsModulesTables/AlarmsModulesTable.\n" +
      " *       The index will be appended.\n" +
      " *    startPoint: the textual starting point of the row\n" +
      " *    alarmName: The Alarm name. The index number will be appended.  \n" +
      " *    alarmDesc: Description of the alarm.\n" +
      " *    arr: The array to add to.\n" +
      " */\n" +
      "this.createStatusAlarms = function createStatusAlarms(subpath, startPoint, alarmName, alarmDesc, arr) {\n" +
      "   var vb;\n" +
      "   \n" +
      "   //\n" +
      "   // Get the OID of the parent.\n" +
      "   // For some reason we need to remove an ending .0 before we can start\n" +
      "   // walking the column of the table.\n" +
      "   //\n" +
      "   var parent = snmp.getOID(myMIB, startPoint);\n" +
      "   parent = parent.substring(0, parent.length-2);\n" +
      "   \n" +
      "   var oid = parent;\n" +
      "   var i;\n" +
      "   \n" +
      "   for (i=1 ; ; i++) {\n" +
      "      vb = snmp.getNextVB(oid);\n" +
      "      if (vb == undefined) {\n" +
      "         break;\n" +
      "      }\n" +
      "      oid = vb.oid;\n" +
      "      //\n" +
      "      // The oid of the elements of the \"column\" should contain the parent as \n" +
      "      // the prefix. If not we overshot the column\n" +
      "      //\n" +
      "      if( (oid.indexOf(parent) != 0) || (vb == undefined) ){\n" +
      "         break;\n" +
      "      }\n" +
      "      if (oid in arr) {\n" +
      "         continue;\n" +
      "      }\n" +
      "      arr[oid] = createAlarm(subpath+\"-\"+i, alarmName+\"-\"+i, alarmDesc, \"status\");\n" +
      "      //var getAlarmStatus = snmp.get(oid);\n" +
      "      //arr[oid].status = (getAlarmStatus == 1) ? alarm.NORMAL : alarm.ERROR;\n" +
      "      arr[oid].status = alarm.UNKNOWN;\n" +
      "   }\n" +
      "}\n" +
      "\n" +
      "this.checkProgramTableAlarms = function checkProgramTableAlarms(){\n" +
      "   for (var i in this.programTableStatusAlarm){\n" +
      "      var myProgramTableAlarm = this.programTableStatusAlarm[i];\n" +
      "      if (myProgramTableAlarm != undefined && myProgramTableAlarm.status != undefined) {\n" +
      "         var getProgramAlarmStatus = snmp.get(i);\n" +
      "         myProgramTableAlarm.status = (getProgramAlarmStatus == 1) ? alarm.NORMAL : alarm.ERROR;    \n" +
      "      }\n" +
      "   }\n" +
      "   for (var j in this.programTableTextAlarm){\n" +
      "      var myTextAlarmsTable = this.programTableTextAlarm[j];\n" +
      "      if (myTextAlarmsTable != undefined && myTextAlarmsTable.text != undefined) {\n" +
      "         myTextAlarmsTable.text = snmp.get(j);\n" +
      "      }\n" +
      "   }  \n" +
      "}\n" +
      "\n" +
      "this.checkDvbModulesTableAlarms = function checkDvbModulesTableAlarms(){\n" +
      "   for (var i in this.dvbModulesTableStatusAlarm){\n" +
      "      var myDvbModulesTableAlarm = this.dvbModulesTableStatusAlarm[i];\n" +
      "      if (myDvbModulesTableAlarm != undefined && myDvbModulesTableAlarm.status != undefined) {\n" +
      "         if(i.substr(-3,1)== \"3\"){// for dvbModulePresent .1.3.6.1.4.1.4466.1.6.1.1.2.1.3\n" +
      "            var getDvbModulesTableAlarmStatus = snmp.get(i);\n" +
      "            myDvbModulesTableAlarm.status = (getDvbModulesTableAlarmStatus == 1) ? alarm.NORMAL : alarm.ERROR;    \n" +
      "         }\n" +
      "         else {// for dvbModuleReset: For reset set to true(1) (alarm.NORMAL), else false(2) (alarm.ERROR)\n" +
      "            var getDvbModulesTableAlarmStatus = snmp.get(i);\n" +
      "            myDvbModulesTableAlarm.status = (getDvbModulesTableAlarmStatus == 2) ? alarm.NORMAL : alarm.ERROR;    \n" +
      "         }\n" +
      "      }\n" +
      "   }\n" +
      "   for (var j in this.dvbModulesTableTextAlarm){\n" +
      "      var myDvbModulesTableTextAlarms = this.dvbModulesTableTextAlarm[j];\n" +
      "      if (myDvbModulesTableTextAlarms != undefined && myDvbModulesTableTextAlarms.text != undefined) {\n" +
      "         myDvbModulesTableTextAlarms.text = snmp.get(j);\n" +
      "      }\n" +
      "   } \n" +
      "}\n" +
      "\n" +
      "this.checkModulesTableAlarms = function checkModulesTableAlarms(){\n" +
      "   for (var i in this.modulesTableStatusAlarm){\n" +
      "      var myAlarmsModulesTable = this.modulesTableStatusAlarm[i];\n" +
      "      if (myAlarmsModulesTable != undefined && myAlarmsModulesTable.status != undefined) {\n" +
      "         var getAlarmModulesStatus = snmp.get(i);\n" +
      "         myAlarmsModulesTable.status = (getAlarmModulesStatus == 1) ? alarm.NORMAL : alarm.ERROR;    \n" +
      "      }\n" +
      "   } \n" +
      "}\n" +
      "\n" +
      "this.checkDvbInputStatsTableTextAlarms = function checkdvbInputStatsTableTextAlarms(){\n" +
      "   for (var j in this.dvbInputStatsTableTextAlarm){\n" +
      "      var myDvbInputStatsTableTextAlarms = this.dvbInputStatsTableTextAlarm[j];\n" +
      "      if (myDvbInputStatsTableTextAlarms != undefined && myDvbInputStatsTableTextAlarms.text != undefined) {\n" +
      "         myDvbInputStatsTableTextAlarms.text = snmp.get(j);\n" +
      "      }\n" +
      "   } \n" +
      "}\n" +
      "\n" +
      "this.checkEsTableAlarms = function checkEsTableAlarms(){\n" +
      "   for (var i in this.esTableStatusAlarm){\n" +
      "      var myEsTableAlarm = this.esTableStatusAlarm[i];\n" +
      "      if (myEsTableAlarm != undefined && myEsTableAlarm.status != undefined) {\n" +
      "         var getEsTableAlarmStatus = snmp.get(i);\n" +
      "         myEsTableAlarm.status = (getEsTableAlarmStatus == 1) ? alarm.NORMAL : alarm.ERROR;    \n" +
      "      }\n" +
      "   }\n" +
      "   for (var j in this.esTableTextAlarm){\n" +
      "      var myEsTableTextAlarms = this.esTableTextAlarm[j];\n" +
      "      if (myEsTableTextAlarms != undefined && myEsTableTextAlarms.text != undefined) {\n" +
      "         myEsTableTextAlarms.text = snmp.get(j);\n" +
      "      }\n" +
      "   } \n" +
      "}\n" +
      "\n" +
      "this.checkDecryptionTableAlarms = function checkDecryptionTableAlarms(){\n" +
      "   for (var i in this.decryptionTableStatusAlarm){\n" +
      "      var myDecryptionTableAlarm = this.decryptionTableStatusAlarm[i];\n" +
      "      if (myDecryptionTableAlarm != undefined && myDecryptionTableAlarm.status != undefined) {\n" +
      "            var getDecryptionTableAlarmStatus = snmp.get(i);\n" +
      "            myDecryptionTableAlarm.status = (getDecryptionTableAlarmStatus == 1) ? alarm.NORMAL : alarm.ERROR;    \n" +
      "      }\n" +
      "   }\n" +
      "   for (var j in this.decryptionTableTextAlarm){\n" +
      "      var myDecryptionTableTextAlarm = this.decryptionTableTextAlarm[j];\n" +
      "      if (myDecryptionTableTextAlarm != undefined && myDecryptionTableTextAlarm.text != undefined) {\n" +
      "         if(j.substr(-3,1)== \"1\"){ //decryptionSlot\n" +
      "            var val = snmp.get(j);\n" +
      "            myDecryptionTableTextAlarm.text = decryptionSlot_value[val];\n" +
      "         } else {//decryptionMode\n" +
      "            var val = snmp.get(j);\n" +
      "            myDecryptionTableTextAlarm.text = decryptionMode_value[val];\n" +
      "         }\n" +
      "      }\n" +
      "   } \n" +
      "}\n" +
      "\n" +
      "\n" +
      "//Function to fetch the initial statuses\n" +
      "this.initSCOPUS = function initSCOPUS() {\n" +
      "   this.initTableAlarms();\n" +
      "   this.checkStatusAlarms();\n" +
      "   this.checkProgramTableAlarms();\n" +
      "   this.checkModulesTableAlarms();\n" +
      "   this.checkDvbModulesTableAlarms();\n" +
      "   this.checkDvbInputStatsTableTextAlarms();\n" +
      "   this.checkEsTableAlarms();\n" +
      "   this.checkDecryptionTableAlarms();\n" +
      "      \n" +
      "   this.inputStatus.status = snmp.get(inputStatus_OID) == 2 ? alarm.NORMAL : alarm.ERROR;\n" +
      "   this.hwVersion.text = snmp.get(hwVersion_OID);\n" +
      "   this.swVersion.text = snmp.get(swVersion_OID);\n" +
      "   this.gpiStatus.status = snmp.get(gpiStatus_OID) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
      "}\n" +
      "\n" +
      "this.checkStatusAlarms = function checkStatusAlarms(){\n" +
      "   for (var i in this.statusAlarms) {\n" +
      "      var statusAlarm = this.statusAlarms[i];\n" +
      "      statusAlarm.alarm.status = snmp.get(statusAlarm.oid) == 2 ? alarm.NORMAL : alarm.ERROR;\n" +
      "   }\n" +
      "}\n" +
      "\n" +
      "this.initSCOPUS();\n" +
      "\n" +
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
      "\n" +
      "this.sysuptime = createAlarm(\"\",\"sysuptime\", \"System UpTime\", \"text\");\n" +
      "this.sysuptime.text = \"~\";\n" +
      "\n" +
      "poller.onResult = function onResult(event) {\n" +
      "   \n" +
      "   if (event.success) {\n" +
      "      \n" +
      "      var uptime = java.lang.Long(event.variables[sysuptime_OID]);\n" +
      "      if((this.plugin.uptime == null) || (uptime.compareTo(this.plugin.uptime) < 0)  || (alarm.status != alarm.NORMAL) ) {\n" +
      "         //Re-fetch the initial statuses\n" +
      "         //The device is connected!\n" +
      "         alarm.status = alarm.NORMAL;\n" +
      "         this.plugin.uptime = uptime;\n" +
      "         this.plugin.initSCOPUS();\n" +
      "         \n" +
      "      } else {\n" +
      "         //The box wasn't rebooted. We don't need to re-fetch the initial statuses\n" +
      "         this.plugin.uptime = uptime;\n" +
      "      }\n" +
      "      this.plugin.sysuptime.text = uptime;\n" +
      "      \n" +
      "   } else {\n" +
      "      //Error communicating with device...\n" +
      "      \n" +
      "      //java.lang.System.err.println(host + \": \" + \"Error: \" + event.error);\n" +
      "      //log.error(host + \": \" + \"Error: \" + event.error);\n" +
      "      alarm.status = alarm.ERROR;\n" +
      "\n" +
      "      //Set all other Alarms to UNKNOWN.\n" +
      "      for (var i in this.plugin.statusAlarms) {\n" +
      "         this.plugin.statusAlarms[i].alarm.status = alarm.UNKNOWN;\n" +
      "      }\n" +
      "      for (var i in this.plugin.programTableStatusAlarm) {\n" +
      "         this.plugin.programTableStatusAlarm[i].status = alarm.UNKNOWN;\n" +
      "      }   \n" +
      "      for (var i in this.plugin.programTableTextAlarm) {\n" +
      "         this.plugin.programTableTextAlarm[i].text = \"~\";\n" +
      "      }  \n" +
      "      for (var i in this.plugin.modulesTableStatusAlarm) {\n" +
      "         this.plugin.modulesTableStatusAlarm[i].status = alarm.UNKNOWN;\n" +
      "      }     \n" +
      "      for (var i in this.plugin.dvbModulesTableStatusAlarm) {\n" +
      "         this.plugin.dvbModulesTableStatusAlarm[i].status = alarm.UNKNOWN;\n" +
      "      }  \n" +
      "      for (var i in this.plugin.dvbModulesTableTextAlarm) {\n" +
      "         this.plugin.dvbModulesTableTextAlarm[i].text = \"~\";\n" +
      "      }  \n" +
      "      for (var i in this.plugin.dvbStreamStatusAlarm) {\n" +
      "         this.plugin.dvbStreamStatusAlarm[i].status = alarm.UNKNOWN;\n" +
      "      }  \n" +
      "      for (var i in this.plugin.dvbInputStatsTableTextAlarm) {\n" +
      "         this.plugin.dvbInputStatsTableTextAlarm[i].status = alarm.UNKNOWN;\n" +
      "      } \n" +
      "      for (var i in this.plugin.dvbModulesTableTextAlarm) {\n" +
      "         this.plugin.dvbModulesTableTextAlarm[i].text = \"~\";\n" +
      "      } \n" +
      "      for (var i in this.plugin.esTableStatusAlarm) {\n" +
      "         this.plugin.esTableStatusAlarm[i].status = alarm.UNKNOWN;\n" +
      "      } \n" +
      "      for (var i in this.plugin.esTableTextAlarm) {\n" +
      "         this.plugin.esTableTextAlarm[i].text = \"~\";\n" +
      "      } \n" +
      "      for (var i in this.plugin.decryptionTableStatusAlarm) {\n" +
      "         this.plugin.decryptionTableStatusAlarm[i].status = alarm.UNKNOWN;\n" +
      "      } \n" +
      "      for (var i in this.plugin.decryptionTableTextAlarm) {\n" +
      "         this.plugin.decryptionTableTextAlarm[i].text = \"~\";\n" +
      "      } \n" +
      "      this.plugin.inputStatus.status = alarm.UNKNOWN;\n" +
      "      this.plugin.hwVersion.text = '~';\n" +
      "      this.plugin.swVersion.text = '~';\n" +
      "      this.plugin.gpiStatus.status = alarm.UNKNOWN;\n" +
      "      this.plugin.sysuptime.text = \"~\";\n" +
      "   }\n" +
      "};\n" +
      "\n" +
      "\n" +
      "trapper.onTrap = function onTrap(event) {\n" +
      "   //We got a Trap, we need to filter\n" +
      "   if (event.agentAddress != host) {\n" +
      "      return;\n" +
      "   }\n" +
      "   \n" +
      "   java.lang.System.err.println(\"TRAP! agent: \" + event.agentAddress\n" +
      "         + \"  community: \" + event.community\n" +
      "         + \"  enterprise: \" + event.enterprise\n" +
      "         + \"  uptime: \" + event.upTime\n" +
      "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
      "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
      "         + \"  version: \" + event.version\n" +
      "         + \"  specificType: \" + event.specificType);\n" +
      "   \n" +
      "   for (var i in event.variables) {\n" +
      "      java.lang.System.err.println(\"      \" + i + \" = \" + event.variables[i]);\n" +
      "   }\n" +
      "  \n" +
      "   var trapSpecificType = event.specificType; \n" +
      "   \n" +
      "   switch (trapSpecificType) {\n" +
      "   case 1: //trapProgramTableChanged\n" +
      "     this.plugin.checkProgramTableAlarms();\n" +
      "     break;\n" +
      "       \n" +
      "   case 2: //trapDecriptionTableChanged\n" +
      "      this.plugin.checkDecryptionTableAlarms(); \n" +
      "      break;\n" +
      "      \n" +
      "   case 3: //trapEsTableChanged\n" +
      "      this.plugin.checkEsTableAlarms();\n" +
      "      break;\n" +
      "      \n" +
      "   case 4: //trapDvbModulePresent\n" +
      "      this.plugin.checkDvbModulesTableAlarms();\n" +
      "      break;\n" +
      "    \n" +
      "   case 7: //trapInputUpdateStatus\n" +
      "      this.plugin.inputStatus.status = snmp.get(inputStatus_OID) == 2 ? alarm.NORMAL : alarm.ERROR;\n" +
      "      break;\n" +
      "      \n" +
      "   case 101: //trapAlarmModuleOutOfOrder\n" +
      "   case 102: //trapAlarmModuleNotDVB\n" +
      "      this.plugin.checkModulesTableAlarms();\n" +
      "      break;\n" +
      "   \n" +
      "   case 106: \n" +
      "      this.plugin.gpiStatus.status = snmp.get(gpiStatus_OID) == 1 ? alarm.NORMAL : alarm.ERROR;\n" +
      "      break;\n" +
      "  \n" +
      "   default:\n" +
      "      if(trapSpecificType == 6 || (103 <= trapSpecificType && trapSpecificType <= 105)){\n" +
      "         this.plugin.checkStatusAlarms();\n" +
      "      } break;\n" +
      "   }\n" +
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
      "//subs[0] = \n" +
      "\n" +
      "//gsm.addVirtualAlarm(alarmOverall, subs);\n" +
      "";
   
   // Compile this script ONCE.
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);

   /**
    * Returns the single Function built at class initialization, so every call and every instance
    * shares one compiled script instead of recompiling SCRIPT. In that script, the poll handler
    * reruns initSCOPUS in three cases: no stored uptime, a sysUpTime lower than the stored one (as
    * after a reboot), or a connection alarm that is not NORMAL. Otherwise it only stores the new
    * uptime. On a failed poll it sets the connection alarm to ERROR, table and scalar status
    * alarms to UNKNOWN, and text alarms to "~".
    */
   protected Function getFunction() {
      return function;
   }
}
