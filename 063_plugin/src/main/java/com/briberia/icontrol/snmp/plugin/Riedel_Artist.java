/*
 * Defines an SNMP monitoring plugin for an ARTIST router as JavaScript source held in a string,
 * compiled once when the class loads and handed out through getFunction. The script builds a
 * driver and registers fixed health alarms. It adds a callback that turns each alarm-table row
 * into a group of alarms, and a virtual alarm that ORs the rows' error statuses with
 * deviceCommAlarm. Order inside the script matters: the driver is created before any alarm is
 * added, almNumber exists before the row callback writes to it, and start is called only after
 * every registration.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The script first sets defaults (pollInterval 5, retries 3, timeout 10, uniqueID from the local
 * host name). It then replaces each one for which this.parameters holds a truthy value, so a
 * missing, empty or zero value keeps the default. Driver creation runs inside a Rhino
 * Synchronizer, so its body runs under a lock. If the first construction throws, a generic plugin
 * is configured and construction is tried again, and an exception from that second attempt
 * propagates out of StartGeneric. almNumber has null MIB and OID, so its text comes only from the
 * row callback.
 */
public class Riedel_Artist extends BasePlugin {
	
	/**
	 * Passed with SCRIPT to compileScript below, and equal to the class's simple name.
	 */
	public static final String PLUGIN_NAME = "Riedel_Artist";

    /**
     * The row callback asks the driver for the index OIDs of five alarm-table columns and makes
     * one alarm per returned OID. Each alarm goes under Health/Alarms/Alarm plus the row index, so
     * all columns of a row share a folder. The index is the text after the last dot: substring is
     * called with start above end, which JavaScript swaps. For the string "a.b.7" of length 5,
     * lastIndexOf gives 3, so start is 5 and end 4, giving "7". Only alarmIsError rows are counted
     * into almNumber and collected for the Overall alarm, with status 1 mapped to ERROR and 2 to
     * WARNING.
     */
    public static final String SCRIPT =
    	  "var HealthMIB = 'ARTIST-MIB';\n"+
    	  "var type=\"ARTIST\";\n"+
    	  "var deviceClass=\"ROUTER\";\n"+
    	 
    	  "var pollInterval = 5;\n"+
    	  "var retries = 3;\n"+
    	  "var timeout = 10;\n"+
    	  "\n"+
    	     
    	  "var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n"+
    	  "//By default, the unique ID is the GSM IP.\n"+
    	  "var uniqueID = GSMhost;\n"+
    	  "\n"+
    	      
    	  "//For the OID verifier and initial state\n"+
    	  "snmp.retries = 0;\n"+
    	  "snmp.timeout = 1;\n"+
    	  "\n"+
    	      
    	  "if(this.parameters) {\n"+
    	  "   if (this.parameters['alarmPath']) {\n"+
    	  "      alarmPath = this.parameters['alarmPath'];\n"+
    	  "   }\n"+
    	  "   if (this.parameters['pollInterval']) {\n"+
    	  "      pollInterval = this.parameters['pollInterval'];\n"+
    	  "   }\n"+
    	  "   if (this.parameters['pollOutputInterval']) {\n"+
    	  "      pollOutputInterval = this.parameters['pollOutputInterval'];\n"+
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
    	  "}\n"+
    	  "\n"+
    	  //-----------------------------------------------------------------------------------------------------------------------------------------
		  //List of Arrays used to Create Device Alarms
		  //-----------------------------------------------------------------------------------------------------------------------------------------
		  
		  "/***************************************************************\n"+
		  "*Arrays of alarms used for creating virtual alarms \n"+
		  "****************************************************************/\n"+

		  "var alarmIsErrorArray = new Array();\n"+
		  "\n"+	
		  
		  "/***************************************************************\n"+
		  "*Handlers and arrays used for mapping statuses to \"get\" results\n"+
		  "****************************************************************/\n"+
		  	
		  "var alarmErrorArray = new Array(); //true = 1, false =2\n"+
		  "alarmErrorArray[1]=alarm.ERROR; //alarm is configured to be an error \n"+
		  "alarmErrorArray[2]=alarm.WARNING; //alarm is configured to be an warning \n"+
		  "\n"+
		  
		//-----------------------------------------------------------------------------------------------------------------------------------------
		//Initialisation
		//-----------------------------------------------------------------------------------------------------------------------------------------

		  "/***************************************************************\n"+
		  "*Creation of a new SNMP driver\n"+
		  "****************************************************************/\n"+
		  "\n"+	
			
		  "// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n"+
		  "function synchronize(func) {\n"+
		  "\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n"+
		  "}\n"+
		  "\n"+

