/*
 * Wraps a JavaScript script, compiled through BasePlugin, that watches one SMR device and lets
 * callers change its TSID. The script lays optional parameters over fixed defaults, tunes the
 * shared poller and snmp objects, then registers sysUpTime and restarts polling as its last two
 * steps, so every setting is in place before the first poll. Each poll result drives the single
 * script alarm: NORMAL when the device answers or simulation is on, ERROR otherwise. A setTSID
 * call also updates that alarm.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Holds no per-instance state; everything device-specific lives in the script, which uses host,
 * snmp, poller, log and alarm as names it expects to find in scope.
 */
public class SkyStream_SMR extends BasePlugin {
	/**
	 * Also passed to compileScript as the script's name.
	 */
	public static final String PLUGIN_NAME = "SkyStream_SMR";
	public final static String SCRIPT = 
		"var HEADER = \"$Id: SkyStream_SMR.java,v 1.2 2006/06/07 19:16:06 devuser Exp $\";\n"+
		"/*\n"+
		" * This script is used for 2 things: Permit setting the TSID with an API call.\n"+
		" * Make sure the SMR is available by polling its sysuptime and setting the\n"+
		" * script alarm accordingly.\n"+
		" */\n"+
			"\n"+
		"var mib = 'SKYSTREAM-INTERFACES-MIB';\n"+
		"var type = \"SkyStream_SMR\";\n"+
			"\n"+
			"this.simulate = false;\n"+
		"//\n"+
		"// The path now includes the company name as the first element\n"+
		"//\n"+
		"var alarmPath = \"SkyStream/\" + type + \" (\" + host + \")\";\n"+
		"var pollInterval = 120;\n"+
		"var retries = 1;\n"+
		"var timeout = 5;\n"+
		"var uniqueID = \"\";\n"+
		"var writeCommunity = \"private\";\n"+
			"\n"+
		"if(this.parameters) {\n"+
		  "   \n"+
		"   if (this.parameters['alarmPath']) {\n"+
		"      alarmPath = this.parameters['alarmPath'];\n"+
		"   }\n"+
		"   if (this.parameters['pollInterval']) {\n"+
		"      pollInterval = this.parameters['pollInterval'];\n"+
		"   }\n"+
		"   if (this.parameters['retries']) {\n"+
		"      retries = this.parameters['retries'];\n"+
		"   }\n"+
		"   if (this.parameters['timeout']) {\n"+
		"      timeout = this.parameters['timeout'];\n"+
		"   }\n"+
		"   if (this.parameters['uniqueID']) {\n"+
		"      uniqueID = this.parameters['uniqueID'];\n"+
		"   }\n"+
		"   if (this.parameters['writeCommunity']) {\n"+
		"      writeCommunity = this.parameters['writeCommunity'];\n"+
		"   }\n"+
		"}\n"+
			"\n"+
		"this.prefixURI = \"snmp://\"+type+\":\"+host;\n"+
		"if(uniqueID != \"\"){\n"+
		"   this.prefixURI = \"snmp://\"+uniqueID+\":\"+type+\":\"+host;\n"+
		"}\n"+
		"\n"+
		"snmp.writeCommunity = writeCommunity;\n"+
		"\n"+
		"var sysUpTimeOID = snmp.getOID(\"RFC1213-MIB\", \"sysUpTime\");\n"+
		"\n"+
		"// if (this.tsidOID == null || this.tdisOID == undefined) {\n"+
		"// log.error(\"Cannot obtain OID for skyDbnTsOutTransportID at index 0 in mib \" +\n"+
		"// mib);\n"+
		"// }\n"+
		"\n"+
		"// Set the Poller with correct values\n"+
		"poller.pollInterval = pollInterval;\n"+
		"poller.retries = retries;\n"+
		"poller.timeout = timeout;\n"+
		"poller.plugin = this;\n"+
		"\n"+
		"// For the OID verifier and initial state\n"+
		"snmp.retries = retries;\n"+
		"snmp.timeout = timeout;\n"+
		"\n"+
		"/*\n"+
		" * The onResult is really simple. The only alarm is the script alarm and we use\n"+
		" * it to say if we can communicate with the device or not.\n"+
		" */\n"+
		"poller.onResult = function onResult(event) {\n"+
		"   var pi = this.plugin;\n"+
		"   if (event.success || pi.simulate == true) {\n"+
		"      pi.alarm.status = alarm.NORMAL;\n"+
		"   }\n"+
		"   else {\n"+
		"      pi.alarm.status = alarm.ERROR;\n"+
		"   }\n"+
		"}\n"+
		"\n"+
		"this.SET_TSID_SUCCESS = 1;\n"+
		"this.SET_TSID_FAILURE = -1;\n"+
		"\n"+
		"/**\n"+
		" * Set the TSID of this SMR. The TSID is located in a table, but there should\n"+
		" * be only 1 value in this table. We thus initiate a walk of the table but\n"+
		" * set the first value found. This means there is no while loop for the walk\n"+
		" * but only an if.\n"+
		" * argument: The tsid to set. This should be an integer with value between 1 and\n"+
		" *              65535.\n"+
		" * return value: SET_TSID_SUCCESS or SET_TSID_FAILURE\n"+
		"*/\n"+
		"this.setTSID = function setTSID(tsid) {\n"+
		  "\n"+
		"        if (this.simulate == true) {\n"+
		"                log.info(\"Simulated Setting tsid to \" + tsid);\n"+
		"                this.alarm.status = alarm.NORMAL;\n"+
		"                return this.SET_TSID_SUCCESS;\n"+
		"        }\n"+
		"\n"+
		"   var parent = snmp.getOID(mib, \"skyDbnTsOutTransportID\");\n"+
		   "   \n"+
		"   // Remove the .0 at the end before doing the walk\n"+
		"   parent = parent.substring(0, parent.length-2);\n"+
		   "   \n"+
		   "   \n"+
		"   //\n"+
		"   // The fist element we hit that is a child of skyDbnTsOutTransportID is\n"+
		"   // considered to be the TSID\n"+
		"   //\n"+
		"   var vb = snmp.getNextVB(parent);\n"+
		   "   \n"+
		   "   \n"+
		"   if (vb != null && vb != undefined) {\n"+
		"      var oid = vb.oid;\n"+
		"      log.error(\"setTSID - Walking oid = \" + oid);\n"+
		"      //\n"+
		"      // Make sure we did not overshoot the table\n"+
		"      //\n"+
		"      if(oid.indexOf(parent) == 0) {\n"+
		"          var res = snmp.set(oid, tsid);\n"+
		"          if (res == null) {\n"+
		"             this.alarm.status = alarm.ERROR;\n"+
		"             return this.SET_TSID_FAILURE;\n"+
		"          }\n"+
		"          this.alarm.status = alarm.NORMAL;\n"+
		"          return this.SET_TSID_SUCCESS;\n"+
		"      }\n"+
		"   }\n"+
		   "   \n"+
		"   //\n"+
		"   // skyDbnTsOutTransportID had no children, this is an error\n"+
		"   //\n"+
		"   this.alarm.status = alarm.ERROR;\n"+
		"   return this.SET_TSID_FAILURE;\n"+
		   "   \n"+
		"}\n"+
		"\n"+
		"poller.addObjectID(sysUpTimeOID);\n"+
		"poller.restartPolling();\n";

	/**
	 * Compiled once when the class is initialized and, being static, shared by every instance.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);
	/**
	 * Hands the base class the shared compiled script; it does no compiling of its own, so each
	 * call returns the same Function object.
	 */
	protected Function getFunction() {
		return function;
	}
}
