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

/**
 * Passes itself as listener to every control it builds, so control changes come back through the
 * GenericControlParameterListener and RGBGenericProcampListener callbacks.
 */
public class ImagingService_0125
        extends MTGenImagingService_32
        implements FRS801i_125Interface, GenericControlParameterListener,
        RGBGenericProcampListener {


    private static final int OUT_MODE_YCbCr = 0;
    private static final int OUT_MODE_GBR = 1;
    /**
     * Six labels from keys 146-151, read by position.
     */
    static final String[] INPUT_FORMATS = {
            LEX.GenericKeys[146],
            LEX.GenericKeys[147],
            LEX.GenericKeys[148],
            LEX.GenericKeys[149],
            LEX.GenericKeys[150],
            LEX.GenericKeys[151]};



    private static final int RCP_NO = 0;
    private static final int RCP_YES = 1;

    private static final int PAGES = 8;



    /**
     * These static fields are not final and are shared, so a change to one is seen by every
     * instance.
     */
    private static String _CH = "CH";

    private static String SET_S = "SET";
    private static final String VID_GAINS = "VID_GAINS";
    private static final String AUDIOPROC_KEY = "AUDIOPROC_KEY";
    private static final String AUDIOMIX_KEY = "AUDIOMIX_KEY";

    private static final String FAIL_OVER_DETECTED =
            "Fail Over Mode Detected";


    private static final String ADDITIONAL_FRAME_DELAY_STR =
            "Additional Frame Delay";
    private static final String TITLE_SIG_THRESHOLD = "Threshold";



    private static MTChoice[] abusSel_V = {
            new MTChoice(LEX.GenericKeys[121], null, true)};

    /**
     * Each selection list extends the previous one by a single choice (key 121, then 119, then
     * 120), so a given position means the same in every list that has it.
     */
    private static MTChoice[] abusSel_V_A1 =
            {new MTChoice(LEX.GenericKeys[121], null, true),
                    new MTChoice(LEX.GenericKeys[119], null, true)
            };

    private static MTChoice[] abusSel_V_A1_A2 =
            {new MTChoice(LEX.GenericKeys[121], null, true),
                    new MTChoice(LEX.GenericKeys[119], null, true),
                    new MTChoice(LEX.GenericKeys[120], null, true)
            };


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
     * Sixteen choices: entries 0-7 use the same keys 122-129 as channelSel_A, and entries 8-15 use
     * keys 192-199.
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
     * Shared static parameters holding 1 and 0; every instance reuses the same two objects.
     */
    private static MTParameter UPDATE_VAL_ONE = new MTParameter(
            new Integer(1), 1, true, 1);
    private static MTParameter UPDATE_VAL_ZERO = new MTParameter(
            new Integer(0), 1, true, 1);


    /**
     * Sixteen labels read by index 0-15. The steps are uneven, so an index is not a count of
     * seconds: index 3 is "10 sec", index 15 is "255 sec".
     */
    private static String[] DELAY_SEC = {
            "3 sec",
            "5 sec",
            "7 sec",
            "10 sec",
            "15 sec",
            "20 sec",
            "30 sec",
            "40 sec",
            "50 sec",
            "60 sec",
            "90 sec",
            "120 sec",
            "180 sec",
            "210 sec",
            "240 sec",
            "255 sec"};

    ///RGB procamp values
    private static final int[] minProcamp = {0, 0, 0};
    /**
     * 2047 is the largest 11-bit unsigned value (2^11 - 1). Each of the three entries lines up by
     * index with minProcamp, lsbProcamp, msbProcamp and webProcamp.
     */
    private static final int[] maxProcamp = {2047, 2047, 2047};
    private static final int[] lsbProcamp = {23, 34, 45};
    private static final int[] msbProcamp = {33, 44, 55};

    /**
     * One single-entry array per procamp index, each holding 21.
     */
    private static final int[][] webProcamp = {{21}, {21}, {21}};
    private static final int[] APROC_WEB = {21};

    private static final int[] MIX_WEB = {21};

    private static final int[] minAud = {0, 0, 0};
    private static final int[] maxAud = {2000, 2000, 2000};
    private static final int[] lsbAud = {36, 47, 53};
    /**
     * Derived from lsbAud: {36+10, 47+5, 53+10} gives {46, 52, 63}. The offsets differ per entry
     * and are not a fixed width.
     */
    private static final int[] msbAud = {lsbAud[0] + 10, lsbAud[1] + 5, lsbAud[2] + 10};
    private static final int[][] webAud = {{21}, {21}, {21}};
    private Object syncAllData = new Object();
    private HashMap parameters = new HashMap();
    /**
     * One map per page, PAGES (8) in all. The entries start null; only the count is fixed here.
     */
    private HashMap[] params = new HashMap[PAGES];
    private HashMap virtualParams = new HashMap();
    private boolean pagesReady = false;
    private boolean serviceStopped = false;
    // hold the last value for the input format
    private int inFormat_val = -1;

    private int inputFailed_val = 0;
    private boolean inputFailedModified = false;



    private Map procampCommands = new HashMap();
    private Map procampCommands_audio = new HashMap();
    private Map mixerCommands_audio = new HashMap();

    private int selectedUser = 0;

    private int rcpSelectedUser = 0;

    private boolean saveNeeded = false;

    private int horizontalTimingMin_HD = -1;
    private int horizontalTimingMax_HD = -1;


    private int refMis_val = -1;
    private int inErr_val = -1;
    private int in1CD_val = -1;
    private int in2CD_val = -1;
    private int inSel_val = -1;

    private int rgbMode_val = OUT_MODE_YCbCr;
    private boolean rgbMode_Modified = true;

    private int[] audSil_val = new int[16];
    /**
     * Not reset in the constructor, so unlike audSil_val this stays at 0 for all 16 entries.
     */
    private int[] audDet_val = new int[16];


    private int[] lock_val = new int[8];
    private int[] diff_val = new int[8];
    private int[] diff_coarse = new int[8];

    private int[] mute_val = new int[16];
    private int[] phase_val = new int[16];
    private int[] pcm_val = new int[16];


    private boolean saveDone = true;
    private boolean loadDone = true;

    private GenericControlParameterClass parame_inFailDelay;
    private GenericControlParameterClass param_Hue;
    private GenericControlParameterClass param_HTiming_HD;

    private GenericControlParameterClass param_G_Offset;
    private GenericControlParameterClass param_B_Offset;
    private GenericControlParameterClass param_R_Offset;
    private RGBGenericProcampClass rgbSupport;

    private GenericControlParameterClass param_AP_DelayC[] = new GenericControlParameterClass[16];
    private GenericControlParameterClass param_AP_DelayF[] = new GenericControlParameterClass[16];
    private GenericControlParameterClass param_AP_LVL[] = new GenericControlParameterClass[16];


    /**
     * Sixteen per-channel slots, all starting at -1.
     */
    int mix_mode_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int mix_aBus_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int mix_aCh_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int mix_bBus_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int mix_bCh_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int mix_mute_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    int mix_mixLvl_HD[] = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

    private GenericControlParameterClass mix_aLevelParameters_HD[] = new GenericControlParameterClass[16];
    private GenericControlParameterClass mix_bLevelParameters_HD[] = new GenericControlParameterClass[16];

    private int inStatusVal = -1;

    private OverallStatusSupportedAlarm logID_Test;
    private OverallStatusSupportedAlarm logID_CardSystem;
    private OverallStatusSupportedAlarm logID_InputError;
    private OverallStatusSupportedAlarm logID_AudioAlarm;
    private OverallStatusSupportedAlarm[] logID_AudGrp = new OverallStatusSupportedAlarm[4];
    private OverallStatusSupportedAlarm[] logID_AudSilence = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm logID_ref;

    private StatusLogAlarm csTextAlarm;

    private OverallStatusSupportedAlarm logID_failover;


    private OverallStatusSupportedAlarm logID_a1Presence;
    private OverallStatusSupportedAlarm logID_a2Presence;

    private StatusLogAlarm logID_InputFormat;
    private OverallStatusSupportedAlarm logID_RefMismatch;
    private OverallStatusSupportedAlarm[] logID_AudProcMute = new OverallStatusSupportedAlarm[16];
    private OverallStatusSupportedAlarm[] logID_AudMix_HD_Mute = new OverallStatusSupportedAlarm[16];



    private int aud_option = 0;
    private int vid_option = 0;

    private boolean blockAccess;

    private int cardSystem = -1;
    private int cardSystemStatus = -1;
    private int[] abusPres = {-1, -1};

    private int audioOption_v = -1;

    private int vt_val = 100000;
    private boolean vt_sent = false;

    private int vmax = -1;

    private boolean srcSelModified;


    private boolean ref_present = true;

    private int frameDelay = -1;
    private int vTiming = -1;

    private int audInsert_val = -1;


    private int grpPresence_val[] = {-1, -1, -1, -1};

    private String serialNumber;


    /**
     * Fills the parameter tables, registers command handlers, creates the controls, then the
     * alarms, and registers with AutoSaver last.
     */
    public ImagingService_0125() throws RemoteException {
        fillparams();
        fillInfo();
        try {
            Class c[] = {Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object")};
            // vLuma and vGGain name the same handler, so both keys end in setG_Gain.
            registerHandler(procampCommands, "vLuma", "setG_Gain", c);
            registerHandler(procampCommands, "vGGain", "setG_Gain", c);
            registerHandler(procampCommands, "vBGain", "setB_Gain", c);
            registerHandler(procampCommands, "vRGain", "setR_Gain", c);
            registerHandler(procampCommands, "vChroma", "setChroma", c);
            registerHandler(procampCommands, "vAllGain", "setAll_Gain", c);

            for (int i = 0; i < 16; i++) {
                // Each of the 16 channels registers handlers whose method names end in the channel
                // index, e.g. channel 3 gives setMute_3 and setLvl_3. c supplies the same (String,
                // Object) parameter types to every registration.
                registerHandler(procampCommands_audio, AUDIO_MUTE_KEYS[i], "setMute_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_PHASE_KEYS[i], "setPhInv_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_DLY_C_KEYS[i], "setDelayF_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_DLY_F_KEYS[i], "setDelayC_" + i, c);
                registerHandler(procampCommands_audio, AUDIO_LVL_KEYS[i], "setLvl_" + i, c);
            }
            // Lock keys cover only eight entries, against the 16 per-channel keys registered
            // above.
            for (int i = 0; i < 8; i++) {
                registerHandler(procampCommands_audio, AUDIO_LOCK_KEYS[i], "setLock_" + i, c);
            }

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
            e.printStackTrace();
        }
        // Every control created from here on has this service as its listener.
        parame_inFailDelay = new GenericControlParameterClass(0, 63, 5);

        parame_inFailDelay.setListener(this);


        param_Hue = new GenericControlParameterClass(0, 360, 5);
        param_Hue.setListener(this);


        param_HTiming_HD = new GenericControlParameterClass(0, 10, 1);
        param_HTiming_HD.setListener(this);


        rgbSupport = new RGBGenericProcampClass(-800, 800);
        rgbSupport.setListener(this);


        param_G_Offset = new GenericControlParameterClass(0, 200, 10);
        param_G_Offset.setListener(this);

        param_B_Offset = new GenericControlParameterClass(0, 200, 10);
        param_B_Offset.setListener(this);

        param_R_Offset = new GenericControlParameterClass(0, 200, 10);
        param_R_Offset.setListener(this);

        // int arrays start at 0, so these are set to -1 here. lock_val below is also set to -1,
        // while diff_val and diff_coarse stay 0.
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

        // Three controls per channel for all 16 channels, each reporting back to this service.
        for (int i = 0; i < 16; i++) {
            param_AP_DelayC[i] = new GenericControlParameterClass(0, 47, 5);
            param_AP_DelayF[i] = new GenericControlParameterClass(0, 2000, 200);
            param_AP_LVL[i] = new GenericControlParameterClass(0, 216, 20);
            param_AP_DelayC[i].setListener(this);
            param_AP_DelayF[i].setListener(this);
            param_AP_LVL[i].setListener(this);
        }


        // The loop bound comes from mix_aLevelParameters_HD, but mix_bLevelParameters_HD is
        // indexed with it too, so both arrays must keep the same length (16).
        for (int i = 0; i < mix_aLevelParameters_HD.length; i++) {
            mix_aLevelParameters_HD[i] = new GenericControlParameterClass(0, 192, 10);
            mix_aLevelParameters_HD[i].setListener(this);


            mix_bLevelParameters_HD[i] = new GenericControlParameterClass(0, 192, 10);
            mix_bLevelParameters_HD[i].setListener(this);
        }
        createServiceAlarmHandler();
        initAlarms();
        // Registration comes last, so every field, control and alarm above is set before AutoSaver
        // is given the instance.
        AutoSaver.register(this);
    }
}
