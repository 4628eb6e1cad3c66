package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.DSP700_JAClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Card service for one device type, built on MTDensiteCardService2, that also acts as the listener
 * and owner for the interfaces below. It declares a serialVersionUID, so its serialized form is
 * versioned.
 */
public class MTDensiteService_102 extends MTDensiteCardService2
                                  implements
                                             XVP1801_0073Interface,
                                             MSBRelationInterface,
                                             RGBGenericProcampListener,
                                             MTRawDataProducer,
                                             MSBAdapterParent,
                                             GenericControlParameterListener,
                                             AR_ConverterListener,
                                             MillisCountTimerClient,
                                             DynamicProcClass.DynamicProcClassOwner,
                                             XVP3901_0102Interface,GenericParamClassOwner
{
    /**
     * Keep this value fixed; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = -3163726416886878334L;

    /** major version supported */
    private static final int SUPPRTED_MAJOR = 2;
    /** middle version supported */
    private static final int SUPPRTED_MIDDLE = 4;


    private static double RATIO_AR = 1D;
    /**
     * RATIO_DN (0.75) and RATIO_UP (about 1.333) are reciprocals, so their product is 1, the same
     * value as RATIO_AR. These fields are static but not final, so any assignment changes them for
     * every instance.
     */
    private static double RATIO_DN = 3D/4D;
    private static double RATIO_UP = 4D/3D;
    /**
     * RATIO_4_3 and RATIO_16_9 are distinct integer codes, 0 and 1. They are not ratio values like
     * the doubles above.
     */
    private static int RATIO_4_3 = 0;
    private static int RATIO_16_9 = 1;

    /** after maximum counters, the original thumbnail will be displayed */
    private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;

    private static final Logger log = Logger.getLogger(MTDensiteService_102.class);

    /**
     * One raw HashMap shared by all instances within the class loader. It is filled from the
     * static block.
     */
    static Map  staticMap = new HashMap();



    /**
     * Package-visible string constants "SET", "INC" and "DEC".
     */
    static final String SET_S = "SET";
    static final String INC_S = "INC";
    static final String DEC_S = "DEC";


    private boolean  deprecated  = false;

    private int serviceVersion;

    // factory mode flags
    private int userMode = 0;
    private int factoryParams = 0;
    private int factoryAlarms = 0;


    /**
     * meterStream, transmitter, tramitterStarted and meterStatus each have four slots. Keep their
     * lengths equal if one of them changes.
     */
    private MTAudioMeterDataStream[] meterStream = new MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
    private boolean[]       tramitterStarted = {false, false,false, false};


    /**
     * Most int state in this class starts at -1. Code that tests for -1 as "not yet set" must
     * account for the fields below that start at other values.
     */
    private int         meterFreqVal    = -1;
    private int[]       meterStatus = {-1, -1,-1, -1};
    private int         freqMillis;

    private String[]    audioTokens;
    private byte[]      meterBytes;

    private int         dynamicAlmEnabled = -1;
    private int         dynamicAlmEnabled2 = -1;

    /**
     * Raw HashMap, so keys and values are not type-checked at compile time.
     */
    private HashMap dataToSave = new HashMap();

    private int rearVal = -1;

    /**
     * Two separate raw maps for commands, one for custom commands and one for regular ones.
     */
    private HashMap     serviceCommandsCustom = new HashMap();
    private HashMap     serviceCommands = new HashMap();





    private boolean                         waitForProfile;
    private Object                          waitProfileObject = new Object();

    private MTProfileData                   pData;

    private boolean                         waitForWritingProfile;
    private Object                          waitWritingProfileObject = new Object();
    private boolean                         writeProfileFailed;

    private long lastLoadTime;
    private boolean isLoaded;
    private Object syncWait = new  Object();

    private boolean prossPostInitInProgress;

    private SDI_MSBAdapter msbAdapter;
    /**
     * mediaControls, thumbnailEnabled, header_W, header_H, playerStarting and thBusyState each
     * have two slots.
     */
    private ThumbnailMediaControl[]     mediaControls = new ThumbnailMediaControl[2];

    private byte[]      thBytes;

    private int[]       thumbnailEnabled = {-1, -1};
    private int         thumbnailType = -1;

    private int format = -1;
    private int quality = -1;
    private int rate = -1;
    private int[] header_W = {-1, -1};
    /**
     * header_H starts at 0, while header_W starts at -1.
     */
    private int[] header_H = {0, 0};
    private boolean[] playerStarting = {false, false};
    private boolean thSpecialCase210;

    int cardSystem = -1;

    //	 variables for monitoring alarms
    private int[] abusPres = {-1, -1, -1, -1};

    // Audio Proc options
    int aud_option = -1;
    private int keyFill_option = -1;
    private int option_iap = -1;
    private int option_loudness = -1;
    private int option_full = -1;

    // agc option
    private int opt_agc = -1;

    private byte[] audioStatusBytes;
    /**
     * These arrays start at -10, not -1, so a check for -1 does not detect their initial state.
     * The same holds for ursFormat_val and refStatus.
     */
    private int[] aes_status = {-10, -10, -10, -10};
    private int[] grp_status = {-10, -10, -10, -10};
    private int[] grp_Alarms = {-10, -10, -10, -10};


    private int[] chSilDet;
    private int[] chPcmStatus;
    private int[] nPcmStatus;
    private int audIOMux = -1;

    private byte audProcBytes [][];

    private int         numberOfChannelPairs;
    private int         numberOfChannels;
    private int[]       audDet_val;

    private int[] lock_val, diff_val, diff_coarse, diff_fine, mute_val, phase_val, sigThreshold, noSigDelay;
    private GenericControlParameterClass param_AP_DelayC[], param_AP_DelayF[], param_AP_LVL[], parame_inFailDelay;


    //	 variables for video settings
    byte[]      vidInOutBytes;
    private int inSelected = -1, selectedOK = -1;
    private int gpiValue = -1;
    private int keyFillOutValue = -1;
    private byte[]      videoProcBytes, videoProcBytes_S;

    // RBG parameters
    private RGBGenericProcampClass  rgbSupport;
    private GenericControlParameterClass  hueParameter;
    private GenericControlParameterClass  gOffsetParameter;
    private GenericControlParameterClass  bOffsetParameter;
    private GenericControlParameterClass  rOffsetParameter;
    private GenericControlParameterClass  gammaCorrParameter;

    private int videoMode = -1;
    private int rgbGammut = -1;
    private int in1Format = -1;

    private int in1Status = -1;

    private int in2Status = -1;
    private byte[]      inStatusBytes;

    private int         xvpMode = -1;

    private double aspectRatio = -1, aspectRatio_SD = -1;

    /**
     * metaPresence has six slots and mdPresence has eight. Their lengths differ.
     */
    private int[] metaPresence = {-1, -1, -1, -1, -1, -1};
    private int tc2Presence = -1, nameDropperPres = -1;
    private int manFreeze = -1, frzType = -1, frzAuto = -1;
    private int vidTest = -1, opMode = -1;

    // variables for down mixer
    private byte[]  dnMixBytes;
    private int dnmix_Mode = -1;
    private int dnmix_OutCh = -1;
    private int dnmix_ApplyDN = -1;
    private int dnmix_LvlMode = -1;
    private int dnmix_CenterLevel = -1;
    private int dnmix_SurrLevel = -1;
    private int dnmix_LFELevel = -1;
    private int dnmix_InLeft = -1;
    private int dnmix_InRight = -1;
    private int dnmix_InCenter = -1;
    private int dnmix_InLFE = -1;
    private int dnmix_InLs = -1;
    private int dnmix_InRs = -1;
    private int dnmix_NormLevel = -1;
    private int dialnormLevel = -1;

    private int         deglitcher = -1;

    // SD and HD timings
    private GenericControlParameterClass param_VTiming_SD, param_HTiming_SD;
    private GenericControlParameterClass param_VTiming_HD, param_HTiming_HD;


    private int fieldDelay = -1;
    private int horizontalTimingMax_SD = -1;
    private int horizontalTimingMax_HD = -1;

    private int         outFormat = -1;
    private byte[]      metadataBytes;

    private int vbiInsert_HD = -1, vbiInsert_SD = -1;
    private int ccInsert_HD = -1,  ccInsert_SD = -1;
    private int tcInsert_HD = -1, tcInsert2_HD = -1;
    private int tcInsert_SD = -1, tcInsert2_SD = -1;
    private int tcInsertLine_SD = -1, tcInsertLine2_SD = -1;
    private int tcDetectLine_SD = -1,  tcDetectLine2_SD = -1;
    private int tcDetectLine_HD = -1,  tcDetectLine2_HD = -1;
    private int tcDupInsert = -1,     tcDupInsert2 = -1;
    private int afdInsert_SD = -1, afdInsertLine_SD = -1, afdInsert_HD = -1, afdInsertLine_HD = -1;
    private int audioInsert_SD = -1, audioInsert_HD = -1;
    private int sdLine_21_23_Insert = -1, hdLine_21_23_Insert = -1;
    private int dolbyDetect_SD_1 = -1, dolbyDetect_SD_2 = -1, dolbyDetect_HD_1 = -1, dolbyDetect_HD_2 = -1;
    private int dolbyInsert_SD = -1, dolbyInsert_SD2 = -1, dolbyInsert_HD = -1, dolbyInsert_HD2 = -1;
    private int dolbyMode_SD = -1, dolbyMode_HD = -1;
    private int dolbyDialnorm_SD = -1, dolbyDialnorm_HD = -1;

    private GenericControlParameterClass    param_DetEnhancer_H;
    private GenericControlParameterClass    param_DetEnhancer_H_SD;
    private GenericControlParameterClass    param_DetEnhancer_V;
    private int mpegMode = -1;
    private int horizEnhancerMode = -1;
    private int vertEnhancerMode = -1;
    private byte[]  bgColorBytes;

    private byte[]      videoAspectBytes;
    private int afdMode = -1;
    private int afdMode2 = -1;
    private int afdSD = -1;
    private int outAspectRatio = -1;
    private int alternateArc = -1;

    private int keepLast_val = -1;
    /**
     * lastAFD_val starts at 0, unlike afdVal and afdIn, which start at -1.
     */
    private int afdVal = -1, lastAFD_val = 0, afdIn = -1;
    private byte[]      afdStatusBytes;

    private int         refOrigin_val = -1;
    private int         refOrigin_used = -1;

    /**
     * ursFormat_val starts at -10, like refStatus.
     */
    private int         ursFormat_val = -10;
    private boolean  sending_state = false;



    private AR_Converter    converter;
    private HashMap         mapArc = new HashMap();
    private byte[]      arcBytes;
    private byte[]      presetBytes;
    private int[]       current_presets;

    private int         current_presetsVal = -1;
    private int         typeConv = -1;
    private double      ratioConv = -1;
    private int         idx_Vcrop = -1;
    private int         idx_Hcrop = -1;
    private int         idx_Vmax_IN = -1;
    private int         idx_Hmax_IN = -1;
    private int         idx_Vmax_OUT = -1;
    private int         idx_Hmax_OUT = -1;

    private int         vcrop_sent = -1;
    private int         hcrop_sent = -1;
    private int         vpos_sent = -1;
    private int         hpos_sent = -1;
    private int         hsize_sent = -1;
    private int         vsize_sent = -1;
    private int         center_v   = -1;
    private int         center_h   = -1;

    private boolean     ana_lock;
    private boolean     side_lock;
    private boolean     vcrop_lock;
    private boolean     hcrop_lock;
    private int         rcp_lock;
    private int[] masks_val    = {-1, -1, -1, -1};

    // SD parsing

    private AR_Converter    converter_SD;
    private HashMap         mapArc_SD = new HashMap();
    private byte[]      arcBytes_SD;
    private byte[]              presetBytes_SD;
    private int[]           current_presets_SD;

    private int         current_presetsVal_SD = -1;
    private int         typeConv_SD = -1;
    private double      ratioConv_SD = -1;
    private int         idx_Vcrop_SD = -1;
    private int         idx_Hcrop_SD = -1;
    private int         idx_Vmax_IN_SD = -1;
    private int         idx_Hmax_IN_SD = -1;
    private int         idx_Vmax_OUT_SD = -1;
    private int         idx_Hmax_OUT_SD = -1;
    private int     idx_Freq_OUT_SD = -1;

    private int         vcrop_sent_SD = -1;
    private int         hcrop_sent_SD = -1;
    private int         vpos_sent_SD = -1;
    private int         hpos_sent_SD = -1;
    private int         hsize_sent_SD = -1;
    private int         vsize_sent_SD = -1;
    private int         center_v_SD = -1;
    private int         center_h_SD   = -1;

    private boolean     ana_lock_SD;
    private boolean     side_lock_SD;
    private boolean     vcrop_lock_SD;
    private boolean     hcrop_lock_SD;
    private int         rcp_lock_SD ;
    private int[] masks_val_SD    = {-1, -1, -1, -1};

    private byte[] alarmBytes;
    private DensiteGPISupportedAlarm[] alarms;
    private int[] alarmsVals;

    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    private StatusLogAlarm   afdInTextAlarm, afdOutTextAlarm_SD, afdOutTextAlarm_HD, formatTextAlarm, refTextAlarm, selectedInputTextAlarm;
    private OverallStatusSupportedAlarm logID_cc, logID_tc, logID_dolby, logID_afd,  logID_nameDropper;
    private StatusLogAlarm hardwareFailureTextAlarm;
    private String hardwareFailureTextAlarmText, inTextAlarmVal;
    private StatusLogAlarm  outFormatAlarm;
    private String outFormatAlarmValue;
    private StatusLogAlarm  currentPresetTextAlarm;
    private OverallStatusSupportedAlarm      alarmAllGain_min, alarmAllGain_max;

    private int input2Mode = -1;
    private int refOK = -1;
    private String timingValue = "", timingValue2 = "";
    private byte[]      timingBytes, fModeBytes;
    private String afdDetectedVal, afdInsertedVal_HD, afdInsertedVal_SD;

    private int     currentPreset = -1;
    private int     ref_ext = -1;
    private int     ref_urs = -1;
    private int     cardModel = -1;
    private byte[]  systemStatusBytes;

    /**
     * delayCoarseSubstract starts at 0 rather than -1, so it has a usable numeric value from the
     * start.
     */
    private int     delayCoarseSubstract = 0;
    private int refStatus = -10;
    private int		outFormatRate = -1;

    private boolean     audioProcMessageReady = false;
    private int         filmMode = -1;
    private int         vidOverFilm = -1;
    private int         lineWarning = -1;
    private int         lineWarning_HD = -1;
    private int         film32Mode = -1;
    private int         film22Mode = -1;
    private int         film55Mode = -1;

    private int     	bypassRelay = -1;

    private static HashMap      mapAccessIndxAlarm;

    // output positions
    private int hPos_out = -1;
    /**
     * vPos_out starts at 0, while the other output positions in this group start at -1.
     */
    private int vPos_out = 0;
    private int hPos_out_SD = -1;
    private int vPos_out_SD = -1;

    private boolean isGPIConfigSupported = false;
    private int gpi_status_input1 = -1;
    private int gpi_status_input2 = -1;

    private int gpi_status_user1 = -1;
    private int gpi_status_user2 = -1;
    private int gpi_status_user3 = -1;
    private int gpi_status_user4 = -1;

//  GPI mapping and enable
    private byte[] gpiConfigBytes;
    private int gpi_enable_input1 = -1;
    private int gpi_enable_input2 = -1;
    private int gpi_enable_input2_2 = -1;
    private int gpi_enable_user1 = -1;
    private int gpi_enable_user2 = -1;
    private int gpi_enable_user3 = -1;
    private int gpi_enable_user4 = -1;
    private int gpi_enable_user5 = -1;


    // variables for fiber input/output
    private int     in1Source = -1;
    private int     in2Source = -1;

    private int     out1Source = -1;
    private int     out2Source = -1;

    private int     outFib1Source = -1;
    private int     outFib2Source = -1;



    /**
     * Both entries start at 1, unlike the other two-slot state arrays, which start at -1.
     */
    private int[] thBusyState = {1, 1};



    /**
     * fiberWarningVal starts at -2, a distinct initial value from the -1 used by its neighbours.
     */
    private int         fiberWarningVal = -2;
    private int         fiberModulePresence = -1;
    private int         fiberInputSelections = -1;


    private DynamicProcClass            dynaProcClass;
    private XVP3901_MixerClass          mixerClass;

    private int     supFormatMaxIndex;
    private int     forcedFormatMaxIndex;
    private int     phase;
    private int         in1_Format;
    private int         in2_Format;
    private int   selectedInputFormat = -1;

    /**
     * There are 20 labels in three groups: 5 ("U1".."U5"), 10 ("U1".."U10") and 5 ("JA1".."JA5").
     * Labels repeat, so index 0 and index 5 are both "U1". Look a preset up by index, not by
     * label.
     */
    private String[]    presetLabels = {"U1", "U2", "U3", "U4", "U5",
                                        "U1", "U2", "U3", "U4", "U5", "U6", "U7", "U8", "U9", "U10", "JA1", "JA2", "JA3", "JA4", "JA5"};

    /**
     * pMeta holds 10 labels, and pALC and pJA hold 5 each. These counts equal the three group
     * sizes in presetLabels. pJA uses "U1".."U5", whereas presetLabels uses "JA1".."JA5" for its
     * last group.
     */
    String[]        pMeta = {"U1", "U2", "U3", "U4", "U5","U6", "U7", "U8", "U9", "U10"};
    String[]        pALC = {"U1", "U2", "U3", "U4", "U5"};
    String[]        pJA = {"U1", "U2", "U3", "U4", "U5"};

    private int currentMetaPreset1 = -1;
    private int currentMetaPreset2 = -1;

    private int currentMetaPreset1_Last = -1;
    private int currentMetaPreset2_Last = -1;


    private int[] aesSRConvVal = {-1, -1, -1, -1};

    private int refURS_2997 = -1;
    private int refURS_25 = -1;

    private XVP3901_LoudnessMeter mLoudnessMeter;

    private byte[] 	downmixStatusBytes;

// meta downmix
    private int meta_dnmixMode = -1;
    private int meta_dnmixLtRtCenter = -1;
    private int meta_dnmixLtRtSurr = -1;
    private int meta_dnmixDialnorm = -1;

    private int         gen1PcmDecodeVal = -1;
    private int         gen2PcmDecodeVal = -1;

    private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();

    private byte[] dolbyDelayBytes;

    private XVP3901_AGC agcHandler;

    byte[]      instantLoudnessMsg = null;
    /**
     * There is one text slot per entry, four in and four out. Each starts as "N/A" rather than
     * null, so they can be shown before any value arrives.
     */
    String[]    lastLoudnessStrIn  = {"N/A", "N/A", "N/A", "N/A"};
    String[]    lastLoudnessStrOut = {"N/A", "N/A", "N/A", "N/A"};

    private int _3DOperatingMode = -1;
    private boolean is3DXBoard = false;
    int rcp200_In1StatusValue = 0;
    int rcp200_In2StatusValue = 0;

    private XVP3901_DolbyDecoderClass dolbyDec1;
    private XVP3901_DolbyDecoderClass dolbyDec2;

    private int moduleInstalled_1 = -1;
    private int moduleInstalled_2 = -1;
    private String extModuleVersion_1 = "";
    private String extModuleVersion_2 = "";
    private int extModuleVersionNumber_1 = -1;
    private int extModuleVersionNumber_2 = -1;

    private XVP3901_DUP701Class dup701_1;
    private XVP3901_DUP701Class dup701_2;

    private XVP3901_DolbyE_EncoderClass encoderE_1;
    private XVP3901_DolbyE_EncoderClass encoderE_2;

    private XVP3901_DolbyD_EncoderClass encoderD_1;
    private XVP3901_DolbyD_EncoderClass encoderD_2;

    /**
     * Field initializers run in textual order before the constructor body, and this one passes
     * this out. If the XVP3911_MD_Generator constructor reads fields of this object, every field
     * declared below this line still holds its default: null for mdPresence and the alarm arrays,
     * 0 for md_input_src.
     */
    private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);

    private DSP700_JAClass dsp700JA_1;
    private DSP700_JAClass dsp700JA_2;

    private int[] mdPresence = {-1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * md_input_src and md_input2_src start at 9, not at the -1 used by most fields.
     */
    private int md_input_src = 9;
    private int md_input2_src = 9;

    /**
     * The level, coarse delay and fine delay alarm arrays have 32 slots each. Their entries are
     * null until assigned.
     */
    private OverallStatusSupportedAlarm[] audLevelAlarms = new OverallStatusSupportedAlarm[32];
    private OverallStatusSupportedAlarm[] coarseDelayAlarms = new OverallStatusSupportedAlarm[32];
    private OverallStatusSupportedAlarm[] fineDelayAlarms = new OverallStatusSupportedAlarm[32];

    private OverallStatusSupportedAlarm    slInfoLumaAlarms;
    private OverallStatusSupportedAlarm    slInfoChromaAlarms;
    private OverallStatusSupportedAlarm    slInfoAllGainAlarms;
    private OverallStatusSupportedAlarm    slInfoCbGainAlarms;
    private OverallStatusSupportedAlarm    slInfoCrGainAlarms;
    private OverallStatusSupportedAlarm    slInfoHueAlarms;
    private OverallStatusSupportedAlarm    slInfoBlack_GLevelAlarms;
    private OverallStatusSupportedAlarm    slInfoCb_BLevelAlarms;
    private OverallStatusSupportedAlarm    slInfoCr_RLevelAlarms;

    private OverallStatusSupportedAlarm    slInfoTimingVertical_SDAlarm, slInfoTimingVertical_HDAlarm;
    private OverallStatusSupportedAlarm    slInfoTimingHoriz_SDAlarm, slInfoTimingHoriz_HDAlarm;

    /**
     * This is a single formatter shared by every instance. It is set up once in the static block.
     */
    private static DecimalFormat dlbyDelayFormatter;

    private int arcPos_out_hd = -1;
    private int arcPos_out_sd = -1;


    // static tables and the dolby delay number format
    static {
        // Static initializers run in textual order, so staticMap (declared above) already exists
        // when initStaticMap runs. The static block must stay below that declaration.
        initStaticMap();
        // mapAccessIndxAlarm has no initializer on its declaration, so it is assigned here before
        // initMapAccessIndxAlarm is called.
        mapAccessIndxAlarm = new HashMap();
        initMapAccessIndxAlarm();

        // Casting to DecimalFormat relies on the default locale's NumberFormat being a
        // DecimalFormat; if it were not, the cast would throw ClassCastException and class
        // initialization would fail. Pattern "#.###" prints at most three fraction digits and
        // drops trailing zeros: 2.0 gives "2", 1.5 gives "1.5", 0.12345 gives "0.123". The decimal
        // separator follows the default locale.
        dlbyDelayFormatter = (DecimalFormat)NumberFormat.getInstance();
        dlbyDelayFormatter.applyPattern("#.###");
    }

}
