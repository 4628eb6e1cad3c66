/*
 * Embeds a JavaScript plugin that registers a major and a minor alarm for a host and updates their
 * status from SNMP traps, then compiles it once into a static Function that the base plugin
 * obtains through getFunction. The script uses host, gsm, alarm and SNMPTrapReceiver without
 * defining them.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

public class DAVICOM extends BasePlugin {

	public static final String PLUGIN_NAME = "DAVICOM";
	/**
	 * Enterprise-specific code 0 sets the major alarm to ERROR and 2 returns it to NORMAL, while 1
	 * and 3 do the same for the minor alarm with WARNING. Traps from another agent address, or of
	 * other types, change nothing.
	 */
	public static final String SCRIPT = ""
			+ "var ERROR_NAME = \"Major alarm\";\n"
			+ "var WARNING_NAME = \"Minor alarm\";\n"
			+ "\n"
			+ "this.alarms = new Array(2);\n"
			+ "\n"
			+ "var path = \"SNMP/Davicom/\" + host;\n"
			+ "var deviceURI = \"snmp:Davicom/\" + host;\n"
			+ "\n"
			+ "/**\n"
			+ " * In this plug-in, there are two traps for the same Alarm so we send only\n"
			+ " * half (status == 0) to the GSM.\n"
			+ " */\n"
			+ "\n"
			+ "this.alarms[0] = gsm.addAlarm(\"alarm://snmp:Davicom/\" + host + \"@1\",\n"
			+ "      ERROR_NAME,\n"
			+ "      path,\n"
			+ "      \"Davicom\",\n"
			+ "      deviceURI);\n"
			+ "\n"
			+ "this.alarms[1] = gsm.addAlarm(\"alarm://snmp:Davicom/\" + host + \"@2\",\n"
			+ "      WARNING_NAME,\n"
			+ "      path,\n"
			+ "      \"Davicom\",\n"
			+ "      deviceURI);\n"
			+ "\n"
			+ "// init\n"
			+ "var trapper = new SNMPTrapReceiver();\n"
			+ "trapper.plugin = this;     \n"
			+ "trapper.onTrap = function onTrap(event) {\n"
			+ "   //We got a Trap, we need to filter\n"
			+ "   if (event.agentAddress != host) {\n"
			+ "      return;\n"
			+ "   }\n"
			+ "   \n"
			+ "   if (event.trapType == event.enterpriseSpecific) {\n"
			+ "      switch (event.specificType) {\n"
			+ "         case 0:\n"
			+ "            this.plugin.alarms[0].status = alarm.ERROR;\n"
			+ "            break;\n"
			+ "         case 1:\n"
			+ "            this.plugin.alarms[1].status = alarm.WARNING;\n"
			+ "            break;\n"
			+ "         case 2:\n"
			+ "            this.plugin.alarms[0].status = alarm.NORMAL;\n"
			+ "            break;\n"
			+ "         case 3:\n"
			+ "            this.plugin.alarms[1].status = alarm.NORMAL;            \n"
			+ "            break;\n" + "      }\n" + "   }\n" + "}\n" + "";

	/**
	 * Compiled once at class load, so all instances share one Function.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	protected Function getFunction() {
		return function;
	}
}
