/*
 * Holds a JavaScript SNMP monitoring plugin as source text, compiles it once when the class loads,
 * and hands the compiled function to BasePlugin through getFunction. The script reads optional
 * parameters, builds alarm URIs from host and uniqueID, and configures the poller and snmp
 * objects. At first it polls only the device-ID OID. On the first successful result it walks the
 * device's table columns, creates alarms keyed by OID, keeps only the OIDs that answer a single
 * snmp.get, and restarts polling. Later results turn raw values into alarm statuses or texts, and
 * a failed poll sets the device alarm to ERROR and each child alarm to UNKNOWN or "~".
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Adds no Java logic beyond the script text, its compiled form and the getFunction override. The
 * script uses host, poller, snmp, alarm, gsm and log without declaring them, so the scope it runs
 * in must supply them. Its table walk first cuts the last dot-separated part off a column OID, so
 * a.b.c.0 becomes a.b.c. It then calls snmp.getNextVB repeatedly and stops at the first undefined
 * result or the first OID that does not start with that prefix. createAlarm with suffix "Fan 2"
 * and name "deviceFansStatus2" files the alarm under alarmPath/Fan 2, with the URI
 * prefixURI/deviceFansStatus2.
 */
public class Leitch_Panacea extends BasePlugin {
    /**
     * Passed to compileScript together with SCRIPT. The same text is written literally into the
     * script's re-entry log message, so changing this constant does not change that message.
     */
    public static final String PLUGIN_NAME    = "Leitch_Panacea";
    public static final String SCRIPT         =
                    "var PanaceaMib = 'LEITCH-ROUTER-MIB';\n" +
                    "var type = \"Panacea\";\n\n" +
                    "//\n" +
                    "// The path now includes the company name as the first element\n" +
                    "//\n" +
                    "var alarmPath = \"Health monitoring/Leitch/\" + type + \" (\" + host + \")\";\n" +
                    "var pollInterval = 5;\n" +
                    "var retries = 1;\n" +
                    "var timeout = 5;\n" +
                    "var uniqueID = \"\";\n\n\n" +
                    "if(this.parameters) {\n\n" +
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
                    "}\n\n" +
                    "var prefixURI = \"snmp://\"+type+\":\"+host;\n\n" +
                    "if(uniqueID != \"\"){\n" +
                    "   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
                    "}\n\n" +
                    "// This variable is false until a first connection with the device is\n" +
                    "// established, via poller.onResult. At that time all the variables to poll\n" +
                    "// will be added to the set.\n" +
                    "this.deviceConnectionEstablished = false;\n\n" +
                    "//Set the Poller with correct values\n" +
                    "poller.pollInterval = pollInterval;\n" +
                    "poller.retries = retries;\n" +
                    "poller.timeout = timeout;\n" +
                    "poller.plugin = this;\n\n" +
                    "//For the OID verifier and initial state\n" +
                    "snmp.retries = retries;\n" +
                    "snmp.timeout = timeout;\n\n" +
                    "// Arrays to convert Device's status to iControl Status\n" +
                    "this.statusArray =  [ alarm.UNKNOWN,\n" +
                    "                      alarm.NORMAL,\n" +
                    "                      alarm.ERROR,\n" +
                    "                      alarm.UNKNOWN,\n" +
                    "                      alarm.ERROR ];\n\n" +
                    "// Arrays to convert from truth status\n" +
                    "this.truthStatusArray = [alarm.UNKNOWN,\n" +
                    "                        alarm.NORMAL,\n" +
                    "                        alarm.ERROR ];\n\n" +
                    "// Sync Status convert Array\n" +
                    "this.SyncStatusArray = [\"Unknown or Missing Reference\",\n" +
                        "\t\t\t\t\t\t\"Unknown or Missing Reference\",\n" +
                        "\t\t\t\t\t\t\"Analog 525/60\",\n" +
                        "\t\t\t\t\t\t\"Analog 525/60 /1.001\",\n" +
                        "\t\t\t\t\t\t\"Analog 625/50\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/60I\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/60I /1.001\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/50I\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/30P\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/30P /1.001\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/25P\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/24P\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/24PsF\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/24P /1.001\",\n" +
                        "\t\t\t\t\t\t\"1920x1080/24PsF /1.001\",\n" +
                        "\t\t\t\t\t\t\"1280x720/60P\",\n" +
                        "\t\t\t\t\t\t\"1280x720/60P /1.001\",\n" +
                        "\t\t\t\t\t\t\"1280x720/50P\" ];\n\n" +
                    "// gsm alarms. Put in an array indexed by OIDs so we can get the alarm\n" +
                    "// directly from the OID obtained in onResult().\n" +
                    "this.statusAlarms = new Array();\n" +
                    "this.textAlarms   = new Array();\n" +
                    "this.truthStatus  = new Array();\n" +
                    "this.SyncStatus   = new Array();\n\n\n" +
                    "// Get OIDs from different table\n" +
                    "function initStaticAlarms() {\n" +
                    "// IP Setting Table\n" +
                        "\t// deviceIPSettingsIpAddress\n" +
                            "\tthis.deviceIPSettingsIpAddressVB = new Array();\n" +
                            "\tthis.deviceIPSettingsIpAddressVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsIpAddress\", this.deviceIPSettingsIpAddressVB);\n" +
                            "\tvar i = 1;\n" +
                            "\tfor(var result in this.deviceIPSettingsIpAddressVB) {\n" +
                                "\t\tthis.textAlarms[this.deviceIPSettingsIpAddressVB[result].oid] = createAlarm(\"Network Interface \" + i, \"ipAdress\" + i, \"IP adress of interface \" + i, \"text\");\n" +
                                "\t\ti++;\n" +
                            "\t}\n\n" +
                        "\t// deviceIPSettingsIpAddressTrapEnab\n" +
                            "\tthis.deviceIPSettingsIpAddressTrapEnabVB = new Array();\n" +
                            "\tthis.deviceIPSettingsIpAddressTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsIpAddressTrapEnab\", this.deviceIPSettingsIpAddressTrapEnabVB);\n" +
                            "\tvar i = 1;\n" +
                            "\tfor(var result in this.deviceIPSettingsIpAddressVB) {\n" +
                                "\t\tthis.truthStatus[this.deviceIPSettingsIpAddressTrapEnabVB[result].oid] = createAlarm(\"Network Interface \" + i, \"ipAdressTrapEnable\" + i, \"IP adress trap enable of interface \" + i, \"status\");\n" +
                                "\t\ti++;\n" +
                            "\t}\n\n" +
                        "\t// deviceIPSettingsNetMask\n" +
                        "\tthis.deviceIPSettingsNetMaskVB = new Array();\n" +
                        "\tthis.deviceIPSettingsNetMaskVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsNetMask\", this.deviceIPSettingsNetMaskVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceIPSettingsNetMaskVB) {\n" +
                            "\t\tthis.textAlarms[this.deviceIPSettingsNetMaskVB[result].oid] = createAlarm(\"Network Interface \" + i, \"deviceIPSettingsNetMask\" + i, \"Subnet mask of interface \" + i, \"text\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceIPSettingsNetMaskTrapEnab\n" +
                        "\tthis.deviceIPSettingsNetMaskTrapEnabVB = new Array();\n" +
                        "\tthis.deviceIPSettingsNetMaskTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsNetMaskTrapEnab\", this.deviceIPSettingsNetMaskTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceIPSettingsNetMaskTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceIPSettingsNetMaskTrapEnabVB[result].oid] = createAlarm(\"Network Interface \" + i, \"deviceIPSettingsNetMaskTrapEnab\" + i, \"Subnet mask trap enable of interface \" + i, \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceIPSettingsGateway\n" +
                        "\tthis.deviceIPSettingsGatewayVB = new Array();\n" +
                        "\tthis.deviceIPSettingsGatewayVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsGateway\", this.deviceIPSettingsGatewayVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceIPSettingsGatewayVB) {\n" +
                            "\t\tthis.textAlarms[this.deviceIPSettingsGatewayVB[result].oid] = createAlarm(\"Network Interface \" + i, \"deviceIPSettingsGateway\" + i, \"Gateway address of interface \" + i, \"text\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceIPSettingsGatewayTrapEnab\n" +
                        "\tthis.deviceIPSettingsGatewayTrapEnabVB = new Array();\n" +
                        "\tthis.deviceIPSettingsGatewayTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsGatewayTrapEnab\", this.deviceIPSettingsGatewayTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceIPSettingsGatewayTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceIPSettingsGatewayTrapEnabVB[result].oid] = createAlarm(\"Network Interface \" + i, \"deviceIPSettingsGatewayTrapEnab\" + i, \"Gateway address trap enable of interface \" + i, \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t//deviceIPSettingsLinkEnabled\n" +
                        "\tthis.deviceIPSettingsLinkEnabledVB = new Array();\n" +
                        "\tthis.deviceIPSettingsLinkEnabledVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsLinkEnabled\", this.deviceIPSettingsLinkEnabledVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceIPSettingsLinkEnabledVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceIPSettingsLinkEnabledVB[result].oid] = createAlarm(\"Network Interface \" + i, \"deviceIPSettingsLinkEnabled\" + i, \"Link connected of interface \" + i, \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceIPSettingsLinkEnabledTrapEnab\n" +
                        "\tthis.deviceIPSettingsLinkEnabledTrapEnabVB = new Array();\n" +
                        "\tthis.deviceIPSettingsLinkEnabledTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceIPSettingsLinkEnabledTrapEnab\", this.deviceIPSettingsLinkEnabledTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceIPSettingsLinkEnabledTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceIPSettingsLinkEnabledTrapEnabVB[result].oid] = createAlarm(\"Network Interface \" + i, \"deviceIPSettingsLinkEnabledTrapEnab\" + i, \"Link connected trap enable of interface \" + i, \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                    "// Fan Table\n" +
                        "\t// deviceFansInstalled\n" +
                        "\tthis.deviceFansInstalledVB = new Array();\n" +
                        "\tthis.deviceFansInstalledVB = getTableIndexVB(PanaceaMib, \"deviceFansInstalled\", this.deviceFansInstalledVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceFansInstalledVB) {\n" +
                            "\t\tthis.statusAlarms[this.deviceFansInstalledVB[result].oid] = createAlarm(\"Fan \" + i, \"deviceFansInstalled\" + i, \"Fan \" + i + \" installed\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceFansInstalledTrapEnab\n" +
                        "\tthis.deviceFansInstalledTrapEnabVB = new Array();\n" +
                        "\tthis.deviceFansInstalledTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceFansInstalledTrapEnab\", this.deviceFansInstalledTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceFansInstalledTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceFansInstalledTrapEnabVB[result].oid] = createAlarm(\"Fan \" + i, \"deviceFansInstalledTrapEnab\" + i, \"Fan \" + i + \" installed trap enable\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceFansStatus\n" +
                        "\tthis.deviceFansStatusVB = new Array();\n" +
                        "\tthis.deviceFansStatusVB = getTableIndexVB(PanaceaMib, \"deviceFansStatus\", this.deviceFansStatusVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceFansStatusVB) {\n" +
                            "\t\tthis.statusAlarms[this.deviceFansStatusVB[result].oid] = createAlarm(\"Fan \" + i, \"deviceFansStatus\" + i, \"Fan \" + i + \" status\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceFansStatusTrapEnab\n" +
                        "\tthis.deviceFansStatusTrapEnabVB = new Array();\n" +
                        "\tthis.deviceFansStatusTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceFansStatusTrapEnab\", this.deviceFansStatusTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceFansStatusTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceFansStatusTrapEnabVB[result].oid] = createAlarm(\"Fan \" + i, \"deviceFansStatusTrapEnab\" + i, \"Fan \" + i + \" status trap enable\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                    "//PSU Table\n" +
                        "\t// devicePSUInstalled\n" +
                        "\tthis.devicePSUInstalledVB = new Array();\n" +
                        "\tthis.devicePSUInstalledVB = getTableIndexVB(PanaceaMib, \"devicePSUInstalled\", this.devicePSUInstalledVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.devicePSUInstalledVB) {\n" +
                            "\t\tthis.statusAlarms[this.devicePSUInstalledVB[result].oid] = createAlarm(\"Power supply \" + i, \"devicePSUInstalled\" + i, \"Power supply \" + i + \" installed\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// devicePSUInstalledTrapEnab\n" +
                        "\tthis.devicePSUInstalledTrapEnabVB = new Array();\n" +
                        "\tthis.devicePSUInstalledTrapEnabVB = getTableIndexVB(PanaceaMib, \"devicePSUInstalledTrapEnab\", this.devicePSUInstalledTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.devicePSUInstalledTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.devicePSUInstalledTrapEnabVB[result].oid] = createAlarm(\"Power supply \" + i, \"devicePSUInstalledTrapEnab\" + i, \"Power supply \" + i + \" installed trap enable\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// devicePSUStatus\n" +
                        "\tthis.devicePSUStatusVB = new Array();\n" +
                        "\tthis.devicePSUStatusVB = getTableIndexVB(PanaceaMib, \"devicePSUStatus\", this.devicePSUStatusVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.devicePSUStatusVB) {\n" +
                            "\t\tthis.statusAlarms[this.devicePSUStatusVB[result].oid] = createAlarm(\"Power supply \" + i, \"devicePSUStatus\" + i, \"Power supply \" + i + \" status\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// devicePSUStatusTrapEnab\n" +
                        "\tthis.devicePSUStatusTrapEnabVB = new Array();\n" +
                        "\tthis.devicePSUStatusTrapEnabVB = getTableIndexVB(PanaceaMib, \"devicePSUStatusTrapEnab\", this.devicePSUStatusTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.devicePSUStatusTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.devicePSUStatusTrapEnabVB[result].oid] = createAlarm(\"Power supply \" + i, \"devicePSUStatusTrapEnab\" + i, \"Power supply \" + i + \" status trap enable\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                    "// Sync Table\n" +
                        "\t// deviceSyncsInstalled\n" +
                        "\tthis.deviceSyncsInstalledVB = new Array();\n" +
                        "\tthis.deviceSyncsInstalledVB = getTableIndexVB(PanaceaMib, \"deviceSyncsInstalled\", this.deviceSyncsInstalledVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceSyncsInstalledVB) {\n" +
                            "\t\tthis.statusAlarms[this.deviceSyncsInstalledVB[result].oid] = createAlarm(\"Sync \" + i, \"deviceSyncsInstalled\" + i, \"Sync \" + i + \" installed\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceSyncsInstalledTrapEnab\n" +
                        "\tthis.deviceSyncsInstalledTrapEnabVB = new Array();\n" +
                        "\tthis.deviceSyncsInstalledTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceSyncsInstalledTrapEnab\", this.deviceSyncsInstalledTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceSyncsInstalledTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceSyncsInstalledTrapEnabVB[result].oid] = createAlarm(\"Sync \" + i, \"deviceSyncsInstalledTrapEnab\" + i, \"Sync \" + i + \" installed trap enable\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceSyncsStatus\n" +
                        "\tthis.deviceSyncsStatusVB = new Array();\n" +
                        "\tthis.deviceSyncsStatusVB = getTableIndexVB(PanaceaMib, \"deviceSyncsStatus\", this.deviceSyncsStatusVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceSyncsStatusVB) {\n" +
                            "\t\tthis.statusAlarms[this.deviceSyncsStatusVB[result].oid] = createAlarm(\"Sync \" + i, \"deviceSyncsStatus\" + i, \"Sync \" + i + \" status\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceSyncsStatusTrapEnab\n" +
                        "\tthis.deviceSyncsStatusTrapEnabVB = new Array();\n" +
                        "\tthis.deviceSyncsStatusTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceSyncsStatusTrapEnab\", this.deviceSyncsStatusTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceSyncsInstalledTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceSyncsStatusTrapEnabVB[result].oid] = createAlarm(\"Sync \" + i, \"deviceSyncsStatusTrapEnab\" + i, \"Sync \" + i + \" status trap enable\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceSyncsType\n" +
                        "\tthis.deviceSyncsTypeVB = new Array();\n" +
                        "\tthis.deviceSyncsTypeVB = getTableIndexVB(PanaceaMib, \"deviceSyncsType\", this.deviceSyncsTypeVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceSyncsStatusVB) {\n" +
                            "\t\tthis.SyncStatus[this.deviceSyncsTypeVB[result].oid] = createAlarm(\"Sync \" + i, \"deviceSyncsType\" + i, \"Sync \" + i + \" type\", \"text\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n\n" +
                        "\t// deviceSyncsTypeTrapEnab\n" +
                        "\tthis.deviceSyncsTypeTrapEnabVB = new Array();\n" +
                        "\tthis.deviceSyncsTypeTrapEnabVB = getTableIndexVB(PanaceaMib, \"deviceSyncsTypeTrapEnab\", this.deviceSyncsTypeTrapEnabVB);\n" +
                        "\tvar i = 1;\n" +
                        "\tfor(var result in this.deviceSyncsTypeTrapEnabVB) {\n" +
                            "\t\tthis.truthStatus[this.deviceSyncsTypeTrapEnabVB[result].oid] = createAlarm(\"Sync \" + i, \"deviceSyncsTypeTrapEnab\" + i, \"Sync \" + i + \" type trap enable\", \"status\");\n" +
                            "\t\ti++;\n" +
                        "\t}\n" +
                    "}\n" +
                    "// List of OID not in a Table\n" +
                    "var deviceIDOID                   = snmp.getOID(PanaceaMib, 'deviceID');\n" +
                    "var deviceNameOID                 = snmp.getOID(PanaceaMib, 'deviceName');\n" +
                    "var deviceNameTrapEnabOID         = snmp.getOID(PanaceaMib, 'deviceNameTrapEnab');\n" +
                    "var deviceProductTypeOID          = snmp.getOID(PanaceaMib, 'deviceProductType');\n" +
                    "var deviceConfigStateOID          = snmp.getOID(PanaceaMib, 'deviceConfigState');\n" +
                    "var deviceConfigStateTrapEnabOID  = snmp.getOID(PanaceaMib, 'deviceConfigStateTrapEnab');\n" +
                    "var deviceCommStateOID            = snmp.getOID(PanaceaMib, 'deviceCommState');\n" +
                    "var deviceCommStateTrapEnabOID    = snmp.getOID(PanaceaMib, 'deviceCommStateTrapEnab');\n" +
                    "var deviceControlStateOID         = snmp.getOID(PanaceaMib, 'deviceControlState');\n" +
                    "var deviceControlStateTrapEnabOID = snmp.getOID(PanaceaMib, 'deviceControlStateTrapEnab');\n\n" +
                    "// Create Alarms and put them to the Array\n" +
                    "this.textAlarms[deviceIDOID]                    = createAlarm(\"Device name\", \"DeviceID\", \"Device ID\", \"text\");\n" +
                    "this.textAlarms[deviceNameOID]                  = createAlarm(\"Device name\", \"DeviceName\", \"Device name\", \"text\");\n" +
                    "this.truthStatus[deviceNameTrapEnabOID]         = createAlarm(\"Device name\", \"DeviceNameTrapEnab\", \"Device name trap enable\", \"status\");\n" +
                    "this.textAlarms[deviceProductTypeOID]           = createAlarm(\"Configuration state\", \"deviceProductType\", \"Device product type\", \"text\");\n" +
                    "this.statusAlarms[deviceConfigStateOID]         = createAlarm(\"Configuration state\", \"deviceConfigState\", \"Configuration state\", \"status\");\n" +
                    "this.truthStatus[deviceConfigStateTrapEnabOID]  = createAlarm(\"Configuration state\", \"deviceConfigStateTrapEnab\", \"Configuration state trap enable\", \"status\");\n" +
                    "this.statusAlarms[deviceCommStateOID]           = createAlarm(\"Communication state\", \"deviceCommState\", \"Communication state\", \"status\");\n" +
                    "this.truthStatus[deviceCommStateTrapEnabOID]    = createAlarm(\"Communication state\", \"deviceCommStateTrapEnab\", \"Communication state trap enable\", \"status\");\n" +
                    "this.statusAlarms[deviceControlStateOID]        = createAlarm(\"Control state\", \"deviceControlState\", \"Control state\", \"status\");\n" +
                    "this.truthStatus[deviceControlStateTrapEnabOID] = createAlarm(\"Control state\", \"deviceControlStateTrapEnab\", \"Control state trap enable\", \"status\");\n\n" +
                    "// The box seems to have some traps but the meaning of these traps is\n" +
                    "// unclear at this time. We will poll instead.\n" +
                    "// For the moment poll only for one variable. Once in poller.onResult we will\n" +
                    "// be able to communicate with the device and make sure all variable are actually\n" +
                    "// available or not poll for the variables that are not available.\n" +
                    "poller.addObjectID(deviceIDOID);\n" +
                    "this.inPoller = 0;\n" +
                    "poller.onResult = function onResult(event) {\n" +
                        "   var pi = this.plugin;\n\n" +
                        "   try {\n" +
                        "      this.plugin.inPoller++;\n" +
                        "      if(this.plugin.inPoller > 1)    //check for re-entry\n" +
                        "      {\n" +
                            "         log.error(\"Called poller for Leitch_Panacea\" + \" (\" + this.plugin.host + \") before previous call was finished \" + this.plugin.inPoller);\n" +
                            "         return;\n" +
                        "      }\n\n" +
                        "      if (event.success) {\n" +
                            "         alarm.status = alarm.NORMAL;\n\n" +
                            "         // Verify if it is the first time this function is called. This means\n" +
                            "         // we can contact the device and verify which OIDs are valid before adding\n" +
                            "         // them to the list of OIDs to poll.\n" +
                            "         // These are set only once and will not be polled.\n" +
                            "         // Since all of this takes time, suspend polling.\n" +
                            "         if (pi.deviceConnectionEstablished == false) {\n" +
                                "            pi.deviceConnectionEstablished = true;\n" +
                                "            this.autoActive = false;\n" +
                                "            initStaticAlarms();\n" +
                                "            // Verify the OIDs to poll. Only add the OIDs the device knows about.\n" +
                                "            for (var oid in pi.statusAlarms) {\n" +
                                "               pi.verifyOID(oid);\n"+
                                "            }\n\n" +
                                "            for (var oid in pi.textAlarms) {\n" +
                                "               pi.verifyOID(oid);\n"+
                                "            }\n\n" +
                                "            for (var oid in pi.truthStatus) {\n" +
                                "         \t   pi.verifyOID(oid);\n"+
                                "            }\n\n" +
                                "            for (var oid in pi.SyncStatus) {\n" +
                                "         \t   pi.verifyOID(oid);\n"+
                                "            }\n\n" +
                                "            this.restartPolling();\n" +
                                "            // Just return, since the first time we have only 1 OIDs that was\n" +
                                "            // polled. NExt time all OIDs will be polled.\n" +
                                "            this.plugin.inPoller = 0;\n" +
                                "            return;\n" +
                            "         }\n\n" +
                            "         var oid;\n" +
                            "         var val;\n" +
                            "         //\n" +
                            "         // Read all the values for the status alarms and set the alarms\n" +
                            "         //\n" +
                            "         for (oid in pi.statusAlarms) {\n" +
                            "            val = event.variables[oid];\n" +
                            "            if (val == undefined) {\n"+
                            "               pi.statusAlarms[oid].status = alarm.UNKNOWN;\n"+
                            "            } else {\n"+
                            "               pi.statusAlarms[oid].status = pi.statusArray[val];\n"+
                            "            }\n"+
                            "         }\n\n" +
                            "         //\n" +
                            "         // Read all the values for the text alarms and set the text.\n" +
                            "         //\n" +
                            "         for (oid in pi.textAlarms) {\n" +
                            "            val = event.variables[oid];\n" +
                            "            if (val == undefined) {\n" +
                            "               pi.textAlarms[oid].text = \"~\";\n"+
                            "            } else {\n"+
                            "         \t   pi.textAlarms[oid].text = val;\n"+
                            "            }\n"+
                            "         }\n" +
                            "         //\n" +
                            "         // Read all the values for the thruthstatusalarm\n" +
                            "         for (var oid in pi.truthStatus) {\n" +
                            "            val = event.variables[oid];\n" +
                            "            if (val == undefined) {\n" +
                            "               pi.truthStatus[oid].status = alarm.UNKNOWN;\n" +
                            "            } else {\n" +
                            "               pi.truthStatus[oid].status = pi.statusArray[val];\n" +
                            "            }\n" +
                            "         }\n\n" +
                            "         // Read All value of sync type SyncStatus\n" +
                            "\t     for (oid in pi.SyncStatus) {\n" +
                            "            val = event.variables[oid];\n" +
                            "            if (val == undefined) {\n" +
                            "               pi.SyncStatus[oid].text = \"~\";\n" +
                            "            } else {\n"+
                            "         \t   pi.SyncStatus[oid].text = SyncStatusArray[val];\n"+
                            "            }\n"+
                            "         }\n"+
                            "      }  else {\n" +
                            "         //Error communicating with device...\n" +
                            "         alarm.status = alarm.ERROR;\n\n" +
                            "         //Set all other Alarms to UNKNOWN.\n" +
                            "         for (var i in pi.statusAlarms) {\n" +
                            "            pi.statusAlarms[i].status = alarm.UNKNOWN;\n" +
                            "         }\n\n" +
                            "         for (var i in pi.textAlarms) {\n" +
                            "            pi.textAlarms[i].text = \"~\";\n"+
                            "         }\n\n" +
                            "         for (var i in pi.truthStatus) {\n" +
                            "            pi.truthStatus[i].status = alarm.UNKNOWN;\n" +
                            "         }\n\n"+
                            "\t     for (oid in pi.SyncStatus) {\n"+
                                "             pi.SyncStatus[oid].text = \"~\";\n"+
                            "         }\n" +
                        "      }\n" +
                        "   } catch (exc) {\n" +
                        "     log.error(\"Driver: Leith Panacea Host: \"+ this.plugin.host + \" Exception Message: \" + exc.rhinoException);\t\t\t\t               \t\t\t\n"+
                        "   }\n"+
                    "\tthis.plugin.inPoller=0;\n"+
                    "}\n"+
                    "// Verify that a variable can be read before putting it in the list of variables\n" +
                    "// to be polled.\n" +
                    "this.verifyOID = function verifyOID(oid) {\n" +
                    "   //Get the value\n" +
                    "   var j = snmp.get(oid);\n" +
                    "   if( (j != null) && (j != undefined) ){\n" +
                    "      poller.addObjectID(oid);\n" +
                    "   } else {\n" +
                    "      log.error(\"Discarded OID: \"+oid+\" on host [\"+host+\"]\");\n" +
                    "   }\n" +
                    "}\n\n" +
                    "// Function to create the GSM Alarm\n" +
                    "// parameters:\n" +
                    "// pathSuffix: A suffix to add the the alarm path for this device. It should not\n" +
                    "//  start or end with a slash (/).\n" +
                    "// alarmName: the name of the alarm. The unique URI will be prepended.\n" +
                    "// description: The description of the alarm\n" +
                    "// alarmType: \"text\" or \"status\"\n" +
                    "function createAlarm (pathSuffix, alarmName, description, alarmType) {\n" +
                    "   var path = alarmPath;\n" +
                    "   if (pathSuffix != \"\") {\n" +
                    "      path = alarmPath + \"/\" + pathSuffix;\n" +
                    "   }\n" +
                    "   return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
                    "                       description,                         //alarmName\n" +
                    "                       path,                                //path\n" +
                    "                       \"Leitch Panacea\",                    //deviceClass\n" +
                    "                       \"snmp://\" + host,                    //deviceURI\n" +
                    "                       alarmType );                         //type\n" +
                    "}\n\n\n" +
                    "// Get the VBs of alarms from a \"row\" of a table.\n" +
                    "// parameters:\n" +
                    "// mib: mib\n" +
                    "// startPoint: the textual starting point of the row\n" +
                    "// arr: The array of OID to add to\n" +
                    "// this.vbTable: The array of VB to return.\n" +
                    "function getTableIndexVB(myMib, startPoint, arr){\n" +
                    "   this.myMib = myMib;\n" +
                    "   this.startPoint = startPoint;\n" +
                    "   this.arr = arr;\n\n" +
                    "   this.vbTable = new Array();\n" +
                    "   var vb;\n\n" +
                    "   // Get the OID of the parent.\n" +
                    "   // For some reason we need to remove an ending .0 before we can start\n" +
                    "   // walking the column of the table.\n\n" +
                    "   try{\n" +
                    "   \tthis.parentOID = snmp.getOID(myMib, startPoint);\n" +
                    "   }\n" +
                    "   catch(e){\n"+
                    "\t\tlog.debug(\"ERROR::ERROR::ERROR::ERROR::ERROR::ERROR while getOID for getTableIndexOID>>>  root cause = \" + e);\n"+
                    "   }\n" +
                    "   this.parentOID = stripOID(this.parentOID);\n\n" +
                    "   var oid = this.parentOID;\n\n\n" +
                    "   var i;\n\n" +
                    "   for (i=1 ; ; i++) {\n\n" +
                    "      vb = snmp.getNextVB(oid);\n\n" +
                    "      if (vb == undefined) {\n" +
                    "         break;\n" +
                    "      }\n" +
                    "      oid = vb.oid;\n\n" +
                    "      // The oid of the elements of the \"column\" should contain the parent as\n" +
                    "      // the prefix. If not we overshot the column\n" +
                    "      if( (oid.indexOf(this.parentOID) != 0) || (vb == undefined) ){\n" +
                    "         break;\n" +
                    "      }\n" +
                    "      if (oid in this.arr) {\n" +
                    "         continue;\n" +
                    "      }\n" +
                    "      this.arr.push(oid);\n" +
                    "      this.vbTable.push(vb);\n" +
                    "    }\n" +
                    "   return this.vbTable;\n" +
                    "}\n" +
                    "// Trim .0\n" +
                    "// in the oid\n" +
                    "function stripOID(oid)\n" +
                    "{\n" +
                    "\treturn oid.substring(0,oid.lastIndexOf(\".\"))\n" +
                    "}\n";

    /**
     * Compiled once, during static initialization, from SCRIPT under PLUGIN_NAME. Being static,
     * this single compiled function is shared by every instance of the class rather than rebuilt
     * for each one.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the same static compiled script on every call. Per-device state such as the alarm
     * arrays, deviceConnectionEstablished and inPoller is therefore not held here; the script
     * stores it on its own this object.
     */
    protected Function getFunction() {
        return function;
    }
}
