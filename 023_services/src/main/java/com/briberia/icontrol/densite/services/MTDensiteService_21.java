/*
 * Exposes one audio de-embedder card as a network service that reads the card's settings and
 * status, publishes them as parameters and alarms, and writes client changes back to the card. At
 * start-up getInitializationCommands supplies one query per readable setting. getReceptionOpcode
 * tells which reply opcode answers each query, and messageReceived sends each reply to an on*
 * handler. Each handler decodes the bytes, compares them with a cached field and puts only changed
 * values into exMap, raising or clearing alarms on the way. setParam turns client requests into
 * write messages built from the same cached fields. Multi-signal relation calls and input-fault
 * notices go to an SDI_MSBAdapter, which the constructor creates, doExtraInit feeds data,
 * processPostInit starts and stopCommand discards.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADX1121_0021Interface;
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
 * Service for the ADX-1121 card (2 AES/EBU outputs de-embedded from SDI).
 */
public class MTDensiteService_21 extends MTDensiteCardService2 implements ADX1121_0021Interface, MSBRelationInterface, MSBAdapterParent {

    /**
     * Holds the _INFO descriptors and is shared by every instance. It is declared above the static
     * block because static initializers run in textual order; declared below it, initStaticMap
     * would find the field still null.
     */
    private static HashMap staticMap = new HashMap();

    static {
        // Runs once when the class loads, so each instance copies the descriptors in getParamInfos
        // instead of building them again.
        initStaticMap();
    }
    static Logger log = Logger.getLogger(MTDensiteService_21.class);
    /**
     * Each ...Val field caches the last value decoded from a card reply and starts at -1, so the
     * first reply always counts as a change and is published. The set methods read these caches to
     * work out inc and dec steps.
     */
    private int rearVal = -1;
    /**
     * Holds 0 for OK, 1 for no signal or 2 for no lock, in the order of the vPresIn_INFO list.
     * onInputStatus accepts nothing outside 0..2. processInputStatus combines it with rearVal and
     * inFormatVal.
     */
    private int carrierVal = -1;
    private int inFormatVal = -1;
    private int[] audioGroupVal = {-1, -1};
    private int[] muteVal = {-1, -1, -1, -1};
    /**
     * Raw byte 0 of the last mute reply, with bit 0 for AES 1 and bit 1 for AES 2. setMute starts
     * from this byte so that changing one output keeps the other output's bit as last reported.
     */
    private byte muteByte;
    private int[] swapVal = {-1, -1, -1, -1};
    /**
     * Raw byte 0 of the last swap reply, used by setSwap in the same way that muteByte is used by
     * setMute.
     */
    private byte swapByte;
    /**
     * Stores the raw reply byte without masking, which onVBit compares directly with the next
     * reply.
     */
    private int vBitVal = -1;
    private int audioDelayVal = -1;
    private int ltcDelayVal = -1;
    private int[] audioGrpPres = {-1, -1, -1, -1};
    private int embedLtcVal = -1;
    private int[] testAesVal = {-1, -1, -1, -1};
    /**
     * Byte 1 of the last test reply. setTestAes builds its outgoing byte from it so the untouched
     * output's test bit is kept.
     */
    private byte testAesByte;
    private int[] aesFormatVal = {-1, -1, -1, -1};
    private int[] aesEncodVal = {-1, -1, -1, -1};
    private int[] aesEmphVal = {-1, -1, -1, -1};
    private int[] aesLenVal = {-1, -1, -1, -1};
    private int rearOutVal = -1;
    private int intraMonitoringVal = -1;
    private int timecodeSrcSelVal = -1;
    private int cascadSlotVal = -1;
    /**
     * Created in the constructor and set to null in stopCommand. Every relation-interface method
     * and processSignal delegates to it.
     */
    private SDI_MSBAdapter msbAdapter;
    // NOTE service log id
    private OverallStatusSupportedAlarm logID_InputError;
    /**
     * Summary alarm that is raised while either AES output is in test. onTestAes recomputes it
     * from both cached test values on every reply.
     */
    private OverallStatusSupportedAlarm logID_TestAudio;
    private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[2];
    /**
     * One alarm per embedded audio group. Each handler dispatches 1 when its group is reported
     * absent, so a missing group raises it.
     */
    private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[2];
    private OverallStatusSupportedAlarm logID_EmbeddedLTC;

    /**
     * Default constructor.
     */
    public MTDensiteService_21() throws RemoteException {
        super();
        log.info("Service ADX-1121 Started");
        // The adapter gets this service as its parent. It is built here so that it already exists
        // when doExtraInit calls setData and when processSignal first runs.
        msbAdapter = new SDI_MSBAdapter(this);
        this.createServiceAlarmHandler();
    }

    /**
     * Order matters here. The adapter gets its data first, then the lookup entries and alarms are
     * built, and init() runs last, after every alarm field that the reply handlers pass to
     * dispatchAlarm has been assigned.
     */
    protected void doExtraInit() {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("ADX-1121", "ADX-1121",
                "ADX-1121");

        // Lookup attributes that describe this service to clients. The last ServiceInfo field
        // carries the inherited firmware_version in parentheses, and the whole array replaces
        // entrys.
        Entry[] tmp = {
            new Name("ADX-1121"),
            new Comment("2 AES/EBU SDI Desembedder"),
            new BasicServiceType("densite.ADX1121_21"),
            new MirandaServiceStatus("OK"),
            new ServiceInfo("ADX-1121", "Sample Vendor Ltd", "Sample Vendor Ltd", "1.00", "ADX-1121", "678-9900-301(fw: " + (this.firmware_version) + ")")
        };
        entrys = tmp;
        // Until this call all logID_ fields are null, so it has to come before init() and any
        // reply processing.
        initAlarms();
        init();
    }

