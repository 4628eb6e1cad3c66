/*
 * Mirrors a control card's parameter pages and turns page bits into UI values, and turns UI
 * commands back into bit writes. Each incoming page is copied into pageBuf and compared field by
 * field with the previous copy. Changed fields are re-read through getters named in the pItem
 * tables, and the results are queued in ServiceStateTable and flushed to listeners by
 * notifyP_Listeners. Commands enter through setParameter, which finds the setter either in method
 * maps built by the constructor or in the pItem tables. Aspect-ratio changes for the HD and SD
 * paths go through converter objects, whose callbacks are packed into one four-byte write, and a
 * millisecond timer then reconciles the sent values with the readback. getServiceDataObject waits
 * until the first page 31 has set pagesReady.
 */
package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MTValInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Iterator;
import com.briberia.icontrol.tools.arc.UP_Converter;
import com.briberia.icontrol.tools.arc.AR_ConverterConstants;
import com.briberia.icontrol.tools.arc.DN_Converter;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.Timer;
import java.util.TimerTask;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import java.util.Arrays;

/**
 * The class implements the converter listener (updateParameters), the timer client (timeout) and
 * the generic parameter listener (setParameterValue), so the helpers created in the constructor
 * call back into this one object. Subclasses must supply the abstract mixer readers and writers,
 * the card-system checks and the delay title declared at the end of the class.
 */
public abstract class ImagingService_XVP extends MTGenImagingService_32
implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient,
           GenericControlParameterListener,
