/*
 * Packages a JavaScript SNMP driver for a BigBand BMR1200 as source text, compiles it once, and
 * hands the compiled function to BasePlugin through getFunction. When the script runs, it applies
 * optional parameters for alarm path, poll interval, retries, timeout and unique ID. It then
 * creates an SNMP driver and builds two-way maps between MIB node names and OIDs. Traps from the
 * watched host become name/value maps for processTrap, which looks up the alarm code, derives an
 * alarm name and folder, creates the alarm on first sight and sets it on or off. The script's
 * final step, initialize, seeds alarm states by replaying polled session tables through
 * processTrap.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Adds no Java logic beyond exposing the compiled script. The script reads host, parameters,
 * navigator, alarm, snmp, poller, GSMPlugin and Packages without defining them, so it only runs in
 * a scope that already provides these names. If this.parameters is absent, every default is kept.
 * Each parameter is tested by truthiness, so a supplied value of 0 or an empty string also leaves
 * its default in place, and a pollInterval of 0 cannot override the default of 5.
 */
public class BigBand_BMR1200 extends BasePlugin  {
	
	/**
	 * Passed with SCRIPT to compileScript. The script itself names its logger and builds its
	 * device URI from the device type and host, not from this constant.
	 */
	public static final String PLUGIN_NAME = "BigBand_BMR1200";   
	
