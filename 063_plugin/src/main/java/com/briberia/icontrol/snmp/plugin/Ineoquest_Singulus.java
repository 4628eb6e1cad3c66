/*
 * Supplies an SNMP monitoring plugin as one embedded Rhino script, which is compiled once into a
 * shared function and handed to the plugin framework through getFunction. When the script runs, it
 * reads optional parameters and obtains an SNMP driver. It then registers a static alarm that
 * counts active streams and installs a dynamic-alarm builder. That builder walks the device's
 * stream operational-status column and keeps the streams it treats as active. For each one it
 * reads the address to form a Stream_<ip>_<port> sub-path and creates six alarms. The driver is
 * started before the table-walking helpers are assigned as globals, so those helpers must exist by
 * the time the builder is invoked.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * Script defaults (poll interval 2, retries 3, timeout 10) are replaced only by truthy entries in
 * this.parameters, so a value of 0 or an empty string keeps the default. Driver creation runs
 * inside a Rhino Synchronizer so plugin instances do not create drivers at the same time. If the
 * constructor throws, a generic plugin is loaded and the constructor is called once more with no
 * catch. The status alarm's handler maps undefined to UNKNOWN, 1 to NORMAL, 2 to ERROR and 3 to 5
 * to WARNING, and passes any other value through unchanged.
 */
public class Ineoquest_Singulus extends BasePlugin{
    
    /**
     * Name passed together with SCRIPT to compileScript when the class initializes.
     */
    public final static String PLUGIN_NAME = "Ineoquest_Singulus";

    // Rhino script that drives the SNMP polling of the device
    public final static String SCRIPT = 
		"var mib = \"IQMEDIAMON-MIB\";\n\n"+ 
		
		"var type=\"INEOQUEST\";\n"+
		"var deviceClass=\"SINGULUS\";\n"+
		"var pollInterval = 2;\n"+
		"var retries = 3;\n"+
		"var timeout = 10;\n\n"+
		
		"var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n\n"+
		
		"var uniqueID = \"\";\n\n"+
		
		"//For the OID verifier and initial state\n"+
		"snmp.retries = 0;\n"+
		"snmp.timeout = 1;\n\n"+
		
		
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
		"}\n\n"+
		
		"var trapSeverityArray = new Array();\n"+
		"trapSeverityArray[0]=alarm.NORMAL;\n"+
		"trapSeverityArray[1]=alarm.NORMAL;\n"+
		"trapSeverityArray[2]=alarm.WARNING;\n"+
		"trapSeverityArray[3]=alarm.ERROR;\n"+
		"trapSeverityArray[4]=alarm.ERROR;\n"+
		"trapSeverityArray[5]=alarm.WARNING;\n"+
		"trapSeverityArray[6]=alarm.WARNING;\n"+
		"trapSeverityArray[7]=alarm.WARNING;\n\n"+
		
		"\n\n\n"+
		"// Synchronized Function to Instanciate the Generic Driver and not collide with another one\n"+
		"function synchronize(func) {\n"+
		"\treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n"+
		"}\n\n"+
		
		"// Creation of a new SNMP driver\n"+
		"var SNMP;\n"+
		"var StartGeneric = synchronize(function() {\n"+
		"    try {\n"+
		"           SNMP=new navigator.SNMPdriver(type,host,deviceClass,GSMhost);\n"+
		"    }\n"+
		"    catch(e) {\n"+
		"           log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n"+
		"           var plugin = new GSMPlugin('com.briberia.icontrol.snmp.plugin.generic');\n"+
		"           var parameters = new Array();\n"+
		"           parameters['host'] = 'Generic';\n"+
		"           parameters['name'] = 'Generic';\n"+
		"           parameters['path'] = 'Generic';\n"+
		"           plugin.parameters = parameters;\n"+
		"           SNMP=new navigator.SNMPdriver(type,host,deviceClass,GSMhost);\n"+
		"    }\n"+
		"});\n"+
		"StartGeneric();\n"+
		"this.SNMP=SNMP;\n\n"+
		
		
		"var streamNumberAlarm=new navigator.Alarm(null,null,0,\"ActiveStreamNumber\", \"Number Of Active Streams\", \"text\",3,null);\n"+
		"this.SNMP.addStaticAlarm(streamNumberAlarm);\n\n"+
		
