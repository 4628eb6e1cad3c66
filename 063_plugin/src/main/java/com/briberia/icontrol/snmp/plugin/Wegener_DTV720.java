/*
 * Defines an SNMP monitoring plugin whose behavior is a JavaScript program held as a string and
 * compiled into a Rhino function. When run, the script reads optional parameters and obtains an
 * SNMP driver under a lock. It then registers five static alarms, a callback that builds seven
 * alarms per I/O table row from the input and output counts, and a trap handler that re-polls lock
 * and link states. SNMP.start() is the script's final statement, after the alarms and the trap
 * handler have been set on the driver. The Java side only holds the script and returns the
 * compiled function.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Keeps no instance state and only supplies the compiled script through getFunction. Inside the
 * script, the trap handler returns at once when an event's agentAddress differs from host, and
 * acts only on the dtvInfoAlarmTable OID. For each row i up to the summed counts, it reads
 * dtvIOLocked and dtvIOGbELinkState again. It passes each value to the handler of the alarm found
 * at the stripped column OID plus "." and i, so row 2 of Locked is looked up as that OID followed
 * by ".2". Any other trap OID falls to the empty default branch and changes nothing.
 */
public class Wegener_DTV720 extends BasePlugin {

   /**
    * Passed with the script to compileScript. The script's unknown-IO error message repeats the
    * same text, so a rename should update both.
    */
   public static final String PLUGIN_NAME = "Wegener_DTV720";

   /**
    * SNMP is undefined until StartGeneric runs, so the driver setters and the alarm calls must
    * follow that call. With 2 inputs and 1 output, nbIO is 3, so rows 1 to 3 are read and 21
    * alarms are returned. A type-2 row with dtvIONumber 1 lands under Input/1 and keeps its SNR
    * alarm, while handlers force its three GbE alarms to DISABLED. A type-11 row maps to Output,
    * reads dtvIOGbEOutputEnable instead of dtvIOEnabled, and has Locked disabled. In
    * logicEnaLockLink, 1 means ERROR and 2 NORMAL. snmp receives the default retries 1 and timeout
    * 5 before parameters are read, while the driver receives the possibly overridden values.
    */
   public static final String SCRIPT =
   "var myMIB = 'DTV720-MIB';\n" +

   "var type=\"DTV720\";\n" +
   "var deviceClass=type;\n" +
   "var retries = 1;\n" +
   "var timeout = 5;\n" +
   "var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
   "//By default, the unique ID is the GSM IP.\n" +
   "var uniqueID = GSMhost;\n" + 

   "\n" +
   "// Logic tree for dynamic alarms (Enabled, Locked and Ethernet Link)\n" +
   "var logicEnaLockLink = new Array();\n" +
   "logicEnaLockLink[1] = alarm.ERROR; \n" + 
   "logicEnaLockLink[2] = alarm.NORMAL;\n" + 

   "\n" +
   "// Tool functions, later added to the generic driver\n" +
   "getSubPathPrefix = function(dtvIOType){\n" + 
   "\tswitch(dtvIOType){\n" + 
   "        // All known Inputs\n" +
   "        case 1: // Input ASI\n" +
   "        case 2: // Input RF\n" +
   "        case 3: // Input GbE\n" +
   "            return 'Input';\n" +
   "        break;\n" +
   "          \n" +
   "        // All Known Ouputs\n" +
   "        case 10: // OutputASI\n" +
   "        case 11: // Output ASIGbE\n" +
   "            return 'Output';\n" +
   "        break;\n" +
   "         \n" + 
   "        // unknown type of IO. Time to get a new MIB !\n" +
   "        default:\n" +
   "            log.error(\"ERROR - Wegener_DTV720 - Unknown IO : \"+dtvIOType);\n" +
   "            return 'Unknown';\n" +
   "    }\n" +
   "}\n" +

   "\n" +
   "//For the OID verifier and initial state\n" +
   "snmp.retries = retries;\n" +
   "snmp.timeout = timeout;\n" +
	
   "\n" +
   "// External parameters adjustment\n" +
   "if(this.parameters) {\n" +
   "   /*if (this.parameters['alarmPath']) {\n" +
   "      alarmPath = this.parameters['alarmPath'];\n" +
   "   }\n" +
   "   if (this.parameters['pollInterval']) {\n" +
   "      pollInterval = this.parameters['pollInterval'];\n" +
   "   }\n" +
   "   if (this.parameters['pollOutputInterval']) {\n" +
   "      pollOutputInterval = this.parameters['pollOutputInterval'];\n" +
   "   }*/\n" +
   "   if (this.parameters['retries']) {\n" +
   "      retries = this.parameters['retries'];\n" +
   "   }\n" +
   "   if (this.parameters['timeout']) {\n" +
   "      timeout = this.parameters['timeout'];\n" +
   "   }\n" +
   "   if (this.parameters['uniqueID']) {\n" +
   "      uniqueID = this.parameters['uniqueID'];\n" +
   "   }   \n" +
   "}\n" +

