/*
 * Supplies a named SNMP driver script for a video encoder and hands its compiled form to the
 * plugin base class. SCRIPT is JavaScript text that is compiled once, together with PLUGIN_NAME,
 * into a static Rhino Function, and getFunction returns that Function for every instance. When
 * run, the script first reads optional parameters and creates the SNMP driver. It then registers
 * polled and trap-fed alarms, plus a callback that builds per-row alarms from the video table, and
 * installs a trap handler. Last, it starts the driver and resets the trap alarms to NORMAL status
 * and "~" text. The lightweight_driver parameter trims registration and trap handling to the trap
 * count, loss of audio, no video and no SDI input alarms.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

// Declares the plugin's name and the script text that configures the Modulus encoder's
// SNMP alarms and trap handling.
public class Modulus_encoder extends BasePlugin {
	
	/**
	 * Name passed to compileScript together with SCRIPT when the class initializes its static
	 * function.
	 */
	public static final String PLUGIN_NAME = "Modulus_encoder";
    /**
     * The order of statements inside the script matters: parameters override the defaults first,
     * StartDriver must set SNMP before any addStaticAlarm call, and the two reset functions run
     * only after start. stripOID removes the last OID component, so "a.b.c.0" becomes "a.b.c", and
     * that shortened key is used to read values from event.variables. The severity array maps 1 to
     * NORMAL, 2 to UNKNOWN, 3 and 4 to WARNING, and 5 and 6 to ERROR; any other value gives
     * undefined. Table rows take their index from the text after the last dot, so "x.avcInput.3"
     * yields row "3" and the subpath Video3.
     */
    public static final String SCRIPT = "var componentMib = \"MV-COMPONENT-MIB\";\n" +
        "var identityMib = \"MV-IDENTITY-MIB\";\n" +
        "var logsMib = \"MV-LOGS-MIB\";\n" +
        "var encoderMib = \"MV-ME-ENCODER-MIB\";\n" +
        "var stateMib = \"MV-STATE-MIB\";\n" +
        "var trapDebugMib = \"MV-TRAP-DEBUG-MIB\";\n" +
        "var trapMib = \"MV-TRAPS-MIB\";\n" +
        "\n" +
        "var type=\"MODULUS\";\n" +
        "var deviceClass=\"VIDEO_ENCODER\";\n" +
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
        "var newOpStateHandler = function (result){\n" +
        "\tif (result==undefined){\n" +
        "\t\tresult=alarm.UNKNOWN;\n" +
        "\t\tthis.gsmAlarm.text=\"~\";\n" +
        "\t}\n" +
        "\telse if(result==0){\n" +
        "\t\tresult=alarm.NORMAL;\n" +
        "\t\tthis.gsmAlarm.text=\"Active\";\n" +
        "\t}\n" +
        "\telse if(result==1){\n" +
        "\t\tresult=alarm.WARNING;\n" +
        "\t\tthis.gsmAlarm.text=\"Standby\";\n" +
        "\t}\n" +
        "\telse if(result==2){\n" +
        "\t\tresult=alarm.ERROR;\n" +
        "\t\tthis.gsmAlarm.text=\"Offline\";\n" +
        "\t}\n" +
        "\tthis.gsmAlarm.status=result;\n" +
        "}\n" +
        "\n" +
        "\n" +
        "var redundancyArray=new Array(); \n" +
        "redundancyArray[0]=\"standalone\";  \n" +
        "redundancyArray[1]=\"primary\"; \n" +
        "redundancyArray[2]=\"backup\";\n" +
        "\n" +
        "var equipTypeArray=new Array(); //Equipment Type\n" +
        "equipTypeArray[0]=\"me1000\"; \n" +
        "equipTypeArray[1]=\"me6000\";\n" +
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
        "\tif (result==undefined){\n" +
        "\t\tresult=alarm.UNKNOWN;\n" +
        "\t\tthis.gsmAlarm.text=\"~\";\n" +
        "\t}\n" +
        "\telse if(result==1){\n" +
        "\t\tresult=alarm.NORMAL;\n" +
        "\t\tthis.gsmAlarm.text=\"active\";\n" +
        "\t}\n" +
        "\telse if(result==2){\n" +
        "\t\tresult=alarm.ERROR;\n" +
        "\t\tthis.gsmAlarm.text=\"notInService\";\n" +
        "\t}\n" +
        "\telse if(result==3){\n" +
        "\t\tresult=alarm.ERROR;\n" +
        "\t\tthis.gsmAlarm.text=\"notReady\";\n" +
        "\t}\n" +
        "\telse if(result==4){\n" +
        "\t\tresult=alarm.WARNING;\n" +
        "\t\tthis.gsmAlarm.text=\"createAndGo\";\n" +
        "\t}\n" +
        "\telse if(result==5){\n" +
        "\t\tresult=alarm.WARNING;\n" +
        "\t\tthis.gsmAlarm.text=\"createAndWait\";\n" +
        "\t}\n" +
        "\telse if(result==6){\n" +
        "\t\tresult=alarm.WARNING;\n" +
        "\t\tthis.gsmAlarm.text=\"destroy\";\n" +
        "\t}\n" +
        "\tthis.gsmAlarm.status=result;\n" +
        "}\n" +
        "\n" +
        "var avcEntryStateHandler = function (result){\n" +
        "\tif (result==undefined){\n" +
        "\t\tresult=alarm.UNKNOWN;\n" +
        "\t\tthis.gsmAlarm.text=\"~\";\n" +
        "\t}\n" +
        "\telse if(result==0){\n" +
        "\t\tresult=alarm.ERROR;\n" +
        "\t\tthis.gsmAlarm.text=\"NotActive\";\n" +
        "\t}\n" +
        "\telse if(result==1){\n" +
        "\t\tresult=alarm.NORMAL;\n" +
        "\t\tthis.gsmAlarm.text=\"Online\";\n" +
        "\t}\n" +
        "\telse if(result==2){\n" +
        "\t\tresult=alarm.WARNING;\n" +
        "\t\tthis.gsmAlarm.text=\"Standby\";\n" +
        "\t}\n" +
        "\telse if(result==3){\n" +
        "\t\tresult=alarm.WARNING;\n" +
        "\t\tthis.gsmAlarm.text=\"Scheduled\";\n" +
        "\t}\n" +
        "\tthis.gsmAlarm.status=result;\n" +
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
        "\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
        "}\n" +
        "\n" +
        "var startGenericDriver = function startGenericDriver(pluginID, manufacturer, overall_health_path) {\n" +
        "    log.info( \"Starting Generic SNMP Driver.\" );\n" +
        "\tvar location = GSMhost + \"\";\n" +
        "\tvar plugin = new GSMPlugin(pluginID);\n" +
        "   \tvar parameters = new Array();\n" +
        "   \tparameters['host'] = location;\n" +
        "   \tparameters['name'] = 'Generic' + ' (' + location + ')';\n" +
        "   \tparameters['path'] = overall_health_path + '/' + manufacturer + '/Generic(' + location + ')';       \n" +
        "   \tparameters['uniqueID'] = location;\n" +
        "   \tplugin.parameters = parameters;\n" +
        "}\n" +
        "\n" +
        "// Global Variable to retrive the generic configuration outside the function\n" +
        "var SNMP;\n" +
        "var StartDriver = synchronize(function StartDriver() {\n" +
        "\ttry {\n" +
        "\t\tthis.SNMP=new navigator.SNMPdriver(type,host,deviceClass,GSMhost);\n" +
        "\t}\n" +
        "\tcatch(e) {\n" +
        "\t\tlog.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n" +
        "\t\tstartGenericDriver('com.briberia.icontrol.snmp.plugin.generic', 'SNMPGeneric', 'Generic')\n" +
        "\t\tthis.SNMP=new navigator.SNMPdriver(type,host,deviceClass,GSMhost);\n" +
        "\t}\n" +
        "\tSNMP = this.SNMP;\n" +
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
        "    var alarmStatus=new navigator.Alarm(encoderMib,'alarmStatus',0,\"alarmStatus\", \"Alarm Status\", \"textnotlogged\",1,null);\n" +
        "    alarmStatus.setSubPath(\"systemMonitor\");\n" +
        "    this.SNMP.addStaticAlarm(alarmStatus);\n" +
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
        "//\n" +
        "//Alarm types\n" +
        "//\n" +
        "\n" +
        "// TODO: These could be useful in lightweight_driver mode.\n" +
        "if(!lightweight_driver) {\n" +
        "    var chassisModuleHiTemp=new navigator.Alarm(null,null,0,\"chassisModuleHiTemp\", \"Module Hi Temp\", \"statustext\",4,null);\n" +
        "    chassisModuleHiTemp.setSubPath(\"Alarms/Chassis\");\n" +
        "    this.SNMP.addStaticAlarm(chassisModuleHiTemp);\n" +
        "    \n" +
        "    var chassisModuleVoltageRegulator=new navigator.Alarm(null,null,0,\"chassisModuleVoltageRegulator\", \"Module Voltage Regulator\", \"statustext\",4,null);\n" +
        "    chassisModuleVoltageRegulator.setSubPath(\"Alarms/Chassis\");\n" +
        "    this.SNMP.addStaticAlarm(chassisModuleVoltageRegulator);\n" +
        "    \n" +
        "    var chassisBadPowerSupply=new navigator.Alarm(null,null,0,\"chassisBadPowerSupply\", \"Bad Power Supply\", \"statustext\",4,null);\n" +
        "    chassisBadPowerSupply.setSubPath(\"Alarms/Chassis\");\n" +
        "    this.SNMP.addStaticAlarm(chassisBadPowerSupply);\n" +
        "    \n" +
        "    var chassisHiTemp=new navigator.Alarm(null,null,0,\"chassisHiTemp\", \"Hi Temp\", \"statustext\",4,null);\n" +
        "    chassisHiTemp.setSubPath(\"Alarms/Chassis\");\n" +
        "    this.SNMP.addStaticAlarm(chassisHiTemp);\n" +
        "    \n" +
        "    var chassisBadFan=new navigator.Alarm(null,null,0,\"chassisBadFan\", \"Bad Fan\", \"statustext\",4,null);\n" +
        "    chassisBadFan.setSubPath(\"Alarms/Chassis\");\n" +
        "    this.SNMP.addStaticAlarm(chassisBadFan);\n" +
        "    \n" +
        "    var chassisGigEthTemp=new navigator.Alarm(null,null,0,\"chassisGigEthTemp\", \"Gig Eth Temp\", \"statustext\",4,null);\n" +
        "    chassisGigEthTemp.setSubPath(\"Alarms/Chassis\");\n" +
        "    this.SNMP.addStaticAlarm(chassisGigEthTemp);\n" +
        "    \n" +
        "    var chassisScsiBackplaneTemp=new navigator.Alarm(null,null,0,\"chassisScsiBackplaneTemp\", \"Scsi Backplane Temp\", \"statustext\",4,null);\n" +
        "    chassisScsiBackplaneTemp.setSubPath(\"Alarms/Chassis\");\n" +
        "    this.SNMP.addStaticAlarm(chassisScsiBackplaneTemp);\n" +
        "}\n" +
        "\n" +
        "var lossOfAudioOnExpectedChannel=new navigator.Alarm(null,null,0,\"lossOfAudioOnExpectedChannel\", \"Loss Of Audio On Expected Channel\", \"statustext\",4,null);\n" +
        "lossOfAudioOnExpectedChannel.setSubPath(\"Alarms/Other\");\n" +
        "this.SNMP.addStaticAlarm(lossOfAudioOnExpectedChannel);\n" +
        "\n" +
        "if(!lightweight_driver) {\n" +
        "    var lossOfVideoSync=new navigator.Alarm(null,null,0,\"lossOfVideoSync\", \"Loss Of Video Sync\", \"statustext\",4,null);\n" +
        "    lossOfVideoSync.setSubPath(\"Alarms/Other\");\n" +
        "    this.SNMP.addStaticAlarm(lossOfVideoSync);\n" +
        "}\n" +
        "\n" +
        "var noVideo=new navigator.Alarm(null,null,0,\"noVideo\", \"No Video\", \"statustext\",4,null);\n" +
        "noVideo.setSubPath(\"Alarms/Other\");\n" +
        "this.SNMP.addStaticAlarm(noVideo);\n" +
        "\n" +
        "var noSDIInput=new navigator.Alarm(null,null,0,\"noSDIInput\", \"No SDI Input\", \"statustext\",4,null);\n" +
        "noSDIInput.setSubPath(\"Alarms/Other\");\n" +
        "this.SNMP.addStaticAlarm(noSDIInput);\n" +
        "\n" +
        "if(!lightweight_driver) {\n" +
        "    var internalRestart=new navigator.Alarm(null,null,0,\"internalRestart\", \"Internal Restart\", \"statustext\",4,null);\n" +
        "    internalRestart.setSubPath(\"Alarms/Other\");\n" +
        "    this.SNMP.addStaticAlarm(internalRestart);\n" +
        "    \n" +
        "    var noEthernetConn=new navigator.Alarm(null,null,0,\"noEthernetConn\", \"No Ethernet Conn\", \"statustext\",4,null);\n" +
        "    noEthernetConn.setSubPath(\"Alarms/Other\");\n" +
        "    this.SNMP.addStaticAlarm(noEthernetConn);\n" +
        "    \n" +
        "    var incorrectVideoFormat=new navigator.Alarm(null,null,0,\"incorrectVideoFormat\", \"Incorrect Video Format\", \"statustext\",4,null);\n" +
        "    incorrectVideoFormat.setSubPath(\"Alarms/Other\");\n" +
        "    this.SNMP.addStaticAlarm(incorrectVideoFormat);\n" +
        "    \n" +
        "    var internalError=new navigator.Alarm(null,null,0,\"internalError\", \"Internal Error\", \"statustext\",4,null);\n" +
        "    internalError.setSubPath(\"Alarms/Other\");\n" +
        "    this.SNMP.addStaticAlarm(internalError);\n" +
        "    \n" +
        "    var infoConfigString=new navigator.Alarm(null,null,0,\"infoConfigString\", \"Config String\", \"statustext\",4,null);\n" +
        "    infoConfigString.setSubPath(\"Alarms/Info\");\n" +
        "    this.SNMP.addStaticAlarm(infoConfigString);\n" +
        "    \n" +
        "    var infoConfigOid=new navigator.Alarm(null,null,0,\"infoConfigOid\", \"Config Oid\", \"statustext\",4,null);\n" +
        "    infoConfigOid.setSubPath(\"Alarms/Info\");\n" +
        "    this.SNMP.addStaticAlarm(infoConfigOid);\n" +
        "    \n" +
        "    var infoConfigIpAddress=new navigator.Alarm(null,null,0,\"infoConfigIpAddress\", \"Config Ip Address\", \"statustext\",4,null);\n" +
        "    infoConfigIpAddress.setSubPath(\"Alarms/Info\");\n" +
        "    this.SNMP.addStaticAlarm(infoConfigIpAddress);\n" +
        "    \n" +
        "    var infoConfigInteger=new navigator.Alarm(null,null,0,\"infoConfigInteger\", \"Config Integer\", \"statustext\",4,null);\n" +
        "    infoConfigInteger.setSubPath(\"Alarms/Info\");\n" +
        "    this.SNMP.addStaticAlarm(infoConfigInteger);\n" +
        "    \n" +
        "    var platformHiTempShutDown=new navigator.Alarm(null,null,0,\"platformHiTempShutDown\", \"Hi Temp ShutDown\", \"statustext\",4,null);\n" +
        "    platformHiTempShutDown.setSubPath(\"Alarms/Platform\");\n" +
        "    this.SNMP.addStaticAlarm(platformHiTempShutDown);\n" +
        "    \n" +
        "    var platformBadPersistence=new navigator.Alarm(null,null,0,\"platformBadPersistence\", \"Bad Persistence\", \"statustext\",4,null);\n" +
        "    platformBadPersistence.setSubPath(\"Alarms/Platform\");\n" +
        "    this.SNMP.addStaticAlarm(platformBadPersistence);\n" +
        "    \n" +
        "    var platformRestartFromCrash=new navigator.Alarm(null,null,0,\"platformRestartFromCrash\", \"Restart From Crash\", \"statustext\",4,null);\n" +
        "    platformRestartFromCrash.setSubPath(\"Alarms/Platform\");\n" +
        "    this.SNMP.addStaticAlarm(platformRestartFromCrash);\n" +
        "    \n" +
        "    var platformSystemAlarmLEDOn=new navigator.Alarm(null,null,0,\"platformSystemAlarmLEDOn\", \"System Alarm LED On\", \"statustext\",4,null);\n" +
        "    platformSystemAlarmLEDOn.setSubPath(\"Alarms/Platform\");\n" +
        "    this.SNMP.addStaticAlarm(platformSystemAlarmLEDOn);\n" +
        "    \n" +
        "    var platformSystemAlarmLEDOn=new navigator.Alarm(null,null,0,\"platformSystemAlarmLEDOn\", \"System Alarm LED On\", \"statustext\",4,null);\n" +
        "    platformSystemAlarmLEDOn.setSubPath(\"Alarms/Platform\");\n" +
        "    this.SNMP.addStaticAlarm(platformSystemAlarmLEDOn);\n" +
        "    \n" +
        "    var platformSystemBlueIDLEDOn=new navigator.Alarm(null,null,0,\"platformSystemBlueIDLEDOn\", \"System BlueID LED On\", \"statustext\",4,null);\n" +
        "    platformSystemBlueIDLEDOn.setSubPath(\"Alarms/Platform\");\n" +
        "    this.SNMP.addStaticAlarm(platformSystemBlueIDLEDOn);\n" +
        "    \n" +
        "    var moduleNoSoftware=new navigator.Alarm(null,null,0,\"moduleNoSoftware\", \"No Software\", \"statustext\",4,null);\n" +
        "    moduleNoSoftware.setSubPath(\"Alarms/Module\");\n" +
        "    this.SNMP.addStaticAlarm(moduleNoSoftware);\n" +
        "    \n" +
        "    var moduleNoRunning=new navigator.Alarm(null,null,0,\"moduleNoRunning\", \"No Running\", \"statustext\",4,null);\n" +
        "    moduleNoRunning.setSubPath(\"Alarms/Module\");\n" +
        "    this.SNMP.addStaticAlarm(moduleNoRunning);\n" +
        "    \n" +
        "    var moduleNoProvision=new navigator.Alarm(null,null,0,\"moduleNoProvision\", \"No Provision\", \"statustext\",4,null);\n" +
        "    moduleNoProvision.setSubPath(\"Alarms/Module\");\n" +
        "    this.SNMP.addStaticAlarm(moduleNoProvision);\n" +
        "    \n" +
        "    var portLossOfSignal=new navigator.Alarm(null,null,0,\"portLossOfSignal\", \"Loss Of Signal\", \"statustext\",4,null);\n" +
        "    portLossOfSignal.setSubPath(\"Alarms/Port\");\n" +
        "    this.SNMP.addStaticAlarm(portLossOfSignal);\n" +
        "    \n" +
        "    var portLossOfSync=new navigator.Alarm(null,null,0,\"portLossOfSync\", \"Loss Of Sync\", \"statustext\",4,null);\n" +
        "    portLossOfSync.setSubPath(\"Alarms/Port\");\n" +
        "    this.SNMP.addStaticAlarm(portLossOfSync);\n" +
        "    \n" +
        "    var portLossOfCarrier=new navigator.Alarm(null,null,0,\"portLossOfCarrier\", \"Loss Of Carrier\", \"statustext\",4,null);\n" +
        "    portLossOfCarrier.setSubPath(\"Alarms/Port\");\n" +
        "    this.SNMP.addStaticAlarm(portLossOfCarrier);\n" +
        "    \n" +
        "    var portLossOfClock=new navigator.Alarm(null,null,0,\"portLossOfClock\", \"Loss Of Clock\", \"statustext\",4,null);\n" +
        "    portLossOfClock.setSubPath(\"Alarms/Port\");\n" +
        "    this.SNMP.addStaticAlarm(portLossOfClock);\n" +
        "    \n" +
        "    var portUnderflow=new navigator.Alarm(null,null,0,\"portUnderflow\", \"Underflow\", \"statustext\",4,null);\n" +
        "    portUnderflow.setSubPath(\"Alarms/Port\");\n" +
        "    this.SNMP.addStaticAlarm(portUnderflow);\n" +
        "    \n" +
        "    var provisionBadValue=new navigator.Alarm(null,null,0,\"provisionBadValue\", \"Bad Value\", \"statustext\",4,null);\n" +
        "    provisionBadValue.setSubPath(\"Alarms/Provision\");\n" +
        "    this.SNMP.addStaticAlarm(provisionBadValue);\n" +
        "    \n" +
        "    var channelSocketErr=new navigator.Alarm(null,null,0,\"channelSocketErr\", \"Socket Err\", \"statustext\",4,null);\n" +
        "    channelSocketErr.setSubPath(\"Alarms/Channel\");\n" +
        "    this.SNMP.addStaticAlarm(channelSocketErr);\n" +
        "    \n" +
        "    var channelPSIUpdateNeeded=new navigator.Alarm(null,null,0,\"channelPSIUpdateNeeded\", \"PSI Update Needed\", \"statustext\",4,null);\n" +
        "    channelPSIUpdateNeeded.setSubPath(\"Alarms/Channel\");\n" +
        "    this.SNMP.addStaticAlarm(channelPSIUpdateNeeded);\n" +
        "    \n" +
        "    var streamLinkTemplateProvisionErr=new navigator.Alarm(null,null,0,\"streamLinkTemplateProvisionErr\", \"Link Template Provision Err\", \"statustext\",4,null);\n" +
        "    streamLinkTemplateProvisionErr.setSubPath(\"Alarms/Stream\");\n" +
        "    this.SNMP.addStaticAlarm(streamLinkTemplateProvisionErr);\n" +
        "    \n" +
        "    var streamLinkPIDCOnflict=new navigator.Alarm(null,null,0,\"streamLinkPIDCOnflict\", \"Link PID COnflict\", \"statustext\",4,null);\n" +
        "    streamLinkPIDCOnflict.setSubPath(\"Alarms/Stream\");\n" +
        "    this.SNMP.addStaticAlarm(streamLinkPIDCOnflict);\n" +
        "    \n" +
        "    var streamLinkPSIErr=new navigator.Alarm(null,null,0,\"streamLinkPSIErr\", \"Link PSI Err\", \"statustext\",4,null);\n" +
        "    streamLinkPSIErr.setSubPath(\"Alarms/Stream\");\n" +
        "    this.SNMP.addStaticAlarm(streamLinkPSIErr);\n" +
        "    \n" +
        "    var streamLinkNotSupportedTemplate=new navigator.Alarm(null,null,0,\"streamLinkNotSupportedTemplate\", \"Link Not Supported Template\", \"statustext\",4,null);\n" +
        "    streamLinkNotSupportedTemplate.setSubPath(\"Alarms/Stream\");\n" +
        "    this.SNMP.addStaticAlarm(streamLinkNotSupportedTemplate);\n" +
        "    \n" +
        "    var streamLinkPSIUpdateNeeded=new navigator.Alarm(null,null,0,\"streamLinkPSIUpdateNeeded\", \"Link PSI Update Needed\", \"statustext\",4,null);\n" +
        "    streamLinkPSIUpdateNeeded.setSubPath(\"Alarms/Stream\");\n" +
        "    this.SNMP.addStaticAlarm(streamLinkPSIUpdateNeeded);\n" +
        "\n" +
        "}\n" +
        "\n" +
        "if(!lightweight_driver) {\n" +
        "\n" +
        "    this.SNMP.addDynAlarms(function(){\n" +
        "    \n" +
        "    \tvar alarms=new Array();\n" +
        "    \n" +
        "    \t\n" +
        "    \t//\n" +
        "    \t//systemControl/serviceProvision/videoAvc/videoAvctable\n" +
        "    \t//\n" +
        "    \n" +
        "    \tthis.avcPid = new Array();\n" +
        "    \tthis.avcInput = new Array();\n" +
        "    \tthis.avcResolution = new Array();\n" +
        "    \tthis.avcRateControlMethod = new Array();\n" +
        "    \tthis.avcBitrate = new Array();\n" +
        "    \t\n" +
        "    \tthis.avcFixedQPI = new Array();\n" +
        "    \tthis.avcFixedQPP = new Array();\n" +
        "    \tthis.avcFixedQPB = new Array();\n" +
        "    \tthis.avcIFramePeriod = new Array();\n" +
        "    \tthis.avcPFramePeriod = new Array();\n" +
        "    \t\n" +
        "    \tthis.avcFilmMode = new Array();\n" +
        "    \tthis.avcAspectRatio = new Array();\n" +
        "    \tthis.avcWeightedPrediction = new Array();\n" +
        "    \tthis.avcInterlace = new Array();\n" +
        "    \tthis.avcEntropy = new Array();\n" +
        "    \t\n" +
        "    \tthis.avcDeblocking = new Array();\n" +
        "    \tthis.avcDeblockingAlphaOffset = new Array();\n" +
        "    \tthis.avcDeblockingBetaOffset = new Array();\n" +
        "    \tthis.avcVpp = new Array();\n" +
        "    \tthis.avcPsnrUserData = new Array();\n" +
        "    \t\n" +
        "    \tthis.avcCcEds = new Array();\n" +
        "    \t//this.avcClosedGop = new Array(); //NOT SUPPORTED\n" +
        "    \tthis.avcTopFieldStartLine = new Array();\n" +
        "    \tthis.avcEntryStatus = new Array();\n" +
        "    \tthis.avcEntryState = new Array();\n" +
        "    \t\n" +
        "    \tthis.avcPrimaryId = new Array();\n" +
        "    \tthis.avcTemplateId = new Array();\n" +
        "    \tthis.avcCFCBRBandwidthReclamation = new Array();\n" +
        "    \tthis.avcCFCBRNullPackets = new Array();\n" +
        "    \tthis.avcSceneChangeDetect = new Array();\n" +
        "    \t\n" +
        "    \tthis.avcIDRFrequency = new Array();\n" +
        "    \n" +
        "    \t//Alarms creation\n" +
        "    \t\n" +
        "    \tthis.avcInput = SNMP.getTableIndexOID(encoderMib, \"avcInput\", this.avcInput);\n" +
        "    \tfor (var oid in this.avcInput){\n" +
        "    \t\tvar rowIndex = this.avcInput[oid].substring(this.avcInput[oid].length, this.avcInput[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcInput\",rowIndex,\"avcInput\", \"avc Input\", \"textnotlogged\",1,avcInputArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \t\n" +
        "    \tthis.avcResolution = SNMP.getTableIndexOID(encoderMib, \"avcResolution\", this.avcResolution);\n" +
        "    \t\tfor (var oid in this.avcResolution){\n" +
        "    \t\tvar rowIndex = this.avcResolution[oid].substring(this.avcResolution[oid].length, this.avcResolution[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcResolution\",rowIndex,\"avcResolution\", \"avc Resolution\", \"textnotlogged\",1,avcResolutionArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcBitrate = SNMP.getTableIndexOID(encoderMib, \"avcBitrate\", this.avcBitrate);\n" +
        "    \tfor (var oid in this.avcBitrate){\n" +
        "    \t\tvar rowIndex = this.avcBitrate[oid].substring(this.avcBitrate[oid].length, this.avcBitrate[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcBitrate\",rowIndex,\"avcBitrate\", \"avc Bitrate\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcAspectRatio = SNMP.getTableIndexOID(encoderMib, \"avcAspectRatio\", this.avcAspectRatio);\n" +
        "    \tfor (var oid in this.avcAspectRatio){\n" +
        "    \t\tvar rowIndex = this.avcAspectRatio[oid].substring(this.avcAspectRatio[oid].length, this.avcAspectRatio[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcAspectRatio\",rowIndex,\"avcAspectRatio\", \"avc Aspect Ratio\", \"textnotlogged\",1,avcAspectRatioArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \n" +
        "    \tthis.avcRateControlMethod = SNMP.getTableIndexOID(encoderMib, \"avcRateControlMethod\", this.avcRateControlMethod);\n" +
        "    \tfor (var oid in this.avcRateControlMethod){\n" +
        "    \t\tvar rowIndex = this.avcRateControlMethod[oid].substring(this.avcRateControlMethod[oid].length, this.avcRateControlMethod[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcRateControlMethod\",rowIndex,\"avcRateControlMethod\", \"avc Rate Control Method\", \"textnotlogged\",1,avcRateControlMethodArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \n" +
        "    \tthis.avcPid = SNMP.getTableIndexOID(encoderMib, \"avcPid\", this.avcPid);\n" +
        "    \tfor (var oid in this.avcPid){\n" +
        "    \t\tvar rowIndex = this.avcPid[oid].substring(this.avcPid[oid].length, this.avcPid[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcPid\",rowIndex,\"avcPid\", \"avc Pid\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \t\n" +
        "    \tthis.avcFixedQPI = SNMP.getTableIndexOID(encoderMib, \"avcFixedQPI\", this.avcFixedQPI);\n" +
        "    \tfor (var oid in this.avcFixedQPI){\n" +
        "    \t\tvar rowIndex = this.avcFixedQPI[oid].substring(this.avcFixedQPI[oid].length, this.avcFixedQPI[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcFixedQPI\",rowIndex,\"avcFixedQPI\", \"avc Fixed QPI\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcFixedQPP = SNMP.getTableIndexOID(encoderMib, \"avcFixedQPP\", this.avcFixedQPP);\n" +
        "    \tfor (var oid in this.avcFixedQPP){\n" +
        "    \t\tvar rowIndex = this.avcFixedQPP[oid].substring(this.avcFixedQPP[oid].length, this.avcFixedQPP[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcFixedQPP\",rowIndex,\"avcFixedQPP\", \"avc Fixed QPP\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \t\n" +
        "    \tthis.avcFixedQPB = SNMP.getTableIndexOID(encoderMib, \"avcFixedQPB\", this.avcFixedQPB);\n" +
        "    \t\tfor (var oid in this.avcFixedQPB){\n" +
        "    \t\tvar rowIndex = this.avcFixedQPB[oid].substring(this.avcFixedQPB[oid].length, this.avcFixedQPB[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcFixedQPB\",rowIndex,\"avcFixedQPB\", \"avc Fixed QPB\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcIFramePeriod = SNMP.getTableIndexOID(encoderMib, \"avcIFramePeriod\", this.avcIFramePeriod);\n" +
        "    \tfor (var oid in this.avcIFramePeriod){\n" +
        "    \t\tvar rowIndex = this.avcIFramePeriod[oid].substring(this.avcIFramePeriod[oid].length, this.avcIFramePeriod[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcIFramePeriod\",rowIndex,\"avcIFramePeriod\", \"avc IFrame Period\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcPFramePeriod = SNMP.getTableIndexOID(encoderMib, \"avcPFramePeriod\", this.avcPFramePeriod);\n" +
        "    \tfor (var oid in this.avcPFramePeriod){\n" +
        "    \t\tvar rowIndex = this.avcPFramePeriod[oid].substring(this.avcPFramePeriod[oid].length, this.avcPFramePeriod[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcPFramePeriod\",rowIndex,\"avcPFramePeriod\", \"avc PFrame Period\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcFilmMode = SNMP.getTableIndexOID(encoderMib, \"avcFilmMode\", this.avcFilmMode);\n" +
        "    \tfor (var oid in this.avcFilmMode){\n" +
        "    \t\tvar rowIndex = this.avcFilmMode[oid].substring(this.avcFilmMode[oid].length, this.avcFilmMode[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcFilmMode\",rowIndex,\"avcFilmMode\", \"avc Film Mode\", \"textnotlogged\",1,avcFilmModeArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \n" +
        "    \tthis.avcWeightedPrediction = SNMP.getTableIndexOID(encoderMib, \"avcWeightedPrediction\", this.avcWeightedPrediction);\n" +
        "    \tfor (var oid in this.avcWeightedPrediction){\n" +
        "    \t\tvar rowIndex = this.avcWeightedPrediction[oid].substring(this.avcWeightedPrediction[oid].length, this.avcWeightedPrediction[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcWeightedPrediction\",rowIndex,\"avcWeightedPrediction\", \"avc Weighted Prediction\", \"textnotlogged\",1,avcWeightedPredictionArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \n" +
        "    \tthis.avcInterlace = SNMP.getTableIndexOID(encoderMib, \"avcInterlace\", this.avcInterlace);\n" +
        "    \tfor (var oid in this.avcInterlace){\n" +
        "    \t\tvar rowIndex = this.avcInterlace[oid].substring(this.avcInterlace[oid].length, this.avcInterlace[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcInterlace\",rowIndex,\"avcInterlace\", \"avc Interlace\", \"textnotlogged\",1,avcInterlaceArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcEntropy = SNMP.getTableIndexOID(encoderMib, \"avcEntropy\", this.avcEntropy);\n" +
        "    \tfor (var oid in this.avcEntropy){\n" +
        "    \t\tvar rowIndex = this.avcEntropy[oid].substring(this.avcEntropy[oid].length, this.avcEntropy[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcEntropy\",rowIndex,\"avcEntropy\", \"avc Entropy\", \"textnotlogged\",1,avcEntropyArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcDeblocking = SNMP.getTableIndexOID(encoderMib, \"avcDeblocking\", this.avcDeblocking);\n" +
        "    \tfor (var oid in this.avcDeblocking){\n" +
        "    \t\tvar rowIndex = this.avcDeblocking[oid].substring(this.avcDeblocking[oid].length, this.avcDeblocking[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcDeblocking\",rowIndex,\"avcDeblocking\", \"avc Deblocking\", \"textnotlogged\",1,avcDeblockingArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t\n" +
        "    \t\n" +
        "    \tthis.avcDeblockingAlphaOffset = SNMP.getTableIndexOID(encoderMib, \"avcDeblockingAlphaOffset\", this.avcDeblockingAlphaOffset);\n" +
        "    \tfor (var oid in this.avcDeblockingAlphaOffset){\n" +
        "    \t\tvar rowIndex = this.avcDeblockingAlphaOffset[oid].substring(this.avcDeblockingAlphaOffset[oid].length, this.avcDeblockingAlphaOffset[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcDeblockingAlphaOffset\",rowIndex,\"avcDeblockingAlphaOffset\", \"avc Deblocking Alpha Offset\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcDeblockingBetaOffset = SNMP.getTableIndexOID(encoderMib, \"avcDeblockingBetaOffset\", this.avcDeblockingBetaOffset);\n" +
        "    \tfor (var oid in this.avcDeblockingBetaOffset){\n" +
        "    \t\tvar rowIndex = this.avcDeblockingBetaOffset[oid].substring(this.avcDeblockingBetaOffset[oid].length, this.avcDeblockingBetaOffset[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcDeblockingBetaOffset\",rowIndex,\"avcDeblockingBetaOffset\", \"avc Deblocking Beta Offset\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \n" +
        "    \tthis.avcVpp = SNMP.getTableIndexOID(encoderMib, \"avcVpp\", this.avcVpp);\n" +
        "    \tfor (var oid in this.avcVpp){\n" +
        "    \t\tvar rowIndex = this.avcVpp[oid].substring(this.avcVpp[oid].length, this.avcVpp[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcVpp\",rowIndex,\"avcVpp\", \"avc Vpp\", \"textnotlogged\",1,avcVppArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcPsnrUserData = SNMP.getTableIndexOID(encoderMib, \"avcPsnrUserData\", this.avcPsnrUserData);\n" +
        "    \tfor (var oid in this.avcPsnrUserData){\n" +
        "    \t\tvar rowIndex = this.avcPsnrUserData[oid].substring(this.avcPsnrUserData[oid].length, this.avcPsnrUserData[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcPsnrUserData\",rowIndex,\"avcPsnrUserData\", \"avc Psnr User Data\", \"textnotlogged\",1,avcPsnrUserDataArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcCcEds = SNMP.getTableIndexOID(encoderMib, \"avcCcEds\", this.avcCcEds);\n" +
        "    \tfor (var oid in this.avcCcEds){\n" +
        "    \t\tvar rowIndex = this.avcCcEds[oid].substring(this.avcCcEds[oid].length, this.avcCcEds[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcCcEds\",rowIndex,\"avcCcEds\", \"avc Cc Eds\", \"textnotlogged\",1,avcCcEdsArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcTopFieldStartLine = SNMP.getTableIndexOID(encoderMib, \"avcTopFieldStartLine\", this.avcTopFieldStartLine);\n" +
        "    \tfor (var oid in this.avcTopFieldStartLine){\n" +
        "    \t\tvar rowIndex = this.avcTopFieldStartLine[oid].substring(this.avcTopFieldStartLine[oid].length, this.avcTopFieldStartLine[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcTopFieldStartLine\",rowIndex,\"avcTopFieldStartLine\", \"avc Top Field StartLine\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t\n" +
        "    \t\n" +
        "    \tthis.avcEntryStatus = SNMP.getTableIndexOID(encoderMib, \"avcEntryStatus\", this.avcEntryStatus);\n" +
        "    \tfor (var oid in this.avcEntryStatus){\n" +
        "    \t\tvar rowIndex = this.avcEntryStatus[oid].substring(this.avcEntryStatus[oid].length, this.avcEntryStatus[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcEntryStatus\",rowIndex,\"avcEntryStatus\", \"avc Entry Status\", \"statustext\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talm.setHandler(rowStatusHandler);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t\n" +
        "    \t/*NOT SUPPORTED*/\n" +
        "    \t/*\n" +
        "    \tthis.avcServiceId = SNMP.getTableIndexOID(encoderMib, \"avcServiceId\", this.avcServiceId);\n" +
        "    \tfor (oid in this.avcServiceId){\n" +
        "    \t\tvar rowIndex = this.avcServiceId[oid].substring(this.avcServiceId[oid].length, this.avcServiceId[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcServiceId\",rowIndex,\"avcServiceId\", \"avc Service Id\", \"text\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t*/\n" +
        "    \t\n" +
        "    \tthis.avcEntryState = SNMP.getTableIndexOID(encoderMib, \"avcEntryState\", this.avcEntryState);\n" +
        "    \tfor (var oid in this.avcEntryState){\n" +
        "    \t\tvar rowIndex = this.avcEntryState[oid].substring(this.avcEntryState[oid].length, this.avcEntryState[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcEntryState\",rowIndex,\"avcEntryState\", \"avc Entry State\", \"statustext\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talm.setHandler(avcEntryStateHandler);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t\t\t\n" +
        "    \t\n" +
        "    \tthis.avcPrimaryId = SNMP.getTableIndexOID(encoderMib, \"avcPrimaryId\", this.avcPrimaryId);\n" +
        "    \tfor (var oid in this.avcPrimaryId){\n" +
        "    \t\tvar rowIndex = this.avcPrimaryId[oid].substring(this.avcPrimaryId[oid].length, this.avcPrimaryId[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcPrimaryId\",rowIndex,\"avcPrimaryId\", \"avc Primary Id\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcTemplateId = SNMP.getTableIndexOID(encoderMib, \"avcTemplateId\", this.avcTemplateId);\n" +
        "    \tfor (var oid in this.avcTemplateId){\n" +
        "    \t\tvar rowIndex = this.avcTemplateId[oid].substring(this.avcTemplateId[oid].length, this.avcTemplateId[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcTemplateId\",rowIndex,\"avcTemplateId\", \"avc Template Id\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t\t\n" +
        "    \t\n" +
        "    \tthis.avcCFCBRBandwidthReclamation = SNMP.getTableIndexOID(encoderMib, \"avcCFCBRBandwidthReclamation\", this.avcCFCBRBandwidthReclamation);\n" +
        "    \tfor (var oid in this.avcCFCBRBandwidthReclamation){\n" +
        "    \t\tvar rowIndex = this.avcCFCBRBandwidthReclamation[oid].substring(this.avcCFCBRBandwidthReclamation[oid].length, this.avcCFCBRBandwidthReclamation[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcCFCBRBandwidthReclamation\",rowIndex,\"avcCFCBRBandwidthReclamation\", \"avc CFCBR Bandwidth Reclamation\", \"textnotlogged\",1,avcCFCBRBandwidthReclamationArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \tthis.avcCFCBRNullPackets = SNMP.getTableIndexOID(encoderMib, \"avcCFCBRNullPackets\", this.avcCFCBRNullPackets);\n" +
        "    \tfor (var oid in this.avcCFCBRNullPackets){\n" +
        "    \t\tvar rowIndex = this.avcCFCBRNullPackets[oid].substring(this.avcCFCBRNullPackets[oid].length, this.avcCFCBRNullPackets[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcCFCBRNullPackets\",rowIndex,\"avcCFCBRNullPackets\", \"avc CFCBR Null Packets\", \"textnotlogged\",1,avcCFCBRNullPacketsArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t\n" +
        "    \t\n" +
        "    \tthis.avcSceneChangeDetect = SNMP.getTableIndexOID(encoderMib, \"avcSceneChangeDetect\", this.avcSceneChangeDetect);\n" +
        "    \tfor (var oid in this.avcSceneChangeDetect){\n" +
        "    \t\tvar rowIndex = this.avcSceneChangeDetect[oid].substring(this.avcSceneChangeDetect[oid].length, this.avcSceneChangeDetect[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcSceneChangeDetect\",rowIndex,\"avcSceneChangeDetect\", \"avc Scene Change Detect\", \"textnotlogged\",1,avcSceneChangeDetectArray);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\t\t\n" +
        "    \t\n" +
        "    \tthis.avcIDRFrequency = SNMP.getTableIndexOID(encoderMib, \"avcIDRFrequency\", this.avcIDRFrequency);\n" +
        "    \tfor (var oid in this.avcIDRFrequency){\n" +
        "    \t\tvar rowIndex = this.avcIDRFrequency[oid].substring(this.avcIDRFrequency[oid].length, this.avcIDRFrequency[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcIDRFrequency\",rowIndex,\"avcIDRFrequency\", \"avc IDR Frequency\", \"textnotlogged\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}\n" +
        "    \t\n" +
        "    \t/*NOT SUPPORTED*/\n" +
        "    \t/*\n" +
        "    \tthis.avcVideoService = SNMP.getTableIndexOID(encoderMib, \"avcVideoService\", this.avcVideoService);\n" +
        "    \tfor (oid in this.avcVideoService){\n" +
        "    \t\tvar rowIndex = this.avcVideoService[oid].substring(this.avcVideoService[oid].length, this.avcVideoService[oid].lastIndexOf(\".\")+1)\n" +
        "    \t\tvar alm=new navigator.Alarm(encoderMib,\"avcVideoService\",rowIndex,\"avcVideoService\", \"avc Video Service\", \"text\",1,null);\n" +
        "    \t\talm.setSubPath(\"systemControl/serviceProvision/Video/Video\" + rowIndex);\n" +
        "    \t\talarms.push(alm);\n" +
        "    \t}*/\t\t\n" +
        "    \t\n" +
        "    \treturn alarms;\n" +
        "    \t\n" +
        "    });\n" +
        "\n" +
        "}\n" +
        "\n" +
        "\n" +
        "//var trapTypeId=stripTrapTypeOID(snmp.getOID(trapMib,'trapTypeId')); \n" +
        "var trapTypeId=snmp.getOID(trapMib,'trapTypeId'); \n" +
        "var trapSequenceId=snmp.getOID(trapMib,'trapSequenceId');\n" +
        "var trapElemModelNumber=snmp.getOID(trapMib,'trapElemModelNumber');\n" +
        "var trapElemSerialNumber=snmp.getOID(trapMib,'trapElemSerialNumber');\n" +
        "var trapPerceivedSeverity=snmp.getOID(trapMib,'trapPerceivedSeverity');\n" +
        "var trapElemOperState=snmp.getOID(trapMib,'trapElemOperState');\n" +
        "var trapElemAlarmStatus=snmp.getOID(trapMib,'trapElemAlarmStatus');\n" +
        "var trapElemAdminState=snmp.getOID(trapMib,'trapElemAdminState');\n" +
        "var trapElemAvailStatus=snmp.getOID(trapMib,'trapElemAvailStatus');\n" +
        "var trapText=snmp.getOID(trapMib,'trapText');\n" +
        "\n" +
        "var trapLastTimeStamp=snmp.getOID(trapMib,'trapLastTimeStamp');\n" +
        "var trapObjectId=snmp.getOID(trapMib,'trapObjectId');\n" +
        "\n" +
        "var trapAdditionalInteger1=snmp.getOID(trapMib,'trapAdditionalInteger1'); \n" +
        "var trapAdditionalInteger2=snmp.getOID(trapMib,'trapAdditionalInteger2');\n" +
        "var trapAdditionalInteger3=snmp.getOID(trapMib,'trapAdditionalInteger3');\n" +
        "var trapAffectedDisplayString=snmp.getOID(trapMib,'trapAffectedDisplayString');\n" +
        "var trapAffectedOID=snmp.getOID(trapMib,'trapAffectedOID');\n" +
        "var trapAffectedIpAddress=snmp.getOID(trapMib,'trapAffectedIpAddress');\n" +
        "var trapAffectedInteger=snmp.getOID(trapMib,'trapAffectedInteger');\n" +
        "\n" +
        "\n" +
        "/*NOT SUPPORTED BUG 6324\n" +
        "var trapMvEncoderNoSDIInput=stripOID(snmp.getOID(trapMib,'trapMvEncoderNoSDIInput')); \n" +
        "var trapMvEncoderChassisModuleHiTemp=snmp.getOID(trapMib,'trapMvEncoderChassisModuleHiTemp');\n" +
        "var trapMvEncoderChassisModuleVoltageRegulator=snmp.getOID(trapMib,'trapMvEncoderChassisModuleVoltageRegulator');\n" +
        "var trapMvEncoderChassisBadPowerSupply=snmp.getOID(trapMib,'trapMvEncoderChassisBadPowerSupply');\n" +
        "var trapMvEncoderChassisHiTemp=snmp.getOID(trapMib,'trapMvEncoderChassisHiTemp');\n" +
        "var trapMvEncoderChassisBadFan=snmp.getOID(trapMib,'trapMvEncoderChassisBadFan');\n" +
        "var trapMvEncoderChassisGigEthTemp=snmp.getOID(trapMib,'trapMvEncoderChassisGigEthTemp');\n" +
        "var trapMvEncoderChassisScsiBackplaneTemp=snmp.getOID(trapMib,'trapMvEncoderChassisScsiBackplaneTemp');\n" +
        "var trapMvEncoderLossOfAudioOnExpectedChannel=snmp.getOID(trapMib,'trapMvEncoderLossOfAudioOnExpectedChannel');\n" +
        "var trapMvEncoderLossOfVideoSync=snmp.getOID(trapMib,'trapMvEncoderLossOfVideoSync');\n" +
        "var trapMvEncoderNoVideo=snmp.getOID(trapMib,'trapMvEncoderNoVideo');\n" +
        "var trapMvEncoderNoSDIInput=snmp.getOID(trapMib,'trapMvEncoderNoSDIInput');\n" +
        "var trapMvEncoderInternalRestart=snmp.getOID(trapMib,'trapMvEncoderInternalRestart');\n" +
        "var trapMvEncoderNoEthernetConn=snmp.getOID(trapMib,'trapMvEncoderNoEthernetConn');\n" +
        "var trapMvEncoderIncorrectVideoFormat=snmp.getOID(trapMib,'trapMvEncoderIncorrectVideoFormat');\n" +
        "var trapMvEncoderInternalError=snmp.getOID(trapMib,'trapMvEncoderInternalError');\n" +
        "var trapMvEncoderInfoConfigString=snmp.getOID(trapMib,'trapMvEncoderInfoConfigString');\n" +
        "var trapMvEncoderInfoConfigOid=snmp.getOID(trapMib,'trapMvEncoderInfoConfigOid');\n" +
        "var trapMvEncoderInfoConfigIpAddress=snmp.getOID(trapMib,'trapMvEncoderInfoConfigIpAddress');\n" +
        "var trapMvEncoderInfoConfigInteger=snmp.getOID(trapMib,'trapMvEncoderInfoConfigInteger');\n" +
        "var trapMvEncoderPlatformHiTempShutDown=snmp.getOID(trapMib,'trapMvEncoderPlatformHiTempShutDown');\n" +
        "var trapMvEncoderPlatformBadPersistence=snmp.getOID(trapMib,'trapMvEncoderPlatformBadPersistence');\n" +
        "var trapMvEncoderPlatformRestartFromCrash=snmp.getOID(trapMib,'trapMvEncoderPlatformRestartFromCrash');\n" +
        "var trapMvEncoderPlatformSystemAlarmLEDOn=snmp.getOID(trapMib,'trapMvEncoderPlatformSystemAlarmLEDOn');\n" +
        "var trapMvEncoderPlatformSystemBlueIDLEDOn=snmp.getOID(trapMib,'trapMvEncoderPlatformSystemBlueIDLEDOn');\n" +
        "var trapMvEncoderModuleNoSoftware=snmp.getOID(trapMib,'trapMvEncoderModuleNoSoftware');\n" +
        "var trapMvEncoderModuleNoRunning=snmp.getOID(trapMib,'trapMvEncoderModuleNoRunning');\n" +
        "var trapMvEncoderModuleNoProvision=snmp.getOID(trapMib,'trapMvEncoderModuleNoProvision');\n" +
        "var trapMvEncoderPortLossOfSignal=snmp.getOID(trapMib,'trapMvEncoderPortLossOfSignal');\n" +
        "var trapMvEncoderPortLossOfSync=snmp.getOID(trapMib,'trapMvEncoderPortLossOfSync');\n" +
        "var trapMvEncoderPortLossOfCarrier=snmp.getOID(trapMib,'trapMvEncoderPortLossOfCarrier');\n" +
        "var trapMvEncoderPortLossOfClock=snmp.getOID(trapMib,'trapMvEncoderPortLossOfClock');\n" +
        "var trapMvEncoderPortUnderflow=snmp.getOID(trapMib,'trapMvEncoderPortUnderflow');\n" +
        "var trapMvEncoderProvisionBadValue=snmp.getOID(trapMib,'trapMvEncoderProvisionBadValue');\n" +
        "var trapMvEncoderChannelSocketErr=snmp.getOID(trapMib,'trapMvEncoderChannelSocketErr');\n" +
        "var trapMvEncoderChannelPSIUpdateNeeded=snmp.getOID(trapMib,'trapMvEncoderChannelPSIUpdateNeeded');\n" +
        "var trapMvEncoderStreamLinkTemplateProvisionErr=snmp.getOID(trapMib,'trapMvEncoderStreamLinkTemplateProvisionErr');\n" +
        "var trapMvEncoderStreamLinkPIDCOnflict=snmp.getOID(trapMib,'trapMvEncoderStreamLinkPIDCOnflict');\n" +
        "var trapMvEncoderStreamLinkPSIErr=snmp.getOID(trapMib,'trapMvEncoderStreamLinkPSIErr');\n" +
        "var trapMvEncoderStreamLinkNotSupportedTemplate=snmp.getOID(trapMib,'trapMvEncoderStreamLinkNotSupportedTemplate');\n" +
        "var trapMvEncoderStreamLinkPSIUpdateNeeded=snmp.getOID(trapMib,'trapMvEncoderStreamLinkPSIUpdateNeeded');\n" +
        "*/\n" +
        "\n" +
        "this.SNMP.setTrapHandler(function(event){\n" +
        "   //We got a Trap, we make sure it comes from the host we are watching\n" +
        "   if (event.agentAddress != host) {\n" +
        "      return;\n" +
        "   }\n" +
        "   \n" +
        "   log.info(\"TRAP! agent: \" + event.agentAddress\n" +
        "         + \"  community: \" + event.community\n" +
        "         + \"  enterprise: \" + event.enterprise\n" +
        "         + \"  uptime: \" + event.upTime\n" +
        "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
        "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
        "         + \"  version: \" + event.version);\n" +
        "   for (var i in event.variables) {\n" +
        "\t      log.info(\"      \" + i + \" = \" + event.variables[i]);\n" +
        "   }\n" +
        "   \n" +
        "   if(trapcount.gsmAlarm.text==null) {\n" +
        "   \t\ttrapcount.gsmAlarm.text=1\n" +
        "   } else {\n" +
        "\t   \ttrapcount.gsmAlarm.text=Number(trapcount.gsmAlarm.text)+1; //Increment trap count\n" +
        "   }\n" +
        "   \n" +
        "   \n" +
        "   if (event.trapType == 0 || event.trapType == 6) // both SNMP v1 or v2\n" +
        "   {\n" +
        "\tvar severity = event.variables[stripOID(trapPerceivedSeverity)];\n" +
        "\t\n" +
        "\tvar mapSeverityAlarm = trapPerceivedSeverityArray[severity];\n" +
        "\n" +
        "\tvar trapDesc = event.variables[stripOID(trapText)];\n" +
        "\n" +
        "    log.info(\"Modulus - trapPerceivedSeverity \" + trapPerceivedSeverity);  \n" +
        "\tlog.info(\"Modulus - severity \" + severity);\n" +
        "    log.info(\"Modulus - trapText \" + trapText);\n" +
        "\tlog.info(\"Modulus - mapSeverityAlarm \" + mapSeverityAlarm + \" trapDesc \" + trapDesc); \n" +
        "    log.info(\"Modulus - trapTypeId \" + trapTypeId);\n" +
        "    log.info(\"Modulus - event.variables[trapTypeId] \" + event.variables[trapTypeId]);\n" +
        "    log.info(\"Modulus - event.variables[stripOID(trapTypeId)] \" + event.variables[stripOID(trapTypeId)]);\n" +
        "   \n" +
        "    if(!lightweight_driver) {\n" +
        "    \tswitch(event.variables[stripOID(trapTypeId)])\n" +
        "       \t{\n" +
        "    \n" +
        "      \t\n" +
        "    \t\tcase \"13\":\n" +
        "       \t\t\tif (event.trapOID == stripOID(snmp.getOID(trapMib,'mvTrapEvents'))) { // the events share type IDs with the encoder traps\n" +
        "       \t\t\t\tplatformBadPersistence.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\t\tplatformBadPersistence.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\t\tbreak;\n" +
        "       \t\t\t}\n" +
        "       \t\t\tchassisModuleHiTemp.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchassisModuleHiTemp.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"20\":\n" +
        "       \t\t\tchassisModuleVoltageRegulator.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchassisModuleVoltageRegulator.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"30\":\n" +
        "       \t\t\tchassisBadPowerSupply.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchassisBadPowerSupply.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"61\":\n" +
        "       \t\t\tchassisHiTemp.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchassisHiTemp.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"72\":\n" +
        "       \t\t\tchassisBadFan.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchassisBadFan.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"94\":\n" +
        "       \t\t\tchassisGigEthTemp.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchassisGigEthTemp.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"95\":\n" +
        "       \t\t\tchassisScsiBackplaneTemp.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchassisScsiBackplaneTemp.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6000\":\n" +
        "       \t\t\tlossOfAudioOnExpectedChannel.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tlossOfAudioOnExpectedChannel.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6001\":\n" +
        "       \t\t\tlossOfVideoSync.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tlossOfVideoSync.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6002\":\n" +
        "       \t\t\tnoVideo.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tnoVideo.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "       \t\tcase \"6003\":\n" +
        "       \t\t\tnoSDIInput.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tnoSDIInput.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6004\":\n" +
        "       \t\t\tinternalRestart.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tinternalRestart.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6005\":\n" +
        "       \t\t\tnoEthernetConn.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tnoEthernetConn.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6006\":\n" +
        "       \t\t\tincorrectVideoFormat.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tincorrectVideoFormat.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6007\":\n" +
        "       \t\t\tinternalError.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tinternalError.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"2\":\n" +
        "       \t\t\tinfoConfigString.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tinfoConfigString.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"3\":\n" +
        "       \t\t\tinfoConfigOid.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tinfoConfigOid.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"4\":\n" +
        "       \t\t\tinfoConfigIpAddress.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tinfoConfigIpAddress.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "       \t\tcase \"5\":\n" +
        "       \t\t\tinfoConfigInteger.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tinfoConfigInteger.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "       \t\t\t\n" +
        "    \t\tcase \"12\":\n" +
        "       \t\t\tplatformHiTempShutDown.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tplatformHiTempShutDown.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"13\":\n" +
        "       \t\t\tplatformBadPersistence.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tplatformBadPersistence.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"16\":\n" +
        "       \t\t\tplatformRestartFromCrash.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tplatformRestartFromCrash.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"17\":\n" +
        "       \t\t\tplatformSystemAlarmLEDOn.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tplatformSystemAlarmLEDOn.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"18\":\n" +
        "       \t\t\tplatformSystemBlueIDLEDOn.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tplatformSystemBlueIDLEDOn.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"1001\":\n" +
        "       \t\t\tmoduleNoSoftware.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tmoduleNoSoftware.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"1002\":\n" +
        "       \t\t\tmoduleNoRunning.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tmoduleNoRunning.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"1003\":\n" +
        "       \t\t\tmoduleNoProvision.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tmoduleNoProvision.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"2000\":\n" +
        "       \t\t\tportLossOfSignal.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tportLossOfSignal.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"2001\":\n" +
        "       \t\t\tportLossOfSync.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tportLossOfSync.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"2002\":\n" +
        "       \t\t\tportLossOfCarrier.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tportLossOfCarrier.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"2003\":\n" +
        "       \t\t\tportLossOfClock.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tportLossOfClock.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"2004\":\n" +
        "       \t\t\tportUnderflow.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tportUnderflow.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"3000\":\n" +
        "       \t\t\tprovisionBadValue.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tprovisionBadValue.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"4000\":\n" +
        "       \t\t\tchannelSocketErr.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchannelSocketErr.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"4001\":\n" +
        "       \t\t\tchannelPSIUpdateNeeded.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tchannelPSIUpdateNeeded.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "       \t\t\t\n" +
        "    \t\tcase \"5000\":\n" +
        "       \t\t\tstreamLinkTemplateProvisionErr.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tstreamLinkTemplateProvisionErr.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"5001\":\n" +
        "       \t\t\tstreamLinkPIDCOnflict.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tstreamLinkPIDCOnflict.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"5002\":\n" +
        "       \t\t\tstreamLinkPSIErr.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tstreamLinkPSIErr.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"5003\":\n" +
        "       \t\t\tstreamLinkNotSupportedTemplate.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tstreamLinkNotSupportedTemplate.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"5004\":\n" +
        "       \t\t\tstreamLinkPSIUpdateNeeded.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tstreamLinkPSIUpdateNeeded.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;   \t\t\t\n" +
        "       \t\t   \t\t\t\n" +
        "       \t\tdefault:\n" +
        "       \t\t\t//A trap we don't know or we don't care\n" +
        "       \t\n" +
        "        } // end switch\n" +
        "     } else { //  matching with : if(!lightweight_driver) {\n" +
        "    \t\n" +
        "        switch(event.variables[stripOID(trapTypeId)])\n" +
        "       \t{\n" +
        "          \t\n" +
        "    \t\tcase \"6000\":\n" +
        "       \t\t\tlossOfAudioOnExpectedChannel.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tlossOfAudioOnExpectedChannel.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "    \t\tcase \"6002\":\n" +
        "       \t\t\tnoVideo.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tnoVideo.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "       \t\tcase \"6003\":\n" +
        "       \t\t\tnoSDIInput.gsmAlarm.status=mapSeverityAlarm;\n" +
        "       \t\t\tnoSDIInput.gsmAlarm.text=trapDesc;\n" +
        "       \t\t\tbreak;\n" +
        "    \n" +
        "       \t\tdefault:\n" +
        "       \t\t\t//A trap we don't know or we don't care\n" +
        "       \t\n" +
        "       \t}\n" +
        "         \n" +
        "     }\n" +
        "\n" +
        "   }\n" +
        "\n" +
        "});\n" +
        "\n" +
        "\n" +
        "//We need to get the number after the last \".\"\n" +
        "function stripTrapTypeOID(oid){\n" +
        "\tvar typeID = oid.substring(oid.length, oid.lastIndexOf(\".\")+1)\n" +
        "\treturn typeID;\n" +
        "}\n" +
        "\n" +
        "function stripOID(oid)\n" +
        "{\n" +
        "\treturn oid.substring(0,oid.lastIndexOf(\".\"))\n" +
        "}\n" +
        "\n" +
        "function initializeTrapAlarmStatus(){\n" +
        "    if(!lightweight_driver) {\t\n" +
        "        chassisModuleHiTemp.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchassisModuleVoltageRegulator.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchassisBadPowerSupply.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchassisHiTemp.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchassisBadFan.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchassisGigEthTemp.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchassisScsiBackplaneTemp.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tlossOfVideoSync.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tinternalRestart.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tnoEthernetConn.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tincorrectVideoFormat.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tinternalError.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tinfoConfigString.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tinfoConfigOid.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tinfoConfigIpAddress.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tinfoConfigInteger.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tplatformHiTempShutDown.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tplatformBadPersistence.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tplatformRestartFromCrash.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tplatformSystemAlarmLEDOn.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tplatformSystemBlueIDLEDOn.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tmoduleNoSoftware.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tmoduleNoRunning.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tmoduleNoProvision.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tportLossOfSignal.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tportLossOfSync.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tportLossOfCarrier.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tportLossOfClock.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tportUnderflow.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tprovisionBadValue.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchannelSocketErr.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tchannelPSIUpdateNeeded.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tstreamLinkTemplateProvisionErr.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tstreamLinkPIDCOnflict.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tstreamLinkPSIErr.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tstreamLinkNotSupportedTemplate.gsmAlarm.status=alarm.NORMAL;\n" +
        "    \tstreamLinkPSIUpdateNeeded.gsmAlarm.status=alarm.NORMAL;\n" +
        "    }\n" +
        "    lossOfAudioOnExpectedChannel.gsmAlarm.status=alarm.NORMAL;\n" +
        "    noSDIInput.gsmAlarm.status=alarm.NORMAL;\n" +
        "    noVideo.gsmAlarm.status=alarm.NORMAL;\n" +
        "}\n" +
        "\n" +
        "function initializeTrapAlarmText(){\n" +
        "\ttrapcount.gsmAlarm.text=\"0\";\n" +
        "    if(!lightweight_driver) {\t\n" +
        "    \tchassisModuleHiTemp.gsmAlarm.text=\"~\";\n" +
        "    \tchassisModuleVoltageRegulator.gsmAlarm.text=\"~\";\n" +
        "    \tchassisBadPowerSupply.gsmAlarm.text=\"~\";\n" +
        "    \tchassisHiTemp.gsmAlarm.text=\"~\";\n" +
        "    \tchassisBadFan.gsmAlarm.text=\"~\";\n" +
        "    \tchassisGigEthTemp.gsmAlarm.text=\"~\";\n" +
        "    \tchassisScsiBackplaneTemp.gsmAlarm.text=\"~\";\n" +
        "    \tlossOfVideoSync.gsmAlarm.text=\"~\";\n" +
        "    \tinternalRestart.gsmAlarm.text=\"~\";\n" +
        "    \tnoEthernetConn.gsmAlarm.text=\"~\";\n" +
        "    \tincorrectVideoFormat.gsmAlarm.text=\"~\";\n" +
        "    \tinternalError.gsmAlarm.text=\"~\";\n" +
        "    \tinfoConfigString.gsmAlarm.text=\"~\";\n" +
        "    \tinfoConfigOid.gsmAlarm.text=\"~\";\n" +
        "    \tinfoConfigIpAddress.gsmAlarm.text=\"~\";\n" +
        "    \tinfoConfigInteger.gsmAlarm.text=\"~\";\n" +
        "    \tplatformHiTempShutDown.gsmAlarm.text=\"~\";\n" +
        "    \tplatformBadPersistence.gsmAlarm.text=\"~\";\n" +
        "    \tplatformRestartFromCrash.gsmAlarm.text=\"~\";\n" +
        "    \tplatformSystemAlarmLEDOn.gsmAlarm.text=\"~\";\n" +
        "    \tplatformSystemBlueIDLEDOn.gsmAlarm.text=\"~\";\n" +
        "    \tmoduleNoSoftware.gsmAlarm.text=\"~\";\n" +
        "    \tmoduleNoRunning.gsmAlarm.text=\"~\";\n" +
        "    \tmoduleNoProvision.gsmAlarm.text=\"~\";\n" +
        "    \tportLossOfSignal.gsmAlarm.text=\"~\";\n" +
        "    \tportLossOfSync.gsmAlarm.text=\"~\";\n" +
        "    \tportLossOfCarrier.gsmAlarm.text=\"~\";\n" +
        "    \tportLossOfClock.gsmAlarm.text=\"~\";\n" +
        "    \tportUnderflow.gsmAlarm.text=\"~\";\n" +
        "    \tprovisionBadValue.gsmAlarm.text=\"~\";\n" +
        "    \tchannelSocketErr.gsmAlarm.text=\"~\";\n" +
        "    \tchannelPSIUpdateNeeded.gsmAlarm.text=\"~\";\n" +
        "    \tstreamLinkTemplateProvisionErr.gsmAlarm.text=\"~\";\n" +
        "    \tstreamLinkPIDCOnflict.gsmAlarm.text=\"~\";\n" +
        "    \tstreamLinkPSIErr.gsmAlarm.text=\"~\";\n" +
        "    \tstreamLinkNotSupportedTemplate.gsmAlarm.text=\"~\";\n" +
        "    \tstreamLinkPSIUpdateNeeded.gsmAlarm.text=\"~\";\n" +
        "    }\n" +
        "\tlossOfAudioOnExpectedChannel.gsmAlarm.text=\"~\";\n" +
        "\tnoSDIInput.gsmAlarm.text=\"~\";\n" +
        "    noVideo.gsmAlarm.text=\"~\"; \n" +
        "}\n" +
        "\n" +
        "\n" +
        "this.SNMP.start();\n" +
        "initializeTrapAlarmStatus();\n" +
        "initializeTrapAlarmText();\n";

    // Driver script for the Modulus encoder, built once when the class is loaded.
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the static function compiled from SCRIPT during class initialization. Every instance
     * of this class therefore hands back the same Function object, and the script text is compiled
     * only once.
     */
    protected Function getFunction() {
        return function;
    }

	
	
}
