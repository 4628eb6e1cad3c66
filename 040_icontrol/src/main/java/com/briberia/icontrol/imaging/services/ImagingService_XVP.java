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

/**
 * Abstract base that holds the shared state for XVP imaging services: lookup tables, last values
 * seen, and alarm handles. Subclasses fill and use this state.
 */
public abstract class ImagingService_XVP extends MTGenImagingService_32
implements XVP801i_124Interface, AR_ConverterListener, MillisCountTimerClient,
           GenericControlParameterListener,
RGBGenericProcampListener
                          {

  /**
   * This logger is static and shared by every subclass, and its output appears under this class's
   * name.
   */
  protected static Logger log = Logger.getLogger (ImagingService_XVP. class);

  protected static final int OUT_MODE_GBR = 1;
  protected static final int OUT_MODE_YCbCr = 0;
  
  /**
   * Six entries, so any index into this table must stay within 0 to 5.
   */
  private static final String[] INPUT_FORMATS = {LEX.GenericKeys[146], LEX.GenericKeys[147], LEX.GenericKeys[148], LEX.GenericKeys[149], LEX.GenericKeys[150], LEX.GenericKeys[151] };

  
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
   * The first eight entries use the same keys (122 to 129) as channelSel_A, so indices 0 to 7 mean
   * the same channel in both tables. Entries 8 to 15 (keys 192 to 199) exist only here.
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
  protected final static int RCP_YES = 1;

  protected final static int PAGES = 32;

  protected static String _CH = "CH";
  protected static String SET_S = "SET";
  protected static String INC_S = "INC";
  protected static String DEC_S = "DEC";
  protected static String ARC_HD_KEY = "ARC_HD_KEY";
  protected static String ARC_SD_KEY = "ARC_SD_KEY";
  
  protected static final String VID_GAINS = "VID_GAINS";
  
  protected static final String AUDIOPROC_KEY = "AUDIOPROC_KEY";
  protected static final String AUDIOMIX_KEY = "AUDIOMIX_KEY";
  
  protected static final String FAIL_OVER_DETECTED = "Fail Over Mode Detected";
  
  protected static final String STR_Silence = "Silence";
  
  protected static final String TITLE_SIG_THRESHOLD = "Threshold";
    
  final static protected int STEP_V = 4;
  final static protected int STEP_H = 8;
  
  /**
   * Sixteen labels, so a valid index is 0 to 15. The labels are display text only, and no number
   * is parsed from them.
   */
  protected static String[] DELAY_SEC = {"3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec" };
  
  /**
   * minProcamp, maxProcamp, lsbProcamp, msbProcamp and webProcamp are parallel arrays of three
   * entries, so index i means the same control in each. Keep their lengths equal.
   */
  protected final static int[] minProcamp = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};          
  protected final static int[] maxProcamp = {2047, 2047, 2047};          
  final protected static int[] lsbProcamp = {0x17, 0x22, 0x2d};
  /**
   * In every column the MSB sits 10 above its LSB: 0x17 to 0x21, 0x22 to 0x2c, and 0x2d to 0x37.
   */
  final protected static int[] msbProcamp = {0x21, 0x2c, 0x37};
  protected final static int[][] webProcamp = { {21}, {21}, {21} };

  protected final static int[] APROC_WEB = {21};
  
  protected final static int[] MIX_WEB = {21};

  // Audio Proc
  protected final static int[] minAud = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};          
  protected final static int[] maxAud = {47           , 2000         , 47           , 2000         };          
  final protected static int[] lsbAud = {0x1E         , 0x24          , 0x2F        , 0x35           };
  /**
   * Each MSB address is derived from the LSB at the same index, so a change to lsbAud moves msbAud
   * with it. For example, 0x1E+5=0x23, 0x24+10=0x2E, 0x2F+5=0x34 and 0x35+10=0x3F.
   */
  final protected static int[] msbAud = {lsbAud[0]+5 , lsbAud[1]+10    , lsbAud[2]+5   , lsbAud[3]+10   };
  
  protected final static int[][] webAud = { {21}, {21}, {21}, {21} };

