/*
 * Embeds an SNMP monitoring script for a satellite receiver as a JavaScript string, compiles it
 * once when the class loads, and gives the compiled function to BasePlugin through getFunction.
 * The script uses names it never defines, such as host, snmp, poller, gsm and GSMAlarm, so it can
 * only run where those are bound. When it runs, it reads optional parameters, resolves the column
 * OIDs, creates per-column and health-monitoring alarms, registers sysUpTime with the poller and
 * restarts polling. From then on, each poll result updates the alarms: a good poll re-reads both
 * tables and applies thresholds, and a failed poll marks the alarms unknown.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * This is the SNMP plugin for the Scopus IRD2900 receivers
 */
public class Scopus_IRD2900 extends BasePlugin {
   
   public static final String PLUGIN_NAME = "Scopus_IRD2900";

   /**
    * This is the JavaScript for this plugin
    */
   public static final String SCRIPT =


"var HEADER = \"$Id: Scopus_IRD2900.js,v 1.2 2008/02/05 15:15:58 jdoe Exp $\";\n\n" +

"var MIB = \"SCOPUS-IRD-MIB\";\n" +
"var type = \"Scopus2900\";\n" +
"var manufacturer = \"Scopus\"\n\n" +

"var log = Packages.org.apache.log4j.Logger.getLogger( host + \":\" + type);\n\n" +

"function logdebug( text ) {\n" +
"    //log.debug( text );\n" +
"    log.error(\"[DEBUG] \" + text);\n" +
"}\n\n" +

"//Default values\n" +
"var baseAlarmPath = manufacturer + \"/\" + type + \" (\" + host + \")\";\n" +
"var pollInterval = 10;\n" +
"var retries = 1;\n" +
"var timeout = 5;\n" +
"var uniqueID = \"\";\n\n" +

"//For the OID verifier and initial state\n" +
"snmp.retries = 1;\n" +
"snmp.timeout = 5;\n" +
"snmp.writeCommunity = null;\n\n" +

"if (this.parameters) {\n" +
"   \n" +
"   if (this.parameters['alarmPath']) {\n" +
"      baseAlarmPath = this.parameters['alarmPath'];\n" +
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
"}\n\n" +

"var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
"if (uniqueID != \"\") {\n" +
"   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
"}\n\n" +

"logdebug(\"Starting: \" + HEADER);\n\n" +

"//Set the Poller with correct values\n" +
"poller.pollInterval = pollInterval;\n" +
"poller.retries = retries;\n" +
"poller.timeout = timeout;\n" +
"poller.plugin = this;\n\n" +

"this.OID = new Array();    //mib -> oid\n" +
"this.alarms = new Array();\n\n" +

"function eventToString( event ) {\n" +
"    return \"\"\n" +
"      + \" success: \" + event.success\n" +
"      + \" agent: \" + event.agentAddress\n" +
"      + \" community: \" + event.community\n" +
"      + \" enterprise: \" + event.enterprise\n" +
"      + \" uptime: \" + event.upTime\n" +
"      + \" remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
"      + \" trap type: \" + event.trapType + \" (\" + event.specificType + \")\";\n" +
"}\n\n" +

"this.getOID = function( myMIB, mibName, key ) {\n" +
"    var oid = null;\n" +
"    try {\n" +
"        oid = snmp.getOID( myMIB, mibName );\n" +
"        if (!oid) {\n" +
"            log.error(\"getOID - Failed to get OID for \" + mibName);\n" +
"        }\n" +
"        if (key == null) {\n" +
"            key = mibName;\n" +
"        }\n" +
"        this.OID[key] = oid;\n" +
"    } catch( ex ) {\n" +
"        navigator.error(\"getOID - failed for mib=\" + mibName, ex);\n" +
"    }\n" +
"    return oid;\n" +
"}\n\n" +

"//Function to create the GSM Alarm\n" +
"this.createAlarm = function( alarmName, description, alarmType, alarmPath ) {\n" +
"    var myAlarm = gsm.addAlarm(prefixURI + \"/\" + alarmName,             //alarmURI\n" +
"                       description,                         //alarmName\n" +
"                       alarmPath,                           //path\n" +
"                       manufacturer + \" \" + type,           //deviceClass\n" +
"                       prefixURI,                           //deviceURI\n" +
"                       alarmType | GSMAlarm.TYPE_NOT_LOGGED);                         //status or text\n" +
"    myAlarm.type = alarmType;\n" +
"    this.alarms[alarmName] = myAlarm;\n" +
"    return myAlarm;\n" +
"}\n\n" +

"this.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n\n" +

"var valueMap = new Array();\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"] = new Array();\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][0] = \"1/2\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][1] = \"2/3\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][2] = \"3/4\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][3] = \"4/5\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][4] = \"5/6\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][5] = \"6/7\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][6] = \"7/8\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][7] = \"8/9\";\n" +
"valueMap[\"RcvSatelliteStatusViterbiRate\"][8] = \"auto\";\n" +
" \n" +
"var mibNames = new Array();    //mibs that are not in a table\n" +
"//mibNames.push(\"\");//\n\n" +