		"/*var trapcount=new navigator.Alarm(null,null,0,\"TrapCount\", \"Number of received traps\", \"text\",3,null);\n"+
		"this.SNMP.addStaticAlarm(trapcount);\n\n\n\n"+
		
		"var iqMediaStreamAddEvent=new navigator.Alarm(null,null,0,\"iqMediaStreamAddEvent\", \"Stream Add Event\", \"statustext\",4,null);\n"+
		"iqMediaStreamAddEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaStreamAddEvent);\n\n"+
		
		"var iqMediaStreamLossEvent=new navigator.Alarm(null,null,0,\"iqMediaStreamLossEvent\", \"Stream Loss Event\", \"statustext\",4,null);\n"+
		"iqMediaStreamLossEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaStreamLossEvent);\n\n"+
		
		"var iqMediaStreamTSPIDError=new navigator.Alarm(null,null,0,\"iqMediaStreamTSPIDError\", \"iqMediaStreamTSPIDError\", \"statustext\",4,null);\n"+
		"iqMediaStreamTSPIDError.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaStreamTSPIDError);\n\n"+
		
		"var iqMediaMaxBitRateTCEvent=new navigator.Alarm(null,null,0,\"iqMediaMaxBitRateTCEvent\", \"Max BitRate TC Event\", \"statustext\",4,null);\n"+
		"iqMediaMaxBitRateTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaMaxBitRateTCEvent);\n\n"+
		
		"var iqMediaMinBitRateTCEvent=new navigator.Alarm(null,null,0,\"iqMediaMinBitRateTCEvent\", \"Min BitRate TC Event\", \"statustext\",4,null);\n"+
		"iqMediaMinBitRateTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaMinBitRateTCEvent);\n\n"+
		
		"var iqMediaNetworkUtilTCEvent=new navigator.Alarm(null,null,0,\"iqMediaNetworkUtilTCEvent\", \"Network Util TC Event\", \"statustext\",4,null);\n"+
		"iqMediaNetworkUtilTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaNetworkUtilTCEvent);\n\n"+
		
		"var iqMediaLinkGainEvent=new navigator.Alarm(null,null,0,\"iqMediaLinkGainEvent\", \"Link Gain Event\", \"statustext\",4,null);\n"+
		"iqMediaLinkGainEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaLinkGainEvent);\n\n"+
		
		"var iqMediaLinkLossEvent=new navigator.Alarm(null,null,0,\"iqMediaLinkLossEvent\", \"Link Loss Event\", \"statustext\",4,null);\n"+
		"iqMediaLinkLossEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaLinkLossEvent);\n\n"+
		
		"var iqMediaMaxDelayFactorTCEvent=new navigator.Alarm(null,null,0,\"iqMediaMaxDelayFactorTCEvent\", \"Max Delay Factor TC Event\", \"statustext\",4,null);\n"+
		"iqMediaMaxDelayFactorTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaMaxDelayFactorTCEvent);\n\n"+
		
		"var iqMediaMaxLossRateTCEvent=new navigator.Alarm(null,null,0,\"iqMediaMaxLossRateTCEvent\", \"Max Loss Rate TC Event\", \"statustext\",4,null);\n"+
		"iqMediaMaxLossRateTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaMaxLossRateTCEvent);\n\n"+
		
		"var iqMediaMaxPktLossTCEvent=new navigator.Alarm(null,null,0,\"iqMediaMaxPktLossTCEvent\", \"Max Pkt Loss TC Event\", \"statustext\",4,null);\n"+
		"iqMediaMaxPktLossTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaMaxPktLossTCEvent);\n\n"+
		
		"var iqMediaZapTimeTCEvent=new navigator.Alarm(null,null,0,\"iqMediaZapTimeTCEvent\", \"Zap Time TC Event\", \"statustext\",4,null);\n"+
		"iqMediaZapTimeTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaZapTimeTCEvent);\n\n"+
		
