package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Per-instance arrays are sized for 16 input channels, 8 mixer channels, 4 meter streams and 9
 * program slots. Most scalar state starts at a negative value, so code that compares against one
 * starting value must use the value of that particular field.
 */
public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    
    static Logger log = Logger.getLogger(MTDensiteService_80.class);
    
    // Private static variables =================================================================================
    
    private static final int[] MRSEL = new int[]{5, 4, 3,2,1,0};
    
    /**
     * Not final, so any code in the package can change it for every instance at once.
     */
    static int GAP_LOAD_TIME = 3000;
    
    static final String _NO = "Absent or Not Supported";
    final static int NO_REAR = 6;
    
    /**
     * Eight names, one per mixer channel; the length matches logID_OV_Mixer_S. The array is static
     * and not final, so a change through any instance affects every instance.
     */
    protected static String[] CHENNELS_OVERLOAD_MIXER = new String[]{"CH1 Mixer Overload", "CH2 Mixer Overload", "CH3 Mixer Overload", "CH4 Mixer Overload" , "CH5 Mixer Overload" , "CH6 Mixer Overload" , "CH7 Mixer Overload", "CH8 Mixer Overload"};
    
    /**
     * Sixteen names, two per mixer channel in A-then-B order, so CH n bus A is at index 2*(n-1)
     * and bus B at 2*(n-1)+1. For example, "CH3 B Mixer Overload" is at index 5. The length
     * matches logID_OV_Mixer_AB_S.
     */
    protected static String[] CHENNELS_OVERLOAD_MIXER_AB = new String[]{"CH1 A Mixer Overload", "CH1 B Mixer Overload", "CH2 A Mixer Overload", "CH2 B Mixer Overload", "CH3 A Mixer Overload" , "CH3 B Mixer Overload" , "CH4 A Mixer Overload" , "CH4 B Mixer Overload" , "CH5 A Mixer Overload" , "CH5 B Mixer Overload" , "CH6 A Mixer Overload" , "CH6 B Mixer Overload" , "CH7 A Mixer Overload" , "CH7 B Mixer Overload" , "CH8 A Mixer Overload" , "CH8 B Mixer Overload"};
    
    /**
     * Index order matters: indexes 0-7 are the left/right pairs of AES inputs 1-4, with even
     * indexes being L, and indexes 8-15 are the external channels. For example, index 5 is "CH6
     * (AES IN 3R)".
     */
    protected static final String[] INPUT_CHANNELS =new String[]{"CH1 (AES IN 1L)","CH2 (AES IN 1R)","CH3 (AES IN 2L)","CH4 (AES IN 2R)","CH5 (AES IN 3L)","CH6 (AES IN 3R)","CH7 (AES IN 4L)","CH8 (AES IN 4R)","CH9 (EXTERNAL CH1/9)","CH10 (EXTERNAL CH2/10)","CH11 (EXTERNAL CH3/11)","CH12 (EXTERNAL CH4/12)","CH13 (EXTERNAL CH5/13)","CH14 (EXTERNAL CH6/14)","CH15 (EXTERNAL CH7/15)","CH16 (EXTERNAL CH8/16)"};
    
    /**
     * Sixteen names, the same count as logID_CustomAlarm_S.
     */
    protected static final String[] CUSTOM_ALARMS_GENERIC_NAMES = new String[] { "Custom Alarm 1",
        "Custom Alarm 2",
        "Custom Alarm 3",
        "Custom Alarm 4",
        "Custom Alarm 5",
        "Custom Alarm 6",
        "Custom Alarm 7",
        "Custom Alarm 8",
        "Custom Alarm 9",
        "Custom Alarm 10",
        "Custom Alarm 11",
        "Custom Alarm 12",
        "Custom Alarm 13",
        "Custom Alarm 14",
        "Custom Alarm 15",
        "Custom Alarm 16" };
    
    
    /** supported software and firmware version */
    private final static int SUPPRTED_MAJOR = 3;
    /**
     * Together with SUPPRTED_MAJOR this gives the pair 3.1.
     */
    private final static int SUPPRTED_MIDDLE = 1;
    
    /**
     * Array position, not the LEX key number, is what SRC_V_IDX, SRC_A1_IDX and SRC_A2_IDX index
     * into. The keys 121, 119, 120 are deliberately out of numeric order, so reordering these
     * entries changes which source each index selects.
     */
    private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[]{
        new MTChoice(LEX.GenericKeys[121], LEX.GenericKeys_RCP[121], true),
        new MTChoice(LEX.GenericKeys[119], LEX.GenericKeys_RCP[119], true),
        new MTChoice(LEX.GenericKeys[120], LEX.GenericKeys_RCP[120], true)
    };
    /**
     * Indexes 0-6 step down by 1.5 dB from +3.0, so index i is +3.0 - 1.5*i dB (index 4 gives -3.0
     * dB). Index 7 is Mute rather than -7.5 dB.
     */
    private final static String[] DNMIX_LEVELS = new String[]{"+3.0 dB", "+1.5 dB", "0.0 dB", "-1.5 dB", "-3.0 dB", "-4.5 dB", "-6.0 dB", "Mute"};
    
    /** values of the selector ABUS_V_A1_A2, providing the three possible values */
    private static int SRC_V_IDX = 0,
    SRC_A1_IDX = 1,
    SRC_A2_IDX = 2;
    
    static MTChoice[] onOffChoice = new MTChoice[2];
    
    static MTStatus[] offOnStatus;
    
    /**
     * Blank static final: Java requires it to be assigned exactly once while the class
     * initializes, and it cannot be reassigned afterwards.
     */
    private static final MTChoice[] channelSel_8;
    
    private static final MTChoice[] channelSel_16;
    
    /**
     * Blank static final like the selector arrays above, so it gets its value once during class
     * initialization.
     */
    final static String[] CS_AUDIO_VALS;
    
        final static String[] CS_AUDIO_VALS_2;
            
            final static String[] CS_AUDIO_VALS_RCP;
            
            final static String[] CS_AUDIO_VALS_RCP_2;
            
            static HashMap staticInfo;
            
            /**
             * Blank static final; its contents are fixed when the class initializes.
             */
            static final int[] MSB_SOURCES;
            
    
    
    // Instance Variables =======================================================================================
    
    private HashMap serviceCommands = new HashMap();
    
    private int userMode = 0;
    
    // rear info
    private int rearVal = -1;
    protected int rearType = -1;
    
    private byte[] nsBytes,
    ovProcByte;
    /**
     * inStatus_val_int and nsdThreshold_val hold 16 entries, one per INPUT_CHANNELS index;
     * tone_val holds only 8.
     */
    private int[]
    inStatus_val_int = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
    nsdThreshold_val = {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1},
    tone_val = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int zero_dbfs_val = -1;
    private int zero_dbfs_out_val = -1;
    /**
     * Starts at -3, not -1 like the neighbouring fields, so a check written for -1 will not match
     * its initial state.
     */
    private int[] ovldIn_val = {-3,-3,-3,-3};
    
    private int trackingDelay = -1;
    private GenericControlParameterClass[] nsDelayParam;
    
    // Audio Processing
    
    private byte[][] audProcBytes = new byte[16][9];
    /**
     * Sixteen slots that start null, as do the two arrays below; read them only after assignment.
     */
    private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[16];
    
    /**
     * The sizes differ: mutes and inverts have 16 entries, locks and virtualLocks 8, and swaps 4.
     * A channel index from 0 to 15 is in range only for mutes and inverts.
     */
    private int[]
    audProc_mutes = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_inverts = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_locks = { -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_virtualLocks = { -1, -1, -1, -1, -1, -1, -1, -1 },
    audProc_swaps = { -1,-1,-1,-1 };
    
    // Audio Mixing
    
    private byte[][] audMixBytes;
    /**
     * Eight slots each, one per mixer channel, for buses A and B; they start null.
     */
    private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
    
    private int[]
    mix_mode = { -1, -1, -1, -1, -1, -1, -1, -1 },
    mix_aBus = { -1, -1, -1, -1, -1, -1, -1, -1 },
    mix_aCh = { -1, -1, -1, -1, -1, -1, -1, -1 },
    mix_bBus = { -1, -1, -1, -1, -1, -1, -1, -1 },
    mix_bCh = { -1, -1, -1, -1, -1, -1, -1, -1 },
    mix_mute = { -1, -1, -1, -1, -1, -1, -1, -1 },
    mix_mixLvl = { -1, -1, -1, -1, -1, -1, -1, -1 };
    
    // Audio Bus Monitoring
    
    private int
    abus_status = -1,
    abus_configVal = -1,
    abus_configPanel = -1;
    
    // Master Reference
    
    private int
    refSignal = -1,
    masterRefSelected = -1;
    
    
    /**
     * All start at -3. The sizes are 8, 8, 16, 8, 16 and 16, in declaration order, and each must
     * stay equal to the name table it pairs with (for example, logID_OV_Mixer_AB_S against
     * CHENNELS_OVERLOAD_MIXER_AB).
     */
    private int[]
    // AES / Analog  Log ID
    
    logID_NSD_S = { -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_NSD_ABus_S = { -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_OV_PROC_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_OV_Mixer_S = { -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_OV_Mixer_AB_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3 },
    logID_CustomAlarm_S = { -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3 };
    // AES / Analog  Log Strings
    
    private ArrayList refAbus_Log = new ArrayList(1);
    private int refAbus_val = -3;
    
    // Audio Meter
    
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private boolean[] tramitterStarted = { false, false, false, false};
    private int meterFreqVal = -1;
    private int[] meterStatus = { -1, -1, -1, -1 };
    
    private int freqMillis;
    private String[] audioTokens;
    
    private byte[] meterBytes;
    private int numberOfActiveStreams;
    
    private AES_Analog_MSBAdapter msbAdapter;
    
    
    
    private int
    monitorSelectionVal = -1;
    
    private int[] abusDetect = new int[]{-1,-1,-1,-1};
    /**
     * Starts at -10, a different initial value from the -1 and -3 used elsewhere.
     */
    private int alrmCardSystemErrorStatus = -10;
    
    /**
     * Eight entries each, all starting false.
     */
    protected boolean[] validChannels = new boolean[]{ false, false, false, false, false, false, false, false };
    protected boolean[] validChannelsOut = new boolean[]{ false, false, false, false, false, false, false, false };
    
    private HashMap dataToSave = new HashMap();
    
    private boolean prossPostInitInProgress = false;
    private boolean isLoaded = false;
    
    private Object syncWait = new Object();
    private long lastPresetTime = 0L;
    
    // Versioning ---------------------------------------------------------------------------------------------
    protected int serviceVersion = -1;
    protected boolean deprecated = false;
    
    // backup cloning -----------------------------------------------------------------------------
    private boolean waitForProfile = false;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
    private boolean waitForWritingProfile = false;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;
    
    // PCM --
    private int[] pcmValue = new int[72];
    private int[] pcmValueOut = new int[8];
    private byte[] pcmMessage;
    
    
    // AES/EBU Channel Status
    private int[] chst_aes_error = new int[]{-1,-1,-1,-1};
    private int[] chst_aes_freq = new int[]{-1,-1,-1,-1};
    
    // Audio Mixer Bytes
    private byte[][] mixerSrc = new byte[8][4];
    private byte[][] mixerDst = new byte[8][4];
    
    private int[] mixerOutSrcID_Overwrite = {-1, -1, -1, -1, -1, -1, -1, -1};
    private int[] mixerOutDstID_Overwrite = {-1, -1, -1, -1, -1, -1, -1, -1};
    
    protected DensiteGPISupportedAlarm alrmCardSystemError;
    protected DensiteGPISupportedAlarm alrmRefError;
    protected DensiteGPISupportedAlarm[] alrmAesNoLock,
    alrmAesBiPhase,
    alrmAesParity,
    alrmAesCRCC,
    alrmAesValidity,
    alrmAesPcm,
    alrmAesNPcm,
    alrmAesDolbyE,
    alrmAesAC3,
    alrmInStatus,
    alrmAbusInStatus;
    protected OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[16];
    protected DensiteGPISupportedAlarm[] alrmOverloadProc;
    protected DensiteGPISupportedAlarm[] alrmTone;
    protected DensiteGPISupportedAlarm[] alrmMute;
    protected DensiteGPISupportedAlarm[] alrmOverloadMixer;
    protected DensiteGPISupportedAlarm[] alrmOverloadMixer_AB;
    
    protected StatusLogAlarm csTextAlarm;
    
    // Audio Card plugged / unplugged log message
    protected OverallStatusSupportedAlarm log_audioCardPresence;
    // Video Card plugged / unplugged log message
    protected OverallStatusSupportedAlarm log_videoCardPresence;
    
    // custom alarms ---------------------------------------------
    protected DensiteGPISupportedAlarm[] alrmCustom;
    protected byte[] alarmBytes;
    
    /**
     * Static, so every instance of this service shares one map.
     */
    private static HashMap mapAccessIndxAlarm;
    //---------------------------------------------------------------------------
    
    // additional options -------------
    private int option_iap = -1;
    private int option_mix = -1;
    private int option_dDec = -1;
    private int option_dup = -1;
    //----------------------------------------
    
    
    private int abusInSel = -1;
    private int refSlot10 = -1;
    private int refSlot20 = -1;
    private int refAES = -1;
    /**
     * Only the outer array is allocated; each of the 16 rows is null until assigned.
     */
    private byte[][] dynaProcBytes = new byte[16][];
    private int[]
    dynaProcMode = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcBypass = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    
    private GenericControlParameterClass[]
    dynaProcLimiterTh = new GenericControlParameterClass[16],
    dynaProcCompTh = new GenericControlParameterClass[16],
    dynaProcExpTh = new GenericControlParameterClass[16],
    dynaProcDynaGain = new GenericControlParameterClass[16];
    
    private int[]
    dynaProcCompAttackTime = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcCompRelTime = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcCompRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 },
    dynaProcExpRatio = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    
    private int upDnMixValue = -1;
    
    private byte[] upMixBytes;
    private int upMix_LeftSrc = -1;
    private int upMix_RightSrc = -1;
    private int upMix_Type = -1;
    private int upMix_Sr90Filter = -1;
    private int upMix_LfeFilter = -1;
    private int upMix_LfeFilterFreq = -1;
    
    private GenericControlParameterClass upMix_Effect,
    upMix_LRLevel,
    upMix_CLevel,
    upMix_SurrLevel,
    upMix_LFELevel,
    upMix_SurrDelay,
    upMix_LRWidth;
    
    private byte[] dnMixBytes;
    private int dnMix_Mode = -1;
    private int dnMix_Type = -1;
    private int dnMix_LrLvl = -1;
    private int dnMix_CLvl = -1;
    private int dnMix_CLvl_hard = -1;
    private int dnMix_SurrLvl = -1;
    private int dnMix_SurrLvl_hard = -1;
    private int dnMix_LfeLvl = -1;
    private int dnMix_LfeLvl_hard = -1;
    
    private int dnMix_outCh = -1;
    
    private int dynamicAlmEnabled = -1;
    private int idxMasterGroup1 = -1;
    private int idxMasterGroup2 = -1;
    
    private long lastMajorLoadTime;
    
    private int dnMixIn_CH_L = -1;
    private int dnMixIn_CH_R = -1;
    private int dnMixCN_CH = -1;
    private int dnMixLFE_CH = -1;
    private int dnMixIn_CH_Ls = -1;
    private int dnMixIn_CH_Rs = -1;
    private int dnMixOutput = -1;
    private int dnMix_ReversMode = -1;
    
    // Metadata ----------------------------------------------------
    private int mdPresenceInput = -1;
    private int progConfig = -1;
    /**
     * Left at the default of 0 until assigned.
     */
    private byte progConfigByte;
    private int progMax = -1;
    private int meta_dnmixPres = -1;
    private int meta_dnmixMode = -1;
    private int meta_dnmixLtRtCenter = -1;
    private int meta_dnmixLtRtSurr = -1;
    private int meta_dnmixLoRoCenter = -1;
    private int meta_dnmixLoRoSurr = -1;
    private int meta_dnmixDialnorm = -1;
    private int meta_dnmixCurrentType = -1;
    private int urs10Status = -1;
    private int urs20Status = -1;
    private int abusInFrameRate = -1;
    private int abusOutFrameRate = -1;
    /**
     * A 4x4 table with every cell starting at -10.
     */
    private int[][] pcmAlarmVals = {{-10,-10,-10,-10},
    {-10,-10,-10,-10},
    {-10,-10,-10,-10},
    {-10,-10,-10,-10}};
    private byte[] metaDataConfigBytes;
    //---------------------------------------------------------------------------
    
    private int cat552_insel = -1;
    
    //----------------------------------------------------------------------------
    private int dBitStreamMode_val = -1;
    private int ddigStreamSel_val = -1;
    private int ddigChSel_val = -1;
    private int ddigListen_val = -1;
    private int dProLogic_val = -1;
    private int auxModeType = -1;
    private int auxModeConf = -1;
    private int auxProgSelect = -1;
    private int pcmCodingMode = -1;
    private int pcmBSMode = -1;
    private int pcmDolbySurrMode = -1;
    private int pcmDialNorm = -1;
    private int pcmOverModProt = -1;
    private int pcmAF_ModeCompr = -1;
    private int pcmAF_DynaRange = -1;
    private int bitStreamF_val = -1;
    private int dolbeCardInstalled = -1;
    private int dDecStatus_val = -1;
    private int dDecSyncStatus_val = -1;
    /**
     * Nine entries each, one more than the eight-channel arrays nearby.
     */
    private int[]
    frameRate_val={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progBSMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progCodingMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progDolbySurrMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progBSI1Exists={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progExtPrefMixMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progBSI2Exists={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progExtSurrEXMode={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progDialNorm={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progAF_OverMod={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progAF_ModeCompr={-1,-1,-1,-1,-1,-1,-1,-1,-1},
    progAF_DynaRange={-1,-1,-1,-1,-1,-1,-1,-1,-1};
    //---------------------------------------------------------------------------
    
    //----------------------------------------------------------------------------
    private int delayComp = -1;
    private int deProgOutStatus = -1;
    private int deProgOutRate = -1;
    private byte[] deOutProBytes;
    private int dolbyRefRate = -1;
    /**
     * deAlignVal starts at 0, but deAlignStatus starts at -10, so the two arrays cannot share one
     * "unset" test.
     */
    private int[]
    deAlignVal = { 0, 0, 0, 0, 0, 0, 0, 0 },
    deAlignStatus = { -10, -10, -10, -10, -10, -10, -10, -10 };
    private byte[] dolbyEDelays;
    /**
     * Sixteen entries that start at 0, not -1.
     */
    private int[] fineDelayNeg = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private byte[] dupBytes;
    private int dupUpMixEnabledValue = -1;
    private int dupAutoMaxEnabledValue = -1;
    private int dupLFEEnabledValue = -1;
    private GenericControlParameterClass
    dupC_Width,
    dupSurrDepth,
    dupC_LFELevel;
    private int dupLR_Select = -1;
    private int dupCLFE_Select = -1;
    private int dupLsRs_Select = -1;
    private int dupUpMixCurrentProc = -1;
    private int dupReversionMode = -1;
    private int upMaxMode = -1;
    private int option_dEncE = -1;
    private int option_dEncD = -1;
    private int option_LM100 = -1;
    private int dolbyCardPresent = -1;
    /**
     * Left at Java's default of 0, unlike the -1 used by the fields around it.
     */
    private int refFrameRate;
    
    // external module version ---------------------
    private String extModuleVersion = "";
    private int extModuleVersionNumber = -1;
    //---------------------------------------------------------------
    
    // output fade --------------------------------------------------------
    private int[] outFade_selChannels = {-1,-1,-1,-1,-1,-1,-1,-1};
    private int outFade_mode = -1;
    private int outFade_speed = -1;
    private int outFade_inputSel = -1;
    private GenericControlParameterClass outFade_attenuation;
    private byte[] outFadeBytes;
    //---------------------------------------------------------------------------
    
    private int ac3EncProgInStatus = -1;
    private int deEncProgInStatus = -1;
    private int mdPresenceRS422 = -1;
    private int mdPresenceDecoder = -1;
    private int mdPresenceAbusIn = -1;
    private int mdBackupStatus = -1;
    private int mdConfig_Hold = -1;
    private int mdConfig_Input = -1;
    private int mdConfig_Backup_users = -1;
    
    private GenericControlParameterClass
    mdConfig_DelayMsecParameter,
    mdConfig_DelaySampleParameter;
    
    private int mdConfigFineDelayNeg = 0;
    
    private int mdInputSEG1_Prog = -1;
    private int mdInputSEG1_Rate = -1;
    private int mdCurrSEG1_Prog = -1;
    private int mdCurrSEG1_Rate = -1;
    private int mdLoudness_Prog = -1;
    private int mdLoudness_UpLimit = -1;
    private int mdLoudness_LowLimit = -1;
    private int mdLoudness_Source = -1;
    private int mdLoudness_AcceptSource = -1;
    private int mdLoudness_AlwaysAccept = -1;
    private int mdLoudness_Delta = -1;
    private int mdLoudness_Duration = -1;
    
    /**
     * Starts at Integer.MAX_VALUE instead of -1, so a check for -1 will not detect its initial
     * state.
     */
    private int lm100Result = Integer.MAX_VALUE;
    
    private int loudnessResult = -1;
    private byte[] loudnessBytes;
    private int loudness_OpMode = -1;
    private int loudness_MeasState = -1;
    private int loudness_Type = -1;
    /**
     * Sixteen entries, one per input channel index. Note that loudness_Selector below starts at 0,
     * not -1.
     */
    private int[] loudness_channels = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private int loudness_Selector = 0;
    private int loudnessAlarm_UpperThrs = -1;
    private int loudnessAlarm_LowerThrs = -1;
    private int loudnessAlarm_OutDialnorm = -1;
    
    private byte[] lm100Bytes;
    private int lm100_OpMode = -1;
    
}
