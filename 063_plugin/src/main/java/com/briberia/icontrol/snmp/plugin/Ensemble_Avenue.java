/*
 * Wraps an embedded JavaScript program as an SNMP plugin; the script is compiled into one shared
 * Rhino Function and handed out through getFunction. The script reads optional parameters,
 * configures the poller and snmp objects, registers a single polled OID, cpuFunc, and starts
 * polling. Each poll result drives everything else. The first successful result only creates the
 * frame and per-slot alarms and restarts polling. Later successful results set cpuFunc from the
 * event and fetch power supply, cooling and slot values with direct gets or getNext walks. A
 * failed poll marks every created alarm UNKNOWN and the plugin's own alarm ERROR.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The script uses host, gsm, snmp, poller and alarm without declaring them, so they must already
 * be in scope when it runs. The parameters alarmPath, pollInterval, retries, timeout and uniqueID
 * replace their defaults only when truthy, so a value of 0 keeps the default. A supplied uniqueID
 * is inserted into prefixURI, which starts every alarm URI. Because poller.plugin is set to the
 * script's this, onResult reaches the shared state through this.plugin. That state is
 * deviceConnectionEstablished, statusAlarms keyed by OID string, and slotAlarms indexed 1 to 10.
 */
public class Ensemble_Avenue extends BasePlugin {

    /**
     * Passed with SCRIPT to compileScript. The script builds its log4j logger category from its
     * own fixed prefix plus host, not from this constant.
     */
    public static final String PLUGIN_NAME = "Ensemble_Avenue";

