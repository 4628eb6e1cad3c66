package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * <p>Generic SNMP device driver script</p>
 */
public class generic extends BasePlugin {

	/**
	 * Name handed to compileScript together with SCRIPT when the shared function is built.
	 */
	public static final String         PLUGIN_NAME  = "generic";

	/**
	 * Inside onResult, the inPoller counter makes a second call that arrives while one is still
	 * running log an error and return; a call that is not rejected resets it to 0 when it ends.
	 * The refresh branch reads uptime from the sysUpTime alarm text and compares it against
	 * SNMPrefresh*100 ticks. With SNMPrefresh 300 the limit is 30000, so lastupdatetime 100000 and
	 * uptime 130001 triggers a refresh. An uptime below the stored one also sets
	 * deviceRestartAlarm to WARNING. recreateDyn and recreateVA key the new alarms by OID, mark
	 * the old ones missing from that set as not live, re-add the new ones and swap in the new map.
	 */
	public static final String         SCRIPT       = "//\n" +
        "// navigator.SNMPdriver constructor\n" +
        "//\n" +
        "\n" +
        "navigator.SNMPdriver = function SNMPdriver(type,devicehost,deviceClass,uniqueID)\n" +
        "{\n" +
        "\tthis.type=type;\n" +
        "\tthis.host=devicehost;\n" +
        "\tthis.uniqueID=uniqueID;\n" +
        "\tthis.site = null;\n" +
        "\tthis.deviceClass=deviceClass;\n" +
        "\t\n" +
        "\tthis.SNMPretries=1;\n" +
        "\tthis.SNMPtimeout=5;\n" +
        "\tthis.SNMPinterval=10;\n" +
        "\tthis.SNMPrefresh=300;\n" +
        "\tthis.SNMPPort=161;\n" +
        "\tthis.SNMPTrapPort=162;\n" +
        "\tthis.devicePathPrefix = \"SNMP/\";\n" +
        "\t\n" +
        "\tthis.getSupported=true;\n" +
        "\t\n" +
        "//\tthis.alarmpath=type+\"/\"+host;\n" +
        "\tthis.staticAlarmArray=new Array();\n" +
        "\tthis.dynAlarmArray=new Array();\n" +
        "\tthis.VAlarmArray=new Array()\t\n" +
        "\tthis.polledAlarms=new Array();\n" +
        "\n" +
        "\n" +
        "\tthis.alarmToDyn=new Array();\n" +
        "\t//this.trapArray=new Array();\n" +
        "\t\n" +
        "\tthis.trapHandler=null;\n" +
        "\tthis.dynAlarmCreator=null;\n" +
        "\tthis.VAlarmCreator=null;\n" +
        "\tthis.uptime=null;\n" +
        "\tthis.lastupdatetime=0;\n" +
        "\tthis.sysUpTimeAlarm=new navigator.Alarm(\"RFC1213-MIB\",'sysUpTime',0,\"sysUpTime\", \"System uptime\", \"textnotlogged\",1,null);\n" +
        "\tthis.sysUpTimeAlarm.setABPath(\"Health Monitoring\");\n" +
        "\tthis.deviceCommAlarm=new navigator.Alarm(null,null,0,\"deviceCommAlarm\", \"Device Communication\", \"status\",3,null);\n" +
        "\tthis.deviceCommAlarm.setABPath(\"Health Monitoring\");\n" +
        "\tthis.deviceRestartAlarm=new navigator.Alarm(null,null,0,\"deviceRestartAlarm\", \"Device Restart\", \"status\",3,null);\n" +
        "\tthis.deviceRestartAlarm.setABPath(\"Health Monitoring\");\n" +
        "}\n" +
        "\n" +
        "//\n" +
        "// navigator.genericSNMP constructor\n" +
        "//\n" +
        "navigator.genericSNMP  = function genericSNMP(){};\n" +
        "\n" +
        "//Functions\n" +
        "\n" +
        "//SNMPdriver.prototype.setParameters=function(parameters)\n" +
        "//{\n" +
        "//\tthis.parameters=parameters\n" +
        "//}\n" +
        "\n" +
        "navigator.SNMPdriver.prototype.setSNMPrefresh=function(refresh)\n" +
        "{\n" +
        "\tthis.SNMPrefresh=refresh;\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.setSNMPretries=function(retries)\n" +
        "{\n" +
        "\tthis.SNMPretries=retries;\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.setSNMPtimeout=function(timeout)\n" +
        "{\n" +
        "\tthis.SNMPtimeout=timeout;\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.setSNMPinterval=function(interval)\n" +
        "{\n" +
        "\tthis.SNMPinterval=interval;\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.setStaticAlarm=function(staticAlarmArray)\n" +
        "{\n" +
        "\tthis.staticAlarmArray=staticAlarmArray;\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.addStaticAlarm=function(staticAlarm)\n" +
        "{\n" +
        "\tthis.staticAlarmArray[staticAlarm.OID]=staticAlarm;\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.addDynAlarms=function(handler)\n" +
        "{\n" +
        "\tthis.dynAlarmCreator=handler;\n" +
        "\t//for (alm in dynAlarms.dependsOnAlarms)\n" +
        "\t//{\n" +
        "\t//\tvar oid=dynAlarms.dependsOnAlarms[alm].OID;\n" +
        "\t//\tthis.alarmToDyn[oid]=dynAlarms;\n" +
        "\t//}\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.addVAlarms=function(handler)\n" +
        "{\n" +
        "\tthis.VAlarmCreator=handler;\n" +
        "}\n" +
        "\n" +
        "//This method is called at construction, periodicly on SNMPrefresh and on some other occasions\n" +
        "// to recreate all the dynamic alarms. \n" +
        "navigator.SNMPdriver.prototype.recreateDyn=function()\n" +
        "{\n" +
        "\t//Request the list of dynamic alarms that SHOULD Be\n" +
        "\tvar newDynAlarmArray=new Array();\n" +
        "\tif(this.dynAlarmCreator!=null)\n" +
        "\t{\n" +
        "\t\tvar newAlarms=this.dynAlarmCreator();\n" +
        "\t\tfor (var dalm in newAlarms)\n" +
        "\t\t{\n" +
        "\t\t\tvar myAlm=newAlarms[dalm];\n" +
        "\t\t\tnewDynAlarmArray[myAlm.OID]=myAlm;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "\t//Clean up the alarms that are active rigth now\n" +
        "\t//Remove the useless alarms from the GSM. Carefully not removing the alarms that we only want to UPDATE\n" +
        "\tif(this.dynAlarmArray!=undefined)\n" +
        "\t{\n" +
        "\t\tfor (var almIndex in this.dynAlarmArray)\n" +
        "\t\t{\n" +
        "\t\t    //if new version oid don't exist in the new list, we have to remove the current alarm\n" +
        "\t\t    if (newDynAlarmArray[almIndex]==undefined)\n" +
        "\t\t    {\n" +
        "    \t\t\tthis.dynAlarmArray[almIndex].gsmAlarm.live=false;\n" +
        "    \t\t\tdelete this.dynAlarmArray[almIndex];\n" +
        "\t\t    }\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "\t//UPDATE all pertinent alarms\n" +
        "\tif(this.dynAlarmCreator!=null)\n" +
        "\t{\n" +
        "\t\tfor (var dalm in newAlarms)\n" +
        "\t\t{\n" +
        "\t\t    var myAlm=newAlarms[dalm];\n" +
        "\t\t\tmyAlm.addAlarm(myAlm.alternateURI ? this.alternateDeviceURI : this.deviceURI,this.devicePath,this.deviceClass);\t\n" +
        "\t\t}\n" +
        "\t\t\n" +
        "\t\t//Replace old dynAlarmArray with new one\n" +
        "\t\tthis.dynAlarmArray = newDynAlarmArray;\n" +
        "\t}\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.enableGet=function(status)\n" +
        "{\n" +
        "\tthis.getSupported=status;\n" +
        "}\n" +
        "\n" +
        "//This method is called at construction, periodicly on SNMPrefresh and on some other occasions\n" +
        "// to recreate all the virtual alarms. \n" +
        "navigator.SNMPdriver.prototype.recreateVA=function()\n" +
        "{\n" +
        "\t//Request the list of dynamic alarms that SHOULD Be\n" +
        "\tvar newVAAlarmArray=new Array();\n" +
        "\tif(this.VAlarmCreator!=null)\n" +
        "\t{\n" +
        "\t\tvar newAlarms=this.VAlarmCreator();\n" +
        "\t\tfor (var dalm in newAlarms)\n" +
        "\t\t{\n" +
        "\t\t\tvar myAlm=newAlarms[dalm];\n" +
        "\t\t\tnewVAAlarmArray[myAlm.OID]=myAlm;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "\t//Clean up the alarms that are active rigth now\n" +
        "\t//Remove the useless alarms from the GSM. Carefully not removing the alarms that we only want to UPDATE\n" +
        "\tif(this.VAlarmArray!=undefined)\n" +
        "\t{\n" +
        "\t\tfor (var almIndex in this.VAlarmArray)\n" +
        "\t\t{\n" +
        "\t\t    //if new version oid don't exist in the new list, we have to remove the current alarm\n" +
        "\t\t    if (newVAAlarmArray[almIndex]==undefined)\n" +
        "\t\t    {\n" +
        "    \t\t\tthis.VAlarmArray[almIndex].gsmAlarm.live=false;\n" +
        "    \t\t\tdelete this.VAlarmArray[almIndex];\n" +
        "\t\t    }\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "\t//UPDATE all pertinent alarms\n" +
        "\tif(this.VAlarmCreator!=null)\n" +
        "\t{\n" +
        "\t\tfor (var dalm in newAlarms)\n" +
        "\t\t{\n" +
        "\t\t    var myAlm=newAlarms[dalm];\n" +
        "\t\t\tmyAlm.addVAlarm(myAlm.alternateURI ? this.alternateDeviceURI : this.deviceURI,this.devicePath);\t\n" +
        "\t\t}\n" +
        "\t\t\n" +
        "\t\t//Replace old dynAlarmArray with new one\n" +
        "\t\tthis.VAlarmArray = newVAAlarmArray;\n" +
        "\t}\n" +
        "}\n" +
        "\n" +
        "\n" +
        "//navigator.SNMPdriver.prototype.addTrap=function(trap)\n" +
        "//{\n" +
        "//\tthis.trapArray[trap.OID]=trap;\n" +
        "//}\n" +
        "navigator.SNMPdriver.prototype.setTrapHandler=function(handler)\n" +
        "{\n" +
        "\tthis.trapHandler=handler;\n" +
        "}\n" +
        "\n" +
        "/*\n" +
        " * Give a different prefix to the alarm path. Default is \"SNMP/\"\n" +
        " * Set to undefined to remove\n" +
        " */\n" +
        "navigator.SNMPdriver.prototype.setDevicePathPrefix=function(prefix) \n" +
        "{\n" +
        "   this.devicePathPrefix = prefix;    \n" +
        "}\n" +
        "\n" +
        "navigator.SNMPdriver.prototype.start=function()\n" +
        "{\n" +
        "\tthis.deviceURI = \"alarm://\"+this.uniqueID+\"/snmp/\"+this.type+\"/\"+this.host;\n" +
        "\tif (this.devicePathPrefix) {\n" +
        "        this.devicePath= this.devicePathPrefix+this.type+\"/\"+this.host;\n" +
        "\t} else {\n" +
        "        this.devicePath= this.type+\"/\"+this.host;\n" +
        "\t}\n" +
        "\tthis.alternateDeviceURI = \"alarm://\"+this.uniqueID+\"/snmp/\"+this.type+\"/\"+this.site;\n" +
        "\n" +
        "\tvar usetraps=false;\n" +
        "\n" +
        "\tvar staticOIDs=new Array();\n" +
        "\t\n" +
        "\tif (this.getSupported)\n" +
        "\t{\n" +
        "\t\tthis.sysUpTimeAlarm.addAlarm(this.deviceURI,this.devicePath,this.deviceClass);\n" +
        "\t\tthis.addStaticAlarm(this.sysUpTimeAlarm);\n" +
        "\t\n" +
        "\t\tthis.deviceCommAlarm.addAlarm(this.deviceURI,this.devicePath,this.deviceClass);\t\n" +
        "\t\tthis.addStaticAlarm(this.deviceCommAlarm);\n" +
        "\t\tthis.deviceRestartAlarm.addAlarm(this.deviceURI,this.devicePath,this.deviceClass);\t\n" +
        "\t\tthis.addStaticAlarm(this.deviceRestartAlarm);\n" +
        "\t}\n" +
        "\t\t\n" +
        "\t//Create static alarms\n" +
        "\tfor (var oid in this.staticAlarmArray)\n" +
        "\t{\n" +
        "\t\tvar myAlarm= this.staticAlarmArray[oid];\n" +
        "\t\tmyAlarm.addAlarm(myAlarm.alternateURI ? this.alternateDeviceURI : this.deviceURI,this.devicePath,this.deviceClass);\n" +
        "\t\tswitch (myAlarm.mode)\n" +
        "\t\t{\n" +
        "\t\t\tcase 1: \t\t\t\t//continuous poll, no traps\n" +
        "\t\t\t\tthis.polledAlarms[oid]=myAlarm;\n" +
        "\t\t\t\tstaticOIDs.push(oid);\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase 2:\t\t\t\t\t//initial polling, trap for changes, periodic repoll\n" +
        "\t\t\t\t//trapenabledOIDs.push(oid);\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase 3:\n" +
        "\t\t\t\t//No polling, no trap, internal variable.\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase 4: //No initial polling, No continous and periodic polling, trap for changes\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tdefault:\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\n" +
        "\n" +
        "\tif(this.trapHandler!=null)\n" +
        "\t{\n" +
        "\t\tthis.trapReceiver = new SNMPTrapReceiver();\n" +
        "\t\tthis.trapReceiver.communityEnabled = false;\n" +
        "\t\tthis.trapReceiver.plugin = this;\n" +
        "\t\tthis.trapReceiver.port=this.SNMPTrapPort;\n" +
        "\t\tthis.trapReceiver.onTrap=this.trapHandler;\n" +
        "\t}\n" +
        "\t\n" +
        "\tthis.snmp=new SNMPAgent();\n" +
        "\tthis.snmp.targetHost=this.host;\n" +
        "\tthis.snmp.targetPort=this.SNMPPort;\n" +
        "\tthis.snmp.retries=this.SNMPretries;\n" +
        "\tthis.snmp.timeout=this.SNMPtimeout;\n" +
        "\t\n" +
        "\t//mutex to avoid running multiple onResult at the same time.\n" +
        "\tthis.inPoller=0;\n" +
        "\n" +
        "\tif (this.getSupported)\n" +
        "\t{\n" +
        "\t\t\n" +
        "\t\tthis.heartbeatPoller=new SNMPPoller();\n" +
        "\t\tthis.heartbeatPoller.targetHost=this.host;\n" +
        "\t\tthis.heartbeatPoller.targetPort=this.SNMPPort;\n" +
        "\t\tthis.heartbeatPoller.plugin=this;\n" +
        "\t\tthis.heartbeatPoller.retries=this.SNMPretries;\n" +
        "\t\tthis.heartbeatPoller.timeout=this.SNMPtimeout;\n" +
        "\t\tthis.heartbeatPoller.pollInterval=this.SNMPinterval;\n" +
        "\t\tthis.heartbeatPoller.objectIDs=staticOIDs; //We start only with static alarms, dynamic are created later.\n" +
        "\t\tthis.heartbeatPoller.onResult=function(event) {\n" +
        "\t\t\ttry {\n" +
        "\t\t\t   \tthis.plugin.inPoller++;\n" +
        "\t\t\t\tif(this.plugin.inPoller > 1)    //check for re-entry\n" +
        "\t\t\t   \t{\n" +
        "\t\t\t   \t\tlog.error(\"Called poller for \" + this.plugin.type + \" (\" + this.plugin.host + \") before previous call was finished \" + this.plugin.inPoller);\n" +
        "\t\t\t   \t\treturn;\n" +
        "\t\t\t   \t}\n" +
        "\t\t\t   \t\n" +
        "\t\t\t\tif (event.success)\n" +
        "\t\t\t\t{\n" +
        "\t\t\t\t\tfor(var oid in event.variables)\n" +
        "\t\t\t\t\t{\n" +
        "\t\t\t\t\t\tvar result=event.variables[oid];\n" +
        "\t\t\t\t\t\tvar myAlarm=this.plugin.polledAlarms[oid];\n" +
        "\t\t\t\t\t\tmyAlarm.handler(result);\n" +
        "\t\t\t\t\t}             \n" +
        "\t\t\t\t\tvar uptime=java.lang.Long(this.plugin.sysUpTimeAlarm.gsmAlarm.text)\n" +
        "\t\t\t\t\tthis.plugin.deviceCommAlarm.gsmAlarm.status = alarm.NORMAL; //we have communication\n" +
        "\t\t\t\t\t\n" +
        "\t\t\t\t\t//Check if the driver was never initialized, if the device was rebooted, \n" +
        "\t\t\t\t\t//if we previously reported an error or if we didn't refreshed this\n" +
        "\t\t\t\t\t//for a long time>SNMPrefresh.\n" +
        "\t\t\t\t\tif((this.plugin.uptime == null) || (uptime.compareTo(this.plugin.uptime) < 0) || \n" +
        "\t\t\t\t\t\t((uptime-this.plugin.lastupdatetime)>this.plugin.SNMPrefresh*100)  || \n" +
        "\t\t\t\t\t\t(alarm.status != alarm.NORMAL) )\n" +
        "\t\t\t\t\t{\n" +
        "\t\n" +
        "\t\t\t\t\t\talarm.status=alarm.NORMAL;\n" +
        "\t\t\t\t\t\tthis.plugin.deviceRestartAlarm.gsmAlarm.status=alarm.NORMAL;\n" +
        "\t\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t//Specific if the device was rebooted\n" +
        "\t\t\t\t\t\tif(this.plugin.uptime!=null && uptime.compareTo(this.plugin.uptime) < 0)\n" +
        "\t\t\t\t\t\t{\n" +
        "\t\t\t\t\t\t\t//Warn that the device was restarted. It will turn green on next poll.\n" +
        "\t\t\t\t\t\t\tthis.plugin.deviceRestartAlarm.gsmAlarm.status=alarm.WARNING;\n" +
        "\t\t\t\t\t\t}\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\tthis.plugin.uptime = uptime;\n" +
        "\t\t\t\t\t\tthis.plugin.lastupdatetime=uptime;\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t//Refresh all the alarms. We may have lost notifications.\n" +
        "\t\t\t\t\t\tthis.plugin.refresh(this.plugin.staticAlarmArray);\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t//Create/Recreate Dynamic alarms\n" +
        "\t\t\t\t\t\tthis.plugin.recreateDyn();\n" +
        "\t\t\t\t\t\t//Create/Recreate virtual alarms alarms\n" +
        "\t\t\t\t\t\tthis.plugin.recreateVA();\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t//Poll the dynamic alarms\n" +
        "\t\t\t\t\t\tthis.plugin.refresh(this.plugin.dynAlarmArray);\n" +
        "\t\t\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\tthis.plugin.clearPoller();\n" +
        "\t\t\t\t\t\tthis.plugin.addPollerVar(this.plugin.dynAlarmArray);\n" +
        "\t\t\t\t\t\tthis.plugin.addPollerVar(this.plugin.staticAlarmArray);\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t\t} else {\n" +
        "\t\t\t\t         //The box wasn't rebooted. We don't need to re-fetch the initial statuses\n" +
        "\t\t\t\t         this.plugin.uptime = uptime;\n" +
        "\t\t\t\t         this.plugin.deviceRestartAlarm.gsmAlarm.status=alarm.NORMAL;\n" +
        "\t\t\t\t         \n" +
        "\t\t\t\t         //TODO: auto refresh of the unknown alarms\n" +
        "\t\t\t\t\t}\n" +
        "\t\t\t\t\t\t\n" +
        "\t\t\t\t}\n" +
        "\t\t\t\telse\n" +
        "\t\t\t\t{\n" +
        "\t\t\t\t\tlog.error(\"Driver: \"+this.plugin.type+\" Host: \"+ this.plugin.host + \" Message: \" + event.error);\t\t\t\t               \n" +
        "\t                \n" +
        "\t\t\t\t\tfor (var ar in [this.plugin.staticAlarmArray,this.plugin.dynAlarmArray])\n" +
        "\t\t\t\t\t{                                     \t\t\t\n" +
        "\t                   if (ar == 0){\n" +
        "\t                      var mylist = this.plugin.staticAlarmArray;\n" +
        "\t                   }else{\n" +
        "\t                      var mylist = this.plugin.dynAlarmArray;\n" +
        "\t                   }                   \n" +
        "\t                   for (var oid in mylist)\n" +
        "\t\t\t\t\t   {\n" +
        "\t\t\t\t\t\t\tvar myAlarm= mylist[oid];\n" +
        "\t\t\t\t\t\t\tif(myAlarm.mode!=4 && myAlarm.mode!=3)\n" +
        "\t\t\t\t\t\t\t{\n" +
        "\t\t\t\t\t\t\t\tswitch (myAlarm.type)\n" +
        "\t\t\t\t\t\t\t\t{\n" +
        "\t\t\t\t\t\t\t\t\tcase \"status\":\n" +
        "\t\t\t\t\t\t\t\tcase \"statusnotlogged\":\n" +
        "\t\t\t\t\t\t\t\t\tmyAlarm.gsmAlarm.status=alarm.UNKNOWN;\n" +
        "\t\t\t\t\t\t\t\t\tbreak;\n" +
        "\t\t\t\t\t\t\t\tcase \"text\":\n" +
        "\t\t\t\t\t\t\t\tcase \"statustext\":\n" +
        "\t\t\t\t\t\t\t\tcase \"textnotlogged\":\n" +
        "\t\t\t\t\t\t\t\t\tmyAlarm.gsmAlarm.status=alarm.UNKNOWN;\n" +
        "\t\t\t\t\t\t\t\t\tmyAlarm.gsmAlarm.text=\"~\";\n" +
        "\t\t\t\t\t\t\t\t\tbreak;\n" +
        "\t\t\t\t\t\t\t\t}\n" +
        "\t\t\t\t\t\t\t} else {\n" +
        "\t\t\t\t\t\t\t   myAlarm.lostComm();\n" +
        "\t\t\t\t\t\t\t}\n" +
        "\t\t\t\t\t\t}\n" +
        "\t\t\t\t\t}\n" +
        "\t\t\t\t\tthis.plugin.deviceCommAlarm.gsmAlarm.status = alarm.ERROR; //we have communication\n" +
        "\t\t\t\t}\n" +
        "\t\t\t} catch (exc) {\n" +
        "\t\t\t\tlog.error(\"Driver: \"+this.plugin.type+\" Host: \"+ this.plugin.host + \" Exception Message: \" + exc.rhinoException);\t\t\t\t               \t\t\t\n" +
        "\t\t\t}\n" +
        "\t\t\tthis.plugin.inPoller=0;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "}\n" +
        "\n" +
        "//Reload the status of the alarm that are not polled every 5 seconds (type 1)\n" +
        "// and alarm that we never poll (type 3);\n" +
        "navigator.SNMPdriver.prototype.refresh=function(alarms)\n" +
        "{\n" +
        "\tfor (var key in alarms)\n" +
        "\t{\n" +
        "\t\tvar myAlarm= alarms[key];\n" +
        "\t\tif (myAlarm.mode!=1 && myAlarm.mode!=3 && myAlarm.mode!=4)\n" +
        "\t\t{\n" +
        "\t\t\tvar status=this.snmp.get(myAlarm.OID);\n" +
        "\t\t\tmyAlarm.handler(status);\n" +
        "\t\t}\n" +
        "\t}\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.clearPoller=function()\n" +
        "{\n" +
        "\tthis.polledAlarms=new Array();\n" +
        "\tthis.heartbeatPoller.objectIDs=new Array();\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.addPollerVar=function(allAlarms)\n" +
        "{\n" +
        "\t//Recreate the list of alarms to poll every round\n" +
        "\t//Add the dynamic alarms that need poll\n" +
        "\tfor (var oid in allAlarms)\n" +
        "\t{\n" +
        "\t\tvar myAlarm= allAlarms[oid];\n" +
        "\t\t\n" +
        "\t\tswitch (myAlarm.mode)\n" +
        "\t\t{\n" +
        "\t\t\tcase 1: \t\t\t\t//continuous poll, no traps\n" +
        "\t\t\t\tthis.polledAlarms[oid]=myAlarm;;\n" +
        "\t\t\t\tthis.heartbeatPoller.addObjectID(oid);\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase 2:\t\t\t\t\t//initial polling, trap for changes, periodic repoll\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase 3://No polling, no trap, internal variable.\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase 4://No initial polling, No continous and periodic polling, trap for changes\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tdefault:\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\n" +
        "}\n" +
        "navigator.SNMPdriver.prototype.getAlarmbyName=function(name)\n" +
        "{\n" +
        "\n" +
        "\tfor (var oid in this.staticAlarmArray)\n" +
        "\t{\n" +
        "\t\tvar myAlarm= this.staticAlarmArray[oid];\n" +
        "\t\tif (myAlarm.shortname==name)\n" +
        "\t\t{\n" +
        "\t\t\treturn myAlarm;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\tfor (var oid in this.dynAlarmArray)\n" +
        "\t{\n" +
        "\t\tvar myAlarm= this.dynAlarmArray[oid];\n" +
        "\t\tif (myAlarm.shortname==name)\n" +
        "\t\t{\n" +
        "\t\t\treturn myAlarm;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\treturn undefined;\n" +
        "\n" +
        "}\n" +
        "\n" +
        "//Function to find an alarm from the OID\n" +
        "navigator.SNMPdriver.prototype.getAlarmByOID = function (oid)\n" +
        "{\n" +
        "\tfor (var i in this.staticAlarmArray)\n" +
        "\t{\n" +
        "\t\tif (i == oid)\n" +
        "\t\t{\n" +
        "\t\t\treturn this.staticAlarmArray[i];\n" +
        "\t\t\tbreak;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\tfor (var i in this.dynAlarmArray)\n" +
        "\t{\n" +
        "\t\tif (i == oid)\n" +
        "\t\t{\n" +
        "\t\t\treturn this.dynAlarmArray[i];\n" +
        "\t\t\tbreak;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\treturn undefined;\n" +
        "}\n" +
        "\n" +
        "navigator.VirtualAlarm = function(shortname,mode)\n" +
        "{\n" +
        "\tthis.shortname=shortname;\t//name of the alarm, to be used in the URI\n" +
        "\tthis.mode=mode;\n" +
        "\tthis.subs=new Array();\n" +
        "\tthis.vacfg=new Object();\n" +
        "\n" +
        "\tthis.setSubPath=function(subpath)\n" +
        "\t{\n" +
        "\t\tthis.subpath=subpath;\n" +
        "\t}\n" +
        "\t\n" +
        "\tthis.addSub=function(alm)\n" +
        "\t{\n" +
        "\t\tthis.subs.push(alm.gsmAlarm.uri);\n" +
        "\t}\n" +
        "\t\n" +
        "\tthis.addSubArray=function(almArray)\n" +
        "\t{\n" +
        "\t\tfor(var i in almArray){ \n" +
        "\t\t\tthis.subs.push(almArray[i].gsmAlarm.uri);\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\t\n" +
        "\tthis.addVAlarm=function addVAlarm(deviceURI,devicePath)\n" +
        "\t{\n" +
        "\t\tvar URI=deviceURI;\n" +
        "\t\tif (this.subpath!=undefined && this.subpath!=\"\") {\n" +
        "\t   \t\tURI=deviceURI+\"/\"+this.subpath.replace(/\\s/g,\"_\");\n" +
        "\t   \t\tdevicePath=devicePath+\"/\"+this.subpath;\n" +
        "\t   \t}\n" +
        "\t   \t\n" +
        "\t   \tthis.vacfg.path = devicePath;\n" +
        "\t\tthis.vacfg.name = URI + this.shortname;\n" +
        "\t\tthis.vacfg.mode = this.mode;\n" +
        "\t\tthis.gsmAlarm = gsm.addVirtualAlarm(this.vacfg, this.subs);\n" +
        "\n" +
        "\t\treturn this.gsmAlarm;\n" +
        "\t}\n" +
        "\t\n" +
        "\n" +
        "\n" +
        "}\n" +
        "\n" +
        "navigator.Alarm = function Alarm(mib,variable,index,shortname,description,type,mode,alarmMap)\n" +
        "{\n" +
        "\tthis.mib=mib; \t//Mib file\n" +
        "\tthis.variable=variable;\t//OID variable name\n" +
        "\tthis.index=index;\t//Index for the variable. 0 if not a table.\n" +
        "\tthis.shortname=shortname;\t//name of the alarm, to be used in the URI\n" +
        "\tthis.description=description; //Description of the alarm\n" +
        "\tthis.type=type;\t\t\t// status, text or both\n" +
        "\n" +
        "\tthis.alternateURI = false;\n" +
        "\n" +
        "\t//Only for getOID\n" +
        "\tvar snmp=new SNMPAgent();\n" +
        "\n" +
        "\tswitch (type)\n" +
        "\t{\n" +
        "\t\tcase \"textnotlogged\":\t\t\t// Text alarm that we don't want to log\n" +
        "\t\t\tthis.gsmtype= 20; // Number(GSMAlarm.TYPE_TEXT | GSMAlarm.TYPE_NOT_LOGGED); // 20\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase \"text\":\n" +
        "\t\tcase \"statustext\":\n" +
        "\t\t\tthis.gsmtype=\"text\";\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase \"statusnotlogged\":\n" +
        "\t\t\tthis.gsmtype= 17; // Number(GSMAlarm.TYPE_STATUS | GSMAlarm.TYPE_NOT_LOGGED) //17;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase \"status\":\n" +
        "\t\tdefault:\n" +
        "\t\t\tthis.gsmtype=\"status\";\n" +
        "\t\t\tbreak;\n" +
        "\t}\n" +
        "\n" +
        "\t\n" +
        "\tthis.mode=mode;\t//true if we need to poll this alarm (i.e. no trap associated)\n" +
        "\tthis.alarmMap=alarmMap;\n" +
        "\n" +
        "\tthis.gsmAlarm=undefined; //will contain the gsm alarm, once created\n" +
        "\t\n" +
        "\ttry{  \n" +
        "\t\tif(this.mode!=4 && this.mode!=3)      \n" +
        "\t\t\tthis.OID=snmp.getOID(mib,variable,index);\n" +
        "\t\telse \n" +
        "\t\t\tthis.OID=shortname;\n" +
        "\t}\n" +
        "\tcatch(e)\n" +
        "\t{\n" +
        "        log.info(\"ERROR::ERROR::ERROR::ERROR::ERROR::ERROR while getOID >>>  root cause = \" + e);\n" +
        "\t\tthis.OID=shortname;\n" +
        "\t}\n" +
        "\t\n" +
        "\t\n" +
        "\tthis.addAlarm=function addAlarm(deviceURI,devicePath,deviceclass)\n" +
        "\t{\n" +
        "\t\tvar URI=deviceURI;\n" +
        "\t\tif (this.subpath!=undefined && this.subpath!=\"\") {\n" +
        "\t   \t\tURI=deviceURI+\"/\"+this.subpath.replace(/\\s/g,\"_\");\n" +
        "\t   \t\tdevicePath=devicePath+\"/\"+this.subpath;\n" +
        "\t   \t}\n" +
        "\t   \tif (this.ABPath!=undefined)\n" +
        "\t   \t{\n" +
        "\t   \t\tdevicePath=devicePath+\"/\"+this.ABPath;\n" +
        "\t   \t}\n" +
        "\t\tthis.gsmAlarm=gsm.addAlarm(URI+\"/\"+this.shortname,         //alarmURI\n" +
        "                       this.description,                    //alarmName\n" +
        "                       devicePath,                          //path\n" +
        "                       deviceclass,          \t\t\t\t//deviceClass\n" +
        "                       URI,               \t\t    \t\t//deviceURI\n" +
        "                       this.gsmtype );                         //type\n" +
        "\t\treturn this.gsmAlarm;\n" +
        "\t}\n" +
        "\t\n" +
        "\tthis.handler=function(result)\n" +
        "\t{\n" +
        "\t\tswitch (this.type)\n" +
        "\t\t{\n" +
        "\t\t\tcase \"status\":\n" +
        "\t\t\tcase \"statusnotlogged\":\n" +
        "\t\t\t\tvar result_alarm=this.alarmMap[result];\n" +
        "\t\t\t\tif (result_alarm==undefined)\n" +
        "\t\t\t\t{\n" +
        "\t\t\t\t\tresult_alarm=alarm.UNKNOWN;\n" +
        "\t\t\t\t}\n" +
        "\t\t\t\tthis.gsmAlarm.status=result_alarm;\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase \"textnotlogged\":\t\n" +
        "\t\t\tcase \"text\":\n" +
        "\t\t\t\t//TODO: add regexp to keep only a-z, 0-9 caracters.\n" +
        "\t\t\t\tif(this.alarmMap==undefined)\n" +
        "\t\t\t\t\tthis.gsmAlarm.text=result;\n" +
        "\t\t\t\telse\n" +
        "\t\t\t\t{\n" +
        "\t\t\t\t\tthis.gsmAlarm.text=this.alarmMap[result];\n" +
        "\t\t\t\t}\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t\tcase \"statustext\":\n" +
        "\t\t\t\t//TODO: add regexp to keep only a-z, 0-9 caracters.\n" +
        "\t\t\t\tthis.gsmAlarm.text=result;\n" +
        "\t\t\t\tvar result_alarm=this.alarmMap[result];\n" +
        "\t\t\t\tif (result_alarm==undefined)\n" +
        "\t\t\t\t{\n" +
        "\t\t\t\t\tresult_alarm=alarm.UNKNOWN;\n" +
        "\t\t\t\t}\n" +
        "\t\t\t\tthis.gsmAlarm.status=result_alarm;\n" +
        "\t\t\t\tbreak;\n" +
        "\t\t}\n" +
        "\t}\n" +
        "\tthis.setHandler=function(handler)\n" +
        "\t{\n" +
        "\t\tthis.handler=handler;\n" +
        "\t}\n" +
        "\tthis.setSubPath=function(subpath)\n" +
        "\t{\n" +
        "\t\tthis.subpath=subpath;\n" +
        "\t}\n" +
        "\t\n" +
        "\t//Set the Alarm Browser Path if you want to define a folder that you don't\n" +
        "\t//want in the URI, only in the alarm browser.\n" +
        "\tthis.setABPath=function(subpath)\n" +
        "\t{\n" +
        "\t\tthis.ABPath=subpath;\n" +
        "\t}\n" +
        "\t\n" +
        "\t//This function is called when communication is lost. Can be used to a grey status\n" +
        "\t//on mode 3 and 4 alarms.\n" +
        "\tthis.lostComm = function() {\n" +
        "\t    \n" +
        "\t}\n" +
        "}\n" +
        "\n" +
        "\n" +
        "//Function to find the content of an object inside a trap. This function is necessary\n" +
        "//when dealing with traps returning information from a table: The last number of the OID\n" +
        "//is not \".0\" and there's no easy way to guess it, so we ignore this last number\n" +
        "//eventvar_array: the event.variables array sent by the trap\n" +
        "//oid: The oid of the object we're expecting (with a trailing \".0\")\n" +
        "navigator.genericSNMP.getVariable = function getVariable(eventvar_array,oid)\n" +
        "{\n" +
        "\tvar prefixOID=oid.substring(0,oid.lastIndexOf(\".\"));\n" +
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
        "\n" +
        "\n" +
        "navigator.genericSNMP.stripOID = function stripOID(oid)\n" +
        "{\n" +
        "\treturn oid.substring(0,oid.lastIndexOf(\".\"))\n" +
        "}\n" +
        "\n" +
        "/*\n" +
        " *  Get the OIDs of alarms from a \"row\" of a table.\n" +
        " *  parameters:\n" +
        " *    mib: mib \n" +
        " *    startPoint: the textual starting point of the row\n" +
        " *    arr: The array to add to.\n" +
        " */\n" +
        "navigator.SNMPdriver.prototype.getTableIndexOID = function (myMib, startPoint, arr){\n" +
        "   this.myMib = myMib;\n" +
        "   this.startPoint = startPoint;\n" +
        "   this.arr = arr;\n" +
        "   \n" +
        "   var vb;\n" +
        "  \n" +
        "   //\n" +
        "   // Get the OID of the parent.\n" +
        "   // For some reason we need to remove an ending .0 before we can start\n" +
        "   // walking the column of the table.\n" +
        "   //\n" +
        "   \n" +
        "   try{\n" +
        "   \tthis.parentOID = snmp.getOID(myMib, startPoint); // TODO which snmp is this one?\n" +
        "   }\n" +
        "   catch(e){\n" +
        "\t\tlog.error(\"getTableIndexOID - failed while getOID for startPoint=\" + startPoint + \": \" + e);\n" +
        "   }\n" +
        "   this.parentOID = navigator.genericSNMP.stripOID(this.parentOID);\n" +
        "        \n" +
        "   var oid = this.parentOID;\n" +
        "\n" +
        "   var i;\n" +
        "   \n" +
        "   for (i=1 ; ; i++) {\n" +
        "   \n" +
        "      vb = this.snmp.getNextVB(oid);\n" +
        "\n" +
        "      if(vb==undefined)\n" +
        "   \t\t\tbreak;\n" +
        "   \n" +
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
        "    }\n" +
        "   return this.arr;\n" +
        "}\n" +
        "\n" +
        "/*\n" +
        " *  Get the VBs of alarms from a \"row\" of a table.\n" +
        " *  parameters:\n" +
        " *    mib: mib \n" +
        " *    startPoint: the textual starting point of the row\n" +
        " *    arr: The array of OID to add to\n" +
        " *    this.vbTable: The array of VB to return.\n" +
        " */\n" +
        "navigator.SNMPdriver.prototype.getTableIndexVB = function (myMib, startPoint, arr){\n" +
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
        "   \tthis.parentOID = snmp.getOID(myMib, startPoint);\n" +
        "   }\n" +
        "   catch(e){\n" +
        "\t\tlog.error(\"getTableIndexVB - failed while getOID for startPoint=\" + startPoint + \": \" + e);\n" +
        "   }\n" +
        "   this.parentOID = navigator.genericSNMP.stripOID(this.parentOID);\n" +
        "        \n" +
        "   var oid = this.parentOID;\n" +
        "   \n" +
        "\n" +
        "   var i;\n" +
        "   \n" +
        "   for (i=1 ; ; i++) {\n" +
        "   \n" +
        "      vb = this.snmp.getNextVB(oid);\n" +
        "      \n" +
        "      if(vb==undefined)\n" +
        "   \t\t\tbreak;\n" +
        "   \t\t\t\n" +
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
        "\n" +
        "/*\n" +
        " *  Get the VB of alarms from a specified index of a table.\n" +
        " *  parameters:\n" +
        " *    mib: mib \n" +
        " *    startPoint: the textual starting point of the row\n" +
        " *    index: the index of the variable to look for\n" +
        " */\n" +
        "navigator.SNMPdriver.prototype.getIndexVB = function (mib, startPoint, index){\n" +
        "\tthis.mib = mib;\n" +
        "\tthis.startPoint = startPoint;\n" +
        "\tthis.index =index;\n" +
        "\tthis.vbTable = new Array();\n" +
        "    var vb;\n" +
        "    \n" +
        "\ttry{\n" +
        "   \tthis.parentOID = snmp.getOID(this.mib, this.startPoint);\n" +
        "   }\n" +
        "   catch(e){\n" +
        "\t\tlog.error(\"getIndexVB - failed while getOID for startPoint=\" + startPoint + \": \" + e);\n" +
        "   }\n" +
        "   this.parentOID = navigator.genericSNMP.stripOID(this.parentOID);\n" +
        "        \n" +
        "   var oid = this.parentOID+ \".\" + index;\n" +
        "    \n" +
        "   vb = this.snmp.getVB(oid);\n" +
        "\n" +
        "   this.vbTable.push(vb);\n" +
        "   \n" +
        "   return this.vbTable;\n" +
        "}    \n" +
        "";

	/**
	 * Built once during class initialization, so every instance of this class shares one compiled
	 * Function instead of compiling the script per plugin. PLUGIN_NAME and SCRIPT are compile-time
	 * constants, so they already hold their values when this initializer runs. An unchecked
	 * exception thrown while compiling surfaces as an ExceptionInInitializerError, and the class
	 * cannot be used afterwards.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	/**
	 * Returns the shared static Function without compiling anything, so repeated calls cost
	 * nothing and all yield the same object.
	 */
	protected Function getFunction() {
		return function;
	}
}