		  "var SNMP;\n"+
		  "var StartGeneric = synchronize(function() {\n"+
		  "    try {\n"+
		  "           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n"+
		  "    }\n"+
		  "    catch(e) {\n"+
		  "           log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n"+
		  "           var plugin = new GSMPlugin('com.briberia.icontrol.snmp.plugin.generic');\n"+
		  "           var parameters = new Array();\n"+
		  "           parameters['host'] = 'Generic';\n"+
		  "           parameters['name'] = 'Generic';\n"+
		  "           parameters['path'] = 'Generic';\n"+
		  "           plugin.parameters = parameters;\n"+
		  "           SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n"+
		  "    }\n"+
		  "});\n"+
		  "\n"+
		  "StartGeneric();\n"+
		  "\n"+
		  
		//-----------------------------------------------------------------------------------------------------------------------------------------
		//Static Alarms
		//-----------------------------------------------------------------------------------------------------------------------------------------

		  "/***************************************************************\n"+
		  "*Creation of a static alarms\n"+
		  "****************************************************************/\n"+
		  "\n"+	
		  "var nodeCount=new navigator.Alarm(HealthMIB,'nodeCount',0,\"nodeCount\", \"Node Count\", \"text\",1,null)\n"+
		  "nodeCount.setSubPath(\"Health\");\n"+
		  "SNMP.addStaticAlarm(nodeCount);\n"+
		  "\n"+
 
		  "var clientCardCount=new navigator.Alarm(HealthMIB,'clientCardCount',0,\"clientCardCount\", \"Client Card Count\", \"text\",1,null)\n"+
		  "clientCardCount.setSubPath(\"Health\");\n"+
		  "SNMP.addStaticAlarm(clientCardCount);\n"+
		  "\n"+
		  "var versionString=new navigator.Alarm(HealthMIB,'versionString',0,\"versionString\", \"ARTIST SNMP Agent Version\", \"text\",1,null);\n"+
		  "versionString.setSubPath(\"Health\");\n"+
		  "SNMP.addStaticAlarm(versionString);\n"+
		  "\n"+	
		  "//Alarm used to count the number of Alarm from the AlarmTable\n"+
		  "var almNumber=new navigator.Alarm(null,null,0,\"almNumber\", \"Number of Alarms\", \"text\",3,null);\n"+
		  "SNMP.addStaticAlarm(almNumber);\n"+
		  "\n"+
		  "\n"+			
		  //-----------------------------------------------------------------------------------------------------------------------------------------
		  //Dynamic alarm
		  //-----------------------------------------------------------------------------------------------------------------------------------------

		  "/***************************************************************\n"+
		  "*Creation of dynamic alarms from indexes tables\n"+
		  "****************************************************************/\n"+
		  "\n"+	
		  "SNMP.addDynAlarms(function(){\n"+
		  "\n"+	
		  
