/*
 * Holds a JavaScript alarm script for a Motorola MBT5000 device as a Java string, compiles it once
 * into a Rhino Function, and gives that Function to the plugin framework. When the script runs, it
 * picks an alarm path, builds a severity-to-status table, and registers one GSM alarm per known
 * trap number in this.ALARMS, each starting in the NORMAL state. The script reads host, alarm, gsm
 * and this.parameters but never defines them, so the scope that runs the compiled function must
 * supply them, or Rhino throws a ReferenceError on first use.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * The subclass adds no per-instance state: the script text, its name and the compiled function are
 * all static, so every instance hands back the same compiled Function from getFunction. To support
 * more traps, edit only the SCRIPT text; the Java members around it need no change. Because the
 * Function is built during class initialisation, a script that does not compile stops the class
 * from loading rather than failing later when it is first used.
 */
public class Motorola_MBT5000 extends BasePlugin {

   /**
    * Passed to compileScript together with SCRIPT when the static function field is set up. It is
    * also a public constant that other code can read. The alarm rows built by the script use a
    * separate hard-coded device label string, so changing this value does not rename the alarms
    * already registered in GSM.
    */
   public static final String PLUGIN_NAME = "Motorola_MBT5000";
   
   /**
    * Built from literals only, so the whole script is a single compile-time constant string; the
    * class file format caps one string constant at 65535 bytes of modified UTF-8. Inside the
    * script, a non-empty this.parameters['alarmPath'] replaces the default 'MBT-5000 (' + host +
    * ')'. This must happen before any createAlarm call, because createAlarm reads alarmPath each
    * time it runs. ALARM_STATUS maps severity 0..6 to a status, so severity 4 gives alarm.WARNING
    * and 5 gives alarm.NORMAL. The Perl text sits inside a JavaScript block comment and never
    * runs. ALARMS is a sparse array keyed by trap number, so the order of assignment does not
    * matter. createAlarm is hoisted, which lets the calls above its definition work.
    */
   public static final String SCRIPT = 

"var myMIB = 'TURIN-MIB';\n" + 
"\n" + 
"var alarmPath = 'MBT-5000 (' + host + ')';\n" + 
"//poller.pollInterval = 10;\n" + 
"//poller.plugin = this;\n" + 
"\n" + 
"if(this.parameters) {\n" + 
"   \n" + 
"   /*if (this.parameters['pollInterval']) {\n" + 
"      poller.pollInterval = this.parameters['pollInterval'];\n" + 
"   }*/\n" + 
"   \n" + 
"   if (this.parameters['alarmPath']) {\n" + 
"      alarmPath = this.parameters['alarmPath'];\n" + 
"   }\n" + 
"}\n" + 
"\n" + 
"ALARM_STATUS = [alarm.UNKNOWN,\n" + 
"                alarm.ERROR,     //1 = Critical \n" + 
"                alarm.ERROR,     //2 = Major \n" + 
"                alarm.ERROR,     //3 = Minor \n" + 
"                alarm.WARNING,   //4 = Warning \n" + 
"                alarm.NORMAL,    //5 = Clear \n" + 
"                alarm.UNKNOWN ]; //6 = Info\n" + 
"\n" + 
"\n" + 
"/*Create all the alarms\n" + 
"I used this little perl script to populate the array by parsing the MIB\n" + 
"\n" + 
"########################################################################\n" + 
"#!/usr/bin/perl\n" + 
"\n" + 
"open FILE, \"MBT.txt\";\n" + 
"my @file = <FILE>;\n" + 
"close FILE;\n" + 
"\n" + 
"my $TRAP_ID;\n" + 
"my $TRAP_DESC;\n" + 
"my $TRAP_SPECIFIC;\n" + 
"\n" + 
"for(my $i=0; $i<= $#file ; $i++) {\n" + 
"\n" + 
"   if($file[$i] =~ \"TRAP-TYPE\") {\n" + 
"      $TRAP_ID = $file[$i];\n" + 
"      $TRAP_ID =~ s/TRAP-TYPE//g;\n" + 
"      $TRAP_ID =~ s/ //g;\n" + 
"      $TRAP_ID =~ s/\\n//g;\n" + 
"   }\n" + 
"\n" + 
"   if($file[$i] =~ \"DESCRIPTION\") {\n" + 
"      $TRAP_DESC = $file[$i+1];\n" + 
"      ($temp, $temp1) = split(/\"/, $TRAP_DESC);\n" + 
"   }\n" + 
"\n" + 
"   if($file[$i] =~ \"::=\") {\n" + 
"      $TRAP_SPECIFIC = $file[$i];\n" + 
"      $TRAP_SPECIFIC =~ s/::= //g;\n" + 
"      $TRAP_SPECIFIC =~ s/ //g;\n" + 
"      $TRAP_SPECIFIC =~ s/\\n//g;\n" + 
"\n" + 
"      print \"this.ALARMS[$TRAP_SPECIFIC] = createAlarm(\\\"$TRAP_ID\\\", \\\"$temp1\\\", \\\"status\\\");\\n\";\n" + 
"\n" + 
"   }\n" + 
"} \n" + 
"##########################################################################\n" + 
"*/\n" + 
"\n" + 
"this.ALARMS = new Array();\n" + 
"\n" + 
"this.ALARMS[1] = createAlarm(\"swmis-trap\", \"Software version mismatch\", \"status\");\n" + 
"this.ALARMS[2] = createAlarm(\"swcrpt-trap\", \"Software corruption\", \"status\");\n" + 
"this.ALARMS[3] = createAlarm(\"dbmis-trap\", \"Database version mismatch\", \"status\");\n" + 
"this.ALARMS[4] = createAlarm(\"dbcrpt-trap\", \"Database corruption\", \"status\");\n" + 
"this.ALARMS[5] = createAlarm(\"dbsign-trap\", \"Database signature mismatch\", \"status\");\n" + 
"this.ALARMS[6] = createAlarm(\"up-trap\", \"In service\", \"status\");\n" + 
"this.ALARMS[7] = createAlarm(\"down-trap\", \"Out of service\", \"status\");\n" + 
"this.ALARMS[8] = createAlarm(\"swerr-trap\", \"Software error\", \"status\");\n" + 
"this.ALARMS[9] = createAlarm(\"dbfail-trap\", \"Database failed\", \"status\");\n" + 
"this.ALARMS[10] = createAlarm(\"dbred-trap\", \"Redundant database failed\", \"status\");\n" + 
"this.ALARMS[100] = createAlarm(\"loginfail-trap\", \"Login failed\", \"status\");\n" + 
"this.ALARMS[101] = createAlarm(\"loginterm-trap\", \"Login terminated\", \"status\");\n" + 
"this.ALARMS[102] = createAlarm(\"loginsucc-trap\", \"Login successful\", \"status\");\n" + 
"this.ALARMS[106] = createAlarm(\"netsync-trap\", \"Network Object Synchronization Failure\", \"status\");\n" + 
"this.ALARMS[107] = createAlarm(\"com-trap\", \"Communication Failure\", \"status\");\n" + 
"this.ALARMS[108] = createAlarm(\"shelfmis-trap\", \"Shelf Type Mismatch\", \"status\");\n" + 
"this.ALARMS[110] = createAlarm(\"nodesync-trap\", \"Node Synchronization\", \"status\");\n" + 
"this.ALARMS[111] = createAlarm(\"admintask-trap\", \"Administrative Task\", \"status\");\n" + 
"this.ALARMS[113] = createAlarm(\"nodeeqmis-trap\", \"Server - Agent Equipment mismatch\", \"status\");\n" + 
"this.ALARMS[114] = createAlarm(\"toomanyevents-trap\", \"Too Many Events in the Server\", \"status\");\n" + 
"this.ALARMS[115] = createAlarm(\"aco-trap\", \"ACO\", \"status\");\n" + 
"this.ALARMS[116] = createAlarm(\"aco-clear-trap\", \"ACO Clear\", \"status\");\n" + 
"this.ALARMS[117] = createAlarm(\"svc-status-trap\", \"Service status report\", \"status\");\n" + 
"this.ALARMS[118] = createAlarm(\"server-loginfail-trap\", \"Server login to node failed\", \"status\");\n" + 
"this.ALARMS[119] = createAlarm(\"blsr-not-sync-trap\", \"BLSR ring out of synch\", \"status\");\n" + 
"this.ALARMS[120] = createAlarm(\"mssp-not-sync-trap\", \"MSSP ring out of synch\", \"status\");\n" + 
"this.ALARMS[200] = createAlarm(\"hightemp-trap\", \"High temperature\", \"status\");\n" + 
"this.ALARMS[201] = createAlarm(\"lowtemp-trap\", \"Low temperature\", \"status\");\n" + 
"this.ALARMS[202] = createAlarm(\"dooropen-trap\", \"Door open\", \"status\");\n" + 
"this.ALARMS[203] = createAlarm(\"highhmd-trap\", \"High humidity\", \"status\");\n" + 
"this.ALARMS[204] = createAlarm(\"lowhmd-trap\", \"Low humidity\", \"status\");\n" + 
"this.ALARMS[205] = createAlarm(\"battdis-trap\", \"Battery is discharging\", \"status\");\n" + 
"this.ALARMS[206] = createAlarm(\"battfail-trap\", \"Battery failure\", \"status\");\n" + 
"this.ALARMS[207] = createAlarm(\"battlow-trap\", \"Battery is low\", \"status\");\n" + 
"this.ALARMS[208] = createAlarm(\"pwrfail-trap\", \"Commercial power failure\", \"status\");\n" + 
"this.ALARMS[209] = createAlarm(\"genfail-trap\", \"Generator failure\", \"status\");\n" + 
"this.ALARMS[210] = createAlarm(\"rectfail-trap\", \"Rectifier failure\", \"status\");\n" + 
"this.ALARMS[211] = createAlarm(\"recthigh-trap\", \"Rectifier high voltage\", \"status\");\n" + 
"this.ALARMS[212] = createAlarm(\"rectlow-trap\", \"Rectifier low voltage\", \"status\");\n" + 
"this.ALARMS[213] = createAlarm(\"coolfail-trap\", \"Cooling fan failure\", \"status\");\n" + 
"this.ALARMS[214] = createAlarm(\"ventfail-trap\", \"Ventilation system failure\", \"status\");\n" + 
"this.ALARMS[215] = createAlarm(\"fire-trap\", \"Fire\", \"status\");\n" + 
"this.ALARMS[216] = createAlarm(\"flood-trap\", \"Flood\", \"status\");\n" + 
"this.ALARMS[217] = createAlarm(\"smoke-trap\", \"Smoke detected\", \"status\");\n" + 
"this.ALARMS[218] = createAlarm(\"toxic-trap\", \"Toxic gas detected\", \"status\");\n" + 
"this.ALARMS[219] = createAlarm(\"leak-trap\", \"Leak detected\", \"status\");\n" + 
"this.ALARMS[220] = createAlarm(\"pumpfail-trap\", \"Pump failure\", \"status\");\n" + 
"this.ALARMS[400] = createAlarm(\"eqfail-trap\", \"Equipment failed\", \"status\");\n" + 
"this.ALARMS[401] = createAlarm(\"eqrmv-trap\", \"Equipment removed\", \"status\");\n" + 
"this.ALARMS[402] = createAlarm(\"eqinv-trap\", \"Equipment invalid\", \"status\");\n" + 
"this.ALARMS[403] = createAlarm(\"eqmis-trap\", \"Equipment mismatch\", \"status\");\n" + 
"this.ALARMS[404] = createAlarm(\"bpsig-trap\", \"Communications Diagnostic Error\", \"status\");\n" + 
"this.ALARMS[405] = createAlarm(\"pwfail-a-trap\", \"Power Input A failed\", \"status\");\n" + 
"this.ALARMS[406] = createAlarm(\"pwfail-b-trap\", \"Power Input B failed\", \"status\");\n" + 
"this.ALARMS[407] = createAlarm(\"fanrmv-trap\", \"Fan removed\", \"status\");\n" + 
"this.ALARMS[408] = createAlarm(\"fanfail-trap\", \"Fan failed\", \"status\");\n" + 
"this.ALARMS[409] = createAlarm(\"fanfltr-trap\", \"Fan filter needs replaced\", \"status\");\n" + 
"this.ALARMS[410] = createAlarm(\"lbcnrml-trap\", \"Laser bias current normalized TCA\", \"status\");\n" + 
"this.ALARMS[411] = createAlarm(\"otpnorm-trap\", \"Optical transmit power normalized TCA\", \"status\");\n" + 
"this.ALARMS[412] = createAlarm(\"orpnorm-trap\", \"Optical receive power normalized TCA\", \"status\");\n" + 
"this.ALARMS[413] = createAlarm(\"eqmansw-trap\", \"Manual protection switch - Equipment\", \"status\");\n" + 
"this.ALARMS[414] = createAlarm(\"eqfrcsw-trap\", \"Forced protection switch - Equipment\", \"status\");\n" + 
"this.ALARMS[415] = createAlarm(\"eqlock-trap\", \"Protection lockout - Equipment\", \"status\");\n" + 
"this.ALARMS[416] = createAlarm(\"eqcomm-trap\", \"Communication down\", \"status\");\n" + 
"this.ALARMS[417] = createAlarm(\"fancond-trap\", \"Fantray condition\", \"status\");\n" + 
"this.ALARMS[418] = createAlarm(\"tempwarn-trap\", \"Temperature warning\", \"status\");\n" + 
"this.ALARMS[419] = createAlarm(\"tempcrit-trap\", \"Temperature critical\", \"status\");\n" + 
"this.ALARMS[420] = createAlarm(\"overtemp-trap\", \"Shelf temperature over maximum\", \"status\");\n" + 
"this.ALARMS[421] = createAlarm(\"fancomm-trap\", \"Fantray communication failure\", \"status\");\n" + 
"this.ALARMS[422] = createAlarm(\"undervoltage-a-trap\", \"Under voltage on A\", \"status\");\n" + 
"this.ALARMS[423] = createAlarm(\"undervoltage-b-trap\", \"Under voltage on B\", \"status\");\n" + 
"this.ALARMS[424] = createAlarm(\"overvoltage-a-trap\", \"Over voltage on A\", \"status\");\n" + 
"this.ALARMS[425] = createAlarm(\"overvoltage-b-trap\", \"Over voltage on B\", \"status\");\n" + 
"this.ALARMS[426] = createAlarm(\"sysref-trap\", \"System reference lock failed\", \"status\");\n" + 
"this.ALARMS[427] = createAlarm(\"tssref-trap\", \"Timing reference lock failed\", \"status\");\n" + 
"this.ALARMS[428] = createAlarm(\"sysref-event-trap\", \"System lost reference lock momentarily\", \"status\");\n" + 
"this.ALARMS[429] = createAlarm(\"tssref-event-trap\", \"Timing lost reference lock momentarily\", \"status\");\n" + 
"this.ALARMS[430] = createAlarm(\"resource-mismatch-trap\", \"STSRM/VTRM Resource Mismatch\", \"status\");\n" + 
"this.ALARMS[600] = createAlarm(\"los-trap\", \"Loss of signal\", \"status\");\n" + 
"this.ALARMS[601] = createAlarm(\"lof-trap\", \"Loss of frame\", \"status\");\n" + 
"this.ALARMS[602] = createAlarm(\"bersf-l-trap\", \"BER signal fail - line\", \"status\");\n" + 
"this.ALARMS[603] = createAlarm(\"bersd-l-trap\", \"BER signal degrade - line\", \"status\");\n" + 
"this.ALARMS[604] = createAlarm(\"fep-trap\", \"Far end protection failure\", \"status\");\n" + 
"this.ALARMS[605] = createAlarm(\"dccfail-trap\", \"DCC failure\", \"status\");\n" + 
"this.ALARMS[606] = createAlarm(\"dql-trap\", \"Degraded quality level\", \"status\");\n" + 
"this.ALARMS[607] = createAlarm(\"sfo-trap\", \"Sync frequency offset\", \"status\");\n" + 
"this.ALARMS[608] = createAlarm(\"syncfail-trap\", \"Synchronization reference failure\", \"status\");\n" + 
"this.ALARMS[609] = createAlarm(\"apsbyte-trap\", \"Protection switch byte failure\", \"status\");\n" + 
"this.ALARMS[610] = createAlarm(\"apscm-trap\", \"Protection switch channel mismatch\", \"status\");\n" + 
"this.ALARMS[611] = createAlarm(\"apsmm-trap\", \"Protection switch mode mismatch\", \"status\");\n" + 
"this.ALARMS[612] = createAlarm(\"ais-l-trap\", \"Alarm indication signal - line\", \"status\");\n" + 
"this.ALARMS[613] = createAlarm(\"rfi-l-trap\", \"Remote failure indication - line\", \"status\");\n" + 
"this.ALARMS[614] = createAlarm(\"man-on-work-trap\", \"Manual switch on Working\", \"status\");\n" + 
"this.ALARMS[615] = createAlarm(\"forced-on-work-trap\", \"Forced switch on Working\", \"status\");\n" + 
"this.ALARMS[616] = createAlarm(\"lockout-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[617] = createAlarm(\"twoflkprot-trap\", \"2 fiber BLSR lockout protection APS\", \"status\");\n" + 
"this.ALARMS[618] = createAlarm(\"twoflkwork-trap\", \"2 fiber BLSR lockout working APS\", \"status\");\n" + 
"this.ALARMS[619] = createAlarm(\"topomis-trap\", \"Topology mismatch\", \"status\");\n" + 
"this.ALARMS[620] = createAlarm(\"sqlchtbl-trap\", \"Squelch table mismatch\", \"status\");\n" + 
"this.ALARMS[621] = createAlarm(\"pcasqlch-trap\", \"PCA channel is squelched\", \"status\");\n" + 
"this.ALARMS[622] = createAlarm(\"autoprv-trap\", \"Auto provisioning error\", \"status\");\n" + 
"this.ALARMS[623] = createAlarm(\"kbyte-trap\", \"Default K byte\", \"status\");\n" + 
"this.ALARMS[624] = createAlarm(\"apsinc-trap\", \"Inconsistent APS code\", \"status\");\n" + 
"this.ALARMS[625] = createAlarm(\"apsimp-trap\", \"Improper APS code\", \"status\");\n" + 
"this.ALARMS[626] = createAlarm(\"nodeidmis-trap\", \"Node Id mismatch\", \"status\");\n" + 
"this.ALARMS[627] = createAlarm(\"plinesql-trap\", \"Persistent line squelching\", \"status\");\n" + 
"this.ALARMS[628] = createAlarm(\"termloop-trap\", \"Terminal loopback active\", \"status\");\n" + 
"this.ALARMS[629] = createAlarm(\"facloop-trap\", \"Facility loopback active\", \"status\");\n" + 
"this.ALARMS[630] = createAlarm(\"eqptloop-trap\", \"Equipment loopback active\", \"status\");\n" + 
"this.ALARMS[631] = createAlarm(\"plcplof-trap\", \"PLCP loss of frame\", \"status\");\n" + 
"this.ALARMS[632] = createAlarm(\"isd-trap\", \"isd\", \"status\");\n" + 
"this.ALARMS[633] = createAlarm(\"ds3-rai-trap\", \"Remote alarm indication\", \"status\");\n" + 
"this.ALARMS[634] = createAlarm(\"plcprfi-trap\", \"PLPC remote failure indication\", \"status\");\n" + 
"this.ALARMS[635] = createAlarm(\"lsm-trap\", \"Loss of sync message\", \"status\");\n" + 
"this.ALARMS[636] = createAlarm(\"linkfail-trap\", \"Transmitter/ receiver failure\", \"status\");\n" + 
"this.ALARMS[637] = createAlarm(\"newroot-trap\", \"newroot\", \"status\");\n" + 
"this.ALARMS[638] = createAlarm(\"topochng-trap\", \"topochng\", \"status\");\n" + 
"this.ALARMS[639] = createAlarm(\"aps-trap\", \"Automatic protection switch\", \"status\");\n" + 
"this.ALARMS[640] = createAlarm(\"apsrel-trap\", \"APS Release\", \"status\");\n" + 
"this.ALARMS[641] = createAlarm(\"apsfail-trap\", \"apsfail\", \"status\");\n" + 
"this.ALARMS[642] = createAlarm(\"tca-trap\", \"TCA\", \"status\");\n" + 
"this.ALARMS[643] = createAlarm(\"pmcfg-trap\", \"PM configuration error\", \"status\");\n" + 
"this.ALARMS[644] = createAlarm(\"idle-trap\", \"Idle signal detection\", \"status\");\n" + 
"this.ALARMS[645] = createAlarm(\"apswtr-trap\", \"Transition to Wait to Restore mode\", \"status\");\n" + 
"this.ALARMS[646] = createAlarm(\"clrloop-trap\", \"Clear loopback\", \"status\");\n" + 
"this.ALARMS[647] = createAlarm(\"clear-trap\", \"Clear switch request\", \"status\");\n" + 
"this.ALARMS[648] = createAlarm(\"exer-switch-trap\", \"Exercise switch\", \"status\");\n" + 
"this.ALARMS[649] = createAlarm(\"ds3-ais-trap\", \"Alarm indication signal - line\", \"status\");\n" + 
"this.ALARMS[650] = createAlarm(\"switch-to-prot-trap\", \"Traffic switch to Protecting\", \"status\");\n" + 
"this.ALARMS[651] = createAlarm(\"switch-to-work-trap\", \"Traffic switch to Working\", \"status\");\n" + 
"this.ALARMS[652] = createAlarm(\"man-on-prot-trap\", \"Manual switch on Protecting\", \"status\");\n" + 
"this.ALARMS[653] = createAlarm(\"forced-on-prot-trap\", \"Forced switch on Protecting\", \"status\");\n" + 
"this.ALARMS[654] = createAlarm(\"lockout-lps-trap\", \"Lockout of Protecting Ring\", \"status\");\n" + 
"this.ALARMS[655] = createAlarm(\"ds1-rai-trap\", \"DS1 Remote alarm indication\", \"status\");\n" + 
"this.ALARMS[656] = createAlarm(\"manual-trap\", \"Manual switch applied\", \"status\");\n" + 
"this.ALARMS[657] = createAlarm(\"forced-trap\", \"Forced switch applied\", \"status\");\n" + 
"this.ALARMS[658] = createAlarm(\"link-frcd-dis-trap\", \"Duplex mode mismatch\", \"status\");\n" + 
"this.ALARMS[659] = createAlarm(\"e1-rai-trap\", \"Remote alarm indication\", \"status\");\n" + 
"this.ALARMS[660] = createAlarm(\"e3-ais-trap\", \"Alarm indication signal - line\", \"status\");\n" + 
"this.ALARMS[661] = createAlarm(\"e3-rai-trap\", \"Remote alarm indication\", \"status\");\n" + 
"this.ALARMS[662] = createAlarm(\"e1-lom-crc-trap\", \"E1 Loss of Multiframe CRC\", \"status\");\n" + 
"this.ALARMS[663] = createAlarm(\"e1-ais-trap\", \"Alarm indication signal - line\", \"status\");\n" + 
"this.ALARMS[664] = createAlarm(\"e1-lom-cas-trap\", \"E1 Loss of Multiframe CAS\", \"status\");\n" + 
"this.ALARMS[665] = createAlarm(\"ds1-ais-trap\", \"DS1 Alarm indication signal - line\", \"status\");\n" + 
"this.ALARMS[666] = createAlarm(\"rs-tim-trap\", \"Trace identifier mismatch\", \"status\");\n" + 
"this.ALARMS[667] = createAlarm(\"forced-on-sect1-trap\", \"Forced switch on Section 1\", \"status\");\n" + 
"this.ALARMS[668] = createAlarm(\"forced-on-sect2-trap\", \"Forced switch on Section 2\", \"status\");\n" + 
"this.ALARMS[669] = createAlarm(\"lock-work1-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[670] = createAlarm(\"lock-work2-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[671] = createAlarm(\"lock-work3-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[672] = createAlarm(\"lock-work4-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[673] = createAlarm(\"lock-work5-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[674] = createAlarm(\"lock-work6-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[675] = createAlarm(\"lock-work7-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[676] = createAlarm(\"lock-work8-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[677] = createAlarm(\"lock-work9-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[678] = createAlarm(\"lock-work10-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[679] = createAlarm(\"lock-work11-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[680] = createAlarm(\"lock-work12-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[681] = createAlarm(\"lock-work13-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[682] = createAlarm(\"lock-work14-trap\", \"Lockout switch\", \"status\");\n" + 
"this.ALARMS[683] = createAlarm(\"apscfgmis-trap\", \"Protection switch configuration mismatch\", \"status\");\n" + 
"this.ALARMS[684] = createAlarm(\"tim-s-trap\", \"Section Trace identifier mismatch\", \"status\");\n" + 
"this.ALARMS[685] = createAlarm(\"hi-lbc-trap\", \"TX laser bias current exceeds high alarm threshold\", \"status\");\n" + 
"this.ALARMS[686] = createAlarm(\"lo-lbc-trap\", \"TX laser bias current exceeds low alarm threshold\", \"status\");\n" + 
"this.ALARMS[687] = createAlarm(\"hi-opt-trap\", \"Optical power Xmitted exceeds high alarm threshold\", \"status\");\n" + 
"this.ALARMS[688] = createAlarm(\"lo-opt-trap\", \"Optical power Xmitted exceeds low alarm threshold\", \"status\");\n" + 
"this.ALARMS[689] = createAlarm(\"hi-opr-trap\", \"Optical power received exceeds high alarm threshold\", \"status\");\n" + 
"this.ALARMS[690] = createAlarm(\"lo-opr-trap\", \"Optical power received exceeds low alarm threshold\", \"status\");\n" + 
"this.ALARMS[691] = createAlarm(\"hi-temp-trap\", \"Internal temp exceeds high alarm threshold\", \"status\");\n" + 
"this.ALARMS[692] = createAlarm(\"lo-temp-trap\", \"Internal temp exceeds low alarm threshold\", \"status\");\n" + 
"this.ALARMS[693] = createAlarm(\"hi-vcc-trap\", \"Internal voltage exceeds high alarm threshold\", \"status\");\n" + 
"this.ALARMS[694] = createAlarm(\"lo-vcc-trap\", \"Internal voltage exceeds low alarm threshold\", \"status\");\n" + 
"this.ALARMS[695] = createAlarm(\"ds1-los-trap\", \"DS1 Loss of signal\", \"status\");\n" + 
"this.ALARMS[696] = createAlarm(\"ds1-lof-trap\", \"DS1 Loss of frame\", \"status\");\n" + 
"this.ALARMS[800] = createAlarm(\"uneq-p-trap\", \"Unequipped code received\", \"status\");\n" + 
"this.ALARMS[801] = createAlarm(\"plm-trap\", \"Payload label mismatch received\", \"status\");\n" + 
"this.ALARMS[802] = createAlarm(\"bersf-p-trap\", \"BER signal fail - path\", \"status\");\n" + 
"this.ALARMS[803] = createAlarm(\"bersd-p-trap\", \"BER signal degrade - path\", \"status\");\n" + 
"this.ALARMS[804] = createAlarm(\"lop-p-trap\", \"Loss of Pointer - path\", \"status\");\n" + 
"this.ALARMS[805] = createAlarm(\"pdi-p-trap\", \"Payload defect indicator 1\", \"status\");\n" + 
"this.ALARMS[806] = createAlarm(\"pdi-2-trap\", \"Payload defect indicator 2\", \"status\");\n" + 
"this.ALARMS[807] = createAlarm(\"pdi-3-trap\", \"Payload defect indicator 3\", \"status\");\n" + 
"this.ALARMS[808] = createAlarm(\"pdi-4-trap\", \"Payload defect indicator 4\", \"status\");\n" + 
"this.ALARMS[809] = createAlarm(\"pdi-5-trap\", \"Payload defect indicator 5\", \"status\");\n" + 
"this.ALARMS[810] = createAlarm(\"pdi-6-trap\", \"Payload defect indicator 6\", \"status\");\n" + 
"this.ALARMS[811] = createAlarm(\"pdi-7-trap\", \"Payload defect indicator 7\", \"status\");\n" + 
"this.ALARMS[812] = createAlarm(\"pdi-8-trap\", \"Payload defect indicator 8\", \"status\");\n" + 
"this.ALARMS[813] = createAlarm(\"pdi-9-trap\", \"Payload defect indicator 9\", \"status\");\n" + 
"this.ALARMS[814] = createAlarm(\"pdi-10-trap\", \"Payload defect indicator 10\", \"status\");\n" + 
"this.ALARMS[815] = createAlarm(\"pdi-11-trap\", \"Payload defect indicator 11\", \"status\");\n" + 
"this.ALARMS[816] = createAlarm(\"pdi-12-trap\", \"Payload defect indicator 12\", \"status\");\n" + 
"this.ALARMS[817] = createAlarm(\"pdi-13-trap\", \"Payload defect indicator 13\", \"status\");\n" + 
"this.ALARMS[818] = createAlarm(\"pdi-14-trap\", \"Payload defect indicator 14\", \"status\");\n" + 
"this.ALARMS[819] = createAlarm(\"pdi-15-trap\", \"Payload defect indicator 15\", \"status\");\n" + 
"this.ALARMS[820] = createAlarm(\"pdi-16-trap\", \"Payload defect indicator 16\", \"status\");\n" + 
"this.ALARMS[821] = createAlarm(\"pdi-17-trap\", \"Payload defect indicator 17\", \"status\");\n" + 
"this.ALARMS[822] = createAlarm(\"pdi-18-trap\", \"Payload defect indicator 18\", \"status\");\n" + 
"this.ALARMS[823] = createAlarm(\"pdi-19-trap\", \"Payload defect indicator 19\", \"status\");\n" + 
"this.ALARMS[824] = createAlarm(\"pdi-20-trap\", \"Payload defect indicator 20\", \"status\");\n" + 
"this.ALARMS[825] = createAlarm(\"pdi-21-trap\", \"Payload defect indicator 21\", \"status\");\n" + 
"this.ALARMS[826] = createAlarm(\"pdi-22-trap\", \"Payload defect indicator 22\", \"status\");\n" + 
"this.ALARMS[827] = createAlarm(\"pdi-23-trap\", \"Payload defect indicator 23\", \"status\");\n" + 
"this.ALARMS[828] = createAlarm(\"pdi-24-trap\", \"Payload defect indicator 24\", \"status\");\n" + 
"this.ALARMS[829] = createAlarm(\"pdi-25-trap\", \"Payload defect indicator 25\", \"status\");\n" + 
"this.ALARMS[830] = createAlarm(\"pdi-26-trap\", \"Payload defect indicator 26\", \"status\");\n" + 
"this.ALARMS[831] = createAlarm(\"pdi-27-trap\", \"Payload defect indicator 27\", \"status\");\n" + 
"this.ALARMS[832] = createAlarm(\"ais-p-trap\", \"Alarm indication signal - path\", \"status\");\n" + 
"this.ALARMS[833] = createAlarm(\"rfi-p-trap\", \"Remote failure indication - path\", \"status\");\n" + 
"this.ALARMS[834] = createAlarm(\"rfisvr-trap\", \"Remote failure indication - server defect\", \"status\");\n" + 
"this.ALARMS[835] = createAlarm(\"rficon-trap\", \"Remote failure indication - connection defect\", \"status\");\n" + 
"this.ALARMS[836] = createAlarm(\"rfipay-trap\", \"Remote failure indication - payload defect\", \"status\");\n" + 
"this.ALARMS[839] = createAlarm(\"tim-trap\", \"Trace identifier mismatch\", \"status\");\n" + 
"this.ALARMS[840] = createAlarm(\"sw-upg-trap\", \"sw-upg-trap\", \"status\");\n" + 
"this.ALARMS[841] = createAlarm(\"incompatsw-trap\", \"Incompatible Software\", \"status\");\n" + 
"this.ALARMS[851] = createAlarm(\"vcm-lop-p-trap\", \"Rx Path loss of pointer\", \"status\");\n" + 
"this.ALARMS[852] = createAlarm(\"switch-trap\", \"Rx Path pointer changed\", \"status\");\n" + 
"this.ALARMS[853] = createAlarm(\"vcm-lom-trap\", \"Rx Path loss of multiframe defect\", \"status\");\n" + 
"this.ALARMS[854] = createAlarm(\"sqm-trap\", \"Rx Path sequence number changed\", \"status\");\n" + 
"this.ALARMS[855] = createAlarm(\"uneq-v-trap\", \"Unequipped code received - VT\", \"status\");\n" + 
"this.ALARMS[856] = createAlarm(\"plm-v-trap\", \"Payload label mismatch received - VT\", \"status\");\n" + 
"this.ALARMS[857] = createAlarm(\"bersf-v-trap\", \"BER signal fail - VT\", \"status\");\n" + 
"this.ALARMS[858] = createAlarm(\"bersd-v-trap\", \"BER signal degrade - VT\", \"status\");\n" + 
"this.ALARMS[859] = createAlarm(\"lop-v-trap\", \"Loss of Pointer -VT\", \"status\");\n" + 
"this.ALARMS[837] = createAlarm(\"ais-v-trap\", \"Alarm indication signal - VT\", \"status\");\n" + 
"this.ALARMS[838] = createAlarm(\"rfi-v-trap\", \"Remote failure indication - VT\", \"status\");\n" + 
"this.ALARMS[862] = createAlarm(\"rfisvr-v-trap\", \"Remote failure indication - server defect - VT\", \"status\");\n" + 
"this.ALARMS[863] = createAlarm(\"rficon-v-trap\", \"Remote failure indication - connection defect - VT\", \"status\");\n" + 
"this.ALARMS[864] = createAlarm(\"rfipay-v-trap\", \"Remote failure indication - payload defect - VT\", \"status\");\n" + 
"this.ALARMS[865] = createAlarm(\"giderr-trap\", \"LCAS group ID mismatch: Check VC-Bundle membership assignment at each endpoint\", \"status\");\n" + 
"this.ALARMS[866] = createAlarm(\"vcm-uneq-trap\", \"Rx Path unequipped code received\", \"status\");\n" + 
"this.ALARMS[867] = createAlarm(\"tim-v-trap\", \"Trail trace Mismatch - VT\", \"status\");\n" + 
"this.ALARMS[868] = createAlarm(\"tiu-v-trap\", \"Trail trace unstable - VT\", \"status\");\n" + 
"this.ALARMS[880] = createAlarm(\"hp-uneq-trap\", \"High order path Unequipped code received\", \"status\");\n" + 
"this.ALARMS[881] = createAlarm(\"lp-uneq-trap\", \"Low order path Unequipped code received\", \"status\");\n" + 
"this.ALARMS[882] = createAlarm(\"hp-plm-trap\", \"High order path Payload label mismatch received\", \"status\");\n" + 
"this.ALARMS[883] = createAlarm(\"lp-plm-trap\", \"Low order path Payload label mismatch received\", \"status\");\n" + 
"this.ALARMS[884] = createAlarm(\"au-lop-trap\", \"Administrative Unit Loss of Pointer \", \"status\");\n" + 
"this.ALARMS[885] = createAlarm(\"tu-lop-trap\", \"Tributary Unit Loss of Pointer \", \"status\");\n" + 
"this.ALARMS[886] = createAlarm(\"au-ais-trap\", \"Adminstrative Unit Alarm indication signal\", \"status\");\n" + 
"this.ALARMS[887] = createAlarm(\"tu-ais-trap\", \"Tributary Unit Alarm indication signal\", \"status\");\n" + 
"this.ALARMS[888] = createAlarm(\"hp-rdi-trap\", \"High order path Remote failure indication \", \"status\");\n" + 
"this.ALARMS[889] = createAlarm(\"lp-rdi-trap\", \"Low order path Remote failure indication \", \"status\");\n" + 
"this.ALARMS[890] = createAlarm(\"hp-tim-trap\", \"High order path Trace identifier mismatch\", \"status\");\n" + 
"this.ALARMS[891] = createAlarm(\"lp-tim-trap\", \"Low order path Trace identifier mismatch\", \"status\");\n" + 
"this.ALARMS[892] = createAlarm(\"ms-ais-trap\", \"Multiplex Section Alarm indication signal\", \"status\");\n" + 
"this.ALARMS[893] = createAlarm(\"ms-rdi-trap\", \"Multiplex Section Remote Defect indication \", \"status\");\n" + 
"this.ALARMS[894] = createAlarm(\"hp-bersf-trap\", \"High order path BER signal fail\", \"status\");\n" + 
"this.ALARMS[895] = createAlarm(\"hp-bersd-trap\", \"High order path BER signal degrade\", \"status\");\n" + 
"this.ALARMS[896] = createAlarm(\"lp-bersf-trap\", \"Low order path BER signal fail\", \"status\");\n" + 
"this.ALARMS[897] = createAlarm(\"lp-bersd-trap\", \"Low order path BER signal degrade\", \"status\");\n" + 
"this.ALARMS[898] = createAlarm(\"ms-bersf-trap\", \"Multiplex Section BER signal fail \", \"status\");\n" + 
"this.ALARMS[899] = createAlarm(\"ms-bersd-trap\", \"Multiplex Section BER signal degrade\", \"status\");\n" + 
"this.ALARMS[900] = createAlarm(\"ais-vc-trap\", \"Alarm indication signal - VC12\", \"status\");\n" + 
"this.ALARMS[901] = createAlarm(\"rfi-vc-trap\", \"Remote failure indication - VC12\", \"status\");\n" + 
"this.ALARMS[902] = createAlarm(\"uneq-vc-trap\", \"Unequipped code received - VC12\", \"status\");\n" + 
"this.ALARMS[903] = createAlarm(\"plm-vc-trap\", \"Payload label mismatch received - VC12\", \"status\");\n" + 
"this.ALARMS[904] = createAlarm(\"bersf-vc-trap\", \"BER signal fail - VC12\", \"status\");\n" + 
"this.ALARMS[905] = createAlarm(\"bersd-vc-trap\", \"BER signal degrade - VC12\", \"status\");\n" + 
"this.ALARMS[906] = createAlarm(\"lop-vc-trap\", \"Loss of Pointer -VC12\", \"status\");\n" + 
"this.ALARMS[907] = createAlarm(\"rfisvr-vc-trap\", \"Remote failure indication - server defect - VC12\", \"status\");\n" + 
"this.ALARMS[908] = createAlarm(\"rficon-vc-trap\", \"Remote failure indication - connection defect - VC12\", \"status\");\n" + 
"this.ALARMS[909] = createAlarm(\"rfipay-vc-trap\", \"Remote failure indication - payload defect - VC12\", \"status\");\n" + 
"this.ALARMS[910] = createAlarm(\"hp-rfisvr-trap\", \"High order remote failure indication - server defect\", \"status\");\n" + 
"this.ALARMS[911] = createAlarm(\"hp-rficon-trap\", \"High order remote failure indication - connection defect\", \"status\");\n" + 
"this.ALARMS[912] = createAlarm(\"hp-rfipay-trap\", \"High order remote failure indication - payload defect\", \"status\");\n" + 
"this.ALARMS[913] = createAlarm(\"lp-rfisvr-trap\", \"Low order remote failure indication - server defect\", \"status\");\n" + 
"this.ALARMS[914] = createAlarm(\"lp-rficon-trap\", \"Low order remote failure indication - connection defect\", \"status\");\n" + 
"this.ALARMS[915] = createAlarm(\"lp-rfipay-trap\", \"Low order remote failure indication - payload defect\", \"status\");\n" + 
"this.ALARMS[916] = createAlarm(\"lom-trap\", \"Loss of multiframe\", \"status\");\n" + 
"this.ALARMS[917] = createAlarm(\"lp-rfi-trap\", \"Low order remote failure indication\", \"status\");\n" + 
"this.ALARMS[918] = createAlarm(\"hp-rfi-trap\", \"High order remote failure indication\", \"status\");\n" + 
"this.ALARMS[1000] = createAlarm(\"lsdbovfl-trap\", \"Exceeded maximum number of LSA's\", \"status\");\n" + 
"this.ALARMS[1001] = createAlarm(\"maxage-trap\", \"An LSA has reached its maximum age\", \"status\");\n" + 
"this.ALARMS[1002] = createAlarm(\"newlsa-trap\", \"New LSA originated by this node\", \"status\");\n" + 
"this.ALARMS[1003] = createAlarm(\"pktretx-trap\", \"An OSPF packet has been retransmitted\", \"status\");\n" + 
"this.ALARMS[1004] = createAlarm(\"badpktrx-trap\", \"Received an OSPF packet that cannot be parsed\", \"status\");\n" + 
"this.ALARMS[1005] = createAlarm(\"authfail-trap\", \"OSPF authentication key or type mismatch\", \"status\");\n" + 
"this.ALARMS[1006] = createAlarm(\"cfgerr-trap\", \"OSPF configuration parameter mismatch\", \"status\");\n" + 
"this.ALARMS[1007] = createAlarm(\"neighsc-trap\", \"An OSPF neighbor has changed state\", \"status\");\n" + 
"this.ALARMS[1200] = createAlarm(\"lnkerr-trap\", \"Unrecognized Link Error\", \"status\");\n" + 
"this.ALARMS[1201] = createAlarm(\"lnkup-trap\", \"Link Up\", \"status\");\n" + 
"this.ALARMS[1202] = createAlarm(\"lnkdown-trap\", \"Link Down\", \"status\");\n" + 
"this.ALARMS[1203] = createAlarm(\"lnkcrc-trap\", \"Link CRC Error\", \"status\");\n" + 
"this.ALARMS[1204] = createAlarm(\"lnkovfl-trap\", \"Link Overflow\", \"status\");\n" + 
"this.ALARMS[1205] = createAlarm(\"lnkpapty-trap\", \"Link path alarm parity error\", \"status\");\n" + 
"this.ALARMS[1206] = createAlarm(\"lnkbcpty-trap\", \"Link broadcast message parity error\", \"status\");\n" + 
"this.ALARMS[1207] = createAlarm(\"lnktxcorr-trap\", \"Link transmit corruption\", \"status\");\n" + 
"this.ALARMS[1208] = createAlarm(\"lnktxdrop-trap\", \"Link transmit drop\", \"status\");\n" + 
"this.ALARMS[1209] = createAlarm(\"lnkrxcorr-trap\", \"Link receive corruption\", \"status\");\n" + 
"this.ALARMS[1210] = createAlarm(\"lnkrxdrop-trap\", \"Link receive drop\", \"status\");\n" + 
"this.ALARMS[1211] = createAlarm(\"lnkblkpty-trap\", \"Link block parity error\", \"status\");\n" + 
"this.ALARMS[1212] = createAlarm(\"lnkblkcnt-trap\", \"Link block count error\", \"status\");\n" + 
"this.ALARMS[1213] = createAlarm(\"lnkrxlen-trap\", \"Link receive length error\", \"status\");\n" + 
"this.ALARMS[1214] = createAlarm(\"lnkrxstat-trap\", \"Link receive stat count error\", \"status\");\n" + 
"this.ALARMS[1215] = createAlarm(\"lnkcsum-trap\", \"Link checksum error\", \"status\");\n" + 
"this.ALARMS[1400] = createAlarm(\"bitsgen-trap\", \"BITS event\", \"status\");\n" + 
"this.ALARMS[1401] = createAlarm(\"bitsrboc-trap\", \"BITS RBOC detect\", \"status\");\n" + 
"this.ALARMS[1402] = createAlarm(\"tssgen-trap\", \"Timing subsystem event\", \"status\");\n" + 
"this.ALARMS[1403] = createAlarm(\"tss-refs-trap\", \"Reference switched - Timing Sub System\", \"status\");\n" + 
"this.ALARMS[1404] = createAlarm(\"tssalm-trap\", \"Reference Alarm\", \"status\");\n" + 
"this.ALARMS[1405] = createAlarm(\"tss-ssm-trap\", \"SSM update - Timing Sub System\", \"status\");\n" + 
"this.ALARMS[1406] = createAlarm(\"tsssets-trap\", \"SETS status\", \"status\");\n" + 
"this.ALARMS[1407] = createAlarm(\"tss-refl-gcma-trap\", \"All synchronization references are failed or unusable\", \"status\");\n" + 
"this.ALARMS[1408] = createAlarm(\"tss-frc-trap\", \"Forced switch - Timing Sub System\", \"status\");\n" + 
"this.ALARMS[1409] = createAlarm(\"tss-man-trap\", \"Manual switch - Timing Sub System\", \"status\");\n" + 
"this.ALARMS[1410] = createAlarm(\"tss-lock-trap\", \"Lockout - Timing Sub System\", \"status\");\n" + 
"this.ALARMS[1411] = createAlarm(\"tss-ref1-alm-trap\", \"Primary Reference for Timing Sub System is alarmed\", \"status\");\n" + 
"this.ALARMS[1412] = createAlarm(\"tss-ref2-alm-trap\", \"Secondary Reference for Timing Sub System is alarmed\", \"status\");\n" + 
"this.ALARMS[1413] = createAlarm(\"tss-ref3-alm-trap\", \"Third Reference for Timing Sub System is alarmed\", \"status\");\n" + 
"this.ALARMS[1414] = createAlarm(\"tss-ref4-alm-trap\", \"Fourth Reference for Timing Sub System is alarmed\", \"status\");\n" + 
"this.ALARMS[1415] = createAlarm(\"ext1-ref1-alm-trap\", \"Primary Reference for Derived DS1 System BITS 1 is alarmed\", \"status\");\n" + 
"this.ALARMS[1416] = createAlarm(\"ext1-ref2-alm-trap\", \"Secondary Reference for Derived DS1 System BITS 1 is alarmed\", \"status\");\n" + 
"this.ALARMS[1417] = createAlarm(\"ext1-ref3-alm-trap\", \"Third Reference for Derived DS1 System BITS 1 is alarmed\", \"status\");\n" + 
"this.ALARMS[1418] = createAlarm(\"ext1-ref4-alm-trap\", \"Fourth Reference for Derived DS1 System BITS 1 is alarmed\", \"status\");\n" + 
"this.ALARMS[1419] = createAlarm(\"ext1-output-port-frc-trap\", \"Forced switch - Derived DS1 System BITS 1\", \"status\");\n" + 
"this.ALARMS[1420] = createAlarm(\"ext1-output-port-man-trap\", \"Manual switch - Derived DS1 System BITS 1\", \"status\");\n" + 
"this.ALARMS[1421] = createAlarm(\"ext1-output-port-lock-trap\", \"Lockout - Derived DS1 System BITS 1\", \"status\");\n" + 
"this.ALARMS[1422] = createAlarm(\"ext2-output-port-frc-trap\", \"Forced switch - Derived DS1 System BITS 2\", \"status\");\n" + 
"this.ALARMS[1423] = createAlarm(\"ext2-output-port-man-trap\", \"Manual switch - Derived DS1 System BITS 2\", \"status\");\n" + 
"this.ALARMS[1424] = createAlarm(\"ext2-output-port-lock-trap\", \"Lockout - Derived DS1 System BITS 2\", \"status\");\n" + 
"this.ALARMS[1425] = createAlarm(\"ext2-ref1-alm-trap\", \"Primary Reference for Derived DS1 System BITS 2 is alarmed\", \"status\");\n" + 
"this.ALARMS[1426] = createAlarm(\"ext2-ref2-alm-trap\", \"Secondary Reference for Derived System DS1 BITS 2 is alarmed\", \"status\");\n" + 
"this.ALARMS[1427] = createAlarm(\"ext2-ref3-alm-trap\", \"Third Reference for Derived DS1 System BITS 2 is alarmed\", \"status\");\n" + 
"this.ALARMS[1428] = createAlarm(\"ext2-ref4-alm-trap\", \"Fourth Reference for Derived DS1 System BITS 2 is alarmed\", \"status\");\n" + 
"this.ALARMS[1429] = createAlarm(\"tss-refl-gcmb-trap\", \"All synchronization references are failed or unusable\", \"status\");\n" + 
"this.ALARMS[1430] = createAlarm(\"tss-freerun-gcma-trap\", \"Timing Sub-System on GCM-A is in FREERUN mode\", \"status\");\n" + 
"this.ALARMS[1431] = createAlarm(\"tss-freerun-gcmb-trap\", \"Timing Sub-System on GCM-B is in FREERUN mode\", \"status\");\n" + 
"this.ALARMS[1432] = createAlarm(\"tss-holdover-gcma-trap\", \"GCM A in holdover\", \"status\");\n" + 
"this.ALARMS[1433] = createAlarm(\"tss-holdover-gcmb-trap\", \"GCM B in holdover\", \"status\");\n" + 
"this.ALARMS[1434] = createAlarm(\"tss-line1-oob-gcma-trap\", \"GCM A Line Reference 1 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1435] = createAlarm(\"tss-line1-oob-gcmb-trap\", \"GCM B Line Reference 1 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1436] = createAlarm(\"tss-line2-oob-gcma-trap\", \"GCM A Line Reference 2 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1437] = createAlarm(\"tss-line2-oob-gcmb-trap\", \"GCM B Line Reference 2 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1438] = createAlarm(\"tss-line3-oob-gcma-trap\", \"GCM A Line Reference 3 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1439] = createAlarm(\"tss-line3-oob-gcmb-trap\", \"GCM B Line Reference 3 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1440] = createAlarm(\"tss-line4-oob-gcma-trap\", \"GCM A Line Reference 4 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1441] = createAlarm(\"tss-line4-oob-gcmb-trap\", \"GCM B Line Reference 4 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1442] = createAlarm(\"tss-bits1-oob-gcma-trap\", \"GCM A BITS 1 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1443] = createAlarm(\"tss-bits1-oob-gcmb-trap\", \"GCM B BITS 1 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1444] = createAlarm(\"tss-bits2-oob-gcma-trap\", \"GCM A BITS 2 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1446] = createAlarm(\"tss-bits2-oob-gcmb-trap\", \"GCM B BITS 2 - Out of Band\", \"status\");\n" + 
"this.ALARMS[1600] = createAlarm(\"t100-ds1-muldefct-trap\", \"DS1 Multiple Defects\", \"status\");\n" + 
"this.ALARMS[1602] = createAlarm(\"t100-muldefct-v-trap\", \"VT1.5 Multile Defects\", \"status\");\n" + 
"this.ALARMS[1604] = createAlarm(\"t100-onln-card-trap\", \"Online Card\", \"status\");\n" + 
"this.ALARMS[1606] = createAlarm(\"t100-offln-card-trap\", \"Offline Card\", \"status\");\n" + 
"this.ALARMS[1608] = createAlarm(\"t100-mpureset-trap\", \"MPU Reset\", \"status\");\n" + 
"this.ALARMS[1610] = createAlarm(\"t100-ds1tx-los-all-trap\", \"Transmit loss of signal all channels\", \"status\");\n" + 
"this.ALARMS[1612] = createAlarm(\"t100-ds1tx-los-trap\", \"Transmit loss of signal\", \"status\");\n" + 
"this.ALARMS[1614] = createAlarm(\"t100-ds1rx-los-all-trap\", \"Receive loss of signal all channels\", \"status\");\n" + 
"this.ALARMS[1616] = createAlarm(\"t100-ds1rx-los-trap\", \"Receive loss of signal\", \"status\");\n" + 
"this.ALARMS[1618] = createAlarm(\"t100-ds1tx-fault-trap\", \"DS1 Transmit Fault\", \"status\");\n" + 
"this.ALARMS[1620] = createAlarm(\"t100-ds1rx-fault-trap\", \"DS1 Receive Fault\", \"status\");\n" + 
"this.ALARMS[1622] = createAlarm(\"t100-ds1-ais-trap\", \"Alarm Indication Signal - Line\", \"status\");\n" + 
"this.ALARMS[1624] = createAlarm(\"t100-ds1termloop-all-trap\", \"Terminal loopback all channels\", \"status\");\n" + 
"this.ALARMS[1626] = createAlarm(\"t100-ds1termloop-trap\", \"Terminal loopback\", \"status\");\n" + 
"this.ALARMS[1628] = createAlarm(\"t100-ds1facloop-all-trap\", \"Facility loopback all channels\", \"status\");\n" + 
"this.ALARMS[1630] = createAlarm(\"t100-ds1facloop-trap\", \"Facility loopback\", \"status\");\n" + 
"this.ALARMS[1632] = createAlarm(\"t100-ec1-los-trap\", \"Loss of signal\", \"status\");\n" + 
"this.ALARMS[1634] = createAlarm(\"t100-ec1-lof-trap\", \"Loss of frame\", \"status\");\n" + 
"this.ALARMS[1636] = createAlarm(\"t100-ec1-lomf-trap\", \"Loss of multiframe\", \"status\");\n" + 
"this.ALARMS[1638] = createAlarm(\"t100-ec1-ais-l-trap\", \"Alarm indication signal - line\", \"status\");\n" + 
"this.ALARMS[1640] = createAlarm(\"t100-ec1-rfi-l-trap\", \"Remote failure indication - line\", \"status\");\n" + 
"this.ALARMS[1642] = createAlarm(\"t100-sts1-ais-p-trap\", \"Alarm indication signal - path\", \"status\");\n" + 
"this.ALARMS[1644] = createAlarm(\"t100-sts1-lop-p-trap\", \"Loss of Pointer - path\", \"status\");\n" + 
"this.ALARMS[1646] = createAlarm(\"t100-sts1-rfi-p-trap\", \"Remote failure indication - path\", \"status\");\n" + 
"this.ALARMS[1648] = createAlarm(\"t100-sts1-plm-p-trap\", \"Payload label mismatch received - path\", \"status\");\n" + 
"this.ALARMS[1650] = createAlarm(\"t100-sts1-uneq-p-trap\", \"Path Unequipped\", \"status\");\n" + 
"this.ALARMS[1652] = createAlarm(\"t100-tim-p-trap\", \"Trace identifier mismatch\", \"status\");\n" + 
"this.ALARMS[1654] = createAlarm(\"t100-ais-v-trap\", \"Alarm indication signal - VT\", \"status\");\n" + 
"this.ALARMS[1656] = createAlarm(\"t100-lop-v-trap\", \"Loss of pointer - VT\", \"status\");\n" + 
"this.ALARMS[1658] = createAlarm(\"t100-rfi-v-trap\", \"Remote failure indication - VT\", \"status\");\n" + 
"this.ALARMS[1660] = createAlarm(\"t100-plm-v-trap\", \"Payload label mismatch received - VT\", \"status\");\n" + 
"this.ALARMS[1664] = createAlarm(\"t100-ec1-termloop-trap\", \"Terminal loopback\", \"status\");\n" + 
"this.ALARMS[1666] = createAlarm(\"t100-ec1-facloop-trap\", \"Facility loopback\", \"status\");\n" + 
"this.ALARMS[1668] = createAlarm(\"t100-diag-s-trap\", \"Section Diagnostics\", \"status\");\n" + 
"this.ALARMS[1670] = createAlarm(\"t100-ec1-sd-trap\", \"BER signal degrade - path\", \"status\");\n" + 
"this.ALARMS[1672] = createAlarm(\"t100-ec1-sf-trap\", \"BER signal fail - path\", \"status\");\n" + 
"this.ALARMS[1674] = createAlarm(\"t100-loopfail-trap\", \"Loop Failure\", \"status\");\n" + 
"this.ALARMS[1676] = createAlarm(\"t100-loopfail-noext-trap\", \"Loop Failure\", \"status\");\n" + 
"this.ALARMS[1678] = createAlarm(\"t100-extbfail-trap\", \"Ext B Failure\", \"status\");\n" + 
"this.ALARMS[1680] = createAlarm(\"t100-extbfail-noa-trap\", \"Ext B Failure\", \"status\");\n" + 
"this.ALARMS[1682] = createAlarm(\"t100-extafail-trap\", \"Ext A Failure\", \"status\");\n" + 
"this.ALARMS[1684] = createAlarm(\"t100-extafail-nob-trap\", \"Ext A Failure\", \"status\");\n" + 
"this.ALARMS[1686] = createAlarm(\"t100-extabfail-trap\", \"Ext A & B Failure\", \"status\");\n" + 
"this.ALARMS[1688] = createAlarm(\"t100-extloopfail-trap\", \"Ext Plus Loop Failure\", \"status\");\n" + 
"this.ALARMS[1690] = createAlarm(\"t100-oscfail-trap\", \"Local Oscillator Failure\", \"status\");\n" + 
"this.ALARMS[1692] = createAlarm(\"t100-manual-timing-set-trap\", \"Manual setting TxTiming \", \"status\");\n" + 
"this.ALARMS[1694] = createAlarm(\"t100-protsw-trap\", \"protection switch - Equipment\", \"status\");\n" + 
"this.ALARMS[1696] = createAlarm(\"t100-protsw-lock-trap\", \"protection lockout - Equipment\", \"status\");\n" + 
"this.ALARMS[1698] = createAlarm(\"t100-carda-trap\", \"Card A Reporting\", \"status\");\n" + 
"this.ALARMS[1700] = createAlarm(\"t100-cardb-trap\", \"Card B Reporting\", \"status\");\n" + 
"this.ALARMS[1702] = createAlarm(\"t100-pwafail-trap\", \"Power Input A failed\", \"status\");\n" + 
"this.ALARMS[1704] = createAlarm(\"t100-pwbfail-trap\", \"Power Input B failed\", \"status\");\n" + 
"this.ALARMS[1706] = createAlarm(\"t100-eqprmv-trap\", \"Equipment removed\", \"status\");\n" + 
"this.ALARMS[1708] = createAlarm(\"t100-eqpcomm-trap\", \"Communication link failed\", \"status\");\n" + 
"this.ALARMS[1710] = createAlarm(\"t100-cmmis-trap\", \"Configuration mismatch\", \"status\");\n" + 
"this.ALARMS[1712] = createAlarm(\"t100-hwmis-trap\", \"Hardware Configuration mismatch\", \"status\");\n" + 
"this.ALARMS[1714] = createAlarm(\"t100-exswitch-trap\", \"Excessive Switching\", \"status\");\n" + 
"this.ALARMS[1716] = createAlarm(\"t100-fanfail-trap\", \"Fan failed\", \"status\");\n" + 
"this.ALARMS[1718] = createAlarm(\"t100-adjcard-trap\", \"Adjacent Card Monitor\", \"status\");\n" + 
"this.ALARMS[1720] = createAlarm(\"t100-netcfgupdate-trap\", \"Network Configuration Update\", \"status\");\n" + 
"this.ALARMS[1722] = createAlarm(\"t100-swmis-trap\", \"Software version mismatch\", \"status\");\n" + 
"this.ALARMS[1724] = createAlarm(\"t100-ipmcardfail-trap\", \"IPM Card failure\", \"status\");\n" + 
"this.ALARMS[1726] = createAlarm(\"t100-ec1-txtimfail-trap\", \"STS Transit Timing Failure\", \"status\");\n" + 
"this.ALARMS[1728] = createAlarm(\"t100-ds1-cmn-eqpfail-trap\", \"Equipment failed\", \"status\");\n" + 
"this.ALARMS[1858] = createAlarm(\"t100-auto-timing-switch-ext-a-trap\", \"Automatic Timing Switch EXT-A\", \"status\");\n" + 
"this.ALARMS[1860] = createAlarm(\"t100-auto-timing-switch-ext-b-trap\", \"Automatic Timing Switch EXT-B\", \"status\");\n" + 
"this.ALARMS[1864] = createAlarm(\"t100-auto-timing-switch-local-trap\", \"Automatic Timing Switch LOCAL\", \"status\");\n" + 
"this.ALARMS[1862] = createAlarm(\"t100-auto-timing-switch-looped-trap\", \"Automatic Timing Switch LOOPED\", \"status\");\n" + 
"this.ALARMS[2000] = createAlarm(\"ais-s-trap\", \"Alarm indication signal - service\", \"status\");\n" + 
"this.ALARMS[9000] = createAlarm(\"apslos-trap\", \"Loss Of Signal APS Switch\", \"status\");\n" + 
"this.ALARMS[9001] = createAlarm(\"aps-sfber-p-trap\", \"Signal Fail APS Switch\", \"status\");\n" + 
"this.ALARMS[9002] = createAlarm(\"apspdi-trap\", \"Path Defect Indication APS Switch\", \"status\");\n" + 
"this.ALARMS[9003] = createAlarm(\"aps-sdber-p-trap\", \"Signal Degrade APS Switch\", \"status\");\n" + 
"this.ALARMS[9004] = createAlarm(\"aps-uneq-p-trap\", \"Unequipped APS Switch\", \"status\");\n" + 
"this.ALARMS[9005] = createAlarm(\"aps-lop-p-trap\", \"Loss of Pointer APS Switch\", \"status\");\n" + 
"this.ALARMS[9006] = createAlarm(\"aps-ais-p-trap\", \"Alarm Indication Signal APS Switch\", \"status\");\n" + 
"this.ALARMS[9007] = createAlarm(\"apslosclear-trap\", \"Loss Of Signal APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[9008] = createAlarm(\"apssfclear-trap\", \"Signal Fail APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[9009] = createAlarm(\"apspdiclear-trap\", \"Path Defect Indication APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[9010] = createAlarm(\"apssdclear-trap\", \"Signal Degrade APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[9011] = createAlarm(\"apsuneqclear-trap\", \"Unequipped APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[9012] = createAlarm(\"apslopclear-trap\", \"Loss of Pointer APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[9013] = createAlarm(\"apsaisclear-trap\", \"Alarm Indication Signal APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[9014] = createAlarm(\"apspathclear-trap\", \"Path APS Clear Switch\", \"status\");\n" + 
"this.ALARMS[3200] = createAlarm(\"lcasadd-trap\", \"lcasadd\", \"status\");\n" + 
"this.ALARMS[3201] = createAlarm(\"lcasrmv-trap\", \"lcasrmv\", \"status\");\n" + 
"this.ALARMS[3202] = createAlarm(\"no-remote-lcas-trap\", \"Remote Peer is not LCAS-capable, or LCAS capability undetermined\", \"status\");\n" + 
"this.ALARMS[3203] = createAlarm(\"gfplof-trap\", \"GFP Loss of Frame Delineation\", \"status\");\n" + 
"this.ALARMS[3204] = createAlarm(\"ssf-trap\", \"Server Signal Fail: Member failure prevents VC Bundle Payload Reconstruction\", \"status\");\n" + 
"this.ALARMS[3205] = createAlarm(\"x86-abort-trap\", \"X.86 Abort: X.86 encapsulated packet abort condition received\", \"status\");\n" + 
"this.ALARMS[3206] = createAlarm(\"x86-crc-trap\", \"X.86 CRC: X.86 encapsulation CRC errors being received\", \"status\");\n" + 
"\n" + 
"\n" + 
"\n" + 
"\n" + 
"//Function to create the GSM Alarm\n" + 
"//All the alarms are set to Normal.\n" + 
"function createAlarm (alarmName, description, type) {\n" + 
"   var thisAlarm = gsm.addAlarm(\"snmp://\" + host + \"/\" + alarmName,\n" + 
"                             description,\n" + 
"                             alarmPath,\n" + 
"                             \"Motorola MBT5000\",\n" + 
"                             \"snmp://\" + host,\n" + 
"                             type );\n" + 
"   \n" + 
"   thisAlarm.status = alarm.NORMAL;\n" + 
"   return thisAlarm;\n" + 
"}\n" + 
"\n" + 
""; 

   /**
    * Runs once, when the class is initialised, and does not run again for each instance. SCRIPT is
    * a constant that is already set at this point, so the initialiser order cannot hand
    * compileScript a null. If compileScript throws an unchecked exception, class initialisation
    * fails with an ExceptionInInitializerError, and any later use of the class then fails with
    * NoClassDefFoundError.
    */
   static Function function = compileScript(SCRIPT, PLUGIN_NAME);

   /**
    * Gives the framework the single script Function compiled at class load. No compiling or
    * copying happens here, so the call costs nothing beyond the field read. Each call, from any
    * instance, returns the same object.
    */
   protected Function getFunction() {
      // Returns the shared static reference. Any state the running script stores on its this
      // object, such as ALARMS or the implicit global ALARM_STATUS, depends on the scope the
      // caller runs the function with, not on this method.
      return function;
   }

}
