/*
 * Keeps a per-page copy of a card's bit-packed status pages, turns changed bit fields into
 * MTParameter values for proxy clients, and turns client writes back into bit-field writes through
 * doSet. Module pages enter at notificationFromTheModule, which stores the page in pageBuf and
 * then routes it. Pages 8-15 go to the audio processor decoder and pages 16-23 to the mixer
 * decoder. For pages 0-7 it runs the reflective getter of each changed pItem, and page 31
 * completes start-up and triggers the first full derivation. Every derived value is queued in
 * ServiceStateTable by addSST and reaches parameters and the listeners only when notifyP_Listeners
 * flushes the queue. Client writes enter at setParameter, which finds a handler by key;
 * slider-like values go through GenericControlParameterClass helpers that call back
 * setParameterValue, which encodes and writes the field.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.lang.reflect.Method;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.Iterator;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Arrays;

/**
 * Holds all mutable state for one card instance; the helpers built in the constructor are
 * registered with this object as their listener, so their value changes come back through
 * setParameterValue.
 */
public class ImagingService_0125
        extends MTGenImagingService_32
        implements FRS801i_125Interface, GenericControlParameterListener,
        RGBGenericProcampListener {


    private static final int OUT_MODE_YCbCr = 0;
    private static final int OUT_MODE_GBR = 1;
	/**
	 * Display labels for input formats 0 to 5, indexed by the 3-bit format field. getInStatus
	 * sends the matching label as the text of the input format alarm, and fillInfo puts the same
	 * six keys at the head of the input status table, so both lists keep the same order.
	 */
	final static String INPUT_FORMATS[] = {
		LEX.GenericKeys[146],
		LEX.GenericKeys[147],
		LEX.GenericKeys[148],
		LEX.GenericKeys[149],
		LEX.GenericKeys[150],
		LEX.GenericKeys[151],
	};



    private static final int RCP_NO = 0;
    private static final int RCP_YES = 1;

    private static final int PAGES = 8;



    /**
     * Name given to the single level slider that fillInfo shares among all sixteen audio processor
     * channels.
     */
    private static String _CH = "CH";

    /** write requested value **/
    /**
     * This string will be used when setting a value and the type 
     * obviously is not "inc" or "dec"
     */
	//---------------------- Constants -----------------------------
    private static String SET_S = "SET";
    /**
     * Key argument for the three-field gain write in setGBRValues; one write carries three values,
     * so no single parameter name fits.
     */
    private static final String VID_GAINS = "VID_GAINS";
    /**
     * Key argument for every audio processor write on pages 8-15, whichever channel or field the
     * write touches.
     */
    private static final String AUDIOPROC_KEY = "AUDIOPROC_KEY";
    /**
     * Key argument for every mixer write on pages 16-23.
     */
    private static final String AUDIOMIX_KEY = "AUDIOMIX_KEY";

    /**
     * Title of the failover alarm and label of status code 6 in the avStatusIn_INFO table.
     */
    private static final String FAIL_OVER_DETECTED =
            "Fail Over Mode Detected";


    /**
     * Title of the dFieldMode choice list built in fillInfo.
     */
    private static final String ADDITIONAL_FRAME_DELAY_STR =
            "Additional Frame Delay";
    /**
     * Title of the aNoSignalThreshold choice list, whose five choices match the 0-4 range of that
     * field on page 6.
     */
    private static final String TITLE_SIG_THRESHOLD = "Threshold";

	/**
	 * Bus choice lists of one, two and three entries. checkCardSystem installs the first for card
	 * system 0, the second for 1 and the third for 2, so the number of buses offered follows the
	 * configured system.
	 */
	private static MTChoice[] abusSel_V = { new MTChoice(LEX.GenericKeys[121],null,true) };	
	private static MTChoice[] abusSel_V_A1 = { new MTChoice(LEX.GenericKeys[121],null,true), new MTChoice(LEX.GenericKeys[119],null,true) };
    private static MTChoice[] abusSel_V_A1_A2 = {
    										new MTChoice(LEX.GenericKeys[121], null, true),
    										new MTChoice(LEX.GenericKeys[119], null, true),
    										new MTChoice(LEX.GenericKeys[120], null, true)};


    /**
     * Eight channel choices offered when a mixer source reads from bus 1 or 2, matching the 0-7
     * range that setMixChA_HD and setMixChB_HD accept for those buses.
     */
    private static MTChoice[] channelSel_A = {
            new MTChoice(
                    LEX.GenericKeys[122],
                    LEX.GenericKeys_RCP[122],
                    true),
            new MTChoice(
                    LEX.GenericKeys[123],
                    LEX.GenericKeys_RCP[123],
                    true),
            new MTChoice(
                    LEX.GenericKeys[124],
                    LEX.GenericKeys_RCP[124],
                    true),
            new MTChoice(
                    LEX.GenericKeys[125],
                    LEX.GenericKeys_RCP[125],
                    true),
            new MTChoice(
                    LEX.GenericKeys[126],
                    LEX.GenericKeys_RCP[126],
                    true),
            new MTChoice(
                    LEX.GenericKeys[127],
                    LEX.GenericKeys_RCP[127],
                    true),
            new MTChoice(
                    LEX.GenericKeys[128],
                    LEX.GenericKeys_RCP[128],
                    true),
            new MTChoice(
                    LEX.GenericKeys[129],
                    LEX.GenericKeys_RCP[129],
                    true),
    };

    /**
     * Sixteen channel choices offered when a mixer source reads from bus 0, matching the 0-15
     * range accepted for that bus.
     */
    private static MTChoice[] channelSel_V = {
            //1-8
            new MTChoice(
                    LEX.GenericKeys[122],
                    LEX.GenericKeys_RCP[122],
                    true),
            new MTChoice(
                    LEX.GenericKeys[123],
                    LEX.GenericKeys_RCP[123],
                    true),
            new MTChoice(
                    LEX.GenericKeys[124],
                    LEX.GenericKeys_RCP[124],
                    true),
            new MTChoice(
                    LEX.GenericKeys[125],
                    LEX.GenericKeys_RCP[125],
                    true),
            new MTChoice(
                    LEX.GenericKeys[126],
                    LEX.GenericKeys_RCP[126],
                    true),
            new MTChoice(
                    LEX.GenericKeys[127],
                    LEX.GenericKeys_RCP[127],
                    true),
            new MTChoice(
                    LEX.GenericKeys[128],
                    LEX.GenericKeys_RCP[128],
                    true),
            new MTChoice(
                    LEX.GenericKeys[129],
                    LEX.GenericKeys_RCP[129],
                    true),
            //9-16
            new MTChoice(
                    LEX.GenericKeys[192],
                    LEX.GenericKeys_RCP[192],
                    true),
            new MTChoice(
                    LEX.GenericKeys[193],
                    LEX.GenericKeys_RCP[193],
                    true),
            new MTChoice(
                    LEX.GenericKeys[194],
                    LEX.GenericKeys_RCP[194],
                    true),
            new MTChoice(
                    LEX.GenericKeys[195],
                    LEX.GenericKeys_RCP[195],
                    true),
            new MTChoice(
                    LEX.GenericKeys[196],
                    LEX.GenericKeys_RCP[196],
                    true),
            new MTChoice(
                    LEX.GenericKeys[197],
                    LEX.GenericKeys_RCP[197],
                    true),
            new MTChoice(
                    LEX.GenericKeys[198],
                    LEX.GenericKeys_RCP[198],
                    true),
            new MTChoice(
                    LEX.GenericKeys[199],
                    LEX.GenericKeys_RCP[199],
                    true)
    };
    /**
     * Shared values 1 and 0, reused for every on/off field the audio decoders publish and as the
     * idle value of uUC, dLoadConfig and dLoadFactory.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(new Integer(1), 1, true, 1);
    private static MTParameter UPDATE_VAL_ZERO = new MTParameter(new Integer(0), 1, true, 1);
    /**
     * Sixteen labels read by index 0-15. The steps are uneven, so an index is not a count of
     * seconds: index 3 is "10 sec", index 15 is "255 sec".
     */
    // Card specific
    private static String[] DELAY_SEC = {"3 sec","5 sec","7 sec","10 sec","15 sec","20 sec","30 sec",
                                         "40 sec","50 sec","60 sec","90 sec","120 sec","180 sec",
                                         "210 sec","240 sec","255 sec"};

    ///RGB procamp values
    private static final int[] minProcamp = { 0, 0, 0 };
    /**
     * Three gain fields written together by setGBRValues on page 1, at bits 23-33, 34-44 and
     * 45-55. These are the same 11-bit fields that checkProcampValues reads, and each is limited
     * to 0-2047.
     */
    private static final int[] maxProcamp = { 2047, 2047, 2047 };
    private static final int[] lsbProcamp = { 23, 34, 45 };
    private static final int[] msbProcamp = { 33, 44, 55 };

    /**
     * Final write argument for each of the three gain fields; APROC_WEB and MIX_WEB play the same
     * role for single audio processor and mixer writes.
     */
    private static final int[][] webProcamp = { { 21 }, { 21 }, { 21 } };
    private static final int[] APROC_WEB = { 21 };

    private static final int[] MIX_WEB = {21};
    /**
     * Ranges of the three fields that are written together when a delay of a locked channel pair
     * changes.
     */
    private static final int minAud[] = new int[] {0, 0, 0};
    private static final int maxAud[] = new int[] {2000, 2000, 2000};
    /**
     * First bits of the three locked-delay fields on an audio processor page: the even channel's
     * 11-bit field at 36, the odd channel's 6-bit field at 47 and the odd channel's 11-bit field
     * at 53.
     */
    private static final int lsbAud[] = new int[] {36, 47, 53};
    /**
     * Last bits derived from lsbAud, giving 46, 52 and 63, so the fields are 11, 6 and 11 bits
     * wide.
     */
    private static final int msbAud[] = new int[] {lsbAud[0]+10, lsbAud[1]+5, lsbAud[2]+10};
    private static final int webAud[][] = new int[][] {{21}, {21}, {21}};
    /**
     * Lock guarding pagesReady and serviceStopped, and the monitor on which getServiceDataObject
     * waits. The page 31 start-up derivations run while holding it.
     */
    private Object syncAllData = new Object();
    /**
     * Keys are parameter name strings. A second put with the same key replaces the earlier entry,
     * so if two key arrays share a string, the last write wins.
     */
	//------------------------ Fields -------------------------------
    private HashMap parameters = new HashMap();
    /**
     * One map per page, PAGES (8) in all. The entries start null; only the count is fixed here.
     */
	//table contain all pages info
    private HashMap[] params = new HashMap[8];
    /**
     * Fallback table that setParameter and getParam search when no page map holds the key.
     */
    private HashMap virtualParams = new HashMap();
	/**
	 * Set on the first page 31 notification. Until then every field of a received page counts as
	 * changed, getHTiming returns null and getServiceDataObject blocks.
	 */
	private boolean pagesReady=false;
	/**
	 * Set by stopCommand so that a blocked getServiceDataObject can give up and return null.
	 */
	private boolean serviceStopped=false;
    // hold the last value for the input format
    private int inFormat_val=-1;
	/**
	 * Failover bit read by getInputFiled; while it is 1, getInStatus reports code 6 and skips the
	 * other input checks.
	 */
	private int inputFailed_val=0;	
	/**
	 * Set by getInputFiled so that the notification in progress re-runs getInStatus even when the
	 * page is not page 0; it is cleared after that run.
	 */
	private boolean inputFailedModified=false;



    /**
     * Handler maps filled by the constructor, each from a parameter key to a private method taking
     * (String type, Object value); setParameter searches them in this order.
     */
    private Map procampCommands = new HashMap();
    private Map procampCommands_audio = new HashMap();
    private Map mixerCommands_audio = new HashMap();
	/**
	 * Zero-based user preset index as shown by dUserMode; the card field stores it one higher.
	 */
	private int selectedUser=0;
	/**
	 * One-based preset number as stored on the card, stepped by INC and DEC in setSelectUsr within
	 * 1-4.
	 */
	private int rcpSelectedUser=0;

	/**
	 * Set whenever setParameter invokes a handler; autoSave writes only while this is true and
	 * then clears it.
	 */
	private boolean saveNeeded=false;
    /**
     * Raw horizontal timing range computed by updateHTiming_HD_I. getHTiming subtracts the minimum
     * and setParameterValue adds it back, so both sides agree on the offset.
     */
    private int horizontalTimingMin_HD = -1;
    private int horizontalTimingMax_HD = -1;
	/**
	 * Cached input status bits that getInStatus compares against. The -1 start makes the first
	 * comparison always differ.
	 */
	private int	refMis_val=-1;	
    /**
     * This variable will keep the input error status
     */
	private int inErr_val=-1;	
	private int in1CD_val=-1;	
	private int in2CD_val=-1;	
	private int inSel_val=-1;	
	/**
	 * Output colour mode read by changeRgbMode. Value 0 enables luma and chroma and sets one set
	 * of gain titles; value 1 disables them.
	 */
	private int rgbMode_val=0;
	/**
	 * Starts true so the first page 1 notification after start-up applies changeRgbMode once more.
	 */
	private boolean rgbMode_Modified=true;
    /**
     * The array that will store the last known values for audioSilence alarm 
     */
	private int audSil_val[] = new int[16];
    /**
     * The array that will store the last known values for audioDetection alarm
     */
    private int[] audDet_val = new int[16];


    /**
     * Per channel-pair lock flag from bit 22 of each audio processor page; -1 until it is first
     * read.
     */
    private int[] lock_val = new int[8];
    /**
     * Level gap between the even and odd channel of a pair. It is captured when the lock turns on,
     * and setParameterValue keeps it when either locked channel moves.
     */
    private int[] diff_val = new int[8];
    /**
     * Gap between the pair's 11-bit delay fields, captured and used the same way as diff_val.
     */
    private int[] diff_coarse = new int[8];

    /**
     * Last seen mute, phase and non-PCM bits per channel; a value is published only when the
     * decoded bit differs from these.
     */
    private int[] mute_val = new int[16];
    private int[] phase_val = new int[16];
    private int[] pcm_val = new int[16];
	/**
	 * Guards against repeated save triggers: saveConfig clears it when a save starts and
	 * getRcpSave sets it again.
	 */
	private boolean saveDone=true;
	/**
	 * Same guard for loadConfig, re-armed by getRcpLoad.
	 */
	private boolean loadDone=true;	

    // parms generic
    private GenericControlParameterClass parame_inFailDelay;
    // procamp parms
    private GenericControlParameterClass param_Hue;
    /**
     * Maps the horizontal timing offset above horizontalTimingMin_HD; updateHTiming_HD_I resets
     * its maximum for each input format.
     */
    private GenericControlParameterClass param_HTiming_HD;

    /**
     * Offset helpers for the three colour channels. getOffset and setOffset pick one by the item's
     * first bit (56, 64 or 72), and each holds the signed card value plus 100.
     */
    private GenericControlParameterClass param_G_Offset;
    private GenericControlParameterClass param_B_Offset;
    private GenericControlParameterClass param_R_Offset;
    /**
     * Gain helper for G, B and R plus derived chroma and overall values. It answers gain reads in
     * checkProcampValues and takes the writes routed from the vLuma, vGGain, vBGain, vRGain,
     * vChroma and vAllGain keys.
     */
    private RGBGenericProcampClass rgbSupport;
    // audio proc
    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    /**
     * Per-channel helpers for the 11-bit field (0-2000). They are published under AUDIO_DLY_C_KEYS
     * and fed by setDelayF_n, which those keys are bound to.
     */
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    /**
     * Per-channel level helpers for the 8-bit level byte at bit 64 or 72 (0-216).
     */
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

    /**
     * Sixteen per-channel slots, all starting at -1.
     */
    // audio mix HD
  int[] mix_mode_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Selected source bus for mixer input A per channel: 0, 1 or 2, derived by checkABus_A_HD from
   * the 5-bit source code.
   */
  int[] mix_aBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Channel within the selected bus for input A: 0-15 on bus 0 and 0-7 on the other buses.
   */
  int[] mix_aCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Source bus for mixer input B per channel, derived by checkABus_B_HD.
   */
  int[] mix_bBus_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Channel within the selected bus for input B.
   */
  int[] mix_bCh_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Mixer output mute bit per channel, which drives the HD output mute alarm.
   */
  int[] mix_mute_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
  /**
   * Level-sum choice index 0-2, derived from input A's level: 180 gives 0, 186 gives 1 and any
   * other value gives 2.
   */
  int[] mix_mixLvl_HD = {-1, -1, -1, -1, -1, -1, -1, -1, 
    -1, -1, -1, -1, -1, -1, -1, -1};
    /**
     * Level helpers for mixer inputs A and B (0-192). setParameterValue finds the channel by
     * identity and writes the byte at 48 or 64 for A and at 56 or 72 for B.
     */
    private GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

	/**
	 * Last published input status code: 0-5 are input formats and 6-9 the failure codes chosen in
	 * getInStatus.
	 */
	private int inStatusVal=-1;	

    private OverallStatusSupportedAlarm logID_Test;
    /**
     * Log ids
     */
    private OverallStatusSupportedAlarm logID_CardSystem;
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_AudioAlarm;
    /**
     * One alarm per audio group. checkSilence raises it (1) when the group's presence bit on page
     * 0 reads 0.
     */
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    /**
     * Per-channel silence alarms, dispatched by checkSilence with its log code on every call.
     */
    private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
    /**
     * Reference alarm, raised by getRefFormat for reference codes 0 and 7.
     */
    private OverallStatusSupportedAlarm logID_ref;

    /**
     * Alarm used to show the card system configuration in text.
     */
    private StatusLogAlarm csTextAlarm;

    /**
     * Failover alarm, dispatched by getInputFiled with the raw bit.
     */
    private OverallStatusSupportedAlarm logID_failover;


    /**
     * A-bus presence alarms, raised by getGenInt_Abus when the presence bit reads 0.
     */
    private OverallStatusSupportedAlarm logID_a1Presence;
    private OverallStatusSupportedAlarm logID_a2Presence;

    /**
     * Text alarm that carries the current input format label.
     */
    private StatusLogAlarm logID_InputFormat;
    /**
     * Reference mismatch alarm, fed from page 0 bit 54 on every getInStatus call that does not
     * take the failover branch.
     */
    private OverallStatusSupportedAlarm logID_RefMismatch;
    /**
     * Mute alarms per processor channel and per mixer output, keyed like the matching mute
     * parameters.
     */
    private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
  private OverallStatusSupportedAlarm logID_AudMix_HD_Mute[] = new OverallStatusSupportedAlarm[16];



    /**
     * Option bits from page 7 bits 21 and 22, read by getAudioOption and getVideoOption.
     */
    private int aud_option = 0;
    private int vid_option = 0;

    /**
     * While true, setParameter drops every write that is not an alarm or reference configuration
     * command; it is set through setAlert.
     */
    private boolean blockAccess;

    /**
     * Card system code from page 4 bits 49-50, -1 until first read. It selects the bus choice
     * lists, the expected A-bus presence and part of aControl.
     */
    private int cardSystem = -1;
    /**
     * 0 -> OK; 1 -> ERROR;
     */
    private int cardSystemStatus = -1;
    /**
     * Presence of A-bus 1 (index 0, bit 52) and A-bus 2 (index 1, bit 53); -1 until read, which
     * counts as a mismatch in checkCardSystemStatus.
     */
    private int[] abusPres = {-1, -1};

    /**
     * Last published aControl value; -1 so that the first computation always publishes.
     */
    private int audioOption_v = -1;

    /**
     * Working V timing value that INC and DEC build on; 100000 marks that no value has been read
     * yet.
     */
    private int vt_val = 100000;
    /**
     * True between a V timing write and the read that reports the written value; see getVTiming.
     */
    private boolean vt_sent = false;

    /**
     * the maximum V Timing allowed
     */
    private int vmax = -1;

    /**
     * Set by getSrcSel during the field loop and consumed by the page 6 branch of the same
     * notification.
     */
    private boolean srcSelModified;

	/**
	 * True while the 3-bit reference code at page 6 bit 64 is 1-6. The horizontal timing minimum
	 * depends on it.
	 */
	private boolean ref_present=true;
	/**
	 * Last frame delay from page 4 bits 46-47. It is tracked only while no reference is present,
	 * and only its zero or non-zero state matters.
	 */
	private int frameDelay=-1;
	/**
	 * Last seen 11-bit value at page 4 bit 22. It is tracked only while no reference is present
	 * and the frame delay is zero, and only zero versus non-zero matters.
	 */
	private int vTiming=-1;//-1 indetermin

    /**
     * Last audio insert choice computed by getAudioInsert, which setAudioInsert steps from for
     * formats 0-1.
     */
    private int audInsert_val = -1;
	/**
	 * Last published presence bits of audio groups 1-4; -1 so that the first checkSilence
	 * publishes all four.
	 */
	private int[] grpPresence_val = new int[]{ -1, -1, -1, -1 };

    /**
     * Last published serial number text; a new one is queued only when the text differs.
     */
    private String serialNumber;


    /**
     * Builds the page field maps and the parameter metadata first. It then binds handler keys by
     * reflection and creates the value helpers with this object as listener. It presets the cached
     * audio bits, and last creates the alarms and registers with AutoSaver.
     */
    public ImagingService_0125() throws RemoteException {
        fillparams();
        fillInfo();
        try {
            // Every handler is looked up with the signature (String, Object); a method of that
            // name with another signature makes registerHandler throw.
            Class c[] = {Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object")};
            registerHandler(procampCommands, "vLuma", "setG_Gain", c);
            registerHandler(procampCommands, "vGGain", "setG_Gain", c);
            registerHandler(procampCommands, "vBGain", "setB_Gain", c);
            registerHandler(procampCommands, "vRGain", "setR_Gain", c);
            registerHandler(procampCommands, "vChroma", "setChroma", c);
            registerHandler(procampCommands, "vAllGain", "setAll_Gain", c);

            // Channel keys 0-15 are bound here. The coarse and fine delay keys are bound crosswise
            // to setDelayF_n and setDelayC_n, matching the keys under which checkAudioProcamp
            // publishes each helper's value.
            for (int i = 0; i < 16; i++) {
                registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], "setMute_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], "setDelayF_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], "setDelayC_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], "setLvl_" + i, c);
            }
            // Lock keys exist per channel pair, eight in all, one per audio processor page.
            for (int i = 0; i < 8; i++) {
                registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], "setLock_" + i, c);
            }

            // Mixer handlers for all sixteen HD output channels; each key suffix selects the page
            // and bit the wrapper writes.
            for (int i = 0; i < 16; i++) {
                registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_HD[i], "setMixMode_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_HD[i], "setMixAbusA_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_HD[i], "setMixAbusB_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_HD[i], "setMixChA_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_HD[i], "setMixChB_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_HD[i], "setMixLevelA_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_HD[i], "setMixLevelB_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_HD[i], "setMixMute_HD_" + i, c);
                registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_HD[i], "setMixSum_HD_" + i, c);
            }

        } catch (Exception e) {
            // One try covers every registration, so the first missing method leaves every later
            // key unbound. The failure is only printed and construction goes on.
            e.printStackTrace();
        }
        // Auto switch delay helper; setParameterValue writes its value to page 6 bits 51-54.
        parame_inFailDelay = new GenericControlParameterClass(0, 63, 5);

        parame_inFailDelay.setListener(this);


        // Hue helper that holds the signed hue plus 180. getHue adds 180 on read and
        // setParameterValue subtracts it before writing.
        param_Hue = new GenericControlParameterClass(0, 360, 5);
        param_Hue.setListener(this);


        // Horizontal timing helper; updateHTiming_HD_I replaces its maximum for each input format.
        param_HTiming_HD = new GenericControlParameterClass(0, 10, 1);
        param_HTiming_HD.setListener(this);


        // Gain helper for the span -800 to 800, the same span the gain sliders in fillInfo offer.
        rgbSupport = new RGBGenericProcampClass(-800, 800);
        rgbSupport.setListener(this);


        // Offset helpers for G, B and R; the offset sliders show their value minus 100, from -100
        // to 100.
        param_G_Offset = new GenericControlParameterClass(0, 200, 10);
        param_G_Offset.setListener(this);

        param_B_Offset = new GenericControlParameterClass(0, 200, 10);
        param_B_Offset.setListener(this);

        param_R_Offset = new GenericControlParameterClass(0, 200, 10);
        param_R_Offset.setListener(this);

        // Audio caches start at -1 so the first page decode always differs and publishes. Lock
        // flags also start at -1, while the pair gaps start at 0.
        for (int i = 0; i < 16; i++) {
            mute_val[i] = -1;
            phase_val[i] = -1;
            pcm_val[i] = -1;
            audSil_val[i] = -1;
        }
        for (int i = 0; i < 8; i++) {
            lock_val[i] = -1;
            diff_val[i] = 0;
            diff_coarse[i] = 0;
        }

        // Processor helpers, one set per channel: the 6-bit field covers 0-47, the 11-bit field
        // 0-2000 and the level 0-216.
        for (int i = 0; i < 16; i++) {
            param_AP_DelayC[i] = new GenericControlParameterClass(0, 47, 5);
            param_AP_DelayF[i] = new GenericControlParameterClass(0, 2000, 200);
            param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
            param_AP_DelayC[i].setListener(this);
            param_AP_DelayF[i].setListener(this);
            param_AP_LVL[i].setListener(this);
        }


        // Mixer level helpers for inputs A and B of each of the sixteen channels, both covering
        // 0-192.
        for (int i = 0; i < mix_aLevelParameters_HD.length; i++) {
            mix_aLevelParameters_HD[i] = new GenericControlParameterClass(0, 192, 10);
            mix_aLevelParameters_HD[i].setListener(this);


            mix_bLevelParameters_HD[i] = new GenericControlParameterClass(0, 192, 10);
            mix_bLevelParameters_HD[i].setListener(this);
        }
        // Alarms are created after the handler and helper setup, and the service then joins
        // AutoSaver; stopCommand removes it again.
        createServiceAlarmHandler();
        initAlarms();
        AutoSaver.register(this);
    }


    /**
     * Creates every alarm against the shared alarm key map and arranges them under the root group
     * dServiceAlarmGroup. The root holds input, reference, audio, test and card system groups;
     * audio holds processor group presence, silence, mute and HD output mute. The root group is
     * also published in parameters, and the card LED alarm is added both to the root and to the
     * key map.
     */
    private void initAlarms() {
        String device = "FRS-801i_125";
        this.logID_ref = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence", device, this.mapAccessAlarms);

        int i;
        // Sixteen channel silence alarms, keyed by IC_StringKeys.AUD_SILENCE so that checkSilence
        // can dispatch them by channel index.
        for(i = 0; i < 16; ++i) {
            this.logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(IC_StringKeys.AUD_SILENCE[i], LEX.TITLE_CH_SILENCE[i], device, this.mapAccessAlarms);
        }

        this.logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, this.mapAccessAlarms);
        this.logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, this.mapAccessAlarms);
        this.logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, this.mapAccessAlarms);
        this.logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, this.mapAccessAlarms);
        this.logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error", device, this.mapAccessAlarms);
        this.logID_AudioAlarm = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", "Silence or Overload Detected", device, this.mapAccessAlarms);
        this.logID_Test = ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars & Tone", device, this.mapAccessAlarms);
        this.logID_CardSystem = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, this.mapAccessAlarms);
        this.csTextAlarm = ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device, this.mapAccessAlarms);
        this.logID_failover = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", FAIL_OVER_DETECTED, device, this.mapAccessAlarms);
        this.logID_a1Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247], device, this.mapAccessAlarms);
        this.logID_a2Presence = ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248], device, this.mapAccessAlarms);
        this.logID_InputFormat = ServiceAlarmHandler.createTextAlarm("inFormat", LEX.GenericTitles[95], device, this.mapAccessAlarms);
        this.logID_RefMismatch = ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200], device, this.mapAccessAlarms);

        // Mute alarms reuse the keys of the audio processor and mixer mute parameters, one of each
        // per channel.
        for(i = 0; i < this.logID_AudProcMute.length; ++i) {
            this.logID_AudProcMute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, this.mapAccessAlarms);
            this.logID_AudMix_HD_Mute[i] = ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i], LEX.TITLE_CH_MUTE_MIXER_HD[i], device, this.mapAccessAlarms);
        }

        ServiceAlarmGroup grpIn = new ServiceAlarmGroup("GRP_IN", LEX.GenericAlarmGroupNames[9]);
        ServiceAlarmGroup grpRef = new ServiceAlarmGroup("GRP_REF", LEX.GenericAlarmGroupNames[1]);
        ServiceAlarmGroup grpTest = new ServiceAlarmGroup("GRP_TEST", LEX.GenericAlarmGroupNames[2]);
        ServiceAlarmGroup grpCS = new ServiceAlarmGroup("GRP_CARD_SYSTEM", LEX.GenericAlarmGroupNames[5]);
        ServiceAlarmGroup grpAudio = new ServiceAlarmGroup("GRP_AUDIO", LEX.GenericAlarmGroupNames[6]);
        ServiceAlarmGroup grpAudioProc = new ServiceAlarmGroup("GRP_AUDIO_PROC", LEX.GenericAlarmGroupNames[28]);
        ServiceAlarmGroup grpAudioProcGrpPres = new ServiceAlarmGroup("GRP_PRESENCE", "Group Presence");
        ServiceAlarmGroup grpAudioProcSilDet = new ServiceAlarmGroup("GRP_SILENCE_DETECT", "Silence Detect");
        ServiceAlarmGroup grpAudioProcMute = new ServiceAlarmGroup("GRP_MUTE_PROC", "Proc. Mute");
        ServiceAlarmGroup grpHDOut = new ServiceAlarmGroup("GRP_HD_OUT", "HD Output Mute");
        // Nesting: the processor and HD output groups sit under audio, and presence, silence and
        // processor mute sit under the processor group.
        grpAudio.addAlarmGroup(grpAudioProc);
        grpAudio.addAlarmGroup(grpHDOut);
        grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
        grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
        grpAudioProc.addAlarmGroup(grpAudioProcMute);
        this.alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
        this.alarmGrp.addAlarmGroup(grpIn);
        this.alarmGrp.addAlarmGroup(grpRef);
        this.alarmGrp.addAlarmGroup(grpAudio);
        this.alarmGrp.addAlarmGroup(grpTest);
        this.alarmGrp.addAlarmGroup(grpCS);
        grpIn.addLeafAlarm(this.logID_InputError);
        grpIn.addLeafAlarm(this.logID_InputFormat);
        grpIn.addLeafAlarm(this.logID_failover);
        grpRef.addLeafAlarm(this.logID_ref);
        grpRef.addLeafAlarm(this.logID_RefMismatch);

        for(i = 0; i < this.logID_AudGrp.length; ++i) {
            grpAudioProcGrpPres.addLeafAlarm(this.logID_AudGrp[i]);
        }

        grpAudioProcSilDet.addLeafAlarm(this.logID_AudioAlarm);

        for(i = 0; i < 16; ++i) {
            grpAudioProcSilDet.addLeafAlarm(this.logID_AudSilence[i]);
        }

        for(i = 0; i < this.logID_AudProcMute.length; ++i) {
            grpAudioProcMute.addLeafAlarm(this.logID_AudProcMute[i]);
        }

        for(i = 0; i < this.logID_AudMix_HD_Mute.length; ++i) {
            grpHDOut.addLeafAlarm(this.logID_AudMix_HD_Mute[i]);
        }

        grpTest.addLeafAlarm(this.logID_Test);
        grpCS.addLeafAlarm(this.logID_CardSystem);
        grpCS.addLeafAlarm(this.csTextAlarm);
        grpCS.addLeafAlarm(this.logID_a1Presence);
        grpCS.addLeafAlarm(this.logID_a2Presence);
        // Card LED alarm is created here and registered under its own key, next to the alarms the
        // create calls above already received.
        this.alarmGrp.addLeafAlarm(this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));
        this.parameters.put("dServiceAlarmGroup", this.alarmGrp);
        this.mapAccessAlarms.put(this.cardLedAlarm.getKey(), this.cardLedAlarm);
    }

    /**
     * Leaves AutoSaver, detaches and drops the helpers so they stop calling setParameterValue,
     * marks the service stopped under syncAllData, and only then runs the superclass stop.
     */
    public void stopCommand() {
        AutoSaver.remove(this);
        this.parame_inFailDelay.setListener(null);
        this.parame_inFailDelay = null;
        this.param_Hue.setListener(null);
        this.param_Hue = null;
        this.rgbSupport.setListener(null);
        this.rgbSupport = null;
        this.param_G_Offset.setListener(null);
        this.param_G_Offset = null;
        this.param_B_Offset.setListener(null);
        this.param_B_Offset = null;
        this.param_R_Offset.setListener(null);
        this.param_R_Offset = null;

        int i;
        for(i = 0; i < 16; ++i) {
            this.param_AP_DelayC[i].setListener(null);
            this.param_AP_DelayF[i].setListener(null);
            this.param_AP_LVL[i].setListener(null);
            this.param_AP_DelayC[i] = null;
            this.param_AP_DelayF[i] = null;
            this.param_AP_LVL[i] = null;
        }

        for(i = 0; i < this.mix_aLevelParameters_HD.length; ++i) {
            this.mix_aLevelParameters_HD[i].setListener(null);
            this.mix_bLevelParameters_HD[i].setListener(null);
            this.mix_aLevelParameters_HD[i] = null;
            this.mix_bLevelParameters_HD[i] = null;
        }

        // Set under the lock on which getServiceDataObject waits, so its next check sees the flag
        // and returns null if the pages never became ready.
        synchronized(this.syncAllData) {
            this.serviceStopped = true;
        }

        super.stopCommand();
    }

    /**
     * Resolves the named method with getDeclaredMethod on the runtime class, so a handler has to
     * be declared on that exact class. It stores the method under the key, and a second put with
     * the same key replaces the first.
     */
    private void registerHandler(Map map, String key, String methodName, Class[] params) throws NoSuchMethodException {
        Class c = this.getClass();
        Method method = c.getDeclaredMethod(methodName, params);
        map.put(key, method);
    }

    /**
     * Creates the eight page maps and lists each bit field that the generic path watches. Each
     * entry gives its key, getter and setter method names, page, first and last bit, range, and
     * the final write argument the setters pass on. notificationFromTheModule compares bits
     * lsb..msb of the old and new page for every entry of the received page. A null getter means
     * the field is never published from a page change, and a null setter makes it read-only.
     */
    private void fillparams() {
        for(int i = 0; i < 8; ++i) {
            this.params[i] = new HashMap();
        }

        // Page 0 entries are read-only status bits; the two at 52 and 53 go through
        // getGenInt_Abus, which also updates the card system status.
        this.params[0].put("vCD1", new pItem("vCD1", "getGenInt", null, 0, 56, 56, 0, 1, 0));
        this.params[0].put("vCD2", new pItem("vCD2", "getGenInt", null, 0, 57, 57, 0, 1, 0));
        this.params[0].put("dAbusA1Pres", new pItem("dAbusA1Pres", "getGenInt_Abus", null, 0, 52, 52, 0, 1, 0));
        this.params[0].put("dAbusA2Pres", new pItem("dAbusA2Pres", "getGenInt_Abus", null, 0, 53, 53, 0, 1, 0));
        this.params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 55, 55, 0, 1, 0));
        this.params[0].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable", "getAudioAlarm", null, 0, 58, 58, 0, 1, 0));
        // Offsets occupy full bytes at 56, 64 and 72 of page 1, and getOffset and setOffset tell
        // them apart by that first bit.
        this.params[1].put("vOffsetG", new pItem("vOffsetG", "getOffset", "setOffset", 1, 56, 63, 0, 255, 21));
        this.params[1].put("vOffsetB", new pItem("vOffsetB", "getOffset", "setOffset", 1, 64, 71, 0, 255, 21));
        this.params[1].put("vOffsetR", new pItem("vOffsetR", "getOffset", "setOffset", 1, 72, 79, 0, 255, 21));
        this.params[4].put("vVTiming_HD", new pItem("vVTiming_HD", "getVTiming", "setVTiming", 4, 22, 32, 0, 1125, 21));
        this.params[4].put("vHTiming_HD", new pItem("vHTiming_HD", "getHTiming", "setHTiming", 4, 33, 45, 0, 2640, 21));
        this.params[4].put("dFieldMode", new pItem("dFieldMode", "getGenInt", "setGenInt", 4, 46, 47, 0, 2, 21));
        // No getter: page 4 changes of this field are handled by checkCardSystem in
        // notificationFromTheModule instead.
        this.params[4].put("dCardSystemConfig", new pItem("dCardSystemConfig", null, "setGenInt", 4, 49, 50, 0, 2, 48));
        this.params[4].put("vAUDInsert_HD", new pItem("vAUDInsert_HD", "getAudioInsert", "setAudioInsert", 4, 52, 53, 0, 3, 51));

        // One detection bit per channel, starting at page 4 bit 56, so the entry for index i sits
        // at bit 56 + i and getGenInt_ChDet recovers i from it.
        for(int i = 0; i < CHANNELS_ALARMS.length; ++i) {
            this.params[4].put(CHANNELS_ALARMS[i], new pItem(CHANNELS_ALARMS[i], "getGenInt_ChDet", "setGenInt", 4, 56 + i, 56 + i, 0, 1, 55));
        }

        this.params[6].put("dUserMode", new pItem("dUserMode", "getSelectUsr", "setSelectUsr", 6, 22, 24, 0, 7, 21));
        this.params[6].put("uUC", new pItem("uUC", "getRcpSave", "saveConfig", 6, 25, 25, 0, 1, 21));
        this.params[6].put("dLoadConfig", new pItem("dLoadConfig", "getRcpLoad", "loadConfig", 6, 26, 26, 0, 1, 21));
        this.params[6].put("dLoadFactory", new pItem("dLoadFactory", "getRcpFactory", "loadFactory", 6, 0, 0, 0, 0, 0));
        this.params[6].put("vFrzMode", new pItem("vFrzMode", "getGenInt", "setGenInt", 6, 28, 29, 0, 2, 27));
        this.params[6].put("dGpiConfig", new pItem("dGpiConfig", "getGenInt", "setGenInt", 6, 39, 39, 0, 1, 27));
        this.params[6].put("aNoSignalThreshold", new pItem("aNoSignalThreshold", "getGenInt", "setGenInt", 6, 40, 42, 0, 4, 27));
        this.params[6].put("aNSAlarmDelay", new pItem("aNSAlarmDelay", "getGenInt", "setGenInt", 6, 43, 47, 0, 16, 27));
        // getSrcSel also sets srcSelModified, which makes the page 6 branch re-run getInStatus
        // with the new selection.
        this.params[6].put("dSrcSelIn", new pItem("dSrcSelIn", "getSrcSel", "setGenInt", 6, 49, 49, 0, 1, 48));
        this.params[6].put("dAutoSwitch", new pItem("dAutoSwitch", "getGenInt", "setGenInt", 6, 50, 50, 0, 1, 48));
        this.params[6].put("dAutoSwitchDelay", new pItem("dAutoSwitchDelay", "getAutoSwitch", "setAutoSwitch", 6, 51, 54, 0, 15, 48));
        this.params[6].put("vTest", new pItem("vTest", "getGenIntTest", "setGenInt", 6, 55, 55, 0, 1, 48));
        // getRefFormat reads four bits here, while ref_present is derived from the three bits at
        // the same position.
        this.params[6].put("avRefFormat", new pItem("avRefFormat", "getRefFormat", null, 6, 64, 67, 0, 15, 0));
        this.params[6].put("vInputFail", new pItem("vInputFail", "getInputFiled", null, 6, 68, 68, 0, 1, 0));
        this.params[6].put("vHue", new pItem("vHue", "getHue", "setHue", 6, 71, 79, -180, 180, 70));
        // Option bits on page 7, read-only; getAudioOption also recomputes aControl.
        this.params[7].put("dAudOptionStatus", new pItem("dAudOptionStatus", "getAudioOption", null, 7, 21, 21, 0, 1, -1));
        this.params[7].put("dVidOptionStatus", new pItem("dVidOptionStatus", "getVideoOption", null, 7, 22, 22, 0, 1, -1));
    }

    /**
     * Builds the service entries shown to lookup clients: name, comment, type, status, the rack
     * position parsed from the token, group and service info. It hands them, with a new proxy, to
     * initProtocol.
     */
    public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
        System.out.println("FRS-801i ID 125 FOUND!");
        Entry[] temp = new Entry[]{new Name("FRS-801i ID 125"), new Comment("HD/SD Frame Synchronizer"), new BasicServiceType("FRS-801i_125"), new MirandaServiceStatus("OK"), new PhysicalGroup("RACK 0",
                new StringBuffer().append(this.tokenHandler.getStringFrameTypeFromMessageToken(token)).append(" ").append(this.tokenHandler.getFrameIDFromMessageToken(token)).toString(), String.valueOf(this.tokenHandler.getFrameSlotFromMessageToken(token))), new LogicalGroup("Grp0", "Fct0"), new ServiceInfo("FRS-801i_125", "Northwind Video Corp", "Northwind Video Corp", "1.00", "Imaging", "766-9900-100")};
        this.setModuleParameters(32, 80, 5);
        this.serviceType = "FRS-801i_125";
        this.initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, new MTGenProxy(this, this.nameList));
    }

    /**
     * Builds the static metadata for every parameter key: status tables wrapped with 23, choice
     * lists with 22 and sliders with 21, stored under the key plus _INFO, along with a few initial
     * values. Several keys share one MTParameter or one choice array, so a change made in place to
     * a shared object shows under every key that holds it.
     */
    private void fillInfo(){

      MTChoiceInfo chInfo;
      MTSliderInfo slInfo;
      MTChoice[] onOffChoice = new MTChoice[2];
      onOffChoice[0] = new MTChoice(LEX.GenericKeys[19],null,true);
      onOffChoice[1] = new MTChoice(LEX.GenericKeys[18],null,true);
      MTStatus[] onOffStatus = new MTStatus[2];
      onOffStatus[0] = new MTStatus(LEX.GenericKeys[19],null,0);
      onOffStatus[1] = new MTStatus(LEX.GenericKeys[18],null,1);
      MTStatus[] status;
      MTStatus[] okWarningStatus = new MTStatus[2];
      // Two-entry OK/warning table, shared by avWarning_INFO and aMonitAlarmEnable_INFO.
      okWarningStatus[0] = new MTStatus(LEX.GenericKeys[0],null,1);
      okWarningStatus[1] = new MTStatus(LEX.GenericKeys[3],null,2);
      MTStatusInfo stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[0];
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[1],null,3);
      parameters.put("avError_INFO",new MTParameter(stInfo,23,true, 1));
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[1];
      stInfo.status = okWarningStatus;
      parameters.put("avWarning_INFO",new MTParameter(stInfo,23,true, 1));
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericKeys[168];
      stInfo.status = onOffStatus;
      parameters.put("vCD1_INFO",new MTParameter(stInfo,23,true, 1));
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericKeys[169];
      stInfo.status = onOffStatus;
      parameters.put("vCD2_INFO",new MTParameter(stInfo,23,true, 1));

      // Input status table indexed by the code from getInStatus: 0-5 one per input format, 6
      // failover, 7 and 8 the two input error cases, and 9 reference mismatch.
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[2];
      stInfo.status = new MTStatus[10];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[146],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[147],null,1);
      stInfo.status[2] = new MTStatus(LEX.GenericKeys[148],null,1);
      stInfo.status[3] = new MTStatus(LEX.GenericKeys[149],null,1);
      stInfo.status[4] = new MTStatus(LEX.GenericKeys[150],null,1);
      stInfo.status[5] = new MTStatus(LEX.GenericKeys[151],null,1);
      stInfo.status[6] = new MTStatus(FAIL_OVER_DETECTED,null,3);
      stInfo.status[7] = new MTStatus(LEX.GenericKeys[173],null,3);
      stInfo.status[8] = new MTStatus(LEX.GenericTitles[57],null,3);
      stInfo.status[9] = new MTStatus(LEX.GenericLogTitles[16],null,3);
      parameters.put("avStatusIn_INFO",new MTParameter(stInfo,23,true, 1));

      // One object serves all four group presence keys.
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[140];
      status = new MTStatus[2];
      status[0] = new MTStatus(LEX.GenericKeys[19],null,3);
      status[1] = new MTStatus(LEX.GenericKeys[18],null,1);
      stInfo.status = status;
      MTParameter paramAudio = new MTParameter(stInfo,23,true, 1);
      parameters.put("aDetectGrp1_INFO",paramAudio);
      parameters.put("aDetectGrp2_INFO",paramAudio);
      parameters.put("aDetectGrp3_INFO",paramAudio);
      parameters.put("aDetectGrp4_INFO",paramAudio);

      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[96];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[152],null,true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[153],null,true);
      parameters.put("vHDOutFormat_INFO",new MTParameter(chInfo,22,true, 2));
      // Reference format table with eight entries, matching getRefFormat, which maps every code
      // above 6 to 7.
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[30];
      stInfo.status = new MTStatus[8];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[154],null,0);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[38],null,1);
      stInfo.status[2] = new MTStatus(LEX.GenericKeys[39],null,1);
      stInfo.status[3] = new MTStatus(LEX.GenericKeys[148],null,1);
      stInfo.status[4] = new MTStatus(LEX.GenericKeys[149],null,1);
      stInfo.status[5] = new MTStatus(LEX.GenericKeys[150],null,1);
      stInfo.status[6] = new MTStatus(LEX.GenericKeys[151],null,1);
      stInfo.status[7] = new MTStatus(LEX.GenericKeys[155],null,2);
      parameters.put("avRefFormat_INFO",
          new MTParameter(stInfo,23,true, 1));

      // Rgb mode info
      chInfo = new MTChoiceInfo();
      chInfo.name = "RGB Mode";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] = new MTChoice("YCbCr",null,true);
      chInfo.choices[1] = new MTChoice("GBR",null,true);
      
      parameters.put("vRgbMode_INFO",new MTParameter(chInfo,22,true, 2));
      // Initial colour mode 0, the same value rgbMode_val starts with.
      parameters.put("vRgbMode",ServiceConstants.IntegerParams[0]);
      
      // Gain sliders cover -800 to 800, the signed range of the 11-bit gain fields after
      // checkProcampValues.
      slInfo = new MTSliderInfo(LEX.GenericTitles[109],
          -800.0,800.0,1.0,50,0.0,"");
      parameters.put("vLuma_INFO",new MTParameter(
          slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[110],
          -800.0,800.0,1.0,50,0.0,"");
      parameters.put("vChroma_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[111],
          -800.0,800.0,1.0,50,0.0,"");
      parameters.put("vAllGain_INFO",new MTParameter(slInfo,21,true, 1));


      slInfo = new MTSliderInfo(LEX.GenericTitles[114],
          -800.0,800.0,1.0,160,0.0,"");
      parameters.put("vGGain_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[118],
          -800.0,800.0,1.0,160,0.0,"");
      parameters.put("vBGain_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[119],
          -800.0,800.0,1.0,160,0.0,"");
      parameters.put("vRGain_INFO",new MTParameter(slInfo,21,true, 1));


      // Offset sliders cover -100 to 100, the offset helpers' 0-200 shifted down by 100.
      slInfo = new MTSliderInfo(LEX.GenericTitles[164],
          -100.0,100.0,1.0,20,0.0,"");
      parameters.put("vOffsetG_INFO",
          new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[121],
          -100.0,100.0,1.0,20,0.0,"");
      parameters.put("vOffsetB_INFO",new MTParameter(slInfo,21,true, 1));
      slInfo = new MTSliderInfo(LEX.GenericTitles[122],
          -100.0,100.0,1.0,20,0.0,"");
      parameters.put("vOffsetR_INFO",new MTParameter(slInfo,21,true, 1));

	  // Vertical timing slider; getVTimingI later replaces its maximum of 1125 with the value for
	  // the current format.
	  MTSliderInfo slInfoTimingVertical = new MTSliderInfo (
	  		LEX.GenericTitles[52],
	        0.0,1125.0,1.0,100,0.0,LEX.GenericUnits[7]);
	  parameters.put(
            "vVTiming_HD_INFO",
            new MTParameter(slInfoTimingVertical,21,true, 2)
            );
      
      chInfo = new MTChoiceInfo();
      chInfo.name = ADDITIONAL_FRAME_DELAY_STR;
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0]
              = new MTChoice(LEX.GenericKeys[71],
                             LEX.GenericKeys_RCP[71],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[72],
                           LEX.GenericKeys_RCP[72],true);
      chInfo.choices[2] =
              new MTChoice(LEX.GenericKeys[73],
                           LEX.GenericKeys_RCP[73],true);
      parameters.put("dFieldMode_INFO", new MTParameter(chInfo,22,true, 2));
      
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[131];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[75],
                           LEX.GenericKeys_RCP[75],true);
      parameters.put("vAUDInsert_HD_INFO",
              new MTParameter(chInfo,22,true, 2));

      
      // Input selector with two choices, matching the single bit at page 6 bit 49.
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[100];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[168],
                           "1",true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[169],
                           "2",true);
      parameters.put("dSrcSelIn_INFO",
              new MTParameter(chInfo,22,true, 2));
      
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[101];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],
                           null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[18],
                           null,true);
      parameters.put("dAutoSwitch_INFO",
              new MTParameter(chInfo,22,true, 2));

      chInfo = new MTChoiceInfo();
      chInfo.name = "75% Color Bars & Tone";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],
                           null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[18],
                           null,true);
      parameters.put("vTest_INFO",
              new MTParameter(chInfo,22,true, 2));
      
     
      
      // Auto switch delay slider 0-15, matching the 4-bit field at page 6 bits 51-54.
      slInfo = new MTSliderInfo(LEX.GenericTitles[102],
                                  0.0,15.0,1.0,3,0.0,LEX.GenericUnits[0]);
      
      parameters.put("dAutoSwitchDelay_INFO",
              new MTParameter(slInfo,21,true, 2));
      
      // Hue slider -180 to 180, the signed 9-bit hue field that getHue decodes.
      slInfo = new MTSliderInfo(LEX.GenericTitles[104],
    		  					-180.0,180.0,1.0,10,0.0,LEX.GenericUnits[11]);
      parameters.put("vHue_INFO",
              new MTParameter(slInfo,21,true, 2));
      
      
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[60];
      chInfo.choices = new MTChoice[4];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[84],
                                       LEX.GenericKeys_RCP[84],true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[85],
                                       LEX.GenericKeys_RCP[85],true);
      chInfo.choices[2] = new MTChoice(LEX.GenericKeys[86],
                                       LEX.GenericKeys_RCP[86],true);
      chInfo.choices[3] = new MTChoice(LEX.GenericKeys[87],
                                       LEX.GenericKeys_RCP[87],true);
      parameters.put("dUserMode_INFO",new MTParameter(chInfo,22,true, 2));

      // Queues the initial preset index through addSST; it reaches parameters on the first flush.
      addSST("dUserMode",ServiceConstants.IntegerParams[selectedUser]);

      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[59];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[89],
                           LEX.GenericKeys_RCP[89],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[90],
                           LEX.GenericKeys_RCP[90],true);
      parameters.put("uUC_INFO",
              new MTParameter(chInfo,22,true, 2));
      // Momentary save control starts idle at 0; saveConfig shows 1 while a save runs and RcpTask
      // brings it back.
      parameters.put("uUC", UPDATE_VAL_ZERO);

      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[58];
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[88],
                           LEX.GenericKeys_RCP[88],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[33],
                           LEX.GenericKeys_RCP[33],true);
      parameters.put("dLoadConfig_INFO",
              new MTParameter(chInfo,22,true, 2));
      parameters.put("dLoadConfig", UPDATE_VAL_ZERO);
      
      
      
      
      
      chInfo = new MTChoiceInfo();
      chInfo.name =  LEX.GenericTitles[105];
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[19],
                           null,true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[172],
                           LEX.GenericKeys_RCP[172],true);
      chInfo.choices[2] =
              new MTChoice(LEX.GenericKeys[82],
                           LEX.GenericKeys_RCP[82],true);
      parameters.put("vFrzMode_INFO",
              new MTParameter(chInfo,22,true, 2));


      stInfo = new MTStatusInfo();
      stInfo.name =  "Input Fail";
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,3);
      parameters.put("vInputFail_INFO",
          new MTParameter(stInfo,23,true, 1));

      

      
      chInfo = new MTChoiceInfo();
      chInfo.name = TITLE_SIG_THRESHOLD;
      chInfo.choices = new MTChoice[5];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175],null,true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176],null,true);
      chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177],null,true);
      chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178],null,true);
      chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179],null,true);
      parameters.put("aNoSignalThreshold_INFO",
              new MTParameter(chInfo,22,true, 2));


      // Sixteen choices, one per DELAY_SEC label, for the 0-16 alarm delay field on page 6.
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[25];
      chInfo.choices = new MTChoice[16];
      for (int i=0;i<DELAY_SEC.length;i++)
        chInfo.choices[i] = new MTChoice(DELAY_SEC[i],null,true);

      parameters.put("aNSAlarmDelay_INFO",
              new MTParameter(chInfo,22,true, 2));
      // Communication status shown through the ALERT key, which setAlert sets to 1 while access is
      // blocked.
      stInfo = new MTStatusInfo();
      stInfo.name =  "Communication Status";
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus("OK",null,1);
      stInfo.status[1] = new MTStatus("Busy",null,2);
      
      parameters.put("ALERT_INFO",
          new MTParameter(stInfo,23,true, 1));
      //-------------------------
      // Audio specific
      //-------------------------
      
      // NOTE: same object for all channels!
      // Force LOCK
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[14];
      chInfo.choices = onOffChoice;
      // Lock entry shared by all eight channel-pair lock keys.
      MTParameter chLockParam = new MTParameter(chInfo,22,true, 2);

      // Channel mute
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[5];
      chInfo.choices = onOffChoice;
      MTParameter chMuteParam = new MTParameter(chInfo,22,true, 2);

      // Channel Non-PCM detection
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[123];
      chInfo.choices = onOffChoice;
      MTParameter chNonPcmDet = new MTParameter(chInfo,22,true, 2);

      // Channel Level
      slInfo = new MTSliderInfo(_CH, -96.0,
                                  12.0,0.5,10,0.0,LEX.GenericUnits[4]);
      // Level slider shared by all sixteen processor channels, titled with _CH.
      MTParameter lvlParam = new MTParameter(slInfo,21,true, 1);

      // Channel Phase invert
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[76];
      chInfo.choices = onOffChoice;
      MTParameter chPhInvertParam = new MTParameter(chInfo,22,true, 2);
      
      // Audio Delay coarse channel 1
      slInfo = new MTSliderInfo(LEX.GenericTitles[74],0.0,
          2000.0,1.0,200,0.0,LEX.GenericUnits[1]);
      MTParameter coarseDelayCh1Param = new MTParameter(slInfo,21,true, 1);

      // Audio Delay fine channel 1
      slInfo = new MTSliderInfo(LEX.GenericTitles[75],0.0,
          47.0,1.0,3,0.0,LEX.GenericUnits[8]);
      MTParameter fineDelayCh1Param = new MTParameter(slInfo,21,true, 1);


      // i walks the sixteen channel keys in pairs while j counts the eight pairs, so each channel
      // key gets the shared entry and each pair gets one lock entry.
      for (int i=0,j=0;i<16;i+=2,j++){
        parameters.put(AUDIO_LVL_KEYS_I[i],lvlParam);
        parameters.put(AUDIO_LVL_KEYS_I[i+1],lvlParam);
        
        parameters.put(AUDIO_MUTE_KEYS_I[i],chMuteParam);
        parameters.put(AUDIO_MUTE_KEYS_I[i+1],chMuteParam);

        parameters.put(AUDIO_PHASE_KEYS_I[i],chPhInvertParam);
        parameters.put(AUDIO_PHASE_KEYS_I[i+1],chPhInvertParam);

        parameters.put(AUDIO_DLY_C_KEYS_I[i],coarseDelayCh1Param);
        parameters.put(AUDIO_DLY_C_KEYS_I[i+1],coarseDelayCh1Param);

        parameters.put(AUDIO_DLY_F_KEYS_I[i],fineDelayCh1Param);
        parameters.put(AUDIO_DLY_F_KEYS_I[i+1],fineDelayCh1Param);

        parameters.put(AUDIO_PCM_KEYS_I[i],chNonPcmDet);
        parameters.put(AUDIO_PCM_KEYS_I[i+1],chNonPcmDet);
        
        parameters.put(AUDIO_LOCK_KEYS_I[j],chLockParam);
    	}

      // Audio operation mode
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[84];
      chInfo.choices = new MTChoice[4];
      chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19],LEX.GenericKeys_RCP[19],true);
      chInfo.choices[1] = new MTChoice(LEX.GenericKeys[116],LEX.GenericKeys_RCP[116],true);
      chInfo.choices[2] = new MTChoice(LEX.GenericKeys[117],LEX.GenericKeys_RCP[117],true);
      chInfo.choices[3] = new MTChoice(LEX.GenericKeys[118],LEX.GenericKeys_RCP[118],true);
      // Four operation modes shared by all channels, matching cases 0-3 in updateMixDependents_HD.
      MTParameter opModeParam = new MTParameter(chInfo,22,true, 2);

      // Each bus and channel selector gets its own MTChoiceInfo, because checkCardSystem and
      // updateChannelsA_HD/B_HD replace the choices of single channels; the choice arrays
      // themselves are shared.
      for (int i=0;i<16;i++){
        parameters.put(AUD_OP_MODE_KEYS_I_HD[i],opModeParam);
        // Mixer
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[85];
        chInfo.choices = abusSel_V_A1_A2;
        MTParameter param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i],param);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[85];
        chInfo.choices = abusSel_V_A1_A2;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i],param);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[86];
        chInfo.choices = channelSel_A;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i],param);
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[86];
        chInfo.choices = channelSel_A;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i],param);

        slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0,
                                  0.0,0.5,10,0.0,LEX.GenericUnits[4]);
        param = new MTParameter(slInfo,21,true,1);
        parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i],param);

        slInfo = new MTSliderInfo(LEX.GenericTitles[10], -96.0,
                                  0.0,0.5,10,0.0,LEX.GenericUnits[4]);
        param = new MTParameter(slInfo,21,true, 1);
        parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i],param);


      }
      // Sum choices 0-2, which setMixSum_HD writes as 0xB4, 0xBA and 0xC0 into input A's level
      // byte.
      MTChoice[] sumChoices = new MTChoice[3];
      sumChoices[0] = new MTChoice("-6 dB",null,true);
      sumChoices[1] = new MTChoice("-3 dB",null,true);
      sumChoices[2] = new MTChoice("0 dB",null,true);

      for (int i=0;i<16;i++){
        // Mixer mute
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;
        MTParameter param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_MUTE_MIX_KEYS_I_HD[i],param);
        // Mixer level sum
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[87];
        chInfo.choices = sumChoices;
        param = new MTParameter(chInfo,22,true, 2);
        parameters.put(AUD_LEVEL_SUM_KEYS_I_HD[i],param);

        
      }
      chInfo = new MTChoiceInfo();
      chInfo.name = "LOAD";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericTitles[28],
                           LEX.GenericKeys_RCP[32],true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[33],
                           LEX.GenericKeys_RCP[33],true);
      parameters.put("dLoadFactory_INFO",
              new MTParameter(chInfo,22,true, 2));
      parameters.put("dLoadFactory", UPDATE_VAL_ZERO);

      // Card system choices 0-2, the same codes checkCardSystem uses to pick abusSel_V,
      // abusSel_V_A1 or abusSel_V_A1_A2.
      chInfo = new MTChoiceInfo();
      chInfo.name = LEX.GenericTitles[245];
      chInfo.choices = new MTChoice[3];
      chInfo.choices[0] =
              new MTChoice(LEX.GenericKeys[252],
                           "V",true);
      chInfo.choices[1] =
              new MTChoice(LEX.GenericKeys[253],
                           "A1",true);
      chInfo.choices[2] =
              new MTChoice(LEX.GenericKeys[254],
                           "A1A2",true);
      
      parameters.put("dCardSystemConfig_INFO",
              new MTParameter(chInfo,22,true, 2));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[247];
      // One status array shared by the A1 and A2 presence entries.
      MTStatus[] st = new MTStatus[2];
      st[0] = new MTStatus(
          LEX.GenericKeys[19],null,0);
      st[1] = new MTStatus(LEX.GenericKeys[18],null,1);
      stInfo.status = st;
      parameters.put("dAbusA1Pres_INFO",
          new MTParameter(stInfo,23,true, 1));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[248];
      stInfo.status = st;
      parameters.put("dAbusA2Pres_INFO",
          new MTParameter(stInfo,23,true, 1));

      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[246];
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[0],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[255],null,3);
      parameters.put("dCardSystemStatus_INFO",
                     new MTParameter(stInfo,23,true, 1));

      
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[72];
      status = new MTStatus[2];
      status[0] = new MTStatus(LEX.GenericKeys[103],null,2);
      status[1] = new MTStatus(LEX.GenericKeys[104],null,1);
      stInfo.status = status;
      parameters.put("dAudOptionStatus_INFO",
          new MTParameter(stInfo,23,true, 1));
      
      
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[73];
      status = new MTStatus[2];
      status[0] = new MTStatus(LEX.GenericKeys[256],null,2);
      status[1] = new MTStatus(LEX.GenericKeys[257],null,1);
      stInfo.status = status;
      parameters.put("dVidOptionStatus_INFO",
          new MTParameter(stInfo,23,true, 1));
      
      
      // Two choices for the one-bit dGpiConfig field at page 6 bit 39.
      chInfo = new MTChoiceInfo();
      chInfo.name = "Lock Input Selection";
      chInfo.choices = new MTChoice[2];
      chInfo.choices[0] =
              new MTChoice("Update Input Select with User Preset",LEX.GenericKeys[19],true);
      chInfo.choices[1] =
              new MTChoice("Do not change Input Select with User Preset",LEX.GenericKeys[18],true);
      parameters.put("dGpiConfig_INFO",
              new MTParameter(chInfo,22,true, 2));

      
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[259];
      stInfo.status = new MTStatus[2];
      stInfo.status[0] = new MTStatus(LEX.GenericKeys[19],null,1);
      stInfo.status[1] = new MTStatus(LEX.GenericKeys[18],null,2);
      parameters.put("dLocalConfig_INFO",
          new MTParameter(stInfo,23,true, 1));
      // Initial local configuration value 0 until the page 0 field is read.
      parameters.put("dLocalConfig",ServiceConstants.IntegerParams[0]);

      

      
      stInfo = new MTStatusInfo();
      stInfo.name = "Audio Silence Alarm";
      stInfo.status = okWarningStatus;
      parameters.put("aMonitAlarmEnable_INFO",new MTParameter(stInfo,23,true, 1));

      // One on/off entry per channel alarm key, titled from CHANNELS_ALARMS_TITLES.
      for (int i=0;i<CHANNELS_ALARMS_INFO.length;i++){
        chInfo = new MTChoiceInfo();
        chInfo.name = CHANNELS_ALARMS_TITLES[i];
        chInfo.choices = onOffChoice;
        parameters.put(CHANNELS_ALARMS_INFO[i],new MTParameter(chInfo,22,true, 2));
      }


      // Three-state table for the silence result codes 0, 1 and 2 that checkSilence publishes,
      // shared by every channel.
      stInfo = new MTStatusInfo();
      stInfo.name = LEX.GenericTitles[140];
      status = new MTStatus[3];
      status[0] = new MTStatus(LEX.GenericKeys[19],null,0);
      status[1] = new MTStatus(LEX.GenericKeys[0],null,1);
      status[2] = new MTStatus(LEX.GenericKeys[3],null,2);
      stInfo.status = status;
      MTParameter paramAudioAbs = new MTParameter(stInfo,23,true, 1);
      
      for (int i=0;i<AUD_SILENCE_I.length;i++)
    	parameters.put(AUD_SILENCE_I[i],paramAudioAbs);

      }
	//-1 indetermin
	

	protected void addSST(Object key, Object val){
		//Modify the list
		if (val != null) {
			// Null values are dropped, so a getter that fails or reports no change never
			// overwrites the published value; entries wait in ServiceStateTable until
			// notifyP_Listeners.
			synchronized (ServiceStateTable){
				ServiceStateTable.put(key, val);
			}
		}
	}

	/**
	 * Copies the queued changes into parameters, notifies the proxy listeners and clears the queue
	 * while holding the queue lock, so no addSST can land between the copy and the clear. An empty
	 * queue returns before any notification.
	 */
	protected void notifyP_Listeners(){
		synchronized (ServiceStateTable){
			if (ServiceStateTable.size()==0) return;
			synchronized (parameters){
				parameters.putAll(ServiceStateTable);
			}
			notifyProxyListeners();
			ServiceStateTable.clear();
		}
	}



	public void notificationFromTheModule(String token, byte[] data, int messagetype) {
		// Page number from the 5 bits at bit 16 of the message.
		int pageID = DataParser.getValueFromBitStream(data, 16, 5);

		// Page 6 data is changed with setValueToBitStream before it is stored, so the stored copy
		// and the field comparison below both see the changed bytes.
		if (pageID == 6) {
			DataParser.setValueToBitStream(data, 0, 59, 1);
		}

		// Previous content is saved before the overwrite; the comparison loop reads old field
		// values from this copy.
		byte[] oldPage = new byte[10];
		System.arraycopy(pageBuf[pageID], 0, oldPage, 0, pageBuf[pageID].length);
		
		synchronized (pageBuf) {
			int pagesLen = data.length;
			System.arraycopy(data, 0, pageBuf[pageID], 0, pagesLen);
		}
		Object p=null;
		// Audio processor and mixer pages return early, so they never trigger the input status or
		// silence checks below.
		if (pageID >= 8 && pageID <= 15) {
			checkAudioProcamp(pageID, data);
			notifyP_Listeners();
			return;
		}
		if (pageID >= 16 && pageID <= 23) {
			checkMixer_HD(pageID, data);
			notifyP_Listeners();
			return;
		}
		// While pagesReady is false every field counts as changed, so the first round of pages
		// publishes all values even when the bytes match the old copy.
		if (pageID <= 7) {
			Iterator it=params[pageID].values().iterator();
			while(it.hasNext()){
				pItem param=(pItem)it.next();
				//---check for changes
				int itemmask = param.msb - param.lsb + 1;
				int newvalue = DataParser.getValueFromBitStream(data, param.lsb, itemmask);
				int oldvalue = DataParser.getValueFromBitStream(oldPage, param.lsb, itemmask);

				// Getters may also update cached state or dispatch alarms; only their non-null
				// result is queued.
				if (newvalue != oldvalue || !pagesReady) {
					p=getParam(param.key);
					if (p!=null){
						addSST(param.key, p);
					}
				}
			}
		}
				
		// First page 31 sets pagesReady under syncAllData and runs the derivations that need all
		// pages: preset check, reference presence (page 6 code 1-6), frame delay, input status,
		// gains, colour mode, card system and its status, and audio silence. pagesReady is set
		// before the calls because getHTiming, reached through getInStatus, returns null while it
		// is false.
		if (pageID == 31) {
			// all the pages are stable
			if (!pagesReady){
				synchronized (syncAllData) {
					pagesReady=true;
					checkUser();
					int v=DataParser.getValueFromBitStream(pageBuf[6], 64, 3);
					ref_present= v>0 && v<=6 ;
					v=DataParser.getValueFromBitStream(pageBuf[4], 46, 2);
					frameDelay=v;
					
					getInStatus();
					//Initial forcing
					checkProcampValues(pageBuf[1]);
					changeRgbMode();
					v=DataParser.getValueFromBitStream(pageBuf[4], 49, 2);
					checkCardSystem(v);
					checkCardSystemStatus();
					checkSilence();
				}
			}			
		}
		else if (pageID == 1 && pagesReady) {
			// Gains are decoded again on every page 1 notification, not only when a field changed.
			checkProcampValues(data);
			if (rgbMode_Modified){
				rgbMode_Modified=false;
				changeRgbMode();
			}
		}
		else if (pageID == 4 && pagesReady) {
			// Card system and its status are re-evaluated from bits 49-50 on every page 4; the
			// timing range is recomputed only while no reference is present.
			int v=DataParser.getValueFromBitStream(data, 49, 2);
			checkCardSystem(v);
			checkCardSystemStatus();
			if (!ref_present){
				boolean updateHTiming = false;
				v=DataParser.getValueFromBitStream(pageBuf[4], 46, 2);
				// frameDelay is updated only when it crosses between zero and non-zero. A change
				// from 0 to 2 triggers a recompute but 1 to 2 does not, since only zero or
				// non-zero changes the H timing minimum.
				if (frameDelay!=v && ((frameDelay==0 && v>0) ||(frameDelay>0 && v==0))){
					//switch frameDelay mode 
					frameDelay=v;
					updateHTiming = true;
				}
				// With no frame delay, the 11-bit value at bits 22-32 matters only as zero or
				// non-zero, or the first time it is seen.
				if (frameDelay==0){
					v=DataParser.getValueFromBitStream(pageBuf[4], 22, 11);
					if ((v==0 && vTiming!=0) || (v!=0 && vTiming==0) || vTiming==-1){	//dependent from Htiming	
						vTiming=v;
						updateHTiming = true;
					}
				}
				if (updateHTiming) {
					updateHTiming_HD_I();
					addSST("vHTiming_HD", getHTiming(params[4].get("vHTiming_HD")));
				}
			}
		}
		else if (pageID == 6 && pagesReady){
			// Input selection changed in the field loop above, so the input status is rebuilt with
			// the new selection.
			if (srcSelModified){
				srcSelModified=false;
				getInStatus();
			}
			// Reference presence toggles when the 3-bit code enters or leaves 1-6, and a toggle
			// recomputes the H timing range and value.
			int ref=DataParser.getValueFromBitStream(data, 64, 3);
			if ((ref_present && (ref==0 || ref>6)) || (!ref_present && ref>0 && ref<=6)){
				//dependent from Htiming
				ref_present = ref>0 && ref<=6;
				updateHTiming_HD_I();
				addSST("vHTiming_HD", getHTiming(params[4].get("vHTiming_HD")));		
			}
		}
		else if (pageID == 7){
			// Page 7 carries the serial number bytes and is decoded on every arrival.
			readSerial(data);
		}

		// Input status is recomputed on every page 0, and on any page after getInputFiled has run.
		if (pagesReady && (pageID==0 || inputFailedModified)) {
			getInStatus();
			if (inputFailedModified)
				inputFailedModified = false;
		}
		
		// Silence state depends on page 0 bits, so it is re-evaluated on each page 0 once the
		// pages are ready.
		if (pagesReady && pageID==0){
			checkSilence();
		}
		notifyP_Listeners();
	}





	/**
	 * Derives the input status code and the parameters that depend on the input format. A new
	 * format 0-5 republishes the format, the H and V timing ranges and values, and the format text
	 * alarm; raw values 6 and 7 are ignored. The status code is 6 on failover, else 9 on reference
	 * mismatch, else 7 or 8 on input error, else the format. Returns whether the format changed.
	 */
	private boolean getInStatus() {
		boolean changed = false;
		boolean updateIS = false;
		int inFormat = DataParser.getValueFromBitStream(pageBuf[0], 48, 3);
		if (inFormat<=5){
			if (inFormat_val != inFormat) {
				changed = true;
				// Audio insert choices and hue availability differ only between formats 0-1 and
				// 2-5. They are rebuilt on a crossing such as 1 to 3 or on the first call, but not
				// for 2 to 3.
				if ( (inFormat <= 1 && inFormat_val > 1 ) ||(inFormat>1 && inFormat_val <= 1 ) || inFormat_val==-1){
					updateAudioInsert(inFormat);
					changeParam("vHue_INFO", inFormat <=1  , null);
				}
				inFormat_val = inFormat;
					//dependent from HTiming	
				updateHTiming_HD_I();
				addSST("vHTiming_HD", getHTiming(params[4].get("vHTiming_HD")));	
				
				addSST("inFormat", new MTParameter(new Integer(inFormat_val),
							1, true, 1));
				if (inFormat_val>=0 && inFormat_val<INPUT_FORMATS.length){
					dispatchAlarm(logID_InputFormat, INPUT_FORMATS[inFormat_val]);
				}
				// Vertical range and value are republished for the new format; getVTimingI updates
				// vmax before setVTiming uses it.
				addSST("vVTiming_HD_INFO", getVTimingI());
				addSST("vVTiming_HD", getVTiming(params[4].get("vVTiming_HD")));
				updateIS=true;	
			}
		}	
	
		int val=-1;
		// Failover overrides everything: code 6 is chosen without reading the other bits, and the
		// cached bits keep their old values.
		if (inputFailed_val==1){
			val=6;
		} else {
			int refMis=DataParser.getValueFromBitStream(pageBuf[0], 54, 1);
			// Reference mismatch alarm is dispatched on every call that reaches here, whether or
			// not the bit changed.
			dispatchAlarm(logID_RefMismatch, refMis);
			int inErr=DataParser.getValueFromBitStream(pageBuf[0], 51, 1);
			int in1CD=DataParser.getValueFromBitStream(pageBuf[0], 56, 1);
			int in2CD=DataParser.getValueFromBitStream(pageBuf[0], 57, 1);				
			int inSel=DataParser.getValueFromBitStream(pageBuf[6], 49, 1);				
			// Status is recomputed only when a flag forces it or a watched bit changed; otherwise
			// val stays -1 and nothing is published.
			if (inputFailedModified || updateIS || refMis_val!=refMis ||  inErr_val!=inErr || in1CD_val!=in1CD || in2CD_val!=in2CD || inSel_val!=inSel){
				refMis_val=refMis;
				inErr_val=inErr;
				in1CD_val=in1CD;
				in2CD_val=in2CD;
				inSel_val=inSel;
				// Example: refMis 0, inErr 1, inSel 1 and in2CD 1 give 8; with in2CD 0 the result
				// is 7; with inErr 0 the code is the current format, such as 3.
				val = refMis_val ==1 ? 9 
					:(inErr_val ==1 ? ((in1CD_val==1 && inSel_val==0) || (in2CD_val==1 && inSel_val==1) ? 8 : 7)
							:  inFormat_val);
			}

		}
		if (val!=-1 && inStatusVal!=val){
			// Input error alarm changes only when the code crosses between the format range 0-5
			// and the failure range 6-9. For example, 3 to 7 raises it (1) and 8 to 2 clears it
			// (0), while 7 to 8 leaves it as it is.
			if ((inStatusVal<=5 && val>5) || (inStatusVal>5 && val<=5)){
				dispatchAlarm(logID_InputError, val<=5 ? 0 : 1);
			}
			inStatusVal=val;
			addSST("avStatusIn", new MTParameter(new Integer(val),
			1, true, 1));		
		}
	
		return changed;
	}

	/**
	 * Reads a one-bit field and publishes it only when it differs from audSil_val at index lsb
	 * minus 64, so an item at bit 64 maps to channel 0. Returns null when the value is unchanged
	 * or the read fails.
	 */
	private Object getAudioSilence(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;

		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			int idx = pi.lsb-64;
			if (audSil_val[idx] != tmp) {
				audSil_val[idx]=tmp;
				ret = new MTParameter(new Integer(tmp), 1, true,
						2);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Reads the failover bit and keeps it for getInStatus. It sets inputFailedModified so the
	 * current notification re-runs getInStatus, and dispatches the failover alarm with the raw
	 * bit.
	 */
	private Object getInputFiled(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			inputFailedModified=true;
			ret = new MTParameter(new Integer(inputFailed_val), 1, true,
					2);
			dispatchAlarm(logID_failover, inputFailed_val);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Publishes the selected input and sets srcSelModified; the flag is consumed later in the same
	 * page 6 notification.
	 */
	private Object getSrcSel(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[tmp];
			srcSelModified=true;
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Dispatches the test alarm with the raw bit and publishes the value.
	 */
	private Object getGenIntTest(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			dispatchAlarm(logID_Test, tmp);
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Stores the presence bit at index 0 for the item at bit 52 (A1) and at 1 otherwise, then
	 * re-checks the card system status. The presence alarm is raised (1) when the bit reads 0.
	 */
	private Object getGenInt_Abus(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			System.out.println("getGenInt_Abus "+pi.lsb+" "+val);
			abusPres[pi.lsb== 52 ? 0 : 1]=val;
			checkCardSystemStatus();

			ret = ServiceConstants.IntegerParams[val];
			if (pi.lsb == 52){
				dispatchAlarm(logID_a1Presence, val==0 ? 1 : 0);
			} else {
				dispatchAlarm(logID_a2Presence, val==0 ? 1 : 0);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Generic read that clamps the value to the item's range and returns the shared IntegerParams
	 * entry for it.
	 */
	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (tmp<pi.min)
				tmp=pi.min;
			if (tmp>pi.max)
				tmp=pi.max;
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reference codes above 6 collapse to 7 so the value fits the eight-entry avRefFormat_INFO
	 * table, and the reference alarm is raised for 0 and 7. Example: raw 11 publishes 7 and raises
	 * it, raw 3 publishes 3 and clears it.
	 */
	private Object getRefFormat(Object item) {
		MTParameter ret = null;
		pItem pi=(pItem)item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (tmp>6)
				tmp=7;
			ret = new MTParameter(new Integer(tmp), 1, true,
					2);
			dispatchAlarm(logID_ref, tmp==0 || tmp==7 ? 1 : 0);		
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Writes the value to the item's field through doSet and passes the request type along; the
	 * value is used as given for every type.
	 */
	private void setGenInt(String type, Object val, Object item) {
		int tmp=1;
		pItem pi=(pItem)item;
		if (type.compareTo(SET_S) == 0) {
			tmp=(Integer)val;
		}
		else {
			tmp=(Integer)val;
		}
		doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb,pi.msb,pi.wb);
	}



	/**
	 * Blocks the caller until the first page 31 has set pagesReady, re-checking every second, then
	 * returns a copy of parameters. It returns null if the service stopped before the pages were
	 * ready. putAll makes a shallow copy, so the MTParameter objects are shared with parameters.
	 */
	public Object getServiceDataObject(){
		synchronized (syncAllData) {
			try {
				while (!pagesReady && !serviceStopped){
					syncAllData.wait(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!pagesReady && serviceStopped){
				return null;
			}
		}
		
		HashMap x=new HashMap();
		x.putAll(parameters);
		return x;
	}




	/**
	 * Integer.MAX_VALUE marks a failed read; the getters below then return null and addSST skips
	 * them.
	 */
	private int getVal(pItem pi){		
		int tmp = Integer.MAX_VALUE;
		try {
			tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);					
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return tmp;	
	}

	/**
	 * Raw 4-bit delay goes through parame_inFailDelay. A MAX_VALUE result from getParameterValue
	 * is treated as no value, as with every helper here.
	 */
	private Object getAutoSwitch(Object item) {
		int x=getVal((pItem)item);
		if (x!=Integer.MAX_VALUE){
			int tmp=parame_inFailDelay.getParameterValue(x);
			if(tmp!=Integer.MAX_VALUE){
				return new MTParameter(new Integer(tmp),
					1, true,
					1);	
			}
		}
		return null;
	}

	/**
	 * Only updates the helper; the card write happens in the parame_inFailDelay branch of
	 * setParameterValue.
	 */
	private void setAutoSwitch(String type, Object val, Object item) {
		parame_inFailDelay.setParameterValue(type, (Integer)val);
	}




	/**
	 * Hue is a 9-bit two's complement field, so bit 8 set extends the sign. For example, raw 0x1FF
	 * becomes -1 and reaches the helper as 179, and raw 0x0A becomes 10 and reaches it as 190.
	 */
	private Object getHue(Object item) {
		int x=getVal((pItem)item);
		if (x!=Integer.MAX_VALUE){
			//check for negative
			if ((x & 0x100)!=0){
				x |= 0xfffffe00;
			}
			int tmp=param_Hue.getParameterValue(x+180);
			if(tmp!=Integer.MAX_VALUE){
				return new MTParameter(new Integer(tmp),
					1, true,
					1);	
			}
		}
		return null;
	}
	
	/**
	 * Only updates the helper; setParameterValue removes the 180 shift and writes page 6 bits
	 * 71-79.
	 */
	private void setHue(String type, Object val, Object item) {
		param_Hue.setParameterValue(type, (Integer)val);
	}


	/**
	 * Returns null until the pages are ready, because horizontalTimingMin_HD is not known before
	 * then. The raw count minus that minimum goes to the helper; for example, raw 1283 with
	 * minimum 1183 gives 100.
	 */
	private Object getHTiming(Object item) {
		if (!pagesReady) return null;
		pItem it = (pItem) item;		
		int x=getVal(it);
		if (x!=Integer.MAX_VALUE){
			int tmp=param_HTiming_HD.getParameterValue(x-horizontalTimingMin_HD);
			if(tmp!=Integer.MAX_VALUE){
				return new MTParameter(new Integer(tmp),
						1, true,
						1);	
			}
		}
		return null;
	}
	

	private void setHTiming(String type, Object val, Object item) {
		param_HTiming_HD.setParameterValue(type, (Integer)val);
	}
	/**
	 * Asks ServiceParamTool for updated info carrying the enabled flag and, if given, a new name,
	 * and queues it; a null result queues nothing.
	 */
	private void changeParam(String key, boolean b, String n){
			MTParameter x=ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
			if (x!=null){
				addSST(key, x);
			}		
	}
	
	
	/**
	 * Mode 0 enables luma and chroma and gives the gain and offset sliders one set of titles. Mode
	 * 1 disables luma and chroma and gives them another set. Any other value changes nothing.
	 */
	private void changeRgbMode(){
		switch (rgbMode_val) {
		case 0:
			changeParam("vLuma_INFO", true, null);
			changeParam("vChroma_INFO", true, null);		
			changeParam("vGGain_INFO", true, LEX.GenericTitles[117]);
			changeParam("vBGain_INFO", true, LEX.GenericTitles[118]);
			changeParam("vRGain_INFO", true, LEX.GenericTitles[119]);
			changeParam("vOffsetG_INFO", true, LEX.GenericTitles[164]);
			break;
		case 1:
			changeParam("vLuma_INFO", false, null);
			changeParam("vChroma_INFO", false, null);		
			changeParam("vGGain_INFO", true, LEX.GenericTitles[114]);
			changeParam("vBGain_INFO", true, LEX.GenericTitles[115]);
			changeParam("vRGain_INFO", true, LEX.GenericTitles[116]);
			changeParam("vOffsetG_INFO", true, LEX.GenericTitles[120]);
			break;
		}
	}


	/**
	 * Decodes the three signed 11-bit gains from page 1 and hands each, plus 800, to rgbSupport,
	 * which returns a parameter only when there is something to publish. Luma and G gain share one
	 * field. Chroma is derived again only when B or R returned a value, and the overall gain every
	 * time. Example: raw 0x7FF is -1 after sign extension and is passed as 799; raw 0x100 is 256
	 * and is passed as 1056.
	 */
	private void checkProcampValues(byte[] data) {
		int val = DataParser.getValueFromBitStream(data, 23, 11); //luma
		if ((val & 0x400)!=0){
			val |= 0xfffff800;	
		}
		MTParameter paramG = rgbSupport.getGGain(val+800);
		if (paramG!=null){
			addSST("vLuma", paramG);
			addSST("vGGain", paramG);
		}
		
		val = DataParser.getValueFromBitStream(data, 34, 11); 
		if ((val & 0x400)!=0){
			val |= 0xfffff800;	
		}
		MTParameter paramB = rgbSupport.getBGain(val+800);
		if (paramB!=null){
			addSST("vBGain", paramB);
		}
		
		
		val = DataParser.getValueFromBitStream(data, 45, 11); 
		if ((val & 0x400)!=0){
			val |= 0xfffff800;	
		}
		MTParameter paramR = rgbSupport.getRGain(val+800);
		if (paramR!=null){
			addSST("vRGain", paramR);
		}
		
		if (paramB!=null || paramR!=null){
			processSat();
		}
		processAll();
		
	}
	
	/**
	 * Chroma info is replaced only when rgbSupport returns new info, but the chroma value is
	 * queued every time; addSST drops it when it is null.
	 */
	private void processSat(){
		MTParameter param=rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
		if (param!=null){
			addSST("vChroma_INFO", param);
		}
		param=rgbSupport.getSat();
		addSST("vChroma", param);		
	}
	/**
	 * Same pattern for the overall gain: the info is replaced only when rgbSupport returns one,
	 * and the value is queued each call.
	 */
	private void processAll(){
		MTParameter param=rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
		if (param!=null){
			addSST("vAllGain_INFO", param);
		}
		param=rgbSupport.getAll();
		addSST("vAllGain", param);		
	}
	
	/**
	 * vLuma and vGGain both route here, because they share the G gain field.
	 */
	private void setG_Gain(String type,Object val){
		rgbSupport.setGGain(type, val);
	}
	private void setB_Gain(String type,Object val){
		rgbSupport.setBGain(type, val);
	}
	private void setR_Gain(String type,Object val){
		rgbSupport.setRGain(type, val);		
	}
	private void setChroma(String type,Object val){
		rgbSupport.setSat(type, val);
	}
    private void setAll_Gain(String type, Object val) {
        rgbSupport.setAll(type, val);
    }

    /**
     * Removes the 800 shift applied on read and stores each gain as an 11-bit two's complement
     * value, writing all three in one doSet. For example, g=799 becomes -1 and is masked to 2047,
     * while g=1056 becomes 256 and is written as it is.
     */
    public void setGBRValues(int g, int b, int r) {
        g -= 800;
        if (g < 0) g &= 0x07FF;
        b -= 800;
        if (b < 0) b &= 0x07FF;
        r -= 800;
        if (r < 0) r &= 0x07FF;

        doSet(VID_GAINS, 1, SET_S, minProcamp, maxProcamp, new int[] { g, b, r }, lsbProcamp, msbProcamp, webProcamp);
    }

    // Offset set/get - this is a messy I'm afraid.....
    private Object getOffset(Object item) {
        // Offsets are signed 8-bit fields. The helper is chosen by the item's first bit (56 for G,
        // 64 for B, anything else for R) and receives the value plus 100; for example, raw 0xF6 is
        // -10 and reaches the helper as 90.
        pItem it = (pItem) item;
        int x = getVal(it);
        if (x != Integer.MAX_VALUE) {
            // said to be -127 to 127 though is 1 byte - change to correct range
            if ((x & 0x80) != 0) x |= 0xFFFFFF00;
            // get seamless values from lookup and return
            int tmp;
            if (it.lsb == 56) tmp = param_G_Offset.getParameterValue(x + 100);
            else if (it.lsb == 64) tmp = param_B_Offset.getParameterValue(x + 100);
            else tmp = param_R_Offset.getParameterValue(x + 100);
            if (tmp != Integer.MAX_VALUE) return new MTParameter(new Integer(tmp), 1, true, 1);
        }
        return null;
    }

    /**
     * Only updates the helper chosen by first bit; setParameterValue performs the write through
     * setCardOffset.
     */
    private void setOffset(String type, Object val, Object item) {
        pItem it = (pItem) item;
        if (it.lsb == 56) param_G_Offset.setParameterValue(type, (Integer) val);
        else if (it.lsb == 64) param_B_Offset.setParameterValue(type, (Integer) val);
        else param_R_Offset.setParameterValue(type, (Integer) val);
    }

    /**
     * Reverses the 100 shift and stores the result as an 8-bit two's complement byte on page 1: 90
     * becomes -10 and is written as 246, and 130 becomes 30.
     */
    private void setCardOffset(String key, int val, int lsb) {
        val -= 100;
        if (val < 0) val &= 0xFF;
        doSet(key, SET_S, 1, 0, 255, val, lsb, lsb + 7, new int[] { 21 });
    }

    /***************************************************************************
     * AUDIO PROCESS SUPPORT
     **************************************************************************/
    private void checkAudioProcamp(int pageID, byte[] data) {
        int val;
        // Pages 8-15 each carry one channel pair; page 8 holds channels 0 and 1 and page 11 holds
        // channels 6 and 7.
        int offset = pageID - 8;
        int[] idx = new int[] { offset * 2, offset * 2 + 1 };
        // Mute bits sit at 24 (even channel) and 27 (odd channel). A change is published as 0 or 1
        // and drives the processor mute alarm.
        val = DataParser.getValueFromBitStream(data, 24, 1);
        if (mute_val[idx[0]] != val) {
            mute_val[idx[0]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[0]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[0]], val);
        }
        val = DataParser.getValueFromBitStream(data, 27, 1);
        if (mute_val[idx[1]] != val) {
            mute_val[idx[1]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[1]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[1]], val);
        }
        // Phase invert bits at 25 and 28, published only on change.
        val = DataParser.getValueFromBitStream(data, 25, 1);
        if (phase_val[idx[0]] != val) {
            phase_val[idx[0]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[0]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }
        val = DataParser.getValueFromBitStream(data, 28, 1);
        if (phase_val[idx[1]] != val) {
            phase_val[idx[1]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[1]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }
        // Non-PCM bits at 26 and 29, published only on change.
        val = DataParser.getValueFromBitStream(data, 26, 1);
        if (pcm_val[idx[0]] != val) {
            pcm_val[idx[0]] = val;
            addSST(AUDIO_PCM_KEYS[idx[0]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }
        val = DataParser.getValueFromBitStream(data, 29, 1);
        if (pcm_val[idx[1]] != val) {
            pcm_val[idx[1]] = val;
            addSST(AUDIO_PCM_KEYS[idx[1]], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }

        // The 6-bit field at 30 (even) and 47 (odd) goes through the DelayC helpers and is
        // published under AUDIO_DLY_F_KEYS. Unlike the bits above, it is queued on every page and
        // not only on change.
        val = DataParser.getValueFromBitStream(data, 30, 6);
        val = param_AP_DelayC[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
        val = DataParser.getValueFromBitStream(data, 47, 6);
        val = param_AP_DelayC[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
        // The 11-bit field at 36 (even) and 53 (odd) goes through the DelayF helpers and is
        // published under AUDIO_DLY_C_KEYS.
        val = DataParser.getValueFromBitStream(data, 36, 11);
        val = param_AP_DelayF[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
        val = DataParser.getValueFromBitStream(data, 53, 11);
        val = param_AP_DelayF[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));
        // Level bytes at 64 (even) and 72 (odd) go through the level helpers.
        val = DataParser.getValueFromBitStream(data, 64, 8);
        val = param_AP_LVL[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter(new Integer(val), 1, true, 1));
        val = DataParser.getValueFromBitStream(data, 72, 8);
        val = param_AP_LVL[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter(new Integer(val), 1, true, 1));

        // set lock stuff too
        val = DataParser.getValueFromBitStream(data, 22, 1);
        // When the lock turns on, the current level and delay gaps of the pair are frozen from the
        // helpers updated just above. For example, levels 120 and 100 give diff_val 20, which
        // setParameterValue then keeps when either channel moves.
        if (lock_val[offset] != val) {
            lock_val[offset] = val;
            addSST(AUDIO_LOCK_KEYS[offset], val == 0 ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            if (val == 1) {
                diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
                diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
            }
        }
    }

    /**
     * Each wrapper binds a channel to its page and bit: channel n lives on page 8 + n/2, even
     * channels at bit 24 and odd channels at 27.
     */
    private void setMute_0(String type, Object val) {
        setMute(0, type, ((Integer) val).intValue(), 8, 24);
    }

    private void setMute_1(String type, Object val) {
        setMute(1, type, ((Integer) val).intValue(), 8, 27);
    }

    private void setMute_2(String type, Object val) {
        setMute(2, type, ((Integer) val).intValue(), 9, 24);
    }

    private void setMute_3(String type, Object val) {
        setMute(3, type, ((Integer) val).intValue(), 9, 27);
    }

    private void setMute_4(String type, Object val) {
        setMute(4, type, ((Integer) val).intValue(), 10, 24);
    }

    private void setMute_5(String type, Object val) {
        setMute(5, type, ((Integer) val).intValue(), 10, 27);
    }

    private void setMute_6(String type, Object val) {
        setMute(6, type, ((Integer) val).intValue(), 11, 24);
    }

    private void setMute_7(String type, Object val) {
        setMute(7, type, ((Integer) val).intValue(), 11, 27);
    }

    private void setMute_8(String type, Object val) {
        setMute(8, type, ((Integer) val).intValue(), 12, 24);
    }

    private void setMute_9(String type, Object val) {
        setMute(9, type, ((Integer) val).intValue(), 12, 27);
    }

    private void setMute_10(String type, Object val) {
        setMute(10, type, ((Integer) val).intValue(), 13, 24);
    }

    private void setMute_11(String type, Object val) {
        setMute(11, type, ((Integer) val).intValue(), 13, 27);
    }

    private void setMute_12(String type, Object val) {
        setMute(12, type, ((Integer) val).intValue(), 14, 24);
    }

    private void setMute_13(String type, Object val) {
        setMute(13, type, ((Integer) val).intValue(), 14, 27);
    }

    private void setMute_14(String type, Object val) {
        setMute(14, type, ((Integer) val).intValue(), 15, 24);
    }

    private void setMute_15(String type, Object val) {
        setMute(15, type, ((Integer) val).intValue(), 15, 27);
    }

    /**
     * getNewIntVal combines the request type, the requested value and the cached bit within 0-1,
     * and a MAX_VALUE result means nothing to write. Only that one bit is written.
     */
    private void setMute(int idx, String type, int val, int page, int bit) {
        val = DensiteByteParser.getNewIntVal(type, val, mute_val[idx], 0, 1);
        if (val == Integer.MAX_VALUE) return;
        doSet(AUDIOPROC_KEY, SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }

    /**
     * Phase wrappers follow the mute layout, one bit higher: bit 25 for even channels and 28 for
     * odd, on page 8 + n/2.
     */
    private void setPhInv_0(String type, Object val) {
        setPhInv(0, type, ((Integer) val).intValue(), 8, 25);
    }

    private void setPhInv_1(String type, Object val) {
        setPhInv(1, type, ((Integer) val).intValue(), 8, 28);
    }

    private void setPhInv_2(String type, Object val) {
        setPhInv(2, type, ((Integer) val).intValue(), 9, 25);
    }

    private void setPhInv_3(String type, Object val) {
        setPhInv(3, type, ((Integer) val).intValue(), 9, 28);
    }

    private void setPhInv_4(String type, Object val) {
        setPhInv(4, type, ((Integer) val).intValue(), 10, 25);
    }

    private void setPhInv_5(String type, Object val) {
        setPhInv(5, type, ((Integer) val).intValue(), 10, 28);
    }

    private void setPhInv_6(String type, Object val) {
        setPhInv(6, type, ((Integer) val).intValue(), 11, 25);
    }

    private void setPhInv_7(String type, Object val) {
        setPhInv(7, type, ((Integer) val).intValue(), 11, 28);
    }

    private void setPhInv_8(String type, Object val) {
        setPhInv(8, type, ((Integer) val).intValue(), 12, 25);
    }

    private void setPhInv_9(String type, Object val) {
        setPhInv(9, type, ((Integer) val).intValue(), 12, 28);
    }

    private void setPhInv_10(String type, Object val) {
        setPhInv(10, type, ((Integer) val).intValue(), 13, 25);
    }

    private void setPhInv_11(String type, Object val) {
        setPhInv(11, type, ((Integer) val).intValue(), 13, 28);
    }

    private void setPhInv_12(String type, Object val) {
        setPhInv(12, type, ((Integer) val).intValue(), 14, 25);
    }

    private void setPhInv_13(String type, Object val) {
        setPhInv(13, type, ((Integer) val).intValue(), 14, 28);
    }

    private void setPhInv_14(String type, Object val) {
        setPhInv(14, type, ((Integer) val).intValue(), 15, 25);
    }

    private void setPhInv_15(String type, Object val) {
        setPhInv(15, type, ((Integer) val).intValue(), 15, 28);
    }

    /**
     * Same rule as setMute, applied to the cached phase bit.
     */
    private void setPhInv(int idx, String type, int val, int page, int bit) {
        val = DensiteByteParser.getNewIntVal(type, val, phase_val[idx], 0, 1);
        if (val == Integer.MAX_VALUE) return;
        doSet(AUDIOPROC_KEY, SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }

    /**
     * Only updates the helper; the write happens in the DelayC branch of setParameterValue, at bit
     * 30 or 47.
     */
    private void setDelayC_0(String type, Object val) {
        param_AP_DelayC[0].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_1(String type, Object val) {
        param_AP_DelayC[1].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_2(String type, Object val) {
        param_AP_DelayC[2].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_3(String type, Object val) {
        param_AP_DelayC[3].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_4(String type, Object val) {
        param_AP_DelayC[4].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_5(String type, Object val) {
        param_AP_DelayC[5].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_6(String type, Object val) {
        param_AP_DelayC[6].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_7(String type, Object val) {
        param_AP_DelayC[7].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_8(String type, Object val) {
        param_AP_DelayC[8].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_9(String type, Object val) {
        param_AP_DelayC[9].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_10(String type, Object val) {
        param_AP_DelayC[10].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_11(String type, Object val) {
        param_AP_DelayC[11].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_12(String type, Object val) {
        param_AP_DelayC[12].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_13(String type, Object val) {
        param_AP_DelayC[13].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_14(String type, Object val) {
        param_AP_DelayC[14].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayC_15(String type, Object val) {
        param_AP_DelayC[15].setParameterValue(type, ((Integer) val).intValue());
    }

    /**
     * Only updates the helper; the write happens in the DelayF branch of setParameterValue, which
     * also handles locked pairs.
     */
    private void setDelayF_0(String type, Object val) {
        param_AP_DelayF[0].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_1(String type, Object val) {
        param_AP_DelayF[1].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_2(String type, Object val) {
        param_AP_DelayF[2].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_3(String type, Object val) {
        param_AP_DelayF[3].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_4(String type, Object val) {
        param_AP_DelayF[4].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_5(String type, Object val) {
        param_AP_DelayF[5].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_6(String type, Object val) {
        param_AP_DelayF[6].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_7(String type, Object val) {
        param_AP_DelayF[7].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_8(String type, Object val) {
        param_AP_DelayF[8].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_9(String type, Object val) {
        param_AP_DelayF[9].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_10(String type, Object val) {
        param_AP_DelayF[10].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_11(String type, Object val) {
        param_AP_DelayF[11].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_12(String type, Object val) {
        param_AP_DelayF[12].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_13(String type, Object val) {
        param_AP_DelayF[13].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_14(String type, Object val) {
        param_AP_DelayF[14].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setDelayF_15(String type, Object val) {
        param_AP_DelayF[15].setParameterValue(type, ((Integer) val).intValue());
    }

    /**
     * Only updates the helper; the level branch of setParameterValue writes it and keeps the pair
     * gap when locked.
     */
    private void setLvl_0(String type, Object val) {
        param_AP_LVL[0].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_1(String type, Object val) {
        param_AP_LVL[1].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_2(String type, Object val) {
        param_AP_LVL[2].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_3(String type, Object val) {
        param_AP_LVL[3].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_4(String type, Object val) {
        param_AP_LVL[4].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_5(String type, Object val) {
        param_AP_LVL[5].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_6(String type, Object val) {
        param_AP_LVL[6].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_7(String type, Object val) {
        param_AP_LVL[7].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_8(String type, Object val) {
        param_AP_LVL[8].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_9(String type, Object val) {
        param_AP_LVL[9].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_10(String type, Object val) {
        param_AP_LVL[10].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_11(String type, Object val) {
        param_AP_LVL[11].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_12(String type, Object val) {
        param_AP_LVL[12].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_13(String type, Object val) {
        param_AP_LVL[13].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_14(String type, Object val) {
        param_AP_LVL[14].setParameterValue(type, ((Integer) val).intValue());
    }

    private void setLvl_15(String type, Object val) {
        param_AP_LVL[15].setParameterValue(type, ((Integer) val).intValue());
    }

    /**
     * Lock bit 22 on page 8 + pair index, one flag per page.
     */
    private void setLock_0(String type, Object val) {
        setLock(0, type, ((Integer) val).intValue(), 8, 22);
    }

    private void setLock_1(String type, Object val) {
        setLock(1, type, ((Integer) val).intValue(), 9, 22);
    }

    private void setLock_2(String type, Object val) {
        setLock(2, type, ((Integer) val).intValue(), 10, 22);
    }
    
    // lock flags for channel pairs 3..7, each on its own audio proc page
    private void setLock_3(String type, Object val) { setLock(3, type, (Integer) val, 11, 22); }
    
    private void setLock_4(String type, Object val) { setLock(4, type, (Integer) val, 12, 22); }
    
    private void setLock_5(String type, Object val) { setLock(5, type, (Integer) val, 13, 22); }
    
    private void setLock_6(String type, Object val) { setLock(6, type, (Integer) val, 14, 22); }
    
    private void setLock_7(String type, Object val) { setLock(7, type, (Integer) val, 15, 22); }
    
    /**
     * Same rule as setMute, applied to the cached lock flag of the pair.
     */
    private void setLock(int idx, String type, int val, int page, int bit)
    {
        val = DensiteByteParser.getNewIntVal(type, val, lock_val[idx], 0, 1);
        if(val == Integer.MAX_VALUE) return;
        doSet(AUDIOPROC_KEY, SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }
    
    /**
     * Callback from every helper with its new value. The helper is found by reference, and each
     * branch encodes the value for its field and writes it. Each array search is followed by a
     * return, so idx is still -1 when the next search starts.
     */
    public void setParameterValue(GenericControlParameterClass source, int val)
    {
        if (source == parame_inFailDelay)
        {
            // Auto switch delay goes to page 6 bits 51-54.
            doSet("dAutoSwitchDelay", SET_S, 6, 0, 15, val, 51, 54, new int[] {48});
            return;
        }

        /////////////////////////////////////////////////////////////
        // proc amp stuff
        /////////////////////////////////////////////////////////////
        if(source == param_Hue)
        {
            // Example: val 170 becomes -10 and is stored as 502 in the 9-bit field, and val 200
            // becomes 20.
            val -= 180;
            if(val < 0) val = val & 511;
            doSet("vHue", SET_S, 6, 0, 511, val, 71, 79, new int[] {70});
            return;
        }

        if (source == param_HTiming_HD)
        {
            // Minimum is added back, so with minimum 1183 a value of 100 writes 1283.
            doSet("vHTiming_HD", SET_S, 4, 0, 2639, val + horizontalTimingMin_HD, 33, 45, new int[] {21});
            return;
        }
        
        // Offsets are written through setCardOffset with the channel's first bit, 56, 64 or 72.
        if (source == param_G_Offset)
        {
            setCardOffset("vOffsetG", val, 56);
            return;
        }

        if (source == param_B_Offset)
        {
            setCardOffset("vOffsetB", val, 64);
            return;
        }

        if (source == param_R_Offset)
        {
            setCardOffset("vOffsetR", val, 72);
            return;
        }
        
        /////////////////////////////////////////////////////////////////////
        // audio proc stuff
        /////////////////////////////////////////////////////////////////////
        int idx = -1;
        // Identity search, because the same helper class serves many fields.
        for (int i = 0; i < param_AP_DelayC.length; i++)
        {
            if(source == param_AP_DelayC[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            // Example: channel 5 maps to page 10, odd slot, bits 47-52.
            int page = idx/2 + 8;
            int idxBit = (idx % 2 == 0 ? 30 : 47);
            doSet(AUDIOPROC_KEY, SET_S, page, 0, 47, val, idxBit, idxBit + 5, APROC_WEB);
            return;
        }

        
        for (int i = 0; i < param_AP_DelayF.length; i++)
        {
            if(source == param_AP_DelayF[i])
            {
                idx = i;
                break;
            }
        }

        if(idx != -1)
        {
            int page = idx/2 + 8;
            int idxBit = (idx % 2 == 0 ? 36 : 53);
            // Locked pair: both channels move together and keep diff_coarse, with the partner
            // clamped to 0-2000. When the partner clamps, this channel is pulled back by the same
            // gap. Example: gap 100 and the even channel set to 50 give a partner of -50, which
            // clamps to 0, and the even value is rewritten as 100.
            if (lock_val[idx/2] == 1) {
                int oIdx = 0;
                int oVal = 0;
                if (idx % 2 == 0) {
                    oIdx = idx + 1;
                    oVal = val - diff_coarse[idx/2];
                    if (oVal > 2000) {
                        oVal = 2000;
                        val = oVal + diff_coarse[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_coarse[idx/2];
                    }
                    // One three-field write: the even 11-bit value, the odd channel's current
                    // 6-bit value taken from its helper, and the odd 11-bit value.
                    doSet(AUDIOPROC_KEY, page, SET_S, minAud, maxAud, new int[] {val, param_AP_DelayC[oIdx].getValue(), oVal}, lsbAud, msbAud, webAud);
                }
                else {
                    oIdx = idx - 1;
                    oVal = val + diff_coarse[idx/2];
                    if (oVal > 2000) {
                        oVal = 2000;
                        val = oVal - diff_coarse[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_coarse[idx/2];
                    }
                    // Odd channel moved: its own 6-bit value is carried along and the even partner
                    // takes oVal.
                    doSet(AUDIOPROC_KEY, page, SET_S, minAud, maxAud, new int[] {oVal, param_AP_DelayC[idx].getValue(), val}, lsbAud, msbAud, webAud);
                }
            }
            else doSet(AUDIOPROC_KEY, SET_S, page, 0, 2000, val, idxBit, idxBit + 10, APROC_WEB);
            return;
        }

        
        for (int i = 0; i < param_AP_LVL.length; i++)
        {
            if(source == param_AP_LVL[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            int page = idx/2 + 8;
            int idxBit = (idx % 2 == 0 ? 64 : 72);
            // Locked levels are written as one 16-bit value over bits 64-79, with the even channel
            // in the low byte and the odd channel in the high byte. Example: gap 20 and the even
            // channel set to 100 give odd 80, written as 100 | 80 << 8 = 20580.
            if (lock_val[idx/2] == 1) {
                int oVal = 0;
                if (idx % 2 == 0) {
                    oVal = val - diff_val[idx/2];
                    if (oVal > 216) {
                        oVal = 216;
                        val = oVal + diff_val[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_val[idx/2];
                    }
                    val = val | (oVal << 8);
                }
                else {
                    oVal = val + diff_val[idx/2];
                    if (oVal > 216) {
                        oVal = 216;
                        val = oVal - diff_val[idx/2];
                    }
                    if (oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_val[idx/2];
                    }
                    val = oVal | (val << 8);
                }
                doSet(AUDIOPROC_KEY, SET_S, page, 0, 65535, val, 64, 79, APROC_WEB);
            }
            else doSet(AUDIOPROC_KEY, SET_S, page, 0, 216, val, idxBit, idxBit + 7, APROC_WEB);
            return;
        }
        
        /////////////////////////////////////////////////////////////////////
        // audio mix stuff
        /////////////////////////////////////////////////////////////////////
        
        for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
        {
            if(source == mix_aLevelParameters_HD[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            // Mixer channel n is on page 16 + n/2, with the A level at bit 48 for even and 64 for
            // odd.
            int page = idx/2 + 16;
            int idxBit = (idx % 2 == 0 ? 48 : 64);
            doSet(AUDIOMIX_KEY, SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
            return;
        }
        

        for (int i = 0; i < mix_bLevelParameters_HD.length; i++)
        {
            if(source == mix_bLevelParameters_HD[i])
            {
                idx = i;
                break;
            }
        }
        
        if(idx != -1)
        {
            int page = idx/2 + 16;
            // B level at bit 56 for even and 72 for odd, on the same page.
            int idxBit = (idx % 2 == 0 ? 56 : 72);
            doSet(AUDIOMIX_KEY, SET_S, page, 0, 192, val, idxBit, idxBit + 7, MIX_WEB);
            return;
        }
    }

    /**
     * Publishes ALERT only on a change and flushes at once rather than waiting for the next page
     * notification.
     */
    protected void setAlert(boolean b)
    {
        if(blockAccess != b)
        {
            blockAccess = b;
            addSST("ALERT", b ? UPDATE_VAL_ONE : UPDATE_VAL_ZERO);
            notifyP_Listeners();
        }        
    }
    
    /**
     * Routes a client write. Alarm and reference configuration commands come first and pass even
     * while access is blocked; then nothing passes while blockAccess is set. After that come the
     * three handler maps, the option key commands, and finally the pItem setter found by name. A
     * handler that throws is printed and the search goes on to the next map.
     */
    public void setParameter(Object key, String type, Object val)
    {
        if (checkAlarmConfigCommands(key, val))
            return;
        if (checkRefConfigCommand(key, val))
            return;
        if(blockAccess) return;
        
        Object x = procampCommands.get(key);
        if (x != null)
        {
            Method m = (Method) x;
            try
            {
                // saveNeeded is set before the call, so a handler that fails still marks the
                // configuration as changed.
                saveNeeded = true;
                m.invoke(this, new Object[] {type, val});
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
            Method m = (Method) x;
            try
            {
                saveNeeded = true;
                m.invoke(this, new Object[] {type, val});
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
            Method m = (Method) x;
            try
            {
                saveNeeded = true;
                m.invoke(this, new Object[] {type, val});
                return;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // Option keys: 21 selects the audio option and 22 the video option inside setKey.
        if (key.equals("dAudOptionKeys"))
        {
            setKey(key, val, 21);
            return;
        }
        
        if (key.equals("dAudOptionCancel"))
        {
            cancelAudioKey(key, val);
            return;
        }
        
        if (key.equals("dVidOptionKeys"))
        {
            setKey(key, val, 22);
            return;
        }
        
        if (key.equals("dVidOptionCancel"))
        {
            cancelXcKey(key, val);
            return;
        }
        
        // The generic path runs under the instance lock, the same lock RcpTask.run takes.
        synchronized (this)
        {
            pItem item = null;
            boolean found = false;
            if (key instanceof String)
            {
                // dSaveConfig writes only when an earlier handler call set saveNeeded.
                if(((String)key).equalsIgnoreCase("dSaveConfig"))
                {
                    if(saveNeeded)
                        autoSave();
                    return;
                }
                else
                {
                    // Page maps are searched in order and the first map holding the key wins;
                    // virtualParams is the fallback.
                    for (int i = 0; i < 32; i++)
                    {
                        if (params[i].containsKey(key))
                        {
                            item = (pItem) params[i].get(key);
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                        item = (pItem) virtualParams.get(key);
                    if (item != null && item.setfunc != null)
                    {
                        try
                        {
                            // Setters are looked up with (String, Object, Object) and receive the
                            // request type, the value and the pItem.
                            Class setpars[] = {Class.forName("java.lang.String"), Class.forName("java.lang.Object"),
                                    Class.forName("java.lang.Object")};
                            Object values[] = {type, val, item};
                            Method m = ((Object) this).getClass().getDeclaredMethod(item.setfunc, setpars);
                            if (m != null)
                            {
                                saveNeeded = true;
                                m.invoke(this, values);
                            }
                            return;
                        }
                        catch (Exception exc)
                        {
                            exc.printStackTrace();
                        }
                        return;
                    }
                }
            }
            return;
        }
    }

    /**
     * Returns the published entry as stored, without waiting for pagesReady.
     */
    public Object getParameter(Object key)
    {
        return parameters.get(key);
    }

    /**
     * Finds the key's pItem the same way setParameter does and invokes its getter reflectively
     * with the item as the only argument. It returns null when the key is unknown, has no getter
     * or the getter fails, and callers queue only non-null results.
     */
    private Object getParam(Object key)
    {
        pItem item = null;
        boolean found = false;
        if (key instanceof String)
        {
            for (int i = 0; i < 32; i++)
            {
                if (params[i].containsKey(key))
                {
                    item = (pItem) params[i].get(key);
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                if (virtualParams.containsKey(key))
                    item = (pItem) virtualParams.get(key);
            }
            if (item != null && item.getfunc != null)
            {
                try
                {
                    Class getpars[] = {Class.forName("java.lang.Object")};
                    Object values[] = {item};
                    Method m = ((Object) this).getClass().getDeclaredMethod(item.getfunc, getpars);
                    if (m == null)
                        return null;
                    return m.invoke(this, values);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void updateMixDependents_HD(int ch)
    {
        // Enables the mixer controls each mode uses. Mode 0 enables none; 1 enables source A with
        // its level and the mute; 2 enables both sources, mute and level sum but no separate
        // levels; 3 enables both sources, both levels and mute but no sum. Any other value leaves
        // the flags as they are.
        switch(mix_mode_HD[ch])
        {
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
            default: break;
        }
    }
 
    /**
     * Swaps the channel list of input A's selector: 16 choices for bus 0 and 8 for buses 1 and 2.
     * The MTChoiceInfo is changed in place and the same MTParameter is queued so that listeners
     * receive the new list.
     */
    private void updateChannelsA_HD(int ch)
    {
        MTParameter param = null;
        MTChoiceInfo chInfo = null;
        if(mix_aBus_HD[ch] == 0)
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = channelSel_V;
        }
        else
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = channelSel_A;
        }
        addSST(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], param);
    }
    
    /**
     * Splits the 5-bit source code into bus and channel: 0-15 is bus 0, 16-23 bus 1 and 24-31 bus
     * 2, so 19 gives bus 1 channel 3 and 27 gives bus 2 channel 3. The bus is published on change.
     * The channel list is swapped only on the first read or a move to or from bus 0, since buses 1
     * and 2 share the 8-channel list. Returns the channel.
     */
    private int checkABus_A_HD(int ch, int nVal)
    {
        int abusVal, retVal;
        if(nVal <= 15)
        {
            abusVal = 0;
            retVal = nVal;
        }
        else if(nVal <= 23)
        {
            abusVal = 1;
            retVal = nVal - 16;
        }
        else
        {
            abusVal = 2;
            retVal = nVal - 24;
        }
      
        if(mix_aBus_HD[ch] != abusVal)
        {
            if(mix_aBus_HD[ch] == -1 ||
                (mix_aBus_HD[ch] == 0 && abusVal != 0) ||
                (mix_aBus_HD[ch] != 0 && abusVal == 0))
            {
                mix_aBus_HD[ch] = abusVal;
                addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
                updateChannelsA_HD(ch);
            }
            else
            {
                mix_aBus_HD[ch] = abusVal;
                addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
            }
        }
        
        return retVal;
    }

    private void updateChannelsB_HD(int ch)
    {
        MTParameter param = null;
        MTChoiceInfo chInfo = null;
        if(mix_bBus_HD[ch] == 0)
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = channelSel_V;
        }
        else
        {
            param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
            chInfo = (MTChoiceInfo) param.getValue();
            chInfo.choices = channelSel_A;
        }
        addSST(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], param);
    }
	
  /**
   * Same split and update rule as checkABus_A_HD, applied to input B and its selector.
   */
  private int checkABus_B_HD(int ch, int nVal) {
		int abusVal;
		int retVal;
		if (nVal <= 15) {
			abusVal = 0;
			retVal = nVal;
		} else if (nVal <= 23) {
			abusVal = 1;
			retVal = nVal - 16;
		} else {
			abusVal = 2;
			retVal = nVal - 24;		
		}
		
		if (mix_bBus_HD[ch] != abusVal) {
			if (mix_bBus_HD[ch] == -1 || ((mix_bBus_HD[ch] == 0) && (abusVal != 0)) || ((mix_bBus_HD[ch] != 0) && (abusVal == 0))) {
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[mix_bBus_HD[ch]]);
				
				updateChannelsB_HD(ch);
			} else {
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[mix_bBus_HD[ch]]);
			}
		}
		return retVal;
	}
  
  /**
   * Decodes one mixer page, which holds a channel pair. It reads mute bits 22 and 23, 2-bit modes
   * at 24 and 26, 5-bit source codes at 28 (even A), 33 (even B), 38 (odd A) and 43 (odd B), and
   * level bytes at 48, 56, 64 and 72. Mutes, modes and channels publish on change; levels publish
   * on every page.
   */
  private void checkMixer_HD(int pageID, byte[] data) {
		int offset = pageID - 16;
		int[] idx = {offset * 2, offset * 2 + 1};
		int val = DataParser.getValueFromBitStream(data, 22, 1);
		
		if (mix_mute_HD[idx[0]] != val) {
			mix_mute_HD[idx[0]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_mute_HD[idx[0]]]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[0]], mix_mute_HD[idx[0]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 23, 1);
		if (mix_mute_HD[idx[1]] != val) {
			mix_mute_HD[idx[1]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_mute_HD[idx[1]]]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[1]], mix_mute_HD[idx[1]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 24, 2);
		if (mix_mode_HD[idx[0]] != val) {
			mix_mode_HD[idx[0]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_mode_HD[idx[0]]]);
			// A mode change re-applies the enabled flags of the dependent controls.
			updateMixDependents_HD(idx[0]);
		}
		
		val = DataParser.getValueFromBitStream(data, 26, 2);
		if (mix_mode_HD[idx[1]] != val) {
			mix_mode_HD[idx[1]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_mode_HD[idx[1]]]); 						
			updateMixDependents_HD(idx[1]);
		}
		
		val = DataParser.getValueFromBitStream(data, 28, 5);	// 28 - 32
		// The source code is split before the comparison, so the cached channel holds the index
		// within the bus.
		val = checkABus_A_HD(idx[0], val);
		
		if (mix_aCh_HD[idx[0]] != val) {
			mix_aCh_HD[idx[0]] = val;		
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_aCh_HD[idx[0]]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 33, 5);	// 33 - 37
		val = checkABus_B_HD(idx[0], val);
		
		if (mix_bCh_HD[idx[0]] != val) {
			mix_bCh_HD[idx[0]] = val;		
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[mix_bCh_HD[idx[0]]]);
		}
    
		val = DataParser.getValueFromBitStream(data, 38, 5);	// 38 -42
		val = checkABus_A_HD(idx[1], val);
		
		if (mix_aCh_HD[idx[1]] != val) {
			mix_aCh_HD[idx[1]] = val;		
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_aCh_HD[idx[1]]]);
		}
		
		val = DataParser.getValueFromBitStream(data, 43, 5);	// 43 - 47
		val = checkABus_B_HD(idx[1], val);
		
		if (mix_bCh_HD[idx[1]] != val) {
			mix_bCh_HD[idx[1]] = val;		
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[mix_bCh_HD[idx[1]]]);
		}
    
		
		val = DataParser.getValueFromBitStream(data, 48, 8);
		val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]], new MTParameter(new Integer(val),1,true,1));
			// Level sum is derived from input A's level by comparing with 180 and 186, the values
			// setMixSum_HD writes as 0xB4 and 0xBA.
			if (val == 180) 
				val = 0;
			else if (val == 186) 
				val = 1;
			else 
				val = 2;
			
			if (mix_mixLvl_HD[idx[0]] != val) {
				mix_mixLvl_HD[idx[0]] = val;	
        addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]], new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]),1,true,1));
			}
		}
		
		val = DataParser.getValueFromBitStream(data, 56, 8);
		val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]], new MTParameter(new Integer(val),1,true,1));
		}
		
		
		val = DataParser.getValueFromBitStream(data, 64, 8);	
		val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]], new MTParameter(new Integer(val),1,true,1));
			if (val == 180) 
				val = 0;
			else if (val == 186) 
				val = 1;
			else 
				val = 2;
			
			if (mix_mixLvl_HD[idx[1]] != val) {
				mix_mixLvl_HD[idx[1]] = val;		
        addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]], new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]),1,true,1));
			}
		}
		
		
		
		val = DataParser.getValueFromBitStream(data, 72, 8);	
		val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
      addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]], new MTParameter(new Integer(val),1,true,1));
		}
		
	}
	
	/**
	 * Computes the new 0-3 mode from the request and the cached mode, then writes the 2-bit field
	 * at bit and bit + 1; MAX_VALUE means nothing to write.
	 */
	private void setMixMode_HD(int idx, String type, int val, int page, int bit) {	
		val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx], 0, 3);
		
		if (val == Integer.MAX_VALUE)
			return;
		
    doSet(AUDIOMIX_KEY, SET_S, page, 0, 3, val, bit, bit + 1, MIX_WEB);
	}
	
	/**
	 * Channel n: page 16 + n/2, with bit 24 for even channels and 26 for odd.
	 */
	private void setMixMode_HD_0(String type, Object val) {
		setMixMode_HD(0, type, ((Integer) val).intValue(), 16, 24);
	}
	
	private void setMixMode_HD_1(String type, Object val) {
		setMixMode_HD(1, type, ((Integer) val).intValue(), 16, 26);
	}
	
	private void setMixMode_HD_2(String type, Object val) {
		setMixMode_HD(2, type, ((Integer) val).intValue(), 17, 24);
	}
	
	private void setMixMode_HD_3(String type, Object val) {
		setMixMode_HD(3, type, ((Integer) val).intValue(), 17, 26);
	}
	
	private void setMixMode_HD_4(String type, Object val) {
		setMixMode_HD(4, type, ((Integer) val).intValue(), 18, 24);
	}
	
	private void setMixMode_HD_5(String type, Object val) {
		setMixMode_HD(5, type, ((Integer) val).intValue(), 18, 26);
	}
	
	private void setMixMode_HD_6(String type, Object val) {
		setMixMode_HD(6, type, ((Integer) val).intValue(), 19, 24);
	}
	
	private void setMixMode_HD_7(String type, Object val) {
		setMixMode_HD(7, type, ((Integer) val).intValue(), 19, 26);
	}
	
	private void setMixMode_HD_8(String type, Object val) {
		setMixMode_HD(8, type, ((Integer) val).intValue(), 20, 24);
	}
	
	private void setMixMode_HD_9(String type, Object val) {
		setMixMode_HD(9, type, ((Integer) val).intValue(), 20, 26);
	}
	
	private void setMixMode_HD_10(String type, Object val) {
		setMixMode_HD(10, type, ((Integer) val).intValue(), 21, 24);
	}
	
	private void setMixMode_HD_11(String type, Object val) {
		setMixMode_HD(11, type, ((Integer) val).intValue(), 21, 26);
	}
	
	private void setMixMode_HD_12(String type, Object val) {
		setMixMode_HD(12, type, ((Integer) val).intValue(), 22, 24);
	}
	
	private void setMixMode_HD_13(String type, Object val) {
		setMixMode_HD(13, type, ((Integer) val).intValue(), 22, 26);
	}
	
	private void setMixMode_HD_14(String type, Object val) {
		setMixMode_HD(14, type, ((Integer) val).intValue(), 23, 24);
	}
	
	private void setMixMode_HD_15(String type, Object val) {
		setMixMode_HD(15, type, ((Integer) val).intValue(), 23, 26);
	}
	
	
	
	
	/**
	 * Selecting a bus writes that bus's first channel into the 5-bit source code (bus 0 as 0, bus
	 * 1 as 16, bus 2 as 24), so the channel choice resets to the first entry.
	 */
	private void setMixAbusA_HD(int idx, String type, int val, int page, int bit) {
		val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[idx], 0, 2);
		
		if (val == Integer.MAX_VALUE)
			return;
		
		if (val == 1) 
			val = 16;
		else if (val == 2) 
			val = 24;	
		else
			val = 0;		
		
    doSet(AUDIOMIX_KEY, SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);	
	}
  
  /**
   * Input A source codes sit at bit 28 for even channels and 38 for odd channels.
   */
  private void setMixAbusA_HD_0(String type, Object val) {
		setMixAbusA_HD(0, type, ((Integer) val).intValue(), 16, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_1(String type, Object val) {
		setMixAbusA_HD(1, type, ((Integer) val).intValue(), 16, 38);
	}

  private void setMixAbusA_HD_2(String type, Object val) {
		setMixAbusA_HD(2, type, ((Integer) val).intValue(), 17, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_3(String type, Object val) {
		setMixAbusA_HD(3, type, ((Integer) val).intValue(), 17, 38);
	}
    
  private void setMixAbusA_HD_4(String type, Object val) {
		setMixAbusA_HD(4, type, ((Integer) val).intValue(), 18, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_5(String type, Object val) {
		setMixAbusA_HD(5, type, ((Integer) val).intValue(), 18, 38);
	}
  
  private void setMixAbusA_HD_6(String type, Object val) {
		setMixAbusA_HD(6, type, ((Integer) val).intValue(), 19, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_7(String type, Object val) {
		setMixAbusA_HD(7, type, ((Integer) val).intValue(), 19, 38);
	}
  
  private void setMixAbusA_HD_8(String type, Object val) {
		setMixAbusA_HD(8, type, ((Integer) val).intValue(), 20, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_9(String type, Object val) {
		setMixAbusA_HD(9, type, ((Integer) val).intValue(), 20, 38);
	}
  
  private void setMixAbusA_HD_10(String type, Object val) {
		setMixAbusA_HD(10, type, ((Integer) val).intValue(), 21, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_11(String type, Object val) {
		setMixAbusA_HD(11, type, ((Integer) val).intValue(), 21, 38);
	}
  
  private void setMixAbusA_HD_12(String type, Object val) {
		setMixAbusA_HD(12, type, ((Integer) val).intValue(), 22, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_13(String type, Object val) {
		setMixAbusA_HD(13, type, ((Integer) val).intValue(), 22, 38);
	}
  
  private void setMixAbusA_HD_14(String type, Object val) {
		setMixAbusA_HD(14, type, ((Integer) val).intValue(), 23, 28); 	// 28 - 32
	}
	
	private void setMixAbusA_HD_15(String type, Object val) {
		setMixAbusA_HD(15, type, ((Integer) val).intValue(), 23, 38);
	}
	
	/**
	 * Same encoding as setMixAbusA_HD, applied to input B's source code.
	 */
	private void setMixAbusB_HD(int idx, String type, int val, int page, int bit) {	
		val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[idx], 0, 2);
		if (val == Integer.MAX_VALUE)
			return;
		
		if (val == 1) 
			val = 16;
		else if (val == 2) 
			val = 24;
		else
			val = 0;
		
    doSet(AUDIOMIX_KEY, SET_S, page, 0, 31, val, bit, bit + 4, MIX_WEB);
	}
  
  /**
   * Input B source codes sit at bit 33 for even channels and 43 for odd channels.
   */
  private void setMixAbusB_HD_0(String type, Object val) {
		setMixAbusB_HD(0, type, ((Integer) val).intValue(), 16, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_1(String type, Object val) {
		setMixAbusB_HD(1, type, ((Integer) val).intValue(), 16, 43);
	}

  private void setMixAbusB_HD_2(String type, Object val) {
		setMixAbusB_HD(2, type, ((Integer) val).intValue(), 17, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_3(String type, Object val) {
		setMixAbusB_HD(3, type, ((Integer) val).intValue(), 17, 43);
	}
    
  private void setMixAbusB_HD_4(String type, Object val) {
		setMixAbusB_HD(4, type, ((Integer) val).intValue(), 18, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_5(String type, Object val) {
		setMixAbusB_HD(5, type, ((Integer) val).intValue(), 18, 43);
	}
  
  private void setMixAbusB_HD_6(String type, Object val) {
		setMixAbusB_HD(6, type, ((Integer) val).intValue(), 19, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_7(String type, Object val) {
		setMixAbusB_HD(7, type, ((Integer) val).intValue(), 19, 43);
	}
  
  private void setMixAbusB_HD_8(String type, Object val) {
		setMixAbusB_HD(8, type, ((Integer) val).intValue(), 20, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_9(String type, Object val) {
		setMixAbusB_HD(9, type, ((Integer) val).intValue(), 20, 43);
	}
  
  private void setMixAbusB_HD_10(String type, Object val) {
		setMixAbusB_HD(10, type, ((Integer) val).intValue(), 21, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_11(String type, Object val) {
		setMixAbusB_HD(11, type, ((Integer) val).intValue(), 21, 43);
	}
  
  private void setMixAbusB_HD_12(String type, Object val) {
		setMixAbusB_HD(12, type, ((Integer) val).intValue(), 22, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_13(String type, Object val) {
		setMixAbusB_HD(13, type, ((Integer) val).intValue(), 22, 43);
	}
  
  private void setMixAbusB_HD_14(String type, Object val) {
		setMixAbusB_HD(14, type, ((Integer) val).intValue(), 23, 33); 	// 33 - 37
	}
	
	private void setMixAbusB_HD_15(String type, Object val) {
		setMixAbusB_HD(15, type, ((Integer) val).intValue(), 23, 43);
	}
	
	/**
	 * Channel range depends on the current bus, 0-15 on bus 0 and 0-7 on buses 1 and 2, and the
	 * bus base is added back before writing. Example: bus 2, channel 5 writes 29.
	 */
	private void setMixChA_HD(int idx, String type, int val, int page, int bit) {
		if (mix_aBus_HD[idx] == 0)
			val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[idx], 0, 15);
		else
			val = DensiteByteParser.getNewIntVal(type, val, mix_aCh_HD[idx], 0, 7);
		
		if (val == Integer.MAX_VALUE)
			return;
		
		int add = 0;
		if (mix_aBus_HD[idx] == 1) add = 16;
		else if (mix_aBus_HD[idx] == 2) add = 24;
		
    doSet(AUDIOMIX_KEY, SET_S, page, 0, 31, val + add, bit, bit + 4, MIX_WEB); 	
	}
  
  /**
   * Same page and bit layout as the bus wrappers, because bus and channel share one 5-bit code.
   */
  private void setMixChA_HD_0(String type, Object val) {
		setMixChA_HD(0, type, ((Integer) val).intValue(), 16, 28);
	}
	
	private void setMixChA_HD_1(String type, Object val) {
		setMixChA_HD(1, type, ((Integer) val).intValue(), 16, 38);
	}

  private void setMixChA_HD_2(String type, Object val) {
		setMixChA_HD(2, type, ((Integer) val).intValue(), 17, 28);
	}
	
	private void setMixChA_HD_3(String type, Object val) {
		setMixChA_HD(3, type, ((Integer) val).intValue(), 17, 38);
	}
    
  private void setMixChA_HD_4(String type, Object val) {
		setMixChA_HD(4, type, ((Integer) val).intValue(), 18, 28);
	}
	
	private void setMixChA_HD_5(String type, Object val) {
		setMixChA_HD(5, type, ((Integer) val).intValue(), 18, 38);
	}
  
  private void setMixChA_HD_6(String type, Object val) {
		setMixChA_HD(6, type, ((Integer) val).intValue(), 19, 28);
	}
	
	private void setMixChA_HD_7(String type, Object val) {
		setMixChA_HD(7, type, ((Integer) val).intValue(), 19, 38);
	}
  
  private void setMixChA_HD_8(String type, Object val) {
		setMixChA_HD(8, type, ((Integer) val).intValue(), 20, 28);
	}
	
	private void setMixChA_HD_9(String type, Object val) {
		setMixChA_HD(9, type, ((Integer) val).intValue(), 20, 38);
	}
  
  private void setMixChA_HD_10(String type, Object val) {
		setMixChA_HD(10, type, ((Integer) val).intValue(), 21, 28);
	}
	
	private void setMixChA_HD_11(String type, Object val) {
		setMixChA_HD(11, type, ((Integer) val).intValue(), 21, 38);
	}
  
  private void setMixChA_HD_12(String type, Object val) {
		setMixChA_HD(12, type, ((Integer) val).intValue(), 22, 28);
	}
	
	private void setMixChA_HD_13(String type, Object val) {
		setMixChA_HD(13, type, ((Integer) val).intValue(), 22, 38);
	}
  
  private void setMixChA_HD_14(String type, Object val) {
		setMixChA_HD(14, type, ((Integer) val).intValue(), 23, 28);
	}
	
	private void setMixChA_HD_15(String type, Object val) {
		setMixChA_HD(15, type, ((Integer) val).intValue(), 23, 38);
	}

	/**
	 * Same rule as setMixChA_HD, applied to input B's bus and channel.
	 */
	private void setMixChB_HD( int bus, String mode, int val, int page, int lsb)
	{
		if (mix_bBus_HD[bus]==0)
		{
			val = DensiteByteParser.getNewIntVal(mode, val, mix_bCh_HD[bus], 0, 15); 
		}
		else
		{
			val = DensiteByteParser.getNewIntVal(mode, val, mix_bCh_HD[bus], 0, 7);
		}
		if (val == Integer.MAX_VALUE) return;
		// channel offset depends on the selected B bus
		int add = 0;
		if (mix_bBus_HD[bus]==1)add = 16;
		else if (mix_bBus_HD[bus] ==2)add = 24;
		doSet(AUDIOMIX_KEY, SET_S, page, 0, 31, val + add , lsb, lsb+4, MIX_WEB);
	}
	/**
	 * Pages 0x10-0x17 are 16-23, and bits 0x21 and 0x2b are 33 and 43, the B source codes.
	 */
	private void setMixChB_HD_0( String mode, Object data){setMixChB_HD( 0, mode, ((Integer) data).intValue(), 0x10, 0x21); }
	private void setMixChB_HD_1( String mode, Object data){setMixChB_HD( 1, mode, ((Integer) data).intValue(), 0x10, 0x2b); }
	private void setMixChB_HD_2( String mode, Object data){setMixChB_HD( 2, mode, ((Integer) data).intValue(), 0x11, 0x21); }
	private void setMixChB_HD_3( String mode, Object data){setMixChB_HD( 3, mode, ((Integer) data).intValue(), 0x11, 0x2b); }
	private void setMixChB_HD_4( String mode, Object data){setMixChB_HD( 4, mode, ((Integer) data).intValue(), 0x12, 0x21); }
	private void setMixChB_HD_5( String mode, Object data){setMixChB_HD( 5, mode, ((Integer) data).intValue(), 0x12, 0x2b); }
	private void setMixChB_HD_6( String mode, Object data){setMixChB_HD( 6, mode, ((Integer) data).intValue(), 0x13, 0x21); }
	private void setMixChB_HD_7( String mode, Object data){setMixChB_HD( 7, mode, ((Integer) data).intValue(), 0x13, 0x2b); }
	private void setMixChB_HD_8( String mode, Object data){setMixChB_HD( 8, mode, ((Integer) data).intValue(), 0x14, 0x21); }
	private void setMixChB_HD_9( String mode, Object data){setMixChB_HD( 9, mode, ((Integer) data).intValue(), 0x14, 0x2b); }
	private void setMixChB_HD_10( String mode, Object data){setMixChB_HD( 10, mode, ((Integer) data).intValue(), 0x15, 0x21); }
	private void setMixChB_HD_11( String mode, Object data){setMixChB_HD( 11, mode, ((Integer) data).intValue(), 0x15, 0x2b); }
	private void setMixChB_HD_12( String mode, Object data){setMixChB_HD( 12, mode, ((Integer) data).intValue(), 0x16, 0x21); }
	private void setMixChB_HD_13( String mode, Object data){setMixChB_HD( 13, mode, ((Integer) data).intValue(), 0x16, 0x2b); }
	private void setMixChB_HD_14( String mode, Object data){setMixChB_HD( 14, mode, ((Integer) data).intValue(), 0x17, 0x21); }
	private void setMixChB_HD_15( String mode, Object data){setMixChB_HD( 15, mode, ((Integer) data).intValue(), 0x17, 0x2b); }
	
	/**
	 * Level wrappers only update the helper; the matching setParameterValue branch writes the
	 * byte.
	 */
	private void setMixLevelA_HD_0(String mode, Object value){ mix_aLevelParameters_HD[0].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_1(String mode, Object value){ mix_aLevelParameters_HD[1].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_2(String mode, Object value){ mix_aLevelParameters_HD[2].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_3(String mode, Object value){ mix_aLevelParameters_HD[3].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_4(String mode, Object value){ mix_aLevelParameters_HD[4].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_5(String mode, Object value){ mix_aLevelParameters_HD[5].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_6(String mode, Object value){ mix_aLevelParameters_HD[6].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_7(String mode, Object value){ mix_aLevelParameters_HD[7].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_8(String mode, Object value){ mix_aLevelParameters_HD[8].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_9(String mode, Object value){ mix_aLevelParameters_HD[9].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_10(String mode, Object value){ mix_aLevelParameters_HD[10].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_11(String mode, Object value){ mix_aLevelParameters_HD[11].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_12(String mode, Object value){ mix_aLevelParameters_HD[12].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_13(String mode, Object value){ mix_aLevelParameters_HD[13].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_14(String mode, Object value){ mix_aLevelParameters_HD[14].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_15(String mode, Object value){ mix_aLevelParameters_HD[15].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelA_HD_16(String mode, Object value){ mix_aLevelParameters_HD[16].setParameterValue(mode, ((Integer) value).intValue())	; }
	
	/**
	 * Same for input B; the write goes to bit 56 or 72.
	 */
	private void setMixLevelB_HD_0(String mode, Object value){ mix_bLevelParameters_HD[0].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_1(String mode, Object value){ mix_bLevelParameters_HD[1].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_2(String mode, Object value){ mix_bLevelParameters_HD[2].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_3(String mode, Object value){ mix_bLevelParameters_HD[3].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_4(String mode, Object value){ mix_bLevelParameters_HD[4].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_5(String mode, Object value){ mix_bLevelParameters_HD[5].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_6(String mode, Object value){ mix_bLevelParameters_HD[6].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_7(String mode, Object value){ mix_bLevelParameters_HD[7].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_8(String mode, Object value){ mix_bLevelParameters_HD[8].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_9(String mode, Object value){ mix_bLevelParameters_HD[9].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_10(String mode, Object value){ mix_bLevelParameters_HD[10].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_11(String mode, Object value){ mix_bLevelParameters_HD[11].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_12(String mode, Object value){ mix_bLevelParameters_HD[12].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_13(String mode, Object value){ mix_bLevelParameters_HD[13].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_14(String mode, Object value){ mix_bLevelParameters_HD[14].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_15(String mode, Object value){ mix_bLevelParameters_HD[15].setParameterValue(mode, ((Integer) value).intValue())	; }
	private void setMixLevelB_HD_16(String mode, Object value){ mix_bLevelParameters_HD[16].setParameterValue(mode, ((Integer) value).intValue())	; }
	
	/**
	 * One mute bit, written at 22 (0x16) for even channels and 23 (0x17) for odd.
	 */
	private void setMixMute_HD( int bus, String mode, int val, int page, int lsb)
	{
		val = DensiteByteParser.getNewIntVal(mode, val, mix_mute_HD[bus], 0, 1);
		if (val == Integer.MAX_VALUE) return;		
		doSet(AUDIOMIX_KEY, SET_S, page, 0, 1, val , lsb, lsb, MIX_WEB);
	}
	/**
	 * Pages 0x10-0x17 are 16-23; even channels use bit 0x16 and odd channels 0x17.
	 */
	private void setMixMute_HD_0( String mode, Object data){setMixMute_HD( 0, mode, ((Integer) data).intValue(), 0x10, 0x16); }
	private void setMixMute_HD_1( String mode, Object data){setMixMute_HD( 1, mode, ((Integer) data).intValue(), 0x10, 0x17); }
	private void setMixMute_HD_2( String mode, Object data){setMixMute_HD( 2, mode, ((Integer) data).intValue(), 0x11, 0x16); }
	private void setMixMute_HD_3( String mode, Object data){setMixMute_HD( 3, mode, ((Integer) data).intValue(), 0x11, 0x17); }
	private void setMixMute_HD_4( String mode, Object data){setMixMute_HD( 4, mode, ((Integer) data).intValue(), 0x12, 0x16); }
	private void setMixMute_HD_5( String mode, Object data){setMixMute_HD( 5, mode, ((Integer) data).intValue(), 0x12, 0x17); }
	private void setMixMute_HD_6( String mode, Object data){setMixMute_HD( 6, mode, ((Integer) data).intValue(), 0x13, 0x16); }
	private void setMixMute_HD_7( String mode, Object data){setMixMute_HD( 7, mode, ((Integer) data).intValue(), 0x13, 0x17); }
	private void setMixMute_HD_8( String mode, Object data){setMixMute_HD( 8, mode, ((Integer) data).intValue(), 0x14, 0x16); }
	private void setMixMute_HD_9( String mode, Object data){setMixMute_HD( 9, mode, ((Integer) data).intValue(), 0x14, 0x17); }
	private void setMixMute_HD_10( String mode, Object data){setMixMute_HD( 10, mode, ((Integer) data).intValue(), 0x15, 0x16); }
	private void setMixMute_HD_11( String mode, Object data){setMixMute_HD( 11, mode, ((Integer) data).intValue(), 0x15, 0x17); }
	private void setMixMute_HD_12( String mode, Object data){setMixMute_HD( 12, mode, ((Integer) data).intValue(), 0x16, 0x16); }
	private void setMixMute_HD_13( String mode, Object data){setMixMute_HD( 13, mode, ((Integer) data).intValue(), 0x16, 0x17); }
	private void setMixMute_HD_14( String mode, Object data){setMixMute_HD( 14, mode, ((Integer) data).intValue(), 0x17, 0x16); }
	private void setMixMute_HD_15( String mode, Object data){setMixMute_HD( 15, mode, ((Integer) data).intValue(), 0x17, 0x17); }
	
	/**
	 * Writes the sum choice into input A's level byte at 48 (0x30) or 64 (0x40): choice 0 as 180,
	 * 1 as 186 and 2 as 192. That is why checkMixer_HD derives the sum from the A level.
	 */
	private void setMixSum_HD( int bus, String mode, int val, int page, int lsb)
	{
		val = DensiteByteParser.getNewIntVal(mode, val, mix_mixLvl_HD[bus], 0, 2);
		if (val == Integer.MAX_VALUE) return;
		// map the option index to its register value
		if (val==0)val=0xB4;
		else if (val==1)val=0xBA;
		else val=0xC0;
		doSet(AUDIOMIX_KEY, SET_S, page, 0, 0xC0, val , lsb, lsb+7, MIX_WEB);
	}
	/**
	 * Even channels write the byte at 0x30 (48), odd channels at 0x40 (64).
	 */
	private void setMixSum_HD_0( String mode, Object data){setMixSum_HD( 0, mode, ((Integer) data).intValue(), 0x10, 0x30);}
	private void setMixSum_HD_1( String mode, Object data){setMixSum_HD( 1, mode, ((Integer) data).intValue(), 0x10, 0x40);}
	private void setMixSum_HD_2( String mode, Object data){setMixSum_HD( 2, mode, ((Integer) data).intValue(), 0x11, 0x30);}
	private void setMixSum_HD_3( String mode, Object data){setMixSum_HD( 3, mode, ((Integer) data).intValue(), 0x11, 0x40);}
	private void setMixSum_HD_4( String mode, Object data){setMixSum_HD( 4, mode, ((Integer) data).intValue(), 0x12, 0x30);}
	private void setMixSum_HD_5( String mode, Object data){setMixSum_HD( 5, mode, ((Integer) data).intValue(), 0x12, 0x40);}
	private void setMixSum_HD_6( String mode, Object data){setMixSum_HD( 6, mode, ((Integer) data).intValue(), 0x13, 0x30);}
	private void setMixSum_HD_7( String mode, Object data){setMixSum_HD( 7, mode, ((Integer) data).intValue(), 0x13, 0x40);}
	private void setMixSum_HD_8( String mode, Object data){setMixSum_HD( 8, mode, ((Integer) data).intValue(), 0x14, 0x30);}
	private void setMixSum_HD_9( String mode, Object data){setMixSum_HD( 9, mode, ((Integer) data).intValue(), 0x14, 0x40);}
	private void setMixSum_HD_10( String mode, Object data){setMixSum_HD( 10, mode, ((Integer) data).intValue(), 0x15, 0x30);}
	private void setMixSum_HD_11( String mode, Object data){setMixSum_HD( 11, mode, ((Integer) data).intValue(), 0x15, 0x40);}
	private void setMixSum_HD_12( String mode, Object data){setMixSum_HD( 12, mode, ((Integer) data).intValue(), 0x16, 0x30);}
	private void setMixSum_HD_13( String mode, Object data){setMixSum_HD( 13, mode, ((Integer) data).intValue(), 0x16, 0x40);}
	private void setMixSum_HD_14( String mode, Object data){setMixSum_HD( 14, mode, ((Integer) data).intValue(), 0x17, 0x30);}
	private void setMixSum_HD_15( String mode, Object data){setMixSum_HD( 15, mode, ((Integer) data).intValue(), 0x17, 0x40);}
	
	/**
	 * Called at start-up: a preset number outside 1-4 is replaced by 1 on the card.
	 */
	private void checkUser()
	{
		int user = DataParser.getValueFromBitStream(pageBuf[0x06], 22, 3);
		if (user == 0 || user > 4) doSet("dUserMode", SET_S, 6, 0, 7, 1, 22, 24, new int[] {21});		
	}
	
	/**
	 * A valid preset 1-4 is published zero-based, so 3 shows as choice 2, and both indexes are
	 * updated. An invalid preset is rewritten from selectedUser and nothing is returned, so the
	 * published value stays until the corrected field arrives.
	 */
	private Object getSelectUsr(Object object)
	{
		MTParameter param = null;
		pItem pi = (pItem) object;
		try
		{
			int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (i == 0 || i>4)setSelectUsr(SET_S,  new Integer(selectedUser), params[6].get("dUserMode"));
			else
			{
				selectedUser = i-1;
				rcpSelectedUser=i;
				param = new MTParameter(new Integer(selectedUser),1,true,2);
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return param;
		
	}
	
	/**
	 * SET writes the chosen zero-based index plus one. INC and DEC step the one-based
	 * rcpSelectedUser and stop at 4 and 1, so an INC at 4 writes nothing.
	 */
	private void setSelectUsr( String mode, Object data, Object object)
	{
		int mdata = ((Integer) data).intValue();
		
		if (mode.compareTo("SET") == 0)
		{
			doSet("dUserMode", SET_S, 6, 0, 7, mdata+1, 22, 24, new int[] {21});
		}
		else if (mode.equals("INC") && rcpSelectedUser <4)
		{
			rcpSelectedUser++;
			doSet("dUserMode", SET_S, 6, 0, 7, rcpSelectedUser, 22, 24, new int[] {21});
		}
		else if (mode.equals("DEC") && rcpSelectedUser>1)
		{
			rcpSelectedUser--;
			doSet("dUserMode", SET_S, 6, 0, 7, rcpSelectedUser, 22, 24, new int[] {21});
		}
	}
	
	/**
	 * Starts a card save by setting bit 25 of page 6, publishes uUC as 1 at once, and schedules an
	 * RcpTask that re-reads uUC after a second. saveDone blocks a second trigger until getRcpSave
	 * runs, either from that task or from a page 6 change of bit 25. DEC requests and any
	 * exception are ignored.
	 */
	private void saveConfig(String mode, Object data, Object object)
	{
		try
		{		
		pItem pi = (pItem) object;
		if (mode.compareTo(SET_S)==0 || mode.compareTo("INC")==0)
		{
			if (saveDone)
			{
				saveDone=false;
				doSet(pi.key, "SET", 6, 0, 1, 1, 25, 25, new int[] {21}, false);
				ServiceStateTable.put("uUC",new MTParameter(new Integer(1), 1, true,2));
				notifyProxyListeners();
				new RcpTask("uUC", 1000);
			}
		}
		else if (mode.compareTo("DEC")==0)
		{
			
		}
		}catch(Exception e){}
	}
	
	/**
	 * Writes dSaveConfig with the final write arguments 21 and 25 and clears saveNeeded; the
	 * dSaveConfig command in setParameter calls it.
	 */
	private void autoSave()
	{
		if (saveNeeded)
		{
			doSet("dSaveConfig", "SET", 6, 0, 0, 0, 22, 24, new int[] {21, 25});
			saveNeeded=false;
		}
	}
	
	/**
	 * Unlike save and load, this has no guard flag, so each request writes and schedules its own
	 * RcpTask.
	 */
	private void loadFactory(String mode, Object data, Object object)
	{
		try
		{
			doSet("dLoadFactory", "SET", 6, 0, 7, 7, 22, 24,new int[] {21, 26});
			ServiceStateTable.put("dLoadFactory",new MTParameter(new Integer(1), 1, true,2));
			notifyProxyListeners();
			new RcpTask("dLoadFactory", 1000);				
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Same sequence as saveConfig, using bit 26 of the item's page and the loadDone guard.
	 */
	private void loadConfig( String mode, Object data, Object object)
	{
		try
		{
			pItem pi = (pItem) object;
			if (mode.compareTo("SET")==0 || mode.compareTo("INC")==0)
			{
				if (loadDone)
				{
					loadDone=false;
					doSet(pi.key, "SET", pi.page, 0, 1, 1, 26, 26, new int[] {21}, false);
					ServiceStateTable.put("dLoadConfig",new MTParameter(new Integer(1), 1, true,2));
					notifyProxyListeners();
					new RcpTask("dLoadConfig", 1000);
				}
			}
			else if (mode.compareTo("DEC")==0)
			{
				
			}
			
		}catch(Exception e){}
	}
	
	/**
	 * Always publishes 0 and re-arms loadDone, so the momentary load control returns to idle.
	 */
	private Object getRcpLoad(Object item)
	{
		loadDone=true;
		return new MTParameter(new Integer(0), 1, true,2);
	}
	
	/**
	 * Always publishes 0 and re-arms saveDone for the next save trigger.
	 */
	private Object getRcpSave(Object item) 
	{
		saveDone=true;
		return new MTParameter(new Integer(0), 1, true,2);
	}

	/**
	 * Always publishes 0, the idle state of the factory load control.
	 */
	private Object getRcpFactory(Object item)
	{
		return new MTParameter(new Integer(0), 1, true,2);
	}
	/**
	 * One-shot task on its own Timer. After the delay it re-reads the key through getParam under
	 * the service lock, puts the result straight into ServiceStateTable, notifies, and cancels the
	 * Timer.
	 */
	public class RcpTask extends TimerTask 
	{	
		Timer timer;
		String key;
		
		RcpTask(String _key, int _delay)
		{
			key = _key;
			// Scheduling happens in the constructor, so creating the task starts it and callers
			// keep no reference.
			timer = new Timer();
			timer.schedule(this,_delay);
		}
		
		/**
		 * On failure the Timer is still cancelled, so no timer outlives a single run.
		 */
		public void run()
		{
			try
			{
				synchronized(ImagingService_0125.this)
				{
					ServiceStateTable.put( key,
							getParam(key));

					notifyProxyListeners();
					timer.cancel();
					timer = null;
				}
				
			}
			catch(Exception ett)
			{
				if(timer!=null)
				{
					timer.cancel();
					timer = null;
				}
			}
		}
	
	}
		
	
	
	/**
	 * On a new card system code, this recomputes aControl, publishes the code and its text alarm,
	 * and limits every mixer bus selector to the buses that system has (1, 2 or 3 choices). A
	 * selected bus beyond the new list is reset to 0 and published. Returns whether the code
	 * changed; for example, switching from 2 to 1 resets any channel on bus 2 to bus 0.
	 */
	private boolean checkCardSystem(int val) {
		if (cardSystem != val) {
			cardSystem = val;
			
			checkAOption();
			
			addSST("dCardSystemConfig", ServiceConstants.IntegerParams[cardSystem]);			

			dispatchAlarm(csTextAlarm, LEX.CS_VALS[cardSystem]);
						
			for (int i=0; i<AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length; i++) {
				MTParameter param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]);				
				
				MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
				
				if (cardSystem == 0) {
					chInfo.choices = abusSel_V;
				} else if (cardSystem == 1) {
					chInfo.choices = abusSel_V_A1;
				} else if (cardSystem == 2) {
					chInfo.choices = abusSel_V_A1_A2;
				}
				
				addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);
				
				// Bus index equal to or above the choice count no longer exists under this system.
				if (mix_aBus_HD[i] >= chInfo.choices.length) {
					mix_aBus_HD[i] = 0;
					addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);					
				}
				
				param = (MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]);
				chInfo = (MTChoiceInfo) param.getValue();
				
				if (cardSystem == 0) {
					chInfo.choices = abusSel_V;
				} else if (cardSystem == 1) {
					chInfo.choices = abusSel_V_A1;
				} else if (cardSystem == 2) {
					chInfo.choices = abusSel_V_A1_A2;
				}
				
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);
				
				if (mix_bBus_HD[i] >= chInfo.choices.length) {					
					mix_bBus_HD[i] = 0;
					addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);					
				}
				
				
			}			
			
			return true;
		} else {
			return false;
		}
	}
	
	
		
	/**
	 * Checks two flag bits of an incoming message, 0x40 of byte 2 and 0x10 of byte 1. When either
	 * is clear, it queues getCommand(6) or getCommand(4) respectively on reqQueue.
	 */
	protected void checkSpecialCases(byte[] data) {
			
		if((data[2] & 0x40) == 0) {
			// flag cleared: request the related item again
			reqQueue.send(getCommand(6));	
		}
		int aud = data[1] & 0x10;
		if(aud == 0) {
			// flag cleared: request the related item again
			 reqQueue.send(getCommand(4));
		}		
			
	}
	
	
/**
 * Status is 0 only for the three matching combinations: system 0 with no A-bus, 1 with A1 only,
 * and 2 with both. Everything else, including presence still at -1 before the first read, gives 1.
 */
private void checkCardSystemStatus() {
		
		int newVal = 0;
		
		if (cardSystem == 0 && abusPres[0] == 0 && abusPres[1] == 0) {
			/**
			 * card system 0 and no A-Bus -> OK
			 */
			newVal = 0;
		} else if (cardSystem == 1 && abusPres[0] == 1 && abusPres[1] == 0) {
			/**
			 * card system 1 and A-Bus 1 -> OK
			 */
			newVal = 0;
		} else if (cardSystem == 2 && abusPres[0] == 1 && abusPres[1] == 1) {
			/**
			 * card system 2 and A-Bus 1 and A-Bus 2 -> OK
			 */
			newVal = 0;
		} else {
			newVal = 1;
		}
		
		// Published and alarmed only on change.
		if (cardSystemStatus != newVal) {
			cardSystemStatus = newVal;
			
			addSST("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
			
			dispatchAlarm(logID_CardSystem, cardSystemStatus);	
			
			
		}
	}
	

	
	
	
	/**
	 * Stores the option bit for checkAOption and re-runs it right away, as that method requires.
	 */
	private Object getAudioOption(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			aud_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			
			checkAOption();
			ret = ServiceConstants.IntegerParams[aud_option];					
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	

	
	
	/**
	 * Option value 1 enables the six video gain and offset controls and any other value disables
	 * them. changeRgbMode also sets luma and chroma, so whichever of the two runs last decides
	 * their state.
	 */
	private Object getVideoOption(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			vid_option = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			ret = ServiceConstants.IntegerParams[vid_option];	
			
			/**
			 * enable or disable the option dependent params accordingly
			 */
			changeParam("vLuma_INFO", vid_option == 1, null);
			changeParam("vChroma_INFO", vid_option == 1, null);
			changeParam("vGGain_INFO", vid_option == 1, null);
			changeParam("vBGain_INFO", vid_option == 1, null);
			changeParam("vRGain_INFO", vid_option == 1, null);
			changeParam("vOffsetG_INFO", vid_option == 1, null);
			
					
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Audio Control configuration depends on both the local "aud_option"
	 * and the cardSystem: it is 1 when either one of them is set.
	 * 
	 * So be sure to let this method be called every time either one of these values
	 * changes.
	 *  
	 */
	private void checkAOption() {
		// Example: aud_option 0 with card system 1 still gives 1.
		int val = 0;
		
		if (aud_option == 1) {
			val = 1;
		} else if (cardSystem > 0) {
			val = 1;
		}
		
		if (audioOption_v != val) {
			audioOption_v = val;
			
			addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
		}
	}
	
	
	
	/**
	 * Builds the serial number text from page 7: a fixed prefix, then bytes 4-6 as a little-endian
	 * 24-bit number padded with zeros to five digits, then byte 3 unsigned padded to three.
	 * Example: bytes 4-6 of 0x39, 0x30, 0x00 give 12345 and byte 3 of 7 gives 007, so the text
	 * ends in 12345007. Published only when it differs from the last text.
	 */
	protected void readSerial(byte[] data) {
		
		StringBuffer sb = new StringBuffer("076601-");			
		// Byte 4 is the low byte and byte 6 the high byte.
		int wo = (data[4]&0xff) | (data[5]&0xff) << 8 | (data[6]&0xff) << 16;
		if (wo == 0xFFFFFFFF) {
			sb.append("Invalid Serial Number");
		} else {
			String tmp = String.valueOf(wo);
			// Padding only lengthens short numbers; a number with more digits is appended whole.
			if (tmp.length() < 5) {
				char[] pad = new char[5-tmp.length()];
				Arrays.fill(pad,'0');
				sb.append(pad);						
			}
			sb.append(wo);			
			
			// Java bytes are signed, so 256 is added to bring a negative value into 0-255.
			int sr = data[3];
			if (sr < 0) {
				sr += 256;
			}
			
			tmp = String.valueOf(sr);
			if (tmp.length() < 3) {
				char[] pad = new char[3-tmp.length()];
				Arrays.fill(pad,'0');
				sb.append(pad);						
			}
			sb.append(sr);
		}
		
		String sN = sb.toString();
		// Compares with the last text so that identical page 7 arrivals publish nothing.
		if (serialNumber == null || !serialNumber.equals(sN)) {
			serialNumber = sN;
			MTParameter serial = new MTParameter(sN, 1, true, 1);		
			addSST("serialNumber", serial);
		}
	}
	
		
	/**
	 * Parses an eight-digit hex key whose first two digits are the most significant byte, then
	 * writes it to the card with the option number. A string that is too short or not hex throws
	 * and the exception is printed.
	 */
	private void setKey(Object key, Object val, int option) {

		String v = (String)val;
		try {	
			int tmp = 0;
			// hex key: byte i is read from the string back to front
			for (int i = 0; i < 4; i++) {
				// i=0 takes digits 6-7 as the low byte and i=3 takes digits 0-1 as the high byte,
				// so 0A0B0C0D gives 0x0A0B0C0D.
				String k = "0x" + v.substring(6-i*2,6-i*2+2);
				int tmpVal = Integer.decode(k).intValue();
				tmp |= tmpVal << (i*8);			
			}
						
			// Option 21 becomes 1 and 22 becomes 2; any other option returns without writing.
			int opt = 0;
			if(option == 21) opt = 1;
			else if(option == 22) opt = 2;
			
			if(opt == 0) return;
			
			// One write on page 7 holds two fields: the option number in bits 21-22 and the 32-bit
			// key in bits 24-55.
			doSet(key.toString(), 
					7, SET_S, 
					new int[] {0, Integer.MIN_VALUE}, 
					new int[] {3, Integer.MAX_VALUE},
					new int[] {opt, tmp},
					new int[] {21, 24}, 
					new int[] {22, 55},
					new int[][] {{23},{23}});
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	private void cancelAudioKey(Object key, Object val) {
	}
	
	
	private void cancelXcKey(Object key, Object val) {
	}
		
	
	
	/**
	 * Rebuilds the horizontal timing slider from the input format, reference presence and frame
	 * delay. The format sets the raw maximum and the step per count. The minimum is 1183 only when
	 * no reference is present and both the frame delay and the 11-bit value at page 4 bit 22 are
	 * zero; otherwise it is 0.
	 */
	private void updateHTiming_HD_I() {
		MTParameter p = (MTParameter) parameters.get("vHTiming_HD_INFO");
		MTSliderInfo slInfo;
		// fillInfo does not add vHTiming_HD_INFO, so the first call creates the slider info and
		// later calls change the published object in place.
		if (p == null) {
			slInfo = new MTSliderInfo();			
			// fill static infos			
			slInfo.name = LEX.GenericTitles[53];
			slInfo.unit = LEX.GenericUnits[2];
			slInfo.fstep = 200;
			slInfo.nominal = 0;
		} else {
			slInfo = (MTSliderInfo) p.getValue();
		}
				
		// Frame delay is read fresh from pageBuf rather than from the frameDelay field.
		int fd = DataParser.getValueFromBitStream(pageBuf[4], 46, 2);
		
		
		// An unknown format keeps the previous maximum and step.
		switch (inFormat_val) {
			case 0 : 
				horizontalTimingMax_HD = 1715;
				slInfo.step = 0.037037037037037035;			
				break;
			case 1 :
				horizontalTimingMax_HD = 1726;
				slInfo.step = 0.037037037037037035;			
				break;
			case 2 :
				horizontalTimingMax_HD = 2199;
				slInfo.step = 0.01348148148148148;			
				break;
			case 3 : 
				horizontalTimingMax_HD = 2639;
				slInfo.step = 0.013468013468013467;			
				break;
			case 4 : 
				horizontalTimingMax_HD = 1649;
				slInfo.step = 0.01348148148148148;			
				break;
			case 5 : 
				horizontalTimingMax_HD = 1979;
				slInfo.step = 0.013468013468013467;			
				break;
		}				
		//without reference, further check Ref 1 Format
		if (!ref_present) {
			// Example: no reference, frame delay 0 and this value 0 give minimum 1183; a frame
			// delay of 1 gives 0.
			int ri1For = DataParser.getValueFromBitStream(pageBuf[4], 22, 11);
			if (fd == 0 && ri1For == 0) {
				horizontalTimingMin_HD = 1183;
			} else {
				horizontalTimingMin_HD = 0;
			}
			
		} else {
			horizontalTimingMin_HD = 0;
		}
		
		// Slider bounds are raw counts times step, while the helper receives the raw maximum.
		slInfo.min = horizontalTimingMin_HD * slInfo.step;
		param_HTiming_HD.setMax(horizontalTimingMax_HD);
		slInfo.max = horizontalTimingMax_HD * slInfo.step;
		
		addSST("vHTiming_HD_INFO", new MTParameter(slInfo, 21, true, 2));
	}
	
	/**
	 * Sets the V timing slider maximum per format: 524 for 0, 624 for 1, 1124 for 2 and 3, and 749
	 * for 4 and 5. It changes the info object already in parameters and returns it for queuing;
	 * vmax also bounds INC in setVTiming.
	 */
	private Object getVTimingI() {
		MTParameter ret = (MTParameter) parameters.get("vVTiming_HD_INFO");
		MTSliderInfo sliderInfo = (MTSliderInfo)ret.getValue();
		
		switch (inFormat_val) {
			case 0 : 
				vmax = 524;
				break;
			case 1 :
				vmax = 624;
				break;
			case 2 :
			case 3 : 
				vmax = 1124;
				break;
			case 4 : 
			case 5 : 
				vmax = 749;
				break;
		}
		sliderInfo.max = vmax;
		
		return ret;
	}
	
	/**
	 * Publishes the card's V timing and tracks it in vt_val, except while a write is pending.
	 */
	private Object getVTiming(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int itmp =doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// First read seeds vt_val from the 100000 marker.
			if (vt_val == 100000) vt_val = itmp;
			
			// After setVTiming sets vt_sent, differing reads are ignored until the card reports
			// the written value, which clears the flag. This way repeated INC steps build on the
			// requested value rather than on a stale read.
			if (vt_sent && vt_val == itmp) vt_sent = false;
			
			if (!vt_sent && vt_val != itmp) vt_val = itmp;
			
			
			ret = new MTParameter(new Integer(itmp), 1, true, 2);
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;		
	}
	
	/**
	 * SET takes the value as given. INC and DEC move vt_val by at most 35, clamped to 0..vmax; for
	 * example, vt_val 1110 with vmax 1124 and INC 50 is limited to 35 and the result clamped to
	 * 1124.
	 */
	private void setVTiming(String type, Object val, Object item) {
		pItem pi = (pItem) item;
		int tmp = 1;
		if (type.compareTo(SET_S) == 0) {
			vt_val = ((Integer)val).intValue();			
		} else {
			tmp = ((Integer)val).intValue();
			if (tmp > 35) {
				tmp = 35;
			}			
			// Any type other than SET and INC, matched without case, steps down.
			if (type.equalsIgnoreCase("inc")) {
				if (vt_val + tmp > vmax) {
					vt_val = vmax;
				} else {
					vt_val += tmp;
				}
			} else {
				if (vt_val - tmp < 0) {
					vt_val = 0;
				} else {
					vt_val -= tmp;
				}			
			} 
		}
		
		// Marks the write as pending before it is sent, so getVTiming keeps vt_val until the card
		// reports this value.
		vt_sent = true;				
		doSet(pi.key,
				SET_S,
				pi.page,
				pi.min,
				pi.max,
				vt_val,
				pi.lsb,
				pi.msb,
				pi.wb);

	}
	
	/**
	 * Formats 0-1 use two bits: bit 52 clear gives 0, and bit 52 set gives 1 with bit 53 clear or
	 * 2 with bit 53 set. Other formats use bit 52 alone. The result is kept for the step
	 * calculation in setAudioInsert.
	 */
	private Object getAudioInsert(Object item) {
	
		int tmp = 0;
		if (inFormat_val <= 1) {
			// input formats 0 and 1: on/off bit plus type bit
			int onOff = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
			int _20_24 = DataParser.getValueFromBitStream(pageBuf[4], 53, 1);
			
			if (onOff == 0) {
				tmp = 0;
			} else {
				if (_20_24 == 0) {
					tmp = 1;
				} else {
					tmp = 2;
				}
			}			
		} else {
			// for the other input formats
			tmp = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
		}	
		
		audInsert_val = tmp;
		return ServiceConstants.IntegerParams[tmp];
	}
	
	
	/**
	 * For formats 0-1, choice 2 is written as 3 (both bits set) and choice 1 as 1. Other formats
	 * write bit 52 only, stepping from the bit read directly from pageBuf.
	 */
	private void setAudioInsert(String type, Object val, Object item) {
		int tmp = ((Integer)val).intValue();
	
		if (inFormat_val <= 1) {
			// input formats 0 and 1
			int toSet = 0;
			tmp = DensiteByteParser.getNewIntVal(type, tmp, audInsert_val, 0, 2);
			if (tmp == Integer.MAX_VALUE) return;
			
			// Choice 2 sets both bit 52 and bit 53, the reverse of the mapping in getAudioInsert.
			if (tmp == 2) {
				toSet = 3;
			} else {
				toSet = tmp;
			}
			doSet(((pItem)item).key,
					SET_S,
					4,
					0,
					3,
					toSet,
					52,
					53,
					((pItem)item).wb);			
		} else {
			// for the other input formats
			tmp = DensiteByteParser.getNewIntVal(type, tmp, DataParser.getValueFromBitStream(pageBuf[4], 52, 1), 0, 1);
			if (tmp == Integer.MAX_VALUE) return;
			
			doSet(((pItem)item).key,
					SET_S,
					4,
					0,
					1,
					tmp,
					52,
					52,
					((pItem)item).wb);	
		}		
	}

	
	
	/**
	 * Updates the audio insert choices for the given input format
	 */
	private void updateAudioInsert(int inFormat) {				
		
		// The choice array is replaced on the info already in parameters and the same MTParameter
		// is queued. The two-choice list matches bit 52 alone and the three-choice list the
		// two-bit encoding.
		MTParameter p = (MTParameter) parameters.get("vAUDInsert_HD_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) p.getValue();
		
		if (inFormat > 1) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
			chInfo.choices[1] = new MTChoice(LEX.GenericKeys[75], LEX.GenericKeys_RCP[75], true);
		} else {
			chInfo.choices = new MTChoice[3];
			chInfo.choices[0] = new MTChoice(EMBED_TYPE_OPTIONS[0], null, true);
			chInfo.choices[1] = new MTChoice(EMBED_TYPE_OPTIONS[1], null, true);
			chInfo.choices[2] = new MTChoice(EMBED_TYPE_OPTIONS[2], null, true);
		}
		addSST("vAUDInsert_HD_INFO", p);
		
	}
		

	/**
	 * Action to get single Audio Channel Alarms
	 */
	private Object getAudioAlarm(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			
			// Raw bit is dispatched unchanged to the silence-or-overload alarm and then published.
			dispatchAlarm(logID_AudioAlarm, tmp);
			
			ret = ServiceConstants.IntegerParams[tmp];
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Gerneral Info Detection Channel Alarm
	 */
	private Object getGenInt_ChDet(Object item) {
		
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);			
			// Channel index is lsb minus 56, so the item at page 4 bit 56 is channel 0.
			int ch = pi.lsb - 56;
			audDet_val[ch] = tmp;						
			ret = ServiceConstants.IntegerParams[tmp];
			
			// Before the pages are ready only the cache is filled; the page 31 start-up runs
			// checkSilence for every channel.
			if (pagesReady) {
				checkSilence(ch);
			}
		} catch (ParameterException ex) {
			ex.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * Updates the presence of the four audio groups and then the
	 * silence state of every channel.
	 */
	private void checkSilence() {		
		int tmp;			
		// Group presence bits 60-63 of page 0 belong to groups 1-4. Each change is published, and
		// the group alarm is raised (1) when the bit is 0.
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 60, 1);
		
			
		if (grpPresence_val[0] != tmp) {
			grpPresence_val[0] = tmp;
			addSST("aDetectGrp1", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[0], (tmp==0)?1:0);			
		}
			
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 61, 1);
		if (grpPresence_val[1] != tmp) {
			grpPresence_val[1] = tmp;
			addSST("aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[1], (tmp==0)?1:0);	
		}
			
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 62, 1);
		if (grpPresence_val[2] != tmp) {
			grpPresence_val[2] = tmp;
			addSST("aDetectGrp3", ServiceConstants.IntegerParams[tmp]);				
			dispatchAlarm(logID_AudGrp[2], (tmp==0)?1:0);
		}
		
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 63, 1);
		if (grpPresence_val[3] != tmp) {
			grpPresence_val[3] = tmp;
			addSST("aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[3], (tmp==0)?1:0);
		}
		
		// Channels are re-evaluated after the group bits, because each channel's result depends on
		// its group's presence.
		for (int i=0; i<AUD_SILENCE.length; i++) {
			checkSilence(i);
		}
		
	}
	
	/**
	 * Updates the silence state of the given channel (normal, silence or
	 * detection alarm) and dispatches its alarm.
	 * @param ch
	 */
	private void checkSilence(int ch) {
		// Channel ch's signal bit is page 0 bit 64 + ch, and its group is ch / 4, so channels 4-7
		// use the second group's presence.
		int value = DataParser.getValueFromBitStream(pageBuf[0], 64+ch, 1);
		
		int log = -1;
		int result = 0;
		
		// With no input error, an absent group gives 2 and log -2 if the detection flag is set,
		// else 0. A present group gives 1 and log 0 when the signal bit is 0, else 2 and log 1
		// with detection, else 0. inErr_val starts at -1, which takes the input error branch until
		// getInStatus has read the bit. In that branch the result stays 0, and log is -2 with
		// detection and -1 otherwise.
		if (inErr_val == 0) {
										
			if (grpPresence_val[ch/4] == 0) {
				
				if (audDet_val[ch] == 1) {					
					 // Audio Embedded Ch X Detection Alarm / ERROR						
					result = 2;
					log = -2;			
				} else {					
					// leave normal, no dispatch
					result = 0;
				}					
			} else {									
				if (value == 0) {
					// SILENCE
					result = 1;
					log = 0;
				} else {
					if (audDet_val[ch] == 1) {
						// Audio Embedded Ch X Detection Alarm / ERROR						
						result = 2;
						log = 1;	
					} else {
						// leave normal, no dispatch
						result = 0;						
					}
				}					
			}
			
		} else {
			// INPUT ERROR
			
			if (audDet_val[ch] == 1) {
				// Audio Embedded Ch X Detection Alarm / ERROR
				log = -2;
			}					
		}
		
		
		// The result code is published only on change, but the alarm below is dispatched with the
		// log code on every call, including -1.
		if (audSil_val[ch] != result) {
			audSil_val[ch] = result;
			addSST(AUD_SILENCE[ch], ServiceConstants.IntegerParams[audSil_val[ch]]);
		}

		dispatchAlarm(logID_AudSilence[ch], log);
	}
}
