package com.briberia.icontrol.snmp.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * A device driver's script turns what the device reports into alarm states. Each script runs here
 * over plain objects in place of the SNMP session, the driver and the alarms it makes.
 */
public class DriverScriptTest
{
    /** What every script is given: the host, the alarm levels by name and a log. */
    private static final String COMMON = "var host = '127.0.0.1';\n"
        + "var alarm = {NORMAL: 'NORMAL', WARNING: 'WARNING', ERROR: 'ERROR', UNKNOWN: 'UNKNOWN', DISABLED: 'DISABLED'};\n"
        + "var log = {debug: function() {}, info: function() {}, error: function(m) { throw m; }};\n";

    /** The trap driver of the encoder scripts: alarms by name, the trap handler and OIDs named after their objects. */
    private static final String TRAP_DRIVER = COMMON
        + "var alarms = {}, trap;\n"
        + "var snmp = {getOID: function(mib, name) { return '.1.' + name + '.0'; }};\n"
        + "var navigator = {Alarm: function(mib, v, i, name) { this.gsmAlarm = {}; alarms[name] = this;"
        + " this.setSubPath = this.setHandler = function() {}; },\n"
        + "  SNMPdriver: function() { this.addStaticAlarm = this.addDynAlarms = this.start = function() {};"
        + " this.setTrapHandler = function(h) { trap = h; }; }};\n"
        + "function sendTrap(kind, type) { trap({agentAddress: host, trapType: 6, trapOID: '.1.' + kind,"
        + " variables: {'.1.trapTypeId': type, '.1.trapPerceivedSeverity': 5, '.1.trapText': 'fault'}}); }\n";

    /** Runs the given objects, then the script as its driver runs it, then the check. */
    private static String run(String objects, String script, String check)
    {
        Context cx = Context.enter();
        try
        {
            Scriptable scope = cx.initStandardObjects();
            cx.evaluateString(scope, objects, "objects", 1, null);
            cx.evaluateString(scope, "(function() {" + script + "\n}).call(this);", "script", 1, null);
            return Context.toString(cx.evaluateString(scope, check, "check", 1, null));
        }
        finally
        {
            Context.exit();
        }
    }

    @Test
    public void encoderEventSharingATypeWithAnEncoderTrapSetsItsOwnAlarm()
    {
        String check = "sendTrap('mvTrapEvents', '13');"
            + " alarms.platformBadPersistence.gsmAlarm.status + ' ' + alarms.chassisModuleHiTemp.gsmAlarm.status";
        assertEquals("ERROR NORMAL", run(TRAP_DRIVER, Modulus_encoder.SCRIPT, check));
        assertEquals("ERROR NORMAL", run(TRAP_DRIVER, Motorola_SEEncoder.SCRIPT, check));
        assertEquals("ERROR", run(TRAP_DRIVER, Modulus_encoder.SCRIPT,
            "sendTrap('trapMvEncoder', '13'); alarms.chassisModuleHiTemp.gsmAlarm.status"));
    }

    @Test
    public void telsecKeepsTheActiveAndUnwiredInputsItReadsOnStart()
    {
        String telsec = COMMON
            + "var gsm = {addAlarm: function() { return {}; }}, poller = {}, walked = false;\n"
            + "function SNMPPoller() { this.restartPolling = function() {}; }\n"
            + "function SNMPTrapReceiver() {}\n"
            + "var snmp = {getOID: function(mib, name, i) { return '.1.' + name + '.' + (i || 0); },\n"
            + "  get: function(mib, name, i) { return name != 'input' ? ' 1. BATTERY  21.00 VDC  0.00  0.40'"
            + " : i == 1 ? ' 1. BLDGTEMP  62.15 _F' : i + '. SPARE'; },\n"
            + "  getNextVB: function() { return walked ? undefined : walked = {oid: '.1.alarmTable.1', value: 'ALM \"UIN.1:MJ,BLDGTEMP\"'}; }};\n";
        assertEquals("ERROR DISABLED", run(telsec, Quest_Telsec_2000A.SCRIPT,
            "poller.onResult({success: true, variables: {}}); BLDGTEMP.status + ' ' + DCPOWER.status"));
    }
}
