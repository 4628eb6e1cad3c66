/*
 * Monitors a GPI device over SNMP through an embedded JavaScript program that the class compiles
 * once into a Rhino Function, which getFunction returns. The script first creates two health
 * alarms merged by an OR virtual alarm, and then a sysUpTime poller drives the rest. Its first
 * success, or one after a reboot or lost link, reads the input and output counts, builds the
 * per-input and per-output alarms, takes a first reading and only then starts the output-status
 * and label pollers. Input changes later arrive as traps and output changes only by polling. A
 * failed poll sets commStatus to ERROR and the other alarms to UNKNOWN, and forces
 * reinitialisation.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Keeps no per-instance state, and every instance returns the one static Function compiled from
 * SCRIPT. The script expects host, snmp, gsm, alarm, log, poller, SNMPPoller and SNMPTrapReceiver
 * from the scope that runs it. It exposes setGPIOutputStatus(index, closed), which writes
 * vfGpiOutputStatus as "2" when closed is truthy and "1" otherwise. Output alarms compare the
 * polled value with the single logicStatus, not the per-input array: with logicStatus 1, a reading
 * of 1 gives NORMAL and 2 gives ERROR, and with logicStatus 0 the outcome flips. The label poller
 * re-reads input and output names every 60 seconds, one snmp.get each.
 */
public class Videoframe_GPIVnode extends BasePlugin {

  /**
   * Passed with SCRIPT to compileScript in the static initializer, so the compilation step
   * receives this name alongside the source. As a public static final String with a constant
   * value, other code can read it without triggering this class's initialisation, and so without
   * compiling the script.
   */
  public static final String PLUGIN_NAME = "Videoframe_GPIVnode";
    /**
     * Shared by all instances and assigned only in the static initializer, which completes before
     * any instance exists; getFunction just reads it. It is package-private and not final, so code
     * in this package could reassign it, which would change the Function returned by every
     * instance at once.
     */
    static Function function;

