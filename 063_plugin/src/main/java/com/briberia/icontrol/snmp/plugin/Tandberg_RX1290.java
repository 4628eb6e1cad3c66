/*
 * Defines an SNMP monitoring plugin for one IRD receiver model: it holds a JavaScript program as a
 * string and hands it to the base plugin through a Rhino Function. The script sets up the poller,
 * creates alarms, and maps each MIB OID to a handler that turns raw values into alarm text and
 * status. Polling results flow through poller.onResult. The first successful poll only probes
 * optional variables and walks the audio table to add extra alarms; later polls dispatch the
 * polled variables, then fetch each extra OID one at a time. On a failed poll, every handler in
 * allAlarms is called with null.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Device Class: Tandberg RX1290
 * 
 */
public class Tandberg_RX1290 extends BasePlugin {

   public static final String PLUGIN_NAME = "Tandberg_RX1290"; 

   /**
    * Script run per device with host, snmp, poller, gsm, log and parameters in scope. Parameters
    * override defaults only when truthy, so a pollInterval of 0 keeps 10. Function declarations
    * are hoisted, which lets top-level code call createAlarm before its text. Lookup arrays put a
    * placeholder at index 0, so the MIB enum indexes them directly: frameRate 4 gives "f50hz(4)",
    * while 10 is undefined and gives WARNING. Worked values: temperature 80 gives 40, CN ratio
    * 1250 gives 12.5, sample rate 480 gives 48000. A serviceHealth of 5 puts the video and audio2
    * health alarms in ERROR.
    */
   public static final String SCRIPT =      
"/*\n" +
" * The Tandberg RX1290 plugin has been developped on a device with RF input. \n" +
" * \n" +
" * Alarms:\n" +
" * ------\n" +
" * All alarms have this uri prefix:\n" +
" * snmp://Tandberg_RX1290:IP_Address/\n" +
" * Example: snmp://Tandberg_RX1290:10.0.20.153/\n" +
" * \n" +
" * Most alarms use the MIB variable name as the uri suffix, For example, for the\n" +
" * alarmVideoState MIB variable, the URI might look like that:\n" +
" *    snmp://Tandberg_RX1290:10.0.20.153/alarmVideoState\n" +
" * \n" +
" * Note that there is a possibility of confusion with some alarms. A whole section\n" +
" * of the MIB under alarmSources is dedicated to alarms, but it is unclear if\n" +
" * this section relates only to the use of the GPI outputs. Some of the data in\n" +
" * this tree is replicated elsewhere in the MIB. For example\n" +
" * there is an inputTsLockState (Indicates whether input is locked to a \n" +
" * Transport Stream) and an alarmLockState (The current state of the Lock Alarm)\n" +
" * located in the alarmSources subtree.\n" +
" * \n" +
" * Alarms created:\n" +
" * \n" +
" * MIB variable          Alarm Name             Type     Notes\n" +
" * ------------          ----------             ----     -----\n" +
" * alarmTemperatureState Temparature Error      status   Not sure how the temperature threshold is set.\n" +
" * temperatureLevel      Temperature            text     Temperature in celsius\n" +
" * serviceHealth         Device Service Health  text     Value indicating the health of the device.\n" +
" *                                                       It is a bit field which value is used to set \n" +
" *                                                       the service health alarms. See below.\n" +
" * inputTsLockState      TS Locked              status   Indicates whether input is locked to a Transport Stream\n" +
" * inputTsPacketLength   Input Packet Length    text     Packet length of input Transport Stream (bytes)\n" +
" * inputBerLevel         Bit Error Rate         text     Bit Error Rate of input signal (units = 1E-9)\n" +
" * inputMerLevel         Modulation Error Ratio text     Modulation Error Ratio of input signal\n" +
" * inputCardType         Input Card Type        text     Type of input card fitted. One of:\n" +
" *                                                          unknown(1)\n" +
" *                                                          asi(2)\n" +
" *                                                          satqpsk(3)\n" +
" *                                                          ofdm(4)\n" +
" *                                                          mcd(5)\n" +
" *                                                          sat16qam(6)\n" +
" *                                                          g703(7)\n" +
" *                                                          sattd1(8)\n" +
" *                                                          sathd(9)\n" +
" *                                                          ip_input(10)\n" +
" *                                                          local_asi(11)\n" +
" *                                                          atm_e3(14))\n" +
" *                                                          atm_ds3(1 )\n" +
" *                                                          ip_output(16)\n" +
" *                                                          g062_8vsb(17)\n" +
" *                                                          prompeg_ip_input(18)\n" +
" *                                                          prompeg_ip_output(19)\n" +
" *                                                          satS2(20)\n" +
" * inputTsBitrate       Input TS Bitrate       text      Bit rate of input Transport Stream (bits/sec)\n" +
" *\n" +
" * selectedServiceId    Selected Service ID    text      Service ID of the desired service.\n" +
" *                                                       IRD is tuned to that service.\n" +
" * selectedServiceName  Selected Service Name  text      Name of the selected service\n" +
" * selectedProviderName Selected Provider Name text      Name of the provider of the selected service\n" +
" * selectedServiceType  Selected Service Type  text      Type of the selected service. One of:\n" +
" *                                                          unknown(1)\n" +
" *                                                          video(2)\n" +
" *                                                          audio(3)\n" +
" *                                                          data(4)\n" +
" *                                                          mosaic(5)\n" +
" *                                                          other(6)\n" +
" * alarmVideoState     Video State             status    The current state of the Video Alarm\n" +
" * videoHorizRes       Horizontal Resolution   text      Horizontal resolution of the video stream (pixels)\n" +
" * videoVertRes        Vertical Resolution     text      Vertical resolution of the video stream (pixels)\n" +
" * videoFrameRate      Frame Rate              text      Frame rate of the video stream. One of:\n" +
" *                                                          unknown(1)\n" +
" *                                                          f25hz(2)\n" +
" *                                                          f30hz(3)\n" +
" *                                                          f50hz(4)\n" +
" *                                                          f60hz(5)\n" +
" *                                                          f29hz97(6)\n" +
" *                                                          f59hz94(7)\n" +
" *                                                          f23hz976(8)\n" +
" *                                                          f24hz(9)\n" +
" * videoAspectRatio    Video Aspect Ratio      text      Aspect ratio of the video stream. One of:\n" +
" *                                                          unknown(1)\n" +
" *                                                          aspect16x9(2)\n" +
" *                                                          aspect4x3(3)\n" +
" *                                                          aspect1x1(4)\n" +
" * videoBitrate        Video Bitrate           text      Video bit rate, in bits/second\n" +
" * videoScanFormat     Video Scan Format       text      Scan format of the video stream. One of:\n" +
" *                                                          unknown(1)\n" +
" *                                                          sf(2)\n" +
" *                                                          progressive(3)\n" +
" *                                                          interlaced(4)\n" +
" * input_selection     Input Selection         text      Transport stream source to be decoded. One of:\n" +
" *                                                          ASI\n" +
" *                                                          SAT\n" +
" *                                                       Note that the MIB refers to Eurocard instead of SAT. The \n" +
" *                                                       front panel refers to SAT, so this it what we use.\n" +
" * unitId              Serial Number           text      Electronic Serial Number of this receiver\n" +
" *\n" +
" * \n" +
" * All the following alarms are created once communication with the device is established.\n" +
" * \n" +
" * MIB variable           Alarm Name          Type     Notes\n" +
" * ------------           ----------          ----     -----\n" +
" * inSatSetupInputSelect  Sat input selected  text     One of:\n" +
" *                                                        auto\n" +
" *                                                        input1\n" +
" *                                                        input2\n" +
" *                                                        input3\n" +
" *                                                        input4\n" +
" * alarmLockState         Lock Alarm          status   \n" +
" * alarmBerState          BER Alarm           status\n" +
" * alarmMerState          MER Alarm           status\n" +
" * alarmVideoState        Video Alarm         status\n" +
" * alarmAudio1State       Audio 1 Alarm       status\n" +
" * alarmAudio2State       Audio 2 Alarm       status\n" +
" * alarmAudio3State       Audio 3 Alarm       status\n" +
" * alarmAudio4State       Audio 4 Alarm       status\n" +
" * alarmEbNoState         EbNo Alarm          status\n" +
" * \n" +
" * \n" +
" * These alarms are created from the audioStatusTable, which should contain 4 rows.\n" +
" * The URI of the alarm is made of the SNMP variable appended with the row number.\n" +
" * For example the URI for the audioState from the first row of the table will\n" +
" * contain audioState1.\n" +
" * \n" +
" * MIB variable           Alarm Name             Type     Notes\n" +
" * ------------           ----------             ----     -----\n" +
" * audioState             Audio State            text     One of:\n" +
" *                                                           running(1)\n" +
" *                                                           stopped(2)\n" +
" *                                                           error(3)\n" +
" * audioSampleRate        Audio Sample Rate      text     In Hz.\n" +
" * audioBitrate           Audio Bitrate          text     In kbit/s\n" +
" * audioCodingStandard    Audio Coding Standard  text     One of:\n" +
" *                                                           unknown(1)\n" +
" *                                                           mpeg2(2)\n" +
" *                                                           ac3(3)\n" +
" *                                                           linear(4)\n" +
" *                                                           aac(5)\n" +
" *                                                           dts1(6)\n" +
" *                                                           dts2(7)\n" +
" *                                                           dts3(8)\n" +
" * \n" +
" *\n" +
" * These 5 alarms will be created only if the DVB-S2 input card option is present\n" +
" * on the device. The option is considered present if a SNMP get of inS2StatusRfLevel\n" +
" * is successful:\n" +
" * \n" +
" * MIB variable              Alarm Name                         Type     Notes\n" +
" * ------------              ----------                         ----     -----\n" +
" * DVB-S2Present             DVB-S2 input card option presence  text     always \"present\". If option is not\n" +
" *                                                                       present the alarm will not be created.\n" +
" * inS2StatusRfLevel         S2 card Input RF level             text     In dBm.\n" +
" * inS2StatusFecRate         S2 card FEC rate                   text     One of:\n" +
" *                                                                          none(1)\n" +
" *                                                                          fec12(2)\n" +
" *                                                                          fec23(3)\n" +
" *                                                                          fec34(4)\n" +
" *                                                                          fec56(5)\n" +
" *                                                                          fec67(6)\n" +
" *                                                                          fec78(7)\n" +
" *                                                                          fec89(8)\n" +
" *                                                                          fecAuto(9)\n" +
" *                                                                          fec_0_32(10)\n" +
" *                                                                          fec_0_45(11)\n" +
" *                                                                          fec_0_62(12)\n" +
" *                                                                          fec_0_79(13)\n" +
" *                                                                          fec_0_88(14)\n" +
" *                                                                          fec14(15)\n" +
" *                                                                          fec13(16)\n" +
" *                                                                          fec25(17)\n" +
" *                                                                          fec35(18)\n" +
" *                                                                          fec45(19)\n" +
" *                                                                          fec910(20)\n" +
" * inS2StatusModulationType  S2 card Modulation type            text     One of:\n" +
" *                                                                          modBpsk(1)\",\n" +
" *                                                                          modQpsk(2)\",\n" +
" *                                                                          mod8psk(3)\",\n" +
" *                                                                          mod16qam(4)\",\n" +
" *                                                                          modAuto(5)\",\n" +
" *                                                                          mod16sqam(6)\",\n" +
" *                                                                          modAuto(7)\"\n" +
" * inS2StatusCNRatio         S2 card Signal to Noise ratio     text      In dB\n" +
" * \n" +
" * \n" +
" * These status alarms are created from the serviceHealth alarm. \n" +
" * They give an indication of the health of the device subsystems:\n" +
" * \n" +
" * Alarm                            serviceHealth bit field value     \n" +
" * -----                            -----------------------------\n" +
" * videoTaskHealth                  1\n" +
" * audio1TaskHealth                 2\n" +
" * audio2TaskHealth                 4\n" +
" * serviceModelBuilderTaskHealth    8\n" +
" * brainTaskHealth                  16\n" +
" * IndirectlyMonitoredTask          32\n" +
" * \n" +
" * API:\n" +
" * ---\n" +
" * There is no API for this plugin.\n" +
" * \n" +
" * Defaults:\n" +
" * --------\n" +
" * pollInterval = 10;\n" +
" * retries = 1;\n" +
" * timeout = 5;\n" +
" */\n" +
" \n" +
"//var log = Packages.org.apache.log4j.Logger.getLogger(\"gsm.script.snmp.Tandberg.RX1290.\" + host);\n" +
"log.debug(\"Starting Tandberg RX1290 plugin with address \" + host);\n" +
"\n" +
"snmp.writeCommunity=\"public\";\n" +
"\n" +
"/*\n" +
" * We want to control when the polling starts. It will be started at the end\n" +
" * of the script.\n" +
" */\n" +
"snmp.autoActive = false;\n" +
"\n" +
"var mib = 'TTV-RX1290-MIB';\n" +
"var type = \"Tandberg_RX1290\";\n" +
"\n" +
"\n" +
"\n" +
"//\n" +
"// The path now includes the company name as the first element\n" +
"//\n" +
"var alarmPath = \"Tandberg/\" + type + \" (\" + host + \")\";\n" +
"var pollInterval = 10;\n" +
"var retries = 1;\n" +
"var timeout = 5;\n" +
"var uniqueID = \"\";\n" +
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
"var commStatusAlarm = createAlarm(\"communicationStatus\", \"Communication Status\", alarmPath, \"status\");\n" +
"commStatusAlarm.status = alarm.WARNING;\n" +
"\n" +
"/*\n" +
" * This is a workaround because of a bug in the Tandberg RX1290 SNMP agent.\n" +
" * Request IDs between 128 and 255 do not work.\n" +
" * Skip to 256. It takes about 256 seconds to skip.\n" +
" * This is NOT intended to stay in there.\n" +
" */\n" +
" /*\n" +
"snmp.timeout = 1;\n" +
"snmp.retries = 0;\n" +
"for (var i = 0 ; i < 256 ; i++) {\n" +
"    snmp.get(\".1.3.6.1.2.1.1.3\");\n" +
"}\n" +
"commStatusAlarm.status = alarm.UNKNOWN;\n" +
"snmp.timeout = 5;\n" +
"*/\n" +
"\n" +
"var sysUpTimeOID = snmp.getOID(\"RFC1213-MIB\", 'sysUpTime');\n" +
"poller.addObjectID(sysUpTimeOID);\n" +
"\n" +
"/*\n" +
" * Special case for Service Health that has a bit-field value. The bits are\n" +
" * defined like this:\n" +
" * 1 = video task failed\n" +
" * 2 = audio1 task failed\n" +
" * 4 = audio2 task failed\n" +
" * 8 = service model builder task failed\n" +
" * 16 = brain task failed\n" +
" * 32 = indirectly monitored task failed\n" +
" * \n" +
" * These alarms are not a direct reflection of a MIB variable, like all others\n" +
" * They come from the serviceHealth MIB variable bit field.\n" +
"*/\n" +
"var videoTaskHealthAlarm               = createAlarm(\"videoTaskHealth\",               \"Video Task Health\",                alarmPath + \"/Health\", \"status\");\n" +
"var audio1TaskHealthAlarm              = createAlarm(\"audio1TaskHealth\",              \"Audio1 Task Health\",               alarmPath + \"/Health\", \"status\");\n" +
"var audio2TaskHealthAlarm              = createAlarm(\"audio2TaskHealth\",              \"Audio2 Task Health\",               alarmPath + \"/Health\", \"status\");\n" +
"var serviceModelBuilderTaskHealthAlarm = createAlarm(\"serviceModelBuilderTaskHealth\", \"Service Model Builder Health\",     alarmPath + \"/Health\", \"status\");\n" +
"var brainTaskHealthAlarm               = createAlarm(\"brainTaskHealth\",               \"Brain Task Health\",                alarmPath + \"/Health\", \"status\");\n" +
"var indirectlyMonitoredTaskAlarm       = createAlarm(\"IndirectlyMonitoredTask\",       \"Indirectly Monitored Task Health\", alarmPath + \"/Health\", \"status\");\n" +
"\n" +
"videoTaskHealthAlarm.status =               alarm.UNKNOWN;\n" +
"audio1TaskHealthAlarm.status =              alarm.UNKNOWN;\n" +
"audio2TaskHealthAlarm.status =              alarm.UNKNOWN;\n" +
"serviceModelBuilderTaskHealthAlarm.status = alarm.UNKNOWN;\n" +
"brainTaskHealthAlarm.status =               alarm.UNKNOWN;\n" +
"indirectlyMonitoredTaskAlarm.status =       alarm.UNKNOWN;\n" +
"\n" +
"\n" +
"\n" +
"var allAlarms = new Object();\n" +
"\n" +
"function addPolledAlarm(id, name, path, type, handler) {\n" +
"    var alarm = addAlarm(id, name, path, type, handler);\n" +
"    poller.addObjectID(alarm.oid);\n" +
"}\n" +
"\n" +
"function addExtraAlarm(id, name, path, type, handler) {\n" +
"    var alarm = addAlarm(id, name, path, type, handler);\n" +
"    extraAlarms[alarm.oid] = alarm;\n" +
"}\n" +
"\n" +
"function addAlarm(id, name, path, type, handler) {\n" +
"    var oid = snmp.getOID(mib, id);\n" +
"    if (oid == undefined) {\n" +
"        log.error(\"addAlarm - Unknown MIB variable \\\"\" + id + \"\\\"\");\n" +
"        return;\n" +
"    }\n" +
"    var alarm = createAlarm(id, name, path, type);\n" +
"    alarm.handler = handler;\n" +
"    allAlarms[oid] = alarm;\n" +
"    alarm.oid = oid;\n" +
"    return alarm;\n" +
"}\n" +
"\n" +
"function addAlarmFromArray(oids, id, name, path, type, handler) {\n" +
"    \n" +
"    for (var i = 0 ; i < oids.length ; i++) {\n" +
"       var oid = oids[i];\n" +
"       var alarm = createAlarm(id + (i+1), name, path + (i+1), type);\n" +
"       alarm.handler = handler;\n" +
"       allAlarms[oid] = alarm;\n" +
"       extraAlarms[oid] = alarm;\n" +
"    }\n" +
"}\n" +
"\n" +
"function addAlarmsFromColumn(id, name, path, type, handler) {\n" +
"   var parent = snmp.getOID(mib, id);\n" +
"   var oid = parent;\n" +
"   var vb;\n" +
"   parent = parent.substring(0, parent.length-2);\n" +
"    \n" +
"   for (var i = 1 ; ; i++) {\n" +
"      vb = snmp.getNextVB(oid);\n" +
"      if (! vb) {\n" +
"         break;\n" +
"      }\n" +
"      oid = vb.oid;\n" +
"      if(oid.indexOf(parent) != 0) {\n" +
"         break;\n" +
"      }\n" +
"       var alarm = createAlarm(id + i, name, path + i, type);\n" +
"       alarm.handler = handler;\n" +
"       allAlarms[oid] = alarm;\n" +
"       extraAlarms[oid] = alarm;\n" +
"   }\n" +
"}\n" +
"\n" +
"function getTableOIDs(parent) {\n" +
"   var oid = parent;\n" +
"   var arr = new Array();\n" +
"   var vb;\n" +
"   parent = parent.substring(0, parent.length-2);\n" +
"   \n" +
"\n" +
"   while (true) {\n" +
"      vb = snmp.getNextVB(oid);\n" +
"      if (! vb) {\n" +
"         break;\n" +
"      }\n" +
"      oid = vb.oid;\n" +
"      log.debug(\"audio OID = \" + oid);\n" +
"      if(oid.indexOf(parent) != 0) {\n" +
"         break;\n" +
"      }\n" +
"      arr.push(oid);\n" +
"   }\n" +
"   return arr;\n" +
"}\n" +
"\n" +
"function genericStatusHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    if (val == 1) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"    } else if (val == 2) {\n" +
"        alarm.status = alarm.ERROR;\n" +
"    } else {\n" +
"        alarm.status = alarm.NORMAL;\n" +
"    }\n" +
"}\n" +
"\n" +
"function genericTextHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    alarm.text = val;\n" +
"    alarm.status = alarm.NORMAL;\n" +
"}\n" +
"\n" +
"function inputSelectionHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    if (val == 1) {\n" +
"        alarm.text = \"ASI\";\n" +
"        alarm.status = alarm.NORMAL;\n" +
"    } else if (val == 2) {   // Eurocard\n" +
"        // MIB says eurocard but front panel says SAT. Let's use SAT. \n" +
"        alarm.status = alarm.NORMAL;\n" +
"        alarm.text = \"SAT\";\n" +
"    } else {\n" +
"         alarm.text = \"Unknown Input Selection : \" + val;\n" +
"         alarm.status = alarm.ERROR;\n" +
"    }\n" +
"}\n" +
"\n" +
"function inputLockHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    if (val == 1) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"    } else if (val == 2) {   // lock\n" +
"        alarm.status = alarm.NORMAL;\n" +
"    } else {                 // unlock\n" +
"        alarm.status = alarm.ERROR;\n" +
"    }\n" +
"}\n" +
"\n" +
"function temperatureHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    alarm.text = parseFloat(val) / 2.0;\n" +
"    alarm.status = alarm.NORMAL;\n" +
"}\n" +
"\n" +
"function inputCardTypeHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"   alarm.status = alarm.NORMAL;\n" +
"   switch (parseInt(val)) {\n" +
"      case 1:\n" +
"         alarm.text = \"unknown(1)\";\n" +
"         break;\n" +
"      case 2:\n" +
"         alarm.text = \"asi(2)\";\n" +
"         break;\n" +
"      case 3:\n" +
"         alarm.text = \"satqpsk(3)\";\n" +
"         break;\n" +
"      case 4:\n" +
"         alarm.text = \"ofdm(4)\";\n" +
"         break;\n" +
"      case 5:\n" +
"         alarm.text = \"mcd(5)\";\n" +
"         break;\n" +
"      case 6:\n" +
"         alarm.text = \"sat16qam(6)\";\n" +
"         break;\n" +
"      case 7:\n" +
"         alarm.text = \"g703(7)\";\n" +
"         break;\n" +
"      case 8:\n" +
"         alarm.text = \"sattd1(8)\";\n" +
"         break;\n" +
"      case 9:\n" +
"         alarm.text = \"sathd(9)\";\n" +
"         break;\n" +
"      case 10:\n" +
"         alarm.text = \"ip_input(10)\";\n" +
"         break;\n" +
"      case 11:\n" +
"         alarm.text = \"local_asi(11)\";\n" +
"         break;\n" +
"      case 14:\n" +
"         alarm.text = \"atm_e3(14))\";\n" +
"         break;\n" +
"      case 15:\n" +
"         alarm.text = \"atm_ds3(1 )\";\n" +
"         break;\n" +
"      case 16:\n" +
"         alarm.text = \"ip_output(16)\";\n" +
"         break;\n" +
"      case 17:\n" +
"         alarm.text = \"g062_8vsb(17)\";\n" +
"         break;\n" +
"      case 18:\n" +
"         alarm.text = \"prompeg_ip_input(18)\";\n" +
"         break;\n" +
"      case 19:\n" +
"         alarm.text = \"prompeg_ip_output(19)\";\n" +
"         break;\n" +
"      case 20:\n" +
"         alarm.text = \"satS2(20)\";\n" +
"         break;\n" +
"      default:\n" +
"         alarm.text = \"Unknown type : \" + val;\n" +
"         alarm.status = alarm.ERROR;\n" +
"         break;\n" +
"    }\n" +
"}\n" +
"\n" +
"function selectedServiceTypeHandler(alarm, val) {\n" +
"   if (val == null) {\n" +
"      alarm.status = alarm.UNKNOWN;\n" +
"      return;\n" +
"   }\n" +
"    \n" +
"   alarm.status = alarm.NORMAL;\n" +
"   switch (parseInt(val)) {\n" +
"      case 1:\n" +
"         alarm.text = \"unknown(1)\";\n" +
"         break;\n" +
"      case 2:\n" +
"         alarm.text = \"video(2)\";\n" +
"         break;\n" +
"      case 3:\n" +
"         alarm.text = \"audio(3)\";\n" +
"         break;\n" +
"      case 4:\n" +
"         alarm.text = \"data(4)\";\n" +
"         break;\n" +
"      case 5:\n" +
"         alarm.text = \"mosaic(5)\";\n" +
"         break;\n" +
"      case 6:\n" +
"         alarm.text = \"other(6)\";\n" +
"         break;\n" +
"      default:\n" +
"         alarm.text = \"Unknown type : \" + val;\n" +
"         alarm.status = alarm.ERROR;\n" +
"         break;\n" +
"   }\n" +
"}\n" +
"\n" +
"function audioVideoStateHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"   switch (parseInt(val)) {\n" +
"      case 1:\n" +
"         alarm.text = \"running(1)\";\n" +
"         alarm.status = alarm.NORMAL;\n" +
"         break;\n" +
"      case 2:\n" +
"         alarm.text = \"stopped(2)\";\n" +
"         alarm.status = alarm.NORMAL;\n" +
"         break;\n" +
"      case 3:\n" +
"         alarm.text = \"error(3)\";\n" +
"         alarm.status = alarm.ERROR;\n" +
"         break;\n" +
"      default:\n" +
"         alarm.text = \"Unknown type : \" + val;\n" +
"         alarm.status = alarm.UNKNOWN;\n" +
"         break;\n" +
"   }\n" +
"}\n" +
"\n" +
"var fecArray = [\n" +
"      \"unknown value: 0\",\n" +
"      \"none(1)\",\n" +
"      \"fec12(2)\",\n" +
"      \"fec23(3)\",\n" +
"      \"fec34(4)\",\n" +
"      \"fec56(5)\",\n" +
"      \"fec67(6)\",\n" +
"      \"fec78(7)\",\n" +
"      \"fec89(8)\",\n" +
"      \"fecAuto(9)\",\n" +
"      \"fec_0_32(10)\",\n" +
"      \"fec_0_45(11)\",\n" +
"      \"fec_0_62(12)\",\n" +
"      \"fec_0_79(13)\",\n" +
"      \"fec_0_88(14)\",\n" +
"      \"fec14(15)\",\n" +
"      \"fec13(16)\",\n" +
"      \"fec25(17)\",\n" +
"      \"fec35(18)\",\n" +
"      \"fec45(19)\",\n" +
"      \"fec910(20)\"\n" +
"      ]; \n" +
"      \n" +
"function fecRateHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    var str = fecArray[val];\n" +
"    if (str) {\n" +
"         alarm.text = str;\n" +
"         alarm.status = alarm.NORMAL;\n" +
"    } else {\n" +
"         alarm.text = \"Unknown FEC Rate id:\" + val ;\n" +
"         alarm.status = alarm.WARNING;\n" +
"    }\n" +
"}\n" +
"\n" +
"var modulationTypeArray = [\n" +
"      \"unknown value: 0\",\n" +
"      \"modBpsk(1)\",\n" +
"      \"modQpsk(2)\",\n" +
"      \"mod8psk(3)\",\n" +
"      \"mod16qam(4)\",\n" +
"      \"modAuto(5)\",\n" +
"      \"mod16sqam(6)\",\n" +
"      \"modAuto(7)\"\n" +
"      ]; \n" +
"      \n" +
"function modulationTypeHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    var str = modulationTypeArray[val];\n" +
"    if (str) {\n" +
"         alarm.text = str;\n" +
"         alarm.status = alarm.NORMAL;\n" +
"    } else {\n" +
"         alarm.text = \"Unknown Modulation type:\" + val ;\n" +
"         alarm.status = alarm.WARNING;\n" +
"    }\n" +
"}\n" +
"\n" +
"function cnRatioHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    if (val == \"-1\") {\n" +
"        alarm.text = \"N/A\";\n" +
"    } else {\n" +
"       alarm.text = parseFloat(val) / 100.0;\n" +
"    }\n" +
"    alarm.status = alarm.NORMAL;\n" +
"}\n" +
"\n" +
"\n" +
"function satInputSelectedHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    \n" +
"    /*\n" +
"     * Don't put the numbers in parenthesis because they lead to confusion\n" +
"     * (e.g. input1 is number 2)\n" +
"     */\n" +
"   switch (parseInt(val)) {\n" +
"      case 1:\n" +
"         alarm.text = \"auto\";\n" +
"         alarm.status = alarm.NORMAL;\n" +
"         break;\n" +
"      case 2:\n" +
"         alarm.text = \"input1\";\n" +
"         alarm.status = alarm.NORMAL;\n" +
"         break;\n" +
"      case 3:\n" +
"         alarm.text = \"input2\";\n" +
"         alarm.status = alarm.NORMAL;\n" +
"         break;\n" +
"      case 4:\n" +
"         alarm.text = \"input3\";\n" +
"         alarm.status = alarm.NORMAL;\n" +
"         break;\n" +
"      case 5:\n" +
"         alarm.text = \"input4\";\n" +
"         alarm.status = alarm.NORMAL;\n" +
"         break;\n" +
"      default:\n" +
"         alarm.text = \"Unknown input selector : \" + val;\n" +
"         alarm.status = alarm.UNKNOWN;\n" +
"         break;\n" +
"   }\n" +
"}\n" +
"\n" +
"var frameRateArray = [\n" +
"      \"unknown value: 0\",\n" +
"      \"unknown(1)\",\n" +
"      \"f25hz(2)\",\n" +
"      \"f30hz(3)\",\n" +
"      \"f50hz(4)\",\n" +
"      \"f60hz(5)\",\n" +
"      \"f29hz97(6)\",\n" +
"      \"f59hz94(7)\",\n" +
"      \"f23hz976(8)\",\n" +
"      \"f24hz(9)\"\n" +
"      ]; \n" +
"      \n" +
"function frameRateHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    var str = frameRateArray[val];\n" +
"    if (str) {\n" +
"         alarm.text = str;\n" +
"         alarm.status = alarm.NORMAL;\n" +
"    } else {\n" +
"         alarm.text = \"Unknown Frame Rate id:\" + val ;\n" +
"         alarm.status = alarm.WARNING;\n" +
"    }\n" +
"}\n" +
"\n" +
"var aspectRatioArray = [\n" +
"      \"unknown value: 0\",\n" +
"      \"unknown(1)\",\n" +
"      \"aspect16x9(2)\",\n" +
"      \"aspect4x3(3)\",\n" +
"      \"aspect1x1(4)\"\n" +
"      ]; \n" +
"      \n" +
"function aspectRatioHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    var str = aspectRatioArray[val];\n" +
"    if (str) {\n" +
"         alarm.text = str;\n" +
"         alarm.status = alarm.NORMAL;\n" +
"    } else {\n" +
"         alarm.text = \"Unknown Aspect Ratio id:\" + val ;\n" +
"         alarm.status = alarm.WARNING;\n" +
"    }\n" +
"}\n" +
"\n" +
"var scanFormatArray = [\n" +
"      \"unknown value: 0\",\n" +
"      \"unknown(1)\",\n" +
"      \"sf(2)\",\n" +
"      \"progressive(3)\",\n" +
"      \"interlaced(4)\"\n" +
"      ]; \n" +
"      \n" +
"function scanFormatHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    var str = scanFormatArray[val];\n" +
"    if (str) {\n" +
"         alarm.text = str;\n" +
"         alarm.status = alarm.NORMAL;\n" +
"    } else {\n" +
"         alarm.text = \"Unknown Video Scan Format id:\" + val ;\n" +
"         alarm.status = alarm.WARNING;\n" +
"    }\n" +
"}\n" +
"\n" +
"\n" +
"function audioSampleRateHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    alarm.text = parseInt(val) * 100;\n" +
"    alarm.status = alarm.NORMAL;\n" +
"}\n" +
"\n" +
"var audioCodingStandardArray = [\n" +
"      \"unknown value: 0\",\n" +
"      \"unknown(1)\",\n" +
"      \"mpeg2(2)\",\n" +
"      \"ac3(3)\",\n" +
"      \"linear(4)\",\n" +
"      \"aac(5)\",\n" +
"      \"dts1(6)\",\n" +
"      \"dts2(7)\",\n" +
"      \"dts3(8)\"\n" +
"      ]; \n" +
"      \n" +
"function audioCodingStandardHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    var str = audioCodingStandardArray[val];\n" +
"    if (str) {\n" +
"         alarm.text = str;\n" +
"         alarm.status = alarm.NORMAL;\n" +
"    } else {\n" +
"         alarm.text = \"Unknown Audio Coding Standard:\" + val ;\n" +
"         alarm.status = alarm.WARNING;\n" +
"    }\n" +
"}\n" +
"\n" +
"\n" +
"function serviceHealthHandler(alarm, val) {\n" +
"    if (val == null) {\n" +
"        alarm.status = alarm.UNKNOWN;\n" +
"        videoTaskHealthAlarm.status = alarm.UNKNOWN;\n" +
"        audio1TaskHealthAlarm.status = alarm.UNKNOWN;\n" +
"        audio2TaskHealthAlarm.status = alarm.UNKNOWN;\n" +
"        serviceModelBuilderTaskHealthAlarm.status = alarm.UNKNOWN;\n" +
"        brainTaskHealthAlarm.status = alarm.UNKNOWN;\n" +
"        indirectlyMonitoredTaskAlarm.status = alarm.UNKNOWN;\n" +
"        return;\n" +
"    }\n" +
"    \n" +
"    alarm.text = val;\n" +
"    alarm.status = alarm.NORMAL;\n" +
"    var state = parseInt(val);\n" +
"    if (state & 1) {\n" +
"        videoTaskHealthAlarm.status = alarm.ERROR;\n" +
"    } else {\n" +
"        videoTaskHealthAlarm.status = alarm.NORMAL;\n" +
"    }\n" +
"    if (state & 2) {\n" +
"        audio1TaskHealthAlarm.status = alarm.ERROR;\n" +
"    } else {\n" +
"        audio1TaskHealthAlarm.status = alarm.NORMAL;\n" +
"    }\n" +
"    if (state & 4) {\n" +
"        audio2TaskHealthAlarm.status = alarm.ERROR;\n" +
"    } else {\n" +
"        audio2TaskHealthAlarm.status = alarm.NORMAL;\n" +
"    }\n" +
"    if (state & 8) {\n" +
"        serviceModelBuilderTaskHealthAlarm.status = alarm.ERROR;\n" +
"    } else {\n" +
"        serviceModelBuilderTaskHealthAlarm.status = alarm.NORMAL;\n" +
"    }\n" +
"    if (state & 16) {\n" +
"        brainTaskHealthAlarm.status = alarm.ERROR;\n" +
"    } else {\n" +
"        brainTaskHealthAlarm.status = alarm.NORMAL;\n" +
"    }\n" +
"    if (state & 32) {\n" +
"        indirectlyMonitoredTaskAlarm.status = alarm.ERROR;\n" +
"    } else {\n" +
"        indirectlyMonitoredTaskAlarm.status = alarm.NORMAL;\n" +
"    }\n" +
"}\n" +
"\n" +
"addPolledAlarm(\"alarmTemperatureState\", \"Temparature Error\",           alarmPath + \"/Health\",          \"status\", genericStatusHandler);\n" +
"addPolledAlarm(\"temperatureLevel\",      \"Temperature (celcius)\",       alarmPath + \"/Health\",          \"text\",   temperatureHandler);\n" +
"addPolledAlarm(\"serviceHealth\",         \"Device Service Health\",       alarmPath + \"/Health\",          \"text\",   serviceHealthHandler);\n" +
"\n" +
"addPolledAlarm(\"inputTsLockState\",      \"TS Locked\",                   alarmPath + \"/InputStatus\",     \"status\", inputLockHandler);\n" +
"addPolledAlarm(\"inputTsPacketLength\",   \"Input Packet Length (bytes)\", alarmPath + \"/InputStatus\",     \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"inputBerLevel\",         \"Bit Error Rate (1E-9)\",       alarmPath + \"/InputStatus\",     \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"inputMerLevel\",         \"Modulation Error Ratio\",      alarmPath + \"/InputStatus\",     \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"inputCardType\",         \"Input Card Type\",             alarmPath + \"/InputStatus\",     \"text\",   inputCardTypeHandler);\n" +
"addPolledAlarm(\"inputTsBitrate\",        \"Input TS Bitrate\",            alarmPath + \"/InputStatus\",     \"text\",   genericTextHandler);\n" +
"\n" +
"addPolledAlarm(\"selectedServiceId\",     \"Selected Service ID\",         alarmPath + \"/SelectedService\", \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"selectedServiceName\",   \"Selected Service Name\",       alarmPath + \"/SelectedService\", \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"selectedProviderName\",  \"Selected Provider Name\",      alarmPath + \"/SelectedService\", \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"selectedServiceType\",   \"Selected Service Type\",       alarmPath + \"/SelectedService\", \"text\",   selectedServiceTypeHandler);\n" +
"\n" +
"addPolledAlarm(\"videoState\",            \"Video State\",                 alarmPath + \"/VideoStatus\",     \"text\",   audioVideoStateHandler);\n" +
"addPolledAlarm(\"videoHorizRes\",         \"Horizontal Resolution\",       alarmPath + \"/VideoStatus\",     \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"videoVertRes\",          \"Vertical Resolution\",         alarmPath + \"/VideoStatus\",     \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"videoFrameRate\",        \"Frame Rate\",                  alarmPath + \"/VideoStatus\",     \"text\",   frameRateHandler);\n" +
"addPolledAlarm(\"videoAspectRatio\",      \"Video Aspect Ratio\",          alarmPath + \"/VideoStatus\",     \"text\",   aspectRatioHandler);\n" +
"\n" +
"addPolledAlarm(\"videoBitrate\",          \"Video Bitrate (bits/sec)\",     alarmPath + \"/VideoStatus\",    \"text\",   genericTextHandler);\n" +
"addPolledAlarm(\"videoScanFormat\",       \"Video Scan Format\",            alarmPath + \"/VideoStatus\",    \"text\",   scanFormatHandler);\n" +
"\n" +
"addPolledAlarm(\"input_selection\",       \"Input Selection\",              alarmPath,                     \"text\",   inputSelectionHandler);\n" +
"addPolledAlarm(\"unitId\",                \"Serial Number\",                alarmPath,                     \"text\",   genericTextHandler);\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"\n" +
"/*\n" +
"* Function to create the GSM Alarm\n" +
"* parameters:\n" +
"* pathSuffix: A suffix to add the the alarm path for this device. It should not\n" +
"*  start or end with a slash (/).\n" +
"* alarmName: the name of the alarm. The unique URI will be prepended.\n" +
"* description: The description of the alarm\n" +
"* alarmType: \"text\" or \"status\"\n" +
"*/ \n" +
"function createAlarm (alarmName, description, path, alarmType) {\n" +
"    log.debug(\"Creating alarm \" + alarmName + \" description = \" + description +\n" +
"          \" path = \" + path + \" alarmType = \" + alarmType);\n" +
"return gsm.addAlarm(prefixURI+\"/\"+alarmName,             //alarmURI\n" +
"                    description,                         //alarmName\n" +
"                    path,                                //path\n" +
"                    \"Tandberg RX1290\",                   //deviceClass\n" +
"                    \"snmp://\" + host,                    //deviceURI\n" +
"                    alarmType );                         //type\n" +
"}\n" +
"\n" +
"\n" +
"function getTableOIDs(parent) {\n" +
"   var oid = parent;\n" +
"   var arr = new Array();\n" +
"   var vb;\n" +
"   parent = parent.substring(0, parent.length-2);\n" +
"   \n" +
"\n" +
"   while (true) {\n" +
"      vb = snmp.getNextVB(oid);\n" +
"      if (! vb) {\n" +
"         break;\n" +
"      }\n" +
"      oid = vb.oid;\n" +
"      log.debug(\"audio OID = \" + oid);\n" +
"      if(oid.indexOf(parent) != 0) {\n" +
"         break;\n" +
"      }\n" +
"      arr.push(oid);\n" +
"   }\n" +
"   return arr;\n" +
"}\n" +
"\n" +
"function addAudioAlarms() {\n" +
"   addAlarmsFromColumn(\"audioState\", \"Audio State\", alarmPath + \"/Audio/Audio\", \"text\", audioVideoStateHandler);\n" +
"   addAlarmsFromColumn(\"audioSampleRate\", \"Audio Sample Rate (Hz)\", alarmPath + \"/Audio/Audio\", \"text\", audioSampleRateHandler);\n" +
"   addAlarmsFromColumn(\"audioBitrate\", \"Audio Bitrate (kbit/s)\", alarmPath + \"/Audio/Audio\", \"text\", genericTextHandler);\n" +
"   addAlarmsFromColumn(\"audioCodingStandard\", \"Audio Coding Standard\", alarmPath + \"/Audio/Audio\", \"text\", audioCodingStandardHandler);\n" +
"}\n" +
"\n" +
"var extraAlarmsAdded = false;\n" +
"var extraAlarms = new Object();\n" +
"\n" +
"var skipped = false;\n" +
"function skip128() {\n" +
"    return;\n" +
"   if (skipped) {\n" +
"       return false;\n" +
"   }\n" +
"   log.error(\"Skipping 128 requestID because of bug in RX1290 SNMP\");\n" +
"   snmp.timeout = 1;\n" +
"   snmp.retries = 0;\n" +
"   var status = commStatusAlarm.status;\n" +
"   commStatusAlarm.status = alarm.WARNING;\n" +
"   for (var i = 0 ; i < 128 ; i++) {\n" +
"       snmp.get(\".1.3.6.1.2.1.1.3\");\n" +
"   }\n" +
"   snmp.timeout = 5;\n" +
"   skipped = true;\n" +
"   commStatusAlarm.status = status;\n" +
"   return true;\n" +
"}\n" +
"\n" +
"function getSNMP(oid) {\n" +
"    var val;\n" +
"    try {\n" +
"       val = snmp.get(oid);\n" +
"       if (val == null || val == undefined) {\n" +
"           skip128();\n" +
"       }\n" +
"   } catch (ex) {\n" +
"       skip128();\n" +
"   }\n" +
"   return val;\n" +
"}\n" +
"\n" +
"/*\n" +
" * Used to make sure we do not re-enter the onResult\n" +
" */\n" +
"var inPoller = 0;\n" +
"\n" +
"poller.onResult = function onResult(event) {\n" +
"   var pi = this.plugin;\n" +
"   var entered = false;\n" +
"   \n" +
"   try {\n" +
"      if (inPoller > 0) {\n" +
"         log.error(\"Called poller onResult \" + inPoller + \" times when previous call was not finished\");\n" +
"         inPoller++;\n" +
"         return;\n" +
"      }\n" +
"      inPoller = 1;\n" +
"      entered = true;\n" +
"      if (event.success) {\n" +
"         commStatusAlarm.status = commStatusAlarm.NORMAL;\n" +
"//         this.autoActive = false;\n" +
"         log.debug(\"event.success\");\n" +
"      \n" +
"         /*\n" +
"          * We had to wait for first communication to obtain data related\n" +
"          * to the different cards.\n" +
"          */\n" +
"         if (extraAlarmsAdded == false) {\n" +
"             this.autoactive = false;\n" +
"             try {\n" +
"                 var val = snmp.get(mib, \"inS2StatusRfLevel\");\n" +
"                 if (val == undefined || val == null) {\n" +
"                     log.error(\"Error Adding inSatS2ExtraStatus, val = \" + val); \n" +
"                 } else {\n" +
"                     // We assume the inSatS2ExtraStatus section is available\n" +
"                     var presenceAlarm = createAlarm(\"DVB-S2Present\", \"DVB-S2 input card option presence\", alarmPath + \"/DVB-S2\", \"text\");\n" +
"                     presenceAlarm.status = presenceAlarm.NORMAL;\n" +
"                     presenceAlarm.text = \"present\";\n" +
"                     addExtraAlarm(\"inS2StatusRfLevel\",        \"S2 card Input RF level (dBm)\",       alarmPath + \"/DVB-S2\", \"text\", genericTextHandler);\n" +
"                     addExtraAlarm(\"inS2StatusFecRate\",        \"S2 card FEC rate\",                   alarmPath + \"/DVB-S2\", \"text\", fecRateHandler);\n" +
"                     addExtraAlarm(\"inS2StatusModulationType\", \"S2 card Modulation type\",            alarmPath + \"/DVB-S2\", \"text\", modulationTypeHandler);\n" +
"                     addExtraAlarm(\"inS2StatusCNRatio\",        \"S2 card Signal to Noise ratio (dB)\", alarmPath + \"/DVB-S2\", \"text\", cnRatioHandler);\n" +
"                 }\n" +
"                 val = snmp.get(mib, \"inSatSetupInputSelect\");\n" +
"                 if (val == undefined || val == null) {\n" +
"                     log.error(\"Error Adding inSatSetupInputSelect, val = \" + val); \n" +
"                 } else {\n" +
"                     addExtraAlarm(\"inSatSetupInputSelect\", \"Sat input selected\", alarmPath, \"text\", satInputSelectedHandler);\n" +
"                     \n" +
"                 }\n" +
"                 addExtraAlarm(\"alarmLockState\",        \"Lock Alarm\",    alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmBerState\",         \"BER Alarm\",     alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmMerState\",         \"MER Alarm\",     alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmVideoState\",       \"Video Alarm\",   alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmAudio1State\",      \"Audio 1 Alarm\", alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmAudio2State\",      \"Audio 2 Alarm\", alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmAudio3State\",      \"Audio 3 Alarm\", alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmAudio4State\",      \"Audio 4 Alarm\", alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 addExtraAlarm(\"alarmEbNoState\",        \"EbNo Alarm\",    alarmPath + \"/Alarms\", \"status\", genericStatusHandler);\n" +
"                 \n" +
"                 /*\n" +
"                  * Walk the audio table to know how many audio inputs there are\n" +
"                  * Add audio alarms\n" +
"                  */\n" +
"                  addAudioAlarms();\n" +
"                 extraAlarmsAdded = true;\n" +
"             } catch (exception) {\n" +
"                 log.error(\"Tried to obtain extra alarms but got exception\" + exception);\n" +
"                 extraAlarmsAdded = true;\n" +
"             }\n" +
"             return;\n" +
"         }\n" +
"\n" +
"         for (var oid in event.variables) {\n" +
"            log.debug(\"onResult - oid = \" + oid);\n" +
"            if (oid == sysUpTimeOID) {\n" +
"               continue;    \n" +
"            }\n" +
"            var val = event.variables[oid];\n" +
"         \n" +
"            var alarm = allAlarms[oid];\n" +
"            if (alarm == undefined) {\n" +
"               log.error(\"onResult - Received unknown OID \" + oid);\n" +
"               continue;\n" +
"            }\n" +
"\n" +
"            log.debug(\"onResult - alarm = \" + alarm.uri);\n" +
"            if (! alarm.handler) {\n" +
"               log.error(\"onResult - Found alarm \" + alarm.uri + \" for oid \" + \n" +
"                  oid + \" but it has no handler\");\n" +
"               continue; \n" +
"            }\n" +
"         \n" +
"//            log.debug(\"onResult - handler = \" + alarm.handler);\n" +
"         \n" +
"            alarm.handler(alarm, val);\n" +
"         }\n" +
"         \n" +
"         for (var oid in extraAlarms) {\n" +
"             var val = getSNMP(oid);\n" +
"             if (val == undefined || val == null) {\n" +
"                 log.error(\"onResult - cannot get SNMP variable \" + oid + \" for alarm \" + extraAlarms[oid].uri);\n" +
"                 continue;\n" +
"             } \n" +
"             var alarm = extraAlarms[oid];\n" +
"             if (! alarm.handler) {\n" +
"               log.error(\"onResult - Found alarm \" + alarm.uri + \" for oid \" + \n" +
"                  oid + \" but it has no handler\");\n" +
"               continue; \n" +
"            }\n" +
"            alarm.handler(alarm, val);\n" +
"         }\n" +
"      }\n" +
"      else {\n" +
"         skip128();        \n" +
"         log.debug(\"communication error\");\n" +
"         commStatusAlarm.status = commStatusAlarm.ERROR;\n" +
"      \n" +
"         for (var oid in allAlarms) {\n" +
"            var alarm = allAlarms[oid];\n" +
"            /*\n" +
"             * Calling the handler with a null tells the handler that we have\n" +
"             * lost communication and it should know what to do (presumably\n" +
"             * set the status to UNKNOWN)\n" +
"             */\n" +
"            alarm.handler(alarm, null);\n" +
"         }\n" +
"      }\n" +
"      \n" +
"   } catch(exc) {\n" +
"      log.error(\"Driver: \"+pi.type+\" Host: \"+ pi.host + \" Exception Message: \" + exc.rhinoException);                                       \n" +
"   } finally {\n" +
"      /*\n" +
"       * Polling might have been stopped \n" +
"       */\n" +
"      if (this.autoActive == false) {\n" +
"         this.restartPolling();\n" +
"      }\n" +
"      \n" +
"      if (entered) {\n" +
"         inPoller = 0;\n" +
"      }\n" +
"   }\n" +
"}\n" +
"\n" +
"\n" +
"\n" +
"poller.restartPolling();\n";

   /**
    * The result of compileScript is computed once, during class initialization, and is shared by
    * every instance of this plugin. SCRIPT and PLUGIN_NAME are compile-time constant strings, so
    * both are already set when this initializer runs. Per-device data such as host and parameters
    * is therefore not part of this value and reaches the script only when it runs. Inside the
    * script, extraAlarms is declared after addExtraAlarm. That still works, because addExtraAlarm
    * is called only from onResult, and onResult fires after the whole script, including that
    * declaration, has run. The closing poller.restartPolling() is needed because autoActive is set
    * false at the top.
    */
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);

   /**
    * Returns the shared static Function, the hook the base class uses to reach this device's
    * script. Inside the script, onResult guards against overlap with inPoller: a call that arrives
    * while another is running logs the count, increments it and returns. Only the call that set
    * inPoller to 1 clears it again in finally. On the first successful poll, the extra alarms are
    * added and onResult returns before that event's variables are dispatched, so their values
    * first appear on the next poll. An exception during that setup still sets extraAlarmsAdded, so
    * the setup is never retried.
    */
   protected Function getFunction() {
      return function;
   }

}