		"var iqMediaIGMPJoinFailTCEvent=new navigator.Alarm(null,null,0,\"iqMediaIGMPJoinFailTCEvent\", \"IGMP Join Fail TC Event\", \"statustext\",4,null);\n"+
		"iqMediaIGMPJoinFailTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaIGMPJoinFailTCEvent);\n\n"+
		
		"var iqMediaMaxRTPLossPeriodTCEvent=new navigator.Alarm(null,null,0,\"iqMediaMaxRTPLossPeriodTCEvent\", \"Max RTP Loss Period TC Event\", \"statustext\",4,null);\n"+
		"iqMediaMaxRTPLossPeriodTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaMaxRTPLossPeriodTCEvent);\n\n"+
		
		"var iqMediaMinRTPLossDistanceTCEvent=new navigator.Alarm(null,null,0,\"iqMediaMinRTPLossDistanceTCEvent\", \"Min RTP Loss Distance TC Event\", \"statustext\",4,null);\n"+
		"iqMediaMinRTPLossDistanceTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaMinRTPLossDistanceTCEvent);\n\n"+
		
		"var iqMediaSystemFaultEvent=new navigator.Alarm(null,null,0,\"iqMediaSystemFaultEvent\", \"SystemFaultEvent\", \"statustext\",4,null);\n"+
		"iqMediaSystemFaultEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaSystemFaultEvent);\n\n"+
		
		"var iqMediaSysReport=new navigator.Alarm(null,null,0,\"iqMediaSysReport\", \"SysReport\", \"statustext\",4,null);\n"+
		"iqMediaSysReport.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaSysReport);\n\n"+
		
		"var iqMediaPMMediaStreamTCEvent=new navigator.Alarm(null,null,0,\"iqMediaPMMediaStreamTCEvent\", \"PMMedia Stream TC Event\", \"statustext\",4,null);\n"+
		"iqMediaPMMediaStreamTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaPMMediaStreamTCEvent);\n\n"+
		
		"var iqMediaPCRBitRateTCEvent=new navigator.Alarm(null,null,0,\"iqMediaPCRBitRateTCEvent\", \"PCR BitRate TC Event\", \"statustext\",4,null);\n"+
		"iqMediaPCRBitRateTCEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaPCRBitRateTCEvent);\n\n"+
		
		"var iqMediaStreamOutageEvent=new navigator.Alarm(null,null,0,\"iqMediaStreamOutageEvent\", \"Stream Outage Event\", \"statustext\",4,null);\n"+
		"iqMediaStreamOutageEvent.setSubPath(\"Alarms\");\n"+
		"this.SNMP.addStaticAlarm(iqMediaStreamOutageEvent);\n\n"+
		
		"var ioQCMMediaStreamNameOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQCMMediaStreamName')); \n\n"+
		
		"var ioQCMMediaStreamAddressOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQCMMediaStreamAddress')); \n"+
		"var ioQFMAlmLogSeverityOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQFMAlmLogSeverity')); \n"+
		"var ioQCMMediaStreamStartTimeSecsOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQCMMediaStreamStartTimeSecs')); \n"+
		"var ioQTrapFieldRaisingThresholdOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQTrapFieldRaisingThreshold')); \n"+
		"var ioQTrapFieldAlarmRaisingValueOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQTrapFieldAlarmRaisingValue')); \n"+
		"var ioQFMAlrmConfigDescriptionOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQFMAlrmConfigDescription')); \n"+
		"var ioQFMAlmLogHandleOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQFMAlmLogHandle')); \n"+
		"var ioQTrapFieldTrapSeqIdOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQTrapFieldTrapSeqId')); \n"+
		"var ioQFMCurAlmTimeStampOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQFMCurAlmTimeStamp')); \n"+
		"var ioQPMGraphIvlStartTimeOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQPMGraphIvlStartTime')); \n"+
		"//var ioQCMPidNumberOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQCMPidNumber')); \n"+
		"var ioQCMStreamProgramIdOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQCMStreamProgramId')); \n"+
		"var ioQCMStreamProgNameOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQCMStreamProgName')); \n"+
		"//var ioQCMPidTypeOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'ioQCMPidType')); \n\n\n\n\n"+
		