    /**
     * Each optional parameter replaces its default only when truthy, so a 0 or false keeps the
     * default, and the label interval cannot be overridden. Input states use 1 for logic High and
     * 2 for Low; initVNode builds logic[state][input] from logicStatus_array, and reversed alarms
     * read logic[(state%2)+1]. Example: logicStatus_array[3] is 1 and a trap reports input 3 at
     * state 2, so Input 3 goes to ERROR and its reversed alarm to NORMAL. Alarms are created only
     * while logic.init is false, so a later reboot re-reads states through pollAll without
     * recreating them. Input 1 maps to URI suffix /input/0.
     */
    public static final String SCRIPT = "var myMIB1 = \"VIDEOFRAME-GENERIC-MIB\";\n" +
"var myMIB2 = \"VIDEOFRAME-GPI-MIB\";\n" +
"\n" +
"//var vnodeID = snmp.get(myMIB1, \"vfBoxId\", 1);\n" +
"var type='VNODE';\n" +
"//Default value\n" +
"var alarmPath = \"GPI/\" + type + \" - \" + host;\n" +
"\n" +
"var pollOutputInterval = 5;\n" +
"var pollLabelInterval = 60;\n" +
"var pollInterval = 5;\n" +
"var retries = 3;\n" +
"var timeout = 1;\n" +
"var uniqueID = \"\";\n" +
"\n" +
"//Arrays creation\n" +
"this.logic = new Array();\n" +
"this.logic[1] = new Array();\n" +
"this.logic[2] = new Array();\n" +
"var alarmStateOutputs_OID = new Array();\n" +
"var logicStatus = true; //High -> Green; Low -> Red\n" +
"var logicStatus_array = new Array();\n" +
"\n" +
"this.alarmStateInputs = new Array();\n" +
"this.normalStateInputs = new Array();\n" +
"this.alarmStateOutputs = new Array();\n" +
"this.alarmInputs_text = new Array();\n" +
"this.alarmOutputs_text = new Array();\n" +
"\n" +
"this.reversedAlarmStateInputs = new Array();\n" +
"\n" +
"\n" +
"//Variables initialization\n" +
"this.logic.init = false;\n" +
"this.init = false;\n" +
"this.uptime = 0;\n" +
"this.inputNumber = -1; //Default\n" +
"this.outputNumber = -1; //Default\n" +
"\n" +
"//For the OID verifier and initial state\n" +
"snmp.retries = 2;\n" +
"snmp.timeout = 1;\n" +
"\n" +
"if(this.parameters) {\n" +
"   \n" +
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
"   if (this.parameters['logicStatus']) {\n" +
"      logicStatus = this.parameters['logicStatus'];\n" +
"   }\n" +
"   if (this.parameters['logicStatus_array']) {\n" +
"      logicStatus_array = this.parameters['logicStatus_array'];\n" +
"   }\n" +
"}\n" +
"\n" +
"var prefixURI = \"alarm://gpi:vnode/\"+host;\n" +
"//if(uniqueID != \"\"){\n" +
"//   prefixURI = \"alarm://\"+uniqueID+\":gpi:vnode/\"+host;\n" +
"//   //prefixURI = \"snmp://\"+uniqueID+\":\"+ type+\":\"+host;\n" +
"//}\n" +
"\n" +
"//Inputs related OIDs\n" +
"var vfGpiInputId_OID=snmp.getOID(myMIB2,\"vfGpiInputId\")\n" +
"var vfGpiInputStatus_OID=snmp.getOID(myMIB2,\"vfGpiInputStatus\")\n" +
"\n" +
"//HM related OIDs\n" +
"this.sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
"\n" +
"//Health Monitoring Alarm\n" +
"var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" +
"this.powerCycle = createAlarm(\"powerCycle\",\"Device Reboot\", \"status\", alarmPathHM);\n" +
"this.commStatus = createAlarm(\"commStatus\",\"Communication Status\", \"status\", alarmPathHM);\n" +
"\n" +
"//Output Statuses polling\n" +
"this.pollerOutput = new SNMPPoller();\n" +
"this.pollerOutput.targetHost = host;\n" +
"this.pollerOutput.pollInterval = pollOutputInterval; \n" +
"this.pollerOutput.retries = retries;\n" +
"this.pollerOutput.timeout = timeout;\n" +
"this.pollerOutput.plugin = this;\n" +
"this.pollerOutput.autoActive = false; //Wait a bit before starting\n" +
"\n" +
"this.pollerOutput.onResult = function onResult(event) {\n" +
"   if (event.success) { \n" +
"      for (var i=1;i<=this.plugin.outputNumber;i++){\n" +
"             this.plugin.alarmStateOutputs[i].status = ((event.variables[alarmStateOutputs_OID[i]] == 1) == (logicStatus == 1)) ? alarm.NORMAL : alarm.ERROR;\n" +
"      }\n" +
"   }\n" +
"}\n" +
"\n" +
"//enable polling the Output and Input Names \n" +
"this.pollerText = new SNMPPoller();\n" +
"this.pollerText.targetHost = host;\n" +
"this.pollerText.pollInterval = pollLabelInterval; \n" +
"this.pollerText.retries = retries;\n" +
"this.pollerText.timeout = timeout;\n" +
"this.pollerText.plugin = this;\n" +
"this.pollerText.autoActive = false; //Wait a bit before starting\n" +
"\n" +
"this.pollerText.objectIDs = [ alarmStateOutputs_OID ];\n" +
"\n" +
"this.pollerText.onResult = function onResult(event) {\n" +
"   if (event.success) { \n" +
"      for (var i=1;i<=this.plugin.outputNumber;i++){\n" +
"         this.plugin.alarmOutputs_text[i].text = snmp.get(myMIB2, 'vfGpiOutputName', i);\n" +
"      }\n" +
"      for (var i=1;i<=this.plugin.inputNumber;i++){\n" +
"         this.plugin.alarmInputs_text[i].text = snmp.get(myMIB2, 'vfGpiInputName', i);\n" +
"      }\n" +
"   }\n" +
"}\n" +
"\n" +
"//Set the SysUptime Poller with correct values\n" +
"poller.pollInterval = pollInterval;\n" +
"poller.retries = retries;\n" +
"poller.timeout = timeout;\n" +
"poller.plugin = this;\n" +
"poller.objectIDs = [ this.sysuptime_OID ];\n" +
"this.inpoller=false;\n" +
"\n" +
"poller.onResult = function onResult(event) {\n" +
"\n" +
"   try {\n" +
"\n" +
"      if(this.plugin.inpoller)\n" +
"      {\n" +
"         log.error(\"VNODE: Called poller onResult when previous call was not finished\");\n" +
"         return;\n" +
"      }\n" +
"      this.plugin.inpoller=true;\n" +
"\n" +
"      if (event.success) {\n" +
"\n" +
"         //The device is connected!\n" +
"         this.plugin.commStatus.status = alarm.NORMAL;\n" +
"\n" +
"         var j;\n" +
"         var uptime = this.plugin.uptime;\n" +
"         if( (j = event.variables[this.plugin.sysuptime_OID]) != undefined ) {\n" +
"            this.plugin.uptime = java.lang.Long(event.variables[this.plugin.sysuptime_OID]);\n" +
"\n" +
"            if (this.plugin.uptime.compareTo(uptime) < 0) {\n" +
"               //Device restarted\n" +
"               this.plugin.init = false;\n" +
"               this.plugin.powerCycle.status = alarm.WARNING;\n" +
"\n" +
"            } else {\n" +
"               this.plugin.powerCycle.status = alarm.NORMAL;\n" +
"            }\n" +
"         }\n" +
"\n" +
"         if(!this.plugin.init) {\n" +
"            //Box reconnected or rebooted\n" +
"            this.plugin.inputNumber = snmp.get(myMIB2,\"vfGpiNInputs\");\n" +
"            this.plugin.outputNumber = snmp.get(myMIB2,\"vfGpiNOutputs\");\n" +
"            this.plugin.initVNode(this.plugin.inputNumber,this.plugin.outputNumber, this.plugin);\n" +
"            //Now start the other pollers because all the alarms are created\n" +
"            this.plugin.pollerText.restartPolling();\n" +
"            this.plugin.pollerOutput.restartPolling();\n" +
"            this.plugin.init = true;\n" +
"         }\n" +
"      } else {\n" +
"         //Error communicating with device...\n" +
"         log.error(host + \": \" + \"Error: \" + event.error);\n" +
"         this.plugin.commStatus.status = alarm.ERROR;\n" +
"\n" +
"         //Set all other Alarms to UNKNOWN\n" +
"\n" +
"         for (var i=1; i<=this.plugin.inputNumber; i++) {\n" +
"            this.plugin.alarmStateInputs[i].status = alarm.UNKNOWN;\n" +
"            this.plugin.reversedAlarmStateInputs[i].status = alarm.UNKNOWN;\n" +
"            this.plugin.alarmInputs_text[i].text = '~';\n" +
"         }\n" +
"         for (var i=1; i<=this.plugin.outputNumber; i++) {\n" +
"            this.plugin.alarmStateOutputs[i].status = alarm.UNKNOWN;\n" +
"            this.plugin.alarmOutputs_text[i].text = '~';\n" +
"         }\n" +
"         this.plugin.powerCycle.status = alarm.UNKNOWN;\n" +
"         this.plugin.init = false;  //We should re-init the box\n" +
"      }\n" +
"   } catch(exception) {\n" +
"      log.error(host + \": VNODE : Exception in poller thread \" + exception);\n" +
"   }\n" +
"\n" +
"   this.plugin.inpoller=false;\n" +
"\n" +
"};\n" +
"\n" +
"//Set individual GPI output. Called from outside\n" +
"  this.setGPIOutputStatus=function setGPIOutputStatus(index, closed) {\n" +
"    var index_string = new String(index);\n" +
"    var boolean_string = closed ? \"2\":\"1\";\n" +
"    snmp.set(myMIB2, \"vfGpiOutputStatus\", index_string, boolean_string);\n" +
"  }\n" +
"\n" +
"//Set the Trap Receiver\n" +
"// Possible rebound here concerning bug 11229 - in some cases, the AS does not \n" +
"// seems to be able to create the trap receiver. This is the case if the driver is reloaded\n" +
"// several times in a short delay.\n" +
"var trapper = new SNMPTrapReceiver(); \n" +
"trapper.communityEnabled = false;\n" +
"trapper.plugin = this;\n" +
"\n" +
"trapper.onTrap = function onTrap(event) {\n" +
"   //We got a Trap, we need to filter\n" +
"   if (event.agentAddress != host) {\n" +
"      return;\n" +
"   }\n" +
"   \n" +
"   /*log.error(\"TRAP! agent: \" + event.agentAddress\n" +
"         + \"  community: \" + event.community\n" +
"         + \"  enterprise: \" + event.enterprise\n" +
"         + \"  uptime: \" + event.upTime\n" +
"         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
"         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
"         + \"  version: \" + event.version);\n" +
"   for (i in event.variables) {\n" +
"      log.error(\"      \" + i + \" = \" + event.variables[i]);\n" +
"   }*/\n" +
"   \n" +
"   if (event.trapType==6) // enterprise spectific\n" +
"   {\n" +
"      var alarmInput=getVariable(event.variables,vfGpiInputId_OID);\n" +
"      var alarmStatus=getVariable(event.variables,vfGpiInputStatus_OID); \n" +
"      \n" +
"      //log.error(\"OID: \"+vfGpiInputId_OID+\" input:\"+alarmInput);\n" +
"      if(alarmInput != undefined && alarmStatus !=undefined) {\n" +
"         this.plugin.alarmStateInputs[alarmInput].status = this.plugin.logic[alarmStatus][alarmInput];\n" +
"         // alarmStatus%2+1 -> 1 becomes 2, 2 becomes 1.\n" +
"         this.plugin.reversedAlarmStateInputs[alarmInput].status = this.plugin.logic[(alarmStatus%2)+1][alarmInput];\n" +
"      }\n" +
"   }\n" +
"   \n" +
"};\n" +
"\n" +
"//Function to find the content of an object inside a trap. This function is necessary\n" +
"//when dealing with traps returning information from a table: The last number of the OID\n" +
"//is not \".0\" and there's no easy way to guess it, so we ignore this last number\n" +
"//eventvar_array: the event.variables array sent by the trap\n" +
"//oid: The oid of the object we're expecting (with a trailing \".0\")\n" +
"function getVariable(eventvar_array,oid)\n" +
"{\n" +
"   var prefixOID=oid.substring(0,oid.lastIndexOf(\".\"));\n" +
"   for (var i in eventvar_array)\n" +
"   {\n" +
"      if (i.indexOf(prefixOID)!=-1)\n" +
"      {\n" +
"         return eventvar_array[i];\n" +
"         break;\n" +
"      }\n" +
"   }\n" +
"   \n" +
"}\n" +
"\n" +
"//Function to create the GSM Alarm\n" +
"function createAlarm (alarmName, description, alarmType, alarmPath) {\n" +
"   //return gsm.addAlarm(\"alarm://gpi:vnode/\"+host+alarmName, //alarmURI\n" +
"   return gsm.addAlarm(prefixURI+alarmName,   //alarmURI\n" +
"         description,                         //alarmName\n" +
"         alarmPath,                           //path\n" +
"         \"GPI/\" + type,                       //deviceClass\n" +
"         prefixURI,                           //deviceURI\n" +
"         alarmType );                         //type\n" +
"}\n" +
"\n" +
"this.initVNode = function initVNode(inputNumber,outputNumber,scope) {\n" +
"   \n" +
"   if (logicStatus_array.length == 0) {\n" +
"      logicStatus_array = new Array(inputNumber);\n" +
"      for (var i = 1; i <= inputNumber; i++) {\n" +
"         logicStatus_array[i] = logicStatus;\n" +
"      }\n" +
"   }\n" +
"   \n" +
"   /********************************\n" +
"    *  Present state of the input.\n" +
"    *  1 = Logic High. \n" +
"    *  2 = Logic Low.\n" +
"    *******************************/\n" +
"   \n" +
"   if(!scope.logic.init) {\n" +
"      for (var i = 1; i <= inputNumber; i++) {\n" +
"         if(logicStatus_array[i] == 1) {\n" +
"            scope.logic[1][i] = alarm.NORMAL; //High (Normal)\n" +
"            scope.logic[2][i] = alarm.ERROR;  //Low\n" +
"         } else {\n" +
"            scope.logic[1][i] = alarm.ERROR;  //High\n" +
"            scope.logic[2][i] = alarm.NORMAL; //Low (Normal)\n" +
"         }\n" +
"      }\n" +
"      \n" +
"      for (var i=1; i<=inputNumber; i++) {\n" +
"\t\t//Direct Alarms\n" +
"         var alarmPathInputs = alarmPath + \"/Inputs\";\n" +
"         scope.alarmStateInputs[i] = createAlarm( \"/input/\"+(i-1), \"Input \" + i, \"status\", alarmPathInputs);\n" +
"         scope.normalStateInputs[i] = createAlarm( \"/NormalStateInput/\"+(i-1), \"Normal state for input \" + i, \"text\", alarmPathInputs);\n" +
"         scope.normalStateInputs[i].text = (logicStatus_array[i] == 1) ? \"Normally High\" : \"Normally Low\";\n" +
"         scope.alarmInputs_text[i] = createAlarm(\"/inputText/\"+(i-1), \"Input \" + i, \"text\", alarmPathInputs);\n" +
"\t\t//Reversed Alarms\n" +
"\t\talarmPathInputs = alarmPath + \"/Reversed Inputs\";\n" +
"\t\tscope.reversedAlarmStateInputs[i] = createAlarm( \"/reversedInput/\"+(i-1), \"Input \" + i, \"status\", alarmPathInputs);\n" +
"      }\n" +
"      \n" +
"      //enable polling the vfGpiOutputStatus\n" +
"      \n" +
"      //Here, since the box does not send a trap for a change\n" +
"      //of output, we poll for the OutputState at a regular interval\n" +
"      //ex: 5 sec\n" +
"      for (var i=1; i<=outputNumber;i++) {\n" +
"         alarmStateOutputs_OID[i]=snmp.getOID(myMIB2, \"vfGpiOutputStatus\",i);\n" +
"      } \n" +
"      \n" +
"      scope.pollerOutput.objectIDs = alarmStateOutputs_OID;\n" +
"      \n" +
"      //Create the alarms and get the initial status\n" +
"      for (var i=1; i<=outputNumber; i++) {\n" +
"         var alarmPathOutputs = alarmPath + \"/Outputs\";\n" +
"         scope.alarmStateOutputs[i] = createAlarm( \"/output/\"+(i-1), \"Output \" + i, \"status\",alarmPathOutputs);\n" +
"         scope.alarmOutputs_text[i] = createAlarm( \"/outputText/\"+(i-1), \"Output \" + i, \"text\",alarmPathOutputs);\n" +
"      }\n" +
"      \n" +
"      \n" +
"      \n" +
"      scope.logic.init = true;\n" +
"   }\n" +
"   \n" +
"   scope.pollAll(inputNumber, outputNumber, scope);\n" +
"}\n" +
"\n" +
"this.pollAll = function pollAll(inputNumber, outputNumber, scope) {\n" +
"   for (var i=1; i<=inputNumber; i++) {\n" +
"      var response=snmp.get(myMIB2, 'vfGpiInputStatus', i);\n" +
"      scope.alarmStateInputs[i].status = scope.logic[response][i];\n" +
"      // response%2+1 -> 1 becomes 2, 2 becomes 1.\n" +
"      scope.reversedAlarmStateInputs[i].status = scope.logic[(response%2)+1][i];\n" +
"      scope.alarmInputs_text[i].text = snmp.get(myMIB2, 'vfGpiInputName', i);\n" +
"   }\n" +
"   for (var i=1;i<=outputNumber;i++){\n" +
"      scope.alarmOutputs_text[i].text = snmp.get(myMIB2, 'vfGpiOutputName', i);\n" +
"   }\n" +
"}\n" +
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
"\n" +
"gsm.addVirtualAlarm(alarmOverallHM, subs);\n" +
"";

        static {
            // Runs once, during class initialisation, so the script is compiled a single time
            // however many instances are created; SCRIPT is a compile-time constant, so it is
            // already set here. An exception from compileScript would fail class initialisation
            // and leave the class unusable. Within the script, the sysUpTime handler skips a call
            // while inpoller is set and clears the flag after its try/catch, so an exception in
            // one call cannot block later ones. A new uptime lower than the stored one counts as a
            // reboot, which sets powerCycle to WARNING and forces reinitialisation.
            function = compileScript(SCRIPT, PLUGIN_NAME);
        }

    /**
     * Gives back the shared compiled Function instead of compiling on each call, so all instances
     * run identical code, and anything per-device, such as host or parameters, must come from the
     * scope the Function runs in. In that code, the trap receiver drops traps from any agent other
     * than host and reacts only to trap type 6. getVariable cuts the last component off the
     * expected OID and returns the first trap variable whose name contains the rest, or undefined,
     * in which case no alarm changes.
     */
    protected Function getFunction() {
        return function;
    }
}
