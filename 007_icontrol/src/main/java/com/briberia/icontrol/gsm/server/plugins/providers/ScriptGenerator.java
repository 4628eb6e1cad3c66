/*
 * Builds the text of a JavaScript script that creates one alarm per SNMP OID and keeps those
 * alarms updated from a poller. getGeneratedScript stores the OID and MIB arrays in fields and
 * maps each OID to the MIB variable whose name matches its module. It then concatenates seven
 * sections in a fixed order, numbering entries from 1 so that oid2, variable2 and alarm2 all refer
 * to the same OID. The script uses host, gsm and poller without defining them, so whatever runs it
 * must supply them.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.SNMPOid;

import java.util.HashMap;
import java.util.Map;

public class ScriptGenerator {
	
	private SNMPOid[] oids;
	private String[] mibs;
	private Map<SNMPOid, String> oidMibMap = new HashMap<SNMPOid, String>();
	
	public String getGeneratedScript(SNMPOid[] oidList, String[] mibs){
		this.oids = oidList;
		this.mibs = mibs;
		// Constructing a map between an OID and its corresponding mib.
		for(int i=0;i<oidList.length;i++)
			for(int j=0; j<mibs.length; j++){
				// Matching is on the OID's moduleName. If several MIB names match, the last one
				// wins; an OID with no match gets no entry, so getScriptForAlarm appends null in
				// its place.
				if(oids[i].moduleName.equals(mibs[j]))
					oidMibMap.put(oidList[i], "MIB" + (j+1));
			}
		StringBuilder generatedScript = new StringBuilder();
		generatedScript.append(getScriptForMIB());
		generatedScript.append(getScriptForVariable());
		generatedScript.append(getScriptForOID());
		generatedScript.append(getScriptForAlarm());
		generatedScript.append(getScriptForPoller());
		generatedScript.append(getScriptForOIDPrinting());
		// The OIDs are added to the poller last, after onResult has already been assigned.
		generatedScript.append(getScriptForAddingToPoller());
		return generatedScript.toString();
	}
	
	private String getScriptForMIB(){
		StringBuilder scriptForMIB = new StringBuilder();
		for(int i=0;i<mibs.length;i++)
			scriptForMIB.append("var MIB").append(i+1).append(" = '").append(mibs[i]).append("';\n");
		return scriptForMIB.toString();
	}
	
	private String getScriptForVariable(){
		StringBuilder scriptForVariable = new StringBuilder();
		for(int i=0;i<oids.length;i++)
			scriptForVariable.append("var variable").append(i+1).append("= '").append(oids[i].label).append("';\n");
		return scriptForVariable.toString();
	}
	
	private String getScriptForOID(){
		StringBuilder scriptForOID = new StringBuilder();
		for(int i=0;i<oids.length;i++)
			scriptForOID.append("var oid").append(i+1).append(" = '").append(oids[i].oid).append(".0';\n");
		return scriptForOID.toString();
	}
	
	private String getScriptForAlarm(){
		StringBuilder scriptForAlarm = new StringBuilder();
		for(int i=0;i<oids.length;i++){
			String mib = oidMibMap.get(oids[i]);
			// Each alarm is keyed by host and OID and labelled MIBn:variablen, for example MIB1 +
			// ':' + variable1. Its path, description and device all derive from host.
			scriptForAlarm.append("var alarm").append(i+1).append(" = gsm.addAlarm('snmp://' + host + '/' + oid").append(i+1).append(',')
			.append(mib).append(" + ':' + variable").append(i+1).append(",\n ")
			.append("                        'SNMP/Automatic variables/' + host, 'Automatic SNMP device',\n")
			.append("                         'snmp://' + host,\n")
			.append("                         5);\n");
		}
		return scriptForAlarm.toString();
	}
	
	
	/**
	 * Defines one result handler for all OIDs. On success each alarm takes its text from
	 * event.variables by its OID and becomes NORMAL; otherwise every alarm shows event.error and
	 * becomes ERROR.
	 */
	private String getScriptForPoller(){
		StringBuilder scriptForPoller = new StringBuilder();
		scriptForPoller.append("poller.onResult = function(event) {\n")
		.append("    if (event.success) {\n");
		for(int i=0;i<oids.length;i++)
			scriptForPoller.append("        alarm").append(i+1).append(".text = event.variables[oid").append(i+1).append("];\n")
			.append("        alarm").append(i+1).append(".status = alarm").append(i+1).append(".NORMAL;\n");
		scriptForPoller.append("    } else {\n");
		for(int i=0;i<oids.length;i++)
			scriptForPoller.append("        alarm").append(i+1).append(".text = event.error;\n")
			.append("        alarm").append(i+1).append(".status = alarm").append(i+1).append(".ERROR;\n");
		scriptForPoller.append("    }\n")
		.append("};\n");
		return scriptForPoller.toString();
	}
	
	private String getScriptForAddingToPoller(){
		StringBuilder scriptForAddingToPOller = new StringBuilder();
		for(int i=0;i<oids.length;i++){
			scriptForAddingToPOller.append("poller.addObjectID(oid").append(i+1).append(");\n");
		}
		return scriptForAddingToPOller.toString();
	}
	
	/**
	 * Emits lines that print the host and each numbered OID to standard error when the script
	 * runs.
	 */
	private String getScriptForOIDPrinting(){
		StringBuilder scriptToPrintOID = new StringBuilder();
		scriptToPrintOID.append("java.lang.System.err.println('HOST IP :: ' + host)\n");
		for(int i=0;i<oids.length;i++){
			scriptToPrintOID.append("java.lang.System.err.println('OID").append(i+1).append(": ' + oid").append(i+1).append(");\n");
		}
		return scriptToPrintOID.toString();
	}

}
