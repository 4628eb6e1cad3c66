/*
 * Supplies an SNMP polling plugin as JavaScript source in a string constant, which is compiled
 * once with Rhino into a Function that getFunction returns. The script expects host,
 * this.parameters, poller, snmp, gsm, alarm and log to be defined where it runs. It resolves OIDs,
 * registers alarms through gsm, gives the poller nine OIDs and installs onResult and onTrap
 * handlers. Per-device state such as uptime, init and the alarm objects lives on the script's
 * this, and the handlers reach it as this.plugin, so plugin must be set on poller and trapper
 * before their callbacks fire. The commStatus and powerCycle alarms are also combined into an OR
 * virtual alarm.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Holds no instance state; all device logic is in SCRIPT. In the script, lockStatus is NORMAL only
 * when the value masked with 0x87 equals 7, so 0x07 and 0x0F pass but 0x87 or 0x05 give ERROR, and
 * tei is NORMAL only at 0. A failed poll logs event.error, sets commStatus to ERROR, sets every
 * other status alarm to UNKNOWN, empties every text alarm and clears init, so the next successful
 * poll re-reads all version texts. Traps whose agentAddress differs from host are dropped; the
 * rest are only logged.
 */
public class Terayon_CP7600 extends BasePlugin {

    /**
     * Passed as the second argument to compileScript alongside SCRIPT. The script never reads it
     * and passes its own fixed 'Terayon CP-7600' string to gsm.addAlarm instead.
     */
    public static final String PLUGIN_NAME = "Terayon_CP7600";

    /**
     * Parameters override the defaults only when truthy, so a pollInterval of 0 keeps 5.
     * createAlarm builds the URI prefixURI/name, or prefixURI/name/channel when channel is not
     * empty: channel 3 of decoderVideoStatus gives .../decoderVideoStatus/3 with description
     * 'Decoder Video Status 3'. On success, a sysUpTime smaller than the stored one sets
     * powerCycle to WARNING and clears init, which forces the version re-read. In event.values,
     * keys '3' and '4' match status_OID and enable_OID in objectIDs. A clear enable bit gives
     * DISABLED; otherwise a set status bit gives ERROR. With enable 0xFF and status 0x04, channel
     * 3's decoderVideoStatus becomes ERROR.
     */
    public static final String SCRIPT =

