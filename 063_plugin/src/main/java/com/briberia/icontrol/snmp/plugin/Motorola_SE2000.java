/*
 * Polls an SE2000 encoder over SNMP through a JavaScript script kept as a string constant,
 * compiled once into a Rhino Function when the class loads and returned by getFunction. When run,
 * the script registers alarms, gives the poller seven OIDs and installs an onResult handler. On
 * each successful poll the handler sets communication to NORMAL and compares sysUpTime with the
 * previous value; for example, 5000 followed by 120 counts as a reboot, so Device Reboot goes to
 * WARNING and init is cleared. Because that check runs before the init block, misc info is read
 * again in the same call, before the signal values are copied. A failed poll sets communication to
 * ERROR, sets every value to '~' and clears init.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * SE2000 JavaScript Plugin
 */
public class Motorola_SE2000 extends BasePlugin {

  /**
   * Name given to compileScript together with SCRIPT; it matches the simple class name.
   */
  public static final String PLUGIN_NAME = "Motorola_SE2000";

  public static final String SCRIPT =
"\n" +
"var myMIB = 'SE2000-MIB';\n" +
"var type = \"SE2000\";\n" +
"\n" +
"var alarmPath = \"Encoders/\" + type + \" (\" + host + \")\";\n" +
"\n" +
"var pollInterval = 5;\n" +
"var retries = 1;\n" +
"var timeout = 5;\n" +
"var uniqueID = \"\";\n" +
"\n" +
"//For the OID verifier and initial state\n" +
"snmp.retries = 1;\n" +
"snmp.timeout = 5;\n" +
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
"//Set the Poller with correct values\n" +
"poller.pollInterval = pollInterval;\n" +
"poller.retries = retries;\n" +
"poller.timeout = timeout;\n" +
"poller.plugin = this;\n" +
"\n" +
"//Signal OIDs\n" +
"var operationalState_OID = snmp.getOID(myMIB, 'operationalState');\n" +
"var alarmStatus_OID = snmp.getOID(myMIB, 'alarmStatus');\n" +
"var vidAvgQL_OID = snmp.getOID(myMIB, 'vidAvgQL');\n" +
"var vidAvgBitrate_OID = snmp.getOID(myMIB, 'vidAvgBitrate');\n" +
"var pmtPid_OID = snmp.getOID(myMIB, 'pmtPid', 1);\n" +
"var bitrate_OID = snmp.getOID(myMIB, 'bitrate', 1);\n" +
"\n" +
"//Misc OIDs\n" +
"var hostName_OID = snmp.getOID(myMIB, 'hostName');\n" +
"var encoderIpAddress_OID = snmp.getOID(myMIB, 'encoderIpAddress');\n" +
"var gatewayIP_OID = snmp.getOID(myMIB, 'gatewayIP');\n" +
"var subnetMask_OID = snmp.getOID(myMIB, 'subnetMask');\n" +
"var ts1DestinationAddress_OID = snmp.getOID(myMIB, 'ts1DestinationAddress');\n" +
"var ts1IpAddress_OID = snmp.getOID(myMIB, 'ts1IpAddress');\n" +
"var ts2DestinationAddress_OID = snmp.getOID(myMIB, 'ts2DestinationAddress');\n" +
"var ts2IpAddress_OID = snmp.getOID(myMIB, 'ts2IpAddress');\n" +
"var ts1GatewayAddress_OID = snmp.getOID(myMIB, 'ts1GatewayAddress');\n" +
"var ts1SubnetMask_OID = snmp.getOID(myMIB, 'ts1SubnetMask');\n" +
"var ts1DestUdpPort_OID = snmp.getOID(myMIB, 'ts1DestUdpPort');\n" +
"var identSoftwareVersion_OID = snmp.getOID('BCS-IDENT-MIB', 'identSoftwareVersion');\n" +
"var identMIBVersion_OID = snmp.getOID('BCS-IDENT-MIB', 'identMIBVersion');\n" +
"var identUnitModel_OID = snmp.getOID('BCS-IDENT-MIB', 'identUnitModel');\n" +
"\n" +
"//HM related OIDs\n" +
"var sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
"\n" +
"\n" +
"//Alarms creation\n" +
"this.operationalState = createAlarm(\"operationalState\", \"Operational State\", \"text\", alarmPath);\n" +
"this.alarmStatus = createAlarm(\"alarmStatus\", \"Alarm Status\", \"status\", alarmPath);\n" +
"this.vidAvgQL = createAlarm(\"vidAvgQL\", \"Avg Video QL\", \"text\", alarmPath);\n" +
"this.vidAvgBitrate = createAlarm(\"vidAvgBitrate\", \"Avg Video Bitrate\", \"text\", alarmPath);\n" +
"this.pmtPid = createAlarm(\"pmtPid\", \"PMT PID\", \"text\", alarmPath);\n" +
"this.bitrate = createAlarm(\"bitrate\", \"Video Bitrate\", \"text\", alarmPath);\n" +
"\n" +
"\n" +
"//Misc Alarms\n" +
"var alarmPathI = alarmPath + \"/Misc Info\";\n" +
"this.hostName = createAlarm(\"hostName\", \"Hostname\", \"text\", alarmPathI);\n" +
"this.encoderIpAddress = createAlarm(\"encoderIpAddress\", \"IP Address\", \"text\", alarmPathI);\n" +
"this.gatewayIP = createAlarm(\"gatewayIP\", \"Network GW\", \"text\", alarmPathI);\n" +
"this.subnetMask = createAlarm(\"subnetMask\", \"Subnet Mask\", \"text\", alarmPathI);\n" +
"this.ts1DestinationAddress = createAlarm(\"ts1DestinationAddress\", \"TS1 Destination IP\", \"text\", alarmPathI);\n" +
"this.ts1IpAddress = createAlarm(\"ts1IpAddress\", \"TS1 IP\", \"text\", alarmPathI);\n" +
"this.ts2DestinationAddress = createAlarm(\"ts2DestinationAddress\", \"TS2 Destination IP\", \"text\", alarmPathI);\n" +
"this.ts2IpAddress = createAlarm(\"ts2IpAddress\", \"TS2 IP\", \"text\", alarmPathI);\n" +
"this.ts1GatewayAddress = createAlarm(\"tsGatewayAddress\", \"TS1 GW\", \"text\", alarmPathI);\n" +
"this.ts1SubnetMask = createAlarm(\"tsSubnetMask\", \"TS1 Mask\", \"text\", alarmPathI);\n" +
"this.ts1DestUdpPort = createAlarm(\"tsUdpPort\", \"TS1 Destination UDP Port\", \"text\", alarmPathI);\n" +
"this.identSoftwareVersion = createAlarm(\"identSoftwareVersion\", \"Software Version\", \"text\", alarmPathI);\n" +
"this.identMIBVersion = createAlarm(\"identMIBVersion\", \"MIB Version\", \"text\", alarmPathI);\n" +
"this.identUnitModel = createAlarm(\"identUnitModel\", \"Unit Model\", \"text\", alarmPathI);\n" +
"\n" +
"\n" +
"//Health Monitoring Alarm\n" +
"var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" +
"this.powerCycle = createAlarm(\"powerCycle\", \"Device Reboot\", \"status\", alarmPathHM);\n" +
"this.commStatus = createAlarm(\"commStatus\", \"Communication Status\", \"status\", alarmPathHM);\n" +
"\n" +
"\n" +
"var operationalStateArray = [ \"Active\" , \"Standby\", \"Offline\" ];\n" +
"\n" +
"//Set the Array of objects to pool\n" +
"var objectIDs = [ operationalState_OID,\n" +
"                  alarmStatus_OID,\n" +
"                  vidAvgQL_OID,\n" +
"                  vidAvgBitrate_OID,\n" +
"                  pmtPid_OID,\n" +
"                  bitrate_OID,\n" +
"                  sysuptime_OID ];\n" +
"\n" +
"\n" +
"poller.objectIDs = objectIDs;\n" +
"\n" +
"this.init = false;\n" +
"this.uptime = 0;\n" +
"\n" +
"\n" +
"//Function to create the GSM Alarm\n" +
"function createAlarm (alarmName, description, alarmType, alarmPath) {\n" +
"   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
"                       description,                         //alarmName\n" +
"                       alarmPath,                           //path\n" +
"                       \"Motorola SE2000\",                   //deviceClass\n" +
"                       prefixURI,                              //deviceURI\n" +
"                       alarmType );                         //type\n" +
"}\n" +
"\n" +
"\n" +
"poller.onResult = function onResult(event) {\n" +
"   if (event.success) {\n" +
"\n" +
"      //The device is connected!\n" +
"      this.plugin.commStatus.status = alarm.NORMAL;\n" +
"      var j;\n" +
"      var uptime = this.plugin.uptime;\n" +
"      if( (j = event.variables[sysuptime_OID]) != undefined ) {\n" +
"         this.plugin.uptime = java.lang.Long(event.variables[sysuptime_OID]);\n" +
"         \n" +
"         if (this.plugin.uptime.compareTo(uptime) < 0) {\n" +
"            //Device restarted\n" +
"            this.plugin.init = false;\n" +
"            this.plugin.powerCycle.status = alarm.WARNING;\n" +
"            \n" +
"         } else {\n" +
"            this.plugin.powerCycle.status = alarm.NORMAL;\n" +
"         }\n" +
"      }\n" +
"      \n" +
"      if(!this.plugin.init) {\n" +
"         //Box reconnected or rebooted\n" +
"         this.plugin.hostName.text = snmp.get(hostName_OID);\n" +
"         this.plugin.encoderIpAddress.text = snmp.get(encoderIpAddress_OID);\n" +
"         this.plugin.gatewayIP.text = snmp.get(gatewayIP_OID);\n" +
"         this.plugin.subnetMask.text = snmp.get(subnetMask_OID);\n" +
"         this.plugin.ts1DestinationAddress.text = snmp.get(ts1DestinationAddress_OID);\n" +
"         this.plugin.ts1IpAddress.text = snmp.get(ts1IpAddress_OID);\n" +
"         this.plugin.ts2DestinationAddress.text = snmp.get(ts2DestinationAddress_OID);\n" +
"         this.plugin.ts2IpAddress.text = snmp.get(ts2IpAddress_OID);\n" +
"         this.plugin.ts1GatewayAddress.text = snmp.get(ts1GatewayAddress_OID);\n" +
"         this.plugin.ts1SubnetMask.text = snmp.get(ts1SubnetMask_OID);\n" +
"         this.plugin.ts1DestUdpPort.text = snmp.get(ts1DestUdpPort_OID);\n" +
"         this.plugin.identSoftwareVersion.text = snmp.get(identSoftwareVersion_OID);\n" +
"         this.plugin.identMIBVersion.text = snmp.get(identMIBVersion_OID);\n" +
"         this.plugin.identUnitModel.text = snmp.get(identUnitModel_OID);\n" +
"         this.plugin.init = true;\n" +
"      }\n" +
"     \n" +
"      var j;\n" +
"      if( (j = event.variables[operationalState_OID]) != undefined) {   \n" +
"         this.plugin.operationalState.text = operationalStateArray[j];\n" +
"      }\n" +
"      if( (j = event.variables[alarmStatus_OID]) != undefined) {   \n" +
"         this.plugin.alarmStatus.status = (j == 1) ? alarm.NORMAL : alarm.ERROR;\n" +
"      }\n" +
"      if( (j = event.variables[vidAvgQL_OID]) != undefined) {   \n" +
"         this.plugin.vidAvgQL.text = j;\n" +
"      }\n" +
"      if( (j = event.variables[vidAvgBitrate_OID]) != undefined) {   \n" +
"         this.plugin.vidAvgBitrate.text = j;\n" +
"      }\n" +
"      if( (j = event.variables[pmtPid_OID]) != undefined) {   \n" +
"         this.plugin.pmtPid.text = j;\n" +
"      }\n" +
"      if( (j = event.variables[bitrate_OID]) != undefined) {   \n" +
"         this.plugin.bitrate.text = j;\n" +
"      }\n" +
"\n" +
"   } else {\n" +
"      //Error communicating with device...\n" +
"      log.error(host + \": \" + \"Error: \" + event.error);\n" +
"      this.plugin.commStatus.status = alarm.ERROR;\n" +
"\n" +
"      //Set all other Alarms to UNKNOWN\n" +
"      this.plugin.alarmStatus.status = alarm.UNKNOWN;\n" +
"      this.plugin.operationalState.text = '~';\n" +
"      this.plugin.vidAvgQL.text = '~';\n" +
"      this.plugin.vidAvgBitrate.text = '~';\n" +
"      this.plugin.pmtPid.text = '~';\n" +
"      this.plugin.bitrate.text = '~';\n" +
"      this.plugin.hostName.text = '~';\n" +
"      this.plugin.encoderIpAddress.text = '~';\n" +
"      this.plugin.gatewayIP.text = '~';\n" +
"      this.plugin.subnetMask.text = '~';\n" +
"      this.plugin.ts1DestinationAddress.text = '~';\n" +
"      this.plugin.ts1IpAddress.text = '~';\n" +
"      this.plugin.ts2DestinationAddress.text = '~';\n" +
"      this.plugin.ts2IpAddress.text = '~';\n" +
"      this.plugin.ts1GatewayAddress.text = '~';\n" +
"      this.plugin.ts1SubnetMask.text = '~';\n" +
"      this.plugin.ts1DestUdpPort.text = '~';\n" +
"      this.plugin.identSoftwareVersion.text = '~';\n" +
"      this.plugin.identMIBVersion.text = '~';\n" +
"      this.plugin.identUnitModel.text = '~';\n" +
"      this.plugin.powerCycle.status = alarm.UNKNOWN;\n" +
"      this.plugin.init = false;  //We should re-init the box\n" +
"   }\n" +
"};\n" +
"\n" +
"\n" +
"//Virtual Overall Alarm Creation\n" +
"var alarmOverall = new Object();\n" +
"var subs = new Array();\n" +
"\n" +
"alarmOverall.path = alarmPath;\n" +
"alarmOverall.name = prefixURI + \"/Overall\";\n" +
"alarmOverall.mode = \"OR\";\n" +
"\n" +
"subs[0] = this.alarmStatus.uri;\n" +
"\n" +
"gsm.addVirtualAlarm(alarmOverall, subs);\n" +
"\n" +
"\n" +
"//HM Overall alarm\n" +
"var alarmOverallHM = new Object();\n" +
"var subs = new Array();\n" +
"\n" +
"alarmOverallHM.path = alarmPathHM;\n" +
"alarmOverallHM.name = prefixURI + \"/OverallHM\";\n" +
"alarmOverallHM.mode = \"OR\";\n" +
"\n" +
"subs[0] = this.commStatus.uri;\n" +
"subs[1] = this.powerCycle.uri;\n" +
"\n" +
"gsm.addVirtualAlarm(alarmOverallHM, subs);\n";

  /**
   * Built once during class initialization and shared by every instance, so a change to SCRIPT
   * takes effect only when the class is loaded again. SCRIPT is a compile-time constant declared
   * above, so its text is ready when this initializer runs.
   */
  static Function function = compileScript(SCRIPT, PLUGIN_NAME);

  /**
   * Reads only the static field, so every instance returns the same Function object.
   */
  protected Function getFunction() {
    return function;
  }
}