		"var iqMediaMaxPktLossTCEventOID=navigator.genericSNMP.stripOID(snmp.getOID(mib,'iqMediaMaxPktLossTCEvent')); \n"+
		"//var iqMediaMaxPktLossTCEventType=iqMediaMaxPktLossTCEventOID.substring(iqMediaMaxPktLossTCEventOID.length, iqMediaMaxPktLossTCEventOID.lastIndexOf(\".\");\n\n"+
		"java.lang.System.err.println(\"iqMediaMaxPktLossTCEventOID: \"+iqMediaMaxPktLossTCEventOID);\n"+
		"//java.lang.System.err.println(\"iqMediaMaxPktLossTCEventType: \"+iqMediaMaxPktLossTCEventType);\n\n"+
		
		"*/\n"+
		"var newStateHandler = function (result){\n\t"+
		"if (result==undefined){\n\t\t"+
		"result=alarm.UNKNOWN;\n\t\t"+
		"//this.gsmAlarm.text=\"~\";\n\t"+
		"}\n\t" +
		"else if(result==1){\n\t\t"+
		"result=alarm.NORMAL;\n\t"+
		"}\n\t"+
		"else if(result==2){\n\t\t"+
		"result=alarm.ERROR;\n\t"+
		"}\n\t"+
		"else if(result==3 || result==4 || result==5){\n\t\t"+
		"result=alarm.WARNING;\n\t"+
		"}\n\t"+
		"this.gsmAlarm.status=result;\n\t"+
		"//if(this.gsmAlarm.text==undefined)\n\t"+
		"//\tthis.gsmAlarm.text=\"~\";\n"+
		"}\n\n\n"+
		
		
		"this.SNMP.addDynAlarms(function(){\n\n\t"+
		"var alarms=new Array();\n\n\t"+	
                "this.ioQPMStreamIvlStatus = new Array();\n\t"+
				"this.ioQCMMediaStreamName = new Array();\n\t"+
				"this.ioQCMMediaStreamOperStatusVB = new Array();\n\t"+
                "this.activeStreams = new Array();\n\t\n\t"+
				
				"var destPort = new Array();\n\t"+
				"var destIP = new Array();\n\t\n\t"+

				
				"//Alarms creation\n\n\t"+
				
				"this.ioQCMMediaStreamName = SNMP.getTableIndexOID(mib, \"ioQCMMediaStreamName\", this.ioQCMMediaStreamName);\n\t\n\t"+
				
				"var streamNumber =  this.ioQCMMediaStreamName.length;\n\n\t"+
				
				"this.ioQCMMediaStreamOperStatusVB = getTableIndexVB(mib, \"ioQCMMediaStreamOperStatus\", this.ioQCMMediaStreamOperStatusVB);\n\n\t"+
				
				"for (var result in this.ioQCMMediaStreamOperStatusVB){\n\n\t\t"+
				
				"var opState = this.ioQCMMediaStreamOperStatusVB[result].value;\n\t\t"+
				"if(opState.indexOf(\"1\") != -1){\n\t\t\t"+
					
				"var indexStream = this.ioQCMMediaStreamOperStatusVB[result].oid;\n\t\t\t"+
				"indexStream = indexStream.substring(indexStream.length, indexStream.lastIndexOf(\".\")+1);\n\n\t\t\t"+
					
				"this.activeStreams.push(indexStream);\n\t\t}\n\t}\n\t"+
				"log.info(\"INEOQUEST>>>FOUND \" + this.activeStreams.length + \" ACTIVE STREAMS\");\n\n\t"+
				"//This is a tricky part, the OID for the ioQPMStreamIvlStatus is\n\t"+
				"//.1.3.6.1.4.1.15181.101.1.4.5.1.7. If we go a get, we receive the value for the oid (example)\n\t"+
				"//.1.3.6.1.4.1.15181.101.1.4.5.1.7.1.2 Therefore, there are two indexes, the .1 is the first index\n\t"+
				"//and the .2 is the second index. \n\n\t"+

