/*
 * Wraps a JavaScript script that turns one SNMP integer from the device into 26 separate alarms.
 * The script creates the alarms through gsm.addAlarm and points the poller at WFM-MIB alarmStatus
 * every 5 seconds. On each result it either maps the value bit by bit onto the alarms or, when the
 * poll fails, marks them all UNKNOWN, logs the error and puts the script alarm in ERROR.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * All behaviour sits in SCRIPT; the class only holds and hands over its compiled form.
 */
public class TEKTRONIX_WVR611 extends BasePlugin {
	public static final String PLUGIN_NAME = "TEKTRONIX_WVR611";
	public final static String SCRIPT = 
		"this.alarms = new Array();\n"+
		"\n"+
		"//The alarm index is taken from the alarmStatus variable in the WFM-MIB mib\n"+
		"\n"+
		"this.alarms[0] = createAlarm(\"sdi_alarm_edh\", \"sdi\");\n"+
		"this.alarms[1] = createAlarm(\"gamut_rgb_alarm\", \"gamut\");\n"+
		"this.alarms[2] = createAlarm(\"gamut_composite_alarm\", \"gamut\");\n"+
		"this.alarms[3] = createAlarm(\"input_signal_loss\", \"input\");\n"+
		"this.alarms[4] = createAlarm(\"input_unlock_alarm\", \"input\");\n"+
		"this.alarms[5] = createAlarm(\"comp_alarm_ref_loss\", \"comp\");\n"+
		"this.alarms[6] = createAlarm(\"comp_alarm_ref_no_lock\", \"comp\");\n"+
		"this.alarms[7] = createAlarm(\"sdi_alarm_aes_full\", \"sdi\");\n"+
		"\n"+
		"this.alarms[8] = createAlarm(\"sdi_alarm_aes_empty\", \"sdi\");\n"+
		"this.alarms[9] = createAlarm(\"timecode_alarm_ltc_missing\", \"timecode\");\n"+
		"this.alarms[10] = createAlarm(\"timecode_alarm_vitc_missing\", \"timecode\");\n"+
		"this.alarms[11] = createAlarm(\"timecode_alarm_ltc_invalid\", \"timecode\");\n"+
		"this.alarms[12] = createAlarm(\"timecode_alarm_vitc_invalid\", \"timecode\");\n"+
		"this.alarms[13] = createAlarm(\"audio_alarm_clip\", \"audio\");\n"+
		"this.alarms[14] = createAlarm(\"audio_alarm_mute\", \"audio\");\n"+
		"this.alarms[15] = createAlarm(\"audio_alarm_over\", \"audio\");\n"+
		"\n"+
		"this.alarms[16] = createAlarm(\"audio_alarm_silence\", \"audio\");\n"+
		"this.alarms[17] = createAlarm(\"audio_alarm_signal_loss\", \"audio\");\n"+
		"this.alarms[18] = createAlarm(\"audio_alarm_crc\", \"audio\");\n"+
		"this.alarms[19] = createAlarm(\"audio_alarm_valid\", \"audio\");\n"+
		"this.alarms[20] = createAlarm(\"audio_alarm_parity\", \"audio\");\n"+
		"this.alarms[21] = createAlarm(\"sdi_alarm_audio_missing\", \"sdi\");\n"+
		"this.alarms[22] = createAlarm(\"sdi_alarm_aes_chksum\", \"sdi\");\n"+
		"this.alarms[23] = createAlarm(\"sdi_alarm_audio_parity\", \"sdi\");\n"+
		"\n"+
		"this.alarms[24] = createAlarm(\"hwserver_alarm_hw_fault\", \"hwserver\");\n"+
		"this.alarms[25] = createAlarm(\"gamut_luma_alarm\", \"gamut\");\n"+
		"\n"+
		"function createAlarm(name, folder) {\n"+
		"   return gsm.addAlarm(\"snmp://\" + host + \"/TEKTRONIX/WVR611/\" + name, \n"+
		"         name,\n"+
		"         \"SNMP/Tektronix/WVR 611/\" + host + \"/\" + folder,\n"+
		"         \"Tektronix WVR 611\",\n"+
		"         \"snmp://\" + host,\n"+
		"         \"status\");\n"+
		"}\n"+
		"\n"+
		"this.updateStatus = function updateStatus(alarmStatus) {\n"+
		"   for (var i in this.alarms) {\n"+
		"      this.alarms[i].status = getStatus(alarmStatus, i);\n"+
		"   }\n"+
		"}\n"+
		"\n"+
		"function getStatus(alarmStatus, i) {\n"+
		"   var status = alarm.NORMAL;\n"+
		"   var bitValue = (alarmStatus >> i) & 1;\n"+
		"   if (bitValue == 1) {\n"+
		"      status = alarm.ERROR;\n"+
		"   }\n"+
		"   return status;\n"+
		"}\n"+
		"\n"+
		"this.disableStatus = function disableStatus() {\n"+
		"   for (var i in this.alarms) {\n"+
		"      this.alarms[i].status = alarm.UNKNOWN;\n"+
		"   }\n"+
		"}\n"+
		"\n"+
		"poller.plugin = this;\n"+
		"poller.objectID = snmp.getOID('WFM-MIB','alarmStatus');\n"+
		"poller.pollInterval = 5;  // second\n"+
		"poller.onResult = function onResult(event) {\n"+
		"   if (event.success) {\n"+
		"      alarm.status = alarm.NORMAL;\n"+
		"      this.plugin.updateStatus(event.values[0]);\n"+
		"   } else {\n"+
		"      alarm.status = alarm.ERROR;\n"+
		"      this.plugin.disableStatus();\n"+
		"      log.error(host + \": \" + \"Tektronix WVR611 SNMP plugin - onResult - Error: \" + event.error);\n"+
		"   }\n"+
		"};\n";

	/**
	 * Compiled once at class initialization and shared by every instance.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);
	/**
	 * Returns that shared compiled script to the base class on every call.
	 */
	protected Function getFunction() {
		return function;
	}
}
