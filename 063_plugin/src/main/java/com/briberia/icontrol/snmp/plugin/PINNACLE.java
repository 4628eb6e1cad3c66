/*
 * Maps SNMP traps from one monitored host to GSM alarms by running an embedded JavaScript script.
 * The script expects host, gsm, snmp and alarm to be defined in its scope, and it builds six
 * TrapAlarm records. Each record pairs a GSM alarm with an enterprise OID, a specific trap type
 * and a variable OID. On each trap from the monitored host, the first record whose enterprise OID
 * and specific type both match gets its alarm status set from that variable: NORMAL when the value
 * is 0, ERROR otherwise. The script is compiled once into a static Rhino Function, and getFunction
 * hands it to BasePlugin.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * This plugin maps the SNMP traps of a Pinnacle device to GSM alarms.
 */
public class PINNACLE extends BasePlugin {

   // Name of the plugin
   public static final String PLUGIN_NAME = "PINNACLE";

   // Plugin script
   public static final String SCRIPT = "" +
   "var boxMib = \"HP-MSVS-BOX-MIB\";\n" +
   "var daMib = \"HP-MSVS-DA-MIB\";\n" +
   "var fanMib = \"HP-MSVS-FAN-MIB\";\n" +
   "var psMib = \"HP-MSVS-PS-MIB\";\n" +
   "var vfsMib = \"HP-MSVS-VFS-MIB\";\n" +
   "\n" + 
   "var trapper = new SNMPTrapReceiver();\n" +
   "trapper.plugin = this;     \n" +
   "\n" +
   "var path = \"SNMP/Pinnacle/\" + host;\n" +
   "var deviceURI = \"snmp:Pinnacle/\" + host;\n" +
   "var uriName = \"alarm://snmp:Pinnacle/\" + host + \"/\";\n" +
   "   \n" +
   "// Function to create the GSM Alarm\n" +
   "function createAlarm (alarmName, description) {\n" +
   "   return gsm.addAlarm(uriName + alarmName,\n" +
   "                            description,\n" +
   "                            path,\n" +
   "                            \"Pinnacle\",\n" +
   "                            deviceURI);\n" +
   "}\n" +
   "\n" +
   "function getOID (mib, variable) {\n" +
   "   var oid = snmp.getOID(mib, variable);\n" +
   "   // remove the .0 at the end of the oid\n" + 
   "   return oid.substring(0, oid.length - 2);\n" +
   "}\n" +
   "\n" +
   "function TrapAlarm (alarmName, description, mib, enterprise, specificType, variable) {\n" +
   "   this.myAlarm = createAlarm(alarmName, description);\n" +
   "   this.enterpriseOID = getOID(mib, enterprise);\n" +
   "   this.specificType = specificType;\n" +
   "   this.variableOID = getOID(mib, variable);\n" +
   "}\n" + 
   "\n" +
   "this.alarms = new Array(6);\n" +
   "\n" +
   "// ----------- Enclosure Temperature ----------------\n" +
   "this.alarms[0] = new TrapAlarm(\"Over_Temperature@1\", \n" +
   "                               \"Over Temperature Condition\", \n" +
   "                               boxMib, \"hpMsvsBoxEvents\", \n" +
   "                               1, \n" +
   "                               \"hpMsvsBoxTempAlarm\");\n" +
   " \n" + 
   "// -------------- Power Supply Failure ------------------\n" +
   "this.alarms[1] = new TrapAlarm(\"Power_Failure@2\", \n" +
   "                               \"Power Supply Failure\", \n" +
   "                               psMib, \"hpMsvsPsEvents\", \n" +
   "                               1, \n" +
   "                               \"hpMsvsPsStatusAlarm\");\n" + 
   "\n" +
   " // --------------------- Fan Failure -----------------------\n" +
   "this.alarms[2] = new TrapAlarm(\"Fan_Failure@3\", \n" +
   "                               \"Fan Failure\", \n" +
   "                               fanMib, \n" +
   "                               \"hpMsvsFanEvents\", \n" +
   "                               1, \n" +
   "                               \"hpMsvsFanStatusAlarm\");\n" +
   " \n" + 
   "   // ------------------ Disk array Status -----------------------\n" +
   "this.alarms[3] = new TrapAlarm(\"Disk_Array_Status@4\", \n" +
   "                               \"Disk Array Status\", \n" +
   "                               daMib, \n" +
   "                               \"hpMsvsDaEvents\", \n" +
   "                               1, \n" +
   "                               \"hpMsvsDaUnitStatusAlarm\");\n" +
   " \n" + 
   "   // ------------------- Disk Drive Status ------------------------\n" +
   "this.alarms[4] = new TrapAlarm(\"Disk_Failure@5\", \n" +
   "                               \"Disk Drive Failure\", \n" +
   "                               daMib, \n" +
   "                               \"hpMsvsDaEvents\", \n" +
   "                               2, \n" +
   "                               \"hpMsvsDaDiskStatusAlarm\");\n" +
   " \n" + 
   "   // ------------------- File System Set Status ------------------\n" +
   "this.alarms[5] = new TrapAlarm(\"VFS_Dirty@6\", \n" +
   "                               \"Video File System Disk Set Dirty\", \n" +
   "                               vfsMib, \n" +
   "                               \"hpMsvsVfsEvents\", \n" +
   "                               1, \n" +
   "                               \"hpMsvsVfsStateAlarm\");\n" +
   "   \n" +
   "trapper.onTrap = function onTrap(event) {\n" +
   "   //We got a Trap, we need to filter\n" +
   "   if (event.agentAddress != host) {\n" +
   "      return;\n" +
   "   }\n" +
   "   \n" + 
   "   if (event.trapType == event.enterpriseSpecific) {\n" +
   "      for (var i = 0; i < this.plugin.alarms.length; i++) {\n" +
   "         if (event.enterprise == this.plugin.alarms[i].enterpriseOID && \n" +
   "             event.specificType == this.plugin.alarms[i].specificType) {\n" +
   "            var currentStatus = event.variables[this.plugin.alarms[i].variableOID];\n" +
   "            this.plugin.alarms[i].myAlarm.status = currentStatus == 0 ? alarm.NORMAL : alarm.ERROR;\n" +
   "            break;\n" +
   "         }\n" +
   "      }\n" + 
   "   }\n" + 
   "}\n";


   /**
    * Compiled once when the class is initialised, so all instances share this Function. Any edit
    * to SCRIPT takes effect only after recompiling. The lookup logic inside SCRIPT relies on a few
    * details. getOID drops the last two characters of the OID that snmp.getOID returns, so an OID
    * ending in ".0" loses that suffix before it is compared with trap data. Alarms 3 and 4 share
    * the hpMsvsDaEvents enterprise and are told apart only by specific type, 1 versus 2. Because
    * the loop breaks at the first match, two records with the same enterprise and type would leave
    * the later one unreachable. Traps from any other agent address, and traps that are not
    * enterprise-specific, are ignored.
    */
   static Function function = compileScript(SCRIPT,PLUGIN_NAME);
   
   /**
    * Returns the shared static Function, so every instance of this plugin hands back the same
    * compiled script object.
    */
   protected Function getFunction() {
      return function;
   }
   
}