   "\n" +
   "// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n" +
        "function synchronize(func) {\n" +
        "\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
        "}\n" +

   "\n" +
   "// Creation of a new SNMP driver\n" +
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
   "// Set basic parameters\n" +
   "SNMP.setSNMPretries(retries);\n" +
   "SNMP.setSNMPtimeout(timeout);\n" +
   "// additional functions\n" +
   "SNMP.getSubPathPrefix = getSubPathPrefix; // return 'Input' or 'Output'\n" +

   "\n" +
   "// Static alarms\n" +
   "var alDtvInfoNumInputs=new navigator.Alarm(myMIB,'dtvInfoNumInputs',0,\"dtvInfoNumInputs\", \"Number of Inputs on this unit\", \"text\",2,null);\n" +
   "SNMP.addStaticAlarm(alDtvInfoNumInputs);\n" +
   "var alDtvInfoNumOutputs=new navigator.Alarm(myMIB,'dtvInfoNumOutputs',0,\"dtvInfoNumOutputs\", \"Number of Outputs on this unit\", \"text\",2,null)\n" +
   "SNMP.addStaticAlarm(alDtvInfoNumOutputs);\n" +
   "// Health monitoring\n" +
   "var alDtvInfoProductID=new navigator.Alarm(myMIB,'dtvInfoProductID',0,\"dtvInfoProductID\", \"Determine DTV Model (1=dtv720) \", \"text\",2,null)\n" +
   "alDtvInfoProductID.setSubPath(\"Health Monitoring\");\n" +
   "SNMP.addStaticAlarm(alDtvInfoProductID);\n" +
   "var alDtvInfoSerialNumber=new navigator.Alarm(myMIB,'dtvInfoSerialNumber',0,\"dtvInfoSerialNumber\", \"Serial Number\", \"text\",2,null);\n" +
   "alDtvInfoSerialNumber.setSubPath(\"Health Monitoring\");\n" +
   "SNMP.addStaticAlarm(alDtvInfoSerialNumber);\n" +
   "var alDtvInfoSWVersion=new navigator.Alarm(myMIB,'dtvInfoSWVersion',0,\"dtvInfoSWVersion\", \"Application Software Version\", \"text\",2,null)\n" +
   "alDtvInfoSWVersion.setSubPath(\"Health Monitoring\");\n" +
   "SNMP.addStaticAlarm(alDtvInfoSWVersion);\n" +

