/*
 * Monitors a device over SNMP through an embedded JavaScript program. The script registers one
 * alarm per status bit, then sets up a poller that reads the WFM-MIB alarmStatusStr object every 5
 * seconds. Each successful poll sets the overall alarm to NORMAL and decodes the returned string
 * bit by bit into per-alarm ERROR or NORMAL. A failed poll sets the overall alarm to ERROR, marks
 * every per-alarm status UNKNOWN and logs the error. The Java side compiles the script once and
 * hands the compiled function to BasePlugin through getFunction.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Plugin subclass whose only behaviour is supplying the compiled script. The script reads host,
 * gsm, alarm, poller, snmp and log as globals, so all of them must be defined where it runs, or it
 * fails with a reference error.
 */
public class TEKTRONIX_WVR7100	extends BasePlugin
{
	/**
	 * Passed to compileScript together with SCRIPT, so it serves as the name of the compiled
	 * script; it matches the class name.
	 */
	public static final String PLUGIN_NAME  		= "TEKTRONIX_WVR7100";

	public static final String SCRIPT =
		"this.alarms = new Array();\n" +
		"\n" +
		"//The alarm index is taken from the alarmStatusStr variable in the WFM-MIB mib\n" +
		"\n" +
		"//this.alarms[0] = createAlarm(\"reserved\");\n" +
		"this.alarms[1] = createAlarm(\"ancB39Presence\", \"anc\");\n" +
		"this.alarms[2] = createAlarm(\"vchipChanged\", \"vchip\");\n" +
		"this.alarms[3] = createAlarm(\"vchipPresence\", \"vchip\");\n" +
		"this.alarms[4] = createAlarm(\"ccProtocol\", \"cc\");\n" +
		"this.alarms[5] = createAlarm(\"ccParityChecksum\", \"cc\");\n" +
		"this.alarms[6] = createAlarm(\"ccServicePresence\", \"cc\");\n" +
		"this.alarms[7] = createAlarm(\"ccChanged\", \"cc\");\n" +
		"\n" +
		"this.alarms[8] = createAlarm(\"embAudioBufferEmpty\", \"embAudio\");\n" +
		"this.alarms[9] = createAlarm(\"embAudioBufferFull\", \"embAudio\");\n" +
		"this.alarms[10] = createAlarm(\"ancTcMissing\", \"anc\");\n" +
		"this.alarms[11] = createAlarm(\"ancTcInvalid\", \"anc\");\n" +
		"this.alarms[12] = createAlarm(\"launchAmplitudeAlarm\", \"general\");\n" +
		"this.alarms[13] = createAlarm(\"cableLengthAlarm\", \"general\");\n" +
		"this.alarms[14] = createAlarm(\"audioPhaseError\", \"audio\");\n" +
		"this.alarms[15] = createAlarm(\"ccPresence\", \"cc\");\n" +
		"\n" +
		"this.alarms[16] = createAlarm(\"excessiveJitter\", \"general\");\n" +
		"this.alarms[17] = createAlarm(\"eyeExcessNoise\", \"eye\");\n" +
		"this.alarms[18] = createAlarm(\"eyeFallOvershoot\", \"eye\");\n" +
		"this.alarms[19] = createAlarm(\"eyeRiseOvershoot\", \"eye\");\n" +
		"this.alarms[20] = createAlarm(\"eyeRiseFallDelta\", \"eye\");\n" +
		"this.alarms[21] = createAlarm(\"eyeFallTime\", \"eye\");\n" +
		"this.alarms[22] = createAlarm(\"eyeRiseTime\", \"eye\");\n" +
		"this.alarms[23] = createAlarm(\"eyeAmplitude\", \"eye\");\n" +
		"\n" +
		"this.alarms[24] = createAlarm(\"aesCrcError\", \"aes\");\n" +
		"this.alarms[25] = createAlarm(\"aesValidBit\", \"aes\");\n" +
		"this.alarms[26] = createAlarm(\"audioLowConfidence\", \"audio\");\n" +
		"this.alarms[27] = createAlarm(\"aesFormat\", \"aes\");\n" +
		"this.alarms[28] = createAlarm(\"aesCodeError\", \"aes\");\n" +
		"this.alarms[29] = createAlarm(\"aesParity\", \"aes\");\n" +
		"this.alarms[30] = createAlarm(\"aesUnlocked\", \"aes\");\n" +
		"this.alarms[31] = createAlarm(\"aesMissing\", \"aes\");\n" +
		"\n" +
		"this.alarms[32] = createAlarm(\"embAudioSlip\", \"embAudio\");\n" +
		"this.alarms[33] = createAlarm(\"embAudioParity\", \"embAudio\");\n" +
		"this.alarms[34] = createAlarm(\"embAudioCrc\", \"embAudio\");\n" +
		"this.alarms[35] = createAlarm(\"embAudioStreamMissing\", \"embAudio\");\n" +
		"this.alarms[36] = createAlarm(\"audioClip\", \"audio\");\n" +
		"this.alarms[37] = createAlarm(\"audioMute\", \"audio\");\n" +
		"this.alarms[38] = createAlarm(\"audioOver\", \"audio\");\n" +
		"this.alarms[39] = createAlarm(\"audioSilence\", \"audio\");\n" +
		"\n" +
		"this.alarms[40] = createAlarm(\"ancDataChecksum\", \"anc\");\n" +
		"this.alarms[41] = createAlarm(\"ancDataParity\", \"anc\");\n" +
		"this.alarms[42] = createAlarm(\"ancDataPlacement\", \"anc\");\n" +
		"this.alarms[43] = createAlarm(\"ancDataPresence\", \"anc\");\n" +
		"this.alarms[44] = createAlarm(\"sdiHdCAncCksm\", \"sdi\");\n" +
		"this.alarms[45] = createAlarm(\"gamutLuma\", \"gamut\");\n" +
		"this.alarms[46] = createAlarm(\"gamutRgb\", \"gamut\");\n" +
		"this.alarms[47] = createAlarm(\"gamutComposite\", \"gamut\");\n" +
		"\n" +
		"this.alarms[48] = createAlarm(\"sdiHdYAncCksm\", \"sdi\");\n" +
		"this.alarms[49] = createAlarm(\"sdiHdLineNumber\", \"sdi\");\n" +
		"this.alarms[50] = createAlarm(\"sdiAudioParity\", \"sdi\");\n" +
		"this.alarms[51] = createAlarm(\"sdiAudioMissing\", \"sdi\");\n" +
		"this.alarms[52] = createAlarm(\"sdiHdCCrc\", \"sdi\");\n" +
		"this.alarms[53] = createAlarm(\"sdiHdYCrc\", \"sdi\");\n" +
		"this.alarms[54] = createAlarm(\"sdiSdFfCrc\", \"sdi\");\n" +
		"this.alarms[55] = createAlarm(\"sdiSdApCrc\", \"sdi\");\n" +
		"\n" +
		"this.alarms[56] = createAlarm(\"embAudioStreamChksum\", \"embAudio\");\n" +
		"this.alarms[57] = createAlarm(\"sdiNoSAV\", \"sdi\");\n" +
		"this.alarms[58] = createAlarm(\"sdiNoEAV\", \"sdi\");\n" +
		"this.alarms[59] = createAlarm(\"sdiFieldLength\", \"sdi\");\n" +
		"this.alarms[60] = createAlarm(\"sdiLineLength\", \"sdi\");\n" +
		"this.alarms[61] = createAlarm(\"sdiDataError\", \"sdi\");\n" +
		"this.alarms[62] = createAlarm(\"sdiCodeWordViolation\", \"sdi\");\n" +
		"this.alarms[63] = createAlarm(\"sdiBadEdh\", \"sdi\");\n" +
		"\n" +
		"this.alarms[64] = createAlarm(\"extRefFormatMismatch\", \"general\");\n" +
		"this.alarms[65] = createAlarm(\"systemFault\", \"general\");\n" +
		"this.alarms[66] = createAlarm(\"hwFault\", \"general\");\n" +
		"this.alarms[67] = createAlarm(\"overTemperature\", \"general\");\n" +
		"this.alarms[68] = createAlarm(\"vitcInvalid\", \"vitc\");\n" +
		"this.alarms[69] = createAlarm(\"vitcMissing\", \"vitc\");\n" +
		"this.alarms[70] = createAlarm(\"ltcInvalid\", \"ltc\");\n" +
		"this.alarms[71] = createAlarm(\"ltcMissing\", \"ltc\");\n" +
		"\n" +
		"this.alarms[72] = createAlarm(\"videoRefFormatMismatch\", \"video\");\n" +
		"this.alarms[73] = createAlarm(\"videoFormatMismatch\", \"video\");\n" +
		"this.alarms[74] = createAlarm(\"videoNotHd\", \"video\");\n" +
		"this.alarms[75] = createAlarm(\"videoFormatChange\", \"video\");\n" +
		"this.alarms[76] = createAlarm(\"refUnlocked\", \"ref\");\n" +
		"this.alarms[77] = createAlarm(\"refMissing\", \"ref\");\n" +
		"this.alarms[78] = createAlarm(\"inputUnlocked\", \"general\");\n" +
		"this.alarms[79] = createAlarm(\"videoSignalMissing\", \"video\");\n" +
		"\n" +
		"function createAlarm(name, folder) {\n" +
		"   return gsm.addAlarm(\"snmp://\" + host + \"/TEKTRONIX/WVR7100/\" + name, \n" +
		"         name,\n" +
		"         \"SNMP/Tektronix/WVR 7100/\" + host + \"/\" + folder,\n" +
		"         \"Tektronix WVR 7100\",\n" +
		"         \"snmp://\" + host,\n" +
		"         \"status\");\n" +
		"}\n" +
		"\n" +
		"this.updateStatus = function updateStatus(alarmStatusStr) {\n" +
		"   for (var i in this.alarms) {\n" +
		"      this.alarms[i].status = getStatus(alarmStatusStr, i);\n" +
		"   }\n" +
		"}\n" +
		"\n" +
		"function getStatus(alarmStatusStr, i) {\n" +
		"   var status = alarm.NORMAL;\n" +
		"   var remainder = i % 8;\n" +
		"   var charIndex = (i - remainder) / 8;\n" +
		"   var charCode = alarmStatusStr.charCodeAt(charIndex);\n" +
		"   var bitPosition = 7 - remainder;\n" +
		"   var bitValue = (charCode >> bitPosition) & 1;\n" +
		"   if (bitValue == 1) {\n" +
		"      status = alarm.ERROR;\n" +
		"   }\n" +
		"   return status;\n" +
		"}\n" +
		"\n" +
		"this.disableStatus = function disableStatus() {\n" +
		"   for (var i in this.alarms) {\n" +
		"      this.alarms[i].status = alarm.UNKNOWN;\n" +
		"   }\n" +
		"}\n" +
		"\n" +
		"poller.plugin = this;\n" +
		"poller.objectID = snmp.getOID('WFM-MIB','alarmStatusStr');\n" +
		"poller.pollInterval = 5;  // second\n" +
		"poller.onResult = function onResult(event) {\n" +
		"   if (event.success) {\n" +
		"      alarm.status = alarm.NORMAL;\n" +
		"      this.plugin.updateStatus(event.values[0]);\n" +
		"   } else {\n" +
		"      alarm.status = alarm.ERROR;\n" +
		"      this.plugin.disableStatus();\n" +
		"      log.error(host + \": \" + \"Tektronix WVR71000 SNMP plugin - onResult - Error: \" + event.error);\n" +
		"   }\n" +
		"};\n";


	/**
	 * Compiled once when the class is initialised and shared by every instance of this plugin.
	 * Inside the script, onResult reaches updateStatus and disableStatus through this.plugin. It
	 * therefore relies on being called on the poller, whose plugin field the script sets to its
	 * own this before assigning onResult.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	/**
	 * Returns the static compiled function rather than compiling on each call, so every instance
	 * runs the same compiled copy of SCRIPT.
	 */
	protected Function getFunction()
	{
		return TEKTRONIX_WVR7100.function;
	}
}
