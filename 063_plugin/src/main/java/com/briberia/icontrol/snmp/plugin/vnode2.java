/*
 * Runs an SNMP monitoring plugin whose logic is an embedded JavaScript script. The script is
 * compiled once into a Rhino Function and handed out through getFunction. When run, the script
 * applies optional parameters and registers alarms on an SNMPdriver, including a generator that
 * builds one alarm per GPI input and output. It then installs a trap handler and starts the
 * driver. The input and output counts that the static alarms read decide how many per-line alarms
 * the generator builds. The trap handler later finds those alarms again by the names the generator
 * gave them.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Holds no per-instance state: every instance shares the one static compiled function.
 */
public class vnode2 extends BasePlugin {

	/**
	 * Passed to compileScript together with SCRIPT, and kept public so other code can refer to
	 * this plugin by name.
	 */
	public static final String PLUGIN_NAME = "vnode2";

	/**
	 * Each value in this.parameters replaces its default only when it is truthy, so 0 or an empty
	 * string keeps the default. The logic array maps GPI status 1 and 2 to alarm states: with
	 * logicStatus true, 1 is NORMAL and 2 is ERROR, and otherwise the two are swapped. The dynamic
	 * callback loops from 1 to each count's text, so a count of 4 yields input1 through input4.
	 * Traps from other agents are dropped. A first trap sets TrapCount to 1, and later traps add
	 * one to it. Only trapType 6 is dispatched, by enterprise OID, to the health alarm or to the
	 * input alarm named by vfGpiInputId.
	 */
	public final static String SCRIPT = "" +
	"var myMIB = 'VIDEOFRAME-GPI-MIB';\n" +
	"var HealthMIB = 'VIDEOFRAME-GENERIC-MIB';\n" +
	"var type=\"VNODE\";\n" +
	"var deviceClass=\"GPI_VNODE\";\n" +
	"var pollInterval = 5;\n" +
	"var retries = 3;\n" +
	"var timeout = 10;\n" +
	"\n" +
	"\n" +
	"var GSMhost=\"10.10.10.10\";\n" +
	"\n" +
	"\n" +
	"var pollOutputInterval = 5;\n" +
	"var pollInterval = 5;\n" +
	"var retries = 3;\n" +
	"var timeout = 1;\n" +
	"var uniqueID = \"\";\n" +
	"var logic = new Array();\n" +
	"var logicStatus = true; //High -> Green; Low -> Red\n" +
	"\n" +
	"//For the OID verifier and initial state\n" +
	"snmp.retries = 0;\n" +
	"snmp.timeout = 1;\n" +
	"\n" +
	"if(this.parameters) {\n" +
	"   if (this.parameters['alarmPath']) {\n" +
	"      alarmPath = this.parameters['alarmPath'];\n" +
	"   }\n" +
	"   if (this.parameters['pollInterval']) {\n" +
	"      pollInterval = this.parameters['pollInterval'];\n" +
	"   }\n" +
	"   if (this.parameters['pollOutputInterval']) {\n" +
	"      pollOutputInterval = this.parameters['pollOutputInterval'];\n" +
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
	"   if (this.parameters['logicStatus']) {\n" +
	"      logicStatus = this.parameters['logicStatus'];\n" +
	"   }\n" +
	"}\n" +
	"\n" +
	"//If NormallyHigh is true, then we set the alarm to a\n" +
	"//normal status, else, error status\n" +
	"if(logicStatus == true){\n" +
	"  logic[1] = alarm.NORMAL; \n" +
	"   logic[2] = alarm.ERROR;\n" +
	"} else {\n" +
	"   logic[1] = alarm.ERROR;\n" +
	"   logic[2] = alarm.NORMAL; \n" +
	"}\n" +
	"\n" +
	"\n" +
	"this.SNMP=new SNMPdriver(type,host,deviceClass,GSMhost);\n" +
	"var gpiinputs=new Alarm(myMIB,'vfGpiNInputs',0,\"vfGpiNInputs\", \"Number of GPI inputs\", \"text\",2,null)\n" +
	"this.SNMP.addStaticAlarm(gpiinputs);\n" +
	"var gpioutputs=new Alarm(myMIB,'vfGpiNOutputs',0,\"vfGpiNOutputs\", \"Number of GPI outputs\", \"text\",2,null);\n" +
	"this.SNMP.addStaticAlarm(gpioutputs);\n" +
	"\n" +
	"this.SNMP.addDynAlarms(function(){\n" +
	"\tvar GpiNinputs=gpiinputs.gsmAlarm.text;\n" +
	"\tvar alarms=new Array();\n" +
	"\tfor (var i=1; i<=GpiNinputs; i++) {\n" +
	"\t\tvar alm=new Alarm(myMIB,'vfGpiInputStatus',i,\"input\"+i+\"/vfGpiInputStatus\", \"GPI input \" + i, \"statustext\",2,logic);\n" +
	"\t\t//alm.setSubPath(\"input\"+i+\"/\");\n" +
	"\t\talarms.push(alm);\n" +
	"    }\n" +
	"    var GpiNoutputs=gpioutputs.gsmAlarm.text;\n" +
	"\tfor (var i=1; i<=GpiNoutputs; i++) {\n" +
	"\t\tvar alm=new Alarm(myMIB,'vfGpiOutputStatus',i,\"output\"+i+\"/vfGpiOutputStatus\", \"GPI output \" + i, \"statustext\",1,logic);\n" +
	"\t\t//alm.setSubPath(\"output\"+i+\"/\");\n" +
	"\t\talarms.push(alm);\n" +
	"    }\n" +
	"\treturn alarms;\n" +
	"});\n" +
	"\n" +
	"\n" +
	"\n" +
	"var software=new Alarm(HealthMIB,'vfBoxSoftwareRev',1,\"FirmwareVer\", \"Firmware version\", \"text\",2,null);\n" +
	"software.setSubPath(\"Health\");\n" +
	"this.SNMP.addStaticAlarm(software);\n" +
	"\n" +
	"var trapcount=new Alarm(null,null,1,\"TrapCount\", \"Number of received traps\", \"text\",3,null);\n" +
	"trapcount.setSubPath(\"Health\");\n" +
	"this.SNMP.addStaticAlarm(trapcount);\n" +
	"\n" +
	"var trapenable=new Alarm(HealthMIB,'vfAgentTrapEnable',0,\"TrapEnable\", \"Trap sending is enabled\", \"statustext\",1,[alarm.UNKNOWN,alarm.NORMAL,alarm.ERROR]);\n" +
	"trapenable.setSubPath(\"Health\");\n" +
	"this.SNMP.addStaticAlarm(trapenable);\n" +
	"\n" +
	"var HealthArray=new Array();\n" +
	"HealthArray[1]=alarm.NORMAL; \t//vfBoxRunning\n" +
	"HealthArray[2]=alarm.ERROR;\t\t//vfBoxInMaintenance\n" +
	"HealthArray[3]=alarm.ERROR; \t//vfBoxFaulty\n" +
	"HealthArray[4]=alarm.ERROR;\t\t//vfBoxDisabled\n" +
	"HealthArray[5]=alarm.ERROR;\t\t//vfBoxIdling\n" +
	"HealthArray[6]=alarm.ERROR;\t\t//vfBoxInitializing\n" +
	"HealthArray[7]=alarm.ERROR;\t\t//vfBoxResetting\n" +
	"var health=new Alarm(HealthMIB,'vfBoxState',1,\"Health\", \"Health\", \"statustext\",1,HealthArray);\n" +
	"health.setSubPath(\"Health\");\n" +
	"this.SNMP.addStaticAlarm(health);\n" +
	"\n" +
	"var boxStateChangeEventOID=stripOID(snmp.getOID(HealthMIB,'boxStateChangeEvent')); //For Health Status\n" +
	"var vfBoxStateOID=snmp.getOID(HealthMIB,'vfBoxState');\n" +
	"var vfGpiStatusChangeOID=snmp.getOID(myMIB,'vfGpiStatusChange');\n" +
	"var vfGpiEventsOID=stripOID(snmp.getOID(myMIB,'vfGpiEvents'));\n" +
	"var vfGpiInputId_OID=snmp.getOID(myMIB,'vfGpiInputId');\n" +
	"var vfGpiInputStatus_OID=snmp.getOID(myMIB,'vfGpiInputStatus');\n" +
	"\n" +
	"SNMP.setTrapHandler(function(event){\n" +
	"   //We got a Trap, we make sure it comes from the host we are watching\n" +
	"   if (event.agentAddress != host) {\n" +
	"      return;\n" +
	"   }\n" +
	"   \n" +
	"   //log.error(\"TRAP! agent: \" + event.agentAddress\n" +
	"   //      + \"  community: \" + event.community\n" +
	"   //      + \"  enterprise: \" + event.enterprise\n" +
	"   //      + \"  uptime: \" + event.upTime\n" +
	"   //      + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n" +
	"   //      + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n" +
	"   //      + \"  version: \" + event.version);\n" +
	"   //for (i in event.variables) {\n" +
	"   //   log.error(\"      \" + i + \" = \" + event.variables[i]);\n" +
	"   //}\n" +
	"\n" +
	"   if(trapcount.gsmAlarm.text==null) {\n" +
	"   \ttrapcount.gsmAlarm.text=1\n" +
	"   } else {\n" +
	"   \ttrapcount.gsmAlarm.text=java.lang.Long(trapcount.gsmAlarm.text)+1; //Increment trap count\n" +
	"   }\n" +
	"   \n" +
	"   if (event.trapType==6) // enterprise spectific\n" +
	"   {\n" +
	"   \tswitch(event.enterprise)\n" +
	"   \t{\n" +
	"   \t\tcase boxStateChangeEventOID:\n" +
	"   \t\t\thealth.gsmAlarm.handler(getVariable(event.variables,vfBoxStateOID));\n" +
	"   \t\t\tbreak;\n" +
	"   \t\tcase vfGpiEventsOID: //vfGpiStatusChangeOID:\n" +
	"\t   \t\tvar alarmInput=getVariable(event.variables,vfGpiInputId_OID);\n" +
	"\t\t   \tvar alarmStatus=getVariable(event.variables,vfGpiInputStatus_OID); \n" +
	"\t\t   \n" +
	"\t\t   \tvar alarm =SNMP.getAlarmbyName(\"input\"+alarmInput+\"/vfGpiInputStatus\")\n" +
	"\t\t\t//log.error(\"OID: \"+vfGpiInputId_OID+\" input:\"+alarmInput);\n" +
	"\t\t\tif(alarmInput != undefined && alarmStatus !=undefined && alarm!=undefined) {\n" +
	"\t\t\t\talarm.handler(alarmStatus);\n" +
	"\t\t\t}\n" +
	"   \t\t\tbreak;\n" +
	"   \t\tdefault:\n" +
	"   \t\t\t//A trap we don't know or we don't care\n" +
	"   \t\n" +
	"   \t}\n" +
	"\n" +
	"   }\n" +
	"\n" +
	"});\n" +
	"\n" +
	"this.SNMP.start();\n";

    /**
     * Runs once, when the class is initialised, so the script is compiled a single time and the
     * result is shared by every instance. Because the initialiser runs then, any failure inside
     * compileScript surfaces during class loading.
     */
    static Function function = compileScript(SCRIPT, PLUGIN_NAME);

    /**
     * Returns the static function compiled from SCRIPT, which is the same object for every
     * instance, so the script text is never compiled again per call.
     */
    protected Function getFunction() {
        return vnode2.function;
    }
}