"for (var ii in mibNames) {\n" +
"    var alarmName = mibNames[ii];\n" +
"    var alarm = this.createAlarm( alarmName, alarmName, GSMAlarm.TYPE_TEXT, baseAlarmPath );\n" +
"}\n\n" +

"//scIrdRcvSatelliteStatusTable\n" +
"var statusColumnNames = new Array();\n" +
"statusColumnNames.push(\"RcvSatelliteStatusSpecInv\");    // \"Displays the actual value of the spectral inversion.\" \n" +
"statusColumnNames.push(\"RcvSatelliteStatusViterbiRate\");    // \"Displays the actual value of the Viterbi error-correction rate.\n" +
"statusColumnNames.push(\"RcvSatelliteStatusEbNo\");    // \"Displays received Eb/N0 signal measurement. Eb/N0 measures a signal-to-noise ratio in a digital communication system. It is measured at the input of the IRD and used as basic measurement for how strong the signal is.\"\n" +
"statusColumnNames.push(\"RcvSatelliteStatusLinkMargin\");    // \"format 'xx.xx' dB\"\n" +
"statusColumnNames.push(\"RcvSatelliteStatusViterbiBer\");    // \"The Viterbi BER (bit error rate) object displays errored bits that the Viterbi error correction did not correct. Bit errors are caused by interference, or loss of signal, so the stream of bits is disrupted. BER is measured over 10^7 symbols.\" \n" +
"statusColumnNames.push(\"RcvSatelliteStatusSignalQualit\");    // \"The Signal Quality object is a qualitative indicator of the received C/N signal. This parameter present a percent amount relative to the maximum C/N that can be measured without forcing the receiver to saturation.\" \n" +
"statusColumnNames.push(\"RcvSatelliteStatusFrequencyTun\");    // \"Displays the frequency of the incoming signal. This value may be changed depending on the Drift Compensation mode of operation. When frequency drift is set to off, the frequency tune will remain unchanged. When frequency drift is set to on, the frequency tune changes in accordance to the drift corrections.\" \n" +
"statusColumnNames.push(\"RcvSatelliteStatusFrequencyOff\");    // \"Displays the frequency-offset value. The displayed value depends on the frequency offset mode of operation. If Drift Compensation is set to off, the Frequency Offset displays the frequency-offset value as was set in the Frequency object. If Drift Compensation is set to on, the displayed  value is 0.\" \n\n" +

