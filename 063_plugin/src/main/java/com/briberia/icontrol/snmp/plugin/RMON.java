/*
 * Monitors a network switch over SNMP through one embedded JavaScript program, which the base
 * plugin compiles once and hands back on request. When it runs, the script reads its parameters
 * and creates alarms for system data, health, each interface and any configured RMON alarm
 * indexes. Its main poller moves through states 0 (not initialized), 1 (initialized) and 2
 * (disconnected), and refreshes one interface per successful poll. A trap receiver adjusts link
 * and RMON alarms between polls, a second poller watches the chassis and CPUs, and per-port
 * thresholds are saved to per-host files through Java serialization with an input filter.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Defines no behaviour of its own except getFunction, which returns the shared compiled script.
 * All monitoring logic is in SCRIPT. Per port, the threshold API in the script raises a threshold
 * by 50 (400 becomes 450) and lowers it by 50, setting it to 0 once it is 50 or less (30 becomes
 * 0). Every change is saved to disk straight away. Each instance registers its API in
 * navigator.RMONAPI under its host key, and the array is created only when absent, so several
 * monitored switches share one registry.
 */
public class RMON extends BasePlugin
{
	/**
	 * Matches the literal "RMON" that the script puts into its alarm URIs and passes to
	 * gsm.addAlarm as the alarm source, and the script name passed to compileScript below.
	 * Changing only this constant leaves those literals as they are.
	 */
	public static final String PLUGIN_NAME = "RMON";
    /**
     * The script uses host, log, snmp, poller, gsm, alarm and navigator, and the SNMPPoller and
     * SNMPTrapReceiver constructors, without declaring them, so its run scope must supply them.
     * samplingPeriod is given in minutes and stored in seconds, so 5 becomes 300 and is compared
     * as 300000 ms. Utilization covers pollInterval*ifNumber seconds, because each poll visits one
     * interface. For example, with 2 s and 10 ports, 25000000 new octets on a 100000000 b/s link
     * give round(25e6*8*100/(20*1e8)) = 10, shown as "10 %". Counts over a window that reach the
     * threshold give WARNING.
     */
    public static final String SCRIPT = 
		"//By default this plugin will give you an interface list, interface up/down status and \n" +
        "//interface speed, utilization, discarded packets and error packets.\n" +
        "//It also provides Health Monitoring in the case of Cisco Switch.\n" +
        "//\n" +
        "//IMPORTANT: The information below may not be accurate. The plugin has evolved and\n" +
        "// the RMON probing functionnality has not been retested.\n" +
        "//\n" +
        "//Processing of traps from RMON probing are also available if configured as below.\n" +
        "//This is optional and if used, RMON probing must also be configured in the switch.\n" +
        "//Input parameters example for RMON probing.\n" +
        "//rmonAlarmSize = 2; number of alarms defined.\n" +
        "//rmonAlarmIndex1 = 1; the event number as configured on the monitored switch.\n" +
        "//rmonAlarmDescription1 = \"Port 1 IN Traffic\"; textual representation for the user\n" +
        "//rmonAlarmIndex2 = 2; the event number as configrued on the monitored switch.\n" +
        "//rmonAlarmDescription2 = \"Port 2 IN Traffic\"; textual representation\n" +
        "\n" +
        "//Used for testing RMON Alarms\n" +
        "//this.parameters = new Array();\n" +
        "//this.parameters['rmonAlarmSize'] = 48;\n" +
        "//for(i = 1; i <= 24; i++ ) {\n" +
        "//this.parameters['rmonAlarmIndex'+i] = i;\n" +
        "//this.parameters['rmonAlarmDescription'+i] = \"Port \" + i + \" IN Traffic\";\n" +
        "//}\n" +
        "//for(i = 25; i <= 48; i++ ) {\n" +
        "//this.parameters['rmonAlarmIndex'+i] = (100+i-24);\n" +
        "//this.parameters['rmonAlarmDescription'+i] = \"Port \" + (i-24) + \" Link\";\n" +
        "//}\n" +
        "\n" +
        "\n" +
        "var mib2 = 'RFC1213-MIB';\n" +
        "var ifmib = 'IF-MIB';\n" +
        "var snmpv2mib = 'SNMPv2-MIB';\n" +
        "var rmon = 'RMON-MIB';\n" +
        "var chassismib = 'CISCO-STACK-MIB';\n" +
        "var cpumib = 'CISCO-PROCESS-MIB';\n" +
        "var enmib = 'ENTITY-MIB';\n" +
        "\n" +
        "\n" +
        "//var host = \"10.10.40.150\";\n" +
        "var samplingPeriod = \"120\";\n" +
        "var TxRxdiscard = 400;\n" +
        "var TxRxerrors = 400;\n" +
        "\n" +
        "var path = \"SNMP/RMON/\" + host;\n" +
        "var pollInterval = 2;\n" +
        "var deviceURI = \"snmp://RMON:\" + host;\n" +
        "var uriPrefix = \"snmp://RMON:\" + host;\n" +
        "var virtualUriPrefix = \"snmp:RMON:\" + host;\n" +
        "var readCommunity = \"public\";\n" +
        "var retries = 1;\n" +
        "var timeout = 5;\n" +
        "\n" +
        "var allThresholdErrors = new Array();\n" +
        "var allThresholdDiscards = new Array();\n" +
        "var myAlarms = new Array();\n" +
        "\n" +
        "//Saved configuration persistent file\n" +
        "var errorThresholdPersistency = \"/usr/local/iControl/bin/tmp/thresholdError_\" + host + \".dat\"\n" +
        "var discardThresholdPersistency = \"/usr/local/iControl/bin/tmp/thresholdDiscard_\" + host + \".dat\"\n" +
        "//Classes accepted when reading the persistent threshold maps\n" +
        "var thresholdFilter = \"java.util.HashMap;java.lang.String;java.lang.Number;java.lang.Integer;java.lang.Double;!*\";\n" +
        "\n" +
        "//Parse the generic parameters from the input configuration\n" +
        "if(this.parameters) {\n" +
        "if (this.parameters['readCommunity']) {\n" +
        "    readCommunity = this.parameters['readCommunity'];\n" +
        "}\n" +
        "if (this.parameters['alarmPath']) {\n" +
        "    path = this.parameters['alarmPath'];\n" +
        "}\n" +
        "if (this.parameters['pollInterval']) {\n" +
        "    pollInterval = this.parameters['pollInterval'];\n" +
        "} \n" +
        "if (this.parameters['retries']) {\n" +
        "    retries = this.parameters['retries'];\n" +
        "}\n" +
        "if (this.parameters['timeout']) {\n" +
        "    timeout = this.parameters['timeout'];\n" +
        "}\n" +
        "if (this.parameters['samplingPeriod']) {\n" +
        "    samplingPeriod = this.parameters['samplingPeriod']*60;\n" +
        "}    \n" +
        "if (this.parameters['discard']) {\n" +
        "    TxRxdiscard = this.parameters['discard'];       \n" +
        "}\n" +
        "if (this.parameters['errors']) {\n" +
        "    TxRxerrors = this.parameters['errors'];        \n" +
        "}\n" +
        "if (this.parameters['uniqueID']) {\n" +
        "    uriPrefix = \"snmp://\"+this.parameters['uniqueID']+\":RMON:\"+host;\n" +
        "    virtualUriPrefix = \"snmp:\"+this.parameters['uniqueID']+\":RMON:\" + host;\n" +
        "}\n" +
        "}\n" +
        "\n" +
        "log.info(\"RMON \" + host + \" initialized with current values:\");\n" +
        "log.info(\"RMON \" + host + \" samplingPeriod = \" + samplingPeriod);\n" +
        "log.info(\"RMON \" + host + \" TxRxdiscard = \" + TxRxdiscard);\n" +
        "log.info(\"RMON \" + host + \" TxRxerrors = \" + TxRxerrors);\n" +
        "log.info(\"RMON \" + host + \" readCommunity = \" + readCommunity);\n" +
        "\n" +
        "//Determine if gsm API supports \"notlogged\" for text alarms, version > 3.00\n" +
        "//We don't want to log text statuses.\n" +
        "var alarmType;\n" +
        "if(java.lang.Integer(navigator.appVersion*100) >= 300) \n" +
        "\talarmType = 20;\n" +
        "else\n" +
        "\talarmType = \"text\";\n" +
        "\n" +
        "//Create static GSM alarms.\n" +
        "var sysNameText = createTextAlarm(textAlarmURI(\"sysName\"), \"Name\", path);\n" +
        "var sysDescrText = createTextAlarm(textAlarmURI(\"sysDescr\"), \"Description\", path);\n" +
        "var sysContactText = createTextAlarm(textAlarmURI(\"sysContact\"), \"Contact\", path);\n" +
        "var sysLocationText = createTextAlarm(textAlarmURI(\"sysLocation\"), \"Location\", path);\n" +
        "var ifNumberText = createTextAlarm(textAlarmURI(\"ifNumber\"), \"Number of Interfaces\", path);\n" +
        "//var ifCurrentText = createTextAlarm(textAlarmURI(\"ifCurrent\"), \"Current Interface\", path);\n" +
        "\n" +
        "//Initializing the Sampling Period\n" +
        "var sysSamplingPeriod = createTextAlarm(textAlarmURI(\"sysSamplingPeriod\"), \"Sampling Period\", path);\n" +
        "sysSamplingPeriod.text = samplingPeriod/60; // report in minutes.\n" +
        "\n" +
        "//Health Monitoring Alarm\n" +
        "var alarmPathHM = path + \"/Health Monitoring\";\n" +
        "var powerCycle = createAlarm(uriPrefix+\"/powerCycle\",\"Device Reboot\", alarmPathHM);\n" +
        "var commStatus = createAlarm(uriPrefix+\"/commStatus\",\"Communication Status\", alarmPathHM);\n" +
        "var sysUpTime = 0;\n" +
        "var sysUpTimeOID = snmp.getOID(mib2,'sysUpTime');\n" +
        "//var sysUpTimeText = createTextAlarm(textAlarmURI(\"sysuptime\"),\"System Uptime\", alarmPathHM);\n" +
        "\n" +
        "\n" +
        "//Create RMON probes GSM alarms based on input config\n" +
        "var rmonSize = 0;\n" +
        "var rmonIndexes;\n" +
        "var rmonDescriptions;\n" +
        "try {\n" +
        "if(this.parameters['rmonAlarmSize']) {\n" +
        "  rmonSize = this.parameters['rmonAlarmSize'];\n" +
        "  rmonIndexes = new Array(rmonSize);\n" +
        "  rmonDescriptions = new Array(rmonSize);\n" +
        "  for(var i = 0; i < rmonSize; i++ ) {\n" +
        "     rmonIndexes[i] = this.parameters['rmonAlarmIndex'+(i+1)];\n" +
        "     rmonDescriptions[i] = this.parameters['rmonAlarmDescription'+(i+1)];\n" +
        "     createAlarm(\n" +
        "           rmonAlarmURI(rmonIndexes[i]), \n" +
        "           rmonDescription(rmonDescriptions[i], rmonIndexes[i]),\n" +
        "           path + \"/RMON Alarms\");\n" +
        "  }\n" +
        "}\n" +
        "} catch (exception) {\n" +
        "// RMON parameters don't exists if not used.\n" +
        "// or there was an error in the parameters so print an error \n" +
        "// to let the user know\n" +
        "log.info(host + \": \" + \"RMON SNMP Plugin: missing or erroneous RMON parameters\");\n" +
        "}\n" +
        "\n" +
        "//Init Agent\n" +
        "this.inpoller=false;\n" +
        "\n" +
        "poller.timeout = timeout;\n" +
        "snmp.timeout = timeout\n" +
        "\n" +
        "poller.readCommunity = readCommunity;\n" +
        "snmp.readCommunity = readCommunity;\n" +
        "\n" +
        "poller.retries = retries;\n" +
        "snmp.retries = retries;\n" +
        "\n" +
        "//Init polling\n" +
        "poller.pollInterval = pollInterval;\n" +
        "poller.addObjectID(snmp.getOID(mib2,'sysUpTime'));\n" +
        "poller.addObjectID(snmp.getOID(mib2,'ifNumber'));\n" +
        "poller.plugin = this;\n" +
        "\n" +
        "//Init trap catching\n" +
        "var trapper = new SNMPTrapReceiver();\n" +
        "trapper.plugin = this;\n" +
        "trapper.communityEnabled = false;\n" +
        "\n" +
        "alarm.status = alarm.ERROR;\n" +
        "\n" +
        "//Done with the init.\n" +
        "\n" +
        "function initializeRmonAlarms () {\n" +
        "// Init rmon alarms\n" +
        "for(var i = 0; i < rmonSize; i++) {\n" +
        "  getRmonAlarms(rmonIndexes[i]);\n" +
        "}   \n" +
        "}\n" +
        "\n" +
        "function initializeMIB2Alarms() {\n" +
        "sysNameText.text = snmp.get(mib2, \"sysName\");\n" +
        "//sysUpTimeText.text = snmp.get(mib2, \"sysUpTime\");\n" +
        "sysDescrText.text = snmp.get(mib2, \"sysDescr\");\n" +
        "sysContactText.text = snmp.get(mib2, \"sysContact\");\n" +
        "sysLocationText.text = snmp.get(mib2, \"sysLocation\");\n" +
        "ifNumberText.text = ifNumber;\n" +
        "}\n" +
        "\n" +
        "\n" +
        "//poller handler has these states:\n" +
        "//notInitalized(0): connection has never been made with the device\n" +
        "//poll sysUpTime and ifNumber at pollInterval\n" +
        "//initialized(1):\n" +
        "//  poll interface data at slower rate\n" +
        "//  compute counters at samplingInterval\n" +
        "//disconnected(2):\n" +
        "//poll sysUpTime at pollInterval until successfull.\n" +
        "//when successfull, reset counters and go back to initialized.\n" +
        "//State changes\n" +
        "//Init global agent alarms.\n" +
        "var initialized = 0;\n" +
        "var currentIndex = 0;\n" +
        "var ifIndexes = new Array();\n" +
        "var ifDescriptions = new Array();\n" +
        "var ifCounters = new Array();\n" +
        "\n" +
        "var samplingStatsErrorTx = new Array();\n" +
        "var samplingStatsErrorRx = new Array();\n" +
        "var samplingStatsDiscardTx = new Array();\n" +
        "var samplingStatsDiscardRx = new Array();\n" +
        "\n" +
        "var ifNumber = 0;\n" +
        "var currentOID = 0;\n" +
        "var nextVB = 0;\n" +
        "var ifIndexOID = snmp.getOID(mib2, \"ifIndex\").substring(0, snmp.getOID(mib2, \"ifIndex\").lastIndexOf(\".\")-1);\n" +
        "\n" +
        "poller.onResult = function onResult(event) {\n" +
        "\n" +
        "try {\n" +
        "\tif(this.plugin.inpoller)\n" +
        "\t{\n" +
        "\t\tlog.error(\"Called poller onResult when previous call was not finished\");\n" +
        "\t\treturn;\n" +
        "\t}\n" +
        "\tthis.plugin.inpoller=true;\n" +
        "  if (event.success) {\n" +
        "     \n" +
        "     // Health Monitoring\n" +
        "     commStatus.status = alarm.NORMAL;\n" +
        "     var uptime = sysUpTime;\n" +
        "     if( event.variables[sysUpTimeOID] != undefined ) {\n" +
        "        sysUpTime = java.lang.Long(event.variables[sysUpTimeOID]);\n" +
        "//        sysUpTimeText.text = sysUpTime;\n" +
        "\n" +
        "        if (sysUpTime.compareTo(uptime) < 0) {\n" +
        "           powerCycle.status = alarm.WARNING;\n" +
        "           // TODO: Reinitialized all the variables (note, on some routers the ifIndex for each interface\n" +
        "           // a re-init. Delete all alarms and re-init.\n" +
        "           for (var i =0; i < ifNumber; i++) {\n" +
        "           \t try {\n" +
        "           \t \tdestroyInterfaceAlarms(ifIndexes[i]);\n" +
        "           \t \tdestroyInterfaceAlarms(ifDescriptions[ifIndexes[i]]); \n" +
        "           \t \tdestroyInterfaceOverall(ifIndexes[i]);\n" +
        "           \t \tdestroyInterfaceOverall(ifDescriptions[ifIndexes[i]]);\n" +
        "           \t } catch (exc) {\n" +
        "           \t \t// Some inteface alarms might have not been created yet.\n" +
        "           \t \t// Let's say it was initializing when the device was re-booted\n" +
        "           \t }\n" +
        "           }\n" +
        "           currentIndex = 0;\n" +
        "           ifIndexes = new Array();\n" +
        "           ifDescriptions = new Array();\n" +
        "           ifCounters = new Array();\n" +
        "           samplingStatsErrorTx = new Array();\n" +
        "           samplingStatsErrorRx = new Array();\n" +
        "           samplingStatsDiscardTx = new Array();\n" +
        "           samplingStatsDiscardRx = new Array();\n" +
        "           ifNumber = 0;\n" +
        "           currentOID = 0;\n" +
        "           nextVB = 0;\n" +
        "           initialized = 0;\n" +
        "        } else {\n" +
        "           powerCycle.status = alarm.NORMAL;\n" +
        "        }\n" +
        "     }\n" +
        "     \n" +
        "     // notInitialized\n" +
        "     if(initialized == 0 ) {\n" +
        "        log.info(host + \" : RMON initializing\");              \n" +
        "\n" +
        "        // Since all of this takes time, suspend polling.\n" +
        "        this.autoActive = false;\n" +
        "        \n" +
        "        ifNumber = event.variables[snmp.getOID(mib2,\"ifNumber\")];\n" +
        "        if(ifNumber == undefined || ifNumber == null || ifNumber == 0) {\n" +
        "           alarm.status = alarm.WARNING;\n" +
        "           log.error(host + \" : RMON error reading ifNumber \" + ifNumber);\n" +
        "           this.plugin.inpoller=false;\n" +
        "           this.restartPolling();                      \n" +
        "           return; // device is not responding, give up and try later.\n" +
        "        }\n" +
        "\n" +
        "        // Init static alarms.\n" +
        "        initializeRmonAlarms();\n" +
        "        initializeMIB2Alarms();\n" +
        "        \n" +
        "        // Init HM Alarms\n" +
        "        initializeHMAlarms();\n" +
        "        \n" +
        "        // populate ifIndexes and get data for all interfaces\n" +
        "        currentOID = snmp.getOID(mib2, \"ifNumber\");\n" +
        "        for(var i = 0; i < ifNumber; i++) {   \n" +
        "           nextVB = snmp.getNextVB(currentOID);\n" +
        "           if(snmp.targetHost != host) {\n" +
        "              log.error(host + \" : RMON target host: \" + snmp.targetHost + \" and host \" + host + \" don't match\" );\n" +
        "           }\n" +
        "           \n" +
        "           // make sure they were no timeouts\n" +
        "           if(nextVB == undefined || nextVB == null) {\n" +
        "              alarm.status = alarm.WARNING;\n" +
        "              log.error(host + \" : RMON error reading ifIndex \" + i);\n" +
        "              this.plugin.inpoller=false;\n" +
        "              this.restartPolling();                      \n" +
        "              return; // device is not responding, give up and try later.\n" +
        "           }\n" +
        "           // make sure we  got something real\n" +
        "           if(nextVB.value == undefined || nextVB.value == null) {\n" +
        "              alarm.status = alarm.WARNING;\n" +
        "              log.error(host + \" : RMON error reading nextVB : \" + nextVB);\n" +
        "              this.plugin.inpoller=false;\n" +
        "              this.restartPolling();                      \n" +
        "              return; // device is not responding, give up and try later.                \t  \n" +
        "           }\n" +
        "           // make sure it's a ifIndex OID\n" +
        "           if(nextVB.oid.substring(0, nextVB.oid.lastIndexOf(\".\")-1) != ifIndexOID) {\n" +
        "              log.error(host + \" : RMON nextVB OID \" + nextVB.oid.substring(0, nextVB.oid.lastIndexOf(\".\")-1) + \" not ifIndex\");\n" +
        "              alarm.status = alarm.WARNING;\n" +
        "              this.plugin.inpoller=false;\n" +
        "              this.restartPolling();                      \n" +
        "              return; // read the wrong OID, give up and try later\n" +
        "           }\n" +
        "           // Insert in table\n" +
        "           ifIndexes[i] = nextVB.value;\n" +
        "           currentOID = nextVB.oid;\n" +
        "        }\n" +
        "        \n" +
        "        getInterfaceDescriptions();\n" +
        "        \n" +
        "        // Create GSM alarms and counters\n" +
        "        for(var i = 0; i < ifNumber; i++) {   \n" +
        "           createInterfaceAlarms(ifIndexes[i]);\n" +
        "           createInterfaceAlarms(ifDescriptions[ifIndexes[i]]); // create alarms with URIs that use the interface name \n" +
        "           createInterfaceCounters(ifIndexes[i]);\n" +
        "           createInterfaceOverall(ifIndexes[i]);\n" +
        "           createInterfaceOverall(ifDescriptions[ifIndexes[i]]); // create alarms with URIs that use the interface name\n" +
        "        }\n" +
        "        \n" +
        "        currentIndex = 0;\n" +
        "        loadThreshold();\n" +
        "        initialized = 1;\n" +
        "        alarm.status = alarm.NORMAL;\n" +
        "        this.restartPolling();\n" +
        "     } else {\n" +
        "        initialized = 1;\n" +
        "        // Recheck the number of interfaces\n" +
        "        var temp = event.variables[snmp.getOID(mib2,\"ifNumber\")];\n" +
        "\n" +
        "        if(ifNumber != temp) {\n" +
        "           alarm.status = alarm.WARNING;\n" +
        "           log.error(host + \" : RMON error ifNumber \" + ifNumber + \" does not match: \" + temp);\n" +
        "        } else {\n" +
        "           // reset alarm condition\n" +
        "           if(alarm.status != alarm.NORMAL) alarm.status = alarm.NORMAL;\n" +
        "        }\n" +
        "        // refresh in alarms(ifIndexes[currentIndex]);\n" +
        "        getInterfaceAlarms(ifIndexes[currentIndex]);\n" +
        "        computeInterfaceCounters(ifIndexes[currentIndex], pollInterval * ifNumber);\n" +
        "        currentIndex++;\n" +
        "        if(currentIndex >= ifNumber) currentIndex = 0;\n" +
        "     } \n" +
        "  } else {\n" +
        "     \n" +
        "     // Health Monitoring\n" +
        "     commStatus.status = alarm.ERROR;\n" +
        "\n" +
        "     if(initialized != 2) {\n" +
        "        log.error(host + \": RMON : Poller failed \" + event.error);\n" +
        "        alarm.status = alarm.ERROR;\n" +
        "        resetAlarms();\n" +
        "        initialized = 2;\n" +
        "     }\n" +
        "  }\n" +
        "} catch(exception) {\n" +
        "  log.error(host + \": RMON : Exception in poller thread \" + exception);\n" +
        "  if(this.autoActive == false) {\n" +
        "     this.restartPolling();\n" +
        "  }\n" +
        "}\n" +
        "this.plugin.inpoller=false;\n" +
        "}\n" +
        "\n" +
        "function getInterfaceDescriptions() {\n" +
        "\tfor(var i = 0; i < ifNumber; i++) {   \n" +
        "\t\tifDescriptions[ifIndexes[i]] = snmp.get(mib2,\"ifDescr\",ifIndexes[i]), \"UTF-8\";\n" +
        "\t}\n" +
        "}\n" +
        "\n" +
        "function getRmonAlarms(index) {\n" +
        "\n" +
        "var risingThreshold = snmp.get(rmon, \"alarmRisingThreshold\", index);\n" +
        "// Not used anywhere. I am removing (R. Alder)\n" +
        "//var fallingThreshold = snmp.get(rmon, \"alarmFallingThreshold\", index);\n" +
        "var alarmValue = snmp.get(rmon, \"alarmValue\", index);\n" +
        "\n" +
        "if(alarmValue == null) {\n" +
        "  myAlarms[rmonAlarmURI(index)].status = alarm.UNKNOWN;\n" +
        "  return;\n" +
        "}\n" +
        "\n" +
        "if (alarmValue > risingThreshold) {\n" +
        "  myAlarms[rmonAlarmURI(index)].status = alarm.ERROR;\n" +
        "} else {\n" +
        "  myAlarms[rmonAlarmURI(index)].status = alarm.NORMAL;\n" +
        "}\n" +
        "\n" +
        "}\n" +
        "\n" +
        "//index is an interface index from ifTable\n" +
        "function getInterfaceAlarms(index) {\n" +
        "\n" +
        "// Description\n" +
        "myAlarms[ifAlarmURI(index,\"ifDescr\")].text = snmp.get(mib2,\"ifDescr\",index);   \n" +
        "myAlarms[ifAlarmURI(ifDescriptions[index],\"ifDescr\")].text = index;   \n" +
        "\n" +
        "//    Link UP/Link Down\n" +
        "// check admin status\n" +
        "if((snmp.get(mib2,\"ifAdminStatus\",index)) != 1) {\n" +
        "   myAlarms[ifAlarmURI(index,\"ifOperStatus\")].status = alarm.DISABLED;\n" +
        "   myAlarms[ifAlarmURI(ifDescriptions[index],\"ifOperStatus\")].status = alarm.DISABLED;\n" +
        "} else {\n" +
        "   myAlarms[ifAlarmURI(index,\"ifOperStatus\")].status = (snmp.get(mib2,\"ifOperStatus\",index) == 1 ? alarm.NORMAL : alarm.ERROR);\n" +
        "   myAlarms[ifAlarmURI(ifDescriptions[index],\"ifOperStatus\")].status = myAlarms[ifAlarmURI(index,\"ifOperStatus\")].status;\n" +
        "}\n" +
        "// Speed\n" +
        "myAlarms[ifAlarmURI(index,\"ifSpeed\")].text = snmp.get(mib2,\"ifSpeed\",index)/1000000;\n" +
        "myAlarms[ifAlarmURI(ifDescriptions[index],\"ifSpeed\")].text = myAlarms[ifAlarmURI(index,\"ifSpeed\")].text;\n" +
        "\n" +
        "}\n" +
        "\n" +
        "\n" +
        "//index is an interface index from ifTable\n" +
        "function createInterfaceAlarms(idx) {\n" +
        "\n" +
        "// Description\n" +
        "createTextAlarm(ifAlarmURI(idx,\"ifDescr\"), \"Description or ifIndex\", ifAlarmPath(idx));\n" +
        "// Link UP/Link Down\n" +
        "createAlarm(ifAlarmURI(idx,\"ifOperStatus\"), \"Operational Status\", ifAlarmPath(idx));   \n" +
        "// Speed\n" +
        "createTextAlarm(ifAlarmURI(idx,\"ifSpeed\"), \"Speed (Mb/s)\", ifAlarmPath(idx));\n" +
        "\n" +
        "// RX Utilization\n" +
        "createTextAlarm(ifAlarmURI(idx,\"rxUtil\"), \"RX Utilization\", ifAlarmPath(idx));\n" +
        "\n" +
        "// TX Utilization\n" +
        "createTextAlarm(ifAlarmURI(idx,\"txUtil\"), \"TX Utilization\", ifAlarmPath(idx));\n" +
        "\n" +
        "//ifInErrors\n" +
        "createTextAlarm(ifAlarmURI(idx,\"ifInErrors\"), \"RX Errors\", ifAlarmPath(idx));             \n" +
        "myAlarms[ifAlarmURI(idx,\"ifInErrors\")].status = alarm.NORMAL;\n" +
        "myAlarms[ifAlarmURI(idx,\"ifInErrors\")].text = 0;       \n" +
        "\n" +
        "// ifOutErrors\n" +
        "createTextAlarm(ifAlarmURI(idx,\"ifOutErrors\"), \"TX Errors\", ifAlarmPath(idx));      \n" +
        "myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].status = alarm.NORMAL;\n" +
        "myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].text = 0;\n" +
        "\n" +
        "// ifInDiscards\n" +
        "createTextAlarm(ifAlarmURI(idx,\"ifInDiscards\"), \"RX Discards\", ifAlarmPath(idx));   \n" +
        "myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].status = alarm.NORMAL;\n" +
        "myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].text = 0;\n" +
        "\n" +
        "// ifOutDiscards\n" +
        "createTextAlarm(ifAlarmURI(idx,\"ifOutDiscards\"), \"TX Discards\", ifAlarmPath(idx));\n" +
        "myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].status = alarm.NORMAL;\n" +
        "myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].text = 0;\n" +
        "\n" +
        "// Error Threshold\n" +
        "allThresholdErrors[idx] = createTextAlarm(ifAlarmURI(idx,\"ifErrors_Threshold\"), \"Errors Threshold\", ifAlarmPath(idx));\n" +
        "myAlarms[ifAlarmURI(idx,\"ifErrors_Threshold\")].text = TxRxerrors;\n" +
        "\n" +
        "// Discard Threshold\n" +
        "allThresholdDiscards[idx] = createTextAlarm(ifAlarmURI(idx,\"ifDiscards_Threshold\"), \"Discards Threshold\", ifAlarmPath(idx));\n" +
        "myAlarms[ifAlarmURI(idx,\"ifDiscards_Threshold\")].text = TxRxdiscard;\n" +
        "\n" +
        "}\n" +
        "\n" +
        "function destroyInterfaceAlarms(idx){\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifDescr\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifOperStatus\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifSpeed\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"rxUtil\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"txUtil\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifInErrors\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifOutErrors\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifInDiscards\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifErrors_Threshold\")].live = false;\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"ifDiscards_Threshold\")].live = false;\n" +
        "}\n" +
        "\n" +
        "\n" +
        "function createInterfaceCounters(idx) {\n" +
        "\n" +
        "ifCounters[idx] = new Object();\n" +
        "ifCounters[idx].ifSpeed = snmp.get(mib2,\"ifSpeed\",idx);\n" +
        "ifCounters[idx].ifInOctets = snmp.get(mib2,\"ifInOctets\",idx);\n" +
        "ifCounters[idx].ifOutOctets = snmp.get(mib2,\"ifOutOctets\",idx);\n" +
        "ifCounters[idx].ifInErrors = snmp.get(mib2,\"ifInErrors\",idx);\n" +
        "ifCounters[idx].ifOutErrors = snmp.get(mib2,\"ifOutErrors\",idx);\n" +
        "ifCounters[idx].ifInDiscards = snmp.get(mib2,\"ifInDiscards\",idx);\n" +
        "ifCounters[idx].ifOutDiscards = snmp.get(mib2,\"ifOutDiscards\",idx);\n" +
        "\n" +
        "var now = new Date();\n" +
        "  \n" +
        "samplingStatsErrorRx[idx] = new Object();       \n" +
        "samplingStatsErrorRx[idx].started = now;\n" +
        "samplingStatsErrorRx[idx].ifInErrorsStart = ifCounters[idx].ifInErrors;       \n" +
        "\n" +
        "samplingStatsErrorTx[idx] = new Object();       \n" +
        "samplingStatsErrorTx[idx].started = now;\n" +
        "samplingStatsErrorTx[idx].ifOutErrorsStart = ifCounters[idx].ifOutErrors;\n" +
        "           \n" +
        "samplingStatsDiscardTx[idx] = new Object();       \n" +
        "samplingStatsDiscardTx[idx].started = now;\n" +
        "samplingStatsDiscardTx[idx].ifInDiscards = ifCounters[idx].ifInDiscards;\n" +
        "\n" +
        "samplingStatsDiscardRx[idx] = new Object();       \n" +
        "samplingStatsDiscardRx[idx].started = now;\n" +
        "samplingStatsDiscardRx[idx].ifOutDiscards = ifCounters[idx].ifOutDiscards;\n" +
        "\n" +
        "return;   \n" +
        "}\n" +
        "\n" +
        "\n" +
        "function computeInterfaceCounters(idx, interval) {\n" +
        "\n" +
        "var currentValue = 0;\n" +
        "//ifCurrentText.text = idx;\n" +
        "\n" +
        "// ifInOctets for RX Utilization   \n" +
        "currentValue = snmp.get(mib2,\"ifInOctets\",idx);\n" +
        "if(currentValue>=ifCounters[idx].ifInOctets) {\n" +
        "   var result = Math.round((currentValue - ifCounters[idx].ifInOctets)*8*100 / (interval * ifCounters[idx].ifSpeed)) + \" %\"\n" +
        "   myAlarms[ifAlarmURI(idx,\"rxUtil\")].text = result;   \n" +
        "   myAlarms[ifAlarmURI(ifDescriptions[idx],\"rxUtil\")].text = result;   \n" +
        "}\n" +
        "ifCounters[idx].ifInOctets = currentValue;\n" +
        "\n" +
        "// ifOutOctets for TX Utilization   \n" +
        "currentValue = snmp.get(mib2,\"ifOutOctets\",idx);\n" +
        "if(currentValue>=ifCounters[idx].ifOutOctets) {\n" +
        "\t   var result = Math.round((currentValue - ifCounters[idx].ifOutOctets)*8*100 / (interval * ifCounters[idx].ifSpeed)) + \" %\";\n" +
        "   myAlarms[ifAlarmURI(idx,\"txUtil\")].text = result;\n" +
        "   myAlarms[ifAlarmURI(ifDescriptions[idx],\"txUtil\")].text = result;       \n" +
        "}\n" +
        "ifCounters[idx].ifOutOctets = currentValue;\n" +
        "\n" +
        "// start of threshold computations\n" +
        "// ifInErrors alarms Thresholding calculation\n" +
        "var now = new Date();\n" +
        "// Calculate Threshold for sampling period OR reset sampling if exceeded\n" +
        "if(myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.DISABLED ||\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.ERROR) {\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifInErrors\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifInErrors\")].text = 0; \n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInErrors\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInErrors\")].text = 0; \n" +
        "} else {\n" +
        "  \n" +
        "  if ( (now - samplingStatsErrorRx[idx].started) > samplingPeriod*1000){\n" +
        "     // The Sampling period is finished - All counters reseted\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifInErrors\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifInErrors\")].status = alarm.NORMAL;         \n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInErrors\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInErrors\")].status = alarm.NORMAL;         \n" +
        "     samplingStatsErrorRx[idx].started = now;\n" +
        "     samplingStatsErrorRx[idx].ifInErrorsStart = snmp.get(mib2,\"ifInErrors\",idx);\n" +
        "  } else {                 \n" +
        "     currentValue = snmp.get(mib2,\"ifInErrors\",idx);\n" +
        "     var samplingErrors = currentValue - samplingStatsErrorRx[idx].ifInErrorsStart;         \n" +
        "     myAlarms[ifAlarmURI(idx,\"ifInErrors\")].text = samplingErrors;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInErrors\")].text = samplingErrors;\n" +
        "     if (samplingErrors >= allThresholdErrors[idx].text){\n" +
        "        // Threshold hit. Setting myAlarms to warning\n" +
        "        myAlarms[ifAlarmURI(idx,\"ifInErrors\")].status = alarm.WARNING;            \n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInErrors\")].status = alarm.WARNING;            \n" +
        "    } else {\n" +
        "        myAlarms[ifAlarmURI(idx,\"ifInErrors\")].status = alarm.NORMAL;            \n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInErrors\")].status = alarm.NORMAL;            \n" +
        "     }         \n" +
        "  }\n" +
        "}\n" +
        "\n" +
        "// ifOutErrors\n" +
        "//    Calculate Threshold for sampling period OR reset sampling if exceeded\n" +
        "if(myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.DISABLED ||\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.ERROR) {\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].text = 0;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutErrors\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutErrors\")].text = 0;\n" +
        "} else {\n" +
        "  if ( (now - samplingStatsErrorTx[idx].started) > samplingPeriod*1000){\n" +
        "     // The Sampling period is finished - All counters reseted\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].status = alarm.NORMAL;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutErrors\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutErrors\")].status = alarm.NORMAL;\n" +
        "     samplingStatsErrorTx[idx].started = now;\n" +
        "     samplingStatsErrorTx[idx].ifOutErrorsStart = snmp.get(mib2,\"ifOutErrors\",idx);\n" +
        "  } else {                 \n" +
        "     currentValue = snmp.get(mib2,\"ifOutErrors\",idx);\n" +
        "     var samplingErrors = currentValue - samplingStatsErrorTx[idx].ifOutErrorsStart;         \n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].text = samplingErrors;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutErrors\")].text = samplingErrors;\n" +
        "     if (samplingErrors >= allThresholdErrors[idx].text){\n" +
        "        // Threshold hit. Setting alarms to warning\n" +
        "        myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].status = alarm.WARNING;            \n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutErrors\")].status = alarm.WARNING;            \n" +
        "     } else { \n" +
        "        myAlarms[ifAlarmURI(idx,\"ifOutErrors\")].status = alarm.NORMAL;\n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutErrors\")].status = alarm.NORMAL;\n" +
        "     }         \n" +
        "  }\n" +
        "}\n" +
        "\n" +
        "// ifInDiscards\n" +
        "//    Calculate Threshold for sampling period OR reset sampling if exceeded\n" +
        "if(myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.DISABLED ||\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.ERROR) {\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].text = 0;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInDiscards\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInDiscards\")].text = 0;\n" +
        "} else {\n" +
        "  if ( (now - samplingStatsDiscardTx[idx].started) > samplingPeriod*1000){\n" +
        "     // The Sampling period is finished - All counters reseted           \n" +
        "     myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].status = alarm.NORMAL;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInDiscards\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInDiscards\")].status = alarm.NORMAL;\n" +
        "     samplingStatsDiscardTx[idx].started = now;\n" +
        "     samplingStatsDiscardTx[idx].ifInDiscards = snmp.get(mib2,\"ifInDiscards\",idx);\n" +
        "  } else {                 \n" +
        "     currentValue = snmp.get(mib2,\"ifInDiscards\",idx);\n" +
        "     var samplingErrors = currentValue - samplingStatsDiscardTx[idx].ifInDiscards;         \n" +
        "     myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].text = samplingErrors;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInDiscards\")].text = samplingErrors;\n" +
        "     if (samplingErrors >= allThresholdDiscards[idx].text){\n" +
        "        // Threshold hit.  Setting alarms to warning\n" +
        "        myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].status = alarm.WARNING;            \n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInDiscards\")].status = alarm.WARNING;            \n" +
        "     } else {\n" +
        "        myAlarms[ifAlarmURI(idx,\"ifInDiscards\")].status = alarm.NORMAL;\n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifInDiscards\")].status = alarm.NORMAL;\n" +
        "     }         \n" +
        "  }\n" +
        "}\n" +
        "\n" +
        "\n" +
        "// ifOutDiscards\n" +
        "//    Calculate Threshold for sampling period OR reset sampling if exceeded\n" +
        "if(myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.DISABLED ||\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOperStatus\")].status == alarm.ERROR) {\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].text = 0;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutDiscards\")].status = alarm.DISABLED;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutDiscards\")].text = 0;\n" +
        "} else {\n" +
        "  if ( (now - samplingStatsDiscardRx[idx].started) > samplingPeriod*1000){\n" +
        "     // The Sampling period is finished - All counters reseted\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].status = alarm.NORMAL;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutDiscards\")].text = 0;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutDiscards\")].status = alarm.NORMAL;\n" +
        "     samplingStatsDiscardRx[idx].started = now;\n" +
        "     samplingStatsDiscardRx[idx].ifOutDiscards = snmp.get(mib2,\"ifOutDiscards\",idx);\n" +
        "  } else {                 \n" +
        "     currentValue = snmp.get(mib2,\"ifOutDiscards\",idx);\n" +
        "     var samplingErrors = currentValue - samplingStatsDiscardRx[idx].ifOutDiscards;         \n" +
        "     myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].text = samplingErrors;\n" +
        "     myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutDiscards\")].text = samplingErrors;\n" +
        "     if (samplingErrors >= allThresholdDiscards[idx].text){\n" +
        "        // Threshold hit. Setting alarms to warning\n" +
        "        myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].status = alarm.WARNING;            \n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutDiscards\")].status = alarm.WARNING;            \n" +
        "     } else {\n" +
        "        myAlarms[ifAlarmURI(idx,\"ifOutDiscards\")].status = alarm.NORMAL;\n" +
        "        myAlarms[ifAlarmURI(ifDescriptions[idx],\"ifOutDiscards\")].status = alarm.NORMAL;\n" +
        "     }         \n" +
        "  }\n" +
        "}\n" +
        "// end of threshold computations\n" +
        "\n" +
        "}\n" +
        "\n" +
        "function saveThreshold() {\n" +
        "log.debug(\"START:: saveThreshold\");\n" +
        "var hashMapError = new java.util.HashMap();   \n" +
        "var hashMapDiscard = new java.util.HashMap();\n" +
        "for (var idx in allThresholdErrors) {      \n" +
        "  var errorThreshold = allThresholdErrors[idx].text;\n" +
        "  if (errorThreshold != undefined) {                    \n" +
        "     hashMapError.put(idx, new java.lang.String(allThresholdErrors[idx].text));\n" +
        "  }\n" +
        "}\n" +
        "for (var idx in allThresholdDiscards) {      \n" +
        "  var discardThreshold = allThresholdDiscards[idx].text;\n" +
        "  if (discardThreshold != undefined) {                    \n" +
        "     hashMapDiscard.put(idx, new java.lang.String(allThresholdDiscards[idx].text));\n" +
        "  }\n" +
        "}  \n" +
        "\n" +
        "try {\n" +
        "  var fos = new java.io.FileOutputStream(errorThresholdPersistency);\n" +
        "  var oos = new java.io.ObjectOutputStream(fos);\n" +
        "  oos.writeObject(hashMapError);\n" +
        "  oos.flush();    \n" +
        "} catch (ex) {\n" +
        "  log.error(\"Error while trying to save on the file :: saveThreshold - \" + ex);\n" +
        "}\n" +
        "\n" +
        "try {\n" +
        "  var fos = new java.io.FileOutputStream(discardThresholdPersistency);\n" +
        "  var oos = new java.io.ObjectOutputStream(fos);\n" +
        "  oos.writeObject(hashMapDiscard);\n" +
        "  oos.flush();    \n" +
        "} catch (ex) {\n" +
        "  log.error(\"Error while trying to save on the file :: saveThreshold - \" + ex);\n" +
        "}\n" +
        "log.debug(\"END:: saveThreshold\");\n" +
        "}\n" +
        "\n" +
        "function loadThreshold() {\n" +
        "log.debug(\"START:: loadThreshold\");\n" +
        "try{\n" +
        "  var fis = new java.io.FileInputStream(errorThresholdPersistency);\n" +
        "  var ois = new java.io.ObjectInputStream(fis);\n" +
        "  ois.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter(thresholdFilter));\n" +
        "  var hashMap = ois.readObject();\n" +
        "  var iterator = hashMap.keySet().iterator();\n" +
        "  while (iterator.hasNext()){\n" +
        "     var idx = iterator.next();      \n" +
        "     var errorThreshold = hashMap.get(idx);\n" +
        "     try{\n" +
        "     \tallThresholdErrors[idx].text = errorThreshold;   \n" +
        "     } catch(e) {\n" +
        "     \tlog.error(\"Unknown port number: \" + idx);\n" +
        "     }\n" +
        "  }\n" +
        "}catch(e){\n" +
        "  log.warn(\"loadThreshold:: There is no error threshold to load into memory. Root Cause: \"+ e);\n" +
        "  return;\n" +
        "}\n" +
        "\n" +
        "try{\n" +
        "  var fis = new java.io.FileInputStream(discardThresholdPersistency);\n" +
        "  var ois = new java.io.ObjectInputStream(fis);\n" +
        "  ois.setObjectInputFilter(java.io.ObjectInputFilter.Config.createFilter(thresholdFilter));\n" +
        "  var hashMap = ois.readObject();\n" +
        "  var iterator = hashMap.keySet().iterator();\n" +
        "  while (iterator.hasNext()){\n" +
        "     var idx = iterator.next();      \n" +
        "     var discardThreshold = hashMap.get(idx);\n" +
        "     try\n" +
        "     {\n" +
        "     \tallThresholdDiscards[idx].text = discardThreshold;   \n" +
        "\t\t\t} catch(e) {\n" +
        "     \tlog.error(\"Unknown port number: \" + idx);\n" +
        "     }\n" +
        "  }\n" +
        "}catch(e){\n" +
        "  log.warn(\"loadThreshold:: There is no discard threshold to load into memory. Root Cause: \"+ e);\n" +
        "  return;\n" +
        "}\n" +
        "log.debug(\"END:: loadThreshold\");\n" +
        "}\n" +
        "\n" +
        "var alarmOverall = new Object();\n" +
        "var subs = new Array();\n" +
        "\n" +
        "function createInterfaceOverall(idx) {\n" +
        "//  Virtual Overall Alarm Creation\n" +
        "if(myAlarms[ifAlarmURI(idx,\"Overall\")] == undefined) {\n" +
        "  log.info(host + \" : creating Interface Overall: \" + idx);\n" +
        "  alarmOverall.path = ifAlarmPath(idx);\n" +
        "  alarmOverall.name = ifAlarmURI(idx,\"Overall\",\"virtual\");\n" +
        "  alarmOverall.mode = \"OR\";\n" +
        "  \n" +
        "  subs[0] = ifAlarmURI(idx,\"ifOperStatus\");\n" +
        "  subs[1] = ifAlarmURI(idx,\"ifInDiscards\");\n" +
        "  subs[2] = ifAlarmURI(idx,\"ifOutDiscards\");\n" +
        "  subs[3] = ifAlarmURI(idx,\"ifInErrors\");\n" +
        "  subs[4] = ifAlarmURI(idx,\"ifOutErrors\");\n" +
        "  \n" +
        "  gsm.addVirtualAlarm(alarmOverall, subs);\n" +
        "}\n" +
        "}\n" +
        "\n" +
        "function destroyInterfaceOverall(idx) {\n" +
        "\tmyAlarms[ifAlarmURI(idx,\"Overall\")].live = false;\n" +
        "}\n" +
        "\n" +
        "function resetAlarms() {\n" +
        "\n" +
        "//myAlarms[textAlarmURI(\"sysName\")].text = \"~\";\n" +
        "//alarms[textAlarmURI(\"sysUpTime\")].text = null;\n" +
        "//myAlarms[textAlarmURI(\"sysDescr\")].text = \"~\";\n" +
        "//myAlarms[textAlarmURI(\"sysContact\")].text = \"~\";\n" +
        "//myAlarms[textAlarmURI(\"sysLocation\")].text = \"~\";\n" +
        "\n" +
        "for(var i = 0; i<ifNumber; i++) {\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifDescr\")].text = \"~\";\n" +
        "  myAlarms[ifAlarmURI(ifIndexes[i],\"ifOperStatus\")].status = alarm.UNKNOWN;\n" +
        "  myAlarms[ifAlarmURI(ifDescriptions[ifIndexes[i]],\"ifOperStatus\")].status = alarm.UNKNOWN;\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifSpeed\")].text = \"~\";\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifInDiscards\")].status = alarm.UNKNOWN;\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifOutDiscards\")].status = alarm.UNKNOWN;\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifInErrors\")].status = alarm.UNKNOWN;\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifOutErrors\")].status = alarm.UNKNOWN;\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifInDiscards\")].text = \"~\";\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifOutDiscards\")].text = \"~\";\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifInErrors\")].text = \"~\";\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"ifOutErrors\")].text = \"~\";\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"rxUtil\")].text = \"~\";\n" +
        "  //myAlarms[ifAlarmURI(ifIndexes[i],\"txUtil\")].text = \"~\";   \n" +
        "}\n" +
        "for(var i = 0; i < rmonSize; i++) {\n" +
        "  myAlarms[rmonAlarmURI(rmonIndexes[i])].status = alarm.UNKNOWN;\n" +
        "}\n" +
        "\n" +
        "}\n" +
        "\n" +
        "function rmonAlarmURI(alarmIndex) {\n" +
        "return uriPrefix + \"/Alarm@\" + alarmIndex;\n" +
        "}\n" +
        "\n" +
        "function rmonDescription(description, index) {\n" +
        "return description + \" (\" + index + \")\";\n" +
        "}\n" +
        "\n" +
        "function textAlarmURI(name) {\n" +
        "return uriPrefix + \"/\" + name;\n" +
        "}\n" +
        "\n" +
        "function ifAlarmURI(index, name, virtual) {\n" +
        "if (virtual == \"virtual\"){\n" +
        "  return virtualUriPrefix + \"/\" + name + index;      \n" +
        "}else{\n" +
        "  return uriPrefix + \"/\" + name + java.net.URLEncoder.encode(index,\"UTF-8\");\n" +
        "}\n" +
        "}\n" +
        "\n" +
        "function ifAlarmPath(index) {\n" +
        "return path  + \"/Interface/\" + index;\n" +
        "}\n" +
        "\n" +
        "\n" +
        "//Function to create GSM Alarm\n" +
        "function createAlarm (uri, description, path) {\n" +
        "log.info(host + \" : creating Alarm: \" + uri);\n" +
        "\tmyAlarms[uri] = gsm.addAlarm( uri,\n" +
        "     description,\n" +
        "     path,\n" +
        "     \"RMON\",\n" +
        "     deviceURI );\n" +
        "\treturn myAlarms[uri];\n" +
        "}\n" +
        "\n" +
        "\n" +
        "//Function to create GSM Text Alarm\n" +
        "function createTextAlarm (uri, description, path) {\n" +
        "log.info(host + \" : creating TextAlarm: \" + uri);\n" +
        "\t myAlarms[uri] = gsm.addAlarm( uri,\n" +
        "     description,\n" +
        "     path,\n" +
        "     \"RMON\",\n" +
        "     deviceURI,\n" +
        "\t\t alarmType ); // text or textnotlogged\n" +
        "return myAlarms[uri];\n" +
        "}\n" +
        "\n" +
        "function stripOID(oid)\n" +
        "{\n" +
        "\treturn oid.substring(0,oid.lastIndexOf(\".\"))\n" +
        "}\n" +
        "//Function to find the content of an object inside a trap. This function is necessary\n" +
        "//when dealing with traps returning information from a table: The last number of the OID\n" +
        "//is not \".0\" and there's no easy way to guess it, so we ignore this last number\n" +
        "//eventvar_array: the event.variables array sent by the trap\n" +
        "//oid: The oid of the object we're expecting (with a trailing \".0\")\n" +
        "function getVariable(eventvar_array,oid)\n" +
        "{\n" +
        "\tvar prefixOID=stripOID(oid);\n" +
        "\tfor (var i in eventvar_array)\n" +
        "\t{\n" +
        "\t\tif (i.indexOf(prefixOID)!=-1)\n" +
        "\t\t{\n" +
        "\t\t\treturn eventvar_array[i];\n" +
        "\t\t\tbreak;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "}\n" +
        "\n" +
        "var trapOIDOID = stripOID( snmp.getOID( snmpv2mib, \"snmpTrapOID\" ) );\n" +
        "var coldStartOID = stripOID( snmp.getOID( snmpv2mib, \"coldStart\" ) );\n" +
        "var warmStartOID = stripOID( snmp.getOID( snmpv2mib, \"warmStart\" ) );\n" +
        "var ifIndexOID2 = stripOID( snmp.getOID( mib2, \"ifIndex\" ) );\n" +
        "var linkDownOID = stripOID( snmp.getOID( ifmib, \"linkDown\" ) );\n" +
        "var linkUpOID = stripOID( snmp.getOID( ifmib, \"linkUp\" ) );\n" +
        "\n" +
        "trapper.onTrap = function onTrap(event) {\n" +
        "    //We got a Trap, we need to filter\n" +
        "    if (event.agentAddress != host) {\n" +
        "      return;\n" +
        "    }\n" +
        "    \n" +
        "    log.debug(host + \": \" + \"TRAP! agent: \" + event.agentAddress\n" +
        "         + \"  community: \" + event.community\n" +
        "         + \"  enterprise: \" + event.enterprise\n" +
        "         + \"  uptime: \" + event.upTime\n" +
        "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
        "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
        "         + \"  version: \" + event.version);\n" +
        "    for (var i in event.variables) {\n" +
        "      log.debug(host + \": \" + \"      \" + i + \" = \" + event.variables[i]);\n" +
        "    }\n" +
        "    \n" +
        "    var index;\n" +
        "    \n" +
        "    \n" +
        "    if ( event.version == 1 ) { // Version 2c\n" +
        "        var trapOID = getVariable( event.variables, trapOIDOID );\n" +
        "        if ( trapOID == linkDownOID ) {\n" +
        "            var index = getVariable( event.variables, ifIndexOID2 );\n" +
        "            // this will update all status info, in particular the interface speed which may have changed.\n" +
        "            getInterfaceAlarms(index);\n" +
        "            // This will ensure that the operational status is updated even if the switch did not update its ifTable (i.e. Cisco)\n" +
        "            myAlarms[ifAlarmURI(index,\"ifOperStatus\")].status = alarm.ERROR;\n" +
        "            myAlarms[ifAlarmURI(ifDescriptions[index],\"ifOperStatus\")].status = alarm.ERROR;\n" +
        "        }\n" +
        "        if ( trapOID == linkUpOID ) {\n" +
        "            var index = getVariable( event.variables, ifIndexOID2 );\n" +
        "            // this will update all status info, in particular the interface speed which may have changed.\n" +
        "            getInterfaceAlarms(index);\n" +
        "            // This will ensure that the operational status is updated even if the switch did not update its ifTable (i.e. Cisco)\n" +
        "            myAlarms[ifAlarmURI(index,\"ifOperStatus\")].status = alarm.NORMAL; \n" +
        "            myAlarms[ifAlarmURI(ifDescriptions[index],\"ifOperStatus\")].status = alarm.NORMAL; \n" +
        "        }\n" +
        "        if ( trapOID == coldStartOID || trapOID == warmStartOID ) {\n" +
        "            resetAlarms();\n" +
        "        }\n" +
        "    } else if ( event.version == 0 ) { // Version 1\n" +
        "        if(event.trapType == event.coldStart || event.trapType == event.warmStart) {\n" +
        "          resetAlarms();\n" +
        "        } else if(event.trapType == event.linkUp) {\n" +
        "           index = findIndex(event.variables);\n" +
        "           // this will update all status info, in particular the interface speed which may have changed.\n" +
        "           getInterfaceAlarms(index); \n" +
        "           // This will ensure that the operational status is updated even if the switch did not update its ifTable (i.e. Cisco)\n" +
        "           myAlarms[ifAlarmURI(index,\"ifOperStatus\")].status = alarm.NORMAL; \n" +
        "           myAlarms[ifAlarmURI(ifDescriptions[index],\"ifOperStatus\")].status = alarm.NORMAL; \n" +
        "        } else if(event.trapType == event.linkDown) {\n" +
        "           index = findIndex(event.variables);\n" +
        "           // this will update all status info, in particular the interface speed which may have changed.\n" +
        "           getInterfaceAlarms(index);\n" +
        "           // This will ensure that the operational status is updated even if the switch did not update its ifTable (i.e. Cisco)\n" +
        "           myAlarms[ifAlarmURI(index,\"ifOperStatus\")].status = alarm.ERROR;\n" +
        "           myAlarms[ifAlarmURI(ifDescriptions[index],\"ifOperStatus\")].status = alarm.ERROR;\n" +
        "        } else if(event.trapType == event.enterpriseSpecific && rmonSize != 0) {\n" +
        "          index = findIndex(event.variables);\n" +
        "          //java.lang.System.out.println(\"alarm index \" + index);\n" +
        "          if(event.specificType == '1') {\n" +
        "             // It's a rising alarm.          \n" +
        "             myAlarms[rmonAlarmURI(index)].status = alarm.ERROR;\n" +
        "          } else if (event.specificType == '2'){\n" +
        "             // It's a falling alarm.\n" +
        "             myAlarms[rmonAlarmURI(index)].status = alarm.NORMAL;\n" +
        "          }\n" +
        "             \n" +
        "        }\n" +
        "    }\n" +
        "}\n" +
        "\n" +
        "//************************************************************************************************************** \n" +
        "//*************************************        START:: RMONAPI(val)       **************************************\n" +
        "//************************************************************************************************************** \n" +
        "//@Description : Expose public methods to the UI context\n" +
        "function RMONAPI(val) {       \n" +
        "          \n" +
        "  // FUNCTION - setThresholdError(port,value) set the number of allowed Error packets that a switch/port is allowed.\n" +
        "  //            It sets both the TX and RX threshold for Error packets\n" +
        "  this.setThresholdError = function setThresholdError(port, value){\n" +
        "     try{\n" +
        "        log.debug(\"function call:: setThresholdError(\"+port+\",\"+value+\")\");\n" +
        "        allThresholdErrors[port].text = value;           \n" +
        "        saveThreshold();\n" +
        "        log.debug(\"END :: setThresholdError:: allThresholdErrors[port].text = \" + allThresholdErrors[port].text);\n" +
        "     }catch(e){\n" +
        "        log.error(\"FATAL::: \" + e);          \n" +
        "     }\n" +
        "  }\n" +
        "\n" +
        "  // FUNCTION - setThresholdDiscard(port,value) set the number of allowed Discarded packets that a switch/port is allowed.\n" +
        "  //            It sets both the TX and RX threshold for Discard  packets\n" +
        "  this.setThresholdDiscard = function setThresholdDiscard(port, value){\n" +
        "     try{\n" +
        "        log.debug(\"function call:: setThresholdDiscard(\"+port+\",\"+value+\")\");\n" +
        "        allThresholdDiscards[port].text = value;           \n" +
        "        saveThreshold();\n" +
        "        log.debug(\"END :: setThresholdDiscard:: allThresholdDiscards[port].text = \" + allThresholdDiscards[port].text);\n" +
        "     }catch(e){\n" +
        "        log.error(\"FATAL::: \" + e);          \n" +
        "     }\n" +
        "  }\n" +
        "  \n" +
        " // FUNCTION - incrementThresholdError(port) increments the number of allowed Error packets that a switch/port is allowed.\n" +
        " //            It sets both the TX and RX threshold for Error packets\n" +
        " this.incrementThresholdError = function incrementThresholdError(port){\n" +
        "    try{\n" +
        "       log.debug(\"function call:: incrementThresholdError(\"+port+\")\");\n" +
        "       var currentValue = parseInt(allThresholdErrors[port].text);\n" +
        "       var newThreshold = currentValue + 50;\n" +
        "       log.debug(\"newThreshold = \" + newThreshold);\n" +
        "       allThresholdErrors[port].text = newThreshold;           \n" +
        "       saveThreshold();\n" +
        "       log.debug(\"END :: incrementThresholdError:: allThresholdErrors[port].text = \" + allThresholdErrors[port].text);\n" +
        "    }catch(e){\n" +
        "       log.error(\"FATAL::: \" + e);          \n" +
        "    }\n" +
        " }\n" +
        "\n" +
        " // FUNCTION - incrementThresholdDiscard(port) increments the number of allowed Discard packets that a switch/port is allowed.\n" +
        " //            It sets both the TX and RX threshold for Discard packets\n" +
        " this.incrementThresholdDiscard = function incrementThresholdDiscard(port){\n" +
        "    try{\n" +
        "       log.debug(\"function call:: incrementThresholdDiscard(\"+port+\")\");\n" +
        "       var currentValue = parseInt(allThresholdDiscards[port].text);\n" +
        "       var newThreshold = currentValue + 50;\n" +
        "       log.debug(\"newThreshold = \" + newThreshold);\n" +
        "       allThresholdDiscards[port].text = newThreshold; \n" +
        "       saveThreshold();\n" +
        "       log.debug(\"END :: incrementThresholdDiscard:: allThresholdDiscards[port].text = \" + allThresholdDiscards[port].text);\n" +
        "    }catch(e){\n" +
        "       log.error(\"FATAL::: \" + e);          \n" +
        "    }         \n" +
        " }\n" +
        "\n" +
        " // FUNCTION - decrementThresholdError(port) decrements the number of allowed Error packets that a switch/port is allowed.\n" +
        " //            It sets both the TX and RX threshold for Error packets\n" +
        " this.decrementThresholdError = function decrementThresholdError(port){\n" +
        "    try{\n" +
        "       log.debug(\"function call:: decrementThresholdError(\"+port+\")\");\n" +
        "       var currentValue = parseInt(allThresholdErrors[port].text);          \n" +
        "       if (allThresholdErrors[port].text <= 50){\n" +
        "          allThresholdErrors[port].text = 0;\n" +
        "       }else{\n" +
        "          var newThreshold = currentValue - 50;\n" +
        "          log.debug(\"newThreshold = \" + newThreshold);\n" +
        "          allThresholdErrors[port].text = newThreshold;\n" +
        "       } \n" +
        "       saveThreshold();\n" +
        "       log.debug(\"END :: decrementThresholdError:: allThresholdErrors[port].text = \" + allThresholdErrors[port].text);\n" +
        "    }catch(e){\n" +
        "       log.error(\"FATAL::: \" + e);          \n" +
        "    }\n" +
        " }\n" +
        "\n" +
        " // FUNCTION - decrementThresholdDiscard(port) decrements the number of allowed Discard packets that a switch/port is allowed.\n" +
        " //            It sets both the TX and RX threshold for Discard packets\n" +
        " this.decrementThresholdDiscard = function decrementThresholdDiscard(port){\n" +
        "    try{\n" +
        "       log.debug(\"function call:: decrementThresholdDiscard(\"+port+\")\");\n" +
        "       var currentValue = parseInt(allThresholdDiscards[port].text);           \n" +
        "       if (allThresholdDiscards[port].text <= 50){\n" +
        "          allThresholdDiscards[port].text = 0\n" +
        "       }else{     \n" +
        "          var newThreshold = currentValue - 50;\n" +
        "          log.debug(\"newThreshold = \" + newThreshold);\n" +
        "          allThresholdDiscards[port].text = newThreshold;\n" +
        "       }          \n" +
        "       saveThreshold();\n" +
        "       log.debug(\"END :: decrementThresholdDiscard:: allThresholdDiscards[port].text = \" + allThresholdDiscards[port].text);\n" +
        "    }catch(e){\n" +
        "       log.error(\"FATAL::: \" + e);          \n" +
        "    }         \n" +
        " }\n" +
        " \n" +
        " // FUNCTION - setSamplingPeriod() sets the sampling period time the threshold are compared with.\n" +
        " //            It sets the sampling period at the Switch level and not at the port level\n" +
        " this.setSamplingPeriod = function setSamplingPeriod(value){\n" +
        "    log.debug(\"setSamplingPeriod(value) = NOT IMPLEMENTED\");\n" +
        " }\n" +
        "\n" +
        " // FUNCTION - incrementSamplingPeriod() increments the sampling period time the threshold are compared with.\n" +
        " //            It sets the sampling period at the Switch level and not at the port level\n" +
        " this.incrementSamplingPeriod = function incrementSamplingPeriod(){\n" +
        "    log.debug(\"incrementSamplingPeriod(port) = NOT IMPLEMENTED\");\n" +
        " }\n" +
        "\n" +
        " // FUNCTION - decrementSamplingPeriod() decrements the sampling period time the threshold are compared with.\n" +
        " //            It sets the sampling period at the Switch level and not at the port level\n" +
        " this.decrementSamplingPeriod = function decrementSamplingPeriod(){\n" +
        "    log.error(\"decrementSamplingPeriod(port) = NOT IMPLEMENTED\");\n" +
        " }            \n" +
        "}\n" +
        "\n" +
        "//--- Create the iPlexAPI at the navigator level to make it public\n" +
        "var obj = new RMONAPI(\"rmon\");\n" +
        "\n" +
        "//With multiple switch to monitor, if one of the plugin re-create the array, \n" +
        "//it will remove previously created Navigator API instances.  \n" +
        "//So we check if the object as already been initialize before creating it\n" +
        "if (navigator.RMONAPI == undefined){\n" +
        "navigator.RMONAPI = new Array();\n" +
        "}\n" +
        "navigator.RMONAPI[host] = obj;\n" +
        "\n" +
        "\n" +
        "//*********************************************************************************************************** \n" +
        "//*************************************        END:: RMONAPI(val)       **************************************\n" +
        "//************************************************************************************************************\n" +
        "\n" +
        "\n" +
        "//Assumes that the oids are all for the same index\n" +
        "//which is the case for linkUp/linkDown traps and rmon traps.\n" +
        "function findIndex(variables) {\n" +
        "for(var oid in variables) {\n" +
        "  return variables[oid].substring(variables[oid].lastIndexOf(\".\"), variables[oid].length);\n" +
        "}\n" +
        "}\n" +
        "\n" +
        "//*********************************************************************************************************** \n" +
        "//*************************************       CISCO HEALTH MONITORING      **********************************\n" +
        "//************************************************************************************************************\n" +
        "\n" +
        "//Create and init poller\n" +
        "var hmPoller = new SNMPPoller();\n" +
        "hmPoller.autoActive = false;\n" +
        "hmPoller.targetHost = host;\n" +
        "hmPoller.pollInterval = 10;\n" +
        "hmPoller.readCommunity = readCommunity;\n" +
        "hmPoller.retries = retries;\n" +
        "hmPoller.timeout = timeout;\n" +
        "hmPoller.plugin = this;\n" +
        "var cpuIndexes = new Array();\n" +
        "\n" +
        "function initializeHMAlarms() {\n" +
        "\t\n" +
        "\t// In case, poller had already been created\n" +
        "\thmPoller.autoActive = false;\n" +
        "\t//hmPoller.objectIDs = new Array();\n" +
        "\n" +
        "\tvar hmSubs = new Array();\n" +
        "\tvar subIdx = 0;\n" +
        "\tvar alarmOverallHM = new Object();\n" +
        "\n" +
        "\t// If this switch/router supports the CISCO-STACK-MIB\n" +
        "\tif(snmp.get(chassismib, \"chassisModel\") != undefined) {\n" +
        "\t\t\n" +
        "\t\tcreateTextAlarm(uriPrefix+\"/chassisModel\",\"Model\", alarmPathHM).text = snmp.get(chassismib, \"chassisModel\");\n" +
        "\t\tcreateTextAlarm(uriPrefix+\"/chassisSerialNumber\",\"Serial Number\", alarmPathHM).text = snmp.get(chassismib, \"chassisSerialNumberString\");\n" +
        "\t\tcreateAlarm(uriPrefix+\"/chassisPs1Status\",\"Power Supply 1\", alarmPathHM);\n" +
        "\t\thmSubs.push(uriPrefix+\"/chassisPs1Status\");\n" +
        "\t\tcreateAlarm(uriPrefix+\"/chassisPs2Status\",\"Power Supply 2\", alarmPathHM);\n" +
        "\t\thmSubs.push(uriPrefix+\"/chassisPs2Status\");\n" +
        "\t\tcreateAlarm(uriPrefix+\"/chassisFanStatus\",\"Fan\", alarmPathHM);\n" +
        "\t\thmSubs.push(uriPrefix+\"/chassisFanStatus\");\n" +
        "\t\tcreateAlarm(uriPrefix+\"/chassisAlarm\",\"Chassis Alarm\", alarmPathHM);\n" +
        "\t\thmSubs.push(uriPrefix+\"/chassisAlarm\");\n" +
        "\t\tcreateAlarm(uriPrefix+\"/chassisTemp\",\"Temperature\", alarmPathHM);\n" +
        "\t\thmSubs.push(uriPrefix+\"/chassisTemp\");\n" +
        "\t\t\n" +
        "\t\t// add above to poller.\n" +
        "\t\t\n" +
        "\t\thmPoller.addObjectID(snmp.getOID(chassismib, \"chassisPs1Status\"));\n" +
        "\t\thmPoller.addObjectID(snmp.getOID(chassismib, \"chassisPs2Status\"));\n" +
        "\t\thmPoller.addObjectID(snmp.getOID(chassismib, \"chassisFanStatus\"));\n" +
        "\t\thmPoller.addObjectID(snmp.getOID(chassismib, \"chassisMinorAlarm\"));\n" +
        "\t\thmPoller.addObjectID(snmp.getOID(chassismib, \"chassisMajorAlarm\"));\n" +
        "\t\thmPoller.addObjectID(snmp.getOID(chassismib, \"chassisTempAlarm\"));\n" +
        "\t\t\n" +
        "\t}\n" +
        "\t// walk the CPU table and create approriate alarms\n" +
        "\t// and add to poller, add to overall\n" +
        "\tvar findOID = snmp.getOID(cpumib,\"cpmCPUTotal5minRev\");\n" +
        "\tfindOID = findOID.substring(0,findOID.length-2);\n" +
        "\tcpuIndexes = new Array();\n" +
        "\tvar cpuVB = snmp.getNextVB(cpumib,\"cpmCPUTotal5minRev\",0);\n" +
        "\tif(cpuVB != null) {\n" +
        "\t\twhile(cpuVB.oid.indexOf(findOID) != -1) {\n" +
        "\t\t\tvar isOk = cpuVB.oid.indexOf(findOID);\n" +
        "\t\t\tvar thisIndex = Number(cpuVB.oid.substring(findOID.length+1, cpuVB.length));\n" +
        "\t\t\tcpuIndexes.push(thisIndex);\n" +
        "\t\t\tvar enIndex = snmp.get(cpumib, \"cpmCPUTotalPhysicalIndex\", thisIndex);\n" +
        "\t\t\tvar cpuName = snmp.get(enmib, \"entPhysicalDescr\", enIndex);\n" +
        "\t\t\tif(cpuName == null) cpuName = \"CPU \" + thisIndex;\n" +
        "\t\t\tcreateAlarm(uriPrefix+\"/cpu\"+thisIndex,cpuName, alarmPathHM);\n" +
        "\t\t\thmSubs.push(uriPrefix+\"/cpu\"+thisIndex);\n" +
        "\t\t\thmPoller.addObjectID(snmp.getOID(cpumib, \"cpmCPUTotal5minRev\", thisIndex));\n" +
        "\t\t\tcpuVB = snmp.getNextVB(cpuVB.oid);\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "\t\n" +
        "\t//\tHM Overall alarm\n" +
        "\talarmOverallHM.path = alarmPathHM;\n" +
        "\talarmOverallHM.name = uriPrefix + \"/OverallHM\";\n" +
        "\talarmOverallHM.mode = \"OR\";\n" +
        "\n" +
        "\thmSubs.push(uriPrefix+\"/powerCycle\");\n" +
        "\thmSubs.push(uriPrefix+\"/commStatus\");\n" +
        "\n" +
        "\tgsm.addVirtualAlarm(alarmOverallHM, hmSubs);\n" +
        "\n" +
        "\thmPoller.restartPolling();\n" +
        "}\n" +
        "\n" +
        "hmPoller.onResult = function onResult(event) {\n" +
        "\tif (event.success) { \n" +
        "\t\tvar j, temp;\n" +
        "\n" +
        "\t\tif((j = event.variables[snmp.getOID(chassismib,'chassisPs1Status')]) != undefined) {   \n" +
        "\t\t\tmyAlarms[uriPrefix+\"/chassisPs1Status\"].status=convertToStatus(j);\n" +
        "\t\t}\n" +
        "\n" +
        "\t\tif((j = event.variables[snmp.getOID(chassismib,'chassisPs2Status')]) != undefined) {   \n" +
        "\t\t\tmyAlarms[uriPrefix+\"/chassisPs2Status\"].status=convertToStatus(j);\n" +
        "\t\t}\n" +
        "\n" +
        "\t\tif((j = event.variables[snmp.getOID(chassismib,'chassisFanStatus')]) != undefined) {   \n" +
        "\t\t\tmyAlarms[uriPrefix+\"/chassisFanStatus\"].status=convertToStatus(j);\n" +
        "\t\t}\n" +
        "\n" +
        "\t\tif( (j = event.variables[snmp.getOID(chassismib,'chassisTempAlarm')]) != undefined) {   \n" +
        "\t\t\ttemp = alarm.NORMAL;\n" +
        "\t\t\tif(Number(j) == 2) temp = alarm.WARNING;\n" +
        "\t\t\telse if(Number(j) == 3) temp = alarm.ERROR;\n" +
        "\t\t\tmyAlarms[uriPrefix+\"/chassisTemp\"].status = temp;\n" +
        "\t\t}\n" +
        "  \n" +
        "\t\ttemp = alarm.NORMAL;\n" +
        "\t\tif(Number(event.variables[snmp.getOID(chassismib,'chassisMinorAlarm')]) == 2) {   \n" +
        "\t\t\ttemp = alarm.WARNING;\n" +
        "\t\t}\n" +
        "\t\tif(Number(event.variables[snmp.getOID(chassismib,'chassisMajorAlarm')]) == 2) { \n" +
        "\t\t\ttemp = alarm.ERROR;\n" +
        "\t\t}\n" +
        "        if(myAlarms[uriPrefix+\"/chassisAlarm\"] != undefined) {\n" +
        "           myAlarms[uriPrefix+\"/chassisAlarm\"].status = temp;\t        \n" +
        "        }\n" +
        "        \n" +
        "\t\tfor(var ii in cpuIndexes) {\n" +
        "\t\t\tif((j = event.variables[snmp.getOID(cpumib, \"cpmCPUTotal5minRev\", cpuIndexes[ii])]) != undefined) { \n" +
        "\t\t\t\tif(Number(j) > 90)\n" +
        "\t\t\t\t\ttemp = alarm.ERROR;\n" +
        "\t\t\t\telse\n" +
        "\t\t\t\t\ttemp = alarm.NORMAL;\n" +
        "\t\t\t\tmyAlarms[uriPrefix+\"/cpu\"+cpuIndexes[ii]].status = temp;\t        \n" +
        "\t\t\t}\n" +
        "\t\t}\n" +
        "\t\n" +
        "\t}\n" +
        "}\n" +
        "\n" +
        "function convertToStatus(value) {\n" +
        "\n" +
        "\tvar temp = alarm.UNKNOWN;\n" +
        "  \tswitch(Number(value)) {\n" +
        "     \tcase 1:\n" +
        "     \t\ttemp = alarm.DISABLED;\n" +
        "     \t\tbreak;\n" +
        "     \tcase 2: \n" +
        "     \t\ttemp = alarm.NORMAL;\n" +
        "     \t\tbreak;\n" +
        "     \tcase 3:\n" +
        "     \t\ttemp = alarm.WARNING;\n" +
        "     \t\tbreak\n" +
        "\t\tcase 4:\n" +
        "\t\t\ttemp = alarm.ERROR;\n" +
        "\t\t\tbreak\n" +
        "  \t}\n" +
        "  \treturn temp;\n" +
        "}\n" +
        "";

    /**
     * Compiles the script once, when the class is initialized, under the name "RMON". Every RMON
     * instance then shares this one Function. SCRIPT is a constant expression built only from
     * literals, so its value is ready before this initializer runs.
     */
    static Function function = compileScript(SCRIPT, "RMON");
    
	/**
	 * The script reads device-specific values such as host and this.parameters. Each monitored
	 * device therefore gets its own behaviour from the scope the Function runs with, not from a
	 * separate compilation.
	 */
	protected Function getFunction()
	{
		// Returns the same static reference on every call and never compiles again. Edits to
		// SCRIPT take effect only after the class is loaded again.
		return function;
	}

}
