/*
 * Packages an SNMP monitoring script written in JavaScript as a string constant, compiles it once
 * when the class is initialized, and returns that compiled function from getFunction. The script
 * uses host objects it does not define (poller, snmp, gsm, alarm, host, parameters) and wires two
 * callbacks. The poller's onResult polls one administrative-state OID; on the first success it
 * creates the alarms, reads the current alarm table and sets the initial states. The trap
 * receiver's onTrap ignores traps until that first success, then updates per-device and
 * per-position-port alarms from enterprise-specific traps sent by the polled host.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Holds no per-instance state: the script text, its name and the compiled function are all static,
 * so every instance shares one compiled function. Per-device state lives in the script's own this
 * object, as alarm maps keyed by the raw device name plus the connection flag, which both
 * callbacks reach through poller.plugin and trapper.plugin. Changing alarm URIs, folders or
 * severity handling means editing the script text, since this class only carries and compiles it.
 */
public class Tandberg_nCompass extends BasePlugin {

    /**
     * Passed with the script to compileScript as its name; the value equals the simple class name.
     * The script builds its logger name separately, from a fixed prefix plus host, so changing
     * this constant does not change the logging category the script writes to.
     */
    public static final String PLUGIN_NAME = "Tandberg_nCompass";

    /**
     * In the script, setDeviceAlarms and setPositionPortAlarms derive a status from the digits
     * pulled out of a severity value. For example, extractSeverity("Critical(6)") gives "6", which
     * compares equal to 6 and yields ERROR; "1" yields NORMAL; any other digits yield WARNING,
     * including 7. A value with no digits is logged and skipped. Overall text is the severity
     * label, then " - pos ", " - port ", then the alarm text, as in "Major(5) - pos 1 - port 2 -
     * Fan". Position-port alarms are keyed "name-position-port", so 4 positions and 3 ports give
     * 12 keys, each holding a text alarm and a status alarm.
     */
    public static final String SCRIPT =

