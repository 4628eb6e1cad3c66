/*
 * Runs the control side of an audio processing card service: pages of bit-packed bytes from the
 * module arrive through notificationFromTheModule, are cached in pageBuf, and are decoded into
 * parameter values, PCM and channel status arrays, and alarm states. Decoded changes are staged
 * with addSST in ServiceStateTable and pushed to proxy listeners in one batch by
 * notifyP_Listeners. Writes go the other way: setParameter finds a handler for the key through
 * reflection, either in a registered command map or through a pItem setter, and each handler
 * resolves SET, INC or DEC against cached values before calling doSet on a page bit range. Channel
 * pairs can be linked so that delay and level writes move both channels while keeping a captured
 * difference. The service counts as ready only after pages 0 and 22 have both arrived;
 * getServiceDataObject blocks until then, and subclasses supply the abstract bus routing and
 * output status checks.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.ServiceAlarm2;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Abstract base for one card model; the concrete subclass supplies bus routing, channel lookups
 * and output PCM checks through the abstract methods at the end, and this class also implements
 * the listener callback that the delay and level control objects use to hand writes back here.
 */
public abstract class ImagingService_DAP781 extends MTGenImagingService_32 implements DAP781i_126Interface, GenericControlParameterListener {

  /**
   * Shared by every instance; showPage writes every incoming page to it at info level, before any
   * page range check.
   */
  protected static Logger log = Logger.getLogger( ImagingService_DAP781.class );
  /**
   * Highest page id that is cached and decoded; the id is a five-bit field, so ids 23 to 31 can
   * arrive, and they are logged and then dropped.
   */
  protected static final int                MAX_PAGE_ID = 22;
  /**
   * Title given to every channel level slider built in initInfo.
   */
  private static String _CH           = "CH";

  /**
   * Request types carried in the type argument of the setters; setRCP_AbusOutConfig steps the
   * value by one for INC and DEC, while SET carries the value itself.
   */
  protected static String SET_S = "SET";
  protected static String INC_S = "INC";
  protected static String DEC_S = "DEC";

  // pcm type
  private static final String _PCM      = "PCM";
  /**
   * Labels for the PCM status info; initStaticParamInfo places them in PCM_STR order, not in the
   * order declared here.
   */
  private static final String _DOLBE_E  = "Dolby E";
  private static final String _AC3      = "AC-3";
  private static final String _NPCM     = "Non-PCM";

 
  /**
   * Prefix of the keys passed to doSet for audio processor writes; a letter and the channel index
   * follow, as in AUDIOPROC_KEY + "M" + 3 for a mute write on channel 3.
   */
  private static final String AUDIOPROC_KEY = "AUDIOPROC_KEY";

  /**
   * Prefix of doSet keys for mixer writes, built the same way, for example AUDIOMIX_KEY + "aL" + 5
   * for the A level of mixer output 5.
   */
  private static final String AUDIOMIX_KEY = "AUDIOMIX_KEY";

  private static final String TITLE_SIG_THRESHOLD = "Threshold";

  /**
   * REF_ABUS and the reference names after it fill REF_VALS, whose index is the three-bit
   * reference format read from page 0.
   */
  private static final String REF_ABUS = "Abus";

  private static final String REF_AES110 = "AES 110";

  private static final String REF_AES1 = "AES 1";

  private static final String REF_FREERUN = "Free-Run";

  private static final String REF_DARS = "DARS";

  /**
   * Status labels for the video frame sync info, in status order 0, 1, 2.
   */
  private static final String TXT_DOLBY_FRAME_SYNC_DOLBYE = "Present at Dolby E Frame Rate";
  private static final String TXT_DOLBY_FRAME_SYNC_NDOLBYE = "Present But not at Dolby E Frame Rate";
  private static final String TXT_DOLBY_FRAME_SYNC_INVALID = "Invalid OR Dolby E Decoding not active";

 
  
  /**
   * Indexed by the two-bit PCM status read from the card, 0 to 3, plus 4, which this code assigns
   * whenever a status cannot be read; index 4 is the N/A label.
   */
  protected static final String PCM_STR[]    = { _PCM, "NPCM", _DOLBE_E, "AC3", "N/A"};
  // bitstream formats
  protected static String BITSTREAM_FORMATS[] = {
    LEX.GenericKeys[283],
    LEX.GenericKeys[284],
    LEX.GenericKeys[285],
    LEX.GenericKeys[286],
    LEX.GenericKeys[287],
    LEX.GenericKeys[288],
    LEX.GenericKeys[289],
    LEX.GenericKeys[290]};
  
  /**
   * Eight entries for the three-bit avRefFormat field, bits 45 to 47 of page 0; getGenInt_Ref
   * indexes it directly with the decoded value.
   */
  protected static final String REF_VALS[] = { REF_ABUS, REF_AES110, LEX.GenericKeys[48],LEX.GenericKeys[47], REF_DARS, LEX.GenericKeys[36], REF_AES1, REF_FREERUN };
  /**
   * Seven labels indexed by the AES status value computed in checkAESStatus, where 0 means the AES
   * alarm is disabled.
   */
  protected static final String CH_ST_VALS[] = { LEX.GenericKeys[19], LEX.GenericKeys[180], LEX.GenericKeys[181], LEX.GenericKeys[182], LEX.GenericKeys[183], LEX.GenericKeys[184], LEX.GenericKeys[185] };
  // bit stream service mode
  protected static final String[] BIT_STREAM_MODE_VALS = 
  { "Complete Main", 
    "Music and Effects", 
    "Visually Impaired", 
    "Hearing Impaired", 
    "Dialogue", 
    "Commentary", 
    "Emergency", 
    "Reserved", 
    "Voice Over", 
    "Karaoke"};
  
  // bit stream service rcp mode 
  protected static final String[] BIT_STREAM_MODE_VALS_RCP = 
  { "MAIN", 
    "M&E", 
    "VIMP", 
    "HIMP", 
    "DALG", 
    "COMT", 
    "EMRG", 
    "RSVD", 
    "VOVR", 
    "KROK"};
  // coding mode values
  protected static final String[] CODING_MODE_VALS = { 
    "3/2L ( L, C, R, SL, SR, LFE )", 
    "3/2 ( L, C, R, SL, SR )",
    "2/2L ( L, R, SL, SR, LFE )",
    "2/2 ( L, R, SL, SR )",
    "3/1L ( L, C, R, S, LFE )",
    "3/1 ( L, C, R, S )",
    "2/1L ( L, R, S, LFE )",
    "2/1 ( L, R, S )",
    "3/0L ( L, C, R, LFE )",
    "3/0 ( L, C, R )",
    "2/0 ( L, R )",
    "1/0 ( C )",
    "1+1 ( Dual Mode )"};
  // PCM coding mode values
  protected static final String[] PCM_CODING_MODE_VALS = { 
    "1+1 ( Dual Mode )",
    "1/0 ( Mono )",
    "2/0 ( Stereo )"};
  
  //dolby surround mode
  protected static final String[] DOLBY_SURR_MIX_VALS = { 
    "Not Indicated",
    "Not Dolby Srnd",
    "Dolby Srnd"};
  
  //rcp vals
  protected static final String[] DOLBY_SURR_MIX_VALS_RCP = { 
    "N/I",
    "OFF",
    "ON"};
  
//dolby surround EX mode
  protected static final String[] DOLBY_SURR_EX_MIX_VALS = { 
    "Not Available",
    "Not Indicated",
    "Not Dolby Srnd",
    "Dolby Srnd"};
  
//dolby surround preferred downmix
  protected static final String[] PREF_DOWNMIX_VALS = { 
    "Not Indicated",
    "Lt/Rt",
    "Lo/Ro"};
  
  
 // profiles
  protected static final String[] RF_MODE_COMPR_VALS = { 
    "None",
    "Film Standard",
    "Film Light",
    "Music Standard",
    "Music Light",
    "Speech",
    "Custom"};
  
// profiles rcp
  protected static final String[] RF_MODE_COMPR_VALS_RCP = { 
    "NONE",
    "FSTD",
    "FLGT",
    "MSTD",
    "MLGT",
    "SPCH",
    "CUST"};
  
  /**
   * Mute bit positions inside each procamp page: bit 31 belongs to the even channel of the pair,
   * bit 58 to the odd one.
   */
  private static final int MUTE_1_IDX       = 31;
  private static final int MUTE_2_IDX       = 58;

  /**
   * Phase invert bits, one position after each mute bit, again even channel first.
   */
  private static final int PHASE_1_IDX      = 32;
  private static final int PHASE_2_IDX      = 59;
  
  /**
   * Upper bound for the 17-bit delay field written by the unlocked and locked delay writes; 115247
   * fits, since 17 bits hold up to 131071.
   */
  private static       int MAX_SAMPLES      = 115247;

  /**
   * Page constants used both as page ids and as params indexes: PAGE_0 and PAGE_1 equal their page
   * ids, while PAGE_16 and PAGE_17 hold the params index that IDX_PAGES_TO_PARAMS gives pages 16
   * and 17.
   */
  protected static final int PAGE_0 = 0;
  protected static final int PAGE_1 = 1;
  protected static final int PAGE_16 = 2;
  protected static final int PAGE_17 = 3;
  protected static final int PAGE_LAST = 4;
  
  // maps a page id to its index in params, -1 when the page has no generic parameters
  private static int IDX_PAGES_TO_PARAMS[] = 
       { 0, 1, -1, -1, -1, -1, -1, -1, -1, -1,
         -1,-1, -1, -1, -1, -1,   2,  3, -1, -1,
         -1,-1, -1, -1, -1, -1, -1, -1, -1, -1,
         -1,-1
        };

  /**
   * Number of params maps; getParam and setParameter scan all five in order and take the first map
   * that holds the key.
   */
  private static int LEN_MAP = 5;

  // standard choices and status
  protected static MTChoice[] onOffChoice =
    { 
      new MTChoice(LEX.GenericKeys[19], null, true),
      new MTChoice(LEX.GenericKeys[18], null, true)};

  /**
   * Two-state status array shared by reference by every presence info that uses it, such as
   * vAbusDetOut_INFO.
   */
  protected static MTStatus[] onOffStatus =
    { 
      new MTStatus(LEX.GenericKeys[267], null, 0),
      new MTStatus(LEX.GenericKeys[18], null, 1)};
  
