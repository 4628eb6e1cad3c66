/*
 * Runs the control service for one card whose settings and status live in bit-packed register
 * pages. It turns those pages into named parameters, status values and alarms for clients, and
 * turns client requests back into register writes. notificationFromTheModule caches each incoming
 * page in pageBuf and compares it with the previous copy. Changed fields go to the getter named in
 * the params table, or to the audio processing and mixer decoders. Results queue in
 * ServiceStateTable until notifyP_Listeners merges them into parameters and notifies listeners.
 * Requests enter through setParameter, which goes by reflection or through the value helpers'
 * setParameterValue callback to doSet, and most derived state waits for pagesReady.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTRangeValueCalculator;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.composite.GenericCompositeControl;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.sun.jini.lookup.entry.BasicServiceType;
import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.MTRangeInfo;
import java.util.Iterator;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceParamTool;
import java.util.Vector;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds per-card state mirrored from the pages: last decoded values for change detection, one
 * value helper per adjustable control, and the alarms. The static tables below are shared by every
 * instance.
 */
public class ImagingService_0139 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient {
    protected static Logger log = Logger.getLogger(ImagingService_0139.class);

    /**
     * Text for input format codes 0 to 5, read from page 0 bits 48..50. getInStatus sends the
     * entry for the current code to the input format text alarm and ignores codes above 5.
     */
    static final String INPUT_FORMATS[] = {
        LEX.GenericKeys[146],
        LEX.GenericKeys[147],
        LEX.GenericKeys[148],
        LEX.GenericKeys[149],
        LEX.GenericKeys[150],
        LEX.GenericKeys[151]
    };

    private final static int OUT_MODE_GBR = 1;
    private final static int OUT_MODE_YCbCr = 0;

    private static final int RCP_NO = 0;
    private static final int RCP_YES = 1;

    private static final int PAGES = 8;
    private static String _CH = "CH";
    private static String SET_S = "SET";

