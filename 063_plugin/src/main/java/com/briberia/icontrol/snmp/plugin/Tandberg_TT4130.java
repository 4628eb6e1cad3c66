/*
 * Monitors an SNMP device through a JavaScript script held as a string, which is compiled once
 * into a static Function that BasePlugin obtains through getFunction. When run, the script reads
 * optional parameters, configures the poller and SNMP retries and timeout, marks each configured
 * position unavailable and starts polling sysUpTime. A successful poll while not connected sets
 * position alarms to cleared, walks the trap MIB table to seed alarm states and sets
 * deviceConnectionEstablished; a later failed poll marks positions unavailable.
 * Enterprise-specific traps from the same host are ignored until that flag is set, then routed
 * through updateAlarm.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * SNMP plugin for the Tandberg TT4130, combining polling and traps.
 */
public class Tandberg_TT4130 extends BasePlugin
{
   public static final String PLUGIN_NAME = "Tandberg_TT4130";
   
   // The script
   public static final String SCRIPT = "var HEADER = \"$Id: Tandberg_TT4130.js,v 1.6 2008/04/22 21:03:07 jdoe Exp $\";\n" +
      "\n" +
      "/**\n" +
      " * created for Example Corp\n" +
      " */\n" +
      "\n" +
      "var ttvTrapsMib = 'TTValarmTrap-MIB';\n" +
      "var type = \"TT4130\";\n" +
      "\n" +
      "var log = Packages.org.apache.log4j.Logger.getLogger( host + \":\" + type);\n" +
      "\n" +
      "function logdebug( text ) {\n" +
      "    log.debug( text );\n" +
      "    //log.error(\"[DEBUG] \" + text );\n" +
      "}\n" +
      "\n" +
      "var alarmPath = \"Tandberg/\" + type + \" (\" + host + \")\";\n" +
      "var pollInterval = 5;\n" +
      "var retries = 1;\n" +
      "var timeout = 5;\n" +
      "var uniqueID = \"\";\n" +
      "var numPositionsArray = null;\n" +
      "\n" +
      "if (this.parameters) {\n" +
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
      "   if (this.parameters['numPositions']) {\n" +
      "   \t  numPositionsArray = this.parameters['numPositions'];\n" +
      "   }\n" +
      "}\n" +
      "\n" +
      "var prefixURI = \"snmp://\" + uniqueID + (uniqueID != \"\" ? \":\" : \"\") + type + \":\" + host;\n" +
      "\n" +
      "logdebug(\"Starting \" + HEADER);\n" +
      "\n" +
      "this.sysUpTimeOID = snmp.getOID(\"RFC1213-MIB\", 'sysUpTime');\n" +
      "\n" +
      "//\n" +
      "// This variable is false until a first connection with the device is \n" +
      "// established, via poller.onResult. At that time all the variables to poll\n" +
      "// will be added to the set.\n" +
      "//\n" +
      "this.deviceConnectionEstablished = false;\n" +
      "\n" +
      "//Set the Poller with correct values\n" +
      "poller.pollInterval = pollInterval;\n" +
      "poller.retries = retries;\n" +
      "poller.timeout = timeout;\n" +
      "poller.plugin = this;\n" +
      "\n" +
      "//For the OID verifier and initial state\n" +
      "snmp.retries = retries;\n" +
      "snmp.timeout = timeout;\n" +
      "\n" +
      "\n" +
      "/**\n" +
      " * The possible severity levels.\n" +
      " */\n" +
      "var SEVERITY_CLEARED       = 1;\n" +
      "var SEVERITY_INDETERMINATE = 2; \n" +
      "var SEVERITY_WARNING       = 3;\n" +
      "var SEVERITY_MINOR         = 4;\n" +
      "var SEVERITY_MAJOR         = 5;\n" +
      "var SEVERITY_CRITICAL      = 6;\n" +
      "var SEVERITY_UNUSED        = 7;\n" +
      "var SEVERITY_UNAVAILABLE   = 8;\n" +
      "\n" +
      "/**\n" +
      " * The string that will be used in the text alarms to show the severity level.\n" +
      " */\n" +
      "var severityString = [\n" +
      "   \"Unknown\",\n" +
      "   \"Cleared\",\n" +
      "   \"Indeterminate\",\n" +
      "   \"Warning\",\n" +
      "   \"Minor\",\n" +
      "   \"Major\",\n" +
      "   \"Critical\",\n" +
      "   \"Unused\",\n" +
      "   \"Unavailable\"\n" +
      "]; \n" +
      "\n" +
      "//values for alarmTypeT2\n" +
      "var alarmTypeString = new Array();\n" +
      "alarmTypeString[1] = \"input\";    //Input type indicates a alarm/event that could be caused by a faulty input signal\n" +
      "alarmTypeString[2] = \"internal\";    //Internal alarms are most likely a problem in the reporting device. \n" +
      "alarmTypeString[3] = \"output\";\n" +
      "\n" +
      "this.alarmTable = new Array();\n" +
      "\n" +
      "var statusTable = new Array();\n" +
      "statusTable[0] = new Array();\n" +
      "statusTable[0][SEVERITY_CLEARED] = GSMAlarm.NORMAL;\n" +
      "statusTable[0][SEVERITY_WARNING] = GSMAlarm.WARNING;\n" +
      "statusTable[0][SEVERITY_MINOR] = GSMAlarm.WARNING;\n" +
      "statusTable[0][SEVERITY_MAJOR] = GSMAlarm.ERROR;\n" +
      "statusTable[0][SEVERITY_CRITICAL] = GSMAlarm.ERROR;\n" +
      "\n" +
      "var nodes = new Array();\n" +
      "nodes.push(\"trapSequence2\");    //This is the sequence number of the trap. \n" +
      "nodes.push(\"referenceNumberT2\");    //Code for easy matching of alarms changing state. \n" +
      "nodes.push(\"positionNumberT2\");    //Identifies the alarm source position. \n" +
      "nodes.push(\"portNumberT2\");    //This identifies the port on the board sending the trap. \n" +
      "nodes.push(\"alarmIdT2\");    //Code which indicates an error or event in a module, as defined in the individual modules. \n" +
      "nodes.push(\"alarmTypeT2\");    //This indicates the type of alarm/event. \n" +
      "nodes.push(\"alarmTextT2\");    //The default alarm text.\n" +
      "nodes.push(\"sourceTextT2\");    //The default source text\n" +
      "nodes.push(\"severityLevelT2\");    //defines 6 severity levels, which provide an indication of how it is perceived that the capability of the managed object has been affected.\n" +
      "\n" +
      "this.OID = new Array();\n" +
      "//get the OID for each node\n" +
      "for (var ii in nodes) {\n" +
      "    var node = nodes[ii];\n" +
      "    this.OID[node] = snmp.getOID( ttvTrapsMib, node );\n" +
      "    if (!this.OID[node]) {\n" +
      "        log.error(\"Failed to get OID for \" + node);\n" +
      "    }\n" +
      "}\n" +
      "\n" +
      "var ttvGeneral = \".1.3.6.1.4.1.1773.1.1\";    //.iso.org.dod.internet.private.enterprises.mibTandbergTelevision.ttvElementManagementMIB.ttvGeneral\n" +
      "try {\n" +
      "    var cfgMIBVersion = snmp.get(ttvGeneral + \".1.6.0\");    //\"cfgMIBVersion\"\n" +
      "    logdebug(\"MIB Version=\" + cfgMIBVersion);\n" +
      "} catch(ex) { \n" +
      "    log.error(\"mib problem=\" + ex );\n" +
      "}\n" +
      "this.OID[\"cfgBoardList\"] = ttvGeneral + \".3.1\";\n" +
      "this.OID[\"cfgBoardListSlotNumber\"] = this.OID[\"cfgBoardList\"] + \".1.0\";\n" +
      "nodes.push(\"cfgBoardListSlotNumber\");     \n" +
      "\n" +
      "/*\n" +
      " * This function encodes a string using UTF-8 encoding.\n" +
      " */\n" +
      "function encode( iString ) {\n" +
      "    return ( Packages.java.net.URLEncoder.encode( iString, \"UTF-8\" ) );\n" +
      "}\n" +
      "\n" +
      "function eventToString( event ) {\n" +
      "    return \"\"\n" +
      "      + \" success: \" + event.success\n" +
      "      + \" agent: \" + event.agentAddress\n" +
      "      + \" community: \" + event.community\n" +
      "      + \" enterprise: \" + event.enterprise\n" +
      "      + \" uptime: \" + event.upTime\n" +
      "      + \" remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
      "      + \" trap type: \" + event.trapType + \" (\" + event.specificType + \")\";\n" +
      "}\n" +
      "\n" +
      "function arrayContains( myArray, element ) {\n" +
      "    for (var ii in myArray) {\n" +
      "        if (element == myArray[ii]) {\n" +
      "            return ii;\n" +
      "        }\n" +
      "    } \n" +
      "    return null;\n" +
      "}\n" +
      "\n" +
      "/*\n" +
      " * Function to create the GSM Alarm\n" +
      " */ \n" +
      "function createTT4130alarm( pathSuffix, alarmName, description, alarmType ) {\n" +
      "   var path = alarmPath;\n" +
      "   if (pathSuffix != \"\") {\n" +
      "      path = alarmPath + \"/\" + pathSuffix;\n" +
      "   }\n" +
      "   logdebug(\"createTT4130alarm - path=\" + path + \" alarmName=\" + alarmName);\n" +
      "   return gsm.addAlarm(prefixURI + \"/\" + encode(alarmName),             //alarmURI\n" +
      "                       description,                         //alarmName\n" +
      "                       path,                                //path\n" +
      "                       type,                               //deviceClass\n" +
      "                       \"snmp://\" + host,                    //deviceURI\n" +
      "                       alarmType );                         //type\n" +
      "}  \n" +
      "\n" +
      "/**\n" +
      " * Remove the .0 at the end of an OID, if present\n" +
      " */\n" +
      "function trimDotZero( oid ) {\n" +
      "   return oid.replace(/\\.0$/, \"\");\n" +
      "}\n" +
      "\n" +
      "/*\n" +
      " * Obtain a column of a table.\n" +
      " * arguments: \n" +
      " * startOid: The oid of the header of the table. If it ends in .0, the .0 will be removed\n" +
      " */\n" +
      "this.getTableColumn = function( key, valueTable ) {\n" +
      "   var startOid = this.OID[key];\n" +
      "   if (!startOid) {\n" +
      "       log.error(\"getTableColumn - no OID for \" + key);\n" +
      "       return;\n" +
      "   }\n" +
      "   var vb;\n" +
      "   var parent = trimDotZero( startOid );   \n" +
      "   var oid = parent;\n" +
      "   \n" +
      "   //logdebug(\"Getting table column \" + key + \" from OID \" + parent);\n" +
      "   valueTable[key] = new Array();\n" +
      "\n" +
      "   var ii = 0;\n" +
      "   while (ii < 999) {\n" +
      "      vb = snmp.getNextVB( oid );\n" +
      "      if (!vb) {\n" +
      "         log.error(\"Could not continue walk after OID \" + oid);\n" +
      "         break;\n" +
      "      }\n" +
      "      oid = vb.oid;\n" +
      "      // The OID of each element of the column should contain the OID of the header. If not, we overshot\n" +
      "      if (oid.indexOf(parent) != 0) {\n" +
      "      \t //logdebug(\"Reached end parent = \" + parent + \" oid = \" + oid);\n" +
      "         break;\n" +
      "      }\n" +
      "      ii++;\n" +
      "      valueTable[key][ii] = vb.value;\n" +
      "      //logdebug(\" \" + ii + \" oid = \" + oid + \" value = \" + vb.value);\n" +
      "   }\n" +
      "   return ii;\n" +
      "}\n" +
      "\n" +
      "var TR101290 = new Array();    //map reference -> alarm text\n" +
      "TR101290[0x0] = \"TS Sync error\";\n" +
      "TR101290[0x1] = \"Sync byte error\";\n" +
      "TR101290[0x2] = \"PAT error\";\n" +
      "TR101290[0x3] = \"Continuity error\";\n" +
      "TR101290[0x4] = \"PMT error\";\n" +
      "TR101290[0x5] = \"PID error\";\n" +
      "TR101290[0x106] = \"Transport error\";\n" +
      "TR101290[0x107] = \"CRC error\";\n" +
      "TR101290[0x108] = \"PCR error\";\n" +
      "TR101290[0x109] = \"PCR Accuracy error\";\n" +
      "TR101290[0x10A] = \"PTS error\";\n" +
      "//controller errors (have a negative index)\n" +
      "TR101290[-0x1] = \"Not Responding\";\n" +
      "\n" +
      "this.createPositionAlarms = function( severity ) {\n" +
      "    if (numPositionsArray == null) {\n" +
      "       \tlog.warn(\"numPositions is not specified.\");\n" +
      "       \tnumPositionsArray = new Array();    //will build this from Trap data\n" +
      "       \treturn;\n" +
      "    }\n" +
      "    var trapSequence = 0;\n" +
      "    \n" +
      "    for (var pp in numPositionsArray) {\n" +
      "        var position = numPositionsArray[pp];\n" +
      "        //Virtual Overall Alarm Creation\n" +
      "        var subs = new Array();\n" +
      "        var alarmOverall = new Object();\n" +
      "        alarmOverall.path = alarmPath + \"/\" + \"Position\" + position;\n" +
      "        alarmOverall.name = prefixURI + \"position\" + position + \"/Overall\";    //BAD: there should be a \":\" after prefixURI\n" +
      "        alarmOverall.mode = \"OR\";\n" +
      "        for (reference in TR101290) {\n" +
      "            var alarmText = TR101290[reference];\n" +
      "            var position2 = position;\n" +
      "            if (reference < 0) {    //controller alarm\n" +
      "                alarmText = \"Slot \" + position + \" \" + alarmText;\n" +
      "                position2 = 0;\n" +
      "                reference = -reference;\n" +
      "            }\n" +
      "            var alarm = this.updateAlarm( trapSequence, position2, reference, alarmText, severity );\n" +
      "            subs.push( alarm.uri );\n" +
      "            trapSequence++;\n" +
      "        }\n" +
      "        gsm.addVirtualAlarm( alarmOverall, subs );\n" +
      "    }\n" +
      "    prevSequence = null;    //avoid spurious error message\n" +
      "}\n" +
      "\n" +
      "this.setInitialDeviceAlarms = function() {\n" +
      "    var valueTable = new Array();\n" +
      "    var size;\n" +
      "    for (var nn in nodes) {\n" +
      "        var key = nodes[nn];\n" +
      "        var thisSize = this.getTableColumn( key, valueTable );\n" +
      "        if (key != \"cfgBoardListSlotNumber\") {\n" +
      "            if (size != null && size != thisSize) {\n" +
      "                log.error(\"setInitialDeviceAlarms - bad size=\" + thisSize);\n" +
      "            }\n" +
      "            size = thisSize;\n" +
      "        }\n" +
      "    }\n" +
      "    for ( var ii = size; ii > 0; ii-- ) {\n" +
      "       var sevtext = valueTable[\"severityLevelT2\"][ii];\n" +
      "       var mm = sevtext.match(/\\((\\d+)\\)/);\n" +
      "       if (mm) {\n" +
      "           var severity = mm[1];\n" +
      "           this.updateAlarm( valueTable[\"trapSequence2\"][ii], valueTable[\"positionNumberT2\"][ii], valueTable[\"referenceNumberT2\"][ii], valueTable[\"alarmTextT2\"][ii], severity );\n" +
      "       } else {\n" +
      "           log.error(\"setInitialDeviceAlarms - bad severity=\" + sevtext);\n" +
      "       }\n" +
      "    }\n" +
      "    var boardListSlotNumber = valueTable[\"cfgBoardListSlotNumber\"];\n" +
      "    //boardList must be superset of numPositions\n" +
      "    for (var bb in numPositionsArray) {\n" +
      "        var slot = numPositionsArray[bb];\n" +
      "        if (arrayContains( boardListSlotNumber, slot ) == null) {\n" +
      "            log.warn(\"setInitialDeviceAlarms - the slot \" + slot + \" is specified in numPositionsArray but it does not appear in boardListSlotNumber\");\n" +
      "        }\n" +
      "    }\n" +
      "}\n" +
      "\n" +
      "var inpoller = 0;    //test for re-entrant call to the poller\n" +
      "\n" +
      "/**\n" +
      " * Poller\n" +
      " */\n" +
      "poller.onResult = function onResult( event ) {\n" +
      "   inpoller++;\n" +
      "   if (inpoller > 1) {    //trying to re-enter. This is bad\n" +
      "       log.error(\"poller.onResult - attempted to re-enter=\" + inpoller);\n" +
      "       return;\n" +
      "   }\n" +
      "    \n" +
      "   try {\n" +
      "   var pi = this.plugin;\n" +
      "   //logdebug(\"poll - \" + eventToString(event) );\n" +
      "   if (event.success) {\n" +
      "      alarm.status = alarm.NORMAL;\n" +
      "\n" +
      "      if (pi.deviceConnectionEstablished == false) {\n" +
      "         pi.createPositionAlarms( SEVERITY_CLEARED );\n" +
      "         pi.setInitialDeviceAlarms();\n" +
      "         pi.deviceConnectionEstablished = true;\n" +
      "         this.autoActive = false;\n" +
      "         this.restartPolling();\n" +
      "      }\n" +
      "   } else {    //no communication\n" +
      "      if (pi.deviceConnectionEstablished) {    //it was working before\n" +
      "          log.warn(\"poller - Failed to communicate.\");\n" +
      "          pi.createPositionAlarms( SEVERITY_UNAVAILABLE );\n" +
      "          pi.deviceConnectionEstablished = false;\n" +
      "      }\n" +
      "      alarm.status = alarm.ERROR;    //Error communicating with device...\n" +
      "   }\n" +
      "   } finally {\n" +
      "      inpoller = 0;\n" +
      "   }\n" +
      "}\n" +
      "\n" +
      "this.getValue = function( event, node ) {\n" +
      "    return event.variables[this.OID[node]];\n" +
      "}\n" +
      "\n" +
      "var trapper = new SNMPTrapReceiver();\n" +
      "trapper.communityEnabled = false;\n" +
      "trapper.plugin = this;\n" +
      "trapper.onTrap = function onTrap( event ) {\n" +
      "   var pi = this.plugin;\n" +
      "   \n" +
      "   //\n" +
      "   // We will not handle traps until we have made first contact through polling\n" +
      "   //\n" +
      "   if (pi.deviceConnectionEstablished == false) {\n" +
      "   \t  return;\n" +
      "   }\n" +
      "   \n" +
      "   //We got a Trap, we need to filter\n" +
      "   if (event.agentAddress != host) {\n" +
      "       return;    //this is not for us\n" +
      "   }\n" +
      "   \n" +
      "   if (event.trapType == event.enterpriseSpecific) {\n" +
      "       var trapSequence2 = pi.getValue( event, \"trapSequence2\" );\n" +
      "       var referenceNumberT2 = pi.getValue( event, \"referenceNumberT2\" );\n" +
      "       var positionNumberT2 = pi.getValue( event, \"positionNumberT2\" );\n" +
      "       var portNumberT2 = pi.getValue( event, \"portNumberT2\" );\n" +
      "       var alarmIdT2 = pi.getValue( event, \"alarmIdT2\" );    //this seems to be the alarm priority\n" +
      "       var alarmTypeT2 = pi.getValue( event, \"alarmTypeT2\" );    //this seems to always be \"internal\"\n" +
      "       if (alarmTypeString[alarmTypeT2] != \"internal\") {\n" +
      "           log.warn(\"alarmTypeT2=\" + alarmTypeT2);\n" +
      "       }\n" +
      "       var alarmTextT2 = pi.getValue( event, \"alarmTextT2\" );\n" +
      "\n" +
      "       var sourceTextT2 = pi.getValue( event, \"sourceTextT2\" );\n" +
      "       if (sourceTextT2 != \"Transport Stream\") {\n" +
      "           log.warn(\"sourceTextT2=\" + sourceTextT2);    //this never happens\n" +
      "       }\n" +
      "       var severityLevelT2 = pi.getValue( event, \"severityLevelT2\" );\n" +
      "       logdebug(\"onTrap - \" + trapSequence2 + \" ref=\" + referenceNumberT2 + \" position=\" + positionNumberT2 + \" port=\" + portNumberT2 + \" source=\" + sourceTextT2);\n" +
      "       pi.updateAlarm( trapSequence2, positionNumberT2, referenceNumberT2, alarmTextT2, severityLevelT2 );\n" +
      "    }\n" +
      "}\n" +
      "\n" +
      "var prevSequence = null;\n" +
      "\n" +
      "this.updateAlarm = function( trapSequence2, positionNumberT2, reference, alarmTextT2, severityLevelT2 ) {\n" +
      "   trapSequence2 = parseInt(trapSequence2);\n" +
      "   if (prevSequence != null && trapSequence2 != (prevSequence + 1)) {\n" +
      "       log.error(\"updateAlarm - Traps not in sequence: \" + prevSequence + \" was followed by \" + trapSequence2);\n" +
      "   }\n" +
      "   prevSequence = trapSequence2;\n" +
      "\n" +
      "   var priority = reference >> 8;\n" +
      "   if (priority > 1) {    //ignore alarms of lower priority\n" +
      "       return;\n" +
      "   }\n" +
      "   if (positionNumberT2 == 0) {    //its the controller, interpret differently\n" +
      "       reference = -reference;\n" +
      "       var mm = alarmTextT2.match(/^Slot (\\d+) (.*)/);    //eg \"Slot 2 Not Responding\"\n" +
      "       if (mm) {\n" +
      "           positionNumberT2 = mm[1];\n" +
      "           alarmTextT2 = mm[2];\n" +
      "       } else {\n" +
      "           log.error(\"updateAlarm - failed to parse alarmText=\" + alarmTextT2);\n" +
      "       }\n" +
      "   }\n" +
      "   if (alarmTextT2 != TR101290[reference]) {\n" +
      "       log.warn(\"updateAlarm - bad alarm text in position=\" + positionNumberT2 + \" for reference=\" + reference + \": \" + TR101290[reference] + \" should be \" + alarmTextT2);\n" +
      "   }\n" +
      "   var alarmName = \"position\" + positionNumberT2 + \"/\" + alarmTextT2;\n" +
      "   logdebug(\"updateAlarm - alarmName=\" + alarmName + \" \" + severityString[severityLevelT2]);\n" +
      "   if (this.alarmTable[alarmName] == null) {\n" +
      "       var pathSuffix = \"Position\" + positionNumberT2 + \"/priority\" + (priority + 1);\n" +
      "       var description = alarmTextT2;\n" +
      "       var alarmType = GSMAlarm.TYPE_STATUS | GSMAlarm.TYPE_TEXT;\n" +
      "       //so alarms can be set to UNKNOWN when communication is lost\n" +
      "       if (!arrayContains(numPositionsArray, positionNumberT2)) {\n" +
      "           numPositionsArray.push( positionNumberT2 );\n" +
      "       }\n" +
      "       this.alarmTable[alarmName] = createTT4130alarm( pathSuffix, alarmName, description, alarmType );\n" +
      "   }\n" +
      "   var thisAlarm = this.alarmTable[alarmName];\n" +
      "   var thisStatus = statusTable[0][severityLevelT2];    //first index is for priority (currently there is no difference)\n" +
      "   if (thisStatus == null) {\n" +
      "       thisStatus = GSMAlarm.UNKNOWN;\n" +
      "   }\n" +
      "   thisAlarm.status = thisStatus;\n" +
      "   thisAlarm.text = severityString[severityLevelT2];\n" +
      "   return thisAlarm;\n" +
      "}\n" +
      "\n" +
      "this.createPositionAlarms( SEVERITY_UNAVAILABLE );\n" +
      "poller.addObjectID( this.sysUpTimeOID );\n" +
      "poller.restartPolling();\n" +
      "\n" +
      "/**\n" +
      "(\"trapSequence2\");    //This is the sequence number of the trap. \n" +
      "(\"referenceNumberT2\");    //Code for easy matching of alarms changing state. \n" +
      "(\"positionNumberT2\");    //Identifies the alarm source position. \n" +
      "(\"portNumberT2\");    //This identifies the port on the board sending the trap. \n" +
      "(\"alarmIdT2\");    //Code which indicates an error or event in a module, as defined in the individual modules. \n" +
      "(\"alarmTypeT2\");    //This indicates the type of alarm/event. \n" +
      "(\"alarmTextT2\");    //The default alarm text.\n" +
      "(\"sourceTextT2\");    //The default source text\n" +
      "(\"severityLevelT2\");    //defines 6 severity levels, which provide an indication of how it is perceived that the capability of the managed object has been affected.\n" +
      "**/\n" +
      "";
   