  /**
   * Bus source choice sets, one per combination of sources; choice infos are switched between them
   * through checkSrcInfo, which compares arrays by reference, so each set must stay a single
   * shared array.
   */
  protected static MTChoice[] abusSel_V_A1 = 
    { 
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true)};

  protected static MTChoice[] abusSel_V_A1_E1 = 
    { 
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[281], null, true)};

  protected static MTChoice[] abusSel_V_A1_A2 = 
    { 
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true)};

  protected static MTChoice[] abusSel_V_A1_E1_A2 = 
    { 
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[281], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true)};

  protected static MTChoice[] abusSel_V_A1_A2_E2 = 
    { 
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true),
      new MTChoice(LEX.GenericKeys[282], null, true)};

  protected static MTChoice[] abusSel_V_A1_E1_A2_E2 = 
    { 
      new MTChoice(LEX.GenericKeys[121], null, true),
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[281], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true),
      new MTChoice(LEX.GenericKeys[282], null, true)};

  protected static MTChoice[] abusSel_A1 = 
    { 
      new MTChoice(LEX.GenericKeys[119], null, true)};

  protected static MTChoice[] abusSel_A1_E1 = 
    { 
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[281], null, true)};

  protected static MTChoice[] abusSel_A1_E1_A2 = 
    { 
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[281], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true)};

  protected static MTChoice[] abusSel_A1_E1_A2_E2 = 
    { 
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[281], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true),
      new MTChoice(LEX.GenericKeys[282], null, true)};

  protected static MTChoice[] abusSel_A1_A2 = 
    { 
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true)};

  protected static MTChoice[] abusSel_A1_A2_E2 = 
    { 
      new MTChoice(LEX.GenericKeys[119], null, true),
      new MTChoice(LEX.GenericKeys[120], null, true),
      new MTChoice(LEX.GenericKeys[282], null, true)};
  
  /**
   * Source type codes for the bus audio configuration held in srcType and abusSelType; values 3 to
   * 12 line up by name with the abusSel choice arrays.
   */
  protected static final int SRC_TYPE_V_A1_A2      = 3; 
  protected static final int SRC_TYPE_V_A1_E1_A2   = 4;
  protected static final int SRC_TYPE_V_A1_A2_E2   = 5;
  protected static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;
  protected static final int SRC_TYPE_A1           = 7;
  protected static final int SRC_TYPE_A1_E1        = 8;
  protected static final int SRC_TYPE_A1_E1_A2     = 9;
  protected static final int SRC_TYPE_A1_E1_A2_E2  = 10;
  protected static final int SRC_TYPE_A1_A2        = 11;
  protected static final int SRC_TYPE_A1_A2_E2     = 12;
  
  /**
   * Values of the two-bit bus output configuration at bits 66 and 67 of page 1, as compared in
   * updateGlobalAbusStatus, checkPcmThis and checkPcmOther.
   */
  protected static final int ABUS_CONFIG_OFF       = 0; 
  protected static final int ABUS_CONFIG_MASTER    = 1;
  protected static final int ABUS_CONFIG_A1        = 2;
  protected static final int ABUS_CONFIG_A2        = 3;
  
  /**
   * Source indexes in the same order as the entries of abusSel_V_A1_E1_A2_E2.
   */
  protected static final int SRC_VAL_V   = 0; 
  protected static final int SRC_VAL_A1  = 1;
  protected static final int SRC_VAL_E1  = 2;
  protected static final int SRC_VAL_A2  = 3;
  protected static final int SRC_VAL_E2  = 4;

  // mixer audio source/signal choices and status

  protected static MTChoice[] channelSel_A =
    { 
      new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
      new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
      new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
      new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
      new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
      new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
      new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
      new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true)};

  /**
   * Sixteen channel choices for a V source against eight in channelSel_A; checkChannelInfo picks
   * one of the two arrays by reference.
   */
  protected static MTChoice[] channelSel_V =
    { 
    new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
    new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
    new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
    new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
    new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
    new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
    new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
    new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
    new MTChoice(LEX.GenericKeys[192],  LEX.GenericKeys_RCP[192], true),
    new MTChoice(LEX.GenericKeys[193],  LEX.GenericKeys_RCP[193], true),
    new MTChoice(LEX.GenericKeys[194],  LEX.GenericKeys_RCP[194], true),
    new MTChoice(LEX.GenericKeys[195],  LEX.GenericKeys_RCP[195], true),
    new MTChoice(LEX.GenericKeys[196],  LEX.GenericKeys_RCP[196], true),
    new MTChoice(LEX.GenericKeys[197],  LEX.GenericKeys_RCP[197], true),
    new MTChoice(LEX.GenericKeys[198],  LEX.GenericKeys_RCP[198], true),
    new MTChoice(LEX.GenericKeys[199],  LEX.GenericKeys_RCP[199], true)};
 
  /**
   * Sixteen labels, one per value of the four-bit no-signal alarm delay field at bits 57 to 60 of
   * page 1.
   */
  private static String DELAY_SEC[] =
    { 
      "3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec", "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};
  
  /**
   * Single-element arrays passed as the last doSet argument for procamp and mixer level writes.
   */
  private static final int[] APROC_WEB = new int[] {21};
  private static final int[] MIX_WEB = new int[] {21};

  /**
   * Filled once by the static block and copied into each instance's parameters map; putAll copies
   * references, so these MTParameter objects are shared by every instance.
   */
  protected static HashMap staticInfosMap = new HashMap(100);
  
  /**
   * Runs initStaticParamInfo once when the class loads, before any constructor copies
   * staticInfosMap.
   */
  static 
  {
    initStaticParamInfo();
  }
 
  /**
   * Every published value and info keyed by name; notifyP_Listeners merges staged changes into it
   * and getServiceDataObject hands out a copy.
   */
  protected HashMap parameters = new HashMap();
  /**
   * One pItem map per params index; a page reaches its map through IDX_PAGES_TO_PARAMS.
   */
  protected HashMap[] params       = new HashMap[LEN_MAP];
  
  protected HashMap log_parameters = new HashMap();
  /**
   * Set once by firstInit after pages 0 and 22 have both arrived; the cross-page decoders do
   * nothing until then, and unchanged generic fields are skipped only after it.
   */
  protected boolean pagesReady = false;
  protected boolean serviceStopped = false;
  /**
   * Lock and monitor for pagesReady and serviceStopped; getServiceDataObject waits on it.
   */
  private Object syncAllData = new Object();
  
  /**
   * Key to handler Method maps filled by registerHandlers; setParameter tries serviceCommands
   * first, then these three in this order.
   */
  private Map procampCommands = new HashMap();
  private Map procampCommands_audio = new HashMap();
  private Map mixerCommands_audio = new HashMap();
  /**
   * Last channel status per channel, -1 when unknown: indexes 0 to 7 are the AES channels and 8 to
   * 15 the second set handled in updateChannelStatus; firstInit resets all to -1 so the next check
   * republishes every channel.
   */
  private int [] chStatusIN         = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Presence flags; only the value 1 counts as present in the checks here, and -1 is the initial
   * unknown state.
   */
  protected int abus_V_Presence      = -1;
  protected int abus_A_Presence      = -1;
  
  protected HashMap serviceCommands = new HashMap();
  
  /**
   * Selected preset slot, 0 to 3; it changes only locally and chooses the slot that loadConfig and
   * saveConfig send.
   */
  private int userMode = 0;
  /**
   * True only between publishing and clearing the load, save or factory feedback; getLoad_V turns
   * it into 1 or 0.
   */
  private boolean isLoaded;
  /**
   * Monitor used only for the one-second pause in waitThenSend.
   */
  private Object syncWait = new Object();
  /**
   * Two-entry arrays for linked two-channel writes: entry 0 is the even channel's field and entry
   * 1 the odd one's, so delays cover bits 33 to 49 and 60 to 76 of the procamp page.
   */
  private static final int[] minAud = new int[] {0, 0};
  private static final int[][] webAud = new int[][] {{21}, {21}};
  private static final int[] maxAud_Delay = new int[] {MAX_SAMPLES, MAX_SAMPLES};
  private static final int[] lsbAud_Delay = new int[] {33, 60};
  private static final int[] msbAud_Delay = new int[] {49, 76};
  /**
   * Lock bit per channel pair, read from bit 22 of each procamp page; -1 until that page first
   * arrives.
   */
  private int []lock_val            = new int[8];
  /**
   * Even minus odd channel differences captured when a pair lock turns on; linked writes keep the
   * pair apart by these amounts.
   */
  private int []diff_val            = new int[8];
  private int []diff_coarse         = new int[8];
  private int []diff_fine           = new int[8];
  /**
   * Last mute and phase bits per channel, -1 until read; they are also the current values that INC
   * and DEC requests step from.
   */
  private int []mute_val            = new int[16];
  private int []phase_val           = new int[16];
  /**
   * Delay and level control objects per channel; their listener callback setParameterValue turns a
   * request into a doSet.
   */
  private GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
  private GenericControlParameterClass param_AP_DelayC[] = new GenericControlParameterClass[16];
  private GenericControlParameterClass param_AP_LVL[]    = new GenericControlParameterClass[16];

  /**
   * Level counterparts of the delay pair arrays: the fields are bits 23 to 30 and 50 to 57, each 0
   * to 216.
   */
  private static final int[] maxAud_Lvl = new int[] {216, 216};
  private static final int[] lsbAud_Lvl = new int[] {23, 50};
  private static final int[] msbAud_Lvl = new int[] {30, 57};
  
  /**
   * Mixer mode, bus, channel, mute and sum per output, -1 until page 10 or the mixer pages arrive.
   */
  protected int []mixMode            = new int[] { -1,  -1,  -1, -1, -1, -1, -1, -1};
  protected int []mixAbus            = new int[] { -1,  -1,  -1, -1,  -1,  -1,  -1,  -1};
  protected int []mixACh             = new int[] { -1,  -1,  -1, -1,  -1,  -1,  -1,  -1};
  protected int []mixBbus            = new int[] { -1,  -1,  -1, -1,  -1,  -1,  -1,  -1};
  protected int []mixBCh             = new int[] { -1,  -1,  -1, -1, -1, -1, -1, -1};
  protected int []mixMute            = new int[] { -1,  -1,  -1, -1, -1, -1, -1, -1};
  protected int []mixMixLvl          = new int[] { -1,  -1,  -1, -1, -1, -1, -1, -1};

  /**
   * Raw bus and channel values read straight from mixer pages 11 to 14 by checkMixer, kept apart
   * from the decoded values above.
   */
  protected int []mixAbus_Hard       = new int[] { -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1};
  protected int []mixACh_Hard        = new int[] { -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1};
  protected int []mixBbus_Hard       = new int[] { -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1};
  protected int []mixBCh_Hard        = new int[] { -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1};
  
  /**
   * Mixer A and B level control objects, range 0 to 192, indexed by output.
   */
  private GenericControlParameterClass mix_aLevelParameters[] = new GenericControlParameterClass[16];
  private GenericControlParameterClass mix_bLevelParameters[] = new GenericControlParameterClass[16];
  
  /**
   * Set by setAlert; while true, setParameter ignores every request except alarm and reference
   * configuration commands.
   */
  private boolean blockAccess;
  /**
   * Set by any handled procamp, mixer or generic write; a dSaveConfig request runs autoSave only
   * when it is set, then clears it.
   */
  private boolean saveNeeded = false;
  /**
   * Time of the last accepted load, save or factory request; one shared value gives all three a
   * common one-second debounce.
   */
  private long lastPresetTime;

  protected int srcType = -1;        // audio source type ( bus audio configuration )
  /**
   * Last bus output configuration decoded by getAbusOutConfig, 0 to 3, or -1 before the first page
   * 1.
   */
  protected int abusConfig = -1;
  protected boolean abusConfigChanged;
  /**
   * Number of bus choices; setMixAbusA and setMixAbusB bound requests to 0 up to this value minus
   * one.
   */
  protected int abusSel_MAX = 2;
  protected int abusSelType = SRC_TYPE_V_A1_A2;
  /**
   * Last bus reference alarm value sent, -1 before the first, so updateGlobalAbusStatus sends only
   * on change.
   */
  protected int abusAlarm = -1;
  /**
   * State for a pending stepped write of the bus configuration: the flag marks a write awaiting
   * confirmation and RCP_sentAbusConfig holds the value sent, which checkRCP_AbusOutConfig
   * compares with each new page 1.
   */
  protected boolean isRCP_abusConfigCmd   = false;
  protected int RCP_sentAbusConfig = -1;
  protected String RCP_setAbusConfigType;


  /**
   * Decoded PCM type per AES input channel, 0 to 4, or -1 before the first check.
   */
  protected int []pcmStatus_AES     = new int[] { -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1};
  protected int []pcmStatus_OUT     = new int[] { -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1};

  /**
   * Per pair, true when the channel whose status changed last carries a non-PCM type 1 to 3; it
   * links mute, delay and level writes of the pair just as the lock bit does.
   */
  private boolean []lock_val_npcm      = new boolean[] { false, false, false, false, false, false, false, false};
  /**
   * Sixteen-entry PCM status arrays for the V source and the two bus sources; each is published
   * whole as one MTParameter value.
   */
  protected int []pcmStatus_V     = new int[] { -1, -1,   -1,  -1,  -1, -1,  -1, -1,  -1, -1,   -1,  -1,  -1, -1,  -1, -1};
  
  protected int []pcmStatus_A1    = new int[] { -1, -1,   -1,  -1,  -1, -1,  -1, -1,  -1, -1,   -1,  -1,  -1, -1,  -1, -1};
  protected int []pcmStatus_A2    = new int[] { -1, -1,   -1,  -1,  -1, -1,  -1, -1,  -1, -1,   -1,  -1,  -1, -1,  -1, -1};
  
  /**
   * Both must be true before firstInit marks the service ready.
   */
  private boolean pageZeroReceived;

  private boolean page22Received;

  /**
   * Last AES status per input; -3 never comes out of decoding, so the first check always
   * dispatches the alarm.
   */
  private int[] aesStatus = new int[] { -3,  -3,  -3,-3};

  /**
   * Alarm objects created in initAlarms and arranged there into the alarm tree; the page decoders
   * dispatch to them.
   */
  private OverallStatusSupportedAlarm refAbus_Log;

  private OverallStatusSupportedAlarm[] aes_Log = new OverallStatusSupportedAlarm[4];

  private OverallStatusSupportedAlarm[] ch_Log = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm[] ch_Log_Overload = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm[] ch_Log_Dolby = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm[] ch_Log_Overload_Dolby = new OverallStatusSupportedAlarm[8];
  
  private OverallStatusSupportedAlarm[] ch_Log_MixerOverload = new OverallStatusSupportedAlarm[8];
  private OverallStatusSupportedAlarm[] log_Test        = new OverallStatusSupportedAlarm[4];
  protected OverallStatusSupportedAlarm log_audioCardPresence;
  protected OverallStatusSupportedAlarm log_videoCardPresence;
  protected OverallStatusSupportedAlarm log_dolbyAudioCardPresence;
  
  protected OverallStatusSupportedAlarm log_Dolby;
  
  private StatusLogAlarm csTextAlarm;

  private StatusLogAlarm[] inputAudioType = new StatusLogAlarm[8];
  private StatusLogAlarm[] aes_ChStLog = new StatusLogAlarm[4];
  
  private OverallStatusSupportedAlarm[] ch_procMute = new OverallStatusSupportedAlarm[16];
  protected OverallStatusSupportedAlarm[] logID_mixerMute  = new OverallStatusSupportedAlarm[8];
  
  protected StatusLogAlarm[] outputAudioType = new StatusLogAlarm[8];
  
  protected StatusLogAlarm ddBitStream;
  protected StatusLogAlarm ddProgram;
  protected StatusLogAlarm ddChAssign;
  
  protected StatusLogAlarm logID_Ref;
  
  /**
   * Last values dispatched per channel alarm; decoded values are -1, 0 or 1, so the -2 and -3
   * starting values force the first dispatch.
   */
  private int [] ch_LogVal         = { -2, -2, -2, -2, -2, -2, -2, -2};
  private int [] ch_LogOverloadVal = { -2, -2, -2, -2, -2, -2, -2, -2};
  private int [] ch_LogVal_Dolby         = { -3, -3, -3, -3, -3, -3, -3, -3};
  private int [] ch_LogOverloadVal_Dolby = { -3, -3, -3, -3, -3, -3, -3, -3};
  private int [] ch_LogMixerOverload = { -2, -2, -2, -2, -2, -2, -2, -2};
  
  /**
   * Compared with 1 before the upper eight entries of a PCM status array are read instead of set
   * to 4.
   */
  protected int dolbeCardInstalled = -1;
  protected int abus_E_Presence      = -1;
  
  
  protected int log_Dolby_val = -1;
  // ----------------------------------------------------------------
  private static void initStaticParamInfo( )
  {
    
    // Builds the infos that are the same for every instance and stores them in staticInfosMap.
    // Several keys share one MTParameter object, such as every PCM status key sharing pcmParam.
    // Status infos are built with the arguments 23 and 1, choice infos with 22 and 2.
    MTStatus okWarningStatus[] =  
    {
      new MTStatus( LEX.GenericKeys[0],
          null,
          1 ),
      new MTStatus( LEX.GenericKeys[3],
                    null,
                    2 )
    };
    
    //sync info
    MTStatusInfo stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[29];
    // One status per REF_VALS entry in the same order, so the decoded three-bit reference value
    // indexes both.
    stInfo.status = new MTStatus[REF_VALS.length];
    stInfo.status[0] = new MTStatus( REF_VALS[0], null,1);
    stInfo.status[1] = new MTStatus( REF_VALS[1], null,1);
    stInfo.status[2] = new MTStatus( REF_VALS[2], null,1);
    stInfo.status[3] = new MTStatus( REF_VALS[3], null,1);
    stInfo.status[4] = new MTStatus( REF_VALS[4], null,1);
    stInfo.status[5] = new MTStatus( REF_VALS[5], null,1);
    stInfo.status[6] = new MTStatus( REF_VALS[6], null,2);
    stInfo.status[7] = new MTStatus( REF_VALS[7], null,3);
    staticInfosMap.put( "avRefFormat_INFO" , new MTParameter( stInfo, 23,true,1 ) );
    
    //card presence
    stInfo = new MTStatusInfo();
    stInfo.name = "Video Card Presence ( V )";
    stInfo.status = onOffStatus;
    staticInfosMap.put( "vAbusDetOut_INFO" , new MTParameter( stInfo, 23,true,1 ) );
    
//  aes status
    MTStatus[] statusAES = new MTStatus[7];
    // Seven AES statuses matching the values 0 to 6 from checkAESStatus; one array is shared by
    // all AES status infos.
    statusAES[0] = new MTStatus( LEX.GenericKeys[19], null,0);
    statusAES[1] = new MTStatus( LEX.GenericKeys[180], null,1);
    statusAES[2] = new MTStatus( LEX.GenericKeys[181], null,2);
    statusAES[3] = new MTStatus( LEX.GenericKeys[182], null,2);
    statusAES[4] = new MTStatus( LEX.GenericKeys[183], null,2);
    statusAES[5] = new MTStatus( LEX.GenericKeys[184], null,2);
    statusAES[6] = new MTStatus( LEX.GenericKeys[185], null,3);
    
    for( int i=0; i<AUD_STATUS_AES_I.length; i++ )
    {
      stInfo = new MTStatusInfo();
      stInfo.name = TITLE_AES[i];
      stInfo.status = statusAES;
      staticInfosMap.put( AUD_STATUS_AES_I[i] , new MTParameter( stInfo, 23,true,1 ) );
    }
    
    // PCM infos
    
    stInfo = new MTStatusInfo();
    stInfo.name = _PCM;
    // Five statuses in PCM_STR order, so a decoded PCM value 0 to 4 indexes them; the
    // not-available value 4 gets status level 0.
    stInfo.status = new MTStatus[PCM_STR.length];
    
    stInfo.status[0] = new MTStatus( _PCM, null,1);
    stInfo.status[1] = new MTStatus( _NPCM, null,1);
    stInfo.status[2] = new MTStatus( _DOLBE_E, null,1);
    stInfo.status[3] = new MTStatus( _AC3, null,1);
    stInfo.status[4] = new MTStatus( LEX.GenericKeys[267], null, 0);
    
    MTParameter pcmParam = new MTParameter( stInfo, 23,true,1 );

    // All PCM status keys share the single pcmParam object.
    for( int i=0; i<AUDIO_PCM_STATUS_KEY_I.length; i++ )
    {
      staticInfosMap.put( AUDIO_PCM_STATUS_KEY_I[i] , pcmParam);
    }
    
    // aes test
    
    MTChoiceInfo chInfo ;
       
    for( int i=0; i<AUD_TEST_AES_I.length; i++ )
    {
      chInfo = new MTChoiceInfo();
      chInfo.name = TITLE_AES[i];
      chInfo.choices = onOffChoice;
      staticInfosMap.put( AUD_TEST_AES_I[i] , new MTParameter( chInfo, 22, true, 2) );
    }
    
    //threshold no signal
    chInfo = new MTChoiceInfo();
    chInfo.name = TITLE_SIG_THRESHOLD;
    // Five thresholds for the three-bit field at bits 54 to 56, whose range in initParams is 0 to
    // 4.
    chInfo.choices = new MTChoice[5];
    chInfo.choices[0] = new MTChoice( LEX.GenericKeys[175], null, true);
    chInfo.choices[1] = new MTChoice( LEX.GenericKeys[176], null, true);
    chInfo.choices[2] = new MTChoice( LEX.GenericKeys[177], null, true);
    chInfo.choices[3] = new MTChoice( LEX.GenericKeys[178], null, true);
    chInfo.choices[4] = new MTChoice( LEX.GenericKeys[179], null, true);
    staticInfosMap.put( "aNoSignalThreshold_INFO" , new MTParameter( chInfo, 22, true, 2) );
    
    //no signal alarm delay
    
    chInfo = new MTChoiceInfo();
    chInfo.name = LEX.GenericTitles[25];
    // Sized to sixteen to match DELAY_SEC; a shorter DELAY_SEC would leave null choices at the
    // end.
    chInfo.choices = new MTChoice[16];
    for( int i=0; i<DELAY_SEC.length; i++ )
     chInfo.choices[i] = new MTChoice( DELAY_SEC[i], null, true);
    staticInfosMap.put( "aNSAlarmDelay_INFO" , new MTParameter( chInfo, 22, true, 2) );
    
   // AES1 tracking delay
    
    chInfo = new MTChoiceInfo();
    chInfo.name = "Tracking Delay";
    // Two choices for the one-bit tracking delay field at bit 61 of page 1.
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice( "Incremental", null, true);
    chInfo.choices[1] = new MTChoice( "catch-up", null, true);
    staticInfosMap.put( "aTrackDelayAES1_INFO" , new MTParameter( chInfo, 22, true, 2) );
    
//  enable alarm
    for( int i=0; i<AUD_ENABLE_ALARM_AES_I.length; i++ )
    {
      chInfo = new MTChoiceInfo();
      chInfo.name = TITLE_AES[i];
      chInfo.choices = onOffChoice;
      staticInfosMap.put( AUD_ENABLE_ALARM_AES_I[i] , new MTParameter( chInfo, 22, true, 2) );
    }
    
//  audio bus output config
    
    MTChoiceInfo chInf = new MTChoiceInfo();
    // Four choices for the two-bit bus output configuration at bits 66 and 67, values 0 to 3.
    chInf.name = LEX.GenericTitles[185];
    chInf.choices = new MTChoice[4];
    chInf.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true);
    chInf.choices[1] = new MTChoice( LEX.GenericKeys[237],  LEX.GenericKeys_RCP[237], true);
    chInf.choices[2] = new MTChoice( LEX.GenericKeys[238], LEX.GenericKeys_RCP[238], true);
    chInf.choices[3] = new MTChoice( LEX.GenericKeys[239], LEX.GenericKeys_RCP[239], true);
    MTParameter param = new MTParameter( chInf, 22, true,2 );
    staticInfosMap.put( "aBusOUTCfg_INFO" ,param);
    
//  user mode
    chInfo = new MTChoiceInfo();
    chInfo.name = LEX.GenericTitles[60];
    chInfo.choices = new MTChoice[4];
    chInfo.choices[0] = new MTChoice( LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
    chInfo.choices[1] = new MTChoice( LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
    chInfo.choices[2] = new MTChoice( LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
    chInfo.choices[3] = new MTChoice( LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
    
    staticInfosMap.put( "dUserMode_INFO" , new MTParameter( chInfo, 22,true,2 ) );
    // Keys without the _INFO suffix hold the initial value, taken from
    // ServiceConstants.IntegerParams[0].
    staticInfosMap.put( "dUserMode" , (ServiceConstants.IntegerParams[0]) );
    
//  user config
    chInfo = new MTChoiceInfo();
    chInfo.name = LEX.GenericTitles[59];
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice( LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
    chInfo.choices[1] = new MTChoice( LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
    staticInfosMap.put( "uUC_INFO", new MTParameter( chInfo, 22,true,2 ) );
    staticInfosMap.put( "uUC" ,(ServiceConstants.IntegerParams[0]));
    
//  load config
    chInfo = new MTChoiceInfo();
    chInfo.name = LEX.GenericTitles[58];
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice( LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
    chInfo.choices[1] = new MTChoice( LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfosMap.put( "dLoadConfig_INFO" , new MTParameter( chInfo, 22,true,2 ) );
    staticInfosMap.put( "dLoadConfig" ,(ServiceConstants.IntegerParams[0]));
    
//  load factory
    chInfo = new MTChoiceInfo();
    chInfo.name = "LOAD";
    chInfo.choices = new MTChoice[2];
    chInfo.choices[0] = new MTChoice( LEX.GenericTitles[28], LEX.GenericKeys_RCP[32], true);
    chInfo.choices[1] = new MTChoice( LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
    staticInfosMap.put( "dLoadFactory_INFO" , new MTParameter( chInfo, 22,true,2 ) );
    staticInfosMap.put( "dLoadFactory" , (ServiceConstants.IntegerParams[0]));

    //card system status
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[246];
    // Two statuses for dCardSystemStatus, indexed by the 0 or 1 computed in
    // updateGlobalAbusStatus.
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus( LEX.GenericKeys[0], null, 1  );
    stInfo.status[1] = new MTStatus( LEX.GenericKeys[255], null, 3 );
    staticInfosMap.put( "dCardSystemStatus_INFO", new MTParameter( stInfo,23, true,1 ) );


//  local or CS
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[259];
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus( LEX.GenericKeys[19], null, 1  );
    stInfo.status[1] = new MTStatus( LEX.GenericKeys[18], null, 2 );
    staticInfosMap.put( "dLocalConfig_INFO",new MTParameter( stInfo,23, true, 1 ));
    staticInfosMap.put( "dLocalConfig" ,(ServiceConstants.IntegerParams[0]));
    
//  alerts
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Communication Status";
    // Statuses for the ALERT value that setAlert publishes: 0 while requests are accepted, 1 while
    // they are blocked.
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus( "OK", null, 1  );
    stInfo.status[1] = new MTStatus( "Busy", null, 2 );
    staticInfosMap.put( "ALERT_INFO", new MTParameter( stInfo,23, true,1 ) );
    
    // channel status
    MTStatus[] chStatus = new MTStatus[5];
    // Five channel statuses for the values 0 to 4: 1 comes from the no-signal bit, 2 from the
    // overload bit, 3 when the AES alarm is disabled and 4 when the AES status is 5.
    chStatus[0] = new MTStatus( LEX.GenericKeys[0], null, 1  );
    chStatus[1] = new MTStatus( LEX.GenericKeys[5], null, 2 );
    chStatus[2] = new MTStatus( LEX.GenericKeys[174], null, 3 );
    chStatus[3] = new MTStatus( LEX.GenericKeys[17], null, 0 );
    chStatus[4] = new MTStatus( LEX.GenericKeys[185], null, 3 );

    // All eight channel status infos share the chStatus array.
    for( int i=0; i<8; i++ )
    {
      stInfo = new MTStatusInfo();
      stInfo.name = TITLE_CHANNELS[i];
      stInfo.status = chStatus;
      staticInfosMap.put( AUD_CH_STATUS_INFO[i] , new MTParameter( stInfo, 23,true,1 ) );
    }
    
    // bit stream status
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[268];
    stInfo.status = new MTStatus[8];
    stInfo.status[0] = new MTStatus( BITSTREAM_FORMATS[0], null, 1  );
    stInfo.status[1] = new MTStatus( BITSTREAM_FORMATS[1], null, 1  );
    stInfo.status[2] = new MTStatus( BITSTREAM_FORMATS[2], null, 1  );
    stInfo.status[3] = new MTStatus( BITSTREAM_FORMATS[3], null, 1  );
    stInfo.status[4] = new MTStatus( BITSTREAM_FORMATS[4], null, 1  );
    stInfo.status[5] = new MTStatus( BITSTREAM_FORMATS[5], null, 1  );
    stInfo.status[6] = new MTStatus( BITSTREAM_FORMATS[6], null, 1  );
    stInfo.status[7] = new MTStatus( BITSTREAM_FORMATS[7], null, 1  );
    staticInfosMap.put( "dBitStreamFormat_INFO" ,new MTParameter( stInfo,23, true, 1 ));
    
    //dBitStreamStatus
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[269];
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus( LEX.GenericKeys[0], null, 1  );
    stInfo.status[1] = new MTStatus( LEX.GenericKeys[1], null, 3 );
    stInfo.status[2] = new MTStatus( LEX.GenericKeys[267], null, 0 );
    staticInfosMap.put( "dBitStreamStatus_INFO" ,new MTParameter( stInfo,23, true, 1 ));
   
    // video frame sync status
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Video Frame Sync Status";
    stInfo.status = new MTStatus[3];
    stInfo.status[0] = new MTStatus( TXT_DOLBY_FRAME_SYNC_DOLBYE, null, 1  );
    stInfo.status[1] = new MTStatus( TXT_DOLBY_FRAME_SYNC_NDOLBYE, null, 2);
    stInfo.status[2] = new MTStatus( TXT_DOLBY_FRAME_SYNC_INVALID, null, 2);
    staticInfosMap.put( "avFrameSyncMode_INFO" ,new MTParameter( stInfo,23, true, 1 ));
    

    // frame rate
    stInfo = new MTStatusInfo();
    stInfo.name = LEX.GenericTitles[271];
    stInfo.status = new MTStatus[10];
    stInfo.status[0] = new MTStatus( LEX.GenericKeys[291], null, 1  );
    stInfo.status[1] = new MTStatus( LEX.GenericKeys[292], null, 1  );
    stInfo.status[2] = new MTStatus( LEX.GenericKeys[293], null, 1  );
    stInfo.status[3] = new MTStatus( LEX.GenericKeys[294], null, 1  );
    stInfo.status[4] = new MTStatus( LEX.GenericKeys[295], null, 1  );
    stInfo.status[5] = new MTStatus( LEX.GenericKeys[296], null, 1  );
    stInfo.status[6] = new MTStatus( LEX.GenericKeys[297], null, 1  );
    stInfo.status[7] = new MTStatus( LEX.GenericKeys[298], null, 1  );
    stInfo.status[8] = new MTStatus( LEX.GenericKeys[264], null, 2  );
    stInfo.status[9] = new MTStatus( LEX.GenericKeys[267], null, 2  );
    staticInfosMap.put( "dFrameRate_INFO" ,new MTParameter( stInfo, 23,true, 1 ));
    
   // AES origin
    
    chInfo = new MTChoiceInfo();
    chInfo.name = LEX.GenericTitles[162];
    chInfo.choices = new MTChoice[2];
    // The RCP short names A and V go with the two AES origin choices.
    chInfo.choices[0] = new MTChoice( "AES In", "A", true);
    chInfo.choices[1] = new MTChoice( "Video Card", "V", true);
    staticInfosMap.put( "aAESOrigin_INFO" , new MTParameter( chInfo, 22, true, 2) );

    //BitStream_INFO

    stInfo = new MTStatusInfo();
    stInfo.name = "Bitstream";
    stInfo.status = new MTStatus[BIT_STREAM_MODE_VALS.length];
    for( int i=0; i<BIT_STREAM_MODE_VALS.length; i++ )
      stInfo.status[i] = new MTStatus( BIT_STREAM_MODE_VALS[i], null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( BITSTREAM_KEYS_INFO[i], param);
    }
    
//  CodingMode_INFO

    stInfo = new MTStatusInfo();
    stInfo.name = "Coding";
    stInfo.status = new MTStatus[CODING_MODE_VALS.length];
    for( int i=0; i<CODING_MODE_VALS.length; i++ )
      stInfo.status[i] = new MTStatus( CODING_MODE_VALS[i], null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( CODING_MODE_KEYS_INFO[i], param);
    }
    
    
 // Dolby surround 
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Surround";
    stInfo.status = new MTStatus[DOLBY_SURR_MIX_VALS.length];
    for( int i=0; i<DOLBY_SURR_MIX_VALS.length; i++ )
      stInfo.status[i] = new MTStatus( DOLBY_SURR_MIX_VALS[i], null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( DOLBY_SURROUND_MODE_KEYS_INFO[i], param);
    }
    
  //Dolby surround  EX
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Surround EX";
    stInfo.status = new MTStatus[DOLBY_SURR_EX_MIX_VALS.length];
    for( int i=0; i<DOLBY_SURR_EX_MIX_VALS.length; i++ )
      stInfo.status[i] = new MTStatus( DOLBY_SURR_EX_MIX_VALS[i], null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( DOLBY_SURROUND_EX_MODE_KEYS_INFO[i], param);
    }
    
//  Dolby preferred downmix
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Pref. Downmix";
    stInfo.status = new MTStatus[PREF_DOWNMIX_VALS.length];
    for( int i=0; i<PREF_DOWNMIX_VALS.length; i++ )
      stInfo.status[i] = new MTStatus( PREF_DOWNMIX_VALS[i], null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( DOLBY_DOWNMIX_KEYS_INFO[i], param);
    }
    
//  dialnorm
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Dialnorm";
    // Thirty-two statuses: entry 0 is Reserved and entry i from 1 on reads -i dBFS, so a value of
    // 27 shows as -27 dBFS.
    stInfo.status = new MTStatus[32];
    stInfo.status[0] = new MTStatus( "Reserved", null, 1  );
    for( int i=1; i<stInfo.status.length; i++ )
      stInfo.status[i] = new MTStatus( -i+ " dBFS", null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( DOLBY_DIAL_NORM_KEYS_INFO[i], param);
    }
    
//  rf overmod protection
    
    stInfo = new MTStatusInfo();
    stInfo.name = "RF Overmod. Prot";
    stInfo.status = new MTStatus[2];
    stInfo.status[0] = new MTStatus( "Disabled", null, 1  );
    stInfo.status[1] = new MTStatus( "Enabled", null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( DOLBY_OVER_MOD_PROTECTTION_ENABLED_KEYS_INFO[i], param);
    }
    
// rf profile type
    stInfo = new MTStatusInfo();
    stInfo.name = "RF Mode Profile";
    stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length];
    for( int i=0; i<stInfo.status.length; i++ )
      stInfo.status[i] = new MTStatus( RF_MODE_COMPR_VALS[i], null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( DOLBY_PROGRAM_COMPRESSION_KEYS_INFO[i], param);
    }
//   line profile type
    
    stInfo = new MTStatusInfo();
    stInfo.name = "Line Mode Profile";
    stInfo.status = new MTStatus[RF_MODE_COMPR_VALS.length];
    for( int i=0; i<stInfo.status.length; i++ )
      stInfo.status[i] = new MTStatus( RF_MODE_COMPR_VALS[i], null, 1  );
    param = new MTParameter( stInfo,23, true, 1 );
    for( int i=0; i<8; i++ )
    {
      staticInfosMap.put( DOLBY_PROGRAM_DYNA_RANGE_KEYS_INFO[i], param);
    }
    
//    Dolby delay compensation
    
    chInfo = new MTChoiceInfo();
    chInfo.name = "Delay Compensation";
    // Three choices: the first label from LEX, then -1 and -2 frames with RCP names -1FR and -2FR.
    chInfo.choices = new MTChoice[3];
    chInfo.choices[0] = new MTChoice( LEX.GenericKeys[19], null, true);
    chInfo.choices[1] = new MTChoice( "-1 Frame", "-1FR", true);
    chInfo.choices[2] = new MTChoice( "-2 Frame", "-2FR", true);
    staticInfosMap.put( "dDolbyDelayCompensate_INFO" , new MTParameter( chInfo, 22, true, 2) );
   
    // PCM coding mode
    
    chInfo = new MTChoiceInfo();
    chInfo.name = "Coding";
    chInfo.choices = new MTChoice[PCM_CODING_MODE_VALS.length];
    for( int i=0; i<PCM_CODING_MODE_VALS.length; i++ )
      chInfo.choices[i] = new MTChoice( PCM_CODING_MODE_VALS[i], null, true);
    param = new MTParameter( chInfo, 22, true, 2);
    staticInfosMap.put( "dPCMCodingMode_INFO", param);
    
//  PCM dolby surround
    
    chInfo = new MTChoiceInfo();
    chInfo.name = "Surround";
    chInfo.choices = new MTChoice[DOLBY_SURR_MIX_VALS.length];
    for( int i=0; i<DOLBY_SURR_MIX_VALS.length; i++ )
      chInfo.choices[i] = new MTChoice( DOLBY_SURR_MIX_VALS[i], DOLBY_SURR_MIX_VALS_RCP[i], true);
    param = new MTParameter( chInfo, 22, true, 2);
    staticInfosMap.put( "dPCMSurrMode_INFO", param);
   
//  dialnorm
    
    chInfo = new MTChoiceInfo();
    chInfo.name = "Dialnorm";
    // Thirty-one choices where choice i reads -(i+1) dB, so choice 0 is -1 dB and choice 30 is -31
    // dB.
    chInfo.choices = new MTChoice[31];
    for( int i=0; i<chInfo.choices.length; i++ )
      chInfo.choices[i] = new MTChoice( -(i+1) + " dB", null, true);
    param = new MTParameter( chInfo, 22, true, 2);
    staticInfosMap.put( "dPCMDialNorm_INFO", param);
   
//    PCMPROFILE
    
    chInfo = new MTChoiceInfo();
    chInfo.name = "RF Mode Profile";
    // Length minus one drops the last profile, Custom, so the PCM profile choices run from None to
    // Speech.
    chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length-1];
    for( int i=0; i<chInfo.choices.length; i++ )
      chInfo.choices[i] = new MTChoice( RF_MODE_COMPR_VALS[i], null, true);
    param = new MTParameter( chInfo, 22, true, 2);
    staticInfosMap.put( "dPCMProgCompr_INFO", param);
   
//    PCMPROFILE LINE
    chInfo = new MTChoiceInfo();
    chInfo.name = "Line Mode Profile";
    // The same six profiles as the RF choice list just above.
    chInfo.choices = new MTChoice[RF_MODE_COMPR_VALS.length-1];
    for( int i=0; i<chInfo.choices.length; i++ )
      chInfo.choices[i] = new MTChoice( RF_MODE_COMPR_VALS[i], null, true);
    param = new MTParameter( chInfo, 22, true, 2);
    staticInfosMap.put( "dPCMDynaRange_INFO", param);
   
  }

  

  /**
   * Constructs the DAP781 imaging service.
   */
  public ImagingService_DAP781()
    throws RemoteException
  {
    // The maps must exist before initParams fills them; the steps then build pItems, infos and
    // reflective handlers, and only afterwards the control objects that call back into this
    // instance.
    for( int i=0; i<LEN_MAP; i++ )
      params[i] = new HashMap();
    
    initParams();
    // initialize static and dynamic parameter infos
    initInfo( );
    // initialize service function calls
    registerHandlers();
    
    //procamp ranges
    for(int i=0; i<16; i++)
    {
      // -1 marks mute and phase as unknown, so the first procamp page publishes them.
      mute_val[i] = -1;
      phase_val[i] = -1;
    }
    
    for (int i=0; i<8; i++)
    {
      lock_val[i] = -1;
      // Differences stay 0 until a lock turn-on captures them, so until then a linked pair is
      // written with equal values on both channels.
      diff_val[i] = 0;
      diff_coarse[i] = 0;
      diff_fine[i] = 0;
    }
    
    for (int i=0; i<16; i++)
    {
      // Fine delay 0 to 47, coarse 0 to 2000 and level 0 to 216, the same bounds that linked
      // writes in setParameterValue clamp the other channel to.
      param_AP_DelayF[i] = new GenericControlParameterClass(0, 47, 5);
      param_AP_DelayC[i] = new GenericControlParameterClass(0, 2000, 200);
      param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
      param_AP_DelayF[i].setListener(this);
      param_AP_DelayC[i].setListener(this);
      param_AP_LVL[i].setListener(this);
    }
    
    for( int i=0; i<mix_aLevelParameters.length; i++ )
    {
      // Mixer levels range 0 to 6 * 32 = 192 and are written as eight-bit fields by
      // setParameterValue.
      mix_aLevelParameters[i] = new GenericControlParameterClass(0, 6 * 32, 10);
      mix_aLevelParameters[i].setListener(this);
      mix_bLevelParameters[i] = new GenericControlParameterClass(0, 6 * 32, 10);
      mix_bLevelParameters[i].setListener(this);
    }
    
    // The AutoSaver registration is undone in stopCommand.
    AutoSaver.register(this);
    createServiceAlarmHandler();
    
  }
  

  /**
   * Creates every alarm object for the given device, registering each in mapAccessAlarms through
   * ServiceAlarmHandler, and arranges them in a tree under alarmGrp: input, processing, mixer,
   * Dolby decoder, test, card system and reference groups, plus the LED alarm as a direct leaf of
   * the root.
   */
  protected void initAlarms( String device )
  {
    refAbus_Log = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "dAbusRefError", "Abus Reference Error",device, mapAccessAlarms );
    
    for( int i=0; i<4; i++ )
    {
      aes_Log[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUD_STATUS_AES[i], TITLE_AES_ERROR[i], device, mapAccessAlarms );
      aes_ChStLog[i] = ServiceAlarmHandler.createTextAlarm( AUD_STATUS_AES[i] + "_ChStatus", "AES " + (i + 1), device, mapAccessAlarms );
    }
    
    for( int i=0; i<8; i++ )
    {
      ch_Log[i]  = ServiceAlarmHandler.createOverallStatusAlarm_Minor( IC_StringKeys.AUD_SILENCE[i], LEX.TITLE_CH_SILENCE[i], device, mapAccessAlarms );
      ch_Log_Overload[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( IC_StringKeys.AUD_OVLD[i], LEX.TITLE_CH_OVERLOAD[i], device, mapAccessAlarms );
      ch_Log_MixerOverload[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( IC_StringKeys.OVRLOAD_MIXER[i], LEX.TITLE_CH_OVERLOAD_MIXER[i], device, mapAccessAlarms );
      
      // The second eight mute alarms use keys AUDIO_MUTE_KEYS 8 to 15, matching procamp channels 8
      // to 15 in checkAudioProcamp.
      ch_procMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, mapAccessAlarms );
      ch_procMute[8 + i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUDIO_MUTE_KEYS[i + 8], LEX.TITLE_CH_PROC_MUTE_Dolby[i], device, mapAccessAlarms );
      
      logID_mixerMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( AUD_MUTE_MIX_KEYS[i], LEX.TITLE_CH_MUTE_MIXER[i], device, mapAccessAlarms );
      
    }
    for( int i=0; i<8; i++ )
    {
      // Silence and overload alarms of the second channel set use key indexes 8 to 15, the indexes
      // updateChannelStatus reaches after subtracting 8.
      ch_Log_Dolby[i]  = ServiceAlarmHandler.createOverallStatusAlarm_Minor( IC_StringKeys.AUD_SILENCE[8 + i], LEX.TITLE_CH_SILENCE_Dolby[i], device, mapAccessAlarms );
      ch_Log_Overload_Dolby[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical( IC_StringKeys.AUD_OVLD[8 + i], LEX.TITLE_CH_OVERLOAD_Dolby[i], device, mapAccessAlarms );
    }
    
    log_Dolby = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aDolbyCardStatus", "Dolby Decoder Error", device, mapAccessAlarms );
    
    csTextAlarm = ServiceAlarmHandler.createTextAlarm( "dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms );
    
    for( int i=0; i<log_Test.length; i++ )
    {
      log_Test[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor( AUD_TEST_AES[i] , "Test On " + TITLE_AES[i], device, mapAccessAlarms );
    }
    
    // Presence alarms whose keys match the vAbusDetOut and aAbusDetExternal fields of page 17.
    log_audioCardPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "aAbusDetExternal", "Other Audio Card Presence", device, mapAccessAlarms );
    log_videoCardPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vAbusDetOut", "Video Card Presence ( V )", device, mapAccessAlarms );
    log_dolbyAudioCardPresence = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vAbusDetDolby", "Dolby E Decoder Presence on Other Audio Card", device, mapAccessAlarms );

    for( int i=0; i<8; i++ )
    {
      inputAudioType[i]  = ServiceAlarmHandler.createTextAlarm( AUDIO_PCM_STATUS_KEY[i] , "CH " + (i + 1), device, mapAccessAlarms );
      outputAudioType[i]  = ServiceAlarmHandler.createTextAlarm( PCM_STATUS_OUT[i] , "Mixer CH " + (i + 1), device, mapAccessAlarms );
    }
    
    ddBitStream = ServiceAlarmHandler.createTextAlarm("dBitStreamFormat", LEX.GenericTitles[268], device, mapAccessAlarms );
    ddProgram = ServiceAlarmHandler.createTextAlarm("dProgramConfig", "Program Configuration", device, mapAccessAlarms );
    ddChAssign = ServiceAlarmHandler.createTextAlarm("ddChAssignments", "Channel Assignments", device, mapAccessAlarms );
    
    logID_Ref = ServiceAlarmHandler.createTextAlarm("avRefFormat", LEX.GenericTitles[29], device, mapAccessAlarms );
    
    // Root group; every group created below hangs from it.
    alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", device );
    
    ServiceAlarmGroup grpIn = new ServiceAlarmGroup( "GRP_IN", LEX.GenericAlarmGroupNames[9] );
    ServiceAlarmGroup grpInAES = new ServiceAlarmGroup( "GRP_IN_AES", LEX.GenericAlarmGroupNames[12] );
    ServiceAlarmGroup grpInAES_ChSt = new ServiceAlarmGroup( "GRP_IN_AES_CH_ST", "Channel Status" );
    ServiceAlarmGroup grpInAES_AT = new ServiceAlarmGroup( "GRP_IN_AUDIO_TYPE", "Input Audio Type" );
    
    alarmGrp.addAlarmGroup( grpIn );
    grpIn.addAlarmGroup( grpInAES );
    grpIn.addAlarmGroup( grpInAES_ChSt );
    grpIn.addAlarmGroup( grpInAES_AT );
    
    for( int i=0; i<4; i++ )
    {
      grpInAES.addLeafAlarm( aes_Log[i] );
      grpInAES_ChSt.addLeafAlarm( aes_ChStLog[i] );
    }
    
    for( int i=0; i<8; i++ )
    {
      grpInAES_AT.addLeafAlarm( inputAudioType[i] );
    }
    
    ServiceAlarmGroup grpProc = new ServiceAlarmGroup( "GRP_PROC", LEX.GenericAlarmGroupNames[28] );
    ServiceAlarmGroup grpInSilence = new ServiceAlarmGroup( "GRP_IN_SILENCE", LEX.GenericAlarmGroupNames[27] );
    ServiceAlarmGroup grpDolbyInSilence = new ServiceAlarmGroup( "GRP_IN_SILENCE_DOLBY", LEX.GenericAlarmGroupNames[24] );
    ServiceAlarmGroup grpOvprocAES = new ServiceAlarmGroup( "GRP_OV_PROC_AES", LEX.GenericAlarmGroupNames[25] );
    ServiceAlarmGroup grpOvprocDolby = new ServiceAlarmGroup( "GRP_OV_PROC_DOLBY", LEX.GenericAlarmGroupNames[26] );
    ServiceAlarmGroup grpProcMuteAES = new ServiceAlarmGroup( "GRP_PROC_MUTE", "Proc. Mute" );
    ServiceAlarmGroup grpProcMuteDolby = new ServiceAlarmGroup( "GRP_PROC_DOLBY_MUTE", LEX.GenericAlarmGroupNames[29] );
    
    
    alarmGrp.addAlarmGroup( grpProc );
    grpProc.addAlarmGroup( grpInSilence );
    grpProc.addAlarmGroup( grpDolbyInSilence );
    grpProc.addAlarmGroup( grpOvprocAES );
    grpProc.addAlarmGroup( grpOvprocDolby );
    grpProc.addAlarmGroup( grpProcMuteAES );
    grpProc.addAlarmGroup( grpProcMuteDolby );
    
    for( int i=0; i<8; i++ )
    {
      grpInSilence.addLeafAlarm( ch_Log[i] );
      grpDolbyInSilence.addLeafAlarm( ch_Log_Dolby[i] );
      grpOvprocAES.addLeafAlarm( ch_Log_Overload[i] );
      grpOvprocDolby.addLeafAlarm( ch_Log_Overload_Dolby[i] );
      grpProcMuteAES.addLeafAlarm( ch_procMute[i] );
      grpProcMuteDolby.addLeafAlarm( ch_procMute[8 + i] );
    }
    
    ServiceAlarmGroup grpMixer = new ServiceAlarmGroup( "GRP_MIX", LEX.GenericAlarmGroupNames[30] );
    ServiceAlarmGroup grpMixerMute = new ServiceAlarmGroup( "GRP_MIXER_MUTE", LEX.GenericAlarmGroupNames[20] );
    ServiceAlarmGroup grpMixerOv = new ServiceAlarmGroup( "GRP_OV_MIX", LEX.GenericAlarmGroupNames[17] );
    ServiceAlarmGroup grpMixer_AT = new ServiceAlarmGroup( "GRP_OUT_AUDIO_TYPE", "Output Audio Type" );
    
    alarmGrp.addAlarmGroup( grpMixer );
    grpMixer.addAlarmGroup( grpMixerMute );
    grpMixer.addAlarmGroup( grpMixerOv );
    grpMixer.addAlarmGroup( grpMixer_AT );
    for( int i=0; i<8; i++ )
    {
      grpMixerMute.addLeafAlarm( logID_mixerMute[i] );
      grpMixerOv.addLeafAlarm( ch_Log_MixerOverload[i] );
      grpMixer_AT.addLeafAlarm( outputAudioType[i] );
    }
    
    ServiceAlarmGroup grpDolbyDec = new ServiceAlarmGroup( "GRP_DOLBY_DEC", LEX.GenericAlarmGroupNames[22] );
    alarmGrp.addAlarmGroup( grpDolbyDec );
    grpDolbyDec.addLeafAlarm( log_Dolby );
    grpDolbyDec.addLeafAlarm( ddBitStream );
    grpDolbyDec.addLeafAlarm( ddProgram );
    grpDolbyDec.addLeafAlarm( ddChAssign );
    
    ServiceAlarmGroup grpTest = new ServiceAlarmGroup( "GRP_TEST", LEX.GenericAlarmGroupNames[2] );
    alarmGrp.addAlarmGroup( grpTest );
    
    for( int i=0; i<4; i++ )
    {
      grpTest.addLeafAlarm( log_Test[i] );
    }
    
    ServiceAlarmGroup grpCardSystem = new ServiceAlarmGroup( "GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5] );
    alarmGrp.addAlarmGroup( grpCardSystem );
    grpCardSystem.addLeafAlarm( csTextAlarm );
    grpCardSystem.addLeafAlarm( log_videoCardPresence );
    grpCardSystem.addLeafAlarm( log_audioCardPresence );
    grpCardSystem.addLeafAlarm( log_dolbyAudioCardPresence );
    
    ServiceAlarmGroup grpRef = new ServiceAlarmGroup( "GRP_REF", LEX.GenericAlarmGroupNames[1] );
    grpRef.addLeafAlarm( refAbus_Log );
    grpRef.addLeafAlarm( logID_Ref );
    alarmGrp.addAlarmGroup( grpRef );
    
    // The LED alarm is a direct leaf of the root and is added to mapAccessAlarms separately below.
    alarmGrp.addLeafAlarm( cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( device ) );
    //notify added parameter
    parameters.put( "dServiceAlarmGroup", alarmGrp );
    
    mapAccessAlarms.put( cardLedAlarm.getKey(), cardLedAlarm );
  } 
  
  /**
   * Stops this service. 
   */
  public void stopCommand() 
  {
    // Stops autosave, detaches and drops every control object so no callback reaches this
    // instance, then flags the stop under syncAllData; a caller blocked in getServiceDataObject
    // returns null at its next wake if the service never became ready.
    AutoSaver.remove( this );
    for( int i=0; i<16; i++ )
    {
      param_AP_DelayF[i].setListener(null);
      param_AP_DelayC[i].setListener(null);
      param_AP_LVL[i].setListener(null);
      
      param_AP_DelayF[i] = null;
      param_AP_DelayC[i] = null;
      param_AP_LVL[i] = null;
    }
    for( int i=0; i<mix_aLevelParameters.length; i++ )
    {
      mix_aLevelParameters[i].setListener(null);
      mix_bLevelParameters[i].setListener(null);
      mix_aLevelParameters[i] = null;
      mix_bLevelParameters[i] = null;
    }
    synchronized (syncAllData)
    {
      serviceStopped = true;
    }
    super.stopCommand();
  }


  /**
   * Binds keys to public handler methods taking (String, Object): mute, phase, coarse and fine
   * delay and level for 16 channels, lock for 8 pairs, and nine mixer handlers for each of 8
   * outputs. All registrations share one try, so the first method that cannot be found ends
   * registration and leaves every later key unbound.
   */
  protected void registerHandlers()
  {
    try
    {
      Class[] params  = { Class.forName("java.lang.String"), Class.forName("java.lang.Object") };
      registerHandler( serviceCommands, "dUserMode", "setUserMode", params );
      registerHandler( serviceCommands, "dLoadConfig", "loadConfig", params );
      registerHandler( serviceCommands, "uUC", "saveConfig", params );
      registerHandler( serviceCommands, "dLoadFactory", "loadFactory", params );
      
    //AUDIO PROCAMP
      for( int i=0; i<16; i++ )
      {
        registerHandler( procampCommands_audio,AUDIO_MUTE_KEYS[i] , "setMute_"+i, params );
        registerHandler( procampCommands_audio,AUDIO_PHASE_KEYS[i] , "setPhInv_"+i, params );
        registerHandler( procampCommands_audio,AUDIO_DLY_C_KEYS[i], "setDelayC_"+i, params );
        registerHandler( procampCommands_audio,AUDIO_DLY_F_KEYS[i], "setDelayF_"+i, params );
        registerHandler( procampCommands_audio,AUDIO_LVL_KEYS[i]  , "setLvl_"+i, params );
      }

      for( int i=0; i<8; i++ )
      {
        registerHandler( procampCommands_audio,AUDIO_LOCK_KEYS[i] , "setLock_"+i, params );
      }
      // AUDIO MIXER
      
      for( int i=0; i<8; i++ )
      {
        registerHandler( mixerCommands_audio, AUD_OP_MODE_KEYS[i], "setMixMode_"+i, params );
        registerHandler( mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS[i], "setMixAbusA_"+i, params );
        registerHandler( mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS[i], "setMixAbusB_"+i, params );
        registerHandler( mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS[i], "setMixChA_"+i, params );
        registerHandler( mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS[i], "setMixChB_"+i, params );
        registerHandler( mixerCommands_audio, AUD_LVL_SRC_A_KEYS[i], "setMixLevelA_"+i, params );
        registerHandler( mixerCommands_audio, AUD_LVL_SRC_B_KEYS[i], "setMixLevelB_"+i, params );
       
        registerHandler( mixerCommands_audio, AUD_MUTE_MIX_KEYS[i], "setMixMute_"+i, params );
        registerHandler( mixerCommands_audio, AUD_LEVEL_SUM_KEYS[i], "setMixSum_"+i, params );
      }
      
   }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  /**
   * getMethod finds only public methods, which is why each numbered wrapper such as setMute_0 is
   * public while the shared worker is private; it searches the runtime class, so a subclass method
   * with the same name and signature is found as well.
   */
  protected void registerHandler( Map map,String key, String methodName, Class[] params ) throws NoSuchMethodException
  {
    Method method = ((Object) this).getClass().getMethod( methodName, params );
    map.put( key, method );
  }
  
  
  /**
   * Declares the generic fields decoded by the generic loop in notificationFromTheModule: each
   * pItem holds key, getter and setter names, page, first and last bit, min, max and a last
   * argument that setGenInt passes on to doSet. A null setter marks a field that cannot be
   * written.
   */
  protected void initParams()
  {
    // audio status page
    params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, PAGE_0, 44, 44, 0, 1, 0));
    // Bits 45 to 47 hold the reference format; its getter also updates the reference text alarm.
    params[0].put("avRefFormat", new pItem("avRefFormat", "getGenInt_Ref", null, PAGE_0, 45, 47, 0, 7, 0));
    
   // audio config page
    for( int i=0; i<AUD_TEST_AES.length; i++ )
      params[1].put(AUD_TEST_AES[i], new pItem(AUD_TEST_AES[i], "getGenInt", "setGenInt", PAGE_1, 50 + i, 50 + i, 0, 1, 49));

    // Three bits for the five threshold choices, range 0 to 4.
    params[1].put("aNoSignalThreshold", new pItem("aNoSignalThreshold", "getGenInt", "setGenInt", PAGE_1, 54, 56, 0, 4, 49));
    // Four bits for the sixteen DELAY_SEC choices.
    params[1].put("aNSAlarmDelay", new pItem("aNSAlarmDelay", "getGenInt", "setGenInt", PAGE_1, 57, 60, 0, 15, 49));
    params[1].put("aTrackDelayAES1", new pItem("aTrackDelayAES1", "getGenInt", "setGenInt", PAGE_1, 61, 61, 0, 1, 49));
    
    // Alarm enable bits start at 62, one per AES input; getAlarmConfig turns the lsb back into the
    // input index.
    for( int i=0; i<AUD_ENABLE_ALARM_AES.length; i++ )
      params[1].put(AUD_ENABLE_ALARM_AES[i], new pItem(AUD_ENABLE_ALARM_AES[i], "getAlarmConfig", "setGenInt", PAGE_1, 62 + i, 62 + i , 0, 1, 49));

    // Two-bit bus output configuration with its own getter and setter, which track abusConfig and
    // the stepped-write handshake.
    params[1].put("aBusOUTCfg", new pItem("aBusOUTCfg", "getAbusOutConfig", "setAbusOutConfig", PAGE_1, 66, 67, 0, 3, 49));
    
    // Swap bits 68 to 71, one per channel pair.
    for( int i=0; i<4; i++ )
      params[1].put(AUDIO_SWAP_KEYS[i], new pItem(AUDIO_SWAP_KEYS[i], "getGenInt", "setGenInt", PAGE_1, 68 + i, 68 + i, 0, 1, 49));    

  //  status page
    
    params[3].put("vAbusDetOut", new pItem("vAbusDetOut", "getAbusStatus", null, 17, 34, 34, 0, 1, -1));
    // Presence bits 34 and 35 of page 17 go into params index 3, the index IDX_PAGES_TO_PARAMS
    // gives page 17.
    params[3].put("aAbusDetExternal", new pItem("aAbusDetExternal", "getAbusStatus", null, 17, 35, 35, 0, 1, -1));

  }

  /**
   * Copies the static infos, then adds infos made per instance. For channels 0 to 7 one level,
   * mute and phase info is shared by the two keys of each pair, while swap and lock have one info
   * per pair; delays get their own info per channel. Channels 8 to 15 share a single level, mute,
   * phase and lock info across all eight channels, so an enable change made on one of them shows
   * on all.
   */
  protected void initInfo( )
  {
    parameters.putAll( staticInfosMap );
    
   // add variable infos
    int i=0,j=0;
    // i walks the even channel of each pair, 0, 2, 4, 6, while j counts pairs 0 to 3 for the swap
    // and lock keys.
    while( i < 8 )
    {
      //AUD_LOCK_CH_INFO
      MTChoiceInfo chInfo = new MTChoiceInfo();
      
      chInfo.name = LEX.GenericTitles[14];
      chInfo.choices = onOffChoice;
      MTParameter chLockParam = new MTParameter( chInfo, 22, true, 2);
      
      //MUTE
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[5];
      chInfo.choices = onOffChoice;
      MTParameter chMuteParam = new MTParameter( chInfo, 22, true, 2);
      
      //SWAP
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[6];
      chInfo.choices = onOffChoice;
      MTParameter swapParam = new MTParameter( chInfo, 22, true, 2);
      
      //LEVEL
      MTSliderInfo slInfo = new MTSliderInfo( _CH, -96.0, 12.0, 0.5, 10, 0.0,LEX.GenericUnits[4] );
      // Slider from -96 to 12 in steps of 0.5, which is 216 steps, the same count as the 0 to 216
      // raw level range.
      MTParameter  lvlParam =  new MTParameter( slInfo, 21,true,1 ); 
      
      //PHASE INVERT
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[76];
      chInfo.choices = onOffChoice;
      MTParameter chPhInvertParam = new MTParameter( chInfo, 22, true, 2);
      
      parameters.put( AUDIO_LVL_KEYS_I[i],lvlParam);
      parameters.put( AUDIO_LVL_KEYS_I[i + 1],lvlParam);
      
      parameters.put( AUDIO_MUTE_KEYS_I[i],chMuteParam);
      parameters.put( AUDIO_MUTE_KEYS_I[i+1],chMuteParam);
      
      parameters.put( AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
      parameters.put( AUDIO_PHASE_KEYS_I[i+1],chPhInvertParam);
      
      parameters.put( AUDIO_SWAP_KEYS_I[j],swapParam);
      parameters.put( AUDIO_LOCK_KEYS_I[j],chLockParam);
      
      i+=2;
      j++;
    }
    
//    audio card presence
    MTStatusInfo stInfo = new MTStatusInfo();
    // Initial label; updateAbusAudioPresenceLabel switches it to A1 when the bus configuration is
    // 3.
    stInfo.name = "Audio Card Presence ( A2 )";
    stInfo.status = onOffStatus;
    parameters.put( "aAbusDetExternal_INFO" , new MTParameter( stInfo, 23,true,1 ) );
    
    int ii=0,ch = 0;
    // add variable infos: coarse and fine delays
    while( ch < 16 )
    {
      // Coarse 0 to 2000 and fine 0 to 47, matching the control object bounds set in the
      // constructor.
      MTSliderInfo slInfoDelay_C = new MTSliderInfo( LEX.GenericTitles[74], 0.0, 2000.0, 1.0, 200, 0.0, LEX.GenericUnits[1] );
      MTSliderInfo slInfoDelay_F = new MTSliderInfo( LEX.GenericTitles[75], 0.0, 47.0, 1.0, 3, 0.0, LEX.GenericUnits[8] );
      
      MTParameter coarseDelayCh1Param = new MTParameter( slInfoDelay_C, 21,true,1 );
      MTParameter  coarseDelayCh2Param =  new MTParameter( slInfoDelay_C, 21,true,1 );
      
      parameters.put( AUDIO_DLY_C_KEYS_I[ch],coarseDelayCh1Param);
      parameters.put( AUDIO_DLY_C_KEYS_I[ch + 1],coarseDelayCh2Param);
     
      // add fine delay data
      MTParameter fineDelayCh1Param = new MTParameter( slInfoDelay_F, 21, true, 1 );
      MTParameter fineDelayCh2Param =  new MTParameter( slInfoDelay_F, 21, true, 1 );
      
      parameters.put( AUDIO_DLY_F_KEYS_I[ch], fineDelayCh1Param);
      parameters.put( AUDIO_DLY_F_KEYS_I[ch + 1], fineDelayCh2Param);
     
      ch += 2;
      ii++;
    }
    
    // add dolby

        //AUD_LOCK_CH_INFO
        MTChoiceInfo chInfo = new MTChoiceInfo();
        
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        MTParameter chLockParam = new MTParameter( chInfo, 22, true, 2);
        
        //MUTE
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;
        MTParameter chMuteParam = new MTParameter( chInfo, 22, true, 2);
        
        //LEVEL
        MTSliderInfo slInfo = new MTSliderInfo( _CH, -96.0, 12.0, 0.5, 10, 0.0,LEX.GenericUnits[4] );
        MTParameter  lvlParam =  new MTParameter( slInfo, 21,true,1 ); 
        
        //PHASE INVERT
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[76];
        chInfo.choices = onOffChoice;
        MTParameter chPhInvertParam = new MTParameter( chInfo, 22, true, 2);
        
        // ch restarts at 8 for the second channel set, and jj maps the pairs 8-9 to 14-15 onto
        // lock keys 4 to 7.
        ch = 8;
        int jj = 4;
        while( ch < 16 )
        {
          parameters.put( AUDIO_LVL_KEYS_I[ch],lvlParam);
          parameters.put( AUDIO_LVL_KEYS_I[ch + 1],lvlParam);
          
          parameters.put( AUDIO_MUTE_KEYS_I[ch],chMuteParam);
          parameters.put( AUDIO_MUTE_KEYS_I[ch+1],chMuteParam);
          
          parameters.put( AUDIO_PHASE_KEYS_I[ch],chPhInvertParam);
          parameters.put( AUDIO_PHASE_KEYS_I[ch+1],chPhInvertParam);
          
          parameters.put( AUDIO_LOCK_KEYS_I[jj],chLockParam);
          
          ch += 2;
          jj++;
        }
    
  }

  /**
   * Returns the published value or info for a key as last merged into parameters, or null when the
   * key is unknown.
   */
  public Object getParameter(Object key)
  {
    return parameters.get(key);
  }

  /**
   * Reads a generic field by key: finds its pItem in the first params map that holds it and
   * invokes the named getter reflectively with the pItem as its only argument. Returns null for a
   * non-String key, an unknown key, a field without getter or any reflective failure; getters may
   * also dispatch alarms and change state as a side effect.
   */
  private Object getParam(Object key)
  {
    pItem item = null;

    if (key instanceof String)
    {
      for( int i=0; i<LEN_MAP; i++ )
      {
        if (params[i].containsKey(key))
        {
          item = (pItem)params[i].get(key);
          break;
        }
      }
      if ((item != null) && (item.getfunc != null)) 
      {  // a get function exists
        try
        {
          Class[] getpars = new Class[] {Class.forName("java.lang.Object")};
          Object[] values = new Object[] {item};
          Method m = ((Object)this).getClass().getMethod(item.getfunc, getpars);
          if (m == null) { return null; }
          return m.invoke(this,values);
        }
        catch (Exception exc)
        {
          exc.printStackTrace();
          return null;
        }
      }
      else
      { // no getfunction -> no parameter value
        return null;
      }
    }
    else
    {
      return null;
    }
  }
  
  /**
   * Routes a write request. Alarm and reference configuration commands are checked first and are
   * honoured even while blockAccess is set; then the command maps are tried in order and the first
   * handler that runs without throwing ends the call. A handler that throws lets the request fall
   * through to the next map. Procamp and mixer handlers mark saveNeeded, the service commands do
   * not.
   */
  public void setParameter(Object key, String type, Object val)
  {
    if( checkAlarmConfigCommands( key, val ) )
      return;
    
    if( checkRefConfigCommand( key, val ) )
      return;
    
    if( blockAccess )
      return;
     
    Object x = serviceCommands.get(key);
    if (x != null)
    {
      Method m = (Method)x;
      try
      {
        m.invoke( this, type, val );
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    x = procampCommands.get(key);
    if (x != null)
    {
      Method m = (Method)x;
      try
      {
        saveNeeded = true;
        m.invoke( this, type, val );
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
   
    x = procampCommands_audio.get(key);
    if (x != null)
    {
      Method m = (Method)x;
      try
      {
        saveNeeded = true;
        m.invoke( this, type, val );
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    x = mixerCommands_audio.get(key);
    if (x != null)
    {
      Method m = (Method)x;
      try
      {
        saveNeeded = true;
        m.invoke( this, type, val );
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
    // Generic fields and dSaveConfig are handled under the instance lock, so two such writes never
    // interleave.
    synchronized (this)
    {
      pItem item = null;
      if (key instanceof String)
      {
        // dSaveConfig is matched ignoring case and never reaches the generic lookup.
        if (((String)key).equalsIgnoreCase("dSaveConfig"))
        {
          if (saveNeeded)
          {
            autoSave();
            saveNeeded = false;
          }
          return;
        }
        
        for( int i=0; i<LEN_MAP; i++ )
        {
          if (params[i].containsKey(key))
          {
            item = (pItem)params[i].get(key);
            break;
          }
        }
        
        if ((item != null) && (item.setfunc != null)) 
        {  // a set function exists
          try
          {
            // Setters take (String type, Object value, Object pItem), unlike the two-argument
            // command handlers.
            Class[] setpars = new Class[] {Class.forName("java.lang.String"), Class.forName("java.lang.Object"), Class.forName("java.lang.Object")};
            Object[] values = new Object[] {type, val, item};
            Method m = ((Object)this).getClass().getMethod(item.setfunc, setpars);
            if (m != null)
            {
              saveNeeded = true;
              m.invoke(this,values);
            }
          }
          catch (Exception exc)
          {
            exc.printStackTrace();
          }
        }
      }
    }
  }
  
  /**
   * Blocks until the first full page set has made the service ready, rechecking the flags at least
   * once a second because each wait is bounded to 1000 ms. Returns null when the service stops
   * before becoming ready; otherwise a new HashMap holding the same entries as parameters.
   */
  public Object getServiceDataObject()
  {
    synchronized (syncAllData)
    {
      try
      {
        while (! pagesReady && !serviceStopped)
        {
          syncAllData.wait(1000);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      
      if (! pagesReady && serviceStopped)
      {
        return null;
      }      
    }
    HashMap x = new HashMap();
    x.putAll(parameters);
    return x;
  }


  /**
   * Stages a changed value for the next notifyP_Listeners; null values are dropped, and a later
   * value for the same key replaces an earlier one in the same batch.
   */
  protected void addSST(Object key, Object val )
  {
    if( val != null )
      synchronized( ServiceStateTable )
      {
        ServiceStateTable.put(key, val);
      }
  }
  
  /**
   * Publishes the staged batch: merges it into parameters, notifies proxy listeners, then clears
   * it; nothing happens when nothing is staged. The locks are taken ServiceStateTable first, then
   * parameters, so code that holds both must keep this order.
   */
  protected void notifyP_Listeners()
  {
    synchronized( ServiceStateTable )
    {
      if( ServiceStateTable.size() != 0 )
      {
        synchronized (parameters)
        {
          parameters.putAll( ServiceStateTable );
        }
        notifyProxyListeners();
        ServiceStateTable.clear();
      }
    }
  }

  /**
   * Logs the token, the page id and every byte in binary without leading zeros; a byte of 0x05
   * shows as 101 and 0xFF as 11111111, the mask keeping negative bytes from printing as 32-bit
   * values.
   */
  void showPage(int pageID, byte[] data, String token)
  {
    StringBuffer sb = new StringBuffer();
    sb.append(token);
    sb.append(" page ");
    sb.append(pageID);
    for(int i=0;i<data.length; i++)
    {
      sb.append(" ");
      sb.append(Integer.toBinaryString(data[i] & 0xff));
    }
    log.info(sb.toString());

  }

  /**
   * Entry point for every page from the module; the page id is the five-bit field at bit 16. A
   * snapshot of the cached page is taken before the new bytes overwrite pageBuf, so generic fields
   * can be compared old against new. Pages 2 to 15 go to their own decoders and return early;
   * other pages run page-specific checks, the generic field loop, the status page hooks and the
   * readiness logic, and every path ends by publishing staged changes.
   */
  public void notificationFromTheModule(String token, byte[] data, int messagetype)
  {
    Object obj = null;
    // Snapshot buffer of ten bytes; System.arraycopy throws if a cached page row is longer, so
    // cached rows must stay within ten bytes.
    byte[] currentPage = new byte[10];
    int pageID = DataParser.getValueFromBitStream( data, 16, 5 ); //unsigned as Integer!

    showPage(pageID, data, token);
    
    // Ids 23 to 31 have been logged above but are neither cached nor decoded.
    if( pageID > MAX_PAGE_ID )
      return;
    
    System.arraycopy( pageBuf[pageID], 0, currentPage, 0, pageBuf[pageID].length );
    
    // Incoming data must not be longer than the cached row for this page, or the copy throws.
    synchronized( pageBuf )
    {
      System.arraycopy( data,0,pageBuf[ pageID ],0, data.length );
    }
    
    // Procamp pages 2 to 9 each carry one channel pair: page 2 holds channels 0 and 1, page 9
    // channels 14 and 15.
    if( pageID >=2 && pageID<=9 )
    {
      checkAudioProcamp( pageID,  data);
      notifyP_Listeners();
      return;
    }
    // Page 10 holds the mode, mute, sum level and overload bits of all eight mixer outputs.
    if( pageID==10 )
    {
      checkAudioMixMode( data );
      notifyP_Listeners();
      return;
    }
    // Mixer pages 11 to 14 hold two outputs each; page 13, for example, holds outputs 4 and 5.
    if( pageID>10 && pageID<=14 )
    {
      checkMixer( pageID, data );
      notifyP_Listeners();
      return;
    }
    
    if( pageID == 15 )
    {
      page15();
      notifyP_Listeners();
      return;
    }
   
    // For page 1 the AES checks and test alarms run before the generic loop and read the page
    // through pageBuf, which already holds the new bytes.
    if( pageID==PAGE_1 )
      {
      checkAllAes();
      for( int i=0; i<4; i++ )
      {
        // Test bits 50 to 53, one per AES input.
        dispatchAlarm( log_Test[i], DataParser.getValueFromBitStream( data, 50+i, 1 ) );
      }
      }
    // Only pages with generic fields reach the loop. Before the service is ready every field is
    // read and published even when unchanged, so the first pass fills all values; afterwards an
    // unchanged bit range is skipped. For aNSAlarmDelay the range is bits 57 to 60, a size of 4.
    int paramIdx = IDX_PAGES_TO_PARAMS[pageID];
    if( paramIdx != -1 )
      for (Iterator it = params[paramIdx].values().iterator(); it.hasNext();)
      {
        pItem item = (pItem) it.next();
        int size = item.msb - item.lsb + 1;
        if( DataParser.getValueFromBitStream( data, item.lsb, size ) == DataParser.getValueFromBitStream( currentPage, item.lsb, size ) && pagesReady )
          continue;
        
        // The getter may have side effects, such as getAbusOutConfig setting abusConfigChanged.
        obj = getParam( item.key );
        if( obj != null )
          addSST( item.key, obj );
      }

    // Runs after the generic loop, so abusConfig already holds the value just decoded from this
    // page.
    if( pageID == 1 )
 	  checkRCP_AbusOutConfig();
    
    // update status page
    if(pageID == 16 )
      page16();
    if(pageID == 17 )
      page17();
    if(pageID == 18 )
      page18(data);
    if(pageID == 19 )
      page19(data);
    if(pageID == 20 )
      page20(data);
    if(pageID == 21 )
      page21(data);
    // Page 22 and page 0 are the two pages firstInit waits for; the PCM, presence label, channel
    // status and global status checks here run only while the service was not ready before this
    // call, right after firstInit may have made it ready.
    if(pageID == 22 ){
      page22(data);
      page22Received = true;
      if( !pagesReady )
      {
        firstInit();
        checkPcm_ALL();
        checkPcmOut_ALL();
        updateAbusAudioPresenceLabel();
        checkChStatus();
        changeGlobalStatus();
      }
    }
     else if( pageID == 0 )
     {
       // Once ready, every later page 0 refreshes channel status, since its no-signal and overload
       // bits feed getChannelAlarm.
       pageZeroReceived = true;
       if( !pagesReady )
         firstInit();
       else
         checkChStatus();
     }
    else if( pageID == 1 )
    {
      // PCM types depend on both the AES status and the PCM bits of page 1, so they are rechecked
      // on every page 1.
      for( int aesIdx=0; aesIdx<4; aesIdx++ )
        checkPcm( aesIdx );
      
      // A bus configuration change refreshes the presence label, mixer sources, bus dependencies,
      // global status and all PCM arrays; the flag is cleared before the refresh starts.
      if( abusConfigChanged && pagesReady )
      {
        abusConfigChanged = false;
        updateAbusAudioPresenceLabel();
        updateMixerSrcInfos();
        updateAbusDependencies();
        updateGlobalAbusStatus();
        checkPcm_ALL();
        checkPcmOut_ALL();
      }
    }
    
    notifyP_Listeners();
  }
  
  /**
   * Marks the service ready the first time both page 0 and page 22 have been seen, in either
   * order; later calls do nothing. Channel statuses are reset to -1 so the next check publishes
   * every channel, and the bus-dependent parameters are computed while syncAllData is held.
   */
  private void firstInit()
  {
    if( pageZeroReceived && page22Received && !pagesReady )
    {
      synchronized( syncAllData )
      {
        pagesReady = true;
        for (int i=0; i<chStatusIN.length; i++)
          chStatusIN[i] = -1;
        initializeParameters();
      }
    }
  }
  /**
   * Bus-related setup run once on readiness; updateGlobalAbusStatus returns early unless
   * pagesReady is already true, which is why firstInit sets the flag first.
   */
  protected void initializeParameters()
  {
    updateMixerSrcInfos();
    updateAbusDependencies();
    updateGlobalAbusStatus();
  }

  /**
   * Generic getter: decodes the pItem bit range with doGet, bounded to min and max, and returns
   * the shared IntegerParams entry for that value, or null when doGet rejects the value.
   */
  public Object getGenInt( Object item )
  {
    MTParameter ret = null;
    
    pItem pi = (pItem)item;
    try
    {
      int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
      ret = ServiceConstants.IntegerParams[tmp];
    }
    catch( ParameterException ex )
    {
      ex.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Same as getGenInt, and it also sets the reference text alarm to the REF_VALS label at the
   * decoded index, 0 to 7.
   */
  public Object getGenInt_Ref( Object item )
  {
    MTParameter ret = null;
    
    pItem pi = (pItem)item;
    try
    {
      int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
      ret = ServiceConstants.IntegerParams[tmp];
      dispatchAlarm( logID_Ref, REF_VALS[tmp]);
    }
    catch( ParameterException ex )
    {
      ex.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Generic setter: passes the value with the pItem key, page, range, bits and last argument to
   * doSet; the request type is passed through unchanged.
   */
  public void setGenInt( String type, Object val, Object item )
  {
    int tmp = 1;
    pItem pi = (pItem)item;
    if( type.compareTo(SET_S) == 0 )
      tmp = (Integer) val;
    else
      tmp = (Integer) val;
    doSet(pi.key, type, pi.page, pi.min, pi.max, tmp,  pi.lsb, pi.msb, pi.wb );
  }
  
  /**
   * Decodes the two-bit bus output configuration, updates the card system text alarm, stores the
   * value in abusConfig and raises abusConfigChanged for the page 1 refresh in
   * notificationFromTheModule. The flag is set on every call, but the generic loop calls this only
   * when bits 66 and 67 change or before the service is ready.
   */
  public Object getAbusOutConfig( Object item )
  {
    MTParameter ret = null;
    
    pItem pi = (pItem)item;
    try
    {
      int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
      ret = ServiceConstants.IntegerParams[tmp];
      dispatchAlarm( csTextAlarm, LEX.CS_AUDIO_VALS[tmp]);
      abusConfig = tmp;
      abusConfigChanged = true;
    }
    catch( ParameterException ex )
    {
      ex.printStackTrace();
    }

    return ret;
  }
  
  
  /**
   * SET writes the value directly; INC and DEC go through the handshake that steps from the cached
   * abusConfig.
   */
  public void setAbusOutConfig( String type, Object val, Object item )
  {
    if( type.compareTo(SET_S) == 0 )
    {
      setGenInt( type, val, item );
    }
    else
    {
      setRCP_AbusOutConfig( type, abusConfig, false );
    }
  }
  
  /**
   * Called for every page 1 after abusConfig is decoded. With no stepped write pending it only
   * records the current value; with one pending it clears the request once the card reports the
   * value sent, and otherwise writes that value again, so the write repeats on each page 1 until
   * it takes effect. Example: abusConfig 1 and INC sends 2; a page still showing 1 sends 2 again,
   * a page showing 2 ends the request.
   */
  public void checkRCP_AbusOutConfig()
  {
    if( !isRCP_abusConfigCmd )
    {
      RCP_sentAbusConfig = abusConfig;
      return;
    }
    else
    {
      if( abusConfig == RCP_sentAbusConfig )
        isRCP_abusConfigCmd = false;
      else
        doSet( "aBusOUTCfg", SET_S, PAGE_1, 0, 3, RCP_sentAbusConfig, 66,67, new int[] {49} );
    }
  }
  
  /**
   * Starts a stepped bus configuration write; a new request is ignored while one is pending unless
   * retry is set. INC stops at 3 and DEC at 0; when the step leaves the value unchanged, as INC at
   * 3 does, nothing is sent and the pending state is cleared.
   */
  public void setRCP_AbusOutConfig( String type, int currentVal, boolean retry )
  {
    int setVal = currentVal;
    if( isRCP_abusConfigCmd && !retry )
      return;
    
    RCP_setAbusConfigType  = type;
    if( type.compareTo(INC_S) == 0 && currentVal < 3  )
      setVal = currentVal + 1;
    
    if( type.compareTo(DEC_S) == 0 && currentVal > 0  )
      setVal = currentVal - 1;
     
    if( setVal != currentVal  )
    {
      RCP_sentAbusConfig = setVal;
      isRCP_abusConfigCmd = true;
      doSet( "aBusOUTCfg", SET_S, PAGE_1, 0, 3, setVal, 66,67, new int[] {49} );
    }
    else
      isRCP_abusConfigCmd = false;
  }
  
  /**
   * Decodes one AES alarm enable bit and refreshes that input's status, channel alarms and PCM
   * types; the input index is the bit position minus 62, so the bit at 64 refreshes the third AES
   * input.
   */
  public Object getAlarmConfig( Object item )
  {
    MTParameter ret = null;
    
    pItem pi = (pItem)item;
    try
    {
      int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
      ret = ServiceConstants.IntegerParams[tmp];
      
      int idx = pi.lsb - 62;
      updateAesDependents( idx );
    }
    catch( ParameterException ex )
    {
      ex.printStackTrace();
    }
    return ret;
  }
  
  /**
   * Refreshes all four AES inputs from the current page 1.
   */
  private void checkAllAes()
  {
    for( int i=0; i<4; i++ )
    {
      updateAesDependents( i );
    }
  }
  
  /**
   * Computes the AES status: 0 when its alarm is disabled, otherwise the three-bit field at 21 + 3
   * * aesIdx of page 1 plus 1. The alarm is sent only when the status crosses between 0-1 and 2 or
   * more, or on the first check, with -1 for 0, 0 for 1 and 1 above. Example: the second input
   * reads bits 24 to 26; raw 0 gives status 1 and alarm 0, raw 2 gives status 3 and alarm 1. Value
   * and text alarm update on any change; returns whether it changed.
   */
  private boolean checkAESStatus( int aesIdx, int alarmVal )
  {
    int tmp = 0;
    if( alarmVal == 0 )
      tmp = 0;
    else
      tmp = DataParser.getValueFromBitStream( pageBuf[PAGE_1], 21 + aesIdx*3, 3) + 1;
    
    if( aesStatus[aesIdx] != tmp )
    {
      if( ( aesStatus[aesIdx] <= 1 && tmp > 1)
          || ( aesStatus[aesIdx] > 1 && tmp <= 1)
          || aesStatus[aesIdx]==-3)
      {
        dispatchAlarm( aes_Log[aesIdx], (tmp == 0)?-1:((tmp==1)?0:1) );

      }
      aesStatus[aesIdx] = tmp;
      addSST(AUD_STATUS_AES[aesIdx], ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm( aes_ChStLog[aesIdx], CH_ST_VALS[tmp]);
      return true;
    }
    return false;
  }
  
  /**
   * Order matters: checkAESStatus updates aesStatus before checkEnableAlarm and checkPcm read it.
   */
  private void updateAesDependents( int aesIdx )
  {
    int alarmVal = DataParser.getValueFromBitStream( pageBuf[PAGE_1], 62+aesIdx, 1);
    checkAESStatus( aesIdx, alarmVal );
    checkEnableAlarm( aesIdx, alarmVal );
    checkPcm( aesIdx );
  }
  
  /**
   * Each AES input carries two channels, 2 * aesIdx and 2 * aesIdx + 1.
   */
  private void checkPcm( int aesIdx )
  {
    checkPcmCh( aesIdx*2 );
    checkPcmCh( aesIdx*2 + 1 );
  }
  
  /**
   * The PCM type is read only when the AES status is 1; any other status gives 4. The two-bit
   * field sits at 33 + 2 * ch of page 1, so channel 5 reads bits 43 and 44. On change it publishes
   * the value, sets the input type text alarm from PCM_STR, sets the pair's non-PCM flag for types
   * 1 to 3 and re-evaluates which pair controls are active.
   */
  private void checkPcmCh(int ch)
  {
    int tmp = aesStatus[ch/2];
    if( tmp == 1 )
      tmp = DataParser.getValueFromBitStream( pageBuf[PAGE_1], 33 + ch*2, 2);
    else
      tmp = 4;
    
    if( pcmStatus_AES[ch] != tmp )
    {
      pcmStatus_AES[ch] = tmp;
      addSST(AUDIO_PCM_STATUS_KEY[ch], ServiceConstants.IntegerParams[tmp]);
      dispatchAlarm(inputAudioType[ch], PCM_STR[tmp]);
      lock_val_npcm[ch/2] = tmp == 1 || tmp == 2 || tmp == 3;
      checkActivation(ch);
    }
  }
  
  /**
   * Acts only when called for the odd channel of a pair, reading both pair statuses. When both
   * carry a type from 1 to 3, level, phase, swap and delay controls are disabled and the lock
   * stays enabled; otherwise the controls are enabled and the lock is enabled only when both are 0
   * or either is 4. Example: statuses 0 and 2 enable the controls but disable the lock; 2 and 3
   * disable the controls.
   */
  private void checkActivation(int ch)
  {
    
    if (ch % 2 == 1)
    {
      boolean enable = true,enbleLock=true;
      if (pcmStatus_AES[ch-1] >= 1 && pcmStatus_AES[ch-1] != 4 && pcmStatus_AES[ch] >= 1&& pcmStatus_AES[ch] != 4)
        enable = false;
      else 
        enbleLock=(pcmStatus_AES[ch-1] == 0 && pcmStatus_AES[ch] == 0) || pcmStatus_AES[ch-1] == 4 || pcmStatus_AES[ch] == 4;
      MTParameter x;
      // Level and phase infos are shared by both keys of the pair, so the changed info is also
      // published under the odd key.
      x = changeParam2(AUDIO_LVL_KEYS_I[ch-1], enable, null);
      if (x != null)
        addSST(AUDIO_LVL_KEYS_I[ch], x);
      x = changeParam2(AUDIO_PHASE_KEYS_I[ch-1], enable, null);
      if (x != null)
        addSST(AUDIO_PHASE_KEYS_I[ch], x);
      changeParam(AUDIO_SWAP_KEYS_I[ch/2], enable, null);
      changeParam( AUDIO_LOCK_KEYS_I[ch/2], enbleLock, null);
      
      // Delay infos are separate per channel; this checks the odd channel's coarse and fine delay
      // infos and republishes each one only when its enabled state changes.
      MTParameter p = (MTParameter)parameters.get(AUDIO_DLY_C_KEYS_I[ch]);
      if (p.isEnabled() != enable)
      {
        p.setEnabled(enable);
        addSST(AUDIO_DLY_C_KEYS_I[ch], p);
      }
      p = (MTParameter)parameters.get(AUDIO_DLY_F_KEYS_I[ch]);
      if (p.isEnabled() != enable)
      {
        p.setEnabled(enable);
        addSST(AUDIO_DLY_F_KEYS_I[ch], p);
      }
    }
  }
  
  /**
   * Like changeParam, but also returns the changed info, or null when changeParamInfo returns
   * none.
   */
  private MTParameter changeParam2(String key, boolean b, String n)
  {
    MTParameter x;
    x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
    if (x != null)
      addSST(key, x);
    
    return x;
  }
  
  /**
   * Sets both channels of an AES input to status 3 when its alarm is disabled, otherwise to the
   * status computed from page 0.
   */
  protected void checkEnableAlarm( int aesIdx, int val )
  {
    
    int idxCh1 = aesIdx*2;
    int idxCh2 = aesIdx*2 + 1;
        
    if( val == 0 ) // alarm disabled
    {
      updateChannelStatus( idxCh1, 3 );
      updateChannelStatus( idxCh2, 3 );
    }
    else{
      val = getChannelAlarm( idxCh1 );
      updateChannelStatus( idxCh1, val );
      val = getChannelAlarm( idxCh2 );
      updateChannelStatus( idxCh2, val );
    }
  }
  
  /**
   * Returns 4 when the AES status is 5; otherwise 1 when the no-signal bit 48 + idxCh of page 0 is
   * set, 2 when the overload bit 64 + idxCh is set, else 0, so no signal wins over overload.
   * Example: channel 3 reads bits 51 and 67.
   */
  protected int getChannelAlarm( int idxCh )
  {
    if( aesStatus[idxCh/2] == 5 )
      return 4;
    
    int noSignal = DataParser.getValueFromBitStream(pageBuf[PAGE_0], idxCh + 48, 1);
    if( noSignal == 1 )
      return 1;
    
    return (DataParser.getValueFromBitStream( pageBuf[PAGE_0], idxCh + 64, 1) == 1 ) ? 2 : 0;
  }
  
  /**
   * Publishes a changed channel status and derives two alarms from it: silence is -1 for status 3,
   * 0 for status 0 and 1 otherwise; overload is -1 for 3, 1 for 2 and 0 otherwise. Indexes 0 to 7
   * use the AES channel keys and alarms, 8 to 15 the second set after subtracting 8. Each alarm is
   * sent only when its derived value changes, so status 1 followed by 4 changes the status but
   * sends nothing.
   */
  protected void updateChannelStatus( int idxCh, int val )
  {
    if (chStatusIN[idxCh] != val)
    {
      chStatusIN[idxCh] = val;
      
      if(  idxCh < 8 )
      {
        addSST( AUD_CH_STATUS[ idxCh ], ServiceConstants.IntegerParams[val] );
        int tmp = 0;
        
        if( val == 3 )
          tmp = -1;
        else
          tmp = (val == 0)?0:1;
        
        if( ch_LogVal[idxCh] != tmp )
        {
          ch_LogVal[idxCh] = tmp;
          dispatchAlarm(ch_Log[idxCh], tmp );
        }
        
        if( val == 3 )
          tmp = -1;
        else
          tmp = (val == 2)?1:0;
        
        if( ch_LogOverloadVal[idxCh] != tmp )
        {
          ch_LogOverloadVal[idxCh] = tmp;
          dispatchAlarm( ch_Log_Overload[idxCh], tmp );
        }
      }
      else
      {
        idxCh -= 8;
        addSST( DOLBY_CH_STATUS[ idxCh ], ServiceConstants.IntegerParams[val] );
        
        int tmp = 0;
        if( val == 3 )
          tmp = -1;
        else
          tmp = (val == 0)?0:1;
        
        if( ch_LogVal_Dolby[idxCh] != tmp )
        {
          ch_LogVal_Dolby[idxCh] = tmp;
          dispatchAlarm(ch_Log_Dolby[idxCh], tmp );
        }
        
        if( val == 3 )
          tmp = -1;
        else
          tmp = (val == 2)?1:0;
        
        if( ch_LogOverloadVal_Dolby[idxCh] != tmp )
        {
          ch_LogOverloadVal_Dolby[idxCh] = tmp;
          dispatchAlarm( ch_Log_Overload_Dolby[idxCh], tmp );
        }
      }
    }
  }
  
  /**
   * Decodes a pItem field, returning Integer.MAX_VALUE when doGet throws.
   */
  private int getVal(pItem pi)
  {
    int tmp = java.lang.Integer.MAX_VALUE;

    try
    {
      tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max );
    }
    catch( ParameterException ex )
    {
      ex.printStackTrace();
    }
    
    return tmp;
  }
  
  /**
   * Updates an info's enabled state and label n through ServiceParamTool and stages it when a
   * changed info comes back.
   */
  protected void changeParam(String key, boolean b, String n)
  {
    MTParameter x = null;
    x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
    if (x != null)
      addSST(key, x);
  }
  
  
  /**
   * Decodes one procamp page for channels 2 * (pageID - 2) and the next: mute and phase bits are
   * cached and published on change, delays and levels go through their control objects, with a
   * result of Integer.MAX_VALUE skipped, and the lock bit is cached per pair.
   */
  private void checkAudioProcamp( int pageID, byte[] data)
  { 
    int offset = pageID - 2;
    final int []idx = { 0 + offset*2,  0 + offset*2 + 1};
    int val;
    int dolbyDecoderTmp = -1;
    
    // For pages 7 to 9, channels 10 to 15, bit 43 of page 0 gates the mute alarms: while it is 0
    // they are sent as -1.
    if( pageID > 6 )
      dolbyDecoderTmp = DataParser.getValueFromBitStream( pageBuf[PAGE_0], 43, 1 );
    // check mute status
    val = DataParser.getValueFromBitStream( data, MUTE_1_IDX, 1 );
    if ( mute_val[idx[0]] != val)
    {
      mute_val[idx[0]] = val;
      addSST(AUDIO_MUTE_KEYS[idx[0]], ServiceConstants.IntegerParams[val == 0 ? 0 : 1]);
      if( dolbyDecoderTmp == -1 )
      dispatchAlarm(ch_procMute[idx[0]],val);
      else
        dispatchAlarm(ch_procMute[idx[0]], (dolbyDecoderTmp==0)?-1:val);
    }
    
    val = DataParser.getValueFromBitStream( data, MUTE_2_IDX, 1 );
    if ( mute_val[idx[1]] != val)
    {
      mute_val[idx[1]] = val;
      addSST(AUDIO_MUTE_KEYS[idx[1]], ServiceConstants.IntegerParams[val == 0 ? 0 : 1]);
      if( dolbyDecoderTmp == -1 )
      dispatchAlarm(ch_procMute[idx[1]],val);
      else
        dispatchAlarm(ch_procMute[idx[1]], (dolbyDecoderTmp==0)?-1:val);
    }
    
    val = DataParser.getValueFromBitStream( data, PHASE_1_IDX, 1 );
    if ( phase_val[idx[0]] != val)
    {
      phase_val[idx[0]] = val;
      addSST(AUDIO_PHASE_KEYS[idx[0]], ServiceConstants.IntegerParams[val == 0 ? 0 : 1]);
    }
    
    val = DataParser.getValueFromBitStream( data, PHASE_2_IDX, 1 );
    if ( phase_val[idx[1]] != val)
    {
      phase_val[idx[1]] = val;
      addSST(AUDIO_PHASE_KEYS[idx[1]], ServiceConstants.IntegerParams[val == 0 ? 0 : 1]);
    }
    
    // Each delay is a 17-bit count that splits into coarse = count / 48 and fine = count % 48, the
    // inverse of computeDelay; a count of 1000 gives coarse 20 and fine 40.
    int delays = DataParser.getValueFromBitStream( data, 33, 17 );
    
    val = param_AP_DelayC[idx[0]].getParameterValue( delays/48 );
    if ( val != java.lang.Integer.MAX_VALUE)
    {
      addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter( new Integer (val), 1, true, 1 ) );
    }
    
    val = param_AP_DelayF[idx[0]].getParameterValue( delays % 48 );
    if ( val != java.lang.Integer.MAX_VALUE)
    {
      addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter( new Integer(val), 1, true, 1 ) );
    }
    
    // The odd channel's delay field is bits 60 to 76.
    delays = DataParser.getValueFromBitStream( data, 60, 17 );
    
    val = param_AP_DelayC[idx[1]].getParameterValue( delays/48 );
    if( val != java.lang.Integer.MAX_VALUE )
    {
      addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter( new Integer( val ), 1, true, 1 ) );
    }
    val = param_AP_DelayF[idx[1]].getParameterValue( delays % 48 );
    if ( val != java.lang.Integer.MAX_VALUE)
    {
      addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter( new Integer( val ), 1, true, 1 ) );
    }
    
    // Eight-bit levels at bits 23 to 30 for the even channel and 50 to 57 for the odd one.
    val = DataParser.getValueFromBitStream( data, 23, 8 );
    val = param_AP_LVL[idx[0]].getParameterValue( val );
    if ( val != java.lang.Integer.MAX_VALUE)
    {
      addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter( new Integer(val), 1, true, 1 ) );
    }
    
      val = DataParser.getValueFromBitStream( data, 50, 8 );
      val = param_AP_LVL[idx[1]].getParameterValue( val );
      if ( val != java.lang.Integer.MAX_VALUE)
      {
        addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter( new Integer(val), 1, true, 1 ) );
      }

      // Lock bit 22; when it turns on, the current even minus odd differences are captured from
      // the control objects. Example: levels 120 and 100 store diff_val 20, which
      // setParameterValue then keeps between the pair.
      val = DataParser.getValueFromBitStream( data, 22, 1 );
    if ( lock_val[offset] != val)
    {
      lock_val[offset] = val;
        
      addSST(AUDIO_LOCK_KEYS[offset], ServiceConstants.IntegerParams[val == 0 ? 0 : 1]);   
     if (val == 1)
      {
        diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
        diff_coarse[offset] = param_AP_DelayC[idx[0]].getValue() - param_AP_DelayC[idx[1]].getValue();
        diff_fine[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
      }
    }
      
  }
   
  /**
   * Public wrappers found by registerHandler: channel idx lives on page idx / 2 + 2, and even
   * channels own bit 31 with bit 58 as the pair's other bit, odd channels the reverse.
   */
  public void setMute_0( String type, Object val ){ setMute( 0, type,(int)( (Integer)val ), 2, MUTE_1_IDX, MUTE_2_IDX  ); }
  public void setMute_1( String type, Object val ){ setMute( 1, type,(int)( (Integer)val ), 2, MUTE_2_IDX, MUTE_1_IDX ); }
  public void setMute_2( String type, Object val ){ setMute( 2, type,(int)((Integer)val), 3, MUTE_1_IDX, MUTE_2_IDX  ); }
  public void setMute_3( String type, Object val ){ setMute( 3, type,(int)((Integer)val), 3, MUTE_2_IDX, MUTE_1_IDX ); }
  public void setMute_4( String type, Object val ){ setMute( 4, type,(int)((Integer)val), 4, MUTE_1_IDX, MUTE_2_IDX ); }
  public void setMute_5( String type, Object val ){ setMute( 5, type,(int)((Integer)val), 4, MUTE_2_IDX, MUTE_1_IDX ); }
  public void setMute_6( String type, Object val ){ setMute( 6, type,(int)((Integer)val), 5, MUTE_1_IDX, MUTE_2_IDX ); }
  public void setMute_7( String type, Object val ){ setMute( 7, type,(int)((Integer)val), 5, MUTE_2_IDX, MUTE_1_IDX ); }
  public void setMute_8( String type, Object val ){ setMute( 8, type,(int)((Integer)val), 6, MUTE_1_IDX, MUTE_2_IDX ); }
  public void setMute_9( String type, Object val ){ setMute( 9, type,(int)((Integer)val), 6, MUTE_2_IDX, MUTE_1_IDX ); }
 
  public void setMute_10( String type, Object val ){ setMute( 10, type,(int)( (Integer)val ), 7, MUTE_1_IDX, MUTE_2_IDX  ); }
  public void setMute_11( String type, Object val ){ setMute( 11, type,(int)((Integer)val), 7, MUTE_2_IDX, MUTE_1_IDX ); }
  public void setMute_12( String type, Object val ){ setMute( 12, type,(int)((Integer)val), 8, MUTE_1_IDX, MUTE_2_IDX  ); }
  public void setMute_13( String type, Object val ){ setMute( 13, type,(int)((Integer)val), 8, MUTE_2_IDX, MUTE_1_IDX ); }
  public void setMute_14( String type, Object val ){ setMute( 14, type,(int)((Integer)val), 9, MUTE_1_IDX, MUTE_2_IDX ); }
  public void setMute_15( String type, Object val ){ setMute( 15, type,(int)((Integer)val), 9, MUTE_2_IDX, MUTE_1_IDX ); }
  
  /**
   * Resolves the request against the cached mute bit, bounded to 0 or 1; Integer.MAX_VALUE means
   * nothing is written. For channels 0 to 7 whose pair is flagged non-PCM, both mute bits of the
   * pair are written with the same value in one call; otherwise only the channel's own bit is
   * written.
   */
  private void setMute(int idx, String type, int val, int page, int bit, int bitOther)
  {
    
    val = DensiteByteParser.getNewIntVal(type, val, mute_val[idx], 0, 1);
    
    if (val == java.lang.Integer.MAX_VALUE) return;
    
    if (idx < 8)
    {
      if (lock_val_npcm[idx/2])
      {
        doSet( AUDIOPROC_KEY+"M"+idx, page, SET_S,minAud,new int[] {1, 1},new int[] {val, val},new int[] {bit, bitOther},new int[] {bit, bitOther},new int[][] {APROC_WEB, APROC_WEB});
        return;
      }
    }
    doSet( AUDIOPROC_KEY+"M"+idx, SET_S, page, 0, 1, val, bit, bit, APROC_WEB );
  }
  
  /**
   * Phase wrappers: page idx / 2 + 2, bit 32 for even channels and 59 for odd ones.
   */
  public void setPhInv_0( String type, Object val ){ setPhInv( 0, type,(int)( (Integer)val ), 2, PHASE_1_IDX   ); }
  public void setPhInv_1( String type, Object val ){ setPhInv( 1, type,(int)( (Integer)val ), 2, PHASE_2_IDX   ); }
  public void setPhInv_2( String type, Object val ){ setPhInv( 2, type,(int)((Integer)val), 3, PHASE_1_IDX   ); }
  public void setPhInv_3( String type, Object val ){ setPhInv( 3, type,(int)((Integer)val), 3, PHASE_2_IDX  ); }
  public void setPhInv_4( String type, Object val ){ setPhInv( 4, type,(int)((Integer)val), 4, PHASE_1_IDX   ); }
  public void setPhInv_5( String type, Object val ){ setPhInv( 5, type,(int)((Integer)val), 4, PHASE_2_IDX  ); }
  public void setPhInv_6( String type, Object val ){ setPhInv( 6, type,(int)((Integer)val), 5, PHASE_1_IDX   ); }
  public void setPhInv_7( String type, Object val ){ setPhInv( 7, type,(int)((Integer)val), 5, PHASE_2_IDX  ); }
  public void setPhInv_8( String type, Object val ){ setPhInv( 8, type,(int)((Integer)val), 6, PHASE_1_IDX   ); }
  public void setPhInv_9( String type, Object val ){ setPhInv( 9, type,(int)((Integer)val), 6, PHASE_2_IDX  ); }
  
  public void setPhInv_10( String type, Object val ){ setPhInv( 10, type,(int)( (Integer)val ), 7, PHASE_1_IDX   ); }
  public void setPhInv_11( String type, Object val ){ setPhInv( 11, type,(int)((Integer)val), 7, PHASE_2_IDX   ); }
  public void setPhInv_12( String type, Object val ){ setPhInv( 12, type,(int)((Integer)val), 8, PHASE_1_IDX   ); }
  public void setPhInv_13( String type, Object val ){ setPhInv( 13, type,(int)((Integer)val), 8, PHASE_2_IDX   ); }
  public void setPhInv_14( String type, Object val ){ setPhInv( 14, type,(int)((Integer)val), 9, PHASE_1_IDX   ); }
  public void setPhInv_15( String type, Object val ){ setPhInv( 15, type,(int)((Integer)val), 9, PHASE_2_IDX   ); }
  
  /**
   * Writes one phase bit; phase is never linked across a pair.
   */
  private void setPhInv(int idx, String type, int val, int page, int bit)
  {
    
    val = DensiteByteParser.getNewIntVal(type, val, phase_val[idx], 0, 1);
    
    if (val == java.lang.Integer.MAX_VALUE) return;
    
    doSet( AUDIOPROC_KEY+"P"+idx, SET_S, page, 0, 1, val, bit, bit, APROC_WEB );

  }
  
  /**
   * Coarse delay requests go to the control object, which calls setParameterValue back with itself
   * as source.
   */
  public void setDelayC_0( String type, Object val ){ param_AP_DelayC[ 0 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_1( String type, Object val ){ param_AP_DelayC[ 1 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_2( String type, Object val ){ param_AP_DelayC[ 2 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_3( String type, Object val ){ param_AP_DelayC[ 3 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_4( String type, Object val ){ param_AP_DelayC[ 4 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_5( String type, Object val ){ param_AP_DelayC[ 5 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_6( String type, Object val ){ param_AP_DelayC[ 6 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_7( String type, Object val ){ param_AP_DelayC[ 7 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_8( String type, Object val ){ param_AP_DelayC[ 8 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_9( String type, Object val ){ param_AP_DelayC[ 9 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_10( String type, Object val ){ param_AP_DelayC[ 10 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_11( String type, Object val ){ param_AP_DelayC[ 11 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_12( String type, Object val ){ param_AP_DelayC[ 12 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_13( String type, Object val ){ param_AP_DelayC[ 13 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_14( String type, Object val ){ param_AP_DelayC[ 14 ].setParameterValue( type, (Integer)val );}
  public void setDelayC_15( String type, Object val ){ param_AP_DelayC[ 15 ].setParameterValue( type, (Integer)val );}
  
  /**
   * Fine delay requests, handled the same way as the coarse ones.
   */
  public void setDelayF_0( String type, Object val ){ param_AP_DelayF[ 0 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_1( String type, Object val ){ param_AP_DelayF[ 1 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_2( String type, Object val ){ param_AP_DelayF[ 2 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_3( String type, Object val ){ param_AP_DelayF[ 3 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_4( String type, Object val ){ param_AP_DelayF[ 4 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_5( String type, Object val ){ param_AP_DelayF[ 5 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_6( String type, Object val ){ param_AP_DelayF[ 6 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_7( String type, Object val ){ param_AP_DelayF[ 7 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_8( String type, Object val ){ param_AP_DelayF[ 8 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_9( String type, Object val ){ param_AP_DelayF[ 9 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_10( String type, Object val ){ param_AP_DelayF[ 10 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_11( String type, Object val ){ param_AP_DelayF[ 11 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_12( String type, Object val ){ param_AP_DelayF[ 12 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_13( String type, Object val ){ param_AP_DelayF[ 13 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_14( String type, Object val ){ param_AP_DelayF[ 14 ].setParameterValue( type, (Integer)val );}
  public void setDelayF_15( String type, Object val ){ param_AP_DelayF[ 15 ].setParameterValue( type, (Integer)val );}
  
  /**
   * Level requests, handled the same way as the delays.
   */
  public void setLvl_0( String type, Object val ){ param_AP_LVL[ 0 ].setParameterValue( type, (Integer)val );}
  public void setLvl_1( String type, Object val ){ param_AP_LVL[ 1 ].setParameterValue( type, (Integer)val );}
  public void setLvl_2( String type, Object val ){ param_AP_LVL[ 2 ].setParameterValue( type, (Integer)val );}
  public void setLvl_3( String type, Object val ){ param_AP_LVL[ 3 ].setParameterValue( type, (Integer)val );}
  public void setLvl_4( String type, Object val ){ param_AP_LVL[ 4 ].setParameterValue( type, (Integer)val );}
  public void setLvl_5( String type, Object val ){ param_AP_LVL[ 5 ].setParameterValue( type, (Integer)val );}
  public void setLvl_6( String type, Object val ){ param_AP_LVL[ 6 ].setParameterValue( type, (Integer)val );}
  public void setLvl_7( String type, Object val ){ param_AP_LVL[ 7 ].setParameterValue( type, (Integer)val );}
  public void setLvl_8( String type, Object val ){ param_AP_LVL[ 8 ].setParameterValue( type, (Integer)val );}
  public void setLvl_9( String type, Object val ){ param_AP_LVL[ 9 ].setParameterValue( type, (Integer)val );}
  public void setLvl_10( String type, Object val ){ param_AP_LVL[ 10 ].setParameterValue( type, (Integer)val );}
  public void setLvl_11( String type, Object val ){ param_AP_LVL[ 11 ].setParameterValue( type, (Integer)val );}
  public void setLvl_12( String type, Object val ){ param_AP_LVL[ 12 ].setParameterValue( type, (Integer)val );}
  public void setLvl_13( String type, Object val ){ param_AP_LVL[ 13 ].setParameterValue( type, (Integer)val );}
  public void setLvl_14( String type, Object val ){ param_AP_LVL[ 14 ].setParameterValue( type, (Integer)val );}
  public void setLvl_15( String type, Object val ){ param_AP_LVL[ 15 ].setParameterValue( type, (Integer)val );}
  
  /**
   * Lock wrappers: pair idx uses page idx + 2 and bit 22.
   */
  public void setLock_0( String type, Object val ){ setLock(0, type, (Integer)val, 2, 22); }
  public void setLock_1( String type, Object val ){ setLock(1, type, (Integer)val, 3, 22); }
  public void setLock_2( String type, Object val ){ setLock(2, type, (Integer)val, 4, 22); }
  public void setLock_3( String type, Object val ){ setLock(3, type, (Integer)val, 5, 22); }
  public void setLock_4( String type, Object val ){ setLock(4, type, (Integer)val, 6, 22); }
  public void setLock_5( String type, Object val ){ setLock(5, type, (Integer)val, 7, 22); }
  public void setLock_6( String type, Object val ){ setLock(6, type, (Integer)val, 8, 22); }
  public void setLock_7( String type, Object val ){ setLock(7, type, (Integer)val, 9, 22); }
  
  /**
   * Writes the pair lock bit after resolving the request against the cached value; the difference
   * capture happens later, when a page reports the new bit.
   */
  private void setLock(int idx, String type, int val, int page, int bit)
  {
    val = DensiteByteParser.getNewIntVal(type, val, lock_val[idx], 0, 1);
    if (val == java.lang.Integer.MAX_VALUE) return;
          
    doSet( AUDIOPROC_KEY+"L"+idx, SET_S, page, 0, 1, val, bit, bit, APROC_WEB );
  }

  /**
   * Packs coarse and fine into one count with 48 fine steps per coarse step: coarse 10 and fine 5
   * give 485.
   */
  private int computeDelay(int coarseVal, int fineVal)
  {
    return coarseVal*48 + fineVal;
  }
  
  /**
   * Listener callback from the delay, level and mixer level control objects. The source is found
   * by identity in each array in turn, and its index gives channel, page and bit position. For
   * procamp values a pair linked by its lock bit or by a non-PCM type writes both channels in one
   * call, keeping the captured difference, clamping the other channel to its range and shifting
   * the requested value by the same amount.
   */
  public void setParameterValue(GenericControlParameterClass source, int val)
  {
    int idx = -1;

    for (int i=0; i<param_AP_DelayF.length; i++)
      if (source == param_AP_DelayF[i])
      {
        idx = i;
        break;
      }
    if (idx != -1)
    {
      // Channel idx sits on page idx / 2 + 2, with its delay field starting at bit 33 for even
      // channels or 60 for odd ones.
      int page = idx / 2 + 2;
      int idxBit = 33;
      
      if (idx % 2 != 0)
        idxBit = 60;
      
      if (lock_val[idx/2] == 1 || lock_val_npcm[idx/2])
      {
        int oIdx = 0;
        int oVal = 0;
        
        if (idx % 2 == 0)
        {
          // Even channel set: the odd one gets val minus the fine difference, clamped to 0 to 47.
          // Example: difference 10 and val 5 give -5, clamped to 0, so val becomes 10.
          oIdx = idx + 1;
          oVal = val - (diff_fine[idx/2]);
          
          if (oVal > 47)
          {
            oVal = 47;
            val = oVal + (diff_fine[idx/2]);
          }
          if (oVal < 0)
          {
            oVal = 0;
            val = oVal + (diff_fine[idx/2]);
          }
          
          // Both 17-bit fields are written together, each combining its coarse control value with
          // the new fine value; entry 0 is always the even channel.
          doSet( AUDIOPROC_KEY+"Df"+idx, page, SET_S,minAud, maxAud_Delay, new int[] {computeDelay(param_AP_DelayC[idx].getValue(), val), computeDelay(param_AP_DelayC[oIdx].getValue(), oVal)}, lsbAud_Delay, msbAud_Delay, webAud );
        }
        else
        {
          // Odd channel set: the even one gets val plus the difference. Example: difference 10 and
          // val 40 give 50, clamped to 47, so val becomes 37.
          oIdx = idx - 1;
          oVal = val + (diff_fine[idx/2]);
          
          if (oVal > 47)
          { 
            oVal = 47;
            val = oVal - (diff_fine[idx/2]);
          }
          if (oVal < 0)
          {
            oVal = 0;
            val = oVal - (diff_fine[idx/2]);
          }
          
          doSet(AUDIOPROC_KEY+"Df"+idx, page, SET_S, minAud, maxAud_Delay, new int[] {computeDelay(param_AP_DelayC[oIdx].getValue(), oVal), computeDelay(param_AP_DelayC[idx].getValue(), val)}, lsbAud_Delay, msbAud_Delay, webAud);
        } 
      }
      else
      {
        // Unlinked: only this channel's 17 bits are written, bounded by MAX_SAMPLES.
        doSet( AUDIOPROC_KEY+"Df"+idx, SET_S, page, 0, MAX_SAMPLES, computeDelay(param_AP_DelayC[idx].getValue(), val), idxBit, idxBit + 16, APROC_WEB);
      }
      return;
    }
    
    for (int i=0; i<param_AP_DelayC.length; i++)
      if (source == param_AP_DelayC[i])
      {
        idx = i;
        break;
      }
    if (idx != -1)
    {
      int page = idx / 2 + 2;
      int idxBit = 33;
      if (idx % 2 != 0)
        idxBit = 60;
      
      if (lock_val[idx/2] == 1 || lock_val_npcm[idx/2])
      {
        int oIdx = 0;
        int oVal = 0;
        
        if (idx % 2 == 0)
        {
          oIdx = idx + 1;
          // Same scheme for coarse delays, with the other channel clamped to 0 to 2000 and each
          // field combined with its own current fine value.
          oVal = val - (diff_coarse[idx/2]);
          
          if (oVal > 2000)
          {
            oVal = 2000;
            val = oVal + (diff_coarse[idx/2]);
          }
          if (oVal < 0)
          {
            oVal = 0;
            val = oVal + (diff_coarse[idx/2]);
          }
          
          doSet( AUDIOPROC_KEY+"Dc"+idx, page, SET_S, minAud, maxAud_Delay, new int[] {computeDelay(val, param_AP_DelayF[idx].getValue()), computeDelay(oVal, param_AP_DelayF[oIdx].getValue())}, lsbAud_Delay, msbAud_Delay, webAud);
        }
        else
        {
          oIdx = idx - 1;
          oVal = val + (diff_coarse[idx/2]);
          
          if (oVal > 2000)
          { 
            oVal = 2000;
            val = oVal - (diff_coarse[idx/2]);
          }
          if (oVal < 0)
          {
            oVal = 0;
            val = oVal - (diff_coarse[idx/2]);
          }
          doSet( AUDIOPROC_KEY+"Dc"+idx, page, SET_S,minAud,maxAud_Delay,new int[] {computeDelay(oVal, param_AP_DelayF[oIdx].getValue()), computeDelay(val, param_AP_DelayF[idx].getValue())}, lsbAud_Delay, msbAud_Delay, webAud );

        }
      }
      else
      {
        doSet( AUDIOPROC_KEY+"Dc"+idx, SET_S, page, 0, MAX_SAMPLES, computeDelay(val, param_AP_DelayF[idx].getValue()), idxBit, idxBit + 16, APROC_WEB );

      }
      return;
    }
    
    for (int i=0; i<param_AP_LVL.length; i++)
      if (source == param_AP_LVL[i])
      {
        idx = i;
        break;
      }
    if (idx != -1)
    {
      int page = idx / 2 + 2;
      
      if (lock_val[idx/2] == 1 || lock_val_npcm[idx/2])
      {  
        int oVal = 0;
        
        if (idx % 2 == 0)
        {
          // Levels follow the same scheme within 0 to 216, written as the two eight-bit fields of
          // lsbAud_Lvl and msbAud_Lvl.
          oVal = val - (diff_val[idx/2]);
          
          if (oVal > 216)
          {
            oVal = 216;
            val = oVal + (diff_val[idx/2]);
          }
          if (oVal < 0)
          {
            oVal = 0;
            val = oVal + (diff_val[idx/2]);
          }
          doSet( AUDIOPROC_KEY+"L"+idx, page, SET_S,minAud,maxAud_Lvl,new int[] {val, oVal} ,lsbAud_Lvl, msbAud_Lvl, webAud);

        }
        else
        {
          oVal = val + (diff_val[idx/2]);
          
          if (oVal > 216)
          { 
            oVal = 216;
            val = oVal - (diff_val[idx/2]);
          }
          if (oVal < 0)
          {
            oVal = 0;
            val = oVal - (diff_val[idx/2]);
          }
          doSet( AUDIOPROC_KEY+"L"+idx, page, SET_S,minAud,maxAud_Lvl,new int[] {oVal, val}, lsbAud_Lvl, msbAud_Lvl, webAud );
        }
      }
      else
      {
        // Unlinked level write of eight bits starting at 23 or 50.
        int idxBit = 23;
        if (idx % 2 != 0)
          idxBit = 50;
        doSet( AUDIOPROC_KEY+"L"+idx, SET_S, page, 0, 216, val, idxBit, idxBit + 7, APROC_WEB );

      }
      return;
    }
    for( int i=0; i<mix_aLevelParameters.length; i++ )
        if( source == mix_aLevelParameters[i])
        {
          idx = i;
          break;
        }
    
    if( idx != -1 )
    {
      // Mixer A level of output idx: page idx / 2 + 11, eight bits at 28 or 56, the positions
      // checkMixer reads.
      int page = idx/2 + 11;
      int idxBit = 28;
      
      if(  idx % 2 != 0 )
        idxBit = 56;
      
      doSet( AUDIOMIX_KEY+"aL"+idx, SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB );
      return;
    }
    
    for( int i=0; i<mix_bLevelParameters.length; i++ )
      if( source == mix_bLevelParameters[i])
      {
        idx = i;
        break;
      }
  
  if( idx != -1 )
  {
    // Mixer B level: bits 42 or 70 on the same page.
    int page = idx/2 + 11;
    int idxBit = 42;
    
    if(  idx % 2 != 0 )
      idxBit = 70;
    
    doSet( AUDIOMIX_KEY+"bL"+idx, SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB );
    return;
  }    
    
  }
  
  /**
   * Toggles blockAccess and publishes ALERT as 1 while blocked and 0 otherwise; repeating the
   * current state does nothing.
   */
  protected void setAlert( boolean b )
  {
    if( blockAccess != b )
    {
      blockAccess = b;
      addSST( "ALERT", ServiceConstants.IntegerParams[(b)?1:0] );
      notifyP_Listeners();
    }
  }
  
  /**
   * Steps or sets the preset slot within 0 to 3 and publishes it; nothing is written to the card,
   * the slot is only used by the next load or save.
   */
  public void setUserMode( String type, Object val )
  {
    int v = DensiteByteParser.getNewIntVal( type, ((Integer)val).intValue(), userMode, 0, 3);
    if( v == Integer.MAX_VALUE )
      return;
    userMode = v;
    addSST( "dUserMode", ServiceConstants.IntegerParams[userMode] );
    notifyP_Listeners();
  }
  
  /**
   * Accepts only the values 0 or 1 and only SET or INC requests, at most one per second across
   * load, save and factory. It publishes the feedback flag as 1, writes slot userMode + 1 into
   * bits 77 to 79 of page 1, then after up to one second publishes 0. Example: userMode 2 sends 3.
   */
  public void loadConfig( String type, Object val )
  {
    int v = (Integer)val;
    if( v<0 || v>1 )
      return;
    
    if( type.equalsIgnoreCase(SET_S) || type.equalsIgnoreCase(INC_S)  )
    {  
      long t = System.currentTimeMillis();
      if( t - lastPresetTime < 1000 )
        return;
      lastPresetTime = t;
      
      isLoaded = true;
      addSST( "dLoadConfig" , getLoad_V(null) );
      notifyP_Listeners();
      
      doSet( "dLoadConfig", SET_S, PAGE_1, 0, 15, userMode+1, 77, 79, new int[] {75, 76} );
      isLoaded = false;
      waitThenSend( "dLoadConfig" );
    }
  }
  

  /**
   * Same checks and feedback as loadConfig, but writes (userMode + 1) shifted left by one into
   * bits 76 to 79, so userMode 2 sends 6 and the slot number sits above a zero lowest bit.
   */
  public void saveConfig( String type, Object val )
  {
    int v = (Integer)val;
    if( v<0 || v>1 )
      return;
    
    if( type.equalsIgnoreCase(SET_S) || type.equalsIgnoreCase(INC_S)  )
    {   
      long t = System.currentTimeMillis();
      if( t - lastPresetTime < 1000 )
        return;
      lastPresetTime = t;
      
      isLoaded = true;
      addSST( "uUC" , getLoad_V(null) );
      notifyP_Listeners();
      
      doSet( "uUC", SET_S, PAGE_1, 0, 15, (userMode+1)<<1,76, 79, new int[] {75} );
      isLoaded = false;
      waitThenSend( "uUC" );
    }
  }
  
  private void autoSave( )
  {
  }
  
  /**
   * Same checks and feedback, writing 0 into bits 77 to 79 with the extra doSet flag set to false.
   */
  public void loadFactory( String type, Object val )
  {
    int v = (Integer)val;
    if( v<0 || v>1 )
      return;
    
    if( type.equalsIgnoreCase(SET_S) || type.equalsIgnoreCase(INC_S)  )
    {   
      long t = System.currentTimeMillis();
      if( t - lastPresetTime < 1000 )
        return;
      lastPresetTime = t;
      
      isLoaded = true;
      addSST( "dLoadFactory" , getLoad_V(null) );
      notifyP_Listeners();
      
      doSet( "dLoadFactory", SET_S, PAGE_1, 0, 1, 0,77, 79, new int[] {75, 76} , false);
      isLoaded = false;
      waitThenSend( "dLoadFactory" );
    }
  }
  
  /**
   * Wraps the feedback flag as 1 or 0 for the load, save and factory keys; the argument is not
   * read.
   */
  private Object getLoad_V( Object item )
  {
    Integer val;
    if ( isLoaded )
      val = new Integer( 1 );
    else
      val = new Integer( 0 );
    
    return new MTParameter( val, 1, true, 2 );
  }
  
  /**
   * Pauses the calling thread for up to one second on syncWait, then publishes the cleared flag,
   * so listeners see 1 and later 0 for the key.
   */
  private void waitThenSend( String key )
  {
    try
    {
      synchronized( syncWait )
      {
        syncWait.wait(1000);
      }
      addSST( key, getLoad_V(null) );
      notifyP_Listeners();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Decodes page 10 for each of the eight outputs: a two-bit mode at 30 + 2 * ch, a mute bit at 46
   * + ch, a two-bit sum level at 54 + 2 * ch capped at 2 and an overload bit at 21 + ch. Changed
   * modes re-evaluate the output's controls; changed overload and mute bits go out together in one
   * dispatchAlarms call, overloads first. Example: output 3 reads bits 36-37, 49, 60-61 and 24.
   */
  private void checkAudioMixMode(byte[] data)
  {

    int val;
    boolean []changed = { false, false, false, false, false, false, false, false};
    int num = 0;
    boolean []changedMute = { false, false, false, false, false, false, false, false};
    int numMute = 0;
    
    for( int ch = 0; ch<8; ch++ )
    {
      val = DataParser.getValueFromBitStream( data, 30 + ch*2, 2 );
      if ( mixMode[ch] != val)
      {
        mixMode[ch] = val;
         addSST(AUD_OP_MODE_KEYS[ch], ServiceConstants.IntegerParams[val]); 
         updateMixDependents(ch);
      }
      
      val = DataParser.getValueFromBitStream( data, 46 + ch, 1 );
      if ( mixMute[ch] != val)
      {
        mixMute[ch] = val;
        addSST(AUD_MUTE_MIX_KEYS[ch], ServiceConstants.IntegerParams[val]);
        changedMute[ch] = true;
        numMute++;
      }
      
      val = DataParser.getValueFromBitStream( data, 54 + ch*2, 2 );
      // A raw 3 is shown as 2, the highest value setMixSum accepts.
      if( val > 2 )
        val = 2;
      if ( mixMixLvl[ch] != val)
      {
        mixMixLvl[ch] = val;
        addSST(AUD_LEVEL_SUM_KEYS[ch], ServiceConstants.IntegerParams[mixMixLvl[ch]]);
      }
      
      val = DataParser.getValueFromBitStream( data, 21 + ch, 1 );
      if( ch_LogMixerOverload[ch] != val )
      {
        ch_LogMixerOverload[ch] = val;
        changed[ch] = true;
        num++;
      }
    }
    
    if( num > 0 || numMute > 0 )
    {
      // Arrays sized to the number of changed alarms, so each changed alarm appears exactly once.
      ServiceAlarm2[] alarms = new ServiceAlarm2[num+numMute];
      int[] vals = new int[num+numMute];
      
      int idx = 0;
      for( int i=0; i<8; i++ )
      {
        if( changed[i] )
        {
          alarms[idx] = ch_Log_MixerOverload[i];
          vals[idx] = ch_LogMixerOverload[i];
          idx++;
        }
      }
      for( int i=0; i<8; i++ )
      {
        if( changedMute[i] )
        {
          alarms[idx] = logID_mixerMute[i] ;
          vals[idx] = mixMute[i];
          idx++;
        }
      }
      dispatchAlarms( alarms, vals );
    }
  }
  
  /**
   * An output counts as PCM when its status is 0, 4 or still unknown at -1.
   */
  private boolean isPCM( int ch )
  {
    return pcmStatus_OUT[ch] == 0 || pcmStatus_OUT[ch] == 4 || pcmStatus_OUT[ch] == -1;
  }
  
  /**
   * Enables the source controls that the output mode uses: mode 0 disables all, 1 enables source A
   * only, 2 and 3 enable both sources. Level, mute and sum follow isPCM where the mode uses them,
   * except mute in mode 3, which is always enabled; mode 2 disables both level controls. Any other
   * mode value changes nothing.
   */
  protected void updateMixDependents( int ch )
  {
    boolean b;
    b = isPCM(ch);
    switch( mixMode[ch] )
    {
      case 0: //MUTE
        changeParam( AUD_ABUS_SEL_SRC_A_KEYS_I[ch], false, null );
        changeParam( AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null );
        changeParam( AUD_CH_SEL_SRC_A_KEYS_I[ch], false, null );
        changeParam( AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null );
        changeParam( AUD_LVL_SRC_A_KEYS_I[ch], false, null );
        changeParam( AUD_LVL_SRC_B_KEYS_I[ch], false, null );
        changeParam( AUD_MUTE_MIX_KEYS_I[ch], false, null );
        changeParam( AUD_LEVEL_SUM_KEYS_I[ch], false, null );
        break;
      case 1: //A ONLY
        changeParam( AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null );
        changeParam( AUD_ABUS_SEL_SRC_B_KEYS_I[ch], false, null );
        changeParam( AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null );
        changeParam( AUD_CH_SEL_SRC_B_KEYS_I[ch], false, null );
        changeParam( AUD_LVL_SRC_A_KEYS_I[ch], b, null );
        changeParam( AUD_LVL_SRC_B_KEYS_I[ch], false, null );
        changeParam( AUD_MUTE_MIX_KEYS_I[ch], b, null );
        changeParam( AUD_LEVEL_SUM_KEYS_I[ch], false, null );
        break;
      case 2: //A+B SUM
        changeParam( AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null );
        changeParam( AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null );
        changeParam( AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null );
        changeParam( AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null );
        changeParam( AUD_LVL_SRC_A_KEYS_I[ch], false, null );
        changeParam( AUD_LVL_SRC_B_KEYS_I[ch], false, null );
        changeParam( AUD_MUTE_MIX_KEYS_I[ch], b, null );
        changeParam( AUD_LEVEL_SUM_KEYS_I[ch], b, null );
        break;
      case 3: //A+B LEVEL
        changeParam( AUD_ABUS_SEL_SRC_A_KEYS_I[ch], true, null );
        changeParam( AUD_ABUS_SEL_SRC_B_KEYS_I[ch], true, null );
        changeParam( AUD_CH_SEL_SRC_A_KEYS_I[ch], true, null );
        changeParam( AUD_CH_SEL_SRC_B_KEYS_I[ch], true, null );
        changeParam( AUD_LVL_SRC_A_KEYS_I[ch], b, null );
        changeParam( AUD_LVL_SRC_B_KEYS_I[ch], b, null );
        changeParam( AUD_MUTE_MIX_KEYS_I[ch], true, null );
        changeParam( AUD_LEVEL_SUM_KEYS_I[ch], false, null );
        break;
    }
  }
    
  /**
   * Computes the bus reference alarm from bits 66 and 67 of page 1: configurations 0 and 1 never
   * alarm, 2 alarms unless abus_V_Presence is 1, and 3 alarms unless abus_V_Presence or
   * abus_A_Presence is 1. It publishes and dispatches only on change, and does nothing before the
   * service is ready. Example: configuration 3 with only abus_A_Presence at 1 gives 0.
   */
  protected void updateGlobalAbusStatus()
  {
    if( !pagesReady )
      return;
    
    int abusConfTmp; 
    int alarmTmp = -1;
    abusConfTmp = DataParser.getValueFromBitStream( pageBuf[PAGE_1], 66, 2 );
    
    if( abusConfTmp == 0 )
      alarmTmp = 0;
    else if( abusConfTmp == 1 )
      alarmTmp = 0;
    else if( abusConfTmp == 2 )
      alarmTmp = (abus_V_Presence == 1)?0:1;
    else
      alarmTmp = ( abus_V_Presence == 1 || abus_A_Presence == 1 )?0:1;
    
    if( alarmTmp != -1 && abusAlarm != alarmTmp )
    {
      abusAlarm = alarmTmp;
      addSST("dCardSystemStatus", ServiceConstants.IntegerParams[abusAlarm]);
      dispatchAlarm( refAbus_Log, abusAlarm );
    }
  } 
    
  /**
   * Replaces the choice array of a choice info and stages it only when the array differs by
   * reference, returning whether it did; a missing key or empty info gives false.
   */
  protected boolean checkSrcInfo( String key_INFO, MTChoice[] choices )
  {
    boolean ret = false;
    MTParameter parameter = (MTParameter)parameters.get( key_INFO );
    if( parameter != null )
    {
      MTChoiceInfo chInfo = (MTChoiceInfo)parameter.getValue();
      if( chInfo != null && chInfo.choices != choices )
      {
        chInfo.choices = choices;
        addSST( key_INFO, parameter );
        ret = true;
      }
    }
    return ret;
  }
  
  /**
   * Sets a choice info to channelSel_V when isVideo is true and to channelSel_A otherwise, staging
   * it only when the array actually changes.
   */
  protected boolean checkChannelInfo( boolean isVideo,  String key_INFO )
  {
    boolean ret = false;
    MTParameter parameter = (MTParameter)parameters.get( key_INFO );
    
    if( parameter != null )
    {
      MTChoiceInfo chInfo = (MTChoiceInfo)parameter.getValue();
      if( chInfo != null )
      {
        if( isVideo )
        {
          if( chInfo.choices != channelSel_V )
          {
            chInfo.choices = channelSel_V;
            ret = true;
          }
        }
        else
        {
          if( chInfo.choices != channelSel_A )
          {  
            chInfo.choices = channelSel_A;
            ret = true;
          }
        }
      }
      if( ret )
        addSST( key_INFO, parameter );
    }
    return ret;
  }
  
  /**
   * Re-evaluates both mixer sources of all eight outputs through the subclass.
   */
  private void updateAbusDependencies()
  {
    for( int i=0; i<8; i++ )
    {
      checkMixerSrc_A( i );
      checkMixerSrc_B( i );
    }
  }

  /**
   * Decodes one mixer page for outputs 2 * (pageID - 11) and the next: for each it stores the raw
   * bus and channel of sources A and B, lets the subclass re-evaluate each source, and passes the
   * eight-bit levels to the level control objects. The second output's fields sit 28 bits after
   * the first's.
   */
  private void checkMixer(int pageID, byte[] data)
  {
   
    int offset = pageID - 11;
    final int [] idx = { 0 + offset*2,  0 + offset*2 + 1};    
    
    mixAbus_Hard[idx[0]] = DataParser.getValueFromBitStream( data, 26, 2 );
    mixACh_Hard[idx[0]] = DataParser.getValueFromBitStream( data, 22, 4 );
    checkMixerSrc_A( idx[0] );
    checkMixerLvl_A( idx[0], DataParser.getValueFromBitStream( data, 28, 8 ) );
    mixBbus_Hard[idx[0]] = DataParser.getValueFromBitStream( data, 40, 2 );
    mixBCh_Hard[idx[0]] = DataParser.getValueFromBitStream( data, 36, 4 );
    checkMixerSrc_B( idx[0] );
    checkMixerLvl_B( idx[0], DataParser.getValueFromBitStream( data, 42, 8 ) );
    
    mixAbus_Hard[idx[1]] = DataParser.getValueFromBitStream( data, 54, 2 );
    mixACh_Hard[idx[1]] = DataParser.getValueFromBitStream( data, 50, 4 );
    checkMixerSrc_A( idx[1] );
    checkMixerLvl_A( idx[1], DataParser.getValueFromBitStream( data, 56, 8 ) );
    mixBbus_Hard[idx[1]] = DataParser.getValueFromBitStream( data, 68, 2 );
    mixBCh_Hard[idx[1]] = DataParser.getValueFromBitStream( data, 64, 4 );
    checkMixerSrc_B( idx[1] );
    checkMixerLvl_B( idx[1], DataParser.getValueFromBitStream( data, 70, 8 ) );
  }
  
  /**
   * Publishes the A level only when the control object gives a value other than Integer.MAX_VALUE.
   */
  private void checkMixerLvl_A( int ch, int val )
  {
    val = mix_aLevelParameters[ch].getParameterValue( val );
    if ( val != java.lang.Integer.MAX_VALUE)
    {
      addSST( AUD_LVL_SRC_A_KEYS[ch], new MTParameter( new Integer(val), 1, true, 1 ) );
    }
  }
  
  private void checkMixerLvl_B( int ch, int val )
  {
    val = mix_bLevelParameters[ch].getParameterValue( val );
    if ( val != java.lang.Integer.MAX_VALUE)
    {
      addSST( AUD_LVL_SRC_B_KEYS[ch], new MTParameter( new Integer(val), 1, true, 1 ) );
    }
  }
  
  /**
   * Sets the two-bit mode of an output at bits 30 + 2 * idx of page 10, bounded to 0 to 3.
   */
  private void setMixMode( int idx, String type, int val )
  {
    val = DensiteByteParser.getNewIntVal(type, val, mixMode[idx], 0, 3);
    if (val == java.lang.Integer.MAX_VALUE) return;
    
    int startBit = 30 + idx*2;
    doSet( AUDIOMIX_KEY+"M"+idx, SET_S, 10, 0, 3, val, startBit, startBit + 1, new int[] {29});
  }
  
  public void setMixMode_0( String type, Object val ){ setMixMode( 0,type,(Integer) val ); }
  public void setMixMode_1( String type, Object val ){ setMixMode( 1,type,(Integer) val ); }
  public void setMixMode_2( String type, Object val ){ setMixMode( 2,type,(Integer) val ); }
  public void setMixMode_3( String type, Object val ){ setMixMode( 3,type,(Integer) val ); }
  public void setMixMode_4( String type, Object val ){ setMixMode( 4,type,(Integer) val ); }
  public void setMixMode_5( String type, Object val ){ setMixMode( 5,type,(Integer) val ); }
  public void setMixMode_6( String type, Object val ){ setMixMode( 6,type,(Integer) val ); }
  public void setMixMode_7( String type, Object val ){ setMixMode( 7,type,(Integer) val ); }
  
  
  /**
   * Writes the single mute bit 46 + idx of page 10 after bounding the request to 0 or 1.
   */
  private void setMixMute( int idx, String type, int val )
  {
    val = DensiteByteParser.getNewIntVal(type, val, mixMute[idx], 0, 1);
    if (val == java.lang.Integer.MAX_VALUE) return;
    
    int startBit = 46 + idx;
    doSet( AUDIOMIX_KEY+"Mt"+idx, SET_S, 10, 0, 3, val, startBit, startBit, new int[] {29});
    
  }
  public void setMixMute_0( String type, Object val ){ setMixMute( 0,type,(Integer) val ); }
  public void setMixMute_1( String type, Object val ){ setMixMute( 1,type,(Integer) val ); }
  public void setMixMute_2( String type, Object val ){ setMixMute( 2,type,(Integer) val ); }
  public void setMixMute_3( String type, Object val ){ setMixMute( 3,type,(Integer) val ); }
  public void setMixMute_4( String type, Object val ){ setMixMute( 4,type,(Integer) val ); }
  public void setMixMute_5( String type, Object val ){ setMixMute( 5,type,(Integer) val ); }
  public void setMixMute_6( String type, Object val ){ setMixMute( 6,type,(Integer) val ); }
  public void setMixMute_7( String type, Object val ){ setMixMute( 7,type,(Integer) val ); }
  
  /**
   * Resolves the bus request within 0 to abusSel_MAX - 1, then lets the subclass combine it with
   * the cached channel through getMixAbus. The result goes into the six bits bit to bit + 5, the
   * same bits checkMixer reads as a four-bit channel and a two-bit bus, so one write carries both.
   */
  private void setMixAbusA( int idx, String type, int val, int page, int bit )
  {
    val = DensiteByteParser.getNewIntVal(type, val, mixAbus[idx], 0, abusSel_MAX-1);
    if (val == java.lang.Integer.MAX_VALUE) return;
    
    val = getMixAbus( val, mixACh[idx] );
    if( val == java.lang.Integer.MAX_VALUE ) 
      return ;
    
    doSet( AUDIOMIX_KEY+"AbA"+idx, SET_S, page, 0, 47, val, bit, bit + 5, MIX_WEB );
  }
  
  
  /**
   * Maps channel values 8 to 15 down to 0 to 7 and leaves lower values unchanged: 10 gives 2.
   */
  protected static int convertChannelDown(int chVal)
  {
    return (chVal > 7)?chVal-8:chVal; 
  }
  
  /**
   * The reverse: values up to 7 move up by 8, so 3 gives 11, and higher values stay as they are.
   */
  protected static int convertChannelUp(int chVal)
  {
    return (chVal <= 7)?chVal + 8:chVal; 
  }
  
  /**
   * Source A wrappers: output idx uses page idx / 2 + 11 and the six-bit field at 22 for even
   * outputs or 50 for odd ones.
   */
  public void setMixAbusA_0( String type, Object val ){ setMixAbusA( 0,type,(Integer) val, 11, 22 ); }
  public void setMixAbusA_1( String type, Object val ){ setMixAbusA( 1,type,(Integer) val, 11, 50 ); }
  public void setMixAbusA_2( String type, Object val ){ setMixAbusA( 2, type,(Integer) val, 12, 22 ); }
  public void setMixAbusA_3( String type, Object val ){ setMixAbusA( 3, type,(Integer) val, 12, 50 ); }
  public void setMixAbusA_4( String type, Object val ){ setMixAbusA( 4, type,(Integer) val, 13, 22 ); }
  public void setMixAbusA_5( String type, Object val ){ setMixAbusA( 5, type,(Integer) val, 13, 50 ); }
  public void setMixAbusA_6( String type, Object val ){ setMixAbusA( 6, type,(Integer) val, 14, 22 ); }
  public void setMixAbusA_7( String type, Object val ){ setMixAbusA( 7, type,(Integer) val, 14, 50 ); }
  
  

  /**
   * Same as setMixAbusA for source B, using the B bus and channel caches.
   */
  private void setMixAbusB( int idx, String type, int val, int page, int bit )
  {
    val = DensiteByteParser.getNewIntVal(type, val, mixBbus[idx], 0, abusSel_MAX-1);
    if (val == java.lang.Integer.MAX_VALUE) return;
    
    val = getMixAbus( val, mixBCh[idx] );
    if( val == java.lang.Integer.MAX_VALUE ) 
      return ;
    doSet( AUDIOMIX_KEY+"Abb"+idx, SET_S, page, 0, 47, val, bit, bit + 5, MIX_WEB );
  }

  /**
   * Source B fields start at 36 for even outputs and 64 for odd ones.
   */
  public void setMixAbusB_0( String type, Object val ) { setMixAbusB( 0,type,(Integer) val, 11, 36   ); }
  public void setMixAbusB_1( String type, Object val ) { setMixAbusB( 1,type,(Integer) val, 11, 64   ); }
  public void setMixAbusB_2( String type, Object val ) { setMixAbusB( 2,type,(Integer) val, 12, 36   ); }
  public void setMixAbusB_3( String type, Object val ) { setMixAbusB( 3,type,(Integer) val, 12, 64   ); }
  public void setMixAbusB_4( String type, Object val ) { setMixAbusB( 4,type,(Integer) val, 13, 36   ); }
  public void setMixAbusB_5( String type, Object val ) { setMixAbusB( 5,type,(Integer) val, 13, 64   ); }
  public void setMixAbusB_6( String type, Object val ) { setMixAbusB( 6,type,(Integer) val, 14, 36   ); }
  public void setMixAbusB_7( String type, Object val ) { setMixAbusB( 7,type,(Integer) val, 14, 64   ); }
  
  /**
   * The subclass getChannel resolves the request from the cached bus, channel and raw bus and
   * returns the value for the six-bit field shared with setMixAbusA, or Integer.MAX_VALUE to skip
   * the write.
   */
  private void setMixChA( int idx, String type, int val, int page, int bit )
  {
    
    val = getChannel(val, type, mixAbus[idx], mixACh[idx], mixAbus_Hard[idx]);
    if( val == java.lang.Integer.MAX_VALUE ) 
      return;

    doSet( AUDIOMIX_KEY+"ChA"+idx, SET_S, page, 0, 47, val, bit, bit + 5, MIX_WEB );
  }
  
  public void setMixChA_0( String type, Object val ){ setMixChA( 0,type,(Integer) val, 11, 22 ); }
  public void setMixChA_1( String type, Object val ){ setMixChA( 1,type,(Integer) val, 11, 50 ); }
  public void setMixChA_2( String type, Object val ){ setMixChA( 2,type,(Integer) val, 12, 22 ); }
  public void setMixChA_3( String type, Object val ){ setMixChA( 3,type,(Integer) val, 12, 50 ); }
  public void setMixChA_4( String type, Object val ){ setMixChA( 4,type,(Integer) val, 13, 22 ); }
  public void setMixChA_5( String type, Object val ){ setMixChA( 5,type,(Integer) val, 13, 50 ); }
  public void setMixChA_6( String type, Object val ){ setMixChA( 6,type,(Integer) val, 14, 22 ); }
  public void setMixChA_7( String type, Object val ){ setMixChA( 7,type,(Integer) val, 14, 50 ); }
  
  /**
   * Same as setMixChA for source B, with the B caches and B field positions.
   */
  private void setMixChB( int idx, String type, int val, int page, int bit )
  {
    val = getChannel(val, type, mixBbus[idx], mixBCh[idx], mixBbus_Hard[idx]);
    if( val == java.lang.Integer.MAX_VALUE ) 
      return;
    
    doSet( AUDIOMIX_KEY+"Chb"+idx, SET_S, page, 0, 47, val, bit, bit + 5, MIX_WEB );
  }
  
  public void setMixChB_0( String type, Object val ) { setMixChB( 0,type,(Integer) val, 11, 36   ); }
  public void setMixChB_1( String type, Object val ) { setMixChB( 1,type,(Integer) val, 11, 64   ); }
  public void setMixChB_2( String type, Object val ) { setMixChB( 2,type,(Integer) val, 12, 36   ); }
  public void setMixChB_3( String type, Object val ) { setMixChB( 3,type,(Integer) val, 12, 64   ); }
  public void setMixChB_4( String type, Object val ) { setMixChB( 4,type,(Integer) val, 13, 36   ); }
  public void setMixChB_5( String type, Object val ) { setMixChB( 5,type,(Integer) val, 13, 64   ); }
  public void setMixChB_6( String type, Object val ) { setMixChB( 6,type,(Integer) val, 14, 36   ); }
  public void setMixChB_7( String type, Object val ) { setMixChB( 7,type,(Integer) val, 14, 64   ); }
  
  /**
   * Mixer level requests go to the control objects, which call setParameterValue back.
   */
  public void setMixLevelA_0( String type, Object val ){ mix_aLevelParameters[0].setParameterValue( type, (Integer)val ); }
  public void setMixLevelA_1( String type, Object val ){ mix_aLevelParameters[1].setParameterValue( type, (Integer)val ); }
  public void setMixLevelA_2( String type, Object val ){ mix_aLevelParameters[2].setParameterValue( type, (Integer)val ); }
  public void setMixLevelA_3( String type, Object val ){ mix_aLevelParameters[3].setParameterValue( type, (Integer)val ); }
  public void setMixLevelA_4( String type, Object val ){ mix_aLevelParameters[4].setParameterValue( type, (Integer)val ); }
  public void setMixLevelA_5( String type, Object val ){ mix_aLevelParameters[5].setParameterValue( type, (Integer)val ); }
  public void setMixLevelA_6( String type, Object val ){ mix_aLevelParameters[6].setParameterValue( type, (Integer)val ); }
  public void setMixLevelA_7( String type, Object val ){ mix_aLevelParameters[7].setParameterValue( type, (Integer)val ); }
  
  public void setMixLevelB_0( String type, Object val ){ mix_bLevelParameters[0].setParameterValue( type, (Integer)val ); }
  public void setMixLevelB_1( String type, Object val ){ mix_bLevelParameters[1].setParameterValue( type, (Integer)val ); }
  public void setMixLevelB_2( String type, Object val ){ mix_bLevelParameters[2].setParameterValue( type, (Integer)val ); }
  public void setMixLevelB_3( String type, Object val ){ mix_bLevelParameters[3].setParameterValue( type, (Integer)val ); }
  public void setMixLevelB_4( String type, Object val ){ mix_bLevelParameters[4].setParameterValue( type, (Integer)val ); }
  public void setMixLevelB_5( String type, Object val ){ mix_bLevelParameters[5].setParameterValue( type, (Integer)val ); }
  public void setMixLevelB_6( String type, Object val ){ mix_bLevelParameters[6].setParameterValue( type, (Integer)val ); }
  public void setMixLevelB_7( String type, Object val ){ mix_bLevelParameters[7].setParameterValue( type, (Integer)val ); }
  
  /**
   * Writes the two-bit sum level at 54 + 2 * idx of page 10, bounded to 0 to 2.
   */
  private void setMixSum( int idx, String type, int val )
  {
    val = DensiteByteParser.getNewIntVal(type, val, mixMixLvl[idx], 0, 2);
    if (val == java.lang.Integer.MAX_VALUE) return;
    
    int startBit = 54 + idx*2;
    doSet( AUDIOMIX_KEY+"MS"+idx, SET_S, 10, 0, 2, val, startBit, startBit + 1, new int[] {29});
  }

  public void setMixSum_0( String type, Object val ) { setMixSum( 0,type,(Integer) val ); }
  public void setMixSum_1( String type, Object val ) { setMixSum( 1,type,(Integer) val ); }
  public void setMixSum_2( String type, Object val ) { setMixSum( 2,type,(Integer) val ); }
  public void setMixSum_3( String type, Object val ) { setMixSum( 3,type,(Integer) val ); }
  public void setMixSum_4( String type, Object val ) { setMixSum( 4,type,(Integer) val ); }
  public void setMixSum_5( String type, Object val ) { setMixSum( 5,type,(Integer) val ); }
  public void setMixSum_6( String type, Object val ) { setMixSum( 6,type,(Integer) val ); }
  public void setMixSum_7( String type, Object val ) { setMixSum( 7,type,(Integer) val ); }
  

  private boolean checkCardSystem( int val )
  {
    return false;
  }
  
  /**
   * Page 15 feeds checkPcmThis and the first part of the V status array.
   */
  private void page15()
  {
    checkPcmThis();
    checkPcmV_OUT1();
  }
  
  /**
   * Page 16 feeds the rest of the V array and the other bus PCM array; both read pageBuf, which
   * already holds the new bytes.
   */
  private void page16()
  {
    checkPcmV_OUT2();
    checkPcmOther();
  }
  
  /**
   * Page 17 hook for Dolby settings, empty in this class unless overridden.
   */
  private void page17()
  {
    checkPcmDolbySettings( );
  }
  
  private void checkCardSystemStatus( )
  {
  }
  
  /**
   * Once ready, reads sixteen two-bit PCM fields from page 15 starting at bit 21 into the A1 array
   * for configurations 0 to 2, or into A2 otherwise, including the initial -1. Entries 8 to 15 are
   * forced to 4 unless dolbeCardInstalled is 1. A change publishes the whole array under its key
   * and re-evaluates all eight outputs.
   */
  private void checkPcmThis()
  {
    if( pagesReady )
    {
      byte[] data = pageBuf[15];
     
      boolean ch = false;
      int tmp;
      String key;
      int []pcm;
      
      if( abusConfig == 0 || abusConfig == 1 || abusConfig == 2 )
      {
        key = "dAbusPcmSt_A1";
        pcm = pcmStatus_A1;
      }
      else
      {
        key = "dAbusPcmSt_A2";
        pcm = pcmStatus_A2;
      }
      
      for( int i=0; i<pcm.length; i++ )
      {
        tmp = (i >= 8 && dolbeCardInstalled != 1 )?4:DataParser.getValueFromBitStream( data, 21 + i*2 , 2 );
        if( pcm[i] != tmp )
        {
          pcm[i] = tmp;
          ch = true;
        }
      }
      
      if( ch )
      {
        addSST( key, new MTParameter(pcm, 1,true,1));
        checkPcmOut_ALL();
      }
    }
  }
  
  /**
   * Reads V entries 0 to 12 from page 15 for configurations other than 0 and 1 while
   * abus_V_Presence is not 0; otherwise sets entries 0 to 13 to 4. A change publishes the array
   * and re-evaluates the outputs.
   */
  private void checkPcmV_OUT1()
  {
    if( pagesReady )
    {
      
      boolean ch = false;
      int tmp;

      if( abusConfig == 0 || abusConfig == 1 || abus_V_Presence == 0)
      {
        tmp = 4;

        for( int i=0; i<14; i++ )
        {
          if( pcmStatus_V[i] != tmp )
          {
            pcmStatus_V[i] = tmp;
            ch = true;
          }
        }
        
        
        
      }
      else
      {
        byte[] data = pageBuf[15];
        
        for( int i=0; i<13; i++ )
        {
          // V entries 0 to 12 follow on page 15 from bit 53. Entries 13 to 15 are read from page
          // 16 in checkPcmV_OUT2.
          tmp = DataParser.getValueFromBitStream( data, 53 + i*2 , 2 );
          
          if( pcmStatus_V[i] != tmp )
          {
            pcmStatus_V[i] = tmp;
            ch = true;
          }
        }
        
      }
      
      if( ch )
      {
        addSST( "dAbusPcmSt_V", new MTParameter(pcmStatus_V, 1,true,1));
        checkPcmOut_ALL();
      }
    }
  }
  
  /**
   * Completes the V array with entries 13 to 15 from page 16 bits 21, 23 and 25, under the same
   * configuration and presence rule as checkPcmV_OUT1; a change only publishes the array.
   */
  private void checkPcmV_OUT2()
  {
    if( pagesReady )
    {
      boolean ch = false;
      int tmp;
      
      if( abusConfig == 0 || abusConfig == 1 || abus_V_Presence == 0)
      {
        tmp = 4;
        
        for( int i=13; i<16; i++ )
        {
          if( pcmStatus_V[i] != tmp )
          {
            pcmStatus_V[i] = tmp;
            ch = true;
          }
        }
        
      }
      else
      {
        byte[] data = pageBuf[16];
        for( int i=13; i<16; i++ )
        {
        
          tmp = DataParser.getValueFromBitStream( data, 21 + (i-13)*2 , 2 );
          if( pcmStatus_V[i] != tmp )
          {
            pcmStatus_V[i] = tmp;
            ch = true;
          }
        }
      }
      
      if( ch )
      {
        addSST( "dAbusPcmSt_V", new MTParameter(pcmStatus_V, 1,true,1));
      }
    }
  }
  
  /**
   * Fills the bus array opposite to the one checkPcmThis uses: A2 for configuration 1 with
   * abus_A_Presence 1, or 2 with both presences 1; A1 for configuration 3 with abus_A_Presence 1.
   * In those cases sixteen two-bit fields from bit 27 are read, entries 8 to 15 only when
   * abus_E_Presence is 1; otherwise the default array for the configuration is filled with 4. A
   * change publishes it and re-evaluates the outputs.
   */
  private void checkPcmOther()
  {
    if( pagesReady )
    {
      byte[] data = pageBuf[16];
      boolean ch = false;
      int tmp;
      String key;
      int []pcm;
      
      boolean readData = true; 
      if( ( abusConfig == 1 && abus_A_Presence == 1 )
          || ( abusConfig == 2 && abus_V_Presence == 1 && abus_A_Presence == 1 ) )
      {
        key = "dAbusPcmSt_A2";
        pcm = pcmStatus_A2;
      }
      else if( abusConfig == 3 && abus_A_Presence == 1 )
      {
        key = "dAbusPcmSt_A1";
        pcm = pcmStatus_A1;
      }
      else
      {
        readData = false;
        if( abusConfig == 0 || abusConfig == 1 || abusConfig == 2 )
        {
          key = "dAbusPcmSt_A2";
          pcm = pcmStatus_A2;
        }
        else
        {
          key = "dAbusPcmSt_A1";
          pcm = pcmStatus_A1;
        }
      }
      
      if( readData )
      {
        for( int i=0; i<pcm.length; i++ )
        {
          tmp = (i >= 8 && abus_E_Presence != 1)?4:DataParser.getValueFromBitStream( data, 27 + i*2 , 2 );
          if( pcm[i] != tmp )
          {
            pcm[i] = tmp;
            ch = true;
          }
        }
      }
      else
      {
        for( int i=0; i<pcm.length; i++ )
        {
          tmp = 4;
          if( pcm[i] != tmp )
          {
            pcm[i] = tmp;
            ch = true;
          }
        }
      }
      
      if( ch )
      {
        addSST( key, new MTParameter(pcm, 1,true,1));
        checkPcmOut_ALL();
      }
    }
  }
  
  /**
   * Re-reads all four PCM sources from the cached pages.
   */
  protected void checkPcm_ALL()
  {
    checkPcmThis();
    checkPcmV_OUT1();
    checkPcmV_OUT2();
    checkPcmOther();
  }
  
  /**
   * Refresh hooks for presence changes: V presence affects only the V array, A presence only the
   * other bus array.
   */
  protected void updatePresence_V()
  {
    checkPcmV_OUT1();
    checkPcmV_OUT2();
  }
  
  protected void updatePresence_A()
  {
    checkPcmOther();
  }
  
  /**
   * Re-evaluates every output through the subclass checkPcmOut.
   */
  protected void checkPcmOut_ALL()
  {
    for( int i=0; i<8; i++ )
      checkPcmOut( i );
  }
  
  /**
   * Labels the presence info A1 when the bus configuration is 3 and A2 otherwise, matching the
   * array checkPcmOther fills.
   */
  protected void updateAbusAudioPresenceLabel()
  {
    changeParam( "aAbusDetExternal_INFO", true, ( abusConfig == 3 )?"Audio Card Presence ( A1 )":"Audio Card Presence ( A2 )");
  }
  
  /**
   * Subclass hooks: mixer source infos and checks, channel status, and the two encoders that turn
   * a bus or channel request into the shared six-bit field value, returning Integer.MAX_VALUE to
   * skip the write.
   */
  protected abstract void updateMixerSrcInfos();
  protected abstract void checkChStatus();
  protected abstract void checkMixerSrc_A( int chIdx );
  protected abstract void checkMixerSrc_B( int chIdx );
  protected abstract int getChannel( int chVal, String type, int bus, int ch, int hardBus );
  protected abstract int getMixAbus( int val, int ch );  
  /**
   * Sets the three text alarms of the Dolby decoder group to N/A on each page 18.
   */
  protected void page18(byte[] data){
    //update alarms status
      dispatchAlarm( ddBitStream, "N/A" );
      dispatchAlarm( ddProgram, "N/A" );
      dispatchAlarm( ddChAssign, "N/A" );
 }  
  
  /**
   * Empty hooks for pages 19 to 22; page22 runs before the readiness step that follows page 22.
   */
  protected void page19(byte[] data)
  {
        
  }
  
  protected void page20(byte[] data)
  {
        
  }
  
  protected void page21(byte[] data)
  {
        
  }
  
  protected void page22(byte[] data)
  {
    
  }
  

  
  /**
   * Called for outputs 0 to 7 whenever an input PCM array changes.
   */
  protected abstract void checkPcmOut(int idx);
  /**
   * Hook for page 17, empty unless overridden.
   */
  protected void checkPcmDolbySettings(){}

}