// Audio Mixer
  protected int START_BIT_MIXER_MODE_CH_ODD;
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

  /**
   * new Integer creates separate objects, so compare these with equals() and not ==.
   */
  protected Integer ZERO = new Integer( 0);
  protected Integer ONE = new Integer( 1);

  /**
   * Each instance gets its own monitor object, so code that locks on it does not block other
   * service instances.
   */
  protected Object syncAllData = new Object();

  /**
   * These are not final, so an assignment changes them for every instance. RATIO_DN and RATIO_UP
   * are reciprocals: 0.75 * 1.3333333333333333 is about 1.
   */
  static double RATIO_AR = (double) 1;
  static double RATIO_DN = (double) 0.75;
  static double RATIO_UP = (double) 1.3333333333333333;
  
	protected HashMap parameters = new HashMap();

	/**
	 * Only the array of PAGES (32) slots is created here. Each slot stays null until a HashMap is
	 * assigned to it.
	 */
	protected HashMap[] params = new HashMap[PAGES];
  protected HashMap virtualParams = new HashMap();

	protected HashMap log_parameters = new HashMap();
	protected boolean pagesReady = false;
	protected boolean serviceStopped = false;
	
  /**
   * This field and many below start at -1, a value that is never a valid index into the tables
   * above. It marks that no value has been received yet.
   */
  protected int inFormat_val = -1;
  protected int inStatus_val = -1;
  
  protected Map hd_arcCommands = new HashMap();
  /**
   * A ratio of -1 cannot be a real aspect ratio, so it marks the HD ratio as not yet set. sd_ratio
   * uses the same convention.
   */
  protected double hd_ratio = (double) -1;
  protected AR_Converter hdConverter;
	protected HashMap hd_mapArc = new HashMap();
  protected int      hdOut_val = -1;
  protected boolean  hdOut_Modified = false;
  protected int      hd_type = -1;
  protected int presetHD_val = -1;
  protected int hd_idx_Vcrop = -1, hd_idx_Hcrop = -1;
  protected int hd_idx_Vmax_IN = -1, hd_idx_Hmax_IN = -1;
  protected int hd_idx_Vmax_OUT = -1, hd_idx_Hmax_OUT = -1;
  
  protected int hd_vcrop_sent = -1, hd_hcrop_sent = -1;
  protected int hd_vpos_sent = -1, hd_hpos_sent = -1;
  protected int hd_hsize_sent = -1, hd_vsize_sent = -1;
  
  protected int hd_center_v = -1, hd_center_h = -1;
  protected boolean presetHD_val_Modified;
  protected boolean sending_state_HD = false;

	protected int inputFailed_val = 0;
	protected boolean inputFailedModified = false;

  protected Map procampCommands = new HashMap();
  protected Map procampCommands_audio = new HashMap();
  protected Map mixerCommands_audio = new HashMap();
  
	protected Map sd_arcCommands = new HashMap();
	protected double sd_ratio = (double) -1;
	protected AR_Converter sdConverter;
	protected HashMap sd_mapArc = new HashMap();
  protected int      sdOut_val = -1;
  protected int      sd_type = -1;

  protected int presetSD_val = -1;
	protected int sd_idx_Vcrop = -1, sd_idx_Hcrop = -1;
  protected int sd_idx_Vmax_IN = -1, sd_idx_Hmax_IN = -1;
  protected int sd_idx_Vmax_OUT = -1, sd_idx_Hmax_OUT = -1;
  
  protected int sd_vcrop_sent = -1, sd_hcrop_sent = -1;
  protected int sd_vpos_sent = -1, sd_hpos_sent = -1;
  protected int sd_hsize_sent = -1, sd_vsize_sent = -1;

  protected int sd_center_v = -1, sd_center_h = -1;
  protected boolean presetSD_val_Modified;
  protected boolean sending_state_SD = false;

  protected int selectedUser = 0;
  protected int rcpSelectedUser = 0;
  /**
   * Four names, so selectedUser and rcpSelectedUser must stay within 0 to 3.
   */
  protected String [] presetName = {"User 1", "User 2", "User 3", "User 4"};
  protected String presetFilename = "";
  protected boolean saveNeeded = false;

  protected int horizontalTimingMax_SD = -1;
  protected int horizontalTimingMax_HD = -1;

  protected int refMis_val = -1;
  protected int inErr_val = -1;
  protected int in1CD_val = -1;
  protected int in2CD_val = -1;
  protected int inSel_val = -1;
  
  protected int rgbMode_val = -1;
  protected boolean rgbMode_Modified = false;

  protected int nsThreshold_val = -1;
  /**
   * The per-channel arrays have 16 slots (indices 0 to 15). audSil_val has the same length as
   * logID_AudSilence.
   */
  protected int [] audSil_val = new int[16];
  protected int [] audDet_val = new int[16];
  /**
   * These arrays have only 8 slots, so indices here stop at 7.
   */
  protected int [] lock_val = new int[8];
  protected int [] diff_val = new int[8];
  protected int [] diff_coarse = new int[8];
  protected int [] diff_fine = new int[8];
  protected int [] mute_val = new int[16];
  protected int [] phase_val = new int[16];

	protected int[] current_presets_HD;
	protected int preset_HD_PR_val = -1;
	protected int[] current_presets_SD;
	protected int preset_SD_PR_val = -1;
  
	  // current values
	  protected int[] masks_HD_val = {-1, -1, -1, -1};
	  protected int[] masks_SD_val = {-1, -1, -1, -1};
  
  protected int tcLineInsert = -1;
  
  /**
   * These flags start true, so no factory, save or load operation is pending at construction.
   */
  protected boolean factoryDone = true;
  protected boolean saveDone = true;
  protected boolean loadDone = true;

	// Procamp parameters classes
  protected GenericControlParameterClass parame_inFailDelay;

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
  
  protected RGBGenericProcampClass rgbSupport;
  
  protected GenericControlParameterClass [] param_AP_DelayC = new GenericControlParameterClass[16];
  protected GenericControlParameterClass [] param_AP_DelayF = new GenericControlParameterClass[16];
  protected GenericControlParameterClass [] param_AP_LVL = new GenericControlParameterClass[16];

  // Audio Mixer HD
  int [] mix_mode_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_aBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_aCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  protected GenericControlParameterClass [] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
  protected GenericControlParameterClass [] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

  // Audio Mixer SD
  int [] mix_mode_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_aBus_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_aCh_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bBus_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_bCh_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_mute_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  int [] mix_mixLvl_SD = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  protected GenericControlParameterClass [] mix_aLevelParameters_SD = new GenericControlParameterClass[16];
  protected GenericControlParameterClass [] mix_bLevelParameters_SD = new GenericControlParameterClass[16];

  // alarms
  protected OverallStatusSupportedAlarm logID_Test;
  protected OverallStatusSupportedAlarm logID_CardSystem;
  protected OverallStatusSupportedAlarm logID_InputError;
  protected OverallStatusSupportedAlarm logID_AudioAlarm;
  protected StatusLogAlarm logID_In1Sel;
  protected StatusLogAlarm logID_In2Sel;
  protected OverallStatusSupportedAlarm logID_Input1Presence;
  protected OverallStatusSupportedAlarm logID_Input2Presence;
  /**
   * Four group alarms, matching the four entries of grpPresence_val.
   */
  protected OverallStatusSupportedAlarm [] logID_AudGrp = new OverallStatusSupportedAlarm[4];
  protected OverallStatusSupportedAlarm [] logID_AudSilence = new OverallStatusSupportedAlarm[16];
  protected OverallStatusSupportedAlarm logID_ref;
  protected OverallStatusSupportedAlarm logID_cc;
  protected StatusLogAlarm csTextAlarm;
  protected OverallStatusSupportedAlarm logID_a1Presence;
  protected OverallStatusSupportedAlarm logID_a2Presence;
  protected OverallStatusSupportedAlarm logID_failover;
  /**
   * These alarm fields are private, so subclasses cannot reach them directly.
   */
  private OverallStatusSupportedAlarm logID_Timecode;
  private OverallStatusSupportedAlarm [] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
  protected OverallStatusSupportedAlarm [] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];
  protected OverallStatusSupportedAlarm [] logID_AudMix_SD_Mute = new OverallStatusSupportedAlarm[16];
  private StatusLogAlarm logID_InputFormat;
  private OverallStatusSupportedAlarm logID_RefMismatch;
  protected ServiceAlarmGroup grpAudioProc;

  protected int inStatusVal = -1;
  protected int aud_option = 0;
  protected boolean hd_ana_lock;
  protected boolean hd_side_lock;
  protected boolean hd_vcrop_lock;
  protected boolean hd_hcrop_lock;
  protected int hd_rcp_lock;
  protected int sd_rcp_lock;
  protected boolean blockAccess;
  protected int cardSystem = -1;
  protected int cardSystemStatus = -1;
  /**
   * Two entries, so the index is 0 or 1.
   */
  protected int [] abusPres = {-1, -1};
  protected int tcDetVal;
  protected int audioOption_v = -1;
  protected boolean srcSelModified;
  protected int line21_blanking = -1;
  protected int ccInsert_HD = -1;
  protected int [] grpPresence_val = {-1, -1, -1, -1};
  protected int WEB_PAGE_7_21;
  protected String myToken;
}
