/*
 * Controls one audio card. It sends a fixed list of read commands, decodes each reply into cached
 * fields and published parameters, raises alarms, and turns client writes into card commands.
 * getReceptionOpcode pairs each read opcode with its reply opcode. messageReceived passes each
 * reply to one handle method, which compares the decoded value with its cached field and puts a
 * new MTParameter into exMap only when the value changed. Parameter metadata sits in a class-wide
 * staticMap, and the input status text lives in the shared inStatus parameter. An AES_MSBAdapter
 * is created in the constructor, fed data in doExtraInit, started in processPostInit, told of
 * signal and monitor-source changes once allDataReady is set, and released in stopCommand.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADX1841_0033Interface;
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
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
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
 * The relation methods of MSBRelationInterface forward to msbAdapter. The exception is
 * setMSBRelationCommand, which may first change the monitor selection on the card and return
 * without forwarding.
 */
public class MTDensiteService_33 extends MTDensiteCardService2
                                 implements ADX1841_0033Interface,
                                            MSBRelationInterface,
                                            MSBAdapterParent
{

    static Logger            log          = Logger.getLogger(MTDensiteService_33.class);
    /**
     * Levels given to MTStatus entries. ST_OK marks normal states; ST_ERR marks No Rear, Signal
     * Error, No Signal, an unsupported format and an absent audio group.
     */
    private static final int ST_ERR       = 3;
    private static final int ST_OK        = 1;

    /**
     * Shared by every instance and filled once by the static initializer. getParamInfos copies it
     * into a fresh map per call, but the entries themselves are shared, so a change to one would
     * be seen by all instances.
     */
    private static HashMap   staticMap    = new HashMap();

    /**
     * Runs when the class is loaded, so staticMap is complete before any constructor or
     * getParamInfos call.
     */
    static
    {
        initStaticMap();
    }

    /**
     * Critical alarm fed the raw signalPres value on every input-status reply, whether or not it
     * changed.
     */
    private OverallStatusSupportedAlarm logID_InputError;
    /**
     * Fed 1 while any of the four outputs is in test; recomputed on each 0xB3 reply.
     */
    private OverallStatusSupportedAlarm logID_TestAudio;
    /**
     * Indexed by AES output 0 to 3; each is fed the matching test bit of the 0xB3 reply.
     */
    private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[4];
    /**
     * Indexed by audio group 0 to 3; each is fed 1 when the 0xE9 reply shows that group absent.
     */
    private OverallStatusSupportedAlarm[] logID_Grps         = new OverallStatusSupportedAlarm[4];
    /**
     * Indexed by AES output 0 to 3; each is fed the mute bit itself, so a muted output gives 1.
     */
    private OverallStatusSupportedAlarm[] logID_Mute         = new OverallStatusSupportedAlarm[4];
    /**
     * Fed 1 when bit 0x10 of the 0xEB reply is clear, that is when no embedded ATC is seen.
     */
    private OverallStatusSupportedAlarm logID_EmbeddedATC;
    /**
     * These three are fed 1 when their bit of the 0x1A50 reply is clear: 0x2 for GPI 1, 0x4 for
     * GPI 2 and 0x1 for RS-422.
     */
    private OverallStatusSupportedAlarm logID_GPI1;
    private OverallStatusSupportedAlarm logID_GPI2;
    private OverallStatusSupportedAlarm logID_RS422;

    /**
     * Cached card values. -1 means no reply has arrived yet, so the first reply always counts as a
     * change and is published. The inc and dec setters step from these cached values.
     */
    private int              rearVal                 = -1;
    /**
     * Decoded from the 0x60 reply. processInputStatus treats 1 as Signal Error and 2 as No Signal.
     * While it is still -1, handleRearType does not rebuild the status text.
     */
    private int              signalPres              = -1;
    /**
     * Index 0 is the AES 1-2 pair and index 1 the AES 3-4 pair. Each holds 0 to 3, the positions
     * of Group 1 to Group 4 in the choice tables.
     */
    private int[]            audioGroupVal           = { -1, -1 };
    private int[]            muteVal                 = { -1, -1, -1, -1 };
    /**
     * Last raw mute byte. setMute edits one bit of it and sends the whole byte, so the other three
     * outputs are sent back as last reported. It is 0 until the first 0x71 reply.
     */
    private byte             muteByte;
    private int[]            swapVal                 = { -1, -1, -1, -1 };
    /**
     * Last raw swap byte, edited one bit at a time by setSwap in the same way as muteByte.
     */
    private byte             swapByte;
    private int              vBitVal                 = -1;
    private int              audioDelayVal           = -1;
    private int              ltcDelayVal             = -1;
    private int[]            audioGrpPres            = { -1, -1, -1, -1 };
    private int              embedLtcVal             = -1;
    private int              atcInVal                = -1;
    private int[]            testAesVal              = { -1, -1, -1, -1 };
    /**
     * Last raw test byte, given to insertBitInByte by setTestAes.
     */
    private byte             testAesByte;
    /**
     * Per-output decoded AES status, one slot per output. Each value is an index into the matching
     * status table in staticMap: Format, Encoding Mode, Emphasis, Length and Encoding.
     */
    private int[]            aesFormatVal            = { -1, -1, -1, -1 };
    private int[]            aesEncodVal             = { -1, -1, -1, -1 };
    private int[]            aesEmphVal              = { -1, -1, -1, -1 };
    private int[]            aesLenVal               = { -1, -1, -1, -1 };
    private int[]            aesEnAudioVal           = { -1, -1, -1, -1 };
    private int              intraMonitoringVal      = -1;
    private int              monitorSelectionVal     = -1;
    private int              tcLoopVal               = -1;

    /**
     * Embedded RS-422, GPI 1 and GPI 2 states from bits 0, 1 and 2 of the 0x1A50 reply.
     */
    private int              ancStatus_RS422         = -1;
    private int              ancStatus_GPI1          = -1;
    private int              ancStatus_GPI2          = -1;

    /**
     * Raw video format and frame-rate codes from the 0x60 reply. They have no published parameter
     * of their own; processInputStatus, getFreqAsIs and getFreqPsf turn them into the status text.
     */
    private int              format                  = -1;
    private int              freq                    = -1;

    /**
     * A single MTParameter whose one MTStatus putStatusMessage rewrites in place. getParamInfos
     * returns the same object, so any holder of it sees each update.
     */
    MTParameter              inStatus;

    /**
     * Owned by this service and set to null by stopCommand; any method that forwards to it fails
     * after that.
     */
    private AES_MSBAdapter msbAdapter;

    /**
     * The adapter is created first, with this service as its parent, but it receives its data only
     * later in doExtraInit. inStatus starts as one OK entry and is built before
     * createServiceAlarmHandler runs.
     */
    public MTDensiteService_33() throws RemoteException
    {
        log.info("Service ADX-1841 Started");
		msbAdapter = new AES_MSBAdapter(this);
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        stInfo.status = new MTStatus[1];
        stInfo.status[0] = new MTStatus("OK", "OK", ST_OK);
        // Holds only one MTStatus, because putStatusMessage always overwrites status[0].
        inStatus = new MTParameter(stInfo, 23, true, 1);
		createServiceAlarmHandler();
    }

    /**
     * Runs once data and firmware_version are available. It hands data to the adapter and names
     * the four AES outputs, replaces the lookup entries that describe the service, then builds the
     * alarm tree before calling init.
     */
    protected void doExtraInit()
    {
        msbAdapter.setData(data);
		msbAdapter.initializeParameters_Data("ADX-1841","ADX-1841","ADX-1841",new String[]{"AES1", "AES2", "AES3", "AES4"}, -1);

        // Lookup entries advertising the service: a name, a comment, the type string
        // densite.ADX1841_33, a status of OK, and a ServiceInfo whose last field carries the
        // firmware version.
        Entry[] tmp =
        {
            new Name("ADX-1841"),
            new Comment("HD AES Disembedder"),
            new BasicServiceType("densite.ADX1841_33"),
            new MirandaServiceStatus("OK"),
            new ServiceInfo(
                "ADX-1841",
                "Northwind Video Systems Ltd.",
                "Northwind Video Systems Ltd.",
                "1.00",
                "ADX-1841",
                "0682-9900-202 (fw: " + firmware_version + ")")
        };
        // The inherited entrys array is replaced as a whole, not appended to.
        entrys = tmp;
        // Reply handlers pass the logID fields to dispatchAlarm, so initAlarms creates them here
        // before init is called.
        initAlarms();
        init();
    }

    /**
     * Each alarm except the overall aTest one uses the key of the parameter it watches, such as
     * aMuteAES1 or aDetectGrp3. The alarms form a two-level tree: six named groups under alarmGrp,
     * plus the card LED alarm as a direct leaf of the root.
     */
    private void initAlarms()
    {
        String device = "ADX-1841";
        // A bad input and the four missing-group alarms are created Critical; test, mute,
        // timecode, GPI and RS-422 alarms are Minor.
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", LEX.GenericLogTitles[0], device, mapAccessAlarms);
        logID_TestAudio = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTest", "Any Audio Test", device, mapAccessAlarms);
        logID_TestAudioAES[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes1", "Test On AES 1", device, mapAccessAlarms);
        logID_TestAudioAES[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes2", "Test On AES 2", device, mapAccessAlarms);
        logID_TestAudioAES[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes3", "Test On AES 3", device, mapAccessAlarms);
        logID_TestAudioAES[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aTestAes4", "Test On AES 4", device, mapAccessAlarms);
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);
        logID_Mute[0] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES1", "AES 1 Mute", device, mapAccessAlarms);
        logID_Mute[1] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES2", "AES 2 Mute", device, mapAccessAlarms);
        logID_Mute[2] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES3", "AES 3 Mute", device, mapAccessAlarms);
        logID_Mute[3] = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aMuteAES4", "AES 4 Mute", device, mapAccessAlarms);
        logID_EmbeddedATC = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dSmpldAtcMntr", "ATC Embedded Detected", device, mapAccessAlarms);
        logID_GPI1 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi1", "Embedded GPI 1", device, mapAccessAlarms);
        logID_GPI2 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbGpi2", "Embedded GPI 2", device, mapAccessAlarms);
        logID_RS422 = ServiceAlarmHandler.createOverallStatusAlarm_Minor("aEmbRS422", "Embedded RS-422", device, mapAccessAlarms);

        // Root of the tree. It is stored in parameters under dServiceAlarmGroup and later handed
        // to initServiceAlarmHandler in processPostInit.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);

        // GRP_IN holds the input error together with the four group-presence alarms.
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        grpIn.addLeafAlarm(logID_InputError);
        for (int i = 0; i < 4; i++)
            grpIn.addLeafAlarm(logID_Grps[i]);

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_TestAudio);
        grpTest.addLeafAlarm(logID_TestAudioAES[0]);
        grpTest.addLeafAlarm(logID_TestAudioAES[1]);
        grpTest.addLeafAlarm(logID_TestAudioAES[2]);
        grpTest.addLeafAlarm(logID_TestAudioAES[3]);

        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        grpMute.addLeafAlarm(logID_Mute[0]);
        grpMute.addLeafAlarm(logID_Mute[1]);
        grpMute.addLeafAlarm(logID_Mute[2]);
        grpMute.addLeafAlarm(logID_Mute[3]);

        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
        grpTC.addLeafAlarm(logID_EmbeddedATC);

        ServiceAlarmGroup grpGPI = new ServiceAlarmGroup("GRP_GPI12", "GPI 1 & 2");
        grpGPI.addLeafAlarm(logID_GPI1);
        grpGPI.addLeafAlarm(logID_GPI2);

        ServiceAlarmGroup grpRS422 = new ServiceAlarmGroup("GRP_RS422", "RS-422");
        grpRS422.addLeafAlarm(logID_RS422);

        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);
        alarmGrp.addAlarmGroup(grpGPI);
        alarmGrp.addAlarmGroup(grpRS422);

        // Sets the inherited cardLedAlarm field and attaches it straight under the root.
        // handleRearType updates it through checkLedAlarm on every rear-type reply.
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        parameters.put("dServiceAlarmGroup", alarmGrp);
        // Registered in mapAccessAlarms under its own key.
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }

    /**
     * Rewrites the single status of inStatus with a display text, a short rcp code and a level,
     * then puts inStatus under avStatusIn_INFO in exMap so the change is published.
     * processInputStatus passes an empty rcp string for the OK cases.
     */
    private void putStatusMessage(HashMap exMap, String str, String rcp, int status)
    {
        MTStatusInfo info = (MTStatusInfo)inStatus.getValue();
        info.status[0].message = str;
        info.status[0].rcpVal = rcp;
        info.status[0].status = status;
        exMap.put("avStatusIn_INFO", inStatus);
    }

    /**
     * Builds a new map on every call from the shared static metadata plus this instance's entries.
     */
    protected HashMap getParamInfos()
    {
        HashMap x = new HashMap(100);
        x.putAll(staticMap);
        // The live inStatus object, not a copy, so later putStatusMessage calls change what this
        // map holds.
        x.put("avStatusIn_INFO", inStatus);
        // avStatusIn, dLoadFactory and dLocalConfig start at 0. handleInputStatus never publishes
        // avStatusIn; it only feeds its alarm.
        x.put("avStatusIn", new MTParameter(new Integer(0), 1, true, 1));
        x.put("dLoadFactory", new MTParameter(new Integer(0), 1, true,  2));
        x.put("dLocalConfig", new MTParameter(new Integer(0), 1, true,  1));
        return x;
    }

    /**
     * In every table, entry n is the label for the value n that a handler publishes, so reordering
     * an entry changes what each published value means. Where four keys share a layout (mute,
     * swap, group detection and the AES status tables), one info object is reused under all four
     * keys.
     */
    private static void initStaticMap()
    {
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        stInfo.status = new MTStatus[4];
        stInfo.status[0] = new MTStatus("Double", "DBLE", ST_OK);
        stInfo.status[1] = new MTStatus("Special", "SPCL", ST_OK);
        stInfo.status[2] = new MTStatus("Single", "SNGL", ST_OK);
        stInfo.status[3] = new MTStatus("No Rear", "NONE", ST_ERR);

        // Index 3, No Rear, is the value the rearVal == 0x3 checks test for.
        staticMap.put("dRearType_INFO", new MTParameter(stInfo, 23, true, 1));

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "Aes 1-2 Output";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
        chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
        chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
        chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);

        // The four choices match the 0 to 3 range that setAudioGroup accepts and sends.
        staticMap.put("aAssignAES12_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Aes 3-4 Output";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("Group 1", "GRP1", true);
        chInf.choices[1] = new MTChoice("Group 2", "GRP2", true);
        chInf.choices[2] = new MTChoice("Group 3", "GRP3", true);
        chInf.choices[3] = new MTChoice("Group 4", "GRP4", true);

        staticMap.put("aAssignAES34_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Mute";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        // The same chInf instance serves all four mute keys.
        staticMap.put("aMuteAES1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aMuteAES2_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aMuteAES3_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aMuteAES4_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Swap";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        staticMap.put("aSwapAES1_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aSwapAES2_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aSwapAES3_INFO", new MTParameter(chInf, 22, true, 2));
        staticMap.put("aSwapAES4_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "V-Bit";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("Mute", "MUTE", true);
        chInf.choices[1] = new MTChoice("Pass", "PASS", true);

        staticMap.put("dVBit_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Audio Delay";
        chInf.choices = new MTChoice[7];
        chInf.choices[0] = new MTChoice("No Delay", "OFF", true);
        chInf.choices[1] = new MTChoice("0.5 Frame", "0.5F", true);
        chInf.choices[2] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[3] = new MTChoice("1.5 Frame", "1.5F", true);
        chInf.choices[4] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[5] = new MTChoice("2.5 Frame", "2.5F", true);
        chInf.choices[6] = new MTChoice("3 Frame", "3FRM", true);

        // Seven choices, indices 0 to 6. This is the range handleAudioDelay accepts and
        // setAudioDelay sends.
        staticMap.put("aGlobalDelay_INFO", new MTParameter(chInf, 22, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "LTC-ATC Delay";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("None", "NONE", true);
        chInf.choices[1] = new MTChoice("1 Frame", "1FRM", true);
        chInf.choices[2] = new MTChoice("2 Frame", "2FRM", true);
        chInf.choices[3] = new MTChoice("3 Frame", "3FRM", true);

        // Index n is an n-frame delay. handleLtcDelay maps the card's raw 2, 4 and 6 to 1, 2 and
        // 3, and setLtcDelay doubles the index back.
        staticMap.put("dLtcAtcDelay_INFO", new MTParameter(chInf, 22, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Group";

        MTStatus[] status = new MTStatus[2];
        // Absent is index 0 at ST_ERR, matching a cleared presence bit in the 0xE9 reply.
        status[0] = new MTStatus("Absent", "NO", ST_ERR);
        status[1] = new MTStatus("Present", "YES", ST_OK);
        stInfo.status = status;

        staticMap.put("aDetectGrp1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aDetectGrp4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Sampled LTC";

        status = new MTStatus[2];
        // Unlike group detection, an absent sampled LTC is not given ST_ERR.
        status[0] = new MTStatus("Absent", "NO", 0);
        status[1] = new MTStatus("Present", "YES", ST_OK);
        stInfo.status = status;

        staticMap.put("dSmpldLtcMntr_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Embedded ATC";

        status = new MTStatus[2];
        status[0] = new MTStatus("Absent", "NO", 0);
        status[1] = new MTStatus("Present", "YES", ST_OK);
        stInfo.status = status;

        staticMap.put("dSmpldAtcMntr_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Test AES1";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        staticMap.put("aTestAes1_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Test AES2";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        staticMap.put("aTestAes2_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Test AES3";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        staticMap.put("aTestAes3_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Test AES4";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        staticMap.put("aTestAes4_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Encoding";

        status = new MTStatus[2];
        // Index 0 and 1 match a clear and set bit of byte 1 in the 0xC2 reply.
        status[0] = new MTStatus("PCM", "PCM", ST_OK);
        status[1] = new MTStatus("NPCM", "NPCM", ST_OK);
        stInfo.status = status;

        staticMap.put("aEncodingAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEncodingAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEncodingAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEncodingAES4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Format";

        status = new MTStatus[2];
        // Index 0 and 1 match a clear and set bit of byte 0 in the 0xC2 reply.
        status[0] = new MTStatus("CONS", "CONS", ST_OK);
        status[1] = new MTStatus("PRO", "PRO", ST_OK);
        stInfo.status = status;

        staticMap.put("aFormatAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aFormatAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aFormatAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aFormatAES4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Encoding Mode";
        // Six entries. handleAesModeData folds any raw value above 4 into 5, Other, so no index
        // goes past this table.
        status = new MTStatus[6];
        status[0] = new MTStatus("N/I", "N/I", ST_OK);
        status[1] = new MTStatus("Two Ch", "2CH", ST_OK);
        status[2] = new MTStatus("One Ch", "1CH", ST_OK);
        status[3] = new MTStatus("Pri/Sec", "PRS", ST_OK);
        status[4] = new MTStatus("Stereo", "STRO", ST_OK);
        status[5] = new MTStatus("Other", "OTHR", ST_OK);

        stInfo.status = status;

        staticMap.put("aModeDataAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aModeDataAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aModeDataAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aModeDataAES4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Emphasis";
        // The index comes from getEmphVal, which maps raw 4, 6 and 7 to 1, 2 and 3 and every other
        // raw value to 0, N/I.
        status = new MTStatus[4];
        status[0] = new MTStatus("N/I", "N/I", ST_OK);
        status[1] = new MTStatus("No Emph.", "NOEM", ST_OK);
        status[2] = new MTStatus("50/15", "5015", ST_OK);
        status[3] = new MTStatus("J.17", "J.17", ST_OK);
        stInfo.status = status;

        staticMap.put("aEmphAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEmphAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEmphAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aEmphAES4_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Length";
        // Ten entries, index 0 to 9, as produced by getLen; index 0 is N/I.
        status = new MTStatus[10];
        status[0] = new MTStatus("N/I", "N/I", ST_OK);
        status[1] = new MTStatus("16 Bits", "16BT", ST_OK);
        status[2] = new MTStatus("17 Bits", "17BT", ST_OK);
        status[3] = new MTStatus("18 Bits", "18BT", ST_OK);
        status[4] = new MTStatus("19 Bits", "19BT", ST_OK);
        status[5] = new MTStatus("20 Bits", "20BT", ST_OK);
        status[6] = new MTStatus("21 Bits", "21BT", ST_OK);
        status[7] = new MTStatus("22 Bits", "22BT", ST_OK);
        status[8] = new MTStatus("23 Bits", "23BT", ST_OK);
        status[9] = new MTStatus("24 Bits", "24BT", ST_OK);
        stInfo.status = status;

        staticMap.put("aWordLenAES1_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aWordLenAES2_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aWordLenAES3_INFO", new MTParameter(stInfo, 23, true, 1));
        staticMap.put("aWordLenAES4_INFO", new MTParameter(stInfo, 23, true, 1));

        chInf = new MTChoiceInfo();
        chInf.name = "Intra Monitoring";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        staticMap.put("aIntraMntr_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "Monitor";
        chInf.choices = new MTChoice[4];
        chInf.choices[0] = new MTChoice("AES1", "AES1", true);
        chInf.choices[1] = new MTChoice("AES2", "AES2", true);
        chInf.choices[2] = new MTChoice("AES3", "AES3", true);
        chInf.choices[3] = new MTChoice("AES4", "AES4", true);

        staticMap.put("aSelMntr_INFO", new MTParameter(chInf, 22, true, 2));

        chInf = new MTChoiceInfo();
        chInf.name = "ATC Loop";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice("OFF", "OFF", true);
        chInf.choices[1] = new MTChoice("ON", "ON", true);

        staticMap.put("aTCLoopTest_INFO", new MTParameter(chInf, 22, true, 2));

        // ancillary status parameters

        stInfo = new MTStatusInfo();
        // Each ancillary table lists OFF then ON, matching the 0 or 1 bit value
        // handleAncillaryStatus publishes.
        stInfo.name = "Embedded RS-422";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 0);
        status[1] = new MTStatus("ON", "ON", ST_OK);
        stInfo.status = status;

        staticMap.put("aEmbRS422_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Embedded GPI 1";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 0);
        status[1] = new MTStatus("ON", "ON", ST_OK);
        stInfo.status = status;

        staticMap.put("aEmbGpi1_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "Embedded GPI 2";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", 0);
        status[1] = new MTStatus("ON", "ON", ST_OK);
        stInfo.status = status;

        staticMap.put("aEmbGpi2_INFO", new MTParameter(stInfo, 23, true, 1));

        // card configuration parameters

        chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        // Both entries have empty rcp codes. setParam routes a write of dLoadFactory to
        // loadFactory.
        chInf.choices[0] = new MTChoice("Load Factory", "", true);
        chInf.choices[1] = new MTChoice("Loading...", "", true);

        staticMap.put("dLoadFactory_INFO", new MTParameter(chInf, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus("OFF", "OFF", ST_OK);
        status[1] = new MTStatus("ON", "ON", 2);
        stInfo.status = status;

        staticMap.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

    }

    /**
     * Builds the 19 read commands that learn the card's state. Each message is the opcode as two
     * bytes, high then low, and upcode holds the same 16-bit value, so 0x1A41 goes out as 0x1A,
     * 0x41. idx only counts up, so adding a command also means growing the array.
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[19];
        // rear
        int idx = 0;
        initialCommands[idx] = new MTDensiteCommand();
        // Read 0x08; its reply 0x09 goes to handleRearType.
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0x08 };
        initialCommands[idx].upcode = 0x08;
        initialCommands[idx++].commandType = 10;

        // sdi in status
        initialCommands[idx] = new MTDensiteCommand();
        // The reply comes back as 0x60, not 0x37. handleInputStatus publishes only once rearVal is
        // known.
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0x36 };
        initialCommands[idx].upcode = 0x36;
        initialCommands[idx++].commandType = 10;

        // audio group assign
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0x6A };
        initialCommands[idx].upcode = 0x6A;
        initialCommands[idx++].commandType = 10;

        // mute
        initialCommands[idx] = new MTDensiteCommand();
        // Replies arrive as 0x71 and fill muteByte, which setMute needs before it can change a
        // single output.
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0x70 };
        initialCommands[idx].upcode = 0x70;
        initialCommands[idx++].commandType = 10;
        // swap
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0x76 };
        initialCommands[idx].upcode = 0x76;
        initialCommands[idx++].commandType = 10;
        // v bit
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xEE };
        initialCommands[idx].upcode = 0xEE;
        initialCommands[idx++].commandType = 10;
        // audio delay
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xDF };
        initialCommands[idx].upcode = 0xDF;
        initialCommands[idx++].commandType = 10;
        // ltc delay
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xE2 };
        initialCommands[idx].upcode = 0xE2;
        initialCommands[idx++].commandType = 10;
        // audio presence
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xE8 };
        initialCommands[idx].upcode = 0xE8;
        initialCommands[idx++].commandType = 10;
        // sampled ltc
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xEA };
        initialCommands[idx].upcode = 0xEA;
        initialCommands[idx++].commandType = 10;
        // test aes
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xB2 };
        initialCommands[idx].upcode = 0xB2;
        initialCommands[idx++].commandType = 10;
        // aes format
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xC1 };
        initialCommands[idx].upcode = 0xC1;
        initialCommands[idx++].commandType = 10;
        // aes mode
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xC4 };
        initialCommands[idx].upcode = 0xC4;
        initialCommands[idx++].commandType = 10;
        // aes emph
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xC7 };
        initialCommands[idx].upcode = 0xC7;
        initialCommands[idx++].commandType = 10;
        // aes length
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0xCD };
        initialCommands[idx].upcode = 0xCD;
        initialCommands[idx++].commandType = 10;
        // intra monitoring
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x00, (byte) 0x2D };
        initialCommands[idx].upcode = 0x2D;
        initialCommands[idx++].commandType = 10;
        // monitor selection
        initialCommands[idx] = new MTDensiteCommand();
        // Opcodes in the 0x1A page get replies one lower, here 0x1A40.
        initialCommands[idx].message = new byte[] { (byte) 0x1A, (byte) 0x41 };
        initialCommands[idx].upcode = 0x1A41;
        initialCommands[idx++].commandType = 10;
        // test tc
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] { (byte) 0x1A, (byte) 0x04 };
        initialCommands[idx].upcode = 0x1A04;
        initialCommands[idx++].commandType = 10;

        // ancillary status
        initialCommands[idx] = new MTDensiteCommand();
        // The nineteenth and last entry, which fills the array exactly.
        initialCommands[idx].message = new byte[] { (byte) 0x1A, (byte) 0x51 };
        initialCommands[idx].upcode = 0x1A51;
        initialCommands[idx++].commandType = 10;

        return initialCommands;
    }

    /**
     * Dispatches on the reply opcode, not the read opcode, and returns the handler's result. Most
     * handlers return true only when a value changed. handleTestAes, handleAncillaryStatus and
     * handleAudioGroupAssign always return true, handleRearType returns true for any one-byte
     * reply, and handleInputStatus returns true once rearVal is known. An unknown opcode gives
     * false.
     */
    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap)
    {
        switch (message.upcode)
        {
            case 0x09:
                return handleRearType(message, exMap);
            case 0x60:
                return handleInputStatus(message, exMap);

            case 0x6B :
                return handleAudioGroupAssign(message, exMap);

            case 0x71 :
                return handleMute(message, exMap);

            case 0x77 :
                return handleSwap(message, exMap);

            case 0xEF :
                return handleVBit(message, exMap);

            case 0xE0 :
                return handleAudioDelay(message, exMap);

            case 0xE3 :
                return handleLtcDelay(message, exMap);

            case 0xE9 :
                return handleAudioGroupPresence(message, exMap);

            case 0xEB :
                return handleEmbeddedLtcAtc(message, exMap);

            case 0xB3 :
                return handleTestAes(message, exMap);

            case 0xC2 :
                return handleAesFormat(message, exMap);

            case 0xC5 :
                return handleAesModeData(message, exMap);

            case 0xC8 :
                return handleAesEmphasis(message, exMap);

            case 0xCE :
                return handleAesWordLength(message, exMap);

            case 0x2E :
                return handleIntraMonitoring(message, exMap);

            case 0x1A40 :
                return handleMonitorSelection(message, exMap);

            case 0x1A03 :
                return handleTcLoop(message, exMap);

            case 0x1A50 :
                return handleAncillaryStatus(message, exMap);

            default:
                return false;
        }
    }

    /**
     * Maps a request opcode to its reply opcode. Most replies are one higher; 0x36 maps to 0x60,
     * and 0x1A04, 0x1A07, 0x1A41 and 0x1A51 map one lower. Any other opcode gives -1.
     */
    protected int getReceptionOpcode(int opc)
    {
        // The value returned here is the case messageReceived switches on: 0x08 gives 0x09, 0x36
        // gives 0x60, and 0x1A51 gives 0x1A50.
        switch (opc)
        {
            case 0x08:
            case 0x2D:
            case 0x6A:
            case 0x70:
            case 0x76:
            case 0xB2:
            case 0xC1:
            case 0xC4:
            case 0xC7:
            case 0xCD:
            case 0xD9:
            case 0xDF:
            case 0xE2:
            case 0xE8:
            case 0xEA:
            case 0xEE:
                return opc + 1;
            case 0x36: return 0x60;
            case 0x1A04:
            case 0x1A07:
            case 0x1A41:
            case 0x1A51:
                return opc - 1;
            default:
                return -1;
        }
    }

    /**
     * Expects a one-byte reply and returns false for any other length. Bits 3 and 4 feed the card
     * LED alarm and bits 0 and 1 give the rear type; for 0x1B the LED value is 3 and the rear type
     * is 3, No Rear. A changed rear type is published, then either No Rear is posted or the input
     * status text is rebuilt.
     */
    private boolean handleRearType(MTDensiteCommand message, HashMap exMap)
    {
        byte[] m = message.message;
        if (m.length != 1)
            return false;
        // Checked on every reply, before the change test, so the LED alarm is updated even when
        // the rear type stays the same.
        checkLedAlarm(cardLedAlarm, getLedNativeValue((message.message[0] >> 3) & 0x3), exMap);
        int v = (m[0] & 0x3);
        if (rearVal != v)
        {
            rearVal = v;

            exMap.put("dRearType", new MTParameter(new Integer(rearVal), 1, true, 1));

            if (rearVal == 0x3)
             {
                putStatusMessage(exMap, "No Rear", "N_RR", ST_ERR);
             }
            else
             {
                // While signalPres is still -1 no input reply has arrived, so there is nothing to
                // rebuild; handleInputStatus does it when that reply comes.
                if(signalPres !=-1)
                processInputStatus(exMap);
            }
        }
        return true;
    }

    /**
     * Expects a ten-byte reply and reads three values with valueOfColumn: signal presence (0, 3),
     * video format (3, 4) and frame-rate code (7, 3). The input alarm is dispatched on every
     * reply. Until rearVal is known the values are only cached and the method returns false.
     */
    private boolean handleInputStatus(MTDensiteCommand message, HashMap exMap)
    {
        byte[] m = message.message;
        if (m.length != 10)
            return false;
        int v = valueOfColumn(m, 0, 3, 0);

        if (signalPres != v)
        {
            signalPres = v;
        }

        dispatchAlarm(logID_InputError, signalPres);

        v = valueOfColumn(m, 3, 4, 0);
        if (format != v)
        {
            format = v;
        }

        v = valueOfColumn(m, 7, 3, 0);
        if (freq != v)
        {
            freq = v;
        }

        if(rearVal != -1) //check for rear Type
        {
        processInputStatus(exMap);
            return true;
        }
        return false;
    }

    /**
     * First tells the adapter whether the signal is bad. It then picks one status text by
     * priority: No Rear, then Signal Error for signalPres 1, No Signal for 2, then the format.
     * Format 4 with freq 6 gives 1920x1080i 59.94 Hz, and format 15 gives Format Not Supported. A
     * format code outside 2 to 5 and 15 leaves txt1 empty and posts it at ST_OK.
     */
    private void processInputStatus(HashMap exMap)
    {
        String txt1 = "";
        String txt2 = "";

        // The bad-signal flag covers the same cases that post ST_ERR below, including format 0xF.
        processSignal(rearVal == 0x3 || signalPres == 1 || signalPres == 2 || format == 0xF);
        if (rearVal == 0x3)
        {
            putStatusMessage(exMap, "No Rear", "N_RR", ST_ERR);
            return;
        }
        else if (signalPres == 1)
        {
            putStatusMessage(exMap, "Signal Error", "ERR", ST_ERR);
            return;
        }
        else if (signalPres == 2)
        {
            putStatusMessage(exMap, "No Signal", "N_SG", ST_ERR);
            return;
        }
        else if (format == 2)
        {
            txt1 = "1280x720p";
            // Progressive formats use getFreqAsIs and interlaced ones getFreqPsf, so one code
            // reads differently: freq 0 is 25 Hz for 720p but 50 Hz for 1080i.
            txt1 += getFreqAsIs();
        }
        else if (format == 3)
        {
            txt1 = "1920x1035i";
            txt1 += getFreqPsf();
        }
        else if (format == 4)
        {
            txt1 = "1920x1080i";
            txt1 += getFreqPsf();
        }
        else if (format == 5)
        {
            txt1 = "1920x1080p";
            txt1 += getFreqAsIs();
        }
        else if (format == 15)
        {
            putStatusMessage(exMap, "Format Not Supported", "ERR", ST_ERR);
            return;
        }
        putStatusMessage(exMap, txt1, txt2, ST_OK);
    }

    /**
     * Maps freq codes 0 to 7 to rate text with a leading space. Other codes, including -1 before
     * any reply, give an empty string.
     */
    private String getFreqAsIs()
    {
        switch (freq)
        {
            case 0:
                return " 25 Hz";
            case 1:
                return " 50 Hz";
            case 2:
                return " 30 Hz";
            case 3:
                return " 60 Hz";
            case 4:
                return " 23.98 Hz";
            case 5:
                return " 24 Hz";
            case 6:
                return " 29.97 Hz";
            case 7:
                return " 59.94 Hz";
        }
        return "";
    }

    /**
     * Uses the same codes as getFreqAsIs, but for interlaced formats every code except 4 and 5
     * reads as twice the progressive rate, and 4 and 5 are labelled psF. Unknown codes give an
     * empty string.
     */
    String getFreqPsf()
    {
        switch (freq)
        {
            case 0:
                return " 50 Hz";
            case 1:
                return " 100 Hz";
            case 2:
                return " 60 Hz";
            case 3:
                return " 120 Hz";
            case 4:
                return " psF 23.98 Hz";
            case 5:
                return " psF 24 Hz";
            case 6:
                return " 59.94 Hz";
            case 7:
                return " 119.88 Hz";
        }
        return "";
    }

    /**
     * Stores the raw byte for setMute, then reads bits 0 to 3 as the mute states of AES 1 to 4.
     * Each changed bit is published and fed to its mute alarm; for 0x05, outputs 1 and 3 read as
     * muted. Returns true if any bit changed.
     */
    private boolean handleMute(MTDensiteCommand message, HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        muteByte = m[0];

        int v = (m[0] & 0x1);

        if (muteVal[0] != v)
        {
            muteVal[0] = v;
            exMap.put("aMuteAES1", new MTParameter(new Integer(muteVal[0]), 1, true, 1));
            dispatchAlarm(logID_Mute[0], v);
            ret = true;
        }

        v = ((m[0] & 0x2) == 0 ? 0 : 1);

        if (muteVal[1] != v)
        {
            muteVal[1] = v;
            exMap.put("aMuteAES2", new MTParameter(new Integer(muteVal[1]), 1, true, 1));
            dispatchAlarm(logID_Mute[1], v);
            ret = true;
        }

        v = ((m[0] & 0x4) == 0 ? 0 : 1);

        if (muteVal[2] != v)
        {
            muteVal[2] = v;
            exMap.put("aMuteAES3", new MTParameter(new Integer(muteVal[2]), 1, true, 1));
            dispatchAlarm(logID_Mute[2], v);
            ret = true;
        }

        v = ((m[0] & 0x8) == 0 ? 0 : 1);

        if (muteVal[3] != v)
        {
            muteVal[3] = v;
            exMap.put("aMuteAES4", new MTParameter(new Integer(muteVal[3]), 1, true, 1));
            dispatchAlarm(logID_Mute[3], v);
            ret = true;
        }
        return ret;
    }

    /**
     * Same bit layout as handleMute, bits 0 to 3 for AES 1 to 4, but with no alarms. The raw byte
     * is kept so setSwap can change one bit.
     */
    private boolean handleSwap(MTDensiteCommand message, HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        swapByte = m[0];

        int v = (swapByte & 0x1);

        if (swapVal[0] != v)
        {
            swapVal[0] = v;
            exMap.put("aSwapAES1", new MTParameter(new Integer(swapVal[0]), 1, true, 1));
            ret = true;
        }

        v = ((swapByte & 0x2) == 0 ? 0 : 1);

        if (swapVal[1] != v)
        {
            swapVal[1] = v;
            exMap.put("aSwapAES2", new MTParameter(new Integer(swapVal[1]), 1, true, 1));
            ret = true;
        }

        v = ((swapByte & 0x4) == 0 ? 0 : 1);

        if (swapVal[2] != v)
        {
            swapVal[2] = v;
            exMap.put("aSwapAES3", new MTParameter(new Integer(swapVal[2]), 1, true, 1));
            ret = true;
        }

        v = ((swapByte & 0x8) == 0 ? 0 : 1);

        if (swapVal[3] != v)
        {
            swapVal[3] = v;
            exMap.put("aSwapAES4", new MTParameter(new Integer(swapVal[3]), 1, true, 1));
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the third byte as the delay index. A value outside 0 to 6 is ignored: the cached value
     * stays as it was and the method returns false.
     */
    private boolean handleAudioDelay(MTDensiteCommand message, HashMap exMap)
    {
        byte[] m = message.message;
        int v = m[2];
        if (audioDelayVal != v && v >= 0 && v <= 6)
        {
            audioDelayVal = v;
            exMap.put("aGlobalDelay", new MTParameter(new Integer(audioDelayVal), 1, true, 1));
            return true;
        }
        return false;
    }

    /**
     * Raw 2, 4 and 6 become choices 1, 2 and 3; every other raw value, odd ones included, becomes
     * 0 (None). setLtcDelay sends the index doubled, so writing choice 2 sends 4, which reads back
     * as 2.
     */
    private boolean handleLtcDelay(MTDensiteCommand message, HashMap exMap)
    {
        byte[] m = message.message;
        int v = m[2];
        if (v == 2)
            v = 1;
        else if (v == 4)
            v = 2;
        else if (v == 6)
            v = 3;
        else
            v = 0;

        if (ltcDelayVal != v)
        {
            ltcDelayVal = v;
            exMap.put("dLtcAtcDelay", new MTParameter(new Integer(ltcDelayVal), 1, true,1));
            return true;
        }
        return false;
    }

    /**
     * Reads bit 0 of each of the first four bytes as the presence of groups 1 to 4. The published
     * value keeps 1 for Present, while the alarm gets the inverse, 1 when a group is absent.
     */
    private boolean handleAudioGroupPresence(MTDensiteCommand message,HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        int v = m[0] & 0x1;

        if (audioGrpPres[0] != v)
        {
            audioGrpPres[0] = v;
            exMap
                .put("aDetectGrp1", new MTParameter(new Integer(audioGrpPres[0]), 1, true, 1));
            dispatchAlarm(logID_Grps[0], v == 0 ? 1 : 0);
            ret = true;
        }

        v = m[1] & 0x1;

        if (audioGrpPres[1] != v)
        {
            audioGrpPres[1] = v;
            exMap
                .put("aDetectGrp2", new MTParameter(new Integer(audioGrpPres[1]), 1, true, 1));
            dispatchAlarm(logID_Grps[1], v == 0 ? 1 : 0);
            ret = true;
        }

        v = m[2] & 0x1;

        if (audioGrpPres[2] != v)
        {
            audioGrpPres[2] = v;
            exMap
                .put("aDetectGrp3", new MTParameter(new Integer(audioGrpPres[2]), 1, true, 1));
            dispatchAlarm(logID_Grps[2], v == 0 ? 1 : 0);
            ret = true;
        }

        v = m[3] & 0x1;

        if (audioGrpPres[3] != v)
        {
            audioGrpPres[3] = v;
            exMap
                .put("aDetectGrp4", new MTParameter(new Integer(audioGrpPres[3]), 1, true, 1));
            dispatchAlarm(logID_Grps[3], v == 0 ? 1 : 0);
            ret = true;
        }

        return ret;
    }

    /**
     * Bit 0 is sampled LTC and is only published. Bit 0x10 is embedded ATC; it is published and
     * fed to the ATC alarm inverted. A reply of 0x11 reports both present and feeds the alarm 0.
     */
    private boolean handleEmbeddedLtcAtc(MTDensiteCommand message,HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        int v = m[0] & 0x1;

        if (embedLtcVal != v)
        {
            embedLtcVal = v;
            exMap.put("dSmpldLtcMntr", new MTParameter(new Integer(embedLtcVal), 1, true, 1));
            ret = true;
        }

        v = ((m[0] & 0x10) == 0 ? 0 : 1);

        if (atcInVal != v)
        {
            atcInVal = v;
            exMap.put("dSmpldAtcMntr", new MTParameter(new Integer(atcInVal), 1, true, 1));
            dispatchAlarm(logID_EmbeddedATC, v == 0 ? 1 : 0);
            ret = true;
        }

        return ret;
    }

    /**
     * Decodes the low four bits of the third byte as per-output test states and feeds each changed
     * state to its alarm.
     */
    private boolean handleTestAes(MTDensiteCommand message,HashMap exMap)
    {
        byte[] m = message.message;

        // m[0] & m[1] are not used

        testAesByte = m[2];

        int v = (testAesByte & 0x1);

        if (testAesVal[0] != v)
        {
            testAesVal[0] = v;
            exMap.put("aTestAes1", new MTParameter(new Integer(testAesVal[0]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[0], v);
        }

        v = ((testAesByte & 0x2) == 0 ? 0 : 1);

        if (testAesVal[1] != v)
        {
            testAesVal[1] = v;
            exMap.put("aTestAes2", new MTParameter(new Integer(testAesVal[1]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[1], v);
        }

        v = ((testAesByte & 0x4) == 0 ? 0 : 1);

        if (testAesVal[2] != v)
        {
            testAesVal[2] = v;
            exMap.put("aTestAes3", new MTParameter(new Integer(testAesVal[2]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[2], v);
        }

        v = ((testAesByte & 0x8) == 0 ? 0 : 1);

        if (testAesVal[3] != v)
        {
            testAesVal[3] = v;
            exMap.put("aTestAes4", new MTParameter(new Integer(testAesVal[3]), 1, true, 1));
            dispatchAlarm(logID_TestAudioAES[3], v);
        }

        // Recomputed from all four cached states on every reply, not only on a change.
        dispatchAlarm(logID_TestAudio, (testAesVal[0] == 1 || testAesVal[1] == 1 || testAesVal[2] == 1 || testAesVal[3] == 1) ? 1 : 0);

        return true;
    }

    /**
     * Byte 0 bits 0 to 3 give CONS (0) or PRO (1) for outputs 1 to 4, and byte 1 bits 0 to 3 give
     * PCM (0) or NPCM (1). All eight values are checked; true means at least one changed.
     */
    private boolean handleAesFormat(MTDensiteCommand message,HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        int v = m[0] & 0x1;

        if (aesFormatVal[0] != v)
        {
            aesFormatVal[0] = v;
            exMap.put("aFormatAES1", new MTParameter(new Integer(aesFormatVal[0]), 1, true, 1));
            ret = true;
        }

        v = ((m[0] & 0x2) == 0 ? 0 : 1);

        if (aesFormatVal[1] != v)
        {
            aesFormatVal[1] = v;
            exMap.put("aFormatAES2", new MTParameter(new Integer(aesFormatVal[1]), 1, true, 1));
            ret = true;
        }

        v = ((m[0] & 0x4) == 0 ? 0 : 1);

        if (aesFormatVal[2] != v)
        {
            aesFormatVal[2] = v;
            exMap.put("aFormatAES3", new MTParameter(new Integer(aesFormatVal[2]), 1, true, 1));
            ret = true;
        }

        v = ((m[0] & 0x8) == 0 ? 0 : 1);

        if (aesFormatVal[3] != v)
        {
            aesFormatVal[3] = v;
            exMap.put("aFormatAES4", new MTParameter(new Integer(aesFormatVal[3]), 1, true, 1));
            ret = true;
        }

        v = m[1] & 0x1;

        if (aesEnAudioVal[0] != v)
        {
            aesEnAudioVal[0] = v;
            exMap.put("aEncodingAES1", new MTParameter(new Integer(aesEnAudioVal[0]), 1, true, 1));
            ret = true;
        }

        v = ((m[1] & 0x2) == 0 ? 0 : 1);

        if (aesEnAudioVal[1] != v)
        {
            aesEnAudioVal[1] = v;
            exMap.put("aEncodingAES2", new MTParameter(new Integer(aesEnAudioVal[1]), 1, true, 1));
            ret = true;
        }

        v = ((m[1] & 0x4) == 0 ? 0 : 1);

        if (aesEnAudioVal[2] != v)
        {
            aesEnAudioVal[2] = v;
            exMap.put("aEncodingAES3", new MTParameter(new Integer(aesEnAudioVal[2]), 1, true, 1));
            ret = true;
        }

        v = ((m[1] & 0x8) == 0 ? 0 : 1);

        if (aesEnAudioVal[3] != v)
        {
            aesEnAudioVal[3] = v;
            exMap.put("aEncodingAES4", new MTParameter(new Integer(aesEnAudioVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * Reads one value per output with valueOfColumn(m, 0, 4, idx) and folds anything above 4 into
     * 5, so a raw 7 shows as Other.
     */
    private boolean handleAesModeData(MTDensiteCommand message,HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        int v = valueOfColumn(m, 0, 4, 0);

        if (v > 0x4)
            v = 0x5;

        if (aesEncodVal[0] != v)
        {
            aesEncodVal[0] = v;
            exMap.put("aModeDataAES1", new MTParameter(new Integer(aesEncodVal[0]), 1, true, 1));
            ret = true;
        }

        v = valueOfColumn(m, 0, 4, 1);

        if (v > 0x4)
            v = 0x5;

        if (aesEncodVal[1] != v)
        {
            aesEncodVal[1] = v;
            exMap.put("aModeDataAES2", new MTParameter(new Integer(aesEncodVal[1]), 1, true, 1));
            ret = true;
        }

        v = valueOfColumn(m, 0, 4, 2);

        if (v > 0x4)
            v = 0x5;

        if (aesEncodVal[2] != v)
        {
            aesEncodVal[2] = v;
            exMap.put("aModeDataAES3", new MTParameter(new Integer(aesEncodVal[2]), 1, true, 1));
            ret = true;
        }

        v = valueOfColumn(m, 0, 4, 3);

        if (v > 0x4)
            v = 0x5;

        if (aesEncodVal[3] != v)
        {
            aesEncodVal[3] = v;
            exMap.put("aModeDataAES4", new MTParameter(new Integer(aesEncodVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * Maps raw 4, 6 and 7 to No Emph., 50/15 and J.17 (1, 2 and 3). Every other raw value, 0
     * included, gives 0, N/I.
     */
    private int getEmphVal(int v)
    {
        if (v == 0x4)
            return 1;
        if (v == 0x6)
            return 2;
        if (v == 0x7)
            return 3;
        return 0;
    }

    /**
     * Reads valueOfColumn(m, 0, 3, idx) for each of the four outputs and passes it through
     * getEmphVal before comparing with the cache.
     */
    private boolean handleAesEmphasis(MTDensiteCommand message,HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        int v = getEmphVal(valueOfColumn(m, 0, 3, 0));

        if (aesEmphVal[0] != v)
        {
            aesEmphVal[0] = v;
            exMap.put("aEmphAES1", new MTParameter(new Integer(aesEmphVal[0]), 1, true, 1));
            ret = true;
        }

        v = getEmphVal(valueOfColumn(m, 0, 3, 1));

        if (aesEmphVal[1] != v)
        {
            aesEmphVal[1] = v;
            exMap.put("aEmphAES2", new MTParameter(new Integer(aesEmphVal[1]), 1, true, 1));
            ret = true;
        }

        v = getEmphVal(valueOfColumn(m, 0, 3, 2));

        if (aesEmphVal[2] != v)
        {
            aesEmphVal[2] = v;
            exMap.put("aEmphAES3", new MTParameter(new Integer(aesEmphVal[2]), 1, true, 1));
            ret = true;
        }

        v = getEmphVal(valueOfColumn(m, 0, 3, 3));

        if (aesEmphVal[3] != v)
        {
            aesEmphVal[3] = v;
            exMap.put("aEmphAES4", new MTParameter(new Integer(aesEmphVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * Combines two values per output into an index of the Length table. When v1 is 0 or 2, v2
     * codes 1 to 5 give 20, 19, 18, 17 and 21 bits; for any other v1 they give 23, 22, 21, 20 and
     * 24 bits. Any other v2 leaves ret at 0, N/I. Example: v1 = 1 and v2 = 5 gives 9, 24 Bits.
     */
    private int getLen(byte[] b, int idx)
    {
        int v1 = DensiteByteParser.valueOfColumn(b, 0, 3, idx);
        int v2 = DensiteByteParser.valueOfColumn(b, 3, 3, idx);

        int ret = 0;
        if (v1 == 0 || v1 == 2)
        {
            switch (v2)
            {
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
            }
        }
        else
        {
            switch (v2)
            {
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
            }
        }
        return ret;
    }

    /**
     * Runs getLen for outputs 0 to 3 and publishes each index that changed.
     */
    private boolean handleAesWordLength(MTDensiteCommand message,HashMap exMap)
    {
        byte[] m = message.message;
        boolean ret = false;

        int v = getLen(m, 0);

        if (aesLenVal[0] != v)
        {
            aesLenVal[0] = v;
            exMap.put("aWordLenAES1", new MTParameter(new Integer(aesLenVal[0]), 1, true, 1));
            ret = true;
        }

        v = getLen(m, 1);

        if (aesLenVal[1] != v)
        {
            aesLenVal[1] = v;
            exMap.put("aWordLenAES2", new MTParameter(new Integer(aesLenVal[1]), 1, true, 1));
            ret = true;
        }

        v = getLen(m, 2);

        if (aesLenVal[2] != v)
        {
            aesLenVal[2] = v;
            exMap.put("aWordLenAES3", new MTParameter(new Integer(aesLenVal[2]), 1, true, 1));
            ret = true;
        }

        v = getLen(m, 3);

        if (aesLenVal[3] != v)
        {
            aesLenVal[3] = v;
            exMap.put("aWordLenAES4", new MTParameter(new Integer(aesLenVal[3]), 1, true, 1));
            ret = true;
        }

        return ret;
    }

    /**
     * The first reply byte is the value, 0 for OFF and 1 for ON in the choice table.
     */
    private boolean handleIntraMonitoring(MTDensiteCommand message, HashMap exMap)
    {
        if (intraMonitoringVal != message.message[0])
        {
            intraMonitoringVal = message.message[0];
            exMap
                .put("aIntraMntr", new MTParameter(new Integer(intraMonitoringVal), 1, true, 1));
            return true;
        }
        return false;
    }

    /**
     * The field is updated before updateSrcSelection so the adapter learns the new source; the
     * adapter is only told once allDataReady is set. setMSBRelationCommand writes the same
     * selection, so a source change made through it ends here.
     */
    private boolean handleMonitorSelection(MTDensiteCommand message, HashMap exMap)
    {
        if (monitorSelectionVal != message.message[0])
        {
            monitorSelectionVal = message.message[0];
            updateSrcSelection();
            exMap.put("aSelMntr", new MTParameter(new Integer(monitorSelectionVal), 1, true, 1));
            return true;
        }
        return false;
    }

    /**
     * First byte of the 0x1A03 reply, 0 for OFF and 1 for ON.
     */
    private boolean handleTcLoop(MTDensiteCommand message, HashMap exMap)
    {
        if (tcLoopVal != message.message[0])
        {
            tcLoopVal = message.message[0];
            exMap.put("aTCLoopTest", new MTParameter(new Integer(tcLoopVal), 1, true, 1));
            return true;
        }
        return false;
    }

    /**
     * Bits 0, 1 and 2 of the first byte are RS-422, GPI 1 and GPI 2. Each change is published and
     * its alarm is fed the inverse, 1 when the bit is clear. Returns true even when nothing
     * changed.
     */
    private boolean handleAncillaryStatus(MTDensiteCommand message, HashMap exMap)
    {
        byte b = message.message[0];
        int v = b & 0x1;

        if (ancStatus_RS422 != v)
        {
            ancStatus_RS422 = v;
            exMap.put("aEmbRS422", new MTParameter(new Integer(ancStatus_RS422), 1, true, 1));
            dispatchAlarm(logID_RS422, v == 0 ? 1 : 0);
        }

        v = ((b & 0x2) == 0 ? 0 : 1);

        if (ancStatus_GPI1 != v)
        {
            ancStatus_GPI1 = v;
            exMap.put("aEmbGpi1", new MTParameter(new Integer(ancStatus_GPI1), 1, true, 1));
            dispatchAlarm(logID_GPI1, v == 0 ? 1 : 0);
        }

        v = ((b & 0x4) == 0 ? 0 : 1);

        if (ancStatus_GPI2 != v)
        {
            ancStatus_GPI2 = v;
            exMap.put("aEmbGpi2", new MTParameter(new Integer(ancStatus_GPI2), 1, true, 1));
            dispatchAlarm(logID_GPI2, v == 0 ? 1 : 0);
        }
        return true;
    }

    /**
     * Reads the AES 1-2 and AES 3-4 group choices with valueOfColumn(..., 0, 3, 0) and (..., 0, 3,
     * 1). Publishes each on change and always returns true.
     */
    private boolean handleAudioGroupAssign(MTDensiteCommand message,HashMap exMap)
    {
        int v = DensiteByteParser.valueOfColumn(message.message, 0, 3, 0);
        if (audioGroupVal[0] != v)
        {
            audioGroupVal[0] = v;
            exMap.put("aAssignAES12", new MTParameter(new Integer(audioGroupVal[0]), 1, true, 1));
        }
        v = DensiteByteParser.valueOfColumn(message.message, 0, 3, 1);
        if (audioGroupVal[1] != v)
        {
            audioGroupVal[1] = v;
            exMap.put("aAssignAES34", new MTParameter(new Integer(audioGroupVal[1]), 1, true, 1));
        }
        return true;
    }

    /**
     * First reply byte, 0 for Mute and 1 for Pass.
     */
    private boolean handleVBit(MTDensiteCommand message,HashMap exMap)
    {
        if (vBitVal != message.message[0])
        {
            vBitVal = message.message[0];
            exMap.put("dVBit", new MTParameter(new Integer(vBitVal), 1, true, 1));
            return true;
        }
        return false;
    }

    /**
     * Routes a client write by its key to a setter. Non-String ids and keys not listed, such as
     * the read-only status parameters, are ignored. Each setter unboxes val as an Integer before
     * reading type, so val must be an Integer even for inc and dec.
     */
    protected void setParam(Object paramID, String type, Object val)
    {
        if (paramID == null || !(paramID instanceof String))
            return;
        String key = (String) paramID;
        if (key.equals("dLoadFactory"))
            loadFactory(key, type, val);
        else if (key.equals("aAssignAES12")) setAudioGroup(0, key, type, val);
        else if (key.equals("aAssignAES34")) setAudioGroup(1, key, type, val);
        else if (key.equals("aMuteAES1")) setMute(0, key,type, val);
        else if (key.equals("aMuteAES2")) setMute(1, key,type, val);
        else if (key.equals("aMuteAES3")) setMute(2, key,type, val);
        else if (key.equals("aMuteAES4")) setMute(3, key, type,val);
        else if (key.equals("aSwapAES1")) setSwap(0, key,type, val);
        else if (key.equals("aSwapAES2")) setSwap(1, key,type, val);
        else if (key.equals("aSwapAES3")) setSwap(2, key,type, val);
        else if (key.equals("aSwapAES4")) setSwap(3, key,type, val);
        else if (key.equals("dVBit")) setVbit(key, type,val);
        else if (key.equals("aGlobalDelay")) setAudioDelay(key, type, val);
        else if (key.equals("dLtcAtcDelay")) setLtcDelay(key, type, val);
        else if (key.equals("aTestAes1")) setTestAes(0, key, type, val);
        else if (key.equals("aTestAes2")) setTestAes(1, key, type, val);
        else if (key.equals("aTestAes3")) setTestAes(2, key, type, val);
        else if (key.equals("aTestAes4")) setTestAes(3, key, type, val);
        else if (key.equals("aIntraMntr")) setIntraMonitoring(key, type, val);
        else if (key.equals("aSelMntr")) setMonitorSelection(key, type, val);
        else if (key.equals("aTCLoopTest")) setTCLoop(key, type, val);
    }

    /**
     * The setters share one pattern. SET sends val only if it is in range; inc and dec derive the
     * value from the cached reply value and do nothing at the limit. vBitVal itself changes only
     * when the next 0xEF reply arrives.
     */
    private void setVbit(String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (vBitVal == 1)
                return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (vBitVal == 0)
                return;
            tmp = 0;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x00;
        msg[1] = (byte)0xF0;
        msg[2] = (byte)tmp;
        // Opcode 0xF0 goes out as its two bytes, then the value.
        setCommand(0xF0, msg, key, false);
    }

    /**
     * The fourth byte is the group, 0 to 3, and the third selects the pair: 1 for AES 1-2, 3 for
     * AES 3-4. With a cached group of 2, inc sends 3, and a further inc after that reply does
     * nothing.
     */
    private void setAudioGroup(int idx, String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 3)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (audioGroupVal[idx] == 3)
                return;
            tmp = audioGroupVal[idx] + 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (audioGroupVal[idx] == 0)
                return;
            tmp = audioGroupVal[idx] - 1;
        }
        byte[] msg = new byte[4];
        msg[0] = 0x00;
        msg[1] = (byte)0x6C;
        msg[2] = (byte)(idx == 0 ? 1 : 3);
        msg[3] = (byte)tmp;
        setCommand(0x6C, msg, key, false);
    }

    /**
     * Written with 0x1A05, in the same 0x1A page as the 0x1A04 read whose reply is 0x1A03.
     */
    private void setTCLoop(String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (tcLoopVal == 1)
                return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (tcLoopVal == 0)
                return;
            tmp = 0;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x1A;
        msg[1] = (byte)0x05;
        msg[2] = (byte) tmp;
        setCommand(0x1A05, msg, key, false);
    }

    /**
     * Sends 0x1A42 with the AES output 0 to 3; setMSBRelationCommand builds this same message.
     */
    private void setMonitorSelection(String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 3)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (monitorSelectionVal == 3)
                return;
            tmp = monitorSelectionVal + 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (monitorSelectionVal == 0)
                return;
            tmp = monitorSelectionVal - 1;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x1A;
        msg[1] = (byte)0x42;
        msg[2] = (byte) tmp;
        setCommand(0x1A42, msg, key, false);
    }

    /**
     * Written with 0x2F, next to the 0x2D read and its 0x2E reply.
     */
    private void setIntraMonitoring(String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (intraMonitoringVal == 1)
                return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (intraMonitoringVal == 0)
                return;
            tmp = 0;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x00;
        msg[1] = (byte)0x2F;
        msg[2] = (byte) tmp;
        setCommand(0x2F, msg, key, false);
    }

    /**
     * Sends 0, 0, then a byte that DensiteByteParser.insertBitInByte builds from the last reported
     * testAesByte, the new state and idx. One write therefore carries the test byte for all four
     * outputs.
     */
    private void setTestAes(int idx, String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (testAesVal[idx] == 1)
                return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (testAesVal[idx] == 0)
                return;
            tmp = 0;
        }
        byte[] msg = new byte[5];
        msg[0] = 0x00;
        msg[1] = (byte)0xB4;
        msg[2] = 0x00;
        msg[3] = 0x00;
        msg[4] = DensiteByteParser.insertBitInByte(testAesByte, tmp, idx);
        setCommand(0xB4, msg, key, false);
    }

    /**
     * Sends the choice doubled in the last byte, so choice 3 goes out as 6, which handleLtcDelay
     * maps back to 3.
     */
    private void setLtcDelay(String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 3)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (ltcDelayVal == 3)
                return;
            tmp = ltcDelayVal + 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (ltcDelayVal == 0)
                return;
            tmp = ltcDelayVal - 1;
        }
        byte[] msg = new byte[5];
        msg[0] = 0x00;
        msg[1] = (byte)0xE4;
        msg[2] = 0x00;
        msg[3] = 0x00;
        msg[4] = (byte)(tmp * 2);
        setCommand(0xE4, msg, key, false);
    }

    /**
     * Steps over the seven delays 0 to 6; the choice goes out unchanged as the last byte of 0xE1.
     */
    private void setAudioDelay(String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 6)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (audioDelayVal == 6)
                return;
            tmp = audioDelayVal + 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (audioDelayVal == 0)
                return;
            tmp = audioDelayVal - 1;
        }
        byte[] msg = new byte[5];
        msg[0] = 0x00;
        msg[1] = (byte)0xE1;
        msg[2] = 0x00;
        msg[3] = 0x00;
        msg[4] = (byte)tmp;
        setCommand(0xE1, msg, key, false);
    }

    /**
     * Starts from the last reported swapByte and changes only bit idx, so the other outputs keep
     * their reported swap states. Clearing uses complement, set, complement: with swapByte 0x05
     * and idx 0, the complement is 0xFA, setting bit 0 gives 0xFB, and complementing again gives
     * 0x04. The byte goes third, followed by two zeros.
     */
    private void setSwap(int idx, String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (swapVal[idx] == 1)
                return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (swapVal[idx] == 0)
                return;
            tmp = 0;
        }
        byte b = swapByte;
        if (tmp == 1)
            b |= 1 << idx;
        else
        {
            b ^= 0xFFFFFFFF;
            b |= 1 << idx;
            b ^= 0xFFFFFFFF;
        }
        byte[] msg = new byte[5];
        msg[0] = 0x00;
        msg[1] = (byte)0x78;
        msg[2] = b;
        msg[3] = 0x00;
        msg[4] = 0x00;
        setCommand(0x78, msg, key, false);
    }

    /**
     * Same bit edit as setSwap, applied to muteByte, but the byte is the last of a three-byte
     * message for 0x72. With muteByte 0x05, muting output 2 (idx 1) sends 0x07.
     */
    private void setMute(int idx, String key, String type, Object val)
    {
        int tmp = (Integer) val;
        if (type.equalsIgnoreCase("SET"))
        {
            if (tmp < 0 || tmp > 1)
                return;
        }
        else if (type.equalsIgnoreCase("inc"))
        {
            if (muteVal[idx] == 1)
                return;
            tmp = 1;
        }
        else if (type.equalsIgnoreCase("dec"))
        {
            if (muteVal[idx] == 0)
                return;
            tmp = 0;
        }
        byte b = muteByte;
        if (tmp == 1)
            b |= 1 << idx;
        else
        {
            b ^= 0xFFFFFFFF;
            b |= 1 << idx;
            b ^= 0xFFFFFFFF;
        }
        byte[] msg = new byte[3];
        msg[0] = 0x00;
        msg[1] = (byte)0x72;
        msg[2] = b;
        setCommand(0x72, msg, key, false);
    }

 	public JoinManager getJoinManager(){
		// Returns the inherited joinManager field.
		return joinManager;
	}

	/**
	 * Reports the inherited allDataReady flag, the same flag that gates processSignal and
	 * updateSrcSelection.
	 */
	public boolean isServiceInitialized(){
		return allDataReady;
	}

	/**
	 * Runs the parent's post-init first. It then gives the adapter the current monitor selection,
	 * starts it, reports the signal state from the cached values, and registers the alarm tree
	 * under data.token.
	 */
	protected void processPostInit()
	{
		super.processPostInit();
		msbAdapter.initializeParameters_Command(monitorSelectionVal);
		msbAdapter.initAdapter();
		processSignal(rearVal == 0x3 || signalPres == 1 || signalPres == 2);
		initServiceAlarmHandler(data.token, alarmGrp);
	}

	/**
	 * Does nothing before allDataReady is set; processPostInit passes the then-current selection
	 * through initializeParameters_Command.
	 */
	private void updateSrcSelection()
	{
		if (!allDataReady) {return;}
		msbAdapter.updateChannelSource(monitorSelectionVal);
	}

	/**
	 * b is true when the signal is bad. Ignored before allDataReady is set.
	 */
	protected void processSignal(boolean b)
	{
		if (!allDataReady) {return;}
		msbAdapter.signalStatusChanged(b);
	}

	/**
	 * The listener, token, relation data and relation command all come straight from the adapter.
	 */
	public void setRelationListener(MSBRelationListener rtl) {msbAdapter.setRelationListener(rtl);}
	public String getToken() {return msbAdapter.getToken();}
	public MSBRelationData getMSBRelationData() {return  msbAdapter.getMSBRelationData();}
	public MSBRelationCommand getMSBRelationCommand(HashMap map) {return msbAdapter.getMSBRelationCommand(map);}

	/**
	 * Expects an MSBRelationCommand_AES; any other command type fails the cast. If its channel
	 * source differs from the card's current monitor selection, only the selection is written (the
	 * same 0x1A42 message setMonitorSelection sends) and null is returned. The adapter sees the
	 * command only when the source already matches.
	 */
	public HashMap setMSBRelationCommand(MSBRelationCommand command)
	{
		int src = ((MSBRelationCommand_AES)command).getChannelSource();
		if (src !=  monitorSelectionVal)
		{
			byte msg[] = new byte[3];
			msg[0] = 0x1A;
			msg[1] = (byte)0x42;
			msg[2] = (byte)src;
			setCommand(0x1A42, msg, "aSelMntr",false);
			return null;
		}
		return msbAdapter.setMSBRelationCommand(command);
	}

	/**
	 * Answered by the adapter.
	 */
	public boolean isPersistanceRequired() {return msbAdapter.isPersistanceRequired();}
	/**
	 * The adapter writes its attributes into state first; the result returned is the parent's.
	 */
	protected boolean writeServiceAttributes(PersistentData state)
	{
		msbAdapter.writeServiceAttributes(state);
		return super.writeServiceAttributes(state);
	}

    /**
     * Cleans up the adapter and drops the reference before the parent stops; a later call that
     * forwards to msbAdapter throws NullPointerException.
     */
    public void stopCommand()
    {
    	msbAdapter.cleanUp();
    	msbAdapter = null;
    	super.stopCommand();
    }

}
