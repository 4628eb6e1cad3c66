/*
 * Builds the full text of a JavaScript SNMP driver script, line by line, into a static buffer when
 * the class is initialized, then compiles it once into a Rhino Function that getFunction returns.
 * The script reads optional parameters and creates an SNMP driver object. It registers static
 * alarms for system and configuration values, plus a callback that walks MIB tables to build
 * dynamic alarms for card slots, video inputs, embedded and discrete audio, GPIs and virtual
 * alarms. A trap handler routes each trap variable to the alarm registered under that OID, and the
 * driver is started last.
 */
package com.briberia.icontrol.snmp.plugin;

import com.briberia.icontrol.gsm.server.plugins.providers.snmp.BasePlugin;

import org.mozilla.javascript.Function;

/**
 * All members are static except getFunction, so the script is assembled and compiled once per
 * class load and every instance returns the same Function. The script is plain text inside Java
 * string literals, so Java only checks the quoting. Errors in the JavaScript itself show up only
 * when the script engine handles SCRIPT.
 */
public class Miranda_Kaleido_X extends BasePlugin 
{
	/** Plugin name */
	public static final String PLUGIN_NAME = "Miranda_Kaleido_X";
	
	/** The buffer where the JavaScript code is appended */
	public static StringBuffer buffer = new StringBuffer();
	