				"for (var index in this.activeStreams){\n\t\t"+
				"this.addressVB = getIndexVB(mib, \"ioQCMMediaStreamAddress\", this.activeStreams[index]);\n\t\t"+
				"destPort[index] = this.addressVB[0].value.substring(this.addressVB[0].value.length-1,this.addressVB[0].value.lastIndexOf(\"[\")+1);\n\t\t"+
				"var subStringDestIP =this.addressVB[0].value.substring(0,this.addressVB[0].value.lastIndexOf(\"[\"));\n\t\t"+
				"destIP[index] = subStringDestIP.substring(subStringDestIP.length-2,subStringDestIP.lastIndexOf(\"[\")+1);\n\t\t"+
					
				"var indexStream = this.activeStreams[index];\n\t\t\n\t\t"+
					
				"var alm=new navigator.Alarm(mib,\"ioQCMMediaStreamAddress\",indexStream,\"ioQCMMediaStreamAddress\", \"Stream Address <vlanId_srcIpAddress_srcPort_destIpAddress_destPort>\", \"text\",1,null);\n\t\t"+
				"alm.setSubPath(\"Stream_\" + destIP[index]+ \"_\" +destPort[index]);\n\t\t"+
				"alarms.push(alm);\n\t"+
				"}\n\n\n\t"+

				"for (var index in this.activeStreams){\n\t\t"+
					"var indexStream = this.activeStreams[index];\n\t\t"+
					"var alm=new navigator.Alarm(mib,\"ioQPMStreamIvlStatus\",indexStream + \".1\",\"ioQPMStreamIvlStatus\", \"Stream Current Status\", \"status\",1,null);\n\t\t"+
					"alm.setSubPath(\"Stream_\" + destIP[index]+ \"_\" +destPort[index]);\n\t\t"+
					"alm.setHandler(newStateHandler);\n\t\t"+
					"alarms.push(alm);\n\t"+
				"}\n\n\t"+
					
				"for (var index in this.activeStreams){\n\t\t"+
					"var indexStream = this.activeStreams[index];\n\t\t"+
					"var alm=new navigator.Alarm(mib,\"ioQCMTransportStreamMDIDF\",indexStream,\"ioQCMTransportStreamMDIDF\", \"MDI Delay Factor\", \"text\",1,null);\n\t\t"+
					"alm.setSubPath(\"Stream_\" + destIP[index]+ \"_\" +destPort[index]);\n\t\t"+
					"alarms.push(alm);\n\t"+
				"}\n\n\t"+
				
				"for (var index in this.activeStreams){\n\t\t"+
					"var indexStream = this.activeStreams[index];\n\t\t"+
					"var alm=new navigator.Alarm(mib,\"ioQPMGraphIvlMDITotalLoss\",indexStream + \".1\",\"ioQPMGraphIvlMDITotalLoss\", \"MDI Total Loss\", \"text\",1,null);\n\t\t"+
					"alm.setSubPath(\"Stream_\" + destIP[index]+ \"_\" +destPort[index]);\n\t\t"+
					"alarms.push(alm);\n\t"+
				"}\n\t\n\t"+
				
				"for (var index in this.activeStreams){\n\t\t"+
					"var indexStream = this.activeStreams[index];\n\t\t"+
					"var alm=new navigator.Alarm(mib,\"ioQCMTransportStreamMDILossRate\",indexStream,\"ioQCMTransportStreamMDILossRate\", \"MDI Loss Rate\", \"text\",1,null);\n\t\t"+
					"alm.setSubPath(\"Stream_\" + destIP[index]+ \"_\" +destPort[index]);\n\t\t"+
					"alarms.push(alm);\n\t"+
				"}\n\t\n\t"+
				
