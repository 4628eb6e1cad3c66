package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.AMX1881_0071Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Service for the AMX-1881 card. It registers command handlers by key, publishes Jini lookup
 * entries, and selects the panel type from the firmware version.
 */
public class MTDensiteService_71
        extends MTDensiteCardService2
        implements AMX1881_0071Interface, MSBRelationInterface, MSBAdapterParent, GenericControlParameterListener {
    //**  Local Variables  ***************************************************//*
    static Logger log = Logger.getLogger(MTDensiteService_71.class);
    static HashMap staticInfo = new HashMap<>();
    static final String presetName_AFD = "AFD";
    static final String presetName_ShowID = "ShowID";
    static final String presetName_LogoID = "LogoID";
    static MTChoice[] onOffChoice = new MTChoice[2];
    static MTStatus[] onOffStatus;
    public static final String[] AFD_STR2;
    static final int[] META_DATA_MAX;
    private static final String _PCM = "PCM";
    private static final String _NPCM = "NPCM";
    protected int SUPPRTED_MAJOR = 1;
    protected int SUPPRTED_MIDDLE = 0;
    private static final int[] FORMATS_MASKS;
    private static final String HD_FORMAT_STR = "HD";
    private static final String[] AES_PROC_KEYS;
    //**  SPECIFIC PARAMETERS  ***********************************************//*
    private static final int FORMAT_525 = 0x00;
    private static final int FORMAT_625 = 0x01;
    private int logID_Test_S = -1;
    private int logID_InputErrorStatus = -1;
    private int rearVal = -1;
    private int inFormat_SD = 0;
    private int format_IN = -1;
    private int signalPres = -1;
    private byte formatByte;
    /**
     * One entry per AES channel, matching the eight per-channel handlers.
     */
    private int[] muteVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte muteByte;
    private int[] swapVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte swapByte;
    private int testVal = -1;
    private int embedAudVal = -1;
    private int autoBlackVal = -1;
    private int[] aesInSourceVal = {-1, -1, -1, -1};
    private int dvitcLine = -1;
    private int embedLTC = -1;
    private int dvticDuplicate = -1;
    private int audioDelayVal = -1;
    private int ltcDelayVal = -1;
    /**
     * One entry per audio group, matching the four group alarms.
     */
    private int[] audioGrpPres = {-1, -1, -1, -1};
    private int ltcInVal = -1;
    private int[] testAesVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte testAesByte = -1;
    private int avTestVal = -1;
    private int[] aesFormatVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] aesEnAudioVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] aesPresence = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] aesEncodVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] aesEmphVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] aesLenVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int monitorSelectionVal = -1;
    private int tcLoopVal = -1;
    private int rs422EmbedVal = -1;
    private int rs422RateVal = -1;
    private int rs422ParityVal = -1;
    private int rs422Line = -1;
    /* PRIVATE VARS  */
    private int metaDataLineType = -1;
    private byte[] rs422Message;
    private int gpiModeVal = -1;
    private int[] gpiEmbedVal = {-1, -1};
    private int[] aesSRConvVal = {-1, -1, -1, -1, -1, -1, -1, -1};
    private byte aesSRByte;
    private byte _1A06Byte;
    protected AES_MSBAdapter msbAdapter;
    private int userMode = 0;
    private boolean isLoaded;
    private Object syncWait = new Object();
    private long lastPresetTime;
    private HashMap serviceCommands = new HashMap<>();
    private boolean delayProgressif = false;
    /**
     * One row per AES channel, matching the eight AES_PROC_KEYS.
     */
    private byte[][] AES_PROC = new byte[8][4];
    /**
     * One level parameter per entry of AUDIO_LVL_KEYS, each created in the constructor.
     */
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];
    private int[] ap_Lock = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] diff_val = new int[8];
    private int[] ap_invert = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    protected int serviceVersion = -1;
    protected boolean deprecated = false;
    private int afdMode = -1;
    private int lastInsertedAfdValue = -1;
    private int afdValue = -1;
    private int afdPresence = -1;
    private int afdStatusValue = -1;
    private byte[] _1A07Bytes;
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_Test_V;
    private OverallStatusSupportedAlarm[] logID_TestAudioAES = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[] logID_Grps = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_AES = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm[] logID_Mute = new OverallStatusSupportedAlarm[8];
    private OverallStatusSupportedAlarm logID_LtcIn;
    private OverallStatusSupportedAlarm logID_AFD;
    private StatusLogAlarm logID_inputAFDMode;
    protected OverallStatusSupportedAlarm logID_NameDropper;
    protected OverallStatusSupportedAlarm logID_GPIStatus;
    private byte namedropByte;
    private int namedrop_mode = -1;
    private int namedrop_time = -1;
    private int namedrop_crawl = -1;
    private int namedrop_animation = -1;
    private int namedrop_gpi1 = -1;
    private int ndStatus = -1;
    private int ndManInsert = -1;
    private int ndEventType = -1;
    private int ndEffType = -1;
    private GenericControlParameterClass ndEffDur;
    private int ndPrime = -1;
    private int shwoIDVal = -1;
    private int currentshowIDIdx = -1;
    protected Vector showIDPresets;
    private int logoID = -1;
    private int logoID_Bottom = -1;
    private int logoID_Top = -1;
    private int logoID_Left = -1;
    private int logoID_Right = -1;
    private int currentLogoIDIdx = -1;
    protected Vector logoIDPresets;

    static {
        onOffStatus = new MTStatus[2];
        // Status values 0 and 1 below match the array indices of these choices.
        onOffChoice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        onOffChoice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        // Replaces the array allocated at the start of this block.
        onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        onOffStatus[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        // Runs before AFD_STR2, META_DATA_MAX, FORMATS_MASKS and AES_PROC_KEYS are assigned below,
        // so it sees them as null and must not read them.
        fillStaticInfo();
        // Fourteen labels. A label is found by its index, so the order must not change.
        AFD_STR2 = new String[]{"4:3 FF Image in a 4:3 Frame", "16:9 LB Image in a 4:3 Frame",
                "14:9 LB Image in a 4:3 Frame", "4:3 Image S&P 14:9 in a 4:3 Frame",
                "16:9 LB Image S&P 14:9 in a 4:3 Frame", ">16:9 LB Center Image in a 4:3 Frame",
                "16:9 LB Top Image in a 4:3 Frame", "14:9 LB Top Image in a 4:3 Frame", "16:9 FF Image in a 16:9 Frame",
                "4:3 PB Image in a 16:9 Frame", "14:9 PB Image in a 16:9 Frame", "16:9 Image S&P 14:9 in a 16:9 Frame",
                "4:3 PB Image S&P 14:9 in a 16:9 Frame", "16:9 Image S&P 4:3 in a 16:9 Frame"};
        META_DATA_MAX = new int[]{11, 16, 11, 13};
        FORMATS_MASKS = new int[]{33, 41, 45, 129, 131, 133, 135, 137, 139, 149, 151, 211, 201};
        AES_PROC_KEYS = new String[]{"AES1_PROC", "AES2_PROC", "AES3_PROC", "AES4_PROC", "AES5_PROC", "AES6_PROC",
                "AES7_PROC", "AES8_PROC"};
    }

    //**  Constructor  *******************************************************//*
    public MTDensiteService_71()
            throws RemoteException {
        super();
        log.info("Service AMX-1881 ID 71 Started");
        // The adapter receives this service as its parent. Its data and parameters are set later
        // in doExtraInit().
        msbAdapter = new AES_MSBAdapter(this);

        try {
            // Every handler below is registered with this same (String, Object) parameter list.
            Class[] params = {Class.forName("java.lang.String"), Class.forName("java.lang.Object")};

            registerHandler2(serviceCommands, "dUserMode", "setUserMode", params);
            registerHandler2(serviceCommands, "dLoadConfig", "loadConfig", params);
            registerHandler2(serviceCommands, "dSaveConfig", "saveConfig", params);
            registerHandler2(serviceCommands, "vTest", "setTest", params);
            registerHandler2(serviceCommands, "aEmbedType", "setAudioEmbed", params);
            registerHandler2(serviceCommands, "vAutoBlack", "setAutoBlack", params);
            registerHandler2(serviceCommands, "dLtcEmbed", "setTC_Inserion", params);
            registerHandler2(serviceCommands, "dDVITCLine", "setTC_Line", params);
            registerHandler2(serviceCommands, "dVITCDuplicate", "setTC_Duplicate", params);
            registerHandler2(serviceCommands, "aGlobalDelay", "setAudioDelay", params);
            registerHandler2(serviceCommands, "dLtcAtcDelay", "setLtcDelay", params);
            registerHandler2(serviceCommands, "aSelMntr", "setMonitorSelection", params);
            registerHandler2(serviceCommands, "aTCLoopTest", "setTCLoop", params);
            registerHandler2(serviceCommands, "aRs422Embed", "setRS422Embed", params);
            registerHandler2(serviceCommands, "aRs422BaudRate", "setRS422Rate", params);
            registerHandler2(serviceCommands, "aRs422MetaLine", "setRS422Line", params);
            registerHandler2(serviceCommands, "aRs422Parity", "setRS422Parity", params);
            registerHandler2(serviceCommands, "dGPIEmbedMode", "setGPIMode", params);
            registerHandler2(serviceCommands, "dGPIEmbed1", "setGPI_0", params);
            registerHandler2(serviceCommands, "dGPIEmbed2", "setGPI_1", params);
            // Handler names are built as name + index, so per-channel methods must exist for
            // suffixes 0 through 7. Each key array needs at least 8 entries.
            for (int i = 0; i < 8; i++) {
                registerHandler2(serviceCommands, AUD_MUTE_AES[i], "setMute_" + i, params);
                registerHandler2(serviceCommands, AUD_SWAP_AES[i], "setSwap_" + i, params);
                registerHandler2(serviceCommands, AUD_TEST_AES[i], "setTestAes_" + i, params);

                registerHandler2(serviceCommands, AUD_SAMPLE_RATE_CONV_AES[i], "setSRConv_" + i, params);
            }
            for (int i = 0; i < 4; i++) {
                registerHandler2(serviceCommands, AUD_ASSIGN_GRP[i], "setAssignGrp_" + i, params);
            }
            // Phase and level keys cover 16 entries, the same length as param_AP_LVL and
            // ap_invert.
            for (int i = 0; i < 16; i++) {
                registerHandler2(serviceCommands, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, params);
                registerHandler2(serviceCommands, AUDIO_LVL_KEYS[i], "setLvl_" + i, params);
            }
            for (int i = 0; i < 8; i++) {
                registerHandler2(serviceCommands, AUDIO_LOCK_KEYS[i], "setLock_" + i, params);
            }
            //afd command
            registerHandler2(serviceCommands, "dAFDMode", "setAFDMode", params);
            registerHandler2(serviceCommands, "dAFDValue", "setAFDValue", params);
            //name drop commands
            registerHandler2(serviceCommands, "dNameDropMode", "setNamedrop_Mode", params);
            registerHandler2(serviceCommands, "dNameDropTime", "setNamedrop_Time", params);
            registerHandler2(serviceCommands, "dNameDropCrawl", "setNamedrop_Crawl", params);
            registerHandler2(serviceCommands, "dNameDropAnimation", "setNamedrop_Animation", params);
            registerHandler2(serviceCommands, "dNameDropManInsert", "setNamedrop_ManInsert", params);
            registerHandler2(serviceCommands, "dNameDropEventType", "setNamedrop_EventType", params);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffDur", "setNamedrop_EffDur", params);
            registerHandler2(serviceCommands, "dNameDropSysLogoEffType", "setNamedrop_EffType", params);
            registerHandler2(serviceCommands, "dNameDropSysLogoPrime", "setNamedrop_Prime", params);
            //show ID commands
            registerHandler2(serviceCommands, "dShowID", "setShowID", params);
            registerHandler2(serviceCommands, "dShowIDMAP", "setShowIDMap", params);
            //logo ID commands
            registerHandler2(serviceCommands, "dLogoID", "setLogoID", params);
            registerHandler2(serviceCommands, "dLogoIDMAP", "setLogoIDMap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each level parameter reports back to this service through the
        // GenericControlParameterListener interface.
        for (int i = 0; i < 16; i++) {
            param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
            param_AP_LVL[i].setListener(this);
        }
        // Reports to this service like the level parameters above.
        ndEffDur = new GenericControlParameterClass(0, 59, 10);
        ndEffDur.setListener(this);
        createServiceAlarmHandler();
    }

    /**
     * Builds the lookup entries and the version-dependent panel type, then sets up alarms and
     * calls init(). This must run after the base class has loaded data and the firmware version.
     */
    protected void doExtraInit() {
        // Data must be attached before the adapter initialises its parameters from it.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters_Data("AMX-1881",
                "AMX-1881",
                "AMX-1881",
                new String[]{"AES1",
                        "AES2",
                        "AES3",
                        "AES4",
                        "AES5",
                        "AES6",
                        "AES7",
                        "AES8"},
                -1);
        // Slot 2 (service type) is filled by the version logic. It stays null if serviceVersion
        // ends up as something other than 100, 200 or the unsupported case, for example a negative
        // major version.
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("AMX-1881 ANC01");
        tmp[1] = new Comment("8 HD-SD AES Embedder ANC02");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("AMX-1881",
                "Sample Broadcast Corp.",
                "Sample Broadcast Corp.",
                "1.00",
                "AMX-1881 ANC01",
                "0685-9900-100 (fw: " + firmware_version + ")");
        // entrys refers to the same array as tmp, so tmp[2], which is set further down, still
        // shows up in the published entries.
        entrys = tmp;
        parseVersion();
        // Picks the panel type from the firmware major version. Major 0 maps to 200. A major above
        // SUPPRTED_MAJOR maps to -1 and shows the warning panel. With SUPPRTED_MAJOR = 1, firmware
        // 2.x takes the unsupported branch, because the major == 2 case only runs once
        // SUPPRTED_MAJOR is at least 2.
        if (majorVersion == 0) {
            serviceVersion = 200;
        } else {
            if (SUPPRTED_MAJOR >= majorVersion) {
                if (majorVersion == 1) {
                    serviceVersion = 100;
                } else {
                    if (majorVersion == 2) {
                        serviceVersion = 200;
                        // Only a newer middle version of the top supported major is flagged. For
                        // example, with SUPPRTED_MAJOR = 2 and SUPPRTED_MIDDLE = 0, firmware 2.1
                        // gets 200 and deprecated.
                        if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion) {
                            deprecated = true;
                        }
                    }
                }
            } else {
                // -1 matches neither branch below, so the warning panel type stays in tmp[2] and
                // updates are refused.
                serviceVersion = -1;

                tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
                canProcessUpdate = false;
            }
        }
        if (serviceVersion == 100) {
            tmp[2] = new BasicServiceType("densite.AMX1881_71");
        } else if (serviceVersion == 200) {
            tmp[2] = new BasicServiceType("densite.AMX1881_71_2");
        }
        // The per-card preset directory is created before the alarms and init() run.
        ParameterPresetPersistencyTool.createDirectoryForCard(data.token);
        initAlarms();
        init();
    }

    /**
     * Creates each alarm, registers it in mapAccessAlarms under its key, and arranges them into
     * groups under dServiceAlarmGroup.
     */
    protected void initAlarms() {
        final String device = "AMX-1881";
        logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn",
                LEX.GenericLogTitles[0],
                device,
                mapAccessAlarms);
        logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dVidAudTest", "Test Mode", device, mapAccessAlarms);
        logID_Test_V = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars", device, mapAccessAlarms);
        for (int i = 0; i < 8; i++) {
            logID_TestAudioAES[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_TEST_AES[i],
                    "Test On AES " + (i + 1),
                    device,
                    mapAccessAlarms);
        }
        // The four group-detection keys are written out one by one, and their titles use
        // LEX.GenericLogTitles 18 to 21 in order.
        logID_Grps[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1",
                LEX.GenericLogTitles[18],
                device,
                mapAccessAlarms);
        logID_Grps[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2",
                LEX.GenericLogTitles[19],
                device,
                mapAccessAlarms);
        logID_Grps[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3",
                LEX.GenericLogTitles[20],
                device,
                mapAccessAlarms);
        logID_Grps[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4",
                LEX.GenericLogTitles[21],
                device,
                mapAccessAlarms);

        // One presence alarm and one mute alarm per AES channel. The mute alarm shares its key
        // with the mute command registered in the constructor.
        for (int i = 0; i < 8; i++) {
            logID_AES[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_PRESENCE[i],
                    "AES " + (i + 1) + " Detected",
                    device,
                    mapAccessAlarms);
            logID_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(AUD_MUTE_AES[i],
                    "AES " + (i + 1) + " Mute",
                    device,
                    mapAccessAlarms);
        }
        logID_LtcIn = ServiceAlarmHandler.createOverallStatusAlarm_Minor("dLTCMonitoring",
                "LTC Input Detected",
                device,
                mapAccessAlarms);
        logID_AFD = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus",
                "AFD Presence",
                device,
                mapAccessAlarms);
        logID_inputAFDMode = ServiceAlarmHandler.createTextAlarm("dAFDValue",
                "Input AFD Mode",
                device,
                mapAccessAlarms);
        // The top group is rebuilt on every call, replacing any previous alarmGrp.
        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        grpIn.addLeafAlarm(logID_InputError);
        for (int i = 0; i < 4; i++) {
            grpIn.addLeafAlarm(logID_Grps[i]);
        }
        for (int i = 0; i < 8; i++) {
            grpIn.addLeafAlarm(logID_AES[i]);
        }

        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        grpTest.addLeafAlarm(logID_Test);
        grpTest.addLeafAlarm(logID_Test_V);
        for (int i = 0; i < 8; i++) {
            grpTest.addLeafAlarm(logID_TestAudioAES[i]);
        }
        ServiceAlarmGroup grpMute = new ServiceAlarmGroup("GRP_MUTE", LEX.GenericAlarmGroupNames[19]);
        for (int i = 0; i < 8; i++) {
            grpMute.addLeafAlarm(logID_Mute[i]);
        }
        ServiceAlarmGroup grpTC = new ServiceAlarmGroup("GRP_TIMECODE", "Timecode");
        grpTC.addLeafAlarm(logID_LtcIn);
        ServiceAlarmGroup grpAFD = new ServiceAlarmGroup("GRP_AFD", "AFD Input");
        grpAFD.addLeafAlarm(logID_AFD);
        grpAFD.addLeafAlarm(logID_inputAFDMode);
        alarmGrp.addAlarmGroup(grpIn);
        alarmGrp.addAlarmGroup(grpTest);
        alarmGrp.addAlarmGroup(grpMute);
        alarmGrp.addAlarmGroup(grpTC);
        alarmGrp.addAlarmGroup(grpAFD);
        // Groups added by addSpecificAlarms come after the five groups above and before the LED
        // leaf.
        addSpecificAlarms(device);
        // The LED alarm is assigned inline. Unlike the alarms above, it is added to
        // mapAccessAlarms explicitly, just below.
        alarmGrp.addLeafAlarm((cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device)));
        // The group tree is exposed as a parameter under the same key it was created with.
        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }


}