	/**
	 * In processTrap, a system alarm's physical index chooses its name suffix. Indices 1 to 9 add
	 * nothing and leave folderPath null. Otherwise the slot is index/1000 and the remainder gives
	 * port and channel, so 3025 becomes "Slot:3 Port:2 Channel:5" in folder "Slot 3", while 3000
	 * adds only "Slot:3". The sequence check compares only when the stored number is positive, so
	 * after initialize stores -2 or -3 the next trap is not compared. initialize must stay last,
	 * because snmpTable is only assigned further down the script.
	 */
	public static final String SCRIPT =
	
"var HEADER = \"$Id: BigBand_BMR1200.js,v 1.3 2008/05/30 20:29:31 devuser Exp $\";\n" + 
"\n" + 
"/**\n" + 
" * BigBand device driver\n" + 
" * created for Example Cable Operator\n" + 
" */\n" + 
"\n" + 
"var TRAB_MIB = \"BIGBAND-TRAPS-MIB\";\n" + 
"var ALARM_MIB = \"BIGBAND-ALARM-MIB\";\n" + 
"var SYSTEM_MIB = \"BIGBAND-SYSTEM-MIB\";\n" + 
"var SESSION_MIB = \"BIGBAND-SESSION-MIB\";\n" + 
"\n" + 
"var type = \"BMR1200\";\n" + 
"var deviceClass=type;\n" + 
"var manufacturer = \"BigBand\"\n" + 
"\n" + 
"var log = Packages.org.apache.log4j.Logger.getLogger( host + \":\" + type );\n" + 
"\n" + 
"function logdebug( text ) {\n" + 
"    //log.debug( text );\n" + 
"    log.error(\"[DEBUG] \" + text);\n" + 
"}\n" + 
"\n" + 
"//Default values\n" + 
"var baseAlarmPath = \"snmp/\" + manufacturer + \"/\" + type + \" (\" + host + \")\";\n" + 
"var pollInterval = 5;\n" + 
"var retries = 1;\n" + 
"var timeout = 5;\n" + 
"var uniqueID = \"\";\n" + 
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
"if(uniqueID != \"\"){\n" + 
"   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" + 
"}\n" + 
"\n" + 
"logdebug(\"Starting: \" + HEADER);\n" + 
"\n" + 
"var ALARM_ON = 1;\n" + 
"var ALARM_OFF = 2;\n" + 
"\n" + 
"//alarm code map\n" + 
"var alarmCode = new Array();\n" + 
"//Chassis 3xx (300-399) System type alarm\n" + 
"alarmCode[301] = \"No fan redundancy\";\n" + 
"alarmCode[302] = \"Cooling system failure\";\n" + 
"alarmCode[303] = \"exceeds limit\";\n" + 
"alarmCode[305] = \"No power supply redundancy\";\n" + 
"alarmCode[306] = \"Data Ip not set\";\n" + 
"//Power Supply 6xx (600-699) System type alarm\n" + 
"alarmCode[600] = \"Power supply failure\";\n" + 
"alarmCode[601] = \"Power Supply Unit High temperature indication\";\n" + 
"//Fan 7xx (700-799) System type alarm\n" + 
"alarmCode[700] = \"Fan failure\";\n" + 
"//Module 9xx (900-999) System type alarm. Board originated alarms are allocated to this group\n" + 
"alarmCode[901] = \"powerUp bit failure detected on board\";\n" + 
"alarmCode[902] = \"Board hardware failure\";\n" + 
"alarmCode[903] = \"Management board software failure\";\n" + 
"alarmCode[904] = \"redundancy switch over\";\n" + 
"alarmCode[905] = \"management board in standby\";\n" + 
"alarmCode[906] = \"No software specified for one of the ports\";\n" + 
"alarmCode[907] = \"Board not in operational mode\";\n" + 
"alarmCode[908] = \"TS packets discarded at the input\";\n" + 
"alarmCode[909] = \"High bursts in input bitrate\";\n" + 
"alarmCode[910] = \"Number of input PID is too high (spu3 core 1 )\";\n" + 
"alarmCode[911] = \"Number of input PID is too high (spu3 core 2 )\";\n" + 
"alarmCode[912] = \"Number of input PID is too high (spu4)\";\n" + 
"alarmCode[915] = \"Cannot connect to NTP server\";\n" + 
"alarmCode[916] = \"Management redundancy unavailable\";\n" + 
"alarmCode[917] = \"Management redundancy manual switch occurred\";\n" + 
"alarmCode[918] = \"Management redundancy failure switch occurred\";\n" + 
"alarmCode[919] = \"Port muted with running sessions\";\n" + 
"//Port 1xxx (1000-1999) System type alarm\n" + 
"alarmCode[1000] = \"Link down\";\n" + 
"alarmCode[1001] = \"Sync lost\";\n" + 
"alarmCode[1003] = \"CRC error\";\n" + 
"alarmCode[1005] = \"Narrowcast session cutoff\";\n" + 
"alarmCode[1006] = \"Session alarms present\";\n" + 
"alarmCode[1007] = \"Data packets discarded due to overflow\";\n" + 
"alarmCode[1010] = \"Broadcast session cutoff\";\n" + 
"alarmCode[1012] = \"Port failure reboot occurred\";\n" + 
"alarmCode[1013] = \"Port not in operational mode\";\n" + 
"alarmCode[1014] = \"Monitoring of one/some of the PMT/PAT/ASI/PSIP PIDS has been disabled\";\n" + 
"alarmCode[1015] = \"Slight CBR bitrate increase detected\";\n" + 
"alarmCode[1016] = \"Large CBR bitrate increase detected\";\n" + 
"alarmCode[1017] = \"Link down with running sessions\";\n" + 
"alarmCode[1018] = \"RF port configuration failed due to regional setting mismatch\";\n" + 
"alarmCode[1020] = \"Output port manual redundancy trigger\";\n" + 
"alarmCode[1021] = \"Broadcast MPTS missing - First IP First Qam\";\n" + 
"alarmCode[1022] = \"Broadcast MPTS missing - First IP Second Qam\";\n" + 
"alarmCode[1023] = \"Broadcast MPTS missing - Second IP First Qam\";\n" + 
"alarmCode[1024] = \"Broadcast MPTS missing - Second IP Second QAM\";\n" + 
"alarmCode[1025] = \"Failed to open session\";\n" + 
"alarmCode[1026] = \"RF port Redundancy event occurred\";\n" + 
"alarmCode[1030] = \"PID/PN conflict\";\n" + 
"alarmCode[1031] = \"Insufficient BW for CA packets\";\n" + 
"alarmCode[1032] = \"TCP connection down\";\n" + 
"alarmCode[1033] = \"TCP connection overloaded\";\n" + 
"alarmCode[1034] = \"Mismatched ECM SuperCASID\";\n" + 
"alarmCode[1035] = \"Redundancy switch failed due to configuration error\";\n" + 
"alarmCode[1036] = \"Error in Monitoring due to internal resource problem\";\n" + 
"alarmCode[1039] = \"Fail to map ECM PID\";\n" + 
"alarmCode[1040] = \"Redundancy port is occupied\";\n" + 
"alarmCode[1041] = \"Incompatible up converter mode\";\n" + 
"alarmCode[1042] = \"Unknown up conveter mode\";\n" + 
"alarmCode[1049] = \"Illegal IP address in input stream\";\n" + 
"alarmCode[1052] = \"CAT not found\";\n" + 
"alarmCode[1053] = \"SI table not found\";\n" + 
"alarmCode[1054] = \"SI/PSI corrupted tables\";\n" + 
"alarmCode[1055] = \"Gap in SI/PSI table version\";\n" + 
"alarmCode[1056] = \"SI output tables incomplete\";\n" + 
"alarmCode[1057] = \"Insufficient BW for updated SDT\";\n" + 
"alarmCode[1058] = \"Insufficient BW for updated SDT-Other\";\n" + 
"alarmCode[1059] = \"Insufficient BW for updated NIT\";\n" + 
"alarmCode[1060] = \"Insufficient BW for updated CAT\";\n" + 
"alarmCode[1061] = \"Insufficient BW for updated aggregation port PAT\";\n" + 
"alarmCode[1062] = \"Insufficient BW for updated 2nd aggregation port PAT\";\n" + 
"alarmCode[1063] = \"PAT rate too low\";\n" + 
"alarmCode[1064] = \"Illegal UDP port number or illegal UDP frame format\";\n" + 
"alarmCode[1065] = \"Exceeds total number of programs available\";\n" + 
"alarmCode[1066] = \"IP address not set\";\n" + 
"alarmCode[1067] = \"New stream detected with errors in PSI\";\n" + 
"alarmCode[1068] = \"Unmatched QAM-RF module type\";\n" + 
"alarmCode[1070] = \"Carrier Frequency Unlocked\";\n" + 
"alarmCode[1071] = \"Unknown RF alarm #1\";\n" + 
"alarmCode[1072] = \"Data path internal error\";\n" + 
"alarmCode[1073] = \"Unmatched RF module software\";\n" + 
"alarmCode[1074] = \"Temperature Range Exceeded\";\n" + 
"alarmCode[1075] = \"Unknown RF alarm #5\";\n" + 
"alarmCode[1076] = \"Block Level inaccurate\";\n" + 
"alarmCode[1077] = \"Unknown RF alarm #7\";\n" + 
"alarmCode[1078] = \"Modulation Error 1\";\n" + 
"alarmCode[1079] = \"Modulation Error 2\";\n" + 
"alarmCode[1080] = \"RF module hardware failure\";\n" + 
"alarmCode[1081] = \"Unknown RF alarm #11\";\n" + 
"alarmCode[1082] = \"RF module software failure\";\n" + 
"alarmCode[1083] = \"Unknown RF alarm #13\";\n" + 
"alarmCode[1084] = \"Unknown RF alarm #14\";\n" + 
"alarmCode[1085] = \"Unknown RF alarm #15\";\n" + 
"alarmCode[1086] = \"Giga port Redundancy switch occurred\";\n" + 
"alarmCode[1087] = \"Redundancy port link is down\";\n" + 
"alarmCode[1088] = \"Packet loss on Ethernet port\";\n" + 
"alarmCode[1090] = \"Max PSIP bandwidth exceeded\";\n" + 
"alarmCode[1091] = \"Insufficient bandwidth for updated STT\";\n" + 
"alarmCode[1092] = \"Insufficient bandwidth for updated RRT\";\n" + 
"alarmCode[1093] = \"Insufficient bandwidth for updated VCT\";\n" + 
"alarmCode[1094] = \"Insufficient bandwidth for updated MGT\";\n" + 
"alarmCode[1095] = \"Insufficient bandwidth for updated EIT-0\";\n" + 
"alarmCode[1096] = \"Insufficient bandwidth for updated EIT-1\";\n" + 
"alarmCode[1097] = \"Insufficient bandwidth for updated EIT-2\";\n" + 
"alarmCode[1098] = \"Insufficient bandwidth for updated EIT-3\";\n" + 
"alarmCode[1099] = \"Input port redundnacy switch occurred\";\n" + 
"//Session 20xx (2000-2099) Session type alarm\n" + 
"alarmCode[2002] = \"Transport stream error\";\n" + 
"alarmCode[2003] = \"Continuity counter error\";\n" + 
"alarmCode[2004] = \"Illegal PCR value\";\n" + 
"alarmCode[2005] = \"Illegal clock rate\";\n" + 
"alarmCode[2006] = \"Bit rate higher than requested\";\n" + 
"alarmCode[2007] = \"PID not detected at start\";\n" + 
"alarmCode[2010] = \"PID does not exist in input stream's tables\";\n" + 
"alarmCode[2011] = \"Requested program not found in input\";\n" + 
"alarmCode[2012] = \"PID tracking occurred\";\n" + 
"alarmCode[2013] = \"Broadcast session failed\";\n" + 
"alarmCode[2014] = \"Broadcast session PID missing\";\n" + 
"alarmCode[2015] = \"Broadcast program missing\";\n" + 
"alarmCode[2016] = \"PCRs not found in input stream\";\n" + 
"alarmCode[2018] = \"PCR interval too high\";\n" + 
"alarmCode[2019] = \"PCR discontinuity occurred\";\n" + 
"alarmCode[2020] = \"Errors in the video ES were detected\";\n" + 
"alarmCode[2021] = \"Unsupported video format for Rate Shaping\";\n" + 
"alarmCode[2022] = \"Video is encrypted - cannot perform rate shaping\";\n" + 
"alarmCode[2023] = \"Session blocked - rate shaping limit was reached\";\n" + 
"alarmCode[2024] = \"Session blocked - rate shaping reduction exceeded\";\n" + 
"alarmCode[2025] = \"Overflow condition in Rate Shaping\";\n" + 
"alarmCode[2026] = \"PID or PN conflict\";\n" + 
"alarmCode[2027] = \"UDP/IP stream jitter too high\";\n" + 
"alarmCode[2030] = \"Bad timing data in input video stream\";\n" + 
"alarmCode[2040] = \"CA descriptors conflict\";\n" + 
"alarmCode[2050] = \"Broadcast session redundancy occurred\";\n" + 
"alarmCode[2051] = \"Internal session error\";\n" + 
"alarmCode[2052] = \"Illegal datagram format\";\n" + 
"alarmCode[2053] = \"QAM total bit rate is exceeded\";\n" + 
"alarmCode[2060] = \"Destination server unreachable\";\n" + 
"alarmCode[2062] = \"Input bit rate overflows the SPTS rate\";\n" + 
"alarmCode[2070] = \"Clamping errors generated\";\n" + 
"alarmCode[2071] = \"Serious clamping errors generated\";\n" + 
"alarmCode[2072] = \"HD session was open as an SD session\";\n" + 
"alarmCode[2073] = \"HD SD switch occur\";\n" + 
"alarmCode[2074] = \"SD HD switch occur\";\n" + 
"alarmCode[2075] = \"Max MPTS session bandwidth exceeded\";\n" + 
"alarmCode[2080] = \"Splice session currently active\";\n" + 
"\n" + 
"// Synchronized Function to Instantiate the Generic Driver and not collide with another one\n" + 
"function synchronize( func ) {\n" + 
"	return new Packages.org.mozilla.javascript.Synchronizer( func );\n" + 
"}\n" + 
"\n" + 
"var SNMP;\n" + 
"var StartGeneric = synchronize(function() {\n" + 
"    try {\n" + 
"       SNMP = new navigator.SNMPdriver( type, host, deviceClass, uniqueID );\n" + 
"    } catch( ex ) {\n" + 
"       var pluginName = 'com.briberia.icontrol.snmp.plugin.generic';\n" + 
"       logdebug(\"Unable to create a instance of the Generic Driver, loading plugin \" + pluginName);\n" + 
"       var plugin = new GSMPlugin( pluginName );\n" + 
"       var parameters = new Array();\n" + 
"       parameters['host'] = 'Generic';\n" + 
"       parameters['name'] = 'Generic';\n" + 
"       parameters['path'] = 'Generic';\n" + 
"       plugin.parameters = parameters;\n" + 
"       SNMP = new navigator.SNMPdriver( type, host, deviceClass, uniqueID );\n" + 
"    }\n" + 
"});\n" + 
"\n" + 
"StartGeneric();\n" + 
"\n" + 
"function encode( text ) {\n" + 
"    return java.net.URLEncoder.encode( text, \"UTF-8\" );\n" + 
"}\n" + 
"\n" +
"function getAlarm( alarmName ) {\n" +
"    return SNMP.staticAlarmArray[ alarmName ];\n" +
"}\n" +
"\n" +
"var alarmMap = new Array();\n" +
"alarmMap[ALARM_ON] = alarm.ERROR;\n" +
"alarmMap[ALARM_OFF] = alarm.NORMAL;\n" +
"\n" +
"function newAlarm( alarmName, folderPath ) {\n" +
"    var mode = 4;    //No initial polling, No continous and periodic polling, trap for changes\n" +
"    var thisAlarm = new navigator.Alarm( null, null, 0, encode( alarmName ), alarmName, \"status\", mode, alarmMap );\n" +
"    SNMP.addStaticAlarm( thisAlarm );\n" +
"    thisAlarm.setABPath( folderPath );\n" +
"    thisAlarm.addAlarm( SNMP.deviceURI, SNMP.devicePath, SNMP.deviceClass);\n" +
"    return thisAlarm;\n" +
"}\n" +
"\n" +
"function initialize() {\n" +
"    SNMP.start();\n" +
"\n" +
"    for (var code in alarmCode) {\n" +
"        var folderPath = null;\n" +
"        if (code < 1000) {    //Chassis alarms\n" +
"            if (code >= 300 && code <= 399) folderPath = \"Chassis\";\n" +
"            if (code >= 600 && code <= 699) folderPath = \"Power supply\";\n" +
"            if (code >= 700 && code <= 799) folderPath = \"Fan\";\n" +
"            if (code >= 900 && code <= 999) folderPath = \"Module\";\n" +
"            var alarmName = alarmCode[code];\n" +
"            var thisAlarm = newAlarm( alarmName, folderPath );\n" +
"            try {\n" +
"                thisAlarm.handler( ALARM_OFF );\n" +
"            } catch( ex ) {\n" +
"                log.error(\"initialize - failed for \" + thisAlarm.description + \": \" + ex);\n" +
"            }\n" +
"        }\n" +
"    }    \n" +
"    \n" +
"    readTables();\n" +
"    \n" +
"    //init the failover alarms\n" +
"    var sessionDetailedTable = snmpTable[\"sessionDetailedTable\"];    // \"This table contains detailed information regarding sessions running on the BMR.\" \n" +
"    var channelSessionTable = snmpTable[\"channelSessionTable\"];    // \"This table contains information about sessions running on the BMR.\" \n" +
"    for (var keyout in sessionDetailedTable) {\n" +
"        var session = sessionDetailedTable[keyout];\n" +
"        var pidOut = session[\"sessionDetailedPidOutIndex\"];\n" +
"        var pidIn = session[\"sessionDetailedPidInIndex\"];\n" +
"        var keyin = session[\"sessionDetailedSessionId\"] + '.' + session[\"sessionDetailedChannelInIndex\"];\n" +
"        var channelOut = channelSessionTable[keyout];\n" +
"        var channelIn = channelSessionTable[keyin];\n" +
"        var sourceOut = channelOut[\"channelSessionSourceType\"];\n" +
"        var sourceIn = channelIn[\"channelSessionSourceType\"];\n" +
"\n" +
"        if (pidOut != pidIn) {\n" +
"            log.error(\"initialize - pidOut=\" + pidOut + \" pidIn=\" + pidIn);\n" +
"        }\n" +
"        if (sourceOut != sourceIn) {\n" +
"            log.error(\"initialize - sourceOut=\" + sourceOut + \" sourceIn=\" + sourceIn);\n" +
"        }\n" +
"        //fake a trap to init the failover alarm\n" +
"        var status = 0;\n" +
"        if (sourceOut == \"primary-source(1)\") {\n" +
"            status = ALARM_OFF;\n" +
"        } else if (sourceOut == \"secondary-source(2)\") {\n" +
"            status = ALARM_ON;\n" +
"        }\n" +
"        var value = new Array();\n" +
"        value[\"bigbandSessionAlarmSequenceNo\"] = -2;\n" +
"        value[\"bigbandAlarmOnOrOff\"] = status;\n" +
"        value[\"sessionAlarmAssertedType\"] = 2050;    //failover alarm code\n" +
"        value[\"sessionAlarmOutputChannelIndex\"] = session[\"sessionDetailedChannelOutIndex\"];\n" +
"        value[\"sessionAlarmPid\"] = pidOut;\n" +
"        value[\"sessionAlarmAssertedInputChannelIndexOrZero\"] = session[\"sessionDetailedChannelInIndex\"];\n" +
"        processTrap( value );        \n" +
"    }\n" +
"\n" +
"    //init health alarms from the sessionAlarmTable \"This table specifies all the current asserted session-related alarms on the BMR.\"\n" +
"    var sessionAlarmTable = snmpTable[\"sessionAlarmTable\"];    // \"This table contains information about sessions running on the BMR.\" \n" +
"    for (var key in sessionAlarmTable) {\n" +
"        var session = sessionAlarmTable[key];\n" +
"        session[\"bigbandSessionAlarmSequenceNo\"] = -3;\n" +
"        session[\"bigbandAlarmOnOrOff\"] = ALARM_ON;\n" +
"        processTrap( session );        \n" +
"    }\n" +
"}\n" +
"\n" +
"var snmpTable = new Array();\n" +
"\n" +
"function readTable( tableName, columns, keyindices, snarfbag ) {\n" +
"    if (snmpTable[tableName] == null) {\n" +
"        snmpTable[tableName] = new Array();\n" +
"    }\n" +
"    var first = true;\n" +
"    logdebug(\"readTable - \" + tableName);\n" +
"    for (var cc in columns) {\n" +
"        var columnName = columns[cc];\n" +
"        //logdebug(\"readTable - - \" + tableName + \" \" + columnName);\n" +
"        var columnArr = SNMP.getTableIndexVB( SESSION_MIB, columnName, new Array() );\n" +
"\n" +
"        for (var aa in columnArr) {\n" +
"            var vb = columnArr[aa];\n" +
"            var oidset = vb.oid.split('.');\n" +
"            //build an index key using indices encoded in the OID from the snmp table\n" +
"            var key = \"\";\n" +
"            var sep = '';\n" +
"            if (keyindices == null) {\n" +
"                key = aa;    //we know this is unique\n" +
"            } else {\n" +
"                for (var kk in keyindices) {\n" +
"                    key += sep + oidset[keyindices[kk]];\n" +
"                    sep = '.';\n" +
"                }\n" +
"            }\n" +
"            if (first) {\n" +
"                if (snmpTable[tableName][key] != null) {\n" +
"                    log.error(\"readTable - clobbering key=\" + key);\n" +
"                }\n" +
"                snmpTable[tableName][key] = new Array();\n" +
"                \n" +
"                //extract a field that is embedded in the OID\n" +
"                for (var ss in snarfbag) {\n" +
"                    var snarf = snarfbag[ss];\n" +
"                    var cn = snarf[1];\n" +
"                    var val = oidset[snarf[0]]\n" +
"                    //logdebug(\"readTable - - = \" + tableName + \"/\" + key + \"/\" + cn + \"<-\" + val);\n" +
"                    snmpTable[tableName][key][cn] = val;\n" +
"                }\n" +
"            }\n" +
"            //logdebug(\"readTable - - - \" + tableName + \"/\" + key + \"/\" + columnName + \"<-\" + vb.value);\n" +
"            snmpTable[tableName][key][columnName] = vb.value;\n" +
"        }\n" +
"        first = false;\n" +
"    }\n" +
"}\n" +
"\n" +
"function readTables() {\n" +
"    var columns = [\"channelSessionSourceType\"];\n" +
"    readTable(\"channelSessionTable\", columns, [14, 13]);\n" +
"    var columns = [\"sessionDetailedTotalErrorsIn\", \"sessionDetailedTotalErrorsOut\"];\n" +
"    var snarfbag = [[13, \"sessionDetailedChannelOutIndex\"], [14, \"sessionDetailedSessionId\"], [15, \"sessionDetailedChannelInIndex\"], [16, \"sessionDetailedPidInIndex\"], [17, \"sessionDetailedPidOutIndex\"]];\n" +
"    readTable(\"sessionDetailedTable\", columns, [14, 13], snarfbag);    //out\n" +
"    /*var columns = [\"sessionDetailedTotalErrorsIn\"];\n" +
"    readTable(\"sessionDetailedTable\", columns, [14, 15], [[16, \"sessionDetailedPidInIndex\"]]);    //in*/\n" +
"\n" +
"    columns = [\"sessionAlarmAssertedInputChannelIndexOrZero\"];\n" +
"    var snarfbag = [[14, \"sessionAlarmOutputChannelIndex\"], [15, \"sessionAlarmProgramNumber\"], [16, \"sessionAlarmPid\"], [17, \"sessionAlarmAssertedType\"], [18, \"sessionAlarmSessionId\"]];\n" +
"    readTable(\"sessionAlarmTable\", columns, null, snarfbag);\n" +
"}\n" +
"\n" +
"SNMP.setSNMPretries( retries );\n" +
"SNMP.setSNMPtimeout( timeout );\n" +
"SNMP.setSNMPinterval( pollInterval );\n" +
"poller.plugin = this;\n" +
"\n" +
"function stripOID( oid ) {\n" +
"    var pos = oid.lastIndexOf(\".0\");\n" +
"    if (pos < 0) {\n" +
"        log.warn(\"stripOID - failed for \" + oid);\n" +
"        return oid;\n" +
"    }\n" +
"	return oid.substring( 0, pos )\n" +
"}\n" +
"\n" +
"this.OID = new Array();\n" +
"var MIB = new Array();\n" +
"\n" +
"this.getOID = function( myMIB, mibName, strip ) {\n" +
"    var oid = snmp.getOID( myMIB, mibName );\n" +
"    if (!oid) {\n" +
"        log.error(\"getOID - Failed to get OID for \" + mibName);\n" +
"    }\n" +
"    if (strip) {\n" +
"        oid = stripOID( oid );\n" +
"    }\n" +
"    ///logdebug(\"getOID - \" + oid + \"<->\" + mibName);\n" +
"    this.OID[mibName] = oid;\n" +
"    MIB[oid] = mibName;\n" +
"    return oid;\n" +
"}\n" +
"\n" +
"var alarmNodes = new Array();\n" +
"//alarmTable\n" +
"alarmNodes.push(\"alarmPhysicalIndex\");    // \"The index for this entry used in ENTITY-MIB.\" \n" +
"alarmNodes.push(\"alarmAssertedType\");    // \"The Alarm AssertedType for the Physical Index.\" \n" +
"alarmNodes.push(\"alarmAssertedTime\");    // \"The value of sysUpTime at the Time of alarm Asserted event.\" \n" +
"alarmNodes.push(\"alarmAuxiliary1\");    // \"Alarm additional information 1.\" \n" +
"alarmNodes.push(\"alarmAuxiliary2\");    // \"Alarm additional information 2.\" \n" +
"\n" +
"for (var nn in alarmNodes) {\n" +
"    this.getOID( ALARM_MIB, alarmNodes[nn], true );\n" +
"}\n" +
"\n" +
"var systemNodes = new Array();\n" +
"systemNodes.push(\"bigbandAlarmOnOrOff\");    // \"Specify whether the alarm is asserted or removed.\" \n" +
"systemNodes.push(\"bigbandSystemAlarmSequenceNo\");    // \"Sequence no. for system alarm..\" \n" +
"systemNodes.push(\"bigbandSessionAlarmSequenceNo\");    // \"Sequence no. for session alarm.\" \n" +
"\n" +
"for (var nn in systemNodes) {\n" +
"    this.getOID( SYSTEM_MIB, systemNodes[nn] );\n" +
"}\n" +
"\n" +
"var sessionNodes = new Array();\n" +
"//sessionAlarmTable\n" +
"sessionNodes.push(\"sessionAlarmOutputChannelIndex\");    // \"The ifIndex value of the output channel for which this entry contains information.\" \n" +
"sessionNodes.push(\"sessionAlarmProgramNumber\");    // \"The program number associated with this alarm.\" \n" +
"sessionNodes.push(\"sessionAlarmPid\");    // \"The PID number associated with this alarm.\" \n" +
"sessionNodes.push(\"sessionAlarmAssertedType\");    // \"This object specifies the unique alarm type (ID).\" \n" +
"sessionNodes.push(\"sessionAlarmAssertedTime\");    // \"The value of sysUpTime at the time when the alarm has been asserted.\" \n" +
"sessionNodes.push(\"sessionAlarmAssertedInputChannelIndexOrZero\");    // \"The ifIndex value of the input channel for which this entry contains information. Zero value indicates that it is not applicable to the input port.\" \n" +
"sessionNodes.push(\"sessionAlarmSessionId\");    // \"The session ID associated with this alarm.\" \n" +
"sessionNodes.push(\"sessionAlarmAuxiliary1\");    // \"Session alarm additional information 1.\" \n" +
"sessionNodes.push(\"sessionAlarmAuxiliary2\");    // \"Session alarm additional information 1.\" \n" +
"\n" +
"for (var nn in sessionNodes) {\n" +
"    this.getOID( SESSION_MIB, sessionNodes[nn], true );\n" +
"}\n" +
"\n" +
"var bigbandSystemAlarmSequenceNo = -1;\n" +
"var bigbandSessionAlarmSequenceNo = -1;\n" +
"\n" +
"this.trapper = function( event ) {\n" +
"   if (event.agentAddress != host) {    //we make sure it comes from the host we are watching\n" +
"      return;\n" +
"   }\n" +
"   var pi = this.plugin;\n" +
"   \n" +
"   /*logdebug(\"trapper - agent: \" + event.agentAddress\n" +
"         + \"  community: \" + event.community\n" +
"         + \"  enterprise: \" + event.enterprise\n" +
"         + \"  uptime: \" + event.upTime\n" +
"         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
"         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
"         + \"  version: \" + event.version);*/\n" +
"   var value = new Array();\n" +
"   for (oid in event.variables) {\n" +
"       var mibName = MIB[ oid ];\n" +
"       var myval = event.variables[oid];\n" +
"       if (mibName) {\n" +
"          value[mibName] = myval;\n" +
"	   } else {\n" +
"	      log.warn(\"      \" + oid + \" = \" + myval);\n" +
"	   }\n" +
"   }\n" +
"\n" +
"   if (event.trapType != event.enterpriseSpecific) {\n" +
"       return;\n" +
"   }\n" +
"   processTrap( value );\n" +
"}\n" +
"\n" +
"function processTrap( value ) {\n" +
"   var result = parseInt( value[\"bigbandAlarmOnOrOff\"] );    //on=1, off=2\n" +
"   var isSessionAlarm = true;\n" +
"   var code = value[\"sessionAlarmAssertedType\"];    //sessionAlarm?\n" +
"   if (code == null) {\n" +
"       isSessionAlarm = false;\n" +
"       code = value[\"alarmAssertedType\"];    //system alarm\n" +
"   }\n" +
"   var alarmName = alarmCode[code];\n" +
"   \n" +
"   if (alarmName == null) {\n" +
"       log.error(\"trapper - alarmName=\" + alarmName + \" for code=\" + code);\n" +
"       return;    //need an alarm name\n" +
"   }\n" +
"   var more = \"\";\n" +
"   var folderPath = null;\n" +
"   if (isSessionAlarm) {\n" +
"       var x = value[\"bigbandSessionAlarmSequenceNo\"];\n" +
"       if (bigbandSessionAlarmSequenceNo > 0 && bigbandSessionAlarmSequenceNo != x - 1) {\n" +
"           log.warn(\"trapper - session traps not in sequence: \" + bigbandSessionAlarmSequenceNo + \" then \" + x);\n" +
"       }\n" +
"       bigbandSessionAlarmSequenceNo = x;\n" +
"       \n" +
"       var sessionAlarmOutputChannelIndex = value[\"sessionAlarmOutputChannelIndex\"];\n" +
"       more += \" Ind=\" + sessionAlarmOutputChannelIndex;\n" +
"       var sessionAlarmProgramNumber = value[\"sessionAlarmProgramNumber\"];\n" +
"       more += \" Num=\" + sessionAlarmProgramNumber;\n" +
"       var sessionAlarmPid = value[\"sessionAlarmPid\"];\n" +
"       var sessionAlarmAssertedInputChannelIndexOrZero = value[\"sessionAlarmAssertedInputChannelIndexOrZero\"];\n" +
"       more += \" Inp=\" + sessionAlarmAssertedInputChannelIndexOrZero;\n" +
"       alarmName += \" Pid:\" + sessionAlarmPid;\n" +
"       folderPath = \"Pid \" + sessionAlarmPid;\n" +
"   } else {\n" +
"       var x = value[\"bigbandSystemAlarmSequenceNo\"];\n" +
"       if (bigbandSystemAlarmSequenceNo > 0 && bigbandSystemAlarmSequenceNo != x - 1) {\n" +
"           log.warn(\"trapper - system traps not in sequence: \" + bigbandSystemAlarmSequenceNo + \" then \" + x);\n" +
"       }\n" +
"       bigbandSystemAlarmSequenceNo = x;\n" +
"       \n" +
"       var alarmPhysicalIndex = parseInt( value[\"alarmPhysicalIndex\"] );\n" +
"       if (alarmPhysicalIndex >= 1 && alarmPhysicalIndex <= 9) {    //chassis level entities\n" +
"           logdebug(\"trapper - system alarm=\" + alarmName + \" result=\" + result + \" chassis level entity=\" + alarmPhysicalIndex);\n" +
"       } else {\n" +
"           var rest = alarmPhysicalIndex % 1000;\n" +
"           var slot = (alarmPhysicalIndex - rest)/1000;\n" +
"           alarmName += \" Slot:\" + slot;\n" +
"           folderPath = \"Slot \" + slot;\n" +
"           if (rest == 0) {    //slots of the BMR chassis\n" +
"           } else {    //channel values\n" +
"               var port = Math.floor( rest / 10 );\n" +
"               var channel = alarmPhysicalIndex % 10;\n" +
"               alarmName += \" Port:\" + port + \" Channel:\" + channel;\n" +
"           }\n" +
"       }\n" +
"   }\n" +
"   var thisAlarm = getAlarm( encode( alarmName ) );\n" +
"   var text = \"\";\n" +
"   if (thisAlarm == null) {\n" +
"       text = \"New \";\n" +
"       thisAlarm = newAlarm( alarmName, folderPath );\n" +
"   }\n" +
"   logdebug(\"trapper - \" + (isSessionAlarm ? bigbandSessionAlarmSequenceNo : bigbandSystemAlarmSequenceNo) + \":\" + text + (isSessionAlarm ? \"session\" : \"system\") + \" alarm \" + code + \"=\" + alarmName + \"->\" + result + \" [\" + more + \"]\");\n" +
"   thisAlarm.handler( result );\n" +
"}\n" +
"\n" +
"SNMP.setTrapHandler( this.trapper );\n" +
"\n" +
"initialize();\n" +
"";
	
	/**
	 * Compiled once when the class is initialised and shared by every instance of this plugin. The
	 * device each run talks to comes from the host and parameters in the scope the script runs in,
	 * not from this field.
	 */
	static Function function = compileScript( SCRIPT, PLUGIN_NAME );
	
	/**
	 * Returns the shared static function instead of compiling again, so repeated calls always
	 * yield the same compiled object.
	 */
	protected Function getFunction() {
		return function;
	}
}