   // the compiled function to avoid re-compiling the script all the time.
   static Function function = BasePlugin.compileScript( SCRIPT, PLUGIN_NAME );
   
   /**
    * Returns the Function compiled at class initialisation, so each call hands back the same
    * object and the script text is not parsed again. The script uses host, snmp, poller, gsm,
    * GSMAlarm and SNMPTrapReceiver without declaring them, so they must exist in the scope it runs
    * in. In that script, getTableColumn walks a column with getNextVB for at most 999 rows,
    * stopping when the returned OID no longer starts with the column prefix. The row count that
    * getTableColumn returns is the size that setInitialDeviceAlarms iterates, from the last row
    * down to the first.
    */
   @Override
   protected Function getFunction()
   {
      // Inside the script, updateAlarm drops any reference whose value shifted right by eight bits
      // exceeds one: 0x10A gives priority 1 and path suffix priority2, while 0x3 gives priority 0
      // and priority1. Position 0 means a controller alarm, so its reference is negated and text
      // such as "Slot 2 Not Responding" becomes position 2 with text "Not Responding", which is
      // checked against TR101290[-1]. Severity 1 maps to NORMAL, 3 and 4 to WARNING, 5 and 6 to
      // ERROR, and any other value to UNKNOWN. The alarm text is then set to the matching severity
      // name.
      return function;
   }
}
