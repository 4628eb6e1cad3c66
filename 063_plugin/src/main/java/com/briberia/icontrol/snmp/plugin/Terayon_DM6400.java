/*
 * Provides an SNMP monitoring plugin whose behaviour lives in an embedded JavaScript program kept
 * as a string constant. The class compiles that script once, when it is first loaded, through
 * compileScript inherited from BasePlugin, and getFunction hands back the compiled result. The
 * script sets up a device driver and a fixed set of event-code alarms, then adds per-program,
 * per-port and per-severity alarms. Its alarm states come from two sources: a walk of the device
 * event table each time the fmMaxErrorEvents alarm is polled, and traps received from the watched
 * host. Static fields initialise in textual order, so the script text is available before the
 * compilation step uses it.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Terayon_DM6400
 *
 * <p> Definition of DM6400
 * Plugin to handle Terayon_DM6400
 */
public class Terayon_DM6400 extends BasePlugin
{
    /**
     * Passed to compileScript together with the script text, so the compiled Function is labelled
     * with this name.
     */
    public static final String PLUGIN_NAME = "Terayon_DM6400";
    /**
     * Defaults are overridden only by truthy entries in this.parameters; useMuxName is the
     * exception and also accepts false. RedundancyRole matches "main" or "backup" ignoring case
     * and picks the logicFailover order, with an unknown role treated as main. Each
     * monitoredAlarmsDef entry becomes one alarm, and every code in its list points to that alarm,
     * so 40001007 and 40002007 both drive recOutStream. updateTableAlarms resets each alarm to
     * NORMAL and then keeps the worst raised severity. For example, severity 3 maps through
     * alarmMap to ERROR, which outranks NORMAL in worstAlarm. Traps update the same alarms between
     * polls.
     */
    public static final String SCRIPT = "var HEADER = \"$Id: Terayon_DM6400.js,v 1.15 2008/07/09 02:09:13 jdoe Exp $\";\n" +
            "\n" +
            "var myMIB = 'NETWORKCHERRYPICKER-MIB';\n" +
            "var type=\"DM6400\";\n" +
            "var deviceClass=type;\n" +
            "var pollInterval = 10;\n" +
            "var retries = 2;\n" +
            "var timeout = 5;\n" +
            "var siteID = null;\n" +
            "var useMuxName = true;\n" +
            "var redundancyRoleMain = null;\n" +
            "var plugin=this;\n" +
            "\n" +
            "var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
            "//By default, the unique ID is the GSM IP.\n" +
            "var uniqueID = GSMhost;\n" +
            "\n" +
            "//For the OID verifier and initial state\n" +
            "snmp.retries = retries;\n" +
            "snmp.timeout = timeout;\n" +
            "\n" +
            "if(this.parameters) {\n" +
            "   if (this.parameters['alarmPath']) {\n" +
            "      alarmPath = this.parameters['alarmPath'];\n" +
            "   }\n" +
            "   if (this.parameters['pollInterval']) {\n" +
            "      pollInterval = this.parameters['pollInterval'];\n" +
            "   }\n" +
            "   if (this.parameters['pollOutputInterval']) {\n" +
            "      pollOutputInterval = this.parameters['pollOutputInterval'];\n" +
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
            "   if (this.parameters['siteID']) {\n" +
            "      siteID = this.parameters['siteID'];\n" +
            "   }\n" +
            "   if (this.parameters['useMuxName'] != null) {\n" +
            "      useMuxName = this.parameters['useMuxName'];\n" +
            "   }\n" +
            "   if (this.parameters['RedundancyRole']) {\n" +
            "      var role = this.parameters['RedundancyRole'];\n" +
            "      if(role != \"\" && role.toLowerCase() == \"main\"){\n" +
            "         redundancyRoleMain = true;\n" +
            "      }\n" +
            "      else if(role != \"\" && role.toLowerCase() == \"backup\"){\n" +
            "         redundancyRoleMain = false;\n" +
            "      }\n" +
            "   }\n" +
            "}\n" +
            "\n" +
            "var logicFailover = [];\n" +
            "if(redundancyRoleMain != null && redundancyRoleMain == true){\n" +
            "   //If Main DM is online, failover alarm to NORMAL\n" +
            "   logicFailover = [plugin.UNKNOWN, plugin.NORMAL, plugin.WARNING, plugin.DISABLED]; \n" +
            "}\n" +
            "else if(redundancyRoleMain != null && redundancyRoleMain == false){\n" +
            "   //If Backup SEP is online, failover alarm to WARNING\n" +
            "   logicFailover = [plugin.UNKNOWN, plugin.WARNING, plugin.NORMAL, plugin.DISABLED];\n" +
            "}\n" +
            "else{\n" +
            "   //We do not know the Role of the SEP, assume main.\n" +
            "   logicFailover = [plugin.UNKNOWN, plugin.NORMAL, plugin.WARNING, plugin.DISABLED]; \n" +
            "}\n" +
            "\n" +
            "// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n" +
            "function synchronize(func) {\n" +
            "\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
            "}\n" +
            "\n" +
            "/***************************************************************\n" +
            "*Creation of a new SNMP driver\n" +
            "****************************************************************/\n" +
            "\n" +
            "var SNMP;\n" +
            "var StartGeneric = synchronize(function() {\n" +
            "    try {\n" +
            "           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n" +
            "    }\n" +
            "    catch(e) {\n" +
            "           log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n" +
            "           var plugin = new GSMPlugin('com.briberia.icontrol.snmp.plugin.generic');\n" +
            "           var parameters = new Array();\n" +
            "           parameters['host'] = 'Generic';\n" +
            "           parameters['name'] = 'Generic';\n" +
            "           parameters['path'] = 'Generic';\n" +
            "           plugin.parameters = parameters;\n" +
            "           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n" +
            "    }\n" +
            "});\n" +
            "\n" +
            "StartGeneric();\n" +
            "\n" +
            "\n" +
            "//Set the property siteID to replace the host IP for program alarms\n" +
            "//Useful when you have many DM6400 on a system, and you don't know\n" +
            "//which program is configured on which device. Necessary for CustomerA.\n" +
            "SNMP.site = siteID;\n" +
            "var hideHost = false;\n" +
            "if ( siteID != null ) {\n" +
            "\thideHost = true;\n" +
            "}\n" +
            "\n" +
            "var CRITICAL = 1;\n" +
            "var MAJOR = 2;\n" +
            "var MINOR = 3;\n" +
            "\n" +
            "// Set basic parameters\n" +
            "SNMP.setSNMPretries(retries);\n" +
            "SNMP.setSNMPtimeout(timeout);\n" +
            "SNMP.setSNMPinterval(pollInterval);\n" +
            "\n" +
            "var monitoredAlarmsDef = \n" +
            "[ \n" +
            "{ code: [40001007, 40002007], name: \"recOutStream\", descr: \"Cannot reconstruct output stream.\", cat: CRITICAL },\n" +
            "{ code: [40003013], name: \"powerSupProc\", descr: \"Power Supply or Process failure.\", cat: CRITICAL },\n" +
            "{ code: [786005], name: \"badIO\", descr: \"Unknown or Bad I/O Module.\", cat: CRITICAL },\n" +
            "{ code: [40001011], name: \"machineType\", descr: \"Machine type unknown.\" , cat: CRITICAL },\n" +
            "{ code: [40004007], name: \"procStopped\", descr: \"Process stopped.\" , cat: CRITICAL },\n" +
            "{ code: [50301012], name: \"forcedBack\", descr: \"Forced to backup program.\" , cat: CRITICAL },\n" +
            "{ code: [50118008, 50112008], name: \"LostSignal\", descr: \"Lost signal at input port.\" , cat: MAJOR },\n" +
            "//{ code: [40001079,40002079], name: \"StreamUnder\", descr: \"Stream underflow.\" , cat: MAJOR },\n" +
            "{ code: [800009], name: \"gigeOutOver\", descr: \"GigE output overflow.\" , cat: MAJOR },\n" +
            "{ code: [40002022,40001022], name: \"outCorrupt\", descr: \"Output corrupted due to many input format errors.\" , cat: MAJOR },\n" +
            "{ code: [50205002,50204002], name: \"errAdIns\", descr: \"Error occurred during processing of Ad Insertion commands.\" , cat: MAJOR },\n" +
            "{ code: [812010], name: \"inputModOver\", descr: \"Input module buffer overflow.\" , cat: MAJOR },\n" +
            "{ code: [40002023], name: \"maxRecord\", descr: \"Exceeding maximum recoding capabilities.\" , cat: MAJOR },\n" +
            "{ code: [50205001], name: \"InvalidName\", descr: \"Invalid name specified by the Ad Server.\" , cat: MAJOR },\n" +
            "{ code: [40001077], name: \"EncryptStream\", descr: \"Encrypted stream, cannot process.\" , cat: MAJOR },\n" +
            "{ code: [40002016, 40001016], name: \"InputCorrupted\", descr: \"Input buffer corrupted.\" , cat: MAJOR },\n" +
            "{ code: [51102001], name: \"LostCommStreamRouter\", descr: \"Lost communication with StreamRouter.\" , cat: MAJOR },\n" +
            "{ code: [40001017], name: \"TransportViolation\", descr: \"Transport buffer violation.\" , cat: MAJOR },\n" +
            "{ code: [40001015], name: \"inputOver\", descr: \"Input buffer overflow.\" , cat: MAJOR },\n" +
            "{ code: [50114013], name: \"muxCommFail\", descr: \"Muxer : Communication failure when trying to go online after device reboot.\" , cat: MAJOR },\n" +
            "{ code: [50301001], name: \"NoStreams\", descr: \"No streams available at output for grooming.\" , cat: MAJOR },\n" +
            "{ code: [51102002], name: \"LostCommVBR\", descr: \"Lost communication with VBR Remultiplexer.\" , cat: MAJOR },\n" +
            "{ code: [50301003], name: \"GroomEncryptStream\", descr: \"Grooming failed: input stream encrypted.\" , cat: MAJOR },\n" +
            "{ code: [40001084], name: \"cantOutput\", descr: \"Stream cannot be output at this time.\" , cat: MINOR },\n" +
            "{ code: [40002060], name: \"spliceFailedNoInput\", descr: \"Splice failed, no input stream.\" , cat: MINOR },\n" +
            "{ code: [40002036], name: \"PTStime\", descr: \"Cannot adjust PTS time.\" , cat: MINOR },\n" +
            "{ code: [40002029], name: \"PacketOffset\", descr: \"Packet payload offset error.\" , cat: MINOR },\n" +
            "{ code: [51601001], name: \"NTPOffset\", descr: \"NTP offset value exceeds 15ms.\" , cat: MINOR },\n" +
            "{ code: [40002028], name: \"cuePointPTS\", descr: \"Splice info table. Cannot convert cue point PTS to local time.\" , cat: MINOR },\n" +
            "{ code: [40001046], name: \"PacketPayload\", descr: \"Packet payload errors.\" , cat: MINOR },\n" +
            "{ code: [40001042], name: \"ReSyncing\", descr: \"Stream underflow, re-syncing output stream.\" , cat: MINOR },\n" +
            "{ code: [50301014], name: \"ProgCantOutput\", descr: \"Program cannot be output at this time.\" , cat: MINOR },\n" +
            "{ code: [40001041], name: \"UnderflowReSyncing\", descr: \"Input underflow, re-synchronizing input stream.\" , cat: MINOR },\n" +
            "{ code: [40001037], name: \"ReconstructOut\", descr: \"Cannot reconstruct output stream.\" , cat: MINOR },\n" +
            "{ code: [40001063], name: \"SpliceCanceled\", descr: \"Splice canceled, too many errors on input stream.\" , cat: MINOR },\n" +
            "{ code: [40001032], name: \"InvPictHead\", descr: \"Cannot insert timestamp, invalid picture header.\" , cat: MINOR },\n" +
            "{ code: [40001065], name: \"InvParam\", descr: \"Splice canceled, invalid parameter.\" , cat: MINOR },\n" +
            "{ code: [40002074], name: \"PacketCC\", descr: \"Packet continuity_counter errors.\" , cat: MINOR },\n" +
            "{ code: [51601002], name: \"AdserverOutSync\", descr: \"Adserver is out of sync with DM.\" , cat: MINOR },\n" +
            "{ code: [40002045], name: \"HeadSeq\", descr: \"Header sequence errors.\" , cat: MINOR },\n" +
            "{ code: [40002043], name: \"EncPackets\", descr: \"Encrypted packets.\" , cat: MINOR },\n" +
            "{ code: [40002040], name: \"InPacketHeader\", descr: \"Input packet header or alignment errors.\" , cat: MINOR },\n" +
            "{ code: [40002056], name: \"PESdetected\", descr: \"PES start code detected in elementary stream.\" , cat: MINOR },\n" +
            "{ code: [40001064], name: \"SpliceDelayed\", descr: \"Splice delayed, input PCR error.\" , cat: MINOR }\n" +
            "];\n" +
            "\n" +
            "var monitoredAlarms = new Array();\n" +
            "var monitoredAlarmsByCode = new Object();\n" +
            "var failoverAlarms = new Object();\n" +
            "\n" +
            "var alarmMap = [ alarm.UNKNOWN, alarm.NORMAL, alarm.WARNING, alarm.ERROR, alarm.ERROR, alarm.ERROR ];\n" +
            "\n" +
            "for (var key in monitoredAlarmsDef) {\n" +
            "    var alarmDef = monitoredAlarmsDef[ key ];\n" +
            "\n" +
            "    var alarm = new navigator.Alarm(myMIB, null, 0, alarmDef[ 'name' ], alarmDef[ 'descr' ], \"status\", 4, null);\n" +
            "    alarm.lostComm = function() {\n" +
            "        this.gsmAlarm.status = this.gsmAlarm.UNKNOWN;\n" +
            "    }\n" +
            "    alarm.handler = function (result_alarm) {\n" +
            "\t\tif (result_alarm==undefined)\n" +
            "\t\t{\n" +
            "\t\t\tresult_alarm=alarm.UNKNOWN;\n" +
            "\t\t}\n" +
            "\t\tthis.gsmAlarm.status=result_alarm;\n" +
            "    }\n" +
            "    \n" +
            "    var catText\n" +
            "    switch ( alarmDef['cat'] ) {\n" +
            "        case MAJOR:\n" +
            "            catText=\"Major\";\n" +
            "            break;\n" +
            "        case MINOR:\n" +
            "            catText=\"Minor\";\n" +
            "            break;\n" +
            "        case CRITICAL:\n" +
            "            catText=\"Critical\";        \n" +
            "            break;\n" +
            "        default:\n" +
            "            catText=\"\";            \n" +
            "    }\n" +
            "    \n" +
            "    alarm.setABPath(catText)\n" +
            "    monitoredAlarms.push( alarm );\n" +
            "    SNMP.addStaticAlarm( alarm );\n" +
            "\n" +
            "    for (var i in alarmDef[ 'code' ]) {\n" +
            "        monitoredAlarmsByCode[alarmDef[ 'code' ][ i ]] = alarm;\n" +
            "    }\n" +
            "\n" +
            "}\n" +
            "\n" +
            "var updatingTableAlarms = false;\n" +
            "\n" +
            "function worstAlarm(status1, status2) {\n" +
            "    var alarmsh = new Object();\n" +
            "    alarmsh[plugin.UNKNOWN]=1;\n" +
            "    alarmsh[plugin.NORMAL]=2;\n" +
            "    alarmsh[plugin.MINOR]=3;\n" +
            "    alarmsh[plugin.ERROR]=4;\n" +
            "    \n" +
            "    if ( alarmsh[status1] < alarmsh[status2]) {\n" +
            "        return status2;\n" +
            "    } else {\n" +
            "        return status1;\n" +
            "    }\n" +
            "}\n" +
            "\n" +
            "function updateTableAlarms (){\n" +
            "    //We parse the alarm table, and look for instances of alarm with the \"setAlarm(2)\"\n" +
            "    //event type (in the GUI: \"raised alarm\"). These alarms are the one that we can \n" +
            "    //monitor, because their type changes to \"cleared(3)\" when the status goes back to \n" +
            "    //normal. We ignore \"error(4)\" alarms, as they are untrackable.\n" +
            "    \n" +
            "    //For each setAlarm, we check the severity of the alarm, and take the worst case\n" +
            "    //as we go through the list. We have to do this because a code can be reused multiple\n" +
            "    //times. For instance, the input alarm could indicate any of the input problem, so a\n" +
            "    //single \"cleared\" alarm should not overwrite the status of the other port currently\n" +
            "    //in alarm.\n" +
            "    \n" +
            "    //Improvement: Create different port alarm for each port, by checking the alarm\n" +
            "    //parameter.\n" +
            "    \n" +
            "    if ( updatingTableAlarms == true ) {\n" +
            "        log.debug (\"Already updating table. Host:\" + host);\n" +
            "        return\n" +
            "    }\n" +
            "    updatingTableAlarms = true;\n" +
            "    \n" +
            "    try {\n" +
            "    \n" +
            "\t    for (var key in monitoredAlarms) {\n" +
            "\t\t   monitoredAlarms[ key ].error = plugin.NORMAL;\n" +
            "\t\t}\n" +
            "\t\t\n" +
            "\t\tvar evtTypeVB = SNMP.getTableIndexVB( myMIB, \"evtType\", new Array() );\n" +
            "\t\t\n" +
            "\t\tfor (var key in evtTypeVB){\n" +
            "\t\t\t\n" +
            "\t\t\tvar errSeverity;\n" +
            "\t\t\tvar errType;\n" +
            "\t\t\t\n" +
            "\t\t\tif ( evtTypeVB[ key ] != undefined ) {\n" +
            "\t\t\t\tvar errTypeValue = evtTypeVB[ key ].value;\n" +
            "\t\t\t\tif (errTypeValue != undefined) {\n" +
            "\t\t\t\t   var errTypeArr = errTypeValue.match(/\\((.*)\\)/);\n" +
            "\t\t\t\t   if (errTypeArr != undefined ) {\n" +
            "\t\t\t\t       errType = errTypeArr[1];\n" +
            "\t\t\t\t   }\n" +
            "\t\t\t\t}\n" +
            "\t\t\t\tif (errType == 2) {\n" +
            "\t\t\t\t    //Raised Error\n" +
            "\n" +
            "\t\t\t\t\tvar oid = evtTypeVB[ key ].oid;\n" +
            "    \t\t\t\tvar lIndex = oid.substring(oid.lastIndexOf(\".\"));\n" +
            "\t\t\t\t\t\n" +
            "\t\t\t\t\tvar errCode = snmp.get( myMIB, \"evtCode\", lIndex );\n" +
            "\t\t\t\t\t\n" +
            "\t\t\t\t\tvar errSeverityValue = snmp.get( myMIB, \"evtSeverity\", lIndex );\n" +
            "\n" +
            "\t\t\t\t    var alarm = monitoredAlarmsByCode[ errCode ];\n" +
            "\t\t            if ( alarm != undefined ) {\n" +
            "\t\t                alarm.error = worstAlarm ( alarm.error, alarmMap[ errSeverityValue ] );\n" +
            "\t\t            }\n" +
            "\t\t\t\t}\n" +
            "\t\t\t} else {\n" +
            "\t\t\t\tlog.debug ( type + \" host: \" + host + \" Unknown evtType for index \" + key + \" the table may have changed during polling.\" );\n" +
            "\t\t\t}\n" +
            "\t\t}\n" +
            "\t\t\n" +
            "\t\tfor (var key in monitoredAlarms) {\n" +
            "\t\t   monitoredAlarms[ key ].handler( monitoredAlarms[ key ].error );\n" +
            "\t\t}\n" +
            "    } catch (e) {\n" +
            "    \tlog.error (type + \" host: \"+ host + \" Exception: \" + e.rhinoException);\n" +
            "    }\n" +
            "\t//clear the lock\n" +
            "\tupdatingTableAlarms = false;\n" +
            "}\n" +
            "\n" +
            "\n" +
            "var maxEntriesAlarm = new navigator.Alarm(myMIB, \"fmMaxErrorEvents\", 0, \"fmMaxErrorEvents\", \"Maximum number of entries of error events in the event table\" , \"text\", 2, null);\n" +
            "maxEntriesAlarm.setHandler( function( result ) {\n" +
            "    \n" +
            "\tif (result==undefined){\n" +
            "\t\tthis.gsmAlarm.text=\"~\";\n" +
            "\t} else {\n" +
            "\t\tthis.gsmAlarm.text=result;\n" +
            "\t}\n" +
            "\t//Link the table updating with this alarm.\n" +
            "\tupdateTableAlarms();\n" +
            "\t\n" +
            "});\n" +
            "SNMP.addStaticAlarm( maxEntriesAlarm );\n" +
            "\n" +
            "var cpcIDAlarm = new navigator.Alarm(myMIB, \"cpcId\", 1, \"cpcId\", \"Controller ID\" , \"text\", 2, null);\n" +
            "cpcIDAlarm.setABPath(\"Health Monitoring\");\n" +
            "SNMP.addStaticAlarm( cpcIDAlarm );\n" +
            "\n" +
            "var cpcSoftwareVersionAlarm = new navigator.Alarm(myMIB, \"cpcSoftwareVersion\", 1, \"cpcSoftwareVersion\", \"Software Version\" , \"text\", 2, null);\n" +
            "cpcSoftwareVersionAlarm.setABPath(\"Health Monitoring\");\n" +
            "SNMP.addStaticAlarm( cpcSoftwareVersionAlarm );\n" +
            "\n" +
            "var cpcModeAlarm = new navigator.Alarm(myMIB, \"cpcMode\", 1, \"cpcMode\", \"Mode\" , \"text\", 2, [\"unknown\", \"independant\", \"master\", \"slave\"]);\n" +
            "cpcModeAlarm.setABPath(\"Health Monitoring\");\n" +
            "SNMP.addStaticAlarm( cpcModeAlarm );\n" +
            "\n" +
            "var evtCodeOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'evtCode')); \n" +
            "var evtSeverityOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'evtSeverity')); \n" +
            "var evtParametersOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'evtParameters'));\n" +
            "//var evtTrapOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB, 'netcpDevEventReportTrap')); \n" +
            "var evtTrapOID = \".1.3.6.1.4.1.1456.20.2\";\n" +
            "var evtTypeOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB, \"evtType\"));\n" +
            "\n" +
            "\n" +
            "\n" +
            "SNMP.setTrapHandler(function(event){\n" +
            "   //We got a Trap, we make sure it comes from the host we are watching\n" +
            "   if (event.agentAddress != host) {\n" +
            "      return;\n" +
            "   }\n" +
            "   \n" +
            "   log.debug(\"TRAP! agent: \" + event.agentAddress\n" +
            "         + \"  community: \" + event.community\n" +
            "         + \"  enterprise: \" + event.enterprise\n" +
            "         + \"  uptime: \" + event.upTime\n" +
            "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
            "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
            "         + \"  version: \" + event.version);\n" +
            "   for (i in event.variables) {\n" +
            "\t      log.debug(\"      \" + i + \" = \" + event.variables[i]);\n" +
            "   }\n" +
            "\n" +
            "\n" +
            "   if (event.trapType==6 && event.enterprise == evtTrapOID ) // enterprise specific SNMP v2\n" +
            "   {\n" +
            "   \t\n" +
            "   \t\t//Update evtTable using traps\n" +
            "   \t\tvar evtType = event.variables[evtTypeOID];\n" +
            "   \t\tvar evtCode = event.variables[evtCodeOID];\n" +
            "\t\tvar errSeverityValue = event.variables[evtSeverityOID];\n" +
            "\t\tvar alarm = monitoredAlarmsByCode[ evtCode ];\n" +
            "\t\tif ( alarm != undefined ) {\n" +
            "\t   \t\tif (evtType == 2) {\n" +
            "\t           alarm.handler( alarmMap[ errSeverityValue ] );\n" +
            "\t \t\t}\n" +
            "\t \t\tif (evtType == 3) {\n" +
            "\t           alarm.handler( plugin.NORMAL );\n" +
            "\t \t\t}\n" +
            "\t \t\t\n" +
            "   \t\t}\n" +
            "   \t\t\n" +
            "\n" +
            "\t\t//Traps indicating a program failover\n" +
            "   \t\tvar evtParameters = event.variables[evtParametersOID];\n" +
            "   \t\t//EvtCode           EvtDescription\n" +
            "\t\t//\"50301010\"        \"Switch to backup program.\"\n" +
            "\t\t//\"50301011\"        \"Switched back to primary program.\"\n" +
            "\t\t//\"50301012\"        \"Forced to backup program.\"\n" +
            "\t\t//\"50301013\"        \"Forced to primary program.\"\n" +
            "   \t\tif ( evtCode == 50301010 || evtCode == 50301011 ) {\n" +
            "   \t\t\tvar params = evtParameters.split(/\\s/);\n" +
            "   \t\t\tvar output_mux = params[0];\n" +
            "   \t\t\tvar output_prog_no = params[1];\n" +
            "   \t\t\tvar lAlarm = failoverAlarms[output_mux][output_prog_no];\n" +
            "   \t\t\tif (lAlarm != undefined) {\n" +
            "   \t\t\t\tif ( evtCode == 50301010 || evtCode == 50301012 || evtType == 2){\n" +
            "\t\t\t\t\tlAlarm.handler(2); //NORMAL\n" +
            "   \t\t\t\t}\n" +
            "   \t\t\t\tif ( evtCode == 50301011 || evtCode == 50301013 || evtType == 3){\n" +
            "\t\t\t\t\tlAlarm.handler(1); //BACKUP\n" +
            "   \t\t\t\t} \n" +
            "   \t\t\t}\n" +
            "   \t\t}\n" +
            "\n" +
            "   }\n" +
            "   \n" +
            "});  \n" +
            "\n" +
            "SNMP.addVAlarms(function(){\n" +
            "\tvar CriticalOverall = new navigator.VirtualAlarm(\"/Critical\",\"OR\");\n" +
            "\tvar MajorOverall = new navigator.VirtualAlarm(\"/Major\",\"OR\");\n" +
            "\tvar MinorOverall = new navigator.VirtualAlarm(\"/Minor\",\"OR\");\t\n" +
            "\t\n" +
            "\tfor (var key in monitoredAlarmsDef) {\n" +
            "        var alarmDef = monitoredAlarmsDef[ key ];\n" +
            "        var severity = alarmDef[ 'cat' ];\n" +
            "        var alarm;\n" +
            "        for ( var key in alarmDef[ 'code' ] ) {\n" +
            "            var code = alarmDef[ 'code' ][ key ];\n" +
            "            alarm = monitoredAlarmsByCode[ code ];\n" +
            "            if ( severity == CRITICAL ) {\n" +
            "                CriticalOverall.addSub( alarm );\n" +
            "            } else if ( severity == MAJOR ) {\n" +
            "                MajorOverall.addSub( alarm );\n" +
            "            } else if ( severity == MINOR ) {\n" +
            "                MinorOverall.addSub( alarm );\n" +
            "            } \n" +
            "        }\n" +
            "\t}\n" +
            "\n" +
            "\treturn [CriticalOverall, MajorOverall, MinorOverall];\n" +
            "});\n" +
            "\n" +
            "\n" +
            "navigator.genericSNMP.getIndexFromOID = function stripOID(oid)\n" +
            "{\n" +
            "\treturn oid.substring(oid.lastIndexOf(\".\")+1, oid.length - oid.lastIndexOf(\".\"))\n" +
            "}\n" +
            "\n" +
            "\n" +
            "\n" +
            "SNMP.addDynAlarms(function() {\n" +
            "\t\n" +
            "\tvar alarms = new Array();\n" +
            "\t//var failoverAlarms = new Object();\n" +
            "\t\n" +
            "    //Register as a trap listener, if not already present. Adds itself after\n" +
            "    //the last entry\n" +
            "    //BUG: Does not work when the device needs to talk to eth1\n" +
            "    var hostip = Packages.java.net.InetAddress.getLocalHost().getHostAddress();\n" +
            "    var trapListenersVB = SNMP.getTableIndexVB( myMIB, \"tlHostAddress\", new Array() );\n" +
            "    var found = false;\n" +
            "    var index=0;\n" +
            "    for (var key in trapListenersVB){\n" +
            "\t\tvar IP = trapListenersVB[ key ].value;\n" +
            "\t\tif ( IP == hostip ) {\n" +
            "\t\t    found = true;\n" +
            "\t\t    break;\n" +
            "\t\t}\n" +
            "\t\tif ( IP != undefined ) {\n" +
            "    \t\tindex = trapListenersVB[ key ].oid.slice( snmp.getOID( myMIB, \"tlHostAddress\" ).length-1 );\n" +
            "\t\t}\n" +
            "    }\n" +
            "    \n" +
            "    if ( found == false ) {\n" +
            "        snmp.set(myMIB, \"tlRowStatus\", parseInt(index)+1, \"1\");  //create(1)\n" +
            "        snmp.set(myMIB, \"tlHostAddress\", parseInt(index)+1, hostip);\n" +
            "        snmp.set(myMIB, \"tlRowStatus\", parseInt(index)+1, \"3\"); //ready(3)\n" +
            "    }\n" +
            "    \n" +
            "    // Add the Out Program Alarm\n" +
            "    // We must read info from different table to build our program alarm. \n" +
            "    // The outputProgramTable gives us basic info about the program, \n" +
            "    // but does not tell us which stream is use to make the program\n" +
            "    // To know where the stream comes from, and if we are using \n" +
            "    // a backup stream, we must poll the groomingTable \n" +
            "    \n" +
            "    //Obtain the list of output programs to create grooming alarms.\n" +
            "    //We use this snmpwalk to match the table index with the program number\n" +
            "    //Unfortunately, this index changes all the time so every time we need\n" +
            "    //to update a value that comes from this table, we have to make another\n" +
            "    //snmpwalk. In our driver, we read the value on init only (and every 5 minutes)\n" +
            "    //and we rely on traps in between. Not the best, but polling a table regurlarly\n" +
            "    //could put too much strain in the system (and does not fit nicely in the model)\n" +
            "    var lProgToIndex = new Object();\n" +
            "    var groomingIndexVB = SNMP.getTableIndexVB( myMIB, \"groomOutputProgramOID\", new Array() );\n" +
            "    for (var key in groomingIndexVB){\n" +
            "    \tvar oid = groomingIndexVB[ key ].oid;\n" +
            "    \tvar lIndex = oid.substring(oid.lastIndexOf(\".\"));\n" +
            "\t\tvar lGroomIndex = groomingIndexVB[ key ].value;\n" +
            "\t\t\n" +
            "\t\tlProgToIndex[ lGroomIndex ] = lIndex;\n" +
            "    }\n" +
            "    \n" +
            "    //Obtain the list of output muxes \n" +
            "    //We need this because the same programe name/id could be reused on different\n" +
            "    //output streams, so we need to uniquify our URIs using the mux name.\n" +
            "    var lIndexToMux = new Object();\n" +
            "    var muxIdIndexVB = SNMP.getTableIndexVB( myMIB, \"outputMuxId\", new Array() );\n" +
            "    var muxNameIndexVB = SNMP.getTableIndexVB( myMIB, \"outputMuxName\", new Array() );\n" +
            "    for (var key in muxIdIndexVB){\n" +
            "    \tvar oid = muxIdIndexVB[ key ].oid;\n" +
            "    \tvar lIndex = oid.substring(oid.lastIndexOf(\".\"));\n" +
            "\t\tlIndexToMux[ lIndex ] = new Object();\n" +
            "\t\tlIndexToMux[ lIndex ].id = muxIdIndexVB[ key ].value;\n" +
            "\t\tlIndexToMux[ lIndex ].name = muxNameIndexVB[ key ].value;\n" +
            "\t\t\n" +
            "\t\tlog.error(\"created new lIndexToMux\"+muxIdIndexVB[ key ].value+\".\" )\n" +
            "\t\tfailoverAlarms[ lIndexToMux[ lIndex ].id ] = new Object();\n" +
            "    }\n" +
            "    \n" +
            "\t//Parse the outputProgramTable to create program alarms\n" +
            "    var outProgNameOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,\"outputProgName\"))\n" +
            "    var outputProgramNumberVB = SNMP.getTableIndexVB( myMIB, \"outputProgNumber\", new Array() );\n" +
            "    var outputProgramNameVB = SNMP.getTableIndexVB( myMIB, \"outputProgName\", new Array() );\n" +
            "    \n" +
            "    for (var key in outputProgramNameVB){\n" +
            "\t\tvar lIndex = outputProgramNameVB[ key ].oid.replace(outProgNameOID,\"\");\n" +
            "\t\tvar lProgName = outputProgramNameVB[ key ].value;\n" +
            "\t\tvar lProgNumber = outputProgramNumberVB[ key ].value;\n" +
            "\t\t\n" +
            "\t\t//index in the groomingTable for this program.\n" +
            "\t\tvar index = lProgToIndex[ lIndex ];\n" +
            "\t\t\n" +
            "\t\tvar muxIndex = navigator.genericSNMP.stripOID(lIndex);\n" +
            "\t\tvar muxIndex = muxIndex.substring(muxIndex.lastIndexOf(\".\"));\n" +
            "\t\t//Verify existence of output program; a dm initializing might have inconsistent\n" +
            "\t\t//data accross tables\n" +
            "\t\tif ( lIndexToMux[ muxIndex ] != undefined ) {\n" +
            "\t\t\tvar muxId = lIndexToMux[ muxIndex ].id;\n" +
            "\t\t\tvar muxName = lIndexToMux[ muxIndex ].name;\n" +
            "\t\t\t\n" +
            "\t\t\tvar lPath = \"OutputProgram/\"+muxName+\"/\"+lProgName;\n" +
            "\t\t\tif (!useMuxName) {\n" +
            "\t\t\t\t//Hide the muxName from the URI. It is possible to have the same\n" +
            "\t\t\t\t//Program Name on different Muxes, so we normaly need to put the muxName\n" +
            "\t\t\t\t//into the URI to uniquify the alarm. If the customer can guarantee that\n" +
            "\t\t\t\t//the program name is unique, then we can drop it.\n" +
            "\t\t\t\tlPath = \"OutputProgram/\"+lProgName;\n" +
            "\t\t\t}\n" +
            "\t\n" +
            "\t\t\t//Failover alarms updated when the \"groomBackupType\" alarm is updated. \n" +
            "\t\t\tvar backupalm=new navigator.Alarm(myMIB,'', 0, \"Failover\" + index, \"Failover\", \"status\",4, [plugin.UNKNOWN, plugin.NORMAL, plugin.WARNING]);\n" +
            "\t\t\tbackupalm.alternateURI = hideHost;\n" +
            "\t\t\tbackupalm.setSubPath(lPath);\n" +
            "\t\t\tbackupalm.lostComm = function() {\n" +
            "\t\t\t\t//Lost communication handler\n" +
            "\t\t        this.gsmAlarm.status = this.gsmAlarm.UNKNOWN;\n" +
            "\t\t\t};\n" +
            "\t\t\talarms.push(backupalm);\n" +
            "\t\t\tfailoverAlarms[ muxId ][ lProgNumber ] = backupalm;\n" +
            "\t\t\t\n" +
            "\t\t\t//Groom backup type. Main purpose is to update the grooming table\n" +
            "\t\t\tvar alm=new navigator.Alarm(myMIB,'groomBackupType', \"1.2.3\" + index,\"groomBackupType\", \"Backup Type\", \"text\",2, [\"unknown\", \"none\", \"program\", \"custom\", \"file\"]);\n" +
            "\t\t\talm.alternateURI = hideHost;\n" +
            "\t\t\talm.setSubPath(lPath);\n" +
            "\t\t\t//Special handler to update the failover alarm at the same time\n" +
            "\t\t\talm.setHandler( function(alarm, index) {return function( result ) {\n" +
            "\t\t\t\tif (result==undefined){\n" +
            "\t\t\t\t\tthis.gsmAlarm.text=\"~\";\n" +
            "\t\t\t\t} else {\n" +
            "\t\t\t\t\tthis.gsmAlarm.text=result;\n" +
            "\t\t\t\t}\n" +
            "\t\t\t\t\t\t\n" +
            "\t\t\t\tvar groomresult = snmp.get(myMIB, \"groomDescription\", \"1.2.3\" + index);\n" +
            "\t\t\t\tif (groomresult!=undefined){\n" +
            "\t\t\t\t\t//We parse the groomDescription to figure out if the groom is running on backup\n" +
            "\t\t\t\t\t//e.g.: \"Primary program is E2//1A00//1 playing backup program E1//1800//1\"\n" +
            "\t\t\t\t\tif (groomresult.match(/playing backup/)) {\n" +
            "\t\t\t\t\t\talarm.handler(2);\n" +
            "\t\t\t\t\t} else {\n" +
            "\t\t\t\t\t\talarm.handler(1);\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t} else {\n" +
            "\t\t\t\t\t//No result\n" +
            "\t\t\t\t\talarm.handler(0);\n" +
            "\t\t\t\t}\n" +
            "\t\t\t}}(backupalm, index));\n" +
            "\t\t\talarms.push(alm);\n" +
            "\t\t\t\n" +
            "\t\t\t//MPEG Program Number, not regularly polled because it shouldn't change often.\n" +
            "\t\t\tvar alm=new navigator.Alarm(myMIB,'outputProgNumber', lIndex,\"outputProgNumber\", \"Program Number\", \"text\",2);\n" +
            "\t\t\talm.alternateURI = hideHost;\n" +
            "\t\t\talm.setSubPath(lPath);\n" +
            "\t\t\talarms.push(alm);\t\n" +
            "\t\t}\n" +
            "\t\t\n" +
            "\t}\n" +
            "    \n" +
            "    \n" +
            "    //Create physical output port alarms\n" +
            "    var outputPortIdOID = navigator.genericSNMP.stripOID(snmp.getOID( myMIB, \"outputPortId\" ));\n" +
            "    var outputPortId = SNMP.getTableIndexVB( myMIB, \"outputPortId\", new Array() );\n" +
            "    for (var key in outputPortId){\n" +
            "\t\tvar lIndex = outputPortId[ key ].oid.replace(outputPortIdOID,\"\");\n" +
            "\t\tvar lPortId = outputPortId[ key ].value;\n" +
            "\t\t\n" +
            "\t\t//GigE interfaces only. Disabled for the other types. Poll regularly\n" +
            "\t\tvar alm=new navigator.Alarm(myMIB,'outputPortMPEGOutput', lIndex, \"outputPortMPEGOutput\", \"MPEG Output Enabled\", \"status\",1, logicFailover);\n" +
            "\t\talm.setSubPath(\"OutputPorts/\"+lPortId);\n" +
            "\t\talarms.push(alm);\n" +
            "\t\t\n" +
            "\t\t//Output port name; don't repoll.\n" +
            "\t\tvar alm=new navigator.Alarm(myMIB,'outputPortName', lIndex, \"outputPortName\", \"Port Name\", \"text\",2, null);\n" +
            "\t\talm.setSubPath(\"OutputPorts/\"+lPortId);\n" +
            "\t\talarms.push(alm);\n" +
            "    }\n" +
            "    \n" +
            "    //Create physical input port alarms\n" +
            "    var inputPortIdOID = navigator.genericSNMP.stripOID(snmp.getOID( myMIB, \"inputPortId\" ));\n" +
            "    var inputPortId = SNMP.getTableIndexVB( myMIB, \"inputPortId\", new Array() );\n" +
            "    for (var key in inputPortId){\n" +
            "\t\tvar lIndex = inputPortId[ key ].oid.replace(inputPortIdOID,\"\");\n" +
            "\t\tvar lPortId = inputPortId[ key ].value;\n" +
            "\t\t\n" +
            "\t\t//GigE interfaces only. Disabled for the other types. Poll regularly\n" +
            "\t\tvar alm=new navigator.Alarm(myMIB,'inputStatus', lIndex, \"inputStatus\", \"Input Status\", \"status\",1, [plugin.UNKNOWN, plugin.ERROR, plugin.NORMAL, plugin.NORMAL, plugin.NORMAL, plugin.NORMAL, plugin.NORMAL]);\n" +
            "\t\talm.setSubPath(\"InputPorts/\"+lPortId);\n" +
            "\t\talarms.push(alm);\n" +
            "\t\t\n" +
            "\t\t//Output port name; don't repoll.\n" +
            "\t\tvar alm=new navigator.Alarm(myMIB,'inputPortName', lIndex, \"inputPortName\", \"Port Name\", \"text\",2, null);\n" +
            "\t\talm.setSubPath(\"InputPorts/\"+lPortId);\n" +
            "\t\talarms.push(alm);\n" +
            "    }\n" +
            "    \n" +
            "    \n" +
            "    return alarms;\n" +
            "});\n" +
            "  \n" +
            "SNMP.start();\n";
    /**
     * Built once during class initialisation and held in a static field, so all instances of this
     * plugin share one compiled script instead of compiling it per instance.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the shared static Function, so every instance gives the base class the same compiled
     * script object.
     */
    protected Function getFunction() {
        return function;
    }
}