   "\n" +
   "// Dynamic alarms - All IO Entries - Organized like this : (Input ou Output)/IONumber/7 alarms\n" +
   "SNMP.addDynAlarms(function(){\n" +
   "    var nbIO=Number(alDtvInfoNumInputs.gsmAlarm.text)+Number(alDtvInfoNumOutputs.gsmAlarm.text);\n" +
   "    var alarms=new Array();\n" +
   "    for (var i=1; i<=nbIO; i++) {\n" +
   "        // Type determination and IOsubPath construction\n" +
   "        var dtvIOType=snmp.get(myMIB,'dtvIOType',i);\n" +
   "        var subPathPrefix = getSubPathPrefix(dtvIOType);\n" +
   "        var dtvIONumber=snmp.get(myMIB,'dtvIONumber',i);// IO Number  - independent for input and outputs - 1 to n\n" +
   "        var IOsubPath = subPathPrefix+\"/\"+dtvIONumber;\n" +
   "        \n" +
   "        // Alarm construction for the IO Entry\n" +
   "        // IO Enabled - Special case if GbE Output\n" +
   "        if (dtvIOType == 11){ // outputASIGbE\n" +
   "           //GbE Output Enabled\n" +
   "           var almEna=new navigator.Alarm(myMIB,'dtvIOGbEOutputEnable',i,\"dtvIOGbEOutputEnable\", subPathPrefix+\" \"+dtvIONumber+\" GbeOut Enabled \", \"status\",2,logicEnaLockLink);\n" +
   "        }else{\n" +
   "        \t//typical Enabled\n" +
   "        \tvar almEna=new navigator.Alarm(myMIB,'dtvIOEnabled',i,\"dtvIOEnabled\", subPathPrefix+\" \"+dtvIONumber+\" Enabled \", \"status\",2,logicEnaLockLink);\n" +
   "        }\n" +
   "        almEna.setSubPath(IOsubPath);\n" +
   "        alarms.push(almEna);\n" +
   "        // IO Type\n" +
   "        var almType=new navigator.Alarm(myMIB,'dtvIOType',i,\"dtvIOType\", subPathPrefix+\" \"+dtvIONumber+\" Type \", \"text\",2,null);\n" +
   "        almType.setSubPath(IOsubPath);\n" +
   "        var almhandler = function(result){\n" +
   "            // Type Number-to-text translation array\n" +
   "            var logicTypeText = new Array();\n" +
   "            logicTypeText[1] = 'inputASI'; \n" +
   "            logicTypeText[2] = 'inputRF';\n" +
   "            logicTypeText[3] = 'inputGbE'; \n" +
   "            logicTypeText[10] = 'outputASI';    \n" +
   "            logicTypeText[11] = 'outputASIGbE';\n" +
   "            this.gsmAlarm.text=logicTypeText[result];   \n" +
   "        }\n" +
   "        almType.setHandler(almhandler);\n" +
   "        alarms.push(almType);\n" +
   "        // IO Locked\n" +
   "        var almLock=new navigator.Alarm(myMIB,'dtvIOLocked',i,\"dtvIOLocked\", subPathPrefix+\" \"+dtvIONumber+\" Locked \", \"status\",2,logicEnaLockLink);\n" +
   "        almLock.setSubPath(IOsubPath);\n" +
   "        if (dtvIOType == 3 || dtvIOType == 11){ // inputGbE OR outputASIGbE\n" +
   "            var almhandlerGbE = function(result){\n" +
   "                this.gsmAlarm.status=alarm.DISABLED;\n" +
   "            }\n" +
   "            almLock.setHandler(almhandlerGbE);\n" +
   "        }\n" +
   "        alarms.push(almLock);\n" +
   "        // IO SNR REading (RF only)\n" +
   "        var almSNR=new navigator.Alarm(myMIB,'dtvIORFSNR',i,\"dtvIORFSNR\", subPathPrefix+\" \"+dtvIONumber+\" current SNR reading \", \"text\",2,null);\n" +
   "        almSNR.setSubPath(IOsubPath);\n" +
   "        if (dtvIOType != 2){ // not inputRF\n" +
   "            var almhandlerNOTRF = function(result){\n" +
   "                this.gsmAlarm.status=alarm.DISABLED;\n" +
   "            }\n" +
   "            almSNR.setHandler(almhandlerNOTRF);\n" +
   "        }\n" +
   "        alarms.push(almSNR);\n" +
   "        // IO GbE Specific: IP,Port and Link (GbE only)\n" +
   "        var almGbE1=new navigator.Alarm(myMIB,'dtvIOGbEIPAddress',i,\"dtvIOGbEIPAddress\", subPathPrefix+\" \"+dtvIONumber+\" IP Address \", \"text\",2,null);\n" +
   "        almGbE1.setSubPath(IOsubPath);\n" +
   "        var almGbE2=new navigator.Alarm(myMIB,'dtvIOGbEPort',i,\"dtvIOGbEPort\", subPathPrefix+\" \"+dtvIONumber+\" IP Port \", \"text\",2,null);\n" +
   "        almGbE2.setSubPath(IOsubPath);\n" +
   "        var almGbE3=new navigator.Alarm(myMIB,'dtvIOGbELinkState',i,\"dtvIOGbELinkState\", subPathPrefix+\" \"+dtvIONumber+\" Link \", \"status\",2,logicEnaLockLink);\n" +
   "        almGbE3.setSubPath(IOsubPath);\n" +
   "        if (dtvIOType != 3 && dtvIOType != 11){ // not inputGbE AND not outputASIGbE\n" +
   "            var almhandlerNOTGbE = function(result){\n" +
   "                this.gsmAlarm.status=alarm.DISABLED;\n" +
   "            }\n" +
   "            almGbE1.setHandler(almhandlerNOTGbE);\n" +
   "            almGbE2.setHandler(almhandlerNOTGbE);\n" +
   "            almGbE3.setHandler(almhandlerNOTGbE);\n" +
   "        }\n" +
   "        alarms.push(almGbE1);\n" +
   "        alarms.push(almGbE2);\n" +
   "        alarms.push(almGbE3);\n" +
   "    }\n" +
   "    return alarms;\n" +
   "});\n" +

