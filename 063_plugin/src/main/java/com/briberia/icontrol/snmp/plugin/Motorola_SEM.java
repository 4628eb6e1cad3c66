/*
 * Holds a JavaScript monitoring script as a string and compiles it once into a Function, which the
 * base plugin obtains through getFunction. At run time the script reads optional parameters,
 * creates GSM alarms, and connects an SNMP trap receiver and a poller to them. Traps from the
 * configured host set status alarms, which are looked up by trap OID. Each successful poll updates
 * the text and ASI port alarms and reruns initSEM when sysUpTime drops, when more than
 * SNMPrefresh*100 ticks have passed (300 × 100 = 30000 hundredths of a second), or when the plugin
 * alarm is not NORMAL. A failed poll marks communication ERROR and most alarms UNKNOWN.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The script's UDP redundancy logic pairs rows of the redundancy-selection column. A primary(1)
 * row is remembered and linked to the row directly after it if that row is secondary(2). A primary
 * without that secondary is logged, and its alarm stays DISABLED because its other index remains
 * -1. Only primaries get an alarm. When the polled redundant-mode text is not "1", UDP alarms
 * become DISABLED and the GigE failover alarms are read. Otherwise the GigE alarms are disabled
 * and each primary takes the state of its table row, turning ERROR if its status equals its
 * secondary's.
 */
public class Motorola_SEM extends BasePlugin {

   /** The name of the plugin */
   public static final String PLUGIN_NAME = "Motorola_SEM";