RGBGenericProcampListener
                          {

  /**
   * One logger is shared by all instances. showPage builds its long binary dump only when debug
   * logging is enabled, so the cost of that string building is paid only then.
   */
  protected static Logger log = Logger.getLogger (ImagingService_XVP. class);

  /**
   * These match the choice order of vRgbMode_INFO, where index 0 is labelled YCbCr and index 1
   * GBR. changeRgbMode switches on the same 0/1 value held in rgbMode_val.
   */
  protected static final int OUT_MODE_GBR = 1;
  protected static final int OUT_MODE_YCbCr = 0;
	/**
	 * Text for the input-format alarm, indexed by inFormat_val. getInStatus checks the index
	 * against this array's length of six, so a format outside 0..5 sends no text.
	 */
	private static final String[] INPUT_FORMATS = new String[]{
		LEX.GenericKeys[146],
		LEX.GenericKeys[147],
		LEX.GenericKeys[148],
		LEX.GenericKeys[149],
		LEX.GenericKeys[150],
		LEX.GenericKeys[151]
	};	

  
  /**
   * Eight channel choices built from LEX indices 122..129. Each entry pairs a display key with its
   * RCP key, and the same eight form the first half of channelSel_V.
   */
  protected static MTChoice[] channelSel_A = {
    new MTChoice( LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true)
    , new MTChoice( LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true)
    , new MTChoice( LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true)
    , new MTChoice( LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true)
    
    , new MTChoice( LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true)
    , new MTChoice( LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true)
    , new MTChoice( LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true)
    , new MTChoice( LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true)
        };

  /**
   * Sixteen channel choices: the same eight entries as channelSel_A, followed by eight more taken
   * from LEX indices 192..199.
   */
  protected static MTChoice[] channelSel_V = {
    new MTChoice( LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true)
    , new MTChoice( LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true)
    , new MTChoice( LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true)
    , new MTChoice( LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true)
    
    , new MTChoice( LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true)
    , new MTChoice( LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true)
    , new MTChoice( LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true)
    , new MTChoice( LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true)
        
    , new MTChoice( LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true)
    , new MTChoice( LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true)
    , new MTChoice( LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true)
    , new MTChoice( LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true)
    
    , new MTChoice( LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true)
    , new MTChoice( LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true)
    , new MTChoice( LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true)
    , new MTChoice( LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true)
        };

  // for RCP
  protected final static int RCP_NO = 0;
  /**
   * The RCP no and yes flags are the plain values 0 and 1.
   */
  protected final static int RCP_YES = 1;

  /**
   * This page count matches the 32 HashMaps created in params and the literal 32 used by the
   * lookup loops in setParameter and getParam.
   */
  protected final static int PAGES = 32;

  protected static String _CH = "CH";
  /**
   * These command types arrive as the first argument of every setter. The ARC, lock and mixer
   * setters compare them with equalsIgnoreCase, while setGenInt, setSelectUsr and saveConfig
   * compare them exactly, so a lower-case "set" only works with the first group.
   */
  protected static String SET_S = "SET";
  protected static String INC_S = "INC";
  protected static String DEC_S = "DEC";
  /**
   * Keys given to doSet for the packed four-byte aspect-ratio writes: the first is used for page 2
   * by updateCard_ARC_HD, the second for page 3 by updateCard_ARC_SD.
   */
  protected static String ARC_HD_KEY = "ARC_HD_KEY";
  protected static String ARC_SD_KEY = "ARC_SD_KEY";
  
  /**
   * Key for the single doSet call in setGBRValues, which writes all three 11-bit gain fields of
   * page 1 together.
   */
  protected static final String VID_GAINS = "VID_GAINS";
  
  /**
   * Keys used for writes to the audio processing pages 8..15 (proc) and to the mixer pages 16..31
   * (mix).
   */
  protected static final String AUDIOPROC_KEY = "AUDIOPROC_KEY";
  protected static final String AUDIOMIX_KEY = "AUDIOMIX_KEY";
  
  /**
   * This text is status label 6 of avStatusIn_INFO, which getInStatus reports when the failover
   * bit is set, and it is also the title of the failover alarm created in fillAlarms.
   */
  protected static final String FAIL_OVER_DETECTED = "Fail Over Mode Detected";
  
  protected static final String STR_Silence = "Silence";
  
  protected static final String TITLE_SIG_THRESHOLD = "Threshold";
    
  /**
   * Vertical and horizontal step sizes. updateConverter_HD and updateConverter_SD pass the same
   * numbers, 4 and 8, to the converters as literals.
   */
  final static protected int STEP_V = 4;
  final static protected int STEP_H = 8;
    /**
     * Sixteen delay labels, one for each choice of aNSAlarmDelay_INFO, whose choice array fillInfo
     * sizes at 16 to hold them exactly.
     */
    protected static String [] DELAY_SEC = { "3 sec", "5 sec", "7 sec", "10 sec",
                                             "15 sec", "20 sec", "30 sec", "40 sec",
                                             "50 sec", "60 sec", "90 sec", "120 sec",
                                             "180 sec", "210 sec", "240 sec", "255 sec"};
  
	/**
	 * Lower limits for the three video gains that setGBRValues writes in G, B, R order.
	 * Integer.MIN_VALUE leaves them open, so only the upper limit of 2047 (all ones in 11 bits)
	 * applies.
	 */
	protected final static int minProcamp[]={Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE};
	protected final static int maxProcamp[]={2047,2047,2047};
	/**
	 * First bits 23, 34 and 45 with last bits 33, 44 and 55 give three adjacent 11-bit fields.
	 * These are the same fields checkProcampValues reads back from page 1.
	 */
	protected final static int lsbProcamp[]={23,34,45};
	protected final static int msbProcamp[]={33,44,55};
	/**
	 * Each gain field gets its own web index list, and all of them name index 21.
	 */
	protected final static int [][] webProcamp={{21},{21},{21}};

	/**
	 * Single-entry web index lists used by the per-field audio processing writes and by the mixer
	 * writes.
	 */
	protected final static int[] APROC_WEB={ 21 };
	protected static final int MIX_WEB[] = {21};
  // Audio Proc
	protected static final int minAud[] = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
	/**
	 * Upper limits for a whole channel pair of delay fields, in the order: first channel 6-bit
	 * field, first channel 11-bit field, second channel 6-bit field, second channel 11-bit field.
	 */
	protected static final int maxAud[] = {47, 2000, 47, 2000};
	/**
	 * The start bits 30, 36, 47 and 53 are the same four fields checkAudioProcamp reads from each
	 * audio page, so a locked pair write replaces exactly what was read.
	 */
	protected static final int lsbAud[] = {30, 36, 47, 53};
	/**
	 * The end bits are derived from the starts. 30+5 gives a 6-bit field 30..35, where the maximum
	 * of 47 fits under 63. 36+10 gives an 11-bit field 36..46, where the maximum of 2000 fits
	 * under 2047.
	 */
	protected static final int msbAud[] = {lsbAud[0] + 5, lsbAud[1] + 10, lsbAud[2] + 5, lsbAud[3] + 10};
	protected static final int webAud[][] = {{21}, {21}, {21}, {21}};

// Audio Mixer
  protected int START_BIT_MIXER_MODE_CH_ODD;
  /**
   * Start bits of the mixer fields for the two members of each channel pair. Nothing in this class
   * assigns them, so they hold 0 unless a subclass sets them before any mixer setter passes them
   * to doSet.
   */
  protected int START_BIT_MIXER_MODE_CH_EVEN;
  
  protected int START_BIT_MIXER_SRC_A_ODD;
  protected int START_BIT_MIXER_SRC_A_EVEN;
  
  protected int START_BIT_MIXER_SRC_B_ODD;
  protected int START_BIT_MIXER_SRC_B_EVEN;
  
  protected int START_BIT_MIXER_CH_A_ODD;
  protected int START_BIT_MIXER_CH_A_EVEN;
  
  protected int START_BIT_MIXER_CH_B_ODD;
  protected int START_BIT_MIXER_CH_B_EVEN;
  
  // Mute Odd/Even
  protected int START_BIT_MIXER_MUTE_CH_ODD;
  protected int START_BIT_MIXER_MUTE_CH_EVEN;
  
  protected int START_BIT_MIXER_SUM_LVL_ODD;
  protected int START_BIT_MIXER_SUM_LVL_EVEN;

  protected Integer ZERO = new Integer( 0);
  protected Integer ONE = new Integer( 1);

  /**
   * Monitor guarding pagesReady and serviceStopped. getServiceDataObject waits on it with a 1000
   * ms timeout rather than being notified, so a change to either flag is noticed within about a
   * second.
   */
  protected Object syncAllData = new Object();
    /**
     * Ratios passed to the converters through setRatio: 1 goes with AR_Converter, 0.75 with
     * DN_Converter and 4/3 with UP_Converter, as updateConverter_HD and updateConverter_SD choose
     * them.
     */
    static double RATIO_AR = 1D;  // ar
    static double RATIO_DN = 0.75D;  // dn
    static double RATIO_UP = 4D/3D;    // up
	/**
	 * Holds the current value or descriptor of each UI key. fillInfo fills it with descriptors,
	 * notifyP_Listeners merges ServiceStateTable into it, getParameter reads it directly and
	 * getServiceDataObject returns a copy of it.
	 */
	protected HashMap parameters = new HashMap();
	/**
	 * One key-to-pItem table per card page, built by fillparams. notificationFromTheModule walks
	 * the table of the page that arrived. setParameter and getParam search all 32 tables in order,
	 * so when a key appears twice the lower page wins.
	 */
	protected HashMap[] params = new HashMap[32];
  /**
   * Fallback table searched when a key is on no page. This class adds nothing to it, so only
   * subclasses can make it useful.
   */
  protected HashMap virtualParams = new HashMap();

	protected HashMap log_parameters = new HashMap();
	/**
	 * Set once, under syncAllData, when page 31 first arrives. Until then every item of each
	 * arriving page is re-read, and the page-specific handling in notificationFromTheModule is
	 * skipped.
	 */
	protected boolean pagesReady = false;
	/**
	 * Set by stopCommand so that a caller blocked in getServiceDataObject stops waiting and gets
	 * null.
	 */
	protected boolean serviceStopped=false;
	
  /**
   * This field and many below start at -1, a value that is never a valid index into the tables
   * above. It marks that no value has been received yet.
   */
	// HD	
    //hd
  protected int inFormat_val = -1;  //in format for SD/HD switching
  protected int inStatus_val = -1;
  
  /**
   * Maps each command key to its Method for the HD aspect-ratio setters, filled by
   * registerHandler. setParameter searches this map before any other.
   */
  protected Map hd_arcCommands = new HashMap();
	/**
	 * Ratio handed to hdConverter. It is reset to RATIO_UP or RATIO_AR every time
	 * updateConverter_HD builds a new converter.
	 */
	protected double hd_ratio = -1;
  /**
   * Replaced by updateConverter_HD, which first cleans up the old instance. Every HD ARC setter
   * dereferences it, so none of them may run before the first initArcParameters_HD.
   */
  protected AR_Converter hdConverter;
	/**
	 * Last card byte values, keyed by converter parameter. checkARC_HD fills it from page 2 and
	 * timeout_HD compares it with the sent values. The constructor seeds all six keys with 0 so
	 * those unboxing reads find an Integer.
	 */
	protected HashMap hd_mapArc = new HashMap();
	// HD	

	protected int hdOut_val=-1;
	/**
	 * Not set in this class. When it is true, the next page 6 after start-up clears it, rebuilds
	 * the HD converter and republishes the horizontal timing slider.
	 */
	protected boolean hdOut_Modified = false;
	/**
	 * 0 when hdConverter is an AR_Converter, whose fourth byte on page 2 is a horizontal position.
	 * 1 when it is an UP_Converter, whose fourth byte is a horizontal size. -1 before the first
	 * build.
	 */
	protected int hd_type = -1;
	/**
	 * Index of the HD preset within the current preset list, decoded from the card's raw code by
	 * getPrstHD. It is -1 until the first read.
	 */
	protected int presetHD_val=-1;
	/**
	 * Indices into the MAX_TABLE arrays, chosen by input format and output choice in
	 * updateConverter_HD and passed on to the converter as its limits.
	 */
	protected int hd_idx_Vcrop=-1;
	protected int hd_idx_Hcrop=-1;
	protected int hd_idx_Vmax_IN=-1;
	protected int hd_idx_Hmax_IN=-1;
	protected int hd_idx_Vmax_OUT=-1;
	protected int hd_idx_Hmax_OUT=-1;
    //hd cropping values sent - for info
    //hd
    protected int hd_vcrop_sent = -1; 
    /**
     * Last H crop, V crop, V position, H position and H size bytes written to page 2, or read back
     * when no send is in progress. updateCard_ARC_HD forces whichever of H position and H size the
     * converter type does not use to 0.
     */
    protected int hd_hcrop_sent = -1; 
	protected int hd_vpos_sent = -1;
	protected int hd_hpos_sent = -1;
  protected int hd_hsize_sent = -1, hd_vsize_sent = -1;
	/**
	 * Centring flags, 1 or 0, mirrored from the converter's V_CENTER_P and H_CENTER_P callbacks.
	 * The centre setters toggle against them, and hd_center_v set to 1 lifts both tilt limits.
	 */
	protected int hd_center_v=-1;
	protected int hd_center_h=-1;
  /**
   * Set by getPrstHD when the preset changes after start-up. The next page 2 then rebuilds the HD
   * converter instead of syncing card values into the old one.
   */
  protected boolean presetHD_val_Modified;
    //hd
  protected boolean sending_state_HD = false;

	/**
	 * Failover bit, page 6 bit 68, read by getInputFiled. When it is 1, getInStatus reports status
	 * 6 and skips the reference and error checks.
	 */
	protected int inputFailed_val = 0;
	/**
	 * Raised by getInputFiled on every read, not only on change. notificationFromTheModule
	 * re-evaluates the input status once and then clears it.
	 */
	protected boolean inputFailedModified = false;

  /**
   * Command maps for the video gains, the audio channel controls and the mixer controls.
   * setParameter searches them in that order, after the two ARC maps.
   */
  protected Map procampCommands = new HashMap();
  protected Map procampCommands_audio = new HashMap();
  protected Map mixerCommands_audio = new HashMap();
  
	/**
	 * Maps each command key to its Method for the SD aspect-ratio setters.
	 */
	protected Map sd_arcCommands = new HashMap();
    //sd
    protected double sd_ratio = -1D;
	//SD
	protected AR_Converter sdConverter;
	/**
	 * SD counterpart of hd_mapArc. The constructor also seeds it with six zero entries so
	 * timeout_SD can unbox them.
	 */
	protected HashMap sd_mapArc = new HashMap();
    /**
     * SD output choice read by getOutSD. It decides whether page 3 byte 48 carries a horizontal
     * position (0) or a vertical one, and what byte 56 carries.
     */
    protected int sdOut_val = -1; //out format for SD/HD switching
    /**
     * 0 for AR_Converter, 1 for UP_Converter, 2 for DN_Converter, and -1 before the first build.
     */
    protected int sd_type = -1;

    // SD output aspectRatio management variables
  protected int presetSD_val = -1;
    /**
     * Indices into the MAX_TABLE arrays, chosen by input format in updateConverter_SD.
     */
    protected int sd_idx_Vcrop = -1;
    protected int sd_idx_Hcrop = -1;
    protected int sd_idx_Vmax_IN = -1;
    protected int sd_idx_Hmax_IN = -1;
    protected int sd_idx_Vmax_OUT = -1;
    protected int sd_idx_Hmax_OUT = -1;
    /**
     * The last value sent to or confirmed by the card for each field. -1 means none yet.
     */
    //sd cropping values sent - for info
    //sd
    protected int sd_vcrop_sent = -1; 
    protected int sd_hcrop_sent = -1; 
    /**
     * Each of these is overwritten from page 3 unless sending_state_SD is true. checkARC_SD forces
     * to 0 those that the current byte layout does not use.
     */
    protected int sd_vpos_sent = -1; 
    protected int sd_hpos_sent = -1;
    protected int sd_hsize_sent = -1;
    protected int sd_vsize_sent = -1; 

  /**
   * SD centring flags mirrored from the converter callbacks. setCenter_V_SD and setCenter_H_SD
   * toggle against them.
   */
  protected int sd_center_v = -1, sd_center_h = -1;
  /**
   * Set by getPrstSD after start-up and by every getOutSD read. The next page 3 then rebuilds the
   * SD converter.
   */
  protected boolean presetSD_val_Modified;
    //sd
  protected boolean sending_state_SD = false;

  /**
   * The selected user preset as 0..3 for the UI. rcpSelectedUser holds the same choice as the card
   * code 1..4, and INC and DEC step from it.
   */
  protected int selectedUser = 0;
  protected int rcpSelectedUser = 0;
  protected String [] presetName = {"User 1", "User 2", "User 3", "User 4"};
  protected String presetFilename = "";
  /**
   * Set before each reflective setter call in setParameter and cleared by autoSave. A dSaveConfig
   * command therefore writes only when something changed since the last save.
   */
  protected boolean saveNeeded = false;
	/**
	 * Highest raw horizontal timing value for the current format. The updateHTiming methods set
	 * it, use it for the slider maximum and pass it to the timing helpers as their maximum.
	 */
	protected int horizontalTimingMax_SD=-1;
	protected int horizontalTimingMax_HD=-1;

  /**
   * Previous reference-mismatch, input-error, carrier-detect and input-select bits. getInStatus
   * recomputes the status only when one of them differs from its new reading.
   */
  protected int refMis_val = -1;
  protected int inErr_val = -1;
  protected int in1CD_val = -1;
  protected int in2CD_val = -1;
  protected int inSel_val = -1;
	/**
	 * RGB mode bit from page 1 bit 22, plus a flag that makes the next page 1 after start-up
	 * relabel the gain sliders.
	 */
	protected int rgbMode_val=-1;
	protected boolean rgbMode_Modified=false;

  protected int nsThreshold_val = -1;
	/**
	 * Per-channel silence status 0..2 and per-channel detect enable. The constructor sets both to
	 * -1, so the first check always publishes a value.
	 */
	protected int audSil_val[] = new int[16];
	protected int audDet_val[] = new int[16];
	/**
	 * Per-pair lock bit (-1 until read), and the differences in level, 11-bit delay field and
	 * 6-bit delay field between the pair's two channels. The differences are captured when the
	 * lock turns on.
	 */
	protected int lock_val[] = new int[8];
	protected int diff_val[] = new int[8];
	protected int diff_coarse[] = new int[8];
	protected int diff_fine[] = new int[8];
	/**
	 * Per-channel mute and phase bits from pages 8..15. The constructor starts them at -1, so the
	 * first audio page always publishes them.
	 */
	protected int[] mute_val = new int[16];
	protected int[] phase_val = new int[16];

    //presets
    //hd
	protected int[] current_presets_HD;
	/**
	 * current_presets_HD maps each index of the HD preset list shown to the user to its raw 3-bit
	 * code at page 2 bits 27..29. preset_HD_PR_val is the shown index, -1 until a read code
	 * matches an entry.
	 */
	protected int preset_HD_PR_val = -1;
	protected int[] current_presets_SD;
	protected int preset_SD_PR_val = -1;
  
	  // current values
    //hd
    protected int[]  masks_HD_val = {-1,-1,-1,-1}; 
    /**
     * Mask values in top, left, bottom, right order, each a 4-bit field. They start at -1 so the
     * first page 2 or 3 publishes all four.
     */
    protected int masks_SD_val[] = {-1, -1, -1, -1};
  
  /**
   * TC line stored as an offset from the first line allowed for the format, as getTcLine produces
   * it. setTcLine steps from it on INC and DEC.
   */
  protected int tcLineInsert = -1;
  
  /**
   * Guards against repeated requests. saveConfig and loadConfig return early while their flag is
   * false, and the matching getRcp getter sets it back to true once the RcpTask re-reads the key.
   */
  protected boolean factoryDone = true;
  protected boolean saveDone = true;
  protected boolean loadDone = true;

	// Procamp parameters classes
  protected GenericControlParameterClass parame_inFailDelay;

  /**
   * Single-field parameter helpers. Each has this service as its listener, so a change made
   * through setParameterValue(type, value) on a helper comes back through
   * setParameterValue(source, val), where the identity of the source picks the card field to
   * write.
   */
  protected GenericControlParameterClass param_NR;

  protected GenericControlParameterClass param_Hue;

  protected GenericControlParameterClass param_VTiming_SD;
  protected GenericControlParameterClass param_VTiming_HD;
  protected GenericControlParameterClass param_HTiming_SD;
  protected GenericControlParameterClass param_HTiming_HD;

  protected GenericControlParameterClass param_G_Offset;
  protected GenericControlParameterClass param_B_Offset;
  protected GenericControlParameterClass param_R_Offset;
  
  protected GenericControlParameterClass param_DetEnh;
  protected GenericControlParameterClass param_DetEnhV;
  protected GenericControlParameterClass param_DetEnhH;
  
  /**
   * Helper for the G, B and R gains and the derived chroma and all-gain controls. Its range is
   * -800..800, the same as the gain sliders.
   */
  protected RGBGenericProcampClass rgbSupport;
  
  /**
   * The array entries start null and must be assigned before the matching setter runs, or the
   * call throws NullPointerException.
   */
	// audio
	protected GenericControlParameterClass param_AP_DelayC[] = new GenericControlParameterClass[16];
	/**
	 * Per-channel helpers for the two delay fields and the level of each channel; the constructor
	 * fills all 16 entries of each array.
	 */
	protected GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];

  // Audio Mixer HD
  int [] mix_mode_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Mixer state per channel, -1 when unknown. The mode array decides which controls
   * updateMixDependents_HD enables; the other arrays hold current values that the toggling setters
   * step from.
   */
  int [] mix_aBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_aCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    /* HD mixer */
    /**
     * Commodity array of internal states for HD mixer mute.
     */
  int [] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Mixer level helpers that this class never fills, although stopCommand and the setMixLevel
	 * setters dereference their entries. A subclass must therefore assign all 16 entries of each
	 * array.
	 */
	protected GenericControlParameterClass mix_aLevelParameters_HD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_bLevelParameters_HD[] = new GenericControlParameterClass[16];

  // Audio Mixer SD
    int[] mix_mode_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_aBus_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_aCh_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bBus_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bCh_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	// --- MIXER ---
  int [] mix_mute_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_mixLvl_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * SD mixer level helpers, with the same requirement that a subclass assign every entry.
	 */
	protected GenericControlParameterClass mix_aLevelParameters_SD[] = new GenericControlParameterClass[16];
	protected GenericControlParameterClass mix_bLevelParameters_SD[] = new GenericControlParameterClass[16];

  // alarms
  //alarm objects*********************************
  protected OverallStatusSupportedAlarm logID_Test;
  /**
   * Alarm objects created by fillAlarms and raised through dispatchAlarm as page values change.
   * They stay null until fillAlarms runs.
   */
  protected OverallStatusSupportedAlarm logID_CardSystem;
	// Alarms for input error, input format and reference mismatch
  protected OverallStatusSupportedAlarm logID_InputError;
  protected OverallStatusSupportedAlarm logID_AudioAlarm;
  protected StatusLogAlarm logID_In1Sel;
  protected StatusLogAlarm logID_In2Sel;
  protected OverallStatusSupportedAlarm logID_Input1Presence;
  protected OverallStatusSupportedAlarm logID_Input2Presence;
   /**
    * Four audio-group presence alarms and sixteen per-channel silence alarms, indexed the same way
    * as grpPresence_val and audSil_val.
    */
   protected OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
   protected OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
  protected OverallStatusSupportedAlarm logID_ref;
  protected OverallStatusSupportedAlarm logID_cc;
  protected StatusLogAlarm csTextAlarm;
  protected OverallStatusSupportedAlarm logID_a1Presence;
  protected OverallStatusSupportedAlarm logID_a2Presence;
  protected OverallStatusSupportedAlarm logID_failover;
  private OverallStatusSupportedAlarm logID_Timecode;
	/**
	 * Per-channel mute alarms: one array for the processing stage and one array for each of the
	 * two mixer outputs.
	 */
	private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
   protected OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];
   protected OverallStatusSupportedAlarm[] logID_AudMix_SD_Mute = new OverallStatusSupportedAlarm[16];
  private StatusLogAlarm logID_InputFormat;
  private OverallStatusSupportedAlarm logID_RefMismatch;
  protected ServiceAlarmGroup grpAudioProc;

  /**
   * Last input status reported, 0..9, with the meanings of avStatusIn_INFO. It starts at -1, which
   * matters for the boundary test in getInStatus.
   */
  protected int inStatusVal = -1;
  /**
   * Audio option bit read by getAudioOption. checkAOption combines it with cardSystem.
   */
  protected int aud_option = 0;
  /**
   * Lock flags mirrored from the HD converter callbacks. The tilt checks consult hd_ana_lock,
   * hd_side_lock and hd_hcrop_lock.
   */
  protected boolean hd_ana_lock;
  protected boolean hd_side_lock;
  protected boolean hd_vcrop_lock;
  protected boolean hd_hcrop_lock;
    //the rcp code for the currently selected lock
  protected int hd_rcp_lock;
  /**
   * Currently selected lock as an RCP code: 0 V crop, 1 H crop, 2 H size, 3 V size, 4 anamorphic.
   * This matches the VCRP, HCRP, SIDE, LBOX, ANAM order of the RCPLock choice lists.
   */
  protected int sd_rcp_lock;
  /**
   * When true, setParameter drops every command other than alarm and reference configuration
   * commands. setAlert changes it.
   */
  protected boolean blockAccess;
  /**
   * Card-system values, -1 until the subclass checks fill them. checkAOption treats any cardSystem
   * above 0 as audio present.
   */
  protected int cardSystem = -1;
  protected int cardSystemStatus = -1;
    /**
     * Presence bits of the two audio buses: index 0 comes from page 0 bit 52 and index 1 from bit
     * 53. Both are -1 until read.
     */
    protected int[] abusPres = { -1, -1 };
  // Timecode detect variables
  protected int tcDetVal;
  // audioControl variables
  protected int audioOption_v = -1;
  /**
   * Raised by getSrcSel. The next page 6 after start-up clears it and re-evaluates the input
   * status.
   */
  protected boolean srcSelModified;
  /**
   * Last line-21 blanking bit (page 6 bit 38) and last HD CC insert bit, both -1 until first read.
   */
  protected int line21_blanking = -1;
  protected int ccInsert_HD = -1;
    /**
     * Presence bits of the four audio groups, from page 0 bits 60..63. They start at -1 so the
     * first check publishes all four.
     */
    protected int[] grpPresence_val = { -1, -1, -1, -1 };
  /**
   * Web index used by the user, save and load writes. It is not assigned in this class.
   */
  protected int WEB_PAGE_7_21;
  /**
   * Identifier printed in the setParameter debug line.
   */
  protected String myToken;


	/**
	 * The tables come first: fillparams and fillInfo both call overridable hooks, and those hooks
	 * run before any subclass field initialisers. The command handlers are then looked up by
	 * reflection inside one try block, so a single missing method prevents all later registrations
	 * and is only printed. Next the ARC maps are seeded, the parameter helpers are created with
	 * this service as listener, the audio state arrays are reset, and the service registers with
	 * the timer, the auto-saver and the alarm handler.
	 */
	public ImagingService_XVP() throws RemoteException {
		super();

		// Both calls run inside the superclass-to-subclass construction order, so a subclass
		// overriding fillSpecificParams or fillSpecificInfoParams must not rely on its own fields
		// being initialised yet.
		fillparams();
		fillInfo();

		try {
			// Every handler registered here must be a public method taking (String, Object). This
			// local array shadows the params field inside the try block.
			Class[] params = { Class.forName("java.lang.String"), 
				Class.forName("java.lang.Object") };

			// Example: a setParameter call with key vHD_Hcrop and type INC ends in
			// setHcrop_HD("INC", value).
			registerHandler(hd_arcCommands, "vHD_Hcrop", "setHcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vcrop", "setVcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_Hpos_IC","setHpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_Vpos_IC","setVpos_HD", params);
			registerHandler(hd_arcCommands, "vHD_HSize", "setHsize_HD", params);
			registerHandler(hd_arcCommands, "vHD_Ana", 	"setAna_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropLock", "setLock_Vcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropLock", "setLock_Hcrop_HD", params);
			registerHandler(hd_arcCommands, "vHD_AnaLock", "setLock_Ana_HD", params);
			registerHandler(hd_arcCommands, "vHD_HVSizeLock", "setLock_HV_HD", params);
			registerHandler(hd_arcCommands, "vHD_VcropCenter", "setCenter_V_HD", params);
			registerHandler(hd_arcCommands, "vHD_HcropCenter", "setCenter_H_HD", params);
			registerHandler(hd_arcCommands, "vHDPresets", 	"setPresets_HD", params);
			registerHandler(hd_arcCommands, "vHD_MaskT", 	"setMask_HD_T", params);
			registerHandler(hd_arcCommands, "vHD_MaskL", 	"setMask_HD_L", params);
			registerHandler(hd_arcCommands, "vHD_MaskB", 	"setMask_HD_B", params);
			registerHandler(hd_arcCommands, "vHD_MaskR", 	"setMask_HD_R", params);
			
			registerHandler(hd_arcCommands, "vHD_RCPLock", "setLock_RCP_HD", params);
			////////////////////////////////////////////////////////////////////////////////
			registerHandler(sd_arcCommands, "vSD_Hcrop", "setHcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vcrop", "setVcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_Hpos_IC","setHpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_Vpos_IC","setVpos_SD", params);
			registerHandler(sd_arcCommands, "vSD_VSize", "setVsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_HSize", "setHsize_SD", params);
			registerHandler(sd_arcCommands, "vSD_Ana", 	"setAna_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropLock", "setLock_Vcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropLock", "setLock_Hcrop_SD", params);
			registerHandler(sd_arcCommands, "vSD_AnaLock", "setLock_Ana_SD", params);
			registerHandler(sd_arcCommands, "vSD_HVSizeLock", "setLock_HV_SD", params);
			registerHandler(sd_arcCommands, "vSD_VcropCenter", "setCenter_V_SD", params);
			registerHandler(sd_arcCommands, "vSD_HcropCenter", "setCenter_H_SD", params);
			registerHandler(sd_arcCommands, "vSDPresets", 	"setPresets_SD", params);
			registerHandler(sd_arcCommands, "vSD_MaskT", 	"setMask_SD_T", params);
			registerHandler(sd_arcCommands, "vSD_MaskL", 	"setMask_SD_L", params);
			registerHandler(sd_arcCommands, "vSD_MaskB", 	"setMask_SD_B", params);
			registerHandler(sd_arcCommands, "vSD_MaskR", 	"setMask_SD_R", params);
			
			registerHandler(hd_arcCommands, "vSD_RCPLock", "setLock_RCP_SD", params);
			////////////////////////////////////////////////////////////////////////////////
			// PROCAMP commands
			registerHandler(procampCommands, "vLuma", 	"setG_Gain", params);
			registerHandler(procampCommands, "vGGain", 	"setG_Gain", params);
			registerHandler(procampCommands, "vBGain", 	"setB_Gain", params);
			registerHandler(procampCommands, "vRGain", 	"setR_Gain", params);
			registerHandler(procampCommands, "vChroma", 	"setChroma", params);
			registerHandler(procampCommands, "vAllGain", 	"setAll_Gain", params);
			
			// PROCAMP commands - audio
			for (int i = 0; i < 16; i++) 
			{
				// Each of the 16 channels gets mute, phase, two delay and level handlers. The
				// method names are built by appending the channel number, so setMute_0 through
				// setMute_15 and the other families must all exist or registration stops.
				registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], "setMute_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], "setDelayC_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], "setDelayF_" + i, params);
				registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], "setLvl_" + i, params);
			}
			// 8 locks
			for (int i = 0; i < 8; i++)
			{
				// Locks belong to channel pairs, so only eight lock methods are registered.
				registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], "setLock_" + i, params);
			}

			// audio mixer commands (16 channels)
			for (int i = 0; i < 16; i++) 
			{
				// HD mixes
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_HD[i], "setMixMode_HD_"+i, params);
				// Nine HD and nine SD mixer handlers per channel, 288 registrations in all. This
				// map is the last of the five that setParameter searches.
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_HD[i], "setMixAbusA_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_HD[i], "setMixAbusB_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_HD[i], "setMixChA_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_HD[i], "setMixChB_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_HD[i], "setMixLevelA_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_HD[i], "setMixLevelB_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_HD[i], "setMixMute_HD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_HD[i], "setMixSum_HD_"+i, params);

				// SD mixes
				registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_SD[i], "setMixMode_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_SD[i], "setMixAbusA_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_SD[i], "setMixAbusB_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_SD[i], "setMixChA_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_SD[i], "setMixChB_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_SD[i], "setMixLevelA_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_SD[i], "setMixLevelB_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_SD[i], "setMixMute_SD_"+i, params);
				registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_SD[i], "setMixSum_SD_"+i, params);
			}
		}
		catch (Exception x)
		{
			// A lookup failure is only printed. The service still starts, with whatever handlers
			// were registered before the failure.
			x.printStackTrace();
		}

		// Seeding all six keys with 0 lets timeout_HD and timeout_SD unbox the entries before any
		// page has arrived.
		hd_mapArc.put(H_CROP_P, new Integer(0));
		hd_mapArc.put(V_CROP_P, new Integer(0));
		hd_mapArc.put(H_POS_P, new Integer(0));
		hd_mapArc.put(V_POS_P, new Integer(0));
		hd_mapArc.put(H_SIZE_P, new Integer(0));
		hd_mapArc.put(V_SIZE_P, new Integer(0));
		sd_mapArc.put(H_CROP_P, new Integer(0));
		sd_mapArc.put(V_CROP_P, new Integer(0));
		sd_mapArc.put(H_POS_P, new Integer(0));
		sd_mapArc.put(V_POS_P, new Integer(0));
		sd_mapArc.put(H_SIZE_P, new Integer(0));
		sd_mapArc.put(V_SIZE_P, new Integer(0));

		// The helper limits line up with the card fields written in setParameterValue: 0..15 for
		// the 4-bit delay and noise fields, 0..360 for hue (shifted by 180 there), and 0..10 for
		// horizontal timing until updateHTiming raises the maximum.
		parame_inFailDelay = new GenericControlParameterClass(0, 15, 1);
		parame_inFailDelay.setListener(this);

		param_Hue = new GenericControlParameterClass(0, 360, 5);
		param_Hue.setListener(this);

		param_NR = new GenericControlParameterClass(0, 15, 1);
		param_NR.setListener(this);

		param_VTiming_SD = new GenericControlParameterClass(0, 15, 1);
		param_VTiming_SD.setListener(this);

		param_VTiming_HD = new GenericControlParameterClass(0, 15, 1);
		param_VTiming_HD.setListener(this);

		param_HTiming_SD = new GenericControlParameterClass(0, 10, 1);
		param_HTiming_SD.setListener(this);

		param_HTiming_HD = new GenericControlParameterClass(0, 10, 1);
		param_HTiming_HD.setListener(this);

		// The gain range -800..800 matches the sliders and the +800 shift that checkProcampValues
		// applies to raw card values.
		rgbSupport = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);

		// Offset helpers span 0..200, which corresponds to card offsets -100..100 through the
		// shift of 100 in getOffset and setCardOffset.
		param_G_Offset = new GenericControlParameterClass(0, 200, 10);
		param_G_Offset.setListener(this);

		param_B_Offset = new GenericControlParameterClass(0, 200, 10);
		param_B_Offset.setListener(this);

		param_R_Offset = new GenericControlParameterClass(0, 200, 10);
		param_R_Offset.setListener(this);

		// Detail enhancer helpers: 0..7 for the plain one, 0..7 for the horizontal one, and 0..14
		// for the vertical one, which setParameterValue shifts down by 7 into a signed 4-bit
		// field.
		param_DetEnh = new GenericControlParameterClass(0, 7, 1);
		param_DetEnh.setListener(this);

		param_DetEnhH = new GenericControlParameterClass(0, 7, 2);
		param_DetEnhH.setListener(this);

		param_DetEnhV = new GenericControlParameterClass(0, 14, 2);
		param_DetEnhV.setListener(this);

		// init
		for (int i = 0; i < 16; i++) {
			// -1 marks each channel as unknown, so the first audio page and the first silence
			// check always publish a value.
			mute_val[i] = -1;
			phase_val[i] = -1;
			audSil_val[i] = -1;
			audDet_val[i] = -1;
		}

		// init audio locks
		for (int i = 0; i < 8; i++) {
			lock_val[i] = -1;
			// The differences start at 0, so a locked write that comes before any lock transition
			// keeps both channels equal.
			diff_val[i] = 0;
			diff_coarse[i] = 0;
			diff_fine[i] = 0;
		}

		// The limits match the card fields: 0..47 for the 6-bit delay field, 0..2000 for the
		// 11-bit one, and 0..216 for the 8-bit level.
		for (int i = 0; i < 16; i++) {
			param_AP_DelayC[i] = new GenericControlParameterClass(0, 47, 5);
			param_AP_DelayF[i] = new GenericControlParameterClass(0, 2000, 200);
			param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
			param_AP_DelayC[i].setListener(this);
			param_AP_DelayF[i].setListener(this);
			param_AP_LVL[i].setListener(this);
		}

		// Registers for the timeout callback. updateCard_ARC_HD and updateCard_ARC_SD later start
		// counts with client index 0 and 1, which timeout routes to the HD and SD paths.
		MillisCountTimer.register(this, 3);
		// Registers with the auto-saver. stopCommand removes the registration again.
		AutoSaver.register(this);

		// The alarm handler is created last, after all the tables it may refer to exist.
		createServiceAlarmHandler();
	}

	/**
	 * Tears the service down. The timer and auto-saver registrations go first, before the
	 * converters that timeout_HD and timeout_SD use are cleaned up. Then the helpers are detached
	 * and nulled, and serviceStopped is set so waiters in getServiceDataObject return. Afterwards
	 * the helper fields are null, so any later setter that reaches them throws
	 * NullPointerException.
	 */
	public void stopCommand() {
		MillisCountTimer.unregister(this);
		AutoSaver.remove(this);

		// The null checks let stopCommand run when no converter was ever built, for example before
		// the first page 31 arrived.
		if (hdConverter != null) {
			hdConverter.cleanup();
			hdConverter = null;
		}

		if (sdConverter != null) {
			sdConverter.cleanup();
			sdConverter = null;
		}

		parame_inFailDelay.setListener(null);
		parame_inFailDelay = null;

		param_Hue.setListener(null);
		param_Hue = null;

		param_NR.setListener(null);
		param_NR = null;

		param_VTiming_SD.setListener(null);
		param_VTiming_SD = null;

		param_VTiming_HD.setListener(null);
		param_VTiming_HD = null;

		rgbSupport.setListener(null);
		rgbSupport = null;

		param_G_Offset.setListener(null);
		param_G_Offset = null;

		param_B_Offset.setListener(null);
		param_B_Offset = null;

		param_R_Offset.setListener(null);
		param_R_Offset = null;

		param_DetEnh.setListener(null);
		param_DetEnh = null;

		param_DetEnhH.setListener(null);
		param_DetEnhH = null;

		param_DetEnhV.setListener(null);
		param_DetEnhV = null;

		// audio
		for (int i = 0; i < 16; i++) {
			param_AP_DelayC[i].setListener(null);
			param_AP_DelayF[i].setListener(null);
			param_AP_LVL[i].setListener(null);
			param_AP_DelayC[i] = null;
			param_AP_DelayF[i] = null;
			param_AP_LVL[i] = null;
		}

		// Every mixer level helper is dereferenced here, so each entry must have been assigned.
		for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
		{
			mix_aLevelParameters_HD[i].setListener(null);
			mix_bLevelParameters_HD[i].setListener(null);
			mix_aLevelParameters_HD[i] = null;
			mix_bLevelParameters_HD[i] = null;
		}

		for (int i = 0; i < mix_aLevelParameters_SD.length; i++)
		{
			mix_aLevelParameters_SD[i].setListener(null);
			mix_bLevelParameters_SD[i].setListener(null);
			mix_aLevelParameters_SD[i] = null;
			mix_bLevelParameters_SD[i] = null;
		}

		// Written under syncAllData to match the reader in getServiceDataObject.
		synchronized(syncAllData) {
			serviceStopped = true;
		}

		// The superclass stop runs last, after this class has released its own helpers.
		super.stopCommand();
	}

	/**
	 * Class.getMethod finds only public methods, inherited ones included, so handlers declared in
	 * subclasses also resolve. A missing name throws NoSuchMethodException up to the constructor.
	 */
	protected void registerHandler(Map map, String key, String methodName, Class[] params)
	throws NoSuchMethodException {
        Method method = getClass().getMethod(methodName, params);
        map.put(key, method);
	}

	/**
	 * Describes every card field this class knows as a pItem in the table of its page. The
	 * arguments line up with the fields the getters read back: key, getter name, setter name,
	 * page, first bit, last bit, minimum, maximum and web index. getOffset, for example, tells the
	 * three offsets apart by the first bits 56, 64 and 72 given here. A null getter or setter name
	 * makes the item write-only or read-only.
	 */
	protected void fillparams() {
		int i;
		// All 32 tables are created even if they stay empty, so the lookups in setParameter,
		// getParam and notificationFromTheModule never meet a null table.
		for (i=0;i<32;i++){
			params[i]=new HashMap();
		}
		
		// Page 0 items have no setter, so setParameter ignores their keys. They are only read
		// back, mostly to raise alarms as their bits change.
		params[0].put("vCD1", new pItem("vCD1","getGenInt_Det",null,0,56,56,0,1,0));
		params[0].put("vCD2", new pItem("vCD2","getGenInt_Det",null,0,57,57,0,1,0));
		params[0].put("vSdiTimecode", new pItem("vSdiTimecode","getGenInt_tc",null,0,58,58,0,1,0));
		params[0].put("dCCPresence", new pItem("dCCPresence","getGenInt_cc",null,0,59,59,0,1,0));
		params[0].put("dAbusA1Pres", new pItem("dAbusA1Pres","getGenInt_Abus",null,0,52,52,0,1,0));
		params[0].put("dAbusA2Pres", new pItem("dAbusA2Pres","getGenInt_Abus",null,0,53,53,0,1,0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig","getGenInt",null,0,55,55,0,1,0));
		
		// vRgbMode is the single bit 22, read through getRgbMode and written with the generic
		// setter.
		params[1].put("vRgbMode", new pItem("vRgbMode","getRgbMode","setGenInt",1,22,22,0,1,21));
		params[1].put("vOffsetG", new pItem("vOffsetG","getOffset","setOffset",1,56,63,0,255,21));
		params[1].put("vOffsetB", new pItem("vOffsetB","getOffset","setOffset",1,64,71,0,255,21));
		params[1].put("vOffsetR", new pItem("vOffsetR","getOffset","setOffset",1,72,79,0,255,21));
		
		// The preset is a raw 3-bit code 0..7 that getPrstHD converts into an index of the current
		// preset list.
		params[2].put("vPreset_HD", new pItem("vPreset_HD","getPrstHD","setPrstHD",2,22,24,0,7,21));
		
		params[3].put("vPreset_SD", new pItem("vPreset_SD","getPrstSD","setPrstSD",3,22,24,0,7,21));
		params[3].put("vAspectRatioOut", new pItem("vAspectRatioOut","getOutSD","setGenInt",3,25,25,0,1,21));
		
		params[4].put("vVTiming_HD", new pItem("vVTiming_HD","getVTiming","setVTiming",4,22,25,0,15,21));
		// A 13-bit field at bits 26..38. getHTiming reads it only after start-up, once the helper
		// maximum has been set for the format.
		params[4].put("vHTiming_HD", new pItem("vHTiming_HD","getHTiming","setHTiming",4,26,38,0,2199,21));
		params[4].put("dFieldMode", new pItem("dFieldMode","getGenInt","setGenInt",4,39,40,0,3,21));
		params[4].put("vAUDInsert_HD", new pItem("vAUDInsert_HD","getGenInt","setGenInt",4,47,47,0,1,46));
		params[4].put("vCCInsert_HD", new pItem("vCCInsert_HD","getCCInsert_HD","setGenInt",4,48,48,0,1,46));
		params[4].put("vTCInsert_HD", new pItem("vTCInsert_HD","getGenInt","setGenInt",4,49,49,0,1,46));
		params[4].put("vMPEGProcMode", new pItem("vMPEGProcMode","getGenInt","setGenInt",4,51,51,0,1,50));
		params[4].put("vDetailEnhancer", new pItem("vDetailEnhancer","getDetEnh","setDetEnh",4,52,55,0,7,50));
		// The full int range serves as limits because getBGColor and setBGColor handle the three
		// colour bytes themselves. The change scan in notificationFromTheModule compares bits
		// 56..72.
		params[4].put("vBG_COLOR_HD", new pItem("vBG_COLOR_HD","getBGColor","setBGColor",4,56,72,Integer.MIN_VALUE,Integer.MAX_VALUE,50));
		// No getter, so getParam returns null for this key and the page scan never publishes it.
		params[4].put("dCardSystemConfig", new pItem("dCardSystemConfig",null,"setGenInt",4,44,45,0,2,43));
		
		
		params[5].put("vHTiming_SD", new pItem("vHTiming_SD","getHTiming","setHTiming",5,26,36,0,1727,21));
		params[5].put("vVTiming_SD", new pItem("vVTiming_SD","getVTiming","setVTiming",5,22,25,0,15,21));
		params[5].put("vAUDInsert_SD", new pItem("vAUDInsert_SD","getAudInsert","setAudInsert",5,38,39,0,3,37));
		params[5].put("vTCInsert_SD", new pItem("vTCInsert_SD","getGenInt","setGenInt",5,40,40,0,1,37));
		params[5].put("dTCDuplicate", new pItem("dTCDuplicate","getGenInt","setGenInt",5,41,41,0,1,37));
		params[5].put("dTCLine", new pItem("dTCLine","getTcLine","setTcLine",5,42,46,0,22,37));
		params[5].put("vHDetailEnhancer", new pItem("vHDetailEnhancer","getDetEnh","setDetEnh",5,48,50,0,15,47));
		params[5].put("vHDetailEnhancerMODE", new pItem("vHDetailEnhancerMODE","getGenInt","setGenInt",5,51,51,0,11,47));
		params[5].put("vVDetailEnhancer", new pItem("vVDetailEnhancer","getDetEnh","setDetEnh",5,52,55,0,15,47));
		params[5].put("vBG_COLOR_SD", new pItem("vBG_COLOR_SD","getBGColor","setBGColor",5,56,72,Integer.MIN_VALUE,Integer.MAX_VALUE,50));
		
		// The user mode is a 3-bit code. getSelectUsr accepts 1..4 and rewrites any other code.
		params[6].put("dUserMode", new pItem("dUserMode","getSelectUsr","setSelectUsr",6,22,24,0,7,-1));
		params[6].put("uUC", new pItem("uUC","getRcpSave","saveConfig",6,25,25,0,1,-1));
		params[6].put("dLoadConfig", new pItem("dLoadConfig","getRcpLoad","loadConfig",6,26,26,0,1,-1));
		// loadFactory writes its own bits and value, so the 0..0 range of this item is never used
		// for the write.
		params[6].put("dLoadFactory", new pItem("dLoadFactory","getRcpFactory","loadFactory",6,0,0,0,0,0));
		params[6].put("vFrzMode", new pItem("vFrzMode","getGenInt","setGenInt",6,28,29,0,2,27));
		params[6].put("vMotionDetect", new pItem("vMotionDetect","getGenInt","setGenInt",6,30,30,0,1,27));
		params[6].put("vForce22Mode", new pItem("vForce22Mode","getGenInt","setGenInt",6,31,31,0,1,27));
		params[6].put("vFilmMode", new pItem("vFilmMode","getGenInt","setGenInt",6,32,32,0,1,27));
		params[6].put("vNoiseReducer", new pItem("vNoiseReducer","getNR","setNR",6,34,37,0,15,27));
		params[6].put("vLine21Blank", new pItem("vLine21Blank","getGenInt","setGenInt",6,38,38,0,1,27));
		params[6].put("vCCInsert_SD", new pItem("vCCInsert_SD","getGenInt","setGenInt",6,39,39,0,1,27));
		params[6].put("aNoSignalThreshold", new pItem("aNoSignalThreshold","getGenInt","setGenInt",6,40,42,0,4,27));
		params[6].put("aNSAlarmDelay", new pItem("aNSAlarmDelay","getGenInt","setGenInt",6,43,47,0,16,27));
		params[6].put("dSrcSelIn", new pItem("dSrcSelIn","getSrcSel","setGenInt",6,49,49,0,1,48));
		params[6].put("dAutoSwitch", new pItem("dAutoSwitch","getGenInt","setGenInt",6,50,50,0,1,48));
		// The auto-switch delay, like the noise reducer and hue below, goes through a helper, so
		// the value published is the helper's answer rather than the raw bits.
		params[6].put("dAutoSwitchDelay", new pItem("dAutoSwitchDelay","getAutoSwitch","setAutoSwitch",6,51,54,0,15,48));
		params[6].put("vTest", new pItem("vTest","getGenIntTest","setGenInt",6,55,55,0,1,48));
		params[6].put("dGpiConfig", new pItem("dGpiConfig","getGenInt","setGenInt",6,56,56,0,1,48));
		params[6].put("vVBIInsert_HD", new pItem("vVBIInsert_HD","getGenInt","setGenInt",6,57,57,0,1,48));
		params[6].put("vVBIInsert_SD", new pItem("vVBIInsert_SD","getGenInt","setGenInt",6,58,58,0,1,48));
		// Hue is a 9-bit signed field at bits 71..79, which getHue sign-extends before shifting by
		// 180.
		params[6].put("vHue", new pItem("vHue","getHue","setHue",6,71,79,-180,180,70));
		params[6].put("avRefFormat", new pItem("avRefFormat","getRefFormat",null,6,64,67,0,15,0));
		params[6].put("vInputFail", new pItem("vInputFail","getInputFiled",null,6,68,68,0,1,0));
		
		// A 5-bit line field that getTcDet turns into an index of the Auto-plus-lines list.
		params[7].put("vTcDetect", new pItem("vTcDetect","getTcDet","setTcDet",7,75,79,0,22,74));
		
		// Each channel alarm bit sits at page 7 bit 56+i, which lets getGenInt_ChDet recover the
		// channel as lsb - 56; for example the item at bit 59 is channel 3.
		for(i=0;i<CHANNELS_ALARMS.length;i++){
			params[7].put(CHANNELS_ALARMS[i], new pItem(CHANNELS_ALARMS[i],"getGenInt_ChDet","setGenInt",7,56+i,56+i,0,1,72));
		}
		// Subclass hook that runs after the common items, so a subclass item with the same key on
		// the same page replaces the common one.
		fillSpecificParams();
	}

    /**
     * Builds the display descriptors: choice lists, status lists, sliders and starting values,
     * stored under keys ending in _INFO and under the plain keys. Here status lists are wrapped
     * with 23 as the second argument, choice lists with 22, sliders with 21 and plain values with
     * 1 or 3. Several arrays and MTParameter objects are stored under more than one key, so an
     * in-place change to one of them shows under all its keys.
     */
    protected void fillInfo() {
        // these are used in several elements...
        MTChoice [] onOffChoice = new MTChoice[2];
        // onOffChoice is shared by reference across many descriptors, so changing one of its
        // labels would relabel all of them.
        onOffChoice[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        onOffChoice[1] = new MTChoice( LEX.GenericKeys[18], null, true );    
        
        MTStatus [] onOffStatus = new MTStatus[2];
        onOffStatus[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
        onOffStatus[1] = new MTStatus( LEX.GenericKeys[18], null, 1 );
        
        MTStatus [] okWarningStatus = new MTStatus[2];
        okWarningStatus[0] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        okWarningStatus[1] = new MTStatus( LEX.GenericKeys[3], null, 2 );

        // The vertical timing slider spans -8..7, which matches getVTiming: it sign-extends the
        // 4-bit field and adds 8 to reach the helper range 0..15.
        MTSliderInfo slInfoTimingVertical = new MTSliderInfo( 
                LEX.GenericTitles[52],  // vertical timing
                -8.0,  // min
                7.0,   // max
                1.0,   // step
                3,     // input length
                0.0,   // offset
                LEX.GenericUnits[7]
                );
                        
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[0];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[1], null, 3 );
        parameters.put( "avError_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[1];
        stInfo.status = okWarningStatus;
        parameters.put( "avWarning_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[168];
        stInfo.status = onOffStatus;
        parameters.put( "vCD1_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[169];
        stInfo.status = onOffStatus;
        parameters.put( "vCD2_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[2];
		// Status list indexed by the value getInStatus publishes as avStatusIn: 0..5 are input
		// formats, 6 is failover, 7 and 8 are input-error cases, and 9 is reference mismatch.
		stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[146], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[147], null, 1 );                 
        stInfo.status[2] = new MTStatus( LEX.GenericKeys[148], null, 1 );
        stInfo.status[3] = new MTStatus( LEX.GenericKeys[149], null, 1 );
        stInfo.status[4] = new MTStatus( LEX.GenericKeys[150], null, 1 );
        stInfo.status[5] = new MTStatus( LEX.GenericKeys[151], null, 1 );
        stInfo.status[6] = new MTStatus( FAIL_OVER_DETECTED, null, 3 );
        stInfo.status[7] = new MTStatus( LEX.GenericKeys[173], null, 3 );
        stInfo.status[8] = new MTStatus( LEX.GenericTitles[57], null, 3 );
		stInfo.status[9] = new MTStatus( LEX.GenericLogTitles[16], null, 3 );
        parameters.put( "avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        parameters.put( "vSdiTimecode_INFO", new MTParameter(stInfo, 23, true, 1) );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        stInfo.status = onOffStatus;
        parameters.put( "dCCPresence_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        MTStatus [] status = new MTStatus[2];
        status[0] = new MTStatus( LEX.GenericKeys[19], null, 3 );
        status[1] = new MTStatus( LEX.GenericKeys[18], null, 1 );
        stInfo.status = status;
        // A single MTParameter object serves all four group-detect keys.
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);
        parameters.put( "aDetectGrp1_INFO", paramAudio );
        parameters.put( "aDetectGrp2_INFO", paramAudio );
        parameters.put( "aDetectGrp3_INFO", paramAudio );
        parameters.put( "aDetectGrp4_INFO", paramAudio );

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        status = new MTStatus[3];
        status[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
        status[1] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        status[2] = new MTStatus( LEX.GenericKeys[3], null, 2 );
        stInfo.status = status;
        MTParameter paramAudioAbs = new MTParameter(stInfo, 23, true, 1);
        // The same status object serves all 16 silence keys. Its indices 0, 1 and 2 are the result
        // values computed by checkSilence(int).
        for (int i=0;i<16;i++) {
            parameters.put( IC_StringKeys.AUD_SILENCE_I[i], paramAudioAbs );
        }        

        // updateHDOutputFormats rewrites the two labels of this list in place when the
        // input-format parity changes.
        MTChoiceInfo chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[96]; // HD out format
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[152], LEX.GenericKeys[152], true );
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[153], LEX.GenericKeys[153], true );
        parameters.put( "vHDOutFormat_INFO", new MTParameter(chInfo, 22, true, 2) );

        // Eight statuses for the reference format. getRefFormat folds every raw value above 6 into
        // index 7.
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        stInfo.status = new MTStatus[8];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[154], null, 0 );  // no channel 
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[38], null, 1 ); // input A 
        stInfo.status[2] = new MTStatus( LEX.GenericKeys[39], null, 1 ); // input B
        stInfo.status[3] = new MTStatus( LEX.GenericKeys[148], null, 1 );
        stInfo.status[4] = new MTStatus( LEX.GenericKeys[149], null, 1 );
        stInfo.status[5] = new MTStatus( LEX.GenericKeys[150], null, 1 );
        stInfo.status[6] = new MTStatus( LEX.GenericKeys[151], null, 1 );
        stInfo.status[7] = new MTStatus( LEX.GenericKeys[155], null, 2 ); // unsupported
        parameters.put( "avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1) );

        chInfo = new MTChoiceInfo();
        chInfo.name = "RGB Mode";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( "YCbCr", null, true );
        chInfo.choices[1] = new MTChoice("GBR", null, true );
        parameters.put( "vRgbMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        // The gain sliders span -800..800, the same range as rgbSupport.
        MTSliderInfo slInfo = new MTSliderInfo( LEX.GenericTitles[109],
                                                -800.0,
                                                800.0,
                                                1.0,
                                                50,
                                                0.0,
                                                ""
                                              );
        parameters.put( "vLuma_INFO", new MTParameter(slInfo, 21, true, 1) );
                
        slInfo = new MTSliderInfo( LEX.GenericTitles[110],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   50,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vChroma_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[111],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   50,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vAllGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[114],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   160,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vGGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[115],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   160,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vBGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[116],
                                   -800.0,
                                   800.0,
                                   1.0,
                                   160,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vRGain_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        // The offset sliders span -100..100, which matches the helpers' 0..200 after the shift of
        // 100.
        slInfo = new MTSliderInfo( LEX.GenericTitles[120],
                                   -100.0,
                                   100.0,
                                   1.0,
                                   20,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vOffsetG_INFO", new MTParameter(slInfo, 21, true, 1) );

        slInfo = new MTSliderInfo( LEX.GenericTitles[121],
                                   -100.0,
                                   100.0,
                                   1.0,
                                   20,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vOffsetB_INFO", new MTParameter(slInfo, 21, true, 1) );

        slInfo = new MTSliderInfo( LEX.GenericTitles[122],
                                   -100.0,
                                   100.0,
                                   1.0,
                                   20,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vOffsetR_INFO", new MTParameter(slInfo, 21, true, 1) );

        chInfo = new MTChoiceInfo();
        chInfo.name = "Aspect";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[166], null, true );
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[167], null, true );
        parameters.put( "vAspectRatioOut_INFO", new MTParameter(chInfo, 22, true, 2) );

        // post processing, HD
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_AnaLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_HcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_VcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_HVSizeLock_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        // RCP lock list. Its indices are the lock codes kept in hd_rcp_lock and stepped by
        // setLock_RCP_HD.
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice( "VCRP", null, true );
        chInfo.choices[1] = new MTChoice( "HCRP", null, true );
        chInfo.choices[2] = new MTChoice( "SIDE", null, true );
        chInfo.choices[3] = new MTChoice( "LBOX", null, true );
        chInfo.choices[4] = new MTChoice( "ANAM", null, true );
        parameters.put( "vHD_RCPLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_VcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vHD_HcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );
         
        // post processing, SD
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_AnaLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_HcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_VcropLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_HVSizeLock_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice( "VCRP", null, true );
        chInfo.choices[1] = new MTChoice( "HCRP", null, true );
        chInfo.choices[2] = new MTChoice( "SIDE", null, true );
        chInfo.choices[3] = new MTChoice( "LBOX", null, true );
        chInfo.choices[4] = new MTChoice( "ANAM", null, true );
        parameters.put( "vSD_RCPLock_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_VcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[99];
        chInfo.choices = onOffChoice;
        parameters.put( "vSD_HcropCenter_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        // Lock and centre flags start at 0. vHD_VcropCenter and vHD_HcropCenter are put again
        // further down, and the HashMap keeps that later entry.
        parameters.put( "vHD_VcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_HcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_AnaLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_HVSizeLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vHD_VcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vHD_HcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vHD_RCPLock", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        
        parameters.put( "vSD_VcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_HcropLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_AnaLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_HVSizeLock", ServiceConstants.IntegerParams[0] ); // value-> map to ON/OFF text
        parameters.put( "vSD_VcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vSD_HcropCenter", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        parameters.put( "vSD_RCPLock", ServiceConstants.IntegerParams[0] ); // selection to be mapped
        
        // Value descriptors for the numeric ARC displays. The constructor arguments are passed
        // through unchanged.
        parameters.put( "vHD_Vcrop_INFO", new MTParameter( new MTValInfo("hd_vcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vHD_Hcrop_INFO", new MTParameter( new MTValInfo("hd_hcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vHD_Hpos_IC_INFO", new MTParameter( new MTValInfo("hd_hpos",100,1), 1, true, 2 ) );
        parameters.put( "vHD_Vpos_IC_INFO", new MTParameter( new MTValInfo("hd_vpos",100,1), 1, true, 2 ) );
        parameters.put( "vHD_HSize_INFO", new MTParameter( new MTValInfo("hd_hsize", 101, 100), 3, true, 2 ) );
        parameters.put( "vHD_Ana_INFO", new MTParameter(new MTValInfo("hd_ana", 101, 100), 3, true, 2 )  );
        parameters.put( "vHD_VcropCenter", new MTParameter( new MTValInfo("hd_vcropCenter",100,100), 22, true, 2) );
        parameters.put( "vHD_HcropCenter", new MTParameter( new MTValInfo("hd_hcropCenter",100,100), 22, true, 2) );

        parameters.put( "vSD_Vcrop_INFO", new MTParameter( new MTValInfo("sd_vcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_Hcrop_INFO", new MTParameter( new MTValInfo("sd_hcrop", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_Hpos_IC_INFO", new MTParameter( new MTValInfo("sd_hpos",100,1), 1, true, 2 ) );
        parameters.put( "vSD_Vpos_IC_INFO", new MTParameter( new MTValInfo("sd_vpos",100,1), 1, true, 2 ) );
        parameters.put( "vSD_HSize_INFO", new MTParameter( new MTValInfo("sd_hsize", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_VSize_INFO", new MTParameter( new MTValInfo("sd_vsize", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_Ana_INFO", new MTParameter(  new MTValInfo("sd_ana", 101, 100), 3, true, 2 ) );
        parameters.put( "vSD_VcropCenter", new MTParameter( new MTValInfo("sd_vcropCenter",100,100), 22, true, 2) );
        parameters.put( "vSD_HcropCenter", new MTParameter( new MTValInfo("sd_hcropCenter",100,100), 22, true, 2) );

        // One shared Double 0.0 parameter is the starting value of every crop, size and anamorphic
        // key until a converter first reports.
        MTParameter p = new MTParameter( new Double(0.0), 1, true, 1 );
        parameters.put( "vHD_Hcrop", p );
        parameters.put( "vHD_Vcrop", p );
        parameters.put( "vHD_Hpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vHD_Vpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vHD_HSize", p );
        parameters.put( "vHD_Ana", p );
        
        parameters.put( "vSD_Hcrop", p );
        parameters.put( "vSD_Vcrop", p );
        parameters.put( "vSD_Hpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vSD_Vpos_IC", ServiceConstants.IntegerParams[0] );// slider value 0
        parameters.put( "vSD_HSize", p );
        parameters.put( "vSD_VSize", p );
        parameters.put( "vSD_Ana", p );
        
        // one slider per mask pair
        slInfo = new MTSliderInfo( "MaskLR",0.0,60.0,4.0,4,0.0,LEX.GenericUnits[12]); // min,max,step , inputLength
        // The mask sliders map the 4-bit fields to display units. Left and right run 0..60 in
        // steps of 4 and top and bottom 0..30 in steps of 2, so raw 15 shows as 60 or 30.
        MTParameter maskSliderInfo = new MTParameter(slInfo, 21, true, 1 );
        parameters.put( "vHD_MaskL_INFO", maskSliderInfo );
        parameters.put( "vHD_MaskR_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskL_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskR_INFO", maskSliderInfo );    
           
        slInfo = new MTSliderInfo( "MaskTB",0.0,30.0,2.0,4,0.0,LEX.GenericUnits[7]); // min,max,step , inputLength
        maskSliderInfo = new MTParameter(slInfo, 21, true, 1 );
        parameters.put( "vHD_MaskT_INFO", maskSliderInfo );
        parameters.put( "vHD_MaskB_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskT_INFO", maskSliderInfo );
        parameters.put( "vSD_MaskB_INFO", maskSliderInfo );
    
        parameters.put( "vVTiming_HD_INFO", new MTParameter(slInfoTimingVertical, 21, true, 2 ) );
        parameters.put( "vVTiming_SD_INFO", new MTParameter(slInfoTimingVertical, 21, true, 2 ) );
        
        chInfo = new MTChoiceInfo();
        // The title comes from the abstract getAdditionnalDelayTitle, which runs here during
        // construction, before the subclass field initialisers.
        chInfo.name = getAdditionnalDelayTitle();
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true ); // 1-2
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true ); // 2-1
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true ); // odd
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[74], LEX.GenericKeys_RCP[74], true ); // even
        parameters.put( "dFieldMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vAUDInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[131];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice( EMBED_TYPE_OPTIONS[ 0 ], null, true );   // OFF
        chInfo.choices[1] = new MTChoice( EMBED_TYPE_OPTIONS[ 1 ], "20BT", true );   // On 20 bit  emb
        chInfo.choices[2] = new MTChoice( EMBED_TYPE_OPTIONS[ 2 ], "24BT", true );   // On 24 bit  emb
        parameters.put( "vAUDInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vCCInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "vCCInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vTCInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[133];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vTCInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[130];
        chInfo.choices = onOffChoice;
        parameters.put( "vMPEGProcMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[134],
                                   0.0,
                                   7.0,
                                   1.0,
                                   2,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[135];
        chInfo.choices = onOffChoice;
        parameters.put( "dTCDuplicate_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[136];
        chInfo.choices = new MTChoice[ 11 ];
        // lines 10 to 20
        for ( int i=0; i<chInfo.choices.length; i++ ) {
            chInfo.choices[i] = new MTChoice( String.valueOf(i+10), null, true );
        }
        parameters.put( "dTCLine_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[139],
                                   0.0,
                                   7.0,
                                   1.0,
                                   2,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vHDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1) );

        // Index 1 is filled before index 0; only the final array contents matter.
        chInfo = new MTChoiceInfo();
        chInfo.name = "Detail Enhancer Mode";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[1] = new MTChoice( "Medium Freq", "MED", true );
        chInfo.choices[0] = new MTChoice( "High Freq", "HIGH", true );
        parameters.put( "vHDetailEnhancerMODE_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[138],
                                   -7.0,
                                   7.0,
                                   1.0,
                                   2,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vVDetailEnhancer_INFO", new MTParameter(slInfo, 21, true, 1) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[100];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[168], "1", true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[169], "2", true );    
        parameters.put( "dSrcSelIn_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[101];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[18], null, true );    
        parameters.put( "dAutoSwitch_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Color Bars & Tone";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[18], null, true );    
        parameters.put( "vTest_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[103];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );
        parameters.put( "vVBIInsert_HD_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "vVBIInsert_SD_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[102],
                                   0.0,
                                   15.0,
                                   1.0,
                                   3,
                                   0.0,
                                   LEX.GenericUnits[0] // secs
                                 );
        parameters.put( "dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2) );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[104],
                                   -180.0,
                                   180.0,
                                   1.0,
                                   10,
                                   0.0,
                                   LEX.GenericUnits[11] // degrees
                                 );
        parameters.put( "vHue_INFO", new MTParameter(slInfo, 21, true, 2) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[60];
        chInfo.choices = new MTChoice[ 4 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true );    
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true );    
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true );    
        parameters.put( "dUserMode_INFO", new MTParameter(chInfo, 22, true, 2) );
        // Calling addSST during construction relies on ServiceStateTable existing once super() has
        // returned. The entry is flushed with the first notifyP_Listeners.
        addSST( "dUserMode", ServiceConstants.IntegerParams[ selectedUser ] );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[59];
        chInfo.choices = new MTChoice[ 2 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true );    
        parameters.put( "uUC_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "uUC", ServiceConstants.IntegerParams[ 0 ] );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[58];
        chInfo.choices = new MTChoice[ 2 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true );    
        parameters.put( "dLoadConfig_INFO", new MTParameter(chInfo, 22, true, 2) );    
        parameters.put( "dLoadConfig", ServiceConstants.IntegerParams[ 0 ] );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[128];
        chInfo.choices = new MTChoice[ 2 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );  
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true );     
        parameters.put( "vFilmMode_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[105];
        chInfo.choices = new MTChoice[ 3 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true );  
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[172], LEX.GenericKeys_RCP[172], true );     
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true );     
        parameters.put( "vFrzMode_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[129];
        chInfo.choices = onOffChoice;
        parameters.put( "vMotionDetect_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[106];
        chInfo.choices = onOffChoice;
        parameters.put( "vForce22Mode_INFO", new MTParameter(chInfo, 22, true, 2) );        

        slInfo = new MTSliderInfo( LEX.GenericTitles[108],
                                   0.0,
                                   15.0,
                                   1.0,
                                   5,
                                   0.0,
                                   ""
                                 );
        parameters.put( "vNoiseReducer_INFO", new MTParameter(slInfo, 21, true, 2) );  
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[243];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[250], "ACTF", true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[251], "BLNK", true );    
        parameters.put( "vLine21Blank_INFO", new MTParameter(chInfo, 22, true, 2) );

        // AlertAndAlarms
        stInfo = new MTStatusInfo();
        stInfo.name = "Input Fail";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[19], null, 1 );    
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[18], null, 3 );  
        parameters.put( "vInputFail_INFO", new MTParameter(stInfo, 23, true, 1) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = TITLE_SIG_THRESHOLD;
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[175], null, true );
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[176], null, true );
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[177], null, true );
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[178], null, true );
        chInfo.choices[4] = new MTChoice( LEX.GenericKeys[179], null, true );
        parameters.put( "aNoSignalThreshold_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[25];
        // The array is sized 16 to hold the 16 DELAY_SEC labels exactly.
        chInfo.choices = new MTChoice[ 16 ];
        for ( int i=0; i<DELAY_SEC.length; i++ ) {
            chInfo.choices[i] = new MTChoice( DELAY_SEC[i], null, true );    
        }
        parameters.put( "aNSAlarmDelay_INFO", new MTParameter(chInfo, 22, true, 2) );    
        
        stInfo = new MTStatusInfo();
        stInfo.name = "Communication Status";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( "OK", null, 1 );    
        stInfo.status[1] = new MTStatus( "Busy", "BUSY", 2 );
        parameters.put( "ALERT_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;        
        MTParameter chLockParam = new MTParameter( chInfo, 22, true, 2 );        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;        
        MTParameter chMuteParam = new MTParameter( chInfo, 22, true, 2 );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[123];
        chInfo.choices = onOffChoice;        
        
        // Level slider running -96..12 in half steps, shared by all 32 level keys.
        slInfo = new MTSliderInfo( _CH,
                                   -96.0,
                                   12.0,
                                   0.5,
                                   10,
                                   0.0,
                                   LEX.GenericUnits[4]
                                 );
        MTParameter lvlParam = new MTParameter( slInfo, 21, true, 1 );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[76];
        chInfo.choices = onOffChoice;        
        MTParameter chPhInvertParam = new MTParameter( chInfo, 22, true, 2 );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[74],
                                   0.0,
                                   2000.0,
                                   1.0,
                                   200,
                                   0.0,
                                   LEX.GenericUnits[1] // ms
                                 );
        
        MTParameter coarseDelayCh1Param = new MTParameter( slInfo, 21, true, 1 );
        
        slInfo = new MTSliderInfo( LEX.GenericTitles[75],
                                   0.0,
                                   47.0,
                                   1.0,
                                   3,
                                   0.0,
                                   LEX.GenericUnits[8] // samples
                                 );
        
        MTParameter fineDelayCh1Param = new MTParameter( slInfo, 21, true, 1 );
        
        // channels by pairs; one lock per pair
        for ( int i=0, j=0; i<16; i+=2, j++ ) {
            // i walks the channel pairs (0,1), (2,3) ... (14,15) while j counts the pair, so pair
            // j gets AUDIO_LOCK_KEYS_I[j]; channels 14 and 15, for example, share lock key 7.
            parameters.put( AUDIO_LVL_KEYS_I[i], lvlParam );
            parameters.put( AUDIO_LVL_KEYS_I[i+1], lvlParam );
            
            parameters.put( AUDIO_MUTE_KEYS_I[i], chMuteParam );
            parameters.put( AUDIO_MUTE_KEYS_I[i+1], chMuteParam );
            
            parameters.put( AUDIO_PHASE_KEYS_I[i], chPhInvertParam );
            parameters.put( AUDIO_PHASE_KEYS_I[i+1], chPhInvertParam );
            
            parameters.put( AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param );
            parameters.put( AUDIO_DLY_C_KEYS_I[i+1], coarseDelayCh1Param );
            
            parameters.put( AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param );
            parameters.put( AUDIO_DLY_F_KEYS_I[i+1], fineDelayCh1Param );

            parameters.put( AUDIO_LOCK_KEYS_I[j], chLockParam );
            
        }
        
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[84];
        chInfo.choices = new MTChoice[ 4 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true );    
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true );   
        chInfo.choices[3] = new MTChoice( LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true );        
        MTParameter opModeParam = new MTParameter( chInfo, 22, true, 2 );        
        
        // One op-mode descriptor object is shared by every HD and SD mixer channel.
        for ( int i=0; i<16; i++ ) {
            parameters.put( AUD_OP_MODE_KEYS_I_HD[i], opModeParam );
            parameters.put( AUD_OP_MODE_KEYS_I_SD[i], opModeParam );
        }
        
        MTChoice [] sumChoices = new MTChoice[3];
        sumChoices[0] = new MTChoice( "-6 dB", null, true );
        sumChoices[1] = new MTChoice( "-3 dB", null, true );
        sumChoices[2] = new MTChoice( "0 dB", null, true );
        
        // Mute and sum descriptors are created separately for each channel and each path, unlike
        // the shared op-mode descriptor, although all sum descriptors share the same three
        // choices.
        for ( int i=0; i<16; i++ ) {
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[5];
            chInfo.choices = onOffChoice;        
            MTParameter param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_MUTE_MIX_KEYS_I_HD[i], param );
            
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[5];
            chInfo.choices = onOffChoice;        
            param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_MUTE_MIX_KEYS_I_SD[i], param );
            
            
            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[87];
            chInfo.choices = sumChoices;        
            param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_LEVEL_SUM_KEYS_I_HD[i], param );

            chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[87];
            chInfo.choices = sumChoices;        
            param = new MTParameter( chInfo, 22, true, 2 );
            parameters.put( AUD_LEVEL_SUM_KEYS_I_SD[i], param );
        }
               
        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD"; 
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( LEX.GenericTitles[28], LEX.GenericKeys_RCP[32], true );    
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true );    
        parameters.put( "dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2) );
        parameters.put( "dLoadFactory", ServiceConstants.IntegerParams[ 0 ] );
        
        chInfo = new MTChoiceInfo(); 
        chInfo.name = "Re-Insertion";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( EMBED_TYPE_OPTIONS[ 1 ], "20BT", true );  
        chInfo.choices[1] = new MTChoice( EMBED_TYPE_OPTIONS[ 2 ], "24BT", true );    
        parameters.put( "aEmbedType_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        
        // card info, display only
        
        chInfo = new MTChoiceInfo(); 
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[ 3 ];
        chInfo.choices[0] = new MTChoice( LEX.GenericKeys[252], "V", true );  // V only
        chInfo.choices[1] = new MTChoice( LEX.GenericKeys[253], "A1", true ); // A1
        chInfo.choices[2] = new MTChoice( LEX.GenericKeys[254], "A1A2", true );    
        parameters.put( "dCardSystemConfig_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        MTStatus [] st = new MTStatus[2];
        st[0] = new MTStatus( LEX.GenericKeys[19], null, 0 );
        st[1] = new MTStatus( LEX.GenericKeys[18], null, 1 ); 
        stInfo.status = st;
        parameters.put( "dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        parameters.put( "dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[0], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[255], null, 3 ); 
        parameters.put( "dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        status = new MTStatus[2];
        status[0] = new MTStatus( LEX.GenericKeys[103], null, 2 );  //"Not present"
        status[1] = new MTStatus( LEX.GenericKeys[104], null, 1 );  //present
        stInfo.status = status;
        parameters.put( "dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[249];
        status = new MTStatus[2];
        status[0] = new MTStatus( LEX.GenericKeys[256], null, 2 );  //"Not present"
        status[1] = new MTStatus( LEX.GenericKeys[257], null, 1 );  //present
        stInfo.status = status;
        parameters.put( "dXcOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1) );
        
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock Input Selection";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice( "Update Input Select with User Preset", LEX.GenericKeys[19], true );    
        chInfo.choices[1] = new MTChoice( "Do not change Input Select with User Preset", LEX.GenericKeys[18], true );   
        parameters.put( "dGpiConfig_INFO", new MTParameter(chInfo, 22, true, 2) );
        
        stInfo = new MTStatusInfo();    
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus( LEX.GenericKeys[19], null, 1 );
        stInfo.status[1] = new MTStatus( LEX.GenericKeys[18], null, 2 );
        parameters.put( "dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1) );    
        parameters.put( "dLocalConfig", ServiceConstants.IntegerParams[ 0 ] );
        
        // ******** ChannelAlarms ***************************************************************************************************
        for ( int k=0; k<CHANNELS_ALARMS_INFO.length; k++ ) {
            
	        // One on/off choice descriptor per channel alarm, titled from CHANNELS_ALARMS_TITLES
	        // at the same index.
	        chInfo = new MTChoiceInfo();
            chInfo.name = CHANNELS_ALARMS_TITLES[ k ];
            chInfo.choices = onOffChoice;    
	        parameters.put( CHANNELS_ALARMS_INFO[ k ], new MTParameter(chInfo, 22, true, 2) );
        }
        // The subclass hook runs last, so it can replace any descriptor added above.
        fillSpecificInfoParams();
    }


	/**
	 * Flushes the queued updates. It copies ServiceStateTable into parameters, notifies the
	 * listeners, then clears the queue, all under the queue's lock, so no addSST can slip in
	 * between the copy and the clear and be lost. Locks are taken as ServiceStateTable, then
	 * parameters; other code needing both must keep that order. An empty queue notifies no one.
	 */
	protected void notifyP_Listeners() {
		synchronized (ServiceStateTable) {
			if (ServiceStateTable.size() != 0){
				synchronized (parameters) {
					parameters.putAll(ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
		}
	}
	
	/**
	 * Null values are dropped, which is how a getter returning null signals that nothing changed.
	 */
	protected void addSST(Object key, Object val) {
		if(val != null) {
			synchronized (ServiceStateTable) {
				ServiceStateTable.put(key, val);
			}
		}		
	}
	
	/**
	 * Debug dump of a page: the token, the page number, and each byte as unsigned binary without
	 * leading zeros, so byte 5 prints as 101.
	 */
	protected void showPage(int pageID, byte[] data, String token) {
		if(log.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer();
			sb.append(token);
			sb.append(" page ");
			sb.append(pageID);
			for (int i = 0 ; i < data.length; i++) {
				sb.append(" ");
				sb.append(Integer.toBinaryString(data[i] & 0xFF));
			}
			log.debug(sb.toString());
		}
	}

	/**
	 * Entry point for every page the card sends. The page number comes from bits 16..20 of the
	 * data (5 bits, 0..31). The previous contents are kept in currentPage for comparison, the new
	 * data goes into pageBuf, and the page is handed to the audio, mixer or generic handlers. The
	 * first page 31 completes start-up. Updates collected on the way are flushed by
	 * notifyP_Listeners before returning.
	 */
	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		Object obj = null;
		byte[] currentPage = new byte[10];
		
		int pageID = DataParser.getValueFromBitStream(data, 16, 5);
		showPage(pageID, data, token);
		
        if(pageID == 6) {
            // Bit 59 of every incoming page 6 is forced to 1 before the page is stored, so the
            // stored copy and all later comparisons see it set.
            DataParser.setValueToBitStream(data,0,59,1);
        }
		// The previous contents must be copied before the overwrite below. currentPage holds 10
		// bytes, so a pageBuf entry longer than 10 bytes would make arraycopy throw.
		System.arraycopy(pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length);
				
		synchronized (pageBuf) {
			// The incoming data must not be longer than the stored buffer, or arraycopy throws
			// IndexOutOfBoundsException.
			System.arraycopy(data, 0,	pageBuf[pageID], 0, data.length);
		}
		
		// Audio processing pages hold one channel pair each, and no other handling applies to
		// them.
		if(pageID >= 8 && pageID <= 15) {
			checkAudioProcamp(pageID, data);
			notifyP_Listeners();
			return;
		}
		
		// HD mixer pages are decoded entirely by the subclass.
		if(pageID >= 16 && pageID <= 23) {
			checkMixer_HD(pageID, data);
			notifyP_Listeners();
			return;			
		}
		
		// SD mixer pages. Page 31 continues past this block because it also marks the end of the
		// first full pass.
		if(pageID >= 24 && pageID <= 31) {
			checkMixer_SD(pageID, data);
			notifyP_Listeners();
			if(pageID < 31)
				return;			
		}
			
		// Generic scan: every item whose bits differ from the previous copy, or every item at all
		// before start-up completes, is re-read through its getter and queued.
		if(pageID != 31) {
			Iterator it = params[pageID].values().iterator();
			while (it.hasNext()) {
				pItem item = (pItem) it.next();				
				
				// The field width comes from its bit range; vPreset_HD on bits 22..24 gives 3.
				int size = item.msb - item.lsb + 1;
				long l1 = DataParser.getValueFromBitStream(data, item.lsb, size);
				long l2 = DataParser.getValueFromBitStream(currentPage, item.lsb, size);
				
				// The first full pass publishes every item even when the bits did not change,
				// because pagesReady is still false.
				if(l1 != l2 || !pagesReady) {
					obj = getParam(item.key);				
	
					if(obj != null){
						addSST(item.key, obj);
					}
				}
					
			}
		}
		
		// The first page 31 ends start-up, and the order matters. getInStatus sets inFormat_val,
		// which preset decoding, converter building and the line tables all depend on, and the
		// presets must be read before initArcParameters builds the converters.
		if(pageID == 31) {			
			if(!pagesReady) {
				synchronized (syncAllData) {
					pagesReady = true;
				}
				
                // Makes sure a valid user preset is selected before anything else is derived.
                checkUser();

        		getInStatus();
        		checkFormatDependents();
        		checkCCInsert_SD();
        		
                // The presets are read again here because during the earlier scan inFormat_val was
                // still -1, and getPrstHD and getPrstSD return null in that state.
                addSST("vPreset_HD", getParam("vPreset_HD"));
        		addSST("vPreset_SD", getParam("vPreset_SD"));
                
        		initArcParameters_HD();
        		initArcParameters_SD();
        	
        		updateHTiming_SD_I();
        		updateHTiming_HD_I();
        		
        		// Horizontal timing is read after updateHTiming has set the helper maxima. During
        		// the earlier scan getHTiming returned null because pagesReady was false.
        		addSST("vHTiming_SD", getParam("vHTiming_SD"));
        		addSST("vHTiming_HD", getParam("vHTiming_HD"));
        		
        		checkPresetsChange_HD();
        		checkPresetsChange_SD();    

        		// The procamp values come from the stored page 1, because the current data is page
        		// 31 at this point.
        		checkProcampValues(pageBuf[1]);
        		changeRgbMode();
        		
        		checkCardSystem(true);
        		checkCardSystemStatus();
        		
        		checkSilence();
			}
		} 
		else if(pageID == 2 && pagesReady) {
			// A preset change needs a new converter; otherwise the card values are resynced into
			// the existing one.
			if(presetHD_val_Modified) {
				presetHD_val_Modified = false;
				initArcParameters_HD();
			} else {
				checkARC_HD();
				checkMask_HD();
				// While a user change is in flight the converter is not fed card readback, so
				// stale values cannot undo that change.
				if(!sending_state_HD)
					hdConverter.getValues(hd_mapArc);	
			}
			// The preset selection is checked on every page 2 in either case.
			checkPresetsChange_HD();
		} 
		else if(pageID == 3 && pagesReady) {
			if(presetSD_val_Modified) {
				presetSD_val_Modified = false;
				initArcParameters_SD();
			} else {
				checkARC_SD();
				checkMask_SD();
				if(!sending_state_SD)
					sdConverter.getValues(sd_mapArc);
			}
			checkPresetsChange_SD();
		}
		else if(pageID == 1 && pagesReady) {
			// Page 1 after start-up refreshes the procamp gains, and relabels the gain controls
			// only when the RGB mode bit was just read.
			checkProcampValues(data);
			if(rgbMode_Modified) {
				rgbMode_Modified = false;
				changeRgbMode();
			}
		}
		else if(pageID == 4 && pagesReady) {
			checkCardSystem(false);
    		checkCardSystemStatus();
		}
		else if(pageID == 6 && pagesReady) {
			if(srcSelModified) {
				srcSelModified = false;
				// The format-dependent work runs only when getInStatus reports a format change.
				if(getInStatus())
					checkFormatDependents();
			}
			
			// An output change needs a fresh HD converter and new timing limits, which are
			// published straight away.
			if(hdOut_Modified) {
				hdOut_Modified = false;
				initArcParameters_HD();
				updateHTiming_HD_I();
				addSST("vHTiming_HD", getParam("vHTiming_HD"));
			}
			
			checkCCInsert_SD();
			checkAudioAlarm();
		}
		else if(pageID == 7) {
			// Page 7 carries the serial number bytes. This also runs before start-up completes.
			readSerial(data);
		}
				
		// After start-up, page 0 or a fresh failover read re-evaluates the input status, and only
		// a format change rebuilds presets, converters, timing and preset lists.
		if(pagesReady && (pageID == 0 || inputFailedModified)) {
			if(getInStatus()) {
        		checkFormatDependents();
        		
                addSST("vPreset_HD", getParam("vPreset_HD"));
        		addSST("vPreset_SD", getParam("vPreset_SD"));
        		
        		initArcParameters_HD();
        		initArcParameters_SD();
        		updateHTiming_SD_I();
        		updateHTiming_HD_I();
        		addSST("vHTiming_SD", getParam("vHTiming_SD"));
        		addSST("vHTiming_HD", getParam("vHTiming_HD"));
        		checkPresetsChange_HD();
        		checkPresetsChange_SD();
			}
			if(inputFailedModified) {
				// Cleared after one evaluation so the next page does not repeat the work.
				inputFailedModified = false;
			}
		}
		// The audio presence and silence bits live on page 0, so they are re-checked with each
		// page 0.
		if(pagesReady && pageID == 0) {
    		checkSilence();
		}
			
		notifyP_Listeners();			
	}
	
	/**
	 * Reads the line-21 blanking bit (page 6 bit 38) and activates vCCInsert_SD_INFO only when
	 * that bit is 1. Nothing is queued unless the bit changed since the last call.
	 */
	protected void checkCCInsert_SD() {
		int v = DataParser.getValueFromBitStream(pageBuf[6], 38, 1);
		if(line21_blanking != v) {
			line21_blanking = v;
			changeParam("vCCInsert_SD_INFO", (line21_blanking == 1), null);				
		}
	}
	
	/**
	 * Relabels the two HD output choices in place by input-format parity: even formats use LEX
	 * keys 148 and 150, odd formats 149 and 151. The shared descriptor is then queued.
	 */
	protected void updateHDOutputFormats(int inF) {
		MTParameter p = (MTParameter)parameters.get("vHDOutFormat_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		if(inF % 2 == 0) {
			info.choices[0].label = LEX.GenericKeys[148];
			info.choices[1].label = LEX.GenericKeys[150];			
		} else {
			info.choices[0].label = LEX.GenericKeys[149]; 
			info.choices[1].label = LEX.GenericKeys[151];
		}
		addSST("vHDOutFormat_INFO", p);		
	}

	/**
	 * Reads the input format and error bits from pageBuf, keeps the format-dependent tables in
	 * step and publishes a single input status 0..9 together with its alarms. It returns true only
	 * when the format changed; callers use that to decide whether converters and presets must be
	 * rebuilt.
	 */
	protected boolean getInStatus() {
		boolean changed = false;
		boolean updateIS = false;
		// A 3-bit format 0..7 from page 0 bits 48..50. Values 6 and 7 are ignored and leave
		// inFormat_val unchanged.
		int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
		if(inFormat <= 5 && inFormat_val != inFormat) {
			changed = true;
			// Crossing between formats 0-1 and 2-5, or the first read when inFormat_val is -1,
			// changes the preset lists and which controls are active. Example: going from 1 to 3
			// crosses, going from 2 to 5 does not.
			if((inFormat <= 1 && inFormat_val > 1) || 
				(inFormat > 1 && inFormat_val <= 1) || inFormat_val == -1){
				updatePreset(inFormat);
				updateSD_HD(inFormat);
				// For formats above 1 the HD CC insert display is forced to 1, unless ccInsert_HD
				// is already 1.
				if(inFormat > 1) {
					//vCCInsert_HD = 1
					if(ccInsert_HD != 1) {
						addSST("vCCInsert_HD", ServiceConstants.IntegerParams[1]);
					}
				} else {
					addSST("vCCInsert_HD", ServiceConstants.IntegerParams[ccInsert_HD]);							
				}
				// Hue is active only for formats 0 and 1.
				changeParam("vHue_INFO", (inFormat <= 1), null);
			}
			
			// Parity decides the line tables, so they are rebuilt on a parity change or on the
			// first read. Going from 2 to 4 keeps them; going from 2 to 3 rebuilds them.
			if(inFormat_val == -1 || inFormat % 2 != (inFormat_val % 2)) {
				updateHDOutputFormats(inFormat);
				//vTcDetect_INFO
				addSST("vTcDetect_INFO", getTCDetect_INFO());
				
				// dTCLine_INFO
				MTParameter x = getLineInfo(inFormat);
				if(x != null) {
					addSST("dTCLine_INFO", x);							
					Object obj = getTcLine(params[5].get("dTCLine"));
					if(obj != null) {
						addSST("dTCLine", obj);
					}
				}
				addSST("vLine21Blank_INFO", getLine21_23(inFormat));
			}
			// Stored before updateHDOutAlarm and before the status computation below, which
			// reports inFormat_val as the status when no error is present.
			inFormat_val = inFormat;
			updateHDOutAlarm();
			
			addSST("inFormat", new MTParameter(new Integer(inFormat_val), 1, true, 1));
			
			// Guards the text lookup against formats outside the six INPUT_FORMATS entries.
			if(inFormat_val >= 0 && inFormat_val < INPUT_FORMATS.length) {
				dispatchAlarm(logID_InputFormat, INPUT_FORMATS[inFormat_val]);
			}
			updateIS = true;
		}
		
		int val = -1;		
		// Status codes: 6 is failover; otherwise 9 is reference mismatch, 8 is an input error
		// while the selected input has carrier, 7 is an input error without carrier, and a clean
		// input reports its format 0..5. -1 means nothing to report.
		if(inputFailed_val == 1) {
			val = 6;			
		} else {
			int refMis = DataParser.getValueFromBitStream(pageBuf[0], 54, 1);
			dispatchAlarm(logID_RefMismatch, refMis);
			
			int inErr = DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
			int in1CD = DataParser.getValueFromBitStream(pageBuf[0], 56, 1);
			int in2CD = DataParser.getValueFromBitStream(pageBuf[0], 57, 1);
			int inSel = DataParser.getValueFromBitStream(pageBuf[6], 49, 1);
			// The status is recomputed only when an input bit changed, the format changed or a
			// failover was read. Otherwise val stays -1 and nothing is queued.
			if(inputFailedModified || updateIS || refMis_val != refMis || inErr_val != inErr || 
					in1CD_val != in1CD || in2CD_val != in2CD || inSel_val != inSel) {
				refMis_val = refMis;
				inErr_val = inErr;
				in1CD_val = in1CD;
				in2CD_val = in2CD;
				inSel_val = inSel;
				
				if(refMis_val == 1) {
					val = 9;					
				} else if(inErr_val == 1) {
					// Example: in1CD 1 with inSel 0 means the selected input 1 has carrier, which
					// gives 8; the same bits with inSel 1 give 7.
					if((in1CD_val == 1 && inSel_val == 0) || (in2CD_val == 1 && inSel_val == 1)) {
						val = 8;
					} else {
						val = 7;
					}
					
				} else {
					val = inFormat_val;
				}
			}
		}
		
		// Queued only when the status differs from the one last reported.
		if(val != -1 && inStatusVal != val) {
			// The input error alarm and the signal-presence hook change only when the status
			// crosses between formats (0..5) and error codes (6..9). From the initial -1, a first
			// error status counts as a crossing, while a first format status does not.
			if((inStatusVal <= 5 && val > 5) || (inStatusVal > 5 && val <= 5) ){
				dispatchAlarm(logID_InputError, val <= 5 ? 0 : 1);
				this.toggleSignalPresence(val <= 5);
			}
			inStatusVal = val;	
			//signal status
			addSST("avStatusIn",  new MTParameter(new Integer(val), 1, true, 1));
		}
		return changed;
	}

	/**
	 * The timecode insert, TC line and TC duplicate controls are active only for formats above 1.
	 */
	protected void updateSD_HD(int format){
		changeParam("vTCInsert_SD_INFO", (format > 1), null);
		changeParam("dTCLine_INFO", (format > 1), null);
		changeParam("dTCDuplicate_INFO", (format > 1), null);
	}

	protected MTParameter getLineInfo(int inFormat) {
		MTParameter p = (MTParameter)parameters.get("dTCLine_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		MTChoice[] ch;
		if(inFormat % 2 == 0) {
			ch = new MTChoice[11];
			for(int i = 0; i < ch.length;i++) {
				ch[i] = new MTChoice(String.valueOf(i+10), null, true); 	
			}
		} else {
			ch = new MTChoice[16];
			for(int i = 0; i < ch.length; i++) {
				ch[i] = new MTChoice(String.valueOf(i+7), null, true);				
			}			
		}
		info.choices = ch;
		p.setValue(info);
		return p;
	}
	
	/**
	 * Switches the blanking control's title by parity and keeps the control active in both cases;
	 * the shared descriptor is changed in place.
	 */
	protected MTParameter getLine21_23(int inFormat) {
		MTParameter p = (MTParameter)parameters.get("vLine21Blank_INFO");
		MTChoiceInfo info = (MTChoiceInfo)p.getValue();
		if(inFormat % 2 == 0) {
			info.name = LEX.GenericTitles[243];
			info.isActive = true;
		} else {
			info.name = LEX.GenericTitles[244];
			info.isActive = true;			
		}
		p.setValue(info);
		return p;
	}
	
	/**
	 * Publishes fresh HD and SD preset choice lists: six entries for formats 0 and 1, four for the
	 * others. These match the index ranges used by getPrstHD and setPrstHD (0..5 and 0..3).
	 */
	protected void updatePreset(int inFormat) {
		MTChoiceInfo chInfo = new MTChoiceInfo();
		chInfo.name = "HD Preset";
		if(inFormat <= 1) {
			chInfo.choices = new MTChoice[6];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[156], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[157], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[158], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[159], null, true);
			chInfo.choices[4] = new MTChoice(LEX.GenericKeys[160], null, true);
			chInfo.choices[5] = new MTChoice(LEX.GenericKeys[161], null, true);			
		} else {
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[162], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[163], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[164], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[165], null, true);			
		}
		addSST("vPreset_HD_INFO", new MTParameter(chInfo, 22, true, 2));
		
		chInfo = new MTChoiceInfo();
		chInfo.name = "SD Preset";
		if(inFormat <= 1) {
			chInfo.choices = new MTChoice[6];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[156], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[157], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[158], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[159], null, true);
			chInfo.choices[4] = new MTChoice(LEX.GenericKeys[160], null, true);
			chInfo.choices[5] = new MTChoice(LEX.GenericKeys[161], null, true);			
		} else {
			chInfo.choices = new MTChoice[4];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[162], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[163], null, true);
			chInfo.choices[2] = new MTChoice(LEX.GenericKeys[164], null, true);
			chInfo.choices[3] = new MTChoice(LEX.GenericKeys[165], null, true);			
		}
		addSST("vPreset_SD_INFO", new MTParameter(chInfo, 22, true, 2));
	}

	/** This method is called when time is out.
		@param idx Unique identifier of the client.
	*/
	public void timeout(int idx) {
		// Client index 0 is the HD ARC count and 1 the SD one, as started by the two updateCard
		// methods.
		if(idx == 0) {
			timeout_HD();
		} else if(idx == 1) {
			timeout_SD();
		}
	}
	
	/**
	 * This method is called when parameter updates occur.
	 * @param source The source of the update.
	 * @param data Contains some key/value pairs updates.
	 */
	public void updateParameters(AR_Converter source, Map data) {
		// Any source other than the current hdConverter is handled as the SD converter.
		if(source == hdConverter) {
			updateHDConverterValues(data);
		} else {
			updateSDConverterValues(data);
		}
	}
	

	/**
	 * Common mask writer. getNewIntVal resolves SET, INC or DEC against the old 4-bit value within
	 * 0..15, and a result of Integer.MAX_VALUE means no change. The field is written at
	 * stBit..stBit+3 with web index 31.
	 */
	protected void setMask(String key, String type, int oldVal, int nVal, int page, int stBit) {
		int val = DensiteByteParser.getNewIntVal(type, nVal, oldVal, 0, 15);
		if(val == Integer.MAX_VALUE) return;
		doSet(key, SET_S, page, 0, 15, val, stBit, stBit + 3, new int[]{31});		
	}
	
	
	public void setTcLine(String type, Object val, Object item) {
		int min = (inFormat_val % 2 == 0) ? 10 : 7;
		int max = (inFormat_val % 2 == 0) ? 20 : 22;
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(),
												tcLineInsert, 0, max - min);
		if(v == Integer.MAX_VALUE) return;

		doSet(((pItem)item).key, SET_S, 5, min, max, v + min, 42, 46, new int[]{37}); 		
	}
	
	/**
	 * Returns the TC line as an offset from the first allowed line. The result is also kept in
	 * tcLineInsert so setTcLine can step from it.
	 */
	public Object getTcLine(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try {
			int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 4);
			int min = ( inFormat % 2 == 0) ? 10 : 7;
			
			tcLineInsert = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// A raw line below the minimum reports offset 0 instead of a negative index.
			if(tcLineInsert - min < 0) {
				tcLineInsert = 0;	
			}else{
			    tcLineInsert = tcLineInsert - min;
			}
			
			ret = new MTParameter(new Integer(tcLineInsert), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Rebuilds the HD path in a required order. The map is cleared, the converter is built from
	 * inFormat_val, hdOut_val and presetHD_val, the preset list is rebuilt and the map and masks
	 * are reloaded from page 2. Only then does the converter get its ratio and values, check its
	 * centres and select the anamorphic lock.
	 */
	protected void initArcParameters_HD() {
		hd_mapArc.clear();
		updateConverter_HD();
		updatePresets_HD();
		checkARC_HD();
		checkMask_HD();
		hdConverter.setRatio(hd_ratio);
		hdConverter.getValues(hd_mapArc);
		hdConverter.checkForCenters();
		hdConverter.setLock(ANA_P);
	}
	
	/**
	 * Runs when the count started by updateCard_ARC_HD expires. It ends the send state. For each
	 * field where the card readback in hd_mapArc differs from the value sent, it adopts the
	 * readback and feeds the map to the converter again, so the display settles on what the card
	 * actually holds.
	 */
	protected void timeout_HD() {
			sending_state_HD = false;
			boolean sendIt = false;
			int tmp = ((Integer)hd_mapArc.get(H_CROP_P)).intValue();
			if(hd_hcrop_sent != tmp) {
				hd_hcrop_sent = tmp;	 
				hd_mapArc.put(H_CROP_P, new Integer(hd_hcrop_sent));
				sendIt = true;
			}
			tmp = ((Integer)hd_mapArc.get(V_CROP_P)).intValue();
			if(hd_vcrop_sent != tmp) {
				hd_vcrop_sent = tmp;	 
				hd_mapArc.put(V_CROP_P, new Integer(hd_vcrop_sent));
				sendIt = true;
			}
			tmp = ((Integer)hd_mapArc.get(V_POS_P)).intValue();
			if(hd_vpos_sent != tmp) {
				hd_vpos_sent = tmp;	 
				hd_mapArc.put(V_POS_P, new Integer(hd_vpos_sent));
				sendIt = true;
			}
			// Which fourth field is compared depends on the converter type: position for AR, size
			// for UP.
			if(hd_type == 0) {
				tmp = ((Integer)hd_mapArc.get(H_POS_P)).intValue();
				if(hd_hpos_sent != tmp) {
					hd_hpos_sent = tmp;	 
					hd_mapArc.put(H_POS_P, new Integer(hd_hpos_sent));
					sendIt = true;
				}
				
			} else {
				tmp = ((Integer)hd_mapArc.get(H_SIZE_P)).intValue();
				if(hd_hsize_sent != tmp) {
					hd_hsize_sent = tmp;	 
					hd_mapArc.put(H_SIZE_P, new Integer(hd_hsize_sent));
					sendIt = true;
				}				
			}
			// hdConverter can be null if stopCommand ran before the count expired.
			if(sendIt && hdConverter != null) hdConverter.getValues(hd_mapArc);
	}

	/***************************************
	 *************** HD specifics **********
	 ***************************************/

	protected void checkARC_HD() {
		int tmp = DataParser.getValueFromBitStream(pageBuf[2], 32, 8);
		hd_mapArc.put(H_CROP_P,  new Integer(tmp));
		// On the first read (-1), or when no user change is in flight, the sent copy follows the
		// card. During a send it keeps the value just written so timeout_HD can compare it with
		// the readback.
		if ((hd_hcrop_sent == -1) || (!sending_state_HD)) {
			hd_hcrop_sent = tmp;
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 40, 8);
		hd_mapArc.put(V_CROP_P, new Integer(tmp));
		if ((hd_vcrop_sent == -1) || (!sending_state_HD)) {
			hd_vcrop_sent = tmp;
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 48, 8);
		hd_mapArc.put(V_POS_P,  new Integer(tmp));
		if ((hd_vpos_sent == -1) || (!sending_state_HD)) {
			hd_vpos_sent  = tmp;
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 56, 8);
		// The AR converter uses byte 56 as a position and the UP converter as a size; the other
		// key is left out of the map.
		if (hd_type == 0) {
			hd_mapArc.put(H_POS_P,  new Integer(tmp));
			if ((hd_hpos_sent == -1) || (!sending_state_HD)) {
				hd_hpos_sent = tmp;
			}
		} else {
			hd_mapArc.put(H_SIZE_P,  new Integer(tmp));
			if ((hd_hsize_sent == -1) || (!sending_state_HD)) {
				hd_hsize_sent = tmp;
			}
		}
	}

	/**
	 * Reads the four 4-bit masks from page 2 (top at 64, bottom at 68, left at 72, right at 76)
	 * and queues only those that changed.
	 */
	protected void checkMask_HD() {
	
		int tmp = 0;
		
		
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 64, 4);
		if (masks_HD_val[0] != tmp) {
			masks_HD_val[0] = tmp;
			addSST("vHD_MaskT",new MTParameter(new Integer(masks_HD_val[0]),1,true,1));
		}
		
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 72, 4);
		if (masks_HD_val[1] != tmp) {
			masks_HD_val[1] = tmp;
			addSST("vHD_MaskL",new MTParameter(new Integer(masks_HD_val[1]),1,true,1));
		}
		
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 68, 4);
		if (masks_HD_val[2] != tmp) {
			masks_HD_val[2] = tmp;
			addSST("vHD_MaskB",new MTParameter(new Integer(masks_HD_val[2]),1,true,1));
		}
				
		tmp = DataParser.getValueFromBitStream(pageBuf[2], 76, 4);
		if (masks_HD_val[3] != tmp) {
			masks_HD_val[3] = tmp;
			addSST("vHD_MaskR",new MTParameter(new Integer(masks_HD_val[3]),1,true,1));
		}
	}

	
	/**
	 * Decodes the raw 3-bit preset code into an index of the current list. For formats 0-1: code 0
	 * stays 0, codes 1..4 become 0..3 and codes 5..7 become 3..5. For other formats: codes 4..7
	 * become 0..3 and lower codes clamp to 0. Returns null when the format is unknown or the index
	 * has not changed, so nothing is queued.
	 */
	public Object getPrstHD(Object item) {
		if (inFormat_val == -1)
			return null;
		MTParameter ret=null;
		pItem pi = (pItem)item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (inFormat_val <= 1) {
				// Example for formats 0-1: code 6 minus 2 gives index 4, which setPrstHD encodes
				// back to 6.
				if (val == 0) {
					val = 0;
				} else if (val <= 4) {
					val = val - 1;
				} else {
					val = val -2;
				}
				if (val > 5) {
					val = 0;
				}
			} else {
				// Codes below 4 go negative here and are clamped to 0 further down.
				val = val -4;
				if (val > 3) {
					val = 0;
				}
			}
			if (val < 0) {
				val = 0;
			}
			if (presetHD_val != val) {
				presetHD_val = val;
				// Only after start-up does a change trigger a converter rebuild on the next page
				// 2; during start-up initArcParameters runs anyway.
				if (pagesReady) {
					presetHD_val_Modified = true;
				}
				ret = new MTParameter(new Integer(presetHD_val),1,true,2);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}	
		return ret;
	}
	
	/**
	 * Inverse of getPrstHD. For formats 0-1, index 0 stays 0, indices 1..3 become codes 2..4 and
	 * indices 4..5 become codes 6..7; index 4, for example, writes code 6, which getPrstHD decodes
	 * back to 4.
	 */
	public void setPrstHD(String type, Object value, Object item) {
		pItem pi = (pItem)item;
		int val = 0;
		if (inFormat_val <= 1) {
			val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), presetHD_val, 0, 5);
			if (val == Integer.MAX_VALUE) {
				return;
			}
			// Codes 1 and 5 are never written for formats 0-1, although getPrstHD still decodes
			// them.
			if ((val == 1) || (val == 2) || (val == 3)) {
				++val;
			} else if ((val == 4) || (val == 5)) {
				val = val + 2;
			}
		} else {
			val = DensiteByteParser.getNewIntVal(type, ((Integer)value).intValue(), presetHD_val, 0, 3);
			if (val == Integer.MAX_VALUE) {
				return;
			}
			// presets 0..3 map to device values 4..7
			val += 4;			
		}
		doSet(pi.key, SET_S, pi.page, pi.min, pi.max, val, pi.lsb, pi.msb, pi.wb);
	}
	
	/**
	 * Replaces hdConverter with one chosen by input format and preset, then configures its steps
	 * and table limits. Formats 0-1 use an UP_Converter for presets 0..2 and otherwise an
	 * AR_Converter with H crop window 1; other formats use UP only for preset 1. The index tables
	 * give the IN limits per format and the OUT limits per hdOut_val.
	 */
	protected  void updateConverter_HD() {
		if (hdConverter != null) {
			hdConverter.cleanup();
			hdConverter = null;
		}
		
		// Formats 2 and 3 share one set of limits; formats 4, 5 and anything else, including -1
		// through the default branch, share another.
		switch (inFormat_val) {
		case 0:
			hd_idx_Hcrop=0;
			hd_idx_Vcrop=0;
			hd_idx_Hmax_IN=0;
			hd_idx_Vmax_IN=0;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		case 1:
			hd_idx_Hcrop=0;
			hd_idx_Vcrop=1;
			hd_idx_Hmax_IN=0;
			hd_idx_Vmax_IN=1;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		case 2:
		case 3:
			hd_idx_Hcrop=2;
			hd_idx_Vcrop=3;
			hd_idx_Hmax_IN=2;
			hd_idx_Vmax_IN=3;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		case 4:
		case 5:
			hd_idx_Hcrop=1;
			hd_idx_Vcrop=2;
			hd_idx_Hmax_IN=1;
			hd_idx_Vmax_IN=2;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;
		default:
			hd_idx_Hcrop=1;
			hd_idx_Vcrop=2;
			hd_idx_Hmax_IN=1;
			hd_idx_Vmax_IN=2;
			
			hd_idx_Hmax_OUT = hdOut_val == 0 ? 2 : 1;
			hd_idx_Vmax_OUT = hdOut_val == 0?3 : 2;
			break;	
		}
		
		// A presetHD_val of -1 counts as 2 or lower here, so an unread preset in formats 0-1
		// builds an UP_Converter.
		if (inFormat_val <= 1) {
			if (presetHD_val <= 2) {
				hd_type = 1;
				hd_ratio = RATIO_UP;
				hdConverter = new UP_Converter();
			} else {
				hd_type = 0;
				hd_ratio = RATIO_AR;
				hdConverter = new AR_Converter();
				hdConverter.setHcropWindow(1);
			}
		} else {
			if (presetHD_val == 1) {
				hd_type = 1;
				hd_ratio = RATIO_UP;				
				hdConverter = new UP_Converter();
			} else {
				hd_type = 0;
				hd_ratio = RATIO_AR;	
				hdConverter = new AR_Converter();
			}
		}

		// The listener is set before any values are fed in, so the converter's callbacks reach
		// updateParameters.
		hdConverter.setListener(this);
		
		// Crop steps of 8 horizontally and 4 vertically, the same values as STEP_H and STEP_V.
		hdConverter.setStep_Hcrop(8);
		hdConverter.setStep_Vcrop(4);
		
		// The OUT size limits below share the OUT indices with the Hmax/Vmax OUT limits.
		hdConverter.setMax_Hcrop(MAX_TABLE_HCROP[hd_idx_Hcrop]);
		hdConverter.setMax_Vcrop(MAX_TABLE_VCROP[hd_idx_Vcrop]);
		
		hdConverter.setHmax_IN(MAX_TABLE_Hmax[hd_idx_Hmax_IN]);
		hdConverter.setVmax_IN(MAX_TABLE_Vmax[hd_idx_Vmax_IN]);
		
		hdConverter.setHmax_OUT(MAX_TABLE_Hmax[hd_idx_Hmax_OUT]);
		hdConverter.setVmax_OUT(MAX_TABLE_Vmax[hd_idx_Vmax_OUT]);
		
		
		hdConverter.setStep_HSize(8);
		
		hdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[hd_idx_Hmax_OUT]);
		
		hdConverter.setStep_VSize(4);
		hdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[hd_idx_Vmax_OUT]);		
	}

	/**
	 * Applies to formats 2 and 3 only: further upward tilt is blocked once the sent V crop reaches
	 * vcropMax while the sent V position is below 26.
	 */
	protected boolean checkHD_Tilt_Top(int vcropMax) {
		if (((inFormat_val == 2) || (inFormat_val == 3))
			  && (hd_vcrop_sent>=vcropMax)
			  && (hd_vpos_sent <26)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns whether an upward move is allowed. It always is with vertical centring on or for
	 * formats 0-1. from selects the control: 0 V crop or position, 1 H crop, 2 H size, 3
	 * anamorphic; the last three are limited only under the matching lock. Example: format 2 with
	 * V crop sent 55, V position 20 and from 0 gives false.
	 */
	protected boolean checkHD_TiltRangeTop(int from) {
		if ((hd_center_v == 1) || (inFormat_val<2)) {
			return true;
		}
		if (from==0) { // V
			return checkHD_Tilt_Top(55);
		} else if (from==1) { // H
			if (hd_ana_lock) {
				return checkHD_Tilt_Top(54);
			}
		} else if (from==2) { // Hsize
			if (hd_ana_lock) {
				return checkHD_Tilt_Top(55);
			}
		} else if (from==3) { // ana lock
			if (hd_type==1) {
				if (hd_side_lock) {
					return checkHD_Tilt_Top(55);
				}
			} else if (hd_type==0) {
				if (hd_hcrop_lock) {
					return checkHD_Tilt_Top(55);
				}
			}
		}
		return true;
	}
	
	/**
	 * Applies to formats 4 and 5 only: downward tilt is blocked once the sent V position reaches
	 * 74.
	 */
	protected boolean checkHD_Tilt_Bottom() {
		if (((inFormat_val == 4) || (inFormat_val == 5))
			  && (hd_vpos_sent >=74)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same gating as checkHD_TiltRangeTop, but applied against the bottom limit.
	 */
	protected boolean checkHD_TiltRangeBottom(int from) {
		if ((hd_center_v == 1) || (inFormat_val<2)) {
			return true;
		}
		if (from==0) { // V
			return checkHD_Tilt_Bottom();
		} else if (from==1) { // H
			if (hd_ana_lock) {
				return checkHD_Tilt_Bottom();
			}
		} else if (from==2) { // Hsize
			if (hd_ana_lock) {
				return checkHD_Tilt_Bottom();
			}
		} else if (from==3) { // ana lock
			if (hd_type==1) {
				if (hd_side_lock) {
					return checkHD_Tilt_Bottom();
				}
			} else if (hd_type==0) {
				if (hd_hcrop_lock) {
					return checkHD_Tilt_Bottom();
				}
			}
		}
		return true;
	}
	
	/**
	 * The send state is set before the converter is asked, so the converter's callback writes the
	 * new value to the card. INC is limited by the top tilt check under the anamorphic lock. SET
	 * expects a Double and throws ClassCastException for any other type.
	 */
	public void setHcrop_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			if  (checkHD_TiltRangeTop(1)) {
				hdConverter.inc(H_CROP_P);
			}
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(H_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(H_CROP_P, (Double)val);
		}
	}

	public void setVcrop_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			if  (checkHD_TiltRangeTop(0)) {
				hdConverter.inc(V_CROP_P);
			}
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(V_CROP_P);
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(V_CROP_P, (Double)val);
		}
	}


	/**
	 * Position SET expects an Integer, unlike the crop and size setters, which expect a Double.
	 */
	public void setHpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			hdConverter.inc(H_POS_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			hdConverter.dec(H_POS_P);
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(H_POS_P, ((Integer)val).intValue());
		}
	}

	/**
	 * INC is checked against the bottom tilt limit and DEC against the top one.
	 */
	public void setVpos_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			if  (checkHD_TiltRangeBottom(0)) {
				hdConverter.inc(V_POS_P);
			}
		} else if (key.equalsIgnoreCase(DEC_S)) {
			if  (checkHD_TiltRangeTop(0)) {
				hdConverter.dec(V_POS_P);
			}
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(V_POS_P, ((Integer)val).intValue());
		}
	}

	public void setHsize_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			hdConverter.inc(H_SIZE_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			if  (checkHD_TiltRangeTop(2)) {
				hdConverter.dec(H_SIZE_P);
			}
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(H_SIZE_P, (Double)val);
		}
	}
	
	public void setAna_HD(String key, Object val) {
		sending_state_HD = true;
		if (key.equalsIgnoreCase(INC_S)) {
			hdConverter.inc(ANA_P);
		} else if (key.equalsIgnoreCase(DEC_S)) {
			if  (checkHD_TiltRangeTop(3)) {
				hdConverter.dec(ANA_P);
			}
		} else if (key.equalsIgnoreCase(SET_S)) {
			hdConverter.set(ANA_P, (Double)val);
		}
	}

	
	/**
	 * DEC is ignored, so turning an RCP control down never changes the lock. Every other type
	 * selects the V crop lock.
	 */
	public void setLock_Vcrop_HD(String key, Object val) {
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(V_CROP_P);
	}

	/**
	 * The H crop lock exists only for the AR converter (type 0).
	 */
	public void setLock_Hcrop_HD(String key, Object val) {
		if (hd_type==1) {
			return;
		}
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(H_CROP_P);
	}

	public void setLock_Ana_HD(String key, Object val) {
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(ANA_P);
	}

	/**
	 * The size lock exists only for the UP converter (type 1).
	 */
	public void setLock_HV_HD(String key, Object val) {
		if (hd_type==0) {
			return;
		}
		if (key.equalsIgnoreCase(DEC_S)) {
			return;
		}
		hdConverter.setLock(H_SIZE_P);
	}


	/**
	 * Steps through the locks allowed for the converter type, starting from the lock last reported
	 * by the converter. Type 0 cycles 0, 1, 4: INC goes 0 to 1 and 1 to 4, DEC goes 4 to 1 and 1
	 * to 0. Type 1 uses 2 in place of 1. No change returns early, and hd_rcp_lock itself changes
	 * only when the converter calls back.
	 */
	public void setLock_RCP_HD(String key, Object val) {
		int temp = hd_rcp_lock;

		if (hd_type == 0) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = hd_rcp_lock == 0 ? 1 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = hd_rcp_lock == 4 ? 1 : 0;
			}
		} else if (hd_type == 1) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = hd_rcp_lock == 0 ? 2 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = hd_rcp_lock == 4 ? 2 : 0;
			}
		} else {
			return;
		}
		// Example: with hd_rcp_lock at 4, INC again computes 4 and returns without a call.
		if (temp == hd_rcp_lock)
			return;
		switch (temp) {
		case 0: hdConverter.setLock(V_CROP_P); break;
		case 1: hdConverter.setLock(H_CROP_P); break;
		case 4: hdConverter.setLock(ANA_P); break;
		case 2: hdConverter.setLock(H_SIZE_P); break;
		default:hdConverter.setLock(ANA_P); break;
		}
	}
	/**
	 * SD version with a third type: type 2 cycles 1, 3, 4, so INC goes 1 to 3 and 3 to 4, while
	 * DEC goes 4 to 3 and anything else to 1.
	 */
	public void setLock_RCP_SD(String key, Object val) {
		int temp = sd_rcp_lock;
		if (sd_type == 0) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = sd_rcp_lock == 0 ? 1 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = sd_rcp_lock == 4 ? 1 : 0;
			}

		} else if (sd_type == 1) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = sd_rcp_lock == 0 ? 2 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = sd_rcp_lock == 4 ? 2 : 0;
			}
		} else if (sd_type == 2) {
			if (key.equalsIgnoreCase(INC_S)) {
				temp = sd_rcp_lock == 1 ? 3 : 4;
			} else if (key.equalsIgnoreCase(DEC_S)) {
				temp = sd_rcp_lock == 4 ? 3 : 1;
			}
		} else {
			return;          
		}
		if (temp == sd_rcp_lock)
			return;
		switch (temp) {
			case 0: sdConverter.setLock(V_CROP_P); break;
			case 1: sdConverter.setLock(H_CROP_P); break;
			case 4: sdConverter.setLock(ANA_P); break;
			case 2: sdConverter.setLock(H_SIZE_P); break;
			case 3: sdConverter.setLock(V_SIZE_P); break;
			default:sdConverter.setLock(ANA_P); break;
		}
	}
	

	/**
	 * getNewIntVal resolves SET, INC or DEC against the current flag within 0..1;
	 * Integer.MAX_VALUE means no change.
	 */
	public void setCenter_V_HD(String key, Object val) {
		sending_state_HD = true;
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), hd_center_v, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		hdConverter.setCenter_V((v == 1));
	}
	
	public void setCenter_H_HD(String key, Object val) {
		sending_state_HD = true;
		int v = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), hd_center_h, 0, 1);
		if (v == Integer.MAX_VALUE) {
			return;
		}
		hdConverter.setCenter_H((v == 1));
	}
	
    
    
    
    /**
     * Converter callback for the HD path. It mirrors every reported value to the UI, converts the
     * integer crop, position and size values to card bytes and, when the user is sending, writes
     * them with updateCard_ARC_HD. Fields the converter did not report stay -1 and are filled from
     * the sent values there.
     */
    protected void updateHDConverterValues(Map data) {
        
        
        int bits_32 = -1;
        int bits_40 = -1;
        int bits_48 = -1;
        int bits_56 = -1;
        
        boolean isUpdateCard = false;
        
        // A flag queued on every callback, whether or not anything else changed.
        addSST("HD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);
        
       
        
        Object x;
        
        //write the image values to the browser
        if (hd_type == 0) { //IC
        
            x = data.get(AR_ConverterConstants.H_CROP_P_INT);
            if (x != null) {
                addSST("vHD_HcropInt", new MTParameter(x, 1, true, 1));
                // Card byte scales: H crop and H size divide by 8, V crop and H position by 4, V
                // position by 2. An H crop of 64 becomes byte 8.
                bits_32 = (((Integer)x).intValue() / 8);
                isUpdateCard = true;
            }
            
            x = data.get(AR_ConverterConstants.H_CROP_P);
            if (x != null) {
                addSST("vHD_Hcrop", new MTParameter(x, 1, true, 1));
            }
            
        } else {
            // The UP converter has no H crop, so those displays are zeroed.
            addSST("vHD_HcropInt", new MTParameter(new Integer(0), 1, true, 1)); 
            addSST("vHD_Hcrop", new MTParameter(new Double(0), 1, true, 1)); 
        }
        
        if (hd_type == 0) { //IC i.e. horiz pos
            x = data.get(AR_ConverterConstants.H_POS_P);
            if (x != null) {
                addSST("vHD_Hpos_IC", new MTParameter(x, 1, true, 1));
                bits_56 = (((Integer)x).intValue() / 4);    
                isUpdateCard = true;           
            }
        } else {
            addSST("vHD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1)); 
        }
        
        //---------------------------------------------
        
        x = data.get(AR_ConverterConstants.V_CROP_P_INT);
        if (x != null) {
            addSST("vHD_VcropInt", new MTParameter(x, 1, true, 1));
            bits_40 = (((Integer)x).intValue() / 4);
            isUpdateCard = true;
        }
        
        x = data.get(AR_ConverterConstants.V_CROP_P);
        if (x != null) {
            addSST("vHD_Vcrop", new MTParameter(x, 1, true, 1));
        }
        
        x = data.get(AR_ConverterConstants.V_POS_P);
        if (x != null) {
            addSST("vHD_Vpos_IC", new MTParameter(x, 1, true, 1));
            bits_48 = (((Integer)x).intValue() / 2);
            isUpdateCard = true;                     
        }
        
        
        
        if (hd_type == 1) { //horiz size
        
            x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
            if (x != null) {
                addSST("vHD_HSizeInt", new MTParameter(x, 1, true, 1));
                bits_56 = (((Integer)x).intValue() / 8);
                isUpdateCard = true;
            }
            
            x = data.get(AR_ConverterConstants.H_SIZE_P);
            if (x != null) {
                addSST("vHD_HSize", new MTParameter(x, 1, true, 1));
            }
            
        } else {
            addSST("vHD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1)); 
            addSST("vHD_HSize", new MTParameter(new Double(0), 1, true, 1)); 
        }
        
       
        //----------------------------------------------
        
        
        x = data.get(AR_ConverterConstants.ANA_P);
        if (x != null) {
            addSST("vHD_Ana", new MTParameter(x, 1, true, 1));
        }
        
        
        //----------------------------------------------
        
       
        
        x = data.get(AR_ConverterConstants.V_CENTER_P);
        if (x != null) {
            // The centring flag is kept for the toggle setters and the tilt checks.
            hd_center_v = (((Boolean)x).booleanValue() ? 1 : 0);
            addSST("vHD_VcropCenter", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
        }
        
        if (hd_type == 0) {
        
            x = data.get(AR_ConverterConstants.H_CENTER_P);
            if (x != null) {
                hd_center_h = (((Boolean)x).booleanValue() ? 1 : 0);
               
                addSST("vHD_HcropCenter", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            }
            
        }
        
         //---------------------------------------
        
        x = data.get(AR_ConverterConstants.VCROP_LOCK);
        // Each lock report updates its flag, and a lock that turns on becomes the RCP lock. If
        // several locks are on in one callback, the later checks win, with anamorphic last.
        if (x != null) {
            hd_vcrop_lock = ((Boolean)x).booleanValue();
            addSST("vHD_VcropLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
           
            if (hd_vcrop_lock) {
                hd_rcp_lock = 0;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[0]); 
            }
        }
        
        x = data.get(AR_ConverterConstants.HCROP_LOCK);
        if (x != null) {
            hd_hcrop_lock = ((Boolean)x).booleanValue();           
            addSST("vHD_HcropLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);  
            
            if (hd_hcrop_lock) {
                hd_rcp_lock = 1;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[1]); 
            }
        }
        
        x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
        if (x != null) {
            hd_side_lock = ((Boolean)x).booleanValue();
            addSST("vHD_HVSizeLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            
            if (hd_side_lock) {
                hd_rcp_lock = 2;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[2]); 
            }
        }
        
        x = data.get(AR_ConverterConstants.ANA_LOCK);
        if (x != null) {
            hd_ana_lock = ((Boolean)x).booleanValue();
            addSST("vHD_AnaLock", ((Boolean)x).booleanValue() ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
            
            if (hd_ana_lock) {
                hd_rcp_lock = 4;
                addSST("vHD_RCPLock", ServiceConstants.IntegerParams[4]); 
            }
        }
        
         //---------------------------------------
        
        notifyP_Listeners();
        

        // A card write happens only when a card field was reported and the user started the
        // change. A callback with no card field ends the send state.
        if (isUpdateCard) {
            //update hd variables
            if (sending_state_HD) {
                updateCard_ARC_HD(bits_32, bits_40, bits_48, bits_56);

            }
        } else {
            sending_state_HD = false;
        }


    }
    
    
    
    /**
     * Writes the four ARC bytes of page 2 as one 32-bit value and records them as sent. Missing
     * fields (-1) reuse the last sent values. For the fourth byte that means the H position or H
     * size according to hd_type, and the other one is set to 0.
     */
    protected void updateCard_ARC_HD(int hcrop, int vcrop, int vpos, int hpos_size) {

    	if (hcrop == -1)
    	    hcrop = hd_hcrop_sent;
        if (vcrop == -1)
            vcrop = hd_vcrop_sent;
        if (vpos == -1)
            vpos = hd_vpos_sent;
        
        if (hpos_size == -1)
    	    hpos_size = (hd_type == 0 ? hd_hpos_sent : hd_hsize_sent);   
        
        hd_hcrop_sent = hcrop;
        hd_vcrop_sent = vcrop;
        hd_vpos_sent = vpos;
        
        if (hd_type == 0) {
            hd_hpos_sent = hpos_size;
            hd_hsize_sent = 0;
        } else {
            hd_hsize_sent = hpos_size;
            hd_hpos_sent = 0;
        }
        
        
        // one byte each - these are bits 32,40,48 and 56
        int value = hcrop;
        // Packing example: hcrop 8, vcrop 4, vpos 10 and hpos 2 give 0x020A0408, with hcrop in the
        // low byte at bit 32.
        value |= (vcrop << 8);
        value |= (vpos << 16);
        value |= (hpos_size << 24);
        
        // The full int range is passed as limits because a fourth byte of 128 or more makes the
        // packed value negative. The count is then restarted with 1000, so timeout_HD runs only
        // once writes have stopped.
        doSet(
        ARC_HD_KEY,
        SET_S, 
        2,
        Integer.MIN_VALUE,
        Integer.MAX_VALUE,
        value,
        32,
        63,
        new int[]{31}
       );
       
 
        //we have to restart the count
        MillisCountTimer.startCount(this, 0, 1000);
        
    
    }
    
    
    /**
     * Builds the HD preset-selection list for the current format and preset. current_presets_HD
     * holds the raw code of each list entry and psets the PRESET_KEYS index of its label. For
     * formats 0-1 with preset 1, the list shows labels 2, 3 and 4 and writes codes 1, 2 and 0. An
     * unknown preset leaves the previous arrays and publishes nothing.
     */
    protected void updatePresets_HD() {
        int [] psets  = null;
        if (inFormat_val <= 1) { 
        
            switch (presetHD_val) {
              
                case 0:
                    current_presets_HD = new int[]{3,1,2,4,0};
                    psets = new int[]{0,1,2,3,4};
                    break;
                case 1:
                    current_presets_HD = new int[]{1,2,0};
                    psets = new int[]{2,3,4};
                    break;
                case 2:
                    current_presets_HD = new int[]{1,0};
                    psets = new int[]{2,4}; 
                    break;
                case 3:
                    current_presets_HD = new int[]{1,0};
                    psets = new int[]{5,4}; 
                    break;
                case 4:
                    current_presets_HD = new int[]{1,2,0};
                    psets = new int[]{5,6,4}; 
                    break;
                case 5:
                    current_presets_HD = new int[]{1,2,3,0};
                    psets = new int[]{5,6,7,4}; 
                    break;
            }
            
        } else {
            
            switch (presetHD_val) {
              
                case 0:
                    current_presets_HD = new int[]{1,0};
                    psets = new int[]{5,4}; 
                    break;
                case 1:
                    current_presets_HD = new int[]{1,2,3,4,0};
                    psets = new int[]{5,1,2,3,4};
                    break;
                case 2:     
                    current_presets_HD = new int[]{1,2,0};
                    psets = new int[]{5,6,4}; 
                    break;
                case 3:
                    current_presets_HD = new int[]{1,2,3,0};
                    psets = new int[]{5,6,7,4}; 
                    break;
            }  
            
         }
            
        // psets stays null for an unmatched preset, such as -1, so no list is queued.
        if (psets != null) {
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[126];
            chInfo.choices = new MTChoice[psets.length];
            
            for (int i=0; i < psets.length; i++) {
                chInfo.choices[i] = new MTChoice(
                    PRESET_KEYS[psets[i]], 
                    RCP_PRESET_KEYS[psets[i]],
                    true);  
            } 
       
            addSST("vHDPresets_INFO", new MTParameter(chInfo, 22, true, 2));
        }
    }
	
    
    
   public void setPresets_HD(String key, Object val) {   
        // There is nothing to select before updatePresets_HD has built a list.
        if (current_presets_HD == null)
            return; 
        
        
        // The value is an index into the list; the code at that index is what gets written to bits
        // 27..29.
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), preset_HD_PR_val, 0, current_presets_HD.length - 1);
        if (v == Integer.MAX_VALUE) 
            return; 
        
        // A preset selection is not an ARC drag, so the send state is cleared and card readback
        // feeds the converter again.
        sending_state_HD = false;
        doSet(
            "vHDPresets",
            SET_S, 
            2,
            0,
            current_presets_HD.length - 1,
            current_presets_HD[v],
            27,
            29,
            new int[]{26}
        );
    }
	
    
    protected void checkPresetsChange_HD() {
        if (current_presets_HD == null)
            return;
        
        //given bits [27, 29] get preset value
        int tmp = DataParser.getValueFromBitStream(pageBuf[2], 27, 3);
        // Reverse lookup of the 3-bit code read from page 2 bits 27..29. A code missing from the
        // list leaves val at -1 and publishes nothing.
        int val = -1;
        for (int i=0; i<current_presets_HD.length; i++) {
            if (tmp == current_presets_HD[i]) {
                val = i;
                break;
            }
        }

        if (val != -1 && preset_HD_PR_val != val) {
            preset_HD_PR_val = val;
            addSST("vHDPresets", new MTParameter(new Integer(preset_HD_PR_val), 1, true, 1));
        }
    }



    /**
     * The mask setters pass the current value so INC and DEC step from it: top at bit 64, left at
     * 72, bottom at 68 and right at 76 on page 2.
     */
    public void setMask_HD_T(String type, Object val) {
        setMask("vHD_MaskT", type, masks_HD_val[0], ((Integer) val).intValue(), 2, 64); 
    }
    
    public void setMask_HD_L(String type, Object val) {
        setMask("vHD_MaskL", type, masks_HD_val[1], ((Integer) val).intValue(), 2, 72); 
    }
    
    public void setMask_HD_B(String type, Object val) {
        setMask("vHD_MaskB", type, masks_HD_val[2], ((Integer) val).intValue(), 2, 68); 
    }

    public void setMask_HD_R(String type, Object val) {
        setMask("vHD_MaskR", type, masks_HD_val[3], ((Integer) val).intValue(), 2, 76); 
    }
    
    /**
     * SD counterpart of initArcParameters_HD, with the same required order, reading page 3.
     */
    protected void initArcParameters_SD() {
        sd_mapArc.clear();
        updateConverter_SD();
        updatePresets_SD();
        checkARC_SD();
        checkMask_SD();
        
        sdConverter.setRatio(sd_ratio);
        sdConverter.getValues(sd_mapArc);  
        
        sdConverter.checkForCenters();//checks centers
        sdConverter.setLock(ANA_P);
    }
    

    /**
     * Replaces sdConverter according to input format, SD output choice and preset, then sets steps
     * and table limits. Formats 0-1 with output 0 use AR for presets 0..2 and DN otherwise; with
     * output 1 they use UP for presets 0..2 and AR otherwise. Other formats with output 0 use DN
     * for presets 0, 2 and 3 and AR for preset 1; with output 1 they use AR for those presets and
     * UP for preset 1.
     */
    protected void updateConverter_SD() {
        if (sdConverter != null) {
            sdConverter.cleanup();
            sdConverter = null;
        }

        switch (inFormat_val) {
  
            case 0:
                sd_idx_Hcrop = 0;
                sd_idx_Vcrop = 0;
                
                sd_idx_Hmax_IN = 0;
                sd_idx_Vmax_IN = 0;
                
                sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
                sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
            
                break;

            case 1:

                sd_idx_Hcrop = 0;
                sd_idx_Vcrop = 1;

                sd_idx_Hmax_IN = 0;
                sd_idx_Vmax_IN = 1;
                
                sd_idx_Hmax_OUT = sd_idx_Hmax_IN;
                sd_idx_Vmax_OUT = sd_idx_Vmax_IN;
                
                break;
    
            // Formats 2-5 use horizontal OUT index 0 and pick the vertical OUT index by format: 0
            // for formats 2 and 4, 1 for formats 3 and 5.
            case 2: case 3:
                sd_idx_Hcrop = 2;
                sd_idx_Vcrop = 3;
                
                sd_idx_Hmax_IN = 2;
                sd_idx_Vmax_IN = 3;

                sd_idx_Hmax_OUT = 0;

                if (inFormat_val == 2)
                    sd_idx_Vmax_OUT = 0;
                else //(inFormat_val == 3)
                    sd_idx_Vmax_OUT = 1;

                break;
                
            case 4: case 5:
                sd_idx_Hcrop = 1;
                sd_idx_Vcrop = 2;
                
                sd_idx_Hmax_IN = 1;
                sd_idx_Vmax_IN = 2;

                sd_idx_Hmax_OUT = 0;
                if (inFormat_val == 4)
                    sd_idx_Vmax_OUT = 0;
                else // (inFormat_val == 5)
                    sd_idx_Vmax_OUT = 1;

                
                break;
                
            // The default branch, reached with inFormat_val -1 before the first format read, uses
            // the format 4-5 limits with vertical OUT index 1.
            default:
                sd_idx_Hcrop = 1;
                sd_idx_Vcrop = 2;
                
                sd_idx_Hmax_IN = 1;
                sd_idx_Vmax_IN = 2;

                sd_idx_Hmax_OUT = 0;
                if (inFormat_val == 4)
                    sd_idx_Vmax_OUT = 0;
                else
                    sd_idx_Vmax_OUT = 1;
                break;
        }
        
            // An sdOut_val other than 0 takes the second branch in both format groups, including
            // -1 before getOutSD has run.
            if (inFormat_val <= 1) {
                if (sdOut_val == 0) {
                    if (presetSD_val == 0 || presetSD_val == 1 || presetSD_val == 2) {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                        sdConverter.setHcropWindow(1);
                    } else {
                        sd_type = 2;
                        sd_ratio = RATIO_DN;
                        sdConverter = new DN_Converter();
                    }
                } else {
                    if (presetSD_val == 0 || presetSD_val == 1 || presetSD_val == 2) {
                        sd_type = 1;
                        sd_ratio = RATIO_UP;
                        sdConverter = new UP_Converter();

                    } else {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                    }
                }




            } else {
                // For formats 2-5 the preset test is inverted compared with formats 0-1: presets
                // 0, 2 and 3 go together and preset 1 stands alone.
                if (sdOut_val == 0) {
                    if (presetSD_val == 0 || presetSD_val == 2 || presetSD_val == 3) {
                        sd_type = 2;
                        sd_ratio = RATIO_DN;
                        sdConverter = new DN_Converter();
                    } else {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                    }
                } else {
                    if (presetSD_val == 0 || presetSD_val == 2 || presetSD_val == 3) {
                        sd_type = 0;
                        sd_ratio = RATIO_AR;
                        sdConverter = new AR_Converter();
                    } else {
                        sd_type = 1;
                        sd_ratio = RATIO_UP;
                        sdConverter = new UP_Converter();
                    }
                }


            }

            

        sdConverter.setListener(this);
        
        sdConverter.setStep_Hcrop(8);
        sdConverter.setStep_Vcrop(4);
        
        sdConverter.setMax_Hcrop(MAX_TABLE_HCROP[sd_idx_Hcrop]);
        sdConverter.setMax_Vcrop(MAX_TABLE_VCROP[sd_idx_Vcrop]);
        
        sdConverter.setHmax_IN(MAX_TABLE_Hmax[sd_idx_Hmax_IN]);
        sdConverter.setVmax_IN(MAX_TABLE_Vmax[sd_idx_Vmax_IN]);
        
        sdConverter.setHmax_OUT(MAX_TABLE_Hmax[sd_idx_Hmax_OUT]);
        sdConverter.setVmax_OUT(MAX_TABLE_Vmax[sd_idx_Vmax_OUT]);
        
        sdConverter.setStep_HSize(8);
        sdConverter.setMax_Hsize(MAX_TABLE_OUT_H_SIZE[sd_idx_Hmax_OUT]);
        
        sdConverter.setStep_VSize(4);
        sdConverter.setMax_Vsize(MAX_TABLE_OUT_V_SIZE[sd_idx_Vmax_OUT]);
        
    }
    
    protected void timeout_SD() {
        sending_state_SD = false;
        
        
        boolean sendIt = false;

        int tmp;
        

        tmp = ((Integer) sd_mapArc.get(H_CROP_P)).intValue();
        if (sd_hcrop_sent != tmp) {
            sd_hcrop_sent = tmp;
            sd_mapArc.put(H_CROP_P, new Integer(sd_hcrop_sent));
            sendIt = true;
        }
        
        tmp = ((Integer) sd_mapArc.get(V_CROP_P)).intValue();
        if (sd_vcrop_sent != tmp) {
            sd_vcrop_sent = tmp;
            sd_mapArc.put(V_CROP_P, new Integer(sd_vcrop_sent));
            sendIt = true;
        }
        
        if (sd_type == 0) {
        
            tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
            if (sd_vpos_sent != tmp) {
                sd_vpos_sent = tmp;
                sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
                sendIt = true;
            }
            
            tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
            if (sd_hpos_sent != tmp) {
                sd_hpos_sent = tmp;
                sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
                sendIt = true;
            }
            
        } else if (sd_type == 1) {
        
            tmp = ((Integer) sd_mapArc.get(V_POS_P)).intValue();
            if (sd_vpos_sent != tmp) {
                sd_vpos_sent = tmp;
                sd_mapArc.put(V_POS_P, new Integer(sd_vpos_sent));
                sendIt = true;
            }
            
            tmp = ((Integer) sd_mapArc.get(H_SIZE_P)).intValue();
            if (sd_hsize_sent != tmp) {
                sd_hsize_sent = tmp;
                sd_mapArc.put(H_SIZE_P, new Integer(sd_hsize_sent));
                sendIt = true;
            }
            
        } else {
        
            tmp = ((Integer) sd_mapArc.get(H_POS_P)).intValue();
            if (sd_hpos_sent != tmp) {
                sd_hpos_sent = tmp;
                sd_mapArc.put(H_POS_P, new Integer(sd_hpos_sent));
                sendIt = true;
            }
            
            tmp = ((Integer) sd_mapArc.get(V_SIZE_P)).intValue();
            if (sd_vsize_sent != tmp) {
                sd_vsize_sent = tmp;
                sd_mapArc.put(V_SIZE_P, new Integer(sd_vsize_sent));
                sendIt = true;
            }
            
        }
        
        if (sendIt && sdConverter != null) {
            sdConverter.getValues(sd_mapArc);
        }
    }

    protected void checkARC_SD() {
        // [Hcrop] 32 math/byte power
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 32, 8);
        sd_mapArc.put(H_CROP_P, new Integer(tmp));
        if (sd_hcrop_sent == -1 || !sending_state_SD)
            sd_hcrop_sent = tmp;

        // [Vcrop] 40 math/byte power
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 40, 8);
        sd_mapArc.put(V_CROP_P, new Integer(tmp));
        if (sd_vcrop_sent == -1 || !sending_state_SD)
            sd_vcrop_sent = tmp;

        // [Hpos / Vpos] 48 math/byte power
        tmp = DataParser.getValueFromBitStream(pageBuf[3], 48, 8);
        if (sdOut_val == 0) {
            sd_mapArc.put(H_POS_P, new Integer(tmp));
            if (sd_hpos_sent == -1 || !sending_state_SD)
                sd_hpos_sent = tmp;

            if (sd_type != 0) {
                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        } else {
            sd_mapArc.put(V_POS_P, new Integer(tmp));
            if (sd_vpos_sent == -1 || !sending_state_SD)
                sd_vpos_sent = tmp;

            if (sd_type != 0) {
                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }

        // [Vpos / Vsize] 56 math/byte power

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 56, 8);
        if (sdOut_val == 0) {
            if (sd_type == 0) {
                sd_mapArc.put(V_POS_P, new Integer(tmp));
                if (sd_vpos_sent == -1 || !sending_state_SD)
                    sd_vpos_sent = tmp;

                sd_mapArc.put(V_SIZE_P, new Integer(0));
                sd_vsize_sent = 0;
            } else if (sd_type != 1) {
                sd_mapArc.put(V_SIZE_P, new Integer(tmp));
                if (sd_vsize_sent == -1 || !sending_state_SD)
                    sd_vsize_sent = tmp;

                sd_mapArc.put(V_POS_P, new Integer(0));
                sd_vpos_sent = 0;
            }
        } else {
            if (sd_type == 0) {
                sd_mapArc.put(H_POS_P, new Integer(tmp));
                if (sd_hpos_sent == -1 || !sending_state_SD)
                    sd_hpos_sent = tmp;

                sd_mapArc.put(H_SIZE_P, new Integer(0));
                sd_hsize_sent = 0;
            } else if (sd_type == 1) {
                sd_mapArc.put(H_SIZE_P, new Integer(tmp));
                if (sd_hsize_sent == -1 || !sending_state_SD)
                    sd_hsize_sent = tmp;

                sd_mapArc.put(H_POS_P, new Integer(0));
                sd_hpos_sent = 0;
            }
        }
    }

    protected void checkMask_SD() {
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 64, 4);
        if (masks_SD_val[0] != tmp) {
            masks_SD_val[0] = tmp;
            addSST("vSD_MaskT", new MTParameter(new Integer(masks_SD_val[0]),
                    1, true, 1));
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 72, 4);
        if (masks_SD_val[1] != tmp) {
            masks_SD_val[1] = tmp;
            addSST("vSD_MaskL", new MTParameter(new Integer(masks_SD_val[1]),
                    1, true, 1));
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 68, 4);
        if (masks_SD_val[2] != tmp) {
            masks_SD_val[2] = tmp;
            addSST("vSD_MaskB", new MTParameter(new Integer(masks_SD_val[2]),
                    1, true, 1));
        }

        tmp = DataParser.getValueFromBitStream(pageBuf[3], 76, 4);
        if (masks_SD_val[3] != tmp) {
            masks_SD_val[3] = tmp;
            addSST("vSD_MaskR", new MTParameter(new Integer(masks_SD_val[3]),
                    1, true, 1));
        }
    }

    /*************************************************************************
     * 
     * [PRESET] section
     *  
     */
    public Object getPrstSD(Object item) {
        if (inFormat_val == -1)
            return null;

        MTParameter ret = null;
        pItem pi = (pItem) item;

        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (inFormat_val <= 1) {
                if (val == 0)
                    val = 0;
                else if (val <= 4)
                    val--;
                else
                    val -= 2;

                if (val > 5)
                    val = 0;
            } else {
                val -= 4;
                if (val > 3)
                    val = 0;
            }

            if (val < 0)
                val = 0;

            if (presetSD_val == val)
                return null;

            presetSD_val = val;

            if (pagesReady) {
                presetSD_val_Modified = true;
            }

            ret = new MTParameter(new Integer(presetSD_val), 1, true, 2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    public void setPrstSD(String type, Object value, Object item) {
        pItem pi = (pItem) item;

        int val = 0;
        if (inFormat_val <= 1) {
            val = DensiteByteParser.getNewIntVal(type,
                    ((Integer) value).intValue(), presetSD_val, 0, 5);
            if (val == Integer.MAX_VALUE)
                return;

            if (val == 1 || val == 2 || val == 3)
                val++;
            else if (val == 4 || val == 5)
                val += 2;
        } else {
            val = DensiteByteParser.getNewIntVal(type,
                    ((Integer) value).intValue(), presetSD_val, 0, 3);
            if (val == Integer.MAX_VALUE)
                return;

            val += 4;
        }
        doSet(pi.key, SET_S, pi.page, pi.min, pi.max, val, pi.lsb, pi.msb,
                pi.wb);
    }

    /*************************************************************************
     * 
     * 
     * [CONVERTER] Interface section
     * 
     */

    public void setHcrop_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_CROP_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_CROP_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_CROP_P, (Double) val);
    }

    public void setVcrop_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_CROP_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_CROP_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_CROP_P, (Double) val);
    }

    public void setHpos_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_POS_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_POS_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_POS_P, ((Integer) val).intValue());
    }

    public void setVpos_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_POS_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_POS_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_POS_P, ((Integer) val).intValue());
    }

    public void setHsize_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(H_SIZE_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(H_SIZE_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(H_SIZE_P, (Double) val);
    }

    public void setVsize_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(V_SIZE_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(V_SIZE_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(V_SIZE_P, (Double) val);
    }

    public void setAna_SD(String key, Object val) {
        sending_state_SD = true;
        if (key.equalsIgnoreCase(INC_S))
            sdConverter.inc(ANA_P);
        else if (key.equalsIgnoreCase(DEC_S))
            sdConverter.dec(ANA_P);
        else if (key.equalsIgnoreCase(SET_S))
            sdConverter.set(ANA_P, (Double) val);
    }

    /*************************************************************************
     * 
     * setting Lock buttons for
     * 
     * [Vcrop] [Hcrop] [HVCrop] [Ana] [H center] [V center]
     * 
     */

    public void setLock_Vcrop_SD(String key, Object val) {
        if (key.equalsIgnoreCase(DEC_S))
            return;
        sdConverter.setLock(V_CROP_P);
    }

    public void setLock_Hcrop_SD(String key, Object val) {
        if (sd_type == 1)
            return;
        if (key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(H_CROP_P);
    }

    public void setLock_Ana_SD(String key, Object val) {
        if (key.equalsIgnoreCase(DEC_S))
            return;

        sdConverter.setLock(ANA_P);
    }

    public void setLock_HV_SD(String key, Object val) {
        if (sd_type == 0)
            return;

        if (key.equalsIgnoreCase(DEC_S))
            return;

        if (sd_type == 2)
            sdConverter.setLock(V_SIZE_P);
        else if (sd_type == 1)
            sdConverter.setLock(H_SIZE_P);
    }

    public void setCenter_V_SD(String key, Object val) {
        sending_state_SD = true;

        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
                sd_center_v, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        sdConverter.setCenter_V(v == 1);
    }

    public void setCenter_H_SD(String key, Object val) {
        sending_state_SD = true;
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(),
                sd_center_h, 0, 1);
        if (v == Integer.MAX_VALUE)
            return;

        sdConverter.setCenter_H(v == 1);
    }

    protected void updateSDConverterValues(Map data) {
        int bits_32 = -1, bits_40 = -1, bits_48 = -1, bits_56 = -1;
        boolean isUpdateCard = false;

        addSST("SD_ARC_UPDATE", ServiceConstants.IntegerParams[1]);

        Object x = null;

        // Hcrop
        if (sd_type == 0 || sd_type == 2) {
            x = data.get(AR_ConverterConstants.H_CROP_P_INT);
            if (x != null) {
                addSST("vSD_HcropInt", new MTParameter(x, 1, true, 1));
                bits_32 = ((Integer) x).intValue() / 8;
                isUpdateCard = true;
            }

            x = data.get(AR_ConverterConstants.H_CROP_P);
            if (x != null) {
                addSST("vSD_Hcrop", new MTParameter(x, 1, true, 1));
                isUpdateCard = true;
            }

        } else {
            addSST("vSD_HcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Hcrop", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_Hpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_VSize", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_VSizeInt", new MTParameter(new Integer(0), 1, true, 1));
        }

        // Vcrop
        if (sd_type == 0 || sd_type == 1) {
            x = data.get(AR_ConverterConstants.V_CROP_P_INT);
            if (x != null) {
                addSST("vSD_VcropInt", new MTParameter(x, 1, true, 1));
                bits_40 = ((Integer) x).intValue() / 4;
                isUpdateCard = true;
            }

            x = data.get(AR_ConverterConstants.V_CROP_P);
            if (x != null)
                addSST("vSD_Vcrop", new MTParameter(x, 1, true, 1));

        } else {
            addSST("vSD_VcropInt", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_Vcrop", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_Vpos_IC", new MTParameter(new Integer(0), 1, true, 1));
            addSST("vSD_HSize", new MTParameter(new Double(0), 1, true, 1));
            addSST("vSD_HSizeInt", new MTParameter(new Integer(0), 1, true, 1));
        }

        // Hpos_IC / Vpos_IC
        if (sdOut_val == 0) {
            if (sd_type == 0 || sd_type == 2) {
                x = data.get(AR_ConverterConstants.H_POS_P);
                if (x != null) {
                    addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));
                    bits_48 = ((Integer) x).intValue() / 4;

                    isUpdateCard = true;
                }
            }
        } else { // sdOut_val!=0
            if (sd_type == 0 || sd_type == 1) {
                x = data.get(AR_ConverterConstants.V_POS_P);
                if (x != null) {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));
                    bits_48 = ((Integer) x).intValue() / 2;
                    isUpdateCard = true;
                }
            }
        }

        if (sdOut_val == 0) {
            if (sd_type == 0) { // Vpos
                x = data.get(AR_ConverterConstants.V_POS_P);
                if (x != null) {
                    addSST("vSD_Vpos_IC", new MTParameter(x, 1, true, 1));

                    bits_56 = ((Integer) x).intValue() / 2;

                    isUpdateCard = true;
                }
            } else if (sd_type == 2) // Vsize
            {
                x = data.get(AR_ConverterConstants.V_SIZE_P_INT);
                if (x != null) {
                    addSST("vSD_VSizeInt", new MTParameter(x, 1, true, 1));

                    bits_56 = ((Integer) x).intValue() / 4;

                    isUpdateCard = true;
                }

                x = data.get(AR_ConverterConstants.V_SIZE_P);
                if (x != null)
                    addSST("vSD_VSize", new MTParameter(x, 1, true, 1));

            }
        } else if (sd_type == 0) { // Hpos
            x = data.get(AR_ConverterConstants.H_POS_P);
            if (x != null) {
                addSST("vSD_Hpos_IC", new MTParameter(x, 1, true, 1));
                bits_56 = ((Integer) x).intValue() / 4;

                isUpdateCard = true;
            }
        } else if (sd_type == 1) // Hsize
        {
            x = data.get(AR_ConverterConstants.H_SIZE_P_INT);
            if (x != null) {
                addSST("vSD_HSizeInt", new MTParameter(x, 1, true, 1));

                bits_56 = ((Integer) x).intValue() / 8;

                isUpdateCard = true;
            }

            x = data.get(AR_ConverterConstants.H_SIZE_P);
            if (x != null)
                addSST("vSD_HSize", new MTParameter(x, 1, true, 1));

        }

        // Ana
        x = data.get(AR_ConverterConstants.ANA_P);
        if (x != null)
            addSST("vSD_Ana", new MTParameter(x, 1, true, 1));

        // v center
        x = data.get(AR_ConverterConstants.V_CENTER_P);
        if (x != null) {
            sd_center_v = (((Boolean) x).booleanValue() ? 1 : 0);

            addSST("vSD_VcropCenter",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
        }

        // H center
        x = data.get(AR_ConverterConstants.H_CENTER_P);
        if (x != null) {
            sd_center_h = (((Boolean) x).booleanValue() ? 1 : 0);

            addSST("vSD_HcropCenter",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
        }

        // Vcrop LOCK
        x = data.get(AR_ConverterConstants.VCROP_LOCK);
        if (x != null) {
            addSST("vSD_VcropLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            if (((Boolean) x).booleanValue()) {
                sd_rcp_lock = 0;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[0]);
            }
        }

        // Hcrop LOCK
        x = data.get(AR_ConverterConstants.HCROP_LOCK);
        if (x != null) {
            addSST("vSD_HcropLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            if (((Boolean) x).booleanValue()) {
                sd_rcp_lock = 1;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[1]);
            }
        }

        // Side LOCK
        x = data.get(AR_ConverterConstants.SIDE_LBOX_LOCK);
        if (x != null) {
            addSST("vSD_HVSizeLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            if (((Boolean) x).booleanValue()) {
                if (sd_type == 2) {
                    sd_rcp_lock = 3;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[3]);
                } else if (sd_type == 1) {
                    sd_rcp_lock = 2;
                    addSST("vSD_RCPLock", ServiceConstants.IntegerParams[2]);
                }
            }
        }

        // Ana LOCK
        x = data.get(AR_ConverterConstants.ANA_LOCK);
        if (x != null) {
            addSST("vSD_AnaLock",
                    ((Boolean) x).booleanValue() ? ServiceConstants.IntegerParams[1]
                            : ServiceConstants.IntegerParams[0]);
            if (((Boolean) x).booleanValue()) {
                sd_rcp_lock = 4;
                addSST("vSD_RCPLock", ServiceConstants.IntegerParams[4]);
            }
        }

        notifyP_Listeners();
        if (isUpdateCard) {
            if (sending_state_SD)
                updateCard_ARC_SD(bits_32, bits_40, bits_48, bits_56);
        } else {
            sending_state_SD = false;
        }
    }

    protected void updateCard_ARC_SD(int x, int y, int width, int height) {
        // first check if we have to send any change or if we use current values
        if (x == -1) {
            x = sd_hcrop_sent;
        } else {
            sd_hcrop_sent = x;
        }
        if (y == -1) {
            y = sd_vcrop_sent;
        } else {
            sd_vcrop_sent = y;
        }
        if (width == -1) {
            if (this.sdOut_val == 0) {
                width = sd_hpos_sent;
            } else {
                width = sd_vpos_sent;
            }
        } else if (this.sdOut_val == 0) {
            sd_hpos_sent = width;
        } else {
            sd_vpos_sent = width;
        }
        if (height == -1) {
            if (this.sdOut_val == 0) {
                if (this.sd_type == 0) {
                    height = sd_vpos_sent;
                } else if (this.sd_type == 2) {
                    height = sd_vsize_sent;
                }
            } else {
                if (this.sd_type == 0) {
                    height = sd_hpos_sent;
                } else if (this.sd_type == 1) {
                    height = sd_hsize_sent;
                }
            }
        } else if (this.sdOut_val == 0) {
            if (this.sd_type == 0) {
                sd_vpos_sent = height;
            } else if (this.sd_type == 2) {
                sd_vsize_sent = height;
            }
        } else {
            if (this.sd_type == 0) {
                sd_hpos_sent = height;
            } else if (this.sd_type == 1) {
                sd_hsize_sent = height;
            }
        }
        int val = x;
        val |= y << 8;
        val |= width << 16;
        val |= height << 24;
        doSet(ARC_SD_KEY, SET_S, 3, Integer.MIN_VALUE, Integer.MAX_VALUE, val, 32, 63, new int[] { 31 });
        MillisCountTimer.startCount(this, 1, 1000);
    }

    protected void updatePresets_SD() {
        int[] psets = null;
        if (this.inFormat_val <= 1) {
            if (this.sdOut_val == 0) {
                switch (this.presetSD_val) {
                    case 0:
                        this.current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 5, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 5, 6, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 2, 3, 0 };
                        psets = new int[] { 5, 6, 7, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 3, 1, 2, 4, 0 };
                        psets = new int[] { 0, 9, 2, 3, 4 };
                        break;
                    case 4:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 2, 3, 4 };
                        break;
                    case 5:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 2, 4 };
                        break;
                }
            } else if (this.sdOut_val == 1) {
                switch (this.presetSD_val) {
                    case 0:
                        current_presets_SD = new int[] { 3, 1, 2, 4, 0 };
                        psets = new int[] { 11, 1, 2, 3, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 2, 3, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 2, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 5, 4 };
                        break;
                    case 4:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 5, 6, 4 };
                        break;
                    case 5:
                        current_presets_SD = new int[] { 1, 2, 3, 0 };
                        psets = new int[] { 5, 6, 7, 4 };
                        break;
                }
            }
        } else {
            if (this.sdOut_val == 0) {
                switch (this.presetSD_val) {
                    case 0:
                        current_presets_SD = new int[] { 3, 1, 2, 4, 0 };
                        psets = new int[] { 10, 9, 2, 3, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 12, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 2, 3, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 2, 4 };
                        break;
                }
            } else if (this.sdOut_val == 1) {
                switch (this.presetSD_val) {
                    case 0:
                        current_presets_SD = new int[] { 1, 0 };
                        psets = new int[] { 5, 4 };
                        break;
                    case 1:
                        current_presets_SD = new int[] { 1, 2, 3, 4, 0 };
                        psets = new int[] { 5, 1, 2, 3, 4 };
                        break;
                    case 2:
                        current_presets_SD = new int[] { 1, 2, 0 };
                        psets = new int[] { 5, 6, 4 };
                        break;
                    case 3:
                        current_presets_SD = new int[] { 1, 2, 3, 0 };
                        psets = new int[] { 5, 6, 7, 4 };
                        break;
                }
            }
        }
        if (psets != null) {
            MTChoiceInfo chInfo = new MTChoiceInfo();
            chInfo.name = LEX.GenericTitles[126];
            chInfo.choices = new MTChoice[psets.length];
            for (int i = 0; i < psets.length; i++) {
                chInfo.choices[i] = new MTChoice(PRESET_KEYS[psets[i]], RCP_PRESET_KEYS[psets[i]], true);
            }
            addSST("vSDPresets_INFO", new MTParameter(chInfo, 22, true, 2));
        }
    }

    public void setPresets_SD(String key, Object val) {
        int v = DensiteByteParser.getNewIntVal(key, ((Integer) val).intValue(), this.preset_SD_PR_val, 0, this.current_presets_SD.length - 1);
        if (v == Integer.MAX_VALUE) {
            return;
        }
        this.sending_state_SD = false;
        doSet("vSDPresets", SET_S, 3, 0, this.current_presets_SD.length - 1, this.current_presets_SD[v], 27, 29, new int[] { 26 });
    }

    protected void checkPresetsChange_SD() {
        if (this.current_presets_SD == null) {
            return;
        }
        int tmp = DataParser.getValueFromBitStream(pageBuf[3], 27, 3);
        int val = -1;
        for (int i = 0; i < this.current_presets_SD.length; i++) {
            if (tmp == this.current_presets_SD[i]) {
                val = i;
                break;
            }
        }
        if (val != -1) {
            if (this.preset_SD_PR_val != val) {
                this.preset_SD_PR_val = val;
                addSST("vSDPresets", new MTParameter(new Integer(this.preset_SD_PR_val), 1, true, 1));
            }
        }
    }

    public Object getOutSD(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            this.sdOut_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            this.presetSD_val_Modified = true;
            ret = new MTParameter(new Integer(this.sdOut_val), 1, true, 2);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public void setMask_SD_T(String type, Object val) {
        setMask("vSD_MaskT", type, this.masks_SD_val[0], ((Integer) val).intValue(), 3, 64);
    }

    public void setMask_SD_L(String type, Object val) {
        setMask("vSD_MaskL", type, this.masks_SD_val[1], ((Integer) val).intValue(), 3, 72);
    }

    public void setMask_SD_B(String type, Object val) {
        setMask("vSD_MaskB", type, this.masks_SD_val[2], ((Integer) val).intValue(), 3, 68);
    }

    public void setMask_SD_R(String type, Object val) {
        setMask("vSD_MaskR", type, this.masks_SD_val[3], ((Integer) val).intValue(), 3, 76);
    }

    protected void checkSilence() {
        int tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 60, 1);
        if (this.grpPresence_val[0] != tmp) {
            this.grpPresence_val[0] = tmp;
            addSST("aDetectGrp1", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[0], (tmp == 0) ? 1 : 0);
        }
        tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 61, 1);
        if (this.grpPresence_val[1] != tmp) {
            this.grpPresence_val[1] = tmp;
            addSST("aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[1], (tmp == 0) ? 1 : 0);
        }
        tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 62, 1);
        if (this.grpPresence_val[2] != tmp) {
            this.grpPresence_val[2] = tmp;
            addSST("aDetectGrp3", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[2], (tmp == 0) ? 1 : 0);
        }
        tmp = DataParser.getValueFromBitStream(this.pageBuf[0], 63, 1);
        if (this.grpPresence_val[3] != tmp) {
            this.grpPresence_val[3] = tmp;
            addSST("aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
            dispatchAlarm(logID_AudGrp[3], (tmp == 0) ? 1 : 0);
        }
        for (int i = 0; i < 16; i++) {
            checkSilence(i);
        }
    }

    protected void checkSilence(int ch) {
        int value = DataParser.getValueFromBitStream(this.pageBuf[0], 64 + ch, 1);
        int result = 0;
        int log = -1;
        if (this.inErr_val == 0) {
            if (this.grpPresence_val[ch / 4] == 0) {
                // not present
                if (this.audDet_val[ch] == 1) {
                    result = 2;
                    log = -2;
                } else {
                    result = 0;
                }
            } else {
                if (value == 0) {
                    result = 1;
                    log = 0;
                } else {
                    if (this.audDet_val[ch] == 1) {
                        result = 2;
                        log = 1;
                    } else {
                        result = 0;
                    }
                }
            }
        } else {
            // no video input
            if (this.audDet_val[ch] == 1) {
                log = -2;
            }
        }
        if (this.audSil_val[ch] != result) {
            this.audSil_val[ch] = result;
            addSST(IC_StringKeys.AUD_SILENCE[ch], ServiceConstants.IntegerParams[this.audSil_val[ch]]);
            dispatchAlarm(logID_AudSilence[ch], log);
            checkOverload(ch);
        }
    }

    public Object getGenInt_ChDet(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            int ch = pi.lsb - 56;
            this.audDet_val[ch] = tmp;
            ret = ServiceConstants.IntegerParams[tmp];
            if (this.pagesReady) {
                checkSilence(ch);
                checkOverload(ch);
            }
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenInt_tc(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            dispatchAlarm(logID_Timecode, (tmp == 0) ? 1 : 0);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            log.error("getGenInt_ChDet", ex);
        }
        return ret;
    }

    public Object getGenInt_cc(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            dispatchAlarm(logID_cc, (tmp == 0) ? 1 : 0);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            log.error("getGenInt_ChDet", ex);
        }
        return ret;
    }

    public Object getInputFiled(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            this.inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            this.inputFailedModified = true;
            ret = new MTParameter(new Integer(this.inputFailed_val), 1, true, 2);
            dispatchAlarm(logID_failover, this.inputFailed_val);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    protected static int round(double d) {
        if (d - (int) d > 0.5) {
            return (int) Math.round(d);
        } else {
            return (int) d;
        }
    }

    public Object getBGColor(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        int y = DataParser.getValueFromBitStream(this.pageBuf[pi.page], 56, 8);
        int cb = DataParser.getValueFromBitStream(this.pageBuf[pi.page], 64, 8);
        int cr = DataParser.getValueFromBitStream(this.pageBuf[pi.page], 72, 8);
        y -= 16;
        cb -= 128;
        cr -= 128;
        ret = new MTParameter(new int[] { y, cb, cr }, 1, true, 2);
        return ret;
    }

    public void setBGColor(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int[] yCbCr = ((int[]) val);
        int y = yCbCr[0];
        int cb = yCbCr[1];
        int cr = yCbCr[2];
        y += 16;
        cb += 128;
        cr += 128;
        int v = y;
        v |= cb << 8;
        v |= cr << 16;
        doSet(pi.key, SET_S, pi.page, Integer.MIN_VALUE, Integer.MAX_VALUE, v, 56, 79, new int[] { (pi.page == 4) ? 50 : 47 });
    }

    public Object getAudInsert(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (val == 2)
                val = 0;
            else if (val == 3)
                val = 2;
            ret = ServiceConstants.IntegerParams[val];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public void setAudInsert(String type, Object val, Object item) {
        int v = ((Integer) val).intValue();
        if (v == 2)
            v = 3;
        setGenInt(type, new Integer(v), item);
    }

    public Object getSrcSel(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = ServiceConstants.IntegerParams[tmp];
            this.srcSelModified = true;
            if (tmp == 0) {
                dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] { 0, 1 });
            } else {
                dispatchAlarms(new ServiceAlarm2[] { logID_In1Sel, logID_In2Sel }, new int[] { 1, 0 });
            }
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getCCInsert_HD(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            ret = ServiceConstants.IntegerParams[tmp];
            this.ccInsert_HD = tmp;
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenInt_Det(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (pi.lsb == 56) {
                dispatchAlarm(logID_Input1Presence, (tmp == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_Input2Presence, (tmp == 0) ? 1 : 0);
            }
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            log.error("getGenInt_ChDet", ex);
        }
        return ret;
    }

    public Object getGenInt_Abus(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            this.abusPres[(pi.lsb == 52) ? 0 : 1] = val;
            this.checkCardSystem(true);
            this.checkCardSystemStatus();
            ret = ServiceConstants.IntegerParams[val];
            if (pi.lsb == 52) {
                dispatchAlarm(logID_a1Presence, (val == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_a2Presence, (val == 0) ? 1 : 0);
            }
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenIntTest(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            dispatchAlarm(logID_Test, tmp);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (tmp > pi.max) {
                tmp = pi.max;
            }
            if (tmp < pi.min) {
                tmp = pi.min;
            }
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    public Object getRefFormat(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            if (tmp > 6) {
                tmp = 7;
            }
            ret = new MTParameter(new Integer(tmp), 1, true, 2);
            dispatchAlarm(logID_ref, (tmp != 0 && tmp != 7) ? 0 : 1);
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

	public Object getRgbMode(Object item) {
		MTParameter ret=null;
		pItem pi=(pItem)item;

		try {
			rgbMode_val = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			if (rgbMode_val == 1) {
				doSet("vRgbMode", SET_S, 1, 0, 1, 1, 22, 22, new int[]{21});
			}
			rgbMode_Modified=true;
			ret=new MTParameter(new Integer(rgbMode_val),1,true,2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	public void setGenInt(String type,Object val,Object item) {
		int tmp=1;
		pItem pi=(pItem)item;

		if (type.compareTo(SET_S)==0) {
			tmp=((Integer)val).intValue();
		} else {
			tmp=((Integer)val).intValue();
		}
		doSet(pi.key,type,pi.page,pi.min,pi.max,tmp,pi.lsb,pi.msb,pi.wb);
	}

	public Object getServiceDataObject() {
		synchronized(syncAllData) {
			try {
				while ((pagesReady==false)&&(serviceStopped==false)) {
					syncAllData.wait(1000);
				}
			} catch (Exception e) {}
			if ((pagesReady==false)&&(serviceStopped==true)) {
				return null;
			}
		}
		HashMap x=new HashMap();
		x.putAll(parameters);
		return x;
	}

	protected int getVal(pItem pi) {
		int tmp = Integer.MAX_VALUE;
		try {
			tmp = doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return tmp;
	}

	public Object getAutoSwitch(Object item) {
		MTParameter ret=null;
		int x=getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			int tmp=parame_inFailDelay.getParameterValue(x);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setAutoSwitch(String type,Object val,Object item) {
		parame_inFailDelay.setParameterValue(type,((Integer)val).intValue());
	}

	public Object getHue(Object item) {
		MTParameter ret=null;
		int x=getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			if ((x&0x100)!=0)
				x |= 0xfffffe00;//convert to negative value
			int tmp=param_Hue.getParameterValue(x+180);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setHue(String type,Object val,Object item) {
		param_Hue.setParameterValue(type,((Integer)val).intValue());
	}

	public Object getNR(Object item) {
		MTParameter ret=null;
		int x=getVal((pItem)item);
		if (x != Integer.MAX_VALUE) {
			int tmp=param_NR.getParameterValue(x);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setNR(String type, Object val,Object item) {
		param_NR.setParameterValue(type,((Integer)val).intValue());
	}

	public void updateHTiming_SD_I() {
		MTParameter param=(MTParameter)parameters.get("vHTiming_SD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name=LEX.GenericTitles[53];
			slInfo.unit=LEX.GenericUnits[2];
			slInfo.min=0.0;
			slInfo.step=1/27.0;
			slInfo.fstep=170;
			slInfo.nominal=0;
		} else {
			slInfo=(MTSliderInfo)param.getValue();
		}
		if (inFormat_val%2==0) {
			horizontalTimingMax_SD = 1715;
		} else {
			horizontalTimingMax_SD = 1727;
		}
		slInfo.max=horizontalTimingMax_SD/27.0;
		param_HTiming_SD.setMax(horizontalTimingMax_SD);
		addSST("vHTiming_SD_INFO", new MTParameter(slInfo,21,true,2));
	}

	public void updateHTiming_HD_I() {
		MTParameter param=(MTParameter)parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		if (param==null) {
			slInfo = new MTSliderInfo();
			slInfo.name=LEX.GenericTitles[53];
			slInfo.unit=LEX.GenericUnits[2];
			slInfo.min=0.0;
			slInfo.fstep=200;
			slInfo.nominal=0;
		} else {
			slInfo=(MTSliderInfo)param.getValue();
		}
		if  (inFormat_val%2==0) {
			if (hdOut_val == 0){
				horizontalTimingMax_HD = 2199;
				slInfo.step=1/74.175824175824183;
			} else {
				horizontalTimingMax_HD = 1649;
				slInfo.step=1/74.175824175824183;
			}
			slInfo.max=horizontalTimingMax_HD/74.17582417582419;
		} else {
			if (hdOut_val == 0){
				horizontalTimingMax_HD = 2639;
				slInfo.step=1/74.25;
			} else {
				horizontalTimingMax_HD = 1979;
				slInfo.step=1/74.25;
			}
			slInfo.max=horizontalTimingMax_HD/74.25;
		}
		param_HTiming_HD.setMax(horizontalTimingMax_HD);
		addSST("vHTiming_HD_INFO", new MTParameter(slInfo,21,true,2));
	}

	public Object getVTiming(Object item) {
		MTParameter ret=null;
		pItem it=(pItem)item;
		int x=getVal(it);
		if (x != Integer.MAX_VALUE) {
			if ((x&0x08)!=0)
				x |= 0xfffffff0;//convert to negative value
			int tmp;
			if (it.key.equals("vVTiming_SD"))
				tmp=param_VTiming_SD.getParameterValue(x+8);
			else
				tmp=param_VTiming_HD.getParameterValue(x+8);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setVTiming(String type, Object val,Object item) {
		pItem it=(pItem)item;
		if (it.key.equals("vVTiming_SD"))
			param_VTiming_SD.setParameterValue(type,((Integer)val).intValue());
		else
			param_VTiming_HD.setParameterValue(type,((Integer)val).intValue());
	}

	public Object getHTiming(Object item) {
		MTParameter ret=null;
		if (pagesReady) {
			pItem it=(pItem)item;
			int x=getVal(it);
			if (x != Integer.MAX_VALUE) {
				int tmp;
				if (it.key.equals("vHTiming_SD"))
					tmp=param_HTiming_SD.getParameterValue(x);
				else
					tmp=param_HTiming_HD.getParameterValue(x);
				if (tmp!=Integer.MAX_VALUE) {
					ret=new MTParameter(new Integer(tmp),1,true,1);
				}
			}
		}
		return ret;
	}

	public Object getDetEnh(Object item) {
		MTParameter ret=null;
		pItem it=(pItem)item;
		int x=getVal(it);
		if (x != Integer.MAX_VALUE) {
			if (it.page==4)
				x=param_DetEnh.getParameterValue(x);
			else if (it.lsb==48)
				x=param_DetEnhH.getParameterValue(x);
			else if (it.lsb==52) {
				if ((x&0x08)!=0) x |= 0xfffffff0;//convert to negative value
				x+=7;
				x=param_DetEnhV.getParameterValue(x);
			}

			if (x!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(x),1,true,1);
			}
		}
		return ret;
	}

	public void setDetEnh(String type,Object val,Object item) {
		pItem it=(pItem)item;
		if (it.page==4)
			param_DetEnh.setParameterValue(type,((Integer)val).intValue());
		else if (it.lsb==48)
			param_DetEnhH.setParameterValue(type,((Integer)val).intValue());
		else if (it.lsb==52)
			param_DetEnhV.setParameterValue(type,((Integer)val).intValue());
	}

	public  void setHTiming(String type, Object val,Object item) {
		pItem it=(pItem)item;
		if (it.key.equals("vHTiming_HD"))
			param_HTiming_HD.setParameterValue(type,((Integer)val).intValue());
		else
			param_HTiming_SD.setParameterValue(type,((Integer)val).intValue());
	}


	//////////////////////////////////////////////RGB processor stuff///////////////////////////////////////
	protected void changeParam(String key, boolean b,String n) {
		MTParameter x =ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key),b,n);
		if (x!=null) {
			addSST(key, x);
		}
	}

	protected void changeRgbMode() {
		switch (rgbMode_val) {
			case 0:
				changeParam("vLuma_INFO",true,null);
				changeParam("vChroma_INFO",true,null);
				changeParam("vGGain_INFO",true,LEX.GenericTitles[117]);
				changeParam("vBGain_INFO",true,LEX.GenericTitles[118]);
				changeParam("vRGain_INFO",true,LEX.GenericTitles[119]);
				changeParam("vOffsetG_INFO",true,LEX.GenericTitles[164]);
				break;
			case 1:
				changeParam("vLuma_INFO",false,null);
				changeParam("vChroma_INFO",false,null);
				changeParam("vGGain_INFO",true,LEX.GenericTitles[114]);
				changeParam("vBGain_INFO",true,LEX.GenericTitles[115]);
				changeParam("vRGain_INFO",true,LEX.GenericTitles[116]);
				changeParam("vOffsetG_INFO",true,LEX.GenericTitles[120]);
				break;
		}
	}

	protected void checkProcampValues(byte[] data) {
		///////G
		int val=DataParser.getValueFromBitStream(data, 23, 11);
		if ((val & 0x400) != 0) val |= 0xfffff800; //convert to negative number
		MTParameter paramG=rgbSupport.getGGain(val+800);
		if (paramG!=null) {
			addSST("vLuma", paramG);
			addSST("vGGain", paramG);
		}
		///////B
		val=DataParser.getValueFromBitStream(data, 34, 11);
		if ((val & 0x400) != 0) val |= 0xfffff800; //convert to negative number
		MTParameter paramB=rgbSupport.getBGain(val+800);
		if (paramB!=null)
			addSST("vBGain", paramB);
		///////R
		val=DataParser.getValueFromBitStream(data, 45, 11);
		if ((val & 0x400) != 0) val |= 0xfffff800; //convert to negative number
		MTParameter paramR=rgbSupport.getRGain(val+800);
		if (paramR!=null)
			addSST("vRGain", paramR);
		///////All GBR
		if ((paramB!=null)||(paramR!=null))
			processSat();
		processAll();
	}

	protected void processSat() {
		MTParameter param=rgbSupport.getSatIinfo(parameters,"vChroma_INFO");
		if (param!=null)
			addSST("vChroma_INFO",param);
		addSST("vChroma", rgbSupport.getSat());
	}

	protected void processAll() {
		MTParameter param=rgbSupport.getAllInfo(parameters,"vAllGain_INFO");
		if (param!=null)
			addSST("vAllGain_INFO",param);
		addSST("vAllGain",rgbSupport.getAll());
	}

	////////////setters
	public void setG_Gain(String type, Object val) {
		rgbSupport.setGGain(type,val);
	}

	public void setB_Gain(String type, Object val) {
		rgbSupport.setBGain(type,val);
	}

	public void setR_Gain(String type, Object val) {
		rgbSupport.setRGain(type,val);
	}


	public void setChroma(String type, Object val) {
		rgbSupport.setSat(type,val);
	}

	public void setAll_Gain(String type, Object val) {
		rgbSupport.setAll(type,val);
	}


	public void setGBRValues(int g,int b,int r) {
		g-=800;
		if (g<0) g&= 0x7ff;//convert to unsigned
		b-=800;
		if (b<0) b&= 0x7ff;//convert to unsigned
		r-=800;
		if (r<0) r&= 0x7ff;//convert to unsigned
		doSet(VID_GAINS, 1, SET_S, minProcamp, maxProcamp, new int[]{g,b,r}, lsbProcamp, msbProcamp, webProcamp);
	}

	//Offsets
	public Object getOffset(Object item) {
		MTParameter ret=null;
		pItem it=(pItem)item;
		int x=getVal(it);
		if (x != Integer.MAX_VALUE) {
			if ((x&0x80)!=0)
				x |= 0xffffff00;//convert to negative value
			int tmp;
			if (it.lsb==56)
				tmp=param_G_Offset.getParameterValue(x+100);
			else if (it.lsb==64)
				tmp=param_B_Offset.getParameterValue(x+100);
			else
				tmp=param_R_Offset.getParameterValue(x+100);
			if (tmp!=Integer.MAX_VALUE) {
				ret=new MTParameter(new Integer(tmp),1,true,1);
			}
		}
		return ret;
	}

	public void setOffset(String type, Object val,Object item) {
		pItem it=(pItem)item;
		if (it.lsb==56)
			param_G_Offset.setParameterValue(type,((Integer)val).intValue());
		else if (it.lsb==64)
			param_B_Offset.setParameterValue(type,((Integer)val).intValue());
		else
			param_R_Offset.setParameterValue(type,((Integer)val).intValue());
	}

	protected void setCardOffset(String key,int val,int lsb) {
		val-=100;
		if (val<0) val&= 0xff;//convert to unsigned
		doSet(key,SET_S,1,0,255,val,lsb,lsb+7,new int []{21});
	}

	protected void checkAudioProcamp(int pageID, byte[] data) {
		int offset = pageID - 8;
		int[] idx = new int[]{offset*2, (offset*2)+1};
		int val;

		//Mute
		val = DataParser.getValueFromBitStream(data, 24, 1);
		if (mute_val[idx[0]] != val) {
			mute_val[idx[0]] = val;
			addSST(AUDIO_MUTE_KEYS[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[0]], val);
		}
		val = DataParser.getValueFromBitStream(data, 27, 1);
		if (mute_val[idx[1]] != val) {
			mute_val[idx[1]] = val;
			addSST(AUDIO_MUTE_KEYS[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudProcMute[idx[1]], val);
		}
		//phase
		val = DataParser.getValueFromBitStream(data, 25, 1);
		if (phase_val[idx[0]] != val) {
			phase_val[idx[0]] = val;
			addSST(AUDIO_PHASE_KEYS[idx[0]], ServiceConstants.IntegerParams[val]);
		}
		val = DataParser.getValueFromBitStream(data, 28, 1);
		if (phase_val[idx[1]] != val) {
			phase_val[idx[1]] = val;
			addSST(AUDIO_PHASE_KEYS[idx[1]], ServiceConstants.IntegerParams[val]);
		}
		//delay
		val = DataParser.getValueFromBitStream(data, 30, 6);
		val = param_AP_DelayC[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(new Integer(val),1,true,1));
		}
		val = DataParser.getValueFromBitStream(data, 47, 6);
		val = param_AP_DelayC[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(new Integer(val),1,true,1));
		}
		val = DataParser.getValueFromBitStream(data, 36, 11);
		val = param_AP_DelayF[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(new Integer(val),1,true,1));
		}
		val = DataParser.getValueFromBitStream(data, 53, 11);
		val = param_AP_DelayF[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		//level
		val = DataParser.getValueFromBitStream(data, 64, 8);
		val = param_AP_LVL[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
		}
		val = DataParser.getValueFromBitStream(data, 72, 8);
		val = param_AP_LVL[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
		}
		//lock
		val = DataParser.getValueFromBitStream(data, 22, 1);
		if (lock_val[offset] != val) {
			lock_val[offset] = val;
			addSST(AUDIO_LOCK_KEYS[offset], ServiceConstants.IntegerParams[val]);
			if ( val == 1) {
				diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
				diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
				diff_fine[offset] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
			}
		}
		checkExtraProcData(pageID,data);
	}

	public void setMute_0(String type, Object val) {
		setMute(0, type, ((Integer) val).intValue(), 8, 24);
	}
	public void setMute_1(String type, Object val) {
		setMute(1, type, ((Integer) val).intValue(), 8, 27);
	}
	public void setMute_2(String type, Object val) {
		setMute(2, type, ((Integer) val).intValue(), 9, 24);
	}
	public void setMute_3(String type, Object val) {
		setMute(3, type, ((Integer) val).intValue(), 9, 27);
	}
	public void setMute_4(String type, Object val) {
		setMute(4, type, ((Integer) val).intValue(), 10, 24);
	}
	public void setMute_5(String type, Object val) {
		setMute(5, type, ((Integer) val).intValue(), 10, 27);
	}
	public void setMute_6(String type, Object val) {
		setMute(6, type, ((Integer) val).intValue(), 11, 24);
	}

	public void setMute_7(String type, Object val) {
		setMute(7, type, ((Integer) val).intValue(), 11, 27);
	}
	
	public void setMute_8(String type, Object val)
	{	setMute(8,type,(Integer)val,12,24);		}
	public void setMute_9(String type, Object val)
	{	setMute(9,type,(Integer)val,12,27);		}
	public void setMute_10(String type, Object val)
	{	setMute(10,type,(Integer)val,13,24);	}
	public void setMute_11(String type, Object val)
	{	setMute(11,type,(Integer)val,13,27);	}
	public void setMute_12(String type, Object val)
	{	setMute(12,type,(Integer)val,14,24);	}
	public void setMute_13(String type, Object val)
	{	setMute(13,type,(Integer)val,14,27);	}
	public void setMute_14(String type, Object val)
	{	setMute(14,type,(Integer)val,15,24);	}
	public void setMute_15(String type, Object val)
	{	setMute(15,type,(Integer)val,15,27);	}
	protected void setMute(int idx, String type, int val, int page, int bit)
	{
		val=DensiteByteParser.getNewIntVal(type,val,mute_val[idx],0,1);
		if (val==Integer.MAX_VALUE) return;
		doSet(AUDIOPROC_KEY,SET_S,page,0,1,val,bit,bit,APROC_WEB);
	}
	
	// Phase Inversion------
	public void setPhInv_0(String type, Object val)
	{	setPhInv(0,type,(Integer)val,8,25);		}
	public void setPhInv_1(String type, Object val)
	{	setPhInv(1,type,(Integer)val,8,28);		}
	public void setPhInv_2(String type, Object val)
	{	setPhInv(2,type,(Integer)val,9,25);		}
	public void setPhInv_3(String type, Object val)
	{	setPhInv(3,type,(Integer)val,9,28);		}
	public void setPhInv_4(String type, Object val)
	{	setPhInv(4,type,(Integer)val,10,25);	}
	public void setPhInv_5(String type, Object val)
	{	setPhInv(5,type,(Integer)val,10,28);	}
	public void setPhInv_6(String type, Object val)
	{	setPhInv(6,type,(Integer)val,11,25);	}
	public void setPhInv_7(String type, Object val)
	{	setPhInv(7,type,(Integer)val,11,28);	}
	public void setPhInv_8(String type, Object val)
	{	setPhInv(8,type,(Integer)val,12,25);	}
	public void setPhInv_9(String type, Object val)
	{	setPhInv(9,type,(Integer)val,12,28);	}
	public void setPhInv_10(String type, Object val)
	{	setPhInv(10,type,(Integer)val,13,25);	}
	public void setPhInv_11(String type, Object val)
	{	setPhInv(11,type,(Integer)val,13,28);	}
	public void setPhInv_12(String type, Object val)
	{	setPhInv(12,type,(Integer)val,14,25);	}
	public void setPhInv_13(String type, Object val)
	{	setPhInv(13,type,(Integer)val,14,28);	}
	public void setPhInv_14(String type, Object val)
	{	setPhInv(14,type,(Integer)val,15,25);	}
	public void setPhInv_15(String type, Object val)
	{	setPhInv(15,type,(Integer)val,15,28);	}
	protected void setPhInv(int idx, String type, int val, int page, int bit)
	{
		val=DensiteByteParser.getNewIntVal(type,val,phase_val[idx],0,1);
		if (val==Integer.MAX_VALUE) return;
		doSet(AUDIOPROC_KEY,SET_S,page,0,1,val,bit,bit,APROC_WEB);
	}

	// Delay C----------
	public void setDelayC_0(String type, Object val)
	{	param_AP_DelayC[0].setParameterValue(type,(Integer)val);	}
	public void setDelayC_1(String type, Object val)
	{	param_AP_DelayC[1].setParameterValue(type,(Integer)val);	}
	public void setDelayC_2(String type, Object val)
	{	param_AP_DelayC[2].setParameterValue(type,(Integer)val);	}
	public void setDelayC_3(String type, Object val)
	{	param_AP_DelayC[3].setParameterValue(type,(Integer)val);	}
	public void setDelayC_4(String type, Object val)
	{	param_AP_DelayC[4].setParameterValue(type,(Integer)val);	}
	public void setDelayC_5(String type, Object val)
	{	param_AP_DelayC[5].setParameterValue(type,(Integer)val);	}
	public void setDelayC_6(String type, Object val)
	{	param_AP_DelayC[6].setParameterValue(type,(Integer)val);	}
	public void setDelayC_7(String type, Object val)
	{	param_AP_DelayC[7].setParameterValue(type,(Integer)val);	}
	public void setDelayC_8(String type, Object val)
	{	param_AP_DelayC[8].setParameterValue(type,(Integer)val);	}
	public void setDelayC_9(String type, Object val)
	{	param_AP_DelayC[9].setParameterValue(type,(Integer)val);	}
	public void setDelayC_10(String type, Object val)
	{	param_AP_DelayC[10].setParameterValue(type,(Integer)val);	}
	public void setDelayC_11(String type, Object val)
	{	param_AP_DelayC[11].setParameterValue(type,(Integer)val);	}
	public void setDelayC_12(String type, Object val)
	{	param_AP_DelayC[12].setParameterValue(type,(Integer)val);	}
	public void setDelayC_13(String type, Object val)
	{	param_AP_DelayC[13].setParameterValue(type,(Integer)val);	}
	public void setDelayC_14(String type, Object val)
	{	param_AP_DelayC[14].setParameterValue(type,(Integer)val);	}
	public void setDelayC_15(String type, Object val)
	{	param_AP_DelayC[15].setParameterValue(type,(Integer)val);	}

	// Delay F------------
	public void setDelayF_0(String type, Object val)
	{	
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,0,param_AP_DelayF[0],param_AP_DelayF[1],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[0].setParameterValue(type,tmp);
	}
	public void setDelayF_1(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,0,param_AP_DelayF[1],param_AP_DelayF[0],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[1].setParameterValue(type,tmp);
	}
	public void setDelayF_2(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_DelayF[2],param_AP_DelayF[3],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[2].setParameterValue(type,tmp);
	}
	public void setDelayF_3(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_DelayF[3],param_AP_DelayF[2],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[3].setParameterValue(type,tmp);
	}
	public void setDelayF_4(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_DelayF[4],param_AP_DelayF[5],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[4].setParameterValue(type,tmp);
	}
	public void setDelayF_5(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_DelayF[5],param_AP_DelayF[4],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[5].setParameterValue(type,tmp);
	}
	public void setDelayF_6(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_DelayF[6],param_AP_DelayF[7],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[6].setParameterValue(type,tmp);
	}
	public void setDelayF_7(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_DelayF[7],param_AP_DelayF[6],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[7].setParameterValue(type,tmp);
	}
	public void setDelayF_8(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_DelayF[8],param_AP_DelayF[9],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[8].setParameterValue(type,tmp);
	}
	public void setDelayF_9(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_DelayF[9],param_AP_DelayF[8],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[9].setParameterValue(type,tmp);
	}
	
	public void setDelayF_10(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_DelayF[10],param_AP_DelayF[11],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[10].setParameterValue(type,tmp);
	}
	public void setDelayF_11(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_DelayF[11],param_AP_DelayF[10],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[11].setParameterValue(type,tmp);
	}
	public void setDelayF_12(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_DelayF[12],param_AP_DelayF[13],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[12].setParameterValue(type,tmp);
	}
	public void setDelayF_13(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_DelayF[13],param_AP_DelayF[12],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[13].setParameterValue(type,tmp);
	}
	public void setDelayF_14(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_DelayF[14],param_AP_DelayF[15],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[14].setParameterValue(type,tmp);
	}
	public void setDelayF_15(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_DelayF[15],param_AP_DelayF[14],0,2000);
			if (tmp==0) return;
		}			
		param_AP_DelayF[15].setParameterValue(type,tmp);
	}
	// When the pair is locked, limits an INC/DEC step so that both values stay within [min,max]
	protected int checkLockDependent(String type, int val,int idxLock,
			GenericControlParameterClass pChanged, GenericControlParameterClass pOther,
			int min, int max)
	{
		int ret=val;
		if (lock_val[idxLock]==1)
		{
			if (type.equalsIgnoreCase(INC_S))
			{
				int mx=Math.min(max-pChanged.getValue(),max-pOther.getValue());
				if (val>mx) ret=mx;
			} else if (type.equalsIgnoreCase(DEC_S))
			{
				int mn=Math.min(pChanged.getValue()-min,pOther.getValue()-min);
				if (val>mn) ret=mn;
			}	
		}
		return ret;
	}
	
	// Level
	public void setLvl_0(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,0,param_AP_LVL[0],param_AP_LVL[1],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[0].setParameterValue(type,tmp);
	}
	public void setLvl_1(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,0,param_AP_LVL[1],param_AP_LVL[0],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[1].setParameterValue(type,tmp);
	}
	public void setLvl_2(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_LVL[2],param_AP_LVL[3],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[2].setParameterValue(type,tmp);
	}
	public void setLvl_3(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,1,param_AP_LVL[3],param_AP_LVL[2],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[3].setParameterValue(type,tmp);
	}
	public void setLvl_4(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_LVL[4],param_AP_LVL[5],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[4].setParameterValue(type,tmp);
	}
	public void setLvl_5(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,2,param_AP_LVL[5],param_AP_LVL[4],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[5].setParameterValue(type,tmp);
	}
	public void setLvl_6(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_LVL[6],param_AP_LVL[7],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[6].setParameterValue(type,tmp);
	}
	public void setLvl_7(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,3,param_AP_LVL[7],param_AP_LVL[6],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[7].setParameterValue(type,tmp);
	}
	public void setLvl_8(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_LVL[8],param_AP_LVL[9],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[8].setParameterValue(type,tmp);
	}
	public void setLvl_9(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,4,param_AP_LVL[9],param_AP_LVL[8],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[9].setParameterValue(type,tmp);
	}
	public void setLvl_10(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_LVL[10],param_AP_LVL[11],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[10].setParameterValue(type,tmp);
	}
	public void setLvl_11(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,5,param_AP_LVL[11],param_AP_LVL[10],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[11].setParameterValue(type,tmp);
	}
	public void setLvl_12(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_LVL[12],param_AP_LVL[13],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[12].setParameterValue(type,tmp);
	}
	public void setLvl_13(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,6,param_AP_LVL[13],param_AP_LVL[12],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[13].setParameterValue(type,tmp);
	}
	public void setLvl_14(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_LVL[14],param_AP_LVL[15],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[14].setParameterValue(type,tmp);
	}
	public void setLvl_15(String type, Object val)
	{
		int tmp=(Integer)val;
		if (!type.equalsIgnoreCase(SET_S))
		{
			tmp=checkLockDependent(type,tmp,7,param_AP_LVL[15],param_AP_LVL[14],0,216);
			if (tmp==0) return;
		}			
		param_AP_LVL[15].setParameterValue(type,tmp);
	}

	// Locks-------------
	public void setLock_0(String type,Object val)
	{	setLock(0,type,(Integer)val,8,22);
	}
	
	public void setLock_1(String type,Object val)
	{	setLock(1,type,(Integer)val,9,22);
	}
	
	public void setLock_2(String type,Object val)
	{	setLock(2,type,(Integer)val,10,22);
	}
	
	public void setLock_3(String type,Object val)
	{	setLock(3,type,(Integer)val,11,22);
	}
	
	public void setLock_4(String type,Object val)
	{	setLock(4,type,(Integer)val,12,22);
	}
	
	public void setLock_5(String type,Object val)
	{	setLock(5,type,(Integer)val,13,22);
	}
	
	public void setLock_6(String type,Object val)
	{	setLock(6,type,(Integer)val,14,22);
	}
	
	public void setLock_7(String type,Object val)
	{	setLock(7,type,(Integer)val,15,22);
	}

	public void setLock(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, lock_val[idx],0,1);
		if (val == Integer.MAX_VALUE) return;

		doSet(AUDIOPROC_KEY, SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
	}

	@Override
	public void setParameterValue(GenericControlParameterClass source, int val) {
		if (source == parame_inFailDelay) {
			doSet("dAutoSwitchDelay",SET_S, 6, 0, 15, val, 51, 54, new int[]{48});
		}
		else if (source == param_Hue) {
			// negative values are written as a 9-bit two's complement field
			val = val - 180;
			if (val < 0) val = val & 0x1ff;
			doSet("vHue", SET_S, 6, 0, 511, val, 71, 79, new int[]{70});
		}

		else if (source == param_NR) {
			doSet("vNoiseReducer", SET_S, 6, 0, 15, val, 34, 37, new int[]{27});
		}
		else if (source == param_VTiming_SD) {
			val = val - 8;
			if (val < 0) val = val & 0xf;
			doSet("vVTiming_SD", SET_S, 5, 0, 15, val, 22, 25, new int[]{21});
		}
		else if (source == param_VTiming_HD) {
			val = val - 8;
			if (val < 0) val = val & 0xf;
			doSet("vVTiming_HD", SET_S, 4, 0, 15, val, 22, 25, new int[]{21});
		}
		else if (source == param_HTiming_HD) {
			doSet("vHTiming_HD", SET_S, 4, 0, 2639, val, 26, 38, new int[]{21});
		}
		else if (source == param_HTiming_SD) {
			doSet("vHTiming_SD", SET_S, 5, 0, 1727, val, 26, 36, new int[]{21});
		}
		else if (source == param_G_Offset) {
			setCardOffset("vOffsetG", val, 56);
		}
		else if (source == param_B_Offset) {
			setCardOffset("vOffsetB", val, 64);
		}
		else if (source == param_R_Offset) {
			setCardOffset("vOffsetR", val, 72);
		}
		else if (source == param_DetEnh) {
			doSet("vDetailEnhancer", SET_S, 4, 0, 7, val, 52, 55, new int[]{50});
		}
		else if (source == param_DetEnhH) {
			doSet("vHDetailEnhancer", SET_S, 5, 0, 7, val, 48, 50, new int[]{47});
		}
		else if (source == param_DetEnhV) {
			val = val - 7;
			if (val < 0) val = val & 0xf;
			doSet("vVDetailEnhancer", SET_S, 5, 0, 14, val, 52, 55, new int[]{47});
		}
		else {
			int idx = -1;
			for (int i = 0; i < param_AP_DelayC.length; i++) {
				if (source == param_AP_DelayC[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				int page = idx / 2 + 8;
				// when locked, both channels of the pair are written together, keeping their difference
				if (lock_val[idx / 2] == 1 || isPcmLock(idx % 2)) {
					int oIdx = 0;
					int oVal = 0;
					if (idx % 2 == 0) {
						oIdx = idx + 1;
						oVal = val - diff_fine[idx / 2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal + diff_fine[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_fine[idx / 2];
						}
						doSet(AUDIOPROC_KEY, page, SET_S, minAud, maxAud, new int[]{val, param_AP_DelayF[idx].getValue(), oVal, param_AP_DelayF[oIdx].getValue()}, lsbAud, msbAud, webAud);
					} else {
						oIdx = idx - 1;
						oVal = val + diff_fine[idx / 2];
						if (oVal > 47) {
							oVal = 47;
							val = oVal - diff_fine[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_fine[idx / 2];
						}
						doSet(AUDIOPROC_KEY, page, SET_S, minAud, maxAud, new int[]{oVal, param_AP_DelayF[oIdx].getValue(), val, param_AP_DelayF[idx].getValue()}, lsbAud, msbAud, webAud);
					}
				} else {
					int idxBit = idx % 2 == 0 ? 30 : 47;
					doSet(AUDIOPROC_KEY, SET_S, page, 0, 47, val, idxBit, idxBit + 5, APROC_WEB);
				}
				return;
			}
			for (int i = 0; i < param_AP_DelayF.length; i++) {
				if (source == param_AP_DelayF[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				int page = idx / 2 + 8;
				if (lock_val[idx / 2] != 1 && !isPcmLock(idx % 2)) {
					int idxBit = idx % 2 == 0 ? 36 : 53;
					doSet(AUDIOPROC_KEY, SET_S, page, 0, 2000, val, idxBit, idxBit + 10, APROC_WEB);
				} else {
					int oIdx = 0;
					int oVal = 0;
					if (idx % 2 == 0) {
						oIdx = idx + 1;
						oVal = val - diff_coarse[idx / 2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal + diff_coarse[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_coarse[idx / 2];
						}
						doSet(AUDIOPROC_KEY, page, SET_S, minAud, maxAud, new int[]{param_AP_DelayC[idx].getValue(), val, param_AP_DelayC[oIdx].getValue(),oVal}, lsbAud, msbAud, webAud);
					} else {
						oIdx = idx - 1;
						oVal = val + diff_coarse[idx / 2];
						if (oVal > 2000) {
							oVal = 2000;
							val = oVal - diff_coarse[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_coarse[idx / 2];
						}
						doSet(AUDIOPROC_KEY, page, SET_S, minAud, maxAud, new int[]{param_AP_DelayC[oIdx].getValue(), oVal, param_AP_DelayC[idx].getValue(), val}, lsbAud, msbAud, webAud);
					}
				}
				return;
			}
			for (int i = 0; i < param_AP_LVL.length; i++) {
				if (source == param_AP_LVL[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				int page = idx / 2 + 8;
				if (lock_val[idx / 2] == 1) {
					// both levels of the pair are packed into one 16-bit value
					int oVal = 0;
					if (idx % 2 == 0) {
						oVal = val - diff_val[idx / 2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal + diff_val[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal + diff_val[idx / 2];
						}
						val = val | oVal << 8;
					} else {
						oVal = val + diff_val[idx / 2];
						if (oVal > 216) {
							oVal = 216;
							val = oVal - diff_val[idx / 2];
						}
						if (oVal < 0) {
							oVal = 0;
							val = oVal - diff_val[idx / 2];
						}
						val = oVal | val << 8;
					}
					doSet(AUDIOPROC_KEY, SET_S, page, 0, 65535, val, 64, 79, APROC_WEB);
				} else {
					int idxBit = idx % 2 == 0 ? 64 : 72;
					doSet(AUDIOPROC_KEY, SET_S, page, 0, 216, val, idxBit, idxBit + 7, APROC_WEB);
				}
				return;
			}
			for (int i = 0; i < mix_aLevelParameters_HD.length; i++) {
				if (source == mix_aLevelParameters_HD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_a_HD(idx, val);
				return;
			}
			for (int i = 0; i < mix_bLevelParameters_HD.length; i++) {
				if (source == mix_bLevelParameters_HD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_b_HD(idx, val);
				return;
			}
			for (int i = 0; i < mix_aLevelParameters_SD.length; i++) {
				if (source == mix_aLevelParameters_SD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_a_SD(idx, val);
				return;
			}
			for (int i = 0; i < mix_bLevelParameters_SD.length; i++) {
				if (source == mix_bLevelParameters_SD[i]) {
					idx = i;
					break;
				}
			}
			if (idx != -1) {
				setMixLevel_b_SD(idx, val);
				return;
			}
		}
	}

	protected void setAlert(boolean b) {
		if (blockAccess != b) {
			blockAccess = b;
			addSST("ALERT", (blockAccess) ? ServiceConstants.IntegerParams[1] : ServiceConstants.IntegerParams[0]);
			notifyP_Listeners();
		}
	}

	public void setParameter(Object key, String type, Object val) {
		if (checkAlarmConfigCommands(key, val)) {
			return;
		}

		if (checkRefConfigCommand(key, val)) {
			return;
		}

		if (log.isDebugEnabled() && (!key.equals("dSaveConfig") || saveNeeded))
			log.debug(new StringBuffer().append("setParameter ").append(myToken).append(" Parameter: ").append(key).append(" Value: ").append(val).toString());
		if (blockAccess) {
			return;
		}

		// command tables map keys to setter methods taking (type, value)
		Object x = hd_arcCommands.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = sd_arcCommands.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = procampCommands.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = procampCommands_audio.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		x = mixerCommands_audio.get(key);
		if (x != null) {
			Method m = (Method) x;
			try {
				saveNeeded = true;
				m.invoke(this, new Object[]{type, val});
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (key.equals("dAudOptionKeys")) {
			setKey(key, val);
			return;
		}

		synchronized (this) {
			pItem item = null;
			boolean found = false;
			if (key instanceof String) {
				if (((String) key).equalsIgnoreCase("dSaveConfig")) {
					if (saveNeeded)
						autoSave();
					return;
				} else {
					for (int i = 0; i < 32; i++) {
						if (params[i].containsKey(key)) {
							item = (pItem) params[i].get(key);
							found = true;
							break;
						}
					}
					if (!found) {
						item = (pItem) virtualParams.get(key);
					}

					if (item != null && item.setfunc != null) {
						try {
							Class[] setpars = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
							Object[] values = {type, val, item};
							Method m = this.getClass().getMethod(item.setfunc, setpars);
							if (m != null) {
								saveNeeded = true;
								m.invoke(this, values);
							}
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
				}
			}
		}
	}

	public Object getParameter(Object key) {
		return parameters.get(key);
	}

	protected Object getParam(Object key) {
		pItem item = null;
		boolean found = false;
		if (key instanceof String) {
			for (int i = 0; i < 32; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					found = true;
					break;
				}
			}
			if (!found) {
				if (virtualParams.containsKey(key))
					item = (pItem) virtualParams.get(key);
			}

			if (item != null && item.getfunc != null) {
				try {
					Class[] getpars = {Class.forName("java.lang.Object")};
					Object[] values = {item};
					Method m = this.getClass().getMethod(item.getfunc, getpars);
					if (m != null) {
						Object obj = m.invoke(this, values);
						return (obj);
					} else
						return null;
				} catch (Exception exc) {
					exc.printStackTrace();
				}
			} else
				return null;
		} else
			return null;
		return null;
	}

	protected void updateMixDependents_HD(int ch) {
		switch (mix_mode_HD[ch]) {
			case 0:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
			case 1:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
			case 2:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], true, null);
				break;
			case 3:
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
		}
	}

	protected void setMixMode_HD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx],0,3);
		if (val == Integer.MAX_VALUE) return;

		doSet(AUDIOMIX_KEY, SET_S, page, 0, 3, val, bit, bit + 1, MIX_WEB);
	}

	public void setMixMode_HD_0(String type, Object val) {
		setMixMode_HD(0, type, ((Integer) val), 16, START_BIT_MIXER_MODE_CH_ODD);
	}

	public void setMixMode_HD_1(String type, Object val) {
		setMixMode_HD(1, type, ((Integer) val), 16, START_BIT_MIXER_MODE_CH_EVEN);
	}

	public void setMixMode_HD_2(String type, Object val) {
		setMixMode_HD(2, type, ((Integer) val), 17, START_BIT_MIXER_MODE_CH_ODD);
	}

	public void setMixMode_HD_3(String type, Object val) {
		setMixMode_HD(3, type, ((Integer) val), 17, START_BIT_MIXER_MODE_CH_EVEN);
	}

	public void setMixMode_HD_4(String type, Object val) {
		setMixMode_HD(4, type, ((Integer) val), 18, START_BIT_MIXER_MODE_CH_ODD);
	}

	public void setMixMode_HD_5(String type, Object val) {
		setMixMode_HD(5, type, ((Integer) val), 18, START_BIT_MIXER_MODE_CH_EVEN);
	}

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_6(String id, Object value) {
        setMixMode_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_7(String id, Object value) {
        setMixMode_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_8(String id, Object value) {
        setMixMode_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_9(String id, Object value) {
        setMixMode_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_10(String id, Object value) {
        setMixMode_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_11(String id, Object value) {
        setMixMode_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_12(String id, Object value) {
        setMixMode_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_13(String id, Object value) {
        setMixMode_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_14(String id, Object value) {
        setMixMode_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_MODE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMode_HD_15(String id, Object value) {
        setMixMode_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_MODE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_0(String id, Object value) {
        setMixAbusA_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_1(String id, Object value) {
        setMixAbusA_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_2(String id, Object value) {
        setMixAbusA_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_3(String id, Object value) {
        setMixAbusA_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_4(String id, Object value) {
        setMixAbusA_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_5(String id, Object value) {
        setMixAbusA_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_6(String id, Object value) {
        setMixAbusA_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_7(String id, Object value) {
        setMixAbusA_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_8(String id, Object value) {
        setMixAbusA_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_9(String id, Object value) {
        setMixAbusA_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_10(String id, Object value) {
        setMixAbusA_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_11(String id, Object value) {
        setMixAbusA_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_12(String id, Object value) {
        setMixAbusA_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_13(String id, Object value) {
        setMixAbusA_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_14(String id, Object value) {
        setMixAbusA_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusA_HD_15(String id, Object value) {
        setMixAbusA_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_0(String id, Object value) {
        setMixAbusB_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_1(String id, Object value) {
        setMixAbusB_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_2(String id, Object value) {
        setMixAbusB_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_3(String id, Object value) {
        setMixAbusB_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_4(String id, Object value) {
        setMixAbusB_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_5(String id, Object value) {
        setMixAbusB_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_6(String id, Object value) {
        setMixAbusB_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_7(String id, Object value) {
        setMixAbusB_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_8(String id, Object value) {
        setMixAbusB_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_9(String id, Object value) {
        setMixAbusB_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_10(String id, Object value) {
        setMixAbusB_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_11(String id, Object value) {
        setMixAbusB_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_12(String id, Object value) {
        setMixAbusB_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_13(String id, Object value) {
        setMixAbusB_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_14(String id, Object value) {
        setMixAbusB_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixAbusB_HD_15(String id, Object value) {
        setMixAbusB_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_0(String id, Object value) {
        setMixChA_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_1(String id, Object value) {
        setMixChA_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_2(String id, Object value) {
        setMixChA_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_3(String id, Object value) {
        setMixChA_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_4(String id, Object value) {
        setMixChA_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_5(String id, Object value) {
        setMixChA_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_6(String id, Object value) {
        setMixChA_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_7(String id, Object value) {
        setMixChA_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_8(String id, Object value) {
        setMixChA_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_9(String id, Object value) {
        setMixChA_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_10(String id, Object value) {
        setMixChA_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_11(String id, Object value) {
        setMixChA_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_12(String id, Object value) {
        setMixChA_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_13(String id, Object value) {
        setMixChA_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_14(String id, Object value) {
        setMixChA_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_A_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChA_HD_15(String id, Object value) {
        setMixChA_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_A_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_0(String id, Object value) {
        setMixChB_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_1(String id, Object value) {
        setMixChB_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_2(String id, Object value) {
        setMixChB_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_3(String id, Object value) {
        setMixChB_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_4(String id, Object value) {
        setMixChB_HD(4, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_5(String id, Object value) {
        setMixChB_HD(5, id, ((Integer) value).intValue(), 18, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_6(String id, Object value) {
        setMixChB_HD(6, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_7(String id, Object value) {
        setMixChB_HD(7, id, ((Integer) value).intValue(), 19, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_8(String id, Object value) {
        setMixChB_HD(8, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_9(String id, Object value) {
        setMixChB_HD(9, id, ((Integer) value).intValue(), 20, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_10(String id, Object value) {
        setMixChB_HD(10, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_11(String id, Object value) {
        setMixChB_HD(11, id, ((Integer) value).intValue(), 21, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_12(String id, Object value) {
        setMixChB_HD(12, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_13(String id, Object value) {
        setMixChB_HD(13, id, ((Integer) value).intValue(), 22, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_14(String id, Object value) {
        setMixChB_HD(14, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_B_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixChB_HD_15(String id, Object value) {
        setMixChB_HD(15, id, ((Integer) value).intValue(), 23, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_0(String id, Object value) {
        mix_aLevelParameters_HD[0].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_1(String id, Object value) {
        mix_aLevelParameters_HD[1].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_2(String id, Object value) {
        mix_aLevelParameters_HD[2].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_3(String id, Object value) {
        mix_aLevelParameters_HD[3].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_4(String id, Object value) {
        mix_aLevelParameters_HD[4].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_5(String id, Object value) {
        mix_aLevelParameters_HD[5].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_6(String id, Object value) {
        mix_aLevelParameters_HD[6].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_7(String id, Object value) {
        mix_aLevelParameters_HD[7].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_8(String id, Object value) {
        mix_aLevelParameters_HD[8].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_9(String id, Object value) {
        mix_aLevelParameters_HD[9].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_10(String id, Object value) {
        mix_aLevelParameters_HD[10].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_11(String id, Object value) {
        mix_aLevelParameters_HD[11].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_12(String id, Object value) {
        mix_aLevelParameters_HD[12].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_13(String id, Object value) {
        mix_aLevelParameters_HD[13].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_14(String id, Object value) {
        mix_aLevelParameters_HD[14].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_15(String id, Object value) {
        mix_aLevelParameters_HD[15].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelA_HD_16(String id, Object value) {
        mix_aLevelParameters_HD[16].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_0(String id, Object value) {
        mix_bLevelParameters_HD[0].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_1(String id, Object value) {
        mix_bLevelParameters_HD[1].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_2(String id, Object value) {
        mix_bLevelParameters_HD[2].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_3(String id, Object value) {
        mix_bLevelParameters_HD[3].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_4(String id, Object value) {
        mix_bLevelParameters_HD[4].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_5(String id, Object value) {
        mix_bLevelParameters_HD[5].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_6(String id, Object value) {
        mix_bLevelParameters_HD[6].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_7(String id, Object value) {
        mix_bLevelParameters_HD[7].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_8(String id, Object value) {
        mix_bLevelParameters_HD[8].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_9(String id, Object value) {
        mix_bLevelParameters_HD[9].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_10(String id, Object value) {
        mix_bLevelParameters_HD[10].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_11(String id, Object value) {
        mix_bLevelParameters_HD[11].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_12(String id, Object value) {
        mix_bLevelParameters_HD[12].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_13(String id, Object value) {
        mix_bLevelParameters_HD[13].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_14(String id, Object value) {
        mix_bLevelParameters_HD[14].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_15(String id, Object value) {
        mix_bLevelParameters_HD[15].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * {@inheritDoc}
     */
    public void setMixLevelB_HD_16(String id, Object value) {
        mix_bLevelParameters_HD[16].setParameterValue(id, ((Integer) value).intValue());

    }

    /**
     * Sets the mute for the corresponding mixer channel. HD.
     * 
     * @param channel The channel.
     * @param element The ID of the sent element.
     * @param value The value of the sent element.
     * @param page The page where the start bit is.
     * @param start_bit The bit to be altered.
     */
    protected void setMixMute_HD(int channel, String element, int value, int page, int start_bit) {

        value = DensiteByteParser.getNewIntVal(element, value, mix_mute_HD[channel], 0, 1);

        if (value == Integer.MAX_VALUE)
            return;

        doSet(AUDIOMIX_KEY, SET_S, page, 0, 1, value, start_bit, start_bit, MIX_WEB);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_0(String id, Object value) {
        setMixMute_HD(0, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_MUTE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_1(String id, Object value) {
        setMixMute_HD(1, id, ((Integer) value).intValue(), 16, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_2(String id, Object value) {
        setMixMute_HD(2, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_MUTE_CH_ODD);
    }

    /**
     * {@inheritDoc}
     */
    public void setMixMute_HD_3(String id, Object value) {
        setMixMute_HD(3, id, ((Integer) value).intValue(), 17, START_BIT_MIXER_MUTE_CH_EVEN);
    }

	public void setMixMute_HD_4(final String type, final Object val) {
		setMixMute_HD(4, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_5(final String type, final Object val) {
		setMixMute_HD(5, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_6(final String type, final Object val) {
		setMixMute_HD(6, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_7(final String type, final Object val) {
		setMixMute_HD(7, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_8(final String type, final Object val) {
		setMixMute_HD(8, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_9(final String type, final Object val) {
		setMixMute_HD(9, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_10(final String type, final Object val) {
		setMixMute_HD(10, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_11(final String type, final Object val) {
		setMixMute_HD(11, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_12(final String type, final Object val) {
		setMixMute_HD(12, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_13(final String type, final Object val) {
		setMixMute_HD(13, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixMute_HD_14(final String type, final Object val) {
		setMixMute_HD(14, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_MUTE_CH_ODD);
	}

	public void setMixMute_HD_15(final String type, final Object val) {
		setMixMute_HD(15, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_MUTE_CH_EVEN);
	}

	public void setMixSum_HD_0(final String type, final Object val) {
		setMixSum_HD(0, type, ((Integer) val).intValue(), 16, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_1(final String type, final Object val) {
		setMixSum_HD(1, type, ((Integer) val).intValue(), 16, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_2(final String type, final Object val) {
		setMixSum_HD(2, type, ((Integer) val).intValue(), 17, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_3(final String type, final Object val) {
		setMixSum_HD(3, type, ((Integer) val).intValue(), 17, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_4(final String type, final Object val) {
		setMixSum_HD(4, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_5(final String type, final Object val) {
		setMixSum_HD(5, type, ((Integer) val).intValue(), 18, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_6(final String type, final Object val) {
		setMixSum_HD(6, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_7(final String type, final Object val) {
		setMixSum_HD(7, type, ((Integer) val).intValue(), 19, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_8(final String type, final Object val) {
		setMixSum_HD(8, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_9(final String type, final Object val) {
		setMixSum_HD(9, type, ((Integer) val).intValue(), 20, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_10(final String type, final Object val) {
		setMixSum_HD(10, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_11(final String type, final Object val) {
		setMixSum_HD(11, type, ((Integer) val).intValue(), 21, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_12(final String type, final Object val) {
		setMixSum_HD(12, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_13(final String type, final Object val) {
		setMixSum_HD(13, type, ((Integer) val).intValue(), 22, START_BIT_MIXER_SUM_LVL_EVEN);
	}

	public void setMixSum_HD_14(final String type, final Object val) {
		setMixSum_HD(14, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_SUM_LVL_ODD);
	}

	public void setMixSum_HD_15(final String type, final Object val) {
		setMixSum_HD(15, type, ((Integer) val).intValue(), 23, START_BIT_MIXER_SUM_LVL_EVEN);
	}

    protected void updateMixDependents_SD(final int ch) {
        switch (mix_mode_SD[ch]) {
            case 0: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
                break;
            }
            case 1: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
                break;
            }
            case 2: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], false, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], false, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], true, null);
                break;
            }
            case 3: {
                changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_CH_SEL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_A_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LVL_SRC_B_KEYS_I_SD[ch], true, null);
                changeParam(AUD_MUTE_MIX_KEYS_I_SD[ch], true, null);
                changeParam(AUD_LEVEL_SUM_KEYS_I_SD[ch], false, null);
                break;
            }
        }
    }

    protected void setMixMode_SD(final int ch, final String type, int val, final int pg, final int bit) {
        val = DensiteByteParser.getNewIntVal(type, val, mix_mode_SD[ch], 0, 3);
        if (val == Integer.MAX_VALUE) return;
        doSet(AUDIOMIX_KEY, SET_S, pg, 0, 3, val, bit, bit+1, MIX_WEB);
    }

    public void setMixMode_SD_0(final String type, final Object val) {
        setMixMode_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_1(final String type, final Object val) {
        setMixMode_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_2(final String type, final Object val) {
        setMixMode_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_3(final String type, final Object val) {
        setMixMode_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_4(final String type, final Object val) {
        setMixMode_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_5(final String type, final Object val) {
        setMixMode_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_6(final String type, final Object val) {
        setMixMode_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_7(final String type, final Object val) {
        setMixMode_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_8(final String type, final Object val) {
        setMixMode_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_9(final String type, final Object val) {
        setMixMode_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_10(final String type, final Object val) {
        setMixMode_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_11(final String type, final Object val) {
        setMixMode_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_12(final String type, final Object val) {
        setMixMode_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_13(final String type, final Object val) {
        setMixMode_SD(13, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixMode_SD_14(final String type, final Object val) {
        setMixMode_SD(14, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_MODE_CH_ODD);
    }

    public void setMixMode_SD_15(final String type, final Object val) {
        setMixMode_SD(15, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_MODE_CH_EVEN);
    }

    public void setMixAbusA_SD_0(final String type, final Object val) {
        setMixAbusA_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_1(final String type, final Object val) {
        setMixAbusA_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_2(final String type, final Object val) {
        setMixAbusA_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_3(final String type, final Object val) {
        setMixAbusA_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_4(final String type, final Object val) {
        setMixAbusA_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_5(final String type, final Object val) {
        setMixAbusA_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_6(final String type, final Object val) {
        setMixAbusA_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_7(final String type, final Object val) {
        setMixAbusA_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_8(final String type, final Object val) {
        setMixAbusA_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_9(final String type, final Object val) {
        setMixAbusA_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_10(final String type, final Object val) {
        setMixAbusA_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_11(final String type, final Object val) {
        setMixAbusA_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_12(final String type, final Object val) {
        setMixAbusA_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_13(final String type, final Object val) {
        setMixAbusA_SD(13, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusA_SD_14(final String type, final Object val) {
        setMixAbusA_SD(14, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_A_ODD);
    }

    public void setMixAbusA_SD_15(final String type, final Object val) {
        setMixAbusA_SD(15, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_A_EVEN);
    }

    public void setMixAbusB_SD_0(final String type, final Object val) {
        setMixAbusB_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_1(final String type, final Object val) {
        setMixAbusB_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_2(final String type, final Object val) {
        setMixAbusB_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_3(final String type, final Object val) {
        setMixAbusB_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_4(final String type, final Object val) {
        setMixAbusB_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_5(final String type, final Object val) {
        setMixAbusB_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_6(final String type, final Object val) {
        setMixAbusB_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_7(final String type, final Object val) {
        setMixAbusB_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_8(final String type, final Object val) {
        setMixAbusB_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_9(final String type, final Object val) {
        setMixAbusB_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_10(final String type, final Object val) {
        setMixAbusB_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_11(final String type, final Object val) {
        setMixAbusB_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_12(final String type, final Object val) {
        setMixAbusB_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_13(final String type, final Object val) {
        setMixAbusB_SD(13, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_SD_14(final String type, final Object val) {
        setMixAbusB_SD(14, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_SD_15(final String type, final Object val) {
        setMixAbusB_SD(15, type, ((Integer) val).intValue(), 31, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixChA_SD_0(final String type, final Object val) {
        setMixChA_SD(0, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_1(final String type, final Object val) {
        setMixChA_SD(1, type, ((Integer) val).intValue(), 24, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_2(final String type, final Object val) {
        setMixChA_SD(2, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_3(final String type, final Object val) {
        setMixChA_SD(3, type, ((Integer) val).intValue(), 25, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_4(final String type, final Object val) {
        setMixChA_SD(4, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_5(final String type, final Object val) {
        setMixChA_SD(5, type, ((Integer) val).intValue(), 26, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_6(final String type, final Object val) {
        setMixChA_SD(6, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_7(final String type, final Object val) {
        setMixChA_SD(7, type, ((Integer) val).intValue(), 27, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_8(final String type, final Object val) {
        setMixChA_SD(8, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_9(final String type, final Object val) {
        setMixChA_SD(9, type, ((Integer) val).intValue(), 28, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_10(final String type, final Object val) {
        setMixChA_SD(10, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_SD_11(final String type, final Object val) {
        setMixChA_SD(11, type, ((Integer) val).intValue(), 29, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_SD_12(final String type, final Object val) {
        setMixChA_SD(12, type, ((Integer) val).intValue(), 30, START_BIT_MIXER_CH_A_ODD);
    }


	// Publishes the current value of a key once, after the given delay
	public class RcpTask extends TimerTask
	{
		Timer timer;
		String key;
		RcpTask(String _key, int _delay)
		{
			key = _key;
			timer = new Timer();
			timer.schedule( this, _delay );
		}
		public void run()
		{
			try
			{
				// Locks the outer service so the table update and listener notification cannot
				// interleave with other code synchronized on the service.
        // Locks the service so the table update and notification do not interleave with other
        // synchronized service code.
				synchronized( ImagingService_XVP.this)
				{
					ServiceStateTable.put(key, getParam(key) );
					notifyProxyListeners();
					timer.cancel();
					timer = null;
				}
			}
			catch( Exception ignore )
			{
				if( timer != null )
				{
					timer.cancel();
					timer = null;
				}
			}
		}
	}


	public void setMixChA_SD_13(String type, Object val) {setMixChA_SD(13, type, (Integer) val, 30, START_BIT_MIXER_CH_A_EVEN);};
	public void setMixChA_SD_14(String type, Object val) {setMixChA_SD(14, type, (Integer) val, 31, START_BIT_MIXER_CH_A_ODD);};
	public void setMixChA_SD_15(String type, Object val) {setMixChA_SD(15, type, (Integer) val, 31, START_BIT_MIXER_CH_A_EVEN);};

	public void setMixChB_SD_0(String type, Object val) {setMixChB_SD(0, type, (Integer) val, 24, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_1(String type, Object val) {setMixChB_SD(1, type, (Integer) val, 24, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_2(String type, Object val) {setMixChB_SD(2, type, (Integer) val, 25, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_3(String type, Object val) {setMixChB_SD(3, type, (Integer) val, 25, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_4(String type, Object val) {setMixChB_SD(4, type, (Integer) val, 26, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_5(String type, Object val) {setMixChB_SD(5, type, (Integer) val, 26, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_6(String type, Object val) {setMixChB_SD(6, type, (Integer) val, 27, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_7(String type, Object val) {setMixChB_SD(7, type, (Integer) val, 27, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_8(String type, Object val) {setMixChB_SD(8, type, (Integer) val, 28, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_9(String type, Object val) {setMixChB_SD(9, type, (Integer) val, 28, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_10(String type, Object val) {setMixChB_SD(10, type, (Integer) val, 29, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_11(String type, Object val) {setMixChB_SD(11, type, (Integer) val, 29, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_12(String type, Object val) {setMixChB_SD(12, type, (Integer) val, 30, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_13(String type, Object val) {setMixChB_SD(13, type, (Integer) val, 30, START_BIT_MIXER_CH_B_EVEN);};
	public void setMixChB_SD_14(String type, Object val) {setMixChB_SD(14, type, (Integer) val, 31, START_BIT_MIXER_CH_B_ODD);};
	public void setMixChB_SD_15(String type, Object val) {setMixChB_SD(15, type, (Integer) val, 31, START_BIT_MIXER_CH_B_EVEN);};

	public void setMixLevelA_SD_0(String type, Object val) { mix_aLevelParameters_SD[0].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_1(String type, Object val) { mix_aLevelParameters_SD[1].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_2(String type, Object val) { mix_aLevelParameters_SD[2].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_3(String type, Object val) { mix_aLevelParameters_SD[3].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_4(String type, Object val) { mix_aLevelParameters_SD[4].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_5(String type, Object val) { mix_aLevelParameters_SD[5].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_6(String type, Object val) { mix_aLevelParameters_SD[6].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_7(String type, Object val) { mix_aLevelParameters_SD[7].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_8(String type, Object val) { mix_aLevelParameters_SD[8].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_9(String type, Object val) { mix_aLevelParameters_SD[9].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_10(String type, Object val) { mix_aLevelParameters_SD[10].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_11(String type, Object val) { mix_aLevelParameters_SD[11].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_12(String type, Object val) { mix_aLevelParameters_SD[12].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_13(String type, Object val) { mix_aLevelParameters_SD[13].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_14(String type, Object val) { mix_aLevelParameters_SD[14].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_15(String type, Object val) { mix_aLevelParameters_SD[15].setParameterValue(type, (Integer)val); };
	public void setMixLevelA_SD_16(String type, Object val) { mix_aLevelParameters_SD[16].setParameterValue(type, (Integer)val); };

	public void setMixLevelB_SD_0(String type, Object val) { mix_bLevelParameters_SD[0].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_1(String type, Object val) { mix_bLevelParameters_SD[1].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_2(String type, Object val) { mix_bLevelParameters_SD[2].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_3(String type, Object val) { mix_bLevelParameters_SD[3].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_4(String type, Object val) { mix_bLevelParameters_SD[4].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_5(String type, Object val) { mix_bLevelParameters_SD[5].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_6(String type, Object val) { mix_bLevelParameters_SD[6].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_7(String type, Object val) { mix_bLevelParameters_SD[7].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_8(String type, Object val) { mix_bLevelParameters_SD[8].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_9(String type, Object val) { mix_bLevelParameters_SD[9].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_10(String type, Object val) { mix_bLevelParameters_SD[10].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_11(String type, Object val) { mix_bLevelParameters_SD[11].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_12(String type, Object val) { mix_bLevelParameters_SD[12].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_13(String type, Object val) { mix_bLevelParameters_SD[13].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_14(String type, Object val) { mix_bLevelParameters_SD[14].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_15(String type, Object val) { mix_bLevelParameters_SD[15].setParameterValue(type, (Integer)val); };
	public void setMixLevelB_SD_16(String type, Object val) { mix_bLevelParameters_SD[16].setParameterValue(type, (Integer)val); };


	protected void setMixMute_SD(int idx, String type, int val, int page, int bit)
	{
		val = DensiteByteParser.getNewIntVal(type, val, mix_mute_SD[idx], 0, 1);
		if( val==Integer.MAX_VALUE) return;

		doSet(AUDIOMIX_KEY, SET_S, page, 0, 1, val, bit, bit, MIX_WEB);
	}

	public void setMixMute_SD_0(String type, Object val) {setMixMute_SD(0, type, (Integer) val, 24, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_1(String type, Object val) {setMixMute_SD(1, type, (Integer) val, 24, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_2(String type, Object val) {setMixMute_SD(2, type, (Integer) val, 25, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_3(String type, Object val) {setMixMute_SD(3, type, (Integer) val, 25, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_4(String type, Object val) {setMixMute_SD(4, type, (Integer) val, 26, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_5(String type, Object val) {setMixMute_SD(5, type, (Integer) val, 26, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_6(String type, Object val) {setMixMute_SD(6, type, (Integer) val, 27, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_7(String type, Object val) {setMixMute_SD(7, type, (Integer) val, 27, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_8(String type, Object val) {setMixMute_SD(8, type, (Integer) val, 28, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_9(String type, Object val) {setMixMute_SD(9, type, (Integer) val, 28, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_10(String type, Object val) {setMixMute_SD(10, type, (Integer) val, 29, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_11(String type, Object val) {setMixMute_SD(11, type, (Integer) val, 29, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_12(String type, Object val) {setMixMute_SD(12, type, (Integer) val, 30, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_13(String type, Object val) {setMixMute_SD(13, type, (Integer) val, 30, START_BIT_MIXER_MUTE_CH_EVEN);};
	public void setMixMute_SD_14(String type, Object val) {setMixMute_SD(14, type, (Integer) val, 31, START_BIT_MIXER_MUTE_CH_ODD);};
	public void setMixMute_SD_15(String type, Object val) {setMixMute_SD(15, type, (Integer) val, 31, START_BIT_MIXER_MUTE_CH_EVEN);};

	public void setMixSum_SD_0(String type, Object val) {setMixSum_SD(0, type, (Integer) val, 24, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_1(String type, Object val) {setMixSum_SD(1, type, (Integer) val, 24, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_2(String type, Object val) {setMixSum_SD(2, type, (Integer) val, 25, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_3(String type, Object val) {setMixSum_SD(3, type, (Integer) val, 25, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_4(String type, Object val) {setMixSum_SD(4, type, (Integer) val, 26, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_5(String type, Object val) {setMixSum_SD(5, type, (Integer) val, 26, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_6(String type, Object val) {setMixSum_SD(6, type, (Integer) val, 27, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_7(String type, Object val) {setMixSum_SD(7, type, (Integer) val, 27, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_8(String type, Object val) {setMixSum_SD(8, type, (Integer) val, 28, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_9(String type, Object val) {setMixSum_SD(9, type, (Integer) val, 28, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_10(String type, Object val) {setMixSum_SD(10, type, (Integer) val, 29, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_11(String type, Object val) {setMixSum_SD(11, type, (Integer) val, 29, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_12(String type, Object val) {setMixSum_SD(12, type, (Integer) val, 30, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_13(String type, Object val) {setMixSum_SD(13, type, (Integer) val, 30, START_BIT_MIXER_SUM_LVL_EVEN);};
	public void setMixSum_SD_14(String type, Object val) {setMixSum_SD(14, type, (Integer) val, 31, START_BIT_MIXER_SUM_LVL_ODD);};
	public void setMixSum_SD_15(String type, Object val) {setMixSum_SD(15, type, (Integer) val, 31, START_BIT_MIXER_SUM_LVL_EVEN);};


	protected void checkUser()
	{
		int user = DataParser.getValueFromBitStream( pageBuf[6], 22, 3 );
		if( user==0 || user> 4)
			doSet("dUserMode", SET_S, 6, 0, 7, 1,  22, 24, new int[]{WEB_PAGE_7_21});
	}



	public Object getSelectUsr( Object object )
  	{
  		MTParameter ret = null;
  		pItem pi = (pItem)object;
  		try
		{
			int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
			if( i == 0 || i>4)
			{
				setSelectUsr(SET_S, new Integer(selectedUser), params[6].get("dUserMode") );
			}
			else
			{
				selectedUser = i-1;
				rcpSelectedUser = i;
				ret = new MTParameter( new Integer( selectedUser ), 1, true, 2 );
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
  	}

  	public void setSelectUsr( String type, Object val, Object object )
  	{
  		// --- val: 0 .. 3 ---
  		int v = ((Integer)val).intValue();

		if( type.compareTo("SET") == 0 )
			doSet("dUserMode", SET_S, 6, 0, 7, v+1, 22, 24, new int[]{WEB_PAGE_7_21} );
		else
		{
			if( type.equals("INC") && rcpSelectedUser < 4)
				rcpSelectedUser++;
			else if( type.equals("DEC") && rcpSelectedUser > 1)
				rcpSelectedUser--;
			else
				return;
			doSet("dUserMode", SET_S, 6, 0, 7, rcpSelectedUser, 22, 24, new int[]{WEB_PAGE_7_21} );
		}
  	}


	public void saveConfig(String type, Object val, Object object)
  	{
  		try
  		{
  			pItem item = (pItem)object;
  			if( (type.compareTo(SET_S)==0 || type.compareTo("INC")==0) )
	  		{
	  			if( saveDone == false ) return;
	  			saveDone = false;
				doSet(item.key, "SET", 6, 0, 1, 1, 25, 25, new int[]{WEB_PAGE_7_21}, false);

				ServiceStateTable.put( "uUC", new MTParameter( new Integer(1), 1, true, 2) );
				notifyProxyListeners();
				new RcpTask("uUC", 1000);
			}
			else if( type.compareTo("DEC")==0)
			{
			}
  		} catch( Exception ignore){}
  	}

	public void autoSave()
	{
		if( saveNeeded )
		{
			doSet( "dSaveConfig", "SET", 6, 0, 0, 0, 22, 24, new int[]{WEB_PAGE_7_21, 25} );
			saveNeeded = false;
		}
	}


	public void loadFactory(String type, Object val, Object object)
	{
		try {
			factoryDone = false;
			doSet( "dLoadFactory", "SET", 6, 0, 7, 7,  22, 24, new int[]{WEB_PAGE_7_21, 26} );
			ServiceStateTable.put( "dLoadFactory", new MTParameter( new Integer(1), 1, true, 2) );
			notifyProxyListeners();
			new RcpTask("dLoadFactory", 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadConfig(String type, Object val, Object object)
	{
		try
		{
			pItem item = (pItem)object;
			if( (type.compareTo("SET")==0 || type.compareTo("INC")==0) )
	  		{
	  			if( loadDone == false ) return;
	  			loadDone = false;
				doSet(item.key, "SET", item.page, 0, 1, 1,  26, 26, new int[]{WEB_PAGE_7_21}, false);
				ServiceStateTable.put( "dLoadConfig", new MTParameter( new Integer(1), 1, true, 2) );
				notifyProxyListeners();
				new RcpTask("dLoadConfig", 1000);
			}
			else if( type.compareTo("DEC")==0)
			{
			}
		} catch( Exception ignore){}
	}
	public Object getRcpLoad( Object item )
  	{
  		loadDone = true;
		return new MTParameter(new Integer( 0 ), 1, true, 2);
  	}
	public Object getRcpSave( Object item )
  	{
  		saveDone = true;
		return new MTParameter(new Integer( 0 ), 1, true, 2);
  	}
  	public Object getRcpFactory( Object item )
  	{
  		factoryDone = true;
		return new MTParameter(new Integer( 0 ), 1, true, 2);
  	}

  protected void checkSpecialCases(byte[] data)
  {
   if ((data[2] & 0x40) == 0)
   {
     reqQueue.send(getCommand(6));
   }

   if ((data[1] & 0x10) == 0)
   {
     reqQueue.send(getCommand(4));
   }
  }

  protected Object getTCDetect_INFO()
  {
    MTChoiceInfo chInfo = new MTChoiceInfo();
    chInfo.name = "Timecode Detect Line";
    int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
    MTChoice[] choice;
    if (inFormat % 2 == 0)
    {
      choice = new MTChoice[12];
      choice[0] = new MTChoice("Auto", "AUTO", true);
      for (int i = 1; i < choice.length; i++)
      {
        choice[i] = new MTChoice(String.valueOf(9 + i), null, true);
      }
    }
    else
    {
      choice = new MTChoice[17];
      choice[0] = new MTChoice("Auto", "AUTO", true);
      for (int i = 1; i < choice.length; i++)
      {
        choice[i] = new MTChoice(String.valueOf(6 + i), null, true);
      }
    }

    chInfo.choices = choice;
    return new MTParameter(chInfo, 22, chInfo.isActive, 1);
  }

  public Object getTcDet(Object item)
  {
    MTParameter ret = null;
    pItem pi = (pItem) item;

    try
    {
      int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
      int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

      if (inFormat % 2 == 0)
      {
        if (stat >= 9 && stat <= 20)
        {
          tcDetVal = stat - 9;
        }
        else
        {
          setTcDet(9);
          tcDetVal = 0;
        }

      }
      else
      {
        if (stat >= 6 && stat <= 22)
        {
          tcDetVal = stat - 6;
        }
        else
        {
          setTcDet(6);
          tcDetVal = 0;
        }
      }

      ret = new MTParameter(new Integer(tcDetVal), 1, true, 2);
    }
    catch (ParameterException ex)
    {
      ex.printStackTrace();
    }
    return ret;
  }

  protected void setTcDet(int val)
  {
    doSet("setTcDet", SET_S, 7, 0, 22, val, 75, 79, new int[]
          { 74
        });
  }

  public void setTcDet(String type, Object val, Object item)
  {
    pItem pi = (pItem) item;

    int tmp = ( (Integer) val);
    int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);

    if (type.compareTo(SET_S) == 0)
    {
      if (inFormat % 2 == 0)
      {
        if (tmp < 0 || tmp > 11)
        {
          return;
        }
        else
        {
          tcDetVal = tmp;
          tmp = tcDetVal + 9;
        }
      }
      else
      {
        if (tmp < 0 || tmp > 16)
        {
          return;
        }
        else
        {
          tcDetVal = tmp;
          tmp = tcDetVal + 6;
        }
      }
    }
    else if (type.equalsIgnoreCase("inc"))
    {
      if (inFormat % 2 == 0)
      {
        if (tcDetVal == 11)
        {
          return;
        }
        else
        {
          tcDetVal++;
          tmp = tcDetVal + 9;
        }
      }
      else
      {
        if (tcDetVal == 16)
        {
          return;
        }
        else
        {
          tcDetVal++;
          tmp = tcDetVal + 6;
        }
      }

    }
    else
    {
      if (tcDetVal == 0)
      {
        return;
      }
      else
      {

        if (inFormat % 2 == 0)
        {
          tcDetVal--;
          tmp = tcDetVal + 9;
        }
        else
        {
          tcDetVal--;
          tmp = tcDetVal + 6;
        }
      }
    }

    doSet(pi.key, SET_S, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);
  }

  public Object getAudioOption(Object item)
  {
    MTParameter ret = null;
    pItem pi = (pItem) item;

    try
    {
      aud_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
      checkAOption();

      ret = ServiceConstants.IntegerParams[aud_option];
    }
    catch (ParameterException ex)
    {
      ex.printStackTrace();
    }
    return ret;
  }

  protected void checkAOption()
  {
    int val = 0;

    if (aud_option == 1)
    {
      val = 1;
    }
    else if (cardSystem > 0)
    {
      val = 1;
    }

    if (audioOption_v != val)
    {
      audioOption_v = val;
      addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
    }
  }

  protected void readSerial(byte[] data)
  {
    StringBuffer sb = new StringBuffer("076201-");

    int wo = (data[4] & 0xFF) | ( (data[5] & 0xFF) << 8) | ( (data[6] & 0xFF) << 16);

    if (wo == 0xFFFFFFFF)
    {
      sb.append("Invalid Serial Number");
    }
    else
    {
      String tmp = String.valueOf(wo);
      if (tmp.length() < 5)
      {
        char[] pad = new char[5 - tmp.length()];
        Arrays.fill(pad, '0');
        sb.append(pad);
      }
      sb.append(wo);

      int sr = ( (data[3]));
      if (sr < 0)
      {
        sr += 256;
      }
      tmp = String.valueOf(sr);
      if (tmp.length() < 3)
      {
        char[] pad = new char[3 - tmp.length()];
        Arrays.fill(pad, '0');
        sb.append(pad);
      }

      sb.append(sr);
    }

    addSST("serialNumber", new MTParameter(sb.toString(), 1, true, 1));
  }

   public void cancelAudioKey(Object key, Object val)
   {
   }

   public void cancelXcKey(Object key, Object val)
   {
   }

  protected void fillSpecificParams() { }
  protected void fillSpecificInfoParams() {}
  protected abstract void checkMixer_HD(int channel, byte[] data);
  protected abstract void checkMixer_SD(int channel, byte[] data);
  protected abstract boolean checkCardSystem(boolean force);
  protected abstract void checkCardSystemStatus();
  protected abstract void setMixAbusA_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixAbusB_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixAbusA_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixAbusB_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixLevel_a_HD(int channel, int level);
  protected abstract void setMixLevel_b_HD(int channel, int level);
  protected abstract void setMixLevel_a_SD(int channel, int level);
  protected abstract void setMixLevel_b_SD(int channel, int level);
  protected abstract void setMixChA_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixChB_HD(int channel, String key, int page, int min, int max );
  protected abstract void setMixChA_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixChB_SD(int channel, String key, int page, int min, int max );
  protected abstract void setMixSum_HD(int channel, String key, int page, int min, int max);
  protected abstract void setMixSum_SD(int channel, String key, int page, int min, int max);
  protected abstract String getAdditionnalDelayTitle();

  protected void checkFormatDependents(){}
  protected void setKey(Object key, Object val){}
  protected void checkExtraProcData(int pageID, byte[] data){}
  protected void checkOverload(int ch) {}
  protected void checkAudioAlarm(){}
  protected void toggleSignalPresence(boolean present) {}
  protected boolean isPcmLock(int idx)
  {
    return false;
  }
  protected void initSpecificVars(){}
  protected String getSilenceAlarmName(){return "Silence or Overload Detected";}
  protected void updateHDOutAlarm(){}

  protected void initAlarms()
  {
    fillAlarms();

    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(serviceType));
    parameters.put("dServiceAlarmGroup", alarmGrp);
      mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);
  }

  protected void fillAlarms()
  {
      String device = serviceType;
      //Signal Presence
      logID_cc = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCCPresence", "CC Presence",device, mapAccessAlarms);
      logID_ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence",device, mapAccessAlarms);

      for(int i=0;i<16;i++)
      {
          logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(
              IC_StringKeys.AUD_SILENCE[i],LEX.TITLE_CH_SILENCE[i],device, mapAccessAlarms);
      }
      logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", "Audio Group 1 Presence",device, mapAccessAlarms);
      logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", "Audio Group 2 Presence",device, mapAccessAlarms);
      logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", "Audio Group 3 Presence",device, mapAccessAlarms);
      logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", "Audio Group 4 Presence",device, mapAccessAlarms);
      logID_Input2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD2", "Input 2 Carrier",device, mapAccessAlarms);
      logID_Input1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vCD1", "Input 1 Carrier",device, mapAccessAlarms);
      logID_In1Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput1Selected", "Input 1 Selected",device, mapAccessAlarms);
      logID_In2Sel = ServiceAlarmHandler.createStatusLogAlarm("dInput2Selected", "Input 2 Selected",device, mapAccessAlarms);
      logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error",device, mapAccessAlarms);
      logID_AudioAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", getSilenceAlarmName(),device, mapAccessAlarms);

      String test = "Color Bars & Tone";
      logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", test, device, mapAccessAlarms);
      logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, mapAccessAlarms);
      csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245],device, mapAccessAlarms);
      logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247],device, mapAccessAlarms);
      logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248],device, mapAccessAlarms);
      logID_failover = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", FAIL_OVER_DETECTED,device, mapAccessAlarms);
      logID_Timecode = ServiceAlarmHandler.createOverallStatusAlarm_Critical("vSdiTimecode", "Timecode",device, mapAccessAlarms);

      for (int i = 0; i < logID_AudProcMute.length; i++)
      {
          logID_AudProcMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, mapAccessAlarms);
          logID_AudMix_HD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i], LEX.TITLE_CH_MUTE_MIXER_HD[i], device, mapAccessAlarms);
          logID_AudMix_SD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_SD[i], LEX.TITLE_CH_MUTE_MIXER_SD[i], device, mapAccessAlarms);
      }
      logID_InputFormat = ServiceAlarmHandler.createTextAlarm("inFormat", LEX.GenericTitles[95],device, mapAccessAlarms);
      logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200],device, mapAccessAlarms);

      ServiceAlarmGroup grpInput = new ServiceAlarmGroup("GRP_CARRIER", LEX.GenericAlarmGroupNames[9]);
      ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
      ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
      ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
      ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
      grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
      ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
      ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
      ServiceAlarmGroup grpAudioProcMute = new ServiceAlarmGroup("GRP_MUTE_PROC", "Proc. Mute");
      ServiceAlarmGroup grpHDOut = new ServiceAlarmGroup("GRP_HD_OUT", "HD Output Mute");
      ServiceAlarmGroup grpSDOut = new ServiceAlarmGroup("GRP_SD_OUT", "SD Output Mute");


      alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
      alarmGrp.addAlarmGroup(grpInput);
      alarmGrp.addAlarmGroup(grpRef);
      alarmGrp.addAlarmGroup(grpAudio);
      alarmGrp.addAlarmGroup(grpTest);
      alarmGrp.addAlarmGroup(grpCS);

      grpInput.addLeafAlarm(logID_InputError);
      grpInput.addLeafAlarm(logID_InputFormat);
      grpInput.addLeafAlarm(logID_Input1Presence);
      grpInput.addLeafAlarm(logID_Input2Presence);
      grpInput.addLeafAlarm(logID_In1Sel);
      grpInput.addLeafAlarm(logID_In2Sel);
      grpInput.addLeafAlarm(logID_cc);
      grpInput.addLeafAlarm(logID_Timecode);
      grpInput.addLeafAlarm(logID_failover);

      grpRef.addLeafAlarm(logID_ref);
      grpRef.addLeafAlarm(logID_RefMismatch);

      grpAudio.addAlarmGroup(grpAudioProc);
      grpAudio.addAlarmGroup(grpHDOut);
      grpAudio.addAlarmGroup(grpSDOut);

      grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
      grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
      grpAudioProc.addAlarmGroup(grpAudioProcMute);

      for(int i=0;i<4;i++){grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);}
      grpAudioProcSilDet.addLeafAlarm(logID_AudioAlarm);
      for(int i=0;i<16;i++){grpAudioProcSilDet.addLeafAlarm(logID_AudSilence[i]);}
      for (int i = 0; i < logID_AudProcMute.length; i++){grpAudioProcMute.addLeafAlarm(logID_AudProcMute[i]);}

      for (int i = 0; i < logID_AudMix_HD_Mute.length; i++){grpHDOut.addLeafAlarm(logID_AudMix_HD_Mute[i]);}
      for (int i = 0; i < logID_AudMix_SD_Mute.length; i++){grpSDOut.addLeafAlarm(logID_AudMix_SD_Mute[i]);}

      grpTest.addLeafAlarm(logID_Test);

      grpCS.addLeafAlarm(logID_CardSystem);
      grpCS.addLeafAlarm(logID_a1Presence);
      grpCS.addLeafAlarm(logID_a2Presence);
      grpCS.addLeafAlarm(csTextAlarm);
}
}