				"for (var index in this.activeStreams){\n\t\t"+
					"var indexStream = this.activeStreams[index];\n\t\t"+
					"var alm=new navigator.Alarm(mib,\"ioQCMMediaStreamCurrentBitRate\",indexStream,\"ioQCMMediaStreamCurrentBitRate\", \"Current Bitrate\", \"text\",1,null);\n\t\t"+
					"alm.setSubPath(\"Stream_\" + destIP[index]+ \"_\" +destPort[index]);\n\t\t"+
					"alarms.push(alm);\n\t"+
				"}\n\t\n\t"+
				
				
				"/*for (var index in this.activeStreams){\n        "+
				"var indexStream = this.activeStreams[index];\n\t\t"+
					"var alm=new navigator.Alarm(mib,\"ioQCMMediaStreamName\",indexStream,\"ioQCMMediaStreamName\", \"Stream Name\", \"text\",1,null);\n\t\t"+
					"alm.setSubPath(\"Stream_\" + destIP[index]+ \"_\" +destPort[index]);\n\t\t"+
					"alarms.push(alm);\n\t"+
				"}*/\n\t"+
				"streamNumberAlarm.gsmAlarm.text = this.activeStreams.length;\n\t"+
				"return alarms;\n\t\n"+
		"});\n\n\n"+
               
                "this.SNMP.setTrapHandler(function(event){\n "+
		"  /*WE DO NOT SUPPORT TRAP FOR NOW*/\n "+
		"  /*\n   "+
                "//We got a Trap, we make sure it comes from the host we are watching\n   "+
                "if (event.agentAddress != host) {\n      "+
                "return;\n   "+
                "}\n   \n   "+
                "java.lang.System.err.println(\"TRAP! agent: \" + event.agentAddress\n         "+
                "+ \"  community: \" + event.community\n         "+
                "+ \"  enterprise: \" + event.enterprise\n         "+
                "+ \"  uptime: \" + event.upTime\n         "+
                "+ \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n         "+
                "+ \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n         "+
                "+ \"  version: \" + event.version);\n   "+
                "for (i in event.variables) {\n\t   "+
                "java.lang.System.err.println(\"      \" + i + \" = \" + event.variables[i]);\n   "+
                "}\n   \n   "+
                "\t   java.lang.System.err.println(\"event.trapOID: \"+ event.trapOID);\n   "+
                "\n   "+
                "if(trapcount.gsmAlarm.text==null) {\n   "+
                "\t\ttrapcount.gsmAlarm.text=1\n   "+
                "} else {\n\t   "+
                "\ttrapcount.gsmAlarm.text=Number(trapcount.gsmAlarm.text)+1; //Increment trap count\n   "+
                "}\n   "+
                "var trapOID;\n   "+
                "if(event.trapOID && event.trapOID!=undefined) //we've got a SNMP v2 trap\n\t\t"+
				"trapOID=event.trapOID;\n\t\t\n   "+
                "else \n   "+
                "\ttrapOID= event.specificType;\n   \t\n   "+
                
                "var streamName=navigator.genericSNMP.getVariable(event.variables,ioQCMMediaStreamNameOID);\n   "+
                "var streamAddress=navigator.genericSNMP.getVariable(event.variables,ioQCMMediaStreamAddressOID); \n   "+
                "var severity=navigator.genericSNMP.getVariable(event.variables,ioQFMAlmLogSeverityOID); \n   "+
                "var mapSeverityAlarm = trapSeverityArray[severity];\n   "+
                "var streamStartTimeSecs=navigator.genericSNMP.getVariable(event.variables,ioQCMMediaStreamStartTimeSecsOID); \n   "+
                "var raisingThreshol=navigator.genericSNMP.getVariable(event.variables,ioQTrapFieldRaisingThresholdOID); \n   "+
                "var raisingValue=navigator.genericSNMP.getVariable(event.variables,ioQTrapFieldAlarmRaisingValueOID); \n   "+
                "var configDescription=navigator.genericSNMP.getVariable(event.variables,ioQFMAlrmConfigDescriptionOID); \n   "+
                "var almLogHandle=navigator.genericSNMP.getVariable(event.variables,ioQFMAlmLogHandleOID); \n   "+
                "var fieldTrapSeqId=navigator.genericSNMP.getVariable(event.variables,ioQTrapFieldTrapSeqIdOID); \n   "+
                "var curAlmTimeStamp=navigator.genericSNMP.getVariable(event.variables,ioQFMCurAlmTimeStampOID); \n   "+
                "var graphIvlStartTime=navigator.genericSNMP.getVariable(event.variables,ioQPMGraphIvlStartTimeOID); \n   "+
                "var streamProgramId=navigator.genericSNMP.getVariable(event.variables,ioQCMStreamProgramIdOID); \n   "+
                "var streamProgName=navigator.genericSNMP.getVariable(event.variables,ioQCMStreamProgNameOID); \n   "+
                "\t\n   "+
                "switch(trapOID){\n"+
				"\tcase iqMediaMaxPktLossTCEventOID:\n"+
				"\tjava.lang.System.err.println(\"YE\");\n"+
                "\t\tiqMediaMaxPktLossTCEvent.gsmAlarm.status=trapSeverityArray[severity];\n"+
				"\t\tiqMediaMaxPktLossTCEvent.gsmAlarm.text=configDescription;\n"+
				"\t\tbreak;\n"+
                "\tdefault:\n"+
				"\t\tbreak;\t\n   }\n   \n"+
                "   \t\n   \n  \n  \n"+
                "var textDesc=\"\";\n"+
				"*/\n"+
                "});\n\n"+
                
