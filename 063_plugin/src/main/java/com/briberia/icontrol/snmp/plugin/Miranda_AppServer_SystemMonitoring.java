/*
 * Monitors an application server over SNMP by holding a JavaScript script that is compiled once
 * into a static Rhino Function and returned by getFunction. The script loads threshold variables
 * from a space-separated text file and configures the poller and snmp objects from optional
 * parameters. It registers one alarm per OID in the statusAlarms and textAlarms maps, plus
 * OR-combined overall alarms for each category. Polling starts with one OID; the first successful
 * result checks every mapped OID with snmp.get, adds only the readable ones, and restarts polling.
 * Later results set each alarm through setGSMstatus, and a failed poll marks all alarms UNKNOWN.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/** Plugin monitoring the Application Server system using SNMP. */
public class Miranda_AppServer_SystemMonitoring extends BasePlugin {

    /** The plugin's name. */
    public static final String PLUGIN_NAME = "Miranda_AppServer_SystemMonitoring";

    /** The plugin's script. */
    public static final String SCRIPT = "\n" +
        "/*\n" +
        " * Read constants from configuration file\n" +
        " */\n" +
        "readTriggerValueFromFile();\n" +
        "\n" +
        "/*\n" +
        " * Define alarm types\n" +
        " */\n" +
        "var textNoLog   = 20; // To not log text alarms\n" +
        "var statusNoLog = 17; // To not log status alarms\n" +
        "\n" +
        "/*\n" +
        " * Define global variables\n" +
        " */\n" +
        "var alarmUriPrefix = \"snmp://AppServer:\" + host + \"/\";\n" +
        "var alarmPathPrefix = \"Health monitoring/Application Server/\" + host + \"/\";\n" +
        "var counterLastValues = new Array(); // Last value of cumulative network counters, by OID\n" +
        "\n" +
        "/*\n" +
        " * Define Poller global variables\n" +
        " */\n" +
        "var pollerPollInterval = 5;\n" +
        "var pollerRetries      = 1;\n" +
        "var pollerTimeout      = 5;\n" +
        "var pollerPort         = 1161; // We poll on that port see \"/etc/snmp/snmpd.conf\" file on AppServer\n" +
        "\n" +
        "/*\n" +
        " * Define SNMP global variables\n" +
        " */\n" +
        "var snmpRetries = 1;\n" +
        "var snmpTimeout = 5;\n" +
        "var snmpPort    = 1161; // We poll on that port see \"/etc/snmp/snmpd.conf\" file on AppServer\n" +
        "\n" +
        "/*\n" +
        " * Get generic parameters from the input configuration\n" +
        " */\n" +
        "if ( this.parameters ) {\n" +
        "   if ( this.parameters[ 'pollInterval' ] ) {\n" +
        "      pollerPollInterval = this.parameters[ 'pollInterval' ];\n" +
        "   }\n" +
        "   if ( this.parameters[ 'retries' ] ) {\n" +
        "      pollerRetries = this.parameters[ 'retries' ];\n" +
        "      snmpRetries = this.parameters[ 'retries' ];\n" +
        "   }\n" +
        "   if ( this.parameters[ 'timeout' ] ) {\n" +
        "      pollerTimeout = this.parameters[ 'timeout' ];\n" +
        "      snmpTimeout = this.parameters[ 'timeout' ];\n" +
        "   }\n" +
        "   if ( this.parameters[ 'uniqueID' ] ) {\n" +
        "      alarmUriPrefix = \"snmp://\" + this.parameters[ 'uniqueID' ] + \":AppServer:\" + host + \"/\";\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "/********************************************************************************************\n" +
        "* \t\tThis variable is false until a first connection with the device is \t\t\t\t\t*\n" +
        "*\t\testablished, via poller.onResult. At that time all the variables to poll\t\t\t*\n" +
        "*\t\twill be added to the set.\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t*\n" +
        "*********************************************************************************************/\n" +
        "this.deviceConnectionEstablished = false;\n" +
        "\n" +
        "// For the OID verifier and initial state\n" +
        "snmp.retries    = snmpRetries;\n" +
        "snmp.timeout    = snmpTimeout;\n" +
        "snmp.targetPort = snmpPort;\n" +
        "\n" +
        "this.uptime = 0;\n" +
        "\n" +
        "// Set the Poller with correct values\n" +
        "poller.pollInterval = pollerPollInterval;\n" +
        "poller.retries      = pollerRetries;\n" +
        "poller.timeout      = pollerTimeout;\n" +
        "poller.targetPort   = pollerPort;\n" +
        "poller.plugin       = this;\n" +
        "\n" +
        "/*\n" +
        " * List of OIDs we want to poll\n" +
        " */\n" +
        "// CPU\n" +
        "var CPUIdleOID\t\t\t = \".1.3.6.1.4.1.2021.11.11.0\";\n" +
        "var CPUUserOID\t\t\t = \".1.3.6.1.4.1.2021.11.9.0\";\n" +
        "var CPUSystemOID\t\t = \".1.3.6.1.4.1.2021.11.10.0\";\n" +
        "var oneMinuteLoadOID\t = \".1.3.6.1.4.1.2021.10.1.3.1\";\n" +
        "var fiveMinuteLoadOID\t = \".1.3.6.1.4.1.2021.10.1.3.2\";\n" +
        "var fifteenMinuteLoadOID = \".1.3.6.1.4.1.2021.10.1.3.3\";\n" +
        "// Memory\n" +
        "var memTotalSwapOID      = \".1.3.6.1.4.1.2021.4.3.0\";\n" +
        "var memAvailableSwapOID  = \".1.3.6.1.4.1.2021.4.4.0\";\n" +
        "var memTotalRealOID\t\t = \".1.3.6.1.4.1.2021.4.5.0\";\n" +
        "var memAvailableRealOID\t = \".1.3.6.1.4.1.2021.4.6.0\";\n" +
        "var memBufferOID\t\t = \".1.3.6.1.4.1.2021.4.14.0\";\n" +
        "var memCachedOID\t\t = \".1.3.6.1.4.1.2021.4.15.0\";\n" +
        "var memSwapPercentOID\t = \".1.3.6.1.4.1.2021.8.1.101.1\";\n" +
        "var memCachedPercentOID  = \".1.3.6.1.4.1.2021.8.1.101.8\";\n" +
        "var memBuffersPercentOID = \".1.3.6.1.4.1.2021.8.1.101.9\";\n" +
        "var ApplicationRSSOID    = \".1.3.6.1.4.1.2021.8.1.101.26\";\n" +
        "var ApplicationVSZOID    = \".1.3.6.1.4.1.2021.8.1.101.27\";\n" +
        "// Disk OIDs\n" +
        "var dskTotalOID          = \".1.3.6.1.4.1.2021.9.1.6.1\";\n" +
        "var dskAvailableOID\t\t = \".1.3.6.1.4.1.2021.9.1.7.1\";\n" +
        "var dskUsedOID\t\t     = \".1.3.6.1.4.1.2021.9.1.8.1\";\n" +
        "var dskPercentUsedOID    = \".1.3.6.1.4.1.2021.9.1.9.1\";\n" +
        "var dskReadOID\t\t\t = \".1.3.6.1.4.1.2021.8.1.101.30\";\n" +
        "var dskWriteOID\t\t\t = \".1.3.6.1.4.1.2021.8.1.101.31\";\n" +
        "var dskTempOID\t\t\t = \".1.3.6.1.4.1.2021.8.1.101.32\";\n" +
        "// Process\n" +
        "var numUsersOID\t\t\t = \".1.3.6.1.2.1.25.1.5.0\";\n" +
        "var numProcessOID\t\t = \".1.3.6.1.2.1.25.1.6.0\";\n" +
        "var densiteProcessOID    = \".1.3.6.1.4.1.2021.8.1.101.10\";\n" +
        "var GatewayProcessOID    = \".1.3.6.1.4.1.2021.8.1.101.14\";\n" +
        "var gsmProcessOID\t\t = \".1.3.6.1.4.1.2021.8.1.101.12\";\n" +
        "var lookupProcessOID     = \".1.3.6.1.4.1.2021.8.1.101.16\";\n" +
        "var lookupTelnetCheckOID = \".1.3.6.1.4.1.2021.8.1.100.29\";\n" +
        "var rmidProcessOID\t\t = \".1.3.6.1.4.1.2021.8.1.101.18\";\n" +
        "var routerManProcessOID  = \".1.3.6.1.4.1.2021.8.1.101.20\";\n" +
        "var tomcatProcessOID     = \".1.3.6.1.4.1.2021.8.1.101.22\";\n" +
        "var virtServProcessOID   = \".1.3.6.1.4.1.2021.8.1.101.24\";\n" +
        "var sshdProcessOID\t\t = \".1.3.6.1.4.1.2021.2.1.5.1\";\n" +
        "var densiteVirtMemOID    = \".1.3.6.1.4.1.2021.8.1.101.11\";\n" +
        "var gatewayVirtMemOID    = \".1.3.6.1.4.1.2021.8.1.101.15\";\n" +
        "var GSMVirtualMemoryOID  = \".1.3.6.1.4.1.2021.8.1.101.13\";\n" +
        "var lookupVirtMemOID     = \".1.3.6.1.4.1.2021.8.1.101.17\";\n" +
        "var RMIDVirtualMemoryOID = \".1.3.6.1.4.1.2021.8.1.101.19\";\n" +
        "var routerManVirtMemOID  = \".1.3.6.1.4.1.2021.8.1.101.21\";\n" +
        "var tomcatVirtMemOID     = \".1.3.6.1.4.1.2021.8.1.101.23\";\n" +
        "var virtServVirtMemOID   = \".1.3.6.1.4.1.2021.8.1.101.25\";\n" +
        "// General Information\n" +
        "var sysUpTimeOID\t\t = \".1.3.6.1.2.1.1.3.0\";\n" +
        "var sysContactOID\t\t = \".1.3.6.1.2.1.1.4.0\";\n" +
        "var sysNameOID\t\t\t = \".1.3.6.1.2.1.1.5.0\";\n" +
        "// Network\n" +
        "var ifDescrOID\t\t\t = \".1.3.6.1.2.1.2.2.1.2.2\";\n" +
        "var ifSpeedOID\t\t\t = \".1.3.6.1.2.1.2.2.1.5.2\";\n" +
        "var ifInDiscardOID\t\t = \".1.3.6.1.2.1.2.2.1.13.2\";\n" +
        "var ifOutDiscardOID\t\t = \".1.3.6.1.2.1.2.2.1.19.2\";\n" +
        "var ifInErrorOID\t\t = \".1.3.6.1.2.1.2.2.1.14.2\";\n" +
        "var ifOutErrorOID\t\t = \".1.3.6.1.2.1.2.2.1.20.2\";\n" +
        "var ifInOctetOID\t\t = \".1.3.6.1.2.1.2.2.1.10.2\";\n" +
        "var ifOutOctetOID\t\t = \".1.3.6.1.2.1.2.2.1.16.2\";\n" +
        "var ntpqNumReachOID      = \".1.3.6.1.4.1.2021.8.1.101.28\";\n" +
        "// DataBase\n" +
        "var pgSQLisAliveOID \t = \".1.3.6.1.4.1.2021.8.1.100.6\";\n" +
        "var pgSQLBlkHitsOID   \t = \".1.3.6.1.4.1.2021.8.1.101.2\";\n" +
        "var pgSQLNumClientsOID\t = \".1.3.6.1.4.1.2021.8.1.101.3\";\n" +
        "var pgSQLNumQueriesOID\t = \".1.3.6.1.4.1.2021.8.1.101.4\";\n" +
        "var pgSQLErrorQueriesOID = \".1.3.6.1.4.1.2021.8.1.101.5\";\n" +
        "var pgSQLBlkReadsOID     = \".1.3.6.1.4.1.2021.8.1.101.7\";\n" +
        "\n" +
        "// GSM alarms. Put in an array indexed by OIDs so we can get the alarm\n" +
        "// directly from the OID obtained in onResult().\n" +
        "this.statusAlarms = new Array();\n" +
        "this.textAlarms   = new Array();\n" +
        "\n" +
        "/********************************************************************************************\n" +
        "* \t\t\t\tCreate all Alarms for the AppServer Health Monitoring\t\t\t\t\t\t*\n" +
        "*********************************************************************************************/\n" +
        "// Create CPU Alarms\n" +
        "this.textAlarms[CPUIdleOID]             = createAlarm(\"CPUidle\", \"CPU idle (%)\", \"CPU\", textNoLog);\n" +
        "this.textAlarms[CPUUserOID]             = createAlarm(\"CPUUser\", \"CPU user (%)\", \"CPU\", textNoLog);\n" +
        "this.textAlarms[CPUSystemOID]           = createAlarm(\"CPUSystem\", \"CPU system (%)\", \"CPU\", textNoLog);\n" +
        "this.textAlarms[oneMinuteLoadOID]       = createAlarm(\"oneMinuteLoad\", \"1 minute load average\", \"CPU\", textNoLog);\n" +
        "this.textAlarms[fiveMinuteLoadOID]      = createAlarm(\"fiveMinuteLoad\", \"5 minutes load average\", \"CPU\", textNoLog);\n" +
        "this.textAlarms[fifteenMinuteLoadOID]   = createAlarm(\"fifteenMinuteLoad\", \"15 minutes load average\", \"CPU\", textNoLog);\n" +
        "// Create Disk Alarms\n" +
        "this.textAlarms[dskTotalOID]            = createAlarm" +
        "(\"DskTotal\", \"Disk total space (kB)\", \"Disk\", textNoLog);\n" +
        "this.textAlarms[dskAvailableOID]        = createAlarm" +
        "(\"DskAvailable\", \"Disk available space (kB)\", \"Disk\", textNoLog);\n" +
        "this.textAlarms[dskUsedOID]             = createAlarm" +
        "(\"DskUsed\", \"Disk used space (kB)\", \"Disk\", textNoLog);\n" +
        "this.textAlarms[dskPercentUsedOID]      = createAlarm" +
        "(\"DskPercentUsed\", \"Disk used space (%)\", \"Disk\", textNoLog);\n" +
        "this.textAlarms[dskReadOID]   \t\t    = createAlarm(\"dskRead\", \"Reads (kB/s)\", \"Disk\", textNoLog);\n" +
        "this.textAlarms[dskWriteOID]   \t\t    = createAlarm(\"dskWrite\", \"Writes (kB/s)\", \"Disk\", textNoLog);\n" +
        "this.textAlarms[dskTempOID]   \t\t    = createAlarm(\"dskTemp\", \"Temperature (°C)\", \"Disk\", textNoLog);\n" +
        "// Create Memory Alarms\n" +
        "this.textAlarms[memTotalSwapOID]        = createAlarm" +
        "(\"TotalSwap\", \"Total swap (kB)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memAvailableSwapOID]    = createAlarm" +
        "(\"AvailableSwap\", \"Available swap (kB)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memSwapPercentOID]      = createAlarm" +
        "(\"memSwapPercent\", \"Swap used (%)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memBufferOID]           = createAlarm" +
        "(\"memBuffer\", \"Total buffered memory (kB)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memCachedOID]           = createAlarm" +
        "(\"memCached\", \"Total cached memory (kB)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memTotalRealOID]        = createAlarm" +
        "(\"memTotalReal\", \"Total physical memory (kB)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memAvailableRealOID]    = createAlarm" +
        "(\"memAvailableReal\", \"Available physical memory (kB)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memCachedPercentOID]    = createAlarm" +
        "(\"memCachedPercent\", \"Cached (%)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[memBuffersPercentOID]   = createAlarm" +
        "(\"memBuffersPercent\", \"Buffers (%)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[ApplicationRSSOID]      = createAlarm" +
        "(\"ApplicationRSS\", \"Applications resident memory (%)\", \"Memory\", textNoLog);\n" +
        "this.textAlarms[ApplicationVSZOID]      = createAlarm" +
        "(\"ApplicationVSZ\", \"Applications virtual memory (%)\", \"Memory\", textNoLog);\n" +
        "// Create Process Alarms\n" +
        "this.textAlarms[numUsersOID]            = createAlarm" +
        "(\"numUsers\", \"Users (nb)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[numProcessOID]          = createAlarm" +
        "(\"numProcess\", \"Process (nb)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[gsmProcessOID]          = createAlarm" +
        "(\"gsmProcess\", \"GSM (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[rmidProcessOID]         = createAlarm" +
        "(\"RMIDProcess\", \"RMID (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[GSMVirtualMemoryOID]    = createAlarm" +
        "(\"GSMVirtualMemory\", \"GSM virtual memory used (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[RMIDVirtualMemoryOID]   = createAlarm" +
        "(\"RMIDVirtualMemory\", \"RMID virtual memory used (MB)\", \"Process\", textNoLog);\n" +
        "this.statusAlarms[sshdProcessOID]       = createAlarm" +
        "(\"sshdProcess\", \"SSHD\", \"Process\", \"status\");\n" +
        "this.textAlarms[densiteProcessOID]      = createAlarm" +
        "(\"densiteProcess\", \"Densite service (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[GatewayProcessOID]      = createAlarm" +
        "(\"GatewayProcess\", \"iControl service gateway (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[lookupProcessOID]       = createAlarm" +
        "(\"lookupProcess\", \"Lookup (MB)\", \"Process\", textNoLog);\n" +
        "this.statusAlarms[lookupTelnetCheckOID] = createAlarm" +
        "(\"lookupTelenetCheck\", \"Lookup (LUS)\", \"Process\", \"status\");\n" +
        "this.textAlarms[routerManProcessOID]    = createAlarm" +
        "(\"routerManProcess\", \"Router manager service (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[tomcatProcessOID]       = createAlarm" +
        "(\"tomcatProcess\", \"Tomcat (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[virtServProcessOID]     = createAlarm" +
        "(\"virtServProcess\", \"Virtual service (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[densiteVirtMemOID]      = createAlarm" +
        "(\"densiteVirtMem\", \"Densite service virtual memory used (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[gatewayVirtMemOID]      = createAlarm" +
        "(\"gatewayVirtMem\", \"iControl service gateway memory used (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[lookupVirtMemOID]       = createAlarm" +
        "(\"lookupVirtMem\", \"Lookup virtual memory used (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[routerManVirtMemOID]    = createAlarm" +
        "(\"routerManVirtMem\", \"Router manager service virtual memory used (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[tomcatVirtMemOID]       = createAlarm" +
        "(\"tomcatVirtMem\", \"Tomcat virtual memory used (MB)\", \"Process\", textNoLog);\n" +
        "this.textAlarms[virtServVirtMemOID]     = createAlarm" +
        "(\"virtServVirtMem\", \"Virtual service virtual memory used (MB)\", \"Process\", textNoLog);\n" +
        "// Create General Alarms\n" +
        "this.textAlarms[sysUpTimeOID]           = createAlarm" +
        "(\"SysUpTime\", \"System up time (hundredths of a second)\", \"General\", textNoLog);\n" +
        "this.textAlarms[sysContactOID]          = createAlarm" +
        "(\"SysContact\", \"Support\", \"General\", textNoLog);\n" +
        "this.textAlarms[sysNameOID]             = createAlarm" +
        "(\"sysName\", \"System name\", \"General\", textNoLog);\n" +
        "// Create Network Alarms\n" +
        "this.textAlarms[ifDescrOID]             = createAlarm" +
        "(\"Interface\", \"Interface 1 name\", \"Network\", textNoLog);\n" +
        "this.textAlarms[ifSpeedOID]             = createAlarm" +
        "(\"Speed\", \"Interface speed (bits/sec)\", \"Network/eth0\", textNoLog);\n" +
        "this.textAlarms[ifInDiscardOID]         = createAlarm" +
        "(\"ifInDiscard\", \"Discards packets in (nb)\", \"Network/eth0\", textNoLog);\n" +
        "this.textAlarms[ifOutDiscardOID]        = createAlarm" +
        "(\"ifOutDiscard\", \"Discards packets out (nb)\", \"Network/eth0\", textNoLog);\n" +
        "this.textAlarms[ifInErrorOID]           = createAlarm" +
        "(\"ifInError\", \"Errors packets in (nb)\", \"Network/eth0\", textNoLog);\n" +
        "this.textAlarms[ifOutErrorOID]          = createAlarm" +
        "(\"ifOutError\", \"Errors packets out (nb)\", \"Network/eth0\", textNoLog);\n" +
        "this.textAlarms[ifInOctetOID]           = createAlarm" +
        "(\"ifInOctet\", \"Octets in\", \"Network/eth0\", textNoLog);\n" +
        "this.textAlarms[ifOutOctetOID]          = createAlarm" +
        "(\"ifOutOctet\", \"Octets out\", \"Network/eth0\", textNoLog);\n" +
        "this.textAlarms[ntpqNumReachOID]        = createAlarm" +
        "(\"ntpqNumReach\", \"NTPD server (nb of reach)\", \"Network\", textNoLog);\n" +
        "// Create MySQL DB Alarms\n" +
        "this.statusAlarms[pgSQLisAliveOID]      = createAlarm" +
        "(\"pgSQLisAlive\", \"PostGreSQL is alive\", \"Database\", \"status\");\n" +
        "this.textAlarms[pgSQLBlkHitsOID]        = createAlarm" +
        "(\"pgSQLBlkHits\", \"Total buffer hits (nb)\", \"Database\", textNoLog);\n" +
        "this.textAlarms[pgSQLNumClientsOID]     = createAlarm" +
        "(\"pgSQLNumClients\", \"Client connected to PostGreSQL (nb)\", \"Database\", textNoLog);\n" +
        "this.textAlarms[pgSQLNumQueriesOID]     = createAlarm" +
        "(\"pgSQLNumQueries\", \"Total queries to PostGreSQL (nb)\", \"Database\", textNoLog);\n" +
        "this.textAlarms[pgSQLErrorQueriesOID]   = createAlarm" +
        "(\"pgSQLErrorQueries\", \"Total error queries to PostGreSQL (nb)\", \"Database\", textNoLog);\n" +
        "this.textAlarms[pgSQLBlkReadsOID]       = createAlarm" +
        "(\"pgSQLBlkReads\", \"Total disk blocks read (nb)\", \"Database\", textNoLog);\n" +
        "\n" +
        "\n" +
        "//var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" +
        "this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"General\", \"status\");\n" +
        "this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"General\", \"status\");\n" +
        "\n" +
        "// Create Overall Virtual Alarms\n" +
        "addVirtualAlarms( this );\n" +
        "\n" +
        "/************************************************************************************************\n" +
        "* \t\tFor the moment poll only for one variable. Once in poller.onResult we will\t\t\t\t*\n" +
        "* \t\tbe able to communicate with the device and make sure all variable are actually\t\t\t*\n" +
        "* \t\tavailable or not poll for the variables that are not available.\t\t\t\t\t\t\t*\n" +
        "*************************************************************************************************/\n" +
        "poller.addObjectID( CPUIdleOID );\n" +
        "\n" +
        "/************************************************************************************************\n" +
        "*  Verify that a variable can be read before putting it in the list of variables to be polled   *\n" +
        "*************************************************************************************************/\n" +
        "this.verifyOID = function verifyOID(oid) {\n" +
        "   //Get the value\n" +
        "   var j = snmp.get(oid);\n" +
        "   if( (j != null) && (j != undefined) ){\n" +
        "      poller.addObjectID(oid);\n" +
        "   }\n" +
        "   else {\n" +
        "      log.error(\"Discarded OID: \"+oid+\" on host [\"+host+\"]\");\n" +
        "   }\n" +
        "}\n" +
        "/************************************************************************************************\n" +
        "* \t\tCreate an Alarm that will be published on the GSM\t\t\t\t\t\t\t\t\t\t*\n" +
        "*************************************************************************************************/\n" +
        "function createAlarm( iAlarmURI, iAlarmName, iAlarmPath, iAlarmType ) {\n" +
        "    var lAlarmUri = alarmUriPrefix + iAlarmURI;\n" +
        "    var lAlarmPath = alarmPathPrefix + iAlarmPath;\n" +
        "\n" +
        "\treturn gsm.addAlarm( lAlarmUri,\n" +
        "\t                     iAlarmName,\n" +
        "\t                     lAlarmPath,\n" +
        "\t                     \"Application Server\", // Device Class\n" +
        "\t                     alarmUriPrefix,       // Device URI\n" +
        "\t                     iAlarmType );         // Type\n" +
        "}\n" +
        "/************************************************************************************************\n" +
        "* \t\tPoll the SNMP Agent on the AppServer\t\t\t\t\t\t\t\t\t\t\t\t\t*\n" +
        "*************************************************************************************************/\n" +
        "poller.onResult = function onResult(event) {\n" +
        "   var pi = this.plugin;\n" +
        "\n" +
        "   if (event.success) {\n" +
        "      alarm.status = alarm.NORMAL;\n" +
        "      pi.commStatus.status = alarm.NORMAL;\n" +
        "      \n" +
        "      var uptime = pi.uptime;\n" +
        "\t\tif( event.variables[sysUpTimeOID] != undefined ) {\n" +
        "          pi.uptime = java.lang.Long(event.variables[sysUpTimeOID]);\n" +
        "\t      if (pi.uptime.compareTo(uptime) < 0) {\n" +
        "\t            //Device restarted\n" +
        "\t            pi.init = false;\n" +
        "\t            pi.powerCycle.status = alarm.WARNING;\n" +
        "\t            \n" +
        "\t      } else {\n" +
        "\t\t    pi.powerCycle.status = alarm.NORMAL;\n" +
        "\t      }\n" +
        "\t\t}\n" +
        "\n" +
        "      // Verify if it is the first time this function is called. This means\n" +
        "      // we can contact the device and verify which OIDs are valid before adding\n" +
        "      // them to the list of OIDs to poll.\n" +
        "      // Since all of this takes time, suspend polling.\n" +
        "      if (pi.deviceConnectionEstablished == false) {\n" +
        "         pi.deviceConnectionEstablished = true;\n" +
        "         this.autoActive = false;\n" +
        "         // Verify the OIDs to poll. Only add the OIDs the device knows about.\n" +
        "         for (var oid in pi.statusAlarms) {\n" +
        "            pi.verifyOID(oid);\n" +
        "         }\n" +
        "\n" +
        "         for (var oid in pi.textAlarms) {\n" +
        "         \tpi.verifyOID(oid);\n" +
        "         }\n" +
        "\n" +
        "         this.restartPolling();\n" +
        "         // Just return, since the first time we have only 1 OIDs that was\n" +
        "         // polled. Next time all OIDs will be polled.\n" +
        "         return;\n" +
        "      }\n" +
        "\n" +
        "      var oid;\n" +
        "      var val;\n" +
        "\n" +
        "      // Read all the values for the status alarms and set the alarms\n" +
        "      for (oid in pi.statusAlarms) {\n" +
        "         val = event.variables[oid];\n" +
        "         if (val == undefined) {\n" +
        "            pi.statusAlarms[oid].status = alarm.UNKNOWN;\n" +
        "         }\n" +
        "         else {\n" +
        "         \tsetGSMstatus(pi.statusAlarms[oid], oid, val);\n" +
        "         }\n" +
        "      }\n" +
        "\n" +
        "      // Read all the values for the text Alarms\n" +
        "      for (oid in pi.textAlarms) {\n" +
        "      \tval = event.variables[oid];\n" +
        "      \tif(val == undefined) {\n" +
        "      \t\tpi.textAlarms[oid].status = alarm.UNKNOWN;\n" +
        "      \t\tpi.textAlarms[oid].text = \"~\";\n" +
        "      \t}\n" +
        "      \telse {\n" +
        "      \t\tpi.textAlarms[oid].text = val;\n" +
        "      \t\tsetGSMstatus(pi.textAlarms[oid], oid, val);\n" +
        "      \t}\n" +
        "      }\n" +
        "\n" +
        "   } else {\n" +
        "      //Error communicating with device...\n" +
        "      alarm.status = alarm.ERROR;\n" +
        "      pi.commStatus.status = alarm.ERROR;\n" +
        "      pi.powerCycle.status = alarm.UNKNOWN;\n" +
        "\n" +
        "\t  // Set text Alarms to undefined\n" +
        "\t  for (var j in pi.textAlarms) {\n" +
        "\t  \tpi.textAlarms[j].status = alarm.UNKNOWN;\n" +
        "\t  \tpi.textAlarms[j].text = \"~\";\n" +
        "\t  }\n" +
        "\n" +
        "      //Set all other Alarms to UNKNOWN.\n" +
        "      for (var i in pi.statusAlarms) {\n" +
        "         pi.statusAlarms[i].status = alarm.UNKNOWN;\n" +
        "      }\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "/********************************************************************************************\n" +
        "* \t\tSet the alarm value depending on is oid and value\t\t\t\t\t\t\t\t\t*\n" +
        "*********************************************************************************************/\n" +
        "function setGSMstatus(Alarm, oid, value) {\n" +
        "\n" +
        "\tswitch( oid ) {\n" +
        "/////////////////////////////////// CPU Alarms Trigger //////////////////////////////////////////\n" +
        "\t\tcase CPUIdleOID:\n" +
        "\t\t\tif(value < CPUidleError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value < CPUidleWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase CPUUserOID:\n" +
        "\t\t\tif(value > CPUusersysError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value > CPUusersysWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase CPUSystemOID:\n" +
        "\t\t\tif(value > CPUusersysError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value > CPUusersysWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase oneMinuteLoadOID:\n" +
        "\t\t\tif(value > loadError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value > loadWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase fiveMinuteLoadOID:\n" +
        "\t\t\tif(value > loadError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value > loadWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase fifteenMinuteLoadOID:\n" +
        "\t\t\tif(value > loadError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value > loadWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "//////////////////////////////////////Memory Alarms Trigger ////////////////////////////////////\n" +
        "\t\tcase memTotalSwapOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memAvailableSwapOID:\n" +
        "\t\t\tif(value < memAvailableSwapError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value < memAvailableSwapWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memSwapPercentOID:\n" +
        "\t\t\tif(value > SwapPercentError )\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value > SwapPercentWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memTotalRealOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memAvailableRealOID:\n" +
        "\t\t\tif(value < memAvailableRealError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value < memAvailableRealWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memBufferOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memCachedOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memCachedPercentOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase memBuffersPercentOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ApplicationRSSOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ApplicationVSZOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "///////////////////////////// Disk Alarms Trigger //////////////////////////////////////////\n" +
        "\t\tcase dskTotalOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase dskAvailableOID:\n" +
        "\t\t\tif(value < dskAvailableError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value < dskAvailableWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase dskUsedOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase dskPercentUsedOID:\n" +
        "\t\t\tif(value > dskPercentUsedError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value > dskPercentUsedWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase dskReadOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase dskWriteOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase dskTempOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "/////////////////////////// Process Alarms Tigger //////////////////////////////////////\n" +
        "\t\tcase numUsersOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase numProcessOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase gsmProcessOID:\n" +
        "\t\t\tif(value > GSMMemoryError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value ==\"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLE;\n" +
        "\t\t\telse if(value > GSMMemoryWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase GSMVirtualMemoryOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLE;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase rmidProcessOID:\n" +
        "\t\t\tif(value > RMIDMemoryError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLE;\n" +
        "\t\t\telse if(value > RMIDMemoryWarn)\n" +
        "\t\t\t\tAlarm.status = Alarm.WARNING;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase RMIDVirtualMemoryOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLE;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase densiteProcessOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase densiteVirtMemOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase GatewayProcessOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase gatewayVirtMemOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase lookupProcessOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase lookupVirtMemOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase lookupTelnetCheckOID:\n" +
        "\t\t\tif (value == \"1\")\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase routerManProcessOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase routerManVirtMemOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase tomcatProcessOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase tomcatVirtMemOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase virtServProcessOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase virtServVirtMemOID:\n" +
        "\t\t\tif (value == \"No Process Found\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase sshdProcessOID:\n" +
        "\t\t\tif(value < minNumSSHDProcess)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "///////////////////////////// General Alarms Trigger ////////////////////////////////\n" +
        "\t\tcase sysUpTimeOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase sysContactOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase sysNameOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "//////////////////////////// Network Alarms Trigger /////////////////////////////////\n" +
        "\t\tcase ifDescrOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ifSpeedOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ifInDiscardOID:\n" +
        "\t\t\tif(counterIncreased(oid, value))\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ifOutDiscardOID:\n" +
        "\t\t\tif(counterIncreased(oid, value))\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ifInErrorOID:\n" +
        "\t\t\tif(counterIncreased(oid, value))\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ifOutErrorOID:\n" +
        "\t\t\tif(counterIncreased(oid, value))\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ifInOctetOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ifOutOctetOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase ntpqNumReachOID:\n" +
        "\t\t\tif(value == \"Server not Configured\")\n" +
        "\t\t\t\tAlarm.status = Alarm.DISABLED;\n" +
        "\t\t\telse if(value == \"ntpq: read: Connection refused\")\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse if(value < NumReachError)\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "/////////////////////////// My SQL DB Alarms Trigger ///////////////////////////////////////\n" +
        "\t\tcase pgSQLisAliveOID:\n" +
        "\t\t\tif(value == 0)\n" +
        "\t\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\telse\n" +
        "\t\t\t\tAlarm.status = Alarm.ERROR;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase pgSQLBlkHitsOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase pgSQLNumClientsOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase pgSQLNumQueriesOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase pgSQLErrorQueriesOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase pgSQLBlkReadsOID:\n" +
        "\t\t\tAlarm.status = Alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tdefault:\n" +
        "\t\t\t// Alarm OID not Supported\n" +
        "\t\t\tbreak;\n" +
        "\t}\n" +
        "\t\n" +
        "\t\t// DataBase\n" +
        "}\n" +
        "\n" +
        "// Return true when a cumulative counter grew since the previous poll\n" +
        "function counterIncreased(oid, value) {\n" +
        "\tvar previous = counterLastValues[oid];\n" +
        "\tcounterLastValues[oid] = value;\n" +
        "\treturn (previous != undefined) && ((value - previous) > 0);\n" +
        "}\n" +
        "\n" +
        "/********************************************************************************************\n" +
        "* \t\tRead the Trigger Value from a text file located on the AppServer\t\t\t\t\t*\n" +
        "*********************************************************************************************/\n" +
        "function readTriggerValueFromFile() {\n" +
        "\tvar datafile = \"file:/usr/local/iControl/snmpd/AppServerHMTrigger.txt\";\n" +
        "\n" +
        "\tvar url      = new java.net.URL(datafile);\n" +
        "\tvar connect  = url.openConnection();\n" +
        "\n" +
        "\tvar input    = new java.io.BufferedReader(new java.io.InputStreamReader(connect.getInputStream()));\n" +
        "\n" +
        "\tvar aLine      = \"\";\n" +
        "\tvar aLineArray = new Array();\n" +
        "\n" +
        "\twhile((aLine = input.readLine()) != null) {\n" +
        "   \t\taLineArray = aLine.split(\" \");\n" +
        "   \t\t// The first tag in the file will be added to the context and use in setGSMstatus\n" +
        "   \t\t// and second will be the affected value\n" +
        "   \t\tthis[aLineArray[0]] = parseInt(aLineArray[1]);\n" +
        "\t}\n" +
        "}\n" +
        "/********************************************************************************************\n" +
        "*\t\t\t\t\t\t\tAdd Virtual Alarms\t\t\t\t\t\t\t\t\t\t\t\t* \n" +
        "*********************************************************************************************/\n" +
        "function addVirtualAlarms( scope ) {\n" +
        "\n" +
        "\t// CPU Virtual Overall Alarm Creation\n" +
        "\tvar alarmOverallCPU = new Object();\n" +
        "\tvar subsCPU         = new Array();\n" +
        "\t\n" +
        "\talarmOverallCPU.path = alarmPathPrefix + \"Overall\";\n" +
        "\talarmOverallCPU.name = alarmUriPrefix + \"CPU\";\n" +
        "\talarmOverallCPU.mode = \"OR\";\n" +
        "\t\n" +
        "\tsubsCPU[0] = scope.textAlarms[CPUIdleOID].uri;\n" +
        "\tsubsCPU[1] = scope.textAlarms[CPUUserOID].uri;\n" +
        "\tsubsCPU[2] = scope.textAlarms[CPUSystemOID].uri;\n" +
        "\tsubsCPU[3] = scope.textAlarms[oneMinuteLoadOID].uri;\n" +
        "\tsubsCPU[4] = scope.textAlarms[fiveMinuteLoadOID].uri;\n" +
        "\tsubsCPU[5] = scope.textAlarms[fifteenMinuteLoadOID].uri;\n" +
        "\t\n" +
        "\tgsm.addVirtualAlarm(alarmOverallCPU, subsCPU);\n" +
        "\t\n" +
        "\t// Disk Virtual Overall Alarms\n" +
        "\tvar alarmOverallDsk = new Object();\n" +
        "\tvar subsDsk         = new Array();\n" +
        "\t\n" +
        "\talarmOverallDsk.path = alarmPathPrefix + \"Overall\";\n" +
        "\talarmOverallDsk.name = alarmUriPrefix + \"Disk\";\n" +
        "\talarmOverallDsk.mode = \"OR\";\n" +
        "\t\n" +
        "\tsubsDsk[0] = scope.textAlarms[dskTotalOID].uri;\n" +
        "\tsubsDsk[1] = scope.textAlarms[dskAvailableOID].uri;\n" +
        "\tsubsDsk[2] = scope.textAlarms[dskUsedOID].uri;\n" +
        "\tsubsDsk[3] = scope.textAlarms[dskPercentUsedOID].uri;\n" +
        "\tsubsDsk[4] = scope.textAlarms[dskReadOID].uri;\n" +
        "\tsubsDsk[5] = scope.textAlarms[dskWriteOID].uri;\n" +
        "\tsubsDsk[6] = scope.textAlarms[dskTempOID].uri;\n" +
        "\t\n" +
        "\tgsm.addVirtualAlarm(alarmOverallDsk, subsDsk);\n" +
        "\t\n" +
        "\t// Memory Virtual Overall Alarms\n" +
        "\tvar alarmOverallMem = new Object();\n" +
        "\tvar subsMem         = new Array();\n" +
        "\t\n" +
        "\talarmOverallMem.path = alarmPathPrefix + \"Overall\";\n" +
        "\talarmOverallMem.name = alarmUriPrefix + \"Memory\";\n" +
        "\talarmOverallMem.mode = \"OR\";\n" +
        "\t\n" +
        "\tsubsMem[0]  = scope.textAlarms[memTotalSwapOID].uri;\n" +
        "\tsubsMem[1]  = scope.textAlarms[memAvailableSwapOID].uri;\n" +
        "\tsubsMem[2]  = scope.textAlarms[memSwapPercentOID].uri;\n" +
        "\tsubsMem[3]  = scope.textAlarms[memBufferOID].uri;\n" +
        "\tsubsMem[4]  = scope.textAlarms[memCachedOID].uri;\n" +
        "\tsubsMem[5]  = scope.textAlarms[memTotalRealOID].uri;\n" +
        "\tsubsMem[6]  = scope.textAlarms[memAvailableRealOID].uri;\n" +
        "\tsubsMem[7]  = scope.textAlarms[memCachedPercentOID].uri;\n" +
        "\tsubsMem[8]  = scope.textAlarms[memBuffersPercentOID].uri;\n" +
        "\tsubsMem[10] = scope.textAlarms[ApplicationRSSOID].uri;\n" +
        "\tsubsMem[11] = scope.textAlarms[ApplicationVSZOID].uri;\n" +
        "\t\n" +
        "\tgsm.addVirtualAlarm(alarmOverallMem, subsMem);\n" +
        "\t\t\n" +
        "\t// Process Virtual Overall Alarms\n" +
        "\tvar alarmOverallPro = new Object();\n" +
        "\tvar subsPro         = new Array();\n" +
        "\t\n" +
        "\talarmOverallPro.path = alarmPathPrefix + \"Overall\";\n" +
        "\talarmOverallPro.name = alarmUriPrefix + \"RunningProcess\";\n" +
        "\talarmOverallPro.mode = \"OR\";\n" +
        "\t\n" +
        "\tsubsPro[0]  = scope.textAlarms[numUsersOID].uri;\n" +
        "\tsubsPro[1]  = scope.textAlarms[numProcessOID].uri;\n" +
        "\tsubsPro[2]  = scope.textAlarms[gsmProcessOID].uri;\n" +
        "\tsubsPro[3]  = scope.textAlarms[rmidProcessOID].uri;\n" +
        "\tsubsPro[4]  = scope.textAlarms[GSMVirtualMemoryOID].uri;\n" +
        "\tsubsPro[5]  = scope.textAlarms[RMIDVirtualMemoryOID].uri;\n" +
        "\tsubsPro[6]  = scope.statusAlarms[sshdProcessOID] .uri;\n" +
        "\tsubsPro[7]  = scope.textAlarms[densiteProcessOID].uri;\n" +
        "\tsubsPro[8]  = scope.textAlarms[GatewayProcessOID].uri;\n" +
        "\tsubsPro[10] = scope.textAlarms[lookupProcessOID].uri;\n" +
        "\tsubsPro[11] = scope.statusAlarms[lookupTelnetCheckOID].uri;\n" +
        "\tsubsPro[12] = scope.textAlarms[routerManProcessOID].uri;\n" +
        "\tsubsPro[13] = scope.textAlarms[tomcatProcessOID].uri;\n" +
        "\tsubsPro[14] = scope.textAlarms[virtServProcessOID].uri;\n" +
        "\tsubsPro[15] = scope.textAlarms[densiteVirtMemOID].uri;\n" +
        "\tsubsPro[16] = scope.textAlarms[gatewayVirtMemOID].uri;\n" +
        "\tsubsPro[17] = scope.textAlarms[lookupVirtMemOID].uri;\n" +
        "\tsubsPro[18] = scope.textAlarms[routerManVirtMemOID].uri;\n" +
        "\tsubsPro[19] = scope.textAlarms[tomcatVirtMemOID].uri;\n" +
        "\tsubsPro[20] = scope.textAlarms[virtServVirtMemOID].uri;\n" +
        "\t\n" +
        "\tgsm.addVirtualAlarm(alarmOverallPro, subsPro);\n" +
        "\t\n" +
        "\t// Virtual Network Overall Alarms\n" +
        "\tvar alarmOverallNet = new Object();\n" +
        "\tvar subsNet         = new Array();\n" +
        "\t\n" +
        "\talarmOverallNet.path = alarmPathPrefix + \"Overall\";\n" +
        "\talarmOverallNet.name = alarmUriPrefix + \"Network\";\n" +
        "\talarmOverallNet.mode = \"OR\";\n" +
        "\t\n" +
        "\tsubsNet[0]  = scope.textAlarms[ifDescrOID].uri;\n" +
        "\tsubsNet[1]  = scope.textAlarms[ifSpeedOID].uri;\n" +
        "\tsubsNet[2]  = scope.textAlarms[ifInDiscardOID].uri;\n" +
        "\tsubsNet[3]  = scope.textAlarms[ifOutDiscardOID].uri;\n" +
        "\tsubsNet[4]  = scope.textAlarms[ifInErrorOID].uri;\n" +
        "\tsubsNet[5]  = scope.textAlarms[ifOutErrorOID].uri;\n" +
        "\tsubsNet[6]  = scope.textAlarms[ifInOctetOID].uri;\n" +
        "\tsubsNet[7]  = scope.textAlarms[ifOutOctetOID].uri;\n" +
        "\tsubsNet[8]  = scope.textAlarms[ntpqNumReachOID].uri;\n" +
        "\t\n" +
        "\tgsm.addVirtualAlarm(alarmOverallNet, subsNet);\n" +
        "\t\n" +
        "\t// Virtual MySQL DB Overall Alarms\n" +
        "\tvar alarmOverallDB = new Object();\n" +
        "\tvar subsDB         = new Array();\n" +
        "\t\n" +
        "\talarmOverallDB.path = alarmPathPrefix + \"Overall\";\n" +
        "\talarmOverallDB.name = alarmUriPrefix + \"Database\";\n" +
        "\talarmOverallDB.mode = \"OR\";\n" +
        "\t\n" +
        "\tsubsDB[0]  = scope.statusAlarms[pgSQLisAliveOID].uri;\n" +
        "\tsubsDB[1]  = scope.textAlarms[pgSQLBlkHitsOID].uri;\n" +
        "\tsubsDB[2]  = scope.textAlarms[pgSQLNumClientsOID].uri;\n" +
        "\tsubsDB[3]  = scope.textAlarms[pgSQLNumQueriesOID].uri;\n" +
        "\tsubsDB[4]  = scope.textAlarms[pgSQLErrorQueriesOID].uri;\n" +
        "\tsubsDB[5]  = scope.textAlarms[pgSQLBlkReadsOID].uri;\n" +
        "\t\n" +
        "\tgsm.addVirtualAlarm(alarmOverallDB, subsDB);\n" +
        "\t\n" +
        "}\n";

    /** The script function from compiled script. */
    static Function function = compileScript( SCRIPT, PLUGIN_NAME );

    /** Returns the script function from the compiled script. */
    protected Function getFunction() {
        // Returns the shared Function compiled from SCRIPT when this class was initialized, so
        // nothing is recompiled per call or per instance. The script uses host, parameters, snmp,
        // poller, gsm, log and alarm as free names, and it calls readTriggerValueFromFile before
        // anything else. Whatever runs this Function must therefore supply those names in its
        // scope, and the threshold file must be readable. Otherwise the script stops before any
        // alarm is created.
        return function;
    }

}