"//scIrdStreamErrorsQualityTable\n" +
"var streamErrorsQualityTableColumnNames = new Array();\n" +
"streamErrorsQualityTableColumnNames.push(\"StreamErrorsTsOverflow\");    // \"Indicates that the transport stream is overflowing.\" \n" +
"streamErrorsQualityTableColumnNames.push(\"StreamErrorsTsIndicator\");    // \"Counts the number of MPEG packets that were received by the IRD-2900 and had the TS error indicator bit set.\"\n" +
"//streamErrorsQualityTableColumnNames.push(\"StreamErrorsContinuityCounter\");    // \"Counts the number of a continuity of error events.\"\n" +
"//streamErrorsQualityTableColumnNames.push(\"StreamErrorsCRC32Indicator\");    // \"Indicates the number of CRC-32 errors correction events.\"\n" +
"//streamErrorsQualityTableColumnNames.push(\"StreamErrorsPcrDicontCount\");    // \"Indicates the number of PCR discontinuity errors.\"\n" +
"streamErrorsQualityTableColumnNames.push(\"StreamErrorsSyncLoss\");    // \"Counts the number of sync loss events.\"\n\n" +

"var columnNames = mibNames.concat( statusColumnNames, streamErrorsQualityTableColumnNames );\n" +
"//get the OID for each node\n" +
"for (var ii in columnNames) {\n" +
"    this.getOID( MIB, \"scIrd\" + columnNames[ii], columnNames[ii] );\n" +
"}\n\n" +

"// Threshold values\n\n" +

"var minThreshold = new Array();    // < this value -> ERROR\n" +
"var loThreshold = new Array();    // <= this value -> WARNING\n" +
"var hiThreshold = new Array();    // >= this value -> WARNING\n" +
"var maxThreshold = new Array();    // > this value -> ERROR\n\n" +

"minThreshold[\"RcvSatelliteStatusEbNo\"] = 7;\n" +
"loThreshold[\"RcvSatelliteStatusEbNo\"] = 9;\n\n" +

"minThreshold[\"RcvSatelliteStatusFrequencyOff\"] = -1000;\n" +
"loThreshold[\"RcvSatelliteStatusFrequencyOff\"] = -500;\n" +
"hiThreshold[\"RcvSatelliteStatusFrequencyOff\"] = 500;\n" +
"maxThreshold[\"RcvSatelliteStatusFrequencyOff\"] = 1000;\n\n" +

"minThreshold[\"RcvSatelliteStatusLinkMargin\"] = 2;\n" +
"loThreshold[\"RcvSatelliteStatusLinkMargin\"] = 4;\n\n" +

"minThreshold[\"RcvSatelliteStatusSignalQualit\"] = 15;\n" +
"loThreshold[\"RcvSatelliteStatusSignalQualit\"] = 25;\n\n" +

"hiThreshold[\"RcvSatelliteStatusViterbiBer\"] = 1e-3;\n" +
"maxThreshold[\"RcvSatelliteStatusViterbiBer\"] = 1e-3;\n\n" +

"/**\n" +
" * Remove the .0 at the end of an OID, if present\n" +
" */\n" +
"function trimDotZero( oid ) {\n" +
"   return oid.replace(/\\.0$/, \"\");\n" +
"}\n\n" +

"/*\n" +
" * Obtain a column of a table.\n" +
" * arguments: \n" +
" * startOid: The oid of the header of the table. If it ends in .0, the .0 will be removed\n" +
" */\n" +
"this.getTableColumn = function( key, valueTable ) {\n" +
"   var startOid = this.OID[key];\n" +
"   if (!startOid) {\n" +
"       log.error(\"getTableColumn - no OID for \" + key);\n" +
"       return null;\n" +
"   }\n" +
"   var vb;\n" +
"   var parent = trimDotZero( startOid );   \n" +
"   var oid = parent;\n" +
"   //logdebug(\"getTableColumn - \" + key + \" from OID \" + parent);\n" +
"   valueTable[key] = new Array();\n\n" +

"   var size = 0;\n" +
"   while (size < 999) {\n" +
"      vb = snmp.getNextVB( oid );\n" +
"      if (!vb) {\n" +
"         log.error(\"getTableColumn - Could not continue walk after OID \" + oid);\n" +
"         break;\n" +
"      }\n" +
"      oid = vb.oid;\n" +
"      // The OID of each element of the column should contain the OID of the header. If not, we overshot\n" +
"      if (oid.indexOf(parent) != 0) {\n" +
"      \t //logdebug(\"Reached end parent = \" + parent + \" oid = \" + oid);\n" +
"         break;\n" +
"      }\n" +
"      var index = size;\n" +
"      size++;\n" +
"      var value = vb.value;\n" +
"      if (valueMap[key]) {\n" +
"          value = valueMap[key][value];\n" +
"      }\n" +
"      valueTable[key][index] = value;\n" +
"      //logdebug(\"getTableColumn - \" + key + \" - \" + index + \" oid=\" + oid + \" value=\" + vb.value);\n" +
"   }\n" +
"   return size;\n" +
"}\n\n" +

