/*
 * Holds a JavaScript device driver as one string, builds a Rhino Function from it once when the
 * class loads, and hands that Function to the BasePlugin machinery through getFunction. When run,
 * the script reads optional parameters over its defaults. It creates an SNMP driver inside a
 * synchronized block, loading a generic plugin and retrying once if the first attempt throws. It
 * then applies retries, timeout and poll interval, and registers a callback that builds alarms
 * from the video, audio, GPI and system tables. Finally it installs a trap handler that updates
 * those alarms by OID and starts the driver.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/** A driver for all the Miranda Kaleido Alto QUAD */
public class Miranda_Kaleido_AltoQuad extends BasePlugin {

  /**
   * Passed with SCRIPT to compileScript and equal to the class's simple name; the script's
   * fallback path loads a different plugin, named by its package-qualified string, not by this
   * constant.
   */
  public static final String PLUGIN_NAME = "Miranda_Kaleido_AltoQuad";

 /** The JavaScript source of the driver. */
  public static final String SCRIPT =

	"var myMIB = 'KALEIDO-ALTOQUAD-MIB';\n" +
	"var myEnterpriseMIB = 'MIRANDA-MIB';\n" +
	"var myEnterpriseOID = \".1.3.6.1.4.1.3872.22\";\n" +
    "var type=\"KaleidoAlto\";\n" +
    "var deviceClass=type;\n" +

  
   "var pollInterval = 10;\n"+
   "var retries = 1;\n"+
   "var timeout = 5;\n"+
   "var almType = \"status\";\n"+


   "\n"+
   "\n"+
   "var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n"+
   "//By default, the unique ID is the GSM IP.\n"+
   "var uniqueID = GSMhost;\n"+

   "\n"+
   "//For the OID verifier and initial state\n"+
   "snmp.retries = 2;\n"+
   "snmp.timeout = 5;\n"+

   "\n"+
   "if(this.parameters) {\n"+
   "   if (this.parameters['alarmPath']) {\n"+
   "      alarmPath = this.parameters['alarmPath'];\n"+
   "   }\n"+
   "   if (this.parameters['pollInterval']) {\n"+
   "      pollInterval = this.parameters['pollInterval'];\n"+
   "   }\n"+
   "   if (this.parameters['retries']) {\n"+
   "      retries = this.parameters['retries'];\n"+
   "   }\n"+
   "   if (this.parameters['timeout']) {\n"+
   "      timeout = this.parameters['timeout'];\n"+
   "   }\n"+
   "   if (this.parameters['uniqueID']) {\n"+
   "      uniqueID = this.parameters['uniqueID'];\n"+
   "   }\n"+
   "   if (this.parameters['noLogging']) {\n"+
   "   \t  almType = \"statusnotlogged\";\n"+
   "   }\n"+
   "}\n"+

  "\n"+
  "// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n"+
  "function synchronize(func) {\n"+
  "\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n"+
  "}\n"+

   "\n"+
   "/***************************************************************\n"+
   "*Creation of a new SNMP driver\n"+
   "****************************************************************/\n"+
   "\n"+
   "var SNMP;\n"+
   "var StartGeneric = synchronize(function() {\n"+
   "    try {\n"+
   "           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n"+
   "    }\n"+
   "    catch(e) {\n"+
   "           log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n"+
   "           var plugin = new GSMPlugin('com.briberia.icontrol.snmp.plugin.generic');\n"+
   "           var parameters = new Array();\n"+
   "           parameters['host'] = 'Generic';\n"+
   "           parameters['name'] = 'Generic';\n"+
   "           parameters['path'] = 'Generic';\n"+
   "           plugin.parameters = parameters;\n"+
   "           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n"+
   "    }\n"+
   "});\n"+
  "\n" +
  "StartGeneric();\n"+
  "\n" +
   "// Set basic parameters\n"+
   "SNMP.setSNMPretries(retries);\n"+
   "SNMP.setSNMPtimeout(timeout);\n"+
   "SNMP.setSNMPinterval(pollInterval);\n"+
   "\n"+
   "\n"+
   "/****************************************************************\n"+
   "*Handlers and arrays used for mapping statuses to \"get\" results *\n"+
   "*****************************************************************/\n"+
   "var convertMTOverallStatus = [alarm.DISABLED,\n"+
   "                              alarm.NORMAL,\n"+
   "                              alarm.WARNING,\n"+
   "                              alarm.ERROR];\n"+
   "\n"+
   "var convertGPIStatus = [alarm.NORMAL,\t\t\t// Off\n"+
   "                        alarm.ERROR];\t\t\t// On\n"+
   "\n"+
   "\n"+
   "\n"+