	/**
	 * Slot logic per poll: a module value of "3" sets Installed to ERROR and the other three slot
	 * alarms to UNKNOWN, then returns, while a missing module value leaves Installed unchanged and
	 * continues. A signal value of "1" maps to NORMAL, "2" to ERROR, and anything else to UNKNOWN.
	 * Secondary and switch values come from snmp.getNextVB on the control OID after trimDotZero
	 * strips a trailing ".0", so "a.b.0" becomes "a.b" and the first binding after that parent is
	 * read. There, "0" is NORMAL, another value is ERROR, and no value is UNKNOWN. If primary and
	 * secondary are both ERROR, switch is forced to ERROR without walking.
	 */
	public static final String SCRIPT =
        "/*\n" +
		" * This script can be used to communicate with the Ensemble Avenue Signal\n" +
		" * Integration System. This device is essentially a frame that provide 10 slots\n" +
		" * in which 10 cards can be put. This frame can contain many types of cards.\n" +
		" * At this time I am unaware of a way to discover the type of cards in the slots,\n" +
		" * so it will be assumed that the only cards that are put in the frame are \n" +
		" * 5460 Serial Protection Switches (or empty slots).\n" +
		" * \n" +
		" * The MIB for this device is generic, in the sense that is does not know about\n" +
		" * the parameters of the specicif card that is in a slot. Instead it provides \n" +
		" * \"controls\" that are actually a series of integer SNMP variables. the meaning\n" +
		" * of the values thus obtained is dependant on the type of card. IT was \n" +
		" * determined empirically by Ensemble people that value1-3 (replace 1 with slot \n" +
		" * number)represents the \"position\" of the switch (0=primary, 1=secondary). \n" +
		" * I also determined that value1-29 represent the status of the secondary input.\n" +
		" * This remains to be confirmed but is still used in this script.\n" +
		" * \n" +
		" * All SNMP data is obtained through polling. No alarm is created until first\n" +
		" * communication with the device.\n" +
		" * \n" +
		" * There seems to be a problem with \n" +
		" * the SNMP agent for this device and it is not possible to do automatic polling\n" +
		" * with more than 1 OID. The SNMP variable that is automatically polled is \n" +
		" * cpuFunc and all other variables are obtained with a snmp.get() inside the \n" +
		" * poller.onResult function. This is possibly less efficient than using automatic\n" +
		" * polling mechanism.\n" +
		" * \n" +
		" * There is also a problem doing a get with some OIDs (value1-3 and value1-29).\n" +
        " * The workaround is to do a walk from the parent (control1-3 and control1-29).\n" +
		" * \n" +
		" * Alarms created by this script:\n" +
		" * -----------------------------\n" +
		" * Cooling Status\n" +
		" *    uri: snmp://Avenue:192.168.10.30/coolingStatus\n" +
		" *    This status alarm reflects the value of the coolingStatus SNMP variable. \n" +
		" * \n" +
		" * Power Supply 1 Status\n" +
		" *    uri: snmp://Avenue:192.168.10.30/powerSupply1\n" +
		" *    This status alarm reflects the value of the powerSupply1 SNMP variable. \n" +
		" * \n" +
		" * Power Supply 2 Status\n" +
		" *    uri: snmp://Avenue:192.168.10.30/powerSupply2\n" +
		" *    This status alarm reflects the value of the powerSupply2 SNMP variable.\n" +
		" * \n" +
		" * System controller status\n" +
		" *    uri: snmp://Avenue:192.168.10.30/powerSupply2\n" +
		" *    This status alarm reflects the value of the cpuFunc SNMP variable.\n" +
		" * \n" +
		" * For each slot (Replace # by 1 to 10):\n" +
		" * Slot#/Installed\n" +
		" *    uri: snmp://Avenue:192.168.10.30/installed#\n" +
		" *    Set to NORMAL if there is a card in this slot, according to the module#\n" +
		" *    SNMP variable.\n" +
		" *    Set to ERROR if there is no card. In that case all other slot alarms will\n" +
		" *    be set to UNKNOWN.\n" +
		" * \n" +
		" * Slot#/Primary Status\n" +
		" *    uri: snmp://Avenue:192.168.10.30/primaryStatus#\n" +
		" *    Set to NORMAL if the primary signal is OK according to signal# SNMP\n" +
		" *    variable.\n" +
		" * \n" +
		" * Slot#/Secondary Status\n" +
		" *    uri: snmp://Avenue:192.168.10.30/secondaryStatus#\n" +
		" *    Set to NORMAL if the primary signal is OK according to value1-29 SNMP\n" +
		" *    variable.\n" +
		" * \n" +
		" * Slot#/Switch Status\n" +
		" *    uri: snmp://Avenue:192.168.10.30/switchStatus#\n" +
		" *    Set to NORMAL if the primary signal is being routed to the output.\n" +
		" *    Set to ERROR if the secondary signal is being routed to the output OR\n" +
		" *       if both primary and secondary signals are bad.\n" +
		" * \n" +
		" */\n" +
		" \n" +
		"var mib = 'AvenueMIBv105';\n" +
		"var type = \"Avenue\";\n" +
		"var deviceClass = \"Ensemble Avenue\";\n" +
		"\n" +
		"var log = Packages.org.apache.log4j.Logger.getLogger(\"gsm.script.snmp.Ensemble.Avenue.\" + host);\n" +
		"\n" +
		"var alarmPath = \"Ensemble/\" + type + \" (\" + host + \")\";\n" +
		"var pollInterval = 5;\n" +
		"var retries = 1;\n" +
		"var timeout = 5;\n" +
		"var uniqueID = \"\";\n" +
		"var deviceList = undefined;\n" +
		"\n" +
		"function trimDotZero(oid) {\n" +
		"   return oid.replace(/\\.0$/, \"\");\n" +
		"}\n" +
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
		"/*\n" +
		" * This variable is false until a first connection with the device is \n" +
		" * established, via poller.onResult.\n" +
		" */\n" +
		"this.deviceConnectionEstablished = false;\n" +
		"\n" +
		"this.statusAlarms = new Array();\n" +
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
		"/*\n" +
		" * Create an iControl alarm.\n" +
		" */\n" +
		"function createAlarm (alarmName, description, path, type) {\n" +
		"\tvar alarm = gsm.addAlarm(prefixURI + \"/\" +alarmName, \n" +
        "         description,\n"  +
        "         alarmPath + \"/\" + path,\n" +
        "         deviceClass,\n" +
        "         prefixURI,\n" +
        "         type);\n" +
        "    if (type.equals(\"text\")) {\n" +
        "    \talarm.text = '~';\n" +
        "    }\n" +
        "   return alarm;\n" +
		"}\n" +
		"\n" +
		"/*\n" +
		" * Obtain OIDs for frame wide variables.\n" +
		" */\n" +
		"this.cpuFunc_OID =       snmp.getOID(mib, \"cpuFunc\");\n" +
		"this.powerSupply1_OID =  snmp.getOID(mib, \"powerSupply1\");\n" +
		"this.powerSupply2_OID =  snmp.getOID(mib, \"powerSupply2\");\n" +
		"this.coolingStatus_OID = snmp.getOID(mib, \"coolingStatus\");\n" +
		"\n" +
		"/*\n" +
		" * This Class takes care of alarms for a given slot. The constructor creates all\n" +
		" * alarms included in the Slot# folder.\n" +
		" */\n" +
		"function SlotAlarms(slotNum) {\n" +
		"   this.slotNum = slotNum;\n" +
		"   this.installedAlarm_OID       = snmp.getOID(mib, \"module\" + slotNum);\n" +
		"   this.primaryStatusAlarm_OID   = snmp.getOID(mib, \"signal\" + slotNum);\n" +
		"   this.secondaryStatusAlarm_OID = trimDotZero(snmp.getOID(mib, \"control\" + slotNum + \"-29\"));\n" +
		"   this.switchStatusAlarm_OID    = trimDotZero(snmp.getOID(mib, \"control\" + slotNum + \"-3\"));\n" +
		"   this.installedAlarm       = createAlarm(\"installed\" + slotNum, \"Installed\", \"Slot\" + slotNum, \"status\");\n" +
		"   this.primaryStatusAlarm   = createAlarm(\"primaryStatus\" + slotNum, \"Primary Status\", \"Slot\" + slotNum, \"status\");\n" +
		"   this.secondaryStatusAlarm = createAlarm(\"secondaryStatus\" + slotNum, \"Secondary Status\", \"Slot\" + slotNum, \"status\");\n" +
		"   this.switchStatusAlarm    = createAlarm(\"switchStatus\" + slotNum, \"Switch Status\", \"Slot\" + slotNum, \"status\");\n" +
		"\n" +
		"   /*\n" +
		"    * This function should be called only if communication is estasblished with\n" +
		"    * the device. It obtains data from the device and updates the alarms \n" +
		"    * accordingly.\n" +
		"    */   \n" +
		"   this.updateAlarms = function updateAlarms() {\n" +
		"   \t  var val;\n" +
		"      val = snmp.get(this.installedAlarm_OID);\n" +
		"      if (val) {\n" +
		"         if (val == \"3\") /* Not installed */ { \n" +
		"            this.installedAlarm.status = alarm.ERROR;\n" +
		"            // \n" +
		"            // If not installed, all other alarms will be unknown for the slot.\n" +
		"            //\n" +
		"            this.primaryStatusAlarm.status = alarm.UNKNOWN;\n" +
		"            this.secondaryStatusAlarm.status = alarm.UNKNOWN;\n" +
		"            this.switchStatusAlarm.status = alarm.UNKNOWN;\n" +
		"            return;\n" +
		"         }\n" +
		"         else {\n" +
		"            this.installedAlarm.status = alarm.NORMAL;\n" +
		"         }\n" +
		"      }\n" +
		"      \n" +
		"      var status;\n" +
		"      val = snmp.get(this.primaryStatusAlarm_OID);\n" +
		"      if (!val) {\n" +
		"         status = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      else if (val == \"1\") /* Normal */ { \n" +
		"         status = alarm.NORMAL;\n" +
		"      }\n" +
		"      else if (val == \"2\") /* faulted */ {\n" +
		"         status = alarm.ERROR;\n" +
		"      }\n" +
		"      else /* 3 = unknown */ {\n" +
		"         status  = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      this.primaryStatusAlarm.status = status;\n" +
		"      \n" +
		"      \n" +
		"      val = this.getSNMPValueByWalking(this.secondaryStatusAlarm_OID);\n" +
		"      if (!val) {\n" +
		"         status = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      else if (val == \"0\") /* Normal */ { \n" +
		"         status = alarm.NORMAL;\n" +
		"      }\n" +
		"      else {\n" +
		"         status = alarm.ERROR;\n" +
		"      }\n" +
		"      this.secondaryStatusAlarm.status = status;\n" +
		"      \n" +
		"      //\n" +
		"      // If both primary and secondary are bad, set the switchStatus to ERROR\n" +
		"      // even if the device tells us that primary is used.\n" +
		"      //\n" +
		"      if (this.primaryStatusAlarm.status == alarm.ERROR &&\n" +
		"          this.secondaryStatusAlarm.status == alarm.ERROR) {\n" +
		"      \tthis.switchStatusAlarm.status = alarm.ERROR;\n" +
		"      \treturn;\n" +
		"      }\n" +
		"      \n" +
		"      \n" +
		"      val = this.getSNMPValueByWalking(this.switchStatusAlarm_OID);\n" +
		"      if (!val) {\n" +
		"         status = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      else if (val == \"0\") /* Primary */ { \n" +
		"         status = alarm.NORMAL;\n" +
		"      }\n" +
		"      else {\n" +
		"         status = alarm.ERROR;\n" +
		"      }\n" +
		"      this.switchStatusAlarm.status = status;\n" +
		"   }\n" +
		"\n" +
		"   this.setAlarmsToUnknown = function setAlarmsToUnknown() {\n" +
		"      this.installedAlarm.status = alarm.UNKNOWN;\n" +
		"      this.primaryStatusAlarm.status = alarm.UNKNOWN;\n" +
		"      this.secondaryStatusAlarm.status = alarm.UNKNOWN;\n" +
		"      this.switchStatusAlarm.status = alarm.UNKNOWN;\n" +
		"   }\n" +
		"      \n" +
		"this.blacklist = new Array();      \n" +
		"\n" +
		"   /**\n" +
		"    * IT seems that we cannot obtain controls values value1-3, value1-29, etc).\n" +
		"    * We need to walk from the control parent (See the mib). The first\n" +
		"    * binding we get from the starting OID is the value.\n" +
		"    */\n" +
		"   this.getSNMPValueByWalking = function getSNMPValueByWalking(startOID) {\n" +
		"      if (startOID in this.blacklist) {\n" +
		"         return null;\n" +
		"      }\n" +
		"      var vb = snmp.getNextVB(startOID);\n" +
		"      if (vb == null) {\n" +
		"//      this.blacklist[startOID] = 1;\n" +
		"         log.error(\"Cannot walk from OID \" + startOID + \" for device \" + \n" +
        "            prefixURI + \". Most likely cause is a a wrong firmware version.\");\n" +
		"         return null;\n" +
		"      }\n" +
		"      return vb.value;\n" +
		"   }\n" +
		"} // End of SlotAlarms class\n" +
		"\n" +
		"this.slotAlarms = new Array();\n" +
		"\n" +
		"/**\n" +
		" * Poll only for cpuFunc.\n" +
		" */\n" +
		"poller.onResult = function onResult(event) {\n" +
		"   var oid;\n" +
		"   var val;\n" +
		"   var status;\n" +
		"   var pi = this.plugin;\n" +
		"   if (event.success) {\n" +
		"      alarm.status = alarm.NORMAL;\n" +
		"\n" +
		"      /*\n" +
		"       * Verify if it is the first time this function is called. This means\n" +
		"       * we can contact the device and verify which OIDs are valid before adding\n" +
		"       */\n" +
		"      if (pi.deviceConnectionEstablished == false) {\n" +
		"         this.autoActive = false;\n" +
		"         pi.statusAlarms[pi.cpuFunc_OID] = createAlarm(\"cpuFunc\", \"System controller status\", \"\", \"status\");\n" +
		"         \n" +
		"         pi.statusAlarms[pi.powerSupply1_OID] = createAlarm(\"powerSupply1\", \"Power supply 1 status\", \"\", \"status\");\n" +
		"         pi.statusAlarms[pi.powerSupply2_OID] = createAlarm(\"powerSupply2\", \"Power supply 2 status\", \"\", \"status\");\n" +
		"         pi.statusAlarms[pi.coolingStatus_OID] = createAlarm(\"coolingStatus\", \"Cooling status\", \"\", \"status\");\n" +
		"\n" +
		"         for (var i = 1 ; i <= 10 ; i++) {\n" +
		"         \tpi.slotAlarms[i] = new SlotAlarms(i);\n" +
		"         }\t\n" +
		"         pi.deviceConnectionEstablished = true;\n" +
		"         this.restartPolling();\n" +
		"         // Set the alarms the next time around.               \n" +
		"         return;\n" +
		"      }\n" +
		"\n" +
		"      for (oid in event.variables) {\n" +
		"      \tval = event.variables[oid];\n" +
		"      \tstatus = alarm.NORMAL;\n" +
		"      \tif (oid == pi.cpuFunc_OID) {\n" +
		"            if (val == 1) /* normal */ {\n" +
		"      \t\t\tstatus = alarm.NORMAL;\n" +
		"            }\n" +
		"            else if (val == 2) /* kernel */ {\n" +
		"      \t\t\tstatus = alarm.WARNING;\n" +
		"      \t\t}\n" +
		"      \t\telse /* fail */ {\n" +
		"      \t\t\tstatus = alarm.ERROR;\n" +
		"      \t\t}\n" +
		"            pi.statusAlarms[oid].status = status;\n" +
		"         }\n" +
		"      }\n" +
		"      \n" +
		"      var val;\n" +
		"      oid = pi.powerSupply1_OID;\n" +
		"      val = snmp.get(oid);\n" +
		"      if (val == 1) /* normal */ {\n" +
		"         status = alarm.NORMAL;\n" +
		"      }  \t\n" +
		"      else if (val == 2) /* failed */ {\n" +
		"         status = alarm.ERROR;\n" +
		"      }\n" +
		"      else /* 3 = not installed, or no value */ {\n" +
		"         status = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      pi.statusAlarms[oid].status = status;\n" +
		"\n" +
		"      oid = pi.powerSupply2_OID;\n" +
		"      val = snmp.get(oid);\n" +
		"      if (val == 1) /* normal */ {\n" +
		"         status = alarm.NORMAL;\n" +
		"      }  \t\n" +
		"      else if (val == 2) /* failed */ {\n" +
		"         status = alarm.ERROR;\n" +
		"      }\n" +
		"      else /* 3 = not installed, or no value */ {\n" +
		"         status = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      pi.statusAlarms[oid].status = status;\n" +
		"      \n" +
		"      oid = pi.coolingStatus_OID;\n" +
		"      val = snmp.get(oid);\n" +
		"      if (val == 1) /* normal */ {\n" +
		"         status = alarm.NORMAL;\n" +
		"      }  \t\n" +
		"      else if (val == 2) /* failed */ {\n" +
		"         status = alarm.ERROR;\n" +
		"      }\n" +
		"      else {\n" +
		"         status = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      pi.statusAlarms[oid].status = status;\n" +
		"\n" +
		"      //\n" +
		"      // Update all the slot alarms.\n" +
		"      //\n" +
		"      for (slotNum in pi.slotAlarms) {\n" +
		"      \t  pi.slotAlarms[slotNum].updateAlarms();\n" +
		"      }\n" +
		"   }\n" +
		"   else {\n" +
		"      log.error(\"Cannot poll Avenue device\");\n" +
		"      for (oid in pi.statusAlarms) {\n" +
		"         pi.statusAlarms[oid].status = alarm.UNKNOWN;\n" +
		"      }\n" +
		"      for (var i in pi.slotAlarms) {\n" +
		"         pi.slotAlarms[i].setAlarmsToUnknown();\n" +
		"      }\n" +
		"      \n" +
		"      alarm.status = alarm.ERROR;\n" +
		"   }\n" +
		"}\n" +
		"\n" +
		"\n" +
		"poller.addObjectID(this.cpuFunc_OID);\n" +
		"poller.restartPolling();\n";

    /**
     * Assigned once, when the class is initialized, by compiling SCRIPT under PLUGIN_NAME. SCRIPT
     * is already set at that point because it is a static final String built only from literals,
     * which makes it a compile-time constant. In onResult, cpuFunc is read from event.variables
     * and maps 1 to NORMAL, 2 to WARNING and anything else to ERROR. Power supplies and cooling
     * are then fetched with snmp.get and map 1 to NORMAL, 2 to ERROR and anything else to UNKNOWN.
     * After that, each slot updates in turn.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);
    /**
     * Returns the single static function, so every instance of this class runs the same compiled
     * script. The first successful poll sets autoActive false, creates every alarm, sets
     * deviceConnectionEstablished and returns before any status is written. Those alarms therefore
     * hold whatever createAlarm gave them until the next result, and text alarms start with the
     * text '~'.
     */
    protected Function getFunction() {
        return function;
    }
}