"this.readTable = function( myColumnNames ) {\n" +
"    var valueTable = new Array();\n" +
"    var size = null;\n" +
"    //logdebug(\"readTable --- \");\n" +
"    for (var nn in myColumnNames) {\n" +
"        var columnName = myColumnNames[nn];\n" +
"        size = this.getTableColumn( columnName, valueTable );\n" +
"        if (!size) {\n" +
"            log.warn(\"readTable - size=\" + size);\n" +
"        }\n" +
"    }\n" +
"    return valueTable;\n" +
"}\n\n" +

"function getAlarmName( ii, colname ) {\n" +
"    var entityName = \"element\" + ii;\n" +
"    return ( entityName + \":\" + colname );\n" +
"}\n\n" +

"this.initTable = function( myColumnNames, myStatus ) {\n" +
"    var valueTable = this.readTable( myColumnNames );\n" +
"    if (valueTable[myColumnNames[0]] == null) {\n" +
"        log.error(\"initTable - no value table for \" + myColumnNames[0]);\n" +
"        return;\n" +
"    }\n" +
"    var size = valueTable[myColumnNames[0]].length;\n" +
"    if (size > 99) {\n" +
"        log.error(\"initTable - bad size=\" + size);\n" +
"        return;\n" +
"    }\n" +
"    for ( var ii = 0 ; ii < size ; ii++ ) {\n" +
"        for (var cn in myColumnNames) {\n" +
"            var colname = myColumnNames[cn];\n" +
"            var alarmName = getAlarmName( ii, colname );\n" +
"            var alarm = this.alarms[alarmName];\n" +
"            if (!alarm) {\n" +
"                log.error(\"initTable - failed to lookup alarm=\" + alarmName);\n" +
"                continue;\n" +
"            }\n" +
"            alarm.text = valueTable[colname][ii];\n" +
"            var stat = myStatus;\n" +
"            //check threshold values\n" +
"            var value = parseFloat( alarm.text );\n" +
"            if (colname.search(\"StreamErrors\") != -1) {\n" +
"                if (value > 0) {\n" +
"                    stat = GSMAlarm.ERROR;\n" +
"                }\n" +
"            } else {\n" +
"                if ((minThreshold[colname] != null && value < minThreshold[colname])\n" +
"                 || (maxThreshold[colname] != null && value > maxThreshold[colname])) {\n" +
"                    stat = GSMAlarm.ERROR;\n" +
"                } else if ((loThreshold[colname] != null && value <= loThreshold[colname])\n" +
"                 || (hiThreshold[colname] != null && value >= hiThreshold[colname])) {\n" +
"                    stat = GSMAlarm.WARNING;\n" +
"                }\n" +
"            }\n" +
"            alarm.status = stat;\n" +
"       }\n" +
"    }\n" +
"}\n\n" +

"this.initTables = function() {\n" +
"    this.initTable( statusColumnNames, GSMAlarm.NORMAL );\n" +
"    this.initTable( streamErrorsQualityTableColumnNames, GSMAlarm.NORMAL );\n" +
"}\n\n" +

"this.makeTableAlarms = function( size, myColumnNames ) {\n" +
"    for ( var ii = 0; ii < size; ii++ ) {\n" +
"        var entityName = \"element\" + ii;\n" +
"        var alarmPath = baseAlarmPath + \"/\" + entityName;\n" +
"        for (var cn in myColumnNames) {\n" +
"            var colname = myColumnNames[cn];\n" +
"            var alarmName = getAlarmName( ii, colname );\n" +
"            this.createAlarm( alarmName, colname, GSMAlarm.TYPE_TEXT, alarmPath );\n" +
"       }\n" +
"    }\n" +
"}\n\n" +