		"this.SNMP.start();\n"+
                "//initializeTrapAlarmText();\n\n"+
				
                "\n"+
				"/*\n "+
				"*  Get the OIDs of alarms from a \"row\" of a table containing two indexes (ex: .1.2)\n "+
				"*  (.1 refers to the first index, while .2 refers to the second index)\n "+
				"*  parameters:\n "+
				"*    mib: mib \n "+
				"*    startPoint: the textual starting point of the row\n "+
				"*    arr: The array to add to\n "+
				"*    firstIndexStart: the first index number where to start\n "+
				"*\t  firstIndexStop: the first index number where to start (inclusively)\n "+
				"*    secondIndexStart: the secondIndex to search for (starting point)\n "+
				"*    secondIndexStop: the secondIndex to search for (stopping point)\n "+
				"*/\n"+
				"  \n"+
				"//FOR NOW, ONLY THE .1 OF THE SECOND INDEX IS BEING READ \n"+
				"getTableDoubleIndexOID = function (myMib, startPoint, arr, firstIndexStart, firstIndexStop, secondIndexStart, secondIndexStop){\n"+
				"   this.myMib = myMib;\n"+
				"   this.startPoint = startPoint;\n"+
				"   this.arr = arr;\n"+
				"   this.firstIndexStart=firstIndexStart;\n"+
				"   this.firstIndexStop=firstIndexStop;\n"+
				"   this.secondIndexStart=secondIndexStart;\n"+
				"   this.secondIndexStop=secondIndexStop;\n"+
				"   \n"+
				"   this.oidTable = new Array();\n"+
				"   var vb;\n"+
				"  \n"+
				"   //\n"+
				"   // Get the OID of the parent.\n"+
				"   // For some reason we need to remove an ending .0 before we can start\n"+
				"   // walking the column of the table.\n"+
				"   //\n"+
				"   \n"+
				"   try{\n   \t"+
				"this.parentOID = snmp.getOID(myMib, startPoint);\n"+
				"   }\n   "+
				"catch(e){\n\t\t"+
				"log.info(\"ERROR::ERROR::ERROR::ERROR::ERROR::ERROR while getOID for getTableDoubleIndexOID>>>  root cause = \" + e);\n"+
				"   }\n"+
				"   this.parentOID = navigator.genericSNMP.stripOID(this.parentOID);\n"+
				"   \n"+
				"        \n"+
				"   var oid = this.parentOID;\n\n"+
				"   var i;\n"+
				"  \n"+
				"   \n"+
				"  \n"+
				"\t   for (i=firstIndexStart; i<=firstIndexStop; i++) {\n"+
				"   \n"+
				"   \t\t  var oidFirstIndex = oid+\".\"+i; \n"+
				"\t      vb = snmp.getNextVB(oidFirstIndex);\n"+
				"\t      \n"+
				"\t      var oidFound = vb.oid;\n"+
				"    \t  \n"+
				"   \n"+
				"\t      //\n"+
				"    \t  // The oid of the elements of the \"column\" should contain the parent as \n"+
				
