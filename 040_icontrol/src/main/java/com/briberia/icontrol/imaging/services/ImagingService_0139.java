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

public class ImagingService_0139 extends MTGenImagingService_32 implements FRS801i_125Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient {
    /**
     * Static so the nested static calculator class can log through it.
     */
    protected static Logger log = Logger.getLogger(ImagingService_0139.class);

    static final String[] INPUT_FORMATS = { LEX.GenericKeys[146], LEX.GenericKeys[147], LEX.GenericKeys[148], LEX.GenericKeys[149], LEX.GenericKeys[150], LEX.GenericKeys[151] };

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
     * Every list starts with the same key at index 0, so index 0 means the same choice whichever
     * list is in use.
     */
    private static MTChoice[] abusSel_V = { new MTChoice(LEX.GenericKeys[121], null, true) };
    private static MTChoice[] abusSel_V_A1 = { new MTChoice(LEX.GenericKeys[121], null, true),
            new MTChoice(LEX.GenericKeys[119], null, true) };
    private static MTChoice[] abusSel_V_A1_E1 = { new MTChoice(LEX.GenericKeys[121], null, true),
            new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[281], null, true) };
    private static MTChoice[] abusSel_V_A1_A2 = { new MTChoice(LEX.GenericKeys[121], null, true),
            new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[120], null, true) };
    private static MTChoice[] abusSel_V_A1_E1_A2 = { new MTChoice(LEX.GenericKeys[121], null, true),
            new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[281], null, true),
            new MTChoice(LEX.GenericKeys[120], null, true) };
    private static MTChoice[] abusSel_V_A1_A2_E2 = { new MTChoice(LEX.GenericKeys[121], null, true),
            new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[120], null, true),
            new MTChoice(LEX.GenericKeys[282], null, true) };
    private static MTChoice[] abusSel_V_A1_E1_A2_E2 = { new MTChoice(LEX.GenericKeys[121], null, true),
            new MTChoice(LEX.GenericKeys[119], null, true), new MTChoice(LEX.GenericKeys[281], null, true),
            new MTChoice(LEX.GenericKeys[120], null, true), new MTChoice(LEX.GenericKeys[282], null, true) };

    private static MTChoice[] channelSel_A = {
            new MTChoice(LEX.GenericKeys[122], LEX.GenericKeys_RCP[122], true),
            new MTChoice(LEX.GenericKeys[123], LEX.GenericKeys_RCP[123], true),
            new MTChoice(LEX.GenericKeys[124], LEX.GenericKeys_RCP[124], true),
            new MTChoice(LEX.GenericKeys[125], LEX.GenericKeys_RCP[125], true),
            new MTChoice(LEX.GenericKeys[126], LEX.GenericKeys_RCP[126], true),
            new MTChoice(LEX.GenericKeys[127], LEX.GenericKeys_RCP[127], true),
            new MTChoice(LEX.GenericKeys[128], LEX.GenericKeys_RCP[128], true),
            new MTChoice(LEX.GenericKeys[129], LEX.GenericKeys_RCP[129], true) };

    /**
     * Holds the same eight entries as channelSel_A, then eight more (keys 192..199), for 16
     * channels in all. This matches the 16-slot per-channel arrays below.
     */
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
     * These values match the choice positions only in abusSel_V_A1_E1_A2_E2. In the shorter lists
     * the same key moves down. For example, key 120 is index 2 in abusSel_V_A1_A2, while SRC_A2 is
     * 3.
     */
    private static final int SRC_V = 0;
    private static final int SRC_A1 = 1;
    private static final int SRC_E1 = 2;
    private static final int SRC_A2 = 3;
    private static final int SRC_E2 = 4;
    /**
     * Each SRC_TYPE_* value names the abusSel_* list that has the same suffix.
     */
    private static final int SRC_TYPE_V = 0;
    private static final int SRC_TYPE_V_A1 = 1;
    private static final int SRC_TYPE_V_A1_E1 = 2;
    private static final int SRC_TYPE_V_A1_A2 = 3;
    private static final int SRC_TYPE_V_A1_E1_A2 = 4;
    private static final int SRC_TYPE_V_A1_A2_E2 = 5;
    private static final int SRC_TYPE_V_A1_E1_A2_E2 = 6;

    /**
     * Maps the raw mixer level to a display value in half steps. Raw 0..13 moves 4 display units
     * per step, 14..63 moves 2, and 64 and above moves 1. Examples: 0 -> -96.0, 13 -> -70.0, 63 ->
     * -20.0, 103 -> 0.0.
     */
    public static class FRSMixerRangeCalculator_DL implements MTRangeValueCalculator, Serializable {

        public Object getDisplayValue(Object sourceValue) {
            int src = ((Integer) sourceValue).intValue(), display = 0;

            if (src > 63)
                display = src + 89;
            else if (src > 13)
                display = 2 * (src - 13) + 52;
            else
                display = 4 * src;

            // The display value is offset by 192 and halved. For example, src 64 gives 64 + 89 =
            // 153, then (153 - 192) / 2 = -19.5.
            return new Double((display - 192) / 2D);
        }

        /**
         * Inverse of getDisplayValue. It takes any object whose toString() parses as a double. If
         * parsing fails, the error is logged and null is returned.
         */
        public Object getSourceValue(Object displayValue) {
            try {
                // we give the value in form of string
                double d = Double.parseDouble(displayValue.toString());

                // The cast truncates toward zero, so values between steps fall to a lower raw
                // value. For example, -69.3 gives 53.4, then 53, then src 13.
                int old = (int) (d * 2 + 192), src;

                // The thresholds 152 and 52 are the display values at raw 63 and raw 13, so each
                // segment inverts its matching branch. For example, -20.0 gives 152, then (152 -
                // 52) / 2 + 13 = 63.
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
     * Each mixer field has separate start bits for odd and even channels. The matching *_ODD and
     * *_EVEN constants must be changed together.
     */
    protected static int START_BIT_MIXER_MODE_CH_ODD = 22;
    protected static int START_BIT_MIXER_MODE_CH_EVEN = 51;
    protected static int START_BIT_MIXER_SRC_A_ODD = 24;
    protected static int START_BIT_MIXER_SRC_A_EVEN = 53;
    protected static int START_BIT_MIXER_SRC_B_ODD = 30;
    protected static int START_BIT_MIXER_SRC_B_EVEN = 59;
    protected static int START_BIT_MIXER_CH_A_ODD = 26;
    protected static int START_BIT_MIXER_CH_A_EVEN = 55;
    protected static int START_BIT_MIXER_CH_B_ODD = 47;
    protected static int START_BIT_MIXER_CH_B_EVEN = 61;
    protected static int START_BIT_MIXER_MUTE_CH_ODD = 39;
    protected static int START_BIT_MIXER_MUTE_CH_EVEN = 79;
    protected static int START_BIT_MIXER_SUM_LVL_ODD = 32;
    protected static int START_BIT_MIXER_SUM_LVL_EVEN = 65;
    static FRSMixerRangeCalculator_DL mixerCalculator = new FRSMixerRangeCalculator_DL();

    private static MTParameter UPDATE_VAL_ONE = ServiceConstants.IntegerParams[1];
    private static MTParameter UPDATE_VAL_ZERO = ServiceConstants.IntegerParams[0];
    /**
     * There are 16 labels, so a valid index is 0..15.
     */
    private static String[] DELAY_SEC = { "3 sec", "5 sec", "7 sec", "10 sec", "15 sec", "20 sec", "30 sec", "40 sec",
            "50 sec", "60 sec", "90 sec", "120 sec", "180 sec", "210 sec", "240 sec", "255 sec" };
    /**
     * META_DATA and META_DATA_RCP are parallel arrays. The same index gives the full label and the
     * shorter RCP label.
     */
    private static final String[] META_DATA = { "From DAP", "Fixed PCM" }, META_DATA_RCP = { "DAP", "PCM" };
    /**
     * There are 8 labels, so a valid index is 0..7.
     */
    private static final String[] DIALNORM_DATA = { "-20", "-22", "-24", "-26", "-27", "-28", "-30", "-31" };

    /**
     * A minimum of Integer.MIN_VALUE leaves no effective lower bound. Only the upper bound of 2047
     * constrains the value.
     */
    private static final int[] minProcamp = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE }, maxProcamp = {
            2047, 2047, 2047 }; // range
    /**
     * The three ranges are contiguous, 11 dwords each: 23..33, 34..44 and 45..55.
     */
    private static final int[] lsbProcamp = { 23, 34, 45 }, msbProcamp = { 33, 44, 55 }; // dwords in buffer
    private static final int[][] webProcamp = { { 21 }, { 21 }, { 21 } };

    private static final int[] APROC_WEB = { 21 };
    private static final int[] MIX_WEB = { 21 };

    private static final int[] minAud = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE }, maxAud = { 2000,
            2000, 2000 }; // range
    private static final int[] lsbAud = { 36, 47, 53 };
    /**
     * Derived from lsbAud, giving { 46, 52, 63 }. Changing an lsbAud entry also moves its msbAud
     * entry.
     */
    private static final int[] msbAud = { lsbAud[0] + 10, lsbAud[1] + 5, lsbAud[2] + 10 };
    private static final int[][] webAud = { { 21 }, { 21 }, { 21 } };

    private static final int[] PRESET_READ_WEB = { 21 };
    private static final int[] PRESET_WRITE_WEB = { 21, 22 };

    /**
     * Only the first block has a real upper bound (340). The other two are unbounded in both
     * directions.
     */
    private static final int[] minBlock = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE }, maxBlock = {
            340, Integer.MAX_VALUE, Integer.MAX_VALUE }; // range
    /**
     * The three ranges are contiguous: 23..31 (9 dwords), 32..55 (24) and 56..79 (24).
     */
    private static final int[] lsbBlock = { 23, 32, 56 }, msbBlock = { 31, 55, 79 }; // dwords in buffer
    private static final int[][] webBlock = { { 21, 22 }, { 21, 22 }, { 21, 22 } };
    private Object syncAllData = new Object();
    static HashMap[] params = new HashMap[PAGES];

    protected static HashMap staticInfo = new HashMap();

    static {
        // Each of the PAGES page maps is created before fillparams() and fillStaticInfo() are
        // called.
        for (int i = 0; i < PAGES; i++)
            params[i] = new HashMap();

        ImagingService_0139.fillparams();
        ImagingService_0139.fillStaticInfo();
    }

    final static String presetName_DNMIX = "DownMix";

    private HashMap parameters = new HashMap();
    private HashMap log_parameters = new HashMap();
    private boolean pagesReady = false;
    private boolean serviceStopped = false;
    private int inFormat_val = -1;
    private int inputFailed_val = 0;
    private boolean inputFailedModified = false;

    private Map procampCommands = new HashMap();
    private Map procampCommands_audio = new HashMap();
    private Map mixerCommands_audio = new HashMap();
    private int selectedUser = 0;
    private int rcpSelectedUser = 0;
    private boolean saveNeeded = false;

    private int horizontalTimingMin_HD = -1, horizontalTimingMax_HD = -1;
    private int refMis_val = -1;
    private int inErr_val = -1;
    private int in1CD_val = -1;
    private int in2CD_val = -1;
    private int inSel_val = -1;
    private int rgbMode_val = 0;

    private int[] audSil_val = new int[16];
    private int[] audDet_val = new int[16];
    /**
     * PAGES sizes these arrays, so index i here refers to the same page as params[i].
     */
    private int[] lock_val = new int[PAGES];
    private int[] diff_val = new int[PAGES];
    private int[] diff_coarse = new int[PAGES];
    private int[] mute_val = new int[16];
    private int[] phase_val = new int[16];

    private boolean saveDone = true;
    private boolean loadDone = true;

    private GenericControlParameterClass parame_inFailDelay;
    private GenericControlParameterClass param_Hue;
    private GenericControlParameterClass param_HTiming_HD;
    private GenericControlParameterClass param_G_Offset;

    private RGBGenericProcampClass rgbSupport;

    private GenericControlParameterClass[] param_AP_DelayC = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_DelayF = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] param_AP_LVL = new GenericControlParameterClass[16];

    // HD audio mix stuff
    int[] mix_mode_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_aCh_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bBus_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_bCh_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_mute_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
    int[] mix_mixLvl_HD = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    private GenericControlParameterClass[] mix_aLevelParameters_HD = new GenericControlParameterClass[16];
    private GenericControlParameterClass[] mix_bLevelParameters_HD = new GenericControlParameterClass[16];

    /**
     * There are two entries, one per embedded group, and -1 means not yet known.
     */
    protected int[] abusEPres = { -1, -1 }; // for embedded groups
    protected int srcType = -1;

    protected int MaxAbusValue;
    private int inStatusVal = -1;

    // logalarm ids
    private OverallStatusSupportedAlarm logID_Test, logID_CardSystem, logID_InputError, logID_AudioAlarm;
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm logID_ref;
    private OverallStatusSupportedAlarm logID_failover;
    private OverallStatusSupportedAlarm logID_a1Presence, logID_a2Presence, logID_e1Presence, logID_e2Presence;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];
    private StatusLogAlarm csTextAlarm;
    private StatusLogAlarm logID_InputFormat;

    private int aud_option = 0;
    private int vid_option = 0;
    private boolean blockAccess;

    private int cardSystem = -1;// unknown

    private int cardSystemStatus = -1;
    private int[] abusPres = { -1, -1 };
    private int audioOption_v = -1;

    // hd input formats
    private int vt_val = 100000, ht_val = 100000;
    private boolean vt_sent = false, ht_sent = false;
    private int vmax = -1, hmin = -1, hmax = -1;

    private boolean srcSelModified, ref_present = true;
    private int frameDelay = -1, vTiming = -1;
    private int audInsert_val = -1, grpPresence_val[] = { -1, -1, -1, -1 };

    private boolean readPresetON, writePresetON;
    private int block = 0;
    /**
     * 128 * 16 = 2048 bytes.
     */
    private byte[] presetData = new byte[128 * 16];
    private boolean enterPreset, enterPreset_OK;
    private boolean exitPreset, exitPreset_OK;

    private Object waitObject = new Object();

    private int metadata_insertion = -1;
    private int metadata_dialnorm = -1;

    private String serialNumber;

    // presets downmix info
    private int dnMixMode = -1;
    private int dnMixLevel = -1;
    private int dnMixLFE = -1;
    private int dnMixSurr = -1;
    private int dnMixCenter = -1;

    private String myToken;

}
