/*
 * Defines a scripted SNMP plugin that polls a host's system uptime. The JavaScript in SCRIPT
 * registers a text alarm for the host and sets up a poller that runs every 30 seconds. On each
 * poll it marks the alarm NORMAL and shows the first returned value, or marks it ERROR and shows
 * the error. The script is compiled once into a shared Rhino Function, which the plugin hands out
 * through getFunction.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.snmp;

import org.mozilla.javascript.Function;

@SuppressWarnings("serial")
public class SysUpTimePlugin extends BasePlugin {

    /**
     * The script depends on names that must already be in its scope: host, gsm, alarm, GSMAlarm
     * and this.poller, this.snmp and this.plugin.
     */
    public static final String SCRIPT =
            "this.sysUpTimeAlarm = gsm.addAlarm('snmp://' + host + '/scripted/RFC1213-MIB/sysUpTime',\n" +
            "                                   'Scripted SNMP poller on ' + host,\n" +
            "                                   'SNMP/Scripted sysUpTime pollers',\n" +
            "                                   'Generic SNMP device',\n" +
            "                                   'snmp://' + host, 'text');\n" +
            "java.lang.System.err.println('SysUpTimePlugin alarm: ' + this.sysUpTimeAlarm.name + ' ' + this.poller + ': ' + this.poller.hashCode);\n" +
            "// this.poller.debug = true;\n" +
            "this.poller.pollInterval = 30;\n" +
            "this.poller.objectID = /*[*/ this.snmp.getOID('RFC1213-MIB','sysUpTime') /*]*/; // '.1.3.6.1.2.1.1.3.0';\n" +
            "this.poller.onResult = function onResult(event) {\n" +
            "   if (event.success) {\n" +
            "      var result = event.values[0];\n" +
            "      java.lang.System.err.println('SysUpTimePlugin polling result ' + this.plugin.sysUpTimeAlarm.name + '=' + result + '; ' + alarm.name + '=NORMAL');\n" +
            "      alarm.status = GSMAlarm.NORMAL;\n" +
            "      this.plugin.sysUpTimeAlarm.text = result;\n" +
            "   } else {\n" +
            "      alarm.status = GSMAlarm.ERROR;\n" +
            "      this.plugin.sysUpTimeAlarm.text = event.error;\n" +
            "      java.lang.System.err.println('SysUpTimePlugin error: ' + event.error + '; ' + alarm.name + '=ERROR');\n" +
            "   }\n" +
            "};\n";
    /**
     * Compiled once when the class loads, so every instance of this plugin shares this single
     * Function.
     */
    static Function function = compileScript(SCRIPT, "SysUpTime");

    public static final String PLUGIN_NAME = "SysUpTime";

    /**
     * Returns the shared compiled script rather than compiling it again on each call.
     */
    protected Function getFunction() {
        return function;
    }

}