            "//The device may support traps, but the mibs does not specify enough information on this.\n" +
                    "//This version is using polling.\n" +
                    "\n" +
                    "/*\n" +
                    "Terayon CP-7600\n" +
                    "Health monitoring/Terayon CP-7600\n" +
                    "*/\n" +
                    "\n" +
                    "var myMIB = 'CP-7600-MIB';\n" +
                    "var type = 'CP-7600';\n" +
                    "var alarmPath  = 'IRD/Terayon CP-7600 ('+ host +')';\n" +
                    "var numChannels = 6;\n" +
                    "var numAudio = 2;\n" +
                    "//var device = \"snmp://\" + host;\n" +
                    "var uniqueID = \"\";\n" +
                    "var retries = 1;\n" +
                    "var timeout = 5;\n" +
                    "\n" +
                    "var pollInterval = 5;\n" +
                    "\n" +
                    "if(this.parameters) {\n" +
                    "   \n" +
                    "   if (this.parameters['pollInterval']) {\n" +
                    "      pollInterval = this.parameters['pollInterval'];\n" +
                    "   }\n" +
                    "   if (this.parameters['alarmPath']) {\n" +
                    "      alarmPath = this.parameters['alarmPath'];\n" +
                    "   }\n" +
                    "   if (this.parameters['retries']) {\n" +
                    "   \t  retries = this.parameters['retries'];\n" +
                    "   }\n" +
                    "   if (this.parameters['timeout']) {\n" +
                    "      timeout = this.parameters['timeout'];\n" +
                    "   }\n" +
                    "   if (this.parameters['uniqueID']) {\n" +
                    "      uniqueID = this.parameters['uniqueID'];\n" +
                    "   }\n" +
                    "}\n" +
                    "\n" +
                    "var prefixURI = \"snmp://\" + type + \":\" + host;\n" +
                    "if(uniqueID != \"\"){\n" +
                    "\t   prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n" +
                    "}\n" +
                    "\n" +
                    "//Set the Poller with correct values\n" +
                    "poller.pollInterval = pollInterval;\n" +
                    "poller.retries = retries;\n" +
                    "poller.timeout = timeout;\n" +
                    "poller.plugin = this;\n" +
                    "\n" +
                    "this.communityString_OID = snmp.getOID(myMIB, 'communityString');\n" +
                    "this.enable_OID = snmp.getOID(myMIB, 'enable');\n" +
                    "\n" +
                    "\n" +
                    "// ----------------------- Misc Info OID ------------------------------\n" +
                    "// These do not need to be polled continously. There are not susceptible\n" +
                    "// to change unless there is a reboot.\n" +
                    "// \n" +
                    "this.magiVersion_OID = snmp.getOID(myMIB, 'magiVersion');\n" +
                    "this.golemVersion_OID = snmp.getOID(myMIB, 'golemVersion');\n" +
                    "this.tunerVersion_OID = snmp.getOID(myMIB, 'tunerVersion');\n" +
                    "this.impVersion_OID = snmp.getOID(myMIB, 'impVersion'); // This is a Table [6]\n" +
                    "this.impVersion_OID = this.impVersion_OID.substring(0,this.impVersion_OID.lastIndexOf(\".\"));\n" +
                    "this.impFpgaVersion_OID = snmp.getOID(myMIB, 'impFpgaVersion'); // This is a Table [6]\n" +
                    "this.impFpgaVersion_OID = this.impFpgaVersion_OID.substring(0,this.impFpgaVersion_OID.lastIndexOf(\".\"));\n" +
                    "this.gigeIpAddress_OID = snmp.getOID(myMIB, 'gigeIpAddress'); \n" +
                    "\n" +
                    "\n" +
                    "//HM related OIDs\n" +
                    "this.sysuptime_OID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n" +
                    "\n" +
                    "//----------------------------- Device Alarms ----------------------------\n" +
                    "//These should be polled as they may change dynamically\n" +
                    "this.tei_OID = snmp.getOID(myMIB, 'tei');\n" +
                    "this.lockStatus_OID = snmp.getOID(myMIB, 'lockStatus');\n" +
                    "this.ebno_OID = snmp.getOID(myMIB, 'ebno');\n" +
                    "this.status_OID = snmp.getOID(myMIB, 'status');\n" +
                    "this.enable_OID = snmp.getOID(myMIB, 'enable');\n" +
                    "this.delay_OID = snmp.getOID(myMIB, 'delay');\n" +
                    "this.sigStrengthThresh_OID = snmp.getOID(myMIB, 'sigStrengthThresh');\n" +
                    "this.sigQualityThresh_OID = snmp.getOID(myMIB, 'sigQualityThresh');\n" +
                    "this.snr_OID = snmp.getOID(myMIB, 'snr');\n" +
                    "this.sig_OID = snmp.getOID(myMIB, 'sig');\n" +
                    "this.refSatelliteName_OID = snmp.getOID(myMIB, 'refSatelliteName');\n" +
                    "this.satelliteName_OID = snmp.getOID(myMIB, 'satelliteName');\n" +
                    "this.transponderName_OID = snmp.getOID(myMIB, 'transponderName');\n" +
                    "//----------------------------- Channel Alarms -------------------------------------\n" +
                    "//These can be polled or can be re-read when a trap is received.\n" +
                    "//These will change when there is change on one of the channels.\n" +
                    "this.sourceName_OID = snmp.getOID(myMIB, 'sourceName'); // This is a Table [6]\n" +
                    "this.programStatus_OID = snmp.getOID(myMIB, 'programStatus'); // This is a Table [6]\n" +
                    "this.videoFormat_OID = '.1.3.6.1.4.1.1456.20.3.3.8.2'; // This is a Table [6]\n" +
                    "this.videoBitRate_OID = '.1.3.6.1.4.1.1456.20.3.3.8.3'; // This is a Table [6]\n" +
                    "this.audioFormat_OID = '.1.3.6.1.4.1.1456.20.3.3.9.2'; // This is a Table [6][2]\n" +
                    "this.audioBitRate_OID = '.1.3.6.1.4.1.1456.20.3.3.9.3'; // This is a Table [6][2]\n" +
                    "\n" +
                    "\n" +
                    "//----------------------- Versions text ------------------------------\n" +
                    "var alarmPathI = alarmPath + \"/Misc Info\";\n" +
                    "this.magiVersion = createAlarm(\"magiVersion\", \"\", \"MAGI (the main processor)\", \"text\", alarmPathI);\n" +
                    "this.golemVersion = createAlarm(\"golemVersion\", \"\", \"Golem (the front panel controller)\", \"text\", alarmPathI);\n" +
                    "this.tunerVersion = createAlarm(\"tunerVersion\", \"\", \"QPSK tuner, ASI module, or GigE module\",\"text\", alarmPathI);\n" +
                    "this.gigeIpAddress = createAlarm(\"gigeIpAddress\", \"\", \"IP Address for GigE port\",\"text\", alarmPathI);\n" +
                    "this.impVersion = new Array(numChannels);\n" +
                    "this.impFpgaVersion = new Array(numChannels);\n" +
                    "for(var channel = 0; channel < numChannels; channel++) {\n" +
                    "   this.impVersion[channel] = createAlarm(\"impVersion\" , channel+1, \"IMP (the A/V processor)\", \"text\", alarmPathI);\n" +
                    "   this.impFpgaVersion[channel] = createAlarm(\"impVersionFpga\" , channel+1, \"IMP FPGA (the A/V processor)\", \"text\", alarmPathI);\n" +
                    "}\n" +
                    "\n" +
                    "//----------------------------- Device Alarms ----------------------------\n" +
                    "this.tei = createAlarm(\"tei\",\"\", \"Transport error indication\", \"status\",alarmPath);\n" +
                    "this.lockStatus = createAlarm(\"lockStatus\",\"\",\"Locked on signal\", \"status\",alarmPath);\n" +
                    "this.ebno = createAlarm(\"ebno\",\"\",\"Signal quality\", \"text\",alarmPath);\n" +
                    "this.sigStrengthStatus = createAlarm(\"sigStrengthStatus\",\"\",\"Signal strength\", \"status\",alarmPath);\n" +
                    "this.sigQualityStatus = createAlarm(\"sigQualityStatus\",\"\",\"Signal quality\", \"status\",alarmPath);\n" +
                    "//this.delay = createAlarm(\"delay\",\"\", \"Delay before triggering alarms\", \"text\",alarmPath);\n" +
                    "this.sigStrengthThresh = createAlarm(\"sigStrengthThresh\",\"\",\"Signal strength threshold level\", \"text\",alarmPath);\n" +
                    "this.sigQualityThresh = createAlarm(\"sigQualityThresh\",\"\",\"Signal quality threshold level\", \"text\",alarmPath);\n" +
                    "this.sig = createAlarm(\"sig\",\"\",\"Signal strength\", \"text\",alarmPath);\n" +
                    "//this.snr = createAlarm(\"snr\",\"\",\"Unconverted SNR value\", \"text\");  // TODO: to convert... SNR = 75.2574 - (20 * log10(snr)) dB \n" +
                    "//this.refSatelliteName = createAlarm(\"refSatelliteName\",\"\",\"Reference (abbreviated) name of the satellite\", \"text\");\n" +
                    "//this.satelliteName = createAlarm(\"satelliteName\",\"\",\"Full name of the satellite\", \"text\");\n" +
                    "//this.transponderName = createAlarm(\"transponderName\",\"\",\"Transponder name\", \"text\");\n" +
                    "\n" +
                    "//----------------------------- Channel Alarms -------------------------------------\n" +
                    "this.decoderVideoStatus = new Array(numChannels);\n" +
                    "//this.videoWidth = new Array(numChannels);\n" +
                    "//this.videoHeight = new Array(numChannels);\n" +
                    "//this.videoAspectRatio = new Array(numChannels);\n" +
                    "//this.videoChromaFormat = new Array(numChannels);\n" +
                    "//this.videoBitRate = new Array(numChannels);\n" +
                    "//this.sourceName = new Array(numChannels);\n" +
                    "//this.programStatus = new Array(numChannels);\n" +
                    "//this.audioSamplingRate = new Array(numChannels);\n" +
                    "//this.audioMode = new Array(numChannels);\n" +
                    "//this.audioFormat = new Array(numChannels);\n" +
                    "//this.audioBitRate = new Array(numChannels);\n" +
                    "for(var channel = 0; channel < numChannels; channel++) {\n" +
                    "\tthis.decoderVideoStatus[channel] = createAlarm(\"decoderVideoStatus\", (channel+1), \"Decoder Video Status\", \"status\",alarmPath);\n" +
                    "\t//this.decoderVideoStatus[channel] = createChannelAlarm(\"decoderVideoStatus\", (channel+1), \"Decoder Video Status\", \"status\");\n" +
                    "//   this.videoWidth[channel] = createChannelAlarm(\"videoWidth\", (channel+1),  \"Video width\", \"text\");\n" +
                    "//   this.videoHeight[channel] = createChannelAlarm(\"videoHeight\", (channel+1), \"Video height\", \"text\");\n" +
                    "//   this.videoAspectRatio[channel] = createChannelAlarm(\"videoAspectRatio\", (channel+1), \"Video aspect ratio\", \"text\");\n" +
                    "//   this.videoChromaFormat[channel] = createChannelAlarm(\"videoChromaFormat\", (channel+1), \"Video chroma format\", \"text\"); \n" +
                    "//   this.videoBitRate[channel] = createChannelAlarm(\"videoBitRate\", (channel+1), \"Video bit rate\", \"text\");\n" +
                    "//   this.sourceName[channel] = createChannelAlarm(\"sourceName\", (channel+1), \"Source name\", \"text\");\n" +
                    "//   this.programStatus[channel] = createChannelAlarm(\"programStatus\", (channel+1), \"Error message for service\", \"text\");\n" +
                    "\n" +
                    "   // There is 2 audio per channels.\n" +
                    "//   this.audioSamplingRate[channel] = new Array(numAudio);\n" +
                    "//   this.audioMode[channel] = new Array(numAudio);\n" +
                    "//   this.audioFormat[channel] = new Array(numAudio);\n" +
                    "//   this.audioBitRate[channel] = new Array(numAudio);\n" +
                    "//   for( audio = 0; audio < numAudio; audio++ ) {\n" +
                    "//      this.audioSamplingRate[channel][audio] = createChannelAlarm(\"audioSamplingRate\"+audio, (channel+1),  \"Audio \" + (audio+1) + \" sampling rate\", \"text\");\n" +
                    "//      this.audioMode[channel][audio] = createChannelAlarm(\"audioMode\"+audio, (channel+1), \"Audio \" + (audio+1) + \" mode\", \"text\");\n" +
                    "//      this.audioFormat[channel][audio] = createChannelAlarm(\"audioFormat\"+audio, (channel+1), \"Audio \" + (audio+1) + \" format\", \"text\");\n" +
                    "//      this.audioBitRate[channel][audio] = createChannelAlarm(\"audioBitRate\"+audio, (channel+1), \"Audio \" + (audio+1) + \" bit rate\", \"text\");\n" +
                    "//   }\n" +
                    "}\n" +
                    "\n" +
                    "//Health Monitoring Alarm\n" +
                    "var alarmPathHM = alarmPath + \"/Health Monitoring\";\n" +
                    "this.powerCycle = createAlarm(\"powerCycle\",\"\",\"Device Reboot\", \"status\", alarmPathHM);\n" +
                    "this.commStatus = createAlarm(\"commStatus\",\"\",\"Communication Status\", \"status\", alarmPathHM);\n" +
                    "\n" +
                    "//Array to map Integer to Text \n" +
                    "this.audioSamplingRate_textMap = [\"\",           //0\n" +
                    "                               \"32 kHz\",     //1\n" +
                    "                               \"44.1 kHz\",   //2\n" +
                    "                               \"48 kHz\"];    //3\n" +
                    "\n" +
                    "this.audioMode_textMap = [\"mono\",          //0\n" +
                    "                       \"dual mono\",     //1\n" +
                    "                       \"stereo\"]        //2\n" +
                    "\n" +
                    "this.audioFormat_textMap = [\"\",            //0\n" +
                    "                         \"Musicam\",     //1\n" +
                    "                         \"Dolby AC-3\"]  //2\n" +
                    "/*\n" +
                    "//Set the Array of objects to pool\n" +
                    "poller.objectIDs = [this.tei_OID,\n" +
                    "                 this.lockStatus_OID,\n" +
                    "                 this.ebno_OID,\n" +
                    "                 this.status_OID,\n" +
                    "                 this.enable_OID,\n" +
                    "//                 this.delay_OID,\n" +
                    "                 this.sigStrengthThresh_OID,\n" +
                    "                 this.sigQualityThresh_OID,\n" +
                    "                 this.sig_OID\n" +
                    "//                 this.snr_OID,\n" +
                    "//                 this.refSatelliteName_OID,\n" +
                    "//                 this.satelliteName_OID,\n" +
                    "//                 this.transponderName_OID\n" +
                    "];\n" +
                    "*/\n" +
                    "//Set the Array of objects to pool\n" +
                    "var objectIDs = [ this.tei_OID,\n" +
                    "                  this.lockStatus_OID,\n" +
                    "                  this.ebno_OID,\n" +
                    "                  this.status_OID,\n" +
                    "                  this.enable_OID,\n" +
                    "                  this.sigStrengthThresh_OID,\n" +
                    "                  this.sigQualityThresh_OID,\n" +
                    "                  this.sig_OID,\n" +
                    "                  this.sysuptime_OID\n" +
                    "                  ];\n" +
                    "\n" +
                    "poller.objectIDs = objectIDs;\n" +
                    "/*\t\t\t\t\t \n" +
                    "//Verify the OIDs to poll\n" +
                    "for(var i=0; i<objectIDs.length; i++){\n" +
                    "\n" +
                    "   //Get the value\n" +
                    "   var j = snmp.get(objectIDs[i]);\n" +
                    "   if( (j != null) && (j != undefined) ){\n" +
                    "      poller.addObjectID(objectIDs[i]);\n" +
                    "         \n" +
                    "   } else {\n" +
                    "      log.error(\"Discarded OID: \"+objectIDs[i]+\" on host [\"+host+\"]\");\n" +
                    "   }\n" +
                    "}*/\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "this.init = false;\n" +
                    "this.uptime = 0;\n" +
                    "\n" +
                    "//Function to create the GSM Alarm\n" +
                    "function createAlarm (alarmName, channel, description, alarmType, alarmPath) {\n" +
                    "\tvar prefixAlarm = prefixURI+\"/\"+ alarmName;\n" +
                    "\tvar tmpDescription = description;\n" +
                    "\tif (channel != \"\"){\n" +
                    "\t\tprefixAlarm = prefixAlarm + \"/\" + channel;\n" +
                    "\t\ttmpDescription = tmpDescription + \" \" + channel;\n" +
                    "\t}\n" +
                    "\treturn gsm.addAlarm(prefixAlarm,\n" +
                    "\t\t\t\t\t\ttmpDescription,\n" +
                    "                        alarmPath,\n" +
                    "                        \"Terayon CP-7600\",\n" +
                    "                        prefixAlarm,\n" +
                    "                        alarmType );\n" +
                    "}\n" +
                    "\n" +
                    "/*Since we combined the createAlarm and createChannelAlarm into createAlarm,\n" +
                    " * the Function createChannelAlarm is not needed anymore\n" +
                    " * \n" +
                    "//Function to create the GSM Alarm\n" +
                    "function createChannelAlarm (alarmName, channel, description, alarmType) {\n" +
                    "thisAlarm = gsm.addAlarm( prefixURI + alarmName + channel,\n" +
                    "                          description + \" \" + channel,\n" +
                    "                          path,\n" +
                    "                          name,\n" +
                    "                          device,\n" +
                    "                          type );\n" +
                    "return thisAlarm;\n" +
                    "}\n" +
                    " */\n" +
                    "\n" +
                    "function versionToString(version) {\n" +
                    "   return ((version >> 8) & 0xFF) + \".\" + (version & 0xFF);\n" +
                    "}\n" +
                    "\n" +
                    "poller.onResult = function onResult(event) {\n" +
                    "if (event.success) {\n" +
                    "\n" +
                    "//\tThe device is connected!\n" +
                    "\tthis.plugin.commStatus.status = alarm.NORMAL;\n" +
                    "\n" +
                    "//\twe need to get the communityString value. It will be used for write.\n" +
                    "\tvar writeCommunity = snmp.get(this.plugin.communityString_OID);\n" +
                    "\tsnmp.writeCommunity = writeCommunity;\n" +
                    "\t\n" +
                    "//\tHere we need to enable the alarms (we enable all the alarms)\n" +
                    "\tthis.plugin.enable_OID = snmp.getOID(myMIB, 'enable');\n" +
                    "\tsnmp.set(this.plugin.enable_OID, 0xFF);\n" +
                    "\t\n" +
                    "\tvar j;\n" +
                    "\tvar uptime = this.plugin.uptime;\n" +
                    "\tif( (j = event.variables[this.plugin.sysuptime_OID]) != undefined ) {\n" +
                    "\t   this.plugin.uptime = java.lang.Long(event.variables[this.plugin.sysuptime_OID]);\n" +
                    "\t   \n" +
                    "\t   if (this.plugin.uptime.compareTo(uptime) < 0) {\n" +
                    "\t      //Device restarted\n" +
                    "\t      this.plugin.init = false;\n" +
                    "\t      this.plugin.powerCycle.status = alarm.WARNING;\n" +
                    "\t      \n" +
                    "\t   } else {\n" +
                    "\t      this.plugin.powerCycle.status = alarm.NORMAL;\n" +
                    "\t   }\n" +
                    "\t}\n" +
                    "\n" +
                    "\tif(!this.plugin.init) {\n" +
                    "\t   //Box reconnected or rebooted\n" +
                    "\t   this.plugin.magiVersion.text = snmp.get(this.plugin.magiVersion_OID);\n" +
                    "\t   this.plugin.tunerVersion.text = snmp.get(this.plugin.tunerVersion_OID);\n" +
                    "\t   this.plugin.golemVersion.text = snmp.get(this.plugin.golemVersion_OID);\n" +
                    "\t   this.plugin.gigeIpAddress.text = snmp.get(this.plugin.gigeIpAddress_OID);\n" +
                    "\t   for(var channel = 0; channel < numChannels; channel++) {\n" +
                    "\t\t   this.plugin.impVersion[channel].text = snmp.get(this.plugin.impVersion_OID + \".\" + (channel+1));\n" +
                    "\t\t   this.plugin.impFpgaVersion[channel].text = snmp.get(this.plugin.impFpgaVersion_OID + \".\" + (channel+1));\n" +
                    "\t   }\n" +
                    "\t   this.plugin.init = true;\n" +
                    "\t}\n" +
                    "\t\n" +
                    "\t\n" +
                    "\t\n" +
                    "\t\n" +
                    "\t\n" +
                    "//   if(alarm.status != alarm.NORMAL)  {\n" +
                    "//      this.plugin.magiVersion.text = versionToString(snmp.get(myMIB, 'magiVersion'));\n" +
                    "//      this.plugin.golemVersion.text = versionToString(snmp.get(myMIB, 'golemVersion'));      \n" +
                    "//      this.plugin.tunerVersion.text = versionToString(snmp.get(myMIB, 'tunerVersion'));\n" +
                    "//      for(channel = 0; channel < numChannels; channel++) {\n" +
                    "//         this.plugin.impVersion[channel].text = versionToString(snmp.get(myMIB, 'impVersion', (channel+1)));\n" +
                    "//         this.plugin.impFpgaVersion[channel].text = versionToString(snmp.get(myMIB, 'impFpgaVersion', (channel+1)));       \n" +
                    "//      }\n" +
                    "//   }\n" +
                    "\n" +
                    "   \n" +
                    "   var j;\n" +
                    "   if((j = event.variables[this.plugin.tei_OID])!= undefined){\n" +
                    "   \t  this.plugin.tei.status = (event.variables[this.plugin.tei_OID] == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   }\n" +
                    "   if((j = event.variables[this.plugin.lockStatus_OID])!= undefined){\n" +
                    "      this.plugin.lockStatus.status = ((event.variables[this.plugin.lockStatus_OID] & 0x87) == 7) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   }\n" +
                    "   if((j = event.variables[this.plugin.ebno_OID])!= undefined){\n" +
                    "   \t  this.plugin.ebno.text = event.variables[this.plugin.ebno_OID] + \" dB\";\n" +
                    "   }\n" +
                    "//   this.plugin.delay.text = (event.values['5'] / 10) + \" seconds\";\n" +
                    "   if((j = event.variables[this.plugin.sigStrengthThresh_OID])!= undefined){\n" +
                    "   \t  this.plugin.sigStrengthThresh.text = \"-\" + event.variables[this.plugin.sigStrengthThresh_OID] + \" dB\";\n" +
                    "   }\n" +
                    "   if((j = event.variables[this.plugin.sigQualityThresh_OID])!= undefined){\n" +
                    "   \t  this.plugin.sigQualityThresh.text = event.variables[this.plugin.sigQualityThresh_OID] + \" dB\";\n" +
                    "   }\n" +
                    "   if((j = event.variables[this.plugin.sig_OID])!= undefined){\n" +
                    "      this.plugin.sig.text = \"-\" + event.variables[this.plugin.sig_OID] + \"dB\";\n" +
                    "   }\n" +
                    "//   this.plugin.snr.text = event.values['9']; //  TODO: SNR = 75.2574 - (20 * log10(snr)) dB \n" +
                    "//   this.plugin.refSatelliteName.text = event.values['10'];\n" +
                    "//   this.plugin.satelliteName.text = event.values['11'];\n" +
                    "//   this.plugin.transponderName.text = event.values['12'];\n" +
                    "  \n" +
                    "   //Status and Enable combined in one alarm\n" +
                    "   this.plugin.sigStrengthStatus.status = ((event.values['4'] & 0x80) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x80) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   this.plugin.sigQualityStatus.status = ((event.values['4'] & 0x40) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x40) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   this.plugin.decoderVideoStatus[5].status = ((event.values['4'] & 0x20) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x20) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   this.plugin.decoderVideoStatus[4].status = ((event.values['4'] & 0x10) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x10) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   this.plugin.decoderVideoStatus[3].status = ((event.values['4'] & 0x8) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x8) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   this.plugin.decoderVideoStatus[2].status = ((event.values['4'] & 0x4) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x4) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   this.plugin.decoderVideoStatus[1].status = ((event.values['4'] & 0x2) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x2) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "   this.plugin.decoderVideoStatus[0].status = ((event.values['4'] & 0x1) == 0) ? alarm.DISABLED : ((event.values['3'] & 0x1) == 0) ? alarm.NORMAL : alarm.ERROR;\n" +
                    "\n" +
                    "  \n" +
                    "//   for(channel = 0; channel < numChannels; channel++) {\n" +
                    "//      this.plugin.sourceName[channel].text = snmp.get(myMIB, 'sourceName', (channel+1));\n" +
                    "//      this.plugin.programStatus[channel].text = snmp.get(myMIB, 'programStatus', (channel+1));\n" +
                    "\n" +
                    "//      value = snmp.get(this.plugin.videoFormat_OID + '.' + (channel+1));\n" +
                    "//      if (value == 0) {\n" +
                    "//         // no video is being decoded\n" +
                    "//         this.plugin.videoWidth[channel].text = \"\";\n" +
                    "//         this.plugin.videoHeight[channel].text = \"\";\n" +
                    "//         this.plugin.videoAspectRatio[channel].text = \"\";\n" +
                    "//         this.plugin.videoChromaFormat[channel].text = \"\";\n" +
                    "//      } else {\n" +
                    "//         this.plugin.videoWidth[channel].text = (value >> 20) & 0xFFF;\n" +
                    "//         this.plugin.videoHeight[channel].text = (value >> 8) & 0xFFF;\n" +
                    "//         this.plugin.videoAspectRatio[channel].text = (((value >> 4) & 0xF) == 2) ? \"4:3\" : \"16:9\";\n" +
                    "//         this.plugin.videoChromaFormat[channel].text = ((value & 0xF) == 1) ? \"4:2:0\" : \"4:2:2\";\n" +
                    "//      }\n" +
                    "\n" +
                    "//      this.plugin.videoBitRate[channel].text = snmp.get(this.plugin.videoBitRate_OID + '.' + (channel+1)) + \"kbps\";\n" +
                    "      \n" +
                    "//      for(audio = 0; audio < numAudio; audio++) {         \n" +
                    "//         value = snmp.get(this.plugin.audioFormat_OID + '.' + (audio+1) + '.' + (channel+1));\n" +
                    "//         if (value == 0) {\n" +
                    "//            // no audio is being decoded\n" +
                    "//            this.plugin.audioSamplingRate[channel][audio].text = \"\";\n" +
                    "//            this.plugin.audioMode[channel][audio].text = \"\";\n" +
                    "//            this.plugin.audioFormat[channel][audio].text = \"\";\n" +
                    "//         } else {\n" +
                    "//            this.plugin.audioSamplingRate[channel][audio].text = this.plugin.audioSamplingRate_textMap[(value >> 30) & 0x3];\n" +
                    "//            this.plugin.audioMode[channel][audio].text = this.plugin.audioMode_textMap[(value >> 28) & 0x3];\n" +
                    "//            this.plugin.audioFormat[channel][audio].text = this.plugin.audioFormat_textMap[(value >> 24) & 0xF];\n" +
                    "//         }\n" +
                    "//         this.plugin.audioBitRate[channel][audio].text = snmp.get(this.plugin.audioBitRate_OID + '.' + (audio+1) + '.' + (channel+1))+ \"kbps\";\n" +
                    "//      }\n" +
                    "//   }\n" +
                    "} else {\n" +
                    "   log.error(host + \": \" + \"Error: \" + event.error);\n" +
                    "\n" +
                    "   //Error communicating with device...\n" +
                    "   this.plugin.commStatus.status = alarm.ERROR;\n" +
                    "\n" +
                    "   //Set all other Alarms to UNKNOWN\n" +
                    "   this.plugin.tei.status = alarm.UNKNOWN;\n" +
                    "   this.plugin.lockStatus.status = alarm.UNKNOWN;\n" +
                    "//   this.plugin.ebno.text = '';\n" +
                    "   this.plugin.ebno.text = '';\n" +
                    "   this.plugin.sigStrengthStatus.status = alarm.UNKNOWN;\n" +
                    "   this.plugin.sigQualityStatus.status = alarm.UNKNOWN;\n" +
                    "//   this.plugin.delay.text = '';\n" +
                    "   this.plugin.sigStrengthThresh.text = '';\n" +
                    "   this.plugin.sigQualityThresh.text = '';\n" +
                    "//   this.plugin.magiVersion.text = '';\n" +
                    "//   this.plugin.golemVersion.text = '';\n" +
                    "//   this.plugin.tunerVersion.text = '';\n" +
                    "//   this.plugin.snr.text = '';\n" +
                    "   this.plugin.sig.text = '';\n" +
                    "//   this.plugin.refSatelliteName.text = '';\n" +
                    "//   this.plugin.satelliteName.text = '';\n" +
                    "//   this.plugin.transponderName.text = '';\n" +
                    "\n" +
                    "   for(var channel = 0; channel < numChannels; channel++) {\n" +
                    "//      this.plugin.impVersion[channel].text = '';\n" +
                    "//      this.plugin.impFpgaVersion[channel].text = '';\n" +
                    "//      this.plugin.videoWidth[channel].text = \"\";\n" +
                    "//      this.plugin.videoHeight[channel].text = \"\";\n" +
                    "//      this.plugin.videoAspectRatio[channel].text = \"\";\n" +
                    "//      this.plugin.videoChromaFormat[channel].text = \"\";\n" +
                    "//      this.plugin.videoBitRate[channel].text = '';\n" +
                    "      this.plugin.decoderVideoStatus[channel].status = alarm.UNKNOWN;\n" +
                    "//      for(audio=0; audio < numAudio; audio++) {\n" +
                    "//         this.plugin.audioSamplingRate[channel][audio].text = \"\";\n" +
                    "//         this.plugin.audioMode[channel][audio].text = \"\";\n" +
                    "//         this.plugin.audioFormat[channel][audio].text = \"\";\n" +
                    "//         this.plugin.audioBitRate[channel][audio].text = '';\n" +
                    "//      }\n" +
                    "//      this.plugin.sourceName[channel].text = '';\n" +
                    "//      this.plugin.programStatus[channel].text = '';\n" +
                    "       this.plugin.impVersion[channel].text = '';\n" +
                    "\t   this.plugin.impFpgaVersion[channel].text = '';\n" +
                    "    }\n" +
                    "   \n" +
                    "   this.plugin.magiVersion.text = '';\n" +
                    "   this.plugin.tunerVersion.text = '';\n" +
                    "   this.plugin.golemVersion.text = '';\n" +
                    "   this.plugin.gigeIpAddress.text = '';\n" +
                    "   \n" +
                    "   this.plugin.powerCycle.status = alarm.UNKNOWN;\n" +
                    "   this.plugin.init = false;  //We should re-init the box\n" +
                    "  \n" +
                    "\t}\n" +
                    "};\n" +
                    "\n" +
                    "//Init trap catching\n" +
                    "var trapper = new SNMPTrapReceiver();\n" +
                    "trapper.plugin = this;\n" +
                    "trapper.communityEnabled = false;\n" +
                    "\n" +
                    "trapper.onTrap = function onTrap(event) {\n" +
                    "   //We got a Trap, we need to filter\n" +
                    "   if (event.agentAddress != host) {\n" +
                    "      return;\n" +
                    "   }\n" +
                    "\n" +
                    "   log.info(\"CP7600 TRAP! agent: \" + event.agentAddress\n" +
                    "         + \"  uptime: \" + event.upTime\n" +
                    "         + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
                    "         + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
                    "         + \"  version: \" + event.version);\n" +
                    "//\n" +
                    "//   for(oid in event.variables) {\n" +
                    "//      java.lang.System.out.println(\"  VB[\" + oid + \"] = \" + event.variables[oid]);\n" +
                    "//   }\n" +
                    "}\n" +
                    "/*\n" +
                    "//Virtual Overall Alarm Creation\n" +
                    "var alarmOverall = new Object();\n" +
                    "var subs = new Array();\n" +
                    "\n" +
                    "alarmOverall.path = alarmPath;\n" +
                    "alarmOverall.name = prefixURI + \"/Overall\";\n" +
                    "alarmOverall.mode = \"OR\";\n" +
                    "\n" +
                    "subs[0] = this.tei.uri;\n" +
                    "subs[1] = this.lockStatus.uri; \n" +
                    "subs[2] = this.ebno.uri;\n" +
                    "subs[3] = this.sigStrengthStatus.uri;\n" +
                    "subs[4] = this.sigQualityStatus.uri;\n" +
                    "subs[5] = this.sigStrengthThresh.uri;\n" +
                    "subs[6] = this.sigQualityThresh.uri;\n" +
                    "subs[7] = this.sig.uri;\n" +
                    "\n" +
                    "gsm.addVirtualAlarm(alarmOverall, subs);\n" +
                    "*/\n" +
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
     * Initialised once when the class is loaded, so every instance shares one compiled Function
     * and the source is parsed only once. If compileScript throws, class initialisation fails and
     * no instance can be created. Editing SCRIPT therefore takes effect only after the class is
     * reloaded.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Overrides the base class hook and hands back the static compiled script instead of compiling
     * it per call. The Function carries no data from any instance of this class.
     */
    @Override
    protected Function getFunction() {
        // Returns the same object for every instance and every call, so anything per-device must
        // come from the scope the script runs in, not from this Function.
        return function;
    }
}
