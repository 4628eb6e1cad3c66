/*
 * Defines an SNMP monitoring plugin whose behaviour is an embedded JavaScript string, compiled
 * once into a Rhino Function when the class loads and returned to the base class through
 * getFunction. The script reads optional parameters and creates a driver. It registers static
 * alarms for version, trap-enable flags and component history. It resolves each history OID once
 * and reuses it for every trap. It installs a trap handler that feeds trap variables into the
 * history alarms, builds an "Overall" OR virtual alarm, and only then calls SNMP.start(). Every
 * alarm, the trap handler and the virtual alarm are attached to the driver before start, and the
 * driver must exist before any of them is added.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Adds nothing to the base plugin except the compiled script, so all behaviour differences between
 * device plugins of this kind live in SCRIPT. The script relies on names it never defines itself
 * (parameters, host, snmp, navigator, log, alarm, GSMPlugin), so it only works when run in a scope
 * that supplies them.
 */
public class Quartz_Xenon extends BasePlugin  {

    /**
     * Passed to compileScript together with SCRIPT when the static function field is initialised,
     * so it identifies this particular script at compile time.
     */
    public static final String PLUGIN_NAME = "Quartz_Xenon";

    /**
     * Parameters replace defaults only when their value is truthy, so a numeric 0 keeps the
     * default. newHandler sets the alarm's status from its value: any non-empty text gives ERROR,
     * an empty string gives NORMAL, and the text is stored either way. alarmOnErrorArray maps
     * polled values by index, so 0 shows ERROR and 1 shows NORMAL. Driver construction runs inside
     * a Rhino Synchronizer; if it throws, a generic plugin is loaded and construction is tried
     * once more. Traps from another agent, or with a trap type other than 6, change no alarm.
     */
    public static final String SCRIPT = "var HealthMIB = 'XENON-MIB';\n" +
            "var type=\"XENON\";\n" +
            "var deviceClass=\"VIDEO_ROUTER\";\n" +
            "var pollInterval = 5;\n" +
            "var retries = 3;\n" +
            "var timeout = 10;\n" +
            "\n" +
            "var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
            "//By default, the unique ID is the GSM IP.\n" +
            "var uniqueID = GSMhost;\n" +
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
            "}\n" +
            "\n" +
            "\n" +
            "/***************************************************************\n" +
            "*Handlers and arrays used for mapping statuses to \"get\" results\n" +
            "****************************************************************/\n" +
            "\n" +
            "var newHandler = function (result){\n" +
            "\tvar textValue = result;\n" +
            "\tif(textValue != \"\") \n" +
            "\t\tvar statusValue=alarm.ERROR;\n" +
            "\telse  //blank\n" +
            "\t\tvar statusValue=alarm.NORMAL;\n" +
            "\tthis.gsmAlarm.status=statusValue;\n" +
            "\tthis.gsmAlarm.text=textValue;\n" +
            "}\n" +
            "\n" +
            "var alarmOnErrorArray=new Array();\n" +
            "alarmOnErrorArray[0]=alarm.ERROR;  //disabled\n" +
            "alarmOnErrorArray[1]=alarm.NORMAL;\t//enabled\n" +
            "\n" +
            "\n" +
            "\n" +
            "/***************************************************************\n" +
            "*Creation of a new SNMP driver\n" +
            "****************************************************************/\n" +
            "\n" +
            "// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n" +
            "function synchronize(func) {\n" +
            "\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
            "}\n" +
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
            "//Creation of the Trap Count Alarm\n" +
            "//var trapcount=new navigator.Alarm(null,null,0,\"TrapCount\", \"Number of received traps\", \"text\",3,null);\n" +
            "//SNMP.addStaticAlarm(trapcount);\n" +
            "\n" +
            "/***************************************************************\n" +
            "*Creation of a static alarms\n" +
            "****************************************************************/\n" +
            "\n" +
            "var version=new navigator.Alarm(HealthMIB,'version',0,\"version\", \"Version\", \"text\",1,null)\n" +
            "version.setSubPath(\"Health/Version\");\n" +
            "SNMP.addStaticAlarm(version);\n" +
            "\n" +
            "//alarmconfig -  Send alarm trap if enabled\n" +
            "var alarmOnRearFanFailTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnRearFanFail',0,\"alarmOnRearFanFailTrapEnable\", \"Alarm On Rear Fan Fail Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnRearFanFailTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnRearFanFailTrapEnable);\n" +
            "\n" +
            "var alarmOnPsuFanFailTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnPsuFanFail',0,\"alarmOnPsuFanFailOIDTrapEnable\", \"Alarm On Psu Fan Fail Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnPsuFanFailTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnPsuFanFailTrapEnable);\n" +
            "\n" +
            "var alarmOnIpCardOverTempTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnIpCardOverTemp',0,\"alarmOnIpCardOverTempTrapEnable\", \"Alarm On Ip Card Over Temp Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnIpCardOverTempTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnIpCardOverTempTrapEnable);\n" +
            "\n" +
            "var alarmOnXptCardOverTempTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnXptCardOverTemp',0,\"alarmOnXptCardOverTempTrapEnable\", \"Alarm On Xpt Card Over Temp Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnXptCardOverTempTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnXptCardOverTempTrapEnable);\n" +
            "\n" +
            "var alarmOnPSUOverTempTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnPSUOverTemp',0,\"alarmOnPSUOverTempTrapEnable\", \"Alarm On PSU Over Temp Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnPSUOverTempTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnPSUOverTempTrapEnable);\n" +
            "\n" +
            "var alarmOnVoltageErrorTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnVoltageError',0,\"alarmOnVoltageErrorTrapEnable\", \"Alarm On Voltage Error Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnVoltageErrorTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnVoltageErrorTrapEnable);\n" +
            "\n" +
            "var alarmOnIpCardMissingTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnIpCardMissing',0,\"alarmOnIpCardMissingTrapEnable\", \"Alarm On Ip Card Missing Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnIpCardMissingTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnIpCardMissingTrapEnable);\n" +
            "\n" +
            "var alarmOnXptCardMissingTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnXptCardMissing',0,\"alarmOnXptCardMissingTrapEnable\", \"Alarm On Xpt Card Missing Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnXptCardMissingTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnXptCardMissingTrapEnable);\n" +
            "\n" +
            "var alarmOnPSUMissingTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnPSUMissing',0,\"alarmOnPSUMissingTrapEnable\", \"Alarm On PSU Missing Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnPSUMissingTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnPSUMissingTrapEnable);\n" +
            "\n" +
            "var alarmOnCtrlMissingTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnCtrlMissing',0,\"alarmOnCtrlMissingTrapEnable\", \"Alarm On Ctrl Missing Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnCtrlMissingTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnCtrlMissingTrapEnable);\n" +
            "\n" +
            "var alarmOnAnyErrorTrapEnable=new navigator.Alarm(HealthMIB,'alarmOnAnyError',0,\"alarmOnAnyErrorTrapEnable\", \"Alarm On Any Error Trap Enabled\", \"status\",1,alarmOnErrorArray);\n" +
            "alarmOnAnyErrorTrapEnable.setSubPath(\"Health/TrapEnabledStatus\");\n" +
            "SNMP.addStaticAlarm(alarmOnAnyErrorTrapEnable);\n" +
            "\n" +
            "var trapTCPIP=new navigator.Alarm(HealthMIB,'trapTCPIP',0,\"trapTCPIP\", \"Trap TCP IP\", \"text\",1,null);\n" +
            "trapTCPIP.setSubPath(\"Health/\");\n" +
            "SNMP.addStaticAlarm(trapTCPIP);\n" +
            "\n" +
            "//HISTORY ALARMS  Indicates if a component has failed (blank if no error)\n" +
            "\n" +
            "var lastRearFanStatus=new navigator.Alarm(HealthMIB,'lastRearFanStatus',0,\"lastRearFanStatus\", \"Last Rear Fan Status\", \"statustext\",2,null);\n" +
            "lastRearFanStatus.setSubPath(\"Health/History\");\n" +
            "lastRearFanStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastRearFanStatus);\n" +
            "\n" +
            "var lastPsuFanStatus=new navigator.Alarm(HealthMIB,'lastPsuFanStatus',0,\"lastPsuFanStatus\", \"Last Psu Fan Status\", \"statustext\",2,null);\n" +
            "lastPsuFanStatus.setSubPath(\"Health/History\");\n" +
            "lastPsuFanStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastPsuFanStatus);\n" +
            "\n" +
            "var lastIpCardTempStatus=new navigator.Alarm(HealthMIB,'lastIpCardTempStatus',0,\"lastIpCardTempStatus\", \"Last Ip Card Temp Status\", \"statustext\",2,null);\n" +
            "lastIpCardTempStatus.setSubPath(\"Health/History\");\n" +
            "lastIpCardTempStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastIpCardTempStatus);\n" +
            "\n" +
            "var lastXptCardTempStatus=new navigator.Alarm(HealthMIB,'lastXptCardTempStatus',0,\"lastXptCardTempStatus\", \"Last Xpt Card Temp Status\", \"statustext\",2,null);\n" +
            "lastXptCardTempStatus.setSubPath(\"Health/History\");\n" +
            "lastXptCardTempStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastXptCardTempStatus);\n" +
            "\n" +
            "var lastPSUTempStatus=new navigator.Alarm(HealthMIB,'lastPSUTempStatus',0,\"lastPSUTempStatus\", \"Last PSU Temp Status\", \"statustext\",2,null);\n" +
            "lastPSUTempStatus.setSubPath(\"Health/History\");\n" +
            "lastPSUTempStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastPSUTempStatus);\n" +
            "\n" +
            "var lastVoltageStatus=new navigator.Alarm(HealthMIB,'lastVoltageStatus',0,\"lastVoltageStatus\", \"Last Voltage Status\", \"statustext\",2,null);\n" +
            "lastVoltageStatus.setSubPath(\"Health/History\");\n" +
            "lastVoltageStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastVoltageStatus);\n" +
            "\n" +
            "var lastIpCardFittedStatus=new navigator.Alarm(HealthMIB,'lastIpCardFittedStatus',0,\"lastIpCardFittedStatus\", \"Last Ip Card Fitted Status\", \"statustext\",2,null);\n" +
            "lastIpCardFittedStatus.setSubPath(\"Health/History\");\n" +
            "lastIpCardFittedStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastIpCardFittedStatus);\n" +
            "\n" +
            "var lastXptCardFittedStatus=new navigator.Alarm(HealthMIB,'lastXptCardFittedStatus',0,\"lastXptCardFittedStatus\", \"Last Xpt Card Fitted Status\", \"statustext\",2,null);\n" +
            "lastXptCardFittedStatus.setSubPath(\"Health/History\");\n" +
            "lastXptCardFittedStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastXptCardFittedStatus);\n" +
            "\n" +
            "var lastPSUFittedStatus=new navigator.Alarm(HealthMIB,'lastPSUFittedStatus',0,\"lastPSUFittedStatus\", \"Last PSU Fitted Status\", \"statustext\",2,null);\n" +
            "lastPSUFittedStatus.setSubPath(\"Health/History\");\n" +
            "lastPSUFittedStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastPSUFittedStatus);\n" +
            "\n" +
            "var lastCtrlFittedStatus=new navigator.Alarm(HealthMIB,'lastCtrlFittedStatus',0,\"lastCtrlFittedStatus\", \"Last Ctrl Fitted Status\", \"statustext\",2,null);\n" +
            "lastCtrlFittedStatus.setSubPath(\"Health/History\");\n" +
            "lastCtrlFittedStatus.setHandler(newHandler);\n" +
            "SNMP.addStaticAlarm(lastCtrlFittedStatus);\n" +
            "\n" +
            "\n" +
            "\n" +
            "//We get the OID of some variables needed for handling traps\n" +
            "var alarmOnRearFanFailOID=snmp.getOID(HealthMIB,'alarmOnRearFanFail'); \n" +
            "var alarmOnPsuFanFailOID=snmp.getOID(HealthMIB,'alarmOnPsuFanFail');\n" +
            "var alarmOnIpCardOverTempOID=snmp.getOID(HealthMIB,'alarmOnIpCardOverTemp');\n" +
            "var alarmOnXptCardOverTempOID=snmp.getOID(HealthMIB,'alarmOnXptCardOverTemp');\n" +
            "var alarmOnPSUOverTempOID=snmp.getOID(HealthMIB,'alarmOnPSUOverTemp');\n" +
            "var alarmOnVoltageErrorOID=snmp.getOID(HealthMIB,'alarmOnVoltageError');\n" +
            "var alarmOnIpCardMissingOID=snmp.getOID(HealthMIB,'alarmOnIpCardMissing');\n" +
            "var alarmOnXptCardMissingOID=snmp.getOID(HealthMIB,'alarmOnXptCardMissing');\n" +
            "var alarmOnPSUMissingOID=snmp.getOID(HealthMIB,'alarmOnPSUMissing');\n" +
            "var alarmOnCtrlMissingOID=snmp.getOID(HealthMIB,'alarmOnCtrlMissing');\n" +
            "var alarmOnAnyErrorOID=snmp.getOID(HealthMIB,'alarmOnAnyError');\n" +
            "var trapTCPIPOID=snmp.getOID(HealthMIB,'trapTCPIP');\n" +
            "\n" +
            "var lastRearFanStatusOID=snmp.getOID(HealthMIB,'lastRearFanStatus'); \n" +
            "var lastPsuFanStatusOID=snmp.getOID(HealthMIB,'lastPsuFanStatus');\n" +
            "var lastIpCardTempStatusOID=snmp.getOID(HealthMIB,'lastIpCardTempStatus');\n" +
            "var lastXptCardTempStatusOID=snmp.getOID(HealthMIB,'lastXptCardTempStatus');\n" +
            "var lastPSUTempStatusOID=snmp.getOID(HealthMIB,'lastPSUTempStatus');\n" +
            "var lastVoltageStatusOID=snmp.getOID(HealthMIB,'lastVoltageStatus');\n" +
            "var lastIpCardFittedStatusOID=snmp.getOID(HealthMIB,'lastIpCardFittedStatus');\n" +
            "var lastXptCardFittedStatusOID=snmp.getOID(HealthMIB,'lastXptCardFittedStatus');\n" +
            "var lastPSUFittedStatusOID=snmp.getOID(HealthMIB,'lastPSUFittedStatus');\n" +
            "var lastCtrlFittedStatusOID=snmp.getOID(HealthMIB,'lastCtrlFittedStatus');\n" +
            "\n" +
            "/***************************************************************\n" +
            "*SET TRAP HANDLER\n" +
            "*\n" +
            "*Trap example SNMP v1 from emulator\n" +
            "*:\n" +
            "*TRAP! agent: 10.3.252.230  community: public  \n" +
            "* enterprise: .1.3.6.1.4.1.11378.1.3  uptime: 7981000 \n" +
            "* remote host: 10.3.252.230:161  trap type: 6 (2)  version: 0\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.1.0 = fdc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.2.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.3.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.4.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.5.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.6.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.7.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.8.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.9.0 = abc\n" +
            "* .1.3.6.1.4.1.11378.1.3.100.10.0 = abc\n" +
            "*\n" +
            "****************************************************************/\n" +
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
            "  /* if(trapcount.gsmAlarm.text==null) {\n" +
            "      trapcount.gsmAlarm.text=1\n" +
            "   } else {\n" +
            "      trapcount.gsmAlarm.text=Number(trapcount.gsmAlarm.text)+1; //Increment trap count\n" +
            "   }*/\n" +
            "   \n" +
            "   if (event.trapType==6) // enterprise specific SNMP v1\n" +
            "   {\n" +
            "   \t\t//When we receive a trap, the status of all the alarms \"last..\" are contained in the trap\n" +
            "   \t\tlastRearFanStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastRearFanStatusOID));\n" +
            "   \t\tlastPsuFanStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastPsuFanStatusOID));\n" +
            "   \t\tlastIpCardTempStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastIpCardTempStatusOID));\n" +
            "   \t\tlastXptCardTempStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastXptCardTempStatusOID));\n" +
            "   \t\tlastPSUTempStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastPSUTempStatusOID));\n" +
            "   \t\tlastVoltageStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastVoltageStatusOID));\n" +
            "   \t\tlastIpCardFittedStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastIpCardFittedStatusOID));\n" +
            "   \t\tlastXptCardFittedStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastXptCardFittedStatusOID));\n" +
            "   \t\tlastPSUFittedStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastPSUFittedStatusOID));\n" +
            "   \t\tlastCtrlFittedStatus.handler(navigator.genericSNMP.getVariable(event.variables,lastCtrlFittedStatusOID));\n" +
            "   \t}\n" +
            "});\n" +
            "\n" +
            "\n" +
            "/***************************************************************\n" +
            "*Creation of virtual alarms\n" +
            "****************************************************************/\n" +
            "SNMP.addVAlarms(function(){\n" +
            "\tvar overall = new navigator.VirtualAlarm(\"Overall\",\"OR\");\n" +
            "\toverall.addSub(this.deviceCommAlarm);\n" +
            "\toverall.addSub(lastRearFanStatus);\n" +
            "\toverall.addSub(lastPsuFanStatus);\n" +
            "\toverall.addSub(lastIpCardTempStatus);\n" +
            "\toverall.addSub(lastXptCardTempStatus);\n" +
            "\toverall.addSub(lastPSUTempStatus);\n" +
            "\toverall.addSub(lastVoltageStatus);\n" +
            "\toverall.addSub(lastIpCardFittedStatus);\n" +
            "\toverall.addSub(lastXptCardFittedStatus);\n" +
            "\toverall.addSub(lastPSUFittedStatus);\n" +
            "\toverall.addSub(lastCtrlFittedStatus);\n" +
            "\treturn [overall];\n" +
            "});\n" +
            "\n" +
            "/***************************************************************\n" +
            "*Starting the driver\n" +
            "****************************************************************/\n" +
            "SNMP.start();\n" +
            "\n" +
            "/***************************************************************\n" +
            "*Setting the trapcount alarm to 0\n" +
            "****************************************************************/\n" +
            "//trapcount.gsmAlarm.text=\"0\";\n" +
            "\n" +
            "\n" +
            "\n" +
            "";
    
    /**
     * Initialised once, during class initialisation, so every instance of this plugin shares one
     * compiled Function instead of recompiling the script. SCRIPT is built only from string
     * literals, which makes it a compile-time constant, so it is already set when this initialiser
     * runs. Anything the script needs per device, such as the host or parameters, therefore has to
     * come from the scope it is run in, not from the compiled object.
     */
    static Function function = compileScript(SCRIPT,PLUGIN_NAME);
    
    /**
     * Gives the base class the shared compiled script. Because the same Function comes back on
     * every call, running it twice for one device would run the whole script again, creating a new
     * driver and registering all of its alarms a second time.
     */
    protected Function getFunction() {
        // Returns the static field rather than compiling again, so calling this method costs
        // nothing; the compile cost was already paid when the class was loaded.
        return function;
    }  
}