	"\n" +
	"/****************************************************************\n" +
	"* Creation of dynamic alarms from indexes tables\t\t\t\t*\n" +
	"*****************************************************************/\n" +
    "SNMP.addDynAlarms(function(){\n" +
    "\t\n"+
    "\tvar alarms=new Array();\n" +
    "\t\n"+
    "\t//\n" +
    "\t// Video Alarms\n" +
    "\t//\n" +
    "\tthis.VideoStatusIndexVB\t    = new Array();\n" +
    "\tthis.VideoStatusIndexVB\t    = SNMP.getTableIndexVB(myMIB, \"vStatus\", this.VideoStatusIndexVB);\n" +
    "\t\n"+
    "\tfor(var result in this.VideoStatusIndexVB) {\n" +
	"\t\t// This is a tricky part \n"+
    "\t\t// the video status table has two indexed so we get these indexes by stripping the oid\n"+
	"\t\tvar istr = this.VideoStatusIndexVB[result].oid.split(\".\");\n" +
	"\t\tvar ErrorIndex   = istr[istr.length - 1];\n"+
	"\t\tvar ChannelIndex = istr[istr.length - 2];\n"+
	"\n"+
	"\t\tvar index = ChannelIndex + \".\" + ErrorIndex;\n"+
	"\t\t\n"+
    "\t\tvar AlarmName;\n"+
    "\t\tvar AlarmURI;\n"+
	"\t\t\n"+
	"\t\tswitch(ErrorIndex) {\n"+
	"\t\t\tcase \"2\":\n"+
    "\t\t\t\tAlarmName = \"Signal Loss\";\n"+
    "\t\t\t\tAlarmURI = \"signalLoss\";\n"+
    "\t\t\t\tbreak;\n"+
    "\t\t\tcase \"3\":\n"+
    "\t\t\t\tAlarmName = \"Luma High\";\n"+
    "\t\t\t\tAlarmURI  = \"lumaHigh\";\n"+
    "\t\t\t\tbreak;\n"+
    "\t\t\tcase \"5\":\n"+
    "\t\t\t\tAlarmName = \"Freeze\";\n"+
    "\t\t\t\tAlarmURI  = \"freeze\";\n"+
    "\t\t\t\tbreak;\n"+  
	"\t\t\tcase \"6\":\n"+
    "\t\t\t\tAlarmName = \"Black\";\n"+
    "\t\t\t\tAlarmURI  = \"black\";\n"+
    "\t\t\t\tbreak;\n" +
    "\t\t\tdefault:\n"+
    "\t\t\t\tcontinue;\n"+
	"\t\t}\n" +
	"\t\t\n"+
	"\t\tvar alm = new navigator.Alarm(myMIB,'vStatus',index,AlarmURI, \n"+
	"\t\t\t\t\t\t\t\t\t\tAlarmName, almType,2,convertMTOverallStatus);\n"+
	"\t\talm.setSubPath(\"Input \" + ChannelIndex + \"/Video\");\n"+
	"\t\talarms.push(alm);\n" +
	"\t}\n" +
	"\t\n"+
	"\t//\n" +
	"\t// Audio Alarms\n"+
	"\t//\n"+
	"\tthis.AudioStatusIndexVB\t    = new Array();\n"+
	"\tthis.AudioStatusIndexVB\t    = SNMP.getTableIndexVB(myMIB, \"aStatus\", this.AudioStatusIndexVB);\n"+
	"\t\n"+
	"\tfor(var result in this.AudioStatusIndexVB) {\n"+
	"\t\tvar istr = this.AudioStatusIndexVB[result].oid.split(\".\");\n"+
	"\t\tvar ErrorIndex   = istr[istr.length - 1];\n"+
	"\t\tvar TypeIndex    = istr[istr.length - 2];\n"+
	"\t\tvar aesIndex     = istr[istr.length - 3];\n"+
	"\t\tvar groupIndex   = istr[istr.length - 4];\n"+
	"\t\tvar channelIndex = istr[istr.length - 5];\n"+
	"\t\tvar srcTypeIndex = istr[istr.length - 6];\n"+
	"\t\t\n"+
	"\t\tvar index = srcTypeIndex + \".\" + channelIndex + \".\" + groupIndex + \".\" + aesIndex + \".\" + TypeIndex + \".\" + ErrorIndex;\n"+
	"\t\t\n"+
	"\t\tvar Path;\n"+
	"\t\tvar AlarmName  = \"\";\n"+
	"\t\tvar AlarmURI;\n"+
	"\t\t\n"+
	"\t\tswitch(srcTypeIndex) {\n"+
	"\t\t\tcase \"1\":\t\t// Audio Card\n"+
	"\t\t\t\tPath     = \"Audio Card/Input \" + channelIndex;\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\tcase \"2\":\t\t// Embedded Audio\n"+
	"\t\t\t\tPath     = \"Input \" + channelIndex + \"/Audio/AES Group \" + groupIndex + \" - \" + aesIndex;\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t}\n"+
	"\t\t\n"+
	"\t\tswitch(TypeIndex) {\n"+
	"\t\t\tcase \"1\":\n"+
	"\t\t\t\tAlarmURI  = \"Left\";\n"+
	"\t\t\t\tAlarmName = \"Left \"; \n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\tcase \"2\":\n"+
	"\t\t\t\tAlarmURI  = \"Right\";\n"+
	"\t\t\t\tAlarmName = \"Right \";\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\tcase \"3\":\n"+
	"\t\t\t\tAlarmURI  = \"Stereo\";\n"+
	"\t\t\t\tAlarmName = \"Stereo \";\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t}\n"+
	"\t\t\n"+
	"\t\tswitch(ErrorIndex) {\n"+
	"\t\t\tcase \"2\":\n"+
	"\t\t\t\tAlarmURI  += \"Silent\";\n"+
	"\t\t\t\tAlarmName += \"Silent\";\n" +
	 " \t\t\t\tbreak;\n"+
	"\t\t\tcase \"3\":\n"+
	"\t\t\t\tAlarmURI  += \"Overload\";\n"+
	"\t\t\t\tAlarmName += \"Overload\";\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\tcase \"4\":\n"+
	"\t\t\t\tAlarmURI  += \"MonoDetected\";\n"+
	"\t\t\t\tAlarmName += \"MonoDetected\";\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\tcase \"5\":\n"+
	"\t\t\t\tAlarmURI  += \"OutOfPhase\";\n"+
	"\t\t\t\tAlarmName += \"OutOfPhase\";\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\tcase \"6\":\n"+
	"\t\t\t\tAlarmURI  += \"SignalLoss\";\n"+
	"\t\t\t\tAlarmName += \"Signal Loss\";\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t}\n"+
	"\t\t\n"+
	"\t\tvar alm = new navigator.Alarm(myMIB,'aStatus',index,AlarmURI, \n"+
	"\t\t\t\t\t\t\t\t\t\tAlarmName, almType,2,convertMTOverallStatus);\n"+
	"\t\talm.setSubPath(Path);\n"+
	"\t\talarms.push(alm);\n"+
	"\t\t\n"+
	"\t}\n"+
	"\n"+
	"\t//\n"+
	"\t// GPI Alarms\n"+
	"\t//\n"+
	"\tthis.GPIChannelIndexVB     = new Array();\n"+
	"\tthis.GPIChannelIndexVB     = SNMP.getTableIndexVB(myMIB, \"gpiChannelIndex\", this.GPIChannelIndexVB);\n"+
	"\t\n"+
	"\tfor( var result in this.GPIChannelIndexVB) {\n"+
	"\t\tvar GPIChannelIndex     = this.GPIChannelIndexVB[result].value;\n"+
	"\t\tvar alm = new navigator.Alarm(myMIB,\"gpiStatus\",GPIChannelIndex,\"ch_\" + GPIChannelIndex, \n"+
	"\t\t\t\t\t\t\t\t\t\t\"GPI - No. \" + GPIChannelIndex, \"status\",2,convertGPIStatus);\n"+
	"\t\talm.setSubPath(\"GPI\");\n"+
	"\t\talarms.push(alm);\n"+
	"\t}\n"+
	"\t\n"+
	"\t//\n"+
	"\t// System Status Alarm\n"+
	"\t//\n"+
	"\tthis.SystemIndexVB\t\t= new Array();\n"+
	"\tthis.SystemIndexVB\t\t= SNMP.getTableIndexVB(myMIB, \"systemIndex\", this.SystemIndexVB);\n"+
	"\t\n"+
	"\tfor( var result in this.SystemIndexVB) {\n"+
	"\t\tvar SystemIndex\t\t= this.SystemIndexVB[result].value;\n"+
	"\t\tvar alm = new navigator.Alarm(myMIB,\"powerSupply1Status\",SystemIndex,\"powerSupply1\" + SystemIndex, \n"+
	"\t\t\t\t\t\t\t\t\t\t\"Power Supply 1 Status on unit \" + host, \"status\",2,convertMTOverallStatus);\n"+
	"\t\talm.setSubPath(\"System\");\n"+
	"\t\talarms.push(alm);\n"+
	"\t\t\n"+
	"\t\talm = new navigator.Alarm(myMIB,\"powerSupply2Status\",SystemIndex,\"powerSupply2\" + SystemIndex, \n"+
	"\t\t\t\t\t\t\t\t\t\t\"Power Supply 2 Status on unit \" + host, \"status\",2,convertMTOverallStatus);\n"+
	"\t\talm.setSubPath(\"System\");\n"+
	"\t\talarms.push(alm);\n"+
	"\t\t\n"+
	"\t\talm = new navigator.Alarm(myMIB,\"fanLeftStatus\",SystemIndex,\"fanLeftStatus\" + SystemIndex, \n"+
	"\t\t\t\t\t\t\t\t\t\t\"Fan Left Status on unit \" + host, \"status\",2,convertMTOverallStatus);\n"+
	"\t\talm.setSubPath(\"System\");\n"+
	"\t\talarms.push(alm);\n"+
	"\t\t\n"+
	"\t\talm = new navigator.Alarm(myMIB,\"fanMidStatus\",SystemIndex,\"fanMidStatus\" + SystemIndex, \n"+
	"\t\t\t\t\t\t\t\t\t\t\"Fan Mid Status on unit \" + host, \"status\",2,convertMTOverallStatus);\n"+
	"\t\talm.setSubPath(\"System\");\n"+
	"\t\talarms.push(alm);\n"+
	"\t\t\n"+
	"\t\talm = new navigator.Alarm(myMIB,\"fanRightStatus\",SystemIndex,\"fanRightStatus\" + SystemIndex, \n"+
	"\t\t\t\t\t\t\t\t\t\t\"Fan Right Status on unit \" + host, \"status\",2,convertMTOverallStatus);\n"+
	"\t\talm.setSubPath(\"System\");\n"+
	"\t\talarms.push(alm);\n"+
	"\t\t\n"+
	"\t}\n"+
	"\n"+
	"\treturn alarms;\n"+
	"\t\n"+
    "});\n" +
    "/****************************************************************\n" +
    "*\t\t\t\t\tOID For Traps Handling  \t\t\t\t\t*\n"+
    "*****************************************************************/\n" +
	"// OID for Traps Handler\n"+
	"var VideoChannelIndexOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'vChannelIndex'));\n"+
	"var VideoErrorIndexOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'vErrorIndex'));\n"+
	"var VideoStatusOID       = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'vStatus'));\n"+
	"\n"+
	"var AudSrcTypeIndexOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'aSrcTypeIndex'));\n"+
	"var AudChannelIndexOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'aChannelIndex'));\n"+
	"var AudGroupIndexOID     = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'aGroupIndex'));\n"+
	"var AudAesIndexOID       = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'aesIndex'));\n"+
	"var AudTypeIndexOID      = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'aTypeIndex'));\n"+
	"var AudErrorIndexOID     = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'aErrorIndex'));\n"+
	"var AudStateOID          = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'aStatus'));\n"+
	"\n"+
	"var GPIChannelIndexOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'gpiChannelIndex'));\n"+
	"var GPIStateOID          = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'gpiStatus'));\n"+
	"\n"+
	"var powerSupply1StatusOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'powerSupply1Status'));\n"+
	"var powerSupply2StatusOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'powerSupply2Status'));\n"+
	"var fanLeftStatusOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'fanLeftStatus'));\n"+
	"var fanMidStatusOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'fanMidStatus'));\n"+
	"var fanRightStatusOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'fanRightStatus'));\n"+
	"\n"+
	"\n"+
	"/****************************************************************\n"+
	"*\t\t\tSET TRAP HANDLER\t\t\t\t\t\t\t\t\t*\n"+
	"*****************************************************************/\n"+
	"SNMP.setTrapHandler(function(event){\n"+
	"   \n"+
	"   //We got a Trap, we make sure it comes from the host we are watching\n"+
	"   if (event.agentAddress != host) {\n"+
	"      return;\n"+
	"   }\n"+
	"\n"+
	"   try {\n"+
	"   if (event.trapType==0 && event.trapOID != undefined ||                 // enterprise specific SNMP v2\n"+
	"   \t   event.trapType == 6 && event.version == 0 && event.enterprise == myEnterpriseOID) // or SNMP v1 \n"+
	"   {\n"+
	"   \t\t// See from which input comes the Audio or Video Trap\n"+
	"   \t\tfor(var k = 1; k <= 40; k++) { \n"+
	"   \t\t\t// Variables in Video Table\n"+
	"   \t\t\tvar VidChannel    = event.variables[VideoChannelIndexOID + \".\" + k]; \n"+
	"   \t\t\tvar VidErrorIndex = event.variables[VideoErrorIndexOID   + \".\" + k];\n"+
	"   \t\t\tvar VidState      = event.variables[VideoStatusOID       + \".\" + k];\n"+
	"   \t\t\t// Variables in Audio Table\n"+
	"   \t\t\tvar AudSrcType    = event.variables[AudSrcTypeIndexOID   + \".\" + k];\n"+
	"   \t\t\tvar AudChannel    = event.variables[AudChannelIndexOID   + \".\" + k];\n"+
	"   \t\t\tvar AudGroup      = event.variables[AudGroupIndexOID     + \".\" + k];\n"+
	"   \t\t\tvar AudAesIndex   = event.variables[AudAesIndexOID       + \".\" + k];\n"+
	"   \t\t\tvar AudTypeIndex  = event.variables[AudTypeIndexOID      + \".\" + k];\n"+
	"   \t\t\tvar AudErrorIndex = event.variables[AudErrorIndexOID     + \".\" + k];\n"+
	"   \t\t\tvar AudState      = event.variables[AudStateOID          + \".\" + k];\n"+
	"   \t\t\t\n"+
	"   \t\t\t/************************Video Traps*********************************/\n"+
	"   \t\t\tif (VidState != undefined) {\n"+
	"   \t\t\t\tvar AlarmOIDVid = VideoStatusOID + \".\" + VidChannel + \".\" + VidErrorIndex;\n"+
	"   \t\t\t\tvar myAlarmVid = SNMP.getAlarmByOID(AlarmOIDVid);\n"+
	"   \t\t\t\tif(myAlarmVid != undefined) {\n"+
	"\t   \t\t\t\tmyAlarmVid.gsmAlarm.status = convertMTOverallStatus[VidState];\n"+
	"   \t\t\t\t}\n"+
	"   \t\t\t\tbreak;\n"+
	"   \t\t\t}\n"+
	"   \t\t\t/***********************Audio Traps***********************************/\n"+
	"   \t\t\tif (AudState != undefined) {\n"+
	"   \t\t\t\tvar AlarmOIDAud = AudStateOID + \".\" + AudSrcType + \".\" + AudChannel + \".\" + AudGroup + \".\" + AudAesIndex + \".\" + AudTypeIndex + \".\" + AudErrorIndex;\n"+
	"   \t\t\t\tvar myAlarmAud = SNMP.getAlarmByOID(AlarmOIDAud);\n"+
	"   \t\t\t\tif(myAlarmAud != undefined) {\n"+
	"\t   \t\t\t\tmyAlarmAud.gsmAlarm.status = convertMTOverallStatus[AudState];\n"+
	"   \t\t\t\t}\n"+
	"   \t\t\t\tbreak;\n"+
	"   \t\t\t}\n"+
	"   \t\t}\n"+
	"   \t\t// See from wich input comes GPI Trap\n"+
	"   \t\tfor(var i = 1; i <= 20; i++) {\n"+
	"   \t\t\t// Variables for GPI Trap\n"+
	"   \t\t\tvar GPIChannel   = event.variables[GPIChannelIndexOID + \".\" + i];\n"+
	"   \t\t\tvar GPIState     = event.variables[GPIStateOID + \".\" + i];\n"+
	"   \t\t\t\n"+
	"   \t\t\t/***********************GPI Traps***********************************/\n"+
	"   \t\t\tif(GPIState != undefined) {\n"+
	"   \t\t\t\tvar AlarmOIDGPI = GPIStateOID + \".\" + GPIChannel;\n"+
	"   \t\t\t\tvar myAlarmGPI  = SNMP.getAlarmByOID(AlarmOIDGPI);\n"+
	"   \t\t\t\tif(myAlarmGPI != undefined) {\n"+
	"\t   \t\t\t\tmyAlarmGPI.gsmAlarm.status = convertGPIStatus[GPIState];\n"+
	"   \t\t\t\t}\n"+
	"   \t\t\t\tbreak;\n"+
	"   \t\t\t}\n"+
	"   \t\t}\n"+
	"   \t\t// See from wich device comes the System Traps\n"+
	"   \t\tfor(var j = 1; j <= 4; j++) {\n"+
	"   \t\t\t// Variables for the Systems Traps\n"+
	"\t\t\tvar PowerSupp1State   = event.variables[powerSupply1StatusOID + \".\" + j ];\n"+
	"\t\t\tvar PowerSupp2State   = event.variables[powerSupply2StatusOID + \".\" + j ];\n"+
	"\t\t\tvar LeftFanState      = event.variables[fanLeftStatusOID      + \".\" + j ];\n"+
	"\t\t\tvar MidFanState       = event.variables[fanMidStatusOID       + \".\" + j ];\n"+
	"\t\t\tvar RightFanState     = event.variables[fanRightStatusOID     + \".\" + j ];\n"+
	"\t\t\t/***********************Power Supply 1 Traps***********************************/\n"+
	"\t\t\tif(PowerSupp1State != undefined) {\n"+
	"\t\t\t\tvar AlarmOIDPowSupp1 = powerSupply1StatusOID + \".\" + j;\n"+
	"\t\t\t\tvar myAlarmPowSupp1  = SNMP.getAlarmByOID(AlarmOIDPowSupp1);\n"+
	"\t\t\t\tif(myAlarmPowSupp1 != undefined) {\n"+
	"\t\t\t\t\tmyAlarmPowSupp1.gsmAlarm.status = convertMTOverallStatus[PowerSupp1State];\n"+
	"\t\t\t\t}\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\t}\n"+
	"\t\t\t/***********************Power Supply 2 Traps***********************************/\n"+
	"\t\t\tif(PowerSupp2State != undefined) {\n"+
	"\t\t\t\tvar AlarmOIDPowSupp2 = powerSupply2StatusOID + \".\" + j;\n"+
	"\t\t\t\tvar myAlarmPowSupp2  = SNMP.getAlarmByOID(AlarmOIDPowSupp2);\n"+
	"\t\t\t\tif(myAlarmPowSupp2 != undefined) {\n"+
	"\t\t\t\t\tmyAlarmPowSupp2.gsmAlarm.status = convertMTOverallStatus[PowerSupp2State];\n"+
	"\t\t\t\t}\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\t}\n"+
	"\t\t\t/***********************Left Fan Traps*****************************************/\n"+
	"\t\t\tif(LeftFanState != undefined) {\n"+
	"\t\t\t\tvar AlarmOIDLeftFan = fanLeftStatusOID + \".\" + j;\n"+
	"\t\t\t\tvar myAlarmLeftFan  = SNMP.getAlarmByOID(AlarmOIDLeftFan);\n"+
	"\t\t\t\tif(myAlarmLeftFan != undefined) {\n"+
	"\t\t\t\t\tmyAlarmLeftFan.gsmAlarm.status = convertMTOverallStatus[LeftFanState];\n"+
	"\t\t\t\t}\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\t}\n"+
	"\t\t\t/***********************Mid Fan Traps*******************************************/\n"+
	"\t\t\tif(MidFanState != undefined) {\n"+
	"\t\t\t\tvar AlarmOIDMidFan = fanMidStatusOID + \".\" + j;\n"+
	"\t\t\t\tvar myAlarmMidFan  = SNMP.getAlarmByOID(AlarmOIDMidFan);\n"+
	"\t\t\t\tif(myAlarmMidFan != undefined) {\n"+
	"\t\t\t\t\tmyAlarmMidFan.gsmAlarm.status = convertMTOverallStatus[MidFanState];\n"+
	"\t\t\t\t}\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\t}\n"+
	"\t\t\t/***********************Right Fan Traps*****************************************/\n"+
	"\t\t\tif(RightFanState != undefined) {\n"+
	"\t\t\t\tvar AlarmOIDRightFan = fanRightStatusOID + \".\" + j;\n"+
	"\t\t\t\tvar myAlarmRightFan  = SNMP.getAlarmByOID(AlarmOIDRightFan);\n"+
	"\t\t\t\tif(myAlarmRightFan != undefined) {\n"+
	"\t\t\t\t\tmyAlarmRightFan.gsmAlarm.status = convertMTOverallStatus[RightFanState];\n"+
	"\t\t\t\t}\n"+
	"\t\t\t\tbreak;\n"+
	"\t\t\t}\t\n"+
	"\t\t}\n"+
	"   }\n"+
	"   } catch(exc) {\n"+
	"\t\tlog.error(host + \": \" + \"TRAP! agent: \" + event.agentAddress + \" Exception \" + exc);\n"+
	"   }\n"+
	"});\n" +
	"/****************************************************************\n" +
	"* \tStarting the driver\t\t\t\t\t\t\t\t\t\t\t*\n"+
	"*****************************************************************/\n" +
	"SNMP.start();\n"+
	"\n"+
	"\n";

  /** The Function object describing the JavaScript code. */
  static Function function = null;

  static {
	  // Runs once at class initialisation, so every instance shares this one Function. The script
	  // derives alarm indexes from OID tails: a video status OID ending in .3.5 gives index "3.5"
	  // and a Freeze alarm under "Input 3/Video", while error indexes other than 2, 3, 5 and 6 are
	  // skipped. An audio OID ending in .2.1.2.1.3.6 reads as source type 2, channel 1, group 2,
	  // AES 1, Stereo and Signal Loss, giving URI "StereoSignalLoss" under "Input 1/Audio/AES
	  // Group 2 - 1". Trap values index convertMTOverallStatus, so 0 maps to DISABLED and 3 to
	  // ERROR.
	  function = compileScript(SCRIPT, PLUGIN_NAME);
  }

  /**
   * Gives the BasePlugin caller the Function stored by the static block; because the field is
   * static, every instance returns the same object, and class initialisation has already run
   * before any instance method can be called.
   */
  protected Function getFunction() {
	return function;
  }
}