   "\n" +
   "\n" +
   "// Trap Definitions and management\n" +
   "// SPECIAL NOTE ----------------\n" + 
   "//    Instead of sending the rigth trap according to the Mib, the device is sending this OID\n" +
   "//    This table represent all the active alarms. In the context of trap management, whe are not even reading it. Since the return to normal information is not there\n" +
   "var dtvInfoAlarmTableOID=navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'dtvInfoAlarmTable'));\n" +
   "//    Not the god one - WEIRD WEIRD WEIRD !!! - This OID maybe used in a future firmware version ?\n" +
   "//    var dtvInfoAlarmNotificationOID=navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'dtvInfoAlarmNotification')); \n" +
   "//    normally, a alarm type would be contained in the dtvInfoAlarmNotification trap, and would help us choose between Link and lock errors.\n" +
   "//    Since we cannot switch between alarmtypes, whe only re-poll all pertinent alarms whenever we get a dtvInfoAlarmTable \"pseudo-trap\"\n" +
   "//    var dtvInfoAlarmTypeOID=snmp.getOID(myMIB,'dtvInfoAlarmType');\n" +
   "//    SEE FIRST VERSION OF THE DRIVER TO GET ORIGINAL CODE FOR switch(alarmType)\n" +
   "// SPECIAL NOTE END ------------\n" +
   "// OIDs in the IO table\n" +
   "var dtvIOLockedOID=navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'dtvIOLocked'));\n" +
   "var dtvIOGbELinkStateOID=navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'dtvIOGbELinkState'));\n" +
   "SNMP.setTrapHandler(function(event){\n" +
   "\t//We got a Trap, we make sure it comes from the host we are watching\n" +
   "\tif (event.agentAddress != host) {\n" +
   "    \treturn;\n"+
   "    }\n" +
   "   \n" +
   "\t/*//DEBUG\n" +
   "\tlog.error(\"Trap \"+event.trapOID);\n" +
   "   \tlog.error(\"\\nTRAP! agent: \" + event.agentAddress\n" +
   "         + \"\\n  community: \" + event.community\n" +
   "         + \"\\n  trapOID: \" + event.trapOID\n" +
   "         + \"\\n  enterprise: \" + event.enterprise\n" +
   "         + \"\\n  uptime: \" + event.upTime\n" +
   "         + \"\\n  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
   "         + \"\\n  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
   "         + \"\\n  version: \" + event.version);\n" +
   "   \tfor (i in event.variables) {\n" +
   "    \tlog.error(\"      \" + i + \" = \" + event.variables[i]);\n" +
   "   \t}*/\n" +
   "   \n" +
   " \tswitch(event.trapOID){\n" +
   "        case dtvInfoAlarmTableOID:\n" +
   "            // Simple re-poll of all the alarm concerning ASILock, CarrierLock and GbELink\n" +
   "            var nbIO=Number(alDtvInfoNumInputs.gsmAlarm.text)+Number(alDtvInfoNumOutputs.gsmAlarm.text);\n" + 
   "\t\t\tfor (var i=1; i<=nbIO; i++) {\n" +
   "\t\t        // value refresh - Lock\n" +
   "\t\t        var alarmStatus=snmp.get(myMIB,'dtvIOLocked',i);\n" +
   "\t\t        var alarm=this.plugin.getAlarmByOID(dtvIOLockedOID+\".\"+i);\n" +
   "\t\t        alarm.handler(alarmStatus);\n" +
   "\t\t\t\t// value refresh - Link\n" +
   "\t\t        var alarmStatus=snmp.get(myMIB,'dtvIOGbELinkState',i);\n" +
   "\t\t        var alarm=this.plugin.getAlarmByOID(dtvIOGbELinkStateOID+\".\"+i);\n" +
   "\t\t        alarm.handler(alarmStatus);\t\n" +
   "\t\t\t}\n" +
   "\t\t\tbreak;\n" +
   "        \n" +
   "        default:\n" +
   "           //A trap we don't know or we don't care\n" +
   "\t}\n" +
   "});\n" +

   "\n" +
   "// Start SNMP Generic Driver\n" +
   "SNMP.start();\n";

	/**
	 * Compiled once, when the class is initialized, from SCRIPT and PLUGIN_NAME. The result is
	 * kept in a static field, so every instance and every call to getFunction share one Function
	 * object. A change to SCRIPT therefore takes effect only when the class is loaded again. If
	 * compileScript throws, Java reports the failure during class initialization, and the class
	 * cannot be used afterwards.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

        /**
         * Returns the shared static function without compiling again, so repeated calls cost
         * nothing and yield the same object. The field is package-private and not final, so if
         * code in this package assigns a different Function, this method returns that one instead.
         */
        protected Function getFunction() {
		// This line runs only after the static initializer has finished, so function already holds
		// whatever compileScript returned for this class.
		return function;
	}
}
