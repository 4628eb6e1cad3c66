/*
 * Configures and starts SNMP monitoring for a D9828 receiver by holding an embedded JavaScript
 * program, compiling it once, and returning the compiled function to the plugin framework. When
 * run, the script reads optional parameters, creates an SNMP driver under a lock, registers static
 * alarms for conditional-access, front-end, bitrate and health values, adds one combined virtual
 * alarm, and then starts the driver. Every alarm is registered before SNMP.start(), which is the
 * last statement, and all registration calls depend on the driver assigned in StartGeneric. The
 * compiled function is a static field, so all instances of the class share it.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The class adds no per-instance state; its only behaviour is returning the shared compiled script
 * through getFunction.
 */
public class ScientificAtlanta_D9828 extends BasePlugin
{
    /**
     * Passed to compileScript as the script's name, so compile or runtime messages from the script
     * are reported under this label; it is spelled the same as the class.
     */
    public static final String PLUGIN_NAME = "ScientificAtlanta_D9828";

    /**
     * Script flow: defaults are set first, then each key in this.parameters replaces its default
     * only when its value is truthy, so an empty string or 0 keeps the default (for example,
     * uniqueID stays the local host name). In alarmmap a raw value of "2" becomes ERROR.
     * ASIalarmmap maps 1 to ERROR and 2 to NORMAL, the reverse of alarmmap, because that object
     * reports no(1) and yes(2). saCaScrambledModeArray has "N/A" at index 0, so a reported 3 falls
     * on "NOT SCRAMBLED".
     */
    public static final String SCRIPT =
        "var myMIB = 'SA-DMN-DSG-D9828-MIB';\n" +
        "var type=\"D9828\";\n" +
        "var deviceClass=\"Scientific Atlanta D9828\";\n" +
        "var pollInterval = 5;\n" +
        "var retries = 3;\n" +
        "var timeout = 10;\n" +
        "\n" +
        "var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n" +
        "//By default, the unique ID is the GSM IP.\n" +
        "var uniqueID = GSMhost;\n" +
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
        "   }\n" +
        "\n" +
        "// Mapping the device generic results to iControl alarms\n" +
        "var alarmmap=new Array();\n" +
        "alarmmap[\"1\"]=alarm.NORMAL;\n" +
        "alarmmap[\"2\"]=alarm.ERROR;\n" +
        "alarmmap[\"3\"]=alarm.UNKNOWN;\n" +
        "\n" +
        "// Mapping the device ASI input results to iControl alarms\n" +
        "var ASIalarmmap=new Array();\n" +
        "ASIalarmmap[\"1\"]=alarm.ERROR;\n" +
        "ASIalarmmap[\"2\"]=alarm.NORMAL;\n" +
        "\n" +
        "// Mapping the device Scramble Mode results to iControl user-friendly TEXT alarm\n" +
        "var saCaScrambledModeArray = [ \"N/A\", \"DVB\", \"DES\", \"NOT SCRAMBLED\", \"NOT AVAILABLE\", \"BISS1\" ];\n" +
        "\n" +
        "// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n" +
        "function synchronize(func) {\n" +
        "\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n" +
        "}\n" +
        "\n" +
        "/***************************************************************\n" +
        "*Creation of a new SNMP driver\n" +
        "****************************************************************/\n" +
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
        "//saCaAuthorized = The authorization status for the current channel. yes(1), no(2), notavailable(3) \n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saCaAuthorized',1,\"saCaAuthorized\", \"Authorization\", \"status\",1,alarmmap));\n" +
        "\n" +
        "//saCaEncrypted = The encrypted status for the current channel. yes(1), no(2), notavailable(3) \n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saCaEncrypted',1,\"saCaEncrypted\", \"Encrypted\", \"status\",1,alarmmap));\n" +
        "\n" +
        "//saCaScrambledMode = The scrambled status for the current channel. dvb(1), des(2), notscrambled(3), notavailable(4), biss(5) \n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saCaScrambledMode',1,\"saCaScrambledMode\", \"Scrambled Mode\", \"text\",1,saCaScrambledModeArray));\n" +
        "\n" +
        "//saFeSignalState = Indicates if there is a lock on the signal. \n" +
        "var saFeSignalState=new navigator.Alarm(myMIB,'saFeSignalState',1,\"saFeSignalState\", \"Signal Lock\", \"event\",1,null);\n" +
        "saFeSignalState.setHandler(function(result)\n" +
        "{\n" +
        "\tthis.gsmAlarm.text=result;\n" +
        "\tswitch (result)\n" +
        "\t{\n" +
        "\t\tcase \"Yes\":\n" +
        "\t\t\tthis.gsmAlarm.status=alarm.NORMAL;\n" +
        "\t\t\tbreak;\n" +
        "\t\tcase \"No\":\n" +
        "\t\t\tthis.gsmAlarm.status=alarm.ERROR;\n" +
        "\t\t\tbreak;\n" +
        "\t\tdefault:\t\t\t\n" +
        "\t\t\tthis.gsmAlarm.status=alarm.UNKNOWN;\n" +
        "\t\t\tbreak;\n" +
        "\t}\n" +
        "})\n" +
        "SNMP.addStaticAlarm(saFeSignalState);\n" +
        "\n" +
        "//saFeSignalLevel = The contents of the power level register on the front end demodulator chip. \n" +
        "var saFeSignalLevel=new navigator.Alarm(myMIB,'saFeSignalLevel',1,\"saFeSignalLevel\", \"Demodulation Strength\", \"text\",1,null);\n" +
        "saFeSignalLevel.setHandler(function(result)\n" +
        "{\n" +
        "\tthis.gsmAlarm.text=result;\n" +
        "\tif(result!=undefined)\n" +
        "\t{\n" +
        "\t\tif (result>45)\n" +
        "\t\t\tthis.gsmAlarm.status=alarm.NORMAL;\n" +
        "\t\telse\n" +
        "\t\t\tthis.gsmAlarm.status=alarm.ERROR;\n" +
        "\t}\n" +
        "\telse\n" +
        "\t\tthis.gsmAlarm.status=alarm.UNKNOWN;\n" +
        "})\n" +
        "SNMP.addStaticAlarm(saFeSignalLevel);\n" +
        "\n" +
        "//saAudioBitRate = The audio bit rate in Kbits. \n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saAudioBitRate',0,\"saAudioBitRate\", \"Audio bitrate\", \"text\",1,null));\n" +
        "\n" +
        "//saVideoBitrate = The current video bitrate. \n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saVideoBitrate',0,\"saVideoBitrate\", \"Video bitrate\", \"text\",1,null));\n" +
        "\n" +
        "//saFeDemodFecRate = Forward error correction rate. \n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saFeDemodFecRate',1,\"saFeDemodFecRate\", \"Forward ECR\", \"text\",1,null));\n" +
        "\n" +
        "//saFeDemodSymbolRate = Data rate on the transport stream in millions of symbols per second. Range is 1 to 45 MSym/second with a scaling factor 10000. \n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saFeDemodSymbolRate',1,\"saFeDemodSymbolRate\", \"Symbols rate (10^6/sec)\", \"text\",1,null));\n" +
        "\n" +
        "//saFeSignalRatio = Signal-Noise ratio.\n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saFeSignalRatio',1,\"saFeSignalRatio\", \"Signal-Noise ratio\", \"text\",1,null));\n" +
        "\n" +
        "//saFeAfcLevel = AFC Level.\n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saFeAfcLevel',1,\"saFeAfcLevel\", \"AFC Level\", \"text\",1,null));\n" +
        "\n" +
        "//saFeCorrErrorCount = Corrected errors count.\n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saFeCorrErrorCount',1,\"saFeCorrErrorCount\", \"Corrected errors\", \"text\",1,null));\n" +
        "\n" +
        "//saFeUncorrErrorCount = Uncorrected errors count.\n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saFeUncorrErrorCount',1,\"saFeUncorrErrorCount\", \"Uncorrected errors\", \"text\",1,null));\n" +
        "\n" +
        "//saTuningAsiSignalLocked =  ASI input signal status. no ( 1 ) , yes ( 2 )\n" +
        "SNMP.addStaticAlarm(new navigator.Alarm(myMIB,'saTuningAsiSignalLocked',0,\"saTuningAsiSignalLocked\", \"ASI input signal status\", \"status\",1,ASIalarmmap));\n" +
        "\n" +
        "//saDetailedDiagTemperatureCurrent = Current Temperature.\n" +
        "var saDetailedDiagTemperatureCurrent = new navigator.Alarm(myMIB,'saDetailedDiagTemperatureCurrent',0,\"saDetailedDiagTemperatureCurrent\", \"Current Temperature\", \"text\",1,null);\n" +
        "saDetailedDiagTemperatureCurrent.setSubPath(\"Health Monitoring\");\n" +
        "SNMP.addStaticAlarm(saDetailedDiagTemperatureCurrent);\n" +
        "\n" +
        "//saDetailedLeftFanRpm = Left fan RPM.\n" +
        "var saDetailedLeftFanRpm = new navigator.Alarm(myMIB,'saDetailedLeftFanRpm',0,\"saDetailedLeftFanRpm\", \"Left fan RPM\", \"text\",1,null);\n" +
        "saDetailedLeftFanRpm.setSubPath(\"Health Monitoring\");\n" +
        "SNMP.addStaticAlarm(saDetailedLeftFanRpm);\n" +
        "\n" +
        "//saDetailedRightFanRpm = Right fan RPM\n" +
        "var saDetailedRightFanRpm = new navigator.Alarm(myMIB,'saDetailedRightFanRpm',0,\"saDetailedRightFanRpm\", \"Right fan RPM\", \"text\",1,null);\n" +
        "saDetailedRightFanRpm.setSubPath(\"Health Monitoring\");\n" +
        "SNMP.addStaticAlarm(saDetailedRightFanRpm);\n" +
        "\n" +
        "//saAboutCurrentVer = The current application software version in the format ##.##.##.X <MajorSWVersion>.<MinorSWVersion>.<NanoSWVersion>.x. \n" +
        "var saAboutCurrentVer = new navigator.Alarm(myMIB,'saAboutCurrentVer',0,\"saAboutCurrentVer\", \"The current application software version\", \"text\",1,null);\n" +
        "saAboutCurrentVer.setSubPath(\"Health Monitoring\");\n" +
        "SNMP.addStaticAlarm(saAboutCurrentVer);\n" +
        "\n" +
        "//saDetailedDiagPowerOnTotal =   Total power on hours. \n" +
        "var saDetailedDiagPowerOnTotal = new navigator.Alarm(myMIB,'saDetailedDiagPowerOnTotal',0,\"saDetailedDiagPowerOnTotal\", \"Total power on hours.\", \"text\",1,null);\n" +
        "saDetailedDiagPowerOnTotal.setSubPath(\"Health Monitoring\");\n" +
        "SNMP.addStaticAlarm(saDetailedDiagPowerOnTotal);\n" +
        "\n" +
        "\n" +
        "//Create Health Monitoring Overall Alarm\n" +
        "SNMP.addVAlarms(function(){\n" +
        "\tvar overall = new navigator.VirtualAlarm(\"/OverallHM\",\"OR\");\n" +
        "\toverall.addSub(this.deviceCommAlarm);\n" +
        "\toverall.addSub(this.deviceRestartAlarm);\n" +
        "\treturn [overall];\n" +
        "});\n" +
        "\n" +
        "\n" +
        "SNMP.start();\n" +
        "";
    
    /**
     * Compiled once during class initialisation and shared by every instance, so the script text
     * is parsed a single time. SCRIPT is a constant built only from string literals, so it already
     * holds its full value when this initialiser runs. A syntax error in the script surfaces here,
     * when the class is first loaded, and not when the plugin later runs.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);
    
    /**
     * Overrides the BasePlugin hook so that it hands back the precompiled function.
     */
    protected Function getFunction() {
        // The same static Function object is returned on every call; the script itself does not
        // read any Java instance field.
        return function;
    }
}