    private static final String VID_GAINS = "VID_GAINS";
    private static final String AUDIOPROC_KEY = "AUDIOPROC_KEY";
    private static final String AUDIOMIX_KEY = "AUDIOMIX_KEY";
    private static final String FAIL_OVER_DETECTED = "Fail Over Mode Detected";
    private static final String ADDITIONAL_FRAME_DELAY_STR = "Additional Frame Delay";
    private static final String TITLE_SIG_THRESHOLD = "Threshold";
  /**
   * Audio bus choice lists for the mixer source selectors. checkCardSystem picks one list from the
   * card system and the bus presence bits. The index into the chosen list is the bus value that
   * getSrcAndChannel turns into raw source and channel, and each list's length minus one becomes
   * MaxAbusValue.
   */
  private static MTChoice [] abusSel_V = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true) };
  private static MTChoice [] abusSel_V_A1 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true)};
  private static MTChoice [] abusSel_V_A1_E1 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true) , new MTChoice(LEX.GenericKeys[281], null, true)};
    private static MTChoice[] abusSel_V_A1_A2 = new MTChoice[] {
        new MTChoice(LEX.GenericKeys[121], null,true),
        new MTChoice(LEX.GenericKeys[119], null,true),
        new MTChoice(LEX.GenericKeys[120], null,true)
    };
  private static MTChoice [] abusSel_V_A1_E1_A2 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true) , new MTChoice(LEX.GenericKeys[281], null, true), new MTChoice(LEX.GenericKeys[120], null, true)};
  private static MTChoice [] abusSel_V_A1_A2_E2 = new MTChoice [] {new MTChoice(LEX.GenericKeys[121], null, true), new MTChoice(LEX.GenericKeys[119], null, true) , new MTChoice(LEX.GenericKeys[120], null, true ), new MTChoice(LEX.GenericKeys[282], null, true)};
    private static MTChoice[] abusSel_V_A1_E1_A2_E2 = { new MTChoice(LEX.GenericKeys[121], null, true),
            new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[281], null, true),
            new MTChoice(LEX.GenericKeys[120], null, true), new MTChoice(LEX.GenericKeys[282], null, true) };

    /**
     * Eight channel choices shown when a mixer source is an audio bus. channelSel_V below adds
     * eight more for the video bus, whose channel field runs 0..15. checkABus and
     * updateChannelsA_HD/B swap between the two lists in place on each line's own description
     * object.
     */
    private static MTChoice[] channelSel_A = {
            new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
            new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
            new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
            new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
            new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
            new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
            new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
            new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true) };

    private static MTChoice[] channelSel_V = {
            new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
            new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
            new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
            new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
            new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
            new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
            new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
            new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true),
            new MTChoice(LEX.GenericKeys[192], LEX.GenericKeys_RCP[192], true),
            new MTChoice(LEX.GenericKeys[193], LEX.GenericKeys_RCP[193], true),
            new MTChoice(LEX.GenericKeys[194], LEX.GenericKeys_RCP[194], true),
            new MTChoice(LEX.GenericKeys[195], LEX.GenericKeys_RCP[195], true),
            new MTChoice(LEX.GenericKeys[196], LEX.GenericKeys_RCP[196], true),
            new MTChoice(LEX.GenericKeys[197], LEX.GenericKeys_RCP[197], true),
            new MTChoice(LEX.GenericKeys[198], LEX.GenericKeys_RCP[198], true),
            new MTChoice(LEX.GenericKeys[199], LEX.GenericKeys_RCP[199], true) };

    /**
     * srcType holds one of the SRC_TYPE codes 0 to 6. It is set in checkCardSystem and tested as
     * plain numbers in checkABus, getSrcAndChannel and getChannel, so the numbering must stay as
     * listed.
     */
    private static final int SRC_V = 0;
    private static final int SRC_A1 = 1;
    private static final int SRC_E1 = 2;
    private static final int SRC_A2 = 3;
    private static final int SRC_E2 = 4;
    private static final int SRC_TYPE_V = 0;
    private static final int SRC_TYPE_V_A1 = 1;
    private static final int SRC_TYPE_V_A1_E1 = 2;
    private static final int SRC_TYPE_V_A1_A2 = 3;
    private static final int SRC_TYPE_V_A1_E1_A2 = 4;
    private static final int SRC_TYPE_V_A1_A2_E2 = 5;
    private static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;

    /**
     * Maps a 7-bit mixer level code 0..103 to decibels in three segments: 4 raw units per code up
     * to 13, 2 per code up to 63, then 1 per code, with the raw value shifted by 192 and halved.
     * Codes 0, 13, 14, 63, 64 and 103 give -96, -70, -69, -20, -19.5 and 0 dB. This matches the
     * -96..0 range with 103 steps set up in fillInfo.
     */
    public static class FRSMixerRangeCalculator_DL implements MTRangeValueCalculator, Serializable {

        public Object getDisplayValue(Object sourceValue) {
            int src = ((Integer) sourceValue).intValue(), display = 0;

            // The segments meet without gaps: src 13 gives 52 and src 14 gives 54, and src 63
            // gives 152 and src 64 gives 153. After halving, one code step is therefore 2 dB, 1 dB
            // or 0.5 dB depending on the segment.
            if (src > 63)
                display = src + 89;
            else if (src > 13)
                display = 2 * (src - 13) + 52;
            else
                display = 4 * src;

            return new Double((display - 192) / 2D);
        }

        /**
         * Reverses getDisplayValue for a value given as text. Any parse or conversion failure is
         * logged and null is returned, so callers must accept a null source value.
         */
        public Object getSourceValue(Object displayValue) {
            try {
                // we give the value in form of string
                double d = Double.parseDouble(displayValue.toString());

                // The cast truncates toward zero, so values between steps fall to a lower raw
                // value. For example, -69.3 gives 53.4, then 53, then src 13.
				// This inverts getDisplayValue: -19.5 gives old 153 and src 64, and -20.0 gives
				// old 152 and src 63. An odd old value in the middle segment is rounded down by
				// the integer division.
                int old = (int) (d * 2 + 192), src;

                if (old > 152)
                    src = old - 89;
                else if (old > 52)
                    src = (old - 52) / 2 + 13;
                else
                    src = old / 4;

                return Integer.valueOf(src);
            } catch (Exception e) {
                log.error("XVPMixerRangeCalculator_DL.getSourceValue", e);
            }
            return null;
        }
    }

    /**
     * Start bits of mixer fields within one mixer page, which holds two lines. The _ODD constants
     * serve even-numbered lines (0, 2, ...) and the _EVEN constants serve odd-numbered lines.
     * checkMixer_HD reads the same positions: mode at 22 and 51, source A at 24 and 53 with its
     * 4-bit channel right after, A level at 32 and 65, and mute at 39 and 79.
     */
    protected static int START_BIT_MIXER_MODE_CH_ODD = 22;
    protected static int START_BIT_MIXER_MODE_CH_EVEN = 51;
    protected static int START_BIT_MIXER_SRC_A_ODD = 24;
    protected static int START_BIT_MIXER_SRC_A_EVEN = 53;
    //------------------------------------------------------------- AUDIO MIXER -----------------------------------------------------------------------
    protected static int START_BIT_MIXER_SRC_B_ODD = 30;
    /**
     * Source B sits at 30 and 59. Its channel is at 47 for the first line but right after the
     * source (61) for the second, which is why setMixAbusB_HD treats the first line specially.
     */
    protected static int START_BIT_MIXER_SRC_B_EVEN = 59;
    protected static int START_BIT_MIXER_CH_A_ODD = 26;
    protected static int START_BIT_MIXER_CH_A_EVEN = 55;
    protected static int START_BIT_MIXER_CH_B_ODD = 47;
    protected static int START_BIT_MIXER_CH_B_EVEN = 61;
    protected static int START_BIT_MIXER_MUTE_CH_ODD = 39;
    protected static int START_BIT_MIXER_MUTE_CH_EVEN = 79;
    /**
     * The sum level start bits equal the channel A level bits used by setMixLevel_a_HD, so the sum
     * choice and the A level share one 7-bit field. setMixSum_HD writes 91, 97 or 103 there, and
     * computeMixVal turns those codes back into choices 0, 1 or 2.
     */
    protected static int START_BIT_MIXER_SUM_LVL_ODD = 32,START_BIT_MIXER_SUM_LVL_EVEN = 65;
    /**
     * One calculator instance is attached to every mixer level range in every service instance. It
     * keeps no state between calls.
     */
    static FRSMixerRangeCalculator_DL mixerCalculator = new FRSMixerRangeCalculator_DL();

    /**
     * Shared integer parameters for 1 and 0, used when publishing flags through addSST.
     */
    private static MTParameter UPDATE_VAL_ONE = ServiceConstants.IntegerParams[1];
    private static MTParameter UPDATE_VAL_ZERO = ServiceConstants.IntegerParams[0];
    /**
     * Sixteen labels for the no-signal alarm delay. fillStaticInfo makes one aNSAlarmDelay choice
     * per label, and the card field at page 6 bits 43..47 holds the chosen index.
     */
    private static String[] DELAY_SEC = {
        "3 sec", "5 sec", "7 sec", "10 sec", "15 sec",
        "20 sec", "30 sec", "40 sec", "50 sec", "60 sec",
        "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec"};
    /**
     * Labels for choices 1 and 2 of dMetaDataInsert. Choice 0 uses an off label, giving the three
     * codes that checkMetaData builds from bits 65 and 70.
     */
    private static final String META_DATA[]={"From DAP","Fixed PCM"};
    private static final String META_DATA_RCP[]={"DAP","PCM"};
    /**
     * Eight dialnorm labels for codes 0..7. checkMetaData builds the code from bit 66 and bits
     * 78..79 of page 1.
     */
    private static final String DIALNORM_DATA[]={"-20","-22","-24","-26","-27","-28","-30","-31"};

    /**
     * Field layout for setGBRValues: green, blue and red gains sit in 11-bit fields. 2047 is the
     * largest value such a field holds.
     */
    private static final int[] minProcamp = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE }, maxProcamp = {
            2047, 2047, 2047 }; // range
    /**
     * Green, blue and red occupy bits 23..33, 34..44 and 45..55 of page 1, the same positions
     * checkProcampValues decodes with an 11-bit width.
     */
    private static final int[] lsbProcamp = { 23, 34, 45 }, msbProcamp = { 33, 44, 55 }; // dwords in buffer
    private static final int webProcamp[][] = {{21},{21},{21}};

    /**
     * Lists passed as the last doSet argument for audio processing and mixer writes.
     */
    private static final int APROC_WEB[] = {21};
    private static final int[] MIX_WEB = {21};

    // linked audio delay (fine delay, coarse delay, other fine delay)
    private static final int[] minAud = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE }, maxAud = { 2000,
            2000, 2000 }; // range
    /**
     * Field spans for a locked delay write on an audio processing page. Bits 36..46 hold the even
     * channel's 0..2000 delay, 47..52 the odd channel's 6-bit delay, and 53..63 the odd channel's
     * 0..2000 delay. msbAud derives from lsbAud with widths of 11, 6 and 11 bits.
     */
    private static final int [] lsbAud = new int[]{36,47,53};
    private static final int [] msbAud = new int[] { lsbAud[0]+10, lsbAud[1]+5, lsbAud[2]+10};
    private static final int [][] webAud = new int[][]{
            new int[]{21},
            new int[]{21},
            new int[]{21}
    };
	/**
	 * Write lists for the preset block requests sent by readBlock and by the last writeBlock.
	 */
	private static final int PRESET_READ_WEB[] = new int[] {21};
	private static final int PRESET_WRITE_WEB[] = new int[] {21, 22};

    /**
     * Field layout for one preset write block on page 1. The block number occupies bits 23..31
     * with 340 as its highest value, followed by two 24-bit fields at 32..55 and 56..79 carrying
     * six preset bytes built by read3Bytes.
     */
    private static final int[] minBlock = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE }, maxBlock = {
            340, Integer.MAX_VALUE, Integer.MAX_VALUE }; // range
    private static final int[] lsbBlock = { 23, 32, 56 }, msbBlock = { 31, 55, 79 }; // dwords in buffer
	private static final int webBlock[][] = new int[][] {{21, 22}, {21, 22}, {21, 22}};
    /**
     * Lock and wait object for pagesReady and serviceStopped. It is shared by
     * notificationFromTheModule, stopCommand and getServiceDataObject.
     */
    private Object syncAllData = new Object(); //for getServiceDataObject()
    /**
     * One table per page 0..7, mapping a parameter key to its pItem. The tables are filled once in
     * the static block and shared by all instances. notificationFromTheModule walks the table of
     * the page that arrived, and setParameter and getParam look keys up here.
     */
    static HashMap[] params = new HashMap[8];

    /**
     * Parameter descriptions built once and copied into each instance's parameters map by
     * fillInfo. The same MTParameter objects are therefore shared by every instance and, in
     * several cases, by many keys.
     */
    protected static HashMap staticInfo = new HashMap();

    static {
        // The pages must exist before fillparams puts entries into them, and fillStaticInfo runs
        // last.
        for (int i = 0; i < PAGES; i++)
            params[i] = new HashMap();

        ImagingService_0139.fillparams();
        ImagingService_0139.fillStaticInfo();
    }

    final static String presetName_DNMIX = "DownMix";

    /**
     * Latest published value or description per key. getParameter and getServiceDataObject read
     * it, and notifyP_Listeners merges ServiceStateTable into it.
     */
    private HashMap parameters = new HashMap();
    private HashMap log_parameters = new HashMap();
    /**
     * Set on the first page 31 notification. Before that, many checks skip their work and
     * getServiceDataObject blocks.
     */
    private boolean pagesReady = false;
    private boolean serviceStopped = false;
    /**
     * Last accepted input format code, or -1 before the first. Values 0 and 1 (and -1) select
     * mixer pages 24..31, and larger values select pages 16..23, both when decoding notifications
     * and when choosing the page to write.
     */
    private int inFormat_val = -1;
    /**
     * Fail-over bit last read by getInputFailed. The flag below asks the next notification to
     * rerun getInStatus, which then reports status code 6.
     */
    private int inputFailed_val=0;
    private boolean inputFailedModified=false;

    /**
     * Procamp Specific Command Map
     */
    private Map procampCommands = new HashMap();
    /**
     * Audio Specific Command Map
     */
    private Map procampCommands_audio = new HashMap();
    /**
     * Audio Specific Software mixer Command Map -- just for HD for now
     */
    private Map mixerCommands_audio = new HashMap();
    /**
     * selectedUser is the zero-based user preset. rcpSelectedUser is the one-based value the card
     * holds in page 6 bits 22..24, and INC and DEC requests step it between 1 and 4.
     */
    private int selectedUser=0;
    private int rcpSelectedUser = 0;
    // set when a parameter changed; triggers autoSave on "dSaveConfig"
    private boolean saveNeeded = false;
    /**
     * Bounds of the raw horizontal timing field, set by updateHTiming_HD_I. getHTiming subtracts
     * the minimum before handing a value to param_HTiming_HD, and setParameterValue adds it back
     * before writing.
     */
    private int horizontalTimingMin_HD = -1;
    private int horizontalTimingMax_HD = -1;
    /**
     * Last bits seen by getInStatus. They start at -1 so the first call always recomputes
     * avStatusIn.
     */
    private int refMis_val=-1;
    private int inErr_val=-1;
    private int in1CD_val=-1;
    private int in2CD_val=-1;
    private int inSel_val=-1;
    /**
     * Selects the gain labels in changeRgbMode, which handles the values 0 and 1.
     */
    private int rgbMode_val=0;

  // Audio Silence Detector Parameters
    private int[] audSil_val = new int[16];
    /**
     * audDet_val is the per-channel detect bit from page 4 bits starting at 64, read by
     * getGenInt_ChDet. audSil_val above holds the last published silence status 0..2 per channel.
     */
    private int[] audDet_val = new int[16];
    /**
     * PAGES sizes these arrays, so index i here refers to the same page as params[i].
     */
    //need lock    
  private int[] lock_val = new int[8];
  /**
   * diff_val and diff_coarse keep, for each locked pair, the first channel's level and 0..2000
   * delay minus the second's. They are captured when the lock bit turns on, and setParameterValue
   * uses them to move both channels together.
   */
  private int[] diff_val = new int[8];
  private int[] diff_coarse = new int[8];
  // Procamp Path Interface Parameters
    //mute 16
    private int mute_val[] = new int[16];
    //phase
    private int phase_val[] = new int[16];
    /**
     * Cleared by saveConfig and loadConfig so repeated requests are ignored until getRcpSave or
     * getRcpLoad sets them again. That happens from the RcpTask a second later, or when the page 6
     * bit changes.
     */
    private boolean saveDone=true,loadDone=true;

  // Combined Audio/Procamp Parameter Integer Classes
    // delay value 
    private GenericControlParameterClass parame_inFailDelay;
  // -----------------------------------------------------
  // Procamp Channel Parameter Integer Classes
    // hue value
    private GenericControlParameterClass param_Hue;
    private GenericControlParameterClass param_HTiming_HD;
    private GenericControlParameterClass param_G_Offset;

  // -----------------------------------------------------
  // Procamp Channel Parameter RGB Classes
    private RGBGenericProcampClass rgbSupport;

  // -----------------------------------------------------
    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    /**
     * param_AP_DelayC holds each channel's 0..47 delay and param_AP_DelayF its 0..2000 delay. The
     * keys named DLY_F publish the DelayC values and the keys named DLY_C publish the DelayF
     * values, which matches the slider ranges set in fillStaticInfo.
     */
    private GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
    private GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];

    // HD audio mix stuff
	/**
	 * -1 marks a line with no value received yet, so the first decoded value always differs and is
	 * published.
	 */
  // mixer bloc
	int mix_mode_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_aBus_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_aCh_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						-1, -1, -1, -1, -1, -1, -1, -1};
	int mix_bBus_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_bCh_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
					    -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_mute_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						 -1, -1, -1, -1, -1, -1, -1, -1};
	int mix_mixLvl_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1,
						   -1, -1, -1, -1, -1, -1, -1, -1};
	/**
	 * Per-line channel A and B level helpers with range 0..103. setMixAbusB_HD also reads their
	 * values when it rewrites the whole 21-bit field of an even line.
	 */
	private GenericControlParameterClass mix_aLevelParameters_HD[]  = new GenericControlParameterClass[16]; //Channel A level
	private GenericControlParameterClass mix_bLevelParameters_HD[]  = new GenericControlParameterClass[16]; //Channel B level

    /**
     * Presence bits for the two extra buses, from page 4 bits 54 and 55, or -1 until read.
     * Together with abusPres they choose the bus list in checkCardSystem.
     */
    protected int[] abusEPres = { -1, -1 }; // for embedded groups
    /**
     * Stays -1 until checkCardSystem runs. While it is -1 or 0, getSrcAndChannel returns null, so
     * no mixer source write happens.
     */
    protected int srcType = -1;

    /**
     * Highest bus index allowed for the current card system, always the chosen bus list's length
     * minus one. Used as the upper bound when stepping a mixer bus selection.
     */
    protected int MaxAbusValue;
    private int inStatusVal=-1;
    // logalarm ids
    // -----------------------------------------------------

  // -----------------------------------------------------
  // Specific Alarms
  // General

  private OverallStatusSupportedAlarm logID_Test;
  private OverallStatusSupportedAlarm logID_CardSystem;

  private OverallStatusSupportedAlarm logID_InputError;
  private OverallStatusSupportedAlarm logID_AudioAlarm;
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm logID_ref;
    private OverallStatusSupportedAlarm logID_failover;
    private OverallStatusSupportedAlarm logID_a1Presence;
    private OverallStatusSupportedAlarm logID_a2Presence;
    private OverallStatusSupportedAlarm logID_e1Presence;
    private OverallStatusSupportedAlarm logID_e2Presence;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm logID_AudProcMute[] = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new
      OverallStatusSupportedAlarm[16];
    private StatusLogAlarm csTextAlarm;
    private StatusLogAlarm logID_InputFormat;

    private int aud_option = 0;
    private int vid_option = 0;
    // set by setAlert; blocks parameter changes
    private boolean blockAccess;

    /**
     * Card system code from page 4 bits 49..50, or -1 until checkCardSystem first reads it.
     */
    private int cardSystem = -1;// unknown

    /**
     * 0 when the A bus presence bits match cardSystem and 1 otherwise. It starts at -1 so the
     * first result is always published.
     */
    private int cardSystemStatus = -1;
    private int abusPres[] = {-1, -1};
    private int audioOption_v = -1;

    // hd input formats
    private int vt_val = 100000, ht_val = 100000;
    /**
     * vt_val starts at 100000 to mean that no vertical timing has been read yet. vt_sent is true
     * from a setVTiming write until getVTiming reads the same value back. While it is set, a
     * differing reading does not replace vt_val, so repeated INC or DEC steps build on the
     * requested value.
     */
    private boolean vt_sent = false, ht_sent = false;
    /**
     * vmax is the vertical timing maximum for the current format. getVTimingI sets it and
     * setVTiming uses it as the INC ceiling.
     */
    private int vmax = -1, hmin = -1, hmax = -1;
    private boolean srcSelModified;
    /**
     * True when page 6 bits 64..66 hold 1..6. It starts true, and each change recomputes the
     * horizontal timing range, whose minimum depends on it.
     */
    private boolean ref_present=true;
    /**
     * Last frame delay (page 4 bits 46..47) and vertical timing (bits 22..32) seen while no
     * reference is present, or -1 until set. Either one crossing zero changes
     * horizontalTimingMin_HD.
     */
    private int frameDelay=-1;
    private int vTiming=-1;
    /**
     * audInsert_val is the last choice returned by getAudioInsert and the base for INC and DEC in
     * setAudioInsert. grpPresence_val holds page 0 bits 60..63, one per audio group, and stays -1
     * until checkSilence runs.
     */
    private int audInsert_val = -1, grpPresence_val[] = { -1, -1, -1, -1 };
    /*
     * Preset control
     */
	private boolean readPresetON;
	/**
	 * readPresetON or writePresetON is true while blocks move through page 1. block is the next
	 * block number, 0..340, and presetData holds six bytes per block.
	 */
	private boolean writePresetON;
    private int block = 0;
	private byte[] presetData = new byte[0x800];
	/**
	 * enterPreset and exitPreset are true while a request to switch preset mode waits for page 2
	 * bit 22 to echo 1 or 0. The _OK flags record that the echo came, and waitObject wakes the
	 * waiting thread.
	 */
	private boolean enterPreset;
	private boolean enterPreset_OK;
	private boolean exitPreset;
	private boolean exitPreset_OK;

    private Object waitObject = new Object();
	/**
	 * Last codes built by checkMetaData. They start at -1 so the first page 1 always publishes
	 * both.
	 */
	private int metadata_insertion = -1, metadata_dialnorm = -1;

    /**
     * Last text built by readSerial. A new value is published only when it differs from this one.
     */
    private String serialNumber;

    // presets downmix info
    private int dnMixMode = -1;
    /**
     * Downmix values last read from page 2. updatePresets compares them with the stored current
     * preset.
     */
    private int dnMixLevel = -1;
    private int dnMixLFE = -1;
    private int dnMixSurr = -1;
    private int dnMixCenter = -1;

    /**
     * Token from init, used as this card's key for preset storage.
     */
    private String myToken;



    // -----------------------------------------------------


  public ImagingService_0139() throws RemoteException
  {
    // Order matters: fillInfo fills parameters before anything reads it, the handler maps come
    // next, then the value helpers, and finally the alarms and timer. Each helper gets this object
    // as its listener, so its changes come back through setParameterValue.
    super();

    // checkCardSystem and the channel list updates later fetch descriptions from parameters and
    // change them in place, so every mixer key must be present before pages arrive.
    fillInfo();

    // -----------------------------------------------------
    // Procamp Commands
    try
    {

      // Every handler takes (String, Object): the request type and the value passed to
      // setParameter.
      Class[] params = new Class[2];
      params[0] = Class.forName("java.lang.String");
      params[1] = Class.forName("java.lang.Object");

      // vLuma and vGGain share setG_Gain, just as checkProcampValues publishes the green gain
      // under both keys.
      registerHandler(procampCommands, "vLuma", "setG_Gain", params);
      registerHandler(procampCommands, "vGGain", "setG_Gain", params);
      registerHandler(procampCommands, "vBGain", "setB_Gain", params);
      registerHandler(procampCommands, "vRGain", "setR_Gain", params);
      registerHandler(procampCommands, "vChroma", "setChroma", params);
      registerHandler(procampCommands, "vAllGain", "setAll_Gain", params);

            // One try covers every registration below, so a missing method stops registration of
            // all later keys in all three maps.
            for (int i = 0; i < 16; i++)
            {
                registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], "setMute_" + i,
                  params);
                registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], "setPhInv_" + i,
                  params);
                // AUDIO_DLY_C_KEYS route to setDelayF_ and AUDIO_DLY_F_KEYS route to setDelayC_.
                // This is the same crossing that checkAudioProcamp uses when publishing.
                registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], "setDelayF_" + i,
                  params);
                registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], "setDelayC_" + i,
                  params);
                registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], "setLvl_" + i, params);
            }

            // Lock keys are registered per channel pair: eight pairs cover the 16 channels.
            for (int i = 0; i < 8; i++)
            {
                registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], "setLock_" + i,
                  params);
            }

            // Nine mixer handlers per line, for all 16 lines.
            for (int i = 0; i < 16; i++)
            {
                registerHandler(mixerCommands_audio, AUD_OP_MODE_KEYS_HD[i],
                  "setMixMode_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_A_KEYS_HD[i],
                  "setMixAbusA_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_ABUS_SEL_SRC_B_KEYS_HD[i],
                  "setMixAbusB_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_A_KEYS_HD[i],
                  "setMixChA_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_CH_SEL_SRC_B_KEYS_HD[i],
                  "setMixChB_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_LVL_SRC_A_KEYS_HD[i],
                  "setMixLevelA_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_LVL_SRC_B_KEYS_HD[i],
                  "setMixLevelB_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_MUTE_MIX_KEYS_HD[i],
                  "setMixMute_HD_" + i, params);
                registerHandler(mixerCommands_audio, AUD_LEVEL_SUM_KEYS_HD[i], "setMixSum_HD_" +
                  i, params);
            }

            // The metadata handlers go into the mixer map, so setParameter reaches them in its
            // third lookup.
            registerHandler(mixerCommands_audio, "dMetaDataInsert", "setMD_Insetion", params);
            registerHandler(mixerCommands_audio, "dDolbyDialNorm", "setMD_Dialnorm", params);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // -----------------------------------------------------
    // Combined Procamp/Audio Parameters


    parame_inFailDelay = new GenericControlParameterClass(0, 63, 5);
    // The fail-over delay helper uses range 0..63. setParameterValue writes its values to page 6
    // bits 51..54 with range 0..15.
    parame_inFailDelay.setListener(this);

    // -----------------------------------------------------
    // ProcAmp Parameters

    param_Hue = new GenericControlParameterClass(0, 360, 5);
    // The hue helper works on 0..360, which is the signed card value plus 180; see getHue and
    // setParameterValue.
    param_Hue.setListener(this);

    // The horizontal timing helper starts at 0..10. updateHTiming_HD_I resets its maximum once the
    // input format is known.
    param_HTiming_HD = new GenericControlParameterClass(0, 10, 1);
    param_HTiming_HD.setListener(this);

    // All three gains share the -800..800 range. The card stores each one as a signed 11-bit
    // value, with 800 removed by setGBRValues.
    rgbSupport = new RGBGenericProcampClass(-800, 800);
    rgbSupport.setListener(this);

    // The black level helper works on 0..200, which is the card's signed 8-bit offset plus 100.
    param_G_Offset = new GenericControlParameterClass(0, 200, 10);
    param_G_Offset.setListener(this);

    // -1 marks a state as unknown, so checkAudioProcamp and checkSilence publish every mute, phase
    // and silence state the first time.
    for (int i = 0; i < 16; i++)
    {
      mute_val[i] = -1;
      phase_val[i] = -1;
      audSil_val[i] = -1;
    }

    // Pairs start unlocked, with no stored difference.
    for (int i = 0; i < 8; i++)
    {
      lock_val[i] = -1;
      diff_val[i] = 0;
      diff_coarse[i] = 0;
    }

    // -----------------------------------------------------
    // Audio Parameters

    for (int i = 0; i < 16; i++)
    {

      // Per channel: a 0..47 delay, a 0..2000 delay and a 0..216 level, matching the 6-, 11- and
      // 8-bit fields on the audio processing pages.
      param_AP_DelayC[i] = new GenericControlParameterClass(0, 47, 5);
      param_AP_DelayF[i] = new GenericControlParameterClass(0, 2000, 200);
      param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);

      param_AP_DelayC[i].setListener(this);
      param_AP_DelayF[i].setListener(this);
      param_AP_LVL[i].setListener(this);
    }

        // -----------------------------------------------------
        // HD  Parameters

        for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
        {
            // Level codes 0..103 fill the 7-bit mixer level fields.
            mix_aLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
            mix_aLevelParameters_HD[i].setListener(this);

            mix_bLevelParameters_HD[i] = new GenericControlParameterClass(0, 103, 10);
            mix_bLevelParameters_HD[i].setListener(this);
        }
        // -----------------------------------------------------

    AutoSaver.register(this);


    // The alarm handler is created before initAlarms, which creates alarms into mapAccessAlarms.
    createServiceAlarmHandler();
    initAlarms();

    // Registers for timer callbacks. timeout(0) then serves as the 2 second watchdog started with
    // startCount(this, 0, 2000) for each preset block.
    MillisCountTimer.register(this, 1);

  }

  /**
   * Creates every alarm, keyed by the parameter key it tracks, and arranges them in a tree under
   * dServiceAlarmGroup. The tree is stored in parameters so clients can read it like any other
   * value.
   */
  private void initAlarms()
  {
    String device = "FRS-801i_139";

    //----- Reference Error

    logID_ref =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefFormat", "Reference Presence", device, mapAccessAlarms);

    // One minor alarm per audio channel for silence; checkSilence(int) feeds them.
    for (int i = 0; i < logID_AudSilence.length; i++)
      logID_AudSilence[i] = ServiceAlarmHandler.createOverallStatusAlarm_Minor(IC_StringKeys.AUD_SILENCE[i], LEX.TITLE_CH_SILENCE[i], device, mapAccessAlarms);

    logID_AudGrp[0] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp1", LEX.GenericLogTitles[18], device, mapAccessAlarms);
    logID_AudGrp[1] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp2", LEX.GenericLogTitles[19], device, mapAccessAlarms);
    logID_AudGrp[2] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp3", LEX.GenericLogTitles[20], device, mapAccessAlarms);
    logID_AudGrp[3] = ServiceAlarmHandler.createOverallStatusAlarm_Critical("aDetectGrp4", LEX.GenericLogTitles[21], device, mapAccessAlarms);

    //----- Input Error

    logID_InputError =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("avStatusIn", "Input Error", device, mapAccessAlarms);

    //----- Audio Silence Detector Alarm

    logID_AudioAlarm =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("aMonitAlarmEnable", "Silence or Overload Detected", device, mapAccessAlarms);

    //----- Test Generator Active

    logID_Test =  ServiceAlarmHandler.createOverallStatusAlarm_Minor("vTest", "Color Bars & Tone", device, mapAccessAlarms);

    //----- Mismatch Between Interfaces

    logID_CardSystem =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dCardSystemStatus", "Card System Mismatch", device, mapAccessAlarms);

    csTextAlarm =  ServiceAlarmHandler.createTextAlarm("dCardSystemConfig", LEX.GenericTitles[245], device, mapAccessAlarms);

    //----- Failover

    logID_failover =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dFailOver", FAIL_OVER_DETECTED, device, mapAccessAlarms);

    //----- Presence Status

    logID_a1Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA1Pres", LEX.GenericTitles[247], device, mapAccessAlarms);
    logID_a2Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusA2Pres", LEX.GenericTitles[248], device, mapAccessAlarms);
    logID_e1Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE1Pres", "E1 Presence", device, mapAccessAlarms);
    logID_e2Presence =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("dAbusE2Pres", "E2 Presence", device, mapAccessAlarms);

    logID_InputFormat =  ServiceAlarmHandler.createTextAlarm("inFormat", LEX.GenericTitles[95], device, mapAccessAlarms);
    logID_RefMismatch =  ServiceAlarmHandler.createOverallStatusAlarm_Critical("avRefMis", LEX.GenericKeys[200], device, mapAccessAlarms);

    // Each channel gets a processing mute alarm and a mixer mute alarm. checkAudioProcamp and
    // checkMixer_HD feed them when the mute bit changes.
    for (int i = 0; i < logID_AudProcMute.length; i++)
    {
      logID_AudProcMute[i] =  ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUDIO_MUTE_KEYS[i], LEX.TITLE_CH_PROC_MUTE[i], device, mapAccessAlarms);
      logID_AudMix_HD_Mute[i] =  ServiceAlarmHandler.createOverallStatusAlarm_Critical(AUD_MUTE_MIX_KEYS_HD[i], LEX.TITLE_CH_MUTE_MIXER_HD[i], device, mapAccessAlarms);
    }

    // Tree layout: input, reference, audio, test and card system groups hang from the top group.
    // Audio holds processing (with presence, silence and mute subgroups) and mixer output mute.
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

    grpAudio.addAlarmGroup(grpAudioProc);
    grpAudio.addAlarmGroup(grpHDOut);
    grpAudioProc.addAlarmGroup(grpAudioProcGrpPres);
    grpAudioProc.addAlarmGroup(grpAudioProcSilDet);
    grpAudioProc.addAlarmGroup(grpAudioProcMute);

    alarmGrp = new ServiceAlarmGroup("dServiceAlarmGroup", device);
    alarmGrp.addAlarmGroup(grpIn);
    alarmGrp.addAlarmGroup(grpRef);
    alarmGrp.addAlarmGroup(grpAudio);
    alarmGrp.addAlarmGroup(grpTest);
    alarmGrp.addAlarmGroup(grpCS);

    grpIn.addLeafAlarm(logID_InputError);
    grpIn.addLeafAlarm(logID_InputFormat);
    grpIn.addLeafAlarm(logID_failover);

    grpRef.addLeafAlarm(logID_ref);
    grpRef.addLeafAlarm(logID_RefMismatch);

    for (int i = 0; i < logID_AudGrp.length; i++)
      grpAudioProcGrpPres.addLeafAlarm(logID_AudGrp[i]);

    grpAudioProcSilDet.addLeafAlarm(logID_AudioAlarm);

    for (int i = 0; i < logID_AudSilence.length; i++)
      grpAudioProcSilDet.addLeafAlarm(logID_AudSilence[i]);

    for (int i = 0; i < logID_AudProcMute.length; i++)
      grpAudioProcMute.addLeafAlarm(logID_AudProcMute[i]);

    for (int i = 0; i < logID_AudMix_HD_Mute.length; i++)
      grpHDOut.addLeafAlarm(logID_AudMix_HD_Mute[i]);

    grpTest.addLeafAlarm(logID_Test);

    grpCS.addLeafAlarm(logID_CardSystem);
    grpCS.addLeafAlarm(csTextAlarm);
    grpCS.addLeafAlarm(logID_a1Presence);
    grpCS.addLeafAlarm(logID_a2Presence);
    grpCS.addLeafAlarm(logID_e1Presence);
    grpCS.addLeafAlarm(logID_e2Presence);

    // The LED alarm is added to the top group and also stored in mapAccessAlarms under its own
    // key.
    alarmGrp.addLeafAlarm(cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm(device));


    parameters.put("dServiceAlarmGroup", alarmGrp);

    mapAccessAlarms.put(cardLedAlarm.getKey(), cardLedAlarm);

  }

  /**
   * Unregisters the timer and saver first, then detaches and drops every helper. Last, it sets
   * serviceStopped under syncAllData, so getServiceDataObject callers stop waiting and get null if
   * pages never arrived.
   */
  public void stopCommand()
  {
    MillisCountTimer.unregister(this);
    AutoSaver.remove(this);

    parame_inFailDelay.setListener(null);
    parame_inFailDelay = null;

        // -----------------------------------------------------
        // ProcAmp Parameters
    param_Hue.setListener(null);
    param_Hue = null;

    param_HTiming_HD.setListener(null);
    param_HTiming_HD = null;

    rgbSupport.setListener(null);
    rgbSupport = null;

    param_G_Offset.setListener(null);
    param_G_Offset = null;

        // -----------------------------------------------------
        // Audio Parameters

    for (int i = 0; i < 16; i++)
    {
      param_AP_DelayC[i].setListener(null);
      param_AP_DelayF[i].setListener(null);
      param_AP_LVL[i].setListener(null);

      param_AP_DelayC[i] = null;
      param_AP_DelayF[i] = null;
      param_AP_LVL[i] = null;
    }

        // -----------------------------------------------------
        // HD  Parameters

        for (int i = 0; i < mix_aLevelParameters_HD.length; i++)
        {
            mix_aLevelParameters_HD[i].setListener(null);
            mix_bLevelParameters_HD[i].setListener(null);

            mix_aLevelParameters_HD[i] = null;
            mix_bLevelParameters_HD[i] = null;
        }
        // -----------------------------------------------------

    synchronized (syncAllData)
    {
      // Set under the lock that getServiceDataObject waits on; that method rechecks the flag at
      // least once a second.
      serviceStopped = true;
    }

    super.stopCommand();
  }

  /**
   * Looks up the method of this class with the given name and parameter types
   * and stores it in the map under the given key.
   */

  private void registerHandler(Map map, String key, String methodName, Class[] params)
      throws NoSuchMethodException
  {
    // getDeclaredMethod looks only at methods declared by the runtime class itself, so the
    // handlers must be declared in the class of the instance being built.
    Method method = this.getClass().getDeclaredMethod(methodName, params);
    map.put(key, method);
  }

	//==========================================================================================
	// BUSINESS METHODS
	//==========================================================================================

	
	private static void fillparams() {
		// Page 0 entries are read-only because no setter name is given, so setParameter finds
		// nothing to call for them.
		params[0].put("vCD1", new pItem("vCD1", "getGenInt", null, 0, 56, 56, 0, 1, 0));
		params[0].put("vCD2", new pItem("vCD2", "getGenInt", null, 0, 57, 57, 0, 1, 0));
		params[0].put("dAbusA1Pres", new pItem("dAbusA1Pres", "getGenInt_Abus", null, 0, 52, 52, 0, 1, 0));
		params[0].put("dAbusA2Pres", new pItem("dAbusA2Pres", "getGenInt_Abus", null, 0, 53,53, 0, 1, 0));
		params[0].put("dLocalConfig", new pItem("dLocalConfig", "getGenInt", null, 0, 55,55, 0, 1, 0));
		params[0].put("aMonitAlarmEnable", new pItem("aMonitAlarmEnable", "getAudioAlarm", null, 0, 58,58, 0, 1, 0));
	
		// vOffsetG spans page 1 bits 56..63, the signed 8-bit offset decoded by getOffset and
		// written by setCardOffset.
		params[1].put("vOffsetG", new pItem("vOffsetG", "getOffset","setOffset", 1, 56, 63, 0, 255, 21));
	
		params[1].put("vFrzManual", new pItem("vFrzManual","getGenInt","setGenInt", 1, 71, 71, 0, 1, 64));
		params[1].put("vFrzType", new pItem("vFrzType","getGenInt","setGenInt", 1, 72, 73, 0, 3, 64));
	
		// Downmix fields fill page 2 bits 28..39: level at 28, LFE at 29..31, mode at 32..33,
		// surround at 34..36 and center at 37..39. setDnMixPreset packs all five in this order.
		params[2].put("dDnMixLvl", new pItem("dDnMixLvl","getGenInt_DnMixLevel","setGenInt",2,28,28,0,1,23));
		params[2].put("dDnMixLFE", new pItem("dDnMixLFE","getGenInt_DnMixLFE","setGenInt",2,29,31,0,7,23));
	
		params[2].put("dDnMixMode", new pItem("dDnMixMode","getDnMixMode","setGenInt",2,32,33,0,2,23));
	
		params[2].put("dDnMixSurround", new pItem("dDnMixSurround","getGenInt_DnMixSURR","setGenInt",2,34,36,0,7,23));
		params[2].put("dDnMixCenter", new pItem("dDnMixCenter","getGenInt_DnMixCenter","setGenInt",2,37,39,0,7,23));
	
		// Vertical timing uses page 4 bits 22..32 and horizontal timing bits 33..45.
		// notificationFromTheModule also reads bits 22..32 and the 46..47 field directly from
		// pageBuf.
		params[4].put("vVTiming_HD", new pItem("vVTiming_HD", "getVTiming","setVTiming", 4, 22,32,0,1125,21));
		params[4].put("vHTiming_HD", new pItem("vHTiming_HD", "getHTiming","setHTiming", 4, 33,45,0,2640,21));
		params[4].put("dFieldMode", new pItem("dFieldMode", "getGenInt", "setGenInt", 4, 46,47,0,2,21));
		// dCardSystemConfig has only a setter; checkCardSystem publishes its value after reading
		// bits 49..50.
		params[4].put("dCardSystemConfig",new pItem("dCardSystemConfig",null,"setGenInt",4,49,50,0,2,48));
		params[4].put("vAUDInsert_HD", new pItem("vAUDInsert_HD", "getAudioInsert","setAudioInsert", 4, 52,53,0,3,51));
		// One detect bit per audio channel, starting at page 4 bit 64. getGenInt_ChDet derives the
		// channel as lsb minus 64.
		for (int i=0; i< CHANNELS_ALARMS.length;i++)
		{
			params[4].put(CHANNELS_ALARMS[i],new pItem(CHANNELS_ALARMS[i],"getGenInt_ChDet","setGenInt",4,64+i,64+i,0,1,63));
		}
		// E1 and E2 presence at bits 54 and 55; getGenInt_Abus_E tells them apart by lsb.
		params[4].put("dAbusE1Pres", new pItem("dAbusE1Pres", "getGenInt_Abus_E", null, 4, 54, 54, 0, 1, -1));
		params[4].put("dAbusE2Pres", new pItem("dAbusE2Pres", "getGenInt_Abus_E", null, 4, 55, 55, 0, 1, -1));

	
		// Page 6 holds the user preset at 22..24, save at 25, load at 26 and the remaining
		// settings. dLoadFactory spans no bits; it is there so its getter and setter can be found
		// by key.
		params[6].put("dUserMode", new pItem("dUserMode","getSelectUsr","setSelectUsr",6,22,24,0,7,21));
		params[6].put("uUC", new pItem("uUC","getRcpSave","saveConfig",6,25,25,0,1,21));
		params[6].put("dLoadConfig", new pItem("dLoadConfig","getRcpLoad","loadConfig",6,26,26,0,1,21));
		params[6].put("dLoadFactory", new pItem("dLoadFactory","getRcpFactory","loadFactory",6,0,0,0,0,0));
		params[6].put("vFrzMode", new pItem("vFrzMode","getGenInt","setGenInt",6,28,28,0,1,27));
		params[6].put("dGpiConfig", new pItem("dGpiConfig","getGenInt","setGenInt",6,39,39,0,1,27));
		params[6].put("aNoSignalThreshold", new pItem("aNoSignalThreshold","getGenInt","setGenInt",6,40,42,0,4,27));
		params[6].put("aNSAlarmDelay", new pItem("aNSAlarmDelay","getGenInt","setGenInt",6,43,47,0,16,27));
		params[6].put("dSrcSelIn", new pItem("dSrcSelIn","getSrcSel","setGenInt",6,49,49,0,1,48));
		params[6].put("dAutoSwitch", new pItem("dAutoSwitch","getGenInt","setGenInt",6,50,50,0,1,48));
		params[6].put("dAutoSwitchDelay", new pItem("dAutoSwitchDelay","getAutoSwitch","setAutoSwitch",6,51,54,0,15,48));
		params[6].put("vTest", new pItem("vTest","getGenIntTest","setGenInt",6,55,55,0,1,48));
		// Reference format (64..67) and the fail-over bit (68) are read-only. vHue is the signed
		// 9-bit field at 71..79.
		params[6].put("avRefFormat", new pItem("avRefFormat","getRefFormat",null,6,64,67,0,15,0));
		params[6].put("vInputFail", new pItem("vInputFail","getInputFailed",null,6,68,68,0,1,0));
		params[6].put("vHue", new pItem("vHue","getHue","setHue",6,71,79,-180,180,70));

		// Page 7 bits 21 and 22 report the audio and video options; setKey writes option keys to
		// the same page.
		params[7].put("dAudOptionStatus", new pItem("dAudOptionStatus","getAudioOption",null,7,21,21,0,1,-1));
		params[7].put("dVidOptionStatus", new pItem("dVidOptionStatus","getVideoOption",null,7,22,22,0,1,-1));
	}

	/**
	 * Builds the lookup entries and three composite panels: video processing, audio processing and
	 * an 8-pair audio mixer. It then hands reader, writer, token, entries and proxy to
	 * initProtocol.
	 */
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) 
	{


		log.info(token + " " + "FRS-801i ID " + "139" + " FOUND!");
		
		Entry temp[] = { new Name("FRS-801i ID " + "139"), new Comment("HD/SD Frame Synchronizer"),
				new BasicServiceType("FRS-801i_" + "139"), new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token)+" "+tokenHandler.getFrameIDFromMessageToken(token), String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0", "Fct0"), new ServiceInfo("FRS-801i" + "_139", "Northwind Broadcast Ltd.", "Northwind Broadcast Ltd.", "1.00", "Imaging", "766-9900-100") };
				
				
		setModuleParameters(32, 80, 5);
		serviceType = "FRS-801i" + "_139";
		myToken = token;
		// Creates this card's storage; updatePresets and setDnMixPresets read and write the
		// downmix presets there under myToken.
		ParameterPresetPersistencyTool.createDirectoryForCard(token);

		VirtualControlGenProxy proxy = new VirtualControlGenProxy(this,nameList);
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
		
		HashMap hMap = new HashMap();
		
		// The Video Processing tab lists the five procamp keys in display order. The XML is passed
		// in hMap under the key parameters.
		StringBuffer XML = new StringBuffer();
		XML.append("<TABS>");
		XML.append("<TAB NAME=\"Video Processing\">");
			XML.append("<PARAM NAME=\"All Gain\" KEY=\"vAllGain\"/>");
			XML.append("<PARAM NAME=\"Luminance\" KEY=\"vLuma\"/>");
			XML.append("<PARAM NAME=\"Chrominance\" KEY=\"vChroma\"/>");
			XML.append("<PARAM NAME=\"Hue\" KEY=\"vHue\"/>");
			XML.append("<PARAM NAME=\"Black Level\" KEY=\"vOffsetG\"/>");
		XML.append("</TAB>");
		XML.append("</TABS>");
		hMap.put("parameters", XML.toString());
		
		CompositeControl ccV = new GenericCompositeControl(token, "Video Processing", "com.briberia.icontrol.panel.virtual.composite.VideoProcBuilder", hMap);
		ccV.setDeviceName(serviceType);
		
		CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(8, token, serviceType);

		
		CompositeControl ccAudioMixerSD = VirtualControlUtil.initAudioMixer(8, token, "HD", null, serviceType);
		ccAudioMixerSD.setGUIBuilderClassName("com.briberia.icontrol.panel.virtual.composite.AudioMixerBuilder_XVP811");

		CompositeControl[] controls = new CompositeControl[3];
		
		controls[0] = ccV;
		controls[1] = ccAudioProc;
		controls[2] = ccAudioMixerSD;

		p.setControls(controls);
		
		proxy.setVirtualproxy(p);

		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, proxy);
		
	}

    /**
     * Builds the descriptions shared by all instances. Status lists pair a label with a level, and
     * choice lists pair a label with short text. Throughout this class, MTParameter wrappers use
     * 23 for status, 22 for choices and 21 for sliders and ranges.
     */
    private static void fillStaticInfo() {
        MTChoice[] onOffChoice = new MTChoice[]{new MTChoice(LEX.GenericKeys[19], null, true), new MTChoice(LEX.GenericKeys[18], null, true)};	// ON - OFF choice values (i.e. ON, OFF)
        MTStatus[] onOffStatus = new MTStatus[]{new MTStatus(LEX.GenericKeys[19], null, 0), new MTStatus(LEX.GenericKeys[18], null, 1)};										// ON - OFF status values (i.e. ON, OFF)
        MTStatus[] okWarningStatus = new MTStatus[]{new MTStatus(LEX.GenericKeys[0], null, 1), new MTStatus(LEX.GenericKeys[3], null, 2)};
        MTStatusInfo stInfo = new MTStatusInfo();

        // VIDEO
        stInfo.name = LEX.GenericTitles[0];
        stInfo.status = new MTStatus[]{new MTStatus(LEX.GenericKeys[0], null, 1), new MTStatus(LEX.GenericKeys[1], null, 3)};
        staticInfo.put("avError_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[1];
        stInfo.status = okWarningStatus;
        staticInfo.put("avWarning_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for vCD1
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[168];
        stInfo.status = onOffStatus;
        staticInfo.put("vCD1_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for vCD2
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericKeys[169];
        stInfo.status = onOffStatus;
        staticInfo.put("vCD2_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for avStatusIn
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[2];
        // Ten statuses match the avStatusIn codes from getInStatus. Codes 0..5 are input formats,
        // 6 is fail-over, 7 and 8 are the two input error cases, and 9 is reference mismatch.
        stInfo.status = new MTStatus[10];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[146], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[147], null, 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[148], null, 1);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[149], null, 1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[150], null, 1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[151], null, 1);
        stInfo.status[6] = new MTStatus(FAIL_OVER_DETECTED, null, 3);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[173], null, 3);
        stInfo.status[8] = new MTStatus(LEX.GenericTitles[57], null, 3);
        stInfo.status[9] = new MTStatus(LEX.GenericLogTitles[16], null, 3);
        staticInfo.put("avStatusIn_INFO", new MTParameter(stInfo, 23, true, 1));

        // STATIC INFO for aDetectGrp1,2,3,4
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        // One description object serves all four group presence keys.
        MTStatus[] status = new MTStatus[]{new MTStatus(LEX.GenericKeys[19], null, 3), new MTStatus(LEX.GenericKeys[18], null, 1)};
        stInfo.status = status;
        MTParameter paramAudio = new MTParameter(stInfo, 23, true, 1);

        staticInfo.put("aDetectGrp1_INFO", paramAudio);
        staticInfo.put("aDetectGrp2_INFO", paramAudio);
        staticInfo.put("aDetectGrp3_INFO", paramAudio);
        staticInfo.put("aDetectGrp4_INFO", paramAudio);

        //		STATIC INFO for avRefFormat
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[30];
        // Eight statuses for avRefFormat; getRefFormat folds raw values above 6 into 7.
        stInfo.status = new MTStatus[8];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[154], null, 0);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[38], null, 1);
        stInfo.status[2] = new MTStatus(LEX.GenericKeys[39], null, 1);
        stInfo.status[3] = new MTStatus(LEX.GenericKeys[148], null, 1);
        stInfo.status[4] = new MTStatus(LEX.GenericKeys[149], null, 1);
        stInfo.status[5] = new MTStatus(LEX.GenericKeys[150], null, 1);
        stInfo.status[6] = new MTStatus(LEX.GenericKeys[151], null, 1);
        stInfo.status[7] = new MTStatus(LEX.GenericKeys[155], null, 2);
        staticInfo.put("avRefFormat_INFO", new MTParameter(stInfo, 23, true, 1));

        //		STATIC INFO for Luma
        MTSliderInfo slInfo = new MTSliderInfo(LEX.GenericTitles[109], -800.0D, 800D, 1.0D, 50, 0.0D, "");
        staticInfo.put("vLuma_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vGGain
        slInfo = new MTSliderInfo(LEX.GenericTitles[117], -800.0D, 800D, 1.0D, 160, 0.0D, "");
        staticInfo.put("vGGain_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vBGain
        slInfo = new MTSliderInfo(LEX.GenericTitles[118], -800.0D, 800D, 1.0D, 160, 0.0D, "");
        staticInfo.put("vBGain_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vRGain
        slInfo = new MTSliderInfo(LEX.GenericTitles[119], -800.0D, 800D, 1.0D, 160, 0.0D, "");
        staticInfo.put("vRGain_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for vOffsetG
        slInfo = new MTSliderInfo(LEX.GenericTitles[164], -100.0D, 100D, 1.0D, 20, 0.0D, "");
        staticInfo.put("vOffsetG_INFO", new MTParameter(slInfo, 21, true, 1));

        //		STATIC INFO for dFieldMode
        MTChoiceInfo chInfo = new MTChoiceInfo();
        // dFieldMode's three choices match its 2-bit field at page 4 bits 46..47 with range 0..2.
        // These are the same bits notificationFromTheModule treats as the frame delay.
        chInfo.name = ADDITIONAL_FRAME_DELAY_STR;
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[71], LEX.GenericKeys_RCP[71], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[72], LEX.GenericKeys_RCP[72], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[73], LEX.GenericKeys_RCP[73], true);
        staticInfo.put("dFieldMode_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for dSrcSelIn
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[100];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[168], "1", true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[169], "2", true);
        staticInfo.put("dSrcSelIn_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for dAutoSwitch
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[101];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        staticInfo.put("dAutoSwitch_INFO", new MTParameter(chInfo, 22, true, 2));

        chInfo = new MTChoiceInfo();
        chInfo.name = "75% Color Bars & Tone";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        staticInfo.put("vTest_INFO", new MTParameter(chInfo, 22, true, 2));


        //		STATIC INFO for dAutoSwitchDelay
        slInfo = new MTSliderInfo(LEX.GenericTitles[102], 0.0D, 15D, 1.0D, 3, 0.0D, LEX.GenericUnits[0]);
        staticInfo.put("dAutoSwitchDelay_INFO", new MTParameter(slInfo, 21, true, 2));

        //		STATIC INFO for vHue
        slInfo = new MTSliderInfo(LEX.GenericTitles[104], -180.0D, 180D, 1.0D, 10, 0.0D, LEX.GenericUnits[11]);
        staticInfo.put("vHue_INFO", new MTParameter(slInfo, 21, true, 2));

        //		STATIC INFO for dUserMode
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[60];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[84], LEX.GenericKeys_RCP[84], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[85], LEX.GenericKeys_RCP[85], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[86], LEX.GenericKeys_RCP[86], true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[87], LEX.GenericKeys_RCP[87], true);
        staticInfo.put("dUserMode_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for uUC
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[59];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[89], LEX.GenericKeys_RCP[89], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[90], LEX.GenericKeys_RCP[90], true);
        staticInfo.put("uUC_INFO", new MTParameter(chInfo, 22, true, 2));

        //		STATIC INFO for dLoadConfig
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[58];
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[88], LEX.GenericKeys_RCP[88], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Fail";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[19], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[18], null, 3);
        staticInfo.put("vInputFail_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = TITLE_SIG_THRESHOLD;
        chInfo.choices = new MTChoice[5];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[175], null, true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[176], null, true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[177], null, true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[178], null, true);
        chInfo.choices[4] = new MTChoice(LEX.GenericKeys[179], null, true);
        staticInfo.put("aNoSignalThreshold_INFO", new MTParameter(chInfo, 22, true, 2));

        // Sixteen choices, one per DELAY_SEC label, for the 5-bit aNSAlarmDelay field.
        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[25];
        chInfo.choices = new MTChoice[16];
        for (int i = 0; i < DELAY_SEC.length; i++) {
            chInfo.choices[i] = new MTChoice(DELAY_SEC[i], null, true);
        }
        staticInfo.put("aNSAlarmDelay_INFO", new MTParameter(chInfo, 22, true, 2));

        // ALERT
        stInfo = new MTStatusInfo();
        stInfo.name = "Communication Status";
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus("OK", null, 1);
        stInfo.status[1] = new MTStatus("Busy", null, 2);
        // Describes the ALERT flag that setAlert publishes: 0 is shown as OK and 1 as Busy.
        staticInfo.put("ALERT_INFO", new MTParameter(stInfo, 23, true, 1));

        // DUAL CARD REDUNDANCY
        chInfo = new MTChoiceInfo();
        // Three card system choices for codes 0..2. checkCardSystem sends LEX.CS_VALS text for the
        // same code to csTextAlarm.
        chInfo.name = LEX.GenericTitles[245];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[252], "V", true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[253], "A1", true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[254], "A1A2", true);
        staticInfo.put("dCardSystemConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[247];
        // st is shared by the four presence descriptions, so code 0 maps to level 0 and code 1 to
        // level 1 for each of them.
        MTStatus[] st = new MTStatus[2];
        st[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        st[1] = new MTStatus(LEX.GenericKeys[18], null, 1);
        stInfo.status = st;
        staticInfo.put("dAbusA1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[248];
        stInfo.status = st;
        staticInfo.put("dAbusA2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "E1 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE1Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = "E2 Presence";
        stInfo.status = st;
        staticInfo.put("dAbusE2Pres_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[246];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus(LEX.GenericKeys[0], null, 1);
        stInfo.status[1] = new MTStatus(LEX.GenericKeys[255], null, 3);
        staticInfo.put("dCardSystemStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[72];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[103], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[104], null, 1);
        stInfo.status = status;
        staticInfo.put("dAudOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[73];
        status = new MTStatus[2];
        status[0] = new MTStatus(LEX.GenericKeys[256], null, 2);
        status[1] = new MTStatus(LEX.GenericKeys[257], null, 1);
        stInfo.status = status;
        staticInfo.put("dVidOptionStatus_INFO", new MTParameter(stInfo, 23, true, 1));

        // dGpiConfig
        chInfo = new MTChoiceInfo();
        chInfo.name = "Lock Input Selection";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice("Update Input Select with User Preset", LEX.GenericKeys[19], true);
        chInfo.choices[1] = new MTChoice("Do not change Input Select with User Preset", LEX.GenericKeys[18], true);
        staticInfo.put("dGpiConfig_INFO", new MTParameter(chInfo, 22, true, 2));

        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[259];
        stInfo.status = new MTStatus[2];
        stInfo.status[0] = new MTStatus((LEX.GenericKeys[19]), null, 1);
        stInfo.status[1] = new MTStatus((LEX.GenericKeys[18]), null, 2);
        staticInfo.put("dLocalConfig_INFO", new MTParameter(stInfo, 23, true, 1));

        chInfo = new MTChoiceInfo();
        chInfo.name = "LOAD";
        chInfo.choices = new MTChoice[2];
        chInfo.choices[0] = new MTChoice(LEX.GenericTitles[28], LEX.GenericKeys_RCP[32], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[33], LEX.GenericKeys_RCP[33], true);
        staticInfo.put("dLoadFactory_INFO", new MTParameter(chInfo, 22, true, 2));


        stInfo = new MTStatusInfo();
        stInfo.name = "Audio Silence Alarm";
        stInfo.status = okWarningStatus;
        staticInfo.put("aMonitAlarmEnable_INFO", new MTParameter(stInfo, 23, true, 1));


        // Each channel detect key gets the shared on/off choice list.
        for (int i = 0; i < CHANNELS_ALARMS_INFO.length; i++) {
            chInfo = new MTChoiceInfo();
            chInfo.name = CHANNELS_ALARMS_TITLES[i];
            chInfo.choices = onOffChoice;
            staticInfo.put(CHANNELS_ALARMS_INFO[i], new MTParameter(chInfo, 22, true, 2));
        }

        // Three-level status for each channel silence key, indexed by the 0..2 result from
        // checkSilence(int).
        stInfo = new MTStatusInfo();
        stInfo.name = LEX.GenericTitles[140];
        status = new MTStatus[3];
        status[0] = new MTStatus(LEX.GenericKeys[19], null, 0);
        status[1] = new MTStatus(LEX.GenericKeys[0], null, 1);
        status[2] = new MTStatus(LEX.GenericKeys[3], null, 2);
        stInfo.status = status;
        paramAudio = new MTParameter(stInfo, 23, true, 1);


        for (int i = 0; i < AUD_SILENCE_I.length; i++) {
            staticInfo.put(AUD_SILENCE_I[i], paramAudio);
        }

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[14];
        chInfo.choices = onOffChoice;
        MTParameter chLockParam = new MTParameter(chInfo, 22, true, 2);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[5];
        chInfo.choices = onOffChoice;
        MTParameter chMuteParam = new MTParameter(chInfo, 22, true, 2);

        // Channel level slider from -96 to 12 dB in 0.5 dB steps. The audio processing level codes
        // run 0..216, which is 216 half-steps from -96 to 12.
        slInfo = new MTSliderInfo(_CH, -96.0D, 12D, 0.5D, 10, 0.0D, LEX.GenericUnits[4]);
        MTParameter lvlParam = new MTParameter(slInfo, 21, true, 1);

        chInfo = new MTChoiceInfo();
        chInfo.name = LEX.GenericTitles[76];
        chInfo.choices = onOffChoice;
        MTParameter chPhInvertParam = new MTParameter(chInfo, 22, true, 2);

        // This 0..2000 slider goes to the DLY_C keys and the 0..47 one below to the DLY_F keys,
        // matching the values checkAudioProcamp publishes under them.
        slInfo = new MTSliderInfo(LEX.GenericTitles[74], 0.0D, 2000D, 1.0D, 200, 0.0D, LEX.GenericUnits[1]);
        MTParameter coarseDelayCh1Param = new MTParameter(slInfo, 21, true, 1);

        slInfo = new MTSliderInfo(LEX.GenericTitles[75], 0.0D, 47D, 1.0D, 3, 0.0D, LEX.GenericUnits[8]);
        MTParameter fineDelayCh1Param = new MTParameter(slInfo, 21, true, 1);
        // channels are handled in pairs; each pair shares one lock key
        for (int i = 0, j = 0; i < 16; i += 2, j++) {
            staticInfo.put(AUDIO_LVL_KEYS_I[i], lvlParam);
            staticInfo.put(AUDIO_LVL_KEYS_I[i + 1], lvlParam);
            staticInfo.put(AUDIO_MUTE_KEYS_I[i], chMuteParam);
            staticInfo.put(AUDIO_MUTE_KEYS_I[i + 1], chMuteParam);
            staticInfo.put(AUDIO_PHASE_KEYS_I[i], chPhInvertParam);
            staticInfo.put(AUDIO_PHASE_KEYS_I[i + 1], chPhInvertParam);
            staticInfo.put(AUDIO_DLY_C_KEYS_I[i], coarseDelayCh1Param);
            staticInfo.put(AUDIO_DLY_C_KEYS_I[i + 1], coarseDelayCh1Param);
            staticInfo.put(AUDIO_DLY_F_KEYS_I[i], fineDelayCh1Param);
            staticInfo.put(AUDIO_DLY_F_KEYS_I[i + 1], fineDelayCh1Param);
            staticInfo.put(AUDIO_LOCK_KEYS_I[j], chLockParam);
        }

        // audioOpMode
        chInfo = new MTChoiceInfo();
        // Four operating modes, indexed 0..3 as updateMixDependents_HD expects.
        chInfo.name = LEX.GenericTitles[84];
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], LEX.GenericKeys_RCP[19], true);
        chInfo.choices[1] = new MTChoice(LEX.GenericKeys[116], LEX.GenericKeys_RCP[116], true);
        chInfo.choices[2] = new MTChoice(LEX.GenericKeys[117], LEX.GenericKeys_RCP[117], true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[118], LEX.GenericKeys_RCP[118], true);
        MTParameter opModeParam = new MTParameter(chInfo, 22, true, 2);

        for (int i = 0; i < 16; i++) {
            staticInfo.put(AUD_OP_MODE_KEYS_I_HD[i], opModeParam);
        }

        //		vFrzManual
        chInfo = new MTChoiceInfo();
        chInfo.name = "Activate Manual Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzManual_INFO", new MTParameter(chInfo, 22, true, 2));

        // dDnMixMode
        chInfo = new MTChoiceInfo();
        // Three choices for the 2-bit downmix mode, whose pItem range is 0..2.
        chInfo.name = LEX.GenericTitles[264];
        chInfo.choices = new MTChoice[3];
        chInfo.choices[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        chInfo.choices[1] = new MTChoice(MIX_MODE[0], null, true);
        chInfo.choices[2] = new MTChoice(MIX_MODE[1], null, true);
        staticInfo.put("dDnMixMode_INFO", new MTParameter(chInfo, 22, true, 2));

        //		vFrzType
        chInfo = new MTChoiceInfo();
        chInfo.name = "Freeze Type";
        chInfo.choices = new MTChoice[4];
        chInfo.choices[0] = new MTChoice("Field 1", "FLD1", true);
        chInfo.choices[1] = new MTChoice("Field 2", "FLD2", true);
        chInfo.choices[2] = new MTChoice("Frame", "FRM", true);
        chInfo.choices[3] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
        staticInfo.put("vFrzType_INFO", new MTParameter(chInfo, 22, true, 2));

        //		vFrzMode
        chInfo = new MTChoiceInfo();
        chInfo.name = "Auto Freeze";
        chInfo.choices = onOffChoice;
        staticInfo.put("vFrzMode_INFO", new MTParameter(chInfo, 22, true, 2));
    }
    /**
     *  Fills the parameter table with the parameter descriptions
     */
    private void fillInfo(){
        // Starts from the shared static descriptions, then adds the descriptions this instance
        // later changes in place, so those edits stay local. The mixer channel and bus lists, the
        // vertical timing slider and the audio insert choices each get a fresh object here.
        parameters.putAll(staticInfo);
        MTChoiceInfo chInfo;
        MTParameter param;

        MTChoice[] onOffChoice = new MTChoice[2];
        onOffChoice[0]=new MTChoice(LEX.GenericKeys[19], null,true);
        onOffChoice[1]=new MTChoice(LEX.GenericKeys[18], null,true);

        MTStatus[] onOffStatus = new MTStatus[2];
        onOffStatus[0]=new MTStatus(LEX.GenericKeys[19],null,0);
        onOffStatus[1]=new MTStatus(LEX.GenericKeys[18],null,1);

        MTStatus[] okWarningStatus = new MTStatus[2];
        okWarningStatus[0]=new MTStatus(LEX.GenericKeys[0],null,1);
        okWarningStatus[1]=new MTStatus(LEX.GenericKeys[3],null,2);

        MTSliderInfo slInfo;

        slInfo=new MTSliderInfo(LEX.GenericTitles[110],-800.0,800.0,1.0,50,0.0,"");
        parameters.put("vChroma_INFO", new MTParameter(slInfo,21,true,1));

        slInfo=new MTSliderInfo(LEX.GenericTitles[111],-800.0,800.0,1.0,50,0.0,"");
        parameters.put("vAllGain_INFO", new MTParameter(slInfo,21,true,1));

        MTSliderInfo slInfoTimingVertical=new MTSliderInfo(LEX.GenericTitles[52],0.0,1125.0,1.0,100,0.0,LEX.GenericUnits[7]);
        parameters.put("vVTiming_HD_INFO", new MTParameter(slInfoTimingVertical,21,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name=LEX.GenericTitles[131];

        chInfo.choices=new MTChoice[2];
        chInfo.choices[0]=new MTChoice(LEX.GenericKeys[19], null,true);
        chInfo.choices[1]=new MTChoice(LEX.GenericKeys[75],LEX.GenericKeys_RCP[75],true);
        parameters.put("vAUDInsert_HD_INFO", new MTParameter(chInfo,22,true,2));

        //user

        addSST("dUserMode",ServiceConstants.IntegerParams[selectedUser]);
        // Save and load triggers start at 0; saveConfig and loadConfig show 1 while busy.
        parameters.put("uUC",UPDATE_VAL_ZERO);
        parameters.put("dLoadConfig",UPDATE_VAL_ZERO);

        // Three sum levels whose indexes 0..2 map to level codes 91, 97 and 103 in setMixSum_HD.
        MTChoice[] sumChoices = new MTChoice[3];
        sumChoices[0]=new MTChoice("-6 dB", null,true);
        sumChoices[1]=new MTChoice("-3 dB", null,true);
        sumChoices[2]=new MTChoice("0 dB", null,true);

        //audio mixer
        for(int i=0;i<16;i++) {
            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[5];
            chInfo.choices=onOffChoice;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_MUTE_MIX_KEYS_I_HD[i], param);

            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[87];
            chInfo.choices=sumChoices;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_LEVEL_SUM_KEYS_I_HD[i], param);
        }

        // Each line's channel and bus selectors get their own MTChoiceInfo, because checkABus and
        // checkCardSystem replace its choices in place.
        for(int i=0;i<16;i++) {
            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[86];
            chInfo.choices=channelSel_A;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_CH_SEL_SRC_A_KEYS_I_HD[i], param);
            
            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[86];
            chInfo.choices=channelSel_A;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_CH_SEL_SRC_B_KEYS_I_HD[i], param);

            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[85];
            chInfo.choices=abusSel_V_A1_A2;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);

            chInfo=new MTChoiceInfo();
            chInfo.name=LEX.GenericTitles[85];
            chInfo.choices=abusSel_V_A1_A2;
            param=new MTParameter(chInfo,22,true,2);
            parameters.put(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);

            MTRangeInfo rInfo;
            // Level range -96..0 over codes 0..103. mixerCalculator converts between the code and
            // the displayed decibels.
            rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
            param=new MTParameter(rInfo,21,true,1);
            parameters.put(AUD_LVL_SRC_A_KEYS_I_HD[i], param);
            rInfo.setMTRangeValueCalculator(mixerCalculator);

            rInfo = new MTRangeInfo(LEX.GenericTitles[10],-96.0,0.0,10,103,103,LEX.GenericUnits[4]);
            param=new MTParameter(rInfo,21,true,1);
            parameters.put(AUD_LVL_SRC_B_KEYS_I_HD[i], param);
            rInfo.setMTRangeValueCalculator(mixerCalculator);
        }
        
        parameters.put("dLoadFactory",UPDATE_VAL_ZERO);
        parameters.put("dLocalConfig",ServiceConstants.IntegerParams[0]);
        
        //Dolby
        
        chInfo=new MTChoiceInfo();
        // Eight dialnorm choices matching the 0..7 code from checkMetaData and setMD_Dialnorm.
        chInfo.name="Dialnorm";
        chInfo.choices=new MTChoice[DIALNORM_DATA.length];
        for(int i=0;i<DIALNORM_DATA.length;i++)
            chInfo.choices[i]=new MTChoice(DIALNORM_DATA[i], null,true);

        parameters.put("dDolbyDialNorm_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name=LEX.GenericTitles[133];
        chInfo.choices=new MTChoice[3];
        chInfo.choices[0]=new MTChoice(LEX.GenericKeys[19],null,true);
        chInfo.choices[1]=new MTChoice(META_DATA[0],META_DATA_RCP[0],true);
        chInfo.choices[2]=new MTChoice(META_DATA[1],META_DATA_RCP[1],true);
        parameters.put("dMetaDataInsert_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="Levels";
        chInfo.choices=new MTChoice[2];
        chInfo.choices[0]=new MTChoice(LEX.GenericKeys[75], null,true);
        chInfo.choices[1]=new MTChoice(LEX.GenericKeys[321], null,true);
        parameters.put("dDnMixLvl_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="Center";
        chInfo.choices=new MTChoice[8];
        chInfo.choices[0]=new MTChoice("+3.0 dB", null,true);
        chInfo.choices[1]=new MTChoice("+1.5 dB", null,true);
        chInfo.choices[2]=new MTChoice("0 dB", null,true);
        chInfo.choices[3]=new MTChoice("-1.5 dB", null,true);
        chInfo.choices[4]=new MTChoice("-3.0 dB", null,true);
        chInfo.choices[5]=new MTChoice("-4.5 dB", null,true);
        chInfo.choices[6]=new MTChoice("-6.0 dB", null,true);
        chInfo.choices[7]=new MTChoice("Mute", null,true);
        parameters.put("dDnMixCenter_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="Surround";
        chInfo.choices=new MTChoice[8];
        chInfo.choices[0]=new MTChoice("+3.0 dB", null,true);
        chInfo.choices[1]=new MTChoice("+1.5 dB", null,true);
        chInfo.choices[2]=new MTChoice("0 dB", null,true);
        chInfo.choices[3]=new MTChoice("-1.5 dB", null,true);
        chInfo.choices[4]=new MTChoice("-3.0 dB", null,true);
        chInfo.choices[5]=new MTChoice("-4.5 dB", null,true);
        chInfo.choices[6]=new MTChoice("-6.0 dB", null,true);
        chInfo.choices[7]=new MTChoice("Mute", null,true);
        parameters.put("dDnMixSurround_INFO", new MTParameter(chInfo,22,true,2));

        chInfo=new MTChoiceInfo();
        chInfo.name="LFE";
        chInfo.choices=new MTChoice[8];
        chInfo.choices[0]=new MTChoice("+6.0 dB", null,true);
        chInfo.choices[1]=new MTChoice("+3.0 dB", null,true);
        chInfo.choices[2]=new MTChoice("0 dB", null,true);
        chInfo.choices[3]=new MTChoice("-1.5 dB", null,true);
        chInfo.choices[4]=new MTChoice("-3.0 dB", null,true);
        chInfo.choices[5]=new MTChoice("-4.5 dB", null,true);
        chInfo.choices[6]=new MTChoice("-6.0 dB", null,true);
        chInfo.choices[7]=new MTChoice("Mute", null,true);
        parameters.put("dDnMixLFE_INFO", new MTParameter(chInfo,22,true,2));
    }
    
    /**
     * Queues a value for the next notifyP_Listeners. Null values are dropped, so a getter that
     * fails leaves the old value in place.
     */
    protected void addSST(Object key,Object val){
        if (val != null)
        synchronized (ServiceStateTable ) {
            ServiceStateTable.put(key,val);
        }
    }
    
    /**
     *  Copies the Servicestate Table to the intern parameter table,
     *  notifies the proxy listeners and clears the Servicestate Table.
     */
    protected void notifyP_Listeners(){
        synchronized (ServiceStateTable ) {
            // An empty table means no merge and no notification. The table stays locked through
            // the merge and the notification, so values queued by other threads wait until it is
            // cleared.
            if (ServiceStateTable.size()==0)return;
            synchronized (parameters) {
                parameters.putAll(ServiceStateTable);
            }
            notifyProxyListeners();
            ServiceStateTable.clear();
        }
    }

    /**
     * Logs the page as its bytes in binary without leading zeros, once per notification.
     */
    void showPage(int pageID,byte buffer[],String token){
        StringBuffer sb = new StringBuffer();
        sb.append(token);
        sb.append(" page ");
        sb.append( pageID );
        for (int i=0;i<buffer.length;i++){
            sb.append(" ");
            sb.append(Integer.toBinaryString(buffer[i]&0xff));
        };
        log.info(sb.toString());
    }

    /**
     * Description: check changes between received notify page data
     * and the current page data, extract parameter and request a
     * get for them.
     */
    public void notificationFromTheModule(String token,byte buffer[],int messagetype){

        // The page id is the 5 bits starting at bit 16, giving 0..31.
        int pageID=DataParser.getValueFromBitStream(buffer,16,5);
        showPage(pageID,buffer,token);

        // While preset mode is being switched, page 2 only serves as the echo of bit 22: 1
        // confirms entry and 0 confirms exit, and the waiting thread is woken. In this state the
        // page is neither cached nor decoded.
        if (pageID==2 && (enterPreset || exitPreset)) {
            int val=DataParser.getValueFromBitStream(buffer,22,1);
            if (enterPreset && val==1) {
                MillisCountTimer.stopCount(this, 0);
                synchronized (waitObject) {
                    enterPreset_OK=true;
                    waitObject.notify();
                }
            } else if (exitPreset && val==0) {
                MillisCountTimer.stopCount(this, 0);
                synchronized (waitObject) {
                    exitPreset_OK=true;
                    waitObject.notify();
                }
            }
            return;
        } else if (pageID==1) {
            if (readPresetON || writePresetON) {
                MillisCountTimer.stopCount(this, 0);
                if (readPresetON)
                    readBlock(buffer);
                else
                    writeBlock(buffer);
                return;
            } else if (enterPreset || exitPreset) {
                return;
            }
        }
        
        Object obj = null;
        // tmpPage keeps the previous copy of this page so the params loop can find the fields that
        // changed.
        byte tmpPage[]= new byte[10];

        // Bit 59 of an incoming page 6 is forced to 0 before the copy is cached.
        if (pageID==6) DataParser.setValueToBitStream(buffer,0,59,1);

        System.arraycopy(pageBuf[pageID],0,tmpPage,0,pageBuf[pageID].length);

        synchronized (pageBuf) {
            System.arraycopy(buffer,0,pageBuf[pageID],0,buffer.length);
        }
        // Pages 8..15 are the eight audio processing pages, one per channel pair; they bypass the
        // params table.
        if (pageID>=8 && pageID<=15){
            checkAudioProcamp(pageID,buffer);
            notifyP_Listeners();
            return;
        } else
            if(pageID>=16 && pageID<=23 && inFormat_val>1){
            checkMixer_HD(pageID-16,buffer);
            notifyP_Listeners();
            return;
        } else
            if(pageID>=24 && pageID<=31 && inFormat_val<=1){
            checkMixer_HD(pageID-24,buffer);
            notifyP_Listeners();
            // Page 31 continues after mixer decoding so the pagesReady handling below still runs.
            if (pageID<31) return;
        }
        // A field is re-read through its getter when its bits differ from the cached copy. Until
        // pagesReady every field is re-read, so early pages publish everything.
        if (pageID<=7){
            pItem pi;
            for(Iterator e = params[pageID].values().iterator();e.hasNext();){

                pi=(pItem)e.next();
                int pLen=pi.msb-pi.lsb+1;
                if (DataParser.getValueFromBitStream(buffer,pi.lsb,pLen)!=
                DataParser.getValueFromBitStream(tmpPage,pi.lsb,pLen) ||
                !pagesReady){
                    obj=getParam(pi.key);
                    if (obj != null) addSST(pi.key,obj);
                }

            }
        }

        // The first page 31 completes start-up. pagesReady is set, then user preset, reference,
        // frame delay, input status, audio insert, procamp, RGB labels, card system, silence and
        // downmix presets are evaluated from cached pages in that order. Later page 31s do nothing
        // here.
        if (pageID==31){
            if (!pagesReady){
                synchronized (syncAllData) {
                    pagesReady=true;
                }
                checkUser();
                // Reference present means page 6 bits 64..66 hold 1..6.
                int ref=DataParser.getValueFromBitStream(pageBuf[6],64,3);
                ref_present=( ref>0 && ref<=6 );
                ref=DataParser.getValueFromBitStream(pageBuf[4],46,2);
                frameDelay=ref;
                getInStatus();
                addSST("vAUDInsert_HD", getAudioInsert(null));
                checkProcampValues(pageBuf[1]);
                changeRgbMode();
                checkCardSystem(true);
                checkCardSystemStatus();
                checkSilence();
                updatePresets(true, false, ServiceStateTable);
            }
        } else
            switch(pageID){
            // Procamp values are decoded here only after start-up, since the first pass happens in
            // the page 31 branch; metadata is checked on every page 1.
            case 1: if (pagesReady) checkProcampValues(buffer);
                    checkMetaData(buffer);
                    break;
            case 4: if (pagesReady){
                checkCardSystem(false);
                checkCardSystemStatus();
                // Without a reference, the horizontal timing minimum depends on frame delay and
                // vertical timing. Range and value are refreshed when the frame delay moves
                // between zero and non-zero, or the vertical timing moves to or from zero or is
                // still unknown. Example: frameDelay 0 and a new 2 refreshes, but 1 to 2 does not.
                if(!ref_present){
                    boolean updateHTiming = false;
                    int ref=DataParser.getValueFromBitStream(pageBuf[4],46,2);
                    if (frameDelay!=ref && 
                            ((frameDelay==0 && ref>0) || 
                             (frameDelay>0 && ref==0))){
                        frameDelay=ref;
                        updateHTiming=true;
                    }
                    if (frameDelay==0) {
                        ref = DataParser.getValueFromBitStream(pageBuf[4],22,11);
                        if ((ref==0 && vTiming!=0) ||
                            (ref!=0 && vTiming==0) ||
                            vTiming==-1
                        ) {
                            vTiming=ref;
                            updateHTiming=true;
                        }
                    }
                    if (updateHTiming) {
                        updateHTiming_HD_I();
                        addSST("vHTiming_HD",getHTiming(params[4].get("vHTiming_HD")));
                    }
                }
                break;
            }
            case 6: if(pagesReady){
                // getSrcSel, called from the params loop above for the same page, sets
                // srcSelModified. An input selection change therefore recomputes input status in
                // the same notification.
                if(srcSelModified){
                    srcSelModified=false;
                    getInStatus();
                }
                int ref=DataParser.getValueFromBitStream(buffer,64,3);
                // Refresh only when presence flips, e.g. from true to false when the field reads 0
                // or 7.
                if( (ref_present && (ref==0 || ref>6)) ||
                (!ref_present && ref>0 && ref<=6) ) {
                    ref_present=(ref>0 && ref<=6);
                    updateHTiming_HD_I();
                    addSST("vHTiming_HD",getHTiming(params[4].get("vHTiming_HD")));
                }
            }
            break;
            // readSerial builds the serial text from bytes 3..6 of page 7.
            case 7: readSerial(buffer);
            }

        // Input status is rechecked on every page 0 and after a fail-over read, and a format
        // change also refreshes the audio insert value.
        if (pagesReady && (pageID==0 || inputFailedModified)) {
            if(getInStatus())
                 addSST("vAUDInsert_HD",getAudioInsert(null));
            if (inputFailedModified){ inputFailedModified = false;}
        }

        if (pagesReady && pageID==0) checkSilence();
        
        notifyP_Listeners();
    }
    
    /**
     * Derives the avStatusIn code from cached pages 0 and 6, and returns true when the input
     * format changed. Format codes above 5 are ignored. Crossing between formats 0..1 and 2..5, or
     * the first read, replaces the audio insert choices, enables vHue_INFO only for formats 0 and
     * 1, and reloads every mixer page of the bank that now applies.
     */
    private boolean getInStatus() {
    	boolean changed = false;
    	boolean updateIS = false;
    	int inFormat = DataParser.getValueFromBitStream(pageBuf[0],48,3);
        if (inFormat<=5 && inFormat_val!=inFormat) {
        	changed = true;
            if ((inFormat<=1 && inFormat_val>1) || (inFormat>1 && inFormat_val<=1) || inFormat_val==-1) {
            	updateAudioInsert(inFormat);
            	changeParam("vHue_INFO", (inFormat<=1), null);
            	if (inFormat>1)
                    for(int page=16;page<=23;page++)
                        checkMixer_HD(page-16,pageBuf[page]);
            	else
                    for(int page=24;page<=31;page++)
                        checkMixer_HD(page-24,pageBuf[page]);
            }
             
            inFormat_val=inFormat;
            updateHTiming_HD_I();
            addSST("vHTiming_HD",getHTiming(params[4].get("vHTiming_HD")));
            addSST("inFormat", new MTParameter(new Integer(inFormat_val),1,true,1));
            if (inFormat_val>=0 && inFormat_val<INPUT_FORMATS.length) {
            	dispatchAlarm(logID_InputFormat,INPUT_FORMATS[inFormat_val]);
            }
            addSST("vVTiming_HD_INFO",getVTimingI());
            addSST("vVTiming_HD",getVTiming(params[4].get("vVTiming_HD")));
            updateIS = true;
        }           
        // Status code: 6 while fail-over is active. Otherwise 9 for reference mismatch, then 8 or
        // 7 on input error depending on whether the CD bit of the input selected by page 6 bit 49
        // is set, else the format code. Example: inErr 1, inSel 1 and in2CD 1 give 8.
        int val = -1;
        if (inputFailed_val==1) {
            val=6;
        } else {
            int refMis = DataParser.getValueFromBitStream(pageBuf[0],54,1);
            dispatchAlarm(logID_RefMismatch,refMis);
            int inErr = DataParser.getValueFromBitStream(pageBuf[0],51,1);
            int in1CD = DataParser.getValueFromBitStream(pageBuf[0],56,1);
            int in2CD = DataParser.getValueFromBitStream(pageBuf[0],57,1);
            int inSel = DataParser.getValueFromBitStream(pageBuf[6],49,1);
            // The code is recomputed only when a source bit or the format changed; otherwise val
            // stays -1 and nothing is published.
            if (inputFailedModified ||
            		updateIS ||
            		refMis_val!=refMis ||
            		inErr_val!=inErr ||
            		in1CD_val!=in1CD ||
            		in2CD_val!=in2CD ||
            		inSel_val!=inSel) {
            	refMis_val=refMis;
            	inErr_val=inErr;
            	in1CD_val=in1CD;
            	in2CD_val=in2CD;
            	inSel_val=inSel;
                if(refMis_val==1) {
                    val=9;
                } else if (inErr_val==1) {
                	if ((in1CD_val==1 && inSel_val==0) || (in2CD_val==1 && inSel_val==1))
                		val=8;
                	else
                		val=7;
                } else val=inFormat_val;
            }
        }
        // The input error alarm moves only when the code crosses between 0..5 and 6..9, e.g. 2 to
        // 9 raises it and 9 to 3 clears it.
        if (val!=-1 && inStatusVal!=val) {
            if (inStatusVal<=5 && val>5 || inStatusVal>5 && val<=5) {
            	dispatchAlarm(logID_InputError,val<=5?0:1);
            }
            inStatusVal=val;
            addSST("avStatusIn", new MTParameter(new Integer(inStatusVal),1,true,1));
        }
        return changed;
    }

    /**
     * Reads the fail-over bit and sends it to the fail-over alarm. It also flags
     * inputFailedModified so this notification reruns getInStatus, which then reports code 6 while
     * the bit is 1.
     */
    private Object getInputFailed(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            inputFailed_val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max); 
            //all changes inputFailed_val must be reflected in parameters
            inputFailedModified = true;
            ret = new MTParameter(Integer.valueOf(inputFailed_val), 1, true, 2);
            dispatchAlarm(logID_failover, inputFailed_val);
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    private Object getSrcSel(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            ret = ServiceConstants.IntegerParams[tmp];
            srcSelModified = true;
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    /**
     * Reads the test generator bit and passes it straight to the test alarm.
     */
    private Object getGenIntTest(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            dispatchAlarm(logID_Test, tmp);
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    /** Reads the audio bus presence, rechecks the card system
     * and raises the matching presence alarm.
     */
    public Object getGenInt_Abus(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // lsb 52 is A1 (index 0) and lsb 53 is A2 (index 1). The card system is rechecked with
            // force so the bus list follows presence at once, and the alarm is raised when the bus
            // reads 0.
            abusPres[pi.lsb == 52 ? 0 : 1] = val;
            checkCardSystem(true);
            checkCardSystemStatus();
            ret = ServiceConstants.IntegerParams[val];
            if (pi.lsb == 52) {
                dispatchAlarm(logID_a1Presence, (val == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_a2Presence, (val == 0) ? 1 : 0);
            }
        } catch (ParameterException ex) {
            log.error("getGenInt_Abus", ex);
        }
        return ret;
    }

    /** Reads the audio bus presence of the other plug-in,
     * rechecks the card system and raises the matching presence alarm.
     */
    public Object getGenInt_Abus_E(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        int val;
        try {
            val = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            // lsb 54 is E1 and 55 is E2. Only checkCardSystem is rerun, because
            // checkCardSystemStatus looks at abusPres alone.
            abusEPres[pi.lsb == 54 ? 0 : 1]= val;
            ret = ServiceConstants.IntegerParams[val];
            checkCardSystem(true);
            if (pi.lsb == 54) { // first audio input
                dispatchAlarm(logID_e1Presence, (val == 0) ? 1 : 0);
            } else {
                dispatchAlarm(logID_e2Presence, (val == 0) ? 1 : 0);
            }
        } catch (ParameterException ex) {
            log.error("getGenInt_Abus_E", ex);
        }
        return ret;
    }

    /** returns the value clamped to the item's range */
    private Object getGenInt(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;
        
        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);            
            if (tmp < pi.min) {
                tmp = pi.min;
            }
            if (tmp > pi.max) {
                tmp = pi.max;
            }
            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    /** Reference Format: values above 6 are reported as 7 */
    private Object getRefFormat(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem)item;

        try {
            int tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
            
            // Raw codes 0..15 above 6 fold into 7 to fit the eight statuses, and the reference
            // alarm is raised for 0 and 7. Example: raw 12 reports 7 and raises it.
            if (tmp > 6) {
                tmp = 7;
            }
            ret = new MTParameter(Integer.valueOf(tmp), 1, true, 2);

            dispatchAlarm(logID_ref, (((tmp == 0) || (tmp == 7))) ? 1 : 0);
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return ret;
    }

    //setters

    private void setGenInt(String type, Object val, Object item) {
        // Passes the integer to doSet with type unchanged, together with the item's page, range,
        // bit span and pi.wb.
        int tmp = 1;        
        pItem pi = (pItem)item;
        if (type.compareTo(SET_S) == 0) {
            tmp = ((Integer)val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
        }
        doSet(pi.key, type, pi.page, pi.min, pi.max, tmp, pi.lsb, pi.msb, pi.wb);        
    }
	
    
    //-----------------------------

    public Object getServiceDataObject() {
        
        // Blocks until start-up is done or the service stops, waiting in 1 second slices because
        // the code that sets these flags holds the lock but does not call notify. A stop before
        // pages arrived returns null; otherwise the result is a new map copied from parameters.
        synchronized (syncAllData) {
    
            try {
                while (pagesReady == false && serviceStopped == false) {
                    syncAllData.wait(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    
            if (pagesReady == false && serviceStopped == true) {
                return null;
            }
        }
    
        HashMap x = new HashMap();
        x.putAll(parameters);
        return x;
    }

    /**
     * Integer.MAX_VALUE marks a failed read; callers test for it before converting.
     */
    private int getVal(pItem pi) {

        int tmp = Integer.MAX_VALUE;

        try {
            tmp = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
        } catch (ParameterException ex) {
            ex.printStackTrace();                    
        }
        return tmp;
    }

    private Object getAutoSwitch(Object item) {

        int x = getVal((pItem)item);
        int tmp;

        if (x != Integer.MAX_VALUE) {
            tmp = parame_inFailDelay.getParameterValue(x);
            if (tmp != Integer.MAX_VALUE) {                
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private void setAutoSwitch(String type, Object val, Object item) {
        parame_inFailDelay.setParameterValue(type, ((Integer)val).intValue());
    }

    private Object getHue(Object item) {

        int x = getVal((pItem)item);
        int tmp;

        if (x != Integer.MAX_VALUE) {
            // The hue field is 9-bit two's complement: bit 8 set means negative, so the upper bits
            // are filled in. Example: raw 462 becomes -50 and reaches param_Hue as 130.
            if ((x & 0x0100) != 0) {
                x |= 0xFFFFFE00;
            }
            tmp = param_Hue.getParameterValue(x + 180);
            if (tmp != Integer.MAX_VALUE) {
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private void setHue(String type, Object val, Object item) {
        param_Hue.setParameterValue(type, ((Integer)val).intValue());
    }

    private Object getHTiming(Object item) {
        
        // Returns null before start-up, while horizontalTimingMin_HD is still -1.
        if (pagesReady == false) {
            return null;
        }

        pItem it = (pItem)item;

        int x = getVal(it);
        int tmp;

        if (x != Integer.MAX_VALUE) {
            // Raw timing minus the current minimum gives the helper's zero-based value; e.g.
            // minimum 1216 and raw 1300 give 84.
            tmp = param_HTiming_HD.getParameterValue(x - horizontalTimingMin_HD);
            if (tmp != Integer.MAX_VALUE) {                
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private void setHTiming(String type, Object val, Object item) {
        param_HTiming_HD.setParameterValue(type, ((Integer)val).intValue());
    }

    /**
     * Asks ServiceParamTool for a variant of the description with flag b and optional new name n,
     * and queues it only when one is returned.
     */
    private void changeParam(String key, boolean b, String n) {
        MTParameter x = ServiceParamTool.changeParamInfo((MTParameter)parameters.get(key), b, n);
        if (x != null) {
            addSST(key, x);
        }
    }

    /** Updates the gain parameter infos for the current RGB mode */
    private void changeRgbMode() {
        // Mode 0 turns luma and chroma on and labels the gains and offset with titles 117..119 and
        // 164. Mode 1 turns luma and chroma off and relabels them with titles 114..116 and 120.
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
	

    private void checkProcampValues(byte[]data){
        MTParameter paramG;
        MTParameter paramB;
        MTParameter paramR;
        int val;

        // Each gain is an 11-bit two's-complement field, and bit 10 set fills the upper bits.
        // Example: raw 2047 is -1 and reaches rgbSupport as 799.
        val = DataParser.getValueFromBitStream(data, lsbProcamp[0],   11);
        
        if ((val & 0x00000400) != 0) {
             val |= 0xFFFFF800;
        }

        paramG = rgbSupport.getGGain(val + 800);
        if (paramG != null) {
            // The green gain is published under both vLuma and vGGain.
            addSST("vLuma", paramG);
            addSST("vGGain", paramG);
        }

        val = DataParser.getValueFromBitStream(data, lsbProcamp[1],   11);
        if ((val & 0x00000400) != 0){
             val |= 0xFFFFF800;
        }
        paramB = rgbSupport.getBGain(val + 800);
        if (paramB != null) {
            addSST("vBGain", paramB);
        }

        val = DataParser.getValueFromBitStream(data, lsbProcamp[2],   11);
        if ((val & 0x00000400) != 0){
            val |= 0xFFFFF800;
        }	   
        paramR = rgbSupport.getRGain(val + 800);
        if (paramR != null) {
           addSST("vRGain", paramR);
        }
        
        // Saturation depends on blue and red, so it is rebuilt only when one of them decoded; the
        // all-gain value is rebuilt every time.
        if ( (paramB != null) || (paramR != null) ) {
             processSat();
        }
        processAll();
    }

    private void processSat() {
        MTParameter param;
        param = rgbSupport.getSatIinfo(parameters, "vChroma_INFO");
        if (param != null) {
            addSST("vChroma_INFO", param);
        }
        addSST("vChroma", rgbSupport.getSat());
    }

    private void processAll() {
        MTParameter param;
        param = rgbSupport.getAllInfo(parameters, "vAllGain_INFO");
        if (param != null) {
            addSST("vAllGain_INFO", param);
        }
        addSST("vAllGain", rgbSupport.getAll());
    }

    private void setG_Gain(String type, Object val) {
        rgbSupport.setGGain( type, val);
    }
    private void setB_Gain(String type, Object val){
        rgbSupport.setBGain(type, val);
    }
    private void setR_Gain(String type, Object val){
        rgbSupport.setRGain(type, val);
    }
    private void setChroma(String type, Object val){
        rgbSupport.setSat(type, val);
    }
    private void setAll_Gain(String type, Object val){
        rgbSupport.setAll(type, val);
    }
    
    /**
     * Takes gains offset by 800, as handed to rgbSupport in checkProcampValues. Each has 800
     * subtracted, is masked to 11 bits when negative, and all three are written together at bits
     * 23..55 of page 1. Example: g 300 becomes -500 and is sent as 1548.
     */
    public void setGBRValues(int g, int b, int r) {
        g -= 800;
        if (g < 0) {
            g &= 0x7FF;
        }
        b -= 800;
        if (b < 0) {
            b &= 0x7FF;
        }
        r -= 800;
        if (r < 0) {
            r &= 0x7FF;
        }
	    doSet(VID_GAINS,   1,   SET_S, minProcamp, maxProcamp, new int[]{g, b, r}, lsbProcamp, msbProcamp, webProcamp);
    }

    private Object getOffset(Object item) {
        pItem it = (pItem)item;

        int x = getVal(it);
        int tmp ;

        if (x != Integer.MAX_VALUE) {
            // 8-bit two's complement: bit 7 set means negative. Example: raw 246 becomes -10 and
            // reaches param_G_Offset as 90.
            if ((x & 0x80) != 0) {
                x |= 0xFFFFFF00;
            }
            tmp = param_G_Offset.getParameterValue(x + 100);
            if (tmp != Integer.MAX_VALUE) {
                return new MTParameter(Integer.valueOf(tmp), 1, true, 1);
            }
        }
        return null;
    }

    private void setOffset(String type, Object val, Object item) {
        pItem it = (pItem)item;

        // Only the vOffsetG item, whose field starts at bit 56, is forwarded.
        if (it.lsb == 56) {
            param_G_Offset.setParameterValue(type, ((Integer)val).intValue());
        }
    }

    /**
     * Inverse of getOffset: 90 becomes -10 and is written as 246 into the 8-bit field starting at
     * lsb on page 1.
     */
    private void setCardOffset(String key, int val, int lsb) {
        val -= 100;
        if (val < 0) {
            val &= 0xFF;
        }
        doSet(key, SET_S, 1, 0, 255, val, lsb, lsb + 7, new int[]{21});
    }

    /** Reads the audio processing page of a channel pair and reports the changes */
    private void checkAudioProcamp(int pageID, byte[] data) {
        int offset = pageID - 8;
        // Page 8 holds channels 0 and 1 and page 15 channels 14 and 15; lock bit 22 belongs to the
        // pair, indexed by offset.
        int idx[] = {offset * 2, offset * 2 + 1};
        int val;

        // Mute bits 24 and 27 and phase bits 25 and 28 are published only on change, and mute also
        // drives the per-channel processing mute alarm.
        val = DataParser.getValueFromBitStream(data, 24, 1);
        if (mute_val[idx[0]] != val) {
            mute_val[idx[0]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[0]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[0]], val);
        }

        val = DataParser.getValueFromBitStream(data, 27, 1);
        if (mute_val[idx[1]] != val) {
            mute_val[idx[1]] = val;
            addSST(AUDIO_MUTE_KEYS[idx[1]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            dispatchAlarm(logID_AudProcMute[idx[1]], val);
        }

        val = DataParser.getValueFromBitStream(data, 25, 1);
        if (phase_val[idx[0]] != val) {
            phase_val[idx[0]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[0]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }

        val = DataParser.getValueFromBitStream(data, 28, 1);
        if (phase_val[idx[1]] != val) {
            phase_val[idx[1]] = val;
            addSST(AUDIO_PHASE_KEYS[idx[1]], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
        }

        // Delays and levels pass through their helpers every time, and a value is published unless
        // the helper returns Integer.MAX_VALUE. The 6-bit fields at 30 and 47 feed param_AP_DelayC
        // under the DLY_F keys. The 11-bit fields at 36 and 53 feed param_AP_DelayF under the
        // DLY_C keys.
        val = DataParser.getValueFromBitStream(data, 30, 6);
        val = param_AP_DelayC[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_F_KEYS[idx[0]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 47, 6);
        val = param_AP_DelayC[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_F_KEYS[idx[1]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 36, 11);
        val = param_AP_DelayF[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_C_KEYS[idx[0]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 53, 11);
        val = param_AP_DelayF[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_DLY_C_KEYS[idx[1]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        // Levels are 8-bit codes at bits 64..71 and 72..79.
        val = DataParser.getValueFromBitStream(data, 64, 8);
        val = param_AP_LVL[idx[0]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_LVL_KEYS[idx[0]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }

        val = DataParser.getValueFromBitStream(data, 72, 8);
        val = param_AP_LVL[idx[1]].getParameterValue(val);
        if (val != Integer.MAX_VALUE) {
            addSST(AUDIO_LVL_KEYS[idx[1]], new MTParameter(Integer.valueOf(val), 1, true, 1));
        }
        val = DataParser.getValueFromBitStream(data, 22, 1);
        // When the lock turns on, the pair's current level and 0..2000 delay differences are
        // captured; e.g. levels 120 and 110 store 10. Turning the lock off keeps the old
        // differences until the next lock.
        if (lock_val[offset] != val) {
            lock_val[offset] = val;
            addSST(AUDIO_LOCK_KEYS[offset], (val == 0) ? UPDATE_VAL_ZERO : UPDATE_VAL_ONE);
            if (val == 1) {
                diff_val[offset] = param_AP_LVL[idx[0]].getValue() - param_AP_LVL[idx[1]].getValue();
                diff_coarse[offset] = param_AP_DelayF[idx[0]].getValue() - param_AP_DelayF[idx[1]].getValue();
            }

        }
    }

    //mute_0

    private void setMute_0(String type, Object val) {
        // Channel n's mute lives on page 8 + n/2, at bit 24 for even n and bit 27 for odd n. The
        // sixteen wrappers differ only in those numbers.
        setMute(0, type, ((Integer)val).intValue(), 8, 24);
    }

    private void setMute_1(String type, Object val) {
        setMute(1, type, ((Integer)val).intValue(), 8, 27);
    }

    private void setMute_2(String type, Object val) {
        setMute(2, type, ((Integer)val).intValue(), 9, 24);
    }

    private void setMute_3(String type, Object val) {
        setMute(3, type, ((Integer)val).intValue(), 9, 27);
    }

    private void setMute_4(String type, Object val) {
        setMute(4, type, ((Integer)val).intValue(), 10, 24);
    }

    private void setMute_5(String type, Object val) {
        setMute(5, type, ((Integer)val).intValue(), 10, 27);
    }

    private void setMute_6(String type, Object val) {
        setMute(6, type, ((Integer)val).intValue(), 11, 24);
    }

    private void setMute_7(String type, Object val) {
        setMute(7, type, ((Integer)val).intValue(), 11, 27);
    }

    //mute_8

    private void setMute_8(String type, Object val) {
        setMute(8, type, ((Integer)val).intValue(), 12, 24);
    }

    private void setMute_9(String type, Object val) {
        setMute(9, type, ((Integer)val).intValue(), 12, 27);
    }

    private void setMute_10(String type, Object val) {
        setMute(10, type, ((Integer)val).intValue(), 13, 24);
    }

    private void setMute_11(String type, Object val) {
        setMute(11, type, ((Integer)val).intValue(), 13, 27);
    }

    //mute_12

    private void setMute_12(String type, Object val){
       setMute(12, type, ((Integer)val).intValue(), 14, 24);
    }

    private void setMute_13(String type, Object val){
       setMute(13, type, ((Integer)val).intValue(), 14, 27);
    }

    private void setMute_14(String type, Object val){
       setMute(14, type, ((Integer)val).intValue(), 15, 24);
    }

    private void setMute_15(String type, Object val){
       setMute(15, type, ((Integer)val).intValue(), 15, 27);
    }

    /** Writes the mute bit of one audio channel */
    private void setMute(int idx, String type, int val, int page, int bit) {
        // getNewIntVal computes the bit to write from the request type, the value and the current
        // mute_val. Integer.MAX_VALUE means nothing to write.
        val = DensiteByteParser.getNewIntVal(type, val, mute_val[idx], 0, 1);
        if (val == Integer.MAX_VALUE) {
            return;
        }
        doSet("AUDIOPROC_KEYM" + idx, SET_S, page, 0, 1, val, bit, bit, APROC_WEB);
    }

    //phase

    private void setPhInv_0(String type, Object val) {
        // Phase bits follow the mute layout one bit higher: 25 for even channels and 28 for odd.
        setPhInv(0, type, ((Integer)val).intValue(), 8, 25);
    }

    private void setPhInv_1(String type, Object val) {
        setPhInv(1, type, ((Integer)val).intValue(), 8, 28);
    }

    private void setPhInv_2(String type, Object val) {
        setPhInv(2, type, ((Integer)val).intValue(), 9, 25);
    }

    private void setPhInv_3(String type, Object val) {
        setPhInv(3, type, ((Integer)val).intValue(), 9, 28);
    }

    private void setPhInv_4(String type, Object val) {
        setPhInv(4, type, ((Integer)val).intValue(), 10, 25);
    }

    private void setPhInv_5(String type, Object val) {
        setPhInv(5, type, ((Integer)val).intValue(), 10, 28);
    }

    private void setPhInv_6(String type, Object val) {
        setPhInv(6, type, ((Integer)val).intValue(), 11, 25);
    }

    // phase invert control

    private void setPhInv_7(String type, Object val) {
        setPhInv(7,type, (Integer)val,11,28);
    }

    private void setPhInv_8(String type, Object val) {
        setPhInv(8,type, (Integer)val,12,25);
    }

    private void setPhInv_9(String type, Object val) {
        setPhInv(9,type, (Integer)val,12,28);
    }

    private void setPhInv_10(String type, Object val) {
        setPhInv(10,type, (Integer)val,13,25);
    }

    private void setPhInv_11(String type, Object val) {
        setPhInv(11,type, (Integer)val,13,28);
    }

    private void setPhInv_12(String type, Object val) {
        setPhInv(12,type, (Integer)val,14,25);
    }

    private void setPhInv_13(String type, Object val) {
        setPhInv(13,type, (Integer)val,14,28);
    }

    private void setPhInv_14(String type, Object val) {
        setPhInv(14,type, (Integer)val,15,25);
    }

    private void setPhInv_15(String type, Object val) {
        setPhInv(15,type, (Integer)val,15,28);
    }

    private void setPhInv(int idx, String type, int val, int page,int bit) {
        val = DensiteByteParser.getNewIntVal(type, val, phase_val[idx],0,1);
        if(val == Integer.MAX_VALUE)
            return;
        doSet("AUDIOPROC_KEYP" + idx, SET_S, page, 0, 1,val, bit,bit, APROC_WEB); ;
    }

    // delay control

    private void setDelayC_0(String type, Object val) {
        // Each wrapper hands the value to its channel's helper, which reports back through
        // setParameterValue for the actual write.
        param_AP_DelayC[0].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_1(String type, Object val) {
        param_AP_DelayC[1].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_2(String type, Object val) {
        param_AP_DelayC[2].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_3(String type, Object val) {
        param_AP_DelayC[3].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_4(String type, Object val) {
        param_AP_DelayC[4].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_5(String type, Object val) {
        param_AP_DelayC[5].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_6(String type, Object val) {
        param_AP_DelayC[6].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_7(String type, Object val) {
        param_AP_DelayC[7].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_8(String type, Object val) {
        param_AP_DelayC[8].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_9(String type, Object val) {
        param_AP_DelayC[9].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_10(String type, Object val) {
        param_AP_DelayC[10].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_11(String type, Object val) {
        param_AP_DelayC[11].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_12(String type, Object val) {
        param_AP_DelayC[12].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_13(String type, Object val) {
        param_AP_DelayC[13].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_14(String type, Object val) {
        param_AP_DelayC[14].setParameterValue(type,(Integer)val);
    }
    private void setDelayC_15(String type, Object val) {
        param_AP_DelayC[15].setParameterValue(type,(Integer)val);
    }


    /**
     * Same pattern for the 0..2000 delays; setParameterValue also handles the locked-pair case for
     * these.
     */
    private void setDelayF_0(String type, Object val) {
        param_AP_DelayF[0].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_1(String type, Object val) {
        param_AP_DelayF[1].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_2(String type, Object val) {
        param_AP_DelayF[2].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_3(String type, Object val) {
        param_AP_DelayF[3].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_4(String type, Object val) {
        param_AP_DelayF[4].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_5(String type, Object val) {
        param_AP_DelayF[5].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_6(String type, Object val) {
        param_AP_DelayF[6].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_7(String type, Object val) {
        param_AP_DelayF[7].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_8(String type, Object val) {
        param_AP_DelayF[8].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_9(String type, Object val) {
        param_AP_DelayF[9].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_10(String type, Object val) {
        param_AP_DelayF[10].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_11(String type, Object val) {
        param_AP_DelayF[11].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_12(String type, Object val) {
        param_AP_DelayF[12].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_13(String type, Object val) {
        param_AP_DelayF[13].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_14(String type, Object val) {
        param_AP_DelayF[14].setParameterValue(type,(Integer)val);
    }

    private void setDelayF_15(String type, Object val) {
        param_AP_DelayF[15].setParameterValue(type,(Integer)val);
    }

    // level control

    private void setLvl_0(String type, Object val) {
        // Level wrappers likewise. setParameterValue then writes one 8-bit code, or both codes of
        // a locked pair.
        param_AP_LVL[0].setParameterValue(type,(Integer)val);
    }

    private void setLvl_1(String type, Object val) {
        param_AP_LVL[1].setParameterValue(type,(Integer)val);
    }

    private void setLvl_2(String type, Object val) {
        param_AP_LVL[2].setParameterValue(type,(Integer)val);
    }

    private void setLvl_3(String type, Object val) {
        param_AP_LVL[3].setParameterValue(type,(Integer)val);
    }

    private void setLvl_4(String type, Object val) {
        param_AP_LVL[4].setParameterValue(type,(Integer)val);
    }

    private void setLvl_5(String type, Object val) {
        param_AP_LVL[5].setParameterValue(type,(Integer)val);
    }

    private void setLvl_6(String type, Object val) {
        param_AP_LVL[6].setParameterValue(type,(Integer)val);
    }

    private void setLvl_7(String type, Object val) {
        param_AP_LVL[7].setParameterValue(type,(Integer)val);
    }

    private void setLvl_8(String type, Object val) {
        param_AP_LVL[8].setParameterValue(type,(Integer)val);
    }

    private void setLvl_9(String type, Object val) {
        param_AP_LVL[9].setParameterValue(type,(Integer)val);
    }

    private void setLvl_10(String type, Object val) {
        param_AP_LVL[10].setParameterValue(type,(Integer)val);
    }

    private void setLvl_11(String type, Object val) {
        param_AP_LVL[11].setParameterValue(type,(Integer)val);
    }

    private void setLvl_12(String type, Object val) {
        param_AP_LVL[12].setParameterValue(type,(Integer)val);
    }

    private void setLvl_13(String type, Object val) {
        param_AP_LVL[13].setParameterValue(type,(Integer)val);
    }

    private void setLvl_14(String type, Object val) {
        param_AP_LVL[14].setParameterValue(type,(Integer)val);
    }

    private void setLvl_15(String type, Object val) {
        param_AP_LVL[15].setParameterValue(type,(Integer)val);
    }

    // lock control

    private void setLock_0(String type, Object val) {
        // Pair n's lock is bit 22 of page 8 + n.
        setLock(0,type, (Integer)val,8,22);
    }

    private void setLock_1(String type, Object val) {
        setLock(1,type, (Integer)val,9,22);
    }

    private void setLock_2(String type, Object val) {
        setLock(2,type, (Integer)val,10,22);
    }

    private void setLock_3(String type, Object val) {
        setLock(3,type, (Integer)val,11,22);
    }

    private void setLock_4(String type, Object val) {
        setLock(4,type, (Integer)val,12,22);
    }

    private void setLock_5(String type, Object val) {
        setLock(5,type, (Integer)val,13,22);
    }

    private void setLock_6(String type, Object val) {
        setLock(6,type, (Integer)val,14,22);
    }

    private void setLock_7(String type, Object val) {
        setLock(7,type, (Integer)val,15,22);
    }


    private void setLock(int idx, String type, int val, int page,int bit) {
        val = DensiteByteParser.getNewIntVal(type, val, lock_val[idx],0,1);
        if(val == Integer.MAX_VALUE)
            return;

        doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 1,val, bit,bit, APROC_WEB); ;
    }


    /*
     * GenericControlParameterListener callback
     */
    public void setParameterValue(GenericControlParameterClass source, int val) {
        // Callback from the value helpers: it identifies the helper that changed and writes its
        // value into the matching page fields. Each branch returns, so one source produces one
        // write.
        if(source == parame_inFailDelay) {
            // Page 6, bits 51..54, range 0..15.
            doSet("dAutoSwitchDelay", SET_S, 6, 0,15,val, 51,54,new int[]{48});
            return;
        }

        if(source == param_Hue) {
            // Inverse of getHue: 130 becomes -50 and is written as 462 in the 9-bit field.
            val -= 180;
            if(val < 0) val = val & 511;
            doSet("vHue", SET_S, 6, 0,511,val, 71,79,new int[]{70});
            return;
        }

        if(source == param_HTiming_HD) {
            // Adds back the timing minimum; e.g. 84 with minimum 1216 writes 1300.
            doSet("vHTiming_HD", SET_S, 4, 0,2639,val + horizontalTimingMin_HD, 33,45,new int[]{21});
            return;
        }

        int idx = -1;

        if(source == param_G_Offset) {
            setCardOffset("vOffsetG", val, 56);
            return;
        }

        for (int i = 0; i < param_AP_DelayC.length; i++) {
            if(source == param_AP_DelayC[i]) {
                idx =  i;
                break;
            }
        }
        // Channel idx's 6-bit delay sits on page 8 + idx/2, at bits 30..35 for even idx and 47..52
        // for odd idx.
        if(idx != -1) {
            int page = idx/2+8;
            int idxBit = (idx % 2 == 0) ? 30:47;
            doSet("AUDIOPROC_KEYDc" + idx, SET_S, page, 0,47,val, idxBit,idxBit+5, APROC_WEB) ;
            return;
        }

        for (int i = 0; i < param_AP_DelayF.length; i++) {
            if(source == param_AP_DelayF[i]) {
                idx =  i;
                break;
            }
        }
        // Channel idx's 0..2000 delay sits at bits 36..46 for even idx and 53..63 for odd idx. A
        // locked pair writes both channels' delays at once, keeping diff_coarse between them.
        if(idx != -1) {
            int page = idx/2+8;
            int idxBit = (idx % 2 == 0) ? 36:53;
            if(lock_val[idx/2] == 1) {
                // locked pair: keep the difference to the other channel
                int oIdx = 0;
                int oVal = 0;
                // Even channel moved: the odd one follows at val minus the difference, clamped to
                // 0..2000, and val is pulled back so the difference holds. Example: difference 200
                // and val 100 give oVal -100, so oVal becomes 0 and val 200. The odd channel's
                // 6-bit delay is resent unchanged in the middle field.
                if(idx % 2 == 0) {
                    oIdx = idx + 1;
                    oVal = val - diff_coarse[idx/2];
                    if(oVal > 2000) {
                        oVal = 2000;
                        val = oVal + diff_coarse[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_coarse[idx/2];
                    }
                    doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud, new int[]{val,param_AP_DelayC[oIdx].getValue(),oVal}, lsbAud,msbAud,webAud);
                }
                else {
                    // Odd channel moved: the even one goes to val plus the difference. Example:
                    // difference 200 and val 1900 give oVal 2100, which is clamped to 2000 with
                    // val 1800.
                    oIdx = idx -1;
                    oVal = val + diff_coarse[idx/2];
                    if(oVal > 2000) {
                        oVal = 2000;
                        val = oVal - diff_coarse[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_coarse[idx/2];
                    }
                    doSet("AUDIOPROC_KEYDc" + idx, page, SET_S, minAud, maxAud, new int[]{oVal,param_AP_DelayC[idx].getValue(),val}, lsbAud,msbAud,webAud);
                }
                return;
            }


            // Unlocked: only this channel's 11-bit field is written.
            doSet("AUDIOPROC_KEYDc" + idx, SET_S, page, 0, 2000,val, idxBit,idxBit+10, APROC_WEB); ;
            return;
        }

        for (int i = 0; i < param_AP_LVL.length; i++) {
            if(source == param_AP_LVL[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            int page = idx/2+8;
            int idxBit = (idx % 2 == 0) ? 64:72;
            // Locked levels go out as one 16-bit value over bits 64..79, with the even channel in
            // the low byte and the odd channel in the high byte.
            if(lock_val[idx/2] == 1) {
                // locked pair: both levels written in one 16-bit value
                int oVal = 0;
                // Even channel moved: with difference 10 and val 120, oVal is 110, sent as 120 |
                // 110 << 8 = 28280.
                if(idx % 2 == 0) {
                    oVal = val - diff_val[idx/2];
                    if(oVal > 216) {
                        oVal = 216;
                        val = oVal + diff_val[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal + diff_val[idx/2];
                    }
                    val = val | (oVal << 8);
                }
                else {
                    // Odd channel moved: the even channel's level is val plus the difference and
                    // goes in the low byte.
                    oVal = val + diff_val[idx/2];
                    if(oVal > 216) {
                        oVal = 216;
                        val = oVal - diff_val[idx/2];
                    }
                    if(oVal < 0) {
                        oVal = 0;
                        val = oVal - diff_val[idx/2];
                    }
                    val = oVal | (val << 8);
                }
                doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 65535,val, 64,79, APROC_WEB); ;
            }
            else {

                // Unlocked: only this channel's 8-bit field is written.
                doSet("AUDIOPROC_KEYL" + idx, SET_S, page, 0, 216,val,  idxBit,idxBit+7, APROC_WEB); ;
            }
            return;
        }

        // Mixer level helpers are matched last, A before B.
        for (int i = 0; i < mix_aLevelParameters_HD.length; i++) {
            if(source == mix_aLevelParameters_HD[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            setMixLevel_a_HD(idx, val);
            return;
        }

        for (int i = 0; i < mix_bLevelParameters_HD.length; i++) {
            if(source == mix_bLevelParameters_HD[i]) {
                idx =  i;
                break;
            }
        }
        if(idx != -1) {
            setMixLevel_b_HD(idx, val);
            return;
        }
    }


    /**
     * Line idx's A level lives on page 16 + idx/2, moved 8 pages up when inFormat_val is 0 or 1,
     * at bits 32..38 for even idx and 65..71 for odd idx. Example: idx 5 with format 0 goes to
     * page 26 at bit 65.
     */
    protected void setMixLevel_a_HD(int idx, int val) {
        int page = idx/2 + 16;
        page = inFormat_val > 1 ? page:page + 8;
        int idxBit = (idx % 2 == 0) ? 32:65;
        doSet("AUDIOMIX_KEYLa" + idx, SET_S, page, 0, 103,val, idxBit,idxBit+6, MIX_WEB) ;
    }

    /**
     * The B level sits at bits 40..46 for even lines and 72..78 for odd lines, on the same page
     * choice.
     */
    protected void setMixLevel_b_HD(int idx, int val) {
        int page = idx/2 + 16;
        page = inFormat_val > 1 ? page:page + 8;
        int idxBit = (idx % 2 == 0) ? 40:72;
        doSet("AUDIOMIX_KEYLb" + idx, SET_S, page, 0, 103,val, idxBit,idxBit+6, MIX_WEB) ;
    }


    /**
     * Publishes the busy flag immediately when it changes. While it is set, setParameter drops
     * normal requests.
     */
    protected void setAlert(boolean b) {
        if(blockAccess != b) {
            blockAccess = b;
            addSST("ALERT",b ? UPDATE_VAL_ONE:UPDATE_VAL_ZERO);
            notifyP_Listeners();
        }
    }

    /**
     * Routes a request in a fixed order. Alarm and reference configuration commands come first,
     * then only abortPreset during preset activity, then the blockAccess check and the three
     * handler maps. Last come the preset, key and downmix commands and the params table under this
     * object's lock. A handler that throws is logged and the search continues with the next map.
     */
    public void setParameter(Object key, String type, Object val) {
        if(checkAlarmConfigCommands(key, val)) {
            return; // alarm configuration command
        }
        if(checkRefConfigCommand(key, val))
            return; // card reference configuration

        if(readPresetON || writePresetON || enterPreset || exitPreset) {
            if(key.equals("abortPreset")) {
                forceAbort();
            }
            return;
        }

        if(blockAccess) return;

        // check if procamp option is concerned
        Object x = procampCommands.get(key);

        if(x!=null) {
            Method m = (Method)x;
            try {
                // saveNeeded is set before the call, so a later dSaveConfig saves even if the
                // handler fails.
                saveNeeded = true;
                m.invoke(this, new Object[]{type,val});
                return;
            }
            catch (Exception e){ e.printStackTrace();}
        }

        x = procampCommands_audio.get(key);

        if(x!=null) {
            Method m = (Method)x;
            try {
                saveNeeded = true;
                m.invoke(this, new Object[]{type,val});
                return;
            }
            catch (Exception e){ e.printStackTrace();}
        }

        x = mixerCommands_audio.get(key);
        if(x!=null) {
            Method m = (Method)x;
            try {
                saveNeeded = true;
                m.invoke(this, new Object[]{type,val});
                return;
            }
            catch (Exception e){e.printStackTrace();}
        }

        if(key.equals("writePreset")) {
            writePreset(val);
        }
        else if(key.equals("readPreset")) {
            readPreset();
        }
        else if(key.equals("dAudOptionKeys")) {
            // Option keys go to setKey with 21 for audio and 22 for video, which become option
            // codes 1 and 2.
            setKey(key, val, 21);
        }
        else if(key.equals("dVidOptionKeys")) {
            setKey(key, val, 22);
        }
        else if(key.equals("dDnMixPresets")) {
            setDnMixPresets((Vector)val);
        }
        else if(key.equals("dDnMixPreset")) {
            setDnMixPreset((int[])val);
            saveNeeded = true;
        }
        else synchronized (this) {

            pItem item = null;
            boolean found = false;

            if(key instanceof String) {
                // dSaveConfig is matched ignoring case, and saves only when an earlier change set
                // saveNeeded.
                if(((String)key).equalsIgnoreCase("dSaveConfig")) {
                    if(saveNeeded) autoSave();
                    return;
                }

            //  Get associated field descriptor
                for (int i = 0; i < params.length; i++)
                    if(params[i].containsKey(key)) {
                        item = (pItem) params[i].get(key);
                        found = true;
                        break;
                    }

            //  Try to call set function associated to key
                if(item!=null && item.setfunc!=null) try {
                    // Setters are found by name with (String, Object, Object) parameters and
                    // receive the request type, the value and the pItem. Keys with no setter are
                    // ignored.
                    Class [] setpars = new Class[] {
                        Class.forName("java.lang.String"),
                        Class.forName("java.lang.Object"),
                        Class.forName("java.lang.Object"),
                    };

                    Object [] values = new Object[] {
                        type,
                        val,
                        item
                    };

                    Method m = getClass().getDeclaredMethod(item.setfunc, setpars);

                    if (m!=null) {
                        saveNeeded = true;
                        m.invoke(this, values);
                    }
                }
                catch(Exception exc) {
                    exc.printStackTrace();
                }

                return;
            }
        }
    }

    /**
     * Returns the last merged value or description; the card is not queried.
     */
    public Object getParameter(Object key) {
        return parameters.get(key);
    }
	//------------------------------------------------------------------------------------------------

	private Object getParam(Object key) {
		// Looks the key up in the params pages and calls its getter by reflection with the pItem.
		// Returns null for non-String keys, for entries with no getter, or when the call fails.
		pItem item = null;
		int i;
		boolean found = false;
		
		if (key instanceof String) {
			for( i = 0; i < 32; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem)params[i].get(key);
					found = true;
					break;
				}
			}
			if (item != null && item.getfunc != null) {
				try {
					Class[] getpars = { Class.forName("java.lang.Object")}; //$NON-NLS-1$
					Object[] values = {item};
					Method m = this.getClass().getDeclaredMethod(item.getfunc, getpars);
					if (m == null)
						return null;
					return m.invoke(this, values);
				} catch (Exception exc) {
						exc.printStackTrace();
					return null;
				}
			} else
				return null;
		} else 
			return null;

	}
	
	


	/**
	 * @param ch line that was changed, 0 to 15
	 */
	private void updateMixDependents_HD(int ch) {
		// Enables the controls the line's mix mode uses. Mode 0 disables all of them, and mode 1
		// enables source A, its channel and level, plus mute. Mode 2 enables both sources and
		// channels, mute and the sum level, but neither separate level. Mode 3 enables both
		// sources, channels and levels plus mute; other values change nothing.
		switch(mix_mode_HD[ch]){
			case 0 : // mix.off
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], false, null);				
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;

			case 1 : // mix.a
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);				
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], false, null);
				break;
			case 2 : // mix.a+b
				changeParam(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], true, null);
				changeParam(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], true, null);
				changeParam(AUD_LVL_SRC_A_KEYS_I_HD[ch], false, null);
				changeParam(AUD_LVL_SRC_B_KEYS_I_HD[ch], false, null);
				changeParam(AUD_MUTE_MIX_KEYS_I_HD[ch], true, null);				
				changeParam(AUD_LEVEL_SUM_KEYS_I_HD[ch], true, null);
				break;
			case 3 : // mix a.b.a+b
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

	/**
	 * Swaps the line's channel choice list in place, 16 choices for the video bus (0) and 8
	 * otherwise, and queues the changed description.
	 */
	private void updateChannelsA_HD(int ch) {
		MTParameter param = null;

		if (mix_aBus_HD[ch] == 0) {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)(param).getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)(param).getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_A_KEYS_I_HD[ch], param);
			
	}
	
	/**
	 * Splits a combined value into bus and channel: 0..15 is video channel n, 16..23 audio a
	 * channel n-16, and 24 or more audio b channel n-24. Example: 19 gives bus 1 and channel 3.
	 * The list is swapped only when the bus moves to or from video or was unknown.
	 */
	private int checkABus_A_HD(int ch, int nVal) {

		int abusVal;
		int retVal;

		if (nVal <= 15) {
			abusVal = 0; // video
			retVal = nVal;
		} else if (nVal <= 23) {
			abusVal = 1; // audio a
			retVal = nVal - 16;
		} else {
			abusVal = 2; // audio b
			retVal = nVal - 24;
		} 

		if (mix_aBus_HD[ch] != abusVal) {
			if ((mix_aBus_HD[ch] == -1) || 
					((mix_aBus_HD[ch] == 0 && abusVal != 0) ||
					 (mix_aBus_HD[ch] != 0 && abusVal == 0))) {			
					
					mix_aBus_HD[ch] = abusVal;
					addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch],ServiceConstants.IntegerParams[abusVal]);

					updateChannelsA_HD(ch);
			} else {
					mix_aBus_HD[ch] = abusVal;
					addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
			
		}

		return retVal;
	}

	private void updateChannelsB_HD(int ch) {
		MTParameter param = null;

		if (mix_bBus_HD[ch] == 0) {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)(param).getValue();
			chInfo.choices = channelSel_V;
		} else {
			param = (MTParameter) parameters.get(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch]);
			MTChoiceInfo chInfo = (MTChoiceInfo)(param).getValue();
			chInfo.choices = channelSel_A;
		}
		addSST(AUD_CH_SEL_SRC_B_KEYS_I_HD[ch], param);
			
	}
	/**
	 * Same split and list handling as checkABus_A_HD, for source B.
	 */
	private int checkABus_B_HD(int ch, int nVal) {
		int abusVal;
		int retVal;

		if (nVal <= 15) {
			abusVal = 0; // video
			retVal = nVal;
		} else if (nVal <= 23) {
			abusVal = 1; // audio a
			retVal = nVal - 16;
		} else {
			abusVal = 2; // audio b
			retVal = nVal - 24;
		}
	
		if (mix_bBus_HD[ch] != abusVal) {
			if ((mix_bBus_HD[ch] == -1)|| 
					((mix_bBus_HD[ch] == 0 && abusVal != 0) ||
					 (mix_bBus_HD[ch] != 0 && abusVal == 0))) {
				
				mix_bBus_HD[ch] = abusVal;
				addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
					
					updateChannelsB_HD(ch);
			
			}  else { 

					mix_bBus_HD[ch] = abusVal;
					addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[ch], ServiceConstants.IntegerParams[abusVal]);
			}
			
		} 
		

		return retVal;
	}



	
	protected void checkMixer_HD(int offset, byte[] data) {

		int[] idx = {offset * 2, offset * 2 + 1};
		int val = DataParser.getValueFromBitStream(data, 39, 1);
	
		if (mix_mute_HD[idx[0]] != val) {
			mix_mute_HD[idx[0]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[0]], val);
		}

	
		val = DataParser.getValueFromBitStream(data, 79, 1);
		
		if (mix_mute_HD[idx[1]] != val) {
			mix_mute_HD[idx[1]] = val;
			addSST(AUD_MUTE_MIX_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			dispatchAlarm(logID_AudMix_HD_Mute[idx[1]], val);
		}


		// A mode change re-enables or disables the line's dependent controls.
		val = DataParser.getValueFromBitStream(data, 22, 2);
		
		if (mix_mode_HD[idx[0]] != val) {
			mix_mode_HD[idx[0]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[0]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[0]);
		}		


		val = DataParser.getValueFromBitStream(data, 51, 2);
		
		if (mix_mode_HD[idx[1]] != val) {
			mix_mode_HD[idx[1]] = val;
			addSST(AUD_OP_MODE_KEYS_HD[idx[1]], ServiceConstants.IntegerParams[val]);
			updateMixDependents_HD(idx[1]);
		}		
			
		checkSrcChannel_A_HD(idx[0], data, 24, 26);
		checkSrcChannel_B_HD(idx[0], data, 30, 47);
		checkSrcChannel_A_HD(idx[1], data, 53, 55);
		checkSrcChannel_B_HD(idx[1], data, 59, 61);

		//chnlA level
		val = DataParser.getValueFromBitStream(data, 32, 7);
		val = mix_aLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[0]],  new MTParameter(new Integer(val), 1, true, 1));
			// The A level also drives the sum choice: codes 91 and 97 map to 0 and 1, and anything
			// else maps to 2.
			val = computeMixVal(val);
			if (mix_mixLvl_HD[idx[0]] != val) {
				mix_mixLvl_HD[idx[0]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[0]], new MTParameter(new Integer(mix_mixLvl_HD[idx[0]]), 1, true, 1));
			}
		}
		
		//chnlB level
		val = DataParser.getValueFromBitStream(data, 40, 7);
		val = mix_bLevelParameters_HD[idx[0]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[0]],  new MTParameter(new Integer(val), 1, true, 1));
		}

		//chnlA level
		val = DataParser.getValueFromBitStream(data, 65, 7);
		val = mix_aLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_A_KEYS_HD[idx[1]],  new MTParameter(new Integer(val), 1, true, 1));
			val = computeMixVal(val);
			if (mix_mixLvl_HD[idx[1]] != val) {
				mix_mixLvl_HD[idx[1]] = val;
				addSST(AUD_LEVEL_SUM_KEYS_HD[idx[1]], new MTParameter(new Integer(mix_mixLvl_HD[idx[1]]), 1, true, 1));
			}
		}
		
		//chnlB level
		val = DataParser.getValueFromBitStream(data, 72, 7);
		val = mix_bLevelParameters_HD[idx[1]].getParameterValue(val);
		if (val != Integer.MAX_VALUE) {
			addSST(AUD_LVL_SRC_B_KEYS_HD[idx[1]],  new MTParameter(new Integer(val), 1, true, 1));
		}

	}

	/**
	 * Converts the raw source and channel into bus index and channel through checkABus, stores the
	 * bus, and publishes the channel when it changed.
	 */
	private void checkSrcChannel_A_HD(int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
		int[] result = checkABus(mix_aBus_HD[idx], AUD_ABUS_SEL_SRC_A_KEYS_HD[idx], AUD_CH_SEL_SRC_A_KEYS_I_HD[idx], val, chnl);
		
		mix_aBus_HD[idx] = result[1];
		val = result[0];
		
		if (mix_aCh_HD[idx] != val) {
			mix_aCh_HD[idx] = val;
			addSST(AUD_CH_SEL_SRC_A_KEYS_HD[idx], ServiceConstants.IntegerParams[val]);
		}
	}
	
	private void checkSrcChannel_B_HD( int idx, byte[] data, int startSrc, int startCh) {
		int val = DataParser.getValueFromBitStream(data, startSrc, 2);
		int chnl = DataParser.getValueFromBitStream(data, startCh, 4);
		int[] result = checkABus(mix_bBus_HD[idx], AUD_ABUS_SEL_SRC_B_KEYS_HD[idx], AUD_CH_SEL_SRC_B_KEYS_I_HD[idx], val, chnl);
		
		mix_bBus_HD[idx] = result[1];
		val = result[0];
		
		if (mix_bCh_HD[idx] != val) {
			mix_bCh_HD[idx] = val;
			addSST(AUD_CH_SEL_SRC_B_KEYS_HD[idx], ServiceConstants.IntegerParams[val]);
		}
	}
	/*
	 * return array: 
	 * 		idx 0: channel value
	 * 		idx 1:	newBus value
	 */
	private int[] checkABus(int initialVal, String key, String key_INFO, int src, int chnl) {

		// Maps raw source 0 to video. Source 1 maps to bus 1 for channels 0..7 and to bus 2
		// (channel less 8) for 8..15, and other sources likewise to buses 3 and 4. For srcType 3
		// and 5, whose lists have one bus fewer, those move down one index. Example: srcType 5,
		// source 2, channel 10 gives bus 3 and channel 2.
		int abusVal;
		int retVal;
		int cType = srcType;

		if (src == 0) {
			abusVal = 0; // video
			retVal = chnl;
		} else if (src == 1){
			if (chnl <= 7) {
				abusVal = 1; // audio a
				retVal = chnl;
			} else {
				abusVal = 2; // audio adv
				retVal = chnl - 8;
			}
				
		} else {
			if (chnl <= 7) {
				abusVal = 3; // audio adv
				retVal = chnl;
			} else {
				abusVal = 4; // audio b
				retVal = chnl - 8;
			}
			if(cType == 3){
				abusVal--;
			} else if(cType == 5){
				abusVal--;
			}
			
		}
		if (initialVal != abusVal) {
			// The choice list is swapped only when the bus moves to or from video or was unknown;
			// the bus key is queued on any change.
			if ((initialVal == 0 && abusVal != 0) || (initialVal != 0 && abusVal == 0) || initialVal == -1) {				
					MTParameter param = null;
					if (abusVal == 0) {
						param = (MTParameter) parameters.get(key_INFO);
						MTChoiceInfo chInfo = (MTChoiceInfo)(param).getValue();
						chInfo.choices = channelSel_V;
					} else {
						param = (MTParameter) parameters.get(key_INFO);
						MTChoiceInfo chInfo = (MTChoiceInfo)(param).getValue();
						chInfo.choices = channelSel_A;
					}
					addSST(key_INFO, param);
						
			}
			addSST(key, ServiceConstants.IntegerParams[abusVal]);
			
		}
		return new int[]{retVal, abusVal};
	}
	
	/**
	 * 0x5B and 0x61 are 91 and 97, the codes setMixSum_HD writes for choices 0 and 1.
	 */
	private int computeMixVal(int val) {
		if (val == 0x5B) {
			return 0;
		} else if (val == 0x61) {
			return 1;
		} else {
			return 2;
		}
	}

  /**
   * Reads the card system and updates the audio bus choices.
   * @param forceIt update even if the card system did not change
   * @return true if the card system was updated
   */
  protected boolean checkCardSystem(boolean forceIt)
  {
    if (!pagesReady)
    {
      return false;
    }

    // The card system is page 4 bits 49..50.
    int val = DataParser.getValueFromBitStream(pageBuf[4], 49 , 2);
    
    if (cardSystem != val || forceIt)
    {
      cardSystem = val;
      // checkAOption runs first because the audio control flag depends on cardSystem.
      checkAOption();
      addSST("dCardSystemConfig",ServiceConstants.IntegerParams[cardSystem ]);
      dispatchAlarm(csTextAlarm, LEX.CS_VALS[cardSystem]);
      MTChoice [] abusSel ;
      // System 0 offers only video. System 1 offers V and A1 and adds E1 unless A1 is present and
      // E1 absent. Other systems choose from A1, A2, E1 and E2 presence, with all five when A1 is
      // absent. Example: system 2 with A1, A2 and only E2 present gives srcType 5 and MaxAbusValue
      // 3.
      if (cardSystem == 0)
      {
        abusSel = abusSel_V;
        srcType = 0;
        MaxAbusValue = 0;
      }
      else if (cardSystem == 1) 
      {
        if (abusPres[0] ==1 && abusEPres[0] == 0)
        {
          abusSel = abusSel_V_A1;
          srcType = 1;
          MaxAbusValue = 1;
        }
        else
        {
          abusSel = abusSel_V_A1_E1;
          srcType = 2;
          MaxAbusValue = 2;
        }
      }
      else
      {
        if (abusPres[0] ==1)
        {
          if (abusPres[1] ==1)
          {
            if (abusEPres [0] == 1)
            {
              if (abusEPres [1] == 1)
              {
                abusSel = abusSel_V_A1_E1_A2_E2;
                srcType = 6;
                MaxAbusValue = 4;
              }
              else
              {
                abusSel = abusSel_V_A1_E1_A2;
                srcType = 4;
                MaxAbusValue = 3;
              }
            }
            else
            {
              if (abusEPres [1] == 1)
              {
                abusSel = abusSel_V_A1_A2_E2;
                srcType = 5;
                MaxAbusValue = 3;
              }
              else
              {
                abusSel = abusSel_V_A1_A2;
                srcType = 3;
                MaxAbusValue = 2;
              }
            }
          }
          else
          {
            if (abusEPres [0] == 1)
            {
              abusSel = abusSel_V_A1_E1_A2_E2;
              srcType = 6;
              MaxAbusValue = 4;
            }
            else
            {
              abusSel = abusSel_V_A1_A2_E2;
              srcType = 5;
              MaxAbusValue = 3;
            }
          }
        }
        else
        {
          abusSel = abusSel_V_A1_E1_A2_E2;
          srcType = 6;
          MaxAbusValue = 4;
        }
      }
      
      
      MTParameter param;
      MTChoiceInfo chInfo;
      // Every line's A and B bus selector gets the new list in place, and a stored bus beyond the
      // list resets to 0 and is published. refreshSrcChannel then re-decodes the sources against
      // the new srcType.
      for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS_I_HD.length ; i++)
      {
        
        param = ((MTParameter)parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i]));
        chInfo = ((MTChoiceInfo)param.getValue());
        chInfo.choices = abusSel;
        addSST(AUD_ABUS_SEL_SRC_A_KEYS_I_HD[i], param);
        if (mix_aBus_HD[i] >= chInfo.choices.length)
        {
          mix_aBus_HD[i] = 0;
          addSST(AUD_ABUS_SEL_SRC_A_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
        }
        
        param = ((MTParameter)parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i]));
        chInfo = ((MTChoiceInfo)param.getValue());
        chInfo.choices = abusSel;
        addSST(AUD_ABUS_SEL_SRC_B_KEYS_I_HD[i], param);
        if (mix_bBus_HD[i] >= chInfo.choices.length)
        {
          mix_bBus_HD[i] = 0;
          addSST(AUD_ABUS_SEL_SRC_B_KEYS_HD[i], ServiceConstants.IntegerParams[0]);
        }     
      }
      
      refreshSrcChannel();
      return true;
    } 
    return false;
  }
  
  

  /**
   * Re-decodes every line's sources and channels from the cached mixer bank for the current
   * format; it does nothing before start-up.
   */
  private void refreshSrcChannel() {

    if (pagesReady)
    {
      
      if (inFormat_val > 1)
      {
        
        for (int i = 0, page = 16 ; i < 16; i+=2, page++)
        {
          checkSrcChannel_A_HD(i, pageBuf[page], 24, 26);
          checkSrcChannel_B_HD(i, pageBuf[page], 30, 47);    
          
          checkSrcChannel_A_HD(i + 1, pageBuf[page], 53, 55);
          checkSrcChannel_B_HD(i + 1, pageBuf[page], 59, 61);    
        }
      }
      else
      {
        for (int i = 0, page = 24 ; i < 16; i+=2, page++)
        {
          checkSrcChannel_A_HD(i, pageBuf[page], 24, 26);
          checkSrcChannel_B_HD(i, pageBuf[page], 30, 47);    
          
          checkSrcChannel_A_HD(i + 1, pageBuf[page], 53, 55);
          checkSrcChannel_B_HD(i + 1, pageBuf[page], 59, 61);    
        }
      }
    }
    
  }
  /**
   * Status is 0 when A presence matches the system (none for 0, A1 only for 1, both for 2), and
   * any other system or combination gives 1. A starting presence of -1 therefore reads as a
   * mismatch. The status is published and sent to the alarm only on change.
   */
  protected void checkCardSystemStatus()
  {
    int newVal = 0;
    if (cardSystem == 0)
    {
      if (abusPres[0] == 0 && abusPres[1] == 0)
      {
        newVal = 0;
      }
      else
      {
        newVal = 1;
      }
    }
    else if (cardSystem == 1)
    {
      if (abusPres[0] == 1 && abusPres[1] == 0)
      {
        newVal = 0;
      }
      else 
      {
        newVal = 1;
      }
    }
    else if (cardSystem == 2)
    {
      if (abusPres[0] == 1 && abusPres[1] == 1)
      {
        newVal = 0;
      }
      else
      {
        newVal = 1;
      }
    }
    else
    {
      newVal = 1;
    }
    

    if (cardSystemStatus != newVal)
    {
      cardSystemStatus = newVal;
      addSST("dCardSystemStatus", ServiceConstants.IntegerParams[cardSystemStatus]);
      dispatchAlarm(logID_CardSystem, cardSystemStatus);
    }
  }
  // mix mode 
  protected void setMixMode_HD(int idx, String type, int val, int page, int bit)
  {
    // Writes a 2-bit mode within 0..3 on the given page, or 8 pages higher when inFormat_val is 0
    // or 1.
    val = DensiteByteParser.getNewIntVal(type, val, mix_mode_HD[idx] ,0,3);
    if (val == Integer.MAX_VALUE) {
        return;
    }
    doSet("AUDIOMIX_KEYMd"+idx, 
        SET_S, 
        inFormat_val > 1 ? (page) : page+8 
        , 0, 3, val, 
        bit,bit + 1, 
        MIX_WEB);
  }
  
  /**
   * Even lines use the _ODD start bit and odd lines the _EVEN one, with each page from 16 to 23
   * serving two lines.
   */
  public void setMixMode_HD_0(String type, Object obj) { setMixMode_HD(0, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_1(String type, Object obj) { setMixMode_HD(1, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_2(String type, Object obj) { setMixMode_HD(2, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_3(String type, Object obj) { setMixMode_HD(3, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_4(String type, Object obj) { setMixMode_HD(4, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_5(String type, Object obj) { setMixMode_HD(5, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_6(String type, Object obj) { setMixMode_HD(6, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_7(String type, Object obj) { setMixMode_HD(7, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_8(String type, Object obj) { setMixMode_HD(8, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_9(String type, Object obj) { setMixMode_HD(9, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_10(String type, Object obj) { setMixMode_HD(10, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_11(String type, Object obj) { setMixMode_HD(11, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_12(String type, Object obj) { setMixMode_HD(12, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_13(String type, Object obj) { setMixMode_HD(13, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_MODE_CH_EVEN); }
  public void setMixMode_HD_14(String type, Object obj) { setMixMode_HD(14, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_MODE_CH_ODD); }
  public void setMixMode_HD_15(String type, Object obj) { setMixMode_HD(15, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_MODE_CH_EVEN); }
  
  // mix abus A
  protected void setMixAbusA_HD(int idx, String type, int val,int page, int bit)
  {

    // SET requests and card systems 0 and 1 step within 0..MaxAbusValue; other requests go through
    // getMixAbus. The bus index then becomes raw source and channel, written as 6 bits with the
    // source in the low 2 bits and the channel in the upper 4.
    if (type.equals(SET_S) || cardSystem <= 1)
    {
      val = DensiteByteParser.getNewIntVal(type, val, mix_aBus_HD[idx],0,MaxAbusValue);
    }
    else
    {
      val = getMixAbus(type, mix_aBus_HD[idx]);
    }    
    if (val == Integer.MAX_VALUE) {
        return;
    }
    // Nothing is written when getSrcAndChannel returns null, as for srcType -1 or 0.
    int [] result = getSrcAndChannel(val, mix_aCh_HD[idx]);
    if (result != null)
    {
      doSet("AUDIOMIX_KEYAba"+idx, 
          SET_S, 
          inFormat_val > 1 ? (page) : page+8 
          , 0, 63, result[0] | (result[1] << 2), 
          bit,bit + 5, 
          MIX_WEB);
    }
  }

  /**
   * Inverse of checkABus: turns a bus index and channel into raw source and channel for the
   * current srcType. Buses that checkABus reads from channels 8..15 get 8 added back. Example:
   * srcType 6, bus 4 and channel 3 give source 2 and channel 11.
   */
  private int[] getSrcAndChannel(int srcVal, int chVal)
  {
    int ch = -1; 
    int val = -1;

    switch (srcType)
    {
      case 0: 

        break;
      case 1:
        
        ch = checkChannel(srcVal, chVal);
        val = srcVal;
      
        
        break;
      case 2:
        ch = checkChannel(srcVal, chVal);
        if ( srcVal==  2 )
        {
          ch += 8;
          val = 1;
        }
        else
        {
          val = srcVal;
        }


        break;
      case 3 :
        ch = checkChannel(srcVal, chVal);
        val = srcVal;



        break;
      case 4 :
        ch = checkChannel(srcVal, chVal);
        if ( srcVal==  2 )
        {
          ch += 8;
          val = 1;
        }
        else if ( srcVal == 3 )
        {
          val = 2;
        }
        else
        {
          val = srcVal;
        }
      
        break;
      case 5 :
        ch = checkChannel(srcVal, chVal);
        
        if (srcVal == 3)
        {
          val = 2;
          ch += 8;
        }
        else
        {
          val = srcVal;
        }


        break;
      case 6:

        ch = checkChannel(srcVal, chVal);
        if ( srcVal==  2 )
        {
          ch += 8;
          val = 1;
        }
        else if ( srcVal == 3 )
        {
          val = 2;
        }
        else if ( srcVal == 4)
        {
          val = 2;
          ch += 8;
        }
        else
        {
          val = srcVal;
        }


        break;

      default:
    }
    if (ch != -1 && val != -1)
    {
      return new int []{val, ch};
    }
    return null;
  }

  /**
   * Audio buses hold 8 channels, so a stored channel above 7 on a non-video bus drops by 8; e.g.
   * bus 1 with channel 10 gives 2.
   */
  private int checkChannel(int val, int channel)
  {
    if (val != 0 && channel > 7 )
    {
      channel -= 8;
    }
    
    return channel;
  }
  


  /**
   * Steps the bus index by one within 0..MaxAbusValue, from the old value and the request type;
   * the request value is not used. The extra {2} argument is passed unless A1 is present and
   * either E1 is present, or A2 is present while E2 is absent.
   */
  private int getMixAbus(String type, int oldVal)
  {
    int ret = Integer.MAX_VALUE;
    if (abusPres[0] ==1)
    {
      if (abusPres[1] ==1)
      {
        if (abusEPres [0] == 1)
        {
          ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue);
        }
        else
        {
          if (abusEPres [1] == 1)
          {
            ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue,  new int []{2});
          }
          else
            ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue);
        }
      }
      else
      {
        if (abusEPres [0] == 1)
        {
          ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue);
        }
        else
        {
          ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue,  new int []{2});
        }
      }
    }
    else
    {
        ret = DensiteByteParser.getNewIntVal(type, 1, oldVal,0, MaxAbusValue,  new int []{2});
    }

    return ret;
  }


  
  public void setMixAbusA_HD_0(String type, Object obj) { setMixAbusA_HD(0, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_1(String type, Object obj) { setMixAbusA_HD(1, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_2(String type, Object obj) { setMixAbusA_HD(2, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_3(String type, Object obj) { setMixAbusA_HD(3, type, ((Integer) obj).intValue(), 17, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_4(String type, Object obj) { setMixAbusA_HD(4, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_5(String type, Object obj) { setMixAbusA_HD(5, type, ((Integer) obj).intValue(), 18, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_6(String type, Object obj) { setMixAbusA_HD(6, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_7(String type, Object obj) { setMixAbusA_HD(7, type, ((Integer) obj).intValue(), 19, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_8(String type, Object obj) { setMixAbusA_HD(8, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_9(String type, Object obj) { setMixAbusA_HD(9, type, ((Integer) obj).intValue(), 20, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_10(String type, Object obj) { setMixAbusA_HD(10, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_11(String type, Object obj) { setMixAbusA_HD(11, type, ((Integer) obj).intValue(), 21, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_12(String type, Object obj) { setMixAbusA_HD(12, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_13(String type, Object obj) { setMixAbusA_HD(13, type, ((Integer) obj).intValue(), 22, START_BIT_MIXER_SRC_A_EVEN); }
  public void setMixAbusA_HD_14(String type, Object obj) { setMixAbusA_HD(14, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_SRC_A_ODD); }
  public void setMixAbusA_HD_15(String type, Object obj) { setMixAbusA_HD(15, type, ((Integer) obj).intValue(), 23, START_BIT_MIXER_SRC_A_EVEN); }

  // mix abusB
  protected void setMixAbusB_HD(int idx, String type, int val,int page, int bit)
  {
    // Works like setMixAbusA_HD for source B, except for even lines (start bit 30), which rewrite
    // all 21 bits 30..50 because the B channel at 47 is not next to the source. The layout is
    // source 30..31, A level 32..38, mute 39, B level 40..46 and channel 47..50. The middle three
    // come from the current helpers and mix_mute_HD.
    page = inFormat_val > 1 ? (page) : page+8;
    if (type.equals(SET_S) || cardSystem <= 1)
    {
      val = DensiteByteParser.getNewIntVal(type, val, mix_bBus_HD[idx],0,MaxAbusValue);
    }
    else
    {
      val = getMixAbus(type, mix_bBus_HD[idx]);
    }
    
    if (val == Integer.MAX_VALUE) {
        return;
    }
  
    int [] result = getSrcAndChannel(val, mix_bCh_HD[idx]);
    if (result != null)
    {
      if (bit == START_BIT_MIXER_SRC_B_ODD)
      {
        // source, A level, mute, B level and channel share one 21-bit field
        int  toSend = result[0];
        toSend |= mix_aLevelParameters_HD[idx].getValue() << 2;
        toSend |= mix_mute_HD[idx] << 9;
        toSend |= mix_bLevelParameters_HD[idx].getValue()<< 10;
        toSend |= result[1] << 17;

        doSet("AUDIOMIX_KEYAbb"+idx, 
            SET_S, 
            page
            , 0, 2097151, toSend, 
            bit,bit + 20, 
            MIX_WEB);
      
     }
      else 
      {     
        doSet("AUDIOMIX_KEYAbb"+idx, 
            SET_S, 
            page
            , 0, 63, result[0] | (result[1] << 2), 
            bit,bit + 5, 
            MIX_WEB);
      }



    }
  }

  public void setMixAbusB_HD_0(String type, Object obj) { setMixAbusB_HD(0, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_B_ODD); }
  public void setMixAbusB_HD_1(String type, Object obj) { setMixAbusB_HD(1, type, ((Integer) obj).intValue(), 16, START_BIT_MIXER_SRC_B_EVEN); }

    public void setMixAbusB_HD_2(String str, Object ob) {
        setMixAbusB_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_3(String str, Object ob) {
        setMixAbusB_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_4(String str, Object ob) {
        setMixAbusB_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_5(String str, Object ob) {
        setMixAbusB_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_6(String str, Object ob) {
        setMixAbusB_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_7(String str, Object ob) {
        setMixAbusB_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_8(String str, Object ob) {
        setMixAbusB_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_9(String str, Object ob) {
        setMixAbusB_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_10(String str, Object ob) {
        setMixAbusB_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_11(String str, Object ob) {
        setMixAbusB_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_12(String str, Object ob) {
        setMixAbusB_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_13(String str, Object ob) {
        setMixAbusB_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_SRC_B_EVEN);
    }

    public void setMixAbusB_HD_14(String str, Object ob) {
        setMixAbusB_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_SRC_B_ODD);
    }

    public void setMixAbusB_HD_15(String str, Object ob) {
        setMixAbusB_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_SRC_B_EVEN);
    }

    /**
     * Writes the 4-bit channel; getChannel adds 8 where the bus uses the upper half of the raw
     * range.
     */
    protected void setMixChA_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        int newVal = getChannel(mix_aBus_HD[chNum], mix_aCh_HD[chNum], str, densiteIndex);
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        doSet("AUDIOMIX_KEYCha" + chNum, SET_S, byteIndex, 0, 15, newVal, startBit, startBit + 3, MIX_WEB);
    }

    /**
     * Steps the channel within 0..15 on the video bus or 0..7 on others, then restores the raw
     * offset. That is +8 for buses 2 and 4 with srcType 6, bus 2 with srcType 2 or 4, and bus 3
     * with srcType 5. Example: srcType 4, bus 2, channel 5 writes 13.
     */
    private int getChannel(int busVal, int chVal, String action, int increment) {
        int newVal = DensiteByteParser.getNewIntVal(action, increment, chVal, 0, (busVal == 0) ? 15 : 7);
        if (newVal == Integer.MAX_VALUE) {
            return newVal;
        }

        switch (srcType) {
            case 6:
                if (busVal == 2 || busVal == 4) {
                    newVal += 8;
                }
                break;
            case 2:
            case 4:
                //inc to range
                if (busVal == 2) {
                    newVal += 8;
                }
                break;
            case 5:
            {
                //inc to range
                if (busVal == 3) {
                    newVal += 8;
                }
                break;
            }
            default:
                break;
        }
        return newVal;
    }

    public void setMixChA_HD_0(String str, Object ob) {
        setMixChA_HD(0, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_1(String str, Object ob) {
        setMixChA_HD(1, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_2(String str, Object ob) {
        setMixChA_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_3(String str, Object ob) {
        setMixChA_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_4(String str, Object ob) {
        setMixChA_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_5(String str, Object ob) {
        setMixChA_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_6(String str, Object ob) {
        setMixChA_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_7(String str, Object ob) {
        setMixChA_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_8(String str, Object ob) {
        setMixChA_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_9(String str, Object ob) {
        setMixChA_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_10(String str, Object ob) {
        setMixChA_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_11(String str, Object ob) {
        setMixChA_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_12(String str, Object ob) {
        setMixChA_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_13(String str, Object ob) {
        setMixChA_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_A_EVEN);
    }

    public void setMixChA_HD_14(String str, Object ob) {
        setMixChA_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_A_ODD);
    }

    public void setMixChA_HD_15(String str, Object ob) {
        setMixChA_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_A_EVEN);
    }

    protected void setMixChB_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        int newVal = getChannel(mix_bBus_HD[chNum], mix_bCh_HD[chNum], str, densiteIndex);
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        doSet("AUDIOMIX_KEYChb" + chNum, SET_S, byteIndex, 0, 15, newVal, startBit, startBit + 3, MIX_WEB);
    }

    public void setMixChB_HD_0(String str, Object ob) {
        setMixChB_HD(0, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_1(String str, Object ob) {
        setMixChB_HD(1, str, (Integer) ob, 0x10, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_2(String str, Object ob) {
        setMixChB_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_3(String str, Object ob) {
        setMixChB_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_4(String str, Object ob) {
        setMixChB_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_5(String str, Object ob) {
        setMixChB_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_6(String str, Object ob) {
        setMixChB_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_7(String str, Object ob) {
        setMixChB_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_8(String str, Object ob) {
        setMixChB_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_9(String str, Object ob) {
        setMixChB_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_10(String str, Object ob) {
        setMixChB_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_11(String str, Object ob) {
        setMixChB_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_12(String str, Object ob) {
        setMixChB_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_13(String str, Object ob) {
        setMixChB_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_CH_B_EVEN);
    }

    public void setMixChB_HD_14(String str, Object ob) {
        setMixChB_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_B_ODD);
    }

    public void setMixChB_HD_15(String str, Object ob) {
        setMixChB_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_CH_B_EVEN);
    }

    /**
     * Level wrappers forward to the line's helper. The helper calls back setParameterValue, which
     * calls setMixLevel_a_HD.
     */
    public void setMixLevelA_HD_0(String str, Object ob) {
        mix_aLevelParameters_HD[0].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_1(String str, Object ob) {
        mix_aLevelParameters_HD[1].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_2(String str, Object ob) {
        mix_aLevelParameters_HD[2].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_3(String str, Object ob) {
        mix_aLevelParameters_HD[3].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_4(String str, Object ob) {
        mix_aLevelParameters_HD[4].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_5(String str, Object ob) {
        mix_aLevelParameters_HD[5].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_6(String str, Object ob) {
        mix_aLevelParameters_HD[6].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_7(String str, Object ob) {
        mix_aLevelParameters_HD[7].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_8(String str, Object ob) {
        mix_aLevelParameters_HD[8].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_9(String str, Object ob) {
        mix_aLevelParameters_HD[9].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_10(String str, Object ob) {
        mix_aLevelParameters_HD[10].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_11(String str, Object ob) {
        mix_aLevelParameters_HD[11].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_12(String str, Object ob) {
        mix_aLevelParameters_HD[12].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_13(String str, Object ob) {
        mix_aLevelParameters_HD[13].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_14(String str, Object ob) {
        mix_aLevelParameters_HD[14].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_15(String str, Object ob) {
        mix_aLevelParameters_HD[15].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelA_HD_16(String str, Object ob) {
        mix_aLevelParameters_HD[16].setParameterValue(str, (Integer) ob);
    }

    /**
     * Same for B levels, ending in setMixLevel_b_HD.
     */
    public void setMixLevelB_HD_0(String str, Object ob) {
        mix_bLevelParameters_HD[0].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_1(String str, Object ob) {
        mix_bLevelParameters_HD[1].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_2(String str, Object ob) {
        mix_bLevelParameters_HD[2].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_3(String str, Object ob) {
        mix_bLevelParameters_HD[3].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_4(String str, Object ob) {
        mix_bLevelParameters_HD[4].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_5(String str, Object ob) {
        mix_bLevelParameters_HD[5].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_6(String str, Object ob) {
        mix_bLevelParameters_HD[6].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_7(String str, Object ob) {
        mix_bLevelParameters_HD[7].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_8(String str, Object ob) {
        mix_bLevelParameters_HD[8].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_9(String str, Object ob) {
        mix_bLevelParameters_HD[9].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_10(String str, Object ob) {
        mix_bLevelParameters_HD[10].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_11(String str, Object ob) {
        mix_bLevelParameters_HD[11].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_12(String str, Object ob) {
        mix_bLevelParameters_HD[12].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_13(String str, Object ob) {
        mix_bLevelParameters_HD[13].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_14(String str, Object ob) {
        mix_bLevelParameters_HD[14].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_15(String str, Object ob) {
        mix_bLevelParameters_HD[15].setParameterValue(str, (Integer) ob);
    }

    public void setMixLevelB_HD_16(String str, Object ob) {
        mix_bLevelParameters_HD[16].setParameterValue(str, (Integer) ob);
    }

    /**
     * Writes one mute bit: 39 for even lines and 79 for odd lines.
     */
    protected void setMixMute_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        int newVal = DensiteByteParser.getNewIntVal(str, densiteIndex, mix_mute_HD[chNum], 0, 1);
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        doSet("AUDIOMIX_KEYMt" + chNum, SET_S, byteIndex, 0, 1, newVal, startBit, startBit, MIX_WEB);
    }

    public void setMixMute_HD_0(String str, Object ob) {
        setMixMute_HD(0, str, (Integer) ob, 0x10, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_1(String str, Object ob) {
        setMixMute_HD(1, str, (Integer) ob, 0x10, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_2(String str, Object ob) {
        setMixMute_HD(2, str, (Integer) ob, 0x11, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_3(String str, Object ob) {
        setMixMute_HD(3, str, (Integer) ob, 0x11, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_4(String str, Object ob) {
        setMixMute_HD(4, str, (Integer) ob, 0x12, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_5(String str, Object ob) {
        setMixMute_HD(5, str, (Integer) ob, 0x12, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_6(String str, Object ob) {
        setMixMute_HD(6, str, (Integer) ob, 0x13, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_7(String str, Object ob) {
        setMixMute_HD(7, str, (Integer) ob, 0x13, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_8(String str, Object ob) {
        setMixMute_HD(8, str, (Integer) ob, 0x14, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_9(String str, Object ob) {
        setMixMute_HD(9, str, (Integer) ob, 0x14, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_10(String str, Object ob) {
        setMixMute_HD(10, str, (Integer) ob, 0x15, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_11(String str, Object ob) {
        setMixMute_HD(11, str, (Integer) ob, 0x15, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_12(String str, Object ob) {
        setMixMute_HD(12, str, (Integer) ob, 0x16, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_13(String str, Object ob) {
        setMixMute_HD(13, str, (Integer) ob, 0x16, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    public void setMixMute_HD_14(String str, Object ob) {
        setMixMute_HD(14, str, (Integer) ob, 0x17, START_BIT_MIXER_MUTE_CH_ODD);
    }

    public void setMixMute_HD_15(String str, Object ob) {
        setMixMute_HD(15, str, (Integer) ob, 0x17, START_BIT_MIXER_MUTE_CH_EVEN);
    }

    protected void setMixSum_HD(int chNum, String str, int densiteIndex, int byteIndex, int startBit) {
        byteIndex = (inFormat_val > 1) ? byteIndex : byteIndex + 0x08;
        // The choice steps within 0..2 from mix_mixLvl_HD, the value computeMixVal last derived.
        int newVal = DensiteByteParser.getNewIntVal(str, densiteIndex, mix_mixLvl_HD[chNum], 0, 2);
        if (newVal == Integer.MAX_VALUE) {
            return;
        }

        // 0 -> 91, 1 -> 97, otherwise 103
        if (newVal == 0) {
            newVal = 91;
        } else if (newVal == 1) {
            newVal = 97;
        } else {
            newVal = 103;
        }


        // Seven-bit field from startBit to startBit + 6. The upper bound 103 is the largest code
        // the mapping produces.
        doSet("AUDIOMIX_KEYS" + chNum, SET_S, byteIndex, 0, 103, newVal, startBit, startBit + 6, MIX_WEB);
    }


    // Mixer sum level setters: two channels share each page, the even channel
    // at the odd-level start bit and the odd channel at the even-level start bit.
    public void setMixSum_HD_0(String type, Object val){
        setMixSum_HD(0, type, ((Integer) val).intValue(),16,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_1(String type, Object val){
        setMixSum_HD(1, type, ((Integer) val).intValue(),16,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_2(String type, Object val){
        setMixSum_HD(2, type, ((Integer) val).intValue(),17,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_3(String type, Object val){
        setMixSum_HD(3, type, ((Integer) val).intValue(),17,START_BIT_MIXER_SUM_LVL_EVEN );
    }

    public void setMixSum_HD_4(String type, Object val){
        setMixSum_HD(4, type, ((Integer) val).intValue(),18,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_5(String type, Object val){
        setMixSum_HD(5, type, ((Integer) val).intValue(),18,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_6(String type, Object val){
        setMixSum_HD(6, type, ((Integer) val).intValue(),19,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_7(String type, Object val){
        setMixSum_HD(7, type, ((Integer) val).intValue(),19,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_8(String type, Object val){
        setMixSum_HD(8, type, ((Integer) val).intValue(),20,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_9(String type, Object val){
        setMixSum_HD(9, type, ((Integer) val).intValue(),20,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_10(String type, Object val){
        setMixSum_HD(10, type, ((Integer) val).intValue(),21,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_11(String type, Object val){
        setMixSum_HD(11, type, ((Integer) val).intValue(),21,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_12(String type, Object val){
        setMixSum_HD(12, type, ((Integer) val).intValue(),22,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_13(String type, Object val){
        setMixSum_HD(13, type, ((Integer) val).intValue(),22,START_BIT_MIXER_SUM_LVL_EVEN);
    }

    public void setMixSum_HD_14(String type, Object val){
        setMixSum_HD(14, type, ((Integer) val).intValue(),23,START_BIT_MIXER_SUM_LVL_ODD);
    }

    public void setMixSum_HD_15(String type, Object val){
        setMixSum_HD(15, type, ((Integer) val).intValue(),23,START_BIT_MIXER_SUM_LVL_EVEN);
    }

	/**
	 * A user preset of 0 or above 4 in page 6 bits 22..24 is replaced by 1 at start-up.
	 */
	private void checkUser(){
		int user = DataParser.getValueFromBitStream(pageBuf[6], 22, 3);
		if ((user==0)||(user>4)) {
			doSet( "dUserMode", SET_S, 6, 0, 7,1, 22, 24, new int[] { 21 });
		}
	}
	
    /**
     * Card values 1..4 become selectedUser 0..3. An invalid value rewrites the last selected user
     * plus one and returns null, so nothing is published.
     */
    private Object getSelectUsr(Object object) {
        MTParameter ret = null;
        pItem pi = (pItem) object;
        try {
            int i = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (i == 0 || i > 4) {
                setSelectUsr(SET_S, new Integer(selectedUser),
                        params[6].get("dUserMode"));
            } else {
                selectedUser = i - 1;
                rcpSelectedUser = i;
                ret = new MTParameter(new Integer(selectedUser),1,true,2);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET writes the zero-based choice plus one. INC and DEC move rcpSelectedUser within 1..4 and
     * write it, and other types do nothing. Example: rcpSelectedUser 4 with INC writes nothing.
     */
    private void setSelectUsr(String type, Object val, Object object) {
		int v=((Integer)val).intValue();
		if(type.compareTo("SET")==0){
			doSet("dUserMode", SET_S, 6, 0, 7,v+1, 22, 24, new int[] { 21 });
		}else{
			if(type.equals("INC")&&(rcpSelectedUser<4)){
				rcpSelectedUser++;
				doSet("dUserMode", SET_S, 6, 0, 7,rcpSelectedUser, 22, 24, new int[] { 21 });
			}else{
				if(type.equals("DEC")&&(rcpSelectedUser>1)){
					rcpSelectedUser--;
					doSet("dUserMode", SET_S, 6, 0, 7,rcpSelectedUser, 22, 24, new int[] { 21 });
				}
			}
			
		}
    }
	/**
	 * On SET or INC this pulses page 6 bit 25 once: the bit is written, uUC shows 1 at once, and
	 * an RcpTask re-reads uUC a second later. That re-read goes through getRcpSave, which shows 0
	 * and re-arms saveDone. DEC and exceptions do nothing.
	 */
	private void saveConfig( String type, Object val, Object object) {
        try {
            pItem item = (pItem) object;
            if(type.compareTo(SET_S)==0 || type.compareTo("INC")==0) {
				if(saveDone){
					 saveDone=false;
					 doSet(item.key,"SET",6, 0, 1, 1, 25, 25,new int[]{21},false);
					 ServiceStateTable.put("uUC",new MTParameter(new Integer(1),1,true,2));
					 notifyProxyListeners();
					 new RcpTask("uUC",1000);
				}
			}else if(type.compareTo("DEC")==0){
				
			}
        }catch(Exception e){
			
		}
	}
    /**
     * Sends the dSaveConfig write with write list {21, 25} only when a change is pending, then
     * clears the flag.
     */
    private void autoSave() {
		if (saveNeeded) {
			doSet( "dSaveConfig", "SET", 6, 0, 0, 0, 22, 24, new int[] { 21,25 });
			saveNeeded = false;
		}
    }


    /**
     * Writes 7 to page 6 bits 22..24 with write list {21, 26}, shows dLoadFactory as 1, and lets
     * an RcpTask reset it to 0 after a second.
     */
    private void loadFactory( String type, Object val, Object object) {
		try{
        doSet( "dLoadFactory", "SET", 6, 0, 7, 7, 22, 24, new int[] { 21,26 });
		ServiceStateTable.put("dLoadFactory",new MTParameter(new Integer(1),1,true,2));
		notifyProxyListeners();
		new RcpTask("dLoadFactory",1000);
		}catch(Exception e){
			e.printStackTrace();
		}
    }
/**
 * Works like saveConfig, but on bit 26 with loadDone, and published under dLoadConfig.
 */
private void loadConfig( String type, Object val, Object object) {
        try {
            pItem item = (pItem) object;
            if(type.compareTo("SET")==0 || type.compareTo("INC")==0) {
				if(loadDone){
				 loadDone=false;
				 doSet(item.key,"SET", item.page, 0, 1, 1, 26, 26,new int[]{21},false);
				 ServiceStateTable.put("dLoadConfig",new MTParameter(new Integer(1),1,true,2));
				 notifyProxyListeners();
				 new RcpTask("dLoadConfig",1000);
				}
			}else if(type.compareTo("DEC")==0){
				
			}
        }catch(Exception e){
			
		}
	}
    /**
     * Re-arms loadDone and reports 0, both when the RcpTask fires and when the page 6 bit changes.
     */
    private Object getRcpLoad(Object item) {
		loadDone=true;
		return new MTParameter(new Integer(0),1,true,2);
	}
	
	private Object getRcpSave(Object item) {
		 saveDone=true;
		return new MTParameter(new Integer(0),1,true,2);
	}
	
	private Object getRcpFactory(Object item) {
		return new MTParameter(new Integer(0),1,true,2);
	}

    /**
     * Requests page 6 when bit 0x40 of byte 2 is clear and page 2 when bit 0x10 of byte 1 is
     * clear, and ends any pending exit from preset mode.
     */
    protected void checkSpecialCases(byte[] data) {
        if((data[2] & 0x40)==0){
            reqQueue.send(getCommand(6));
        }
        if((data[1] & 0x10)==0){
            reqQueue.send(getCommand(2));
        }
        if (exitPreset) {
            log
                    .info("*** Patch TIMEOUT page 4 resolved. Page 1 (procamp will be accepted...");
            exitPreset = false;
        }
    }

    /**
     * Stores the audio option bit and refreshes the aControl flag.
     */
    private Object getAudioOption(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            aud_option = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            checkAOption();

            ret = ServiceConstants.IntegerParams[aud_option];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Enables the six video gain controls only when the option bit is 1.
     */
    private Object getVideoOption(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            vid_option = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            ret = ServiceConstants.IntegerParams[vid_option];

            changeParam("vLuma_INFO",(vid_option == 1), null);
            changeParam("vChroma_INFO",(vid_option == 1), null);
            changeParam("vGGain_INFO",(vid_option == 1), null);
            changeParam("vBGain_INFO",(vid_option == 1), null);
            changeParam("vRGain_INFO",(vid_option == 1), null);
            changeParam("vOffsetG_INFO",(vid_option == 1), null);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * aControl is 1 when the audio option is present or the card system is above 0, and is
     * published only on change.
     */
    private void checkAOption() {

        int val = 0;

        if (aud_option == 1) {
            val = 1;
        } else {
            if (cardSystem > 0) {
                val = 1;
            }
        }

        if (audioOption_v !=  val) {
            audioOption_v = val;
            addSST("aControl", ServiceConstants.IntegerParams[audioOption_v]);
        }

    }


    /**
     * Builds the serial text from bytes 3..6. Bytes 4..6 form a little-endian 24-bit number padded
     * to 5 digits, followed by byte 3 as unsigned padded to 3 digits. Example: bytes 4..6 of 0xD2,
     * 0x04, 0x00 and byte 3 of 7 give 01234007 after the prefix.
     */
    protected void readSerial(byte[] data) {
        StringBuffer sb = new StringBuffer("076601-");
        String tmp;
        int wo = (data[4] & 0xFF) | ((data[5] & 0xFF) << 8)
                | ((data[6] & 0xFF) << 16);

        // all three work order bytes set to 0xFF mean no serial number
        if (wo == 0xFFFFFF) {
            sb.append("Invalid Serial Number");
        } else {
            tmp = String.valueOf(wo);
            if (tmp.length() < 5) {
                char[] pad = new char[5 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(wo);
            int sr = data[3];
            if (sr < 0) {
                // 255 + sr + 1 is sr + 256; e.g. -16 becomes 240.
                sr = 255 + sr + 1;
            }
            tmp = String.valueOf(sr);
            if (tmp.length() < 3) {
                char[] pad = new char[3 - tmp.length()];
                Arrays.fill(pad, '0');
                sb.append(pad);
            }
            sb.append(sr);
        }

        String sN = sb.toString();
        if (serialNumber == null || !(serialNumber.equals(sN)))
            addSST("serialNumber", new MTParameter(sN, 1, true, 1));
        serialNumber = sN;

    }

    /**
     * Parses an 8-digit hex string into a 32-bit key; e.g. 0102A0FF becomes 0x0102A0FF. The key is
     * written to page 7 bits 24..55 with option code 1 (for 21) or 2 (for 22) at bits 21..22.
     * Short or non-hex strings throw and are logged, and other option values write nothing.
     */
    private void setKey(Object key, Object val,int option) {
        String v = (String) val;
        try {
        	int tmp = 0;
            int tmpVal;
        	String k;
            // assemble the 32-bit key from its hex byte pairs, least significant pair last in the string
            for(int i=0;i<4;i++){
                k = new StringBuffer().append("0x").append(v.substring((6 -i*2), (6 -i*2)+2)).toString();
				tmpVal = Integer.decode(k).intValue();
                tmp|=tmpVal<<i*8;
			}

            int opt=0;
            if(option==21){
                opt=1;
            }else{
                if(option==22)
                    opt=2;
            }

            if (opt == 0)
                return;

            doSet(key.toString(), 7,SET_S, new int[] { 0, Integer.MIN_VALUE}, new int[] { 3, Integer.MAX_VALUE},
                new int[] { opt, tmp}, new int[] { 21, 24}, new int[] { 22, 55}, new int[][] { {23}, {23}});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cancelAudioKey(Object key, Object val) {
    }

    private void cancelXcKey(Object key, Object val) {
    }


    /**
     * Recomputes the horizontal timing slider: the maximum raw value and display step come from
     * the format code. The minimum is 0 unless there is no reference, no frame delay and zero
     * vertical timing, which gives 1216. Slider bounds are raw bounds times the step; e.g. format
     * 0 gives max 1715, step 1/27, slider end near 63.52.
     */
    private void updateHTiming_HD_I() {
        MTParameter param = (MTParameter) parameters.get("vHTiming_HD_INFO");
        MTSliderInfo slInfo;
        if (param == null) {
            slInfo = new MTSliderInfo();
            slInfo.name = LEX.GenericTitles[53];
            slInfo.unit = LEX.GenericUnits[2];
            slInfo.fstep = 200;
            slInfo.nominal = 0.0d;
        } else {
            slInfo = (MTSliderInfo) param.getValue();
        }

        int fd = DataParser.getValueFromBitStream(pageBuf[4], 46, 2);

		switch (inFormat_val) {
            case 0:
                horizontalTimingMax_HD = 1715;
                slInfo.step = 0.037037037037037035;
                break;
            case 1:
                horizontalTimingMax_HD = 1726;
                slInfo.step = 0.037037037037037035;
                break;
            case 2:
                horizontalTimingMax_HD = 2199;
                slInfo.step = 0.01348148148148148;
                break;
            case 3:
                horizontalTimingMax_HD = 2639;
                slInfo.step = 0.013468013468013467;
                break;
            case 4:
                horizontalTimingMax_HD = 1649;
                slInfo.step = 0.01348148148148148;
                break;
            case 5:
                horizontalTimingMax_HD = 1979;
                slInfo.step = 0.013468013468013467;
                break;
        }

        if(ref_present || fd != 0 || DataParser.getValueFromBitStream(pageBuf[4], 22, 11) != 0) {
            horizontalTimingMin_HD = 0;
        } else {
            horizontalTimingMin_HD = 1216;
        }

        slInfo.min = (double) horizontalTimingMin_HD * slInfo.step;


        param_HTiming_HD.setMax(horizontalTimingMax_HD);

        slInfo.max = (double) horizontalTimingMax_HD * slInfo.step;

        addSST("vHTiming_HD_INFO", new MTParameter(slInfo,21,true,2));
    }

	/**
	 * Sets the vertical slider maximum in place for the format: 524, 624, 1124 or 749. Other codes
	 * keep the previous vmax.
	 */
	private Object getVTimingI(){
		MTParameter ret =(MTParameter)parameters.get("vVTiming_HD_INFO");
		MTSliderInfo sliderInfo = (MTSliderInfo)ret.getValue();
		
		 switch (inFormat_val) {
            case 0:
                vmax = 524;
                break;
            case 1:
                vmax = 624;
                break;
            case 2:
            case 3:
                vmax = 1124;
                break;
            case 4:
            case 5:
                vmax = 749;
                break;
        }

		sliderInfo.max=vmax;
		return ret;
	}
	
    /**
     * Always returns the value read; only vt_val is held back while a write is outstanding.
     */
    private Object getVTiming(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int itmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            if (vt_val == 100000) {
                vt_val = itmp;
            }
            if (vt_sent && vt_val == itmp) {
                vt_sent = false;
            }

            if (!vt_sent && vt_val != itmp) {
                vt_val = itmp;
            }

            ret = new MTParameter(new Integer(itmp),1,true,2);

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * SET takes the value as given. INC steps up by at most 35 and clamps to vmax, and any other
     * type steps down and clamps to 0. Example: vt_val 1100, vmax 1124 and INC 50 write 1124.
     */
    private void setVTiming(String type, Object val, Object item) {
        pItem pi = (pItem) item;
        int tmp = 1;
        if (type.compareTo(SET_S)==0) {
            vt_val = ((Integer) val).intValue();
        } else {
            tmp = ((Integer)val).intValue();
            if(tmp > 35){
                tmp = 35;
            }
            if (type.equalsIgnoreCase("inc")) {
                if (vt_val + tmp > vmax) {
                    vt_val = vmax;
                } else {
                    vt_val +=  tmp;
                }
            } else {
                if (vt_val - tmp < 0) {
                    vt_val = 0;
                } else {
                    vt_val -= tmp;
                }
            }
        }
        vt_sent = true;
        doSet(pi.key, SET_S, pi.page, pi.min, pi.max, vt_val, pi.lsb, pi.msb, pi.wb);
    }

    /**
     * Formats 0 and 1 use two bits: bit 52 off gives 0, bit 52 on with bit 53 clear gives 1, and
     * both set give 2. Other formats use bit 52 alone.
     */
    private Object getAudioInsert(Object item) {
        int tmp = 0;
        if (inFormat_val <= 1) {
            int onOff = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
            int _20_24 = DataParser.getValueFromBitStream(pageBuf[4], 53, 1);
            if (onOff == 0) {
                tmp = 0;
            } else if (_20_24 == 0) {
                tmp = 1;
            } else {
                tmp = 2;
            }
        } else {
            tmp = DataParser.getValueFromBitStream(pageBuf[4], 52, 1);
        }
        audInsert_val = tmp;
        return ServiceConstants.IntegerParams[tmp];
    }

    /**
     * Inverse of getAudioInsert. For formats 0 and 1, choice 2 writes 3 so bits 52 and 53 are both
     * set, and choices 0 and 1 write themselves. Otherwise only bit 52 is written, stepping from
     * its cached value.
     */
    private void setAudioInsert(String type, Object val, Object item) {
        int tmp = ((Integer) val).intValue();
        if (inFormat_val <= 1) {
        	int toSet = 0;
            tmp = DensiteByteParser.getNewIntVal(type, tmp,
                    audInsert_val, 0, 2);
            if (tmp == Integer.MAX_VALUE)
                return;
            if (tmp == 2) {
                toSet=3;
            }else{
            	toSet=tmp;
            }
            doSet(((pItem)item).key, SET_S, 4, 0, 3, toSet, 52, 53, ((pItem)item).wb);
            
        } else {
            tmp = DensiteByteParser.getNewIntVal(type, tmp,
                    DataParser.getValueFromBitStream(pageBuf[4], 52, 1), 0, 1);
            if (tmp == Integer.MAX_VALUE)
                return;
           doSet(((pItem)item).key, SET_S, 4, 0, 1, tmp, 52, 52, ((pItem)item).wb);
        }

    }

    /**
     * Replaces the insert choices in place: two for formats above 1, and three embed types for
     * formats 0 and 1.
     */
    private void updateAudioInsert(int inFormat) {
        MTParameter p = (MTParameter) parameters
                .get("vAUDInsert_HD_INFO");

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


    private Object getAudioAlarm(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            dispatchAlarm(logID_AudioAlarm, tmp);

            ret = ServiceConstants.IntegerParams[tmp];
        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * The channel index is lsb minus 64. After start-up, that channel's silence status is
     * recomputed at once.
     */
    private Object getGenInt_ChDet(Object item) {
        MTParameter ret = null;
        pItem pi = (pItem) item;
        try {
            int tmp = doGet( pi.page, pi.lsb, pi.msb, pi.min, pi.max);

            int ch = pi.lsb - 64;
            audDet_val[ch] = tmp;

            ret = ServiceConstants.IntegerParams[tmp];
            if(pagesReady) {
                checkSilence(ch);
            }

        } catch (ParameterException ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * One-shot task with its own Timer: after the delay it re-reads the key through getParam,
     * publishes it and cancels the Timer. It locks the service object, the same lock setParameter
     * takes for table lookups.
     */
    public class RcpTask extends TimerTask {
        Timer timer;
        String key;

        RcpTask(String _key,int _delay) {
            key=_key;
            timer = new Timer();
            timer.schedule(this, _delay);
        }

        public void run() {
            try {
                synchronized (ImagingService_0139.this) {
                    ServiceStateTable.put(key, getParam(key));
                    notifyProxyListeners();
                    timer.cancel();
                    timer = null;
                }
            } catch (Exception ex) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }
    }

	/**
	 * Publishes group presence from page 0 bits 60..63 on change, raising a group's alarm when it
	 * reads 0, then rechecks all 16 channels.
	 */
	private void checkSilence() 
	{		
		int tmp = DataParser.getValueFromBitStream(pageBuf[0], 60, 1);
		if(grpPresence_val[0] != tmp)
		{
			grpPresence_val[0] = tmp;
			addSST("aDetectGrp1", ServiceConstants.IntegerParams[tmp]);		
			dispatchAlarm(logID_AudGrp[0], (tmp==0)?1:0);
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 61, 1);
		if(grpPresence_val[1] != tmp)
		{
			grpPresence_val[1] = tmp;
			addSST("aDetectGrp2", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[1], (tmp==0)?1:0);
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 62, 1);
		if(grpPresence_val[2] != tmp)
		{
			grpPresence_val[2] = tmp;
			addSST("aDetectGrp3", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[2], (tmp==0)?1:0);
		}
		tmp = DataParser.getValueFromBitStream(pageBuf[0], 63, 1);
		if(grpPresence_val[3] != tmp)
		{
			grpPresence_val[3] = tmp;
			addSST("aDetectGrp4", ServiceConstants.IntegerParams[tmp]);
			dispatchAlarm(logID_AudGrp[3], (tmp==0)?1:0);
		}

		for(int i=0; i<AUD_SILENCE.length; i++)
		{
			checkSilence(i);
		}
	}
	
	/**
	 * With a valid input, an absent group (ch / 4) gives status 2 only if detect is on. A present
	 * group with no data bit (page 0 bit 64 + ch) gives 1, and with data gives 2 if detect is on,
	 * else 0. The alarm value is -2, 0 or 1 in the cases that set it, else -1, and it is sent on
	 * every call.
	 */
	private void checkSilence(int ch) 
	{
		int value = DataParser.getValueFromBitStream(pageBuf[0], 64+ch, 1);
		int log = -1;
		int result = 0;
		
		if(inErr_val == 0) // InputError valid
		{
			if (grpPresence_val[ch/4] == 0)
			{
				if (audDet_val[ch]==1) // audioLock 
				{
					result = 2;
					log = -2;
				}
				else	result = 0;
			}
			else // has input
			{
				if (value == 0) // no data
				{
					result = 1;
					log = 0;
				}
				else // has data
				{
					if (audDet_val[ch]==1)
					{
						result = 2;
						log = 1;
					}
					else 
					{
						result = 0;
					}
				}
			}
		}
		else { 	// InputError not valid
			if (audDet_val[ch]==1) // audioLock
				log = -2;
		}		
		if(audSil_val[ch] != result)
		{	
			audSil_val[ch]=result;
			addSST(AUD_SILENCE[ch], ServiceConstants.IntegerParams[audSil_val[ch]]);
		}			
		dispatchAlarm(logID_AudSilence[ch], log);
	}
	

    /**
     * Timer 0 firing means a preset block got no matching page 1 within 2 seconds, so the transfer
     * in progress is aborted.
     */
    public void timeout(int i) 
    {
    	if (i==0)
    	{
			if(readPresetON)
			{
				abortRead();
			}
			else if(writePresetON)
			{
				abortWrite();			
			}
    	}
    }
	
	/**
	 * Enters preset mode, which can take up to 3 seconds, then sends block 0; each matching page 1
	 * echo sends the next block. A failed entry publishes writeAbortPreset at once.
	 */
	private void writePreset(Object data)
	{		
		if(enterPresetMode())
		{	
			presetData = (byte[])data;
			if(presetData != null)
			{
				writePresetON = true;
				block = 0;
				writeBlock();
			}
			else
			{
				abortWrite();
			}
		}
		else
		{
			addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
	        notifyProxyListeners();
            synchronized(ServiceStateTable){ServiceStateTable.clear();}
		}
	}
	
	/**
	 * Blocks 0..339 carry six bytes each in two 24-bit fields. Block 340 carries only bytes 2040
	 * and 2041, packed after its 9-bit number into one field at bits 23..47. Example: bytes 0x01
	 * and 0x02 give 340 | 1 << 9 | 2 << 17 = 262996.
	 */
	private void writeBlock() 
	{
		if(block == 340)
		{
			int idx = block*6;
			int val = block;
			
			val |= (presetData[idx] & 0xff) << 9;
			val |= (presetData[idx+1] & 0xff) << 17;
			
			doSet(true, "readPreset", SET_S, 1, 0, 268435455, val, 23, 47, PRESET_WRITE_WEB);
		}
		else
		{
			doSet(false, "writePreset", 1, SET_S, minBlock, maxBlock, 
						new int[] {block, read3Bytes(block*6), read3Bytes(block*6+3)}, 
						lsbBlock, msbBlock, webBlock);
		}
		// Each sent block arms the 2 second watchdog.
		MillisCountTimer.startCount(this, 0, 2000);
	}
	
	/**
	 * Little-endian: bytes 0x01, 0x02, 0x03 give 0x030201.
	 */
	private int read3Bytes(int idx) 
	{
		int v = presetData[idx] & 0xff;
		v |= (presetData[idx+1] & 0xff) << 8;
		v |= (presetData[idx+2] & 0xff) << 16;
		return v;
	}

	/**
	 * Clears a 2048-byte buffer and requests block 0 once preset mode is entered.
	 */
	private void readPreset() 
	{
		if(enterPresetMode())
		{
			readPresetON = true;
			presetData = new byte[0x800];
			Arrays.fill(presetData, (byte)0);
			block = 0;
			readBlock();
		}
		else
		{
			addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
	        notifyProxyListeners();
            synchronized(ServiceStateTable){ServiceStateTable.clear();}
		}
	}
			
	/**
	 * The echoed block number is page 1 bits 23..31. On a match, bytes 4..9 of the page are stored
	 * at block * 6, and progress is published every fifth block and at 340, where the data goes
	 * out. A mismatch re-requests page 1 and rearms the watchdog.
	 */
	private void readBlock(byte[] data) 
	{
		int nBlock = DataParser.getValueFromBitStream(data, 23, 9);

		if(nBlock == block)
		{
			int idx = block*6;
			System.arraycopy(data, 4, presetData, idx, 6);
			
			if(nBlock == 340)
			{
				addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
		        notifyProxyListeners();
            	synchronized(ServiceStateTable){ServiceStateTable.clear();}
				readOK();
			}
			else
			{
				block++;
				
				if((block % 5) == 0)
				{
					addSST("readPresetProgress", new MTParameter(new Integer(block), 1, true, 1));
			        notifyProxyListeners();
	            	synchronized(ServiceStateTable){ServiceStateTable.clear();}
				}
				readBlock();
			}
		}
		else
		{
			reqQueue.send(getCommand(1));
			MillisCountTimer.startCount(this, 0, 2000);
		}
	}
	
	/**
	 * Clears bit 22 of the cached page 1, then writes the wanted block number to bits 23..31,
	 * passing true only for the last block.
	 */
	private void readBlock() 
	{
		DataParser.setValueToBitStream(pageBuf[1], 0, 22, 1);
		doSet(block == 340, "readPreset", SET_S, 1, 0, 340, block, 23, 31, PRESET_READ_WEB);
		MillisCountTimer.startCount(this, 0, 2000);
	}
	
	/**
	 * Stops the watchdog, publishes the whole buffer as dataPreset, then leaves preset mode.
	 */
	private void readOK() 
	{
		readPresetON = false;
		MillisCountTimer.stopCount(this, 0);
		addSST("dataPreset", new MTParameter(presetData, 1, true, 1));
        notifyProxyListeners();
		
        synchronized(ServiceStateTable){ServiceStateTable.clear();}
		exitPresetMode();			
	}

	/**
	 * Same echo check as readBlock(byte[]); the echo of block 340 ends the write.
	 */
	private void writeBlock(byte[] data) 
	{
		int nBlock = DataParser.getValueFromBitStream(data, 23, 9);

		if(nBlock == block)
		{
			if(nBlock == 340)
			{
				addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
		        notifyProxyListeners();
				writeOK();
			}
			else
			{
				block++;
				if((block % 5) == 0)
				{
					addSST("writePresetProgress", new MTParameter(new Integer(block), 1, true, 1));
			        notifyProxyListeners();
	            	synchronized(ServiceStateTable){ServiceStateTable.clear();}
				}
				writeBlock();
			}
		}
		else
		{
			reqQueue.send(getCommand(1));
			MillisCountTimer.startCount(this, 0, 2000);
		}
	}

	/**
	 * Leaves preset mode, then requests page 0.
	 */
	private void writeOK() 
	{
		writePresetON = false;
		MillisCountTimer.stopCount(this, 0);
		exitPresetMode();			
		reqQueue.send(getCommand(0));
	}

	private void abortRead()
	{
		readPresetON = false;
			
		addSST("readAbortPreset", ServiceConstants.IntegerParams[1]);
        notifyProxyListeners();
        synchronized(ServiceStateTable){ServiceStateTable.clear();}
        
		exitPresetMode();			
	}

	private void abortWrite()
	{
		writePresetON = false;
			
		addSST("writeAbortPreset", ServiceConstants.IntegerParams[1]);
        notifyProxyListeners();
        synchronized(ServiceStateTable){ServiceStateTable.clear();}
        
		exitPresetMode();			
	}
	
	/**
	 * Refuses while another entry is pending. It writes 1 to page 2 bit 22 and waits on waitObject
	 * up to 3 seconds; notificationFromTheModule sets enterPreset_OK and notifies when page 2
	 * echoes the bit. Returns whether the echo came.
	 */
	private boolean enterPresetMode() 
	{
		if(enterPreset) return false;
		
		enterPreset = true;
		enterPreset_OK  = false;
		
		doSet("dataPreset", SET_S, 2, 0, 1, 1, 22, 22, new int[] {21});
		
		synchronized(waitObject) 
		{ 
			try 
			{
			    waitObject.wait(3000); 
			}
			catch(Exception e)
			{
				log.error("enterPresetMode", e);
			} 
		}	
		
		enterPreset = false
		        ;
		return enterPreset_OK ;
	}
	
	
	/**
	 * Writes 0 to page 2 bit 22 on a new thread that waits up to 3 seconds for the echo and then
	 * clears exitPreset. The caller does not wait and gets exitPreset_OK as it stands when the
	 * thread starts.
	 */
	private boolean exitPresetMode() 
	{
		if(exitPreset) return false;
		
		Thread presetExit = new Thread()
		{
			public void run()
			{
				exitPreset = true;
				exitPreset_OK  = false;
				
				doSet("dataPreset", SET_S, 2, 0, 1, 0, 22, 22, new int[] {21});
				
				synchronized(waitObject) { try { waitObject.wait(3000); }catch(Exception e){log.error("exitPresetMode", e);} }
				exitPreset = false;	
			}
		};
		presetExit.start();
		return exitPreset_OK;
	}

	/**
	 * Aborts whichever block transfer is running; with none, nothing happens.
	 */
	private void forceAbort()
	{
		if(readPresetON)
		{
			abortRead();
		}
		else if(writePresetON)
		{
			abortWrite();			
		}	
	}
	
	/**
	 * Insertion code is bit 65 times 2 plus bit 70, and dialnorm is enabled only when that code is
	 * exactly 2. The dialnorm code is bits 78..79 times 2 plus bit 66, giving 0..7. Example: bits
	 * 78..79 holding 2 with bit 66 set give 5.
	 */
	private void checkMetaData(byte[] data)
	{
		// bit 70 field mode
		// bit 65 frame mode
		int bit_70 = DataParser.getValueFromBitStream(data, 70, 1);
		int bit_65 = DataParser.getValueFromBitStream(data, 65, 1);
		int tmp = bit_65<<1 | bit_70;
		
		if(metadata_insertion != tmp)
		{
			metadata_insertion = tmp;
			changeParam("dDolbyDialNorm_INFO", metadata_insertion == 2, null);
			addSST("dMetaDataInsert", ServiceConstants.IntegerParams[tmp]);
		}
		
		// bit 66 metadata dialnorm mode
		// bit 78-79 metadata dialnorm value
		int bit_66 = DataParser.getValueFromBitStream(data, 66, 1);
		int bit_78_79 = DataParser.getValueFromBitStream(data, 78, 2);
		tmp = (bit_78_79<<1) | bit_66;		
		
		if(metadata_dialnorm != tmp)
		{
			metadata_dialnorm  = tmp;
			addSST("dDolbyDialNorm", ServiceConstants.IntegerParams[tmp]);
		}
	}

	/**
	 * Choices 0 and 1 clear bit 65 in the cached page and set bit 70 only for choice 1. Choice 2
	 * writes bit 70 as 0 and adds 65 to the write list.
	 */
	public void setMD_Insetion(String key, Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), metadata_insertion, 0, 2);
		if(tmp == Integer.MAX_VALUE) return;
		
		//			bit 65 frame mode, cleared unless frame mode is selected
		if(tmp != 2)
		{
			DataParser.setValueToBitStream(pageBuf[1], 0, 65, 1);
		}			

		doSet("dMetaDataInsert", SET_S, 1, 0, 1, tmp==1?1:0, 70, 70, tmp == 2? new int[] {64, 65}: new int[] {64});		
	}

	/**
	 * Inverse of the dialnorm code: bits 78..79 get code / 2 and bit 66 carries code % 2. Bit 66
	 * is cleared in the cache for even codes and added to the write list for odd ones. Example:
	 * code 5 writes 2 and keeps bit 66.
	 */
	public void setMD_Dialnorm(String key, Object val)
	{
		int tmp = DensiteByteParser.getNewIntVal(key, ((Integer)val).intValue(), metadata_dialnorm, 0, 7);
		if(tmp == Integer.MAX_VALUE) return;
		
		//			bit 66 metadata dialnorm mode
		if((tmp % 2) == 0)
		{
			DataParser.setValueToBitStream(pageBuf[1], 0, 66, 1);
		}			

		doSet("dDolbyDialNorm", SET_S, 1, 0, 3, tmp>>1, 78, 79, (tmp % 2) == 1? new int[] {64, 66}: new int[] {64});	
	}
	/**
	 * Mode 0 disables the four other downmix settings. Any read also clears the current downmix
	 * preset marker through updatePresets.
	 */
	public Object getDnMixMode(Object item)
	{
		MTParameter ret = null;
		pItem pi = (pItem)item;
		try
		{
			dnMixMode = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			boolean active = (dnMixMode!=0);
			changeParam("dDnMixLvl_INFO", active, null);
			changeParam("dDnMixCenter_INFO", active, null);
			changeParam("dDnMixSurround_INFO", active, null);
			changeParam("dDnMixLFE_INFO", active, null);
			ret = ServiceConstants.IntegerParams[dnMixMode];
			updatePresets(false, true, ServiceStateTable);
		}
		catch(ParameterException ex)
		{
			log.error("getDnMixMode", ex);
		}
		return ret;
	}
	/**
	 * Reads straight from the cached page 2 rather than through doGet, then clears the current
	 * preset marker like the other downmix getters.
	 */
	public Object getGenInt_DnMixLevel(Object item)
	{
		dnMixLevel = DataParser.getValueFromBitStream(pageBuf[2], 28, 1);
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLevel];
	}
	public Object getGenInt_DnMixLFE(Object item)
	{	
		dnMixLFE = DataParser.getValueFromBitStream(pageBuf[2], 29, 3);	
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixLFE];
	}
	public Object getGenInt_DnMixSURR(Object item)
	{
		dnMixSurr = DataParser.getValueFromBitStream(pageBuf[2], 34, 3);
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixSurr];
	}
	public Object getGenInt_DnMixCenter(Object item)
	{
		dnMixCenter = DataParser.getValueFromBitStream(pageBuf[2], 37, 3);	
		updatePresets(false, true, ServiceStateTable);
		return ServiceConstants.IntegerParams[dnMixCenter];
	}

	/**
	 * Loads the stored downmix presets and publishes them with the current preset's name, or null
	 * if none. With disableIt the current marker is cleared, and with firstInit it is kept only
	 * when its five values equal the card's. The list is rewritten only when the marker is
	 * cleared, and nothing happens before start-up or when nothing is stored.
	 */
	void updatePresets(boolean firstInit, boolean disableIt, HashMap map)
	{
		if(!pagesReady) return;
		
		Vector dnmixPreset = ParameterPresetPersistencyTool.readPresistantData(myToken, presetName_DNMIX);
		String currentDnMixPresetName = null;

		if (dnmixPreset != null)
		{

			if (firstInit || disableIt)
			{
				for (int i = 0; i < dnmixPreset.size(); i++)
				{
					com.briberia.icontrol.service.ParameterMap pm = (com.briberia.icontrol.service.ParameterMap) dnmixPreset.get(i);
					if (pm.isCurrent)
					{
						int mode = ((Integer) pm.mapContents.get("dDnMixMode")).intValue();
						int level = ((Integer) pm.mapContents.get("dDnMixLvl")).intValue();
						int center = ((Integer) pm.mapContents.get("dDnMixCenter")).intValue();
						int surround = ((Integer) pm.mapContents.get("dDnMixSurround")).intValue();
						int lfe = ((Integer) pm.mapContents.get("dDnMixLFE")).intValue();
						pm.isCurrent = disableIt ? false : firstInit && mode == dnMixMode && level == dnMixLevel && center == dnMixCenter && lfe == dnMixLFE && surround == dnMixSurr;
						if (!pm.isCurrent)
							ParameterPresetPersistencyTool.writeData(myToken, presetName_DNMIX, dnmixPreset);
						break;
					}
				}
			}

			for (int i = 0; i < dnmixPreset.size(); i++)
			{
				com.briberia.icontrol.service.ParameterMap pm = (com.briberia.icontrol.service.ParameterMap) dnmixPreset.get(i);
				if (pm.isCurrent)
				{
					currentDnMixPresetName = pm.name;
					break;
				}
			}

			synchronized (map)
			{
				map.put("dDnMixPresets", new MTParameter(dnmixPreset, 1, true, 1));
				map.put("dDnMixCurrentPreset", new MTParameter(currentDnMixPresetName, 1, true,
						1));
			}
		}
	}

	/**
	 * Stores the full preset list, republishes it with the current name, and notifies at once.
	 */
	void setDnMixPresets(Vector allPresets)
	{
		ParameterPresetPersistencyTool.writeData(myToken, presetName_DNMIX, allPresets);
		updatePresets(false, false, ServiceStateTable);
		notifyP_Listeners();
	}

	/**
	 * Packs level, LFE, mode, surround and center into page 2 bits 28..39 at offsets 0, 1, 4, 6
	 * and 9. Example: {1, 2, 1, 0, 3} gives 1 + 4 + 16 + 1536 = 1557.
	 */
	void setDnMixPreset(int[] mode_val) 
	{	
		int v = mode_val[0];
		v |= (mode_val[1] << 1);
		v |= (mode_val[2] << 4);
		v |= (mode_val[3] << 6);
		v |= (mode_val[4] << 9);
		doSet("dDnMixPreset", SET_S, 2, 0, Integer.MAX_VALUE, v, 28, 39, new int[] {23}); 
	}

}