"this.createTableAlarms = function() {\n" +
"    var size = 1;\n" +
"    this.makeTableAlarms( size, statusColumnNames );\n" +
"    this.makeTableAlarms( size, streamErrorsQualityTableColumnNames );\n" +
"}\n\n" +

"this.setStatus = function( alarmName, status ) {\n" +
"    var myAlarm = this.alarms[ alarmName ];\n" +
"    if (!myAlarm) {\n" +
"        log.error(\"setStatus - failed to lookup alarm=\" + alarmName);\n" +
"        return false;\n" +
"    }\n" +
"    myAlarm.status = status;\n" +
"    return true;\n" +
"}\n\n" +

"this.createVirtualAlarm = function( alarmName, alarmList, path ) {\n" +
"    var alarmOverall = new Object();\n" +
"    var subs = new Array();\n" +
"    \n" +
"    alarmOverall.path = baseAlarmPath + (path ? (\"/\" + path) : \"\");\n" +
"    alarmOverall.name = prefixURI + \"/\" + alarmName;\n" +
"    alarmOverall.mode = \"OR\";\n" +
"    \n" +
"    for (var aa in alarmList) {\n" +
"        var key = alarmList[ aa ];\n" +
"        if (!this.alarms[key]) {\n" +
"            log.error(\"createVirtualAlarm - no alarm for key=\" + key);\n" +
"            continue;\n" +
"        }\n" +
"        subs.push( this.alarms[key].uri );\n" +
"    }\n" +
"    \n" +
"    gsm.addVirtualAlarm( alarmOverall, subs );\n" +
"}\n\n" +

"//Health Monitoring Alarms\n" +
"var hmpath = \"Health Monitoring\";\n" +
"var alarmPathHM = baseAlarmPath + \"/\" + hmpath;\n" +
"this.createAlarm(\"powerCycle\", \"Device Reboot\", GSMAlarm.TYPE_STATUS, alarmPathHM);\n" +
"this.createAlarm(\"commStatus\", \"Communication Status\", GSMAlarm.TYPE_STATUS, alarmPathHM);\n\n" +

"this.createVirtualAlarm( \"OverallHM\", [\"commStatus\", \"powerCycle\"], hmpath );\n\n" +

"this.init = null;\n" +
"this.uptime = 0;\n" +
"this.inpoller = 0;\n\n" +

"poller.onResult = function onResult( event ) {\n" +
"    var pi = this.plugin;\n\n" +