	static {
	// Java runs static field initializers and static blocks in textual order. buffer is created
	// first, this block appends every line, and only then does SCRIPT take buffer.toString().
	// Declaring SCRIPT above this block would compile an empty script. Each appended string ends
	// in a newline so that a // comment inside the script ends where intended. Without it, the
	// next appended line would be swallowed by that comment.
	buffer.append("    /*\n");
	buffer.append("     * Parameters:\n");
	buffer.append("     *   lightweightDriver: Set to true to get a reduced number of alarms (and KX poll)\n");
	buffer.append("     *            the list of alarms is defined below (see the alarmsToCreate object).\n");
	buffer.append("     *   alarmsToCreate: An object (or associative array) where each URI suffix\n");
	buffer.append("     *            defined as members and the value is true or false.\n");
	buffer.append("     *            If true, the alarm will be created (and value polled)\n");
	buffer.append("     *            If false, the alarm will not be created (and no poll)\n");
	buffer.append("     *            If an URI suffix is not defined in the array, the alarm is created.\n");
	buffer.append("     *            For example, to remove only the kxRooms alarm:\n");
	buffer.append("     *              plugin creation code ...\n");
	buffer.append("     *              var anObject = {kxRooms: false};\n");
	buffer.append("     *              parameters['alarmsToCreate'] = anObject;\n");
	buffer.append("     *              more plugin creation code ...\n");
	buffer.append("     * note that you cannot use lightweightDriver and alarmsToCreate simultaneously.\n");
	buffer.append("     */\n");
	buffer.append("    \n");
	// myMIB is the module name passed to every snmp.getOID, SNMP.snmp.get and navigator.Alarm call
	// in the script, so all alarms resolve their OIDs against it. myEnterpriseOID is compared with
	// event.enterprise to accept SNMP v1 traps. type is also used as deviceClass, and both go to
	// the SNMPdriver constructor.
	buffer.append("    var myMIB = 'KALEIDO-KX-MIB';\n");
	buffer.append("    var myEnterpriseMIB = 'MIRANDA-MIB';\n");
	buffer.append("    var myEnterpriseOID = \".1.3.6.1.4.1.3872.21\";\n");
	buffer.append("    var type=\"KaleidoX\";\n");
	buffer.append("    var deviceClass=type;\n");
	// These defaults are replaced only by truthy parameters, so passing 0 for pollInterval,
	// retries or timeout keeps 60, 3 and 20.
	buffer.append("    var pollInterval = 60;\n");
	buffer.append("    var retries = 3;\n");
	buffer.append("    var timeout = 20;\n");
	// almType becomes "statusnotlogged" when the noLogging parameter is truthy.
	// createTrapEnabledAlarms (off by default) and createOnlyAlarmsWithTrapEnabled (on by default)
	// steer createAlarmIfTrapEnabled in the dynamic alarm creator. The second filters data alarms
	// by their TrapEnabled column, and the first adds an on/off alarm for that column.
	buffer.append("    var almType = \"status\";\n");
	buffer.append("    var createTrapEnabledAlarms = false;\n");
	buffer.append("    var createOnlyAlarmsWithTrapEnabled = true;\n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * The frame model will be determined from the kxFrameModel SNMP variable\n");
	buffer.append("     * At the same time we can determine if expansion is used, since it is specified in kxFrameModel\n");
	buffer.append("     */\n");
	// frameModel starts undefined so that the dynamic alarm callback reads kxFrameModel on its
	// first pass. MODEL_UNKNOWN is 0, which is falsy, so the `!frameModel` test stays true when
	// the model string contains neither 4RU nor 7RU, and the value is read again on every later
	// pass. usesExpansion is only ever set to true, never back to false.
	buffer.append("    var frameModel;\n");
	buffer.append("    var usesExpansion = false;\n");
	buffer.append("\n");
	// These codes are only compared with frameModel to choose a slot map. With MODEL_UNKNOWN
	// neither map is used, and slot folders and URI fragments fall back to names built from the
	// hard slot number.
	buffer.append("    var MODEL_UNKNOWN = 0;    \n");
	buffer.append("    var MODEL_FR4 = 1;\n");
	buffer.append("    var MODEL_FR7 = 2;\n");
	buffer.append("\n");
	buffer.append("    /*\n");
	buffer.append("     * Here we hardcode the URI and folder fragments for the slot alarms.\n");
	buffer.append("     * This is better then using the slot numbers, which are notions the user is not\n");
	buffer.append("     * necessarily aware of.\n");
	buffer.append("     */    \n");
	// Keys are frame-relative slot numbers (frameSlot in the slot loop), and values become the URI
	// fragment in the alarm short name. A slot without an entry gets "slot" plus its hard slot
	// number. For example, on a 4RU frame slot 12 gives "outputB", while slot 7 gives "slot7".
	// Object keys are strings, so a numeric frameSlot is looked up through its decimal form.
	buffer.append("    var FR4SlotID = {\n");
	buffer.append("        1:  \"gpi-gen\",\n");
	buffer.append("        2:  \"optionA\",\n");
	buffer.append("        3:  \"optionB\",\n");
    buffer.append("        4:  \"inputA\",\n");
    buffer.append("        5:  \"inputB\", \n");
	buffer.append("        12: \"outputB\",\n");
	buffer.append("        13: \"outputA\"\n");
	buffer.append("    };\n");
	buffer.append("    \n");
	// Folder names for the alarm browser path, keyed by the same slot numbers as FR4SlotID. A slot
	// listed in only one of the two maps would get a mapped name in one place and a generated name
	// in the other.
	buffer.append("    var FR4SlotFolder = {\n");
	buffer.append("        1:  \"GPI-Genlock\",\n");
	buffer.append("        2:  \"Option A\",\n");
	buffer.append("        3:  \"Option B\",\n");
    buffer.append("        4:  \"Input A\",\n");
    buffer.append("        5:  \"Input B\", \n");
	buffer.append("        12: \"Output B\",\n");
	buffer.append("        13: \"Output A\"\n");
	buffer.append("    };\n");
	buffer.append("    \n");
    buffer.append("\n");
    // The 7RU map covers slots 1 to 13. On this model only frame-relative slots 14 to 16, or a
    // frameSlot of 0, fall back to generated names.
    buffer.append("   var FR7SlotID = {\n");
    buffer.append("       1:  \"gpi-gen\",\n");
    buffer.append("       2:  \"optionA\",\n");
    buffer.append("       3:  \"optionB\",\n");
    buffer.append("       4:  \"inputA\",\n");
    buffer.append("       5:  \"inputB\", \n");
    buffer.append("       6:  \"inputC\", \n");
    buffer.append("       7:  \"inputD\", \n");
    buffer.append("       8:  \"inputE\", \n");
    buffer.append("       9:  \"inputF\", \n");
    buffer.append("       10: \"outputA\",\n");
    buffer.append("       11: \"outputB\",\n");
    buffer.append("       12: \"outputC\",\n");
    buffer.append("       13: \"outputD-exp\"\n");
    buffer.append("   }    \n");
    buffer.append("\n");
    // Folder names parallel to FR7SlotID. Slot 13 is named for the expansion output in both maps.
    buffer.append("   var FR7SlotFolder = {\n");
    buffer.append("       1:  \"GPI-Genlock\",\n");
    buffer.append("       2:  \"Option A\",\n");
    buffer.append("       3:  \"Option B\",\n");
    buffer.append("       4:  \"Input A\",\n");
    buffer.append("       5:  \"Input B\", \n");
    buffer.append("       6:  \"Input C\", \n");
    buffer.append("       7:  \"Input D\", \n");
    buffer.append("       8:  \"Input E\", \n");
    buffer.append("       9:  \"Input F\", \n");
    buffer.append("       10: \"Output A\",\n");
    buffer.append("       11: \"Output B\",\n");
    buffer.append("       12: \"Output C\",\n");
    buffer.append("       13: \"Output D-Expansion\"\n");
    buffer.append("   }    \n");
	buffer.append("    \n");
	// Packages gives the script direct access to Java classes through Rhino. The local host name
	// becomes the default uniqueID passed to the SNMPdriver constructor unless the uniqueID
	// parameter overrides it.
	buffer.append("    var GSMhost = Packages.java.net.InetAddress.getLocalHost().getHostName();\n");
	buffer.append("    //By default, the unique ID is the GSM IP.\n");
	buffer.append("    var uniqueID = GSMhost;\n");
	buffer.append("    \n");
	buffer.append("    //For the OID verifier and initial state\n");
	// These settings apply to the shared snmp object used by getOID, getNextVB and the direct gets
	// during alarm discovery. They are set before the parameters are read, so the retries and
	// timeout parameters do not change them.
	buffer.append("    snmp.retries = 2;\n");
	buffer.append("    snmp.timeout = 20;\n");
	buffer.append("\n");
	// An empty alarmsToCreate means every alarm is created. Both createStaticAlarm and createAlarm
	// skip an alarm only when its MIB variable is listed with a value equal to false.
	buffer.append("    var alarmsToCreate = new Object();\n");
	buffer.append("    var lightweightDriver = false;\n");
	buffer.append("    \n");
	// Most parameters are copied only when their value is truthy, so false, 0 or an empty string
	// leaves the default in place. createOnlyAlarmsWithTrapEnabled is copied whenever it is defined.
	buffer.append("    if(this.parameters) {\n");
	// this.parameters is read only when it exists. Each test below checks truthiness, so a key
	// that is present but false, 0 or empty keeps its default.
	buffer.append("       if (this.parameters['alarmPath']) {\n");
	buffer.append("          alarmPath = this.parameters['alarmPath'];\n");
	buffer.append("       }\n");
	buffer.append("       if (this.parameters['pollInterval']) {\n");
	buffer.append("          pollInterval = this.parameters['pollInterval'];\n");
	buffer.append("       }\n");
	buffer.append("       if (this.parameters['retries']) {\n");
	buffer.append("          retries = this.parameters['retries'];\n");
	buffer.append("       }\n");
	buffer.append("       if (this.parameters['timeout']) {\n");
	buffer.append("          timeout = this.parameters['timeout'];\n");
	buffer.append("       }\n");
	buffer.append("       if (this.parameters['uniqueID']) {\n");
	buffer.append("          uniqueID = this.parameters['uniqueID'];\n");
	buffer.append("       }\n");
	// noLogging changes only almType; the flag's own value is not kept.
	buffer.append("       if (this.parameters['noLogging']) {\n");
	buffer.append("       \t  almType = \"statusnotlogged\";\n");
	buffer.append("       }\n");
	// The key read here is 'lightweight_driver', with an underscore, and its value is only used
	// for the truthiness test below.
	buffer.append("       if (this.parameters['lightweight_driver']) {\n");
	buffer.append("          lightweightDriver = this.parameters['lightweight_driver'];\n");
	buffer.append("       }\n");
	buffer.append("       if (this.parameters['alarmsToCreate']) {\n");
	buffer.append("          alarmsToCreate = this.parameters['alarmsToCreate'];\n");
	buffer.append("       }\n");
	buffer.append("       if (this.parameters['createTrapEnabledAlarms']) {\n");
	buffer.append("          createTrapEnabledAlarms = this.parameters['createTrapEnabledAlarms'];\n");
	buffer.append("       }\n");
	buffer.append("       if (this.parameters['createOnlyAlarmsWithTrapEnabled'] != undefined) {\n");
	buffer.append("          createOnlyAlarmsWithTrapEnabled = this.parameters['createOnlyAlarmsWithTrapEnabled'];\n");
	buffer.append("       }\n");
	buffer.append("       \n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * Define alarms for lightweight driver\n");
	buffer.append("     */\n");
	// When lightweightDriver is set, this literal replaces alarmsToCreate entirely and discards
	// any alarmsToCreate parameter, which is why the two cannot be combined. Names set to true are
	// created and names set to false are skipped. Any MIB variable not listed, including every
	// ...TrapEnabled variable, is still created. For example, kxVideoLoss stays, so video masters
	// still exist, while kxVideoTCLoss is skipped.
	buffer.append("    if (lightweightDriver) {\n");
	buffer.append("        alarmsToCreate = {\n");
	buffer.append("            kxFrameStatus:                           true,\n");
	buffer.append("            kxFanStatus:                             true,\n");
	buffer.append("            kxPowerSupplyStatus:                     true,\n");
	buffer.append("            kxLayouts:                               false,\n");
	buffer.append("            kxRooms:                                 false,\n");
	buffer.append("            kxMaxInputs:                             false,\n");
	buffer.append("            kxFrameModel:                            true,\n");
	buffer.append("            kxsVersion:                              false,\n");
	buffer.append("            kxCardCount:                             false,\n");
	buffer.append("            kxSlotCount:                             false,\n");
	buffer.append("            kxFrameIP:                               false,\n");
	buffer.append("            kxTrapTargetCount:                       false,\n");
	buffer.append("            kxCommunityString:                       false,\n");
	buffer.append("            kxNetmask:                               false,\n");
	buffer.append("            kxGateway:                               false,\n");
	buffer.append("            kxoCardIps:                              false,\n");
	buffer.append("            kxDuplicateIp:                           true,\n");
	buffer.append("            kxCardFriendlyName:                      true,\n");
	buffer.append("            kxCardHardSlotId:                        false,\n");
	buffer.append("            kxCardStatus:                            true,\n");
	buffer.append("            kxCardFirmwareVersion:                   false,\n");
	buffer.append("            kxCardTemperatureStatus:                 true,\n");
	buffer.append("            kxCardABTPresent:                        false,\n");
	buffer.append("            kxVideoInputLogicalName:                 false,\n");
	buffer.append("            kxVideoHardSlotIdRef:                    false,\n");
	buffer.append("            kxVideoInputNo:                          false,\n");
	buffer.append("            kxVideoFormat:                           true,\n");
	buffer.append("            kxVideoTCLoss:                           false,\n");
	buffer.append("            kxVideoLoss:                             true,\n");
	buffer.append("            kxVideoFreeze:                           true,\n");
	buffer.append("            kxVideoBlack:                            true,\n");
	buffer.append("            kxVideoLumaHigh:                         true,\n");
	buffer.append("            kxVideoEAVSAVError:                      false,\n");
	buffer.append("            kxVideo608VCHIPLoss:                     true,\n");
	buffer.append("            kxVideo608Line21Loss:                    false,\n");
	buffer.append("            kxVideo608CC1Loss:                       false,\n");
	buffer.append("            kxVideo608CC2Loss:                       false,\n");
	buffer.append("            kxVideo608CC3Loss:                       false,\n");
	buffer.append("            kxVideo608TSIDLoss:                      false,\n");
	buffer.append("            kxVideo608T1Loss:                        false,\n");
	buffer.append("            kxVideo608T2Loss:                        false,\n");
	buffer.append("            kxEmbeddedAudioVideoInputLogicalNameRef: false,\n");
	buffer.append("            kxEmbeddedAudioNo:                       false,\n");
	buffer.append("            kxEmbeddedAudioLogicalName:              false,\n");
	buffer.append("            kxEmbeddedAudioSilenceLeft:              true,\n");
	buffer.append("            kxEmbeddedAudioSilenceRight:             true,\n");
	buffer.append("            kxEmbeddedAudioOverloadLeft:             true,\n");
	buffer.append("            kxEmbeddedAudioOverloadRight:            true,\n");
	buffer.append("            kxEmbeddedAudioOutOfPhase:               true,\n");
	buffer.append("            kxEmbeddedAudioMonoError:                true,\n");
	buffer.append("            kxDiscreteAudioHardSlotIdRef:            true,\n");
	buffer.append("            kxDiscreteAudioNo:                       false,\n");
	buffer.append("            kxDiscreteAudioLogicalName:              false,\n");
	buffer.append("            kxDiscreteAudioSilenceLeft:              true,\n");
	buffer.append("            kxDiscreteAudioSilenceRight:             true,\n");
	buffer.append("            kxDiscreteAudioOverloadLeft:             true,\n");
	buffer.append("            kxDiscreteAudioOverloadRight:            true,\n");
	buffer.append("            kxDiscreteAudioOutOfPhase:               true,\n");
	buffer.append("            kxDiscreteAudioMonoError:                true,\n");
	buffer.append("            kxGPIHardSlotIdRef:                      true,\n");
	buffer.append("            kxGPINo:                                 true,\n");
	buffer.append("            kxGPILogicalName:                        true,\n");
	buffer.append("            kxGPIDirection:                          true,\n");
	buffer.append("            kxGPIStatus:                             true,\n");
	buffer.append("            kxVirtualAlarmFriendlyName:              true,\n");
	buffer.append("            kxVirtualAlarmStatus:                    true,\n");
	buffer.append("            kxVirtualAlarmCauses:                    true,\n");
	buffer.append("        };\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * Keep the sysuptime OID handy so we can ignore it in the traps.\n");
	buffer.append("     */\n");
	// Trap variable bindings are keyed by OID string. This value is compared with each key so that
	// the uptime binding sent with every trap is never looked up as an alarm.
	buffer.append("    var sysUpTimeOID = snmp.getOID(\"RFC1213-MIB\", 'sysUpTime');\n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    // Synchronized Function to Instanciate the Generic Driver and not collide with another one\n");
	// Rhino's Synchronizer wraps a function so that each call runs while holding a Java monitor.
	// It is used here around driver creation.
	buffer.append("    function synchronize(func) {\n");
	buffer.append("    \treturn new Packages.org.mozilla.javascript.Synchronizer(func);\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	// A logger is created only when log is not already set. Its category ends with host, so each
	// monitored device logs under its own name.
	buffer.append("    if ( ! log ) {\n");
	buffer.append("       var log = Packages.org.apache.log4j.Logger.getLogger(\"gsm.script.snmp.Miranda.KaleidoX.\" + host);\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    /***************************************************************\n");
	buffer.append("    *Creation of a new SNMP driver\n");
	buffer.append("    ****************************************************************/\n");
	buffer.append("    \n");
	buffer.append("    var SNMP;\n");
	// SNMP is assigned here and used by everything that follows. If the first SNMPdriver
	// construction throws, the catch creates a GSMPlugin for the generic plugin, with host, name
	// and path all set to 'Generic', and calls the same constructor again. If that second call
	// throws too, the exception leaves StartGeneric and the rest of the script does not run.
	buffer.append("    var StartGeneric = synchronize(function() {\n");
	buffer.append("        try {\n");
	buffer.append("               SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n");
	buffer.append("        }\n");
	buffer.append("        catch(e) {\n");
	buffer.append("               log.info(\"Unable to create a instance of the Generic Driver, we will load this Generic Driver plugin\");\n");
	buffer.append("               var plugin = new GSMPlugin('com.briberia.icontrol.snmp.plugin.generic');\n");
	buffer.append("               var parameters = new Array();\n");
	buffer.append("               parameters['host'] = 'Generic';\n");
	buffer.append("               parameters['name'] = 'Generic';\n");
	buffer.append("               parameters['path'] = 'Generic';\n");
	buffer.append("               plugin.parameters = parameters;\n");
	buffer.append("               SNMP=new navigator.SNMPdriver(type,host,deviceClass,uniqueID);\n");
	buffer.append("        }\n");
	buffer.append("    });\n");
	buffer.append("    \n");
	// StartGeneric is called exactly once. It must run before the SNMP.recreateDyn and
	// SNMP.refresh2 assignments below, which need SNMP to be an object.
	buffer.append("    StartGeneric();\n");
	buffer.append("    \n");
	// Compares the alarms the creator returns now with those already in dynAlarmArray, both keyed
	// by OID. An existing alarm whose OID is still returned stays untouched, and an alarm no
	// longer returned is marked not live and removed. Only the remaining returned alarms are
	// added. Example: with A and B existing and B and C returned, A is removed, B is kept and C is
	// added, so the log shows newcount = 1 oldCount = 1 delCount = 1.
	buffer.append("    SNMP.recreateDyn=function()\n");
	buffer.append("    {\n");
	buffer.append("        var newCount = 0;\n");
	buffer.append("        var oldCount = 0;\n");
	buffer.append("        var delCount = 0;\n");
	buffer.append("\t    //Request the list of dynamic alarms that SHOULD Be\n");
	buffer.append("\t    var newDynAlarmArray=new Array();\n");
	// When no creator is set, newDynAlarmArray stays empty and every existing dynamic alarm is
	// removed in the loop below.
	buffer.append("\t    if(this.dynAlarmCreator!=null)\n");
	buffer.append("\t    {\n");
	buffer.append("\t\t   var newAlarms=this.dynAlarmCreator();\n");
	buffer.append("\t\t   for (var dalm in newAlarms)\n");
	buffer.append("\t\t   {\n");
	buffer.append("\t\t\t   var myAlm=newAlarms[dalm];\n");
	// Keying by OID means two returned alarms with the same OID collapse into one, and the later
	// one wins.
	buffer.append("\t\t\t   newDynAlarmArray[myAlm.OID]=myAlm;\n");
	buffer.append("\t\t   }\n");
	buffer.append("\t   }\n");
	buffer.append("\t\n");
	buffer.append("\t   //Clean up the alarms that are active rigth now\n");
	buffer.append("\t   //Remove the useless alarms from the GSM. Carefully not removing the alarms that we only want to UPDATE\n");
	// The addition loop also sits inside this test, so dynAlarmArray must already exist for new
	// alarms to be registered.
	buffer.append("\t   if(this.dynAlarmArray!=undefined)\n");
	buffer.append("\t   {\n");
	buffer.append("\t\t   for (var almIndex in this.dynAlarmArray)\n");
	buffer.append("\t\t   {\n");
	// The flag is set on the newly returned object, not on the stored one. The stored alarm keeps
	// its existing gsmAlarm, and the newly returned duplicate is passed over by the next loop.
	buffer.append("\t\t       if (newDynAlarmArray[almIndex]) {\n");
	buffer.append("\t\t           newDynAlarmArray[almIndex].alreadyExists = true;\n");
	buffer.append("\t\t           oldCount++;\n");
	buffer.append("\t\t       } else {\n");
	// live is cleared on the GSM alarm before the entry is deleted, because after the delete this
	// array no longer reaches that alarm.
	buffer.append("    \t\t\t  this.dynAlarmArray[almIndex].gsmAlarm.live = false;\n");
	buffer.append("    \t\t\t  delete this.dynAlarmArray[almIndex];\n");
	buffer.append("    \t\t\t  delCount++;\n");
	buffer.append("\t\t       }\n");
	buffer.append("\t\t   }\n");
	buffer.append("\t\t   \n");
	buffer.append("           for (var almIndex in newDynAlarmArray) {\n");
	buffer.append("\t\t       var myAlm = newDynAlarmArray[almIndex];\n");
	buffer.append("\t\t       if (myAlm.alreadyExists) {\n");
	buffer.append("\t\t           continue;\n");
	buffer.append("\t\t       }\n");
	// addAlarm receives the device URI, path and class stored on the driver. The alarm is stored
	// under its OID so that efficientGetAlarmByOID can find it when a trap arrives.
	buffer.append("\t\t       myAlm.addAlarm(this.deviceURI,this.devicePath,this.deviceClass);\n");
	buffer.append("\t\t       this.dynAlarmArray[almIndex] = myAlm;\n");
	buffer.append("\t\t       newCount++;    \n");
	buffer.append("\t\t   }\n");
	buffer.append("\t   }\n");
	buffer.append("\t   log.debug(\"recreateDyn - newcount = \" + newCount + \" oldCount = \" + oldCount + \" delCount = \" + delCount);\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    \n");
	// Plain comparison of JavaScript values, used as the fallback order in the refresh2 sort. For
	// strings this is code-unit order, so "x.10" sorts before "x.9".
	buffer.append("    function compareStrings(a, b) {\n");
	buffer.append("       if (a == b) return 0;\n");
	buffer.append("       if (a < b) return -1;\n");
	buffer.append("       return 1;\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	// Splits an OID into everything before its last two numeric parts, plus those two parts. For
	// "1.2.3.7.42" the groups are "1.2.3", "7" and "42". A string without two trailing numeric
	// parts does not match.
	buffer.append("    var regex = /^(.*)\\.([\\d]+)\\.([\\d]+)$/;\n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * Use this function to override the generic snmp plugin refresh function.\n");
	buffer.append("     * To use it, just rename it to refresh.\n");
	buffer.append("     * This function sorts the OIDs before going the gets, in the hope of having\n");
	buffer.append("     * a better KX prefetch hit rate.\n");
	buffer.append("     * right now there is no garantee as for the order of the gets, but it seems to\n");
	buffer.append("     * be partially in order, with blocks if 10 to 20 OIDs in order.\n");
	buffer.append("     * If they were totally out of order, using this function could help,\n");
	buffer.append("     * although you have to factor in the sorting time, which was 24 seconds\n");
	buffer.append("     * for 11000 OIDs.\n");
	buffer.append("     */\n");
	// Takes the alarms object keyed by OID, sorts the keys, then issues one get per pollable alarm
	// in that order and passes each raw result to the alarm's handler. It is assigned under the
	// name refresh2, so it does not replace refresh.
	buffer.append("    SNMP.refresh2=function(alarms)\n");
	buffer.append("    {\n");
	buffer.append("        \n");
	buffer.append("        log.debug(\"In KX overridden refresh function\");\n");
	buffer.append("        var arr = new Array();\n");
	buffer.append("        \n");
	buffer.append("        for (var key in alarms) {\n");
	buffer.append("            arr.push(key);\n");
	buffer.append("        }\n");
	buffer.append("        log.debug(\"In KX overridden refresh function before sort of \" + arr.length + \" elements\");\n");
	// Keys with the same prefix before their last two parts are ordered numerically by those
	// parts, and all other pairs fall back to string order. For example, "p.2.10" and "p.2.9"
	// share prefix "p" and column 2, so 9 comes before 10, unlike in plain string order.
	buffer.append("        arr.sort(function func(a, b) {\n");
	buffer.append("            var resA = a.match(regex);\n");
	buffer.append("            var resB = b.match(regex);\n");
	buffer.append("            \n");
	buffer.append("            \n");
	buffer.append("//            log.error(\"refresh sort - resA = \" + resA + \" resB = \" + resB); \n");
	buffer.append("            \n");
	// match returns null for a string that does not match. A successful match has four entries
	// (the whole match plus three groups), so the length test only guards against unexpected
	// results.
	buffer.append("            if (!resA || resA.length < 4 || !resB || resB.length < 4) {\n");
	buffer.append("                return compareStrings(a, b);\n");
	buffer.append("            }\n");
	buffer.append("            if (resA[1] != resB[1]) {\n");
	buffer.append("                return compareStrings(a, b);\n");
	buffer.append("            }\n");
	buffer.append("            \n");
	// The groups hold only digits, so parseInt yields their decimal value, and the subtraction
	// gives a negative, zero or positive sort result.
	buffer.append("            var a1 = parseInt(resA[2]);\n");
	buffer.append("            var b1 = parseInt(resB[2]);\n");
	buffer.append("            if (a1 != b1) {\n");
	buffer.append("                return a1 - b1;\n");
	buffer.append("            }\n");
	buffer.append("\n");
	buffer.append("            var a2 = parseInt(resA[3]);\n");
	buffer.append("            var b2 = parseInt(resB[3]);\n");
	buffer.append("            if (a2 != b2) {\n");
	buffer.append("                return a2 - b2;\n");
	buffer.append("            }\n");
	buffer.append("            \n");
	// Reaching this point means equal prefixes and equal last two parts, that is, the same OID
	// string, so 0 is the right order.
	buffer.append("            return 0;\n");
	buffer.append("            return compareStrings(a, b);\n");
	buffer.append("            /*\n");
	buffer.append("            \n");
	buffer.append("            * */\n");
	buffer.append("            \n");
	buffer.append("        } );\n");
	buffer.append("        log.debug(\"In KX overridden refresh function after sort\");\n");
	buffer.append("        \n");
	buffer.append("        log.debug(\"In KX overridden refresh function before gets\");\n");
	buffer.append("\t\tvar count = 0;\n");
	buffer.append("        for (var i = 0 ; i < arr.length ; i++) {\n");
	buffer.append("            var oid = arr[i];\n");
	buffer.append("            var myAlarm= alarms[oid];\n");
	// Alarms with mode 1, 3 or 4 are left out of the poll. Every alarm built in this script is
	// given mode 2: static alarms pass it explicitly and dynAlarmCreator2 defaults to it. count
	// records only the alarms actually fetched.
	buffer.append("            if (myAlarm.mode!=1 && myAlarm.mode!=3 && myAlarm.mode!=4)\n");
	buffer.append("            {\n");
	buffer.append("//                log.error(\"refresh - getting data for OID \" + oid + \" myAlarm.OID = \" +myAlarm.OID);\n");
	// The get uses the alarm's own OID rather than the key. The handler is called as a method, so
	// this inside it is the alarm object, as the handlers in this script expect.
	buffer.append("               var status=this.snmp.get(myAlarm.OID);\n");
	buffer.append("               myAlarm.handler(status);\n");
	buffer.append("               count++;\n");
	buffer.append("            }\n");
	buffer.append("       }\n");
	buffer.append("        log.debug(\"In KX overridden refresh function after gets count = \" + count);\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	// Builds one index-0 alarm from the MIB variable, attaches the optional folder subpath and
	// handler, and registers it with SNMP.addStaticAlarm. Falsy subpath or handler arguments are
	// simply not applied. When alarmsToCreate suppresses the variable, nothing is registered and
	// the function returns undefined instead of the alarm.
	buffer.append("    function createStaticAlarm(mibVariable, index, shortname, description, type, \n");
	buffer.append("                               mode, alarmMap, subpath, handler) {\n");
	buffer.append("    \n");
	buffer.append("       /*\n");
	buffer.append("         * If the mib variable is not specified in the array, we want it to be created.\n");
	buffer.append("         * If it is speficied, create it only if set to true.\n");
	buffer.append("        */    \n");
	// The comparison is loose, so false, 0 and "" all suppress the alarm, while a missing key or
	// any other value lets it through. For example, {kxRooms: false} drops only the kxRooms alarm.
	buffer.append("        if (alarmsToCreate[mibVariable] != undefined && alarmsToCreate[mibVariable] == false) {\n");
	buffer.append("           return;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        log.debug(\"createStaticAlarm alarm \" + \n");
	buffer.append("                   \" myMIB=\" + myMIB + \n");
	buffer.append("                   \" mibVariable=\" + mibVariable + \n");
	buffer.append("                   \" index=\" + index + \n");
	buffer.append("                   \" shortname=\" + shortname + \n");
	buffer.append("                   \" description=\" + description + \n");
	buffer.append("                   \" type=\" + type + \n");
	buffer.append("                   \" mode=\" + mode + \n");
	buffer.append("                   \" alarmMap=\" + alarmMap + \n");
	buffer.append("                   \" handler=\" + handler + \n");
	buffer.append("                   \" subpath=\" + subpath );\n");
	buffer.append("       var alarm = new navigator.Alarm(myMIB, mibVariable, index, shortname, \n");
	buffer.append("               description, type, mode, alarmMap);\n");
	buffer.append("               \n");
	buffer.append("        log.debug(\"createStaticAlarm alarm created \");\n");
	buffer.append("       if (subpath) {\n");
	buffer.append("          alarm.setSubPath(subpath);\n");
	buffer.append("       }\n");
	buffer.append("       \n");
	buffer.append("       if (handler) {\n");
	buffer.append("          alarm.setHandler(handler);\n");
	buffer.append("       }\n");
	buffer.append("       SNMP.addStaticAlarm(alarm);\n");
	buffer.append("       return alarm;\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    /****************************************************************\n");
	buffer.append("    *Handlers and arrays used for mapping statuses to \"get\" results *\n");
	buffer.append("    *****************************************************************/\n");
	buffer.append("    \n");
	// alarm here is not declared at top level in this script; it comes from the script's
	// environment and is read for its status constants. This array is the alarmMap of the
	// kxGPIStatus alarm.
	buffer.append("    var GPIStateEnum = [alarm.NORMAL, //Open\n");
	buffer.append("                        alarm.ERROR]; //Close\n");
	buffer.append("    \n");
	// Used as the alarmMap of every TrapEnabled alarm that createAlarmIfTrapEnabled builds.
	buffer.append("    var MTOnOffStatus = [alarm.DISABLED,\t\t\t// Off\n");
	buffer.append("                            alarm.NORMAL];\t\t\t// On\n");
	buffer.append("    \n");
	// Maps the device's status codes to alarm constants, stores the result on this.gsmAlarm.status
	// and returns it. The comparisons are loose, so numeric and string codes both match. An
	// undefined result or "40000" becomes UNKNOWN, and any unlisted value such as "50000" is
	// stored unchanged. It must run with an alarm object as this, as every call in this script
	// arranges.
	buffer.append("    var kxStatusHandler = function(result){\n");
	buffer.append("    \tif (result==undefined || result==\"40000\" )\n");
	buffer.append("    \t\tresult=alarm.UNKNOWN;\n");
	buffer.append("    \telse if(result==\"10000\")//normal\n");
	buffer.append("    \t\tresult=alarm.NORMAL;\n");
	buffer.append("    \telse if (result==\"20000\")//warning\n");
	buffer.append("    \t\tresult=alarm.WARNING;\n");
	buffer.append("    \telse if (result==\"30000\")//error\n");
	buffer.append("    \t\tresult=alarm.ERROR;\n");
	buffer.append("    \telse if (result==\"-1\")\n");
	buffer.append("    \t\tresult=alarm.DISABLED;//disabled\t\t\n");
	buffer.append("    \tthis.gsmAlarm.status=result;\n");
	buffer.append("    \treturn result;\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * This function is called automatically by the generic driver when a videoloss trap \n");
	buffer.append("     * is received or a get is done. Go through the list of slaves and set their\n");
	buffer.append("     * value either by obtaining the value from the KX or by setting it to unknown \n");
	buffer.append("     * if videoLoss is red.\n");
	buffer.append("     * In the case of polling, it results in polling the slaves twice,\n");
	buffer.append("     * once here and once when the generic refresh function goes through the list.\n");
	buffer.append("     * a bit inefficient, but it should not cause problems.\n");
	buffer.append("     * In the case of polling, if a slave is obtained from the list before\n");
	buffer.append("     * videoLoss, it has this effect \n");
	buffer.append("     * (if videoLoss is currently red but polling gives green):\n");
	buffer.append("     * 1. Update slave with UNKNOWN\n");
	buffer.append("     * 2. Update videlLoss with green\n");
	buffer.append("     *    2.1 Update slave with real value\n");
	buffer.append("     * \n");
	buffer.append("     * In videoLoss goes from green to red:\n");
	buffer.append("     * 1. Update slave with real value\n");
	buffer.append("     * 2. Update videoLoss with red\n");
	buffer.append("     *    2.1 Update slave with UNKNOWN\n");
	buffer.append("     * \n");
	buffer.append("     * In both case the end result is correct.\n");
	buffer.append("     */\n");
	// Handler of each kxVideoLoss alarm. The old status is saved first because kxStatusHandler
	// overwrites gsmAlarm.status, and the saved value shows whether the status changed. Slaves are
	// refreshed only on a change, so repeated identical polls cause no extra work.
	buffer.append("    var videoLossStatusHandler = function(result){\n");
	buffer.append("        var oldStatus = this.gsmAlarm.status;\n");
	buffer.append("        \n");
	buffer.append("        /*\n");
	buffer.append("         * Call the \"original\" status handler. Since it is meant to be used within\n");
	buffer.append("         * an object (it uses \"this\"), put the function first in the object, then\n");
	buffer.append("         * call the fucntion. Convoluted.\n");
	buffer.append("         */\n");
	// Storing the function on the alarm and calling it as this.f makes this inside kxStatusHandler
	// refer to the alarm. As a side effect, each video loss alarm keeps an f property.
	buffer.append("        this.f = kxStatusHandler;\n");
	buffer.append("        result = this.f(result);\n");
	buffer.append("        \n");
	buffer.append("        /*\n");
	buffer.append("         * Go through the slaves if any and update their value\n");
	buffer.append("         */\n");
	buffer.append("    \tif (oldStatus != result) {\n");
	buffer.append("    \t\tif (this.slaves) {\n");
	buffer.append("                log.debug(\"videoLossStatusHandler - \" + this.gsmAlarm.uri + \n");
	buffer.append("                    \" has slaves\");\n");
	buffer.append("    \t\t    for (var i in this.slaves) {\n");
	buffer.append("    \t\t        var slave = this.slaves[i];\n");
	buffer.append("    \t\t        log.debug(\"videoLossStatusHandler - slave = \" + \n");
	buffer.append("    \t\t            slave.gsmAlarm.uri + \" master status = \" + result + \n");
	buffer.append("    \t\t               \" NORMAL = \" + alarm.NORMAL + \" OID = \" + this.OID);\n");
	buffer.append("    \t\t        var status;\n");
	// Slaves are fetched from the device only when the master is NORMAL. Otherwise status stays
	// undefined and each slave handler decides from the master's state. For example, when video
	// loss turns ERROR, a status slave becomes UNKNOWN and a text slave shows "~", with no SNMP
	// traffic.
	buffer.append("    \t\t        if (result == alarm.NORMAL) {\n");
	buffer.append("                       status=SNMP.snmp.get(slave.OID);\n");
	buffer.append("    \t\t        }\n");
	buffer.append("                    log.debug(\"videoLossStatusHandler - slave status = \" + \n");
	buffer.append("                       status + \" OID = \" + slave.OID + \" SNMP = \" + SNMP + \n");
	buffer.append("                       \" SNMP.snmp = \" + SNMP.snmp + \" targetHost = \" + \n");
	buffer.append("                       SNMP.snmp.targetHost);\n");
	buffer.append("    \t\t\t    slave.handler(status);\n");
	buffer.append("    \t\t    }\n");
	buffer.append("    \t\t} else {\n");
	buffer.append("    \t\t    log.debug(\"videoLossStatusHandler - \" + this.gsmAlarm.uri + \" has no slaves\");\n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t    \n");
	buffer.append("    \t}\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * Handle the incoming data in the case of a slave status. In that case,\n");
	buffer.append("     * if the master is in error, set the slave to UNKNOWN\n");
	buffer.append("     * This is useful in particular for video loss.\n");
	buffer.append("     */\n");
	// Handler for status alarms created while a video loss master is set. If the slave's gsmAlarm
	// does not exist yet, it only writes a debug line. Otherwise an ERROR master forces UNKNOWN
	// whatever the incoming value, and any other master state gets the same code mapping as
	// kxStatusHandler, including passing unlisted values through. Unlike kxStatusHandler it
	// returns nothing.
	buffer.append("    var videoLossSlaveStatusHandler = function(result){\n");
	buffer.append("        if (this.gsmAlarm) {\n");
	buffer.append("            if (this.master && this.master.gsmAlarm && this.master.gsmAlarm.status == alarm.ERROR) {\n");
	buffer.append("                result = alarm.UNKNOWN;\n");
	buffer.append("                log.debug(\"videoLossSlaveStatusHandler - set \" + this.gsmAlarm.uri + \" to UNKNOWN\");\n");
	buffer.append("            } else {\n");
	buffer.append("                log.debug(\"videoLossSlaveStatusHandler - set \" + this.gsmAlarm.uri + \" to proper value. \" + \n");
	buffer.append("                \"master = \" + this.master);\n");
	buffer.append("                if (this.master) { \n");
	buffer.append("                    if (this.master.gsmAlarm) {\n");
	buffer.append("                       log.debug(\"videoLossSlaveStatusHandler - master.gsmAlarm = \" + this.master.gsmAlarm.uri +\n");
	buffer.append("                       \" master.gsmAlarm.status = \" + this.master.gsmAlarm.status);\n");
	buffer.append("                    } else {\n");
	buffer.append("                        log.debug(\"videoLossSlaveStatusHandler - master.gsmAlarm is null\")\n");
	buffer.append("                    }\n");
	buffer.append("                }\n");
	buffer.append("        \t    if (result==undefined || result==\"40000\" ) {\n");
	buffer.append("        \t\t    result=alarm.UNKNOWN;\n");
	buffer.append("        \t    } else if(result==\"10000\") { //normal \n");
	buffer.append("        \t\t    result=alarm.NORMAL;\n");
	buffer.append("                } else if (result==\"20000\") { //warning\n");
	buffer.append("        \t        result=alarm.WARNING;\n");
	buffer.append("                } else if (result==\"30000\") { //error\n");
	buffer.append("        \t\t    result=alarm.ERROR;\n");
	buffer.append("                } else if (result==\"-1\") {\n");
	buffer.append("        \t        result=alarm.DISABLED;//disabled\n");
	buffer.append("                }\n");
	buffer.append("            }\n");
	buffer.append("        \tthis.gsmAlarm.status=result;\n");
	buffer.append("        } else {\n");
	buffer.append("            log.debug(\"videoLossSlaveStatusHandler - alarm for \" + this.shortname + \" does not exist yet\");\n");
	buffer.append("        }\n");
	buffer.append("    }\n");
	buffer.append("\n");
	buffer.append("    /*\n");
	buffer.append("     * Handle the incoming data in the case of a slave text. In that case,\n");
	buffer.append("     * if the master is in error, set the slave to ~\n");
	buffer.append("     * This is useful in particular for video loss.\n");
	buffer.append("     */\n");
	// Text counterpart of videoLossSlaveStatusHandler, used for kxVideoFormat. While the master is
	// in ERROR the stored text is replaced by "~"; otherwise the received text is stored as is.
	buffer.append("    var videoLossSlaveTextHandler = function(text){\n");
	buffer.append("        if (this.gsmAlarm) {\n");
	buffer.append("            if (this.master && this.master.gsmAlarm.status == alarm.ERROR) {\n");
	buffer.append("                text = \"~\";\n");
	buffer.append("            }\n");
	buffer.append("        \tthis.gsmAlarm.text = text;\n");
	buffer.append("        } else {\n");
	buffer.append("            log.debug(\"videoLossSlaveTextHandler - alarm for \" + this.shortname + \" does not exist yet\");\n");
	buffer.append("        }\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    //System Foder \n");
	buffer.append("    //                mibVariable,     index, shortname,     description,     type, \n");
	buffer.append("    //                mode, alarmMap, subpath,  handler\n");
	// Static alarms are created right away at script load, all with index 0 and mode 2, and each
	// is filtered through alarmsToCreate. The status alarms map codes with kxStatusHandler. The
	// text alarms get no handler, because createStaticAlarm skips setHandler when it is given
	// null.
	buffer.append("    createStaticAlarm('kxFrameStatus', 0,  \"kxFrameStatus\", \"Frame Status\", \"status\", \n");
	buffer.append("                       2,   null,     \"System\", kxStatusHandler);\n");
	buffer.append("    createStaticAlarm('kxFanStatus', 0, \"kxFanStatus\", \"Fan Status\", \"status\", \n");
	buffer.append("                      2, null, \"System\", kxStatusHandler);\n");
	buffer.append("\n");
	buffer.append("    createStaticAlarm('kxPowerSupplyStatus', 0, \"kxPowerSupplyStatus\", \"Power Supply Status\", \"status\", \n");
	buffer.append("                      2, null, \"System\", kxStatusHandler);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxLayouts', 0, \"kxLayouts\", \"Layout Names\", \"text\", \n");
	buffer.append("                       2, null, \"System\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxRooms', 0, \"kxRooms\", \"Existing Rooms\", \"text\",\n");
	buffer.append("                      2, null, \"System\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxMaxInputs', 0, \"kxMaxInputs\", \"Maximum Inputs\", \"text\",\n");
	buffer.append("                      2, null, \"System\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxFrameModel', 0, \"kxFrameModel\", \"Frame Model\", \"text\",\n");
	buffer.append("                      2, null,\"System\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxsVersion', 0, \"kxsVersion\", \"Software Version\", \"text\",\n");
	buffer.append("                      2, null, \"System\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxCardCount', 0, \"kxCardCount\", \"Number of Cards\", \"text\",\n");
	buffer.append("                      2, null, \"System\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxSlotCount', 0, \"kxSlotCount\", \"Number of Slots\", \"text\",\n");
	buffer.append("                      2, null, \"System\", null);\n");
	buffer.append("    \n");
	buffer.append("    \n");
	buffer.append("    //Config Folder\n");
	buffer.append("    \n");
	buffer.append("    //                mibVariable,     index, shortname,     description,     type, \n");
	buffer.append("    //                mode, alarmMap, subpath,  handler\n");
	// Configuration alarms follow the same pattern under the Config subpath. Only kxDuplicateIp is
	// a status alarm with a handler.
	buffer.append("    createStaticAlarm('kxFrameIP', 0, \"kxFrameIP\", \"Frame IP\", \"text\",\n");
	buffer.append("                      2, null, \"Config\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxTrapTargetCount', 0, \"kxTrapTargetCount\", \"Number of Trap Target\", \"text\",\n");
	buffer.append("                      2, null, \"Config\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxCommunityString', 0, \"kxCommunityString\", \"SNMP Community String\", \"text\",\n");
	buffer.append("                      2, null, \"Config\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxNetmask', 0, \"kxNetmask\", \"Netmask\", \"text\",\n");
	buffer.append("                      2, null, \"Config\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxGateway', 0, \"kxGateway\", \"Gateway\", \"text\",\n");
	buffer.append("                      2, null, \"Config\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxoCardIps', 0, \"kxoCardIps\", \"Cards IPs\", \"text\",\n");
	buffer.append("                      2, null, \"Config\", null);\n");
	buffer.append("    \n");
	buffer.append("    createStaticAlarm('kxDuplicateIp', 0, \"kxDuplicateIp\", \"Duplicate IP\", \"status\",\n");
	buffer.append("                      2, null, \"Config\", kxStatusHandler);\n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * Put a 2 at the end because generic also has a (different) dynAlarmCreator and we want no confusion.\n");
	buffer.append("     */\n");
	// Collects the dynamic alarms of one discovery pass. index, mode, abPath, shortNamePrefix,
	// shortNameSuffix and master are sticky: each createAlarm call uses whatever was set last.
	// Callers therefore set them before each row, and sections that use no suffix reset it to "",
	// since embedded audio leaves it set to an audio number.
	buffer.append("    function dynAlarmCreator2() {\n");
	buffer.append("        this.alarms = new Array();\n");
	buffer.append("        this.index = 0;\n");
	buffer.append("        this.setIndex = function(index) {\n");
	buffer.append("            this.index = index;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        this.mode = 2;\n");
	buffer.append("        this.setMode = function(mode) {\n");
	buffer.append("            this.mode = mode;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	// A bare property reference has no effect. abPath stays undefined, so no path is applied until
	// setABPath is called.
	buffer.append("        this.abPath;\n");
	buffer.append("        this.setABPath = function(abPath) {\n");
	buffer.append("            this.abPath = abPath;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        this.getAlarmsArray = function() {\n");
	buffer.append("            return this.alarms;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        this.shortNamePrefix = \"\";\n");
	buffer.append("        this.setShortNamePrefix = function(shortNamePrefix) {\n");
	buffer.append("            this.shortNamePrefix = shortNamePrefix;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        this.shortNameSuffix = \"\";\n");
	buffer.append("        this.setShortNameSuffix = function(shortNameSuffix) {\n");
	buffer.append("            this.shortNameSuffix = shortNameSuffix;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	// Maps each TrapEnabled column name to the OID of the row last read, serving as the cursor for
	// getNextVB walks.
	buffer.append("       this.trapEnabledOIDs = new Object();\n");
	buffer.append("       \n");
	buffer.append("       this.newWalk = function(variable) {\n");
	buffer.append("          var oid = snmp.getOID(myMIB, variable, 0).replace(/.0$/, \"\");\n");
	buffer.append("          this.trapEnabledOIDs[variable] = oid;\n");
	buffer.append("       }\n");
	buffer.append("       \n");
	// Reads the row after the cursor, moves the cursor to it, and returns true only when the
	// digits of the value equal 1. All non-digits are stripped first, so a value such as "on(1)"
	// counts as 1. It returns false when the column is unknown or the walk returns nothing.
	buffer.append("       this.isNextTrapEnabled = function(variable) {\n");
	buffer.append("          var oid = this.trapEnabledOIDs[variable];\n");
	buffer.append("          if (! oid) {\n");
	buffer.append("              log.error(\"trapEnabledWalker - Trying to walk undefined column \" + variable);\n");
	buffer.append("              return false;\n");
	buffer.append("          }\n");
	buffer.append("          var vb = snmp.getNextVB(oid);\n");
	buffer.append("          if (! vb) {\n");
	buffer.append("              log.error(\"trapEnabledWalker - Reached the end on column for \" + variable);\n");
	buffer.append("              return false;\n");
	buffer.append("          }\n");
	buffer.append("          var value = vb.value.replace(/[^0-9]/g, \"\");\n");
	buffer.append("          log.debug(\"isNextTrapEnabled - got value \" + value + \" from oid \" + vb.oid);\n");
	buffer.append("          this.trapEnabledOIDs[variable] = vb.oid;\n");
	buffer.append("          return value == 1;\n");
	buffer.append("       }\n");
	buffer.append("        \n");
	// With createOnlyAlarmsWithTrapEnabled, the data alarm is created only when the row of
	// "<variable>TrapEnabled" at the current index reads 1. The cursor for that column is placed
	// just before that row on each call. Otherwise the data alarm is always created. The
	// TrapEnabled alarm itself is added whenever createTrapEnabledAlarms is set, whether or not
	// the data alarm was created.
	buffer.append("        this.createAlarmIfTrapEnabled = function(mibVariable, description, type, \n");
	buffer.append("                                    alarmMap, handler) {\n");
	buffer.append("            var trapEnabledVariable = mibVariable + \"TrapEnabled\";\n");
	buffer.append("            var createIt = false;\n");
	// The comparison with true is loose, so a parameter of true or 1 turns the filter on.
	buffer.append("            if (createOnlyAlarmsWithTrapEnabled == true) {\n");
	buffer.append("               var oid = this.trapEnabledOIDs[trapEnabledVariable];\n");
	buffer.append("               if (oid == undefined) {\n");
	buffer.append("                  this.newWalk(trapEnabledVariable);\n");
	buffer.append("               }\n");
	// Puts the cursor on the row before the current index, so the following getNext reads the
	// current row. For example, with index 5 the cursor becomes the OID of row 4, and the walk
	// returns row 5, or the next higher row if row 5 is absent. The newWalk above runs only on the
	// first use of a column, and its base OID is replaced here.
	buffer.append("               this.trapEnabledOIDs[trapEnabledVariable] = snmp.getOID(myMIB, trapEnabledVariable, this.index - 1);\n");
	buffer.append("               if (this.isNextTrapEnabled(trapEnabledVariable)) {\n");
	buffer.append("                   createIt = true;\n");
	buffer.append("               }\n");
	buffer.append("            } else {\n");
	buffer.append("                createIt = true;\n");
	buffer.append("            }\n");
	buffer.append("               \n");
	buffer.append("            if (createIt) {\n");
	buffer.append("                this.createAlarm(mibVariable, description, type, \n");
	buffer.append("                                    alarmMap, handler);\n");
	buffer.append("            }\n");
	// The TrapEnabled alarm takes the column name, the description plus " Trap Enabled" and the
	// MTOnOffStatus map. It goes through createAlarm, so it also gets the current master and the
	// alarmsToCreate filtering.
	buffer.append("            if (createTrapEnabledAlarms) {\n");
	buffer.append("               this.createAlarm(trapEnabledVariable, description + \" Trap Enabled\", \"status\", MTOnOffStatus, null);\n");
	buffer.append("            }\n");
	buffer.append("        }\n");
	buffer.append("                                        \n");
	// Builds one dynamic alarm at the current index, with short name prefix + MIB variable +
	// suffix, for example "Signal/Video/InputC/Video3/" + "kxVideoLoss" + "". It returns undefined
	// when alarmsToCreate suppresses the variable, which is why callers test a returned master
	// before using it.
	buffer.append("        this.createAlarm = function(mibVariable, description, type, \n");
	buffer.append("                                    alarmMap, handler) {\n");
	buffer.append("            /*\n");
	buffer.append("             * If the mib variable is not specified in the array, we want it to be created.\n");
	buffer.append("             * If it is speficied, create it only if set to true.\n");
	buffer.append("             */    \n");
	buffer.append("            if (alarmsToCreate[mibVariable] != undefined && alarmsToCreate[mibVariable] == false) {\n");
	buffer.append("               return;\n");
	buffer.append("            }\n");
	buffer.append("            \n");
	buffer.append("            var alarm = new navigator.Alarm(myMIB, mibVariable, this.index, \n");
	buffer.append("                               this.shortNamePrefix + mibVariable + this.shortNameSuffix, description, type, \n");
	buffer.append("                               this.mode, alarmMap);\n");
	buffer.append("                               \n");
	buffer.append("            if (this.abPath) {                     \n");
	buffer.append("                alarm.setABPath(this.abPath);\n");
	buffer.append("            }\n");
	buffer.append("            if (handler) {\n");
	buffer.append("                alarm.setHandler(handler);\n");
	buffer.append("            }\n");
	buffer.append("       \n");
	// The alarm is added to the result before any master link is made, so it is returned even when
	// no master is set.
	buffer.append("            this.alarms.push(alarm);\n");
	buffer.append("\n");
	buffer.append("            /*\n");
	buffer.append("             * If a master was specified, add a reference to it in the current alarm and add\n");
	buffer.append("             * the current alarm to the list of slaves of the master. This will permit updating \n");
	buffer.append("             * the slaves when updating the master and the slaves will be able to verify the \n");
	buffer.append("             * state of the master to known if they should be unknown.\n");
	buffer.append("            */\n");
	// A slave is appended to master.slaves only if that array exists, which setNewMaster ensures.
	// The back reference lets slave handlers read the master's current status.
	buffer.append("            if (this.master) {\n");
	buffer.append("                log.debug(\"createAlarm - Adding master \" + this.master.OID + \" to slave \" + alarm.OID);\n");
	buffer.append("                if (this.master.slaves) {\n");
	buffer.append("                    this.master.slaves.push(alarm);\n");
	buffer.append("                }\n");
	buffer.append("                alarm.master = this.master;\n");
	buffer.append("            }\n");
	buffer.append("            return alarm;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        this.master;\n");
	buffer.append("        \n");
	buffer.append("        /*\n");
	buffer.append("         * Set the master that will be applied to subsequent createAlarm calls.\n");
	buffer.append("         */\n");
	// Starting a new master always resets its slave list, so calling this on a master that already
	// has slaves would drop them. continueWithMaster covers that case and is what embedded audio
	// uses.
	buffer.append("        this.setNewMaster = function(master) {\n");
	buffer.append("            this.master = master;\n");
	buffer.append("            this.master.slaves = new Array();\n");
	buffer.append("        }\n");
	buffer.append("\n");
	buffer.append("        \n");
	buffer.append("        /*\n");
	buffer.append("         * Stop using a master for subsequent createAlarm calls.\n");
	buffer.append("         */\n");
	// Must be called after each group of slaves; otherwise the next section's alarms would be
	// attached to the previous master.
	buffer.append("        this.clearMaster = function() {\n");
	buffer.append("            this.master = null;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        /*\n");
	buffer.append("         * Call this to do the same as setNewMAster, but for a master that\n");
	buffer.append("         * already has some slaves.\n");
	buffer.append("         */\n");
	buffer.append("        this.continueWithMaster = function(master) {\n");
	buffer.append("            this.master = master;\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	buffer.append("        \n");
	buffer.append("    }\n");
	buffer.append("    \n");
	// Walks several MIB columns independently, keeping for each column its base OID and the OID
	// last read. This lets the discrete audio loop read three columns in step and jump ahead in
	// all of them.
	buffer.append("    function columnWalker() {\n");
	buffer.append("       this.OIDs = new Object();\n");
	buffer.append("       this.baseOIDs = new Object();\n");
	buffer.append("       \n");
	buffer.append("       this.newWalk = function(variable) {\n");
	buffer.append("          var oid = snmp.getOID(myMIB, variable, 0).replace(/.0$/, \"\");\n");
	buffer.append("          this.baseOIDs[variable] = oid;\n");
	buffer.append("          this.OIDs[variable] = oid;\n");
	buffer.append("       }\n");
	buffer.append("       \n");
	buffer.append("       /*\n");
	buffer.append("        * Skip a certain number of rows of the column\n");
	buffer.append("        */\n");
	// Moves the cursor to row (current row + num) without any SNMP request. The current row is the
	// last numeric part of the cursor OID, or 0 while the cursor is still on the base. For
	// example, a cursor at base.3 skipped by 64 becomes base.67, and the next getNext returns the
	// row after that. It returns false on an unknown column or an OID without a trailing number,
	// and undefined otherwise.
	buffer.append("       this.skip = function(variable, num) {\n");
	buffer.append("          var oid = this.OIDs[variable];\n");
	buffer.append("          if (! oid) {\n");
	buffer.append("              log.error(\"trapEnabledWalker - Trying to walk undefined column \" + variable);\n");
	buffer.append("              return false;\n");
	buffer.append("          }\n");
	buffer.append("          var index = 0;\n");
	buffer.append("          if (oid != this.baseOIDs[variable]) {\n");
	buffer.append("             index = oid.match(\"[0-9]+$\");\n");
	buffer.append("             if (index == null) {\n");
	buffer.append("                 log.error(\"trapEnabledWalker - Cannot extract index of oid \" + oid + \" for variable \" + variable);\n");
	buffer.append("                 return false;\n");
	buffer.append("             }\n");
	buffer.append("          }\n");
	// match returns an array, and parseInt reads it through its string form, which is the matched
	// digits.
	buffer.append("          index = parseInt(index) + parseInt(num);\n");
	buffer.append("          var newOID = this.baseOIDs[variable] + \".\" + index;\n");
	buffer.append("          this.OIDs[variable] = newOID;\n");
	buffer.append("          \n");
	buffer.append("          log.debug(\"Skipping \" + num + \" from \" + oid + \" to \" + newOID);\n");
	buffer.append("       }\n");
	buffer.append("       \n");
	// Returns the value of the next row in the column and moves the cursor there. It returns null
	// when the column is unknown, the walk returns nothing, or the next OID no longer starts with
	// the column's base OID, which marks the end of the column. The discrete audio loop stops on
	// that null.
	buffer.append("       this.getNext = function(variable) {\n");
	buffer.append("          var oid = this.OIDs[variable];\n");
	buffer.append("          if (! oid) {\n");
	buffer.append("              log.error(\"trapEnabledWalker - Trying to walk undefined column \" + variable);\n");
	buffer.append("              return null;\n");
	buffer.append("          }\n");
	buffer.append("          var vb = snmp.getNextVB(oid);\n");
	buffer.append("          if (! vb) {\n");
	buffer.append("              log.error(\"trapEnabledWalker - Reached the end on column for \" + variable);\n");
	buffer.append("              return null;\n");
	buffer.append("          }\n");
	buffer.append("          if (vb.oid.indexOf(this.baseOIDs[variable]) != 0) {\n");
	buffer.append("              return null;\n");
	buffer.append("          }\n");
	buffer.append("          log.debug(\"getNext oid = \" + vb.oid);\n");
	buffer.append("          this.OIDs[variable] = vb.oid;\n");
	buffer.append("          return vb.value;\n");
	buffer.append("       }\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	// Builds an alarm like createAlarm but without alarmsToCreate filtering, short-name prefixes
	// or master links. It appends the alarm to array when array is truthy and returns nothing.
	buffer.append("    function createDynAlarm(array, mibVariable, index, shortname, description, type, \n");
	buffer.append("                               mode, alarmMap, abPath, handler) {\n");
	buffer.append("       var alarm = new navigator.Alarm(myMIB, mibVariable, index, shortname, description, type, \n");
	buffer.append("                               mode, alarmMap);\n");
	buffer.append("       if (abPath) {                     \n");
	buffer.append("          alarm.setABPath(\"System/Slots/Slot \" + systemIndex);\n");
	buffer.append("       }      \n");
	buffer.append("        \n");
	buffer.append("       if (handler) {\n");
	buffer.append("          alarm.setHandler(handler);\n");
	buffer.append("           \n");
	buffer.append("       }\n");
	buffer.append("       \n");
	buffer.append("       if (array) {\n");
	buffer.append("          array.push(alarm);\n");
	buffer.append("       }\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * Return a letter (A, B, C, ...) corresponding to an index, 0 being A, \n");
	buffer.append("     * 1 being B, etc, up to Z\n");
	buffer.append("     */\n");
	// Indexes above 25 are clamped to Z; for example 0 gives "A", 2 gives "C" and 30 gives "Z".
	// Negative indexes are not clamped.
	buffer.append("    function getLetter(index) {\n");
	buffer.append("        var aCode = \"A\".charCodeAt(0);\n");
	buffer.append("        if (index > 25) {\n");
	buffer.append("            index = 25;\n");
	buffer.append("        }\n");
	buffer.append("        return String.fromCharCode(aCode + index);\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("\n");
	buffer.append("    /***************************************************************\n");
	buffer.append("    * Creation of dynamic alarms from indexes tables\t\t\t\t*\n");
	buffer.append("    *****************************************************************/\n");
	// The callback passed here builds the whole dynamic alarm list for one pass with a fresh
	// creator and walker, so only the globals frameModel and usesExpansion carry over between
	// passes. Section order matters: the slot loop fills abtPresent, which the discrete audio walk
	// reads, and the video loop fills videoMasters, which embedded audio reads.
	buffer.append("    SNMP.addDynAlarms(function(){\n");
	buffer.append("\n");
	buffer.append("    \tvar aCreator = new dynAlarmCreator2();\n");
	buffer.append("    \tvar cWalker = new columnWalker();\n");
	buffer.append("    \t\n");
	buffer.append("    \t/*\n");
	buffer.append("    \t * Determine the frame model the first time we get in here.\n");
    buffer.append("         * Typically the kxFrameModel variable can have value:\n");
    buffer.append("         * \"Kaleido-X (7RU) X 2 (with expansion)\"\n");
	buffer.append("    \t */\n");
	// A model string containing "4RU" selects the 4RU slot maps, and one containing "X 2" turns on
	// frame letters in paths. An empty or missing reply leaves frameModel undefined, so the read
	// is repeated on the next pass.
	buffer.append("    \tif (!frameModel) {\n");
	buffer.append("    \t    var val = SNMP.snmp.get(myMIB, \"kxFrameModel\");\n");
	buffer.append("    \t    if (val) {\n");
	buffer.append("    \t        if (val.indexOf(\"4RU\") != -1) {\n");
	buffer.append("    \t            frameModel = MODEL_FR4;\n");
	buffer.append("    \t        } else if (val.indexOf(\"7RU\") != -1) {\n");
	buffer.append("    \t            frameModel = MODEL_FR7;\n");
	buffer.append("    \t        } else {\n");
	buffer.append("    \t            frameModel =MODEL_UNKNOWN;\n");
	buffer.append("    \t        }\n");
	buffer.append("    \t        if (val.indexOf(\"X 2\") != -1) {\n");
	buffer.append("    \t            usesExpansion = true;\n");
	buffer.append("    \t        }\n");
	buffer.append("    \t    }\n");
	buffer.append("    \t    log.debug(\"Frame Model = \" + frameModel + \" usesExpansion = \" + usesExpansion);\n");
	buffer.append("    \t}\n");
	buffer.append("    \t\n");
	buffer.append("        //\n");
	buffer.append("    \t// System Status Alarm\n");
	buffer.append("    \t//\n");
	buffer.append("    \tthis.kxSlotIndexVB\t\t= new Array();\n");
	// Each entry's value is a hard slot number. The loop visits the entries with for-in, and the
	// ABT table read next is looked up with the same keys.
	buffer.append("    \tthis.kxSlotIndexVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxCardHardSlotId\", this.kxSlotIndexVB, 13);\n");
	buffer.append("    \tvar abtPresentVB        = SNMP.getTableIndexVB(myMIB, \"kxCardABTPresent\", new Array());\n");
	buffer.append("    \tvar abtPresent  = new Array();\n");
	buffer.append("    \n");
	buffer.append("        var i = 1;\n");
	buffer.append("    \tfor( var result in this.kxSlotIndexVB) {\n");
	buffer.append("    \t\tvar hardSlot\t\t= this.kxSlotIndexVB[result].value;\n");
	buffer.append("    \t\t// Frame A goes from 1 to 13\n");
	buffer.append("    \t\t// Frame B starts at slot 17\n");
	// Hard slots are numbered 16 per frame: frameIndex = floor((hardSlot - 1) / 16), and beyond
	// the first frame frameSlot = hardSlot % 16. For example, hard slot 13 stays slot 13 of frame
	// A, hard slot 17 is slot 1 of frame B, and hard slot 29 is slot 13 of frame B.
	buffer.append("    \t\tvar frameIndex = Math.floor((hardSlot-1) / 16);\n");
	buffer.append("    \t\tvar frameLetter = getLetter(frameIndex);\n");
	buffer.append("    \t\tvar frameSlot = hardSlot;\n");
	buffer.append("    \t\tif (frameIndex > 0) {\n");
	buffer.append("    \t\t    frameSlot = hardSlot % 16;\n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\tvar folder;\n");
	buffer.append("    \t\tvar uriFragment;\n");
	buffer.append("    \t\tif (frameModel == MODEL_FR4) {\n");
	buffer.append("    \t\t    folder = FR4SlotFolder[frameSlot];\n");
	buffer.append("    \t\t    uriFragment = FR4SlotID[frameSlot]\n");
	buffer.append("    \t\t} else if (frameModel == MODEL_FR7)  {\n");
	buffer.append("    \t\t    folder = FR7SlotFolder[frameSlot];\n");
	buffer.append("    \t\t    uriFragment = FR7SlotID[frameSlot]\n");
	buffer.append("    \t\t}\n");
	// Slots missing from the chosen map, and every slot when the model is unknown, get generated
	// names such as "Slot5" for the folder and "slot5" for the URI fragment.
	buffer.append("    \t\tif (folder == undefined) {\n");
	buffer.append("               folder = \"Slot\" + hardSlot;\n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t\tif (uriFragment == undefined) {\n");
	buffer.append("               uriFragment = \"slot\" + hardSlot;\n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t\t    \t\t\n");
	buffer.append("            // We should probably use the index from the table instead of\n");
	buffer.append("            // concocting our own index. Until now though indices in the table\n");
	buffer.append("            // are sequential, just like our \"i\"\n");
	buffer.append("    \t\taCreator.setIndex(i);\n");
	buffer.append("    \t\t\n");
	buffer.append("            // Put the frame in the path only if we have expansion\n");
	buffer.append("            if (usesExpansion) {\n");
	buffer.append("               aCreator.setABPath(\"System/Slots/Frame \" + frameLetter + \"/\" + folder);\n");
	buffer.append("            } else {\n");
	buffer.append("                aCreator.setABPath(\"System/Slots/\" + folder);\n");
	buffer.append("            }\n");
	buffer.append("                \n");
	buffer.append("            // Put the frame in the URI for all frames except frame A\n");
	buffer.append("            // This is to stay consistent with video alarms.\n");
	// On a 7RU frame, hard slot 17 gives the prefix "System/Slots/FrameB/gpi-gen/" and hard slot 1
	// gives "System/Slots/gpi-gen/". The browser path uses "Frame B", with a space.
	buffer.append("            if (frameIndex == 0) {\n");
	buffer.append("                aCreator.setShortNamePrefix(\"System/Slots/\" + uriFragment + \"/\");\n");
	buffer.append("            } else {\n");
	buffer.append("                aCreator.setShortNamePrefix(\"System/Slots/Frame\" + frameLetter + \"/\" + uriFragment + \"/\");\n");
	buffer.append("            }\n");
	buffer.append("            aCreator.setShortNameSuffix(\"\");\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\t//var systemIndex = result;\n");
	buffer.append("            //                    mibVariable,              description,               type,     alarmMap, handler\n");
	buffer.append("    \t\taCreator.createAlarm(\"kxCardFriendlyName\",      \"Card Friendly Name\",      \"text\",   null,     null);\n");
	buffer.append("    \t\taCreator.createAlarm(\"kxCardHardSlotId\",        \"Card Hard Slot ID\",       \"text\",   null,     null);\n");
	buffer.append("    \t\taCreator.createAlarm(\"kxCardStatus\",            \"Card Status\",             \"status\", null,     kxStatusHandler);\n");
	buffer.append("    \t\taCreator.createAlarm(\"kxCardFirmwareVersion\",   \"Card Firmware Version\",   \"text\",   null,     null);\n");
	buffer.append("    \t\taCreator.createAlarm(\"kxCardTemperatureStatus\", \"Card Temperature Status\", \"status\", null,     kxStatusHandler);\n");
	buffer.append("    \t\taCreator.createAlarm(\"kxCardABTPresent\",        \"Card ABT Presence\",       \"status\", null,     kxStatusHandler);\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\ti++;\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\t/*\n");
	buffer.append("    \t\t * We need to know which card have ABT and which do not. Use an \n");
	buffer.append("    \t\t * array indexed by hard slot ID to remember that.\n");
	buffer.append("    \t\t */\n");
	// abtPresentVB is looked up with the slot table's key, so both tables must return their rows
	// under the same keys; a missing entry would throw and end the pass. A value counts as present
	// when it contains "10000". Results are stored by hard slot number because the discrete audio
	// table refers to cards by that number.
	buffer.append("    \t\tabtPresent[hardSlot] = (abtPresentVB[result].value.match(\"10000\") != null);\n");
	buffer.append("    \t\tlog.debug(\"abtPresent[\" + hardSlot + \"] = \" + abtPresent[hardSlot]);\n");
	buffer.append("         }\n");
	buffer.append("        /*\n");
	buffer.append("         * Indexed by videoFolderName\n");
	buffer.append("         * Use this to remember the videoloss alarms that will be masters to embedded audio alarms\n");
	buffer.append("         * that will be created later.\n");
	buffer.append("         */\n");
	// Keyed by logical name because that is the only link the embedded audio table gives back to
	// its video input. Two inputs with the same name share the later one's master, and a
	// suppressed kxVideoLoss stores undefined.
	buffer.append("        var videoMasters = new Object();\n");
	buffer.append("        \n");
	buffer.append("    \t//\n");
	buffer.append("    \t// Video Status Alarm. 6 inputs, 16 video each\n");
	buffer.append("    \t//\n");
	buffer.append("    \tthis.kxVideoInputIndexVB\t\t= new Array();\n");
	buffer.append("    \tthis.kxVideoInputIndexVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxVideoInputIndex\",       this.kxVideoInputIndexVB,       6 * 16);\n");
	buffer.append("    \n");
	buffer.append("        this.kxVideoInputLogicalNameVB\t= new Array();\n");
	buffer.append("    \tthis.kxVideoInputLogicalNameVB\t= SNMP.getTableIndexVB(myMIB, \"kxVideoInputLogicalName\", this.kxVideoInputLogicalNameVB, 6 * 16);\n");
	buffer.append("\n");
	buffer.append("\n");
	buffer.append("    \tfor( var result in this.kxVideoInputIndexVB) {\n");
	buffer.append("    \t\n");
	buffer.append("    \t\tvar videoInputIndex\t= this.kxVideoInputIndexVB[result].value;\n");
	// The logical name row is taken under the same key as the index row, so both tables must list
	// the same rows.
	buffer.append("    \t\tvar videoFolderName = this.kxVideoInputLogicalNameVB[result].value;\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\t/*\n");
	buffer.append("    \t\t * It seems if we receive the string NULL the card is not installed\n");
	buffer.append("    \t\t * and we should skip.\n");
	buffer.append("    \t\t */\n");
	buffer.append("    \t\tif (videoFolderName == \"NULL\") {\n");
	buffer.append("    \t\t    log.debug(\"kxVideoInputLogicalName \" + videoInputIndex + \" is NULL\");\n");
	buffer.append("    \t        continue;\t    \n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t\t\n");
	buffer.append("            /*\n");
	buffer.append("             * Each video card has 16 inputs. Use this number to calculate the\n");
	buffer.append("             * letter for the card (1-16 = A, 17-32=B, etc)\n");
	buffer.append("             */\n");
	// Sixteen video inputs per input card, and six cards per frame. For example, index 35 gives
	// video 3 on card index 2 (letter C) in frame A. Index 100 gives video 4 and card index 6,
	// which after subtracting 6 becomes card A of frame B.
	buffer.append("            var videoInputNo = ((videoInputIndex - 1) % 16) + 1;\n");
	buffer.append("            var inputIndex = Math.floor((videoInputIndex - 1) / 16);\n");
	buffer.append("            var frameIndex = Math.floor(inputIndex / 6);\n");
	buffer.append("            var frameLetter = getLetter(frameIndex);\n");
	buffer.append("            inputIndex -= (frameIndex * 6);\n");
	buffer.append("            var inputLetter = getLetter(inputIndex);\n");
	buffer.append("            \n");
	buffer.append("            log.info(\"video: result = \" + result + \n");
	buffer.append("    \t\t        \" videoFolderName=\" + videoFolderName +\n");
	buffer.append("    \t\t        \" videoInputIndex= \" + videoInputIndex +\n");
	buffer.append("    \t\t        \" frameLetter= \" + frameLetter + \n");
	buffer.append("    \t\t        \" inputLetter= \" + inputLetter + \n");
	buffer.append("    \t\t        \" videoInputNo=\" + videoInputNo);\n");
	buffer.append("            \n");
	buffer.append("    \n");
	// "unavailable" rows are skipped like "NULL" rows, but only after their position has been
	// computed and logged.
	buffer.append("    \t\tif(videoFolderName != \"unavailable\"){\n");
	buffer.append("                aCreator.setIndex(videoInputIndex);\n");
	buffer.append("                \n");
	buffer.append("                // Put the frame in the path only if we have expansion\n");
	buffer.append("                if (usesExpansion) {\n");
	buffer.append("        \t\t    aCreator.setABPath(\"Signal/Video/Frame \" + frameLetter + \"/\" + videoFolderName);\n");
	buffer.append("                } else {\n");
	buffer.append("                    aCreator.setABPath(\"Signal/Video/\" + videoFolderName);\n");
	buffer.append("                }\n");
	buffer.append("                \n");
	buffer.append("                // Put the frame in the URI for all frames except frame A\n");
	buffer.append("                // This is for backwards compatibility reasons.\n");
	buffer.append("                if (frameIndex == 0) {\n");
	buffer.append("                    aCreator.setShortNamePrefix(\"Signal/Video/Input\"+ inputLetter + \"/Video\" + videoInputNo + \"/\");\n");
	buffer.append("                } else {\n");
	buffer.append("                    aCreator.setShortNamePrefix(\"Signal/Video/Frame\" + frameLetter + \"/Input\"+ inputLetter + \"/Video\" + videoInputNo + \"/\");\n");
	buffer.append("                }\n");
	buffer.append("                aCreator.setShortNameSuffix(\"\");\n");
	buffer.append("            \n");
	buffer.append("                //                    mibVariable,                      description,                        type,   alarmMap,        handler\n");
	buffer.append("                aCreator.createAlarm(\"kxVideoInputLogicalName\",         \"Video Input Logical Name\",         \"text\",   null,          null);\n");
	buffer.append("    \t\t    aCreator.createAlarm(\"kxVideoHardSlotIdRef\",            \"Video Hard Slot ID Ref\",           \"text\",   null,          null);\n");
	buffer.append("    \t\t    aCreator.createAlarm(\"kxVideoInputNo\",                  \"Video Input Number\",               \"text\",   null,          null);\n");
	buffer.append("\n");
	buffer.append("    \t\t    /*\n");
	buffer.append("                 * Create the video loss alarm and then all the alarms that we want to be put \n");
	buffer.append("                 * in the UNKNOWN state if videoloss is RED. Use the master-slave mechanism for that.\n");
	buffer.append("                 */\n");
	// The video loss alarm becomes master of every alarm created until clearMaster. If
	// alarmsToCreate suppresses it, master is undefined and the following alarms are created
	// without a master, so their handlers simply map values.
	buffer.append("    \t\t    var master = \n");
	buffer.append("    \t\t    aCreator.createAlarm(\"kxVideoLoss\",                     \"Video Loss\",               \"status\", null,          videoLossStatusHandler);\n");
	buffer.append("    \t\t    videoMasters[videoFolderName] = master;\n");
	buffer.append("    \t\t    if (master) {\n");
	buffer.append("    \t\t        aCreator.setNewMaster(master);\n");
	buffer.append("    \t\t    }\n");
	buffer.append("    \t\t    \n");
	buffer.append("    \t\t    aCreator.createAlarm(\"kxVideoFormat\",                        \"Video Format\",        \"text\",   null,          videoLossSlaveTextHandler);\n");
	buffer.append("    \t\t    \n");
	// Each call may create the data alarm, a TrapEnabled alarm, both or neither, and each alarm it
	// creates joins the master's slaves.
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxVideoTCLoss\",         \"Video Timecode Loss\", \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideoFreeze\",         \"Video Freeze\",        \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideoBlack\",          \"Video Black\",         \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideoLumaHigh\",       \"Video Luma High\",     \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideoEAVSAVError\",    \"EAV/SAV Error\",       \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608VCHIPLoss\",   \"608 VCHIP Loss\",      \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608Line21Loss\",  \"608 Line 21 Loss\",    \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608CC1Loss\",     \"608 CC1 Loss\",        \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608CC2Loss\",     \"608 CC2 Loss\",        \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608CC3Loss\",     \"608 CC3 Loss\",        \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608TSIDLoss\",    \"608 TSID Loss\",       \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608T1Loss\",      \"608 T1 Loss\",         \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("    \t\t    aCreator.createAlarmIfTrapEnabled(\"kxVideo608T2Loss\",      \"608 T2 Loss\",         \"status\", null,          videoLossSlaveStatusHandler);\n");
	// Clearing here keeps embedded audio and the later sections from inheriting this input's
	// master.
	buffer.append("    \t\t    aCreator.clearMaster();\n");
	buffer.append("    \t\t    \n");
	buffer.append("    \t   }\n");
	buffer.append("    \t}\n");
	buffer.append("\n");
	buffer.append("    \t//\n");
	buffer.append("    \t// Audio Status Alarm, 6 inputs, 16 video, 8 audio each\n");
	buffer.append("    \t//\n");
	buffer.append("    \tthis.kxEmbeddedAudioInputIndexVB\t\t= new Array();\n");
	buffer.append("    \tthis.kxEmbeddedAudioInputIndexVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxEmbeddedAudioInputIndex\", this.kxEmbeddedAudioInputIndexVB, 6*16*8);\n");
	buffer.append("    \t\n");
	buffer.append("    \tthis.kxEmbeddedAudioNoVB\t\t= new Array();\n");
	buffer.append("    \tthis.kxEmbeddedAudioNoVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxEmbeddedAudioNo\", this.kxEmbeddedAudioNoVB, 6*16*8);\n");
	buffer.append("    \t\n");
	buffer.append("    \tthis.kxEmbeddedAudioVideoInputLogicalNameRefVB\t= new Array();\n");
	buffer.append("    \tthis.kxEmbeddedAudioVideoInputLogicalNameRefVB\t= SNMP.getTableIndexVB(myMIB, \"kxEmbeddedAudioVideoInputLogicalNameRef\", this.kxEmbeddedAudioVideoInputLogicalNameRefVB, 6*16*8);\t\t\n");
	buffer.append("    \t\n");
	// A row whose index has no matching entry in the number or name table throws on .value and is
	// skipped by the catch, so a shorter table does not stop the pass.
	buffer.append("    \tfor( var result in this.kxEmbeddedAudioInputIndexVB) {\n");
	buffer.append("    \t    try {\n");
	buffer.append("    \t\tvar audioInputIndex\t= this.kxEmbeddedAudioInputIndexVB[result].value;\n");
	buffer.append("    \t\tvar embeddedAudioNo = this.kxEmbeddedAudioNoVB[result].value;\n");
	buffer.append("    \t\tvar videoFolderName = this.kxEmbeddedAudioVideoInputLogicalNameRefVB[result].value;\n");
	buffer.append("    \t    } catch (ex) {\n");
	buffer.append("    \t        log.error(\"SNMP.addDynAlarms - \" + ex);\n");
	buffer.append("    \t        continue;\n");
	buffer.append("    \t    }\n");
	buffer.append("    \t    \n");
	buffer.append("    \t    /*\n");
	buffer.append("    \t\t * It seems if we receive the string NULL the card is not installed\n");
	buffer.append("    \t\t * and we should skip.\n");
	buffer.append("    \t\t */\n");
	buffer.append("            if (videoFolderName == \"NULL\" || embeddedAudioNo == \"NULL\") {\n");
	buffer.append("    \t\t    log.debug(\"videoFolderName=\" + videoFolderName + \" embeddedAudioNo=\" + \n");
	buffer.append("    \t\t       embeddedAudioNo + \" for index \" + audioInputIndex + \", skipping\");\n");
	buffer.append("    \t        continue;\t    \n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\t/*\n");
	buffer.append("    \t\t * Since there are 8 embedded audio inputs per video, divide the index by\n");
	buffer.append("    \t\t * 8 to obtain the video index. Then use the same algorithm as video \n");
	buffer.append("    \t\t * to find the input letter and video input number\n");
	buffer.append("    \t\t */\n");
	// Eight embedded audio channels per video input, then the video formula applies. For example,
	// audio index 20 belongs to video index 3 (card A, video 3). Audio index 130 belongs to video
	// index 17, which is video 1 on card B of frame A.
	buffer.append("    \t\tvar videoInputIndex = Math.floor((audioInputIndex - 1) / 8) + 1;\n");
        buffer.append("            var videoInputNo = ((videoInputIndex - 1) % 16) + 1;\n");
        buffer.append("            var inputIndex = Math.floor((videoInputIndex - 1) / 16);\n");
        buffer.append("            var frameIndex = Math.floor(inputIndex / 6);\n");
        buffer.append("            var frameLetter = getLetter(frameIndex);\n");
        buffer.append("            inputIndex -= (frameIndex * 6);\n");
        buffer.append("            var inputLetter = getLetter(inputIndex);\n");
        buffer.append("            \n");
	buffer.append("    \t\tlog.info(\"embedded audio: result = \" + result + \n");
	buffer.append("    \t\t        \" audioInputIndex = \" + audioInputIndex + \n");
	buffer.append("    \t\t        \" embeddedAudioNo=\" + embeddedAudioNo +\n");
	buffer.append("    \t\t        \" videoFolderName=\" + videoFolderName +\n");
	buffer.append("    \t\t        \" videoInputIndex= \" + videoInputIndex +\n");
	buffer.append("    \t\t        \" frameLetter= \" + frameLetter + \n");
	buffer.append("    \t\t        \" inputLetter= \" + inputLetter + \n");
	buffer.append("    \t\t        \" videoInputNo=\" + videoInputNo);\n");
	buffer.append("            \n");
	buffer.append("    \t\tif(videoFolderName != \"unavailable\"){\n");
	buffer.append("    \t\t    aCreator.setIndex(audioInputIndex);\n");
	buffer.append("    \t\t    if (usesExpansion) {\n");
	buffer.append("    \t\t       aCreator.setABPath(\"Signal/Video/Frame \" + frameLetter + \"/\" + videoFolderName + \"/Embedded Audio/Audio\"+ embeddedAudioNo);\n");
	buffer.append("    \t\t    } else {\n");
	buffer.append("    \t\t       aCreator.setABPath(\"Signal/Video/\" + videoFolderName + \"/Embedded Audio/Audio\"+ embeddedAudioNo);\n");
	buffer.append("    \t\t    }\n");
	buffer.append("    \t\t    if (frameIndex == 0) {\n");
	buffer.append("                    aCreator.setShortNamePrefix(\"Signal/Video/Input\"+ inputLetter + \"/Video\" + videoInputNo + \"/\");\n");
	buffer.append("    \t\t    } else {\n");
	buffer.append("                    aCreator.setShortNamePrefix(\"Signal/Video/Frame\" + frameLetter + \"/Input\"+ inputLetter + \"/Video\" + videoInputNo + \"/\");\n");
	buffer.append("    \t\t    }\n");
	// The audio number becomes the suffix, so the channels of one video input get distinct short
	// names, for example "Signal/Video/InputA/Video3/kxEmbeddedAudioSilenceLeft2". Later sections
	// must reset it.
	buffer.append("    \t\t    aCreator.setShortNameSuffix(embeddedAudioNo);\n");
	buffer.append("    \t\t    \n");
	buffer.append("    \t\t    \n");
	buffer.append("                //                    mibVariable,                                description,                   type,   alarmMap,      handler\n");
	buffer.append("                aCreator.createAlarm(\"kxEmbeddedAudioVideoInputLogicalNameRef\", \"Video Input Logical Name\",    \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxEmbeddedAudioNo\",                       \"Audio Number\",                \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxEmbeddedAudioLogicalName\",              \"Logical Name\",                \"text\",   null,          null);\n");
	buffer.append("\n");
	buffer.append("                /*\n");
	buffer.append("                 * Some embedded audio alarms should be slaves to their video\n");
	buffer.append("                 * loss alarm. If there is a video loss, the corresponding\n");
	buffer.append("                 * audio alarms will be put to UNKNOWN.\n");
	buffer.append("                 */\n");
	// The master is found by the video logical name. continueWithMaster keeps the video alarms
	// already in its slave list, and these audio status alarms join it, so an ERROR video loss
	// turns them UNKNOWN.
	buffer.append("                var master = videoMasters[videoFolderName];\n");
	buffer.append("    \t\t    if (master) { \n");
	buffer.append("                   aCreator.continueWithMaster(master);\n");
	buffer.append("    \t\t    }\n");
	buffer.append("                \n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxEmbeddedAudioSilenceLeft\",              \"Silence Left\",                \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxEmbeddedAudioSilenceRight\",             \"Silence Right\",               \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxEmbeddedAudioOverloadLeft\",             \"Overload Left\",               \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxEmbeddedAudioOverloadRight\",            \"Overload Right\",              \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxEmbeddedAudioOutOfPhase\",               \"Out Of Phase\",                \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxEmbeddedAudioMonoError\",                \"Mono Error\",                  \"status\", null,          videoLossSlaveStatusHandler);\n");
	buffer.append("\n");
	// The master is cleared only if one was set; otherwise it is already null from the previous
	// clearMaster.
	buffer.append("    \t\t    if (master) { \n");
	buffer.append("                   aCreator.clearMaster();\n");
	buffer.append("    \t\t    }\n");
	buffer.append("                \n");
	buffer.append("    \t    }\n");
	buffer.append("    \t}\n");
	buffer.append("    \n");
	buffer.append("        //\n");
	buffer.append("    \t// Discrete Audio Status Alarm, 6 inputs, 64 audio each\n");
	buffer.append("    \t//\n");
	// The three columns are walked in step with getNext rather than fetched as whole tables, so
	// that blocks of 64 rows for cards without ABT can be skipped.
	buffer.append("    \tcWalker.newWalk(\"kxDiscreteAudioIndex\");\n");
	buffer.append("    \tcWalker.newWalk(\"kxDiscreteAudioLogicalName\");\n");
	buffer.append("    \tcWalker.newWalk(\"kxDiscreteAudioHardSlotIdRef\");\n");
	buffer.append("    \t\n");
	// lastSlot remembers the last card that passed the ABT test, so the skip is tried only on the
	// first row of each new card.
	buffer.append("    \tvar lastSlot = -1;\n");
	buffer.append("    \twhile (true) {\n");
	buffer.append("    \t    var kxDiscreteAudioHardSlotIdRef = cWalker.getNext(\"kxDiscreteAudioHardSlotIdRef\");\n");
	buffer.append("    \t    if (kxDiscreteAudioHardSlotIdRef == null) {\n");
	buffer.append("    \t        break;\n");
	buffer.append("    \t    }\n");
	buffer.append("    \t    log.debug(\"checking abtPresent[\" + kxDiscreteAudioHardSlotIdRef + \"] = \" + abtPresent[kxDiscreteAudioHardSlotIdRef]);\n");
	buffer.append("            /*\n");
	buffer.append("             * if new slot, and if abt is not present, skip 64 rows of the columns,\n");
	buffer.append("             * since there are 64 abt per KXI. Set to 63 for kxDiscreteAudioHardSlotIdRef\n");
	buffer.append("             * because we already did a getNext.\n");
	buffer.append("             */\n");
	// Worked case for a card without ABT at the start of the column. After its getNext, the
	// HardSlotIdRef cursor is at row 1, and skipping 63 moves it to row 64. The other two cursors
	// are still at their base (row 0), and skipping 64 moves them to row 64. The next getNext on
	// each then reads row 65, the first row of the next card.
	buffer.append("    \t    if (lastSlot != kxDiscreteAudioHardSlotIdRef && ! abtPresent[kxDiscreteAudioHardSlotIdRef]) {\n");
	buffer.append("    \t        cWalker.skip(\"kxDiscreteAudioHardSlotIdRef\", 63);\n");
	buffer.append("    \t        cWalker.skip(\"kxDiscreteAudioLogicalName\", 64);\n");
	buffer.append("    \t        cWalker.skip(\"kxDiscreteAudioIndex\", 64);\n");
	buffer.append("    \t        continue;\n");
	buffer.append("    \t    }\n");
	buffer.append("    \t    lastSlot = kxDiscreteAudioHardSlotIdRef;\n");
	// The index and name are read only after the slot check, so all three cursors stay on the same
	// row.
	buffer.append("    \t    var kxDiscreteAudioIndex = cWalker.getNext(\"kxDiscreteAudioIndex\");\n");
	buffer.append("    \t    var kxDiscreteAudioLogicalName = cWalker.getNext(\"kxDiscreteAudioLogicalName\");\n");
	buffer.append("    \t    \n");
	buffer.append("    \t    /*\n");
	buffer.append("    \t\t * It seems if we receive the string NULL the card is not installed\n");
	buffer.append("    \t\t * and we should skip.\n");
	buffer.append("    \t\t */\n");
	// A "NULL" name skips the row after all three cursors have moved, so they stay aligned.
	buffer.append("            if (kxDiscreteAudioLogicalName == \"NULL\") {\n");
	buffer.append("    \t\t    log.debug(\"audioDiscretLogicalName is NULL for \" + kxDiscreteAudioIndex + \", skipping\");\n");
	buffer.append("    \t        continue;\t    \n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t\t\n");
	buffer.append("            /*\n");
	buffer.append("    \t\t * There are 64 discrete audio channels per input card (ie input letter)\n");
	buffer.append("    \t\t */\n");
	buffer.append("    \t\t/*\n");
	buffer.append("    \t\t * We could obtain the audio number by obtaining the kxDiscreteAudioNo \n");
	buffer.append("    \t\t * column from the KX, but it is less costly to calculate it from\n");
	buffer.append("    \t\t * the audioInputIndex\n");
	buffer.append("    \t\t */\n");
	// 64 channels per card, six cards per frame. For example, index 130 gives audio 2 on card C of
	// frame A. Index 400 gives audio 16 and card index 6, which becomes card A of frame B.
	buffer.append("    \t\tvar audioNo = ((kxDiscreteAudioIndex - 1) % 64) + 1;\n");
	buffer.append("            var inputIndex = Math.floor((kxDiscreteAudioIndex - 1) / 64);\n");
	buffer.append("    \t\t\n");
	buffer.append("            var frameIndex = Math.floor(inputIndex / 6);\n");
	buffer.append("            var frameLetter = getLetter(frameIndex);\n");
	buffer.append("            inputIndex -= (frameIndex * 6);\n");
	buffer.append("            var inputLetter = getLetter(inputIndex);\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\tif(kxDiscreteAudioLogicalName != \"unavailable\"){\n");
	buffer.append("    \t\t    aCreator.setIndex(kxDiscreteAudioIndex);\n");
	buffer.append("    \t\t    if (usesExpansion) {\n");
	buffer.append("                    aCreator.setABPath(\"Signal/Discrete Audio/Frame \" + frameLetter + \"/\" + kxDiscreteAudioLogicalName);\n");
	buffer.append("    \t\t    } else {\n");
	buffer.append("                    aCreator.setABPath(\"Signal/Discrete Audio/\" + kxDiscreteAudioLogicalName);\n");
	buffer.append("    \t\t    }\n");
	buffer.append("    \t\t    if (frameIndex == 0) {\n");
	buffer.append("                    aCreator.setShortNamePrefix(\"Signal/DiscreteAudio/Input\" + inputLetter + \"/Audio\" + audioNo + \"/\");\n");
	buffer.append("    \t\t    } else {\n");
	buffer.append("                    aCreator.setShortNamePrefix(\"Signal/DiscreteAudio/Frame\" + frameLetter + \"/Input\" + inputLetter + \"/Audio\" + audioNo + \"/\");\n");
	buffer.append("    \t\t    }\n");
	buffer.append("    \t\t    aCreator.setShortNameSuffix(\"\");\n");
	buffer.append("    \t\t    \n");
	buffer.append("                //                    mibVariable,                               description,                   type,     alarmMap,      handler\n");
	buffer.append("                aCreator.createAlarm(\"kxDiscreteAudioHardSlotIdRef\",             \"Audio Hard Slot ID\",          \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxDiscreteAudioNo\",                        \"Audio Number\",                \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxDiscreteAudioLogicalName\",               \"Logical Name\",                \"text\",   null,          null);\n");
	// Discrete audio alarms use kxStatusHandler directly; no master is set in this section.
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxDiscreteAudioSilenceRight\",              \"Silence Right\",               \"status\", null,          kxStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxDiscreteAudioSilenceLeft\",               \"Silence Left\",                \"status\", null,          kxStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxDiscreteAudioOverloadLeft\",              \"Overload Left\",               \"status\", null,          kxStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxDiscreteAudioOverloadRight\",             \"Overload  Right\",             \"status\", null,          kxStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxDiscreteAudioOutOfPhase\",                \"Out Of Phase\",                \"status\", null,          kxStatusHandler);\n");
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxDiscreteAudioMonoError\",                 \"Mono Error\",                  \"status\", null,          kxStatusHandler);\n");
	buffer.append("    \t\t}\n");
	buffer.append("    \t}\n");
	buffer.append("\n");
	buffer.append("    \t//\n");
	buffer.append("    \t// GPI Status Alarm\n");
	buffer.append("    \t//\n");
	buffer.append("    \tthis.kxGPIIndexVB = new Array();\n");
	buffer.append("    \tthis.kxGPIIndexVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxGPIIndex\", this.kxGPIIndexVB, 72);\n");
	buffer.append("    \t\n");
	buffer.append("    \tthis.kxGPILogicalNameVB = new Array();\n");
	buffer.append("    \tthis.kxGPILogicalNameVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxGPILogicalName\", this.kxGPILogicalNameVB, 72);\n");
	buffer.append("    \t\n");
	buffer.append("    \t\n");
	buffer.append("    \tfor( var result in this.kxGPIIndexVB) {\n");
	buffer.append("    \t\tvar gpiIndex = this.kxGPIIndexVB[result].value;\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\tvar gpiLogicalName = this.kxGPILogicalNameVB[result].value;\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\tif(gpiLogicalName != \"unavailable\" && gpiLogicalName != \"NULL\") {\n");
	// 72 GPIs per frame, so GPI index 73 falls in frame B. The short-name prefix uses the raw
	// index, so it needs no frame letter.
	buffer.append("    \t\t    var frameIndex = Math.floor((gpiIndex-1) / 72);\n");
    buffer.append("                var frameLetter = getLetter(frameIndex);\n");
	buffer.append("    \t\t    \n");
	buffer.append("    \t\t    aCreator.setIndex(gpiIndex);\n");
	buffer.append("    \t\t    if (usesExpansion) {\n");
	buffer.append("                    aCreator.setABPath(\"Signal/GPI/Frame \" + frameLetter + \"/\" + gpiLogicalName);\n");
	buffer.append("    \t\t    } else {\n");
	buffer.append("                    aCreator.setABPath(\"Signal/GPI/\" + gpiLogicalName);\n");
	buffer.append("    \t\t    }\n");
	buffer.append("    \t\t    aCreator.setShortNamePrefix(\"Signal/GPI/GPI\" + gpiIndex + \"/\");\n");
	buffer.append("    \t\t    aCreator.setShortNameSuffix(\"\");\n");
	buffer.append("    \t\t    \n");
	buffer.append("                //                    mibVariable,                description,        type,     alarmMap,      handler\n");
	buffer.append("                aCreator.createAlarm(\"kxGPIHardSlotIdRef\",     \"Hard Slot ID Ref\",    \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxGPINo\",                \"GPI Number\",          \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxGPILogicalName\",       \"GPI Logical Name\",    \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxGPIDirection\",         \"Direction\",           \"text\",   null,          null);\n");
	// The GPI status alarm uses GPIStateEnum as its alarmMap and has no handler.
	buffer.append("                aCreator.createAlarmIfTrapEnabled(\"kxGPIStatus\",            \"Status\",              \"status\", GPIStateEnum,  null);\n");
	buffer.append("            }\n");
	buffer.append("    \t}\n");
	buffer.append("        \n");
	buffer.append("    \t//\n");
	buffer.append("    \t// Virtual Alarm Status\n");
	buffer.append("    \t//\n");
	buffer.append("    \tthis.kxVirtualAlarmIndexVB\t\t= new Array();\n");
	// Unlike the other table reads in this callback, no row count is passed here.
	buffer.append("    \tthis.kxVirtualAlarmIndexVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxVirtualAlarmIndex\", this.kxVirtualAlarmIndexVB);\n");
	buffer.append("    \t\n");
	buffer.append("    \tthis.kxVirtualAlarmFriendlyNameVB\t\t= new Array();\n");
	buffer.append("    \tthis.kxVirtualAlarmFriendlyNameVB\t\t= SNMP.getTableIndexVB(myMIB, \"kxVirtualAlarmFriendlyName\", this.kxVirtualAlarmFriendlyNameVB);\n");
	buffer.append("  \n");
	buffer.append("  log.debug(\"Virtual alarms kxVirtualAlarmIndexVB.length = \" + this.kxVirtualAlarmIndexVB.length + \n");
	buffer.append("     \" kxVirtualAlarmFriendlyNameVB.length = \" + this.  kxVirtualAlarmFriendlyNameVB.length);\n");
	buffer.append("    \tfor( var result in this.kxVirtualAlarmIndexVB) {\n");
	buffer.append("    \t\tvar vaIndex\t\t= this.kxVirtualAlarmIndexVB[result].value;\n");
	buffer.append("    \t\t\n");
	buffer.append("    \t\tvar virtualAlarmFriendlyName = this.kxVirtualAlarmFriendlyNameVB[result].value;\n");
	// For example, "//Chan 08" becomes "/Chan 08". This runs before the unavailable and NULL test
	// and requires the value to be a string.
	buffer.append("    \t\tif(virtualAlarmFriendlyName.charAt(1) == '/') {\n");
	buffer.append("    \t\t\t// remove one of the 2 leading slashes that can occur when the channel name has no path\n");
	buffer.append("    \t\t\tvirtualAlarmFriendlyName = virtualAlarmFriendlyName.slice(1);\n");
	buffer.append("            }\n");
	buffer.append("    \t\tif(virtualAlarmFriendlyName != \"unavailable\" && virtualAlarmFriendlyName != \"NULL\"){\t\t\n");
	buffer.append("                aCreator.setIndex(vaIndex);\n");
	// The name is appended directly, so a name starting with "/" yields a path such as
	// "Signal/Virtual Alarms/Input B/Chan 08".
	buffer.append("    \t\t    aCreator.setABPath(\"Signal/Virtual Alarms\" + virtualAlarmFriendlyName);\n");
	// URLEncoder encodes "/" as %2F and spaces as +, so the whole friendly name becomes one URI
	// segment. For example, "/Input B/X" gives the prefix "Signal/VirtualAlarm%2FInput+B%2FX/".
	buffer.append("    \t\t    aCreator.setShortNamePrefix(\"Signal/VirtualAlarm\" + java.net.URLEncoder.encode(virtualAlarmFriendlyName,\"UTF-8\") + \"/\");\n");
	buffer.append("    \t\t    aCreator.setShortNameSuffix(\"\");\n");
	buffer.append("    \t\t    \n");
	buffer.append("                //                    mibVariable,                      description,           type,     alarmMap,      handler\n");
	buffer.append("                aCreator.createAlarm(\"kxVirtualAlarmFriendlyName\",      \"Friendly Name\",       \"text\",   null,          null);\n");
	buffer.append("                aCreator.createAlarm(\"kxVirtualAlarmStatus\",            \"Status\",              \"status\", null,          kxStatusHandler);\n");
	buffer.append("                aCreator.createAlarm(\"kxVirtualAlarmCauses\",            \"Causes\",              \"text\",   null,          null);\n");
	buffer.append("            }\n");
	buffer.append("    \t}\n");
	buffer.append("    \t\n");
	// The rows of every section build up in one array, which is this callback's result for the
	// pass.
	buffer.append("    \treturn aCreator.getAlarmsArray();\n");
	buffer.append("    \t\n");
	buffer.append("    });\n");
	buffer.append("    /****************************************************************\n");
	buffer.append("    *\t\t\t\t\tOID For Traps Handling  \t\t\t\t\t*\n");
	buffer.append("    *****************************************************************/\n");
	buffer.append("    // OID for Traps Handler\n");
	buffer.append("    \n");
	buffer.append("    //Indexes\n");
	// Each OID is resolved by name from the MIB once at script load and passed through the generic
	// driver's stripOID.
	buffer.append("    var kxSlotIndexOID = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxSlotIndex'));\n");
	buffer.append("    var kxVideoInputIndexOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxVideoInputIndex'));\n");
	buffer.append("    var kxEmbeddedAudioInputIndexOID       = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxEmbeddedAudioInputIndex'));\n");
	buffer.append("    var kxDiscreteAudioIndexOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxDiscreteAudioIndex'));\n");
	buffer.append("    var kxGPIIndexOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxGPIIndex'));\n");
	buffer.append("    var kxVirtualAlarmIndexOID     = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxVirtualAlarmIndex'));\n");
	buffer.append("    \n");
	buffer.append("    //kxSlotTraps\n");
	buffer.append("    var statusKxCardTemperatureStatusOID          = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxCardTemperatureStatus'));\n");
	buffer.append("    var statusKxCardStatusOID   = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxCardStatus'));\n");
	buffer.append("    var kxSlotTrapsGroupOID          = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxSlotTrapsGroup'));\n");
	buffer.append("    \n");
	buffer.append("    //statusKxDuplicateIp\n");
	buffer.append("    var statusKxDuplicateIpOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxDuplicateIp'));\n");
	buffer.append("    var kxConfigTrapsGroupOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxConfigTrapsGroup'));\n");
	buffer.append("    \n");
	buffer.append("    //kxVideoTraps\n");
	buffer.append("    var statusKxVideoTCLossOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideoTCLoss'));\n");
	buffer.append("    var statusKxVideoLossOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideoLoss'));\n");
	buffer.append("    var statusKxVideoFreezeOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideoFreeze'));\n");
	buffer.append("    var statusKxVideoBlackOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideoBlack'));\n");
	buffer.append("    var statusKxVideoLumaHighOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideoLumaHigh'));\n");
	buffer.append("    var statusKxVideoEAVSAVErrorOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideoEAVSAVError'));\n");
	buffer.append("    var statusKxVideo608VCHIPLossOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608VCHIPLoss'));\n");
	buffer.append("    var statusKxVideo608Line21LossOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608Line21Loss'));\n");
	buffer.append("    var statusKxVideo608CC1LossOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608CC1Loss'));\n");
	buffer.append("    var statusKxVideo608CC2LossOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608CC2Loss'));\n");
	buffer.append("    var statusKxVideo608CC3LossOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608CC3Loss'));\n");
	buffer.append("    var statusKxVideo608TSIDLossOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608TSIDLoss'));\n");
	buffer.append("    var statusKxVideo608T1LossOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608T1Loss'));\n");
	buffer.append("    var statusKxVideo608T2LossOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVideo608T2Loss'));\n");
	buffer.append("    var kxVideoTrapsGroupOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxVideoTrapsGroup'));\n");
	buffer.append("    \n");
	buffer.append("    //kxEmbeddedAudioTraps\n");
	buffer.append("    var statusKxEmbeddedAudioSilenceLeftOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxEmbeddedAudioSilenceLeft'));\n");
	buffer.append("    var statusKxEmbeddedAudioSilenceRightOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxEmbeddedAudioSilenceRight'));\n");
	buffer.append("    var statusKxEmbeddedAudioOverloadLeftOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxEmbeddedAudioOverloadLeft'));\n");
	buffer.append("    var statusKxEmbeddedAudioOverloadRightOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxEmbeddedAudioOverloadRight'));\n");
	buffer.append("    var statusKxEmbeddedAudioOutOfPhaseOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxEmbeddedAudioOutOfPhase'));\n");
	buffer.append("    var statusKxEmbeddedAudioMonoErrorOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxEmbeddedAudioMonoError'));\n");
	buffer.append("    var kxEmbeddedAudioTrapsGroupOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxEmbeddedAudioTrapsGroup'));\n");
	buffer.append("    \n");
	buffer.append("    //kxDiscreteAudioTraps\n");
	buffer.append("    var statusKxDiscreteAudioSilenceLeftOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxDiscreteAudioSilenceLeft'));\n");
	buffer.append("    var statusKxDiscreteAudioSilenceRightOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxDiscreteAudioSilenceRight'));\n");
	buffer.append("    var statusKxDiscreteAudioOverloadLeftOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxDiscreteAudioOverloadLeft'));\n");
	buffer.append("    var statusKxDiscreteAudioOverloadRightOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxDiscreteAudioOverloadRight'));\n");
	buffer.append("    var statusKxDiscreteAudioOutOfPhaseOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxDiscreteAudioOutOfPhase'));\n");
	buffer.append("    var statusKxDiscreteAudioMonoErrorOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxDiscreteAudioMonoError'));\n");
	buffer.append("    var kxDiscreteAudioTrapsGroupOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxDiscreteAudioTrapsGroup'));\n");
	buffer.append("    \n");
	buffer.append("    //kxGPITraps\n");
	buffer.append("    var statusKxGPIStatusOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxGPIStatus'));\n");
	buffer.append("    var kxGPITrapsGroupOID= navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxGPITrapsGroup'));\n");
	buffer.append("    \n");
	buffer.append("    //kxVirtualAlarmTraps\n");
	buffer.append("    var statusKxVirtualAlarmStatusOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'statusKxVirtualAlarmStatus'));\n");
	buffer.append("    var kxVirtualAlarmTrapsGroupOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxVirtualAlarmTrapsGroup'));\n");
	buffer.append("    \n");
	buffer.append("    //kxTrap\n");
	buffer.append("    var kxTrapFriendlyNameOID\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxTrapFriendlyName'));\n");
	buffer.append("    var kxTrapSeverityOID\t\t = navigator.genericSNMP.stripOID(snmp.getOID(myMIB,'kxTrapSeverity'));\n");
	buffer.append("    \n");
	buffer.append("    /*\n");
	buffer.append("     * Replace the SNMO.getAlarmByOID, that is really innefficient.\n");
	buffer.append("     * TODO: Change the generic.js to use this algorithm\n");
	buffer.append("     */\n");
	// Does keyed lookups: it checks the static alarm array first, then the dynamic one, which
	// recreateDyn keys by alarm OID. It returns undefined when the OID belongs to neither.
	buffer.append("    var efficientGetAlarmByOID = function(oid)\n");
	buffer.append("    {\n");
	buffer.append("        var alarm = SNMP.staticAlarmArray[oid];\n");
	buffer.append("        if (alarm) {\n");
	buffer.append("            return alarm;\n");
	buffer.append("        }\n");
	buffer.append("        return SNMP.dynAlarmArray[oid];\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	// True when the alarm's type contains "text"; types such as "status" or "statusnotlogged" give
	// false.
	buffer.append("    var alarmIsText = function(alarmFromGeneric) {\n");
	buffer.append("        if (alarmFromGeneric.type.indexOf(\"text\") != -1) {\n");
	buffer.append("            return true;\n");
	buffer.append("        }\n");
	buffer.append("        return false;\n");
	buffer.append("    }\n");
	buffer.append("    \n");
	buffer.append("    /****************************************************************\n");
	buffer.append("    *\t\t\tSET TRAP HANDLER\t\t\t\t\t\t\t\t\t*\n");
	buffer.append("    *****************************************************************/\n");
	// Handles each trap from the monitored host that is either an SNMP v2 notification or an SNMP
	// v1 enterprise-specific trap from myEnterpriseOID. Every bound variable except sysUpTime is
	// looked up by OID, and when it matches an alarm its value goes to that alarm's handler as the
	// current value. Variables with no alarm are ignored.
	buffer.append("    SNMP.setTrapHandler(function(event){\n");
	buffer.append("       \n");
	buffer.append("       /*\n");
	buffer.append("        * .1.3.6.1.2.1.1.3.0: TimeTicks: 1 day, 22 hours, 31 minutes, 29 seconds. ,\n");
	buffer.append("        * .1.3.6.1.6.3.1.1.4.1.0: Object ID: .1.3.6.1.4.1.3872.21.6.3.1, //trapOID\n");
	buffer.append("        * .1.3.6.1.4.1.3872.21.8.1.0: STRING: /Input B/GlobalAlarm_Channel 08   //kxTrapFriendlyName\n");
	buffer.append("        * .1.3.6.1.4.1.3872.21.8.2.0: INTEGER: 30000,  //kxTrapSeverity\n");
	buffer.append("        * .1.3.6.1.4.1.3872.21.6.2.1.2.28: STRING: /Input B/GlobalAlarm_Channel 08  \n");
	buffer.append("        * .1.3.6.1.4.1.3872.21.6.2.1.3.28: INTEGER: 30000,\n");
	buffer.append("        * .1.3.6.1.4.1.3872.21.6.2.1.5.28: STRING: CC1 Loss (608)\n");
	buffer.append("        */\n");
	buffer.append("        \n");
	buffer.append("       \n");
	buffer.append("       //We got a Trap, we make sure it comes from the host we are watching\n");
	// Traps whose agent address differs from host are dropped before anything is logged.
	buffer.append("       if (event.agentAddress != host) {\n");
	buffer.append("          return;\n");
	buffer.append("       }\n");
	buffer.append("    \n");
	// An exception ends the handling of this trap, so variables after the failing one are not
	// applied. The exception is logged together with the host.
	buffer.append("    try {\n");
	buffer.append("        \n");
	buffer.append("        log.info(\"TRAP! agent: \" + event.agentAddress\n");
	buffer.append("             + \"  trapOID: \" + event.trapOID\n");
	buffer.append("             + \"  enterprise: \" + event.enterprise\n");
	buffer.append("             + \"  uptime: \" + event.upTime\n");
	buffer.append("             + \"  remote host: \" + event.remoteHost + \":\" + event.remotePort\n");
	buffer.append("             + \"  trap type: \" + event.trapType + \" (\" + event.specificType + \")\"\n");
	buffer.append("             + \"  version: \" + event.version);\n");
	// The per-variable dump is built only when debug logging is on.
	buffer.append("        if (log.isDebugEnabled()) {\n");
	buffer.append("            for (var i in event.variables) {\n");
	buffer.append("    \t        log.debug(\"      \" + i + \" = \" + event.variables[i]);\n");
	buffer.append("            }\n");
	buffer.append("        }\n");
	buffer.append("        \n");
	// && binds tighter than ||, so this reads as (v2 with a trap OID) or (v1 enterprise-specific
	// from myEnterpriseOID). A v1 trap from another enterprise is ignored.
	buffer.append("       if (event.trapType==0 && event.trapOID != undefined ||                 // enterprise specific SNMP v2\n");
	buffer.append("       \t   event.trapType == 6 && event.version == 0 && event.enterprise == myEnterpriseOID) // or SNMP v1 \n");
	buffer.append("       {\n");
	buffer.append("           /*\n");
	buffer.append("            * Each trap comes with many variables. One of them is the sysuptime,\n");
	buffer.append("            * that we ignore. For others, the value in the trap is the current \n");
	buffer.append("            * value, so there is no harm in setting the alarm accordingly IF there \n");
	buffer.append("            * is actually an alarm associated with this OID. \n");
	buffer.append("            */\n");
	buffer.append("           for (var oid in event.variables){\n");
	buffer.append("               log.debug(\"Trap: oid: \" + oid + \" value=\" + event.variables[oid]);\n");
	buffer.append("               /*\n");
	buffer.append("                * Skip the sysuptime that comes with the trap.\n");
	buffer.append("                */\n");
	buffer.append("               if (oid == sysUpTimeOID) {\n");
	buffer.append("                   continue;\n");
	buffer.append("               }\n");
	buffer.append("    //           var alarmObj = SNMP.getAlarmByOID(oid);\n");
	// A binding whose OID has no registered alarm returns undefined and is skipped below.
	buffer.append("               var alarmObj = efficientGetAlarmByOID(oid);\n");
	buffer.append("               log.debug(\"alarmObj: \" + alarmObj);\n");
	buffer.append("               if (alarmObj) {\n");
	buffer.append("                   log.debug(\"Trap: uri = \" + alarmObj.gsmAlarm.uri);\n");
	buffer.append("                   /*\n");
	buffer.append("                    * If it is a valid alarm, let the handler manage the value.\n");
	buffer.append("                    */\n");
	// The handler runs with the alarm as this. For a video loss alarm, a status change also
	// refreshes its slaves, so one trap can update several alarms.
	buffer.append("                   alarmObj.handler(event.variables[oid]);\n");
	buffer.append("               }\n");
	buffer.append("           } \n");
	buffer.append("        }\n");
	buffer.append("    \t\t\n");
	buffer.append("         \n");
	buffer.append("       } catch(exc) {\n");
	buffer.append("    \t\tlog.error(host + \": \" + \"TRAP! agent: \" + event.agentAddress + \" Exception \" + exc);\n");
	buffer.append("       }\n");
	buffer.append("    \n");
	buffer.append("    });\n");
	buffer.append("    /****************************************************************\n");
	buffer.append("    * \tStarting the driver\t\t\t\t\t\t\t\t\t\t\t*\n");
	buffer.append("    *****************************************************************/\n");
	// The polling interval is given as the literal 45. start is called last, after the dynamic
	// alarm callback and the trap handler are registered.
	buffer.append("    SNMP.setSNMPinterval(45);\n");
	buffer.append("    /*\n");
	buffer.append("     * We do not want the path to start with SNMP/ for KX\n");
	buffer.append("     */\n");
	buffer.append("    SNMP.setDevicePathPrefix(undefined);\n");
	buffer.append("    SNMP.start();\n");
	buffer.append("    \n");
	// Appending an empty string adds nothing; the script ends after SNMP.start().
	buffer.append("");
	}

	/** The script content */
	public static final String SCRIPT = buffer.toString();
	
	/** Function corresponding to the plugin's content */
	static Function function = compileScript(SCRIPT, PLUGIN_NAME);
	
	/**
	 * Returns the function corresponding to the plugin's content
	 */
	protected Function getFunction() {
		// Returns the single Function compiled during class initialization, shared by every
		// instance.
		return function;
	}
}
