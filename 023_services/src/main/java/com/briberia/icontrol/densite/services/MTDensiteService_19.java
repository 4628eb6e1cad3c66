/*
 * Runs the service for an AMX-1121 card. At startup a list of read requests goes to the card, and
 * each reply is routed by its opcode to a decoder. The decoder pulls out bit fields, caches the
 * value and puts changed parameters and alarm levels into the caller's exchange map. User writes
 * arrive through setParam, which turns them into byte commands for the card. The cached fields
 * link the two directions: decoders fill them, and setters read them for inc/dec steps and to
 * rebuild the shared bit bytes. Metadata is built once per class into staticMap, alarms per
 * instance in doExtraInit, and the relation methods forward to an SDI_MSBAdapter that lives until
 * stopCommand.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1121_0019Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Supplies the card-specific side of MTDensiteCardService2 through the protected hooks below
 * (doExtraInit, getInitializationCommands, messageReceived, getReceptionOpcode, setParam, reinit,
 * processPostInit). It answers the relation interfaces by forwarding to msbAdapter.
 */
public class MTDensiteService_19 extends MTDensiteCardService2
        implements AMX1121_0019Interface, MSBRelationInterface, MSBAdapterParent {

    /**
     * Assigned in the static block at the end of the class, which completes before any instance is
     * built, so the constructor's log call finds it set.
     */
    static Logger log;


    /**
     * Critical alarm keyed "vPresIn". handleInputStatus dispatches 0 when the carrier reports OK
     * and 1 for No Signal or No Lock.
     */
    private OverallStatusSupportedAlarm logID_InputError;

    /**
     * Minor alarm that follows the color bars bit decoded by handleTest; the bit itself is the
     * alarm level.
     */
    private OverallStatusSupportedAlarm logID_Test;
    
    /**
     * Minor alarm summarising both AES test bits. handleTestAes raises it whenever either channel
     * is in test.
     */
    private OverallStatusSupportedAlarm logID_TestAudio;
    /**
     * One minor alarm per AES input, index 0 for AES 1 and 1 for AES 2, following bits 0 and 1 of
     * the test byte.
     */
    private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[2];

    /**
     * Critical alarms for embedded audio groups 1 to 4. The level is the inverse of the presence
     * bit, so a missing group dispatches 1.
     */
    private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
    /**
     * Critical alarms per AES input, driven by bit 7 of the presence reply; the index is the
     * channel number minus one.
     */
    private OverallStatusSupportedAlarm[] logID_AES = new OverallStatusSupportedAlarm[2];    
    /**
     * Minor mute alarms per AES channel. The mute bit is passed as the level, so a muted channel
     * dispatches 1.
     */
    private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[2];
    
    /**
     * Minor alarms for LTC input and embedded LTC. handleLtcStatus dispatches 1 when the matching
     * bit reports absence.
     */
    private OverallStatusSupportedAlarm logID_LtcIn;
    private OverallStatusSupportedAlarm logID_EmbeddedLTC;
    
    /**
     * Metadata shared by every instance, keyed by parameter name plus "_INFO". This initializer
     * runs before the static block at the end of the class, because static initializers execute in
     * textual order, so initStaticMap finds the map already created.
     */
    private static HashMap staticMap = new HashMap();

    /**
     * Last decoded values from the card, with -1 meaning nothing received yet. In the decoders
     * that mask bits no reply can decode to -1, so the first reply always counts as a change and
     * is published. rearVal and carrierVal also gate processInputStatus.
     */
    private int rearVal = -1;
    private int carrierVal = -1;
    private int inFormatVal = -1;

    /**
     * Per-channel caches indexed by AES channel; the decoders only write indices 0 and 1 of these
     * two arrays.
     */
    private int[] muteVal = {-1,-1,-1,-1};
    private int[] swapVal = {-1,-1,-1,-1};
    
    private int testVal = -1;
    private int autoBlackVal = -1;
    /**
     * Source choice per embedded group 1 to 4, stored as the decoded choice index, not the raw
     * card value: 0 is AES1-2, 1 is PASS, 2 is DELETE.
     */
    private int[] aesInSourceVal = {-1,-1,-1,-1};
    private int timecodeSrcSelVal = -1;
    private int audioDelayVal = -1;
    private int ltcDelayVal = -1;
    private int cascadSlotVal = -1;
    /**
     * Presence bit per audio group 1 to 4, taken from the group presence reply.
     */
    private int[] audioGrpPres = {-1,-1,-1,-1};
    private int embedLtcVal = -1;
    private int ltcInVal = -1;
    private int embedVal = -1;
    /**
     * Test state per AES channel; only indices 0 and 1 are written.
     */
    private int[] testAesVal = {-1,-1,-1,-1};

    /**
     * AES channel-status decodes per channel, each stored as an index into the matching status
     * table in staticMap.
     */
    private int[] aesFormatVal = {-1,-1,-1,-1};
    private int[] aesEncodVal = {-1,-1,-1,-1};
    private int[] aesEmphVal = {-1,-1,-1,-1};
    private int[] aesLenVal = {-1,-1,-1,-1};
    
    /**
     * Raw bytes last reported for mute, swap and AES test, each holding both channels' bits and
     * zero until the first reply. The setters build their outgoing byte from these rather than
     * from zero.
     */
    private byte muteByte;
    private byte swapByte;
    private byte testAesByte;
    
    /**
     * Raw first byte of the intraframe monitoring and rear-out replies, compared without masking.
     */
    private int intraMonitoringVal = -1;
    private int rearOutVal = -1;
    

    /**
     * Created in the constructor, configured in doExtraInit, started in processPostInit, then
     * cleaned up and set to null in stopCommand. After that the forwarding methods below cannot be
     * used.
     */
    private SDI_MSBAdapter msbAdapter;

    /**
     * Runs the base constructor, then creates the adapter and the alarm handler; doExtraInit
     * depends on msbAdapter already existing.
     */
    public MTDensiteService_19()  throws RemoteException {

        super();

        log.info("Service AMX-1121 ID 19 Started");

        msbAdapter = new SDI_MSBAdapter(this);
        
        createServiceAlarmHandler();
    }

    /**
     * Hands the shared data to the adapter and publishes the lookup entries, then creates the
     * alarms and runs init(). initAlarms has to come before any reply is handled, because every
     * decoder that calls dispatchAlarm uses the alarm fields it fills.
     */
    protected void doExtraInit() {
        
        // The adapter gets the same data object the base service holds before its parameters are
        // initialized with the device name.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("AMX-1121", "AMX-1121", "AMX-1121");
        
        // Lookup attributes published with the service. The last ServiceInfo field appends
        // firmware_version in parentheses to the part number, so it shows whatever
        // firmware_version holds when this line runs.
        entrys = new Entry[]{new Name("AMX-1121"),
                             new Comment("2 AES/EBU SDI Embedder"),
                             new BasicServiceType("densite.AMX1121_19"),
                             new MirandaServiceStatus("OK"),
                             new ServiceInfo("AMX-1121","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","AMX-1121","0680-9900-252" + " (fw: " + firmware_version + ")")};

        // Alarms first, so they exist by the time init() and later replies need them.
        initAlarms();
        init();
    }

    /**
     * Creates every alarm, each registered in mapAccessAlarms by its factory call, and places them
     * under one root group with four subgroups (input, test, mute, timecode) plus the card LED
     * alarm as a direct leaf. Alarm keys repeat the parameter keys used by the decoders, such as
     * "vPresIn" and "aDetectGrp1", except "aTest", which has no parameter of its own.
     */
    private void initAlarms() {

        String device = "AMX-1121";

        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn",LEX.GenericLogTitles[0], device, mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest",LEX.GenericLogTitles[15], device, mapAccessAlarms);
        logID_TestAudio = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest","Any Audio Test", device, mapAccessAlarms);
        
        logID_TestAudioAES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1","Test On AES 1", device, mapAccessAlarms);
        logID_TestAudioAES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2","Test On AES 2", device, mapAccessAlarms);
        
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1",LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2",LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3",LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4",LEX.GenericLogTitles[21], device, mapAccessAlarms);
        
        logID_AES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes1","AES 1 Detected", device, mapAccessAlarms);
        logID_AES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aPresAes2","AES 2 Detected", device, mapAccessAlarms);
        
        logID_Mute[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1","AES 1 Mute", device, mapAccessAlarms);
        logID_Mute[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2","AES 2 Mute", device, mapAccessAlarms);
        
        logID_LtcIn = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLTCMonitoring","LTC Input Detected", device, mapAccessAlarms);
        logID_EmbeddedLTC = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dSmpldLtcMntr","LTC Embedded Detected", device, mapAccessAlarms);
        
        // alarmGrp is the root later passed to initServiceAlarmHandler in processPostInit.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup",device);

        // Input group: carrier, all four audio groups and both AES presence alarms.
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN",LEX.GenericAlarmGroupNames[9]);
        grpIn.addLeafAlarm(logID_InputError);
        for (int i = 0; i < 4; i++)
            grpIn.addLeafAlarm(logID_Grps[i]);
        grpIn.addLeafAlarm(logID_AES[0]);
        grpIn.addLeafAlarm(logID_AES[1]);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST",LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_Test);
        grpTest.addLeafAlarm(logID_TestAudio);
        grpTest.addLeafAlarm(logID_TestAudioAES[0]);
        grpTest.addLeafAlarm(logID_TestAudioAES[1]);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE",LEX.GenericAlarmGroupNames[19]);
        grpMute.addLeafAlarm(logID_Mute[0]);
        grpMute.addLeafAlarm(logID_Mute[1]);

        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE","Timecode");
        grpTC.addLeafAlarm(logID_LtcIn);
        grpTC.addLeafAlarm(logID_EmbeddedLTC);

        // The subgroup order here is the order they are attached under the root.
        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);

        // Life Sign Alarm
        alarmGrp.addLeafAlarm(cardLedAlarm =  ServiceAlarmHandler.createLedStatusAlarm(device));

        // Exposes the whole alarm tree as a parameter under "dServiceAlarmGroup".
        parameters.put("dServiceAlarmGroup", alarmGrp);
        
        // The LED alarm factory is not given mapAccessAlarms, unlike the other factory calls, so
        // the alarm is registered here by its own key.
        mapAccessAlarms.put(cardLedAlarm.getKey(),cardLedAlarm);
    }

    /**
     * Forgets only the carrier and color bars states, so their next replies are republished and
     * their alarms dispatched again; every other cached value is kept.
     */
    protected void reinit() {
        carrierVal = -1;
        testVal = -1;
    }

    /**
     * Returns a fresh map on each call, holding every static entry plus two per-instance entries
     * with value 0, so a caller adding or removing keys leaves staticMap unchanged. The
     * MTParameter objects copied from staticMap are shared, not duplicated.
     */
    protected HashMap getParamInfos() {
        HashMap x = new HashMap(100);
        x.putAll(staticMap);
        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));
        return x;
    }

    /**
     * Builds the display metadata once per class. In each choice or status array the index is the
     * integer the decoders publish and the setters accept; for example index 1 of "aAssignGrp1" is
     * PASS. Several entries share one array (choicesOFF_ON, status_NO_YES, the group source
     * choices, the AES status tables), so editing an array changes every parameter that uses it.
     */
    private static void initStaticMap() {

        // Index 0 OFF and 1 ON, matching the 0/1 bit values the binary decoders publish.
        MTChoice[] choicesOFF_ON = new MTChoice[2];
        choicesOFF_ON[0] = new MTChoice("OFF","OFF",true);
        choicesOFF_ON[1] = new MTChoice("ON","ON",true);

        // Index 0 Absent and 1 Present, matching a clear or set presence bit.
        MTStatus[] status_NO_YES = new MTStatus[2];
        status_NO_YES[0] = new MTStatus("Absent","NO", 3);
        status_NO_YES[1] = new MTStatus("Present","YES", 1);

        // Order matches the low two bits handleRearType decodes; index 3, No Rear, is the value
        // processInputStatus tests.
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("Double","DBLE",1);
        stInfo.status[1] = new MTStatus("Special","SPCL",1);
        stInfo.status[2] = new MTStatus("Single","SNGL",1);
        stInfo.status[3] = new MTStatus("No Rear","NONE",3);
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

        // Index 0 OK, 1 No Signal, 2 No Lock: the only carrier codes handleInputStatus accepts.
        stInfo = new MTStatusInfo();
        stInfo.name = "Video Carrier Detection";
        stInfo.status = new MTStatus[3];
        stInfo.status[0] = new MTStatus("OK","OK",1);
        stInfo.status[1] = new MTStatus("No Signal","N_SG",3);
        stInfo.status[2] = new MTStatus("No Lock","N_LK",3);
        staticMap.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // Index 0 is 625 and 1 is 525, the two format codes handleInputStatus accepts.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("625","625",1);
        stInfo.status[1] = new MTStatus("525","525",1);
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // Combined status computed by processInputStatus, not read directly from the card.
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[5];
        stInfo.status[0] = new MTStatus("No Rear","N_RR",3);
        stInfo.status[1] = new MTStatus("625 OK","625",1);
        stInfo.status[2] = new MTStatus("525 OK","525",1);
        stInfo.status[3] = new MTStatus("No Signal","N_SG",3);
        stInfo.status[4] = new MTStatus("No Lock","N_LK",3);
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // Mute and swap entries for both channels share choicesOFF_ON.
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Mute";
        chInf.choices = choicesOFF_ON;
        staticMap.put("aMuteAES1_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mute";
        chInf.choices = choicesOFF_ON;
        staticMap.put("aMuteAES2_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Swap";
        chInf.choices = choicesOFF_ON;
        staticMap.put("aSwapAES1_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Swap";
        chInf.choices = choicesOFF_ON;
        staticMap.put("aSwapAES2_INFO", new MTParameter(chInf, 22, true, 2));
        
        // Index 0 is OK and 1 No Lock, for bit 7 of the presence reply being clear or set.
        stInfo = new MTStatusInfo();
        stInfo.name = "AES1";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("OK","OK", 1);
        stInfo.status[1] = new MTStatus("No Lock","N_LK", 3);
        staticMap.put("aPresAes1_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "AES2";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("OK","OK", 1);
        stInfo.status[1] = new MTStatus("No Lock","N_LK", 3);
        staticMap.put("aPresAes2_INFO", new MTParameter(stInfo, 23, true, 1));
        
        // Color bars and auto black are plain 0/1 settings written by setTest and setAutoBlack.
        chInf = new MTChoiceInfo();
        chInf.name = "Color Bars";
        chInf.choices = choicesOFF_ON;
        staticMap.put("vTest_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Auto Black";
        chInf.choices = choicesOFF_ON;
        staticMap.put("vAutoBlack_INFO", new MTParameter(chInf, 22, true, 2));
        
        // The three indices stand for card values 0, 4 and 5; handleAesInSource and setAesInSource
        // shift between the two.
        chInf = new MTChoiceInfo();
        chInf.name = "Group 1 Source";
        MTChoice[] choices = new MTChoice[3];
        choices[0] = new MTChoice("AES1-2","1-2",true);
        choices[1] = new MTChoice("PASS","PASS",true);
        choices[2] = new MTChoice("DELETE","DEL",true);
        chInf.choices = choices;
        staticMap.put("aAssignGrp1_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Group 2 Source";
        chInf.choices = choices;
        staticMap.put("aAssignGrp2_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Group 3 Source";
        chInf.choices = choices;
        staticMap.put("aAssignGrp3_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Group 4 Source";
        chInf.choices = choices;
        staticMap.put("aAssignGrp4_INFO", new MTParameter(chInf, 22, true, 2));

        // Index 0 or 1, from bit 0 of the timecode source reply.
        chInf = new MTChoiceInfo();
        chInf.name = "Embedded LTC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("NONE","NONE",true);
        chInf.choices[1] = new MTChoice("Sampled","LTC",true);
        staticMap.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));

        // Seven indices 0 to 6, the range handleAudioDelay accepts and setAudioDelay keeps to.
        chInf = new MTChoiceInfo();
        chInf.name = "Delay";
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice("No Delay","OFF",true);
        chInf.choices[1] = new MTChoice("1 Field","1FLD",true);
        chInf.choices[2] = new MTChoice("2 Fields","2FLD",true);
        chInf.choices[3] = new MTChoice("3 Fields","3FLD",true);
        chInf.choices[4] = new MTChoice("4 Fields","4FLD",true);
        chInf.choices[5] = new MTChoice("5 Fields","5FLD",true);
        chInf.choices[6] = new MTChoice("6 Fields","6FLD",true);
        staticMap.put("aGlobalDelay_INFO",new MTParameter(chInf, 22, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Track Audio";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF","OFF",true);
        chInf.choices[1] = new MTChoice("Track Audio","TRAK",true);
        staticMap.put("dLTCDelay_INFO",new MTParameter(chInf, 22, true, 1));

        // Six indices 0 to 5, the bounds setCascadeSlot enforces.
        chInf = new MTChoiceInfo();
        chInf.name = "Cascade Slot";
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("Hanc","HANC",true);
        chInf.choices[1] = new MTChoice("Slot 1","SL_1",true);
        chInf.choices[2] = new MTChoice("Slot 2","SL_2",true);
        chInf.choices[3] = new MTChoice("Slot 3","SL_3",true);
        chInf.choices[4] = new MTChoice("Slot 4","SL_4",true);
        chInf.choices[5] = new MTChoice("Slot 5","SL_5",true);
        staticMap.put("dDaisyChainSlot_INFO",new MTParameter(chInf, 22, true, 1));

        // Uses status_NO_YES, so the published raw presence bit reads directly as Absent or
        // Present.
        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 1";
        stInfo.status = status_NO_YES;
        staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 2";
        stInfo.status = status_NO_YES;
        staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 3";
        stInfo.status = status_NO_YES;
        staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group 4";
        stInfo.status = status_NO_YES;
        staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Embedded LTC";
        stInfo.status = status_NO_YES;
        staticMap.put("dSmpldLtcMntr_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "LTC In";
        stInfo.status = status_NO_YES;
        staticMap.put("dLTCMonitoring_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Embed Bits";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("20 Bits","20BT",true);
        chInf.choices[1] = new MTChoice("24 Bits","24BT",true);
        staticMap.put("aEmbedType_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Test";
        chInf.choices = choicesOFF_ON;
        staticMap.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2));
        
        chInf = new MTChoiceInfo();
        chInf.name = "Test";
        chInf.choices = choicesOFF_ON;
        staticMap.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2));
        
        // Array shared by both AES format entries: a clear bit is CONS (index 0), a set bit PRO
        // (index 1).
        stInfo = new MTStatusInfo();
        stInfo.name = "AES1 Format";
        MTStatus status[] = new MTStatus[2];
        status[0] = new MTStatus("CONS","CONS",1);
        status[1] = new MTStatus("PRO","PRO",1);
        stInfo.status = status;
        staticMap.put("aFormatAES1_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "AES2 Format";
        stInfo.status = status;
        staticMap.put("aFormatAES2_INFO",new MTParameter(stInfo, 23, true, 1));

        // Index 5 also receives raw 16, and index 6 every other raw value above 5, as mapped in
        // handleAesEncoding.
        stInfo = new MTStatusInfo();
        stInfo.name = "AES1 Encoding Mode";
        status = new MTStatus[7];
        status[0] = new MTStatus("N/I","N/I",1);
        status[1] = new MTStatus("Two Ch","2CH",1);
        status[2] = new MTStatus("One Ch","1CH",1);
        status[3] = new MTStatus("Pri/Sec","PRS",1);
        status[4] = new MTStatus("Stereo","STRO",1);
        status[5] = new MTStatus("MltiCh","MLTI",1);
        status[6] = new MTStatus("Other","OTHR",1);
        stInfo.status = status;
        staticMap.put("aModeDataAES1_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "AES2 Encoding Mode";
        stInfo.status = status;
        staticMap.put("aModeDataAES2_INFO",new MTParameter(stInfo, 23, true, 1));

        // Indices 1 to 3 come from raw codes 4, 6 and 7 via getEmphVal; any other code shows index
        // 0.
        stInfo = new MTStatusInfo();
        stInfo.name = "AES1 Emphasis";
        status = new MTStatus[4];
        status[0] = new MTStatus("N/I","N/I",1);
        status[1] = new MTStatus("No Emph.","NOEM",1);
        status[2] = new MTStatus("50/15","5015",1);
        status[3] = new MTStatus("J.17","J.17",1);
        stInfo.status = status;
        staticMap.put("aEmphAES1_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "AES2 Emphasis";
        stInfo.status = status;
        staticMap.put("aEmphAES2_INFO",new MTParameter(stInfo, 23, true, 1));

        // Index n from 1 to 9 stands for 15+n bits, for example 9 for 24 bits; getLen produces
        // these indices.
        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        status = new MTStatus[10];
        status[0] = new MTStatus("N/I","N/I",1);
        status[1] = new MTStatus("16 Bits","16BT",1);
        status[2] = new MTStatus("17 Bits","17BT",1);
        status[3] = new MTStatus("18 Bits","18BT",1);
        status[4] = new MTStatus("19 Bits","19BT",1);
        status[5] = new MTStatus("20 Bits","20BT",1);
        status[6] = new MTStatus("21 Bits","21BT",1);
        status[7] = new MTStatus("22 Bits","22BT",1);
        status[8] = new MTStatus("23 Bits","23BT",1);
        status[9] = new MTStatus("24 Bits","24BT",1);
        stInfo.status = status;
        staticMap.put("aWordLenAES1_INFO",new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        stInfo.status = status;
        staticMap.put("aWordLenAES2_INFO",new MTParameter(stInfo, 23, true, 1));
        
        // Intraframe monitoring and rear-out enable are 0/1 settings, although their decoders
        // publish the raw byte.
        chInf = new MTChoiceInfo();
        chInf.name = "Intraframe Monitoring";
        chInf.choices = choicesOFF_ON;
        staticMap.put("aIntraMntr_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Rearout Enable";
        chInf.choices = choicesOFF_ON;
        staticMap.put("dRearOutEn_INFO", new MTParameter(chInf, 22, true, 2));

        // setParam routes writes to this key to loadFactory instead of a local setter.
        chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory","NO",true);
        chInf.choices[1] = new MTChoice("Loading...","YES",true);
        staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

        // Status only; getParamInfos supplies its per-instance value 0.
        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF","OFF",1);
        status[1] = new MTStatus("ON","ON",2);
        stInfo.status = status;
        staticMap.put("dLocalConfig_INFO",new MTParameter(stInfo, 23, true, 1));
    }

    // Read requests sent to the card at startup
    protected MTDensiteCommand[] getInitializationCommands() {

        // Fills exactly 25 slots: four single reads, four presence reads for channel bytes 0 to 3,
        // then seventeen more single reads. Adding a request means raising the array size as well.
        // Each message is 0x00, the opcode, then any argument byte, and each opcode has its reply
        // opcode in getReceptionOpcode.
        int idx = 0;
        MTDensiteCommand initialCommands[] = new MTDensiteCommand[25];
        
        // The rear read comes first, so the rear type is usually known before the video status
        // reply arrives; processInputStatus waits for both either way.
        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0x08}; // dRear definition
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx].commandType = 10;
        idx++;
        
        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0x36}; // video status
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0x70};
        initialCommands[idx].upcode = 0x70;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0x76};
        initialCommands[idx].upcode = 0x76;
        initialCommands[idx].commandType = 10;
        idx++;

        // Channel argument 0 to 3; replies whose channel field is 2 or 3 are rejected by
        // handleAesPresence.
        for (int ch=0; ch<4; ch++) {
            initialCommands[idx] = new MTDensiteCommand(); 
            initialCommands[idx].message = new byte[]{0x00,(byte)0x9c,(byte)ch};
            initialCommands[idx].upcode = 0x9c;
            initialCommands[idx].commandType = 10;
            idx++;
        }

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xa8};
        initialCommands[idx].upcode = 0xa8;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xd6};
        initialCommands[idx].upcode = 0xd6;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xd9};
        initialCommands[idx].upcode = 0xd9;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        // The extra argument 7 is the same value setTCSrcSel writes in msg[2].
        initialCommands[idx].message = new byte[]{0x00,(byte)0xdc,(byte)7};
        initialCommands[idx].upcode = 0xdc;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xdf};
        initialCommands[idx].upcode = 0xdf;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xe2};
        initialCommands[idx].upcode = 0xe2;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xe5};
        initialCommands[idx].upcode = 0xe5;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xe8};
        initialCommands[idx].upcode = 0xe8;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xea};
        initialCommands[idx].upcode = 0xea;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xbb};
        initialCommands[idx].upcode = 0xbb;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xb2};
        initialCommands[idx].upcode = 0xb2;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xc1};
        initialCommands[idx].upcode = 0xc1;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xc4};
        initialCommands[idx].upcode = 0xc4;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xc7};
        initialCommands[idx].upcode = 0xc7;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xcd};
        initialCommands[idx].upcode = 0xcd;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0x2d};
        initialCommands[idx].upcode = 0x2d;
        initialCommands[idx].commandType = 10;
        idx++;

        initialCommands[idx] = new MTDensiteCommand(); 
        initialCommands[idx].message = new byte[]{0x00,(byte)0xf3};
        initialCommands[idx].upcode = 0xf3;
        initialCommands[idx].commandType = 10;
        idx++;

        return initialCommands;
    }

    /**
     * Routes a reply by its opcode to the decoder for that field, and each decoder writes changed
     * values into exMap. Most return true only when something changed. handleRearType returns true
     * for any one-byte reply, and handleAesPresence for any reply on channel 0 or 1. Unknown
     * opcodes return false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

        switch (message.upcode) {
            case 0x09: return handleRearType(message, exMap);
            case 0x2e: return handleIntraMonitoring(message, exMap);
            case 0x60: return handleInputStatus(message, exMap);
            case 0x71: return handleMute(message, exMap);
            case 0x77: return handleSwap(message, exMap);
            case 0x9d: return handleAesPresence(message, exMap);
            case 0xa9: return handleTest(message, exMap);
            case 0xb3: return handleTestAes(message, exMap);
            case 0xbc: return handleEmbed(message, exMap);
            case 0xc2: return handleAesFormat(message, exMap);
            case 0xc5: return handleAesEncoding(message, exMap);
            case 0xc8: return handleAesEmphasis(message, exMap);
            case 0xce: return handleAesLength(message, exMap);
            case 0xd7: return handleAutoBlack(message, exMap);
            case 0xda: return handleAesInSource(message, exMap);
            case 0xdd: return handleTimecodeSrc(message, exMap);
            case 0xe0: return handleAudioDelay(message, exMap);
            case 0xe3: return handleLtcDelay(message, exMap);
            case 0xe6: return handleCascadeSlot(message, exMap);
            case 0xe9: return handleAudioGroupPresence(message, exMap);
            case 0xeb: return handleLtcStatus(message, exMap);
            case 0xf4: return handleRearOut(message, exMap);
            default: return false;
        }
    }

    /**
     * Maps each read opcode from getInitializationCommands to its reply opcode, which is one
     * higher except for video status, whose reply is 0x60. Unknown opcodes give -1. A new read
     * needs an entry here, a case in messageReceived and a slot in the startup list.
     */
    protected int getReceptionOpcode(int opc) {
        switch (opc) {
            case 0x08: return 0x09; // dRear definition
            case 0x2d: return 0x2e; // intra monitoring
            case 0x36: return 0x60; // video status
            case 0x70: return 0x71; // mute
            case 0x76: return 0x77; // swap
            case 0x9c: return 0x9d; // aes presence
            case 0xa8: return 0xa9; // test (output)
            case 0xb2: return 0xb3; // test (aes)
            case 0xbb: return 0xbc; // embed (type)
            case 0xc1: return 0xc2; // aes format
            case 0xc4: return 0xc5; // aes encoding mode
            case 0xc7: return 0xc8; // aes emphasis
            case 0xcd: return 0xce; // aes audio length
            case 0xd6: return 0xd7; // auto black
            case 0xd9: return 0xda; // aes group assign
            case 0xdc: return 0xdd; // timecode source selector
            case 0xdf: return 0xe0; // all audio delay
            case 0xe2: return 0xe3; // ltc delay
            case 0xe5: return 0xe6; // daisy chain slot
            case 0xe8: return 0xe9; // audio group presence
            case 0xea: return 0xeb; // ltc monitoring
            case 0xf3: return 0xf4; // rear out enable
            default: return -1;
        }
    }

    /**
     * Decodes the rear reply: bits 3 and 4 of the first byte feed the LED alarm, and bits 0 and 1
     * give the rear type. When the rear type changes and a carrier value is already known, the
     * combined input status is recomputed.
     */
    private boolean handleRearType(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        // Example: m[0] = 0x1A gives LED value (0x1A >> 3) & 3 = 3 and rear type 0x1A & 3 = 2,
        // Single.
        checkLedAlarm(cardLedAlarm,getLedNativeValue((m[0]>>3) & 0x03), exMap);
        if (m.length != 1)
            return false;

        int v = m[0] & 0x3;

        if (rearVal != v) {
            rearVal = v;
            exMap.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));
            if (carrierVal != -1)
                processInputStatus(exMap);
        }
        return true;
    }

    /**
     * Decodes the seven-byte video status. Carrier values outside 0 to 2, or formats other than 0
     * or 1, are ignored and leave the cached value as it was. The combined status is recomputed
     * only when one of the two changed and the rear type is already known.
     */
    private boolean handleInputStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        if (m.length != 7)
            return false;

        boolean ret = false;

        // Detect Carrier
        int v = valueOfColumn(m, 0, 3, 0);

        if (carrierVal != v && v >= 0 && v <= 2) {
            carrierVal = v;
            exMap.put("vPresIn", new MTParameter(new Integer(carrierVal), 1, true, 1));
            // OK (0) clears the input alarm; No Signal (1) and No Lock (2) both dispatch 1.
            dispatchAlarm(logID_InputError,carrierVal == 0 ? 0 : 1);
            ret = true;
        }

        // Video Format
        v = valueOfColumn(m, 3, 4, 0);
        if (inFormatVal != v && (v == 0 || v == 1)) {
            inFormatVal = v;
            exMap.put("vFormatIn", new MTParameter(new Integer(inFormatVal), 1, true, 1));
            ret = true;
        }

        // Without a rear type the combined status cannot decide No Rear, so it is deferred until
        // handleRearType supplies one.
        if (ret && rearVal != -1)
            processInputStatus(exMap);

        return ret;
    }

    /**
     * Merges rear, carrier and format into one "avStatusIn" index. Example: rear 2, carrier 0,
     * format 1 gives 1 + 1 = 2 (525 OK) and processSignal(false); carrier 1 gives 3 (No Signal)
     * and processSignal(true). Rear type 3 gives No Rear whatever the carrier says.
     */
    private void processInputStatus(HashMap exMap) {

        // No Rear(0), 625(1), 525(2), No Signal(3), No Lock(4)
        int v = 0;
        if (rearVal == 0x03)
            v = 0;
        else {
            if (carrierVal == 1)
                v = 3;
            else if (carrierVal == 2)
                v = 4;
            else
                v = inFormatVal + 1;
        }

        // The signal counts as lost for every result other than 625 OK and 525 OK.
        processSignal (v != 1 && v != 2);
        exMap.put("avStatusIn", new MTParameter(new Integer(v), 1, true, 1));
    }

    /**
     * Reads the mute bits for AES 1 (bit 0) and AES 2 (bit 1) from the first byte. Each changed
     * bit is published and passed unchanged as the mute alarm level. Example: m[0] = 0x02 gives
     * AES 1 unmuted (0) and AES 2 muted (1).
     */
    private boolean handleMute(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        
        // Cached before the comparison, so setMute starts from the latest reply even when no bit
        // changed.
        muteByte = m[0];
        
        int v = m[0] & 0x01;
        
        if (muteVal[0] != v) {
            muteVal[0] = v;
            exMap.put("aMuteAES1", new MTParameter(new Integer(muteVal[0]), 1, true, 1));
            dispatchAlarm(logID_Mute[0],v);
            ret = true;
        }

        // Normalises bit 1 to 0 or 1 so it compares with the cached value and indexes the OFF/ON
        // choices.
        v = (m[0] & 0x02) == 0 ? 0 : 1;
        if (muteVal[1] != v) {
            muteVal[1] = v;
            exMap.put("aMuteAES2", new MTParameter(new Integer(muteVal[1]), 1, true, 1));
            dispatchAlarm(logID_Mute[1],v);
            ret = true;
        }
        
        return ret;
    }

    /**
     * Same bit layout as handleMute but for swap and without alarms; swapByte is cached here for
     * setSwap.
     */
    private boolean handleSwap(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        
        swapByte = m[0];
        
        int v = swapByte & 0x01;
        
        if (swapVal[0] != v) {
            swapVal[0] = v;
            exMap.put("aSwapAES1", new MTParameter(new Integer(swapVal[0]), 1, true, 1));
            ret = true;
        }

        v = (swapByte & 0x02) == 0 ? 0 : 1;
        if (swapVal[1] != v) {
            swapVal[1] = v;
            exMap.put("aSwapAES2", new MTParameter(new Integer(swapVal[1]), 1, true, 1));
            ret = true;
        }
        
        return ret;
    }

    /**
     * The low three bits of the first byte select the channel, and bit 7 of the second byte is the
     * lock flag. Example: m = {0x01, 0x80} publishes aPresAes2 = 1 (No Lock) and dispatches 1 to
     * the AES 2 alarm. There is no presence cache, so every valid reply is published and
     * dispatched.
     */
    private boolean handleAesPresence(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        String key = null;
        OverallStatusSupportedAlarm alarm = null;

        int idx = m[0] & 0x07;

        
        switch (idx) {
            case 0x00:
                key = "aPresAes1";
                alarm = logID_AES[0];
                break;
            case 0x01:
                key = "aPresAes2";
                alarm = logID_AES[1];
                break;
            default: return false;
        }

        int x = (m[1]&0x80) == 0 ? 0 : 1;
        exMap.put(key, new MTParameter(new Integer(x), 1, true, 1));
        dispatchAlarm(alarm,x);
        
        return true;
    }

    /**
     * Color bars state from bit 0 of the second byte; the same value is the test alarm level.
     */
    private boolean handleTest(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        int v = m[1]&0x01;
        
        if (testVal != v) {
            testVal = v;
            exMap.put("vTest", new MTParameter(new Integer(v), 1, true, 1));
            dispatchAlarm(logID_Test,v);
            return true;
        }
        
        return false;
    }

    /**
     * Auto black state from bit 0 of the first byte.
     */
    private boolean handleAutoBlack(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;

        int v = m[0]&0x01;

        if (autoBlackVal != v) {
            autoBlackVal = v;
            exMap.put("vAutoBlack", new MTParameter(new Integer(v), 1, true,  1));
            return true;
        }
        
        return false;
    }

    /**
     * Reads the four group source fields with the same column settings and group indices 0 to 3. A
     * raw 0 stays 0 and any other value has 3 taken off, so raw 4 becomes 1 (PASS) and raw 5
     * becomes 2 (DELETE), the reverse of setAesInSource.
     */
    private boolean handleAesInSource(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;

        int v = valueOfColumn(m, 0, 3, 0);
        v = (v != 0) ? v - 3 : 0;

        if (aesInSourceVal[0] != v) {
            aesInSourceVal[0] = v;
            exMap.put("aAssignGrp1", new MTParameter(new Integer(aesInSourceVal[0]), 1, true,  1));
            ret = true;
        }

        v = valueOfColumn(m, 0, 3, 1);
        v = (v != 0) ? v - 3 : 0;

        if (aesInSourceVal[1] != v) {
            aesInSourceVal[1] = v;
            exMap.put("aAssignGrp2", new MTParameter(new Integer(aesInSourceVal[1]), 1, true,  1));
            ret = true;
        }
        
        v = valueOfColumn(m, 0, 3, 2);
        v = (v != 0) ? v - 3 : 0;

        if (aesInSourceVal[2] != v) {
            aesInSourceVal[2] = v;
            exMap.put("aAssignGrp3", new MTParameter(new Integer(aesInSourceVal[2]), 1, true,  1));
            ret = true;
        }
        
        v = valueOfColumn(m, 0, 3, 3);
        v = (v != 0) ? v - 3 : 0;

        if (aesInSourceVal[3] != v) {
            aesInSourceVal[3] = v;
            exMap.put("aAssignGrp4", new MTParameter(new Integer(aesInSourceVal[3]), 1, true,  1));
            ret = true;
        }

        return ret;
    }

    /**
     * Timecode source from bit 0 of the second byte, published as "dLtcEmbed" with 0 meaning NONE
     * and 1 Sampled.
     */
    private boolean handleTimecodeSrc(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;

        int v = m[1]&0x01;
        

        if (timecodeSrcSelVal != v && (v == 0 || v == 1)) {
            timecodeSrcSelVal = v;
            exMap.put("dLtcEmbed", new MTParameter(new Integer(timecodeSrcSelVal), 1, true,  1));
            return true;
        }
        
        return false;
    }

    /**
     * Delay in fields is the third byte, read as a signed byte. Values outside 0 to 6 are ignored,
     * so the cache keeps the last valid setting.
     */
    private boolean handleAudioDelay(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;

        int v = m[2];

        if (audioDelayVal != v && v >= 0 && v <= 6) {
            audioDelayVal = v;
            exMap.put("aGlobalDelay", new MTParameter(new Integer(audioDelayVal), 1, true,  1));
            return true;
        }
        
        return false;
    }

    /**
     * The track-audio flag is bit 6 (0x40) of the first byte, the same bit setLtcDelay writes as
     * 64.
     */
    private boolean handleLtcDelay(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;

        int v = (m[0]&0x40) == 0 ? 0 : 1;
        

        if (ltcDelayVal != v) {
            ltcDelayVal = v;
            exMap.put("dLTCDelay", new MTParameter(new Integer(ltcDelayVal), 1, true,  1));
            return true;
        }
        
        return false;
    }

    /**
     * The slot is the whole first byte and is published as received; the metadata lists indices 0
     * to 5.
     */
    private boolean handleCascadeSlot(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;

        int v = m[0];
        


        if (cascadSlotVal != v) {
            cascadSlotVal = v;
            exMap.put("dDaisyChainSlot", new MTParameter(new Integer(cascadSlotVal), 1, true,  1));
            return true;
        }
        
        return false;
    }

    /**
     * One byte per group, m[0] to m[3], with bit 0 set meaning present. The alarm level is the
     * inverse, so an absent group dispatches 1. Example: m = {1, 0, 1, 1} leaves only group 2
     * alarmed.
     */
    private boolean handleAudioGroupPresence(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;

        int v = m[0]&0x01;

        if (audioGrpPres[0] != v) {
            audioGrpPres[0] = v;
            exMap.put("aDetectGrp1", new MTParameter(new Integer(audioGrpPres[0]), 1, true, 1));
            dispatchAlarm(logID_Grps[0],v == 0 ? 1 : 0);
            ret = true;
        }
        
        v = m[1]&0x01;

        if (audioGrpPres[1] != v) {
            audioGrpPres[1] = v;
            exMap.put("aDetectGrp2", new MTParameter(new Integer(audioGrpPres[1]), 1, true, 1));
            dispatchAlarm(logID_Grps[1],v == 0 ? 1 : 0);
            ret = true;
        }
        
        v = m[2]&0x01;

        if (audioGrpPres[2] != v) {
            audioGrpPres[2] = v;
            exMap.put("aDetectGrp3", new MTParameter(new Integer(audioGrpPres[2]), 1, true, 1));
            dispatchAlarm(logID_Grps[2],v == 0 ? 1 : 0);
            ret = true;
        }

        v = m[3]&0x01;

        if (audioGrpPres[3] != v) {
            audioGrpPres[3] = v;
            exMap.put("aDetectGrp4", new MTParameter(new Integer(audioGrpPres[3]), 1, true, 1));
            dispatchAlarm(logID_Grps[3],v == 0 ? 1 : 0);
            ret = true;
        }

        return ret;
    }

    /**
     * Bit 0 of the first byte is embedded LTC presence and bit 1 LTC input presence; both alarms
     * are inverted like the group alarms.
     */
    private boolean handleLtcStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;

        int v = m[0]&0x01;

        if (embedLtcVal != v) {
            embedLtcVal = v;
            exMap.put("dSmpldLtcMntr", new MTParameter(new Integer(embedLtcVal), 1, true, 1));
            dispatchAlarm(logID_EmbeddedLTC,v == 0 ? 1 : 0);
            ret = true;
        }
        
        v = (m[0]&0x02) == 0 ? 0 : 1;

        if (ltcInVal != v) {
            ltcInVal = v;
            exMap.put("dLTCMonitoring", new MTParameter(new Integer(ltcInVal), 1, true, 1));
            dispatchAlarm(logID_LtcIn,v == 0 ? 1 : 0);
            ret = true;
        }

        return ret;
    }

    /**
     * Embed bit depth from bit 0 of the second byte: 0 for 20 bits, 1 for 24 bits.
     */
    private boolean handleEmbed(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;

        int v = m[1]&0x01;
        

        if (embedVal != v) {
            embedVal = v;
            exMap.put("aEmbedType", new MTParameter(new Integer(embedVal), 1, true,  1));
            return true;
        }
        
        return false;
    }

    /**
     * Caches the second byte for setTestAes and decodes bit 0 (AES 1) and bit 1 (AES 2) as test
     * states, each also passed as its channel alarm level.
     */
    private boolean handleTestAes(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        
        testAesByte = m[1];
        
        int v = m[1]&0x01;

        if (testAesVal[0] != v) {
            testAesVal[0] = v;
            exMap.put("aTestAes1", new MTParameter(new Integer(testAesVal[0]), 1, true,  1));
            dispatchAlarm(logID_TestAudioAES[0],v);
            ret = true;
        }
        
        v = (m[1]&0x02) == 0 ? 0 : 1;

        if (testAesVal[1] != v) {
            testAesVal[1] = v;
            exMap.put("aTestAes2", new MTParameter(new Integer(testAesVal[1]), 1, true,  1));
            dispatchAlarm(logID_TestAudioAES[1],v);
            ret = true;
        }
        
        // Dispatched on every reply, changed or not, so the summary alarm tracks the current pair:
        // 1 if either channel is in test, otherwise 0. A channel still at -1 counts as off.
        dispatchAlarm(logID_TestAudio,testAesVal[0] == 1 || testAesVal[1] == 1 ? 1 : 0);

        return ret;
    }

    /**
     * Bit 0 is the AES 1 format and bit 1 the AES 2 format, 0 meaning consumer and 1 professional.
     */
    private boolean handleAesFormat(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        
        int v = m[0]&0x01;
        

        if (aesFormatVal[0] != v) {
            aesFormatVal[0] = v;
            exMap.put("aFormatAES1", new MTParameter(new Integer(aesFormatVal[0]), 1, true, 1));
            ret = true;
        }

        v = (m[0]&0x02) == 0 ? 0 : 1;
        
        if (aesFormatVal[1] != v) {
            aesFormatVal[1] = v;
            exMap.put("aFormatAES2", new MTParameter(new Integer(aesFormatVal[1]), 1, true, 1));
            ret = true;
        }
        
        return ret;
    }


    /**
     * Encoding mode per channel, read with column width 4 and group indices 0 and 1. Raw 0 to 5
     * pass through unchanged, raw 16 becomes 5 (MltiCh), and every other raw value above 5 becomes
     * 6 (Other). Example: raw 9 becomes 6.
     */
    private boolean handleAesEncoding(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        
        int v = valueOfColumn(m, 0, 4, 0);
        if (v == 16)
            v = 5;
        // Runs after the 16 check, so the 5 produced there is kept rather than turned into 6.
        if (v > 5)
            v = 6;
        

        if (aesEncodVal[0] != v) {
            aesEncodVal[0] = v;
            exMap.put("aModeDataAES1", new MTParameter(new Integer(aesEncodVal[0]), 1, true, 1));
            ret = true;
        }
        
        v = valueOfColumn(m, 0, 4, 1);
        if (v == 16)
            v = 5;
        if (v > 5)
            v = 6;
        

        if (aesEncodVal[1] != v) {
            aesEncodVal[1] = v;
            exMap.put("aModeDataAES2", new MTParameter(new Integer(aesEncodVal[1]), 1, true, 1));
            ret = true;
        }
        
        return ret;
    }



    /**
     * Converts a raw emphasis code to a status index: 4 gives 1 (No Emph.), 6 gives 2 (50/15), 7
     * gives 3 (J.17), and anything else gives 0 (N/I).
     */
    private int getEmphVal(int v) {

        if (v == 4)
            return 1;
        if (v == 6)
            return 2;
        if (v == 7)
            return 3;

        return 0;
    }

    /**
     * Emphasis for channels 0 and 1, each converted by getEmphVal before the comparison, so
     * different raw codes that map to N/I do not count as a change.
     */
    private boolean handleAesEmphasis(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        
        int v = getEmphVal(valueOfColumn(m, 0, 3, 0));

        if (aesEmphVal[0] != v) {
            aesEmphVal[0] = v;
            exMap.put("aEmphAES1", new MTParameter(new Integer(aesEmphVal[0]), 1, true, 1));
            ret = true;
        }
        
        v = getEmphVal(valueOfColumn(m, 0, 3, 1));

        if (aesEmphVal[1] != v) {
            aesEmphVal[1] = v;
            exMap.put("aEmphAES2", new MTParameter(new Integer(aesEmphVal[1]), 1, true, 1));
            ret = true;
        }
        
        return ret;
    }

    /**
     * Computes the word-length index for channel idx from v1 and v2, read with 0 and 3 as the
     * second argument to valueOfColumn. If v1 is neither 0 nor 2, v2 from 1 to 5 gives 8, 7, 6, 5,
     * 9 (23, 22, 21, 20, 24 bits). Otherwise it gives 4, 3, 2, 1, 5 (19, 18, 17, 16, 20 bits).
     * Example: v1 = 1, v2 = 5 gives 9 (24 bits).
     */
    private int getLen(byte[] b,int idx) {
        int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx);
        int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx);

        int ret = 0;
        
        if (v1 != 0 && v1 != 2) {            
            switch (v2) {
                case 0: ret = 0;break;
                case 1: ret = 8;break;
                case 2: ret = 7;break;
                case 3: ret = 6;break;
                case 4: ret = 5;break;
                case 5: ret = 9;break;
            }
        } else {
            // v2 of 0 or above 5 leaves ret at 0, shown as N/I, in either table.
            switch (v2) {
                case 0: ret = 0;break;
                case 1: ret = 4;break;
                case 2: ret = 3;break;
                case 3: ret = 2;break;
                case 4: ret = 1;break;
                case 5: ret = 5;break;
            }
        }
        
        return ret;
    }

    /**
     * Applies getLen to channels 0 and 1 and publishes each index that changed.
     */
    private boolean handleAesLength(MTDensiteCommand message, HashMap exMap) {
        byte[] m = message.message;
        boolean ret = false;
        

        int v = getLen(m, 0);

        if (aesLenVal[0] != v) {
            aesLenVal[0] = v;
            exMap.put("aWordLenAES1", new MTParameter(new Integer(aesLenVal[0]), 1, true, 1));
            ret = true;
        }
        
        v = getLen(m, 1);

        if (aesLenVal[1] != v) {
            aesLenVal[1] = v;
            exMap.put("aWordLenAES2", new MTParameter(new Integer(aesLenVal[1]), 1, true, 1));
            ret = true;
        }
        
        return ret;
    }

    /**
     * Compares the raw first byte without masking, so whatever byte arrives is cached and
     * published as the intraframe monitoring value.
     */
    private boolean handleIntraMonitoring(MTDensiteCommand message, HashMap exMap) {
        if (intraMonitoringVal != message.message[0]) {
            
            intraMonitoringVal = message.message[0];

            exMap.put("aIntraMntr", new MTParameter(new Integer(intraMonitoringVal), 1, true, 1));

            return true;
        }
        
        return false;
    }

    /**
     * Same raw-byte comparison as handleIntraMonitoring, for the rear-out enable.
     */
    private boolean handleRearOut(MTDensiteCommand message, HashMap exMap) {
        if (rearOutVal != message.message[0]) {
            
            rearOutVal = message.message[0];

            exMap.put("dRearOutEn", new MTParameter(new Integer(rearOutVal), 1, true, 1));

            return true;
        }
        
        return false;
    }

    /**
     * Routes a write by key to its setter, ignoring non-String and unknown keys. Every setter
     * follows one pattern. "SET" uses val if it is in range and otherwise returns. "inc" and "dec"
     * move from the cached value and return at the limit. Then 0x00, the write opcode (two above
     * the read opcode) and the payload go to setCommand.
     */
    protected void setParam(Object paramID, String type, Object val) {
        if (paramID == null || !(paramID instanceof String))
            return;

        String key = (String)paramID;
        
        if (key.equals("dLoadFactory")) {
            loadFactory(key, type, val);
            return;
        }

        if (key.equals("aMuteAES1")) {
            setMute(0,key, type, val);
            return;
        }
        
        if (key.equals("aMuteAES2")) {
            setMute(1,key, type, val);
            return;
        }
        
        if (key.equals("aSwapAES1")) {
            setSwap(0,key, type, val);
            return;
        }
        
        if (key.equals("aSwapAES2")) {
            setSwap(1,key, type, val);
            return;
        }
        
        if (key.equals("vTest")) {
            setTest(key, type, val);
            return;
        }
        
        if (key.equals("vAutoBlack")) {
            setAutoBlack(key, type, val);
            return;
        }
        
        if (key.equals("aAssignGrp1")) {
            setAesInSource(0,key, type, val);
            return;
        }

        if (key.equals("aAssignGrp2")) {
            setAesInSource(1,key, type, val);
            return;
        }

        if (key.equals("aAssignGrp3")) {
            setAesInSource(2,key, type, val);
            return;
        }

        if (key.equals("aAssignGrp4")) {
            setAesInSource(3,key, type, val);
            return;
        }

        if (key.equals("dLtcEmbed")) {
            setTCSrcSel(key, type, val);
            return;
        }

        if (key.equals("aGlobalDelay")) {
            setAudioDelay(key, type, val);
            return;
        }

        if (key.equals("dLTCDelay")) {
            setLtcDelay(key, type, val);
            return;
        }

        if (key.equals("dDaisyChainSlot")) {
            setCascadeSlot(key, type, val);
            return;
        }

        if (key.equals("aEmbedType")) {
            setEmbed(key, type, val);
            return;
        }

        if (key.equals("aTestAes1")) {
            setTestAes(0,key, type, val);
            return;
        }

        if (key.equals("aTestAes2")) {
            setTestAes(1,key, type, val);
            return;
        }

        if (key.equals("aIntraMntr")) {
            setIntraMonitoring(key, type, val);
            return;
        }

        if (key.equals("dRearOutEn")) {
            setRRoutEnable(key, type, val);
            return;
        }
    }
    
    
    /**
     * No setter updates its cached value; the card's next reply does, so repeated inc calls before
     * a reply all start from the same cached state. Here the payload is the single 0/1 value, sent
     * with opcode 0xf5.
     */
    private void setRRoutEnable(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();
        
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (rearOutVal == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (rearOutVal == 0)
                return;
            tmp = 0;
        }
        
        byte[] msg = new byte[3];

        msg[0] = 0x00;
        msg[1] = (byte)0xf5;
        msg[2] = (byte)tmp;

        setCommand(0xf5, msg, key, false);
    }
    
    
    /**
     * Intraframe monitoring write; the payload has the same single-byte form as the rear-out
     * write.
     */
    private void setIntraMonitoring(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (intraMonitoringVal == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (intraMonitoringVal == 0)
                return;
            tmp = 0;
        }

        byte[] msg = new byte[3];

        msg[0] = 0x00;
        msg[1] = 0x2f;
        msg[2] = (byte)tmp;

        setCommand(0x2f, msg, key, false);
    }
    

    /**
     * Sends testAesByte with only bit idx changed. Setting ORs in 1 << idx; clearing inverts, ORs
     * and inverts again, which clears just that bit. Example: testAesByte 0x03, idx 1, tmp 0:
     * ~0x03 = 0xFC, OR 0x02 = 0xFE, ~0xFE = 0x01, so AES 1 stays in test and AES 2 leaves it.
     */
    private void setTestAes(int idx, String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (testAesVal[idx] == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (testAesVal[idx] == 0)
                return;
            tmp = 0;
        }

        byte b = testAesByte;
        
        if (tmp == 1) {
            b |= (1 << idx);
        } else {
            b ^= 0xffffffff;
            b |= (1 << idx);
            b ^= 0xffffffff;
        }
        
        byte[] msg = new byte[5];

        msg[0] = 0x00;
        msg[1] = (byte)0xb4;
        msg[2] = 0x00;
        // The test byte sits between two zero bytes, mirroring the second byte from which
        // handleTestAes reads the bits.
        msg[3] = b;
        msg[4] = 0x00;

        setCommand(0xb4, msg, key, false);
    }

    /**
     * Embed depth write: the fixed byte 0x01, then 0 for 20 bits or 1 for 24 bits.
     */
    private void setEmbed(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (embedVal == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (embedVal == 0)
                return;
            tmp = 0;
        }

        byte[] msg = new byte[4];

        msg[0] = 0x00;
        msg[1] = (byte)0xbd;
        msg[2] = 0x01;
        msg[3] = (byte)tmp;

        setCommand(0xbd, msg, key, false);
    }

    /**
     * Slot write in the range 0 to 5; inc and dec step by one from cascadSlotVal.
     */
    private void setCascadeSlot(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 5) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (cascadSlotVal == 5)
                return;
            tmp = cascadSlotVal + 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (cascadSlotVal == 0)
                return;
            tmp = cascadSlotVal - 1;
        }

        byte[] msg = new byte[3];

        msg[0] = 0x00;
        msg[1] = (byte)0xe7;
        msg[2] = (byte)tmp;

        setCommand(0xe7, msg, key, false);
    }

    /**
     * Track audio write: the flag travels as bit 6 of msg[2] (64), the bit handleLtcDelay reads,
     * followed by two zero bytes.
     */
    private void setLtcDelay(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (ltcDelayVal == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (ltcDelayVal == 0)
                return;
            tmp = 0;
        }

        byte[] msg = new byte[5];

        msg[0] = 0x00;
        msg[1] = (byte)0xe4;
        msg[2] = (byte)(tmp == 0 ? 0 : 64);
        msg[3] = 0;
        msg[4] = 0;

        setCommand(0xe4, msg, key, false);
    }

    /**
     * Delay write from 0 to 6 fields, with the value in the last of three payload bytes; inc and
     * dec step by one from audioDelayVal.
     */
    private void setAudioDelay(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 6) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (audioDelayVal == 6)
                return;
            tmp = audioDelayVal + 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (audioDelayVal == 0)
                return;
            tmp = audioDelayVal - 1;
        }

        byte[] msg = new byte[5];

        msg[0] = 0x00;
        msg[1] = (byte)0xe1;
        msg[2] = 0x00;
        msg[3] = 0x00;
        msg[4] = (byte)tmp;

        setCommand(0xe1, msg, key, false);
    }

    /**
     * Timecode source write: argument 0x07, as in the startup read, then 0 or 1.
     */
    private void setTCSrcSel(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (timecodeSrcSelVal == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (timecodeSrcSelVal == 0)
                return;
            tmp = 0;
        }

        byte[] msg = new byte[4];

        msg[0] = 0x00;
        msg[1] = (byte)0xde;
        msg[2] = 0x07;
        msg[3] = (byte)tmp;

        setCommand(0xde, msg, key, false);
    }

    /**
     * Group source write. msg[2] is the group number 1 to 4, and msg[3] turns the choice index
     * back into the card value: 0 stays 0, 1 becomes 4, 2 becomes 5.
     */
    private void setAesInSource(int idx, String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 2) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (aesInSourceVal[idx] == 2)
                return;
            tmp = aesInSourceVal[idx] + 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (aesInSourceVal[idx] == 0)
                return;
            tmp = aesInSourceVal[idx] - 1;
        }

        byte[] msg = new byte[4];

        msg[0] = 0x00;
        msg[1] = (byte)0xdb;
        msg[2] = (byte)(idx+1);
        msg[3] = (byte)(tmp == 0 ? 0 : tmp+3);

        setCommand(0xdb, msg, key, false);
    }

    /**
     * Auto black write with a single 0/1 payload byte.
     */
    private void setAutoBlack(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (autoBlackVal == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (autoBlackVal == 0)
                return;
            tmp = 0;
        }

        byte[] msg = new byte[3];

        msg[0] = 0x00;
        msg[1] = (byte)0xd8;
        msg[2] = (byte)tmp;

        setCommand(0xd8, msg, key, false);
    }

    /**
     * Color bars write, with the value in the middle of three payload bytes.
     */
    private void setTest(String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (testVal == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (testVal == 0)
                return;
            tmp = 0;
        }

        byte[] msg = new byte[5];

        msg[0] = 0x00;
        msg[1] = (byte)0xaa;
        msg[2] = 0x00;
        msg[3] = (byte)tmp;
        msg[4] = 0x00;

        setCommand(0xaa, msg, key, false);
    }

    /**
     * Swap write: the byte from insertBitInByte, given swapByte, tmp and idx, leads the payload,
     * followed by two zeros.
     */
    private void setSwap(int idx, String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (swapVal[idx] == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (swapVal[idx] == 0)
                return;
            tmp = 0;
        }

        byte b = DensiteByteParser.insertBitInByte(swapByte, tmp, idx);

        byte[] msg = new byte[5];

        msg[0] = 0x00;
        msg[1] = (byte)0x78;
        msg[2] = b;
        msg[3] = 0x00;
        msg[4] = 0x00;

        setCommand(0x78, msg, key, false);
    }

    /**
     * Mute write: built like setSwap, but from muteByte and with a single payload byte.
     */
    private void setMute(int idx, String key, String type, Object val) {
        int tmp = ((Integer)val).intValue();

        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (muteVal[idx] == 1)
                return;
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (muteVal[idx] == 0)
                return;
            tmp = 0;
        }

        byte b = DensiteByteParser.insertBitInByte(muteByte, tmp, idx);

        byte[] msg = new byte[3];

        msg[0] = 0x00;
        msg[1] = (byte)0x72;
        msg[2] = b;

        setCommand(0x72, msg, key, false);
    }
    
    // MSB Stuff

    public JoinManager getJoinManager() {
        return joinManager;
    }

    /**
     * The base class's allDataReady flag is reported as the service's initialized state.
     */
    public boolean isServiceInitialized() {
        return allDataReady;
    }

    /**
     * Lets the base class finish first, then starts the adapter and registers the alarm tree built
     * in initAlarms under the data token.
     */
    protected void processPostInit() {

        super.processPostInit();

        msbAdapter.initAdapter();
        initServiceAlarmHandler(data.token, alarmGrp);
    }

    /**
     * Receives true from processInputStatus when the input is not 625 OK or 525 OK, and passes it
     * to the adapter.
     */
    protected void processSignal(boolean b) {
        msbAdapter.signalStatusChanged(b);
    }

    public void setRelationListener(MSBRelationListener rtl) {
    	msbAdapter.setRelationListener(rtl);
    }

    /**
     * This and the relation methods that follow only forward to msbAdapter.
     */
    public String getToken() {
        return msbAdapter.getToken();
    }

    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }

    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        return msbAdapter.setMSBRelationCommand(command);
    }
    /**
     * Whether persistence is needed is decided by the adapter.
     */
    public boolean isPersistanceRequired() {
    	return msbAdapter.isPersistanceRequired();
    }

    /**
     * The adapter writes its attributes into state before the base class does; the result returned
     * is the base class's.
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
    	return super.writeServiceAttributes(state);
    }



    /**
     * Cleans up and drops the adapter before the base class stops; from then on every method
     * forwarding to msbAdapter would reach null.
     */
    public void stopCommand() {
        msbAdapter.cleanUp();
        msbAdapter =null;

        super.stopCommand();
    }
	static {
		// Runs once when the class loads, after staticMap's initializer has created the map.
		initStaticMap();
		// Set after initStaticMap, which does no logging, and before any constructor can run.
		log = Logger.getLogger(MTDensiteService_19.class);
	}
}