   /** The javascript code */
   public static final String SCRIPT = 
"var HEADER = \"$Id: Motorola_SEM.java,v 1.45 2008/07/09 02:13:31 devuser Exp $\";\n" + 
"\n" + 
"var bcsTrapsMib = 'BCS-TRAPS-MIB';\n" + 
"var semMib = 'SEM-MIB';\n" + 
"var type = \"SEM\";\n" + 
"\n" + 
"var alarmPath = \"SEM/\" + type + \" (\" + host + \")\";\n" + 
"var alarmFailoverPath = alarmPath + \"/Failover\";\n" + 
"\n" + 
"var gsmEth0IpAddress = Packages.java.net.InetAddress.getLocalHost().getHostAddress();\n" + 
"\n" + 
"try{\n" + 
"   var eth1Ip = Packages.java.net.NetworkInterface.getByName(\"eth1\"); \n" + 
"   var gsmEth1IpAddress = Packages.java.util.Enumeration(eth1Ip.getInetAddresses());\n" + 
"   gsmEth1IpAddress = gsmEth1IpAddress.nextElement().toString();\n" + 
"   //since gsmEth1IpAddress contains /192.168.0.2, we need to remove the slash before the IP \n" + 
"   gsmEth1IpAddress = gsmEth1IpAddress.substr(1);\n" + 
"}\n" + 
"catch (e){\n" + 
"   log.warn(\"Motorola SEM driver with IP \" + host + \": could not find GSM Eth1 IP address\");\n" + 
"}\n" + 
"\n" + 
"var pollInterval = 5;\n" + 
"var SNMPrefresh=300;\t//seconds\n" + 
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
"var UDP_CLOSED = \"closed(0)\";\n" + 
"var UDP_IN_USE = \"openedInUse(1)\";\n" + 
"var UDP_BACKUP = \"openedBackup(2)\";\n" + 
"var UDP_NOPAIR = 0;\n" + 
"var UDP_PRIMARY = 1;\n" + 
"var UDP_SECONDARY = 2;\n" + 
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
"var trapper = new SNMPTrapReceiver();\n" + 
"trapper.plugin = this;\n" + 
"\n" + 
"// sem Asi Config Enable Input\n" + 
"var enabledInput = 2;\n" + 
"\n" + 
"//Active Type\n" + 
"var notActive = 1;\n" + 
"var active = 2;\n" + 
"\n" + 
"// sem qam output configuration (OutputMuteTYPE)\n" + 
"var unmute = 1;\n" + 
"var mute = 2;\n" + 
"\n" + 
"//track Udp pair status\n" + 
"this.redundModeEnabled = null;\n" + 
"this.udpElements = new Array();\n" + 
"\n" + 
"/**\n" + 
" * Only SEM alarms of severity levels critical will be mapped to GSM alarm of \n" + 
" * severity ERROR. Severity levels major, minor and warning will be mapped as \n" + 
" * GSM WARNING level.  SEM alarm level indeterminate will mapped to GSM level \n" + 
" * UNKNOWN.\n" + 
" * \n" + 
" * possible values:\n" + 
" * disabled ( 0 ) , \n" + 
" * ok ( 1 ) , \n" + 
" * indeterminate ( 2 ) , \n" + 
" * warning ( 3 ) , \n" + 
" * minor ( 4 ) , \n" + 
" * major ( 5 ) , \n" + 
" * critical ( 6 )  \n" + 
" */\n" + 
"var qamPortFaultAlarmMapping = new Array(alarm.DISABLED, alarm.NORMAL, \n" + 
"      alarm.UNKNOWN, alarm.WARNING, alarm.WARNING, alarm.WARNING, alarm.ERROR);\n" + 
"\n" + 
"//general trap oid\n" + 
"var trapPerceivedSeverityOID = snmp.getOID(bcsTrapsMib, 'trapPerceivedSeverity');\n" + 
"\n" + 
"//alarm oids\n" + 
"var semAlarmServiceInErrorOID = snmp.getOID(semMib, 'semAlarmServiceInError');\n" + 
"var semAlarmLossOfPhysicalInputOID = snmp.getOID(semMib, 'semAlarmLossOfPhysicalInput');\n" + 
"var semAlarmServiceNotAuthorizedOID = snmp.getOID(semMib, 'semAlarmServiceNotAuthorized');\n" + 
"var semAlarmHardwareFaultOID = snmp.getOID(semMib, 'semAlarmHardwareFault');\n" + 
"var semAlarmInvalidInitDataOID = snmp.getOID(semMib, 'semAlarmInvalidInitData');\n" + 
"var semAlarmTemperatureFaultOID = snmp.getOID(semMib, 'semAlarmTemperatureFault');\n" + 
"var semAlarmFanFaultOID  = snmp.getOID(semMib, 'semAlarmFanFault');\n" + 
"var semAlarmQamFaultOID = snmp.getOID(semMib, 'semAlarmQamFault');\n" + 
"var semAlarmUpconverterFaultOID = snmp.getOID(semMib, 'semAlarmUpconverterFault');\n" + 
"var semAlarmGigeFailOverOID = snmp.getOID(semMib, 'semAlarmGigeFailOver');\n" + 
"var semGbeRedunModeCurPortinUseOID = snmp.getOID(semMib, 'semGbeRedunModeCurPortInUse');\n" + 
"var semAlarmWaitingForExtractedMessageOID = snmp.getOID(semMib, 'semAlarmWaitingForExtractedMessage');\n" + 
"var semAlarmOtsOverflowOID = snmp.getOID(semMib, 'semAlarmOtsOverflow');\n" + 
"var semAlarmZeroSystemTimeOID = snmp.getOID(semMib, 'semAlarmZeroSystemTime');\n" + 
"var semAlarmCommandTableEmptyOID = snmp.getOID(semMib, 'semAlarmCommandTableEmpty');\n" + 
"var semAlarmMissingTimeUpdateOID = snmp.getOID(semMib, 'semAlarmMissingTimeUpdate');\n" + 
"var semAlarmCommandTableNearFullOID = snmp.getOID(semMib, 'semAlarmCommandTableNearFull');\n" + 
"var semAlarmGigeRedundantModeThresholdOID = snmp.getOID(semMib, 'semAlarmGigeRedundantModeThreshold');\n" + 
"var semAlarmSimulcryptCommunicationFaultOID = snmp.getOID(semMib, 'semAlarmSimulcryptCommunicationFault');\n" + 
"var semAlarmOtsHostIpOverflowOID = snmp.getOID(semMib, 'semAlarmOtsHostIpOverflow');\n" + 
"var semAlarmOtsUtilizationFaultOID = snmp.getOID(semMib, 'semAlarmOtsUtilizationFault');\n" + 
"//var semAlarmQamPortFaultOID = snmp.getOID(semMib,\"semAlarmQamPortFault\");\n" + 
"var semEventHardwareErrorOID = snmp.getOID(semMib,\"semEventHardwareError\");\n" + 
"var semEventInvalidInitDataErrorOID = snmp.getOID(semMib,\"semEventInvalidInitDataError\");\n" + 
"var semEventInvalidConfigDataErrorOID = snmp.getOID(semMib,\"semEventInvalidConfigDataError\");\n" + 
"var semEventLoadDeviceErrorOID = snmp.getOID(semMib,\"semEventLoadDeviceError\");\n" + 
"var semEventPhysicalInputErrorOID = snmp.getOID(semMib,\"semEventPhysicalInputError\");\n" + 
"var semEventOtsUtilizationErrorOID = snmp.getOID(semMib,\"semEventOtsUtilizationError\");\n" + 
"\n" + 
"var semControllerIPOID = snmp.getOID(semMib,\"semControllerIP\");\n" + 
"var semHostProcessorBootCodeVersionOID = snmp.getOID(semMib,\"semHostProcessorBootCodeVersion\");\n" + 
"var semFanSpeedLeftOID = snmp.getOID(semMib,\"semFanSpeedLeft\");\n" + 
"var semFanSpeedCenterOID = snmp.getOID(semMib,\"semFanSpeedCenter\");\n" + 
"var semFanSpeedRightOID = snmp.getOID(semMib,\"semFanSpeedRight\");\n" + 
"var semFanSpeedRightCenterOID = snmp.getOID(semMib,\"semFanSpeedRightCenter\");\n" + 
"var semFanSpeedLeftCenterOID = snmp.getOID(semMib,\"semFanSpeedLeftCenter\");\n" + 
"var semTemperatureCenterOID = snmp.getOID(semMib,\"semTemperatureCenter\");\n" + 
"var semGbeRedunModeEnabledOID = snmp.getOID(semMib,\"semGbeRedunModeEnabled\");\n" + 
"var semGbeInUdpConfMptsRedundForceSwitchOID = getOID(semMib,\"semGbeInUdpConfMptsRedundForceSwitch\");\n" + 
"var trapReceiverAddrOID = snmp.getOID(bcsTrapsMib,\"trapReceiverAddr\");\n" + 
"\n" + 
"//alarm trap oids\n" + 
"var trapServiceInErrorOID = getOID(semMib, \"trapServiceInError\");\n" + 
"var trapLossOfPhysicalInputOID = getOID(semMib, \"trapLossOfPhysicalInput\");\n" + 
"var trapServiceNotAuthorizedOID = getOID(semMib, \"trapServiceNotAuthorized\");\n" + 
"var trapHardwareFaultOID = getOID(semMib, \"trapHardwareFault\");\n" + 
"var trapInvalidInitDataOID = getOID(semMib, \"trapInvalidInitData\");\n" + 
"var trapTemperatureFaultOID = getOID(semMib, \"trapTemperatureFault\");\n" + 
"var trapFanFaultOID = getOID(semMib, \"trapFanFault\");\n" + 
"var trapQamFaultOID = getOID(semMib, \"trapQamFault\");\n" + 
"var trapUpconverterFaultOID = getOID(semMib, \"trapUpconverterFault\");\n" + 
"var trapGigeFailOverOID = getOID(semMib, \"trapGigeFailOver\");\n" + 
"var trapWaitingForExtractedMessageOID = getOID(semMib, \"trapWaitingForExtractedMessage\");\n" + 
"var trapOtsOverflowOID = getOID(semMib, \"trapOtsOverflow\");\n" + 
"var trapCommandTableEmptyOID = getOID(semMib, \"trapCommandTableEmpty\");\n" + 
"var trapZeroSystemTimeOID = getOID(semMib, \"trapZeroSystemTime\");\n" + 
"var trapMissingTimeUpdateOID = getOID(semMib, \"trapMissingTimeUpdate\");\n" + 
"var trapCommandTableNearFullOID = getOID(semMib, \"trapCommandTableNearFull\");\n" + 
"var trapGigeRedundantModeThresholdOID = getOID(semMib, \"trapGigeRedundantModeThreshold\");\n" + 
"var trapSimulcryptCommunicationFaultOID = getOID(semMib, \"trapSimulcryptCommunicationFault\");\n" + 
"var trapOtsHostIpOverflowOID =  getOID(semMib, \"trapOtsHostIpOverflow\");\n" + 
"var trapOtsUtilizationFaultOID =  getOID(semMib, \"trapOtsUtilizationFault\");\n" + 
"var trapGbeMptsRedundFailOverOID = getOID(semMib,\"trapGbeMptsRedundFailOver\");\n" + 
"//var trapQamPortFaultOID = getOID(semMib,\"trapQamPortFault\");\n" + 
"var trapHardwareErrorOID = snmp.getOID(semMib,\"trapHardwareError\");\n" + 
"var trapInvalidInitDataErrorOID =snmp.getOID(semMib,\"trapInvalidInitDataError\");\n" + 
"var trapInvalidConfigDataErrorOID =snmp.getOID(semMib,\"trapInvalidConfigDataError\");\n" + 
"var trapLoadDeviceErrorOID =snmp.getOID(semMib,\"trapLoadDeviceError\");\n" + 
"var trapPhysicalInputErrorOID = snmp.getOID(semMib,\"trapPhysicalInputError\");\n" + 
"var trapOtsUtilizationErrorOID =snmp.getOID(semMib,\"trapOtsUtilizationError\");\n" + 
"\n" + 
"\n" + 
"// Special trap for config change\n" + 
"// Whenever we receive a config change trap\n" + 
"// for the save config, we check the qam output mute\n" + 
"// status. Because we will always save the\n" + 
"// configuration after changing the qam\n" + 
"// output config.\n" + 
"var trapConfigurationChangeIntegerOID = getOID(semMib, \"trapConfigurationChangeInteger\");\n" + 
"var trapChangedObjectIdOID = snmp.getOID(bcsTrapsMib, \"trapChangedObjectId\");\n" + 
"var trapChangedValueIntegerOID = snmp.getOID(bcsTrapsMib, \"trapChangedValueInteger\");\n" + 
"var trapAdditionalInfoInteger1OID = snmp.getOID(bcsTrapsMib, \"trapAdditionalInfoInteger1\");\n" + 
"var semSaveConfigOID = snmp.getOID(semMib, \"semSaveConfig\");\n" + 
"var saveNotInProgress = 1;\n" + 
"\n" + 
"//gsm alarm\n" + 
"this.serviceinError = createAlarm(\"ServiceinError\", \"Service in Error\", \"status\",alarmPath);\n" + 
"this.lossOfInput = createAlarm(\"LossOfInput\", \"Loss of Physical Input\", \"status\",alarmPath);\n" + 
"this.serviceNotAuthorized = createAlarm(\"ServiceNotAuthorized\", \"Service not authorized\", \"status\",alarmPath);\n" + 
"this.hardwareFault = createAlarm(\"HardwareFault\", \"Hardware Fault\", \"status\",alarmPath);\n" + 
"this.invalidInitData = createAlarm(\"InvalidInitData\", \"Invalid Init Data\", \"status\",alarmPath);\n" + 
"this.temperatureFault = createAlarm(\"TemperatureFault\", \"Temperature Fault\", \"status\",alarmPath);\n" + 
"this.fanFault  = createAlarm(\"FanFault\", \"Fan Fault\", \"status\",alarmPath);\n" + 
"this.qamFault = createAlarm(\"QamFault\", \"Qam Fault\", \"status\",alarmPath);\n" + 
"this.upconverterFault = createAlarm(\"UpconverterFault\", \"Upconverter Fault\", \"status\",alarmPath);\n" + 
"this.gigeFailOver = createAlarm(\"gigeFailOver\", \"Primary GigE\", \"status\",alarmPath);\n" + 
"this.gigeFailOverWarn = createAlarm(\"gigeFailOverWarn\", \"Primary GigE (Warning)\", \"status\",alarmPath);\n" + 
"this.GbeCurPortInUse=createAlarm(\"semGbeRedunModeCurPortinUse\",\"Current GigE port in use\",\"text\",alarmPath);\n" + 
"this.waitingForExtractedMessage = createAlarm(\"WaitingForExtractedMessage\", \"Waiting For Extracted Message\", \"status\",alarmPath);\n" + 
"this.otsOverflow = createAlarm(\"OtsOverflow\", \"Ots Overflow\", \"status\",alarmPath);\n" + 
"this.zeroSystemTime = createAlarm(\"ZeroSystemTime\", \"Zero System Time\", \"status\",alarmPath+ \"/Others\");\n" + 
"this.commandTableEmpty = createAlarm(\"CommandTableEmpty\", \"Command Table Empty\", \"status\",alarmPath+ \"/Others\");\n" + 
"this.missingTimeUpdate = createAlarm(\"MissingTimeUpdate\", \"Missing Time Update\", \"status\",alarmPath+ \"/Others\");\n" + 
"this.commandTableNearFull = createAlarm(\"CommandTableNearFull\", \"Command Table Near Full\", \"status\",alarmPath+ \"/Others\");\n" + 
"this.gigeRedundantModeThreshold = createAlarm(\"GigeRedundantModeThreshold\", \"Gige Redundant Mode Threshold\", \"status\",alarmPath+ \"/Others\");\n" + 
"this.simulcryptCommunicationFault = createAlarm(\"SimulcryptCommunicationFault\", \"Simulcrypt Communication Fault\", \"status\",alarmPath+ \"/Others\");\n" + 
"this.otsHostIpOverflow  = createAlarm(\"OtsHostIpOverflow\", \"OtsHostIpOverflow\", \"status\",alarmPath+ \"/Others\");\n" + 
"this.otsUtilizationFault  = createAlarm(\"OtsUtilizationFault\", \"Ots Utilization Fault\", \"status\",alarmPath+ \"/Others\");\n" + 
"//this.qamPortFault = createAlarm(\"QamPortFault\", \"Qam Port Fault\", \"status\");\n" + 
"//this.hardwareError = createAlarmOthers(\"HardwareError\", \"Hardware Error\", \"text\");\n" + 
"//this.invalidInitDataError = createAlarmOthers(\"InvalidInitDataError\", \"Invalid Init Data Error\", \"text\");\n" + 
"//this.invalidConfigDataError = createAlarmOthers(\"InvalidConfigDataError\", \"Invalid Config Data Error\", \"text\");\n" + 
"//this.loadDeviceError = createAlarmOthers(\"LoadDeviceError\", \"Load Device Error\", \"text\");\n" + 
"//this.physicalInputError = createAlarmOthers(\"PhysicalInputError\", \"Physical Input Error\", \"text\");\n" + 
"//this.otsUtilizationError = createAlarmOthers(\"OtsUtilizationError\", \"Ots Utilization Error\", \"text\");\n" + 
"this.redunModeEnabled = createAlarm(\"redunModeEnabled\", \"Redundant Mode Enabled\", \"text\", alarmFailoverPath);   //is interface failover activated?\n" + 
"\n" + 
"\n" + 
"var textnotlogged =  Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED);\n" + 
"\n" + 
"\n" + 
"//Health Monitoring Alarm\n" + 
"var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" + 
"this.semControllerIP = createAlarm(\"semControllerIP\", \"Controller IP\", \"text\", alarmPathHM);\n" + 
"this.semHostProcessorBootCodeVersion = createAlarm(\"semHostProcessorBootCodeVersion\", \"Host Proc BootCode Version\", \"text\", alarmPathHM);\n" + 
"this.semFanSpeedLeft = createAlarm(\"semFanSpeedLeft\", \"Left Fan Speed\", textnotlogged, alarmPathHM);\n" + 
"this.semFanSpeedCenter = createAlarm(\"semFanSpeedCenter\", \"Center Fan Speed\", textnotlogged, alarmPathHM);\n" + 
"this.semFanSpeedRight = createAlarm(\"semFanSpeedRight\", \"Right Fan Speed\", textnotlogged, alarmPathHM);\n" + 
"this.semFanSpeedRightCenter = createAlarm(\"semFanSpeedRightCenter\", \"Right Center Fan Speed\", textnotlogged, alarmPathHM);\n" + 
"this.semFanSpeedLeftCenter = createAlarm(\"semFanSpeedLeftCenter\", \"Left Center Fan Speed\", textnotlogged, alarmPathHM);\n" + 
"this.semTemperatureCenter = createAlarm(\"semTemperatureCenter\", \"Temperature Center\", textnotlogged, alarmPathHM);\n" + 
"\n" + 
"this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"status\", alarmPathHM);\n" + 
"this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"status\", alarmPathHM);\n" + 
"\n" + 
"if(gsmEth0IpAddress != null || gsmEth1IpAddress != null){\n" + 
"   this.trapReceiverAlarm = createAlarm(\"trapReceiverAddrStatus\", \"Trap Receiver Addr\", \"status\", alarmPathHM);\n" + 
"}\n" + 
"\n" + 
"//Map alarm trap oids to StatusAlarms\n" + 
"this.statusAlarms = new Array();\n" + 
"this.statusAlarms[trapServiceInErrorOID] =  new StatusAlarm(semAlarmServiceInErrorOID, this.serviceinError);\n" + 
"this.statusAlarms[trapLossOfPhysicalInputOID] = new StatusAlarm(semAlarmLossOfPhysicalInputOID, this.lossOfInput);\n" + 
"this.statusAlarms[trapServiceNotAuthorizedOID] =  new StatusAlarm(semAlarmServiceNotAuthorizedOID, this.serviceNotAuthorized);\n" + 
"this.statusAlarms[trapHardwareFaultOID] =  new StatusAlarm(semAlarmHardwareFaultOID, this.hardwareFault);\n" + 
"this.statusAlarms[trapInvalidInitDataOID] =  new StatusAlarm(semAlarmInvalidInitDataOID, this.invalidInitData);\n" + 
"this.statusAlarms[trapTemperatureFaultOID] =  new StatusAlarm(semAlarmTemperatureFaultOID, this.temperatureFault);\n" + 
"this.statusAlarms[trapFanFaultOID] =  new StatusAlarm(semAlarmFanFaultOID, this.fanFault);\n" + 
"this.statusAlarms[trapQamFaultOID] =  new StatusAlarm(semAlarmQamFaultOID, this.qamFault);\n" + 
"this.statusAlarms[trapUpconverterFaultOID] =  new StatusAlarm(semAlarmUpconverterFaultOID, this.upconverterFault);\n" + 
"this.statusAlarms[trapGigeFailOverOID] =  new StatusAlarm(semAlarmGigeFailOverOID, this.gigeFailOver);\n" + 
"this.statusAlarms[trapWaitingForExtractedMessageOID] =  new StatusAlarm(semAlarmWaitingForExtractedMessageOID, this.waitingForExtractedMessage);\n" + 
"this.statusAlarms[trapOtsOverflowOID] =  new StatusAlarm(semAlarmOtsOverflowOID, this.otsOverflow);\n" + 
"this.statusAlarms[trapCommandTableEmptyOID] =  new StatusAlarm(semAlarmCommandTableEmptyOID, this.commandTableEmpty);\n" + 
"this.statusAlarms[trapZeroSystemTimeOID] =  new StatusAlarm(semAlarmZeroSystemTimeOID, this.zeroSystemTime);\n" + 
"this.statusAlarms[trapMissingTimeUpdateOID] =  new StatusAlarm(semAlarmMissingTimeUpdateOID, this.missingTimeUpdate);\n" + 
"this.statusAlarms[trapCommandTableNearFullOID] =  new StatusAlarm(semAlarmCommandTableNearFullOID, this.commandTableNearFull);\n" + 
"this.statusAlarms[trapGigeRedundantModeThresholdOID] =  new StatusAlarm(semAlarmGigeRedundantModeThresholdOID, this.gigeRedundantModeThreshold);\n" + 
"this.statusAlarms[trapSimulcryptCommunicationFaultOID] =  new StatusAlarm(semAlarmSimulcryptCommunicationFaultOID, this.simulcryptCommunicationFault);\n" + 
"\n" + 
"this.statusAlarms[trapOtsHostIpOverflowOID] = new StatusAlarm(semAlarmOtsHostIpOverflowOID, this.otsHostIpOverflow);\n" + 
"this.statusAlarms[trapOtsUtilizationFaultOID] = new StatusAlarm(semAlarmOtsUtilizationFaultOID, this.otsUtilizationFault);\n" + 
"//this.statusAlarms[trapQamPortFaultOID] = new StatusAlarm(semAlarmQamPortFaultOID,this.qamPortFault);\n" + 
"//this.statusAlarms[trapHardwareErrorOID] = new StatusAlarm(semEventHardwareErrorOID,this.hardwareError);\n" + 
"//this.statusAlarms[trapInvalidInitDataErrorOID] = new StatusAlarm(semEventInvalidInitDataErrorOID,this.invalidInitDataError);\n" + 
"//this.statusAlarms[trapInvalidConfigDataErrorOID] = new StatusAlarm(semEventInvalidConfigDataErrorOID,this.invalidConfigDataError);\n" + 
"//this.statusAlarms[trapLoadDeviceErrorOID] = new StatusAlarm(semEventLoadDeviceErrorOID,this.loadDeviceError);\n" + 
"//this.statusAlarms[trapPhysicalInputErrorOID] = new StatusAlarm(semEventPhysicalInputErrorOID,this.physicalInputError);\n" + 
"//this.statusAlarms[trapOtsUtilizationErrorOID] = new StatusAlarm(semEventOtsUtilizationErrorOID,this.otsUtilizationError);\n" + 
"\n" + 
"//Poll Only alarms\n" + 
"this.pollTextAlarms=new Array();\n" + 
"this.pollTextAlarms[semFanSpeedLeftOID]=new StatusAlarm(semFanSpeedLeftOID,this.semFanSpeedLeft);\n" + 
"this.pollTextAlarms[semFanSpeedCenterOID]=new StatusAlarm(semFanSpeedCenterOID,this.semFanSpeedCenter);\n" + 
"this.pollTextAlarms[semFanSpeedRightOID]=new StatusAlarm(semFanSpeedRightOID,this.semFanSpeedRight);\n" + 
"this.pollTextAlarms[semGbeRedunModeCurPortinUseOID]=new StatusAlarm(semGbeRedunModeCurPortinUseOID,this.GbeCurPortInUse);\n" + 
"this.pollTextAlarms[semFanSpeedRightCenterOID]=new StatusAlarm(semFanSpeedRightCenterOID,this.semFanSpeedRightCenter);\n" + 
"this.pollTextAlarms[semFanSpeedLeftCenterOID]=new StatusAlarm(semFanSpeedLeftCenterOID,this.semFanSpeedLeftCenter);\n" + 
"this.pollTextAlarms[semTemperatureCenterOID]=new StatusAlarm(semTemperatureCenterOID,this.semTemperatureCenter);\n" + 
"this.pollTextAlarms[semGbeRedunModeEnabledOID]=new StatusAlarm(semGbeRedunModeEnabledOID,this.redunModeEnabled);\n" + 
"\n" + 
"var pollerOIDs=new Array();\n" + 
"for (var oid in this.pollTextAlarms)\n" + 
"{\n" + 
"\tpollerOIDs.push(oid);\n" + 
"}\n" + 
"\n" + 
"//Here, since the box is trap based, we need to poll the sysUptime OID.\n" + 
"var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" + 
"pollerOIDs.push(sysuptime_OID);\n" + 
"\n" + 
"\n" + 
"\n" + 
"this.asiPortAlarms = new Array();\n" + 
"this.asiPortConfigEnableOIDs=new Array();\n" + 
"this.asiInputActiveOIDs=new Array();\n" + 
"for (var asiPortNum = 1; asiPortNum <= 8; asiPortNum++) {\n" + 
"   var alarmName = \"AsiInput\" + asiPortNum;\n" + 
"   var description = \"ASI Input \" + asiPortNum;\n" + 
"   this.asiPortAlarms[asiPortNum] = createAlarm(alarmName, description, \"status\",alarmPath);\n" + 
"   var configEnableOID=snmp.getOID(semMib, \"semAsiConfigEnable\", asiPortNum);\n" + 
"   var inputActiveOID = snmp.getOID(semMib, \"semAsiStatusInputActive\", asiPortNum);\n" + 
"   pollerOIDs.push(configEnableOID);\n" + 
"   pollerOIDs.push(inputActiveOID);\n" + 
"   this.asiPortConfigEnableOIDs[asiPortNum]=configEnableOID;\n" + 
"   this.asiInputActiveOIDs[asiPortNum]=inputActiveOID;\n" + 
"}\n" + 
"\n" + 
"this.qamFaultAlarms = new Array();\n" + 
"for (var qamPortNum = 1; qamPortNum <= 12; qamPortNum++) {\n" + 
"   var alarmName = \"QamStatusFault\" + qamPortNum;\n" + 
"   var description = \"QAM \" + qamPortNum + \" Fault Status\";\n" + 
"   this.qamFaultAlarms[qamPortNum] = createAlarm(alarmName, description, \"status\",alarmPath);\n" + 
"}\n" + 
"\n" + 
"this.upConvFaultAlarms = new Array();\n" + 
"for (var upConverter = 1; upConverter <= 6; upConverter++) {\n" + 
"   var alarmName = \"UpConvStatusFault\" + upConverter;\n" + 
"   var description = \"Up Converter \" + upConverter + \" Fault Status\";\n" + 
"   this.upConvFaultAlarms[upConverter] = createAlarm(alarmName, description, \"status\",alarmPath);\n" + 
"}\n" + 
"\n" + 
"/*\n" + 
"this.qamPortFaultAlarms = new Array();\n" + 
"for (var qamPortNum = 1; qamPortNum <= 12; qamPortNum++) {\n" + 
"   var alarmName = \"QamStatusPortFault\" + qamPortNum;\n" + 
"   var description = \"QAM Port \" + qamPortNum + \" Fault Status\";\n" + 
"   this.qamPortFaultAlarms[qamPortNum] = createAlarm(alarmName, description, \"status\");\n" + 
"}\n" + 
"*/\n" + 
"\n" + 
"this.qamPortMuteAlarms = new Array();\n" + 
"for (var qamPortNum = 1; qamPortNum <= 12; qamPortNum++) {\n" + 
"   var alarmName = \"QamOutput\" + qamPortNum;\n" + 
"   var description = \"QAM Port \" + qamPortNum + \" Mute Config\";\n" + 
"   this.qamPortMuteAlarms[qamPortNum] = createAlarm(alarmName, description, \"status\",alarmPath);\n" + 
"}\n" + 
"\n" + 
"poller.objectIDs = pollerOIDs;\n" + 
"\n" + 
"this.init = false;\n" + 
"this.uptime = 0;\n" + 
"this.lastupdatetime=0;\n" + 
"\n" + 
"function StatusAlarm(oid, alarm) {\n" + 
"   this.oid = oid;\n" + 
"   this.alarm = alarm;\n" + 
"}\n" + 
"\n" + 
"function getOID (mib, variable) {\n" + 
"   var oid = snmp.getOID(mib, variable);\n" + 
"   // remove the .0 at the end of the oid\n" + 
"   return oid.substring(0, oid.length - 2);\n" + 
"}\n" + 
"\n" + 
"//Function to create the GSM Alarm\n" + 
"function createAlarm (alarmName, description, alarmType,alarmPath) {\n" + 
"   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" + 
"                       description,                         //alarmName\n" + 
"                       alarmPath,                           //path\n" + 
"                       \"Motorola SEM\",                      //deviceClass\n" + 
"                       prefixURI,                           //deviceURI\n" + 
"                       alarmType );                         //type\n" + 
"}\n" + 
"\n" + 
"this.trapReceiverAddr = new Array();\n" + 
"//Function to fetch the initial statuses\n" + 
"this.initSEM = function initSEM() {\n" + 
"   for (var i in this.statusAlarms) {\n" + 
"      var statusAlarm = this.statusAlarms[i];\n" + 
"      statusAlarm.alarm.status = snmp.get(statusAlarm.oid) == 1 ? alarm.NORMAL : alarm.ERROR;\n" + 
"   }\n" + 
"   this.gigeFailOverWarn.status = snmp.get(semAlarmGigeFailOverOID) == 1 ? alarm.NORMAL : alarm.WARNING;\n" + 
"   \n" + 
"   this.semControllerIP.text=snmp.get(semControllerIPOID);\n" + 
"   this.semHostProcessorBootCodeVersion.text=snmp.get(semHostProcessorBootCodeVersionOID);\n" + 
"\n" + 
"\t\n" + 
"   // Here, a SNMP walk is needed because the indexes are variable.\n" + 
"   var vb;\n" + 
"   var parent = snmp.getOID(bcsTrapsMib, 'trapReceiverAddr', 0);\n" + 
"   var oid = parent;\n" + 
"   var i = 0;\n" + 
"   var go4it = true;\n" + 
"   this.trapReceiverAddr = new Array();\n" + 
"   \n" + 
"   do {\n" + 
"      vb = snmp.getNextVB(oid);\n" + 
"      if( (!vb || (vb == undefined) || !vb.oid || vb.oid.indexOf(parent.substring(0, parent.length-1)) != 0) ){\n" + 
"         go4it = false;\n" + 
"         break;\n" + 
"      }\n" + 
"      i++;\n" + 
"      //Let's create an alarm for the TrapReceiverAddr that we've just found\n" + 
"      var alarmName = \"trapReceiverAddr\" + i;\n" + 
"      var description = \"Trap Receiver Addr \" + i;\n" + 
"\t  this.trapReceiverAddr[i] = createAlarm(alarmName, description, \"text\",alarmPathHM);\n" + 
"      this.trapReceiverAddr[i].text = vb.value;\n" + 
"      oid = vb.oid;\n" + 
"   } while (go4it);\n" + 
"   \n" + 
"    \n" + 
"    if (this.trapReceiverAlarm != undefined){\n" + 
"        var newStatus = this.trapReceiverAlarm.ERROR; //we set Error as the default status\n" + 
"        \n" + 
"\t    for (var i in this.trapReceiverAddr){\n" + 
"\t       if(gsmEth1IpAddress && this.trapReceiverAddr[i].text == gsmEth1IpAddress){\n" + 
"\t          newStatus = this.trapReceiverAlarm.NORMAL;\n" + 
"\t       } else if (gsmEth0IpAddress && this.trapReceiverAddr[i].text == gsmEth0IpAddress){\n" + 
"\t          newStatus = this.trapReceiverAlarm.NORMAL;\n" + 
"\t       }\n" + 
"\t    }\n" + 
"\t    \n" + 
"\t    this.trapReceiverAlarm.status = newStatus;\n" + 
"    }\n" + 
"    \n" + 
"    \n" + 
"    //We check if at least one trapReceiver alarms corresponds to the \n" + 
"    \n" + 
"   this.checkQamFaultStatus();\n" + 
"   this.checkUpConvFaultStatus();\n" + 
"   //this.checkQamPortFaultStatus();\n" + 
"   this.checkQamPortMuteConfig();\n" + 
"   this.getUdpPairs();\n" + 
"}\n" + 
"\n" + 
"this.checkAsiPorts = function() {\n" + 
"   for (var asiPortNum in this.asiPortAlarms) {\n" + 
"      var asiPortAlarm = this.asiPortAlarms[asiPortNum];\n" + 
"      var semAsiConfigEnable = snmp.get(semMib, \"semAsiConfigEnable\", asiPortNum);\n" + 
"      if (semAsiConfigEnable == enabledInput) {\n" + 
"         var semAsiStatusInputActive = snmp.get(semMib, \"semAsiStatusInputActive\", asiPortNum);\n" + 
"         asiPortAlarm.status = (semAsiStatusInputActive == active) ? alarm.NORMAL : alarm.ERROR;\n" + 
"         \n" + 
"      } else {\n" + 
"         asiPortAlarm.status = alarm.DISABLED;\n" + 
"      }\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"this.checkQamFaultStatus = function() {\n" + 
"   for (var qamPortNum in this.qamFaultAlarms) {\n" + 
"      var qamFaultAlarm = this.qamFaultAlarms[qamPortNum];\n" + 
"      var semQamStatusFault = snmp.get(semMib, \"semQamStatusFault\", qamPortNum);\n" + 
"      \n" + 
"      if (0 <= semQamStatusFault && semQamStatusFault < qamPortFaultAlarmMapping.length) {\n" + 
"         qamFaultAlarm.status = qamPortFaultAlarmMapping[semQamStatusFault];\n" + 
"      } else {\n" + 
"         qamFaultAlarm.status = alarm.UNKNOWN;\n" + 
"      }\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"this.checkUpConvFaultStatus = function() {\n" + 
"   for (var upConverter in this.upConvFaultAlarms) {\n" + 
"      var upConvFaultAlarm = this.upConvFaultAlarms[upConverter];\n" + 
"      var semUpConvStatusFault = snmp.get(semMib, \"semUpConvStatusFault\", upConverter);\n" + 
"      \n" + 
"      if (0 <= semUpConvStatusFault && semUpConvStatusFault < qamPortFaultAlarmMapping.length) {\n" + 
"         upConvFaultAlarm.status = qamPortFaultAlarmMapping[semUpConvStatusFault];\n" + 
"      } else {\n" + 
"         upConvFaultAlarm.status = alarm.UNKNOWN;\n" + 
"      }\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"/*\n" + 
"this.checkQamPortFaultStatus = function() {\n" + 
"   for (var qamPortNum in this.qamPortFaultAlarms) {\n" + 
"      var qamPortFaultAlarm = this.qamPortFaultAlarms[qamPortNum];\n" + 
"      var semQamStatusPortFault = snmp.get(semMib, \"semQamStatusPortFault\", qamPortNum);\n" + 
"      \n" + 
"      if (0 <= semQamStatusPortFault && semQamStatusPortFault < qamPortFaultAlarmMapping.length) {\n" + 
"         qamPortFaultAlarm.status = qamPortFaultAlarmMapping[semQamStatusPortFault];\n" + 
"      } else {\n" + 
"         qamPortFaultAlarm.status = alarm.UNKNOWN;\n" + 
"      }\n" + 
"   }\n" + 
"}\n" + 
"*/\n" + 
"\n" + 
"this.checkQamPortMuteConfig = function() {\n" + 
"   for (var qamPortNum in this.qamPortMuteAlarms) {\n" + 
"      var qamPortMuteAlarm = this.qamPortMuteAlarms[qamPortNum];\n" + 
"      var semQamConfigMute = snmp.get(semMib, \"semQamConfigMute\", qamPortNum);\n" + 
"      \n" + 
"      if (semQamConfigMute == unmute) {\n" + 
"         qamPortMuteAlarm.status = alarm.NORMAL;\n" + 
"      } else if (semQamConfigMute == mute) {\n" + 
"         qamPortMuteAlarm.status = alarm.ERROR;\n" + 
"      } else {\n" + 
"         qamPortMuteAlarm.status = alarm.UNKNOWN;\n" + 
"      }\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"//force a failover\n" + 
"this.udpFailover = function( primaryIndex ) {\n" + 
"   var udpElement = this.udpElements[primaryIndex];\n" + 
"   if (udpElement == null || udpElement.isPrimary != UDP_PRIMARY) {\n" + 
"      log.error(\"udpFailover - udpElement=\" + udpElement + \" at index=\" + primaryIndex);\n" + 
"      return false;\n" + 
"   }\n" + 
"   var index = primaryIndex;\n" + 
"   var udpAlarm = udpElement.alarm;\n" + 
"   if (udpAlarm.text == UDP_BACKUP) {  //currently in backup\n" + 
"      index = udpElement.other;\n" + 
"   }\n" + 
"   var oid = semGbeInUdpConfMptsRedundForceSwitchOID + \".\" + index;\n" + 
"   try {\n" + 
"      var result = snmp.set( oid, \"2\" );  //\"ForceSwitch\"\n" + 
"      log.warn(\"udpFailover - \" + oid + \"->\" + result);\n" + 
"   } catch( ex ) {\n" + 
"      log.error(\"udpFailover - failed \" + udpElement + \" oid=\" + oid + \": \" + ex);\n" + 
"      return false;\n" + 
"   }\n" + 
"   return true;\n" + 
"}\n" + 
"\n" + 
"this.disableUdpFailover = function() {\n" + 
"   for (var index in this.udpElements) {\n" + 
"      var udpAlarm = this.udpElements[index].alarm;\n" + 
"      if (udpAlarm) {\n" + 
"         udpAlarm.status = alarm.DISABLED;\n" + 
"      }\n" + 
"   }   \n" + 
"}\n" + 
"\n" + 
"this.disableGigeFailover = function() {\n" + 
"   this.gigeFailOver.status = alarm.DISABLED;\n" + 
"   this.gigeFailOverWarn.status = alarm.DISABLED;\n" + 
"   this.GbeCurPortInUse.status = alarm.DISABLED;\n" + 
"}\n" + 
"\n" + 
"this.enableGigeFailover = function() {\n" + 
"\t//find the gigeFailover status\n" + 
"\tthis.GbeCurPortInUse.status = alarm.NORMAL;\n" + 
"\tthis.gigeFailOver.status = snmp.get(semAlarmGigeFailOverOID) == 1 ? alarm.NORMAL : alarm.ERROR;\n" + 
"\tthis.gigeFailOverWarn.status = snmp.get(semAlarmGigeFailOverOID) == 1 ? alarm.NORMAL : alarm.WARNING;\n" + 
"}\n" + 
"\n" + 
"//\"if RedunMode enabled, UDP failover monitoring is disabled\"\n" + 
"this.checkRedundMode = function( alm ) {\n" + 
"   var enabled = (alm.text != \"1\");  //1 --> disabled\n" + 
"   if (enabled != this.redundModeEnabled) { //changed\n" + 
"      this.redundModeEnabled = enabled;\n" + 
"      log.warn(\"redundModeEnabled changed to \" + this.redundModeEnabled);\n" + 
"      this.getUdpStates();\n" + 
"      alm.status = (this.redundModeEnabled ? alm.NORMAL : alm.WARNING );\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"function udpElement( position, isPrimary ) {\n" + 
"   this.position = position;\n" + 
"   this.isPrimary = isPrimary;\n" + 
"   this.other = -1;\n" + 
"   this.alarm = (isPrimary == UDP_PRIMARY) ? createAlarm(\"UdpStateIndex\" + position, \"UDP State for primary at index \" + position, \"text\", alarmFailoverPath) : null;\n" + 
"   \n" + 
"   this.toString = function() {\n" + 
"      return \"[udpElement primary=\" + this.isPrimary + \" at \" + this.position + \" -> \" + this.other + \" is \" + (this.alarm ? this.alarm.text : \"backup\") + \"]\";\n" + 
"   }   \n" + 
"}\n" + 
"\n" + 
"this.getUdpState = function( index, inUdpStateVB ) {\n" + 
"   if (index == null) {\n" + 
"      log.error(\"getUdpState - index=\" + index);\n" + 
"      return;\n" + 
"   }\n" + 
"   var udpElement = this.udpElements[index];\n" + 
"   if (udpElement == null) {\n" + 
"      log.error(\"getUdpState - udpElement=\" + udpElement + \" at index=\" + index);\n" + 
"      return;\n" + 
"   }\n" + 
"   var udpState = inUdpStateVB[index - 1];   //starts at 0 \n" + 
"   if (udpState == null) {\n" + 
"      log.error(\"getUdpState - udpState=\" + udpState + \" at index=\" + index);\n" + 
"      return;\n" + 
"   }\n" + 
"   var status = alarm.DISABLED;\n" + 
"   var state = udpState.value;\n" + 
"   if (udpElement.isPrimary != UDP_NOPAIR) {\n" + 
"      switch (state) {\n" + 
"         case UDP_IN_USE:\n" + 
"            status = alarm.NORMAL;\n" + 
"            break;\n" + 
"         case UDP_BACKUP:\n" + 
"            status = alarm.WARNING;\n" + 
"            break;\n" + 
"         case UDP_CLOSED:\n" + 
"            status = alarm.ERROR;\n" + 
"            break;\n" + 
"         default:\n" + 
"            status = alarm.UNKNOWN;\n" + 
"            log.error(\"getUdpState - unrecognized UDP state=\" + state + \" for \" + udpElement);\n" + 
"      }\n" + 
"   }\n" + 
"   var udpAlarm = udpElement.alarm;\n" + 
"   if (udpAlarm) {   //its a primary\n" + 
"      udpAlarm.text = state;\n" + 
"      udpAlarm.status = (udpElement.other == -1) ? alarm.DISABLED : status;\n" + 
"      log.debug(\"getUdpState - state=\" + state + \" index=\" + index);\n" + 
"   } else {\n" + 
"      udpElement.status = status;   //there is no alarm for the secondary\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"this.getUdpPairs = function() {\n" + 
"   //find all the primary/secondary pairs from the InputUdpConfigTable\n" + 
"   this.redundSelectionVB = new Array();\n" + 
"   this.redundSelectionVB = this.getTableIndexVB( semMib, \"semGbeInUdpConfMptsRedundSelection\", this.redundSelectionVB );\n" + 
"   var SCANNING = -1;\n" + 
"   var primaryPos = SCANNING;\n" + 
"   var index = 1; //first table index\n" + 
"   for (var result in this.redundSelectionVB) {\n" + 
"      var val = this.redundSelectionVB[result].value;\n" + 
"      switch (val) {\n" + 
"         case \"notApplicable(0)\":\n" + 
"            if (this.udpElements[index]) {\n" + 
"               this.udpElements[index].isPrimary = UDP_NOPAIR;\n" + 
"            }\n" + 
"            break;\n" + 
"         case \"primary(1)\":\n" + 
"            if (primaryPos == SCANNING) {\n" + 
"               this.udpElements[index] = new udpElement( index, UDP_PRIMARY );\n" + 
"               primaryPos = index;\n" + 
"            }\n" + 
"            break;\n" + 
"         case \"secondary(2)\":\n" + 
"            var previousElement = this.udpElements[primaryPos];\n" + 
"            if (previousElement && previousElement.isPrimary == UDP_PRIMARY) {\n" + 
"               previousElement.other = index;\n" + 
"               this.udpElements[index] = new udpElement( index, UDP_SECONDARY );\n" + 
"               this.udpElements[index].other = primaryPos;\n" + 
"               primaryPos = SCANNING;\n" + 
"            }\n" + 
"            break;\n" + 
"         default:\n" + 
"            log.error(\"getUdpPairs - unrecognized UDP element=\" + val + \" at index=\" + index);\n" + 
"      }\n" + 
"      if (primaryPos != SCANNING && primaryPos != index) {\n" + 
"         log.error(\"getUdpPairs - found a primary UDP element at index=\" + primaryPos + \" but there is no secondary\");\n" + 
"         primaryPos = SCANNING;\n" + 
"      }\n" + 
"      index++;\n" + 
"   }\n" + 
"   this.getUdpStates();\n" + 
"}\n" + 
"\n" + 
"this.getUdpStates = function() {\n" + 
"   if (this.redundModeEnabled) {\n" + 
"      \n" + 
"\t  this.disableUdpFailover();\n" + 
"      this.enableGigeFailover();\n" + 
"        \n" + 
"   } else {\n" + 
"\t  \n" + 
"\t  this.disableGigeFailover();\n" + 
"\t   \n" + 
"      //find the state of every UDP element from StatusInputUdpTable\n" + 
"      var inUdpStateVB = new Array();\n" + 
"      inUdpStateVB = this.getTableIndexVB( semMib, \"semGbeStatInUdpState\", inUdpStateVB );\n" + 
"      for (var index in this.udpElements) {\n" + 
"         this.getUdpState( index, inUdpStateVB );\n" + 
"      }\n" + 
"      //check that primary and secondary do not have the same status\n" + 
"      for (var index in this.udpElements) {\n" + 
"         var udpElement = this.udpElements[index];\n" + 
"         if (udpElement.isPrimary == UDP_PRIMARY) {\n" + 
"            var secondary = this.udpElements[udpElement.other];\n" + 
"            if (secondary && udpElement.alarm.status == secondary.status) {\n" + 
"               udpElement.alarm.status = alarm.ERROR;\n" + 
"            }\n" + 
"         }\n" + 
"      }\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"//copied from generic.js\n" + 
"this.getTableIndexVB = function (myMib, startPoint, arr){\n" + 
"   this.myMib = myMib;\n" + 
"   this.startPoint = startPoint;\n" + 
"   this.arr = arr;\n" + 
"   \n" + 
"   this.vbTable = new Array();\n" + 
"   var vb;\n" + 
"  \n" + 
"   //\n" + 
"   // Get the OID of the parent.\n" + 
"   // For some reason we need to remove an ending .0 before we can start\n" + 
"   // walking the column of the table.\n" + 
"   //\n" + 
"   \n" + 
"   try{\n" + 
"      this.parentOID = snmp.getOID(myMib, startPoint);\n" + 
"   }\n" + 
"   catch(e){\n" + 
"      log.error(\"ERROR while getOID for getTableIndexOID>>>  root cause = \" + e);\n" + 
"   }\n" + 
"   this.parentOID = navigator.genericSNMP.stripOID(this.parentOID);\n" + 
"   var oid = this.parentOID;\n" + 
"   var i;\n" + 
"   \n" + 
"   for (i=1 ; ; i++) {   \n" + 
"      vb = this.snmp.getNextVB(oid);\n" + 
"      if(vb==undefined)\n" + 
"            break;\n" + 
"      oid = vb.oid;\n" + 
"   \n" + 
"      //\n" + 
"      // The oid of the elements of the \"column\" should contain the parent as \n" + 
"      // the prefix. If not we overshot the column\n" + 
"      //\n" + 
"      if( (oid.indexOf(this.parentOID) != 0) || (vb == undefined) ){\n" + 
"         break;\n" + 
"      }\n" + 
"      if (oid in this.arr) {\n" + 
"         continue;\n" + 
"      }\n" + 
"      this.arr.push(oid);\n" + 
"      this.vbTable.push(vb);\n" + 
"    }\n" + 
"   return this.vbTable;\n" + 
"}\n" + 
"\n" + 
"trapper.onTrap = function onTrap(event) {\n" + 
"   //We got a Trap, we need to filter\n" + 
"   if (event.agentAddress != host) {\n" + 
"      return;\n" + 
"   }\n" + 
"\n" + 
"   // Check if someone is trying to save the configuration on the SEM\n" + 
"   // We need to check the QAM output mute config after the save occured\n" + 
"   if (event.trapOID == trapConfigurationChangeIntegerOID) {\n" + 
"      var changedObjectId = event.variables[trapChangedObjectIdOID];\n" + 
"      var changedValueInteger = event.variables[trapChangedValueIntegerOID];      \n" + 
"      if (changedObjectId == semSaveConfigOID && changedValueInteger == saveNotInProgress) {\n" + 
"         this.plugin.checkQamPortMuteConfig();\n" + 
"         this.plugin.getUdpPairs();\n" + 
"      }\n" + 
"   }\n" + 
"   \n" + 
"   var myStatusAlarm = this.plugin.statusAlarms[event.trapOID];\n" + 
"   if (myStatusAlarm != undefined && myStatusAlarm.alarm != undefined) {\n" + 
"      var myStatus = event.variables[trapPerceivedSeverityOID];\n" + 
"      myStatusAlarm.alarm.status = (myStatus == 1) ? alarm.NORMAL : alarm.ERROR;\n" + 
"   }\n" + 
"   \n" + 
"   //Additionnal step for the second failover alarm\n" + 
"   if (event.trapOID == trapGigeFailOverOID) {\n" + 
"   \t\tvar myStatus = event.variables[trapPerceivedSeverityOID];\n" + 
"   \t\tthis.plugin.gigeFailOverWarn.status = (myStatus == 1) ? alarm.NORMAL : alarm.WARNING;\n" + 
"   }\n" + 
"   \n" + 
"   if (event.trapOID == trapLossOfPhysicalInputOID) {\n" + 
"      this.plugin.checkAsiPorts();\n" + 
"   }\n" + 
"   \n" + 
"   if (event.trapOID == trapQamFaultOID) {\n" + 
"      //Whenever we recieve a QamFault trap, we check every QAM fault status\n" + 
"      this.plugin.checkQamFaultStatus();\n" + 
"   }\n" + 
"\n" + 
"   if (event.trapOID == trapUpconverterFaultOID) {\n" + 
"      //Whenever we recieve an UpconverterFault trap, we check every \n" + 
"      //Up Converter fault status\n" + 
"      this.plugin.checkUpConvFaultStatus();\n" + 
"   }\n" + 
"   \n" + 
"   /*\n" + 
"   if (event.trapOID == trapQamPortFaultOID) {\n" + 
"      //Whenever we recieve a QamPortFault trap, we check every QAM port fault \n" + 
"      //status\n" + 
"      this.plugin.checkQamPortFaultStatus();\n" + 
"   }\n" + 
"   */\n" + 
"   \n" + 
"   if (event.trapOID == trapGbeMptsRedundFailOverOID) {\n" + 
"      var primaryIndex = event.variables[trapAdditionalInfoInteger1OID];      \n" + 
"      var udpElement = this.plugin.udpElements[primaryIndex];\n" + 
"      if (udpElement && udpElement.alarm) {\n" + 
"         var severity = event.variables[trapChangedValueIntegerOID];      \n" + 
"         var alm = udpElement.alarm;\n" + 
"         alm.status = (severity == 1) ? alm.NORMAL : alm.WARNING;\n" + 
"         alm.text   = (severity == 1) ? UDP_IN_USE : UDP_BACKUP; \n" + 
"      } else {\n" + 
"         log.error(\"Failed to update alarm status for failover on Index=\" + primaryIndex + \" \" + udpElement);\n" + 
"      }\n" + 
"   }\n" + 
"};\n" + 
"\n" + 
"poller.onResult = function onResult(event) {\n" + 
"   \n" + 
"   if (event.success) {\n" + 
"      this.plugin.commStatus.status = alarm.NORMAL;\n" + 
"      var uptime = java.lang.Long(event.variables[sysuptime_OID]);\n" + 
"      if((this.plugin.uptime == null)|| (uptime.compareTo(this.plugin.uptime) < 0) || \n" + 
"\t\t((uptime-this.plugin.lastupdatetime)> SNMPrefresh*100)  || \n" + 
"      \t(alarm.status != alarm.NORMAL) ) {\n" + 
"      \t\n" + 
"         log.debug(\"Reinitalization of SEM because Uptime decreased, or periodic refresh \" + host);\n" + 
"         //Re-fetch the initial statuses\n" + 
"         //The device is connected!\n" + 
"         alarm.status = alarm.NORMAL;\n" + 
"         if (uptime.compareTo(this.plugin.uptime) < 0)\n" + 
"         {\n" + 
"\t\t\tthis.plugin.powerCycle.status = alarm.WARNING;\n" + 
"         }\n" + 
"         else\n" + 
"         {\n" + 
"\t\t\tthis.plugin.powerCycle.status = alarm.NORMAL;\n" + 
"         }\n" + 
"         this.plugin.uptime = uptime;\n" + 
"         this.plugin.lastupdatetime=uptime;\n" + 
"         this.plugin.initSEM();\n" + 
"      \n" + 
"      } else {\n" + 
"        //The box wasn't rebooted. We don't need to re-fetch the initial statuses\n" + 
"\t\tthis.plugin.powerCycle.status = alarm.NORMAL;\n" + 
"      }\n" + 
"      this.plugin.uptime = uptime;      \n" + 
"\n" + 
"      //Update the polled text alarms\n" + 
"\t\tfor (var oid in this.plugin.pollTextAlarms)\n" + 
"\t\t{\n" + 
"\t\t\tvar alm=this.plugin.pollTextAlarms[oid].alarm;\n" + 
"\t\t\tvar text=event.variables[oid];\n" + 
"\t\t\tif (text!=undefined)\n" + 
"\t\t\t{\n" + 
"\t\t\t\talm.text=text;\n" + 
"            if (oid == semGbeRedunModeEnabledOID) {\n" + 
"               this.plugin.checkRedundMode( alm );\n" + 
"            }\n" + 
"\t\t\t}\n" + 
"\t\t}\n" + 
"\n" + 
"     //Update ASI ports\n" + 
"     for (var asiPortNum in this.plugin.asiPortAlarms) {\n" + 
"\t      var asiPortAlarm = this.plugin.asiPortAlarms[asiPortNum];\n" + 
"\t      var semAsiConfigEnable = event.variables[this.plugin.asiPortConfigEnableOIDs[asiPortNum]];\n" + 
"\t      var semAsiStatusInputActive = event.variables[this.plugin.asiInputActiveOIDs[asiPortNum]];\n" + 
"\n" + 
"\t      if (semAsiConfigEnable == enabledInput) {\n" + 
"\t         if (semAsiStatusInputActive == active) {\n" + 
"\t            asiPortAlarm.status = alarm.NORMAL;\n" + 
"\t         } else if (semAsiStatusInputActive == notActive) {\n" + 
"\t        \tasiPortAlarm.status = alarm.ERROR;\n" + 
"\t         } else {\n" + 
"\t        \tasiPortAlarm.status = alarm.UNKNOWN;\n" + 
"\t         }\n" + 
"\t      } else {\n" + 
"\t         asiPortAlarm.status = alarm.DISABLED;\n" + 
"\t      }\n" + 
"\t }\n" + 
"   } else {\n" + 
"      //Error communicating with device...\n" + 
"      log.error(\"SEM \"+host + \": \" + \"Error: \" + event.error);\n" + 
"      alarm.status = alarm.ERROR;\n" + 
"\t   this.plugin.commStatus.status = alarm.ERROR;\n" + 
"      this.plugin.powerCycle.status = alarm.UNKNOWN;\t\t\n" + 
"\t\t\n" + 
"      //Set all other Alarms to UNKNOWN.\n" + 
"      for (var i in this.plugin.statusAlarms) {\n" + 
"         this.plugin.statusAlarms[i].alarm.status = alarm.UNKNOWN;\n" + 
"      }\n" + 
"      this.plugin.gigeFailOverWarn.status = alarm.UNKNOWN;\n" + 
"      \n" + 
"\t\tfor (var oid in this.plugin.pollTextAlarms)\n" + 
"\t\t{\n" + 
"\t\t\tthis.plugin.pollTextAlarms[oid].alarm.text=\"~\";\n" + 
"\t\t}\n" + 
"      \n" + 
"      for (var i in this.plugin.asiPortAlarms) {\n" + 
"         this.plugin.asiPortAlarms[i].status = alarm.UNKNOWN;\n" + 
"      }   \n" + 
"\n" + 
"      for (var i in this.plugin.qamFaultAlarms) {\n" + 
"         this.plugin.qamFaultAlarms[i].status = alarm.UNKNOWN;\n" + 
"      }  \n" + 
"\n" + 
"      for (var i in this.plugin.upConvFaultAlarms) {\n" + 
"         this.plugin.upConvFaultAlarms[i].status = alarm.UNKNOWN;\n" + 
"      } \n" + 
"      \n" + 
"      /*\n" + 
"      for (var i in this.plugin.qamPortFaultAlarms) {\n" + 
"         this.plugin.qamPortFaultAlarms[i].status = alarm.UNKNOWN;\n" + 
"      }\n" + 
"      */  \n" + 
"\n" + 
"      for (var i in this.plugin.qamPortMuteAlarms) {\n" + 
"         this.plugin.qamPortMuteAlarms[i].status = alarm.UNKNOWN;\n" + 
"      }  \n" + 
"      \n" + 
"      for (var i in this.plugin.udpElements) {\n" + 
"      \t var udpAlarm = this.plugin.udpElements[i].alarm;\n" + 
"\t     if (udpAlarm) {\n" + 
"\t        udpAlarm.status = alarm.UNKNOWN;\n" + 
"\t     }\n" + 
"      }\n" + 
"      \n" + 
"\n" + 
"      this.plugin.disableUdpFailover();\n" + 
"   }\n" + 
"};\n" + 
"\n" + 
"//Virtual Overall Alarm Creation\n" + 
"var alarmOverall = new Object();\n" + 
"var subs = new Array();\n" + 
"\n" + 
"alarmOverall.path = alarmPath;\n" + 
"alarmOverall.name = prefixURI + \"/Overall\";\n" + 
"alarmOverall.mode = \"OR\";\n" + 
"\n" + 
"subs[0] = this.serviceinError.uri;\n" + 
"subs[1] = this.lossOfInput.uri;\n" + 
"subs[2] = this.serviceNotAuthorized.uri;\n" + 
"subs[3] = this.gigeFailOver.uri;\n" + 
"subs[4] = this.zeroSystemTime.uri;\n" + 
"subs[5] = this.commandTableEmpty.uri;\n" + 
"subs[6] = this.missingTimeUpdate.uri;\n" + 
"subs[7] = this.commandTableNearFull.uri;\n" + 
"subs[8] = this.gigeRedundantModeThreshold.uri;\n" + 
"subs[9] = this.simulcryptCommunicationFault.uri;\n" + 
"\n" + 
"\n" + 
"gsm.addVirtualAlarm(alarmOverall, subs);\n" + 
"\n" + 
"\n" + 
"//HM Overall alarm\n" + 
"var alarmOverallHM = new Object();\n" + 
"var subs = new Array();\n" + 
"\n" + 
"alarmOverallHM.path = alarmPathHM;\n" + 
"alarmOverallHM.name = prefixURI + \"/OverallHM\";\n" + 
"alarmOverallHM.mode = \"OR\";\n" + 
"\n" + 
"subs.push(this.commStatus.uri);\n" + 
"subs.push(this.powerCycle.uri);\n" + 
"subs.push(this.hardwareFault.uri);\n" + 
"subs.push(this.invalidInitData.uri);\n" + 
"subs.push(this.temperatureFault.uri);\n" + 
"subs.push(this.fanFault.uri);\n" + 
"subs.push(this.commandTableNearFull.uri);\n" + 
"subs.push(this.qamFault.uri);\n" + 
"subs.push(this.upconverterFault.uri);\n" + 
"subs.push(this.simulcryptCommunicationFault.uri);\n" + 
"if(this.trapReceiverAlarm != undefined){\n" + 
"\tsubs.push(this.trapReceiverAlarm.uri);\n" + 
"}\n" + 
"\n" + 
"\n" + 
"gsm.addVirtualAlarm(alarmOverallHM, subs);\n";

    /** The compiled script */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the static Function that compileScript(SCRIPT, PLUGIN_NAME) built when the class was
     * initialized. Because the field is static, every instance runs the same compiled code. A
     * change to SCRIPT therefore takes effect only when the class is loaded again.
     */
    protected Function getFunction() {
        return function;
    }

}