        "/*\n * This script can be used to communicate with a Tandberg nCompass system. This \n" +
        " * system aggregates the SNMP information of many other devices.\n" +
        " * This script is mostly trap based, except for the administrativeState value\n" +
        " * that is polled. Alarms are created only after the first contact with the\n" +
        " * device.\n" +
        " * \n" +
        " * Creation time Parameters\n" +
        " * ------------------------\n" +
        " * When creating the snmp plugin, here are the parameters that can be set\n" +
        " *  (on top of the usual ones):\n" +
        " * deviceList:  an array of strings representing devices that will be monitored. \n" +
        " *    If a device if placed in this array, it should be exactly the same as the \n" +
        " *    deviceDisplayNameT2\n" +
        " *    SNMP variable that comes with the traps. If a device name contains a \n" +
        " *    space, it will be replaced by an underscore in the alarm name. \n" +
        " * \n" +
        " *    If no deviceList is specified, a list of alarms is created from the list\n" +
        " *    of devices obtained from nCompass (see the getDeviceList() api call below).\n" +
        " * \n" +
        " * numPositions: an array of positions indexed by the device name. For each \n" +
        " *    device in the deviceList array a number of positions and ports can be \n" +
        " *    specified. One alarm will be created for every position port specified\n" +
        " *    in these arrays. For example, if 4 positions and 3 ports are specified,\n" +
        " *    12 alarms will be created. Both numPositions and numPorts must be \n" +
        " *    specified for a given device. If ony one is specified, it will be ignored.\n" +
        " * \n" +
        " * numPorts: an array of ports indexed by the device name. See numPositions \n" +
        " *    description.\n" +
        " * \n" +
        " * Alarms\n" +
        " * ------\n" +
        " * Alarms created by the driver are:\n" +
        " * administrativeState\n" +
        " *    uri: snmp://nCompass:IP_ADDRESS/administrativeState\n" +
        " *      (e.g. snmp://nCompass:192.168.10.10/administrativeState)\n" +
        " *    This status alarm will reflect the value of the cfgAdministrativeState \n" +
        " *    variable for the nCompass device. This variable can take the value eUp (1)\n" +
        " *    or eDown (2). If eUp, alarm will be green. If eDown, alarm will be red. \n" +
        " *    This SNMP variable will be polled according to the timings passed as \n" +
        " *     argument\n" +
        " * \n" +
        " * \n" +
        " * Devices/deviceName/Overall Status\n" +
        " * Devices/deviceName/Overall Text\n" +
        " *    uri: snmp://nCompass:IP_ADDRESS/deviceName/overall_status\n" +
        " *    uri: snmp://nCompass:IP_ADDRESS/deviceName/overall_text\n" +
        " *      (e.g. snmp://nCompass:192.168.10.10/1_EN5930_Encoder/overall_status)\n" +
        " *    This is a combined status and text alarm.\n" +
        " *    Replace the device name by the actual device name, with spaces replaced by \n" +
        " *    underscores. This alarm is created from the list of devices passed as \n" +
        " *    parameter, or, if no list is given, from the list of devices obtained from \n" +
        " *    nCompass (see the getDeviceList() api call below). Note that any space in \n" +
        " *    the device name will be replaced by an underscore. \n" +
        " * \n" +
        " * Devices/deviceName/Position#/Port# Status\n" +
        " * Devices/deviceName/Position#/Port# Text\n" +
        " *    uri: snmp://nCompass:IP_ADDRESS/deviceName/position#/port#_status\n" +
        " *    uri: snmp://nCompass:IP_ADDRESS/deviceName/position#/port#_text\n" +
        " *     (e.g. snmp://nCompass:192.168.10.10/1_EN5930_Encoder/position2/port1_status)\n" +
        " *    There will be 1 such alarm created for every position and port specified \n" +
        " *    by the numPositions and numPorts arrays. If no such value is specified\n" +
        " *    for this device, none of these alarms will be created. Information on\n" +
        " *    position and ports is obtained from the traps.\n" +
        "  * \n" +
        " * Status portion on the alarms:\n" +
        " *    The status of this alarm will be based on the unitAlarmStatusT2 SNMP \n" +
        " *    variable as received in the traps. According to the mib, this variable \n" +
        " *    identifies the highest alarm level present in the system for this device \n" +
        " *    at the time the trap was generated.\n" +
        " * \n" +
        " *    The reason the unitAlarmStatusT2 is used and not severityLevelT2 is that \n" +
        " *    unitAlarmStatusT2 gives the highest alarm currently of the device, whereas\n" +
        " *    severityLevelT2 gives the severity of the alarm that triggered the trap, \n" +
        " *    even if the alarm is of lower severity than the current alarm and hence \n" +
        " *    will not change the device current alarm severity level.\n" +
        " * \n" +
        " *    This table details the possible values of the unitAlarmStatusT2 SNMP \n" +
        " *    variable and the corresponding iControl alarms values that will be given:\n" +
        " * \n" +
        " *    Severity               iControl alarm\n" +
        " *    cleared ( 1 )          Normal (green)\n" +
        " *    indeterminate ( 2 )    Warning (yellow)\n" +
        " *    warning ( 3 )          Warning (yellow)\n" +
        " *    minor ( 4 )            Warning (yellow)\n" +
        " *    major ( 5 )            Warning (yellow)\n" +
        " *    critical ( 6 )         Error (red)\n" +
        " *    unused ( 7 )           No effect\n" +
        " *    unavailable ( 8 )\t     Warning (yellow)\n" +
        " * \n" +
        " * Text portion of the alarm\n" +
        " *    The text of this alarm will be made of the severityLevelT2, alarmTextT2,\n" +
        " *    positionNumberT2 and portNumberT2 variables as received in the trap. The \n" +
        " *    four are combined this way:\n" +
        " *    severityLevelT2 ? position positionNumberT2 ? port portNumberT2 - alarmTextT2\n" +
        " * \n" +
        " *    Examples are: \n" +
        " *    \"cleared(1) ? position 0 ? port 0 - Fault Link\"\n" +
        " *    \"critical(6) ? position 1 ? port 2 - Preprocessor Video Lock; Card: Motherboard, Port: Video\"\n" +
        " *\n" +
        " * API\n" +
        " * ---\n" +
        " * getDeviceList()\n" +
        " *    Return a array of strings with device names as found in the dDisplayLabel \n" +
        " *    SNMP variables of the dDeviceTable. This is not the deviceList that\n" +
        " *    was passed as a parameter to the driver.\n" +
        " * \n" +
        " * getTextAlarm(deviceName)\n" +
        " * getStatusAlarm(deviceName)\n" +
        " *    Return the text or status alarm associated with the device. The device name has to\n" +
        " *    be in the list passed as argument or, if no list was passed, in the list \n" +
        " *    of devices discovered from  nCompass with getDeviceList().Returns \n" +
        " *    undefined if no alarm correspond to the deviceName.\n" +
        "*/\n" +
        "var ttvMib = 'TTV-MIB';\n" +
        "var type = \"nCompass\";\n" +
        "var deviceClass = \"Tandberg nCompass\";\n" +
        "\n" +
        "var log = Packages.org.apache.log4j.Logger.getLogger(\"gsm.script.snmp.Tandberg.nCompass.\" + host);\n" +
        "\n" +
        "var alarmPath = \"Tandberg/\" + type + \" (\" + host + \")\";\n" +
        "var pollInterval = 5;\n" +
        "var retries = 1;\n" +
        "var timeout = 5;\n" +
        "var uniqueID = \"\";\n" +
        "var deviceList = undefined;\n" +
        "var numPositionsArray = undefined;\n" +
        "var numPortsArray = undefined;\n" +
        "\n" +
        "/**\n" +
        " * The possible severity levels.\n" +
        " */\n" +
        "var SEVERITY_CLEARED       = 1;\n" +
        "var SEVERITY_INDETERMINATE = 2; \n" +
        "var SEVERITY_WARNING       = 3;\n" +
        "var SEVERITY_MINOR         = 4;\n" +
        "var SEVERITY_MAJOR         = 5;\n" +
        "var SEVERITY_CRITICAL      = 6;\n" +
        "var SEVERITY_UNUSED        = 7;\n" +
        "var SEVERITY_UNAVAILABLE   = 8;\n" +
        "\n" +
        "/**\n" +
        " * The string that will be used in the text alarms to show the severity\n" +
        " * level. Indexed by severity level.\n" +
        " */\n" +
        "this.severityString = [\n" +
        "   \"Unknown(0)\",\n" +
        "   \"Cleared(1)\",\n" +
        "   \"Indeterminate(2)\",\n" +
        "   \"Warning(3)\",\n" +
        "   \"Minor(4)\",\n" +
        "   \"Major(5)\",\n" +
        "   \"Critical(6)\",\n" +
        "   \"Unused(7)\",\n" +
        "   \"Unavailable(8)\"\n" +
        "]; \n" +
        "\n" +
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
        "   if (this.parameters['deviceList']) {\n" +
        "   \t  deviceList = this.parameters['deviceList'];\n" +
        "   }\n" +
        "   if (this.parameters['numPositions']) {\n" +
        "   \t  numPositionsArray = this.parameters['numPositions'];\n" +
        "   }\n" +
        "   if (this.parameters['numPorts']) {\n" +
        "   \t  numPortsArray = this.parameters['numPorts'];\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "//\n" +
        "// Make sure we have both numPositions and numPorts or none\n" +
        "// If only one is specified, just ignore\n" +
        "//\n" +
        "if ((numPositionsArray == undefined && numPortsArray != undefined) ||\n" +
        "   (numPositionsArray != undefined && numPortsArray == undefined)) {\n" +
        "   \tlog.error(\"Both numPositions and numPorts must be specified \" + numPositionsArray + \", \" + numPortsArray);\n" +
        "   \tnumPositionsArray = undefined;\n" +
        "   \tnumPortsArray = undefined;\n" +
        "}\n" +
        "\n" +
        "var prefixURI = \"snmp://\"+type+\":\"+host;\n" +
        "if(uniqueID != \"\"){\n" +
        "   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
        "}\n" +
        "\n" +
        "/*\n" +
        " * This variable is false until a first connection with the device is \n" +
        " * established, via poller.onResult. Traps will not be processed until this is\n" +
        " * true.\n" +
        " */\n" +
        "this.deviceConnectionEstablished = false;\n" +
        "\n" +
        "this.textAlarms = new Array();\n" +
        "this.statusAlarms = new Array();\n" +
        "\n" +
        "this.positionPortTextAlarms = new Array();\n" +
        "this.positionPortStatusAlarms = new Array();\n" +
        "   \n" +
        "/**\n" +
        " * Some data obtain from SNMP with nCompass are not properly terminated as\n" +
        " * strings. Terminate then by finding the 0 characer at the end.\n" +
        " */\n" +
        "this.terminateString = function terminateString(str) {\n" +
        "   var endOfString = str.indexOf(String.fromCharCode(0));\n" +
        "   if (endOfString != -1) {\n" +
        "     str = str.substring(0, endOfString);\n" +
        "   }\n" +
        "   return str;\n" +
        "}\n" +
        "\n" +
        "/**\n" +
        " * Remove the .0 at the end of an OID, if present\n" +
        " */\n" +
        "this.trimDotZero = function trimDotZero(oid) {\n" +
        "   return oid.replace(/\\.0$/, \"\");\n" +
        "}\n" +
        "\n" +
        "/**\n" +
        " * Extract any digits from a string. If the severity argument is already made of\n" +
        " * digits only, it will return these digits. anything else than digits will be\n" +
        " * removed. For examples, \"Cleared(1)\" will return 1.\n" +
        " */\n" +
        "this.extractSeverity = function extractSeverity(str) {\n" +
        "\t   return str.replace(/[^0-9]/g, \"\");\n" +
        "}\n" +
        "\n" +
        "\n" +
        "/**\n" +
        " * Set the value of the status and text alarms associated with a device.\n" +
        " * arguments:\n" +
        " * deviceName: The deviceName (with spaces NOT replaced by underscores).\n" +
        " * severity: A number indicating the severity or a string where the number can\n" +
        " *     be found (eg. \"1\" or \"Cleared(1)\")\n" +
        " * position: The position (or slot) in the device\n" +
        " * port: The port in the slot in the device.\n" +
        " * alarmText: The text of the alarm as received by the trap.\n" +
        " */\n" +
        "this.setDeviceAlarms = function setDeviceAlarms(deviceName, severity, position, \n" +
        "\tport, alarmText) {\n" +
        "   if (! (deviceName in this.textAlarms)) {\n" +
        "      log.error(\"Cannot set alarms for \" + deviceName + \" Not in provided device list\");\n" +
        "      return;\n" +
        "   }\n" +
        "\n" +
        "   \n" +
        "   /*\n" +
        "    * Extract the severity level from the severity argument. We do not know if\n" +
        "    * we have a simple digit or a string like \"critical(6)\".\n" +
        "    */\n" +
        "   var severityLevel = this.extractSeverity(severity);\n" +
        "   if (severityLevel == \"\") {\n" +
        "      log.error(\"setDeviceAlarms Unknown severity level \" + severity);\n" +
        "      return;\n" +
        "   }\n" +
        "\n" +
        "   /*\n" +
        "    *  Set the status alarm\n" +
        "    */\n" +
        "   var status;\n" +
        "   if (severityLevel == SEVERITY_CRITICAL) {\n" +
        "   \t  status = alarm.ERROR;\n" +
        "   }\n" +
        "   else if (severityLevel == SEVERITY_CLEARED) {\n" +
        "      status = alarm.NORMAL;\n" +
        "   }\n" +
        "   else {\n" +
        "      status = alarm.WARNING;\n" +
        "   }\n" +
        "   \n" +
        "   this.statusAlarms[deviceName].status = status;\n" +
        "\n" +
        "   log.info(\"Set device \" + deviceName + \" alarm to \" + status + \" (normal = \" + \n" +
        "      alarm.NORMAL + \", error = \" + alarm.ERROR + \")\");\n" +
        "\t/*\n" +
        "\t * Now set the text alarm \n" +
        "\t */\n" +
        "   var msg = this.severityString[severityLevel];\n" +
        "   \n" +
        "   if (position != undefined) {\n" +
        "      msg = msg + \" - pos \" + position;\n" +
        "   }\n" +
        "   if (port != undefined) {\n" +
        "      msg = msg + \" - port \" + port;\n" +
        "   }\n" +
        "   \n" +
        "   if (alarmText != undefined) {\n" +
        "      msg = msg + \" - \" + alarmText;\n" +
        "   }\n" +
        "   else {\n" +
        "      msg = msg + \" - No message\";\n" +
        "   }\n" +
        "   this.textAlarms[deviceName].text = msg;\n" +
        "   \n" +
        "   log.info(\"Set device \" + deviceName + \" text alarm to \" + msg);\n" +
        "}\n" +
        "\n" +
        "this.setPositionPortAlarms = function setPositionPortAlarms(deviceName, \n" +
        "   severity, position, port, alarmText) {\n" +
        "   //\n" +
        "   // Determine if there is a corresponding position-port alarm\n" +
        "   //\n" +
        "   var positionPortTextAlarm = undefined;\n" +
        "   var positionPortStatusAlarm = undefined;\n" +
        "   if (position != undefined && port != undefined) {\n" +
        "   \t  var index = this.getPositionPortAlarmIndex(deviceName, position, port);\n" +
        "   \t  positionPortTextAlarm = this.positionPortTextAlarms[index];\n" +
        "   \t  positionPortStatusAlarm = this.positionPortStatusAlarms[index];\n" +
        "   \t  if (positionPortTextAlarm == undefined) {\n" +
        "   \t     if (numPositionsArray != undefined) {\n" +
        "   \t     \tif (numPositionsArray[deviceName] <= position) {\n" +
        "   \t     \t\tlog.error(\"Received information for position \" + position + \n" +
        "   \t     \t\t   \" of device\" + deviceName + \" but number of ports should be \" + \n" +
        "   \t     \t\t   numPositionsArray[deviceName]);\n" +
        "   \t     \t}\n" +
        "   \t     }\n" +
        "   \t     if (numPortsArray != undefined) {\n" +
        "   \t     \tif (numPortsArray[deviceName] <= port) {\n" +
        "   \t     \t\tlog.error(\"Received information for port \" + port + \" of device\" + \n" +
        "   \t     \t\t   deviceName + \" but number of ports should be \" + \n" +
        "   \t     \t\t   numPortsArray[deviceName]);\n" +
        "   \t     \t}\n" +
        "   \t     }\n" +
        "   \t  } \n" +
        "   }\n" +
        "\n" +
        "   if (positionPortTextAlarm == undefined || positionPortStatusAlarm == undefined) {\n" +
        "      return;\n" +
        "   }\n" +
        "   \n" +
        "   /*\n" +
        "    * Extract the severity level from the severity argument. We do not know if\n" +
        "    * we have a simple digit or a string like \"critical(6)\".\n" +
        "    */\n" +
        "   var severityLevel = this.extractSeverity(severity);\n" +
        "   if (severityLevel == \"\") {\n" +
        "      log.error(\"setDeviceAlarms Unknown severity level \" + severity);\n" +
        "      return;\n" +
        "   }\n" +
        "\n" +
        "   /*\n" +
        "    *  Set the status alarm\n" +
        "    */\n" +
        "   var status;\n" +
        "   if (severityLevel == SEVERITY_CRITICAL) {\n" +
        "   \t  status = alarm.ERROR;\n" +
        "   }\n" +
        "   else if (severityLevel == SEVERITY_CLEARED) {\n" +
        "      status = alarm.NORMAL;\n" +
        "   }\n" +
        "   else {\n" +
        "      status = alarm.WARNING;\n" +
        "   }\n" +
        "   \n" +
        "   positionPortStatusAlarm.status = status;\t\n" +
        "\n" +
        "   log.debug(\"Set device \" + deviceName + \" alarm to \" + status + \" (normal = \" + \n" +
        "      alarm.NORMAL + \", error = \" + alarm.ERROR + \")\");\n" +
        "\t/*\n" +
        "\t * Now set the text alarm \n" +
        "\t */\n" +
        "   var positionPortMsg = this.severityString[severityLevel];\n" +
        "   \n" +
        "   if (alarmText != undefined) {\n" +
        "      positionPortMsg = positionPortMsg + \" - \" + alarmText;\n" +
        "   }\n" +
        "   else {\n" +
        "      positionPortMsg = positionPortMsg + \" - No message\";\n" +
        "   }\n" +
        "   positionPortTextAlarm.text = positionPortMsg;\t\n" +
        "}\n" +
        "\n" +
        "\n" +
        "/**\n" +
        " * Return an array of strings for devices as found in column dDisplayLabel of\n" +
        " * the dDeviceTable table.\n" +
        " */\n" +
        "this.getDeviceList = function getDeviceList() {\n" +
        "\t\n" +
        "   var deviceLabelOID = snmp.getOID(ttvMib, \"dDisplayLabel\");\n" +
        "   deviceLabelOID = this.trimDotZero(deviceLabelOID);\n" +
        "\n" +
        "   return this.getTableColumn(deviceLabelOID, true);\n" +
        "}\n" +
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
        "         description,\n" +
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
        "this.cfgAdministrativeState_OID = snmp.getOID(ttvMib, \"cfgAdministrativeState\");\n" +
        "// Note: There is a typo in the MIB. (notice the extra s).\n" +
        "\n" +
        "/*\n" +
        " * These OIDs are used to compare with the OIDs received with the traps. The oid\n" +
        " * obtained from snmp have a .0 at the end. In the traps, they will have the \n" +
        " * table row at the end (like .17 to mean 17th row of the table). To help \n" +
        " * comparison, remove the ending .0 here.\n" +
        " */\n" +
        "this.positionNumberT2_OID =    this.trimDotZero(snmp.getOID(ttvMib, \"posistionNumberT2\"));\n" +
        "this.portNumberT2_OID =        this.trimDotZero(snmp.getOID(ttvMib, \"portNumberT2\"));\n" +
        "this.severityLevelT2_OID =     this.trimDotZero(snmp.getOID(ttvMib, \"severityLevelT2\"));\n" +
        "this.unitAlarmStatusT2_OID =   this.trimDotZero(snmp.getOID(ttvMib, \"unitAlarmStatusT2\"));\n" +
        "this.alarm2TrapTable_OID =     this.trimDotZero(snmp.getOID(ttvMib, \"alarm2TrapTable\"));\n" +
        "this.sourceTextT2_OID =        this.trimDotZero(snmp.getOID(ttvMib, \"sourceTextT2\"));\n" +
        "this.deviceDisplayNameT2_OID = this.trimDotZero(snmp.getOID(ttvMib, \"deviceDisplayNameT2\"));\n" +
        "this.alarmTextT2_OID =         this.trimDotZero(snmp.getOID(ttvMib, \"alarmTextT2\"));\n" +
        "\n" +
        "\n" +
        "/*\n" +
        " * Obtain a column of a table.\n" +
        " * arguments: \n" +
        " * startOid: The oid of the header of the table. If it ends in .0, the .0 will\n" +
        " *    be removed\n" +
        " * terminate: Set to true in the value  obtained has to be terminated. Some\n" +
        " *    strings from nCompass are not terminated properly. \n" +
        " * Return : an aaray of strings with the values of the rows of the column\n" +
        " * \n" +
        " */\n" +
        "this.getTableColumn = function getTableColumn(startOid, terminate) {\n" +
        "   var vb;\n" +
        "\n" +
        "   var parent = this.trimDotZero(startOid);   \n" +
        "   var oid = parent;\n" +
        "   var i;\n" +
        "   log.debug(\"Getting table column from OID \" + parent);\n" +
        "   var values = new Array();\n" +
        "\n" +
        "   for (i=1 ; ; i++) {\n" +
        "      vb = snmp.getNextVB(oid);\n" +
        "      log.debug(\"Getting next after \" + oid);\n" +
        "      if (!vb) {\n" +
        "      \tlog.error(\"Could not continue walk after OID \" + oid);\n" +
        "        break;\n" +
        "      }\n" +
        "      oid = vb.oid;\n" +
        "      // The OID of each element of the column should contain the OID of the\n" +
        "      // header. If not, we overshot\n" +
        "      if( (oid.indexOf(parent) != 0) || (vb == undefined) ) {\n" +
        "      \t log.debug(\"Reached end parent = \" + parent + \" oid = \" + oid);\n" +
        "         break;\n" +
        "      }\n" +
        "      var value = vb.value;\n" +
        "      if (terminate == true) {\n" +
        "         value = this.terminateString(value);\n" +
        "      }\n" +
        "      var num = values.push(value);\n" +
        "      log.info(\"Getting table column  oid = \" + oid + \" value = \" + value + \" num = \" + num);\n" +
        "   }\n" +
        "\n" +
        "   return values;\n" +
        "}\n" +
        "\n" +
        "/**\n" +
        " * Read the snmp alarm2CurrentTable table and set the initial state of alarms.\n" +
        " */\n" +
        "this.setInitialDeviceAlarms = function setInitialDeviceAlarms() {\n" +
        "   var vb;\n" +
        "   \n" +
        "   log.info(\"setInitialDeviceAlarms for \" + deviceList.length + \" devices.\");\n" +
        "   //\n" +
        "   // Get the OID of the header of the column.\n" +
        "   // We need to remove an ending .0 before we can start\n" +
        "   // walking the column of the table.\n" +
        "   //\n" +
        "   var oid = snmp.getOID('TTV-MIB', \"deviceDisplayNameC2\");\n" +
        "   var deviceNames = this.getTableColumn(oid, true);\n" +
        "\n" +
        "   var oid = snmp.getOID('TTV-MIB', \"sourceTextC2\");\n" +
        "   var sourceNames = this.getTableColumn(oid, true);\n" +
        "   \n" +
        "   oid = snmp.getOID('TTV-MIB', \"posistionNumberC2\");\n" +
        "   var positions = this.getTableColumn(oid, false);\n" +
        "\n" +
        "   oid = snmp.getOID('TTV-MIB', \"portNumberC2\");\n" +
        "   var portNumbers = this.getTableColumn(oid, false);\n" +
        "\n" +
        "   oid = snmp.getOID('TTV-MIB', \"severityLevelC2\");\n" +
        "   var severity = this.getTableColumn(oid, false);\n" +
        "\n" +
        "   oid = snmp.getOID('TTV-MIB', \"alarmTextC2\");\n" +
        "   var alarmText = this.getTableColumn(oid, true);\n" +
        "\n" +
        "   for (var i in deviceNames) {\n" +
        "   \t  //\n" +
        "      // Skip lines from the table where the source name starts with \"TDC\"\n" +
        "      // since they are some kind of\n" +
        "      // artefact coming from the way nCompass works (sending traps to itself)\n" +
        "      //\n" +
        "   \t  if (sourceNames[i].match(\"^TDC\") == null) {\n" +
        "         this.setDeviceAlarms(deviceNames[i], severity[i], positions[i], portNumbers[i], alarmText[i]);\n" +
        "         this.setPositionPortAlarms(deviceNames[i], severity[i], positions[i], portNumbers[i], alarmText[i]);\n" +
        "   \t  }\n" +
        "   }\n" +
        "   // Put all the other alarms to NORMAL\n" +
        "   for (var deviceName in this.statusAlarms) {\n" +
        "   \t  log.info(\"setInitialDeviceAlarms this.textAlarms[\" + deviceName + \"].status = \" + \n" +
        "   \t     this.statusAlarms[deviceName].status + \n" +
        "   \t     \" alarm.UNKNOWN = \" + alarm.UNKNOWN +\n" +
        "   \t     \" alarm.NORMAL = \" + alarm.NORMAL);\n" +
        "      if (this.statusAlarms[deviceName].status == alarm.UNKNOWN \n" +
        "        || this.statusAlarms[deviceName].status == alarm.PENDING) {\n" +
        "         this.statusAlarms[deviceName].status = alarm.NORMAL;\n" +
        "      }\n" +
        "   }\n" +
        "   \n" +
        "   for (var index in this.positionPortStatusAlarms) {\n" +
        "      if (this.positionPortStatusAlarms[index].status == alarm.UNKNOWN \n" +
        "        || this.positionPortStatusAlarms[index].status == alarm.PENDING) {\n" +
        "         this.positionPortStatusAlarms[index].status = alarm.NORMAL;\n" +
        "      }\n" +
        "         \n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "\n" +
        "/**\n" +
        " * Get the text alarm corresponding to the given device.\n" +
        " */\n" +
        "this.getTextAlarm = function getTextAlarm(deviceName) {\n" +
        "\treturn this.textAlarms[deviceName];\n" +
        "}\n" +
        "\n" +
        "/**\n" +
        " * Get the status alarm corresponding to the given device.\n" +
        " */\n" +
        "this.getStatusAlarm = function getStatusAlarm(deviceName) {\n" +
        "\treturn this.statusAlarms[deviceName];\n" +
        "}\n" +
        "\n" +
        "\n" +
        "this.cfgAdministrativeStateAlarm = undefined;\n" +
        "\n" +
        "this.getPositionPortAlarmIndex = function getAlarmIndex(deviceName, position, port) {\n" +
        "\treturn deviceName + \"-\" + position + \"-\" + port;\n" +
        "}\n" +
        "\n" +
        "this.createPositionPortAlarms = function createPositionPortAlarms(deviceName) {\n" +
        "   // Replace spaces by underscore\n" +
        "   var dev = deviceName.replace(/ /g, \"_\");\n" +
        "   log.debug(\"numPositionsArray = \" + numPositionsArray + \" numPortsArray = \" + numPortsArray);\n" +
        "   if (numPositionsArray == undefined || numPortsArray == undefined) {\n" +
        "      return;\n" +
        "   }\n" +
        "   var numPositions = numPositionsArray[deviceName];\n" +
        "   var numPorts = numPortsArray[deviceName];\n" +
        "   if (numPositions == undefined || numPorts == undefined) {\n" +
        "//      log.warning(\"No number of positions or ports specified for device\" + deviceName);\n" +
        "      return;\n" +
        "   }\n" +
        "   var folderRoot = \"Devices/\" + deviceName;\n" +
        "   for (var position = 0 ; position < numPositions ; position++) {\n" +
        "      for (var port = 0 ; port < numPorts ; port++) {\n" +
        "         var arrayIndex = this.getPositionPortAlarmIndex(deviceName, position, port); \n" +
        "         var folder = folderRoot + \"/Position\" + position;\n" +
        "         var URI = dev + \"/position\" + position + \"/port\" + port;\n" +
        "         this.positionPortTextAlarms[arrayIndex] = \n" +
        "            createAlarm(URI + \"_text\", \"Port\" + port + \" Text\", folder, \"text\");\n" +
        "         this.positionPortStatusAlarms[arrayIndex] = \n" +
        "            createAlarm(URI + \"_status\", \"Port\" + port + \" Status\", folder, \"status\");\n" +
        "      }\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "var inpoller = 0;    //test for re-entrant call to the poller\n" +
        "\n" +
        "/**\n" +
        " * Poll only for administrativeState.\n" +
        " */\n" +
        "poller.onResult = function onResult(event) {\n" +
        "   inpoller++;\n" +
        "   if (inpoller > 1) {    //trying to re-enter. This is bad\n" +
        "       log.error(\"poller.onResult - attempted to re-enter=\" + inpoller);\n" +
        "       return;\n" +
        "   }\n" +
        "    \n" +
        "   try {\n" +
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
        "         log.debug(\"Entering onresult deviceConnectionEstablished = \" + pi.deviceConnectionEstablished);\n" +
        "         if (pi.cfgAdministrativeStateAlarm == undefined) {\n" +
        "            pi.cfgAdministrativeStateAlarm = createAlarm(\"administrativeState\", \n" +
        "               \"administrativeState\", \"\", \"status\");\n" +
        "            /*\n" +
        "             * If no list of devices was passed at startup, obtain the list of \n" +
        "             * devices from nCompass and create alarms for all of them\n" +
        "             */\n" +
        "            if (! deviceList) {\n" +
        "               deviceList = pi.getDeviceList();\n" +
        "            }\n" +
        "\n" +
        "            for (var i in deviceList) {\n" +
        "               var deviceName = deviceList[i];\n" +
        "               // Replace any space in device name with an underscore because \n" +
        "               // alarm URIs do not like spaces\n" +
        "               var dev = deviceName.replace(/ /g, \"_\");\n" +
        "               log.info(\"deviceList.length = \" + deviceList.length + \n" +
        "                  \" Adding alarm \" + deviceList[i] + \" dev = \\\"\" + dev + \"\\\"\");\n" +
        "         \t\n" +
        "               pi.textAlarms[deviceName] = createAlarm(dev + \"/overall_text\", \"Overall Text\", \"Devices/\" + deviceName, \"text\");\n" +
        "               pi.statusAlarms[deviceName] = createAlarm(dev + \"/overall_status\", \"Overall Status\", \"Devices/\" + deviceName, \"status\");\n" +
        "               log.info(\"Creating position port alarms for device \" + deviceName);\n" +
        "               pi.createPositionPortAlarms(deviceName);\n" +
        "            }\n" +
        "         }\n" +
        "         /*\n" +
        "          * Read the initial status of devices from nCompass and set alarms \n" +
        "          * accordingly.\n" +
        "          */\n" +
        "         pi.setInitialDeviceAlarms();\n" +
        "\n" +
        "         pi.deviceConnectionEstablished = true;\n" +
        "         this.restartPolling();\n" +
        "      }\n" +
        "\n" +
        "      if (pi.cfgAdministrativeState_OID in event.variables) {\n" +
        "         var state = event.variables[pi.cfgAdministrativeState_OID];\n" +
        "         if (state == 1) {  // eUp\n" +
        "            pi.cfgAdministrativeStateAlarm.status = alarm.NORMAL;\n" +
        "         }\n" +
        "         else {             // eDown\n" +
        "            pi.cfgAdministrativeStateAlarm.status = alarm.ERROR;\n" +
        "         }\n" +
        "      }\n" +
        "   }\n" +
        "   else {\n" +
        "      /**\n" +
        "       * We do not have communication with nCompass. If the cfgAdministrativeStateAlarm\n" +
        "       * exists it means we had communication previously. In that case put all\n" +
        "       * alarms to unknown.\n" +
        "       */\n" +
        "       if (pi.cfgAdministrativeStateAlarm != undefined) {\n" +
        "          pi.cfgAdministrativeStateAlarm.status = alarm.UNKNOWN;\n" +
        "          for (var dev in pi.textAlarms) {\n" +
        "             pi.statusAlarms[dev].status = alarm.UNKNOWN;\n" +
        "             pi.textAlarms[dev].text = '~';\n" +
        "          }\n" +
        "          for (var index in pi.positionPortStatusAlarms) {\n" +
        "             pi.positionPortStatusAlarms[index].status = alarm.UNKNOWN;\n" +
        "             pi.positionPortTextAlarms[index].text = '~';\n" +
        "          }\n" +
        "       }\n" +
        "      pi.deviceConnectionEstablished = false;\n" +
        "      alarm.status = alarm.ERROR;\n" +
        "   }\n" +
        "   } finally {\n" +
        "      inpoller = 0;\n" +
        "   }\n" +
        "\n" +
        "   \n" +
        "}\n" +
        "\n" +
        "var trapper = new SNMPTrapReceiver();\n" +
        "trapper.communityEnabled = false;\n" +
        "trapper.plugin = this;\n" +
        "trapper.onTrap = function onTrap(event) {\n" +
        "   var pi = this.plugin;\n" +
        "   \n" +
        "   //\n" +
        "   // We will not handle traps until we have made first contact through polling\n" +
        "   //\n" +
        "   if (pi.deviceConnectionEstablished == false) {\n" +
        "   \t  return;\n" +
        "   }\n" +
        "   \n" +
        "   //We got a Trap, we need to filter\n" +
        "   if (event.agentAddress != host) {\n" +
        "       //this is not for us\n" +
        "       return;\n" +
        "   }\n" +
        "\n" +
        "   log.debug(\"TRAP! agent: \" + event.agentAddress\n" +
        "      + \"  community: \" + event.community\n" +
        "      + \"  enterprise: \" + event.enterprise\n" +
        "      + \"  uptime: \" + event.upTime\n" +
        "      + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
        "      + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
        "      + \"  version: \" + event.version);\n" +
        "   \n" +
        "   for (var i in event.variables) {\n" +
        "      log.debug(\"      \" + i + \" = \" + event.variables[i]);\n" +
        "   }\n" +
        "      \n" +
        "   log.debug(\"event.trapType = \" + event.trapType + \" event.enterpriseSpecific = \" + event.enterpriseSpecific +\n" +
        "           \" event.enterprise = \" + event.enterprise + \" pi.alarm2TrapTable_OID = \" +  pi.alarm2TrapTable_OID);\n" +
        "   if (event.trapType == event.enterpriseSpecific) {\n" +
        "      if (pi.alarm2TrapTable_OID.equals(event.enterprise)) {\n" +
        "      \t var deviceName;\n" +
        "      \t var sourceText;\n" +
        "      \t var deviceSeverity;\n" +
        "      \t var alarmText;\n" +
        "      \t var position;\n" +
        "      \t var port;\n" +
        "      \t var trapSeverity;\n" +
        "      \t\n" +
        "         for (var oid in event.variables) {\n" +
        "      \t    if (oid.indexOf(pi.deviceDisplayNameT2_OID) != -1) {\n" +
        "      \t\t\tdeviceName = pi.terminateString(event.variables[oid]);\n" +
        "      \t\t}\n" +
        "      \t\telse if (oid.indexOf(pi.sourceTextT2_OID) != -1) {\n" +
        "      \t \t\tsourceText = pi.terminateString(event.variables[oid]);\n" +
        "      \t\t}\n" +
        "      \t\telse if (oid.indexOf(pi.unitAlarmStatusT2_OID) != -1) {\n" +
        "      \t \t\tdeviceSeverity = pi.extractSeverity(event.variables[oid]);\n" +
        "      \t\t}\n" +
        "      \t\telse if (oid.indexOf(pi.alarmTextT2_OID) != -1) {\n" +
        "      \t\t\talarmText = pi.terminateString(event.variables[oid]);\n" +
        "      \t\t}\n" +
        "      \t\telse if (oid.indexOf(pi.positionNumberT2_OID) != -1) {\n" +
        "      \t\t\tposition = event.variables[oid];\n" +
        "      \t\t}\n" +
        "      \t\telse if (oid.indexOf(pi.portNumberT2_OID) != -1) {\n" +
        "      \t\t\tport = event.variables[oid];\n" +
        "      \t\t}\n" +
        "      \t\telse if (oid.indexOf(pi.severityLevelT2_OID) != -1) {\n" +
        "      \t\t\ttrapSeverity = pi.extractSeverity(event.variables[oid]);\n" +
        "      \t\t}\n" +
        "      \t }\n" +
        "      \t //\n" +
        "      \t // Skip traps coming starting with \"TDC\" devices since they are \n" +
        "      \t // some kind of\n" +
        "      \t // artefact coming from the way nCompass works (sending traps to itself)\n" +
        "      \t //\n" +
        "      \t if (sourceText.match(\"^TDC\") != null) {\n" +
        "      \t \treturn;\n" +
        "      \t }\n" +
        "      \t if (deviceName == undefined) {\n" +
        "      \t    log.error(\"Received trap but no deviceDisplayNameT2, ignoring\");\n" +
        "      \t\treturn;\n" +
        "      \t }\n" +
        "      \t if (deviceSeverity == undefined) {\n" +
        "      \t\tlog.error(\"Received trap but no unitAlarmStatusT2, ignoring\");\n" +
        "      \t\treturn;\n" +
        "      \t }\n" +
        "      \tlog.debug(\"deviceName = \" + deviceName + \n" +
        "      \t     \" deviceSeverity = \" + deviceSeverity + \n" +
        "      \t     \" alarmText = \" + alarmText + \n" +
        "             \" position = \" + position + \n" +
        "             \" port = \" + port + \n" +
        "             \" trapSeverity = \" + trapSeverity);\n" +
        "\n" +
        "         deviceName = pi.terminateString(deviceName);\n" +
        "         // \n" +
        "         // trapSeverity is associated with the trap. deviceSeverity is the \n" +
        "         // highest severity still on the device. If we receive a trap of lower\n" +
        "         // severity than what is on the device, there is no need to change \n" +
        "         // alarms. In particular, we do not want to change the text because\n" +
        "         // we want the text to explain the level of the status alarm. For \n" +
        "         // example if the device severity is Critical and we receive a Major \n" +
        "         // alarm, the alarm will stay in Error and the text should still \n" +
        "         // say what caused the critical alarm, not what caused the MAjor alarm.\n" +
        "         // \n" +
        "         // In reality trapSeverity should never be higher that deviceSeverity,\n" +
        "         // but it could be lower or the same. If same we do want to change the \n" +
        "         // message to reflect the latest alarm at that level. eg a critical \n" +
        "         // alarm arriving while device already critical.\n" +
        "         //\n" +
        "         if (trapSeverity >= deviceSeverity) {\n" +
        "            pi.setDeviceAlarms(deviceName, deviceSeverity, position, port, alarmText);\n" +
        "         }\n" +
        "         \n" +
        "         //\n" +
        "         // For the specific position-port alarm, use trapSeverity since\n" +
        "         // trap information is directly related to the specific position-port\n" +
        "         //\n" +
        "         pi.setPositionPortAlarms(deviceName, trapSeverity, position, port, alarmText);\n" +
        "      }\n" +
        "   }\n" +
        "}\n" +
        "\n" +
        "poller.addObjectID(this.cfgAdministrativeState_OID);\n" +
        "poller.restartPolling();\n";

