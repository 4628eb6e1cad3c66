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
import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import java.util.ArrayList;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTFirmwareData;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.streaming.tools.MTRawDataConsumer;
import java.lang.reflect.Method;
import java.util.Iterator;
import net.jini.lookup.JoinManager;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import java.util.List;
import java.net.InetAddress;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import java.util.Arrays;
import com.briberia.icontrol.service.ServiceParameterToleranceHandler;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClass;
import com.briberia.icontrol.service.ShortLabel;

/**
 * Card service for one device type, built on MTDensiteCardService2, that also acts as the listener
 * and owner for the interfaces below. It declares a serialVersionUID, so its serialized form is
 * versioned.
 */
/**
 * Card service that decodes timing, output-format and downmix status messages and encodes the
 * matching commands. Cached fields start at -1, so the first decoded value always differs and is
 * published to the exchange map.
 */
/**
 * Service for one card type. Each setter builds a byte message whose first two bytes repeat the
 * command number, and sends it with setCommand. Cached card values fill in the bits and bytes that
 * a single setter does not change.
 */
/**
 * This card service exposes one setter per channel and per setting. Each setter fixes a channel
 * index and forwards to a shared helper or to one element of a parameter array.
 */
/**
 * Card service that queries the card with opcode commands and pairs each request with its reply
 * opcode.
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


	/*************************************************************************************/
	//								constants
    private static double RATIO_AR = 1D;
    /**
     * RATIO_DN (0.75) and RATIO_UP (about 1.333) are reciprocals, so their product is 1, the same
     * value as RATIO_AR. These fields are static but not final, so any assignment changes them for
     * every instance.
     */
	/**
	 * Down ratio is (4/3)/(16/9) = 12/16 = 0.75; RATIO_UP is its inverse, 4/3.
	 */
    private static double RATIO_DN = 3D/4D;
    private static double RATIO_UP = 4D/3D;
    /**
     * RATIO_4_3 and RATIO_16_9 are distinct integer codes, 0 and 1. They are not ratio values like
     * the doubles above.
     */
    /**
     * These values are compared with the output ratio, where 0 means 4:3 and anything else means
     * 16:9.
     */
	/**
	 * These are the ratio codes published as vArcRatioInHD and vArcRatioOutHD.
	 */
	private static int
			RATIO_4_3=0,
			RATIO_16_9=1;

    /** after maximum counters, the original thumbnail will be displayed */
    /**
     * Number of steps in the frame counter kept in header_W.
     */
    private static int MAX_COUNTER_SCRAP_THUMBNAIL = 3;

    private static final Logger log = Logger.getLogger(MTDensiteService_102.class);

    /**
     * One raw HashMap shared by all instances within the class loader. It is filled from the
     * static block.
     */
 static Map staticMap = new HashMap();



    /**
     * Package-visible string constants "SET", "INC" and "DEC".
     */
    static final String SET_S = "SET";
    static final String INC_S = "INC";
    static final String DEC_S = "DEC";

	private boolean deprecated = false;

	//software model	
    private int serviceVersion;

    // factory mode flags
    private int userMode = 0;
    /**
     * Both factory selections hold 0 or 1; these are the bounds passed to getNewIntVal.
     */
    private int factoryParams = 0;
    private int factoryAlarms = 0;

    /**
     * meterStream, transmitter, tramitterStarted and meterStatus each have four slots. Keep their
     * lengths equal if one of them changes.
     */
    /**
     * Indices 0 to 3 of meterStream, transmitter and meterStatus all refer to the same meter slot.
     */
  // RALM.
    private MTAudioMeterDataStream[] meterStream = new
        MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter = new
        MTRtpTransmitter[4];
  private boolean [] tramitterStarted = {false, false, false, false};
    /**
     * Most int state in this class starts at -1. Code that tests for -1 as "not yet set" must
     * account for the fields below that start at other values.
     */
  private int meterFreqVal = -1;
    /**
     * -1 until the first meter message, 0 when off, otherwise the enable value.
     */
    private int[] meterStatus = {
        -1, -1, -1, -1};
  private int freqMillis;
  private String [] audioTokens;
  private byte [] meterBytes;
  private int dynamicAlmEnabled = -1;
  private int dynamicAlmEnabled2 = -1;

    /**
     * Raw HashMap, so keys and values are not type-checked at compile time.
     */
    private HashMap dataToSave = new HashMap();

    /**
     * -1 means the rear has not been reported. 8 means absent and 9 means undefined.
     */
    /**
     * -1 in these fields means the value has not been received from the card.
     */
    private int rearVal = -1;
    /**
     * Two separate raw maps for commands, one for custom commands and one for regular ones.
     */
    private HashMap serviceCommandsCustom = new HashMap();
    private HashMap serviceCommands = new HashMap();

    private boolean waitForProfile;
    private Object waitProfileObject = new Object();
    private MTProfileData pData;
	// Profile
    private boolean waitForWritingProfile;
    /**
     * Lock shared by setProfileData, ackReception and nackReception. waitForWritingProfile is read
     * and cleared under it.
     */
	private Object			waitWritingProfileObject		= new Object();
    private boolean writeProfileFailed;

    private long lastLoadTime;
    private boolean isLoaded;
    /**
     * The wait in waitAndSendNo ends early when this monitor is notified.
     */
  private Object syncWait = new Object();

    private boolean prossPostInitInProgress;

    private SDI_MSBAdapter msbAdapter;
    /**
     * mediaControls, thumbnailEnabled, header_W, header_H, playerStarting and thBusyState each
     * have two slots.
     */
	// thumbnail values
  // THUMBNAIL.
	private ThumbnailMediaControl mediaControls[] = new ThumbnailMediaControl[2];
	// thumbnail variables
  private byte [] thBytes;

    private int[]       thumbnailEnabled = {-1, -1};	// enable state of thumbnail inputs 1 and 2
  private int thumbnailType = -1;
	private int				format 							= -1;
	private int				quality 						= -1;
    private int rate = -1;
	/**
	 * -1 starts the frame counter for each stream; a nonnegative value is the fixed width.
	 */
	/**
	 * Index 0 is the HD/main thumbnail and index 1 is the SD thumbnail. -1 means the header must
	 * be read again.
	 */
  private int [] header_W = {-1, -1};
    /**
     * header_H starts at 0, while header_W starts at -1.
     */
    private int[] header_H = {0, 0};
    private boolean[] playerStarting = {false, false};
  // Thumbnail type 2 on service versions 210 to 899.
    private boolean thSpecialCase210;

    /**
     * In the int state fields below, -1 means the card has not reported that value yet.
     */
  // AUDIO.
    /**
     * -1 means not yet known; the downmix status stays unpublished until both are set.
     */
    int cardSystem = -1;

    //	 variables for monitoring alarms
  // AUDIO:
    private int[] abusPres = {-1, -1, -1, -1};

    // Audio Proc options
    int aud_option = -1;  // 0 - opt not present/embedded , 1 - opt present/aes
	private int						keyFill_option				= -1;
	private int						option_iap					= -1;
	private int						option_loudness				= -1;
    private int option_full = -1;
    // agc option
	private int						opt_agc						= -1;

    private byte[] audioStatusBytes;
    /**
     * These arrays start at -10, not -1, so a check for -1 does not detect their initial state.
     * The same holds for ursFormat_val and refStatus.
     */
    /**
     * The -10 start value matches no computed status (0-3) or alarm (-2 to 1), so the first
     * refresh always publishes every group and AES.
     */
  // AUDIO input modulos.
    private int[] aes_status = {-10, -10, -10, -10}; // present or not as a whole
    private int[] grp_status = {-10, -10, -10, -10};
    private int[] grp_Alarms = {-10, -10, -10, -10};
  private int [] chSilDet;
    private int[] chPcmStatus;
    private int[] nPcmStatus;
	// Audio input select
	private int				audIOMux = -1;

    /**
     * This holds one byte row per channel pair and per lock index. Each row needs at least 11
     * bytes, since bytes 0, 2, 8 and 10 are written. The whole row is what sendAudProcCommand
     * receives.
     */
  // AUDIO PROCESSOR.
  // Message per pair: [0] - lock. Channel data starts at [1] (first) and [9] (second):
  //  +0 - level
  //  +1 - bits: 0 phase, 1 mute, 2 detection
  //  +2, +3 - delay coarse
  //  +4 - delay fine (offset by 100)
  //  +5 - no signal threshold
  //  +6 - no signal alarm delay
  //per pair processing bytes
    private byte[][] audProcBytes;

    /**
     * number of audio channel pairs
     */
  private int numberOfChannelPairs;
    /**
     * number of separate audio channels
     */
	private int numberOfChannels;
    private int[] audDet_val;  // deglob signal

	// channel lock state
	/**
	 * This is the cached current lock value for each lock index, and setLock reads it as the
	 * previous value.
	 */
	/**
	 * This is the cached current mute value for each channel, indexed by channel, not by pair.
	 */
	/**
	 * This is the cached current phase value for each channel, indexed by channel, not by pair.
	 */
	// Audio channels in pairs
    private int[] lock_val, diff_val, diff_coarse, diff_fine, mute_val, phase_val, sigThreshold, noSigDelay;
  // coarse audio delay parameters, two per channel pair
	// Audio procamp
	/**
	 * One parameter object per channel. The setters below reach index 31, so the array needs at
	 * least 32 non-null entries before any of them is called.
	 */
	/**
	 * One parameter object per channel. Indices 0..31 are used, so the array needs at least 32
	 * non-null entries.
	 */
  // audio processing controls per channel
  private GenericControlParameterClass[] param_AP_DelayC;
	/**
	 * One parameter object per channel. Indices 0..31 are used, so the array needs at least 32
	 * non-null entries.
	 */
  private GenericControlParameterClass[] param_AP_DelayF;
  private GenericControlParameterClass[] param_AP_LVL;

  private GenericControlParameterClass parame_inFailDelay;

    //	 variables for video settings
	// cardState params
    byte[]vidInOutBytes;
    /**
     * -1 means not yet known. processInputsStatus does nothing until this and input2Mode are set.
     */
    /**
     * -1 means no status has been seen yet. The computed value is never -1, so the first carrier
     * status always dispatches.
     */
  //input selected (first/second)
  private int inSelected = -1;
  // carrier detected on the selected input
  private int selectedOK = -1;
    private int gpiValue = -1;
    private int keyFillOutValue = -1;
    // RGB Gain Control
    private byte[]      videoProcBytes, videoProcBytes_S;  // static procamp values// dynamic procamp values
    // RBG parameters
	// video processing params
    private RGBGenericProcampClass rgbSupport;
    // Adjust proc params
    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass gOffsetParameter;
    private GenericControlParameterClass bOffsetParameter;
    private GenericControlParameterClass rOffsetParameter;
    private GenericControlParameterClass gammaCorrParameter;

    private int videoMode = -1;
    private int rgbGammut = -1;
    /**
     * -1 means not yet decoded. These caches decide whether a newly decoded value is published.
     */
    /**
     * -1 makes the process methods return early. Its parity picks the line ranges: even and odd
     * formats use different lowest lines. In Java -1 % 2 is -1, not 0, so an unset format takes
     * the odd-format ranges in the setters.
     */
    /**
     * -1 means not yet received, so the first status message always publishes every field. Later
     * messages publish only changed fields.
     */
  // first input format (SD/HD)
    private int in1Format = -1;

  // first input status
    private int in1Status = -1;

    private int in2Status = -1;
  private byte[] inStatusBytes;
    private int xvpMode = -1;

    private double aspectRatio = -1, aspectRatio_SD = -1;

    /**
     * metaPresence has six slots and mdPresence has eight. Their lengths differ.
     */
  // meta presence array
  // cc/tc1/afd/dolby
    private int[] metaPresence = {-1, -1, -1, -1, -1, -1};
  // tc2 presence
  private int tc2Presence = -1;
  // name dropper pres
  private int nameDropperPres = -1;
  // manual freeze param
    private int manFreeze = -1;
    private int frzType = -1;
    private int frzAuto  = -1;
  private int vidTest = -1;
  // operation mode: 0 = normal, 1 = video test, 2 = manual freeze
  private int opMode = -1;

    // variables for down mixer
    /**
     * Kept so processDownMixOperMode can recompute the level mode when the metadata configuration
     * arrives after this message.
     */
  // dnmix bytes
	private byte[] dnMixBytes;
  // dnmix mode
    private int dnmix_Mode = -1;
  // dnmix output channel
    private int dnmix_OutCh = -1;
    private int dnmix_ApplyDN = -1;
  // dnmix gain mode
    private int dnmix_LvlMode = -1;
  // dnmix levels
    private int dnmix_CenterLevel = -1;
    private int dnmix_SurrLevel = -1;
  // dnmix lfe level
    private int dnmix_LFELevel = -1;
  // dnmix left right center channel in selection
    private int dnmix_InLeft = -1;
    private int dnmix_InRight = -1;
    private int dnmix_InCenter = -1;
  // dnmix lfe / Ls / Rs
    private int dnmix_InLFE = -1;
    private int dnmix_InLs = -1;
    private int dnmix_InRs = -1;
  // norm level
    private int dnmix_NormLevel = -1;
  // DIALNORM LEVEL
    private int dialnormLevel = -1;
    /**
     ************* Deglitcher ************
     */
    private int deglitcher = -1;
    // SD and HD timings
	private GenericControlParameterClass param_VTiming_SD;
	private GenericControlParameterClass param_HTiming_SD;

	private GenericControlParameterClass param_VTiming_HD;
	private GenericControlParameterClass param_HTiming_HD;


  //FIELD DELAY param
    private int fieldDelay = -1;
    private int horizontalTimingMax_SD = -1;
    private int horizontalTimingMax_HD = -1;
    private int outFormat = -1;
    private byte[] metadataBytes;
    private int vbiInsert_HD = -1;
    private int vbiInsert_SD = -1;
    private int ccInsert_HD = -1;
    private int ccInsert_SD = -1;
    private           int         tcInsert_HD = -1;
    private           int         tcInsert2_HD = -1;
    private int tcInsert_SD = -1;
    private int tcInsert2_SD = -1;
    private int tcInsertLine_SD = -1;
    private int tcInsertLine2_SD = -1;
    private int tcDetectLine_SD = -1;
    private int tcDetectLine2_SD = -1;
    private           int         tcDetectLine_HD = -1;
    private           int         tcDetectLine2_HD = -1;
    private int tcDupInsert = -1;
    private int tcDupInsert2 = -1;
    private int afdInsert_SD = -1;
    private int afdInsertLine_SD = -1;
    private int afdInsert_HD = -1;
    private int afdInsertLine_HD = -1;
    private           int         audioInsert_SD = -1;
    private           int         audioInsert_HD = -1;
  // Line 21/23 param
    private int sdLine_21_23_Insert = -1, hdLine_21_23_Insert = -1;
    private int dolbyDetect_SD_1 = -1, dolbyDetect_SD_2 = -1, dolbyDetect_HD_1 = -1, dolbyDetect_HD_2 = -1;
    private int dolbyInsert_SD = -1;
    private int dolbyInsert_SD2 = -1;
    private int dolbyInsert_HD = -1;
    private int dolbyInsert_HD2 = -1;
    private int dolbyMode_SD = -1;
    private int dolbyMode_HD = -1;
    private           int         dolbyDialnorm_SD = -1;
    private           int         dolbyDialnorm_HD = -1;

	private GenericControlParameterClass param_DetEnhancer_H;
	private GenericControlParameterClass param_DetEnhancer_H_SD;
	private GenericControlParameterClass param_DetEnhancer_V;
    private int mpegMode = -1;
    private int horizEnhancerMode = -1;
    private int vertEnhancerMode = -1;
    private byte[] bgColorBytes;

  // video aspect byte values
  private byte[] videoAspectBytes;
    /**
     * A value of -1 means it has not been received from the card yet; the position updates wait
     * for it.
     */
    /**
    * possible afdMode values :<br>
    * 0 : No AFD4:3<br>
    * 1 : No AFD16:9<br>
    * 2 : Depending upon the received AFD code<br>
    */
    private int afdMode = -1;
    private int afdMode2 = -1;
  // current SD AFD type
    private int afdSD = -1;
    /**
    * possible outAspectRatio values :<br>
    * 0 : SD 4:3<br>
    * 1 : SD 16:9<br>
    */
    /**
     * -1 means not yet known. The *_sent fields hold the last value written into each message
     * slot, so a partial update can resend the others.
     */
    private int outAspectRatio = -1;
	private int alternateArc=-1;
	private int keepLast_val=-1;
    /**
     * lastAFD_val starts at 0, unlike afdVal and afdIn, which start at -1.
     */
  // last used AFD value
	private int afdVal=-1;
	private int lastAFD_val=0;
  private int afdIn = -1;
	private byte[] afdStatusBytes;
	private int						refOrigin_val				= -1;
  private int refOrigin_used = -1;
    /**
     * ursFormat_val starts at -10, like refStatus.
     */
    /**
     * -10 never matches a masked 0..3 value, so the first reference status always publishes.
     */
	private int ursFormat_val=-10;
	private boolean sending_state = false;

	/*************************************************************************************/
	//								HD ARC
	/*************************************************************************************/


    /** converter used for arc management */
	//								HD ARC
  //HD
	private AR_Converter converter;
    /** map holding last arc values */
	private HashMap mapArc = new HashMap( );
    /** byte array storing arc messages data */
	private byte[] arcBytes;
	private byte[] presetBytes;
	private int[] current_presets;
	private int current_presetsVal=-1;
  private int typeConv = -1;
	private double ratioConv = -1;
	private int idx_Vcrop = -1;
	private int idx_Hcrop = -1;
	private int idx_Vmax_IN = -1;
	private int idx_Hmax_IN = -1;
	private int idx_Vmax_OUT = -1;
	private int idx_Hmax_OUT = -1;

    /**
     * Last known or last sent ARC values; -1 means none seen yet.
     */
	private int vcrop_sent = -1;
	private int hcrop_sent = -1;
	private int vpos_sent = -1;
	private int hpos_sent = -1;
	private int hsize_sent = -1;
    private int         vsize_sent = -1;
	private int center_v=-1;
	private int center_h=-1;
  private boolean ana_lock, side_lock, vcrop_lock, hcrop_lock;
  private int rcp_lock;
	private int[] masks_val = {-1, -1, -1, -1};

    // SD parsing
    /** converter used for arc management */
	/************************************************************************************************/
	//												SD ARC
  //SD
  private AR_Converter converter_SD;
    /** map holding last arc values */
	private HashMap mapArc_SD = new HashMap( );
    /** byte array storing arc messages data */
	private byte[] arcBytes_SD;
	private byte[] presetBytes_SD;
	private int[] current_presets_SD;
	private int current_presetsVal_SD=-1;
  private int typeConv_SD = -1;
	private double ratioConv_SD = -1;
	private int idx_Vcrop_SD = -1;
	private int idx_Hcrop_SD = -1;
	private int				idx_Vmax_IN_SD							= -1;
	private int				idx_Hmax_IN_SD							= -1;
	private int				idx_Vmax_OUT_SD							= -1;
	private int				idx_Hmax_OUT_SD							= -1;
	private int				idx_Freq_OUT_SD							= -1;
	private int vcrop_sent_SD = -1;
	private int hcrop_sent_SD = -1;
	private int vpos_sent_SD = -1;
	private int hpos_sent_SD = -1;
	private int hsize_sent_SD = -1;
	private int vsize_sent_SD = -1;	
	private int center_v_SD = -1;
	private int center_h_SD = -1;

    private boolean     ana_lock_SD;
    private boolean     side_lock_SD;
    private boolean     vcrop_lock_SD;
    private boolean     hcrop_lock_SD;
	private int rcp_lock_SD;
  //Guarda os valores das mascaras enviadas à interface
	private int[] masks_val_SD = {-1, -1, -1, -1};
    private byte[] alarmBytes;
  // alarm traps
    private DensiteGPISupportedAlarm[] alarms;
  // ALARM binary values
    private int[] alarmsVals;

    /**
     * One overall-status alarm per audio group, indexed 0 to 3.
     */
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    private StatusLogAlarm afdInTextAlarm;
    private StatusLogAlarm afdOutTextAlarm_SD;
    private StatusLogAlarm afdOutTextAlarm_HD;

    private StatusLogAlarm formatTextAlarm;
    private StatusLogAlarm refTextAlarm;
    private StatusLogAlarm selectedInputTextAlarm;
  // log alarms for metadata presence
  private OverallStatusSupportedAlarm logID_cc;
  private OverallStatusSupportedAlarm logID_tc;
  private OverallStatusSupportedAlarm logID_dolby;
  private OverallStatusSupportedAlarm logID_afd;
  private OverallStatusSupportedAlarm logID_nameDropper;
    private StatusLogAlarm hardwareFailureTextAlarm;
    private String hardwareFailureTextAlarmText, inTextAlarmVal;
    private StatusLogAlarm outFormatAlarm;
    private String outFormatAlarmValue;
    private StatusLogAlarm currentPresetTextAlarm;
    private OverallStatusSupportedAlarm      alarmAllGain_min, alarmAllGain_max;

  //input 2 mode
    private int input2Mode = -1;
    private int refOK = -1;
  private String timingValue = "";
  private String timingValue2 = "";
	/** byte array storing video timing data */
  /**
   * 16 bytes: lines and pixels of input 1 (bytes 0..7), then of input 2 (bytes 8..15).
   */
    private byte[]      timingBytes, fModeBytes;
	private String afdDetectedVal;
	private String afdInsertedVal_HD;
	private String afdInsertedVal_SD;

	private int currentPreset = -1;
  //external reference present
  private int ref_ext = -1;
  //reference URS present
  private int ref_urs = -1;
    private int cardModel = -1;
    private byte systemStatusBytes[];
    /**
     * delayCoarseSubstract starts at 0 rather than -1, so it has a usable numeric value from the
     * start.
     */
    /**
     * Added to every coarse delay read from the card.
     */
  // COARSE delay in ms
  private int delayCoarseSubstract = 0;
  // reference status
    private int refStatus = -10;
    /**
     * Starts at -1 so the first updateOutputFormats call always relabels the choices.
     */
	private int outFormatRate = -1;

    private boolean audioProcMessageReady = false;
	private int filmMode = -1;
	private int vidOverFilm = -1;
    private int lineWarning = -1;
    private int         lineWarning_HD = -1;
	private int film32Mode = -1;
	private int film22Mode = -1;
	private int film55Mode = -1;

    private int bypassRelay = -1;

    /**
     * Shared by all instances and null until it is created. initMapAccessIndxAlarm fills it but
     * does not create it.
     */
    private static HashMap mapAccessIndxAlarm = null;
    // output positions
	private int				hPos_out								= -1;
    /**
     * vPos_out starts at 0, while the other output positions in this group start at -1.
     */
	private int				vPos_out								= 0;
	private int				hPos_out_SD								= -1;
	private int				vPos_out_SD								= -1;

    private boolean isGPIConfigSupported = false;
    private int gpi_status_input1 = -1;
    private int gpi_status_input2 = -1;

    private int gpi_status_user1 = -1;
    private int gpi_status_user2 = -1;
    private int gpi_status_user3 = -1;
    private int gpi_status_user4 = -1;
//  GPI mapping and enable
    private byte gpiConfigBytes[];
    private int gpi_enable_input1 = -1;
    private int gpi_enable_input2 = -1;
    private int gpi_enable_input2_2 = -1;
    private int gpi_enable_user1 = -1;
    private int gpi_enable_user2 = -1;
    private int gpi_enable_user3 = -1;
    private int gpi_enable_user4 = -1;
    private int gpi_enable_user5 = -1;

    // variables for fiber input/output
    // fiber
    private int in1Source = -1;
    private int in2Source = -1;
    private int out1Source = -1;
    private int out2Source = -1;
    private int outFib1Source = -1;
    private int outFib2Source = -1;



    /**
     * Both entries start at 1, unlike the other two-slot state arrays, which start at -1.
     */
	/**
	 * 1 is the only state in which thumbnail data is forwarded to the player.
	 */
	/**
	 * Per thumbnail, 1 is idle and 0 means an aspect-ratio change is in progress.
	 */
  //-------------- values for dyna
    private int[] thBusyState = {1, 1};

    /**
     * fiberWarningVal starts at -2, a distinct initial value from the -1 used by its neighbours.
     */
    /**
     * Starts at -2, a value refreshFiberWarning never computes, so its first call always publishes
     * the parameter and the alarm.
     */
    private int fiberWarningVal = -2;
	// optic params
    private int fiberModulePresence = -1;
	private int fiberInputSelections = -1;
    private DynamicProcClass dynaProcClass;
    private XVP3901_MixerClass mixerClass;
    private int supFormatMaxIndex;
  // max valid index for the input video format
  private int forcedFormatMaxIndex;
    /**
     * Selects the metadata layout: the meaning of byte 8, the second SD Dolby line and the
     * md_embed-based warning checks.
     */
  // service phase
  //****************************************************************************
    private int phase;
    private int in1_Format;
    private int in2_Format;
    /**
     * Stays -1 until the first update, so the first pass always puts vDetectedInputFormat. It is
     * set to 20 while the rear is absent or undefined.
     */
    private int selectedInputFormat = -1;
    /**
     * There are 20 labels in three groups: 5 ("U1".."U5"), 10 ("U1".."U10") and 5 ("JA1".."JA5").
     * Labels repeat, so index 0 and index 5 are both "U1". Look a preset up by index, not by
     * label.
     */
    // USER (5), META (10), JA (5) preset names
	private String[] presetLabels = {"U1","U2","U3","U4","U5","U1","U2","U3","U4","U5","U6","U7","U8","U9","U10","JA1","JA2","JA3","JA4","JA5"};

    /**
     * pMeta holds 10 labels, and pALC and pJA hold 5 each. These counts equal the three group
     * sizes in presetLabels. pJA uses "U1".."U5", whereas presetLabels uses "JA1".."JA5" for its
     * last group.
     */
    String[]        pMeta = {"U1", "U2", "U3", "U4", "U5","U6", "U7", "U8", "U9", "U10"};  // META (10)
    String[]        pALC = {"U1", "U2", "U3", "U4", "U5"};
    String[]        pJA = {"U1", "U2", "U3", "U4", "U5"};

    private int currentMetaPreset1 = -1;
    private int currentMetaPreset2 = -1;

    private int currentMetaPreset1_Last = -1;
    private int currentMetaPreset2_Last = -1;


    private int[] aesSRConvVal = {-1, -1, -1, -1};  // initial values

  // reference urs 2997fps and 25fps
    private int refURS_2997 = -1;
    private int refURS_25 = -1;

    /// Multiprogram Loudness ///////////////////////////////////////////////////
    private XVP3901_LoudnessMeter mLoudnessMeter;

    private byte[] downmixStatusBytes;

// meta downmix
    private int meta_dnmixMode = -1;
    private int meta_dnmixLtRtCenter = -1;
    private int meta_dnmixLtRtSurr = -1;
    private int meta_dnmixDialnorm = -1;

    /**
     * Starts at -1, outside 0..1, so the first 0x12F4 reply always reports the state.
     */
  private int gen1PcmDecodeVal = -1;
  private int gen2PcmDecodeVal = -1;

    private XVP3911_ToolClass toolClass = new XVP3911_ToolClass();

	// raw Dolby E delay values
    private byte[] dolbyDelayBytes;
    private XVP3901_AGC agcHandler;
	byte[]  instantLoudnessMsg = null;
    /**
     * There is one text slot per entry, four in and four out. Each starts as "N/A" rather than
     * null, so they can be shown before any value arrives.
     */
	String[] lastLoudnessStrIn = { "N/A", "N/A", "N/A", "N/A"};
	String[] lastLoudnessStrOut = { "N/A", "N/A", "N/A", "N/A"};

    private int _3DOperatingMode = -1;
    private boolean is3DXBoard = false;
    /**
     * These hold the last RCP status values sent. Each is compared before a put so unchanged
     * values are not sent again.
     */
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
    /**
     * Built with a reference to this service before the constructor body runs.
     */
  // MD generator
    private XVP3911_MD_Generator mdGenerator = new XVP3911_MD_Generator(this);

  // DSP-700 family modules
    /// DSP700 metadata support /////////////////////////////////////////////////////
    private DSP700_JAClass dsp700JA_1;
    private DSP700_JAClass dsp700JA_2;

  //PCMG presence
    /**
     * One entry per metadata presence flag, -1 meaning not yet reported; downmix refresh waits on
     * entry 0 and reads entry 5.
     */
  private int mdPresence[] = {
      -1, -1, -1, -1, -1, -1, -1, -1
  };
    /**
     * md_input_src and md_input2_src start at 9, not at the -1 used by most fields.
     */
	/**
	 * This is the metadata source last published for each path. The value 10 means the selected
	 * input is absent.
	 */
	private int
		md_input_src = 9, md_input2_src = 9;
    /**
     * The level, coarse delay and fine delay alarm arrays have 32 slots each. Their entries are
     * null until assigned.
     */
	/**
	 * Each array holds one alarm per audio channel, 32 in all, indexed like the tolerance leaves.
	 */
	private OverallStatusSupportedAlarm[]
			audLevelAlarms = new OverallStatusSupportedAlarm[32],
			coarseDelayAlarms = new OverallStatusSupportedAlarm[32],
			fineDelayAlarms = new OverallStatusSupportedAlarm[32];
	private OverallStatusSupportedAlarm
			slInfoLumaAlarms, slInfoChromaAlarms, slInfoAllGainAlarms,
			slInfoCbGainAlarms, slInfoCrGainAlarms,
			slInfoHueAlarms, slInfoBlack_GLevelAlarms, slInfoCb_BLevelAlarms, slInfoCr_RLevelAlarms,
			slInfoTimingVertical_SDAlarm, slInfoTimingVertical_HDAlarm, slInfoTimingHoriz_SDAlarm, slInfoTimingHoriz_HDAlarm;

    /**
     * This is a single formatter shared by every instance. It is set up once in the static block.
     */
  // DOLBY delay format
    private static DecimalFormat dlbyDelayFormatter;

    /**
     * A value of -1 means the position has never been published.
     */
	private int arcPos_out_hd		= -1;
	private int arcPos_out_sd		= -1;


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



	public MTDensiteService_102() throws RemoteException {
		super();

		// Fill every slot so neither media control is ever null.
		for (int i=0; i<mediaControls.length; i++) {
			mediaControls[i] = new ThumbnailMediaControl();
		}

		// Each parameter registers this service as its listener, so value changes come back
		// through the listener callbacks.
		parame_inFailDelay = new GenericControlParameterClass(0,15,1);
		parame_inFailDelay.setListener(this);

		rgbSupport          = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		hueParameter        = new GenericControlParameterClass(0, 360, 25);
		hueParameter.setListener(this);		

		gOffsetParameter    = new GenericControlParameterClass(0, 200, 12);
		gOffsetParameter.setListener(this);		
		bOffsetParameter    = new GenericControlParameterClass(0, 200, 12);
		bOffsetParameter.setListener(this);		
		rOffsetParameter    = new GenericControlParameterClass(0, 200, 12);
		rOffsetParameter.setListener(this);		
		gammaCorrParameter  = new GenericControlParameterClass(0, 8, 2);
		gammaCorrParameter.setListener(this);		

		param_VTiming_HD    = new GenericControlParameterClass(0,31,1);
		param_VTiming_HD.setListener(this);		
		param_HTiming_HD    = new GenericControlParameterClass(0,10,200);
		param_HTiming_HD.setListener(this);		

		param_VTiming_SD    = new GenericControlParameterClass(0,15,1);
		param_VTiming_SD.setListener(this);		
		param_HTiming_SD    = new GenericControlParameterClass(0,10,200);
		param_HTiming_SD.setListener(this);		

		param_DetEnhancer_H    = new GenericControlParameterClass(0,7,1);
		param_DetEnhancer_H.setListener(this);		

		param_DetEnhancer_H_SD    = new GenericControlParameterClass(0,7,1);
		param_DetEnhancer_H_SD.setListener(this);		

		param_DetEnhancer_V    = new GenericControlParameterClass(0,15,1);
		param_DetEnhancer_V.setListener(this);		


		MillisCountTimer.register(this, 2);

	createServiceAlarmHandler();
	// Created last, after the alarm handler, with this service as its parent.
	msbAdapter = new SDI_MSBAdapter(this);
	}
	public boolean checkForRestart() {
        boolean needRestart = false;
        int oldMajor;
        
        // Refreshed from data on every call, including the first, before any parsing.
        firmware_version = data.firmware_version;
        
        // -1 means no version has been parsed yet, so a restart is always requested.
        if (-1 == majorVersion) {
            needRestart = true;
        } else {
            oldMajor = majorVersion;
            parseVersion();
            showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);
            // Only a change of major version forces a restart. A new middle version alone returns
            // false, even though getEntries maps some middle versions to other panels.
            needRestart = (oldMajor != majorVersion);
        }
        return needRestart;
    }
	protected boolean registerBeforeInit()
	{
	// This service never registers before initialization.
	return false;	
	}
	// Maps the firmware version to the panel type, service version and channel layout.
	private Entry[] getEntries() {
		Entry[] tmp = null;
		BasicServiceType bst = null;

		// Major 0 must be checked before the "2 >= majorVersion" branch, which would otherwise
		// take it and match neither inner case. It gets the same 16-pair panel as 2.0.
		if((majorVersion==0))
		{
			serviceVersion = 200;
		    bst = new BasicServiceType("densite.XVP3901_102_2");
		    numberOfChannelPairs = 16;
		    phase = 1;
		}
		else if (9 == majorVersion)
		{
		    // Major 9 defaults to 8 channel pairs and phase 0. Middle versions 2 to 4 switch to
		    // the 16-pair panel, e.g. 9.3 gives serviceVersion 220 and 9.4 gives 240.
		    numberOfChannelPairs = 8;
		    phase = 0;
		    if (0 == middleVersion)
		    {
		    	serviceVersion = 900;
		        bst = new BasicServiceType("densite.XVP3901_102");
		    }
		    else if (1 == middleVersion)
		    {
		    	serviceVersion = 910;
		        bst = new BasicServiceType("densite.XVP3901_102");
		    }
		    else if (2 == middleVersion)
		    {
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		    	serviceVersion = 200;
		        phase = 1;
		        numberOfChannelPairs = 16;
		    }
		    else if (3 == middleVersion)
		    {
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		        serviceVersion = 220;
		        phase = 1;
		        numberOfChannelPairs = 16;
		    }
		    else if (4 == middleVersion)
		    {
		        serviceVersion = 240;
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		        phase = 1;
		        numberOfChannelPairs = 16;
		    }
		    else
		    {
		        // Any unlisted 9.x falls back to the warning panel. serviceVersion -1 and
		        // canProcessUpdate false mark the firmware as unsupported.
		        serviceVersion = -1;
		        bst = new BasicServiceType("densite.FirmwareWarningPanel");
				canProcessUpdate = false;
		    }
		}
		else if (2 >= majorVersion)
		{
		    if (1 == majorVersion)
		    {
		        phase = 0;
		        serviceVersion = 100;
		        numberOfChannelPairs = 8;
		        bst = new BasicServiceType("densite.XVP3901_102");
		    }
		    else if (2 == majorVersion)
		    {
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		        serviceVersion = 200;
		        phase = 1;
		        numberOfChannelPairs = 16;
		        // The middle version refines the 2.x service version, e.g. 2.3 gives 230. 2.0 and
		        // negative middle values keep 200, and every middle of 5 or more gives 250.
		        if (1 == middleVersion)
		        {
		            serviceVersion = 210;
		        }
		        else if (2 == middleVersion)
		        {
		            serviceVersion = 220;
		        }
		        else if (3 == middleVersion)
		        {
		            serviceVersion = 230;
		        }
		        else if (4 == middleVersion)
		        {
		            serviceVersion = 240;
		        }
		        else if (5 <= middleVersion)
		        {
		            serviceVersion = 250;
		        }
		
		        // 2.5 and later are flagged deprecated. The flag is only set here and is never set
		        // back to false in this class.
		        if ((2 == majorVersion) && (4 < middleVersion))
			        {
			            deprecated = true;
			        }
		        
		    }
		}
		else
		{
		    // Majors above 2 other than 9 get the warning panel and block update processing.
		    serviceVersion = -1;
		    bst = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// The 3D board advertises a third output port, C. Both variants report the same two
		// inputs.
		if (is3DXBoard) {
			String defaultName = "3DX-3901";
			tmp = new Entry[] {
	                new Name(defaultName),
	                new Comment("Stereoscopic 3D video processor"),
	                bst,
	                new ServiceInfo(defaultName, "Acme Broadcast Corp.", "Acme Broadcast Corp.", "2.50", defaultName, "0943-0100-110 [2.5.0] (fw: " + firmware_version + ")"),
	                new InputPort("1"),
	                new InputPort("2"),
	                new OutputPort("A"),
	                new OutputPort("B"),
	                new OutputPort("C")
			};			
		} else {
			String defaultName = "XVP-3901";
			tmp = new Entry[] {
	                new Name(defaultName),
	                new Comment("HD up/down/cross converter"),
	                bst,
	                new ServiceInfo(defaultName, "Acme Broadcast Corp.", "Acme Broadcast Corp.", "2.10", defaultName, "0886-0100-100 [2.3.0] (fw: " + firmware_version + ")"),
	                new InputPort("1"),
	                new InputPort("2"),
	                new OutputPort("A"),
	                new OutputPort("B")
			};
		}
		return tmp;
	}


    /**
     * Runs the superclass stop first, then releases the media controls, transmitters, adapter,
     * parameters and audio helpers. The timer is unregistered last.
     */
    protected void stopCommand() {
        super.stopCommand();

        // The try covers the whole loop, so an exception is logged and the rest of stopCommand
        // still runs. The later media slots are not cleared in that case.
        try {
            for (int j = 0; j < 2; j++) {
                if (mediaControls[j] != null) {
                    mediaControls[j].setStarted(false);
                }
                mediaControls[j] = null;
            }
        }
        catch (Exception ex) {
            log.error("stopCommand", ex);
        }

        // Each transmitter is stopped before it is disposed, then nulled so a later pass skips it.
        try {
            for (int j = 0; j < 4; j++) {
                // A status of -1 counts as not zero, so with the initial values every existing
                // transmitter is stopped. Only a slot whose status is 0 keeps its transmitter.
                if (meterStatus[j] != 0) {
                    if (transmitter[j] != null) {
                        transmitter[j].stop();
                        transmitter[j].dispose();
                        transmitter[j] = null;
                    }
                }
            }
        }
        catch (Exception e) {
            log.error("stopCommand", e);
        }
        // These members are dereferenced without null checks, unlike the guarded ones further
        // down. They must be non-null whenever stopCommand runs.
        msbAdapter.cleanUp();
        msbAdapter = null;
        // Each parameter array must hold at least numberOfChannels entries. Listeners are cleared
        // before the reference is dropped so the parameter stops calling back into this service.
        for (int j = 0; j < numberOfChannels; j++) {
            param_AP_DelayC[j].setListener(null);
            param_AP_DelayF[j].setListener(null);
            param_AP_LVL[j].setListener(null);
            param_AP_DelayC[j] = null;
            param_AP_DelayF[j] = null;
            param_AP_LVL[j] = null;
        }

        parame_inFailDelay.setListener(null);
        parame_inFailDelay = null;

        rgbSupport.setListener(null);
        rgbSupport = null;

        hueParameter.setListener(null);
        hueParameter = null;

        gOffsetParameter.setListener(null);
        gOffsetParameter = null;

        bOffsetParameter.setListener(null);
        bOffsetParameter = null;

        rOffsetParameter.setListener(null);
        rOffsetParameter = null;

        gammaCorrParameter.setListener(null);
        gammaCorrParameter = null;

        param_VTiming_HD.setListener(null);
        param_VTiming_HD = null;
        param_HTiming_HD.setListener(null);
        param_HTiming_HD = null;
        param_VTiming_SD.setListener(null);
        param_VTiming_SD = null;
        param_HTiming_SD.setListener(null);
        param_HTiming_SD = null;

        param_DetEnhancer_H.setListener(null);
        param_DetEnhancer_H = null;
        param_DetEnhancer_H_SD.setListener(null);
        param_DetEnhancer_H_SD = null;
        param_DetEnhancer_V.setListener(null);
        param_DetEnhancer_V = null;

        // These two are cleaned up but keep their references.
        dynaProcClass.cleanUp();
        mixerClass.cleanUp();

        if (dolbyDec1 != null) {
            dolbyDec1.cleanUp();
            dolbyDec1 = null;
        }
        if (dolbyDec2 != null) {
            dolbyDec2.cleanUp();
            dolbyDec2 = null;

        }
        if (dup701_1 != null) {
            dup701_1.cleanUp();
            dup701_1 = null;
        }
        if (dup701_2 != null) {
            dup701_2.cleanUp();
            dup701_2 = null;
        }
        if (encoderE_1 != null) {
            encoderE_1.cleanUp();
            encoderE_1 = null;
        }
        if (encoderE_2 != null) {
            encoderE_2.cleanUp();
            encoderE_2 = null;
        }
        if (encoderD_1 != null) {
            encoderD_1.cleanUp();
            encoderD_1 = null;
        }
        if (encoderD_2 != null) {
            encoderD_2.cleanUp();
            encoderD_2 = null;
        }
        // mdGenerator is created with the object and is null after a stop, so it is guarded here
        // like the optional helpers.
        if (mdGenerator != null) {
            mdGenerator.cleanUp();
            mdGenerator = null;
        }
        if (mLoudnessMeter != null) {
            mLoudnessMeter.cleanUp();
            mLoudnessMeter = null;
        }
        if (agcHandler != null) {
            agcHandler.cleanUp();
            agcHandler = null;
        }
        if (dsp700JA_1 != null) {
            dsp700JA_1.cleanUp();
            dsp700JA_1 = null;
        }
        if (dsp700JA_2 != null) {
            dsp700JA_2.cleanUp();
            dsp700JA_2 = null;
        }
        if (meterStream != null) {
            for (int j = 0; j < meterStream.length; j++) {
                if (meterStream[j] != null) {
                    meterStream[j].cleanUp();
                    meterStream[j] = null;
                }
            }
        }
        // Unregistering at the very end means timer callbacks can still arrive while the members
        // above are being released.
        MillisCountTimer.unregister(this);
    }
    /**
     * Builds the queries sent when the service starts. Optional groups depend on phase,
     * serviceVersion and the channel pair count.
     */
    protected MTDensiteCommand[] getInitializationCommands() {

        // A version of -1 yields null rather than an empty array, so callers must handle null.
        if (serviceVersion == -1)
            return null;

        ArrayList lst = new ArrayList();

        // Each command's first two bytes form the request opcode, high byte first, matched by
        // getReceptionOpcode. For example, 0x00 0x08 is opcode 0x8 and waits for reply 0x9.
        lst.add(this.createCommand(new byte[] {
                0x00, 0x08}, 10)); //LockedToExternal

        lst.add(this.createCommand(new byte[] {
                0x01, 0x03}, 10)); //DisplayModeInfo

        // Bytes above 0x7F need the (byte) cast to compile. 0xB0 is stored as -80 but is still
        // sent as the bit pattern 0xB0.
        lst.add(this.createCommand(new byte[] {
                0x10, (byte) 0xB0}, 10)); //ADVANCED_Pulldown

        lst.add(this.createCommand(new byte[] {
                0x11, 0x38}, 10)); //ADVANCED_RT_STDOUT
        lst.add(this.createCommand(new byte[] {
                0x10, 0x30}, 10)); //ADVANCED_RT_FBFMODE

        lst.add(this.createCommand(new byte[] {
                0x10, 0x38}, 10)); //ADVANCED_HV_DELAY
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0x80}, 10)); //audio Delay Config
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0x83}, 10)); //audio Delay Config
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0x85}, 10)); //audio Delay Config

        lst.add(this.createCommand(new byte[] {
                0x12, 0x00}, 10)); //ADVANCED_COLORIMETRY
        // A third byte picks a sub-index under the same opcode. Both gamma requests therefore
        // expect reply 0x1205.
        lst.add(this.createCommand(new byte[] {
                0x12, 0x03, 0x00}, 10)); //ADVANCED_GAMMA
        lst.add(this.createCommand(new byte[] {
                0x12, 0x03, 0x01}, 10)); //ADVANCED_GAMMA
        lst.add(this.createCommand(new byte[] {
                0x12, 0x06}, 10)); //ADVANCED_HV_SYNCTIMING

        lst.add(this.createCommand(new byte[] {
                0x10, 0x35}, 10)); //ADVANCED_H_SYNC_DELAY
        lst.add(this.createCommand(new byte[] {
                0x10, 0x32}, 10)); //ADVANCED_V_SYNC_DELAY

        lst.add(this.createCommand(new byte[] {
                0x10, (byte) 0xA0}, 10)); //ADVANCED_PROCAMP
        lst.add(this.createCommand(new byte[] {
                0x11, 0x1C}, 10)); //ADVANCED_PROCAMP_MIXING
        lst.add(this.createCommand(new byte[] {
                0x11, 0x00}, 10)); //ADVANCED_COMPONENT_SDI

        //------------ RGB Processing

        lst.add(this.createCommand(new byte[] {
                0x10, (byte) 0x90}, 10)); //ADVANCED_RGB_COLOR
        lst.add(this.createCommand(new byte[] {
                0x10, 0x4C}, 10)); //ADVANCED_RGB_CORRECTION_MODE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x43}, 10)); //ADVANCED_INTERNAL_HD
        lst.add(this.createCommand(new byte[] {
                0x10, 0x40}, 10)); //ADVANCED_KEY_SETTINGS

        lst.add(this.createCommand(new byte[] {
                0x11, 0x22}, 10)); //ADVANCED_RGB_COLOR_MATRIX_SETTINGS

        lst.add(this.createCommand(new byte[] {
                0x10, 0x00}, 10)); // Power up register
        lst.add(this.createCommand(new byte[] {
                0x10, 0x56}, 10)); //ADVANCED_TIME_REFERENCE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x49, 0x00}, 10)); //ADVANCED_REFERENCE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x49, 0x01}, 10)); //ADVANCED_REFERENCE
        lst.add(this.createCommand(new byte[] {
                0x10, 0x46, 0x00}, 10)); //ADVANCED_GREENSCREEN
        lst.add(this.createCommand(new byte[] {
                0x10, 0x46, 0x01}, 10)); //ADVANCED_GREENSCREEN

        lst.add(this.createCommand(new byte[] {
                0x11, 0x2D}, 10)); //ADVANCED_EXT_REFSI_DF
        lst.add(this.createCommand(new byte[] {
                0x11, 0x2B}, 10)); //ADVANCED_EXT_REFSI_NTSC
        lst.add(this.createCommand(new byte[] {
                0x11, 0x26}, 10)); //ADVANCED_EXT_REFSI_PAL_DF
        lst.add(this.createCommand(new byte[] {
                0x11, 0x24}, 10)); //ADVANCED_EXT_REFSI_PAL_NDF
        lst.add(this.createCommand(new byte[] {
                0x11, 0x2F}, 10)); //ADVANCED_EXT_REFSI_NTSC_OFFSET

        lst.add(this.createCommand(new byte[] {
                0x10, 0x59}, 10)); //ADVANCED_OUTPUT_CONTROL

        lst.add(this.createCommand(new byte[] {
                0x12, 0x20}, 10)); //ADVANCED_AUDIO_DEBUG

        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0xA7}, 10)); //ADVANCED_AUDIO_CONFIGURATION
        lst.add(this.createCommand(new byte[] {
                0x10, (byte)0xA4}, 10)); //ADVANCED_AUDIO_CONFIGURATION2

        lst.add(this.createCommand(new byte[] {
                0x12, 0x17}, 10)); //ADVANCED_AUDIO_CLOCK_CONFIG

        // The request count is numberOfChannelPairs * 2, one request per channel, and it is zero
        // when there are no pairs.
        int mx = numberOfChannelPairs * 2;

        // One delay request per channel, indexed from 0. For example, 4 channel pairs give mx = 8
        // and indices 0 to 7 in the third byte.
        for (int i = 0; i < mx; i++)
            lst.add(this.createCommand(new byte[] {
                    0x15, 0x00, (byte)i}, 10)); //ADVANCED_API_DELAY

        // The commands below are sent only when phase is 1 or more. In that case mLoudnessMeter is
        // dereferenced and must already exist.
        if (phase >= 1) {
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF0}, 10)); //REF_ADVANCED_AUDIO_CONFIGURATION
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF3}, 10)); //ADVANCED_DOLBY_CONFIGURATION
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF5, 0x00}, 10)); //ADVANCED_DOLBY_ENCODER_GENERAL
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xF5, 0x01}, 10)); //ADVANCED_DOLBY_ENCODER_AC3
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xE8, 0x00}, 10)); //ADVANCED_DOLBY_ENCODER_ANC_BASE_ADDRESS
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xE8, 0x01}, 10)); //ADVANCED_DOLBY_ENCODER_ANC_OFFSET_ADDRESS
            lst.add(this.createCommand(new byte[] {
                    0x13, (byte)0xF0}, 10)); //UDP SDI ANC UDPHeader
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xE6}, 10));

            lst.add(this.createCommand(new byte[] {
                    0x14, 0x40}, 10)); //ADVANCED_MIRANDA_SYSTEM_1
            lst.add(this.createCommand(new byte[] {
                    0x12, (byte)0xFB}, 10)); //ADVANCED_DOLBY_ENCODER_MIXER_FRAME_DELAY
            // The loudness meter appends its own commands here, in the middle of the phase block.
            mLoudnessMeter.addLoudnessInitializationCommands(lst);

            // Serves only versions 230 to 899. Versions 900 and up take neither this block nor the
            // one below.
            if ( (serviceVersion >= 230) &&
                (serviceVersion < 900)) {
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0A}, 10)); //ADVANCED_ASPLIT
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x00}, 10)); //ADVANCED_ORDERING0
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x01}, 10)); //ADVANCED_ORDERING1
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x02}, 10)); //ADVANCED_ORDERING2
                lst.add(this.createCommand(new byte[] {
                        0x15, 0x0C, 0x03}, 10)); //ADVANCED_ORDERING3
            }

            // Serves only versions 250 to 899. The get command for 0x1C00 expects reply 0x1C01.
            if ( (serviceVersion >= 250) &&
                (serviceVersion < 900)) {
                lst.add(createGetCommand(0x1C00));
            }
        }

        // Commands are returned in the order they were added to the list.
        MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
        lst.toArray(cmds);
        return cmds;
    }
    // Maps a request opcode to the opcode of its reply, or -1 if none.
    protected int getReceptionOpcode(int opc) {
        // Most replies use the request opcode plus one, but 0x1200, 0x1203 and 0x1206 reply two
        // higher. Indexed requests map on their first two bytes only, so every 0x15 0x00 i request
        // waits for 0x1501.
        switch (opc) {
            case 0x8:
                return 0x9;
            case 0x1000:
                return 0x1001;
            case 0x1030:
                return 0x1031;
            case 0x1032:
                return 0x1033;
            case 0x1035:
                return 0x1036;
            case 0x1038:
                return 0x1039;
            case 0x1040:
                return 0x1041;
            case 0x1043:
                return 0x1044;
            case 0x1046:
                return 0x1047;
            case 0x1049:
                return 0x104A;
            case 0x104C:
                return 0x104D;
            case 0x1056:
                return 0x1057;
            case 0x1059:
                return 0x105A;

            case 0x1080:
                return 0x1081;
            case 0x1083:
                return 0x1084;
            case 0x1085:
                return 0x1086;
            case 0x1090:
                return 0x1091;
            case 0x10A0:
                return 0x10A1;
            case 0x10A4:
                return 0x10A5;
            case 0x10A7:
                return 0x10A8;
            case 0x10B0:
                return 0x10B1;

            case 0x1100:
                return 0x1101;
            case 0x111C:
                return 0x111D;
            case 0x1122:
                return 0x1123;
            case 0x1124:
                return 0x1125;
            case 0x1126:
                return 0x1127;
            case 0x112B:
                return 0x112C;
            case 0x112D:
                return 0x112E;
            case 0x112F:
                return 0x1130;
            case 0x1138:
                return 0x1139;
            case 0x1200:
                return 0x1202;
            case 0x1203:
                return 0x1205;
            case 0x1206:
                return 0x1208;
            case 0x1217:
                return 0x1218;
            case 0x1220:
                return 0x1221;

            case 0x12E6:
                return 0x12E7;
            case 0x12E8:
                return 0x12E9;
            case 0x12EB:
                return 0x12EC;
            case 0x12F0:
                return 0x12F1;
            case 0x12F3:
                return 0x12F4;
            case 0x12F5:
                return 0x12F6;
            case 0x12F7:
                return 0x12F8;
            case 0x12FB:
                return 0x12FC;
            case 0x13F0:
                return 0x13F1;
            case 0x1440:
                return 0x1441;
            case 0x1500:
                return 0x1501;
            case 0x150A:
                return 0x150B;
            case 0x1700:
                return 0x1701;
            case 0x1704:
                return 0x1705;
            case 0x1706:
                return 0x1707;
            case 0x1C00:
                return 0x1C01;
        }
        return -1;
    }


	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {

		// Handlers read and update the cached card state, so messages are processed one at a time
		// under the service's lock.
		synchronized (this) {

			switch (message.upcode) {
				case 0x0009:
					return _0009(message.message, exMap);
				case 0x0015:
					return _0015(message.message, exMap);
				case 0x0104:
					return _0104(message.message, exMap);
				case 0x0121:
					return _0121(message.message, exMap);
				case 0x1001:
					return _1001(message.message, exMap);
				case 0x1031:
					return _1031(message.message, exMap);
				case 0x1033:
					return _1033(message.message, exMap);
				case 0x1036:
					return _1036(message.message, exMap);
				case 0x1039:
					return _1039(message.message, exMap);
				case 0x1041:
					return _1041(message.message, exMap);
				case 0x1044:
					return _1044(message.message, exMap);
				case 0x1047:
					return _1047(message.message, exMap);
				case 0x104A:
					return _104A(message.message, exMap);
				case 0x104D:
					return _104D(message.message, exMap);
				case 0x1057:
					return _1057(message.message, exMap);
				case 0x105A:
					return _105A(message.message, exMap);
				case 0x1081:
					return _1081(message.message, exMap);
				case 0x1084:
					return _1084(message.message, exMap);
				case 0x1086:
					return _1086(message.message, exMap);
				case 0x1089:
					return _1089(message.message, exMap);
				case 0x108C:
					return _108C(message.message, exMap);
				case 0x1091:
					return _1091(message.message, exMap);
				case 0x1094:
					return _1094(message.message, exMap);
				case 0x10A1:
					return _10A1(message.message, exMap);
				case 0x10A3:
					almData(message.message);
					return false;
				case 0x10A5:
					return _10A5(message.message, exMap);
				case 0x10A8:
					return _10A8(message.message, exMap);
				case 0x10B1:
					return _10B1(message.message, exMap);
				case 0x1101:
					return _1101(message.message, exMap);
				case 0x111D:
					return _111D(message.message, exMap);
				case 0x1123:
					return _1123(message.message, exMap);
				case 0x1125:
					return _1125(message.message, exMap);
				case 0x1127:
					return _1127(message.message, exMap);
				case 0x1129:
					return _1129(message.message, exMap);
				case 0x112C:
					return _112C(message.message, exMap);
				case 0x112E:
					return _112E(message.message, exMap);
				case 0x1130:
					return _1130(message.message, exMap);
				case 0x1136:
					return _1136(message.message, exMap);
				case 0x1139:
					return _1139(message.message, exMap);
				case 0x1202:
					return _1202(message.message, exMap);
				case 0x1205:
					return _1205(message.message, exMap);
				case 0x1208:
					return _1208(message.message, exMap);
				case 0x1218:
					return _1218(message.message, exMap);
				case 0x1221:
					return _1221(message.message, exMap);
				case 0x12E1:
					return _12E1(message, exMap);
				case 0x12E7:
					return _12E7(message.message, exMap);
				case 0x12E9:
					return _12E9(message.message, exMap);
				case 0x12EC:
					return _12EC(message.message, exMap);
				case 0x12F1:
					return _12F1(message.message, exMap);
				case 0x12F4:
					return _12F4(message.message, exMap);
				case 0x12F6:
					return _12F6(message.message, exMap);
				case 0x12F8:
					return _12F8(message.message, exMap);
				case 0x12FC:
					return _12FC(message.message, exMap);
				case 0x12FE:
					return _12FE(message.message, exMap);
				case 0x1301:
					return _1301(message.message, exMap);
				case 0x1381:
					return _1381(message.message, exMap);
				case 0x13F1:
					return _13F1(message.message, exMap);	
				case 0x1441:
					return _1441(message.message, exMap);
				case 0x144E:
					return _144E(message.message, exMap);
				case 0x1451:
					return _1451(message.message, exMap);
				case 0x1454:
					return _1454(message.message, exMap);
				case 0x1456:
					return _1456(message.message, exMap);
				case 0x1459:
					return _1459(message.message, exMap);
				case 0x1481:
					return _1481(message.message, exMap);
				case 0x1484:
					return _1484(message.message, exMap);
				case 0x1487:
					return _1487(message.message, exMap);
				case 0x1501:
					return dynaProcClass.processMessage(message.message, exMap, false);
				case 0x150B:
					// When no AGC handler exists, the three AGC opcodes end with false, like
					// unlisted opcodes.
					if(agcHandler != null)
						return agcHandler.processMessage(0, message.message, exMap);
					break;
				case 0x1506:
					if(agcHandler != null)
						return agcHandler.processMessage(1, message.message, exMap);
					break;
				case 0x150D:
					if(agcHandler != null)
						return agcHandler.processMessage(2, message.message, exMap);
					break;
				case 0x150E:
					// The last instant loudness message is kept before the meter is updated.
					instantLoudnessMsg = message.message; //update the Generic Dynamic Audio Meter
					exMap.put("dInstantLoudness", new MTParameter(message.message, 1, true, 1));
					rcp200_processInstantLoudnessUpdate(instantLoudnessMsg);
					return true;
				case 0x1544:
					exMap.put("dInstantMeter", new MTParameter(message.message, 1, true, 1));
		 			rcp200_processDynamicInstantMeter(message.message, exMap);
					return true;
				case 0x1601:
					return _1601(message.message, exMap);
				case 0x1611:
					return _1611(message.message, exMap);
				case 0x1614:
					return _1614(message.message, exMap);
				case 0x1618:
					return _1618(message.message, exMap);
				case 0x161A:
					return _161A(message.message, exMap);
				case 0x1701:
					return _1701(message.message, exMap);
				case 0x1705:
					return mLoudnessMeter._1705(message.message, exMap);
				case 0x1707:
					return mLoudnessMeter._1707(message.message, exMap);
				case 0x1B27:
		 			return procDSP700_JA_Msg(2, message.message, exMap);
				case 0x1B35:
					return procDSP700_JA_Msg(3, message.message, exMap);
				case 0x1B2D:
				{
					// The low bit of the first byte selects the module prefix, so only MODULES[0]
					// or MODULES[1] are used.
					int module = message.message[0] & 1;

					exMap.put(MODULES[module] + "dInstantLoudnessJA", new MTParameter(message.message, 1, true, 1));
					procDSP700_JA_Msg(5, message.message, exMap);
					return true;
				}
				case 0x1B2F:
					return procDSP700_JA_Msg(4, message.message, exMap);
				case 0x1C01:
					return _1C01(message.message, exMap);
				case 1229997383: // thumbnail data
					// Thumbnail frames are ignored until the card model is known, because both the
					// stream index and the format refinement depend on it.
					if (cardModel != -1) {
						byte m[] = message.message;
						// The stream index comes from the third byte from the end, counted from 1.
						// Only cardModel 0 carries two streams; all other models are forced to
						// stream 0.
						int sid = m[m.length - 3] - 1;

						if (cardModel != 0) {
							sid = 0;
						}

						if (sid == 0 || sid == 1) {
							// Height and width are big-endian 16-bit values at bytes 163-164 and
							// 165-166. For example, 0x00 0x3C gives 60.
							int H = ((m[163] & 255) << 8) | (m[164] & 255);
							int W = ((m[165] & 255) << 8) | (m[166] & 255);

							// header_W doubles as a frame counter: it starts at -1 and is
							// decremented on each frame until it reaches
							// -MAX_COUNTER_SCRAP_THUMBNAIL. With the limit at 3, frames one and
							// two are dropped and frame three fixes the expected size.
							if (header_W[sid] == -MAX_COUNTER_SCRAP_THUMBNAIL) {
								header_W[sid] = W;
								header_H[sid] = H;
							} else if (header_W[sid] < 0) {
								header_W[sid] = --header_W[sid];
								return false;
							} else if (header_W[sid] != W || header_H[sid] != H) {
								return false;
							}

							if (!thSpecialCase210) {
								boolean isHDOut = cardModel == 3 || cardModel == 1 || (cardModel == 2 && in1Format > 1);

								if ((cardModel == 0 && sid == 0) || isHDOut) { //refine format
									if (outFormat == 1) {
										// When outFormat is 1, any width other than 408 is
										// snapped: 102 becomes 104 and every other width becomes
										// 200. A height of 60 becomes 56, but only when the width
										// was snapped.
										if (W != 408) {
											if (W == 102) {
												W = 104;
											} else {
												W = 200;
											}

											// The corrected size is written back into the message
											// itself, in the same big-endian layout, so the player
											// receives the adjusted header.
											m[165] = (byte) ((W >> 8) & 255);
											m[166] = (byte) (W & 255);
											if (H == 60) {
												H = 56;
												m[163] = (byte) ((H >> 8) & 255);
												m[164] = (byte) (H & 255);
											}
										}
									} else if (outFormat == 0 || outFormat >= 2) {
										// For outFormat 0 or 2 and above, only the height is
										// corrected, from 67 to 64. An outFormat of -1 (not yet
										// known) leaves the frame untouched.
										if (H == 67) {
											H = 64;
											m[163] = (byte) ((H >> 8) & 255);
											m[164] = (byte) (H & 255);
										}
									}
								}
							}
							try {
								// Frames are passed on only when a control exists for the stream,
								// its player is not starting, and the busy state is 1. Exceptions
								// from the player are logged so that they never leave the
								// dispatcher.
								if (mediaControls[sid] != null && !playerStarting[sid] && thBusyState[sid] == 1) { //ignore data if not ready yet
									mediaControls[sid].setData(m);
								}
							} catch (Exception eX) {
								log.error(eX);
							}
						}
					}
					break;
			}
			return false;
		}
	}
	public boolean isAllDataReady() {
		return allDataReady;
	}
	/**
	 * Check for a valid REAR ID
	 *
	 * @return true if rear present and support FIBER
	 */
	private boolean isRearSupportFiber() {
		// Phase 0 accepts only rear values 1 and 3 as fiber-capable; other phases also accept 5
		// and 7.
		if(phase == 0) {
			return rearVal == 1 || rearVal == 3;
		} else {
			return rearVal == 1 || rearVal == 3 || rearVal == 5 || rearVal == 7;
		}
	}
	/**
	 * Check if rear absent
	 *
	 * @return true if rear absent
	 */
	private boolean isRearAbsent() {
		return rearVal == 8;
	}
	/**
	 * @return true if rear undefined
	 */
	private boolean isRearUndefined() {
		return rearVal == 9;
	}
	private boolean _1218(byte[] m, Map exMap) { //Fiber Info
		// Clamped to 0..5 because the value indexes IntegerParams and drives the choice activation
		// below.
		fiberModulePresence = checkRange(m[0], 0, 5);
		exMap.put("dOpticFiberModule", ServiceConstants.IntegerParams[fiberModulePresence]);

		// Without a fiber-capable rear, each input offers only its first choice, and the parameter
		// is flagged differently (false instead of true).
		if(!isRearSupportFiber()) {
			MTChoiceInfo chInfo;
			MTParameter p;
			//input1
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput1Source_INFO", p);
			chInfo.isActive = false;

			//input2
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			p = new MTParameter(chInfo, 22, false, 2);
			exMap.put("vInput2Source_INFO", p);
			chInfo.isActive = false;

			//clean warning message
			refreshFiberWarning(exMap);

		} else {

			//Recalculate also input1 & 2
			boolean activeIn1 = (fiberModulePresence == 2
					|| fiberModulePresence == 3
					|| fiberModulePresence == 4);
			boolean activeIn2 = (fiberModulePresence == 2);

			MTChoiceInfo chInfo;
			MTParameter p;
			//input1
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 1";
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(INPUTS_1[0], INPUTS_1_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_1[1], INPUTS_1_RCP[1], activeIn1);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput1Source_INFO", p);

			//input2
			chInfo = new MTChoiceInfo();
			chInfo.name = "Input 2";
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(INPUTS_2[0], INPUTS_2_RCP[0], true);
			chInfo.choices[1] = new MTChoice(INPUTS_2[1], INPUTS_2_RCP[1], activeIn1);
			chInfo.choices[2] = new MTChoice(INPUTS_2[2], INPUTS_2_RCP[2], activeIn2);
			p = new MTParameter(chInfo, 22, true, 2);
			exMap.put("vInput2Source_INFO", p);

			//Recalculate possible input on output
			processFiberSourceInfo(exMap, false);
		}
		return true;
	}
	/*
	 * FIBER INPUT ON OUTPUT HANDLE
	 */
	private void processFiberSourceInfo(Map exMap, boolean forced) {
		if(!isRearSupportFiber() || isRearAbsent() || isRearUndefined()) return;

		// -1 means "not yet received". The lists are built only after the module presence, card
		// model and input format have all arrived.
		if(fiberModulePresence != -1 && cardModel != -1 && in1Format != -1) {

			// Fiber 1 can carry the extra sources only with module 1. Fiber 2 can carry them with
			// modules 1, 3 or 5.
			boolean activeOut1 = (fiberModulePresence == 1);
			boolean activeOut2 = (fiberModulePresence == 1
					|| fiberModulePresence == 3
					|| fiberModulePresence == 5);

			MTParameter p = (MTParameter)parameters.get("vFiber1Source_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue(); //Fiber1 Input Info

			MTParameter p2 = (MTParameter)parameters.get("vFiber2Source_INFO");
			MTChoiceInfo chInfo2 = (MTChoiceInfo)p2.getValue(); //Fiber2 Input Info

			int nChoices = chInfo.choices.length;

			// cardModel 0 needs three choices and every other model needs two. The list is rebuilt
			// when its length does not match the model, when a rebuild is forced, or the first
			// time.
			if((cardModel == 0 && nChoices == 2) || (cardModel != 0 && nChoices == 3) || forced || fiberInputSelections == -1) { //recompute possible choices

				fiberInputSelections = (cardModel == 0)? 3 : 2;

				MTChoice[] choices 	= new MTChoice[fiberInputSelections];
				MTChoice[] choices2 = new MTChoice[fiberInputSelections];

				choices[0]  = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);
				choices2[0] = new MTChoice(OUTPUTS[0], OUTPUTS_RCP[0], true);

				if(cardModel == 2) {
					// On cardModel 2, the second choice depends on whether the input is SD
					// (OUTPUTS[2]) or not (OUTPUTS[1]). cardModel 4 always uses OUTPUTS[2].
					int f = (isSDIn())? 2 : 1;

					choices[1]  = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);
					choices2[1] = new MTChoice(OUTPUTS[f], OUTPUTS_RCP[f], true);

				} else if(cardModel == 4) {

					choices[1]  = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
					choices2[1] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);

				} else {
					if(fiberInputSelections > 1) {

						choices[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
						choices2[1] = new MTChoice(OUTPUTS[1], OUTPUTS_RCP[1], true);
					}

					if(fiberInputSelections > 2) {

						choices[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
						choices2[2] = new MTChoice(OUTPUTS[2], OUTPUTS_RCP[2], true);
					}
				}

				chInfo.choices  = choices; //replace choices
				chInfo2.choices = choices2;
			}

			//selectively activate choices
			if(fiberInputSelections > 1) {

				chInfo.choices[1].active  = activeOut1;
				chInfo2.choices[1].active = activeOut2;
			}

			if(fiberInputSelections > 2) {

				chInfo.choices[2].active  = activeOut1;
				chInfo2.choices[2].active = activeOut2;
			}

			// The choice objects are modified in place in the stored parameters. Re-putting them
			// in exMap publishes the change.
			exMap.put("vFiber1Source_INFO", p);
			exMap.put("vFiber2Source_INFO", p2);

			//recalculate sources
			processFiberOutput(exMap);

			//clean warning messages
			refreshFiberWarning(exMap);
		}
	}
	/*
	 * FIBER OUTPUT HANDLE
	 */
	private void processFiberOutput(Map exMap) {
		if(vidInOutBytes != null && cardModel != -1) {
			// Byte 3 holds fiber 1's source in its low nibble and fiber 2's in its high nibble,
			// each clamped to 0..2. For example, 0x21 gives 1 and 2.
			int tmp = checkRange(vidInOutBytes[3] & 0x0F, 0, 2);
			// Models other than 0 offer only two choices, so any nonzero source collapses to 1.
			if(cardModel != 0) tmp = (tmp == 0)? 0 : 1;

			// A value is published only when it changes; the cached field is updated inside the
			// put.
			if(outFib1Source != tmp) {
				exMap.put("vFiber1Source", ServiceConstants.IntegerParams[outFib1Source = tmp]);
			}

			tmp = checkRange((vidInOutBytes[3] >> 4) & 0x0F, 0, 2);
			if(cardModel != 0) tmp = (tmp == 0)? 0 : 1;

			if(outFib2Source != tmp) {
				exMap.put("vFiber2Source", ServiceConstants.IntegerParams[outFib2Source = tmp]);
			}
		}
	}
	public void setHpos_out(String type, Object val) {
		// getNewIntVal returns Integer.MAX_VALUE when there is nothing to send.
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, hPos_out, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg(7, v, "dDveH");
	}
	public void setHpos_out_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, hPos_out_SD, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg_SD(7, v, "dDveH_SD");
	}
	public void setVpos_out(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vPos_out, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg(9, v, "dDveV");
	}
	public void setVpos_out_SD(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vPos_out_SD, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;
		sendArcMsg_SD(9, v, "dDveV_SD");
	}
	private boolean _1221(byte[] m, Map exMap) {
		dolbyDelayBytes = m;
		exMap.put("dDolbyDelay", new MTParameter(m, 1, true, 1));
		rcp200_processDolbyDelayValues(exMap);
		return true;
	}
	public void setDolbyDelayNow(String type, Object val) {
		int idx = (Integer)val;
		byte msg[] = new byte[3];
		msg[0] = 0x12;
		msg[1] = 0x26;
		// One bit per index, so index 2 sends 0x04. Only indices 0..7 fit in the byte. Bytes 0 and
		// 1 repeat the opcode 0x1226.
		msg[2] = (byte)(1 << idx);

		setCommand(0x1226, msg, "dDolbyDelayNow", false);
	}
	private boolean _105A(byte[] m, Map exMap) {
		// m[1] holds film mode in bit 0 and video-over-film in bit 1. m[0] holds the 3:2, 2:2 and
		// 5:5 disables in bits 0, 1 and 2.
		int val = m[1] & 1;
		if (filmMode != val) {
			exMap.put("vFilmMode", ServiceConstants.IntegerParams[filmMode = val]);
			// The video-over-film control is enabled only while film mode is 1.
			changeParameterInfo(exMap, "vVOF_INFO", val == 1, null);
		}
		val = (m[1] >> 1) & 1;
		if (vidOverFilm != val)
			exMap.put("vVOF", ServiceConstants.IntegerParams[vidOverFilm = val]);
		val = m[0] & 1;
		if (film32Mode != val)
			exMap.put("vMode32Disable", ServiceConstants.IntegerParams[film32Mode = val]);
		val = (m[0] >> 1) & 1;
		if (film22Mode != val)
			exMap.put("vMode22Disable", ServiceConstants.IntegerParams[film22Mode = val]);
		val = (m[0] >> 2) & 1;
		if (film55Mode != val)
			exMap.put("vMode55Disable", ServiceConstants.IntegerParams[film55Mode = val]);
		return true;
	}
	public void setFilmMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, filmMode, 0, 1);
		if (v == Integer.MAX_VALUE) 
			return;
		// Both bytes are rebuilt from the cached bits with only this setting replaced. For
		// example, filmMode 1 with vidOverFilm 1 gives 3. The cached bits come from _105A; while
		// they are still -1, the OR yields -1.
		setDeinterlacer(v | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vFilmMode");
	}
	public void setVOF(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, vidOverFilm, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (v << 1), film32Mode | (film22Mode << 1) | (film55Mode << 2), "vVOF");
	}
	public void set32Disable(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, film32Mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (vidOverFilm << 1), v | (film22Mode << 1) | (film55Mode << 2), "vMode32Disable");
	}
	public void set22Disable(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, film22Mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (v << 1) | (film55Mode << 2), "vMode22Disable");
	}
	public void set55Disable(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, (Integer)val, film55Mode, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		setDeinterlacer(filmMode | (vidOverFilm << 1), film32Mode | (film22Mode << 1) | (v << 2), "vMode55Disable");
	}


	private void setDeinterlacer(int deint, int type, String arg){
		byte[] msg = new byte[4]; 
		msg[0] = 0x10; 
		msg[1] = (byte)0x5B; 
		msg[2] = (byte)type; 
		msg[3] = (byte)deint;
		setCommand(4187, msg, arg, false);	
	}	
	/**
	 * Handles the card model message.
	 */
	private boolean _1139(byte[] m, Map exMap) {		
		int val=checkRange(m[0], 0, 4);
		// Nothing is reported unless the model actually changes; header_W is set back to -1 on
		// each change.
		if(cardModel!=val){
			cardModel=val;			
			header_W[0]=-1;
			header_W[1]=-1;
			// Aspect-ratio updates need all data present and model 0, the only model with both HD
			// and SD outputs.
			if(allDataReady && cardModel==0){
				updateAspectRatio_SD(exMap);
				updateAspectRatio(exMap);
			}

			updateRALM_Info(exMap);
			exMap.put("vXVPModel", ServiceConstants.IntegerParams[cardModel]);
			exMap.put("dCardModel",ServiceConstants.IntegerParams[cardModel]);
			processFiberSourceInfo(exMap,false);
			processCardOption(exMap);
			processKeyFillInfo(exMap,false);
			processThumbnailInfo(exMap);
			return true;
		}	
		return false;
	}
	private void processThumbnailInfo(Map exMap){
		if(cardModel==0){
			// Model 0 shows both HD and SD thumbnails; other models show a single output and hide
			// the second input.
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "HD Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", true, "SD Output");
		}else{
			changeParameterInfo(exMap, "dThumbnailInput1_INFO", true, "Output");
			changeParameterInfo(exMap, "dThumbnailInput2_INFO", false, "SD Output");
		}

	}
	/**
	 * Handles the active preset message.
	 */
	private boolean _1130(byte[] m, Map exMap) {
		int val=checkRange(m[0], 0, 6);
		if(currentPreset!=val){
			currentPreset=val;
			exMap.put("dCurrentPreset",ServiceConstants.IntegerParams[currentPreset]);
			processCurrentPresetAlarm();
			return true;
		}
		return false;
	}
	private void processCurrentPresetAlarm() {
		
		if(presetLabels==null){
			return;
		}	
		// -1 means no active preset has been received yet, so no alarm is sent.
		if(currentPreset==-1){
			return;
		}
		if(currentPreset==0){
			dispatchAlarm(currentPresetTextAlarm, "Custom");
		}else if(currentPreset==1){
			dispatchAlarm(currentPresetTextAlarm, "Factory");
		}else {
			// Values 0 and 1 are Custom and Factory, so labels start at currentPreset-2: preset 2
			// gives "U1". With currentPreset at most 6, only the first five labels are reached
			// here.
			dispatchAlarm(currentPresetTextAlarm,  presetLabels[currentPreset-2]);
		}
	}	
	/**
	 * Handles the card led and rear type message.
	 */
	private boolean _0009(byte[] m, Map exMap) { 		
		checkLedAlarm(cardLedAlarm,getLedNativeValue((m[0]>>3) & 0x03), exMap);
		// Bits 5-6 of m[0] move down to bits 3-4 and bits 0-2 stay, giving a 5-bit rear code; bits
		// 3-4 of m[0] carry the LED state. Example: m[0]=0x67 gives 0x18|0x07=0x1F, so tmp=0x0F
		// (RGB) and fib=1.
		int val5Bits=((m[0] &0x60)>>2 |((int)(m[0]&0x07) &0x1f));
		int fib = (val5Bits&0x01); //lsb 1 : fib; 0 : metal
		int tmp=(val5Bits>>1);
		// Reset so a rear code matching no known pattern ends as 9 (none); rearVal is always 0-9
		// when published.
		rearVal=-1;
		if(tmp==0x0f){
			// The fiber bit is ignored for the RGB rear.
			rearVal = 8;//RGB
		} else if(tmp==0x01){
			rearVal = 0;//0-XGA metal
			if(fib==0x01)
				rearVal = 1;//0-XGA fib
		}
		else if(tmp==0x03){
			rearVal = 2;//SDI x 1 metal
			if(fib==0x01)
				rearVal = 3;//DVB-ASI fib
		}
		else if(tmp==0x02){
			rearVal = 4;//2-HS x 1 metal
			if(fib==0x01)
				rearVal = 5;//2-HS x 1 fib
		}
		else if(tmp==0x04){
			rearVal = 6;//SDI x 2 metal
			if(fib==0x01)
				rearVal = 7;//SDI x 2 fib
		}

		if(rearVal==-1){
			rearVal = 9;//none
		}

		exMap.put("dRearType" , ServiceConstants.IntegerParams[rearVal]);
		return true;
	}
	/**
	 * Handles the video timing message.
	 */
	private boolean _112E(byte[] m, Map exMap) {		
		timingBytes= m;
		checkTimingValue(exMap);
		return true;
	}
	/**
	 * Handles the video arc message; the last byte tells HD (0) from SD.
	 */
	private boolean _1047(byte[] m, Map exMap) {
		// The last byte tells HD (0x00) from SD (any other value); each path keeps its own bytes,
		// map and converter.
		if(m[m.length-1]==0x00){
			arcBytes=m;
			checkARC(exMap);//	TCrop controls
			// While sending_state is true the converter is not reloaded from the card's echo, so
			// values being sent are not overwritten by older ones.
			if(converter!=null && !sending_state) converter.getValues(mapArc);
			processVideoAdv(exMap);
			processBGColor(exMap);
		}else{
			arcBytes_SD=m;
			checkARC_SD(exMap);//	SD controls
			if(converter_SD!=null && !sending_state)  converter_SD.getValues(mapArc_SD);
			processVideoAdv_SD(exMap);
			processBGColor_SD(exMap);

		}
		return true;
	}
	/**
	 * Order matters: the converters must be rebuilt first, because checkARC reads typeConv to
	 * decide whether byte 1 (H position) or byte 4 (H size) goes into mapArc. The maps are cleared
	 * so a key from the previous converter type does not linger. Does nothing until allDataReady.
	 */
	private void initArcParameters(Map exMap) {
		//	HD
		if(allDataReady){


			mapArc.clear();
			mapArc_SD.clear();

			updateConverters();
			updatePresets(exMap);
			checkPresetsChange(exMap);
			checkARC(exMap);
			converter.setRatio(ratioConv);
			converter.getValues(mapArc);
			converter.checkForCenters();
			converter.setLock(ANA_P);

			enable_RCP_ARC(exMap);


			///SD

			updateConverter_SD();
			updatePresets_SD(exMap);
			checkPresetsChange_SD(exMap);
			checkARC_SD(exMap);
			converter_SD.setRatio(ratioConv_SD);
			converter_SD.getValues(mapArc_SD);
			converter_SD.checkForCenters();
			converter_SD.setLock(ANA_P);

			enable_RCP_ARC_SD(exMap);
		}
	}
	/**
	 * afdIn of 15 or less counts as 4:3. Before any AFD code arrives afdIn is -1, so the input is
	 * treated as 4:3.
	 */
	private boolean isInput43(){
		if(afdMode==0){
			return true;
		}
		if(afdMode==1){
			return false;

		}
		//depends on the received AFD code

		return afdIn<=15;
	}
	/**
	 * Each old converter is cleaned up before it is replaced, so a released converter is never
	 * left set as the current one.
	 */
	private void updateConverters() {

		if(converter!=null){
			converter.cleanup();
			converter =null;
		}
		updateConverter_HD();
		if(converter_SD!=null){
			converter_SD.cleanup();
			converter_SD = null;
		}
		updateConverter_SD();
	}
	protected void updateConverter_HD() {
		// Output format 1 selects the 720 tables (index 1/2); 0 and all values from 2 up select
		// the 1080 tables (index 2/3).
		boolean is1080 = (outFormat==0 || outFormat>=2);

		switch(in1Format){
		// Formats not listed keep the indices from the previous call.
		case 0:idx_Hcrop = 0;idx_Vcrop = 0;idx_Hmax_IN = 0;idx_Vmax_IN = 0;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//1080i50
		case 1:idx_Hcrop = 0;idx_Vcrop = 1;idx_Hmax_IN = 0;idx_Vmax_IN = 1;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//720p59
		case 2:
		case 3:
		case 6:
		case 7:idx_Hcrop = 2;idx_Vcrop = 3;idx_Hmax_IN = 2;idx_Vmax_IN = 3;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//625i50
		case 4:
		case 5:idx_Hcrop = 1;idx_Vcrop = 2;idx_Hmax_IN = 1;idx_Vmax_IN = 2;idx_Hmax_OUT = (is1080 ? 2 : 1);idx_Vmax_OUT = (is1080 ? 3 : 2);break;//720p50	
		default:break;
		}

		// A 4:3 input is scaled up by 4/3 on the HD path; anything else passes at ratio 1.
		if(isInput43()){
			typeConv = 1;
			ratioConv = RATIO_UP;
			converter = new UP_Converter();		
		}else{
			typeConv = 0;
			ratioConv = RATIO_AR;
			converter = new AR_Converter();			
		}
		converter.setListener(this);
		converter.setStep_Hcrop(0x08);
		converter.setStep_Vcrop(0x04);
		converter.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop]);
		converter.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop]);
		converter.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN]);
		converter.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN]);
		converter.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT]);
		converter.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT]);
		converter.setStep_HSize(0x08);
		converter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT]);
		converter.setStep_VSize(0x04);
		converter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT]);

		rcp200_updateARC_HD();
		rcp200_updateARC_PositionOut_HD_Info();
	}
	protected void updateConverter_SD() {
		switch(in1Format){
		case 0://1080i50
			idx_Hcrop_SD = 0;
			idx_Vcrop_SD = 0;
			idx_Hmax_IN_SD = 0;
			idx_Vmax_IN_SD = 0;
			idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
			idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
			idx_Freq_OUT_SD = 0;
			break;

		case 1://720p59
			idx_Hcrop_SD = 0;
			idx_Vcrop_SD = 1;
			idx_Hmax_IN_SD = 0;
			idx_Vmax_IN_SD = 1;
			idx_Hmax_OUT_SD = idx_Hmax_IN_SD;
			idx_Vmax_OUT_SD = idx_Vmax_IN_SD;
			idx_Freq_OUT_SD = 1;
			break;
		case 2:
		case 3: 
		case 6:
		case 7://625i50 SDI
			idx_Hcrop_SD = 2;
			idx_Vcrop_SD = 3;
			idx_Hmax_IN_SD = 2;
			idx_Vmax_IN_SD = 3;
			idx_Hmax_OUT_SD = 0;
			if(in1Format==2 || in1Format==6){
				idx_Vmax_OUT_SD = 0;// 625i50
				idx_Freq_OUT_SD = 0;

			}else{//in1Format==3||in1Format==7
				idx_Vmax_OUT_SD = 1;// 625i59		
				idx_Freq_OUT_SD = 2;
			}
			break;
		case 4: //720p50	
		case 5://analog	
			idx_Hcrop_SD = 1;
			idx_Vcrop_SD = 2;
			idx_Hmax_IN_SD = 1;
			idx_Vmax_IN_SD = 2;
			idx_Hmax_OUT_SD = 0;
			if(in1Format==4){
				idx_Vmax_OUT_SD = 0;// 625i50
				idx_Freq_OUT_SD = 0;
			}else{
				idx_Vmax_OUT_SD = 1;// 625i59
				idx_Freq_OUT_SD = 1;
			}
			break;
		default:break;
		}



		// Formats 0 and 1 are the HD inputs, where the AFD-based input aspect picks the converter.
		// Other inputs ignore AFD and depend only on the output aspect: 4:3 uses DN (0.75) and
		// 16:9 uses AR (1.0).
		if(in1Format<=1){
			if(outAspectRatio==0){//4:3
				if(isInput43()){
					typeConv_SD = 0;
					ratioConv_SD = RATIO_AR;
					converter_SD = new AR_Converter();	
					// Same aspect in and out (4:3 to 4:3) uses a plain AR converter with H-crop
					// window 1.
					converter_SD.setHcropWindow(1);
				}else{
					typeConv_SD = 2;
					ratioConv_SD = RATIO_DN;
					converter_SD = new DN_Converter();	
				}
			}else{//16:9
				if(isInput43()){
					typeConv_SD = 1;
					ratioConv_SD = RATIO_UP;
					converter_SD = new UP_Converter();	
				}else{
					typeConv_SD = 0;
					ratioConv_SD = RATIO_AR;
					converter_SD = new AR_Converter();	
				}
			}
		}else{		
			if(outAspectRatio==0){//4:3
				typeConv_SD = 2;
				ratioConv_SD = RATIO_DN;
				converter_SD = new DN_Converter();	
			}else{//16:9
				typeConv_SD = 0;
				ratioConv_SD = RATIO_AR;
				converter_SD = new AR_Converter();	
			}
		}

		converter_SD.setListener(this);
		converter_SD.setStep_Hcrop(0x08);
		converter_SD.setStep_Vcrop(0x04);
		converter_SD.setMax_Hcrop(MAX_TABLE_HCROP[idx_Hcrop_SD]);
		converter_SD.setMax_Vcrop(MAX_TABLE_VCROP[idx_Vcrop_SD]);
		converter_SD.setHmax_IN(MAX_TABLE_Hmax[idx_Hmax_IN_SD]);
		converter_SD.setVmax_IN(MAX_TABLE_Vmax[idx_Vmax_IN_SD]);
		converter_SD.setHmax_OUT(MAX_TABLE_Hmax[idx_Hmax_OUT_SD]);
		converter_SD.setVmax_OUT(MAX_TABLE_Vmax[idx_Vmax_OUT_SD]);
		converter_SD.setStep_HSize(0x08);
		converter_SD.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[idx_Hmax_OUT_SD]);
		converter_SD.setStep_VSize(0x04);
		converter_SD.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[idx_Vmax_OUT_SD]);
		rcp200_updateARC_SD();
		rcp200_updateARC_PositionOut_SD_Info();
	}
	private void updatePresets(Map exMap) {
		int[] psets = null;
		if(in1Format<=1){
			if(isInput43()){
				// current_presets and psets are parallel arrays of equal length; psets values
				// index PRESET_KEYS, RCP_PRESET_KEYS and RCP200_PRESET_KEYS.
				current_presets = new int[] {3,1,2,4,0};
				psets = new int[] {0,1,2,3,4};
			}else{
				// Service versions 220-899 and 900-909 offer a third preset (key 0); other
				// versions offer only keys 5 and 4.
				if((serviceVersion>=900 && serviceVersion<910)||(serviceVersion>=220 && serviceVersion<900)){
					current_presets = new int[] {1,2,0};
					psets = new int[] {5,0,4};
				}else{			
					current_presets = new int[] {1,0};
					psets = new int[] {5,4};
				}

			}

		}else{
			if((serviceVersion>=900 && serviceVersion<910)||(serviceVersion>=220 && serviceVersion<900)){
				current_presets = new int[] {1,2,0};
				psets = new int[] {5,0,4};
			}else{
				current_presets = new int[] {1,0};
				psets = new int[] {5,4};
			}

		}

		if(psets!=null){
			MTParameter p = (MTParameter)parameters.get("vPreset_INFO");
			MTChoiceInfo chInfo = null;
			if (p==null){
				chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[126];
				p = new MTParameter(chInfo, 22, true, 2);
			}else{
				// An existing parameter is reused and its choices array is replaced in place
				// rather than creating a new parameter.
				chInfo = (MTChoiceInfo)p.getValue();
			}
			chInfo.choices = new MTChoice[psets.length];
			for(int i=0; i<psets.length; i++){
				chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]],RCP_PRESET_KEYS[psets[i]], RCP200_PRESET_KEYS[psets[i]],true);
			}
			exMap.put("vPreset_INFO", p);
		}
	}
	private void updatePresets_SD(Map exMap) {
		int[] psets = null;
		if(in1Format<=1){
			if(outAspectRatio==0){//4:3
				if(isInput43()){
					current_presets_SD = new int[] {1,0};
					psets = new int[] {5,4};
				}else{
					current_presets_SD = new int[] {3,1,2,4,0};
					// Converting 16:9 down to 4:3 offers key 9 in the second slot where the 16:9
					// up case offers key 1.
					psets = new int[] {0,9,2,3,4};
				}
			}else{//16:9
				if(isInput43()){
					current_presets_SD = new int[] {3,1,2,4,0};
					psets = new int[] {0,1,2,3,4};
				}else{
					current_presets_SD = new int[] {1,0};
					psets = new int[] {5,4};
				}
			}
		}else{		
			if(outAspectRatio==0){//4:3
				current_presets_SD = new int[] {3,1,2,4,0};
				psets = new int[] {0,9,2,3,4};
			}else{//16:9
				current_presets_SD = new int[] {1,0};
				psets = new int[] {5,4};
			}
		}

		if(psets!=null){
			MTParameter p = (MTParameter)parameters.get("vPreset_SD_INFO");
			MTChoiceInfo chInfo = null;
			if (p==null){
				chInfo = new MTChoiceInfo();
				chInfo.name = LEX.GenericTitles[126];
				p = new MTParameter(chInfo, 22, true, 2);
			}else{
				chInfo = (MTChoiceInfo)p.getValue();
			}
			chInfo.choices = new MTChoice[psets.length];
			for(int i=0; i<psets.length; i++){
				chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]],RCP200_PRESET_KEYS[psets[i]] ,  true);
			}
			exMap.put("vPreset_SD_INFO", p);
		}

	}
	private void checkARC (Map exMap) {

		if(arcBytes!=null){
			//H_CROP_P
			mapArc.put(H_CROP_P,  new Integer(arcBytes[0]&0xFF));
			// Each *_sent value follows the card whenever nothing is being sent, and is seeded on
			// first receipt; while sending_state is true it keeps the value last sent.
			if(hcrop_sent==-1 ||!sending_state){
				hcrop_sent = arcBytes[0]&0xFF;
			}

			//V_CROP_P
			mapArc.put(V_CROP_P,  new Integer(arcBytes[2]&0xFF));
			if(vcrop_sent==-1 ||!sending_state){
				vcrop_sent = arcBytes[2]&0xFF;
			}

			//PositionV
			mapArc.put(V_POS_P,  new Integer(arcBytes[3]&0xFF));	
			if(vpos_sent==-1 ||!sending_state){
				vpos_sent = arcBytes[3]& 0xFF;
			}
			// Type 0 (AR_Converter) is driven by H position; the UP and DN types use H size, so
			// only one of the two keys is refreshed per message.
			if(typeConv == 0){
				mapArc.put(H_POS_P, new Integer(arcBytes[1]&0xFF) );	
				if(hpos_sent==-1 ||!sending_state){
					hpos_sent = arcBytes[1]&0xFF;
				}
			}else{			
				mapArc.put(H_SIZE_P,  new Integer(arcBytes[4]&0xFF));//horizontal size infos
				if(hsize_sent==-1 ||!sending_state){
					hsize_sent = arcBytes[4]& 0xFF;
				}
			}

			// Byte 5 holds the output H position (0-2); it is published only when it changes.
			int tmp = checkRange((int)arcBytes[5], 0, 2);
			if(hPos_out!=tmp){

				hPos_out = tmp;
				exMap.put("dDveH", ServiceConstants.IntegerParams[tmp]);

				rcp200_updateArcOutPosValue_HD(exMap);
			}
		}
		//Mask info
		checkMask(exMap);
	}


  private void checkARC_SD(Map exMap) {
  	if (arcBytes_SD != null) {
	  	// Bytes are read with & 0xFF to give 0..255. Layout: 0 H crop, 1 H pos, 2 V crop, 3 V pos,
	  	// 4 H size, 6 V size, 8 to 11 masks; bytes 5 and 7 feed dDveH_SD and dDveV_SD.
	  	mapArc_SD.put(H_CROP_P, new Integer(arcBytes_SD[0] & 0xFF));
	  	// While sending_state is set, each _sent value keeps what was last pushed, so a card
	  	// readback only lands in mapArc_SD and timeout_SD can see the difference. Otherwise, or
	  	// while the value is still -1, it follows the card.
	  	if (hcrop_sent_SD == -1 || !sending_state) hcrop_sent_SD = arcBytes_SD[0] & 0xFF;
	  	mapArc_SD.put(V_CROP_P, new Integer(arcBytes_SD[2] & 0xFF));
	  	if (vcrop_sent_SD == -1 || !sending_state) vcrop_sent_SD = arcBytes_SD[2] & 0xFF;
  	
  		// With outAspectRatio 0, H pos follows the card and the vertical axis depends on
  		// typeConv_SD: 0 uses position, 2 uses size, anything else zero. Otherwise the axes swap,
  		// with type 1 using H size.
  		if (outAspectRatio == 0) {
  			mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1] & 0xFF));
		    if (hpos_sent_SD == -1 || !sending_state) hpos_sent_SD = arcBytes_SD[1] & 0xFF;
		    if (typeConv_SD == 0) {
		    	mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3] & 0xFF));
			    if (vpos_sent_SD == -1 || !sending_state) vpos_sent_SD = arcBytes_SD[3] & 0xFF;
			    mapArc_SD.put(V_SIZE_P, new Integer(0));
			    // Fields forced to 0 are written straight to _sent whatever sending_state is, so
			    // the timeout finds no change in them.
			    vsize_sent_SD = 0;
  			}
  			else {
  				mapArc_SD.put(V_POS_P, new Integer(0));
			    vpos_sent_SD = 0;
  				if (typeConv_SD == 2) {
			    	mapArc_SD.put(V_SIZE_P, new Integer(arcBytes_SD[6] & 0xFF));
				    if (vsize_sent_SD == -1 || !sending_state) vsize_sent_SD = arcBytes_SD[6] & 0xFF;
				    mapArc_SD.put(V_POS_P, new Integer(0));
				    vpos_sent_SD = 0;
  				}
  			}
  			// The result indexes ServiceConstants.IntegerParams, so it must stay in 0..2. It is
  			// published only when it changes, and the -1 start forces the first publish.
  			int tmp = checkRange(arcBytes_SD[7], 0, 2);
  			if (vPos_out_SD != tmp) {
  				vPos_out_SD = tmp;
	      		exMap.put("dDveV_SD", ServiceConstants.IntegerParams[tmp]);
	      		rcp200_updateArcOutPosValue_SD(exMap);
  			}
  		}
  		else {
	      	mapArc_SD.put(V_POS_P, new Integer(arcBytes_SD[3] & 0xFF));
		    if (vpos_sent_SD == -1 || !sending_state) vpos_sent_SD = arcBytes_SD[3] & 0xFF;
		    if (typeConv_SD == 0) {
		    	mapArc_SD.put(H_POS_P, new Integer(arcBytes_SD[1] & 0xFF));
			    if (hpos_sent_SD == -1 || !sending_state) hpos_sent_SD = arcBytes_SD[1] & 0xFF;
			    mapArc_SD.put(H_SIZE_P, new Integer(0));
			    hsize_sent_SD = 0;
  			}
  			else {
  				mapArc_SD.put(H_POS_P, new Integer(0));
			    hpos_sent_SD = 0;
  				if (typeConv_SD == 1) {
			    	mapArc_SD.put(H_SIZE_P, new Integer(arcBytes_SD[4] & 0xFF));
				    if (hsize_sent_SD == -1 || !sending_state) hsize_sent_SD = arcBytes_SD[4] & 0xFF;
				    mapArc_SD.put(H_POS_P, new Integer(0));
				    hpos_sent_SD = 0;
  				}
  			}
  			int tmp = checkRange(arcBytes_SD[5], 0, 2);
  			if (hPos_out_SD != tmp) {
  				hPos_out_SD = tmp;
	      		exMap.put("dDveH_SD", ServiceConstants.IntegerParams[tmp]);
	      		rcp200_updateArcOutPosValue_SD(exMap);
  			}
  		}
  	
	  	checkMask_SD(exMap);
  	}
  }
  private void checkMask(Map exMap) {
  	// Bytes 8 to 11 are top, bottom, left and right, but masks_val is indexed top 0, left 1,
  	// bottom 2, right 3. The -1 start never matches a 0..255 byte, so the first pass publishes all
  	// four.
  	int x = arcBytes[8] & 0xFF;
	  if (masks_val[0] != x) {
	    masks_val[0] = x;
	    exMap.put("vMaskT", new MTParameter(new Integer(masks_val[0]), 1, true, 1));
	  }
	  x = arcBytes[9] & 0xFF;
	  if (masks_val[2] != x) {
	    masks_val[2] = x;
	    exMap.put("vMaskB", new MTParameter(new Integer(masks_val[2]), 1, true, 1));
	  }
	  x = arcBytes[10] & 0xFF;
	  if (masks_val[1] != x) {
	    masks_val[1] = x;
	    exMap.put("vMaskL", new MTParameter(new Integer(masks_val[1]), 1, true, 1));
	  }
	  x = arcBytes[11] & 0xFF;
	  if (masks_val[3] != x) {
	    masks_val[3] = x;
	    exMap.put("vMaskR", new MTParameter(new Integer(masks_val[3]), 1, true, 1));
	  }
  }
  private void checkMask_SD(Map exMap) {
  	//SD
	  int x = arcBytes_SD[8] & 0xFF;
	  if (masks_val_SD[0] != x) {
	    masks_val_SD[0] = x;
	    exMap.put("vMaskT_SD", new MTParameter(new Integer(masks_val_SD[0]), 1, true, 1));
	  }
	  x = arcBytes_SD[9] & 0xFF;
	  if (masks_val_SD[2] != x) {
	    masks_val_SD[2] = x;
	    exMap.put("vMaskB_SD", new MTParameter(new Integer(masks_val_SD[2]), 1, true, 1));
	  }
	  x = arcBytes_SD[10] & 0xFF;
	  if (masks_val_SD[1] != x) {
	    masks_val_SD[1] = x;
	    exMap.put("vMaskL_SD", new MTParameter(new Integer(masks_val_SD[1]), 1, true, 1));
	  }
	  x = arcBytes_SD[11] & 0xFF;
	  if (masks_val_SD[3] != x) {
	    masks_val_SD[3] = x;
	    exMap.put("vMaskR_SD", new MTParameter(new Integer(masks_val_SD[3]), 1, true, 1));
	  }
  }
  /**
   * Método do MillisCountTimerClient
   */
  public void timeout(int idx)
  {
  	// Index 0 is the HD timer; any other index runs the SD path.
  	if (idx == 0) timeout_HD();
  	else timeout_SD();  	
  }
  private void timeout_HD() {
  	// Clearing sending_state lets later card readbacks overwrite the _sent values again.
  	sending_state = false;
    
  	boolean sendIt = false;
  	// mapArc must already hold every key read here; a missing key makes intValue() throw
  	// NullPointerException.
  	int tmp = ((Integer)mapArc.get(H_CROP_P)).intValue();
  	if (hcrop_sent != tmp) {
  		hcrop_sent = tmp;
  		mapArc.put(H_CROP_P, new Integer(hcrop_sent));
  		sendIt = true;
  	}
  	tmp = ((Integer)mapArc.get(V_CROP_P)).intValue();
  	if (vcrop_sent != tmp) {
  		vcrop_sent = tmp;
  		mapArc.put(V_CROP_P, new Integer(vcrop_sent));
  		sendIt = true;
  	}
  	tmp = ((Integer)mapArc.get(V_POS_P)).intValue();
  	if (vpos_sent != tmp) {
  		vpos_sent = tmp;
  		mapArc.put(V_POS_P, new Integer(vpos_sent));
  		sendIt = true;
  	}
  	if (typeConv == 0) {
  		tmp = ((Integer)mapArc.get(H_POS_P)).intValue();
  		if (hpos_sent != tmp) {
      	  		hpos_sent = tmp;
      	  		mapArc.put(H_POS_P, new Integer(hpos_sent));
      	  		sendIt = true;
      	}
    }
    else {
      	tmp = ((Integer)mapArc.get(H_SIZE_P)).intValue();
      	if (hsize_sent != tmp) {
      	  		hsize_sent = tmp;
      	  		mapArc.put(H_SIZE_P, new Integer(hsize_sent));
      	  		sendIt = true;
      	}
    }
    // The converter hears only of values that changed since the last send. A null converter skips
    // the push, but _sent is still updated.
    if (sendIt && converter != null) {
    	converter.getValues(mapArc);
    }
  }
  private void timeout_SD() {
  	sending_state = false;
  	boolean sendIt = false;
  	// H_SIZE_P is put only when outAspectRatio is not 0, and V_SIZE_P only when it is 0. Either
  	// may be missing unless some earlier checkARC_SD pass took that branch, and then intValue()
  	// throws NullPointerException.
  	int tmp = ((Integer)mapArc_SD.get(H_CROP_P)).intValue();
  	if (hcrop_sent_SD != tmp) {
  		hcrop_sent_SD = tmp;
  		mapArc_SD.put(H_CROP_P, new Integer(hcrop_sent_SD));
  		sendIt = true;
  	}
  	tmp = ((Integer)mapArc_SD.get(V_CROP_P)).intValue();
  	if (vcrop_sent_SD != tmp) {
  		vcrop_sent_SD = tmp;
  		mapArc_SD.put(V_CROP_P, new Integer(vcrop_sent_SD));
  		sendIt = true;
  	}
  	
  	if (typeConv_SD == 0) {
	  	tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
	  	if (vpos_sent_SD != tmp) {
	  		vpos_sent_SD = tmp;
	  		mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
	  		sendIt = true;
	  	}
	  	tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
	  	if (hpos_sent_SD != tmp) {
	  		hpos_sent_SD = tmp;
	  		mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
	  		sendIt = true;
	  	}
  	}      
  	else if (typeConv_SD == 1) {
	  	tmp = ((Integer)mapArc_SD.get(V_POS_P)).intValue();
	  	if (vpos_sent_SD != tmp) {
	  		vpos_sent_SD = tmp;
	  		mapArc_SD.put(V_POS_P, new Integer(vpos_sent_SD));
	  		sendIt = true;
	  	}
	  	tmp = ((Integer)mapArc_SD.get(H_SIZE_P)).intValue();
	  	if (hsize_sent_SD != tmp) {
	  		hsize_sent_SD = tmp;
	  		mapArc_SD.put(H_SIZE_P, new Integer(hsize_sent_SD));
	  		sendIt = true;
	  	}
  	}
  	else {
	  	tmp = ((Integer)mapArc_SD.get(H_POS_P)).intValue();
	  	if (hpos_sent_SD != tmp) {
	  		hpos_sent_SD = tmp;
	  		mapArc_SD.put(H_POS_P, new Integer(hpos_sent_SD));
	  		sendIt = true;
	  	}
	  	tmp = ((Integer)mapArc_SD.get(V_SIZE_P)).intValue();
	  	if (vsize_sent_SD != tmp) {
	  		vsize_sent_SD = tmp;
	  		mapArc_SD.put(V_SIZE_P, new Integer(vsize_sent_SD));
	  		sendIt = true;
	  	}
  	}
    
  	if (sendIt && converter_SD != null) {
  		converter_SD.getValues(mapArc_SD);
  	}
  }
  /**
   * Recebe o Map com os valores preenchidos e encaminha-os conforme o conversor de origem (SD ou HD)
   */
  public void updateParameters(AR_Converter source, Map data)
  {
    // Sources are told apart by identity: only converter_SD takes the SD path, and every other
    // source is treated as HD.
    if (source == converter_SD) updateSDConverterValues(data);
  	else updateHDConverterValues(data);
  }
  protected void updateHDConverterValues(Map data)
  {
  	// Each bits_ value stays -1 unless data carried its field. bits_56 holds H pos when typeConv
  	// is 0 and H size when typeConv is 1, so the two never both write it.
  	int bits_32 = -1, bits_40 = -1, bits_48 = -1, bits_56 = -1;
  	
    boolean isUpdateCard = false;
  	
  	// All table writes happen under one lock on ServiceStateTable; notifyProxy is called only
  	// after it is released.
  	synchronized(ServiceStateTable) {
	  	ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
	  	
	  	Object x;
	    
	    // Horizontal
	    if (typeConv == 0) {
	    	x = data.get(AR_ConverterConstants.H_CROP_P_INT);
		    if (x != null) {
			  	ServiceStateTable.put("vHcropInt",new MTParameter(x, 1, true, 1));
			  	// Register units differ per field: H crop and H size are divided by 8, V crop and
			  	// H pos by 4, V pos by 2. For example, an H crop of 96 becomes 12.
			  	bits_32 = ((Integer)x).intValue()/8;
			  	isUpdateCard = true;
		    }
		    x = data.get(AR_ConverterConstants.H_CROP_P);
			if (x != null) {
			  	ServiceStateTable.put("vHcrop",new MTParameter(x, 1, true, 1));
			}
	    }
	    else {
	    	// When typeConv is not 0, horizontal crop and position are published as zero and
	    	// produce no card bits.
	    	ServiceStateTable.put("vHcropInt",new MTParameter(new Integer(0), 1, true, 1));
	    	ServiceStateTable.put("vHcrop",new MTParameter(new Double(0), 1, true, 1));
	    }
	    if (typeConv == 0) {
	    	x = data.get(AR_ConverterConstants.H_POS_P);
	    	if (x != null) {
		    	ServiceStateTable.put("vHpos_IC",new MTParameter(x, 1, true, 1));
		    	ServiceStateTable.put("vHpos",new MTParameter(x, 1, true, 1));
		    	bits_56 = ((Integer)x).intValue()/4;
		    	isUpdateCard = true;
	    	}
	    }
	    else {
	    	ServiceStateTable.put("vHpos_IC",new MTParameter(new Integer(0), 1, true, 1));
	    	ServiceStateTable.put("vHpos",new MTParameter(new Integer(0), 1, true, 1));
	    }
	    
	    // Vertical
		x = data.get(AR_ConverterConstants.V_CROP_P_INT);
	    if (x != null)
	    {
		  	ServiceStateTable.put("vVcropInt",new MTParameter(x, 1, true, 1));
		  	bits_40 = ((Integer)x).intValue()/4;
		  	isUpdateCard = true;
	    }
		x = data.get(AR_ConverterConstants.V_CROP_P);
		if (x != null)
	    {
		  	ServiceStateTable.put("vVcrop",new MTParameter(x, 1, true, 1));
	    }
		x = data.get(AR_ConverterConstants.V_POS_P);
		if (x != null)
	    {
		  	ServiceStateTable.put("vVpos_IC",new MTParameter(x, 1, true, 1));
		  	ServiceStateTable.put("vVpos",new MTParameter(x, 1, true, 1));
		  	bits_48 = ((Integer)x).intValue()/2;
		  	isUpdateCard = true;
	    }
	    if (typeConv == 1) {
		    x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
		    if (x != null)
		    {
			  	ServiceStateTable.put("vHSizeInt",new MTParameter(x, 1, true, 1));
			  	bits_56 = ((Integer)x).intValue()/8;
			  	isUpdateCard = true;
		    }
		    x = data.get(AR_ConverterConstants.H_SIZE_P);
		    if (x != null)
		    {
				ServiceStateTable.put("vHSize",new MTParameter(x, 1, true, 1));
				ServiceStateTable.put("vHVSizeOutHD",new MTParameter(x, 1, true, 1));
		    }
	    }
	    else {
	    	ServiceStateTable.put("vHSizeInt",new MTParameter(new Integer(0), 1, true, 1));
	    	ServiceStateTable.put("vHSize",new MTParameter(new Double(0), 1, true, 1));
	    	ServiceStateTable.put("vHVSizeOutHD",new MTParameter(new Double(0), 1, true, 1));
	    }
  	
	    x = data.get(AR_ConverterConstants.ANA_P);
	    if (x != null) {
	    	ServiceStateTable.put("vAna",new MTParameter(x, 1, true, 1));
	    }
	    
	    x = data.get(AR_ConverterConstants.V_CENTER_P);
	    if (x != null) {
	      // Boolean flags map to 1 or 0. A null value is skipped, and a non-Boolean value would
	      // throw ClassCastException.
	      center_v = (((Boolean)x).booleanValue() == true ? 1 : 0);
		  ServiceStateTable.put("vVcropCenter", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    }
	    if (typeConv == 0) {
		    x = data.get(AR_ConverterConstants.H_CENTER_P);
		    if (x != null) {
		      center_h = (((Boolean)x).booleanValue() == true ? 1 : 0);
			  ServiceStateTable.put("vHcropCenter", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
		    }
	    }
		  
		// The lock checks run in this order, so when several locks are true in one update the last
		// one wins for vRCPLock: ANA (4), then side letterbox (2), then H crop (1), then V crop
		// (0). A false lock leaves rcp_lock unchanged.
		x = data.get(AR_ConverterConstants.VCROP_LOCK);
	    if (x != null)
	    {
	    	vcrop_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vVcropLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (vcrop_lock) {
	    		rcp_lock = 0;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[0]);
	    	}
		}
		x = data.get(AR_ConverterConstants.HCROP_LOCK);
	    if (x != null)
	    {
	    	hcrop_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vHcropLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (hcrop_lock) {
	    		rcp_lock = 1;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[1]);
	    	}
		}
	    x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
	    if (x != null)
	    {
	    	side_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vHVSizeLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (side_lock) {
	    		rcp_lock = 2;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[2]);
	    	}
		}
		x = data.get(AR_ConverterConstants.ANA_LOCK);
	    if (x != null)
	    {
	    	ana_lock = ((Boolean)x).booleanValue();
	    	ServiceStateTable.put("vAnaLock", (((Boolean)x).booleanValue() == true ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]));
	    	if (ana_lock) {
	    		rcp_lock = 4;
	    		ServiceStateTable.put("vRCPLock", ServiceConstants.IntegerParams[4]);
	    	}
		}
  	}
  	
  	notifyProxy();
  
    if (isUpdateCard) {
    	// Card bits go out only while sending_state is set. A pass with no position, crop or size
    	// data clears sending_state instead, but the table values above are still published.
    	if (sending_state) updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);
    }
  	else sending_state = false;
  }


	/**
	 * The hpos_send and vpos_send locals carry message slots, not axes. With outAspectRatio 0,
	 * hpos_send holds H_POS_P / 4 and vpos_send holds V_POS_P / 2 (or V_SIZE_P_INT / 4). Otherwise
	 * hpos_send holds V_POS_P / 2 and vpos_send holds H_POS_P / 4 (or H_SIZE_P_INT / 8).
	 * updateCard_ARC_SD takes them in swapped order to match.
	 */
	private void updateSDConverterValues(Map data) {
		Object x;
		int hcrop_send = -1;
		int vcrop_send = -1;
		int hpos_send = -1;
		int vpos_send = -1;
		boolean isUpdateCard = false;

		synchronized (ServiceStateTable) {
			// The flag is raised before any state-table change so that notifyProxy publishes it
			// along with the new values.
			ServiceStateTable.put("ARC_UPDATE", ServiceConstants.IntegerParams[1]);
			
			// typeConv_SD 0 and 2 have a horizontal crop; 1 has none, so its H crop, H position
			// and V size entries are zeroed instead. Integer values are scaled for the card: an
			// H_CROP_P_INT of 80 sends 10.
			if (typeConv_SD == 0
					|| typeConv_SD == 2) {	
				x = data.get(AR_ConverterConstants.H_CROP_P_INT);
				if (x != null) {
					ServiceStateTable.put("vHcropInt_SD", new MTParameter(x, 1, true, 1));
					hcrop_send = ((Integer) x).intValue() / 8;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.H_CROP_P);
				if (x != null) {
					ServiceStateTable.put("vHcrop_SD", new MTParameter(x, 1, true, 1));
					isUpdateCard = true;
				}
			} else {
				ServiceStateTable.put("vHcropInt_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vHcrop_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vHpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vHpos_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vVSize_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vVSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1));
			}
			
			// typeConv_SD 0 and 1 have a vertical crop; 2 has none, so its V crop, V position and
			// H size entries are zeroed. The V_CROP_P double only updates the table and never
			// triggers a card write.
			if (typeConv_SD == 0
					|| typeConv_SD == 1) {
				x = data.get(AR_ConverterConstants.V_CROP_P_INT);
				if (x != null) {
					ServiceStateTable.put("vVcropInt_SD", new MTParameter(x, 1, true, 1));
					vcrop_send = ((Integer) x).intValue() / 4;
					isUpdateCard = true;
				}
				x = data.get(AR_ConverterConstants.V_CROP_P);
				if (x != null) {
					ServiceStateTable.put("vVcrop_SD", new MTParameter(x, 1, true, 1));
				}				
			} else {
				ServiceStateTable.put("vVcropInt_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vVcrop_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vVpos_IC_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vVpos_SD", new MTParameter(new Integer(0), 1, true, 1));
				ServiceStateTable.put("vHSize_SD", new MTParameter(new Double(0), 1, true, 1));
				ServiceStateTable.put("vHSizeInt_SD", new MTParameter(new Integer(0), 1, true, 1));
			}

			if (outAspectRatio == 0) {
				if (typeConv_SD == 0
						|| typeConv_SD == 2) {
					x = data.get(AR_ConverterConstants.H_POS_P);
					if (x != null) {
						ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1));
						hpos_send = ((Integer) x).intValue() / 4;
						isUpdateCard = true;
					}
				}
			} else {
				if (typeConv_SD == 0
						|| typeConv_SD == 1) {
					x = data.get(AR_ConverterConstants.V_POS_P);
					if (x != null) {
						ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1));
						hpos_send = ((Integer) x).intValue() / 2;
						isUpdateCard = true;
					}
				} 
			}

			// The second position-type slot is the other axis position for typeConv_SD 0. With
			// outAspectRatio 0 and typeConv_SD 2 it is the V size; with outAspectRatio not 0 and
			// typeConv_SD 1 it is the H size. Example: H_SIZE_P_INT 160 sends 20.
			if (outAspectRatio == 0) {
				if (typeConv_SD == 0){
					x = data.get(AR_ConverterConstants.V_POS_P);
					if (x != null) {
						ServiceStateTable.put("vVpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vVpos_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 2;
						isUpdateCard = true;
					}
				} else if (typeConv_SD == 2) {
					x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
					if (x != null) {
						ServiceStateTable.put("vVSizeInt_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 4;
						isUpdateCard = true;
					}
					x = data.get(AR_ConverterConstants.V_SIZE_P);
					if (x != null) {
						ServiceStateTable.put("vVSize_SD", new MTParameter(x, 1, true, 1));
					}
				}
			} else {
				if (typeConv_SD == 0){
					x = data.get(AR_ConverterConstants.H_POS_P);
					if (x != null) {
						ServiceStateTable.put("vHpos_IC_SD", new MTParameter(x, 1, true, 1));
						ServiceStateTable.put("vHpos_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 4;
						isUpdateCard = true;
					}
				} else if (typeConv_SD == 1) {
					x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
					if (x != null) {
						ServiceStateTable.put("vHSizeInt_SD", new MTParameter(x, 1, true, 1));
						vpos_send = ((Integer) x).intValue() / 8;
						isUpdateCard = true;
					}
					x = data.get(AR_ConverterConstants.H_SIZE_P);
					if (x != null) {
						ServiceStateTable.put("vHSize_SD", new MTParameter(x, 1, true, 1));
					}	
				}	
			}

			x = data.get(AR_ConverterConstants.ANA_P);
			if (x != null) {
				ServiceStateTable.put("vAna_SD", new MTParameter(x, 1, true, 1));
			}

			x = data.get(AR_ConverterConstants.V_CENTER_P);
			if (x != null) {
				center_v_SD = (((Boolean) x).booleanValue() == true ? 1 : 0);
				ServiceStateTable.put("vVcropCenter_SD",
						((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
								: ServiceConstants.IntegerParams[0]);
			}

			x = data.get(AR_ConverterConstants.H_CENTER_P);
			if (x != null) {
				center_h_SD = (((Boolean) x).booleanValue() == true ? 1 : 0);
				ServiceStateTable.put("vHcropCenter_SD",
						((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
								: ServiceConstants.IntegerParams[0]);
			}

			// The lock checks run in this order, so when several locks report true, the last one
			// sets rcp_lock_SD: ANA wins over side/letterbox, H crop and V crop. A false lock
			// never clears rcp_lock_SD.
			x = data.get(AR_ConverterConstants.VCROP_LOCK);
			if (x != null) {				
				ServiceStateTable
						.put("vVcropLock_SD",((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
										: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					rcp_lock_SD = 0;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[0]);					
				}
			}

			x = data.get(AR_ConverterConstants.HCROP_LOCK);
			if (x != null) {
				ServiceStateTable
						.put("vHcropLock_SD",((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
										: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					rcp_lock_SD = 1;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[1]);
				}
			}

			x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
			if (x != null) {				
				ServiceStateTable
						.put("vHVSizeLock_SD",((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
										: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					// With typeConv_SD 0, a side/letterbox lock updates only vHVSizeLock_SD and
					// leaves rcp_lock_SD unchanged.
					if (typeConv_SD == 2) {
						rcp_lock_SD = 3;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[3]);
					} else if (typeConv_SD == 1) {
						rcp_lock_SD = 2;
						ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[2]);
					}
				}
			}
	
			x = data.get(AR_ConverterConstants.ANA_LOCK);
			if (x != null) {
				ServiceStateTable
					.put("vAnaLock_SD", ((Boolean) x).booleanValue() == true ? ServiceConstants.IntegerParams[1]
						: ServiceConstants.IntegerParams[0]);
				if ((Boolean) x) {
					rcp_lock_SD = 4;
					ServiceStateTable.put("vRCPLock_SD", ServiceConstants.IntegerParams[4]);
				}
			}
		}

		// Called outside the ServiceStateTable lock, after all entries for this update are in
		// place.
		notifyProxy();

		rcp200_updateHVSizeOut_SD(data);

		// The card is written only when a card-relevant value changed while sending_state is set,
		// which the setters do. Any other update only refreshes the state table and clears
		// sending_state.
		if (isUpdateCard) {
			if (sending_state)
				updateCard_ARC_SD(hcrop_send, vcrop_send, hpos_send, vpos_send);
		} else {
			sending_state = false;
		}
	}	
	// An argument of -1 resends the value last sent to the card.
	private void updateCard_ARC_HD(int hcrop_send, int vcrop_send, int vpos_send, int hpos_send) {
		// Same frame as the SD version, but only up to msg[7], so arcBytes needs at least 6 bytes.
		// Slot values are cast to byte, so anything above 255 wraps: 300 is sent as 44.
		byte[] msg = new byte[arcBytes.length + 2];

		msg[0] = 16;
		msg[1] = 72;
		System.arraycopy(arcBytes, 0, msg, 2,
				arcBytes.length);

		if (hcrop_send == -1) {
			hcrop_send = hcrop_sent;
		}

		msg[2] = (byte) hcrop_send;

		if (vcrop_send == -1) {
			vcrop_send = vcrop_sent;
		}

		msg[4] = (byte) vcrop_send;

		if (vpos_send == -1) {
			vpos_send = vpos_sent;
		}

		msg[5] = (byte) vpos_send;

		if (hpos_send == -1) {
			if (typeConv == 0) {
				hpos_send = hpos_sent;
				msg[3] = (byte) hpos_send;
			} else { 
				hpos_send = hsize_sent;
				msg[6] = (byte) hpos_send;
				msg[7] = (byte) hPos_out;
			}	
		} else {
			if (typeConv == 0) {
				msg[3] = (byte) hpos_send;
			} else {
				msg[6] = (byte) hpos_send;
				msg[7] = (byte) hPos_out;
			}
		}

		// Unlike the SD path, every last-sent value is rewritten after each send. Only one of
		// hpos_sent and hsize_sent is kept non-zero, chosen by typeConv.
		hcrop_sent = hcrop_send;
		vcrop_sent = vcrop_send;
		vpos_sent = vpos_send;
		if (typeConv == 0) {
			hpos_sent = hpos_send;
			hsize_sent = 0;
		} else {
			hsize_sent = hpos_send;
			hpos_sent = 0;
		}
						
		setCommand(0x1048, msg, "ARC_UPDATE", false);

		// Timer id 0 is used for HD and id 1 for SD, each with a 1000 ms count.
		MillisCountTimer.startCount(this, 0, 1000);
	}
	// An argument of -1 resends the value last sent to the card.
	private void updateCard_ARC_SD(int hcrop_send, int vcrop_send, int vpos_send, int hpos_send) {
		// Frame layout: msg[0..1] = 16, 72 (the two bytes of 0x1048). arcBytes_SD is copied from
		// msg[2], then these slots are overwritten: 2 hcrop, 3 hpos, 4 vcrop, 5 vpos, 6 hsize, 7
		// hPos_out_SD, 8 vsize, 9 vPos_out_SD. arcBytes_SD must hold at least 8 bytes, or writing
		// msg[9] throws.
		byte[] msg = new byte[arcBytes_SD.length + 2];
		msg[0] = 16;
		msg[1] = 72;
		System.arraycopy(arcBytes_SD, 0, msg, 2,
				arcBytes_SD.length);
		
		// Only explicit values are remembered. A -1 argument leaves the stored value as is. Since
		// -1 is the resend marker, it can never be sent as a value; before the first send,
		// resending casts the initial -1 to 0xFF.
		if (hcrop_send == -1) {
			hcrop_send = hcrop_sent_SD;
		} else {
			hcrop_sent_SD = hcrop_send;
		}
		msg[2] = (byte) hcrop_send;

		if (vcrop_send == -1) {
			vcrop_send = vcrop_sent_SD;
		} else {
			vcrop_sent_SD = vcrop_send;
		}
		msg[4] = (byte) vcrop_send;

		// With outAspectRatio 0, this argument is the horizontal position for msg[3]. Otherwise it
		// is the vertical position for msg[5].
		if (vpos_send == -1) {
			if (outAspectRatio == 0) {
				vpos_send = hpos_sent_SD;
				msg[3] = (byte) vpos_send;
			} else {
				vpos_send = vpos_sent_SD;
				msg[5] = (byte) vpos_send;
			}	
		} else {
			if (outAspectRatio == 0) {
				hpos_sent_SD = vpos_send;
				msg[3] = (byte) vpos_send;
			} else {
				vpos_sent_SD = vpos_send;
				msg[5] = (byte) vpos_send;
			}
		}

		// This argument goes to whichever slot the mode leaves over. With outAspectRatio 0 and
		// typeConv_SD 1, or with typeConv_SD 1 and outAspectRatio not 0, it is neither written nor
		// stored. Those slots keep the arcBytes_SD content.
		if (hpos_send == -1) {
			if (outAspectRatio == 0) {
				if (typeConv_SD == 0) {
					hpos_send = vpos_sent_SD;
					msg[5] = (byte) hpos_send;
				} else if (typeConv_SD == 2) { 
					hpos_send = vsize_sent_SD;
					msg[8] = (byte) hpos_send;
					msg[9] = (byte) vPos_out_SD;
				}
			} else {
				if (typeConv_SD == 0) {
					hpos_send = hpos_sent_SD;
					msg[3] = (byte) hpos_send;
				} else if (typeConv_SD == 1) {
					hpos_send = hsize_sent_SD;
					msg[6] = (byte) hpos_send;
					msg[7] = (byte) hPos_out_SD;
				}
			}	
		} else {
			if (outAspectRatio == 0) {
				if (typeConv_SD == 0) {
					vpos_sent_SD = hpos_send;
					msg[5] = (byte) hpos_send;
					
				} else if (typeConv_SD == 2) {
					vsize_sent_SD = hpos_send;
					msg[8] = (byte) hpos_send;
					msg[9] = (byte) vPos_out_SD;
				}
			} else {
				if (typeConv_SD == 0) {
					hpos_sent_SD = hpos_send;
					msg[3] = (byte) hpos_send;
				} else if (typeConv_SD == 1) {
					hsize_sent_SD = hpos_send;
					msg[6] = (byte) hpos_send;
					msg[7] = (byte) hPos_out_SD;

				}
			}
		}		

		setCommand(0x1048, msg, "ARC_UPDATE", false);

		MillisCountTimer.startCount(this, 1, 1000);
	}	
	// Aspect Ratio Converter parameter controls
	public void setHcrop(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(H_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(H_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(H_CROP_P, (Double) param);
		}
	}
	public void setHcrop_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(H_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(H_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(H_CROP_P, (Double) param);
		}
	}	
	public void setVcrop(String command, Object param) {		
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(V_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(V_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(V_CROP_P, (Double) param);
		}
	}
	public void setVcrop_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(V_CROP_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(V_CROP_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(V_CROP_P, (Double) param);
		}
	}
	public void setHpos(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(H_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(H_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			// The raw SET value is divided before reaching the converter: 100 becomes 25. setVpos
			// divides by 2 instead.
			converter.set(H_POS_P, (((Integer) param).intValue()) / 4);
		}
	}
	public void setHpos_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(H_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(H_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			converter_SD.set(H_POS_P, (((Integer) param).intValue()) / 4);
		}
	}
	public void setVpos(String command, Object param) {		
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(V_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(V_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			converter.set(V_POS_P, (((Integer) param).intValue()) / 2);
		}
	}
	public void setVpos_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(V_POS_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(V_POS_P);
		} else if (command.equalsIgnoreCase("SET")) {			
			converter_SD.set(V_POS_P, (((Integer) param).intValue()) / 2);
		}
	}
	public void setHsize(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(H_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(H_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(H_SIZE_P, (Double) param);
		}
	}
	public void setHsize_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(H_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(H_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(H_SIZE_P, (Double) param);
		}
	}	
	public void setVsize(String command, Object param) {		
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(V_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(V_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(V_SIZE_P, (Double) param);
		}
	}
	public void setVsize_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(V_SIZE_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(V_SIZE_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(V_SIZE_P, (Double) param);
		}
	}
	public void setAna(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter.inc(ANA_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter.dec(ANA_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter.set(ANA_P, (Double) param);
		}
	}
	public void setAna_SD(String command, Object param) {
		sending_state = true;
		if (command.equalsIgnoreCase("INC")) {
			converter_SD.inc(ANA_P);
		} else if (command.equalsIgnoreCase("DEC")) {
			converter_SD.dec(ANA_P);
		} else if (command.equalsIgnoreCase("SET")) {
			converter_SD.set(ANA_P, (Double) param);
		}
	}	
	/**
	 * DEC is ignored. Any other command, including unknown ones, applies the lock. Lock setters
	 * leave sending_state unchanged.
	 */
	public void setLock_Vcrop(String command, Object param) {		
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter.setLock(V_CROP_P);
	}
	public void setLock_Vcrop_SD(String command, Object param) {
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter_SD.setLock(V_CROP_P);
	}
	public void setLock_Hcrop(String command, Object param) {
		// Horizontal crop cannot be locked when typeConv is 1.
		if (typeConv == 1)
			return;
		if (command.equalsIgnoreCase("DEC")) 
			return;
		converter.setLock(H_CROP_P);
	}
	public void setLock_Hcrop_SD(String command, Object param) {
		if (typeConv_SD == 1)
			return;
		if (command.equalsIgnoreCase("DEC")) 
			return;
		converter_SD.setLock(H_CROP_P);
	}
	public void setLock_Ana(String command, Object param) {
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter.setLock(ANA_P);
	}
	public void setLock_Ana_SD(String command, Object param) {
		if (command.equalsIgnoreCase("DEC")) {
			return;
		}
		converter_SD.setLock(ANA_P);
	}


	public void setLock_HV(String key, Object val) {
		
		// Type 0 leaves the lock unchanged. DEC is ignored, and any other key forces the lock that
		// matches the conversion type.
		if(typeConv==0) return;
		
		if(key.equalsIgnoreCase("DEC")) return;
		
		if(typeConv==2)	converter.setLock(V_SIZE_P);
		else if(typeConv==1) converter.setLock(H_SIZE_P);
		
	}
	public void setLock_HV_SD(String key, Object val) {
		
		if(typeConv_SD==0) return;
		
		if(key.equalsIgnoreCase("DEC")) return;
		
		if(typeConv_SD==2)	converter_SD.setLock(V_SIZE_P);
		else if(typeConv_SD==1) converter_SD.setLock(H_SIZE_P); 
		
	}
	public void setCenter_V(String key, Object val) {
		
		// The flag is set even when getNewIntVal rejects the value below.
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_v, 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means there is nothing to send.
		if(v==Integer.MAX_VALUE) return;
		
		converter.setCenter_V(v==1);
		
	}
	public void setCenter_V_SD(String key, Object val) {
		
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_v_SD, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		converter_SD.setCenter_V(v==1);
		
	}
	public void setCenter_H(String key, Object val) {
		
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_h, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		converter.setCenter_H(v==1);
		
	}
	public void setCenter_H_SD(String key, Object val) {
		
		sending_state=true;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
								center_h_SD, 0, 1);
		if(v==Integer.MAX_VALUE) return;
		
		converter_SD.setCenter_H(v==1);
		
	}
	/**
	 * Steps the lock between 0 (V crop), 1 (H crop), 2 (H size), 3 (V size)
	 * and 4 (anamorphic); the reachable steps depend on the conversion type.
	 */
	public void setLock_RCP(String key, Object val) {
		
		int temp=rcp_lock;
		int newVal = rcp_lock;
		
		if(key.equalsIgnoreCase("SET") && val instanceof Integer) {
			
			newVal = ((Integer)val).intValue();
			if(newVal>temp) key="INC";
			else if(newVal<temp) key="DEC";
		}
		
		// Type 0 steps between 0, 1 and 4; type 1 between 0, 2 and 4; type 2 between 1, 3 and 4.
		// Any other type ignores the request.
		if(typeConv==0) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp= (rcp_lock==0) ? 1 : 4;
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock==4) ? 1 : 0;
			
		} else if(typeConv==1) {
				
			if(key.equalsIgnoreCase("INC"))	
				
				temp = (rcp_lock==0) ? 2 : 4;
			
			else if(key.equalsIgnoreCase("DEC"))
				temp = (rcp_lock==4) ? 2 : 0;
			
		} else if(typeConv==2) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp = (rcp_lock==1) ? 3 : 4; 
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock==4) ? 3 : 1; 
				
		} else return;
		
		// When neither INC nor DEC applies, or the step lands on the current lock, no command is
		// sent.
		if(temp == rcp_lock) return;
		
		switch(temp) {
		
			case 0: 
				converter.setLock(V_CROP_P);
				break;
		
			case 1:
				converter.setLock(H_CROP_P);
				break;
		
			case 2:
				converter.setLock(H_SIZE_P);
				break;
		
			case 3:
				converter.setLock(V_SIZE_P);
				break;
				
			case 4:
				converter.setLock(ANA_P);
				break;
			default:
				converter.setLock(ANA_P);
				break;
		}
		
	}
	public void setLock_RCP_SD(String key, Object val) {
		
		// Same stepping as setLock_RCP, applied to the SD converter and SD lock.
		int temp=rcp_lock_SD;
		int newVal = rcp_lock_SD;
		
		if(key.equalsIgnoreCase("SET") && val instanceof Integer) {
			
			newVal = ((Integer)val).intValue();
			if(newVal>temp) key="INC";
			else if(newVal<temp) key="DEC";
		}
		
		if(typeConv_SD==0) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp= (rcp_lock_SD==0) ? 1 : 4;
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock_SD==4) ? 1 : 0;
			
		} else if(typeConv_SD==1) {
				
			if(key.equalsIgnoreCase("INC"))	
				
				temp = (rcp_lock_SD==0) ? 2 : 4;
			
			else if(key.equalsIgnoreCase("DEC"))
				temp = (rcp_lock_SD==4) ? 2 : 0;
			
		} else if(typeConv_SD==2) {
			
			if(key.equalsIgnoreCase("INC")) 
				
				temp = (rcp_lock_SD==1) ? 3 : 4; 
				
			else if(key.equalsIgnoreCase("DEC"))
				
				temp = (rcp_lock_SD==4) ? 3 : 1; 
				
		} else return;
		
		if(temp == rcp_lock_SD) return;
		
		switch(temp) {
		
			case 0: 
				converter_SD.setLock(V_CROP_P);
				break;
		
			case 1:
				converter_SD.setLock(H_CROP_P);
				break;
		
			case 2:
				converter_SD.setLock(H_SIZE_P);
				break;
		
			case 3:
				converter_SD.setLock(V_SIZE_P);
				break;
				
			case 4:
				converter_SD.setLock(ANA_P);
				break;
			default:
				converter_SD.setLock(ANA_P);
				break;
		}
		
	}
	public void setMask_T(String type, Object val) {
		
		// Mask index 0..3 (T, L, B, R) selects the cached value. The message bytes are 10, 12, 11
		// and 13, so top and bottom are not adjacent in the same order as the indexes.
		setMask("vMaskT", type, 0, val, 10, getMaxTB());
	}
	public void setMask_L(String type, Object val) {
		
		setMask("vMaskL", type, 1, val, 12, getMaxLR());
	 
	}
	public void setMask_B(String type, Object val) {
		
		setMask("vMaskB", type, 2, val, 11, getMaxTB());
	}
	public void setMask_R(String type, Object val) {
		
		setMask("vMaskR", type, 3, val, 13, getMaxLR());
	 
	}
	public void setMask_T_SD(String type, Object val) {
		
		setMask_SD("vMaskT_SD", type, 0, val, 10, getMaxTB_SD());
	}
	public void setMask_L_SD(String type, Object val) {
		
		setMask_SD("vMaskL_SD", type, 1, val, 12, getMaxLR_SD());
	 
	}
	public void setMask_B_SD(String type, Object val) {
		
		setMask_SD("vMaskB_SD", type, 2, val, 11, getMaxTB_SD());
	}
	public void setMask_R_SD(String type, Object val) {
		
		setMask_SD("vMaskR_SD", type, 3, val, 13, getMaxLR_SD());
	 
	}
	private int getMaxLR() {
		
		// Output format 1 uses the second limit and every other known format uses the first. An
		// unknown format (-1) falls back to 128.
		if(outFormat!=-1) return MASK_LR_MAX[outFormat==1 ? 1 : 0];
		
		return 128;
	}
	private int getMaxLR_SD() {
		
		// The SD path always uses the third limit column.
		return MASK_LR_MAX[2];
	}
	private int getMaxTB() {
		
		if(outFormat!=-1) {

			// This local rate hides the field of the same name. Row 0 is for 60 Hz and row 1 for
			// anything else.
			int rate;
			// With refStatus -1 the input rate decides; otherwise the reference rate decides. This
			// includes the initial -10.
			if(refStatus==-1) rate=(is60HzIn()) ? 0 : 1;
			else rate=(isRef60HzIn()) ? 0 : 1;
			
			return MASK_TB_MAX[rate][outFormat==1 ? 1 : 0];
		}
		
		return 128;
	}
	private int getMaxTB_SD() {
		
		int rate;
		if(refStatus==-1) rate=(is60HzIn()) ? 0 : 1;
		else rate=(isRef60HzIn()) ? 0 : 1;
		
		return MASK_TB_MAX[rate][2];
	}
	private void setMask(String key, String type, int idx, 
						Object nVal, int idxByte, int mx) {
		
		int newValue;

		// INC and DEC move by one step. SET needs an Integer, and any other type is ignored. The
		// result is bounded to 0..mx.
		if(type.equalsIgnoreCase("INC") ||
				 type.equalsIgnoreCase("DEC") ) newValue=1;
		else if(type.equalsIgnoreCase("SET") && nVal instanceof Integer) 
								newValue = ((Integer)nVal).intValue();
		else return;
		
		int val = DensiteByteParser.getNewIntVal(type, newValue, 
												 masks_val[idx], 0, mx);
		if(val==Integer.MAX_VALUE) return;
		
		sendArcMsg(idxByte, val, key);
		
	}
	private void sendArcMsg(int idxByte, int val, String key) {
		
		// The message is a 2-byte header followed by the last ARC status, with one byte
		// overwritten. All other ARC settings are therefore sent back with their current values.
		byte[] msg = new byte[arcBytes.length+2];
		
		msg[0]=16;
		msg[1]=72;
		System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
		// idxByte counts from the start of the message, so byte 10 overwrites arcBytes[8].
		msg[idxByte]=(byte)val;
		
		setCommand(4168, msg, key, false);
		
	}
	private void setMask_SD(String key, String type, int idx, 
			Object nVal, int idxByte, int mx) {

		int newValue;

		if(type.equalsIgnoreCase("INC") ||
		type.equalsIgnoreCase("DEC") ) newValue=1;
		else if(type.equalsIgnoreCase("SET") && nVal instanceof Integer) 
		newValue = ((Integer)nVal).intValue();
		else return;

		int val = DensiteByteParser.getNewIntVal(type, newValue, 
				masks_val_SD[idx], 0, mx);
		if(val==Integer.MAX_VALUE) return;

		sendArcMsg_SD(idxByte, val, key);

	}
	private void sendArcMsg_SD(int idxByte, int val, String key) {

		byte[] msg = new byte[arcBytes_SD.length+2];

		msg[0]=16;
		msg[1]=72;
		System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);
		msg[idxByte]=(byte)val;

		setCommand(4168, msg, key, false);

	}
	// Preset status: byte 1 tells whether it belongs to the HD (0) or SD path.
	private boolean _104A(byte[] bytes, Map exMap) {
		
		// Byte 1 equal to 0 selects the HD presets; any other value selects SD.
		if(bytes[1]==0) {
			presetBytes=bytes;
			checkPresetsChange(exMap);
		} else {
			presetBytes_SD=bytes;
			checkPresetsChange_SD(exMap);
		}
		
		return true;
	}
	protected void checkPresetsChange(Map exMap) {
		
		if (current_presets==null) return;
		
		// The status carries the preset code, but the parameter publishes its position in
		// current_presets. A code that is not in the list leaves the parameter unchanged.
		int tmp = presetBytes[0];
				    	
		int val=-1;
		for(int i=0;i<current_presets.length;i++) {
				    		
			if(tmp==current_presets[i]) {
				val=i;
				break;
			}
		}
					
		if(val!=-1 && current_presetsVal!=val) {
			current_presetsVal=val;
			exMap.put("vPreset", 
			ServiceConstants.IntegerParams[val]); 
	    	}
	}
	protected void checkPresetsChange_SD(Map exMap) {
		
		if (current_presets_SD==null) return;
		
		int tmp = presetBytes_SD[0];
		
		int val=-1;
		for(int i=0;i<current_presets_SD.length;i++) {
			
			if(tmp==current_presets_SD[i]) {
				val=i;
				break;
			}
		}
		
		if(val!=-1 && current_presetsVal_SD!=val) {
			current_presetsVal_SD=val;
			exMap.put("vPreset_SD", 
			ServiceConstants.IntegerParams[val]); 
		}
	}
	public void setPreset(String key, Object val) {
		
		if (current_presets==null) return;
		
		// v is a position in current_presets. The card receives the code stored at that position.
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
				current_presetsVal, 0, current_presets.length-1);
		if(v==Integer.MAX_VALUE) return;
		
		sending_state=false;
		byte[] msg = new byte[4];
		
		msg[0]= 16;
		msg[1]= 75;
		msg[2]= (byte) current_presets[v];
		// The last byte picks the path: 0 for HD, 1 for SD.
		msg[3] = 0;
		
		setCommand(4171, msg, key, false);
		
	}
	public void setPreset_SD(String key, Object val) {
		
		if (current_presets_SD==null) return;
		
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), 
				current_presetsVal_SD, 0, current_presets_SD.length-1);
		if(v==Integer.MAX_VALUE) return;
		
		sending_state=false;
		byte[] msg = new byte[4];
		
		msg[0]= 16;
		msg[1]= 75;
		msg[2]= (byte) current_presets_SD[v];
		msg[3] = 1;
		
		setCommand(4171, msg, key, false);
		
	}
	private boolean _1123(byte[] bytes, Map map) {
		
		// Status bytes: 0 is the input AFD, 1 is HD inserted, 2 is SD inserted and 3 is detected.
		// The input is processed first, because a change there runs initArcParameters before the
		// RCP ARC state is set.
		afdStatusBytes=bytes;
		processAfdIn(map);
		processAfdOut_SD(map);
		processAfdOut_HD(map);
		enable_RCP_ARC(map);
		return true;
	}
	private void processAfdOut_SD(Map map) {
		
		if(afdStatusBytes==null||afdInsert_SD==-1) return;
		String afdInsertion = "N/A";
		// When insertion is off, or the byte is outside 0..31 (including negative bytes), the text
		// stays N/A.
		if (afdInsert_SD!= 0) {
			int val = afdStatusBytes[2];
			if(val>=0 && val<=31)
				afdInsertion = AFD_NAME_SMPTE[val];
		}
								
		// The parameter and alarm are only pushed on change. The first call always pushes them
		// because the cached text is null.
		if ((afdInsertedVal_SD!= null && !afdInsertedVal_SD.equals(afdInsertion)) || afdInsertedVal_SD== null) {
		    
			afdInsertedVal_SD= afdInsertion;	
		    	map.put("dOutputAFDInserted_SD",
			    new MTParameter(afdInsertedVal_SD, 1, true, 1));
		    	dispatchAlarm(afdOutTextAlarm_SD, afdInsertedVal_SD);
		}
		
	}
	private void processAfdOut_HD(Map map) {
		
		if(afdStatusBytes==null||afdInsert_HD==-1) return;
		String afdInsertion = "N/A";
		// Same as SD, but read from status byte 1.
		if (afdInsert_HD!= 0) {
			int val = afdStatusBytes[1];
			if(val>=0 && val<=31)
				afdInsertion = AFD_NAME_SMPTE[val];
		}
								
		if ((afdInsertedVal_HD!= null && !afdInsertedVal_HD.equals(afdInsertion)) || afdInsertedVal_HD== null) {
		    
			afdInsertedVal_HD= afdInsertion;	
		    	map.put("dOutputAFDInserted_HD",
			    new MTParameter(afdInsertedVal_HD, 1, true, 1));
		    	dispatchAlarm(afdOutTextAlarm_HD, afdInsertedVal_HD);
		}
		
	}
	private void processAfdIn(Map map) {
		
		if(afdMode==-1||afdStatusBytes==null||metaPresence[0]==-1) return;
		int val;
		// Mode 0 forces AFD 8 and mode 1 forces 24. From mode 2 up, the card's value is used,
		// limited to 0..31.
		if(afdMode<2) val=(afdMode==0) ? 8 : 24;
		else val=checkRange(afdStatusBytes[0], 0, 31);
		if(afdIn!=val) {
			afdIn=val;
			map.put("dAFDStatusValue", 
				ServiceConstants.IntegerParams[afdIn]);
			
			initArcParameters(map);
			
		}
		String afdDetected = "N/A";
		// The detected AFD is shown only when metadata presence slot 2 is 1 and the byte is not
		// -1.
		if(metaPresence[2]==1 && afdStatusBytes[3]!=-1) {
			val=checkRange(afdStatusBytes[3], 0, 31);
			afdDetected = AFD_NAME_SMPTE[val];
		}
		
		if ((afdDetectedVal!= null && !afdDetectedVal.equals(afdDetected)) || afdDetectedVal== null) {
		    
			afdDetectedVal= afdDetected;	
		    	map.put("dInputAFDDetected",
			    new MTParameter(afdDetectedVal, 1, true, 1));
		    	dispatchAlarm(afdInTextAlarm, afdDetectedVal);
		  }
		
	}
	// Reference status: bits 0-1 hold the origin, bits 4-5 the URS format.
	public boolean _1057(byte[] bytes, Map exMap) {
		
		// Example: status byte 0x21 gives origin 1 and URS format 2.
		int val = bytes[0]&3;
		if(refOrigin_val!=val) {
			refOrigin_val=val;
			exMap.put("avRefOrigin", 
						ServiceConstants.IntegerParams[val]);
		}
		val = (bytes[0]>>4)&3;
		if(ursFormat_val!=val) {
			ursFormat_val=val;
			exMap.put("dUrsType", 
						ServiceConstants.IntegerParams[val]);
			MTParameter p = (MTParameter)parameters.get("avRefOrigin_INFO");
			MTChoiceInfo chInfo=(MTChoiceInfo)p.getValue();
			
			// Reference origin choice 2 is selectable only while a URS format other than 0 is set.
			chInfo.choices[2].active= (val!=0);
			exMap.put("avRefOrigin_INFO", p);
		}
		checkReference(exMap);
		
		return true;
	}
	public void setRefOrigin(String type, Object val) {
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
											   refOrigin_val, 0, 3, 
											   (ursFormat_val==0) ? new int[] {2} : null);
		if(v==Integer.MAX_VALUE) return;
		
		setRefMsg(v, ursFormat_val, "avRefOrigin");
		
	}
	public void setURS(String type, Object val) {
		
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
											   ursFormat_val, 0, 2);
		
		if(v==Integer.MAX_VALUE) return;
		
		setRefMsg(refOrigin_val, v, "dUrsType");
		
	}
	private void setRefMsg(int orig, int urs, String key) {
		
		byte[] msg = new byte[3];
		
		msg[0]=16;
		msg[1]=88;
		// This is the same packing that _1057 reads back. For example, origin 1 with URS 2 gives
		// 0x21 (33).
		msg[2]=(byte)(orig | (urs<<4));
		
		setCommand(4184, msg, key, false);
		
	}
	public boolean _1041(byte[] bytes, Map exMap) {
		
		videoAspectBytes=bytes;
		processAFD(exMap);
		// Byte 5 is optional; the alternate ARC flag is read only from a status of 6 or more
		// bytes.
		if(bytes.length>=6) {
			
			int tmp = bytes[5]&1;
			
			if(alternateArc!=tmp) {
				alternateArc = tmp;
				exMap.put("aAfdAlternateARC", 
								ServiceConstants.IntegerParams[tmp]); 

			}
		}
		
		return true;
	}
	public void setAlternateArc(String type, Object val) {
		
		int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
											   alternateArc, 0, 1);
		if(tmp==Integer.MAX_VALUE) return;
		
		// Nothing is sent unless the last aspect status was long enough to carry the flag.
		if(videoAspectBytes.length>=6)
			sendAFDMsg(7, tmp, "aAfdAlternateARC");
		
	}
	private void processAFD(Map exMap) {
			
		// The AFD mode is refreshed first, so the INFO enable flags below use the current mode.
		boolean changed = processAFDMode(exMap, false);
		
		// 32 marks an undefined AFD value (raw byte -1)
		int val = (videoAspectBytes[1]==-1)  ? 32 : checkRange(videoAspectBytes[1], 0, 31);

		// An undefined AFD switches keep-last on and disables the AFD value controls.
		if(val==32) { 
			
			if(keepLast_val==0 || keepLast_val==-1) {
				
				keepLast_val=1;
				exMap.put("dAFDKeepLast", 
								ServiceConstants.IntegerParams[keepLast_val]);
				
				changeParameterInfo(exMap, "dAFDValue_INFO", 
									(afdMode>=2 && keepLast_val==0), null);	
				
				changeParameterInfo(exMap, "dRCPAFDValue_INFO", 
						(afdMode>=2 && keepLast_val==0), null);
				
			}
			
		}
		else if(keepLast_val!=1 && keepLast_val!=-1) {
			
			if(afdVal!= val) {
				
				afdVal=val;
				lastAFD_val=val;
				exMap.put("dAFDValue", 
								ServiceConstants.IntegerParams[afdVal]); 
				exMap.put("dAFDValueSMPTE", 
						ServiceConstants.IntegerParams[afdVal]); 
				rcp200_updateAfdValue(afdVal, exMap);
			
			}
			
		}
		else {
				
			// Keep-last was on or unknown and a defined AFD has arrived, so keep-last turns off.
			// The controls are re-enabled only from mode 2 up. The value is published here only if
			// none was ever set; a different value is picked up by the next status.
			keepLast_val=0;
			exMap.put("dAFDKeepLast", 
							ServiceConstants.IntegerParams[keepLast_val]);
			
			changeParameterInfo(exMap, "dAFDValue_INFO", 
								(afdMode>=2 && keepLast_val==0), null);	
			
			changeParameterInfo(exMap, "dRCPAFDValue_INFO", 
					(afdMode>=2 && keepLast_val==0), null);
			
			if(afdVal==-1)
			{
				afdVal=val;
				lastAFD_val=val;
				exMap.put("dAFDValue", 
								ServiceConstants.IntegerParams[afdVal]); 
				exMap.put("dAFDValueSMPTE", 
						ServiceConstants.IntegerParams[afdVal]); 
				rcp200_updateAfdValue(afdVal, exMap);
			}
			
		}
		
		checkAFDAlarm();
		processAFDType(exMap);
		
		// Status byte 3 is the output aspect ratio, limited to 0..1.
		val=checkRange(videoAspectBytes[3], 0, 1);

		// An aspect change runs the full ARC initialisation. If only the AFD mode changed, both
		// preset lists are refreshed instead.
		if(outAspectRatio!=val){
			
			outAspectRatio=val;
			updateAspectRatio_SD(exMap);
			exMap.put("vAspectRatioOut", 
								ServiceConstants.IntegerParams[outAspectRatio]); 
			
			initArcParameters(exMap);
			
		} else if(changed){
		
			updatePresets(exMap);
			updatePresets_SD(exMap);
		}
		
	}


    private boolean processAFDMode(Map exMap, boolean forceIt) {
        
        boolean b = false;
        // Nothing is processed until both the aspect bytes and the input format have been
        // received.
        if ((videoAspectBytes != null) && (in1Format!=-1)) {
            // The mode is clamped to 0..3: 0 manual 4:3, 1 manual 16:9, 2 auto, 3 forced. The AFD
            // value is editable only in auto or forced with keep-last off, and keep-last only
            // applies in auto.
            int tmp = checkRange(videoAspectBytes[0], 0, 3);
            changeParameterInfo(exMap, "dAFDValue_INFO",
                    (tmp>=2) && (keepLast_val == 0), null);
            changeParameterInfo(exMap, "dRCPAFDValue_INFO",
                    (tmp>=2) && (keepLast_val == 0), null);
            changeParameterInfo(exMap, "dAFDKeepLast_INFO",
                    (tmp == 2), null);

            // forceIt re-publishes the mode and refreshes the dependent ARC info even when the
            // mode byte has not changed.
            if ((afdMode != tmp) || forceIt) {
                afdMode = tmp;
                
                // Inputs above format 1 have no 4:3 manual choice, so the list index is shifted down by one
                if (in1Format > 1) {
                    // For example, device mode 3 becomes list index 2; device mode 0 is clamped to
                    // index 0.
                    tmp = afdMode - 1;
                    tmp = checkRange(tmp, 0, 2);                    
                }
                
                // Only a change of the list index sets the return flag. A mode change that maps to
                // the same index, or a forced refresh, returns false.
                if (afdMode2 != tmp) {
                    afdMode2 = tmp;
                    b = true;
                    exMap.put("dAFDMode2", ServiceConstants.IntegerParams[tmp]);
                    
                    // In both list layouts this is true only for auto and forced modes. With the
                    // shifted list that is any index but 0; with the full list it is index 2 or 3.
                    boolean manual = (in1Format>1)?(afdMode2 != 0):(afdMode2 >= 2);
                    changeParameterInfo(exMap, "aAfdAlternateARC_INFO", manual, null);
                }
                
                // dAFDMode carries the raw device mode, while dAFDMode2 carries the list index.
                exMap.put("dAFDMode", ServiceConstants.IntegerParams[afdMode]);
                processAfdIn(exMap);
                enable_RCP_ARC(exMap);
                rcp200_updateARC_PositionOut_HD_Info();
                rcp200_updateARC_PositionOut_SD_Info();
                rcp200_updateARC_Presets_HDSD_Info(exMap);
            }
        }

        return b;
    }
    private void rcp200_updateARC_Presets_HDSD_Info(Map exMap) {       
        // Presets are enabled only in the two manual modes, 0 and 1.
        changeParameterInfo(exMap, "vPreset_INFO", afdMode < 2, null);
        changeParameterInfo(exMap, "vPreset_SD_INFO", afdMode < 2, null);
        log.info("rcp200_updateARC_Presets_HDSD_Info"+(afdMode < 2));
    }
   // Builds the AFD status text; the result is not used further
   private void checkAFDAlarm() {
     String newVal;
     if (afdMode == 0) newVal = "Manual - 4:3";
     else   if (afdMode == 1) newVal =  "Manual - 16:9";
     else {
       if (afdMode == 2) {
         if (keepLast_val == 1) newVal =  "Auto - Keep Last";
         else {
           if ((afdVal<0) || (afdVal>=AFD_NAME_SMPTE.length))
            newVal =  "Auto - N/A";
           else
            newVal =  "Auto - " +AFD_NAME_SMPTE[afdVal];
         }
       }
       else {
         // Forced
         if ((afdVal<0) || (afdVal>=AFD_NAME_SMPTE.length))
            newVal =  "Forced - N/A";
         else
            newVal =  "Forced - " +AFD_NAME_SMPTE[afdVal];

       }

     }
  }
   private void processAFDMode_INFO(Map exMap) {
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = LEX.GenericTitles[284];
    // This layout must match the index shift in processAFDMode and setAFDMode. An unknown format
    // (-1) gets the four-entry list.
    if (in1Format<=1) {
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[166], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[167], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInfo.choices[3] = new MTChoice("Forced", "FORC", true);
    }
    else {
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[167], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
        chInfo.choices[2] = new MTChoice("Forced", "FORC", true);
        
    }

    exMap.put("dAFDMode2_INFO", new MTParameter(chInfo, 22, true, 2));
  }
   public void setKeepAFDLast(String type, Object val) {
     int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), keepLast_val, 0, 1);
     // A result of Integer.MAX_VALUE means there is nothing to send.
     if (tmp == Integer.MAX_VALUE) return;
     if (tmp == 1) {
       // Keep-last on sends -1 in the value byte. Turning it off resends lastAFD_val, which starts
       // at 0.
       sendAFDValue(-1);
     }
     else {
       sendAFDValue(lastAFD_val);
     }
   }
   public void setAFD(String type, Object val) {
     int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), afdVal, 0, 31);
     if (tmp == Integer.MAX_VALUE) return;
     sendAFDValue(tmp);
   }
   public void setAFD_RCP(String type, Object val) {
     try{
       // The RCP index is mapped through the table. An out-of-range index or a non-Integer value
       // throws, is logged, and nothing is sent.
       int newVal = XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES_SET[((Integer)val).intValue()];
       sendAFDValue(newVal);       
      }catch(Exception e) {
       log.error("setAFD_RCP - ",e);
      }
   }
  public void setSDAFDSource(String type, Object val) {
    int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  afdSD,  0,2);
    if (tmp == Integer.MAX_VALUE) return;
    sendAFDMsg(4, tmp, "dAFDType");
  }
  public void setAFDMode(String type, Object val) {
    // The upper bound follows the list built in processAFDMode_INFO: four entries for input format
    // 1 or below (including -1), three above it.
    int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  afdMode2,  0,(in1Format<=1)?4:3);
    if (tmp == Integer.MAX_VALUE) return;
    
    // This is the reverse of the shift in processAFDMode. With the three-entry list, index 0
    // (16:9) is device mode 1, so list index 2 (Forced) is sent as mode 3.
    if (in1Format>1) {
        tmp = tmp + 1;
    }
    
    sendAFDMsg(2, tmp, "dAFDMode2_INFO");    
  }
  public void setOuputAR(String type, Object val) {
    int tmp = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  outAspectRatio,  0,1);
    if (tmp == Integer.MAX_VALUE) return;
    sendAFDMsg(5, tmp, "vAspectRatioOut");
  }
  private void sendAFDValue(int val) {
      sendAFDMsg(3, val, "dAFDValue");
  }
  private void sendAFDMsg(int idx, int val, String key) {
    // The message is the two header bytes 0x10 0x42 followed by the last received
    // videoAspectBytes, so idx counts from the start of msg: idx 2 overwrites videoAspectBytes[0]
    // (the AFD mode) and idx 3 overwrites videoAspectBytes[1]. Only that one byte changes; every
    // other byte is resent as last read. This throws if no aspect status has been received yet.
    byte[] msg = new byte[videoAspectBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x42;

    System.arraycopy(videoAspectBytes, 0, msg, 2, videoAspectBytes.length);
    // The cast keeps the low 8 bits, so -1 goes out as 0xFF.
    msg[idx] = (byte)val;
    setCommand(0x1042, msg, key, false);
  }  
  private int getColorFromByte(int x, int substract) {
            
      // This maps a signed byte back to 0..255; for example, -16 becomes 240.
      if (x<0) x=(256+x);
      return x;            
  }
  public void setBGColorMode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  xvpMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    bgColorBytes[0] = (byte)v;
    setBgColorMsg("vBG_COLOR_Mode");
  }
  private int getColorToByte(int x, int add) {            
      x = x+add;
      return x;
  }
  public void setBGColor(String type, Object val) {
    // Each component is packed into one int and split back into bytes 17..19. For example, y=16,
    // cb=128, cr=128 gives v=0x808010, sent as 0x10, 0x80, 0x80. Components are expected in
    // 0..255, since higher bits overlap the next component.
    int[] yCbCr = (int[])(int[])val;
    int y = yCbCr[0];
    int cb = yCbCr[1];
    int cr = yCbCr[2];
    int v = y;
    v = v | cb << 8;
    v = v | cr << 16;
    arcBytes[17] = (byte)v;
    arcBytes[18] = (byte)(v >>8);
    arcBytes[19] = (byte)(v >>16);
    setBgColorMsg("vBG_COLOR");
  }
  public void setBGColor_Y(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes[8],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes[17] = (byte)v;
    setBgColorMsg("vBG_COLOR_Y");
  }
  public void setBGColor_Cb(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes[9],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes[18] = (byte)v;
    setBgColorMsg("vBG_COLOR_Cb");
  }
  public void setBGColor_Cr(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes[10],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes[19] = (byte)v;
    setBgColorMsg("vBG_COLOR_Cr");
  }
  public void setBgColorMsg(String key) {
    // HD and SD background colour use the same command, 0x1048. They differ only in which array is
    // copied after the header.
    byte[] msg = new byte[arcBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x48;
    System.arraycopy(arcBytes, 0, msg, 2, arcBytes.length);
     setCommand(0x1048, msg, key, false);
  }
  public void setBGColor_SD(String type, Object val) {
    int[] yCbCr = (int[])(int[])val;
    int y = yCbCr[0];
    int cb = yCbCr[1];
    int cr = yCbCr[2];
    int v = y;
    v = v | cb << 8;
    v = v | cr << 16;
    arcBytes_SD[17] = (byte)v;
    arcBytes_SD[18] = (byte)(v >>8);
    arcBytes_SD[19] = (byte)(v >>16);
    setBgColorMsg_SD("vBG_COLOR_SD");
  }
  public void setBGColor_Y_SD(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes_SD[8],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes_SD[17] = (byte)v;
    setBgColorMsg_SD("vBG_COLOR_Y_SD");
  }
  public void setBGColor_Cb_SD(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes_SD[9],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes_SD[18] = (byte)v;
    setBgColorMsg_SD("vBG_COLOR_Cb_SD");
  }
  public void setBGColor_Cr_SD(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  (int)arcBytes_SD[10],  1,254);
    if (v == Integer.MAX_VALUE) return;
    arcBytes_SD[19] = (byte)v;
    setBgColorMsg_SD("vBG_COLOR_Cr_SD");
  }
  private void setBgColorMsg_SD(String key) {
    byte[] msg = new byte[arcBytes_SD.length + 2];
    msg[0] = 0x10;
    msg[1] = 0x48;
    System.arraycopy(arcBytes_SD, 0, msg, 2, arcBytes_SD.length);    
    
    setCommand(0x1048, msg, key, false);
  }
  private boolean processVideoAdv(Map map) {
    int idx = 12;
    // Byte 13 holds the horizontal enhancer, and bit 0 of byte 15 the MPEG mode. An enhancer
    // result of Integer.MAX_VALUE is not published.
    int val = param_DetEnhancer_H.getParameterValue((int)arcBytes[idx+1]);
    if (val != Integer.MAX_VALUE) {
      map.put("vHDetailEnhancerHD", ServiceConstants.IntegerParams[val]);
    }
    val = (int)arcBytes[idx+3] & 1;    
    if (mpegMode != val) {
      mpegMode = val;
      map.put("vMPEGProcMode", ServiceConstants.IntegerParams[val]);
    }
    
    return true;
  }
  private boolean processVideoAdv_SD(Map map) {
    int idx = 12;
    int val = param_DetEnhancer_H_SD.getParameterValue((int)arcBytes_SD[idx+1]);
    if (val != Integer.MAX_VALUE) {
      map.put("vHDetailEnhancerSD", ServiceConstants.IntegerParams[val]);
    }
    
    // The raw vertical value is offset by 8 before lookup, so a raw -8 looks up 0.
    val = param_DetEnhancer_V.getParameterValue((int)arcBytes_SD[idx+2]+8);
    if (val != Integer.MAX_VALUE) {
      map.put("vVDetailEnhancer", ServiceConstants.IntegerParams[val]);
    }
    
    // Bit 0 of bytes 15 and 16 holds the horizontal and vertical enhancer modes.
    val = (int)arcBytes_SD[idx+3] & 1;    
    if (horizEnhancerMode != val) {
      horizEnhancerMode = val;
      map.put("vHDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
    }
    
    val = (int)arcBytes_SD[idx+4] & 1;    
    if (vertEnhancerMode != val) {
      vertEnhancerMode = val;
      map.put("vVDetailEnhancerMODE", ServiceConstants.IntegerParams[val]);
    }
    
    return true;
  }
  public void setAdvDetail_H(String type, Object val) {
    param_DetEnhancer_H.setParameterValue(type, (Integer)val);
  }
  public void setAdvDetail_H_SD(String type, Object val) {
    param_DetEnhancer_H_SD.setParameterValue(type, (Integer)val);
  }
  public void setAdvDetail_V(String type, Object val) {
    param_DetEnhancer_V.setParameterValue(type, (Integer)val);
  }
  public void setAdvDetail_Mode(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  horizEnhancerMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    sendArcMsg_SD(17, v, "vHDetailEnhancerMODE");
  }
  public void setAdvDetail_Mode_V(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  vertEnhancerMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    sendArcMsg_SD(18, v, "vVDetailEnhancerMODE");
  }
  public void setAdvDetail_Mpeg(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),  mpegMode,  0,1);
    if (v == Integer.MAX_VALUE) return;
    sendArcMsg(17, v, "vMPEGProcMode");
  }
  private void processBGColor(Map exMap) {
    int y = getColorFromByte((int)arcBytes[17],16); 
    int cb = getColorFromByte((int)arcBytes[18],128); 
    int cr = getColorFromByte((int)arcBytes[19],128); 
    exMap.put("vBG_COLOR", new MTParameter(new int[] {y,cb,cr}, 1, true,2));
    exMap.put("vBG_COLOR_Y", new MTParameter(new Integer(y), 1, true,1));
    exMap.put("vBG_COLOR_Cb", new MTParameter(new Integer(cb), 1, true,1));
    exMap.put("vBG_COLOR_Cr", new MTParameter(new Integer(cr), 1, true,1));
  }
  private void processBGColor_SD(Map exMap) {
    int y = getColorFromByte((int)arcBytes_SD[17],16); 
    int cb = getColorFromByte((int)arcBytes_SD[18],128); 
    int cr = getColorFromByte((int)arcBytes_SD[19],128); 
    exMap.put("vBG_COLOR_SD", new MTParameter(new int[] {y,cb,cr}, 1, true,2));
    exMap.put("vBG_COLOR_Y_SD", new MTParameter(new Integer(y), 1, true,1));
    exMap.put("vBG_COLOR_Cb_SD", new MTParameter(new Integer(cb), 1, true,1));
    exMap.put("vBG_COLOR_Cr_SD", new MTParameter(new Integer(cr), 1, true,1));
  }
  private boolean _104D(byte[] m, Map exMap) {
    // Messages shorter than 16 bytes are rejected, since the SD and HD parsers index into them
    // directly. SD is parsed before HD.
    if (m.length < 16) return false;
    this.metadataBytes = m;
    processMetadataBytes_SD(exMap);
    processMetadataBytes_HD(exMap);
    return true;
  }
  private void processMetadataBytes_SD(Map exMap) {
    int val = (int)metadataBytes[3] & 1;
    if (vbiInsert_SD != val) {
      vbiInsert_SD = val;
      exMap.put("vVBIInsert_SD", ServiceConstants.IntegerParams[val]);      
    }
    val = (metadataBytes[3] >> 1 & 1) == 0?0:1;
    if (ccInsert_SD != val) {
      ccInsert_SD = val;
      exMap.put("vCCInsert_SD", ServiceConstants.IntegerParams[val]);
    }
    processTC_Values_SD(exMap);
    
    val = (metadataBytes[3] >> 3 & 1) == 0?0:1;
    if (tcDupInsert != val) {
      tcDupInsert = val;
      exMap.put("dTCDuplicate", ServiceConstants.IntegerParams[val]);
    }
    
    // This is bit 4 of byte 2, not byte 3.
    val = (metadataBytes[2] >> 4 & 1) == 0?0:1;
    if (tcDupInsert2 != val) {
      tcDupInsert2 = val;
      exMap.put("dTCDuplicate2", ServiceConstants.IntegerParams[val]);
    }
    
    processAfdInsert_SD(exMap);
    
    // The two-bit field is clamped, so a value of 3 reads as 2.
    val = checkRange(metadataBytes[3] >> 4 & 3, 0, 2);
    if (audioInsert_SD != val) {
      audioInsert_SD = val;
      exMap.put("vAUDInsert_SD", ServiceConstants.IntegerParams[val]);
    }
    
    val = (metadataBytes[3] >> 6 & 1) == 0?0:1;
    if (sdLine_21_23_Insert != val) {
      sdLine_21_23_Insert = val;
      
      exMap.put("vLine21Blank", ServiceConstants.IntegerParams[val]);
      exMap.put("vLine21Blank2", ServiceConstants.IntegerParams[val]);
      
      exMap.put("vLine21RCP_SD", ServiceConstants.IntegerParams[val]);
      exMap.put("vLine23RCP_SD", ServiceConstants.IntegerParams[val]);
      
      processCC_SD_Info(exMap);
      processCC_HD_Info(exMap);
    }
    updateDolbyInsertLine_SD(exMap);
    val = checkRange(metadataBytes[12], 0, 2);
    if (dolbyMode_SD != val) {
      dolbyMode_SD = val;
      
      exMap.put("dMetaDataInsert_SD", ServiceConstants.IntegerParams[val]);
      // Dialnorm is editable only in metadata insert mode 2.
      changeParameterInfo(exMap, "dDolbyDialNorm_SD_INFO", dolbyMode_SD == 2, null);
    }
    
    // Dialnorm is clamped to 0..7.
    val = checkRange(metadataBytes[13], 0, 7);
    if (dolbyDialnorm_SD != val) {
      dolbyDialnorm_SD = val;
      exMap.put("dDolbyDialNorm_SD", ServiceConstants.IntegerParams[val]);
    }
    checkLineWarning_SD(exMap);
  }
  private void updateDolbyInsertLine_SD_INFO(Map exMap) {
    MTParameter p = (MTParameter)parameters.get("aDolbyLineInsert_SD_INFO");
    // This changes the choice list inside the parameter object held in parameters, not a copy.
    MTChoiceInfo info = (MTChoiceInfo)p.getValue();
    if ( ((in1Format % 2)==0) && (info.choices.length != 8) )  {
      MTChoice[] choicesLinesSDDetect = new MTChoice[8];
      for (int i=0;i<choicesLinesSDDetect.length;i++) {
        choicesLinesSDDetect[i]=new MTChoice(String.valueOf(12 + i), (String)null, true);
      }      
      info.choices = choicesLinesSDDetect;
    }
    else {
      if ( ((in1Format % 2)==1) && (info.choices.length != 15) ) {
        MTChoice[]  choicesLinesSDDetect = new MTChoice[15];          
        for (int i=0;i<choicesLinesSDDetect.length;i++) {
             choicesLinesSDDetect[i]=new MTChoice(String.valueOf(8 + i), (String)null, true);
        }            
        info.choices = choicesLinesSDDetect ;
      }
    }
    
    // The same parameter object is published under both keys, so the two share one choice list.
    exMap.put("aDolbyLineInsert_SD_INFO",  p );
    exMap.put("aDolbyLineInsert_SD2_INFO",  p );
  }


    private void updateDolbyInsertLine_SD(Map exMap) {
        if (metadataBytes == null || in1Format == -1)
            return;
        int val;
        // Even and odd in1Format use different offsets and ranges. For example, byte 11 = 15 gives
        // index 3 for an even format and 7 for an odd one.
        if (in1Format % 2 == 0) {
            val = metadataBytes[11] - 12;
            val = checkRange(val, 0, 7);
        } else {
            val = metadataBytes[11] - 8;
            val = checkRange(val, 0, 14);
        }
        if (dolbyInsert_SD != val) {
            dolbyInsert_SD = val;
            exMap.put("aDolbyLineInsert_SD",
                ServiceConstants.IntegerParams[val]);
        }

        // A second SD Dolby line exists only from phase 1. It is read from byte 12 with the same
        // offsets as byte 11.
        if (phase >= 1) {
            if (in1Format % 2 == 0) {
                val = metadataBytes[12] - 12;
                val = checkRange(val, 0, 7);
            } else {
                val = metadataBytes[12] - 8;
                val = checkRange(val, 0, 14);
            }
            if (dolbyInsert_SD2 != val) {
                dolbyInsert_SD2 = val;
                exMap.put("aDolbyLineInsert_SD2",
                    ServiceConstants.IntegerParams[val]);
            }
        }
    }
    /**
     * Decodes the HD fields from metadataBytes, which must be non-null because this method reads
     * it directly. Each value goes into exMap only when it differs from its cached copy, and the
     * -1 start values make the first decode publish.
     */
    private void processMetadataBytes_HD(Map exMap) {
        // Byte 1 bits: 0 VBI, 1 CC, 3 audio, 4 AFD (bit 4 is read in processAfdInsert_HD).
        int val = metadataBytes[1] & 1;
        if (vbiInsert_HD != val) {
            vbiInsert_HD = val;
            exMap.put("vVBIInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        val = ((metadataBytes[1] >> 1) & 1)
            == 0
            ? 0
            : 1;
        if (ccInsert_HD != val) {
            ccInsert_HD = val;
            exMap.put("vCCInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        processTC_Values_HD(exMap);
        processAfdInsert_HD(exMap);
        val = (metadataBytes[1] >> 3) & 1;
        if (audioInsert_HD != val) {
            audioInsert_HD = val;
            exMap.put("vAUDInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        // Byte 6 holds two detect values, SDID1 in the low nibble and SDID2 in the high nibble.
        // Each is stored one above its index, so nibble 0x3 gives 2.
        val = checkRange((metadataBytes[6] & 0xf) - 1, 0, 9);
        if (dolbyDetect_HD_1 != val) {
            dolbyDetect_HD_1 = val;
            exMap.put("aDolbyDetect_SDID1_HD",
                ServiceConstants.IntegerParams[val]);
        }
        val = checkRange(((metadataBytes[6] >> 4) & 0xf) - 1, 0, 9);
        if (dolbyDetect_HD_2 != val) {
            dolbyDetect_HD_2 = val;
            exMap.put("aDolbyDetect_SDID2_HD",
                ServiceConstants.IntegerParams[val]);
        }
        // Byte 7 minus 9: a byte of 12 gives HD Dolby line index 3.
        val = checkRange(metadataBytes[7] - 9, 0, 11);
        if (dolbyInsert_HD != val) {
            dolbyInsert_HD = val;
            exMap.put("aDolbyLineInsert_HD",
                ServiceConstants.IntegerParams[val]);
        }
        // Byte 8 has two meanings. In phase 0 it is the HD metadata insert mode (0..2); from phase
        // 1 it is the second HD Dolby line (byte - 9).
        if (phase == 0) {
            val = checkRange(metadataBytes[8], 0, 2);
            if (dolbyMode_HD != val) {
                dolbyMode_HD = val;
                exMap.put("dMetaDataInsert_HD",
                    ServiceConstants.IntegerParams[val]);
                // The dial-norm control is enabled only in mode 2, and its info is refreshed only
                // when the mode changes.
                changeParameterInfo(
                    exMap,
                    "dDolbyDialNorm_HD_INFO",
                    dolbyMode_HD == 2,
                    null);
            }

        } else {
            val = checkRange(metadataBytes[8] - 9, 0, 11);
            if (dolbyInsert_HD2 != val) {
                dolbyInsert_HD2 = val;
                exMap.put("aDolbyLineInsert_HD2",
                    ServiceConstants.IntegerParams[val]);
            }
        }

        val = checkRange(metadataBytes[9], 0, 7);
        if (dolbyDialnorm_HD != val) {
            dolbyDialnorm_HD = val;
            exMap.put(
                "dDolbyDialNorm_HD",
                ServiceConstants.IntegerParams[dolbyDialnorm_HD]);
        }

    }
    /**
     * Rebuilds the SD AFD choice list for the input format: OFF/AFD/VLI for even in1Format, with
     * WSS added for odd. The list is replaced and republished only when its length differs. The SD
     * AFD value is decoded afterwards, so its range (0..2 or 0..3) matches the list.
     */
    private void processAfdInsert_I(Map exMap) {
        MTParameter p;
        if (in1Format != -1 && outFormat != -1) {
            p = (MTParameter) parameters.get("dAFDInsertion_SD_INFO");
            MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
            if (in1Format % 2 == 0) {
                if (chInfo.choices.length != 3) {
                    chInfo.choices = new MTChoice[3];
                    chInfo.choices[0] = new MTChoice("OFF", null, true);
                    chInfo.choices[1] = new MTChoice("AFD", null, true);
                    chInfo.choices[2] = new MTChoice("VLI", null, true);

                    p.setValue(chInfo);
                    exMap.put("dAFDInsertion_SD_INFO", p);
                }
            } else if (in1Format % 2 == 1) {
                if (chInfo.choices.length != 4) {
                    chInfo.choices = new MTChoice[4];
                    chInfo.choices[0] = new MTChoice("OFF", null, true);
                    chInfo.choices[1] = new MTChoice("AFD", null, true);
                    chInfo.choices[2] = new MTChoice("VLI", null, true);
                    chInfo.choices[3] = new MTChoice("WSS", null, true);
                    p.setValue(chInfo);
                    exMap.put("dAFDInsertion_SD_INFO", p);
                }
            }
            processAfdInsert_SD(exMap);
        }
    }
    private void processAfdInsert_SD(Map exMap) {
        if (in1Format == -1 || metadataBytes == null)
            return;
        int val = -1;
        if (in1Format % 2 == 0) {
            // Only bits 0-2 of byte 2 are the AFD mode. Bit 3 is the second SD TC insert flag
            // written by setTCInsert2_SD.
            val = checkRange(metadataBytes[2] & 0x7, 0, 2);
        } else {
            val = checkRange(metadataBytes[2] & 0x7, 0, 3);
        }
        if (afdInsert_SD != val) {
            afdInsert_SD = val;
            exMap.put("dAFDInsertion_SD",
                ServiceConstants.IntegerParams[val]);
            // The SD AFD line control is enabled only for mode 1 (AFD).
            changeParameterInfo(
                exMap,
                "dAFDInsertionLine_SD_INFO",
                val == 1,
                null);
            processAfdOut_SD(exMap);
        }
        // Byte 15 is the SD AFD line: for an odd format a byte of 14 gives index 6.
        val = (metadataBytes[15]);
        if (in1Format % 2 == 0) {
            val -= 12;
        } else {
            val -= 8;
        }
        val = checkRange(val, 0, in1Format % 2 == 0 ? 7 : 11);
        if (afdInsertLine_SD != val) {
            afdInsertLine_SD = val;
            exMap.put(
                "dAFDInsertionLine_SD",
                ServiceConstants.IntegerParams[afdInsertLine_SD]);
        }
    }
    private void processAfdInsert_HD(Map exMap) {
        if (in1Format == -1 || metadataBytes == null)
            return;
        int val = -1;
        val = (metadataBytes[1] >> 4) & 1;
        if (afdInsert_HD != val) {
            afdInsert_HD = val;
            exMap.put("dAFDInsertion_HD",
                ServiceConstants.IntegerParams[val]);
            changeParameterInfo(
                exMap,
                "dAFDInsertionLine_HD_INFO",
                val == 1,
                null);
            processAfdOut_HD(exMap);
        }
        // Byte 14 minus 9: a byte of 14 gives HD AFD line index 5.
        val = (metadataBytes[14]);
        val -= 9;
        val = checkRange(val, 0, 10);

        if (afdInsertLine_HD != val) {
            afdInsertLine_HD = val;
            exMap.put(
                "dAFDInsertionLine_HD",
                ServiceConstants.IntegerParams[afdInsertLine_HD]);
        }
    }
    // Computes the SD line-insertion conflict warning code (0 = no conflict).
    private void checkLineWarning_SD(Map exMap) {
        // No warning is computed until allDataReady is set. The code is republished only when it
        // changes.
        if (!allDataReady)
            return;
        int tmp = 0;
        boolean conDolbyVli = false;
        // afdInsert_SD == 2 is the VLI entry of the SD AFD choice list. This clash is tested only
        // from phase 1 and only when is60HzIn() holds.
        if (phase >= 1 && is60HzIn() == true) {
            conDolbyVli =
                afdInsert_SD == 2
                    && ((dolbyMode_SD >= 1
                        && dolbyInsert_SD == 2)
                        || (mdGenerator.md_embed[3] >= 1
                            && dolbyInsert_SD2 == 2));
        }
        // in1Format 0 and 1 use the VBI-based checks (codes 1 to 3) instead of line comparisons.
        // Dolby and AFD together with VBI outranks either one alone.
        if (in1Format <= 1) {
            if (phase == 0
                && dolbyMode_SD >= 1
                && afdInsert_SD == 1
                && vbiInsert_SD == 1) {
                tmp = 1;
            } else
                if (phase == 0
                    && dolbyMode_SD >= 1
                    && vbiInsert_SD == 1) {
                tmp = 2;
            } else
                if (phase == 0
                    && afdInsert_SD == 1
                    && vbiInsert_SD == 1) {
                tmp = 3;
            } else if (conDolbyVli) {
                tmp = 8;
            } else if (phase >= 1) {
                if ((mdGenerator.md_embed[2] >= 1 || mdGenerator.md_embed[3] >= 1)
                    && afdInsert_SD == 1
                    && vbiInsert_SD == 1) {
                    tmp = 1;
                } else
                    if ((mdGenerator.md_embed[2] >= 1 || mdGenerator.md_embed[3] >= 1)
                        && vbiInsert_SD == 1) {
                    tmp = 2;
                } else
                    if (afdInsert_SD == 1
                        && vbiInsert_SD == 1) {
                    tmp = 3;
                }
            }
        } else {
            if (in1Format % 2 == 0) {
                boolean condDolby = false;
                if (phase == 0) {
                    condDolby =
                        dolbyMode_SD >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 2;
                    condDolby = condDolby
                            || ( dolbyMode_SD >= 1 &&
                                    tcInsert_SD == 1 
                                    && tcDupInsert == 1
                                    && tcInsertLine_SD == dolbyInsert_SD
                                   );
                }
                    boolean condAFD =
                    1 == afdInsert_SD
                        && tcInsert_SD == 1
                        && tcInsertLine_SD == afdInsertLine_SD + 2;
                 condAFD = condAFD 
                 || afdInsert_SD == 1
                 && tcInsert_SD == 1
                 && tcDupInsert == 1
                 && tcInsertLine_SD == afdInsertLine_SD;
                boolean conTCTC = false;
                if (phase >= 1) {
                    // From phase 1 the Dolby tests use mdGenerator.md_embed[2] for the first Dolby
                    // line and md_embed[3] for the second (dolbyInsert_SD2). The second TC insert
                    // is also checked. The phase 0 result is overwritten here.
                    condDolby =
                        mdGenerator.md_embed[2] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert_SD ==1
                    && tcDupInsert == 1
                    && tcInsertLine_SD == dolbyInsert_SD;
                    condDolby = condDolby
                            || mdGenerator.md_embed[2] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD;
                    
                    condAFD = condAFD
                        || afdInsert_SD == 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD
                                == afdInsertLine_SD + 2;
                    condAFD = condAFD || 
                    afdInsert_SD== 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2== 1
                    && tcInsertLine2_SD == afdInsertLine_SD;
                    
                        
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD2 + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[3] >= 1 
                    && tcInsert_SD ==1
                    && tcDupInsert == 1
                    && tcInsertLine_SD == dolbyInsert_SD2;
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD2 + 2;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[3] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD2;
                    // Both TC inserts use the same offset, so the same index is a clash. A
                    // duplicate two lines after one insert can also land on the other insert's
                    // line.
                    if(tcInsert_SD == 1 && tcInsert2_SD == 1){
                      if(tcInsertLine_SD == tcInsertLine2_SD){conTCTC = true;}
                      else
                      if(tcDupInsert == 1 && 
                              tcInsertLine_SD + 2== tcInsertLine2_SD  
                              ){conTCTC = true;}
                      if(tcDupInsert2== 1 && 
                              tcInsertLine_SD == tcInsertLine2_SD + 2){conTCTC = true;}
                    }
                }
                // The first match wins: 4 both Dolby and AFD clash with TC, 5 Dolby only, 6 AFD
                // only, 7 the two TC inserts clash, 8 the Dolby/VLI condition. 0 means no
                // conflict.
                if (condDolby && condAFD){tmp = 4;}
                else 
                if (condDolby){tmp = 5;}
                else 
                if (condAFD){tmp = 6;}
                else
                if (conTCTC){tmp = 7;}
                else
                if(conDolbyVli){tmp = 8;}
            }
            else {
                boolean condDolby = false;
                if (phase == 0) {
                    condDolby =
                                dolbyMode_SD >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 1;
                    condDolby = condDolby
                          || ( dolbyMode_SD >= 1 &&
                                  tcInsert_SD == 1 
                                  && tcDupInsert == 1
                                  && tcInsertLine_SD == dolbyInsert_SD -1
                                 );
                }
                    boolean condAFD =
                    1 == afdInsert_SD
                        && tcInsert_SD == 1
                        && tcInsertLine_SD == afdInsertLine_SD + 1;
                 condAFD = condAFD 
                 || afdInsert_SD == 1
                 && tcInsert_SD == 1
                 && tcDupInsert == 1
                 && tcInsertLine_SD == afdInsertLine_SD -1;
                boolean conTCTC = false;
                if (phase >= 1) {
                    condDolby =
                        mdGenerator.md_embed[2] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD + 1;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert_SD ==1
                    && tcDupInsert == 1
                    && tcInsertLine_SD == dolbyInsert_SD - 1;
                    condDolby = condDolby
                            || mdGenerator.md_embed[2] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD + 1;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[2] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD - 1;
                    
                    condAFD = condAFD
                        || afdInsert_SD == 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD
                                == afdInsertLine_SD + 1;
                    condAFD = condAFD || 
                    afdInsert_SD== 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2== 1
                    && tcInsertLine2_SD == afdInsertLine_SD -1;
                    
                        
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert_SD == 1
                            && tcInsertLine_SD == dolbyInsert_SD2 + 1;
                    condDolby = condDolby 
                        || mdGenerator.md_embed[3] >= 1 &&
                        tcInsert_SD ==1
                        && tcDupInsert == 1
                        && tcInsertLine_SD == dolbyInsert_SD2 - 1
                        ;
                    condDolby = condDolby
                            || mdGenerator.md_embed[3] >= 1
                            && tcInsert2_SD == 1
                            && tcInsertLine2_SD == dolbyInsert_SD2 + 1;
                    condDolby = condDolby || 
                    mdGenerator.md_embed[3] >= 1 
                    && tcInsert2_SD ==1
                    && tcDupInsert2 == 1
                    && tcInsertLine2_SD == dolbyInsert_SD2 - 1;
                    if(tcInsert_SD == 1 && tcInsert2_SD == 1){
                      if(tcInsertLine_SD == tcInsertLine2_SD){conTCTC = true;}
                      else if(tcDupInsert == 1 && 
                              tcInsertLine_SD + 2== tcInsertLine2_SD  
                              ){conTCTC = true;}
                      if(tcDupInsert2== 1 && 
                              tcInsertLine_SD == tcInsertLine2_SD + 2){conTCTC = true;}
                    }
                }
                if (condDolby && condAFD){tmp = 4;}
                else 
                if (condDolby){tmp = 5;}
                else 
                if (condAFD){tmp = 6;}
                else
                if (conTCTC){tmp = 7;}
            }
        }
        if (lineWarning != tmp) {
            lineWarning = tmp;
            exMap.put(
                "dWarningLineInsert",
                ServiceConstants.IntegerParams[lineWarning]);
        }
    }
    public void setVbiInsert_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                vbiInsert_SD,
                0,
                1);
        // A result of Integer.MAX_VALUE means there is nothing to write, so the byte and the
        // message are left alone. The cached vbiInsert_SD is not set here; it changes only when
        // the bytes are decoded again. metadataBytes must already be loaded.
        if (v == Integer.MAX_VALUE)
            return;
        // Byte 3 bits: 0 VBI, 1 CC, 2 TC insert, 3 TC duplicate.
        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 0);
        setMetadataMsg_SD("vVBIInsert_SD");
    }
    public void setCCInsert_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                ccInsert_SD,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 1);
        setMetadataMsg_SD("vCCInsert_SD");
    }
    /**
     * The range depends on in1Format parity. Because -1 % 2 is -1 in Java, an unknown format takes
     * the odd range and offset.
     */
    public void setTCInsertLine(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsertLine_SD,
                0,
                in1Format % 2 == 0 ? 11 : 16);
        if (v == Integer.MAX_VALUE)
            return;

        // Stored as a line number: index 3 becomes 13 for an even format and 10 for an odd one.
        // Byte 5 holds the first TC line and byte 17 the second.
        v += (in1Format % 2 == 0) ? 10 : 7;
        metadataBytes[5] = (byte) v;
        setMetadataMsg_SD("vTCInsertLine");
    }
    public void setTCInsertLine2(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsertLine2_SD,
                0,
                in1Format % 2 == 0 ? 11 : 16);
        if (v == Integer.MAX_VALUE)
            return;

        v += (in1Format % 2 == 0) ? 10 : 7;
        metadataBytes[17] = (byte) v;
        setMetadataMsg_SD("vTCInsertLine2");
    }
    public void setTCInsert_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsert_SD,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 2);
        setMetadataMsg_SD("vTCInsert_SD");
    }
    public void setTCInsert2_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcInsert2_SD,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[2] =
            DensiteByteParser.insertBitInByte(metadataBytes[2], v, 3);
        setMetadataMsg_SD("vTCInsert2_SD");
    }
    public void setTCDetect_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcDetectLine_SD,
                0,
                in1Format % 2 == 0 ? 11 : 18);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[4] = (byte) (v + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_SD("vTcDetectLine_SD");
    }
    public void setTCDetect2_SD(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcDetectLine2_SD,
                0,
                in1Format % 2 == 0 ? 11 : 18);
        if (v == Integer.MAX_VALUE)
            return;

        // Byte 16 holds the second detect line, with the same offsets as byte 4.
        metadataBytes[16] = (byte) (v + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_SD("vTcDetectLine2_SD");
    }
    public void setTCDuplicate(String addr, Object value) {
        int v =
            DensiteByteParser.getNewIntVal(
                addr,
                ((Integer) value).intValue(),
                tcDupInsert,
                0,
                1);
        if (v == Integer.MAX_VALUE)
            return;

        metadataBytes[3] =
            DensiteByteParser.insertBitInByte(metadataBytes[3], v, 3);
        setMetadataMsg_SD("dTCDuplicate");
    }


    public void setTCDuplicate2 (String chName, Object value)
    {
        // A result of Integer.MAX_VALUE means nothing is written or sent; every setter returns on
        // it.
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcDupInsert2, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        // Setters dereference metadataBytes without a null check, so they must only run once the
        // block has been received.
        metadataBytes[2] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[2], val, 4);
        setMetadataMsg_SD("dTCDuplicate2");
    }
    public void setAFDInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsert_SD, 0, 3);
        if (val == Integer.MAX_VALUE) return;

        // Keeps only bit 3, which processTC_Values_SD reads as timecode 2 insert. The 0..3 choice
        // then goes into bits 0-1.
        metadataBytes[2] = (byte)(metadataBytes[2] & 8);
        metadataBytes[2] = (byte)(metadataBytes[2] | val);
        setMetadataMsg_SD("dAFDInsertion_SD");
    }
    public void setAFDInsertLine_SD (String chName, Object value)
    {
        // Even formats take choices 0..8 and odd formats take 0..12. Adding the lowest line gives
        // the byte: even choice 3 becomes 15, odd choice 3 becomes 11.
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsertLine_SD, 0, in1Format % 2 == 0 ? 8 : 12);
        if (val == Integer.MAX_VALUE) return;
        int add = 0;
        if (in1Format % 2 == 0)
            add = 12;
        else
            add = 8;
        metadataBytes[15] = (byte)(val + add);
        setMetadataMsg_SD("dAFDInsertionLine_SD");
    }
    public void setLine21Blanking_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), sdLine_21_23_Insert, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[3] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[3], val, 6);
        setMetadataMsg_SD("vLine21Blank");
    }
    public void setAudioInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), audioInsert_SD, 0, 2);
        if (val == Integer.MAX_VALUE) return;
        // The three-way choice uses two bits. 0 clears both bits, 1 sets bit 4 only and 2 sets bit
        // 5 only.
        int maskMSB = val == 2 ? 1 : 0;
        int maskLSB = val == 1 ? 1 : 0;
        metadataBytes[3] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[3], maskMSB, 5);
        metadataBytes[3] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[3], maskLSB, 4);
        setMetadataMsg_SD("vAUDInsert_SD");
    }
    public void setDolbyLineInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_SD, 0, in1Format % 2 == 0 ? 8 : 14);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[11] = (byte)(val + (in1Format % 2 == 0 ? 12 : 8));
        setMetadataMsg_SD("aDolbyLineInsert_SD");
    }
    public void setDolbyLineInsert_SD2 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_SD2, 0, in1Format % 2 == 0 ? 8 : 14);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[12] = (byte)(val + (in1Format % 2 == 0 ? 12 : 8));
        setMetadataMsg_SD("aDolbyLineInsert_SD2");
    }
    public void setMetadataInsert_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyMode_SD, 0, 2);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[12] = (byte)val;
        setMetadataMsg_SD("dMetaDataInsert_SD");
    }
    public void setDialnorm_SD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDialnorm_SD, 0, 7);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[13] = (byte)val;
        setMetadataMsg_SD("dDolbyDialNorm");
    }
    // Sends the whole metadata block, preceded by the two command header bytes
    private void setMetadataMsg_SD (String chName)
    {
        // The two header bytes come first, so the block starts at offset 2.
        byte[] msg = new byte[metadataBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = 'N';
        System.arraycopy(metadataBytes, 0, msg, 2, metadataBytes.length);
        // The block goes out whole, so earlier setters' edits are resent with it.
        setCommand(4174, msg, chName, false);
    }
    public void setVbiInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), vbiInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        // Bit 0 of byte 1. Bits 1 to 4 of the same byte belong to CC, timecode, audio and AFD
        // insert.
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 0);
        setMetadataMsg_HD("vVBIInsert_HD");
    }
    public void setCCInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), ccInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 1);
        setMetadataMsg_HD("vCCInsert_HD");
    }
    public void setTCDetect_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcDetectLine_HD, 0, in1Format % 2 == 0 ? 11 : 18);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[4] = (byte)(val + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_HD("vTcDetectLine_HD");
    }
    public void setTCDetect2_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcDetectLine2_HD, 0, in1Format % 2 == 0 ? 11 : 18);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[16] = (byte)(val + (in1Format % 2 == 0 ? 9 : 6));
        setMetadataMsg_HD("vTcDetectLine2_HD");
    }
    public void setTCInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 2);
        setMetadataMsg_HD("vTCInsert_HD");
    }
    public void setTCInsert2_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), tcInsert2_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        // The whole byte is written, but processTC_Values_HD reads only bit 0 back.
        metadataBytes[0] = (byte)val;
        setMetadataMsg_HD("vTCInsert2_HD");
    }
    public void setAFDInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 4);
        setMetadataMsg_HD("dAFDInsertion_HD");
    }
    public void setAFDInsertLine_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), afdInsertLine_HD, 0, 11);
        if (val == Integer.MAX_VALUE) return;
        int add = 9;
        metadataBytes[14] = (byte)(val + add);
        setMetadataMsg_HD("dAFDInsertionLine_HD");
    }
    public void setAudioInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), audioInsert_HD, 0, 1);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[1] = (byte)DensiteByteParser.insertBitInByte(metadataBytes[1], val, 3);
        setMetadataMsg_HD("vAUDInsert_HD");
    }
    // Both Dolby detect lines share byte 6: SDID1 in the low nibble, SDID2 in the high nibble
    public void setDolbyLineDetect_HD1 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDetect_HD_1, 0, 8);
        if (val == Integer.MAX_VALUE) return;
        // Each nibble stores choice + 1. The other nibble is rebuilt from the cached field, not
        // from the current byte, so a cached -1 gives 0 there. Choice 2 with cached 5 gives 0x63.
        metadataBytes[6] = (byte)((val + 1) | ((dolbyDetect_HD_2 + 1) << 4));
        setMetadataMsg_HD("aDolbyDetect_SDID1_HD");
    }
    public void setDolbyLineDetect_HD2 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDetect_HD_2, 0, 8);
        if (val == Integer.MAX_VALUE) return;
        // Mirror of the SDID1 setter. The low nibble comes from dolbyDetect_HD_1, and -1 there
        // gives 0.
        metadataBytes[6] = (byte)((dolbyDetect_HD_1 + 1) | ((val + 1) << 4));
        setMetadataMsg_HD("aDolbyDetect_SDID2_HD");
    }
    public void setDolbyLineInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_HD, 0, 11);

        if (val == Integer.MAX_VALUE) return;
        metadataBytes[7] = (byte)(val + 9);
        setMetadataMsg_HD("aDolbyLineInsert_HD");
    }
    public void setDolbyLineInsert_HD2 (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyInsert_HD2, 0, 11);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[8] = (byte)(val + 9);
        setMetadataMsg_HD("aDolbyLineInsert_HD2");
    }
    public void setMetadataInsert_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyMode_HD, 0, 2);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[8] = (byte)val;
        setMetadataMsg_HD("dMetaDataInsert_HD");
    }
    public void setDialnorm_HD (String chName, Object value)
    {
        int val = DensiteByteParser.getNewIntVal(chName, ((Integer)value).intValue(), dolbyDialnorm_HD, 0, 7);
        if (val == Integer.MAX_VALUE) return;
        metadataBytes[9] = (byte)val;
        setMetadataMsg_HD("dDolbyDialNorm_HD");
    }
    private void setMetadataMsg_HD (String chName)
    {
        // HD settings use the same block and command as SD.
        setMetadataMsg_SD(chName);
    }
    private void processTC_Values_SD (Map exMap)
    {
        // Nothing can be decoded before both the block and the input format are known.
        if ((metadataBytes == null) || (in1Format == -1)) return;
        // Each value is compared with its cache, and only changes are put in exMap. A value used
        // as an IntegerParams index must be non-negative.
        int tmp = ((metadataBytes[3] >> 2) & 1) == 0 ? 0 : 1;
        if (tcInsert_SD != tmp)
        {
            tcInsert_SD = tmp;
            exMap.put("vTCInsert_SD", ServiceConstants.IntegerParams[tmp]);
        }
        tmp = (metadataBytes[2] >> 3) & 1;
        if (tcInsert2_SD != tmp)
        {
            tcInsert2_SD = tmp;
            exMap.put("vTCInsert2_SD", ServiceConstants.IntegerParams[tmp]);
        }
        // Subtracting the lowest line turns the byte into a choice index. Even byte 13 becomes 3,
        // which matches choice "13" in processTC_INFO.
        if (in1Format % 2 == 0)
            tmp = checkRange(metadataBytes[5], 10, 20) - 10;
        else
            tmp = checkRange(metadataBytes[5], 7, 23) - 7;
        if (tcInsertLine_SD != tmp)
        {
            tcInsertLine_SD = tmp;
            exMap.put("vTCInsertLine", ServiceConstants.IntegerParams[tmp]);
        }

        // Bytes 16 and 17 exist only in the longer block. A shorter block skips timecode 2
        // entirely, including processTimecode2Info.
        if (metadataBytes.length > 16)
        {
            //Timecode 2 insert line
            if (in1Format % 2 == 0)
                tmp = checkRange(metadataBytes[17], 10, 20) - 10;
            else
                tmp = checkRange(metadataBytes[17], 7, 23) - 7;
            if (tcInsertLine2_SD != tmp)
            {
                tcInsertLine2_SD = tmp;
                exMap.put("vTCInsertLine2", ServiceConstants.IntegerParams[tmp]);
            }
        }
        if (in1Format % 2 == 0)
            tmp = checkRange(metadataBytes[4], 9, 20) - 9;
        else
            tmp = checkRange(metadataBytes[4], 6, 23) - 6;
        if (tcDetectLine_SD != tmp)
        {
            tcDetectLine_SD = tmp;
            exMap.put("vTcDetectLine_SD", ServiceConstants.IntegerParams[tmp]);
        }

        if (metadataBytes.length > 16)
        {
            //Timecode 2 detect line
            if (in1Format % 2 == 0)
                tmp = checkRange(metadataBytes[16], 9, 20) - 9;
            else
                tmp = checkRange(metadataBytes[16], 6, 23) - 6;
            if (tcDetectLine2_SD != tmp)
            {
                tcDetectLine2_SD = tmp;
                exMap.put("vTcDetectLine2_SD", ServiceConstants.IntegerParams[tmp]);
            }
            // Called on every pass with a long block, whether or not a value changed.
            processTimecode2Info(exMap);
        }
    }
    private void processTC_Values_HD (Map exMap)
    {

        if ((metadataBytes == null) || (in1Format == -1)) return;
        int tmp = ((metadataBytes[1] >> 2) & 1) == 0 ? 0 : 1;
        if (tcInsert_HD != tmp)
        {
            tcInsert_HD = tmp;
            exMap.put("vTCInsert_HD", ServiceConstants.IntegerParams[tmp]);
        }
        if (in1Format % 2 == 0)
            tmp = checkRange(metadataBytes[4], 9, 20) - 9;
        else
            tmp = checkRange(metadataBytes[4], 6, 23) - 6;
        if (tcDetectLine_HD != tmp)
        {
            tcDetectLine_HD = tmp;
            exMap.put("vTcDetectLine_HD", ServiceConstants.IntegerParams[tcDetectLine_HD]);
            // Unlike the SD path, this runs only when the first detect line changes.
            processTimecode2Info(exMap);
        }

        // Only bit 0 is kept, while setTCInsert2_HD writes the whole byte.
        tmp = metadataBytes[0] & 1;
        if (tcInsert2_HD != tmp)
        {
            tcInsert2_HD = tmp;
            exMap.put("vTCInsert2_HD", ServiceConstants.IntegerParams[tmp]);
        }
        if (metadataBytes.length > 16)
        {
            if (in1Format % 2 == 0)
                tmp = checkRange(metadataBytes[16], 9, 20) - 9;
            else
                tmp = checkRange(metadataBytes[16], 6, 23) - 6;
            if (tcDetectLine2_HD != tmp)
            {
                tcDetectLine2_HD = tmp;
                exMap.put("vTcDetectLine2_HD", ServiceConstants.IntegerParams[tcDetectLine2_HD]);
            }
        }
    }
    private void processVBIInsertHD_I (Map exMap)
    {
        if (in1Format == -1) return;
        // Enabled only when in1Format is above 1 and the selected input's deglitcher is not
        // disabled.
        changeParameterInfo(exMap, "vVBIInsert_HD_INFO", in1Format > 1 && !isSelectedInputDeglitcherDisabled(), null);
    }
    private void processVBIInsertSD_I (Map exMap)
    {
        if (in1Format == -1) return;
        // Same rule as HD, but the gate is isSDIn().
        changeParameterInfo(exMap, "vVBIInsert_SD_INFO", isSDIn() && !isSelectedInputDeglitcherDisabled(), null);
    }
    private void processTC_INFO (Map exMap)
    {
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = "SD Insertion Line";

        MTChoice[] choice = null;
        // Insert lists run 10..20 (11 entries) for even formats and 7..22 (16 entries) for odd
        // ones, so choice index 0 is the lowest line.
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[11];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[16];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }
        chInfo.choices = choice;
        exMap.put("vTCInsertLine_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Insertion Line";
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[11];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[16];
            for (int i=0; i<choice.length; i++)
            {
                choice[i] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }
        chInfo.choices = choice;
        exMap.put("vTCInsertLine2_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[12];
            choice[0] = new MTChoice(LEX.GenericKeys[75], null, true);
            for (int i=0; i<11; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[17];
            choice[0] = new MTChoice(LEX.GenericKeys[75], null, true);
            for (int i=0; i<16; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }

        chInfo.choices = choice;
        exMap.put("vTcDetectLine_SD_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        // The HD list reuses the same array object as the SD list, so changing one entry changes
        // both.
        chInfo.choices = choice;
        exMap.put("vTcDetectLine_HD_INFO", new MTParameter(chInfo, 22, true, 2));


        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        if (in1Format % 2 == 0)
        {
            choice = new MTChoice[12];
            // The second detect line uses a different key for its first entry than the first
            // detect line does.
            choice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            for (int i=0; i<11; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(10+i), null, true);
            }
        }
        else
        {
            choice = new MTChoice[17];
            choice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
            for (int i=0; i<16; i++)
            {
                choice[i+1] = new MTChoice(String.valueOf(7+i), null, true);
            }
        }

        chInfo.choices = choice;
        exMap.put("vTcDetectLine2_SD_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "SD Detection Line";
        chInfo.choices = choice;
        exMap.put("vTcDetectLine2_HD_INFO", new MTParameter(chInfo, 22, true, 2));

        // Lists are copied into parameters before processTimecodeInfo runs, so anything it adds to
        // exMap afterwards is not in this copy.
        parameters.putAll(exMap);
        processTimecodeInfo(exMap);
    }


	/**
	 * Does nothing until the input format is known, because the horizontal range depends on the
	 * input rate.
	 */
	private void updateTiming_SD(Map exMap) {
		if (in1Format == -1)
			return;
		
		MTParameter param = (MTParameter) parameters.get("vHTiming_SD_INFO");
		MTSliderInfo slInfo;
		
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0;
			slInfo.fstep = 170;
			slInfo.nominal = 0.0;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();
		
		boolean is60Hz = is60HzIn();
		if (is60Hz) {
			horizontalTimingMax_SD = 1715;
			slInfo.step = 0.037037037037037035;
		}
		else {
			horizontalTimingMax_SD = 1727;
			slInfo.step = 0.037037037037037035;
		}
		
		// Slider max is in display units and setMax is in raw counts, e.g. 1715 * 0.037037 ≈ 63.52
		// at 60 Hz, 1727 * 0.037037 ≈ 63.96 at 50 Hz.
		slInfo.max = horizontalTimingMax_SD * slInfo.step;
		param_HTiming_SD.setMax(horizontalTimingMax_SD);
		
		exMap.put("vHTiming_SD_INFO", new MTParameter(slInfo, 21, true, 2));
		
		exMap.put("vHTiming_SD", new MTParameter(new Integer(param_HTiming_SD.getValue()),
												1, true, 1));
	}
	private void updateTiming_HD(Map exMap) {
		// Needs both values: the range depends on the input rate and on the output format.
		if ((outFormat == -1) || (in1Format == -1))
			return;
		
		MTParameter param = (MTParameter) parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		
		if (param == null) {
			slInfo = new MTSliderInfo();
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.min = 0.0;
			slInfo.fstep = 170;
			slInfo.nominal = 0.0;
		}
		else
			slInfo = (MTSliderInfo) param.getValue();
		
		boolean is60Hz = is60HzIn();
		if (is60Hz) {
			if (outFormat == 0) { // 1080i
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.01348148148148148;
			}
			else if (outFormat == 1) { // 720p
				horizontalTimingMax_HD = 1649;
				slInfo.step = 0.01348148148148148;
			}
			else { // 1080p
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.006742687944735581;
			}
		}
		else { // 50 Hz
			if (outFormat == 0) { // 1080i
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.013468013468013467;
			}
			else if (outFormat == 1) { // 720p
				horizontalTimingMax_HD = 1979;
				slInfo.step = 0.013468013468013467;
			}
			else { // 1080p
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.006736558460696392;
			}
		}
		
		// e.g. 60 Hz 1080i gives 2199 * 0.013481 ≈ 29.64.
		slInfo.max = horizontalTimingMax_HD * slInfo.step;
		param_HTiming_HD.setMax(horizontalTimingMax_HD);
		
		exMap.put("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));
		
		exMap.put("vHTiming_HD", new MTParameter(new Integer(param_HTiming_HD.getValue()),
												1, true, 1));
		
		processToleranceValue(toolClass.slInfoTimingHoriz_HD, param_HTiming_HD.getValue());
	}
	/**
	 * Byte layout matches setTimingMsg: V HD, H HD (2 bytes), V SD, H SD (2 bytes), field delay.
	 */
	private boolean _1044(byte[] bytes, HashMap exMap) {
		fModeBytes = bytes;
		
		// vertical, timing HD
		int val = bytes[0] + 16;
		val = checkRange(val, 0, 31);
		val = param_VTiming_HD.getParameterValue(val);
		// Integer.MAX_VALUE from getParameterValue means nothing is published for this value.
		if (val != Integer.MAX_VALUE) {
			exMap.put("vVTiming_HD", ServiceConstants.IntegerParams[val]);
			processToleranceValue(toolClass.slInfoTimingVertical_HD, val);
		}
		
		// horizontal, timing HD
		val = DensiteByteParser.get2BytesVal(bytes[1], bytes[2]);
		// Clamped only once updateTiming_HD has set a maximum; before that the raw value passes
		// through.
		if (horizontalTimingMax_HD != -1)
			val = checkRange(val, 0, horizontalTimingMax_HD);
		val = param_HTiming_HD.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vHTiming_HD", new MTParameter(new Integer(val),
					1, true, 1));
			processToleranceValue(toolClass.slInfoTimingHoriz_HD, val);
		}
		
		// vertical, timing SD
		val = bytes[3] + 8;
		val = checkRange(val, 0, 15);
		val = param_VTiming_SD.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vVTiming_SD", ServiceConstants.IntegerParams[val]);
			processToleranceValue(toolClass.slInfoTimingVertical_SD, val);
		}
		
		// horizontal, timing SD
		val = DensiteByteParser.get2BytesVal(bytes[4], bytes[5]);
		if (horizontalTimingMax_SD != -1)
			val = checkRange(val, 0, horizontalTimingMax_SD);
		val = param_HTiming_SD.getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			exMap.put("vHTiming_SD", new MTParameter(new Integer(val),
					1, true, 1));
			processToleranceValue(toolClass.slInfoTimingHoriz_SD, val);
		}
		
		// coarse delay
		val = checkRange(bytes[6] & 0xFF, 0, 15);
		if (fieldDelay != val) {
			fieldDelay = val;
			exMap.put("dFieldMode", ServiceConstants.IntegerParams[val]);
			updateCoarseDelay_I(exMap);
		}
		
		return true;
	}
	public void setVTiming_SD(String type, Object val) {
		param_VTiming_SD.setParameterValue(type, (Integer) val);
	}
	public void setHTiming_SD(String type, Object val) {
		param_HTiming_SD.setParameterValue(type, (Integer) val);
	}
	public void setVTiming_HD(String type, Object val) {
		param_VTiming_HD.setParameterValue(type, (Integer) val);
	}
	public void setHTiming_HD(String type, Object val) {
		param_HTiming_HD.setParameterValue(type, (Integer) val);
	}
	public void setFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), fieldDelay,
				0, 0xF);
		if (v == Integer.MAX_VALUE)
			return;
		
		// The command carries all five timing fields, so the current timing values are resent with
		// only the delay changed.
		setTimingMsg(param_VTiming_HD.getValue() - 0x10, param_HTiming_HD.getValue(),
				param_VTiming_SD.getValue() - 8, param_HTiming_SD.getValue(), v, "dFieldMode");
	}
	private void setTimingMsg(int vHD, int hHD, int vSD, int hSD, int f, String key) {
		byte[] hBytesHD = DensiteByteParser.set2BytesVal(hHD);
		byte[] hBytesSD = DensiteByteParser.set2BytesVal(hSD);
		
		byte[] msg = new byte[9];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x45;
		msg[2] = (byte) vHD;
		msg[3] = hBytesHD[0];
		msg[4] = hBytesHD[1];
		msg[5] = (byte) vSD;
		msg[6] = hBytesSD[0];
		msg[7] = hBytesSD[1];
		msg[8] = (byte) f;
		
		setCommand(0x1045, msg, key, false);
	}
	/**
	 * Phase 0 knows two output formats and later phases know four. The raw codes are folded to an
	 * index that setOutputFormat turns back into a code.
	 */
	private boolean _1039(byte[] bytes, HashMap exMap) {
		int val = bytes[0];
		if (phase == 0) {
			if ((val == 1) || (val == 4))
				val = 0;
			else
				val = 1;
		}
		else {
			if ((val == 1) || (val == 6))
				val = 0; // 1080i
			else if ((val == 2) || (val == 7))
				val = 1; // 720p
			else if ((val == 3) || (val == 8))
				val = 2; // 1080p
			else
				val = 3;
		}
			
		
		// outFormat must be stored before updateTiming_HD runs, because that method reads it.
		if (outFormat != val) {
			outFormat = val;
			exMap.put("vOutFormat", ServiceConstants.IntegerParams[val]);
			processOutputFormatAlarm();
			
			updateTiming_HD(exMap);
			updateAspectRatio(exMap);
			
			initArcParameters(exMap);
		}
		
		return true;
	}
	private void updateAFDInsert_SD_INFO(Map exMap) {
		final int choiceOffsetSD = 8;
		boolean is60Hz = is60HzIn();
		MTChoice[] choicesLinesSDDetect;
		if (is60Hz) {
			choicesLinesSDDetect = new MTChoice[8];
			for (int i = 0; i < choicesLinesSDDetect.length; i++) {
				choicesLinesSDDetect[i] = new MTChoice(String.valueOf(choiceOffsetSD+4+i),
						null, true);
			}
		}
		else {
			choicesLinesSDDetect = new MTChoice[12];
			for (int i = 0; i < choicesLinesSDDetect.length; i++) {
				choicesLinesSDDetect[i] = new MTChoice(String.valueOf(choiceOffsetSD+i),
						null, true);
			}
		}
		
		MTParameter p = (MTParameter) parameters.get("dAFDInsertionLine_SD_INFO");
		MTChoiceInfo info = (MTChoiceInfo) p.getValue();
		info.choices = choicesLinesSDDetect;
		
		exMap.put("dAFDInsertionLine_SD_INFO", p);
	}
	public void setOutputFormat(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFormat,
				0, phase == 0?1:3);
		if (v == Integer.MAX_VALUE)
			return;
		
		// Inverse of _1039, e.g. phase 1, index 1, odd in1Format gives 2 + 5 = 7, which _1039
		// reads back as 1.
		v++;
		if (phase == 0) {
			if (in1Format%2 == 1)
				v += 3;
		}
		else {
			if (in1Format%2 == 1)
				v += 5;
		}
		
		byte[] msg = new byte[3];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x3A;
		msg[2] = (byte) v;
		
		setCommand(0x103A, msg, "vOutFormat", false);
	}
	private void updateOutputFormats(Map exMap) {
		if (!allDataReady)
			return;
		
		MTParameter p = (MTParameter) parameters.get("vOutFormat_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
		int rate;
		// The reference rate is used only when a reference status has been received and reports
		// OK; otherwise the input rate is used.
		if ((refStatus != -1) && (refOK == 1))
			rate = isRef60HzIn()?0:1;
		else
			rate = is60HzIn()?0:1;
		
		if (outFormatRate != rate) {
			outFormatRate = rate;
			if (phase == 0) {
				chInfo.choices[0].label = FORMATS_STR[rate][0];
				chInfo.choices[1].label = FORMATS_STR[rate][1];
			
				chInfo.choices[0].rcpVal = FORMATS_STR_RCP[rate][0];
				chInfo.choices[1].rcpVal = FORMATS_STR_RCP[rate][1];
			}
			else {
				chInfo.choices[0].label = FORMATS_STR_PHASE2[rate][0];
				chInfo.choices[0].rcpVal = FORMATS_STR_RCP_PHASE2[rate][0];
				chInfo.choices[1].label = FORMATS_STR_PHASE2[rate][1];
				chInfo.choices[1].rcpVal = FORMATS_STR_RCP_PHASE2[rate][1];
				// Later phases fill choices 2 and 3 from table columns 3 and 4, skipping column 2.
				chInfo.choices[2].label = FORMATS_STR_PHASE2[rate][3];
				chInfo.choices[2].rcpVal = FORMATS_STR_RCP_PHASE2[rate][3];
				chInfo.choices[3].label = FORMATS_STR_PHASE2[rate][4];
				chInfo.choices[3].rcpVal = FORMATS_STR_RCP_PHASE2[rate][4];
			}
			
			exMap.put("vOutFormat_INFO", p);
			
			processOutputFormatAlarm();
		}
	}
	private boolean _1091(byte[] bytes, HashMap exMap) {
		dnMixBytes = bytes;
		
		// mode
		int val = checkRange(bytes[0] & 3, 0, 2);
		if (phase >= 1) {
			val--;
			if (val < 0)
				val = 0;
			if (dnmix_Mode != val) {
				dnmix_Mode = val;
				exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
			}	
		}
		else {
			if (dnmix_Mode != val) {
				dnmix_Mode = val;
				exMap.put("dDnMixMode", ServiceConstants.IntegerParams[val]);
				// Phase 0: the output channel choice is enabled only when mode is not 0, and its
				// label depends on mode 2.
				changeParameterInfo(exMap, "dDnMixOutCH_INFO", dnmix_Mode != 0, (dnmix_Mode==2)?"LoRo":"LtRt");
			}
		}
		
		// out ch
		if (phase >= 1) {
			// Later phases split the output channel over two bits: bit 5 is the high bit and bit 2
			// the low bit, e.g. both set gives 3.
			int b1 = (bytes[0] >> 5) & 1;
			int b0 = (bytes[0] >> 2) & 1;
			val = (b1 << 1 | b0) & 3;
		}
		else
			val = (bytes[0] >> 2) & 1;
		
		if (dnmix_OutCh != val) {
			dnmix_OutCh = val;
			exMap.put("dDnMixOutCH", ServiceConstants.IntegerParams[val]);
		}
		
		// apply dn
		val = (((bytes[0] >> 6) & 1) == 0) ? 1 : 0;
		if (dnmix_ApplyDN != val) {
			dnmix_ApplyDN = val;
			exMap.put("dDnMixApplyDn", ServiceConstants.IntegerParams[val]);
		}

		// lvl mode
		if (phase == 0) {
			val = (bytes[0] >> 3) & 1;
			if (dnmix_LvlMode != val) {
				dnmix_LvlMode = val;
				exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);
			}
		}
		else {
			// Later phases derive the level mode from this message and the metadata configuration
			// together.
			processDownMixOperMode(exMap);
		}

		// C level
		val = checkRange(bytes[1], 0, 7);
		if (dnmix_CenterLevel != val) {
			dnmix_CenterLevel = val;
			exMap.put("dDnMixCenter", ServiceConstants.IntegerParams[val]);
		}
		
		// surround level
		val = checkRange(bytes[2], 0, 7);
		if (dnmix_SurrLevel != val) {
			dnmix_SurrLevel = val;
			exMap.put("dDnMixSurround", ServiceConstants.IntegerParams[val]);
		}

		// LFE level
		val = checkRange(bytes[3], 0, 12);
		if (dnmix_LFELevel != val) {
			dnmix_LFELevel = val;
			exMap.put("dDnMixLFE", ServiceConstants.IntegerParams[val]);
		}
		
		// Left
		val = checkRange(bytes[4], 0, numberOfChannels - 1);
		if (dnmix_InLeft != val) {
			dnmix_InLeft = val;
			exMap.put("dDnMixInLeft", ServiceConstants.IntegerParams[val]);
		}
		
		// Right
		val = checkRange(bytes[5], 0, numberOfChannels - 1);
		if (dnmix_InRight != val) {
			dnmix_InRight = val;
			exMap.put("dDnMixInRight", ServiceConstants.IntegerParams[val]);
		}
		
		// C
		val = checkRange(bytes[6], 0, numberOfChannels - 1);
		if (dnmix_InCenter != val) {
			dnmix_InCenter = val;
			exMap.put("dDnMixInCenter", ServiceConstants.IntegerParams[val]);
		}
		
		// LFE
		val = checkRange(bytes[7], 0, numberOfChannels - 1);
		if (dnmix_InLFE != val) {
			dnmix_InLFE = val;
			exMap.put("dDnMixInLFE", ServiceConstants.IntegerParams[val]);
		}
		
		// Ls
		val = checkRange(bytes[8], 0, numberOfChannels - 1);
		if (dnmix_InLs != val) {
			dnmix_InLs = val;
			exMap.put("dDnMixInLs", ServiceConstants.IntegerParams[val]);
		}
		
		// Rs
		val = checkRange(bytes[9], 0, numberOfChannels - 1);
		if (dnmix_InRs != val) {
			dnmix_InRs = val;
			exMap.put("dDnMixInRs", ServiceConstants.IntegerParams[val]);
		}
		
		// norm level
		val = bytes[10] & 1;
		if ((serviceVersion >= 210) && (serviceVersion < 900))
			val = checkRange(bytes[10], 0, 2);
		
		if (dnmix_NormLevel != val) {
			dnmix_NormLevel = val;
			exMap.put("dDnMixNormLevel", ServiceConstants.IntegerParams[val]);
		}
		
		// dialnorm
		if (phase >= 1) {
			val = checkRange(bytes[11], 0, 31);
			if (dialnormLevel != val) {
				dialnormLevel = val;
				exMap.put("dDnMixDialnormMode", ServiceConstants.IntegerParams[val]);
			}
		}

		return true;
	}
	/**
	 * Whichever of the two byte arrays arrives last triggers the computation.
	 */
	private void processDownMixOperMode(Map exMap) {
		if ((dnMixBytes == null) || (mdGenerator == null)
				|| (mdGenerator.metaDataConfigBytes == null))
			return;
		
		int path = mdGenerator.metaDataConfigBytes[16] & 1;
		int level = (dnMixBytes[0] >> 3) & 1;
		int en = (dnMixBytes[0] >> 7) & 1;
		int val;
		// Results: 0 when disabled, 1 when the level bit is set, otherwise 2 or 3 from the
		// metadata path bit.
		if (en == 0)
			val = 0;
		else {
			if (level == 0) {
				val = 2 + path;
			}
			else
				val = 1;
		}
		if (dnmix_LvlMode != val) {
			dnmix_LvlMode = val;
			exMap.put("dDnMixLvl", ServiceConstants.IntegerParams[val]);
			
			checkAudioDownMixParameterInfo(exMap);
			refreshDownMixStatusBytes(exMap);
		}
	}
	public void setDnMix_MODE(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_Mode,
				0, phase >= 1?1:2);
		if (v == Integer.MAX_VALUE)
			return;
		
		// Phase 0 packs mode in bits 0..1, output channel in bit 2 and level in bit 3. Later
		// phases use the layout built by setDnMixB2.
		if (phase >= 1)
			setDnMixB2(v, dnmix_OutCh, dnmix_LvlMode, "dDnMixMode");
		else
			setDnMix(2, v | dnmix_OutCh << 2
					| dnmix_LvlMode << 3, "dDnMixMode");
	}
	public void setDnMix_OU_CH(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_OutCh,
				0, phase >= 1?3:1);
		if (v == Integer.MAX_VALUE)
			return;
		
		if (phase >= 1)
			setDnMixB2(dnmix_Mode, v, dnmix_LvlMode, "dDnMixOutCH");
		else
			setDnMix(2, dnmix_Mode | v << 2
					| dnmix_LvlMode << 3, "dDnMixOutCH");
	}
	public void stDMIX_APPLY_DN(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_ApplyDN,
				0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		
		// The UI value is inverted before it is sent, matching the inversion in _1091.
		setDnMixB210(dnmix_Mode, dnmix_OutCh, dnmix_LvlMode, (v==0)?1:0,
				"dDnMixApplyDn");
	}
	/**
	 * Bits: 0..1 mode + 1, 2 channel low, 3 level, 5 channel high, 6 apply (inverted), 7 enable.
	 * Level modes 2 and 3 both send level bit 0, because the path comes from the metadata
	 * configuration, not this byte.
	 */
	private void setDnMixB2(int mode, int ch, int lvl, String key) {
		int enableBit = 0;
		if (lvl != 0) {
			enableBit = 1;
			lvl = (lvl == 1)?1:0;
		}
		
		int bit0 = ((ch == 1) || (ch == 3))?1:0;
		int bit1 = ((ch == 2) || (ch == 3))?1:0;
		// e.g. mode 1, channel 3, level 1 gives 2 | 4 | 32 | 8 | 128 = 174.
		int b2 = (mode + 1) | bit0 << 2 | bit1 << 5
				| lvl << 3 | enableBit << 7;
		// The apply bit is sent only in versions 210..899, matching where _1091 reads the full
		// normalization value.
		if ((serviceVersion >= 210) && (serviceVersion < 900)) {
			int app = (dnmix_ApplyDN==0)?1:0;
			b2 = b2 | app << 6;
		}
		
		setDnMix(2, b2, key);
	}
	/**
	 * Same layout as setDnMixB2, but the apply bit is taken from the argument and set in every
	 * version.
	 */
	private void setDnMixB210(int mode, int ch, int lvl, int apply, String key) {
		int enableBit = 0;
		if (lvl != 0) {
			enableBit = 1;
			lvl = (lvl == 1)?1:0;
		}
		
		int bit0 = ((ch == 1) || (ch == 3))?1:0;
		int bit1 = ((ch == 2) || (ch == 3))?1:0;
		int b2 = (mode + 1) | bit0 << 2 | bit1 << 5
				| lvl << 3 | enableBit << 7;
		b2 = b2 | apply << 6;
		
		setDnMix(2, b2, key);
	}


  /**
   * Meta data interface
   *
   * @param type parameter type
   * @param val  new value
   */
  public void setDnMix_LEVEL(String type, Object val) {
    if (phase >= 1) {
      int nVal = ((Integer) val).intValue();
      // From phase 1 on, values above 1 select a metadata path. The generator gets nVal - 2, so 2
      // gives 0 and 3 gives 1. It is sent a change only when that differs from bit 0 of config
      // byte 16.
      int path = mdGenerator.metaDataConfigBytes[16] & 0x01;
      // values 0 and 1 are sent directly as down mix level
      if (nVal == 0) {
        setDnMixB2(dnmix_Mode, dnmix_OutCh, 0, "dDnMixLvl");
      } else if (nVal == 1) {
        setDnMixB2(dnmix_Mode, dnmix_OutCh, 1, "dDnMixLvl");
      } else if (dnmix_LvlMode == 0) {
        setDnMixB2(dnmix_Mode, dnmix_OutCh, nVal, "dDnMixLvl");
        // also update MD GEN param
        if (path != (nVal - 2)) {
          mdGenerator.setParam("dMDCfgDnMix", "SET", new Integer(nVal - 2));
        }
      } else if (dnmix_LvlMode == 1) {
        // In gain mode 1 the card always receives level 2, and the actual choice goes only to the
        // MD generator.
        setDnMixB2(dnmix_Mode, dnmix_OutCh, 2, "dDnMixLvl");
        // also update MD GEN param
        if (path != (nVal - 2)) {
          mdGenerator.setParam("dMDCfgDnMix", "SET", new Integer(nVal - 2));
        }
      } else {
        // send as metadata
        mdGenerator.setParam("dMDCfgDnMix", "SET", new Integer(nVal - 2));
      }
    } else {
      // Before phase 1 the level is bounded to 0..1 and packed together with the mode and output
      // channel.
      int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LvlMode, 0, 1);
      if (v == Integer.MAX_VALUE) {
        return;
      }
      // Byte 2 packs the mode from bit 0, the output channel shifted to bit 2 and the level
      // shifted to bit 3. For example, mode 1, channel 1 and level 1 give 1 | 4 | 8 = 13.
      setDnMix(2, dnmix_Mode | dnmix_OutCh << 2 | v << 3, "dDnMixLvl");
    }
  }
  /**
   * Meta data interface
   *
   * @param type parameter type
   * @param val  new value
   */
  public void setDnMix_CENTER(String type, Object val) {
    // Integer.MAX_VALUE from getNewIntVal means there is no new value, and the command is skipped.
    // The same rule holds in every setter below.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_CenterLevel, 0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(3, v, "dDnMixCenter");
  }
  public void setDnMix_SURROUND(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_SurrLevel, 0, 7);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(4, v, "dDnMixSurround");
  }
  public void setDnMix_LFE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_LFELevel, 0, 12);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(5, v, "dDnMixLFE");
  }
  public void setDnMix_IN_LEFT(String type, Object val) {
    // Input channel selections are indexes bounded to 0..numberOfChannels - 1, for example 0..15
    // with 16 channels.
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InLeft, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(6, v, "dDnMixInLeft");
  }
  public void setDnMix_IN_RIGHT(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InRight, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(7, v, "dDnMixInRight");
  }
  public void setDnMix_IN_CENTER(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InCenter, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(8, v, "dDnMixInCenter");
  }
  public void setDnMix_IN_LFE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InLFE, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(9, v, "dDnMixInLFE");
  }
  public void setDnMix_IN_Ls(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InLs, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(10, v, "dDnMixInLs");
  }
  public void setDnMix_IN_Rs(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_InRs, 0, numberOfChannels - 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(11, v, "dDnMixInRs");
  }
  public void setDnMix_NORM_LEVEL(String type, Object val) {
    int max = 1;
    // A third norm-level choice (max 2) exists only for service versions 210 through 899.
    if (serviceVersion >= 210 && serviceVersion < 900) {
      max = 2;
    }
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dnmix_NormLevel, 0, max);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(12, v, "dDnMixNormLevel");
  }
  public void stDMIX_DIALNORM_MODE(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), dialnormLevel, 0, 31);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    setDnMix(13, v, "dDnMixDialnormMode");
  }
  // private methods

  private void setDnMix(int idx, int val, String key) {
    // The message is a two-byte header (0x10, 0x92) followed by a copy of the last received
    // down-mix bytes, so idx counts from the start of the message: idx 2 overwrites dnMixBytes[0]
    // and idx 13 overwrites dnMixBytes[11]. Every other field is resent unchanged. Requires
    // dnMixBytes to be set and idx below dnMixBytes.length + 2.
    byte[] msg = new byte[dnMixBytes.length + 2];
    msg[0] = 0x10;
    msg[1] = (byte) 0x92;
    // build new command
    System.arraycopy(dnMixBytes, 0, msg, 2, dnMixBytes.length);
    // insert new elements into array
    msg[idx] = (byte) val;
    setCommand(4242, msg, key, false);
  }
  private boolean _1101(byte[] m, Map exMap) {
    // Bit 0 is the video test state. Returns true only when it changed, so an unchanged message
    // produces no update.
    int tmp = m[0] & 0x01;
    if (vidTest != tmp) {
      vidTest = tmp;
      exMap.put("vTest", ServiceConstants.IntegerParams[m[0] & 0x01]);
      processOperationMode(exMap);
      return true;
    }
    return false;
  }
  private void processOperationMode(Map exMap) {
    // Video test takes precedence over manual freeze when both are on.
    int tmp = 0x00;
    if (vidTest == 1) {
      tmp = 0x01;
    } else if (manFreeze == 1) {
      tmp = 0x02;
    }
    if (opMode != tmp) {
      opMode = tmp;
      exMap.put("avTestStatus", ServiceConstants.IntegerParams[opMode]);
    }
  }
  public void setTest(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), vidTest, 0, 1);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    // Command layout is 0x11, 0x02, then the test value 0 or 1.
    byte[] msg = new byte[3];
    msg[0] = 0x11;
    msg[1] = (byte) 0x02;
    msg[2] = (byte) v;
    setCommand(264, msg, "vTest", false);
  }
  private boolean _111D(byte[] m, Map exMap) {
    // Bits 0 to 3 are CC, timecode, AFD and Dolby presence. Each alarm is raised (1) when its bit
    // is 0, and only changed bits are reported.
    int val = m[0] & 0x01;
    if (metaPresence[0] != val) {
      metaPresence[0] = val;
      exMap.put("dCCPresence", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_cc, val == 0 ? 1 : 0);
    }
    val = (m[0] >> 1) & 0x01;
    if (metaPresence[1] != val) {
      metaPresence[1] = val;
      exMap.put("vSdiTimecode", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_tc, val == 0 ? 1 : 0);
    }
    val = (m[0] >> 2) & 0x01;
    if (metaPresence[2] != val) {
      metaPresence[2] = val;
      exMap.put("dAFDStatus", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_afd, val == 0 ? 1 : 0);
    }
    val = (m[0] >> 3) & 0x01;
    if (metaPresence[3] != val) {
      metaPresence[3] = val;
      exMap.put("vDOLBYPres", ServiceConstants.IntegerParams[val]);
      dispatchAlarm(logID_dolby, val == 0 ? 1 : 0);
    }
    // Bit 7 is name dropper presence and bit 6 the second timecode. The second timecode has no
    // alarm.
    int tmp = (m[0] >> 7) & 0x01;
    if (nameDropperPres != tmp) {
      nameDropperPres = tmp;
      exMap.put("vNameDropperPres", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(logID_nameDropper, tmp == 0 ? 1 : 0);
    }
    tmp = (m[0] >> 6) & 0x01;
    if (tc2Presence != tmp) {
      tc2Presence = tmp;
      exMap.put("vSdiTimecode2", ServiceConstants.IntegerParams[tmp]);
    }
    processAfdIn(exMap);
    enable_RCP_ARC(exMap);
    // Always reports a change, so AFD and ARC state are reprocessed on every message.
    return true;
  }
  private boolean _1031(byte[] m, Map exMap) {
    inStatusBytes = m;
    return processInputStatus(exMap);
  }
  /**
   * Format indexes 0 and 1 are SD, and anything above is HD.
   */
  private boolean isSDIn() {
    return in1Format <= 1;
  }
  private boolean is60HzIn() {
    // even format indexes are 60 Hz formats
    return in1Format % 2 == 0;
  }
  private boolean isRef60HzIn() {
    // Reference indexes up to 5 follow the even-is-60 Hz rule. Above 5, only 13 counts as 60 Hz.
    if (inStatusBytes[2] <= 5) {
      return inStatusBytes[2] % 2 == 0;
    }
    return (inStatusBytes[2] == 13);
  }
  // states
  private boolean processInputStatus(Map exMap) {
    // Status bytes are ignored until the selected input, the status bytes and the input 2 mode are
    // all known, and false reports that nothing changed. Byte 0 holds the URS presence bits, byte
    // 1 the carrier, reference and error bits, byte 2 the reference status, byte 5 the input
    // format and byte 6 the reference in use.
    if (inSelected == -1 || inStatusBytes == null || input2Mode == -1) {
      return false;
    }

    // CD1 + CD2
    int cd1 = (inStatusBytes[1] >> 2) & 0x01;
    int cd2 = (inStatusBytes[1] >> 3) & 0x01;

    // The selected input counts as OK only when its own carrier bit is set: bit 2 for input 0, bit
    // 3 for input 1.
    int tmp = 0x00;
    if (inSelected == 0 && cd1 == 1) {
      tmp = 0x01;
    } else if (inSelected == 1 && cd2 == 1) {
      tmp = 0x01;
    }
    // A change here also refreshes the MSB status and the audio status.
    if (selectedOK != tmp) {
      selectedOK = tmp;
      checkMSBStatus();
      refreshAudioStatus(exMap);
    }

    // ref URS 2997fps presence
    tmp = inStatusBytes[0] & 0x01;
    if (refURS_2997 != tmp) {
      refURS_2997 = tmp;
      exMap.put("vRefURS2997Presence", ServiceConstants.IntegerParams[tmp]);
    }
    // ref URS 25fps presence
    tmp = (inStatusBytes[0] >> 1) & 0x01;
    if (refURS_25 != tmp) {
      refURS_25 = tmp;
      exMap.put("vRefURS25Presence", ServiceConstants.IntegerParams[tmp]);
    }
    tmp = cd1;
    if (in1Status != tmp) {
      in1Status = tmp;
      exMap.put("vCD1", ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(alarms[17], tmp == 0 ? 1 : 0);
    }
    // external reference presence
    tmp = (inStatusBytes[1] >> 4) & 0x01;
    if (ref_ext != tmp) {
      ref_ext = tmp;
      exMap.put("dRefExtPres", ServiceConstants.IntegerParams[tmp]);
    }
    // reference URS presence
    tmp = (inStatusBytes[1] >> 5) & 0x01;
    if (ref_urs != tmp) {
      ref_urs = tmp;
      exMap.put("dRefURSPres", ServiceConstants.IntegerParams[tmp]);
    }
    processInputsStatus(exMap);
    processInput2CarrierStatus(exMap);
    // Bit 0 of byte 1 feeds alarm 21 directly as 0 or 1.
    tmp = ((inStatusBytes[1]) & 0x01) == 1 ? 0x01 : 0x00;
    if (alarmsVals[21] != tmp) {
      alarmsVals[21] = tmp;
      dispatchAlarm(alarms[21], tmp);
    }
    processVideoError2();
    // vRefSelected
    refOrigin_used = checkRange(inStatusBytes[6], 0, 2);
    // vFormatIn field 1
    if (inStatusBytes[5] >= 0 && inStatusBytes[5] <= forcedFormatMaxIndex && in1Format != inStatusBytes[5]) {
      // Reached only when byte 5 is a format index within 0..forcedFormatMaxIndex that differs
      // from the stored one. An out-of-range index keeps the previous format. in1Format is stored
      // first because every update below reads it.
      in1Format = inStatusBytes[5];
      processFiberSourceInfo(exMap, true);
      updateRALM_Info(exMap);
      processCardOption(exMap);
      checkFieldModeInfo(exMap);
      exMap.put("vFormatIn", ServiceConstants.IntegerParams[in1Format]);
      boolean isHD = in1Format > 1;
      changeParameterInfo(exMap, "aDolbyLineDetect_HD_INFO", isHD, null);
      changeParameterInfo(exMap, "aDolbyLineDetect_SD_INFO", !isHD, null);
      updateCoarseDelay_I(exMap);
      updateAspectRatio(exMap);
      updateAspectRatio_SD(exMap);
      updateRalmTiming();
      updateTiming_HD(exMap);
      updateTiming_SD(exMap);
      processTC_INFO(exMap);
      processLine21_23_SD(exMap);
      processLine21_23_RCP_HD(exMap);
      processLine21_23_RCP_SD(exMap);
      processTC_Values_HD(exMap);
      processTC_Values_SD(exMap);
      processAFDMode_INFO(exMap);
      processAFDMode(exMap, true);
      // HD input: last AFD value is at least 0x08
      if (in1Format > 1 && lastAFD_val < 0x08) {
        lastAFD_val = 0x08;
      }
      processAFDType_I(exMap);
      processAfdInsert_I(exMap);
      processCC_HD_Info(exMap);
      processCC_SD_Info(exMap);
      changeParameterInfo(exMap, "vLine21Blank2_INFO", in1Format <= 1, null);
      initArcParameters(exMap);
      // let reference update parameter
      refStatus = inStatusBytes[2];
      // update AFD insert SD info parameter
      updateAFDInsert_SD_INFO(exMap);
      checkLineWarning_SD(exMap);
      rcp200_processDolbyDelayValues(exMap);
      rcp200_updateAfdValue_INFO(exMap);
    } else {
      // always update reference status
      refStatus = inStatusBytes[2];
    }
    processVBIInsertHD_I(exMap);
    processVBIInsertSD_I(exMap);

    // refStatus has been copied from byte 2 in either branch above, so the reference check sees
    // the current value.
    checkReference(exMap);
    updateOutputFormats(exMap);
    updateDolbyInsertLine_SD_INFO(exMap);
    updateDolbyInsertLine_SD(exMap);
    processTimecodeInfo(exMap);
    checkLineWarning_SD(exMap);
    return true;
  }
  private void processAFDType_I(Map exMap) {
    // AFD type choices depend on the input format
    MTParameter p = (MTParameter) parameters.get("dAFDType_INFO");
    MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
    // The list is rebuilt only when its size does not match the format: 2 choices for format 0, 3
    // for format 1 and 1 for HD formats. An unchanged list is not resent.
    if (in1Format == 0 && chInfo.choices.length != 2) {
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] = new MTChoice("AFD", null, true);
      chInfo.choices[1] = new MTChoice("VLI", null, true);
      p.setValue(chInfo);
      exMap.put("dAFDType_INFO", p);
    } else if (in1Format == 1 && chInfo.choices.length != 3) {
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0] = new MTChoice("AFD", null, true);
      chInfo.choices[1] = new MTChoice("VLI", null, true);
      chInfo.choices[2] = new MTChoice("WSS", null, true);
      p.setValue(chInfo);
      exMap.put("dAFDType_INFO", p);
    } else if (in1Format > 1 && chInfo.choices.length != 1) {
      chInfo.choices = new MTChoice[1];
      chInfo.choices[0] = new MTChoice("AFD", null, true);
      p.setValue(chInfo);
      exMap.put("dAFDType_INFO", p);
    }
    // continue with process afd type, using the appropriate choices that are now ready
    processAFDType(exMap);
  }
  private void processAFDType(Map exMap) {
    // check if video aspect bytes is present
    if (videoAspectBytes == null || in1Format == -1) {
      return;
    }
    // HD formats always report 0. The SD ranges match the choice counts set for each format.
    int val = 0;
    if (in1Format == 0) {
      val = checkRange(videoAspectBytes[2], 0, 1);
    } else if (in1Format == 1) {
      val = checkRange(videoAspectBytes[2], 0, 2);
    }
    if (afdSD != val) {
      afdSD = val;
      exMap.put("dAFDType", ServiceConstants.IntegerParams[afdSD]);
    }
  }
  private void checkFieldModeInfo(Map exMap) {
    // field delay info
    if (in1Format == -1) {
      return;
    }
    MTParameter p = (MTParameter) parameters.get("dFieldMode_INFO");
    MTChoiceInfo chInf = (MTChoiceInfo) p.getValue();
    boolean is60 = is60HzIn();
    // Relabels the first 16 choices in place, so the choice list must hold at least 16 entries.
    for (int i = 0; i < 16; i++) {
      chInf.choices[i].label = is60 ? XVP3911_ToolClass.DELAY_FRAMES_5997[i] : XVP3911_ToolClass.DELAY_FRAMES_50[i];
    }
    exMap.put("dFieldMode_INFO", p);
  }
  private void updateCoarseDelay_I(Map exMap) {
    if (fieldDelay == -1 || in1Format == -1) {
      return;
    }
    // coarse delay in ms depends on detected format 60/50;
    // it is subtracted from the fine delay minimum
    double val = is60HzIn() ? 33.4001336005344 : 40.0;
    // One field delay step is 33.4001336005344 ms at 60 Hz and 40 ms at 50 Hz, truncated to whole
    // ms. For example, fieldDelay 3 gives 100 ms at 60 Hz (slider min -100, max 2100) and 120 ms
    // at 50 Hz.
    val = val * fieldDelay;
    int v = (int) val;
    if (delayCoarseSubstract != v) {
      delayCoarseSubstract = v;
      double min;
      if (delayCoarseSubstract == 0) {
        min = 0d;
      } else {
        min = -delayCoarseSubstract;
      }
      // Each channel pair owns two coarse delay entries, indexes 2i and 2i+1. Both get the same
      // bounds before the pair's delay is reprocessed.
      for (int i = 0; i < numberOfChannelPairs; i++) {
        int idx1 = i * 2;
        int idx2 = i * 2 + 1;
        MTParameter p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[idx1]);
        MTSliderInfo slInfo = (MTSliderInfo) p.getValue();
        slInfo.min = min;
        exMap.put(AUDIO_DLY_C_KEYS_I[idx1], p);
        p = (MTParameter) parameters.get(AUDIO_DLY_C_KEYS_I[idx2]);
        slInfo = (MTSliderInfo) p.getValue();
        slInfo.min = min;
        exMap.put(AUDIO_DLY_C_KEYS_I[idx2], p);
        param_AP_DelayC[idx1].setMax(2000 + delayCoarseSubstract);
        param_AP_DelayC[idx2].setMax(2000 + delayCoarseSubstract);
        processAudioDelay(i, exMap, true);
      }
      // sent value also to md generator param
      mdGenerator.setAdditionalDelay(delayCoarseSubstract, exMap);
    }
  }
  // ==========================LINE 21 INFO TO VISIBILITY ======================

  // enable closed caption INFO parameter for HD
  private void processCC_HD_Info(Map exMap) {
    if (sdLine_21_23_Insert == -1) {
      return;
    }
    boolean act = false;
    // Only 60 Hz inputs enable the HD CC info. Format 0 additionally needs sdLine_21_23_Insert set
    // to 1.
    if (is60HzIn()) {
      if (in1Format == 0) {
        act = sdLine_21_23_Insert == 1;
      } else {
        act = true;
      }
    }
    changeParameterInfo(exMap, "vCCInsert_HD_INFO", act, null);
  }
  // enable closed caption INFO parameter for SD
  private void processCC_SD_Info(Map exMap) {
    if (sdLine_21_23_Insert == -1) {
      return;
    }
    boolean act = is60HzIn() && sdLine_21_23_Insert == 1;
    changeParameterInfo(exMap, "vCCInsert_SD_INFO", act, null);
  }
  //===========================================
  //alarms processing

  // input 2 video error; -2 when no carrier on input 2
  private void processVideoError2() {
    if (inStatusBytes == null || input2Mode == -1) {
      return;
    }
    int cd2 = (inStatusBytes[1] >> 3) & 0x01;
    int tmp;
    if (cd2 == 0) {
      tmp = -2;
    } else {
      tmp = ((inStatusBytes[1] >> 1) & 0x01) == 1 ? 0x01 : 0x00;
    }
    // Dispatched only on change, including moves to and from -2.
    if (alarmsVals[22] != tmp) {
      alarmsVals[22] = tmp;
      dispatchAlarm(alarms[22], tmp);
    }
  }


    /**
     * Keeps alarm 15 in step with bit 6 of the first system status byte. Outside mode 2 the value
     * is -1. In mode 2 it is 1 when the bit is set, else 0. The alarm is dispatched only when the
     * value changes.
     */
    private void processIn2FormatMismatch() {
        if ((systemStatusBytes != null) && (input2Mode != -1)) {
            int tmp;

            if (input2Mode != 2) {
                tmp = -1;
            } else {
                // The shift sign-extends the byte, but masking with 0x1 keeps only bit 6, so a
                // negative byte gives the same result.
                tmp = ((systemStatusBytes[0] >> 6) & 0x1) == 1 ? 1 : 0;
            }

            if (alarmsVals[15] != tmp) {
                alarmsVals[15] = tmp;
                dispatchAlarm(alarms[15], tmp);
            }
        }
    }
    /**
     * Builds the per-input status texts, the detected format and the RCP values. It runs only once
     * the status bytes, alarm bytes, input 2 mode and selected input are all known and
     * alarmsVals[12] is not -2. Each output goes into exMap only when it differs from its cached
     * field.
     */
    private void processInputsStatus(Map exMap) {
        if ((inStatusBytes != null) && (alarmBytes != null) && (input2Mode != -1) && (inSelected != -1) &&
                (alarmsVals[12] != -2)) {
            // Bits of inStatusBytes[1]: bit 0 is the input 1 error, bit 1 the input 2 error, bit 2
            // input 1 carrier detect and bit 3 input 2 carrier detect. For example, 0x06 gives
            // cd1=1, cd2=0, in1Error=0 and in2Error=1.
            int cd1 = (inStatusBytes[1] >> 2) & 0x1;
            int cd2 = (inStatusBytes[1] >> 3) & 0x1;
            int in1Error = inStatusBytes[1] & 0x1;
            int in2Error = (inStatusBytes[1] >> 1) & 0x1;
            // The check methods index FORMATS_OK and MSG_FORMATS_OK with these values, so they
            // must come back within 0..supFormatMaxIndex.
            in1_Format = checkRange(inStatusBytes[3], 0, supFormatMaxIndex);
            in2_Format = checkRange(inStatusBytes[4], 0, supFormatMaxIndex);
            int in2AlarmLevel = checkRange(alarmBytes[18], 0, 2);
            int in2AlarmLevelModeFailover = in2AlarmLevel;

            String tmpInStatus = "N/A";


            // With the rear absent or undefined, both inputs report the same error, the detected
            // format is forced to 20 and both RCP values to 3.
            if (isRearAbsent()) {
                sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn1St_INFO", exMap, null);
                sendDashboardStatus(3, 0, MSG_NO_REAR, "dIn2St_INFO", exMap, null);
                tmpInStatus = MSG_NO_REAR;

                if (selectedInputFormat != 20) {
                    selectedInputFormat = 20;
                    exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                            1, true, 1));
                }


                if (rcp200_In1StatusValue != 3) {
                    rcp200_In1StatusValue = 3;
                    exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                }

                if (rcp200_In2StatusValue != 3) {
                    rcp200_In2StatusValue = 3;
                    exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                }


            } else if (isRearUndefined()) {
                sendDashboardStatus(3, 0, "Undefined Rear", "dIn1St_INFO", exMap, null);
                sendDashboardStatus(3, 0, "Undefined Rear", "dIn2St_INFO", exMap, null);
                tmpInStatus = "Undefined Rear";

                if (selectedInputFormat != 20) {
                    selectedInputFormat = 20;
                    exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                            1, true, 1));
                }


                if (rcp200_In1StatusValue != 3) {
                    rcp200_In1StatusValue = 3;
                    exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                }

                if (rcp200_In2StatusValue != 3) {
                    rcp200_In2StatusValue = 3;
                    exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                }

            } else if (input2Mode == 0) {
                if (inSelected == 0) {
                    tmpInStatus = "Input 1: " + checkInputStatus_Selected("dIn1St_INFO", cd1, in1Error, in1_Format,
                            2,
                            exMap, "Input 1 status") + " Input 2: " + checkInputStatus("dIn2St_INFO", cd2, in2Error, in2_Format, in2AlarmLevel, exMap, "Input 2 status");

                    if (selectedInputFormat != in1_Format) {
                        selectedInputFormat = in1_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus_Selected(cd1, in1Error);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }


                    int tmp_In2 = rcp200_checkInputStatus(cd2, in2Error, in2AlarmLevel);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                } else {
                    tmpInStatus = "Input 1: " + checkInputStatus("dIn1St_INFO", cd1, in1Error, in1_Format, 2,
                            exMap, "Input 1 status") + " Input 2: " + checkInputStatus_Selected("dIn2St_INFO", cd2,
                            in2Error,
                            in2_Format, 2, exMap, "Input 2 status");

                    if (selectedInputFormat != in2_Format) {
                        selectedInputFormat = in2_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus(cd1, in1Error, 2);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }


                    int tmp_In2 = rcp200_checkInputStatus_Selected(cd2, in2Error);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                }
            } else if (input2Mode == 1) {
                if (inSelected == 0) {
                    tmpInStatus = "Input 1: " + checkInputStatus_Selected("dIn1St_INFO", cd1, in1Error, in1_Format,
                            2,
                            exMap, "Input 1 status") + " Input 2: " + checkInputStatus("dIn2St_INFO", cd2, in2Error, in2_Format, in2AlarmLevelModeFailover, exMap, "Input 2 status");

                    if (selectedInputFormat != in1_Format) {
                        selectedInputFormat = in1_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus_Selected(cd1, in1Error);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }

                    int tmp_In2 = rcp200_checkInputStatus(cd2, in2Error, in2AlarmLevelModeFailover);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                } else {
                    tmpInStatus = "Input 1: " + checkInputStatus("dIn1St_INFO", cd1, in1Error, in1_Format, 2, exMap, "Input 1 status") + " Input 2: " + checkCardMsgSelected_FailOver(cd2, in2Error, exMap);

                    if (selectedInputFormat != in2_Format) {
                        selectedInputFormat = in2_Format;
                        exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                                1, true, 1));
                    }

                    int tmp_In1 = rcp200_checkInputStatus(cd1, in1Error, 2);

                    if (rcp200_In1StatusValue != tmp_In1) {
                        rcp200_In1StatusValue = tmp_In1;
                        exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                    }

                    int tmp_In2 = rcp200_checkCardMsgSelected_FailOver(cd2, in2Error);

                    if (rcp200_In2StatusValue != tmp_In2) {
                        rcp200_In2StatusValue = tmp_In2;
                        exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                    }

                }
            } else {
                tmpInStatus = "Input 1: " + checkInputStatus_Selected("dIn1St_INFO", cd1, in1Error, in1_Format,
                        2,
                        exMap, "Input 1 status") + " Input 2: " + checkCardMsgSelected_KeyFill(cd2, in2Error, exMap);

                if (selectedInputFormat != in1_Format) {
                    selectedInputFormat = in1_Format;
                    exMap.put("vDetectedInputFormat", new MTParameter(new Integer(selectedInputFormat),
                            1, true, 1));
                }

                int tmp_In1 = rcp200_checkInputStatus_Selected(cd1, in1Error);

                if (rcp200_In1StatusValue != tmp_In1) {
                    rcp200_In1StatusValue = tmp_In1;
                    exMap.put("dIn1StRCP", ServiceConstants.IntegerParams[rcp200_In1StatusValue]);
                }

                int tmp_In2 = rcp200_checkCardMsgSelected_KeyFill(cd2, in2Error);

                if (rcp200_In2StatusValue != tmp_In2) {
                    rcp200_In2StatusValue = tmp_In2;
                    exMap.put("dIn2StRCP", ServiceConstants.IntegerParams[rcp200_In2StatusValue]);
                }
            }

            // Dispatches when no text has been sent yet or when the combined text changed. The
            // first pass always sends, and repeats with the same text are dropped.
            if (((inTextAlarmVal != null) && (!tmpInStatus.equals(inTextAlarmVal))) || (inTextAlarmVal == null)) {
                inTextAlarmVal = tmpInStatus;
                dispatchAlarm(formatTextAlarm, inTextAlarmVal);
            }
        }
    }
    // Status of input 2 when it carries the key and fill
    private String checkCardMsgSelected_KeyFill(int carrierDetect, int in2Error, Map exMap) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, MSG_NO_CARRIER, "dIn2St_INFO", exMap, "Input 2 status");

            return MSG_NO_CARRIER;
        } else {
            if (in2Error == 1) {
                // This reads the raw byte rather than in2_Format, so the bounds test must stay
                // ahead of the FORMATS_OK and MSG_FORMATS_OK lookups.
                if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                    sendDashboardStatus(3, FORMATS_OK[inStatusBytes[4]], MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                    return MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error";
                } else {
                    sendDashboardStatus(3, 0, "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                    return "Video/TRS Error";
                }
            } else {
                // alarmsVals[15] is written by processIn2FormatMismatch, so this branch shows the
                // mismatch state from the last time that ran. Run it before this method to keep
                // the two in step.
                if (alarmsVals[15] == 1) {
                    int tmp = checkRange(alarmBytes[15], 0, 2);

                    // Level 0 maps to 1, the same status type used for a plain format message.
                    // Levels 1 and 2 go through ERROR_STATUS.
                    tmp = tmp == 0 ? 1 : ERROR_STATUS[tmp];

                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= 5)) {
                        sendDashboardStatus(tmp, FORMATS_OK[inStatusBytes[4]], "Input 2 Format Mismatch " + MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                        return "Input 2 Format Mismatch " + MSG_FORMATS_OK[inStatusBytes[4]];
                    } else {
                        sendDashboardStatus(tmp, 0, "Input 2 Format Mismatch ", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Input 2 Format Mismatch ";
                    }
                } else {
                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                        sendDashboardStatus(1, FORMATS_OK[inStatusBytes[4]], MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                        return MSG_FORMATS_OK[inStatusBytes[4]];
                    } else {
                        sendDashboardStatus(3, 0, "Input 2 Format Not Supported", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Input 2 Format Not Supported";
                    }
                }
            }
        }
    }
    /**
     * Checks run in this order: no carrier, reference mismatch from alarmsVals[12], video/TRS
     * error, then format. Every text starts with "Failover Detected, ".
     */
    private String checkCardMsgSelected_FailOver(int carrierDetect, int in2Error, Map exMap) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, "Failover Detected, " + MSG_NO_CARRIER, "dIn2St_INFO", exMap, "Input 2 status");

            return "Failover Detected, " + MSG_NO_CARRIER;
        } else {
            if (alarmsVals[12] == 1) {
                if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                    sendDashboardStatus(3, FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + MSG_REF_MISMATCH, "dIn2St_INFO", exMap, "Input 2 status");

                    return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + MSG_REF_MISMATCH;
                } else {
                    sendDashboardStatus(3, 0, "Failover Detected, " + MSG_REF_MISMATCH, "dIn2St_INFO", exMap, "Input 2 status");

                    return "Failover Detected, " + MSG_REF_MISMATCH;
                }
            } else {
                if (in2Error == 1) {
                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                        sendDashboardStatus(3, FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]] + ", " + "Video/TRS Error";
                    } else {
                        sendDashboardStatus(3, 0, "Failover Detected, " + "Video/TRS Error", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Failover Detected, " + "Video/TRS Error";
                    }
                } else {
                    if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)) {
                        // Only a supported format with no error reaches the level from
                        // alarmBytes[16]. Level 0 gives status 1; other levels go through
                        // ERROR_STATUS.
                        int tmp = checkRange(alarmBytes[16], 0, 2);

                        if (tmp == 0) {
                            sendDashboardStatus(1, FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                            return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]];
                        } else {
                            sendDashboardStatus(ERROR_STATUS[tmp], FORMATS_OK[inStatusBytes[4]], "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]], "dIn2St_INFO", exMap, "Input 2 status");

                            return "Failover Detected, " + MSG_FORMATS_OK[inStatusBytes[4]];
                        }
                    } else {
                        sendDashboardStatus(3, 0, "Failover Detected, Format Not Supported", "dIn2St_INFO", exMap, "Input 2 status");

                        return "Failover Detected, Format Not Supported";
                    }
                }
            }
        }
    }
    /**
     * Checks for the selected input run in this order: no carrier, reference mismatch, then
     * video/TRS error. format indexes the tables directly.
     */
    private String checkInputStatus_Selected(String keyInfo, int carrierDetect, int error, int format,
                                             int alarmLevel, Map exMap, String title) {
        if (carrierDetect == 0) {
            sendDashboardStatus(3, 0, MSG_NO_CARRIER, keyInfo, exMap, title);

            return MSG_NO_CARRIER;
        } else {
            if (alarmsVals[12] == 1) {
                sendDashboardStatus(3, FORMATS_OK[format], MSG_FORMATS_OK[format] + ", " + MSG_REF_MISMATCH, keyInfo,
                        exMap, title);

                return MSG_FORMATS_OK[format] + ", " + MSG_REF_MISMATCH;
            } else {
                if (error == 1) {
                    sendDashboardStatus(3, FORMATS_OK[format], MSG_FORMATS_OK[format] + ", " + "Video/TRS Error", keyInfo, exMap, title);

                    return MSG_FORMATS_OK[format] + ", " + "Video/TRS Error";
                } else {
                    sendDashboardStatus(1, FORMATS_OK[format], MSG_FORMATS_OK[format], keyInfo, exMap, title);

                    return MSG_FORMATS_OK[format];
                }
            }
        }
    }
    /**
     * For an unselected input, reference mismatch is not checked. alarmLevel indexes ERROR_STATUS,
     * so it must be 0..2 as the callers pass it.
     */
    private String checkInputStatus(String keyInfo, int carrierDetect, int error, int format, int alarmLevel,
                                    Map exMap, String title) {
        if (carrierDetect == 0) {
            sendDashboardStatus(ERROR_STATUS[alarmLevel], 0, MSG_NO_CARRIER, keyInfo, exMap, title);

            return MSG_NO_CARRIER;
        } else {
            if (error == 1) {
                {
                    sendDashboardStatus(ERROR_STATUS[alarmLevel], FORMATS_OK[format], MSG_FORMATS_OK[format] + ", " + "Video/TRS Error", keyInfo, exMap, title);

                    return MSG_FORMATS_OK[format] + ", " + "Video/TRS Error";
                }
            } else {
                sendDashboardStatus(1, FORMATS_OK[format], MSG_FORMATS_OK[format], keyInfo, exMap, title);

                return MSG_FORMATS_OK[format];
            }
        }
    }
    // Updates the status parameter only when its status, message, RCP value or title changed
    private void sendDashboardStatus(int type, int format, String msg, String keyInfo, Map exMap, String title) {
        String rcp_msg = String.valueOf(format);

        MTParameter p = (MTParameter) this.parameters.get(keyInfo);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        MTStatus st = stInfo.status[0];

        if ((st.status != type) || (!st.message.equals(msg)) || (!st.rcpVal.equals(rcp_msg)) || ((title != null) &&
                (!stInfo.name.equals(title)))) {
            if (title != null) {
                stInfo.name = title;
            }
            stInfo.status[0].status = type;
            stInfo.status[0].message = msg;
            stInfo.status[0].rcpVal = rcp_msg;

            exMap.put(keyInfo, p);
        }
    }
    private void processTimecodeInfo(Map exMap) {
        if (in1Format != -1) {
            // in1Format is a separate field from in1_Format. It gates this method and alone
            // decides the SD flag, while inF follows the format of the selected input as set by
            // processInputsStatus.
            boolean isSDIn = in1Format <= 1;
            int inF = inSelected == 0 ? in1_Format : in2_Format;
            // The second timecode is enabled for formats 2 to 5 and for 10 upward. An inF of 3 or
            // 12 enables it; 0 or 7 does not.
            boolean tc2En = ((inF >= 2) && (inF <= 5)) || (inF >= 10);
            changeParameterInfo(exMap, "vTCInsertLine_INFO", !isSDIn, null);
            changeParameterInfo(exMap, "vTCInsertLine2_INFO", tc2En, null);
            changeParameterInfo(exMap, "dTCDuplicate_INFO", !isSDIn, null);
            changeParameterInfo(exMap, "dTCDuplicate2_INFO", tc2En, null);
            changeParameterInfo(exMap, "vTCInsert_SD_INFO", !isSDIn, null);
            changeParameterInfo(exMap, "vTCInsert2_SD_INFO", tc2En, null);
            changeParameterInfo(exMap, "vTcDetectLine_HD_INFO", isSDIn, null);
            changeParameterInfo(exMap, "vTcDetectLine_SD_INFO", isSDIn, null);

            processTimecode2Info(exMap);

        }
    }


	private void processTimecode2Info(Map exMap) {
		// Waits for phase 1 and for both the input format and the HD detect line to be known.
		// Input formats 0 and 1 count as SD.
		if(phase >= 1 && in1Format != -1 && tcDetectLine_HD != -1) {
			boolean isSDIn = (in1Format <= 1);
			boolean b = isSDIn && tcDetectLine_HD != 0;
			changeParameterInfo(exMap, "vTcDetectLine2_HD_INFO", b, null);
			changeParameterInfo(exMap, "vTCInsert2_HD_INFO", b, null);
			changeParameterInfo(exMap, "vTcDetectLine2_SD_INFO", isSDIn && tcDetectLine_SD != 0, null);

		}		
	}
	/**
	 * Does nothing until the status bytes and the reference origin are known and alarm 11 is no
	 * longer -2. Status st is 3 when the reference is missing, 0 when the input is used or the
	 * format is out of range, and 1 otherwise.
	 */
	private void checkReference(Map exMap) {
		if(inStatusBytes == null || refOrigin_val == -1 || alarmsVals[11] == -2)
			return;
		
		String x = null;
		int st = 1;
		if(alarmsVals[11] == 1) {
			x = "Missing"; st = 3;
		} else {
			int tmp = inStatusBytes[2];
            // Codes 13 and 14 are folded onto 6 and 7, so that every accepted code is a valid
            // index 0 to 7 into REF_PRESENCE_STR.
            if (tmp == 13) {
                tmp = 6;
            } else if (tmp == 14) {
                tmp = 7;
            }

			if(tmp >= 0 && tmp <= 7) {
				// With origin 0, the origin actually in use (refOrigin_used) picks the text. With
				// other origins, the configured origin picks it.
				if(refOrigin_val == 0) {
					if(refOrigin_used == 0) {
						x = new StringBuffer().append("External Used, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
					} else {
						if(refOrigin_used == 1) {
							x = new StringBuffer().append("URS Used, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
						} else {
							x = new StringBuffer().append("Input Used, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
							st = 0;
						}
					}
				} else {
					if(refOrigin_val == 1) {
						x = new StringBuffer().append("External, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
					} else {
						if(refOrigin_val == 2) {
							x = new StringBuffer().append("URS, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
						} else {
							x = new StringBuffer().append("Input, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
							st = 0;
						}
					}
				}
			} else {
				if(refOrigin_val == 0) {
					x = LEX.GenericKeys[154]; st = 0;
				} else {
					x = LEX.GenericKeys[154]; st = 0;
				}
			}
		}

		MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
		if(p != null) {
			MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
			if(stInfo.status[0].status != st || !stInfo.status[0].message.equals(x)) {
				// The text alarm is dispatched only when the message changes. A change of status
				// alone updates the parameter without an alarm.
				if(!stInfo.status[0].message.equals(x))
					dispatchAlarm(refTextAlarm, x);
				stInfo.status[0].status = st;
				stInfo.status[0].message = x;
				exMap.put("avRefFormat_INFO", p);
			}
		}
		
		if(refOK != st) {
			refOK = st;
			// refOK is used as an index into IntegerParams, so st must stay within that table.
			exMap.put("avRefPres", ServiceConstants.IntegerParams[refOK]);
		}
		checkTimingValue(exMap);
	}
    private void updateAspectRatio(Map exMap) {
		if(in1Format == -1 || outFormat == -1)
			return;

        // Only model 0 drives the HD and SD thumbnails separately. Every other model shares
        // channel 0 through the single-channel path.
        if (cardModel == 0) {
            double tmp = getHDApectRatio();
            if (aspectRatio != tmp) {
                aspectRatio = tmp;
                // Clearing the cached header width forces it to be read again after the ratio
                // changes.
                header_W[0] = -1;
                processAspectRatio();
            }
        } else
            updateAspectRatio_singleChannel(exMap);

        updateModelSpecificParameters(exMap);
    }
	/**
	 * Requires every Dolby and SDID parameter key to be in parameters, or a NullPointerException
	 * is thrown. Model 0 enables all of them. Model 2 enables the SD or the HD set to match input
	 * 1. Other models are left as they are.
	 */
	private void updateModelSpecificParameters(Map exMap) {
		MTParameter p = (MTParameter) parameters.get(METADATA_CONFIG_EMBED_INFO[0]);
		MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
		MTParameter p2 = (MTParameter) parameters.get(METADATA_CONFIG_EMBED_INFO[2]);
		MTChoiceInfo ch2 = (MTChoiceInfo) p2.getValue();
		if(cardModel == 0) { // enable both dolby options
			boolean enableAll = false;

			if(!p.isEnabled()) {
				enableAll = true;
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_EMBED_INFO[0], p);
				// The same parameter object is published under both keys of the pair, so the two
				// entries cannot diverge.
				exMap.put(METADATA_CONFIG_EMBED_INFO[1], p);
			}

			if(!p2.isEnabled()) {
				enableAll = true;
				p2.setEnabled(true);
				ch2.isActive = true;
				exMap.put(METADATA_CONFIG_EMBED_INFO[2], p2);
				exMap.put(METADATA_CONFIG_EMBED_INFO[3], p2);
			}

			if(enableAll) {
				p = (MTParameter) parameters.get("aDolbyLineInsert_HD_INFO");
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put("aDolbyLineInsert_HD_INFO", p);
				exMap.put("aDolbyLineInsert_HD2_INFO", p);

				p = (MTParameter) parameters.get("aDolbyLineInsert_SD_INFO");
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put("aDolbyLineInsert_SD_INFO", p);
				exMap.put("aDolbyLineInsert_SD2_INFO", p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[0]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[1]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[1], p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[2]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[2], p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[3]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[3], p);
			}
		} else { 
			if(cardModel == 2) { // disable either HD or SD dolby depending on in1 format
				// The isEnabled test makes the switch run only on an SD/HD transition, so
				// unchanged input adds nothing to exMap.
				if(in1Format <= 1 && p.isEnabled()/* this last condition means something has changed */) { // SD IN, enable SD dolby opt
					p.setEnabled(false);
					ch.isActive = false;
					p2.setEnabled(true);
					ch2.isActive = true;
					exMap.put(METADATA_CONFIG_EMBED_INFO[0], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[1], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[2], p2);
					exMap.put(METADATA_CONFIG_EMBED_INFO[3], p2);

					p = (MTParameter) parameters.get("aDolbyLineInsert_HD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put("aDolbyLineInsert_HD_INFO", p);
					exMap.put("aDolbyLineInsert_HD2_INFO", p);

					p = (MTParameter) parameters.get("aDolbyLineInsert_SD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put("aDolbyLineInsert_SD_INFO", p);
					exMap.put("aDolbyLineInsert_SD2_INFO", p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[0]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[1]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[1], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[2]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[2], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[3]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[3], p);
				} else if(in1Format > 1 && p2.isEnabled()/* this last condition means something has changed */) { // HD IN, enable HD dolby opt
				
					p.setEnabled(true);
					ch.isActive = true;
					p2.setEnabled(false);
					ch2.isActive = false;
					exMap.put(METADATA_CONFIG_EMBED_INFO[0], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[1], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[2], p2);
					exMap.put(METADATA_CONFIG_EMBED_INFO[3], p2);

					p = (MTParameter) parameters.get("aDolbyLineInsert_HD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put("aDolbyLineInsert_HD_INFO", p);
					exMap.put("aDolbyLineInsert_HD2_INFO", p);

					p = (MTParameter) parameters.get("aDolbyLineInsert_SD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put("aDolbyLineInsert_SD_INFO", p);
					exMap.put("aDolbyLineInsert_SD2_INFO", p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[0]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[1]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[1], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[2]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[2], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[3]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[3], p);
				}
			}
		}
	}
	private void updateAspectRatio_SD(Map exMap) {
		if(in1Format == -1 || outAspectRatio == -1)
			return;
		if(cardModel == 0) {
			double tmp = getSDApectRatio();
			if(tmp != -1d && aspectRatio_SD != tmp) {
				aspectRatio_SD = tmp;
				header_W[1] = -1;
				processAspectRatio_SD();
			}
		} else
			updateAspectRatio_singleChannel(exMap);
	}
	private double getHDApectRatio() {
		return outFormat == 1 ? 1.0457516339869282 : 1.25;
	}
	/**
	 * The ratio depends on the parity of in1Format and on whether the output aspect ratio is 0.
	 */
	private double getSDApectRatio() {
		if(in1Format % 2 == 0) {
			if(outAspectRatio == 0)
				return 0.9090909090909091;
			return 1.1590909090909092;
		} else {
			if(outAspectRatio == 0)
				return 1.0909090909090908;
			return 1.3409090909090908;
		}
	}
	/**
	 * Model 2 follows input 1 (format 1 or lower is SD). Models 1 and 3 use the HD ratio and model
	 * 4 the SD ratio. Any other model leaves tmp at -1 and nothing changes.
	 */
	private void updateAspectRatio_singleChannel(Map exMap) {
		double tmp = -1d;

		if(cardModel == 2) { // SD or HD ratio depending on in1 format
			if(in1Format <= 1)
				tmp = getSDApectRatio();
			else
				tmp = getHDApectRatio();
		} else if(cardModel == 3 || cardModel == 1)
			tmp = getHDApectRatio();
		else if(cardModel == 4)
			tmp = getSDApectRatio();

		if(tmp == -1)
			return;
		
		if(aspectRatio != tmp) {
			aspectRatio = tmp;
			header_W[0] = -1;
			processAspectRatio();
		}
	}
	/**
	 * Marks thumbnail 0 busy and publishes the state before the slow aspect-ratio call runs on a
	 * pool thread. The exception is caught, so the busy flag is always restored and the JPEG
	 * header is always requested afterwards.
	 */
	private void processAspectRatio() {	
		playerStarting[0] = true;
		thBusyState[0] = 0;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		}
		notifyProxy();

		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					mediaControls[0].setAspectRatio(aspectRatio);
				} catch (Exception ex) {
					log.error("updateAspectRatio", ex);
				}
				thBusyState[0] = 1;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
				
				playerStarting[0] = false;
				getJPEGHeader(0);
			} 
		}, "processAspectRatio");
	}
	private void processAspectRatio_SD() {	
		playerStarting[1] = true;
		thBusyState[1] = 0;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		}
		notifyProxy();

		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					mediaControls[1].setAspectRatio(aspectRatio_SD);
				} catch (Exception ex) {
					log.error("updateAspectRatio", ex);
				}
				thBusyState[1] = 1;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
				
				playerStarting[1] = false;
				getJPEGHeader(1);
			} 
		}, "processAspectRatio");
	}
    /**
     * Decodes the option bits of m[0]: bit 0 is audio, bit 1 key/fill, bit 2 IAP and bit 3
     * loudness. Bits 5 to 7 of m[0] and bit 0 of m[1] give the AGC option. An entry is added to
     * exMap only when a value differs from the cached one, and the first message always differs
     * because the caches start at -1. Always returns true.
     */
    private boolean _10B1(byte[] m, Map exMap){
    	
    	int val;
    	val = m[0] & 0x01;
		if(aud_option != val) {
			aud_option = val;
			exMap.put("dAudOptionStatus", ServiceConstants.IntegerParams[aud_option]);
			
			// Alarms 23 to 26 are reset only after all data is ready. The state table is cleared
			// after the listeners are notified, so the reset commands are not sent again later.
			if(allDataReady) {
				// reset alarms 23 to 26
				alarmCommandList.clear();
				for(int i = 23; i < 27; i++)
					alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				synchronized (ServiceStateTable) {
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,
							ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
			
			refreshAudioStatus(exMap);
			changeParameterInfo(exMap, "aIODemux_INFO", aud_option == 1, null);
			checkAudioOption(exMap);
			refreshDownMixStatusBytes(exMap);
	    }
		
		val = (m[0] >> 01) & 0x01;
		if(keyFill_option != val) {
			keyFill_option = val;
			exMap.put("dKeyFillOptionStatus", ServiceConstants.IntegerParams[val]);

			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Input 2 Mode";
			// The Key / Fill choice exists only when the key/fill option bit is set, so the choice
			// list has 3 entries instead of 2.
			chInf.choices = new MTChoice[val == 1 ? 3 : 2];
			chInf.choices[0] = new MTChoice("2x1 Switch", "2x1", true);
			chInf.choices[1] = new MTChoice("Failover", "FAIL", true);
			if(val == 1)
				chInf.choices[2] = new MTChoice("Key / Fill", "FILL", true);
			exMap.put("dInput2Mode_INFO", new MTParameter(chInf, 22, true, 2));
		}
		
		val = (m[0] >> 02) & 0x01;
		if(option_iap != val) {
			option_iap = val;
			exMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
		}
		
		val = (m[0] >> 03) & 0x01;
		if(option_loudness != val) {
			option_loudness = val;
			exMap.put("dLoudOptStatus", ServiceConstants.IntegerParams[option_loudness]);
		}

		// A one-byte message leaves the AGC option unchanged.
		if(m.length >= 2) {
			// the highest set option bit selects the AGC option value
			if(((m[1] & 0x01) == 1))
				val = 4;
			else if((m[0] >> 7 & 0x01) == 1)
				val = 3;
			else if(((m[0] >> 6) & 0x01) == 1)
				val = 2;
			else if(((m[0] >> 5) & 0x01) == 1)
				val = 0;
			else
				val = 6;
			
			if(opt_agc != val) {
				opt_agc = val;
				exMap.put("dALCOptStatus", ServiceConstants.IntegerParams[opt_agc]);
				if(agcHandler != null)
					agcHandler.setOption(opt_agc, exMap);
			}
		}
    	return true;
    } 
	public void setAudioKey(String type, Object val) {
		setKey("dAudOptionKeys", 0, val);
	}
	public void setFullKey(String type, Object val) {
		setKey("dFullptionKeys", 4, val);
	}
	public void setKeyFillKey(String type, Object val) {
		setKey("dKeyFillOptionKeys", 1, val);
	}
	public void setIAPKey(String type, Object val) {
		setKey("dIAPKeys", 2, val);
	}
	public void setLoudnessKey(String type, Object val) {
		setKey("dLoudOptKeys", 3, val);
	}
	public void setALCKey(String type, Object val) {
		setKey("dALCOptKeys", 5, val);
	}
    /**
     * Sends only when the key is exactly 8 characters; any other length is silently dropped. The
     * value must be a String, or the cast throws. Each pair of characters is parsed as hex, so a
     * non-hex character makes Integer.decode throw. Example: "0A1B2C3D" with idx 2 gives the
     * message {1, 8, 2, 0x0A, 0x1B, 0x2C, 0x3D}.
     */
    private void setKey(String key, int idx, Object val) {
    	String v = (String)val;
    	if(v.length() == 8) {
    		byte[] msg = new byte[7];
	    	msg[0] = 1; msg[1] = 8; msg[2] = (byte)idx;
	    	for(int i = 0; i < 4; i++) // 8 hex digits into 4 bytes, most significant first
				msg[3 + i] = (byte) ((Integer.decode(
							new StringBuffer().append("0x").append(v.substring(i * 2, i * 2+2)).toString())).intValue());
	    	setCommand(0x108, msg, key, false);
	    }
	}


    /**
     * Reads the settings block and keeps m for setVidInOut. Most fields are published only when
     * they differ from the cached value; they start at -1, so the first block publishes them all.
     * Always returns true.
     */
    private boolean _1036(byte[]m, Map exMap){
        int value;
        vidInOutBytes  = m;
        value = m[0] & 1;
        if (inSelected != value){
            inSelected =  value;
            exMap.put("dSrcSelIn", ServiceConstants.IntegerParams[value]);
            dispatchAlarm(selectedInputTextAlarm,(inSelected == 0 ? LEX.GenericKeys[168] : LEX.GenericKeys[169]));
            processInputStatus(exMap);
        }
        
        value = ((m[0] & 0x80) == 0 ? 0 : 1);
        if (gpiValue != value){
            gpiValue = value;
            exMap.put("dGpiConfig", ServiceConstants.IntegerParams[value]);
        }
        
        value = ((m[0] >> 3) & 0x0F);
        value = parame_inFailDelay.getParameterValue(value);
        // Integer.MAX_VALUE from the delay parameter means there is nothing to report.
        if (value != Integer.MAX_VALUE){
            exMap.put("dAutoSwitchDelay", ServiceConstants.IntegerParams[value]);
        }
        
        value = ((m[0] >> 1) & 0x03);
        // Two bits can hold 3; clamping keeps the mode within 0..2, the range the setter accepts.
        value = checkRange(value, 0, 2);
        if (input2Mode != value){
            input2Mode = value;

            processInputStatus(exMap);
            processIn2FormatMismatch();
            exMap.put("dInput2Mode", ServiceConstants.IntegerParams[value]);
            changeParameterInfo(exMap, "dAutoSwitchDelay_INFO",input2Mode == 1, null);
            processKeyFillInfo(exMap, false);
            // Input 2 is not offered as a source choice while the input 2 mode is 2.
            MTParameter param = (MTParameter)parameters.get("dSrcSelIn_INFO");
            if (param != null){
                boolean act = input2Mode != 2;
                MTChoiceInfo info = (MTChoiceInfo)param.getValue();
                if (info.choices[1].active != act){
                    info.choices[1].active = act;
                    exMap.put("dSrcSelIn_INFO", param);
                }
            }


            processInputStatus(exMap);
        }
        
        
// input/output fiber settings
        value = m[1] & 0x01;
        if (in1Source != value){
            in1Source = value;
            exMap.put("vInput1Source", ServiceConstants.IntegerParams[value]);
        }

        // Input 2 source is the high nibble of m[1], clamped to 0..2; input 1 source is bit 0.
        value = checkRange(((m[1] >> 4) & 0xF), 0, 2);
        if (in2Source != value){
            in2Source = value;
            exMap.put("vInput2Source", ServiceConstants.IntegerParams[value]);
        }

        value = m[2] & 0x01;
        if (out1Source != value){
            out1Source = value;
           exMap.put("vOutput1Source", ServiceConstants.IntegerParams[value]);
        }

        value = (m[2] >> 4) & 0x01;
        if (out2Source != value){
            out2Source = value;
           exMap.put("vOutput2Source", ServiceConstants.IntegerParams[value]);
        }

        processFiberOutput(exMap);

        
        value = m[4] & 1;
        if (deglitcher != value){
            deglitcher = value;
            exMap.put("vDeglitcher", ServiceConstants.IntegerParams[value]);
            checkTimingValue(exMap);
        }

        value = m[5] & 0x01;
        if (frzAuto != value){
            frzAuto = value;
            exMap.put("vFrzMode", ServiceConstants.IntegerParams[frzAuto]);
        }
        
        value = (m[5] >> 1) & 0x03;
        if (frzType != value){
            frzType = value;
            exMap.put("vFrzType", ServiceConstants.IntegerParams[frzType]);
        }
        
        value = (m[5] >> 3) & 0x01;
        if (manFreeze != value){
            manFreeze = value;
            exMap.put("vFrzManual", ServiceConstants.IntegerParams[manFreeze]);
            processOperationMode(exMap);
        }
        
        value = (m[5] >> 7) & 1;
        if (bypassRelay != value){
            bypassRelay = value;
            exMap.put("dBypassRealy", ServiceConstants.IntegerParams[value]);
        }
        
        // Re-evaluated on every block, not only on change, because it depends on several fields at
        // once.
        refreshFiberWarning(exMap);

        value = m[6] & 1;
        if (keyFillOutValue != value){
            keyFillOutValue = value;
            exMap.put("dKeyFillOut", ServiceConstants.IntegerParams[this.keyFillOutValue]);
        }
        
        return true;
    }
    private void processKeyFillInfo(Map exMap, boolean updateFormat){
        // The key/fill output is enabled only for card model 0 with input 2 mode 2.
        changeParameterInfo(exMap, "dKeyFillOut_INFO", input2Mode == 2 && cardModel == 0, null);
    }
    /**
     * The warning is 1 when a selected source (value 1 or more) points at a fiber port the module
     * presence code does not provide, 0 when all selections match, and -1 when the rear has no
     * fiber support. Input 1 needs presence 2, 3 or 4; input 2 needs 2; fiber out 1 needs 1; fiber
     * out 2 needs 1, 3 or 5.
     */
    private void refreshFiberWarning(Map exMap){
        // our source parameters are set, need to evaluate and generate warning alarm if needed
        boolean activeIn1 = fiberModulePresence == 2 || fiberModulePresence == 3 || fiberModulePresence == 4;
        boolean activeIn2 = fiberModulePresence == 2;
        boolean activeOut1 = fiberModulePresence == 1;
        boolean activeOut2 = fiberModulePresence == 1 || fiberModulePresence == 3 || fiberModulePresence == 5;
        int tmp = -1;
        if (isRearSupportFiber()){
             if ((in1Source >= 1 && !activeIn1) || (in2Source >= 1 && !activeIn2) ||
                (outFib1Source >= 1 && !activeOut1) || (outFib2Source >= 1 && !activeOut2)){
                 tmp = 1;
             }else{
                 tmp = 0;
             }
        }

        if (fiberWarningVal != tmp){
            fiberWarningVal = tmp;
            // The parameter shows -1 (no fiber rear) as 0, while the alarm receives the raw -1, 0
            // or 1.
            exMap.put("dFiberSelWarning", ServiceConstants.IntegerParams[this.fiberWarningVal == 1 ? 1 : 0]);
            dispatchAlarm(alarms[43],tmp);
        }
    }
    public void setSrcSelection(String type, Object val)
    {
        // A result of Integer.MAX_VALUE means there is nothing to send.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), inSelected, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Repacks status byte m[0] the way _1036 reads it: bit 0 is the input, bits 1-2 the input
        // 2 mode, bits 3-6 the fail delay and bit 7 the GPI. For example, input 1, mode 2, delay 5
        // and GPI 1 give 1 | 4 | 40 | 128 = 173. The -1 defaults never reach the card, because
        // setVidInOut sends nothing until _1036 has filled these fields.
        v = v | input2Mode << 1 | parame_inFailDelay.getValue() << 3 | gpiValue << 7;
        setVidInOut(2, v, "dSrcSelIn");
    }
    public void setInput2Mode(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), input2Mode, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        v = inSelected | v << 1 | parame_inFailDelay.getValue() << 3 | gpiValue << 7;
        setVidInOut(2, v, "dInput2Mode");
    }
    public void setGpiValue(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), gpiValue, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = inSelected | input2Mode << 1 | parame_inFailDelay.getValue() << 3 | v << 7;
        setVidInOut(2, v, "dGpiConfig");
    }
    public void setAutoSwitchDelay(String type, Object val)
    {
        parame_inFailDelay.setParameterValue(type, (Integer) val);
    }
    public void setFrzAuto(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzAuto, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Freeze byte layout, as in m[5]: bit 0 is auto, bits 1-2 the type, bit 3 manual and bit 7
        // the bypass relay. Below service version 230, bit 7 is written as zero.
        v = v | frzType << 1 | manFreeze << 3;
        if (serviceVersion >= 230){
            v |= bypassRelay << 7;
        }
        setVidInOut(7, v, "vFrzMode");
    }
    public void setFrzType(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), frzType, 0, 3);
        if (v == Integer.MAX_VALUE) return;
        v = frzAuto | v << 1 | manFreeze << 3;
        if (serviceVersion >= 230){
            v |= bypassRelay << 7;
        }
        setVidInOut(7, v, "vFrzType");
    }
    public void setManFrz(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), manFreeze, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        v = frzAuto | frzType << 1 | v << 3;
        if (serviceVersion >= 230){
            v |= bypassRelay << 7;
        }
        setVidInOut(7, v, "vFrzManual");
    }
    public void setBYPASS_RELAY(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), bypassRelay, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Here bit 7 always comes from the new value, whatever the service version.
        v = frzAuto | frzType << 1 | manFreeze << 3 | v << 7;
        setVidInOut(7, v, "vFrzManual");
    }
    public void setDeglitcher(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), deglitcher, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(6, v, "vDeglitcher");
    }
// fiber settings set commands
    public void setIn1Source(String type, Object val)
    {
        if(!isRearSupportFiber())return;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in1Source, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(3, v | in2Source << 4, "vInput1Source");
    }
    public void setIn2Source(String type, Object val)
    {
        if(!isRearSupportFiber())return;
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), in2Source, 0, 2);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(3, in1Source | v << 4, "vInput2Source");
    }
    public void setOut1Source(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), out1Source, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(4, v | out2Source << 4, "vOutput1Source");
    }
    public void setOut2Source(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), out2Source, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(4, out1Source | v << 4, "vOutput2Source");
    }
    public void setFib1Source(String type, Object val)
    {
        // Only card model 0 accepts choice 2; other models are limited to 0 and 1.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outFib1Source, 0, cardModel == 0 ? 2 : 1);
        if (v == Integer.MAX_VALUE) return;
        if (v != 0){
            v = getFiberSource(v);
        }
        setVidInOut(5, v | outFib2Source << 4, "vFiber1Source");
    }
    /**
     * Maps a nonzero fiber output choice to the code sent. Models 0, 1 and 3 keep the choice,
     * model 4 always sends 2, and any other model sends 2 for SD input and 1 otherwise.
     */
    private int getFiberSource(int v){
        if (cardModel == 0 || cardModel == 1 || cardModel == 3){
            return v;
        }else if (cardModel == 4){
            return 2;
        }
        return isSDIn() ? 2 : 1;
    }
    public void setFib2Source(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), outFib2Source, 0, cardModel == 0 ? 2 : 1);
        if (v == Integer.MAX_VALUE) return;
        if (v != 0){
            v = getFiberSource(v);
        }

        setVidInOut(5, outFib1Source | v << 4, "vFiber2Source");
    }
    public void setKeyFillOut(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), keyFillOutValue, 0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVidInOut(8, v, "dKeyFillOut");
    }
    /**
     * Rebuilds the whole settings block from the last status copy, so every byte except the one at
     * idx goes back unchanged. The header 0x10, 55 spells the command 0x1037, and status byte m[k]
     * lands at msg[k+2]; for example, idx 7 rewrites the freeze byte read from m[5]. Nothing is
     * sent before the first status block has arrived.
     */
    private void setVidInOut(int idx, int val, String key){
        if (vidInOutBytes !=null)
        {
            byte[]msg = new byte[vidInOutBytes.length+2];
            msg[0] = 0x10;
            msg[1] = 55;

            System.arraycopy(vidInOutBytes,0,msg,2, vidInOutBytes.length);
                msg[idx] =  (byte)val;
            setCommand(0x1037, msg,key, false);
        }
    }
    /**
     * The header 16, -104 is 0x10, 0x98, which spells the command 0x1098. The third byte packs the
     * freeze fields as in m[5], without the bypass bit.
     */
    public void setFreeze(int auto, int type, int man, String key){
        byte []msg = new byte[3];
        msg[0] = 16;
        msg[1] = -104;
        msg[2] = (byte)(auto | type << 1 | man << 3);
        setCommand(0x1098, msg, key, false);
    }
    // Processes the video proc data returned by the card:
    // m - the received bytes, exMap - the map collecting parameters with new values
    private boolean _1033(byte[]m, Map exMap){
    
        int val;
        int x;
        videoProcBytes  = m;
        videoProcBytes_S  = m;


        // A mode change relabels the gain and offset controls for YUV or RGB and enables Y gain,
        // hue and chroma only in YUV.
        val =  m[12] & 1;// 0 = YUV 1 = RGB
        if (videoMode != val){
            videoMode = val;
            exMap.put("vVideoMode", ServiceConstants.IntegerParams[val]);

// set new names to procamps...
            changeParameterInfo(exMap, "vLuma_INFO", true,
                videoMode == 0 ? "Y Gain" : "G Gain");

            changeParameterInfo(exMap, "vBGain_INFO", true,
                videoMode == 0 ? "Cb Gain" : "B Gain");

            changeParameterInfo(exMap, "vRGain_INFO", true,
                videoMode == 0 ? "Cr Gain" : "R Gain");
        
            changeParameterInfo(exMap, "vOffsetG_INFO", true,
                videoMode == 0 ? "Black Offset" : "G Offset");

            changeParameterInfo(exMap, "vOffsetB_INFO", true,
                    videoMode == 0 ? "Cb Offset" : "B Offset");

            changeParameterInfo(exMap, "vOffsetR_INFO", true,
                    videoMode == 0 ? "Cr Offset" : "R Offset");


            changeParameterInfo(exMap, "vYGain_INFO",videoMode == 0,
                    null);

            changeParameterInfo(exMap, "vHue_INFO",videoMode == 0,
                    null);

            changeParameterInfo(exMap, "vChroma_INFO",videoMode == 0,
                    null);
        }

        // Gains travel as a two-byte value offset by -800; for example, raw -100 reads as 700.
        // setGBRValues subtracts 800 again before sending.
        x = DensiteByteParser.get2BytesVal(m[0], m[1]) + 800;
        MTParameter paramG = rgbSupport.getGGain(x);
        if (paramG != null){
            exMap.put("vLuma", paramG);
            exMap.put("vYGain", paramG);
            this.processToleranceValue(toolClass.slInfoLuma, ((Integer)paramG.getValue()).intValue());
        }

        
        x = DensiteByteParser.get2BytesVal(m[2], m[3]) + 800;
        MTParameter paramB = rgbSupport.getBGain(x);
        if (paramB != null){
            exMap.put("vBGain", paramB);
            this.processToleranceValue(toolClass.slInfoCbGain, ((Integer)paramB.getValue()).intValue());
        }


        x = DensiteByteParser.get2BytesVal(m[4], m[5]) + 800;
        MTParameter paramR = rgbSupport.getRGain(x);
        if (paramR != null){
            exMap.put("vRGain", paramR);
            this.processToleranceValue(toolClass.slInfoCrGain, ((Integer)paramR.getValue()).intValue());
        }

        // Saturation is recomputed only when the B or R gain changed, while the all-gain value is
        // refreshed on every block.
        if (paramB != null || paramR != null){
            processSat(exMap);
        }
        processAll(exMap);
        
        // Hue travels offset by -180; setHue(int) subtracts 180 again.
        val = DensiteByteParser.get2BytesVal(m[6], m[7]) + 180;
        val = this.hueParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vHue", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoHue, val);

        }

        // Offsets are one signed byte offset by -100; for example, byte -20 reads as 80, and
        // setOffset writes val - 100.
        val = m[8] + 100;
        val =  this.gOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vOffsetG", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoBlack_GLevel, val);

        }

        val = m[9] + 100;
        val = this.bOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vOffsetB", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoCb_BLevel, val);

        }

        val = m[10] + 100;
        val = this.rOffsetParameter.getParameterValue(val);
        if (val != Integer.MAX_VALUE){
            exMap.put("vOffsetR", new MTParameter(new Integer(val), 1, true, 1));
            this.processToleranceValue(toolClass.slInfoCr_RLevel, val);

        }

         // Only gamma codes 0 to 8 are passed on; other byte values are ignored.
         val = m[11];
            if (val >=  0 && val <= 8){
            val = this.gammaCorrParameter.getParameterValue(val);
            if (val != Integer.MAX_VALUE){
                exMap.put("dGammaCorrection", new MTParameter(new Integer(val), 1, true, 1));
            }
       }



        val = (m[12] >> 1) & 1;
        if (this.rgbGammut != val){
            this.rgbGammut = val;
            exMap.put("vRgbGammut", ServiceConstants.IntegerParams[this.rgbGammut]);
        }


        return true;
    }
    private void processSat(Map exMap){
         MTParameter param = rgbSupport.getSatIinfo(this.parameters, "vChroma_INFO");
        if (param != null){
            exMap.put("vChroma_INFO", param);
        }

        param = rgbSupport.getSat();
        exMap.put("vChroma", param);
        this.processToleranceValue(toolClass.slInfoChroma, ((Integer)param.getValue()).intValue());
    }
    private void processAll(Map exMap){
         MTParameter param = rgbSupport.getAllInfo(this.parameters, "vAllGain_INFO");
        if (param != null){
            exMap.put("vAllGain_INFO", param);
        }

        param = rgbSupport.getAll();
        exMap.put("vAllGain", param);
        this.processToleranceValue(toolClass.slInfoAllGain, ((Integer)param.getValue()).intValue());

    }
    public void  setAllGain(String type, Object val){
        rgbSupport.setAll(type, val);
    }
    public void  setLuma(String type, Object val){
        rgbSupport.setGGain(type, val);
    }
    public void  setBGain(String type, Object val){
        rgbSupport.setBGain(type, val);
    }
    public void  setRGain(String type, Object val){
        rgbSupport.setRGain(type, val);
    }
    public void setChroma(String type, Object val)
    {
        rgbSupport.setSat(type, val);
    }
    public void setHue(String type, Object val)
    {
        this.hueParameter.setParameterValue(type, (Integer) val);
    }
    public void setHue(int val){
        byte[]x = DensiteByteParser.set2BytesVal(val - 180);
        setVideoProc(x, 8, "vHue");
    }
    public void setGOffset(String type, Object val)
    {
        this.gOffsetParameter.setParameterValue(type, (Integer) val);
    }
    public void setBOffset(String type, Object val)
    {
        this.bOffsetParameter.setParameterValue(type, (Integer) val);
    }
    public void setROffset(String type, Object val)
    {
        this.rOffsetParameter.setParameterValue(type, (Integer) val);
    }
    public void setOffset(int byteIdx, int val, String key){
        setVideoProc(new byte[]{(byte)(val - 100)}, byteIdx, key);
    }
    public void setVideoMode(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.videoMode,0, 1);
        if (v == Integer.MAX_VALUE) return;
        // Mode and gamut share one byte (bits 0 and 1 of m[12]), so each setter keeps the other
        // bit. Index 14 follows the same +2 placement as the gains (m[0] at 2) and the hue (m[6]
        // at 8).
        setVideoProc(new byte[]{(byte)(v | (this.rgbGammut << 1))}, 14, "vVideoMode");
    }
    public void setGammaCorrection(String type, Object val)
    {
        this.gammaCorrParameter.setParameterValue(type, (Integer) val);
    }
    public void setRgbGammut(String type, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), this.rgbGammut,0, 1);
        if (v == Integer.MAX_VALUE) return;
        setVideoProc(new byte[]{(byte)(this.videoMode | (v << 1))}, 14, "vRgbGammut");
    }
    public void setGBRValues(int g, int b, int r){
        byte[]msg = new byte[6];
        byte[]x = DensiteByteParser.set2BytesVal(g - 800);
        msg[0] = x[0];
        msg[1] = x[1];

        x = DensiteByteParser.set2BytesVal(b - 800);
        msg[2] = x[0];
        msg[3] = x[1];

        x = DensiteByteParser.set2BytesVal(r - 800);
        msg[4] = x[0];
        msg[5] = x[1];
        setVideoProc(msg, 2, "vAllGain");
    }


    /**
     * internal function to set video procamp values in the card
     * <p/>
     * force to transmit static values when a static values are written in polls
     *
     * @param _val
     * @param hPos
     * @param evID
     */
    private void setVideoProc(byte[] _val, int hPos, String evID) {

        // op is two header bytes followed by the procamp block, so hPos counts from the start of
        // op. hPos 2 is the first procamp byte, and hPos + _val.length must not exceed op.length.
        byte[] op = new byte[videoProcBytes.length + 2];
        op[0] = (byte) 0x10;
        op[1] = 52;

        if (setTolerTargetInProgress) {
            System.arraycopy(videoProcBytes_S, 0, op, 2, videoProcBytes_S.length);
        } else {
            System.arraycopy(videoProcBytes, 0, op, 2, videoProcBytes.length);
        }
        System.arraycopy(videoProcBytes, 0, op, 2, videoProcBytes.length);

        // The new value overlays the copied block at hPos before the whole block is sent.
        System.arraycopy(_val, 0, op, hPos, _val.length);
        setCommand(4148, op, evID, false);

        // During a tolerance target, the block just sent becomes the new dynamic values.
        if (setTolerTargetInProgress) {
            System.arraycopy(op, 2, videoProcBytes_S, 0, videoProcBytes_S.length);
        }
    }
    /**
     * handle serial number
     *
     * @param _val
     */
    private boolean _0104(byte[] _val, HashMap exMap) {
        // A null parse returns false and publishes nothing.
        String[] x = DensiteByteParser.parseSerialNumber(_val);
        if (x != null) {
            // Published as x[0]x[1]-x[2]x[3], which needs at least four parts.
            exMap.put("serialNumber", new MTParameter(x[0] + x[1] + "-" + x[2] + x[3], 1, true, 1));
            return true;
        }
        return false;
    }
    /**
     * called when card system changes
     *
     * @param _val
     * @param exMap
     */
    private boolean _1081(byte[] _val, Map exMap) {
        // Values above 1 collapse to 2.
        int tmp = _val[0];
        if (tmp > 1) {
            tmp = 2;
        }
        // Dependent refreshes run only on a change. The mixer runs first, then bus presence and
        // audio status, then the option check, then downmix.
        if (cardSystem != tmp) {
            cardSystem = tmp;
            exMap.put("dCardSystemConfig", ServiceConstants.IntegerParams[cardSystem]);
            mixerClass.processCardSystemDep(exMap);
            refreshAudioMsg(exMap);
            checkAudioOption(exMap);
            refreshDownMixStatusBytes(exMap);
            return true;
        }
        return false;
    }
    /**
     * handle audio status message
     *
     * @param _val
     */
    private boolean _1084(byte[] _val, Map exMap) {

        // The array is stored as passed; later refreshes read it directly.
        audioStatusBytes = _val;
        refreshAudioMsg(exMap);
        return true;
    }
    /**
     * refresh audio bus presence, then the audio status
     *
     * @param exMap
     */
    private void refreshAudioMsg(Map exMap) {
        // When allDataReady is true, audioStatusBytes is assumed to be set; it is read without a
        // null check.
        if (allDataReady) {
            // Byte 1 maps to the buses out of order: bus 0 is bit 2, bus 1 bit 3, bus 2 bit 0 and
            // bus 3 bit 1. Example: 0x05 gives abusPres {1,0,1,0}.
            int[] x = {2, 3, 0, 1};
            for (int i = 0; i < 4; i++) {
                int val = (audioStatusBytes[1] >> x[i]) & 0x01;
                if (abusPres[i] != val) { // changed
                    abusPres[i] = val; // info

                    // param
                    exMap.put(ABUS_PRESENCE[i], ServiceConstants.IntegerParams[val]);

                }
            }

            refreshAudioStatus(exMap);
        }
    }
    /**
     * refresh status of all audio related alarms and parameters
     *
     * @param exMap
     */
    private void refreshAudioStatus(Map exMap) {
        // Nothing runs until the status bytes, option, card system and mux are all known. Any -1
        // here skips the whole refresh.
        if (audioStatusBytes != null && aud_option != -1 && cardSystem != -1 && audIOMux != -1 && allDataReady) {
            // Group and AES status are refreshed first because the silence and PCM passes read
            // grp_status and aes_status.
            refreshAesGrpsStatus(exMap); // aes and audio grps status
            refreshSilence(exMap);// audio tones
            refreshPCM(exMap); // embed audio
            processGlobalAudioStatus(exMap);
        }
    }
    /**
     * refesh status of aes audio groups
     *
     * @param exMap
     */
    private void refreshAesGrpsStatus(Map exMap) {
        boolean isAudioActive = isAudioProcessingActive();

        for (int i = 0; i < 4; i++) {
            // When selectedOK is not 0 and audio processing is inactive, every group reads as
            // absent whatever bits 0-3 of byte 0 say.
            int val = (selectedOK != 0 && !isAudioActive) ? 0 : (audioStatusBytes[0] >> i) & 0x01;
            if (grp_status[i] != val) {
                grp_status[i] = val;
                exMap.put(AUD_GRPS[i], ServiceConstants.IntegerParams[val]);
            }

            if (isAudioActive) {
                // Alarm is -2 when inactive and 0 when the group is present. An absent group
                // raises 1 only when selectedOK is 1, otherwise -2.
                val = (grp_status[i] == 0) ? (selectedOK == 1 ? 1 : -2) : 0;
            } else {
                val = -2;
            }
            if (grp_Alarms[i] != val) {
                grp_Alarms[i] = val;
                dispatchAlarm(logID_AudGrp[i], grp_Alarms[i]);
            }

            checkAesStatus(i, exMap);
        }
    }
    /**
     * check aes status
     *
     * @param aes
     * @param exMap
     */
    private void checkAesStatus(int aes, Map exMap) {
        int val = 0, alarmVal = 0;
        // AES 1-4 use alarms 23-26; silence alarms start at 27.
        int idxAlarm = 23 + aes;

        // With the embedded option, AES is reported absent and its alarm set to -2.
        if (aud_option == 0) {
            val = 0;
            alarmVal = -2;
        } else {
            val = (audioStatusBytes[0] >> (aes + 4)) & 0x01; // bits 4-7
            if (val == 1) { // aes present
                alarmVal = 0;
            } else { // alarm check
                alarmVal = 1;

                // 0 - param normal , 1 - param alarm , 2 - alarm normal , 3 -
                // alarm alarm

                val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2 : 3;
            }
        }
        if (aes_status[aes] != val) {
            aes_status[aes] = val;
            exMap.put(AUD_PRESENCE_AES[aes], ServiceConstants.IntegerParams[val]);
        }

        if (alarmsVals[idxAlarm] != alarmVal) {
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal);
        }
    }
    private boolean isAudioProcessingActive() {
        // Status is readable when the option is present, or when the card system is above 0 and
        // bus 0 or 1 is present.
        return aud_option == 1 || ((cardSystem > 0) && (abusPres[0] == 1 || abusPres[1] == 1));
    }
    /**
     * refresh audio tones
     *
     * @param exMap
     */
    private void refreshSilence(Map exMap) {
        // With no readable status, every channel is set to 0 with alarm -2.
        if (!isAudioProcessingActive()) { // no status to read from card
            int val = 0, alarmVal = -2;
            for (int i = 0; i < numberOfChannels; i++) { // all unknown state
                int idxAlarm = 27 + i;
                if (chSilDet[i] != val) {
                    chSilDet[i] = val;
                    exMap.put(IC_StringKeys.AUD_SILENCE[i],
                            ServiceConstants.IntegerParams[val]);
                }
                if (alarmsVals[idxAlarm] != alarmVal) {
                    alarmsVals[idxAlarm] = alarmVal;
                    dispatchAlarm(alarms[idxAlarm], alarmVal);
                }
            }
        } else {
            // 0-3
            for (int i = 0; i < 4; i++) { // input grp 1 , input 0-3
                checkSilenceAlarm(27 + i, i, (grp_status[0] == 1), (audioStatusBytes[2] >> i) & 0x01, exMap);
            }
            // 4-7
            for (int i = 4; i < 8; i++) { // input grp 2 ,4-7
                checkSilenceAlarm(27 + i, i, (grp_status[1] == 1), (audioStatusBytes[2] >> i) & 0x01, exMap);
            }

            // 8-15
            if (aud_option == 1 && audIOMux == 1) { // AES in 0
                checkSilenceAlarm(35, 8, (aes_status[0] == 1), audioStatusBytes[3] & 0x01, exMap); // aes1
                checkSilenceAlarm(36, 9, (aes_status[0] == 1),
                        (audioStatusBytes[3] >> 1) & 0x01, exMap); // aes1
                checkSilenceAlarm(37, 10, (aes_status[1] == 1),
                        (audioStatusBytes[3] >> 2) & 0x01, exMap); // aes2
                checkSilenceAlarm(38, 11, (aes_status[1] == 1),
                        (audioStatusBytes[3] >> 3) & 0x01, exMap); // aes2
                checkSilenceAlarm(39, 12, (aes_status[2] == 1),
                        (audioStatusBytes[3] >> 4) & 0x01, exMap); // aes3
                checkSilenceAlarm(40, 13, (aes_status[2] == 1),
                        (audioStatusBytes[3] >> 5) & 0x01, exMap); // aes3
                checkSilenceAlarm(41, 14, (aes_status[3] == 1),
                        (audioStatusBytes[3] >> 6) & 0x01, exMap); // aes4
                checkSilenceAlarm(42, 15, (aes_status[3] == 1),
                        (audioStatusBytes[3] >> 7) & 0x01, exMap); // aes4

            } else {  // Grp3,Grp4 in 8-15
                for (int i = 0; i < 4; i++) { // input grp 3
                    checkSilenceAlarm(27 + 8 + i, 8 + i,
                            (grp_status[2] == 1), (audioStatusBytes[3] >> i) & 0x01, exMap);
                }
                for (int i = 4; i < 8; i++) { // input grp 4
                    checkSilenceAlarm(27 + 8 + i, 8 + i,
                            (grp_status[3] == 1), (audioStatusBytes[3] >> i) & 0x01, exMap);
                }
            }

            // Phase 1 and later add channels 16-31 from bytes 4 and 5, with the source always
            // treated as present. Channel 16+i uses alarm 44+i and channel 24+i uses alarm 52+i.
            if (phase >= 1) {
                // 16-23
                for (int i = 0; i < 8; i++) {
                    checkSilenceAlarm(27 + 17 + i, 16 + i, true, (audioStatusBytes[4] >> i) & 0x01, exMap);
                }
                // 24-31
                for (int i = 0; i < 8; i++) {
                    checkSilenceAlarm(27 + 25 + i, 24 + i, true, (audioStatusBytes[5] >> i) & 0x01, exMap);
                }
            }
        }
    }
    /**
     * check the state of silence for particular group pair
     *
     * @param idxAlarm  index of  the alarm in logging table
     * @param detectIdx index of detect in inner var (alarmVal[] and audDet_val[]
     *                  ) perhaps not the same as idxAlarm
     * @param srcOK     as the source OK
     * @param detectBit correct value of channel silence detect bit
     * @param exMap
     */
    private void checkSilenceAlarm(int idxAlarm, int detectIdx, boolean srcOK, int detectBit, Map exMap) {
        int val = 0, alarmVal = 0;

        // Detection off gives param 0 and alarm -1. Bit 0 gives param 1 and no alarm. Bit 1 raises
        // the alarm, and alarmBytes picks param 0, 2 or 3 for values 0, 1 or other.
        if (audDet_val[detectIdx] == 0) { // GLOB is up in config
            val = 0;
            alarmVal = -1;
        } else if (detectBit == 0) {
            val = 1;
            alarmVal = 0;
        } else {
            alarmVal = 1;
            // idxAlarm indexes alarmBytes, alarmsVals and alarms alike.
            val = (alarmBytes[idxAlarm] == 0) ? 0 : (alarmBytes[idxAlarm] == 1) ? 2 : 3;
        }
        if (chSilDet[detectIdx] != val) { // chk param
            chSilDet[detectIdx] = val;

            exMap.put(IC_StringKeys.AUD_SILENCE[detectIdx], ServiceConstants.IntegerParams[val]);

        }
        if (alarmsVals[idxAlarm] != alarmVal) { // dispatch the alarm
            alarmsVals[idxAlarm] = alarmVal;
            dispatchAlarm(alarms[idxAlarm], alarmVal);

        }

    }
    /**
     * refresh embedded PCM status and the mute, phase and level parameters
     *
     * @param exMap
     */
    private void refreshPCM(Map exMap) {
        boolean _changed = false;
        // Unlike isAudioProcessingActive, this ignores bus presence. It only decides whether the
        // per-channel mute, phase and level keys are enabled.
        boolean aud_opt = (aud_option == 1) || (cardSystem > 0);

        if (!isAudioProcessingActive()) { // no status to read from card

            for (int i = 0; i < numberOfChannels; i++) { // all unknown state
                if (chPcmStatus[i] != 0) {
                    chPcmStatus[i] = 0;
                    _changed = true;
                }
            }
        } else {

            // PCM type uses 2 bits per channel, 4 channels per byte, starting at byte 6 in phase 0
            // and byte 10 otherwise. Example: 0x1B gives channels 0-3 the bits 3,2,1,0, stored as
            // status 4,3,2,1.
            int indexBytePCMType = (phase == 0) ? 6 : 10;

            for (int i = 0; i < 4; i++) { // input grp 1 , input 0-3
                // The `|| _changed` sits after the call so every channel is checked and stored;
                // with the operands swapped, short-circuiting would skip all checks after the
                // first change.
                _changed = checkPCMAlarm(i, (grp_status[0] == 1), (audioStatusBytes[indexBytePCMType] >> (i * 2)) & 0x03)
                        || _changed;
            }
            for (int i = 4, j = 0; i < 8; i++, j++) { // input grp 2 ,4-7
                _changed = checkPCMAlarm(i, (grp_status[1] == 1), (audioStatusBytes[indexBytePCMType + 1] >> (j * 2)) & 0x03)
                        || _changed;
            }
            // 8-15
            if (aud_option == 1 && audIOMux == 1) { // AES in 0
                _changed = checkPCMAlarm(8,
                        (aes_status[0] == 1), (audioStatusBytes[indexBytePCMType + 2]) & 0x03) || _changed;
                _changed = checkPCMAlarm(9,
                        (aes_status[0] == 1), (audioStatusBytes[indexBytePCMType + 2] >> 2) & 0x03) || _changed;
                _changed = checkPCMAlarm(10,
                        (aes_status[1] == 1), (audioStatusBytes[indexBytePCMType + 2] >> 4) & 0x03)
                        || _changed; // aes2
                _changed = checkPCMAlarm(11,
                        (aes_status[1] == 1), (audioStatusBytes[indexBytePCMType + 2] >> 6) & 0x03)
                        || _changed; // aes2
                _changed = checkPCMAlarm(12,
                        (aes_status[2] == 1), (audioStatusBytes[indexBytePCMType + 3]) & 0x03) || _changed;
                _changed = checkPCMAlarm(13,
                        (aes_status[2] == 1), (audioStatusBytes[indexBytePCMType + 3] >> 2) & 0x03)
                        || _changed; // aes3
                _changed = checkPCMAlarm(14,
                        (aes_status[3] == 1), (audioStatusBytes[indexBytePCMType + 3] >> 4) & 0x03)
                        || _changed; // aes4
                _changed = checkPCMAlarm(15,
                        (aes_status[3] == 1), (audioStatusBytes[indexBytePCMType + 3] >> 6) & 0x03)
                        || _changed; // aes4
            } else { // onboard
                for (int i = 0; i < 4; i++) { // input grp 3 , 8-11
                    _changed = checkPCMAlarm(8 + i,
                            (grp_status[2] == 1), (audioStatusBytes[indexBytePCMType + 2] >> (i * 2)) & 0x03) || _changed;
                }
                for (int i = 4, j = 0; i < 8; i++, j++) { // input grp 4 ,
                    // 12-15
                    _changed = checkPCMAlarm(8 + i,
                            (grp_status[3] == 1), (audioStatusBytes[indexBytePCMType + 3] >> (j * 2)) & 0x03) || _changed;
                }
            }

            if (phase >= 1) {
                // 16-23, 2 bits for each
                for (int i = 0; i < 4; i++) {
                    _changed = checkPCMAlarm(16 + i, true, (audioStatusBytes[indexBytePCMType + 4] >> (i * 2)) & 0x03)
                            || _changed;
                }
                for (int i = 4, j = 0; i < 8; i++, j++) {
                    _changed = checkPCMAlarm(16 + i, true, (audioStatusBytes[indexBytePCMType + 5] >> (j * 2)) & 0x03)
                            || _changed;
                }
                // 24-31
                for (int i = 0; i < 4; i++) {
                    _changed = checkPCMAlarm(24 + i, true, (audioStatusBytes[indexBytePCMType + 6] >> (i * 2)) & 0x03)
                            || _changed;
                }
                for (int i = 4, j = 0; i < 8; i++, j++) {
                    _changed = checkPCMAlarm(24 + i, true, (audioStatusBytes[indexBytePCMType + 7] >> (j * 2)) & 0x03)
                            || _changed;
                }
            }

        }

        // The whole array is published, and Dolby delays are rechecked, once per refresh and only
        // if any channel changed.
        if (_changed) {
            exMap.put("dEmbedChPCMStatus", new MTParameter(chPcmStatus,
                    1, true, 1));
            rcp200_processDolbyDelayValues(exMap); // check audio delay
            // ranges
        }

        // process muteAudioEmb , mute phase , mute level parameters
        int initialPCMByte = (phase == 0) ? 4 : 6;
        for (int i = 0; i < 8; i++) {
            int val = (audioStatusBytes[initialPCMByte] >> i) & 0x01; // mute embedded
            if (nPcmStatus[i] != val) {
                nPcmStatus[i] = val;

                // The three keys are enabled only when the mute bit is 0 and aud_opt holds. They
                // are only re-evaluated when the bit changes, so a change of aud_opt alone does
                // not update them.
                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i], (val == 0 && aud_opt), null);
            }
        }

        for (int i = 0; i < 8; i++) {
            int ch = 8 + i;
            int val = (audioStatusBytes[initialPCMByte + 1] >> i) & 0x01; // mute embedded
            if (nPcmStatus[ch] != val) {
                nPcmStatus[ch] = val;

                changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val == 0 && aud_opt), null);
                changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val == 0 && aud_opt), null);
            }
        }

        if (phase >= 1) {
            for (int i = 0; i < 8; i++) {
                int ch = 16 + i;
                int val = (audioStatusBytes[initialPCMByte + 2] >> i) & 0x01; // mute embedded
                if (nPcmStatus[ch] != val) {
                    nPcmStatus[ch] = val;

                    changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val == 0 && aud_opt), null);
                }
            }
            for (int i = 0; i < 8; i++) {
                int ch = 24 + i;
                int val = (audioStatusBytes[initialPCMByte + 3] >> i) & 0x01; // mute embedded
                if (nPcmStatus[ch] != val) {
                    nPcmStatus[ch] = val;

                    changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[ch], (val == 0 && aud_opt), null);
                    changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[ch], (val == 0 && aud_opt), null);
                }
            }
        }
    }
    /**
     * used to process embedded PCM status for one channel
     *
     * @param pcmIdx  represents index inside the pcm status array
     * @param srcOK   true if source of pcm is OK (for aes that are pairs then they are both
     *                the same)
     * @param pcmBits 2 bits of PCM status
     * @return true if status changed
     */
    private boolean checkPCMAlarm(int pcmIdx, boolean srcOK, int pcmBits) {
        // STATUS
        int val = 0;

        if (!srcOK) { // source missing
            val = 0;
        } else {
            // Shifting by one keeps 0 for a missing source, so status 0 is never a PCM type.
            val = pcmBits + 1; // from states 0-3 to 1-4
        }
        boolean ret = false;
        if (chPcmStatus[pcmIdx] != val) {
            chPcmStatus[pcmIdx] = val;
            ret = true;
        }
        return ret;

    }
    /**
     * sets audio mux
     *
     * @param _val
     * @param exMap
     */
    private boolean _1086(byte[] _val, Map exMap) {
        if (audIOMux != (_val[0] & 0x01)) {
            audIOMux = _val[0] & 0x01; // register inside internal param
            exMap.put("aIODemux", ServiceConstants.IntegerParams[audIOMux]);
            // The audio status is refreshed only when the mux bit changes.
            refreshAudioStatus(exMap);
        }

        // aesSRConvVal[i]
        for (int i = 0; i < 4; i++) {
            // Bits 1-4 hold AES 1-4 sample rate conversion, published inverted. Example: 0x03 sets
            // mux 1, publishes AES1 as 0 and the others as 1.
            int v = (_val[0] >> (i + 1)) & 0x01;
            if (aesSRConvVal[i] != v) {
                aesSRConvVal[i] = v;

                // inverted value is published
                v = (v == 0) ? 1 : 0;
                exMap.put(AUD_SAMPLE_RATE_CONV_AES[i], ServiceConstants.IntegerParams[v]);
            }
        }

        return true;
    }
    /**
     * handle all pairs configuration
     *
     * @param _val content of audProcAll
     */
    private boolean _1202(byte[] _val, Map exMap) {

        // Exactly 16 bytes per pair are required, for example 128 for 8 pairs. Any other length
        // returns false with nothing changed.
        if (_val.length != (numberOfChannelPairs * 16)) {
            return (false);
        }

        for (int i = 0; i < numberOfChannelPairs; i++) {
            int stIdx = 16 * i;
            System.arraycopy(_val, stIdx, audProcBytes[i], 0, (16));
        }
        // The ready flag is set after all pairs are copied and before any pair is processed.
        audioProcMessageReady = true;
        for (int i = 0; i < numberOfChannelPairs; i++) {
            processAudioProc(i, exMap);
        }
        return true;
    }
    /**
     * handle individual pairs configuration
     *
     * @param _val
     */
    private boolean _1094(byte[] _val, Map exMap) {
        // The first byte is a signed pair index, so negative and out-of-range values are rejected.
        // The 16 pair bytes start at offset 1, so _val needs at least 17 bytes.
        if (_val[0] >= 0 && _val[0] < numberOfChannelPairs) {
            System.arraycopy(_val, 1, audProcBytes[_val[0]], 0, 16);
            return (processAudioProc(_val[0], exMap));
        }
        return (false);
    }


  private boolean processAudioProc(int pair, Map exMap) {
    // Pair p covers channels 2p and 2p+1. Lock and differences are kept per pair, the rest per
    // channel.
    int [] idx = {pair * 2, pair * 2 + 1};
    byte [] data = audProcBytes[pair];
    int [] IDX = {1, 9};
    for (int i = 0; i < 2; i++) {
      int idxByte = IDX[i];
      // Level byte read unsigned: -56 becomes 200.
      int val = data[idxByte] < 0 ? data[idxByte] + 256 : data[idxByte];
      val = param_AP_LVL[idx[i]].getParameterValue(val);
      // Integer.MAX_VALUE from getParameterValue means nothing to publish.
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_LVL_KEYS[idx[i]], new MTParameter(new Integer(val),
                                                          1, true,
                                                          1));
        processToleranceValue(toolClass.audLevel[idx[i]], val); 
      }
      idxByte++;
      // Phase, mute and detection bits.
      val = data[idxByte] & 0x01;
      if (phase_val[idx[i]] != val) {
        phase_val[idx[i]] = val;
        exMap.put(AUDIO_PHASE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
      val = (data[idxByte] >> 1) & 0x01;
      if (mute_val[idx[i]] != val) {
        mute_val[idx[i]] = val;
        exMap.put(AUDIO_MUTE_KEYS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
      val = (data[idxByte] >> 2) & 0x01;
      if (audDet_val[idx[i]] != val) {
        audDet_val[idx[i]] = val;
        exMap.put(CHANNELS_ALARMS[idx[i]], ServiceConstants.IntegerParams[val]);
        refreshAudioStatus(exMap);
      }
      if (in1Format != -1) {
        processAudioDelay(pair, exMap, false);
      }

      // No signal threshold, 0..4.
      idxByte += 4;
      val = checkRange(data[idxByte], 0, 4);
      if (sigThreshold[idx[i]] != val) {
        sigThreshold[idx[i]] = val;
        exMap.put(AUD_NO_SIGNAL_THRESHOLDS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
      // No signal alarm delay, 0..15.
      idxByte++;
      val = checkRange(data[idxByte], 0, 15);
      if (noSigDelay[idx[i]] != val) {
        noSigDelay[idx[i]] = val;
        exMap.put(AUD_NO_SIGNAL_ALARM_DELAYS[idx[i]], ServiceConstants.IntegerParams[val]);
      }
    }
    // Any nonzero lock byte counts as locked.
    int val = (data[0] == 0) ? 0 : 1;
    // Differences are taken only when lock changes to 1, from the values held by the parameter
    // objects.
    if (lock_val[pair] != val) {
      lock_val[pair] = val;
      exMap.put(AUDIO_LOCK_KEYS[pair], ServiceConstants.IntegerParams[val]);
      // Check difference parameter only if lock is true.
      if (val == 1) {
        // Diferences Level - Delay Coarse - Delay Fine.
        diff_val[pair] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
        diff_fine[pair] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
        diff_coarse[pair] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
      }
    }
    return true;
  }
  private void processAudioDelay(int pair, Map exMap, boolean forceIt) {
    // Does nothing until audioProcMessageReady is set, even when forced.
    if (!audioProcMessageReady) {
      return;
    }

    int [] idx = {pair * 2, pair * 2 + 1};
    byte [] data = audProcBytes[pair];
    int [] IDX = {1, 9};
    for (int i = 0; i < 2; i++) {
      // Coarse delay is offset by delayCoarseSubstract.
      int idxByte = IDX[i] + 2;
      // Coarse delay is the two bytes at +2 and +3.
      int val = DensiteByteParser.get2BytesVal(data[idxByte], data[idxByte + 1]);
      val += delayCoarseSubstract;
      val = param_AP_DelayC[idx[i]].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(val),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.coarseDelay[idx[i]], val);
      } else if (forceIt) {
        exMap.put(AUDIO_DLY_C_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayC[idx[i]].getValue()),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.coarseDelay[idx[i]], param_AP_DelayC[idx[i]].getValue());
      }
      idxByte += 2;
      // The fine byte is signed: -100 gives 0 and 0 gives 100.
      val = data[idxByte] + 100;
      val = param_AP_DelayF[idx[i]].getParameterValue(val);
      if (val != Integer.MAX_VALUE) {
        exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(val),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.fineDelay[idx[i]], val);  
      } else if (forceIt) {
        exMap.put(AUDIO_DLY_F_KEYS[idx[i]], new MTParameter(new Integer(param_AP_DelayF[idx[i]].getValue()),
                                                            1, true,
                                                            1));
        processToleranceValue(toolClass.fineDelay[idx[i]], param_AP_DelayF[idx[i]].getValue()); 
      }
    }
  }
  private boolean _1205(byte [] data, Map exMap) {
    return mixerClass.processMessage_all(data, exMap);
  }
  private boolean _1089(byte [] data, Map exMap) {
    return mixerClass.processMessage(data, exMap);
  }
  private boolean _1208(byte [] data, Map exMap) {
    return mixerClass.processMessage_all_AES(data, exMap);
  }
  private boolean _108C(byte [] data, Map exMap) {
    return mixerClass.processMessage_AES(data, exMap);
  }
  public Map getParameters() {
    return parameters;
  }
  public void notifyParameters(Map map) {
    // The state table is updated under its lock; the proxy is notified after the lock is released.
    synchronized (ServiceStateTable) {
      ServiceStateTable.putAll(map);
    }
    notifyProxy();
  }
  public void dispatchServiceAlarm(ServiceAlarm2 alarm, int nativeValue, long timecode) {}
  public void dispatchServiceAlarm(ServiceAlarm2 alarm, String text, long timecode) {}
  private void checkCardSystemStatus(Map exMap) {
  }
  private void processGlobalAudioStatus(Map exMap) {
    if (!allDataReady) {
      return;
    }
    // Checks run in priority order and the first match sets the status: card mismatch, audio
    // disabled, absent AES or channel silence at 3, then the same at 2.
    if (alarmsVals[10] == 1) {
      sendDashboardStatus(3, 0, "Card System Mismatch", "aAudioStatus_INFO", exMap, null);
      return;
    }
    if (aud_option == 0 && cardSystem == 0) {
      sendDashboardStatus(0, 1, "Audio Control Disabled", "aAudioStatus_INFO", exMap, null);
      return;
    }
    int st = -1;
    int mxAES = 0;
    int mxSil = 0;
    for (int i = 0; i < 4; i++) {
      if (aes_status[i] > st) {
        st = aes_status[i];
      }
    }
    if (st >= 3) {
      sendDashboardStatus(3, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
      return;
    }
    mxAES = st;
    // st keeps the AES maximum, so mxSil below is the worst of AES and silence together.
    for (int i = 0; i < 16; i++) {
      if (chSilDet[i] > st) {
        st = chSilDet[i];
      }
    }
    if (st >= 3) {
      sendDashboardStatus(3, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
      return;
    }
    mxSil = st;
    for (int i = 0; i < 16; i++) {
      if (chPcmStatus[i] > st) {
        st = chPcmStatus[i];
      }
    }
    if (mxAES == 2 || mxSil == 2) {
      if (mxAES == 2) {
        sendDashboardStatus(2, 1, "AES (s) Absent", "aAudioStatus_INFO", exMap, null);
      } else if (mxSil == 2) {
        sendDashboardStatus(2, 1, "CH(s) Silence", "aAudioStatus_INFO", exMap, null);
      }
      return;
    }
    if (mxAES == 0 && mxSil == 0) {
      sendDashboardStatus(0, 1, "All Audio Disabled", "aAudioStatus_INFO", exMap, null);
      return;
    }
    sendDashboardStatus(1, 1, "Audio OK", "aAudioStatus_INFO", exMap, null);
  }
  // THUMBNAIL processing.

  private boolean _1001(byte [] data, HashMap exMap) {
    // Layout: [0] type, [1] format, [2] quality, [3] rate, [4] bit 0 input 1 and bit 1 input 2.
    // Any other length is ignored.
    if (data.length != 5) {
      return false;
    }
    boolean changed = false;
    // thBytes shares the caller's array, so the masking below also changes data.
    thBytes = data;
    // Clear the top bit of the rate byte.
    thBytes[3] = (byte)(thBytes[3] & 127);
    try {
      if (thumbnailType != thBytes[0]) {
        thumbnailType = thBytes[0];
        boolean spCase = ((thumbnailType == 2) && serviceVersion >= 210 && serviceVersion < 900);
        // Moving in or out of the special case stops both media controls.
        if (thSpecialCase210 != spCase) {
          thSpecialCase210 = spCase;
          mediaControls[0].setStarted(false);
          mediaControls[1].setStarted(false);
        }
        exMap.put("vThumb_Type",ServiceConstants.IntegerParams[(thumbnailType == 2) ? 1:0]);
        changed = true;

        // Type 2 deactivates format choices 0 and 2. The stored parameter is changed in place and
        // sent again.
        boolean enableSmallLarge = (thumbnailType != 2) ? true : false;
        MTParameter p = (MTParameter)parameters.get("vThumb_F_INFO");
        if (p != null && p.getValue() != null) {
          MTChoiceInfo info = (MTChoiceInfo)p.getValue();
          if (info.choices[0].active != enableSmallLarge) {
            info.choices[0].active = enableSmallLarge;
            info.choices[2].active = enableSmallLarge;
            exMap.put("vThumb_F_INFO", p);
          }
        }
      }
      // Type 0 reports both inputs disabled whatever byte 4 holds.
      int val = ((thBytes[4] & 0x01) != 0 && thumbnailType != 0) ? 1 : 0;
      if (thumbnailEnabled[0] != val) {
        thumbnailEnabled[0] = val;
        exMap.put("dThumbnailInput1", ServiceConstants.IntegerParams[val]);
        changed = true;
      }
      val = ((thBytes[4] & 0x02) != 0 && thumbnailType != 0) ? 1 : 0;
      if (thumbnailEnabled[1] != val) {
        thumbnailEnabled[1] = val;
        exMap.put("dThumbnailInput2", ServiceConstants.IntegerParams[val]);
        changed = true;
      }

      if (format != thBytes[1]) {
        // Reset.
        if (format != -1) {
          mediaControls[0].setStarted(false);
          mediaControls[1].setStarted(false);
        }
        format = thBytes[1];
        exMap.put("vThumb_F",ServiceConstants.IntegerParams[format]);
        changed = true;
      }
      if (quality != thBytes[2]) {
        quality = thBytes[2];
        exMap.put("vThumb_Q",ServiceConstants.IntegerParams[quality]);
        changed = true;
      }
      if (rate != thBytes[3]) {
        rate = thBytes[3];
        exMap.put("vThumb_R",ServiceConstants.IntegerParams[rate]);
        changed = true;
      }
      // The header width is cleared and the JPEG header requested only when setStarted reports
      // true.
      if (thumbnailEnabled[0] != 0 && mediaControls[0].setStarted(true)) {
        header_W[0] = -1;
        getJPEGHeader(0);
      }
      if (thumbnailEnabled[1] != 0 && mediaControls[1].setStarted(true)) {
        header_W[1] = -1;
        getJPEGHeader(1);
      }
      if (changed)
        saveThumbnailData();
    } catch (Exception eX) {
        log.error("_1001", eX);
    }
    return changed;
  }
  // Meter processing.

  private boolean _10A1(byte [] data, HashMap exMap) {
    meterBytes  = data;
    // Set meter enable status.
    boolean isChanged = false;
    for (int i = 0; i < 4; i++) {
      // Bit 7 enables the meter and the low seven bits carry the value minus one, so 0x85 reads as
      // 6 and 0x05 as 0.
      int tmp = ((data[i] & 128) == 0) ? 0:((data[i] & 0x007F) + 1);
      // On a cardModel other than 0, values above 8 are stored 8 higher. setMeterEnable adds the 8
      // back, so 10 is sent as 18 (byte 0x91) and read back as 10.
      if (cardModel != 0 && tmp > 8) {
        tmp -= 8;
      }
      if (meterStatus[i] != tmp) {
        // The transmitter is only built or torn down when a meter turns on or off, or on the first
        // message. A change between two nonzero values keeps it running.
        if (meterStatus[i] == 0 || tmp == 0 || meterStatus[i] == -1) {
          meterStatus[i] = tmp;
          processAlmActivation(i);
        } else {
          meterStatus[i] = tmp;
        }
        exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
        isChanged = true;
      }
    }
    // Check frequency.
    int v = data[4] & 0x007F;
    // Maps the period in byte 4 back to the 0..2 index that getSetFreq turns into 20, 15 or 10.
    if (v <= 10) {
      v = 2;
    } else if (v <= 15) {
      v = 1;
    } else {
      v = 0;
    }
    if (meterFreqVal != v) {
      meterFreqVal = v;
      isChanged = true;
      exMap.put("aMeter_freq",new MTParameter(new Integer(meterFreqVal), 
        1, true, 1));    }
    // Update ralm timing.
    updateRalmTiming();
    v = ((meterBytes[4] & 0x80) == 0) ? 0:1;
    if (dynamicAlmEnabled != v) {
      dynamicAlmEnabled = v;
      exMap.put("dDynamicAlmEnabled", ServiceConstants.IntegerParams[dynamicAlmEnabled]);
      isChanged = true;
    }
    v = (meterBytes[4] >> 6) & 0x01;
    if (dynamicAlmEnabled2 != v) {
      dynamicAlmEnabled2 = v;
      exMap.put("dDynamicAlmEnabled2", ServiceConstants.IntegerParams[dynamicAlmEnabled2]);
      isChanged = true;
    }
    // Only the low six bits are kept, so the copies sent by setMeterEnable and setMeterFreq carry
    // neither dynamic alarm flag.
    meterBytes[4] = (byte)(meterBytes[4] & 0x3F);
    if (isChanged && allDataReady) {
      for (int i = 0; i < 4; i++) {
        dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
      }
      dataToSave.put("aMeter_freq", new Integer(meterFreqVal));
      saveData();
    }
    return isChanged;
  }
  private void processAlmActivation(int idx) {
    try {
      if (meterStatus[idx] == 0) {
        if (transmitter[idx] != null) {
          transmitter[idx].stop();
          transmitter[idx].dispose();
          transmitter[idx] = null;
          tramitterStarted[idx] = false;
        }
      }
      else {
        // A new stream and transmitter are made on each activation, and audioTokens[idx] must be
        // set by then.
        meterStream[idx] = new MTAudioMeterDataStream(this);
        transmitter[idx] = MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
        transmitter[idx].init();
        transmitter[idx].start();
        tramitterStarted[idx] = true;
      }
    }
    catch (Exception x) {
      x.printStackTrace();
    }
  }
  private void updateRalmTiming() {
    if (meterBytes != null) {
      if (is60HzIn()) {
        freqMillis = (int)(meterBytes[4] * 16.67);
      } else {
        freqMillis = (int)(meterBytes[4] * 20);
      }
    }
  }
  public void setMeterE_0(String type, Object val) {
    setMeterEnable(0, type, val);
  } 
  public void setMeterE_1(String type, Object val) {
    setMeterEnable(1, type, val);
  }
  public void setMeterE_2(String type, Object val) {
    setMeterEnable(2, type, val);
  }
  public void setMeterE_3(String type, Object val) {
    setMeterEnable(3, type, val);
  }
  private void setMeterEnable(int idx, String key, Object val) {
    int v = DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue(), meterStatus[idx], 0, 20);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    if (v > 8 && cardModel != 0) {
      v += 8;
    }
    byte [] msg = new byte[7];
    // The first two bytes carry the 0x10A2 command code: 0x10, then 0xA2 as a signed byte.
    msg[0] = 16;
    msg[1] = -94;
    // Starts from the last received state so the other meters and the period are resent unchanged.
    // A 0x10A1 message must have arrived first, or meterBytes is null.
    System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
    msg[2 + idx] = getMeterByte(v);
    setCommand(0X10A2, msg, key, false);
  }
  private void activateMeter(int [] meterEn, int meterFr) {
    meterFr = getSetFreq(meterFr);
    byte [] msg = new byte[7];
    msg[0] = 16;
    msg[1] = -94;
    for (int i = 0; i < 4; i++) {
      msg[2 + i] = getMeterByte(meterEn[i]);
    }
    msg[6] = (byte)meterFr; 
    setCommand(0X10A2, msg, "aMeter_E", false);
  }
  private byte getMeterByte(int meterEn) {
    if (meterEn == 0) {
      return 0;
    }
    // 0 turns the meter off; any other value is sent with bit 7 set and stored minus one.
    return (byte)(0X80 | (meterEn - 1));
  }
  public void setMeterFreq(String type, Object val) {
    int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), meterFreqVal, 0, 2);
    if (v == Integer.MAX_VALUE) {
      return;
    }
    v = getSetFreq(v);
    byte [] msg = new byte[7];
    msg[0] = 16;
    msg[1] = -94;
    System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
    msg[6] = (byte)v; 
    setCommand(0X10A2, msg, "aMeter_freq", false);
  }
  /**
   * Inverse of the mapping in _10A1: index 0, 1 or 2 becomes 20, 15 or 10.
   */
  private int getSetFreq(int soft) {
    if (soft == 0) {
      return 20;
    }
    if (soft == 1) {
      return 15;
    }
    return 10;
  }
  private void almData(byte [] data) {
    try {
      int numberOfActiveStreams = 0;
      int extra = 4;
      for (int i = 0; i < 4; i++) {
        if (meterStatus[i] != 0) {
          numberOfActiveStreams++;
        }
      }
      // When every meterStatus is 0 this divides by zero, and the catch below logs it with no
      // stream fed. With 2 enabled meters: 24 bytes per channel, 12 groups of 5 bytes, msgLen 24*2
      // + 12 + 4 = 64.
      int numberOfBytesPerChannel = 48 / numberOfActiveStreams;
      int msgLen = numberOfBytesPerChannel * 2 + numberOfBytesPerChannel / 2 + extra;

      byte [][] contents = new byte[numberOfActiveStreams][msgLen];
      int byteIdx = 0;
      int msgIdx = extra;
      // Input bytes are interleaved two per stream per group, so a full pass reads exactly 48
      // bytes of data whatever the stream count. Each group holds the two samples' low six bits,
      // two zero bytes, then their top two bits packed as bits 3-2 and 1-0.
      for (int i = 0; i < numberOfBytesPerChannel; i += 2) {
        for (int j = 0; j < numberOfActiveStreams; j++) {
          contents[j][msgIdx] = (byte)(data[byteIdx] & 0x3F);
          contents[j][msgIdx + 1] = (byte)(data[byteIdx + 1] & 0x3F);
          contents[j][msgIdx + 2] = 0;
          contents[j][msgIdx + 3] = 0;
          contents[j][msgIdx + 4] = (byte)(((data[byteIdx] >> 4) & 0x0C) | ((data[byteIdx + 1] >> 6) & 0x03));
          byteIdx += 2;
        }
        msgIdx += 5;
      }
      for (int i = 0; i < numberOfActiveStreams; i++) {
        // Header: group count with bit 7 set, the period in milliseconds truncated to a byte, then
        // two constant bytes.
        contents[i][0] = (byte)(0x80 | (numberOfBytesPerChannel / 2));
        contents[i][1] = (byte)freqMillis;
        contents[i][2] = (byte)(-104);
        contents[i][3] = (byte)0;
      }
      int idxContents = 0;
      // Contents are handed out in order to meters with a positive status and a started
      // transmitter, so the first such meter gets contents[0].
      for (int idx = 0; idx < meterStatus.length; idx++) {
        if (meterStatus[idx] > 0 && tramitterStarted[idx]) {
          if (contents.length > idxContents) {
            meterStream[idx].updateData(contents[idxContents], 0, contents[idxContents].length);
            idxContents++;
          }
        }
      }
    } catch (Exception ex) {
      log.error("almData", ex);
    }
  }
  private void saveThumbnailData() {
    if (allDataReady) {
      dataToSave.put("vThumb_M", new Integer(thBytes[0]));
      dataToSave.put("vThumb_F", new Integer(thBytes[1]));
      dataToSave.put("vThumb_Q", new Integer(thBytes[2]));
      dataToSave.put("vThumb_R", new Integer(thBytes[3]));
      // Both input flags packed as bits 0 and 1, so both on gives 3.
      dataToSave.put("THUMBNAIL_CH", new Integer(thumbnailEnabled[0] | (thumbnailEnabled[1] << 1)));
      saveData();
    }
  }


    @Override
    protected void setParam(Object paramID, String type, Object val) {
    	if(paramID instanceof String){
    		String key = (String)paramID;
    		String subKey = "";
    		// Only the first non-null module of this slot gets the key, tried in the order
    		// decoder, DUP701, E encoder, D encoder, DSP700. The key is consumed even if every
    		// slot is null.
    		if(key.startsWith(MODULES[0])){
    			subKey = key.substring(MODULES[0].length() );
    			if(dolbyDec1 != null)
    				dolbyDec1.setParam(subKey, type, val);
    			else if(dup701_1 != null)
    				dup701_1.setParam(subKey, type, val);
    			else if(encoderE_1 != null)
    				encoderE_1.setParam(subKey, type, val);
    			else if(encoderD_1 != null)
    				encoderD_1.setParam(subKey, type, val);
    			else if(dsp700JA_1 != null)
    				dsp700JA_1.setParam(subKey, type, val);
    			
    			return;
    		}
    		
    		if(key.startsWith(MODULES[1])){
    			subKey = key.substring(MODULES[1].length() );
    			if(dolbyDec2 != null)
    				dolbyDec2.setParam(subKey, type, val);
    			else if(dup701_2 != null)
    				dup701_2.setParam(subKey, type, val);
    			else if(encoderE_2 != null)
    				encoderE_2.setParam(subKey, type, val);
    			else if(encoderD_2 != null)
    				encoderD_2.setParam(subKey, type, val);
    			else if(dsp700JA_2 != null)
    				dsp700JA_2.setParam(subKey, type, val);
    			
    			return;
    		}
    		
    		if(mdGenerator != null)
    			if(mdGenerator.setParam(paramID, type, val) )
    				return;
    		
    		// There is no return here, so a key handled by the loudness meter still goes on down
    		// the dispatch chain below.
    		if(mLoudnessMeter != null){
    			ArrayList msg = new ArrayList();
    			int cmd = mLoudnessMeter.setParam(paramID, type, val, msg );
    			byte[] message = new byte[msg.size() ];
    			for(int i = 0; i < msg.size(); i++){
    				message[i] = ((Byte)msg.get(i)).byteValue();
    			}
    			// A command is sent only when the meter returns a code other than -1 and has put
    			// at least one byte in msg.
    			if(cmd != -1 && msg.size() > 0)
    				setCommand(cmd, message, key, false );
    		}
    		
    	}
        // serviceCommands is checked before serviceCommandsCustom, so a key present in both only
        // runs the first method. Reflection failures are logged and still end dispatch.
        synchronized (serviceCommands) {
            Object x = serviceCommands.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[]{type, val});
                } catch (Exception e) {
                    log.error("setParam", e);
                }
                return;
            }
        }
        synchronized (serviceCommandsCustom) {
            Object x = serviceCommandsCustom.get(paramID);
            if (x != null) {
                Method m = (Method) x;
                try {
                    m.invoke(this, new Object[]{type, val});
                } catch (Exception e) {
                    log.error("setParam", e);
                }
                return;
            }
        }
        if(dynaProcClass.setParam(paramID, type, val) )
            return;
        if(mixerClass.setParam(paramID, type, val) )
            return;
        if(agcHandler != null && agcHandler.setParam(paramID, type, val) )
            return;
        if (paramID instanceof String) {
        	String key = (String)paramID;
        	// Config load and save run only while userMode is below 5.
        	if(key.equals("dLoadConfig") ){
        		if(userMode < 5)
        			loadConfig(val, type, key);
        	}
        	else if(key.equals("dSaveConfig") ){
        		if(userMode < 5)
        			saveConfig(val, type, key);
        	}
        	else if (key.equals("dProfile") ) {
                setProfileData((MTProfileData)val);
            }
        }
    }
    @Override
    protected void loadFact(String type, Object val) {
        long t = System.currentTimeMillis();
        // lastLoadTime is shared with loadConfig and saveConfig. A factory load within one second
        // of a config load or save is ignored, and the reverse also holds.
        if (t - lastLoadTime < 1000) {
            return;
        }
        lastLoadTime = t;
        if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            // The loading state is published and listeners are notified before the command goes
            // out. Only then is isLoaded cleared for waitAndSendNo.
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put("dLoadFactory", getLoad_V(null));
            }
            notifyProxyListeners();
            dynaProcClass.initMajorLoad();
        }
        if (type.equalsIgnoreCase("SET")) {
        	byte[] msg = new byte[3];
        	msg[0] = 0;
        	msg[1] = 28;
        	// SET sends the low byte of val itself, while INC builds the byte from the stored
        	// factory flags.
        	msg[2] = ((Integer)val).byteValue();
        	setCommand(28, msg, "dLoadFactory", false);
            isLoaded = false;
            waitAndSendNo("dLoadFactory");
        } else if (type.equalsIgnoreCase("INC")) {
        	byte[] msg = new byte[3];
        	msg[0] = 0;
        	msg[1] = 28;
        	// factoryAlarms goes to bit 1 and factoryParams to bit 0. With both set to 1 the byte
        	// is 3; with only alarms set it is 2.
        	msg[2] = (byte) ((factoryAlarms << 1) | factoryParams);
        	setCommand(28, msg, "dLoadFactory", false);
        	isLoaded = false;
            waitAndSendNo("dLoadFactory");
        }
    }
    public void loadConfig(Object val, String type, String key){
    	// val must be 0 or 1, otherwise the call is ignored. val is not sent; the current userMode
    	// goes in the third byte.
    	int v = ((Integer) val).intValue();
        if(v < 0 || v > 1)
        	return;
    	if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000) {
                return;
            }
            lastLoadTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
            dynaProcClass.initMajorLoad();
            
        	byte[] msg = new byte[3];
        	msg[0] = 17;
        	msg[1] = 51;
        	msg[2] = (byte) userMode;
        	setCommand(4403, msg, key, false);

            isLoaded = false;
            waitAndSendNo(key);
        }
    }
    /**
     * Same checks and debounce as loadConfig, but initMajorLoad is not run for a save.
     */
    public void saveConfig(Object val, String type, String key){
    	int v = ((Integer) val).intValue();
        if(v < 0 || v > 1)
        	return;
    	if (type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")) {
            long t = System.currentTimeMillis();
            if (t - lastLoadTime < 1000) {
                return;
            }
            lastLoadTime = t;
            isLoaded = true;
            synchronized (ServiceStateTable) {
                ServiceStateTable.put(key, getLoad_V(null));
            }
            notifyProxyListeners();
            
        	byte[] msg = new byte[3];
        	msg[0] = 17;
        	msg[1] = 52;
        	msg[2] = (byte) userMode;
        	setCommand(4404, msg, key, false);

            isLoaded = false;
            waitAndSendNo(key);
        }
    }
    public void setUserMode(String type, Object val) {
        int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
        // Integer.MAX_VALUE from getNewIntVal means the request is rejected, and the mode and
        // state stay unchanged.
        if (v == Integer.MAX_VALUE) {
            return;
        }
        userMode = v;
        synchronized (ServiceStateTable) {
            ServiceStateTable.put("dUserMode", new MTParameter(new Integer(userMode), 1, true, 2));
        }
        notifyProxy();
    }
    @Override
    protected void processPostInit() {
  	  	entrys = getEntries();
  	  	
        registerProxy();
        processCardModel();
        
        HashMap savedData = LatchUtilities.readPresistantData(data.token);
        if (savedData != null) {
            // While saved settings are replayed this flag makes saveData return early, so the
            // replay does not write back to the store.
            prossPostInitInProgress = true;
            Iterator it = savedData.keySet().iterator();
            while (it.hasNext()) {
                String k = (String) it.next();
                Integer val = (Integer) savedData.get(k);
                if (k.equals("vThumb_M")) {
                    int thumbEn = val.intValue();
                    // A non-zero vThumb_M requires vThumb_F, vThumb_Q, vThumb_R and THUMBNAIL_CH
                    // to be in the saved map too.
                    if (thumbEn != 0) {
                        int thumb_F = ((Integer) savedData.get("vThumb_F")).intValue();
                        int thumb_Q = ((Integer) savedData.get("vThumb_Q")).intValue();
                        int thumb_R = ((Integer) savedData.get("vThumb_R")).intValue();
                        int thumb_Mask = ((Integer) savedData.get("THUMBNAIL_CH")).intValue();
                        activateThumbnail(thumbEn, thumb_F, thumb_Q, thumb_R, thumb_Mask);
                    }
                } else if (k.equals(IC_StringKeys.METER_ENABLED[0]) ) {
                    int[] meterEn = {val.intValue(),
                            ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[1])).intValue(),
                            ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[2])).intValue(),
                            ((Integer) savedData.get(IC_StringKeys.METER_ENABLED[3])).intValue()};
                    // When all four meter flags are zero, no meter command is sent.
                    if (meterEn[0] == 0 && meterEn[1] == 0 && meterEn[2] == 0 && meterEn[3] == 0) {
                        continue;
                    }
                    int meterFr = ((Integer) savedData.get("aMeter_freq")).intValue();
                    activateMeter(meterEn, meterFr);
                }
            }
            prossPostInitInProgress = false;
        }
        // The MSB adapter is set up only after the saved settings have been replayed.
        msbAdapter.initAdapter();
        checkMSBStatus();
        // All state derivations run under one ServiceStateTable lock, so listeners never see a
        // partly updated table.
        synchronized (ServiceStateTable) {
            initArcParameters(ServiceStateTable);
            refreshAudioMsg(ServiceStateTable);
            processTimecodeInfo(ServiceStateTable);
            checkTimingValue(ServiceStateTable);
            processAFDType_I(ServiceStateTable);
            processAfdInsert_I(ServiceStateTable);
            checkLineWarning_SD(ServiceStateTable);
            updateOutputFormats(ServiceStateTable);
            processFactorySelection_RCP(ServiceStateTable);
            // Each of the numberOfChannelPairs pairs gets its delay state rebuilt. None are
            // processed while the count is 0.
            for(int i = 0; i < numberOfChannelPairs; i++){
            	processAudioDelay(i, ServiceStateTable, true);
            }
            processFiberSourceInfo(ServiceStateTable, true);
        }

        initToleranceRange();
        initServiceAlarmHandler(data.token, alarmGrp);
        notifyProxy();
	}
    private void activateThumbnail(int thumbEn, int thumb_F, int thumb_Q, int thumb_R, int thumb_Mask) {
    	byte[] msg = new byte[7];
    	msg[0] = 16;
    	msg[1] = 2;
    	msg[2] = (byte) thumbEn;
    	msg[3] = (byte) thumb_F;
    	msg[4] = (byte) thumb_Q;
    	msg[5] = (byte) thumb_R;
    	msg[6] = (byte) thumb_Mask;
    	setCommand(4098, msg, "vThumb_M", false);
    }
    private void saveData() {
        // Nothing is persisted before all data is ready or while post-init replay is running.
        if (!allDataReady || prossPostInitInProgress) {
            return;
        }
        LatchUtilities.writePresistantData(data.token, dataToSave);
    }
    public JoinManager getJoinManager() {
        return joinManager;
    }
    public boolean isServiceInitialized() {
        return allDataReady;
    }
    protected void processSignal() {
    }
    public void setRelationListener(MSBRelationListener rtl) {
        msbAdapter.setRelationListener(rtl);
    }
    public String getToken() {
        return msbAdapter.getToken();
    }
    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }
    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        return msbAdapter.getMSBRelationCommand(map);
    }
    /**
     * The command must be an MSBRelationCommand_SDI; any other type throws ClassCastException
     * before the adapter is reached.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        ((MSBRelationCommand_SDI) command).getSignal();
        return msbAdapter.setMSBRelationCommand(command);
    }
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }
    /**
     * The adapter's attributes are written into state before the superclass writes its own.
     */
    protected boolean writeServiceAttributes(PersistentData state) {
        msbAdapter.writeServiceAttributes(state);
        return super.writeServiceAttributes(state);
    }
    private void checkMSBStatus() {
        // selectedOK starts at -1, so status is reported as not OK until it becomes 0.
        msbAdapter.signalStatusChanged(selectedOK == 0);
    }
    /**
     * Consumers are never stored, and isConsumer always answers false.
     */
    public void addConsumer(MTRawDataConsumer mtrdc) {
    	
    }
	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		return false;
	}
	public void removeConsumer(MTRawDataConsumer mtrdc) {
		
	}
	public Object getParameter(Object paramID) {
        if (paramID instanceof MTFirmwareData) {
        	MTFirmwareData fdata = (MTFirmwareData)paramID;
            // Action 100 is answered with the firmware version as action 101, and action 102 as
            // 103.
            if (fdata.actionType == 100) {
                fdata = new MTFirmwareData(majorVersion, middleVersion, minorVersion, 101);
                return fdata;
            } else if(fdata.actionType == 102) {
                fdata = new MTFirmwareData(103);
                return fdata;
            } else if(fdata.actionType == 105) {
            	// Action 105 reports 106 for a failed profile write, 107 while a write is pending,
            	// and 108 otherwise. Failure is checked first.
            	int x = 105;
            	if(writeProfileFailed)
            		x = 106;
            	else
            		if(waitForWritingProfile)
                		x = 107;
            		else
            			x = 108;
            	
            	return new MTFirmwareData(x);
            }
        } else if (paramID instanceof MTProfileData) {
            return getProfileData((MTProfileData)paramID);
        }
        else if ("get_profiles".equals(paramID) ) {
            return PROFILES_XVP;
        }
        else if (paramID.equals("dLongID") ) {
            return data.token;
        }


        return super.getParameter(paramID);
    }
	private MTProfileData getProfileData(MTProfileData param) {
        pData = new MTProfileData(param.presetID, null);
        // The receive timeout is raised to 15000 ms only for this request and is set back to 3000
        // on every exit path.
        TIMEOUT_ON_RECEIVE = 15000;
        waitForProfile = true;
        int id = param.presetID;
        if (phase >= 1 && id >= 1000 && id <= 1011) {
        	byte[] msg = new byte[3];
        	msg[0] = 18;
        	msg[1] = (byte) 0x0E0;
        	// Ids 1001 to 1010 map to slots 0 to 9, so 1005 sends 4. Id 1000 sends 0x10 and 1011
        	// sends 0x11.
        	msg[2] = id == 1000 ? (byte) 0x010 : id == 1011 ? (byte) 0x011 : id == 1012 ? (byte) 0x0FF : (byte) (id - 1001);
            setCommand(4832, msg, "PROFILE_GET", true);
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE)) {
            if (!doGetRestorePoint()) {
                waitForProfile = false;
                TIMEOUT_ON_RECEIVE = 3000;
                return null;
            }
        } else {
            byte[] msg;
        	// The current profile is read with command 20. User profiles 1 to 5 are read with 4405
        	// using slots 0 to 4.
        	if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
        		msg = new byte[] {0, 20};
            } else {
            	msg = new byte[] {17, 53, 0};
            	if (param.presetID.equals(MTProfileData.USER1_PROFILE)) {
            		msg[2] = 0;
                } else if (param.presetID.equals(MTProfileData.USER2_PROFILE)) {
                	msg[2] = 1;
                } else if (param.presetID.equals(MTProfileData.USER3_PROFILE)) {
                	msg[2] = 2;
                } else if (param.presetID.equals(MTProfileData.USER4_PROFILE)) {
                	msg[2] = 3;
                } else if (param.presetID.equals(MTProfileData.USER5_PROFILE)) {
                	msg[2] = 4;
                } else {
                    // An unrecognised preset is refused before any command is sent.
                    waitForProfile = false;
                    TIMEOUT_ON_RECEIVE = 3000;
                    return null;
                }
            }
        	if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
        		setCommand(20, msg, "PROFILE_GET", true);
            } else {
            	setCommand(4405, msg, "PROFILE_GET", true);
            }
            
        }
        // Local extras are attached to pData before the wait. Reply handlers only replace
        // pData.data, so these parameters survive the reply.
        if (param.presetID.equals(MTProfileData.CURRENT_PROFILE)) {
            HashMap extra = new HashMap();
            if(thBytes != null)
            	extra.put("vThumb_M", thBytes);
            
            if (meterBytes != null) {
                extra.put("aMeter_E", meterBytes);
            }
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            if(tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());

            pData.parameters = extra;
        } else if (param.presetID.equals(MTProfileData.ALL_PROFILE) ) {
            HashMap extra = new HashMap();
            if (alarmGrp != null) {
                extra.put("dServiceAlarmGroup", alarmGrp);
            }
            if(tolerHandler != null)
                extra.put("TOLERANCE_CONFIG", tolerHandler.getGroup());

            pData.parameters = extra;
        }
        // Poll until a reply handler clears waitForProfile, at most 30 times 500 ms
        int counter = 0;
        synchronized (waitProfileObject) {
            while (waitForProfile && counter++ < 30) {
                try {
                    waitProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // After a timeout, pData is still returned, holding only what was filled in before the
        // wait.
        TIMEOUT_ON_RECEIVE = 3000;
        return pData;
    }
    /**
     * This and the handlers below act only while a profile read is pending, and they always return
     * false. This one and _1136 drop the first byte of the message.
     */
    private boolean _12E1(MTDensiteCommand message, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[message.message.length - 1];
        System.arraycopy(message.message, 1, c, 0, message.message.length - 1);
        
        pData.data = c;
        // The flag is cleared under waitProfileObject, but no notify is sent, so getProfileData
        // sees the reply only at its next 500 ms wait timeout.
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    private boolean _0015(byte[] m, HashMap exMap) {
        if(!waitForProfile)
            return false;
    	pData.data = m;
    	synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    private boolean _0121(byte[] m, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        pData.data = m;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }
    /**
     * The result is copied only while a read is pending, but the wait flag is cleared in every
     * case.
     */
    @Override
    protected void restorePointDone(int completed) {
        TIMEOUT_ON_RECEIVE = 3000;
        if (waitForProfile) {
            pData.restorePointError = completed;
            pData.data = restorePointList;
        }
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
    }
    private boolean _1136(byte[] m, HashMap exMap) {
        if (!waitForProfile) {
            return false;
        }
        byte[] c = new byte[m.length - 1];
        System.arraycopy(m, 1, c, 0, m.length - 1);
        
        pData.data = c;
        synchronized (waitProfileObject) {
            waitForProfile = false;
        }
        return false;
    }


	private void setProfileData(MTProfileData param)
	{
		TIMEOUT_ON_RECEIVE = 15000;
		writeProfileFailed = false;
		waitForWritingProfile = true;
		int id = param.presetID;

		// Presets 1000 to 1011 use this path only when phase is at least 1; otherwise they fall
		// through to the user-profile branch.
		if (phase >= 1 && id >= 1000 && id<= 1011)
		{
			byte[ ] newData = (byte[ ]) param.data;
			byte[ ] msg = new byte[newData.length+3];			
			// set ID group and command
			msg[0] = (byte) 0x12;
			msg[1] = (byte) 0xE2;

			// preset index: 1000 -> 0x10, 1011 -> 0x11, others relative to 1001
			msg[2] = (id == 1000) ?  (byte)0x10:
						(id == 1011) ? (byte)0x11:
							(id == 1012) ? (byte)-1:					
									(byte)(id-1001);
									
			System.arraycopy(newData, 0, msg, 3, newData.length);
			
			TIMEOUT_ON_RECEIVE = 15000;
			writeProfileFailed = false;
			waitForWritingProfile = true;
			dynaProcClass.initMajorLoad();
			// 4834 is 0x12E2, the same value as the first two message bytes. Each command number
			// in this class equals its two header bytes, so 4407 is 0x1137, 22 is 0x0016, 4098 is
			// 0x1002, 4258 is 0x10A2, 4226 is 0x1082 and 4231 is 0x1087.
			setCommand(4834, msg, "PROFILE_SET", false);
		}
		else
		{
			if (param.presetID.equals(MTProfileData.ALL_PROFILE))
			{
				dynaProcClass.initMajorLoad();
				// If the restore point is not started, the flag is cleared, so the wait below ends
				// at once and writeProfileFailed stays false.
				if (!doSetRestorePoint((List) param.data))
					waitForWritingProfile = false;
			}
			else
			{
				byte[ ] msg;
				byte[ ] newData = (byte[ ]) param.data;
				if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
				{
					msg = new byte[newData.length + 4];

					// set ID group and command
					msg[0] = (byte) 0x00;
					msg[1] = (byte) 0x16;
					msg[2] = (byte) 0x00;
					msg[3] = (byte) 0x43;

					// copy data
					System.arraycopy(newData, 0, msg, 4, newData.length);
				}
				else
				{
					msg = new byte[newData.length + 3];

					// set ID group and command
					// User Profile Index ID group and command
					msg[0] = (byte) 0x11;
					msg[1] = (byte) 0x37;

					if (param.presetID.equals(MTProfileData.USER1_PROFILE))
						msg[2] = (byte) 0x00;
					else if (param.presetID.equals(MTProfileData.USER2_PROFILE))
						msg[2] = (byte) 0x01;
					else if (param.presetID.equals(MTProfileData.USER3_PROFILE))
						msg[2] = (byte) 0x02;
					else if (param.presetID.equals(MTProfileData.USER4_PROFILE))
						msg[2] = (byte) 0x03;
					else if (param.presetID.equals(MTProfileData.USER5_PROFILE))
						msg[2] = (byte) 0x04;
					else
					{
						// An unknown preset sends nothing. It is flagged as failed at once, and
						// the timeout is put back to 3000 ms before returning.
						TIMEOUT_ON_RECEIVE = 3000;
						waitForWritingProfile = false;
						writeProfileFailed = true;
						return;
					}

					// copy data
					System.arraycopy(newData, 0, msg, 3, newData.length);
				}

				// send details
				dynaProcClass.initMajorLoad();
				// The current profile uses the 4-byte header built above, and user presets use the
				// 3-byte header with the preset index.
				if (param.presetID.equals(MTProfileData.CURRENT_PROFILE))
					setCommand(22, msg, "PROFILE_SET", false);
				else
					setCommand(4407, msg, "PROFILE_SET", false);
			}
		}

		// wait for execution?
		int counter = 0;
		synchronized (waitWritingProfileObject)
		{
			// The loop re-checks the flag every 500 ms and stops after 30 passes, so the wait
			// lasts at most about 30 × 500 ms = 15 s, matching the 15000 ms receive timeout set
			// above. ackReception or nackReception clearing the flag ends it early.
			while (waitForWritingProfile && counter++ < 30)
			{
				try
				{
					waitWritingProfileObject.wait(500);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			TIMEOUT_ON_RECEIVE = 3000;
			// If no ack cleared the flag within the wait, or a nack did, the write counts as failed
			// and the extra parameters are not applied.
			if (waitForWritingProfile || writeProfileFailed)
				writeProfileFailed = true;
			else if (param.parameters != null)
			{
				// Thumbnail, meter, alarm and tolerance copies are sent only after a confirmed
				// write of the current or the full profile, never for user presets.
				if (param.presetID.equals(MTProfileData.CURRENT_PROFILE) || param.presetID.equals(MTProfileData.ALL_PROFILE))
					setExtraProfileParameters(param.parameters);
			}
		}
	}
	/**
	 * Unknown keys are skipped. A value of the wrong type for its key throws ClassCastException.
	 */
	private void setExtraProfileParameters(HashMap params)
	{
		Iterator it = params.keySet().iterator();

		while (it.hasNext())
		{
			String k = (String) it.next();
			if (k.equals("vThumb_M"))
			{
				setThumbnail_Copy((byte[]) params.get(k));
			}
			else if (k.equals("aMeter_E"))
			{
				setMeter_Copy((byte[]) params.get(k));
			}
			else if (k.equals("dServiceAlarmGroup"))
			{
				ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get(k);
				copyAlarmGroup(alarmGroup, null);
			}
			else if (k.equals("TOLERANCE_CONFIG"))
			{
				// Tolerance settings are copied only when a tolerance handler exists.
				if (tolerHandler != null)
				{
					ServiceParameterToleranceGroup g = (ServiceParameterToleranceGroup) params.get(k);
					copyTolerance(g, null);
				}
			}
		}
	}
	/**
	 * Clears the profile-write wait only while one is pending, so acks at other times leave the
	 * timeout alone.
	 */
	protected void ackReception()
	{
		synchronized (waitWritingProfileObject)
		{
			if (waitForWritingProfile)
			{
				TIMEOUT_ON_RECEIVE = 3000;
				waitForWritingProfile = false;
			}
		}
	}
	protected void nackReception()
	{
		synchronized (waitWritingProfileObject)
		{
			if (waitForWritingProfile)
			{
				TIMEOUT_ON_RECEIVE = 3000;
				waitForWritingProfile = false;
				// A nack ends the wait in setProfileData and marks the write as failed.
				writeProfileFailed = true;
				nack = false;
			}
		}
	}
	private void setThumbnail_Copy(byte[ ] data)
	{
		byte[] msg = new byte[data.length+2];

		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x02;

		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(4098, msg, "vThumb_M", false);
	}
	private void setMeter_Copy(byte[ ] data)
	{
		byte[] msg = new byte[data.length+2];

		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0xA2;

		System.arraycopy(data, 0, msg, 2, data.length);
		setCommand(4258, msg, "aMeter_E", false);
	}
	/**
	 * Thumbnail type, sent as the first thumbnail byte (value + 1).
	 */
	public void setTh_Type(String type, Object val)
	{
		int v = ((Integer)val).intValue();
		// The value is not range-checked here, and 0 is sent as 1.
		sendThMsg(0, "vThumb_Type", v + 1);
	}
	/**
	 * Thumbnail input 1 enable (bit 0 of the thumbnail input byte).
	 */
	public void setTh_Enable_0(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[0], 0, 1);
		// Integer.MAX_VALUE from getNewIntVal means there is no value to send, so no command goes
		// out.
		if (v == Integer.MAX_VALUE)
			return;

		// With thumbnail type 0, enabling an input also sets the cached type byte to 1, so this
		// and later thumbnail messages carry type 1.
		if (v == 1 && thumbnailType == 0)
			thBytes[0] = 1;
		// Input 1 is bit 0 and input 2 is bit 1. Both enabled gives 1 | 2 = 3.
		sendThMsg(4, "dThumbnailInput1", v | (thumbnailEnabled[1] << 1));
	}
	/**
	 * Thumbnail input 2 enable (bit 1 of the thumbnail input byte).
	 */
	public void setTh_Enable_1(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), thumbnailEnabled[1], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		if (v == 1 && thumbnailType == 0)
			thBytes[0] = 1;
		sendThMsg(4, "dThumbnailInput2", thumbnailEnabled[0] | (v << 1));
	}
	/**
	 * Thumbnail format, 0 to 2; ignored for thumbnail type 2.
	 */
	public void setTh_Format(String type, Object val)
	{
		// Format is fixed by sendThMsg for type 2, so a change is dropped before it is sent.
		if (thumbnailType == 2)
			return;

		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), format, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		sendThMsg(1, "vThumb_F", v);
	}
	/**
	 * Thumbnail quality, 0 to 2.
	 */
	public void setTh_Quality(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), quality, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		sendThMsg(2, "vThumb_Q", v);
	}
	/**
	 * Thumbnail rate, 0 to 11.
	 */
	public void setTh_Rate(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), rate, 0, 11);
		if (v == Integer.MAX_VALUE)
			return;

		sendThMsg(3, "vThumb_R", v);
	}
	/**
	 * Sends the thumbnail settings with one byte replaced.
	 */
	private void sendThMsg(int param, String key, int val)
	{

		// thBytes must already hold the card's thumbnail settings, at least 5 bytes. Index 0 is
		// type, 1 format, 2 quality, 3 rate and 4 the input enable bits.
		byte[ ] msg = new byte[thBytes.length + 2];

		msg[0] = (byte)0x10;
		msg[1] = (byte)0x02;

		System.arraycopy(thBytes, 0, msg, 2, thBytes.length);

		msg[2+param] =(byte)val;

		// thumbnail type 2 forces format and quality to 1
		if (msg[2] == 2)
		{
			msg[2 + 1] = 1;
			msg[2 + 2] = 1;
		}

		setCommand(4098, msg, key, false);
	}
	/**
	 * Sets the card system configuration.
	 */
	public void setCardSystem(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), cardSystem, 0, 2);
		if (v == Integer.MAX_VALUE)
			return;

		byte[ ] msg = new byte[3];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x82;
		msg[2] = (byte)v;

		setCommand(4226, msg, "dCardSystemConfig", false);
	}
	/**
	 * Sets the audio input mux, keeping the AES sample rate converter bits.
	 */
	public void setIOMux(String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audIOMux, 0, 1);
		if (v == Integer.MAX_VALUE)
			return;

		// Bit 0 is the mux and bits 1 to 4 are AES converters 0 to 3, so the cached converter
		// states are resent unchanged. For example, mux 1 with converters 0 and 2 set gives 1 | 2
		// | 8 = 11.
		v = v | (aesSRConvVal[0] << 1) | (aesSRConvVal[1] << 2) | (aesSRConvVal[2] << 3) | (aesSRConvVal[3] << 4);

		byte[ ] msg = new byte[3];
		msg[0] = (byte)0x10;
		msg[1] = (byte)0x87;
		msg[2] = (byte) v;
		setCommand(4231, msg, "aIODemux", false);
	}
	public void setSRConv_0(String type, Object val)
	{
		setSRConv(0, AUD_SAMPLE_RATE_CONV_AES[0], type, val);
	}
	public void setSRConv_1(String type, Object val)
	{
		setSRConv(1, AUD_SAMPLE_RATE_CONV_AES[1], type, val);
	}
	public void setSRConv_2(String type, Object val)
	{
		setSRConv(2, AUD_SAMPLE_RATE_CONV_AES[2], type, val);
	}
	public void setSRConv_3(String type, Object val)
	{
		setSRConv(3, AUD_SAMPLE_RATE_CONV_AES[3], type, val);
	}
	private void setSRConv(int idx, String key, String type, Object val)
	{
		// the bit sent is the inverse of the value received
		int v = ((Integer) val).intValue();
		// Received 0 is sent as bit value 1, and any other value as 0.
		v = (v == 0) ? 1 : 0;
		v = DensiteByteParser.getNewIntVal(type, v, aesSRConvVal[idx], 0, 1);

		if (v == Integer.MAX_VALUE)
			return;

		// The byte is rebuilt from the cached mux and converter states, and then only this
		// converter's bit is replaced.
		byte msgByte = (byte) (audIOMux | (aesSRConvVal[0] << 1) | (aesSRConvVal[1] << 2) | (aesSRConvVal[2] << 3) | (aesSRConvVal[3] << 4));
		// Converter idx goes to bit idx + 1, because bit 0 holds the input mux.
		msgByte = DensiteByteParser.insertBitInByte(msgByte, v, idx + 1);

		byte[ ] msg = new byte[3];
		msg[0] = (byte) 0x10;
		msg[1] = (byte) 0x87;
		msg[2] = msgByte;
		setCommand(4231, msg, key, false);
	}
	/**
	 * When the lock flag is set, an INC or DEC step is clamped so that neither channel of the
	 * locked pair leaves min..max. For example, with max 216, this channel at 200 and the other at
	 * 210, INC 10 becomes min(16, 6) = 6. The lock is ignored while a tolerance target is being
	 * set.
	 */
	private int checkLockDependent(String type, int val, int idxLock, GenericControlParameterClass pChanged, GenericControlParameterClass pOther, int min, int max)
	{
		int ret = val;

		if (!setTolerTargetInProgress && lock_val[idxLock] == 1)
		{
			if (type.equalsIgnoreCase("INC"))
			{
				// limit the step to what both locked channels can take
				int mx = Math.min(max - pChanged.getValue(), max - pOther.getValue());
				if (val > mx)
					ret = mx;
			}
			else if (type.equalsIgnoreCase("DEC"))
			{
				// limit the step to what both locked channels can take
				int mn = Math.min(pChanged.getValue() - min, pOther.getValue() - min);
				if (val > mn)
					ret = mn;
			}
		}
		return ret;
	}
	// Level checklock dependent and send command
	private void sendLevel(int ch, int oCh, String type, int val)
	{
		// special check lock
		if (!type.equalsIgnoreCase("SET"))
		{
			// Channels are paired even with odd (0 with 1, 2 with 3, and so on). Each pair uses
			// its own lock flag. SET values are never clamped.
			val = checkLockDependent(type, val, ch / 2, param_AP_LVL[ch], param_AP_LVL[oCh], 0, 216);
			// A step clamped to 0 means a channel is already at its limit.
			if (val == 0)
				return;	// nothing to change...do not send command
		}

		param_AP_LVL[ch].setParameterValue(type, val);
	}
	public void setLevel_0(String type, Object val)
	{
		sendLevel(0, 1, type, ((Integer)val).intValue());
	}
	public void setLevel_1(String type, Object val)
	{
		sendLevel(1, 0, type, ((Integer)val).intValue());
	}
	public void setLevel_2(String type, Object val)
	{
		sendLevel(2, 3, type, ((Integer)val).intValue());
	}
	public void setLevel_3(String type, Object val)
	{
		sendLevel(3, 2, type, ((Integer)val).intValue());
	}
	public void setLevel_4(String type, Object val)
	{
		sendLevel(4, 5, type, ((Integer)val).intValue());
	}
	public void setLevel_5(String type, Object val)
	{
		sendLevel(5, 4, type, ((Integer)val).intValue());
	}
	public void setLevel_6(String type, Object val)
	{
		sendLevel(6, 7, type, ((Integer)val).intValue());
	}
	public void setLevel_7(String type, Object val)
	{
		sendLevel(7, 6, type, ((Integer)val).intValue());
	}
	public void setLevel_8(String type, Object val)
	{
		sendLevel(8, 9, type, ((Integer)val).intValue());
	}
	public void setLevel_9(String type, Object val)
	{
		sendLevel(9, 8, type, ((Integer)val).intValue());
	}
	public void setLevel_10(String type, Object val)
	{
		sendLevel(10, 11, type, ((Integer)val).intValue());
	}
	public void setLevel_11(String type, Object val)
	{
		sendLevel(11, 10, type, ((Integer)val).intValue());
	}
	public void setLevel_12(String type, Object val)
	{
		sendLevel(12, 13, type, ((Integer)val).intValue());
	}
	public void setLevel_13(String type, Object val)
	{
		sendLevel(13, 12, type, ((Integer)val).intValue());
	}
	public void setLevel_14(String type, Object val)
	{
		sendLevel(14, 15, type, ((Integer)val).intValue());
	}
	public void setLevel_15(String type, Object val)
	{
		sendLevel(15, 14, type, ((Integer)val).intValue());
	}
	public void setLevel_16(String type, Object val)
	{
		sendLevel(16, 17, type, ((Integer)val).intValue());
	}
	public void setLevel_17(String type, Object val)
	{
		sendLevel(17, 16, type, ((Integer)val).intValue());
	}
	public void setLevel_18(String type, Object val)
	{
		sendLevel(18, 19, type, ((Integer)val).intValue());
	}
	public void setLevel_19(String type, Object val)
	{
		sendLevel(19, 18, type, ((Integer)val).intValue());
	}
	public void setLevel_20(String type, Object val)
	{
		sendLevel(20, 21, type, ((Integer)val).intValue());
	}
	public void setLevel_21(String type, Object val)
	{
		sendLevel(21, 20, type, ((Integer)val).intValue());
	}
	public void setLevel_22(String type, Object val)
	{
		sendLevel(22, 23, type, ((Integer)val).intValue());
	}
	public void setLevel_23(String type, Object val)
	{
		sendLevel(23, 22, type, ((Integer)val).intValue());
	}
	public void setLevel_24(String type, Object val)
	{
		sendLevel(24, 25, type, ((Integer)val).intValue());
	}
	public void setLevel_25(String type, Object val)
	{
		sendLevel(25, 24, type, ((Integer)val).intValue());
	}
	public void setLevel_26(String type, Object val)
	{
		sendLevel(26, 27, type, ((Integer)val).intValue());
	}
	public void setLevel_27(String type, Object val)
	{
		sendLevel(27, 26, type, ((Integer)val).intValue());
	}
	public void setLevel_28(String type, Object val)
	{
		sendLevel(28, 29, type, ((Integer)val).intValue());
	}
	public void setLevel_29(String type, Object val)
	{
		sendLevel(29, 28, type, ((Integer)val).intValue());
	}
	public void setLevel_30(String type, Object val)
	{
		sendLevel(30, 31, type, ((Integer)val).intValue());
	}
	public void setLevel_31(String type, Object val)
	{
		sendLevel(31, 30, type, ((Integer)val).intValue());
	}
	public void setMute_0(String type, Object val)
	{
		setMute(0, type, val);
	}
	public void setMute_1(String type, Object val)
	{
		setMute(1, type, val);
	}
	public void setMute_2(String type, Object val)
	{
		setMute(2, type, val);
	}
	public void setMute_3(String type, Object val)
	{
		setMute(3, type, val);
	}
	public void setMute_4(String type, Object val)
	{
		setMute(4, type, val);
	}
	public void setMute_5(String type, Object val)
	{
		setMute(5, type, val);
	}
	public void setMute_6(String type, Object val)
	{
		setMute(6, type, val);
	}
	public void setMute_7(String type, Object val)
	{
		setMute(7, type, val);
	}
	public void setMute_8(String type, Object val)
	{
		setMute(8, type, val);
	}
	public void setMute_9(String type, Object val)
	{
		setMute(9, type, val);
	}
	public void setMute_10(String type, Object val)
	{
		setMute(10, type, val);
	}
	public void setMute_11(String type, Object val)
	{
		setMute(11, type, val);
	}
	public void setMute_12(String type, Object val)
	{
		setMute(12, type, val);
	}
	public void setMute_13(String type, Object val)
	{
		setMute(13, type, val);
	}
	public void setMute_14(String type, Object val)
	{
		setMute(14, type, val);
	}
	public void setMute_15(String type, Object val)
	{
		setMute(15, type, val);
	}
	public void setMute_16(String type, Object val)
	{
		setMute(16, type, val);
	}
	public void setMute_17(String type, Object val)
	{
		setMute(17, type, val);
	}
	public void setMute_18(String type, Object val)
	{
		setMute(18, type, val);
	}
	public void setMute_19(String type, Object val)
	{
		setMute(19, type, val);
	}
	public void setMute_20(String type, Object val)
	{
		setMute(20, type, val);
	}
	public void setMute_21(String type, Object val)
	{
		setMute(21, type, val);
	}
	public void setMute_22(String type, Object val)
	{
		setMute(22, type, val);
	}
	public void setMute_23(String type, Object val)
	{
		setMute(23, type, val);
	}
	public void setMute_24(String type, Object val)
	{
		setMute(24, type, val);
	}
	public void setMute_25(String type, Object val)
	{
		setMute(25, type, val);
	}
	public void setMute_26(String type, Object val)
	{
		setMute(26, type, val);
	}
	public void setMute_27(String type, Object val)
	{
		setMute(27, type, val);
	}
	public void setMute_28(String type, Object val)
	{
		setMute(28, type, val);
	}
	public void setMute_29(String type, Object val)
	{
		setMute(29, type, val);
	}
	public void setMute_30(String type, Object val)
	{
		setMute(30, type, val);
	}
	public void setMute_31(String type, Object val)
	{
		setMute(31, type, val);
	}
	public void setPhase_0(String type, Object val)
	{
		setPhase(0, type, val);
	}
	public void setPhase_1(String type, Object val)
	{
		setPhase(1, type, val);
	}
	public void setPhase_2(String type, Object val)
	{
		setPhase(2, type, val);
	}
	public void setPhase_3(String type, Object val)
	{
		setPhase(3, type, val);
	}
	public void setPhase_4(String type, Object val)
	{
		setPhase(4, type, val);
	}
	public void setPhase_5(String type, Object val)
	{
		setPhase(5, type, val);
	}
	public void setPhase_6(String type, Object val)
	{
		setPhase(6, type, val);
	}
	public void setPhase_7(String type, Object val)
	{
		setPhase(7, type, val);
	}
	public void setPhase_8(String type, Object val)
	{
		setPhase(8, type, val);
	}
	public void setPhase_9(String type, Object val)
	{
		setPhase(9, type, val);
	}
	public void setPhase_10(String type, Object val)
	{
		setPhase(10, type, val);
	}
	public void setPhase_11(String type, Object val)
	{
		setPhase(11, type, val);
	}
	public void setPhase_12(String type, Object val)
	{
		setPhase(12, type, val);
	}
	public void setPhase_13(String type, Object val)
	{
		setPhase(13, type, val);
	}
	public void setPhase_14(String type, Object val)
	{
		setPhase(14, type, val);
	}
	public void setPhase_15(String type, Object val)
	{
		setPhase(15, type, val);
	}
	public void setPhase_16(String type, Object val)
	{
		setPhase(16, type, val);
	}
	public void setPhase_17(String type, Object val)
	{
		setPhase(17, type, val);
	}
	public void setPhase_18(String type, Object val)
	{
		setPhase(18, type, val);
	}
	public void setPhase_19(String type, Object val)
	{
		setPhase(19, type, val);
	}
	public void setPhase_20(String type, Object val)
	{
		setPhase(20, type, val);
	}
	public void setPhase_21(String type, Object val)
	{
		setPhase(21, type, val);
	}
	public void setPhase_22(String type, Object val)
	{
		setPhase(22, type, val);
	}
	public void setPhase_23(String type, Object val)
	{
		setPhase(23, type, val);
	}
	public void setPhase_24(String type, Object val)
	{
		setPhase(24, type, val);
	}
	public void setPhase_25(String type, Object val)
	{
		setPhase(25, type, val);
	}
	public void setPhase_26(String type, Object val)
	{
		setPhase(26, type, val);
	}
	public void setPhase_27(String type, Object val)
	{
		setPhase(27, type, val);
	}
	public void setPhase_28(String type, Object val)
	{
		setPhase(28, type, val);
	}
	public void setPhase_29(String type, Object val)
	{
		setPhase(29, type, val);
	}
	public void setPhase_30(String type, Object val)
	{
		setPhase(30, type, val);
	}
	public void setPhase_31(String type, Object val)
	{
		setPhase(31, type, val);
	}
	/*
	 * AUD DELAY
	 */

	public void setDelay_C_0(String type, Object val)
	{
		// Delay goes straight to the parameter object, with no lock pairing.
		param_AP_DelayC[0].setParameterValue(type, ((Integer)val).intValue());
	}
	public void setDelay_C_1(String type, Object val)
	{
		param_AP_DelayC[1].setParameterValue(type, ((Integer)val).intValue());
	}


	/**
	 * Each wrapper fixes one channel index into param_AP_DelayC. A non-Integer val fails with
	 * ClassCastException before the parameter is touched.
	 */
	public void setDelay_C_2(String type, Object val) {
		param_AP_DelayC[2].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_3(String type, Object val) {
		param_AP_DelayC[3].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_4(String type, Object val) {
		param_AP_DelayC[4].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_5(String type, Object val) {
		param_AP_DelayC[5].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_6(String type, Object val) {
		param_AP_DelayC[6].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_7(String type, Object val) {
		param_AP_DelayC[7].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_8(String type, Object val) {
		param_AP_DelayC[8].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_9(String type, Object val) {
		param_AP_DelayC[9].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_10(String type, Object val) {
		param_AP_DelayC[10].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_11(String type, Object val) {
		param_AP_DelayC[11].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_12(String type, Object val) {
		param_AP_DelayC[12].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_13(String type, Object val) {
		param_AP_DelayC[13].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_14(String type, Object val) {
		param_AP_DelayC[14].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_15(String type, Object val) {
		param_AP_DelayC[15].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_16(String type, Object val) {
		param_AP_DelayC[16].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_17(String type, Object val) {
		param_AP_DelayC[17].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_18(String type, Object val) {
		param_AP_DelayC[18].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_19(String type, Object val) {
		param_AP_DelayC[19].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_20(String type, Object val) {
		param_AP_DelayC[20].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_21(String type, Object val) {
		param_AP_DelayC[21].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_22(String type, Object val) {
		param_AP_DelayC[22].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_23(String type, Object val) {
		param_AP_DelayC[23].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_24(String type, Object val) {
		param_AP_DelayC[24].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_25(String type, Object val) {
		param_AP_DelayC[25].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_26(String type, Object val) {
		param_AP_DelayC[26].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_27(String type, Object val) {
		param_AP_DelayC[27].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_28(String type, Object val) {
		param_AP_DelayC[28].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_29(String type, Object val) {
		param_AP_DelayC[29].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_30(String type, Object val) {
		param_AP_DelayC[30].setParameterValue(type, (Integer)val);
	}
	public void setDelay_C_31(String type, Object val) {
		param_AP_DelayC[31].setParameterValue(type, (Integer)val);
	}
	/**
	 * Each wrapper fixes one channel index into param_AP_DelayF. The cast rules are the same as
	 * for the C setters.
	 */
	public void setDelay_F_0(String type, Object val) {
		param_AP_DelayF[0].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_1(String type, Object val) {
		param_AP_DelayF[1].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_2(String type, Object val) {
		param_AP_DelayF[2].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_3(String type, Object val) {
		param_AP_DelayF[3].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_4(String type, Object val) {
		param_AP_DelayF[4].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_5(String type, Object val) {
		param_AP_DelayF[5].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_6(String type, Object val) {
		param_AP_DelayF[6].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_7(String type, Object val) {
		param_AP_DelayF[7].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_8(String type, Object val) {
		param_AP_DelayF[8].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_9(String type, Object val) {
		param_AP_DelayF[9].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_10(String type, Object val) {
		param_AP_DelayF[10].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_11(String type, Object val) {
		param_AP_DelayF[11].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_12(String type, Object val) {
		param_AP_DelayF[12].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_13(String type, Object val) {
		param_AP_DelayF[13].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_14(String type, Object val) {
		param_AP_DelayF[14].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_15(String type, Object val) {
		param_AP_DelayF[15].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_16(String type, Object val) {
		param_AP_DelayF[16].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_17(String type, Object val) {
		param_AP_DelayF[17].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_18(String type, Object val) {
		param_AP_DelayF[18].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_19(String type, Object val) {
		param_AP_DelayF[19].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_20(String type, Object val) {
		param_AP_DelayF[20].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_21(String type, Object val) {
		param_AP_DelayF[21].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_22(String type, Object val) {
		param_AP_DelayF[22].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_23(String type, Object val) {
		param_AP_DelayF[23].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_24(String type, Object val) {
		param_AP_DelayF[24].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_25(String type, Object val) {
		param_AP_DelayF[25].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_26(String type, Object val) {
		param_AP_DelayF[26].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_27(String type, Object val) {
		param_AP_DelayF[27].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_28(String type, Object val) {
		param_AP_DelayF[28].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_29(String type, Object val) {
		param_AP_DelayF[29].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_30(String type, Object val) {
		param_AP_DelayF[30].setParameterValue(type, (Integer)val);
	}
	public void setDelay_F_31(String type, Object val) {
		param_AP_DelayF[31].setParameterValue(type, (Integer)val);
	}
	/**
	 * There are sixteen lock wrappers, 0..15, each fixing the index passed to setLock.
	 */
	public void setLock_0(String type, Object val) {
		setLock(0, type, val);
	}
	public void setLock_1(String type, Object val) {
		setLock(1, type, val);
	}
	public void setLock_2(String type, Object val) {
		setLock(2, type, val);
	}
	public void setLock_3(String type, Object val) {
		setLock(3, type, val);
	}
	public void setLock_4(String type, Object val) {
		setLock(4, type, val);
	}
	public void setLock_5(String type, Object val) {
		setLock(5, type, val);
	}
	public void setLock_6(String type, Object val) {
		setLock(6, type, val);
	}
	public void setLock_7(String type, Object val) {
		setLock(7, type, val);
	}
	public void setLock_8(String type, Object val) {
		setLock(8, type, val);
	}
	public void setLock_9(String type, Object val) {
		setLock(9, type, val);
	}
	public void setLock_10(String type, Object val) {
		setLock(10, type, val);
	}
	public void setLock_11(String type, Object val) {
		setLock(11, type, val);
	}
	public void setLock_12(String type, Object val) {
		setLock(12, type, val);
	}
	public void setLock_13(String type, Object val) {
		setLock(13, type, val);
	}
	public void setLock_14(String type, Object val) {
		setLock(14, type, val);
	}
	public void setLock_15(String type, Object val) {
		setLock(15, type, val);
	}
	/**
	 * There are thirty-two per-channel wrappers, 0..31. Each fixes the channel index and passes
	 * type and val to setSilenceDet unchanged.
	 */
	public void setSilenceDet_0(String type, Object val) {
		setSilenceDet(0, type, val);
	}
	public void setSilenceDet_1(String type, Object val) {
		setSilenceDet(1, type, val);
	}
	public void setSilenceDet_2(String type, Object val) {
		setSilenceDet(2, type, val);
	}
	public void setSilenceDet_3(String type, Object val) {
		setSilenceDet(3, type, val);
	}
	public void setSilenceDet_4(String type, Object val) {
		setSilenceDet(4, type, val);
	}
	public void setSilenceDet_5(String type, Object val) {
		setSilenceDet(5, type, val);
	}
	public void setSilenceDet_6(String type, Object val) {
		setSilenceDet(6, type, val);
	}
	public void setSilenceDet_7(String type, Object val) {
		setSilenceDet(7, type, val);
	}
	public void setSilenceDet_8(String type, Object val) {
		setSilenceDet(8, type, val);
	}
	public void setSilenceDet_9(String type, Object val) {
		setSilenceDet(9, type, val);
	}
	public void setSilenceDet_10(String type, Object val) {
		setSilenceDet(10, type, val);
	}
	public void setSilenceDet_11(String type, Object val) {
		setSilenceDet(11, type, val);
	}
	public void setSilenceDet_12(String type, Object val) {
		setSilenceDet(12, type, val);
	}
	public void setSilenceDet_13(String type, Object val) {
		setSilenceDet(13, type, val);
	}
	public void setSilenceDet_14(String type, Object val) {
		setSilenceDet(14, type, val);
	}
	public void setSilenceDet_15(String type, Object val) {
		setSilenceDet(15, type, val);
	}
	public void setSilenceDet_16(String type, Object val) {
		setSilenceDet(16, type, val);
	}
	public void setSilenceDet_17(String type, Object val) {
		setSilenceDet(17, type, val);
	}
	public void setSilenceDet_18(String type, Object val) {
		setSilenceDet(18, type, val);
	}
	public void setSilenceDet_19(String type, Object val) {
		setSilenceDet(19, type, val);
	}
	public void setSilenceDet_20(String type, Object val) {
		setSilenceDet(20, type, val);
	}
	public void setSilenceDet_21(String type, Object val) {
		setSilenceDet(21, type, val);
	}
	public void setSilenceDet_22(String type, Object val) {
		setSilenceDet(22, type, val);
	}
	public void setSilenceDet_23(String type, Object val) {
		setSilenceDet(23, type, val);
	}
	public void setSilenceDet_24(String type, Object val) {
		setSilenceDet(24, type, val);
	}
	public void setSilenceDet_25(String type, Object val) {
		setSilenceDet(25, type, val);
	}
	public void setSilenceDet_26(String type, Object val) {
		setSilenceDet(26, type, val);
	}
	public void setSilenceDet_27(String type, Object val) {
		setSilenceDet(27, type, val);
	}
	public void setSilenceDet_28(String type, Object val) {
		setSilenceDet(28, type, val);
	}
	public void setSilenceDet_29(String type, Object val) {
		setSilenceDet(29, type, val);
	}
	public void setSilenceDet_30(String type, Object val) {
		setSilenceDet(30, type, val);
	}
	public void setSilenceDet_31(String type, Object val) {
		setSilenceDet(31, type, val);
	}
	/**
	 * There are thirty-two per-channel wrappers, 0..31, each forwarding to setNSD_Threshold with a
	 * fixed channel index.
	 */
	public void setNSD_Threshold_0(String type, Object val) {
		setNSD_Threshold(0, type, val);
	}
	public void setNSD_Threshold_1(String type, Object val) {
		setNSD_Threshold(1, type, val);
	}
	public void setNSD_Threshold_2(String type, Object val) {
		setNSD_Threshold(2, type, val);
	}
	public void setNSD_Threshold_3(String type, Object val) {
		setNSD_Threshold(3, type, val);
	}
	public void setNSD_Threshold_4(String type, Object val) {
		setNSD_Threshold(4, type, val);
	}
	public void setNSD_Threshold_5(String type, Object val) {
		setNSD_Threshold(5, type, val);
	}
	public void setNSD_Threshold_6(String type, Object val) {
		setNSD_Threshold(6, type, val);
	}
	public void setNSD_Threshold_7(String type, Object val) {
		setNSD_Threshold(7, type, val);
	}
	public void setNSD_Threshold_8(String type, Object val) {
		setNSD_Threshold(8, type, val);
	}
	public void setNSD_Threshold_9(String type, Object val) {
		setNSD_Threshold(9, type, val);
	}
	public void setNSD_Threshold_10(String type, Object val) {
		setNSD_Threshold(10, type, val);
	}
	public void setNSD_Threshold_11(String type, Object val) {
		setNSD_Threshold(11, type, val);
	}
	public void setNSD_Threshold_12(String type, Object val) {
		setNSD_Threshold(12, type, val);
	}
	public void setNSD_Threshold_13(String type, Object val) {
		setNSD_Threshold(13, type, val);
	}
	public void setNSD_Threshold_14(String type, Object val) {
		setNSD_Threshold(14, type, val);
	}
	public void setNSD_Threshold_15(String type, Object val) {
		setNSD_Threshold(15, type, val);
	}
	public void setNSD_Threshold_16(String type, Object val) {
		setNSD_Threshold(16, type, val);
	}
	public void setNSD_Threshold_17(String type, Object val) {
		setNSD_Threshold(17, type, val);
	}
	public void setNSD_Threshold_18(String type, Object val) {
		setNSD_Threshold(18, type, val);
	}
	public void setNSD_Threshold_19(String type, Object val) {
		setNSD_Threshold(19, type, val);
	}
	public void setNSD_Threshold_20(String type, Object val) {
		setNSD_Threshold(20, type, val);
	}
	public void setNSD_Threshold_21(String type, Object val) {
		setNSD_Threshold(21, type, val);
	}
	public void setNSD_Threshold_22(String type, Object val) {
		setNSD_Threshold(22, type, val);
	}
	public void setNSD_Threshold_23(String type, Object val) {
		setNSD_Threshold(23, type, val);
	}
	public void setNSD_Threshold_24(String type, Object val) {
		setNSD_Threshold(24, type, val);
	}
	public void setNSD_Threshold_25(String type, Object val) {
		setNSD_Threshold(25, type, val);
	}
	public void setNSD_Threshold_26(String type, Object val) {
		setNSD_Threshold(26, type, val);
	}
	public void setNSD_Threshold_27(String type, Object val) {
		setNSD_Threshold(27, type, val);
	}
	public void setNSD_Threshold_28(String type, Object val) {
		setNSD_Threshold(28, type, val);
	}
	public void setNSD_Threshold_29(String type, Object val) {
		setNSD_Threshold(29, type, val);
	}
	public void setNSD_Threshold_30(String type, Object val) {
		setNSD_Threshold(30, type, val);
	}
	public void setNSD_Threshold_31(String type, Object val) {
		setNSD_Threshold(31, type, val);
	}
	/**
	 * There are thirty-two per-channel wrappers, 0..31, each forwarding to setNSD_Delay with a
	 * fixed channel index.
	 */
	public void setNSD_Delay_0(String type, Object val) {
		setNSD_Delay(0, type, val);
	}
	public void setNSD_Delay_1(String type, Object val) {
		setNSD_Delay(1, type, val);
	}
	public void setNSD_Delay_2(String type, Object val) {
		setNSD_Delay(2, type, val);
	}
	public void setNSD_Delay_3(String type, Object val) {
		setNSD_Delay(3, type, val);
	}
	public void setNSD_Delay_4(String type, Object val) {
		setNSD_Delay(4, type, val);
	}
	public void setNSD_Delay_5(String type, Object val) {
		setNSD_Delay(5, type, val);
	}
	public void setNSD_Delay_6(String type, Object val) {
		setNSD_Delay(6, type, val);
	}
	public void setNSD_Delay_7(String type, Object val) {
		setNSD_Delay(7, type, val);
	}
	public void setNSD_Delay_8(String type, Object val) {
		setNSD_Delay(8, type, val);
	}
	public void setNSD_Delay_9(String type, Object val) {
		setNSD_Delay(9, type, val);
	}
	public void setNSD_Delay_10(String type, Object val) {
		setNSD_Delay(10, type, val);
	}
	public void setNSD_Delay_11(String type, Object val) {
		setNSD_Delay(11, type, val);
	}
	public void setNSD_Delay_12(String type, Object val) {
		setNSD_Delay(12, type, val);
	}
	public void setNSD_Delay_13(String type, Object val) {
		setNSD_Delay(13, type, val);
	}
	public void setNSD_Delay_14(String type, Object val) {
		setNSD_Delay(14, type, val);
	}
	public void setNSD_Delay_15(String type, Object val) {
		setNSD_Delay(15, type, val);
	}
	public void setNSD_Delay_16(String type, Object val) {
		setNSD_Delay(16, type, val);
	}
	public void setNSD_Delay_17(String type, Object val) {
		setNSD_Delay(17, type, val);
	}
	public void setNSD_Delay_18(String type, Object val) {
		setNSD_Delay(18, type, val);
	}
	public void setNSD_Delay_19(String type, Object val) {
		setNSD_Delay(19, type, val);
	}
	public void setNSD_Delay_20(String type, Object val) {
		setNSD_Delay(20, type, val);
	}
	public void setNSD_Delay_21(String type, Object val) {
		setNSD_Delay(21, type, val);
	}
	public void setNSD_Delay_22(String type, Object val) {
		setNSD_Delay(22, type, val);
	}
	public void setNSD_Delay_23(String type, Object val) {
		setNSD_Delay(23, type, val);
	}
	public void setNSD_Delay_24(String type, Object val) {
		setNSD_Delay(24, type, val);
	}
	public void setNSD_Delay_25(String type, Object val) {
		setNSD_Delay(25, type, val);
	}
	public void setNSD_Delay_26(String type, Object val) {
		setNSD_Delay(26, type, val);
	}
	public void setNSD_Delay_27(String type, Object val) {
		setNSD_Delay(27, type, val);
	}
	public void setNSD_Delay_28(String type, Object val) {
		setNSD_Delay(28, type, val);
	}
	public void setNSD_Delay_29(String type, Object val) {
		setNSD_Delay(29, type, val);
	}
	public void setNSD_Delay_30(String type, Object val) {
		setNSD_Delay(30, type, val);
	}
	public void setNSD_Delay_31(String type, Object val) {
		setNSD_Delay(31, type, val);
	}
	/**
	 * The lock index selects an audProcBytes row directly, with no ch / 2 step, so lock index n
	 * and channels 2n and 2n+1 share a row. The wrappers only pass 0..15. A null val throws
	 * NullPointerException at intValue(), and a non-Integer val throws ClassCastException.
	 */
	private void setLock(int ch, String type, Object val) {
		// lock_val[ch] is passed as the current value and 0 and 1 as the bounds, so the new value
		// is worked out against the cached state.
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer)val).intValue(), lock_val[ch], 0, 1);
		// Integer.MAX_VALUE means there is nothing to apply. Returning here leaves the stored
		// bytes unchanged and sends no command.
		if(v == Integer.MAX_VALUE) return;
		// The same value goes into bytes 0 and 8 of the row. That is the same 8-byte spacing as
		// bytes 2 and 10, which setPhase and setMute use for the even and odd channel of a pair.
		// So one lock call sets both halves of the row.
		audProcBytes[ch][0] = (byte)v;
		audProcBytes[ch][8] = (byte)v;
		// The command carries the row for this lock index, and the key comes from AUDIO_LOCK_KEYS
		// at that same index.
		sendAudProcCommand(ch, AUDIO_LOCK_KEYS[ch]);
	}
	/**
	 * Phase for one audio channel, 0 or 1, stored as a single bit in its pair's row. A null val
	 * throws NullPointerException.
	 */
	private void setPhase(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer)val).intValue(), phase_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// two channels share one pair; even channels use byte 2, odd ones byte 10
		int pair = (int)(ch / 2);
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Phase is bit 0 and mute is bit 1 of the same byte. The stored byte is passed back in
		// rather than overwritten. For example, ch 5 gives pair 2, byte 10, bit 0, and ch 4 gives
		// pair 2, byte 2, bit 0.
		audProcBytes[pair][idxByte] = DensiteByteParser
				.insertBitInByte(audProcBytes[pair][idxByte], v, 0);
		// The row sent is per pair, but the key is looked up per channel. AUDIO_PHASE_KEYS
		// therefore needs one entry for every channel index, not one per pair.
		sendAudProcCommand(pair, AUDIO_PHASE_KEYS[ch]);
	}
	/**
	 * Mute for one audio channel, 0 or 1, stored in the same byte as that channel's phase bit.
	 */
	private void setMute(int ch, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,
				((Integer)val).intValue(), mute_val[ch], 0, 1);
		if(v == Integer.MAX_VALUE) return;
		// This must use the same channel-to-pair and byte mapping as setPhase, because both
		// setters write the same byte. If they drift apart, one can clobber the other's bit.
		int pair = (int)(ch / 2);
		int idxByte = (ch % 2 == 0) ? 2 : 10;
		// Bit 1 belongs to mute, and bit 0 of the same byte belongs to phase.
		audProcBytes[pair][idxByte] = DensiteByteParser
				.insertBitInByte(audProcBytes[pair][idxByte], v, 1);
		// As with phase, the key is indexed by channel while the row is indexed by pair.
		sendAudProcCommand(pair, AUDIO_MUTE_KEYS[ch]);
	}


  private void setSilenceDet(int ch,String type,Object val)
    {
     // Integer.MAX_VALUE is the "no new value" result, and nothing is sent then. val must be an
     // Integer; any other type throws ClassCastException, and null throws NullPointerException.
     final int vv = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audDet_val[ch], 0, 1);
     if(vv==Integer.MAX_VALUE) return;

     final int pair = ch/2;
     // In each pair's 16 bytes, the even channel's field sits 8 bytes before the odd channel's:
     // level 1/9, silence bit 2/10, coarse delay 3-4/11-12, fine delay 5/13, threshold 6/14, delay
     // 7/15.
     final int idxByte = (ch%2==0 ? 2 : 10);

     audProcBytes[pair][idxByte] = DensiteByteParser.insertBitInByte(audProcBytes[pair][idxByte],
       vv,2);

     //commit
     sendAudProcCommand(pair,CHANNELS_ALARMS[ch]);
    }
  public void setNSD_Threshold(int ch,String type,Object val)
    {
     final int vv = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), sigThreshold[ch], 0, 4);
     if(vv==Integer.MAX_VALUE) return;

    final int idxByte = ch%2==0 ? 6 : 14;
    final int pair = ch/2;
    audProcBytes[pair][idxByte] = (byte)vv;

    //commit
    sendAudProcCommand(pair,AUD_NO_SIGNAL_THRESHOLDS[ch]);
    }
  public void setNSD_Delay(int ch,String type,Object val)
    {
     final int vv = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), noSigDelay[ch], 0, 15);
     if(vv==Integer.MAX_VALUE) return;

    final int idxByte = ch%2==0 ? 7 : 15;
    final int pair = ch/2;
    audProcBytes[pair][idxByte] = (byte)vv;

    //commit
    sendAudProcCommand(pair,AUD_NO_SIGNAL_ALARM_DELAYS[ch]);
    }
  /**
   * Sends the whole 16-byte image of one pair, not just the changed field. Every setter must
   * update audProcBytes before calling this, or stale values for the other channel go out with it.
   */
  private void sendAudProcCommand(int pair,String key)
  {
    // The 19 bytes are a 3-byte header (two fixed bytes, then the pair index) followed by the 16
    // processing bytes.
    byte[] msg = new byte[19];
    msg[0] = 0x10;
    msg[1] = (byte) 0x95;
    msg[2] = (byte)pair;

    //copy the pair's processing bytes after the header
    for(int i=0;i<16;i++)
    	msg[3+i] = audProcBytes[pair][i];

    setCommand(4245,msg,key,false);
  }
  /**
   * Sources are matched by identity (==), so only the exact parameter objects held in these fields
   * are recognised. The first match wins.
   */
  public void setParameterValue(GenericControlParameterClass source,int val)
  {
    if(parame_inFailDelay ==source)
    {
      //inSel|input2Mode<<1|input2Delay<<3|gpi<<7
      val =inSelected|input2Mode<<1|val<<3|gpiValue<<7;
      setVidInOut(2,val,"dAutoSwitchDelay");
      return;
    }
    
    if(hueParameter ==source)
    {
      setHue(val);
      return;
    }
    
    
    if(gOffsetParameter ==source)
    {
      setOffset(10,val,"vOffsetG");
      return;
    }
    
    if(bOffsetParameter ==source)
    {
      setOffset(11,val,"vOffsetB");
      return;
    }
    
    if(rOffsetParameter ==source)
    {
      setOffset(12,val,"vOffsetR");
      return;
    }

    if(gammaCorrParameter ==source)
    {
      setVideoProc(new byte[] { (byte)val },13,"dGammaCorrection");
      return;
    }
    
    // idx stays -1 unless a loop matches, so the three audio arrays are tried in turn: level, then
    // coarse delay, then fine delay.
    int idx = -1;
    for(int i = 0; i<param_AP_LVL.length;i++)
    {
     if(param_AP_LVL[i]==source)
      {
       idx = i;
       break;
      }
    }

    if(idx!=-1)
    {
     setAudioProc_Level(idx,val);
     return;
    }

    for(int i = 0; i<param_AP_DelayC.length;i++)
    {
     if(param_AP_DelayC[i]==source)
      {
       idx = i;
       break;
      }
    }

    if(idx!=-1)
    {
     setAudioProc_DelayC(idx,val);
     return;
    }

    for(int i = 0; i<param_AP_DelayF.length;i++)
    {
     if(param_AP_DelayF[i]==source)
      {
       idx = i;
       break;
      }
    }

    if(idx!=-1)
    {
     setAudioProc_DelayF(idx,val);
     return;
    }

    // All four timing values go out together. The changed one comes from val and the rest are
    // re-read from their parameters. HD vertical is sent minus 16 and SD vertical minus 8, so an
    // HD vertical value of 20 is sent as 4.
    if(source==param_VTiming_HD)
    {
        setTimingMsg(val-16,param_HTiming_HD.getValue(),param_VTiming_SD.getValue()-8,param_HTiming_SD.getValue(),fieldDelay,"vVTiming_HD");
    }
    else if(source==param_HTiming_HD)
    {
        setTimingMsg(param_VTiming_HD.getValue()-16,val,param_VTiming_SD.getValue()-8,param_HTiming_SD.getValue(),fieldDelay,"vHTiming_HD");
    }
    else if(source==param_VTiming_SD)
    {
        setTimingMsg(param_VTiming_HD.getValue()-16,param_HTiming_HD.getValue(),val-8,param_HTiming_SD.getValue(),fieldDelay,"vVTiming_SD");
    }
    else if(source==param_HTiming_SD)
    {
        setTimingMsg(param_VTiming_HD.getValue()-16,param_HTiming_HD.getValue(),param_VTiming_SD.getValue()-8,val,fieldDelay,"vHTiming_SD");
    }
    else if(source==param_DetEnhancer_H)
    {
      sendArcMsg(15,val,"vHDetailEnhancerHD");
    }
    else if(source==param_DetEnhancer_H_SD)
    {
      sendArcMsg_SD(15,val,"vHDetailEnhancerSD");
    }
    else if(source==param_DetEnhancer_V)
    {
      // The vertical enhancer goes through the SD message, offset by -8.
      sendArcMsg_SD(16,val-8,"vVDetailEnhancer");
    }
  }
  private void setAudioProc_Level(int ch,int val)
  {
    // An index of -1 means no matching parameter was found, and nothing is sent.
    if(ch==-1) return;

    final int pair = ch/2;
    // When the pair is locked, the other channel follows and keeps diff_val[pair] as even minus
    // odd. The follower is clamped to 0..216 and the edited channel is moved back so the
    // difference still holds. Example: diff 10 and the even channel set to 230 give odd 220,
    // clamped to 216, so even becomes 226. While setTolerTargetInProgress is set, the lock is
    // ignored.
    if(lock_val[pair]==1 && !setTolerTargetInProgress)
    {
      //locked pair: the other channel follows, keeping the difference
      int oVal = 0;
      if(ch%2==0)
      {
        oVal = val-diff_val[pair];
        if(oVal>216)
        {
          oVal = 216;
          val = oVal+diff_val[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal+diff_val[pair];
        }
        audProcBytes[pair][1] = (byte)val;
        audProcBytes[pair][9] = (byte)oVal;
      }
      else
      {
        oVal = val+diff_val[pair];
        if(oVal>216)
        {
          oVal = 216;
          val = oVal-diff_val[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal-diff_val[pair];
        }
        audProcBytes[pair][9] = (byte)val;
        audProcBytes[pair][1] = (byte)oVal;
      }
    }
    else if(ch%2==0)
    {
      audProcBytes[pair][1] = (byte)val;
    }
    else
    {
      audProcBytes[pair][9] = (byte)val;
    }

    //commit
    sendAudProcCommand(pair,AUDIO_LVL_KEYS[ch]);
  }
  private void setAudioProc_DelayC(int ch,int val)
  {
    if(ch==-1) return;

    final int pair = ch/2;
    // The lock works as for level, using diff_coarse and a ceiling of 2000+delayCoarseSubstract.
    // Example with offset 0: diff 100 and the odd channel set to 1950 give even 2050, clamped to
    // 2000, so odd becomes 1900.
    if(lock_val[pair]==1 && !setTolerTargetInProgress)
    {
      //locked pair: the other channel follows, keeping the difference
      int oVal = 0;
      final int mx = 2000+delayCoarseSubstract;
      if(ch%2==0)
      {
        oVal = val-diff_coarse[pair];
        if(oVal>mx)
        {
          oVal = mx;
          val = oVal+diff_coarse[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal+diff_coarse[pair];
        }
        // The offset is removed only after clamping, so the clamp works in parameter units and
        // both channels are encoded as two bytes each.
        val -= delayCoarseSubstract;
        oVal -= delayCoarseSubstract;
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
        audProcBytes[pair][3] = xx[0];
        audProcBytes[pair][4] = xx[1];
        audProcBytes[pair][11] = oxx[0];
        audProcBytes[pair][12] = oxx[1];
      }
      else
      {
        oVal = val+diff_coarse[pair];
        if(oVal>mx)
        {
          oVal = mx;
          val = oVal-diff_coarse[pair];
        }
        if(oVal<0)
        {
          oVal = 0;
          val = oVal-diff_coarse[pair];
        }
        val -= delayCoarseSubstract;
        oVal -= delayCoarseSubstract;
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        byte[] oxx = DensiteByteParser.set2BytesVal(oVal);
        audProcBytes[pair][3] = oxx[0];
        audProcBytes[pair][4] = oxx[1];
        audProcBytes[pair][11] = xx[0];
        audProcBytes[pair][12] = xx[1];
      }
    }
    else
    {
      val -= delayCoarseSubstract;
      if(ch%2==0)
      {
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        audProcBytes[pair][3] = xx[0];
        audProcBytes[pair][4] = xx[1];
      }
      else
      {
        byte[] xx = DensiteByteParser.set2BytesVal(val);
        audProcBytes[pair][11] = xx[0];
        audProcBytes[pair][12] = xx[1];
      }
    }

    //commit
    sendAudProcCommand(pair,AUDIO_DLY_C_KEYS[ch]);
  }
  private void setAudioProc_DelayF(int ch,int val)
  {
    if(ch==-1) return;

    final int pair = ch/2;
    if(ch%2==0)
      audProcBytes[pair][5] = (byte)(val-100);
    else
      audProcBytes[pair][13] = (byte)(val-100);

    //commit
    sendAudProcCommand(pair,AUDIO_DLY_F_KEYS[ch]);
  }
  private static void initStaticMap()
  {
    // staticMap is static, so this fills one map shared by every instance.
    XVP3911_ToolClass.initStaticMap(staticMap);
  }
 protected HashMap getParamInfos()
 {

  // With serviceVersion -1, only the firmware warning entries are returned.
  if(serviceVersion==-1)
    {
     return(getFirwareWarningInfos());
    }

  HashMap x = new HashMap();
  // Order matters: toolClass entries override the static map, and everything put afterwards
  // overrides both.
  x.putAll(staticMap);
  x.putAll(toolClass.currentMap); //toolClass updates
  x.put("dServiceVersion",new MTParameter(new Integer(serviceVersion),1,true,1));
  
  // Versions 230..899 get the preset lists. Both keys of each pair share one MTParameter instance.
  if(serviceVersion>=230&&serviceVersion<900)
   {
    MTChoiceInfo chInf = new MTChoiceInfo();
    chInf.name="Load to Generator";
    chInf.choices=new MTChoice[7];
    for(int i =0;i<5;i++) chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
    chInf.choices[5]=new MTChoice("Factory 2.0","FACT",true);
    chInf.choices[6]=new MTChoice("Factory 5.1","FACT",true);
    MTParameter param = new MTParameter(chInf,22,true,2);

    x.put(METADATA_CONFIG_LOAD_PRESET_INFO[0],param);
    x.put(METADATA_CONFIG_LOAD_PRESET_INFO[1],param);

    chInf = new MTChoiceInfo();
    chInf.name="Save Generator";
    chInf.choices=new MTChoice[5];
    for(int i =0;i<5;i++) chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
    param = new MTParameter(chInf,22,true,2);

    x.put(METADATA_CONFIG_SAVE_PRESET_INFO[0],param);
    x.put(METADATA_CONFIG_SAVE_PRESET_INFO[1],param);

    chInf = new MTChoiceInfo();
    chInf.name="Save Input";
    chInf.choices=new MTChoice[7];
    for(int i =0;i<5;i++) chInf.choices[i]=new MTChoice("USER"+(i+1),null,true);
    chInf.choices[5]=new MTChoice("Generator 1","GEN1",true);
    chInf.choices[6]=new MTChoice("Generator 2","GEN2",true);

    param = new MTParameter(chInf,22,true,2);

    x.put(METADATA_CONFIG_INPUT_PRESET_INFO[0],param);
    x.put(METADATA_CONFIG_INPUT_PRESET_INFO[1],param);
   }

   
   
  //rtsp
  try
  {
   // Any exception in this block is swallowed. The RTSP entries are then missing and audioTokens
   // may stay unset, but the rest of the map is still built.
   String rtspStr = InetAddress.getLocalHost().getHostAddress();
   String[] rtspKeys = new String[]
   {
    "rtsp://"+rtspStr + "/" + data.token+"_1",
    "rtsp://"+rtspStr + "/" + data.token+"_2"
   };
   x.put("rtspURL_Thumb",new MTParameter(rtspKeys,1,true,1));
   // Both mediaControls slots must hold objects by now.
   mediaControls[0].setRtspKey(data.token+"_1");
   mediaControls[1].setRtspKey(data.token+"_2");
   audioTokens= new String[]
                           {
                            this.data.token+"_1_A",
                            this.data.token+"_2_A",
                            this.data.token+"_3_A",
                            this.data.token+"_4_A"
                           };
   String[] ALM_RTSP = new String[]
   {
    "rtsp://"+ rtspStr +"/"+audioTokens[0],
    "rtsp://"+ rtspStr +"/"+audioTokens[1],
    "rtsp://"+ rtspStr +"/"+audioTokens[2],
    "rtsp://"+ rtspStr +"/"+audioTokens[3]
   };

  x.put("rtspURL_Audio",new MTParameter(ALM_RTSP,4,true,1));

  }
  catch(Exception e) {}

  
  //Down mix ------------------------------------------------------------------------
  MTChoice[] dnMixChChoices = new MTChoice[numberOfChannels];
  // CHANNEL_NAMES must have at least numberOfChannels entries. All six downmix inputs share this
  // one choice array.
  for(int i = 0; i<numberOfChannels;i++) dnMixChChoices[i]= new MTChoice(CHANNEL_NAMES[i],null,true);
  MTChoiceInfo chInf = new MTChoiceInfo();
  chInf.name="Left";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInLeft_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Right";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInRight_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Center";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInCenter_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="LFE";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInLFE_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Ls";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInLs_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Rs";
  chInf.choices= dnMixChChoices;
  x.put("dDnMixInRs_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Output Channels";
  // Phase 1 and above adds two more output pairs.
  chInf.choices= new MTChoice[phase>=1?4:2];
  chInf.choices[0]= new MTChoice("CH 7&8","7&8",true);
  chInf.choices[1]= new MTChoice("CH 15&16","1516",true);
  if(phase>=1)
  {
      chInf.choices[2]= new MTChoice("CH 23&24","2324",true);
      chInf.choices[3]= new MTChoice("CH 31&32","3132",true);
  }
  x.put("dDnMixOutCH_INFO",new MTParameter(chInf,22,true,2));
  chInf = new MTChoiceInfo();
  chInf.name="Apply Dialnorm";
  chInf.choices= XVP3911_ToolClass.onOffChoice;
  x.put("dDnMixApplyDn_INFO",new MTParameter(chInf,22,true,2));

//------------------------------------------------------------------
  MTParameter paramCompAttack,paramCompRelease;
  
    //==========================================================================================
  if(serviceVersion>=210&&serviceVersion<900)
   {
    // Versions 210..899 get seven-step attack and release lists, and others get four. The same
    // index maps to different labels, e.g. index 1 is 5 ms in the long list and 10 ms in the short
    // one.
    chInf = new MTChoiceInfo();
    chInf.name="Normalization";
    chInf.choices= new MTChoice[3];
    chInf.choices[0]= new MTChoice("OFF",null,true);
    chInf.choices[1]= new MTChoice("Level A",null,true);
    chInf.choices[2]= new MTChoice("Level B",null,true);
    x.put("dDnMixNormLevel_INFO",new MTParameter(chInf,22,true,2));
    
   // comp attack
    chInf = new MTChoiceInfo();
    chInf.name="Attack Time";
    chInf.choices= new MTChoice[7];
    chInf.choices[0]= new MTChoice("1 ms",null,true);
    chInf.choices[1]= new MTChoice("5 ms",null,true);
    chInf.choices[2]= new MTChoice("10 ms",null,true);
    chInf.choices[3]= new MTChoice("20 ms",null,true);
    chInf.choices[4]= new MTChoice("40 ms",null,true);
    chInf.choices[5]= new MTChoice("80 ms",null,true);
    chInf.choices[6]= new MTChoice("160 ms",null,true);
    paramCompAttack = new MTParameter(chInf,22,true,2);
    
   // comp release
    chInf = new MTChoiceInfo();
    chInf.name="Release Time";
    chInf.choices= new MTChoice[7];
    chInf.choices[0]= new MTChoice("48 dB/s",null,true);
    chInf.choices[1]= new MTChoice("36 dB/s",null,true);
    chInf.choices[2]= new MTChoice("24 dB/s",null,true);
    chInf.choices[3]= new MTChoice("18 dB/s",null,true);
    chInf.choices[4]= new MTChoice("12 dB/s",null,true);
    chInf.choices[5]= new MTChoice("9 dB/s",null,true);
    chInf.choices[6]= new MTChoice("6 dB/s",null,true);
    paramCompRelease = new MTParameter(chInf,22,true,2);
    
   }
  else
   {
    chInf = new MTChoiceInfo();
    chInf.name="Attack Time";
    chInf.choices= new MTChoice[4];
    chInf.choices[0]= new MTChoice("1 ms",null,true);
    chInf.choices[1]= new MTChoice("10 ms",null,true);
    chInf.choices[2]= new MTChoice("40 ms",null,true);
    chInf.choices[3]= new MTChoice("160 ms",null,true);
    paramCompAttack = new MTParameter(chInf,22,true,2);

    chInf = new MTChoiceInfo();
    chInf.name="Release Time";
    chInf.choices= new MTChoice[4];
    chInf.choices[0]= new MTChoice("48 dB/s",null,true);
    chInf.choices[1]= new MTChoice("24 dB/s",null,true);
    chInf.choices[2]= new MTChoice("12 dB/s",null,true);
    chInf.choices[3]= new MTChoice("6 dB/s",null,true);
    paramCompRelease = new MTParameter(chInf,22,true,2);
   }
   // The same parameter is shared by all 32 channels, so both key arrays need at least 32 entries.
   for(int i =0;i<32;i++)
    {
        x.put(IC_StringKeys.AUD_DYN_PROC_COMP_ATTACK_TIME_INFO[i],paramCompAttack);
        x.put(IC_StringKeys.AUD_DYN_PROC_COMP_RELEASE_TIME_INFO[i],paramCompRelease);
    }

  //dynamic----------------------------------------------------------------------
  //thBusyState
  x.put("thDynaState",new MTParameter(thBusyState,1,true,1));

  //deprecated
  x.put("ddeprecatd",ServiceConstants.IntegerParams[deprecated?1:0]);
  
  // Loudness entries are added last and override any earlier entries with the same keys.
  if(mLoudnessMeter!=null)
  	{
  		mLoudnessMeter.dialNormParamInfo(x);
        mLoudnessMeter.internalParamInfo(x);
  	}

   return(x);
 }


    private void getJPEGHeader(int sid) {
        // Bytes 0x10 0x03 repeat the command code 0x1003. The header id is sent one-based, so sid
        // 0 goes out as 1.
        byte[] msg = new byte[3];
        msg[0] = 0x10;
        msg[1] = 0x03;
        msg[2] = (byte) (sid + 1);
        setCommand(0x1003, msg, "GET_HEADER" + sid, false);
    }
    private void initAlarms() {
        String device = "XVP-3901";
        // Indices 44 to 59 exist only from phase 1 on. In phase 0 the array stops at 43, the fiber
        // selection alarm.
        int count = (phase == 0) ? 44 : 60;
        alarms = new DensiteGPISupportedAlarm[count];
        alarmsVals = new int[alarms.length];
        Arrays.fill(alarmsVals, -1);

        //system
        alarms[0] = ServiceAlarmHandler.createGPIAlarm_Critical("dHardwareFailure", "Hardware Failure", device, mapAccessAlarms);
        hardwareFailureTextAlarm = ServiceAlarmHandler.createTextAlarm("dHardwareFailureDesc", "Harware Failure Description", device, mapAccessAlarms);

        for (int i = 9; i < 14; i++)
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        alarms[14] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[14], ALARM_STR[14], device, mapAccessAlarms);
        alarms[15] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[15], ALARM_STR[15], device, mapAccessAlarms);
        alarms[16] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[16], ALARM_STR[16], device, mapAccessAlarms);
        alarms[17] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[17], ALARM_STR[17], device, mapAccessAlarms);
        alarms[21] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[21], ALARM_STR[21], device, mapAccessAlarms);
        alarms[22] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[22], ALARM_STR[22], device, mapAccessAlarms);
        alarms[18] = ServiceAlarmHandler.createGPIAlarm_Critical(ALARM_KEYS[18], ALARM_STR[18], device, mapAccessAlarms);

        for (int i = 23; i < 43; i++)
            alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        if (phase>=1) {
            for (int i = 44; i < 60; i++)
                alarms[i] = ServiceAlarmHandler.createGPIAlarm_Minor(ALARM_KEYS[i], ALARM_STR[i], device, mapAccessAlarms);
        }

        // Index 43 has its own key instead of ALARM_KEYS[43]. initMapAccessIndxAlarm maps this key
        // to 43 so LED commands can reach it.
        alarms[43] = ServiceAlarmHandler.createGPIAlarm_Minor("dFiberSelError", "Fiber Selection Error", device, mapAccessAlarms);

        logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[0], LEX.GenericLogTitles[18], device, mapAccessAlarms);
        logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[1], LEX.GenericLogTitles[19], device, mapAccessAlarms);
        logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[2], LEX.GenericLogTitles[20], device, mapAccessAlarms);
        logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_GRPS[3], LEX.GenericLogTitles[21], device, mapAccessAlarms);


        afdInTextAlarm = ServiceAlarmHandler.createTextAlarm("dInputAFDDetected", "AFD Detected", device, mapAccessAlarms);

        afdOutTextAlarm_HD = ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_HD", "HD Out AFD Inserted", device, mapAccessAlarms);
        afdOutTextAlarm_SD = ServiceAlarmHandler.createTextAlarm("dOutputAFDInserted_SD", "SD Out AFD Inserted", device, mapAccessAlarms);
        
        formatTextAlarm = ServiceAlarmHandler.createTextAlarm("vFormatIn", LEX.GenericTitles[95], device, mapAccessAlarms);
        refTextAlarm = ServiceAlarmHandler.createTextAlarm("refUsed", LEX.GenericTitles[30], device, mapAccessAlarms);

        // presence alarms, disabled by default
        logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence", device, mapAccessAlarms);
        // Presence alarms start with overall status and log disabled and both levels set to -1.
        logID_cc.setOverallStatusEnabled(false);
        logID_cc.setLogEnabled(false);
        logID_cc.setOverallStatusLevel((byte) -1);
        logID_cc.setLogLevel((byte) -1);
        logID_tc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode Presence", device, mapAccessAlarms);
        logID_tc.setOverallStatusEnabled(false);
        logID_tc.setLogEnabled(false);
        logID_tc.setOverallStatusLevel((byte) -1);
        logID_tc.setLogLevel((byte) -1);
        logID_dolby = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vDOLBYPres", "Dolby Metadata Presence", device, mapAccessAlarms);
        logID_dolby.setOverallStatusEnabled(false);
        logID_dolby.setLogEnabled(false);
        logID_dolby.setOverallStatusLevel((byte) -1);
        logID_dolby.setLogLevel((byte) -1);
        logID_afd = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "AFD Presence", device, mapAccessAlarms);
        logID_afd.setOverallStatusEnabled(false);
        logID_afd.setLogEnabled(false);
        logID_afd.setOverallStatusLevel((byte) -1);
        logID_afd.setLogLevel((byte) -1);
        
        logID_nameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vNameDropperPres", "Name Dropper Presence", device, mapAccessAlarms);

        selectedInputTextAlarm = ServiceAlarmHandler.createTextAlarm("vOutput1", LEX.GenericTitles[302], device, mapAccessAlarms);
        
        currentPresetTextAlarm = ServiceAlarmHandler.createTextAlarm("dCurrentPreset", "Current Preset", device, mapAccessAlarms);

        alarmAllGain_min = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAFDStatus", "All Gain min", device, mapAccessAlarms);

        alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device, true);

        //INPUT
        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        alarmGrp.addAlarmGroup(grpIn);

        grpIn.addLeafAlarm(alarms[17]);
        grpIn.addLeafAlarm(alarms[18]);
        grpIn.addLeafAlarm(alarms[21]);
        grpIn.addLeafAlarm(alarms[22]);
        grpIn.addLeafAlarm(alarms[15]);
        grpIn.addLeafAlarm(alarms[16]);
        grpIn.addLeafAlarm(alarms[43]);

        grpIn.addLeafAlarm(formatTextAlarm);
        grpIn.addLeafAlarm(logID_cc);
        grpIn.addLeafAlarm(logID_tc);
        grpIn.addLeafAlarm(logID_dolby);
        grpIn.addLeafAlarm(selectedInputTextAlarm);

        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        alarmGrp.addAlarmGroup(grpRef);
        grpRef.addLeafAlarm(alarms[11]);
        grpRef.addLeafAlarm(alarms[12]);
        grpRef.addLeafAlarm(refTextAlarm);


        //AUDIO

        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
        alarmGrp.addAlarmGroup(grpAudio);


        ServiceAlarmGroup grpAudiAESPres = new ServiceAlarmGroup("GRP_AES_PRESENCE", "AES Presence");
        grpAudio.addAlarmGroup(grpAudiAESPres);

        for (int i = 23; i < 27; i++)
            grpAudiAESPres.addLeafAlarm(alarms[i]);


        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC",LEX.GenericAlarmGroupNames[28]);
        grpAudio.addAlarmGroup(grpAudioProc);


        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        for (int i = 0; i < 4; i++)
            grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);

        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        for (int i = 27; i < 43; i++)
            grpAudioProcSilDet.addLeafAlarm(alarms[i]);
        if (phase>=1) {
            for (int i = 44; i < 60; i++)
                grpAudioProcSilDet.addLeafAlarm(alarms[i]);
        }

        //global
        alarmGrp.addLeafAlarm(alarms[9]);
        alarmGrp.addLeafAlarm(alarms[10]);
        alarmGrp.addLeafAlarm(alarms[13]);
        alarmGrp.addLeafAlarm(alarms[14]);
        
        // The LED level of the hardware failure alarm and of alarm 9 cannot be changed.
        alarms[0].setLEDLevelLocked(true);
        alarms[9].setLEDLevelLocked(true);
        alarmGrp.addLeafAlarm(alarms[0]);
        alarmGrp.addLeafAlarm(hardwareFailureTextAlarm);
        alarmGrp.addLeafAlarm(logID_afd);
        
        alarmGrp.addLeafAlarm(logID_nameDropper);
        alarmGrp.addLeafAlarm(afdInTextAlarm);
        alarmGrp.addLeafAlarm(afdOutTextAlarm_HD);
        alarmGrp.addLeafAlarm(afdOutTextAlarm_SD);
        
        outFormatAlarm = ServiceAlarmHandler.createTextAlarm("vOutFormat", "HD Output Format", device, mapAccessAlarms);
        alarmGrp.addLeafAlarm(outFormatAlarm);
        alarmGrp.addLeafAlarm(currentPresetTextAlarm);
        buildToleranceAlarms(device);
        alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));

        parameters.put("dServiceAlarmGroup", alarmGrp);
        mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
    }
    /**
     * mapAccessIndxAlarm must be non-null and ALARM_KEYS must hold at least 60 keys.
     * "dFiberSelError" is added after the loop so it resolves to 43 as well.
     */
    static void initMapAccessIndxAlarm() {
        for (int i = 0; i < 60; i++)
            mapAccessIndxAlarm.put(ALARM_KEYS[i], new Integer(i));

        mapAccessIndxAlarm.put("dFiberSelError", new Integer(43));
    }
    // full set of alarm configuration bytes
    private boolean _112C(byte[] m, Map exMap) {
        if (m.length > 43) {

            alarmBytes = new byte[60];
            System.arraycopy(m, 0, alarmBytes, 0, Math.min(m.length, alarmBytes.length));

            alarmCommandList.clear();
            for (int i = 0; i < 18; i++)
                processAlarmConfig(i, m[i], alarmCommandList);
            for (int i = 21; i <= 43; i++)
                processAlarmConfig(i, m[i], alarmCommandList);
            if (phase >= 1) {
                for (int i = 44; i < 60; i++) {
                }
            }

            processInputsStatus(exMap);
            processInput2CarrierStatus(exMap);
            refreshAudioStatus(exMap);
            // Commands are pushed only once allDataReady is set. The table is cleared after
            // notifying so the next frame starts empty.
            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }
            return true;
        }
        return false;
    }
    // single alarm configuration byte: {index, value}
    private boolean _1129(byte[] m, Map exMap) {
        // Frame is {index, value}. The index must also be below alarms.length, so the highest
        // accepted index is 43 in phase 0 and 59 after. alarmBytes must already have been filled
        // by _112C.
        int max = (phase == 0) ? 43 : 60;
        if (m.length == 2 && m[0] >= 0 && m[0] <= max && m[0] < alarms.length) {
            alarmBytes[m[0]] = m[1];

            alarmCommandList.clear();

            // Index 18 is the input 2 carrier alarm. Its byte feeds processInput2CarrierStatus, so
            // both input statuses are recomputed.
            if (m[0] == 18) {
                processAlarmConfig(18, alarmBytes[18], alarmCommandList);
                if (m[0] == 18) {
                    processInputsStatus(exMap);
                    processInput2CarrierStatus(exMap);
                }
            } else if (m[0] == 16 || m[0] == 15) {
                processAlarmConfig(m[0], m[1], alarmCommandList);
                processInputsStatus(exMap);
            } else if (m[0] >= 23) {
                processAlarmConfig(m[0], m[1], alarmCommandList);
                refreshAudioStatus(exMap);
            } else {
                processAlarmConfig(m[0], m[1], alarmCommandList);
            }

            if (allDataReady && alarmCommandList.size() > 0) {
                synchronized (ServiceStateTable) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList, ServiceStateTable);
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }
            return true;
        }
        return false;
    }
    private boolean processAlarmConfig(int idx, byte val, List list) {
        // Only the two low bits carry the configuration. For example, 0x07 becomes 3.
        return checkAlarmConfig(alarms[idx], val & 0x03, list);
    }
    private boolean processAlarmConfig(int idx, byte val, List list, boolean b) {
        return checkAlarmConfig(alarms[idx], val & 0x03, list, b);
    }
    private boolean processAlarmConfig_CD2(List list) {

        if (alarmBytes != null && input2Mode != -1) {
        }
        return false;
    }
    /**
     * Bit 3 of inStatusBytes[1] set gives 3, and the alarm clears with 0. Otherwise the result is
     * 2 when input2Mode is not 0 or input 1 is selected. If neither holds, alarmBytes[18] is
     * passed through checkRange with 0 to 2. Example: inStatusBytes[1] = 0x08 gives 3 and
     * dispatches 0. Nothing is sent unless the value changes.
     */
    private void processInput2CarrierStatus(Map exMap) {
        if (inStatusBytes != null && alarmBytes != null && input2Mode != -1) {
            int tmp = (inStatusBytes[1] >> 3) & 0x01;

            if (tmp == 0) {
                if (input2Mode == 0)
                    if (inSelected == 1)
                        tmp = 2;
                    else
                        tmp = checkRange(alarmBytes[18], 0, 2);
                else
                    tmp = 2;
            } else {
                tmp = 3;
            }
            if (in2Status != tmp) {
                in2Status = tmp;
                exMap.put("vCD2", ServiceConstants.IntegerParams[tmp]);
                dispatchAlarm(alarms[18], tmp == 3 ? 0 : 1);
            }
        }
    }
    public void changeAlarmLEDLevel(LEDConfigSupportedAlarm alarm, byte level) {
        // The GSM alarm level is converted to the card's value before sending.
        level = MTDensiteService.getCardValFromGSMAlamLevel(level);
        setLedLevel(alarm, level);
    }
    public void changeAlarmLEDEnabled(LEDConfigSupportedAlarm alarm, boolean enabled) {
        // A disabled LED is sent as level 0. An enabled one resends its current level.
        byte level = enabled ? MTDensiteService.getCardValFromGSMAlamLevel(alarm.getLEDLevel()) : (byte) 0;
        setLedLevel(alarm, level);
    }
    private void setLedLevel(LEDConfigSupportedAlarm alarm, byte level) {
        // Keys without an index entry send nothing. Indices are at most 59, so byteValue does not
        // truncate.
        Integer index = (Integer) mapAccessIndxAlarm.get(alarm.getKey());
        if (index != null) {
            byte xx = index.byteValue();
            byte[] msg = new byte[4];
            // 17 is 0x11, so bytes 0x11 0x2A repeat the command code 0x112a.
            msg[0] = 17;
            msg[1] = 0x2a;
            msg[2] = xx;
            msg[3] = level;
            setCommand(0x112a, msg, alarm.getKey(), false);
        }
    }
    // system status bits
    private boolean _1125(byte[] m, Map exMap) {
        boolean ckeckAllAudio;
        systemStatusBytes = m;
        checkAlarm(9, m[0] & 0x01);
        ckeckAllAudio = checkAlarm(10, (m[0] >> 1) & 0x01);
        checkAlarm(11, (m[0] >> 2) & 0x01);
        checkAlarm(12, (m[0] >> 3) & 0x01);
        checkAlarm(13, (m[0] >> 4) & 0x01);
        checkAlarm(14, (m[0] >> 5) & 0x01);
        processIn2FormatMismatch();
        checkAlarm(16, (m[0] >> 7) & 0x01);
        processInputsStatus(exMap);
        checkReference(exMap);     
        if (ckeckAllAudio) refreshAudioStatus(exMap);
        return true;
    }
    // hardware status: fan errors or critical failure code
    private boolean _1127(byte[] m, Map exMap) {
        int val = 0;
        String tmpText;


        if (m[0] != 0 || (m[1] & 0xfc) != 0 || m[2] != 0 || m[3] != 0) {

            String m4 = Integer.toHexString(m[0] & 0xff);
            if (m4.length() == 1)
                m4 = "0" + m4;
            String m3 = Integer.toHexString(m[1] & 0xff);
            if (m3.length() == 1)
                m3 = "0" + m3;
            String m2 = Integer.toHexString(m[2] & 0xff);
            if (m2.length() == 1)
                m2 = "0" + m2;
            String m1 = Integer.toHexString(m[3] & 0xff);
            if (m1.length() == 1)
                m1 = "0" + m1;
            // The code is shown as m[3] m[2] m[0] m[1], two hex digits each. Example: {0x01, 0, 0,
            // 0} shows as "00000100".
            String m0 = m1 + m2 + m4 + m3;

            tmpText = "Critical Hardware Failure ( " + m0.toUpperCase() + " )";
            sendDashboardStatus(3, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            // Internally 4 is critical, and 1 to 3 are fan cases: both fans, fan 1 only, fan 2
            // only.
            val = 4;
        } else {
            if ((m[1] & 0x03) != 0) {
                int fan1Err;
                int fan2Err;
                String txt = "Failure";
                fan1Err = m[1] & 0x01;
                fan2Err = (m[1] >> 1) & 0x01;
                if (fan1Err == 1) {
                    if (fan2Err == 1) {
                        txt = "Cooling Fan #1 & #2 Error";
                        val = 1;
                    } else {
                        txt = "Cooling Fan #1 Error";
                        val = 2;
                    }
                } else {
                    if (fan2Err == 1) {
                        txt = "Cooling Fan #2 Error";
                        val = 3;
                    }
                }
                tmpText = txt;
                sendDashboardStatus(3, 0, txt, "dHardwareFailure_INFO", exMap, null);
            } else {
                tmpText = "Hardware OK";
                sendDashboardStatus(1, 0, tmpText, "dHardwareFailure_INFO", exMap, null);
            }
        }
        if (val == 0 && (m[0] != 0 || m[1] != 0))
            val = 4;
        
        // Every failure case collapses to alarm value 1, and OK is 0.
        val = val == 0 ? 0 : 1;
        if (alarmsVals[0] != val) {
            alarmsVals[0] = val;
            dispatchAlarm(alarms[0], val);
        }
        // The text alarm is sent only when the text changes. The field starts null, so the first
        // frame always sends it.
        if (hardwareFailureTextAlarmText == null || !hardwareFailureTextAlarmText.equals(tmpText)) {
            hardwareFailureTextAlarmText = tmpText;
            dispatchAlarm(hardwareFailureTextAlarm, hardwareFailureTextAlarmText);
        }
        return true;
    }
    /**
     * alarmsVals starts at -1, so the first report of each index always dispatches. Returns true
     * only when the value changed.
     */
    private boolean checkAlarm(int idx, int val) {
        val = val == 0 ? 0 : 1;
        if (alarmsVals[idx] != val) {
            alarmsVals[idx] = val;
            dispatchAlarm(alarms[idx], val);
            return true;
        }
        return false;
    }


  /**
   * Big-endian int built from the first four bytes of the array.
   */
  private static int get4BytesVal(byte[] x) {
    // Each byte is masked with 0xFF before shifting, so a negative byte does not sign-extend over
    // the higher bits. For example, 00 00 01 02 gives 258.
    return ((x[0] & 0xFF) << 24) | ((x[1] & 0xFF) << 16) | ((x[2] & 0xFF) << 8) | (x[3] & 0xFF);
  }
  private void checkTimingValue(Map exMap) {

    // Nothing is computed until deglitcher, refOK and the timing bytes are all known. When refOK
    // is not 1, both values stay null, so a previously shown timing is cleared.
    if (deglitcher != -1 && refOK != -1 && timingBytes != null) {

      String val = null;
      String val2 = null;

      if (deglitcher == 0) {
        val = "Deglitcher Disabled";
        val2 = "Deglitcher Disabled";
      } else {
        if (refOK == 1) {

          if (isDeglitcherDisabled(in1_Format)) {
            val = "Deglitcher Disabled";
          } else {
            if (timingBytes != null && timingBytes.length == 16) {

              if (in1Status == 0) {
                val = "No Carrier";
              } else {

                byte[] lines = new byte[4];
                byte[] pixels = new byte[4];

                System.arraycopy(timingBytes, 0, lines, 0, 4);
                System.arraycopy(timingBytes, 4, pixels, 0, 4);

                StringBuffer sb = new StringBuffer();
                int l = get4BytesVal(lines);
                int p = get4BytesVal(pixels);
                // The pixel field holds IEEE 754 float bits, not an integer count. For example,
                // 0x3F800000 reads as 1.0.
                float f = Float.intBitsToFloat(p);

                sb.append(l);
                // Zero, 1 and -1 get the singular "line"; any larger magnitude gets "lines".
                if (Math.abs(l) > 1) {
                  sb.append(" lines ");
                } else {
                  sb.append(" line ");
                }

                sb.append(XVP3911_ToolClass.decimalTimingFormat.format(f));
                sb.append(" ");
                sb.append(LEX.GenericUnits[2]);

                val = sb.toString();
              }

            }
          }

          // The two inputs are tested differently. Input 2 reports "No Carrier" unless in2Status
          // is exactly 3, and this check comes before its format check. Input 1 reports it only
          // when in1Status is 0, and only after its format check and the 16-byte length check.
          if (in2Status != 3) {
            val2 = "No Carrier";
          } else {

            if (isDeglitcherDisabled(in2_Format)) {
              val2 = "Deglitcher Disabled";
            } else {

              if (timingBytes != null && timingBytes.length == 16) {

                byte[] lines = new byte[4];
                byte[] pixels = new byte[4];

                System.arraycopy(timingBytes, 8, lines, 0, 4);
                System.arraycopy(timingBytes, 12, pixels, 0, 4);

                StringBuffer sb = new StringBuffer();
                int l = get4BytesVal(lines);
                int p = get4BytesVal(pixels);
                float f = Float.intBitsToFloat(p);

                sb.append(l);
                if (Math.abs(l) > 1) {
                  sb.append(" lines ");
                } else {
                  sb.append(" line ");
                }
                sb.append(XVP3911_ToolClass.decimalTimingFormat.format(f));
                sb.append(" ");
                sb.append(LEX.GenericUnits[2]);

                val2 = sb.toString();

              }
            }
          }

        }
      }

      boolean sendIt = false;

      if (val != null) {
        // This comparison handles null. Because timingValue starts as "" and not null, the first
        // result is always sent, even when that result is null.
        if (timingValue != null && !val.equals(timingValue) || timingValue == null) {
          timingValue = val;
          sendIt = true;
        }
      } else {
        if (timingValue != null) {
          timingValue = null;
          sendIt = true;
        }
      }
      if (val2 != null) {
        if (timingValue2 != null && !val2.equals(timingValue2) || timingValue2 == null) {
          timingValue2 = val2;
          sendIt = true;
        }
      } else {
        if (timingValue2 != null) {
          timingValue2 = null;
          sendIt = true;
        }
      }

      if (sendIt) {
        // When both values are null, a parameter with a null value is sent instead of an array of
        // two nulls.
        if (timingValue == null && timingValue2 == null) {

          exMap.put("dTimingValue", new MTParameter(null, 1, true, 1));

        } else {
          exMap.put("dTimingValue", new MTParameter(new String[] {
                                                            timingValue, timingValue2}, 1, true, 1));
        }
      }

      // This runs on every call, not only when a timing string changed.
      boolean deglitDis = isSelectedInputDeglitcherDisabled();
      this.changeParameterInfo(exMap, "vDeglitcher_INFO", !deglitDis, null);

    }
  }
  private boolean isDeglitcherDisabled(int inFormat) {
    // Input formats 6 to 9 turn off the deglitcher.
    if (inFormat == 7 ||
        inFormat == 8 || inFormat == 6 ||
        inFormat == 9) {

      return true;

    } else {
      return false;
    }
  }
  private boolean isSelectedInputDeglitcherDisabled() {
    // An inSelected value other than 0 or 1, including -1, counts as not disabled.
    return ( (inSelected == 0 && (isDeglitcherDisabled(in1_Format))) ||
            (inSelected == 1 && (isDeglitcherDisabled(in2_Format)))
            );

  }
  /**
   * Both arguments are ignored. The message is always 1, 8, followed by five zero bytes.
   */
  public void cancelAudioOption(String type, Object val) {

    Integer index = 8;

    byte a1 = 1;
    byte b = 0;
    byte opt = (byte) (index.intValue());
    byte d = 0;
    byte e = 0;
    byte f = 0;
    byte g = 0;

    byte[] msg = new byte[] {
        a1, opt, b, d, e, f, g};

    this.setCommand(0x108, msg, "dAudOptionKeys", false);
  }
  /**
   * In afdMode 0 or 1 the index is fixed; in any other mode it follows afdIn.
   */
  private int getImageProviderIndex() {
    if (afdMode == 0) {
      return 8;
    } else if (afdMode == 1) {
      return 24;
    } else {
      return afdIn;
    }
  }
  /**
   ************ HD ***********************
   */
  private void enable_RCP_ARC(Map exMap) {
    // An afdMode of -1 (not yet reported) counts as below 2, so these controls stay enabled until
    // a mode arrives.
    boolean md = afdMode < 2;
    // Each typeConv value disables one group: 1 disables horizontal crop, 2 disables vertical
    // crop, and 0 disables the size controls.
    boolean x1 = md && typeConv != 1;

    this.changeParameterInfo(exMap, "vHcrop_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vHpos_INFO", x1, null);
    this.changeParameterInfo(exMap, "vHcropCenter_INFO", x1, null);

    x1 = md && typeConv != 2;

    this.changeParameterInfo(exMap, "vVcrop_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vVpos_INFO", x1, null);
    this.changeParameterInfo(exMap, "vVcropCenter_INFO", x1, null);

    x1 = md && typeConv != 0;

    this.changeParameterInfo(exMap, "vHVSizeOutHD_INFO", x1, null);
    this.changeParameterInfo(exMap, "vHSize_INFO", x1, null);

    // vertical size is always disabled
    this.changeParameterInfo(exMap, "vVSize_INFO", false, null);

    this.changeParameterInfo(exMap, "vAna_INFO", md,
                             null);

    this.changeParameterInfo(exMap, "vRCPLock_INFO", md,
                             null);

    // masks
    this.changeParameterInfo(exMap, "vMaskL_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskR_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskT_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskB_INFO", md,
                             null);
    this.rcp200_updateRCPLock_HD_Info(exMap);
  }
  /**
   ************* SD *******************
   */
  private void enable_RCP_ARC_SD(Map exMap) {
    boolean md = afdMode < 2;

    boolean x1 = md && typeConv_SD != 1;

    this.changeParameterInfo(exMap, "vHcrop_SD_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vHpos_SD_INFO", x1, null);
    this.changeParameterInfo(exMap, "vHcropCenter_SD_INFO",
                             x1, null);

    x1 = md && typeConv_SD != 2;

    this.changeParameterInfo(exMap, "vVcrop_SD_INFO", x1,
                             null);
    this.changeParameterInfo(exMap, "vVpos_SD_INFO", x1, null);
    this.changeParameterInfo(exMap, "vVcropCenter_SD_INFO",
                             x1, null);

    x1 = md && typeConv_SD != 0;

    this.changeParameterInfo(exMap, "vHVSizeOutSD_INFO", x1, null);

    // The size controls here follow the opposite pattern to the crops above. Horizontal size is
    // enabled only when typeConv_SD is 1, and vertical size only when it is 2.
    if (typeConv_SD == 1) {
      this.changeParameterInfo(exMap, "vHSize_SD_INFO", md, null);
      this.changeParameterInfo(exMap, "vVSize_SD_INFO", false,
                               null);

    } else if (typeConv_SD == 2) {
      this.changeParameterInfo(exMap, "vHSize_SD_INFO", false,
                               null);
      this.changeParameterInfo(exMap, "vVSize_SD_INFO", md, null);

    } else {
      this.changeParameterInfo(exMap, "vHSize_SD_INFO", false,
                               null);
      this.changeParameterInfo(exMap, "vVSize_SD_INFO", false,
                               null);

    }

    this.changeParameterInfo(exMap, "vAna_SD_INFO", md, null);

    this.changeParameterInfo(exMap, "vRCPLock_SD_INFO", md,
                             null);

    // masks stay enabled in auto mode for some image providers
    if (!md) {
      int x = getImageProviderIndex();
      // This override runs only when afdMode is 2 or more, so the index here is afdIn. It must
      // come after vAna and vRCPLock are set, because it changes md for the masks only.
      if (x == 0 || x == 1 || x == 5 || x == 6 || x == 8 || x == 9 || x == 13 || x == 14) {
        md = true;
      }
    }

    this.changeParameterInfo(exMap, "vMaskL_SD_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskR_SD_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskT_SD_INFO", md,
                             null);
    this.changeParameterInfo(exMap, "vMaskB_SD_INFO", md,
                             null);
    this.rcp200_updateRCPLock_SD_Info(exMap);

  }
  // ============= FACTORY PRESET ===============================

  private void setFactoryParameters_RCP(String type, Object val) {

    // Integer.MAX_VALUE is treated as "no usable value": the field, the state table and the proxy
    // are all left untouched. val must be an Integer; a null val throws on unboxing.
    int v = DensiteByteParser.
        getNewIntVal(
            type,
            ( ( (Integer) val).intValue()),
            factoryParams, 0, 1);

    if (v == Integer.MAX_VALUE) {
      return;
    }

    factoryParams = v;

    synchronized (ServiceStateTable) {

      this.
          ServiceStateTable.put("dFactoryParam",
                                new MTParameter(new Integer(factoryParams),
                                                1, true,
                                                2));

      // This is called while holding the ServiceStateTable lock, which covers its write to the
      // same table.
      processFactorySelection_RCP(ServiceStateTable);
    }
    notifyProxy();
  }
  private void setFactoryAlarms_RCP(String type, Object val) {

    int v = DensiteByteParser.
        getNewIntVal(
            type,
            ( ( (Integer) val).intValue()),
            factoryAlarms, 0, 1);

    if (v == Integer.MAX_VALUE) {
      return;
    }

    factoryAlarms = v;

    synchronized (ServiceStateTable) {

      this.
          ServiceStateTable.put("dFactoryAlarm",
                                new MTParameter(new Integer(factoryAlarms),
                                                1,
                                                true, 2));

      processFactorySelection_RCP(ServiceStateTable);
    }
    notifyProxy();

  }
  private void processFactorySelection_RCP(Map exMap) {

    // Loading factory settings is enabled when either the parameters or the alarms selection is 1.
    boolean x1 = (factoryParams == 1 || factoryAlarms == 1);

    changeParameterInfo(ServiceStateTable, "dLoadFactory_INFO",
                        x1, null);

  }
  private Object getLoad_V(Object item) {
    // The argument is ignored. The result is 1 or 0 depending on isLoaded.
    return new MTParameter(isLoaded ? 1 : 0, true,
                           2);
  }
  private void waitAndSendNo(String key) {
    try {

      // This blocks the calling thread for up to one second, or less if syncWait is notified. The
      // monitor is released before the state table lock is taken.
      synchronized (syncWait) {
        syncWait.wait(1000);
      }

      synchronized (ServiceStateTable) {
        ServiceStateTable.put(key, getLoad_V(null));
      }
      notifyProxyListeners();

    } catch (Exception e) {
      log.error("waitAndSendNo", e);
    }

  }
  public void setHAdvDetail_HD_RCP(String type, Object val) {
    param_DetEnhancer_H.setParameterValue(type, ( (Integer) val));
  }
  public void setHAdvDetail_SD_RCP(String type, Object val) {
    param_DetEnhancer_H_SD.setParameterValue(type, ( (Integer) val));
  }
  // ================= AUDIO ================================

  private void checkAudioOption(Map exMap) {

    // An aud_option of -1 and a cardSystem of -1 both leave the mixer controls disabled.
    boolean mix_opt = aud_option == 1 ||
        (cardSystem > 0);

    int i = 0;

    // The per-channel key arrays must hold at least numberOfChannels entries, and the lock keys at
    // least numberOfChannelPairs.
    for (; i < numberOfChannels; i++) {

      this.changeParameterInfo(exMap, AUDIO_LVL_KEYS_I[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap, AUDIO_MUTE_KEYS_I[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap, AUDIO_PHASE_KEYS_I[i],
                               mix_opt, null);

      this.changeParameterInfo(exMap, AUDIO_DLY_C_KEYS_I[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap, AUDIO_DLY_F_KEYS_I[i],
                               mix_opt, null);

      this.changeParameterInfo(exMap,
                               AUD_NO_SIGNAL_THRESHOLDS_INFO[i],
                               mix_opt, null);
      this.changeParameterInfo(exMap,
                               AUD_NO_SIGNAL_ALARM_DELAYS_INFO[i],
                               mix_opt, null);

    }

    for (i = 0; i < numberOfChannelPairs; i++) {

      this.changeParameterInfo(exMap, AUDIO_LOCK_KEYS_I[i],
                               mix_opt, null);

    }

    this
        .
        checkAudioDownMixParameterInfo(
            exMap);

    changeParameterInfo(
        exMap,
        "aIODemux_INFO",
        mix_opt,
        null);

    // The mixer count (40) and the AES converter count (4) are fixed and do not depend on the
    // channel counts.
    for (i = 0; i < 40; i++) {
      mixerClass.updateMixDependents(i, exMap);
    }

    i = 0;
    for (; i < 4; i++) {
      this.changeParameterInfo(exMap,
                               AUD_SAMPLE_RATE_CONV_AES_I[
                               i], mix_opt, null);
    }

    // This runs last, after all the mixer-dependent flags are in exMap.
    this.updateRALM_Info(exMap);

  }
  private void checkAudioDownMixParameterInfo(Map exMap) {

    boolean mix_opt = aud_option == 1 ||
        (cardSystem > 0);

    // The level control uses the plain option state. The other downmix controls are narrowed by
    // dnmix_LvlMode from phase 1 onward.
    this.changeParameterInfo(exMap, "dDnMixLvl_INFO",
                             mix_opt, null);

    if (phase >= 1) {
      mix_opt = mix_opt && dnmix_LvlMode != 0;
    }

    this.changeParameterInfo(exMap, "dDnMixMode_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixCenter_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixSurround_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixLFE_INFO",
                             mix_opt, null);

    this.changeParameterInfo(exMap, "dDnMixNormLevel_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixDialnormMode_INFO",
                             mix_opt, null);

//Input Assignment
    this.changeParameterInfo(exMap, "dDnMixInLeft_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInRight_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInCenter_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInLFE_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInLs_INFO",
                             mix_opt, null);
    this.changeParameterInfo(exMap, "dDnMixInRs_INFO",
                             mix_opt, null);

    this.changeParameterInfo(exMap, "dDnMixOutCH_INFO",
                             mix_opt, null);

    this.changeParameterInfo(exMap, "dMDCfgDnMix_INFO",
                             mix_opt, null);

    // Apply also requires dnmix_LvlMode to be greater than 1.
    this.
        changeParameterInfo(exMap, "dDnMixApplyDn_INFO",
                            ( (mix_opt &&
                              (dnmix_LvlMode > 1)))
                            , null);

  }
  private void updateRALM_Info(Map exMap) {
    // No meter choices are built until option, model and input format have all been reported.
    if (aud_option == -1 || cardModel == -1 || in1Format == -1) {
      return;
    }

    boolean aesInluded = (aud_option == 1 ||
                          (this.abusPres[0] == 1 || (this.abusPres[1] == 1)));

    MTParameter p = (MTParameter) parameters.get(
        IC_StringKeys.METER_ENABLED_INFO[0]);
    MTChoiceInfo info = (MTChoiceInfo) p.getValue();

    MTChoice[] choices = null;

    if (cardModel == 0) {

      if (
          (aesInluded && info.choices.length != RALM_CH_3901.length) ||
          (!aesInluded && info.choices.length == RALM_CH_3901.length)
          ) {
        // Without AES, the last 4 entries of RALM_CH_3901 are dropped. The list is rebuilt only
        // when its length no longer matches the AES state.
        int len = RALM_CH_3901.length - (aesInluded ? 0 : 4);
        choices = new MTChoice[len];
        for (int i = 0; i < len; i++) {
          choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i],
                                    RALM_CH_3901_RCP200[i], true);

        }
      }

    } else if (cardModel != 3 &&
               cardModel != 1 &&
               (cardModel != 2 || isSDIn())) {

      // This layout is entry 0 followed by entries from 9 onward. With AES, len is 13 and y runs
      // from 9 to 20; without AES, len is 9 and y runs from 9 to 16.
      int len = 9 + (aesInluded ? 4 : 0);
      // The label at index 1 tells this layout apart from the one in the last branch, which starts
      // its index 1 at entry 1. The list is rebuilt only when the current one differs, which
      // avoids resending an unchanged list.
      if (info.choices.length != len ||
          !info.choices[1].label.equals(RALM_CH_3901[9])) {

        choices = new MTChoice[len];

        choices[0] = new MTChoice(RALM_CH_3901[0], RALM_CH_3901[0],
                                  RALM_CH_3901_RCP200[0], true);

        for (int i = 1, y = 9; i < len; i++, y++) {

          choices[i] = new MTChoice(RALM_CH_3901[y], RALM_CH_3901[y],
                                    RALM_CH_3901_RCP200[y], true);
        }
      }

    } else {

      int len = 9 + (aesInluded ? 4 : 0);
      if (info.choices.length != len ||
          !info.choices[1].label.equals(RALM_CH_3901[1])) {
        choices = new MTChoice[len];
        for (int i = 0; i < 9; i++) {
          choices[i] = new MTChoice(RALM_CH_3901[i], RALM_CH_3901[i],
                                    RALM_CH_3901_RCP200[i], true);

        }

        // The four AES entries of this layout are entries 17 to 20.
        if (aesInluded) {
          choices[9] = new MTChoice(RALM_CH_3901[17],
                                    RALM_CH_3901[17],
                                    RALM_CH_3901_RCP200[17],
                                    true);
          choices[10] = new MTChoice(RALM_CH_3901[18],
                                     RALM_CH_3901[18],
                                     RALM_CH_3901_RCP200[18],
                                     true);
          choices[11] = new MTChoice(RALM_CH_3901[19],
                                     RALM_CH_3901[19],
                                     RALM_CH_3901_RCP200[19],
                                     true);
          choices[12] = new MTChoice(RALM_CH_3901[20],
                                     RALM_CH_3901[20],
                                     RALM_CH_3901_RCP200[20],
                                     true);
        }
      }
    }

    if (choices != null) {

      // The same choices array is shared by all four meter-enable parameters. Each parameter's
      // stored MTChoiceInfo is changed in place before it is put in exMap.
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[0], p);

      p = (MTParameter) parameters.get(IC_StringKeys.METER_ENABLED_INFO[1]);
      info = (MTChoiceInfo) p.getValue();
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[1], p);

      p = (MTParameter) parameters.get(IC_StringKeys.METER_ENABLED_INFO[2]);
      info = (MTChoiceInfo) p.getValue();
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[2], p);

      p = (MTParameter) parameters.get(IC_StringKeys.METER_ENABLED_INFO[3]);
      info = (MTChoiceInfo) p.getValue();
      info.choices = choices;
      exMap.put(IC_StringKeys.METER_ENABLED_INFO[3], p);

    }

  }
  private void processLine21_23_SD(Map exMap) {

    MTParameter p = (MTParameter) parameters.get(
        "vLine21Blank_INFO");
    MTChoiceInfo info = (MTChoiceInfo) p.getValue();

    // There is no -1 guard here. In Java, -1 % 2 is -1, so an unknown format takes the odd branch.
    if (in1Format % 2 == 0) {
      info.name = LEX.GenericTitles[243];
    } else {
      info.name = LEX.GenericTitles[244];
    }
    p.setValue(info);
    exMap.put("vLine21Blank_INFO", p);

    p = (MTParameter) parameters.get(
        "vLine21Blank2_INFO");
    info = (MTChoiceInfo) p.getValue();

    if (in1Format % 2 == 0) {
      info.name = LEX.GenericTitles[243];
    } else {
      info.name = LEX.GenericTitles[244];
    }
    p.setValue(info);
    exMap.put("vLine21Blank2_INFO", p);
  }
  private void processLine21_23_RCP_SD(Map exMap) {

    if (in1Format == -1) {
      return;
    }

    boolean is525 = in1Format % 2 == 0;
    boolean isActive = in1Format <= 1;

    changeParameterInfo(exMap,
                        "vLine21RCP_SD_INFO",
                        is525 && isActive,
                        null);
    changeParameterInfo(exMap,
                        "vLine23RCP_SD_INFO",
                        (!is525) && isActive,
                        null);
  }
  private void processLine21_23_RCP_HD(Map exMap) {

    if (in1Format == -1) {
      return;
    }

    boolean is525 = in1Format % 2 == 0;
    boolean isActive = in1Format <= 1;

    changeParameterInfo(exMap,
                        "vLine21RCP_HD_INFO",
                        is525 && isActive,
                        null);
    changeParameterInfo(exMap,
                        "vLine23RCP_HD_INFO",
                        (!is525) && isActive,
                        null);
  }
  public void setLine21_RCP_SD(String type, Object val) {
    setLine21Blanking_SD(type, val);
  }
  public void setLine23_RCP_SD(String type, Object val) {
    setLine21Blanking_SD(type, val);
  }


    /**
     * Decodes GPI status from data[0]: bits 0-3 are user1-4 and bits 4-5 are input1-2; bits 6-7
     * are ignored. The fields start at -1, so the first report publishes all six, and later
     * reports publish only changes. val is always 0 or 1, so it is a valid IntegerParams index.
     */
    private boolean _10A8(byte[] data, Map exMap) {
        int val = data[0] & 1;
        if (gpi_status_user1 != val) {
            gpi_status_user1 = val;
            exMap.put("dGpiStatusUser1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 1) & 1;
        if (gpi_status_user2 != val) {
            gpi_status_user2 = val;
            exMap.put("dGpiStatusUser2", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 2) & 1;
        if (gpi_status_user3 != val) {
            gpi_status_user3 = val;
            exMap.put("dGpiStatusUser3", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 3) & 1;
        if (gpi_status_user4 != val) {
            gpi_status_user4 = val;
            exMap.put("dGpiStatusUser4", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 4) & 1;
        if (gpi_status_input1 != val) {
            gpi_status_input1 = val;
            exMap.put("dGpiStatusIn1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 5) & 1;
        if (gpi_status_input2 != val) {
            gpi_status_input2 = val;
            exMap.put("dGpiStatusIn2", ServiceConstants.IntegerParams[val]);
        }

        return true;
    }
    /**
     * Decodes the GPI configuration byte and keeps the raw bytes for setGPIConfig. Bits 0-3 are
     * user1-4, bit 4 input1, bit 5 input2, bit 6 user5 and bit 7 input2_2; the setters pass the
     * same indexes. Only values that changed are put in exMap.
     */
    private boolean _10A5(byte[] data, Map exMap) {
        gpiConfigBytes = data;
        // the card reports "disabled" bits, so each value is inverted
        int val = data[0] & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user1 != val) {
            gpi_enable_user1 = val;
            exMap.put("dGpiConfigUser1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 1) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user2 != val) {
            gpi_enable_user2 = val;
            exMap.put("dGpiConfigUser2", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 2) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user3 != val) {
            gpi_enable_user3 = val;
            exMap.put("dGpiConfigUser3", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 3) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user4 != val) {
            gpi_enable_user4 = val;
            exMap.put("dGpiConfigUser4", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 4) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_input1 != val) {
            gpi_enable_input1 = val;
            exMap.put("dGpiConfigIn1", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 5) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_input2 != val) {
            gpi_enable_input2 = val;
            exMap.put("dGpiConfigIn2", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 6) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_user5 != val) {
            gpi_enable_user5 = val;
            exMap.put("dGpiConfigUser5", ServiceConstants.IntegerParams[val]);
        }

        val = (data[0] >> 7) & 1;
        val = (val == 0) ? 1 : 0;
        if (gpi_enable_input2_2 != val) {
            gpi_enable_input2_2 = val;
            exMap.put("dGpiConfigIn2_2", ServiceConstants.IntegerParams[val]);
        }

        return true;
    }
    /**
     * A MAX_VALUE result from getNewIntVal means nothing is sent. Otherwise the enable value is
     * inverted before writing, so enabling (1) writes a 0 into bit 0.
     */
    public void setGPIConfig_User1(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user1, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(0, value, "dGpiConfigUser1");
    }
    public void setGPIConfig_User2(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user2, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(1, value, "dGpiConfigUser2");
    }
    public void setGPIConfig_User3(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user3, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(2, value, "dGpiConfigUser3");
    }
    public void setGPIConfig_User4(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user4, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(3, value, "dGpiConfigUser4");
    }
    public void setGPIConfig_User5(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_user5, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(6, value, "dGpiConfigUser5");
    }
    public void setGPIConfig_Input1(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_input1, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(4, value, "dGpiConfigIn1");
    }
    public void setGPIConfig_Input2(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_input2, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(5, value, "dGpiConfigIn2");
    }
    public void setGPIConfig_Input2_2(String type, Object val) {
        int value = DensiteByteParser.getNewIntVal(type, ((Integer) val)
                .intValue(), gpi_enable_input2_2, 0, 1);
        if (value == Integer.MAX_VALUE) {
            return;
        }
        value = (value == 0) ? 1 : 0; // reverse the meaning
        setGPIConfig(7, value, "dGpiConfigIn2_2");
    }
    /**
     * Resends the whole last-reported GPI configuration under opcode 0x10A6 with one bit changed,
     * so the other seven enables keep their current values. gpiConfigBytes must already hold a
     * 0x10A5 report; msg[2] is its first byte, the one _10A5 decodes.
     */
    private void setGPIConfig(int bitIdx, int val, String key) {
        byte msg[] = new byte[gpiConfigBytes.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte) 0xa6;
        System
                .arraycopy(gpiConfigBytes, 0, msg, 2,
                        gpiConfigBytes.length);

        msg[2] = DensiteByteParser.insertBitInByte(msg[2], val, bitIdx);

        setCommand(0x10a6, msg, key, false);

    }
    /**
     * Nothing is changed until both the card model and the input 1 format have been reported.
     * Output format is disabled for model 2, and for model 3 when in1Format > 1 (e.g. model 3 with
     * format 2 disables it, with format 1 enables it). Every other model enables it. The two
     * output source choices are enabled only for model 0.
     */
    private void processCardOption(Map exMap) {

        if (cardModel == -1 || in1Format == -1)
            return;

        boolean outFormatEnabled = (cardModel == 2)
                ? false
                : ((cardModel == 3 && in1Format > 1) ? false : true);
        changeParameterInfo(exMap, "vOutFormat_INFO", outFormatEnabled, null);

        boolean bncOutputEnabled = (cardModel == 0) ? true : false;
        changeParameterInfo(exMap, "vOutput1Source_INFO", bncOutputEnabled,
                null);
        changeParameterInfo(exMap, "vOutput2Source_INFO", bncOutputEnabled,
                null);
    }
    /**
     * Waits until both the output format and its rate are known. The alarm fires only when the
     * label for outFormat differs from the last one dispatched, so repeated reports of the same
     * format raise no new alarm. The length check keeps outFormat inside the choice list.
     */
    private void processOutputFormatAlarm() {
        if (outFormat == -1 || outFormatRate == -1)
            return;

        MTParameter param = (MTParameter) parameters.get("vOutFormat_INFO");
        if (param != null) {
            MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
            if (chInfo != null && chInfo.choices.length > outFormat) {
                if (outFormatAlarmValue == null
                        || !outFormatAlarmValue
                                .equals(chInfo.choices[outFormat].label)) {
                    outFormatAlarmValue = chInfo.choices[outFormat].label;
                    dispatchAlarm(outFormatAlarm, outFormatAlarmValue);
                }
            }
        }
    }
    /**
     * The two dynamic-alarm flags live in meterBytes[4], which lands at msg[6] after the 2-byte
     * opcode header. Each key sets its own bit and clears the other's, so at most one flag is sent
     * on. For example, meterBytes[4] = 0x40 with "dDynamicAlmEnabled" sends 0x80. Any other key
     * resends the meter bytes unchanged. meterBytes must hold at least 5 bytes.
     */
    public void setStartDynamicALm(String key) {
        byte msg[] = new byte[meterBytes.length + 2];

        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[0] = 0x10;
        msg[1] = (byte) 0xa2;

        if (key.equals("dDynamicAlmEnabled")) {
            msg[6] = (byte) (meterBytes[4] | 0x80);
            msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, 6);
        } else if (key.equals("dDynamicAlmEnabled2")) {
            msg[6] = (byte) (meterBytes[4] | 0x40);
            msg[6] = DensiteByteParser.insertBitInByte(msg[6], 0, 7);
        }

        setCommand(0x10a2, msg, key, false);

    }
    public void setDynamicProcCommand(int opcode, byte[] msg, String key,
            boolean isGet) {
        setCommand(opcode, msg, key, isGet, 0);
    }


  /**
   * Handles the module configuration reply. Byte 0 is the slot 1 module type and byte 3 the slot 2
   * type; bytes 1-2 and 4-5 hold their versions as four nibbles. Creates the handler for each type
   * and queues its GET requests. Always returns true.
   */
  private boolean _1441(byte[] aMessage, Map exMap) {
    showMessage("1441", aMessage);

    // Module Configuration
    int tmp = checkRange(aMessage[0], 0, 16);
    // moduleInstalled_1 starts at -1, outside 0..16, so the first reply always reports the type.
    // After that only changes are put in exMap.
    if (moduleInstalled_1 != tmp) {
      moduleInstalled_1 = tmp;
      // The index is the 0..16 value asked of checkRange, so IntegerParams must have at least 17
      // entries.
      exMap.put("dModuleInstalled1", ServiceConstants.IntegerParams[tmp]);
    }
    StringBuffer sb = new StringBuffer();
    // Types 0xB..0x10 (DSP700 JA) get the longer label. The same range selects the branch further
    // down.
    if (moduleInstalled_1 >= 0xB && moduleInstalled_1 <= 0x10) {
      sb.append("Version: ");
    }
    else {
      sb.append("Ver: ");
    }

    // The 0x0f mask is needed because the byte is sign-extended before the shift. For 0x9A, >> 4
    // alone gives -7 and the mask turns it into 9.
    sb.append((aMessage[1] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[1]) & 0x0f);
    sb.append(".");
    sb.append((aMessage[2] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[2]) & 0x0f);
    extModuleVersion_1 = sb.toString();
    // Each nibble is weighted as one decimal digit, so bytes 0x12, 0x34 give 1234. A nibble above
    // 9 spills into the next place: 0x0A, 0x00 gives 1000, the same as 0x10, 0x00.
    extModuleVersionNumber_1 = ((aMessage[1] >> 4) & 0x0f) * 1000
        + ((aMessage[1]) & 0x0f) * 100 + ((aMessage[2] >> 4) & 0x0f) * 10
        + (aMessage[2] & 0x0f);
    // Unlike the type, the version text is put in exMap on every reply.
    exMap.put("dModuleVer1", new MTParameter(sb.toString(), 1, true, 1));

    tmp = checkRange(aMessage[3], 0, 16);
    if (moduleInstalled_2 != tmp) {
      moduleInstalled_2 = tmp;
      exMap.put("dModuleInstalled2", ServiceConstants.IntegerParams[tmp]);
    }
    sb = new StringBuffer();
    if (moduleInstalled_2 >= 0xB && moduleInstalled_2 <= 0x10) {
      sb.append("Version: ");
    }
    else {
      sb.append("Ver: ");
    }

    sb.append((aMessage[4] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[4]) & 0x0f);
    sb.append(".");
    sb.append((aMessage[5] >> 4) & 0x0f);
    sb.append(".");
    sb.append((aMessage[5]) & 0x0f);
    extModuleVersion_2 = sb.toString();
    extModuleVersionNumber_2 = ((aMessage[4] >> 4) & 0x0f) * 1000
        + ((aMessage[4]) & 0x0f) * 100 + ((aMessage[5] >> 4) & 0x0f) * 10
        + (aMessage[5] & 0x0f);
    exMap.put("dModuleVer2", new MTParameter(sb.toString(), 1, true, 1));

    // request parameters

    // Decoders
    if (moduleInstalled_1 == 1) {
      // Handlers are created anew on each configuration reply. Instance 0 is slot 1 and goes in
      // the third byte of every GET below.
      dolbyDec1 = new XVP3901_DolbyDecoderClass(this, 0);
      //GET Decoder Version
      setCommand(0x1380, new byte[] {
          0x13, (byte) 0x80, (byte) 0x00
      }, "GET_1", true);
      //GET Decoder Status
      setCommand(0x1300, new byte[] {
          0x13, (byte) 0x00, (byte) 0x00
      }, "GET_11", true);
      //GET Decoder Av error state
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x00
      }, "GET_12", true);
      //GET For Instance Decoder Loudness
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x00
      }, "GET_13", true);
      //GET For Instance Decoder Loudness Value Instance0
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x01
      }, "GET_131", true);
      //GET For Instance Decoder Loudness Value Instance1
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x02
      }, "GET_132", true);
      //GET For Instance Decoder Loudness Value Instance2
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x03
      }, "GET_133", true);
      //GET For Instance Decoder Loudness Value Instance3
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x04
      }, "GET_134", true);
      //GET For Instance Decoder Loudness Value Instance4
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x05
      }, "GET_135", true);
      //GET For Instance Decoder Loudness Value Instance5
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x06
      }, "GET_136", true);
      //GET For Instance Decoder Loudness Value Instance6
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x00, (byte) 0x07
      }, "GET_137", true);
      //GET For Instance Decoder Loudness Time
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x00
      }, "GET_14", true);
    }
    else if (moduleInstalled_1 == 4
        || (moduleInstalled_1 >= 5 && moduleInstalled_1 <= 10)) {
      // The version number is passed at construction, so it must be parsed above before this
      // branch runs.
      dup701_1 = new XVP3901_DUP701Class(this, 0, phase, extModuleVersionNumber_1);
      dup701_1.initInfo(exMap);
      //GET Module Version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x00
      }, "GET_1", true);
      //GET Module Configuration
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x00
      }, "GET_11", true);
      // Types 5..10 run the DUP701 class in DSP700 mode. Each of 0x1613, 0x1617 and 0x1619 is
      // queued twice, with the last byte 0 and 1.
      if (moduleInstalled_1 >= 5 && moduleInstalled_1 <= 10) {
        dup701_1.setDSP700Mode(true, moduleInstalled_1);
        dup701_1.initDsp700Info(exMap);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x00, (byte) 0x00
        }, "GET_12", true);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x00, (byte) 0x01
        }, "GET_13", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x00, (byte) 0x00
        }, "GET_14", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x00, (byte) 0x01
        }, "GET_15", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x00, (byte) 0x00
        }, "GET_16", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x00, (byte) 0x01
        }, "GET_17", true);
      }
    }
    else if (moduleInstalled_1 == 3) {
      // Encoder E
      encoderE_1 = new XVP3901_DolbyE_EncoderClass(this, 0);
      encoderE_1.initInfo(exMap);
      //GET Encoder E Version
      setCommand(0x1450, new byte[] {
          0x14, (byte) 0x50, (byte) 0x00
      }, "GET_11", true);
      //GET Module Status
      setCommand(0x1453, new byte[] {
          0x14, (byte) 0x53, (byte) 0x00
      }, "GET_12", true);
      //GET Module AV Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x00
      }, "GET_13", true);
    }
    else if (moduleInstalled_1 == 2) {
      //ENCODER D
      encoderD_1 = new XVP3901_DolbyD_EncoderClass(this, 0);
      encoderD_1.initInfo(exMap);
      encoderD_1.setExtModuleVersionNumber(extModuleVersionNumber_1, exMap);
      //GET Encoder Version
      setCommand(0x1458, new byte[] {
          0x14, (byte) 0x58, (byte) 0x00
      }, "GET_11", true);
      //GET Module Status
      setCommand(0x1455, new byte[] {
          0x14, (byte) 0x55, (byte) 0x00
      }, "GET_12", true);
      //GET Module Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x00
      }, "GET_13", true);
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x00
      }, "GET_14", true);
    }
    else if (moduleInstalled_1 >= 0xB && moduleInstalled_1 <= 0x10) {
      // DSP-700 / -702 CONTROL
      dsp700JA_1 = new DSP700_JAClass(this, 0);
      dsp700JA_1.initInfo(exMap);
      dsp700JA_1.setModuleType(moduleInstalled_1, exMap);
      // GET module version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x00
      }, "GET_1", true);

      // GET NOTIFY MODE
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x00
      }, "GET_11", true);

      setCommand(0x1B2E, new byte[] {
          0x1B, (byte) 0x2E, (byte) 0x00
      }, "GET_12", true);

      // GET MIXING / ROUTING UNIT PANORAMA ANGLE
      for (int i = 0; i < 8; i++) {
        // The last byte is the channel 0..7. Keys run "GET_110" to "GET_117", clear of the
        // "GET_11".."GET_17" keys used by the other slot 1 branches.
        setCommand(0x1B34, new byte[] {
            0x1B, (byte) 0x34, (byte) 0x00, (byte) i
        }, "GET_1" + (i + 10), true);
      }
    }

    if (moduleInstalled_2 == 1) {
      dolbyDec2 = new XVP3901_DolbyDecoderClass(this, 1);
      //GET Decoder Version
      setCommand(0x1380, new byte[] {
          0x13, (byte) 0x80, (byte) 0x01
      }, "GET_2", true);
      //GET Decoder Status
      setCommand(0x1300, new byte[] {
          0x13, (byte) 0x00, (byte) 0x01
      }, "GET_21", true);
      //GET Decoder Av error state
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x01
      }, "GET_22", true);
      //GET For Instance Decoder Loudness
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x00
      }, "GET_23", true);
      //GET For Instance Decoder Loudness Value Instance0
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x01
      }, "GET_231", true);
      //GET For Instance Decoder Loudness Value Instance1
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x02
      }, "GET_232", true);
      //GET For Instance Decoder Loudness Value Instance2
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x03
      }, "GET_233", true);
      //GET For Instance Decoder Loudness Value Instance3
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x04
      }, "GET_234", true);
      //GET For Instance Decoder Loudness Value Instance4
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x05
      }, "GET_235", true);
      //GET For Instance Decoder Loudness Value Instance5
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x06
      }, "GET_236", true);
      //GET For Instance Decoder Loudness Value Instance6
      setCommand(0x1483, new byte[] {
          0x14, (byte) 0x83, (byte) 0x01, (byte) 0x07
      }, "GET_237", true);
      //GET For Instance Decoder Loudness Time
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x01
      }, "GET_24", true);
    }
    else if (moduleInstalled_2 == 4
        || (moduleInstalled_2 >= 5 && moduleInstalled_2 <= 10)) {
      dup701_2 = new XVP3901_DUP701Class(this, 1, phase, extModuleVersionNumber_2);
      dup701_2.initInfo(exMap);
      //GET Module Version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x01
      }, "GET_2", true);
      //GET Module Configuration
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x01
      }, "GET_21", true);
      // The enclosing branch already limits the type to 4 or 5..10, so >= 5 here means 5..10 as in
      // slot 1.
      if (moduleInstalled_2 >= 5) {
        dup701_2.setDSP700Mode(true, moduleInstalled_2);
        dup701_2.initDsp700Info(exMap);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x01, (byte) 0x00
        }, "GET_22", true);
        setCommand(0x1613, new byte[] {
            0x16, (byte) 0x13, (byte) 0x01, (byte) 0x01
        }, "GET_23", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x01, (byte) 0x00
        }, "GET_24", true);
        setCommand(0x1617, new byte[] {
            0x16, (byte) 0x17, (byte) 0x01, (byte) 0x01
        }, "GET_25", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x01, (byte) 0x00
        }, "GET_26", true);
        setCommand(0x1619, new byte[] {
            0x16, (byte) 0x19, (byte) 0x01, (byte) 0x01
        }, "GET_27", true);
      }
    }
    else if (moduleInstalled_2 == 3) {
      // Encoder E
      encoderE_2 = new XVP3901_DolbyE_EncoderClass(this, 1);
      encoderE_2.initInfo(exMap);
      //GET Encoder Version
      setCommand(0x1450, new byte[] {
          0x14, (byte) 0x50, (byte) 0x01
      }, "GET_21", true);
      //GET Module Status
      setCommand(0x1453, new byte[] {
          0x14, (byte) 0x53, (byte) 0x01
      }, "GET_22", true);
      //GET Module AV Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x01
      }, "GET_23", true);
    }
    else if (moduleInstalled_2 == 2) {
      //ENCODER D
      encoderD_2 = new XVP3901_DolbyD_EncoderClass(this, 1);
      encoderD_2.setExtModuleVersionNumber(extModuleVersionNumber_2, exMap);
      encoderD_2.initInfo(exMap);
      //GET Encoder Version
      setCommand(0x1458, new byte[] {
          0x14, (byte) 0x58, (byte) 0x01
      }, "GET_21", true);
      //GET Module Status
      setCommand(0x1455, new byte[] {
          0x14, (byte) 0x55, (byte) 0x01
      }, "GET_22", true);
      //GET Module Error
      setCommand(0x1480, new byte[] {
          0x14, (byte) 0x80, (byte) 0x01
      }, "GET_23", true);
      setCommand(0x1486, new byte[] {
          0x14, (byte) 0x86, (byte) 0x01
      }, "GET_24", true);
    }
    else if (moduleInstalled_2 >= 0xB && moduleInstalled_2 <= 0x10) {
      // DSP-700
      dsp700JA_2 = new DSP700_JAClass(this, 1);
      dsp700JA_2.initInfo(exMap);
      dsp700JA_2.setModuleType(moduleInstalled_2, exMap);
      // GET module version
      setCommand(0x1610, new byte[] {
          0x16, (byte) 0x10, (byte) 0x01
      }, "GET_2", true);

      // GET NOTIFY MODE
      setCommand(0x1600, new byte[] {
          0x16, (byte) 0x00, (byte) 0x01
      }, "GET_21", true);

      setCommand(0x1B2E, new byte[] {
          0x1B, (byte) 0x2E, (byte) 0x01
      }, "GET_22", true);

      // GET MIXING / ROUTING UNIT PANORAMA ANGLE
      for (int i = 0; i < 8; i++) {
        // Same as slot 1, with instance byte 1. Keys run "GET_210" to "GET_217".
        setCommand(0x1B34, new byte[] {
            0x1B, (byte) 0x34, (byte) 0x01, (byte) i
        }, "GET_2" + (i + 10), true);
      }
    }

    // Encoder info is active only for Dolby E (3) or Dolby D (2) modules.
    changeParameterInfo(exMap, "dMDCfgEncA_INFO", moduleInstalled_1 == 3 || moduleInstalled_1 == 2, null);
    changeParameterInfo(exMap, "dMDCfgEncB_INFO", moduleInstalled_2 == 3 || moduleInstalled_2 == 2, null);
    boolean dec1Present = moduleInstalled_1 == 1;
    boolean dec2Present = moduleInstalled_2 == 1;
    changeParameterInfo(exMap, "dMDStatusDecoder_INFO", dec1Present, null);
    changeParameterInfo(exMap, "dMDStatusDecoder2_INFO", dec2Present, null);

    // Decoder presence toggles choices 3 and 4 of the inputs list. The same parameter object is
    // reported under both keys, so the choices array must have at least five entries.
    MTParameter p = (MTParameter) parameters.get(METADATA_CONFIG_INPUTS_I[0]);
    if (p != null) {
      MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
      if (ch != null) {
        ch.choices[3].active = dec1Present;
        ch.choices[4].active = dec2Present;
        //value changed
        exMap.put(METADATA_CONFIG_INPUTS_I[0], p);
        exMap.put(METADATA_CONFIG_INPUTS_I[1], p);
      }
    }
    // For the backup list the decoders are choices 4 and 5, so this array needs at least six
    // entries.
    p = (MTParameter) parameters.get(METADATA_CONFIG_BACKUP_I[0]);
    if (p != null) {
      MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
      if (ch != null) {
        ch.choices[4].active = dec1Present;
        ch.choices[5].active = dec2Present;
        //value changed
        exMap.put(METADATA_CONFIG_BACKUP_I[0], p);
        exMap.put(METADATA_CONFIG_BACKUP_I[1], p);
      }
    }

    // Runs last so it sees the handlers and choices updated above.
    checkMetadataGeneralParameters(exMap);

    return true;
  }
  /**
   * Decoder code 0. The general metadata check follows because this reply may change what it
   * depends on.
   */
  private boolean _1381(byte[] aMessage, Map exMap) {
    procDecoderMsg(0, aMessage, exMap);
    checkMetadataGeneralParameters(exMap);
    return true;
  }
  private boolean _1301(byte[] aMessage, Map exMap) {
    return procDecoderMsg(1, aMessage, exMap);
  }
  /**
   * The 0x1480 AV error request is sent for decoder, Dolby E and Dolby D slots, so the reply goes
   * to all three. Each one acts only if its handler exists for the instance in byte 0. Always
   * returns true.
   */
  private boolean _1481(byte[] aMessage, Map exMap) {
    procDecoderMsg(2, aMessage, exMap);
    procEncoder_E(2, aMessage, exMap);
    procEncoder_D(2, aMessage, exMap);
    return true;
  }
  private boolean _1484(byte[] aMessage, Map exMap) {
    return procDecoderMsg(3, aMessage, exMap);
  }
  /**
   * Loudness time (0x1486) is requested for both decoder and Dolby D slots, so the reply goes to
   * both.
   */
  private boolean _1487(byte[] aMessage, Map exMap) {
    procDecoderMsg(4, aMessage, exMap);
    procEncoder_D(4, aMessage, exMap);
    return true;
  }
  /**
   * Byte 0 selects the instance, 0 or 1. Returns false when that slot has no decoder handler.
   */
  private boolean procDecoderMsg(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && dolbyDec1 != null) {
      return dolbyDec1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && dolbyDec2 != null) {
      return dolbyDec2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }
  private boolean _1601(byte[] aMessage, Map exMap) {
    return procDUP701Msg(0, aMessage, exMap);
  }
  private boolean _1611(byte[] aMessage, Map exMap) {
    return procDUP701Msg(1, aMessage, exMap);
  }
  private boolean _1614(byte[] aMessage, Map exMap) {
    return procDUP701Msg(2, aMessage, exMap);
  }
  private boolean _1618(byte[] aMessage, Map exMap) {
    return procDUP701Msg(3, aMessage, exMap);
  }
  private boolean _161A(byte[] aMessage, Map exMap) {
    return procDUP701Msg(4, aMessage, exMap);
  }
  /**
   * Slots with types 4..10 (DUP701) and 0xB..0x10 (DSP700 JA) both answer on 0x16xx codes. For an
   * instance, the DUP701 handler is checked first, and the JA handler is used only when no DUP701
   * handler exists.
   */
  private boolean procDUP701Msg(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0) {
      if (dup701_1 != null) {
        return dup701_1.processMessage(aMessageCode, aMessage, exMap);
      }
      else if (dsp700JA_1 != null) {
        return dsp700JA_1.processMessage(aMessageCode, aMessage, exMap);
      }
    }
    else if (inst == 1) {
      if (dup701_2 != null) {
        return dup701_2.processMessage(aMessageCode, aMessage, exMap);
      }
      else if (dsp700JA_2 != null) {
        return dsp700JA_2.processMessage(aMessageCode, aMessage, exMap);
      }
    }
    return false;
  }
  private boolean procDSP700_JA_Msg(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && dsp700JA_1 != null) {
      return dsp700JA_1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && dsp700JA_2 != null) {
      return dsp700JA_2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }
  /**
   * This reply carries code 0 for both the Dolby E and the Dolby D handler. Only the one created
   * for the instance in byte 0 reacts.
   */
  private boolean _144E(byte[] aMessage, Map exMap) {
    procEncoder_E(0, aMessage, exMap);
    procEncoder_D(0, aMessage, exMap);
    return true;
  }
  private boolean _1451(byte[] aMessage, Map exMap) {
    return procEncoder_E(1, aMessage, exMap);
  }
  private boolean _1454(byte[] aMessage, Map exMap) {
    return procEncoder_E(3, aMessage, exMap);
  }
  /**
   * Returns false when the instance has no Dolby E handler.
   */
  private boolean procEncoder_E(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && encoderE_1 != null) {
      return encoderE_1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && encoderE_2 != null) {
      return encoderE_2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }
  private boolean _1459(byte[] aMessage, Map exMap) {
    return procEncoder_D(1, aMessage, exMap);
  }
  private boolean _1456(byte[] aMessage, Map exMap) {
    return procEncoder_D(3, aMessage, exMap);
  }
  /**
   * Returns false when the instance has no Dolby D handler.
   */
  private boolean procEncoder_D(int aMessageCode, byte[] aMessage, Map exMap) {
    //     inst           0 - instance0
    //                    1 - instance1
    int inst = checkRange(aMessage[0], 0, 1);
    if (inst == 0 && encoderD_1 != null) {
      return encoderD_1.processMessage(aMessageCode, aMessage, exMap);
    }
    else if (inst == 1 && encoderD_2 != null) {
      return encoderD_2.processMessage(aMessageCode, aMessage, exMap);
    }
    return false;
  }
  /**
   * Generator code 0, then the metadata, downmix and SD line checks, in that order. Always returns
   * true.
   */
  private boolean _12F1(byte[] aMessage, Map exMap) {
    mdGenerator.processMessage(0, aMessage, exMap);
    checkMetadataGeneralParameters(exMap);
    processDownMixOperMode(exMap);
    checkLineWarning_SD(exMap);
    return true;
  }
  private boolean _12F4(byte[] aMessage, Map exMap) {
    for (int i = 0; i < 8; i++) {
      // Shift binds tighter than &, so this is bit i of byte 0. Bits 0..7 map to mdPresence[0..7],
      // and each change is reported only once.
      int tmp = aMessage[0] >> i & 1;
      if (mdPresence[i] != tmp) {
        mdPresence[i] = tmp;
        exMap.put(METADATA_PRESENCE_ARRAY[i], ServiceConstants.IntegerParams[tmp]);
      }
    }

    int tmp = (aMessage[1] >> 6) & 0x01;
    if (gen1PcmDecodeVal != tmp) {
      gen1PcmDecodeVal = tmp;
      exMap.put(GENERATOR_PCM_DECODER_STATE[0], ServiceConstants.IntegerParams[tmp]);
      // Generator info is active only while bit 6 is clear.
      changeParameterInfo(exMap, "dMDCfgGenerator_INFO", tmp == 0, null);
    }
    // Bit 6 of byte 2 is the second generator's PCM decoder state, as bit 6 of byte 1 is the
    // first's.
    tmp = (aMessage[2] >> 6) & 0x01;
    if (gen2PcmDecodeVal != tmp) {
      gen2PcmDecodeVal = tmp;
      exMap.put(GENERATOR_PCM_DECODER_STATE[1], ServiceConstants.IntegerParams[tmp]);
      changeParameterInfo(exMap, "dMDCfgGenerator2_INFO", tmp == 0, null);
    }
    // Runs after the presence and PCM state updates. The checks that follow then see both.
    mdGenerator.processMessage(1, aMessage, exMap);
    checkMetadataGeneralParameters(exMap);
    refreshDownMixStatusBytes(exMap);
    return true;
  }
  /**
   * The generator must process the reply first, so the selected input and program passed on are
   * current.
   */
  private boolean _12F6(byte[] aMessage, Map exMap) {
    boolean ret = mdGenerator.processMessage(2, aMessage, exMap);
    boolean[] pres = new boolean[2];
    for (int i = 0; i < 2; i++) {
      // For each generator, this records whether its selected input is present.
      pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
    }
    mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog,
        mdGenerator.mdCurrSEG1_Prog,
        pres, parameters, exMap);
    mLoudnessMeter.updateAcceptButton(exMap, parameters);
    return ret;
  }
  /**
   * The dialnorm update takes the segment 3 input and current values read just above.
   */
  private boolean _12F8(byte[] aMessage, Map exMap) {
    boolean ret = mdGenerator.processMessage(3, aMessage, exMap);
    boolean[] pres = new boolean[2];
    for (int i = 0; i < 2; i++) {
      pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
    }
    mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3,
        mdGenerator.mDolbyMetaCurSeg3,
        mdGenerator.mdCurrSEG1_Prog, pres, exMap);
    return ret;
  }
  private boolean _12E9(byte[] aMessage, Map exMap) {
    boolean ret = mdGenerator.processMessage(4, aMessage, exMap);
    boolean[] pres = new boolean[2];
    for (int i = 0; i < 2; i++) {
      pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
    }
    mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog,
        mdGenerator.mdCurrSEG1_Prog,
        pres, parameters, exMap);
    mLoudnessMeter.updateAcceptButton(exMap, parameters);
    return ret;
  }


    private boolean _12EC(byte[] m, Map exMap) {
        boolean ret = mdGenerator.processMessage(0x05, m, exMap);

        // Presence is read after processMessage so the loudness meter sees the state this message
        // just set.
        boolean[] pres = new boolean[2];
        for (int i = 0; i < 2; i++) {
            pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
        }
        mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3,
                mdGenerator.mdCurrSEG1_Prog, pres, exMap);
        return ret;
    }
    protected boolean processUnusedNack(MTDensiteCommand lastCommandSent) {
        return true;
    }
    private boolean parseLabels(byte[] m, Map exMap) {
        int mx;
        // The message holds fixed 17-byte name slots: 255 bytes is 15 names and 340 is 20 names
        // (the extra 5 being the JA presets); any other length is ignored.
        if (m.length == 255)
            mx = 15;
        else if (m.length == 340)
            mx = 20;
        else
            return false;

        ArrayList lst = parseNames(m, mx);
        for (int i = 0; i < mx; i++) {
            String n = (String) lst.get(i);
            if (n != null)
                presetLabels[i] = n;
        }

        // The raw names are copied into pMeta, pALC and pJA before presetLabels is decorated
        // below, so these arrays never carry the "META n (...)" prefixes.
        System.arraycopy(presetLabels, 5, pMeta, 0, 10);
        System.arraycopy(presetLabels, 10, pALC, 0, 5);
        if (mx == 20)
            System.arraycopy(presetLabels, 15, pJA, 0, 5);

        // From service version 230 up to 899, entries 5-9 are META 1-5, 10-14 are ALC 1-5 and
        // 15-19 follow; older versions treat all of 5-14 as META 1-10.
        if ((serviceVersion >= 230) && (serviceVersion < 900)) {
            for (int i = 5, idx = 0; i < 10; i++) {
                String meta = "META " + (idx + 1);
                if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(meta)))
                    presetLabels[i] = meta;
                else
                    presetLabels[i] = meta + " (" + presetLabels[i].trim() + ")";
                idx++;
            }
            for (int i = 10, idx = 0; i < 15; i++) {
                String alc = "ALC " + (idx + 1);
                if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(alc)))
                    presetLabels[i] = alc;
                else
                    presetLabels[i] = alc + " (" + presetLabels[i].trim() + ")";
                idx++;
            }
            if (mx == 20) {
                for (int i = 15, idx = 0; i < 20; i++) {
                    String ja = "ALC " + (idx + 1);
                    if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(ja)))
                        presetLabels[i] = ja;
                    else
                        presetLabels[i] = ja + " (" + presetLabels[i].trim() + ")";
                    idx++;
                }
            }
        } else {
            for (int i = 5, idx = 0; i < 15; i++) {
                String meta = "META " + (idx + 1);
                if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(meta)))
                    presetLabels[i] = meta;
                else
                    presetLabels[i] = meta + " (" + presetLabels[i].trim() + ")";
                idx++;
            }
        }
        exMap.put("dPresetsNamesMeta", new MTParameter(pMeta, 1, true, 1));
        exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));
        updatePresetNames(exMap);
        updateMetadataPresetNames(exMap);

        if (agcHandler != null) {
            String[] agcPresets = new String[5];
            // pMeta[5..9] was copied from presetLabels[10..14], so these are the undecorated ALC
            // names.
            System.arraycopy(pMeta, 5, agcPresets, 0, 5);

            exMap.put(AGC_PRESETS[0], new MTParameter(agcPresets, 1, true, 1));
            updateAGCPresetNames(exMap);
            updateAGCCurrentNames(exMap, agcPresets);
        }

        if (mx == 20) {
            String[] jaPresets = new String[5];
            System.arraycopy(pJA, 0, jaPresets, 0, 5);
            exMap.put(JA_PRESETS[0], new MTParameter(jaPresets, 1, true, 1));
            updateJAPresetNames(exMap);
            updateJACurrentPresetNames(exMap);
        }

        return true;
    }
    private void updateJAPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(JA_PRESET_LOAD_SAVE_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            chInfo.choices[i].label = presetLabels[15 + i];
        }
        for (int i = 0; i < 8; i++) {
            exMap.put(JA_PRESET_LOAD_SAVE_INFO[i], p);
            exMap.put(MODULES[0] + JA_PRESET_LOAD_SAVE_INFO[i], p);
            exMap.put(MODULES[1] + JA_PRESET_LOAD_SAVE_INFO[i], p);
        }
    }
    private void updateJACurrentPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(MODULES[0] + DSP700_JA_CURRENT_PRESET_I[0]);
        MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            // Status 0 is left unchanged; JA names fill status entries 1-5 from
            // presetLabels[15..19].
            stInfo.status[i + 1].message = presetLabels[15 + i];
        }
        for (int i = 0; i < 8; i++) {
            exMap.put(MODULES[0] + DSP700_JA_CURRENT_PRESET_I[i], p);
            exMap.put(MODULES[1] + DSP700_JA_CURRENT_PRESET_I[i], p);
        }
    }
    private void updatePresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get("dUserMode_INFO");
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            String user = "USER " + (i + 1);
            // A blank name, or one equal to "USER n" ignoring case and spaces, shows just "USER
            // n"; anything else shows as "USER n (name)".
            if ((presetLabels[i] == null) || (presetLabels[i].trim().equalsIgnoreCase(user)))
                chInfo.choices[i].label = user;
            else {
                chInfo.choices[i].label = user + " (" + presetLabels[i].trim() + ")";
            }
        }
        exMap.put("dUserMode_INFO", p);
    }
    private void updateMetadataPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(METADATA_CONFIG_LOAD_PRESET_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        // Versions 230-899 have only 5 metadata presets; older ones have 10, all starting at
        // presetLabels[5].
        int mx = ((serviceVersion >= 230) && (serviceVersion < 900)) ? 5 : 10;
        for (int i = 0; i < mx; i++) {
            chInfo.choices[i].label = presetLabels[5 + i];
        }

        exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[0], p);
        exMap.put(METADATA_CONFIG_LOAD_PRESET_INFO[1], p);

        p = (MTParameter) parameters.get(METADATA_CONFIG_SAVE_PRESET_INFO[0]);
        chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < mx; i++) {
            chInfo.choices[i].label = presetLabels[5 + i];
        }
        exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[0], p);
        exMap.put(METADATA_CONFIG_SAVE_PRESET_INFO[1], p);

        p = (MTParameter) parameters.get(METADATA_CONFIG_INPUT_PRESET_INFO[0]);
        chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < mx; i++) {
            chInfo.choices[i].label = presetLabels[5 + i];
        }
        exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[0], p);
        exMap.put(METADATA_CONFIG_INPUT_PRESET_INFO[1], p);
    }
    private void updateAGCPresetNames(Map exMap) {
        MTParameter p = (MTParameter) parameters.get(AGC_PRESET_LOAD_SAVE_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            chInfo.choices[i].label = presetLabels[10 + i];
        }
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[0], p);
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[1], p);
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[2], p);
        exMap.put(AGC_PRESET_LOAD_SAVE_INFO[3], p);
    }
    private void updateAGCCurrentNames(Map exMap, String[] agcPresets) {
        MTParameter p = (MTParameter) parameters.get(AGC_CURRENT_PRESET_INFO[0]);
        MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
        for (int i = 0; i < 5; i++) {
            // Choice 0 is left unchanged; preset names fill choices 1-5.
            chInfo.choices[i + 1].label = agcPresets[i];
        }
        exMap.put(AGC_CURRENT_PRESET_INFO[0], p);
        exMap.put(AGC_CURRENT_PRESET_INFO[1], p);
        exMap.put(AGC_CURRENT_PRESET_INFO[2], p);
        exMap.put(AGC_CURRENT_PRESET_INFO[3], p);
    }
    // Each name occupies a fixed 17-byte, zero-terminated slot
    private ArrayList parseNames(byte[] x, int mx) {
        ArrayList lst = new ArrayList();

        int st = 0;

        for (int i = 0; i < mx; i++) {
            byte[] b = new byte[16 + 1];

            int idx = i * 17;
            System.arraycopy(x, idx, b, 0, 17);
            int lastIndex = 0;
            for (int j = 0; j < 17; j++) {
                if (b[j] == 0) {
                    lastIndex = j;
                    break;
                }
            }

            // A slot starting with zero gives an empty string, and so does a slot whose 17 bytes
            // hold no zero, since lastIndex then stays 0.
            if (lastIndex == 0) {
                lst.add(new String());
            } else
                lst.add(new String(b, 0, lastIndex));
        }

        return lst;
    }
    private boolean _13F1(byte[] x, Map exMap) {
        // Returns true even when parseLabels rejects the message length.
        parseLabels(x, exMap);
        return true;
    }
    private boolean _12FE(byte[] x, Map exMap) {
        // Layout is the preset index in byte 0, then the name up to the first zero found from byte
        // 2 on; {3, 'A', 'B', 0} gives "AB" for preset 3, and with no zero the name is empty.
        int idx = x[0];
        if (idx < presetLabels.length) {
            String name;
            if (x.length > 1) {
                int len = 1;
                for (int i = 2; i < x.length; i++) {
                    if (x[i] == 0) {
                        len = i;
                        break;
                    }
                }
                byte[] b = new byte[len - 1];
                System.arraycopy(x, 1, b, 0, b.length);
                name = new String(b);
            } else
                name = new String();
            exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));

            presetLabels[idx] = name;

            // Index 0-4 is a USER preset; 15 and up is JA from version 240, 10 and up is ALC from
            // version 230, and everything else is treated as META at idx - 5.
            if (idx <= 4)
                updatePresetNames(exMap);
            else if ((serviceVersion >= 240) && (serviceVersion < 900) && (idx >= 15)) {
                // The raw name goes into the per-group array before presetLabels gets its prefix,
                // matching parseLabels.
                pJA[idx - 15] = name;
                exMap.put(JA_PRESETS[0], new MTParameter(pJA, 1, true, 1));
                String ja = "ALC " + (idx - 15 + 1);
                if ((presetLabels[idx] == null) || (presetLabels[idx].trim().equalsIgnoreCase(ja)))
                    presetLabels[idx] = ja;
                else
                    presetLabels[idx] = ja + " (" + presetLabels[idx].trim() + ")";
                updateJAPresetNames(exMap);
                updateJACurrentPresetNames(exMap);
            } else if ((serviceVersion >= 230) && (serviceVersion < 900) && (idx >= 10)) {
                pALC[idx - 10] = name;
                exMap.put(AGC_PRESETS[0], new MTParameter(pALC, 1, true, 1));
                String alc = "ALC " + (idx - 10 + 1);
                if ((presetLabels[idx] == null) || (presetLabels[idx].trim().equalsIgnoreCase(alc)))
                    presetLabels[idx] = alc;
                else
                    presetLabels[idx] = alc + " (" + presetLabels[idx].trim() + ")";
                updateAGCPresetNames(exMap);
                updateAGCCurrentNames(exMap, pALC);
            } else {
                pMeta[idx - 5] = name;
                exMap.put("dPresetsNamesMeta", new MTParameter(pMeta, 1, true, 1));
                String meta = "META " + (idx - 5 + 1);
                if ((presetLabels[idx] == null) || (presetLabels[idx].trim().equalsIgnoreCase(meta)))
                    presetLabels[idx] = meta;
                else
                    presetLabels[idx] = meta + " (" + presetLabels[idx].trim() + ")";
                updateMetadataPresetNames(exMap);
            }
            exMap.put("dPresetsNames", new MTParameter(presetLabels, 1, true, 1));

        }
        return true;
    }
    private boolean _12E7(byte[] m, Map exMap) {
        // Each slot is published only when it changes; the cached values start at -1, so the first
        // message always sends them.
        int tmp = checkRange(m[0], 0, 12);
        if (currentMetaPreset1 != tmp) {
            currentMetaPreset1 = tmp;
            exMap.put(CURRENT_METADATA_PRESETS[0], ServiceConstants.IntegerParams[tmp]);
        }
        tmp = checkRange(m[1], 0, 12);
        if (currentMetaPreset2 != tmp) {
            currentMetaPreset2 = tmp;
            exMap.put(CURRENT_METADATA_PRESETS[1], ServiceConstants.IntegerParams[tmp]);
        }
        // Only messages of at least 4 bytes carry the previous presets in bytes 2 and 3.
        if (m.length >= 4) {
            tmp = checkRange(m[2], 0, 12);
            if (currentMetaPreset1_Last != tmp) {
                currentMetaPreset1_Last = tmp;
                exMap.put(CURRENT_METADATA_PRESETS_OLD[0], ServiceConstants.IntegerParams[tmp]);
            }
            tmp = checkRange(m[3], 0, 12);
            if (currentMetaPreset2_Last != tmp) {
                currentMetaPreset2_Last = tmp;
                exMap.put(CURRENT_METADATA_PRESETS_OLD[1], ServiceConstants.IntegerParams[tmp]);
            }
        }
        return true;
    }
    private boolean _12FC(byte[] m, Map exMap) {
        downmixStatusBytes = m;
        refreshDownMixStatusBytes(exMap);
        return true;
    }
    /**
     * Nothing is published until the downmix bytes, aud_option, cardSystem and mdPresence[0] have
     * all been set away from -1, so early messages are only stored and take effect on a later
     * refresh.
     */
    private void refreshDownMixStatusBytes(Map exMap) {
        if ((downmixStatusBytes != null) && (aud_option != -1) && (cardSystem != -1) && (mdPresence[0] != -1)) {
            boolean mix_opt = (aud_option == 1) || cardSystem > 0;
            mix_opt = mix_opt && (dnmix_LvlMode != 0);
            if (mix_opt) {
                int pres = downmixStatusBytes[0] & 0x01;
                // Metadata counts as present only if bit 0 of byte 0 is set and mdPresence[5] is
                // non-zero; otherwise mode and dialnorm report 0 and both levels report 8.
                pres = (pres == 0) || (mdPresence[5] == 0) ? 0 : 1;

                int tmp = pres == 0 ? 0 : checkRange(downmixStatusBytes[1], 0, 2);

                // Values are sent only when they change; the cached fields start at -1, so the
                // first refresh always publishes them.
                if (meta_dnmixMode != tmp) {
                    meta_dnmixMode = tmp;
                    exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
                }
                int center = 0, surr = 0;
                // Mode 2 takes its levels from byte 3, other modes from byte 2; bits 0-2 are the
                // center level and bits 4-6 the surround level, so 0x52 gives center 2 and
                // surround 5.
                if (meta_dnmixMode == 0x2) {
                    center = pres == 0 ? 8 : downmixStatusBytes[3] & 0x07;
                    surr = pres == 0 ? 8 : (downmixStatusBytes[3] >> 4) & 0x07;
                } else {
                    center = pres == 0 ? 8 : downmixStatusBytes[2] & 0x07;
                    surr = pres == 0 ? 8 : (downmixStatusBytes[2] >> 4) & 0x07;
                }

                if (meta_dnmixLtRtCenter != center) {
                    meta_dnmixLtRtCenter = center;
                    exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[center]);
                }
                if (meta_dnmixLtRtSurr != surr) {
                    meta_dnmixLtRtSurr = surr;
                    exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[surr]);
                }
                tmp = pres == 0 ? 0 : checkRange(downmixStatusBytes[4], 1, 31);
                if (meta_dnmixDialnorm != tmp) {
                    meta_dnmixDialnorm = tmp;
                    exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
                }
            } else {
                int tmp;
                // With the downmix option off, each status shows the last entry of its _INFO
                // table, e.g. a table of 10 entries gives index 9.
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("dAuxChModeStatus_INFO")).getValue()).status.length - 1;
                if (meta_dnmixMode != tmp) {
                    meta_dnmixMode = tmp;
                    exMap.put("dAuxChModeStatus", ServiceConstants.IntegerParams[tmp]);
                }
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("aDnMixCenterLevelStatus_INFO")).getValue()).status.length - 1;
                if (meta_dnmixLtRtCenter != tmp) {
                    meta_dnmixLtRtCenter = tmp;
                    exMap.put("aDnMixCenterLevelStatus", ServiceConstants.IntegerParams[tmp]);
                }
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("aDnMixSurrLevelStatus_INFO")).getValue()).status.length - 1;
                if (meta_dnmixLtRtSurr != tmp) {
                    meta_dnmixLtRtSurr = tmp;
                    exMap.put("aDnMixSurrLevelStatus", ServiceConstants.IntegerParams[tmp]);
                }
                tmp = ((MTStatusInfo) ((MTParameter) parameters.get("aDnMixDialnorm_INFO")).getValue()).status.length - 1;
                if (meta_dnmixDialnorm != tmp) {
                    meta_dnmixDialnorm = tmp;
                    exMap.put("aDnMixDialnorm", ServiceConstants.IntegerParams[tmp]);
                }
            }
        }
    }
    public void setPresetName(String type, Object val) {
        Object o[] = (Object[]) val;
        int index = ((Integer) o[0]).intValue();
        String name = (String) o[1];

        // The name is cut to 16 characters to fit the 17-byte slot with its terminating zero.
        if (name.length() > 16)
            name = name.substring(0, 16);

        // getBytes uses the platform default charset.
        byte bArray[] = name.getBytes();
        // Message is 0x12 0xFF, index, name bytes, trailing 0: "AB" at index 3 gives {0x12, 0xFF,
        // 3, 'A', 'B', 0}.
        byte msg[] = new byte[bArray.length + 4];
        msg[0] = 0x12;
        msg[1] = (byte) 0xFF;
        msg[2] = (byte) index;
        System.arraycopy(bArray, 0, msg, 3, bArray.length);
        msg[msg.length - 1] = 0;

        setCommand(0x12FF, msg, "dPresetsName" + index, false);
    }
    private boolean _1701(byte[] message, HashMap exMap) {
        // The meter must take the new loudness data first; program selection, accept button and
        // dialnorm are then refreshed from it and from current input presence.
        mLoudnessMeter._1701(message, exMap, mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3);
        boolean pres[] = new boolean[2];
        for (int i = 0; i < 2; i++) {
            pres[i] = mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
        }
        mLoudnessMeter.updateProgSel(mdGenerator.mdInputSEG1_Prog, mdGenerator.mdCurrSEG1_Prog, pres, parameters, exMap);

        mLoudnessMeter.updateAcceptButton(exMap, parameters);

        mLoudnessMeter.updateDialNormInputAndGen(mdGenerator.mDolbyMetaInputSeg3, mdGenerator.mDolbyMetaCurSeg3,
                mdGenerator.mdCurrSEG1_Prog, pres, exMap);

        return true;
    }


	private void checkMetadataGeneralParameters(Map exMap) {
		int tmp, selected;
    //-- 1 --
    // update metadata input sources
		if(mdGenerator!=null)
		{
			selected = mdGenerator.getSelectedInput(0);
			// An input that is selected but not present is reported as source 10. The manual
			// generator is consulted only in that case.
			tmp = mdGenerator.isInputPresent(0, selected) ? selected : 10;

			// The source is put into exMap only when it changes. Because the start value is 9, a
			// first reading of 9 sends nothing. IntegerParams must have an entry at index 10.
			if(md_input_src != tmp) {
				md_input_src = tmp;
				exMap.put( METADATA_INPUT_SOURCE[0], ServiceConstants.IntegerParams[md_input_src]);
			}

			if(md_input_src==10) {
				tmp =
            mdGenerator.isManualGeneratorActive(0) ? 1 : 0;
			}
			else {
        tmp = 1;
			}

      if (dsp700JA_1 != null) {
        dsp700JA_1.setMetadataSource(0, tmp, exMap);
      }
      if (dsp700JA_2 != null) {
        dsp700JA_2.setMetadataSource(0, tmp, exMap);
      }

			selected = mdGenerator.getSelectedInput(1);
			tmp = mdGenerator.isInputPresent(1, selected) ? selected : 10;

			if(md_input2_src != tmp) {
				md_input2_src = tmp;
				exMap.put(METADATA_INPUT_SOURCE[1], ServiceConstants.IntegerParams[md_input2_src]);
			}

			if(md_input2_src==10) {
				tmp =
            mdGenerator.isManualGeneratorActive(1) ? 1 : 0;
			}
			else {
        tmp = 10;
			}
      if (dsp700JA_1 != null) {
        dsp700JA_1.setMetadataSource(1, tmp, exMap);
      }
      if (dsp700JA_2 != null) {
        dsp700JA_2.setMetadataSource(1, tmp, exMap);
      }

      //-- 2 -- update loudness measurements
      boolean[] pres=new boolean[2];
			// Presence is computed again from each path's selected input, independently of the
			// sources stored above.
			for(int i=0; i< 2; i++) {
        pres[i] =
            mdGenerator.isInputPresent(i, mdGenerator.getSelectedInput(i));
      }

      mLoudnessMeter.updateProgSel(
		      mdGenerator.mdInputSEG1_Prog,
          mdGenerator.mdCurrSEG1_Prog,
          pres,
          parameters, exMap);

      mLoudnessMeter.updateDialNormInputAndGen(
		      mdGenerator.mDolbyMetaInputSeg3,
          mdGenerator.mDolbyMetaCurSeg3,
          mdGenerator.mdCurrSEG1_Prog,
          pres,
          exMap);
		}
	}
  /**
   * Returns the active metadata input source of the given path.
   * @param path PATH (0 or 1)
   * @return the input source, or 10 for an unknown path
   */
  public int getMetadataInputSource(int path) {
    if(path==0) {
      return md_input_src;
    }
    else if(path==1) {
      return md_input2_src;
    }
    // An unknown path returns the same value as a path whose selected input is absent.
    return 10;
  }
  private void rcp200_updateRCPLock_HD_Info(Map exMap)
	{
    try {
      MTParameter p = (MTParameter) parameters.get("vRCPLock_INFO");
      MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

      // A typeConv outside 0 to 2, including the start value -1, leaves the choices as they were,
      // but the parameter is still put. Choice 4 is active in all three cases, and choices needs
      // at least 5 entries.
      if (typeConv == 0) {
        chInfo.choices[0].active = true;
        chInfo.choices[1].active = true;
        chInfo.choices[2].active = false;
        chInfo.choices[3].active = false;
        chInfo.choices[4].active = true;
      }
      else if (typeConv == 1)
      {
        chInfo.choices[0].active = true;
        chInfo.choices[1].active = false;
        chInfo.choices[2].active = true;
        chInfo.choices[3].active = false;
        chInfo.choices[4].active = true;
      }
      else if (typeConv == 2)
      {
        chInfo.choices[0].active = false;
        chInfo.choices[1].active = true;
        chInfo.choices[2].active = false;
        chInfo.choices[3].active = true;
        chInfo.choices[4].active = true;
      }

      // A missing parameter or a value of the wrong type throws before this put. The error is
      // logged and nothing reaches exMap.
      exMap.put("vRCPLock_INFO", p);
    }
    catch(Exception e)	{
      log.error("rcp200_updateRCPLock_HD_Info-", e);
    }
	}
	private void rcp200_updateRCPLock_SD_Info(Map exMap) {
		try {
			MTParameter p = (MTParameter) parameters.get("vRCPLock_SD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();

			// The same choice pattern as the HD version applies, driven by typeConv_SD.
			if (typeConv_SD == 0)
			{
				chInfo.choices[0].active = true;
				chInfo.choices[1].active = true;
				chInfo.choices[2].active = false;
				chInfo.choices[3].active = false;
				chInfo.choices[4].active = true;
			}
			else if (typeConv_SD == 1)
			{
				chInfo.choices[0].active = true;
				chInfo.choices[1].active = false;
				chInfo.choices[2].active = true;
				chInfo.choices[3].active = false;
				chInfo.choices[4].active = true;
			}
			else if (typeConv_SD == 2)
			{
				chInfo.choices[0].active = false;
				chInfo.choices[1].active = true;
				chInfo.choices[2].active = false;
				chInfo.choices[3].active = true;
				chInfo.choices[4].active = true;
			}
			exMap.put("vRCPLock_SD_INFO", p);
		}
		catch(Exception e)	{
			log.error("rcp200_updateRCPLock_SD_Info-",e);
		}
	}
	protected void createServiceToleranceHandler() {
		ServiceParameterToleranceGroup root = new ServiceParameterToleranceGroup("XVP-3901","root");

		tolerHandler = new ServiceParameterToleranceHandler(data.token, root);
		tolerHandler.setListener(this);

		ServiceParameterToleranceGroup groupV = new ServiceParameterToleranceGroup("Video Processing", "vp");
		root.addServiceParameterToleranceGroup(groupV);

		groupV.addLeafParameterTolerance("vAllGain", toolClass.slInfoAllGain);
		groupV.addLeafParameterTolerance("vChroma", toolClass.slInfoChroma);
		groupV.addLeafParameterTolerance("vLuma", toolClass.slInfoLuma);
		groupV.addLeafParameterTolerance("vBGain", toolClass.slInfoCbGain);
		groupV.addLeafParameterTolerance("vRGain", toolClass.slInfoCrGain);
		groupV.addLeafParameterTolerance("vOffsetG", toolClass.slInfoBlack_GLevel);
		groupV.addLeafParameterTolerance("vOffsetB", toolClass.slInfoCb_BLevel);
		groupV.addLeafParameterTolerance("vOffsetR", toolClass.slInfoCr_RLevel);
		groupV.addLeafParameterTolerance("vHue", toolClass.slInfoHue);

		ServiceParameterToleranceGroup groupVT = new ServiceParameterToleranceGroup("Video Timing", "tm");
		root.addServiceParameterToleranceGroup(groupVT);
		// Define subgroups for timing app
		ServiceParameterToleranceGroup groupVTHD = new ServiceParameterToleranceGroup("HD Out", "tmhd");
		groupVT.addServiceParameterToleranceGroup(groupVTHD);

		ServiceParameterToleranceGroup groupVTSD = new ServiceParameterToleranceGroup("SD Out", "tmsd");
		groupVT.addServiceParameterToleranceGroup(groupVTSD);

		groupVTSD.addLeafParameterTolerance("vVTiming_SD", toolClass.slInfoTimingVertical_SD);
		groupVTSD.addLeafParameterTolerance("vHTiming_SD", toolClass.slInfoTimingHoriz_SD);

		groupVTHD.addLeafParameterTolerance("vVTiming_HD", toolClass.slInfoTimingVertical_HD);
		groupVTHD.addLeafParameterTolerance("vHTiming_HD", toolClass.slInfoTimingHoriz_HD);

		ServiceParameterToleranceGroup groupA = new ServiceParameterToleranceGroup("Audio Processing", "ap");
		root.addServiceParameterToleranceGroup(groupA);

		// Define subgroups for audio processing
		ServiceParameterToleranceGroup
				apLevels = new ServiceParameterToleranceGroup("Levels", "apLevels"),
				apDelays = new ServiceParameterToleranceGroup("Fixed Delays", "apDelays");

		groupA.addServiceParameterToleranceGroup(apLevels);
		groupA.addServiceParameterToleranceGroup(apDelays);

		// The 32 audio channels here match the 32-slot alarm arrays built in buildToleranceAlarms.
		// The key arrays and toolClass arrays must each hold at least 32 entries.
		for(int i=0; i < 32; i++) {
			apLevels.addLeafParameterTolerance(AUDIO_LVL_KEYS[i], toolClass.audLevel[i]);
			apDelays.addLeafParameterTolerance(AUDIO_DLY_C_KEYS[i], toolClass.coarseDelay[i]);
			apDelays.addLeafParameterTolerance(AUDIO_DLY_F_KEYS[i], toolClass.fineDelay[i]);
		}

		// Chroma is linked to the Cb and Cr gains. All gain is linked to those two gains and to
		// luma.
		tolerHandler.initDependency(toolClass.slInfoChroma.key,
		                new String[] { toolClass.slInfoCbGain.key, toolClass.slInfoCrGain.key } );
		tolerHandler.initDependency(toolClass.slInfoAllGain.key,
		                new String[] { toolClass.slInfoCbGain.key, toolClass.slInfoCrGain.key, toolClass.slInfoLuma.key } );

		// The tree is published only after every group and dependency has been added.
		parameters.put("TOLERANCE_CONFIG", root);
	}
	/**
	 * This builds the alarm tree to mirror the tolerance tree: video processing, video timing
	 * split into HD and SD, and audio levels and delays.
	 */
	protected void buildToleranceAlarms(String device)
	{
		ServiceAlarmGroup alarmGrpToler = createToleranceAlarmGroup();
		alarmGrp.addAlarmGroup(alarmGrpToler);

		// Define the tolerance alarm subgroups
		ServiceAlarmGroup
				alarmGrpVP = new ServiceAlarmGroup("vp", "Video Processing"),
				alarmGrpAP = new ServiceAlarmGroup("ap", "Audio Processing"),
        alarmGrpTiming = new ServiceAlarmGroup("tm", "Video Timing"),
        alarmGrpTimingHD = new ServiceAlarmGroup("tmHD", "HD Out"),
        alarmGrpTimingSD = new ServiceAlarmGroup("tmSD", "SD Out");

		alarmGrpToler.addAlarmGroup(alarmGrpVP);
    alarmGrpToler.addAlarmGroup(alarmGrpTiming);
    alarmGrpTiming.addAlarmGroup(alarmGrpTimingHD);
    alarmGrpTiming.addAlarmGroup(alarmGrpTimingSD);
		alarmGrpToler.addAlarmGroup(alarmGrpAP);

		// Video level alarms
		slInfoAllGainAlarms = createToleranceAlarm(toolClass.slInfoAllGain, device);
		alarmGrpVP.addLeafAlarm(slInfoAllGainAlarms);
		slInfoChromaAlarms = createToleranceAlarm(toolClass.slInfoChroma, device);
		alarmGrpVP.addLeafAlarm(slInfoChromaAlarms);
		slInfoLumaAlarms = createToleranceAlarm(toolClass.slInfoLuma, device);
		alarmGrpVP.addLeafAlarm(slInfoLumaAlarms);

		slInfoCbGainAlarms = createToleranceAlarm(toolClass.slInfoCbGain, device);
		alarmGrpVP.addLeafAlarm(slInfoCbGainAlarms);
		slInfoCrGainAlarms = createToleranceAlarm(toolClass.slInfoCrGain, device);
		alarmGrpVP.addLeafAlarm(slInfoCrGainAlarms);

		slInfoBlack_GLevelAlarms = createToleranceAlarm(toolClass.slInfoBlack_GLevel, device);
		alarmGrpVP.addLeafAlarm(slInfoBlack_GLevelAlarms);
		slInfoCb_BLevelAlarms = createToleranceAlarm(toolClass.slInfoCb_BLevel, device);
		alarmGrpVP.addLeafAlarm(slInfoCb_BLevelAlarms);
		slInfoCr_RLevelAlarms = createToleranceAlarm(toolClass.slInfoCr_RLevel, device);
		alarmGrpVP.addLeafAlarm(slInfoCr_RLevelAlarms);

		slInfoHueAlarms = createToleranceAlarm(toolClass.slInfoHue, device);
		alarmGrpVP.addLeafAlarm(slInfoHueAlarms);

    // video timings
    slInfoTimingVertical_HDAlarm = createToleranceAlarm(toolClass.slInfoTimingVertical_HD, device);
    slInfoTimingHoriz_HDAlarm = createToleranceAlarm(toolClass.slInfoTimingHoriz_HD, device);
    alarmGrpTimingHD.addLeafAlarm(slInfoTimingVertical_HDAlarm);
    alarmGrpTimingHD.addLeafAlarm(slInfoTimingHoriz_HDAlarm);

    slInfoTimingVertical_SDAlarm = createToleranceAlarm(toolClass.slInfoTimingVertical_SD, device);
    slInfoTimingHoriz_SDAlarm = createToleranceAlarm(toolClass.slInfoTimingHoriz_SD, device);
    alarmGrpTimingSD.addLeafAlarm(slInfoTimingVertical_SDAlarm);
    alarmGrpTimingSD.addLeafAlarm(slInfoTimingHoriz_SDAlarm);

		// Define subgroups for audio alarms
		ServiceAlarmGroup
				apLevels = new ServiceAlarmGroup("apLevels", "Levels"),
				apDelays = new ServiceAlarmGroup("apDelays", "Fixed Delays");

		alarmGrpAP.addAlarmGroup(apLevels);
		alarmGrpAP.addAlarmGroup(apDelays);

		// Every slot of the three 32-entry alarm arrays is filled here. Before this runs, they
		// hold only nulls.
		for(int i = 0; i < 32; i++) {
			audLevelAlarms[i] = createToleranceAlarm(toolClass.audLevel[i], device);
			coarseDelayAlarms[i] = createToleranceAlarm(toolClass.coarseDelay[i], device);
			fineDelayAlarms[i] = createToleranceAlarm(toolClass.fineDelay[i], device);

			apLevels.addLeafAlarm(audLevelAlarms[i]);
			apDelays.addLeafAlarm(coarseDelayAlarms[i]);
			apDelays.addLeafAlarm(fineDelayAlarms[i]);
		}
	}
	protected void processSetTarget()
	{
		// video parameters
		rgbSupport.setBatchSending(true);
		super.processSetTarget();
		rgbSupport.setBatchSending(false);

		// store level and delay differences of locked audio pairs
		int idx;
		// Differences are refreshed only for pairs whose lock value is 1. Unlocked pairs keep
		// their old differences.
		for(int i=0; i < lock_val.length; i++) {
			if(lock_val[i]==1) {
				// Pair i covers channels 2i and 2i+1; for example, pair 3 covers channels 6 and 7.
				// The stored differences are always first minus second, so the param arrays need
				// twice as many entries as lock_val.
				idx = i << 1;
        diff_val[i] = param_AP_LVL[idx].getValue() - param_AP_LVL[idx+1].getValue();

				diff_fine[i] = param_AP_DelayF[idx].getValue() - param_AP_DelayF[idx+1].getValue();
				diff_coarse[i] = param_AP_DelayC[idx].getValue() - param_AP_DelayC[idx+1].getValue();
			}
		}
	}
/// processing raw data ///////////////////////////////////////////////////

	private void rcp200_processDolbyDelayValues(Map exMap)
	{
		try {
			// Each of the 8 pairs takes two bytes, so 16 bytes are needed. If any condition fails,
			// nothing is put and the last published string stays in place.
			if ((in1Format != -1) && (dolbyDelayBytes != null) && (dolbyDelayBytes.length >= 16) && (chPcmStatus != null)) {
				int samples;
				int lines;
				double sPerLine = 0;
				boolean is60Hz;
				double msec;

				// Input formats 0, 2 and 4 use the 3.051 samples-per-line rate. Every other known
				// format uses 3.072.
				is60Hz = (in1Format == 0)
				         ||
				         (in1Format == 2) ||
						 (in1Format == 4);

				String[] dolbyEOffsetStr = new String[8];

				// samples per line
				if (is60Hz) {
					sPerLine = 3.051;
				} else {
					sPerLine = 3.072;
				}

				for (int i = 0; i < 8; i++) {
					// Only the even channel of each pair is checked, so chPcmStatus needs at least
					// 15 entries. A pair whose status is not 0x03 shows "N/A".
					if (chPcmStatus[i * 2] == 0x03) {
						// The high byte is not masked, so it is sign-extended and the pair reads
						// as a signed 16-bit count: bytes 0x01,0x2C give 300, but a high byte of
						// 0x80 or above gives a negative count.
						samples = dolbyDelayBytes[i * 2] << 8 | (dolbyDelayBytes[i * 2 + 1] & 0xFF);
						// The cast truncates toward zero. For 300 samples this gives 97 lines at
						// 3.072 samples per line, or 98 lines at 3.051.
						lines = (int) (samples / sPerLine);
						// This converts at 48 samples per millisecond, so 300 samples become 6.25
						// ms, whatever the line rate.
						msec = (samples / 48.0);
						dolbyEOffsetStr[i] = lines + " lines (" + dlbyDelayFormatter.format(msec) + " ms)";
					} else
						dolbyEOffsetStr[i] = "N/A";
				}

				exMap.put("dDolbyDelayStr", new MTParameter(dolbyEOffsetStr,1,true,1));
			}
		} catch (Exception e) {
			log.error("rcp200_processDolbyDelayValues", e);
		}
	}
	private void rcp200_updateAfdValue(int afdVal, Map exMap)
	{
		try {
			// afdVal indexes the lookup table directly. A value outside its range throws, and the
			// error is logged with nothing put.
			exMap.put("dRCPAFDValue",
			          ServiceConstants.IntegerParams[XVP3911_ToolClass.RCP200_AFD_TO_SUPPORTED_VALUES[afdVal]]);
		} catch (Exception e) {
			log.error("rcp200_updateAfdValue", e);
		}
	}
	private void rcp200_updateAfdValue_INFO(Map exMap)
	{
		try {
      // The start value -1 counts as SD, so all 10 AFD choices are active until a format is known.
      boolean isSD = in1Format <= 1;

			MTParameter p = (MTParameter) parameters.get("dRCPAFDValue_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
			for (int idx = 0; idx < 10; idx++) {
				chInfo.choices[idx].active = isSD;
			}

			exMap.put("dRCPAFDValue_INFO", p);
		} catch (Exception e) {
			log.error("rcp200_updateAfdValue_INFO", e);
		}
	}
	private void  rcp200_updateARC_HD() {
		try {
			// The output ratio is always 16:9; only the input ratio varies.
			int inRatio = isInput43() ? RATIO_4_3 : RATIO_16_9;
			int outRatio = RATIO_16_9;

			// All six entries are written under the table's lock, so readers holding the same lock
			// never see a half-written set. The indexes start at -1: if idx_Hmax_IN is still -1,
			// the first line throws and nothing is written. If only the OUT indexes are -1, the
			// three IN entries stay in the table. In both cases notifyProxy is skipped.
			synchronized(ServiceStateTable) {
				ServiceStateTable.put("vArcHmaxInHD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_IN]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxInHD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_IN]), 1, true, 1));
				ServiceStateTable.put("vArcRatioInHD", new MTParameter(new Integer(inRatio), 1, true, 1));

				ServiceStateTable.put("vArcHmaxOutHD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_OUT]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxOutHD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_OUT]), 1, true, 1));
				ServiceStateTable.put("vArcRatioOutHD", new MTParameter(new Integer(outRatio), 1, true, 1));
			}

			// Notify it to the proxy
			notifyProxy();
		}
		catch(Exception e)	{
			log.error("rcp200_updateARC_HD-",e);
		}
	}


	/**
	 * ARC SD was updated.<br>
	 */
	private void rcp200_updateARC_SD()
	{
		try
		{
			// Any output ratio other than 0, including the unset -1, is treated as 16:9.
			int inRatio = (isInput43()) ? RATIO_4_3 : RATIO_16_9;
			int outRatio = (outAspectRatio == 0) ? RATIO_4_3 : RATIO_16_9;
			
			synchronized (ServiceStateTable)
			{
				// While any SD index is still -1 a table lookup throws. The exception is logged
				// and notifyProxy is skipped, and entries already put before the failing lookup
				// stay in the table.
				ServiceStateTable.put("vArcHmaxInSD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_IN_SD]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxInSD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_IN_SD]), 1, true, 1));
				ServiceStateTable.put("vArcRatioInSD", new MTParameter(new Integer(inRatio), 1, true, 1));
				ServiceStateTable.put("vArcHmaxOutSD", new MTParameter(new Integer(MAX_TABLE_Hmax[idx_Hmax_OUT_SD]), 1, true, 1));
				ServiceStateTable.put("vArcVmaxOutSD", new MTParameter(new Integer(MAX_TABLE_Vmax[idx_Vmax_OUT_SD]), 1, true, 1));
				ServiceStateTable.put("vArcRatioOutSD", new MTParameter(new Integer(outRatio), 1, true, 1));
				String sOutFormat_SD = new StringBuffer().append(MAX_TABLE_Hmax_STR[idx_Hmax_OUT_SD]).append(" x ").append(MAX_TABLE_Vmax_STR[idx_Vmax_OUT_SD]).append(" ").append(FREQ_TAB_STR[idx_Freq_OUT_SD]).toString();
				ServiceStateTable.put("vOutFormatSD", new MTParameter(new String(sOutFormat_SD), 1, true, 1));
			}// ServiceStateTable

			// notify changes
			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateARC_HD-", e);
		}
	}
	/**
	 * ARC position out was updated.<br>
	 */
	private void rcp200_updateARC_PositionOut_HD_Info()
	{
		try
		{
			// ARC values are not received yet
			if ((typeConv == -1) || (afdMode == -1))
				return;
			
			MTParameter p = (MTParameter) parameters.get("vArcPositionOutHD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
			String[] pos = null;
			boolean isEnabled = false;
			// Positioning is enabled only with AFD mode 0 or 1. Otherwise the control is disabled
			// but still gets a horizontal choice list.
			if ((typeConv == 2) && (afdMode <= 1))
			{	// Vertical
				pos = LEX.POS_TOGGLE_V;
				isEnabled = true;
			}
			else if ((typeConv == 1) && (afdMode <= 1))
			{	// Horizontal
				pos = LEX.POS_TOGGLE_H;
				isEnabled = true;
			}
			else
			{	// None
				pos = LEX.POS_TOGGLE_H;
				isEnabled = false;
			}
	
			chInfo.choices = new MTChoice[pos.length];
			for (int i=0; i<pos.length; i++)
				chInfo.choices[i] = new MTChoice(pos[i], null, true);
			p.setValue(chInfo);
			
			// set enable status
			p.setEnabled(isEnabled);
			chInfo.isActive = isEnabled;
			
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("vArcPositionOutHD_INFO", p);
			}// ServiceStateTable
			
			// notify changes
			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateARC_PositionOut_HD_Info-", e);
		}
	}
	/**
	 * ARC position out was updated.<br>
	 */
	private void rcp200_updateARC_PositionOut_SD_Info()
	{
		try
		{
			// ARC values are not received yet
			if ((typeConv_SD == -1) || (afdMode == -1) || (outAspectRatio == -1))
				return;
			
			MTParameter p = (MTParameter) parameters.get("vArcPositionOutSD_INFO");
			MTChoiceInfo chInfo = (MTChoiceInfo)p.getValue();
			
			String[] pos = null;
			boolean isEnabled = false;
			if ((typeConv_SD == 2) && (afdMode <= 1))
			{	// Vertical
				pos = LEX.POS_TOGGLE_V;
				isEnabled = true;
			}
			else if ((typeConv_SD == 1) && (afdMode <= 1))
			{	// Horizontal
				pos = LEX.POS_TOGGLE_H;
				isEnabled = true;
			}
			else
			{	// None
				if (outAspectRatio == 0)
					pos = LEX.POS_TOGGLE_V;
				else
					pos = LEX.POS_TOGGLE_H;
				isEnabled = false;
			}
			
			chInfo.choices = new MTChoice[pos.length];
			for (int i=0; i<pos.length; i++)
				chInfo.choices[i] = new MTChoice(pos[i], null, true);
			p.setValue(chInfo);
			
			// set enable status
			p.setEnabled(isEnabled);
			chInfo.isActive = isEnabled;
			
			synchronized (ServiceStateTable)
			{
				ServiceStateTable.put("vArcPositionOutSD_INFO", p);
			}// ServiceStateTable
			
			// notify changes
			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateARC_PositionOut_HD_Info-", e);
		}
	}
	/** Set the position of zoom out<br> 
	 * 
	 * type : Parameter key<br>
	 * val  : Display index<br> 
	 * 0 = Top Left,<br> 
	 * 1 = Bottom Right,<br> 
	 * 2 = Center
	 * 
	 */
	public void rcp200_setARC_PositionOut_SD(String type, Object val)
	{
		try
		{
			int idx = ((Integer) val).intValue();
						
			if(typeConv_SD == 2){	// Vertical
				// The card's order of the first two positions is the reverse of the display's: 0
				// and 1 swap and any other value becomes 2. Display 0 (Top Left) is sent as 1, and
				// display 5 is sent as 2.
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setVpos_out_SD(type, new Integer(idx));
			}
			
			else if(typeConv_SD == 1){	// Horizontal	
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setHpos_out_SD(type, new Integer(idx));
			}	
		}
		catch (Exception e)
		{
			log.error("rcp200_setPosOut_SD-", e);
		}
	}
	/** Set the position of zoom out<br> 
	 * 
	 * type : Parameter key<br>
	 * val  : Display index<br> 
	 * 0 = Top Left,<br> 
	 * 1 = Bottom Right,<br> 
	 * 2 = Center
	 * 
	 */
	public void rcp200_setARC_PositionOut_HD(String type, Object val)
	{
		try
		{
			int idx = ((Integer) val).intValue();
						
			if(typeConv == 2){	// Vertical
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setVpos_out(type, new Integer(idx));
			}	
			else if(typeConv == 1){	// Horizontal	
				idx = (idx == 0) ? 1 : ((idx == 1)? 0 : 2);
				setHpos_out(type, new Integer(idx));
			}	
		}
		catch (Exception e)
		{
			log.error("rcp200_setARC_PositionOut_HD-", e);
		}
	}
	/** Update received value to GUI<br> 
	 * 
	 */
	private void rcp200_updateArcOutPosValue_HD(Map exMap)
	{
		try{
			int tmp = -1;
			// This is the inverse of the swap in the setters, and the swap is its own inverse. An
			// unknown or "None" conversion type (-1 or 0) falls back to the horizontal position.
			if (typeConv == 2)
				tmp = (vPos_out == 0) ? 1 : ((vPos_out == 1) ? 0 : 2);
			else if (typeConv == 1)
				tmp = (hPos_out == 0) ? 1 : ((hPos_out == 1) ? 0 : 2);
			else
				tmp = (hPos_out == 0) ? 1 : ((hPos_out == 1) ? 0 : 2);
			
			// Only a changed value goes into exMap. The field starts at -1, so the first call
			// always publishes. The result is 0..2 and indexes ServiceConstants.IntegerParams.
			if (arcPos_out_hd != tmp)
			{
				arcPos_out_hd = tmp;
				exMap.put("vArcPositionOutHD", ServiceConstants.IntegerParams[tmp]);
			}
		}
		catch(Exception e){
			log.error("rcp200_updateArcOutPosValue_HD-", e);
		}
	}
	private void rcp200_updateArcOutPosValue_SD(Map exMap)
	{
		try{
			int tmp = -1;
			if (typeConv_SD == 2)
				tmp = (vPos_out_SD == 0) ? 1 : ((vPos_out_SD == 1) ? 0 : 2);
			else if (typeConv_SD == 1)
				tmp = (hPos_out_SD == 0) ? 1 : ((hPos_out_SD == 1) ? 0 : 2);
			else if (outAspectRatio == 0)	// if typeConv_SD==0 check ratio
				tmp = (vPos_out_SD == 0) ? 1 : ((vPos_out_SD == 1) ? 0 : 2);
			else
				tmp = (hPos_out_SD == 0) ? 1 : ((hPos_out_SD == 1) ? 0 : 2);
			
			if (arcPos_out_sd != tmp)
			{
				arcPos_out_sd = tmp;
				exMap.put("vArcPositionOutSD", ServiceConstants.IntegerParams[tmp]);
			}
		}
		catch(Exception e){
			log.error("rcp200_updateArcOutPosValue_SD-", e);
		}
	}
	/** Get the input status overall of Selected input for redundant card.<br>
	 * 
	 * @param carrierDetect
	 * @param error
	 * @return the computed status according to the error and input detect
	 */
	private int rcp200_checkInputStatus_Selected(int carrierDetect, int error)
	{
		int tmp = -1;

		try
		{
			// Result 3 is returned for no carrier, for the alarm at index 12 or for an input
			// error, and 1 otherwise. It stays -1 if the lookup throws.
			if (carrierDetect == 0)
			{	// Input has no carrier detect --> "No Carrier"
				tmp = 3;
			}
			else
			{
				if (alarmsVals[12] == 1)
				{
					tmp = 3;
				}
				else if (error == 1)
				{
					tmp = 3;
				}
				else
					tmp = 1;
			}
		}
		catch (Exception e)
		{
			log.error("rcp200_checkInputStatus_Selected-", e);
		}

		return tmp;
	}
	private int rcp200_checkInputStatus(int carrierDetect, int error, int alarmLevel)
	{
		int tmp = -1;

		try
		{
			if (carrierDetect == 0)
			{	// Input has no carrier detect --> "No Carrier"
				// alarmLevel must be a valid ERROR_STATUS index; otherwise -1 is returned.
				tmp = ERROR_STATUS[alarmLevel];
			}
			else
			{
				if (error == 1) {
					tmp = ERROR_STATUS[alarmLevel];
				}
				else
					tmp = 1;
			}
		}
		catch (Exception e)
		{
			log.error("rcp200_checkInputStatus-", e);
		}

		return tmp;
	}
	/** Get the color according to the Input error of input for failover mode<br>.
	 * 
	 * @param carrierDetect : Carrier input detected
	 * @param in2Error : Input 2 error detected
	 * @return
	 */
	private int rcp200_checkCardMsgSelected_FailOver(int carrierDetect, int in2Error)
	{
		int	tmp = -1;
		
		try{
			if (carrierDetect == 0){	// Input has no carrier detect --> "No Carrier"
				tmp = 3;
			}
			else{
				if (alarmsVals[12] == 1){
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex))
						tmp = 3;
					else
						tmp = 3;
				}
				else if (in2Error == 1){
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex))
						tmp = 3;
					else
						tmp = 3;
				}
				else{
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)){	// Source Detected
						tmp = checkRange(alarmBytes[16], 0, 2);						
						// 0-No error, 1-Minor error, 2-Major error
						if (tmp == 0)
							tmp = 1;
						else{
							// A level of 0 maps to 1, the same value as a clean input. Levels 1
							// and 2 go through ERROR_STATUS.
							tmp = ERROR_STATUS[tmp];
						}
					}
					else
						tmp = 3;
				}
			}
		}
		catch(Exception e){
			log.error("rcp200_checkCardMsgSelected_FailOver-", e);
		}
		
		return tmp;
	}
	/** Get the color according to the Input error of input for key and fill mode<br>.
	 * 
	 * @param carrierDetect : Carrier input detected
	 * @param in2Error : Input 1 or 2 error detected
	 * @return
	 */
	private int rcp200_checkCardMsgSelected_KeyFill(int carrierDetect, int in2Error)
	{
		int	tmp = -1, v;
		
		try{
			if (carrierDetect == 0){	// Input has no carrier detect --> "No Carrier"
				tmp = 3;
			}
			else{
				// An input error takes priority over the key/fill alarm. The key/fill result does
				// not depend on whether a source is detected.
				if (in2Error == 1){
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex))
						tmp = 3;
					else
						tmp = 3;
				}
				else if(alarmsVals[15] == 1){	// Key or Fill error detected
					v = checkRange(alarmBytes[15], 0, 2);
					// Global Key Error
					// 0-No error, 1-Minor error, 2-Major error
					v = (v == 0) ? 1 : ERROR_STATUS[v];
					
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= 5)){
						tmp = v;
					}
					else{
						tmp = v;
					}
				}
				else{
					if ((inStatusBytes[4] >= 0) && (inStatusBytes[4] <= supFormatMaxIndex)){	// Source Detected
						tmp = 1;
					}
					else
						tmp = 3;
				}
			}
		}
		catch(Exception e){
			log.error("rcp200_checkCardMsgSelected_KeyFill-", e);
		}
		
		return tmp;
	}
	/** Set the H Size of the output<br>. 
	 * 
	 * @param type : Parameter
	 * @param val  :	
	 */
	public void rcp200_setHVSizeOut_HD(String type, Object val)
	{
		try
		{
			setHsize(type, val);
		}
		catch (Exception e)
		{
			log.error("rcp200_setHVSizeOut_HD-", e);
		}
	}
	public void rcp200_setHVSizeOut_SD(String type, Object val)
	{
		try
		{
			// Any type other than Horizontal, including None and the unset -1, is sent as a V
			// size.
			if(typeConv_SD == 1)
				setHsize_SD(type, val);		// for Horizontal H Size
			else
				setVsize_SD(type, val);		// for Vertical V Size
		}
		catch (Exception e)
		{
			log.error("rcp200_setHVSizeOut_SD-", e);
		}
	}
	/** The H or V Size of SD output is updated<br>.
     * 
     * @param data	
     */
	private void rcp200_updateHVSizeOut_SD(Map data)
	{
		try
		{
			synchronized (ServiceStateTable)
			{
				// None publishes 0.0. An H size is published only for a non-4:3 output and a V
				// size only for 4:3. In any other case the old value stays, but the proxy is still
				// notified.
				if (typeConv_SD == 0)
				{	// None
					ServiceStateTable.put("vHVSizeOutSD", new MTParameter(new Double(0.0), 1, true, 1));
				}
				else if (typeConv_SD == 1)
				{	// Horizontal
					if(outAspectRatio != 0)
					{
						Object x = data.get(AR_ConverterConstants.H_SIZE_P);
						if (x != null)
						{
							ServiceStateTable.put("vHVSizeOutSD", new MTParameter(x, 1, true, 1));
						}
					}
				}
				else if (typeConv_SD == 2)
				{	// Vertical
					if (outAspectRatio == 0)
					{	// Ratio 4:3
						Object x = data.get(AR_ConverterConstants.V_SIZE_P);
						if (x != null)
						{
							ServiceStateTable.put("vHVSizeOutSD", new MTParameter(x, 1, true, 1));
						}
					}
				}		
			}

			notifyProxy();
		}
		catch (Exception e)
		{
			log.error("rcp200_updateHVSizeOut_SD-", e);
		}
	}
	/**
	 * Dynamic Instant meter
	 * @param d
	 * @param exMap  
	 */
	private void rcp200_processDynamicInstantMeter(byte[] d, Map exMap)
    {
        try
        {
            int num = 0;
            int	msgIdx = 0;
            byte[][] contents;

            if (d.length != (32))
                return;

            contents = new byte[4][9];

            for (int i = 0; i < 4; i++)
            {
            	contents[i][0] = (byte) 0x89;  // Ptr
                contents[i][1] = (byte) 0x01;  // Size
                contents[i][2] = (byte) 0x98;  // Type
                contents[i][3] = (byte) 0x00;  // Elideof2

                // Each meter reads two bytes; the low six bits of each byte are the values. Four
                // meters are read from offset 0 and four from offset 8, so only bytes 0..15 of the
                // 32 are used.
                contents[i][4] = (byte) ((d[msgIdx + num*2]) & 0x3F);  // valueFast in ITU

            	// IQ rms
                contents[i][5] = (byte) (d[msgIdx + num*2 + 1] & 0x3F);
                
                // LUfs
                contents[i][6] = (byte) 0x00;
                
                // Active Bar Graph 4 Bytes
                contents[i][7] = (byte) 0x00;

                // Fill bars
                contents[i][8] = (byte) ((((d[msgIdx  + num*2] >> 4) & 0x0C) | ((d[msgIdx  + num*2 + 1] >> 6 )& 0x03)));

                num++;
            }
            
            exMap.put("dDynamicInstantMeter1", new MTParameter(contents, 1, true, 1));
            
            msgIdx = 8;         
            num = 0;
            contents = new byte[4][9];
            
            for (int i = 0; i < 4; i++){
            	contents[i][0] = (byte) 0x89;  // Ptr
                contents[i][1] = (byte) 0x01;  // Size
                contents[i][2] = (byte) 0x98;  // Type
                contents[i][3] = (byte) 0x00;  // Elideof2

                contents[i][4] = (byte) ((d[msgIdx + num*2]) & 0x3F);  // valueFast in ITU

            	// IQ rms
                contents[i][5] = (byte) (d[msgIdx + num*2 + 1] & 0x3F);
                
                // LUfs
                contents[i][6] = (byte) 0x00;
                
                // Active Bar Graph 4 Bytes
                contents[i][7] = (byte) 0x00;

                // Fill bars
                contents[i][8] = (byte) ((((d[msgIdx  + num*2] >> 4) & 0x0C) | ((d[msgIdx  + num*2 + 1] >> 6 )& 0x03)));

                num++;
            }
            
            exMap.put("dDynamicInstantMeter2", new MTParameter(contents, 1, true, 1));
        }
        catch (Exception e)
        {
            log.error("rcp200_processDynamicInstantMeter-", e);
        }        
    }
	/**
	 *  Processes the last stored instant loudness message.
	 */
	public void processInstantLoudnessUpdate()
	{
		rcp200_processInstantLoudnessUpdate(instantLoudnessMsg);
	}
	/** Instant Loudness received<br>. 
	 * 
	 * @param d
	 */
	private void rcp200_processInstantLoudnessUpdate(byte[] d)
	{
		try
		{
			int in, out;
			// Nothing is done before the AGC handler exists or before any loudness message has
			// been stored.
			if(agcHandler == null || d == null) return;
			
			// Do not use 1st half
			int len = d.length/2;
			byte[] data = new byte[len];
			System.arraycopy(d, len, data, 0, len);
			
			// Each program takes 4 bytes, and only the first two (in, out) are read. The
			// last-value arrays hold 4 programs, so a fifth program throws and is logged after the
			// first four are handled.
			int numberOfPgm = data.length / 4;
			for (int i=0; i<numberOfPgm; i++)
			{
				int start = i*4;
				in = data[start++];
				out = data[start++];
				// Values are valid only when the loudness monitor is in Instant mode and the program has channels
				String strIn = "N/A";
				String strOut = "N/A";
				boolean strInChanged = false;
				boolean strOutChanged = false;
				if (agcHandler.getLoudnessMonitor(0) == 1 && agcHandler.getPgmChannels(i) > 0) {
					// The signed byte is negated for display: a byte of -23 shows "23", and 23
					// shows "-23".
					strIn = String.valueOf(-in);
					strOut = String.valueOf(-out);
				}
				// The arrays start at "N/A", so nothing is written until a reading differs from
				// the last one shown.
				if (!lastLoudnessStrIn[i].equals(strIn)) {
					lastLoudnessStrIn[i] = strIn;
					strInChanged = true;
				}
				if (!lastLoudnessStrOut[i].equals(strOut)) {
					lastLoudnessStrOut[i] = strOut;
					strOutChanged = true;
				}
				
				if (strInChanged || strOutChanged) {
					synchronized (ServiceStateTable) {
						if (strInChanged) {
							ServiceStateTable.put(
									new StringBuffer().append("dInstantLoudnessInPGM").append(i + 1).toString(),
									new MTParameter(strIn, 4, true, 1));
						}
						if (strOutChanged) {
							ServiceStateTable.put(
									new StringBuffer().append("dInstantLoudnessOutPGM").append(i + 1).toString(),
									new MTParameter(strOut, 4, true, 1));
						}
					}
					notifyProxy();
				}
			}
		}
		catch (Exception e)
		{
			log.error("rcp200_processInstantLoudnessUpdate-", e);
		}
	}
	public void changeParameterI(Map exMap, String key, boolean isActive, String name)
	{
		
		super.changeParameterInfo(exMap, key, isActive, name);
	}
	// Forwards commands from generic parameter classes to the card
	public void setCardCommand(GenericParamClass source, int opcode, byte[] msg, String key, boolean isGet)
	{
		// The source object is not used; every caller's command goes to the card the same way.
		setCommand(opcode, msg, key, isGet);
	}  	
	/**
	 * Always returns null; no generic parameter is handled here.
	 */
	public Object setGenericParam(Object key, Object val)
	{
		return null;
	}
	public Object getGenericParam(Object key)
	{
		return null;
	}
	/**
	 * 
	 * @param m
	 * @param exMap
	 * @return
	 */
	private boolean _1C01(byte[] m, HashMap exMap) {
		// Only bit 0 of the first byte marks a 3D board.
		is3DXBoard = ((m[0] & 0x01) == 1);
		exMap.put("dIs3DXBoard", new MTParameter(new Boolean(is3DXBoard), 
			5, true, 2));
		
		return true;
	}
	public void set3DOperatingMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type, 
			((Integer)val).intValue(), _3DOperatingMode, 0, 1);
		// A result of Integer.MAX_VALUE sends nothing.
		if ((v==Integer.MAX_VALUE)) {
			return;
		}
		
		byte[] msg = new byte[3];
		// The first two bytes repeat the 0x1C02 opcode, and the third is the value.
		msg[0] = 0x1C;
		msg[1] = 0x02;
		msg[2] = (byte)v;
		
		setCommand(0x1C02, msg, "d3DOperatingMode", false);
	}
	/**
	 * Updates the lookup name, short label and comment according to the board type
	 */
	private void processCardModel() {
		if(joinManager != null) {
			Entry[] entries = joinManager.getAttributes();
			Name n = null;
			ShortLabel sl = null;
			Comment c = null;
			
			// The scan stops once all three entries are found. For a duplicate type, the last one
			// seen before that point is used.
			for(int i=0; i<entries.length; i++) {
				if (entries[i] instanceof Name) {
					n = (Name)entries[i];
				} else if (entries[i] instanceof ShortLabel) {
					sl = (ShortLabel)entries[i];
				} else if (entries[i] instanceof Comment) {
					c = (Comment)entries[i];
				}
				if(n != null && sl != null && c != null) {
					break;
				}
			}
			
			String nName = null;
			String nShortLabel = null;
			String nComment = null;
			if(is3DXBoard) {
				//change XVP-3901 to 3DX-3901
				if(n != null) {
					nName = replaceEntryString(n.name, "XVP-3901", "3DX-3901");
				}
				if(sl != null) {
					nShortLabel = replaceEntryString(sl.shortLabel, "XVP-3901", "3DX-3901");
				}
				if(c != null) {
					nComment = replaceEntryString(c.comment, 
						"HD up/down/cross converter", "Stereoscopic 3D video processor"); 
				}
			} else {
				//change 3DX-3901 to XVP-3901
				if(n != null) {
					nName = replaceEntryString(n.name, "3DX-3901", "XVP-3901");
				}
				if(sl != null) {
					nShortLabel = replaceEntryString(sl.shortLabel, "3DX-3901", "XVP-3901");
				}
				if(c != null) {
					nComment = replaceEntryString(c.comment, 
						"Stereoscopic 3D video processor", "HD up/down/cross converter"); 
				}
			}
			// All three entries must exist with non-null texts. An unmatched text is passed
			// through unchanged, so the attributes are rewritten even when nothing changed.
			if(n != null && nName != null &&
					sl != null && nShortLabel != null &&
					c !=null && nComment != null) {
				modifyLookupAttributes(new Entry[] {n, sl, c}, 
					new Entry[] { new Name(nName), new ShortLabel(nShortLabel), new Comment(nComment)});		
			}
		}
	}
	/**
	 * @param currentString
	 * @param wrongString
	 * @param replaceString
	 * @return
	 */
	private String replaceEntryString(String currentString, String wrongString, 
		String replaceString) {
		// Only an exact whole-string match is replaced. A null input gives null, which blocks the
		// attribute update.
		if(currentString != null) {
			if(currentString.equals(wrongString)) {
				return replaceString;
			} else {
				return currentString;
			}
		}
		return null;
	}

}