"    pi.inpoller++;\n" +
"    if (pi.inpoller > 1) {    //trying to re-enter. This is bad\n" +
"       log.error(\"poller.onResult - attempted to re-enter=\" + pi.inpoller);\n" +
"       return;\n" +
"    }\n" +
"    //logdebug(\"Poll: \" + eventToString(event));\n" +
"    try {\n" +
"        if (event.success) {    //The device is connected!\n" +
"            alarm.status = alarm.NORMAL;\n" +
"            pi.setStatus(\"commStatus\", alarm.NORMAL);\n" +
"    \n" +
"            var j;\n" +
"            var oldUptime = pi.uptime;\n" +
"            if ( (j = event.variables[pi.OID[\"sysUpTime\"]]) != undefined ) {\n" +
"                pi.uptime = java.lang.Long( j );\n" +
"    \n" +
"                if (pi.uptime.compareTo(oldUptime) < 0) {    //Device restarted\n" +
"                    pi.init = false;\n" +
"                    pi.setStatus(\"powerCycle\", alarm.WARNING);\n" +
"                } else {\n" +
"                    pi.setStatus(\"powerCycle\", alarm.NORMAL);\n" +
"                }\n" +
"            } else {\n" +
"                pi.setStatus(\"powerCycle\", alarm.UNKNOWN);\n" +
"            }\n" +
"            if (!pi.init) {    //device reconnected or rebooted\n" +
"                logdebug(\"poller.onResult - device reconnected\");\n" +
"                //init alarms from SNMP\n" +
"                /**for (var aa in pi.alarms) {\n" +
"                    var myAlarm = pi.alarms[aa];\n" +
"                    if (myAlarm.type & GSMAlarm.TYPE_TEXT) {\n" +
"                        myAlarm.text = snmp.get( pi.OID[aa] );\n" +
"                    }\n" +
"                }**/\n" +
"                pi.init = true;\n" +
"            }\n" +
"            pi.initTables();    //poll\n" +
"        } else {\n" +
"            log.warn(\"poller.onResult - Cannot communicate with device: \" + event.error);\n" +
"            //set all alarms to UNKNOWN state\n" +
"            if (pi.init != false) {\n" +
"                for (var aa in pi.alarms) {\n" +
"                    var myAlarm = pi.alarms[aa];\n" +
"                    if (aa == \"commStatus\") {\n" +
"                        myAlarm.status = GSMAlarm.ERROR;\n" +
"                    } else {\n" +
"                        myAlarm.status = GSMAlarm.UNKNOWN;\n" +
"                    }\n" +
"                    if (myAlarm.type & GSMAlarm.TYPE_TEXT) {\n" +
"                        myAlarm.text = '~';\n" +
"                    }\n" +
"                }\n" +
"                pi.init = false;  //We should re-init the device\n" +
"            }\n" +
"        }\n" +
"    } catch( ex ) {\n" +
"        log.error(\"poller.onResult - failed: \" + ex);\n" +
"    }\n" +
"    pi.inpoller = 0;   \n" +
"};\n\n" +

"this.getValue = function( event, node ) {\n" +
"    return event.variables[this.OID[node]];\n" +
"}\n\n" +

"var trapper = new SNMPTrapReceiver();\n" +
"trapper.communityEnabled = false;\n" +
"trapper.plugin = this;\n" +
"trapper.onTrap = function onTrap( event ) {\n" +
"    var pi = this.plugin;\n" +
"   \n" +
"    if (event.agentAddress != host) {    //not for this device\n" +
"        return;\n" +
"    }\n" +
"    logdebug(\"Trap: \" + eventToString(event));\n" +
"    for (var oid in event.variables) {\n" +
"        logdebug(\"Trap: - \" + oid + \" -> \" + event.variables[oid]);\n" +
"    }\n" +
"}\n\n" +

"this.createTableAlarms();\n\n" +

"poller.addObjectID( this.OID[\"sysUpTime\"] );\n" +
"poller.restartPolling();\n";
   
   /**
    * Compiled once, during class initialisation. SCRIPT is built only from literals, so it is a
    * constant and is already set here. In the script, each status column is checked against up to
    * four optional limits. A value below min or above max is ERROR; otherwise a value at or below
    * lo, or at or above hi, is WARNING; otherwise it keeps the NORMAL status passed in. For Eb/N0
    * (min 7, lo 9), 6.5 gives ERROR, 8 gives WARNING and 10 stays NORMAL. For frequency offset,
    * 600 gives WARNING and 1200 gives ERROR. Any column whose name contains StreamErrors becomes
    * ERROR once its value is above 0.
    */
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);
   
   /**
    * Gives BasePlugin the compiled script. Every call returns the same static Function, so the
    * script text is compiled only once, no matter how often this is called.
    */
   @Override
   protected Function getFunction() {
      // The returned script reads each table column by walking getNextVB from the column OID, with
      // any trailing .0 removed. It stops when the next OID no longer starts with that prefix, or
      // after 999 rows. Viterbi rate values are swapped for the rate strings at indexes 0 to 8.
      // Alarms exist only for row 0, named element0:<column>, so rows beyond it are logged and
      // skipped, and a table of over 99 rows is dropped. If sysUpTime is smaller than on the last
      // poll, powerCycle becomes WARNING and init is cleared. After a failed poll, commStatus
      // becomes ERROR, other alarms become UNKNOWN and text alarms show '~'.
      return function;
   }

}
