/*
 * Packages a JavaScript device script as a plugin whose Java side only compiles that script once
 * and returns it. The script creates status and text alarms, then registers a poller callback, a
 * trap handler and OR-combined virtual alarms. On each successful poll the callback compares
 * sysUpTime with the stored value. It reruns the initialisation routine, which reads identity text
 * and alarm states, when the uptime fell, was never set or is stale, and then copies the polled
 * readings into text alarms. A failed poll sets readings to '~', sets states to UNKNOWN and clears
 * the init flag, so the next success reinitialises.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Holds no state of its own beyond the static script and its compiled form. The script relies on
 * name, host, poller, snmp, gsm, log, alarm and SNMPTrapReceiver being defined in the scope it
 * runs in, since it declares none of them. Per-device values such as init, uptime and
 * lastupdatetime are set on the script's this, which the poller and trapper reach through their
 * plugin property.
 */
public class Harmonic_EDFA_HOA8030 extends BasePlugin {

	/**
	 * Passed together with SCRIPT to compileScript, so it labels the compiled function; it matches
	 * the class's simple name.
	 */
	public static final String PLUGIN_NAME = "Harmonic_EDFA_HOA8030";
	/**
	 * Three orders must stay aligned. First, OIDs[j] and ALARMs[j] name the same measurement,
	 * since onTrap sets ALARMs at each index whose OID contains the trap's first variable. Second,
	 * poller.objectIDs matches the event.values keys '0' to '6' read in onResult, with
	 * sysuptime_OID read by key. Third, every virtual-alarm sub uses an alarmName given to
	 * createAlarm. A state of 1 gives NORMAL, 0 or 8 and up gives UNKNOWN, and any other number
	 * gives ERROR. Readings in tenths are divided by 10, so 235 shows as '23.5 oC'. Initial values
	 * are refetched once uptime has grown past SNMPrefresh*100, which is 30000 hundredths of a
	 * second, since the last refetch.
	 */
	public static final String SCRIPT =
		"\n" +
		"var alarmPath  = 'EDFAs/' + name;\n" +
		"\n" +
		"poller.pollInterval = 30;\n" +
		"poller.plugin = this;\n" +
		"\n" +
		"var trapper = new SNMPTrapReceiver();\n" +
		"trapper.plugin = this;\n" +
		"\n" +
		"//Settings for slow networks\n" +
		"snmp.timeout = 5;\n" +
		"snmp.retries = 1;\n" +
		"poller.timeout = 5;\n" +
		"poller.retries = 1;\n" +
		"\n" +
		"this.init = false;\n" +
		"this.uptime=null;\n" +
		"this.lastupdatetime=0;\n" +
		"\n" +
		"this.SNMPrefresh=300;\n" +
        "\n" +
        "//HM related OIDs\n" +
        "this.sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
        "\n" +
        "\n" +
        "//Health Monitoring Alarm\n" +
        "var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" +
        "this.powerCycle = createAlarm(\"powerCycle\",\"Device Reboot\", \"status\", alarmPathHM);\n" +
        "this.commStatus = createAlarm(\"commStatus\",\"Communication Status\", \"status\", alarmPathHM);\n" +
        "\n" +
        "//Get the OIDs to poll\n" +
        "this.TEMPERATURE_text_OID = snmp.getOID('SCTE-HMS-HE-COMMON-MIB', 'heCommonTemperature', 1);\n" +
        "this.FANSPEED_text_OID = snmp.getOID('HL-EDFA-VPON-MIB', 'hlEdfaVponUnitFanSpeed', 1);\n" +
        "this.LASERBIAS_text_OID = snmp.getOID('SCTE-HMS-HE-OPTICAL-AMPLIFIER-MIB', 'heOpAmpLaserBiasCurrent', '1.1');\n" +
        "this.COMPOSITEOUTPOWER_text_OID = snmp.getOID('SCTE-HMS-HE-OPTICAL-AMPLIFIER-MIB', 'heOpAmpOutputPower', '1.1');\n" +
        "this.SETOPTICALOUTPOWER_text_OID = snmp.getOID('SCTE-HMS-HE-OPTICAL-AMPLIFIER-MIB', 'heOpAmpSetOpticalOutputPower', '1.1');\n" +
        "this.INPUTPOWER_text_OID = snmp.getOID('SCTE-HMS-HE-OPTICAL-AMPLIFIER-MIB', 'heOpAmpInputPower', '1.1');\n" +
        "this.LOWOPTICALTRESHOLD_text_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'analogAlarmLOLO', '18.1.3.6.1.4.1.5591.1.11.1.3.1.1.2.1.2.1.1');\n" +
        "\n" +
        "this.INPUTPOWER_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'currentAlarmState', '18.1.3.6.1.4.1.5591.1.11.1.3.1.1.2.1.2.1.1');\n" +
        "this.LASERBIAS_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'currentAlarmState', '18.1.3.6.1.4.1.5591.1.11.1.3.1.1.3.1.3.1.1');\n" +
        "this.COMPOSITEOUTPOWER_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'currentAlarmState', '18.1.3.6.1.4.1.5591.1.11.1.3.1.1.4.1.4.1.1');\n" +
        "this.TEMPERATURE_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'currentAlarmState', '18.1.3.6.1.4.1.5591.1.11.2.1.1.1.1.1.1.2.1');\n" +
        "this.ACLOSSOFPOWER_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'discreteAlarmState', '15.1.3.6.1.4.1.1563.5.2.15.1.1.1.1.1.2');\n" +
        "this.SAFETYSHUTDOWN_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'discreteAlarmState', '15.1.3.6.1.4.1.1563.5.2.15.1.1.1.4.1.1');\n" +
        "this.LOWOUTPUTPOWERMODE_OID = snmp.getOID('SCTE-HMS-PROPERTY-MIB', 'discreteAlarmState', '15.1.3.6.1.4.1.1563.5.2.15.1.1.1.8.1.2');\n" +
		"\n" +
		"\n" +
		"this.OIDs = [ this.INPUTPOWER_OID,\n" +
		"              this.LASERBIAS_OID,\n" +
		"              this.COMPOSITEOUTPOWER_OID,\n" +
		"              this.TEMPERATURE_OID,\n" +
		"              this.ACLOSSOFPOWER_OID,\n" +
		"              this.SAFETYSHUTDOWN_OID,\n" +
		"              this.LOWOUTPUTPOWERMODE_OID ];\n" +
		"\n" +
		"\n" +
		"\n" +
		"//Create the Alarms\n" +
		"this.NAME = createAlarm(\"NAME\", \"Name\", \"text\", alarmPath);\n" +
		"this.LOCATION = createAlarm(\"LOCATION\", \"Location\", \"text\", alarmPath);\n" +
        "this.CONTACT = createAlarm(\"CONTACT\", \"Contact\", \"text\", alarmPath);\n" +
        "this.MODEL = createAlarm(\"MODEL\", \"Model\", \"text\", alarmPath);\n" +
        "this.SERIAL = createAlarm(\"SERIAL\", \"Serial\", \"text\", alarmPathHM);\n" +
        "this.FIRMWARE = createAlarm(\"FIRMWARE\", \"Firmware Ver\", \"text\", alarmPathHM);\n" +
        "this.HARDWARE = createAlarm(\"HARDWARE\", \"Hardware Ver\", \"text\", alarmPathHM);\n" +
        "this.TEMPERATURE_text = createAlarm(\"TEMPERATURE_text\", \"Temperature\", \"text\", alarmPathHM);\n" +
        "this.FANSPEED_text = createAlarm(\"FANSPEED_text\", \"Fan Speed\", \"text\", alarmPathHM);\n" +
        "this.LASERBIAS_text = createAlarm(\"LASERBIAS_text\", \"Laser Bias Current\", \"text\", alarmPath);\n" +
        "this.COMPOSITEOUTPOWER_text = createAlarm(\"COMPOSITEOUTPOWER_text\", \"Composite Output Power\", \"text\", alarmPath);\n" +
        "this.SETOPTICALOUTPOWER_text = createAlarm(\"SETOPTICALOUTPOWER_text\", \"Set Optical Output Power\", \"text\", alarmPath);\n" +
        "this.INPUTPOWER_text = createAlarm(\"INPUTPOWER_text\", \"Input Power\", \"text\", alarmPath);\n" +
        "this.LOWOPTICALTRESHOLD_text = createAlarm(\"LOWOPTICALTRESHOLD_text\", \"Low Optical Input Threshold\", \"text\", alarmPath);\n" +
		"this.INPUTPOWER = createAlarm(\"INPUTPOWER\", \"Input Power\", \"status\", alarmPath);\n" +
		"this.LASERBIAS = createAlarm(\"LASERBIAS\", \"Laser Bias Current\", \"status\", alarmPath);\n" +
		"this.COMPOSITEOUTPOWER = createAlarm(\"COMPOSITEOUTPOWER\", \"Composite Output Power\", \"status\", alarmPath);\n" +
		"this.TEMPERATURE = createAlarm(\"TEMPERATURE\", \"Temperature\", \"status\", alarmPathHM);\n" +
		"this.ACLOSSOFPOWER = createAlarm(\"ACLOSSOFPOWER\", \"Loss of AC Power\", \"status\", alarmPath);\n" +
		"this.SAFETYSHUTDOWN = createAlarm(\"SAFETYSHUTDOWN\", \"Safety Shutdown\", \"status\", alarmPath);\n" +
		"this.LOWOUTPUTPOWERMODE = createAlarm(\"LOWOUTPUTPOWERMODE\", \"Low Output Power Mode\", \"status\", alarmPath);\n" +
		"\n" +
		"this.ALARMs = [ this.INPUTPOWER,\n" +
		"                this.LASERBIAS,\n" +
		"                this.COMPOSITEOUTPOWER,\n" +
		"                this.TEMPERATURE,\n" +
		"                this.ACLOSSOFPOWER,\n" +
		"                this.SAFETYSHUTDOWN,\n" +
		"                this.LOWOUTPUTPOWERMODE ];\n" +
		"\n" +
		"this.initEDFA = function initEDFA(scope){\n" +
        "   function getOIDValue(oid){\n" +
        "      try{\n" +
        "         var lValue = snmp.get(oid);\n" +
        "         if(lValue == 1){\n" +
        "            return alarm.NORMAL;\n" +
        "         }\n" +
        "         else if( lValue <8 && lValue != 1 && lValue != 0){\n" +
        "            return alarm.ERROR;\n" +
        "         }\n" +
        "         else{\n" +
        "            return alarm.UNKNOWN;\n" +
        "         }\n" +
        "      }\n" +
        "      catch(ex){\n" +
        "         return alarm.UNKNOWN;\n" +
        "      }\n" +
        "   }\n" +
        "\n" +
        "// Set the values\n" +
        "   scope.NAME.text = snmp.get('RFC1158-MIB', 'sysName');\n" +
        "   scope.LOCATION.text = snmp.get('RFC1158-MIB', 'sysLocation');\n" +
        "   scope.CONTACT.text = snmp.get('RFC1158-MIB', 'sysContact');\n" +
        "   scope.MODEL.text = snmp.get('ENTITY-MIB', 'entPhysicalModelName', 1);\n" +
        "   scope.SERIAL.text = snmp.get('ENTITY-MIB', 'entPhysicalSerialNum', 1);\n" +
        "   scope.FIRMWARE.text = snmp.get('ENTITY-MIB', 'entPhysicalSoftwareRev', 1);\n" +
        "   scope.HARDWARE.text = snmp.get('ENTITY-MIB', 'entPhysicalHardwareRev', 1);\n" +
        "   scope.TEMPERATURE_text.text = (snmp.get(scope.TEMPERATURE_text_OID)/10) + ' oC';\n" +
        "   scope.FANSPEED_text.text = snmp.get(scope.FANSPEED_text_OID) + '%';\n" +
        "   scope.LASERBIAS_text.text = snmp.get(scope.LASERBIAS_text_OID) + ' mA';\n" +
        "   scope.COMPOSITEOUTPOWER_text.text = (snmp.get(scope.COMPOSITEOUTPOWER_text_OID)/10) + ' dBm';\n" +
        "   scope.SETOPTICALOUTPOWER_text.text = (snmp.get(scope.SETOPTICALOUTPOWER_text_OID)/10) + ' dBm';\n" +
        "   scope.INPUTPOWER_text.text = (snmp.get(scope.INPUTPOWER_text_OID)/10) + ' dBm';\n" +
        "   scope.LOWOPTICALTRESHOLD_text.text = (snmp.get(scope.LOWOPTICALTRESHOLD_text_OID)/10) + ' dBm';\n" +
		"   scope.INPUTPOWER.status = getOIDValue(scope.INPUTPOWER_OID);\n" +
        "   \n" +
		"   scope.LASERBIAS.status = getOIDValue(scope.LASERBIAS_OID);\n" +
		"   scope.COMPOSITEOUTPOWER.status = getOIDValue(scope.COMPOSITEOUTPOWER_OID);\n" +
		"   scope.TEMPERATURE.status = getOIDValue(scope.TEMPERATURE_OID);\n" +
		"   scope.ACLOSSOFPOWER.status = getOIDValue(scope.ACLOSSOFPOWER_OID);\n" +
		"   scope.SAFETYSHUTDOWN.status = getOIDValue(scope.SAFETYSHUTDOWN_OID);\n" +
		"   scope.LOWOUTPUTPOWERMODE.status = getOIDValue(scope.LOWOUTPUTPOWERMODE_OID);\n" +
        "\n" +
        "\n" +
		"}\n" +
		"\n" +
		"//Set the Array of objects to poll\n" +
        "//Create the array of IDs to be polled\n" +
        "poller.objectIDs = [ this.TEMPERATURE_text_OID,\n" +
        "                     this.FANSPEED_text_OID,\n" +
        "                     this.INPUTPOWER_text_OID,\n" +
        "                     this.LOWOPTICALTRESHOLD_text_OID,\n" +
        "                     this.COMPOSITEOUTPOWER_text_OID,\n" +
        "                     this.SETOPTICALOUTPOWER_text_OID,\n" +
        "                     this.LASERBIAS_text_OID, \n" +
        "                     this.sysuptime_OID];\n" +
        "\n" +
        "//Function to create the GSM Alarm\n" +
		"function createAlarm (alarmName, description, type, alarmPath) {\n" +
		"   return gsm.addAlarm(\"snmp://\" + host + \"/\" + alarmName,\n" +
		"         description,\n" +
		"         alarmPath,\n" +
		"         \"Harmonic\",\n" +
		"         \"snmp://\" + host,\n" +
		"         type );\n" +
		"}\n" +
		"\n" +
		"trapper.onTrap = function onTrap(event) {\n" +
		"\n" +
		"   //We got a Trap, we need to filter\n" +
		"   if (event.agentAddress != host) {\n" +
		"      return;\n" +
		"   }\n" +
		"\n" +
		"   /**\n" +
		"    * Here's the format of the TRAP:\n" +
		"    * \n" +
		"    * TRAP! agent: 10.92.7.38  community: public\n" +
		"    * heCommonLogOID.20 = .1.3.6.1.4.1.1563.5.2.15.1.1.1.8.1\n" +
		"    * heCommonLogValue.20 = 1\n" +
		"    * heCommonLogState.20 = 1\n" +
		"    * heCommonLogTime.20 =\n" +
		"    * heCommonLogText.20 = Device: HOA8030-6-1 Status: Off Description: Low Optical Output Power Mode Nominal\n" +
		"    * \n" +
		"    * Where 20 is the index of the alarm that is growing for each new alarm.\n" +
		"    * heCommonLogState = heCommonNominal ( 1 )\n" +
		"    *                    heCommonHIHI ( 2 )\n" +
		"    *                    heCommonHI ( 3 )\n" +
		"    *                    heCommonLO ( 4 )\n" +
		"    *                    heCommonLOLO ( 5 )\n" +
		"    *                    heCommonDiscreteMajor ( 6 )\n" +
		"    *                    heCommonDiscreteMinor ( 7 )  \n" +
		"    * \n" +
		"    * We consider heCommonNominal NORMAL, and all the others are ERROR states.\n" +
		"    * \n" +
		"    **/\n" +
		"\n" +
		"   log.debug(host + \": \" + \"TRAP! agent: \" + event.agentAddress\n" +
		"         + \"  community: \" + event.community\n" +
		"         + \"  enterprise: \" + event.enterprise\n" +
		"         + \"  uptime: \" + event.upTime\n" +
		"         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
		"         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
		"         + \"  version: \" + event.version);\n" +
		"\n" +
		"   var eventVariables = event.variables;\n" +
		"   var indexes = new Array();\n" +
		"   var l = 0;\n" +
		"\n" +
		"   for (var i in eventVariables) {\n" +
		"      log.debug(host + \": \" + \"      \" + i + \" = \" + eventVariables[i]);\n" +
		"      indexes[l] = i;\n" +
		"      l++;\n" +
		"   }\n" +
		"\n" +
		"   var trap_oid = eventVariables[indexes[0]];\n" +
		"   var status = eventVariables[indexes[2]];\n" +
		"\n" +
		"   //Parse the Array of OIDs\n" +
		"   for(var j=0; j< this.plugin.OIDs.length; j++){\n" +
		"\n" +
		"      if(this.plugin.OIDs[j].indexOf(trap_oid) != -1){\n" +
		"         //OID found\n" +
		"         log.debug(host + \": \" + \"Index Found @ \" + j);\n" +
		"         if(status == 1){\n" +
		"            this.plugin.ALARMs[j].status = alarm.NORMAL;\n" +
		"         }\n" +
		"         else if( status <8 && status != 1 && status != 0 ){\n" +
		"            this.plugin.ALARMs[j].status = alarm.ERROR;\n" +
		"         }\n" +
		"         else{\n" +
        "            this.plugin.ALARMs[j].status = alarm.UNKNOWN;\n" +
		"         }\n" +
		"      }\n" +
		"   }\n" +
		"};\n" +
		"\n" +
		"\n" +
		"poller.onResult = function onResult(event) {\n" +
		"    if (event.success) {\n" +
        "\n" +
        "      //The device is connected!\n" +
        "      this.plugin.commStatus.status = alarm.NORMAL;\n" +
        "\n" +
		"      var j;\n" +
		"      if( (j = event.variables[this.plugin.sysuptime_OID]) != undefined ) {\n" +
		"         var uptime = java.lang.Long(event.variables[this.plugin.sysuptime_OID]);\n" +
		"         // Check if the driver was never initialized, if the device was rebooted, \n" +
		"         //if we previously reported an error or if we didn't refreshed this\n" +
		"         //for a long time>SNMPrefresh.\n" +
		"         if((this.plugin.uptime == null) || (uptime.compareTo(this.plugin.uptime) < 0) || \n" +
		"            ((uptime-this.plugin.lastupdatetime)>this.plugin.SNMPrefresh*100)  || \n" +
		"            (alarm.status != alarm.NORMAL) ){\n" +
        "            alarm.status=alarm.NORMAL;\n" +
        "            \n" +
		"//          Specific if the device was rebooted\n" +
		"            if(this.plugin.uptime!=null && uptime.compareTo(this.plugin.uptime) < 0)\n" +
		"            {\n" +
		"               //Device restarted\n" +
		"               //Warn that the device was restarted. It will turn green on next poll.\n" +
		"               this.plugin.powerCycle.status = alarm.WARNING;\n" +
		"            }\n" +
		"            this.plugin.init = false;\n" +
		"            this.plugin.uptime = uptime;\n" +
		"            this.plugin.lastupdatetime=uptime;\n" +
        "            \n" +
		"         } else {\n" +
		"            //The box wasn't rebooted. We don't need to re-fetch the initial statuses\n" +
		"            this.plugin.uptime = uptime;\n" +
		"            this.plugin.powerCycle.status = alarm.NORMAL;\n" +
		"         }\n" +
		"      }\n" +
        "\n" +
        "      if(!this.plugin.init) {\n" +
		"         //Box reconnected or rebooted\n" +
        "         // Get the (new) initial state\n" +
        "         this.plugin.initEDFA(this.plugin);\n" +
        "\n" +
		"         this.plugin.init = true;\n" +
		"      }\n" +
        "\n" +
        "      this.plugin.TEMPERATURE_text.text = (event.values['0']/10) + ' oC';         //TEMPERATURE\n" +
        "      this.plugin.FANSPEED_text.text = event.values['1'] + '%';                   //FANSPEED\n" +
        "      this.plugin.INPUTPOWER_text.text = (event.values['2']/10) + ' dBm';         //INPUTPOWER\n" +
        "      this.plugin.LOWOPTICALTRESHOLD_text.text = (event.values['3']/10) + ' dBm'; //LOWOPTICALTRESHOLD\n" +
        "      this.plugin.COMPOSITEOUTPOWER_text.text = (event.values['4']/10) + ' dBm';  //COMPOSITEOUTPOWER\n" +
        "      this.plugin.SETOPTICALOUTPOWER_text.text = (event.values['5']/10) + ' dBm'; //SETOPTICALOUTPOWER\n" +
        "      this.plugin.LASERBIAS_text.text = event.values['6'] + ' mA';                //LASERBIAS\n" +
        "\n" +
		"   } else {\n" +
		"      //Error communicating with device...\n" +
		"      log.error(host + \": \" + \"Error: \" + event.error);\n" +
        "      this.plugin.commStatus.status = alarm.ERROR;\n" +
        "      alarm.status=alarm.ERROR;\n" +
        "      //    Set all other Alarms to UNKNOWN\n" +
        "      this.plugin.TEMPERATURE_text.text = '~';\n" +
        "      this.plugin.FANSPEED_text.text = '~';\n" +
        "      this.plugin.LASERBIAS_text.text = '~';\n" +
        "      this.plugin.COMPOSITEOUTPOWER_text.text = '~';\n" +
        "      this.plugin.SETOPTICALOUTPOWER_text.text = '~';\n" +
        "      this.plugin.INPUTPOWER_text.text = '~';\n" +
        "      this.plugin.LOWOPTICALTRESHOLD_text.text = '~';\n" +
        "      this.plugin.NAME.text = '~';\n" +
        "      this.plugin.LOCATION.text = '~';\n" +
        "      this.plugin.CONTACT.text = '~';\n" +
        "      this.plugin.MODEL.text = '~';\n" +
        "      this.plugin.SERIAL.text = '~';\n" +
        "      this.plugin.FIRMWARE.text = '~';\n" +
        "      this.plugin.HARDWARE.text = '~';\n" +
        "      this.plugin.INPUTPOWER.status = alarm.UNKNOWN;\n" +
        "      this.plugin.LASERBIAS.status = alarm.UNKNOWN;\n" +
        "      this.plugin.COMPOSITEOUTPOWER.status = alarm.UNKNOWN;\n" +
        "      this.plugin.TEMPERATURE.status = alarm.UNKNOWN;\n" +
        "      this.plugin.ACLOSSOFPOWER.status = alarm.UNKNOWN;\n" +
        "      this.plugin.SAFETYSHUTDOWN.status = alarm.UNKNOWN;\n" +
        "      this.plugin.LOWOUTPUTPOWERMODE.status = alarm.UNKNOWN;\n" +
		"\n" +
		"      this.plugin.powerCycle.status = alarm.UNKNOWN;\n" +
		"      this.plugin.init = false;  //We should re-init the box\n" +
		"\n" +
		"   }\n" +
		"};\n" +
		"\n" +
		"\n" +
		"//Virtual alarms creation\n" +
		"/************************/\n" +
		"//VideoAmp\n" +
		"var vAmpAlarm = new Object();\n" +
		"var subs = new Array();\n" +
		"\n" +
		"vAmpAlarm.path = alarmPath;\n" +
		"vAmpAlarm.mode = \"OR\";\n" +
		"vAmpAlarm.name = \"snmp://\" + host + \"/videoAmp\";\n" +
		"\n" +
		"subs[0] = \"snmp://\" + host + \"/TEMPERATURE\";\n" +
		"subs[1] = \"snmp://\" + host + \"/ACLOSSOFPOWER\";\n" +
		"subs[2] = \"snmp://\" + host + \"/SAFETYSHUTDOWN\";\n" +
		"subs[3] = \"snmp://\" + host + \"/LOWOUTPUTPOWERMODE\";\n" +
		"gsm.addVirtualAlarm(vAmpAlarm, subs);\n" +
		"\n" +
		"//Optics\n" +
		"var opticsAlarm = new Object();\n" +
		"subs = new Array();\n" +
		"\n" +
		"opticsAlarm.path = alarmPath;\n" +
		"opticsAlarm.mode = \"OR\";\n" +
		"opticsAlarm.name = \"snmp://\" + host + \"/optics\";\n" +
		"\n" +
		"subs[0] = \"snmp://\" + host + \"/INPUTPOWER\";\n" +
		"subs[1] = \"snmp://\" + host + \"/COMPOSITEOUTPOWER\";\n" +
		"gsm.addVirtualAlarm(opticsAlarm, subs);\n" +
		"\n" +
		"//Lasers\n" +
		"var laserAlarm = new Object();\n" +
		"subs = new Array();\n" +
		"\n" +
		"laserAlarm.path = alarmPath;\n" +
		"laserAlarm.mode = \"OR\";\n" +
		"laserAlarm.name = \"snmp://\" + host + \"/lasers\";\n" +
		"\n" +
		"subs[0] = \"snmp://\" + host + \"/LASERBIAS\";\n" +
		"gsm.addVirtualAlarm(laserAlarm, subs);\n" +
		"\n" +
		"//Overall\n" +
		"var overall = new Object();\n" +
		"subs = new Array();\n" +
		"\n" +
		"overall.path = alarmPath;\n" +
		"overall.mode = \"OR\";\n" +
		"overall.name = \"snmp://\" + host + \"/overall\";\n" +
		"\n" +
		"subs[0] = \"virtualAlarm://snmp%3A%2F%2F\" + host + \"%2Flasers\";\n" +
		"subs[1] = \"virtualAlarm://snmp%3A%2F%2F\" + host + \"%2Foptics\";\n" +
		"subs[2] = \"virtualAlarm://snmp%3A%2F%2F\" + host + \"%2FvideoAmp\";\n" +
		"gsm.addVirtualAlarm(overall, subs);\n" +
		"\n";
	
	/**
	 * Compiled once when the class is initialised and shared by every instance. SCRIPT and
	 * PLUGIN_NAME are compile-time constants, so their values are already set when this
	 * initialiser runs. A change to SCRIPT takes effect only through this single compiled
	 * function.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	/**
	 * Hands back the static compiled script, so every instance returns the same function object
	 * instead of compiling its own.
	 */
	protected Function getFunction() {
		return function;
	}
}