    /**
     * Compiled once at class initialization; SCRIPT is a compile-time constant, so it is available
     * here whatever the field order. When the compiled code runs, its top-level statements read
     * the parameters and drop numPositions and numPorts unless both are given, then register the
     * administrative-state OID and start polling. On any failed poll, onResult sets every existing
     * status to UNKNOWN and every text to '~', then clears the connection flag. The next success
     * creates nothing new, because the administrative-state alarm already exists, but it rereads
     * the initial state, after which trap handling resumes.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the function compiled from SCRIPT, shared by all instances. In that script, onTrap
     * drops traps until the first successful poll, and also drops traps from any agent other than
     * host, traps that are not enterprise-specific, and traps whose enterprise differs from
     * alarm2TrapTable. It matches variable OIDs by substring, skips sources starting with "TDC",
     * and requires deviceDisplayNameT2 and unitAlarmStatusT2. The overall alarms change only when
     * the trap's severity is at least the unit's, so a Major trap on a Critical unit keeps the
     * Critical text. The position-port alarm always takes the trap's own severity.
     */
    protected Function getFunction() {
        // Returns the static field itself, so nothing is recompiled per call. In the script,
        // setInitialDeviceAlarms walks six columns of the current-alarm table with getTableColumn.
        // That walk calls getNext from the column OID until a returned OID no longer starts with
        // it. Each row is then applied by its index, and any status still UNKNOWN or PENDING is
        // set to NORMAL.
        return function;
    }

}
