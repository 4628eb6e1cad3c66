/*
 * Monitors a router over SNMP using a JavaScript driver held as a string, compiled once into a
 * Rhino Function that the plugin base obtains through getFunction. When run, the script registers
 * text alarms for system details, controller, main fan, each module and each PSU, and builds an OR
 * virtual alarm from the ones flagged overall. A poller reads five scalar values every 30 seconds
 * and refreshes the alarms. After any failed poll it resets every alarm to unknown and filler
 * text, then re-walks the module and PSU tables once polls succeed again. A trap receiver writes
 * the same alarm fields between polls, so the last writer wins.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Keeps no per-device state in Java. Inside the script, initModules and initPSUs read a count,
 * then call getNextVB that many times, each starting from the OID the previous call returned, and
 * use each returned value as the array key. A count of 3 gives three calls. Entries already
 * present are kept, so a re-walk only adds alarms and never drops one. createAlarm appends the
 * full alarm URI to subs when overall is true. subs is the array handed to addVirtualAlarm. A
 * missing fifth argument counts as false, which keeps the three system text alarms out of the
 * overall alarm.
 */
public class Probel_Router extends BasePlugin
{
    /**
     * Passed together with SCRIPT to compileScript as the script's name. The alarm URIs and paths
     * are built from the script's own strings, not from this constant.
     */
    public static final String PLUGIN_NAME = "Probel_Router";
    public static final String SCRIPT =
        "function logMessage (message) {\n" +
        "   log.error(host + \": \" + message);\n" +
        "}\n" +
        "\n" +
        "function getOID (mib, variable) {\n" +
        "   var oid = snmp.getOID(mib, variable);\n" +
        "   // remove the .0 at the end of the oid\n" +
        "   return oid.substring(0, oid.length - 2);\n" +
        "}\n" +
        "\n" +
        "logMessage(\"Probel SNMP Driver Started\");\n" +
        "\n" +
        "var alarmURI = \"snmp://\" + host + \"/PROBEL-ROUTER/\";\n" +
        "var alarmPath = \"SNMP/Probel Router/\" + host + \"/\";\n" +
        "var deviceClass = \"Probel Router SNMP device\";\n" +
        "var deviceURI = \"snmp://\" + host;\n" +
        "\n" +
        "var subs = new Array();\n" +
        "var subsIndex = 0;\n" +
        "\n" +
        "function addToOverall (alarmURI) {\n" +
        "   subs[subsIndex++] = alarmURI;\n" +
        "}\n" +
        "\n" +
        "function createAlarm (uri, name, path, type, overall) {\n" +
        "   if (overall) {\n" +
        "      addToOverall(alarmURI + uri);\n" +
        "   }\n" +
        "   return gsm.addAlarm(alarmURI + uri, \n" +
        "         name,\n" +
        "         alarmPath + path,\n" +
        "         deviceClass,\n" +
        "         deviceURI,\n" +
        "         type);\n" +
        "}\n" +
        "\n" +
        "var sysDescrOID = snmp.getOID(\"RFC1213-MIB\", \"sysDescr\");\n" +
        "var sysNameOID = snmp.getOID(\"RFC1213-MIB\", \"sysName\");\n" +
        "var sysLocationOID = snmp.getOID(\"RFC1213-MIB\", \"sysLocation\");\n" +
        "\n" +
        "var activeStatusOID = snmp.getOID(\"PROBEL-ROUTER\", \"activeStatus\");\n" +
        "var mainFanHealthyOID = snmp.getOID(\"PROBEL-ROUTER\", \"mainFanHealthy\");\n" +
        "\n" +
        "var nModulesOID = snmp.getOID(\"PROBEL-ROUTER\", \"nModules\");\n" +
        "var moduleNoOID = snmp.getOID(\"PROBEL-ROUTER\", \"moduleNo\");\n" +
        "var nPSUOID = snmp.getOID(\"PROBEL-ROUTER\", \"nPSU\");\n" +
        "var psuNumberOID = snmp.getOID(\"PROBEL-ROUTER\", \"psuNumber\");\n" +
        "\n" +
        "var HEALTH_STATUS = [alarm.UNKNOWN, alarm.NORMAL, alarm.ERROR];\n" +
        "var HEALTH_TEXT = [\"~~~~~\", \"Healthy\", \"Failed\"];\n" +
        "var CONTROLLER_STATUS = [alarm.UNKNOWN, alarm.WARNING, alarm.ERROR, alarm.NORMAL];\n" +
        "var CONTROLLER_TEXT = [\"~~~~~\", \"Idle\", \"No Communications\", \"Active\"];\n" +
        "var MODULE_TYPE = [\"~~~~~\", \"Unknown\", \"Input\", \"Output\", \"Crosspoint\", \"Fan\", \"PSU\", \"Control\"];\n" +
        "var MODULE_STATUS = [alarm.UNKNOWN, alarm.NORMAL, alarm.ERROR];\n" +
        "var MODULE_TEXT = [\"~~~~~\", \"OK\", \"Missing\"];\n" +
        "\n" +
        "this.systemDescription = createAlarm(\"systemDescription\", \"System Description\", \"\", \"text\");\n" +
        "this.systemName = createAlarm(\"systemName\", \"System Name\", \"\", \"text\");\n" +
        "this.systemLocation = createAlarm(\"systemLocation\", \"System Location\", \"\", \"text\");\n" +
        "this.controller = createAlarm(\"controller\", \"Controller\", \"\", \"text\", true);\n" +
        "this.mainFan = createAlarm(\"mainFan\", \"Main Fan\", \"\", \"text\", true);\n" +
        "\n" +
        "//Module\n" +
        "this.initModules = function initModules() {\n" +
        "   if (this.modules == undefined) {\n" +
        "      this.modules = new Array();\n" +
        "   }\n" +
        "   this.nModules = snmp.get(nModulesOID);\n" +
        "   var nextOID = moduleNoOID;\n" +
        "   for (var i = 0; i < this.nModules; i++) {\n" +
        "      var vb = snmp.getNextVB(nextOID);\n" +
        "      nextOID = vb.oid;\n" +
        "      if (this.modules[vb.value] == undefined) {\n" +
        "         this.modules[vb.value] = new Module(vb.value);\n" +
        "      }\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "function Module (no) {\n" +
        "   this.no = no;\n" +
        "   this.typeOID = snmp.getOID(\"PROBEL-ROUTER\", \"moduleType\", no);\n" +
        "   this.statusOID = snmp.getOID(\"PROBEL-ROUTER\", \"moduleStatus\", no);\n" +
        "   \n" +
        "   this.type = createAlarm(\"moduleType/\" + no, \"Type\", \"module \" + no, \"text\");\n" +
        "   this.status = createAlarm(\"moduleStatus/\" + no, \"Status\", \"module \" + no, \"text\", true);\n" +
        "   \n" +
        "   this.update = function update() {\n" +
        "      this.type.text = MODULE_TYPE[snmp.get(this.typeOID)];\n" +
        "      var status = snmp.get(this.statusOID)\n" +
        "      this.status.status = MODULE_STATUS[status];      \n" +
        "      this.status.text = MODULE_TEXT[status];\n" +
        "   }\n" +
        "   \n" +
        "   this.trapUpdate = function trapUpdate(status) {\n" +
        "      this.status.status = MODULE_STATUS[status];      \n" +
        "      this.status.text = MODULE_TEXT[status];\n" +
        "   }\n" +
        "   \n" +
        "   this.disable = function disable() {\n" +
        "      this.type.text = \"~~~~~\";\n" +
        "      this.status.status = alarm.UNKNOWN;      \n" +
        "      this.status.text = \"~~~~~\";\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "//PSU\n" +
        "this.initPSUs = function initPSUs() {\n" +
        "   if (this.psus == undefined) {\n" +
        "      this.psus = new Array();\n" +
        "   }\n" +
        "   this.nPSU = snmp.get(nPSUOID);\n" +
        "   nextOID = psuNumberOID;\n" +
        "   for (var i = 0; i < this.nPSU; i++) {\n" +
        "      var vb = snmp.getNextVB(nextOID);\n" +
        "      nextOID = vb.oid;\n" +
        "      if (this.psus[vb.value] == undefined) {\n" +
        "         this.psus[vb.value] = new PSU(vb.value);\n" +
        "      }\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "function PSU (no) {\n" +
        "   this.no = no;\n" +
        "   this.statusOID = snmp.getOID(\"PROBEL-ROUTER\", \"psuHealthy\", no);\n" +
        "   this.fanOID = snmp.getOID(\"PROBEL-ROUTER\", \"psuFanHealthy\", no);\n" +
        "   this.status = createAlarm(\"psuStatus/\" + no, \"Status\", \"psu \" + no, \"text\", true);\n" +
        "   this.fan = createAlarm(\"psuFan/\" + no, \"Fan\", \"psu \" + no, \"text\", true);\n" +
        "   \n" +
        "   this.update = function update() {\n" +
        "      var status = snmp.get(this.statusOID);\n" +
        "      this.status.status = HEALTH_STATUS[status];\n" +
        "      this.status.text = HEALTH_TEXT[status];\n" +
        "      var fan = snmp.get(this.fanOID)\n" +
        "      this.fan.status = HEALTH_STATUS[fan];      \n" +
        "      this.fan.text = HEALTH_TEXT[fan];\n" +
        "   }\n" +
        "   \n" +
        "   this.disable = function disable() {\n" +
        "      this.status.status = alarm.UNKNOWN;\n" +
        "      this.status.text = \"~~~~~\";\n" +
        "      this.fan.status = alarm.UNKNOWN;      \n" +
        "      this.fan.text = \"~~~~~\";\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "this.overall = new Object();\n" +
        "this.overall.name = \"Overall_\" + host;\n" +
        "this.overall.path = alarmPath;\n" +
        "this.overall.mode = \"OR\";\n" +
        "gsm.addVirtualAlarm(this.overall, subs);\n" +
        "\n" +
        "this.updateModules = function updateModules() {\n" +
        "   for (var i in this.modules) {\n" +
        "      this.modules[i].update();\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "this.updatePSUs = function updatePSUs() {\n" +
        "   for (var i in this.psus) {\n" +
        "      this.psus[i].update();\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "this.disableModules = function disableModules() {\n" +
        "   for (var i in this.modules) {\n" +
        "      this.modules[i].disable();\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "this.disablePSUs = function disablePSUs() {\n" +
        "   for (var i in this.psus) {\n" +
        "      this.psus[i].disable();\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "//Poller\n" +
        "poller.objectIDs = [sysDescrOID,\n" +
        "                    sysNameOID,\n" +
        "                    sysLocationOID,\n" +
        "                    activeStatusOID,\n" +
        "                    mainFanHealthyOID];\n" +
        "\n" +
        "//this device use trap. Polling is just to add robusteness\n" +
        "poller.pollInterval = 30;  // second\n" +
        "\n" +
        "poller.onResult = function onResult(event) {\n" +
        "   if (event.success) {\n" +
        "      if (alarm.status != alarm.NORMAL) {\n" +
        "         alarm.status = alarm.NORMAL;\n" +
        "         this.plugin.initModules();\n" +
        "         this.plugin.initPSUs();\n" +
        "      }\n" +
        "      this.plugin.systemDescription.text = event.values[0];\n" +
        "      this.plugin.systemName.text = event.values[1];\n" +
        "      this.plugin.systemLocation.text = event.values[2];\n" +
        "      this.plugin.controller.status = CONTROLLER_STATUS[event.values[3]];\n" +
        "      this.plugin.controller.text = CONTROLLER_TEXT[event.values[3]];\n" +
        "      this.plugin.mainFan.status = HEALTH_STATUS[event.values[4]];\n" +
        "      this.plugin.mainFan.text = HEALTH_TEXT[event.values[4]];\n" +
        "      this.plugin.updateModules();\n" +
        "      this.plugin.updatePSUs();\n" +
        "   } else {\n" +
        "      alarm.status = alarm.ERROR;\n" +
        "      this.plugin.systemDescription.text = \"~~~~~\";\n" +
        "      this.plugin.systemName.text = \"~~~~~\";\n" +
        "      this.plugin.systemLocation.text = \"~~~~~\";\n" +
        "      this.plugin.controller.status = alarm.UNKNOWN;\n" +
        "      this.plugin.controller.text = \"~~~~~\";\n" +
        "      this.plugin.mainFan.status = alarm.UNKNOWN;\n" +
        "      this.plugin.mainFan.text = \"~~~~~\";\n" +
        "      this.plugin.disableModules();\n" +
        "      this.plugin.disablePSUs();      \n" +
        "   }\n" +
        "};\n" +
        "\n" +
        "var activeStatusTrapOID = getOID(\"PROBEL-ROUTER\", \"activeStatusTrap\");\n" +
        "var mainFanStatusTrapOID = getOID(\"PROBEL-ROUTER\", \"mainFanStatusTrap\");\n" +
        "var moduleStatusTrapOID = getOID(\"PROBEL-ROUTER\", \"moduleStatusTrap\");\n" +
        "var psuStatusTrapOID = getOID(\"PROBEL-ROUTER\", \"psuStatusTrap\");\n" +
        "\n" +
        "//Trap receiver\n" +
        "var trapper = new SNMPTrapReceiver();\n" +
        "trapper.plugin = this;\n" +
        "trapper.communityEnabled = false;\n" +
        "trapper.onTrap = function onTrap(event) {\n" +
        "   if (event.agentAddress != host) {\n" +
        "      return;\n" +
        "   }\n" +
        "   var i;\n" +
        "   switch (event.enterprise) {\n" +
        "      case activeStatusTrapOID:\n" +
        "         for (i in event.variables) {\n" +
        "            this.plugin.controller.status = CONTROLLER_STATUS[event.variables[i]];\n" +
        "            this.plugin.controller.text = CONTROLLER_TEXT[event.variables[i]];\n" +
        "         }\n" +
        "         break;\n" +
        "      case mainFanStatusTrapOID:\n" +
        "         for (i in event.variables) {\n" +
        "            this.plugin.mainFan.status = HEALTH_STATUS[event.variables[i]];\n" +
        "            this.plugin.mainFan.text = HEALTH_TEXT[event.variables[i]];\n" +
        "         }\n" +
        "         break;\n" +
        "      case moduleStatusTrapOID:\n" +
        "         for (i in event.variables) {\n" +
        "            var no = i.substring(i.lastIndexOf(\".\") + 1);\n" +
        "            if (this.plugin.modules != undefined && this.plugin.modules[no] != undefined) {\n" +
        "               this.plugin.modules[no].trapUpdate(event.variables[i]);\n" +
        "            }\n" +
        "         }\n" +
        "         break;\n" +
        "      case psuStatusTrapOID:\n" +
        "         for (i in event.variables) {\n" +
        "            var psuNumber = event.variables[i];\n" +
        "            if (this.plugin.psus != undefined && this.plugin.psus[psuNumber] != undefined) {\n" +
        "               this.plugin.psus[psuNumber].update();\n" +
        "            }\n" +
        "         }\n" +
        "         break;\n" +
        "   }\n" +
        "};\n";

    /**
     * Compiled once during class initialisation and kept in a static field, so every instance of
     * this plugin hands out the same Function instead of compiling the script per device.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Takes no arguments and depends on nothing per instance. Whatever runs the Function must bind
     * the names the script uses without declaring them, such as host, log, snmp, gsm, alarm,
     * poller and SNMPTrapReceiver, or the script's first statements fail.
     */
    protected Function getFunction()
    {
        // Returns the same object on every call. The script keeps its device state on this, such
        // as modules, psus and the alarm handles, and in its own top-level variables, not inside
        // the compiled Function.
        return function;
    }
}
