/*
 * Wraps a JavaScript SNMP monitoring script as a plugin. The script text is a string constant that
 * is compiled once into a Function at class initialization and returned by getFunction. The script
 * sets up a poller and a trap receiver. Its detect function walks the hfcModuleType column with
 * getNextVB until a returned OID leaves that column's prefix, building one alarm set per
 * discovered module keyed by serial and reusing entries already present. Each poll reads sysUpTime
 * to choose between a full rediscovery and a lighter per-device check. Traps from host set
 * devices[serial].alarms[specificType] to ALARMS_LEVEL[severity] when both lookups exist.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Between full reinitializations the script re-reads each known device's hfcUnitSerialNumber at
 * its stored index. A different serial on a device marked available clears it to '~' and UNKNOWN.
 * A matching serial calls refresh(false), which re-reads only values still '~' or UNKNOWN, and
 * marks the device available. A full reinitialization sets powerCycle to WARNING only when uptime
 * went backwards, then runs detect; on success it calls refresh(true) on every device and stores
 * uptime as both uptime and lastupdatetime. A failed poll sets commStatus to ERROR, powerCycle to
 * UNKNOWN and the global alarm to ERROR, then clears every device.
 */
public class Motorola_Lifenet extends BasePlugin {
    /**
     * Passed with SCRIPT to compileScript. The script text never reads it, so alarm URIs and
     * paths, which are built from typeLifenet, host, uniqueID and alarmPath, do not depend on it.
     */
    public static final String PLUGIN_NAME = "Motorola_Lifenet";
    public static final String SCRIPT =
        "/*\n" + " * Motorola Lifenet\n" + " * \n" +
        " * WARNING: This device is really unstable. Any change done to the driver may\n" +
        " * have a huge impact. Apparently minor changes may slightly change the \n" +
        " * quantity of the timing of the SNMP requests and crash the device. No change\n" +
        " * should be made to this driver without a really good reason. Tests \n" +
        " * must be done with a Lifenet communicating with a large number of C8M\n" +
        " * and C6BD (30+)\n" + " * \n" + " */\n" +
        "var myC8MMIB  = 'GI-C8M-MIB';;\n" +
        "var myC6BDMIB = 'GI-C6BD-MIB';\n" + "var typeC8M = 'C8M';\n" +
        "var typeC6BD = 'C6BD';\n" + "var typeLifenet = 'LIFENET';\n" + "\n" +
        "var alarmPath = 'LIFEnet ('+ host +')';\n" + "\n" +
        "var globalPollInterval = 30;\n" + "var uniqueID = \"\";\n" +
        "var retries = 2;\n" + "var timeout = 5;\n" + "var SNMPrefresh=300;\n" +
        "\n" + "var trapper = new SNMPTrapReceiver();\n" + "trapper.plugin = this;\n" +
        "trapper.communityEnabled = false;\n" + "\n" + "if(this.parameters) {\n" +
        "   \n" + "   if (this.parameters['pollInterval']) {\n" +
        "      globalPollInterval = this.parameters['pollInterval'];\n" +
        "   }\n" + "   if (this.parameters['alarmPath']) {\n" +
        "      alarmPath = this.parameters['alarmPath'];\n" +
        "   }\n" + "   if (this.parameters['retries']) {\n" +
        "\t  retries = this.parameters['retries'];\n" + "   }\n" +
        "   if (this.parameters['timeout']) {\n" +
        " \t  timeout = this.parameters['timeout'];\n" + "   }\n" +
        "   if (this.parameters['uniqueID']) {\n" +
        "      uniqueID = this.parameters['uniqueID'];\n" + "   }\n" +
        "   if (this.parameters['SNMPrefresh']) {\n" +
        "      SNMPrefresh = this.parameters['SNMPrefresh'];\n" + "   }\n" +
        "}\n" + "\n" + "\n" + "//Set the Poller with correct values\n" +
        "poller.pollInterval = globalPollInterval;\n" + "poller.retries = retries;\n" +
        "poller.timeout = timeout;\n" + "poller.plugin = this;\n" + "\n" + "\n" +
        "\n" + "var ALARMS_LEVEL = [alarm.UNKNOWN,\n" +
        "                alarm.NORMAL,  //ok \n" +
        "                alarm.WARNING, //indeterminate\n" +
        "                alarm.WARNING,   //warning\n" +
        "                alarm.WARNING,   //minor\n" +
        "                alarm.ERROR,   //major\n" +
        "                alarm.ERROR ]; //critical\n" + "\n" +
        "var hfcAvail_status=[alarm.UNKNOWN, \n" +
        "\t\t\t\talarm.ERROR, //inTest\n" + "\t\t\t\talarm.ERROR, //Failed\n" +
        "\t\t\t\talarm.ERROR, //Poweroff\n" +
        "\t\t\t\talarm.ERROR, //offLine \t\t\t\t\n" +
        "\t\t\t\talarm.ERROR, //offDuty\n" +
        "\t\t\t\talarm.ERROR, //dependency\n" +
        "\t\t\t\talarm.ERROR, //degraded\n" +
        "\t\t\t\talarm.ERROR, //notInstalled\n" +
        "\t\t\t\talarm.WARNING, //logFull\n" +
        "\t\t\t\talarm.NORMAL //available\n" + "\t\t\t\t]\n" +
        "var hfcAvail_text=[\"~\", \n" + "\t\t\t\t\"inTest\", //inTest\n" +
        "\t\t\t\t\"Failed\", //Failed\n" + "\t\t\t\t\"PowerOff\", //Poweroff\n" +
        "\t\t\t\t\"offLine\", //offLine \t\t\t\t\n" + "\t\t\t\t\"offduty\", //offDuty\n" +
        "\t\t\t\t\"dependency\", //dependency\n" + "\t\t\t\t\"degraded\", //degraded\n" +
        "\t\t\t\t\"notInstalled\", //notInstalled\n" +
        "\t\t\t\t\"logFull\", //logFull\n" + "\t\t\t\t\"available\" //available\n" +
        "\t\t\t\t]\n" + "\n" + "\n" +
        "var hfcModuleType_OID = snmp.getOID('HFC-MIB', 'hfcModuleType');\n" +
        "var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
        "//Get the serial to know which device is sending a trap\n" +
        "var trapNetworkElemSerialNum_OID = snmp.getOID('NLSBBN-TRAPS-MIB', 'trapNetworkElemSerialNum');\n" +
        "var trapPerceivedSeverity_OID = snmp.getOID('NLSBBN-TRAPS-MIB', 'trapPerceivedSeverity');\n" +
        "\n" + "//Function to create the GSM Alarm\n" +
        "function createAlarm (alarmName, description, alarmPath, serial, alarmType, prefixURI) {\n" +
        "\tvar mySerial=\"\"\n" + "\tif(serial!=\"\")\n" +
        "\t\tmySerial=\":\"+serial;\n" + "\t\n" +
        "\tvar thisAlarm = gsm.addAlarm(prefixURI + mySerial + \"/\"+ alarmName,\n" +
        "                             description,\n" +
        "                             alarmPath,\n" +
        "                             \"Motorola LIFENET\", //deviceClass\n" +
        "                             prefixURI + \"/\" + serial,\n" +
        "                             alarmType );\n" + "   return thisAlarm;\n" +
        "}\n" + "\n" + "\n" +
        "var prefixLifenet = \"snmp://\" + typeLifenet+\":\"+host ;\n" +
        "if(uniqueID != \"\"){\n" + "\tprefixLifenet = \"snmp://\"+uniqueID+\":\"+ typeLifenet+\":\"+host;\n" +
        "}\n" + "this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", alarmPath, \"\", \"status\", prefixLifenet);\n" +
        "this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", alarmPath, \"\", \"status\", prefixLifenet);\n" +
        "\n" + "\n" + "//HM Overall alarm\n" + "var alarmOverallHM = new Object();\n" +
        "var subs = new Array();\n" + "alarmOverallHM.path = alarmPath+\"/Health Monitoring\";\n" +
        "alarmOverallHM.name = prefixLifenet + \"/OverallHM\";\n" +
        "alarmOverallHM.mode = \"OR\";\n" + "subs.push(this.commStatus.uri);\n" +
        "subs.push(this.powerCycle.uri);\n" + "gsm.addVirtualAlarm(alarmOverallHM, subs);\n" +
        "\n" + "\n" + "//Hashmap to map serial numbers to Devices\n" +
        "this.devices = new Array();  \n" + "\n" +
        "//Walk the hfcModuleType column to detect the available devices \n" +
        "this.detect=function()\n" + "{\n" + "\n" + "\n" +
        "\t//We need to parse the hfcCommonTable from the HFC-MIB to know what\n" +
        "\t//is serially connected\n" + "\t\n" +
        "\tvar oid = hfcModuleType_OID;\n" + "\tvar go4it = true;\n" +
        "\tvar active=new Array();\n" + "\t\n" + "\tdo {\n" +
        "\t   \n" + "\t   var vb = snmp.getNextVB(oid);\n" +
        "\t   if ( vb == null ) {\n" + "\t   \t  //Lifenet is having some troubles; bailing out to give a break to the device.\n" +
        "\t   \t  go4it=false;\n" + "\t   \t  return false;\n" +
        "\t   }\n" +
        "\t   if( vb.oid.indexOf(hfcModuleType_OID.substring(0, hfcModuleType_OID.length-1)) != 0 ){\n" +
        "\t      go4it = false;\n" + "\t      break;\n" + "\t   }\n" +
        "\t   \n" + "\t   //Indexes to map C8M/C6BD-II MIBs\n" +
        "\t   var index = vb.oid.substring(vb.oid.lastIndexOf('.'));\n" +
        "\t   log.debug(\"WALK: \" + vb.oid + \" = _\" + vb.value + \"_ (\" + vb.typeAsString + \")\");\n" +
        "\t   \n" + "\t   //Get the serial number\n" +
        "\t   var serial = snmp.get('HFC-MIB', 'hfcUnitSerialNumber', index)\n" +
        "\t   \n" + "\t   //Check which type of devices\n" +
        "\t   switch(vb.value){\n" + "\t   \n" +
        "\t      //C8M\n" + "\t      case '33':\n" +
        "\t         log.debug(host + \": \" + \"Found a C8M @ index \" + index);\n" +
        "\t         \n" + "\t         //Create the device\n" +
        "\t         if(this.devices[serial]==undefined)\n" +
        "\t         \tthis.devices[serial] = new C8M(index, alarmPath + \"/C8M/\" + serial, serial);\n" +
        "\t\t\tactive[serial]=true;\n" + "\t         break;\n" + "\t      \n" +
        "\t      //C6BD-II\n" + "\t      case '50':\n" +
        "\t         log.debug(host + \": \" + \"Found a C6BD-II @ index \" + index);\n" +
        "\t\n" + "\t         //Create the device\n" +
        "\t         if(this.devices[serial]==undefined)\n" +
        "\t         \tthis.devices[serial] = new C6BD(index, alarmPath + \"/C6BD/\" + serial, serial);\n" +
        "\t\t\tactive[serial]=true;\n" + "\t         break;    \n" + "\t   }\n" +
        "\t   \n" + "\t   oid = vb.oid;\n" + "\t\n" +
        "\t} while (go4it);\n" + "\t\n" + "\treturn true;\n" + "}\n" + "\n" +
        "\n" + "\n" + "\n" + "//C8M object, one instance per discovered device\n" +
        "function C8M (myIndex, myAlarmPath, serial) {\n" + "\n" +
        "\tthis.index=myIndex;\n" + "\tthis.myAlarmPath=myAlarmPath;\n" +
        "\tthis.serial=serial;\n" + "\n" + "   var prefixC8M = \"snmp://\" + typeC8M ;\n" +
        "   if(uniqueID != \"\"){\n" + "   \t  prefixC8M = \"snmp://\"+uniqueID+\":\"+ typeC8M;\n" +
        "   }\n" + "\n" + "\n" + "   \n" +
        "   this.c8mRFOutputLevelReading = createAlarm(\"c8mRFOutputLevelReading\", \"RF Output Level\", myAlarmPath, serial, \"text\", prefixC8M);\n" +
        "   this.c8mAudioVidGainReading = createAlarm(\"c8mAudioVidGainReading\", \"Audio Video Gain\", myAlarmPath, serial, \"text\", prefixC8M);\n" +
        "   this.c8mVideoModGainReading = createAlarm(\"c8mVideoModGainReading\", \"Video Modulation Gain\", myAlarmPath, serial, \"text\", prefixC8M);\n" +
        "   \n" +
        "   //C8M alarms & OIDs to get initial status of TRAPS listenners\n" +
        "   this.c8mAURALPLLLockStat = createAlarm(\"c8mAURALPLLLockStat\", \"AURAL PLL Lock\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mCWPLLLockStat = createAlarm(\"c8mCWPLLLockStat\", \"CWP PLL Lock\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mLO1PLLLockStat = createAlarm(\"c8mLO1PLLLockStat\", \"LO1 PLL Lock\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mLO2PLLLockStat = createAlarm(\"c8mLO2PLLLockStat\", \"LO2 PLL Lock\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mStereoLockStat = createAlarm(\"c8mStereoLockStat\", \"Stereo Lock\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mRFOutputStat = createAlarm(\"c8mRFOutputStat\", \"RF Output\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mInputStatus = createAlarm(\"c8mInputStatus\", \"Input Status\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mADStat = createAlarm(\"c8mADStat\", \"A/D\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   this.c8mAlarmReportingStat = createAlarm(\"c8mAlarmReportingStat\", \"Alarm Reporting\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "   //this.configChange = createAlarm(\"configChange\", \"Config Change\", myAlarmPath, serial, \"status\", prefixC8M);\n" +
        "\n" +
        "   this.c8mEEPROMStat = createAlarm(\"c8mEEPROMStat\", \"EEPROM\", myAlarmPath+\"/Health Monitoring\", serial, \"status\", prefixC8M);\n" +
        "   this.c8mFLASHStat = createAlarm(\"c8mFLASHStat\", \"FLASH\", myAlarmPath+\"/Health Monitoring\", serial, \"status\", prefixC8M);\n" +
        "   this.c8mBOOTStat = createAlarm(\"c8mBOOTStat\", \"BOOT\", myAlarmPath+\"/Health Monitoring\", serial, \"status\", prefixC8M);\n" +
        "   \tthis.hfcUnitFwVersion = createAlarm(\"hfcUnitFwVersion\", \"Firmware Version\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC8M);\n" +
        "\tthis.hfcUnitModelNumber = createAlarm(\"hfcUnitModelNumber\", \"Model Number\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC8M);\n" +
        "\tthis.hfcUnitSerialNumber = createAlarm(\"hfcUnitSerialNumber\", \"Unit Serial Number\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC8M);\n" +
        "\tthis.hfcUnitAvailabilityStatus_text = createAlarm(\"hfcUnitAvailabilityStatus_text\", \"Availability Status\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC8M);\n" +
        "\tthis.hfcUnitAvailabilityStatus_status = createAlarm(\"hfcUnitAvailabilityStatus_status\", \"Availability Status\", myAlarmPath+\"/Health Monitoring\", serial, \"status\",prefixC8M);\n" +
        "\n" + "\tthis.hfcUnitSerialNumber.text=serial;\n" +
        "   \n" + "   // Virtual Overall Alarm Creation\n" +
        "   this.alarmOverall = new Object();\n" + "   this.subs = new Array();\n" +
        "\n" + "   this.alarmOverall.path = myAlarmPath;\n" +
        "   this.alarmOverall.name = prefixC8M + \":\"+ serial + \"/Overall\";\n" +
        "   this.alarmOverall.mode = \"OR\";\n" + "   \n" +
        "   this.subs[0] = this.c8mAURALPLLLockStat.uri;\n" +
        "   this.subs[1] = this.c8mCWPLLLockStat.uri;\n" +
        "   this.subs[2] = this.c8mLO1PLLLockStat.uri;\n" +
        "   this.subs[3] = this.c8mLO2PLLLockStat.uri;\n" +
        "   this.subs[4] = this.c8mStereoLockStat.uri;\n" +
        "   this.subs[5] = this.c8mRFOutputStat.uri;\n" +
        "   this.subs[6] = this.c8mInputStatus.uri;\n" +
        "   this.subs[7] = this.c8mADStat.uri;\n" +
        "   this.subs[8] = this.c8mAlarmReportingStat.uri; \n" + "   \n" +
        "   gsm.addVirtualAlarm(this.alarmOverall, this.subs);\n" + "   \n" +
        "   \n" + "   //Health monitoring overall\n" +
        "   this.alarmOverallHM = new Object();\n" + "   this.subsHM = new Array();\n" +
        "   this.alarmOverallHM.path = myAlarmPath+\"/Health Monitoring\";\n" +
        "   this.alarmOverallHM.name = prefixC8M + \":\"+serial + \"/OverallHM\";\n" +
        "   this.alarmOverallHM.mode = \"OR\";\n" +
        "   this.subsHM[0] = this.hfcUnitAvailabilityStatus_status.uri;\n" +
        "   gsm.addVirtualAlarm(this.alarmOverallHM, this.subsHM);\n" + "   \n" +
        "   \n" + "   \n" + "   //Hashmap of specific trap type to corresponding GSM Alarms\n" +
        "   this.alarms = new Array();\n" + "   this.alarms[3] =  this.c8mEEPROMStat;          //trapC8MEEPROMlarm\n" +
        "   this.alarms[4] =  this.c8mFLASHStat;           //trapC8MFLASHAlarm\n" +
        "   this.alarms[5] =  this.c8mBOOTStat;            //trapC8MBOOT0Alarm\n" +
        "   this.alarms[6] =  this.c8mBOOTStat;            //trapC8MBOOT1Alarm\n" +
        "   this.alarms[7] =  this.c8mAURALPLLLockStat;    //trapC8MAuralPllAlarm\n" +
        "   this.alarms[8] =  this.c8mCWPLLLockStat;       //trapC8MCWPLLAlarm\n" +
        "   this.alarms[9] =  this.c8mLO1PLLLockStat;      //trapC8MLO1PLLAlarm\n" +
        "   this.alarms[10] =  this.c8mLO2PLLLockStat;     //trapC8MLO2PLLAlarm\n" +
        "   this.alarms[11] =  this.c8mStereoLockStat;     //trapC8MStereoUnlockAlarm\n" +
        "   this.alarms[12] =  this.c8mRFOutputStat;       //trapC8MRFOutputAlarm\n" +
        "   this.alarms[13] =  this.c8mInputStatus;        //trapC8MNoInputAlarm\n" +
        "   this.alarms[15] =  this.c8mADStat;             //trapC8MADAlarm\n" +
        "   this.alarms[19] =  this.c8mAlarmReportingStat; //trapC8MAlarmReportingAlarm\n" +
        "   //this.alarms[20] =  this.configChange;          //trapC8MFrontPanelAlarm\n" +
        "   //this.alarms[21] =  this.configChange;          //trapC8MAlisChangedAlarm\n" +
        "   \n" +
        "   //If init==true, a refresh of all the alarm is done. If it's false, only the alarm with an unknown \n" +
        "   // status are refreshed\n" + "   this.refresh=function(init)\n" +
        "   {\n" + "\t   if (init || this.c8mVideoModGainReading.text==\"~\") {\n" +
        "\t\t   this.c8mVideoModGainReading.text = snmp.get(myC8MMIB, 'c8mVideoModGainReading', myIndex);\n" +
        "\t   }\n" + "\t   if (init || this.c8mAudioVidGainReading.text==\"~\") {\n" +
        "\t\t   this.c8mAudioVidGainReading.text = snmp.get(myC8MMIB, 'c8mAudioVidGainReading', myIndex);\n" +
        "\t   }\n" + "\t   if (init || this.c8mEEPROMStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mEEPROMStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mEEPROMStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mFLASHStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mFLASHStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mFLASHStat', myIndex)];   \n" +
        "\t   }\n" + "\t   if (init || this.c8mBOOTStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mBOOTStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mBOOTStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mAURALPLLLockStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mAURALPLLLockStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mAURALPLLLockStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mCWPLLLockStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mCWPLLLockStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mCWPLLLockStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mLO1PLLLockStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mLO1PLLLockStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mLO1PLLLockStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mLO2PLLLockStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mLO2PLLLockStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mLO2PLLLockStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mStereoLockStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mStereoLockStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mStereoLockStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mRFOutputStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mRFOutputStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mRFOutputStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mInputStatus.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mInputStatus.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mInputStatus', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mADStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mADStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mADStat', myIndex)];\n" +
        "\t   }\n" + "\t   if (init || this.c8mAlarmReportingStat.status==alarm.UNKNOWN) {\n" +
        "\t\t   this.c8mAlarmReportingStat.status = ALARMS_LEVEL[snmp.get(myC8MMIB, 'c8mAlarmReportingStat', myIndex)];\n" +
        "\t   }\n" + "\t\tif (init || this.hfcUnitFwVersion.text==\"~\") {\n" +
        "\t\t\tthis.hfcUnitFwVersion.text = snmp.get('HFC-MIB', 'hfcUnitFwVersion', myIndex)\n" +
        "\t\t}\n" + "\t\tif (init || this.hfcUnitFwVersion.text==\"~\") {\n" +
        "\t\t\tthis.hfcUnitModelNumber.text = snmp.get('HFC-MIB', 'hfcUnitModelNumber', myIndex)\n" +
        "\t\t}\n" + "\t\tif (init || this.hfcUnitAvailabilityStatus_text.text==\"~\") {\n" +
        "\t\t\tthis.hfcUnitAvailabilityStatus_text.text=hfcAvail_text[snmp.get('HFC-MIB', 'hfcUnitAvailabilityStatus', myIndex)];\n" +
        "\t\t}\n" +
        "\t\tif (init || this.hfcUnitAvailabilityStatus_status.status==alarm.UNKNOWN) {\n" +
        "\t\t\tthis.hfcUnitAvailabilityStatus_status.status = hfcAvail_status[snmp.get('HFC-MIB', 'hfcUnitAvailabilityStatus', myIndex)];\n" +
        "\t\t}\n" + "\n" + "\t}\n" + "         \n" +
        "    //Sets the alarms to unknown. Called if we lost communication.\n" +
        "\tthis.clear=function()\n" + "\t{\n" +
        "         this.c8mRFOutputLevelReading.text = '~';\n" +
        "         this.c8mAudioVidGainReading.text = '~';\n" +
        "         this.c8mVideoModGainReading.text = '~';\n" +
        "         this.c8mEEPROMStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mFLASHStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mBOOTStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mAURALPLLLockStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mCWPLLLockStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mLO1PLLLockStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mLO2PLLLockStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mStereoLockStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mRFOutputStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mInputStatus.status = alarm.UNKNOWN;\n" +
        "         this.c8mADStat.status = alarm.UNKNOWN;\n" +
        "         this.c8mAlarmReportingStat.status = alarm.UNKNOWN;\n" +
        "         //this.configChange.status = alarm.UNKNOWN;\n" +
        "         this.hfcUnitFwVersion.text = '~';\n" +
        "\t\tthis.hfcUnitModelNumber.text = '~';\n" +
        "\t\tthis.hfcUnitAvailabilityStatus_text.text = '~';\n" +
        "\t\tthis.hfcUnitAvailabilityStatus_status.status=alarm.UNKNOWN;\n" +
        "\n" + "\n" + "\t}\n" + "\n" + "\n" + "}\n" +
        "\n" + "/** Function to fetch all the initial TRAP state for the C8M**/\n" +
        "\n" + "\n" + "//Function to create everything a C6BD needs\n" +
        "function C6BD (myIndex, myAlarmPath, serial) {\n" + "\t\n" +
        "\tthis.index=myIndex;\n" + "\tthis.myAlarmPath=myAlarmPath;\n" +
        "\tthis.serial=serial;\n" + "\t\t\n" +
        "\tvar prefixC6BD = \"snmp://\" + typeC6BD ;\n" +
        "\tif(uniqueID != \"\"){\n" +
        "\t\tprefixC6BD = \"snmp://\"+uniqueID+\":\"+ typeC6BD;\n" +
        "\t}\n" + "\t\n" + "\n" + "\n" +
        "\tthis.c6bdFrequency = createAlarm(\"c6bdFrequency\", \"Frequency\", myAlarmPath, serial, \"text\", prefixC6BD);\n" +
        "\tthis.c6bdChannelNumber = createAlarm(\"c6bdChannelNumber\", \"Channel Number\", myAlarmPath, serial, \"text\",prefixC6BD);\n" +
        "\t   \n" + "\t//C6BD alarms & OIDs to get initial status of TRAPS listenners\n" +
        "\tthis.c6bdPhaseLockState = createAlarm(\"c6bdPhaseLockState\", \"Phase Lock\", myAlarmPath, serial, \"status\",prefixC6BD);\n" +
        "\n" +
        "\tthis.c6bdInpSigState = createAlarm(\"c6bdInpSigState\", \"Input Signal\", myAlarmPath, serial, \"status\",prefixC6BD);\n" +
        "\tthis.c6bdAudioOutState = createAlarm(\"c6bdAudioOutState\", \"Audio out\", myAlarmPath, serial, \"status\",prefixC6BD);\n" +
        "\tthis.c6bdRFSigState = createAlarm(\"c6bdRFSigState\", \"RF Signal\", myAlarmPath, serial, \"status\",prefixC6BD);\n" +
        "\t//this.configChange = createAlarm(\"configChange\", \"Config Change\", myAlarmPath, serial, \"status\",prefixC6BD);\n" +
        "\n" +
        "\tthis.c6bdTempState = createAlarm(\"c6bdTempState\", \"Temperature\", myAlarmPath+\"/Health Monitoring\", serial, \"status\",prefixC6BD);\t   \n" +
        "\tthis.hfcUnitFwVersion = createAlarm(\"hfcUnitFwVersion\", \"Firmware Version\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC6BD);\n" +
        "\tthis.hfcUnitModelNumber = createAlarm(\"hfcUnitModelNumber\", \"Model Number\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC6BD);\n" +
        "\tthis.hfcUnitSerialNumber = createAlarm(\"hfcUnitSerialNumber\", \"Unit Serial Number\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC6BD);\n" +
        "\tthis.hfcUnitAvailabilityStatus_text = createAlarm(\"hfcUnitAvailabilityStatus_text\", \"Availability Status\", myAlarmPath+\"/Health Monitoring\", serial, \"text\",prefixC6BD);\n" +
        "\tthis.hfcUnitAvailabilityStatus_status = createAlarm(\"hfcUnitAvailabilityStatus_status\", \"Availability Status\", myAlarmPath+\"/Health Monitoring\", serial, \"status\",prefixC6BD);\n" +
        "\n" + "\tthis.hfcUnitSerialNumber.text=serial;\n" +
        "\n" + "\t\n" + "\t   \n" +
        "\t// Virtual Overall Alarm Creation\n" + "\tthis.alarmOverall = new Object();\n" +
        "\tthis.subs = new Array();\n" + "\t\n" +
        "\tthis.alarmOverall.path = myAlarmPath;\n" +
        "\tthis.alarmOverall.name = prefixC6BD +  \":\"+ serial + \"/Overall\";\n" +
        "\tthis.alarmOverall.mode = \"OR\";\n" + "\t   \n" +
        "\tthis.subs[0] = this.c6bdPhaseLockState.uri;\n" +
        "\tthis.subs[1] = this.c6bdTempState.uri;\n" +
        "\tthis.subs[2] = this.c6bdInpSigState.uri;\n" +
        "\tthis.subs[3] = this.c6bdAudioOutState.uri;\n" +
        "\tthis.subs[4] = this.c6bdRFSigState.uri;\n" +
        "\t//this.subs[5] = this.configChange.uri; \n" + "\t   \n" +
        "\tgsm.addVirtualAlarm(this.alarmOverall, this.subs);\n" +
        "\t   \n" + "\t   \n" + "\t//Health monitoring overall\n" +
        "\tthis.alarmOverallHM = new Object();\n" + "\tthis.subsHM = new Array();\n" +
        "\tthis.alarmOverallHM.path = myAlarmPath+\"/Health Monitoring\";\n" +
        "\tthis.alarmOverallHM.name = prefixC6BD + \":\"+ serial + \"/OverallHM\";\n" +
        "\tthis.alarmOverallHM.mode = \"OR\";\n" +
        "\tthis.subsHM[0] = this.hfcUnitAvailabilityStatus_status.uri;\n" +
        "\tthis.subsHM[1] = this.c6bdTempState.uri;\n" +
        "\tgsm.addVirtualAlarm(this.alarmOverallHM, this.subsHM);\n" +
        "\t\n" + "\t//Hashmap of specific trap type to corresponding GSM Alarms\n" +
        "\tthis.alarms = new Array();\n" + "\t//this.alarms[1] =  this.configChange;       //trapc6bdConfigChangeInteger\n" +
        "\t//this.alarms[2] =  this.configChange;       //trapc6bdConfigChangeDisplayString \n" +
        "\tthis.alarms[3] =  this.c6bdPhaseLockState; //trapc6bdPhaseLockAlarm\n" +
        "\tthis.alarms[4] =  this.c6bdTempState;      //trapc6bdTemperatureAlarm\n" +
        "\tthis.alarms[5] =  this.c6bdInpSigState;    //trapc6bdInputSignalAlarm\n" +
        "\tthis.alarms[7] =  this.c6bdAudioOutState;  //trapc6bdAudioOutputAlarm\n" +
        "\tthis.alarms[8] =  this.c6bdRFSigState;     //trapc6bdRFLevelAlarm\n" +
        "\t   \n" + "\t  \n" +
        "\t//If init==true, a refresh of all the alarm is done. If it's false, only the alarm with an unknown \n" +
        "\t// status are refreshed\n" + "\tthis.refresh=function(init)\n" +
        "\t{\n" + "\t\t/** Function to fetch all the initial TRAP state for the C6BD**/\n" +
        "\t\tif (init || this.c6bdChannelNumber.text==\"~\") {\n" +
        "\t\t\tthis.c6bdChannelNumber.text = snmp.get(myC6BDMIB, 'c6bdChannelNumber', myIndex);\n" +
        "\t\t}\n" + "\t\tif (init || this.c6bdFrequency.text==\"~\") {\n" +
        "\t\t\tthis.c6bdFrequency.text = snmp.get(myC6BDMIB, 'c6bdFrequency', myIndex);\n" +
        "\t\t}\n" +
        "\t\tif (init || this.c6bdPhaseLockState.status==alarm.UNKNOWN) {\n" +
        "\t\t\tthis.c6bdPhaseLockState.status = ALARMS_LEVEL[snmp.get(myC6BDMIB, 'c6bdPhaseLockState', myIndex)];\n" +
        "\t\t}\n" +
        "\t\tif (init || this.c6bdTempState.status==alarm.UNKNOWN) {\n" +
        "\t\t\tthis.c6bdTempState.status = ALARMS_LEVEL[snmp.get(myC6BDMIB, 'c6bdTempState', myIndex)];\n" +
        "\t\t}\n" +
        "\t\tif (init || this.c6bdInpSigState.status==alarm.UNKNOWN) {\n" +
        "\t\t\tthis.c6bdInpSigState.status = ALARMS_LEVEL[snmp.get(myC6BDMIB, 'c6bdInpSigState', myIndex)];\n" +
        "\t\t}\n" +
        "\t\tif (init || this.c6bdAudioOutState.status==alarm.UNKNOWN) {\n" +
        "\t\t\tthis.c6bdAudioOutState.status = ALARMS_LEVEL[snmp.get(myC6BDMIB, 'c6bdAudioOutState', myIndex)];\n" +
        "\t\t}\n" +
        "\t\tif (init || this.c6bdRFSigState.status==alarm.UNKNOWN) {\n" +
        "\t\t\tthis.c6bdRFSigState.status = ALARMS_LEVEL[snmp.get(myC6BDMIB, 'c6bdRFSigState', myIndex)];\n" +
        "\t\t}\n" + "\t\tif (init || this.hfcUnitFwVersion.text==\"~\") {\n" +
        "\t\t\tthis.hfcUnitFwVersion.text = snmp.get('HFC-MIB', 'hfcUnitFwVersion', myIndex)\n" +
        "\t\t}\n" + "\t\tif (init || this.hfcUnitFwVersion.text==\"~\") {\n" +
        "\t\t\tthis.hfcUnitModelNumber.text = snmp.get('HFC-MIB', 'hfcUnitModelNumber', myIndex)\n" +
        "\t\t}\n" + "\t\tif (init || this.hfcUnitAvailabilityStatus_text.text==\"~\") {\n" +
        "\t\t\tthis.hfcUnitAvailabilityStatus_text.text=hfcAvail_text[snmp.get('HFC-MIB', 'hfcUnitAvailabilityStatus', myIndex)];\n" +
        "\t\t}\n" +
        "\t\tif (init || this.hfcUnitAvailabilityStatus_status.status==alarm.UNKNOWN) {\n" +
        "\t\t\tthis.hfcUnitAvailabilityStatus_status.status = hfcAvail_status[snmp.get('HFC-MIB', 'hfcUnitAvailabilityStatus', myIndex)];\n" +
        "\t\t}\n" + "\t\t\n" + "\t}\n" + "\t\n" +
        "\tthis.clear=function()\n" + "\t{   \n" +
        "         this.c6bdFrequency.text = '~';\n" +
        "         this.c6bdChannelNumber.text = '~';\n" +
        "         this.c6bdPhaseLockState.status = alarm.UNKNOWN;\n" +
        "         this.c6bdTempState.status = alarm.UNKNOWN;\n" +
        "         this.c6bdInpSigState.status = alarm.UNKNOWN;\n" +
        "         this.c6bdAudioOutState.status = alarm.UNKNOWN;\n" +
        "         this.c6bdRFSigState.status = alarm.UNKNOWN;\n" +
        "         //this.configChange.status = alarm.UNKNOWN;\n" +
        "         \n" +
        "         this.hfcUnitFwVersion.text = '~';\n" +
        "\t\tthis.hfcUnitModelNumber.text = '~';\n" +
        "\t\tthis.hfcUnitAvailabilityStatus_text.text = '~';\n" +
        "\t\tthis.hfcUnitAvailabilityStatus_status.status=alarm.UNKNOWN;\n" +
        "\n" + "    }\n" + "}\n" + "\n" + "\n" +
        "this.uptime=0;\n" + "this.lastupdatetime=0;\n" +
        "poller.objectIDs=[sysuptime_OID];\n" + "\n" +
        "poller.onResult = function onResult(event) {\n" +
        "   \n" + "   if (event.success) {\n" +
        "      var uptime = java.lang.Long(event.variables[sysuptime_OID]);\n" +
        "      if((this.plugin.uptime == null)|| (uptime.compareTo(this.plugin.uptime) < 0) || \n" +
        "\t\t((uptime-this.plugin.lastupdatetime)> SNMPrefresh*100)  || \n" +
        "      \t(alarm.status != alarm.NORMAL) ) {\n" + "      \t\n" +
        "         log.debug(\"Reinitalization because Uptime decreased, or periodic refresh \" + host);\n" +
        "         if (uptime.compareTo(this.plugin.uptime) < 0)\n" +
        "         {\n" +
        "\t\t\tthis.plugin.powerCycle.status = alarm.WARNING;\n" +
        "         }\n" + "         else\n" + "         {\n" +
        "\t\t\tthis.plugin.powerCycle.status = alarm.NORMAL;\n" +
        "         }\n" + "         this.plugin.commStatus.status=alarm.NORMAL;\n" +
        "         //Re-fetch the initial statuses\n" + "         //The device is connected!\n" +
        "         var result = this.plugin.detect();\n" + "         if ( result == true ) {\n" +
        "\t      \n" + "\t\t      //Poll all the alarms.\n" +
        "\t\t      for (var i in this.plugin.devices) {\n" +
        "\t\t         this.plugin.devices[i].refresh(true);\n" + "\t\t      }\n" +
        "\t      \n" + "\t       \t\talarm.status = alarm.NORMAL;\n" +
        "\t         this.plugin.uptime = uptime;\n" +
        "\t         this.plugin.lastupdatetime=uptime;\n" + "         } else {\n" +
        "         \t//Device has some sort of communication problem. \n" + "         }\n" +
        "        \n" + "      } else {\n" + "         //The box wasn't rebooted. We don't need to re-fetch the initial statuses\n" +
        "         this.plugin.uptime = uptime;\n" +
        "         this.plugin.powerCycle.status = alarm.NORMAL;\n" +
        "\t\t\t//We still want to make sure that all individual devices are still there\n" +
        "\t\t\t//Check the serial number, make sure it's still there and that\n" +
        "\t\t\t//it didn't change.\n" + "\t      for (var i in this.plugin.devices) {\n" +
        "\t      \tvar device=this.plugin.devices[i];\n" +
        "      \t\t   var serial = snmp.get('HFC-MIB', 'hfcUnitSerialNumber', device.index)\n" +
        "      \t\t   if((serial!=device.serial) && device.available )\n" +
        "      \t\t   {\n" +
        "      \t\t   \tlog.error(\"Lifenet: \"+host+\" Lost communication with device \"+device.serial);\n" +
        "      \t\t   \tdevice.available=false;\n" +
        "\t         \tthis.plugin.devices[i].clear();\n" +
        "      \t\t   }\n" +
        "      \t\t   else if (serial==device.serial)\n" +
        "      \t\t   {\n" +
        "      \t\t   \t\n" +
        "      \t\t   \t//Poll only the unknown alarm that we would have previously missed.\n" +
        "      \t\t   \tthis.plugin.devices[i].refresh(false);\n" +
        "      \t\t   \tdevice.available=true;\n" + "      \t\t   }\n" +
        "\t      }\n" + "      }\n" + "   } else {\n" +
        "\t\tthis.plugin.powerCycle.status=alarm.UNKNOWN;\n" +
        "\t\tthis.plugin.commStatus.status=alarm.ERROR;\n" +
        "   \t\n" + "      //Error communicating with device...\n" +
        "      log.error(\"Lifenet \"+host + \": \" + \"Error: \" + event.error);\n" +
        "      alarm.status = alarm.ERROR;\n" + "\n" + "      //Set all other Alarms to UNKNOWN.\n" +
        "      for (var i in this.plugin.devices) {\n" + "         this.plugin.devices[i].clear();\n" +
        "      }\n" + "   }\n" + "};\n" + "\n" + "\n" + "\n" + "\n" +
        "trapper.onTrap = function onTrap(event) {\n" + "\n" +
        "   //We got a Trap, we need to filter\n" +
        "   if (event.agentAddress != host) {\n" + "      return;\n" + "   }\n" +
        "   \n" + "   var eventVariables = event.variables;\n" + "\n" +
        "   log.debug(host + \": \" + \"TRAP! agent: \" + event.agentAddress\n" +
        "         + \"  community: \" + event.community\n" + "         + \"  enterprise: \" + event.enterprise\n" +
        "         + \"  uptime: \" + event.upTime\n" + "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
        "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
        "         + \"  version: \" + event.version);\n" +
        "   for (i in event.variables) {\n" + "      log.debug(host + \": \" + \"      \" + i + \" = \" + event.variables[i]);\n" +
        "   }\n" + "   \n" + " \n" + "   var serial = event.variables[trapNetworkElemSerialNum_OID];\n" +
        "   var severity = event.variables[trapPerceivedSeverity_OID];\n" +
        "   log.debug(host + \": \" + \"Serial of the BOX: \" + serial);\n" +
        "   log.debug(host + \": \" + \"Severity: \" + severity + \" event.specificType: \" + event.specificType);\n" +
        "   \n" + "   if( this.plugin.devices[serial] && \n" +
        "         this.plugin.devices[serial].alarms[event.specificType] ) {\n" +
        "      this.plugin.devices[serial].alarms[event.specificType].status = ALARMS_LEVEL[severity];\n" +
        "   }\n" + "};\n" + "\n";

    /**
     * Returns the static Function shared by every instance rather than compiling SCRIPT again on
     * each call.
     */
    protected Function getFunction() {
        return function;
    }

    /**
     * Initialized once during class initialization. SCRIPT and PLUGIN_NAME are compile-time
     * constant strings, so they already hold their text when compileScript receives them here.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);
}