				"\t      // the prefix. If not we overshot the column\n"+
				"\t      //\n"+
				"    \t  if( (oidFound.indexOf(oidFirstIndex) != 0) || (vb == undefined) ){\n"+
				
				"        \t break;\n"+
				"\t      }\n"+
				"    \t  if (oidFound in this.oidTable) {\n"+
				
				"        \t continue;\n"+
				"\t      }\n"+
				"    \t  this.arr.push(vb); //we return the varbind\n"+
				"    \t  this.oidTable.push(oidFound);\n"+
				
				"    \t}\n"+
				"   return this.arr;\n"+
				"}\n\n\n"+	
				
				"/*\n *  Get the OIDs of alarms from a \"row\" of a table.\n *  parameters:\n *    mib: mib \n"+
				" *    startPoint: the textual starting point of the row\n"+
				" *    this.vbTable: The array of VB to add to.\n"+ 
				" */\n"+
				
				"getTableIndexVB = function getTableIndexVB(myMib, startPoint, arr){\n   "+
				"this.myMib = myMib;\n   "+
				"this.startPoint = startPoint;\n   "+
				"this.arr = arr;\n   \n   "+
				"this.vbTable = new Array();\n   "+
				"var vb;\n  \n   "+
				"//\n   "+
				"// Get the OID of the parent.\n   "+
				"// For some reason we need to remove an ending .0 before we can start\n   "+
				"// walking the column of the table.\n   "+
				"//\n   "+
				"\n   "+
				"try{\n   \t"+
				"this.parentOID = snmp.getOID(myMib, startPoint);\n   "+
				"}\n   "+
				"catch(e){\n\t\t"+
				"log.debug(\"ERROR::ERROR::ERROR::ERROR::ERROR::ERROR while getOID for getTableIndexOID>>>  root cause = \" + e);\n   "+
				"}\n   "+
				"this.parentOID = navigator.genericSNMP.stripOID(this.parentOID);\n        \n   "+
				"var oid = this.parentOID;\n   \n\n   "+
				"var i;\n   \n "+
				"  "+
				"for (i=1 ; ; i++) {\n   "+
				
				"\n      "+
				"vb = snmp.getNextVB(oid);\n   \n      "+
				"if (vb == undefined) {\n         break;\n      }\n      "+
				"oid = vb.oid;\n   \n      "+
				"//\n      "+
				"// The oid of the elements of the \"column\" should contain the parent as \n     "+
				" // the prefix. If not we overshot the column\n      "+
				"//\n      "+
				"if( (oid.indexOf(this.parentOID) != 0) || (vb == undefined) ){\n         "+
				"break;\n      }\n      "+
				"if (oid in this.arr) {\n         "+
				"continue;\n      }\n      "+
				"this.arr.push(oid);\n      "+
				"this.vbTable.push(vb);\n    }\n   "+
				"return this.vbTable;\n}\n\n"+
				
				"getIndexVB = function getIndexVB(mib, startPoint, index){\n\t"+
				"this.mib = mib;\n\tthis.startPoint = startPoint;\n\tthis.index =index;\n\t"+
				"this.vbTable = new Array();\n    "+
				"var vb;\n    \n\t"+
				"try{\n   \t"+
				"this.parentOID = snmp.getOID(this.mib, this.startPoint);\n   }\n"+
				"   catch(e){\n\t\t"+
				"log.debug(\"ERROR::ERROR::ERROR::ERROR::ERROR::ERROR while getOID for getIndexVB>>>  root cause = \" + e);\n   }\n"+
				"   this.parentOID = navigator.genericSNMP.stripOID(this.parentOID);\n        \n"+
				"   var oid = this.parentOID+ \".\" + index;\n    \n"+
				"   vb = snmp.getVB(oid);\n\n"+
				
				"//java.lang.System.err.println(\"vb.value \" +vb.value + \" oid \" + vb.oid);\n   \n"+
				"   this.vbTable.push(vb);\n   \n"+
				"   return this.vbTable;\n"+
				"}    \n\n";
	
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);
    
    /**
     * Returns the single function compiled at class initialization, so every call yields the same
     * object and all instances share one compiled script.
     */
    protected Function getFunction() {
        return function;
    }
}