    /**
     * Builds the alarm tree under the top group dServiceAlarmGroup. It has four subgroups (input,
     * test, mute, timecode) plus the card LED alarm as a direct leaf. Each create call gets a key
     * that matches a parameter key, such as vPresIn or aMuteAES1, and receives mapAccessAlarms.
     */
    private void initAlarms() {
        String device = "ADX-1121";
        // NOTE service log alarm
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vPresIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
        // The summary test alarm uses the Critical factory, while the per-output test, mute and
        // LTC alarms below use the Minor factory. The input and group-presence alarms are Critical
        // as well.
        logID_TestAudio = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aTest", "Any Audio Test", device, mapAccessAlarms);
        logID_TestAudioAES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1", "Test On AES 1", device, mapAccessAlarms);
        logID_TestAudioAES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2", "Test On AES 2", device, mapAccessAlarms);
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
        logID_Mute[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1", "AES 1 Mute", device, mapAccessAlarms);
        logID_Mute[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2", "AES 2 Mute", device, mapAccessAlarms);
        logID_EmbeddedLTC = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dSmpldLtcMntr", "LTC Embedded Detected", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");

        grpIn.addLeafAlarm(logID_InputError);

        // All four group-presence alarms sit in the input group beside the carrier alarm, not in a
        // group of their own.
        for (int i = 0; i < 4; i++) {
            grpIn.addLeafAlarm(logID_Grps[i]);
        }

        grpTest.addLeafAlarm(logID_TestAudio);
        grpTest.addLeafAlarm(logID_TestAudioAES[0]);
        grpTest.addLeafAlarm(logID_TestAudioAES[1]);

        grpMute.addLeafAlarm(logID_Mute[0]);
        grpMute.addLeafAlarm(logID_Mute[1]);

        grpTC.addLeafAlarm(logID_EmbeddedLTC);

        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);

        // createLedStatusAlarm is not given mapAccessAlarms, so the LED alarm is added to that map
        // by its own key afterwards. The finished tree is exposed to clients through parameters.
        cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device);
        alarmGrp.addLeafAlarm(cardLedAlarm);
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    //-------------------------------------------------------------------------
    private static void initStaticMap() {
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("Double", "DBLE", 1);
        stInfo.status[1] = new MTStatus("Special", "SPCL", 1);
        stInfo.status[2] = new MTStatus("Single", "SNGL", 1);
        stInfo.status[3] = new MTStatus("No Rear", "NONE", 3);
        // Indices follow bits 0-1 of the rear-type reply. Index 3, "No Rear", makes
        // processInputStatus report avStatusIn 0 whatever the carrier state.
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Carrier Detection";
        stInfo.status = new MTStatus[3];
        stInfo.status[0] = new MTStatus("OK", "OK", 1);
        stInfo.status[1] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status[2] = new MTStatus("No Lock", "N_LK", 3);
        staticMap.put("vPresIn_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Format";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("625", "625", 1);
        stInfo.status[1] = new MTStatus("525", "525", 1);
        staticMap.put("vFormatIn_INFO", new MTParameter(stInfo, 23, true, 1));

        //  ************  MAIN STATUS  ************
        stInfo = new MTStatusInfo();
        // avStatusIn is written only by processInputStatus. Index 0 means no rear, 1 and 2 are
        // inFormatVal plus one, and 3 and 4 come from carrierVal 1 and 2.
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[5];
        stInfo.status[0] = new MTStatus("No Rear", "N_RR", 3);
        stInfo.status[1] = new MTStatus("625 OK", "625", 1);
        stInfo.status[2] = new MTStatus("525 OK", "525", 1);
        stInfo.status[3] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status[4] = new MTStatus("No Lock", "N_LK", 3);
        staticMap.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        MTChoiceInfo chInf = new MTChoiceInfo();
        // Only one assignment exists, for the AES 1-2 pair. Values 0..3 pick a group, and
        // setAudioGroup sends them with selector byte 0x01.
        chInf.name = "Aes 1-2 Output";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
        chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
        chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
        chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);
        staticMap.put("aAssignAES12_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mute";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        // Both mute keys get their own MTParameter but share one choice list, so editing chInf
        // here changes both.
        staticMap.put("aMuteAES1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aMuteAES2_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Swap";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("aSwapAES1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aSwapAES2_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "V-Bit";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Mute", "MUTE", true);
        chInf.choices[1] = new MTChoice("Pass", "PASS", true);
        staticMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Embedded LTC";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("NONE", "NONE", true);
        chInf.choices[1] = new MTChoice("Sampled", "LTC", true);
        // setTCSrcSel writes this choice, and onTimecodeSource reports it back as 0 or 1.
        staticMap.put("dLtcEmbed_INFO", new MTParameter(chInf, 22, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Audio Delay";
        // The seven entries match the 0..6 range that both onAudioDelay and setAudioDelay enforce.
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
        chInf.choices[1] = new MTChoice("1 Field", "1FLD", true);
        chInf.choices[2] = new MTChoice("2 Fields", "2FLD", true);
        chInf.choices[3] = new MTChoice("3 Fields", "3FLD", true);
        chInf.choices[4] = new MTChoice("4 Fields", "4FLD", true);
        chInf.choices[5] = new MTChoice("5 Fields", "5FLD", true);
        chInf.choices[6] = new MTChoice("6 Fields", "6FLD", true);
        staticMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Track Audio";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("Track Audio", "TRAK", true);
        // Published under dLTCDelay and driven by bit 0x40, which is read in onLtcDelay and
        // written by setLtcDelay.
        staticMap.put("dLTCDelay_INFO", new MTParameter(chInf, 22, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Cascade Slot";
        // Six entries, matching the 0..5 bounds in setCascadeSlot.
        chInf.choices = new MTChoice[6];
        chInf.choices[0] = new MTChoice("Hanc", "HANC", true);
        chInf.choices[1] = new MTChoice("Slot 1", "SL_1", true);
        chInf.choices[2] = new MTChoice("Slot 2", "SL_2", true);
        chInf.choices[3] = new MTChoice("Slot 3", "SL_3", true);
        chInf.choices[4] = new MTChoice("Slot 4", "SL_4", true);
        chInf.choices[5] = new MTChoice("Slot 5", "SL_5", true);
        staticMap.put("dDaisyChainSlot_INFO", new MTParameter(chInf, 22, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group";
        // One status array is shared by all four group keys. "Absent" is index 0, and that is the
        // value for which onAudioGroupPresence raises the group alarm.
        MTStatus[] status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 3);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Sampled LTC";
        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 0);
        status[1] = new MTStatus("Present", "YES", 1);
        stInfo.status = status;
        staticMap.put("dSmpldLtcMntr_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Test";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Format";
        status = new MTStatus[2];
        status[0] = new MTStatus("CONS", "CONS", 1);
        status[1] = new MTStatus("PRO", "PRO", 1);
        stInfo.status = status;
        staticMap.put("aFormatAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aFormatAES2_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Encoding Mode";
        // Index 5 is reached from a raw value of 16 and index 6 gathers every other value above 5,
        // as onAesEncoding maps them.
        status = new MTStatus[7];
        status[0] = new MTStatus("N/I", "N/I", 1);
        status[1] = new MTStatus("Two Ch", "2CH", 1);
        status[2] = new MTStatus("One Ch", "1CH", 1);
        status[3] = new MTStatus("Pri/Sec", "PRS", 1);
        status[4] = new MTStatus("Stereo", "STRO", 1);
        status[5] = new MTStatus("MltiCh", "MLTI", 1);
        status[6] = new MTStatus("Other", "OTHR", 1);
        stInfo.status = status;
        staticMap.put("aModeDataAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aModeDataAES2_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Emphasis";
        status = new MTStatus[4];
        status[0] = new MTStatus("N/I", "N/I", 1);
        status[1] = new MTStatus("No Emph", "NOEM", 1);
        status[2] = new MTStatus("50/15", "5015", 1);
        status[3] = new MTStatus("J.17", "J.17", 1);
        stInfo.status = status;
        staticMap.put("aEmphAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEmphAES2_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        // Index order that getLen produces: 0 is not indicated, and 1..9 cover 16 to 24 bits in
        // steps of one.
        status = new MTStatus[10];
        status[0] = new MTStatus("N/I", "N/I", 1);
        status[1] = new MTStatus("16 Bits", "16BT", 1);
        status[2] = new MTStatus("17 Bits", "17BT", 1);
        status[3] = new MTStatus("18 Bits", "18BT", 1);
        status[4] = new MTStatus("19 Bits", "19BT", 1);
        status[5] = new MTStatus("20 Bits", "20BT", 1);
        status[6] = new MTStatus("21 Bits", "21BT", 1);
        status[7] = new MTStatus("22 Bits", "22BT", 1);
        status[8] = new MTStatus("23 Bits", "23BT", 1);
        status[9] = new MTStatus("24 Bits", "24BT", 1);
        stInfo.status = status;
        staticMap.put("aWordLenAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aWordLenAES2_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Intraframe Monitoring";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("aIntraMntr_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Rearout Enable";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);
        staticMap.put("dRearOutEn_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Load Factory", "NO", true);
        chInf.choices[1] = new MTChoice("Loading...", "YES", true);
        // dLoadFactory is handled by the inherited loadFactory method, which setParam calls.
        staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 1);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;
        // No reply handler here publishes dLocalConfig, so it keeps the starting value that
        // getParamInfos gives it.
        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));
    }

    /**
     * Returns a new map on each call, so adding keys to it leaves staticMap unchanged. The
     * MTParameter objects inside are still the shared static ones. dLoadFactory and dLocalConfig
     * start at 0 because none of the reply handlers publishes them.
     */
    protected HashMap getParamInfos() {
        HashMap x = new HashMap(100);
        x.putAll(MTDensiteService_21.staticMap);

        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true, 2));
        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true, 1));

        return x;
    }

    /**
     * Builds one query per reply that messageReceived handles: 19 requests, each answered by the
     * opcode getReceptionOpcode pairs with it. len must equal the number of entries filled below.
     * A larger value leaves null slots at the end, and a smaller one stops with an
     * ArrayIndexOutOfBoundsException.
     */
    protected MTDensiteCommand[] getInitializationCommands() {
        MTDensiteCommand[] initialCommands;
        int idx = 0;
        int len = 19;
        initialCommands = new MTDensiteCommand[len];
        //   0
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0x08}; // 0x08
        // The mask is needed because Java bytes are signed. For example, 0xee is stored as -18 and
        // the mask turns it back into 238.
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 8
        initialCommands[idx].commandType = 10;
        idx++;
        //   1
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0x36}; // 0x36
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 54
        initialCommands[idx].commandType = 10;
        idx++;
        //   2
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0x6a}; // 0x6a
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 106
        initialCommands[idx].commandType = 10;
        idx++;
        //   3
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0x70}; // 0x70
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 112
        initialCommands[idx].commandType = 10;
        idx++;
        //   4
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0x76}; // 0x76
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 118
        initialCommands[idx].commandType = 10;
        idx++;
        //   5
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xee}; // 0xee
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 238
        initialCommands[idx].commandType = 10;
        idx++;
        //   6
        initialCommands[idx] = new MTDensiteCommand();
        // This is the only query with a third byte. Its reply, 0xdd, is read at message[1] by
        // onTimecodeSource.
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xdc, (byte) 0x01}; // 0xdc
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 220
        initialCommands[idx].commandType = 10;
        idx++;
        //   7
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xdf}; // 0xdf
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 223
        initialCommands[idx].commandType = 10;
        idx++;
        //   8
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xe2};// 0xe2
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 226
        initialCommands[idx].commandType = 10;
        idx++;
        //   9
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xe5}; // 0xe5
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 229
        initialCommands[idx].commandType = 10;
        idx++;
        //   10
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xe8}; // 0xe8
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 232
        initialCommands[idx].commandType = 10;
        idx++;
        //   11
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xea};  // 0xea
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 234
        initialCommands[idx].commandType = 10;
        idx++;
        //   12
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xb2};  // 0xb2
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 178
        initialCommands[idx].commandType = 10;
        idx++;
        //   13
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xc1};  // 0xc1
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 193
        initialCommands[idx].commandType = 10;
        idx++;
        //   14
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xc4}; // 0xc4
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 196
        initialCommands[idx].commandType = 10;
        idx++;
        //   15
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xc7};  // 0xc7
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 199
        initialCommands[idx].commandType = 10;
        idx++;
        //   16
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xcd};  // 0xcd
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 205
        initialCommands[idx].commandType = 10;
        idx++;
        //   17
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0x2d};  // 2d
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 45
        initialCommands[idx].commandType = 10;
        idx++;
        //   18
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[]{(byte) 0x00, (byte) 0xf3};  // f3
        initialCommands[idx].upcode = initialCommands[idx].message[1] & 0xFF; // 243
        initialCommands[idx].commandType = 10;
        idx++;
        return initialCommands;
    }

    /**
     * Chooses the handler by reply opcode. Each handler decodes message.message and adds only
     * changed values to exMap, and its boolean comes back unchanged. Opcodes not listed return
     * false without touching exMap.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

        switch (message.upcode) {
            case 0x09:
                return onRearType(message, exMap); // 9
            case 0x2e:
                return onIntraMonitoring(message, exMap); // 46
            case 0x60:
                return onInputStatus(message, exMap); // 96
            case 0x6b:
                return onAudioGroup(message, exMap); // 107
            case 0x71:
                return onMute(message, exMap); // 113
            case 0x77:
                return onSwap(message, exMap); // 119
            case 0xb3:
                return onTestAes(message, exMap); // 179
            case 0xc2:
                return onAesFormat(message, exMap); // 194
            case 0xc5:
                return onAesEncoding(message, exMap); // 197
            case 0xc8:
                return onAesEmphasis(message, exMap); // 200
            case 0xce:
                return onAesWordLength(message, exMap); // 206
            case 0xdd:
                return onTimecodeSource(message, exMap); // 221
            case 0xe0:
                return onAudioDelay(message, exMap); // 224
            case 0xe3:
                return onLtcDelay(message, exMap); // 227
            case 0xe6:
                return onCascadeSlot(message, exMap); // 230
            case 0xe9:
                return onAudioGroupPresence(message, exMap); // 233
            case 0xeb:
                return onEmbeddedLtc(message, exMap); // 235
            case 0xef:
                return onVBit(message, exMap); // 239
            case 0xf4:
                return onRearOut(message, exMap); // 244
            default:
                return false;
        }
    }

    // Maps a request opcode to the opcode of its reply
    protected int getReceptionOpcode(int opc) {
        // Every reply opcode is the request plus one, except 0x36, whose reply is 0x60. Any
        // request not listed maps to -1.
        switch (opc) {
            case 0x08:
                return 0x09;
            case 0x2d:
                return 0x2e;
            case 0x36:
                return 0x60;
            case 0x6a:
                return 0x6b;
            case 0x70:
                return 0x71;
            case 0x76:
                return 0x77;
            case 0xb2:
                return 0xb3;
            case 0xc1:
                return 0xc2;
            case 0xc4:
                return 0xc5;
            case 0xc7:
                return 0xc8;
            case 0xcd:
                return 0xce;
            case 0xdc:
                return 0xdd;
            case 0xdf:
                return 0xe0;
            case 0xe2:
                return 0xe3;
            case 0xe5:
                return 0xe6;
            case 0xe8:
                return 0xe9;
            case 0xea:
                return 0xeb;
            case 0xee:
                return 0xef;
            case 0xf3:
                return 0xf4;
            default:
                return -1;
        }
    }

    /**
     * Accepts only a one-byte reply; any other length returns false with nothing published. Bits
     * 3-4 carry the LED state and bits 0-1 the rear type. For example, 0x1A gives LED value 3 and
     * rear type 2, "Single".
     */
    private boolean onRearType(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        int lenght = 1;

        if (!(bytes.length == lenght)) {
            return false;
        }

        // The LED is checked on every valid reply, even when the rear type has not changed.
        checkLedAlarm(cardLedAlarm, this.getLedNativeValue(((message.message[0] >> 3) & 3)), exMap);

        value = (bytes[0] & 3);
        if (rearVal != value) {
            rearVal = value;
            exMap.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));
            // The combined status is recomputed only once a carrier value has arrived, so
            // processInputStatus never runs with the carrier still unknown.
            if (carrierVal != -1) {
                processInputStatus(exMap);
            }
        }
        return true;
    }

    /**
     * Needs exactly seven bytes. A carrier value outside 0..2 or a format other than 0 or 1 is
     * ignored and the previous value is kept. The input alarm is dispatched 1 for any carrier
     * state except 0 (OK).
     */
    private boolean onInputStatus(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;
        int lenght = 7;

        if (bytes.length != lenght) {
            return false;
        }
        value = valueOfColumn(bytes, 0, 3, 0);
        if (carrierVal != value && (value >= 0 && value <= 2)) {
            carrierVal = value;
            exMap.put("vPresIn", new MTParameter(new Integer(carrierVal), 1, true, 1));
            dispatchAlarm(logID_InputError, (carrierVal == 0) ? 0 : 1);
            ret = true;
        }
        value = valueOfColumn(bytes, 3, 4, 0);
        if (inFormatVal != value && (value == 0 || value == 1)) {
            inFormatVal = value;
            exMap.put("vFormatIn", new MTParameter(new Integer(inFormatVal), 1, true, 1));
            ret = true;
        }
        // Recomputes the combined status only when something changed and the rear type is already
        // known, so a reply with no change sends nothing to the adapter.
        if (ret && rearVal != -1) {
            processInputStatus(exMap);
        }
        return ret;
    }

    /**
     * Applies a fixed priority: a missing rear comes first, then no signal, then no lock, then the
     * format. For example, rearVal 2, carrierVal 0 and inFormatVal 1 give 2, "525 OK". carrierVal
     * 2 gives 4 whatever the format. With the carrier OK and no format yet received (-1), the
     * result is 0.
     */
    private void processInputStatus(HashMap exMap) {
        int value = 0;
        if (rearVal == 3) {
            value = 0;
        } else if (carrierVal == 1) {
            value = 3;
        } else if (carrierVal == 2) {
            value = 4;
        } else {
            value = inFormatVal + 1;
        }

        // Tells the adapter there is an input fault for every result except 1 and 2. This happens
        // on each call, even when avStatusIn ends up the same.
        this.processSignal(!(value == 1 || value == 2));
        exMap.put("avStatusIn", new MTParameter(new Integer(value), 1, true, 1));
    }

    private boolean onMute(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        // The raw byte is cached before any comparison, so setMute always works from the latest
        // reply even when no bit changed.
        muteByte = bytes[0];
        value = (bytes[0] & 1);
        if (muteVal[0] != value) {
            muteVal[0] = value;
            exMap.put("aMuteAES1", new MTParameter(new Integer(muteVal[0]), 1, true, 1));
            dispatchAlarm(logID_Mute[0], value);
            ret = true;
        }
        // Masking bit 1 gives 2, so the value is turned into 0 or 1 to match the choice indices.
        value = ((bytes[0] & 2) == 0) ? 0 : 1;
        if (muteVal[1] != value) {
            muteVal[1] = value;
            exMap.put("aMuteAES2", new MTParameter(new Integer(muteVal[1]), 1, true, 1));
            dispatchAlarm(logID_Mute[1], value);
            ret = true;
        }
        return ret;
    }

    /**
     * Uses the same bit layout as onMute, but no alarms are tied to swapping.
     */
    private boolean onSwap(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        swapByte = bytes[0];
        value = (swapByte & 1);
        if (swapVal[0] != value) {
            swapVal[0] = value;
            exMap.put("aSwapAES1", new MTParameter(new Integer(swapVal[0]), 1, true, 1));
            ret = true;
        }
        value = ((swapByte & 2) == 0) ? 0 : 1;
        if (swapVal[1] != value) {
            swapVal[1] = value;
            exMap.put("aSwapAES2", new MTParameter(new Integer(swapVal[1]), 1, true, 1));
            ret = true;
        }
        return ret;
    }

    private boolean onAudioDelay(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        // The delay sits in byte 2. Because Java bytes are signed, raw values above 127 read as
        // negative and fail the 0..6 check below, just like any other out-of-range value.
        int value = bytes[2];

        if (audioDelayVal != value && (value >= 0 && value <= 6)) {
            audioDelayVal = value;
            exMap.put("aGlobalDelay", new MTParameter(new Integer(audioDelayVal), 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean onLtcDelay(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        // Only bit 0x40 of byte 0 matters. setLtcDelay writes the same bit into its message.
        int value = ((bytes[0] & 0x40) == 0) ? 0 : 1;

        if (ltcDelayVal != value) {
            ltcDelayVal = value;
            exMap.put("dLTCDelay", new MTParameter(new Integer(ltcDelayVal), 1, true, 1));
            return true;
        }
        return false;
    }

    /**
     * Each of the first four bytes reports one group in bit 0. The alarm value is the inverse of
     * presence, so a group reported absent (0) raises its alarm.
     */
    private boolean onAudioGroupPresence(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        value = bytes[0] & 1;
        if (audioGrpPres[0] != value) {
            audioGrpPres[0] = value;
            exMap.put("aDetectGrp1", new MTParameter(new Integer(audioGrpPres[0]), 1, true, 1));
            dispatchAlarm(logID_Grps[0], (value == 0) ? 1 : 0);
            ret = true;
        }
        value = bytes[1] & 1;
        if (audioGrpPres[1] != value) {
            audioGrpPres[1] = value;
            exMap.put("aDetectGrp2", new MTParameter(new Integer(audioGrpPres[1]), 1, true, 1));
            dispatchAlarm(logID_Grps[1], (value == 0) ? 1 : 0);
            ret = true;
        }
        value = bytes[2] & 1;
        if (audioGrpPres[2] != value) {
            audioGrpPres[2] = value;
            exMap.put("aDetectGrp3", new MTParameter(new Integer(audioGrpPres[2]), 1, true, 1));
            dispatchAlarm(logID_Grps[2], (value == 0) ? 1 : 0);
            ret = true;
        }
        value = bytes[3] & 1;
        if (audioGrpPres[3] != value) {
            audioGrpPres[3] = value;
            exMap.put("aDetectGrp4", new MTParameter(new Integer(audioGrpPres[3]), 1, true, 1));
            dispatchAlarm(logID_Grps[3], (value == 0) ? 1 : 0);
            ret = true;
        }
        return ret;
    }

    private boolean onEmbeddedLtc(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        value = bytes[0] & 1;
        if (embedLtcVal != value) {
            embedLtcVal = value;
            exMap.put("dSmpldLtcMntr", new MTParameter(new Integer(embedLtcVal), 1, true, 1));
            // Dispatches 1 when no sampled LTC is present and 0 when it is.
            dispatchAlarm(logID_EmbeddedLTC, (value == 0) ? 1 : 0);
            ret = true;
        }
        return ret;
    }

    private boolean onTestAes(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        // Test bits come from byte 1, not byte 0 as in the mute and swap replies.
        testAesByte = bytes[1];
        value = (bytes[1] & 1);
        if (testAesVal[0] != value) {
            testAesVal[0] = value;
            exMap.put("aTestAes1", new MTParameter(new Integer(testAesVal[0]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[0], value);
            ret = true;
        }
        value = ((bytes[1] & 2) == 0) ? 0 : 1;
        if (testAesVal[1] != value) {
            testAesVal[1] = value;
            exMap.put("aTestAes2", new MTParameter(new Integer(testAesVal[1]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[1], value);
            ret = true;
        }
        // Runs on every reply, changed or not, and uses both cached values, so the summary stays
        // right even when only one output changed.
        dispatchAlarm(logID_TestAudio, (testAesVal[0] == 1 || testAesVal[1] == 1) ? 1 : 0);

        return ret;
    }

    private boolean onAesFormat(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        value = bytes[0] & 1;
        if (aesFormatVal[0] != value) {
            aesFormatVal[0] = value;
            exMap.put("aFormatAES1", new MTParameter(new Integer(aesFormatVal[0]), 1, true, 1));
            ret = true;
        }
        value = ((bytes[0] & 2) == 0) ? 0 : 1;
        if (aesFormatVal[1] != value) {
            aesFormatVal[1] = value;
            exMap.put("aFormatAES2", new MTParameter(new Integer(aesFormatVal[1]), 1, true, 1));
            ret = true;
        }
        return ret;
    }

    private boolean onAesEncoding(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        // Both outputs are read with the same arguments except the last, 0 for AES 1 and 1 for AES
        // 2.
        value = valueOfColumn(bytes, 0, 4, 0);

        // The check for 16 must come before the clamp; otherwise 16 would fall into "Other". For
        // example, 16 becomes 5 ("MltiCh"), 7 becomes 6 ("Other") and 3 stays 3 ("Pri/Sec").
        if (value == 16) {
            value = 5;
        }
        if (value > 5) {
            value = 6;
        }
        if (aesEncodVal[0] != value) {
            aesEncodVal[0] = value;
            exMap.put("aModeDataAES1", new MTParameter(new Integer(aesEncodVal[0]), 1, true, 1));
            ret = true;
        }

        value = valueOfColumn(bytes, 0, 4, 1);

        if (value == 16) {
            value = 5;
        }
        if (value > 5) {
            value = 6;
        }
        if (aesEncodVal[1] != value) {
            aesEncodVal[1] = value;
            exMap.put("aModeDataAES2", new MTParameter(new Integer(aesEncodVal[1]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * Maps a raw emphasis code to an index of the "Emphasis" list: 4 gives 1, 6 gives 2, 7 gives
     * 3, and any other code gives 0 ("N/I").
     */
    private int getEmphVal(int value) {
        if (value == 4) {
            value = 1;
        } else if (value == 6) {
            value = 2;
        } else if (value == 7) {
            value = 3;
        } else {
            value = 0;
        }
        return value;
    }

    private boolean onAesEmphasis(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        int value = 0;
        boolean ret = false;

        value = getEmphVal(valueOfColumn(bytes, 0, 3, 0));
        if (aesEmphVal[0] != value) {
            aesEmphVal[0] = value;
            exMap.put("aEmphAES1", new MTParameter(new Integer(aesEmphVal[0]), 1, true, 1));
            ret = true;
        }
        value = getEmphVal(valueOfColumn(bytes, 0, 3, 1));

        if (aesEmphVal[1] != value) {
            aesEmphVal[1] = value;
            exMap.put("aEmphAES2", new MTParameter(new Integer(aesEmphVal[1]), 1, true, 1));
            ret = true;
        }
        return ret;
    }

    // Maps the word length columns to an index of the "Length" status list
    private int getLen(byte[] bytes, int idx) {
        // first picks the table and second picks the entry in it. For example, first 0 and second
        // 4 give 1 ("16 Bits"), while first 1 and second 4 give 5 ("20 Bits"). A second of 0 or
        // above 5 gives 0 ("N/I") in either table.
        int first = DensiteByteParser.valueOfColumn(bytes, 0, 3, idx);
        int second = DensiteByteParser.valueOfColumn(bytes, 3, 3, idx);

        int ret = 0;
        if (first == 0 || first == 2) {
            switch (second) {
                case 0:
                    ret = 0;
                    break;
                case 1:
                    ret = 4;
                    break;
                case 2:
                    ret = 3;
                    break;
                case 3:
                    ret = 2;
                    break;
                case 4:
                    ret = 1;
                    break;
                case 5:
                    ret = 5;
                    break;
                default:
                    break;
            }

        } else {
            switch (second) {
                case 0:
                    ret = 0;
                    break;
                case 1:
                    ret = 8;
                    break;
                case 2:
                    ret = 7;
                    break;
                case 3:
                    ret = 6;
                    break;
                case 4:
                    ret = 5;
                    break;
                case 5:
                    ret = 9;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * Decodes both outputs through getLen, with index 0 for AES 1 and 1 for AES 2, and publishes
     * each one only when it changed.
     */
    private boolean onAesWordLength(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        boolean ret = false;
        int value = 0;

        value = getLen(bytes, 0);
        if (aesLenVal[0] != value) {
            aesLenVal[0] = value;
            exMap.put("aWordLenAES1", new MTParameter(new Integer(aesLenVal[0]), 1, true, 1));
            ret = true;
        }

        value = getLen(bytes, 1);
        if (aesLenVal[1] != value) {
            aesLenVal[1] = value;
            exMap.put("aWordLenAES2", new MTParameter(new Integer(aesLenVal[1]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * Unlike most handlers, this returns true even when the group assignment is unchanged and
     * nothing was added to exMap.
     */
    private boolean onAudioGroup(MTDensiteCommand message, HashMap exMap) {
        int value = DensiteByteParser.valueOfColumn(message.message, 0, 3, 0);

        if (audioGroupVal[0] != value) {
            audioGroupVal[0] = value;
            exMap.put("aAssignAES12", new MTParameter(new Integer(audioGroupVal[0]), 1, true, 1));
        }
        return true;
    }

    private boolean onVBit(MTDensiteCommand message, HashMap exMap) {
        // Compares and stores the raw byte, 0 for "Mute" and 1 for "Pass" in the dVBit list.
        if (vBitVal != message.message[0]) {
            vBitVal = message.message[0];
            exMap.put("dVBit", new MTParameter(new Integer(vBitVal), 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean onTimecodeSource(MTDensiteCommand message, HashMap exMap) {
        // Reads byte 1 and publishes 0 when it is zero and 1 for any nonzero value.
        if (timecodeSrcSelVal != message.message[1]) {
            timecodeSrcSelVal = ((message.message[1] == 0) ? 0 : 1);
            exMap.put("dLtcEmbed", new MTParameter(new Integer(timecodeSrcSelVal), 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean onCascadeSlot(MTDensiteCommand message, HashMap exMap) {
        byte[] bytes = message.message;
        // The raw byte is used directly as the slot index, 0 for HANC and 1..5 for slots.
        int value = bytes[0];

        if (cascadSlotVal != value) {
            cascadSlotVal = value;
            exMap.put("dDaisyChainSlot", new MTParameter(new Integer(cascadSlotVal), 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean onIntraMonitoring(MTDensiteCommand message, HashMap exMap) {
        // Stores the raw byte, which is 0 or 1 as setIntraMonitoring sends it.
        if (intraMonitoringVal != message.message[0]) {
            intraMonitoringVal = message.message[0];
            exMap.put("aIntraMntr", new MTParameter(new Integer(intraMonitoringVal), 1, true, 1));
            return true;
        }
        return false;
    }

    private boolean onRearOut(MTDensiteCommand message, HashMap exMap) {
        // Stores the raw byte, which is 0 or 1 as setRRoutEnable sends it.
        if (rearOutVal != message.message[0]) {
            rearOutVal = message.message[0];
            exMap.put("dRearOutEn", new MTParameter(new Integer(rearOutVal), 1, true, 1));
            return true;
        }
        return false;
    }

    //.............................................................................
    //   SET
    //.............................................................................
    protected void setParam(Object paramID, String type, Object val) {
        // Anything other than a String id is ignored. Keys are matched exactly, and an unknown key
        // does nothing. Each write opcode used below is one more than the reply opcode of the same
        // setting; for example, mute replies arrive as 0x71 and are written with 0x72.
        if (paramID == null || !(paramID instanceof String)) {
            return;
        }
        String key = (String) paramID;
        if (key.equals("dLoadFactory")) {
            loadFactory(key, type, val);
        } else if (key.equals("aAssignAES12")) {
            setAudioGroup(0, key, type, val);
        } else if (key.equals("aMuteAES1")) {
            setMute(0, key, type, val);
        } else if (key.equals("aMuteAES2")) {
            setMute(1, key, type, val);
        } else if (key.equals("aSwapAES1")) {
            setSwap(0, key, type, val);
        } else if (key.equals("aSwapAES2")) {
            setSwap(1, key, type, val);
        } else if (key.equals("dVBit")) {
            setVbit(key, type, val);
        } else if (key.equals("aGlobalDelay")) {
            setAudioDelay(key, type, val);
        } else if (key.equals("aTestAes1")) {
            setTestAes(0, key, type, val);
        } else if (key.equals("aTestAes2")) {
            setTestAes(1, key, type, val);
        } else if (key.equals("aIntraMntr")) {
            setIntraMonitoring(key, type, val);
        } else if (key.equals("dRearOutEn")) {
            setRRoutEnable(key, type, val);
        } else if (key.equals("dLtcEmbed")) {
            setTCSrcSel(key, type, val);
        } else if (key.equals("dLTCDelay")) {
            setLtcDelay(key, type, val);
        } else if (key.equals("dDaisyChainSlot")) {
            setCascadeSlot(key, type, val);
        }
    }

    private void setCascadeSlot(String key, String type, Object val) {
        // val is unboxed before the type is checked, so it must be an Integer even for inc and
        // dec. The cached field is never written here; it changes only when the card's reply comes
        // back through onCascadeSlot. With no reply yet (-1), inc sends slot 0.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            // SET values outside 0..5 are dropped without sending anything, and inc or dec at a
            // bound also returns early.
            if (tmp < 0 || tmp > 5) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (cascadSlotVal == 5) {
                return;
            }
            tmp = cascadSlotVal + 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (cascadSlotVal == 0) {
                return;
            }
            tmp = cascadSlotVal - 1;
        }
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xe7;
        msg[2] = (byte) tmp;
        // The opcode passed to setCommand always equals msg[1] in these set methods.
        setCommand(0xe7, msg, key, false);//231
    }

    private void setTCSrcSel(String key, String type, Object val) {
        // This is a two-state setting, so inc always asks for 1 and dec for 0, whatever val holds,
        // unless the cached value is already there.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (timecodeSrcSelVal == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (timecodeSrcSelVal == 0) {
                return;
            }
            tmp = 0;
        }
        byte[] msg = new byte[4];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xde;
        msg[2] = (byte) 0x01;
        // Byte 2 is fixed at 0x01, and the choice is sent as 0x00 for 0 and 0x07 for 1.
        msg[3] = (byte) ((tmp == 0) ? 0x00 : 0x07);
        setCommand(0xde, msg, key, false);//222
    }

    private void setVbit(String key, String type, Object val) {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (vBitVal == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (vBitVal == 0) {
                return;
            }
            tmp = 0;
        }
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xf0;
        msg[2] = (byte) tmp;
        setCommand(0xf0, msg, key, false);//240
    }

    private void setAudioGroup(int idx, String key, String type, Object val) {
        // Values run 0..3 (groups 1-4). idx picks the selector byte, 0x01 for index 0 and 0x03
        // otherwise, and setParam passes only 0.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 3) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (audioGroupVal[idx] == 3) {
                return;
            }
            tmp = audioGroupVal[idx] + 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (audioGroupVal[idx] == 0) {
                return;
            }
            tmp = audioGroupVal[idx] - 1;
        }
        byte[] msg = new byte[4];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0x6c;
        msg[2] = (byte) ((idx == 0) ? 0x01 : 0x03);
        msg[3] = (byte) tmp;
        setCommand(0x6c, msg, key, false);//108
    }

    private void setRRoutEnable(String key, String type, Object val) {
        // Rear-output enable is on or off. Its reply is read raw by onRearOut.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (rearOutVal == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (rearOutVal == 0) {
                return;
            }
            tmp = 0;
        }
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xf5;
        msg[2] = (byte) tmp;
        setCommand(0xf5, msg, key, false);//245
    }

    private void setIntraMonitoring(String key, String type, Object val) {
        // Intraframe monitoring is on or off and is sent with opcode 0x2f, one more than its reply
        // opcode 0x2e.
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (intraMonitoringVal == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (intraMonitoringVal == 0) {
                return;
            }
            tmp = 0;
        }
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0x2f;
        msg[2] = (byte) tmp;
        setCommand(0x2f, msg, key, false);//47
    }

    private void setTestAes(int idx, String key, String type, Object val) {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (testAesVal[idx] == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (testAesVal[idx] == 0) {
                return;
            }
            tmp = 0;
        }
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xb4;
        msg[2] = (byte) 0x00;
        // Byte 3 starts from the cached testAesByte, with tmp placed at position idx, so the other
        // output's test bit keeps the value last reported.
        msg[3] = DensiteByteParser.insertBitInByte(testAesByte, tmp, idx);
        msg[4] = (byte) 0x00;
        setCommand(0xb4, msg, key, false);//180
    }

    private void setLtcDelay(String key, String type, Object val) {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (ltcDelayVal == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (ltcDelayVal == 0) {
                return;
            }
            tmp = 0;
        }
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xe4;
        // Writes bit 0x40 for 1, the same bit onLtcDelay reads back, and leaves the rest of the
        // byte zero.
        msg[2] = (byte) ((tmp == 0) ? 0x00 : 0x40);
        msg[3] = (byte) 0x00;
        msg[4] = (byte) 0x00;
        setCommand(0xe4, msg, key, false);//228
    }

    private void setAudioDelay(String key, String type, Object val) {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 6) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (audioDelayVal == 6) {
                return;
            }
            tmp = audioDelayVal + 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (audioDelayVal == 0) {
                return;
            }
            tmp = audioDelayVal - 1;
        }
        // The delay in fields goes in byte 4, and bytes 2 and 3 are zero. For example, inc from a
        // cached 2 sends 3; inc at 6 sends nothing.
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0xe1;
        msg[2] = (byte) 0x00;
        msg[3] = (byte) 0x00;
        msg[4] = (byte) tmp;
        setCommand(0xe1, msg, key, false);//225
    }

    private void setSwap(int idx, String key, String type, Object val) {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (swapVal[idx] == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (swapVal[idx] == 0) {
                return;
            }
            tmp = 0;
        }
        // Starts from the last reported swap byte so the other output's bit is kept.
        byte newByte = swapByte;
        if (tmp == 1) {
            // The compound operator narrows the int result back to byte on its own, so no explicit
            // cast is needed.
            newByte |= 1 << idx;
        } else {
            // Inverting, setting the bit and inverting again clears only bit idx. For example,
            // with swapByte 0x03 and idx 1: inverting gives 0xFC, setting bit 1 gives 0xFE, and
            // inverting again gives 0x01.
            newByte ^= 0xffffffff;
            newByte |= 1 << idx;
            newByte ^= 0xffffffff;
        }
        byte[] msg = new byte[5];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0x78;
        msg[2] = newByte;
        msg[3] = (byte) 0x00;
        msg[4] = (byte) 0x00;
        setCommand(0x78, msg, key, false);//120
    }

    private void setMute(int idx, String key, String type, Object val) {
        int tmp = ((Integer) val).intValue();
        if (type.equalsIgnoreCase("SET")) {
            if (tmp < 0 || tmp > 1) {
                return;
            }
        } else if (type.equalsIgnoreCase("inc")) {
            if (muteVal[idx] == 1) {
                return;
            }
            tmp = 1;
        } else if (type.equalsIgnoreCase("dec")) {
            if (muteVal[idx] == 0) {
                return;
            }
            tmp = 0;
        }
        // Same bit handling as setSwap. For example, with muteByte 0x02 (AES 2 muted), muting AES
        // 1 sends 0x03.
        byte newByte = muteByte;
        if (tmp == 1) {
            newByte |= 1 << idx;
        } else {
            newByte ^= 0xffffffff;
            newByte |= 1 << idx;
            newByte ^= 0xffffffff;
        }
        byte[] msg = new byte[3];
        msg[0] = (byte) 0x00;
        msg[1] = (byte) 0x72;
        msg[2] = newByte;
        setCommand(0x72, msg, key, false);//114
    }

    public JoinManager getJoinManager() {
        return joinManager;
    }

    public boolean isServiceInitialized() {
        // Returns the inherited allDataReady flag without any check of its own.
        return this.allDataReady;
    }

    protected void processPostInit() {
        // The parent finishes first, then the adapter starts, and last the alarm handler is set up
        // with the service token and the tree from initAlarms.
        super.processPostInit();
        msbAdapter.initAdapter();
        this.initServiceAlarmHandler(data.token, this.alarmGrp);

    }

    /**
     * Notifies the MSB adapter of the input signal status; the flag is true
     * when the input status is not a valid 625 or 525 signal.
     */
    protected void processSignal(boolean inputFault) {
        // Called from processInputStatus each time the combined input status is recomputed.
        msbAdapter.signalStatusChanged(inputFault);
    }

    /**
     * Sets a listener which listens for changes to the external state of this
     * service.
     *
     * @param rtl Object implementing MSBRelationListener.
     */
    public void setRelationListener(MSBRelationListener rtl) {
        msbAdapter.setRelationListener(rtl);
    }

    /**
     * Returns the token of this service.
     *
     * @return Token string.
     */
    public String getToken() {
        return msbAdapter.getToken();
    }

    /**
     * Used by client applications to get extra data about each multi-signal
     * relationship parameter. Allows the client to know which parameters can be
     * source slots and desired state slots, etc.
     *
     * @return A map of descriptors of the relation parameters for this service.
     */
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    /**
     * Gets manual MSB command.
     *
     * @param map
     * @return Responsible command or NULL if none applies.
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }

    /**
     * Defines new desired state for this service.
     *
     * @param command Command object carrying new desired state information.
     * @return Hash map containing new parameter values to overwrite old ones
     * received by clients.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        return msbAdapter.setMSBRelationCommand(command);
    }

    /**
     * Method that checks wherever or no this service requires state persistence
     * in the event of shutdown.
     *
     * @return True if this service needs state persistence, and false
     * otherwise.
     */
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    /**
     * See JavaDoc in parent class.
     *
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        // The adapter writes its state into state before the parent does, and the parent's result
        // is what gets returned.
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }

    public void stopCommand() {
        // The adapter is cleaned up and dropped before the parent stops. Any later relation call
        // or processSignal on this instance would throw NullPointerException.
        msbAdapter.cleanUp();
        msbAdapter = null;
        super.stopCommand();
    }
}
