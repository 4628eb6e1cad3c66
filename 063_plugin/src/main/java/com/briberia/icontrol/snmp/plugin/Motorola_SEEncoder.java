/*
 * Defines an SNMP monitoring plugin whose behaviour lives almost entirely in an embedded
 * JavaScript text run by the Mozilla Rhino engine. The script reads optional parameters and builds
 * an SNMP driver through navigator.SNMPdriver; if that construction throws, it loads a generic
 * driver plugin first and tries again. It then registers fixed alarms from the encoder MIB,
 * per-row alarms for the video table and trap-backed alarms, and starts the driver. Polled values
 * pass through status handlers, while received traps are matched by trap type number to alarms
 * held in two lookup objects. The Java class only compiles that text once and returns it.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The Motorola SEEncoder Plugin
 * <p>
 * A Generic SNMP driver adapted for Motorola SE Encoder
 * 
 */
public class Motorola_SEEncoder extends BasePlugin {

	// A unique name for the plugin.
	public static final String PLUGIN_NAME = "Motorola_SEEncoder";

	// The JavaScript that represents the plugin
	public final static String SCRIPT = "var encoderMib = \"MV-ME-ENCODER-MIB\";\n" +
	"var trapMib = \"MV-TRAPS-MIB\";\n" +
	"var logsMib = \"MV-LOGS-MIB\";\n" +
	"\n" +
	"var type=\"SE_ENCODER\";\n" +
	"var deviceClass=type;\n" +
	"var pollInterval = 5;\n" +
	"var retries = 1;\n" +
	"var timeout = 5;\n" +
	"var lightweight_driver = false;\n" +
	"\n" +
	"var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
	"\n" +
	"var uniqueID = \"\";\n" +
	"\n" +
	"//For the OID verifier and initial state\n" +
	"snmp.retries = 0;\n" +
	"snmp.timeout = 1;\n" +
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
	"   if (this.parameters['lightweight_driver']) {\n" +
	"       lightweight_driver = this.parameters['lightweight_driver'];\n" +
	"   }\n" +
	"}\n" +
	"\n" +
	"function setConfigurationFileNumberNoSync(configNum) {\n" +
	"    try {\n" +
	"        snmp.set(encoderMib, \"currentConfNum\", configNum);   \n" +
	"    } catch (ex) {\n" +
	"        log.error(\"setConfigurationFileNumberNoSync - error while doing the snmp.set: \" + ex);\n" +
	"        return false;\n" +
	"    }\n" +
	"    return true;\n" +
	"}\n" +
	"\n" +
	"this.setConfigurationFileNumber =  new Packages.org.mozilla.javascript.Synchronizer(setConfigurationFileNumberNoSync);\n" +
	"\n" +
	"function setOperationalStateNoSync(state) {\n" +
	"    try {\n" +
	"        snmp.set(encoderMib, \"operationalState\", state);   \n" +
	"    } catch (ex) {\n" +
	"        log.error(\"setOperationalStateNoSync - error while doing the snmp.set: \" + ex);\n" +
	"        return false;\n" +
	"    }\n" +
	"    return true;\n" +
	"}\n" +
	"\n" +
	"this.setOperationalState =  new Packages.org.mozilla.javascript.Synchronizer(setOperationalStateNoSync);\n" +
	"\n" +
	"this.getOperationalState = function() {\n" +
	"    return operationalState.text;\n" +
	"}\n" +
	"\n" +
	"this.getConfigurationFileNumber = function() {\n" +
	"    return currentConfNum.text;\n" +
	"}\n" +
	"\n" +
	"\n" +
	"function getTableColumnFromOID(startPoint) {\n" +
	"   var vb;\n" +
	"\n" +
	"   /*\n" +
	"    * Remove the .0 at the end, if any\n" +
	"    */\n" +
	"   parent = startPoint.replace(/\\.0$/, \"\");\n" +
	"   var oid = parent;\n" +
	"   var i;\n" +
	"   var values = new Array();\n" +
	"\n" +
	"   for (i=1 ; ; i++) {\n" +
	"      vb = snmp.getNextVB(oid);\n" +
	"      if (!vb) {\n" +
	"        break;\n" +
	"      }\n" +
	"      oid = vb.oid;\n" +
	"      // The OID of each element of the column should contain the OID of the\n" +
	"      // header. If not, we overshot\n" +
	"      if( (oid.indexOf(parent) != 0) || (vb == undefined) ) {\n" +
	"         break;\n" +
	"      }\n" +
	"      var value = vb.value;\n" +
	"      values.push(value);\n" +
	"   }\n" +
	"\n" +
	"   return values;\n" +
	"}\n" +
	"\n" +
	"var currentAlarmTypeOID = snmp.getOID(logsMib, \"currentAlarmType\");\n" +
	"var currentAlarmPerceivedSeverityOID = snmp.getOID(logsMib, \"currentAlarmPerceivedSeverity\");\n" +
	"var currentAlarmDescOID = snmp.getOID(logsMib, \"currentAlarmDesc\");\n" +
	"\n" +
	"var newOpStateHandler = function (result){\n" +
	"	if (result==undefined){\n" +
	"		result=alarm.UNKNOWN;\n" +
	"		this.gsmAlarm.text=\"~\";\n" +
	"	}\n" +
	"	else if(result==0){\n" +
	"		result=alarm.NORMAL;\n" +
	"		this.gsmAlarm.text=\"Active\";\n" +
	"	}\n" +
	"	else if(result==1){\n" +
	"		result=alarm.WARNING;\n" +
	"		this.gsmAlarm.text=\"Standby\";\n" +
	"	}\n" +
	"	else if(result==2){\n" +
	"		result=alarm.ERROR;\n" +
	"		this.gsmAlarm.text=\"Offline\";\n" +
	"	}\n" +
	"	this.gsmAlarm.status=result;\n" +
	"	log.debug(\"Motorola Encoder: In newOpStateHandler\");\n" +
	"	\n" +
	"	/*\n" +
	"	 * Read the alarm table. This table is empty if offline, so do not read it \n" +
	"	 * in that case \n" +
	"	 */\n" +
	"	if (result != alarm.ERROR) {\n" +
	"    	var trapNumber = getTableColumnFromOID(currentAlarmTypeOID);\n" +
	"    	var alarmSeverity = getTableColumnFromOID(currentAlarmPerceivedSeverityOID);\n" +
	"    	var alarmDesc = getTableColumnFromOID(currentAlarmDescOID);\n" +
	"    	for (var index in trapNumber) {\n" +
	"    	    /*\n" +
	"    	     * A typical severity looks like this: \"critical(6)\", so keep only \n" +
	"    	     * digits.\n" +
	"    	     */\n" +
	"    	    var as = alarmSeverity[index].replace(/[^0-9]/g, \"\");\n" +
	"    	    setTrapAlarm(trapNumber[index], as, alarmDesc[index]);\n" +
	"    	    if (trapMvEncodersAlarms[trapNumber[index]]) {\n" +
	"        	    trapMvEncodersAlarms[trapNumber[index]].inTable = true;\n" +
	"    	    }\n" +
	"    	}\n" +
	"    	\n" +
	"    	/*\n" +
	"    	 * Anything not in the list should be put to green.\n" +
	"    	 * But there could be a trap meanwhile!\n" +
	"    	 * TODO: Synchronize\n" +
	"    	 */\n" +
	"    	 for (var index in trapMvEncodersAlarms) {\n" +
	" 	        var trapAlarm = trapMvEncodersAlarms[index];\n" +
	" 	        if (!trapAlarm.inTable) {\n" +
	" 	            log.debug(\"Setting alarm for \" + index + \" to green\");\n" +
	"    	        trapAlarm.gsmAlarm.status = alarm.NORMAL;\n" +
	"                trapAlarm.gsmAlarm.text = '~';\n" +
	"    	    }\n" +
	"      	    trapAlarm.inTable = false;\n" +
	"    	 }\n" +
	"	}\n" +
	"}\n" +
	"\n" +
	"\n" +
	"var redundancyArray=new Array(); \n" +
	"redundancyArray[0]=\"standalone\";  \n" +
	"redundancyArray[1]=\"primary\"; \n" +
	"redundancyArray[2]=\"backup\";\n" +
	"\n" +
	"var equipTypeArray = {\n" +
	"    0:   \"me1000(0)\",\n" +
	"    1:   \"me6000(1)\",\n" +
	"    2:   \"me2020(2)\",\n" +
	"    3:   \"me2100(3)\",\n" +
	"    4:   \"me2600(4)\",\n" +
	"    5:   \"mre2100(5)\",\n" +
	"    6:   \"mre2120(6)\",\n" +
	"    7:   \"mre2600(7)\",\n" +
	"    8:   \"mre2620(8)\",\n" +
	"    100: \"se4000v1(100)\",\n" +
	"    101: \"se4000v2(101)\",\n" +
	"    102: \"se5000(102)\",\n" +
	"    103: \"se4100(103)\",\n" +
	"    104: \"se5100(104)\"\n" +
	"};\n" +
	"    \n" +
	"\n" +
	"var trapPerceivedSeverityArray=new Array();\n" +
	"trapPerceivedSeverityArray[1]=alarm.NORMAL;\n" +
	"trapPerceivedSeverityArray[2]=alarm.UNKNOWN;\n" +
	"trapPerceivedSeverityArray[3]=alarm.WARNING;\n" +
	"trapPerceivedSeverityArray[4]=alarm.WARNING;\n" +
	"trapPerceivedSeverityArray[5]=alarm.ERROR;\n" +
	"trapPerceivedSeverityArray[6]=alarm.ERROR;\n" +
	"\n" +
	"var avcInputArray = new Array();\n" +
	"avcInputArray[0]=\"ntsc\";\n" +
	"avcInputArray[1]=\"pal\";\n" +
	"avcInputArray[2]=\"in720p60\";\n" +
	"avcInputArray[3]=\"in720p50\";\n" +
	"avcInputArray[4]=\"in1080i30\";\n" +
	"avcInputArray[5]=\"in1080i25\";\n" +
	"\n" +
	"var avcResolutionArray = new Array();\n" +
	"avcResolutionArray[0]=\"res352x480\";\n" +
	"avcResolutionArray[1]=\"res528x480\";\n" +
	"avcResolutionArray[2]=\"res544x480\";\n" +
	"avcResolutionArray[3]=\"res640x480\";\n" +
	"avcResolutionArray[4]=\"res704x480\";\n" +
	"avcResolutionArray[5]=\"res720x480\";\n" +
	"avcResolutionArray[6]=\"res352x576\";\n" +
	"avcResolutionArray[7]=\"res528x576\";\n" +
	"avcResolutionArray[8]=\"res544x576\";\n" +
	"avcResolutionArray[9]=\"res640x576\";\n" +
	"avcResolutionArray[10]=\"res704x576\";\n" +
	"avcResolutionArray[11]=\"res720x576\";\n" +
	"avcResolutionArray[12]=\"res960x720p\";\n" +
	"avcResolutionArray[13]=\"res1280x720p\";\n" +
	"avcResolutionArray[14]=\"res960x1080i\";\n" +
	"avcResolutionArray[15]=\"res1280x1080i\";\n" +
	"avcResolutionArray[16]=\"res1440x1080i\";\n" +
	"avcResolutionArray[17]=\"res1920x1080i\";\n" +
	"\n" +
	"\n" +
	"var avcRateControlMethodArray  = new Array();\n" +
	"avcRateControlMethodArray[0] = \"fixedQP\";\n" +
	"avcRateControlMethodArray[1] = \"cbr\";\n" +
	"avcRateControlMethodArray[2] = \"cfCbr\";\n" +
	"\n" +
	"var avcFilmModeArray  = new Array();\n" +
	"avcFilmModeArray[0] = \"normal\";\n" +
	"avcFilmModeArray[1] = \"filmMode\";\n" +
	"\n" +
	"var avcAspectRatioArray  = new Array();\n" +
	"avcAspectRatioArray[1] = \"ar4x3\";\n" +
	"avcAspectRatioArray[2] = \"ar16x9\";\n" +
	"\n" +
	"var avcWeightedPredictionArray  = new Array();\n" +
	"avcWeightedPredictionArray[0] = \"wpOff\";\n" +
	"avcWeightedPredictionArray[1] = \"wpOn\";\n" +
	"\n" +
	"var avcInterlaceArray  = new Array();\n" +
	"avcInterlaceArray[0] = \"interlaceFrame\";\n" +
	"avcInterlaceArray[1] = \"interlaceField\";\n" +
	"avcInterlaceArray[2] = \"interlaceMacroBlockAff\";\n" +
	"avcInterlaceArray[3] = \"interlacePictureAff\";\n" +
	"\n" +
	"var avcEntropyArray  = new Array();\n" +
	"avcEntropyArray[0] = \"cavlc\";\n" +
	"avcEntropyArray[1] = \"cabac\";\n" +
	"\n" +
	"var avcDeblockingArray  = new Array();\n" +
	"avcDeblockingArray[0] = \"deblockOff\";\n" +
	"avcDeblockingArray[1] = \"deblockOn\";\n" +
	"\n" +
	"var avcVppArray = new Array();\n" +
	"avcVppArray[0]=\"off\";\n" +
	"avcVppArray[1]=\"lev1\";\n" +
	"avcVppArray[2]=\"lev2\";\n" +
	"avcVppArray[3]=\"lev3\";\n" +
	"avcVppArray[4]=\"lev4\";\n" +
	"avcVppArray[5]=\"lev5\";\n" +
	"avcVppArray[6]=\"lev6\";\n" +
	"avcVppArray[7]=\"lev7\";\n" +
	"avcVppArray[8]=\"lev8\";\n" +
	"avcVppArray[9]=\"lev9\";\n" +
	"avcVppArray[10]=\"lev10\";\n" +
	"\n" +
	"var avcPsnrUserDataArray  = new Array();\n" +
	"avcPsnrUserDataArray[0] = \"psnrOff\";\n" +
	"avcPsnrUserDataArray[1] = \"psnrOn\";\n" +
	"\n" +
	"var avcCcEdsArray  = new Array();\n" +
	"avcCcEdsArray[0] = \"ccEdsOff\";\n" +
	"avcCcEdsArray[1] = \"ccEdsOn\";\n" +
	"\n" +
	"var rowStatusHandler = function (result){\n" +
	"	if (result==undefined){\n" +
	"		result=alarm.UNKNOWN;\n" +
	"		this.gsmAlarm.text=\"~\";\n" +
	"	}\n" +
	"	else if(result==1){\n" +
	"		result=alarm.NORMAL;\n" +
	"		this.gsmAlarm.text=\"active\";\n" +
	"	}\n" +
	"	else if(result==2){\n" +
	"		result=alarm.ERROR;\n" +
	"		this.gsmAlarm.text=\"notInService\";\n" +
	"	}\n" +
	"	else if(result==3){\n" +
	"		result=alarm.ERROR;\n" +
	"		this.gsmAlarm.text=\"notReady\";\n" +
	"	}\n" +
	"	else if(result==4){\n" +
	"		result=alarm.WARNING;\n" +
	"		this.gsmAlarm.text=\"createAndGo\";\n" +
	"	}\n" +
	"	else if(result==5){\n" +
	"		result=alarm.WARNING;\n" +
	"		this.gsmAlarm.text=\"createAndWait\";\n" +
	"	}\n" +
	"	else if(result==6){\n" +
	"		result=alarm.WARNING;\n" +
	"		this.gsmAlarm.text=\"destroy\";\n" +
	"	}\n" +
	"	this.gsmAlarm.status=result;\n" +
	"}\n" +
	"\n" +
	"var avcEntryStateHandler = function (result){\n" +
	"	if (result==undefined){\n" +
	"		result=alarm.UNKNOWN;\n" +
	"		this.gsmAlarm.text=\"~\";\n" +
	"	}\n" +
	"	else if(result==0){\n" +
	"		result=alarm.ERROR;\n" +
	"		this.gsmAlarm.text=\"NotActive\";\n" +
	"	}\n" +
	"	else if(result==1){\n" +
	"		result=alarm.NORMAL;\n" +
	"		this.gsmAlarm.text=\"Online\";\n" +
	"	}\n" +
	"	else if(result==2){\n" +
	"		result=alarm.WARNING;\n" +
	"		this.gsmAlarm.text=\"Standby\";\n" +
	"	}\n" +
	"	else if(result==3){\n" +
	"		result=alarm.WARNING;\n" +
	"		this.gsmAlarm.text=\"Scheduled\";\n" +
	"	}\n" +
	"	this.gsmAlarm.status=result;\n" +
	"}\n" +
	"\n" +
	"var avcCFCBRBandwidthReclamationArray = new Array();\n" +
	"avcCFCBRBandwidthReclamationArray[1]=\"weakest\";\n" +
	"avcCFCBRBandwidthReclamationArray[2]=\"weak\";\n" +
	"avcCFCBRBandwidthReclamationArray[3]=\"medium\";\n" +
	"avcCFCBRBandwidthReclamationArray[4]=\"strong\";\n" +
	"avcCFCBRBandwidthReclamationArray[5]=\"strongest\";\n" +
	"\n" +
	"var avcCFCBRNullPacketsArray = new Array();\n" +
	"avcCFCBRNullPacketsArray[0]=\"npOff\";\n" +
	"avcCFCBRNullPacketsArray[1]=\"npOn\";\n" +
	"\n" +
	"var avcSceneChangeDetectArray = new Array();\n" +
	"avcSceneChangeDetectArray[0]=\"scdOff\";\n" +
	"avcSceneChangeDetectArray[1]=\"scdOn\";\n" +
	"\n" +
	"function synchronize(func) {\n" +
	"	return new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
	"}\n" +
	"\n" +
	"var startGenericDriver = function startGenericDriver(pluginID, manufacturer, overall_health_path) {\n" +
	"    log.info( \"Starting Generic SNMP Driver.\" );\n" +
	"	var location = GSMhost + \"\";\n" +
	"	var plugin = new GSMPlugin(pluginID);\n" +
	"   	var parameters = new Array();\n" +
	"   	parameters['host'] = location;\n" +
	"   	parameters['name'] = 'Generic' + ' (' + location + ')';\n" +
	"   	parameters['path'] = overall_health_path + '/' + manufacturer + '/Generic(' + location + ')';       \n" +
	"   	parameters['uniqueID'] = location;\n" +
	"   	plugin.parameters = parameters;\n" +
	"}\n" +
	"\n" +
	"// Global Variable to retrive the generic configuration outside the function\n" +
	"var SNMP;\n" +
	"var StartDriver = synchronize(function StartDriver() {\n" +
	"	try {\n" +
	"		this.SNMP=new navigator.SNMPdriver(type,host,deviceClass,GSMhost);\n" +
	"	}\n" +
	"	catch(e) {\n" +
	"		log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n" +
	"		startGenericDriver('com.briberia.icontrol.snmp.plugin.generic', 'SNMPGeneric', 'Generic')\n" +
	"		this.SNMP=new navigator.SNMPdriver(type,host,deviceClass,GSMhost);\n" +
	"	}\n" +
	"	SNMP = this.SNMP;\n" +
	"});\n" +
	"\n" +
	"StartDriver();\n" +
	"this.SNMP = SNMP;\n" +
	"\n" +
	"var trapcount=new navigator.Alarm(null,null,0,\"TrapCount\", \"Number of received traps\", \"text\",3,null);\n" +
	"this.SNMP.addStaticAlarm(trapcount);\n" +
	"\n" +
	"/************************************************************\n" +
	" * MV-ME-ENCODER-MIB\n" +
	" ***********************************************************/\n" +
	"//systemMonitor\n" +
	"//\n" +
	"\n" +
	"if(!lightweight_driver) {\n" +
	"    var operationalState=new navigator.Alarm(encoderMib,'operationalState',0,\"operationalState\", \"Operational State\", \"statustext\",1,null);\n" +
	"    operationalState.setSubPath(\"systemMonitor\");\n" +
	"    operationalState.setHandler(newOpStateHandler);\n" +
	"    this.SNMP.addStaticAlarm(operationalState);\n" +
	"    \n" +
	"    var alarmStatus=new navigator.Alarm(encoderMib,'alarmStatus',0,\"alarmStatus\", \"Alarm Status\", \"status\", 1, [this.NORMAL, this.UNKNOWN, this.MINOR, this.MAJOR, this.CRITICAL]);\n" +
	"    alarmStatus.setSubPath(\"systemMonitor\");\n" +
	"    this.SNMP.addStaticAlarm(alarmStatus);\n" +
	"\n" +
	"    var systemState=new navigator.Alarm(encoderMib,'systemState',0,\"systemState\", \"System State\", \"text\", 1, [\"reboot(0)\", \"shutdown(1)\", \"inOperation(2)\"]);\n" +
	"    systemState.setSubPath(\"systemMonitor\");\n" +
	"    this.SNMP.addStaticAlarm(systemState);\n" +
	"    \n" +
	"    var vidCurrentBitrate=new navigator.Alarm(encoderMib,'vidCurrentBitrate',0,\"vidCurrentBitrate\", \"Video Current Bitrate\", \"textnotlogged\",1,null);\n" +
	"    vidCurrentBitrate.setSubPath(\"systemMonitor\");\n" +
	"    this.SNMP.addStaticAlarm(vidCurrentBitrate);\n" +
	"    \n" +
	"    var audioCurrentBitrate=new navigator.Alarm(encoderMib,'audioCurrentBitrate',0,\"audioCurrentBitrate\", \"Audio Current Bitrate\", \"textnotlogged\",1,null);\n" +
	"    audioCurrentBitrate.setSubPath(\"systemMonitor\");\n" +
	"    this.SNMP.addStaticAlarm(audioCurrentBitrate);\n" +
	"    \n" +
	"    var muxCurrentBitrate=new navigator.Alarm(encoderMib,'muxCurrentBitrate',0,\"muxCurrentBitrate\", \"Mux Current Bitrate\", \"textnotlogged\",1,null);\n" +
	"    muxCurrentBitrate.setSubPath(\"systemMonitor\");\n" +
	"    this.SNMP.addStaticAlarm(muxCurrentBitrate);\n" +
	"    \n" +
	"    var transportCurrentBitrate=new navigator.Alarm(encoderMib,'transportCurrentBitrate',0,\"transportCurrentBitrate\", \"Transport Current Bitrate\", \"textnotlogged\",1,null);\n" +
	"    transportCurrentBitrate.setSubPath(\"systemMonitor\");\n" +
	"    this.SNMP.addStaticAlarm(transportCurrentBitrate);\n" +
	"    \n" +
	"    var encoderVersion=new navigator.Alarm(encoderMib,'encoderVersion',0,\"encoderVersion\", \"Encoder Version\", \"textnotlogged\",1,null);\n" +
	"    encoderVersion.setSubPath(\"systemMonitor\");\n" +
	"    this.SNMP.addStaticAlarm(encoderVersion);\n" +
	"    \n" +
	"    \n" +
	"    //\n" +
	"    //systemControl/networkSetting\n" +
	"    //\n" +
	"    \n" +
	"    var hostName=new navigator.Alarm(encoderMib,'hostName',0,\"hostName\", \"Hostname\", \"textnotlogged\",1,null);\n" +
	"    hostName.setSubPath(\"systemControl/NetworkSettings\");\n" +
	"    this.SNMP.addStaticAlarm(hostName);\n" +
	"    \n" +
	"    var encoderIpAddress=new navigator.Alarm(encoderMib,'encoderIpAddress',0,\"encoderIpAddress\", \"Encoder IP Address\", \"textnotlogged\",1,null);\n" +
	"    encoderIpAddress.setSubPath(\"systemControl/NetworkSettings\");\n" +
	"    this.SNMP.addStaticAlarm(encoderIpAddress);\n" +
	"    \n" +
	"    var equipmentType=new navigator.Alarm(encoderMib,'equipmentType',0,\"equipmentType\", \"Equipment Type\", \"textnotlogged\",1,equipTypeArray);\n" +
	"    equipmentType.setSubPath(\"systemControl/NetworkSettings\");\n" +
	"    this.SNMP.addStaticAlarm(equipmentType);\n" +
	"    \n" +
	"    var gatewayIP=new navigator.Alarm(encoderMib,'gatewayIP',0,\"gatewayIP\", \"Gateway IP\", \"textnotlogged\",1,null);\n" +
	"    gatewayIP.setSubPath(\"systemControl/NetworkSettings\");\n" +
	"    this.SNMP.addStaticAlarm(gatewayIP);\n" +
	"    \n" +
	"    var subnetMask=new navigator.Alarm(encoderMib,'subnetMask',0,\"subnetMask\", \"Subnet Mask\", \"textnotlogged\",1,null);\n" +
	"    subnetMask.setSubPath(\"systemControl/NetworkSettings\");\n" +
	"    this.SNMP.addStaticAlarm(subnetMask);\n" +
	"    \n" +
	"    var ntpServerIpAddress=new navigator.Alarm(encoderMib,'ntpServerIpAddress',0,\"ntpServerIpAddress\", \"NTP Server IP Address\", \"textnotlogged\",1,null);\n" +
	"    ntpServerIpAddress.setSubPath(\"systemControl/NetworkSettings\");\n" +
	"    this.SNMP.addStaticAlarm(ntpServerIpAddress);\n" +
	"   \n" +
	"    // TODO: This one could be usefull... even in lightweight_driver mode\n" +
	"    var redundancyRole=new navigator.Alarm(encoderMib,'redundancyRole',0,\"redundancyRole\", \"Redundancy Role\", \"textnotlogged\",1,redundancyArray);\n" +
	"    redundancyRole.setSubPath(\"systemControl/SystemConfig\");\n" +
	"    this.SNMP.addStaticAlarm(redundancyRole);\n" +
	"\n" +
	"}\n" +
	"\n" +
	"this.currentConfNum = new navigator.Alarm(encoderMib, 'currentConfNum', 0, \"currentConfNum\", \"CurrentConfiguration File\", \"text\", 1, null);\n" +
	"this.currentConfNum.setSubPath(\"systemControl/SystemConfig\");\n" +
	"this.SNMP.addStaticAlarm(this.currentConfNum);\n" +
	"\n" +
	"\n" +
	"//\n" +
	"//Alarm types\n" +
	"//\n" +
	"\n" +
	"var trapMvEncodersAlarms = new Object();\n" +
	"var mvTrapEventsAlarms = new Object();\n" +
	"\n" +
	"function createTrapAlarm(trapNumber, uri, desc, subpath, array) {\n" +
	"    //                        Alarm(mib,  variable, index, shortname, description, type,         mode, alarmMap)\n" +
	"    var alarm = new navigator.Alarm(null, null,     0,     uri,       desc,        \"statustext\", 4,    null);\n" +
	"    alarm.setSubPath(subpath);\n" +
	"    this.SNMP.addStaticAlarm(alarm);\n" +
	"    array[trapNumber] = alarm;\n" +
	"}\n" +
	"\n" +
	"// TODO: These could be useful in lightweight_driver mode.\n" +
	"if(!lightweight_driver) {\n" +
	"//    createTrapAlarm(\"11\", \"chassisCPUStatus\", \"CPU Status\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"12\", \"chassisCPUMissing\", \"CPU Missing\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"13\", \"chassisModuleHiTemp\", \"Module Hi Temp\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"19\", \"chassisProcThermalCtrl\", \"CPU Temp Control\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"20\", \"chassisModuleVoltageRegulator\", \"Module Voltage Regulator\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"21\", \"chassisCPUVRD\", \"CPU Voltate Regulator\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"30\", \"chassisBadPowerSupply\", \"Bad Power Supply\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"//    createTrapAlarm(\"34\", \"chassisRedundantPS\", \"Redundant Power Supply Detected\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"40\", \"chassisMemoryDIMM\", \"DIMM Memory problem\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"//    createTrapAlarm(\"41\", \"chassisMemoryVoltage\", \"Mamory Voltage Change\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"61\", \"chassisHiTemp\", \"Hi Temp\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"72\", \"chassisBadFan\", \"Gig Eth Temp\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"94\", \"chassisGigEthTemp\", \"Bad Fan\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"95\", \"chassisScsiBackplaneTemp\", \"Scsi Backplane Temp\", \"Alarms/Chassis\", trapMvEncodersAlarms);\n" +
	"    \n" +
	"}\n" +
	"\n" +
	"createTrapAlarm(\"6000\", \"lossOfAudioOnExpectedChannel\", \"Loss Of Audio On Expected Channel\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"if(!lightweight_driver) {\n" +
	"    createTrapAlarm(\"6001\", \"lossOfVideoSync\", \"Loss Of Video Sync\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"}\n" +
	"\n" +
	"createTrapAlarm(\"6002\", \"noVideo\", \"No Video\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"createTrapAlarm(\"6003\", \"noSDIInput\", \"No SDI Input\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"\n" +
	"createTrapAlarm(\"6004\", \"internalRestart\", \"No SDI Input\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"createTrapAlarm(\"6005\", \"noEthernetConn\", \"No Ethernet Conn\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"\n" +
	"if(!lightweight_driver) {\n" +
	"    \n" +
	"    createTrapAlarm(\"6006\", \"incorrectVideoFormat\", \"Incorrect Video Format\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"    createTrapAlarm(\"6007\", \"internalError\", \"Internal Error\", \"Alarms/Other\", trapMvEncodersAlarms);\n" +
	"\n" +
	"    createTrapAlarm(\"2\", \"infoConfigString\", \"Config String\", \"Alarms/Info\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"3\", \"infoConfigOid\", \"Config String\", \"Alarms/Info\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"4\", \"infoConfigIpAddress\", \"Config Ip Address\", \"Alarms/Info\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"5\", \"infoConfigInteger\", \"Config Integer\", \"Alarms/Info\", mvTrapEventsAlarms);\n" +
	"    \n" +
	"    createTrapAlarm(\"12\", \"platformHiTempShutDown\", \"Hi Temp ShutDown\", \"Alarms/Platform\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"13\", \"platformBadPersistence\", \"Bad Persistence\", \"Alarms/Platform\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"16\", \"platformRestartFromCrash\", \"Restart From Crash\", \"Alarms/Platform\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"17\", \"platformSystemAlarmLEDOn\", \"System Alarm LED On\", \"Alarms/Platform\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"18\", \"platformSystemBlueIDLEDOn\", \"System Blue ID LED On\", \"Alarms/Platform\", mvTrapEventsAlarms);\n" +
	"    \n" +
	"    createTrapAlarm(\"1001\", \"moduleNoSoftware\", \"No Software\", \"Alarms/Module\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"1002\", \"moduleNoRunning\", \"No Running\", \"Alarms/Module\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"1003\", \"moduleNoProvision\", \"No Provision\", \"Alarms/Module\", mvTrapEventsAlarms);\n" +
	"    \n" +
	"    createTrapAlarm(\"2000\", \"portLossOfSignal\", \"Loss Of Signal\", \"Alarms/Port\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"2001\", \"portLossOfSync\", \"Loss Of Sync\", \"Alarms/Port\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"2002\", \"portLossOfCarrier\", \"Loss Of Carrier\", \"Alarms/Port\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"2003\", \"portLossOfClock\", \"Loss Of Clock\", \"Alarms/Port\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"2004\", \"portOverflow\", \"Port Overflow\", \"Alarms/Port\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"2005\", \"portUnderflow\", \"Port Underflow\", \"Alarms/Port\", mvTrapEventsAlarms);\n" +
	"    \n" +
	"    createTrapAlarm(\"3000\", \"provisionBadValue\", \"Bad Value\", \"Alarms/Provision\", mvTrapEventsAlarms);\n" +
	"    \n" +
	"    createTrapAlarm(\"4000\", \"channelSocketErr\", \"Socket Err\", \"Alarms/Channel\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"4001\", \"channelPSIUpdateNeeded\", \"PSI Update Needed\", \"Alarms/Channel\", mvTrapEventsAlarms);\n" +
	"    \n" +
	"    createTrapAlarm(\"5000\", \"streamLinkTemplateProvisionErr\", \"Link Template Provision Err\", \"Alarms/Stream\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"5001\", \"streamLinkPIDCOnflict\", \"Link PID COnflict\", \"Alarms/Stream\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"5002\", \"streamLinkPSIErr\", \"Link PSI Err\", \"Alarms/Stream\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"5003\", \"streamLinkNotSupportedTemplate\", \"Link Not Supported Template\", \"Alarms/Stream\", mvTrapEventsAlarms);\n" +
	"    createTrapAlarm(\"5004\", \"streamLinkPSIUpdateNeeded\", \"Link PSI Update Needed\", \"Alarms/Stream\", mvTrapEventsAlarms);\n" +
	"    \n" +
	"}\n" +
	"\n" +
	"if(!lightweight_driver) {\n" +
	"\n" +
	"    this.SNMP.addDynAlarms(function(){\n" +
	"    \n" +
	"    	var alarms=new Array();\n" +
	"    \n" +
	"    	\n" +
	"    	//\n" +
	"    	//systemControl/serviceProvision/videoAvc/videoAvctable\n" +
	"    	//\n" +
	"    \n" +
	"    	this.avcPid = new Array();\n" +
	"    	this.avcInput = new Array();\n" +
	"    	this.avcResolution = new Array();\n" +
	"    	this.avcRateControlMethod = new Array();\n" +
	"    	this.avcBitrate = new Array();\n" +
	"    	\n" +
	"    	this.avcFixedQPI = new Array();\n" +
	"    	this.avcFixedQPP = new Array();\n" +
	"    	this.avcFixedQPB = new Array();\n" +
	"    	this.avcIFramePeriod = new Array();\n" +
	"    	this.avcPFramePeriod = new Array();\n" +
	"    	\n" +
	"    	this.avcFilmMode = new Array();\n" +
	"    	this.avcAspectRatio = new Array();\n" +
	"    	this.avcWeightedPrediction = new Array();\n" +
	"    	this.avcInterlace = new Array();\n" +
	"    	this.avcEntropy = new Array();\n" +
	"    	\n" +
	"    	this.avcDeblocking = new Array();\n" +
	"    	this.avcDeblockingAlphaOffset = new Array();\n" +
	"    	this.avcDeblockingBetaOffset = new Array();\n" +
	"    	this.avcVpp = new Array();\n" +
	"    	this.avcPsnrUserData = new Array();\n" +
	"    	\n" +
	"    	this.avcCcEds = new Array();\n" +
	"    	//this.avcClosedGop = new Array(); //NOT SUPPORTED\n" +
	"    	this.avcTopFieldStartLine = new Array();\n" +
	"    	this.avcEntryStatus = new Array();\n" +
	"    	this.avcEntryState = new Array();\n" +
	"    	\n" +
	"    	this.avcPrimaryId = new Array();\n" +
	"    	this.avcTemplateId = new Array();\n" +
	"    	this.avcCFCBRBandwidthReclamation = new Array();\n" +
	"    	this.avcCFCBRNullPackets = new Array();\n" +
	"    	this.avcSceneChangeDetect = new Array();\n" +
	"    	\n" +
	"    	this.avcIDRFrequency = new Array();\n" +
	"    \n" +
	"    	this.avcInput = SNMP.getTableIndexOID(encoderMib, \"avcInput\", this.avcInput);\n" +
	"    	for (var oid in this.avcInput){\n" +
	"    		var rowIndex = this.avcInput[oid].substring(this.avcInput[oid].length, this.avcInput[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcInput\",rowIndex,\"avcInput\", \"avc Input\", \"textnotlogged\",1,avcInputArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	\n" +
	"    	this.avcResolution = SNMP.getTableIndexOID(encoderMib, \"avcResolution\", this.avcResolution);\n" +
	"    		for (var oid in this.avcResolution){\n" +
	"    		var rowIndex = this.avcResolution[oid].substring(this.avcResolution[oid].length, this.avcResolution[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcResolution\",rowIndex,\"avcResolution\", \"avc Resolution\", \"textnotlogged\",1,avcResolutionArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcBitrate = SNMP.getTableIndexOID(encoderMib, \"avcBitrate\", this.avcBitrate);\n" +
	"    	for (var oid in this.avcBitrate){\n" +
	"    		var rowIndex = this.avcBitrate[oid].substring(this.avcBitrate[oid].length, this.avcBitrate[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcBitrate\",rowIndex,\"avcBitrate\", \"avc Bitrate\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcAspectRatio = SNMP.getTableIndexOID(encoderMib, \"avcAspectRatio\", this.avcAspectRatio);\n" +
	"    	for (var oid in this.avcAspectRatio){\n" +
	"    		var rowIndex = this.avcAspectRatio[oid].substring(this.avcAspectRatio[oid].length, this.avcAspectRatio[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcAspectRatio\",rowIndex,\"avcAspectRatio\", \"avc Aspect Ratio\", \"textnotlogged\",1,avcAspectRatioArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    \n" +
	"    	this.avcRateControlMethod = SNMP.getTableIndexOID(encoderMib, \"avcRateControlMethod\", this.avcRateControlMethod);\n" +
	"    	for (var oid in this.avcRateControlMethod){\n" +
	"    		var rowIndex = this.avcRateControlMethod[oid].substring(this.avcRateControlMethod[oid].length, this.avcRateControlMethod[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcRateControlMethod\",rowIndex,\"avcRateControlMethod\", \"avc Rate Control Method\", \"textnotlogged\",1,avcRateControlMethodArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    \n" +
	"    	this.avcPid = SNMP.getTableIndexOID(encoderMib, \"avcPid\", this.avcPid);\n" +
	"    	for (var oid in this.avcPid){\n" +
	"    		var rowIndex = this.avcPid[oid].substring(this.avcPid[oid].length, this.avcPid[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcPid\",rowIndex,\"avcPid\", \"avc Pid\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	\n" +
	"    	this.avcFixedQPI = SNMP.getTableIndexOID(encoderMib, \"avcFixedQPI\", this.avcFixedQPI);\n" +
	"    	for (var oid in this.avcFixedQPI){\n" +
	"    		var rowIndex = this.avcFixedQPI[oid].substring(this.avcFixedQPI[oid].length, this.avcFixedQPI[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcFixedQPI\",rowIndex,\"avcFixedQPI\", \"avc Fixed QPI\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcFixedQPP = SNMP.getTableIndexOID(encoderMib, \"avcFixedQPP\", this.avcFixedQPP);\n" +
	"    	for (var oid in this.avcFixedQPP){\n" +
	"    		var rowIndex = this.avcFixedQPP[oid].substring(this.avcFixedQPP[oid].length, this.avcFixedQPP[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcFixedQPP\",rowIndex,\"avcFixedQPP\", \"avc Fixed QPP\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	\n" +
	"    	this.avcFixedQPB = SNMP.getTableIndexOID(encoderMib, \"avcFixedQPB\", this.avcFixedQPB);\n" +
	"    		for (var oid in this.avcFixedQPB){\n" +
	"    		var rowIndex = this.avcFixedQPB[oid].substring(this.avcFixedQPB[oid].length, this.avcFixedQPB[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcFixedQPB\",rowIndex,\"avcFixedQPB\", \"avc Fixed QPB\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcIFramePeriod = SNMP.getTableIndexOID(encoderMib, \"avcIFramePeriod\", this.avcIFramePeriod);\n" +
	"    	for (var oid in this.avcIFramePeriod){\n" +
	"    		var rowIndex = this.avcIFramePeriod[oid].substring(this.avcIFramePeriod[oid].length, this.avcIFramePeriod[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcIFramePeriod\",rowIndex,\"avcIFramePeriod\", \"avc IFrame Period\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcPFramePeriod = SNMP.getTableIndexOID(encoderMib, \"avcPFramePeriod\", this.avcPFramePeriod);\n" +
	"    	for (var oid in this.avcPFramePeriod){\n" +
	"    		var rowIndex = this.avcPFramePeriod[oid].substring(this.avcPFramePeriod[oid].length, this.avcPFramePeriod[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcPFramePeriod\",rowIndex,\"avcPFramePeriod\", \"avc PFrame Period\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcFilmMode = SNMP.getTableIndexOID(encoderMib, \"avcFilmMode\", this.avcFilmMode);\n" +
	"    	for (var oid in this.avcFilmMode){\n" +
	"    		var rowIndex = this.avcFilmMode[oid].substring(this.avcFilmMode[oid].length, this.avcFilmMode[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcFilmMode\",rowIndex,\"avcFilmMode\", \"avc Film Mode\", \"textnotlogged\",1,avcFilmModeArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    \n" +
	"    	this.avcWeightedPrediction = SNMP.getTableIndexOID(encoderMib, \"avcWeightedPrediction\", this.avcWeightedPrediction);\n" +
	"    	for (var oid in this.avcWeightedPrediction){\n" +
	"    		var rowIndex = this.avcWeightedPrediction[oid].substring(this.avcWeightedPrediction[oid].length, this.avcWeightedPrediction[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcWeightedPrediction\",rowIndex,\"avcWeightedPrediction\", \"avc Weighted Prediction\", \"textnotlogged\",1,avcWeightedPredictionArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    \n" +
	"    	this.avcInterlace = SNMP.getTableIndexOID(encoderMib, \"avcInterlace\", this.avcInterlace);\n" +
	"    	for (var oid in this.avcInterlace){\n" +
	"    		var rowIndex = this.avcInterlace[oid].substring(this.avcInterlace[oid].length, this.avcInterlace[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcInterlace\",rowIndex,\"avcInterlace\", \"avc Interlace\", \"textnotlogged\",1,avcInterlaceArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcEntropy = SNMP.getTableIndexOID(encoderMib, \"avcEntropy\", this.avcEntropy);\n" +
	"    	for (var oid in this.avcEntropy){\n" +
	"    		var rowIndex = this.avcEntropy[oid].substring(this.avcEntropy[oid].length, this.avcEntropy[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcEntropy\",rowIndex,\"avcEntropy\", \"avc Entropy\", \"textnotlogged\",1,avcEntropyArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcDeblocking = SNMP.getTableIndexOID(encoderMib, \"avcDeblocking\", this.avcDeblocking);\n" +
	"    	for (var oid in this.avcDeblocking){\n" +
	"    		var rowIndex = this.avcDeblocking[oid].substring(this.avcDeblocking[oid].length, this.avcDeblocking[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcDeblocking\",rowIndex,\"avcDeblocking\", \"avc Deblocking\", \"textnotlogged\",1,avcDeblockingArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}	\n" +
	"    	\n" +
	"    	this.avcDeblockingAlphaOffset = SNMP.getTableIndexOID(encoderMib, \"avcDeblockingAlphaOffset\", this.avcDeblockingAlphaOffset);\n" +
	"    	for (var oid in this.avcDeblockingAlphaOffset){\n" +
	"    		var rowIndex = this.avcDeblockingAlphaOffset[oid].substring(this.avcDeblockingAlphaOffset[oid].length, this.avcDeblockingAlphaOffset[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcDeblockingAlphaOffset\",rowIndex,\"avcDeblockingAlphaOffset\", \"avc Deblocking Alpha Offset\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcDeblockingBetaOffset = SNMP.getTableIndexOID(encoderMib, \"avcDeblockingBetaOffset\", this.avcDeblockingBetaOffset);\n" +
	"    	for (var oid in this.avcDeblockingBetaOffset){\n" +
	"    		var rowIndex = this.avcDeblockingBetaOffset[oid].substring(this.avcDeblockingBetaOffset[oid].length, this.avcDeblockingBetaOffset[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcDeblockingBetaOffset\",rowIndex,\"avcDeblockingBetaOffset\", \"avc Deblocking Beta Offset\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    \n" +
	"    	this.avcVpp = SNMP.getTableIndexOID(encoderMib, \"avcVpp\", this.avcVpp);\n" +
	"    	for (var oid in this.avcVpp){\n" +
	"    		var rowIndex = this.avcVpp[oid].substring(this.avcVpp[oid].length, this.avcVpp[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcVpp\",rowIndex,\"avcVpp\", \"avc Vpp\", \"textnotlogged\",1,avcVppArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcPsnrUserData = SNMP.getTableIndexOID(encoderMib, \"avcPsnrUserData\", this.avcPsnrUserData);\n" +
	"    	for (var oid in this.avcPsnrUserData){\n" +
	"    		var rowIndex = this.avcPsnrUserData[oid].substring(this.avcPsnrUserData[oid].length, this.avcPsnrUserData[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcPsnrUserData\",rowIndex,\"avcPsnrUserData\", \"avc Psnr User Data\", \"textnotlogged\",1,avcPsnrUserDataArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcCcEds = SNMP.getTableIndexOID(encoderMib, \"avcCcEds\", this.avcCcEds);\n" +
	"    	for (var oid in this.avcCcEds){\n" +
	"    		var rowIndex = this.avcCcEds[oid].substring(this.avcCcEds[oid].length, this.avcCcEds[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcCcEds\",rowIndex,\"avcCcEds\", \"avc Cc Eds\", \"textnotlogged\",1,avcCcEdsArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcTopFieldStartLine = SNMP.getTableIndexOID(encoderMib, \"avcTopFieldStartLine\", this.avcTopFieldStartLine);\n" +
	"    	for (var oid in this.avcTopFieldStartLine){\n" +
	"    		var rowIndex = this.avcTopFieldStartLine[oid].substring(this.avcTopFieldStartLine[oid].length, this.avcTopFieldStartLine[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcTopFieldStartLine\",rowIndex,\"avcTopFieldStartLine\", \"avc Top Field StartLine\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}	\n" +
	"    	\n" +
	"    	this.avcEntryStatus = SNMP.getTableIndexOID(encoderMib, \"avcEntryStatus\", this.avcEntryStatus);\n" +
	"    	for (var oid in this.avcEntryStatus){\n" +
	"    		var rowIndex = this.avcEntryStatus[oid].substring(this.avcEntryStatus[oid].length, this.avcEntryStatus[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcEntryStatus\",rowIndex,\"avcEntryStatus\", \"avc Entry Status\", \"statustext\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alm.setHandler(rowStatusHandler);\n" +
	"    		alarms.push(alm);\n" +
	"    	}	\n" +
	"    	/*NOT SUPPORTED*/\n" +
	"    	/*\n" +
	"    	this.avcServiceId = SNMP.getTableIndexOID(encoderMib, \"avcServiceId\", this.avcServiceId);\n" +
	"    	for (oid in this.avcServiceId){\n" +
	"    		var rowIndex = this.avcServiceId[oid].substring(this.avcServiceId[oid].length, this.avcServiceId[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcServiceId\",rowIndex,\"avcServiceId\", \"avc Service Id\", \"text\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}	*/\n" +
	"    	\n" +
	"    	this.avcEntryState = SNMP.getTableIndexOID(encoderMib, \"avcEntryState\", this.avcEntryState);\n" +
	"    	for (var oid in this.avcEntryState){\n" +
	"    		var rowIndex = this.avcEntryState[oid].substring(this.avcEntryState[oid].length, this.avcEntryState[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcEntryState\",rowIndex,\"avcEntryState\", \"avc Entry State\", \"statustext\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alm.setHandler(avcEntryStateHandler);\n" +
	"    		alarms.push(alm);\n" +
	"    	}			\n" +
	"    	\n" +
	"    	this.avcPrimaryId = SNMP.getTableIndexOID(encoderMib, \"avcPrimaryId\", this.avcPrimaryId);\n" +
	"    	for (var oid in this.avcPrimaryId){\n" +
	"    		var rowIndex = this.avcPrimaryId[oid].substring(this.avcPrimaryId[oid].length, this.avcPrimaryId[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcPrimaryId\",rowIndex,\"avcPrimaryId\", \"avc Primary Id\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcTemplateId = SNMP.getTableIndexOID(encoderMib, \"avcTemplateId\", this.avcTemplateId);\n" +
	"    	for (var oid in this.avcTemplateId){\n" +
	"    		var rowIndex = this.avcTemplateId[oid].substring(this.avcTemplateId[oid].length, this.avcTemplateId[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcTemplateId\",rowIndex,\"avcTemplateId\", \"avc Template Id\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}		\n" +
	"    	\n" +
	"    	this.avcCFCBRBandwidthReclamation = SNMP.getTableIndexOID(encoderMib, \"avcCFCBRBandwidthReclamation\", this.avcCFCBRBandwidthReclamation);\n" +
	"    	for (var oid in this.avcCFCBRBandwidthReclamation){\n" +
	"    		var rowIndex = this.avcCFCBRBandwidthReclamation[oid].substring(this.avcCFCBRBandwidthReclamation[oid].length, this.avcCFCBRBandwidthReclamation[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcCFCBRBandwidthReclamation\",rowIndex,\"avcCFCBRBandwidthReclamation\", \"avc CFCBR Bandwidth Reclamation\", \"textnotlogged\",1,avcCFCBRBandwidthReclamationArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	this.avcCFCBRNullPackets = SNMP.getTableIndexOID(encoderMib, \"avcCFCBRNullPackets\", this.avcCFCBRNullPackets);\n" +
	"    	for (var oid in this.avcCFCBRNullPackets){\n" +
	"    		var rowIndex = this.avcCFCBRNullPackets[oid].substring(this.avcCFCBRNullPackets[oid].length, this.avcCFCBRNullPackets[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcCFCBRNullPackets\",rowIndex,\"avcCFCBRNullPackets\", \"avc CFCBR Null Packets\", \"textnotlogged\",1,avcCFCBRNullPacketsArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}	\n" +
	"    	\n" +
	"    	this.avcSceneChangeDetect = SNMP.getTableIndexOID(encoderMib, \"avcSceneChangeDetect\", this.avcSceneChangeDetect);\n" +
	"    	for (var oid in this.avcSceneChangeDetect){\n" +
	"    		var rowIndex = this.avcSceneChangeDetect[oid].substring(this.avcSceneChangeDetect[oid].length, this.avcSceneChangeDetect[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcSceneChangeDetect\",rowIndex,\"avcSceneChangeDetect\", \"avc Scene Change Detect\", \"textnotlogged\",1,avcSceneChangeDetectArray);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}		\n" +
	"    	\n" +
	"    	this.avcIDRFrequency = SNMP.getTableIndexOID(encoderMib, \"avcIDRFrequency\", this.avcIDRFrequency);\n" +
	"    	for (var oid in this.avcIDRFrequency){\n" +
	"    		var rowIndex = this.avcIDRFrequency[oid].substring(this.avcIDRFrequency[oid].length, this.avcIDRFrequency[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcIDRFrequency\",rowIndex,\"avcIDRFrequency\", \"avc IDR Frequency\", \"textnotlogged\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}\n" +
	"    	\n" +
	"    	\n" +
	"    	var array = SNMP.getTableIndexOID(encoderMib, \"ipTs1PresetDestinationAddress\", new Array());\n" +
	"    	for (var oid in array){\n" +
	"    		var rowIndex = array[oid].substring(array[oid].length, array[oid].lastIndexOf(\".\")+1);\n" +
	"    		var name;\n" +
	"    		if (rowIndex == 1) {\n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs1PresetDestinationAddress\", rowIndex, \"videoOutputIP1\", \"Video Output 1 IP address\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"\n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs1PresetDestUdpPort\", rowIndex, \"videoOutputPort1\", \"Video Output 1 IP port\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"               \n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs2PresetDestinationAddress\", rowIndex, \"videoOutputIP2\", \"Video Output 2 IP address\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"\n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs2PresetDestUdpPort\", rowIndex, \"videoOutputPort2\", \"Video Output 2 IP port\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"               \n" +
	"    		} else {   // Proxy output is at index 1001\n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs1PresetDestinationAddress\", rowIndex, \"proxyOutputIP1\", \"Proxy Output 1 IP address\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"\n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs1PresetDestUdpPort\", rowIndex, \"proxyOutputPort1\", \"Proxy Output 1 IP port\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"               \n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs2PresetDestinationAddress\", rowIndex, \"proxyOutputIP2\", \"Proxy Output 2 IP address\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"\n" +
	"               var alm = new navigator.Alarm(encoderMib, \"ipTs2PresetDestUdpPort\", rowIndex, \"proxyOutputPort2\", \"Proxy Output 2 IP port\", \"textnotlogged\",1,null);\n" +
	"               alm.setSubPath(\"NetworkSettings/VideoOutput\");\n" +
	"               alarms.push(alm);\n" +
	"    		}\n" +
	"    	}\n" +
	"    	\n" +
	"    	/*NOT SUPPORTED*/\n" +
	"    	/*\n" +
	"    	this.avcVideoService = SNMP.getTableIndexOID(encoderMib, \"avcVideoService\", this.avcVideoService);\n" +
	"    	for (oid in this.avcVideoService){\n" +
	"    		var rowIndex = this.avcVideoService[oid].substring(this.avcVideoService[oid].length, this.avcVideoService[oid].lastIndexOf(\".\")+1)\n" +
	"    		var alm=new navigator.Alarm(encoderMib,\"avcVideoService\",rowIndex,\"avcVideoService\", \"avc Video Service\", \"text\",1,null);\n" +
	"    		alm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
	"    		alarms.push(alm);\n" +
	"    	}*/		\n" +
	"    	\n" +
	"    	return alarms;\n" +
	"    	\n" +
	"    });\n" +
	"\n" +
	"}\n" +
	"\n" +
	"\n" +
	"//var trapTypeId=stripTrapTypeOID(snmp.getOID(trapMib,'trapTypeId')); \n" +
	"var trapTypeId=snmp.getOID(               trapMib,'trapTypeId'); \n" +
	"var trapSequenceId=snmp.getOID(           trapMib,'trapSequenceId');\n" +
	"var trapElemModelNumber=snmp.getOID(      trapMib,'trapElemModelNumber');\n" +
	"var trapElemSerialNumber=snmp.getOID(     trapMib,'trapElemSerialNumber');\n" +
	"var trapPerceivedSeverity=snmp.getOID(    trapMib,'trapPerceivedSeverity');\n" +
	"var trapElemOperState=snmp.getOID(        trapMib,'trapElemOperState');\n" +
	"var trapElemAlarmStatus=snmp.getOID(      trapMib,'trapElemAlarmStatus');\n" +
	"var trapElemAdminState=snmp.getOID(       trapMib,'trapElemAdminState');\n" +
	"var trapElemAvailStatus=snmp.getOID(      trapMib,'trapElemAvailStatus');\n" +
	"var trapText=snmp.getOID(                 trapMib,'trapText');\n" +
	"\n" +
	"var trapLastTimeStamp=snmp.getOID(        trapMib,'trapLastTimeStamp');\n" +
	"var trapObjectId=snmp.getOID(             trapMib,'trapObjectId');\n" +
	"\n" +
	"var trapAdditionalInteger1=snmp.getOID(   trapMib,'trapAdditionalInteger1'); \n" +
	"var trapAdditionalInteger2=snmp.getOID(   trapMib,'trapAdditionalInteger2');\n" +
	"var trapAdditionalInteger3=snmp.getOID(   trapMib,'trapAdditionalInteger3');\n" +
	"var trapAffectedDisplayString=snmp.getOID(trapMib,'trapAffectedDisplayString');\n" +
	"var trapAffectedOID=snmp.getOID(          trapMib,'trapAffectedOID');\n" +
	"var trapAffectedIpAddress=snmp.getOID(    trapMib,'trapAffectedIpAddress');\n" +
	"var trapAffectedInteger=snmp.getOID(      trapMib,'trapAffectedInteger');\n" +
	"\n" +
	"\n" +
	"\n" +
	"\n" +
	"\n" +
	"this.SNMP.setTrapHandler(function(event){\n" +
	"   //We got a Trap, we make sure it comes from the host we are watching\n" +
	"   if (event.agentAddress != host) {\n" +
	"      return;\n" +
	"   }\n" +
	"   \n" +
	"   log.info(\"TRAP! agent: \" + event.agentAddress\n" +
	"         + \"  enterprise: \" + event.enterprise\n" +
	"         + \"  uptime: \" + event.upTime\n" +
	"         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
	"         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
	"         + \"  version: \" + event.version\n" +
	"         + \"  trapOID: \" + event.trapOID);\n" +
	"   for (var i in event.variables) {\n" +
	"	      log.info(\"      \" + i + \" = \" + event.variables[i]);\n" +
	"   }\n" +
	"   \n" +
	"   if(trapcount.gsmAlarm.text==null) {\n" +
	"   		trapcount.gsmAlarm.text=1\n" +
	"   } else {\n" +
	"	   	trapcount.gsmAlarm.text=Number(trapcount.gsmAlarm.text)+1; //Increment trap count\n" +
	"   }\n" +
	"   \n" +
	"   \n" +
	"   if (event.trapType == 0 || event.trapType == 6) // both SNMP v1 or v2\n" +
	"   {\n" +
	"      var severity = event.variables[stripOID(trapPerceivedSeverity)];\n" +
	"	\n" +
	"      var trapDesc = event.variables[stripOID(trapText)];\n" +
	"	\n" +
	"      var objectId = event.variables[stripOID(trapObjectId)];\n" +
	"	\n" +
	"      var trapMvEncoder = snmp.getOID(trapMib,'trapMvEncoder');\n" +
	"      log.debug(\"Modulus - trapMvEncoder \" + trapMvEncoder);  \n" +
	"	\n" +
	"      var mvTrapEvents = snmp.getOID(trapMib,'mvTrapEvents');\n" +
	"      log.debug(\"Modulus - mvTrapEvents \" + mvTrapEvents);  \n" +
	"	\n" +
	"\n" +
	"      log.debug(\"Modulus - trapPerceivedSeverity \" + trapPerceivedSeverity);  \n" +
	"      log.debug(\"Modulus - severity \" + severity);\n" +
	"      log.debug(\"Modulus - trapText \" + trapText);\n" +
	"      log.debug(\"Modulus - trapDesc \" + trapDesc); \n" +
	"      log.debug(\"Modulus - trapTypeId \" + trapTypeId);\n" +
	"      log.debug(\"Modulus - event.variables[trapTypeId] \" + event.variables[trapTypeId]);\n" +
	"      log.debug(\"Modulus - event.variables[stripOID(trapTypeId)] \" + event.variables[stripOID(trapTypeId)]);\n" +
	"      log.debug(\"Modulus - event.variables[trapObjectId] \" + objectId);\n" +
	"      log.debug(\"Modulus - trapObjectId \" + trapObjectId);\n" +
	"   \n" +
	"      /*\n" +
	"       * There are two kinds of traps: trapMvEncoder and mvTrapEvents\n" +
	"       * The two have overlapping trapTypeID, so we keep them in separate\n" +
	"       * arrays.\n" +
	"       */\n" +
	"      if (event.trapOID == stripOID(trapMvEncoder)) {\n" +
	"         var trapNumber = event.variables[stripOID(trapTypeId)];\n" +
	"         setTrapAlarm(trapNumber, severity, trapDesc)\n" +
	"      } else if (event.trapOID == stripOID(mvTrapEvents)) {\n" +
	"         var eventNumber = event.variables[stripOID(trapTypeId)];\n" +
	"         var eventAlarm = mvTrapEventsAlarms[eventNumber];\n" +
	"         if (eventAlarm) {\n" +
	"            eventAlarm.gsmAlarm.status=trapPerceivedSeverityArray[severity];\n" +
	"            eventAlarm.gsmAlarm.text=trapDesc;\n" +
	"         }\n" +
	"      }\n" +
	"   }\n" +
	"\n" +
	"});\n" +
	"\n" +
	"function setTrapAlarm(trapNumber, severity, desc) {\n" +
	"   var mapSeverityAlarm = trapPerceivedSeverityArray[severity];\n" +
	"    log.debug(\"Setting alarm for trap \" + trapNumber + \" to \" + severity + \"(\" + mapSeverityAlarm + \") desc \" + desc);\n" +
	"   var alarm = trapMvEncodersAlarms[trapNumber];\n" +
	"   if (alarm) {\n" +
	"      alarm.gsmAlarm.status=mapSeverityAlarm;\n" +
	"      alarm.gsmAlarm.text=desc;\n" +
	"   } else {\n" +
	"      var alarm = mvTrapEventsAlarms[trapNumber];\n" +
	"      if (alarm) {\n" +
	"         alarm.gsmAlarm.status=mapSeverityAlarm;\n" +
	"         alarm.gsmAlarm.text=desc;\n" +
	"      } else {\n" +
	"          log.info(\"Modulus - Unknown trap number \" + trapNumber);\n" +
	"      }\n" +
	"   }\n" +
	"}\n" +
	"\n" +
	"//We need to get the number after the last \".\"\n" +
	"function stripTrapTypeOID(oid){\n" +
	"	var typeID = oid.substring(oid.length, oid.lastIndexOf(\".\")+1)\n" +
	"	return typeID;\n" +
	"}\n" +
	"\n" +
	"function stripOID(oid)\n" +
	"{\n" +
	"	return oid.substring(0,oid.lastIndexOf(\".\"))\n" +
	"}\n" +
	"\n" +
	"function initializeTrapAlarms(){\n" +
	"    trapcount.gsmAlarm.text=\"0\";\n" +
	"    \n" +
	"    for (index in trapMvEncodersAlarms) {\n" +
	"        trapMvEncodersAlarms[index].gsmAlarm.status = alarm.NORMAL;\n" +
	"        trapMvEncodersAlarms[index].gsmAlarm.text = '~';\n" +
	"    }\n" +
	"    for (index in mvTrapEventsAlarms) {\n" +
	"        mvTrapEventsAlarms[index].gsmAlarm.status = alarm.NORMAL;\n" +
	"        mvTrapEventsAlarms[index].gsmAlarm.text = '~';\n" +
	"    }\n" +
	"}\n" +
	"\n" +
	"\n" +
	"\n" +
	"this.SNMP.start();\n" +
	"initializeTrapAlarms();\n" +
	"";

	/**
	 * Compiled once, when the class is initialised, and held in a static field, so every instance
	 * of the plugin hands out the same Function. Inside the script, a parameter overrides its
	 * default only when it is truthy, so a pollInterval of 0 or an empty uniqueID keeps the
	 * default. Alarm-table severities look like "critical(6)"; stripping every non-digit leaves
	 * "6", and trapPerceivedSeverityArray[6] is alarm.ERROR, while 3 and 4 map to WARNING and 1 to
	 * NORMAL. In lightweight_driver mode only the trap count, the configuration number and trap
	 * alarms 6000 and 6002 to 6005 are registered.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	/**
	 * Creates the plugin.
	 */
	public Motorola_SEEncoder() {
	}

	/**
	 * Supplies the base class with the compiled script. Order inside the script matters:
	 * StartDriver must run before any addStaticAlarm call, because those calls go through
	 * this.SNMP. this.SNMP.start() comes before initializeTrapAlarms, which sets the trap count to
	 * "0" and every trap alarm to NORMAL with text "~". When operationalState reads 2 (Offline),
	 * newOpStateHandler skips the alarm table. Otherwise it resets each trapMvEncodersAlarms entry
	 * missing from the table to NORMAL and clears every inTable flag, ready for the next poll.
	 */
	protected Function getFunction() {
		return function;
	}

}