	  	  "\tvar alarms=new Array();\n"+
	  	  "\tthis.alarmNetNumber = new Array();\n"+
	  	  "\tthis.alarmNodeNumber = new Array();\n"+
	  	  "\tthis.alarmType = new Array();\n"+
	  	  "\tthis.alarmDescription = new Array();\n"+
	  	  "\tthis.alarmIsError = new Array();\n"+
		  "\t\n"+
		  "\tvar numberOfAlarms = 0;\n"+
		  "\t\n"+
		  "\tthis.alarmNetNumber = SNMP.getTableIndexOID(HealthMIB, \"alarmNetNumber\", this.alarmNetNumber);\n"+
		  "\t\n"+
		  "\tfor (oid in this.alarmNetNumber){\n"+
		  "\t\tvar rowIndex = this.alarmNetNumber[oid].substring(this.alarmNetNumber[oid].length, this.alarmNetNumber[oid].lastIndexOf(\".\")+1)\n"+
		  "\t\tvar alm=new navigator.Alarm(HealthMIB,\"alarmNetNumber\",rowIndex,\"alarmNetNumber\", \"Alarm Net Number\", \"text\",1,null);\n"+
		  "\t\talm.setSubPath(\"Health/Alarms/Alarm\" + rowIndex);\n"+
		  "\t\talarms.push(alm);\n"+
		  "\t}\n"+
		  "\t\n"+
		  "\tthis.alarmNodeNumber = SNMP.getTableIndexOID(HealthMIB, \"alarmNodeNumber\", this.alarmNodeNumber);\n"+
		  "\t\n"+
		  "\tfor (oid in this.alarmNodeNumber){\n"+
		  "\t\tvar rowIndex = this.alarmNodeNumber[oid].substring(this.alarmNodeNumber[oid].length, this.alarmNodeNumber[oid].lastIndexOf(\".\")+1)\n"+
		  "\t\tvar alm=new navigator.Alarm(HealthMIB,\"alarmNodeNumber\",rowIndex,\"alarmNodeNumber\", \"Alarm Node Number\", \"text\",1,null);\n"+
		  "\t\talm.setSubPath(\"Health/Alarms/Alarm\" + rowIndex);\n"+
		  "\t\talarms.push(alm);\n"+
		  "\t}\n"+
		  "\n"+
		  "\tthis.alarmType = SNMP.getTableIndexOID(HealthMIB, \"alarmType\", this.alarmType);\n"+
		  "\t\n"+
		  "\tfor (oid in this.alarmType){\n"+
		  "\t\tvar rowIndex = this.alarmType[oid].substring(this.alarmType[oid].length, this.alarmType[oid].lastIndexOf(\".\")+1)\n"+
		  "\t\tvar alm=new navigator.Alarm(HealthMIB,\"alarmType\",rowIndex,\"alarmType\", \"Alarm Type\", \"text\",1,null);\n"+
		  "\t\talm.setSubPath(\"Health/Alarms/Alarm\" + rowIndex);\n"+
		  "\t\talarms.push(alm);\n"+
		  "\t}\n"+
		  "\t\n"+
		  "\tthis.alarmDescription = SNMP.getTableIndexOID(HealthMIB, \"alarmDescription\", this.alarmDescription);\n"+
		  "\t\n"+
		  "\tfor (oid in this.alarmDescription){\n"+
		  "\t\tvar rowIndex = this.alarmDescription[oid].substring(this.alarmDescription[oid].length, this.alarmDescription[oid].lastIndexOf(\".\")+1)\n"+
		  "\t\tvar alm=new navigator.Alarm(HealthMIB,\"alarmDescription\",rowIndex,\"alarmDescription\", \"Alarm Description\", \"text\",1,null);\n"+
		  "\t\talm.setSubPath(\"Health/Alarms/Alarm\" + rowIndex);\n"+
		  "\t\talarms.push(alm);\n"+
		  "\t}\n"+
		  "\t\n"+
		  "\tthis.alarmIsError = SNMP.getTableIndexOID(HealthMIB, \"alarmIsError\", this.alarmIsError);\n"+
		  "\t\n"+
		  "\tfor (oid in this.alarmIsError){\n"+
		  "\t\tvar rowIndex = this.alarmIsError[oid].substring(this.alarmIsError[oid].length, this.alarmIsError[oid].lastIndexOf(\".\")+1)\n"+
		  "\t\tvar alm=new navigator.Alarm(HealthMIB,\"alarmIsError\",rowIndex,\"alarmIsError\", \"Alarm Is Error\", \"status\",1,alarmErrorArray);\n"+
		  "\t\talm.setSubPath(\"Health/Alarms/Alarm\" + rowIndex);\n"+
		  "\t\talarms.push(alm);\n"+
		  "\t\talarmIsErrorArray.push(alm);\t\t\n"+
		  "\t\tnumberOfAlarms++; //we increase the number of alarms.\n"+
		  "\t}\n"+
		  "\talmNumber.gsmAlarm.text=numberOfAlarms;\n"+
		  "\treturn alarms;\n"+
		  "});\n"+
		  "\n"+
		  "\n"+	
		//-----------------------------------------------------------------------------------------------------------------------------------------
		//Virtual Alarms
		//-----------------------------------------------------------------------------------------------------------------------------------------

		  "/***************************************************************\n"+
		  "*Creation of virtual alarms\n"+
		  "****************************************************************/\n"+
		  "SNMP.addVAlarms(function(){\n"+
		  "\tvar overall = new navigator.VirtualAlarm(\"Overall\",\"OR\");\n"+
		  "\toverall.addSubArray(alarmIsErrorArray);\n"+ 
		  "\toverall.addSub(this.deviceCommAlarm);\n"+
		  "\treturn [overall];\n"+
		  "});\n"+
		  "\n"+	
		//-----------------------------------------------------------------------------------------------------------------------------------------
		//Start the Processing
		//-----------------------------------------------------------------------------------------------------------------------------------------
    	  
		  "/***************************************************************\n"+
		  "*Starting the driver\n"+
		  "****************************************************************/\n"+
		  "SNMP.start();\n"+
		  "\n"+
		  "\n"+
		  "\n"+
		  "\n"+
		  "\n"+

		  "\t\n";

	/**
	 * Compiled once during class initialisation and shared by every instance, so a change to
	 * SCRIPT takes effect only when the class is loaded again. If compileScript throws here, the
	 * class fails to initialise and cannot be used.
	 */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);

	/**
	 * Returns the class-wide compiled script. Every instance and every call gets the same Function
	 * object, and nothing is compiled or copied on the call.
	 */
	protected Function getFunction() {
		return function;
	}

}
