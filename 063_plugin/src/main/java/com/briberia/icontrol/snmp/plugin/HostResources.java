/*
 * Monitors a host's storage and uptime over SNMP. It keeps a JavaScript plugin as a string,
 * compiles it once into a static function and returns that function through getFunction. When the
 * script runs, it reads optional parameters and resolves OIDs from HOST-RESOURCES-MIB and
 * RFC1213-MIB. It then creates a text alarm for system uptime, alarms for four storage rows and
 * two health alarms, and starts a poller. The script relies on host, snmp, poller, gsm, navigator
 * and GSMAlarm being supplied to it when it runs.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The script's poller.onResult handles each poll result. A counter makes it return at once if a
 * result is still being processed. A sysUpTime lower than the previous value sets powerCycle to
 * WARNING and clears init. On a failed poll, commStatus goes to ERROR, every other alarm to
 * UNKNOWN and text alarms to '~'. init is then set to false, so later failures skip this step
 * until a poll succeeds. The class adds no fields of its own, so every instance returns the same
 * compiled function.
 */
public class HostResources extends BasePlugin {

	/**
	 * Passed with the script to compileScript. The script sets its own device class
	 * "HostResources" separately, so changing this constant does not change the alarm URIs or
	 * paths built inside the script.
	 */
	public static final String PLUGIN_NAME = "HostResources";
    public static final String SCRIPT = 
    	"var HEADER = \"$Id: HostResources.js,v 1.2 2008/02/05 16:09:43 devuser Exp $\";\n" +
        "\n" +
        "var MIB = \"HOST-RESOURCES-MIB\";\n" +
        "var type = \"HostResources\";\n" +
        "\n" +
        "var log = Packages.org.apache.log4j.Logger.getLogger( host + \":\" + type);\n" +
        "\n" +
        "function logdebug( text ) {\n" +
        "    log.debug( text );\n" +
        "    //log.error(\"[DEBUG] \" + text);\n" +
        "}\n" +
        "var MIN_REMAINING_THRESHOLD = 1;    //Error if percent space remaining goes below\n" +
        "var LO_REMAINING_THRESHOLD = 10;    //Warning if percent space remaining goes below\n" +
        "var NUMBER_OF_DEVICES = 4;    //number of devices to be monitored\n" +
        "\n" +
        "//Default values\n" +
        "var baseAlarmPath = type + \" (\" + host + \")\";\n" +
        "var pollInterval = 10;\n" +
        "var retries = 1;\n" +
        "var timeout = 5;\n" +
        "var uniqueID = \"\";\n" +
        "\n" +
        "//For the OID verifier and initial state\n" +
        "snmp.retries = 1;\n" +
        "snmp.timeout = 5;\n" +
        "snmp.writeCommunity = null;\n" +
        "\n" +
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
        "}\n" +
        "\n" +
        "var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
        "if (uniqueID != \"\") {\n" +
        "   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
        "}\n" +
        "\n" +
        "logdebug(\"Starting: \" + HEADER);\n" +
        "\n" +
        "//Set the Poller with correct values\n" +
        "poller.pollInterval = pollInterval;\n" +
        "poller.retries = retries;\n" +
        "poller.timeout = timeout;\n" +
        "poller.plugin = this;\n" +
        "\n" +
        "this.OID = new Array();    //mib -> oid\n" +
        "this.alarms = new Array();\n" +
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
        "}\n" +
        "\n" +
        "//Function to create the GSM Alarm\n" +
        "this.createAlarm = function( alarmName, description, alarmType, alarmPath ) {\n" +
        "    alarmType = alarmType | GSMAlarm.TYPE_NOT_LOGGED;    //don't log these events\n" +
        "    var myAlarm = gsm.addAlarm(prefixURI + \"/\" + alarmName,             //alarmURI\n" +
        "                       description,                         //alarmName\n" +
        "                       alarmPath,                           //path\n" +
        "                       type,                                //deviceClass\n" +
        "                       prefixURI,                           //deviceURI\n" +
        "                       alarmType);                         //status or text\n" +
        "    myAlarm.type = alarmType;\n" +
        "    this.alarms[alarmName] = myAlarm;\n" +
        "    return myAlarm;\n" +
        "}\n" +
        "\n" +
        "this.getOID(\"RFC1213-MIB\", \"sysUpTime\");    // \"The time (in hundredths of a second) since the network management portion of the system was last re-initialized.\" \n" +
        " \n" +
        "var mibNames = new Array();    //mibs that are not in a table\n" +
        "mibNames.push(\"SystemUptime\");    // \"The amount of time since this host was last initialized. Note that this is different from sysUpTime because sysUpTime is the uptime of the network management portion of the system.\" \n" +
        "\n" +
        "for (var ii in mibNames) {\n" +
        "    var alarmName = mibNames[ii];\n" +
        "    var alarm = this.createAlarm( alarmName, alarmName, GSMAlarm.TYPE_TEXT, baseAlarmPath );\n" +
        "}\n" +
        "\n" +
        "//hrStorageTable - The (conceptual) table of logical storage areas on the host.\n" +
        "var storageTableColumnNames = new Array();\n" +
        "storageTableColumnNames.push(\"StorageType\");    // \"The type of storage represented by this entry.\" eg: .iso.org.dod.internet.mgmt.mib-2.host.hrStorage.hrStorageTypes.hrStorageFixedDisk\n" +
        "storageTableColumnNames.push(\"StorageDescr\");    // \"A description of the type and instance of the storage described by this entry.\" \n" +
        "storageTableColumnNames.push(\"StorageAllocationUnits\");    //\"The size, in bytes, of the data objects allocated from this pool.\" \n" +
        "storageTableColumnNames.push(\"StorageSize\");    // \"The size of the storage represented by this entry, in units of hrStorageAllocationUnits.\" \n" +
        "storageTableColumnNames.push(\"StorageUsed\");    // \"The amount of the storage represented by this entry that is allocated, in units of hrStorageAllocationUnits.\" \n" +
        "storageTableColumnNames.push(\"StorageAllocationFailures\");    // \"The number of requests for storage represented by this entry that could not be honored due to not enough storage.\" \n" +
        "\n" +
        "var columnNames = mibNames.concat( storageTableColumnNames );\n" +
        "//get the OID for each node\n" +
        "for (var ii in columnNames) {\n" +
        "    this.getOID( MIB, \"hr\" + columnNames[ii], columnNames[ii] );\n" +
        "}\n" +
        "\n" +
        "// Threshold values\n" +
        "\n" +
        "var minThreshold = new Array();    // < this value -> ERROR\n" +
        "var loThreshold = new Array();    // <= this value -> WARNING\n" +
        "var hiThreshold = new Array();    // >= this value -> WARNING\n" +
        "var maxThreshold = new Array();    // > this value -> ERROR\n" +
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
        "       return null;\n" +
        "   }\n" +
        "   var vb;\n" +
        "   var parent = trimDotZero( startOid );   \n" +
        "   var oid = parent;\n" +
        "   //logdebug(\"getTableColumn - \" + key + \" from OID \" + parent);\n" +
        "   valueTable[key] = new Array();\n" +
        "\n" +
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
        "      valueTable[key][index] = value;\n" +
        "      //logdebug(\"getTableColumn - \" + key + \" - \" + index + \" oid=\" + oid + \" value=\" + vb.value);\n" +
        "   }\n" +
        "   return size;\n" +
        "}\n" +
        "\n" +
        "this.readTable = function( myColumnNames ) {\n" +
        "    var valueTable = new Array();\n" +
        "    var size = null;\n" +
        "    logdebug(\"readTable --- \");\n" +
        "    for (var nn in myColumnNames) {\n" +
        "        var columnName = myColumnNames[nn];\n" +
        "        size = this.getTableColumn( columnName, valueTable );\n" +
        "        if (!size) {\n" +
        "            log.error(\"readTable - size=\" + size);\n" +
        "        }\n" +
        "    }\n" +
        "    return valueTable;\n" +
        "}\n" +
        "\n" +
        "function getAlarmName( ii, colname ) {\n" +
        "    var entityName = \"element\" + ii;\n" +
        "    return ( entityName + \":\" + colname );\n" +
        "}\n" +
        "\n" +
        "this.initTable = function( myColumnNames, myStatus ) {\n" +
        "    var valueTable = this.readTable( myColumnNames );\n" +
        "    var size = valueTable[myColumnNames[0]].length;\n" +
        "    if (size > 999) {\n" +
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
        "            var value = parseInt( alarm.text );\n" +
        "            if ((minThreshold[colname] != null && value < minThreshold[colname])\n" +
        "             || (maxThreshold[colname] != null && value > maxThreshold[colname])) {\n" +
        "                stat = GSMAlarm.ERROR;\n" +
        "            } else if ((loThreshold[colname] != null && value <= loThreshold[colname])\n" +
        "             || (hiThreshold[colname] != null && value >= hiThreshold[colname])) {\n" +
        "                stat = GSMAlarm.WARNING;\n" +
        "            }\n" +
        "            alarm.status = stat;\n" +
        "       }\n" +
        "    }\n" +
        "    return valueTable;\n" +
        "}\n" +
        "\n" +
        "this.initTables = function() {\n" +
        "    var valueTable = this.initTable( storageTableColumnNames, GSMAlarm.NORMAL );\n" +
        "    var tableSize = NUMBER_OF_DEVICES;\n" +
        "    for ( var ii = 0; ii < tableSize; ii++ ) {\n" +
        "        var alarmName = getAlarmName( ii, \"StorageRemaining\" );\n" +
        "        var alarm = this.alarms[alarmName];\n" +
        "        var size = parseInt( valueTable[\"StorageSize\"][ii] );\n" +
        "        if (!size) {\n" +
        "            alarm.text = \"n/a\";\n" +
        "            continue;\n" +
        "        }\n" +
        "        var used = valueTable[\"StorageUsed\"][ii];\n" +
        "        var remaining = (1.0 - (used/size)) * 100;    //percent space remaining\n" +
        "        var stat = GSMAlarm.NORMAL;\n" +
        "        if (remaining < MIN_REMAINING_THRESHOLD) {\n" +
        "            stat = GSMAlarm.ERROR;\n" +
        "        } else if (remaining < LO_REMAINING_THRESHOLD) {\n" +
        "            stat = GSMAlarm.WARNING;\n" +
        "        }\n" +
        "        alarm.status = stat;\n" +
        "        alarm.text = remaining.toPrecision( 3 );\n" +
        "    }    \n" +
        "}\n" +
        "\n" +
        "this.makeTableAlarms = function( size, myColumnNames ) {\n" +
        "    for ( var ii = 0; ii < size; ii++ ) {\n" +
        "        var entityName = \"element\" + ii;\n" +
        "        var alarmPath = baseAlarmPath + \"/\" + entityName;\n" +
        "        for (var cn in myColumnNames) {\n" +
        "            var colname = myColumnNames[cn];\n" +
        "            var alarmName = getAlarmName( ii, colname );\n" +
        "            var alarm = this.createAlarm( alarmName, colname, GSMAlarm.TYPE_TEXT, alarmPath );\n" +
        "            alarm.isTable = true;\n" +
        "       }\n" +
        "    }\n" +
        "}\n" +
        "\n" +
        "this.createTableAlarms = function() {\n" +
        "    var size = NUMBER_OF_DEVICES;\n" +
        "    this.makeTableAlarms( size, storageTableColumnNames.concat(\"StorageRemaining\") );\n" +
        "}\n" +
        "\n" +
        "this.setStatus = function( alarmName, status ) {\n" +
        "    var myAlarm = this.alarms[ alarmName ];\n" +
        "    if (!myAlarm) {\n" +
        "        log.error(\"setStatus - failed to lookup alarm=\" + alarmName);\n" +
        "        return false;\n" +
        "    }\n" +
        "    myAlarm.status = status;\n" +
        "    return true;\n" +
        "}\n" +
        "\n" +
        "this.setText = function( alarmName, value, map ) {\n" +
        "    var myAlarm = this.alarms[ alarmName ];\n" +
        "    if (!myAlarm) {\n" +
        "        log.error(\"setText - failed to lookup alarm=\" + alarmName);\n" +
        "        return false;\n" +
        "    }\n" +
        "    if (map) {\n" +
        "        var key = value;\n" +
        "        value = map[key];\n" +
        "        if (value == null) {\n" +
        "            log.warn(\"setText - value=\" + value + \" for key=\" + key);\n" +
        "        }\n" +
        "    }\n" +
        "    myAlarm.text = value;\n" +
        "    return true;\n" +
        "}\n" +
        "\n" +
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
        "}\n" +
        "\n" +
        "//Health Monitoring Alarms\n" +
        "var hmpath = \"Health Monitoring\";\n" +
        "var alarmPathHM = baseAlarmPath + \"/\" + hmpath;\n" +
        "this.createAlarm(\"powerCycle\", \"Device Reboot\", GSMAlarm.TYPE_STATUS, alarmPathHM);\n" +
        "this.createAlarm(\"commStatus\", \"Communication Status\", GSMAlarm.TYPE_STATUS, alarmPathHM);\n" +
        "\n" +
        "this.createVirtualAlarm( \"OverallHM\", [\"commStatus\", \"powerCycle\"], hmpath );\n" +
        "\n" +
        "this.init = null;\n" +
        "this.uptime = 0;\n" +
        "this.inpoller = 0;\n" +
        "\n" +
        "poller.onResult = function onResult( event ) {\n" +
        "    var pi = this.plugin;\n" +
        "\n" +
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
        "                pi.init = true;\n" +
        "            }\n" +
        "            //poll\n" +
        "            for (var aa in pi.alarms) {\n" +
        "                var myAlarm = pi.alarms[aa];\n" +
        "                if (!myAlarm.isTable && myAlarm.type & GSMAlarm.TYPE_TEXT) {\n" +
        "                    var value = snmp.get( pi.OID[aa] );\n" +
        "                    if (aa == \"SystemUptime\") {\n" +
        "                        var ms = value % 100;\n" +
        "                        value = parseInt(value / 100);\n" +
        "                        var seconds = value % 60;\n" +
        "                        if (seconds < 10) {\n" +
        "                            seconds = \"0\" + seconds;\n" +
        "                        }\n" +
        "                        value = parseInt(value / 60);\n" +
        "                        var minutes = value % 60;\n" +
        "                        if (minutes < 10) {\n" +
        "                            minutes = \"0\" + minutes;\n" +
        "                        }\n" +
        "                        value = parseInt(value / 60);\n" +
        "                        var hours = value % 24;\n" +
        "                        value = parseInt(value / 24);\n" +
        "                        myAlarm.text = value + \" days \" + hours + \":\" + minutes;\n" +
        "                    } else {\n" +
        "                        myAlarm.text = value;\n" +
        "                    }\n" +
        "                }\n" +
        "            }\n" +
        "            pi.initTables();\n" +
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
        "};\n" +
        "\n" +
        "/** Not using traps\n" +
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
        "}\n" +
        "***/\n" +
        "\n" +
        "this.createTableAlarms();\n" +
        "\n" +
        "poller.addObjectID( this.OID[\"sysUpTime\"] );\n" +
        "poller.restartPolling();\n" +
        "";
    /**
     * The field is static, so compileScript runs once when the class is initialized and every
     * instance shares the result.
     */
    static Function function =
        compileScript(SCRIPT, PLUGIN_NAME);

     /**
      * Returns the shared compiled script to the base plugin. It does no compiling itself, so
      * changes to SCRIPT take effect only through the static field above.
      */
     protected Function getFunction() {
    	 return function;
     }
}
